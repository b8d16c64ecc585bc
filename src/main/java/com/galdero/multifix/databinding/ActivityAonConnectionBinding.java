/*
 * Binds the activity_aon_connection layout: it holds one final reference for each view with an id,
 * plus two nested bindings for the toolbar and cooler-info includes, and two nullable Boolean
 * variables, isLoading and isWindowDisabled. Callers get an instance through the static inflate or
 * bind overloads, which resolve the layout resource and either the default or a supplied binding
 * component. Subclasses implement the two setters. The getters return only what the last setter
 * call stored, so they return null before any call. Callers should set the variables after inflate
 * or bind has returned the instance.
 */
package com.galdero.multifix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.galdero.multifix.R;

/**
 * Abstract, so every instance comes from inflateInternal or bind below. Those calls build the
 * concrete subclass that fills these fields from the inflated view tree.
 */
public abstract class ActivityAonConnectionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout apnLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Nested binding for an included layout rather than a plain View. Its own views and variables
   * are reached through it, and the subclass registers it as a contained binding.
   */
  @NonNull
  public final CoolerInfoLayoutBinding coolerInfoLayout;

  @NonNull
  public final LinearLayout defaultSerialCorrectLayout;

  @NonNull
  public final LinearLayout firmwareUpdateLayout;

  @NonNull
  public final LinearLayout gprsBatteryIntervalLayout;

  @NonNull
  public final LinearLayout gprsMainIntervalLayout;

  @NonNull
  public final AppCompatImageView imgApn;

  @NonNull
  public final AppCompatImageView imgConfigureEddystoneUID;

  @NonNull
  public final AppCompatImageView imgConfigureEddystoneURL;

  @NonNull
  public final AppCompatImageView imgDFU;

  @NonNull
  public final AppCompatImageView imgDefaultSerialCorrection;

  @NonNull
  public final AppCompatImageView imgDisableIbeaconFrame;

  @NonNull
  public final AppCompatImageView imgGPRSBatteryInterval;

  @NonNull
  public final AppCompatImageView imgGPRSMainInterval;

  @NonNull
  public final AppCompatImageView imgIbeaconMajorMinor;

  @NonNull
  public final AppCompatImageView imgIbeaconUUID;

  @NonNull
  public final AppCompatImageView imgMotionThreshold;

  @NonNull
  public final AppCompatImageView imgPowerSavingUpdateAdvtFrequency;

  @NonNull
  public final AppCompatImageView imgSetRTC;

  @NonNull
  public final AppCompatImageView imgUpdateAdvtFrequency;

  @NonNull
  public final AppCompatImageView imgUpdateGlobalTXPower;

  @NonNull
  public final AppCompatImageView imgUrl;

  @NonNull
  public final LinearLayout motionThresholdLayout;

  @NonNull
  public final LinearLayout powerSavingLayout;

  /**
   * Final like every other view field and set once in the constructor. Visibility changes go
   * through this reference, not through a later lookup.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Nested binding for the included toolbar layout. The subclass propagates invalidation,
   * pending-binding checks and the lifecycle owner into it.
   */
  @NonNull
  public final ToolbarMultiFixBinding toolBarLayout;

  @NonNull
  public final AppCompatTextView txtApn;

  @NonNull
  public final AppCompatTextView txtDefaultSerialCorrectionLabel;

  @NonNull
  public final AppCompatTextView txtDisableIbeaconLabel;

  @NonNull
  public final AppCompatTextView txtEddystoneUIDLabel;

  @NonNull
  public final AppCompatTextView txtEddystoneURLLabel;

  @NonNull
  public final AppCompatTextView txtFirmwareUpdateLabel;

  @NonNull
  public final AppCompatTextView txtGPRSBatteryInterval;

  @NonNull
  public final AppCompatTextView txtGPRSMainInterval;

  @NonNull
  public final AppCompatTextView txtGlobalTxLabel;

  @NonNull
  public final AppCompatTextView txtIbeaconMajorMinorLabel;

  @NonNull
  public final AppCompatTextView txtIbeaconUUIDLabel;

  @NonNull
  public final AppCompatTextView txtMessage;

  @NonNull
  public final AppCompatTextView txtMotionThreshold;

  @NonNull
  public final AppCompatTextView txtPowerSavingUpdateAdvtFrequency;

  @NonNull
  public final AppCompatTextView txtSetRtcLabel;

  @NonNull
  public final AppCompatTextView txtUpdateAdvtFrequency;

  @NonNull
  public final AppCompatTextView txtUrl;

  @NonNull
  public final LinearLayout urlLayout;

  /**
   * Null until setIsLoading runs. The subclass forwards this value into the included progress-bar
   * binding on the next binding pass.
   */
  @Nullable
  @Bindable
  protected Boolean mIsLoading;

  /**
   * Null until setIsWindowDisabled runs. It is forwarded along the same path as mIsLoading, but
   * under its own dirty bit, so one can change without re-pushing the other.
   */
  @Nullable
  @Bindable
  protected Boolean mIsWindowDisabled;

  /**
   * Every view argument is stored as passed, with no null check. The subclass is responsible for
   * the argument order, because two parameters of the same type swapped here would silently bind
   * the wrong views.
   */
  protected ActivityAonConnectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout apnLayout, AppBarLayout appBarLayout, CoolerInfoLayoutBinding coolerInfoLayout,
      LinearLayout defaultSerialCorrectLayout, LinearLayout firmwareUpdateLayout,
      LinearLayout gprsBatteryIntervalLayout, LinearLayout gprsMainIntervalLayout,
      AppCompatImageView imgApn, AppCompatImageView imgConfigureEddystoneUID,
      AppCompatImageView imgConfigureEddystoneURL, AppCompatImageView imgDFU,
      AppCompatImageView imgDefaultSerialCorrection, AppCompatImageView imgDisableIbeaconFrame,
      AppCompatImageView imgGPRSBatteryInterval, AppCompatImageView imgGPRSMainInterval,
      AppCompatImageView imgIbeaconMajorMinor, AppCompatImageView imgIbeaconUUID,
      AppCompatImageView imgMotionThreshold, AppCompatImageView imgPowerSavingUpdateAdvtFrequency,
      AppCompatImageView imgSetRTC, AppCompatImageView imgUpdateAdvtFrequency,
      AppCompatImageView imgUpdateGlobalTXPower, AppCompatImageView imgUrl,
      LinearLayout motionThresholdLayout, LinearLayout powerSavingLayout, ProgressBar progressBar,
      ToolbarMultiFixBinding toolBarLayout, AppCompatTextView txtApn,
      AppCompatTextView txtDefaultSerialCorrectionLabel, AppCompatTextView txtDisableIbeaconLabel,
      AppCompatTextView txtEddystoneUIDLabel, AppCompatTextView txtEddystoneURLLabel,
      AppCompatTextView txtFirmwareUpdateLabel, AppCompatTextView txtGPRSBatteryInterval,
      AppCompatTextView txtGPRSMainInterval, AppCompatTextView txtGlobalTxLabel,
      AppCompatTextView txtIbeaconMajorMinorLabel, AppCompatTextView txtIbeaconUUIDLabel,
      AppCompatTextView txtMessage, AppCompatTextView txtMotionThreshold,
      AppCompatTextView txtPowerSavingUpdateAdvtFrequency, AppCompatTextView txtSetRtcLabel,
      AppCompatTextView txtUpdateAdvtFrequency, AppCompatTextView txtUrl,
      LinearLayout urlLayout) {
    // The superclass constructor records the root view, the component and the number of observed
    // fields. In the subclass that count is 2, which matches the two field ids that onFieldChange
    // handles.
    super(_bindingComponent, _root, _localFieldCount);
    this.apnLayout = apnLayout;
    this.appBarLayout = appBarLayout;
    this.coolerInfoLayout = coolerInfoLayout;
    this.defaultSerialCorrectLayout = defaultSerialCorrectLayout;
    this.firmwareUpdateLayout = firmwareUpdateLayout;
    this.gprsBatteryIntervalLayout = gprsBatteryIntervalLayout;
    this.gprsMainIntervalLayout = gprsMainIntervalLayout;
    this.imgApn = imgApn;
    this.imgConfigureEddystoneUID = imgConfigureEddystoneUID;
    this.imgConfigureEddystoneURL = imgConfigureEddystoneURL;
    this.imgDFU = imgDFU;
    this.imgDefaultSerialCorrection = imgDefaultSerialCorrection;
    this.imgDisableIbeaconFrame = imgDisableIbeaconFrame;
    this.imgGPRSBatteryInterval = imgGPRSBatteryInterval;
    this.imgGPRSMainInterval = imgGPRSMainInterval;
    this.imgIbeaconMajorMinor = imgIbeaconMajorMinor;
    this.imgIbeaconUUID = imgIbeaconUUID;
    this.imgMotionThreshold = imgMotionThreshold;
    this.imgPowerSavingUpdateAdvtFrequency = imgPowerSavingUpdateAdvtFrequency;
    this.imgSetRTC = imgSetRTC;
    this.imgUpdateAdvtFrequency = imgUpdateAdvtFrequency;
    this.imgUpdateGlobalTXPower = imgUpdateGlobalTXPower;
    this.imgUrl = imgUrl;
    this.motionThresholdLayout = motionThresholdLayout;
    this.powerSavingLayout = powerSavingLayout;
    this.progressBar = progressBar;
    this.toolBarLayout = toolBarLayout;
    this.txtApn = txtApn;
    this.txtDefaultSerialCorrectionLabel = txtDefaultSerialCorrectionLabel;
    this.txtDisableIbeaconLabel = txtDisableIbeaconLabel;
    this.txtEddystoneUIDLabel = txtEddystoneUIDLabel;
    this.txtEddystoneURLLabel = txtEddystoneURLLabel;
    this.txtFirmwareUpdateLabel = txtFirmwareUpdateLabel;
    this.txtGPRSBatteryInterval = txtGPRSBatteryInterval;
    this.txtGPRSMainInterval = txtGPRSMainInterval;
    this.txtGlobalTxLabel = txtGlobalTxLabel;
    this.txtIbeaconMajorMinorLabel = txtIbeaconMajorMinorLabel;
    this.txtIbeaconUUIDLabel = txtIbeaconUUIDLabel;
    this.txtMessage = txtMessage;
    this.txtMotionThreshold = txtMotionThreshold;
    this.txtPowerSavingUpdateAdvtFrequency = txtPowerSavingUpdateAdvtFrequency;
    this.txtSetRtcLabel = txtSetRtcLabel;
    this.txtUpdateAdvtFrequency = txtUpdateAdvtFrequency;
    this.txtUrl = txtUrl;
    this.urlLayout = urlLayout;
  }

  /**
   * Returns the stored field directly and does not force a pending binding pass. A value set
   * moments ago is visible here even before the views update.
   */
  @Nullable
  public Boolean getIsLoading() {
    return mIsLoading;
  }

  @Nullable
  public Boolean getIsWindowDisabled() {
    return mIsWindowDisabled;
  }

  /**
   * The subclass implementation stores the value, marks a dirty bit, notifies property observers
   * and schedules a rebind. The view change is therefore deferred, not immediate.
   */
  public abstract void setIsLoading(@Nullable Boolean isLoading);

  public abstract void setIsWindowDisabled(@Nullable Boolean isWindowDisabled);

  @NonNull
  public static ActivityAonConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so callers without a custom component never pass
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAonConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater. With attachToRoot false, the root only
    // supplies layout parameters, and the caller must add the returned root view to a parent
    // itself.
    return ViewDataBinding.<ActivityAonConnectionBinding>inflateInternal(inflater, R.layout.activity_aon_connection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAonConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. This suits setContentView, where the activity
    // supplies the parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAonConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false explicitly, so the inflated root carries no parent layout parameters
    // until it is attached.
    return ViewDataBinding.<ActivityAonConnectionBinding>inflateInternal(inflater, R.layout.activity_aon_connection, null, false, component);
  }

  /**
   * Wraps an already inflated view instead of inflating a new one. The view must come from the
   * activity_aon_connection layout, because the lookup is keyed to that layout id.
   */
  public static ActivityAonConnectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAonConnectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The library bind call returns a general ViewDataBinding, which is narrowed here to this
    // type. The layout id passed in decides which concrete binding is built.
    return (ActivityAonConnectionBinding)bind(component, view, R.layout.activity_aon_connection);
  }
}
