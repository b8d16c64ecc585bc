/*
 * Classifies BLE scan results as known smart devices and fills a SmartDeviceModel with the fields
 * read from their advertisement payloads. isValid is the entry point: it reads Eddystone UID
 * fields, then branches on the MAC address prefix and the advertised name, and hands the result to
 * isValidDevice, checkBLETrackerVisionFrame or OtherDeviceCheck.isValid. The helpers pick a
 * payload id from the model's ScanRecordParsing, read a device type byte and copy alarm, bit-field
 * and advertisement bytes into the model. A separate static part supplies GATT command UUIDs per
 * device type, and getCurrentTimeUtc builds the time payload sent to a device. The MAC prefix
 * check is a static flag shared by every instance and read on each isValid call.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.general.OtherDeviceCheck;
import com.zendeto.androidlelibrary.config.SmartDeviceConfig;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.reader.BinaryReader;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * Mixes static helpers (UUID lookup, time payload, prefix flag) with instance methods whose
 * synchronized modifiers lock on the instance, so concurrent isValid calls are serialized only
 * when they share one SmartDeviceUtils object.
 */
public final class SmartDeviceUtils {
    private static final String TAG = SmartDeviceUtils.class.getName();
    private static final byte SMART_DEVICE_ADTYPE = 0x16;
    private static final byte TYPE_UID = 0x00;
    private static final byte TYPE_TLM = 0x20;
    private static final byte TYPE_URL = 0x10;
    private static final byte OLD_SMARTDEVICE_ADTYPE = (byte) 0xff;
    /**
     * Kept as a short hex string rather than a UUID; callers compare it against text themselves.
     */
    public static final String COOLER_IOT_SMART_DEVICE_SERVICE_UUID = "9E83";

    /**
     * Default service, notify characteristic and command characteristic, in the order the
     * CommandUuidSet constructor takes them.
     */
    private static final CommandUuidSet DEFAULT_COMMAND_UUID_SET = new CommandUuidSet(UUID.fromString("81469e83-ef6f-42af-b1c6-f339dbdce2ea"),
            UUID.fromString("8146c201-ef6f-42af-b1c6-f339dbdce2ea"),
            UUID.fromString("8146c203-ef6f-42af-b1c6-f339dbdce2ea"));
    /**
     * EnumMap keyed by device type; with no entries added here, every lookup falls back to
     * DEFAULT_COMMAND_UUID_SET.
     */
    private static final Map<SmartDeviceType, CommandUuidSet> COMMAND_UUID_SET_OVERRIDES = new EnumMap<>(SmartDeviceType.class);
    /**
     * getOrDefault means a type with no override, and also a null type, gets the default set
     * instead of null.
     */
    private static CommandUuidSet getCommandUuidSet(SmartDeviceType smartDeviceType) {
        return COMMAND_UUID_SET_OVERRIDES.getOrDefault(smartDeviceType, DEFAULT_COMMAND_UUID_SET);
    }
    /**
     * The three public getters resolve the same set, so service and characteristics for one type
     * always come from a single CommandUuidSet.
     */
    public static UUID getCommandService(SmartDeviceType smartDeviceType) { return getCommandUuidSet(smartDeviceType).commandService; }
    public static UUID getNotifyCharacteristic(SmartDeviceType smartDeviceType) { return getCommandUuidSet(smartDeviceType).notifyCharacteristic; }
    public static UUID getCommandCharacteristic(SmartDeviceType smartDeviceType) { return getCommandUuidSet(smartDeviceType).commandCharacteristic; }

    public static final int INVALID_POSITION = -1;
    public static final int SERVICE_DATA_ADVTYPE = 0x16;
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Static, so setting it affects every instance and every later isValid call; true means only
     * devices whose MAC starts with one of the two listed prefixes take the smart device path.
     */
    private static Boolean enableMacAddressPrefixCheck = true;

    /**
     * Membership test over a fixed list of device types; a true result makes getCurrentTimeUtc
     * append a two-byte time zone offset, so adding a type here changes the payload length sent to
     * that device from 4 to 6 bytes.
     */
    public static boolean isTimeZoneOffsetSupported(SmartDevice currentDevice){
        if(currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTag2G
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartBLETracker
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTrackAON4G
                || currentDevice.getSmartDeviceType() == SmartDeviceType.CoolerVending
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTag3G
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4GV2
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5GS
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5G
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTag3G_V3
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4G_V3
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTag4GS_V3
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5GS_V3
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTag5G_V3
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTagM4G
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTagSwire
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartTagAON
                || currentDevice.getSmartDeviceType() == SmartDeviceType.TemperatureTracker
                || currentDevice.getSmartDeviceType() == SmartDeviceType.DoitBeacon
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartBeaconV1R1
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartVisionV6R2
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartVisionV7R1
                || currentDevice.getSmartDeviceType() == SmartDeviceType.PencilSmartVision
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SingleCam
                || currentDevice.getSmartDeviceType() == SmartDeviceType.IceCamVision
                || currentDevice.getSmartDeviceType() == SmartDeviceType.IceCamAON
                || currentDevice.getSmartDeviceType() == SmartDeviceType.ImberaCMD
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR4
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFMB
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM2BB
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFX
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXY
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXV2
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFXYV2
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR3
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekJEA
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekGBR1
                || currentDevice.getSmartDeviceType() == SmartDeviceType.StockSensor
                || currentDevice.getSmartDeviceType() == SmartDeviceType.StockSensorIR
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SmartHubWifi
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDE
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDEx2_V2
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekFDEx3
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC43
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekGMC4V2
                || currentDevice.getSmartDeviceType() == SmartDeviceType.SollatekFFM4BB) {
                return true;
        }else {
            return false;
        }
    }

    /**
     * Builds the clock-set payload: 4 bytes of Unix seconds, little-endian, then for supported
     * types 2 more bytes of local offset in minutes, also little-endian.
     */
    public static byte[] getCurrentTimeUtc(SmartDevice currentDevice){
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try{
            // Seconds fit in a signed int until early 2038; past that the cast wraps negative, but
            // the four bytes written keep the same bit pattern.
            int currentTime = (int) (System.currentTimeMillis()/1000);// Current time in seconds
            ByteBuffer buffer = ByteBuffer.allocate(4);
            // Byte order must match the offset bytes below, which are also written low byte first.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(currentTime);
            output.write(buffer.array());
            // Time zone bytes are appended only for the types listed in isTimeZoneOffsetSupported;
            // other devices receive the 4-byte form.
            if(isTimeZoneOffsetSupported(currentDevice)){
                Calendar localCalendar = Calendar.getInstance();
                // Raw offset plus daylight saving, converted from milliseconds to minutes; for
                // example UTC+5:30 with no DST gives 19800000 / 60000 = 330.
                int timeZoneOffset = (localCalendar.get(Calendar.ZONE_OFFSET) + localCalendar.get(Calendar.DST_OFFSET)) / (60*1000);
                // Low byte then high byte: 330 is 0x014A, giving 0x4A, 0x01; a negative offset
                // such as -300 (0xFED4) gives 0xD4, 0xFE in two's complement.
                output.write(new byte[]{(byte) (timeZoneOffset &0xff), (byte) (timeZoneOffset >> 8 & 0xff)});
            }
        }catch (Exception e){
            // On any failure the bytes written so far are still returned, so the caller can
            // receive an empty or 4-byte array.
            MyBugfender.Log.e(TAG, e);
        }
        return output.toByteArray();
    }

    /**
     * Passing false lets every MAC address reach the smart device checks in isValid.
     */
    public static void setMacAddressPrefixCheck(boolean isMacPrefixCheck){
        enableMacAddressPrefixCheck = isMacPrefixCheck;
    }

    /**
     * Copies the Eddystone UID namespace and instance out of the service data frame into the
     * model, only when the first byte marks a UID frame.
     */
    private void readEddyStoneUID(String macAddress, SmartDeviceModel model, ScanRecordParsing scanRecordParsing){
        try{
            if(model != null && scanRecordParsing != null){
                byte[] serviceDataUUID = scanRecordParsing.getServiceData(SmartDeviceConfig.EDDYSTONE_UID_SERVICE);
                // A frame shorter than 18 bytes throws in the loops below; the catch logs it and
                // neither namespace nor instance is set.
                if(serviceDataUUID != null && serviceDataUUID.length > 0 && serviceDataUUID[0] == TYPE_UID){
                    String eddyStoneNameSpace = "";
                    String uuid = "";
                    // Bytes 2 to 11 form the 10-byte namespace, written as 20 lowercase hex
                    // characters with no separators.
                    for(int index = 2; index < 12; index++){
                        eddyStoneNameSpace = eddyStoneNameSpace+String.format("%02x",serviceDataUUID[index]);
                        // The separator goes in before byte 6, so this string holds bytes 2 to 5,
                        // then the fixed group, then bytes 6 to 11.
                        if(index == 6){
                            uuid += "-0000-0000-0000-";
                        }
                        uuid +=String.format("%02x",serviceDataUUID[index]);
                    }

                    String eddyStoneInstance = "";
                    // Read the instance
                    for(int index = 12; index < 18; index++){
                        // Bytes 12 to 17 give the 6-byte instance as 12 hex characters.
                        eddyStoneInstance = eddyStoneInstance +String.format("%02x",serviceDataUUID[index]);
                    }

                    // Both setters run only after every byte was read, so a partial frame never
                    // leaves one field set without the other.
                    model.setEddyStoneNameSpace(eddyStoneNameSpace);
                    model.setEddyStoneInstance(eddyStoneInstance);
                }
            }
        }catch (Exception e){
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Returns the same model instance it was given, either marked valid here or as returned by
     * OtherDeviceCheck.isValid, which every path that does not validate falls through to,
     * including the final return after an exception.
     */
    public synchronized SmartDeviceModel isValid(Context context,
                                                 ScanType scanType,
                                                 boolean scanRepeat,
                                                 ScanResult scanResult,
                                                 String name,
                                                 BluetoothDevice device,
                                                 int rssi,
                                                 SmartDeviceModel smartDeviceModel){
        try{
            // A device with a null address throws here; the catch then delegates to
            // OtherDeviceCheck.isValid.
            String macAddress = device.getAddress().trim();
            // Runs for every scan result before any filtering, so Eddystone fields can be filled
            // even for devices later rejected.
            readEddyStoneUID(macAddress, smartDeviceModel, smartDeviceModel.getScanRecordParsing());
            // If the prefix check is disabled or MAC address starts with 1C:CA:E3 or 48:E6:95, then only checks for smart device
            if(!enableMacAddressPrefixCheck || macAddress.startsWith("1C:CA:E3") || macAddress.startsWith("48:E6:95")){
                // If device name is empty, then checks the basic parameter according to old fashion
                if(TextUtils.isEmpty(name)){
                    // The literal false is the starting state; isValidDevice only marks the model
                    // valid if a known payload is found.
                    isValidDevice(scanType, false, macAddress, smartDeviceModel);
                    if(smartDeviceModel.isValidDevice()){
                        return smartDeviceModel;
                    }else{
                        // Not recognized from its payload, so the raw scan record bytes are
                        // offered to the third-party check.
                        return OtherDeviceCheck.isValid(context, scanType, scanRepeat, scanResult, name, device, rssi, smartDeviceModel.getScanRecordParsing().getBytes(), smartDeviceModel);
                    }
                }else{
                    String deviceType;
                    // Names shorter than three characters are used whole; for example "AB "
                    // becomes "AB", while "SBT0001" becomes "SBT".
                    if (name.length() < 3) {
                        deviceType = name.trim();
                    }else{
                        deviceType = name.substring(0, 3).trim();
                    }
                    // Hard coded to check for the DOIT BEACON
                    if (Arrays.asList(SmartDeviceType.getValidDevice()).indexOf(deviceType) != -1){
                        // Compares the name with the first six characters of the DoitBeacon serial
                        // prefix; a matching name is handled by the payload check like an unnamed
                        // device.
                        if(name.startsWith(SmartDeviceType.DoitBeacon.getSerialNumberPrefix().substring(0, 6).trim())) {
                            isValidDevice(scanType, false, macAddress, smartDeviceModel);
                            if(smartDeviceModel.isValidDevice()){
                                return smartDeviceModel;
                            }else{
                                return OtherDeviceCheck.isValid(context, scanType, scanRepeat, scanResult, name, device, rssi, smartDeviceModel.getScanRecordParsing().getBytes(), smartDeviceModel);
                            }
                        }else{
                            // Resets the device type
                            resetFlag(smartDeviceModel);

                            // resetFlag has just set the model's device type to 0, so a type left
                            // over from an earlier scan of the same model cannot leak into this
                            // result.
                            boolean isValidV1 = false;
                            // Valid only when no filter is set and the name prefix is a known device
                            if(scanType == null){
                                if (Arrays.asList(SmartDeviceType.getValidDevice()).indexOf(deviceType) > -1) {
                                    isValidV1 = true;
                                }
                            }

                            // Accepted on this path only with an 18-character name and no scan
                            // filter.
                            if (name.length() == 18 && isValidV1) {
                                int uuid;
                                // A service data id of 0 means none was found, so the manufacturer
                                // id is used instead; the same selection is repeated in
                                // checkBLETrackerVisionFrame and isValidDevice.
                                if(smartDeviceModel.getScanRecordParsing().getServiceDataUuid() == 0){
                                    uuid = smartDeviceModel.getScanRecordParsing().getManufacturerId();
                                }else{
                                    uuid = smartDeviceModel.getScanRecordParsing().getServiceDataUuid();
                                }

                                // Service data payload: stored whole, with its first byte taken as
                                // advertisement info; an empty array would throw and end in the
                                // catch.
                                if (uuid == 40579) {
                                    byte[] data = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(uuid);
                                    smartDeviceModel.setServiceData(data);
                                    smartDeviceModel.setAdvertisementInfo(data[0]);
                                } else if (uuid == 65343) {
                                    // Manufacturer id payload: only the first byte is kept, as
                                    // advertisement info.
                                    smartDeviceModel.setAdvertisementInfo(smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(uuid)[0]);
                                } else {
                                    // Any other id is not handled here and goes to the third-party
                                    // check.
                                    return OtherDeviceCheck.isValid(context, scanType, scanRepeat, scanResult, name, device, rssi, smartDeviceModel.getScanRecordParsing().getBytes(), smartDeviceModel);
                                }
                                // Reached only from the two recognized ids above, since the other
                                // id returns early.
                                smartDeviceModel.setValidDevice(true);
                                return smartDeviceModel;
                            } else {
                                return OtherDeviceCheck.isValid(context, scanType, scanRepeat, scanResult, name, device, rssi, smartDeviceModel.getScanRecordParsing().getBytes(), smartDeviceModel);
                            }
                        }
                    }else {
                        // Name prefix not in the known list, so classification falls back to the
                        // payload alone.
                        isValidDevice(scanType, false, macAddress, smartDeviceModel);
                        if(smartDeviceModel.isValidDevice()){
                            return smartDeviceModel;
                        }else{
                            return OtherDeviceCheck.isValid(context, scanType, scanRepeat, scanResult, name, device, rssi, smartDeviceModel.getScanRecordParsing().getBytes(), smartDeviceModel);
                        }
                    }
                }
            }else{
                // Checks for SmartBLETracker without valid MAC address
                if(!TextUtils.isEmpty(name) && name.startsWith(SmartDeviceType.SmartBLETracker.getSerialNumberPrefix())){
                    // Logged because a tracker name was seen on a MAC that failed the prefix
                    // check.
                    MyBugfender.Log.d(TAG, "deviceName : "+ name +" MAC : "+macAddress);
                    // Returns the same object it was passed, so its valid flag is the one on
                    // smartDeviceModel.
                    SmartDeviceModel smartDeviceModel1 = checkBLETrackerVisionFrame(smartDeviceModel);
                    if(smartDeviceModel1.isValidDevice()){
                        return smartDeviceModel;
                    }else{
                        return OtherDeviceCheck.isValid(context, scanType, scanRepeat, scanResult, name, device, rssi, smartDeviceModel.getScanRecordParsing().getBytes(), smartDeviceModel);
                    }
                }else{
                    // Prefix check enabled, MAC outside the allowed prefixes and not a tracker
                    // name: only the third-party check can accept it.
                    return OtherDeviceCheck.isValid(context, scanType, scanRepeat, scanResult, name, device, rssi, smartDeviceModel.getScanRecordParsing().getBytes(), smartDeviceModel);
                }
            }
        }catch (Exception e){
            MyBugfender.Log.e(TAG, e);
        }
        // Reached only after an exception; a null scan record parser here would throw out of the
        // method.
        return OtherDeviceCheck.isValid(context, scanType, scanRepeat, scanResult, name, device, rssi, smartDeviceModel.getScanRecordParsing().getBytes(), smartDeviceModel);
    }

    /**
     * Validates a tracker that advertises service data under id 40579, taking its cloud MAC from
     * manufacturer data id 1079 and its flags from the service data.
     */
    private synchronized SmartDeviceModel checkBLETrackerVisionFrame(SmartDeviceModel smartDeviceModel){

        int serviceDataUuid;
        // Service data id first, manufacturer id when it is 0, matching the other checks.
        if(smartDeviceModel.getScanRecordParsing().getServiceDataUuid() == 0){
            serviceDataUuid = smartDeviceModel.getScanRecordParsing().getManufacturerId();
        }else{
            serviceDataUuid = smartDeviceModel.getScanRecordParsing().getServiceDataUuid();
        }

        // Any other id leaves the model untouched, so the caller sees it as not valid.
        if(serviceDataUuid == 40579){
            byte[] data = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(serviceDataUuid);
            smartDeviceModel.setServiceData(data);
            // Acquires the Bluetooth MAC address from the manufacturer data
            smartDeviceModel.setManufacturerSpecificData(smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(1079));

            // The cloud MAC is optional; without manufacturer data the device can still be
            // validated from the service data length below.
            if(smartDeviceModel.getManufacturerSpecificData() != null){
                BinaryReader reader = new BinaryReader(smartDeviceModel.getManufacturerSpecificData());
                try{
                    // The first six bytes hold the cloud MAC address
                    smartDeviceModel.setCloudMACAddress(Utils.getMacFormat(reader.readHex(6)).toUpperCase());
                }catch (Exception e){
                    MyBugfender.Log.e(TAG, e);
                }
            }

            // Read the Service Data
            if(data.length > 6){
                // More than 6 bytes are needed; shorter service data leaves the model invalid even
                // if the cloud MAC was set.
                smartDeviceModel.setBletype(SmartDevice.BLETYPE.SMART_DEVICE);

                // SmartTracker specific data (Vision framework)
                smartDeviceModel.setBleTrackerVisionFrame(true);
                // Byte 0 is advertisement info and bytes 2 and 3 are bit fields; byte 1 and bytes
                // beyond 3 are not read here.
                smartDeviceModel.setAdvertisementInfo(data[0]);
                smartDeviceModel.setBitField2(data[2]);
                smartDeviceModel.setBitField3(data[3]);
                smartDeviceModel.setValidDevice(true);
            }
        }
        // Same instance as the argument, returned for the caller's convenience.
        return smartDeviceModel;
    }

    /**
     * Device type 0 is the cleared value that isValidDevice overwrites from byte 6 when it finds a
     * payload.
     */
    private synchronized void resetFlag(SmartDeviceModel smartDeviceModel){
        smartDeviceModel.setDeviceType(0);
    }

    /**
     * Reads the device type from byte 6 of the manufacturer data and, by type, copies alarm
     * status, bit fields and advertisement info into the model; with a scan filter only type 59
     * under CoolerVendingOnly is accepted.
     */
    private synchronized void isValidDevice(ScanType filter, boolean validDevice, String macAddress, SmartDeviceModel smartDeviceModel) {
        try {
            int uuid;
            // A nonzero service data id wins over the manufacturer id.
            if(smartDeviceModel.getScanRecordParsing().getServiceDataUuid() == 0){
                uuid = smartDeviceModel.getScanRecordParsing().getManufacturerId();
            }else{
                uuid = smartDeviceModel.getScanRecordParsing().getServiceDataUuid();
            }
           // Only these four ids carry a payload this method can parse; any other id returns
           // without changes.
           if (uuid == 22136 || uuid == 1079 || uuid == 1130 || uuid == 40579) {
                // Service data UUID 40579 carries its manufacturer data under id 1079
                if(uuid == 40579){
                    uuid = 1079;
                }
                // A null result throws on the length check and is caught, leaving the model
                // invalid.
                byte[] data = smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(uuid);
                // Seven bytes are needed to reach the type byte at index 6.
                if(data.length >= 7){
                    smartDeviceModel.setManufacturerSpecificData(data);

                    // Masked to 0 to 255 so types above 127 compare correctly; for example byte
                    // 0xA0 gives 160, not -96.
                    int deviceType = data[6] & 0xFF;
                    smartDeviceModel.setDeviceType(deviceType);
                    // Checks for the filter
                    if (filter == null) {
                        // Types 1, 7 and 6 keep their alarm byte at different offsets (15, 12 and
                        // 13); a short payload still validates, just without an alarm status.
                        if (deviceType == 1) {
                            if (data.length > 15) {
                                smartDeviceModel.setAlarmStatus(data[15]);
                            }
                            validDevice = true;
                        } else if (deviceType == 7) {
                            if (data.length > 12) {
                                smartDeviceModel.setAlarmStatus(data[12]);
                            }
                            validDevice = true;
                        } else if (deviceType == 6) {
                            if (data.length > 13) {
                                smartDeviceModel.setAlarmStatus(data[13]);
                            }
                            validDevice = true;
                        } else if (deviceType == 11 || deviceType == 69 || deviceType == 5 || deviceType == 8
                                || deviceType == 9 || deviceType == 80 || deviceType == 89 || deviceType == 90) {
                            // These types share an alarm byte at offset 13, read only when the
                            // array is long enough.
                            setAdvertisementByte(smartDeviceModel, data, 13);
                            validDevice = true;
                        } else if (deviceType == 96) {
                            // Type 96 stores a 16-bit alarm value at offsets 12 and 13 instead of
                            // one byte.
                            setAdvertisementByteUnSignShort(smartDeviceModel, data, 12);
                            validDevice = true;
                        } else if (deviceType == 45) {
                            if (data.length > 16) {
                                smartDeviceModel.setBitField2(data[16]);
                            }
                            validDevice = true;
                        } else if (deviceType == 93) {
                            // Types 93, 43 and the later group read their flags from service data
                            // id 40579 rather than manufacturer data, and are valid even when that
                            // service data is absent.
                            int uuid1 = smartDeviceModel.getScanRecordParsing().getServiceDataUuid();
                            if (uuid1 == 40579) {
                                byte[] data1 = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(uuid1);
                                smartDeviceModel.setServiceData(data1);
                                smartDeviceModel.setAdvertisementInfo(data1[0]);
                                smartDeviceModel.setBitField2(data1[2]);
                                smartDeviceModel.setBitField3(data1[3]);
                            }
                            validDevice = true;
                        } else if (deviceType == 43) {
                            int uuid1 = smartDeviceModel.getScanRecordParsing().getServiceDataUuid();
                            if (uuid1 == 40579) {
                                byte[] data1 = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(uuid1);
                                smartDeviceModel.setServiceData(data1);
                                smartDeviceModel.setAdvertisementInfo(data1[0]);
                                smartDeviceModel.setBitField2(data1[2]);
                                smartDeviceModel.setBitField3(data1[3]);
                                smartDeviceModel.setBitField4(data1[8]);
                            }
                            validDevice = true;
                        } else if (deviceType == 52) {
                            if (data.length > 16) {
                                smartDeviceModel.setBitField2(data[15]);
                            }
                            validDevice = true;
                        } else if (deviceType == 61 || deviceType == 73 || deviceType == 75
                                || deviceType == 60 || deviceType == 62 || deviceType == 2) {
                            setAdvertisementByte(smartDeviceModel, data, 12);
                            validDevice = true;
                        } else if (deviceType == 95) {
                            setAdvertisementByte(smartDeviceModel, data, 13);
                            validDevice = true;
                        } else if (deviceType == 72) {
                            if (data.length > 16) {
                                smartDeviceModel.setBitField2(data[8]);
                                smartDeviceModel.setBitField3(data[9]);
                            }
                            validDevice = true;
                        }

                        // A second, independent chain: a type that matched none of these falls to
                        // the last branch, so types such as 1 or 7 validated above also get byte 7
                        // as advertisement info.
                        if (deviceType == 68) {
                            int uuid1 = smartDeviceModel.getScanRecordParsing().getServiceDataUuid();
                            if (uuid1 == 40579) {
                                byte[] data1 = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(uuid1);
                                smartDeviceModel.setServiceData(data1);
                                smartDeviceModel.setAdvertisementInfo(data1[0]);
                                smartDeviceModel.setBitField2(data1[2]);
                            }
                            validDevice = true;
                        } else if (deviceType == 84 || deviceType == 85) {
                            // Types 84 and 85 take advertisement info and bit field 2 from service
                            // data via parseVisionData.
                            parseVisionData(smartDeviceModel);
                            validDevice = true;
                        } else if (deviceType == 81 || deviceType == 79 || deviceType == 53 || deviceType == 46) {
                            int uuid1 = smartDeviceModel.getScanRecordParsing().getServiceDataUuid();
                            if (uuid1 == 40579) {
                                byte[] data1 = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(uuid1);
                                smartDeviceModel.setServiceData(data1);
                                smartDeviceModel.setAdvertisementInfo(data1[0]);
                                smartDeviceModel.setBitField2(data1[2]);
                                smartDeviceModel.setBitField3(data1[3]);
                            }
                            validDevice = true;
                        } else if (deviceType != 93 && deviceType != 43) {
                            // Types 93 and 43 are excluded because they already took advertisement
                            // info from service data byte 0; byte 7 needs an eight-byte payload,
                            // and with exactly seven the exception is caught before the valid flag
                            // is set.
                            smartDeviceModel.setAdvertisementInfo(data[7]);
                        }
                    } else {
                        // With any filter, type 59 under CoolerVendingOnly is the only case that
                        // sets validDevice; bit fields come from bytes 15 and 16 in reverse order.
                        if (deviceType == 59 && filter == ScanType.CoolerVendingOnly) {
                            if (data.length > 16) {
                                smartDeviceModel.setBitField3(data[15]);
                                smartDeviceModel.setBitField2(data[16]);
                            }
                            validDevice = true;
                        }
                        // Runs for every type under a filter, even when validDevice stays false.
                        if (deviceType != 93 && deviceType != 43) {
                            smartDeviceModel.setAdvertisementInfo(data[7]);
                        }
                    }
                }

                //  Filters to found smart device
                if (!TextUtils.isEmpty(macAddress) && validDevice) {
                    // Both conditions are needed; an empty MAC string keeps the model invalid
                    // whatever the payload says.
                    smartDeviceModel.setValidDevice(true);
                }
            }
        } catch (Exception e) {
           MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Copies one byte as alarm status only when the index exists, so short payloads validate
     * without an alarm value.
     */
    private void setAdvertisementByte(SmartDeviceModel smartDeviceModel, byte[] data, int byteNumber){
            if(data.length > byteNumber){
                smartDeviceModel.setAlarmStatus(data[byteNumber]);
            }
    }

    /**
     * Reads a little-endian unsigned 16-bit value at byteNumber and byteNumber+1.
     */
    private void setAdvertisementByteUnSignShort(SmartDeviceModel smartDeviceModel, byte[] data, int byteNumber){
        if(data.length > byteNumber+1){
                // For example 0x34 at offset 12 and 0x12 at offset 13 give 0x1234 = 4660; the
                // masks keep bytes above 0x7F from sign-extending.
                smartDeviceModel.setAlarmStatus((data[byteNumber + 1] & 0xFF) << 8 | data[byteNumber] & 0xFF);
            }
        }

    /**
     * Fills service data, advertisement info from byte 0 and bit field 2 from byte 2, only when
     * the service data id is 40579.
     */
    private void parseVisionData(SmartDeviceModel smartDeviceModel){
        int uuid1 = smartDeviceModel.getScanRecordParsing().getServiceDataUuid();
        if (uuid1 == 40579) {
            byte[] data1 = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(uuid1);
            smartDeviceModel.setServiceData(data1);
            smartDeviceModel.setAdvertisementInfo(data1[0]);
            smartDeviceModel.setBitField2(data1[2]);
        }
    }

    /**
     * Reads the same fields, in the same way, as parseVisionData.
     */
    private void parseVisionAONData(SmartDeviceModel smartDeviceModel){
        int uuid1 = smartDeviceModel.getScanRecordParsing().getServiceDataUuid();
        if (uuid1 == 40579) {
            byte[] data1 = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(uuid1);
            smartDeviceModel.setServiceData(data1);
            smartDeviceModel.setAdvertisementInfo(data1[0]);
            smartDeviceModel.setBitField2(data1[2]);
        }
    }

    /**
     * Immutable holder for one device type's command service and its notify and command
     * characteristic UUIDs.
     */
    private static final class CommandUuidSet {
        final UUID commandService;
        final UUID notifyCharacteristic;
        final UUID commandCharacteristic;

        CommandUuidSet(UUID commandService, UUID notifyCharacteristic, UUID commandCharacteristic) {
            this.commandService = commandService;
            this.notifyCharacteristic = notifyCharacteristic;
            this.commandCharacteristic = commandCharacteristic;
        }
    }
}
