/*
 * Holds direct references to every named view of the event_data_item layout, so a caller can fill
 * in one record without looking views up. These are three header text views, eleven LinearLayout
 * rows, and a label and value text view named after each row. The static inflate and bind methods
 * reach the base class only through the deprecated overloads, which supply
 * R.layout.event_data_item. The other overloads add DataBindingUtil's default component. The
 * concrete subclass finds the views and passes them to the protected constructor.
 */
package com.melreTia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melreTia.main.R;

public abstract class EventDataItemBinding extends ViewDataBinding {
  /**
   * Each field ending in Row is the LinearLayout with the matching row id; its label and value
   * text views are separate fields below.
   */
  @NonNull
  public final LinearLayout activePowerRow;

  @NonNull
  public final LinearLayout ambientLightRow;

  @NonNull
  public final LinearLayout apparentEnergyRow;

  @NonNull
  public final LinearLayout apparentPowerRow;

  @NonNull
  public final LinearLayout batteryRow;

  @NonNull
  public final LinearLayout humidityRow;

  @NonNull
  public final LinearLayout reactiveEnergyRow;

  @NonNull
  public final LinearLayout reactivePowerRow;

  /**
   * Header views; together with txtId they take slots 1 to 3 in the subclass, ahead of every row.
   */
  @NonNull
  public final TextView recordType;

  @NonNull
  public final TextView recordhealthy;

  @NonNull
  public final LinearLayout switchStatusRow;

  @NonNull
  public final LinearLayout temperatureRow;

  @NonNull
  public final LinearLayout timeRow;

  @NonNull
  public final TextView txtActivePowerLabel;

  @NonNull
  public final TextView txtActivePowerValue;

  @NonNull
  public final TextView txtAmbientLightLabel;

  @NonNull
  public final TextView txtAmbientLightValue;

  @NonNull
  public final TextView txtApparentEnergyLabel;

  @NonNull
  public final TextView txtApparentEnergyValue;

  @NonNull
  public final TextView txtApparentPowerLabel;

  @NonNull
  public final TextView txtApparentPowerValue;

  /**
   * The battery row's value view is txtBatteryLevel, and txtBatteryLevelLabel is its label; the
   * fields are listed in name order, which puts the label second.
   */
  @NonNull
  public final TextView txtBatteryLevel;

  @NonNull
  public final TextView txtBatteryLevelLabel;

  /**
   * The door label and value take slots 16 to 18 together with switchStatusRow in the subclass.
   */
  @NonNull
  public final TextView txtDoorLabel;

  @NonNull
  public final TextView txtDoorValue;

  @NonNull
  public final TextView txtHumidityLabel;

  @NonNull
  public final TextView txtHumidityValue;

  @NonNull
  public final TextView txtId;

  @NonNull
  public final TextView txtReactiveEnergyLabel;

  @NonNull
  public final TextView txtReactiveEnergyValue;

  @NonNull
  public final TextView txtReactivePowerLabel;

  @NonNull
  public final TextView txtReactivePowerValue;

  @NonNull
  public final TextView txtTemperatureLabel;

  @NonNull
  public final TextView txtTemperatureValue;

  @NonNull
  public final TextView txtTimeLabel;

  @NonNull
  public final TextView txtTimeValue;

  /**
   * Parameters follow the fields' case-sensitive name order, so recordType precedes recordhealthy,
   * not the layout order. A caller passing views positionally must match this order exactly.
   * Swapping two arguments of the same type still compiles but stores the wrong view in each
   * field.
   */
  protected EventDataItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout activePowerRow,
      LinearLayout ambientLightRow,
      LinearLayout apparentEnergyRow,
      LinearLayout apparentPowerRow,
      LinearLayout batteryRow,
      LinearLayout humidityRow,
      LinearLayout reactiveEnergyRow,
      LinearLayout reactivePowerRow,
      TextView recordType,
      TextView recordhealthy,
      LinearLayout switchStatusRow,
      LinearLayout temperatureRow,
      LinearLayout timeRow,
      TextView txtActivePowerLabel,
      TextView txtActivePowerValue,
      TextView txtAmbientLightLabel,
      TextView txtAmbientLightValue,
      TextView txtApparentEnergyLabel,
      TextView txtApparentEnergyValue,
      TextView txtApparentPowerLabel,
      TextView txtApparentPowerValue,
      TextView txtBatteryLevel,
      TextView txtBatteryLevelLabel,
      TextView txtDoorLabel,
      TextView txtDoorValue,
      TextView txtHumidityLabel,
      TextView txtHumidityValue,
      TextView txtId,
      TextView txtReactiveEnergyLabel,
      TextView txtReactiveEnergyValue,
      TextView txtReactivePowerLabel,
      TextView txtReactivePowerValue,
      TextView txtTemperatureLabel,
      TextView txtTemperatureValue,
      TextView txtTimeLabel,
      TextView txtTimeValue) {
    // The local field count is passed through unchanged; the subclass sends 0 because this layout
    // observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.activePowerRow = activePowerRow;
    this.ambientLightRow = ambientLightRow;
    this.apparentEnergyRow = apparentEnergyRow;
    this.apparentPowerRow = apparentPowerRow;
    this.batteryRow = batteryRow;
    this.humidityRow = humidityRow;
    this.reactiveEnergyRow = reactiveEnergyRow;
    this.reactivePowerRow = reactivePowerRow;
    this.recordType = recordType;
    this.recordhealthy = recordhealthy;
    this.switchStatusRow = switchStatusRow;
    this.temperatureRow = temperatureRow;
    this.timeRow = timeRow;
    this.txtActivePowerLabel = txtActivePowerLabel;
    this.txtActivePowerValue = txtActivePowerValue;
    this.txtAmbientLightLabel = txtAmbientLightLabel;
    this.txtAmbientLightValue = txtAmbientLightValue;
    this.txtApparentEnergyLabel = txtApparentEnergyLabel;
    this.txtApparentEnergyValue = txtApparentEnergyValue;
    this.txtApparentPowerLabel = txtApparentPowerLabel;
    this.txtApparentPowerValue = txtApparentPowerValue;
    this.txtBatteryLevel = txtBatteryLevel;
    this.txtBatteryLevelLabel = txtBatteryLevelLabel;
    this.txtDoorLabel = txtDoorLabel;
    this.txtDoorValue = txtDoorValue;
    this.txtHumidityLabel = txtHumidityLabel;
    this.txtHumidityValue = txtHumidityValue;
    this.txtId = txtId;
    this.txtReactiveEnergyLabel = txtReactiveEnergyLabel;
    this.txtReactiveEnergyValue = txtReactiveEnergyValue;
    this.txtReactivePowerLabel = txtReactivePowerLabel;
    this.txtReactivePowerValue = txtReactivePowerValue;
    this.txtTemperatureLabel = txtTemperatureLabel;
    this.txtTemperatureValue = txtTemperatureValue;
    this.txtTimeLabel = txtTimeLabel;
    this.txtTimeValue = txtTimeValue;
  }

  /**
   * With attachToRoot false the root ViewGroup only supplies layout parameters, and the caller
   * adds the returned root view later.
   */
  @NonNull
  public static EventDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EventDataItemBinding>inflateInternal(inflater, R.layout.event_data_item, root, attachToRoot, component);
  }

  @NonNull
  public static EventDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the root's layout parameters are not resolved
    // against any parent.
    return ViewDataBinding.<EventDataItemBinding>inflateInternal(inflater, R.layout.event_data_item, null, false, component);
  }

  public static EventDataItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EventDataItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from event_data_item, whose layout id is passed so the
    // matching binding class is created.
    return (EventDataItemBinding)bind(component, view, R.layout.event_data_item);
  }
}
