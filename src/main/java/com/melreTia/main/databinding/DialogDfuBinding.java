/*
 * Gives typed, final references to six views of the dialog_dfu layout: a progress bar and five
 * AppCompatTextViews named for status, warning, device name, address and firmware version. An
 * instance comes either from an inflate overload, which inflates the layout, or from bind on a
 * view inflated earlier. Both routes go through ViewDataBinding, which creates the concrete
 * subclass and passes in the views it found.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class DialogDfuBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar dfuProgressBar;

  @NonNull
  public final AppCompatTextView txtDeviceAddress;

  @NonNull
  public final AppCompatTextView txtDeviceFWVersion;

  @NonNull
  public final AppCompatTextView txtDeviceName;

  @NonNull
  public final AppCompatTextView txtStatus;

  @NonNull
  public final AppCompatTextView txtWarning;

  /**
   * The parameter order must match the order the subclass supplies its casts in, because all five
   * text views share one type. A swapped argument would still compile and would point a field at
   * the wrong widget.
   */
  protected DialogDfuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar dfuProgressBar,
      AppCompatTextView txtDeviceAddress,
      AppCompatTextView txtDeviceFWVersion,
      AppCompatTextView txtDeviceName,
      AppCompatTextView txtStatus,
      AppCompatTextView txtWarning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dfuProgressBar = dfuProgressBar;
    this.txtDeviceAddress = txtDeviceAddress;
    this.txtDeviceFWVersion = txtDeviceFWVersion;
    this.txtDeviceName = txtDeviceName;
    this.txtStatus = txtStatus;
    this.txtWarning = txtWarning;
  }

  @NonNull
  public static DialogDfuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDfuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated tree is added to root.
    return ViewDataBinding.<DialogDfuBinding>inflateInternal(inflater, R.layout.dialog_dfu, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDfuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDfuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree without parent layout params.
    return ViewDataBinding.<DialogDfuBinding>inflateInternal(inflater, R.layout.dialog_dfu, null, false, component);
  }

  public static DialogDfuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDfuBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library building a DialogDfuBinding for the dialog_dfu layout id.
    return (DialogDfuBinding)bind(component, view, R.layout.dialog_dfu);
  }
}
