/*
 * Shows a one-button alert whose message, button label and optional callback all come from the
 * caller; VoiceMeasureActivity uses it to report a failed noise check. The texts wait in fields
 * until onCreate puts them into the views on first show. Confirm runs the callback before
 * dismissing, and neither the back key nor an outside touch closes the dialog.
 */
package com.syvanor.adsound.view.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvanor.adsound.R;

public class OneBtnDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private static OneBtnDialog instance;
    private onConfirmCallback mListener;
    private String strContent;
    private String strBtnTitle;

    public static OneBtnDialog getInstance() {
        return instance;
    }

    public OneBtnDialog(@NonNull Context context, String content, String btnTitle, onConfirmCallback l) {
        super(context, R.style.DialogCustomTheme);

        this.mContext = context;
        this.mListener = l;
        this.strContent = content;
        this.strBtnTitle = btnTitle;

        // The newest dialog replaces any stored one; dismiss sets the field back to null.
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.dlg_one_btn);

        findViewById(R.id.tv_confirm).setOnClickListener(this);

        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(strContent);
        // The confirm view is both the click target and the label, so it shows strBtnTitle and
        // also handles the tap.
        TextView tvConfirmTitle = findViewById(R.id.tv_confirm);
        tvConfirmTitle.setText(strBtnTitle);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            if(mListener != null) {
                mListener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
    }

    public interface onConfirmCallback {
        void onConfirm();
    }
}
