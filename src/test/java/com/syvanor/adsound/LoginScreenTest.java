/*
 * Checks the login screen under Robolectric: its labels and language switch, the permission
 * request at start, prefilling and storing through the "myPref" preferences, field checks before
 * any request, the server URL dialog, leaving by a double back (also on two other screens) and
 * hiding the keyboard. Each test builds a fresh MainActivity with setup(), which runs it through
 * create and resume. So anything the screen reads at start, such as the preferences or Common's
 * static fields, has to be set before that call.
 */
package com.syvanor.adsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.syvanor.adsound.common.Common;
import com.syvanor.adsound.model.UserInfo;
import com.syvanor.adsound.view.activity.MainActivity;
import com.syvanor.adsound.view.activity.SentenceSelectionActivity;
import com.syvanor.adsound.view.activity.VoiceMeasureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends AppTest {

    /**
     * Opens the same preferences file the app reads and writes, so tests can seed it before a
     * screen starts and check it afterwards.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPref", Context.MODE_PRIVATE);
    }

    /**
     * Reads the shown text of any TextView by id; the edit fields are TextViews too, so it serves
     * for them as well.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsKoreanFormAsksPermissionsAndStoresDefaultUrl() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With no language chosen the screen starts in Korean, while the language button alone
        // shows the _en resource.
        assertEquals(string(R.string.ad_sound1), text(activity, R.id.tv_title));
        assertEquals(string(R.string.login), text(activity, R.id.tv_login));
        assertEquals(string(R.string.lnag_setting_en), text(activity, R.id.tv_lang));
        // Both permissions are requested at start, in this order, with no tap needed.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // With no stored URL the built-in default is used and is saved under PREF_SERVER_URL at
        // once.
        assertEquals("https://ctms.example:451/app.php", Common.server_url);
        assertEquals(Common.server_url, prefs().getString("PREF_SERVER_URL", ""));
    }

    @Test
    public void startPrefillsLastLoginAndKeepsStoredUrl() {
        // commit() writes before it returns, so the values are in place when the screen starts.
        prefs().edit().putString("PREF_PROJECT_NO", "7").putString("PREF_PROJECT_ID", "kim")
                .putString("PREF_SERVER_URL", "http://127.0.0.1:1/app.php").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Project number and id come back from the preferences; the password is not stored, so its
        // field starts empty, and a stored URL wins over the default.
        assertEquals("7", text(activity, R.id.edt_no));
        assertEquals("kim", text(activity, R.id.edt_id));
        assertEquals("", text(activity, R.id.edt_pw));
        assertEquals("http://127.0.0.1:1/app.php", Common.server_url);
    }

    @Test
    public void languageSwitchesEveryLabelAndBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One tap switches every label to English.
        activity.findViewById(R.id.tv_lang).performClick();

        // views[i] must show english[i]; the language button's own label flips the other way, from
        // lnag_setting_en to lnag_setting.
        int[] views = {R.id.tv_title, R.id.tv_record_system, R.id.tv_project_title, R.id.tv_id_title,
                R.id.tv_password_title, R.id.tv_setting, R.id.tv_login, R.id.tv_lang};
        int[] english = {R.string.ad_sound1_en, R.string.setting_record_system_en, R.string.project_no_en,
                R.string.user_id_en, R.string.user_pw_en, R.string.setting_en, R.string.login_en, R.string.lnag_setting};
        for (int i = 0; i < views.length; i++) {
            assertEquals(string(english[i]), text(activity, views[i]));
        }

        // A second tap goes back to Korean, checked on the title and on the button.
        activity.findViewById(R.id.tv_lang).performClick();
        assertEquals(string(R.string.ad_sound1), text(activity, R.id.tv_title));
        assertEquals(string(R.string.lnag_setting_en), text(activity, R.id.tv_lang));
    }

    @Test
    public void blankFieldsReportTheFirstBlankOneAndSendNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Project, id and password are checked in that order, and only the first blank one is
        // reported: here the project is empty, and the untouched password of a fresh screen is
        // empty too.
        type(activity, R.id.edt_no, "");
        type(activity, R.id.edt_id, "kim");
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals(string(R.string.empty_project_index), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edt_no, "1");
        // Whitespace alone counts as blank, so "  " fails the id check.
        type(activity, R.id.edt_id, "  ");
        type(activity, R.id.edt_pw, "1234");
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals(string(R.string.empty_id), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edt_id, "kim");
        type(activity, R.id.edt_pw, " ");
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals(string(R.string.empty_pwd), ShadowToast.getTextOfLatestToast());
        // Login shows a dialog while it waits on the server (ServerFlowTest finds it dismissed
        // after a connection failure), so no dialog at all means none of the three taps sent a
        // request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverSettingKeepsOnlyValidUrls() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Kept to prove that rejected input leaves the live URL as it was.
        String before = Common.server_url;
        activity.findViewById(R.id.tv_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens holding the current URL.
        assertEquals(before, ((TextView) dialog.findViewById(R.id.edt_content)).getText().toString());

        // The typing helper works on a Dialog as it does on an Activity.
        type(dialog, R.id.edt_content, "  ");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(string(R.string.empty_content), ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.edt_content, "not a url");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(string(R.string.incorrect_server_url), ShadowToast.getTextOfLatestToast());
        // Neither bad value was applied, and the dialog stays open for another try.
        assertEquals(before, Common.server_url);
        assertTrue(dialog.isShowing());

        type(dialog, R.id.edt_content, "http://127.0.0.1:9/other.php");
        // Closing with the back area drops the typed URL, even a valid one.
        dialog.findViewById(R.id.rly_back).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before, Common.server_url);

        // A kept URL is the one that the next request goes to: login sets it in the dialog.
        login("1", "kim", "1234");
        // After login, both the static field and the stored preference hold the URL that the login
        // helper used.
        assertEquals(serverUrl, Common.server_url);
        assertEquals(serverUrl, prefs().getString("PREF_SERVER_URL", ""));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesEachScreen() {
        // No login leads to these screens here, so the URL and the session they use are set
        // directly before they are built.
        Common.server_url = serverUrl;
        Common.gUserInfo = new UserInfo("101", "none", "", "", "", "", "N", "", "", 60, 85, 70);
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class,
                VoiceMeasureActivity.class, SentenceSelectionActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The first back only warns with a toast.
            activity.onBackPressed();
            assertEquals(string(R.string.app_finish_message), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            // Moves the main looper's clock 2.1 s on, past the two-second window, so the next back
            // counts as a first one again: it warns and the screen stays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            activity.onBackPressed();
            assertFalse(screen.getSimpleName(), activity.isFinishing());
            // This back follows within the window, so the screen finishes.
            activity.onBackPressed();
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void tapOnBackgroundHidesKeyboard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard for the password field so there is something to hide.
        imm.showSoftInput(activity.findViewById(R.id.edt_pw), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click above is on child 0 of android.R.id.content, the root of the screen's own
        // layout; a tap there must hide the keyboard.
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
