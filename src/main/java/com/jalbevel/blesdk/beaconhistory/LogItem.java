/*
 * Parses one log record from its raw bytes and converts the device-second timestamp to phone time
 * using the offset from LogDownloadTask, keeping the remaining bytes as the payload. toJson
 * renders the record with the payload as uppercase hex.
 */
package com.jalbevel.blesdk.beaconhistory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

import org.json.JSONObject;

/**
 * One log record: a little-endian event id (2 bytes) and device-clock seconds (4 bytes), then the
 * event's payload.
 */
public class LogItem {
    private final int eventId;
    private final long rawTimestamp;
    private final Date timestamp;
    private final byte[] payload;

    LogItem(byte[] value, long timeDiff) {
        ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        // The mask makes the id unsigned, so bytes FF FF give 65535 rather than -1.
        eventId = buffer.getShort() & 0xFFFF;
        rawTimestamp = buffer.getInt();
        // 1000L forces long arithmetic. For example, a raw value of 100 with a timeDiff of 600,000
        // gives 700,000 ms.
        timestamp = new Date(timeDiff + rawTimestamp * 1000L);
        // Whatever follows the six header bytes, which may be nothing.
        payload = new byte[buffer.remaining()];
        buffer.get(payload);
    }

    public int getEventId() {
        return eventId;
    }

    public long getRawTimestamp() {
        return rawTimestamp;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /** The record as sent in SyosCoolerEvent; null when it cannot be built. */
    public JSONObject toJson() {
        try {
            StringBuilder hex = new StringBuilder();
            // Two uppercase digits per byte, so the byte 0x0A becomes "0A".
            for (byte b : payload) hex.append(String.format("%02X", b));
            return new JSONObject()
                    .put("event_id", eventId)
                    .put("start_time", timestamp.getTime())
                    .put("raw_timestamp", rawTimestamp * 1000L)
                    .put("payload", hex.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
