/*
 * Holds typed references to the nine views of the setup_smarttrack layout and provides static
 * factories to get an instance, either by inflating R.layout.setup_smarttrack or by wrapping a
 * view tree that already exists. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin. That twin hands the layout id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind. A concrete subclass built along that
 * path fills every public field once through the protected constructor, and the fields never
 * change after that.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.common.customviews.CustomEditText;
import com.melreTia.main.R;

public abstract class SetupSmarttrackBinding extends ViewDataBinding {
  @NonNull
  public final CustomEditText currentRoomTemp;

  @NonNull
  public final TextView currentRoomTempLable;

  @NonNull
  public final TableLayout dateLayer;

  @NonNull
  public final CheckBox manualReadCurrentSensorData;

  @NonNull
  public final CustomEditText smartDevicePrefix;

  @NonNull
  public final TextView smartDevicePrefixLable;

  @NonNull
  public final CustomEditText startingSerial;

  @NonNull
  public final TextView startingSerialLabel;

  @NonNull
  public final ListView stepMessagesList;

  /**
   * Only stores the view references a subclass passes in. Three parameters are CustomEditText and
   * three are TextView, so swapping two of them would still compile but would wire the wrong view
   * to a field. Callers must keep this parameter order.
   */
  protected SetupSmarttrackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomEditText currentRoomTemp, TextView currentRoomTempLable, TableLayout dateLayer,
      CheckBox manualReadCurrentSensorData, CustomEditText smartDevicePrefix,
      TextView smartDevicePrefixLable, CustomEditText startingSerial, TextView startingSerialLabel,
      ListView stepMessagesList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentRoomTemp = currentRoomTemp;
    this.currentRoomTempLable = currentRoomTempLable;
    this.dateLayer = dateLayer;
    this.manualReadCurrentSensorData = manualReadCurrentSensorData;
    this.smartDevicePrefix = smartDevicePrefix;
    this.smartDevicePrefixLable = smartDevicePrefixLable;
    this.startingSerial = startingSerial;
    this.startingSerialLabel = startingSerialLabel;
    this.stepMessagesList = stepMessagesList;
  }

  /**
   * Follows LayoutInflater rules: with attachToRoot true the new tree is added to root; with
   * false, root only supplies layout parameters and may be null.
   */
  @NonNull
  public static SetupSmarttrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SetupSmarttrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SetupSmarttrackBinding>inflateInternal(inflater, R.layout.setup_smarttrack, root, attachToRoot, component);
  }

  @NonNull
  public static SetupSmarttrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SetupSmarttrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated tree stays detached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<SetupSmarttrackBinding>inflateInternal(inflater, R.layout.setup_smarttrack, null, false, component);
  }

  @NonNull
  public static SetupSmarttrackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SetupSmarttrackBinding bind(@NonNull View view, @Nullable Object component) {
    // Unlike inflate, this creates no views: it matches an already-inflated view against the
    // setup_smarttrack layout id and casts the result to this type.
    return (SetupSmarttrackBinding)bind(component, view, R.layout.setup_smarttrack);
  }
}
