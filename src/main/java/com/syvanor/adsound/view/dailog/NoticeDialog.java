/*
 * Shows a non-cancelable notice whose title and body come from the notice fields of
 * Common.gUserInfo. Its only button runs the optional onConfirm callback and then dismisses. The
 * constructor stores the dialog in a static field for getInstance, and dismiss clears it.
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
import com.syvanor.adsound.common.Common;

public class NoticeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private static NoticeDialog instance;
    private onConfirmCallback mListener;

    public static NoticeDialog getInstance() {
        return instance;
    }

    public NoticeDialog(@NonNull Context context, onConfirmCallback l) {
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
        setContentView(R.layout.dlg_notice);

        findViewById(R.id.tv_confirm).setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);

        // The text is read once, when the dialog is first created; later changes to
        // Common.gUserInfo do not refresh a dialog that already exists.
        tvTitle.setText(Common.gUserInfo.getNotiTitle());
        tvContent.setText(Common.gUserInfo.getNotiContent());
    }

    @Override
    public void dismiss() {
        super.dismiss();

        instance = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            if (mListener != null){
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
