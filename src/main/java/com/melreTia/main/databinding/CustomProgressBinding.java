/*
 * Gives typed access to the cancel button, progress bar and progress text of the custom_progress
 * layout, along with static helpers that create or find the binding. Every inflate overload ends
 * in inflateInternal with R.layout.custom_progress, and bind casts the binding for an existing
 * view. The overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class CustomProgressBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatButton btnCancel;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView progressText;

  /**
   * A subclass passes views already cast from its mapped array. Storing them in final fields fixes
   * them for the life of the binding.
   */
  protected CustomProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatButton btnCancel, ProgressBar progress,
      androidx.appcompat.widget.AppCompatTextView progressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.progress = progress;
    this.progressText = progressText;
  }

  @NonNull
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<CustomProgressBinding>inflateInternal(inflater, R.layout.custom_progress, root, attachToRoot, component);
  }

  @NonNull
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the tree is inflated detached and without parent layout parameters.
    return ViewDataBinding.<CustomProgressBinding>inflateInternal(inflater, R.layout.custom_progress, null, false, component);
  }

  public static CustomProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomProgressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a custom_progress layout.
    return (CustomProgressBinding)bind(component, view, R.layout.custom_progress);
  }
}
