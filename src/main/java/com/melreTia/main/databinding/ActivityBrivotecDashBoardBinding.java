/*
 * Abstract binding that exposes the dashboard layout's views as final fields and offers static
 * inflate and bind entry points. The three-argument and one-argument inflate calls, and the
 * one-argument bind, fill in the default binding component. They forward to their component-taking
 * overloads, which pass R.layout.activity_brivotec_dash_board to the base class. The base class
 * builds the concrete subclass, whose constructor passes the located views to the constructor
 * below.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Binding for R.layout.activity_brivotec_dash_board. It holds the toolbar, device name and MAC, and
 * iBeacon label/value pairs (UUID, major, minor). It also holds Eddystone pairs (namespace,
 * instance), status, start/end guidelines, a frame container, and footer connection, save and logs
 * buttons.
 */
public abstract class ActivityBrivotecDashBoardBinding extends ViewDataBinding {
  /**
   * Each ImageButton is exposed without a listener; any click handling is set by the caller that
   * holds the binding.
   */
  @NonNull
  public final ImageButton connectionImagebutton;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Guideline only works inside a ConstraintLayout and draws nothing; it serves as an anchor for
   * constraining other views.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageButton logsImagebutton;

  @NonNull
  public final ImageButton saveImagebutton;

  /**
   * Held as a ToolbarBinding rather than a View, so the toolbar's own views are reached through
   * this nested binding.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtDeviceMac;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtEddystoneLabel;

  @NonNull
  public final TextView txtIBeaconLabel;

  @NonNull
  public final TextView txtInstanceLabel;

  @NonNull
  public final TextView txtInstanceValue;

  @NonNull
  public final TextView txtMajorLabel;

  @NonNull
  public final TextView txtMajorValue;

  @NonNull
  public final TextView txtMinorLabel;

  @NonNull
  public final TextView txtMinorValue;

  @NonNull
  public final TextView txtNameSpaceLabel;

  @NonNull
  public final TextView txtNameSpaceValue;

  @NonNull
  public final TextView txtStatusLabel;

  @NonNull
  public final TextView txtStatusValue;

  @NonNull
  public final TextView txtUUIDLabel;

  @NonNull
  public final TextView txtUUIDValue;

  /**
   * Parameters are in alphabetical field order, and most share the TextView type, so a subclass
   * that passes them out of order still compiles and silently swaps views. _localFieldCount is
   * passed on as the number of observable fields the base class watches.
   */
  protected ActivityBrivotecDashBoardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton connectionImagebutton, LinearLayout footerLayout,
      FrameLayout frameLayout, Guideline guidelineEnd, Guideline guidelineStart,
      ImageButton logsImagebutton, ImageButton saveImagebutton, ToolbarBinding toolBarLayout,
      TextView txtDeviceMac, TextView txtDeviceName, TextView txtEddystoneLabel,
      TextView txtIBeaconLabel, TextView txtInstanceLabel, TextView txtInstanceValue,
      TextView txtMajorLabel, TextView txtMajorValue, TextView txtMinorLabel,
      TextView txtMinorValue, TextView txtNameSpaceLabel, TextView txtNameSpaceValue,
      TextView txtStatusLabel, TextView txtStatusValue, TextView txtUUIDLabel,
      TextView txtUUIDValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectionImagebutton = connectionImagebutton;
    this.footerLayout = footerLayout;
    this.frameLayout = frameLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.logsImagebutton = logsImagebutton;
    this.saveImagebutton = saveImagebutton;
    this.toolBarLayout = toolBarLayout;
    this.txtDeviceMac = txtDeviceMac;
    this.txtDeviceName = txtDeviceName;
    this.txtEddystoneLabel = txtEddystoneLabel;
    this.txtIBeaconLabel = txtIBeaconLabel;
    this.txtInstanceLabel = txtInstanceLabel;
    this.txtInstanceValue = txtInstanceValue;
    this.txtMajorLabel = txtMajorLabel;
    this.txtMajorValue = txtMajorValue;
    this.txtMinorLabel = txtMinorLabel;
    this.txtMinorValue = txtMinorValue;
    this.txtNameSpaceLabel = txtNameSpaceLabel;
    this.txtNameSpaceValue = txtNameSpaceValue;
    this.txtStatusLabel = txtStatusLabel;
    this.txtStatusValue = txtStatusValue;
    this.txtUUIDLabel = txtUUIDLabel;
    this.txtUUIDValue = txtUUIDValue;
  }

  /**
   * attachToRoot true adds the inflated root to root; false lets root supply layout parameters
   * only.
   */
  @NonNull
  public static ActivityBrivotecDashBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBrivotecDashBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding, typed here by the explicit type
    // argument.
    return ViewDataBinding.<ActivityBrivotecDashBoardBinding>inflateInternal(inflater, R.layout.activity_brivotec_dash_board, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBrivotecDashBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBrivotecDashBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, the same as inflating with no parent.
    return ViewDataBinding.<ActivityBrivotecDashBoardBinding>inflateInternal(inflater, R.layout.activity_brivotec_dash_board, null, false, component);
  }

  @NonNull
  public static ActivityBrivotecDashBoardBinding bind(@NonNull View view) {
    // For a view tree inflated elsewhere that still needs its binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBrivotecDashBoardBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated R.layout.activity_brivotec_dash_board; the result is
    // cast to this class.
    return (ActivityBrivotecDashBoardBinding)bind(component, view, R.layout.activity_brivotec_dash_board);
  }
}
