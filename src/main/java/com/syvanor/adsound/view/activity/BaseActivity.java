package com.syvanor.adsound.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Base of the app's screens: a progress dialog shown while a server request runs.
 */
public class BaseActivity extends Activity {

    private ProgressDialog progressDialog;

    public void showProgress(Context context, boolean cancelable) {
        closeProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void closeProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
