/*
 * Runs the app's server calls end to end against the HTTP server at the inherited serverUrl: login
 * and its failures, both answers to the speaker dialog, loading the scenario list on each resume,
 * the all-recorded case and logout from two screens. Answers come back asynchronously, so results
 * are awaited with waitFor and waitForToast rather than asserted at once. A login leaves the
 * session in Common.gUserInfo and the myPref file. The server holds one live token per speaker, so
 * after a logout any later request from that session gets the server's expiry message.
 */
package com.syvanor.adsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvanor.adsound.common.Common;
import com.syvanor.adsound.view.activity.MainActivity;
import com.syvanor.adsound.view.activity.SentenceSelectionActivity;
import com.syvanor.adsound.view.activity.VoiceMeasureActivity;
import com.syvanor.adsound.view.dailog.AskCenterDialog;
import com.syvanor.adsound.view.dailog.LogoutDialog;
import com.syvanor.adsound.view.dailog.NoticeDialog;
import com.syvanor.adsound.view.dailog.OneBtnDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ServerFlowTest extends AppTest {

    /**
     * The same text reader as in LoginScreenTest, for a view inside a dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void loginSavesSessionAndShowsSpeaker() throws Exception {
        // After a successful login the helper returns the screen, and the speaker dialog is the
        // latest dialog.
        MainActivity activity = login("1", "kim", "1234");

        // Fields of the login answer become the session: the server copies each speaker field into
        // that answer except the password and the scenarios.
        assertEquals("101", Common.gUserInfo.getIndex());
        assertEquals(60, Common.gUserInfo.getNoiseLimitDecibel());
        // The typed project number and id are saved; they are the values the next start prefills.
        assertEquals("1", activity.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("PREF_PROJECT_NO", ""));
        assertEquals("kim", activity.getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("PREF_PROJECT_ID", ""));
        // The speaker dialog lists sex, age, language and area, one per line, each as its label, "
        // : " and the value from the login answer.
        assertEquals(String.format("%s : 여성\n%s : 30대\n%s : 한국어\n%s : 서울", string(R.string.sex),
                string(R.string.age), string(R.string.lang), string(R.string.area)),
                text(ShadowDialog.getLatestDialog(), R.id.tv_content));
    }

    @Test
    public void loginFailuresAreReported() throws Exception {
        MainActivity activity = startLogin(serverUrl);
        type(activity, R.id.edt_no, "1");
        type(activity, R.id.edt_id, "kim");
        type(activity, R.id.edt_pw, "wrong");
        activity.findViewById(R.id.tv_login).performClick();
        // For a wrong password the server's result_msg is shown as the toast, word for word.
        waitForToast("아이디 또는 비밀번호가 맞지 않습니다.");
        // Project 9 is not in the server's data, so the failure message ends with that number.
        type(activity, R.id.edt_no, "9");
        type(activity, R.id.edt_pw, "1234");
        activity.findViewById(R.id.tv_login).performClick();
        waitForToast("프로젝트 번호가 없습니다: 9");

        // A server that answers something other than the app's JSON.
        startLogin(serverUrl.replace("app.php", "index.html"));
        activity.findViewById(R.id.tv_login).performClick();
        waitForToast(R.string.fail_server_url);

        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so the login's connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        startLogin("http://127.0.0.1:" + closedPort + "/app.php");
        activity.findViewById(R.id.tv_login).performClick();
        waitForToast(R.string.connect_fail);
        // The waiting dialog is dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void confirmShowsNoticeThenOpensMeasurement() throws Exception {
        MainActivity activity = login("1", "kim", "1234");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();

        // For this account a notice is shown first, and nothing is started until it is confirmed.
        Dialog notice = NoticeDialog.getInstance();
        assertEquals("녹음 안내", text(notice, R.id.tv_title));
        assertEquals("조용한 방에서 마이크와 한 뼘 거리를 두고 녹음하세요.", text(notice, R.id.tv_content));
        assertNull(shadowOf(activity).getNextStartedActivity());
        notice.findViewById(R.id.tv_confirm).performClick();
        assertEquals(VoiceMeasureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmWithoutNoticeOpensMeasurementAtOnce() throws Exception {
        // The account used here gets no notice, so yes goes straight on.
        MainActivity activity = login("1", "lee", "abcd");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();

        assertNull(NoticeDialog.getInstance());
        assertEquals(VoiceMeasureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void declineAsksCenterAndLogsTheSessionOut() throws Exception {
        MainActivity activity = login("2", "park", "pw2");
        // No opens the ask-center dialog; closing that dialog logs out, while the login screen
        // stays open.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        AskCenterDialog.getInstance().findViewById(R.id.rly_close).performClick();
        waitForToast(R.string.success_logout);
        assertFalse(activity.isFinishing());

        // The token has ended: the scenario list of that session is refused.
        Robolectric.buildActivity(SentenceSelectionActivity.class).setup();
        waitForToast("로그인 정보가 만료되었습니다. 다시 로그인하세요.");
    }

    private SentenceSelectionActivity waitForScenarios(ActivityController<SentenceSelectionActivity> controller)
            throws InterruptedException {
        SentenceSelectionActivity activity = controller.get();
        TextView count = activity.findViewById(R.id.tv_count);
        // The count label ends in "(0)" until the list arrives, so this waits for any other count.
        waitFor(() -> !count.getText().toString().endsWith("(0)"));
        return activity;
    }

    @Test
    public void scenariosListedOnEveryResume() throws Exception {
        login("1", "kim", "1234");
        ActivityController<SentenceSelectionActivity> controller =
                Robolectric.buildActivity(SentenceSelectionActivity.class).setup();
        SentenceSelectionActivity activity = waitForScenarios(controller);
        ListView list = activity.findViewById(R.id.lsvList);

        // This speaker has two scenarios: the hint is followed by the count in parentheses.
        assertEquals(string(R.string.sentense_hint) + " (2)",
                ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        // With a null convertView the adapter builds row 0 fresh, which shows what it puts in each
        // row.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("일상 대화", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3/10", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        // The list loaded, so the all-recorded dialog was not shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof OneBtnDialog);

        // The latest dialog is the first load's waiting dialog. A resume must start a second load
        // with a new dialog, and once that closes the list still has two rows, so a reload
        // replaces the rows rather than adding to them.
        Dialog progress = ShadowDialog.getLatestDialog();
        controller.pause().resume();
        Dialog reload = ShadowDialog.getLatestDialog();
        assertNotSame(progress, reload);
        waitFor(() -> !reload.isShowing());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void allRecordedShowsFinished() throws Exception {
        login("1", "lee", "abcd");
        Robolectric.buildActivity(SentenceSelectionActivity.class).setup();
        // For this speaker the load ends in a one-button dialog with the finished_all_recorded
        // text instead of a list.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneBtnDialog);
        assertEquals(string(R.string.finished_all_recorded),
                text(ShadowDialog.getLatestDialog(), R.id.tv_content));
    }

    /** No does nothing; yes logs out and opens the login screen in a cleared task. */
    private void logoutFrom(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.tv_logout).performClick();
        LogoutDialog.getInstance().findViewById(R.id.tv_no).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.tv_logout).performClick();
        LogoutDialog.getInstance().findViewById(R.id.tv_yes).performClick();
        waitForToast(R.string.success_logout);
        // The login screen is started with exactly these two flags, so the screens behind it are
        // cleared.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(activity.isFinishing());

        // A second logout with the ended token shows the server's message.
        activity.findViewById(R.id.tv_logout).performClick();
        // finish() alone does not destroy the screen here, so its button still works, and this
        // second logout sends the ended token.
        LogoutDialog.getInstance().findViewById(R.id.tv_yes).performClick();
        waitForToast("로그인 정보가 만료되었습니다. 다시 로그인하세요.");
    }

    @Test
    public void logoutFromMeasurement() throws Exception {
        login("1", "kim", "1234");
        // The measurement screen is built directly and uses the session the login left in Common.
        logoutFrom(Robolectric.buildActivity(VoiceMeasureActivity.class).setup().get());
    }

    @Test
    public void logoutFromScenarios() throws Exception {
        login("1", "kim", "1234");
        // The list is awaited first, so its request is answered before the logout ends the token.
        logoutFrom(waitForScenarios(Robolectric.buildActivity(SentenceSelectionActivity.class).setup()));
    }
}
