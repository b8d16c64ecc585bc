/*
 * Decides, for one received Bluetooth LE advertisement, whether the device it came from should be
 * reported, and then reports it or refreshes what the device store already holds for it. The
 * caller packs the scan result, radio address, signal strength, raw advert bytes, database models
 * and filter settings into the constructor, and `run()` does all of the work. First the advert is
 * parsed and a `SmartDeviceModel` is marked valid or invalid by a rule picked by the scan type,
 * often an SQLite count on the unassigned or whitelist device table. Then an optional address
 * filter is applied, and valid devices are created or updated in the shared
 * `BluetoothLeDeviceStore` and passed to `ScannerCallback.onDeviceFound`. Invalid devices are only
 * refreshed if the store already knows them.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.torneren.thirdpartysdk.general.OtherDeviceCheck;
import com.torneren.thirdpartysdk.retaileye.RetailEyeUtils;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDeviceFirmwareDetailsModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteSmartDevicePingModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteUnassignedDeviceModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import java.io.ByteArrayOutputStream;
import java.util.List;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

/**
 * Each instance holds exactly one scan result. It is built to be run once as a `Runnable`, and
 * every method locks on the instance.
 */
final class LeScanParser implements Runnable {
    private static final String TAG = "LeScanParser";
    private String FROM_TAG = "";
    /**
     * Filled in by `run()` from the parsed advert, or from the radio's own name when that is
     * non-empty. Every name-based case in the switch reads this field.
     */
    private String deviceName = null;
    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * Device type IDs the caller accepts. A null array means every type is accepted, and an empty
     * array means only DFU-mode devices can pass, as traced in `isSupportedDevice`.
     */
    private int[] supportedDeviceIdList;
    private BluetoothLeDeviceStore mDeviceStore;
    private ScannerCallback mScanInterface;
    private Context context;
    private ScanType mScanType;
    /**
     * When true, the `WhitelistDevices` case also needs a whitelist row that matches the device's
     * address or serial number.
     */
    private boolean isLimitLocation;
    /**
     * Passed on to validation, unique-ID lookup, `SmartDevice` construction and the callback. Most
     * installation cases pass false to validation instead of this flag.
     */
    private boolean thirdparty_scan_enable = false;
    private ScanResult scanResult;
    private BluetoothDevice device;
    private int rssi;
    /**
     * Weakest signal strength the `SmartTrackBLE` case accepts, in the same dBm units as `rssi`.
     */
    private int rssiCheck;
    private byte[] scanRecord;
    /**
     * When set, only addresses listed in `multipleMacAddressToFilter` get past the store and
     * callback step. A null list then lets nothing through.
     */
    private boolean isMultipleMacFilterEnabled = false;
    private String[] multipleMacAddressToFilter;

    /**
     * Only stores the references it is given and does no work, so a failure in any argument first
     * shows up inside `run()`, where the catch block logs it.
     */
    public LeScanParser(String FROM_TAG, int[] supportedDeviceIDs,
                        BluetoothLeScanner bluetoothLeScanner,
                        BluetoothLeDeviceStore mDeviceStore,
                        ScannerCallback mScanInterface,
                        Context context, ScanType mScanType, boolean isLimitLocation, boolean thirdparty_scan_enable,
                        ScanResult result, BluetoothDevice device, int rssi, int rssiCheck, byte[] scanRecord,
                        SqLiteUnassignedDeviceModel unassignedDeviceModel, SqLiteWhiteListDeviceModel whiteListDeviceModel, boolean isMultipleMacFilterEnabled, String[] multipleMacAddressToFilter) {
        this.FROM_TAG = FROM_TAG;
        this.supportedDeviceIdList = supportedDeviceIDs;
        this.bluetoothLeScanner = bluetoothLeScanner;
        this.mDeviceStore = mDeviceStore;
        this.mScanInterface = mScanInterface;
        this.context = context;
        this.mScanType = mScanType;
        this.isLimitLocation = isLimitLocation;
        this.thirdparty_scan_enable = thirdparty_scan_enable;
        this.scanResult = result;
        this.device = device;
        this.rssi = rssi;
        this.rssiCheck = rssiCheck;
        this.scanRecord = scanRecord;
        this.sqLiteUnassignedDeviceModel = unassignedDeviceModel;
        this.sqLiteWhiteListDeviceModel = whiteListDeviceModel;
        this.isMultipleMacFilterEnabled = isMultipleMacFilterEnabled;
        this.multipleMacAddressToFilter = multipleMacAddressToFilter;
    }

    /**
     * Assigned in the constructor even though they are declared below it. The SQLite count and
     * load calls in `run()` and `getCoolerId` use these instances.
     */
    private SqLiteUnassignedDeviceModel sqLiteUnassignedDeviceModel;
    private SqLiteWhiteListDeviceModel sqLiteWhiteListDeviceModel;

    /**
     * Every path ends in one of four ways: a return with nothing reported, a store update with a
     * callback, no action, or a logged exception. The lock is on this instance, so it does not
     * serialise separate parsers that share the store.
     */
    @Override
    public synchronized void run() {
        try {

            // Parses the raw advert bytes. Later code uses `parsing.getBytes()` rather than
            // `scanRecord` when it builds devices and validates third-party adverts.
            final ScanRecordParsing parsing = ScanRecordParsing.parseFromBytes(scanRecord);
            // A non-empty name from the radio takes precedence over any name carried in the advert
            // itself.
            if (!(TextUtils.isEmpty(device.getName())))
                parsing.setDeviceName(device.getName());

            deviceName = parsing.getDeviceName();

            // Holds the validity decision. Many cases replace this object with the one returned by
            // a validator, so anything set on it before that call only survives if the validator
            // keeps it.
            SmartDeviceModel modelB = new SmartDeviceModel();
            modelB.setScanResult(scanResult);
            modelB.setScanRecordParsing(parsing);

            // Each case leaves `modelB` valid or invalid. No `default` branch exists, so a scan
            // type without a case leaves the model as freshly built.
            switch (mScanType) {
                // Accepts every advert without inspecting it.
                case All:
                    modelB.setValidDevice(true);
                    break;
                // The result of the third-party check is taken as is, with no signal-strength or
                // table check.
                case ThirdParty:
                    modelB = OtherDeviceCheck.isValid(context, null, true, scanResult, deviceName, device, rssi, modelB.getScanRecordParsing().getBytes(), modelB);
                    break;
                case SmartTrackBLE:
                    // Signal gate: with `rssiCheck` at -80, an `rssi` of -75 passes on to the
                    // check and -85 is rejected. Only a validated model whose BLE type is the
                    // smart tracker type stays valid.
                    if (rssiCheck <= rssi) {
                        modelB = OtherDeviceCheck.isValid(context, null, true, scanResult, deviceName, device, rssi, modelB.getScanRecordParsing().getBytes(), modelB);
                        if (modelB.getBletype() == SmartDevice.BLETYPE.SMART_BLE_TRACKER_DEVICE) {
                            modelB.setValidDevice(true);
                        } else
                            modelB.setValidDevice(false);
                    } else
                        modelB.setValidDevice(false);
                    break;
                case Production:
                    // Adverts from these two address prefixes end the run at once. Nothing is
                    // reported or refreshed for them, and every other address is valid.
                    if (device.getAddress().startsWith("1C:CA:E3") || device.getAddress().startsWith("48:E6:95")) {
                        return;
                    } else {
                        modelB.setValidDevice(true);
                    }
                    break;
                case DfuDevices:
                    // Names of four characters or more are tested by comparing their first three
                    // characters, ignoring case, with the DFU serial prefix. Shorter non-empty
                    // names are invalid, and a null or empty name leaves the model untouched.
                    if (deviceName != null && !TextUtils.isEmpty(deviceName)) {
                        if (deviceName.length() >= 4) {
                            modelB.setDFUMode(SmartDeviceType.DFU.getSerialNumberPrefix().equalsIgnoreCase(deviceName.substring(0, 3)));
                            modelB.setValidDevice(modelB.isDFUMode());
                        } else
                            modelB.setValidDevice(false);
                    }
                    break;
                case SollatekFDEOnlyDevices:
                    // Placeholders are bound in order, so the type ID comes first and the address
                    // second here. With no unassigned row of that type and address the device is
                    // invalid and the validator is skipped.
                    long isAvailableCount = sqLiteUnassignedDeviceModel.count(context, " SmartDeviceTypeId = ? AND MacAddress = ?", new String[]{SmartDeviceType.SollatekFDE.getSmartDeviceTypeId() + "", device.getAddress()});
                    if (0 >= isAvailableCount) {
                        modelB.setValidDevice(false);
                    } else
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    break;
                case WhitelistDevices:
                    modelB = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, modelB);
                    // The whitelist check runs only after validation has passed and only when
                    // location limiting is on. It can only turn a valid device invalid, never the
                    // reverse.
                    if (modelB.isValidDevice() && isLimitLocation) {
                        // Prefers the cloud MAC address from validation over the radio address.
                        // `sqlEscapeString` wraps each value in quotes, so an empty name becomes
                        // the text NULL compared as a string, not SQL NULL.
                        long availableCont = sqLiteWhiteListDeviceModel.count(context, String.format("MacAddress = %s OR SerialNumber = %s", DatabaseUtils.sqlEscapeString((TextUtils.isEmpty(modelB.getCloudMACAddress()) ? device.getAddress() : modelB.getCloudMACAddress()).trim()), DatabaseUtils.sqlEscapeString(TextUtils.isEmpty(deviceName) ? "NULL" : deviceName)));

                        if (0 >= availableCont) {
                            modelB.setValidDevice(false);
                        }
                    }
                    break;
                case SmartTagInstallation:
                    // Installation pattern, repeated by the cases below: count unassigned rows
                    // with this trimmed address and one of the listed type IDs. Zero rows marks
                    // the device invalid without validating it; otherwise full validation runs
                    // with the third-party flag forced false.
                    long count = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND (SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? " +
                                    "OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ?)",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SmartTagV2R1.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTagV3R3.getSmartDeviceTypeId() + "", SmartDeviceType.SmartTag2G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTagV3R1.getSmartDeviceTypeId() + "", SmartDeviceType.SmartTag3G.getSmartDeviceTypeId() + "", SmartDeviceType.SmartTag4G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag4GV2.getSmartDeviceTypeId() + "", SmartDeviceType.SmartTag5GS.getSmartDeviceTypeId() + "", SmartDeviceType.SmartTag5G.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartTag3G_V3.getSmartDeviceTypeId() + "", SmartDeviceType.SmartTag4G_V3.getSmartDeviceTypeId() + "", SmartDeviceType.SmartTag4GS_V3.getSmartDeviceTypeId() + "", SmartDeviceType.SmartTag5GS_V3.getSmartDeviceTypeId() + "",SmartDeviceType.SmartTag5G_V3.getSmartDeviceTypeId() + "",SmartDeviceType.SmartTagM4G.getSmartDeviceTypeId() + "",SmartDeviceType.SmartTagLoRa.getSmartDeviceTypeId() + "",SmartDeviceType.SmartTagSwire.getSmartDeviceTypeId() + "" });
                    if (0 >= count) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                // Same installation pattern, restricted to a single type ID.
                case SmartTagAONInstallation:
                    long countAON = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ? ",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SmartTagAON.getSmartDeviceTypeId() + ""});
                    if (0 >= countAON) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                // Same single-type installation lookup as the case above, for another device type.
                case TemperatureTrackerInstallation:
                    long countTT = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ? ",
                            new String[]{device.getAddress().trim(), SmartDeviceType.TemperatureTracker.getSmartDeviceTypeId() + ""});
                    if (0 >= countTT) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case TemperatureGatewayInstallation:
                    long countTG = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ? ",
                            new String[]{device.getAddress().trim(), SmartDeviceType.TemperatureGateway.getSmartDeviceTypeId() + ""});
                    if (0 >= countTG) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                // Looks up the cellular hub type in the unassigned table, so it accepts only hubs
                // that are waiting to be assigned.
                case SmartHubBat:
                    long countSHB = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ? ",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SmartHubCATM.getSmartDeviceTypeId() + ""});
                    if (0 >= countSHB) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                // Runs the same lookup and validation as the AON installation case above, under
                // another scan type.
                case SmartTagAON:
                    long countAONStd = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ? ",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SmartTagAON.getSmartDeviceTypeId() + ""});
                    if (0 >= countAONStd) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case SollatekDevices:
                    // Counts matching rows in the unassigned table, and the next statement counts
                    // the whitelist table with the same address and types.
                    long countSFM = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND (SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? " +
                                    "OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ?)",
                            new String[]{device.getAddress().trim(),
                                    SmartDeviceType.SollatekFFMB.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGBR1.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGBR3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGBR4.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFX.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFXV2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFXYV2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFDE.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFDEx2_V2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekJEA.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFCAx3BB.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGMC4.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGMC4V2.getSmartDeviceTypeId() + ""
                            });
                    // Same type list as the unassigned query above, run against the whitelist
                    // table.
                    long countSFMWhiteList = sqLiteWhiteListDeviceModel.count(context,
                            " MacAddress = ? AND (SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? " +
                                    "OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ?)",
                            new String[]{device.getAddress().trim(),
                                    SmartDeviceType.SollatekFFMB.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGBR1.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGBR3.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGBR4.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFX.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFXV2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFFXYV2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFDE.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFDEx2_V2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekJEA.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekFCAx3BB.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGMC4.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SollatekGMC4V2.getSmartDeviceTypeId() + ""
                            });
                    // A row in either table is enough. For example, 0 unassigned plus 1
                    // whitelisted gives 1, and validation runs.
                    if (0 >= (countSFM + countSFMWhiteList)) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case SmartBeaconInstallation:
                    // The advertised name must first be recognised as a beacon name. Only then is
                    // the table consulted.
                    if (SmartDeviceType.isSmartBeacon(deviceName)) {
                        // Matches any unassigned row for this address whose type is none of the
                        // excluded hub types, so a hub row alone does not qualify the device.
                        long countSmartBeacon = sqLiteUnassignedDeviceModel.count(context,
                                " MacAddress = ? AND SmartDeviceTypeId != ? AND SmartDeviceTypeId != ? AND SmartDeviceTypeId != ? AND SmartDeviceTypeId != ? AND SmartDeviceTypeId != ?",
                                new String[]{device.getAddress().trim(), SmartDeviceType.SmartHub.getSmartDeviceTypeId() + "",
                                        SmartDeviceType.SmartHub2G.getSmartDeviceTypeId() + "", SmartDeviceType.SmartHub3G.getSmartDeviceTypeId() + ""
                                        , SmartDeviceType.SmartHubCATM.getSmartDeviceTypeId() + "", SmartDeviceType.SmartHubWifi.getSmartDeviceTypeId() + ""});
                        if (0 >= countSmartBeacon) {
                            modelB.setValidDevice(false);
                        } else {
                            modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                        }
                    } else {
                        modelB.setValidDevice(false);
                    }
                    break;
                // Single-type installation lookup for the ice camera vision type.
                case IceCamVisionInstallation:
                    long ICICount = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.IceCamVision.getSmartDeviceTypeId() + ""});
                    if (0 >= ICICount) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case SmartCameraVisionInstallation:
                    // Accepts a row of any of the listed camera types for this address.
                    long VICOUNT = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND (SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ?)",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SmartVisionV2R1.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartVisionV5R1.getSmartDeviceTypeId() + "", SmartDeviceType.SmartVisionV6R2.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartVisionV7R1.getSmartDeviceTypeId() + "", SmartDeviceType.PencilSmartVision.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SingleCam.getSmartDeviceTypeId() + ""});
                    if (0 >= VICOUNT) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case SingleCamAONREInstallation:
                    // The serial used for matching is derived from the advertised name. An empty
                    // result makes the device invalid before any query runs.
                    String serialNumberSingleCam = RetailEyeUtils.getDeviceNameToSerial(deviceName);
                    if (!TextUtils.isEmpty(serialNumberSingleCam)) {
                        // Matches the last six characters of the stored serial number
                        final String WHERE_STATEMENT = " SUBSTR(SerialNumber, LENGTH(SerialNumber)-5,6)= " + DatabaseUtils.sqlEscapeString(serialNumberSingleCam) + " AND SmartDeviceTypeId = " + SmartDeviceType.SingleCamAONRE.getSmartDeviceTypeId();
                        // The values are written into the WHERE text, so the argument array is
                        // empty. SQLite's `SUBSTR` is 1-based: for a 10-character serial it starts
                        // at position 5 and takes 6 characters, that is positions 5 to 10.
                        long SCAREcount = sqLiteUnassignedDeviceModel.count(context, WHERE_STATEMENT, new String[]{});
                        if (0 >= SCAREcount) {
                            modelB.setValidDevice(false);
                        } else {
                            // Unlike the other installation cases, this one passes the caller's
                            // third-party flag to validation.
                            modelB = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, modelB);
                        }
                    } else {
                        modelB.setValidDevice(false);
                    }

                    break;
                case SingleCamAONRE:
                    // A name check alone decides whether validation runs. No table is consulted.
                    if (RetailEyeUtils.isValidDevice(deviceName)) {
                        modelB = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, modelB);
                    } else {
                        modelB.setValidDevice(false);
                    }
                    break;
                // Association cases use the same single-type lookup as installation.
                case PencilVisionAssociation:
                    long PVAcount = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.PencilSmartVision.getSmartDeviceTypeId() + ""});
                    if (0 >= PVAcount) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case SingleCamVisionAssociation:
                    long SVAcount = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SingleCam.getSmartDeviceTypeId() + ""});
                    if (0 >= SVAcount) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case SmartHubInstallation:
                    // Accepts an unassigned row of any of the listed hub types for this address.
                    long countSHInstallation = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND (SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ? OR SmartDeviceTypeId = ?)",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SmartHub.getSmartDeviceTypeId() + "",
                                    SmartDeviceType.SmartHub2G.getSmartDeviceTypeId() + "", SmartDeviceType.SmartHub3G.getSmartDeviceTypeId() + ""
                                    , SmartDeviceType.SmartHub4G.getSmartDeviceTypeId() + "", SmartDeviceType.SmartHubCATM.getSmartDeviceTypeId() + "", SmartDeviceType.SmartHubWifi.getSmartDeviceTypeId() + ""});
                    if (0 >= countSHInstallation) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                // Single-type lookup, repeated with a different type ID by each case down to the
                // end of the flat installation cases.
                case ImberaInstallation:
                    long ICMDcount = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.ImberaCMD.getSmartDeviceTypeId() + ""});
                    if (0 >= ICMDcount) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                // From here on, each installation case differs only in the single type ID it
                // passes.
                case FFMBInstallation:
                    long FFMBCount = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFFMB.getSmartDeviceTypeId() + ""});
                    if (0 >= FFMBCount) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case JEAInstallation:
                    long JEACount = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekJEA.getSmartDeviceTypeId() + ""});
                    if (0 >= JEACount) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case FFXInstallation:
                    long FFXCount = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFFX.getSmartDeviceTypeId() + ""});
                    if (0 >= FFXCount) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case FFXV2Installation:
                    long FFXV2Count = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFFXV2.getSmartDeviceTypeId() + ""});
                    if (0 >= FFXV2Count) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case FFXYInstallation:
                    long FFXYCount = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFFXY.getSmartDeviceTypeId() + ""});
                    if (0 >= FFXYCount) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case FFXYV2Installation:
                    long FFXYV2Count = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFFXYV2.getSmartDeviceTypeId() + ""});
                    if (0 >= FFXYV2Count) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case FFM2BBInstallation:
                    long FFM2BBCount = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFFM2BB.getSmartDeviceTypeId() + ""});
                    if (0 >= FFM2BBCount) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case GBR1Installation:
                    long GBR1Count = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekGBR1.getSmartDeviceTypeId() + ""});
                    if (0 >= GBR1Count) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case GBR3Installation:
                    long GBR3Count = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekGBR3.getSmartDeviceTypeId() + ""});
                    if (0 >= GBR3Count) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case GBR4Installation:
                    long GBR4Count = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekGBR4.getSmartDeviceTypeId() + ""});
                    if (0 >= GBR4Count) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                // Single-type lookup for the tracker AON type.
                case SmartTrackAONInstallation:
                    long STCount = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SmartTrackAON.getSmartDeviceTypeId() + ""});
                    if (0 >= STCount) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;

                case SmartTrackAON4GInstallation:
                    long ST4Count = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SmartTrackAON4G.getSmartDeviceTypeId() + ""});
                    if (0 >= ST4Count) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                // The extra leading space in the WHERE text does not change the query.
                case GMC4Installation:
                    long GMC4Count = sqLiteUnassignedDeviceModel.count(context,
                            "  MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekGMC4.getSmartDeviceTypeId() + ""});
                    if (0 >= GMC4Count) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case GMC4V2Installation:
                    long GMC4V2Count = sqLiteUnassignedDeviceModel.count(context,
                            "  MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekGMC4V2.getSmartDeviceTypeId() + ""});
                    if (0 >= GMC4V2Count) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case SmartTAG3G:
                    // Needs a non-empty name that starts, case-sensitively, with the serial prefix
                    // of the 3G tag type. Otherwise the device is invalid.
                    if (!TextUtils.isEmpty(deviceName)) {
                        if (deviceName.startsWith(SmartDeviceType.SmartTag3G.getSerialNumberPrefix())) {
                            modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                        } else {
                            modelB.setValidDevice(false);
                        }
                    } else {
                        modelB.setValidDevice(false);
                    }
                    break;
                // Validation alone decides, using the caller's third-party flag.
                case SmartDevices:
                    modelB = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, modelB);
                    break;
                case NewDevices:
                    // Only the one exact address written here, after trimming, goes on to
                    // validation.
                    if (device.getAddress().trim().equals("1C:CA:E3:20:00:01")) {
                        modelB = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, modelB);
                    } else {
                        modelB.setValidDevice(false);
                    }
                    break;
                case StockSensorDevices:
                    // Addresses outside the two prefixes fall out of this case with the model
                    // untouched.
                    String macAded = device.getAddress().trim();
                    if (macAded.startsWith("1C:CA:E3") || macAded.startsWith("48:E6:95")) {
                        if (TextUtils.isEmpty(deviceName)) {
                            modelB.setValidDevice(false);
                        } else {
                            // The name needs at least eight characters. Its first six are then
                            // compared, ignoring case, with the three accepted prefixes, so
                            // "SBC-SS12" passes and the seven-character "SBC-SS1" does not.
                            if (deviceName.length() > 7) {
                                String deviceName_type = deviceName.substring(0, 6).trim();
                                if (deviceName_type.equalsIgnoreCase("SBC-SS") || deviceName_type.equalsIgnoreCase("SBC-SI") || deviceName_type.equalsIgnoreCase("SBC-SG")) {
                                    modelB.setValidDevice(true);
                                } else {
                                    modelB.setValidDevice(false);
                                }
                            } else {
                                modelB.setValidDevice(false);
                            }
                        }

                    }
                    break;
                // Single-type installation lookups continue here for further types.
                case FDEInstallation:
                    long FDECount = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFDE.getSmartDeviceTypeId() + ""});
                    if (0 >= FDECount) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case FDEx2V2Installation:
                    long FDEx2V2Count = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFDEx2_V2.getSmartDeviceTypeId() + ""});
                    if (0 >= FDEx2V2Count) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;

                // Same lookup pattern with the FDEx3 type ID.
                case FDEx3Installation:
                    long SFDEx3Count = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekFDEx3.getSmartDeviceTypeId() + ""});
                    if (0 >= SFDEx3Count) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case GMC43Installation:
                    long SGMC43Count = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.SollatekGMC43.getSmartDeviceTypeId() + ""});
                    if (0 >= SGMC43Count) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                // Last of the single-type lookups, for the ice camera AON type.
                case IceCam_AON:
                    long IceCamAONcount = sqLiteUnassignedDeviceModel.count(context,
                            " MacAddress = ? AND SmartDeviceTypeId = ?",
                            new String[]{device.getAddress().trim(), SmartDeviceType.IceCamAON.getSmartDeviceTypeId() + ""});
                    if (0 >= IceCamAONcount) {
                        modelB.setValidDevice(false);
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
                case SmartBLETrackerInstallation:
                    // Validation runs first here, because both the cloud MAC address and the
                    // vision-frame flag it may set are needed before the table lookup.
                    modelB = new SmartDeviceUtils().isValid(context, null, false, scanResult, deviceName, device, rssi, modelB);
                    if (modelB != null) {
                        // The cloud MAC address from validation is used when present; otherwise
                        // the radio address is used, untrimmed.
                        final String SBLEInstallationMAC = TextUtils.isEmpty(modelB.getCloudMACAddress()) ? device.getAddress() : modelB.getCloudMACAddress();
                        if (modelB.isBleTrackerVisionFrame()) {
                            long SmartBLEInstallationcount = sqLiteUnassignedDeviceModel.count(context,
                                    " MacAddress = ? AND SmartDeviceTypeId = ?",
                                    new String[]{SBLEInstallationMAC, SmartDeviceType.SmartBLETracker.getSmartDeviceTypeId() + ""});
                            // The table decides the outcome on its own: a matching row sets the
                            // device valid even if validation had marked it invalid.
                            if (0 >= SmartBLEInstallationcount) {
                                modelB.setValidDevice(false);
                            } else {
                                modelB.setValidDevice(true);
                            }
                        } else {
                            modelB.setValidDevice(false);
                        }
                    }
                    break;
                case CoolerVendingOnly:
                    // The only validator call that is given the scan type, not null.
                    modelB = new SmartDeviceUtils().isValid(context, mScanType, false, scanResult, deviceName, device, rssi, modelB);
                    break;

                case SmartAndDFUDevice:
                    // A DFU-prefixed name of four or more characters skips validation and counts
                    // as a valid DFU-mode device. Every other name, including short, empty or null
                    // ones, goes through full validation.
                    if (deviceName != null && !TextUtils.isEmpty(deviceName)) {
                        if (deviceName.length() >= 4) {
                            if (SmartDeviceType.DFU.getSerialNumberPrefix().equalsIgnoreCase(deviceName.substring(0, 3))) {
                                modelB.setDFUMode(true);
                                modelB.setValidDevice(modelB.isDFUMode());
                            } else {
                                modelB = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, modelB);
                            }
                        } else {
                            modelB = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, modelB);
                        }
                    } else {
                        modelB = new SmartDeviceUtils().isValid(context, null, thirdparty_scan_enable, scanResult, deviceName, device, rssi, modelB);
                    }
                    break;
            }

            
            // Classification above already ran, but without a callback, store and context nothing
            // can be reported, so the result is dropped here.
            if (mScanInterface == null || mDeviceStore == null || context == null)
                return;

            // Wraps the parsed bytes with a current timestamp. This object serves both the address
            // filter and the iBeacon check below.
            final BluetoothLeDevice deviceLe = new BluetoothLeDevice(device, rssi, parsing.getBytes(), System.currentTimeMillis());

            // Only let through devices whose address is in the filter list
            if (isMultipleMacFilterEnabled) {
                // With filtering on but no list, every device is dropped.
                if (multipleMacAddressToFilter == null)
                    return;

                boolean isdeviceFound = false;
                for (String deviceMacAddress : multipleMacAddressToFilter) {
                    // Compares ignoring case, so "aa:bb:cc:dd:ee:ff" in the list matches an
                    // advertised "AA:BB:CC:DD:EE:FF".
                    if (deviceMacAddress.equalsIgnoreCase(deviceLe.getAddress())) {
                        isdeviceFound = true;
                        break;
                    }
                }

                if (!isdeviceFound)
                    return;
            }


            // Valid devices are created or refreshed in the store. Invalid ones are only refreshed
            // if the store already holds them.
            if (modelB.isValidDevice()) {
                // The store builds the key from the third-party flag, BLE type, trimmed address
                // and radio name, so the same radio can map to different entries if its type or
                // name changes.
                String smartDeviceUniqueId = mDeviceStore.getSmartDeviceUniqueId(thirdparty_scan_enable, modelB.getBletype(), device.getAddress().trim(), device.getName());
                SmartDevice deviceToggle = mDeviceStore.getSmartDevice(smartDeviceUniqueId);
                if (null == deviceToggle) {
                    // A new device that is not a supported type is built but never stored or
                    // reported.
                    deviceToggle = new SmartDevice(context, thirdparty_scan_enable, device, rssi, parsing.getBytes(), System.currentTimeMillis(), modelB);
                    if (isSupportedDevice(deviceToggle, modelB)) {
                        // Location comes from saved preferences as text. A value that does not
                        // parse as a double throws, and the outer catch logs it and drops this
                        // scan result.
                        deviceToggle.setLatitude(Double.parseDouble(SPreferences.getLatitude(context)));
                        deviceToggle.setLongitude(Double.parseDouble(SPreferences.getLongitude(context)));
                        deviceToggle.setLocationAccuracy(Double.parseDouble(SPreferences.getAccuracy(context)));
                        if (TextUtils.isEmpty(deviceToggle.getCoolerId())) {
                            // Looked up only when the device has no cooler ID yet. The cloud MAC
                            // is preferred, and appending "" turns a null name into the text
                            // "null".
                            deviceToggle.setCoolerId(getCoolerId(context, (TextUtils.isEmpty(modelB.getCloudMACAddress()) ? deviceToggle.getAddress().trim() : modelB.getCloudMACAddress()), deviceToggle.getName() + ""));
                        }

                        deviceToggle.setSmartDeviceModel(modelB);
                        // Updates the device's beacon state from the wrapped advert before it is
                        // stored.
                        deviceToggle.isThisAnIBeacon(deviceLe);

                        // The final true is passed for valid devices, and false in the
                        // refresh-only branch below.
                        mDeviceStore.addDevice(context, thirdparty_scan_enable, deviceToggle, modelB, true);
                        mScanInterface.onDeviceFound(bluetoothLeScanner, mDeviceStore, deviceToggle, context, thirdparty_scan_enable, modelB);
                    }
                } else {
                    // Refresh path for a valid device that is already stored. Nothing happens if
                    // its type is no longer supported.
                    if (isSupportedDevice(deviceToggle, modelB)) {
                        SmartDeviceModel smartDeviceModel = deviceToggle.getSmartDeviceModel();
                        if ((smartDeviceModel != null && modelB != null)) {
                            // Non-empty Eddystone values already stored replace those in the new
                            // model, so earlier values win over what this advert produced.
                            if (!TextUtils.isEmpty(smartDeviceModel.getEddyStoneInstance()))
                                modelB.setEddyStoneInstance(smartDeviceModel.getEddyStoneInstance());
                            if (!TextUtils.isEmpty(smartDeviceModel.getEddyStoneNameSpace()))
                                modelB.setEddyStoneNameSpace(smartDeviceModel.getEddyStoneNameSpace());
                            deviceToggle.isThisAnIBeacon(deviceLe);
                            deviceToggle.setLatitude(Double.parseDouble(SPreferences.getLatitude(context)));
                            deviceToggle.setLongitude(Double.parseDouble(SPreferences.getLongitude(context)));
                            deviceToggle.setLocationAccuracy(Double.parseDouble(SPreferences.getAccuracy(context)));
                            // Records this reading's signal strength and time on the stored device
                            // before the advert is parsed again.
                            deviceToggle.updateRssiReading(System.currentTimeMillis(), rssi);

                            if (TextUtils.isEmpty(deviceToggle.getCoolerId())) {
                                deviceToggle.setCoolerId(getCoolerId(context, (TextUtils.isEmpty(modelB.getCloudMACAddress()) ? deviceToggle.getAddress().trim() : modelB.getCloudMACAddress()), deviceToggle.getName() + ""));
                            }

                            // The advert's state (door, battery, flags) is read again, as for a new device.
                            deviceToggle.parseSmartDeviceAdvertisement(context, thirdparty_scan_enable, device, rssi, parsing.getBytes(), modelB);
                            // The new model replaces the stored one only after the advert has been
                            // parsed again into the device.
                            deviceToggle.setSmartDeviceModel(modelB);
                            mDeviceStore.addDevice(context, thirdparty_scan_enable, deviceToggle, modelB, true);
                            mScanInterface.onDeviceFound(bluetoothLeScanner, mDeviceStore, deviceToggle, context, thirdparty_scan_enable, modelB);
                        }
                    }
                }

                if (!modelB.isDFUMode()) {
                    isSupportedDevice(deviceToggle, modelB);
                }

            } else {
                // Same key derivation as the valid branch, so a device stored earlier as valid can
                // be found here.
                String smartDeviceUniqueId = mDeviceStore.getSmartDeviceUniqueId(thirdparty_scan_enable, modelB.getBletype(), device.getAddress().trim(), device.getName());
                SmartDevice deviceToggle = mDeviceStore.getSmartDevice(smartDeviceUniqueId);
                // Devices that are unknown or unsupported are ignored, which means an invalid
                // advert never creates a store entry.
                if (null != deviceToggle && isSupportedDevice(deviceToggle, modelB)) {
                    SmartDeviceModel smartDeviceModel = deviceToggle.getSmartDeviceModel();
                    if ((smartDeviceModel != null && modelB != null)) {
                        // The direction is reversed from the valid branch: non-empty Eddystone
                        // values from this advert are copied into the stored model, which stays in
                        // place.
                        if (!TextUtils.isEmpty(modelB.getEddyStoneInstance()))
                            smartDeviceModel.setEddyStoneInstance(modelB.getEddyStoneInstance());
                        if (!TextUtils.isEmpty(modelB.getEddyStoneNameSpace()))
                            smartDeviceModel.setEddyStoneNameSpace(modelB.getEddyStoneNameSpace());
                        deviceToggle.isThisAnIBeacon(deviceLe);
                        deviceToggle.setLatitude(Double.parseDouble(SPreferences.getLatitude(context)));
                        deviceToggle.setLongitude(Double.parseDouble(SPreferences.getLongitude(context)));
                        deviceToggle.setLocationAccuracy(Double.parseDouble(SPreferences.getAccuracy(context)));
                        deviceToggle.updateRssiReading(System.currentTimeMillis(), rssi);

                        if (TextUtils.isEmpty(deviceToggle.getCoolerId())) {
                            // Falls back to the stored device's own cloud address, since the
                            // invalid model is not trusted here.
                            deviceToggle.setCoolerId(getCoolerId(context, (TextUtils.isEmpty(deviceToggle.getCloudAddress()) ? deviceToggle.getAddress() : deviceToggle.getCloudAddress()).trim(), deviceToggle.getName() + ""));
                        }

                        // Keeps the stored model, so the invalid decision never overwrites what
                        // the device was stored with.
                        deviceToggle.setSmartDeviceModel(smartDeviceModel);

                        // Passes false in the flag position where the valid branch passes true.
                        mDeviceStore.addDevice(context, thirdparty_scan_enable, deviceToggle, smartDeviceModel, false);
                        mScanInterface.onDeviceFound(bluetoothLeScanner, mDeviceStore, deviceToggle, context, thirdparty_scan_enable, smartDeviceModel);
                    }
                }

            }


        } catch (Exception e) {
            // Any exception in parsing, queries or callbacks ends the run with only a log entry,
            // and nothing is reported for this advert.
            MyBugfender.Log.e(TAG, e);
        }
    }


    /**
     * Returns true when no list is configured. Otherwise it needs a known device type and either
     * an ID match or DFU mode; with the list {5, 7} a type-7 device passes and a type-9 device
     * fails.
     */
    private synchronized boolean isSupportedDevice(SmartDevice device, SmartDeviceModel modelB) {
        if (supportedDeviceIdList != null) {
            for (int id : supportedDeviceIdList) {
                // DFU mode counts only inside the loop and only when the type is not null, so an
                // empty list rejects even DFU devices.
                if (device.getSmartDeviceType() != null && (device.getSmartDeviceType().getSmartDeviceTypeId() == id || modelB.isDFUMode())) {
                    return true;
                }
            }
            // Also returned for a device whose type is null.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Keeps one ping row per device per hour: it updates the latest row while that row is younger
     * than an hour and inserts a new row after that. Only devices of the plain smart-device BLE
     * type are recorded.
     */
    private synchronized void SavePingData(SmartDevice smartDevice) {
        try {
            if (smartDevice == null || context == null)
                return;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The null check above lets this branch assume a device and context.
            if (smartDevice.getBLEType() == SmartDevice.BLETYPE.SMART_DEVICE) {
                // Ping rows are keyed by the cloud address when present, otherwise by the trimmed
                // radio address.
                final String DEVICE_MAC_ADDRESS = TextUtils.isEmpty(smartDevice.getCloudAddress()) ? smartDevice.getAddress().trim() : smartDevice.getCloudAddress();
                SqLiteSmartDevicePingModel sqLiteSmartDevicePingModel = new SqLiteSmartDevicePingModel();

                // Loads at most one row, the one with the latest `FirstSeen`, for this address.
                List<SqLiteSmartDevicePingModel> pingModels = new SqLiteSmartDevicePingModel().load(context, "DeviceMacAddress = ?", new String[]{
                        DEVICE_MAC_ADDRESS}, 1, "FirstSeen DESC");
                if (!pingModels.isEmpty()) {
                    SqLiteSmartDevicePingModel smartDevicePingModel = pingModels.get(0);
                    long firstSeenDate = smartDevicePingModel.getFirstSeen();
                    // `FirstSeen` is stored in seconds, so it is multiplied by 1000 to compare
                    // with the current time in milliseconds.
                    long hours = DateUtils.getHours(System.currentTimeMillis(), firstSeenDate * 1000);
                    // With a latest row first seen 90 minutes ago, `hours` is at least 1 and a
                    // fresh row is inserted. At 30 minutes the existing row is updated.
                    if (hours >= 1) {
                        sqLiteSmartDevicePingModel = new SqLiteSmartDevicePingModel();
                        // The signal strength is stored negated, so -70 dBm is saved as 70.
                        sqLiteSmartDevicePingModel.setRSSI(-smartDevice.getRssi());
                        sqLiteSmartDevicePingModel.setAdvertisementInfo(smartDevice.getAdvertisementInfo());
                        // Times are written as whole seconds, dividing the millisecond values by
                        // 1000.
                        sqLiteSmartDevicePingModel.setFirstSeen(smartDevice.getFirstTimestamp() / 1000);
                        sqLiteSmartDevicePingModel.setLastSeen(System.currentTimeMillis() / 1000);
                        sqLiteSmartDevicePingModel.setData(stream.toByteArray());
                        sqLiteSmartDevicePingModel.setLatitude(smartDevice.getLatitude());
                        sqLiteSmartDevicePingModel.setLongitude(smartDevice.getLongitude());
                        sqLiteSmartDevicePingModel.setAccuracy(smartDevice.getLocationAccuracy());
                        sqLiteSmartDevicePingModel.setDeviceMacAddress(DEVICE_MAC_ADDRESS);
                        sqLiteSmartDevicePingModel.setBatteryLevel(smartDevice.getBatteryLevel());
                        sqLiteSmartDevicePingModel.setFirmwareVersion(getDeviceFirmwareDetail(context, DEVICE_MAC_ADDRESS));
                        sqLiteSmartDevicePingModel.save(context);
                    } else {
                        // Updates the existing row in place and keeps its original `FirstSeen`, so
                        // the hour window is measured from when that row was started.
                        smartDevicePingModel.setRSSI(-smartDevice.getRssi());
                        smartDevicePingModel.setAdvertisementInfo(smartDevice.getAdvertisementInfo());
                        smartDevicePingModel.setLastSeen(System.currentTimeMillis() / 1000);
                        smartDevicePingModel.setData(stream.toByteArray());
                        smartDevicePingModel.setLatitude(smartDevice.getLatitude());
                        smartDevicePingModel.setLongitude(smartDevice.getLongitude());
                        smartDevicePingModel.setAccuracy(smartDevice.getLocationAccuracy());
                        smartDevicePingModel.setDeviceMacAddress(DEVICE_MAC_ADDRESS);
                        smartDevicePingModel.setBatteryLevel(smartDevice.getBatteryLevel());
                        smartDevicePingModel.setFirmwareVersion(getDeviceFirmwareDetail(context, DEVICE_MAC_ADDRESS));
                        smartDevicePingModel.save(context);
                    }

                } else {
                    // First record for this address, filled the same way as the hourly insert.
                    sqLiteSmartDevicePingModel.setRSSI(-smartDevice.getRssi());
                    sqLiteSmartDevicePingModel.setAdvertisementInfo(smartDevice.getAdvertisementInfo());
                    sqLiteSmartDevicePingModel.setFirstSeen(smartDevice.getFirstTimestamp() / 1000);
                    sqLiteSmartDevicePingModel.setLastSeen(System.currentTimeMillis() / 1000);
                    sqLiteSmartDevicePingModel.setData(stream.toByteArray());
                    sqLiteSmartDevicePingModel.setLatitude(smartDevice.getLatitude());
                    sqLiteSmartDevicePingModel.setLongitude(smartDevice.getLongitude());
                    sqLiteSmartDevicePingModel.setAccuracy(smartDevice.getLocationAccuracy());
                    sqLiteSmartDevicePingModel.setDeviceMacAddress(DEVICE_MAC_ADDRESS);
                    sqLiteSmartDevicePingModel.setBatteryLevel(smartDevice.getBatteryLevel());
                    sqLiteSmartDevicePingModel.setFirmwareVersion(getDeviceFirmwareDetail(context, DEVICE_MAC_ADDRESS));
                    sqLiteSmartDevicePingModel.save(context);
                }


            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    /**
     * Returns the cooler ID of the first whitelist row that matches the address or serial, or null
     * when none matches or the query fails. Callers only use it to fill an empty cooler ID.
     */
    private synchronized String getCoolerId(Context context, String DEVICE_MAC_ADDRESS, String SERIAL_NUMBER) {
        try {
            // Values are quoted by `sqlEscapeString` and written into the text. An empty serial
            // becomes the quoted text NULL, so only the address can match then.
            List<SqLiteWhiteListDeviceModel> models = sqLiteWhiteListDeviceModel.load(context, String.format("MacAddress = %s OR SerialNumber = %s",
                    DatabaseUtils.sqlEscapeString(DEVICE_MAC_ADDRESS), DatabaseUtils.sqlEscapeString(TextUtils.isEmpty(SERIAL_NUMBER) ? "NULL" : SERIAL_NUMBER)));
            if (models != null && models.size() > 0) {
                // With several matches, the first row the load returns is used.
                return models.get(0).getCoolerId();
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * Returns the first stored firmware version for the address, parsed as a double, or 0 when
     * there is none or it does not parse.
     */
    private synchronized double getDeviceFirmwareDetail(Context context, String DEVICE_MAC_ADDRESS) {
        try {
            List<SqLiteSmartDeviceFirmwareDetailsModel> firmware = new SqLiteSmartDeviceFirmwareDetailsModel().load(context, "DeviceMacAddress = ?", new String[]{
                    DEVICE_MAC_ADDRESS});

            // A version string that is not numeric throws here, and the catch below turns that
            // into the 0 fallback.
            if (firmware.size() > 0)
                return Double.parseDouble(firmware.get(0).getFirmwareVersion());

        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        // 0 serves as the "unknown firmware" value written into ping rows.
        return 0;
    }

}
