/*
 * Declares the view fields of the settings screen and the factories that produce an instance for
 * R.layout.activity_settings. The layout holds check boxes, radio buttons, buttons, text labels,
 * two LinearLayouts, a CustomEditText and an included toolbar kept as its own ToolbarBinding. All
 * twenty-six references are set once, through the protected constructor, which a subclass calls
 * with views cast from its mapped array. The inflate overloads without a component add
 * DataBindingUtil.getDefaultComponent() and end in inflateInternal. bind wraps a tree that was
 * inflated elsewhere.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.common.customviews.CustomEditText;
import com.melreTia.main.R;

/**
 * Holder for activity_settings, written by hand as the data-binding compiler writes it.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnClockInTime;

  @NonNull
  public final Button btnClockOutTime;

  @NonNull
  public final CheckBox byPassDozeMode;

  @NonNull
  public final CheckBox enableNotification;

  @NonNull
  public final RadioButton gpsBaseLocation;

  @NonNull
  public final Button imageSaveButton;

  @NonNull
  public final LinearLayout llayRunOnlyInWorkingHours;

  @NonNull
  public final LinearLayout llaySetWellingtonTime;

  @NonNull
  public final RadioButton networkBaseLocation;

  @NonNull
  public final CheckBox runAsService;

  @NonNull
  public final CheckBox runContinuously;

  @NonNull
  public final CheckBox runForegroundMode;

  @NonNull
  public final CheckBox runOnlyInWorkingHours;

  /**
   * A project view from com.melreTia.common.customviews rather than a platform EditText; whatever
   * the subclass casts into this slot must be that class.
   */
  @NonNull
  public final CustomEditText serviceFrequency;

  @NonNull
  public final TextView serviceFrequencyLabel;

  @NonNull
  public final Button settingApply;

  @NonNull
  public final Button settingCancel;

  @NonNull
  public final CheckBox smartdeviceConnectionRetryEnable;

  /**
   * Held as a binding, so a subclass can register it as a contained binding and forward calls to
   * it, as the other screens with a toolbar do.
   */
  @NonNull
  public final ToolbarBinding toolBarLayout;

  @NonNull
  public final TextView txtClockIn;

  @NonNull
  public final TextView txtClockOut;

  @NonNull
  public final TextView txtSetWorkingHours;

  @NonNull
  public final TextView txtWellingtonTime;

  @NonNull
  public final CheckBox useNotificationSound;

  @NonNull
  public final CheckBox useNotificationVibration;

  @NonNull
  public final CheckBox wellingtonConnectionRetryEnable;

  /**
   * Parameters are sorted by field name, and a subclass must pass views in exactly this order.
   * Many share a type (ten CheckBox, five Button, five TextView), so two swapped arguments of the
   * same type would still compile and fill the wrong fields.
   */
  protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClockInTime,
      Button btnClockOutTime,
      CheckBox byPassDozeMode,
      CheckBox enableNotification,
      RadioButton gpsBaseLocation,
      Button imageSaveButton,
      LinearLayout llayRunOnlyInWorkingHours,
      LinearLayout llaySetWellingtonTime,
      RadioButton networkBaseLocation,
      CheckBox runAsService,
      CheckBox runContinuously,
      CheckBox runForegroundMode,
      CheckBox runOnlyInWorkingHours,
      CustomEditText serviceFrequency,
      TextView serviceFrequencyLabel,
      Button settingApply,
      Button settingCancel,
      CheckBox smartdeviceConnectionRetryEnable,
      ToolbarBinding toolBarLayout,
      TextView txtClockIn,
      TextView txtClockOut,
      TextView txtSetWorkingHours,
      TextView txtWellingtonTime,
      CheckBox useNotificationSound,
      CheckBox useNotificationVibration,
      CheckBox wellingtonConnectionRetryEnable) {
    // The base class is set up first; the final fields are then assigned once and never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClockInTime = btnClockInTime;
    this.btnClockOutTime = btnClockOutTime;
    this.byPassDozeMode = byPassDozeMode;
    this.enableNotification = enableNotification;
    this.gpsBaseLocation = gpsBaseLocation;
    this.imageSaveButton = imageSaveButton;
    this.llayRunOnlyInWorkingHours = llayRunOnlyInWorkingHours;
    this.llaySetWellingtonTime = llaySetWellingtonTime;
    this.networkBaseLocation = networkBaseLocation;
    this.runAsService = runAsService;
    this.runContinuously = runContinuously;
    this.runForegroundMode = runForegroundMode;
    this.runOnlyInWorkingHours = runOnlyInWorkingHours;
    this.serviceFrequency = serviceFrequency;
    this.serviceFrequencyLabel = serviceFrequencyLabel;
    this.settingApply = settingApply;
    this.settingCancel = settingCancel;
    this.smartdeviceConnectionRetryEnable = smartdeviceConnectionRetryEnable;
    this.toolBarLayout = toolBarLayout;
    this.txtClockIn = txtClockIn;
    this.txtClockOut = txtClockOut;
    this.txtSetWorkingHours = txtSetWorkingHours;
    this.txtWellingtonTime = txtWellingtonTime;
    this.useNotificationSound = useNotificationSound;
    this.useNotificationVibration = useNotificationVibration;
    this.wellingtonConnectionRetryEnable = wellingtonConnectionRetryEnable;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree is added to root; with false, root only lends its layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_settings and returns the binding made for it, cast to this
    // type.
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the tree comes back detached, with no parent layout parameters.
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, null, false, component);
  }

  public static ActivitySettingsBinding bind(@NonNull View view) {
    // For a tree that already exists; view is expected to be the root of activity_settings.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The component decides which binding is produced; the result is cast to
    // ActivitySettingsBinding.
    return (ActivitySettingsBinding)bind(component, view, R.layout.activity_settings);
  }
}
