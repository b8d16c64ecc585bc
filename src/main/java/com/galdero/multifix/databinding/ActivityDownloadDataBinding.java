/*
 * Declares the download-data screen's views as final fields, plus two bindable Boolean flags that
 * a subclass turns into view updates. The static inflate and bind methods are the entry points.
 * They build or attach R.layout.activity_download_data through ViewDataBinding and return it typed
 * as this class. After that, the abstract setters are the only way shown to change the flags.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galdero.multifix.R;

/**
 * Base binding for R.layout.activity_download_data.
 */
public abstract class ActivityDownloadDataBinding extends ViewDataBinding {
  @NonNull
  public final Group downloadDataGroup;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Group scanSmartDeviceGroup;

  @NonNull
  public final ToolbarMultiFixBinding toolBarLayout;

  @NonNull
  public final AppCompatTextView txtCurrentProcess;

  @NonNull
  public final AppCompatTextView txtDataBeingDownloaded;

  @NonNull
  public final AppCompatTextView txtDataDownloadProgress;

  @NonNull
  public final AppCompatTextView txtDataDownloadStatus;

  @NonNull
  public final AppCompatTextView txtDeviceMacAddress;

  @NonNull
  public final AppCompatTextView txtDeviceStatus;

  @NonNull
  public final AppCompatTextView txtPleaseWait;

  /**
   * This field is null until setIsWindowDisabled runs, and the getter returns it as is, so readers
   * must handle null; the same holds for mIsLoading.
   */
  @Bindable
  protected Boolean mIsWindowDisabled;

  @Bindable
  protected Boolean mIsLoading;

  /**
   * Seven parameters share the AppCompatTextView type, so passing them in a different order still
   * compiles but binds the wrong views. Their order must match the assignments below.
   */
  protected ActivityDownloadDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group downloadDataGroup,
      Guideline guidelineEnd,
      Guideline guidelineStart,
      ProgressBar progressBar,
      Group scanSmartDeviceGroup,
      ToolbarMultiFixBinding toolBarLayout,
      AppCompatTextView txtCurrentProcess,
      AppCompatTextView txtDataBeingDownloaded,
      AppCompatTextView txtDataDownloadProgress,
      AppCompatTextView txtDataDownloadStatus,
      AppCompatTextView txtDeviceMacAddress,
      AppCompatTextView txtDeviceStatus,
      AppCompatTextView txtPleaseWait) {
    // The base class receives the component, the root and the count of observed local fields
    // before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadDataGroup = downloadDataGroup;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.progressBar = progressBar;
    this.scanSmartDeviceGroup = scanSmartDeviceGroup;
    this.toolBarLayout = toolBarLayout;
    this.txtCurrentProcess = txtCurrentProcess;
    this.txtDataBeingDownloaded = txtDataBeingDownloaded;
    this.txtDataDownloadProgress = txtDataDownloadProgress;
    this.txtDataDownloadStatus = txtDataDownloadStatus;
    this.txtDeviceMacAddress = txtDeviceMacAddress;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtPleaseWait = txtPleaseWait;
  }

  /**
   * The subclass stores the value, marks it dirty and schedules a rebind; the getter below just
   * reads the stored field.
   */
  public abstract void setIsWindowDisabled(@Nullable Boolean isWindowDisabled);

  @Nullable
  public Boolean getIsWindowDisabled() {
    return mIsWindowDisabled;
  }

  public abstract void setIsLoading(@Nullable Boolean isLoading);

  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  @NonNull
  public static ActivityDownloadDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default component, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDownloadDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which XML is inflated. When attachToRoot is false, root is used only
    // to supply layout parameters and the view is not added to it.
    return ViewDataBinding.<ActivityDownloadDataBinding>inflateInternal(inflater, R.layout.activity_download_data, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDownloadDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root element gets no parent-derived layout parameters and the
    // view is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDownloadDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDownloadDataBinding>inflateInternal(inflater, R.layout.activity_download_data, null, false, component);
  }

  @NonNull
  public static ActivityDownloadDataBinding bind(@NonNull View view) {
    // The view must be the root of an inflated activity_download_data layout; the base bind result
    // is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDownloadDataBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDownloadDataBinding)bind(component, view, R.layout.activity_download_data);
  }
}
