/*
 * Shows a non-cancelable dialog with a single close control; tapping it calls the optional
 * onConfirm callback and then dismisses. Each constructor stores the new dialog in a static field
 * that getInstance returns and that dismiss clears.
 */
package com.syvanor.adsound.view.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.syvanor.adsound.R;

public class AskCenterDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private static AskCenterDialog instance;
    private onConfirmCallback mListener;

    public static AskCenterDialog getInstance() {
        return instance;
    }

    public AskCenterDialog(@NonNull Context context, onConfirmCallback l) {
        super(context, R.style.DialogCustomTheme);

        mContext = context;
        mListener = l;
        // Each new dialog replaces the stored one, and a dismiss of any dialog of this class sets
        // the field to null.
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.dlg_ask_center);

        findViewById(R.id.rly_close).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        instance = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rly_close) {
            if (mListener != null) {
                mListener.onConfirm();
            }
            dismiss();
        }
    }

    /**
     * Left empty so the back key does not close the dialog; only the close control does.
     */
    @Override
    public void onBackPressed() {
    }

    public interface onConfirmCallback {
        void onConfirm();
    }
}
