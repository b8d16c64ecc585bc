/*
 * Gives typed, final references to the gmc4v2 expandable parameter list and the cancel text view
 * of the dialog_gmc4v2_parameters layout. A caller inflates the layout with an inflate overload or
 * attaches to an existing view with bind. Both routes end in ViewDataBinding, which creates the
 * concrete subclass and supplies the two located views through the protected constructor.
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

public abstract class DialogGmc4v2ParametersBinding extends ViewDataBinding {
  @NonNull
  public final ExpandableListView gmc4v2ParameterList;

  @NonNull
  public final TextView txtCancel;

  /**
   * The list is the first view argument and the cancel view is the second. The subclass must pass
   * its casts in this order or the cast will fail.
   */
  protected DialogGmc4v2ParametersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExpandableListView gmc4v2ParameterList,
      TextView txtCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gmc4v2ParameterList = gmc4v2ParameterList;
    this.txtCancel = txtCancel;
  }

  @NonNull
  public static DialogGmc4v2ParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGmc4v2ParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated tree is added to root.
    return ViewDataBinding.<DialogGmc4v2ParametersBinding>inflateInternal(inflater, R.layout.dialog_gmc4v2_parameters, root, attachToRoot, component);
  }

  @NonNull
  public static DialogGmc4v2ParametersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogGmc4v2ParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false attach flag give a detached root without parent layout params.
    return ViewDataBinding.<DialogGmc4v2ParametersBinding>inflateInternal(inflater, R.layout.dialog_gmc4v2_parameters, null, false, component);
  }

  public static DialogGmc4v2ParametersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGmc4v2ParametersBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding by the dialog_gmc4v2_parameters layout id, and the result is
    // cast to this class.
    return (DialogGmc4v2ParametersBinding)bind(component, view, R.layout.dialog_gmc4v2_parameters);
  }
}
