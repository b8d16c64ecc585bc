/*
 * Collects the app's user-facing text as String constants in two nested holders. K gives the key
 * literal used to look up translated text, and V gives the default English text, usually under the
 * same constant name: K.BATTERY_LEVEL is "BatteryLevel" and V.BATTERY_LEVEL is "Battery Level".
 * Every constant in K and V is a public static final String, so nothing here holds changing state,
 * runs logic or needs calls in any order. Some V texts carry Java format placeholders (%S, %s, %d)
 * that the caller must fill, some hold \n line breaks, and some are sentence fragments that read
 * complete only with other text beside them.
 */
package com.melreTia.localization;

/**
 * SCIL declares no fields or methods of its own. Its nested classes are static, so their constants
 * are read as SCIL.K.NAME and SCIL.V.NAME without creating any SCIL object.
 */
public class SCIL {

    // Localization keys used to look up translated text
    public final static class K {
        /**
         * Key literals usually spell the constant name in camel case without underscores, as
         * ACCELEROMETER_DATA gives "AccelerometerData". Many entries below depart from that with
         * abbreviations, spaces, trailing periods or all-caps, so the key is the literal itself,
         * not a spelling rebuilt from the constant name. Being constant Strings, these values can
         * also serve as case labels in a switch over a String.
         */
        public final static String ACCELEROMETER_DATA = "AccelerometerData";
        /**
         * This key and the next differ only by a trailing "d". V pairs them with "Access Point not
         * configure" and "Access Point not configured", so picking the other constant changes the
         * default wording shown.
         */
        public final static String ACCESS_POINT_NOT_CONFIGURE = "AccessPointNotConfigure";
        public final static String ACCESS_POINT_NOT_CONFIGURED = "AccessPointNotConfigured";
        public final static String ACCUMULATED = "Accumulated";
        public final static String ACTIVATED = "Activated";
        public final static String ACTIVATING_DATA = "ActivatingData";
        public final static String ACTIVATION_WAS_NOT_SUCCESSFUL = "ActivationWasNotSuccessful";
        public final static String ACTIVATION_WAS_SUCCESSFUL = "ActivationWasSuccessful";
        public final static String ACTIVE = "Active";
        public final static String ACTIVE_ENERGY = "ActiveEnergy";
        public final static String ACTIVE_POWER = "ActivePower";
        public final static String ACTIVE_GPRS_STATUS = "ActiveGPRSStatus";
        public final static String ACTIVITY_STATUS = "ActivityStatus";
        public final static String ADVERTISEMENT_FREQUENCY_HINT = "AdvertisementFrequencyHint";
        /**
         * The key literal is the short form "AdFreqMs" rather than a camel-case spelling of the
         * constant name. The next key, "AdFreqPwrSaveMs", follows the same short pattern, while
         * their V defaults spell the words out in full with "(Milliseconds)".
         */
        public final static String ADVERTISEMENT_FREQUENCY_MILLISECONDS = "AdFreqMs";
        public final static String ADVERTISEMENT_FREQUENCY_POWER_SAVING_MILLISECONDS = "AdFreqPwrSaveMs";
        public final static String ADVERTISING_INTERVAL = "AdvertisingInterval";
        public final static String AFTER_LED_TURNS_OFF = "AfterLedTurnsOff";
        public final static String AGAIN_BARCODE_SCAN = "AgainBarcodeScan";
        public final static String AGAIN_QR_CODE_SCAN = "AgainQRCodeScan";
        /**
         * The key is all upper case with no separator ("ALARMCHANGE"), while V's default is "ALARM
         * CHANGE". EVENT_CHANGE further down uses the same pattern, "EVENTCHANGE" against "EVENT
         * CHANGE".
         */
        public final static String ALARM_CHANGE = "ALARMCHANGE";
        public final static String ALARM_EVENT = "AlarmEvent";
        public final static String ALLOW_BATTERY_POWERED_FUNCTIONALITY = "AllowBatteryPoweredFunctionality";
        /**
         * "AlreadyAssociatedCooler" and the next key, "AlreadyAssociatedDevice", are separate
         * literals. In V these two appear in the opposite order, which has no effect because
         * constants are reached by name, not by position.
         */
        public final static String ALREADY_ASSOCIATED_COOLER = "AlreadyAssociatedCooler";
        public final static String ALREADY_ASSOCIATED_DEVICE = "AlreadyAssociatedDevice";
        public final static String AMBIENT_LIGHT = "AmbientLight";
        public final static String AMBIENT_LIGHT_UPPER_LIMIT = "AmbientLightUpperLimit";
        public final static String ANGLE = "Angle";
        public final static String ANGLE1 = "Angle1";
        public final static String ANGLE2 = "Angle2";
        public final static String APN = "APN";
        public final static String APPARENT_ENERGY = "ApparentEnergy";
        public final static String APPARENT_POWER = "ApparentPower";
        public final static String APPLICATION_EUI = "ApplicationEUI";
        public final static String APPLICATION_KEY = "ApplicationKey";
        /**
         * Key "ApplicationUpdate" and the separate key "UPDATE" (constant UPDATE) both have
         * "Update" as their V default. A translation can word them differently, while English
         * shows the same word for both.
         */
        public final static String APPLICATION_UPDATE = "ApplicationUpdate";
        public final static String APPLICATION_UPDATE_MESSAGE = "ApplicationUpdateMessage";
        public final static String APPLY = "Apply";
        public final static String APPLICATION_SESSION_KEY = "ApplicationSessionKey";
        public final static String ARE_YOU_SURE = "AreYouSure";
        /**
         * The key drops the "AreYouSure" words of the constant name and is just
         * "AddAssociationTo". Its V text ends with "to", so the question reads complete only once
         * the target's name follows it. The next key, "RemoveAssociationFrom", works the same way
         * with "from".
         */
        public final static String ARE_YOU_SURE_TO_ADD_ASSOCIATION_TO = "AddAssociationTo";
        public final static String ARE_YOU_SURE_TO_REMOVE_ASSOCIATION_FROM = "RemoveAssociationFrom";
        public final static String ARE_YOU_SURE_WANT_TO_CONNECT = "AreYouSureWantToConnect";
        public final static String ASSETS_SUCCESSFULLY_DOWNLOADEDPAGE = "AssetsSuccessfullyDownloadedPage";
        public final static String ASSOCIATION = "Association";
        public final static String ASSOCIATION_ADDED_SUCCESSFULLY = "AssociationAddedSuccessfully";
        public final static String ASSOCIATION_FAILED_DEVICE_DEEP_SLEEP_MODE = "AssociationFailedDeviceDeepSleepMode";
        public final static String ASSOCIATION_TECHNICAL_ISSUE = "AssociationTechnicalIssue";
        /**
         * ASSET_SERIAL_NUMBER ("AssetSerialNumber") and ASSET_SERIAL ("AssetSerial") are separate
         * keys, with defaults "Asset Serial Number" and "Asset Serial#". VH_ASSET_SERIAL gives a
         * third wording, "Asset Serial".
         */
        public final static String ASSET_SERIAL_NUMBER = "AssetSerialNumber";
        public final static String ASSET_SERIAL = "AssetSerial";
        public final static String ASSET_EXISTS = "AssetExists";
        public final static String ASSET_NOT_FOUND = "AssetNotFound";
        public final static String ASSET_BARCODE_SCAN = "AssetBarcodeScan";
        /**
         * Code must use the constant as spelled, ASSET_EQUIPEMENT_NUMBER. Its key literal reads
         * "AssetEquipmentNumber" and its V default "Asset Equipment Number".
         */
        public final static String ASSET_EQUIPEMENT_NUMBER = "AssetEquipmentNumber";
        public final static String ASSIGNED = "Assigned";
        public final static String ASSOCIATION_TYPE = "AssociationType";
        public final static String BACK = "Back";
        public final static String BACK_KEY_DISABLED = "BackKeyDisabled";
        public final static String BAD_CLOUD_RESPONSE = "BadCloudResponse";
        public final static String BARCODE_NOT_SCANNED = "BarcodeNotScanned";
        public final static String BARCODE_QR_MESSAGE = "BarcodeQRMessage";
        public final static String BATTERY = "Battery";
        public final static String BATTERY_COUNT = "BatteryCount";
        public final static String BATTERY_DEAD_CONDITION = "BatteryDeadCondition";
        public final static String BATTERY_DIAGNOSTIC = "BatteryDiagnostic";
        public final static String BATTERY_LEVEL = "BatteryLevel";
        public final static String BATTERY_LEVEL_RESET = "BatteryLevelReset";
        public final static String BATTERY_MODE_TIMEOUT = "BatteryModeTimeout";
        public final static String BATTERY_POWERED_FUNCTIONALITY = "BatteryPoweredFunctionality";
        public final static String BATTERY_VOLTAGE = "BatteryVoltage";
        public final static String BATTERY_POWER_TASK_INTERVAL = "BatteryPowerTaskInterval";
        /**
         * Acronyms are joined without changing their case, giving "BLERSSI" and "BLERSSIRange".
         * The V defaults put the space back, as "BLE RSSI" and "BLE RSSI Range".
         */
        public final static String BLE_RSSI = "BLERSSI";
        public final static String BLE_RSSI_RANGE = "BLERSSIRange";
        public final static String BLUETOOTH_CONNECT = "BluetoothConnect";
        public final static String BLUETOOTH_SCAN = "BluetoothScan";
        public final static String BOOT_CODE_FINISH = "BootCodeFinish";
        public final static String BRIGHTNESS = "Brightness";
        public final static String BROADCAST_TX_POWER = "BroadcastTxPower";
        public final static String BT_SN_BARCODE_MESSAGE = "BTSNBarcodeMessage";
        /**
         * The key literal ends in a period ("BTSNNotScan."), and the period is part of the key.
         * CLOCK_OUT_TIME_GREATER_THAN_CLOCK_IN_TIME, DEVICE_NOT_FOUND_IN_SCANNING and
         * SMART_DEVICE_TYPE_NOT_AVAILABLE below also end their key literals with a period.
         */
        public final static String BT_SN_NOT_SCAN = "BTSNNotScan.";
        public final static String CABINET_POSITION = "CabinetPosition";
        public final static String CABINET_TYPE = "CabinetType";
        public final static String CALIBRATE_DEVICE = "CalibrateDevice";
        public final static String CALIBRATE_DEVICE_MESSAGE = "CalibrateDeviceMessage";
        public final static String CALIBRATE_ROW = "CalibrateRow";
        public final static String CALIBRATE_GYRO = "CalibrateGyro";
        public final static String CALIBRATION_PROCESS_IS_IN_PROGRESS = "CalibrationProcessIsInProgress";
        public final static String CAMERA = "Camera";
        public final static String CAMERA_CLOCK = "CameraClock";
        public final static String CAMERA_QUALITY = "CameraQuality";
        public final static String CAN_NOT_FIND_THE_TARGET_AP = "CanNotFindTheTargetAP";
        public final static String CAMERA_SETTINGS = "CameraSettings";
        public final static String CAM_SEQUENCE = "CamSequence";
        /**
         * The key is all upper case, "CANCEL", while the V default is "Cancel". CLOSE, FAIL, OPEN,
         * RETRY and SUBMIT follow the same split, so the case of a key says nothing about the case
         * of the text shown.
         */
        public final static String CANCEL = "CANCEL";
        public final static String CANCEL_ASSOCIATION = "CancelAssociation";
        public final static String CELL_ID_DATA = "CellIDData";
        public final static String CELLULAR_RSRP = "CellularRSRP";
        public final static String CELLULAR_RSRQ = "CellularRSRQ";
        public final static String CELLULAR_RSSI = "CellularRSSI";
        public final static String CELLULAR_SINR = "CellularSINR";
        public final static String CDLY = "Cdly";
        public final static String CHANGE_BEACON_SETTINGS = "ChangeBeaconSettings";
        public final static String CHANGE_LANGUAGE = "ChangeLanguage";
        /**
         * The constant name is singular, but its key literal is plural: "CheckingFirmwareFiles".
         */
        public final static String CHECKING_FIRMWARE_FILE = "CheckingFirmwareFiles";
        public final static String CHECK_INTERNET = "CheckInternet";
        public final static String CHOOSE_SLOT_TO_RESET = "ChooseSlotToReset";
        public final static String CITY = "City";
        public final static String CLEAR = "Clear";
        /**
         * Keys "CLOCKIN" and, two lines down, "CLOCKOUT" are upper case with no space. V shows
         * them as "CLOCK IN" and "CLOCK OUT".
         */
        public final static String CLOCK_IN = "CLOCKIN";
        /**
         * This key has no trailing period, while the matching
         * CLOCK_OUT_TIME_GREATER_THAN_CLOCK_IN_TIME key two lines down ends with one. Their V
         * texts state the same ordering rule between the two times, each from its own side.
         */
        public final static String CLOCK_IN_TIME_LESS_THAN_CLOCK_OUT_TIME = "ClockInTimeLessThanClockOutTime";
        public final static String CLOCK_OUT = "CLOCKOUT";
        public final static String CLOCK_OUT_TIME_GREATER_THAN_CLOCK_IN_TIME = "ClockOutTimeGreaterThanClockInTime.";
        public final static String CLOSE = "CLOSE";
        public final static String COMMAND_DATA = "CommandData";
        public final static String COMMAND_EXECUTION = "CommandExecution";
        public final static String COMPRESSOR = "Compressor";
        public final static String COMPRESSOR_CYCLE = "CompressorCycle";
        public final static String COMPRESSOR_DELAY_TIME_MIN = "CompressorDelayTimeMin";
        public final static String COMPRESSOR_OFF = "CompressorOff";
        public final static String CONDENSER_FAN = "CondenserFan";
        public final static String CONDENSER_TEMPERATURE = "CondenserTemperature";
        public final static String CONFIG = "Config";
        public final static String CONFIGURATION = "Configuration";
        public final static String CONFIRMATION = "Confirmation";
        public final static String CONNECTED = "Connected";
        public final static String CONNECTING = "Connecting";
        public final static String CONNECT_DEVICE_FIRST = "ConnectDeviceFirst";
        public final static String CONNECTION_FAIL_KEEP_NEAR_TO_COOLER = "ConnectionFailKeepNearToCooler";
        public final static String CONTINUE = "Continue";
        public final static String CONTINUOUS = "Continuous";
        public final static String CONTRAST = "Contrast";
        public final static String CONTROL_DIFFERENTIAL_C = "ControlDifferentialC";
        public final static String COOLERS = "Coolers";
        /**
         * COOLER_NOT_FOUND, COOLER_ASSOCIATED and COOLER_ASSOCIATION_REMOVED have V defaults with
         * a %S placeholder. Whoever shows them has to supply the cooler value through formatting,
         * or the raw "%S" appears in the text.
         */
        public final static String COOLER_NOT_FOUND = "CoolerNotFound";
        public final static String COOLER_ASSOCIATED = "CoolerAssociated";
        /**
         * The key literal says "Deleted" ("CoolerAssociationDeleted") where the constant name says
         * REMOVED. The V default also uses "deleted".
         */
        public final static String COOLER_ASSOCIATION_REMOVED = "CoolerAssociationDeleted";
        public final static String COOLER_ID = "CoolerId";
        public final static String COOLER_ID_MISSING = "CoolerIdMissing";
        public final static String COOLER_TEMPERATURE = "CoolerTemperature";
        public final static String COOLER_VOLTAGE = "CoolerVoltage";
        public final static String COOLER_INFORMATION = "CoolerInformation";
        public final static String CORRECT_USERNAME_PASSWORD = "CorrectUserNamePassword";
        public final static String COUNT = "Count";
        public final static String CREATE_ASSET = "CreateAsset";
        public final static String CREATE_OUTLET = "CreateOutlet";
        public final static String CONNECTING_CLOUD = "ConnectingCloud";
        public final static String CLOUD_RESPONSE_TIMEOUT = "CloudResponseTimeout";
        public final static String CURRENT_EVENT_INDEX = "CurrentEventIndex";
        /**
         * The cloud request and response keys are spread through this group rather than kept
         * together. Each has a V default that spells the key out in words, e.g.
         * "CloudRegisterRequest" shows as "Cloud Register Request".
         */
        public final static String CLOUD_REGISTER_REQUEST = "CloudRegisterRequest";
        public final static String CURRENT_FILTER = "CurrentFilter";
        public final static String CLOUD_PING_DATA_REQUEST = "CloudPingDataRequest";
        public final static String CLOUD_IMAGE_DATA_REQUEST = "CloudImageDataRequest";
        public final static String CLOUD_EVENT_DATA_REQUEST = "CloudEventDataRequest";
        public final static String CURRENT_ROOM_TEMPERATURE = "CurrentRoomTemperature";
        public final static String CURRENT_DOOR_OPEN = "CurrentDoorOpen";
        public final static String CURRENT_TIME = "CurrentTime";
        public final static String CLOUD_EXTENDED_PING_DATA_REQUEST = "CloudExtendedPingDataRequest";
        public final static String CLOUD_DFU_DATA_REQUEST = "CloudDFUDataRequest";
        public final static String CLOUD_WHITELIST_DATA_REQUEST = "CloudWhitelistDataRequest";
        public final static String CLOUD_SD_VERSION_INFO_REQUEST = "CloudSDVersionInfoRequest";
        public final static String CLOUD_REMOTE_COMMAND_REQUEST = "CloudRemoteCommandRequest";
        public final static String CLOUD_REMOTE_COMMAND_RESPONSE = "CloudRemoteCommandResponse";
        public final static String CLOUD_CELL_WIFI_LOCATION_INFO_REQUEST = "CloudCellWifiLocationInfoRequest";
        public final static String CYCLING = "Cycling";

        public final static String DATA_DOWNLOADING = "DataDownloading";
        public final static String DATA_EXIST = "DataExist";
        public final static String DEACTIVATED = "Deactivated";
        public final static String DEEP_SLEEP = "DeepSleep";
        public final static String DEFROST = "Defrost";
        public final static String DEFROSTING_CYCLE_TIME_HOUR = "DefrostingCycleTimeHour";
        public final static String DEFROST_LASTING_TIME_MIN = "DefrostLastingTimeMin";
        public final static String DEFROST_MODE = "DefrostMode";
        public final static String DELETE = "Delete";
        public final static String DELETE_ALL_IMAGES = "DeleteAllImages";
        public final static String DELETE_IMAGE = "DeleteImage";
        public final static String DETAIL = "Detail";
        public final static String DEVICE_ADDRESS = "DeviceAddress";
        public final static String DEVICE_ALREADY_HAVE_UPDATED_STM = "DeviceAlreadyHaveUpdatedSTM";
        /**
         * Four configuration-failure keys: the plain one and three variants. The variants' V
         * defaults add a second line after \n naming what to check: the door being closed, the
         * device not being in deep sleep, or simply trying again.
         */
        public final static String DEVICE_CONFIGURATION_FAILED = "DeviceConfigurationFailed";
        public final static String DEVICE_CONFIGURATION_FAILED_DOOR_CLOSED = "DeviceConfigurationFailedDoorClosed";
        public final static String DEVICE_CONFIGURATION_FAILED_DOOR_CLOSED_OPEN = "DeviceConfigurationFailedDoorClosedOpen";
        public final static String DEVICE_CONFIGURATION_FAILED_TRY_AGAIN = "DeviceConfigurationFailedTryAgain";
        public final static String DEVICE_CONFIGURATION_NOT_AVAILABLE = "DeviceConfigurationNotAvailable";
        public final static String DEVICE_DATA = "DeviceData";
        public final static String DEVICE_DISCONNECTED = "DeviceDisconnected";
        public final static String DEVICE_FIRMWARE_UPGRADE = "DeviceFirmwareUpgrade";
        public final static String DEVICE_ID = "DeviceId";
        public final static String DEVICE_EUI = "DeviceEUI";
        /**
         * DEVICE_IS_NOT_AVAILABLE, DEVICE_IS_NOT_CONNECTED and DEVICE_NOT_CONNECTED are three
         * separate keys with near-identical meaning. V gives "Device is not available.", "Device
         * is not connected !" and "Device Not Connected", so each caller gets the exact wording of
         * the constant it names.
         */
        public final static String DEVICE_IS_NOT_AVAILABLE = "DeviceIsNotAvailable";
        public final static String DEVICE_IS_NOT_CONNECTED = "DeviceIsNotConnected";
        public final static String DEVICE_NOT_AVAILABLE_FOR_ASSOCIATION = "DeviceNotAvailableForAssociation";
        public final static String DEVICE_NOT_CONNECTED = "DeviceNotConnected";
        public final static String DEVICE_NOT_FOUND = "DeviceNotFound";
        /**
         * Another key whose literal ends with a period: "DeviceNotFoundInScanning.".
         */
        public final static String DEVICE_NOT_FOUND_IN_SCANNING = "DeviceNotFoundInScanning.";
        public final static String DEVICE_POWERED_CYCLE = "DevicePoweredCycle";
        public final static String DEVICE_STATUS_CONNECTED = "DeviceStatusConnected";
        public final static String DEVICE_STATUS_DISCONNECTED = "DeviceStatusDisconnected";
        public final static String DEVICE_TYPE = "DeviceType";
        /**
         * The key literal adds the word "Device" ("DFUDeviceConnected"), which the constant name
         * leaves out.
         */
        public final static String DFU_CONNECTED = "DFUDeviceConnected";
        public final static String DFU_CONNECTING = "DFUConnecting";
        public final static String DFU_DISCONNECTING = "DFUDisconnecting";
        public final static String DFU_FILE_MISSING = "DFUFileMissing";
        public final static String DFU_PROCESS_SUCCESS = "DFUProcessSuccess";
        public final static String DFU_STARTING = "DFUStarting";
        public final static String DFU_SUCCESSFUL = "DFUSuccessful";
        /**
         * The V default for this key holds two %d placeholders, one for the part being uploaded
         * and one for the total number of parts.
         */
        public final static String DFU_UPLOADING_PART = "DFUUploadingPart";
        public final static String DFU_VALIDATING = "DFUValidating";
        public final static String DIAGNOSTIC = "Diagnostic";
        public final static String DIAGNOSTIC_EVENT_INTERVAL = "DiagnosticEventInterval";
        public final static String DIAGNOSTIC_PARAMETER = "DiagnosticParameter";
        public final static String DISABLE = "Disable";
        public final static String DISABLED = "Disabled";
        public final static String DISABLE_DEEP_SLEEP = "DisableDeepSleep";
        /**
         * Unlike most keys, this literal contains spaces, "Disable Energy Saving", and it is
         * identical to its V default text.
         */
        public final static String DISABLE_ENERGY_SAVING = "Disable Energy Saving";
        public final static String DISABLE_IMAGE_THREE_TIME = "DisableImageThreeTime";
        public final static String DISABLE_IMAGE_TWO_TIME = "DisableImageTwoTime";
        /**
         * The LOGGING constants map to "Debugging" keys. DISABLE_LOGGING is "DisableDebugging" and
         * ENABLE_LOGGING below is "EnableDebugging", matching the V defaults "Disable Debugging"
         * and "Enable Debugging".
         */
        public final static String DISABLE_LOGGING = "DisableDebugging";
        public final static String DISABLE_TELEMETRY_DATA = "DisableTelemetryData";
        public final static String DISCONNECTED = "Disconnected";
        public final static String DISTANCE = "Distance";
        public final static String DISTANCE_CALIBRATION = "DistanceCalibration";
        public final static String DISTANCE_MM = "DistanceMM";
        public final static String DONE = "Done";
        public final static String DOOR = "Door";
        public final static String DOOR_CLOSED_PRECISE_DOOR_CALIBRATION = "DoorClosedPreciseDoorCalibration";
        public final static String DOOR_CLOSE_TEMP = "DoorCloseTemp";
        public final static String DOOR_OPEN_TEMP = "DoorOpenTemp";
        public final static String DOOR_CLOSE_ANGLE2 = "DoorCloseAngle2";
        public final static String DOOR_OPEN_ANGLE1 = "DoorOpenAngle1";
        public final static String DOOR_EVENT = "DoorEvent";
        public final static String DOOR_MESSAGE = "DoorMessage";
        public final static String DOOR_NO = "DoorNo";
        public final static String DOOR_TIMEOUT = "DoorTimeout";
        public final static String DOOR_TITLE = "DoorTitle";
        /**
         * The key inserts "Status", giving "DoorStatusUpdatedSuccessfully", a word the constant
         * name omits.
         */
        public final static String DOOR_UPDATED_SUCCESSFULLY = "DoorStatusUpdatedSuccessfully";
        public final static String DOUBLE_DOOR = "DoubleDoor";
        public final static String DOWNLOAD = "Download";
        public final static String DOWNLOAD_IMAGE = "DownloadImage";
        public final static String DRIPPING_TIME_MIN = "DrippingTimeMin";
        public final static String DURATION = "Duration";
        public final static String DO_NOT_CLOSE_DFU_IN_PROGRESS = "DoNotCloseDFUInProgress";
        public final static String DO_YOU_WANT_TO_LOGOUT = "DoYouWantToLogout";

        public final static String EFFECT = "Effect";
        public final static String EDDYSTONE = "Eddystone";
        public final static String EDDYSTONE_CONFIGURATION = "EddystoneConfiguration";
        public final static String EDDYSTONE_UID_CONFIGURATION = "EddystoneUIDConfiguration";
        public final static String EDDYSTONE_URL_CONFIGURATION = "EddystoneURLConfiguration";
        public final static String EDDYSTONE_TLM_CONFIGURATION = "EddystoneTLMConfiguration";
        public final static String EDDYSTONE_UID_NAMESPACE = "EddystoneUIDNamespace";
        public final static String EDDYSTONE_UID_INSTANCE = "EddystoneUIDInstance";
        public final static String EDDYSTONE_URL = "EddystoneURL";
        /**
         * The key is "EmailAddressHint", though V's default is just "Email Address". PASSWORD_HINT
         * and USERNAME_HINT likewise have defaults with no hint wording, "Password" and
         * "Username".
         */
        public final static String EMAILADDRESS_HINT = "EmailAddressHint";
        public final static String ENABLED = "Enabled";
        public final static String ENABLE_AUTO_ZOOM = "EnableAutoZoom";
        public final static String ENABLE_DEEP_SLEEP = "EnableDeepSleep";
        public final static String ENABLE_EDDYSTONE_BEACON_TLM = "EnableEddystoneBeaconTLM";
        public final static String ENABLE_EDDYSTONE_BEACON_UID = "EnableEddystoneBeaconUID";
        public final static String ENABLE_EDDYSTONE_BEACON_URL = "EnableEddystoneBeaconURL";
        /**
         * The key keeps a lower-case "i" in "EnableiBeacon", whereas IBEACON is "IBeacon" and
         * IBEACON_CONFIGURATION is "IbeaconConfiguration". The three capitalisations are three
         * different literals.
         */
        public final static String ENABLE_IBEACON = "EnableiBeacon";
        public final static String ENABLE_LOGGING = "EnableDebugging";
        public final static String ENABLE_LOG_INFO = "EnableLogInfo";
        public final static String ENABLE_NOTIFICATION = "EnableNotification";
        public final static String ENABLE_TELEMETRY_DATA = "EnableTelemetryData";
        public final static String END_TIME = "EndTime";
        public final static String ENERGY = "Energy";
        public final static String ENTER_BT_SN = "EnterBTSN";
        public final static String ENTER_CORRECT_INPUT = "EnterCorrectInput";
        public final static String ENTER_DEVICE_SERIAL = "EnterDeviceSerial";
        public final static String ENTER_OR_SCAN_ASSET_EQUIP_NO = "EnterOrScanAssetEquipNo";
        public final static String ENTER_OR_SCAN_ASSET_SR_NO = "EnterOrScanAssetSrNo";
        public final static String ENTER_SERIAL_NUMBER = "EnterSerialNumber";
        public final static String ENTER_USERNAME_PASSWORD = "EnterUsernamePassword";
        public final static String ENTER_USERNAME_OR_EMAIL = "EnterUserNameOREmail";
        public final static String ENTER_VALID_SERIAL_NUMBER = "EnterValidSerialNumber";
        public final static String ENTER_WIFI_PASSWORD = "EnterWiFiPassword";
        public final static String ENTER_WIFI_SSID = "EnterWiFiSSID";
        public final static String ENVIRONMENT = "Environment";
        public final static String ENVIRONMENT_INTERVAL = "EnvironmentInterval";
        /**
         * Short key "EnvIntMin" for the interval in minutes. HEARTBEAT_INTERVAL_IN_MINUTES
         * ("HBIntervalMin") is abbreviated the same way, whereas other *_IN_MINUTES keys, such as
         * GPRS_INTERVAL_IN_MINUTES, spell the words out.
         */
        public final static String ENVIRONMENT_INTERVAL_IN_MINUTES = "EnvIntMin";
        public final static String ENVIRONMENT_TEMPERATURE = "EnvironmentTemperature";
        public final static String EVENT_AVAILABLE = "EventAvailable";
        public final static String EVENT_CHANGE = "EVENTCHANGE";
        public final static String EVENT_CHUNK_SIZE = "EventChunkSize";
        public final static String EVENT_COUNT = "EventCount";
        public final static String EVENT_DATA = "EventData";
        public final static String EVENT_NOT_AVAILABLE = "EventNotAvailable";
        public final static String ERASE_ALL_EVENT_DATA = "EraseAllEventData";
        public final static String ERROR = "Error";
        public final static String ERROR_CODE = "ErrorCode";
        public final static String ERROR_EVENT = "ErrorEvent";
        public final static String ERROR_MESSAGE = "ErrorMessage";
        public final static String ERROR_UPGRADING_STM = "ErrorUpgradingSTM";
        public final static String ERROR_OCCURRED_IN_UPDATING_STM = "ErrorOccurredInUpdatingSTM";
        public final static String EVAPORATOR_FAN = "EvaporatorFan";
        public final static String EVAPORATOR_TEMPERATURE = "EvaporatorTemperature";
        public final static String EXCELLENT_HEALTH = "ExcellentHealth";
        public final static String EXIT = "Exit";
        public final static String ENERGY_METER = "EnergyMeter";
        public final static String ENERGY_SAVING_INTERVAL = "EnergySavingInterval";
        public final static String ENERGY_SAVING_POWER_TX = "EnergySavingPowerTx";
        public final static String ENERGY_POWER_SAVING_TIME = "EnergyPowerSavingTime";
        public final static String FACTORY_SETUP = "FactorySetup";
        public final static String FAN_MODE = "FanMode";
        public final static String FAN_STOP_TEMP_C = "FanStopTempC";
        /**
         * FAIL ("FAIL"), FAILED ("Failed") and FAILURE ("Failure") are three distinct keys, whose
         * V defaults are "Fail", "Failed" and "Failure".
         */
        public final static String FAIL = "FAIL";
        public final static String FAIR_HEALTH = "FairHealth";
        public final static String FAILED = "Failed";
        public final static String FAILURE = "Failure";
        public final static String FIND = "Find";
        public final static String FINISH = "Finish";
        public final static String FIRMWARE = "Firmware";
        /**
         * The key drops the "Is" of the constant name: "FirmwareVersionMissing".
         */
        public final static String FIRMWARE_VERSION_IS_MISSING = "FirmwareVersionMissing";
        public final static String FIXED_FFA_PARAMETER_SUCCESS = "FixedFFAParameterSuccess";
        public final static String FIX_FAULTY_DEVICES = "FixFaultyDevices";
        public final static String FIX_FFA = "FixFFA";
        public final static String FORCIBLE_REFRIGERATION_TEMP_C = "ForcibleRefrigerationTempC";
        public final static String FROM = "From";
        public final static String FROZEN = "Frozen";
        public final static String FULL_LIGHT = "FullLight";
        public final static String FW_VERSION = "FWVersion";
        /**
         * The key drops "To" and reads "FailedUpdateFirmware". FAIL_TO_UPDATE_DOOR_STATUS below
         * likewise becomes "FailUpdateDoorStatus".
         */
        public final static String FAILED_TO_UPDATE_FIRMWARE = "FailedUpdateFirmware";
        public final static String FAIL_IN_DATA_GPRS_DATA_SEND = "FailInDataGPRSDataSend";
        public final static String FAIL_IN_GETTING_LOCAL_IP = "FailInGettingLocalIP";
        public final static String FAIL_IN_GPRS_COMMUNICATION = "FailInGPRSCommunication";
        public final static String FAIL_IN_NETWORK_REGISTRATION = "FailInNetworkRegistration";
        public final static String FAIL_IN_URL_CONNECTION = "FailInURLConnection";
        public final static String FAIL_TO_GET_PASSWORD = "FailToGetPassword";
        public final static String FAIL_TO_GET_SSID = "FailToGetSSID";
        public final static String FAIL_TO_UPDATE_DOOR_STATUS = "FailUpdateDoorStatus";
        public final static String FORGOT_PASSWORD = "ForgotPassword";
        public final static String FREQUENCY = "Frequency";
        public final static String FETCHING_ERROR = "FetchingError";
        public final static String FETCH_DATA_RECORD_COUNT = "FetchDataRecordCount";

        public final static String GAIN = "Gain";

        public final static String GETTING_LOCAL_IP = "GettingLocalIP";
        public final static String GET_ALL_ENERGY_METER_PARAMETER = "GetAllEnergyMeterParameter";
        public final static String GPRS_STATUS = "GPRSStatus";
        /**
         * This key is the display sentence itself, spaces and hyphen included, and equals its V
         * default. The matching NETWORK_BASE_LOCATION_LOW_ACCURACY key uses the camel-case form
         * "NetworkBaseLocationLowAccuracy" instead, so the two location keys follow different
         * forms.
         */
        public final static String GPS_BASE_LOCATION_HIGH_ACCURACY = "GPS Base Location - High Accuracy";
        public final static String GPS_EVENT = "GPSEvent";
        /**
         * "GPSOFF" is written in upper case with no space. Its V default is "GPS OFF".
         */
        public final static String GPS_OFF = "GPSOFF";
        public final static String GET_APN = "GetAPN";
        public final static String GET_BATTERY_TASK_INTERVAL = "GetBatteryTaskInterval";
        public final static String GET_CURRENT_STOCK_DATA = "GetCurrentStockData";
        public final static String GET_DFU_INFO_FROM_CLOUD = "GetDFUInfoFromCloud";
        public final static String GET_DIFFERENT_EVENT_INDEX = "GetDifferentEventIndex";
        public final static String GET_DIFFERENT_HUB_EVENT_INDEX = "GetDifferentHubEventIndex";
        public final static String GET_DISTANCE = "GetDistance";
        public final static String GET_IMAGE_INDEX = "GetImageIndex";
        public final static String GET_INSTANT_TEMP = "GetInstantTemp";
        public final static String GET_MAINS_TASK_INTERVAL = "GetMainsTaskInterval";
        /**
         * GET_OLDEST_N_EVENTS ("GetOldestNEvents") and GET_OLDEST_N_EVENT ("GetOldestNEvent")
         * differ only by the final "s". Their V defaults are "Get oldest n events" and "Get Oldest
         * n Event".
         */
        public final static String GET_OLDEST_N_EVENTS = "GetOldestNEvents";
        public final static String GET_OLDEST_N_EVENT = "GetOldestNEvent";
        public final static String GET_SH_APN = "GetSHAPN";
        public final static String GET_SH_PASSWORD = "GetSHPassword";
        public final static String GET_SH_URL = "GetSHURL";
        public final static String GET_SH_USERNAME = "GetSHUsername";
        public final static String GET_URL = "GetURL";
        public final static String GET_WIFI_PASSWORD = "GetWiFiPassword";
        public final static String GET_WIFI_SSID = "GetWiFiSSID";
        public final static String GLOBAL_TX_POWER = "GlobalTxPower";
        public final static String GLOBAL_TX_POWER_POWER_SAVING = "GlobalTxPowerPowerSaving";
        public final static String GOOD_HEALTH = "GoodHealth";
        public final static String GPRS = "GPRS";
        public final static String GPRS_BIT_ERROR = "GPRSBITError";
        public final static String GPRS_INTERVAL = "GPRSInterval";
        public final static String GPRS_INTERVAL_IN_MINUTES = "GPRSIntervalInMinutes";
        public final static String GPRS_RSSI = "GPRSRSSI";
        public final static String GPRS_UPLOAD_TIME = "GPRSUploadTime";
        public final static String GPS_INTERVAL = "GPSInterval";
        public final static String GPS_WITHOUT_MOTION_INTERVAL = "GPSWithoutMotionInterval";
        public final static String GPS_WITH_MOTION_INTERVAL = "GPSWithMotionInterval";
        public final static String GUIDE_WIDTH_AND_LENGTH_UPDATED = "GuideWidthLengthUpdated";
        public final static String GYROSCOPE_CALIBRATED = "GyroscopeCalibrated";
        public final static String GATEWAY_DEVICE_NOT_SUPPORTED = "GatewayDeviceNotSupported";

        public final static String HARDWARE_REVISION = "HardwareRevision";
        public final static String HEALTH = "Health";
        public final static String HEALTH_EVENT = "HealthEvent";
        public final static String HEALTH_INTERVAL = "HealthInterval";
        public final static String HEARTBEAT_INTERVAL = "HeartbeatInterval";
        /**
         * Abbreviated key "HBIntervalMin" for the heartbeat interval in minutes.
         * HEARTBEAT_INTERVAL above is the spelled-out "HeartbeatInterval" and is a different key.
         */
        public final static String HEARTBEAT_INTERVAL_IN_MINUTES = "HBIntervalMin";
        public final static String HEATER = "Heater";
        public final static String HOME = "Home";
        public final static String HARDWARE_VERSION = "HardwareVersion";
        public final static String HIGH_TEMP_ALARM_C = "HighTempAlarmC";
        public final static String HUB_EVENT_DATA = "HubEventData";
        public final static String HUB_IMAGE_DATA = "HubImageData";
        public final static String HUB_MAC = "HubMAC";
        public final static String HUMIDITY = "Humidity";
        public final static String HUMIDITY_OUT_OF_THRESHOLD = "HumidityOutOfThreshold";
        public final static String HUMIDITY_UPPER_LIMIT = "HumidityUpperLimit";
        public final static String HW_MAJOR = "HWMajor";
        public final static String HW_MINOR = "HWMinor";
        /**
         * These keys sit in the H group though their names start with G or S. Their position in
         * the class has no effect, since constants are reached by name.
         */
        public final static String GET_POWER_STATUS_OF_SH = "GetPowerStatusOfSH";
        public final static String GET_HUB_MAC_SERIAL_REGISTRATION = "GetHubMacSerialRegistration";
        public final static String GET_PROG_PARAMETERS = "GetProgParameters";
        public final static String STATUS_OF_GPS_OR_WIFI = "StatusOfGPSOrWIFI";
        public final static String GET_SD_VER_INFO_DATA = "GetSDVerInfoData";

        /**
         * "IBeacon" and "IbeaconConfiguration" capitalise the same word differently, and V copies
         * each form into its default ("IBeacon", "Ibeacon Configuration").
         */
        public final static String IBEACON = "IBeacon";
        public final static String IBEACON_CONFIGURATION = "IbeaconConfiguration";
        public final static String ID = "Id";
        public final static String IMAGE = "Image";
        public final static String IMAGE_CALIBRATION = "ImageCalibration";
        public final static String IMAGE_CAPTURE_COUNT = "ImageCaptureCount";
        public final static String IMAGE_CAPTURE_ENABLE_OPTION = "ImageCaptureEnableOption";
        public final static String IMAGE_CAPTURE_ENABLE_TIME_1 = "ImageCaptureEnableTime1";
        public final static String IMAGE_CAPTURE_ENABLE_TIME_2 = "ImageCaptureEnableTime2";
        public final static String IMAGE_CAPTURE_ENABLE_TIME_3 = "ImageCaptureEnableTime3";
        public final static String IMAGE_CAPTURE_INTERVAL = "ImageCaptureInterval";
        public final static String IMAGE_CAPTURE_MODE = "ImageCaptureMode";
        public final static String IMAGE_CAPTURE_PER_SLOT = "ImageCapturePerSlot";
        public final static String IMAGE_CAPTURE_TIME_SLOT = "ImageCaptureTimeSlot";
        public final static String IMAGE_CAPTURE_TIME_SLOT_1 = "ImageCaptureTimeSlot1";
        public final static String IMAGE_CAPTURE_TIME_SLOT_2 = "ImageCaptureTimeSlot2";
        public final static String IMAGE_CAPTURE_TIME_SLOT_3 = "ImageCaptureTimeSlot3";
        public final static String IMAGE_COUNT = "ImageCount";
        public final static String IMAGE_ENABLE_OPTION = "ImageEnableOption";
        public final static String IMAGE_END_TIME = "ImageEndTime";
        public final static String IMAGE_EVENT = "ImageEvent";
        public final static String IMAGE_FILE_TABLE = "ImageFileTable";
        public final static String IMAGE_NOT_AVAILABLE = "ImageNotAvailable";
        public final static String IMAGE_OPTION = "ImageOption";
        public final static String IMAGE_ROTATION_ANGLE = "ImageRotationAngle";
        /**
         * The key drops the "Is" of the constant name: "ImageSequenceNumberNotValid".
         */
        public final static String IMAGE_SEQUENCE_NUMBER_IS_NOT_VALID = "ImageSequenceNumberNotValid";
        public final static String IMAGE_SETTINGS = "ImageSettings";
        public final static String IMAGE_START_TIME = "ImageStartTime";
        public final static String INFO = "Info";
        /**
         * The key and its V default are both "INSTALL". INSTALLATION and INSTALLATION_DONE are
         * separate keys in mixed case.
         */
        public final static String INSTALL = "INSTALL";
        public final static String INSTALLATION = "Installation";
        public final static String INSTALLATION_DONE = "InstallationDone";
        public final static String INSTANT_CURRENT = "InstantCurrent";
        public final static String INTERNET_NOT_AVAILABLE = "InternetNotAvailable";
        public final static String INTERVAL = "Interval";
        public final static String INSTANCE = "Instance";
        public final static String INFOBDPAGE_SUCCESSFULLY_DOWNLOADEDPAGE = "InfoBDPageSuccessfullyDownloadedPage";
        public final static String ISSUE_OCCUR_WHILE_LOGIN = "IssueOccurWhileLogin";
        public final static String ISSUE_OCCUR_WHILE_FETCH_SMARTDEVICETYPE = "IssueOccurWhileFetchSmartDeviceType";
        public final static String ISSUE_OCCUR_WHILE_FETCH_WHITELISTDEVICES = "IssueOccurWhileFetchWhiteListDevices";
        public final static String ISSUE_OCCUR_WHILE_FETCH_UNASSIGNEDDEVICES = "IssueOccurWhileFetchUnassignedDevices";
        public final static String ISSUE_RETRIEVING_WHITELISTDEVICES = "IssueRetrievingWhiteListDevices";
        /**
         * Upload-failure keys, several of them naming a device family. Their V defaults share the
         * pattern "An issue occurred while uploading ... data." with the family or data kind
         * placed in the middle.
         */
        public final static String ISSUE_UPLOADING_BRIVOTEC_DEVICE_DATA = "IssueUploadingBrivotecDeviceData";
        public final static String ISSUE_UPLOADING_DEVICE_DATA = "IssueUploadingDeviceData";
        public final static String ISSUE_UPLOADING_DEVICE_IMAGE_DATA = "IssueUploadingDeviceImageData";
        public final static String ISSUE_UPLOADING_ELSTAT_DEVICE_DATA = "IssueUploadingElstatDeviceData";
        public final static String ISSUE_UPLOADING_NEXO_DEVICE_DATA = "IssueUploadingNexoDeviceData";
        public final static String ISSUE_UPLOADING_PING_DATA = "IssueUploadingPingData";
        public final static String ISSUE_UPLOADING_REMOTE_COMMAND_DATA = "IssueUploadingRemoteCommandData";
        public final static String ISSUE_UPLOADING_THINCBEACON_DEVICE_DATA = "IssueUploadingThincBeaconDeviceData";
        public final static String ISSUE_UPLOADING_WELLINGTON_DEVICE_DATA = "IssueUploadingWellingtonDeviceData";
        public final static String IN_DAY = "InDay";
        /**
         * Key with a space, "In Minutes", equal to its V default. IN_DAY above is the camel-case
         * "InDay", with default "In Day(s)".
         */
        public final static String IN_MINUTES = "In Minutes";

        public final static String IS_ASSOCIATED_DEVICE = "IsAssociatedDevice";
        public final static String IS_DEASSOCIATED_DEVICE = "IsDeassociatedDevice";
        public final static String IS_FRESH_DEVICE = "IsFreshDevice";

        public final static String LAST_COMMUNICATION_ACTIVITY = "LastCommunicationActivity";
        public final static String LAST_ERROR_OCCUR_TIME = "LastErrorOccurTime";
        public final static String LAST_GPRS_ACTIVITY = "LastGPRSActivity";
        public final static String LATITUDE = "Latitude";
        public final static String LIGHT = "Light";
        public final static String LIGHT_MODE = "LightMode";
        public final static String LIGHT_OUT_OF_THRESHOLD = "LightOutOfThreshold";
        public final static String LINEAR_MOTION = "LinearMotion";
        public final static String LOAD_DEFAULTS = "LoadDefaults";
        public final static String LOCATION = "Location";
        public final static String LOGIN = "Login";
        public final static String LOW_LIGHT = "LowLight";
        public final static String LOW_TEMP_ALARM_C = "LowTempAlarmC";
        public final static String LONGITUDE = "Longitude";
        public final static String LAST_WIFI_ACTIVITY = "LastWiFiActivity";
        public final static String LAST_READ_EVENT_INDEX = "LastReadEventIndex";
        public final static String LOGOUT = "Logout";
        public final static String LOGIN_SUCCESSFUL = "LoginSuccessful";
        public final static String LOGOUT_TITLE = "LogoutTitle";

        public final static String MAC = "MAC";
        public final static String MAC_ADDRESS = "MacAddress";
        /**
         * Only the message is held here. The V text states a 12-character rule for a MAC address,
         * such as twelve hex digits written with no separators, and MAC_ADDRESS_HEX_ONLY gives the
         * matching field label.
         */
        public final static String MAC_ADDRESS_12_LENGTH = "MacAddress12Length";
        public final static String MAC_ADDRESS_HEX_ONLY = "MacAddressHexOnly";
        public final static String MAIN_POWER_TASK_INTERVAL = "MainPowerTaskInterval";
        public final static String MAINS = "Mains";
        public final static String MAJOR = "Major";
        public final static String MANAGEMENT = "Management";
        public final static String MAX = "Max";
        public final static String MAX_VALUE = "MaxValue";
        public final static String MILLISECONDS = "Milliseconds";
        public final static String MIN_VALUE = "MinValue";
        public final static String MODEL = "Model";
        public final static String MOTION = "Motion";
        public final static String MIN = "Min";
        public final static String MINOR = "Minor";
        public final static String MULTI_FIX = "MultiFix";
        public final static String MULTIPLE = "Multiple";
        public final static String MEDIUM_LIGHT = "MediumLight";
        public final static String MODULE_ACTIVITY = "ModuleActivity";
        public final static String MOVEMENT_G = "MovementG";
        public final static String MOVEMENT_TIME = "MovementTime";
        public final static String MOVEMENT_G_UPPER_LIMIT = "MovementGUpperLimit";
        public final static String MOVEMENT_TIME_UPPER_LIMIT = "MovementTimeUpperLimit";
        public final static String MUST_UPLOAD_PENDING_DATA = "MustUploadPendingData";
        public final static String MOVEMENT_THRESHOLD_TIME = "MovementThresholdTime";
        public final static String MOVEMENT_THRESHOLD_G_VALUE = "MovementThresholdGValue";
        public final static String MOTION_TIME = "MotionTime";
        public final static String MODULE_TYPE = "ModuleType";
        public final static String MOTION_STOP_INTERVAL = "MotionStopInterval";
        public final static String MODEM_INITIALIZE = "ModemInitialize";
        public final static String MAG_CALIBRATION_STATUS = "MagCalibrationStatus";
        public final static String MAGNET_X = "MagnetX";
        public final static String MAGNET_Y = "MagnetY";
        public final static String MAGNET_Z = "MagnetZ";
        public final static String MORE = "More";
        public final static String MULTIFIX_UPLOAD_PENDING = "MultifixUploadPending";
        public final static String MULTIFIX_UPLOADING = "MultifixUploading";
        public final static String MULTIFIX_UPLOAD_FAILED = "MultifixUploadFailed";
        public final static String MOTION_STOP_EVENT_INTERVAL = "MotionStopEventInterval";
        public final static String MAGNET_MOTION = "MagnetMotion";
        /**
         * The Msg keys are camel case with a leading "Msg". The exception is
         * MSG_LOCATION_PERMISSION_DENIED_OPEN_SETTING, whose literal starts with a lower-case
         * "msg".
         */
        public final static String MSG_OUTLET_NOT_FOUND_CREATE_NEW = "MsgOutletNotFoundCreateNew";
        public final static String MSG_OUTLET_CREATED_SUCCESSFULLY = "MsgOutletCreatedSuccessfully";
        public final static String MSG_ASSET_ALREADY_EXISTS = "MsgAssetAlreadyExists";
        public final static String MSG_ASSET_NOT_FOUND_CREATE_NEW = "MsgAssetNotFoundCreateNew";
        /**
         * The key literal is spelled "MsgAssetCreatedSuccessfuly", with a single "l". That
         * literal, not the constant name's spelling, is the key.
         */
        public final static String MSG_ASSET_CREATED_SUCCESSFULLY = "MsgAssetCreatedSuccessfuly";
        /**
         * The key says "Require" rather than the constant name's "REQUIRED":
         * "MsgLocationRequireForMap".
         */
        public final static String MSG_LOCATION_REQUIRED_FOR_MAP = "MsgLocationRequireForMap";
        public final static String MSG_LOCATION_PERMISSION_DENIED_OPEN_SETTING = "msgLocationPermissionDeniedOpenSetting";
        /**
         * TITLE_LOCATION_REQUIRED is placed among the Msg keys. Its V default, "Location
         * Permission Required", is a title for the location texts around it.
         */
        public final static String TITLE_LOCATION_REQUIRED = "TitleLocationRequired";
        public final static String MSG_SOMETHING_WENT_WRONG = "MsgSomethingWentWrong";

        /**
         * UPDATE sits apart from the other U entries further down. Its key is the upper-case
         * "UPDATE" and its default is "Update".
         */
        public final static String UPDATE = "UPDATE";

        public final static String NA = "NA";
        public final static String NAMESPACE = "NameSpace";
        public final static String NETWORK_BASE_LOCATION_LOW_ACCURACY = "NetworkBaseLocationLowAccuracy";
        public final static String NO_LIGHT = "NoLight";
        public final static String NO_CELLULAR_ACTIVITY = "NoCellularActivity";
        /**
         * The V default for this key contains a lower-case %s placeholder for the device name,
         * inserted without changing its case.
         */
        public final static String NO_CONFIGURATION_AVAILABLE_FOR_SMART_DEVICE = "NoConfigurationAvailableForSmartDevice";
        public final static String NO_COOLER_FOUND = "NoCoolerFound";
        public final static String NO_ACCESS_TO_CONNECT_TO_DEVICE = "NoAccessToConnectToDevice";
        /**
         * The key drops the second "To": "NoPermissionToConnectDevice". It is distinct from
         * NO_ACCESS_TO_CONNECT_TO_DEVICE above, whose default speaks of access rather than
         * permission.
         */
        public final static String NO_PERMISSION_TO_CONNECT_TO_DEVICE = "NoPermissionToConnectDevice";
        public final static String NO_COMMUNICATION_CONTROLLER = "NoCommunicationController";
        public final static String NO_MODIFY_DEVICE_NOT_EVENTS = "NoModifyDeviceNotEvents";

        public final static String NORDIC_MAJOR = "NordicMajor";
        public final static String NORDIC_MINOR = "NordicMinor";
        public final static String NETWORK_PRIORITY = "NetworkPriority";

        public final static String NEXT = "Next";
        public final static String NO_NETWORK = "NoNetwork";
        /**
         * The key is a full sentence ending with a period, and it matches its V default exactly.
         */
        public final static String NOT_SUPPORTED_DEVICE = "Not Supported for this device.";
        /**
         * NO, OK and YES keys are upper case ("NO", "OK", "YES"), while their V defaults are "No",
         * "Ok" and "Yes".
         */
        public final static String NO = "NO";
        public final static String NOT_VALID_BT_SN = "NotValidBTSN";
        public final static String NOTIFICATION = "Notification";
        public final static String NO_INTERNET_OFFLINE_ASSOCIATION = "NoInternetOfflineAssociation";
        public final static String NO_BATTERY_POWERED_FUNCTIONALITY = "NoBatteryPoweredFunctionality";
        public final static String NETWORK_ID = "NetworkID";
        public final static String NONE = "None";
        public final static String NORMAL = "Normal";
        public final static String NUMBER_OF_DAY = "NumberOfDay";
        public final static String NETWORK_SESSION_KEY = "NetworkSessionKey";
        public final static String NO_PIC = "NoPic";
        public final static String NO_RESPONSE_FROM_GPRS_MODULE = "NoResponseFromGPRSModule";
        public final static String NO_RESPONSE_FROM_WIFI_MODULE = "NoResponseFromWifiModule";
        public final static String NATURAL = "Natural";
        public final static String NO_OUTLET_FOUND = "NoOutletFound";

        public final static String OFF = "Off";
        public final static String OK = "OK";
        public final static String ON = "On";
        public final static String ON_CYCLING = "OnCycling";
        public final static String OPERATION_CHANGE_LOG = "OperationChangeLog";
        /**
         * Key "OR", whose default "-- OR --" carries dashes on both sides so it stands apart as a
         * separator between two choices.
         */
        public final static String OR = "OR";
        public final static String OTHER = "Other";
        public final static String OPEN = "OPEN";
        public final static String OUTLET_NAME = "OutletName";
        public final static String OUTLET_CODE = "OutletCode";
        public final static String OUTLET_NOT_FOUND = "OutletNotFound";
        public final static String PACKET_SENDING_INTERVAL = "PacketSendingInterval";
        public final static String PASSIVE="Passive";
        public final static String PASSWORD = "Password";
        public final static String PASSWORD_FAIL_UPDATE = "PasswordFailUpdate";
        public final static String PASSWORD_HINT = "PasswordHint";
        public final static String PING_CLEAR_TIME = "PingClearTime";
        public final static String PIR_COUNTS = "PIRCounts";
        public final static String PIR_DIAGNOSTIC = "PIRDiagnostic";
        public final static String PLEASE_WAIT = "PleaseWait";
        public final static String POWER = "Power";
        public final static String POWER_EVENT = "PowerEvent";
        public final static String POWER_FACTOR = "PowerFactor";
        public final static String POWER_MODE = "PowerMode";
        public final static String POWER_SAVING_INTERVAL = "PowerSavingInterval";
        public final static String POWER_STATUS = "PowerStatus";
        public final static String POOR_HEALTH = "PoorHealth";
        public final static String PREVIOUS = "Previous";
        public final static String PROB_1_TEMPERATURE = "Prob1Temperature";
        public final static String PROB_2_TEMPERATURE = "Prob2Temperature";
        public final static String PROCEED = "Proceed";
        public final static String PROVIDE_ASSET_SERIAL = "ProvideAssetSerial";
        public final static String PROXIMITY_EVENT = "ProximityEvent";
        public final static String PUT_DEVICE_IN_DEEP_SLEEP = "PutDeviceInDeepSleep";
        public final static String PUT_DEVICE_IN_DFU = "PutDeviceInDFU";
        public final static String POWER_MONITOR = "PowerMonitor";
        public final static String PLEASE_WAIT_DOWNLOAD_OUTLETS = "PleaseWaitDownloadOutlets";
        public final static String OUTLET_DOWNLOADED = "OutletDownloaded";
        public final static String OUTLET_LOADING_INPROCESS_PLEASE_WAIT = "OutletLoadingInProcessPleaseWait";
        public final static String OUTLET_SEARCHING_INPROCESS_PLEASE_WAIT = "OutletSearchingInProcessPleaseWait";
        public final static String PLUGIN_CONNECTED_WITH_DEVICE = "Does plugin connected with the device?";
        public final static String PLEASE_WRITE_SOMETHING_TO_START_SEARCH = "PleaseWriteSomethingToStartSearch";
        public final static String PIC = "Pic";
        public final static String PICTURE_OPEN_THE_DOOR = "PictureOpenTheDoor";

        public final static String RANGE = "Range";
        public final static String RAW_LOGS = "RawLogs";
        public final static String READING_PARAMETER = "ReadingParameters";
        public final static String READ_ALL_DATA = "ReadAllData";
        public final static String READ_FTB_PARAMETER = "ReadFTBParameter";
        public final static String READ_FCR_PARAMETER = "ReadFCRParameter";
        public final static String READ_FDE_PARAMETER = "ReadFDEParameter";
        public final static String READ_GMC4V2_PARAMETER = "ReadGMC4V2Parameter";
        /**
         * Key with spaces, "Read Image By Sequence", identical to its V default.
         */
        public final static String READ_IMAGE_BY_SEQUENCE = "Read Image By Sequence";
        public final static String READ_SIM_NUMBER = "ReadSIMNumber";
        public final static String READ_CURRENT_DATA = "ReadCurrentData";
        public final static String READ_CURRENT_SENSOR_DATA = "ReadCurrentSensorData";
        public final static String READ_UNREAD_EVENTS = "ReadUnreadEvents";
        public final static String REAL = "Real";
        public final static String REAL_TIME = "RealTime";
        public final static String RECORD_TYPE = "RecordType";
        public final static String RE_TUTORIAL1_TITLE = "RETutorial1Title";
        public final static String RE_TUTORIAL1_DESCRIPTION = "RETutorial1Description";
        public final static String RE_TUTORIAL2_TITLE = "RETutorial2Title";
        public final static String RE_TUTORIAL2_DESCRIPTION = "RETutorial2Description";
        public final static String RE_TUTORIAL3_TITLE = "RETutorial3Title";
        public final static String RE_TUTORIAL3_DESCRIPTION = "RETutorial3Description";
        public final static String RE_TUTORIAL4_TITLE = "RETutorial4Title";
        public final static String RE_TUTORIAL4_DESCRIPTION = "RETutorial4Description";
        public final static String RELAY_CHANGE_LOG = "RelayChangeLog";
        public final static String REACTIVE_ENERGY = "ReactiveEnergy";
        public final static String REACTIVE_POWER = "ReactivePower";
        public final static String RELAY_ON = "RelayOn";
        public final static String RELAY_OFF = "RelayOff";
        public final static String REMOVED_BOTTLE = "RemovedBottle";
        public final static String REQUEST_FOR_LOGIN = "RequestForLogin";
        public final static String REQUEST_FOR_ASSOCIATE_ASSETS = "RequestForAssociateAssets";
        public final static String REQUEST_FOR_SMARTDEVICETYPE = "RequestForSmartDeviceType";
        public final static String REQUEST_FOR_VERSION_CHECK = "RequestForVersionCheck";
        public final static String RESET_CAMERA_SETTINGS = "ResetCameraSettings";
        public final static String RESET_COUNTS = "ResetCounts";
        public final static String RESET_DEVICE = "ResetDevice";
        public final static String RESTART_DEVICE = "RestartDevice";
        public final static String RESET_PING_DATA = "ResetPingData";
        public final static String RETRY = "RETRY";
        public final static String RUN_AS_SERVICE = "RunAsService";
        public final static String RUN_ONLY_IN_WORKING_HOURS = "RunOnlyInWorkingHours";
        public final static String RUN_AS_SERVICE_VH_CONFIG_MESSAGE = "RunAsServiceVHConfigMessage";
        public final static String REQUEST_FOR_INFOBD_PAGE = "RequestForInfoBDPage";
        public final static String REQUEST_FOR_UNASSIGNEDDEVICES_PAGE = "RequestForUnassignedDevicesPage";
        public final static String REQUEST_FOR_ASSETS_PAGE = "RequestForAssetsPage";
        public final static String REQUEST_FOR_WHITELIST_DEVICEPAGE = "RequestForWhiteListDevicePage";
        public final static String RUN_HOURS_DIAGNOSTIC = "RunHoursDiagnostic";
        public final static String RESET_REASON = "ResetReason";
        public final static String RESET_REASON_CODE = "ResetReasonCode";
        /**
         * Two separate keys for the RSSI reference at one meter. Their V defaults differ only by
         * the word "value".
         */
        public final static String RSSI_FOR_METER_DISTANCE = "RSSIForMeterDistance";
        public final static String RSSI_VALUE_FOR_1_METER_DISTANCE = "RSSIValueFor1MeterDistance";

        public final static String SSL_CERTIFICATE_INFO = "SSLCertificateInfo";

        public final static String SENSOR_READ_TIME = "SensorReadTime";
        public final static String SERVICE_FREQUENCY_MINUTES = "ServiceFrequencyMinutes";
        public final static String RSSI_DATA = "RSSIData";
        public final static String RSRP_DATA = "RSRPData";
        public final static String RSRQ_DATA = "RSRQData";
        public final static String SATURATION = "Saturation";
        public final static String SAVE_AND_CONTINUE = "SaveAndContinue";
        public final static String SCANNING = "Scanning";
        public final static String SCAN_BARCODE = "ScanBarcode";
        public final static String SCAN_FAILURE = "ScanFailure";
        public final static String SCAN_INTERVAL = "ScanInterval";
        public final static String SCAN_INTERVAL_IN_MINUTES = "ScanIntervalInMinutes";
        public final static String SCAN_ON_TIME = "ScanOnTime";
        public final static String SCAN_ON_TIME_IN_MINUTES = "ScanOnTimeInMinutes";
        public final static String SCAN_START_TIME = "ScanStartTime";
        public final static String SCAN_TIMEOUT = "ScanTimeout";
        public final static String SEQUENCE = "Sequence";
        public final static String SEQUENCE_NUMBER = "SequenceNumber";
        public final static String SET = "Set";
        public final static String SELECT = "Select";
        public final static String SETTINGS = "Settings";
        /**
         * The key is the upper-case "SETUP" and its V default is also "SETUP". SETTINGS and
         * SETUP_CAMERA_SETTINGS are unrelated keys with their own texts.
         */
        public final static String SETUP = "SETUP";
        public final static String SELECTED_VALUES_UPDATED_SUCCESSFULLY = "SelectedValuesUpdatedSuccessfully";
        public final static String SERIAL = "Serial";
        public final static String SERIAL_NUMBER = "SerialNumber";
        public final static String SERVER = "Server";
        public final static String SERVER_CONNECTIVITY_ISSUE = "ServerConnectivityIssue";
        public final static String SERVICE_MODE = "ServiceMode";
        public final static String SESSION_EXPIRED = "SessionExpired";
        public final static String SEARCHING = "Searching";
        /**
         * The SEARCH_* keys name device families. Their V defaults, at the end of V, are notes on
         * which field a search matches for that family.
         */
        public final static String SEARCH_BRIVOTEC_BASED_ON_MATCHING_MACADDRESS = "SearchBrivotecBasedOnMatchingMACAddress";
        public final static String SEARCH_DEVICES = "SearchDevices";
        public final static String SEARCH_NEXO_BASED_ON_MATCHING_DEVICE_NAME = "SearchNexoBasedOnMatchingDeviceName";
        public final static String SEARCH_OUTLETS = "SearchOutlets";
        public final static String SEARCH_SMARTDEVICE_BASED_ON_MATCHING_SERIAL = "SearchSmartDeviceBasedOnMatchingSerial";
        public final static String SEARCH_SMART_BLE_TRACKER_BASED_ON_MATCHING_DEVICE_NAME = "SearchSmartBLETrackerBasedOnMatchingDeviceName";
        public final static String SEARCH_SMART_VISION_BASED_ON_MATCHING_DEVICE_NAME = "SearchSmartVisionBasedOnMatchingDeviceName";
        public final static String SEARCH_WELLINGTON_BASED_ON_MATCHING_DEVICE_NAME = "SearchWellingtonBasedOnMatchingDeviceName";
        public final static String SIM_NOT_DETECTED_OR_NOT_WORKING = "SIMNotDetectedOrNotWorking";
        public final static String SINGLE = "Single";
        public final static String SINGLE_DOOR = "SingleDoor";
        public final static String SIZE = "Size";
        public final static String SKIP = "Skip";
        public final static String SKIPPING = "Skipping";
        public final static String SET_CALIBRATE_GYRO = "SetCalibrateGyro";
        public final static String SSID_UPDATED = "SSIDUpdated";
        public final static String SET_APN = "SetAPN";
        public final static String SET_HEARTBEAT_INTERVAL = "SetHeartbeatInterval";
        /**
         * SET_MAIN_POWER_TASK_INTERVAL ("SetMainPowerTaskInterval") and SET_MAINS_TASK_INTERVAL
         * ("SetMainsTaskInterval") are separate keys, as are the two battery keys. V gives each of
         * the four its own default.
         */
        public final static String SET_MAIN_POWER_TASK_INTERVAL = "SetMainPowerTaskInterval";
        public final static String SET_BATTERY_POWER_TASK_INTERVAL = "SetBatteryPowerTaskInterval";
        public final static String SET_DOOR_CLOSE_STATUS = "SetDoorCloseStatus";
        public final static String SET_DOOR_OPEN_STATUS = "SetDoorOpenStatus";
        public final static String SET_MAINS_TASK_INTERVAL = "SetMainsTaskInterval";
        public final static String SET_BATTERY_TASK_INTERVAL = "SetBatteryTaskInterval";
        public final static String SET_MANUALLY = "SetManually";
        public final static String SET_WIFI_PASSWORD = "SetWiFiPassword";
        public final static String SET_WIFI_SSID = "SetWiFiSSID";
        public final static String SET_URL = "SetURL";
        public final static String SET_SH_APN = "SetSHAPN";
        public final static String SET_SH_URL = "SetSHURL";
        public final static String SET_SH_USERNAME = "SetSHUsername";
        public final static String SET_SH_PASSWORD = "SetSHPassword";
        public final static String SET_ADVERTISEMENT_FREQUENCY = "SetAdvertisementFrequency";
        public final static String SET_GLOBAL_TX_POWER = "SetGlobalTXPower";
        public final static String SET_ASSOCIATE_STATUS_WITH_TIME = "SetAssociateStatusWithTime";
        public final static String SET_ICECAMAON_ASSOCIATION_STATUS_WITH_TIME = "SetIceCamAONAssociationStatusWithTime";
        public final static String SET_BLE_SCAN_INTERVAL_IN_MILLISECONDS = "SetBLEScanIntervalInMilliseconds";
        public final static String SET_PARAMETERS = "SetParameters";
        public final static String SET_PROGRAMMING_PARAMETERS = "SetProgrammingParameters";
        public final static String SET_SCAN_WINDOW_IN_PERCENTAGE = "SetScanWindowInPercentage";
        public final static String SET_SOCIAL_DISTANCE_IN_CENTIMETERS = "SetSocialDistanceInCentimeters";
        public final static String SET_WORKING_HOURS = "SetWorkingHours";

        public final static String STANDBY = "Standby";
        public final static String STARTING_SERIAL = "StartingSerial";
        public final static String START_CALIBRATION = "StartCalibration";
        public final static String START_DEVICE_VERIFICATION = "StartDeviceVerification";
        public final static String START_TIME = "StartTime";
        public final static String START_TIME_MOVEMENT = "StartTimeMovement";
        public final static String START_UP_TEMP_C = "StartUpTempC";
        public final static String STATUS = "Status";
        public final static String STORAGE = "Storage";
        public final static String STOCK_GATEWAY = "StockGateway";
        public final static String STM_DFU = "STMDFU";
        public final static String STM_FIRMWARE = "STMFirmware";
        public final static String STM_MAJOR = "STMMajor";
        public final static String STM_MINOR = "STMMinor";
        public final static String STM_SUCCESSFULLY_UPLOADED = "STMSuccessfullyUploaded";
        public final static String STM_UPDATE_CANCEL = "STMUpdateCancel";
        public final static String SUBCOMMANDTYPE = "SubCommandType";
        public final static String SUBMIT = "SUBMIT";
        public final static String SUBMITTING_ERROR = "SubmittingError";
        public final static String SUCCESS = "Success";
        public final static String SUCCESSFUL_GPRS_CONNECTION = "SuccessfulGPRSConnection";
        public final static String SUCCESSFUL_WIFI_CONNECTION = "SuccessfulWifiConnection";
        public final static String SYNC_NOW = "SyncNow";
        public final static String SMART_DEVICE_SN_BARCODE_MESSAGE = "SmartDeviceSNBarcodeMessage";
        public final static String SMART_DEVICE_SN_QR_MESSAGE = "SmartDeviceSNQRMessage";
        public final static String SMART_DEVICE_ALREADY_INSTALLED = "SmartDeviceAlreadyInstalled";
        public final static String SMART_DEVICE_ALREADY_INSTALLED_ON_COOLER = "SmartDeviceAlreadyInstalledInCooler";
        public final static String SMART_DEVICE_COMMAND_LIST_RESPONSE = "SmartDeviceCommandListResponse";
        public final static String SMART_DEVICE_CONNECTION_RETRY_ENABLE = "SmartDeviceConnectionRetryEnable";
        public final static String SMART_DEVICE_FIRST_SEEN = "SmartDeviceFirstSeen";
        public final static String SMART_DEVICE_LAST_SEEN = "SmartDeviceLastSeen";
        public final static String SMART_DEVICE_PING_LIST = "SmartDevicePingList";
        public final static String SMART_DEVICE_PREFIX = "SmartDevicePrefix";
        public final static String SMART_DEVICE_REMOTE_COMMAND_LIST = "SmartDeviceRemoteCommandList";
        /**
         * The key literal ends with a period: "SmartDeviceTypeNotAvailable.".
         */
        public final static String SMART_DEVICE_TYPE_NOT_AVAILABLE = "SmartDeviceTypeNotAvailable.";
        public final static String SMART_DEVICE_VERSION_INFO = "SmartDeviceVersionInfo";
        public final static String SMART_HUB = "SmartHub";
        public final static String SMART_HUB_ALREADY_INSTALLED = "SmartHubAlreadyInstalled";
        public final static String SMART_HUB_GET_PING_DATA = "SmartHubGetPingData";
        public final static String SMART_VISION_VERIFICATION = "SmartVisionVerification";
        public final static String SH_APN = "SHAPN";
        public final static String SHUT_DOWN_TEMP_C = "ShutDownTempC";
        public final static String SHUTTER_SPEED = "ShutterSpeed";
        public final static String SOLLATEK_DEVICE_TYPE = "SollatekDeviceType";
        public final static String SOLLATEK_DIAGNOSTIC = "SollatekDiagnostic";
        public final static String SSID_PASSWORD_UPDATED = "SSIDPasswordUpdated";
        public final static String SSID_FAIL_UPDATE = "SSIDFailUpdate";
        public final static String SET_CABINET_TYPE = "SetCabinetType";
        /**
         * The key says "Configuration" where the constant name says SMARTDEVICETYPE:
         * "SmartDeviceConfigurationDownloadedSuccessfully".
         */
        public final static String SMARTDEVICETYPE_DOWNLOADED_SUCCESSFULLY = "SmartDeviceConfigurationDownloadedSuccessfully";
        public final static String SELECT_SERVER = "SelectServer";
        public final static String SELECT_SERVER_MESSAGE = "SelectServerMessage";
        public final static String SMARTDEVICE_CALIBRATED = "SmartDeviceCalibrated";
        public final static String SMARTDEVICE_CALIBRATION_FAILED = "SmartDeviceCalibrationFailed";
        public final static String SET_COOLER_LOCK_DAYS = "SetCoolerLockDays";
        /**
         * "StandByStatus" capitalises the B, while STANDBY above is "Standby". The two are
         * different literals.
         */
        public final static String STANDBY_STATUS = "StandByStatus";
        public final static String SET_REFERENCE_RSSI = "SetReferenceRSSI";
        public final static String SET_SCANNED_COOLERSN = "SetScannedCoolerSN";
        public final static String SET_MAC_ADDRESS = "SetMacAddress";
        public final static String SELECT_DEVICE_TYPE = "SelectDeviceType";
        public final static String SELECT_DEVICE_TYPE_FOR_UPDATE = "SelectDeviceTypeForUpdate";
        public final static String SELECT_ONE_ITEM = "SelectOneItem";
        public final static String SETUP_CAMERA_SETTINGS = "SetupCameraSettings";
        public final static String SET_SERIAL_OF_DEVICE = "SetSerialOfDevice";
        public final static String SINR_DATA = "SINRData";
        public final static String SSL_CERTIFICATE_DATA = "SSLCertificateData";

        public final static String TEMPERATURE = "Temperature";
        public final static String TEMP_OF_EVAPORATOR_C = "TempOfEvaporatorC";
        public final static String TEMPERATURE_SHORT = "TemperatureShort";
        public final static String TEMPERATURE_OUT_OF_THRESHOLD = "TemperatureOutOfThreshold";
        public final static String TEMPERATURE_UPPER_LIMIT = "TemperatureUpperLimit";
        public final static String TEMP_SENSOR_FAULTY = "TempSensorFaulty";
        public final static String TEMP_ON_DISPLAY = "TempOnDisplay";
        public final static String TEMP_SENSOR_OK = "TempSensorOK";
        public final static String TERMINATE = "Terminate";
        public final static String TEST_AND_VERIFY = "TestAndVerify";
        public final static String TIME = "Time";

        public final static String TIMEOUT = "Timeout";
        public final static String TITLE_DOOR_OPEN_COUNT = "TitleDoorOpenCount";
        public final static String TO = "To";
        public final static String TOTAL_TIME = "TotalTime";
        public final static String TRIGGER_DELTA = "TriggerDelta";
        public final static String TRIPLE_DOOR = "TripleDoor";
        public final static String TX = "TX";
        public final static String TX_POWER = "TXPower";
        public final static String TURN_ON_BLUETOOTH = "TurnOnBluetooth";
        /**
         * The TAG_ID_INVALID and TAG_ID_MISSING keys spell out all three identifiers:
         * "TagIdMacAddressSerialNumberInvalid" and "TagIdMacAddressSerialNumberMissing".
         */
        public final static String TAG_ID_INVALID = "TagIdMacAddressSerialNumberInvalid";
        public final static String TAG_ID_MISSING = "TagIdMacAddressSerialNumberMissing";
        public final static String TAKE_INSTALLATION_DEVICE_PICTURE = "TakeInstallationDevicePicture";
        public final static String TAKE_PICTURE = "TakePicture";
        public final static String TAKE_PICTURE_STATUS = "TakePictureStatus";
        public final static String TUTORIAL = "Tutorial";
        public final static String UID_CONFIGURATION = "UIDConfiguration";
        public final static String USERNAME = "Username";
        public final static String USERNAME_HINT = "UserNameHint";
        public final static String USERNAME_PREFIX_NOT_MATCH = "UserNamePrefixNotMatch";
        public final static String USE_NOTIFICATION_SOUND = "UseNotificationSound";
        public final static String USE_NOTIFICATION_VIBRATION = "UseNotificationVibration";
        public final static String UNKNOWN_DEVICE = "UnknownDevice";
        public final static String UNKNOWN_RECORD_TYPE = "UnknownRecordType";
        public final static String UNKNOWN_STATUS = "UnknownStatus";
        public final static String UNKNOWN_ERROR = "UnknownError";
        public final static String UPDATED = "Updated";
        public final static String URL = "URL";
        public final static String USER_FEEDBACK = "UserFeedback";
        public final static String UUID = "UUID";
        public final static String UNASSIGNEDDEVICES_SUCCESSFULLY_DOWNLOADEDPAGE = "UnassignedDevicesSuccessfullyDownloadedPage";
        public final static String UNABLE_TO_CONNECT_TO_DFU_DEVICE = "UnableToConnectToDFUDevice";
        public final static String UPDATE_CAMERA_1_CONFIGURATION = "UpdateCamera1Configuration";
        public final static String UPDATE_CAMERA_2_CONFIGURATION = "UpdateCamera2Configuration";
        public final static String SET_CAMERA_1_SETTING_DOOR_OPEN = "SetCamera1SettingDoorOpen";
        public final static String SET_CAMERA_1_SETTING_DOOR_CLOSE = "SetCamera1SettingDoorClose";
        public final static String SET_CAMERA_2_SETTING_DOOR_OPEN = "SetCamera2SettingDoorOpen";
        public final static String SET_CAMERA_2_SETTING_DOOR_CLOSE = "SetCamera2SettingDoorClose";


        public final static String VALUE = "Value";
        public final static String VALUE_HEX_ONLY = "ValueHexOnly";
        public final static String VERSION = "Version";
        public final static String VH_ADDRESS = "VHAddress";
        public final static String VH_AND = "VHAnd";
        public final static String VH_APPLY = "VHApply";
        public final static String VH_ASSET_SERIAL = "VHAssetSerial";
        public final static String VH_CITY = "VHCity";
        public final static String VH_CONFIG = "VHConfig";
        public final static String VH_COOLER = "VHCooler";
        public final static String VH_COORDINATES = "VHCoordinates";
        public final static String VH_COUNTRY = "VHCountry";
        /**
         * The key is plain "Gateway", without the "VH" prefix that the other VH_ keys carry in
         * their literals.
         */
        public final static String VH_GATEWAY = "Gateway";
        public final static String VH_GATEWAY_SERIAL = "VHGatewaySerial";
        public final static String VH_IMAGE_DOWNLOAD = "VHImageDownload";
        public final static String VH_LOCATION = "VHLocation";
        /**
         * One key per controller model. Each V default repeats "No Communication between
         * controller and" followed by that model's name, the same lead-in as
         * NO_COMMUNICATION_CONTROLLER.
         */
        public final static String VH_NO_COMMUNICATION_FFM2BB = "VHNoCommunicationFFM2BB";
        public final static String VH_NO_COMMUNICATION_FFM4BB = "VHNoCommunicationFFM4BB";
        public final static String VH_NO_COMMUNICATION_FFMB = "VHNoCommunicationFFMB";
        public final static String VH_NO_COMMUNICATION_FFX = "VHNoCommunicationFFX";
        public final static String VH_NO_COMMUNICATION_FFXV2 = "VHNoCommunicationFFXV2";
        public final static String VH_NO_COMMUNICATION_FFXY = "VHNoCommunicationFFXY";
        public final static String VH_NO_COMMUNICATION_FFXYV2 = "VHNoCommunicationFFXYV2";
        public final static String VH_NO_COMMUNICATION_GBR1 = "VHNoCommunicationGBR1";
        public final static String VH_NO_COMMUNICATION_GBR3 = "VHNoCommunicationGBR3";
        public final static String VH_NO_COMMUNICATION_GBR4 = "VHNoCommunicationGBR4";
        public final static String VH_NO_COMMUNICATION_GMC4 = "VHNoCommunicationGMC4";
        public final static String VH_NO_COMMUNICATION_GMC4V2 = "VHNoCommunicationGMC4V2";
        public final static String VH_NO_RESULT = "VHNoResult";
        public final static String VH_NO_RESULT_FOUND_WITH_SEARCH_CRITERIA = "VHNoResultFoundWithSearchCriteria";
        public final static String VH_RSSI_RANGE = "VHRSSIRange";
        /**
         * The key is "RSSIRangeBetween", also without the "VH" prefix of most VH_ keys.
         */
        public final static String VH_RSSI_RANGE_BETWEEN = "RSSIRangeBetween";
        public final static String VH_SEARCH = "VHSearch";
        public final static String VH_SMART_DEVICE = "VHSmartDevice";
        public final static String VH_SMART_DEVICE_SERIAL = "VHSmartDeviceSerial";
        public final static String VH_STATE = "VHState";
        public final static String VH_TAG_NUMBER = "VHTagNumber";
        public final static String VIRTUAL_HUB = "VirtualHub";
        public final static String VOLTAGE = "Voltage";
        public final static String VISION_CONFIG = "VisionConfig";
        public final static String VISION_ERROR_CODES = "VisionErrorCodes";

        public final static String WAITING = "Waiting";
        public final static String WANT_TO_CANCEL_ASSOCIATION_PROCESS = "WantToCancelAssociationProcess";
        public final static String WANT_TO_CANCEL_SMART_VISION_VERIFICATION_PROCESS = "WantToCancelSmartVisionVerificationProcess";
        public final static String WANT_TO_CONNECT_AGAIN = "WantToConnectAgain";
        public final static String WAIT_NETWORK_REGISTER = "WaitNetworkRegister";
        public final static String WELLINGTON_CONNECTION_RETRY_ENABLE = "WellingtonConnectionRetryEnable";
        public final static String WIFI = "WiFi";
        public final static String WIFI_CELL_LOCATIONDATA = "WiFiCellLocationData";
        public final static String WIFI_INTERVAL = "WIFIInterval";
        public final static String WIFI_INTERVAL_IN_MINUTES = "WifiIntervalInMinutes";
        public final static String WIFI_PASSWORD = "WifiPassword";
        public final static String WIFI_SSID = "WifiSSID";
        public final static String WIFI_STATUS = "WiFiStatus";
        public final static String WIFI_WITHOUT_MOTION = "WIFIWithoutMotion";
        public final static String WIFI_WITHOUT_MOTION_IN_MINUTES = "WifiWithoutMotionInMinutes";
        public final static String WIFI_WITH_MOTION = "WIFIWithMotion";
        public final static String WIFI_WITH_MOTION_IN_MINUTES = "WifiWithMotionInMinutes";
        public final static String WITH_DEVICE_MACADDRESS = "WithDeviceMacAddress";
        public final static String WITH_YOUR_ACCOUNT = "WithYourAccount";
        public final static String WRONG_PASSWORD = "WrongPassword";
        /**
         * Code must use the constant as spelled, WHITELIST_DEVICE_SSUCCESSFULLY_DOWNLOADEDPAGE.
         * Its key literal reads "WhiteListDevicesSuccessfullyDownloadedPage".
         */
        public final static String WHITELIST_DEVICE_SSUCCESSFULLY_DOWNLOADEDPAGE = "WhiteListDevicesSuccessfullyDownloadedPage";
        public final static String WHITELIST_INFO_SMART_DEVICES = "WhiteListInfoSmartDevices";


        /**
         * The X, Y and Z keys are the single letters themselves, and V gives the same letters as
         * defaults. UPLOAD sits between them.
         */
        public final static String X = "X";
        public final static String UPLOAD = "Upload";

        public final static String Y = "Y";
        public final static String YES = "YES";
        public final static String YOU_WANT_PROCEED = "YouWantProceed";
        public final static String Z = "Z";
        /**
         * These three use "public static final" instead of "public final static". Modifier order
         * does not change meaning.
         */
        public static final String SELECT_CALIBRATION_ROW = "SelectCalibrationRow";
        public static final String SEE_DETAILS = "SeeDetails";
        public static final String VIEW_LAST_IMAGE = "ViewLastImage";


    }

    // Default English text
    public static final class V {
        /**
         * V constants pair with K ones by identical Java names, so K.ACCELEROMETER_DATA
         * ("AccelerometerData") goes with V.ACCELEROMETER_DATA ("Accelerometer Data"). Renaming a
         * constant on one side needs the same rename on the other to keep the names parallel.
         * Declaration order inside V differs from K in places, which has no effect.
         */
        public final static String ACCELEROMETER_DATA = "Accelerometer Data";
        public final static String ACCESS_POINT_NOT_CONFIGURE = "Access Point not configure";
        public final static String ACCESS_POINT_NOT_CONFIGURED = "Access Point not configured";
        public final static String ACCUMULATED = "Accumulated";
        public final static String ACTIVATED = "Activated";
        public final static String ACTIVATING_DATA = "Activating Data";
        public final static String ACTIVATION_WAS_NOT_SUCCESSFUL = "Activation was not successful";
        public final static String ACTIVATION_WAS_SUCCESSFUL = "Activation was successful";
        public final static String ACTIVE = "Active";
        public final static String ACTIVE_ENERGY = "Active Energy";
        public final static String ACTIVE_POWER = "Active Power";
        public final static String ACTIVE_GPRS_STATUS = "Active GPRS Status";
        public final static String ACTIVITY_STATUS = "Activity Status";
        /**
         * The text states that the frequency must be a multiple of 100, so 300 fits and 250 does
         * not. The constant only carries the message; it performs no check.
         */
        public final static String ADVERTISEMENT_FREQUENCY_HINT = "Advertisement Frequency should be multiple of 100";
        public final static String ADVERTISEMENT_FREQUENCY_MILLISECONDS = "Advertisement Frequency (Milliseconds)";
        /**
         * The embedded \n splits the label into two lines, "Advertisement Frequency" and "Power
         * Saving(Milliseconds)", when shown.
         */
        public final static String ADVERTISEMENT_FREQUENCY_POWER_SAVING_MILLISECONDS = "Advertisement Frequency \nPower Saving(Milliseconds)";
        public final static String ADVERTISING_INTERVAL = "Advertising Interval";
        /**
         * Full sentences with a trailing period. The two scan prompts after it differ only in
         * naming a barcode or a QR code.
         */
        public final static String AFTER_LED_TURNS_OFF = "Please do process again after LED turns off.";
        public final static String AGAIN_BARCODE_SCAN = "Please do again barcode scan";
        public final static String AGAIN_QR_CODE_SCAN = "Please do again QR code scan";
        public final static String ALARM_CHANGE = "ALARM CHANGE";
        public final static String ALARM_EVENT = "Alarm Event";
        public final static String ALLOW_BATTERY_POWERED_FUNCTIONALITY = "Allow Battery Powered Functionality";
        /**
         * This line and the next are in the opposite order to K, which has no effect on pairing by
         * name.
         */
        public final static String ALREADY_ASSOCIATED_DEVICE = "Already associated device";
        public final static String ALREADY_ASSOCIATED_COOLER = "Cooler already associated.";
        public final static String AMBIENT_LIGHT = "Ambient Light";
        public final static String AMBIENT_LIGHT_UPPER_LIMIT = "Ambient Light (Upper Limit)";
        public final static String ANGLE = "Angle";
        public final static String ANGLE1 = "Angle1";
        public final static String ANGLE2 = "Angle2";
        public final static String APN = "APN";
        public final static String APPARENT_ENERGY = "Apparent Energy";
        public final static String APPARENT_POWER = "Apparent Power";
        public final static String APPLICATION_EUI = "Application EUI";
        public final static String APPLICATION_KEY = "Application Key";
        /**
         * Same default, "Update", as UPDATE further down, though the two keys differ.
         */
        public final static String APPLICATION_UPDATE = "Update";
        public final static String APPLICATION_UPDATE_MESSAGE = "Please update the new app";
        public final static String APPLY = "Apply";
        public final static String APPLICATION_SESSION_KEY = "Application Session Key";
        public final static String ARE_YOU_SURE = "Are You Sure?";
        public final static String ARE_YOU_SURE_WANT_TO_CONNECT = "Cannot connect to the Smart Device, please change the Smart Device";
        public final static String ASSETS_SUCCESSFULLY_DOWNLOADEDPAGE = "Assets Successfully Downloaded Page";
        public final static String ASSOCIATION = "Association";
        public final static String ASSOCIATION_ADDED_SUCCESSFULLY = "Association added successfully";
        /**
         * Two association-failure messages. The first asks for the device to be woken from deep
         * sleep before retrying; the second reports a technical issue and asks for a retry.
         */
        public final static String ASSOCIATION_FAILED_DEVICE_DEEP_SLEEP_MODE = "Device in Deep Sleep Mode, Please wake up device before start process again.";
        public final static String ASSOCIATION_TECHNICAL_ISSUE = "We are unable to complete the association due to a technical issue. Please try again.";
        public final static String ASSET_SERIAL_NUMBER = "Asset Serial Number";
        public final static String ASSET_SERIAL = "Asset Serial#";
        public final static String ASSET_EXISTS = "Asset Exists";
        public final static String ASSET_NOT_FOUND = "Asset Not Found";
        public final static String ASSET_BARCODE_SCAN = "Tap to scan asset barcode";
        public final static String ASSET_EQUIPEMENT_NUMBER = "Asset Equipment Number";
        public final static String ASSIGNED = "Assigned";
        public final static String ASSOCIATION_TYPE = "Association Type";
        public final static String BACK = "Back";
        public final static String BACK_KEY_DISABLED = "Sorry, Back Key Is Disabled.";
        public final static String BAD_CLOUD_RESPONSE = "Bad cloud response";
        public final static String BARCODE_NOT_SCANNED = "Barcode not scanned";
        public final static String BARCODE_QR_MESSAGE = "Place a Barcode or QR inside rectangle to scan it.";
        public final static String BATTERY = "Battery";
        public final static String BATTERY_COUNT = "Battery Count";
        public final static String BATTERY_DEAD_CONDITION = "Battery Dead Condition";
        public final static String BATTERY_DIAGNOSTIC = "Battery Diagnostic";
        public final static String BATTERY_LEVEL = "Battery Level";
        public final static String BATTERY_LEVEL_RESET = "Battery Level Reset";
        public final static String BATTERY_MODE_TIMEOUT = "Battery Mode Timeout";
        public final static String BATTERY_POWERED_FUNCTIONALITY = "Battery Powered Functionality";
        public final static String BATTERY_VOLTAGE = "Battery Voltage";
        public final static String BATTERY_POWER_TASK_INTERVAL = "Battery Power Task Interval";
        public final static String BLE_RSSI = "BLE RSSI";
        public final static String BLE_RSSI_RANGE = "BLE RSSI Range";
        public final static String BLUETOOTH_CONNECT = "Bluetooth Connect";
        public final static String BLUETOOTH_SCAN = "Bluetooth Scan";
        /**
         * The text describes two stages in sequence: boot code DFU has finished, and application
         * DFU is starting.
         */
        public final static String BOOT_CODE_FINISH = "Boot code DFU Finish. Starting Application DFU...";
        public final static String BRIGHTNESS = "Brightness";
        public final static String BROADCAST_TX_POWER = "Broadcast(Tx) Power";
        public final static String BT_SN_BARCODE_MESSAGE = "Place a BT SN BRCode inside rectangle to scan it.";
        public final static String BT_SN_NOT_SCAN = "BT SN is not Scan.";
        public final static String CABINET_POSITION = "Cabinet Position";
        public final static String CABINET_TYPE = "Cabinet Type";
        public final static String CALIBRATE_DEVICE = "Calibrate Device";
        /**
         * One long prompt holding two questions: whether box width and container length were set,
         * and whether all doors are closed before calibration.
         */
        public final static String CALIBRATE_DEVICE_MESSAGE = "Caution, Have you done the proper setting of Box width and Container length before calibration? Also, all doors must be in a closed state?";
        public final static String CALIBRATE_ROW = "Calibrate Row";
        /**
         * "Cancel" in mixed case, while its key is the upper-case "CANCEL".
         */
        public final static String CANCEL = "Cancel";
        public final static String CANCEL_ASSOCIATION = "Cancel Association";
        /**
         * Written with "public static final"; the meaning is the same as the surrounding "public
         * final static".
         */
        public static final String CAN_NOT_FIND_THE_TARGET_AP = "Can Not Find The Target AP";
        public final static String CALIBRATE_GYRO = "Calibrate Gyro";
        public final static String CALIBRATION_PROCESS_IS_IN_PROGRESS = "Calibration process is in progress..";
        public final static String CAMERA = "Camera";
        public final static String CAMERA_CLOCK = "Camera Clock";
        public final static String CAMERA_QUALITY = "Camera Quality";
        public final static String CAMERA_SETTINGS = "Camera Settings";
        public final static String CAM_SEQUENCE = "Cam Sequence";
        public final static String CELLULAR_RSSI = "Cellular RSSI";
        public final static String CELLULAR_RSRQ = "Cellular RSRQ";
        public final static String CELLULAR_RSRP = "Cellular RSRP";
        public final static String CELLULAR_SINR = "Cellular SINR";
        public final static String CELL_ID_DATA = "Cell ID Data";
        public final static String CDLY = "Cdly";
        public final static String CHANGE_BEACON_SETTINGS = "Change Beacon Settings";
        public final static String CHANGE_LANGUAGE = "Change Language";
        public final static String CHECK_INTERNET = "Please check your internet connection and try again.";
        public final static String CHOOSE_SLOT_TO_RESET = "Choose Slot to reset";
        public final static String CITY = "City";
        public final static String CLEAR = "Clear";
        public final static String CLOCK_IN = "CLOCK IN";
        public final static String CLOCK_OUT = "CLOCK OUT";
        /**
         * The clock-out text and the clock-in text below state the same rule from either side: the
         * clock-in time must be earlier than the clock-out time. For example, in at 09:00 with out
         * at 17:00 meets it.
         */
        public final static String CLOCK_OUT_TIME_GREATER_THAN_CLOCK_IN_TIME = "Clock out time must require greater than clock in time.";
        public final static String CLOCK_IN_TIME_LESS_THAN_CLOCK_OUT_TIME = "Clock in time must require less than clock out time.";
        public final static String CLOSE = "Close";
        public final static String CLOUD_CELL_WIFI_LOCATION_INFO_REQUEST = "Cloud Cell Wifi Location Info Request";
        public final static String CLOUD_DFU_DATA_REQUEST = "Cloud DFU Data Request";
        public final static String CLOUD_EVENT_DATA_REQUEST = "Cloud Event Data Request";
        public final static String CLOUD_EXTENDED_PING_DATA_REQUEST = "Cloud Extended Ping Data Request";
        public final static String CLOUD_IMAGE_DATA_REQUEST = "Cloud Image Data Request";
        public final static String CLOUD_PING_DATA_REQUEST = "Cloud Ping Data Request";
        public final static String CLOUD_REGISTER_REQUEST = "Cloud Register Request";
        public final static String CLOUD_REMOTE_COMMAND_REQUEST = "Cloud Remote Command Request";
        public final static String CLOUD_REMOTE_COMMAND_RESPONSE = "Cloud Remote Command Response";
        public final static String CLOUD_RESPONSE_TIMEOUT = "Cloud Response Timeout";
        public final static String CLOUD_SD_VERSION_INFO_REQUEST = "Cloud SD Version Info Request";
        public final static String CLOUD_WHITELIST_DATA_REQUEST = "Cloud Whitelist Data Request";
        public final static String COMMAND_DATA = "Command Data";
        public final static String COMMAND_EXECUTION = "Command Execution";
        public final static String COMPRESSOR = "Compressor";
        public final static String COMPRESSOR_CYCLE = "Compressor Cycle";
        public final static String COMPRESSOR_DELAY_TIME_MIN = "Compressor Delay Time(Min)";
        public final static String COMPRESSOR_OFF = "Compressor Off";
        public final static String CONDENSER_FAN = "Condenser Fan";
        public final static String CONDENSER_TEMPERATURE = "Condenser Temperature";
        public final static String CONFIG = "Config";
        public final static String CONFIGURATION = "Configuration";
        public final static String CONFIRMATION = "Confirmation";
        public final static String CONNECTED = "Connected";
        public final static String CONNECTING = "Connecting";
        public final static String CONNECTING_CLOUD = "Connecting Cloud";
        public final static String CONNECT_DEVICE_FIRST = "Device is not connected, please connect again";
        /**
         * The \n starts a second line with "Note:", telling the user to keep the mobile near the
         * cooler.
         */
        public final static String CONNECTION_FAIL_KEEP_NEAR_TO_COOLER = "The connection failed with the smart cooler. \nNote: Make sure the mobile is near to cooler.";
        public final static String CONTINUOUS = "Continuous";
        public final static String CONTINUE = "Continue";
        public final static String CONTRAST = "Contrast";
        /**
         * Contains the ℃ sign (U+2103), as do the other temperature-setting labels. The source has
         * to be read in the encoding it is saved in for the sign to show correctly.
         */
        public final static String CONTROL_DIFFERENTIAL_C = "Control Differential(℃)";
        public final static String COOLERS = "Coolers";
        /**
         * %S is a Java format specifier. Passed through String.format with one argument, it
         * inserts that argument in upper case, so "ab12" gives "Cooler AB12 not found", and a null
         * argument gives "Cooler NULL not found". With no argument, String.format throws
         * MissingFormatArgumentException. The next two lines use the same single %S.
         */
        public final static String COOLER_NOT_FOUND = "Cooler %S not found";
        public final static String COOLER_ASSOCIATED = "Cooler %S associated";
        public final static String COOLER_ASSOCIATION_REMOVED = "Cooler %S association deleted";
        public final static String COOLER_ID = "Cooler Id";
        public final static String COOLER_ID_MISSING= "CoolerId is missing parameter";
        /**
         * Ends in a colon, so a value is expected to follow it. COOLER_INFORMATION, two lines
         * down, does the same.
         */
        public final static String COOLER_TEMPERATURE = "Cooler Temperature:";
        public final static String COOLER_VOLTAGE = "Cooler Voltage";
        public final static String COOLER_INFORMATION = "Cooler Information:";
        public final static String CORRECT_USERNAME_PASSWORD = "Username and password does not exist";
        public final static String COUNT = "Count";
        public final static String CREATE_ASSET = "CREATE ASSET";
        public final static String CREATE_OUTLET = "CREATE OUTLET";
        public final static String CURRENT_DOOR_OPEN = "Current Door Open";
        public final static String CURRENT_EVENT_INDEX = "Current Event Index";
        public final static String CURRENT_FILTER = "Current Filter";
        public final static String CURRENT_ROOM_TEMPERATURE = "Current Room Temperature";
        public final static String CURRENT_TIME = "Current Time";
        public final static String CYCLING = "Cycling";

        public final static String DATA_DOWNLOADING = "Data Downloading";
        public final static String DATA_EXIST = "Data Exist";
        public final static String DEACTIVATED = "Deactivated";
        public final static String DEEP_SLEEP = "Deep Sleep";
        public final static String DEFROST = "Defrost";
        public final static String DEFROST_LASTING_TIME_MIN = "Defrost Lasting Time(Min)";
        public final static String DEFROSTING_CYCLE_TIME_HOUR = "Defrosting Cycle Time(Hour)";
        public final static String DEFROST_MODE = "Defrost Mode";
        public final static String DELETE = "Delete";
        public final static String DELETE_ALL_IMAGES = "Delete All Images";
        public final static String DELETE_IMAGE = "Delete Image";
        public final static String DETAIL = "Detail";
        public final static String DEVICE_ADDRESS = "Device Address";
        public final static String DEVICE_ALREADY_HAVE_UPDATED_STM = "Device already have updated STM";
        public final static String DEVICE_CONFIGURATION_FAILED = "Smart Device Configuration failed, please try again";
        public final static String DEVICE_FIRMWARE_UPGRADE = "Device Firmware Upgrade";
        /**
         * These three failure texts each put a \n before their second line. The middle one's note
         * asks for a door close and open so the device advertises for 30 seconds.
         */
        public final static String DEVICE_CONFIGURATION_FAILED_DOOR_CLOSED = "Device configuration failed \nNote: Make sure Cooler Door is Closed.";
        public final static String DEVICE_CONFIGURATION_FAILED_DOOR_CLOSED_OPEN = "Device configuration failed \nNote: Make sure Smart Device is not in Deep sleep - Do a Door Close and Open for device to advertise for 30 seconds.";
        public final static String DEVICE_CONFIGURATION_FAILED_TRY_AGAIN = "Device configuration failed \nPlease try again.";
        public final static String DEVICE_CONFIGURATION_NOT_AVAILABLE = "Device Configuration not available.";
        public final static String DEVICE_DATA = "Device Data";
        public final static String DEVICE_DISCONNECTED = "Device Disconnected";
        public final static String DEVICE_EUI = "Device EUI";
        public final static String DEVICE_ID = "Device Id";
        public final static String DEVICE_IS_NOT_AVAILABLE = "Device is not available.";
        /**
         * Has a space before "!". It differs from DEVICE_NOT_CONNECTED ("Device Not Connected")
         * and from CONNECT_DEVICE_FIRST's "Device is not connected, please connect again".
         */
        public final static String DEVICE_IS_NOT_CONNECTED = "Device is not connected !";
        public final static String DEVICE_NOT_AVAILABLE_FOR_ASSOCIATION = "Device not available for association";
        public final static String DEVICE_NOT_CONNECTED = "Device Not Connected";
        public final static String DEVICE_NOT_FOUND = "Smart Device not found, please try to wake up the Smart Device and try again";
        public final static String DEVICE_NOT_FOUND_IN_SCANNING = "Device not found in scanning.";
        public final static String DEVICE_POWERED_CYCLE = "Device Powered Cycle";
        /**
         * The two status read-outs put the state in upper case after " : ".
         */
        public final static String DEVICE_STATUS_CONNECTED = "Device Status : CONNECTED";
        public final static String DEVICE_STATUS_DISCONNECTED = "Device Status : DISCONNECTED";
        public final static String DEVICE_TYPE = "Device Type";
        public final static String DFU_CONNECTED = "DFU device connected";
        /**
         * The DFU progress texts end in "...". "Connecting..." here differs from the plain
         * CONNECTING default, "Connecting".
         */
        public final static String DFU_CONNECTING = "Connecting...";
        public final static String DFU_DISCONNECTING = "Disconnecting...";
        public final static String DFU_FILE_MISSING = "DFU File Missing";
        public final static String DFU_PROCESS_SUCCESS = "DFU Process Success";
        public final static String DFU_STARTING = "Starting DFU...";
        public final static String DFU_SUCCESSFUL = "DFU Successful";
        /**
         * The two %d placeholders take integer arguments in order, current part then total:
         * String.format(V.DFU_UPLOADING_PART, 2, 5) gives "Uploading part 2/5 ...". A non-integer
         * argument such as a String makes String.format throw IllegalFormatConversionException.
         */
        public final static String DFU_UPLOADING_PART = "Uploading part %d/%d ...";
        public final static String DFU_VALIDATING = "Validating...";
        public final static String DIAGNOSTIC = "Diagnostic";
        public final static String DIAGNOSTIC_PARAMETER = "Diagnostic Parameter";
        public final static String DIAGNOSTIC_EVENT_INTERVAL = "Diagnostic Event Interval";
        public final static String DISABLE = "Disable";
        public final static String DISABLED = "Disabled";
        public final static String DISABLE_DEEP_SLEEP = "Disable Deep Sleep";
        /**
         * Same text as its key literal, "Disable Energy Saving".
         */
        public final static String DISABLE_ENERGY_SAVING = "Disable Energy Saving";
        public final static String DISABLE_IMAGE_THREE_TIME = "Disable Image Three Time";
        public final static String DISABLE_IMAGE_TWO_TIME = "Disable Image Two Time";
        public final static String DISABLE_LOGGING = "Disable Debugging";
        public final static String DISABLE_TELEMETRY_DATA = "Disable Telemetry Data";
        public final static String DISCONNECTED = "Disconnected";
        public final static String DISTANCE = "Distance";
        public final static String DISTANCE_CALIBRATION = "Distance Calibration";
        public final static String DISTANCE_MM = "Distance(mm)";
        public final static String DONE = "Done";
        public final static String DOOR = "Door";
        public final static String DOOR_CLOSED_PRECISE_DOOR_CALIBRATION = "The cooler door must be closed to set precise door calibration.";
        public final static String DOOR_CLOSE_TEMP = "Door Close Temp";
        public final static String DOOR_OPEN_TEMP = "Door Open Temp";
        public final static String DOOR_CLOSE_ANGLE2 = "Door Close Angle2";
        public final static String DOOR_EVENT = "Door Event";
        /**
         * Built with + from literals only, so it is still a constant expression like the other
         * constants. The "\n\n" leaves a blank line between the door-opening instruction and the
         * request for an installation picture.
         */
        public final static String DOOR_MESSAGE = "Let's rescan the device and perform two door openings at less than a 40-degree angle and one door opening at more than a 40-degree angle." + "\n\n" +
                "Please take a installation picture of the device";
        public final static String DOOR_NO = "Door No";
        public final static String DOOR_OPEN_ANGLE1 = "Door Open Angle1";
        public final static String DOOR_TIMEOUT = "Door Timeout";
        /**
         * The number 5 is part of the literal, so the text stays "All 5 retries completed"
         * whatever retry count is used elsewhere.
         */
        public final static String DOOR_TITLE = "All 5 retries completed";
        public final static String DOOR_UPDATED_SUCCESSFULLY = "Door status updated successfully";
        /**
         * The door-count labels give the count twice, in words and as a digit. SINGLE_DOOR
         * ("Single Door (1 Door)") and TRIPLE_DOOR ("Triple Door (3 Door)") follow the same form.
         */
        public final static String DOUBLE_DOOR = "Double Door (2 Door)";
        public final static String DOWNLOAD = "Download";
        public final static String DOWNLOAD_IMAGE = "Download image";
        public final static String DO_NOT_CLOSE_DFU_IN_PROGRESS = "DO NOT CLOSE DIALOG WHILE DFU IS IN PROGRESS";
        public final static String DO_YOU_WANT_TO_LOGOUT = "Do you want to Logout?";
        public final static String DRIPPING_TIME_MIN = "Dripping Time(Min)";
        public final static String DURATION = "Duration";

        public final static String EFFECT = "Effect";
        public final static String EDDYSTONE_CONFIGURATION = "Eddystone Configuration";
        public final static String EDDYSTONE_UID_CONFIGURATION = "Eddystone UID Configuration";
        public final static String EDDYSTONE_URL_CONFIGURATION = "Eddystone URL Configuration";
        public final static String EDDYSTONE_TLM_CONFIGURATION = "Eddystone TLM Configuration";
        public final static String EMAILADDRESS_HINT = "Email Address";
        public final static String EDDYSTONE_UID_NAMESPACE = "UID Namespace";
        public final static String EDDYSTONE_UID_INSTANCE = "UID Instance";
        public final static String ENTER_BT_SN = "Enter BT SN";
        public final static String ENTER_DEVICE_SERIAL = "Enter Device Serial";
        public final static String ENTER_OR_SCAN_ASSET_EQUIP_NO = "Enter or Scan Asset Equipment Number";
        public final static String ENTER_OR_SCAN_ASSET_SR_NO = "Enter or Scan Asset Serial Number";
        public final static String ENABLED = "Enabled";
        public final static String ENABLE_AUTO_ZOOM = "Enable Auto Zoom in Scanning";
        public final static String ENABLE_DEEP_SLEEP = "Enable Deep Sleep";
        public final static String ENABLE_EDDYSTONE_BEACON_TLM = "Enable Eddystone Beacon TLM";
        public final static String ENABLE_EDDYSTONE_BEACON_UID = "Enable Eddystone Beacon UID";
        public final static String ENABLE_EDDYSTONE_BEACON_URL = "Enable Eddystone Beacon URL";
        public final static String ENABLE_IBEACON = "Enable iBeacon";
        public final static String ENABLE_LOGGING = "Enable Debugging";
        /**
         * Tells the user that logs are collected and shared with Support once debugging is
         * manually disabled.
         */
        public final static String ENABLE_LOG_INFO = "All the logs will be collected and shared with Support when debugging is manually disabled.";
        public final static String ENABLE_NOTIFICATION = "Enable Notification";
        public final static String ENABLE_TELEMETRY_DATA = "Enable Telemetry Data";
        public final static String END_TIME = "End Time";
        public final static String ENERGY = "Energy";
        public final static String EDDYSTONE = "Eddystone";
        public final static String EDDYSTONE_URL = "Eddystone URL";
        public final static String ENTER_USERNAME_PASSWORD = "Please Enter Username or Password";
        public final static String ENTER_USERNAME_OR_EMAIL = "Please enter username.";
        public final static String ENTER_VALID_SERIAL_NUMBER = "Please enter valid serial number";
        public final static String ENTER_CORRECT_INPUT = "Please enter correct input";
        public final static String ENTER_WIFI_SSID = "Enter WiFi SSID";
        public final static String ENTER_WIFI_PASSWORD = "Enter WiFi Password";
        public final static String ENTER_SERIAL_NUMBER = "Enter Serial Number";
        public final static String ENVIRONMENT = "Environment";
        public final static String ENVIRONMENT_INTERVAL = "Environment Interval";
        public final static String ENVIRONMENT_INTERVAL_IN_MINUTES = "Environment Interval (In Minutes)";
        public final static String ENVIRONMENT_TEMPERATURE = "Environment Temperature";
        public final static String EVENT_AVAILABLE = "Event Available";
        public final static String EVENT_CHANGE = "EVENT CHANGE";
        public final static String EVENT_CHUNK_SIZE = "Event Chunk Size";
        public final static String EVENT_COUNT = "Event Count";
        public final static String EVENT_DATA = "Event Data";
        /**
         * The default is just "Not Available", shorter than the key "EventNotAvailable".
         */
        public final static String EVENT_NOT_AVAILABLE = "Not Available";
        public final static String ERROR = "Error";
        public final static String ERROR_CODE = "Error Code";
        public final static String ERROR_EVENT = "Error Event";
        public final static String ERROR_MESSAGE = "Error Message";
        public final static String ERROR_UPGRADING_STM = "Error upgrading STM";
        public final static String ERROR_OCCURRED_IN_UPDATING_STM = "Error occurred in updating STM";
        public final static String EVAPORATOR_FAN = "Evaporator Fan";
        public final static String EVAPORATOR_TEMPERATURE = "Evaporator Temperature";
        public final static String ERASE_ALL_EVENT_DATA = "Erase all event data";
        public final static String EXCELLENT_HEALTH = "Excellent Health";
        public final static String EXIT = "Exit";
        public static final String ENERGY_SAVING_INTERVAL = "Energy Saving Adv Interval";
        public static final String ENERGY_SAVING_POWER_TX = "Energy Saving Power (Tx)";
        public static final String ENERGY_POWER_SAVING_TIME = "Energy Power Saving Time";
        public final static String ENERGY_METER = "Energy Meter";
        public final static String FACTORY_SETUP = "Factory Setup";
        public final static String FAN_MODE = "Fan Mode";
        public final static String FAN_STOP_TEMP_C = "Fan Stop Temp(℃)";
        public final static String FAIL = "Fail";
        public final static String FAIR_HEALTH = "Fair Health";
        public final static String FAILED = "Failed";
        public final static String FAILURE = "Failure";
        public final static String FIND = "Find";
        /**
         * The upper-case "FINISH" pairs with the mixed-case key "Finish", the reverse of the
         * CANCEL pair.
         */
        public final static String FINISH = "FINISH";
        public final static String FIRMWARE = "Firmware";
        public final static String FIRMWARE_VERSION_IS_MISSING = "Firmware version is missing";
        /**
         * There is no space after the first period, so the text reads "successfully.Go to Next.".
         */
        public final static String FIXED_FFA_PARAMETER_SUCCESS = "Fixed FFA Parameter updated successfully.Go to Next.";
        public final static String FIX_FAULTY_DEVICES = "Fix Faulty Devices";
        public final static String FIX_FFA = "Fix FFA";
        public final static String FORCIBLE_REFRIGERATION_TEMP_C = "Forcible refrigeration Temp(℃)";
        public final static String FORGOT_PASSWORD = "Forgot Password";
        public final static String FREQUENCY = "Frequency";
        public final static String FROM = "From";
        public final static String FROZEN = "Frozen";
        public final static String FULL_LIGHT = "Full Light";
        public final static String FW_VERSION = "FW Version";
        public final static String FAILED_TO_UPDATE_FIRMWARE = "Failed to update the firmware.";
        public final static String FAIL_IN_DATA_GPRS_DATA_SEND = "Fail in Data GPRS data send";
        public final static String FAIL_IN_GETTING_LOCAL_IP = "Fail in getting Local IP";
        public final static String FAIL_IN_GPRS_COMMUNICATION = "Fail in GPRS communication";
        public final static String FAIL_IN_NETWORK_REGISTRATION = "Fail in Network registration";
        public final static String FAIL_IN_URL_CONNECTION = "Fail in URL connection";
        public final static String FAIL_TO_GET_PASSWORD = "Fail to get Password";
        public final static String FAIL_TO_GET_SSID = "Fail to get SSID";
        public final static String FAIL_TO_UPDATE_DOOR_STATUS = "Fail to update door status";
        public final static String FETCHING_ERROR = "Fetching Error";
        public final static String FETCH_DATA_RECORD_COUNT = "Fetch Data Record Count";

        public final static String GAIN = "Gain";

        public final static String GATEWAY_DEVICE_NOT_SUPPORTED = "Gateway device not supported";
        public final static String GETTING_LOCAL_IP = "Getting Local IP";
        public final static String GET_ALL_ENERGY_METER_PARAMETER = "Get All Energy Meter Parameter";
        public final static String GPRS_STATUS= "GPRS Status";
        /**
         * Same text as its key literal, spaces and hyphen included.
         */
        public final static String GPS_BASE_LOCATION_HIGH_ACCURACY = "GPS Base Location - High Accuracy";
        public final static String GPS_EVENT = "GPS Event";
        public final static String GPS_OFF = "GPS OFF";
        public final static String GET_APN = "Get APN";
        public final static String GET_BATTERY_TASK_INTERVAL = "Get Battery Task Interval";
        public final static String GET_CURRENT_STOCK_DATA = "Get Current Stock Data";
        public final static String GET_DIFFERENT_EVENT_INDEX = "Get Different Event index";
        public final static String GET_DIFFERENT_HUB_EVENT_INDEX = "Get Different Hub Event Index";
        public final static String GET_DISTANCE = "Get Distance";
        public final static String GET_IMAGE_INDEX = "Get Image Index";
        public final static String GET_INSTANT_TEMP = "Get Instant Temp";
        public final static String GET_MAINS_TASK_INTERVAL = "Get Mains Task Interval";
        public final static String GET_OLDEST_N_EVENTS = "Get oldest n events";
        public final static String GET_OLDEST_N_EVENT =  "Get Oldest n Event";
        public final static String GET_SH_APN = "Get SH APN";
        public final static String GET_SH_PASSWORD = "Get SH Password";
        public final static String GET_SH_URL = "Get SH URL";
        public final static String GET_SH_USERNAME = "Get SH Username";
        public final static String GET_URL = "Get URL";
        public final static String GET_WIFI_PASSWORD = "Get WiFi Password";
        public final static String GET_WIFI_SSID = "Get WiFi SSID";
        public final static String GLOBAL_TX_POWER = "Global Tx Power";
        /**
         * The \n puts "Power Saving" on its own line under "Global Tx Power".
         */
        public final static String GLOBAL_TX_POWER_POWER_SAVING = "Global Tx Power \nPower Saving";
        public final static String GOOD_HEALTH = "Good Health";
        public final static String GPRS = "GPRS";
        public final static String GPRS_BIT_ERROR = "GPRS BIT Error";
        public final static String GPRS_INTERVAL = "GPRS Interval";
        public final static String GPRS_INTERVAL_IN_MINUTES = "GPRS Interval(In Minutes)";
        public final static String GPRS_RSSI = "GPRS RSSI";
        public final static String GPRS_UPLOAD_TIME = "GPRS Upload Time";
        public final static String GPS_INTERVAL = "GPS Interval";
        public final static String GPS_WITHOUT_MOTION_INTERVAL = "GPS without motion Interval";
        public final static String GPS_WITH_MOTION_INTERVAL = "GPS with motion Interval";
        public final static String GUIDE_WIDTH_AND_LENGTH_UPDATED = "Guide width and length updated!";
        /**
         * A \n comes before the note, which states that the device will not show in scanning for 1
         * minute.
         */
        public final static String GYROSCOPE_CALIBRATED = "Gyroscope has to be calibrated \nNote: Device will not be available in scanning for 1 minute";

        public final static String HEALTH = "Health";
        public final static String HEALTH_EVENT = "Health Event";
        public final static String HEALTH_INTERVAL = "Health Interval";
        public final static String HEARTBEAT_INTERVAL = "Heartbeat Interval";
        public final static String HEARTBEAT_INTERVAL_IN_MINUTES = "Heartbeat Interval (In Minutes)";
        public final static String HEATER = "Heater";
        public final static String HOME = "Home";
        public final static String HARDWARE_REVISION = "Hardware Revision";
        public final static String HARDWARE_VERSION = "Hardware Version";
        public final static String HIGH_TEMP_ALARM_C = "High Temp Alarm(℃)";
        /**
         * Upper-case texts, "HUB EVENT DATA" and "HUB IMAGE DATA" on the next line.
         */
        public final static String HUB_EVENT_DATA = "HUB EVENT DATA";
        public final static String HUB_IMAGE_DATA = "HUB IMAGE DATA";
        public final static String HUB_MAC = "Hub MAC";
        public final static String HUMIDITY = "Humidity";
        public final static String HUMIDITY_OUT_OF_THRESHOLD = "Humidity out of threshold";
        public final static String HUMIDITY_UPPER_LIMIT = "Humidity (Upper Limit)";
        public final static String HW_MAJOR = "HW Major";
        public final static String HW_MINOR = "HW Minor";
        public final static String GET_PROG_PARAMETERS = "Get Prog Parameters";
        public final static String GET_DFU_INFO_FROM_CLOUD = "GET DFU Info FROM CLOUD";
        public final static String GET_HUB_MAC_SERIAL_REGISTRATION = "GET HUB MAC SERIAL(Registration)";
        public final static String GET_POWER_STATUS_OF_SH = "Get Power status of SH";
        public final static String STATUS_OF_GPS_OR_WIFI = "Status of GPS or WIFI";
        public final static String GET_SD_VER_INFO_DATA = "Get SD Ver Info Data";

        public final static String IBEACON = "IBeacon";
        public final static String IBEACON_CONFIGURATION = "Ibeacon Configuration";
        public final static String ID = "Id";
        public final static String IMAGE = "Image";
        public final static String IMAGE_CALIBRATION = "Image Calibration";
        public final static String IMAGE_CAPTURE_COUNT = "Image Capture Count";
        public final static String IMAGE_CAPTURE_ENABLE_OPTION = "Image Capture Enable Option";
        public final static String IMAGE_CAPTURE_ENABLE_TIME_1 = "Image Time 1";
        public final static String IMAGE_CAPTURE_ENABLE_TIME_2 = "Image Time 2";
        public final static String IMAGE_CAPTURE_ENABLE_TIME_3 = "Image Time 3";
        public final static String IMAGE_CAPTURE_INTERVAL = "Image Capture Interval";
        public final static String IMAGE_CAPTURE_MODE = "Image Capture Mode";
        public final static String IMAGE_CAPTURE_PER_SLOT = "Image Capture / Per Slot";
        public final static String IMAGE_CAPTURE_TIME_SLOT = "Image Capture / Time Slot";
        public final static String IMAGE_CAPTURE_TIME_SLOT_1 = "Image Capture / Time Slot 1";
        public final static String IMAGE_CAPTURE_TIME_SLOT_2 = "Image Capture / Time Slot 2";
        public final static String IMAGE_CAPTURE_TIME_SLOT_3 = "Image Capture / Time Slot 3";
        public final static String IMAGE_COUNT = "Image Count";
        public final static String IMAGE_ENABLE_OPTION = "Image Enable Option";
        public final static String IMAGE_END_TIME = "Image End Time";
        public final static String IMAGE_EVENT = "Image Event";
        public final static String IMAGE_FILE_TABLE = "Image File Table";
        public final static String IMAGE_NOT_AVAILABLE = "Image not available";
        public final static String IMAGE_OPTION = "Image Option";
        public final static String IMAGE_ROTATION_ANGLE = "Image rotation angle";
        public final static String IMAGE_SEQUENCE_NUMBER_IS_NOT_VALID = "Image sequence number is not valid";
        public final static String IMAGE_SETTINGS = "Image Settings";
        public final static String IMAGE_START_TIME = "Image Start Time";
        public final static String INFO = "Info";
        public final static String INSTALL = "INSTALL";
        public final static String INSTALLATION = "Installation";
        public final static String INSTALLATION_DONE = "Installation done.";
        public final static String INSTANT_CURRENT = "Instant Current";
        public final static String INTERNET_NOT_AVAILABLE = "Internet not available.";
        public final static String INTERVAL = "Interval";
        public final static String INSTANCE = "Instance";
        /**
         * "(s)" covers both singular and plural. NUMBER_OF_DAY, at the end of V, does the same
         * with "Number of Day(s)".
         */
        public static final String IN_DAY = "In Day(s)";
        public static final String IN_MINUTES = "In Minutes";
        public final static String INFOBDPAGE_SUCCESSFULLY_DOWNLOADEDPAGE = "Info BD Successfully Downloaded Page";
        public final static String ISSUE_OCCUR_WHILE_LOGIN = "Issue occur while login.";
        public final static String ISSUE_OCCUR_WHILE_FETCH_SMARTDEVICETYPE = "Issue occur while getting Smart Device Type Configuration.";
        public final static String ISSUE_OCCUR_WHILE_FETCH_WHITELISTDEVICES = "Issue occur while getting WhiteList Devices.";
        public final static String ISSUE_OCCUR_WHILE_FETCH_UNASSIGNEDDEVICES = "Issue occur while getting Unassigned Devices.";
        public final static String ISSUE_RETRIEVING_WHITELISTDEVICES = "An issue occurred while retrieving WhiteListDevices.";
        public final static String ISSUE_UPLOADING_BRIVOTEC_DEVICE_DATA = "An issue occurred while uploading Brivotec device data.";
        public final static String ISSUE_UPLOADING_DEVICE_DATA = "An issue occurred while uploading device data.";
        public final static String ISSUE_UPLOADING_DEVICE_IMAGE_DATA = "An issue occurred while uploading device image data.";
        public final static String ISSUE_UPLOADING_ELSTAT_DEVICE_DATA = "An issue occurred while uploading Elstat device data.";
        public final static String ISSUE_UPLOADING_NEXO_DEVICE_DATA = "An issue occurred while uploading NEXO device data.";
        public final static String ISSUE_UPLOADING_PING_DATA = "An issue occurred while uploading ping data.";
        public final static String ISSUE_UPLOADING_REMOTE_COMMAND_DATA = "An issue occurred while uploading remote command data.";
        public final static String ISSUE_UPLOADING_THINCBEACON_DEVICE_DATA = "An issue occurred while uploading ThincBeacon device data.";
        public final static String ISSUE_UPLOADING_WELLINGTON_DEVICE_DATA = "An issue occurred while uploading Wellington device data.";

        /**
         * Short status words for the three IS_* keys: "Associated", "Deassociated" and "Fresh".
         */
        public final static String IS_ASSOCIATED_DEVICE = "Associated";
        public final static String IS_DEASSOCIATED_DEVICE = "Deassociated";
        public final static String IS_FRESH_DEVICE = "Fresh";

        /**
         * This label and the GPRS and WiFi labels two and three lines down break with \n before
         * "Activity"; LAST_ERROR_OCCUR_TIME between them has no break.
         */
        public final static String LAST_COMMUNICATION_ACTIVITY = "Last Communication \nActivity";
        public final static String LAST_ERROR_OCCUR_TIME = "Last Error Occur Time";
        public final static String LAST_GPRS_ACTIVITY = "Last GPRS \nActivity";
        public final static String LAST_WIFI_ACTIVITY = "Last WiFi \nActivity";
        public final static String LATITUDE = "Latitude";
        public final static String LIGHT = "Light";
        public final static String LIGHT_MODE = "Light Mode";
        public final static String LIGHT_OUT_OF_THRESHOLD = "Light out of threshold";
        public final static String LINEAR_MOTION = "Linear Motion";
        public final static String LOAD_DEFAULTS = "Load Defaults";
        public final static String LOCATION = "Location";
        public final static String LOGIN = "Login";
        public final static String LOW_LIGHT = "Low Light";
        public final static String LOW_TEMP_ALARM_C = "Low Temp Alarm(℃)";
        public final static String LONGITUDE = "Longitude";
        public final static String LAST_READ_EVENT_INDEX = "Last Read Event Index";
        public final static String LOGOUT = "Logout";
        public final static String LOGIN_SUCCESSFUL = "Login Successful, Downloading other things now.";
        public final static String LOGOUT_TITLE = "Logout!";

        public final static String MAC = "MAC";
        public final static String MAC_ADDRESS = "Mac Address";
        /**
         * The text asks for a value exactly 12 characters long; MAC_ADDRESS_HEX_ONLY below states
         * that only hex digits belong in it.
         */
        public final static String MAC_ADDRESS_12_LENGTH = "Mac Address should have 12 length value.";
        public final static String MAC_ADDRESS_HEX_ONLY = "Mac Address (Hex Only)";
        public final static String MAIN_POWER_TASK_INTERVAL = "Main Power Task Interval";
        public final static String MAINS = "Mains";
        public final static String MAJOR = "Major";
        public final static String MANAGEMENT = "Management";
        public final static String MAX = "Max";
        public final static String MAX_VALUE = "Max Value";
        public final static String MILLISECONDS = "Milliseconds";
        public final static String MIN_VALUE = "Min Value";
        public final static String MODEL = "Model";
        /**
         * The text has no space and is the same as the key, "ModemInitialize".
         */
        public final static String MODEM_INITIALIZE = "ModemInitialize";
        public final static String MODULE_ACTIVITY = "Module Activity";
        public final static String MODULE_TYPE = "Module Type";
        public final static String MOTION = "Motion";
        public final static String MIN = "Min";
        public final static String MINOR = "Minor";
        public final static String MULTI_FIX = "Multi-Fix";
        public final static String MULTIPLE = "Multiple";
        public final static String MEDIUM_LIGHT = "Medium Light";
        /**
         * Ends with a trailing space, "Movement G ", unlike MOVEMENT_G_UPPER_LIMIT, "Movement G
         * (Upper Limit)".
         */
        public final static String MOVEMENT_G = "Movement G ";
        public final static String MOVEMENT_TIME = "Movement Time";
        public final static String MOVEMENT_G_UPPER_LIMIT = "Movement G (Upper Limit)";
        public final static String MOVEMENT_TIME_UPPER_LIMIT = "Movement Time (Upper Limit)";
        public final static String MOVEMENT_THRESHOLD_TIME = "Movement threshold Time";
        public final static String MOVEMENT_THRESHOLD_G_VALUE = "Movement threshold G Value";
        public final static String MUST_UPLOAD_PENDING_DATA = "Must Need To Upload Pending Data Before Switch Server";
        public final static String MOTION_TIME = "Motion Time";
        public final static String MOTION_STOP_INTERVAL = "Motion Stop Interval";
        public final static String MAG_CALIBRATION_STATUS = "Mag Calibration Status";
        /**
         * The three axis labels join the word and the letter with an underscore: "Magnet_X",
         * "Magnet_Y" and "Magnet_Z".
         */
        public final static String MAGNET_X = "Magnet_X";
        public final static String MAGNET_Y = "Magnet_Y";
        public final static String MAGNET_Z = "Magnet_Z";
        public final static String MORE = "More";
        /**
         * A logout warning asking for confirmation while multifix logs are still waiting to
         * upload. MULTIFIX_UPLOAD_FAILED, two lines down, covers the case where the upload fails.
         */
        public final static String MULTIFIX_UPLOAD_PENDING = "There are some multifix logs available those are pending to upload, Are you sure you want to logout?";
        public final static String MULTIFIX_UPLOADING = "Uploading...";
        public final static String MULTIFIX_UPLOAD_FAILED = "Failed to upload some device logs. Please check your internet connection and try again.";
        public final static String MOTION_STOP_EVENT_INTERVAL = "Motion stop event interval";
        public final static String MAGNET_MOTION = "Magnet Motion";
        public final static String MSG_OUTLET_NOT_FOUND_CREATE_NEW = "No outlet matches your search. You can create a new outlet instead.";
        public final static String MSG_OUTLET_CREATED_SUCCESSFULLY = "Outlet created successfully.";
        public final static String MSG_ASSET_ALREADY_EXISTS = "Asset already exists and will be added.";
        public final static String MSG_ASSET_NOT_FOUND_CREATE_NEW = "No Asset matches your search. You can create a new Asset instead.";
        public final static String MSG_ASSET_CREATED_SUCCESSFULLY = "Asset created successfully.";
        public final static String MSG_LOCATION_REQUIRED_FOR_MAP = "To accurately pin this outlet's location, we need access to your device's current location. You can still tap anywhere on the map to set the location manually.";
        public final static String TITLE_LOCATION_REQUIRED = "Location Permission Required";
        public final static String MSG_SOMETHING_WENT_WRONG = "Something went wrong, please try again!";
        public final static String MSG_LOCATION_PERMISSION_DENIED_OPEN_SETTING = "Location access was denied. You can enable it from Settings, or continue by tapping directly on the map to set the outlet's location manually.";
        public final static String NA = "NA";
        public final static String NAMESPACE = "NameSpace";
        public final static String NETWORK_BASE_LOCATION_LOW_ACCURACY = "Network Base Location - Low Accuracy";
        public final static String NO_LIGHT = "No Light";
        public final static String NO_CELLULAR_ACTIVITY = "No Cellular Activity";
        public final static String NO_COOLER_FOUND = "No Cooler found";
        /**
         * Ends with "and" and names no model. The VH_NO_COMMUNICATION_* texts are this same
         * lead-in with a model name appended.
         */
        public final static String NO_COMMUNICATION_CONTROLLER = "No Communication between controller and";
        public final static String NO_ACCESS_TO_CONNECT_TO_DEVICE = "No access to connect to device";
        public final static String NO_PERMISSION_TO_CONNECT_TO_DEVICE = "No permission to connect to device";
        /**
         * The lower-case %s inserts the argument as given, unlike the %S texts:
         * String.format(V.NO_CONFIGURATION_AVAILABLE_FOR_SMART_DEVICE, "Vision") gives "No
         * permission to connect to Vision device because no configuration available."
         */
        public final static String NO_CONFIGURATION_AVAILABLE_FOR_SMART_DEVICE = "No permission to connect to %s device because no configuration available.";
        public final static String NO_MODIFY_DEVICE_NOT_EVENTS = "Can not modify value as device does not have any events.";

        /**
         * The upper-case "NEXT" pairs with the key "Next". PREVIOUS does the same with "PREVIOUS"
         * and "Previous".
         */
        public final static String NEXT = "NEXT";
        public final static String NO_NETWORK = "No Network";
        /**
         * Identical to its key literal, the full sentence with its period.
         */
        public final static String NOT_SUPPORTED_DEVICE = "Not Supported for this device.";
        public final static String NO = "No";
        public final static String NOT_VALID_BT_SN = "Not valid BT SN.";
        public final static String NOTIFICATION = "Notification";
        public final static String NO_INTERNET_OFFLINE_ASSOCIATION = "No Internet. Offline association completed and will upload once the internet is available.";
        public static final String NO_BATTERY_POWERED_FUNCTIONALITY = "No Battery Powered Functionality";
        public final static String NETWORK_ID = "Network ID";
        public final static String NETWORK_PRIORITY = "Network Priority";
        public final static String NONE = "None";
        public final static String NORMAL = "Normal";
        public final static String NETWORK_SESSION_KEY = "Network Session Key";
        public final static String NO_PIC = "No Pic";
        public final static String NO_RESPONSE_FROM_GPRS_MODULE = "No Response from GPRS module";
        public final static String NO_RESPONSE_FROM_WIFI_MODULE = "No Response from Wifi module";
        public final static String NORDIC_MAJOR = "Nordic Major";
        public final static String NORDIC_MINOR = "Nordic Minor";
        public final static String NATURAL = "Natural";

        public final static String OFF = "Off";
        /**
         * "Ok" in mixed case, while the key is "OK".
         */
        public final static String OK = "Ok";
        /**
         * Dashes around "OR" set it apart as a separator line between two options.
         */
        public final static String OR = "-- OR --";
        public final static String OTHER = "Other";
        public final static String ON = "On";
        public final static String ON_CYCLING = "On/Cycling";
        public final static String OPERATION_CHANGE_LOG = "Operation Change Log";
        public final static String OPEN = "Open";
        public final static String OUTLET_NOT_FOUND = "Outlet Not Found";
        public final static String OUTLET_NAME = "Outlet Name";
        public final static String OUTLET_CODE = "Outlet Code";
        public final static String OUTLET_DOWNLOADED = "Outlet Downloaded";
        public final static String OUTLET_LOADING_INPROCESS_PLEASE_WAIT = "Outlet Loading inProcess, Please wait.";
        public final static String OUTLET_SEARCHING_INPROCESS_PLEASE_WAIT = "Outlet Searching inProcess, Please wait.";
        public final static String NO_OUTLET_FOUND = "No outlet found";
        public final static String PACKET_SENDING_INTERVAL = "Packet Sending Interval";
        public final static String PASSIVE = "Passive";
        public final static String PASSWORD = "Password";
        public final static String PASSWORD_FAIL_UPDATE = "Password is fail to update";
        public final static String PASSWORD_HINT = "Password";
        public final static String PING_CLEAR_TIME = "Ping Clear Time";
        public final static String PIR_COUNTS = "PIR Counts";
        public final static String PIR_DIAGNOSTIC = "PIR Diagnostic";
        public final static String PLEASE_WAIT = "Please Wait";
        public final static String PLEASE_WAIT_DOWNLOAD_OUTLETS = "Please wait while we download the outlets";
        public final static String PLEASE_WRITE_SOMETHING_TO_START_SEARCH = "Please write something to start search";
        public final static String PLUGIN_CONNECTED_WITH_DEVICE = "PluginConnectedWithDevice?";
        public final static String POWER = "Power";
        public final static String POWER_EVENT = "Power Event";
        public final static String POWER_FACTOR = "Power Factor";
        public final static String POWER_MODE = "Power Mode";
        public final static String POWER_SAVING_INTERVAL = "Power Saving Interval";
        public final static String POWER_STATUS = "Power Status";
        public final static String POOR_HEALTH = "Poor Health";
        public final static String PREVIOUS = "PREVIOUS";
        public final static String PROB_1_TEMPERATURE = "Prob 1 Temperature";
        public final static String PROB_2_TEMPERATURE = "Prob 2 Temperature";
        public final static String PROCEED = "Proceed";
        public final static String PROVIDE_ASSET_SERIAL = "Please provide asset serial #.";
        public final static String PROXIMITY_EVENT = "Proximity Event";
        public final static String PUT_DEVICE_IN_DEEP_SLEEP = "Put Device In Deep Sleep";
        public final static String PUT_DEVICE_IN_DFU = "Put device in DFU";
        public final static String POWER_MONITOR = "Power Monitor";
        public final static String PICTURE_OPEN_THE_DOOR = "Waiting for picture to be taken. Open the door...";
        public final static String PIC = "Pic";

        public final static String RANGE = "Range";
        public final static String RAW_LOGS = "Raw Logs";
        public final static String READING_PARAMETER = "Reading Parameters...";
        public final static String READ_ALL_DATA = "Read all data";
        public final static String READ_FTB_PARAMETER = "Read FTB Parameter";
        public final static String READ_FCR_PARAMETER = "Read FCR Parameter";
        public final static String READ_FDE_PARAMETER = "Read FDE Parameter";
        public final static String READ_GMC4V2_PARAMETER = "Read GMC4V2 Parameter";
        public final static String READ_IMAGE_BY_SEQUENCE = "Read Image By Sequence";
        public final static String READ_SIM_NUMBER = "Read SIM Number";
        public final static String READ_CURRENT_DATA = "Read current data";
        public final static String READ_CURRENT_SENSOR_DATA = "Read current sensor data";
        public final static String READ_UNREAD_EVENTS = "Read Unread Events";
        public final static String REAL = "Real";
        public final static String REAL_TIME = "Real Time";
        public final static String RECORD_TYPE = "Record Type";
        public final static String RE_TUTORIAL1_TITLE = "Set Up The Smart Vision Device";
        /**
         * Three instructions joined by "\n\n", so each shows as its own paragraph with a blank
         * line between.
         */
        public final static String RE_TUTORIAL1_DESCRIPTION = "Measure and clean the area on the cooler door." + "\n\n" + "Position, adhere, and align the camera." + "\n\n" + "Maintain the gap, apply pressure, and remove the protective film.";
        public final static String RE_TUTORIAL2_TITLE = "Device Activation Procedure";
        /**
         * Same "\n\n" layout for three paragraphs. The 40-degree and 5-second figures are fixed
         * parts of the text.
         */
        public final static String RE_TUTORIAL2_DESCRIPTION = "Perform two door openings of the cooler at an angle less than 40 degrees" + "\n\n" + "Perform one door opening at an angle greater than 40 degrees. This is for the purpose of activating the device and capturing and uploading an image." + "\n\n" + "Complete the task within a 5-second timeframe. Look for the LED light to flash, which indicates successful activation.";
        public final static String RE_TUTORIAL3_TITLE = "For User's Left Side Handle Cooler Type";
        /**
         * Uses curly quotes around L, and the R text two lines down does the same. Like ℃, these
         * characters depend on the file being read in its saved encoding.
         */
        public final static String RE_TUTORIAL3_DESCRIPTION = "For User's Right-hinge/Left Handle cooler type - Set camera angle on “L” mark";
        public final static String RE_TUTORIAL4_TITLE = "For User's Right Side Handle Cooler Type";
        public final static String RE_TUTORIAL4_DESCRIPTION = "For User's Left-hinge/Right Handle cooler type - Set camera angle on “R” mark";
        public final static String RELAY_CHANGE_LOG = "Relay Change Log";
        public final static String REACTIVE_ENERGY = "Reactive Energy";
        public final static String REACTIVE_POWER = "Reactive Power";
        public final static String RELAY_ON = "Relay On";
        public final static String RELAY_OFF = "Relay Off";
        public final static String REMOVED_BOTTLE = "Removed bottle";
        public final static String REQUEST_FOR_LOGIN = "Request for Login.";
        public final static String REQUEST_FOR_ASSOCIATE_ASSETS = "Request For Associate Assets";
        public final static String REQUEST_FOR_SMARTDEVICETYPE = "Request for SmartDevice Configuration";
        public final static String REQUEST_FOR_VERSION_CHECK = "Request For Version Check";
        public final static String RESET_CAMERA_SETTINGS = "Reset Camera Settings";
        public final static String RESET_COUNTS = "Reset counts";
        public final static String RESET_DEVICE = "Reset device";
        public final static String RESTART_DEVICE = "Restart Device";
        public final static String RESET_PING_DATA = "Reset Ping data";
        public final static String RETRY = "Retry";
        public final static String RUN_AS_SERVICE = "Run as Service";
        public final static String RUN_ONLY_IN_WORKING_HOURS = "Run Only In Working Hours";
        public final static String RUN_AS_SERVICE_VH_CONFIG_MESSAGE = "Please check Run as service option from VH config menu option";
        public final static String REQUEST_FOR_INFOBD_PAGE = "Request for Info BD Page";
        public final static String REQUEST_FOR_UNASSIGNEDDEVICES_PAGE = "Request for Unassigned Devices Page";
        public final static String REQUEST_FOR_ASSETS_PAGE = "Request for Assets Page";
        public final static String REQUEST_FOR_WHITELIST_DEVICEPAGE = "Request for WhiteList Device Page";
        public final static String RUN_HOURS_DIAGNOSTIC = "Run Hours Diagnostic";
        public final static String RESET_REASON = "Reset Reason";
        public final static String RESET_REASON_CODE = "Reset Reason Code";
        /**
         * Both one-meter RSSI labels carry "1 meter" in their text, though only the second key
         * puts the "1" in its constant name.
         */
        public final static String RSSI_FOR_METER_DISTANCE = "RSSI for 1 meter distance";
        public final static String RSSI_VALUE_FOR_1_METER_DISTANCE = "RSSI value for 1 meter distance";

        public final static String SSL_CERTIFICATE_INFO = "SSL Certificate Info";
        public final static String SSL_CERTIFICATE_DATA = "SSL Certificate Data";

        public final static String SENSOR_READ_TIME = "Sensor Read Time";
        public final static String SERVICE_FREQUENCY_MINUTES = "Service frequency (minutes)";
        public final static String RSSI_DATA = "RSSI Data";
        public final static String RSRP_DATA = "RSRP Data";
        public final static String RSRQ_DATA = "RSRQ Data";
        public final static String SINR_DATA = "SINR Data";
        public final static String SATURATION = "Saturation";
        /**
         * Upper-case "SAVE & CONTINUE", written with an ampersand.
         */
        public final static String SAVE_AND_CONTINUE = "SAVE & CONTINUE";
        public final static String SCANNING = "Scanning";
        public final static String SCAN_BARCODE = "Scan Barcode";
        /**
         * Asks the user to confirm an application restart by pressing OK.
         */
        public final static String SCAN_FAILURE = "To resolve this issue, please restart the application. Click OK to proceed with the restart.";
        public final static String SCAN_INTERVAL = "Scan Interval";
        public final static String SCAN_INTERVAL_IN_MINUTES = "Scan Interval (In Minutes)";
        public final static String SCAN_ON_TIME = "Scan On Time";
        public final static String SCAN_ON_TIME_IN_MINUTES = "Scan On Time (In Minutes)";
        public final static String SCAN_START_TIME = "Scan Start Time";
        public final static String SCAN_TIMEOUT = "Scan Timeout";
        public final static String SEQUENCE = "Sequence";
        public final static String SEQUENCE_NUMBER = "Sequence Number";
        public final static String SET = "Set";
        public final static String SELECT = "Select";
        public final static String SETTINGS = "Settings";
        public final static String SETUP = "SETUP";
        public final static String SELECTED_VALUES_UPDATED_SUCCESSFULLY = "Selected values are updated successfully";
        public final static String SERIAL = "Serial";
        public final static String SERIAL_NUMBER = "Serial Number";
        public final static String SERVER = "Server";
        public final static String SERVER_CONNECTIVITY_ISSUE = "Cannot connect to server, please try again.";
        public final static String SERVICE_MODE = "Service Mode";
        public final static String SESSION_EXPIRED = "Session expired, please check your internet connection and login again";
        public final static String SEARCHING = "Searching";
        public final static String SEARCH_OUTLETS = "Search Outlets";
        public final static String SET_APN = "Set APN";
        public final static String SET_HEARTBEAT_INTERVAL= "Set Heartbeat Interval";
        public final static String SET_MAIN_POWER_TASK_INTERVAL = "Set Main Power Task Interval";
        public final static String SET_BATTERY_POWER_TASK_INTERVAL = "Set Battery Power Task Interval";
        public final static String SET_DOOR_CLOSE_STATUS  = "Set Door Close Status";
        public final static String SET_DOOR_OPEN_STATUS  = "Set Door Open Status";
        public final static String SET_MAINS_TASK_INTERVAL = "Set Mains Task Interval";
        public final static String SET_BATTERY_TASK_INTERVAL = "Set Battery Task Interval";
        public final static String SET_MANUALLY  = "Set Manually";
        public final static String SET_WIFI_PASSWORD = "Set WiFi Password";
        public final static String SET_WIFI_SSID = "Set WiFi SSID";
        public final static String SET_URL = "Set URL";
        public final static String SET_SH_APN = "Set SH APN";
        public final static String SET_SH_URL = "Set SH URL";
        public final static String SET_SH_USERNAME = "Set SH Username";
        public final static String SET_SH_PASSWORD = "Set SH Password";
        public final static String SET_ADVERTISEMENT_FREQUENCY = "Set Advertisement Frequency";
        public final static String SET_GLOBAL_TX_POWER = "Set Global TX Power";
        public final static String SET_ASSOCIATE_STATUS_WITH_TIME = "Set Associate Status With Time";
        public final static String SET_ICECAMAON_ASSOCIATION_STATUS_WITH_TIME = "Set IceCamAON Association Status With Time";
        public final static String SET_BLE_SCAN_INTERVAL_IN_MILLISECONDS = "Set BLE Scan Interval (In Milliseconds)";
        public final static String SET_PARAMETERS = "Set Parameters";
        public final static String SET_PROGRAMMING_PARAMETERS = "Set Programming Parameters";
        public final static String SET_SCAN_WINDOW_IN_PERCENTAGE = "Set Scan Window(in Percentage)";
        public final static String SET_SERIAL_OF_DEVICE = "Set Serial# of device";
        public final static String SET_SOCIAL_DISTANCE_IN_CENTIMETERS = "Set Social Distance (In Centimeters)";
        public final static String SET_WORKING_HOURS = "Set Working Hours";
        public final static String SIM_NOT_DETECTED_OR_NOT_WORKING = "SIM not detected or Not working";
        public final static String SINGLE = "Single";
        public final static String SINGLE_DOOR = "Single Door (1 Door)";
        public final static String SIZE = "Size";
        /**
         * The upper-case "SKIP" pairs with the key "Skip".
         */
        public final static String SKIP = "SKIP";
        public final static String SKIPPING = "Skipping";
        public final static String SOLLATEK_DEVICE_TYPE = "Sollatek Device Type";
        public final static String SOLLATEK_DIAGNOSTIC = "Sollatek Diagnostic";

        public final static String SET_CALIBRATE_GYRO = "Set Calibrate Gyro";
        public final static String SSID_UPDATED = "SSID is updated successfully";

        public final static String SMARTDEVICETYPE_DOWNLOADED_SUCCESSFULLY = "SmartDevice Configuration Downloaded Successfully.";
        public final static String SELECT_SERVER = "Select Server";
        public final static String SELECT_SERVER_MESSAGE = "Please select server first.";
        public final static String SMARTDEVICE_CALIBRATED = "SmartDevice Calibrated!";
        public final static String SMARTDEVICE_CALIBRATION_FAILED = "SmartDevice Calibration failed!";
        public final static String SET_COOLER_LOCK_DAYS = "Set Cooler Lock Days";
        public final static String STANDBY_STATUS = "StandBy Status";
        public final static String SET_REFERENCE_RSSI = "Set Reference RSSI";
        public final static String SET_SCANNED_COOLERSN = "Set Scanned CoolerSN";
        public final static String SET_MAC_ADDRESS = "Set Mac Address";
        public final static String SELECT_DEVICE_TYPE = "Please select device type";
        public final static String SELECT_DEVICE_TYPE_FOR_UPDATE = "Select Device Type for Update";
        public final static String SELECT_ONE_ITEM = "Please select one item";
        public final static String SETUP_CAMERA_SETTINGS = "Finding last device for setup camera settings...";

        public final static String STANDBY = "Standby";
        public final static String STARTING_SERIAL = "Starting Serial#";
        public final static String START_CALIBRATION = "Start Calibration";
        public final static String START_DEVICE_VERIFICATION = "Do you want to start device verification ?";
        public final static String START_TIME = "Start Time";
        public final static String START_TIME_MOVEMENT = "Start Time movement";
        public final static String START_UP_TEMP_C = "Start Up Temp(℃)";
        public final static String STATUS = "Status";
        public final static String STORAGE = "Storage";
        public final static String STOCK_GATEWAY = "Stock Gateway";
        public final static String STM_DFU = "STM DFU";
        public final static String STM_FIRMWARE = "STM Firmware";
        public final static String STM_MAJOR = "STM Major";
        public final static String STM_MINOR = "STM Minor";
        public final static String STM_SUCCESSFULLY_UPLOADED = "STM successfully uploaded";
        public final static String STM_UPDATE_CANCEL = "STM Update Cancel";
        public final static String SUBCOMMANDTYPE = "SubCommandType";
        public final static String SUBMIT = "Submit";
        public final static String SUBMITTING_ERROR = "Submitting Error";
        public final static String SUCCESS = "Success";
        public final static String SUCCESSFUL_GPRS_CONNECTION = "Successful GPRS Connection";
        public final static String SYNC_NOW = "Sync Now";
        public final static String SMART_DEVICE_SN_BARCODE_MESSAGE = "Place a Smart Device SN Barcode inside rectangle to scan it";
        public final static String SMART_DEVICE_SN_QR_MESSAGE = "Place a Smart Device SN QR inside rectangle to scan it";
        /**
         * Three %S placeholders are filled in order: device, then cooler, then the value after
         * "on", each upper-cased. String.format(V.SMART_DEVICE_ALREADY_INSTALLED, "sd7", "c9",
         * "x") gives "Smart Device SD7 already installed in another Cooler C9 on X". Fewer than
         * three arguments throw MissingFormatArgumentException.
         */
        public final static String SMART_DEVICE_ALREADY_INSTALLED = "Smart Device %S already installed in another Cooler %S on %S";
        /**
         * One %S for the cooler. SMART_HUB_ALREADY_INSTALLED below takes two, hub then cooler.
         * String.format ignores arguments beyond the placeholders.
         */
        public final static String SMART_DEVICE_ALREADY_INSTALLED_ON_COOLER = "Smart Device already installed in cooler %S";
        public final static String SMART_DEVICE_COMMAND_LIST_RESPONSE = "Smart Device Command List Response";
        public final static String SMART_DEVICE_CONNECTION_RETRY_ENABLE = "Smart Device Connection Retry Enable";
        public final static String SMART_DEVICE_PING_LIST = "Smart Device PING LIST";
        public final static String SMART_DEVICE_PREFIX = "Smart Device Prefix";
        public final static String SMART_DEVICE_REMOTE_COMMAND_LIST = "Smart Device Remote Command List";
        public final static String SMART_DEVICE_TYPE_NOT_AVAILABLE = "Smart Device Type not available.";
        public final static String SMART_DEVICE_VERSION_INFO = "Smart Device Version Info";
        public final static String SMART_HUB = "Smart Hub";
        public final static String SMART_HUB_ALREADY_INSTALLED = "Smart Hub %S already installed in cooler %S";
        /**
         * The text is "Get Ping data" with no "Smart Hub" words, though the key is
         * "SmartHubGetPingData".
         */
        public final static String SMART_HUB_GET_PING_DATA = "Get Ping data";
        public final static String SMART_VISION_VERIFICATION = "Smart Vision Verification";
        public final static String SUCCESSFUL_WIFI_CONNECTION = "Successful Wifi Connection";
        public final static String SH_APN = "SH APN";
        public final static String SHUT_DOWN_TEMP_C = "Shut Down Temp(℃)";
        public final static String SHUTTER_SPEED = "Shutter Speed";
        public final static String SET_CABINET_TYPE = "Set Cabinet Type";
        public final static String SSID_PASSWORD_UPDATED = "Password is updated successfully";
        public final static String SSID_FAIL_UPDATE = "SSID is fail to update";

        public final static String TEMPERATURE = "Temperature";
        public final static String TEMP_OF_EVAPORATOR_C = "Temp Of Evaporator(℃)";
        public final static String TEMPERATURE_SHORT = "Temp";
        public final static String TEMPERATURE_OUT_OF_THRESHOLD = "Temperature out of threshold";
        public final static String TEMPERATURE_UPPER_LIMIT = "Temperature (Upper Limit)";
        public final static String TEMP_SENSOR_FAULTY = "Temp Sensor Faulty";
        public final static String TEMP_ON_DISPLAY = "Temp On Display";
        public final static String TEMP_SENSOR_OK = "Temp Sensor OK";
        public final static String TERMINATE = "Terminate";
        public final static String TEST_AND_VERIFY = "Test And Verify";
        public final static String TIME = "Time";
        public final static String TIMEOUT = "Timeout";
        public final static String TITLE_DOOR_OPEN_COUNT = "Door Open Count";
        public final static String TO = "To";
        public final static String TOTAL_TIME = "Total Time";
        public final static String TRIGGER_DELTA = "Trigger Delta";
        public final static String TRIPLE_DOOR = "Triple Door (3 Door)";
        public final static String TX = "TX";
        public final static String TX_POWER = "TX Power";
        public final static String TURN_ON_BLUETOOTH = "Please turn on the Bluetooth and try again.";
        /**
         * Both messages name the same three identifiers: tagId, MacAddress and Serial number.
         */
        public final static String TAG_ID_MISSING = "tagId or MacAddress or Serial number is missing parameter";
        public final static String TAG_ID_INVALID = "tagId or MacAddress or Serial number is invalid";
        public final static String TAKE_INSTALLATION_DEVICE_PICTURE = "Would you like to take a installation picture of the device?";
        public final static String TAKE_PICTURE = "Take Picture";
        public final static String TAKE_PICTURE_STATUS = "Take Picture Status";
        public final static String TUTORIAL = "TUTORIAL";

        public final static String UID_CONFIGURATION = "UID Configuration";
        public final static String USERNAME = "Username";
        public final static String USERNAME_HINT = "Username";
        public final static String USERNAME_PREFIX_NOT_MATCH = "UserName Prefix not match.";
        public final static String USE_NOTIFICATION_SOUND = "Use Notification Sound";
        public final static String USE_NOTIFICATION_VIBRATION = "Use Notification Vibration";
        public final static String UNKNOWN_DEVICE = "Unknown Device";
        public final static String UNKNOWN_RECORD_TYPE = "Unknown record type";
        public final static String UNKNOWN_STATUS = "Unknown Status";
        public final static String UNKNOWN_ERROR = "Unknown Error";
        /**
         * Same default, "Update", as APPLICATION_UPDATE.
         */
        public final static String UPDATE = "Update";
        public final static String UPDATED = "Updated";
        public final static String URL = "URL";
        public final static String UPLOAD = "Upload";
        public final static String USER_FEEDBACK = "User Feedback";
        public final static String UUID = "UUID";
        public final static String UNASSIGNEDDEVICES_SUCCESSFULLY_DOWNLOADEDPAGE = "Unassigned Devices Successfully Downloaded Page";
        public final static String UNABLE_TO_CONNECT_TO_DFU_DEVICE = "Unable to connect to DFU smart device";
        public final static String UPDATE_CAMERA_1_CONFIGURATION = "Update Camera 1 Configuration";
        public final static String UPDATE_CAMERA_2_CONFIGURATION = "Update Camera 2 Configuration";
        public final static String SET_CAMERA_1_SETTING_DOOR_OPEN = "Set Camera 1 Setting Door Open";
        public final static String SET_CAMERA_1_SETTING_DOOR_CLOSE = "Set Camera 1 Setting Door Close";
        public final static String SET_CAMERA_2_SETTING_DOOR_OPEN = "Set Camera 2 Setting Door Open";
        public final static String SET_CAMERA_2_SETTING_DOOR_CLOSE = "Set Camera 2 Setting Door Close";

        public final static String VALUE = "Value";
        public final static String VALUE_HEX_ONLY = "Value(Hex Only)";
        public final static String VERSION = "Version";
        /**
         * The VH_ defaults drop the "VH" of their keys, so "VHAddress" shows as "Address". VH_CITY
         * and VH_APPLY give the same text as CITY and APPLY.
         */
        public final static String VH_ADDRESS = "Address";
        public final static String VH_APPLY = "Apply";
        public final static String VH_ASSET_SERIAL = "Asset Serial";
        public final static String VH_CITY = "City";
        public final static String VH_CONFIG = "VH Config";
        public final static String VH_COUNTRY = "Country";
        public final static String VH_COOLER = "Cooler";
        public final static String VH_COORDINATES = "Co-ordinates";
        public final static String VH_GATEWAY = "Gateway";
        public final static String VH_GATEWAY_SERIAL = "Gateway Serial";
        public final static String VH_IMAGE_DOWNLOAD = "Image Download";
        public final static String VH_LOCATION = "Location";
        /**
         * Each text is NO_COMMUNICATION_CONTROLLER's lead-in followed by the model name that ends
         * the constant's name.
         */
        public final static String VH_NO_COMMUNICATION_FFM2BB = "No Communication between controller and FFM2BB";
        public final static String VH_NO_COMMUNICATION_FFM4BB = "No Communication between controller and FFM4BB";
        public final static String VH_NO_COMMUNICATION_FFMB = "No Communication between controller and FFMB";
        public final static String VH_NO_COMMUNICATION_FFX = "No Communication between controller and FFX";
        public final static String VH_NO_COMMUNICATION_FFXV2 = "No Communication between controller and FFXV2";
        public final static String VH_NO_COMMUNICATION_FFXY = "No Communication between controller and FFXY";
        public final static String VH_NO_COMMUNICATION_FFXYV2 = "No Communication between controller and FFXYV2";
        public final static String VH_NO_COMMUNICATION_GBR1 = "No Communication between controller and GBR1";
        public final static String VH_NO_COMMUNICATION_GBR3 = "No Communication between controller and GBR3";
        public final static String VH_NO_COMMUNICATION_GBR4 = "No Communication between controller and GBR4";
        public final static String VH_NO_COMMUNICATION_GMC4 = "No Communication between controller and GMC4";
        public final static String VH_NO_COMMUNICATION_GMC4V2 = "No Communication between controller and GMC4V2";
        public final static String VH_NO_RESULT = "No Result";
        public final static String VH_NO_RESULT_FOUND_WITH_SEARCH_CRITERIA = "No result found with that search criteria.";
        public final static String VH_RSSI_RANGE = "RSSI Range";
        public final static String VH_SEARCH = "Search";
        public final static String VH_SMART_DEVICE = "Smart Device";
        public final static String VH_SMART_DEVICE_SERIAL = "Smart Device Serial";
        public final static String VH_STATE = "State";
        public final static String VH_TAG_NUMBER = "Tag Number";
        /**
         * A lower-case "and", a connecting word for use between other texts.
         */
        public final static String VH_AND = "and";
        public final static String VISION_ERROR_CODES = "Vision Error Codes";
        public final static String VIEW_LAST_IMAGE = "View last image";
        public final static String VISION_CONFIG = "Vision Config";

        public final static String VIRTUAL_HUB = "Virtual Hub";
        public final static String VOLTAGE = "Voltage";

        public final static String WAITING = "Waiting";
        public final static String WAIT_NETWORK_REGISTER = "Wait Network Register";
        public final static String WANT_TO_CANCEL_ASSOCIATION_PROCESS = "Are you sure you want to cancel the association process?";
        public final static String WANT_TO_CANCEL_SMART_VISION_VERIFICATION_PROCESS = "Are you sure you want to cancel the Smart Vision verification process?";
        public final static String WANT_TO_CONNECT_AGAIN = "Are you sure you want to connect again?";
        public final static String WELLINGTON_CONNECTION_RETRY_ENABLE = "Wellington Connection Retry Enable";
        public final static String WIFI = "WiFi";
        public final static String WIFI_CELL_LOCATIONDATA = "WiFi/Cell LocationData";
        public final static String WIFI_INTERVAL = "WIFI Interval";
        public final static String WIFI_INTERVAL_IN_MINUTES = "Wifi Interval(In Minutes)";
        public final static String WIFI_PASSWORD = "Wifi Password";
        public final static String WIFI_SSID = "Wifi SSID";
        public final static String WIFI_STATUS = "WiFi Status";
        public final static String WIFI_WITHOUT_MOTION = "WIFI without motion";
        public final static String WIFI_WITHOUT_MOTION_IN_MINUTES = "Wifi Without Motion(In Minutes)";
        public final static String WIFI_WITH_MOTION = "WIFI with motion";
        public final static String WIFI_WITH_MOTION_IN_MINUTES = "Wifi With Motion(In Minutes)";
        /**
         * Starts in lower case and has no subject, so it reads as the tail of a longer sentence.
         */
        public final static String WITH_DEVICE_MACADDRESS = "with Device MacAddress";
        public final static String WITH_YOUR_ACCOUNT = "With your account";
        public final static String WRONG_PASSWORD = "Wrong Password";
        public final static String WHITELIST_DEVICE_SSUCCESSFULLY_DOWNLOADEDPAGE = "WhiteList Devices Successfully Downloaded Page";
        public final static String WHITELIST_INFO_SMART_DEVICES = "WhiteList info Smart Devices";

        public final static String X = "X";

        public final static String Y = "Y";

        /**
         * "Yes" in mixed case, while the key is "YES".
         */
        public final static String YES = "Yes";
        public final static String YOU_WANT_PROCEED = "Do you want proceed?";

        public final static String Z = "Z";
        public static final String SEARCH_DEVICES = "Search Devices";
        /**
         * The search notes say which field each device family is matched on: device name for
         * Wellington, Smart Vision and Smart BLE Tracker, MAC address for Brivotec and Nexo, and
         * serial number for Smart Device.
         */
        public static final String SEARCH_WELLINGTON_BASED_ON_MATCHING_DEVICE_NAME = "Note: You can search Wellington devices based on matching Device Name.";
        public static final String SEARCH_BRIVOTEC_BASED_ON_MATCHING_MACADDRESS = "Note: You can search only with Brivotec Device MACAddress.";
        public static final String SEARCH_NEXO_BASED_ON_MATCHING_DEVICE_NAME = "Note: You can search Nexo devices based on matching Device MACAddress.";
        public static final String SEARCH_SMARTDEVICE_BASED_ON_MATCHING_SERIAL = "Note: You can search only with Smart Device SN.";
        public static final String SEARCH_SMART_VISION_BASED_ON_MATCHING_DEVICE_NAME = "Note: You can search Smart Vision devices based on matching Device Name.";
        public static final String SEARCH_SMART_BLE_TRACKER_BASED_ON_MATCHING_DEVICE_NAME = "Note: You can search Smart BLE Tracker devices based on matching Device Name.";
        public static final String SMART_DEVICE_FIRST_SEEN = "First Seen";
        public static final String SMART_DEVICE_LAST_SEEN = "Last Seen";
        /**
         * Ends with "between" and gives no bounds, so the limits have to follow it for the message
         * to be complete.
         */
        public static final String VH_RSSI_RANGE_BETWEEN = "RSSI range should be between";
        public static final String SELECT_CALIBRATION_ROW = "Select Calibration Row";
        public static final String SEE_DETAILS = "See Details";
        public static final String NUMBER_OF_DAY = "Number of Day(s)";
        /**
         * Both texts end in a preposition ("to", "from"), so the target of the association has to
         * follow them.
         */
        public static final String ARE_YOU_SURE_TO_ADD_ASSOCIATION_TO = "Are you sure to add association to";
        public static final String ARE_YOU_SURE_TO_REMOVE_ASSOCIATION_FROM = "Are you sure to remove association from";

    }
}
