/*
 * Lists the command set sent to smart devices. Each constant pairs the opcode byte that starts a
 * request with the index the server's per-type command list uses. getByte supplies the first byte
 * of a request. getCommandsIndex links a command to the server's command list, so both values must
 * stay in step with the device firmware and the server. The constants are declared in opcode order
 * from 0x01 to 0x63 with no gaps, and each index equals its opcode as a number. ordinal() + 1
 * therefore gives the same value, as long as the order and the gap-free numbering are kept.
 */
package com.zendeto.androidlelibrary.config;

/**
 * The smart-device BLE command set. A request is the opcode byte followed by the command's
 * payload (SmartDeviceManager.sendCommand); the command index is the id the server's device
 * command list (SmartDeviceTypeCommandId) gives the command.
 */
public enum Commands {
    /**
     * Example: READ_IMAGE_DATA has opcode 0x3E, which is 62, and its index is 62.
     */
    FETCH_DATA((byte) 0x01, 1),
    EVENT_COUNT((byte) 0x02, 2),
    READ_OLDEST_N_EVENT((byte) 0x03, 3),
    LATEST_N_EVENTS((byte) 0x04, 4),
    READ_EVENT_X_TO_Y((byte) 0x05, 5),
    READ_AVAILABLE_UNREAD_EVENT((byte) 0x06, 6),
    MODIFY_LAST_READ_EVENT_INDEX((byte) 0x07, 7),
    ERASE_EVENT_DATA((byte) 0x08, 8),
    CURRENT_SENSOR_DATA((byte) 0x09, 9),
    CURRENT_TIME((byte) 0x0A, 10),
    FIRMWARE_DETAIL((byte) 0x0B, 11),
    SET_VALIDATE_PASSWORD((byte) 0x0C, 12),
    PROVIDE_MULTIPLE_PASSWORD((byte) 0x0D, 13),
    CHANGE_LEVEL_PASSWORD((byte) 0x0E, 14),
    ENABLE_MULTI_PASSWORD((byte) 0x0F, 15),
    DISABLE_MULTI_PASSWORD((byte) 0x10, 16),
    SET_CHANGE_PASSWORD((byte) 0x11, 17),
    SET_REAL_TIME_CLOCK((byte) 0x12, 18),
    READ_TIMEZONE((byte) 0x13, 19),
    SET_SERIAL_NUMBER((byte) 0x14, 20),
    GET_SERIAL_NUMBER_OF_DEVICE((byte) 0x15, 21),
    SET_MAC_ADDRESS((byte) 0x16, 22),
    SET_IBEACON_UUID((byte) 0x17, 23),
    SET_MAJOR_MINOR_VERSION((byte) 0x18, 24),
    SET_EDDYSTONE((byte) 0x19, 25),
    READ_EDDYSTONE((byte) 0x1A, 26),
    SET_ADVERTISING_PERIOD((byte) 0x1B, 27),
    SET_INTERVAL((byte) 0x1C, 28),
    SET_GLOBAL_TX_POWER((byte) 0x1D, 29),
    READ_GLOBAL_TX_POWER((byte) 0x1E, 30),
    SET_ENERGY_SAVING_MODE((byte) 0x1F, 31),
    READ_ENERGY_SAVING_VALUE((byte) 0x20, 32),
    SET_INSIGMA_FRAME_POWER_SAVING_PARA((byte) 0x21, 33),
    GET_INSIGMA_FRAME_POWER_SAVING_PARA((byte) 0x22, 34),
    SET_DATA_PACKET_SIZE((byte) 0x23, 35),
    SET_STANDBY_MODE((byte) 0x24, 36),
    READ_STANDBY_STATUS((byte) 0x25, 37),
    SET_DEEP_SLEEP((byte) 0x26, 38),
    RESET_DEVICE((byte) 0x27, 39),
    RESTART_DEVICE((byte) 0x28, 40),
    SET_DEVICE_IN_DFU((byte) 0x29, 41),
    GET_DFU_MACADDRESS((byte) 0x2A, 42),
    STM_DFU((byte) 0x2B, 43),
    DEVICE_FW_UPGRADE_USING_HUB((byte) 0x2C, 44),
    CONTROL_EVENT((byte) 0x2D, 45),
    SET_SENSOR_THRESHOLD((byte) 0x2E, 46),
    SET_CALIBRATE_DEVICE((byte) 0x2F, 47),
    READ_GYROSCOPE_DATA((byte) 0x30, 48),
    SET_GPS_LOCATION((byte) 0x31, 49),
    SET_ASSOSIATION_PARAMETERS((byte) 0x32, 50),
    READ_ASSOCIATION_PARAMETER((byte) 0x33, 51),
    READ_CONFIGURATION_PARAMETER((byte) 0x34, 52),
    READ_DIAGNOSTIC_PARAMETER((byte) 0x35, 53),
    READ_DIAGNOSTIC_EVENT_INTERVAL((byte) 0x36, 54),
    WRITE_DIAGNOSTIC_EVENT_INTERVAL((byte) 0x37, 55),
    READ_BATTERY_MODE_TIMEOUT((byte) 0x38, 56),
    WRITE_BATTERY_MODE_TIMEOUT((byte) 0x39, 57),
    GET_CHANGE_LOG((byte) 0x3A, 58),
    TAKE_PICTURE((byte) 0x3B, 59),
    ENABLE_TAKE_PICTURE((byte) 0x3C, 60),
    READ_TAKE_PICTURE_STATUS((byte) 0x3D, 61),
    READ_IMAGE_DATA((byte) 0x3E, 62),
    READ_IMAGE_FILE_TABLE((byte) 0x3F, 63),
    READ_IMAGE_SPECIFIC_SEQUENCE((byte) 0x40, 64),
    DELETE_IMAGE((byte) 0x41, 65),
    GET_IMAGE_CAPTURE_COUNT((byte) 0x42, 66),
    READ_CAMERA_SETTING((byte) 0x43, 67),
    SET_CAMERA_SETTING((byte) 0x44, 68),
    READ_CAMERA2_SETTING((byte) 0x45, 69),
    SET_CAMERA2_SETTING((byte) 0x46, 70),
    READ_CAMERA_SLOT_CONFIG((byte) 0x47, 71),
    SET_DOOR_CLOSE_OPEN_CAMERA_SETTING((byte) 0x48, 72),
    GET_PIR_COUNTS((byte) 0x49, 73),
    SET_SH_APN((byte) 0x4A, 74),
    GET_SH_APN((byte) 0x4B, 75),
    SET_WIFI_SSID_PASSWORD((byte) 0x4C, 76),
    GET_WIFI_SSID_PASSWORD((byte) 0x4D, 77),
    GET_SMART_HUB_WIFI_SSID_AND_PASSWORD((byte) 0x4E, 78),
    GET_SMART_HUB_WIFI_BLE_MAC((byte) 0x4F, 79),
    GET_LORA_TAG_CONFIGURATION((byte) 0x50, 80),
    SET_CABINET_TYPE((byte) 0x51, 81),
    GET_CABINET_TYPE((byte) 0x52, 82),
    GET_DISTANCE((byte) 0x53, 83),
    GUIDE_BOX_LENGTH_AND_WIDTH((byte) 0x54, 84),
    SET_GUIDE_BOX_LENGTH_AND_WIDTH((byte) 0x55, 85),
    GET_SOCIAL_DISTANCING((byte) 0x56, 86),
    READ_WATER_METER_CONFIG((byte) 0x57, 87),
    SET_COOLER_VENDING_PARA((byte) 0x58, 88),
    GET_COOLER_VENDING_STATUS((byte) 0x59, 89),
    GET_COOLER_LOCK_DAYS((byte) 0x5A, 90),
    READ_ENERGY_METER_ALL_PARAMETER((byte) 0x5B, 91),
    SET_ENERGY_METER_CALIBRATION((byte) 0x5C, 92),
    READ_ALL_PROGRAMMING_PARAMETERS((byte) 0x5D, 93),
    CHANGE_FFMB_PARAMETER_VALUE((byte) 0x5E, 94),
    READ_FFA_PARAMETER((byte) 0x5F, 95),
    READ_FDE_PARAMETER((byte) 0x60, 96),
    SET_FDE_PARAMETERS((byte) 0x61, 97),
    READ_EMD_PARAMETERS((byte) 0x62, 98),
    READ_FCR_PARAMETERS((byte) 0x63, 99);

    /**
     * The opcode is a signed Java byte. Every value here is below 0x80, so each one is positive. A
     * value of 0x80 or more would cast to a negative number.
     */
    private final byte opcode;
    private final int commandsIndex;

    Commands(byte opcode, int commandsIndex) {
        this.opcode = opcode;
        this.commandsIndex = commandsIndex;
    }

    public byte getByte() {
        return opcode;
    }

    /**
     * This value is compared with the server's command ids, not with the opcode.
     */
    public int getCommandsIndex() {
        return commandsIndex;
    }
}
