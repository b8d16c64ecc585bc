/*
 * Holds the app's user-facing messages as pairs of string constants: MF.K gives the key string
 * that identifies a message, and MF.V gives the English wording under the same constant name. V
 * repeats K's constant names in the same order, so K.COOLER_NOT_FOUND pairs with
 * V.COOLER_NOT_FOUND. No code here links the two objects, so the pairing rests only on matching
 * names. Some V texts are format patterns with %S placeholders. In Java's String.format, %S
 * inserts each argument in upper case. There are no methods, no state and no required call order;
 * every member is a compile-time constant.
 */
package com.galdero.multifix.localization

/**
 * MF has no members of its own and keeps no state. It only scopes the two nested objects, which
 * callers reach as MF.K and MF.V without creating an MF instance.
 */
class MF {
    /**
     * Holds keys only. Each value is a bare identifier with no spaces or placeholders. What
     * identifies a message is the string value, not the Kotlin name. Because these are const val,
     * Kotlin inlines each value into the calling code at compile time, so changing a value means
     * recompiling every module that uses it.
     */
    object K {
        /**
         * Several keys differ from their constant names, as here, where TAG_ID_MISSING maps to
         * "TagIdMacAddressSerialNumberMissing". To find the key for a constant, read its string;
         * don't rebuild the key from the constant name.
         */
        const val TAG_ID_MISSING = "TagIdMacAddressSerialNumberMissing"
        const val TAG_ID_INVALID = "TagIdMacAddressSerialNumberInvalid"
        const val COOLER_ID_MISSING = "CoolerIdMissing"
        const val COOLER_NOT_FOUND = "CoolerNotFound"
        const val CANCEL = "Cancel"
        const val MUST_UPLOAD_ASSOCIATION_DATA = "MustUploadAssociationData"
        const val UPLOAD_ASSOCIATION_MESSAGE = "UploadAssociationMessage"
        const val ASSOCIATION_UPLOAD = "AssociationUpload"
        /**
         * The key "StaticMacNotMatched" has no textual link to the name
         * PROCEED_WITH_CORRECT_COOLER. Renaming the constant leaves the key untouched. Editing the
         * string changes which message entry the constant refers to.
         */
        const val PROCEED_WITH_CORRECT_COOLER = "StaticMacNotMatched"
        const val COOLER_APPEARS_OUT_RANGE_PLEASE_MOVE_CLOSER_COOLER =
            "CoolerAppearsOutRangePleaseMoveCloserCooler"
        const val DEFAULT_SERIAL_NOT_CORRECTED = "DefaultSerialNotCorrected"
        const val SHARE_LOGS = "ShareLogs"
        const val TURN_ON_GPS = "TurnOnGPS"
        /**
         * The name and the key disagree here too: BLUETOOTH_NOT_ENABLE carries "TurnOnBluetooth",
         * and CHOOSE_DEVICE below carries "SelectDevice". Searching by constant name will not find
         * these key strings.
         */
        const val BLUETOOTH_NOT_ENABLE = "TurnOnBluetooth"
        const val CHOOSE_DEVICE = "SelectDevice"
        const val ARE_YOU_SURE_WANT_TO_CONNECT = "AreYouSureWantToConnectMF"
        const val CHECK_INTERNET = "CheckInternet"
        const val COOLER_SN_OR_TECH_ID = "CoolerSNTechnicalId"
        const val PLEASE_ENTER_COOLER_SN = "PleaseEnterCoolerSN"
        const val INVALID_COOLER_SN = "InvalidCoolerSN"
        const val COOLER_SN_ALREADY_ASSOCIATED = "CoolerSNAlreadyAssociated"
        const val SMART_DEVICE_ALREADY_INSTALLED_ON_COOLER =
            "SmartDeviceAlreadyInstalledInCooler"
        const val SMART_DEVICE_ASSOCIATED_TO_ANOTHER_COOLER =
            "SmartDeviceAssociatedToAnotherCooler"
        const val COOLER_ASSOCIATED_TO_ANOTHER_DEVICE = "CoolerAssociatedToAnotherSmartDevice"
        const val DATA_BEING_DOWNLOADED = "WarehouseDataIsBeingDownloaded"
        const val CONFIGURATION_FETCHED = "ConfigurationFetched"
        const val DURATION = "EventDuration"
        const val UNKNOWN_ERROR = "UnknownError"
        const val SOMETHING_WENT_WRONG = "SomethingWentWrong"
        const val INVALID_RESPONSE_FROM_SERVER = "InvalidResponseFromServer"
        const val DEVICE_NOT_AVAILABLE_FOR_ASSOCIATION = "DeviceNotAvailableForAssociation"
        const val DEVICE_CONFIGURATION_FAILED = "DeviceConfigurationFailed"
        const val DEVICE_CONFIGURATION_NOT_AVAILABLE =
            "DeviceConfigurationNotAvailable"
        const val DEVICE_CONFIGURATION_FILE_MISSING =
            "DeviceConfigurationFileMissing"
        const val DEVICE_AUTHORIZATION_FAILED = "DeviceAuthorizationFailed"
        const val DEVICE_NOT_FOUND = "DeviceNotFound"
        const val CONNECTING_TO = "ConnectingTo"
        const val CONNECTED = "Connected"
        const val CONNECTION_INTERRUPTED = "ConnectionInterrupted"
        const val DISCONNECTED = "Disconnected"
        const val DATA_DOWNLOAD = "DataDownload"
        const val SERVER_CONNECTIVITY_ISSUE = "ServerConnectivityIssue"
        const val SUCCESSFUL_ASSOCIATION_DATA_NOT_AVAILABLE =
            "SuccessfulAssociationDataNotAvailable"
        const val ASSOCIATION_DATA_UPLOADED_SOME_DATA_FAILED =
            "AssociationDataUploadedSomeDataFailed"
        const val MUST_UPLOAD_DATA = "MustUploadDataToLogout"
        const val DATA_DOWNLOAD_IN_PROGRESS = "WarehouseDataDownloadInProgress"
        const val DEVICE_NOT_SUPPORT = "DeviceNotSupportFixFunction"
        const val DEVICE_TYPE = "DeviceType"
        const val ADVT_FREQUENCY = "AdvertisementFrequency"
        const val GLOBAL_TX = "GlobalTXPower"
        const val EDDYSTONE_UID_NAMESPACE = "EddystoneUIDNamespace"
        const val EDDYSTONE_UID_INSTANCE = "EddystoneUIDInstance"
        const val EDDYSTONE_URL = "EddystoneURL"
        /**
         * This key keeps its "MF" suffix as written, as does DeviceStatusMF further down. The
         * suffix is part of the key string, so dropping it yields a different key.
         */
        const val IBEACON_UUID = "iBeaconUUIDMF"
        const val IBEACON_MAJOR_MINOR = "iBeaconMajorMinor"
        const val MAC_ADDRESS = "MACAddress"
        const val UPLOADING_LOG = "UploadingLogs"
        const val LOGS_COLLECTED = "LogsHaveBeenCollected"
        const val RSSI = "RSSI"
        const val RSSI_RANGE = "RssiRange"
        const val ADVT_FREQUENCY_POWER_SAVING = "AdvertisementIntervalPowerSaving"
        const val GLOBAL_TX_POWER_SAVING = "GlobalTXPowerSaving"
        const val TEST_AND_VERIFY_INFO = "TestAndVerifyInformation"
        const val GPRS_BATTERY_INTERVAL = "GPRSBatteryInterval"
        const val GPRS_MAINS_INTERVAL = "GPRSMainsInterval"
        const val WITHOUT_MOTION = "WithoutMotion"
        const val WITH_MOTION = "WithMotion"
        const val ENABLED = "Enabled"
        const val DISABLED = "Disabled"
        const val MOTION_THRESHOLD = "MotionThreshold"
        const val UID_FRAME = "UIDFrameStatus"
        const val URL_FRAME = "URLFrameStatus"
        const val TLM_FRAME = "TLMFrameStatus"
        const val IBEACON_FRAME = "IBeaconFrameStatus"
        const val ALL_CONFIG_SET = "AllConfigSet"
        const val FAILED_TO_CONFIGURE = "FailedConfiguration"
        const val INTERNAL_SERVER_ERROR = "InternalServerError"
        const val BT_SN_NOT_SCAN = "BTSNNotScan"
        const val PLEASE_ENTER_BT_SN = "PleaseEnterBTSN"
        const val BT_SN_NOT_VALID = "BTSNNotValid"
        /**
         * From here on, many keys carry a "Warehouse" prefix that their constant names lack; for
         * example, COOLER_SN holds "WarehouseCoolerSN". The prefix belongs to the key string, and
         * no shown code adds or strips it.
         */
        const val COOLER_SN = "WarehouseCoolerSN"
        const val COOLER_SN_NOT_SCAN = "CoolerSNNotScan"
        const val COOLER_SN_NOT_VALID = "CoolerSNNotValid"
        const val CHOOSE_ACTIONS = "WarehouseChooseActions"
        const val REMOVE_ASSOCIATION = "WarehouseRemoveAssociation"
        const val SMART_DEVICE_SN = "WarehouseSmartDeviceSN"
        const val SMART_DEVICE_TYPE = "WarehouseSmartDeviceType"
        const val ASSOCIATION_REMOVED = "WarehouseAssociationRemovedSuccessfully"
        const val SMART_DEVICE_NOT_FOUND = "SmartDeviceNotFound"
        const val DEVICE_ALREADY_ASSOCIATED = "DeviceAlreadyAssociated"
        const val IS_NO_LONGER_ASSOCIATED = "WarehouseIsNoLongerAssociated"
        const val REMOVE_ASSOCIATION_SCANNED_COOLER = "WarehouseRemoveAssociationOfScannedCooler"
        const val COOLER_SN_OR_TECHNICAL_ID = "WarehouseCoolerSNOrTechnicalID"
        const val PLEASE_CHECK_CORRECT_INFO_BEFORE_REMOVING_ASSOCIATION =
            "WarehousePleaseCheckCorrectBeforeRemovingTheAssociation"
        const val SCAN_NEW_COOLER = "WarehouseScanNewCooler"
        const val NO_DATA_FOUND = "WarehouseNoDataFoundInSmartDevice"
        const val NO_DEVICES_FOUND = "NoDevicesFound"
        const val COOLER_SN_SCAN_MESSAGE = "WarehousePlaceCoolerSNBarcode"
        const val SCAN_BARCODE_COOLER_SN_OR_TECHNICAL_ID =
            "WarehouseScanBarcodeForCoolerSNOrTechnicalId"
        const val UNABLE_TO_PARSE = "UnableToParseData"
        const val FIRMWARE = "Firmware"
        const val LAST_UPDATED = "LastUpdated"
        const val DEVICE_SN = "SerialNumber"
        const val INVALID_PASSWORD_ALERT = "InvalidPassword"
        const val DFU_FILE_MISSING = "DFUFileMissing"
        const val DFU_STARTING = "DFUStarting"
        const val DFU_CONNECTED = "DFUDeviceConnected"
        const val DFU_DISCONNECTING = "DFUDisconnecting"
        const val DFU_VALIDATING = "DFUValidating"
        const val DFU_SUCCESSFUL = "DFUSuccessful"
        /**
         * DFU_CONNECTING uses the plain key "Connecting". That key is separate from CONNECTING_TO
         * ("ConnectingTo") and CONNECTED ("Connected"), so the three resolve to three different V
         * texts.
         */
        const val DFU_CONNECTING = "Connecting"
        const val MSG_FAILED_TO_PUT_DEVICE_INTO_DFU = "MsgFailedToPutDeviceIntoDFU"
        const val DFU_UNABLE_TO_CONNECT_DEVICE = "UnableToConnectSmartDevice"
        const val DFU_DEVICE_NOT_FOUND = "DfuDeviceNotFound"
        const val DFU_PROCESS_START_FOR_DEVICE = "DFUProcessStartDevice"
        const val CHECKING_FIRMWARE_FILE = "CheckingFirmwareFiles"
        const val BOOT_CODE_FINISH = "BootCodeFinish"
        const val DFU_ALREADY_UPDATED = "DeviceAlreadyUpdatedFirmware"
        const val FAILED_TO_UPDATE_FIRMWARE = "FailedUpdateFirmware"
        const val ERROR = "Error"
        const val FIRMWARE_FILE_MISSING = "FirmwareFileMissing"
        const val SMART_DEVICE_ALREADY_INSTALLED = "SmartDeviceAlreadyInstalled"
        const val COOLER_ASSOCIATED = "CoolerAssociated"
        const val COOLER_ASSOCIATION_REMOVED = "CoolerAssociationDeleted"
        const val OK = "OK"
        const val DEVICE_NOT_FOUND_LOG_UPLOADED = "DeviceNotFoundAndLogUploaded"
        /**
         * These keys spell the numbers out in words. Each constant here has a V counterpart of the
         * same name that holds the matching text, several of which take positional %S arguments.
         */
        const val ERROR_ONE_HUNDRED = "ErrorOneHundred"
        const val ERROR_ONE_HUNDRED_ONE = "ErrorOneHundredOne"
        const val ERROR_ONE_HUNDRED_TWO = "ErrorOneHundredTwo"
        const val ERROR_ONE_HUNDRED_THREE = "ErrorOneHundredThree"
        const val ERROR_ONE_HUNDRED_FOUR = "ErrorOneHundredFour"
        const val ERROR_ONE_HUNDRED_NINE = "ErrorOneHundredNine"
        const val ERROR_ONE_HUNDRED_TEN = "ErrorOneHundredTen"
        const val ERROR_ONE_HUNDRED_ELEVEN = "ErrorOneHundredEleven"
        const val ERROR_ONE_HUNDRED_TWELVE = "ErrorOneHundredTwelve"
        const val ERROR_ONE_HUNDRED_THIRTEEN = "ErrorOneHundredThirteen"
        const val ERROR_ONE_HUNDRED_FOURTEEN = "ErrorOneHundredFourteen"
        /**
         * TWELVE_V7 is its own key, alongside ERROR_ONE_HUNDRED_TWELVE. Each has separate V text,
         * so changing one does not affect the other.
         */
        const val ERROR_ONE_HUNDRED_TWELVE_V7 = "ErrorOneHundredTwelveV7"
        const val TECHNICAL_ID = "WarehouseTechnicalID"
        const val SCAN_BARCODE = "WarehouseScanBarcode"
        const val ENTER_MANUALLY_BARCODE = "WarehouseEnterManuallyBarcode"
        const val SMART_HUB_ALREADY_INSTALLED = "SmartHubAlreadyInstalled"
        const val PLEASE_WAIT = "PleaseWait"
        /**
         * These three keys are identical to their upper-case English values in V.
         */
        const val IMMEDIATE = "IMMEDIATE"
        const val FAR = "FAR"
        const val NEAR = "NEAR"
        const val CONNECT = "Connect"
        const val RETRY = "Retry"
        const val VERIFY = "Verify"
        const val CONNECTION_TIMEOUT = "ConnectionTimeout"
        const val CLOSE = "Close"
        const val ST_AON_SCAN_MSG = "StAonScanMessage"
        const val CONNECTION_ERROR = "ConnectionError"
        const val READING_CONFIGURATION = "ReadingConfiguration"
        const val SUCCESS = "Success"
        const val ALERT = "Alert"
        const val CONNECT_DEVICE_FIRST = "ConnectDeviceFirst"
        const val ENABLE_GPS = "EnableGps"
        const val CHOOSE_WHAT_TO_SCAN = "ChooseWhatToScan"
        /**
         * SCANNING holds the key "ScanningTimer". That is not the same key as SCANNING_TIMER at
         * the end of this object, which holds "WarehouseScanningTimer". Their V texts also differ
         * ("Scanning" against "Scanning Timer"), so mixing up the two constants shows the wrong
         * label.
         */
        const val SCANNING = "ScanningTimer"
        const val SCAN_INFO_ONE = "ScanInfoOne"
        const val SCAN_INFO_TWO = "ScanInfoTwo"
        const val SESSION_EXPIRED = "WarehouseSessionExpired"
        const val ENABLE_AUTO_ZOOM = "EnableAutoZoom"
        const val SCANNER_IS_NOT_AVAILABLE = "ScannerISNotAvailable"
        const val REMOVE_ASSOCIATION_ALERT = "WarehouseAssociationRemovedAlert"
        const val FAILED_DOWNLOAD_DATA = "WarehouseFailedDownloadData"
        const val DEVICE_STATUS = "DeviceStatusMF"
        const val DEVICE_STATUS_CONNECTED = "DeviceStatusConnected"
        const val DEVICE_STATUS_DISCONNECTED = "DeviceStatusDisconnected"
        const val DEVICE_NOT_FOUND_IN_SCAN = "WarehouseDeviceNotFoundInScan"
        const val DOOR_STATUS = "DoorStatus"
        const val EVENT_ID = "EventId"
        const val EVENT_TYPE = "EventType"
        const val EVENT_DOOR = "EventDoor"
        const val EVENT_TIME = "EventTime"
        const val EVENT_BATTERY_LEVEL = "EventBatteryLevel"
        const val EVENT_TEMPERATURE = "EventTemperature"
        const val START_TIME_MOVEMENT = "EventStartTimeMovement"
        const val EVENT_AMBIENT_LIGHT = "EventAmbientLight"
        const val EVENT_ACTIVE_POWER = "EventActivePower"
        const val EVENT_APPARENT_POWER = "EventApparentPower"
        const val EVENT_APPARENT_ENERGY = "EventApparentEnergy"
        const val EVENT_REACTIVE_POWER = "EventReactivePower"
        const val EVENT_REACTIVE_ENERGY = "EventReactiveEnergy"
        const val FIX_DEVICE = "FixDevice"
        const val POWER = "Power"
        const val HUMIDITY = "Humidity"
        /**
         * SAVE's key is upper case, unlike neighbours such as CONTINUE. The key string is kept
         * exactly as written.
         */
        const val SAVE = "SAVE"
        const val CONTINUE = "Continue"
        const val SH_APN = "SHAPN"
        const val SH_URL = "SHURL"
        /**
         * This is the last key. A new message needs a constant here and a V constant with the same
         * name; nothing checks that both exist.
         */
        const val SCANNING_TIMER = "WarehouseScanningTimer"
    }

    /**
     * Holds the English text for each K name. Constants containing %S are format patterns.
     * String.format replaces each %S, in order, with the next argument converted to a string and
     * upper-cased under the default locale, since no locale is passed. With too few arguments, it
     * throws MissingFormatArgumentException. Extra arguments are ignored. A null argument prints
     * as "NULL".
     */
    object V {
        /**
         * The text is plain and has no placeholders, so it can be shown as it is without
         * formatting.
         */
        const val TAG_ID_MISSING = "tagId or MacAddress or Serial number is missing parameter"
        const val TAG_ID_INVALID = "tagId or MacAddress or Serial number is invalid"
        const val COOLER_ID_MISSING = "CoolerId is missing parameter"
        /**
         * This pattern has one placeholder. For example, String.format(V.COOLER_NOT_FOUND, "ab12")
         * gives "Cooler AB12 not found", because %S upper-cases the inserted value.
         */
        const val COOLER_NOT_FOUND = "Cooler %S not found"
        const val CANCEL = "Cancel"
        const val MUST_UPLOAD_ASSOCIATION_DATA =
            "You must upload association data in order to logout"
        const val UPLOAD_ASSOCIATION_MESSAGE =
            "Do you want to upload Association data to avoid missing data?"
        const val ASSOCIATION_UPLOAD = "You must upload Association data"
        const val PROCEED_WITH_CORRECT_COOLER =
            "Please try again with the correct cooler"
        const val COOLER_APPEARS_OUT_RANGE_PLEASE_MOVE_CLOSER_COOLER =
            "Cooler appears to be out of range. Please move closer to the cooler"
        const val DEFAULT_SERIAL_NOT_CORRECTED =
            "The application not able to correct device default serial number. Please try again"
        const val SHARE_LOGS = "Share Logs"
        const val TURN_ON_GPS = "Turn On GPS"
        const val BLUETOOTH_NOT_ENABLE = "Please turn on the bluetooth"
        const val CHOOSE_DEVICE = "Please select what Smart Device you want to associate"
        /**
         * The \' and \" escapes produce a literal apostrophe and literal double quotes, so the
         * displayed text reads Can't ... press "No" .... Removing the backslash before a double
         * quote would end the string early.
         */
        const val ARE_YOU_SURE_WANT_TO_CONNECT =
            "Can\'t connect to the Smart Device. Retry the connection or press \"No\" to move on to the next device"
        const val CHECK_INTERNET =
            "Please check your internet connection and try again."
        const val COOLER_SN_OR_TECH_ID = "Cooler SN/Technical Id"
        /**
         * The placeholder takes a label rather than a value. Passing V.COOLER_SN_OR_TECH_ID yields
         * "Please enter COOLER SN/TECHNICAL ID", upper-cased by %S.
         */
        const val PLEASE_ENTER_COOLER_SN = "Please enter %S"
        const val INVALID_COOLER_SN = "Please enter valid Cooler SN"
        const val COOLER_SN_ALREADY_ASSOCIATED =
            "Cooler has another device associated to it."
        /**
         * This pattern has one placeholder. Passing "c-7" gives "Smart Device already installed in
         * cooler C-7".
         */
        const val SMART_DEVICE_ALREADY_INSTALLED_ON_COOLER =
            "Smart Device already installed in cooler %S"
        const val SMART_DEVICE_ASSOCIATED_TO_ANOTHER_COOLER =
            "Smart Device is associated to another Cooler"
        const val COOLER_ASSOCIATED_TO_ANOTHER_DEVICE =
            "Cooler is associated to another Smart Device"
        const val DATA_BEING_DOWNLOADED = "Data is being downloaded"
        const val CONFIGURATION_FETCHED = "Configuration fetched"
        const val DURATION = "Duration"
        const val UNKNOWN_ERROR = "Unknown Error"
        const val SOMETHING_WENT_WRONG = "Something went wrong, please try again."
        const val INVALID_RESPONSE_FROM_SERVER = "Invalid response from the server"
        const val DEVICE_NOT_AVAILABLE_FOR_ASSOCIATION =
            "Smart Device is not available for association"
        const val DEVICE_CONFIGURATION_FAILED =
            "Smart Device Configuration failed, please try again"
        const val DEVICE_CONFIGURATION_NOT_AVAILABLE =
            "Device Configuration not available."
        const val DEVICE_CONFIGURATION_FILE_MISSING =
            "Smart Device configuration file missing"
        const val DEVICE_AUTHORIZATION_FAILED = "Device authorization failed"
        const val DEVICE_NOT_FOUND =
            "Smart Device not found, please try to wake up the Smart Device and try again"
        const val CONNECTING_TO = "Connecting To"
        const val CONNECTED = "Connected"
        const val CONNECTION_INTERRUPTED =
            "Connection interrupted, please try again"
        const val DISCONNECTED = "Disconnected"
        const val DATA_DOWNLOAD = "Data Downloaded"
        const val SERVER_CONNECTIVITY_ISSUE =
            "Cannot connect to server, please try again."
        const val SUCCESSFUL_ASSOCIATION_DATA_NOT_AVAILABLE =
            "No associations were uploaded"
        const val ASSOCIATION_DATA_UPLOADED_SOME_DATA_FAILED =
            "Not all Association data was uploaded successfully"
        const val MUST_UPLOAD_DATA =
            "Must Need To Upload Pending Data Before Logout"
        const val DATA_DOWNLOAD_IN_PROGRESS =
            "Data download in progress..."
        const val DEVICE_NOT_SUPPORT =
            "The selected device is not supported for this functionality"
        const val DEVICE_TYPE = "Device Type"
        const val ADVT_FREQUENCY = "Advertisement Interval"
        const val GLOBAL_TX = "Global TX"
        const val EDDYSTONE_UID_NAMESPACE = "Eddystone UID Namespace"
        const val EDDYSTONE_UID_INSTANCE = "Eddystone UID Instance"
        const val EDDYSTONE_URL = "Eddystone URL"
        const val IBEACON_UUID = "IBeacon UUID"
        const val IBEACON_MAJOR_MINOR = "IBeacon Major and Minor"
        const val MAC_ADDRESS = "MAC Address"
        const val UPLOADING_LOG = "Configuration logs are uploaded."
        const val LOGS_COLLECTED =
            "Logs have been collected and sent to the cloud for analysis"
        const val RSSI = "RSSI"
        const val RSSI_RANGE = "RSSI Range"
        const val ADVT_FREQUENCY_POWER_SAVING = "Advertisement Interval Power Saving"
        const val GLOBAL_TX_POWER_SAVING = "Global TX Power Saving"
        const val TEST_AND_VERIFY_INFO =
            "Please go near to cooler & open the door 3 times in different mins & keep record of the time to compare the data downloaded from the devices."
        const val GPRS_BATTERY_INTERVAL = "GPRS Interval (Battery)"
        const val GPRS_MAINS_INTERVAL = "GPRS Interval (Mains)"
        const val WITHOUT_MOTION = "Without Motion"
        const val WITH_MOTION = "With Motion"
        const val ENABLED = "Enabled"
        const val DISABLED = "Disabled"
        const val MOTION_THRESHOLD = "Motion Threshold"
        const val UID_FRAME = "Eddystone UID Frame Status"
        const val URL_FRAME = "Eddystone URL Frame Status"
        const val TLM_FRAME = "Eddystone TLM Frame Status"
        const val IBEACON_FRAME = "IBeacon Frame Status"
        const val ALL_CONFIG_SET =
            "All configuration are setup successfully"
        const val FAILED_TO_CONFIGURE =
            "Failed to set configuration. Please try again"
        const val INTERNAL_SERVER_ERROR = "Internal Server Error"
        const val BT_SN_NOT_SCAN = "Smart Device Serial Number is not scanned"
        const val PLEASE_ENTER_BT_SN =
            "Please enter Smart Device Serial Number"
        const val BT_SN_NOT_VALID = "Smart Device Serial Number is not valid"
        const val COOLER_SN = "Cooler SN"
        /**
         * Despite the constant name, the placeholder fills in whichever label is passed. For
         * example, V.TECHNICAL_ID gives "TECHNICAL ID was not scanned".
         */
        const val COOLER_SN_NOT_SCAN = "%S was not scanned"
        const val COOLER_SN_NOT_VALID = "Cooler Serial Number is not valid"
        const val CHOOSE_ACTIONS = "Choose Actions"
        const val REMOVE_ASSOCIATION = "Remove Association"
        const val SMART_DEVICE_SN = "Smart Device SN"
        const val SMART_DEVICE_TYPE = "Smart Device Type"
        const val ASSOCIATION_REMOVED =
            "Association removed successfully"
        const val SMART_DEVICE_NOT_FOUND =
            "Smart Device not found, Please try to wake up the Smart Device and try again"
        const val DEVICE_ALREADY_ASSOCIATED = "Smart Device is already associated."
        const val IS_NO_LONGER_ASSOCIATED = "Is no longer associated"
        const val REMOVE_ASSOCIATION_SCANNED_COOLER = "Remove Association of scanned Cooler"
        const val COOLER_SN_OR_TECHNICAL_ID = "COOLER SN OR TECHNICAL ID"
        const val PLEASE_CHECK_CORRECT_INFO_BEFORE_REMOVING_ASSOCIATION =
            "Please check that this is correct before removing the association"
        const val SCAN_NEW_COOLER = "Scan New Cooler"
        const val NO_DATA_FOUND = "No data found"
        const val NO_DEVICES_FOUND = "No device is configured with the asset"
        /**
         * This pattern has one placeholder for the label. Passing V.COOLER_SN gives "Place a
         * COOLER SN Barcode inside rectangle to scan it".
         */
        const val COOLER_SN_SCAN_MESSAGE = "Place a %S Barcode inside rectangle to scan it"
        const val SCAN_BARCODE_COOLER_SN_OR_TECHNICAL_ID =
            "PLEASE SCAN BARCODE FOR COOLER SN OR TECHNICAL ID"
        const val UNABLE_TO_PARSE = "Unable to parse the data"
        const val FIRMWARE = "Firmware"
        const val LAST_UPDATED = "Updated"
        const val DEVICE_SN = "Serial Number"
        const val INVALID_PASSWORD_ALERT = "Invalid Password"
        const val DFU_FILE_MISSING = "DFU Firmware file is missing"
        const val DFU_STARTING = "Starting DFU..."
        const val DFU_CONNECTED = "DFU device connected"
        const val DFU_DISCONNECTING = "Disconnecting..."
        const val DFU_VALIDATING = "Validating..."
        const val DFU_SUCCESSFUL = "DFU Successful"
        const val DFU_CONNECTING = "Connecting..."
        const val MSG_FAILED_TO_PUT_DEVICE_INTO_DFU = "Failed to put device into DFU mode"
        const val DFU_UNABLE_TO_CONNECT_DEVICE =
            "Unable to connect to DFU smart device."
        const val DFU_DEVICE_NOT_FOUND = "Unable to find the DFU device"
        /**
         * This pattern has two positional placeholders, and the two spaces before "MacAddress" are
         * part of the text. For example, formatting with "sn1" and "aa:bb" gives "DFU Process for
         * Serial : SN1  MacAddress : AA:BB".
         */
        const val DFU_PROCESS_START_FOR_DEVICE = "DFU Process for Serial : %S  MacAddress : %S"
        const val CHECKING_FIRMWARE_FILE = "Fetching Firmware details..."
        const val BOOT_CODE_FINISH =
            "Boot code DFU Finish. Starting Application DFU..."
        const val DFU_ALREADY_UPDATED = "Device has already updated firmware."
        const val FAILED_TO_UPDATE_FIRMWARE = "Failed to update the firmware."
        const val ERROR = "Error"
        const val FIRMWARE_FILE_MISSING = "Firmware file missing"
        /**
         * This pattern has three placeholders, filled strictly in argument order. Passing only two
         * arguments throws instead of leaving the third blank. For example, "d1", "c2", "x3" gives
         * "Smart Device D1 already installed in another Cooler C2 on X3".
         */
        const val SMART_DEVICE_ALREADY_INSTALLED =
            "Smart Device %S already installed in another Cooler %S on %S"
        /**
         * This pattern and the next each take one argument. For example, "c9" gives "Cooler C9
         * associated" here and "Cooler C9 association deleted" below.
         */
        const val COOLER_ASSOCIATED = "Cooler %S associated"
        const val COOLER_ASSOCIATION_REMOVED = "Cooler %S association deleted"
        const val OK = "OK"
        const val DEVICE_NOT_FOUND_LOG_UPLOADED =
            "The desired device was not found in the scanning (Possible that smart device door is not open or the power status is not on). Please try again or remove the association"
        /**
         * The patterns for 100, 101, 102, 103, 104, 112 and 112_V7 begin with two placeholders.
         * They need two, three, three, four, two, two and two arguments respectively. For example,
         * formatting 103 with "Cooler SN", "ab1", "g1", "s1" gives "COOLER SN AB1 is associated
         * with Gateway G1 and Smart Device S1".
         */
        const val ERROR_ONE_HUNDRED =
            "%S %S is not associated with any smart device or gateway."
        const val ERROR_ONE_HUNDRED_ONE =
            "%S %S is associated with Gateway %S"
        const val ERROR_ONE_HUNDRED_TWO =
            "%S %S is associated with Smart Device %S"
        const val ERROR_ONE_HUNDRED_THREE =
            "%S %S is associated with Gateway %S and Smart Device %S"
        const val ERROR_ONE_HUNDRED_FOUR =
            "%S %S does not exists in portal"
        /**
         * These texts for 109, 110, 111, 113 and 114 contain no placeholder. Passing one through
         * String.format returns it unchanged even when arguments are supplied. A literal percent
         * sign added to any V pattern would have to be written as %% to survive formatting.
         */
        const val ERROR_ONE_HUNDRED_NINE = "Both Cooler SN & Technical ID have been submitted, please submit only one"
        const val ERROR_ONE_HUNDRED_TEN = "Duplicate Cooler SN on cloud, try with the Technical ID or check with the Support Staff"
        const val ERROR_ONE_HUNDRED_ELEVEN = "Duplicate Technical ID on cloud, try with the Cooler SN or check with the Support Staff"
        const val ERROR_ONE_HUNDRED_TWELVE = "%S %S available on portal but not assigned to user client"
        const val ERROR_ONE_HUNDRED_THIRTEEN = "Client Code is Missing"
        const val ERROR_ONE_HUNDRED_FOURTEEN = "Client Code is invalid"
        /**
         * This pattern has two placeholders, like ERROR_ONE_HUNDRED_TWELVE above, but a different
         * sentence. For example, "Cooler SN" and "ab1" give "COOLER SN AB1 is not available on the
         * portal".
         */
        const val ERROR_ONE_HUNDRED_TWELVE_V7 = "%S %S is not available on the portal"
        const val TECHNICAL_ID = "Technical ID"
        const val SCAN_BARCODE = "SCAN BARCODE"
        const val ENTER_MANUALLY_BARCODE = "ENTER MANUALLY BARCODE"
        /**
         * This pattern has two placeholders, filled in order. For example, "h1" and "c2" give
         * "Smart Hub H1 already installed in cooler C2". SMART_DEVICE_ALREADY_INSTALLED_ON_COOLER
         * takes only one argument.
         */
        const val SMART_HUB_ALREADY_INSTALLED = "Smart Hub %S already installed in cooler %S"
        const val PLEASE_WAIT = "Please wait..."
        const val IMMEDIATE = "IMMEDIATE"
        const val FAR = "FAR"
        const val NEAR = "NEAR"
        const val CONNECT = "Connect"
        const val RETRY = "Retry"
        const val VERIFY = "Verify"
        const val CONNECTION_TIMEOUT = "Connection timeout"
        const val CLOSE = "Close"
        /**
         * The range "6–9" uses an en dash, a non-ASCII character. The source has to stay in UTF-8,
         * the Kotlin compiler's source encoding, for the character to reach the screen intact.
         */
        const val ST_AON_SCAN_MSG = "Please open the door 6–9 times within 30 seconds to activate the device."
        const val CONNECTION_ERROR = "Connection Error"
        const val READING_CONFIGURATION = "Reading configuration..."
        const val SUCCESS = "Success"
        const val ALERT = "Alert"
        const val CONNECT_DEVICE_FIRST = "Device is not connected, please connect again"
        const val ENABLE_GPS =
            "Enable GPS to improve the efficiency of BLE device scanning"
        const val CHOOSE_WHAT_TO_SCAN = "CHOOSE WHAT TO SCAN"
        const val SCANNING = "Scanning"
        const val SCAN_INFO_ONE =
            "Make sure the cooler is powered on move closer to cooler and open the door"
        const val SCAN_INFO_TWO =
            "Wait for status change below scanning list"
        const val SESSION_EXPIRED = "Session expired, please login again"
        const val ENABLE_AUTO_ZOOM = "Enable Auto Zoom"
        const val SCANNER_IS_NOT_AVAILABLE = "The barcode scanner is not supported"
        /**
         * This pattern has two placeholders. For example, "sd1" and "t9" give "The association
         * between Smart Device SD1 and Cooler Technical ID T9 will be removed".
         */
        const val REMOVE_ASSOCIATION_ALERT =
            "The association between Smart Device %S and Cooler Technical ID %S will be removed"
        const val FAILED_DOWNLOAD_DATA =
            "Failed to download data from Smart Device"
        const val DEVICE_STATUS = "Device Status"
        /**
         * CONNECTED and DISCONNECTED are fixed in these two texts, not filled in through a
         * placeholder. DEVICE_STATUS above is the bare label.
         */
        const val DEVICE_STATUS_CONNECTED = "Device Status : CONNECTED"
        const val DEVICE_STATUS_DISCONNECTED = "Device Status : DISCONNECTED"
        /**
         * The wording matches DEVICE_NOT_FOUND exactly, but the two belong to separate keys.
         * Editing one text leaves the other unchanged.
         */
        const val DEVICE_NOT_FOUND_IN_SCAN =
            "Smart Device not found, please try to wake up the Smart Device and try again"
        const val DOOR_STATUS = "Door Status"
        const val EVENT_ID = "Event Id"
        const val EVENT_TYPE = "Event Type"
        const val EVENT_DOOR = "Door"
        const val EVENT_TIME = "Event Time"
        const val EVENT_BATTERY_LEVEL = "Battery Level"
        const val EVENT_TEMPERATURE = "Temperature"
        const val START_TIME_MOVEMENT = "Start Time movement"
        const val EVENT_AMBIENT_LIGHT = "Ambient Light"
        const val EVENT_ACTIVE_POWER = "Active Power"
        const val EVENT_APPARENT_POWER = "Apparent Power"
        const val EVENT_APPARENT_ENERGY = "Apparent Energy"
        const val EVENT_REACTIVE_POWER = "Reactive Power"
        const val EVENT_REACTIVE_ENERGY = "Reactive Energy"
        const val FIX_DEVICE = "Fix Device"
        const val POWER = "Power"
        const val HUMIDITY = "Humidity"
        const val SAVE = "SAVE"
        const val CONTINUE = "Continue"
        const val SH_APN = "SH APN"
        const val SH_URL = "SH URL"
        /**
         * This is the last text. Its K counterpart is "WarehouseScanningTimer", not the
         * "ScanningTimer" key used by SCANNING.
         */
        const val SCANNING_TIMER = "Scanning Timer"
    }
}
