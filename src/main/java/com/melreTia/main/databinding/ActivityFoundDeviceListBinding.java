/*
 * Exposes the single ListView of the activity_found_device_list layout as foundDeviceList, set
 * once by the constructor. inflate builds a new tree from that layout and bind wraps an existing
 * one. Overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * forms, which call ViewDataBinding.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class ActivityFoundDeviceListBinding extends ViewDataBinding {
  public final ListView foundDeviceList;

  /**
   * _localFieldCount sizes the base class's table of observed fields.
   */
  protected ActivityFoundDeviceListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView foundDeviceList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.foundDeviceList = foundDeviceList;
  }

  public static ActivityFoundDeviceListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFoundDeviceListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // If attachToRoot is true the tree is also added to root; otherwise root only shapes the
    // layout params.
    return ViewDataBinding.<ActivityFoundDeviceListBinding>inflateInternal(inflater, R.layout.activity_found_device_list, root, attachToRoot, component);
  }

  public static ActivityFoundDeviceListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFoundDeviceListBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<ActivityFoundDeviceListBinding>inflateInternal(inflater, R.layout.activity_found_device_list, null, false, component);
  }

  public static ActivityFoundDeviceListBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFoundDeviceListBinding bind(View view,
      Object component) {
    // Given the cast, this succeeds only when view is the root of a tree inflated from
    // activity_found_device_list.
    return (ActivityFoundDeviceListBinding)bind(component, view, R.layout.activity_found_device_list);
  }
}
