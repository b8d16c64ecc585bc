package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.retaileye.RetailEyeUtils;
import com.torneren.thirdpartysdk.thinc.check.ThincCheck;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.reader.BinaryReader;

import java.nio.ByteBuffer;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

/**
 * Holds the decoded state of one advertising device. A parse only writes the fields its path
 * decodes, so readers should check the matching supported or enable flag before using a value.
 */
public final class SmartDevice extends BluetoothLeDevice {

    /**
     * This is byte 1 of the SmartShelf service data, from 0 to 255.
     */
    private int noOfBottle;

    private boolean healthEventAvailable;
    private boolean pictureAvailable;
    private boolean motionEventAvailable;
    /**
     * This is a boxed Boolean, so it holds null until a parse assigns it.
     */
    private Boolean takePictureEnable;
    private boolean door1OpenStatus;
    private boolean standByControlStatus;
    private boolean powerStatus;
    private boolean isComOkay;
    private int temperatureUnit;
    private boolean doorTimeout;
    /**
     * This is 1 to 4 when read from bits 6 and 5. On the bit-field paths it is 1 or, when
     * isMultiDoorEnable is set, 3 or 4.
     */
    private int smartDoorCount;
    private boolean deviceMoving;
    private boolean isFreshDevice;
    private boolean isAssociated;
    private boolean isDissociated;
    private boolean isTempFieldsShow;
    private boolean isMultiPasswordEnable;
    private boolean isMultiDoorEnable;
    private boolean isCloudActivityOnGoing;
    private boolean isCoolerUnderMaintenance;
    private boolean door2OpenStatus;
    private boolean door2Timeout;
    private boolean door3OpenStatus;
    private boolean door3Timeout;
    private boolean noTransaction;
    private boolean transactionByValina;
    private int deviceTypeId;
    private boolean isSmartTAG;
    private boolean isDoitBeacon;
    /**
     * The value ranges from 1.8 to 8.1, computed as (18 + raw >> 2) / 10.
     */
    private float stockSensorBatteryVoltage;
    private int stockSensorCurrentStockValue1;
    private int stockSensorDistance1;
    private int stockSensorCurrentStockValue2;
    private int stockSensorDistance2;
    private int stockSensorCurrentStockValue3;
    private int stockSensorDistance3;
    private int stockSensorCurrentStockValue4;
    private int stockSensorDistance4;
    private int stockSensorCurrentStockValue5;
    private int stockSensorDistance5;
    /**
     * This is the number of stock slots found in the last stock payload: 1 to 5 for stock sensors,
     * 1 to 4 for the gateway.
     */
    private int boxWidthCount;
    private boolean isStockEventAvailable;
    private int nextTransactionIDNumber;
    private boolean isStockOneDistanceAndValueSupported;
    private boolean isStockTwoDistanceAndValueSupported;
    private boolean isStockThreeDistanceAndValueSupported;
    private boolean isStockFourDistanceAndValueSupported;
    private boolean isStockFiveDistanceAndValueSupported;

    /**
     * Selects the parsing path. Every type except SMART_DEVICE is resolved early when
     * isBeingProcessed is true; SMART_DEVICE is decoded by device type id.
     */
    public enum BLETYPE {
        SMART_DEVICE, WELLINGTON_DEVICE, THINC_DEVICE, BRIVOTEC_DEVICE, ELSTAT_DEVICE, RETAIL_EYE_DEVICE, SMART_BLE_TRACKER_DEVICE
    }

    private SmartDeviceType smartDeviceType;
    private String SmartDeviceServerName;
    private int lightStatus;
    /**
     * These are raw shorts taken from the manufacturer record and are not scaled here.
     */
    private short temperature1;
    private short temperature2;
    /**
     * This holds either one sign-extended byte or a big-endian short, depending on the device
     * type.
     */
    private int temperature;
    private int productionStatus;
    private int batteryLevel;
    private int SmartShelfDistanceInMM;
    private boolean isTemperatureSupported;
    private boolean isLightStatusSupported;
    private boolean isBatteryStatusEnable;
    private int gprsStatus;
    private int wifiStatus;
    private boolean enableGprsField;
    private boolean enableWifiField;
    private int activeGPRSStatus;
    /**
     * On the fixed-offset paths these are stored as signed bytes, from -128 to 127.
     */
    private int cellularRSSI;
    private int cellularRSRP;
    private int cellularSINR;
    private int cellularRSRQ;
    /**
     * This is a 16-bit value, low byte first, from 0 to 65535. It is valid only when
     * enableGprsField is set.
     */
    private int lastGprsActivityTimeInMinute;
    private boolean enableCellularField;
    private boolean isTemperatureTracker;
    private boolean isSmartTagAon;
    private boolean isSmartCameraVISION;
    private boolean isSmartBEACON;
    private boolean isSmartHUB;
    private SmartDeviceModel mSmartDeviceModel;
    /**
     * This is meaningful only when isFirmwareVersionSupported is true.
     */
    private float firmwareVersion;
    private boolean isFirmwareVersionSupported;

    private int gprsRssi;
    private int gprsBitError;

    private boolean mAccelerometerDataAvailable;
    private int mAccelerometerDataX;
    private int mAccelerometerDataY;
    private int mAccelerometerDataZ;

    private String serialNumber;

    /**
     * Decodes one advertisement into this object's fields and never throws to the caller. A name
     * starting with DFU, in any case, skips all decoding. Third-party BLE types set type, serial
     * and server name and return early. SMART_DEVICE advertisements are decoded according to the
     * device type id.
     */
    public void parseSmartDeviceAdvertisement(Context context, boolean isBeingProcessed, BluetoothDevice device, final int rssi, final byte[] scanRecord, SmartDeviceModel smartDeviceModel) {
        try {
            // The scan-record name is set first, and most SMART_DEVICE branches below replace it
            // with a MAC-derived name. A null smartDeviceModel throws here, and the outer catch
            // logs it with no field changed.
            setName(smartDeviceModel.getScanRecordParsing().getDeviceName());
            String name = getName();

            // Devices in DFU mode are not parsed
            if (TextUtils.isEmpty(name) || !name.toUpperCase().startsWith("DFU")) {
                // The three enable flags are cleared on every parse. A path that does not find
                // GPRS, WiFi or cellular bytes then cannot report values left from an earlier
                // advertisement. No other field is reset here.
                enableGprsField = false;
                enableWifiField = false;
                enableCellularField = false;
                setSmartDeviceModel(smartDeviceModel);
                // Third-party types are resolved only when isBeingProcessed is true, and each of
                // them returns before the generic decoding. When it is false, they fall through to
                // the paths below.
                if (isBeingProcessed)
                {
                    if (smartDeviceModel.getBletype() == BLETYPE.WELLINGTON_DEVICE) {
                        // TextUtils.isEmpty lets a null name pass the DFU check, so the trimmed
                        // MAC is used as the name for the serial and the whitelist lookup.
                        if (name == null) {
                            name = device.getAddress().trim();
                        }
                        serialNumber = name;
                        int smartDeviceTypeId = Utils.getWhiteListDeviceModel(context, name).getSmartDeviceTypeId();
                        // A whitelist type id that matches neither Wellington variant defaults to
                        // Wellington.
                        if (smartDeviceTypeId == SmartDeviceType.Wellington.getSmartDeviceTypeId()) {
                            smartDeviceType = SmartDeviceType.Wellington;
                        } else if (smartDeviceTypeId == SmartDeviceType.WellingtonClick.getSmartDeviceTypeId()) {
                            smartDeviceType = SmartDeviceType.WellingtonClick;
                        } else {
                            smartDeviceType = SmartDeviceType.Wellington;
                        }
                        SmartDeviceServerName = getSmartDeviceServerName(context, serialNumber);
                        return;
                    }
                    else if (smartDeviceModel.getBletype() == BLETYPE.THINC_DEVICE) {
                        smartDeviceType = SmartDeviceType.ThincBeacon;
                        // The serial is derived from the MAC, while the server name is looked up
                        // by the raw address.
                        serialNumber = Utils.getMacToSerial(device.getAddress());
                        SmartDeviceServerName = getSmartDeviceServerName(context, device.getAddress());
                        healthEventAvailable = ThincCheck.isNewDataAvailable(smartDeviceModel.getScanResult());
                        return;
                    } else if (smartDeviceModel.getBletype() == BLETYPE.BRIVOTEC_DEVICE) {
                        // Brivotec devices are looked up in the whitelist by MAC, not by name. An id
                        // that matches none of the four variants defaults to BrivotecPJBT.
                        int smartDeviceTypeId = Utils.getWhiteListDeviceModel(context, device.getAddress()).getSmartDeviceTypeId();
                        if (smartDeviceTypeId == SmartDeviceType.BrivotecPJBT.getSmartDeviceTypeId()) {
                            smartDeviceType = SmartDeviceType.BrivotecPJBT;
                        } else if (smartDeviceTypeId == SmartDeviceType.BrivotecPJBTM2.getSmartDeviceTypeId()) {
                            smartDeviceType = SmartDeviceType.BrivotecPJBTM2;
                        } else if (smartDeviceTypeId == SmartDeviceType.BrivotecIJBT.getSmartDeviceTypeId()) {
                            smartDeviceType = SmartDeviceType.BrivotecIJBT;
                        } else if (smartDeviceTypeId == SmartDeviceType.BrivotecIJBTM2.getSmartDeviceTypeId()) {
                            smartDeviceType = SmartDeviceType.BrivotecIJBTM2;
                        } else {
                            smartDeviceType = SmartDeviceType.BrivotecPJBT;
                        }
                        serialNumber = getSmartDeviceSerialNumber(context, device.getAddress());
                        SmartDeviceServerName = getSmartDeviceServerName(context, device.getAddress());
                        return;
                    }else if (smartDeviceModel.getBletype() == BLETYPE.RETAIL_EYE_DEVICE) {
                        smartDeviceType = SmartDeviceType.SingleCamAONRE;
                        // The serial comes from the advertised name, not the MAC.
                        serialNumber = RetailEyeUtils.getDeviceNameToSerial(getName());
                        SmartDeviceServerName = getSmartDeviceServerName(context, device.getAddress());
                        healthEventAvailable = false;
                        return;
                    }  else if (smartDeviceModel.getBletype() == BLETYPE.SMART_BLE_TRACKER_DEVICE) {
                        smartDeviceType = SmartDeviceType.SmartBLETracker;
                        serialNumber = Utils.getMacToSerial(device.getAddress());
                        // Trackers use the enum constant's name as server name and clear the cloud
                        // address. Battery and firmware flags are cleared on this path, so neither
                        // is reported for it.
                        SmartDeviceServerName = SmartDeviceType.SmartBLETracker.name();
                        setCloudAddress(null);
                        healthEventAvailable = false;
                        isBatteryStatusEnable = false;
                        isFirmwareVersionSupported = false;
                        return;
                    }
                }

                // Tracker vision frames on a SMART_DEVICE bypass the device-type dispatch. Serial
                // and cloud MAC come from the name; battery, bit field 3 and firmware come from
                // the service data.
                if (smartDeviceModel.getBletype() == BLETYPE.SMART_DEVICE && smartDeviceModel.isBleTrackerVisionFrame()) {
                    healthEventAvailable = false;
                    if (!TextUtils.isEmpty(getName())) {
                        // Every occurrence of the tracker prefix is removed. The rest must parse
                        // as a long below; otherwise a NumberFormatException ends the parse in the
                        // outer catch.
                        serialNumber = getName().replace(SmartDeviceType.SmartBLETracker.getSerialNumberPrefix(), "");
                        if (TextUtils.isEmpty(smartDeviceModel.getCloudMACAddress())) {
                            // When the model has no cloud MAC yet, one is derived from the numeric
                            // serial. It is written both to the model passed in and to the stored
                            // one, so either reference sees it.
                            setCloudAddress(Utils.getMacFormat(Utils.getSerialToMac(Long.valueOf(serialNumber)).toUpperCase()));
                            smartDeviceModel.setCloudMACAddress(getCloudAddress());
                            getSmartDeviceModel().setCloudMACAddress(getCloudAddress());
                        }
                        else {
                            // When a cloud MAC is already known, the serial is recomputed from it
                            // and replaces the name-derived value.
                            serialNumber = Utils.getMacToSerial(smartDeviceModel.getCloudMACAddress());
                            setCloudAddress(smartDeviceModel.getCloudMACAddress());
                        }
                    }
                    generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                    byte[] serviceData = smartDeviceModel.getServiceData();
                    isBatteryStatusEnable = true;
                    // Battery is byte 1 and bit field 3 is byte 3, so at least four bytes of
                    // service data are needed. A shorter array throws and ends the parse in the
                    // outer catch. Firmware at byte 4 is read only when present.
                    batteryLevel = serviceData[1] & 0xFF;


                    setBitField3Value(serviceData[3]);
                    if (serviceData.length >= 5) {
                        firmwareVersion = Utils.getFirmwareVersion(serviceData[4]);
                        isFirmwareVersionSupported = true;
                    }
                }
                else {
                    // The serial is derived from the BLE MAC before any branch renames the device.
                    serialNumber = Utils.getMacToSerial(device.getAddress());
                    deviceTypeId = mSmartDeviceModel.getDeviceType();
                    // The alarm-status bit that marks door 1 open depends on the device type. It
                    // is bit 7 here; bit 2 for types 7, 2, 73, 96 and 61/62/75/60; and bit 4 for
                    // types 6, 5, 8, 69, 95, 9, 80, 89, 90 and 11.
                    if (deviceTypeId == 1) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        pictureAvailable = false;
                        motionEventAvailable = false;
                        takePictureEnable = false;
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 7);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        // Bit 2 of the advertisement info is set when communication is not okay,
                        // hence the negation; the same holds in the branches below.
                        isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        doorTimeout = false;
                        // The advertised name is replaced by one built from the colon-free MAC and
                        // the type id, and a null address gives an empty MAC string.
                        // generateSerialNumberPrefix reads getName(), so it has to run after this
                        // call.
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                    }
                    else if (deviceTypeId == 7  || deviceTypeId == 2) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        pictureAvailable = false;
                        motionEventAvailable = false;
                        takePictureEnable = false;
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 2);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        doorTimeout = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        parseAdvertisement(smartDeviceModel);
                    }
                    else if (deviceTypeId == 6) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        motionEventAvailable = false;
                        pictureAvailable = false;
                        takePictureEnable = false;
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 4);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        parseAdvertisement(smartDeviceModel);
                    }
                    else if (deviceTypeId == 73) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        pictureAvailable = false;
                        motionEventAvailable = false;
                        takePictureEnable = false;
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 2);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        doorTimeout = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        parseAdvertisement(smartDeviceModel);
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                    }
                    else if (deviceTypeId == 5) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        pictureAvailable = false;
                        motionEventAvailable = false;
                        takePictureEnable = false;
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 4);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        doorTimeout = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        parseAdvertisement(smartDeviceModel);
                    }
                    else if (deviceTypeId == 8 || deviceTypeId == 69) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        pictureAvailable = false;
                        motionEventAvailable = false;
                        takePictureEnable = false;
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 4);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        doorTimeout = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        int manufacturerId = smartDeviceModel.getScanRecordParsing().getManufacturerId();
                        byte[] manufacturerSpecificData = smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
                        // A length over 19 guarantees that indices 17 to 19 exist. A shorter array
                        // leaves gprsStatus, the activity minutes and enableGprsField untouched. A
                        // null array throws and ends the parse in the outer catch.
                        if (manufacturerSpecificData.length > 19) {
                            gprsStatus = manufacturerSpecificData[17] & 0xFF;
                            int lastAcitivityFirst = manufacturerSpecificData[18] & 0xFF;
                            int lastAcitivitySecond = manufacturerSpecificData[19] & 0xFF;
                            // This is a 16-bit value, low byte first. Bytes 0x2C, 0x01 give (1 <<
                            // 8) + 44 = 300, and the range is 0 to 65535.
                            lastGprsActivityTimeInMinute =  (lastAcitivitySecond << 8) + lastAcitivityFirst;
                            enableGprsField = true;
                        }
                        byte[] smartdecodeddata = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(manufacturerId);
                        // The three shorts are read in X, Y, Z order. Without data the flag is
                        // cleared, so axis values from an earlier parse are not reported as
                        // current.
                        if (smartdecodeddata != null) {
                            BinaryReader binaryReader = new BinaryReader(smartdecodeddata);
                            mAccelerometerDataX = binaryReader.readShort();
                            mAccelerometerDataY = binaryReader.readShort();
                            mAccelerometerDataZ = binaryReader.readShort();
                            mAccelerometerDataAvailable = true;
                        } else {
                            mAccelerometerDataAvailable = false;
                        }
                        parseAdvertisement(smartDeviceModel);
                    }
                    else if (deviceTypeId == 95) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        pictureAvailable = false;
                        motionEventAvailable = false;
                        takePictureEnable = false;
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 4);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        doorTimeout = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        int manufacturerId = smartDeviceModel.getScanRecordParsing().getManufacturerId();
                        byte[] manufacturerSpecificData = smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
                        if (manufacturerSpecificData.length > 19) {
                            gprsStatus = manufacturerSpecificData[17] & 0xFF;
                            int lastAcitivityFirst = manufacturerSpecificData[18] & 0xFF;
                            int lastAcitivitySecond = manufacturerSpecificData[19] & 0xFF;
                            lastGprsActivityTimeInMinute =  (lastAcitivitySecond << 8) + lastAcitivityFirst;
                            enableGprsField = true;
                        }
                        byte[] smartdecodeddata = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(manufacturerId);
                        if (smartdecodeddata != null) {
                            BinaryReader binaryReader = new BinaryReader(smartdecodeddata);
                            mAccelerometerDataX = binaryReader.readShort();
                            mAccelerometerDataY = binaryReader.readShort();
                            mAccelerometerDataZ = binaryReader.readShort();
                            mAccelerometerDataAvailable = true;
                        } else {
                            mAccelerometerDataAvailable = false;
                        }
                        parseAdvertisement(smartDeviceModel);
                    }
                    else if (deviceTypeId == 96) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        pictureAvailable = false;
                        motionEventAvailable = false;
                        takePictureEnable = false;
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 2);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        doorTimeout = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        int manufacturerId = smartDeviceModel.getScanRecordParsing().getManufacturerId();
                        byte[] manufacturerSpecificData = smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
                        if (manufacturerSpecificData.length > 19) {
                            gprsStatus = manufacturerSpecificData[17] & 0xFF;
                            int lastAcitivityFirst = manufacturerSpecificData[18] & 0xFF;
                            int lastAcitivitySecond = manufacturerSpecificData[19] & 0xFF;
                            lastGprsActivityTimeInMinute =  (lastAcitivitySecond << 8) + lastAcitivityFirst;
                            enableGprsField = true;
                        }
                        parseAdvertisement(smartDeviceModel);
                    }
                    else if (deviceTypeId == 9 || deviceTypeId == 80 || deviceTypeId == 89 || deviceTypeId == 90) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        pictureAvailable = false;
                        motionEventAvailable = false;
                        takePictureEnable = false;
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 4);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        doorTimeout = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        int manufacturerId = smartDeviceModel.getScanRecordParsing().getManufacturerId();
                        byte[] manufacturerSpecificData = smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
                        if (manufacturerSpecificData.length > 19) {
                            gprsStatus = manufacturerSpecificData[17] & 0xFF;
                            int lastAcitivityFirst = manufacturerSpecificData[18] & 0xFF;
                            int lastAcitivitySecond = manufacturerSpecificData[19] & 0xFF;
                            lastGprsActivityTimeInMinute =  (lastAcitivitySecond << 8) + lastAcitivityFirst;
                            enableGprsField = true;
                        }
                        parseAdvertisement(smartDeviceModel);
                    }
                    else if (deviceTypeId == 11) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        motionEventAvailable = false;
                        pictureAvailable = false;
                        takePictureEnable = false;
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 4);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        parseAdvertisement(smartDeviceModel);
                    }
                    else if (deviceTypeId == 61 || deviceTypeId == 62 || deviceTypeId == 75 || deviceTypeId == 60) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        // Type 60 ignores bit 2 and always reports communication as okay.
                        if (deviceTypeId == 60){
                            isComOkay = true;
                        }
                        else {
                            isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        }
                        standByControlStatus = false;
                        // temperatureUnit is 1 when bit 3 is set and 0 otherwise.
                        temperatureUnit = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3) ? 1 : 0;
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 2);
                        pictureAvailable = false;  //pictureLog
                        motionEventAvailable = false; //motionLog
                        takePictureEnable = false;
                        doorTimeout = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        // This path reads the model's own manufacturer data, not the scan-record
                        // lookup by manufacturer ID used in the neighbouring branches.
                        byte[] manufacturerSpecificData = smartDeviceModel.getManufacturerSpecificData();
                        if (manufacturerSpecificData.length > 19) {
                            gprsStatus = manufacturerSpecificData[17] & 0xFF;
                            int lastAcitivityFirst = manufacturerSpecificData[18] & 0xFF;
                            int lastAcitivitySecond = manufacturerSpecificData[19] & 0xFF;
                            lastGprsActivityTimeInMinute =  (lastAcitivitySecond << 8) + lastAcitivityFirst;
                            enableGprsField = true;
                        }
                        parseAdvertisement(smartDeviceModel);
                    }
                    else if (deviceTypeId == 45) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        isTempFieldsShow = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);
                        // Bits 6 and 5 encode the door count
                        if (!isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            // Bits 6 and 5 read as a two-bit number plus one: 00 gives 1 door, 01
                            // gives 2, 10 gives 3 and 11 gives 4. The four cases cover every
                            // combination, so smartDoorCount is always assigned.
                            smartDoorCount = 1;
                        }
                        else if (!isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 2;
                        }
                        else if (isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 3;
                        }
                        else if (isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 4;
                        }

                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);
                        // Bits 1 and 0 of bit field 2 select the association state: 00 is fresh,
                        // 01 associated and 10 dissociated. The pattern 11 leaves all three false.
                        isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(),1) && !isBitSet(mSmartDeviceModel.getBitField2(),0);
                        isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        // For these types, bits 2 to 7 of bit field 2 are open/timeout pairs for
                        // doors 1, 2 and 3.
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 2);
                        doorTimeout = isBitSet(mSmartDeviceModel.getBitField2(), 3);
                        door2OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 4);
                        door2Timeout = isBitSet(mSmartDeviceModel.getBitField2(), 5);
                        door3OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 6);
                        door3Timeout = isBitSet(mSmartDeviceModel.getBitField2(), 7);
                        pictureAvailable = false;   //pictureLog
                        takePictureEnable = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        int manufacturerId = smartDeviceModel.getScanRecordParsing().getManufacturerId();
                        byte[] manufacturerSpecificData = smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
                        // The manufacturer record is read in sequence: 6 MAC bytes, two bit-field
                        // bytes, two shorts for the temperatures, then seven single status bytes.
                        // GPRS status follows at byte 19, and the activity minutes at bytes 20 and
                        // 21, low byte first. Locals that are never used still have to be read to
                        // keep the later offsets right. enableGprsField is set before any read, so
                        // a record that fails part way still reports the GPRS field, and the catch
                        // below only logs.
                        if (manufacturerSpecificData != null)
                        {
                            try
                            {
                                enableGprsField = true;
                                BinaryReader reader = new BinaryReader(manufacturerSpecificData);
                                byte[] hexDeviceMacArray = reader.readByteArray(6);
                                int bitField1 = reader.read();
                                int bitField2 = reader.read();
                                temperature1 = (short) reader.readShort();
                                temperature2 = (short) reader.readShort();
                                int passwordStatus = reader.read();
                                int adaptorInfo = reader.read();
                                int su1ErrInfo = reader.read();
                                int batteryInfo = reader.read();
                                int batteryHealth = reader.read();
                                int deviceInfo = reader.read();
                                int freezerBoxHeight = reader.read();
                                gprsStatus = reader.read();
                                int lastAcitivityFirst = reader.read();
                                int lastAcitivitySecond = reader.read();
                                // The layout is the same low-byte-first one: bytes 10 and 0 give
                                // 10.
                                lastGprsActivityTimeInMinute = (lastAcitivitySecond << 8) + (lastAcitivityFirst);

                            } catch (Exception e) {
                                MyBugfender.Log.e("SmartDevice", e);
                            }
                        }
                    }
                    else if (deviceTypeId == 93) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6);                  //Device rest/move
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out
                        pictureAvailable = false;
                        takePictureEnable = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        setBitField2Value(mSmartDeviceModel.getBitField2());
                        setBitField3Value(mSmartDeviceModel.getBitField3());
                        // This method never assigns isMultiDoorEnable. It is read here after the
                        // bit-field setters above have run, so those calls must stay before this
                        // line.
                        smartDoorCount = isMultiDoorEnable ? 3 : 1;
                        try {
                            // The service data for this type is 13 bytes. Byte 0 is skipped, byte
                            // 1 is battery, bytes 2 and 3 are skipped and byte 4 is firmware. Byte
                            // 5 is GPRS status, bytes 6 and 7 are activity minutes (low byte
                            // first) and byte 8 is active GPRS status. Bytes 9 to 12 are cellular
                            // RSSI, RSRP, SINR and RSRQ. Shorter data sets none of these fields or
                            // flags.
                            if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length >= 13) {
                                BinaryReader reader = new BinaryReader(mSmartDeviceModel.getServiceData());
                                reader.readByteArray(1);
                                batteryLevel = reader.read();
                                isBatteryStatusEnable = true;
                                reader.readByteArray(2);
                                isFirmwareVersionSupported = true;
                                firmwareVersion = Utils.getFirmwareVersion(reader.read());
                                gprsStatus = reader.read();
                                enableGprsField = true;
                                int lastAcitivityFirst = reader.read();
                                lastGprsActivityTimeInMinute = (reader.read() << 8) + lastAcitivityFirst;
                                activeGPRSStatus = reader.read();
                                cellularRSSI = reader.readByte();
                                cellularRSRP = reader.readByte();
                                cellularSINR = reader.readByte();
                                cellularRSRQ = reader.readByte();
                                enableCellularField = true;
                            }
                        } catch (Exception e) {
                            MyBugfender.Log.e("SmartDevice", e);
                        }
                    }
                    else if (deviceTypeId == 43) {
                        // For this type, bit 0 drives both the stock-event flag and the
                        // health-event flag.
                        isStockEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out
                        pictureAvailable = false;
                        takePictureEnable = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        setBitField2Value(mSmartDeviceModel.getBitField2());
                        setBitField3Value(mSmartDeviceModel.getBitField3());
                        setBitField4Value(mSmartDeviceModel.getBitField4());
                        smartDoorCount = isMultiDoorEnable ? 4 : 1;
                        // Battery and firmware come from fixed indices 1 and 4, so at least five
                        // bytes are required.
                        if (mSmartDeviceModel.getServiceData().length >= 5) {
                            batteryLevel = mSmartDeviceModel.getServiceData()[1] & 0xFF;
                            isBatteryStatusEnable = true;
                            firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
                            isFirmwareVersionSupported = true;
                        }
                        try {
                            if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length >= 21) {
                                Log.d("SmartDevice", "parseSmartDeviceAdvertisement: Service Data StockGateway => "
                                        + Utils.bytesToHex(mSmartDeviceModel.getServiceData()));
                                BinaryReader reader = new BinaryReader(mSmartDeviceModel.getServiceData());
                                // Bytes 0 to 4 were already decoded above, so the reader moves
                                // past them. Byte 5 is the connection status.
                                reader.skip(5L);
                                // Low nibble is the GPRS status, high nibble the WiFi status
                                int connectionStatus = reader.read();
                                // For 0x31, 0x31 & 0xF gives GPRS status 1 and (0x31 & 0xF0) >> 4
                                // gives WiFi status 3.
                                gprsStatus = connectionStatus & 0xF;
                                enableGprsField = true;
                                wifiStatus = (connectionStatus & 0xF0) >> 4;
                                enableWifiField = true;
                                int lastAcitivityFirst = reader.read();
                                lastGprsActivityTimeInMinute = (reader.read() << 8) + lastAcitivityFirst;
                                // Byte 8 is not used, and byte 9 carries the next transaction ID
                                // number. The sensor slots follow, each as a count byte and then a
                                // two-byte word.
                                reader.skip(1L);
                                nextTransactionIDNumber = reader.read();
                                // boxWidthCount ends at the last slot whose count byte was read,
                                // so it is between 1 and 4 for this type.
                                if (mSmartDeviceModel.getServiceData().length >= 10) {
                                    stockSensorCurrentStockValue1 = reader.read();
                                    isStockOneDistanceAndValueSupported = true;
                                    boxWidthCount = 1;
                                }
                                if (mSmartDeviceModel.getServiceData().length >= 12) {
                                    stockSensorDistance1 = reader.readWord();
                                }
                                if (mSmartDeviceModel.getServiceData().length >= 13) {
                                    stockSensorCurrentStockValue2 = reader.read();
                                    isStockTwoDistanceAndValueSupported = true;
                                    boxWidthCount = 2;
                                }
                                if (mSmartDeviceModel.getServiceData().length >= 15) {
                                    stockSensorDistance2 = reader.readWord();
                                }
                                if (mSmartDeviceModel.getServiceData().length >= 16) {
                                    stockSensorCurrentStockValue3 = reader.read();
                                    isStockThreeDistanceAndValueSupported = true;
                                    boxWidthCount = 3;
                                }
                                if (mSmartDeviceModel.getServiceData().length >= 18) {
                                    stockSensorDistance3 = reader.readWord();
                                }
                                if (mSmartDeviceModel.getServiceData().length >= 19) {
                                    stockSensorCurrentStockValue4 = reader.read();
                                    isStockFourDistanceAndValueSupported = true;
                                    boxWidthCount = 4;
                                }
                                if (mSmartDeviceModel.getServiceData().length >= 21) {
                                    stockSensorDistance4 = reader.readWord();
                                }
                            }
                        } catch (Exception e) {
                            MyBugfender.Log.e("SmartDevice", e);
                        }
                    }
                    else if (deviceTypeId == 59) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        isTempFieldsShow = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);
                        // This is the same door-count mapping from bits 6 and 5 (00 → 1, 01 → 2,
                        // 10 → 3, 11 → 4), and it always assigns a value.
                        if (!isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 1;
                        }
                        else if (!isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 2;
                        }
                        else if (isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 3;
                        }
                        else if (isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 4;
                        }

                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);
                        isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(),1) && !isBitSet(mSmartDeviceModel.getBitField2(),0);
                        isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 2);
                        doorTimeout = isBitSet(mSmartDeviceModel.getBitField2(), 3);
                        door2OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 4);
                        door2Timeout = isBitSet(mSmartDeviceModel.getBitField2(), 5);
                        door3OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 6);
                        door3Timeout = isBitSet(mSmartDeviceModel.getBitField2(), 7);
                        pictureAvailable = false;
                        takePictureEnable = false;
                        isCloudActivityOnGoing = isBitSet(mSmartDeviceModel.getBitField3(), 4);
                        isCoolerUnderMaintenance = isBitSet(mSmartDeviceModel.getBitField3(), 7);
                        // Bits 3 and 2 of bit field 3 give the transaction mode: 00 sets
                        // noTransaction and 01 sets transactionByValina. With bit 3 set, both stay
                        // false.
                        noTransaction = !isBitSet(mSmartDeviceModel.getBitField3(), 3) && !isBitSet(mSmartDeviceModel.getBitField3(), 2);
                        transactionByValina = !isBitSet(mSmartDeviceModel.getBitField3(), 3) && isBitSet(mSmartDeviceModel.getBitField3(), 2);
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        int manufacturerId = smartDeviceModel.getScanRecordParsing().getManufacturerId();
                        byte[] manufacturerSpecificData = smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
                        if (manufacturerSpecificData != null)
                        {
                            try
                            {
                                enableGprsField = true;
                                BinaryReader reader = new BinaryReader(manufacturerSpecificData);
                                byte[] hexDeviceMacArray = reader.readByteArray(6);
                                int bitField1 = reader.read();
                                int bitField2 = reader.read();
                                temperature1 = (short) reader.readShort();
                                temperature2 = (short) reader.readShort();
                                int passwordStatus = reader.read();
                                int adaptorInfo = reader.read();
                                int su1ErrInfo = reader.read();
                                int batteryInfo = reader.read();
                                int batteryHealth = reader.read();
                                int deviceInfo = reader.read();
                                int freezerBoxHeight = reader.read();
                                gprsStatus = reader.read();
                                int lastAcitivityFirst = reader.read();
                                int lastAcitivitySecond = reader.read();
                                lastGprsActivityTimeInMinute = (lastAcitivitySecond << 8) + (lastAcitivityFirst);

                            } catch (Exception e) {
                                MyBugfender.Log.e("SmartDevice", e);
                            }
                        }
                    }
                    else if (deviceTypeId == 52) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        // For type 52, standby control comes from bit 1 of the advertisement info,
                        // not bit 5 as in most other types.
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));

                        // isSmartTAG is derived from the MAC-based name just set, so that setName
                        // call must come first.
                        isSmartTAG = SmartDeviceType.isSmartTag(getName());
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        // This is the same door-count mapping from bits 6 and 5 (00 → 1, 01 → 2,
                        // 10 → 3, 11 → 4).
                        if (!isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 1;
                        }
                        else if (!isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 2;
                        }
                        else if (isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 3;
                        }
                        else if (isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 4;
                        }

                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);
                        isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(),1) && !isBitSet(mSmartDeviceModel.getBitField2(),0);
                        isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0);

                        door1OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 2);
                        doorTimeout = isBitSet(mSmartDeviceModel.getBitField2(), 3);

                        ScanRecordParsing scanRecordParsing = mSmartDeviceModel.getScanRecordParsing();
                        if (scanRecordParsing != null)
                        {
                            // Battery comes from byte 14 of the manufacturer data stored under ID
                            // 0x046A, which needs more than 15 bytes. A missing record leaves
                            // batteryLevel and its flag as they were.
                            byte[] smartdecodeddata = scanRecordParsing.getManufacturerSpecificData(0x046A);
                            if (smartdecodeddata != null && smartdecodeddata.length > 15) {
                                batteryLevel = smartdecodeddata[14] & 0xFF;
                                isBatteryStatusEnable = true;
                            }
                        }
                    }
                    else if (deviceTypeId == 60) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        isTempFieldsShow = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);

                        // This is the same door-count mapping from bits 6 and 5 (00 → 1, 01 → 2,
                        // 10 → 3, 11 → 4).
                        if (!isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 1;
                        }
                        else if (!isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 2;
                        }
                        else if (isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 3;
                        }
                        else if (isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            smartDoorCount = 4;
                        }
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);

                        isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(),1) && !isBitSet(mSmartDeviceModel.getBitField2(),0);
                        isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 2);
                        doorTimeout = isBitSet(mSmartDeviceModel.getBitField2(), 3);
                        door2OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 4);
                        door2Timeout = isBitSet(mSmartDeviceModel.getBitField2(), 5);
                        door3OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 6);
                        door3Timeout = isBitSet(mSmartDeviceModel.getBitField2(), 7);
                        pictureAvailable = false;
                        takePictureEnable = false;

                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        isSmartHUB = SmartDeviceType.isSmartHub(getName());
                        int manufacturerId = smartDeviceModel.getScanRecordParsing().getManufacturerId();
                        byte[] manufacturerSpecificData = smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
                        if (manufacturerSpecificData != null)
                        {
                            try
                            {
                                enableGprsField = true;
                                BinaryReader reader = new BinaryReader(manufacturerSpecificData);
                                byte[] hexDeviceMacArray = reader.readByteArray(6);
                                int bitField1 = reader.read();
                                int bitField2 = reader.read();
                                temperature1 = (short) reader.readShort();
                                temperature2 = (short) reader.readShort();
                                int passwordStatus = reader.read();
                                int adaptorInfo = reader.read();
                                int su1ErrInfo = reader.read();
                                int batteryInfo = reader.read();
                                int batteryHealth = reader.read();
                                int deviceInfo = reader.read();
                                int freezerBoxHeight = reader.read();
                                // In this layout byte 19 is stored as the WiFi status rather than
                                // the GPRS status. All other offsets match the type 45 and 59
                                // records.
                                wifiStatus = reader.read();
                                int lastAcitivityFirst = reader.read();
                                int lastAcitivitySecond = reader.read();
                                lastGprsActivityTimeInMinute = (lastAcitivitySecond << 8) + (lastAcitivityFirst);

                            } catch (Exception e) {
                                MyBugfender.Log.e("SmartDevice", e);
                            }
                        }

                    }
                    else if (deviceTypeId == 68) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);              //pictureLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);             //Take Photo
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6);                  //Device rest/move
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        isSmartCameraVISION = SmartDeviceType.isSmartCameraVision(getName());
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(),1) && !isBitSet(mSmartDeviceModel.getBitField2(),0);
                        isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        // For these camera types, bit 2 of bit field 2 is the multi-password flag,
                        // not a door bit as in the multi-door types.
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getBitField2(), 2);
                        // Battery is byte 1 of the service data, and at least three bytes are
                        // required.
                        if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length > 2) {
                            batteryLevel = mSmartDeviceModel.getServiceData()[1]&0xFF;
                            isBatteryStatusEnable = true;
                        }
                    }
                    else if (deviceTypeId == 84) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);              //pictureLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);             //Take Photo
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6);                  //Device rest/move
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out

                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        isSmartCameraVISION = SmartDeviceType.isSmartCameraVision(getName());
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(),1) && !isBitSet(mSmartDeviceModel.getBitField2(),0);
                        isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getBitField2(), 2);

                        if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length > 2) {
                            batteryLevel = mSmartDeviceModel.getServiceData()[1]&0xFF;
                            isBatteryStatusEnable = true;
                        }
                    }
                    else if (deviceTypeId == 85) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);              //pictureLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);             //Take Photo
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6);                  //Device rest/move
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out

                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        isSmartCameraVISION = SmartDeviceType.isSmartCameraVision(getName());
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(),1) && !isBitSet(mSmartDeviceModel.getBitField2(),0);
                        isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getBitField2(), 2);

                        if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length > 2) {
                            batteryLevel = mSmartDeviceModel.getServiceData()[1]&0xFF;
                            isBatteryStatusEnable = true;
                        }
                    }
                    else if (deviceTypeId == 79) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);              //pictureLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);             //Take Photo
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6);                  //Device rest/move
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out

                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        isDoitBeacon = SmartDeviceType.isDoitBeacon(getName());
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        setBitField2Value(mSmartDeviceModel.getBitField2());
                        setBitField3Value(mSmartDeviceModel.getBitField3());
                        // Each nested length check unlocks one more trailing byte: 5 bytes for
                        // firmware at index 4, 6 for temperature at index 5, and 7 for light
                        // status at index 6.
                        if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length > 2) {
                            batteryLevel = mSmartDeviceModel.getServiceData()[1]&0xFF;
                            isBatteryStatusEnable = true;
                            batteryLevel = mSmartDeviceModel.getServiceData()[1] & 0xFF;
                            if (mSmartDeviceModel.getServiceData().length >= 5) {
                                firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
                                isFirmwareVersionSupported = true;
                                if (mSmartDeviceModel.getServiceData().length >= 6) {
                                    // The byte is sign-extended, so 0xF6 reads as -10 and the
                                    // range is -128 to 127. Light status below is masked and stays
                                    // within 0 to 255.
                                    temperature = mSmartDeviceModel.getServiceData()[5];
                                    isTemperatureSupported = true;
                                    if (mSmartDeviceModel.getServiceData().length >= 7) {
                                        lightStatus = (mSmartDeviceModel.getServiceData()[6] & 0xFF);
                                        isLightStatusSupported = true;
                                    }
                                }
                            }
                        }

                    }
                    else if (deviceTypeId == 81) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);              //pictureLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);             //Take Photo
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6);                  //Device rest/move
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out

                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        isTemperatureTracker = true;
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        setBitField2Value(mSmartDeviceModel.getBitField2());
                        setBitField3Value(mSmartDeviceModel.getBitField3());
                        if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length > 2) {
                            isBatteryStatusEnable = true;
                            batteryLevel = mSmartDeviceModel.getServiceData()[1] & 0xFF;
                            if (mSmartDeviceModel.getServiceData().length >= 5) {
                                firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
                                isFirmwareVersionSupported = true;
                                // ByteBuffer reads big-endian by default. Bytes 0xFF, 0x38 give
                                // -200, and the range is -32768 to 32767.
                                if (mSmartDeviceModel.getServiceData().length >= 7) {
                                    // Big-endian signed 16-bit temperature
                                    temperature = ByteBuffer.wrap(new byte[]{mSmartDeviceModel.getServiceData()[5],
                                            mSmartDeviceModel.getServiceData()[6]}).getShort();
                                    isTemperatureSupported = true;
                                }
                            }
                        }
                    }
                    else if (deviceTypeId == 72) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);              //pictureLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);             //Take Photo
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6);                  //Device rest/move
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out

                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        isSmartCameraVISION = SmartDeviceType.isSmartCameraVision(getName());
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        setBitField2Value(mSmartDeviceModel.getBitField2());
                        setBitField3Value(mSmartDeviceModel.getBitField3());
                        smartDoorCount = isMultiDoorEnable ? 4 : 1;
                        // Fixed offsets in the manufacturer data: 10 is battery, 11 firmware, 12
                        // active GPRS status and 13 to 16 the cellular readings as signed bytes.
                        // Byte 17 holds the GPRS (low) and WiFi (high) nibbles, and bytes 18 and
                        // 19 the activity minutes, low byte first.
                        if (mSmartDeviceModel.getManufacturerSpecificData() != null && mSmartDeviceModel.getManufacturerSpecificData().length >= 19) {
                            batteryLevel = mSmartDeviceModel.getManufacturerSpecificData()[10] & 0xFF;
                            isBatteryStatusEnable = true;
                            firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getManufacturerSpecificData()[11]);
                            isFirmwareVersionSupported = true;
                            activeGPRSStatus = mSmartDeviceModel.getManufacturerSpecificData()[12] & 0xFF;
                            cellularRSSI = mSmartDeviceModel.getManufacturerSpecificData()[13];
                            cellularRSRP = mSmartDeviceModel.getManufacturerSpecificData()[14];
                            cellularSINR = mSmartDeviceModel.getManufacturerSpecificData()[15];
                            cellularRSRQ = mSmartDeviceModel.getManufacturerSpecificData()[16];
                            enableCellularField = true;
                            gprsStatus = mSmartDeviceModel.getManufacturerSpecificData()[17] & 0xF;
                            // For byte 0x21, GPRS status is 1 and WiFi status is 2.
                            wifiStatus = (mSmartDeviceModel.getManufacturerSpecificData()[17] & 0xF0) >> 4;
                            enableWifiField = true;
                            int lastAcitivityFirst = mSmartDeviceModel.getManufacturerSpecificData()[18] & 0xFF;
                            lastGprsActivityTimeInMinute = ((mSmartDeviceModel.getManufacturerSpecificData()[19] & 0xFF) << 8) + lastAcitivityFirst;
                            enableGprsField = true;
                        }
                    }
                    else if (deviceTypeId == 53) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6);                  //Device rest/move
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out
                        isSmartTagAon = true;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        isSmartHUB = SmartDeviceType.isSmartHub(getName());

                        setBitField2Value(mSmartDeviceModel.getBitField2());
                        setBitField3Value(mSmartDeviceModel.getBitField3());
                        if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length > 2) {
                            batteryLevel = mSmartDeviceModel.getServiceData()[1]&0xFF;
                            isBatteryStatusEnable = true;
                            batteryLevel = mSmartDeviceModel.getServiceData()[1] & 0xFF;
                            if (mSmartDeviceModel.getServiceData().length >= 5) {
                                firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
                                isFirmwareVersionSupported = true;
                                if (mSmartDeviceModel.getServiceData().length >= 6) {
                                    // gprsStatus is not masked here, so a byte above 0x7F reads as
                                    // a negative value.
                                    gprsStatus = mSmartDeviceModel.getServiceData()[5];
                                    if (mSmartDeviceModel.getServiceData().length >= 8) {
                                        lastGprsActivityTimeInMinute = ((mSmartDeviceModel.getServiceData()[7]&0xFF) << 8) + (mSmartDeviceModel.getServiceData()[6]&0xFF);
                                        enableGprsField = true;
                                        if (mSmartDeviceModel.getServiceData().length >= 9) {
                                            // productionStatus is stored as a signed byte.
                                            productionStatus = mSmartDeviceModel.getServiceData()[8];
                                            // The cellular block is gated on the scan record's
                                            // reported service-data length, not on this array's
                                            // length. It reads indices 9 to 12.
                                            if (smartDeviceModel.getScanRecordParsing().getLengthOfServiceData() >= 13) {
                                                cellularRSSI = mSmartDeviceModel.getServiceData()[9];
                                                cellularRSRP = mSmartDeviceModel.getServiceData()[10];
                                                cellularSINR = mSmartDeviceModel.getServiceData()[11];
                                                cellularRSRQ = mSmartDeviceModel.getServiceData()[12];
                                                enableCellularField = true;
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                    else if (deviceTypeId == 46) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6);                  //Device rest/move
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out

                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        setBitField2Value(mSmartDeviceModel.getBitField2());
                        setBitField3Value(mSmartDeviceModel.getBitField3());
                        if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length > 2) {
                            batteryLevel = mSmartDeviceModel.getServiceData()[1]&0xFF;
                            isBatteryStatusEnable = true;
                            batteryLevel = mSmartDeviceModel.getServiceData()[1] & 0xFF;
                            if (mSmartDeviceModel.getServiceData().length >= 5) {
                                firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
                                isFirmwareVersionSupported = true;
                                if (mSmartDeviceModel.getServiceData().length >= 6) {
                                    gprsStatus = mSmartDeviceModel.getServiceData()[5];
                                    if (mSmartDeviceModel.getServiceData().length >= 8) {
                                        lastGprsActivityTimeInMinute = ((mSmartDeviceModel.getServiceData()[7]&0xFF) << 8) + (mSmartDeviceModel.getServiceData()[6]&0xFF);
                                        enableGprsField = true;
                                    }
                                    if (mSmartDeviceModel.getServiceData().length >= 9) {
                                        productionStatus = mSmartDeviceModel.getServiceData()[8];
                                    }
                                }
                            }
                        }
                    } else {
                        // The type-specific blocks below key off getSmartDeviceType(), which is
                        // read only after generateSerialNumberPrefix has run. The name used here
                        // is the advertised one; it is not rebuilt from the MAC.
                        isSmartTAG = SmartDeviceType.isSmartTag(getName());
                        isSmartBEACON = SmartDeviceType.isSmartBeacon(getName());
                        isSmartCameraVISION = SmartDeviceType.isSmartCameraVision(getName());
                        isDoitBeacon = SmartDeviceType.isDoitBeacon(getName());
                        isSmartHUB = SmartDeviceType.isSmartHub(getName());
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        // The 16-bit UUID is read once, and each block below compares against it
                        // before fetching service data with that same value.
                        int serviceDataUUID16Bit = smartDeviceModel.getScanRecordParsing().getServiceDataUuid();
                        if (getSmartDeviceType() == SmartDeviceType.StockSensor || getSmartDeviceType() == SmartDeviceType.StockSensorIR) {
                            // In this branch, service data is decoded only when the advertised
                            // 16-bit service-data UUID equals 0x9E83. Any other UUID leaves the
                            // stock fields as they were.
                            if (serviceDataUUID16Bit == 0x9E83) {
                                byte[] smartdecodeddata = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(serviceDataUUID16Bit);
                                if (smartdecodeddata != null) {
                                    BinaryReader binaryReader = new BinaryReader(smartdecodeddata);
                                    byte statusBitField = (byte) binaryReader.read();
                                    isStockEventAvailable = isBitSet(statusBitField, 0);
                                    door1OpenStatus = isBitSet(statusBitField, 4);
                                    standByControlStatus = isBitSet(statusBitField, 5);

                                    // Both skipped bytes must still be consumed so that the
                                    // voltage byte is read from position 3.
                                    binaryReader.read(); // stock calculation fail cause
                                    binaryReader.read(); // stock value validity

                                    int stockSensorBatteryVoltageRaw = binaryReader.read();
                                    // The top six bits of the raw byte give the voltage in tenths
                                    // above 1.8. For raw 120: 120 >> 2 = 30, then (18 + 30) / 10 =
                                    // 4.8. The range runs from 1.8 (raw 0 to 3) to 8.1 (raw 252 to
                                    // 255), and the low two bits are dropped.
                                    stockSensorBatteryVoltage = (18 + (stockSensorBatteryVoltageRaw >> 2)) / 10f;

                                    // Each stock slot is three bytes: a count byte, then a
                                    // two-byte distance word. Count n needs a length of at least
                                    // 3n + 2 and distance n at least 3n + 4, so slot 1 needs 5 and
                                    // 7 and slot 5 needs 17 and 19. The reader is sequential, so
                                    // these reads must stay in slot order. boxWidthCount ends as
                                    // the highest slot whose count byte was present. With fewer
                                    // than five bytes, no slot field and no boxWidthCount is
                                    // written.
                                    if (smartdecodeddata.length >= 5) {
                                        stockSensorCurrentStockValue1 = binaryReader.read();
                                        isStockOneDistanceAndValueSupported = true;
                                        boxWidthCount = 1;
                                    }

                                    if (smartdecodeddata.length >= 7) {
                                        stockSensorDistance1 = binaryReader.readWord();
                                    }

                                    if (smartdecodeddata.length >= 8) {
                                        stockSensorCurrentStockValue2 = binaryReader.read();
                                        isStockTwoDistanceAndValueSupported = true;
                                        boxWidthCount = 2;
                                    }

                                    if (smartdecodeddata.length >= 10) {
                                        stockSensorDistance2 = binaryReader.readWord();
                                    }

                                    if (smartdecodeddata.length >= 11) {
                                        stockSensorCurrentStockValue3 = binaryReader.read();
                                        isStockThreeDistanceAndValueSupported = true;
                                        boxWidthCount = 3;
                                    }

                                    if (smartdecodeddata.length >= 13) {
                                        stockSensorDistance3 = binaryReader.readWord();
                                    }

                                    if (smartdecodeddata.length >= 14) {
                                        stockSensorCurrentStockValue4 = binaryReader.read();
                                        isStockFourDistanceAndValueSupported = true;
                                        boxWidthCount = 4;
                                    }

                                    if (smartdecodeddata.length >= 16) {
                                        stockSensorDistance4 = binaryReader.readWord();
                                    }

                                    if (smartdecodeddata.length >= 17) {
                                        stockSensorCurrentStockValue5 = binaryReader.read();
                                        isStockFiveDistanceAndValueSupported = true;
                                        boxWidthCount = 5;
                                    }
                                    if (smartdecodeddata.length >= 19) {
                                        stockSensorDistance5 = binaryReader.readWord();
                                    }
                                }
                            }
                        }

                        if (getSmartDeviceType() == SmartDeviceType.SmartShelf) {
                            if (smartDeviceModel.getScanRecordParsing().getLengthOfServiceData() >= 7 && serviceDataUUID16Bit == 0x9E83) {
                                byte[] smartdecodeddata = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(serviceDataUUID16Bit);
                                // Byte 1 is the bottle count, and bytes 2 and 3 are a distance,
                                // low byte first. Bytes 0xE8, 0x03 give 1000.
                                noOfBottle = smartdecodeddata[1]&0xFF;
                                int tapFeedbackSecondsFirst = smartdecodeddata[2]&0xFF;
                                int tapFeedbackSecondsSecond = smartdecodeddata[3]&0xFF;
                                SmartShelfDistanceInMM = (tapFeedbackSecondsSecond << 8) + (tapFeedbackSecondsFirst);
                            }
                        }
                        if (getSmartDeviceType() == SmartDeviceType.SmartTag2G || getSmartDeviceType() == SmartDeviceType.SmartTag3G ||
                        getSmartDeviceType() == SmartDeviceType.SmartTag4G || getSmartDeviceType() == SmartDeviceType.SmartTag4GV2 ||
                        getSmartDeviceType() == SmartDeviceType.SmartTag5GS || getSmartDeviceType() == SmartDeviceType.SmartTag5G ||
                        getSmartDeviceType() == SmartDeviceType.SmartTag3G_V3 || getSmartDeviceType() == SmartDeviceType.SmartTag4G_V3 ||
                        getSmartDeviceType() == SmartDeviceType.SmartTag4GS_V3 || getSmartDeviceType() == SmartDeviceType.SmartTag5GS_V3 ||
                        getSmartDeviceType() == SmartDeviceType.SmartTag5G_V3|| getSmartDeviceType() == SmartDeviceType.SmartTagM4G ||
                        getSmartDeviceType() == SmartDeviceType.SmartTagSwire || getSmartDeviceType() == SmartDeviceType.SmartBeaconV1R1 ||
                                getSmartDeviceType() == SmartDeviceType.SmartVisionV6R2 || getSmartDeviceType() == SmartDeviceType.SmartVisionV7R1
                        ) {
                            if (serviceDataUUID16Bit == 0x9E83) {
                                byte[] smartdecodeddata = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(serviceDataUUID16Bit);
                                isBatteryStatusEnable = true;
                                // Battery comes from byte 1. Each nested length check then adds
                                // one byte: bit field 2 at index 2, bit field 3 at 3, firmware at
                                // 4, signed temperature at 5 and light status at 6.
                                batteryLevel = smartdecodeddata[1] & 0xFF;
                                if (smartdecodeddata.length >= 3) {
                                    setBitField2Value(smartdecodeddata[2]);
                                    if (smartdecodeddata.length >= 4) {
                                        setBitField3Value(smartdecodeddata[3]);
                                        if (smartdecodeddata.length >= 5) {
                                            firmwareVersion = Utils.getFirmwareVersion(smartdecodeddata[4]);
                                            isFirmwareVersionSupported = true;
                                            if (smartdecodeddata.length >= 6) {
                                                temperature = smartdecodeddata[5];
                                                isTemperatureSupported = true;
                                                if (smartdecodeddata.length >= 7) {
                                                    lightStatus = (smartdecodeddata[6] & 0xFF);
                                                    isLightStatusSupported = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (getSmartDeviceType() == SmartDeviceType.SmartHub2G || getSmartDeviceType() == SmartDeviceType.SmartHub3G || getSmartDeviceType() == SmartDeviceType.SmartHubCATM
                                || getSmartDeviceType() == SmartDeviceType.TemperatureGateway || getSmartDeviceType() == SmartDeviceType.SmartHub4G
                        || getSmartDeviceType() == SmartDeviceType.StockGateway) {
                            if (smartDeviceModel.getScanRecordParsing().getLengthOfServiceData() >= 7 && serviceDataUUID16Bit == 0x9E83) {
                                byte[] smartdecodeddata = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(serviceDataUUID16Bit);
                                // For hubs, byte 1 is GPRS status, bytes 2 and 3 are activity
                                // minutes (low byte first) and byte 5 feeds bit field 2. Byte 4 is
                                // not read.
                                gprsStatus = smartdecodeddata[1] & 0xFF;
                                int lastAcitivityFirst = smartdecodeddata[2]&0xFF;
                                int lastAcitivitySecond = smartdecodeddata[3]&0xFF;
                                lastGprsActivityTimeInMinute =  (lastAcitivitySecond << 8) + lastAcitivityFirst;
                                enableGprsField = true;
                                // Bit field 2 is applied from byte 5 whenever this block runs, for
                                // every hub type listed above.
                                setBitField2Value(smartdecodeddata[5]);
                                // Only SmartHub4G and TemperatureGateway carry cellular readings,
                                // at bytes 6 to 10, which needs at least 11 bytes. The readings
                                // are kept as signed bytes.
                                if ((getSmartDeviceType() == SmartDeviceType.SmartHub4G || getSmartDeviceType() == SmartDeviceType.TemperatureGateway) && smartDeviceModel.getScanRecordParsing().getLengthOfServiceData() >= 11) {
                                    activeGPRSStatus = smartdecodeddata[6] & 0xFF;
                                    cellularRSSI = smartdecodeddata[7];
                                    cellularRSRP = smartdecodeddata[8];
                                    cellularSINR = smartdecodeddata[9];
                                    cellularRSRQ = smartdecodeddata[10];
                                    enableCellularField = true;
                                }
                            }
                            // For StockGateway, bytes 6 and 7 hold gprsRssi and gprsBitError, read
                            // unsigned from 0 to 255.
                            if (getSmartDeviceType() == SmartDeviceType.StockGateway) {
                                if (smartDeviceModel.getScanRecordParsing().getLengthOfServiceData() >= 11 && serviceDataUUID16Bit == 0x9E83) {
                                    byte[] smartdecodeddata = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(serviceDataUUID16Bit);
                                    gprsRssi = smartdecodeddata[6] & 0xFF;
                                    gprsBitError = smartdecodeddata[7] & 0xFF;
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any exception in the parse ends up here and is only logged. Fields assigned before
            // the throw keep their new values, and every other field keeps whatever an earlier
            // parse left, so one object can hold data from two advertisements.
            MyBugfender.Log.e("SmartDevice", e);
        }
    }
}
