package com.syvanor.adsound.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the activity_sentence_selection layout. Each field holds the view with the matching
 * id, assigned once in the constructor and never reassigned.
 */
public abstract class ActivitySentenceSelectionBinding extends ViewDataBinding {
  @NonNull
  public final ListView lsvList;

  @NonNull
  public final TextView tvCount;

  protected ActivitySentenceSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView lsvList, TextView tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lsvList = lsvList;
    this.tvCount = tvCount;
  }
}
