/*
 * Tests the noise-measurement screen with its microphone replaced through Robolectric's
 * ShadowAudioRecord. A source that feeds a square wave at real-time pace lets the screen reach a
 * maximum level. From there the screen either moves on to the scenario list when the room is quiet
 * or shows an alert when it is loud. openMeasurement builds the screen with a session before each
 * test and waits for its placeholder graph. Each test then sets a source with microphone() before
 * record() grants the permissions and taps record, and clearMicrophone removes the source
 * afterwards.
 */
package com.syvanor.adsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.syvanor.adsound.common.Common;
import com.syvanor.adsound.model.UserInfo;
import com.syvanor.adsound.utils.GraphView;
import com.syvanor.adsound.utils.WaveSample;
import com.syvanor.adsound.view.activity.SentenceSelectionActivity;
import com.syvanor.adsound.view.activity.VoiceMeasureActivity;
import com.syvanor.adsound.view.dailog.OneBtnDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VoiceMeasureTest extends AppTest {
    private ActivityController<VoiceMeasureActivity> controller;
    private VoiceMeasureActivity activity;

    @Before
    public void openMeasurement() {
        // The session is set before the screen is built, as no login happens here.
        Common.gUserInfo = new UserInfo("101", "token", "", "", "", "", "N", "", "", 60, 85, 70);
        controller = Robolectric.buildActivity(VoiceMeasureActivity.class).setup();
        activity = controller.get();
        // The silent graph is drawn 100 ms after the start, before a user can tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // By this time the graph holds a placeholder point flagged as fake data.
        assertTrue(((GraphView) activity.findViewById(R.id.graphView)).pointList.get(0).isFakeData());
    }

    @After
    public void clearMicrophone() {
        // The shadow holds the source statically, so it is cleared to keep it from reaching the
        // next test.
        ShadowAudioRecord.clearSource();
    }

    /** The microphone gives a square wave of this peak, in real time. */
    private static void microphone(short peak) {
        // With loudSamples 0, read < 0 is never true, so every sample uses peak.
        microphone(peak, 0, peak);
    }

    /** The same, with a louder peak for the first loudSamples samples (16000 a second). */
    private static void microphone(short loudPeak, int loudSamples, short peak) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts the samples handed out across reads, to tell when the loud part ends.
            private int read = 0;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // The choice is made per read from the count before it, so a read that starts
                // inside the loud part is loud throughout; loud audio can run past loudSamples by
                // up to one read.
                short now = read < loudSamples ? loudPeak : peak;
                read += size;
                // Alternating +now and -now gives every sample the magnitude now.
                for (int i = 0; i < size; i++) data[offset + i] = (short) (i % 2 == 0 ? now : -now);
                try {
                    // Sleeping size/16000 s paces the source at 16000 samples a second: a read of
                    // 1600 samples takes 100 ms, so the screen's timing sees real durations.
                    Thread.sleep(size * 1000L / 16000);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set for the reading thread.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    private void record() {
        // Both permissions the screen asks for are granted; without them the tap only asks for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO);
        activity.findViewById(R.id.tv_record).performClick();
        // Record stays selected while a measurement runs.
        assertTrue(activity.findViewById(R.id.tv_record).isSelected());
    }

    private String level() {
        return ((TextView) activity.findViewById(R.id.tv_max_decibel)).getText().toString();
    }

    @Test
    public void quietRoomOpensScenarios() throws Exception {
        microphone((short) 100);
        record();
        GraphView graph = activity.findViewById(R.id.graphView);
        // The label starts as " 0 db", without the ".0" that the reset label has, so any change
        // shows that a reading arrived.
        waitFor(() -> graph.pointList.size() > 0 && !level().equals(string(R.string.max) + " 0 db"));
        // A steady peak of 100 reads as 40.0 db.
        assertEquals(string(R.string.max) + " 40.0 db", level());
        // Real readings replaced the placeholder.
        assertFalse(graph.pointList.get(0).isFakeData());

        // A quiet result needs no tap: the screen finishes itself, opens the scenario list and
        // keeps the level in Common.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SentenceSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(40.0, Common.gVoiceMaxDecibel, 0.01);
        WaveSample last = graph.pointList.get(graph.pointList.size() - 1);
        // Each point's time is its index in the list, and its amplitude is the source's peak of
        // 100.
        assertEquals(graph.pointList.size() - 1, last.getTime());
        assertEquals(100, last.getAmplitude());
    }

    @Test
    public void loudRoomAlertsAndAllowsAnotherMeasurement() throws Exception {
        // Loud in the first second only: the loudest second counts, not the last.
        microphone((short) 8000, 8000, (short) 100);
        // The 8000 loud samples last half a second at 16000 a second, and every later read gives
        // 100.
        record();
        // A loud result opens a one-button alert instead of leaving the screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneBtnDialog);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.alert_sound_alarge),
                ((TextView) alert.findViewById(R.id.tv_content)).getText().toString());
        // The screen stays, and the recording has stopped.
        assertFalse(activity.isFinishing());
        assertFalse(activity.findViewById(R.id.tv_record).isSelected());

        alert.findViewById(R.id.tv_confirm).performClick();
        // Confirming resets the label to " 0.0 db".
        assertEquals(string(R.string.max) + " 0.0 db", level());
        // The new source replaces the old one in the shadow.
        microphone((short) 100);
        record();
        // The new measurement starts from its own readings.
        waitFor(() -> !level().equals(string(R.string.max) + " 0.0 db"));
        // The label shows 40.0 again, not the earlier loud level, so the old maximum was dropped.
        assertEquals(string(R.string.max) + " 40.0 db", level());
        // Two backs in a row, within the two-second window, finish the screen.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordWithoutPermissionsAsksForThem() {
        // No permissions were granted in this test, so the tap only asks for them.
        activity.findViewById(R.id.tv_record).performClick();

        assertFalse(activity.findViewById(R.id.tv_record).isSelected());
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // The permission dialog pauses the screen, which stays; with the recorder released, as
        // after a failed measurement, a double back still leaves.
        controller.pause().resume();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
