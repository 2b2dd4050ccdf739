/*
 * Each test builds its own resumed MainActivity. The first test checks that the font size dialog
 * lists six sizes, saves the tapped one and closes on a row tap or a background tap. The second
 * checks that the record finish dialog labels tv_next by its flag and routes each button to its
 * own callback method. The third checks that the voice measure binding's fields are the very views
 * found by id, whether made through inflate or bind.
 */
package com.syvanor.adsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvanor.adsound.databinding.ActivityVoiceMeasureBinding;
import com.syvanor.adsound.view.activity.MainActivity;
import com.syvanor.adsound.view.dailog.FontChangeDialog;
import com.syvanor.adsound.view.dailog.RecordFinishDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new instance for each test method, so this initializer gives every test a
     * fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void fontSizeIsKeptAndClosesTheDialog() {
        FontChangeDialog dialog = new FontChangeDialog(activity, null);
        dialog.show();
        ListView list = dialog.findViewById(R.id.lsvList);
        ListAdapter adapter = list.getAdapter();
        assertEquals(6, adapter.getCount());
        // Row 0 shows "14" and row 5 shows "24", the first and last of the six sizes.
        assertEquals("14", ((TextView) adapter.getView(0, null, list)).getText().toString());
        assertEquals("24", ((TextView) adapter.getView(5, null, list)).getText().toString());

        // Row 2 shows "18"; its click parses that to 18, saves it and dismisses the dialog, even
        // though this row was inflated fresh with a null convertView.
        adapter.getView(2, null, list).performClick();
        // The default of 0 would show that nothing was saved.
        assertEquals(18, activity.getSharedPreferences("myPref", Context.MODE_PRIVATE).getInt("PREF_FONT_SIZE", 0));
        assertFalse(dialog.isShowing());

        // A second dialog is needed because the first one is already dismissed.
        dialog = new FontChangeDialog(activity, null);
        dialog.show();
        // A background tap closes the dialog without choosing a size.
        dialog.findViewById(R.id.rly_background).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void recordFinishButtonsReachTheCallback() {
        // Records the order of callbacks across the loop; each pass uses a new dialog.
        StringBuilder calls = new StringBuilder();
        RecordFinishDialog.onConfirmCallback callback = new RecordFinishDialog.onConfirmCallback() {
            @Override public void onNext() { calls.append("next "); }
            @Override public void onRestart() { calls.append("restart "); }
            @Override public void onListen() { calls.append("listen "); }
        };
        for (int button : new int[]{R.id.tv_next, R.id.tv_restart, R.id.tv_listen}) {
            // The flag is true only on the tv_next pass, and the checks below show it switches
            // tv_next's text between finish and next.
            RecordFinishDialog dialog = new RecordFinishDialog(activity, button == R.id.tv_next, callback);
            dialog.show();
            if (button == R.id.tv_next) {
                assertEquals(activity.getString(R.string.finish),
                        ((TextView) dialog.findViewById(R.id.tv_next)).getText().toString());
            } else {
                assertEquals(activity.getString(R.string.next),
                        ((TextView) dialog.findViewById(R.id.tv_next)).getText().toString());
            }
            // Each click must both reach its callback and close the dialog.
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // One entry per button, in loop order, shows that no button fired another's callback.
        assertEquals("next restart listen ", calls.toString());
    }

    @Test
    public void bindingFieldsAreTheLayoutViews() {
        ActivityVoiceMeasureBinding binding = ActivityVoiceMeasureBinding.inflate(LayoutInflater.from(activity));
        // The binding is not attached to a window, so getRootView returns the inflated layout's
        // root.
        View root = binding.tvRecord.getRootView();
        // assertSame compares identity, so the fields must be the views in this tree, not equal
        // copies.
        assertSame(root.findViewById(R.id.graphView), binding.graphView);
        assertSame(root.findViewById(R.id.tv_max_decibel), binding.tvMaxDecibel);
        assertSame(root.findViewById(R.id.rly_title), binding.rlyTitle);
        assertSame(root.findViewById(R.id.rly_wav_form), binding.rlyWavForm);
        assertSame(root.findViewById(R.id.lly_hint), binding.llyHint);
        assertSame(root.findViewById(R.id.tv_lang), binding.tvLang);

        // A separate inflation checks that bind() takes views from the tree it is given, not from
        // the first binding.
        View other = LayoutInflater.from(activity).inflate(R.layout.activity_voice_measure, null);
        assertSame(other.findViewById(R.id.tv_record), ActivityVoiceMeasureBinding.bind(other).tvRecord);
    }
}
