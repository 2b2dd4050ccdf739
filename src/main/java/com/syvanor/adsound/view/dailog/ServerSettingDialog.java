/*
 * Lets the user edit the server address held in Common.server_url, starting from its current
 * value. Confirm trims the input, rejects an empty or invalid address with a toast and keeps the
 * dialog open, and otherwise updates Common.server_url, saves it to shared preferences, runs the
 * optional callback and dismisses. The back control dismisses without saving, while the back key
 * only hides the keyboard.
 */
package com.syvanor.adsound.view.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.syvanor.adsound.R;
import com.syvanor.adsound.common.Common;

public class ServerSettingDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private static ServerSettingDialog instance;
    private onConfirmCallback mListener;
    private EditText edtContent;

    public static ServerSettingDialog getInstance() {
        return instance;
    }

    public ServerSettingDialog(@NonNull Context context, onConfirmCallback l) {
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
        setContentView(R.layout.dlg_server_setting);
        // ADJUST_RESIZE shrinks the dialog window when the keyboard opens, so the field and
        // buttons stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.rly_back).setOnClickListener(this);

        edtContent = findViewById(R.id.edt_content);
        edtContent.setText(Common.server_url);

    }

    private void hideKeyboard(EditText text) {
        InputMethodManager imm = (InputMethodManager) text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
    }

    private void setServerUrl(String _url)
    {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the new value can be read straight away.
        mContext.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putString("PREF_SERVER_URL", _url).apply();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        instance = null;
    }

    @Override
    public void onBackPressed() {
        // The dialog is not cancelable, so the back key never closes it; it only hides the
        // keyboard.
        hideKeyboard(edtContent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            String strUrl = edtContent.getText().toString().trim();
            if (strUrl.equals("")) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.empty_content), Toast.LENGTH_SHORT).show();
                return;
            }

            if(!URLUtil.isValidUrl(strUrl)) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.incorrect_server_url), Toast.LENGTH_SHORT).show();
                return;
            }

            // The shared value changes before the callback runs, so the listener already sees the
            // new address.
            Common.server_url = strUrl;
            setServerUrl(Common.server_url);
            if (mListener != null) {
                mListener.onConfirm();
            }
            dismiss();
        } else if (id == R.id.rly_back) {
            dismiss();
        }
    }

    public interface onConfirmCallback {
        void onConfirm();
    }
}
