/*
 * Gives typed access to the emd_parameter_dialog layout: a LinearLayout plus two nested bindings
 * for its included toolbar and header_bundles_list layouts. The factories either inflate the
 * layout or attach to an existing view. The non-deprecated overloads supply DataBindingUtil's
 * default component and delegate to the deprecated ones, which give the layout id to
 * ViewDataBinding. The protected constructor is the only place the fields are set.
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

public abstract class EmdParameterDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout emdParameterLayout;

  /**
   * Binding of the included header_bundles_list layout, so callers reach its views through this
   * object rather than through a plain view.
   */
  @NonNull
  public final HeaderBundlesListBinding headerLayout;

  /**
   * Binding of the included toolbar layout.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  /**
   * For this layout a subclass passes 2 as _localFieldCount, one observable slot for each nested
   * binding.
   */
  protected EmdParameterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout emdParameterLayout, HeaderBundlesListBinding headerLayout,
      ToolbarBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emdParameterLayout = emdParameterLayout;
    this.headerLayout = headerLayout;
    this.toolBarLayout = toolBarLayout;
  }

  /**
   * attachToRoot true adds the dialog layout to root; a null root attaches nothing.
   */
  @NonNull
  public static EmdParameterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent) 
   */
  @NonNull
  @Deprecated
  public static EmdParameterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.emd_parameter_dialog together with its includes and
    // returns the binding.
    return ViewDataBinding.<EmdParameterDialogBinding>inflateInternal(inflater, R.layout.emd_parameter_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent layout params.
   */
  @NonNull
  public static EmdParameterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, DataBindingComponent) 
   */
  @NonNull
  @Deprecated
  public static EmdParameterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as passing a null root and attachToRoot false.
    return ViewDataBinding.<EmdParameterDialogBinding>inflateInternal(inflater, R.layout.emd_parameter_dialog, null, false, component);
  }

  /**
   * The view must come from emd_parameter_dialog for the binding to match.
   */
  public static EmdParameterDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, DataBindingComponent) 
   */
  @Deprecated
  public static EmdParameterDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general binding returned for this layout id.
    return (EmdParameterDialogBinding)bind(component, view, R.layout.emd_parameter_dialog);
  }
}
