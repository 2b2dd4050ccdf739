/*
 * Shows a three-way choice after a recording: next, restart and listen. Each tap runs the matching
 * callback method and then dismisses, leaving what follows to the caller. The isFinish flag given
 * to the constructor changes only the first button's label, to the finish text or the next text,
 * and both labels still call onNext. Neither the back key nor an outside touch closes it.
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

public class RecordFinishDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private static RecordFinishDialog instance;
    private onConfirmCallback mListener;
    /**
     * Set by the caller; true swaps the next label for the finish label.
     */
    private boolean isFinish = false;

    public static RecordFinishDialog getInstance() {
        return instance;
    }

    public RecordFinishDialog(@NonNull Context context, boolean isFinish, onConfirmCallback l) {
        super(context, R.style.DialogCustomTheme);

        mContext = context;
        mListener = l;
        this.isFinish = isFinish;
        instance = this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.dlg_record_finish);

        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_restart).setOnClickListener(this);
        findViewById(R.id.tv_listen).setOnClickListener(this);

        TextView tvNext = findViewById(R.id.tv_next);
        if (isFinish) {
            tvNext.setText(mContext.getString(R.string.finish));
        } else {
            tvNext.setText(mContext.getString(R.string.next));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        instance = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each callback runs before dismiss, so during the callback getInstance still returns this
        // dialog.
        if (id == R.id.tv_next) {
            if (mListener != null){
                mListener.onNext();
            }
            dismiss();
        } else if (id == R.id.tv_restart) {
            if (mListener != null){
                mListener.onRestart();
            }
            dismiss();
        } else if (id == R.id.tv_listen) {
            if (mListener != null){
                mListener.onListen();
            }
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
    }

    public interface onConfirmCallback {
        void onNext();

        void onRestart();

        void onListen();
    }
}
