/*
 * Lists the logged-in user's recording scenarios. Each onResume refetches the list with the index
 * and token in Common.gUserInfo, rebuilds the adapter and updates the count label. When every
 * scenario has as many recorded sentences as it has sentences, it shows a one-button dialog.
 * Logout goes through a confirm dialog, and on success it restarts MainActivity in a fresh task.
 * Back uses the same two-press exit as the login screen.
 */
package com.syvanor.adsound.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.syvanor.adsound.R;
import com.syvanor.adsound.adapter.SentenseAdapter;
import com.syvanor.adsound.common.Common;
import com.syvanor.adsound.databinding.ActivitySentenceSelectionBinding;
import com.syvanor.adsound.model.ScenarioInfo;
import com.syvanor.adsound.utils.CustomCallback;
import com.syvanor.adsound.utils.HttpService;
import com.syvanor.adsound.view.dailog.LogoutDialog;
import com.syvanor.adsound.view.dailog.OneBtnDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SentenceSelectionActivity extends BaseActivity {

    ActivitySentenceSelectionBinding binding;
    /**
     * Created empty in onCreate and refilled on every scenario response.
     */
    SentenseAdapter m_adapter;

    private boolean bFinish = false;
    /**
     * Counts scenarios whose sentence_cnt equals recorded_cnt; it is reset before each parsed
     * response is processed.
     */
    private int nFinishCnt = 0;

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
        binding = DataBindingUtil.setContentView(SentenceSelectionActivity.this, R.layout.activity_sentence_selection);

        m_adapter = new SentenseAdapter(this, new ArrayList<>());
        binding.lsvList.setAdapter(m_adapter);
        // The count shows 0 until the first response arrives.
        binding.tvCount.setText(getResources().getString(R.string.sentense_hint) + " (" + "0" + ")");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate refreshes recorded counts each time the user
        // returns to this screen.
        getScenarioList();
    }

    @Override
    public void onBackPressed() {
        if (!bFinish) {
            bFinish = true;
            Toast.makeText(SentenceSelectionActivity.this, R.string.app_finish_message, Toast.LENGTH_SHORT).show();
            m_hndBackKey.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    public void onLogout(View view) {
        LogoutDialog dlg = new LogoutDialog(this, new LogoutDialog.onConfirmCallback() {
            @Override
            public void onYes() {
                reqLogout();
            }

            @Override
            public void onNo() {

            }
        });
        dlg.show();
    }

    private void getScenarioList() {
        showProgress(this, false);
        HttpService svc = new HttpService(this);
        Log.i("test", "getScenarioList userInfo " + Common.gUserInfo);
        // Requires Common.gUserInfo to be set, which the login screen does before navigating
        // onward.
        svc.reqScenario(Common.gUserInfo.getIndex(), Common.gUserInfo.getAppToken(), new CustomCallback() {
            @Override
            public void onResponseResult(final boolean isSuccess, final String res) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgress();
                        if (isSuccess) {

                            try {
                                JSONObject obj = new JSONObject(res);

                                // The list is cleared once the body parses, before result_code is
                                // checked, so an error result leaves it empty.
                                if (m_adapter.getCount() > 0)
                                    m_adapter.clear();
                                nFinishCnt = 0;
                                if ("1".equals(obj.getString("result_code"))) {

                                    // getString returns the value's text whether scenario_list
                                    // holds an array or a string of array text, and JSONArray
                                    // parses that text either way.
                                    JSONArray array = new JSONArray(obj.getString("scenario_list"));

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonItem = array.getJSONObject(i);
                                        ScenarioInfo info = new ScenarioInfo(
                                                jsonItem.getString("spk_scenario_idx"),
                                                jsonItem.getString("scenario_title"),
                                                Integer.parseInt(jsonItem.getString("sentence_cnt")),
                                                Integer.parseInt(jsonItem.getString("max_record_sec")),
                                                Integer.parseInt(jsonItem.getString("recorded_cnt"))
                                        );
                                        m_adapter.add(info);
                                        // Compares the raw strings: "10" and "10" count as
                                        // finished, while "10" and "7" do not.
                                        if (jsonItem.getString("sentence_cnt").equals(jsonItem.getString("recorded_cnt")))
                                            nFinishCnt++;
                                    }

                                    binding.tvCount.setText(getResources().getString(R.string.sentense_hint) + " (" + m_adapter.getCount() + ")");

                                    // Redraws the list only after every item has been added.
                                    m_adapter.notifyDataSetChanged();

                                    // An empty list has nothing recorded, so it shows no dialog.
                                    if (m_adapter.getCount() > 0 && nFinishCnt == m_adapter.getCount()) { // finish all
                                        // The dialog only informs the user; its confirm callback
                                        // does nothing. For example, with 3 scenarios all
                                        // complete, nFinishCnt is 3 and it shows.
                                        OneBtnDialog dlg = new OneBtnDialog(SentenceSelectionActivity.this, getString(R.string.finished_all_recorded), getString(R.string.confirm), new OneBtnDialog.onConfirmCallback() {
                                            @Override
                                            public void onConfirm() {
                                            }
                                        });
                                        dlg.show();
                                    }
                                } else {
                                    String result_msg = obj.getString("result_msg");
                                    // Any result_code other than "1" shows the server's
                                    // result_msg, and the count label keeps its previous value.
                                    Toast.makeText(SentenceSelectionActivity.this, result_msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(SentenceSelectionActivity.this, getResources().getString(R.string.fail_server_url), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SentenceSelectionActivity.this, getResources().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike the login screen's logout, success here leaves the screen and returns to login.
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
                                    Toast.makeText(SentenceSelectionActivity.this, getResources().getString(R.string.success_logout), Toast.LENGTH_SHORT).show();
                                    Intent goMain = new Intent(SentenceSelectionActivity.this, MainActivity.class);
                                    // NEW_TASK with CLEAR_TASK drops this activity and everything
                                    // else in the task, so back cannot return here after logout.
                                    goMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(goMain);
                                    finish();
                                } else {
                                    String resultMsg = obj.getString("result_msg");
                                    Toast.makeText(SentenceSelectionActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(SentenceSelectionActivity.this, getResources().getString(R.string.fail_server_url), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // isSuccess false shows connect_fail and the user stays on this
                            // screen.
                            Toast.makeText(SentenceSelectionActivity.this, getResources().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
