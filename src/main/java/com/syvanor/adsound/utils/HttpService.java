package com.syvanor.adsound.utils;

import android.content.Context;

import com.syvanor.adsound.common.Common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the project's server at Common.server_url. Each request is one form POST, sent off the
 * UI thread, whose "req" names it. The callback gets (true, body) when the server answered and
 * (false, reason) when it could not be reached; callers post the result to the UI thread.
 */
public class HttpService {
    private static final int TIMEOUT_MS = 10000;

    private Context mContext;

    public HttpService(Context context) {
        mContext = context;
    }

    public void login(String prj_idx, String speaker_id, String speaker_pw, CustomCallback callback) {
        send(callback, "req", "login", "prj_idx", prj_idx, "speaker_id", speaker_id, "speaker_pw", speaker_pw);
    }

    public void logout(String speaker_idx, String app_token, CustomCallback callback) {
        send(callback, "req", "logout", "speaker_idx", speaker_idx, "app_token", app_token);
    }

    public void reqScenario(String speaker_idx, String app_token, CustomCallback callback) {
        send(callback, "req", "scenario_list", "speaker_idx", speaker_idx, "app_token", app_token);
    }

    /**
     * params holds names and values in turn.
     */
    private void send(final CustomCallback callback, final String... params) {
        final String url = Common.server_url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post(url, params);
                } catch (IOException e) {
                    callback.onResponseResult(false, String.valueOf(e.getMessage()));
                    return;
                }
                callback.onResponseResult(true, body);
            }
        }).start();
    }

    private static String post(String url, String[] params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An error status still carries the server's answer, which the caller judges.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] chunk = new byte[4096];
                    for (int n; (n = stream.read(chunk)) > 0; ) {
                        buf.write(chunk, 0, n);
                    }
                }
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
