/*
 * Exposes a button and five text views from the store_list layout as public final fields, so
 * callers reach them without id lookups. A subclass maps the inflated tree and passes the six
 * views to the protected constructor, which just stores them. inflate builds a new tree from the
 * layout and bind wraps an existing one; variants without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class StoreListBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSetup;

  @NonNull
  public final TextView txtAssignedCount;

  @NonNull
  public final TextView txtStoreAddress;

  @NonNull
  public final TextView txtStoreCode;

  @NonNull
  public final TextView txtStoreName;

  @NonNull
  public final TextView txtTotalCoolers;

  /**
   * The five TextView parameters share a type, so a subclass must pass them in exactly this order.
   * A swap would compile and show each value in a different view.
   */
  protected StoreListBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnSetup, TextView txtAssignedCount, TextView txtStoreAddress, TextView txtStoreCode, TextView txtStoreName, TextView txtTotalCoolers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSetup = btnSetup;
    this.txtAssignedCount = txtAssignedCount;
    this.txtStoreAddress = txtStoreAddress;
    this.txtStoreCode = txtStoreCode;
    this.txtStoreName = txtStoreName;
    this.txtTotalCoolers = txtTotalCoolers;
  }

  @NonNull
  public static StoreListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and delegates, so the layout resource is named only in the
    // deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StoreListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StoreListBinding>inflateInternal(inflater, R.layout.store_list, root, attachToRoot, component);
  }

  @NonNull
  public static StoreListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StoreListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root is detached and must be added to a
    // container by the caller.
    return ViewDataBinding.<StoreListBinding>inflateInternal(inflater, R.layout.store_list, null, false, component);
  }

  public static StoreListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoreListBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already inflated view by this layout's id instead of inflating,
    // then casts the result to this type.
    return (StoreListBinding)bind(component, view, R.layout.store_list);
  }
}
