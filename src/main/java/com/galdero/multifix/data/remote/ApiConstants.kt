/*
 * Groups the relative endpoint paths and request field names used by MultiFixApiInterface into
 * nested interfaces. Their companion objects hold only const vals, which is what lets them appear
 * in Retrofit annotations. Paths are resolved against the client's base URL, and field names
 * become the keys of each request's map, sent exactly as written.
 */
package com.galdero.multifix.data.remote

/**
 * Holds endpoint path constants and request parameter key constants
 * for the MultiFix remote API.
 */
object ApiConstants {
    /**
     * Form field names go out exactly as written, so their mixed casing (ClientCode beside
     * bdToken) must be kept.
     */
    interface CoolerDetails {
        companion object {
            const val ClientCode = "ClientCode"
            const val CoolerId = "CoolerId"
            const val TechnicalId = "TechnicalId"
            /**
             * bdToken is declared in all four field-name groups with the same text. Editing one of
             * them leaves the others unchanged.
             */
            const val bdToken = "bdToken"
        }
    }

    interface RemoveAssociation {
        companion object {
            const val bdToken = "bdToken"
            /**
             * This sends the same CoolerId text as CoolerDetails.CoolerId, even though the Kotlin
             * name here is lowercase.
             */
            const val coolerId = "CoolerId"
            const val macAddress = "MacAddress"
            const val serialNumber = "SerialNumber"
            const val userName = "userName"
        }
    }

    interface URL {
        companion object {
            const val GET_COOLER_DETAILS_V5 = "controllers/mobileV2/get/coolerDetailsV5"
            const val GET_COOLER_DETAILS_V7 = "controllers/mobileV2/get/coolerDetailsV7"
            const val GET_COOLER_DETAILS_V8 = "controllers/mobileV2/get/coolerDetailsV8"
            /**
             * These paths start with Controllers, and REMOVE_ASSOCIATION also uses mobilev2, while
             * the cooler detail paths use controllers/mobileV2. Paths are sent exactly as written,
             * so each casing must be kept.
             */
            const val UPLOAD_LOGS = "Controllers/mobileV2/upload/defaultConfiguration"
            const val UPLOAD_LOGS_V2 = "Controllers/mobileV2/upload/defaultConfigurationV2"
            const val REMOVE_ASSOCIATION = "Controllers/mobilev2/association/deleteV3"
            const val UPLOAD_MULTIFIX_LOG = "Controllers/mobilev2/upload/multifixLog"
        }
    }

    /**
     * The constant names are in alphabetical order. The names sent are camelCase, except
     * Description and gwmac.
     */
    interface UploadLog {
        companion object {
            const val AFTER_DFU_FW = "afterDFUFW"
            const val APP_VERSION = "appVersion"
            const val BATTERY = "battery"
            const val BD_TOKEN = "bdToken"
            const val BEFORE_DFU_FW = "beforeDFUFW"
            const val DEEP_SLEEP_STATUS = "deepSleepStatus"
            const val DESCRIPTION = "Description"
            const val DEVICE_MFG = "deviceMfg"
            const val DEVICE_MODEL = "deviceModel"
            const val EDDYSTONE_NAME_SPACE = "eddystoneNameSpace"
            const val EDDYSTONE_UID = "eddystoneUid"
            const val EDDYSTONE_URL = "eddystoneURL"
            const val GATEWAY_APN = "gatewayAPN"
            const val GATEWAY_URL = "gatewayURL"
            const val GW_MAC = "gwmac"
            const val IBEACON_MAJOR = "iBeaconMajor"
            const val IBEACON_MINOR = "iBeaconMinor"
            const val IBEACON_UUID = "iBeaconUuid"
            const val IS_CONFIGURATION_SUCCESS = "isConfigurationSuccess"
            const val IS_DEFAULT_SUCCESS = "isDefaultSuccess"
            const val IS_DEVICE_FOUND = "isDeviceFound"
            const val IS_DFU_STATUS = "isDFUStatus"
            const val IS_MULTI_PASSWORD_ENABLE = "isMultiPasswordEnable"
            const val MAC = "mac"
            const val OS_NAME = "osName"
            const val RSSI = "rssi"
            const val SERIAL_NO = "serialNo"
            const val STATIC_MAC = "staticMac"
            const val USERNAME = "userName"
        }
    }

    /**
     * These are the part names for the multipart log upload. They serve as PartMap keys whose
     * values are RequestBody parts, such as those built by createStringPart.
     */
    interface UploadMultiFixLog {
        companion object {
            const val APP_INFO = "appInfo"
            const val BD_TOKEN = "bdToken"
            const val IS_MANUAL = "isManual"
            const val JSON_LOG = "jsonLog"
            const val LOG_TYPE = "logType"
            const val PLATFORM = "platform"
            const val TICKET_ID = "ticketId"
            const val TIMESTAMP = "timestamp"
        }
    }
}
