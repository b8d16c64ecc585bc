/*
 * Exposes the three text views of an item layout as final public fields, so code that fills the
 * item can set their text directly. Instances come from a subclass that maps the inflated tree and
 * passes the views to the protected constructor. The static inflate overloads build a new tree and
 * the bind overloads wrap an existing one; overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class SollatekEmdParameterItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtSollatekEmdCount;

  @NonNull
  public final TextView txtSollatekEmdParameter;

  @NonNull
  public final TextView txtSollatekEmdParameterValue;

  /**
   * All three parameters are TextViews, so only their position tells them apart; the subclass
   * supplies slots 1, 2 and 3 in that order.
   */
  protected SollatekEmdParameterItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtSollatekEmdCount,
      TextView txtSollatekEmdParameter,
      TextView txtSollatekEmdParameterValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtSollatekEmdCount = txtSollatekEmdCount;
    this.txtSollatekEmdParameter = txtSollatekEmdParameter;
    this.txtSollatekEmdParameterValue = txtSollatekEmdParameterValue;
  }

  @NonNull
  public static SollatekEmdParameterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload below with the default component, keeping one place that
    // names the layout resource.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SollatekEmdParameterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SollatekEmdParameterItemLayoutBinding>inflateInternal(inflater, R.layout.sollatek_emd_parameter_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SollatekEmdParameterItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SollatekEmdParameterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a container.
    return ViewDataBinding.<SollatekEmdParameterItemLayoutBinding>inflateInternal(inflater, R.layout.sollatek_emd_parameter_item_layout, null, false, component);
  }

  public static SollatekEmdParameterItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SollatekEmdParameterItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view, choosing the binding class by this layout's id, then casts
    // the result to this type.
    return (SollatekEmdParameterItemLayoutBinding)bind(component, view, R.layout.sollatek_emd_parameter_item_layout);
  }
}
