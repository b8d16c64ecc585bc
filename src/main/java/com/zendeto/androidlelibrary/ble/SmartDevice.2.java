package com.zendeto.androidlelibrary.ble;

import android.content.Context;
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

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconType;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconUtils;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDistanceDescriptor;
import uk.co.alt236.bluetoothlelib.util.ByteUtils;

/**
 * A BLE device carrying the state decoded from its advertisement: bit-field flags, battery, doors,
 * stock sensor and accelerometer values, and an optional iBeacon view.
 */
public final class SmartDevice extends BluetoothLeDevice {
    /**
     * These are static, so they are shared by every SmartDevice and every call. A POWER_MONITOR id
     * seen from one device affects dedup for the next record from any device.
     */
    private static int previousRecordId = 0;
    private static int position = 0;
    private IBeaconDevice iBeacon;
    private boolean isTemperatureSensorFaulty;
    private boolean isInDeepSleep;
    private float batteryVoltage;
    private boolean isMultiPasswordEnable;
    private boolean door2OpenStatus;
    private boolean door2Timeout;
    private boolean door3OpenStatus;
    private boolean door3Timeout;
    private boolean door4OpenStatus;
    private boolean door4Timeout;
    private boolean isMultiDoorEnable;
    private boolean isFreshDevice;
    private boolean isAssociated;
    private boolean isDissociated;
    private boolean isBitField3Supported;
    private boolean isBitField4Supported;
    private boolean isSmartTagAon;
    private int productionStatus;
    private String SerialNumberPrefix;
    private String SmartDeviceServerName;
    private SmartDeviceModel mSmartDeviceModel;
    private int bluetoothGattStatus;
    private int boxWidthCount;
    private short temperature1;
    private short temperature2;
    private int hwMajor;
    private int hwMinor;
    private int gprsRssi;
    private int gprsBitError;
    private int smartDoorCount;
    //Stock Sensor Distance and Value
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
    private boolean isStockEventAvailable;
    private boolean isStockOneDistanceAndValueSupported;
    private boolean isStockTwoDistanceAndValueSupported;
    private boolean isStockThreeDistanceAndValueSupported;
    private boolean isStockFourDistanceAndValueSupported;
    private boolean isStockFiveDistanceAndValueSupported;
    // Accelerometer Data
    private boolean mAccelerometerDataAvailable;
    private int mAccelerometerDataX;
    private int mAccelerometerDataY;
    private int mAccelerometerDataZ;

    public void setBluetoothGattStatus(int status) {
        bluetoothGattStatus = status;
    }

    public int getBluetoothGattStatus() {
        return bluetoothGattStatus;
    }

    /**
     * Parses one scan record with dataParser and appends the result to smartDeviceModels. Null or
     * empty records and null parse results add nothing. Exceptions are logged, not thrown.
     */
    public static void processListData(final SmartDevice smartDevice, final byte[] scanRecord, final ArrayList<BLETagModel> smartDeviceModels, final IDataParser dataParser) {
        BLETagModel smartDeviceModel;
        try {
            if (scanRecord == null || scanRecord.length == 0) {
                return;
            }
            final BinaryReader reader = new BinaryReader(scanRecord);
            position++;
            smartDeviceModel = dataParser.parse(smartDevice.getSmartDeviceType(), reader);
            if (smartDeviceModel != null) {
                // A record type outside the enum range throws here. The outer catch logs it and
                // the record is dropped.
                if (RecordType.values()[smartDeviceModel.getRecordType()] == RecordType.POWER_MONITOR) {
                    // Consecutive POWER_MONITOR records with the same nonzero id replace the
                    // earlier entry instead of adding a duplicate. An id of 0 is never treated as
                    // a repeat.
                    if (previousRecordId != 0 && previousRecordId == smartDeviceModel.getId()) {
                        new BLETagModel();
                        // Replace the earlier record with the same id
                        for (BLETagModel smartDeviceModel2 : smartDeviceModels) {
                            if (smartDeviceModel2.getId() == smartDeviceModel.getId()) {
                                smartDeviceModels.remove(smartDeviceModel2);
                                break;
                            }
                        }
                        smartDeviceModels.add(smartDeviceModel);
                        previousRecordId = smartDeviceModel.getId();
                        return;
                    }
                    previousRecordId = smartDeviceModel.getId();
                    smartDeviceModels.add(smartDeviceModel);
                    return;
                }
                smartDeviceModels.add(smartDeviceModel);
            }
        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
    }

    /**
     * Decodes one SmartHub list entry. isParsedLog selects between the seen-times layout and the
     * version layout. A null or empty record adds nothing. Any parse exception is logged and the
     * entry is not added.
     */
    public static void processSmartHubListData(final byte[] scanRecord, final ArrayList<BLETagModel> smartDeviceModels, final IDataParser dataParser, final boolean isParsedLog) {
        String macAddrStr;
        try {
            if (scanRecord == null || scanRecord.length == 0) {
                return;
            }
            final BinaryReader reader = new BinaryReader(scanRecord);
            final BLETagModel smartDeviceModel = new BLETagModel();
            // Three header bytes come before the MAC. These reads must stay in wire order.
            reader.read();      //Type specific data
            reader.read();      //Record Type
            reader.read();      //Length

            final String formattedData = reader.readHex(6);
            final StringBuilder sb = new StringBuilder(formattedData);
            macAddrStr = "";
            // Joins the 12 hex digits in pairs, so "001122334455" becomes "00:11:22:33:44:55".
            for (int i = 0; i < sb.toString().length(); i = i + 2) {
                if (macAddrStr.isEmpty()) {
                    macAddrStr = sb.toString().substring(i, i + 2);
                } else {
                    macAddrStr = macAddrStr + ":" + sb.toString().substring(i, i + 2);
                }
            }
            if (isParsedLog) {
                final int rssi = reader.readUnsignedByte();    //RSSI Value
                // One byte between RSSI and last-seen is skipped.
                reader.read();
                final long lastSeenInMilliSeconds = reader.readUInt();      //Last Seen (in msecs)
                final long firstSeenInMilliSeconds = reader.readUInt();      //First Seen (in msecs)

                smartDeviceModel.setMacAddress(macAddrStr);
                smartDeviceModel.setRssiValue(rssi);
                smartDeviceModel.setLastSeen(DateUtils.getDateFromMilliseconds(lastSeenInMilliSeconds, TimeZone.getDefault()));
                smartDeviceModel.setFirstSeen(DateUtils.getDateFromMilliseconds(firstSeenInMilliSeconds, TimeZone.getDefault()));
            } else {
                final int smartDevice = reader.read();  //Smart Device Type
                final int hwVersion = reader.read();    //Hardware Version
                final int hwRevision = reader.read();    //Hardware Revision
                final int nordicMajorversion = reader.read();
                final int nordicMinorversion = reader.read();
                final int stmMajorversion = reader.read();
                final int stmMinorversion = reader.read();

                smartDeviceModel.setMacAddress(macAddrStr);
                // Codes 0 to 3 name specific devices. Any other value is reported as
                // "SmartBeacon".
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
     * Formats bytes as a dashed hex string. Dashes go before bytes 4, 6, 8 and 10, so 16 bytes
     * give the 8-4-4-4-12 UUID layout. Shorter arrays get only the dashes they reach. A null array
     * throws.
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
            // Pads values up to 0x0F so that every byte takes exactly two digits.
            if (b <= 0x0F) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }

    /**
     * Writes two lowercase hex digits per byte with no separators, so {0x0A, 0xFF} becomes "0aff".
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

    public boolean isSmartTagAon() {
        return isSmartTagAon;
    }

    public boolean isStockOneDistanceAndValueSupported() {
        return isStockOneDistanceAndValueSupported;
    }

    public boolean isStockTwoDistanceAndValueSupported() {
        return isStockTwoDistanceAndValueSupported;
    }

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

    public int getBoxWidthCount() {
        return boxWidthCount;
    }

    public int getGprsRssi() {
        return gprsRssi;
    }

    public int getGprsBitError() {
        return gprsBitError;
    }

    public int getSmartDoorCount() {
        return smartDoorCount;
    }

    public short getTemperature1() {
        return temperature1;
    }

    public short getTemperature2() {
        return temperature2;
    }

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

    public int getAccelerometerDataX() {
        return mAccelerometerDataX;
    }

    public int getAccelerometerDataY() {
        return mAccelerometerDataY;
    }

    public int getAccelerometerDataZ() {
        return mAccelerometerDataZ;
    }

    public float getStockSensorBatteryVoltage() {
        return stockSensorBatteryVoltage;
    }

    private void setBitField2Value(final Byte bitField2) {
        // Bits 1 and 0 together give the association state: 00 is fresh, 01 is associated and 10
        // is dissociated. With 11 all three flags are false.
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

    private void setBitField3Value(final Byte bitField3) {
        // Receiving this byte at all marks bit field 3 as supported. Bit 0 is deep sleep, bit 1 is
        // a faulty temperature sensor and bit 7 is production status.
        isBitField3Supported = true;
        isInDeepSleep = isBitSet(bitField3, 0);
        isTemperatureSensorFaulty = isBitSet(bitField3, 1);
        // Bits 2 to 6 hold a 5-bit reading from 0 to 31. A nonzero reading r gives (r + 18) / 10
        // volts, so 12 gives 3.0 V and the range is 1.9 to 4.9 V. A reading of 0 is kept as 0 V.
        int batteryVoltageReading = (bitField3.intValue() & 0x7C) >> 2;
        if (batteryVoltageReading > 0) {
            batteryVoltageReading = batteryVoltageReading + 18;
            batteryVoltage = (batteryVoltageReading) / 10f;
        } else {
            batteryVoltage = 0;
        }
        // The stock sensor battery reuses the same decoded voltage.
        stockSensorBatteryVoltage = batteryVoltage;
        productionStatus = isBitSet(bitField3, 7) ? 1 : 0;
    }

    private void setBitField4Value(final Byte bitField4) {
        // Receiving this byte marks bit field 4 as supported. Bits 1 and 2 are door 4 open and
        // timeout.
        isBitField4Supported = true;
        door4OpenStatus = isBitSet(bitField4, 1);
        door4Timeout = isBitSet(bitField4, 2);
    }

    public BLETYPE getBLEType() {
        // With no model attached, the device counts as SMART_DEVICE.
        return mSmartDeviceModel == null ? BLETYPE.SMART_DEVICE : mSmartDeviceModel.getBletype();
    }

    public OtherDeviceModel getOtherDeviceModel() {
        return mSmartDeviceModel != null ? mSmartDeviceModel.getOtherDeviceModel() : null;
    }

    public boolean isIBeacon() {
        return iBeacon != null && iBeacon.getIBeaconData() != null;
    }

    /**
     * The iBeacon getters return 0, "" or null when no iBeacon has been detected.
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
     * The beacon is only replaced when this advertisement is an iBeacon. A non-iBeacon or a failed
     * parse leaves any earlier iBeacon in place.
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
     * Resolves the device type from the first 10 characters of the serial number. Serials that are
     * null or shorter than 10 get "SBB-ST0000" with hardware 0.0 and reference "ST". The resolved
     * prefix is then used to set the device type and server name.
     */
    private SqLiteSmartDeviceTypeModel generateSerialNumberPrefix(final Context context, final String serialNumber, final SmartDeviceModel smartDeviceModel) {
        SqLiteSmartDeviceTypeModel smartDeviceTypeModel = new SqLiteSmartDeviceTypeModel();
        smartDeviceTypeModel.setSerialNumberPrefix("SBB-ST0000");
        try {
            if ((serialNumber != null) && (serialNumber.length() >= 10)) {
                // This local shadows the SerialNumberPrefix field. The field is only assigned
                // after the lookup below.
                String SerialNumberPrefix = serialNumber.substring(0, 10);
                smartDeviceTypeModel.setSerialNumberPrefix(SerialNumberPrefix);

                for (SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel : AppConfig.getSqLiteSmartDeviceTypeModel(context, SerialNumberPrefix)) {
                    // The match is case-insensitive. Only the first match is used.
                    if (sqLiteSmartDeviceTypeModel.getSerialNumberPrefix().equalsIgnoreCase(SerialNumberPrefix)) {
                        smartDeviceTypeModel = sqLiteSmartDeviceTypeModel;
                        break;
                    }
                }

                // When no stored type supplies a reference, it is derived from the prefix. For
                // "SBB-ST0000", reference is chars 4-5 = "ST", hwMajor is char 8 = 0 and hwMinor
                // is char 9 = 0. A non-digit falls back to 2 for major and 1 for minor.
                if (TextUtils.isEmpty(smartDeviceTypeModel.getReference())) {
                    smartDeviceTypeModel.setSerialNumberPrefix(SerialNumberPrefix);
                    try {
                        smartDeviceTypeModel.setHwMajor(Integer.parseInt(SerialNumberPrefix.substring(8, 9)));
                    } catch (NumberFormatException e) {
                        smartDeviceTypeModel.setHwMajor(2);
                        MyBugfender.Log.e("SmartDevice", e);
                    }
                    try {
                        smartDeviceTypeModel.setHwMinor(Integer.parseInt(SerialNumberPrefix.substring(9, 10)));
                    } catch (NumberFormatException e) {
                        smartDeviceTypeModel.setHwMinor(1);
                        MyBugfender.Log.e("SmartDevice", e);
                    }
                    smartDeviceTypeModel.setReference(SerialNumberPrefix.substring(4, 6));
                }
            } else {
                smartDeviceTypeModel.setSerialNumberPrefix("SBB-ST0000");
                smartDeviceTypeModel.setHwMajor(0);
                smartDeviceTypeModel.setHwMinor(0);
                smartDeviceTypeModel.setReference("ST");
            }
            // This is skipped if anything above throws. In that case the earlier hwMajor and
            // hwMinor stay in place.
            hwMajor = smartDeviceTypeModel.getHwMajor();
            hwMinor = smartDeviceTypeModel.getHwMinor();
        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
        try {
            if (smartDeviceTypeModel != null) {
                SerialNumberPrefix = smartDeviceTypeModel.getSerialNumberPrefix();
            }
            // An empty prefix, or one of 6 characters or fewer, is replaced by "0000000" before
            // the type and server name are resolved.
            if (TextUtils.isEmpty(SerialNumberPrefix)) {
                SerialNumberPrefix = "0000000";
            } else if (SerialNumberPrefix.length() <= 6) {
                SerialNumberPrefix = "0000000";
            }
        } catch (Exception e) {
            MyBugfender.Log.e("SmartDevice", e);
        }
        findSmartDeviceType(SerialNumberPrefix, smartDeviceModel);
        SmartDeviceServerName = getSmartDeviceServerName(context, SerialNumberPrefix);
        return smartDeviceTypeModel;
    }

    public enum BLETYPE {
        SMART_DEVICE,
        WELLINGTON_DEVICE,
        THINC_DEVICE,
        BRIVOTEC_DEVICE,
        ELSTAT_DEVICE,
        RETAIL_EYE_DEVICE,
        SMART_BLE_TRACKER_DEVICE
    }

}
