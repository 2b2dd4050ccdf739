package com.syvanor.adsound;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.syvanor.adsound.view.activity.MainActivity;
import com.syvanor.adsound.view.dailog.LoginConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Shared steps of the tests: the stand-in server on a free port, the login screen pointed at it
 * through the server setting dialog, and waiting for the app's background threads.
 */
public abstract class AppTest {
    protected StandInServer server;
    protected String serverUrl;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0, "stubs/server/data.json");
        serverUrl = "http://127.0.0.1:" + server.getPort() + "/app.php";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void waitForToast(int id) throws InterruptedException {
        waitForToast(string(id));
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Starts the login screen and sets the server URL as a user does, in the setting dialog. */
    protected MainActivity startLogin(String url) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.edt_content, url);
        dialog.findViewById(R.id.tv_confirm).performClick();
        return activity;
    }

    /** Logs in through the login screen and waits for the confirmation dialog. */
    protected MainActivity login(String project, String id, String password) throws InterruptedException {
        MainActivity activity = startLogin(serverUrl);
        type(activity, R.id.edt_no, project);
        type(activity, R.id.edt_id, id);
        type(activity, R.id.edt_pw, password);
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginConfirmDialog);
        // Forget the permission request of the start, so that tests see only what follows.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return activity;
    }
}
