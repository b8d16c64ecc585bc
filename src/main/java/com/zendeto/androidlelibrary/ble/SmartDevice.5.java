package com.zendeto.androidlelibrary.ble;
import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.DefaultPassword;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.sqlite.SqLiteDeviceCommand;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceTypeModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;
import java.util.List;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconUtils;

/**
 * A scanned BLE device with extra fields for its cloud state, sensors and connectivity. Fields
 * without a setter here keep their Java defaults (0, false, null) unless something else assigns
 * them. The synchronized lookups lock on this instance.
 */
public final class SmartDevice extends BluetoothLeDevice {

    /** defaulting to DefaultPassword.PD_DEFAULT.getPassword() */
    private String password;

    /**
     * A null or empty password falls back to the default password, so callers never get an empty
     * value.
     */
    public String getPassword() {
        if(!TextUtils.isEmpty(this.password))
            return this.password;
        else
            return DefaultPassword.PD_DEFAULT.getPassword();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** default 0 */
    private int batteryLevel;

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Bands are >75 Excellent, 51..75 Good, 26..50 Fair and 0..25 Poor. For example, 60 gives
     * "GoodHealth". A negative level gives an empty string.
     */
    public String getBatteryInformation() {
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

    private double Latitude;

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    private double Longitude;

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    private double LocationAccuracy;

    public double getLocationAccuracy() {
        return LocationAccuracy;
    }

    public void setLocationAccuracy(double locationAccuracy) {
        this.LocationAccuracy = locationAccuracy;
    }

    private String CoolerId;

    public String getCoolerId() {
        return CoolerId;
    }

    public void setCoolerId(String coolerId) {
        this.CoolerId = coolerId;
    }

    private int batteryCount;

    public int getBatteryCount() {
        return batteryCount;
    }

    private float batteryVoltage;

    public float getBatteryVoltage() {
        return batteryVoltage;
    }

    private float firmwareVersion;

    public float getFirmwareVersion() {
        return firmwareVersion;
    }

    private int lightStatus;

    public int getLightStatus() {
        return lightStatus;
    }

    private int temperature;

    /**
     * Divides the tenths value, so 235 becomes 23.5. A raw 0 returns 0 directly.
     */
    public float getTemperatureFloat() {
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


    private int nextTransactionIDNumber;

    public int getNextTransactionIDNumber() {
        return nextTransactionIDNumber;
    }


    private boolean isFirmwareVersionSupported;

    public boolean isFirmwareVersionSupported() {
        return isFirmwareVersionSupported;
    }

    private boolean isTemperatureSupported;

    public boolean isTemperatureSupported() {
        return isTemperatureSupported;
    }

    private boolean isLightStatusSupported;

    public boolean isLightStatusSupported() {
        return isLightStatusSupported;
    }

    private boolean isCloudActivityOnGoing;
    private boolean isCoolerUnderMaintenance;
    private boolean noTransaction;
    private boolean transactionByValina;

    /**
     * @return  device serial number prefix
     */
    public String getSerialNumberPrefix() {
        return SerialNumberPrefix;
    }

    private int hwMajor;

    /**
     * Autoboxed from an int field, so this never returns null.
     */
    public Integer getHardwareMajor() {
        return hwMajor;
    }

    private int hwMinor;

    public Integer getHardwareMinor() {
        return hwMinor;
    }

    /**
     * The minor number is read as tenths and added, so major 2 with minor 3 gives 2.3. A minor of
     * 10 or more carries into the whole part, for example 2 + 12 / 10.0 = 3.2.
     */
    public float getHardwareVersion() {
        return (float) (hwMajor + (hwMinor / 10.0));
    }

    private SmartDeviceType smartDeviceType;

    public SmartDeviceType getSmartDeviceType() {
        return smartDeviceType;
    }

    public void setBrivotecSmartDeviceType(final SmartDeviceType smartDeviceType) {
        this.smartDeviceType = smartDeviceType;
    }

    /**
     * Gives 0 when no type has been set.
     */
    public int getSmartDeviceTypeId() {
        final SmartDeviceType type = getSmartDeviceType();
        return (type == null) ? 0 : type.getSmartDeviceTypeId();
    }

    /**
     * Matches the serial number prefix against each SmartDeviceType without regard to case, and
     * the first match wins. Null means no type has that prefix.
     */
    public String getDeviceTypeName() {
        for (int i = 0; i < SmartDeviceType.values().length; i++) {
            SmartDeviceType smartDeviceType = SmartDeviceType.values()[i];
            if (this.getSerialNumberPrefix().equalsIgnoreCase(smartDeviceType.getSerialNumberPrefix())) {
                return smartDeviceType.getDeviceType();
            }
        }
        return null;
    }


    public String getRSSIRange(double rssiMeter) {
        return IBeaconUtils.getDistanceDescriptor(rssiMeter).toString();
    }

    /**
     * Estimates distance from the calibrated TX power stored in preferences and the running
     * average RSSI.
     */
    public double getDistanceInMeter(Context context) {
        return getDistanceInMeter(SPreferences.getCalibratedTXPower(context));
    }

    private double getDistanceInMeter(int txPower) {
        return IBeaconUtils.calculateAccuracy(txPower, getRunningAverageRssiAccurate());
    }

    private String SerialNumberPrefix;
    private String SmartDeviceServerName;
    private int deviceTypeId;
    private String serialNumber;

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    private int noOfBottle;
    private boolean isDoitBeacon;
    private boolean isTemperatureTracker;
    private boolean isSmartTAG;
    private boolean isSmartCameraVISION;

    private boolean isSmartBEACON;
    private boolean isSmartHUB;
    private boolean isTempFieldsShow;

    private int SmartShelfDistanceInMM;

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
        return SmartShelfDistanceInMM;
    }

    private boolean isBatteryStatusEnable;

    public boolean isBatteryStatusEnable() {
        return isBatteryStatusEnable;
    }

    private int gprsStatus;
    private int wifiStatus;
    private boolean enableGprsField;
    private boolean enableWifiField;

    public int getGprsStatus() {
        return gprsStatus;
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public boolean getEnableGprsField() {
        return enableGprsField;
    }

    public boolean getEnableWifiField() {
        return enableWifiField;
    }

    private int activeGPRSStatus;
    private int cellularRSSI;
    private int cellularRSRP;
    private int cellularSINR;
    private int cellularRSRQ;
    private boolean enableCellularField;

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

    private int lastGprsActivityTimeInMinute;

    public int getLastGprsActivityTimeInMinute() {
        return lastGprsActivityTimeInMinute;
    }

    public void setLastGprsActivityTimeInMinute(
            int lastGprsActivityTimeInMinute) {
        this.lastGprsActivityTimeInMinute = lastGprsActivityTimeInMinute;
    }


    private SmartDeviceModel mSmartDeviceModel;

    /**
     * Gives 0 when no SmartDeviceModel has been attached.
     */
    public byte getAdvertisementInfo() {
        return (mSmartDeviceModel == null) ? 0
                : mSmartDeviceModel.getAdvertisementInfo();
    }

    public SmartDeviceModel getSmartDeviceModel() {
        return mSmartDeviceModel;
    }

    public void setSmartDeviceModel(SmartDeviceModel mSmartDeviceModel) {
        this.mSmartDeviceModel = mSmartDeviceModel;
    }


    public boolean isEventDataAvailable() {
        return isHealthEventAvailable() || isMotionEventAvailable();
    }


    public boolean isCloudActivityOnGoing() {
        return isCloudActivityOnGoing;
    }
    public boolean isCoolerUnderMaintenance() {
        return isCoolerUnderMaintenance;
    }
    public boolean isNoTransaction() {
        return noTransaction;
    }
    public boolean isTransactionByValina() {
        return transactionByValina;
    }

    public String getSmartDeviceServerName() {
        return SmartDeviceServerName;
    }

    // Finds the type id in the white list, then in the unassigned devices, and returns that type's name
    private synchronized final String getSmartDeviceServerName(Context context, String serialNumberMacAddress) {
        String tmpSmartDeviceServerName = null;
        try {
            // quotes are doubled so the value stays a single SQL literal
            String escapedValue = serialNumberMacAddress == null ? null : serialNumberMacAddress.replace("'", "''");
            int smartDeviceTypeId = 0;
            {
                List<SqLiteWhiteListDeviceModel> whiteListDeviceModels = new SqLiteWhiteListDeviceModel().load(context.getApplicationContext(), String.format("SerialNumber = '%s' OR MacAddress = '%s'", escapedValue, escapedValue));
                if (whiteListDeviceModels != null && !whiteListDeviceModels.isEmpty()) {
                    SqLiteWhiteListDeviceModel whiteListDeviceModel = whiteListDeviceModels.get(0);
                    if (whiteListDeviceModel != null) {
                        smartDeviceTypeId = whiteListDeviceModel.getSmartDeviceTypeId();
                    }
                }
            }
            // The unassigned list is consulted only when the white list gave no type id, whether
            // because no row matched or because the row's id was 0. Only the first row of each
            // list is used.
            if (smartDeviceTypeId == 0) {
                List<SqLiteUnassignedDeviceModel> unassignedDeviceModels = new SqLiteUnassignedDeviceModel().load(context.getApplicationContext(), String.format("SerialNumber = '%s' OR MacAddress = '%s'", escapedValue, escapedValue));
                if (unassignedDeviceModels != null && !unassignedDeviceModels.isEmpty()) {
                    SqLiteUnassignedDeviceModel unassignedDeviceModel = unassignedDeviceModels.get(0);
                    if (unassignedDeviceModel != null) {
                        smartDeviceTypeId = unassignedDeviceModel.getSmartDeviceTypeId();
                    }
                }
            }
            // The type table is queried even when the id is still 0. The result stays null unless
            // a row with that exact id exists.
            List<SqLiteSmartDeviceTypeModel> sqLiteSmartDeviceTypeModels = new SqLiteSmartDeviceTypeModel().load(context.getApplicationContext(), String.format("SmartDeviceTypeId = %s", smartDeviceTypeId));
            if (sqLiteSmartDeviceTypeModels != null && !sqLiteSmartDeviceTypeModels.isEmpty()) {
                SqLiteSmartDeviceTypeModel sqLiteSmartDeviceTypeModel = sqLiteSmartDeviceTypeModels.get(0);
                if (sqLiteSmartDeviceTypeModel != null) {
                    tmpSmartDeviceServerName = sqLiteSmartDeviceTypeModel.getName();
                }
            }
        }catch (Exception ex)
        {
            // Any failure, including a null context, is logged and turns into a null name rather
            // than an exception.
            MyBugfender.Log.e("SmartDevice", ex);
        }

        return tmpSmartDeviceServerName;
    }

    /**
     * Returns true only when at least one stored command for this device has ExecutedAt = 0. A
     * null context or any exception gives false, and the exception is logged.
     */
    public  synchronized boolean isRemoteCommandsAvailable(Context context) {
        try {

            if(context!= null) {
                // Commands are keyed by the cloud address when it is non-empty, else by the BLE
                // address, with colons removed in both cases to match the stored MacAddress.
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
     * Returns false on a null context, no matching row, or any logged exception.
     */
    public  synchronized boolean isDeviceInWhiteList(Context context) {
        try {
            if(context!= null) {
                // Unlike the other lookups, this one binds the values as parameters and passes the
                // address with its colons. Appending "" makes a null name the text "null", so the
                // argument array never holds null.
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
     * Returns the white list serial number for this MAC, else the unassigned one, else null. Any
     * exception is logged and gives null.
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
            // A white list row whose serial number is empty still falls through to the unassigned
            // list.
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
}
