/*
 * Decodes one binary event record, read through a BinaryReader, into a BLETagModel. The byte
 * layout is chosen from the record type packed into the first byte and from the SmartDeviceType of
 * the sending device. parse reads a fixed header, then switches on the record type. Each branch
 * either fills local values that become model fields, or writes readable entries into a per-call
 * string map through addEventKeyValue and the bit-decoding helpers; that map is then attached to
 * the model. The power-monitor readings live in instance fields that persist between calls, so one
 * instance should not run overlapping parse calls.
 */
package com.zendeto.androidlelibrary.reader;

import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.ble.SmartDeviceType;
import com.zendeto.androidlelibrary.config.CabinetType;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.RecordType;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.model.BLETagModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class DataParserV2 implements IDataParser {

    private static final String TAG = "DataParserV2";

    /**
     * Replaced by a new HashMap at the start of every parse, so a map already handed to an earlier
     * model is not changed by later records. It is null until the first parse, which is why
     * addEventKeyValue checks it. A repeated key overwrites the earlier value, so within one
     * record the last write for a key decides what the model shows.
     */
    private Map<String, String> eventKeyValue;

    /**
     * Power-monitor readings, filled by the POWER_MONITOR branch one group per phase value. parse
     * never resets them, so every model built by this instance carries the latest value seen for
     * each group, even for records of other types. All are stored raw; instantCurrent and
     * powerFactor are scaled only when copied onto the model.
     */
    private float voltage = 0;
    private float instantCurrent = 0;
    private float frequency = 0;
    private float powerFactor = 0;
    private float activePower = 0;
    private float reactivePower = 0;
    private float apparentPower = 0;
    private long activeEnergy = 0;
    private long reactiveEnergy = 0;
    private long apparentEnergy = 0;

    /**
     * Assembles an unsigned 32-bit value from exactly four little-endian bytes. Any other length,
     * or null, throws IllegalArgumentException, which parse catches in whichever try block
     * surrounds the call.
     */
    public static long toUInt(byte[] bytes) {
        if (bytes == null || bytes.length != 4) {
            throw new IllegalArgumentException("!= 4 bytes");
        }
        // Each byte is widened to long and masked with 0xFFL so a negative byte such as 0xFF adds
        // 255 rather than sign-extending to -1. Example: bytes {0x78, 0x56, 0x34, 0x12} give
        // 0x12345678 = 305419896, and four 0xFF bytes give 4294967295, which still fits the
        // positive long range.
        return (0xFFL & (long) bytes[3]) << 24 |
                (0xFFL & (long) bytes[2]) << 16 |
                (0xFFL & (long) bytes[1]) << 8 |
                (0xFFL & (long) bytes[0]);
    }

    /**
     * Reads a header of event byte, sequence word, four-byte little-endian event time and
     * three-byte device id, then the type-specific payload. Returns null when the event byte is
     * 0xFF, a default empty BLETagModel when the header or an unguarded payload read throws, and
     * otherwise a model filled from the locals, the power fields and the key/value map. The reader
     * is closed on the null path and after a successful payload read.
     */
    @Override
    public BLETagModel parse(SmartDeviceType smartDeviceType, final BinaryReader reader) {
        // Locals start at zero so record types that never read them still produce defined zeros on
        // the model; for example, a GPS record leaves temperature, humidity and battery level at
        // 0.
        float temperatureValue = 0, angle = 0, latitudeValue = 0, longitudeValue = 0, humidityValue = 0, angle2 = 0;
        int recordType, sequenceNo, ambientLight = 0, batteryLevel = 0;
        boolean doorStatus;
        RecordType eventType;
        long eventTime = 0, startTime = 0;

        long deviceId = 0, imageSequence = 0;
        String visionErrorCodes = "";
        BLETagModel bleTagModel = null;
        // Any exception escaping this block, from a header read, an enum index or a payload read
        // outside the inner try blocks, ends in the catch below that returns an empty model.
        try {
            // A fresh map per call keeps entries from the previous record out of this one and
            // leaves the map already given to the previous model unchanged.
            eventKeyValue = new HashMap<>();
            // The header is consumed before the 0xFF check below, so even a record that turns out
            // to be empty advances the reader past its header bytes.
            byte eventByte = (byte) reader.read();
            sequenceNo = reader.readWord();
            eventTime = toUInt(reader.readByteArray(4));
            // The byte from read() is weighted by 65536, placing it above the word. Example: word
            // 0x1234 and byte 0x05 give 0x051234 = 332340. The 65536L literal makes the product a
            // long.
            deviceId = reader.readWord() + reader.read() * 65536L;
            // The event byte packs several fields: bits 0–3 hold the record type, bit 4 the door
            // status, bits 5–6 the cabinet type, and bits 6–7 a sub-type used by POWER_MONITOR and
            // ALARM_ERROR_EVENT. Example: 0x93 gives record type 3, door bit set, cabinet type 0,
            // and bit 7 set.
            recordType = (eventByte & 0xf);
            doorStatus = BinaryReader.isBitSet(eventByte, 4);
            int cabinetType = (eventByte & 0x60) >> 5;
            // The mask is needed because the byte is signed: 0xFF cast to byte is -1, and only
            // eventByte & 0xff equals 255. Such a record yields null rather than a model, so
            // callers must handle a null return.
            if ((eventByte & 0xff) == 255) {
                try {
                    reader.close();
                } catch (Exception exception) {
                    MyBugfender.Log.e(TAG, exception);
                }
                return null;
            }
            // The low nibble indexes RecordType by ordinal, so values 0–15 are possible. A value
            // beyond the enum's length throws ArrayIndexOutOfBoundsException, which the outer
            // catch turns into an empty model.
            eventType = RecordType.values()[recordType];
            Log.d(TAG, "getView: event Id => " + sequenceNo + " Event Type => " + eventType.name());
            addEventKeyValue("recordType", eventType.name());
            // Each case must read exactly the bytes its device and sub-type send, because the
            // reader is shared and nothing re-synchronises it. No case reads after its own
            // payload, so a short read only affects this record.
            switch (eventType) {
                case HELTHY_EVENT:
                    // The listed controllers report probe temperatures as map entries. Every other
                    // device fills the temperature, humidity, ambient light and battery fields of
                    // the model instead. Within the list, GBR4, FDE, FDEx2_V2 and FDEx3 are left
                    // out of the inner check and take the two-probe layout.
                    if (smartDeviceType == SmartDeviceType.SollatekFFMB ||
                            smartDeviceType == SmartDeviceType.SollatekFFM2BB ||
                            smartDeviceType == SmartDeviceType.SollatekFFM4BB ||
                            smartDeviceType == SmartDeviceType.SollatekFFX ||
                            smartDeviceType == SmartDeviceType.SollatekFFXY ||
                            smartDeviceType == SmartDeviceType.SollatekFFXV2 ||
                            smartDeviceType == SmartDeviceType.SollatekFFXYV2 ||
                            smartDeviceType == SmartDeviceType.SollatekGBR4 ||
                            smartDeviceType == SmartDeviceType.SollatekGBR3 ||
                            smartDeviceType == SmartDeviceType.SollatekJEA ||
                            smartDeviceType == SmartDeviceType.SollatekGBR1 ||
                            smartDeviceType == SmartDeviceType.SollatekFDE ||
                            smartDeviceType == SmartDeviceType.SollatekFDEx2_V2 ||
                            smartDeviceType == SmartDeviceType.SollatekFDEx3 ||
                            smartDeviceType == SmartDeviceType.SollatekGMC4 ||
                            smartDeviceType == SmartDeviceType.SollatekGMC4V2 ||
                            smartDeviceType == SmartDeviceType.ImberaCMD)
                    {
                        if (smartDeviceType == SmartDeviceType.ImberaCMD ||
                                smartDeviceType == SmartDeviceType.SollatekFFMB ||
                                smartDeviceType == SmartDeviceType.SollatekFFM2BB ||
                                smartDeviceType == SmartDeviceType.SollatekFFM4BB ||
                                smartDeviceType == SmartDeviceType.SollatekFFX ||
                                smartDeviceType == SmartDeviceType.SollatekFFXY ||
                                smartDeviceType == SmartDeviceType.SollatekFFXV2 ||
                                smartDeviceType == SmartDeviceType.SollatekFFXYV2 ||
                                smartDeviceType == SmartDeviceType.SollatekGBR3 ||
                                smartDeviceType == SmartDeviceType.SollatekJEA ||
                                smartDeviceType == SmartDeviceType.SollatekGBR1 ||
                                smartDeviceType == SmartDeviceType.SollatekGMC4 ||
                                smartDeviceType == SmartDeviceType.SollatekGMC4V2) {

                            // Three signed words in tenths of a degree, read in the order cooler,
                            // evaporator, condenser. Dividing the float by 10 turns a raw 45 into
                            // "4.5" and a raw -35 into "-3.5".
                            float coolerTemperatureValue = reader.readTwoByteShort();
                            float evaporatorTemperaureValue = reader.readTwoByteShort();
                            float condenserTemperatureValue = reader.readTwoByteShort();

                            // Each device family marks an absent probe with its own raw value.
                            // ImberaCMD uses -460, the Sollatek list below uses -500, and GBR1
                            // uses 600 of either sign; any such value is reported as "N/A" instead
                            // of a temperature.
                            if (smartDeviceType == SmartDeviceType.ImberaCMD) {
                                if (coolerTemperatureValue != -460) {
                                    addEventKeyValue("coolerTemperature", String.valueOf(coolerTemperatureValue / 10));
                                } else {
                                    addEventKeyValue("coolerTemperature", "N/A");
                                }

                                if (evaporatorTemperaureValue != -460) {
                                    addEventKeyValue("evaporatorTemperature", String.valueOf(evaporatorTemperaureValue / 10));
                                } else {
                                    addEventKeyValue("evaporatorTemperature", "N/A");
                                }

                                if (condenserTemperatureValue != -460) {
                                    addEventKeyValue("condenserTemperature", String.valueOf(condenserTemperatureValue / 10));
                                } else {
                                    addEventKeyValue("condenserTemperature", "N/A");
                                }

                            } else if (smartDeviceType == SmartDeviceType.SollatekFFMB ||
                                    smartDeviceType == SmartDeviceType.SollatekGBR3 ||
                                    smartDeviceType == SmartDeviceType.SollatekFFM2BB ||
                                    smartDeviceType == SmartDeviceType.SollatekFFM4BB ||
                                    smartDeviceType == SmartDeviceType.SollatekFFX ||
                                    smartDeviceType == SmartDeviceType.SollatekFFXY ||
                                    smartDeviceType == SmartDeviceType.SollatekFFXV2 ||
                                    smartDeviceType == SmartDeviceType.SollatekFFXYV2 ||
                                    smartDeviceType == SmartDeviceType.SollatekJEA ||
                                    smartDeviceType == SmartDeviceType.SollatekGMC4 ||
                                    smartDeviceType == SmartDeviceType.SollatekGMC4V2) {

                                if (coolerTemperatureValue != -500) {
                                    addEventKeyValue("coolerTemperature", String.valueOf(coolerTemperatureValue / 10));
                                } else {
                                    addEventKeyValue("coolerTemperature", "N/A");
                                }

                                if (evaporatorTemperaureValue != -500) {
                                    addEventKeyValue("evaporatorTemperature", String.valueOf(evaporatorTemperaureValue / 10));
                                } else {
                                    addEventKeyValue("evaporatorTemperature", "N/A");
                                }

                                if (condenserTemperatureValue != -500) {
                                    addEventKeyValue("condenserTemperature", String.valueOf(condenserTemperatureValue / 10));
                                } else {
                                    addEventKeyValue("condenserTemperature", "N/A");
                                }

                            } else if (smartDeviceType == SmartDeviceType.SollatekGBR1) {

                                // GBR1 uses the first two words under different key names and
                                // compares absolute values, so both 600 and -600 mean "N/A". The
                                // condenser word has already been read, which keeps the reader
                                // aligned, but produces no key for this device.
                                if (Math.abs(coolerTemperatureValue) == 600) {
                                    addEventKeyValue("RegulationProbeTemp", "N/A");
                                } else {
                                    addEventKeyValue("RegulationProbeTemp", String.valueOf(coolerTemperatureValue / 10));
                                }

                                if (Math.abs(evaporatorTemperaureValue) == 600) {
                                    addEventKeyValue("DefrostProbeTemp", "N/A");
                                } else {
                                    addEventKeyValue("DefrostProbeTemp", String.valueOf(evaporatorTemperaureValue / 10));
                                }
                            }

                        } else {

                            // Two-probe layout for the GBR4 and FDE devices: two signed words in
                            // tenths of a degree, with -400 standing for "N/A". Example: raw 52
                            // gives "5.2".
                            float probOneTemperatureValue = reader.readTwoByteShort();
                            float probTwoTemperatureValue = reader.readTwoByteShort();

                            if (probOneTemperatureValue != -400) {
                                addEventKeyValue("probOneTemperature", String.valueOf(probOneTemperatureValue / 10));
                            } else {
                                addEventKeyValue("probOneTemperature", "N/A");
                            }
                            if (probTwoTemperatureValue != -400) {
                                addEventKeyValue("probTwoTemperature", String.valueOf(probTwoTemperatureValue / 10));
                            } else {
                                addEventKeyValue("probTwoTemperature", "N/A");
                            }
                        }

                    } else {

                        // Non-controller devices put their readings on the model rather than in
                        // the map. The temperature stays raw here and is divided by 10 only when
                        // the model is built; the other three values are copied unscaled.
                        temperatureValue = reader.readTwoByteShort();
                        humidityValue = reader.read();
                        ambientLight = reader.readWord();
                        batteryLevel = reader.read();

                    }
                    break;
                case POWER_EVENT:

                    // SmartTrackAON4G sends a one-byte reset reason. The controller list sends no
                    // payload and reports its power source from bit 5 of the event byte. Any other
                    // device reads nothing here and gets only the recordType entry.
                    if (smartDeviceType == SmartDeviceType.SmartTrackAON4G) {

                        int resetReasonCode = reader.read();
                        addEventKeyValue("ResetReasonCode", String.valueOf(resetReasonCode));

                    }
                    else if (smartDeviceType == SmartDeviceType.ImberaCMD ||
                            smartDeviceType == SmartDeviceType.SollatekGBR4 ||
                            smartDeviceType == SmartDeviceType.SollatekFFMB ||
                            smartDeviceType == SmartDeviceType.SollatekFFM2BB ||
                            smartDeviceType == SmartDeviceType.SollatekFFM4BB ||
                            smartDeviceType == SmartDeviceType.SollatekFFX ||
                            smartDeviceType == SmartDeviceType.SollatekFFXY ||
                            smartDeviceType == SmartDeviceType.SollatekFFXV2 ||
                            smartDeviceType == SmartDeviceType.SollatekFFXYV2 ||
                            smartDeviceType == SmartDeviceType.SollatekGBR3 ||
                            smartDeviceType == SmartDeviceType.SollatekJEA ||
                            smartDeviceType == SmartDeviceType.SollatekGBR1 ||
                            smartDeviceType == SmartDeviceType.SollatekGMC4 ||
                            smartDeviceType == SmartDeviceType.SollatekGMC4V2)
                    {
                        // ImberaCMD is the only device in the outer list that is missing from the
                        // inner one, so it alone takes the else arm. That arm maps a set bit 5 to
                        // "Battery", while every Sollatek device in the inner list maps it to
                        // "Mains".
                        boolean isBatterySupply = BinaryReader.isBitSet(eventByte, 5);
                        if (smartDeviceType == SmartDeviceType.SollatekGBR4 ||
                                smartDeviceType == SmartDeviceType.SollatekGBR3 ||
                                smartDeviceType == SmartDeviceType.SollatekJEA ||
                                smartDeviceType == SmartDeviceType.SollatekFFMB ||
                                smartDeviceType == SmartDeviceType.SollatekFFM2BB ||
                                smartDeviceType == SmartDeviceType.SollatekFFM4BB ||
                                smartDeviceType == SmartDeviceType.SollatekFFX ||
                                smartDeviceType == SmartDeviceType.SollatekFFXY ||
                                smartDeviceType == SmartDeviceType.SollatekFFXV2 ||
                                smartDeviceType == SmartDeviceType.SollatekFFXYV2 ||
                                smartDeviceType == SmartDeviceType.SollatekGBR1 ||
                                smartDeviceType == SmartDeviceType.SollatekGMC4 ||
                                smartDeviceType == SmartDeviceType.SollatekGMC4V2) {
                            addEventKeyValue("PowerStatus", isBatterySupply ? "Mains" : "Battery");
                        } else {
                            addEventKeyValue("PowerStatus", isBatterySupply ? "Battery" : "Mains");
                        }
                    }

                    break;

                case DIAGONSTIC_EVENT:

                    // Failures inside the diagnostic payload are logged and swallowed, so parse
                    // still builds a full model carrying whatever keys were written before the
                    // exception.
                    try {

                        // Sollatek diagnostics start with a module type byte and an activity byte.
                        // The payload length then depends on the module type: 4 reads readUInt, 6
                        // and 13 read a word, 8 and 9 read a word, a byte or nothing depending on
                        // device and activity, 10 reads readLong or readUInt, 1 reads nothing, and
                        // every other type reads readLong. Some branches overwrite the ModuleType
                        // written here.
                        if (SmartDeviceType.isSollatekDevices(smartDeviceType)) {

                            int moduleType = reader.read();
                            int moduleActivity = reader.read();
                            addEventKeyValue("ModuleType", String.valueOf(moduleType));

                            if (moduleType == 4) {
                                long diagnosticModuleData = reader.readUInt();
                                addEventKeyValue("ModuleActivity", getModuleActivity(moduleActivity));
                                addEventKeyValue("DiagnosticModuleData", String.valueOf(diagnosticModuleData));
                            } else if (moduleType == 6) {
                                int data = reader.readWord();
                                // Writing to the map directly behaves the same as
                                // addEventKeyValue, because the map was created at the top of
                                // parse. Activity 1 is labelled "Battery Voltage" and any other
                                // activity "Reset Counts".
                                eventKeyValue.put("ModuleActivity", moduleActivity == 1 ? "Battery Voltage" : "Reset Counts");
                                eventKeyValue.put("DiagnosticModuleData", String.valueOf(data));
                            } else {
                                // Devices in this group report module types 8 and 10 with fixed
                                // labels, whatever their activity byte says.
                                boolean isSollatekGBR = smartDeviceType == SmartDeviceType.SollatekGBR1 || smartDeviceType == SmartDeviceType.SollatekFCAx3BB ||
                                        smartDeviceType == SmartDeviceType.SollatekFDE || smartDeviceType == SmartDeviceType.SollatekFDEx2_V2 ||
                                        smartDeviceType == SmartDeviceType.SollatekGBR4 || smartDeviceType == SmartDeviceType.SollatekFDEx3;
                                if (moduleType == 8) {
                                    if (isSollatekGBR) {
                                        eventKeyValue.put("ModuleActivity", "Battery Voltage");
                                        eventKeyValue.put("DiagnosticModuleData", String.valueOf(reader.readWord()));
                                    } else {
                                        // Other devices choose the payload width by activity: 1
                                        // reads a word and 2 reads a single byte. Any other
                                        // activity reads nothing, leaving only ModuleType in the
                                        // map.
                                        if (moduleActivity == 1) {
                                            addEventKeyValue("ModuleActivity", String.valueOf(moduleActivity));
                                            addEventKeyValue("DiagnosticModuleData", String.valueOf(reader.readWord()));
                                        } else if (moduleActivity == 2) {
                                            addEventKeyValue("ModuleActivity", String.valueOf(moduleActivity));
                                            addEventKeyValue("DiagnosticModuleData", String.valueOf(reader.read()));
                                        }
                                    }
                                } else if (moduleType == 9) {
                                    // Activity 1 replaces the numeric ModuleType with the text
                                    // "Battery Voltage". Activities 5 and 6 read a single flag
                                    // byte, where 1 maps to "Restore" or "Enabled" and any other
                                    // value to "Occur" or "Disabled". Other activities read
                                    // nothing.
                                    if (moduleActivity == 1) {
                                        int data = reader.readWord();
                                        eventKeyValue.put("ModuleType", "Battery Voltage");
                                        eventKeyValue.put("ModuleActivity", "Generic Debug Data");
                                        eventKeyValue.put("DiagnosticModuleData", String.valueOf(data));
                                    } else if (moduleActivity == 5) {
                                        eventKeyValue.put("ModuleType", String.valueOf(moduleType));
                                        eventKeyValue.put("ModuleActivity", "Battery Dead Condition");
                                        eventKeyValue.put("DiagnosticModuleData", reader.read() == 1 ? "Restore" : "Occur");
                                    } else if (moduleActivity == 6) {
                                        eventKeyValue.put("ModuleType", String.valueOf(moduleType));
                                        eventKeyValue.put("ModuleActivity", smartDeviceType == SmartDeviceType.SollatekJEA ? "Service Mode" : "Generic Debug Data");
                                        eventKeyValue.put("DiagnosticModuleData", reader.read() == 1 ? "Enabled" : "Disabled");
                                    }
                                } else if (moduleType == 10) {
                                    // The GBR group reports a readLong run-hour value. The others
                                    // read an unsigned count that is reported in minutes, with its
                                    // label taken from the activity code (1–6, otherwise empty).
                                    if (isSollatekGBR) {
                                        eventKeyValue.put("ModuleActivity", "Power On Run Hour");
                                        eventKeyValue.put("DiagnosticModuleData", String.valueOf(reader.readLong()));
                                    } else {
                                        long diagnosticModuleData = reader.readUInt();
                                        addEventKeyValue("ModuleActivity", getModuleActivityRunHours(moduleActivity));
                                        addEventKeyValue("DiagnosticModuleData", diagnosticModuleData + " Minutes");
                                    }
                                } else if (moduleType == 13) {
                                    long data = reader.readWord();
                                    eventKeyValue.put("ModuleActivity", getModuleActivityPIR(moduleActivity));
                                    eventKeyValue.put("DiagnosticModuleData", String.valueOf(data));
                                } else if (moduleType != 1) {
                                    long diagnosticModuleData = reader.readLong();
                                    String activity = getModuleActivity(moduleActivity);
                                    eventKeyValue.put("ModuleType", String.valueOf(moduleType));
                                    eventKeyValue.put("ModuleActivity", String.valueOf(activity));
                                    eventKeyValue.put("DiagnosticModuleData", String.valueOf(diagnosticModuleData));
                                }
                            }
                        } else if (smartDeviceType == SmartDeviceType.SmartTagM4G) {

                            // SmartTagM4G always sends byte, byte, word. The word is a calibration
                            // code that getMagCalibrationStatus turns into text, with codes
                            // outside 1–6 giving an empty string.
                            int moduleID = reader.read();
                            int moduleActivity = reader.read();
                            int moduleData = reader.readWord();

                            addEventKeyValue("ModuleType", String.valueOf(moduleID));
                            addEventKeyValue("ModuleActivity", String.valueOf(moduleActivity));
                            addEventKeyValue("SmartTagMData", getMagCalibrationStatus(moduleData));

                        } else if (smartDeviceType == SmartDeviceType.StockSensor ||
                                smartDeviceType == SmartDeviceType.StockSensorIR) {

                            // Stock sensors use the same byte, byte, word layout. The activity is
                            // labelled according to the module id, 11 for stock slots and 12 for
                            // distances, and the raw word is kept under its own key.
                            int moduleID = reader.read();
                            int moduleActivity = reader.read();
                            int moduleData = reader.readWord();

                            addEventKeyValue("ModuleType", String.valueOf(moduleID));
                            addEventKeyValue("ModuleActivity", getActivityModule(moduleActivity, moduleID));
                            addEventKeyValue("ModuleActivityData", String.valueOf(moduleData));

                        } else if (smartDeviceType == SmartDeviceType.SmartTagAON) {

                            // SmartTagAON payload: module 1 adds a GPRS response byte, and modules
                            // 8 and 9 add a word. Any other module type reads nothing and adds no
                            // keys beyond recordType.
                            int moduleType = reader.read();
                            int moduleActivity = reader.read();

                            if (moduleType == 1) {
                                addEventKeyValue("ModuleType", "GPRS");
                                addEventKeyValue("ModuleActivity", getGPRSModuleActivity(moduleActivity));
                                int moduleData = reader.read();
                                addEventKeyValue("DiagnosticModuleData", getGPRSResponseData(moduleData));
                            } else if (moduleType == 8) {
                                addEventKeyValue("ModuleType", "Battery");
                                addEventKeyValue("ModuleActivity", moduleActivity == 1 ? "Battery Voltage" : "");
                                addEventKeyValue("DiagnosticModuleData", String.valueOf(reader.readWord()));
                            } else if (moduleType == 9) {
                                addEventKeyValue("ModuleType", "Debug Data");
                                addEventKeyValue("ModuleActivity", moduleActivity == 1 ? "Reset Counts" : "");
                                addEventKeyValue("DiagnosticModuleData", String.valueOf(reader.readWord()));
                            }

                        } else if (smartDeviceType == SmartDeviceType.SollatekGMC4V2) {

                            // GMC4V2 keeps both the numeric codes and the text labels, under
                            // separate keys ending in Integer or Text. A text key is written only
                            // for module and activity values the code recognises.
                            int moduleType = reader.read();
                            int moduleActivity = reader.read();
                            addEventKeyValue("ModuleType", String.valueOf(moduleType));
                            addEventKeyValue("ModuleActivityInteger", String.valueOf(moduleActivity));

                            if (moduleType == 1) {
                                addEventKeyValue("ModuleTypeText", "GPRS");
                                addEventKeyValue("ModuleActivityText", getGPRSModuleGMC4V2Activity(moduleActivity));
                                int moduleData = reader.read();
                                addEventKeyValue("DiagnosticModuleData", getGPRSResponseDataForGMC4V2(moduleData));
                            } else if (moduleType == 2) {
                                addEventKeyValue("ModuleTypeText", "Battery");
                                addEventKeyValue("ModuleActivityText", moduleActivity == 1 ? "Battery Voltage" : "");
                                addEventKeyValue("DiagnosticModuleData", String.valueOf(reader.readWord()));

                            } else if (moduleType == 3) {
                                addEventKeyValue("ModuleTypeText", "Reset Counts");
                                addEventKeyValue("ModuleActivityText", moduleActivity == 2 ? "Reset Counts" : "");
                                addEventKeyValue("DiagnosticModuleData", String.valueOf(reader.readWord()));
                            } else if (moduleType == 4) {
                                // Module types 4 and 7 share the same layout: a readLong payload
                                // labelled by the generic diagnostic activity names.
                                long diagnosticModuleData = reader.readLong();
                                addEventKeyValue("DiagnosticModuleActivity", getModuleActivity(moduleActivity));
                                addEventKeyValue("DiagnosticModuleData", String.valueOf(diagnosticModuleData));
                            } else if (moduleType == 7) {
                                long diagnosticModuleData = reader.readLong();
                                addEventKeyValue("DiagnosticModuleActivity", getModuleActivity(moduleActivity));
                                addEventKeyValue("DiagnosticModuleData", String.valueOf(diagnosticModuleData));
                            } else if (moduleType == 8) {
                                addEventKeyValue("ModuleTypeText", "Battery");
                                addEventKeyValue("ModuleActivityText", moduleActivity == 1 ? "Battery Voltage" : "");
                                addEventKeyValue("DiagnosticModuleData", String.valueOf(reader.readWord()));
                            } else if (moduleType == 9) {
                                // Activities 1 to 6 each read one word, which is either passed
                                // through or mapped: 2 goes to a reset reason, while 5 and 6 map a
                                // value of 1 to the first label. Activities outside 1–6 read
                                // nothing.
                                if (moduleActivity == 1) {
                                    int data1 = reader.readWord();
                                    addEventKeyValue("ModuleTypeText", "Generic Debug Data");
                                    addEventKeyValue("ModuleActivityText", "Reset Counts");
                                    addEventKeyValue("DiagnosticModuleData", String.valueOf(data1));
                                } else if (moduleActivity == 2) {
                                    int data1 = reader.readWord();
                                    addEventKeyValue("ModuleTypeText", "Generic Debug Data");
                                    addEventKeyValue("ModuleActivityText", "Reset Reason");
                                    addEventKeyValue("DiagnosticModuleData", getResetReason(data1));
                                } else if (moduleActivity == 3) {
                                    int data1 = reader.readWord();
                                    addEventKeyValue("ModuleTypeText", "Generic Debug Data");
                                    addEventKeyValue("ModuleActivityText", "Mag Calibration Status");
                                    addEventKeyValue("DiagnosticModuleData", String.valueOf(data1));
                                } else if (moduleActivity == 4) {
                                    int data1 = reader.readWord();
                                    addEventKeyValue("ModuleTypeText", "Generic Debug Data");
                                    addEventKeyValue("ModuleActivityText", "Status of GPS or WiFi");
                                    addEventKeyValue("DiagnosticModuleData", String.valueOf(data1));
                                } else if (moduleActivity == 5) {
                                    int data1 = reader.readWord();
                                    addEventKeyValue("ModuleTypeText", "Generic Debug Data");
                                    addEventKeyValue("ModuleActivityText", "Battery Dead Condition");
                                    addEventKeyValue("DiagnosticModuleData", data1 == 1 ? "Restore" : "Occur");
                                } else if (moduleActivity == 6) {
                                    int data1 = reader.readWord();
                                    addEventKeyValue("ModuleTypeText", "Generic Debug Data");
                                    addEventKeyValue("ModuleActivityText", "Service Mode");
                                    addEventKeyValue("DiagnosticModuleData", data1 == 1 ? "Enabled" : "Disabled");
                                }
                            } else if (moduleType == 10) {
                                addEventKeyValue("ModuleTypeText", "Run Hour Data");
                                long moduleData = reader.readUInt();
                                addEventKeyValue("ModuleActivityText", getModuleActivityRunHours(moduleActivity));
                                addEventKeyValue("DiagnosticModuleData", moduleData + " Minutes");
                            } else if (moduleType == 13) {
                                // Module types 13, 15 and 16 read a payload only for the listed
                                // activities. For any other activity the reader is not advanced
                                // and only the two numeric keys remain.
                                if (moduleActivity == 1) {
                                    addEventKeyValue("ModuleActivityText", getModuleActivityPIRCount(moduleActivity));
                                    addEventKeyValue("DiagnosticModuleData", String.valueOf(reader.readLong()));
                                }
                            } else if (moduleType == 15) {
                                if (moduleActivity == 1) {
                                    addEventKeyValue("ModuleActivityText", "Count");
                                    addEventKeyValue("DiagnosticModuleData", String.valueOf(reader.readWord()));
                                }
                            } else if (moduleType == 16) {
                                if (moduleActivity == 1) {
                                    addEventKeyValue("ModuleActivityText", "Cellular Network Info");
                                    int moduleData = reader.read();
                                    addEventKeyValue("DiagnosticModuleData", getCellularNetworkInformation(moduleData));
                                    // The cast to short reads the low 16 bits as signed, so a raw
                                    // 65451 becomes -85. A value of 0 is reported as "Not found
                                    // valid RSSI".
                                    short moduleRSSIData = (short) reader.readShort();
                                    addEventKeyValue("DiagnosticRSSIData", moduleRSSIData == 0 ? "Not found valid RSSI" : String.valueOf(moduleRSSIData));
                                } else if (moduleActivity == 3) {
                                    addEventKeyValue("ModuleActivityText", "Cellular Signal Info");
                                    addEventKeyValue("DiagnosticModuleData", String.valueOf(moduleActivity));
                                    // Four signed values are read in the fixed order RSSI, RSRP,
                                    // SINR, RSRQ. For each one, 99 becomes "No Network", 100
                                    // becomes "N/A", and anything else is its number, for example
                                    // -90 becomes "-90".
                                    addEventKeyValue("DiagnosticRSSIData", getSignalInformationGMC4V2((short) reader.readShort()));
                                    addEventKeyValue("DiagnosticRSRPData", getSignalInformationGMC4V2((short) reader.readShort()));
                                    addEventKeyValue("DiagnosticSINRData", getSignalInformationGMC4V2((short) reader.readShort()));
                                    addEventKeyValue("DiagnosticRSRQData", getSignalInformationGMC4V2((short) reader.readShort()));
                                }
                            }

                        } else {

                            // Fallback for all remaining devices: the two header bytes are always
                            // consumed and stored as numbers. The payload then depends on which
                            // device group matches below, and a device in neither group reads
                            // nothing more.
                            int moduleType = reader.read();
                            int moduleActivity = reader.read();
                            addEventKeyValue("ModuleType", String.valueOf(moduleType));
                            addEventKeyValue("ModuleActivity", String.valueOf(moduleActivity));

                            if (smartDeviceType == SmartDeviceType.SmartTag2G ||
                                    smartDeviceType == SmartDeviceType.SmartTag3G ||
                                    smartDeviceType == SmartDeviceType.SmartTag4G ||
                                    smartDeviceType == SmartDeviceType.SmartTag4GV2 ||
                                    smartDeviceType == SmartDeviceType.SmartTag5GS ||
                                    smartDeviceType == SmartDeviceType.SmartTag5G ||
                                    smartDeviceType == SmartDeviceType.SmartTag3G_V3 ||
                                    smartDeviceType == SmartDeviceType.SmartTag4G_V3 ||
                                    smartDeviceType == SmartDeviceType.SmartTag4GS_V3 ||
                                    smartDeviceType == SmartDeviceType.SmartTag5GS_V3 ||
                                    smartDeviceType == SmartDeviceType.SmartTag5G_V3 ||
                                    smartDeviceType == SmartDeviceType.SmartTagSwire ||
                                    smartDeviceType == SmartDeviceType.SmartTagLoRa ||
                                    smartDeviceType == SmartDeviceType.SmartVisionV6R2 ||
                                    smartDeviceType == SmartDeviceType.SmartVisionV7R1 ||
                                    smartDeviceType == SmartDeviceType.PencilSmartVision ||
                                    smartDeviceType == SmartDeviceType.SingleCam ||
                                    smartDeviceType == SmartDeviceType.IceCamVision ||
                                    smartDeviceType == SmartDeviceType.IceCamAON ||
                                    smartDeviceType == SmartDeviceType.TemperatureTracker ||
                                    smartDeviceType == SmartDeviceType.DoitBeacon) {

                                // IceCamAON decodes module 16 with the same cellular layout as
                                // GMC4V2. Any other module, or any other activity, is read as a
                                // single activity-status word.
                                if (smartDeviceType == SmartDeviceType.IceCamAON) {

                                    if (moduleType == 16) {
                                        if (moduleActivity == 1) {
                                            addEventKeyValue("ModuleType", String.valueOf(moduleType));
                                            addEventKeyValue("ModuleActivity", String.valueOf(moduleActivity));
                                            addEventKeyValue("ModuleActivityText", "Cellular Network Info");
                                            int moduleData = reader.read();
                                            addEventKeyValue("DiagnosticModuleData", getCellularNetworkInformation(moduleData));
                                            short moduleRSSIData = (short) reader.readShort();
                                            addEventKeyValue("DiagnosticRSSIData", moduleRSSIData == 0 ? "Not found valid RSSI" : String.valueOf(moduleRSSIData));
                                        } else if (moduleActivity == 3) {
                                            addEventKeyValue("ModuleType", String.valueOf(moduleType));
                                            addEventKeyValue("ModuleActivity", String.valueOf(moduleActivity));
                                            addEventKeyValue("ModuleActivityText", "Cellular Signal Info");
                                            addEventKeyValue("DiagnosticModuleData", String.valueOf(moduleActivity));
                                            addEventKeyValue("DiagnosticRSSIData", getSignalInformationGMC4V2((short) reader.readShort()));
                                            addEventKeyValue("DiagnosticRSRPData", getSignalInformationGMC4V2((short) reader.readShort()));
                                            addEventKeyValue("DiagnosticSINRData", getSignalInformationGMC4V2((short) reader.readShort()));
                                            addEventKeyValue("DiagnosticRSRQData", getSignalInformationGMC4V2((short) reader.readShort()));
                                        } else {
                                            int activityStatus = reader.readWord();
                                            addEventKeyValue("ActivityStatus", String.valueOf(activityStatus));
                                        }
                                    } else {
                                        int activityStatus = reader.readWord();
                                        addEventKeyValue("ActivityStatus", String.valueOf(activityStatus));
                                    }

                                } else {
                                    int activityStatus = reader.readWord();

                                    addEventKeyValue("ActivityStatus", String.valueOf(activityStatus));
                                }

                            } else if (SmartDeviceType.isSmartHub(smartDeviceType) ||
                                    smartDeviceType == SmartDeviceType.SmartTrackAON ||
                                    smartDeviceType == SmartDeviceType.SmartTrackAON4G ||
                                    smartDeviceType == SmartDeviceType.CoolerVending ||
                                    smartDeviceType == SmartDeviceType.StockGateway) {

                                int activityStatus = reader.read();
                                addEventKeyValue("ActivityStatus", String.valueOf(activityStatus));

                            }
                        }

                    } catch (Exception exception) {

                        MyBugfender.Log.e(TAG, exception);
                    }
                    break;

                case IMAGE_EVENT:

                    // Only the IceCam devices turn bits 5–6 of the event byte (0–3) into a cabinet
                    // name. If no CabinetType has a matching id, no key is added.
                    if (smartDeviceType == SmartDeviceType.IceCamVision || smartDeviceType == SmartDeviceType.IceCamAON) {
                        CabinetType[] enumValues = CabinetType.values();
                        for (CabinetType cabinetType1 : enumValues) {

                            if (cabinetType1.getId() == cabinetType) {
                                addEventKeyValue("CabinetType", cabinetType1.name());
                                break;
                            }
                        }
                    }

                    // Image records carry an unsigned sequence number followed by two single-byte
                    // angles, which end up in the model's angle fields.
                    imageSequence = reader.readUInt();
                    angle = reader.read();
                    angle2 = reader.read();
                    break;

                case MOTION_TIME:

                    // The start time is kept raw and converted by DateUtils when the model is
                    // built, just like the event time.
                    startTime = reader.readUInt();

                    break;

                case POWER_MONITOR:

                    // The phase comes from bits 6 and 7 of the event byte, giving a value from 0
                    // to 3. Example: event byte 0x8A has only bit 7 set, so phase 2 updates the
                    // reactive group. Each record refreshes one group only, and the other groups
                    // keep the values from earlier records.
                    int phase = (BinaryReader.isBitSet(eventByte, 6) ? 1 : 0) + (BinaryReader.isBitSet(eventByte, 7) ? 2 : 0);

                    if (phase == 0) {

                        // Phase 0 reads a voltage word and three single bytes. When the model is
                        // built, current is divided by 10 and power factor by 100, so raw bytes 52
                        // and 95 become 5.2 and 0.95.
                        voltage = reader.readWord();
                        instantCurrent = reader.read();
                        frequency = reader.read();
                        powerFactor = reader.read();

                    } else if (phase == 1) {

                        activeEnergy = reader.readUInt();
                        activePower = reader.readWord();

                    } else if (phase == 2) {

                        reactiveEnergy = reader.readUInt();
                        reactivePower = reader.readWord();

                    } else if (phase == 3) {

                        apparentEnergy = reader.readUInt();
                        apparentPower = reader.readWord();
                    }

                    break;

                case ALARM_ERROR_EVENT:

                    // Only the listed controllers send alarm payloads. For other devices this
                    // record reads no bytes and carries only recordType.
                    if (smartDeviceType == SmartDeviceType.ImberaCMD ||
                            smartDeviceType == SmartDeviceType.SollatekGBR4 ||
                            smartDeviceType == SmartDeviceType.SollatekFFMB ||
                            smartDeviceType == SmartDeviceType.SollatekFFM2BB ||
                            smartDeviceType == SmartDeviceType.SollatekFFM4BB ||
                            smartDeviceType == SmartDeviceType.SollatekFFX ||
                            smartDeviceType == SmartDeviceType.SollatekFFXY ||
                            smartDeviceType == SmartDeviceType.SollatekFFXV2 ||
                            smartDeviceType == SmartDeviceType.SollatekFFXYV2 ||
                            smartDeviceType == SmartDeviceType.SollatekGBR1 ||
                            smartDeviceType == SmartDeviceType.SollatekJEA ||
                            smartDeviceType == SmartDeviceType.SollatekGBR3 ||
                            smartDeviceType == SmartDeviceType.SollatekFDE ||
                            smartDeviceType == SmartDeviceType.SollatekFDEx2_V2 ||
                            smartDeviceType == SmartDeviceType.SollatekFDEx3 ||
                            smartDeviceType == SmartDeviceType.SollatekGMC4 ||
                            smartDeviceType == SmartDeviceType.SollatekGMC4V2)
                    {
                        // The sub-type combines bit 7 as the high bit and bit 6 as the low bit.
                        // Example: event byte 0xC7 gives 3, and 0x47 gives 1.
                        int type =  (getBit(eventByte, 7) << 1) | getBit(eventByte, 6);
                        if (type == 0) {

                            // Java evaluates arguments left to right, so the first byte read
                            // becomes the first parameter. Swapping parameters in the helper
                            // signatures would change which byte each key describes.
                            parseEventBit( (byte) reader.read(), (byte) reader.read());
                            parseAlarmBytesImbera((byte) reader.read(), (byte) reader.read(), (byte) reader.read());

                        } else if (type == 1) {

                            // Type 1 reads an error code byte, looks up its description (empty for
                            // unknown codes), and then reads an unsigned value reported as the
                            // last error time.
                            int data1 = reader.read();
                            addEventKeyValue("ErrorCode", String.valueOf(data1));
                            addEventKeyValue("ErrorDetail", String.valueOf(getErrorInfoFromErrorCode(data1)));
                            addEventKeyValue("LastErrorOccurTime", String.valueOf(reader.readUInt()));

                        } else if (type == 2) {

                            // Type 2 reads four bytes: two alarm bytes, then two status bytes.
                            parseAlarmBytes((byte) reader.read(), (byte) reader.read(), smartDeviceType);
                            parseStatusBytes((byte) reader.read(), (byte) reader.read(), smartDeviceType);

                        } else if (type == 3) {

                            // Type 3 reads four bytes, and SollatekJEA sends a fifth.
                            // parseAlarmStatus3 runs after parseFFMBAlarmBytes, so for JEA the
                            // isCoolerDisabled key ends up holding bit 0 of the fifth byte rather
                            // than bit 7 of the second.
                            parseFFMBAlarmBytes((byte) reader.read(), (byte) reader.read());
                            parseOperationStatusByte((byte) reader.read(), smartDeviceType);
                            parseRelayStatusByteByte((byte) reader.read());

                            if (smartDeviceType == SmartDeviceType.SollatekJEA)
                                parseAlarmStatus3((byte) reader.read());
                        }
                    }

                    break;

                case ENVIRONMENT:

                    // The listed controllers send a temperature and a supply voltage. Other
                    // devices reuse the sensor layout of the health record and fill the model
                    // fields instead.
                    if (smartDeviceType == SmartDeviceType.SollatekFFMB ||
                            smartDeviceType == SmartDeviceType.ImberaCMD ||
                            smartDeviceType == SmartDeviceType.SollatekFFM2BB ||
                            smartDeviceType == SmartDeviceType.SollatekFFM4BB ||
                            smartDeviceType == SmartDeviceType.SollatekFDE ||
                            smartDeviceType == SmartDeviceType.SollatekFDEx2_V2 ||
                            smartDeviceType == SmartDeviceType.SollatekFDEx3 ||
                            smartDeviceType == SmartDeviceType.SollatekFFX ||
                            smartDeviceType == SmartDeviceType.SollatekFFXY ||
                            smartDeviceType == SmartDeviceType.SollatekFFXV2 ||
                            smartDeviceType == SmartDeviceType.SollatekFFXYV2 ||
                            smartDeviceType == SmartDeviceType.SollatekGBR3 ||
                            smartDeviceType == SmartDeviceType.SollatekJEA ||
                            smartDeviceType == SmartDeviceType.SollatekGMC4 ||
                            smartDeviceType == SmartDeviceType.SollatekGMC4V2)
                    {
                        // The byte between temperature and voltage is read only to keep the reader
                        // aligned. The voltage is in tenths, so a raw 2305 becomes "230.5".
                        float temperaturevalues = reader.readTwoByteShort();
                        reader.read();
                        int coolerVoltage = reader.readWord();
                        addEventKeyValue("coolerVoltage", String.valueOf(coolerVoltage / 10f));

                        if (smartDeviceType == SmartDeviceType.ImberaCMD) {
                            // The "N/A" check uses absolute values, so both 460 and -460 (or 500
                            // and -500 for the Sollatek devices) mean no reading.
                            if (Math.abs(temperaturevalues) != 460) {
                                addEventKeyValue("environmentTemperature", String.valueOf(temperaturevalues / 10));
                            } else {
                                addEventKeyValue("environmentTemperature", "N/A");
                            }
                        } else {
                            if (Math.abs(temperaturevalues) != 500) {
                                addEventKeyValue("environmentTemperature", String.valueOf(temperaturevalues / 10));
                            } else {
                                addEventKeyValue("environmentTemperature", "N/A");
                            }
                        }

                    }
                    else {

                        temperatureValue = reader.readTwoByteShort();
                        humidityValue = reader.read();
                        ambientLight = reader.readWord();
                        batteryLevel = reader.read();

                    }

                    break;

                case LINEAR_MOTION:

                    // Only DoitBeacon sends a payload here: a 24-bit peer id, built the same way
                    // as the header device id, followed by a total-time word.
                    if (smartDeviceType == SmartDeviceType.DoitBeacon) {
                        long proximityDeviceId = reader.readWord() + reader.read() * 65536;
                        int proximityTotalTime = reader.readWord();
                        addEventKeyValue("ProximityDeviceId", String.valueOf(proximityDeviceId));
                        addEventKeyValue("ProximityTotalTime", String.valueOf(proximityTotalTime));
                    }

                    break;

                case DOOR_EVENT:

                    Log.d(TAG, "parse: DOOR_EVENT");
                    try {

                        // Both flags come from the event byte rather than the payload: bit 7 marks
                        // a timeout and bit 4 the open state.
                        addEventKeyValue("DoorTimeout", BinaryReader.isBitSet(eventByte, 7) ? "YES" : "NO");
                        addEventKeyValue("DoorStatus", BinaryReader.isBitSet(eventByte, 4) ? "OPEN" : "CLOSE");

                        // A four-byte little-endian timestamp of the last door opening. Like
                        // eventTime, it is multiplied by 1000 below, so both are treated as
                        // seconds.
                        startTime = toUInt(reader.readByteArray(4));

                        // Both times are formatted and parsed back with the same pattern and
                        // default time zone, which makes them comparable Dates at one-second
                        // precision. A ParseException lands in the catch below, keeping only the
                        // keys written before it.
                        String lastOpenTime = getCurrentTime(startTime);
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);
                        Date date1 = format.parse(format.format(new Date(eventTime * 1000)));
                        Date date2 = format.parse(lastOpenTime);
                        addEventKeyValue("lastDoorOpenTime", Utils.getDateToString(date2));

                        long diff = 0;

                        // The gap is eventTime minus the last opening, in seconds. Example: event
                        // time 1000 and start time 940 give 60000 ms, which becomes "60".
                        if (date1 != null && date2 != null) {
                            diff = date1.getTime() - date2.getTime();
                            addEventKeyValue("lastDoorOpenTimeInSeconds", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(diff)));
                        }

                        if (smartDeviceType == SmartDeviceType.SmartVisionV2R1 ||
                                smartDeviceType == SmartDeviceType.SmartVisionV5R1 ||
                                smartDeviceType == SmartDeviceType.SmartVisionV6R2 ||
                                smartDeviceType == SmartDeviceType.SmartVisionV7R1 ||
                                smartDeviceType == SmartDeviceType.PencilSmartVision ||
                                smartDeviceType == SmartDeviceType.SingleCam ||
                                smartDeviceType == SmartDeviceType.IceCamVision ||
                                smartDeviceType == SmartDeviceType.IceCamAON) {
                            // Camera devices append an error word after the timestamp. Its raw
                            // value is always stored, and its set bits are decoded only for
                            // devices that isSmartCameraVision accepts.
                            int itemErrorCode = reader.readWord();
                            addEventKeyValue("SmartVisionErrorCode", String.valueOf(itemErrorCode));

                            if (SmartDeviceType.isSmartCameraVision(smartDeviceType)) {
                                // Index i of this array describes bit i of the error word, so the
                                // array must keep exactly 16 entries in bit order. Entry 7 changes
                                // its text for IceCamAON.
                                String[] errorInfo = {"Camera 1 I2C configuration Fail", "Camera 2 I2C configuration Fail", "Camera 1 image capture timeout", "Camera 2 image capture timeout", "Camera 1 image over size", "Camera 2 image over size", "STM Flash Configuration error", smartDeviceType == SmartDeviceType.IceCamAON ? "Door opened during cellular activity" : "Door angle1 is not crossed", "Door angle2 is not crossed", "Camera 1 did not complete image capture and Camera 2 triggered", "Take picture disable", "Door open time out", "STM32 tunrned on but no response from it", "STM Hard Fault", "Door is opened while device is connected", "Image capture time is not due"};
                                ArrayList<String> list = new ArrayList<>();

                                // Example: if errorInfoBitSet reports indices 0 and 2 for 0x0005,
                                // the result is "Camera 1 I2C configuration Fail, Camera 1 image
                                // capture timeout". A word with no reported bits yields an empty
                                // string.
                                for (int i2 = 0; i2 < 16; i2++) {
                                    if (BinaryReader.errorInfoBitSet(itemErrorCode, i2)) {
                                        list.add(errorInfo[i2]);
                                    }
                                }

                                visionErrorCodes = TextUtils.join(", ", list);
                                addEventKeyValue("SmartVisionErrorStatus", visionErrorCodes);
                            }
                        } else if (smartDeviceType == SmartDeviceType.SmartTag3G ||
                                smartDeviceType == SmartDeviceType.SmartTag4G ||
                                smartDeviceType == SmartDeviceType.SmartTag4GV2 ||
                                smartDeviceType == SmartDeviceType.SmartTag5GS ||
                                smartDeviceType == SmartDeviceType.SmartTag5G ||
                                smartDeviceType == SmartDeviceType.SmartTag3G_V3 ||
                                smartDeviceType == SmartDeviceType.SmartTag4G_V3 ||
                                smartDeviceType == SmartDeviceType.SmartTag4GS_V3 ||
                                smartDeviceType == SmartDeviceType.SmartTag5GS_V3 ||
                                smartDeviceType == SmartDeviceType.SmartTag5G_V3 ||
                                smartDeviceType == SmartDeviceType.SmartTagM4G ||
                                smartDeviceType == SmartDeviceType.SmartTagSwire ||
                                smartDeviceType == SmartDeviceType.SmartTagLoRa ||
                                smartDeviceType == SmartDeviceType.TemperatureTracker ||
                                smartDeviceType == SmartDeviceType.SmartTagAON ||
                                smartDeviceType == SmartDeviceType.DoitBeacon) {
                            // Tag devices append two single bytes after the timestamp, the
                            // temperatures at opening and at closing, stored unscaled.
                            int openTemperature = reader.read();
                            int closeTemperature = reader.read();
                            addEventKeyValue("DoorOpenTemp", String.valueOf(openTemperature));
                            addEventKeyValue("DoorCloseTemp", String.valueOf(closeTemperature));
                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }

                    break;

                case MOVEMENT_EVENT:

                    // The start time is passed to DateUtils as read, without multiplying by 1000,
                    // unlike the door-event path, which formats its value through getCurrentTime.
                    long movementStartTime = toUInt(reader.readByteArray(4));
                    int movementDuration = reader.readWord();
                    addEventKeyValue("MovementStartTime", Utils.getDateToString(DateUtils.getDateFromMilliseconds(movementStartTime, TimeZone.getDefault())));
                    addEventKeyValue("DurationOfMovement", String.valueOf(movementDuration));

                    break;

                case GPS_EVENT:
                case GPS_EVENT_ONE:
                case GPS_EVENT_TWO:
                case GPS_EVENT_THREE:

                    try {
                        // The layout is an integer-part byte, an unsigned value holding the
                        // fraction digits, and a flag byte. Only flag 5 (latitude) or 133
                        // (longitude) yields a coordinate, and the other coordinate stays 0.
                        int parseInt1 = reader.read();
                        long latitudePart = reader.readUInt();
                        int parseInt2 = reader.read();
                        long longitudePart;

                        // the flag byte tells whether the value read belongs to latitude (5) or longitude (133)
                        if (parseInt2 == 5) {
                            longitudePart = 0;
                        } else if (parseInt2 == 133) {
                            longitudePart = latitudePart;
                            latitudePart = 0;
                        } else {
                            latitudePart = 0;
                            longitudePart = 0;
                        }

                        // The value is built by joining digits as text. Example: integer part 12,
                        // fraction 345678 and flag 5 give latitude 12.345678 and longitude 0.
                        latitudeValue = parseInt2 == 5 ? (float) Double.parseDouble(parseInt1 + "." + latitudePart) : 0;
                        longitudeValue = parseInt2 == 133 ? (float) Double.parseDouble(parseInt1 + "." + longitudePart) : 0;
                        // Angles are cleared because GPS records reuse the model's angle fields
                        // only for images.
                        angle = 0f;
                        angle2 = 0f;
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }

                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            // Ends the call with a default model instead of propagating the error. None of the
            // fields or map entries read so far reach the caller.
            MyBugfender.Log.e(TAG, e);
            bleTagModel = new BLETagModel();
            return bleTagModel;

        }

        try {
            // Closing happens after all payload reads and before the model is built, so a close
            // failure is logged without losing the decoded record.
            reader.close();
        } catch (Exception exception) {

            MyBugfender.Log.e(TAG, exception);
        }

        try {

            // Fields that no record type in this parser supplies, such as distance, magnet, sound
            // and position values, are set to 0 explicitly.
            bleTagModel = new BLETagModel();
            bleTagModel.setDeviceId(deviceId);
            bleTagModel.setId(sequenceNo);
            bleTagModel.setRecordType(recordType);
            bleTagModel.setDoorStatus(doorStatus);
            // The raw tenths are scaled here for both the health and the environment layouts.
            // Example: raw 235 becomes 23.5, and 0 stays 0.
            bleTagModel.setTemperatureValue(temperatureValue != 0 ? temperatureValue / 10 : temperatureValue);
            bleTagModel.setHumidityValue(humidityValue);
            bleTagModel.setAmbientlightValue(ambientLight);
            bleTagModel.setDistanceLsb(0);
            bleTagModel.setDistanceMsb(0);
            bleTagModel.setAngle(angle);
            bleTagModel.setAngle2(angle2);
            bleTagModel.setMagnetX(0);
            bleTagModel.setMagnetY(0);
            bleTagModel.setMagnetZ(0);
            bleTagModel.setLatitude(latitudeValue);
            bleTagModel.setLongitude(longitudeValue);
            bleTagModel.setSoundLevel(0);
            bleTagModel.setBatteryLevel(batteryLevel);
            bleTagModel.setPosX(0);
            bleTagModel.setPosY(0);
            bleTagModel.setPosZ(0);
            bleTagModel.setNegX(0);
            bleTagModel.setNegY(0);
            bleTagModel.setNegZ(0);
            // Both timestamps go to DateUtils exactly as read, so eventTime and startTime share
            // whatever unit DateUtils expects.
            bleTagModel.setEventTime(DateUtils.getDateFromMilliseconds(eventTime, TimeZone.getDefault()));
            bleTagModel.setStartTime(DateUtils.getDateFromMilliseconds(startTime, TimeZone.getDefault()));
            bleTagModel.setImageSequence(imageSequence);
            bleTagModel.setImageAddress(0);
            bleTagModel.setVisionErrorCodes(visionErrorCodes);
            bleTagModel.setEventType(eventType.getRecordType());
            bleTagModel.setVoltage(voltage);
            // These are the power fields kept on the instance. Current is divided by 10 and power
            // factor by 100, while voltage, frequency, powers and energies are copied unscaled.
            bleTagModel.setInstantCurrent(instantCurrent / 10f);
            bleTagModel.setFrequency(frequency);
            bleTagModel.setPowerFactor(powerFactor / 100f);
            bleTagModel.setActiveEnergy(activeEnergy);
            bleTagModel.setActivePower(activePower);
            bleTagModel.setReactivEnergy(reactiveEnergy);
            bleTagModel.setReactivePower(reactivePower);
            bleTagModel.setApparentEnergy(apparentEnergy);
            bleTagModel.setApparentPower(apparentPower);
            // The model receives this call's map itself. The next parse replaces the field with a
            // new map, so this map is not written to again.
            bleTagModel.setEventKeyValue(eventKeyValue);
            bleTagModel.setSmartDeviceType(smartDeviceType);
            return bleTagModel;

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

        // Reached only when building the model throws; the caller then gets an empty model rather
        // than a partly filled one.
        return new BLETagModel();
    }

    /**
     * Maps a SmartTagAON GPRS response byte to text, 0 through 9; any other value gives an empty
     * string.
     */
    private String getGPRSResponseData(int data)
    {
        switch (data) {
            case 0: return "No Activity";
            case 1: return "Module not working";
            case 2: return "Sim not working";
            case 3: return "Network Reg Failed";
            case 4: return "GPRS not working";
            case 5: return "Local IP failed";
            case 6: return "Connection Failed";
            case 7: return "Data sending";
            case 8: return "Bad cloud Resp";
            case 9: return "Device Powered Cycle";
            default: return "";
        }
    }

    /**
     * Maps a SmartTagAON GPRS activity code to text. Only the listed codes have labels, so gaps
     * such as 2 or 4 give an empty string.
     */
    private String getGPRSModuleActivity(int activity)
    {
        switch (activity) {
            case 1: return "SH Event Data";
            case 3: return "SD CMND list RESP";
            case 5: return "Get Hub Mac Serial";
            case 10: return "Cell ID event";
            case 11: return "SD CMND List";
            case 16: return "Get DFU info from cloud";
            case 19: return "SD Version Info";
            case 32: return "Location Info";
            default: return "";
        }
    }

    /**
     * GMC4V2 counterpart of getGPRSResponseData: the same codes 0 through 9 with longer wording,
     * and an empty string for anything else.
     */
    private  String getGPRSResponseDataForGMC4V2(int data)
    {
        switch (data) {
            case 0: return "Successful GPRS Connection";
            case 1: return "No Response from GPRS module";
            case 2: return "SIM not detected or Not working";
            case 3: return "Fail in Network registration";
            case 4: return "Fail in GPRS communication";
            case 5: return "Fail in getting Local IP";
            case 6: return "Fail in URL connection";
            case 7: return "Fail in Data GPRS data send";
            case 8: return "Bad cloud response";
            case 9: return "Device Powered Cycle";
            default: return "";
        }
    }

    /**
     * GMC4V2 GPRS activity labels. The code set extends the SmartTagAON one with 2, 6, 24, 53 and
     * 54; unknown codes give an empty string.
     */
    private  String getGPRSModuleGMC4V2Activity(int activity)
    {
        switch (activity) {
            case 1: return "HUB EVENT DATA";
            case 2: return "HUB IMAGE DATA";
            case 3: return "Smart Device Command List Response";
            case 5: return "GET HUB MAC SERIAL(Registration)";
            case 6: return "Smart Device PING LIST";
            case 10: return "Cell ID Data";
            case 11: return "Smart Device Remote Command List";
            case 16: return "Get DFU info from cloud";
            case 19: return "Smart Device Version Info";
            case 24: return "WhiteList info Smart Devices";
            case 32: return "WiFi/Cell LocationData";
            case 53: return "SSL Certificate Info";
            case 54: return "SSL Certificate Data";
            default: return "";
        }
    }

    /**
     * Decodes the extra JEA byte: bit 0 is cooler disabled and bit 1 is remote shutdown. It runs
     * after parseFFMBAlarmBytes, so it replaces that helper's isCoolerDisabled value.
     */
    private void parseAlarmStatus3(byte b) {
        addEventKeyValue("isCoolerDisabled", BinaryReader.isBitSet(b, 0) ? "YES" : "NO");
        addEventKeyValue("isRemoteShutDown", BinaryReader.isBitSet(b, 1) ? "YES" : "NO");
    }

    /**
     * Labels a stock-sensor activity by module id: id 11 has activities 1–3 and id 12 has
     * activities 1–5. Any other id or activity gives an empty string.
     */
    private String getActivityModule(int moduleActivity, int moduleID) {
        String moduleActivityStr = "";

        if (moduleID == 11) {
            if (moduleActivity == 1) {
                moduleActivityStr = "Stock1";
            } else if (moduleActivity == 2) {
                moduleActivityStr = "Stock2";
            } else if (moduleActivity == 3) {
                moduleActivityStr = "Stock3";
            }
        } else if (moduleID == 12) {
            if (moduleActivity == 1) {
                moduleActivityStr = "Distance1 (in mm)";
            } else if (moduleActivity == 2) {
                moduleActivityStr = "Distance2 (in mm)";
            } else if (moduleActivity == 3) {
                moduleActivityStr = "Distance3 (in mm)";
            } else if (moduleActivity == 4) {
                moduleActivityStr = "Distance4 (in mm)";
            } else if (moduleActivity == 5) {
                moduleActivityStr = "Distance5 (in mm)";
            }
        }
        return moduleActivityStr;
    }

    /**
     * Maps calibration codes 1–6 to success or failure labels. Codes 0, negative, or above 6 fall
     * through to an empty string.
     */
    private String getMagCalibrationStatus(int moduleData) {
        switch (moduleData) {
            case 1:

                return "Success(Case1)";

            case 2:

                return "Success(Case2)";

            case 3:

                return "Fail(Case31A)";

            case 4:

                return "Fail(Case32A)";

            case 5:

                return "Fail(Case31B)";

            case 6:

                return "Fail(Case32B)";


            default:
                break;
        }

        return "";
    }

    /**
     * Generic diagnostic activity labels for codes 1–5; other codes give an empty string, which
     * parse stores as is.
     */
    private String getModuleActivity(int activity) {
        switch (activity) {
            case 1: {
                return "Diagnostic Data1";
            }
            case 2: {
                return "Diagnostic Data2";
            }
            case 3: {
                return "Diagnostic Data3";
            }
            case 4: {
                return "Diagnostic Data4";
            }
            case 5: {
                return "Diagnostic Data5";
            }
            default:
                return "";
        }
    }

    /**
     * Labels only activity 1; every other activity gives an empty string.
     */
    private String getModuleActivityPIR(int activity) {
        if (activity == 1) {
            return "PIR Counts";
        }
        return "";
    }

    /**
     * Run-hour activity labels for codes 1–6, shared by the Sollatek and GMC4V2 run-hour branches;
     * other codes give an empty string.
     */
    private String getModuleActivityRunHours(int activity) {
        switch (activity) {
            case 1:
                return "Power ON Run Hours";
            case 2:
                return "Compressor ON Run Hours";
            case 3:
                return "Evaporator Fan ON Run Hours";
            case 4:
                return "Condenser Fan ON Run Hours";
            case 5:
                return "Light ON Run Hours";
            case 6:
                return "Heater ON Run Hours";
            default:
                return "";
        }
    }

    /**
     * Reset reasons 1–6 for the GMC4V2 debug word; other values, including 0, give an empty
     * string.
     */
    private String getResetReason(int reasonId) {
        switch (reasonId) {
            case 1:
                return "Device Recover";
            case 2:
                return "SMS command";
            case 3:
                return "External Flash Corruption";
            case 4:
                return "Internal Flash Corruption";
            case 5:
                return "Remote Command";
            case 6:
                return "Reset for DFU";
            default:
                return "";
        }
    }

    /**
     * Network technology codes 1–5. Any other value returns "Not Found Valid Network" rather than
     * an empty string.
     */
    private String getCellularNetworkInformation(int value) {

        switch (value) {
            case 1:

                return "2G";

            case 2:

                return "3G";

            case 3:

                return "4G";

            case 4:

                return "CAT_M";

            case 5:

                return "NBIOT";

            default:
                break;
        }

        return "Not Found Valid Network";
    }

    /**
     * 99 and 100 are the only values given special text; every other value, negative ones
     * included, is returned as its decimal string.
     */
    private String getSignalInformationGMC4V2(short value) {

        if (value == 99) {
            return "No Network";
        } else if (value == 100) {
            return "N/A";
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Labels only activity 1, the same as getModuleActivityPIR; it is used by the GMC4V2 branch.
     */
    private String getModuleActivityPIRCount(int activity) {
        if (activity == 1) {
            return "PIR Counts";
        }
        return "";
    }

    /**
     * Codes 1–5 and 9 each name a controller family; all other codes give an empty string.
     */
    private String getErrorInfoFromErrorCode(int errorCode) {

        switch (errorCode) {
            case 9:
                return "No Communication for Sollatek FDE";
            case 5:
                return "No Communication for Sollatek GBR3";
            case 4:
                return "No Communication for Sollatek GBR1";
            case 3:
                return "No Communication for Sollatek FFM-B";
            case 2:
                return "No Communication for Sollatek GBR4";
            case 1:
                return "No Communication for Imbera";
            default:
                break;
        }

        return "";
    }

    /**
     * Every decoder writes through this method, so all of them depend on parse having created the
     * map. A call made before the first parse is silently dropped.
     */
    private void addEventKeyValue(String key, String value) {

        if (eventKeyValue != null) {
            eventKeyValue.put(key, value);
        }
    }

    /**
     * Treats utc as seconds since the epoch and formats it in the default time zone. Example: 0
     * becomes "01/01/1970 12:00:00 AM" when the zone is UTC. parse re-parses this text with the
     * same pattern.
     */
    private String getCurrentTime(long utc) {
        Date date = new Date(utc * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);
        return sdf.format(date);
    }

    /**
     * Decodes three ImberaCMD alarm bytes in read order: the first as temperature alarms, the
     * second as component alarms, the third as condenser, voltage and door flags. Bits 3 and 6 of
     * the first byte get no key of their own.
     */
    private void parseAlarmBytesImbera(byte imageBtye, byte b, byte b1) {

        addEventKeyValue("circulationCondenser", BinaryReader.isBitSet(b1, 0) ? "ON" : "OFF");
        addEventKeyValue("highVoltage", BinaryReader.isBitSet(b1, 1) ? "ON" : "OFF");
        addEventKeyValue("lowVoltage", BinaryReader.isBitSet(b1, 2) ? "ON" : "OFF");

        addEventKeyValue("temperatureOutsideExtreme", BinaryReader.isBitSet(b1, 3) ? "ON" : "OFF");
        addEventKeyValue("fanCurrent", BinaryReader.isBitSet(b1, 4) ? "ON" : "OFF");
        addEventKeyValue("alarmDoor", BinaryReader.isBitSet(b1, 5) ? "ON" : "OFF");
        addEventKeyValue("compressorCurrent", BinaryReader.isBitSet(b1, 6) ? "ON" : "OFF");
        addEventKeyValue("doorStatus", BinaryReader.isBitSet(b1, 7) ? "ON" : "OFF");

        addEventKeyValue("alarmCondenser", BinaryReader.isBitSet(b, 0) ? "ON" : "OFF");
        addEventKeyValue("alarmDeficiency", BinaryReader.isBitSet(b, 1) ? "ON" : "OFF");
        addEventKeyValue("alarmEvaporator", BinaryReader.isBitSet(b, 2) ? "ON" : "OFF");

        addEventKeyValue("alarmFreezing", BinaryReader.isBitSet(b, 3) ? "ON" : "OFF");
        addEventKeyValue("alarmRefrigerator", BinaryReader.isBitSet(b, 4) ? "ON" : "OFF");
        addEventKeyValue("alarmCompressor", BinaryReader.isBitSet(b, 5) ? "ON" : "OFF");
        addEventKeyValue("alarmEnvironment", BinaryReader.isBitSet(b, 6) ? "ON" : "OFF");
        addEventKeyValue("alarmRecharging", BinaryReader.isBitSet(b, 7) ? "ON" : "OFF");

        addEventKeyValue("tc_hot_temperature", BinaryReader.isBitSet(imageBtye, 0) ? "ON" : "OFF");
        addEventKeyValue("tb_low_temperature", BinaryReader.isBitSet(imageBtye, 1) ? "ON" : "OFF");
        addEventKeyValue("t_high_temperature", BinaryReader.isBitSet(imageBtye, 2) ? "ON" : "OFF");
        addEventKeyValue("alarmTemperature_decing", BinaryReader.isBitSet(imageBtye, 4) ? "ON" : "OFF");
        addEventKeyValue("alarmBatteryActivate", BinaryReader.isBitSet(imageBtye, 5) ? "ON" : "OFF");
        addEventKeyValue("alarmTemperatureCompressor", BinaryReader.isBitSet(imageBtye, 7) ? "ON" : "OFF");

        // The count passes the three whole bytes to Utils.countBits, not only the bits named
        // above.
        addEventKeyValue("alarmCount", String.valueOf((Utils.countBits(b1) + Utils.countBits(b) + Utils.countBits(imageBtye))));
    }

    /**
     * Relay flags sit in bits 0–4 of the byte; bits 5–7 are not decoded.
     */
    private void parseRelayStatusByteByte(byte b) {

        addEventKeyValue("isCompressorIsOn", BinaryReader.isBitSet(b, 0) ? "ON" : "OFF");
        addEventKeyValue("isEvaporatorIsOn", BinaryReader.isBitSet(b, 1) ? "ON" : "OFF");
        addEventKeyValue("isCondenserIsOn", BinaryReader.isBitSet(b, 2) ? "ON" : "OFF");
        addEventKeyValue("isLightsIsOn", BinaryReader.isBitSet(b, 3) ? "ON" : "OFF");
        addEventKeyValue("isHeaterIsOn", BinaryReader.isBitSet(b, 4) ? "ON" : "OFF");
    }

    /**
     * Splits one status byte into three fields: bits 0–1 give the regulation mode, bit 2 day or
     * night, and bits 3–7 an operation mode from 0 to 31.
     */
    private void parseOperationStatusByte(byte b, SmartDeviceType smartDeviceType) {

        // Bit 1 is placed before bit 0, so "00" is Normal, "01" is ECO and "10" is SuperFrost.
        // "11" falls through to an empty string.
        String opertationStatus = (BinaryReader.isBitSet(b, 1) ? "1" : "0") + (BinaryReader.isBitSet(b, 0) ? "1" : "0");
        String operationStatusOne = "00";

        if (!operationStatusOne.equalsIgnoreCase(opertationStatus)) {

            operationStatusOne = "01";
            if (!operationStatusOne.equalsIgnoreCase(opertationStatus)) {

                operationStatusOne = "10";
                if (!operationStatusOne.equalsIgnoreCase(opertationStatus)) {

                    operationStatusOne = "";
                } else
                    operationStatusOne = "SuperFrost";

            } else
                operationStatusOne = "ECO";

        } else
            operationStatusOne = "Normal";

        addEventKeyValue("operationStatusOne", operationStatusOne);

        addEventKeyValue("operationStatusTwo", BinaryReader.isBitSet(b, 2) ? "Night Mode" : "Day Mode");

        String operationMode = "";
        // The mask removes the sign extension of the byte. Example: 0x9A gives low bits "10"
        // (SuperFrost), bit 2 clear (Day Mode), and (0x9A >> 3) & 0x1F = 19 (Shut Down Mode).
        int OperationModes = (b >> 3) & 0x1F;
        switch (OperationModes) {
            case 0:
                operationMode = "Off Mode";
                break;
            case 1:
                operationMode = "On Mode";
                break;
            case 2:
                operationMode = "Wait Mode";
                break;
            case 3:
                operationMode = "Defrost Mode";
                break;
            case 4:
                operationMode = "Test Mode";
                break;
            case 5:
                operationMode = "Pre Defrost Mode";
                break;
            case 6:
                operationMode = "Post Defrost Mode";
                break;
            case 7:
                operationMode = "Post Defrost Recover Mode";
                break;
            case 8:
                operationMode = "Condenser Mode";
                break;
            case 9:
                operationMode = "Probe#1 faulty Mode";
                break;
            case 10:
                operationMode = "Probe#2 faulty Mode";
                break;
            case 11:
                operationMode = "Probe#3 faulty Mode";
                break;
            case 12:
                operationMode = "Probe#4 faulty Mode";
                break;
            case 13:
                operationMode = "Wait Mode Low Temperature Mode";
                break;
            case 14:
                operationMode = "Wait Mode High Temperature Mode";
                break;
            case 15:
                operationMode = "Off Position Mode";
                break;
            case 16:
                operationMode = "Door Open Mode";
                break;
            case 17:
                operationMode = "Refrigeration Fault Mode";
                break;
            case 18:
                operationMode = "Door Switch Malfunction Mode";
                break;
            case 19:
                operationMode = "Shut Down Mode";
                break;
            case 20:
                operationMode = "Ambient Extreme Temperature Mode";
                break;
            case 21:
                operationMode = "Heater Control Mode";
                break;
            case 22:
                // Mode 22 has a label only for SollatekJEA. Other devices store an empty string
                // here, whereas modes 23–31 store "Not Defined".
                if (smartDeviceType == SmartDeviceType.SollatekJEA) {
                    operationMode = "Look Out Mode";
                }
                break;
            default:
                operationMode = "Not Defined";
                break;
        }

        addEventKeyValue("operationStatusThree", operationMode);
    }

    /**
     * Decodes the two type-3 alarm bytes, each bit of both bytes as a separate flag. Bit 4 of the
     * first byte is reported as OPEN or CLOSE instead of YES or NO.
     */
    private void parseFFMBAlarmBytes(byte b, byte b1) {

        addEventKeyValue("isRegulationFaulty", BinaryReader.isBitSet(b, 0) ? "YES" : "NO");
        addEventKeyValue("isDefrostFaulty", BinaryReader.isBitSet(b, 1) ? "YES" : "NO");
        addEventKeyValue("isCondenserFaulty", BinaryReader.isBitSet(b, 2) ? "YES" : "NO");
        addEventKeyValue("isAmbientFaulty", BinaryReader.isBitSet(b, 3) ? "YES" : "NO");

        addEventKeyValue("isDoorOpen", BinaryReader.isBitSet(b, 4) ? "OPEN" : "CLOSE");
        addEventKeyValue("isDoorAlarm", BinaryReader.isBitSet(b, 5) ? "YES" : "NO");

        addEventKeyValue("isDoorMalfunction", BinaryReader.isBitSet(b, 6) ? "YES" : "NO");
        addEventKeyValue("isRefrigerationFaulty", BinaryReader.isBitSet(b, 7) ? "YES" : "NO");

        addEventKeyValue("isVoltageHigh", BinaryReader.isBitSet(b1, 0) ? "YES" : "NO");
        addEventKeyValue("isVoltageLow", BinaryReader.isBitSet(b1, 1) ? "YES" : "NO");

        addEventKeyValue("isDefrost", BinaryReader.isBitSet(b1, 2) ? "YES" : "NO");
        addEventKeyValue("isCondenserTempHigh", BinaryReader.isBitSet(b1, 3) ? "YES" : "NO");

        addEventKeyValue("isCondenserTempLow", BinaryReader.isBitSet(b1, 4) ? "YES" : "NO");
        addEventKeyValue("isPowerCut", BinaryReader.isBitSet(b1, 5) ? "YES" : "NO");

        addEventKeyValue("isMovedOrTilted", BinaryReader.isBitSet(b1, 6) ? "YES" : "NO");
        addEventKeyValue("isCoolerDisabled", BinaryReader.isBitSet(b1, 7) ? "YES" : "NO");
    }

    /**
     * Only the first byte is decoded: bit 0 is the compressor, bits 1–2 the heater and fan, bit 3
     * the GBR4 light, and the high nibble the operation mode.
     */
    private void parseStatusBytes(byte b, byte b1, SmartDeviceType smartDeviceType) {

        addEventKeyValue("compressorStatus", BinaryReader.isBitSet(b, 0) ? "ON" : "OFF");
        // GBR1 and the FDE devices place the fan in bit 1 and the heater in bit 2, while other
        // devices use the reverse order.
        if (smartDeviceType == SmartDeviceType.SollatekGBR1 ||
                smartDeviceType == SmartDeviceType.SollatekFDE ||
                smartDeviceType == SmartDeviceType.SollatekFDEx2_V2 ||
                smartDeviceType == SmartDeviceType.SollatekFDEx3) {
            addEventKeyValue("fanStatus", BinaryReader.isBitSet(b, 1) ? "ON" : "OFF");
            addEventKeyValue("heaterStatus", BinaryReader.isBitSet(b, 2) ? "ON" : "OFF");
        } else {
            addEventKeyValue("heaterStatus", BinaryReader.isBitSet(b, 1) ? "ON" : "OFF");
            addEventKeyValue("fanStatus", BinaryReader.isBitSet(b, 2) ? "ON" : "OFF");
        }
        if (smartDeviceType == SmartDeviceType.SollatekGBR4) {
            addEventKeyValue("lightStatus", BinaryReader.isBitSet(b, 3) ? "ON" : "OFF");
        }

        // Masking with 0xF0 before shifting keeps the result between 0 and 15 even for a negative
        // byte. Example: 0x35 gives mode 3 (Defrost Mode) and compressor ON.
        int statusType = (b & 0xF0) >> 4;
        String operationStatus = "";
        // GBR1 has the longer table. The other devices name only modes 0–3, 8, 9 and 13, so for
        // example mode 5 becomes "Not Defined" for them.
        if (smartDeviceType == SmartDeviceType.SollatekGBR1) {
            switch (statusType) {
                case 0:
                    operationStatus = "Off Mode";
                    break;
                case 1:
                    operationStatus = "On Mode";
                    break;
                case 2:
                    operationStatus = "Wait Mode";
                    break;
                case 3:
                    operationStatus = "Defrost Mode";
                    break;
                case 4:
                    operationStatus = "Test Mode";
                    break;
                case 5:
                    operationStatus = "Pre Defrost Mode";
                    break;
                case 6:
                    operationStatus = "Post Defrost Mode";
                    break;
                case 7:
                    operationStatus = "Post-Defrost Recovery Mode";
                    break;
                case 8:
                    operationStatus = "Probe#1 faulty Mode";
                    break;
                case 9:
                    operationStatus = "Probe#2 faulty Mode";
                    break;
                case 10:
                    operationStatus = "Wait Mode Low Temperature Mode";
                    break;
                case 11:
                    operationStatus = "Wait Mode High Temperature Mode";
                    break;
                case 12:
                    operationStatus = "Off Position Mode";
                    break;
                case 13:
                    operationStatus = "Door Open Mode";
                    break;
                default:
                    operationStatus = "Not Defined";
                    break;
            }
        } else {
            switch (statusType) {
                case 0:
                    operationStatus = "Off Mode";
                    break;
                case 1:
                    operationStatus = "On Mode";
                    break;
                case 2:
                    operationStatus = "Wait Mode";
                    break;
                case 3:
                    operationStatus = "Defrost Mode";
                    break;
                case 8:
                    operationStatus = "Probe1 Faulty";
                    break;
                case 9:
                    operationStatus = "Probe2 Faulty";
                    break;
                case 13:
                    operationStatus = "Door Open Mode";
                    break;
                default:
                    operationStatus = "Not Defined";
                    break;
            }

        }

        addEventKeyValue("operationMode", operationStatus);
    }

    /**
     * For GBR4 all eight bits of the first byte become flags, and the second byte contributes only
     * the eco flag. Other devices decode only bits 0–2 of the first byte, using different key
     * names.
     */
    private void parseAlarmBytes(byte b, byte b1, SmartDeviceType smartDeviceType) {

        if (smartDeviceType == SmartDeviceType.SollatekGBR4) {
            addEventKeyValue("probe1Status", BinaryReader.isBitSet(b, 0) ? "Faulty" : "OK");
            addEventKeyValue("probe2Status", BinaryReader.isBitSet(b, 1) ? "Faulty" : "OK");
            addEventKeyValue("doorStatus", BinaryReader.isBitSet(b, 2) ? "OPEN" : "CLOSE");
            addEventKeyValue("lowVoltage", BinaryReader.isBitSet(b, 3) ? "YES" : "NO");
            addEventKeyValue("highVoltage", BinaryReader.isBitSet(b, 4) ? "YES" : "NO");
            addEventKeyValue("compressorRunning", BinaryReader.isBitSet(b, 5) ? "YES" : "NO");
            addEventKeyValue("tempBelowZero", BinaryReader.isBitSet(b, 6) ? "YES" : "NO");
            addEventKeyValue("tempAboveTen", BinaryReader.isBitSet(b, 7) ? "YES" : "NO");

            addEventKeyValue("ecoMode", BinaryReader.isBitSet(b1, 0) ? "ON" : "OFF");
        } else {
            addEventKeyValue("RegulationProbeFaulty", BinaryReader.isBitSet(b, 0) ? "Faulty" : "OK");
            addEventKeyValue("DefrostProbeFaulty", BinaryReader.isBitSet(b, 1) ? "Faulty" : "OK");
            addEventKeyValue("GBR1AlarmDoorStatus", BinaryReader.isBitSet(b, 2) ? "OPEN" : "CLOSE");
        }


    }

    /**
     * The second byte carries relay flags in bits 3–7 and a 3-bit operation state in bits 0–2; the
     * first byte adds three flags in bits 0–2.
     */
    private void parseEventBit(byte b, byte b1) {
        addEventKeyValue("Buzzer", BinaryReader.isBitSet(b1, 3) ? "ON" : "OFF");
        addEventKeyValue("Deicing", BinaryReader.isBitSet(b1, 4) ? "ON" : "OFF");
        addEventKeyValue("Fan", BinaryReader.isBitSet(b1, 5) ? "ON" : "OFF");
        addEventKeyValue("Light", BinaryReader.isBitSet(b1, 6) ? "ON" : "OFF");
        addEventKeyValue("Compressor", BinaryReader.isBitSet(b1, 7) ? "ON" : "OFF");

        addEventKeyValue("StateLock", BinaryReader.isBitSet(b, 0) ? "ON" : "OFF");
        addEventKeyValue("StateBattery", BinaryReader.isBitSet(b, 1) ? "ON" : "OFF");
        addEventKeyValue("CDFan", BinaryReader.isBitSet(b, 2) ? "ON" : "OFF");
        // Clearing bits 3–7 leaves only bits 0–2, so the state is always 0–7, even though the byte
        // is promoted to a sign-extended int before masking. Example: 0xA5 gives state 5 (Alarm),
        // with Fan and Compressor ON.
        byte stateOfOPeration = (byte) (b1 & ~(1 << 3));
        stateOfOPeration = (byte) (stateOfOPeration & ~(1 << 4));
        stateOfOPeration = (byte) (stateOfOPeration & ~(1 << 5));
        stateOfOPeration = (byte) (stateOfOPeration & ~(1 << 6));
        stateOfOPeration = (byte) (stateOfOPeration & ~(1 << 7));

        setStateOperation(stateOfOPeration);
    }

    /**
     * Every value from 0 to 7 has a case, so the masked state always gets a label. A value outside
     * that range would store an empty string.
     */
    private void setStateOperation(int value) {

        String state = "";
        switch (value) {
            case 0:
                state = "Normal State";
                break;
            case 1:
                state = "IS1";
                break;
            case 2:
                state = "IS2";
                break;
            case 3:
            case 4:
            case 7:
                state = "Not Defined";
                break;
            case 5:
                state = "Alarm";
                break;
            case 6:
                state = "Night";
                break;
        }
        addEventKeyValue("StateOfOperation", state);
    }

    /**
     * Shifts the signed byte right and keeps the lowest bit. This is correct for indices 0–7 even
     * when the byte is negative. Example: getBit((byte) 0xC0, 7) returns 1.
     */
    private int getBit(byte current, int index) {

        return ((current >> (index)) & 1);
    }
}
