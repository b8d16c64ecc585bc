package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;

/**
 * Final subclass that carries the parsed smart-device state on top of the base scan data, and can
 * be sent through a Parcel.
 */
public final class SmartDevice extends BluetoothLeDevice {
    /**
     * Android uses this creator to rebuild instances from a Parcel; it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<SmartDevice> CREATOR = new Parcelable.Creator<SmartDevice>() {
        @Override
        public SmartDevice createFromParcel(Parcel in) {
            return new SmartDevice(in);
        }

        @Override
        public SmartDevice[] newArray(int size) {
            return new SmartDevice[size];
        }
    };
    private static final String TAG = SmartDevice.class.getSimpleName();
    public static final int RECORD_SIZE = 16;
    public static final int MTU_RECORD_SIZE = 240;
    /**
     * Static, so this value is shared by every instance rather than kept per device.
     */
    private static  int position = 0;

    public static final int FFA_PARAMETER_RECORD_SIZE = 20;

    /**
     * Static like position: one value shared by all devices.
     */
    private static int previousRecordId = 0;
    private boolean healthEventAvailable;
    private boolean pictureAvailable;
    private boolean motionEventAvailable;
    private Boolean takePictureEnable = false;
    private boolean door1OpenStatus;
    private boolean standByControlStatus;
    private boolean deviceMoving;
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
    private boolean isInDeepSleep;
    private boolean isTemperatureSensorFaulty;
    private boolean isBitField3Supported;
    private boolean isBitField4Supported;
    private boolean isCloudActivityOnGoing;
    private boolean isCoolerUnderMaintenance;
    private boolean noTransaction;
    private boolean transactionByValina;
    private boolean powerStatus;
    private boolean isComOkay;
    private String password;
    private short temperature1;
    private short temperature2;
    private int hwMajor;
    private int hwMinor;
    private String  SerialNumberPrefix = "";
    private String  SmartDeviceServerName = "";
    private int deviceTypeId;
    private String serialNumber = "";
    private int noOfBottle;
    private int SmartShelfDistanceInMM;
    private SmartDeviceType smartDeviceType;
    private IBeaconDevice iBeacon;
    private boolean isBatteryStatusEnable;
    private int batteryLevel;
    private int batteryCount ;
    private int productionStatus ;
    private float batteryVoltage = 0;
    private float firmwareVersion = 0 ;
    private boolean isFirmwareVersionSupported;
    private boolean isTemperatureSupported;
    private boolean isLightStatusSupported;
    private int lightStatus;
    private int temperature;
    private int nextTransactionIDNumber = 0 ;
    private int gprsStatus ;
    private int wifiStatus ;
    private boolean enableGprsField ;
    private boolean enableWifiField ;
    private int lastGprsActivityTimeInMinute  ;
    private int gprsRssi ;
    private int gprsBitError ;
    private int activeGPRSStatus ;
    private int cellularRSSI ;
    private int cellularRSRP ;
    private int cellularSINR ;
    private int cellularRSRQ ;
    private boolean enableCellularField;
    /**
     * These defaults are the Bluetooth advertising data type codes: 0x01 flags, 0x07 complete
     * 128-bit service UUID list, 0xFF manufacturer specific data, 0x09 complete local name. A
     * parcelled instance takes whatever values were written instead.
     */
    private int flagsAdvType = 1;    // flag of advertisement
    private int UUIDAdvType = 7;
    private int manufacturerAdvType = 255;
    private int deviceNameAdvType = 9;
    private SmartDeviceModel mSmartDeviceModel;
    private boolean isDoitBeacon;
    private boolean isTemperatureTracker;
    private boolean isSmartTAG;
    private boolean isSmartTagAon;
    private boolean isSmartCameraVISION;
    private boolean isSmartBEACON;
    private boolean isSmartHUB;
    private boolean isTempFieldsShow;
    private int smartDoorCount;
    private double Latitude ;
    private double Longitude ;
    private double LocationAccuracy ;
    private String CoolerId ;
    private float stockSensorBatteryVoltage = 0;
    /**
     * Stock values and distances start at -1 rather than 0, so an unset reading is told apart from
     * a real zero.
     */
    private int stockSensorCurrentStockValue1 = -1;
    private int stockSensorDistance1 = -1;
    private int stockSensorCurrentStockValue2 = -1;
    private int stockSensorDistance2 = -1;
    private int stockSensorCurrentStockValue3 = -1;
    private int stockSensorDistance3 = -1;
    private int stockSensorCurrentStockValue4 = -1;
    private int stockSensorDistance4 = -1;
    private int stockSensorCurrentStockValue5 = -1;
    private int stockSensorDistance5 = -1;
    private boolean isStockEventAvailable;
    private boolean isStockOneDistanceAndValueSupported;
    private boolean isStockTwoDistanceAndValueSupported;
    private boolean isStockThreeDistanceAndValueSupported;
    private boolean isStockFourDistanceAndValueSupported;
    private boolean isStockFiveDistanceAndValueSupported;
    private int boxWidthCount;
    /**
     * Stays -1 until a unit is set, and getTemperatureUnit returns -1 in that case.
     */
    private int temperatureUnit = -1;
    private int bluetoothGattStatus;
    private boolean mAccelerometerDataAvailable;
    private int mAccelerometerDataX;
    private int mAccelerometerDataY;
    private int mAccelerometerDataZ;

    public SmartDevice(Context context, boolean is_temperature_Character_active, BluetoothDevice device, int rssi, byte[] scanRecord,
                       long timestampNanos, SmartDeviceModel smartDeviceModel) {
        // The base class has to take the raw scan first; the advertisement parse then fills the
        // smart-device fields from the same scanRecord.
        super(device, rssi, scanRecord, timestampNanos);
        parseSmartDeviceAdvertisement(context,is_temperature_Character_active,device, rssi,scanRecord,smartDeviceModel);
    }

    protected SmartDevice(Parcel in) {
        // Base fields are read first, so the writer must write them first as well.
        super(in);

        // Every read below follows a fixed order and type. The writing side must match it exactly,
        // or each later field takes the wrong bytes. Booleans travel as one byte, and any nonzero
        // byte reads as true.
        this.healthEventAvailable = in.readByte() != 0;
        this.pictureAvailable = in.readByte() != 0;
        this.motionEventAvailable = in.readByte() != 0;
        this.takePictureEnable = in.readByte() != 0;
        this.door1OpenStatus = in.readByte() != 0;
        this.standByControlStatus = in.readByte() != 0;
        this.doorTimeout = in.readByte() != 0;
        this.isFreshDevice = in.readByte() != 0;
        this.isAssociated = in.readByte() != 0;
        this.isDissociated = in.readByte() != 0;
        this.isMultiPasswordEnable = in.readByte() != 0;
        this.door2OpenStatus = in.readByte() != 0;
        this.door2Timeout = in.readByte() != 0;
        this.door3OpenStatus = in.readByte() != 0;
        this.door3Timeout = in.readByte() != 0;
        this.door4OpenStatus = in.readByte() != 0;
        this.door4Timeout = in.readByte() != 0;
        this.isMultiDoorEnable = in.readByte() != 0;
        this.powerStatus = in.readByte() != 0;
        this.isComOkay = in.readByte() != 0;
        this.password = in.readString();
        this.SerialNumberPrefix = in.readString();
        this.SmartDeviceServerName = in.readString();
        // The value is read as an int and narrowed to short, so anything outside -32768..32767
        // wraps. For example, 40000 becomes -25536.
        this.temperature1 = (short) in.readInt();
        this.temperature2 = (short) in.readInt();
        this.hwMajor = in.readInt();
        this.hwMinor = in.readInt();
        this.deviceTypeId = in.readInt();
        // -1 marks a missing device type
        int tmpSmartDeviceType = in.readInt();
        // The int is an enum ordinal, so reordering SmartDeviceType changes what stored values
        // mean. An index outside the constants throws ArrayIndexOutOfBoundsException.
        this.smartDeviceType = tmpSmartDeviceType == -1 ? null : SmartDeviceType.values()[tmpSmartDeviceType];
        this.serialNumber = in.readString();
        this.noOfBottle = in.readInt();
        this.SmartShelfDistanceInMM = in.readInt();
        // The class loader is passed so the nested Parcelable type can be found; the field can
        // come back null.
        this.iBeacon = in.readParcelable(IBeaconDevice.class.getClassLoader());
        this.isBatteryStatusEnable = in.readByte() != 0;
        this.batteryLevel = in.readInt();
        this.batteryCount = in.readInt();
        this.batteryVoltage = in.readFloat();
        this.firmwareVersion = in.readFloat();
        this.lightStatus =  in.readInt();
        this.temperature =   in.readInt();
        this.nextTransactionIDNumber =   in.readInt();
        this.gprsStatus =   in.readInt();
        this.wifiStatus =   in.readInt();
        this.enableGprsField =  in.readByte() != 0;
        this.enableWifiField =  in.readByte() != 0;
        this.lastGprsActivityTimeInMinute =   in.readInt();
        this.gprsRssi =   in.readInt();
        this.gprsBitError =   in.readInt();
        this.activeGPRSStatus =   in.readInt();
        this.cellularRSSI =   in.readInt();
        this.cellularRSRP =   in.readInt();
        this.cellularSINR =   in.readInt();
        this.cellularRSRQ =   in.readInt();
        this.enableCellularField =  in.readByte() != 0;
        this.flagsAdvType =   in.readInt();
        this.UUIDAdvType =   in.readInt();
        this.manufacturerAdvType =   in.readInt();
        this.deviceNameAdvType =   in.readInt();
        // Same as iBeacon: nested Parcelable, read with its own class loader, and may be null.
        this.mSmartDeviceModel =   in.readParcelable(SmartDeviceModel.class.getClassLoader());
        this.isDoitBeacon =  in.readByte() != 0;
        this.isTemperatureTracker =  in.readByte() != 0;
        this.isSmartTAG =  in.readByte() != 0;
        this.isSmartCameraVISION =  in.readByte() != 0;
        this.isSmartBEACON =  in.readByte() != 0;
        this.isSmartHUB =  in.readByte() != 0;
        this.isTempFieldsShow =  in.readByte() != 0;

        this.smartDoorCount = in.readInt();
        // Location values are doubles and must be written as doubles. A float or int here would
        // misalign every field after it.
        this.Latitude = in.readDouble();
        this.Longitude = in.readDouble();
        this.LocationAccuracy = in.readDouble();
        this.CoolerId = in.readString();
        this.stockSensorBatteryVoltage = in.readFloat();
        this.stockSensorCurrentStockValue1 = in.readInt();
        this.stockSensorDistance1 = in.readInt();
        this.stockSensorCurrentStockValue2 = in.readInt();
        this.stockSensorDistance2 = in.readInt();
        this.stockSensorCurrentStockValue3 = in.readInt();
        this.stockSensorDistance3 = in.readInt();
        this.isStockEventAvailable =  in.readByte() != 0;
        this.mAccelerometerDataAvailable =  in.readByte() != 0;
        this.mAccelerometerDataX = in.readInt();
        this.mAccelerometerDataY = in.readInt();
        this.mAccelerometerDataZ = in.readInt();
        this.isCloudActivityOnGoing =  in.readByte() != 0;
        this.isCoolerUnderMaintenance =  in.readByte() != 0;
        this.noTransaction =  in.readByte() != 0;
        this.transactionByValina =  in.readByte() != 0;

        // These three support flags come after the transaction flags in the stream, in this exact
        // order.
        this.isFirmwareVersionSupported =  in.readByte() != 0;
        this.isLightStatusSupported =  in.readByte() != 0;
        this.isTemperatureSupported =  in.readByte() != 0;
        this.temperatureUnit =  in.readInt();
        this.bluetoothGattStatus =  in.readInt();
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

}
