/*
 * Gives typed, final references to the expandable parameter list and the cancel text view of the
 * dialog_fde_parameters layout. An instance comes from one of the inflate overloads or from bind
 * on a view inflated earlier. All of these hand off to ViewDataBinding, which creates the concrete
 * subclass and passes in the two views it located.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class DialogFdeParametersBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView ffaParameterList;

  @NonNull
  public final TextView txtCancel;

  /**
   * The list comes first and the cancel view second. The subclass must pass its casts in this
   * order.
   */
  protected DialogFdeParametersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableListView ffaParameterList,
      TextView txtCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ffaParameterList = ffaParameterList;
    this.txtCancel = txtCancel;
  }

  @NonNull
  public static DialogFdeParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component to DataBindingUtil's default, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFdeParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated tree is added to root.
    return ViewDataBinding.<DialogFdeParametersBinding>inflateInternal(inflater, R.layout.dialog_fde_parameters, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFdeParametersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFdeParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag return a detached tree without parent layout params.
    return ViewDataBinding.<DialogFdeParametersBinding>inflateInternal(inflater, R.layout.dialog_fde_parameters, null, false, component);
  }

  public static DialogFdeParametersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFdeParametersBinding bind(@NonNull View view, @Nullable Object component) {
    // The library builds the binding matching the dialog_fde_parameters layout id, and the result
    // is cast here.
    return (DialogFdeParametersBinding)bind(component, view, R.layout.dialog_fde_parameters);
  }
}
