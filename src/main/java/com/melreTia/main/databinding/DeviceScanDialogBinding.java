/*
 * Gives typed, final references to six views of the device_scan_dialog layout: a button, a check
 * box, a list, a progress bar and two text views. A caller gets an instance in one of two ways:
 * inflate the layout with one of the inflate overloads, or attach to a view that is already
 * inflated with bind. Both paths end in ViewDataBinding helpers. Those helpers build the concrete
 * subclass and pass the views they found into the protected constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class DeviceScanDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button btnScanBarcode;

  @NonNull
  public final AppCompatCheckBox cbAutoZoom;

  @NonNull
  public final TextView deviceScanDialogCancel;

  @NonNull
  public final ListView deviceScanDialogList;

  @NonNull
  public final TextView deviceScanDialogTitle;

  @NonNull
  public final ProgressBar progressBar1;

  /**
   * The views arrive already located in the inflated tree. _localFieldCount is the number of
   * observable fields the subclass tracks, and it goes unchanged to ViewDataBinding.
   */
  protected DeviceScanDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnScanBarcode,
      AppCompatCheckBox cbAutoZoom,
      TextView deviceScanDialogCancel,
      ListView deviceScanDialogList,
      TextView deviceScanDialogTitle,
      ProgressBar progressBar1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnScanBarcode = btnScanBarcode;
    this.cbAutoZoom = cbAutoZoom;
    this.deviceScanDialogCancel = deviceScanDialogCancel;
    this.deviceScanDialogList = deviceScanDialogList;
    this.deviceScanDialogTitle = deviceScanDialogTitle;
    this.progressBar1 = progressBar1;
  }

  @NonNull
  public static DeviceScanDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component last installed with DataBindingUtil.setDefaultComponent, which is null if
    // none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceScanDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root.
    return ViewDataBinding.<DeviceScanDialogBinding>inflateInternal(inflater, R.layout.device_scan_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static DeviceScanDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceScanDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the returned root is detached and has no
    // parent layout params applied.
    return ViewDataBinding.<DeviceScanDialogBinding>inflateInternal(inflater, R.layout.device_scan_dialog, null, false, component);
  }

  public static DeviceScanDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceScanDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view, and the result is
    // cast to this type.
    return (DeviceScanDialogBinding)bind(component, view, R.layout.device_scan_dialog);
  }
}
