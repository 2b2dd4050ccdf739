/*
 * Runs a short ambient-noise check before sentence selection. A tap on the record button starts
 * the shared VoiceRecorder, plots its wave into the graph view and starts a one-second timer that
 * folds the recorder's current level into a running maximum. After mRecordLimitTime ticks the run
 * stops and the maximum is compared with the user's noise limit: a quiet room moves on to
 * SentenceSelectionActivity, and a loud one gets a failure popup. The recorder reference, tick
 * count and maximum are shared between the timer thread and UI code, so all reads of the recorder
 * and all view updates are posted to the UI thread. The screen also offers logout and a
 * press-twice-to-exit back key.
 */
package com.syvanor.adsound.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.syvanor.adsound.R;
import com.syvanor.adsound.common.Common;
import com.syvanor.adsound.databinding.ActivityVoiceMeasureBinding;
import com.syvanor.adsound.utils.CustomCallback;
import com.syvanor.adsound.utils.HttpService;
import com.syvanor.adsound.utils.VoiceRecorder;
import com.syvanor.adsound.utils.WaveSample;
import com.syvanor.adsound.view.dailog.LogoutDialog;
import com.syvanor.adsound.view.dailog.OneBtnDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMeasureActivity extends BaseActivity {

    private static final int MY_PERMISSIONS_REQUEST_CODE = 0;
    /**
     * Set in onCreate before initData runs, since initData and every later handler reach the views
     * through it.
     */
    ActivityVoiceMeasureBinding binding;

    /**
     * Null after recordStop releases it; onVoiceRecord fetches a fresh instance before the next
     * run, and the other readers return early on null.
     */
    private VoiceRecorder recorder;
    private List samples;
    /**
     * True during the two seconds after a first back press; a second press inside that window
     * exits.
     */
    private boolean bFinish = false;
    /**
     * Pixels per sample, used both for the silent-sample count in onCreate and as the graph's wave
     * length, so the two stay in step.
     */
    int scale = 5;
    private Timer mTimer;
    /**
     * Ticks since recording started; recordStop resets it to 0 so the next run counts from
     * scratch.
     */
    private int mTimerCnt = 0;
    /**
     * Number of one-second ticks per measurement, so a run lasts about five seconds and takes five
     * level readings.
     */
    private int mRecordLimitTime = 5;
    /**
     * Highest finite level of the current run; reset only when a new recording starts, and read by
     * recordStop to decide pass or fail.
     */
    private double fMaxDecibel = 0.0f;
    /**
     * Used here only as the log tag in showMaxDecibel.
     */
    public static final String SCALE = "scale";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_voice_measure);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The sample count fills half the screen width at scale (5) px per sample, the wave length
        // set below. For example, 1080 px wide gives 540 / 5 = 108 silent samples.
        Common.gFakeDataCount = (metrics.widthPixels / 2) / scale;

        initData(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, for the permission dialog too, stops and releases the recorder, so a
        // measurement never survives a pause; a new tap on record starts one again.
        recordStop(true);
    }

    /**
     * Prepares the idle screen: a 0 db label, graph colours, a recorder and a flat line of
     * Common.gFakeDataCount silent samples. The samples are posted 100 ms later, while the wave
     * length below is set at once, so the graph already has its scale when they arrive.
     */
    private void initData(Bundle savedInstanceState) {
        binding.tvMaxDecibel.setText(String.format("%s %d db",
                getResources().getString(R.string.max), 0));

        binding.graphView.setGraphColor(Color.rgb(127, 127, 127));
        binding.graphView.setCanvasColor(Color.rgb(246, 246, 246));
        binding.graphView.setTimeColor(Color.rgb(255, 0, 0));
        recorder = VoiceRecorder.getInstance(this);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List samples = new ArrayList<>();
                // Fill the graph with silent samples until recording starts
                for (int i = 0; i < Common.gFakeDataCount; i++) {
                    samples.add(new WaveSample(i, 0, true));
                }
                binding.graphView.showInitGraph(samples);
            }
        }, 100);

        binding.graphView.setWaveLengthPX(scale);
    }

    //get max decibel
    private void showMaxDecibel() {
        // Called from the timer thread, so the read and the label update are posted to the UI
        // thread, where recorder may already be null if recordStop ran first. Infinite readings
        // are skipped so they never become the maximum; readings of 42.3, negative infinity, then
        // 55.1 leave the label at 55.1.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recorder == null) {
                    return;
                }
                double fResult = recorder.getAmplitudeDb();
                Log.d(SCALE, String.format("=============%s %.1f db", getResources().getString(R.string.max), fResult));
                if (fResult != Double.NEGATIVE_INFINITY && fResult != Double.POSITIVE_INFINITY) {
                    fMaxDecibel = Math.max(fMaxDecibel, fResult);
                    binding.tvMaxDecibel.setText(String.format("%s %.1f db",
                            getResources().getString(R.string.max), fMaxDecibel));
                }
            }
        });
    }

    /**
     * Schedules a tick every second after a one-second delay, on the Timer's own thread. Each tick
     * counts, posts a level read and, on reaching the limit, cancels itself and posts
     * recordStop(false). Both posts join the same UI queue in order, so the last reading reaches
     * the maximum before the result is judged.
     */
    private void startTimer() {
        mTimer = new Timer();

        //delay: 1초 --> 1000 밀리초
        //period: 1초 -->  1000  밀리초
        //TimerTask를 타이머에 예약합니다.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mTimerCnt++;
                showMaxDecibel();

                // With a limit of 5, the ticks at 1 to 4 seconds only read the level; the tick at
                // 5 seconds also ends the run.
                if (mTimerCnt >= mRecordLimitTime) {
                    mTimer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recordStop(false);
                        }
                    });
                }
            }
        }, 1000, 1000);
    }

    /**
     * Pass isForce = true when the user leaves the screen: the reading is not evaluated. Pass false
     * when the timer runs out: the reading is evaluated.
     */
    private void recordStop(boolean isForce) {
        // A null recorder means the run is already stopped and released, so a later call, such as
        // onPause after the timer finished, does nothing.
        if (recorder == null) {
            return;
        }
        // Cancelling first keeps the timer from posting more reads or a second stop while the
        // recorder is torn down.
        if (mTimer != null) {
            mTimer.cancel();
        }
        binding.graphView.stopPlotting();

        if (recorder.isRecording()) {
            recorder.stopRecording();
        }
        if (recorder != null) {
            // Releasing and clearing the field makes onVoiceRecord obtain a new instance for the
            // next run.
            recorder.release();
            recorder = null;
        }

        // Deselecting the button is what lets onVoiceRecord accept the next tap.
        binding.tvRecord.setSelected(false);
        mTimerCnt = 0;

        if (!isForce) {
            // A run passes only when the maximum is strictly below the user's limit: with a limit
            // of 60, 59.9 passes and 60.0 fails. A passing value is stored in
            // Common.gVoiceMaxDecibel before this screen closes.
            if (fMaxDecibel < Common.gUserInfo.getNoiseLimitDecibel()) {

                Common.gVoiceMaxDecibel = fMaxDecibel;
                Intent intent = new Intent(this, SentenceSelectionActivity.class);
                startActivity(intent);
                finish();
            } else {
                showFailPopup();
            }
        }
    }

    /**
     * On confirm only the label returns to 0.0 db; fMaxDecibel keeps its value until the next
     * recording resets it.
     */
    private void showFailPopup() {
        OneBtnDialog oneBtnDialog = new OneBtnDialog(this, getString(R.string.alert_sound_alarge),
                getString(R.string.confirm), new OneBtnDialog.onConfirmCallback() {
            @Override
            public void onConfirm() {
                binding.tvMaxDecibel.setText(String.format("%s %.1f db",
                        getResources().getString(R.string.max), 0.0));
            }
        });

        oneBtnDialog.show();
    }

    /**
     * Only the yes branch sends the logout request; no leaves the screen as it is.
     */
    public void onLogout(View v) {
        LogoutDialog dlgLogout = new LogoutDialog(this, new LogoutDialog.onConfirmCallback() {
            @Override
            public void onYes() {
                reqLogout();
            }

            @Override
            public void onNo() {

            }
        });
        dlgLogout.show();
    }

    /**
     * Bound to the record button, whose selected state doubles as the recording-in-progress flag,
     * so taps during a run are ignored.
     */
    public void onVoiceRecord(View v) {
        if (binding.tvRecord.isSelected()) {
            return;
        }

        // When a permission is missing, this tap only asks for it; recording starts on a later tap
        // once everything is granted.
        if (checkPermissions()) {
            if (!binding.tvRecord.isSelected()) {
                binding.graphView.reset();
                Common.bRealRecord = false;
                // Each run starts its maximum from zero, so a failed earlier run cannot carry
                // over.
                fMaxDecibel = 0.0f;
                if (recorder == null) {
                    recorder = VoiceRecorder.getInstance(this);
                }

                recorder.startRecording();
                recorder.startPlotting(binding.graphView);
                binding.tvRecord.setSelected(true);

                // The timer starts last, so its first read comes one second after recording and
                // plotting have begun.
                startTimer();
            }
        } else {
            // Request for certain permissions.
            requestPermissions();
        }
    }

    @Override
    public void onBackPressed() {
        if (!bFinish) { //If the user presses the back button within 2 second, we finish the application
            bFinish = true;
            Toast.makeText(this, R.string.app_finish_message, Toast.LENGTH_SHORT).show();
            m_hndBackKey.sendEmptyMessageDelayed(0, 2 * 1000);
        } else {
            // Stopping with isForce true means no pass or fail is judged while exiting.
            recordStop(true);
            finish();
        }
    }

    /**
     * Created with the activity on the main thread, so it runs there; message 0 closes the
     * two-second exit window.
     */
    Handler m_hndBackKey = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    bFinish = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks only for permissions not yet granted, and asks for nothing when all are granted. From
     * Android 13 (TIRAMISU) the audio media permission replaces the storage pair. Request code
     * 1000 identifies this request in the result callback.
     */
    private void requestPermissions() {
        String[] PERMISSIONS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS = new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        } else {
            PERMISSIONS = new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        List<String> needRequestPermissions = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(VoiceMeasureActivity.this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                needRequestPermissions.add(permission);
            }
        }
        if (needRequestPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, needRequestPermissions.toArray(new String[needRequestPermissions.size()]), 1000);
        }
    }

    /**
     * Uses the same per-version list as requestPermissions and returns true only when none is
     * missing, so a change to one list must be made in the other.
     */
    private boolean checkPermissions() {
        String[] PERMISSIONS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS = new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        } else {
            PERMISSIONS = new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        List<String> needRequestPermissions = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(VoiceMeasureActivity.this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                needRequestPermissions.add(permission);
            }
        }
        return needRequestPermissions.size() <= 0;
    }

    /**
     * Shows progress, then calls the logout service with the user's index and app token, moving
     * the callback onto the UI thread before touching views. A result_code of "1" leaves for
     * MainActivity; any other code shows the server's result_msg, a parse error shows the
     * exception message, and a transport failure shows the connection-failure text.
     */
    private void reqLogout() {
        showProgress(this, false);
        HttpService service = new HttpService(VoiceMeasureActivity.this);
        service.logout(Common.gUserInfo.getIndex(), Common.gUserInfo.getAppToken(), new CustomCallback() {
            @Override
            public void onResponseResult(boolean isSuccess, String res) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeProgress();
                        if (isSuccess) {
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                String result_code = jsonObject.getString("result_code");
                                if ("1".equals(result_code)) {
                                    Toast.makeText(VoiceMeasureActivity.this,
                                            getResources().getString(R.string.success_logout), Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(VoiceMeasureActivity.this, MainActivity.class);
                                    // CLEAR_TASK together with NEW_TASK removes every activity in
                                    // the task, so back from MainActivity cannot return to this
                                    // logged-in screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    String result_msg = jsonObject.getString("result_msg");
                                    Toast.makeText(VoiceMeasureActivity.this, result_msg, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                Toast.makeText(VoiceMeasureActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(VoiceMeasureActivity.this,
                                    getResources().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
