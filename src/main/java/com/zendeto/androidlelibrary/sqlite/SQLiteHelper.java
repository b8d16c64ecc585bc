/*
 * Owns the single SQLite database file and keeps every table in CREATE_TABLES present. Callers
 * reach it through getInstance or the two static database getters, which lazily build one helper
 * per application context. Opening the database for writing runs onCreate through onOpen, so
 * missing tables are recreated on every writable open, not only when the file is first created.
 * All statements use IF NOT EXISTS, so running them again is harmless and never alters an existing
 * table, and onUpgrade does the same instead of migrating.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's one database. onCreate creates every table the models use and may run again on an
 * open database (callers drop tables and call it to recreate them), so each table is created
 * only when missing.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * File name passed to SQLiteOpenHelper; the framework resolves it inside the application's
     * private databases directory.
     */
    public static final String DATABASE_NAME = "AndroidLeLibrary.db";
    /**
     * Raising this number makes the framework call onUpgrade on the next open, which only reruns
     * the CREATE statements; a table that already exists keeps its old columns, so a changed
     * CREATE statement only takes effect where that table is missing.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The one shared helper, guarded by the synchronized getInstance; it is replaced, not reused,
     * when a different application context asks for it.
     */
    private static SQLiteHelper instance;
    /**
     * Kept only so getInstance can check, by identity, whether a caller's application context is
     * the one this helper was built with.
     */
    private final Context appContext;

    /**
     * Run in array order by onCreate; no statement declares a foreign key, so the order is free.
     * Most tables key on an AUTOINCREMENT Id, but GMC4V2ParameterData, TblMultiFixLog,
     * FDEParameterData and FFAParameterData use other key names, which a model over them has to
     * return from getKeyColumn because SQLiteModel updates and deletes by that column.
     * WhiteListDevice and UnassignedDevice mark MacAddress UNIQUE, so SQLiteModel.insert with
     * CONFLICT_REPLACE replaces an older row with the same MAC instead of adding a second one, and
     * the replacement gets a new Id when none was set.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS iCoolUUID (Id INTEGER PRIMARY KEY AUTOINCREMENT, UUID TEXT, ScanStartTimeStamp INTEGER)",
            "CREATE TABLE IF NOT EXISTS QCInformation (Id INTEGER PRIMARY KEY AUTOINCREMENT, CoolerSN TEXT, BTSN TEXT, MacAddress TEXT, ErrorType INTEGER, QCType INTEGER, QCDate TEXT, QCDateTime TEXT, Message TEXT, AssociatedCoolerSN TEXT, AssociatedSmartDeviceSN TEXT, AssociatedClient TEXT, SelectedClient TEXT, IsSmartDeviceCheck TEXT, IsCoolerCheckCheck TEXT, IsBrivotecCheckCheck TEXT, IsGMC5CheckCheck TEXT)",
            "CREATE TABLE IF NOT EXISTS CCJWarehouseSmartDevice (Id INTEGER PRIMARY KEY AUTOINCREMENT, UUID INTEGER, DeviceName TEXT, MACAddress TEXT, RSSI INTEGER, DeepSleepEnable INTEGER, MultiDoorSupported INTEGER, Door1Open INTEGER, Door2Open INTEGER, ScanDeviceFoundTimeStamp INTEGER)",
            "CREATE TABLE IF NOT EXISTS QCInfoHistory (Id INTEGER PRIMARY KEY AUTOINCREMENT, CoolerSN TEXT, BTSN TEXT, ErrorType INTEGER, QCType INTEGER, Message TEXT, QCDateTime TEXT)",
            "CREATE TABLE IF NOT EXISTS PoolData (Id INTEGER PRIMARY KEY AUTOINCREMENT, BatchId TEXT, ClientBeaconId INTEGER, IBeaconMajor INTEGER, IBeaconMinor INTEGER, IBeaconUUID TEXT, EddystoneUID TEXT, EddystoneNameSpace TEXT, IsUsed INTEGER)",
            "CREATE TABLE IF NOT EXISTS ManufacturerList (Id INTEGER PRIMARY KEY AUTOINCREMENT, ManufacturerId INTEGER, ManufacturerName TEXT)",
            "CREATE TABLE IF NOT EXISTS Image (Id INTEGER PRIMARY KEY AUTOINCREMENT, AssetId INTEGER, MacAddress TEXT, Image BLOB, downloadStartTime TEXT, downloadFinishTime TEXT, downloadFailureReason TEXT, downloadDataLength TEXT, downloadRecordCount TEXT)",
            "CREATE TABLE IF NOT EXISTS iCoolSmartDevice (Id INTEGER PRIMARY KEY AUTOINCREMENT, UUID INTEGER, DeviceName TEXT, MACAddress TEXT, RSSI INTEGER, DeepSleepEnable INTEGER, MultiDoorSupported INTEGER, Door1Open INTEGER, Door2Open INTEGER, ScanStartTimeStamp INTEGER)",
            "CREATE TABLE IF NOT EXISTS FailAssignedDevice (Id INTEGER PRIMARY KEY AUTOINCREMENT, SmartDeviceId INTEGER, CoolerId TEXT, TechnicalId TEXT, MacAddress TEXT, StoreId INTEGER, AssociatedOn TEXT, Response TEXT, FailDateTime TEXT)",
            "CREATE TABLE IF NOT EXISTS GMC4V2ParameterData (gmc4v2Id INTEGER PRIMARY KEY AUTOINCREMENT, gmc4v2Name TEXT, gmc4v2Key TEXT, gmc4v2Unit TEXT, gmc4v2Min TEXT, gmc4v2Max TEXT, gmc4v2Group TEXT, gmc4v2Value TEXT)",
            "CREATE TABLE IF NOT EXISTS TblMultiFixLog (LogId INTEGER PRIMARY KEY AUTOINCREMENT, UserId INTEGER, LogType INTEGER, TicketId TEXT, DateTime INTEGER, JSONLog TEXT, LogFile TEXT, AppInfo TEXT, IsManual INTEGER, RetryCount INTEGER, UploadState INTEGER)",
            "CREATE TABLE IF NOT EXISTS FactorySmartDeviceType (Id INTEGER PRIMARY KEY AUTOINCREMENT, DeviceId INTEGER, ManufacturerId INTEGER, DeviceName TEXT)",
            "CREATE TABLE IF NOT EXISTS FDEParameterData (fdeId INTEGER PRIMARY KEY AUTOINCREMENT, fdeName TEXT, fdeKey TEXT, fdeUnit TEXT, fdeMin TEXT, fdeMax TEXT, fdeGroup TEXT, fdeValue TEXT)",
            "CREATE TABLE IF NOT EXISTS ImberaHubData (Id INTEGER PRIMARY KEY AUTOINCREMENT, Data BLOB, MacAddress TEXT)",
            "CREATE TABLE IF NOT EXISTS AssignedDevice (Id INTEGER PRIMARY KEY AUTOINCREMENT, SmartDeviceId INTEGER, CoolerId TEXT, TechnicalId TEXT, MacAddress TEXT, StoreId INTEGER, AssociatedOn TEXT, ClientId INTEGER, PoolId INTEGER, IBeaconMajor TEXT, IBeaconMinor TEXT, IBeaconUUID TEXT, EddystoneUID TEXT, EddystoneNameSpace TEXT, IsPluginConncted TEXT, InstallationLatitude TEXT, InstallationLongitude TEXT, InstallationAccuracy TEXT, LastSelectedLocation TEXT)",
            "CREATE TABLE IF NOT EXISTS BrivotecDevicePing (Id INTEGER PRIMARY KEY AUTOINCREMENT, DataFilePath TEXT, DeviceMacAddress TEXT, DeviceSerialNumber TEXT, Rssi INTEGER, LastSeen TEXT, FirstSeen TEXT, Latitude REAL, Longitude REAL, Accuracy REAL)",
            "CREATE TABLE IF NOT EXISTS BrivotecDeviceData (Id INTEGER PRIMARY KEY AUTOINCREMENT, DeviceMacAddress TEXT, JSONFilePath TEXT, LastSeen INTEGER, TimeStamp INTEGER, LastRecordEventTime TEXT)",
            "CREATE TABLE IF NOT EXISTS ThincDevicePing (Id INTEGER PRIMARY KEY AUTOINCREMENT, DataFilePath TEXT, DeviceMacAddress TEXT, DeviceSerialNumber TEXT, Rssi INTEGER, LastSeen TEXT, FirstSeen TEXT, Latitude REAL, Longitude REAL, Accuracy REAL)",
            "CREATE TABLE IF NOT EXISTS ThincDeviceData (Id INTEGER PRIMARY KEY AUTOINCREMENT, DeviceMacAddress TEXT, JSONFilePath TEXT, LastSeen INTEGER, TimeStamp INTEGER)",
            "CREATE TABLE IF NOT EXISTS ElstatDeviceData (Id INTEGER PRIMARY KEY AUTOINCREMENT, DeviceName TEXT, JSONFilePath TEXT, LastSeen INTEGER, TimeStamp INTEGER, isUnEncrypted INTEGER)",
            "CREATE TABLE IF NOT EXISTS NexoDeviceData (Id INTEGER PRIMARY KEY AUTOINCREMENT, DeviceName TEXT, JSONFilePath TEXT, LastSeen INTEGER, TimeStamp INTEGER)",
            "CREATE TABLE IF NOT EXISTS WhiteListDevice (Id INTEGER PRIMARY KEY AUTOINCREMENT, SmartDeviceId INTEGER, SmartDeviceTypeId INTEGER, SerialNumber TEXT, MacAddress TEXT UNIQUE, IBeaconUuid TEXT, IBeaconMajor INTEGER, IBeaconMinor INTEGER, EddystoneUid TEXT, EddystoneNameSpace TEXT, EddystoneURL TEXT, PrimarySASToken TEXT, SecondarySASToken TEXT, PasswordFlag INTEGER, DefaultPassword TEXT, PasswordGroup1 TEXT, PasswordGroup2 TEXT, PasswordGroup3 TEXT, PasswordGroup4 TEXT, PasswordGroup5 TEXT, CoolerId TEXT, LastRecordEventTime TEXT, ShippingId TEXT, AccessToken TEXT, StaticMac TEXT, DoubleDoorStatus INTEGER)",
            "CREATE TABLE IF NOT EXISTS UnassignedDevice (Id INTEGER PRIMARY KEY AUTOINCREMENT, SmartDeviceId INTEGER, SmartDeviceTypeId INTEGER, SerialNumber TEXT, MacAddress TEXT UNIQUE, IBeaconUuid TEXT, IBeaconMajor INTEGER, IBeaconMinor INTEGER, EddystoneUid TEXT, EddystoneNameSpace TEXT, EddystoneURL TEXT, PrimarySASToken TEXT, SecondarySASToken TEXT, UserId INTEGER, DefaultPassword TEXT, PasswordGroup1 TEXT, PasswordGroup2 TEXT, PasswordGroup3 TEXT, PasswordGroup4 TEXT, PasswordGroup5 TEXT, LastRecordEventTime TEXT, ShippingId TEXT, AccessToken TEXT, StaticMac TEXT)",
            "CREATE TABLE IF NOT EXISTS SmartDeviceType (Id INTEGER PRIMARY KEY AUTOINCREMENT, SmartDeviceTypeId INTEGER, Name TEXT, Reference TEXT, SerialNumberPrefix TEXT, HwMajor INTEGER, HwMinor INTEGER, HasCabinetHealth INTEGER, HasPowerSensor INTEGER, HasGPS INTEGER, HasVision INTEGER, LatestFirmware REAL, LatestSTMFirmware REAL, LatestSTM2Firmware REAL, FileName TEXT, STMFileName TEXT, STM2FileName TEXT, ZIPFileName TEXT, MacAddressFrom TEXT, MacAddressTo TEXT, CreatedOn TEXT, ModifiedOn TEXT)",
            "CREATE TABLE IF NOT EXISTS SmartDeviceTypeConfig (Id INTEGER PRIMARY KEY AUTOINCREMENT, SmartDeviceTypeId INTEGER, SmartDeviceType TEXT, ClientId INTEGER, Client TEXT, Reference TEXT, SerialNumberPrefix TEXT, HwMajor INTEGER, HwMinor INTEGER, LatestFirmware REAL, SmartDeviceTypeConfig TEXT)",
            "CREATE TABLE IF NOT EXISTS Coolers (Id INTEGER PRIMARY KEY AUTOINCREMENT, AssetId INTEGER, ParentAssetId INTEGER, StoreId INTEGER, CoolerId TEXT, TechnicalId TEXT, equipmentNumber TEXT, CoolerType TEXT, TypeOfCooler INTEGER, SmartDeviceSerial TEXT, SmartDeviceMac TEXT, TagType TEXT, TagId TEXT, ControllerId TEXT, ControllerType TEXT, DoorNumber INTEGER, Status TEXT)",
            "CREATE TABLE IF NOT EXISTS Location (Id INTEGER PRIMARY KEY AUTOINCREMENT, StoreId INTEGER, StoreName TEXT, OutletCode TEXT, Address TEXT, Country TEXT, Email TEXT, Phone TEXT, Mobile TEXT, Latitude REAL, Longitude REAL, IsApproved INTEGER, CreatedAt INTEGER, UpdatedAt INTEGER)",
            "CREATE TABLE IF NOT EXISTS DeviceCommand (Id INTEGER PRIMARY KEY AUTOINCREMENT, SmartDeviceCommandId INTEGER, SmartDeviceTypeCommandId INTEGER, MacAddress TEXT, CommandBytes BLOB, Value TEXT, Result TEXT, IsSuccess INTEGER, ExecutedAt INTEGER, ModifiedByUserId INTEGER)",
            "CREATE TABLE IF NOT EXISTS SmartDevicePing (Id INTEGER PRIMARY KEY AUTOINCREMENT, DeviceMacAddress TEXT, DeviceSerialNumber TEXT, FirstSeen INTEGER, LastSeen INTEGER, RSSI INTEGER, AdvertisementInfo INTEGER, Latitude REAL, Longitude REAL, Accuracy REAL, FirmwareVersion REAL, BatteryLevel INTEGER, Data BLOB)",
            "CREATE TABLE IF NOT EXISTS SmartDeviceFirmwareDetails (Id INTEGER PRIMARY KEY AUTOINCREMENT, DeviceMacAddress TEXT, FirmwareVersion TEXT, StmFirmwareVersion TEXT, isFWUploaded INTEGER)",
            "CREATE TABLE IF NOT EXISTS DeviceData (Id INTEGER PRIMARY KEY AUTOINCREMENT, MacAddress TEXT, Data BLOB)",
            "CREATE TABLE IF NOT EXISTS SmartDeviceEMDParameters (Id INTEGER PRIMARY KEY AUTOINCREMENT, ParameterName TEXT, ParameterValue TEXT)",
            "CREATE TABLE IF NOT EXISTS FFAParameterData (ffaId INTEGER PRIMARY KEY AUTOINCREMENT, ffaName TEXT, ffaKey TEXT, ffaUnit TEXT, ffaMin TEXT, ffaMax TEXT, ffaGroup TEXT, ffaValue TEXT, ffaFilter TEXT)",
            "CREATE TABLE IF NOT EXISTS MultiFixConfig (Id INTEGER PRIMARY KEY AUTOINCREMENT, MacAddress TEXT, SerialNumber TEXT, StaticMac TEXT, BeforeDFUVersion TEXT, AfterDFUVersion TEXT, DfuSuccess TEXT, ConfigSuccess TEXT, DefaultSerialCorrectionStatus TEXT, EddystoneUID TEXT, EddystoneURL TEXT, EddystoneInstanceName TEXT, IBeaconMajor TEXT, IBeaconMinor TEXT, IBeaconUUID TEXT, Battery TEXT, Rssi TEXT, DeepSleepStatus TEXT, MultiPasswordEnable TEXT, DeviceFound TEXT, Description TEXT, AppVersion TEXT, OsName TEXT, DeviceManufacturer TEXT, DeviceModel TEXT, GwMac TEXT, GatewayApn TEXT, GatewayUrl TEXT, IsUploaded INTEGER)",
            "CREATE TABLE IF NOT EXISTS Asset (Id INTEGER PRIMARY KEY AUTOINCREMENT, AssetId INTEGER, SerialNumber TEXT)",
            "CREATE TABLE IF NOT EXISTS DeviceAsset (Id INTEGER PRIMARY KEY AUTOINCREMENT, AssetSerialNo TEXT, SmartDeviceSerialNo TEXT)",
            "CREATE TABLE IF NOT EXISTS NexoDevicePing (Id INTEGER PRIMARY KEY AUTOINCREMENT, DataFilePath TEXT, DeviceMacAddress TEXT, SerialNumber TEXT, Rssi INTEGER, LastSeen TEXT, FirstSeen TEXT, Latitude REAL, Longitude REAL, Accuracy REAL)",
            "CREATE TABLE IF NOT EXISTS WellingtonDevicePing (Id INTEGER PRIMARY KEY AUTOINCREMENT, DataFilePath TEXT, DeviceMacAddress TEXT, DeviceSerialNumber TEXT, Rssi INTEGER, LastSeen TEXT, FirstSeen TEXT, Latitude REAL, Longitude REAL, Accuracy REAL)",
            "CREATE TABLE IF NOT EXISTS WellingtonDeviceData (Id INTEGER PRIMARY KEY AUTOINCREMENT, DeviceMacAddress TEXT, JSONFilePath TEXT, LastSeen INTEGER, TimeStamp INTEGER)",
            "CREATE TABLE IF NOT EXISTS FactoySetup (Id INTEGER PRIMARY KEY AUTOINCREMENT, SerialNumber INTEGER, RoomTemperature REAL, RoomHumidity REAL, RoomLight REAL, RetrievedTemperature REAL, RetrievedHumidity REAL, RetrievedLight REAL)"
    };

    /**
     * Private so every helper goes through getInstance; the null factory selects the default
     * cursor factory.
     */
    private SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        appContext = context;
    }

    public static synchronized SQLiteHelper getInstance(Context context) {
        // Prefers the application context so the singleton does not hold on to an activity or
        // service; getApplicationContext can return null for some bare Context objects, and then
        // the given context is used as is.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application (process) gets its own helper.
        if (instance == null || instance.appContext != appContext) {
            // With a single application context the first helper is returned on every call, so all
            // models share its cached database.
            instance = new SQLiteHelper(appContext);
        }
        return instance;
    }

    /**
     * getWritableDatabase opens or creates the file on first use and returns the cached database
     * afterwards; that open runs onCreate for a new file and onOpen every time, so tables exist
     * before any model uses them. It can throw when the file cannot be opened, which SQLiteModel
     * catches.
     */
    public static SQLiteDatabase getWritableDatabaseInstance(Context context) {
        return getInstance(context).getWritableDatabase();
    }

    /**
     * getReadableDatabase normally returns the same writable database; only when that cannot be
     * opened does it fall back to a read-only one, in which onOpen skips table creation.
     */
    public static SQLiteDatabase getReadableDatabaseInstance(Context context) {
        return getInstance(context).getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement runs on its own, without a transaction, so a failure partway leaves the
        // earlier tables in place; the next writable open tries the rest again because onOpen
        // calls this method.
        for (String createTable : CREATE_TABLES) {
            db.execSQL(createTable);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // CREATE statements cannot run on a read-only database, so tables are only recreated on
        // writable opens; with a read-only open, a missing table fails later at the query, which
        // SQLiteModel logs and turns into an empty result.
        if (!db.isReadOnly()) {
            // Running onCreate again here recreates any table dropped while the file stayed on
            // disk, at the cost of checking every table on each writable open.
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration step: existing tables and their data are left untouched and only missing
        // ones are created.
        onCreate(db);
    }
}
