/*
 * Holds the typed view references of activity_home, the bindings of its toolbar and search panel
 * includes, and the bindable isLoading value. The static inflate and bind overloads resolve to
 * ViewDataBinding with this layout's id, after which the Impl subclass maps the views and calls
 * the protected constructor. The subclass implements setIsLoading, which stores into mIsLoading
 * and schedules a rebind; getIsLoading reads that same field back.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

/**
 * View handles for activity_home, with the included toolbar, search panel and the loading overlay
 * (shown while isLoading is true).
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {
  @NonNull
  public final EditText assetSerialTxt;

  /**
   * A Compose host view exposed like any other view; it comes from the mapped array and is not
   * created here.
   */
  @NonNull
  public final ComposeView cvDataNotFound;

  @NonNull
  public final ImageView imgConfigTab;

  @NonNull
  public final ImageView imgInstallationTab;

  @NonNull
  public final ImageView imgVhTab;

  @NonNull
  public final LinearLayout llayConfigTab;

  @NonNull
  public final LinearLayout llayMultiFixTab;

  @NonNull
  public final ListView messageList;

  /**
   * In the subclass's include table this container holds the search panel include, and it has no
   * entry in the id table.
   */
  @NonNull
  public final LinearLayout outletDownloadLayout;

  @NonNull
  public final RecyclerView outletListView;

  @NonNull
  public final ListView scandevicelistView;

  /**
   * This is the binding object of the included search panel, not a view. The subclass invalidates
   * it, passes the lifecycle owner on to it and runs its pending bindings together with its own.
   */
  @NonNull
  public final SearchPanelLayoutBinding searchPanelLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshscandeviceWidget;

  /**
   * The binding of the included toolbar, which the subclass handles the same way as the search
   * panel.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtAssestSerialLabel;

  @NonNull
  public final TextView txtConfigurationTab;

  @NonNull
  public final TextView txtInstallationTab;

  @NonNull
  public final TextView txtMultiFixTab;

  @NonNull
  public final TextView txtOutletDownloaded;

  @NonNull
  public final TextView txtSearchSmartDevice;

  @NonNull
  public final TextView txtServer;

  @NonNull
  public final TextView txtUpdatedStatus;

  @NonNull
  public final TextView txtUsername;

  @NonNull
  public final TextView txtVHTab;

  @NonNull
  public final LinearLayout vhSyncBottomLayout;

  @NonNull
  public final Button vhSyncNow;

  @NonNull
  public final ListView vhlistView;

  /**
   * Typed as a plain View, so callers must cast before using any widget-specific methods.
   */
  @NonNull
  public final View viewOutletDownloaded;

  @NonNull
  public final TextView virtualHubStatus;

  /**
   * The subclass fills these parameters positionally from its slot array and passes a local field
   * count of 3. Many neighbouring parameters share a type, such as the TextViews, so swapping two
   * of them compiles but wires the wrong views.
   */
  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText assetSerialTxt, ComposeView cvDataNotFound, ImageView imgConfigTab, ImageView imgInstallationTab, ImageView imgVhTab, LinearLayout llayConfigTab, LinearLayout llayMultiFixTab, ListView messageList, LinearLayout outletDownloadLayout, RecyclerView outletListView, ListView scandevicelistView, SearchPanelLayoutBinding searchPanelLayout, SwipeRefreshLayout swipeRefreshscandeviceWidget, ToolbarBinding toolBarLayout, TextView txtAssestSerialLabel, TextView txtConfigurationTab, TextView txtInstallationTab, TextView txtMultiFixTab, TextView txtOutletDownloaded, TextView txtSearchSmartDevice, TextView txtServer, TextView txtUpdatedStatus, TextView txtUsername, TextView txtVHTab, LinearLayout vhSyncBottomLayout, Button vhSyncNow, ListView vhlistView, View viewOutletDownloaded, TextView virtualHubStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetSerialTxt = assetSerialTxt;
    this.cvDataNotFound = cvDataNotFound;
    this.imgConfigTab = imgConfigTab;
    this.imgInstallationTab = imgInstallationTab;
    this.imgVhTab = imgVhTab;
    this.llayConfigTab = llayConfigTab;
    this.llayMultiFixTab = llayMultiFixTab;
    this.messageList = messageList;
    this.outletDownloadLayout = outletDownloadLayout;
    this.outletListView = outletListView;
    this.scandevicelistView = scandevicelistView;
    this.searchPanelLayout = searchPanelLayout;
    this.swipeRefreshscandeviceWidget = swipeRefreshscandeviceWidget;
    this.toolBarLayout = toolBarLayout;
    this.txtAssestSerialLabel = txtAssestSerialLabel;
    this.txtConfigurationTab = txtConfigurationTab;
    this.txtInstallationTab = txtInstallationTab;
    this.txtMultiFixTab = txtMultiFixTab;
    this.txtOutletDownloaded = txtOutletDownloaded;
    this.txtSearchSmartDevice = txtSearchSmartDevice;
    this.txtServer = txtServer;
    this.txtUpdatedStatus = txtUpdatedStatus;
    this.txtUsername = txtUsername;
    this.txtVHTab = txtVHTab;
    this.vhSyncBottomLayout = vhSyncBottomLayout;
    this.vhSyncNow = vhSyncNow;
    this.vhlistView = vhlistView;
    this.viewOutletDownloaded = viewOutletDownloaded;
    this.virtualHubStatus = virtualHubStatus;
  }

  @Bindable
  protected Boolean mIsLoading;

  /**
   * The subclass stores the value, marks it dirty and schedules a rebind; null is accepted and is
   * passed on unchanged.
   */
  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default data-binding component; the deprecated overload performs the actual
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and returns the view unattached.
    return ViewDataBinding.<ActivityHomeBinding>inflateInternal(inflater, R.layout.activity_home, null, false, component);
  }

  public static ActivityHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_home.
    return (ActivityHomeBinding)bind(component, view, R.layout.activity_home);
  }
}
