// Stand-in for the project's server (the app.php at Common.server_url), which can't be had here.
// A small HTTP server on this machine, JDK only, that does the work of the requests the app sends:
// login checks project, id and password and issues a fresh app_token; logout and scenario_list need
// the speaker's live token, and logout ends it. Speakers and scenarios come from a JSON data file.
// Start: mvn -q compile exec:java -Dexec.mainClass=server.StandInServer -Dexec.classpathScope=compile
//        -Dexec.args="8080 stubs/server/data.json"
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class StandInServer {
    private final JSONArray projects;
    /** speaker_idx to its live app_token */
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer http;

    /** Serves /app.php on 127.0.0.1 at port, 0 for any free one. */
    public StandInServer(int port, String dataFile) throws IOException, JSONException {
        projects = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
                .getJSONArray("projects");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/app.php", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Stand-in server: http://127.0.0.1:" + server.getPort() + "/app.php");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer;
        try {
            answer = answer(parseForm(body));
        } catch (JSONException e) {
            answer = new JSONObject(Map.of("result_code", "0", "result_msg", "서버 데이터 오류: " + e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private synchronized JSONObject answer(Map<String, String> form) throws JSONException {
        String req = String.valueOf(form.get("req"));
        if (req.equals("login")) {
            return login(form.get("prj_idx"), form.get("speaker_id"), form.get("speaker_pw"));
        }
        if (!req.equals("logout") && !req.equals("scenario_list")) {
            return failure("2", "알 수 없는 요청입니다: " + req);
        }
        String speakerIdx = form.get("speaker_idx");
        String token = tokens.get(speakerIdx);
        if (token == null || !token.equals(form.get("app_token"))) {
            return failure("3", "로그인 정보가 만료되었습니다. 다시 로그인하세요.");
        }
        if (req.equals("logout")) {
            tokens.remove(speakerIdx);
            return success();
        }
        return success().put("scenario_list", findSpeaker(speakerIdx).getJSONArray("scenarios").toString());
    }

    private JSONObject login(String prjIdx, String speakerId, String speakerPw) throws JSONException {
        JSONArray speakers = null;
        for (int i = 0; i < projects.length(); i++) {
            if (projects.getJSONObject(i).getString("prj_idx").equals(prjIdx)) {
                speakers = projects.getJSONObject(i).getJSONArray("speakers");
            }
        }
        if (speakers == null) {
            return failure("4", "프로젝트 번호가 없습니다: " + prjIdx);
        }
        for (int i = 0; i < speakers.length(); i++) {
            JSONObject speaker = speakers.getJSONObject(i);
            if (speaker.getString("speaker_id").equals(speakerId)) {
                if (!speaker.getString("speaker_pw").equals(speakerPw)) {
                    break;
                }
                String token = UUID.randomUUID().toString();
                tokens.put(speaker.getString("speaker_idx"), token);
                JSONObject answer = success().put("app_token", token);
                for (Iterator<String> keys = speaker.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (!key.equals("speaker_pw") && !key.equals("scenarios")) {
                        answer.put(key, speaker.getString(key));
                    }
                }
                return answer;
            }
        }
        return failure("5", "아이디 또는 비밀번호가 맞지 않습니다.");
    }

    private JSONObject findSpeaker(String speakerIdx) throws JSONException {
        for (int i = 0; i < projects.length(); i++) {
            JSONArray speakers = projects.getJSONObject(i).getJSONArray("speakers");
            for (int j = 0; j < speakers.length(); j++) {
                if (speakers.getJSONObject(j).getString("speaker_idx").equals(speakerIdx)) {
                    return speakers.getJSONObject(j);
                }
            }
        }
        throw new JSONException("no speaker " + speakerIdx);
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("result_code", "1");
    }

    private static JSONObject failure(String code, String message) throws JSONException {
        return new JSONObject().put("result_code", code).put("result_msg", message);
    }
}
