/*
 * Defines the string keys for failure outcomes in device discovery, API calls, network, BLE
 * scanning, firmware update (DFU), BLE connection, passwords, permissions and default
 * configuration data. Every value is spelled exactly like its constant name, so a key seen in a
 * log or a mapping file can be matched back to its constant by its text. ProblemSolutionMapper
 * looks up outcome text and the next step by such a String key, and it returns null when the
 * loaded mapping has no entry for that key.
 */
package com.galdero.multifix.data.local

/**
 * The object holds only const vals, so each use is inlined as a plain String at compile time.
 * Changing a value changes every lookup that uses it, while the constant name stays the same.
 */
object ProblemSolutionKey {

    // ─────────────────────────────────────────────
    // Device Discovery / Scanning
    // ─────────────────────────────────────────────

    const val SMART_DEVICE_NOT_FOUND_BLE_SCANNING_FAILED_REMOVE_ASSOCIATION = "SMART_DEVICE_NOT_FOUND_BLE_SCANNING_FAILED_REMOVE_ASSOCIATION"
    /**
     * These three keys differ only in their middle word (FAILED, IGNORED, SUCCESS), one per scan
     * outcome. Each one needs its own mapping entry to resolve to text.
     */
    const val SMART_DEVICE_NOT_FOUND_BLE_SCANNING_IGNORED_REMOVE_ASSOCIATION = "SMART_DEVICE_NOT_FOUND_BLE_SCANNING_IGNORED_REMOVE_ASSOCIATION"
    const val SMART_DEVICE_NOT_FOUND_BLE_SCANNING_SUCCESS_REMOVE_ASSOCIATION = "SMART_DEVICE_NOT_FOUND_BLE_SCANNING_SUCCESS_REMOVE_ASSOCIATION"

    const val BLE_DEVICE_NOT_FOUND_BLE_SCANNING = "BLE_DEVICE_NOT_FOUND_BLE_SCANNING"

    const val GATEWAY_DEVICE_NOT_FOUND_BLE_SCANNING = "GATEWAY_DEVICE_NOT_FOUND_BLE_SCANNING"

    const val UNSUPPORTED_DEVICE_TYPE = "UNSUPPORTED_DEVICE_TYPE"

    // ─────────────────────────────────────────────
    // API Calls
    // ─────────────────────────────────────────────

    const val COOLER_DETAILS_API_ERROR = "COOLER_DETAILS_API_ERROR"

    const val DOWNLOAD_DATA_ERROR = "DOWNLOAD_DATA_ERROR"

    const val MISSING_PASSWORDS_FROM_API = "MISSING_PASSWORDS_FROM_API"

    // ─────────────────────────────────────────────
    // Network
    // ─────────────────────────────────────────────

    const val NO_INTERNET = "NO_INTERNET"

    // ─────────────────────────────────────────────
    // BLE Scanning
    // ─────────────────────────────────────────────

    const val BLE_SCANNING_ERROR = "BLE_SCANNING_ERROR"

    const val BLE_SCANNING_TIMED_OUT = "BLE_SCANNING_TIMED_OUT"

    /**
     * Six of these suffixes match the names of Android's ScanCallback SCAN_FAILED_* codes.
     * BLUETOOTH_OFF and MAX_RETRY have no such platform counterpart.
     */
    const val BLE_SCAN_FAILED_ALREADY_STARTED = "BLE_SCAN_FAILED_ALREADY_STARTED"
    const val BLE_SCAN_FAILED_APPLICATION_REGISTRATION_FAILED = "BLE_SCAN_FAILED_APPLICATION_REGISTRATION_FAILED"
    const val BLE_SCAN_FAILED_BLUETOOTH_OFF = "BLE_SCAN_FAILED_BLUETOOTH_OFF"
    const val BLE_SCAN_FAILED_FEATURE_UNSUPPORTED = "BLE_SCAN_FAILED_FEATURE_UNSUPPORTED"
    const val BLE_SCAN_FAILED_INTERNAL_ERROR = "BLE_SCAN_FAILED_INTERNAL_ERROR"
    const val BLE_SCAN_FAILED_MAX_RETRY = "BLE_SCAN_FAILED_MAX_RETRY"
    const val BLE_SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES = "BLE_SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES"
    const val BLE_SCAN_FAILED_SCANNING_TOO_FREQUENTLY = "BLE_SCAN_FAILED_SCANNING_TOO_FREQUENTLY"

    // ─────────────────────────────────────────────
    // DFU (Device Firmware Update)
    // ─────────────────────────────────────────────

    const val BLE_DFU_FAILURE = "BLE_DFU_FAILURE"

    /**
     * This key is kept apart from BLE_SCANNING_ERROR, so a scan failure during firmware update can
     * map to different text than one during normal discovery.
     */
    const val BLE_DFU_SCANNING_ERROR = "BLE_DFU_SCANNING_ERROR"

    const val BLE_DFU_FILE_MISSING = "BLE_DFU_FILE_MISSING"

    const val BLE_DFU_TIMEOUT = "BLE_DFU_TIMEOUT"

    /**
     * Unlike the other DFU keys, this one has no BLE_ prefix. Lookups match the exact text, so a
     * prefix can't be assumed when building key names.
     */
    const val DFU_FAILED_TO_RECONNECT_THE_DEVICE = "DFU_FAILED_TO_RECONNECT_THE_DEVICE"

    // ─────────────────────────────────────────────
    // BLE Connection
    // ─────────────────────────────────────────────

    const val BLE_CONNECTION_PWD_INVALID = "BLE_CONNECTION_PWD_INVALID"

    /**
     * This key differs from BLE_CONNECTION_PWD_INVALID only by the _VALUE suffix, and the two are
     * separate keys.
     */
    const val BLE_CONNECTION_PWD_INVALID_VALUE = "BLE_CONNECTION_PWD_INVALID_VALUE"

    const val BLE_CONNECTION_ERROR = "BLE_CONNECTION_ERROR"

    const val BLE_GATT_133_ERROR = "BLE_GATT_133_ERROR"

    /**
     * This is a second Bluetooth-off key besides BLE_SCAN_FAILED_BLUETOOTH_OFF, listed under
     * connection failures rather than scan failures.
     */
    const val BLUETOOTH_TURNED_OFF = "BLUETOOTH_TURNED_OFF"

    const val BLE_PUT_DEVICE_IN_DFU_COMMAND_FAILED = "BLE_PUT_DEVICE_IN_DFU_COMMAND_FAILED"

    const val BLE_GET_STATIC_MAC_ERROR = "BLE_GET_STATIC_MAC_ERROR"

    const val BLE_LOW_SIGNAL_STRENGTH = "BLE_LOW_SIGNAL_STRENGTH"

    const val BLE_CONFIGURATION_COMMAND_FAILED = "BLE_CONFIGURATION_COMMAND_FAILED"
    const val BLE_DEVICE_DISCONNECTED_DURING_READING_CONFIG = "BLE_DEVICE_DISCONNECTED_DURING_READING_CONFIG"
    const val BLE_READING_CONFIGURATIONS_ERROR = "BLE_READING_CONFIGURATIONS_ERROR"
    const val BLE_STATIC_MAC_MISMATCH = "BLE_STATIC_MAC_MISMATCH"
    const val BLE_COMMAND_TIMEOUT = "BLE_COMMAND_TIMEOUT"
    /**
     * This key is distinct from BLE_COMMAND_TIMEOUT, so a timeout while reading configuration can
     * carry its own text.
     */
    const val BLE_COMMAND_TIMED_OUT_WHILE_READING_CONFIG = "BLE_COMMAND_TIMED_OUT_WHILE_READING_CONFIG"
    const val BLE_CONNECTION_ACTIVITY_FAILURE = "BLE_CONNECTION_ACTIVITY_FAILURE"


    // ─────────────────────────────────────────────
    // Password / Authorization
    // ─────────────────────────────────────────────

    const val BLE_CONNECTION_PWD_AUTHORIZATION_FAILED = "BLE_CONNECTION_PWD_AUTHORIZATION_FAILED"

    const val BLE_CONNECTION_PWD_LEVEL = "BLE_CONNECTION_PWD_LEVEL"

    // ─────────────────────────────────────────────
    // Permissions / Hardware
    // ─────────────────────────────────────────────

    const val BLUETOOTH_PERMISSION_MISSING = "BLUETOOTH_PERMISSION_MISSING"

    // ─────────────────────────────────────────────
    // Data / Sync
    // ─────────────────────────────────────────────

    const val DEFAULT_CONFIGURATIONS_MISSING = "DEFAULT_CONFIGURATIONS_MISSING"
}
