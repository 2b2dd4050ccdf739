/*
 * Shows a list of six font sizes through FontChangeAdapter, which is given this dialog along with
 * the context. A tap on the background view dismisses it, and the back key does nothing. Like the
 * other dialogs it records itself in a static field on construction and clears it on dismiss, but
 * it does not call setCancelable(false).
 */
package com.syvanor.adsound.view.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.syvanor.adsound.R;
import com.syvanor.adsound.adapter.FontChangeAdapter;
import com.syvanor.adsound.model.ScenarioInfo;

import java.util.ArrayList;

public class FontChangeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private static FontChangeDialog instance;
    private onConfirmCallback mListener;
    ListView lsvList;
    FontChangeAdapter m_adapter;

    public static FontChangeDialog getInstance() {
        return instance;
    }

    public FontChangeDialog(@NonNull Context context, onConfirmCallback l) {
        super(context, R.style.DialogCustomTheme);

        mContext = context;
        mListener = l;
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_font_change);

        lsvList = findViewById(R.id.lsvList);
        findViewById(R.id.rly_background).setOnClickListener(this);
        m_adapter = new FontChangeAdapter(mContext, this, new ArrayList<>());
        lsvList.setAdapter(m_adapter);

        // Font sizes 14, 16, ..., 24
        for (int i = 0; i < 6; i++) {
            // The expression 14 + i * 2 + "" adds as integers before becoming a string, so i = 2
            // gives "18", not "1422"; only the first ScenarioInfo argument carries data here.
            ScenarioInfo si = new ScenarioInfo(14 + i * 2 + "", "", 0, 0, 0);
            m_adapter.add(si);
        }
        m_adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        instance = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rly_background) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
    }

    public interface onConfirmCallback {
    }
}
