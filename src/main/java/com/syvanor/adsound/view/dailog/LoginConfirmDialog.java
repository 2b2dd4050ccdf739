/*
 * Shows the logged-in user's profile for confirmation and reports the yes or no choice to the
 * caller. onCreate builds four "label : value" lines, for gender, age, language and hometown, from
 * Common.gUserInfo, so that object must be set before the dialog is first shown. Either button
 * runs its callback first and then dismisses, and neither the back key nor an outside touch closes
 * it.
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

public class LoginConfirmDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private static LoginConfirmDialog instance;
    private onConfirmCallback mListener;
    private TextView tvContent;

    public static LoginConfirmDialog getInstance() {
        return instance;
    }

    public LoginConfirmDialog(@NonNull Context context, onConfirmCallback l) {
        super(context, R.style.DialogCustomTheme);

        mContext = context;
        mListener = l;

        // Each new dialog replaces the stored one; dismiss clears the field, so getInstance
        // returns null after any dialog of this class is dismissed.
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.dlg_login_confirm);

        findViewById(R.id.tv_yes).setOnClickListener(this);
        findViewById(R.id.tv_no).setOnClickListener(this);

        tvContent = findViewById(R.id.tv_content);
        // Each line pairs a localized label with the stored value as given, for example "<age
        // label> : 34", and the four lines are joined with newlines in the order sex, age,
        // language, area.
        String sex = String.format("%s : %s", mContext.getResources().getString(R.string.sex), Common.gUserInfo.getGender());
        String age = String.format("%s : %s", mContext.getResources().getString(R.string.age), Common.gUserInfo.getAge());
        String lang = String.format("%s : %s", mContext.getResources().getString(R.string.lang), Common.gUserInfo.getLanguage());
        String area = String.format("%s : %s", mContext.getResources().getString(R.string.area), Common.gUserInfo.getHometown());
        tvContent.setText(String.format("%s\n%s\n%s\n%s", sex, age, lang, area));
    }

    @Override
    public void dismiss() {
        super.dismiss();

        instance = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_yes) {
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

    @Override
    public void onBackPressed() {
    }

    public interface onConfirmCallback {
        void onYes();
        void onNo();
    }
}
