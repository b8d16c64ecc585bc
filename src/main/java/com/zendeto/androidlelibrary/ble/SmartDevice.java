package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;
import android.text.TextUtils;
import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.general.OtherDeviceModel;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.RecordType;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.reader.IDataParser;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import java.util.ArrayList;
import java.util.TimeZone;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconType;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconUtils;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDistanceDescriptor;
import uk.co.alt236.bluetoothlelib.util.ByteUtils;
import android.util.Log;
import com.torneren.thirdpartysdk.retaileye.RetailEyeUtils;
import com.torneren.thirdpartysdk.thinc.check.ThincCheck;
import com.zendeto.androidlelibrary.config.Utils;
import java.nio.ByteBuffer;
import com.zendeto.androidlelibrary.sollatek.SollatekFCAx3BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFDE;
import com.zendeto.androidlelibrary.sollatek.SollatekFDEx3;
import com.zendeto.androidlelibrary.sollatek.SollatekFFM2BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFM4BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFMB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFX;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXV2;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXY;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXYV2;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR1;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR3;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR4;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC4;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC43;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC4V2;
import com.zendeto.androidlelibrary.sollatek.SollatekJEA;
import com.zendeto.androidlelibrary.config.DefaultPassword;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;
import java.util.List;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconUtils;
import com.zendeto.androidlelibrary.sollatek.SollatekDeviceModel;
import com.zendeto.androidlelibrary.sollatek.SollatekFDEx2V2;

/**
 * Every field below starts at its declared default and is filled by one parse pass in the public
 * constructor or by the Parcel constructor. Apart from that pass, only the setters,
 * isThisAnIBeacon and a further direct call of the public parseSmartDeviceAdvertisement change the
 * state.
 */
public final class SmartDevice extends BluetoothLeDevice {
    /**
     * Android rebuilds a SmartDevice from a Parcel through this creator. It delegates to the
     * protected Parcel constructor, which must consume values in exactly the order writeToParcel
     * produced them.
     */
    public static final Parcelable.Creator<SmartDevice> CREATOR = new Parcelable.Creator<SmartDevice>() {
        @Override
        public SmartDevice createFromParcel(Parcel in) {
            return new SmartDevice(in);
        }

        @Override
        public SmartDevice[] newArray(int size) {
            // Array factory required by Parcelable.Creator; every slot starts as null.
            return new SmartDevice[size];
        }
    };
    private static final String TAG = SmartDevice.class.getSimpleName();
    public static final int RECORD_SIZE = 16;
    public static final int MTU_RECORD_SIZE = 240;
    /**
     * Static, so one counter is shared by every caller of processListData across all instances. It
     * rises once per non-empty record and is not reset anywhere in this class.
     */
    private static  int position = 0;

    public static final int FFA_PARAMETER_RECORD_SIZE = 20;

    /**
     * Static state shared by all processListData calls: the id of the last power-monitor record
     * seen, with 0 meaning none yet. Nothing in this class resets it, so a later list can still
     * match the last id left by an earlier one.
     */
    private static int previousRecordId = 0;
    private boolean healthEventAvailable;
    private boolean pictureAvailable;
    private boolean motionEventAvailable;
    /**
     * Declared as a boxed Boolean, but every assignment in this class is a literal or a boolean
     * expression, so it never holds null; writeToParcel unboxes it directly.
     */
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
    /**
     * Power comes from advertisement-info bit 1 on most paths. The communication flag is the
     * inverse of bit 2, so a clear bit reads as okay.
     */
    private boolean powerStatus;
    private boolean isComOkay;
    /** defaulting to DefaultPassword.PD_DEFAULT.getPassword() */
    private String password;
    /**
     * Raw 16-bit readings from the manufacturer payload in the type 45 and 59 branches; no scaling
     * is applied to them in this class.
     */
    private short temperature1;
    private short temperature2;
    /**
     * Hardware version parts taken from the serial number prefix or from its device-type row;
     * getHardwareVersion combines them as major.minor.
     */
    private int hwMajor;
    private int hwMinor;
    /**
     * Set only by generateSerialNumberPrefix. A value that is empty or at most six characters long
     * is replaced with seven zeros, so findSmartDeviceType can always take its six-character
     * substring.
     */
    private String  SerialNumberPrefix = "";
    /**
     * Display name of the device type found in the local tables, or the fixed enum name for BLE
     * trackers; null when no row matched.
     */
    private String  SmartDeviceServerName = "";
    /**
     * Copied from SmartDeviceModel.getDeviceType() on the default parse path and used as the key
     * of its long if-else dispatch. It stays 0 on the early-return paths.
     */
    private int deviceTypeId;
    /**
     * Derived differently per path: from the MAC through Utils.getMacToSerial, from the advertised
     * name, or from a table lookup that yields null when no table knows the MAC.
     */
    private String serialNumber = "";
    private int noOfBottle;
    private int SmartShelfDistanceInMM;
    /**
     * Null until a branch or findSmartDeviceType assigns it. writeToParcel stores -1 for null and
     * the enum ordinal otherwise.
     */
    private SmartDeviceType smartDeviceType;
    /**
     * Assigned only by isThisAnIBeacon; every iBeacon getter returns a neutral value while it is
     * null.
     */
    private IBeaconDevice iBeacon;
    private boolean isBatteryStatusEnable;
    /** default 0 */
    private int batteryLevel;
    private int batteryCount ;
    private int productionStatus ;
    /**
     * Volts, decoded from bits 2-6 of bit field 3 by setBitField3Value; 0 means no reading was
     * present.
     */
    private float batteryVoltage = 0;
    /**
     * Value produced by Utils.getFirmwareVersion from one advertised byte. It is only meaningful
     * when isFirmwareVersionSupported is true.
     */
    private float firmwareVersion = 0 ;
    private boolean isFirmwareVersionSupported;
    private boolean isTemperatureSupported;
    private boolean isLightStatusSupported;
    /**
     * lightStatus is stored as an unsigned byte. temperature holds either a signed byte or a
     * signed 16-bit value, depending on the device type, and getTemperatureFloat divides it by
     * ten.
     */
    private int lightStatus;
    private int temperature;
    /**
     * Read from the service data of device type 43 only.
     */
    private int nextTransactionIDNumber = 0 ;
    /**
     * gprsStatus and wifiStatus come either from whole bytes or from the low and high nibbles of
     * one connection byte, depending on the device type.
     */
    private int gprsStatus ;
    private int wifiStatus ;
    /**
     * These enable flags tell callers which network fields were actually decoded.
     * parseSmartDeviceAdvertisement clears the GPRS, WiFi and cellular flags before branching.
     */
    private boolean enableGprsField ;
    private boolean enableWifiField ;
    /**
     * Little-endian 16-bit value built from two advertised bytes: low byte first, high byte
     * shifted left by 8. Bytes 0x2C then 0x01 give 0x012C, which is 300.
     */
    private int lastGprsActivityTimeInMinute  ;
    private int gprsRssi ;
    private int gprsBitError ;
    private int activeGPRSStatus ;
    /**
     * Cellular signal values are kept as signed bytes, so wire values above 127 become negative
     * numbers.
     */
    private int cellularRSSI ;
    private int cellularRSRP ;
    private int cellularSINR ;
    private int cellularRSRQ ;
    private boolean enableCellularField;
    private int flagsAdvType = 1;    // flag of advertisement
    private int UUIDAdvType = 7;
    private int manufacturerAdvType = 255;
    private int deviceNameAdvType = 9;
    /**
     * Parsed scan data this object was built from. It is stored before any branch runs, because
     * the branches read it through this field rather than through the parameter.
     */
    private SmartDeviceModel mSmartDeviceModel;
    private boolean isDoitBeacon;
    private boolean isTemperatureTracker;
    private boolean isSmartTAG;
    private boolean isSmartTagAon;
    private boolean isSmartCameraVISION;
    private boolean isSmartBEACON;
    private boolean isSmartHUB;
    private boolean isTempFieldsShow;
    /**
     * Number of doors, 1 to 4 where decoded; 0 when the branch that ran does not set it.
     */
    private int smartDoorCount;
    private double Latitude ;
    private double Longitude ;
    private double LocationAccuracy ;
    private String CoolerId ;
    //Stock Sensor Distance and Value
    private float stockSensorBatteryVoltage = 0;
    /**
     * Stock slots start at -1, meaning not reported; a decoded slot replaces its count and, when
     * present, its distance.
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
    /**
     * Count of stock slots decoded from the last payload, from 1 to 5. It follows the highest slot
     * whose count byte was present.
     */
    private int boxWidthCount;
    /**
     * -1 when the advertisement carried no unit. Device types 60, 61, 62 and 75 set it to 1 when
     * advertisement-info bit 3 is set and to 0 otherwise.
     */
    private int temperatureUnit = -1;
    /**
     * Status supplied by callers through setBluetoothGattStatus; nothing in this class derives it.
     */
    private int bluetoothGattStatus;
    // Accelerometer Data
    private boolean mAccelerometerDataAvailable;
    /**
     * Axis readings for device types 8, 69 and 95, read as shorts from the service data registered
     * under the manufacturer id.
     */
    private int mAccelerometerDataX;
    private int mAccelerometerDataY;
    private int mAccelerometerDataZ;

    /**
     * The base constructor runs first, so getName and getAddress are available to the parse. Parse
     * errors are caught inside parseSmartDeviceAdvertisement, so bad advertisement bytes never
     * make construction fail; the object keeps whatever fields were set before the error.
     */
    public SmartDevice(Context context, boolean is_temperature_Character_active, BluetoothDevice device, int rssi, byte[] scanRecord,
                       long timestampNanos, SmartDeviceModel smartDeviceModel) {
        super(device, rssi, scanRecord, timestampNanos);
        // The boolean passed here arrives as isBeingProcessed; the BLETYPE-specific early branches
        // run only when it is true.
        parseSmartDeviceAdvertisement(context,is_temperature_Character_active,device, rssi,scanRecord,smartDeviceModel);
    }

    /**
     * Reads values in the exact order writeToParcel writes them, so adding, removing or reordering
     * a field on one side without the other shifts every later read. Fields not written there,
     * such as deviceMoving, isInDeepSleep, productionStatus, boxWidthCount and the fourth and
     * fifth stock slots, come back at their declared defaults.
     */
    protected SmartDevice(Parcel in) {
        super(in);

        // Booleans travel as single bytes, and any non-zero byte reads back as true.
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
        // readString can yield null here; getPassword then falls back to the default password.
        this.password = in.readString();
        this.SerialNumberPrefix = in.readString();
        this.SmartDeviceServerName = in.readString();
        // Written as an int from a short field, so narrowing back loses nothing.
        this.temperature1 = (short) in.readInt();
        this.temperature2 = (short) in.readInt();
        this.hwMajor = in.readInt();
        this.hwMinor = in.readInt();
        this.deviceTypeId = in.readInt();
        // -1 marks a missing device type
        int tmpSmartDeviceType = in.readInt();
        // The stored ordinal indexes values() directly, so reader and writer must share the same
        // enum constant order.
        this.smartDeviceType = tmpSmartDeviceType == -1 ? null : SmartDeviceType.values()[tmpSmartDeviceType];
        this.serialNumber = in.readString();
        this.noOfBottle = in.readInt();
        this.SmartShelfDistanceInMM = in.readInt();
        // The class loader is passed so the nested Parcelable can be instantiated.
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
        // The four advertisement-type values keep their declared defaults 1, 7, 255 and 9 unless
        // the parcel carries others.
        this.flagsAdvType =   in.readInt();
        this.UUIDAdvType =   in.readInt();
        this.manufacturerAdvType =   in.readInt();
        this.deviceNameAdvType =   in.readInt();
        this.mSmartDeviceModel =   in.readParcelable(SmartDeviceModel.class.getClassLoader());
        this.isDoitBeacon =  in.readByte() != 0;
        this.isTemperatureTracker =  in.readByte() != 0;
        this.isSmartTAG =  in.readByte() != 0;
        this.isSmartCameraVISION =  in.readByte() != 0;
        this.isSmartBEACON =  in.readByte() != 0;
        this.isSmartHUB =  in.readByte() != 0;
        this.isTempFieldsShow =  in.readByte() != 0;

        // Location and cooler id are set only through their setters, so the parcel is the only
        // other way they arrive.
        this.smartDoorCount = in.readInt();
        this.Latitude = in.readDouble();
        this.Longitude = in.readDouble();
        this.LocationAccuracy = in.readDouble();
        this.CoolerId = in.readString();
        // Only the first three stock slots are in the parcel; slots four and five read -1 after
        // unparcelling.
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

        // The three support flags come in the order firmware, light, temperature, which
        // writeToParcel matches.
        this.isFirmwareVersionSupported =  in.readByte() != 0;
        this.isLightStatusSupported =  in.readByte() != 0;
        this.isTemperatureSupported =  in.readByte() != 0;
        this.temperatureUnit =  in.readInt();
        this.bluetoothGattStatus =  in.readInt();
    }

    /**
     * Returns -1 when no unit was advertised; otherwise 0 or 1 from advertisement-info bit 3.
     */
    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setBluetoothGattStatus(int status) {
        bluetoothGattStatus = status;
    }

    public int getBluetoothGattStatus() {
        return bluetoothGattStatus;
    }

    /**
     * Decodes one stored record with the supplied parser and appends it to smartDeviceModels.
     * Power-monitor records are deduplicated only against the previous power-monitor id: ids 5, 5
     * leave one entry with id 5 at the end, while 5, 6, 5 keep all three. Null or empty input adds
     * nothing. Any exception is logged, and the list keeps what it had.
     */
    public static void processListData(final SmartDevice smartDevice, final byte[] scanRecord, final ArrayList<BLETagModel> smartDeviceModels, final IDataParser dataParser) {
        BLETagModel smartDeviceModel;
        try {
            if (scanRecord == null || scanRecord.length == 0) {
                return;
            }
            final BinaryReader reader = new BinaryReader(scanRecord);
            position++;
            // The parser picks the record layout from this device's SmartDeviceType. A null return
            // means no record was produced, and nothing is added.
            smartDeviceModel = dataParser.parse(smartDevice.getSmartDeviceType(), reader);
            if (smartDeviceModel != null) {
                // getRecordType() indexes RecordType.values(). A value outside the enum throws
                // ArrayIndexOutOfBoundsException, which the catch below logs, so the record is
                // dropped.
                if (RecordType.values()[smartDeviceModel.getRecordType()] == RecordType.POWER_MONITOR) {
                    // An id of 0 never counts as a repeat, because 0 is also the marker for no
                    // previous record.
                    if (previousRecordId != 0 && previousRecordId == smartDeviceModel.getId()) {
                        new BLETagModel();
                        // Replace the earlier record with the same id
                        for (BLETagModel smartDeviceModel2 : smartDeviceModels) {
                            if (smartDeviceModel2.getId() == smartDeviceModel.getId()) {
                                // Removing during a for-each only works because the loop breaks
                                // right after; continuing would throw
                                // ConcurrentModificationException. Only the first entry with this
                                // id is removed.
                                smartDeviceModels.remove(smartDeviceModel2);
                                break;
                            }
                        }
                        // The replacement goes to the end of the list, not to the removed entry's
                        // position.
                        smartDeviceModels.add(smartDeviceModel);
                        previousRecordId = smartDeviceModel.getId();
                        return;
                    }
                    previousRecordId = smartDeviceModel.getId();
                    smartDeviceModels.add(smartDeviceModel);
                    return;
                }
                // Other record types are appended without any duplicate check and leave
                // previousRecordId unchanged.
                smartDeviceModels.add(smartDeviceModel);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
    }

    /**
     * Decodes one hub record into a BLETagModel and appends it unless an exception occurs. The
     * first three values are header fields that are read and dropped, then six bytes form the MAC.
     * isParsedLog selects between a sighting layout (RSSI, last-seen and first-seen times) and a
     * device-info layout (type, hardware and firmware numbers).
     */
    public static void processSmartHubListData(final byte[] scanRecord, final ArrayList<BLETagModel> smartDeviceModels, final IDataParser dataParser, final boolean isParsedLog) {
        String macAddrStr;
        try {
            if (scanRecord == null || scanRecord.length == 0) {
                return;
            }
            final BinaryReader reader = new BinaryReader(scanRecord);
            final BLETagModel smartDeviceModel = new BLETagModel();
            // These reads only advance the reader past the header. Their values are not checked,
            // so a record of another type is still decoded with this layout.
            reader.read();      //Type specific data
            reader.read();      //Record Type
            reader.read();      //Length

            // readHex(6) yields the MAC as a hex string. The loop below puts a colon between each
            // pair of characters, turning A1B2C3D4E5F6 into A1:B2:C3:D4:E5:F6.
            final String formattedData = reader.readHex(6);
            final StringBuilder sb = new StringBuilder(formattedData);
            macAddrStr = "";
            for (int i = 0; i < sb.toString().length(); i = i + 2) {
                if (macAddrStr.isEmpty()) {
                    macAddrStr = sb.toString().substring(i, i + 2);
                } else {
                    macAddrStr = macAddrStr + ":" + sb.toString().substring(i, i + 2);
                }
            }
            if (isParsedLog) {
                final int rssi = reader.readUnsignedByte();    //RSSI Value
                // One value between the RSSI and the timestamps is skipped.
                reader.read();
                // Both times are read as unsigned integers in milliseconds and converted to dates
                // in the phone's default time zone.
                final long lastSeenInMilliSeconds = reader.readUInt();      //Last Seen (in msecs)
                final long firstSeenInMilliSeconds = reader.readUInt();      //First Seen (in msecs)

                // The sighting layout stores only the MAC, the RSSI and the two times.
                smartDeviceModel.setMacAddress(macAddrStr);
                smartDeviceModel.setRssiValue(rssi);
                smartDeviceModel.setLastSeen(DateUtils.getDateFromMilliseconds(lastSeenInMilliSeconds, TimeZone.getDefault()));
                smartDeviceModel.setFirstSeen(DateUtils.getDateFromMilliseconds(firstSeenInMilliSeconds, TimeZone.getDefault()));
            } else {
                // Device-info layout: a type code, hardware version and revision, then two
                // major/minor firmware version pairs.
                final int smartDevice = reader.read();  //Smart Device Type
                final int hwVersion = reader.read();    //Hardware Version
                final int hwRevision = reader.read();    //Hardware Revision
                final int nordicMajorversion = reader.read();
                final int nordicMinorversion = reader.read();
                final int stmMajorversion = reader.read();
                final int stmMinorversion = reader.read();

                smartDeviceModel.setMacAddress(macAddrStr);
                // Type codes 0-3 map to fixed names, and any other value, including 4 and above,
                // becomes SmartBeacon.
                smartDeviceModel.setSmartDeviceTypeText(smartDevice == 0 ? "SmartHub" : smartDevice == 1 ? "SmartTag" : smartDevice == 2 ? "SmartCameraVision" :
                        smartDevice == 3 ? "SmartEnergyMeter" : "SmartBeacon");
                smartDeviceModel.setHwVersion(hwVersion);
                smartDeviceModel.setHwRevision(hwRevision);
                smartDeviceModel.setNordicMajor(nordicMajorversion);
                smartDeviceModel.setNordicMinor(nordicMinorversion);
                smartDeviceModel.setStmMajor(stmMajorversion);
                smartDeviceModel.setStmMinor(stmMinorversion);
            }
            smartDeviceModels.add(smartDeviceModel);
        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
    }

    /**
     * Formats bytes as lowercase hex, with dashes before indices 4, 6, 8 and 10, giving the
     * 8-4-4-4-12 UUID form for 16 bytes. Shorter input gets only the dashes it reaches: five bytes
     * become 8 digits, a dash and 2 digits. A null array throws NullPointerException, which is not
     * caught here.
     */
    public static String calculateUuidString(final byte[] data) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i == 4) {
                sb.append('-');
            }
            if (i == 6) {
                sb.append('-');
            }
            if (i == 8) {
                sb.append('-');
            }
            if (i == 10) {
                sb.append('-');
            }
            final int b = ByteUtils.getIntFromByte(data[i]);
            // Values 0-15 get a leading zero so every byte takes two characters; 0x0A becomes 0a
            // rather than a.
            if (b <= 0x0F) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }

    /**
     * Same per-byte formatting as calculateUuidString but without dashes: {0x0A, 0x3C} gives 0a3c,
     * and an empty array gives an empty string.
     */
    public static String formatHexData(final byte[] byteData) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteData.length; i++) {
            final int b = ByteUtils.getIntFromByte(byteData[i]);
            if (b <= 0x0F) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }

    /**
     * True only for device type 53; not carried through a Parcel.
     */
    public boolean isSmartTagAon() {
        return isSmartTagAon;
    }

    public boolean isStockOneDistanceAndValueSupported() {
        return isStockOneDistanceAndValueSupported;
    }

    public boolean isStockTwoDistanceAndValueSupported() {
        return isStockTwoDistanceAndValueSupported;
    }

    /**
     * 0 or 1 from bit 7 of bit field 3, or the raw signed byte 8 of service data for types 53 and
     * 46; not carried through a Parcel.
     */
    public int getProductionStatus() {
        return productionStatus;
    }

    public boolean isStockThreeDistanceAndValueSupported() {
        return isStockThreeDistanceAndValueSupported;
    }

    public boolean isStockFourDistanceAndValueSupported() {
        return isStockFourDistanceAndValueSupported;
    }

    public boolean isStockFiveDistanceAndValueSupported() {
        return isStockFiveDistanceAndValueSupported;
    }

    /**
     * Number of stock slots seen in the last payload, 0 when none; not carried through a Parcel.
     */
    public int getBoxWidthCount() {
        return boxWidthCount;
    }

    /**
     * Set only for the stock gateway type, from service data byte 6.
     */
    public int getGprsRssi() {
        return gprsRssi;
    }

    public int getGprsBitError() {
        return gprsBitError;
    }

    public int getSmartDoorCount() {
        return smartDoorCount;
    }

    /**
     * Raw readings from the type 45 and 59 branches, with no scaling.
     */
    public short getTemperature1() {
        return temperature1;
    }

    public short getTemperature2() {
        return temperature2;
    }

    /**
     * Stays -1 until a stock payload supplies slot one.
     */
    public int getStockSensorCurrentStockValue1() {
        return stockSensorCurrentStockValue1;
    }

    public int getStockSensorDistance1() {
        return stockSensorDistance1;
    }

    public int getStockSensorCurrentStockValue2() {
        return stockSensorCurrentStockValue2;
    }

    public int getStockSensorDistance2() {
        return stockSensorDistance2;
    }

    public int getStockSensorCurrentStockValue3() {
        return stockSensorCurrentStockValue3;
    }

    public int getStockSensorDistance3() {
        return stockSensorDistance3;
    }

    /**
     * Slots four and five are not parceled, so these getters return -1 after unparcelling.
     */
    public int getStockSensorCurrentStockValue4() {
        return stockSensorCurrentStockValue4;
    }

    public int getStockSensorDistance4() {
        return stockSensorDistance4;
    }

    public int getStockSensorCurrentStockValue5() {
        return stockSensorCurrentStockValue5;
    }

    public int getStockSensorDistance5() {
        return stockSensorDistance5;
    }

    public boolean isStockEventAvailable() {
        return isStockEventAvailable;
    }

    public void setStockEventAvailable(boolean stockEventAvailable) {
        isStockEventAvailable = stockEventAvailable;
    }

    public boolean isAccelerometerDataAvailable() {
        return mAccelerometerDataAvailable;
    }

    /**
     * Meaningful only when isAccelerometerDataAvailable is true; otherwise the axes hold 0.
     */
    public int getAccelerometerDataX() {
        return mAccelerometerDataX;
    }

    public int getAccelerometerDataY() {
        return mAccelerometerDataY;
    }

    public int getAccelerometerDataZ() {
        return mAccelerometerDataZ;
    }

    /**
     * Equals batteryVoltage after setBitField3Value runs; the stock-sensor path computes its own
     * value with a different formula.
     */
    public float getStockSensorBatteryVoltage() {
        return stockSensorBatteryVoltage;
    }

    /**
     * Bits 1 and 0 form a two-bit association state: 00 fresh, 01 associated, 10 dissociated; 11
     * sets none of the three. Bits 2-7 are independent flags for multi-password, the door 2 and
     * door 3 open and timeout states, and multi-door. Example: 0x29 (0010 1001) is associated,
     * with door 2 and door 3 open.
     */
    private void setBitField2Value(final Byte bitField2) {
        isFreshDevice = !isBitSet(bitField2, 1) && !isBitSet(bitField2, 0);
        isAssociated = !isBitSet(bitField2, 1) && isBitSet(bitField2, 0);
        isDissociated = isBitSet(bitField2, 1) && !isBitSet(bitField2, 0);
        isMultiPasswordEnable = isBitSet(bitField2, 2);
        door2OpenStatus = isBitSet(bitField2, 3);
        door2Timeout = isBitSet(bitField2, 4);
        door3OpenStatus = isBitSet(bitField2, 5);
        door3Timeout = isBitSet(bitField2, 6);
        isMultiDoorEnable = isBitSet(bitField2, 7);
    }

    /**
     * Marks bit field 3 as present and decodes it. Bits 2-6 hold a battery reading: 0 means no
     * reading, otherwise volts = (reading + 18) / 10, covering 1.9 V to 4.9 V. Example 0xB0: 0xB0
     * & 0x7C = 0x30, shifted right by 2 gives 12, so 3.0 V; bit 7 then sets productionStatus to 1.
     */
    private void setBitField3Value(final Byte bitField3) {
        isBitField3Supported = true;
        isInDeepSleep = isBitSet(bitField3, 0);
        isTemperatureSensorFaulty = isBitSet(bitField3, 1);
        // intValue() sign-extends when bit 7 is set, but the 0x7C mask keeps only bits 2-6, so the
        // sign has no effect.
        int batteryVoltageReading = (bitField3.intValue() & 0x7C) >> 2;
        if (batteryVoltageReading > 0) {
            batteryVoltageReading = batteryVoltageReading + 18;
            batteryVoltage = (batteryVoltageReading) / 10f;
        } else {
            batteryVoltage = 0;
        }
        // Stock sensors reuse this reading, so both voltages match right after this call.
        stockSensorBatteryVoltage = batteryVoltage;
        // Bit 7 alone decides production status; bits 0 and 1 were decoded above as deep sleep and
        // sensor fault.
        productionStatus = isBitSet(bitField3, 7) ? 1 : 0;
    }

    /**
     * Marks bit field 4 as present and decodes only bits 1 and 2, into the fourth door's open and
     * timeout flags.
     */
    private void setBitField4Value(final Byte bitField4) {
        isBitField4Supported = true;
        door4OpenStatus = isBitSet(bitField4, 1);
        door4Timeout = isBitSet(bitField4, 2);
    }

    /**
     * A missing model is treated as a plain smart device.
     */
    public BLETYPE getBLEType() {
        return mSmartDeviceModel == null ? BLETYPE.SMART_DEVICE : mSmartDeviceModel.getBletype();
    }

    /**
     * Null when no SmartDeviceModel is stored.
     */
    public OtherDeviceModel getOtherDeviceModel() {
        return mSmartDeviceModel != null ? mSmartDeviceModel.getOtherDeviceModel() : null;
    }

    /**
     * True only when the library recognised the advertisement as iBeacon and produced iBeacon data
     * for it.
     */
    public boolean isIBeacon() {
        return iBeacon != null && iBeacon.getIBeaconData() != null;
    }

    /**
     * Each iBeacon getter returns 0, an empty string or null while no iBeacon was detected, so
     * callers should check isIBeacon first.
     */
    public double getAccuracy() {
        return iBeacon == null ? 0 : iBeacon.getAccuracy();
    }

    public int getCalibratedTxPower() {
        return iBeacon == null ? 0 : iBeacon.getCalibratedTxPower();
    }

    public int getMajor() {
        return iBeacon == null ? 0 : iBeacon.getMajor();
    }

    public int getMinor() {
        return iBeacon == null ? 0 : iBeacon.getMinor();
    }

    public String getIbeaconUUID() {
        return iBeacon == null ? "" : iBeacon.getUUID();
    }

    public IBeaconDistanceDescriptor getDistanceDescriptor() {
        return iBeacon == null ? null : iBeacon.getDistanceDescriptor();
    }

    /**
     * Replaces iBeacon only when the library classifies the advertisement as iBeacon; otherwise
     * any earlier value stays. The method is synchronized, so concurrent calls do not interleave
     * the check and the assignment. Errors are logged and leave the field as it was.
     */
    public synchronized void isThisAnIBeacon(final BluetoothLeDevice bluetoothLeDevice) {
        try {
            if (BeaconUtils.getBeaconType(bluetoothLeDevice) == BeaconType.IBEACON) {
                this.iBeacon = new IBeaconDevice(bluetoothLeDevice);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
    }

    /**
     * Works out the serial number prefix and hardware version from a device name, then sets
     * SerialNumberPrefix, hwMajor, hwMinor, smartDeviceType and SmartDeviceServerName. The first
     * 10 characters form the prefix, and a matching device-type row supplies the values. Without
     * one, characters 9 and 10 give hardware major and minor and characters 5-6 the reference:
     * QQQ-RR0031ZZ gives prefix QQQ-RR0031, hardware 3.1, reference RR. Names that are null or
     * shorter than 10 characters fall back to SBB-ST0000 with hardware 0.0.
     */
    private SqLiteSmartDeviceTypeModel generateSerialNumberPrefix(final Context context, final String serialNumber, final SmartDeviceModel smartDeviceModel) {
        SqLiteSmartDeviceTypeModel smartDeviceTypeModel = new SqLiteSmartDeviceTypeModel();
        // Set before the try, so the prefix is never empty even when the lookup below throws.
        smartDeviceTypeModel.setSerialNumberPrefix("SBB-ST0000");
        try {
            if ((serialNumber != null) && (serialNumber.length() >= 10)) {
                // This local shadows the SerialNumberPrefix field. The field stays untouched until
                // the second try block copies the chosen model's prefix into it.
                String SerialNumberPrefix = serialNumber.substring(0, 10);
                smartDeviceTypeModel.setSerialNumberPrefix(SerialNumberPrefix);

                // Takes the first returned row whose prefix equals this one while ignoring case,
                // so rows that differ only in letter case still match.
                for (SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel : AppConfig.getSqLiteSmartDeviceTypeModel(context, SerialNumberPrefix)) {
                    if (sqLiteSmartDeviceTypeModel.getSerialNumberPrefix().equalsIgnoreCase(SerialNumberPrefix)) {
                        smartDeviceTypeModel = sqLiteSmartDeviceTypeModel;
                        break;
                    }
                }

                // Runs when the chosen model has no reference, whether because no row matched or
                // because the matching row had none. The values are then derived from the prefix
                // characters instead.
                if (TextUtils.isEmpty(smartDeviceTypeModel.getReference())) {
                    smartDeviceTypeModel.setSerialNumberPrefix(SerialNumberPrefix);
                    try {
                        // Character index 8 is the hardware major digit; a non-digit there falls
                        // back to 2.
                        smartDeviceTypeModel.setHwMajor(Integer.parseInt(SerialNumberPrefix.substring(8, 9)));
                    } catch (NumberFormatException e) {
                        smartDeviceTypeModel.setHwMajor(2);
                        MyBugfender.Log.e("SmartDevice", e);
                    }
                    try {
                        // Character index 9 is the hardware minor digit; a non-digit there falls
                        // back to 1.
                        smartDeviceTypeModel.setHwMinor(Integer.parseInt(SerialNumberPrefix.substring(9, 10)));
                    } catch (NumberFormatException e) {
                        smartDeviceTypeModel.setHwMinor(1);
                        MyBugfender.Log.e("SmartDevice", e);
                    }
                    // The characters at indices 4 and 5 become the reference.
                    smartDeviceTypeModel.setReference(SerialNumberPrefix.substring(4, 6));
                }
            } else {
                smartDeviceTypeModel.setSerialNumberPrefix("SBB-ST0000");
                smartDeviceTypeModel.setHwMajor(0);
                smartDeviceTypeModel.setHwMinor(0);
                smartDeviceTypeModel.setReference("ST");
            }
            // Copied inside the try, so an exception earlier keeps the previous hardware values.
            hwMajor = smartDeviceTypeModel.getHwMajor();
            hwMinor = smartDeviceTypeModel.getHwMinor();
        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
        try {
            if (smartDeviceTypeModel != null) {
                SerialNumberPrefix = smartDeviceTypeModel.getSerialNumberPrefix();
            }
            // Seven zeros keep the prefix longer than six characters, which findSmartDeviceType
            // needs for its substring(0, 6). A ten-character prefix passes through unchanged.
            if (TextUtils.isEmpty(SerialNumberPrefix)) {
                SerialNumberPrefix = "0000000";
            } else if (SerialNumberPrefix.length() <= 6) {
                SerialNumberPrefix = "0000000";
            }
        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
        // The type lookup and the server-name lookup both key on the final prefix, so they run
        // only after it is settled. findSmartDeviceType leaves the type unchanged when nothing
        // matches.
        findSmartDeviceType(SerialNumberPrefix, smartDeviceModel);
        SmartDeviceServerName = getSmartDeviceServerName(context, SerialNumberPrefix);
        return smartDeviceTypeModel;
    }

    /**
     * Advertisement family supplied by SmartDeviceModel.getBletype(). Every value except
     * SMART_DEVICE has its own early-return branch in parseSmartDeviceAdvertisement when
     * isBeingProcessed is true.
     */
    public enum BLETYPE {
        SMART_DEVICE,
        WELLINGTON_DEVICE,
        THINC_DEVICE,
        BRIVOTEC_DEVICE,
        ELSTAT_DEVICE,
        RETAIL_EYE_DEVICE,
        SMART_BLE_TRACKER_DEVICE
    }

    /**
     * Fills this object's fields from the parsed scan data. When isBeingProcessed is true, the
     * BLETYPE first picks an early-return branch for the non-smart-device families. Smart devices
     * then go through either the BLE-tracker vision-frame path or a long if-else on the numeric
     * device type, each reading bit flags and fixed byte offsets. Any exception is logged and ends
     * the parse, keeping only the fields set so far.
     */
    public void parseSmartDeviceAdvertisement(Context context, boolean isBeingProcessed, BluetoothDevice device, final int rssi, final byte[] scanRecord, SmartDeviceModel smartDeviceModel) {
        try {
            // The name from the scan record replaces the base device name; most numeric branches
            // later replace it again with a name built from the MAC.
            setName(smartDeviceModel.getScanRecordParsing().getDeviceName());
            String name = getName();

            // Devices in DFU mode are not parsed
            if (TextUtils.isEmpty(name) || !name.toUpperCase().startsWith("DFU")) {
                // Empty names are parsed too; only names that start with DFU in any letter case
                // skip all decoding. The three enable flags are cleared first, so a branch that
                // decodes no network fields leaves them false, even when this public method runs
                // again on the same object.
                enableGprsField = false;
                enableWifiField = false;
                enableCellularField = false;
                // Stored before branching because the device-type branches read mSmartDeviceModel
                // rather than the parameter.
                setSmartDeviceModel(smartDeviceModel);
                if (isBeingProcessed)
                {
                    // Each non-smart-device family is identified here and returns before any
                    // advertisement bits are decoded.
                    if (smartDeviceModel.getBletype() == BLETYPE.WELLINGTON_DEVICE) {
                        // With no advertised name, the trimmed MAC address stands in for both the
                        // serial number and the whitelist key.
                        if (name == null) {
                            name = device.getAddress().trim();
                        }
                        serialNumber = name;
                        // The whitelist row for this name decides between the two variants. Any
                        // other id, including one from a row with no type, falls back to the first
                        // variant.
                        int smartDeviceTypeId = Utils.getWhiteListDeviceModel(context, name).getSmartDeviceTypeId();
                        if (smartDeviceTypeId == SmartDeviceType.Wellington.getSmartDeviceTypeId()) {
                            smartDeviceType = SmartDeviceType.Wellington;
                        } else if (smartDeviceTypeId == SmartDeviceType.WellingtonClick.getSmartDeviceTypeId()) {
                            smartDeviceType = SmartDeviceType.WellingtonClick;
                        } else {
                            smartDeviceType = SmartDeviceType.Wellington;
                        }
                        SmartDeviceServerName = getSmartDeviceServerName(context, serialNumber);
                        // Returning here skips every flag, battery and firmware field, so they
                        // keep their defaults for this family.
                        return;
                    }
                    else if (smartDeviceModel.getBletype() == BLETYPE.THINC_DEVICE) {
                        smartDeviceType = SmartDeviceType.ThincBeacon;
                        // The serial number is derived from the MAC, while the server-name lookup
                        // is keyed on the raw MAC, which getSmartDeviceServerName matches against
                        // the MacAddress column.
                        serialNumber = Utils.getMacToSerial(device.getAddress());
                        SmartDeviceServerName = getSmartDeviceServerName(context, device.getAddress());
                        // For this family, healthEventAvailable comes from a check on the raw scan
                        // result rather than from advertisement bits.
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
                        // The serial number comes from the local tables by MAC and is null when
                        // neither table has the device.
                        serialNumber = getSmartDeviceSerialNumber(context, device.getAddress());
                        SmartDeviceServerName = getSmartDeviceServerName(context, device.getAddress());
                        return;
                    }else if (smartDeviceModel.getBletype() == BLETYPE.RETAIL_EYE_DEVICE) {
                        smartDeviceType = SmartDeviceType.SingleCamAONRE;
                        // The serial number is derived from the advertised name, and health events
                        // are reported as unavailable.
                        serialNumber = RetailEyeUtils.getDeviceNameToSerial(getName());
                        SmartDeviceServerName = getSmartDeviceServerName(context, device.getAddress());
                        healthEventAvailable = false;
                        return;
                    }  else if (smartDeviceModel.getBletype() == BLETYPE.SMART_BLE_TRACKER_DEVICE) {
                        smartDeviceType = SmartDeviceType.SmartBLETracker;
                        serialNumber = Utils.getMacToSerial(device.getAddress());
                        // The server name is the fixed enum constant name instead of a table
                        // lookup, and the cloud address is cleared; battery and firmware are
                        // reported as unsupported.
                        SmartDeviceServerName = SmartDeviceType.SmartBLETracker.name();
                        setCloudAddress(null);
                        healthEventAvailable = false;
                        isBatteryStatusEnable = false;
                        isFirmwareVersionSupported = false;
                        return;
                    }
                }

                // Vision-frame packets from BLE trackers arrive as SMART_DEVICE. The serial number
                // is the name with the tracker prefix removed, and the cloud MAC is derived from
                // it only when the model has none yet. Battery, bit field 3 and firmware then come
                // from service data bytes 1, 3 and 4.
                if (smartDeviceModel.getBletype() == BLETYPE.SMART_DEVICE && smartDeviceModel.isBleTrackerVisionFrame()) {
                    healthEventAvailable = false;
                    if (!TextUtils.isEmpty(getName())) {
                        serialNumber = getName().replace(SmartDeviceType.SmartBLETracker.getSerialNumberPrefix(), "");
                        if (TextUtils.isEmpty(smartDeviceModel.getCloudMACAddress())) {
                            // Long.valueOf throws NumberFormatException when the rest of the name
                            // is not a decimal number; the outer catch then ends the whole parse
                            // before battery data is read.
                            setCloudAddress(Utils.getMacFormat(Utils.getSerialToMac(Long.valueOf(serialNumber)).toUpperCase()));
                            smartDeviceModel.setCloudMACAddress(getCloudAddress());
                            getSmartDeviceModel().setCloudMACAddress(getCloudAddress());
                        }
                        else {
                            // When a cloud MAC is already known, it wins: the serial number is
                            // recomputed from that MAC, overriding the name-derived value.
                            serialNumber = Utils.getMacToSerial(smartDeviceModel.getCloudMACAddress());
                            setCloudAddress(smartDeviceModel.getCloudMACAddress());
                        }
                    }
                    // The full advertised name is passed, so its first ten characters decide the
                    // prefix and type.
                    generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                    byte[] serviceData = smartDeviceModel.getServiceData();
                    isBatteryStatusEnable = true;
                    // Service data shorter than 4 bytes makes one of these index reads throw,
                    // which ends the parse through the outer catch.
                    batteryLevel = serviceData[1] & 0xFF;


                    setBitField3Value(serviceData[3]);
                    if (serviceData.length >= 5) {
                        // Firmware is byte 4 and needs at least five bytes.
                        firmwareVersion = Utils.getFirmwareVersion(serviceData[4]);
                        isFirmwareVersionSupported = true;
                    }
                }
                else {
                    // Default path: the serial number comes from the MAC, and the numeric device
                    // type selects one branch below. Each branch sets flags from
                    // advertisement-info bits, rebuilds the name from the colon-free MAC and type
                    // id, and runs generateSerialNumberPrefix on that name. Controller types then
                    // call parseAdvertisement.
                    serialNumber = Utils.getMacToSerial(device.getAddress());
                    deviceTypeId = mSmartDeviceModel.getDeviceType();
                    if (deviceTypeId == 1) {
                        // Common advertisement-info layout for this group: bit 0 health events,
                        // bit 1 power, bit 2 communication fault (inverted into isComOkay), bit 4
                        // multi-password, bit 5 stand-by control.
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        pictureAvailable = false;
                        motionEventAvailable = false;
                        takePictureEnable = false;
                        // For type 1 the door state is bit 7 of the alarm status byte; the other
                        // types in this group use bit 2 or bit 4.
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 7);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        doorTimeout = false;
                        // The name is rebuilt from the MAC without colons plus the type id,
                        // replacing the scan-record name; the next call derives the prefix from
                        // this rebuilt name.
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        // Type 1 does not call parseAdvertisement, so no controller model is
                        // attached to its SmartDeviceModel.
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                    }
                    else if (deviceTypeId == 7  || deviceTypeId == 2) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        pictureAvailable = false;
                        motionEventAvailable = false;
                        takePictureEnable = false;
                        // Types 7 and 2 take the door flag from alarm-status bit 2.
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 2);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        doorTimeout = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        // generateSerialNumberPrefix runs first so parseAdvertisement sees the
                        // resolved smartDeviceType, which it passes to
                        // Utils.getOperationStatusValue.
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        // Type 7 and type 2 each have their own payload layout in
                        // parseAdvertisement.
                        parseAdvertisement(smartDeviceModel);
                    }
                    else if (deviceTypeId == 6) {
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        motionEventAvailable = false;
                        pictureAvailable = false;
                        takePictureEnable = false;
                        // Type 6 reads the door from alarm-status bit 4. This branch does not
                        // assign doorTimeout, so it keeps its default false.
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
                        // Type 5 handles the same bits as type 6, including door bit 4, and also
                        // clears doorTimeout.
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
                        // Types 8 and 69 add GPRS and accelerometer data from the manufacturer
                        // id's entries before the controller decoding.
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

                        // Byte 17 of the manufacturer data for the advertised id is the GPRS
                        // status, and bytes 18-19 are the minutes since last activity, low byte
                        // first. The length > 19 test guarantees index 19 exists; bytes 0x3C, 0x00
                        // give 60 minutes.
                        int manufacturerId = smartDeviceModel.getScanRecordParsing().getManufacturerId();
                        byte[] manufacturerSpecificData = smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
                        // A null array here throws on .length, and the outer catch then ends the
                        // parse before the accelerometer and controller data are read.
                        if (manufacturerSpecificData.length > 19) {
                            gprsStatus = manufacturerSpecificData[17] & 0xFF;
                            int lastAcitivityFirst = manufacturerSpecificData[18] & 0xFF;
                            int lastAcitivitySecond = manufacturerSpecificData[19] & 0xFF;
                            lastGprsActivityTimeInMinute =  (lastAcitivitySecond << 8) + lastAcitivityFirst;
                            enableGprsField = true;
                        }
                        // The accelerometer axes are three shorts from the service data keyed by
                        // the same manufacturer id. Without that entry the data is flagged
                        // unavailable and the axes stay 0.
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
                        // parseAdvertisement has separate branches for types 8 and 69; the type 8
                        // branch reads the accelerometer again from service data 0x9E83 into the
                        // controller model.
                        parseAdvertisement(smartDeviceModel);
                    }
                    else if (deviceTypeId == 95) {
                        // Type 95 repeats the type 8 handling, including accelerometer data,
                        // before its own parseAdvertisement branch.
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
                        // Type 96 reads the same GPRS bytes but no accelerometer data; its door
                        // state is alarm-status bit 2.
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
                        // Types 9, 80, 89 and 90 share the GPRS handling of type 96, with the door
                        // on alarm-status bit 4; each has its own parseAdvertisement branch.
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
                        // Type 11 decodes no network fields, so the enable flags cleared at the
                        // start stay false.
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
                        // Types 60, 61, 62 and 75 also report the temperature unit in
                        // advertisement-info bit 3 and never report stand-by control.
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        // Type 60 is always treated as communicating; the others invert bit 2 as
                        // elsewhere.
                        if (deviceTypeId == 60){
                            isComOkay = true;
                        }
                        else {
                            isComOkay = !isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        }
                        standByControlStatus = false;
                        // 1 when advertisement-info bit 3 is set, otherwise 0.
                        temperatureUnit = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3) ? 1 : 0;
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAlarmStatus(), 2);
                        pictureAvailable = false;  //pictureLog
                        motionEventAvailable = false; //motionLog
                        takePictureEnable = false;
                        doorTimeout = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        // This group reads the manufacturer data stored on the model directly
                        // instead of looking it up by manufacturer id, with the same byte 17-19
                        // layout.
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
                        // Type 45 uses a different advertisement-info layout: bit 1 power, bit 2
                        // motion, bit 3 temperature fields, bits 5-6 door count, bit 7
                        // multi-password. Bit field 2 holds the association state in bits 0-1 and
                        // open/timeout pairs for doors 1-3 in bits 2-7, unlike setBitField2Value.
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        isTempFieldsShow = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);
                        // Bits 6 and 5 encode the door count
                        if (!isBitSet(mSmartDeviceModel.getAdvertisementInfo(),6) && !isBitSet(mSmartDeviceModel.getAdvertisementInfo(),5)) {
                            // Example: advertisement info 0x40 has bit 6 set and bit 5 clear,
                            // giving three doors. The four tests cover every combination, so
                            // exactly one applies.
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

                        // Multi-password sits in bit 7 for this layout, not bit 4.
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
                        pictureAvailable = false;   //pictureLog
                        takePictureEnable = false;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        int manufacturerId = smartDeviceModel.getScanRecordParsing().getManufacturerId();
                        byte[] manufacturerSpecificData = smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(manufacturerId);
                        // The payload is walked field by field to reach the temperatures and GPRS
                        // bytes. The MAC, the bit fields and the seven status values in between
                        // are read only to advance the reader.
                        if (manufacturerSpecificData != null)
                        {
                            try
                            {
                                // Set before reading, so a payload that ends early still reports
                                // the GPRS field as enabled, with whatever was decoded before the
                                // error.
                                enableGprsField = true;
                                BinaryReader reader = new BinaryReader(manufacturerSpecificData);
                                byte[] hexDeviceMacArray = reader.readByteArray(6);
                                int bitField1 = reader.read();
                                int bitField2 = reader.read();
                                // Both temperatures are read as shorts and narrowed, keeping their
                                // sign.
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
                                // Low byte first: 0x05 then 0x01 gives 261 minutes.
                                lastGprsActivityTimeInMinute = (lastAcitivitySecond << 8) + (lastAcitivityFirst);

                            } catch (Exception e) {
                                MyBugfender.Log.e("SmartDevice", e);
                            }
                        }
                    }
                    else if (deviceTypeId == 93) {
                        // Type 93 takes door state, stand-by, movement and door timeout from
                        // advertisement-info bits 4-7, then decodes bit fields 2 and 3 with the
                        // shared helpers.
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
                        // Three doors when multi-door is set, otherwise one; bit field 4 is not
                        // decoded for this type.
                        smartDoorCount = isMultiDoorEnable ? 3 : 1;
                        try {
                            // 13 is exactly the number of bytes consumed below: 1 skipped,
                            // battery, 2 skipped, firmware, GPRS status, two activity bytes,
                            // active GPRS and four cellular values.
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
                                // The low byte was read on the line before, so this read takes the
                                // high byte; 0x2C then 0x01 give 300 minutes.
                                lastGprsActivityTimeInMinute = (reader.read() << 8) + lastAcitivityFirst;
                                activeGPRSStatus = reader.read();
                                // readByte keeps the sign, so cellular values can be negative.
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
                        // Type 43 uses bit 0 for both stock and health events; bit fields 2, 3 and
                        // 4 go through the shared helpers.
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
                        // Four doors when multi-door is set, with door four coming from bit field
                        // 4; otherwise one.
                        smartDoorCount = isMultiDoorEnable ? 4 : 1;
                        // Battery is service byte 1 and firmware byte 4, read when at least 5
                        // bytes are present. A null service data array throws here, and the outer
                        // catch ends the parse.
                        if (mSmartDeviceModel.getServiceData().length >= 5) {
                            batteryLevel = mSmartDeviceModel.getServiceData()[1] & 0xFF;
                            isBatteryStatusEnable = true;
                            firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
                            isFirmwareVersionSupported = true;
                        }
                        try {
                            // The extended layout needs 21 bytes. Because this test already
                            // requires that, each inner length test below passes.
                            if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length >= 21) {
                                Log.d("SmartDevice", "parseSmartDeviceAdvertisement: Service Data StockGateway => "
                                        + Utils.bytesToHex(mSmartDeviceModel.getServiceData()));
                                BinaryReader reader = new BinaryReader(mSmartDeviceModel.getServiceData());
                                // Skips the first five bytes, which the lines above already used
                                // for battery and firmware.
                                reader.skip(5L);
                                // Low nibble is the GPRS status, high nibble the WiFi status
                                int connectionStatus = reader.read();
                                // Example: a connection byte of 0x21 gives GPRS status 1 and WiFi
                                // status 2.
                                gprsStatus = connectionStatus & 0xF;
                                enableGprsField = true;
                                wifiStatus = (connectionStatus & 0xF0) >> 4;
                                enableWifiField = true;
                                int lastAcitivityFirst = reader.read();
                                lastGprsActivityTimeInMinute = (reader.read() << 8) + lastAcitivityFirst;
                                // One byte between the activity time and the transaction id is
                                // skipped.
                                reader.skip(1L);
                                nextTransactionIDNumber = reader.read();
                                // Each slot sets its count, its supported flag and boxWidthCount,
                                // followed by its distance read as a word.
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
                        // Type 59 shares type 45's advertisement-info and bit field 2 layouts and
                        // adds bit field 3 flags for cloud activity, maintenance and the
                        // transaction mode.
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        powerStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        isTempFieldsShow = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);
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
                        // Bit 4 of bit field 3 marks cloud activity and bit 7 maintenance.
                        isCloudActivityOnGoing = isBitSet(mSmartDeviceModel.getBitField3(), 4);
                        isCoolerUnderMaintenance = isBitSet(mSmartDeviceModel.getBitField3(), 7);
                        // Bits 3 and 2 of bit field 3 form the transaction mode: 00 sets
                        // noTransaction, 01 sets transactionByValina, and 10 or 11 leave both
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
                        // Type 52 puts stand-by control in bit 1 rather than bit 5 and decodes
                        // only the association state and door 1 from bit field 2.
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));

                        // isSmartTAG is decided from the MAC-derived name set on the line before.
                        isSmartTAG = SmartDeviceType.isSmartTag(getName());
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        // Door count is decoded from bits 6-5 as for type 45.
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

                        // Door one and its timeout only; this type leaves doors 2 and 3 at their
                        // defaults.
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getBitField2(), 2);
                        doorTimeout = isBitSet(mSmartDeviceModel.getBitField2(), 3);

                        ScanRecordParsing scanRecordParsing = mSmartDeviceModel.getScanRecordParsing();
                        if (scanRecordParsing != null)
                        {
                            // Battery level is byte 14 of the manufacturer data under the fixed id
                            // 0x046A, read only when that array has more than 15 bytes.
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
                        // Types 68, 84 and 85 use all eight advertisement-info bits: events,
                        // pictures, motion, take-photo, door, stand-by, movement and door timeout.
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);              //pictureLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);             //Take Photo
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6);                  //Device rest/move
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        // isSmartCameraVISION is decided from the name rebuilt from the MAC on the
                        // line before.
                        isSmartCameraVISION = SmartDeviceType.isSmartCameraVision(getName());
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        // Bits 0-1 of bit field 2 give the association state and bit 2
                        // multi-password; the door bits of bit field 2 are not read for these
                        // types.
                        isFreshDevice = !isBitSet(mSmartDeviceModel.getBitField2(),1) && !isBitSet(mSmartDeviceModel.getBitField2(),0);
                        isAssociated = !isBitSet(mSmartDeviceModel.getBitField2(), 1) && isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        isDissociated = isBitSet(mSmartDeviceModel.getBitField2(), 1) && !isBitSet(mSmartDeviceModel.getBitField2(), 0);
                        isMultiPasswordEnable = isBitSet(mSmartDeviceModel.getBitField2(), 2);
                        // Battery is service byte 1, read when the array has at least three bytes.
                        if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length > 2) {
                            batteryLevel = mSmartDeviceModel.getServiceData()[1]&0xFF;
                            isBatteryStatusEnable = true;
                        }
                    }
                    else if (deviceTypeId == 84) {
                        // Type 84 is decoded exactly like type 68.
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
                        // Type 85 is decoded exactly like types 68 and 84.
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
                        // Type 79 uses the same eight advertisement-info bits as type 68 and adds
                        // firmware, temperature and light status from service data.
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);              //pictureLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);             //Take Photo
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6);                  //Device rest/move
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out

                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        // isDoitBeacon is decided from the MAC-derived name set on the line
                        // before.
                        isDoitBeacon = SmartDeviceType.isDoitBeacon(getName());
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);

                        // The shared helpers decode bit fields 2 and 3, including battery voltage
                        // and production status.
                        setBitField2Value(mSmartDeviceModel.getBitField2());
                        setBitField3Value(mSmartDeviceModel.getBitField3());
                        // Fields are nested by length: byte 1 battery, byte 4 firmware from 5
                        // bytes, byte 5 temperature from 6, byte 6 light status from 7. A shorter
                        // array stops at the last field it contains.
                        if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length > 2) {
                            batteryLevel = mSmartDeviceModel.getServiceData()[1]&0xFF;
                            isBatteryStatusEnable = true;
                            batteryLevel = mSmartDeviceModel.getServiceData()[1] & 0xFF;
                            if (mSmartDeviceModel.getServiceData().length >= 5) {
                                firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
                                isFirmwareVersionSupported = true;
                                if (mSmartDeviceModel.getServiceData().length >= 6) {
                                    // A Java byte widened to int keeps its sign, so 0xF6 becomes
                                    // -10, which getTemperatureFloat reports as -1.0.
                                    temperature = mSmartDeviceModel.getServiceData()[5];
                                    isTemperatureSupported = true;
                                    if (mSmartDeviceModel.getServiceData().length >= 7) {
                                        // Light status is masked to stay unsigned, 0 to 255.
                                        lightStatus = (mSmartDeviceModel.getServiceData()[6] & 0xFF);
                                        isLightStatusSupported = true;
                                    }
                                }
                            }
                        }

                    }
                    else if (deviceTypeId == 81) {
                        // Type 81 uses the same flags as type 79 but reads a two-byte temperature.
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        pictureAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 1);              //pictureLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        takePictureEnable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 3);             //Take Photo
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6);                  //Device rest/move
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out

                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        // Type 81 is flagged as a temperature tracker without any name check.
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
                                // Needs 7 bytes in total for the two temperature bytes. Example:
                                // bytes 0x00, 0xFA give 250, which getTemperatureFloat reports as
                                // 25.0; 0xFF, 0x38 give -200, or -20.0.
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
                        // Type 72 uses the eight-bit advertisement-info layout and takes battery,
                        // firmware and all network fields from the manufacturer data.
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
                        // The multi-door flag from bit field 2 selects four doors or one.
                        smartDoorCount = isMultiDoorEnable ? 4 : 1;
                        // Manufacturer data layout: byte 10 battery, 11 firmware, 12 active GPRS,
                        // 13-16 cellular values kept signed, 17 GPRS status in the low nibble and
                        // WiFi in the high nibble, 18-19 activity minutes low byte first.
                        if (mSmartDeviceModel.getManufacturerSpecificData() != null && mSmartDeviceModel.getManufacturerSpecificData().length >= 19) {
                            batteryLevel = mSmartDeviceModel.getManufacturerSpecificData()[10] & 0xFF;
                            isBatteryStatusEnable = true;
                            firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getManufacturerSpecificData()[11]);
                            isFirmwareVersionSupported = true;
                            activeGPRSStatus = mSmartDeviceModel.getManufacturerSpecificData()[12] & 0xFF;
                            // Assigned from signed bytes, so values above 127 become negative.
                            cellularRSSI = mSmartDeviceModel.getManufacturerSpecificData()[13];
                            cellularRSRP = mSmartDeviceModel.getManufacturerSpecificData()[14];
                            cellularSINR = mSmartDeviceModel.getManufacturerSpecificData()[15];
                            cellularRSRQ = mSmartDeviceModel.getManufacturerSpecificData()[16];
                            enableCellularField = true;
                            gprsStatus = mSmartDeviceModel.getManufacturerSpecificData()[17] & 0xF;
                            // The byte is promoted to int before masking, and 0xF0 keeps bits 4-7
                            // only, so sign extension has no effect: 0xA3 gives WiFi 10 and GPRS
                            // 3.
                            wifiStatus = (mSmartDeviceModel.getManufacturerSpecificData()[17] & 0xF0) >> 4;
                            enableWifiField = true;
                            int lastAcitivityFirst = mSmartDeviceModel.getManufacturerSpecificData()[18] & 0xFF;
                            // Low byte at index 18 and high byte at 19: 0x2C and 0x01 give 300
                            // minutes.
                            lastGprsActivityTimeInMinute = ((mSmartDeviceModel.getManufacturerSpecificData()[19] & 0xFF) << 8) + lastAcitivityFirst;
                            enableGprsField = true;
                        }
                    }
                    else if (deviceTypeId == 53) {
                        // Type 53 reads the same door, stand-by, movement and timeout bits as type
                        // 93 and takes its extra fields from service data.
                        healthEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 0);          //eventLog
                        motionEventAvailable = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 2);          //movementLog
                        door1OpenStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 4);               //Door Open/Close
                        standByControlStatus = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 5);          //Stand by control
                        deviceMoving = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 6);                  //Device rest/move
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);                   //Door time out
                        // isSmartTagAon is set for type 53 whatever the name is.
                        isSmartTagAon = true;
                        setName(Utils.getDeviceNameFromMac(((getAddress() == null) ? "" : Utils.getRemoveColonMacFormat(getAddress())), deviceTypeId));
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        isSmartHUB = SmartDeviceType.isSmartHub(getName());

                        setBitField2Value(mSmartDeviceModel.getBitField2());
                        setBitField3Value(mSmartDeviceModel.getBitField3());
                        // Each deeper field needs a longer array: battery at byte 1, firmware at
                        // 4, GPRS status at 5, activity at 6-7, production status at 8, and the
                        // four cellular values at 9-12.
                        if (mSmartDeviceModel.getServiceData() != null && mSmartDeviceModel.getServiceData().length > 2) {
                            batteryLevel = mSmartDeviceModel.getServiceData()[1]&0xFF;
                            isBatteryStatusEnable = true;
                            batteryLevel = mSmartDeviceModel.getServiceData()[1] & 0xFF;
                            if (mSmartDeviceModel.getServiceData().length >= 5) {
                                firmwareVersion = Utils.getFirmwareVersion(mSmartDeviceModel.getServiceData()[4]);
                                isFirmwareVersionSupported = true;
                                if (mSmartDeviceModel.getServiceData().length >= 6) {
                                    // Stored as a signed byte, so a status above 127 reads as
                                    // negative.
                                    gprsStatus = mSmartDeviceModel.getServiceData()[5];
                                    if (mSmartDeviceModel.getServiceData().length >= 8) {
                                        // Activity minutes, low byte at index 6 and high byte at
                                        // index 7.
                                        lastGprsActivityTimeInMinute = ((mSmartDeviceModel.getServiceData()[7]&0xFF) << 8) + (mSmartDeviceModel.getServiceData()[6]&0xFF);
                                        enableGprsField = true;
                                        if (mSmartDeviceModel.getServiceData().length >= 9) {
                                            // Overrides the production status that
                                            // setBitField3Value derived from bit 7 above.
                                            productionStatus = mSmartDeviceModel.getServiceData()[8];
                                            // The cellular block checks the scan record's
                                            // service-data length rather than this array's length.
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
                        // Type 46 matches type 53 without the cellular values or the tag and hub
                        // flags; production status is read whenever 9 bytes exist, independently
                        // of the activity block.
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
                        // Any other type id lands here. The category flags come from the
                        // scan-record name, because this path never rebuilds the name from the
                        // MAC.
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
                        // Bit 6 is not read on this path, so deviceMoving stays false.
                        doorTimeout = isBitSet(mSmartDeviceModel.getAdvertisementInfo(), 7);
                        // The prefix lookup must run before the type tests below, since they
                        // depend on the smartDeviceType it sets.
                        generateSerialNumberPrefix(context, getName(), mSmartDeviceModel);
                        // Every type-specific payload below is read only when the service data is
                        // keyed by 16-bit UUID 0x9E83.
                        int serviceDataUUID16Bit = smartDeviceModel.getScanRecordParsing().getServiceDataUuid();
                        if (getSmartDeviceType() == SmartDeviceType.StockSensor || getSmartDeviceType() == SmartDeviceType.StockSensorIR) {
                            // A null array leaves every stock field at -1.
                            if (serviceDataUUID16Bit == 0x9E83) {
                                byte[] smartdecodeddata = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(serviceDataUUID16Bit);
                                if (smartdecodeddata != null) {
                                    BinaryReader binaryReader = new BinaryReader(smartdecodeddata);
                                    // Service data byte 0 is a status field: bit 0 stock event,
                                    // bit 4 door, bit 5 stand-by.
                                    byte statusBitField = (byte) binaryReader.read();
                                    isStockEventAvailable = isBitSet(statusBitField, 0);
                                    door1OpenStatus = isBitSet(statusBitField, 4);
                                    standByControlStatus = isBitSet(statusBitField, 5);

                                    binaryReader.read(); // stock calculation fail cause
                                    binaryReader.read(); // stock value validity

                                    int stockSensorBatteryVoltageRaw = binaryReader.read();
                                    // The raw value is shifted right by 2 and 18 is added, in
                                    // tenths of a volt: raw 48 gives 12, so 3.0 V. Unlike
                                    // setBitField3Value, there is no mask and no zero case, so raw
                                    // 0 gives 1.8 V.
                                    stockSensorBatteryVoltage = (18 + (stockSensorBatteryVoltageRaw >> 2)) / 10f;

                                    // Each stock slot is one count byte followed by a two-byte
                                    // distance, so slot n needs 3n + 2 bytes for its count and 3n
                                    // + 4 for its distance: 5 and 7 for slot 1, up to 17 and 19
                                    // for slot 5.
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

                        // Shelf data: byte 1 is the bottle count and bytes 2-3 the distance in
                        // millimetres, low byte first; 0xE8, 0x03 gives 1000 mm.
                        if (getSmartDeviceType() == SmartDeviceType.SmartShelf) {
                            if (smartDeviceModel.getScanRecordParsing().getLengthOfServiceData() >= 7 && serviceDataUUID16Bit == 0x9E83) {
                                byte[] smartdecodeddata = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(serviceDataUUID16Bit);
                                noOfBottle = smartdecodeddata[1]&0xFF;
                                int tapFeedbackSecondsFirst = smartdecodeddata[2]&0xFF;
                                int tapFeedbackSecondsSecond = smartdecodeddata[3]&0xFF;
                                SmartShelfDistanceInMM = (tapFeedbackSecondsSecond << 8) + (tapFeedbackSecondsFirst);
                            }
                        }
                        // For these tag and vision types, service byte 1 is battery, and later
                        // bytes are decoded only when present: 2 bit field 2, 3 bit field 3, 4
                        // firmware, 5 signed temperature, 6 light status.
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
                                batteryLevel = smartdecodeddata[1] & 0xFF;
                                if (smartdecodeddata.length >= 3) {
                                    // The shared helpers decode these bytes, so the association
                                    // state, doors 2-3 and battery voltage come from them.
                                    setBitField2Value(smartdecodeddata[2]);
                                    if (smartdecodeddata.length >= 4) {
                                        setBitField3Value(smartdecodeddata[3]);
                                        if (smartdecodeddata.length >= 5) {
                                            firmwareVersion = Utils.getFirmwareVersion(smartdecodeddata[4]);
                                            isFirmwareVersionSupported = true;
                                            if (smartdecodeddata.length >= 6) {
                                                // A signed byte widened to int, as for type 79.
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
                        // Hub and gateway types: byte 1 GPRS status, bytes 2-3 activity minutes
                        // low byte first, byte 5 bit field 2; byte 4 is not read.
                        if (getSmartDeviceType() == SmartDeviceType.SmartHub2G || getSmartDeviceType() == SmartDeviceType.SmartHub3G || getSmartDeviceType() == SmartDeviceType.SmartHubCATM
                                || getSmartDeviceType() == SmartDeviceType.TemperatureGateway || getSmartDeviceType() == SmartDeviceType.SmartHub4G
                        || getSmartDeviceType() == SmartDeviceType.StockGateway) {
                            if (smartDeviceModel.getScanRecordParsing().getLengthOfServiceData() >= 7 && serviceDataUUID16Bit == 0x9E83) {
                                byte[] smartdecodeddata = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(serviceDataUUID16Bit);
                                gprsStatus = smartdecodeddata[1] & 0xFF;
                                int lastAcitivityFirst = smartdecodeddata[2]&0xFF;
                                int lastAcitivitySecond = smartdecodeddata[3]&0xFF;
                                lastGprsActivityTimeInMinute =  (lastAcitivitySecond << 8) + lastAcitivityFirst;
                                enableGprsField = true;
                                // Byte 5 feeds the shared bit field 2 decoding.
                                setBitField2Value(smartdecodeddata[5]);
                                // Only the 4G hub and the temperature gateway carry cellular data,
                                // in bytes 6-10, and only when the service data has at least 11
                                // bytes.
                                if ((getSmartDeviceType() == SmartDeviceType.SmartHub4G || getSmartDeviceType() == SmartDeviceType.TemperatureGateway) && smartDeviceModel.getScanRecordParsing().getLengthOfServiceData() >= 11) {
                                    activeGPRSStatus = smartdecodeddata[6] & 0xFF;
                                    cellularRSSI = smartdecodeddata[7];
                                    cellularRSRP = smartdecodeddata[8];
                                    cellularSINR = smartdecodeddata[9];
                                    cellularRSRQ = smartdecodeddata[10];
                                    enableCellularField = true;
                                }
                            }
                            // The stock gateway uses bytes 6 and 7 for GPRS signal strength and
                            // bit error rate. It is not part of the cellular condition above, so
                            // those bytes are read only once.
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
            // Any exception ends the parse; fields assigned before it keep their new values, and
            // the rest keep their previous ones.
            MyBugfender.Log.e("SmartDevice", e);
        }
    }

    //</editor-fold>

    /**
     * Finds the SmartDeviceType matching the serial number prefix.
     *
     * @param strSerialNumber  serial number prefix to match
     * @param smartDeviceModel model of the device, not used for the lookup
     */
    private void findSmartDeviceType(final String strSerialNumber, SmartDeviceModel smartDeviceModel) {

        try {

            // An empty prefix leaves smartDeviceType unchanged. Otherwise the chain below compares
            // the whole prefix for exact, case-sensitive equality with each type's prefix and
            // assigns the first equal one; no match leaves the previous type in place.
            if (TextUtils.isEmpty(strSerialNumber)) return;


            //<editor-fold desc="Serial Number prefix Match for SmartTags and coolers">
            if (strSerialNumber.equals(SmartDeviceType.ImberaCMD.getSerialNumberPrefix())) {
                smartDeviceType = SmartDeviceType.ImberaCMD;
            } else if (strSerialNumber.equals(SmartDeviceType.SollatekGBR4.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekGBR4;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFCAx3BB.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFCAx3BB;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFMB.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFMB;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFM2BB.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFM2BB;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFM4BB.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFM4BB;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFX.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFX;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFXY.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFXY;
            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFXV2.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFXV2;
            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFXYV2.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFXYV2;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekGBR1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekGBR1;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekGBR3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekGBR3;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekJEA.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekJEA;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFDE.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFDE;
            else if (strSerialNumber.equals(SmartDeviceType.SollatekFDEx2_V2.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFDEx2_V2;
            else if (strSerialNumber.equals(SmartDeviceType.SollatekFDEx3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFDEx3;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekGMC4.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekGMC4;
            else if (strSerialNumber.equals(SmartDeviceType.SollatekGMC4V2.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekGMC4V2;

            else if (strSerialNumber.equals(SmartDeviceType.SmartBeaconV1R1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartBeaconV1R1;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTagV2R1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagV2R1;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTagV3R3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagV3R3;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTag2G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag2G;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTagV3R1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagV3R1;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTag3G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag3G;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTag4G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag4G;

            else if (strSerialNumber.equals(SmartDeviceType.DoitBeacon.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.DoitBeacon;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTag4GV2.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag4GV2;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTag5GS.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag5GS;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTag5G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag5G;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTag3G_V3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag3G_V3;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTag4G_V3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag4G_V3;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTag4GS_V3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag4GS_V3;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTag5GS_V3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag5GS_V3;

            else if (strSerialNumber.equals(SmartDeviceType.TemperatureTracker.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.TemperatureTracker;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTag5G_V3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag5G_V3;
            else if (strSerialNumber.equals(SmartDeviceType.SmartBLETracker.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartBLETracker;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTagM4G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagM4G;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTagSwire.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagSwire;
            //</editor-fold>

            //<editor-fold desc="Serial Number prefix Match for SmartVisions">
            else if (strSerialNumber.equals(SmartDeviceType.SmartVisionV2R1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartVisionV2R1;

            else if (strSerialNumber.equals(SmartDeviceType.SmartVisionV5R1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartVisionV5R1;

            else if (strSerialNumber.equals(SmartDeviceType.SmartVisionV6R2.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartVisionV6R2;

            else if (strSerialNumber.equals(SmartDeviceType.SmartVisionV7R1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartVisionV7R1;
            //</editor-fold>

            //<editor-fold desc="Serial Number prefix Match for SmartHubs and other devices">
            else if (strSerialNumber.equals(SmartDeviceType.SmartHub.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartHub;

            else if (strSerialNumber.equals(SmartDeviceType.SmartHub2G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartHub2G;

            else if (strSerialNumber.equals(SmartDeviceType.SmartHub3G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartHub3G;

            else if (strSerialNumber.equals(SmartDeviceType.TemperatureGateway.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.TemperatureGateway;

            else if (strSerialNumber.equals(SmartDeviceType.SmartHub4G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartHub4G;

            else if (strSerialNumber.equals(SmartDeviceType.SmartHubCATM.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartHubCATM;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTrackAON.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTrackAON;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTagLoRa.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagLoRa;

            else if (strSerialNumber.equals(SmartDeviceType.StockSensor.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.StockSensor;
            else if (strSerialNumber.equals(SmartDeviceType.StockSensorIR.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.StockSensorIR;
            else if (strSerialNumber.equals(SmartDeviceType.StockGateway.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.StockGateway;
            else if (strSerialNumber.equals(SmartDeviceType.CoolerVending.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.CoolerVending;
            else if (strSerialNumber.equals(SmartDeviceType.PencilSmartVision.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.PencilSmartVision;

            else if (strSerialNumber.equals(SmartDeviceType.SingleCam.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SingleCam;
            else if (strSerialNumber.equals(SmartDeviceType.IceCamVision.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.IceCamVision;
            else if (strSerialNumber.equals(SmartDeviceType.IceCamAON.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.IceCamAON;
            //</editor-fold>

            else if (strSerialNumber.equals(SmartDeviceType.SmartTagAON.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagAON;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTrackAON4G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTrackAON4G;
            else if (strSerialNumber.equals(SmartDeviceType.SollatekGMC43.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekGMC43;
            else if (strSerialNumber.equals(SmartDeviceType.StockGateway.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.StockGateway;

            //<editor-fold desc="Serial Number having prefix of 6 in number for SmartEnergyMeter, SmartController, Eddystone or SmartShelf">
            final String serialNumberPrefixOfLength6 = strSerialNumber.substring(0, 6);

            // This six-character check runs even when the chain above matched, so a match here
            // overrides it. A prefix shorter than six characters makes substring throw, which is
            // logged; generateSerialNumberPrefix always supplies at least seven.
            if (serialNumberPrefixOfLength6.equals(SmartDeviceType.SmartEnergyMeter.getSerialNumberPrefix())) {
                smartDeviceType = SmartDeviceType.SmartEnergyMeter;
                // Each of these four tests returns as soon as one matches, so the later ones are
                // skipped.
                return;
            }
            if (serialNumberPrefixOfLength6.equals(SmartDeviceType.SmartController.getSerialNumberPrefix())) {
                smartDeviceType = SmartDeviceType.SmartController;
                return;
            }

            if (serialNumberPrefixOfLength6.equals(SmartDeviceType.Eddystone.getSerialNumberPrefix())) {
                smartDeviceType = SmartDeviceType.Eddystone;
                return;
            }


            if (serialNumberPrefixOfLength6.equals(SmartDeviceType.SmartShelf.getSerialNumberPrefix())) {
                smartDeviceType = SmartDeviceType.SmartShelf;
                return;
            }
            //</editor-fold>

        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
    }

    //<editor-fold desc="Getter Functions">

    public boolean isHealthEventAvailable() {
        return healthEventAvailable;
    }


    public boolean isImageDataAvailable() {
        // Backed by pictureAvailable, which most device types set to false.
        return pictureAvailable;
    }

    public boolean isMotionEventAvailable() {
        return motionEventAvailable;
    }

    /**
     * Boxed return, never null because the field is only ever assigned boolean values.
     */
    public Boolean isTakePictureEnable() {
        return takePictureEnable;
    }


    public boolean isDoorOpen() {
        return door1OpenStatus;
    }


    public Boolean isStandByControlStatus() {
        return standByControlStatus;
    }


    public Boolean isPowerStatus() {
        return powerStatus;
    }


    public boolean isCommunicationOkay() {
        // The inverse of advertisement-info bit 2 for most types; type 60 always reports true, and
        // paths that never set it report false.
        return isComOkay;
    }

    public boolean isDoorTimeout() {
        return doorTimeout;
    }

    public boolean isDeviceMoving() {
        return deviceMoving;
    }

    /**
     * At most one of fresh, associated and dissociated is true; when both state bits are set, all
     * three are false.
     */
    public boolean isFreshDevice() {
        return isFreshDevice;
    }

    public boolean isAssociated() {
        return isAssociated;
    }

    public boolean isDissociated() {
        return isDissociated;
    }

    public boolean isMultiPasswordEnable() {
        return isMultiPasswordEnable;
    }

    public void setMultiPasswordEnable(boolean multiPasswordEnable) {
        isMultiPasswordEnable = multiPasswordEnable;
    }

    public boolean isDoor2Open() {
        return door2OpenStatus;
    }

    public boolean isDoor2Timeout() {
        return door2Timeout;
    }

    public boolean isDoor3Open() {
        return door3OpenStatus;
    }

    public boolean isDoor4Open() {
        return door4OpenStatus;
    }

    public boolean isDoor3Timeout() {
        return door3Timeout;
    }

    public boolean isDoor4Timeout() {
        return door4Timeout;
    }

    public boolean isMultiDoorEnable() {
        return isMultiDoorEnable;
    }

    /**
     * True once setBitField3Value has run during parsing; branches that never call it leave it
     * false.
     */
    public boolean isBitField3Supported() {
        return isBitField3Supported;
    }

    /**
     * Set only by setBitField4Value, which only the type 43 branch calls.
     */
    public boolean isBitField4Supported() {
        return isBitField4Supported;
    }


    /**
     * Bit 0 of bit field 3; not carried through a Parcel.
     */
    public boolean isInDeepSleep() {
        return isInDeepSleep;
    }


    /**
     * Bit 1 of bit field 3; not carried through a Parcel.
     */
    public boolean isTemperatureSensorFaulty() {
        return isTemperatureSensorFaulty;
    }

    public String getPassword() {
        // A null or empty stored password, including after setPassword(""), falls back to the
        // default from DefaultPassword.PD_DEFAULT.
        if(!TextUtils.isEmpty(this.password))
            return this.password;
        else
            return DefaultPassword.PD_DEFAULT.getPassword();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getBatteryInformation() {
        // Thresholds: above 75 excellent, 51-75 good, 26-50 fair, 0-25 poor, and negative gives an
        // empty string. batteryLevel is read as an unsigned byte, so values over 100 still count
        // as excellent. The default 0 reports poor even when no battery data was advertised, so
        // check isBatteryStatusEnable first.
        int battLevel = batteryLevel;
        if (battLevel > 75) {
            return "ExcellentHealth";
        } else if (battLevel <= 75 && battLevel > 50) {
            return "GoodHealth";
        } else if (battLevel <= 50 && battLevel > 25) {
            return "FairHealth";
        } else if (battLevel <= 25 && battLevel >= 0) {
            return "PoorHealth";
        }else
        {
            return "";
        }
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public double getLocationAccuracy() {
        return LocationAccuracy;
    }

    public void setLocationAccuracy(double locationAccuracy) {
        this.LocationAccuracy = locationAccuracy;
    }

    public String getCoolerId() {
        return CoolerId;
    }

    public void setCoolerId(String coolerId) {
        this.CoolerId = coolerId;
    }

    public int getBatteryCount() {
        return batteryCount;
    }

    public float getBatteryVoltage() {
        // 0 when no bit field 3 was decoded or its battery reading was 0.
        return batteryVoltage;
    }

    public float getFirmwareVersion() {
        // 0 until a branch decodes it; check isFirmwareVersionSupported.
        return firmwareVersion;
    }

    public int getLightStatus() {
        return lightStatus;
    }

    public float getTemperatureFloat() {
        // Example: 253 returns 25.3 and -200 returns -20.0. For the single-byte temperature types,
        // the value is still divided by ten.
        float temp = 0;
        if (temperature == 0) {
            return temp;
        } else {
            // stored value is in tenths
            return temperature / 10.0F;
        }
    }

    public int getTemperature() {
        return temperature;
    }

    public int getNextTransactionIDNumber() {
        // Only type 43 sets this.
        return nextTransactionIDNumber;
    }

    public boolean isFirmwareVersionSupported() {
        return isFirmwareVersionSupported;
    }

    public boolean isTemperatureSupported() {
        return isTemperatureSupported;
    }

    public boolean isLightStatusSupported() {
        return isLightStatusSupported;
    }

    /**
     * @return  device serial number prefix
     */
    public String getSerialNumberPrefix() {
        return SerialNumberPrefix;
    }

    public Integer getHardwareMajor() {
        return hwMajor;
    }

    public Integer getHardwareMinor() {
        return hwMinor;
    }

    public float getHardwareVersion() {
        // Treats the minor as one decimal digit, so major 2 and minor 1 give 2.1. A minor of 10 or
        // more spills into the units: 3 and 12 give 4.2.
        return (float) (hwMajor + (hwMinor / 10.0));
    }

    public SmartDeviceType getSmartDeviceType() {
        return smartDeviceType;
    }

    public void setBrivotecSmartDeviceType(final SmartDeviceType smartDeviceType) {
        // Assigns whatever type is given, including null.
        this.smartDeviceType = smartDeviceType;
    }

    public int getSmartDeviceTypeId() {
        final SmartDeviceType type = getSmartDeviceType();
        // 0 stands for no type.
        return (type == null) ? 0 : type.getSmartDeviceTypeId();
    }

    public String getDeviceTypeName() {
        // Scans every enum constant and returns the device type of the first whose prefix equals
        // the stored prefix, ignoring case; null when none does. It compares the whole prefix,
        // unlike findSmartDeviceType's six-character test.
        for (int i = 0; i < SmartDeviceType.values().length; i++) {
            SmartDeviceType smartDeviceType = SmartDeviceType.values()[i];
            if (this.getSerialNumberPrefix().equalsIgnoreCase(smartDeviceType.getSerialNumberPrefix())) {
                return smartDeviceType.getDeviceType();
            }
        }
        return null;
    }


    public String getRSSIRange(double rssiMeter) {
        // Passes the value to the library's distance descriptor and returns that descriptor's
        // text.
        return IBeaconUtils.getDistanceDescriptor(rssiMeter).toString();
    }

    public double getDistanceInMeter(Context context) {
        // Uses the calibrated TX power saved in preferences and the base class's running-average
        // RSSI.
        return getDistanceInMeter(SPreferences.getCalibratedTXPower(context));
    }

    private double getDistanceInMeter(int txPower) {
        return IBeaconUtils.calculateAccuracy(txPower, getRunningAverageRssiAccurate());
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public String getSerialNumber() {
        // May be null for the MAC-keyed whitelist family when no table has the device.
        return serialNumber;
    }

    public Integer getNoOfBottle() {
        return noOfBottle;
    }

    public boolean isDoitBeacon() {
        return isDoitBeacon;
    }

    public boolean isTemperatureTracker() {
        return isTemperatureTracker;
    }

    public boolean isSmartTAG() {
        return isSmartTAG;
    }

    public boolean isSmartCameraVISION() {
        return isSmartCameraVISION;
    }

    public boolean isSmartBEACON() {
        return isSmartBEACON;
    }

    public boolean isSmartHUB() {
        return isSmartHUB;
    }

    public boolean isTempFieldsShow() {
        return isTempFieldsShow;
    }

    public Integer getSmartShelfDistanceInMM() {
        // Set only for the shelf type, from service bytes 2-3.
        return SmartShelfDistanceInMM;
    }

    public boolean isBatteryStatusEnable() {
        return isBatteryStatusEnable;
    }

    public int getGprsStatus() {
        // The meaning depends on the source: a whole byte for most types, the low nibble for types
        // 43 and 72.
        return gprsStatus;
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public boolean getEnableGprsField() {
        // True only when a branch decoded GPRS data during the last parse.
        return enableGprsField;
    }

    public boolean getEnableWifiField() {
        return enableWifiField;
    }

    public int getActiveGPRSStatus() {
        return activeGPRSStatus;
    }

    public int getCellularRSSI() {
        return cellularRSSI;
    }

    public int getCellularRSRP() {
        return cellularRSRP;
    }

    public int getCellularSINR() {
        return cellularSINR;
    }

    public int getCellularRSRQ() {
        return cellularRSRQ;
    }

    public boolean getEnableCellularField() {
        return enableCellularField;
    }

    public int getLastGprsActivityTimeInMinute() {
        // Minutes, assembled low byte first; the setter below lets callers replace the value.
        return lastGprsActivityTimeInMinute;
    }

    public void setLastGprsActivityTimeInMinute(
            int lastGprsActivityTimeInMinute) {
        this.lastGprsActivityTimeInMinute = lastGprsActivityTimeInMinute;
    }

    public byte getAdvertisementInfo() {
        // 0 when no model is stored.
        return (mSmartDeviceModel == null) ? 0
                : mSmartDeviceModel.getAdvertisementInfo();
    }

    public SmartDeviceModel getSmartDeviceModel() {
        return mSmartDeviceModel;
    }

    public void setSmartDeviceModel(SmartDeviceModel mSmartDeviceModel) {
        // Replacing the model after construction does not re-run parsing.
        this.mSmartDeviceModel = mSmartDeviceModel;
    }


    public boolean isEventDataAvailable() {
        // Picture availability is not part of this test.
        return isHealthEventAvailable() || isMotionEventAvailable();
    }


    public boolean isCloudActivityOnGoing() {
        // Bit 4 of bit field 3, set only for type 59.
        return isCloudActivityOnGoing;
    }
    public boolean isCoolerUnderMaintenance() {
        return isCoolerUnderMaintenance;
    }
    public boolean isNoTransaction() {
        // noTransaction and transactionByValina are both false when bit 3 of bit field 3 is set.
        return noTransaction;
    }
    public boolean isTransactionByValina() {
        return transactionByValina;
    }

    public String getSmartDeviceServerName() {
        // Null when no type row matched.
        return SmartDeviceServerName;
    }

    // Finds the type id in the white list, then in the unassigned devices, and returns that type's name
    private synchronized final String getSmartDeviceServerName(Context context, String serialNumberMacAddress) {
        // Returns null when no type row matches or when any lookup throws.
        String tmpSmartDeviceServerName = null;
        try {
            // quotes are doubled so the value stays a single SQL literal
            String escapedValue = serialNumberMacAddress == null ? null : serialNumberMacAddress.replace("'", "''");
            // With input a'b the literal becomes 'a''b'. A null argument stays null, and
            // String.format writes it as the word null, so the query looks for that text. A type
            // id of 0 below means no table supplied a type.
            int smartDeviceTypeId = 0;
            {
                // Both columns are matched because callers pass a serial number, a prefix or a
                // MAC; only the first row is used.
                List<SqLiteWhiteListDeviceModel> whiteListDeviceModels = new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), String.format("SerialNumber = '%s' OR MacAddress = '%s'", escapedValue, escapedValue));
                if (whiteListDeviceModels != null && !whiteListDeviceModels.isEmpty()) {
                    SqLiteWhiteListDeviceModel whiteListDeviceModel = whiteListDeviceModels.get(0);
                    if (whiteListDeviceModel != null) {
                        smartDeviceTypeId = whiteListDeviceModel.getSmartDeviceTypeId();
                    }
                }
            }
            // The unassigned table is consulted only when the whitelist gave no type or a type of
            // 0.
            if (smartDeviceTypeId == 0) {
                List<SqLiteUnassignedDeviceModel> unassignedDeviceModels = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), String.format("SerialNumber = '%s' OR MacAddress = '%s'", escapedValue, escapedValue));
                if (unassignedDeviceModels != null && !unassignedDeviceModels.isEmpty()) {
                    SqLiteUnassignedDeviceModel unassignedDeviceModel = unassignedDeviceModels.get(0);
                    if (unassignedDeviceModel != null) {
                        smartDeviceTypeId = unassignedDeviceModel.getSmartDeviceTypeId();
                    }
                }
            }
            // Runs even when both lookups failed, in which case it queries type id 0.
            List<SqLiteSmartDeviceTypeModel> sqLiteSmartDeviceTypeModels = new SqLiteSmartDeviceTypeModel().load(context.getApplicationContext(), String.format("SmartDeviceTypeId = %s", smartDeviceTypeId));
            if (sqLiteSmartDeviceTypeModels != null && !sqLiteSmartDeviceTypeModels.isEmpty()) {
                SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = sqLiteSmartDeviceTypeModels.get(0);
                if (sqLiteSmartDeviceTypeModel != null) {
                    // The name of the first matching type row becomes the server name.
                    tmpSmartDeviceServerName = sqLiteSmartDeviceTypeModel.getName();
                }
            }
        }catch (Exception ex)
        {
            MyBugfender.Log.e("SmartDevice", ex);
        }

        return tmpSmartDeviceServerName;
    }

    /**
     * Counts commands whose ExecutedAt is 0 for this device, keyed by the cloud MAC when one is
     * set and by the BLE MAC otherwise, with colons removed. A null context or any error returns
     * false.
     */
    public  synchronized boolean isRemoteCommandsAvailable(Context context) {
        try {

            if(context!= null) {
                if(new SqLiteDeviceCommand().count(context, "ExecutedAt = 0 and MacAddress = ?", new String[]{Utils.getRemoveColonMacFormat(TextUtils.isEmpty(this.getCloudAddress()) ? this.getAddress() : this.getCloudAddress())}) > 0) {
                    return true;
                }
            }
        }
        catch (Exception ex)
        {
            MyBugfender.Log.e("SmartDevice", ex);
        }
        return false;
    }

    /**
     * Matches the cloud MAC or BLE MAC as stored, colons included, or the name as serial number; a
     * null name becomes the text null through string concatenation. A null context or any error
     * returns false.
     */
    public  synchronized boolean isDeviceInWhiteList(Context context) {
        try {
            if(context!= null) {
                List<SqLiteWhiteListDeviceModel> whiteListDeviceModels = new SqLiteWhiteListDeviceModel().load(context, " MacAddress = ? OR SerialNumber = ?", new String[]{TextUtils.isEmpty(this.getCloudAddress()) ? this.getAddress() : this.getCloudAddress(), this.getName() + ""});
                if (whiteListDeviceModels != null && whiteListDeviceModels.size() > 0) {
                    return true;
                }
            }
        }catch (Exception ex)
        {
            MyBugfender.Log.e("SmartDevice", ex);
        }
        return false;
    }

    /**
     * Looks up the serial number by MAC in the whitelist, then in the unassigned devices when the
     * whitelist gives none. Returns null when neither has one or on any error.
     */
    private  synchronized final String getSmartDeviceSerialNumber(Context context ,String macAddress) {
        String tmpSerialNumber = null;
        try {
            // quotes are doubled so the value stays a single SQL literal
            String escapedMacAddress = macAddress == null ? null : macAddress.replace("'", "''");
            List<SqLiteWhiteListDeviceModel> sqLitesqLiteWhiteListDeviceModels = new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), String.format("MacAddress = '%s'", escapedMacAddress));
            if (sqLitesqLiteWhiteListDeviceModels != null && sqLitesqLiteWhiteListDeviceModels.size() > 0) {
                SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel = sqLitesqLiteWhiteListDeviceModels.get(0);
                if (sqLiteWhiteListDeviceModel != null) {
                    tmpSerialNumber = sqLiteWhiteListDeviceModel.getSerialNumber();
                }
            }
            // An empty serial in the whitelist row counts as missing and triggers the second
            // lookup.
            if (TextUtils.isEmpty(tmpSerialNumber)) {
                List<SqLiteUnassignedDeviceModel> sqLiteUnassignedDeviceModels = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), String.format("MacAddress = '%s'", escapedMacAddress));
                if (sqLiteUnassignedDeviceModels != null && sqLiteUnassignedDeviceModels.size() > 0) {
                    SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel = sqLiteUnassignedDeviceModels.get(0);
                    if (sqLiteUnassignedDeviceModel != null) {
                        tmpSerialNumber = sqLiteUnassignedDeviceModel.getSerialNumber();
                    }
                }
            }
        }catch (Exception ex)
        {
            MyBugfender.Log.e("SmartDevice", ex);
        }
        return tmpSerialNumber;
    }


	/**
	 * Decodes the controller part of the manufacturer payload into a new holder and attaches it to
	 * smartDeviceModel. After the header, type ids 7, 6, 2, 5, 8, 95, 9, 89, 80, 90, 11, 69, 96,
	 * 60, 61, 62, 75 and 73 each have a fixed layout, and any other id attaches an empty holder.
	 * Operation-status text depends on smartDeviceType, which the prefix lookup sets. Errors are
	 * logged and nothing is attached.
	 */
	private void parseAdvertisement(SmartDeviceModel smartDeviceModel) {
		if(smartDeviceModel == null) return;
		try {
			int idManufacturer = smartDeviceModel.getScanRecordParsing().getManufacturerId();
			byte[] payload = smartDeviceModel.getScanRecordParsing().getManufacturerSpecificData(idManufacturer);
			BinaryReader r = new BinaryReader(payload);
			// skip the header bytes
			r.readByteArray(6);
			// Six header bytes and two further values are skipped; the type 45 and 59 branches
			// read a MAC and two bit fields at those positions of the same payload.
			r.read();
			r.read();

			SollatekDeviceModel deviceModel = new SollatekDeviceModel();
			if(smartDeviceModel.getDeviceType()==7){
				//GBR1
				SollatekGBR1 model = new SollatekGBR1();
				// Type 7 layout: two two-byte temperatures, two alarm bytes, then a word whose low
				// byte holds the outputs and the operation status.
				short tempOne = r.readTwoByteShort();
				short tempTwo = r.readTwoByteShort();
				byte byteOne = (byte) r.read();
				byte byteTwo = (byte) r.read();

				Utils.combineToBytes(byteOne,byteTwo);

				// The alarm count is every set bit across both alarm bytes: 0x05 and 0x00 give 2,
				// with probe one faulty and door open.
				int alarmCount = Utils.countBits(byteOne) + Utils.countBits(byteTwo);

				// Bits 0-2 of the first alarm byte are probe one, probe two and door.
				boolean isProbOneFaulty = BinaryReader.isBitSet(byteOne, 0);
				boolean isProbTwoFaulty = BinaryReader.isBitSet(byteOne, 1);
				boolean isDoorOpen = BinaryReader.isBitSet(byteOne, 2);

				model.setProbOneTemp(tempOne);
				model.setProbTwoTemp(tempTwo);
				model.setProbOneFaulty(isProbOneFaulty);
				model.setProbTwoFaulty(isProbTwoFaulty);
				model.setDoorOpen(isDoorOpen);
				model.setAlarmCount(alarmCount);

				int value = (int) r.readWord();
				// Only the low 8 bits of the word are kept: bits 0-2 are compressor, fan and
				// heater, and the high nibble is the operation status index. Low byte 0x53 gives
				// compressor and fan on, heater off, status 5.
				byte byteThree = (byte) value;

				boolean compressorIsOn = BinaryReader.isBitSet(byteThree, 0);
				boolean fanIsOn = BinaryReader.isBitSet(byteThree, 1);
				boolean heaterIsOn = BinaryReader.isBitSet(byteThree, 2);

				model.setCompressorStatus(compressorIsOn);
				model.setHeaterStatus(heaterIsOn);
				model.setFanStatus(fanIsOn);
				// The byte is promoted to int before the 0xF0 mask, which also removes sign
				// extension, so 0xA3 gives index 10.
				model.setOperationStatus(Utils.getOperationStatusValue(smartDeviceType,(byteThree & 0xF0) >> 4));
				deviceModel.setSollatekGBR1(model);
			} else if(smartDeviceModel.getDeviceType()==6){
				//GBR3
				SollatekGBR3 model = new SollatekGBR3();
				// Type 6 layout. Regulation and defrost are full shorts. The condenser and ambient
				// reads also take a short each but keep only the low 8 bits as a signed byte, so
				// 0x00F6 becomes -10.
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte error = (byte) r.read();
				// Each bit of this alarm byte is a separate fault or door flag; bit 7 feeds
				// setRefrigerationFaulty.
				boolean regulationProbeFaulty = BinaryReader.isBitSet(error, 0);
				boolean defrostProbeFaulty = BinaryReader.isBitSet(error, 1);
				boolean condenserProbeFaulty = BinaryReader.isBitSet(error, 2);
				boolean ambientProbeFaulty = BinaryReader.isBitSet(error, 3);
				boolean doorOpen = BinaryReader.isBitSet(error, 4);
				boolean doorAlarm = BinaryReader.isBitSet(error, 5);
				boolean doorMalfunction = BinaryReader.isBitSet(error, 6);
				boolean regulationProbeShortedOrOpen = BinaryReader.isBitSet(error, 7);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(regulationProbeFaulty);
				model.setDefrostFaulty(defrostProbeFaulty);
				model.setCondenserFaulty(condenserProbeFaulty);
				model.setAmbientFaulty(ambientProbeFaulty);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorMalfunction);
				model.setRefrigerationFaulty(regulationProbeShortedOrOpen);

				byte errorTwo = (byte) r.read();
				// Second alarm byte: voltage high and low, defrost, condenser temperature high and
				// low, power cut, tilt and cooling disabled, in bits 0-7.
				boolean highInputVoltage = BinaryReader.isBitSet(errorTwo, 0);
				boolean lowInputVoltage = BinaryReader.isBitSet(errorTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(errorTwo, 2);
				boolean coolerOrCondenserHighTemp = BinaryReader.isBitSet(errorTwo, 3);
				boolean coolerOrCondenserLowTemp = BinaryReader.isBitSet(errorTwo, 4);
				boolean coolerPowerHasBeenCut = BinaryReader.isBitSet(errorTwo, 5);
				boolean coolerHasBeenMovedOrTilted = BinaryReader.isBitSet(errorTwo, 6);
				boolean coolingSystemIsDisabled = BinaryReader.isBitSet(errorTwo, 7);
				model.setInputVoltageHigh(highInputVoltage);
				model.setInputVoltageLow(lowInputVoltage);
				model.setDefrost(defrostActive);
				model.setCondenserTempHigh(coolerOrCondenserHighTemp);
				model.setCondenserTempLow(coolerOrCondenserLowTemp);
				model.setPowerCut(coolerPowerHasBeenCut);
				model.setMovedOrTilted(coolerHasBeenMovedOrTilted);
				model.setCoolerDisabled(coolingSystemIsDisabled);


				// Every set bit of both alarm bytes counts, so this can reach 16.
				model.setAlarmCount(Utils.countBits(error) + Utils.countBits(errorTwo));

				// The same variable is reused for the mode byte; each read advances the reader.
				error = (byte) r.read();
StringBuilder builder = new StringBuilder();
// Bits 0-1 give the mode (0 normal, 1 ECO, 2 super-frost, 3 adds no text), bit 2 night or day,
// bits 3-7 the status index. Example 0x2D: mode 1, night, index 5, giving "- ECO- Night Mode- "
// followed by the status text.
if ((error & 3) ==0) builder.append("- Normal");
if ((error & 3)==1) builder.append("- ECO");
if ((error & 3)==2) builder.append("- Superfrost");

				builder.append(BinaryReader.isBitSet(error,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");

				// Shift binds tighter than the mask, so this is (error >> 3) & 0x1F; the
				// arithmetic shift of a negative byte brings in ones, which the mask removes.
				String statusValue = Utils.getOperationStatusValue(smartDeviceType, error >> 3 & 0x1F);
				builder.append(statusValue);

           model.setOperationStatus(builder.toString());

				// Output byte: bits 0-4 are compressor, evaporator, condenser, lights and heater.
				error = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(error, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(error, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(error, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(error, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(error, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);
				deviceModel.setSollatekGBR3(model);
			} else if(smartDeviceModel.getDeviceType()==2){
				//GBR4
				SollatekGBR4 model = new SollatekGBR4();
				// Type 2 reads two temperatures, then the two alarm bytes in the opposite order to
				// type 7 and merges them with Utils.combineToBytes. All flags and the count use
				// only the low 8 bits of the merged value.
				short tempOne = r.readTwoByteShort();
				short tempTwo = r.readTwoByteShort();

				//alarm byte one and two
				byte byteTwo = (byte) r.read();
				byte byteOne = (byte) r.read();
				int merged = Utils.combineToBytes(byteOne, byteTwo);
				int alarmCount = Utils.countBits((byte) merged);
				boolean tempProbOneFault = BinaryReader.isBitSet((byte) merged, 0);
				boolean tempProbTwoFault = BinaryReader.isBitSet((byte) merged, 1);
				boolean doorOpen = BinaryReader.isBitSet((byte) merged, 2);

				model.setProbOneTemp(tempOne);
				model.setProbTwoTemp(tempTwo);
				model.setProb1Faulty(tempProbOneFault);
				model.setProb2Faulty(tempProbTwoFault);
				model.setDoorOpen(doorOpen);
				model.setAlarmCount(alarmCount);

				// The output bytes are read in the same swapped order and merged. Bits 0-3 of the
				// merged value are compressor, heater, fan and light, and bits 4-7 the status
				// index.
				byte byteFour = (byte) r.read();
				byte byteThree = (byte) r.read();
				int mergedByte = Utils.combineToBytes(byteThree, byteFour);
				boolean commpressorStatus = BinaryReader.isBitSet((byte) mergedByte, 0);
				boolean heaterStatus = BinaryReader.isBitSet((byte) mergedByte, 1);
				boolean fanStatus = BinaryReader.isBitSet((byte) mergedByte, 2);
				boolean lightStatus = BinaryReader.isBitSet((byte) mergedByte, 3);
				int operation = (mergedByte & 0xF0) >> 4;

				model.setCompressorStatus(commpressorStatus);
				model.setHeaterStatus(heaterStatus);
				model.setFanStatus(fanStatus);
				model.setLightStatus(lightStatus);
				model.setOperationStatus(Utils.getOperationStatusValue(smartDeviceType,operation));

				deviceModel.setSollatekGBR4(model);
			} else if(smartDeviceModel.getDeviceType()==5){
				//FFMB
				SollatekFFMB model = new SollatekFFMB();
				// Type 5 uses the same header as type 6: two full temperatures, two byte-sized
				// temperatures taken from shorts, voltage, then two alarm bytes.
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();

				// The four probe alarm bits map to regulation, defrost, condenser and ambient
				// faults, in that order.
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);


				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(alarmTwo, 2);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);
				boolean powerHasBeenCut = BinaryReader.isBitSet(alarmTwo, 5);
				boolean movedOrTilted = BinaryReader.isBitSet(alarmTwo, 6);
				// Bit 7 of the second alarm byte feeds the lock-down disabled flag.
				boolean lockDownDefrostInactive = BinaryReader.isBitSet(alarmTwo, 7);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setDefrost(defrostActive);
				model.setPowerCut(powerHasBeenCut);
				model.setMovedOrTilted(movedOrTilted);
				model.setCoolerDisabledInLockDown(lockDownDefrostInactive);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				// The mode byte, decoded as for type 6.
				alarmTwo = (byte) r.read();
				int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");
				String operationStatusValue = Utils.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				builder.append(operationStatusValue);

				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				// Output bits are decoded the same way as for type 6.
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);
				deviceModel.setSollatekFFMB(model);
			} else if(smartDeviceModel.getDeviceType()==8){
				//FFM2BB
				SollatekFFM2BB model = new SollatekFFM2BB();
				// The accelerometer values come from a separate reader over the service data, so
				// reading them does not move r through the manufacturer payload.
				byte[] data = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(0x9E83);
				if(data != null) {
					BinaryReader accelerometerReader = new BinaryReader(data);
					short xAxis = (short) accelerometerReader.readShort();
					short yAxis = (short) accelerometerReader.readShort();
					short zAxis = (short) accelerometerReader.readShort();
					model.setAccelerometerX(xAxis);
					model.setAccelerometerY(yAxis);
					model.setAccelerometerZ(zAxis);
					model.setAccelerometerDataAvailable(true);
				} else {
					model.setAccelerometerDataAvailable(false);
				}
				// Manufacturer payload decoding starts here, in the same order as type 5.
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);
				// Bit 7 of the first alarm byte is decoded here and stored through
				// setRefrigerationFaulty.
				boolean cabinetIsMoved = BinaryReader.isBitSet(alarmOne, 7);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);

				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);
				model.setRefrigerationFaulty(cabinetIsMoved);

				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(alarmTwo, 2);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);
				boolean powerHasBeenCut = BinaryReader.isBitSet(alarmTwo, 5);
				boolean movedOrTilted = BinaryReader.isBitSet(alarmTwo, 6);
				boolean lockDownDefrostInactive = BinaryReader.isBitSet(alarmTwo, 7);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setDefrost(defrostActive);
				model.setPowerCut(powerHasBeenCut);
				model.setMovedOrTitled(movedOrTilted);
				model.setCoolerDisabledLockDownMode(lockDownDefrostInactive);
				// Counted here but stored only at the end of the branch.
				int alarmCount = Utils.countBits(alarmOne) + Utils.countBits(alarmTwo);

				alarmTwo = (byte) r.read();

				int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
int operationStatus = alarmTwo >> 3 & 0x1F;
				builder.append("- ");
				String operationStatusValue = Utils
						.getOperationStatusValue(smartDeviceType, operationStatus);
				builder.append(operationStatusValue);

				// Status index 19 marks a remote shutdown in this layout.
				if(operationStatus==19) {
					model.setRemoteShutdown(true);
				} else {
					model.setRemoteShutdown(false);
				}

				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);
				model.setAlarmCount(alarmCount);
				deviceModel.setSollatekFFM2BB(model);
			}
			else if(smartDeviceModel.getDeviceType()==95){
				//FFM4BB
				SollatekFFM4BB model = new SollatekFFM4BB();
				// Type 95 matches type 8 up to the output byte, followed by one extra byte whose
				// bits 0 and 1 are lockout and remote shutdown.
				byte[] data = smartDeviceModel.getScanRecordParsing().getServiceDataUUID(0x9E83);
				if(data != null) {
					BinaryReader accelerometerReader = new BinaryReader(data);
					short xAxis = (short) accelerometerReader.readShort();
					short yAxis = (short) accelerometerReader.readShort();
					short zAxis = (short) accelerometerReader.readShort();
					model.setAccelerometerX(xAxis);
					model.setAccelerometerY(yAxis);
					model.setAccelerometerZ(zAxis);
					model.setAccelerometerDataAvailable(true);
				} else {
					model.setAccelerometerDataAvailable(false);
				}
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();

				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);
				boolean cabinetIsMoved = BinaryReader.isBitSet(alarmOne, 7);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);

				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);
				model.setRefrigerationFaulty(cabinetIsMoved);

				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(alarmTwo, 2);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);
				boolean powerHasBeenCut = BinaryReader.isBitSet(alarmTwo, 5);
				boolean movedOrTilted = BinaryReader.isBitSet(alarmTwo, 6);
				boolean lockDownDefrostInactive = BinaryReader.isBitSet(alarmTwo, 7);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setDefrost(defrostActive);
				model.setPowerCut(powerHasBeenCut);
				model.setMovedOrTitled(movedOrTilted);
				model.setCoolerDisabledLockDownMode(lockDownDefrostInactive);
				// Counted from the two alarm bytes only.
				int probeAlarms = Utils.countBits(alarmOne) + Utils.countBits(alarmTwo);


				alarmTwo = (byte) r.read();
         					int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
int operationStatus = alarmTwo >> 3 & 0x1F;
				builder.append("- ");
				String operationStatusValue = Utils.getOperationStatusValue(smartDeviceType, operationStatus);
				builder.append(operationStatusValue);
				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				// The extra byte after the outputs.
				alarmTwo = (byte) r.read();
				boolean coolerDisabledLockout = BinaryReader.isBitSet(alarmTwo, 0);
				boolean remoteShutdown = BinaryReader.isBitSet(alarmTwo, 1);
				model.setCoolerDisabledLockOutMode(coolerDisabledLockout);
				model.setRemoteShutdown(remoteShutdown);
				// the lockout byte is not added to the alarm count
				Utils.countBits(alarmTwo);
				model.setAlarmCount(probeAlarms);
				deviceModel.setSollatekFFM4BB(model);
			} else if(smartDeviceModel.getDeviceType()==9){
				//FFX
				SollatekFFX model = new SollatekFFX();
				// Type 9 uses the full eight-flag layout of both alarm bytes, like type 8 but
				// without accelerometer data or remote-shutdown decoding.
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();

				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);
				boolean cabinetIsMoved = BinaryReader.isBitSet(alarmOne, 7);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);
				model.setRefrigerationFaulty(cabinetIsMoved);

				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(alarmTwo, 2);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);
				boolean powerHasBeenCut = BinaryReader.isBitSet(alarmTwo, 5);
				boolean movedOrTilted = BinaryReader.isBitSet(alarmTwo, 6);
				boolean lockDownDefrostInactive = BinaryReader.isBitSet(alarmTwo, 7);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setDefrost(defrostActive);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setPowerCut(powerHasBeenCut);
				model.setMovedOrTilted(movedOrTilted);
				model.setCoolerDisabled(lockDownDefrostInactive);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				// The mode byte, decoded as for type 6.
				alarmTwo = (byte) r.read();
					int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");
				String operationStatus = Utils.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				builder.append(operationStatus);
				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				deviceModel.setSollatekFFX(model);
			} else if(smartDeviceModel.getDeviceType()==89){
				//FFXV2
				SollatekFFXV2 model = new SollatekFFXV2();
				// Type 89 has no cabinet-moved flag in bit 7 of the first alarm byte and decodes
				// only bits 0, 1, 3 and 4 of the second, but its alarm count still includes every
				// set bit of both.
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);

				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				// The mode byte, decoded as for type 6.
				alarmTwo = (byte) r.read();
          int value = alarmTwo & 3;
				  StringBuilder builder = new StringBuilder();
				  if (value ==0){
				     builder.append("- Normal");
				  } else if (value ==1){
				     builder.append("- ECO");
				  } else if(value ==2){
					 builder.append("- Superfrost");
				  }
				  builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				  builder.append("- ");
				  String operationStatus = Utils.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				  builder.append(operationStatus);
				  model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				deviceModel.setSollatekFFXV2(model);
			} else if(smartDeviceModel.getDeviceType()==80){
				//FFXY
				SollatekFFXY model = new SollatekFFXY();
				// Type 80 decodes both alarm bytes fully, like type 9.
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeFaulty = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);
				boolean cabinetMoved = BinaryReader.isBitSet(alarmOne, 7);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeFaulty);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);
				model.setRefrigerationFaulty(cabinetMoved);

				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(alarmTwo, 2);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);
				boolean powerHasBeenCut = BinaryReader.isBitSet(alarmTwo, 5);
				boolean movedOrTilted = BinaryReader.isBitSet(alarmTwo, 6);
				boolean lockDownDefrostInactive = BinaryReader.isBitSet(alarmTwo, 7);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setDefrost(defrostActive);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setPowerCut(powerHasBeenCut);
				model.setMovedOrTilted(movedOrTilted);
				model.setCoolerDisableLockedDown(lockDownDefrostInactive);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));


				alarmTwo = (byte) r.read();

				int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");
				String operationStatus = Utils
						.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				builder.append(operationStatus);

				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				deviceModel.setSollatekFFXY(model);
			} else if(smartDeviceModel.getDeviceType()==90){
				//FFXYV2
				SollatekFFXYV2 model = new SollatekFFXYV2();
				// Type 90 follows the shorter alarm decoding of type 89.
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeFaulty = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeFaulty);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);

				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				alarmTwo = (byte) r.read();
				int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");
				String operationStatus = Utils
						.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				builder.append(operationStatus);

				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				deviceModel.setSollatekFFXYV2(model);
			} else if(smartDeviceModel.getDeviceType()==11){
				//JEA
				SollatekJEA model = new SollatekJEA();
				// Type 11 follows the type 9 layout and adds a final byte: bit 0 locked out, 1
				// remote shutdown, 2 high humidity, 3 power-cut alarm, 4 initial pull-down over.
				// That byte is not part of the alarm count.
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);
				boolean cabinetIsMoved = BinaryReader.isBitSet(alarmOne, 7);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);
				model.setRefrigerationFaulty(cabinetIsMoved);

				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean defrostActive = BinaryReader.isBitSet(alarmTwo, 2);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);
				boolean powerHasBeenCut = BinaryReader.isBitSet(alarmTwo, 5);
				boolean movedOrTilted = BinaryReader.isBitSet(alarmTwo, 6);
				boolean lockDownDefrost = BinaryReader.isBitSet(alarmTwo, 7);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setDefrost(defrostActive);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setPowerCut(powerHasBeenCut);
				model.setMovedOrTilted(movedOrTilted);
				model.setCoolerDisabledLockedDown(lockDownDefrost);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				alarmTwo = (byte) r.read();
				int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");
				String operationStatus = Utils
						.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				builder.append(operationStatus);

				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);
				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				// The extra byte specific to this layout.
				alarmTwo = (byte) r.read();
				boolean coolerDisabledLockedOut = BinaryReader.isBitSet(alarmTwo, 0);
				boolean remoteShutDown = BinaryReader.isBitSet(alarmTwo, 1);
				boolean humidityHigh = BinaryReader.isBitSet(alarmTwo, 2);
				boolean powerCutAlarm = BinaryReader.isBitSet(alarmTwo, 3);
				boolean initialPullDownOver = BinaryReader.isBitSet(alarmTwo, 4);
				model.setCoolerDisabledLockedOut(coolerDisabledLockedOut);
				model.setRemoteShutDown(remoteShutDown);
				model.setHighHumidity(humidityHigh);
				model.setPowerCutAlarm(powerCutAlarm);
				model.setInitialPullDownOver(initialPullDownOver);

				deviceModel.setSollatekJEA(model);
			} else if(smartDeviceModel.getDeviceType()==69){
				//GMC4
				SollatekGMC4 model = new SollatekGMC4();
				// Type 69 follows the shorter alarm decoding of type 89.
				short regulationTemp = (short) r.readShort();
				short defrostTemp = (short) r.readShort();
				byte condenserProbeTemp = (byte) r.readShort();
				byte ambientProbeTemp = (byte) r.readShort();
				int voltage = r.read();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmOne, 2);
				boolean probeFourAlarm = BinaryReader.isBitSet(alarmOne, 3);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 4);
				boolean doorAlarm = BinaryReader.isBitSet(alarmOne, 5);
				boolean doorNotInOperation = BinaryReader.isBitSet(alarmOne, 6);

				model.setRegulationTemp(regulationTemp);
				model.setDefrostTemp(defrostTemp);
				model.setCondenserProbTemp(condenserProbeTemp);
				model.setAmbientProbTemp(ambientProbeTemp);
				model.setInputVoltage(voltage);
				model.setRegulationFaulty(probeOneAlarm);
				model.setDefrostFaulty(probeTwoAlarm);
				model.setCondenserFaulty(probeThreeAlarm);
				model.setAmbientFaulty(probeFourAlarm);
				model.setDoorOpen(doorOpen);
				model.setDoorAlarm(doorAlarm);
				model.setDoorMalfunction(doorNotInOperation);

				byte alarmTwo = (byte) r.read();
				boolean inputVoltageHigh = BinaryReader.isBitSet(alarmTwo, 0);
				boolean inputVoltageLow = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserHighTemp = BinaryReader.isBitSet(alarmTwo, 3);
				boolean condenserLowTemp = BinaryReader.isBitSet(alarmTwo, 4);

				model.setInputVoltageHigh(inputVoltageHigh);
				model.setInputVoltageLow(inputVoltageLow);
				model.setCondenserTempHigh(condenserHighTemp);
				model.setCondenserTempLow(condenserLowTemp);
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				// The mode byte, decoded as for type 6.
				alarmTwo = (byte) r.read();
int value = alarmTwo & 3;
				StringBuilder builder = new StringBuilder();
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
				           builder.append("- ECO");
			      } else if(value ==2){
				           builder.append("- Superfrost");
			      }
				builder.append(BinaryReader.isBitSet(alarmTwo,2)  ? "- Night Mode" : "- Day Mode");
				builder.append("- ");
				String operationStatus = Utils
						.getOperationStatusValue(smartDeviceType, alarmTwo >> 3 & 0x1F);
				builder.append(operationStatus);

				model.setOperationStatus(builder.toString());

				alarmTwo = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(alarmTwo, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(alarmTwo, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(alarmTwo, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(alarmTwo, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(alarmTwo, 4);

				model.setCompressorIsOn(compressorIsOn);
				model.setEvaporatorIsOn(evaporatorIsOn);
				model.setCondenserIsOn(condenserIsOn);
				model.setLightsIsOn(lightsIsOn);
				model.setHeaterIsOn(heaterIsOn);

				deviceModel.setSollatekGMC4(model);
			} else if(smartDeviceModel.getDeviceType()==96){
				//GMC4v2
				SollatekGMC4V2 model = new SollatekGMC4V2();
				// Type 96 has compact single-byte signed temperatures and no condenser value.
				// Alarm byte one covers probes, door, voltage and temperature limits; alarm byte
				// two covers eco mode, probe three and the door switch.
				model.setRegulationTemp(r.readByte());
				model.setDefrostTemp(r.readByte());
				model.setAmbientProbTemp(r.readByte());
				model.setInputVoltage(r.read());
				byte alarmOne = (byte) r.read();
				byte alarmTwo = (byte) r.read();

				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean probeTwoAlarm = BinaryReader.isBitSet(alarmOne, 1);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 2);
				boolean lowVoltage = BinaryReader.isBitSet(alarmOne, 3);
				boolean highVoltage = BinaryReader.isBitSet(alarmOne, 4);
				boolean compressorRunningForLongerThan24 = BinaryReader.isBitSet(alarmOne, 5);
				boolean tempBelow16 = BinaryReader.isBitSet(alarmOne, 5);
				boolean tempAbove18 = BinaryReader.isBitSet(alarmOne, 6);

				boolean ecoMode = BinaryReader.isBitSet(alarmTwo, 0);
				boolean probeThreeAlarm = BinaryReader.isBitSet(alarmTwo, 1);
				boolean doorSwitchHasBeenTriggeredOrOff = BinaryReader.isBitSet(alarmTwo, 7);

				model.setProbeOneFaulty(probeOneAlarm);
				model.setProbeTwoFaulty(probeTwoAlarm);
				model.setDoorOpen(doorOpen);
				model.setLowVoltage(lowVoltage);
				model.setHighVoltage(highVoltage);
				model.setCompressorRunningMoreThan24Hours(compressorRunningForLongerThan24);
				model.setTempBelow16(tempBelow16);
				model.setTempAbove18(tempAbove18);

				model.setEcoMode(ecoMode);
				model.setProbeThreeFaulty(probeThreeAlarm);
				model.setDoorSwitchEnabled(doorSwitchHasBeenTriggeredOrOff);
				// Every set bit of both alarm bytes counts, including the eco-mode bit.
				model.setAlarmCount(Utils.countBits(alarmOne) + Utils.countBits(alarmTwo));

				// The mode and status byte, decoded as in the other controller layouts.
				byte byteThree = (byte) r.read();

				StringBuilder builder = new StringBuilder();
				int value = byteThree & 3;
				if (value ==0){
					builder.append("- Normal");
				} else if (value ==1){
					builder.append("- ECO");
				} else if(value ==2){
					builder.append("- Superfrost");
				}
				builder.append(BinaryReader.isBitSet(byteThree,2)  ? "- Night Mode" : "- Day Mode");
// The status index from bits 3-7.
int operationStatus = byteThree >> 3 & 0x1F;
				builder.append("- ");
				String operationStatusValue = Utils
						.getOperationStatusValue(smartDeviceType, operationStatus);
				builder.append(operationStatusValue);
				model.setOperationStatus(builder.toString());

				// the output status bits are read but not stored for this model
				byte byteFour = (byte) r.read();
				boolean compressorIsOn = BinaryReader.isBitSet(byteFour, 0);
				boolean evaporatorIsOn = BinaryReader.isBitSet(byteFour, 1);
				boolean condenserIsOn = BinaryReader.isBitSet(byteFour, 2);
				boolean lightsIsOn = BinaryReader.isBitSet(byteFour, 3);
				boolean heaterIsOn = BinaryReader.isBitSet(byteFour, 4);

				deviceModel.setSollatekGMC4V2(model);

			} else if(smartDeviceModel.getDeviceType()==60){
				//GMC43
				SollatekGMC43 sollatekGMC43 = new SollatekGMC43();
				// Type 60 reads one temperature, skips the second, and uses bits 0 and 2 of a
				// single alarm byte. The alarm count is 1 when probe one is faulty and 0
				// otherwise.
				short tempOne = r.readTwoByteShort();
				r.readTwoByteShort();
				byte alarmOne = (byte) r.read();
				boolean probeOneAlarm = BinaryReader.isBitSet(alarmOne, 0);
				boolean doorOpen = BinaryReader.isBitSet(alarmOne, 2);
				int alarmCount = 0;
				if(probeOneAlarm){
					alarmCount++;
				}

				sollatekGMC43.setAlarmCount(alarmCount);
				sollatekGMC43.setProbOneTemp(tempOne);
				sollatekGMC43.setProbOneFaulty(probeOneAlarm);
				sollatekGMC43.setDoorOpen(doorOpen);
				// The output, status and voltage fields get fixed values for this model: off,
				// empty text and N/A.
				sollatekGMC43.setCompressorStatus(false);
				sollatekGMC43.setHeaterStatus(false);
				sollatekGMC43.setOperationStatus("");
				sollatekGMC43.setInputVoltage("N/A");
				deviceModel.setSollatekGMC43(sollatekGMC43);
			} else if(smartDeviceModel.getDeviceType()==61){
				//FDE
				SollatekFDE sollatekFDE = new SollatekFDE();
				// Types 61, 62 and 75 share one layout: two temperatures, an alarm byte, a byte
				// whose bit 7 disables the door, a relay word, four skipped bytes, the voltage and
				// a relay-type byte.
				short tempOne = r.readTwoByteShort();
				short tempTwo = r.readTwoByteShort();
				byte alarm = (byte) r.read();
				byte disabledByte = (byte) r.read();
				// Only bits 0-2 count as alarms; the disable byte is not counted.
				int alarmCount = 0;
				if(BinaryReader.isBitSet(alarm, 0)){
					alarmCount++;
				}
				if(BinaryReader.isBitSet(alarm, 1)){
					alarmCount++;
				}
				if(BinaryReader.isBitSet(alarm, 2)){
					alarmCount++;
				}
				sollatekFDE.setAlarmCount(alarmCount);
				sollatekFDE.setProbOneTemp(tempOne);
				sollatekFDE.setProbTwoTemp(tempTwo);
				sollatekFDE.setProbOneFaulty(BinaryReader.isBitSet(alarm, 0));
				sollatekFDE.setProbTwoFaulty(BinaryReader.isBitSet(alarm, 1));
				sollatekFDE.setDoorOpen(BinaryReader.isBitSet(alarm, 2));
				sollatekFDE.setDoorDisabled(BinaryReader.isBitSet(disabledByte, 7));
				//relay output
				int relayByte = r.readWord();
				// Bits 0-2 of the low byte are relays one to three. Relay one drives the
				// compressor flag, relay two both the heater flag and relay two itself, and bits
				// 4-7 give the status index.
				boolean realyOne = BinaryReader.isBitSet((byte) relayByte, 0);
				boolean relayTwo = BinaryReader.isBitSet((byte) relayByte, 1);
				boolean relayThree = BinaryReader.isBitSet((byte)relayByte, 2);

				sollatekFDE.setCompressorStatus(realyOne);
				sollatekFDE.setHeaterStatus(relayTwo);
				sollatekFDE.setRelayTwo(relayTwo);
				sollatekFDE.setRelayThree(relayThree);
				sollatekFDE.setOperationStatus(Utils
						.getOperationStatusValue(smartDeviceType, (relayByte & 0xF0) >> 4));
				// Four bytes between the relay word and the voltage are skipped.
				r.skip(4);
				int voltage = r.read();

				// Utils.getVoltage converts the raw voltage value for display.
				sollatekFDE.setInputVoltage(Utils.getVoltage(voltage));
				int relaysTwo = r.read();
				// The low nibble is relay type two and the high nibble relay type three: 0x32
				// gives 2 and 3.
				sollatekFDE.setRelayTypeTwo(relaysTwo & 0x0F);
				sollatekFDE.setRelayTypeThree((relaysTwo >> 4 )& 0x0F);
				deviceModel.setSollatekFDE(sollatekFDE);
			} else if(smartDeviceModel.getDeviceType()==62){
				//FDEV2
				SollatekFDEx2V2 sollatekFDE = new SollatekFDEx2V2();
				// Same layout as type 61, stored in a different model class.
				short tempOne = r.readTwoByteShort();
				short tempTwo = r.readTwoByteShort();
				byte alarm = (byte) r.read();
				byte disabledByte = (byte) r.read();
				int alarmCount = 0;
				if(BinaryReader.isBitSet(alarm, 0)){
					alarmCount++;
				}
				if(BinaryReader.isBitSet(alarm, 1)){
					alarmCount++;
				}
				if(BinaryReader.isBitSet(alarm, 2)){
					alarmCount++;
				}
				sollatekFDE.setAlarmCount(alarmCount);
				sollatekFDE.setProbOneTemp(tempOne);
				sollatekFDE.setProbTwoTemp(tempTwo);
				sollatekFDE.setProbOneFaulty(BinaryReader.isBitSet(alarm, 0));
				sollatekFDE.setProbTwoFaulty(BinaryReader.isBitSet(alarm, 1));
				sollatekFDE.setDoorOpen(BinaryReader.isBitSet(alarm, 2));
				sollatekFDE.setDoorDisabled(BinaryReader.isBitSet(disabledByte, 7));
				//relay output
				int relayByte = r.readWord();
				boolean realyOne = BinaryReader.isBitSet((byte) relayByte, 0);
				boolean relayTwo = BinaryReader.isBitSet((byte) relayByte, 1);
				boolean relayThree = BinaryReader.isBitSet((byte)relayByte, 2);

				sollatekFDE.setCompressorStatus(realyOne);
				sollatekFDE.setHeaterStatus(relayTwo);
				sollatekFDE.setRelayTwo(relayTwo);
				sollatekFDE.setRelayThree(relayThree);
				sollatekFDE.setOperationStatus(Utils
						.getOperationStatusValue(smartDeviceType, (relayByte & 0xF0) >> 4));
				r.skip(4);
				int voltage = r.read();

				sollatekFDE.setInputVoltage(Utils.getVoltage(voltage));
				int relaysTwo = r.read();
				sollatekFDE.setRelayTypeTwo(relaysTwo & 0x0F);
				sollatekFDE.setRelayTypeThree((relaysTwo >> 4 )& 0x0F);
				deviceModel.setSollatekFDEx2V2(sollatekFDE);
			} else if(smartDeviceModel.getDeviceType()==75){
				//FDEV3
				SollatekFDEx3 sollatekFDE = new SollatekFDEx3();
				// Same layout as type 61, stored in a different model class.
				short tempOne = r.readTwoByteShort();
				short tempTwo = r.readTwoByteShort();
				byte alarm = (byte) r.read();
				byte disabledByte = (byte) r.read();
				int alarmCount = 0;
				if(BinaryReader.isBitSet(alarm, 0)){
					alarmCount++;
				}
				if(BinaryReader.isBitSet(alarm, 1)){
					alarmCount++;
				}
				if(BinaryReader.isBitSet(alarm, 2)){
					alarmCount++;
				}
				sollatekFDE.setAlarmCount(alarmCount);
				sollatekFDE.setProbOneTemp(tempOne);
				sollatekFDE.setProbTwoTemp(tempTwo);
				sollatekFDE.setProbOneFaulty(BinaryReader.isBitSet(alarm, 0));
				sollatekFDE.setProbTwoFaulty(BinaryReader.isBitSet(alarm, 1));
				sollatekFDE.setDoorOpen(BinaryReader.isBitSet(alarm, 2));
				sollatekFDE.setDoorDisabled(BinaryReader.isBitSet(disabledByte, 7));
				//relay output
				int relayByte = r.readWord();
				boolean realyOne = BinaryReader.isBitSet((byte) relayByte, 0);
				boolean relayTwo = BinaryReader.isBitSet((byte) relayByte, 1);
				boolean relayThree = BinaryReader.isBitSet((byte)relayByte, 2);

				sollatekFDE.setCompressorStatus(realyOne);
				sollatekFDE.setHeaterStatus(relayTwo);
				sollatekFDE.setRelayTwo(relayTwo);
				sollatekFDE.setRelayThree(relayThree);
				sollatekFDE.setOperationStatus(Utils
						.getOperationStatusValue(smartDeviceType, (relayByte & 0xF0) >> 4));
				r.skip(4);
				int voltage = r.read();

				sollatekFDE.setInputVoltage(Utils.getVoltage(voltage));
				int relaysTwo = r.read();
				sollatekFDE.setRelayTypeTwo(relaysTwo & 0x0F);
				sollatekFDE.setRelayTypeThree((relaysTwo >> 4 )& 0x0F);
				deviceModel.setSollatekFDEx3(sollatekFDE);
			} else if(smartDeviceModel.getDeviceType()==73){
				//FCAx3
				SollatekFCAx3BB sollatekFDE = new SollatekFCAx3BB();
				// Type 73 reads two temperatures and two alarm bytes. Byte one gives the probe and
				// door flags, and bit 7 of byte two disables the door.
				short tempOne = r.readTwoByteShort();
				short tempTwo = r.readTwoByteShort();
				byte byteOne = (byte) r.read();
				byte byteTwo = (byte) r.read();
				Utils.combineToBytes(byteOne,byteTwo);
				//alarms two bytes
				sollatekFDE.setProb1Faulty(BinaryReader.isBitSet(byteOne, 0));
				sollatekFDE.setProb2Faulty(BinaryReader.isBitSet(byteOne, 1));
				sollatekFDE.setDoorOpen(BinaryReader.isBitSet(byteOne, 2));
				//disable bit byte
				sollatekFDE.setDoorDisabled(BinaryReader.isBitSet(byteTwo, 7));
				// This count includes every set bit of both bytes, so the door-disable bit adds
				// one too.
				int count = Utils.countBits(byteOne) + Utils.countBits(byteTwo);
				sollatekFDE.setAlarmCont(count);

				// Bits 0-3 of the output word are compressor, fan, heater and light.
				int output = r.readWord();
				//status bits
				boolean compressorOn =  BinaryReader.isBitSet((byte) output, 0);
				boolean fanOn =  BinaryReader.isBitSet((byte) output, 1);
				boolean heaterOn =  BinaryReader.isBitSet((byte) output, 2);
				boolean lightOn =  BinaryReader.isBitSet((byte) output, 3);

				sollatekFDE.setCompressorStatus(compressorOn);
				sollatekFDE.setHeaterStatus(heaterOn);
				sollatekFDE.setFanStatus(fanOn);
				sollatekFDE.setLightStatus(lightOn);

				//operation status in the upper nibble
				sollatekFDE.setOperationStatus(Utils
						.getOperationStatusValue(smartDeviceType, (output & 0xF0) >> 4));

				sollatekFDE.setProbOneTemp(tempOne);
				sollatekFDE.setProbTwoTemp(tempTwo);
				deviceModel.setSollatekFCAx3BB(sollatekFDE);
			}

			// Attached even when no type branch matched, which leaves an empty holder on the
			// model.
			smartDeviceModel.setSollatekDeviceModel(deviceModel);
		} catch (Exception e) {
			MyBugfender.Log.e("SmartDevice",e);
		}
	}

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes its fields first, matching the super(in) call in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeByte(healthEventAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(pictureAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(motionEventAvailable ? (byte) 1 : (byte) 0);
        // Unboxed directly; takePictureEnable is never assigned null.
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

        // Shorts are widened to int here and narrowed back when read.
        dest.writeInt(temperature1);
        dest.writeInt(temperature2);
        dest.writeInt(hwMajor);
        dest.writeInt(hwMinor);
        dest.writeInt(deviceTypeId);
        // -1 marks a null type; otherwise the ordinal, which the reader indexes into values().
        dest.writeInt(this.smartDeviceType == null ? -1 : this.smartDeviceType.ordinal());
        dest.writeString(this.serialNumber);
        dest.writeInt(this.noOfBottle);
        dest.writeInt(this.SmartShelfDistanceInMM);
        // Nested Parcelables are written with the same flags.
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
        dest.writeByte(this.isFirmwareVersionSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLightStatusSupported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTemperatureSupported ? (byte) 1 : (byte) 0);
        dest.writeInt(this.temperatureUnit);
        // The last value written; a new field must be added here and at the same point in the
        // Parcel constructor.
        dest.writeInt(this.bluetoothGattStatus);
    }

    // Tests whether bit number 'bit' (0 = least significant) is set in 'value'.
    private static boolean isBitSet(byte value, int bit) {
        // Shift binds tighter than &, so this is value & (1 << bit). Example 0x24: bit 2 gives 4,
        // so true; bit 3 gives 0, so false. Sign extension of a negative byte does not touch bits
        // 0-7.
        return (value & 1 << bit) != 0;
    }
}
