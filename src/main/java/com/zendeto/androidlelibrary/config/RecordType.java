/*
 * getRecordType returns the ordinal, so adding, removing or reordering constants changes every
 * type's numeric code: HELTHY_EVENT is 0, UNDEFINED 15 (the most a nibble reaches) and DEFAULT1
 * 20.
 */
package com.zendeto.androidlelibrary.config;

/**
 * Event record types of the device log. The declaration order is the code a record carries in
 * the low nibble of its event byte (DataParserV2 indexes values() with it), so the types the
 * parsers decode come first.
 */
public enum RecordType {
    HELTHY_EVENT,
    PING,
    POWER_EVENT,
    DOOR_EVENT,
    IMAGE_EVENT,
    GPS_EVENT,
    MAGNET_MOTION,
    ALARM_ERROR_EVENT,
    COMMAND_EXECUTED,
    ENVIRONMENT,
    MOTION_TIME,
    POWER_MONITOR,
    LINEAR_MOTION,
    DIAGONSTIC_EVENT,
    MOVEMENT_EVENT,
    UNDEFINED,
    DEFAULT,
    GPS_EVENT_ONE,
    GPS_EVENT_TWO,
    GPS_EVENT_THREE,
    DEFAULT1;

    public int getRecordType() {
        return ordinal();
    }
}
