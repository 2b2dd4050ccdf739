/*
 * Declares typed handles for the login layout's eleven views: three text inputs and eight text
 * views. A subclass supplies them through the constructor, and since the fields are final, each
 * one names the same view for the binding's whole life.
 */
package com.syvanor.adsound.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the activity_main layout. Each field holds the view with the matching id, assigned
 * once in the constructor and never reassigned.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final EditText edtId;

  @NonNull
  public final EditText edtNo;

  @NonNull
  public final EditText edtPw;

  @NonNull
  public final TextView tvIdTitle;

  @NonNull
  public final TextView tvLang;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPasswordTitle;

  @NonNull
  public final TextView tvProjectTitle;

  @NonNull
  public final TextView tvRecordSystem;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters come in field order, not layout order. ActivityMainBindingImpl passes 0 as
   * _localFieldCount, which goes to ViewDataBinding unchanged.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText edtId, EditText edtNo, EditText edtPw, TextView tvIdTitle, TextView tvLang,
      TextView tvLogin, TextView tvPasswordTitle, TextView tvProjectTitle, TextView tvRecordSystem,
      TextView tvSetting, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtId = edtId;
    this.edtNo = edtNo;
    this.edtPw = edtPw;
    this.tvIdTitle = tvIdTitle;
    this.tvLang = tvLang;
    this.tvLogin = tvLogin;
    this.tvPasswordTitle = tvPasswordTitle;
    this.tvProjectTitle = tvProjectTitle;
    this.tvRecordSystem = tvRecordSystem;
    this.tvSetting = tvSetting;
    this.tvTitle = tvTitle;
  }
}
