/*
 * Shows a yes/no logout prompt that can't be cancelled and passes the chosen button to an
 * onConfirmCallback. A static field points at the most recently built dialog until it is
 * dismissed, so getInstance reaches the prompt from elsewhere. Back does nothing, so only the two
 * buttons close it.
 */
package com.syvanor.adsound.view.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.syvanor.adsound.R;

/**
 * Asks whether to log out. Both buttons notify the listener before the dialog dismisses itself.
 */
public class LogoutDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Set by the constructor and cleared by dismiss; building a second dialog replaces it, and
     * dismissing either one clears it.
     */
    private static LogoutDialog instance;
    private onConfirmCallback mListener;

    public static LogoutDialog getInstance() {
        return instance;
    }

    public LogoutDialog(@NonNull Context context, onConfirmCallback l) {
        super(context, R.style.DialogCustomTheme);

        mContext = context;
        mListener = l;

        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.dlg_logout);

        findViewById(R.id.tv_yes).setOnClickListener(this);
        findViewById(R.id.tv_no).setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Cleared after dismissing, so getInstance returns null from here on.
        instance = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_yes) {
            // With a null listener the button still closes the dialog.
            if (mListener != null){
                mListener.onYes();
            }
            dismiss();
        } else if (id == R.id.tv_no) {
            if (mListener != null){
                mListener.onNo();
            }
            dismiss();
        }
    }

    /**
     * An empty body, so Back neither closes the dialog nor calls the listener.
     */
    @Override
    public void onBackPressed() {
    }

    public interface onConfirmCallback {
        void onYes();
        void onNo();
    }
}
