/*
 * Exposes typed fields for the dashboard_activity layout: its buttons, its layouts, the message
 * ListView, and two nested bindings, ToolbarBinding and ActivityPreferencesViewBinding, for
 * included layouts. Every inflate overload reaches inflateInternal with
 * R.layout.dashboard_activity, and bind casts the binding held by an existing root view. The
 * overloads without a component use DataBindingUtil.getDefaultComponent(). The concrete subclass
 * supplies the views and keeps the nested bindings in step with this one.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class DashboardActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button bluetoothConnectDisconnectButton;

  @NonNull
  public final Button btnMainLogs;

  /**
   * This holds the binding of an included layout, not a view. Its own fields reach the views
   * inside the include, whose root sits inside deviceDetailsLayout.
   */
  @NonNull
  public final ActivityPreferencesViewBinding detailLayout;

  @NonNull
  public final RelativeLayout deviceDetailsLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout mainActivityMessage;

  @NonNull
  public final ListView messageList;

  @NonNull
  public final Button saveDeviceSettings;

  /**
   * Also a nested binding, for the toolbar include that sits directly under the root layout.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  /**
   * _localFieldCount is the number of observed slots the base class reserves. The subclass passes
   * 2, one for each nested binding.
   */
  protected DashboardActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bluetoothConnectDisconnectButton, Button btnMainLogs,
      ActivityPreferencesViewBinding detailLayout, RelativeLayout deviceDetailsLayout,
      LinearLayout footerLayout, LinearLayout mainActivityMessage, ListView messageList,
      Button saveDeviceSettings, ToolbarBinding toolBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bluetoothConnectDisconnectButton = bluetoothConnectDisconnectButton;
    this.btnMainLogs = btnMainLogs;
    this.detailLayout = detailLayout;
    this.deviceDetailsLayout = deviceDetailsLayout;
    this.footerLayout = footerLayout;
    this.mainActivityMessage = mainActivityMessage;
    this.messageList = messageList;
    this.saveDeviceSettings = saveDeviceSettings;
    this.toolBarLayout = toolBarLayout;
  }

  @NonNull
  public static DashboardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, the usual way to create this binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the tree is not added to
    // it.
    return ViewDataBinding.<DashboardActivityBinding>inflateInternal(inflater, R.layout.dashboard_activity, root, attachToRoot, component);
  }

  @NonNull
  public static DashboardActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DashboardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the tree is inflated detached.
    return ViewDataBinding.<DashboardActivityBinding>inflateInternal(inflater, R.layout.dashboard_activity, null, false, component);
  }

  public static DashboardActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DashboardActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a dashboard_activity layout.
    return (DashboardActivityBinding)bind(component, view, R.layout.dashboard_activity);
  }
}
