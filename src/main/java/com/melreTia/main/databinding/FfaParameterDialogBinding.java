/*
 * Gives typed access to the ffa_parameter_dialog layout: an ExpandableListView for the parameters
 * and the binding of the included toolbar layout. Each static inflate or bind overload either adds
 * DataBindingUtil's default component or passes R.layout.ffa_parameter_dialog to the base class.
 * The concrete subclass fills both fields through the protected constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * Holder for ffa_parameter_dialog, written by hand as the data-binding compiler writes it.
 */
public abstract class FfaParameterDialogBinding extends ViewDataBinding {
  /**
   * The list view is exposed directly, and nothing here sets its adapter or contents.
   */
  @NonNull
  public final ExpandableListView ffaParameterList;

  @NonNull
  public final ToolbarBinding toolBarLayout;

  /**
   * The subclass passes 1 as the local field count, for the toolbar binding it observes.
   */
  protected FfaParameterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableListView ffaParameterList,
      ToolbarBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ffaParameterList = ffaParameterList;
    this.toolBarLayout = toolBarLayout;
  }

  @NonNull
  public static FfaParameterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FfaParameterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FfaParameterDialogBinding>inflateInternal(inflater, R.layout.ffa_parameter_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FfaParameterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FfaParameterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated detached, so the caller must place the returned root in its dialog or container.
    return ViewDataBinding.<FfaParameterDialogBinding>inflateInternal(inflater, R.layout.ffa_parameter_dialog, null, false, component);
  }

  public static FfaParameterDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FfaParameterDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from ffa_parameter_dialog.
    return (FfaParameterDialogBinding)bind(component, view, R.layout.ffa_parameter_dialog);
  }
}
