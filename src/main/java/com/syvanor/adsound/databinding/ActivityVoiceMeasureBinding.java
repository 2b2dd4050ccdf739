/*
 * Gives an activity typed references to the seven id-bearing views of the activity_voice_measure
 * layout, including the custom GraphView. The inflate methods inflate that layout through
 * ViewDataBinding.inflateInternal, and the bind methods attach to a view tree already inflated
 * from it. Both return a binding whose final fields a concrete subclass fills through the
 * protected constructor. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the overloads that take one.
 */
package com.syvanor.adsound.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvanor.adsound.R;
import com.syvanor.adsound.utils.GraphView;

public abstract class ActivityVoiceMeasureBinding extends ViewDataBinding {
  @NonNull
  public final GraphView graphView;

  @NonNull
  public final LinearLayout llyHint;

  @NonNull
  public final RelativeLayout rlyTitle;

  @NonNull
  public final RelativeLayout rlyWavForm;

  @NonNull
  public final TextView tvLang;

  @NonNull
  public final TextView tvMaxDecibel;

  @NonNull
  public final TextView tvRecord;

  /**
   * The subclass passes views it found in the inflated tree, and each is stored once in a final
   * field, so the references stay fixed for the binding's life. _localFieldCount tells the base
   * class how many observable fields to track.
   */
  protected ActivityVoiceMeasureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GraphView graphView, LinearLayout llyHint, RelativeLayout rlyTitle,
      RelativeLayout rlyWavForm, TextView tvLang, TextView tvMaxDecibel, TextView tvRecord) {
    super(_bindingComponent, _root, _localFieldCount);
    this.graphView = graphView;
    this.llyHint = llyHint;
    this.rlyTitle = rlyTitle;
    this.rlyWavForm = rlyWavForm;
    this.tvLang = tvLang;
    this.tvMaxDecibel = tvMaxDecibel;
    this.tvRecord = tvRecord;
  }

  @NonNull
  public static ActivityVoiceMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_voice_measure, root, attachToRoot, component) instead
   */
  @Deprecated
  @NonNull
  public static ActivityVoiceMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVoiceMeasureBinding>inflateInternal(inflater, R.layout.activity_voice_measure, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVoiceMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_voice_measure, null, false, component) instead
   */
  @Deprecated
  @NonNull
  public static ActivityVoiceMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the inflated root gets no parent layout parameters and is not attached
    // anywhere.
    return ViewDataBinding.<ActivityVoiceMeasureBinding>inflateInternal(inflater, R.layout.activity_voice_measure, null, false, component);
  }

  public static ActivityVoiceMeasureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component) instead
   */
  @Deprecated
  public static ActivityVoiceMeasureBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up by the activity_voice_measure layout id and then cast, so view is
    // expected to come from that layout.
    return (ActivityVoiceMeasureBinding)bind(component, view, R.layout.activity_voice_measure);
  }
}
