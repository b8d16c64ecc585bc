/*
 * Gives typed access to the activity_virtual_hub layout: a ListView, a RelativeLayout, a TextView
 * and the binding of an included toolbar layout. The toolbar is reached as a nested ToolbarBinding
 * rather than as a raw view. The inflate and bind overloads all route through ViewDataBinding,
 * which returns the concrete subclass, and the constructor stores the four references once.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class ActivityVirtualHubBinding extends ViewDataBinding {
  @NonNull
  public final ListView mainActivityHubList;

  @NonNull
  public final RelativeLayout relativeLayout1;

  /**
   * A nested binding, not a view. The toolbar's own views are reached through it, and its bindings
   * are run from this binding.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView virtualHubStatus;

  /**
   * Views arrive in alphabetical order of field name. ActivityVirtualHubBindingImpl passes 1 for
   * _localFieldCount so that it can watch the toolbar binding.
   */
  protected ActivityVirtualHubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView mainActivityHubList, RelativeLayout relativeLayout1, ToolbarBinding toolBarLayout,
      TextView virtualHubStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainActivityHubList = mainActivityHubList;
    this.relativeLayout1 = relativeLayout1;
    this.toolBarLayout = toolBarLayout;
    this.virtualHubStatus = virtualHubStatus;
  }

  @NonNull
  public static ActivityVirtualHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVirtualHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters. With a null root the view has
    // none.
    return ViewDataBinding.<ActivityVirtualHubBinding>inflateInternal(inflater, R.layout.activity_virtual_hub, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVirtualHubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVirtualHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach.
    return ViewDataBinding.<ActivityVirtualHubBinding>inflateInternal(inflater, R.layout.activity_virtual_hub, null, false, component);
  }

  @NonNull
  public static ActivityVirtualHubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVirtualHubBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated activity_virtual_hub, or the cast has no matching
    // binding to return.
    return (ActivityVirtualHubBinding)bind(component, view, R.layout.activity_virtual_hub);
  }
}
