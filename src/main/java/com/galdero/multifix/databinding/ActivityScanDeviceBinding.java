/*
 * Declares the typed view fields and the two Boolean variables of the activity_scan_device layout,
 * and provides inflate and bind entry points. Each entry point resolves to the base
 * ViewDataBinding machinery with that layout id. The setters are abstract; a subclass must record
 * each change and schedule the rebind that carries the value to the views. The getters return the
 * last value stored, which is null until a setter has run.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.galdero.multifix.R;

public abstract class ActivityScanDeviceBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final RecyclerView rvScanDeviceList;

  /**
   * Binding of the included toolbar layout rather than a plain view, so its own variables and
   * rebinds stay reachable from here.
   */
  @NonNull
  public final ToolbarMultiFixBinding toolBarLayout;

  @NonNull
  public final AppCompatTextView txtInformationMessage;

  @NonNull
  public final AppCompatTextView txtScanInfoMessage;

  @NonNull
  public final AppCompatTextView txtTimer;

  /**
   * Holds whatever the subclass setter stored. It is only read back through getIsWindowDisabled
   * and the subclass's binding pass.
   */
  @Bindable
  protected Boolean mIsWindowDisabled;

  @Bindable
  protected Boolean mIsLoading;

  /**
   * Stores the views that the subclass has already located. _localFieldCount tells the base class
   * how many observed fields to track.
   */
  protected ActivityScanDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, Guideline guidelineEnd, Guideline guidelineStart,
      RecyclerView rvScanDeviceList, ToolbarMultiFixBinding toolBarLayout,
      AppCompatTextView txtInformationMessage, AppCompatTextView txtScanInfoMessage,
      AppCompatTextView txtTimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.rvScanDeviceList = rvScanDeviceList;
    this.toolBarLayout = toolBarLayout;
    this.txtInformationMessage = txtInformationMessage;
    this.txtScanInfoMessage = txtScanInfoMessage;
    this.txtTimer = txtTimer;
  }

  public abstract void setIsWindowDisabled(@Nullable Boolean isWindowDisabled);

  @Nullable
  public Boolean getIsWindowDisabled() {
    return mIsWindowDisabled;
  }

  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component. Pass attachToRoot as false to add the view to root
    // yourself later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_scan_device and returns its binding. The type argument only sets
    // the return type, so the layout must map to this class.
    return ViewDataBinding.<ActivityScanDeviceBinding>inflateInternal(inflater, R.layout.activity_scan_device, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and no attach, so layout params from a parent are not applied.
    return ViewDataBinding.<ActivityScanDeviceBinding>inflateInternal(inflater, R.layout.activity_scan_device, null, false, component);
  }

  @NonNull
  public static ActivityScanDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast assumes the view comes from
    // activity_scan_device.
    return (ActivityScanDeviceBinding)bind(component, view, R.layout.activity_scan_device);
  }
}
