/*
 * Shows BLETagModel event records in a ListView, one row per record, using an event_data_item
 * data-binding layout whose generic rows (temperature, humidity, ambient light, battery, door,
 * power and time rows) are relabelled and shown per record. getView reads the record type from the
 * model's ordinal, hides every row, and then a switch on the record type, with nested device-type
 * checks, picks which rows to show, which localized labels to use and which values to write.
 * Values come from the model's getters or from its event key-value map. Helper methods turn
 * numeric module type, activity and status codes from diagnostic records into text. Alarm records
 * without an error code get a clickable detail that opens a dialog listing alarm and status fields
 * for the row's device type. The adapter holds the caller's own list, and setList and clearList
 * change that list in place.
 */
package com.melreTia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.melreTia.common.EventAlarmChangeModel;
import com.melreTia.common.HeaderSection;
import com.melreTia.common.Item;
import com.melreTia.main.R;
import com.melreTia.main.databinding.EventDataItemBinding;
import com.melreTia.utils.TempUtils;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.RecordType;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.BLETagModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class FoundDeviceListAdapter extends BaseAdapter {

    private static final String TAG = "FoundDeviceListAdapter";
    /**
     * Used by TempUtils for temperature text and by the alarm detail dialog; the constructor casts
     * it to Activity, so it must be one.
     */
    private final Context context;
    /**
     * Taken from the Activity once in the constructor and reused for every newly inflated row.
     */
    private final LayoutInflater mInflater;
    /**
     * Package-private backing list. After construction it is the same object the caller passed in,
     * so the caller, setList and clearList all change one shared list.
     */
    ArrayList<BLETagModel> list;
    /**
     * Localization lookup from a singleton; each get call in this class pairs a key with an
     * English text.
     */
    private Language language = null;

    /**
     * The cast throws ClassCastException if mContext is not an Activity. The empty list created
     * first is replaced by mList two lines later, so the adapter keeps the caller's list rather
     * than a copy; a null mList makes getCount throw later.
     */
    public FoundDeviceListAdapter(ArrayList<BLETagModel> mList, Context mContext) {
        language = Language.getInstance();
        list = new ArrayList<>();
        mInflater = ((Activity) mContext).getLayoutInflater();
        list = mList;
        context = mContext;
    }

    @Override
    public int getCount() {
        // Reads the shared list each time, so after the caller or setList or clearList changes it,
        // the ListView sees the new size on its next layout.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // The ListView passes positions below getCount, and getView indexes the same list; an
        // index outside the list throws IndexOutOfBoundsException.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    /**
     * Restores the label text of every row label that some branch of getView overwrites. Recycled
     * rows keep whatever the previous item wrote. For example, a power monitor row sets the
     * battery label to Active Energy, and the next health event row relies on this reset to show
     * Battery Level again. Labels for the temperature, humidity, ambient light and door rows are
     * not reset here; each branch that shows one of those rows sets its label itself.
     */
    private void setLocalization(EventDataItemBinding binding) {
        binding.recordhealthy.setText(language.get("RecordType", "Record Type"));
        binding.txtBatteryLevelLabel.setText(language.get("BatteryLevel", "Battery Level") + ":");
        binding.txtTimeLabel.setText(language.get("Time", "Time") + ":");
        binding.txtActivePowerLabel.setText(language.get("ActivePower", "Active Power") + ":");
        binding.txtReactiveEnergyLabel.setText(language.get("ReactiveEnergy", "Reactive Energy") + ":");
        binding.txtReactivePowerLabel.setText(language.get("ReactivePower", "Reactive Power") + ":");
        binding.txtApparentEnergyLabel.setText(language.get("ApparentEnergy", "Apparent Energy") + ":");
        binding.txtApparentPowerLabel.setText(language.get("ApparentPower", "Apparent Power") + ":");
    }

    /**
     * Builds or refreshes one row. It reuses the binding stored in the recycled view, resets
     * labels and hides every row, then fills the row from the record type and device type. Any
     * branch that shows a row also sets its value, so nothing from an earlier item stays visible.
     * Parsing in the diagnostic branch can throw, and an exception here ends the layout pass.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;
        EventDataItemBinding binding;

        // A new view is inflated only when the ListView has none to recycle. The binding is stored
        // as the view's tag so later calls can reach its fields without another inflate or lookup.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(mInflater, R.layout.event_data_item, parent, false);
            rowView = binding.getRoot();
            rowView.setTag(binding);
        } else {
            // Works only because every view this adapter hands out carries its binding as the tag;
            // a view from anywhere else would fail this cast.
            binding = (EventDataItemBinding) convertView.getTag();
            rowView = convertView;
        }

        // Must run before the switch, because the branches below overwrite some of these labels
        // and the reset must not undo their text.
        setLocalization(binding);
        // All eleven rows start hidden because a recycled view keeps the visibility its previous
        // item left. Each branch then shows only the rows it fills.
        binding.temperatureRow.setVisibility(View.GONE);
        binding.humidityRow.setVisibility(View.GONE);
        binding.ambientLightRow.setVisibility(View.GONE);
        binding.batteryRow.setVisibility(View.GONE);
        binding.activePowerRow.setVisibility(View.GONE);
        binding.reactiveEnergyRow.setVisibility(View.GONE);
        binding.reactivePowerRow.setVisibility(View.GONE);
        binding.apparentEnergyRow.setVisibility(View.GONE);
        binding.apparentPowerRow.setVisibility(View.GONE);
        binding.switchStatusRow.setVisibility(View.GONE);
        binding.timeRow.setVisibility(View.GONE);
        BLETagModel item = list.get(position);
        // Event fields keyed by strings such as coolerTemperature or ErrorCode. A missing key
        // gives null from get, which later calls either show as is, pass to TempUtils, or reject
        // through Objects.requireNonNull.
        Map<String, String> eventValues = item.getEventKeyValue();
        Log.d(TAG, "getView: eventKeyValue => " + eventValues);
        // Stays empty for branches that never assign it, such as PING, DEFAULT, UNDEFINED,
        // COMMAND_EXECUTED, DEFAULT1, and ENVIRONMENT for device types outside its list. Those
        // rows show an empty record type.
        String recordType = "";
        binding.txtId.setText(language.get("Id", "Id") + ": " + item.getId());
        // The stored record type is an ordinal into RecordType. A value outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException, so the order of the enum
        // constants must match the stored numbers.
        RecordType type = RecordType.values()[item.getRecordType()];
        SmartDeviceType smartDeviceType = item.getSmartDeviceType();
        // With no device type, only the id is written; the record type, time and every other row
        // are left untouched, and the data rows stay hidden.
        if (smartDeviceType != null) {
            // Enabled here, then enabled or disabled again after the switch depending on whether
            // the record is an alarm or error event.
            binding.txtDoorValue.setEnabled(true);
            switch (type) {
                // Health events always show the door row, with the door status text from the
                // model. The device type then decides which readings fill the other rows, checked
                // in this order: the first list, then three single checks, then a fallback.
                case HELTHY_EVENT:
                    recordType = language.get("HealthEvent", "Health Event");
                    binding.switchStatusRow.setVisibility(View.VISIBLE);
                    binding.txtDoorLabel.setText(language.get("Door", "Door") + ":");
                    binding.txtDoorValue.setText(item.getDoorStatusText());
                    // For these device types, three temperatures from the event map go into reused
                    // rows: cooler in the temperature row, condenser in the humidity row and
                    // evaporator in the ambient light row. The humidity and ambient light labels
                    // are relabelled to match.
                    if (smartDeviceType == SmartDeviceType.ImberaCMD || smartDeviceType == SmartDeviceType.SollatekFFMB
                            || smartDeviceType == SmartDeviceType.SollatekFFM2BB
                            || smartDeviceType == SmartDeviceType.SollatekFFM4BB
                            || smartDeviceType == SmartDeviceType.SollatekFFX
                            || smartDeviceType == SmartDeviceType.SollatekFFXY
                            || smartDeviceType == SmartDeviceType.SollatekFFXV2
                            || smartDeviceType == SmartDeviceType.SollatekFFXYV2
                            || smartDeviceType == SmartDeviceType.SollatekGBR3
                            || smartDeviceType == SmartDeviceType.SollatekJEA
                            || smartDeviceType == SmartDeviceType.SollatekGMC4
                            || smartDeviceType == SmartDeviceType.SollatekGMC4V2) {
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.humidityRow.setVisibility(View.VISIBLE);
                        binding.ambientLightRow.setVisibility(View.VISIBLE);
                        // Keys are case-sensitive and differ between device families. Here they
                        // start lower-case, while the branches for other device types below use
                        // keys such as RegulationProbeTemp.
                        String coolertemperature = eventValues.get("coolerTemperature");
                        String evaporatortemperature = eventValues.get("evaporatorTemperature");
                        String condensertemperature = eventValues.get("condenserTemperature");
                        binding.txtTemperatureLabel.setText(language.get("CoolerTemperature", "Cooler Temperature:"));
                        binding.txtTemperatureValue.setText(TempUtils.getCelsiusAndFahrenheitTemp(context, coolertemperature, false));
                        binding.txtHumidityLabel.setText(language.get("CondenserTemperature", "Condenser Temperature") + ":");
                        binding.txtHumidityValue.setText(TempUtils.getCelsiusAndFahrenheitTemp(context, condensertemperature, false));
                        binding.txtAmbientLightLabel.setText(language.get("EvaporatorTemperature", "Evaporator Temperature") + ":");
                        binding.txtAmbientLightValue.setText(TempUtils.getCelsiusAndFahrenheitTemp(context, evaporatortemperature, false));
                    } else if (smartDeviceType == SmartDeviceType.SollatekGBR4) {
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.humidityRow.setVisibility(View.VISIBLE);
                        String probOneTemperature = eventValues.get("probOneTemperature");
                        String probTwoTemperature = eventValues.get("probTwoTemperature");
                        binding.txtTemperatureLabel.setText(language.get("Prob1Temperature", "Prob 1 Temperature") + ":");
                        binding.txtTemperatureValue.setText(TempUtils.getCelsiusAndFahrenheitTemp(context, probOneTemperature, false));
                        binding.txtHumidityLabel.setText(language.get("Prob2Temperature", "Prob 2 Temperature") + ":");
                        binding.txtHumidityValue.setText(TempUtils.getCelsiusAndFahrenheitTemp(context, probTwoTemperature, false));
                    } else if (smartDeviceType == SmartDeviceType.SollatekGBR1) {
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.humidityRow.setVisibility(View.VISIBLE);
                        String probOneTemperature = eventValues.get("RegulationProbeTemp");    //  Regulation Probe
                        String probTwoTemperature = eventValues.get("DefrostProbeTemp");    //  Defrost Probe
                        binding.txtTemperatureLabel.setText(language.get("CoolerInformation", "Cooler Information:"));
                        binding.txtTemperatureValue.setText(TempUtils.getCelsiusAndFahrenheitTemp(context, probOneTemperature, false));
                        binding.txtHumidityLabel.setText(language.get("EvaporatorTemperature", "Evaporator Temperature") + ":");
                        binding.txtHumidityValue.setText(TempUtils.getCelsiusAndFahrenheitTemp(context, probTwoTemperature, false));
                    } else if (smartDeviceType == SmartDeviceType.SollatekFDEx2_V2 || smartDeviceType == SmartDeviceType.SollatekFDEx3) {
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.humidityRow.setVisibility(View.VISIBLE);
                        String evaporatortemperature = eventValues.get("probOneTemperature");
                        String condensertemperature = eventValues.get("probTwoTemperature");
                        binding.txtTemperatureLabel.setText(language.get("CoolerTemperature", "Cooler Temperature:") + ":");
                        binding.txtTemperatureValue.setText(TempUtils.getCelsiusAndFahrenheitTemp(context, evaporatortemperature, false));
                        binding.txtHumidityLabel.setText(language.get("EvaporatorTemperature", "Evaporator Temperature") + ":");
                        binding.txtHumidityValue.setText(TempUtils.getCelsiusAndFahrenheitTemp(context, condensertemperature, false));
                    } else {
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.batteryRow.setVisibility(View.VISIBLE);
                        binding.txtTemperatureLabel.setText(language.get("Temperature", "Temperature") + ":");
                        binding.txtAmbientLightLabel.setText(language.get("AmbientLight", "Ambient Light") + ":");
                        // The float temperature is turned into a String with String.valueOf so it
                        // can go through the same TempUtils formatter that the map-based branches
                        // use.
                        binding.txtTemperatureValue.setText(TempUtils.getCelsiusAndFahrenheitTemp(context, String.valueOf(item.getTemperatureValue()), false));
                        // The raw light reading becomes one of four text bands, with cut-offs that
                        // depend on the device group. A type in none of the three groups gets no
                        // light row at all, and lightStatus stays unused.
                        float ambientLight = item.getAmbientlightValue();
                        String lightStatus = "";
                        // Camera group cut-offs. Example: a reading of 10 fails the first test (10
                        // > 23), passes 10 < 23 and 10 >= 6, and becomes Medium Light. A reading
                        // of 3 falls to the else branch and becomes No Light.
                        if (smartDeviceType == SmartDeviceType.SmartVisionV6R2 || smartDeviceType == SmartDeviceType.SmartVisionV7R1
                                || smartDeviceType == SmartDeviceType.PencilSmartVision || smartDeviceType == SmartDeviceType.SingleCam
                                || smartDeviceType == SmartDeviceType.IceCamVision || smartDeviceType == SmartDeviceType.IceCamAON) {
                            binding.ambientLightRow.setVisibility(View.VISIBLE);
                            if (ambientLight > 23.0f) {
                                lightStatus = language.get("FullLight", "Full Light");
                            } else if (ambientLight < 23.0f && ambientLight >= 6.0f) {
                                lightStatus = language.get("MediumLight", "Medium Light");
                            } else if (ambientLight < 6.0f && ambientLight >= 4.0f) {
                                lightStatus = language.get("LowLight", "Low Light");
                            } else {
                                lightStatus = language.get("NoLight", "No Light");
                            }
                            binding.txtAmbientLightValue.setText(lightStatus);
                        } else if (smartDeviceType == SmartDeviceType.SmartTagV2R1 || smartDeviceType == SmartDeviceType.SmartTagV3R3
                                || smartDeviceType == SmartDeviceType.SmartTagV3R1) {
                            binding.ambientLightRow.setVisibility(View.VISIBLE);
                            if (ambientLight > 450) {
                                lightStatus = language.get("FullLight", "Full Light");
                            } else if (ambientLight < 450 && ambientLight >= 30.0f) {
                                lightStatus = language.get("MediumLight", "Medium Light");
                            } else if (ambientLight < 30.0f && ambientLight >= 20.0f) {
                                lightStatus = language.get("LowLight", "Low Light");
                            } else {
                                lightStatus = language.get("NoLight", "No Light");
                            }
                            binding.txtAmbientLightValue.setText(lightStatus);
                        } else if (smartDeviceType == SmartDeviceType.SmartTag2G || smartDeviceType == SmartDeviceType.SmartTag3G
                                || smartDeviceType == SmartDeviceType.SmartTag4G || smartDeviceType == SmartDeviceType.SmartTag4GV2
                                || smartDeviceType == SmartDeviceType.SmartTagM4G || smartDeviceType == SmartDeviceType.SmartTagSwire
                                || smartDeviceType == SmartDeviceType.SmartTag5GS || smartDeviceType == SmartDeviceType.SmartTag5G
                                || smartDeviceType == SmartDeviceType.SmartTag3G_V3 || smartDeviceType == SmartDeviceType.SmartTag4G_V3
                                || smartDeviceType == SmartDeviceType.SmartTag4GS_V3 || smartDeviceType == SmartDeviceType.SmartTag5GS_V3
                                || smartDeviceType == SmartDeviceType.SmartTag5G_V3 || smartDeviceType == SmartDeviceType.SmartTagLoRa
                                || smartDeviceType == SmartDeviceType.TemperatureTracker || smartDeviceType == SmartDeviceType.DoitBeacon
                                || smartDeviceType == SmartDeviceType.SmartTagAON) {
                            binding.ambientLightRow.setVisibility(View.VISIBLE);
                            if (ambientLight > 161) {
                                lightStatus = language.get("FullLight", "Full Light");
                            } else if (ambientLight < 161 && ambientLight >= 100.0f) {
                                lightStatus = language.get("MediumLight", "Medium Light");
                            } else if (ambientLight < 100 && ambientLight >= 10.0f) {
                                lightStatus = language.get("LowLight", "Low Light");
                            } else {
                                lightStatus = language.get("NoLight", "No Light");
                            }
                            binding.txtAmbientLightValue.setText(lightStatus);
                        }
                        // Battery text uses one of two scales. The listed tag, beacon and camera
                        // types report a 0 to 100 value; every other type in this fallback uses a
                        // larger raw scale. A level matching no band leaves the text empty.
                        int batteryLevel = item.getBatteryLevel();
                        String level = "";
                        // Percentage-style bands. Example: 80 is Excellent, 60 is Good, 30 is Fair
                        // and 10 is Poor; a negative level matches no band and leaves level empty.
                        if (smartDeviceType == SmartDeviceType.SmartTag2G || smartDeviceType == SmartDeviceType.SmartTag3G
                                || smartDeviceType == SmartDeviceType.SmartTag4G || smartDeviceType == SmartDeviceType.SmartTag4GV2
                                || smartDeviceType == SmartDeviceType.SmartTagM4G || smartDeviceType == SmartDeviceType.SmartTagSwire
                                || smartDeviceType == SmartDeviceType.SmartTag5GS || smartDeviceType == SmartDeviceType.SmartTag5G
                                || smartDeviceType == SmartDeviceType.SmartTag3G_V3 || smartDeviceType == SmartDeviceType.SmartTag4G_V3
                                || smartDeviceType == SmartDeviceType.SmartTag4GS_V3 || smartDeviceType == SmartDeviceType.SmartTag5GS_V3
                                || smartDeviceType == SmartDeviceType.SmartTag5G_V3 || smartDeviceType == SmartDeviceType.SmartTagLoRa
                                || smartDeviceType == SmartDeviceType.TemperatureTracker || smartDeviceType == SmartDeviceType.DoitBeacon
                                || smartDeviceType == SmartDeviceType.SmartBeaconV1R1 || smartDeviceType == SmartDeviceType.SmartVisionV6R2
                                || smartDeviceType == SmartDeviceType.SmartVisionV7R1 || smartDeviceType == SmartDeviceType.PencilSmartVision
                                || smartDeviceType == SmartDeviceType.SingleCam || smartDeviceType == SmartDeviceType.IceCamVision
                                || smartDeviceType == SmartDeviceType.IceCamAON || smartDeviceType == SmartDeviceType.SmartTagAON) {
                            if (batteryLevel > 75) {
                                level = language.get("ExcellentHealth", "Excellent Health");
                            } else if (batteryLevel <= 75 && batteryLevel > 50) {
                                level = language.get("GoodHealth", "Good Health");
                            } else if (batteryLevel <= 50 && batteryLevel > 25) {
                                level = language.get("FairHealth", "Fair Health");
                            } else if (batteryLevel <= 25 && batteryLevel >= 0) {
                                level = language.get("PoorHealth", "Poor Health");
                            }
                        } else {
                            // Raw-scale bands for the remaining device types. Example: 200 passes
                            // 200 <= 203 and 200 > 195, so it is Good Health; 190 is Fair; 182 is
                            // Poor.
                            if (batteryLevel > 204) {
                                level = language.get("ExcellentHealth", "Excellent Health");
                            } else if (batteryLevel <= 203 && batteryLevel > 195) {
                                level = language.get("GoodHealth", "Good Health");
                            } else if (batteryLevel <= 194 && batteryLevel > 188) {
                                level = language.get("FairHealth", "Fair Health");
                            } else if (batteryLevel <= 186 && batteryLevel > 179) {
                                level = language.get("PoorHealth", "Poor Health");
                            }
                        }
                        binding.txtBatteryLevel.setText(level);
                        // The battery text is computed for this one device type, but its row is
                        // then hidden again, so only temperature stays visible in the fallback.
                        if (smartDeviceType == SmartDeviceType.SollatekGMC43) {
                            binding.batteryRow.setVisibility(View.GONE);
                        }
                    }
                    break;
                // These record types show only the id and time; recordType stays empty.
                case PING:
                    break;
                case DEFAULT:
                case UNDEFINED:
                    break;
                // Power events show a single reading in the temperature row. The humidity and
                // ambient light rows are hidden again here, although they are already hidden from
                // the reset above.
                case POWER_EVENT:
                    binding.temperatureRow.setVisibility(View.VISIBLE);
                    binding.humidityRow.setVisibility(View.GONE);
                    binding.ambientLightRow.setVisibility(View.GONE);
                    recordType = language.get("PowerEvent", "Power Event");
                    // One tracker type reports a reset reason code instead of a power status,
                    // taken from a different map key.
                    if (smartDeviceType == SmartDeviceType.SmartTrackAON4G) {
                        binding.txtTemperatureLabel.setText(language.get("ResetReasonCode", "Reset Reason Code"));
                        binding.txtTemperatureValue.setText(eventValues.get("ResetReasonCode"));
                    } else {
                        String powerStatus = eventValues.get("PowerStatus");
                        binding.txtTemperatureLabel.setText(language.get("PowerStatus", "Power Status"));
                        binding.txtTemperatureValue.setText(powerStatus);
                    }
                    break;
                // Door events reuse the temperature row for the movement start time and the
                // humidity row for the duration in seconds. The door row shows the DoorStatus
                // value from the event map, not the model's door text that health events use.
                case DOOR_EVENT:
                    binding.temperatureRow.setVisibility(View.VISIBLE);
                    binding.humidityRow.setVisibility(View.VISIBLE);
                    binding.switchStatusRow.setVisibility(View.VISIBLE);
                    recordType = language.get("DoorEvent", "Door Event");
                    String dooreventdoor = eventValues.get("DoorStatus");
                    binding.txtTemperatureLabel.setText(language.get("StartTimeMovement", "Start Time movement") + ":");
                    binding.txtHumidityLabel.setText(language.get("Duration", "Duration") + ":");
                    binding.txtDoorLabel.setText(language.get("Door", "Door") + ":");
                    binding.txtDoorValue.setText(dooreventdoor);
                    // For this tag and beacon group, the ambient light and battery rows are
                    // relabelled to carry the door-open and door-close temperatures from the event
                    // map.
                    if (smartDeviceType == SmartDeviceType.SmartTag2G || smartDeviceType == SmartDeviceType.SmartTag3G
                            || smartDeviceType == SmartDeviceType.SmartTag4G || smartDeviceType == SmartDeviceType.SmartTag4GV2
                            || smartDeviceType == SmartDeviceType.SmartTagM4G || smartDeviceType == SmartDeviceType.SmartTagSwire
                            || smartDeviceType == SmartDeviceType.SmartTag5GS || smartDeviceType == SmartDeviceType.SmartTag5G
                            || smartDeviceType == SmartDeviceType.SmartTag3G_V3 || smartDeviceType == SmartDeviceType.SmartTag4G_V3
                            || smartDeviceType == SmartDeviceType.SmartTag4GS_V3 || smartDeviceType == SmartDeviceType.SmartTag5GS_V3
                            || smartDeviceType == SmartDeviceType.SmartTag5G_V3 || smartDeviceType == SmartDeviceType.SmartTagLoRa
                            || smartDeviceType == SmartDeviceType.TemperatureTracker || smartDeviceType == SmartDeviceType.DoitBeacon
                            || smartDeviceType == SmartDeviceType.SmartTagAON) {
                        binding.ambientLightRow.setVisibility(View.VISIBLE);
                        binding.batteryRow.setVisibility(View.VISIBLE);
                        binding.txtAmbientLightLabel.setText(language.get("DoorOpenTemp", "Door Open Temp") + ":");
                        binding.txtBatteryLevelLabel.setText(language.get("DoorCloseTemp", "Door Close Temp") + ":");
                        binding.txtAmbientLightValue.setText(TempUtils.getCelsiusAndFahrenheitTemp(context, eventValues.get("DoorOpenTemp"), false));
                        binding.txtBatteryLevel.setText(TempUtils.getCelsiusAndFahrenheitTemp(context, eventValues.get("DoorCloseTemp"), false));
                    } else if (smartDeviceType == SmartDeviceType.SmartVisionV2R1 || smartDeviceType == SmartDeviceType.SmartVisionV5R1
                            || smartDeviceType == SmartDeviceType.SmartVisionV6R2 || smartDeviceType == SmartDeviceType.SmartVisionV7R1
                            || smartDeviceType == SmartDeviceType.PencilSmartVision || smartDeviceType == SmartDeviceType.SingleCam
                            || smartDeviceType == SmartDeviceType.IceCamVision || smartDeviceType == SmartDeviceType.IceCamAON) {
                        // The inner check narrows the outer list further. The row appears only
                        // when the error code text is non-empty, and getVisionErrorCodes must not
                        // return null because length is called on it directly.
                        if (SmartDeviceType.isSmartCameraVision(smartDeviceType)) {
                            String errorCodes = item.getVisionErrorCodes();
                            if (errorCodes.length() > 0) {
                                binding.activePowerRow.setVisibility(View.VISIBLE);
                                binding.txtActivePowerLabel.setText(language.get("VisionErrorCodes", "Vision Error Codes") + ":");
                                binding.txtActivePowerValue.setText(errorCodes);
                            }
                        }
                    }
                    // Both times must be non-null. The duration is the millisecond difference
                    // divided by 1000 with integer division, so it is truncated. Example: a start
                    // at 10 000 ms and an event at 105 500 ms give 95 500 / 1000 = 95.
                    binding.txtTemperatureValue.setText(Utils.getDateToString(item.getStartTime()));
                    binding.txtHumidityValue.setText(Long.toString((item.getEventTime().getTime() - item.getStartTime().getTime()) / 1000));
                    break;
                // Image events show the two angles in the temperature and humidity rows and the
                // image sequence number in the door row.
                case IMAGE_EVENT:
                    binding.temperatureRow.setVisibility(View.VISIBLE);
                    binding.humidityRow.setVisibility(View.VISIBLE);
                    binding.switchStatusRow.setVisibility(View.VISIBLE);
                    recordType = language.get("ImageEvent", "Image Event");
                    binding.txtTemperatureLabel.setText(language.get("Angle1", "Angle1") + ":");
                    binding.txtHumidityLabel.setText(language.get("Angle2", "Angle2") + ":");
                    binding.txtDoorLabel.setText(language.get("Sequence", "Sequence") + ":");
                    binding.txtTemperatureValue.setText(Float.toString(item.getAngle()));
                    binding.txtHumidityValue.setText(Float.toString(item.getAngle2()));
                    binding.txtDoorValue.setText(Long.toString(item.getImageSequence()));
                    // When the map has a non-empty CabinetType, it replaces the Angle2 text in the
                    // humidity row, so the second angle is no longer shown. The row is already
                    // visible, so the visibility call has no further effect.
                    if (!TextUtils.isEmpty(eventValues.get("CabinetType"))) {
                        binding.humidityRow.setVisibility(View.VISIBLE);
                        binding.txtHumidityLabel.setText(language.get("CabinetType", "Cabinet Type") + ":");
                        binding.txtHumidityValue.setText(eventValues.get("CabinetType"));
                    }
                    break;
                // All four GPS record variants share one layout: latitude in the temperature row
                // and longitude in the humidity row.
                case GPS_EVENT:
                case GPS_EVENT_ONE:
                case GPS_EVENT_TWO:
                case GPS_EVENT_THREE:
                    binding.temperatureRow.setVisibility(View.VISIBLE);
                    binding.humidityRow.setVisibility(View.VISIBLE);
                    recordType = language.get("GPSEvent", "GPS Event");
                    binding.txtTemperatureLabel.setText(language.get("Latitude", "Latitude") + ":");
                    binding.txtHumidityLabel.setText(language.get("Longitude", "Longitude") + ":");
                    binding.txtTemperatureValue.setText(Float.toString(item.getLatitude()));
                    binding.txtHumidityValue.setText(Float.toString(item.getLongitude()));
                    break;
                // The three magnet axes are spread over the temperature, humidity and ambient
                // light rows.
                case MAGNET_MOTION:
                    binding.temperatureRow.setVisibility(View.VISIBLE);
                    binding.humidityRow.setVisibility(View.VISIBLE);
                    binding.ambientLightRow.setVisibility(View.VISIBLE);
                    recordType = language.get("MagnetMotion", "Magnet Motion");
                    binding.txtTemperatureLabel.setText(language.get("MagnetX", "Magnet_X") + ":");
                    binding.txtHumidityLabel.setText(language.get("MagnetY", "Magnet_Y") + ":");
                    binding.txtAmbientLightLabel.setText(language.get("MagnetZ", "Magnet_Z") + ":");
                    binding.txtTemperatureValue.setText(Float.toString(item.getMagnetX()));
                    binding.txtHumidityValue.setText(Float.toString(item.getMagnetY()));
                    binding.txtAmbientLightValue.setText(Float.toString(item.getMagnetZ()));
                    break;
                // One record type covers both errors and alarms. A non-empty ErrorCode in the map
                // selects the error layout; otherwise the record is shown as an alarm whose detail
                // opens a dialog.
                case ALARM_ERROR_EVENT:
                    binding.temperatureRow.setVisibility(View.VISIBLE);
                    binding.humidityRow.setVisibility(View.VISIBLE);
                    binding.ambientLightRow.setVisibility(View.VISIBLE);
                    binding.batteryRow.setVisibility(View.GONE);
                    binding.activePowerRow.setVisibility(View.GONE);
                    binding.reactiveEnergyRow.setVisibility(View.GONE);
                    binding.reactivePowerRow.setVisibility(View.GONE);
                    binding.apparentEnergyRow.setVisibility(View.GONE);
                    binding.apparentPowerRow.setVisibility(View.GONE);
                    binding.switchStatusRow.setVisibility(View.GONE);
                    String errorcode = eventValues.get("ErrorCode");
                    if (!TextUtils.isEmpty(errorcode)) {
                        // The error layout shows the code, the last occurrence time and, in the
                        // battery row, the ErrorDetail text. The ambient light row is shown and
                        // then hidden again at the end of this block, so it ends up hidden.
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.humidityRow.setVisibility(View.VISIBLE);
                        binding.ambientLightRow.setVisibility(View.VISIBLE);
                        recordType = language.get("ErrorEvent", "Error Event");
                        String errortime = eventValues.get("LastErrorOccurTime");
                        binding.txtTemperatureLabel.setText(language.get("ErrorCode", "Error Code"));
                        binding.txtTemperatureValue.setText(errorcode);
                        binding.txtHumidityLabel.setText(language.get("LastErrorOccurTime", "Last Error Occur Time"));
                        binding.txtHumidityValue.setText(errortime);
                        binding.batteryRow.setVisibility(View.VISIBLE);
                        binding.txtBatteryLevelLabel.setText(language.get("ErrorMessage", "Error Message"));
                        binding.txtBatteryLevel.setText(eventValues.get("ErrorDetail"));
                        binding.ambientLightRow.setVisibility(View.GONE);
                    } else {
                        // The alarm layout leaves only the door row visible. It carries a See
                        // Details text, which after the switch is enabled and coloured red so it
                        // can be tapped.
                        recordType = language.get("AlarmEvent", "Alarm Event");
                        binding.temperatureRow.setVisibility(View.GONE);
                        binding.humidityRow.setVisibility(View.GONE);
                        binding.ambientLightRow.setVisibility(View.GONE);
                        binding.batteryRow.setVisibility(View.GONE);
                        binding.activePowerRow.setVisibility(View.GONE);
                        binding.reactiveEnergyRow.setVisibility(View.GONE);
                        binding.reactivePowerRow.setVisibility(View.GONE);
                        binding.apparentEnergyRow.setVisibility(View.GONE);
                        binding.apparentPowerRow.setVisibility(View.GONE);
                        binding.switchStatusRow.setVisibility(View.VISIBLE);
                        binding.txtDoorLabel.setText(language.get("Detail", "Detail"));
                        binding.txtDoorValue.setText(language.get("SeeDetails", "See Details"));
                        // The lambda captures this row's context, event map and device type.
                        // Because a recycled view keeps its listener, rows of other types rely on
                        // being disabled after the switch so the old listener is not fired by a
                        // tap.
                        binding.txtDoorValue.setOnClickListener(v -> {
                            showDialogForAlarmEvent(context, eventValues, smartDeviceType);
                        });
                    }
                    break;
                // Command records show no data rows, and recordType stays empty.
                case COMMAND_EXECUTED:
                    break;
                // Environment data is shown only for the listed controller types; any other device
                // type gets no rows and an empty record type.
                case ENVIRONMENT:
                    if (smartDeviceType == SmartDeviceType.ImberaCMD || smartDeviceType == SmartDeviceType.SollatekFFMB
                            || smartDeviceType == SmartDeviceType.SollatekFFM2BB
                            || smartDeviceType == SmartDeviceType.SollatekFFM4BB || smartDeviceType == SmartDeviceType.SollatekFDE
                            || smartDeviceType == SmartDeviceType.SollatekFDEx2_V2 || smartDeviceType == SmartDeviceType.SollatekFDEx3
                            || smartDeviceType == SmartDeviceType.SollatekGMC43
                            || smartDeviceType == SmartDeviceType.SollatekFFX
                            || smartDeviceType == SmartDeviceType.SollatekFFXY
                            || smartDeviceType == SmartDeviceType.SollatekFFXV2
                            || smartDeviceType == SmartDeviceType.SollatekFFXYV2
                            || smartDeviceType == SmartDeviceType.SollatekGBR3
                            || smartDeviceType == SmartDeviceType.SollatekJEA
                            || smartDeviceType == SmartDeviceType.SollatekGMC4
                            || smartDeviceType == SmartDeviceType.SollatekGMC4V2) {
                        recordType = language.get("Environment", "Environment");
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.humidityRow.setVisibility(View.VISIBLE);
                        String environmentTemperature = eventValues.get("environmentTemperature");
                        String coolerVoltage = eventValues.get("coolerVoltage");
                        binding.txtTemperatureLabel.setText(language.get("CoolerVoltage", "Cooler Voltage"));
                        // The voltage text from the map is shown with a V suffix and no unit
                        // conversion, while the environment temperature goes through TempUtils.
                        binding.txtTemperatureValue.setText(coolerVoltage + "V");
                        binding.txtHumidityLabel.setText(language.get("EnvironmentTemperature", "Environment Temperature"));
                        binding.txtHumidityValue.setText(TempUtils.getCelsiusAndFahrenheitTemp(context, environmentTemperature, false));
                    }
                    break;
                // Same start-time and duration layout as door events, with the duration computed
                // the same way, but the door text comes from the model instead of the event map.
                case MOTION_TIME:
                    binding.temperatureRow.setVisibility(View.VISIBLE);
                    binding.humidityRow.setVisibility(View.VISIBLE);
                    binding.switchStatusRow.setVisibility(View.VISIBLE);
                    recordType = language.get("MotionTime", "Motion Time");
                    binding.txtTemperatureLabel.setText(language.get("StartTimeMovement", "Start Time movement") + ":");
                    binding.txtHumidityLabel.setText(language.get("Duration", "Duration") + ":");
                    binding.txtDoorLabel.setText(language.get("Door", "Door") + ":");
                    binding.txtDoorValue.setText(item.getDoorStatusText());
                    binding.txtTemperatureValue.setText(Utils.getDateToString(item.getStartTime()));
                    binding.txtHumidityValue.setText(Long.toString((item.getEventTime().getTime() - item.getStartTime().getTime()) / 1000));
                    break;
                // Power monitor records fill every data row. The generic rows are relabelled: the
                // door row holds voltage, temperature holds current, humidity holds frequency,
                // ambient light holds power factor and battery holds active energy. The five power
                // rows keep the labels set in setLocalization.
                case POWER_MONITOR:
                    binding.temperatureRow.setVisibility(View.VISIBLE);
                    binding.humidityRow.setVisibility(View.VISIBLE);
                    binding.ambientLightRow.setVisibility(View.VISIBLE);
                    binding.batteryRow.setVisibility(View.VISIBLE);
                    binding.switchStatusRow.setVisibility(View.VISIBLE);
                    binding.activePowerRow.setVisibility(View.VISIBLE);
                    binding.reactiveEnergyRow.setVisibility(View.VISIBLE);
                    binding.reactivePowerRow.setVisibility(View.VISIBLE);
                    binding.apparentEnergyRow.setVisibility(View.VISIBLE);
                    binding.apparentPowerRow.setVisibility(View.VISIBLE);
                    recordType = language.get("PowerMonitor", "Power Monitor");
                    binding.txtDoorLabel.setText(language.get("Voltage", "Voltage") + ":");
                    binding.txtTemperatureLabel.setText(language.get("InstantCurrent", "Instant Current") + ":");
                    binding.txtHumidityLabel.setText(language.get("Frequency", "Frequency") + ":");
                    binding.txtAmbientLightLabel.setText(language.get("PowerFactor", "Power Factor") + ":");
                    binding.txtBatteryLevelLabel.setText(language.get("ActiveEnergy", "Active Energy") + ":");
                    binding.txtDoorValue.setText(Float.toString(item.getVoltage()));
                    binding.txtTemperatureValue.setText(Float.toString(item.getInstantCurrent()));
                    binding.txtHumidityValue.setText(Float.toString(item.getFrequency()));
                    binding.txtAmbientLightValue.setText(Float.toString(item.getPowerFactor()));
                    binding.txtBatteryLevel.setText(Float.toString(item.getActiveEnergy()));
                    binding.txtActivePowerValue.setText(Float.toString(item.getActivePower()));
                    binding.txtReactiveEnergyValue.setText(Float.toString(item.getReactivEnergy()));
                    binding.txtReactivePowerValue.setText(Float.toString(item.getReactivePower()));
                    binding.txtApparentEnergyValue.setText(Float.toString(item.getApparentEnergy()));
                    binding.txtApparentPowerValue.setText(Float.toString(item.getApparentPower()));
                    break;

                // One beacon type shows proximity data (device id and total time from the map).
                // Every other device type shows distance, angle and the magnet X value.
                case LINEAR_MOTION:
                    if (smartDeviceType == SmartDeviceType.DoitBeacon) {
                        recordType = language.get("ProximityEvent", "Proximity Event"); //Proximity Event
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.humidityRow.setVisibility(View.VISIBLE);
                        binding.txtTemperatureLabel.setText(language.get("DeviceId", "Device Id") + ":");
                        binding.txtHumidityLabel.setText(language.get("TotalTime", "Total Time") + ":");
                        binding.txtTemperatureValue.setText(eventValues.get("ProximityDeviceId"));
                        binding.txtHumidityValue.setText(eventValues.get("ProximityTotalTime"));
                    } else {
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.humidityRow.setVisibility(View.VISIBLE);
                        binding.ambientLightRow.setVisibility(View.VISIBLE);
                        recordType = language.get("DeviceDisconnected", "Linear Motion");
                        binding.txtTemperatureLabel.setText(language.get("Distance", "Distance") + ":");
                        binding.txtHumidityLabel.setText(language.get("Angle", "Angle") + ":");
                        binding.txtAmbientLightLabel.setText(language.get("MagnetX", "Magnet_X") + ":");
                        // Stays N/A when none of the checks below sets a unit, for example a
                        // negative most-significant byte.
                        String distanceUnit = "N/A";
                        if (item.getDistanceMsb() == 0) {
                            distanceUnit = "cm";
                        }
                        if (item.getDistanceMsb() == 1) {
                            distanceUnit = "m";
                        }
                        // For values above 1 the unit comes from the first two digits of
                        // Integer.toBinaryString, padded with leading zeros to eight digits. The
                        // two digits are then parsed as a decimal number.
                        // Example: 128 gives "10000000", then "10", then ten, so "ft". 192 gives
                        // "11000000", then eleven, which matches no check and keeps "N/A".
                        if (item.getDistanceMsb() > 1) {
                            // Further examples of the rule in the comment above: 64 gives
                            // "1000000", padded to "01000000", so 1 and metres; 5 gives
                            // "00000101", so 0 and centimetres.
                            int distanceUnitInt = Integer.parseInt(String.format("%8s", Integer.toBinaryString(item.getDistanceMsb())).replace(' ', '0').substring(0, 2));
                            if (distanceUnitInt == 0)   // 00
                                distanceUnit = "cm";
                            if (distanceUnitInt == 1)   // 01
                                distanceUnit = "m";
                            if (distanceUnitInt == 10)  // 10
                                distanceUnit = "ft";
                        }
                        // The least-significant byte is shown as the number and the unit from the
                        // most-significant byte is appended. Example: lsb 42 and msb 1 give "42
                        // m".
                        binding.txtTemperatureValue.setText(item.getDistanceLsb() + " " + distanceUnit);
                        binding.txtHumidityValue.setText(Float.toString(item.getAngle()));
                        binding.txtAmbientLightValue.setText(Float.toString(item.getMagnetX()));
                    }
                    break;
                // Diagnostic records pick a layout by device type. The branches below are tested
                // in order, so a type that matches an earlier branch never reaches a later one,
                // even if it would also match it.
                case DIAGONSTIC_EVENT:
                    recordType = language.get("Diagnostic", "Diagnostic");
                    //checking DeviceType and set data show/hide row
                    if (smartDeviceType == SmartDeviceType.SmartTagM4G) {
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.humidityRow.setVisibility(View.VISIBLE);
                        binding.txtTemperatureLabel.setText(language.get("ModuleType", "Module Type"));
                        binding.txtHumidityLabel.setText(language.get("MagCalibrationStatus", "Mag Calibration Status"));
                        binding.txtTemperatureValue.setText(eventValues.get("ModuleType"));
                        binding.txtHumidityValue.setText(eventValues.get("SmartTagMData"));
                    } else if (SmartDeviceType.isSmartHub(smartDeviceType)) {
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.humidityRow.setVisibility(View.VISIBLE);
                        binding.ambientLightRow.setVisibility(View.VISIBLE);
                        binding.txtDoorLabel.setText(language.get("ModuleType", "Module Type"));
                        binding.txtTemperatureLabel.setText(language.get("ModuleActivity", "Module Activity"));
                        binding.txtHumidityLabel.setText(language.get("ActivityStatus", "Activity Status"));
                        // ModuleType, ModuleActivity and ActivityStatus must all be present and
                        // numeric. A missing key throws NullPointerException from requireNonNull,
                        // and non-numeric text throws NumberFormatException; either one escapes
                        // getView.
                        int mt = Integer.parseInt(Objects.requireNonNull(eventValues.get("ModuleType")));
                        binding.txtDoorValue.setText(getModuleType(mt));
                        int mav = Integer.parseInt(Objects.requireNonNull(eventValues.get("ModuleActivity")));
                        binding.txtTemperatureValue.setText(getModuleActivity(mav));
                        int asv = Integer.parseInt(Objects.requireNonNull(eventValues.get("ActivityStatus")));
                        binding.txtHumidityValue.setText(getModule(mt, asv));
                    } else if (smartDeviceType == SmartDeviceType.IceCamAON) {
                        binding.switchStatusRow.setVisibility(View.VISIBLE);
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.txtDoorLabel.setText(language.get("ModuleActivity", "Module Activity"));
                        binding.txtTemperatureLabel.setText(language.get("ActivityStatus", "Activity Status"));
                        int mt = Integer.parseInt(Objects.requireNonNull(eventValues.get("ModuleType")));
                        int mav = Integer.parseInt(Objects.requireNonNull(eventValues.get("ModuleActivity")));
                        // With module type 16, activity 1 adds only RSSI, while activity 3 also
                        // adds RSRP, SINR and RSRQ in the humidity, ambient light and battery
                        // rows. The door label becomes the ModuleActivityText value from the map
                        // instead of a localized text.
                        if (mt == 16) {
                            if (mav == 1) {
                                binding.txtDoorLabel.setText(eventValues.get("ModuleActivityText"));
                                binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));
                                binding.temperatureRow.setVisibility(View.VISIBLE);
                                binding.txtTemperatureLabel.setText(language.get("RSSIData", "RSSI Data"));
                                binding.txtTemperatureValue.setText(eventValues.get("DiagnosticRSSIData"));
                            } else if (mav == 3) {
                                binding.txtDoorLabel.setText(eventValues.get("ModuleActivityText"));
                                binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));
                                binding.temperatureRow.setVisibility(View.VISIBLE);
                                binding.txtTemperatureLabel.setText(language.get("RSSIData", "RSSI Data"));
                                binding.txtTemperatureValue.setText(eventValues.get("DiagnosticRSSIData"));
                                binding.humidityRow.setVisibility(View.VISIBLE);
                                binding.txtHumidityLabel.setText(language.get("RSRPData", "RSRP Data"));
                                binding.txtHumidityValue.setText(eventValues.get("DiagnosticRSRPData"));
                                binding.ambientLightRow.setVisibility(View.VISIBLE);
                                binding.txtAmbientLightLabel.setText(language.get("SINRData", "SINR Data"));
                                binding.txtAmbientLightValue.setText(eventValues.get("DiagnosticSINRData"));
                                binding.batteryRow.setVisibility(View.VISIBLE);
                                binding.txtBatteryLevelLabel.setText(language.get("RSRQData", "RSRQ Data"));
                                binding.txtBatteryLevel.setText(eventValues.get("DiagnosticRSRQData"));
                            } else {
                                // Any other activity under module type 16 is decoded as text.
                                // Because mt is 16 here, the status is always shown as a plain
                                // number and the getModule path is not taken.
                                binding.txtDoorValue.setText(getModuleActivityTagAndVision(mt, mav));
                                int asv = Integer.parseInt(Objects.requireNonNull(eventValues.get("ActivityStatus")));
                                if (mt == 1) {
                                    binding.txtTemperatureValue.setText(getModule(mt, asv));
                                } else {
                                    binding.txtTemperatureValue.setText(String.valueOf(asv));
                                }
                            }
                        } else {
                            // Module types other than 16 follow the same decoding. Only module
                            // type 1 turns the status into GPRS text through getModule; other
                            // types show the raw status number.
                            binding.txtDoorValue.setText(getModuleActivityTagAndVision(mt, mav));
                            int asv = Integer.parseInt(Objects.requireNonNull(eventValues.get("ActivityStatus")));
                            if (mt == 1) {
                                binding.txtTemperatureValue.setText(getModule(mt, asv));
                            } else {
                                binding.txtTemperatureValue.setText(String.valueOf(asv));
                            }
                        }
                    } else if (SmartDeviceType.isSmartTag(smartDeviceType) || SmartDeviceType.isDoitBeacon(smartDeviceType)
                            || SmartDeviceType.isSmartCameraVision(smartDeviceType) || smartDeviceType == SmartDeviceType.TemperatureTracker) {
                        // Tags, beacons, cameras and the temperature tracker show the decoded
                        // activity text and the raw status number. ActivityStatus is parsed only
                        // to be printed again, but the parse still throws on non-numeric text.
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.humidityRow.setVisibility(View.VISIBLE);
                        binding.txtTemperatureLabel.setText(language.get("ModuleActivity", "Module Activity"));
                        binding.txtHumidityLabel.setText(language.get("ActivityStatus", "Activity Status"));
                        int mt = Integer.parseInt(Objects.requireNonNull(eventValues.get("ModuleType")));
                        int mav = Integer.parseInt(Objects.requireNonNull(eventValues.get("ModuleActivity")));
                        binding.txtTemperatureValue.setText(getModuleActivityTagAndVision(mt, mav));
                        int asv = Integer.parseInt(Objects.requireNonNull(eventValues.get("ActivityStatus")));
                        binding.txtHumidityValue.setText(String.valueOf(asv));
                    } else if (smartDeviceType == SmartDeviceType.SollatekFFM2BB ||
                            smartDeviceType == SmartDeviceType.SollatekFFM4BB || smartDeviceType == SmartDeviceType.SollatekFFX ||
                            smartDeviceType == SmartDeviceType.SollatekGMC4 || smartDeviceType == SmartDeviceType.SollatekFFXY
                            || smartDeviceType == SmartDeviceType.SollatekFFXV2 || smartDeviceType == SmartDeviceType.SollatekFFXYV2) {
                        // For these controller types the map already holds readable text: the
                        // activity text becomes the label and the module data becomes the value,
                        // so no parsing is done.
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.txtTemperatureLabel.setText(eventValues.get("DiagnosticModuleActivity"));
                        binding.txtTemperatureValue.setText(eventValues.get("DiagnosticModuleData"));
                    } else if (smartDeviceType == SmartDeviceType.SollatekFFMB || smartDeviceType == SmartDeviceType.SollatekGBR3 ||
                            smartDeviceType == SmartDeviceType.SollatekJEA || smartDeviceType == SmartDeviceType.SollatekGBR1 ||
                            smartDeviceType == SmartDeviceType.SollatekGBR4) {
                        // Only ModuleType is parsed, to choose the record type title: for example
                        // 4 gives Sollatek Diagnostic, 10 Run Hours, 8 Battery and 13 PIR, and any
                        // other number the plain Diagnostic title. The activity text and data from
                        // the map fill the temperature row.
                        int mt = Integer.parseInt(Objects.requireNonNull(eventValues.get("ModuleType")));
                        String moduleActivity = eventValues.get("ModuleActivity");
                        if (mt == 4) {
                            recordType = language.get("SollatekDiagnostic", "Sollatek Diagnostic");
                        } else if (mt == 10) {
                            recordType = language.get("RunHoursDiagnostic", "Run Hours Diagnostic");
                        } else if (mt == 8) {
                            recordType = language.get("BatteryDiagnostic", "Battery Diagnostic");
                        } else if (mt == 13) {
                            recordType = language.get("PIRDiagnostic", "PIR Diagnostic");
                        } else {
                            recordType = language.get("Diagnostic", "Diagnostic");
                        }
                        binding.temperatureRow.setVisibility(View.VISIBLE);
                        binding.txtTemperatureLabel.setText(moduleActivity);
                        binding.txtTemperatureValue.setText(eventValues.get("DiagnosticModuleData"));
                    } else if (smartDeviceType == SmartDeviceType.StockSensor) {
                        // The stock sensor shows only the measured distance from the map, in the
                        // door row.
                        binding.switchStatusRow.setVisibility(View.VISIBLE);
                        binding.txtDoorLabel.setText(language.get("DistanceMM", "Distance(mm)") + "");
                        binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleDistance"));
                    } else if (smartDeviceType == SmartDeviceType.SmartTagAON) {
                        // For this tag type the record type title is the raw ModuleType text from
                        // the map, or Utils.DIAGNOSTIC when that text is empty. A title of GPRS,
                        // compared without regard to case, gets a localized GPRS Status label; any
                        // other title uses the ModuleActivity text as the label.
                        binding.switchStatusRow.setVisibility(View.VISIBLE);
                        String moduleType = eventValues.get("ModuleType");
                        recordType = TextUtils.isEmpty(moduleType) ? Utils.DIAGNOSTIC : moduleType; // not language dependant
                        if ("GPRS".equalsIgnoreCase(recordType)) {
                            binding.txtDoorLabel.setText(language.get("GPRSStatus", "GPRS Status"));
                        } else {
                            binding.txtDoorLabel.setText(eventValues.get("ModuleActivity"));
                        }
                        binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));
                    } else if (smartDeviceType == SmartDeviceType.SollatekGMC4V2) {
                        // For the last controller type, the title is the ModuleTypeText from the
                        // map, falling back to Utils.DIAGNOSTIC. The module type number then
                        // chooses which map text labels the door row.
                        binding.switchStatusRow.setVisibility(View.VISIBLE);
                        recordType = eventValues.get("ModuleTypeText");
                        if (TextUtils.isEmpty(recordType)) {
                            recordType = Utils.DIAGNOSTIC;  // not language dependant
                        }

                        String moduleTypeStr = eventValues.get("ModuleType");
                        // A missing or empty entry counts as 0, which matches no module type below
                        // and leaves the door row without new text. Non-numeric text still throws
                        // NumberFormatException.
                        int moduleType = (moduleTypeStr != null && !TextUtils.isEmpty(moduleTypeStr)) ? Integer.parseInt(moduleTypeStr) : 0;

                        String activityStr = eventValues.get("ModuleActivityInteger");
                        int moduleActivity = (activityStr != null && !TextUtils.isEmpty(activityStr)) ? Integer.parseInt(activityStr) : 0;

                        // Every listed module type shows DiagnosticModuleData. Types 4 and 7 take
                        // their label from DiagnosticModuleActivity; the others use
                        // ModuleActivityText. Type 16 additionally depends on the activity number.
                        if (moduleType == 1) {
                            binding.txtDoorLabel.setText(eventValues.get("ModuleActivityText"));
                            binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));
                        } else if (moduleType == 2) {
                            binding.txtDoorLabel.setText(eventValues.get("ModuleActivityText"));
                            binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));
                        } else if (moduleType == 3) {
                            binding.txtDoorLabel.setText(eventValues.get("ModuleActivityText"));
                            binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));
                        } else if (moduleType == 4) {
                            binding.txtDoorLabel.setText(eventValues.get("DiagnosticModuleActivity"));
                            binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));
                        } else if (moduleType == 7) {
                            binding.txtDoorLabel.setText(eventValues.get("DiagnosticModuleActivity"));
                            binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));
                        } else if (moduleType == 13) {
                            binding.txtDoorLabel.setText(eventValues.get("ModuleActivityText"));
                            binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));
                        } else if (moduleType == 8) {
                            binding.txtDoorLabel.setText(eventValues.get("ModuleActivityText"));
                            binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));
                        } else if (moduleType == 9) {
                            binding.txtDoorLabel.setText(eventValues.get("ModuleActivityText"));
                            binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));
                        } else if (moduleType == 10) {
                            binding.txtDoorLabel.setText(eventValues.get("ModuleActivityText"));
                            binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));
                        } else if (moduleType == 15) {
                            binding.txtDoorLabel.setText(eventValues.get("ModuleActivityText"));
                            binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));
                        } else if (moduleType == 16) {
                            // Same radio layout as the camera branch above: activity 1 adds RSSI,
                            // activity 3 adds RSSI, RSRP, SINR and RSRQ, and any other activity
                            // under type 16 writes nothing.
                            if (moduleActivity == 1)
                            {
                                binding.txtDoorLabel.setText(eventValues.get("ModuleActivityText"));
                                binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));

                                binding.temperatureRow.setVisibility(View.VISIBLE);
                                binding.txtTemperatureLabel.setText(language.get("RSSIData", "RSSI Data"));

                                binding.txtTemperatureValue.setText(eventValues.get("DiagnosticRSSIData"));
                            }
                            else if (moduleActivity == 3)
                            {
                                binding.txtDoorLabel.setText(eventValues.get("ModuleActivityText"));
                                binding.txtDoorValue.setText(eventValues.get("DiagnosticModuleData"));

                                binding.temperatureRow.setVisibility(View.VISIBLE);
                                binding.txtTemperatureLabel.setText(language.get("RSSIData", "RSSI Data"));
                                binding.txtTemperatureValue.setText(eventValues.get("DiagnosticRSSIData"));

                                binding.humidityRow.setVisibility(View.VISIBLE);
                                binding.txtHumidityLabel.setText(language.get("RSRPData", "RSRP Data"));
                                binding.txtHumidityValue.setText(eventValues.get("DiagnosticRSRPData"));

                                binding.ambientLightRow.setVisibility(View.VISIBLE);
                                binding.txtAmbientLightLabel.setText(language.get("SINRData", "SINR Data"));
                                binding.txtAmbientLightValue.setText(eventValues.get("DiagnosticSINRData"));

                                binding.batteryRow.setVisibility(View.VISIBLE);
                                binding.txtBatteryLevelLabel.setText(language.get("RSRQData", "RSRQ Data"));
                                binding.txtBatteryLevel.setText(eventValues.get("DiagnosticRSRQData"));
                            }
                        }
                    }
                    break;
                // Movement events show start time and duration as the map's ready-made strings,
                // with no date formatting or subtraction as in door events.
                case MOVEMENT_EVENT:
                    binding.temperatureRow.setVisibility(View.VISIBLE);
                    binding.humidityRow.setVisibility(View.VISIBLE);
                    recordType = language.get("MovementEvent", "Movement Event");
                    binding.txtTemperatureLabel.setText(language.get("StartTimeMovement", "Start Time movement") + ":");
                    binding.txtHumidityLabel.setText(language.get("Duration", "Duration") + ":");
                    binding.txtTemperatureValue.setText(eventValues.get("MovementStartTime"));
                    binding.txtHumidityValue.setText(eventValues.get("DurationOfMovement"));
                    break;
                // DEFAULT1 also leaves the record type empty.
                case DEFAULT1:
                    break;
                default:
                    // Reached only by record types without a case of their own; these show the
                    // unknown-type text with only the id and time.
                    recordType = language.get("UnknownRecordType", "Unknown record type");
            }
            // Runs for every record type with a device type, so the time row is shown even for
            // record types whose case wrote nothing.
            binding.recordType.setText(recordType);
            binding.txtTimeValue.setText(Utils.getDateToString(item.getEventTime()));
            binding.timeRow.setVisibility(View.VISIBLE);
            // Alarm and error rows keep the door text enabled and red so the See Details text can
            // be tapped. Every other row disables it in a blue shade, which also stops a listener
            // left over from an earlier alarm row on a recycled view.
            if (type == RecordType.ALARM_ERROR_EVENT) {
                binding.txtDoorValue.setEnabled(true);
                // Clears only the underline bit by ANDing with its complement, leaving the other
                // paint flags as they were.
                binding.txtDoorValue.setPaintFlags(binding.txtDoorValue.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                binding.txtDoorValue.setTextColor(Color.parseColor("#FF0000"));
            } else {
                binding.txtDoorValue.setTextColor(Color.parseColor("#2C9DBE"));
                binding.txtDoorValue.setEnabled(false);
            }
        }
        return rowView;
    }

    /**
     * Hub module type number to text: 1 is GPRS and 2 is WiFi; any other number gives an empty
     * string.
     */
    private String getModuleType(int mt) {
        if (mt == 1) {
            return language.get("GPRS", "GPRS");
        } else if (mt == 2) {
            return language.get("WiFi", "WiFi");
        } else {
            return "";
        }
    }

    /**
     * Decodes a status code for two module types: 1 uses the GPRS table and 14 uses the WiFi
     * table. Other module types get a raw text; for example module type 5 with status 2 gives "MT
     * : 5 ASV : 2".
     */
    private String getModule(int mt, int asv) {
        String value;
        if (mt == 1) {
            value = getModuleGPRS(asv);
        } else if (mt == 14) {
            value = getModuleWifi(asv);
        } else {
            value = "MT : " + mt + " ASV : " + asv;
        }
        return value;
    }

    /**
     * Status codes 0 to 8 map to localized GPRS connection results; any other code gives an empty
     * string, so the row shows no status.
     */
    private String getModuleGPRS(int asv) {
        switch (asv) {
            case 0:
                return language.get("SuccessfulGPRSConnection", "Successful GPRS Connection");
            case 1:
                return language.get("NoResponseFromGPRSModule", "No Response from GPRS module");
            case 2:
                return language.get("SIMNotDetectedOrNotWorking", "SIM not detected or Not working");
            case 3:
                return language.get("FailInNetworkRegistration", "Fail in Network registration");
            case 4:
                return language.get("FailInGPRSCommunication", "Fail in GPRS communication");
            case 5:
                return language.get("FailInGettingLocalIP", "Fail in getting Local IP");
            case 6:
                return language.get("FailInURLConnection", "Fail in URL connection");
            case 7:
                return language.get("FailInDataGPRSDataSend", "Fail in Data GPRS data send");
            case 8:
                return language.get("BadCloudResponse", "Bad cloud response");
            default:
                return "";
        }
    }

    /**
     * WiFi status codes 0 to 8 map to localized texts, except 7, which returns an empty string
     * just like codes outside the table. Codes 4 to 6 reuse the same keys as the GPRS table.
     */
    private String getModuleWifi(int asv) {
        switch (asv) {
            case 0:
                return language.get("SuccessfulWifiConnection", "Successful Wifi Connection");
            case 1:
                return language.get("NoResponseFromWifiModule", "No Response from Wifi module");
            case 2:
                return language.get("CanNotFindTheTargetAP", "Can Not Find The Target AP");
            case 3:
                return language.get("WrongPassword", "Wrong Password");
            case 4:
                return language.get("FailInURLConnection", "Fail in URL connection");
            case 5:
                return language.get("FailInDataGPRSDataSend", "Fail in Data GPRS data send");
            case 6:
                return language.get("BadCloudResponse", "Bad cloud response");
            case 7:
                return "";
            case 8:
                return language.get("AccessPointNotConfigure", "Access Point not configure");
            default:
                return "";
        }
    }

    /**
     * A sparse code table for hub module activity: only the listed codes (1, 2, 3, 5, 6, 10, 11,
     * 16, 19, 24, 32, 53, 54) have text. Any other code gives an empty string, which
     * getModuleActivityTagAndVision treats as no match.
     */
    private String getModuleActivity(int mav) {
        String value;
        switch (mav) {
            case 1:     // HUB EVENT
                value = language.get("HubEventData", "HUB EVENT DATA");
                break;
            case 2:     // HUB Image data
                value = language.get("HubImageData", "HUB IMAGE DATA");
                break;
            case 3:
                value = language.get("SmartDeviceCommandListResponse", "Smart Device Command List Response");
                break;
            case 5:     // GET HUB MAC Registration
                value = language.get("GetHubMacSerialRegistration", "GET HUB MAC SERIAL(Registration)");
                break;
            case 6:     // GET Smart Devices Ping list
                value = language.get("SmartDevicePingList", "Smart Device PING LIST");
                break;
            case 10:    //   Cell id data
                value = language.get("CellIDData", "Cell ID Data");
                break;
            case 11:    //   SMART DEVICE REMOTE COMMAND LIST
                value = language.get("SmartDeviceRemoteCommandList", "Smart Device Remote Command List");
                break;
            case 16:    //   GET DFU INFO FROM CLOUD
                value = language.get("GetDFUInfoFromCloud", "GET DFU Info FROM CLOUD");
                break;
            case 19:    //    Smart Device Version info
                value = language.get("SmartDeviceVersionInfo", "Smart Device Version Info");
                break;
            case 24:    //  GET WhiteList info Smart Devices
                value = language.get("WhiteListInfoSmartDevices", "WhiteList info Smart Devices");
                break;
            case 32:    // WiFi/Cell location data
                value = language.get("WiFiCellLocationData", "WiFi/Cell LocationData");
                break;
            case 53:    // SSL Certificate info
                value = language.get("SSLCertificateInfo", "SSL Certificate Info");
                break;
            case 54:    // SSL Certificate Data
                value = language.get("SSLCertificateData", "SSL Certificate Data");
                break;
            default:
                value = "";
        }
        return value;
    }

    // Module Activity Tag and Vision
    private String getModuleActivityTagAndVision(int mt, int mav) {
        // Starts from a raw text and replaces it only when the pair is known. Module type 1 reuses
        // the hub activity table and keeps the raw text when that table returns empty: for example
        // 1 and 4 stay "MT : 1 MAV : 4". Module types 2, 3 and 8 share two codes, and type 9 has
        // six.
        String value = "MT : " + mt + " MAV : " + mav;
        if (mt == 1) {
            String mavValue = getModuleActivity(mav);
            if (!TextUtils.isEmpty(mavValue)) {
                value = mavValue;
            }
        } else if (mt == 2 || mt == 3) {
            if (mav == 1) {
                value = language.get("BatteryVoltage", "Battery Voltage");
            } else if (mav == 2) {
                value = language.get("ResetCounts", "Reset counts");
            }
        } else if (mt == 8) {
            if (mav == 1) {
                value = language.get("BatteryVoltage", "Battery Voltage");
            } else if (mav == 2) {
                value = language.get("ResetCounts", "Reset counts");
            }
        } else if (mt == 9) {
            // Activity codes outside 1 to 6 keep the raw "MT : 9 MAV : n" text, because the switch
            // has no default.
            switch (mav) {
                case 1:
                    value = language.get("ResetCounts", "Reset counts");
                    break;
                case 2:
                    value = language.get("ResetReason", "Reset Reason");
                    break;
                case 3:
                    value = language.get("MagCalibrationStatus", "Mag Calibration Status");
                    break;
                case 4:
                    value = language.get("StatusOfGPSOrWIFI", "Status of GPS or WIFI");
                    break;
                case 5:
                    value = language.get("BatteryDeadCondition", "Battery Dead Condition");
                    break;
                case 6:
                    value = language.get("ServiceMode", "Service Mode");
                    break;
            }
        }
        return value;
    }

    /**
     * Builds a modal list of alarm and status entries for one alarm event. The device type chooses
     * the set of map keys and section headers; a type in none of the four branches gets an empty
     * list. Missing keys give null values in the entries.
     */
    private void showDialogForAlarmEvent(Context context, Map<String, String> eventValues, SmartDeviceType smartDeviceType) {
        Dialog dialog = new Dialog(context);
        View view = View.inflate(context, R.layout.dialog_alarm_event_details, null);
        // The no-title feature has to be requested before setContentView, because Android refuses
        // window features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A local list for the dialog, separate from the adapter's field of the same name; it
        // holds section headers and label-value entries in display order.
        ArrayList<Item> list = new ArrayList<>();
        ListView alarmEventList = dialog.findViewById(R.id.alarmEventDataList);
        TextView backButton = (TextView) dialog.findViewById(R.id.txtBack);
        // The dialog has no title bar, so this text view is the way to close it.
        backButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // For this device type the first two section headers are localized, while the entry labels
        // are fixed English texts.
        if (smartDeviceType == SmartDeviceType.ImberaCMD) {
            list.add(new HeaderSection(language.get("EVENTCHANGE", "EVENT CHANGE")));
            list.add(new EventAlarmChangeModel("State Of Operation", eventValues.get("StateOfOperation")));
            list.add(new EventAlarmChangeModel("Buzzer", eventValues.get("Buzzer")));
            list.add(new EventAlarmChangeModel("De-icing", eventValues.get("Deicing")));
            list.add(new EventAlarmChangeModel("Fan", eventValues.get("Fan")));
            list.add(new EventAlarmChangeModel("Light", eventValues.get("Light")));
            list.add(new EventAlarmChangeModel("Compressor", eventValues.get("Compressor")));
            list.add(new EventAlarmChangeModel("State Lock", eventValues.get("StateLock")));
            list.add(new EventAlarmChangeModel("State Battery", eventValues.get("StateBattery")));
            list.add(new EventAlarmChangeModel("CD Fan", eventValues.get("CDFan")));

            list.add(new HeaderSection(language.get("ALARMCHANGE", "ALARM CHANGE")));
            list.add(new EventAlarmChangeModel("Circulation Condenser", eventValues.get("circulationCondenser")));
            list.add(new EventAlarmChangeModel("High Voltage", eventValues.get("highVoltage")));
            list.add(new EventAlarmChangeModel("Low Voltage", eventValues.get("lowVoltage")));
            list.add(new EventAlarmChangeModel("Temperature Outside Extreme", eventValues.get("temperatureOutsideExtreme")));
            list.add(new EventAlarmChangeModel("Fan Current", eventValues.get("fanCurrent")));
            list.add(new EventAlarmChangeModel("Alarm Door", eventValues.get("alarmDoor")));
            list.add(new EventAlarmChangeModel("Compressor Current", eventValues.get("compressorCurrent")));
            list.add(new EventAlarmChangeModel("Door Status", eventValues.get("doorStatus")));
            list.add(new EventAlarmChangeModel("Alarm Condenser", eventValues.get("alarmCondenser")));
            list.add(new EventAlarmChangeModel("Alarm Deficiency", eventValues.get("alarmDeficiency")));
            list.add(new EventAlarmChangeModel("Alarm Evaporator", eventValues.get("alarmEvaporator")));
            list.add(new EventAlarmChangeModel("Alarm Freezing", eventValues.get("alarmFreezing")));
            list.add(new EventAlarmChangeModel("Alarm Refrigerator", eventValues.get("alarmRefrigerator")));
            list.add(new EventAlarmChangeModel("Alarm Compressor", eventValues.get("alarmCompressor")));
            list.add(new EventAlarmChangeModel("Alarm Environment", eventValues.get("alarmEnvironment")));
            list.add(new EventAlarmChangeModel("Alarm Recharging", eventValues.get("alarmRecharging")));
            list.add(new EventAlarmChangeModel("Tc (Hot Temperature)", eventValues.get("tc_hot_temperature")));
            list.add(new EventAlarmChangeModel("Tb (Low Temperature)", eventValues.get("tb_low_temperature")));
            list.add(new EventAlarmChangeModel("T (High Temperature)", eventValues.get("t_high_temperature")));
            list.add(new EventAlarmChangeModel("Alarm Temperature De-icing", eventValues.get("alarmTemperature_decing")));
            list.add(new EventAlarmChangeModel("Alarm Battery Activates", eventValues.get("alarmBatteryActivate")));
            list.add(new EventAlarmChangeModel("Alarm Temperature Compressor", eventValues.get("alarmTemperatureCompressor")));
        } else if (smartDeviceType == SmartDeviceType.SollatekGBR4) {
            // This device type has two sections: alarm change bits and status change bits.
            list.add(new HeaderSection("Alarm Change Bit"));
            list.add(new EventAlarmChangeModel("Probe1 Status", eventValues.get("probe1Status")));
            list.add(new EventAlarmChangeModel("Probe2 Status", eventValues.get("probe2Status")));
            list.add(new EventAlarmChangeModel("Door Status", eventValues.get("doorStatus")));
            list.add(new EventAlarmChangeModel("Low Voltage", eventValues.get("lowVoltage")));
            list.add(new EventAlarmChangeModel("High Voltage", eventValues.get("highVoltage")));
            list.add(new EventAlarmChangeModel("Compressor running continuously for more than 24 hours", eventValues.get("compressorRunning")));
            list.add(new EventAlarmChangeModel("Temperature is below 0 Deg C", eventValues.get("tempBelowZero")));
            list.add(new EventAlarmChangeModel("Temperature is above 10 Deg C", eventValues.get("tempAboveTen")));
            list.add(new EventAlarmChangeModel("Eco mode", eventValues.get("ecoMode")));

            list.add(new HeaderSection("Status Change Bit"));
            list.add(new EventAlarmChangeModel("Compressor Status", eventValues.get("compressorStatus")));
            list.add(new EventAlarmChangeModel("Heater Status", eventValues.get("heaterStatus")));
            list.add(new EventAlarmChangeModel("Fan Status", eventValues.get("fanStatus")));
            list.add(new EventAlarmChangeModel("Light Status", eventValues.get("lightStatus")));
            list.add(new EventAlarmChangeModel("Operation Mode", eventValues.get("operationMode")));
        }
        // List for FFMB, GBR3, FFM2BB, FFM4BB, FFX, FFXY, FFXV2, FFXYV2, JEA, GMC4, GMC4V2
        else if (smartDeviceType == SmartDeviceType.SollatekFFMB || smartDeviceType == SmartDeviceType.SollatekGBR3 ||
                smartDeviceType == SmartDeviceType.SollatekFFM2BB || smartDeviceType == SmartDeviceType.SollatekFFM4BB
                || smartDeviceType == SmartDeviceType.SollatekFFX || smartDeviceType == SmartDeviceType.SollatekFFXY
                || smartDeviceType == SmartDeviceType.SollatekFFXV2 || smartDeviceType == SmartDeviceType.SollatekFFXYV2
                || smartDeviceType == SmartDeviceType.SollatekJEA || smartDeviceType == SmartDeviceType.SollatekGMC4
                || smartDeviceType == SmartDeviceType.SollatekGMC4V2) {
            // This group shares four sections: two alarm status blocks, operation status and relay
            // status. Keys here use an is-prefix naming style.
            list.add(new HeaderSection("Alarm Status 1"));
            list.add(new EventAlarmChangeModel("Regulation Probe Faulty", eventValues.get("isRegulationFaulty")));
            list.add(new EventAlarmChangeModel("Defrost Probe Faulty", eventValues.get("isDefrostFaulty")));
            list.add(new EventAlarmChangeModel("Condenser Probe Faulty", eventValues.get("isCondenserFaulty")));
            list.add(new EventAlarmChangeModel("Ambient Probe Faulty", eventValues.get("isAmbientFaulty")));
            list.add(new EventAlarmChangeModel("Door Status", eventValues.get("isDoorOpen")));
            list.add(new EventAlarmChangeModel("Door Alarm", eventValues.get("isDoorAlarm")));
            list.add(new EventAlarmChangeModel("Door Malfunction", eventValues.get("isDoorMalfunction")));
            list.add(new EventAlarmChangeModel("Refrigeration Faulty", eventValues.get("isRefrigerationFaulty")));

            list.add(new HeaderSection("Alarm Status 2"));
            list.add(new EventAlarmChangeModel("High Voltage", eventValues.get("isVoltageHigh")));
            list.add(new EventAlarmChangeModel("Low Voltage", eventValues.get("isVoltageLow")));
            list.add(new EventAlarmChangeModel("Defrost", eventValues.get("isDefrost")));
            list.add(new EventAlarmChangeModel("Condenser High Temperature", eventValues.get("isCondenserTempHigh")));
            list.add(new EventAlarmChangeModel("Condenser Low Temperature", eventValues.get("isCondenserTempLow")));
            list.add(new EventAlarmChangeModel("Power Cut", eventValues.get("isPowerCut")));
            list.add(new EventAlarmChangeModel("Moved/Tilted", eventValues.get("isMovedOrTilted")));
            list.add(new EventAlarmChangeModel("Cooler Disable", eventValues.get("isCoolerDisabled")));
            // One type gets a third alarm block between the second alarm block and the operation
            // status. It reads isCoolerDisabled again, so that value appears in two sections.
            if (smartDeviceType == SmartDeviceType.SollatekJEA) {
                list.add(new HeaderSection("Alarm Status 3"));
                list.add(new EventAlarmChangeModel("Cooler Disabled", eventValues.get("isCoolerDisabled")));
                list.add(new EventAlarmChangeModel("Remote Shutdown Mode", eventValues.get("isRemoteShutDown")));
            }

            list.add(new HeaderSection("Operation Status"));
            list.add(new EventAlarmChangeModel("Status 1", eventValues.get("operationStatusOne")));
            list.add(new EventAlarmChangeModel("Status 2", eventValues.get("operationStatusTwo")));
            list.add(new EventAlarmChangeModel("Status 3", eventValues.get("operationStatusThree")));

            list.add(new HeaderSection("Relay Status"));
            list.add(new EventAlarmChangeModel("Compressor Relay", eventValues.get("isCompressorIsOn")));
            list.add(new EventAlarmChangeModel("Evaporator Fan Relay", eventValues.get("isEvaporatorIsOn")));
            list.add(new EventAlarmChangeModel("Condenser Fan Relay", eventValues.get("isCondenserIsOn")));
            list.add(new EventAlarmChangeModel("Lights Relay", eventValues.get("isLightsIsOn")));
            list.add(new EventAlarmChangeModel("Heater Relay", eventValues.get("isHeaterIsOn")));
        } else if (smartDeviceType == SmartDeviceType.SollatekGBR1 || smartDeviceType == SmartDeviceType.SollatekFDE ||
                smartDeviceType == SmartDeviceType.SollatekGMC43 || smartDeviceType == SmartDeviceType.SollatekFDEx2_V2
                || smartDeviceType == SmartDeviceType.SollatekFDEx3) {
            // This group reads three alarm values under keys different from the group above and
            // has four status entries with no light status.
            list.add(new HeaderSection("Alarm Change Bit"));
            list.add(new EventAlarmChangeModel("Probe1 Status", eventValues.get("RegulationProbeFaulty")));
            list.add(new EventAlarmChangeModel("Probe2 Status", eventValues.get("DefrostProbeFaulty")));
            list.add(new EventAlarmChangeModel("Door Status", eventValues.get("GBR1AlarmDoorStatus")));

            list.add(new HeaderSection("Status Change Bit"));
            list.add(new EventAlarmChangeModel("Compressor Status", eventValues.get("compressorStatus")));
            list.add(new EventAlarmChangeModel("Heater Status", eventValues.get("heaterStatus")));
            list.add(new EventAlarmChangeModel("Fan Status", eventValues.get("fanStatus")));
            list.add(new EventAlarmChangeModel("Operation Mode", eventValues.get("operationMode")));
        }
        // EvenAlarmChangeAdapter receives the mixed list of headers and entries and renders them
        // in the dialog's list view.
        ListAdapter adapter = new EvenAlarmChangeAdapter(context, list);
        alarmEventList.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Appends to the shared list rather than replacing it, so calling it twice with the same data
     * duplicates the rows. It does not call notifyDataSetChanged, so the caller must do that for
     * the ListView to redraw.
     */
    public void setList(ArrayList<BLETagModel> mList) {
        list.addAll(mList);
    }

    /**
     * Empties the shared list in place, so the caller's list is emptied too. A null list is
     * skipped. Like setList, it does not notify the ListView.
     */
    public void clearList() {
        if (list != null)
            if (list.size() > 0)
                list.clear();
    }
}
