/*
 * Runs the login screen. On creation it asks for any missing audio and storage permissions and
 * sets Korean labels. It also loads the server URL from preferences, storing a default on first
 * run, and refills the project number and ID from the last successful login. Login checks the
 * three fields, sends them through HttpService, and on result_code "1" stores the reply in
 * Common.gUserInfo. A confirm dialog then leads either to the notice and VoiceMeasureActivity, or
 * to a help dialog that logs out. bLanguage drives which label set initUI shows, and bFinish with
 * m_hndBackKey makes back a two-press exit.
 */
package com.syvanor.adsound.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.syvanor.adsound.R;
import com.syvanor.adsound.common.Common;
import com.syvanor.adsound.databinding.ActivityMainBinding;
import com.syvanor.adsound.model.UserInfo;
import com.syvanor.adsound.utils.CustomCallback;
import com.syvanor.adsound.utils.HttpService;
import com.syvanor.adsound.view.dailog.AskCenterDialog;
import com.syvanor.adsound.view.dailog.LoginConfirmDialog;
import com.syvanor.adsound.view.dailog.NoticeDialog;
import com.syvanor.adsound.view.dailog.ServerSettingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    ActivityMainBinding binding;
    /**
     * Set by the first back press and cleared by message 0 after 2000 ms; a second press while it
     * is still true finishes the activity.
     */
    private boolean bFinish = false;
    /**
     * True selects the Korean label branch in initUI and false the English one; onLanguage flips
     * it and reapplies the locale.
     */
    private boolean bLanguage = true;

    /**
     * Message 0 is the only one acted on; it reopens the back-press window that onBackPressed
     * closed.
     */
    Handler m_hndBackKey = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0)
                bFinish = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(MainActivity.this, R.layout.activity_main);
        // The result is ignored and the request runs asynchronously, so the screen is built
        // whether or not permissions are granted.
        checkPermission();

        if (Common.DEBUG_MODE) {
            binding.edtPw.setText("TEST_PASSWORD");
        }

        // setLocale ends in initUI, which writes to binding, so this must come after
        // setContentView.
        bLanguage = true;
        setLocale("ko");

        // An empty string means no URL has been saved yet, so the default is written back and read
        // from preferences on later launches.
        Common.server_url = getServerUrl();
        if (Common.server_url.equals("")) {
            Common.server_url = "https://ctms.example:451/app.php";
            setServerUrl(Common.server_url);
        }

        // Both values are saved only after a successful login, so on a first run these fields
        // start empty.
        binding.edtNo.setText(getProjectNo());
        binding.edtId.setText(getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast, and a press at 1.5 s finishes. A press at 2.5 s
        // instead finds bFinish cleared and shows the toast again.
        if (!bFinish) {
            bFinish = true;
            Toast.makeText(MainActivity.this, R.string.app_finish_message, Toast.LENGTH_SHORT).show();
            m_hndBackKey.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    /**
     * The true branch uses the plain string ids and the false branch the _en ids, except tvLang,
     * which takes lnag_setting_en when true and lnag_setting when false.
     */
    private void initUI() {
        if (bLanguage) {
            binding.tvTitle.setText(getResources().getString(R.string.ad_sound1));
            binding.tvRecordSystem.setText(getResources().getString(R.string.setting_record_system));
            binding.tvProjectTitle.setText(getResources().getString(R.string.project_no));
            binding.tvIdTitle.setText(getResources().getString(R.string.user_id));
            binding.tvPasswordTitle.setText(getResources().getString(R.string.user_pw));
            binding.tvSetting.setText(getResources().getString(R.string.setting));
            binding.tvLogin.setText(getResources().getString(R.string.login));
            binding.tvLang.setText(getResources().getString(R.string.lnag_setting_en));
        } else {
            binding.tvTitle.setText(getResources().getString(R.string.ad_sound1_en));
            binding.tvRecordSystem.setText(getResources().getString(R.string.setting_record_system_en));
            binding.tvProjectTitle.setText(getResources().getString(R.string.project_no_en));
            binding.tvIdTitle.setText(getResources().getString(R.string.user_id_en));
            binding.tvPasswordTitle.setText(getResources().getString(R.string.user_pw_en));
            binding.tvSetting.setText(getResources().getString(R.string.setting_en));
            binding.tvLogin.setText(getResources().getString(R.string.login_en));
            binding.tvLang.setText(getResources().getString(R.string.lnag_setting));
        }
    }

    /**
     * From API 33 (TIRAMISU) it asks for READ_MEDIA_AUDIO; below that it asks for read and write
     * external storage, with RECORD_AUDIO in both cases. It returns true only when every listed
     * permission is already granted.
     */
    private boolean checkPermission() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_AUDIO};
        } else {
            permissions = new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        // 아직 부여받지 않은 권한들을 priv_req 에 임시 저장한다.
        List<String> priv_req = new ArrayList<>();
        for (String s : permissions) {
            if (ActivityCompat.checkSelfPermission(MainActivity.this, s) != PackageManager.PERMISSION_GRANTED) {
                priv_req.add(s);
            }
        }
        if (priv_req.size() > 0) {
            // Only the missing permissions are requested, under request code 1000, and false tells
            // the caller a request is pending.
            ActivityCompat.requestPermissions(MainActivity.this, priv_req.toArray(new String[priv_req.size()]), 1000);
            return false;
        }
        return true;
    }

    /**
     * The six accessors share the private "myPref" file. Each getter returns "" when its key is
     * absent, and apply() writes asynchronously. The user ID is stored under the key
     * PREF_PROJECT_ID.
     */
    private void setServerUrl(String _url) {
        getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("PREF_SERVER_URL", _url).apply();
    }

    private String getServerUrl() {
        return getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("PREF_SERVER_URL", "");
    }

    private void setProjectNo(String value) {
        getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("PREF_PROJECT_NO", value).apply();
    }

    private String getProjectNo() {
        return getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("PREF_PROJECT_NO", "");
    }

    private void setId(String value) {
        getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("PREF_PROJECT_ID", value).apply();
    }

    private String getId() {
        return getSharedPreferences("myPref", Context.MODE_PRIVATE).getString("PREF_PROJECT_ID", "");
    }

    private void showNoticePopup() {
        // Confirming the notice is the only way forward from this dialog, and it leads to the
        // measurement screen.
        NoticeDialog noticeDialog = new NoticeDialog(this, new NoticeDialog.onConfirmCallback() {
            @Override
            public void onConfirm() {
                goVoiceMeasurePage();
            }
        });
        noticeDialog.show();
    }

    private void goVoiceMeasurePage() {
        // The fields are cleared before leaving, and finish() removes the login screen from the
        // back stack.
        binding.edtNo.setText("");
        binding.edtId.setText("");
        binding.edtPw.setText("");

        startActivity(new Intent(this, VoiceMeasureActivity.class));
        finish();
    }

    /**
     * Changes the locale on the activity's Resources configuration, then refreshes every label
     * through initUI.
     */
    private void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

        initUI();

    }

    private void hideKeyboard(EditText editText) {
        // Each field's own window token is passed, so the soft keyboard closes for whichever field
        // holds focus.
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    //region OnClickListener
    public void onBackground(View view) {
        // Tapping the background hides the keyboard for all three input fields.
        hideKeyboard(binding.edtId);
        hideKeyboard(binding.edtNo);
        hideKeyboard(binding.edtPw);
    }

    public void onLanguage(View view) {
        // XOR with true toggles the flag: Korean becomes English and back.
        bLanguage ^= true;
        if (bLanguage) {
            setLocale("ko");
        } else {
            setLocale("en");
        }
    }

    public void onLogin(View view) {

        hideKeyboard(binding.edtId);
        hideKeyboard(binding.edtNo);
        hideKeyboard(binding.edtPw);

        // Values are trimmed, so a field of only spaces counts as empty.
        String projectNo = binding.edtNo.getText().toString().trim();
        String speakerId = binding.edtId.getText().toString().trim();
        String speakerPw = binding.edtPw.getText().toString().trim();

        // Fields are checked in order and only the first empty one is reported; with both the
        // project and the ID empty, only the project toast appears.
        if (projectNo.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.empty_project_index), Toast.LENGTH_SHORT).show();
            return;
        }
        if (speakerId.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.empty_id), Toast.LENGTH_SHORT).show();
            return;
        }
        if (speakerPw.equals("")) {
            Toast.makeText(this, getResources().getString(R.string.empty_pwd), Toast.LENGTH_SHORT).show();
            return;
        }

        reqLogin(projectNo, speakerId, speakerPw);
    }

    public void onSetting(View view) {

        // The confirm callback does nothing here, so this screen does not reread Common.server_url
        // afterward.
        ServerSettingDialog dlg = new ServerSettingDialog(this, new ServerSettingDialog.onConfirmCallback() {
            @Override
            public void onConfirm() {
            }
        });
        dlg.show();
    }
    //endregion OnclickListener

    private void reqLogin(String prj_idx, String speaker_id, String speaker_pw) {
        Log.i("test", "reqLogin");
        // The progress indicator stays up until the callback runs closeProgress on every path.
        showProgress(this, false);
        HttpService svc = new HttpService(this);
        svc.login(prj_idx, speaker_id, speaker_pw, new CustomCallback() {
            @Override
            public void onResponseResult(final boolean isSuccess, final String res) {
                // The response is posted to the UI thread, so toasts, dialogs and binding access
                // run there whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgress();

                        if (isSuccess) {
                            try {
                                JSONObject obj = new JSONObject(res);

                                // A missing key makes getString throw JSONException, which lands
                                // in the fail_server_url toast below.
                                if ("1".equals(obj.getString("result_code"))) {
                                    Log.i("test", "reqLogin success");
                                    // The three decibel limits come as strings and are converted
                                    // with Integer.parseInt.
                                    Common.gUserInfo = new UserInfo(
                                            obj.getString("speaker_idx"),
                                            obj.getString("app_token"),
                                            obj.getString("gender"),
                                            obj.getString("ages"),
                                            obj.getString("language"),
                                            obj.getString("hometown"),
                                            obj.getString("notice_yn"),
                                            obj.getString("notice_title"),
                                            obj.getString("notice_info"),
                                            Integer.parseInt(obj.getString("noise_limit_decibel")),
                                            Integer.parseInt(obj.getString("max_limit_decibel")),
                                            Integer.parseInt(obj.getString("avg_limit_decibel"))
                                    );

                                    Log.i("test", "login userInfo " + Common.gUserInfo);

                                    // The raw field text is persisted only after the server
                                    // accepts the login, for prefilling on the next launch.
                                    setProjectNo(binding.edtNo.getText().toString());
                                    setId(binding.edtId.getText().toString());

                                    LoginConfirmDialog confirmDialog = new LoginConfirmDialog(MainActivity.this, new LoginConfirmDialog.onConfirmCallback() {
                                        @Override
                                        public void onYes() {
                                            // Only the exact string "Y" shows the notice first;
                                            // any other value goes straight to measurement.
                                            if (Common.gUserInfo.getNoticeYn().equals("Y")) {
                                                showNoticePopup();
                                            } else {
                                                goVoiceMeasurePage();
                                            }
                                        }

                                        @Override
                                        public void onNo() {
                                            // Declining keeps the user on this screen; confirming
                                            // the help dialog logs out the session just created,
                                            // while Common.gUserInfo stays set.
                                            AskCenterDialog askCenterDialog = new AskCenterDialog(MainActivity.this, new AskCenterDialog.onConfirmCallback() {
                                                @Override
                                                public void onConfirm() {
                                                    reqLogout();
                                                }
                                            });
                                            askCenterDialog.show();
                                        }
                                    });
                                    confirmDialog.show();
                                } else {
                                    // Any result_code other than "1" shows the server's own
                                    // result_msg.
                                    String resultMsg = obj.getString("result_msg");
                                    Toast.makeText(MainActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.fail_server_url), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // isSuccess false shows connect_fail without parsing the response.
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses the index and app token from Common.gUserInfo, which is set only by a successful login
     * above. On success it shows a toast and stays on this screen.
     */
    private void reqLogout() {
        showProgress(this, false);
        HttpService svc = new HttpService(this);
        svc.logout(Common.gUserInfo.getIndex(), Common.gUserInfo.getAppToken(), new CustomCallback() {
            @Override
            public void onResponseResult(final boolean isSuccess, final String res) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgress();

                        if (isSuccess) {
                            try {
                                JSONObject obj = new JSONObject(res);

                                if ("1".equals(obj.getString("result_code"))) {
                                    Toast.makeText(MainActivity.this, getResources().getString(R.string.success_logout), Toast.LENGTH_SHORT).show();
                                } else {
                                    String resultMsg = obj.getString("result_msg");
                                    Toast.makeText(MainActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // Unlike the login response, a parse error here shows the
                                // exception message rather than fail_server_url.
                                Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
