package com.zendeto.androidlelibrary.ble;

import android.os.Parcel;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;

/**
 * Adds device status, sensor readings and capability flags on top of the base scan record, and
 * carries them across a Parcel.
 */
public final class SmartDevice extends BluetoothLeDevice {

    private int batteryCount;
    private float batteryVoltage;
    private float firmwareVersion;
    private int nextTransactionIDNumber;
    private boolean isFirmwareVersionSupported;
    private boolean isTemperatureSupported;
    private boolean isLightStatusSupported;
    private boolean healthEventAvailable;
    private boolean pictureAvailable;
    private boolean motionEventAvailable;
    /**
     * Boxed, unlike the other flags, so it can hold null; writeToParcel unboxes it, so it must be
     * set before the device is parcelled.
     */
    private Boolean takePictureEnable;
    private boolean door1OpenStatus;
    private boolean standByControlStatus;
    private boolean doorTimeout;
    private boolean isFreshDevice;
    private boolean isAssociated;
    private boolean isDissociated;
    private boolean isMultiPasswordEnable;
    private boolean door2OpenStatus;
    private boolean door2Timeout;
    private boolean door3OpenStatus;
    private boolean door3Timeout;
    private boolean door4OpenStatus;
    private boolean door4Timeout;
    private boolean isMultiDoorEnable;
    private boolean isCloudActivityOnGoing;
    private boolean isCoolerUnderMaintenance;
    private boolean noTransaction;
    private boolean transactionByValina;
    private String SerialNumberPrefix;
    private String SmartDeviceServerName;
    private int deviceTypeId;
    private String serialNumber;
    private int noOfBottle;
    private int SmartShelfDistanceInMM;
    private IBeaconDevice iBeacon;
    private boolean isBatteryStatusEnable;
    private int batteryLevel;
    private int gprsStatus;
    private int wifiStatus;
    private boolean enableGprsField;
    private boolean enableWifiField;
    private int activeGPRSStatus;
    private int cellularRSSI;
    private int cellularRSRP;
    private int cellularSINR;
    private int cellularRSRQ;
    private boolean enableCellularField;
    private int lastGprsActivityTimeInMinute;
    private int flagsAdvType;
    private int UUIDAdvType;
    private int manufacturerAdvType;
    private int deviceNameAdvType;
    private boolean isDoitBeacon;
    private boolean isTemperatureTracker;
    private boolean isSmartTAG;
    private boolean isSmartCameraVISION;
    private boolean isSmartBEACON;
    private boolean isSmartHUB;
    private boolean isTempFieldsShow;
    private double Latitude;
    private double Longitude;
    private double LocationAccuracy;
    private String CoolerId;
    private float stockSensorBatteryVoltage;
    private int stockSensorCurrentStockValue1;
    private int stockSensorDistance1;
    private int stockSensorCurrentStockValue2;
    private int stockSensorDistance2;
    private int stockSensorCurrentStockValue3;
    private int stockSensorDistance3;
    private boolean isStockEventAvailable;
    private int temperatureUnit;
    private int bluetoothGattStatus;
    private boolean powerStatus;
    private boolean isComOkay;
    private String password;
    private short temperature1;
    private short temperature2;
    private int hwMajor;
    private int hwMinor;
    private SmartDeviceType smartDeviceType;
    private int lightStatus;
    private int temperature;
    private int gprsRssi;
    private int gprsBitError;
    private SmartDeviceModel mSmartDeviceModel;
    private int smartDoorCount;
    private boolean mAccelerometerDataAvailable;
    private int mAccelerometerDataX;
    private int mAccelerometerDataY;
    private int mAccelerometerDataZ;

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The reading side must consume values in exactly this order and with the same widths. Any
     * field added, removed or moved here has to change there identically, or every later value is
     * read out of place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class's fields go first, so the reader must let the base class read before any
        // of the fields below.
        super.writeToParcel(dest, flags);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte(healthEventAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(pictureAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(motionEventAvailable ? (byte) 1 : (byte) 0);
        // Unboxing the Boolean throws if takePictureEnable is null.
        dest.writeByte(takePictureEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(door1OpenStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(standByControlStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(doorTimeout ? (byte) 1 : (byte) 0);
        dest.writeByte(isFreshDevice ? (byte) 1 : (byte) 0);
        dest.writeByte(isAssociated ? (byte) 1 : (byte) 0);
        dest.writeByte(isDissociated ? (byte) 1 : (byte) 0);
        dest.writeByte(isMultiPasswordEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(door2OpenStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(door2Timeout ? (byte) 1 : (byte) 0);
        dest.writeByte(door3OpenStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(door3Timeout ? (byte) 1 : (byte) 0);
        dest.writeByte(door4OpenStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(door4Timeout ? (byte) 1 : (byte) 0);
        dest.writeByte(isMultiDoorEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(powerStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(isComOkay ? (byte) 1 : (byte) 0);
        dest.writeString(password);
        dest.writeString(SerialNumberPrefix);
        dest.writeString(SmartDeviceServerName);

        // These shorts are widened to int, which keeps the sign (-5 is written as -5), so the
        // reader must narrow them back to short.
        dest.writeInt(temperature1);
        dest.writeInt(temperature2);
        dest.writeInt(hwMajor);
        dest.writeInt(hwMinor);
        dest.writeInt(deviceTypeId);
        // Null is written as -1, and any other value as its ordinal. Reordering or inserting
        // SmartDeviceType constants changes what earlier parcelled ordinals mean.
        dest.writeInt(this.smartDeviceType == null ? -1 : this.smartDeviceType.ordinal());
        dest.writeString(this.serialNumber);
        dest.writeInt(this.noOfBottle);
        dest.writeInt(this.SmartShelfDistanceInMM);
        // This nests a Parcelable, so the reader must supply a class loader that can find
        // IBeaconDevice.
        dest.writeParcelable(this.iBeacon, flags);
        dest.writeByte(this.isBatteryStatusEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.batteryLevel);
        dest.writeInt(this.batteryCount);
        dest.writeFloat(this.batteryVoltage);
        dest.writeFloat(this.firmwareVersion);
        dest.writeInt(this.lightStatus);
        dest.writeInt(this.temperature);
        dest.writeInt(this.nextTransactionIDNumber);
        dest.writeInt(this.gprsStatus);
        dest.writeInt(this.wifiStatus);
        dest.writeByte(this.enableGprsField ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableWifiField ? (byte) 1 : (byte) 0);
        dest.writeInt(this.lastGprsActivityTimeInMinute);
        dest.writeInt(this.gprsRssi);
        dest.writeInt(this.gprsBitError);
        dest.writeInt(this.activeGPRSStatus);
        dest.writeInt(this.cellularRSSI);
        dest.writeInt(this.cellularRSRP);
        dest.writeInt(this.cellularSINR);
        dest.writeInt(this.cellularRSRQ);
        dest.writeByte(this.enableCellularField ? (byte) 1 : (byte) 0);
        dest.writeInt(this.flagsAdvType);
        dest.writeInt(this.UUIDAdvType);
        dest.writeInt(this.manufacturerAdvType);
        dest.writeInt(this.deviceNameAdvType);
        // Same nesting as iBeacon, here for SmartDeviceModel.
        dest.writeParcelable(this.mSmartDeviceModel, flags);
        dest.writeByte(this.isDoitBeacon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTemperatureTracker ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSmartTAG ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSmartCameraVISION ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSmartBEACON ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSmartHUB ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTempFieldsShow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.smartDoorCount);
        dest.writeDouble(this.Latitude);
        dest.writeDouble(this.Longitude);
        dest.writeDouble(this.LocationAccuracy);
        dest.writeString(this.CoolerId);
        dest.writeFloat(this.stockSensorBatteryVoltage);
        dest.writeInt(this.stockSensorCurrentStockValue1);
        dest.writeInt(this.stockSensorDistance1);
        dest.writeInt(this.stockSensorCurrentStockValue2);
        dest.writeInt(this.stockSensorDistance2);
        dest.writeInt(this.stockSensorCurrentStockValue3);
        dest.writeInt(this.stockSensorDistance3);
        dest.writeByte(this.isStockEventAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mAccelerometerDataAvailable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mAccelerometerDataX);
        dest.writeInt(this.mAccelerometerDataY);
        dest.writeInt(this.mAccelerometerDataZ);
        dest.writeByte(this.isCloudActivityOnGoing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCoolerUnderMaintenance ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noTransaction ? (byte) 1 : (byte) 0);
        dest.writeByte(this.transactionByValina ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTemperatureSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFirmwareVersionSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLightStatusSupported ? (byte) 1 : (byte) 0);
        dest.writeInt(this.temperatureUnit);
        dest.writeInt(this.bluetoothGattStatus);
    }

    // Tests whether bit number 'bit' (0 = least significant) is set in 'value'.
    private static boolean isBitSet(byte value, int bit) {
        // The shift binds tighter than the mask, so this reads value & (1 << bit). Example: value
        // 0x05 with bit 2 gives 0x05 & 0x04 = 4, so the bit is set; with bit 1 the result is 0.
        // For bit 7 a byte such as 0x80 is sign-extended to -128, and -128 & 128 is still
        // non-zero, so the top bit reads as set.
        return (value & 1 << bit) != 0;
    }

    public static enum BLETYPE {
        SMART_DEVICE,
        WELLINGTON_DEVICE,
        THINC_DEVICE,
        BRIVOTEC_DEVICE,
        ELSTAT_DEVICE,
        RETAIL_EYE_DEVICE, SMART_BLE_TRACKER_DEVICE
    }
}
