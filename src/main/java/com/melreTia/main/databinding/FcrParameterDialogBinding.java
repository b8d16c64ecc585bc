/*
 * Gives typed access to the fcr_parameter_dialog layout: its fcrParameterLayout container and two
 * included layouts, a toolbar and a header bundles list. The included layouts are bindings of
 * their own rather than plain views. Static inflate and bind overloads forward to the deprecated
 * ones, which alone pass R.layout.fcr_parameter_dialog to the base class. Where no component is
 * given, they add DataBindingUtil's default component.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Holder for fcr_parameter_dialog, written by hand as the data-binding compiler writes it.
 */
public abstract class FcrParameterDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout fcrParameterLayout;

  /**
   * The include fields hold child bindings, so their views are reached through them, for example
   * with headerLayout.getRoot().
   */
  @NonNull
  public final HeaderBundlesListBinding headerLayout;

  @NonNull
  public final ToolbarBinding toolBarLayout;

  /**
   * The subclass passes 2 as the local field count, one for each include, because it observes both
   * child bindings.
   */
  protected FcrParameterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout fcrParameterLayout,
      HeaderBundlesListBinding headerLayout,
      ToolbarBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fcrParameterLayout = fcrParameterLayout;
    this.headerLayout = headerLayout;
    this.toolBarLayout = toolBarLayout;
  }

  @NonNull
  public static FcrParameterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FcrParameterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FcrParameterDialogBinding>inflateInternal(inflater, R.layout.fcr_parameter_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FcrParameterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FcrParameterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the dialog code must attach the root view itself.
    return ViewDataBinding.<FcrParameterDialogBinding>inflateInternal(inflater, R.layout.fcr_parameter_dialog, null, false, component);
  }

  public static FcrParameterDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FcrParameterDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FcrParameterDialogBinding)bind(component, view, R.layout.fcr_parameter_dialog);
  }
}
