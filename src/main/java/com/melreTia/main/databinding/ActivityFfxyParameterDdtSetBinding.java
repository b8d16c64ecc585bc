/*
 * Exposes fourteen fields for the activity_ffxy_parameter_ddt_set layout: thirteen views plus the
 * nested ToolbarBinding of its included toolbar, each set once by the constructor and never
 * reassigned. A caller gets an instance either by inflating the layout through the static inflate
 * overloads or by wrapping an already inflated tree with bind. Every overload without a component
 * argument passes DataBindingUtil.getDefaultComponent() to its deprecated counterpart, which calls
 * into ViewDataBinding.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.common.customviews.CustomEditText;
import com.melreTia.main.R;

public abstract class ActivityFfxyParameterDdtSetBinding extends ViewDataBinding {
  public final CustomEditText edtBTSN;

  public final LinearLayout firmwareUpdateLayout;

  public final ImageView imgBleStatus;

  public final ImageView imgDFU;

  public final ImageView imgDeepSleepStatus;

  public final ImageView imgDisableMultiPassword;

  public final ImageView imgUpdateParameter;

  public final ProgressBar progressBar;

  /**
   * Unlike the other fields this is a binding object, and its own fields reach the toolbar's
   * views.
   */
  public final ToolbarBinding toolBarLayout;

  public final TextView txtCommStatus;

  public final TextView txtDeviceStatus;

  public final TextView txtFirmware;

  public final TextView txtMacaddress;

  public final TextView txtMessage;

  /**
   * Parameters follow field-name order, not layout order. Five ImageViews and five TextViews share
   * types, so swapping two in a call still compiles but wires the wrong views.
   */
  protected ActivityFfxyParameterDdtSetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CustomEditText edtBTSN, LinearLayout firmwareUpdateLayout,
      ImageView imgBleStatus, ImageView imgDFU, ImageView imgDeepSleepStatus,
      ImageView imgDisableMultiPassword, ImageView imgUpdateParameter, ProgressBar progressBar,
      ToolbarBinding toolBarLayout, TextView txtCommStatus, TextView txtDeviceStatus,
      TextView txtFirmware, TextView txtMacaddress, TextView txtMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtBTSN = edtBTSN;
    this.firmwareUpdateLayout = firmwareUpdateLayout;
    this.imgBleStatus = imgBleStatus;
    this.imgDFU = imgDFU;
    this.imgDeepSleepStatus = imgDeepSleepStatus;
    this.imgDisableMultiPassword = imgDisableMultiPassword;
    this.imgUpdateParameter = imgUpdateParameter;
    this.progressBar = progressBar;
    this.toolBarLayout = toolBarLayout;
    this.txtCommStatus = txtCommStatus;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtFirmware = txtFirmware;
    this.txtMacaddress = txtMacaddress;
    this.txtMessage = txtMessage;
  }

  public static ActivityFfxyParameterDdtSetBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFfxyParameterDdtSetBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // root only supplies layout params unless attachToRoot is true, in which case the tree is also
    // added to it.
    return ViewDataBinding.<ActivityFfxyParameterDdtSetBinding>inflateInternal(inflater, R.layout.activity_ffxy_parameter_ddt_set, root, attachToRoot, component);
  }

  public static ActivityFfxyParameterDdtSetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFfxyParameterDdtSetBinding inflate(LayoutInflater inflater,
      Object component) {
    // The returned root belongs to no hierarchy until the caller adds it.
    return ViewDataBinding.<ActivityFfxyParameterDdtSetBinding>inflateInternal(inflater, R.layout.activity_ffxy_parameter_ddt_set, null, false, component);
  }

  public static ActivityFfxyParameterDdtSetBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFfxyParameterDdtSetBinding bind(View view,
      Object component) {
    // The cast relies on view being the root of a tree inflated from
    // activity_ffxy_parameter_ddt_set.
    return (ActivityFfxyParameterDdtSetBinding)bind(component, view, R.layout.activity_ffxy_parameter_ddt_set);
  }
}
