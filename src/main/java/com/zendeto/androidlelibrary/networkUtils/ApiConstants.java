/*
 * Collects the fixed strings used for web-service calls: JSON field names for requests and
 * responses, and relative service paths. Every value is a public static final String except one
 * int, grouped by role into request keys, response keys, URL paths and two per-call groups, one
 * for device-found log uploads and one for version checks. Nothing here holds state or runs logic;
 * callers read the constants directly. Because these are compile-time constants, javac copies each
 * value into every class that uses it, so a changed value takes effect only in classes that are
 * recompiled.
 */
package com.zendeto.androidlelibrary.networkUtils;

/**
 * Here all name of key's used for web-service request and their response is maintained
 * Key's are divided into these categories
 * 1>RQ_KEY are for maintain Request key
 * 2>RS_KEY are for maintain Response key
 * 3>URL are for maintain web-service paths
 */

@SuppressWarnings("UnusedDeclaration")
public class ApiConstants {

    /**
     * The only int constant in the class; every other constant is a String. At -1 it is negative,
     * so a comparison against it never matches zero or any positive number.
     */
    public static final int INTERNAL_FILE_MISSING = -1;

    /**
     * J_KEY uses capitalized names while RQ_KEY uses camel case, apart from OSUUID, so the two
     * sets are not interchangeable even where the meanings look alike.
     */
    public static final class UPLOAD_DEVICE_FOUNG_LOG {

        /**
         * RSSI here is all upper case while the top-level RQ_KEY.RSSI is "Rssi"; JSON keys are
         * matched case-sensitively, so the two spellings produce two different fields.
         */
        public static final class J_KEY {
            public static final String DATETIME = "DateTime";
            public static final String MACADDRESS = "MacAddress";
            public static final String RSSI = "RSSI";
            public static final String SERIALNUMBER = "SerialNumber";
        }

        /**
         * Has the same simple name as the top-level RQ_KEY and VERSION_CHECK.RQ_KEY, so a
         * reference must go through the outer class to reach this set. BD_TOKEN and USERNAME hold
         * the same strings as their top-level namesakes, but GWMAC is "gwMac" while the top-level
         * GW_MAC is "gwMAC".
         */
        public static final class RQ_KEY {
            public static final String BD_TOKEN = "bdToken";
            public static final String DEVICELIST = "deviceList";
            public static final String GWMAC = "gwMac";
            public static final String OSUUID = "OSUUID";
            public static final String SESSION_UUID = "sessionUUID";
            public static final String USERNAME = "userName";
        }
    }

    /**
     * The three values equal RQ_KEY.APPLICATION_VERSION, APP_IDENTIFIER and AUTH_TOKEN, so either
     * path yields the same field names. The class shares its name with the URL.VERSION_CHECK path
     * constant, which is a separate member.
     */
    public static final class VERSION_CHECK {

        public static final class RQ_KEY {
            public static final String APPLICATION_VERSION = "applicationVersion";
            public static final String APP_IDENTIFIER = "appIdentifier";
            public static final String AUTH_TOKEN = "authToken";
        }
    }

    /**
     * General request keys. Several pairs differ only in case, for example PAGE_NUMBER
     * "PageNumber" and SMALL_PAGE_NUMBER "pageNumber", or USER_NAME "Username" and USERNAME
     * "userName". Swapping one for the other sends a different field name.
     */
    public static final class RQ_KEY {
        public static final String COOLER_DETAILS = "coolerDetail";
        public static final String PAGE_NUMBER = "PageNumber";
        public static final String LIMIT = "limit";
        public static final String PASSWORD = "password";
        public static final String NEW_PASSWORD = "newPassword";
        public static final String BD_TOKEN = "bdToken";
        public static final String ACTION = "action";
        public static final String APP_IDENTIFIER = "appIdentifier";
        public static final String APPLICATION_VERSION = "applicationVersion";
        public static final String START = "start";
        public static final String COOLER_ID = "CoolerId";
        public static final String EQUIPMENT_NUMBER = "equipmentNumber";
        public static final String DOOR_NO = "DoorNo";
        public static final String USER_NAME = "Username";
        public static final String USERNAME = "userName";
        public static final String SMALL_PAGE_NUMBER = "pageNumber";
        public static final String SERIAL_NUMBER_PREFIX = "serialNumberPrefix";
        public static final String OUTLET_CODE = "OutletCode";
        public static final String OUTLET_NAME = "OutletName";
        public static final String CITY = "city";
        public static final String TEMPORARY_STORE_ID = "temporaryStoreId";
        public static final String VERSION = "version";
        public static final String IS_FOR_FACTORY_SETUP = "isForNewFactorySetup";
        public static final String SERIAL_NUMBER = "SerialNumber";
        public static final String ERROR_CODE = "ErrorCode";
        public static final String ROLE_NAME = "roleName";
        public static final String EMAIL = "Email";
        public static final String STORE_ID = "storeId";
        public static final String BATTERY_VOLTAGE = "BatteryVoltage";
        public static final String DEVICE_SERIAL_NUMBER = "DeviceSerialNumber";
        public static final String AS_ARRAY = "AsArray";
        public static final String DATA = "Data";
        public static final String MAC_ADDRESS = "MacAddress";
        public static final String RSSI = "Rssi";
        public static final String COOLER_SERIAL_NUMBER = "CoolerSerialNumber";
        public static final String FACTORY_SETUP_DATA = "FactorySetupData";
        public static final String FIRMWARE = "Firmware";
        public static final String ASSET_SERIAL_NUMBER = "AssetSerialNumber";
        public static final String IMEI_NUMBER = "IMEINumber";
        public static final String CLIENT_CODE = "ClientCode";
        public static final String DOOR_STATUS = "DoorStatus";
        public static final String LATITUDE = "Latitude";
        public static final String LONGITUDE = "Longitude";
        public static final String ACCURACY = "Accuracy";
        public static final String VALIDATION_ON = "ValidationOn";
        public static final String TEMPERATURE = "Temperature";
        public static final String EPOCH_DATE_TIME = "EpochDateTime";
        public static final String LIGHT = "Light";
        public static final String PING = "Ping";
        public static final String BATTERY = "Battery";
        public static final String LAST_SEEN = "LastSeen";
        public static final String FW_VERSION = "FWVersion";
        public static final String IMEI = "Imei";
        public static final String BD_ID = "bdId";
        public static final String REASON = "Reason";
        public static final String SFA_USER_ID = "SFAUserId";
        public static final String FIRST_SEEN = "FirstSeen";
        public static final String GATEWAY_MAC = "GatewayMac";
        public static final String GATEWAY_SERIAL = "GatewaySerial";
        public static final String APP_ID = "appId";
        public static final String APP_NAME = "appName";
        public static final String APP_INFO = "AppInfo";
        public static final String AUTH_TOKEN = "authToken";
        public static final String IS_APPROVED = "isApproved";
        public static final String DEVICE_TYPE = "deviceType";
        public static final String SERIAL = "Serial";
        public static final String ASSOCIATED_ON = "associatedOn";
        public static final String TYPE_OF_COOLER = "typeofCooler";
        public static final String IS_NEXO_DATA = "isNexoData";
        /**
         * The value "pluginconnected" does not follow the constant's name, so a search for the
         * field as it appears on the wire must use the string itself.
         */
        public static final String PLUGIN_INFO = "pluginconnected";
        public static final String ADVERTISEMENT = "Advertisement";
        public static final String LAST_EVENTS_AND_STATS_TIMESTAMP = "LastEventsAndStatsTimestamp";
        /**
         * This is one of three spellings of the same-looking key: "gwMAC" here, "gwMac" in
         * UPLOAD_DEVICE_FOUNG_LOG.RQ_KEY and "GWMAC" in RE_DATA and FW_UPDATE.
         */
        public static final String GW_MAC = "gwMAC";
        public static final String GW_REG_FLAG = "gwRegFlag";
        public static final String ISREDEVICE = "isREDevice";
        public static final String BLUETOOTH_STATUS = "BluetoothStatus";
        public static final String IS_BRIVOTEC_DATA = "isBrivotecData";
        public static final String LAST_SENT_ON = "lastSentOn";
        public static final String IS_THINC_DATA = "IsThincData";
        public static final String SMART_DEVICE_SERIAL_NUMBER = "SmartDeviceSerialNumber";
        public static final String SMART_DEVICE_TYPE = "SmartDeviceType";
        public static final String IS_PING_DATA = "isPingData";
        /**
         * Holds the same string as IS_FIRMWARE_AVAILABLE below, so both names write one field.
         * Changing one value without the other would split them into two keys.
         */
        public static final String IS_FW_FILE_AVAILABLE = "isFirmwareAvailable";
        public static final String PERIOD = "period";
        public static final String DEEP_SLEEP_MODE_TIME = "DeepSleepModeTime";
        public static final String DEEP_SLEEP_STATUS = "DeepSleepStatus";
        /**
         * The value is lower camel "serialNumber", while SERIAL_NUMBER above is "SerialNumber", so
         * the two names produce different keys.
         */
        public static final String REMOTE_DEVICE_SERIAL_NUMBER = "serialNumber";
        public static final String IS_FIRMWARE_AVAILABLE = "isFirmwareAvailable";
        public static final String IS_ELSTAT_DATA = "isElstatData";
        public static final String IS_OPTIMIZED_REMOTE_COMMAND = "isOptimizedRemoteCommand";
        public static final String IS_ENCRYPTED = "isEncrypted";
        public static final String APP_VERSION = "AppVersion";
        /**
         * The value is "MACAddress", while MAC_ADDRESS above is "MacAddress"; the two differ only
         * in case and so name different fields.
         */
        public static final String MAC_ADDRESS_FW = "MACAddress";
        public static final String IS_ELSTAT_DATA_AON = "isElstatDataAON";
        public static final String SMART_DEVICE_BATTERY_TIME = "SmartDeviceBatteryPercentageEventTime";

        /**
         * All keys here except apiKey start with a capital letter. APP_VERSION and DATA hold the
         * same strings as the outer RQ_KEY constants of those names.
         */
        public static final class RE_DATA {
            public static final String API_KEY = "apiKey";
            public static final String GWMAC = "GWMAC";
            public static final String STATUS = "Status";
            public static final String DESCRIPTION = "Description";
            public static final String APP_VERSION = "AppVersion";
            public static final String DATA = "Data";
            public static final String IMAGE_UPLOADED = "ImageUploaded";
            public static final String COOLER_INSTALLATION_IMAGE = "CoolerInstallationImage";
            public static final String DEVICESERIAL = "DeviceSerial";
        }

        /**
         * PASSWORD here is "Password" while the outer RQ_KEY.PASSWORD is "password". NEW_PASSWORD
         * and BD_TOKEN match their outer namesakes exactly.
         */
        public static final class CHANGE_PASSWORD {
            public static final String PASSWORD = "Password";
            public static final String NEW_PASSWORD = "newPassword";
            public static final String BD_TOKEN = "bdToken";
        }

        /**
         * Upper-case NEWFW and OLDFW sit beside mixed-case keys. GWMAC and RSSI follow the RE_DATA
         * and J_KEY spellings rather than the outer RQ_KEY ones, which are "gwMAC" and "Rssi".
         */
        public static final class FW_UPDATE {
            public static final String NEWFW = "NEWFW";
            public static final String BD_TOKEN = "bdToken";
            public static final String OLDFW = "OLDFW";
            public static final String DEVICE_SERIAL = "DeviceSerial";
            public static final String DEVICE_MAC = "DeviceMAC";
            public static final String DATETIME = "DateTime";
            public static final String STATUS = "Status";
            public static final String MESSAGE = "Message";
            public static final String RSSI = "RSSI";
            public static final String GWMAC = "GWMAC";
        }
    }

    /**
     * Field names read from responses. SUCCESS and MESSAGE hold the same strings as Login.SUCCESS
     * and Login.MESSAGE, so either reference reads the same field.
     */
    public static final class RS_KEY {
        public static final String DOWNLOAD_LINK = "downloadLink";
        public static final String SUCCESS = "success";
        public static final String RECORDS = "records";
        public static final String INFO = "info";
        public static final String TEXT = "text";
        public static final String MESSAGE = "message";
        public static final String API_VERSION_RESPONSE = "apiVersionResponse";

        /**
         * Many values here also appear in Asset: assetId, coolerId, storeId, macAddress,
         * serialNumber, tagId, tagType, technicalId, status, pageCount, recordCount and coolers.
         * Each class defines its own copy, so editing one does not change the other.
         */
        public static class InfoBD {
            public static final String EMAIL = "email";
            public static final String PHONE = "phone";
            public static final String ASSET_ID = "assetId";
            public static final String ADDRESS = "address";
            public static final String LATITUDE = "latitude";
            public static final String TAG_ID = "tagId";
            public static final String COOLER_ID = "coolerId";
            public static final String STORE_ID = "storeId";
            public static final String MAC_ADDRESS = "macAddress";
            public static final String IS_APPROVED = "isApproved";
            public static final String TAG_TYPE = "tagType";
            public static final String TECHNICAL_ID = "technicalId";
            public static final String SERIAL_NUMBER = "serialNumber";
            public static final String UPDATED_AT = "updatedAt";
            public static final String STATUS = "status";
            public static final String CREATED_AT = "createdAt";
            public static final String COOLERS = "coolers";
            public static final String COUNTRY = "country";
            public static final String STORES = "stores";
            public static final String RECORD_COUNT = "recordCount";
            public static final String STORE_NAME = "storeName";
            public static final String PAGE_COUNT = "pageCount";
            public static final String STORE_OUTLET_CODE = "storeOutletCode";
            public static final String MOBILE = "mobile";
            public static final String LONGITUDE = "longitude";

            /**
             * Package-private, so code outside this package can neither create nor subclass
             * InfoBD. The class is not final, so subclasses inside the package are still possible.
             * Login, Asset, UnassignedDevice and WhiteListDevice use the same constructor pattern.
             */
            InfoBD() {
            }
        }

        /**
         * Mixes capitalized keys such as ClientId with camel-case ones such as bdToken. BD_TOKEN
         * matches RQ_KEY.BD_TOKEN exactly.
         */
        public static class Login {
            public static final String FACTORY_ID = "FactoryId";
            public static final String CLIENT_CONFIG = "ClientConfig";
            public static final String HAS_CONFIGURATION_MODULE = "HasConfigurationModule";
            public static final String MESSAGE = "message";
            public static final String CLIENT_ID = "ClientId";
            public static final String BD_TOKEN = "bdToken";
            public static final String IS_LIMIT_LOCATION = "isLimitLocation";
            public static final String FACTORY_NAME = "FactoryName";
            public static final String SUCCESS = "success";
            public static final String CLIENT_NAME = "ClientName";
            public static final String SMART_DEVICE_TYPE_CONFIG = "smartDeviceTypeConfig";
            public static final String USER_ID = "userId";
            public static final String MANUFACTURER_NAME = "ManufacturerName";
            public static final String MANUFACTURER_LIST = "ManufacturerList";
            public static final String MANUFACTURER_ID = "ManufacturerId";

            Login() {
            }
        }

        /**
         * DOOR_NUMBER is "doorNo" while the request key RQ_KEY.DOOR_NO is "DoorNo", so reading and
         * writing the door field use different spellings. TYPE_OF_COOLER matches
         * RQ_KEY.TYPE_OF_COOLER.
         */
        public static class Asset {
            public static final String ASSET_ID = "assetId";
            public static final String EQUIPMENT_NUMBER = "equipmentNumber";
            public static final String CONTROLLER_ID = "controllerId";
            public static final String CONTROLLER_TYPE = "controllerType";
            public static final String COOLER_TYPE = "coolerType";
            public static final String DOOR_NUMBER = "doorNo";
            public static final String COOLER_ID = "coolerId";
            public static final String COOLERS = "coolers";
            public static final String PAGE_COUNT = "pageCount";
            public static final String PARENT_ASSET_ID = "parentAssetId";
            public static final String STORE_ID = "storeId";
            public static final String MAC_ADDRESS = "macAddress";
            public static final String SERIAL_NUMBER = "serialNumber";
            public static final String RECORD_COUNT = "recordCount";
            public static final String TYPE_OF_COOLER = "typeofCooler";
            public static final String STATUS = "status";
            public static final String TAG_TYPE = "tagType";
            public static final String TAG_ID = "tagId";
            public static final String TECHNICAL_ID = "technicalId";

            Asset() {
            }
        }

        /**
         * PAGE_COUNT and RECORD_COUNT repeat the "pageCount" and "recordCount" values of InfoBD
         * and Asset. SENT_ON is "sentOn", distinct from the request key RQ_KEY.LAST_SENT_ON
         * "lastSentOn".
         */
        public static class UnassignedDevice {
            public static final String DEVICES = "devices";
            public static final String LINKED_DEVICES = "linkedDevices";
            public static final String SENT_ON = "sentOn";
            public static final String RECORD_COUNT = "recordCount";
            public static final String PAGE_COUNT = "pageCount";

            UnassignedDevice() {
            }
        }

        /**
         * Holds only two keys: the list field, "whitelist" in all lower case, and the shared
         * "pageCount".
         */
        public static class WhiteListDevice {
            public static final String PAGE_COUNT = "pageCount";
            public static final String WHITELIST = "whitelist";

            WhiteListDevice() {
            }
        }
    }

    /**
     * Relative service paths with no scheme or host, so each must be joined to a base address
     * before a request is made. The leading segment is written as both "Controllers" and
     * "controllers", and that casing is kept exactly as written, since path matching on a server
     * can be case-sensitive.
     */
    public static final class URL {
        public static final String LOGIN_URL = "Controllers/mobilev2/bd/login2";
        /**
         * Holds the same path as GET_DEVICE_DETAILS below, so both names reach one endpoint.
         */
        public static final String COOLER_CHECK_URL = "Controllers/mobileV2/info/getDeviceInfo";
        public static final String INFO_BD_URL = "controllers/mobilev2/infoV3/bd";
        public static final String VERSIONCHECK_URL = "irHandler/versionCheck";
        public static final String CREATE_OUTLET = "controllers/mobileV2/add/outlet";
        public static final String CREATE_ASSET = "controllers/mobilev2/add/asset";
        public static final String UPLOAD_VALIDATION_LOG = "Controllers/mobilev2/upload/validationLogs";
        public static final String DEVICE_DEEP_SLEEP_MODE_LOG = "Controllers/mobilev2/info/DeviceDeepSleepMode";
        public static final String FIRMWARE_UPLOAD = "Controllers/mobileV2/device/updateFirmware";
        public static final String GET_DEVICE_DETAILS = "Controllers/mobileV2/info/getDeviceInfo";
        public static final String RE_ASSOCIATION_LOG = "Controllers/RESingleCamAON/re/associationlog";
        public static final String FWUPDATE = "Controllers/mobilev2/update/firmwareVersion";
        public static final String GET_COOLER_DETAILS = "Controllers/mobilev2/get/coolerDetails";
        /**
         * Ends in "?", so query parameters go straight after it with no further separator.
         * DATA_UPLOAD_THIRDPARTYDEVICE and SMART_DEVICE_TYPE end the same way, while the other
         * ".ashx" paths here have no "?".
         */
        public static final String DATA_UPLOAD = "Controllers/DataUploader.ashx?";
        public static final String DATA_UPLOAD_THIRDPARTYDEVICE = "controllers/DataUploadWellington.ashx?";
        public static final String GET_UNASSIGNDEVICE_LIST = "Controllers/mobilev2/info/unassignedDevice2";
        /**
         * A separate endpoint from GET_UNASSIGNDEVICE_LIST, ending "unassignedDevice3" rather than
         * "unassignedDevice2".
         */
        public static final String GET_UNASSIGN_DEVICE_LIST_V3 = "Controllers/mobilev2/info/unassignedDevice3";
        public static final String FORGOT_PASSWORD = "Controllers/LoginController.ashx";
        /**
         * ADD_ASSOCIATION, ADD_ASSOCIATION_V2 and ADD_ASSOCIATION_V5 each point at their own path
         * ("add", "addv2", "addv5"), so the suffix in the name chooses the endpoint.
         */
        public static final String ADD_ASSOCIATION_V2 = "Controllers/mobilev2/association/addv2";
        public static final String ADD_ASSOCIATION_V5 = "Controllers/mobilev2/association/addv5";
        public static final String GET_RAW_LOGS = "Controllers/RawLogs.ashx";
        /**
         * The path ends "deleteV2" even though the name has no version suffix;
         * DELETE_ASSOCIATION_V3 below points at "deleteV3".
         */
        public static final String DELETE_ASSOCIATION = "Controllers/mobilev2/association/deleteV2";
        public static final String DELETE_ASSOCIATION_V3 = "Controllers/mobilev2/association/deleteV3";
        public static final String SMART_DEVICE_TYPE = "Controllers/SmartDeviceType.ashx?";
        public static final String DEVICE_RAW_DATA = "Controllers/DeviceRawData.ashx";
        public static final String GET_DEVICE_SERIAL_NUMBER = "Controllers/SetupDevice.ashx";
        public static final String GET_DEVICE_SMART_DEVICE_INFO = "controllers/mobileV2/info/getAllSmartDeviceInfo";
        public static final String REPLACE_UPDATE = "Controllers/mobilev2/association/replaceUpdate";
        public static final String SERVER_INFO = "controllers/mobileV2/info/server";
        public static final String LOGOUT = "controllers/mobileV2/bd/logout";
        public static final String CHANGE_PASSWORD = "controllers/mobileV2/update/userPassword";
        public static final String OUTLET_ASSETS_URL = "Controllers/mobilev2/outlet/assets";
        /**
         * A distinct path from OUTLET_ASSETS_URL, ending "assetsv2" instead of "assets".
         */
        public static final String OUTLET_ASSETS_V2_URL = "Controllers/mobilev2/outlet/assetsv2";
        public static final String WHITE_LIST_DEVICE_URL = "controllers/mobilev2/info/whiteListDevice";
        public static final String SOLLATEK_FFMB_WHITE_LIST_URL = "controllers/mobilev2/info/SollatekFFMB_whiteListDevice";
        public static final String ADD_ASSOCIATION = "Controllers/mobilev2/association/add";
        public static final String GET_LOCALIZATION_FILE = "Controllers/mobilev2/get/localization";
        /**
         * Differs from VERSIONCHECK_URL above, which points at the path "irHandler/versionCheck";
         * the two names are close, but they lead to separate endpoints.
         */
        public static final String VERSION_CHECK = "controllers/consumer/info/versionCheck";
    }
}
