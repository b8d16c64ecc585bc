/*
 * Parses one beacon history record from raw little-endian bytes into readings and converts it to
 * and from JSON. Both frame kinds share the first 14 bytes: event id, device-time seconds,
 * interval length and four packed 12-bit temperatures. BeaconFrameV2 frames with marker 0xD1 then
 * carry four humidity bytes; other frames carry a door count, voltage and, when the value is
 * longer than 20 bytes, a compressor and alarm block. fromJson reads back every key json() writes,
 * while toJson writes a separate key set.
 */
package com.jalbevel.blesdk.beaconhistory;

import com.jalbevel.blesdk.utils.BeaconFrameV2;
import com.jalbevel.blesdk.utils.DeviceFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;

import org.json.JSONObject;

public class HistoryItem {
    private Date timestamp;
    private int event_id;
    private int interval_length;
    private float tempMin;
    private float tempMax;
    private float tempAvg;
    private float humMin;
    private float humMax;
    private float humAvg;
    private int door_event;
    private int voltage;
    /**
     * Device-clock seconds as read from the record; timestamp is this value placed on the wall
     * clock with the download's offset.
     */
    private long raw_timestamp;
    /**
     * True only for a non-0xD1 record longer than 20 bytes, or a JSON item carrying
     * dongle_payload; it gates the compressor and alarm output in json().
     */
    private boolean hasDonglePayload = false;
    private int percentageCompressorUsage;
    private boolean isLowTemperatureAlarm;
    private boolean isHighTemperatureAlarm;
    private boolean isLowVoltageAlarm;
    private boolean isHighVoltageAlarm;
    private boolean isSensorErrorAlarm;
    private boolean isOpenDoorAlarm;
    private boolean isProlongedCompressorUseAlarm;
    /**
     * Set for 0xD1 frames; selects humidity output instead of the door count in both JSON forms.
     */
    private boolean isDusunBeacon = false;
    private float tempLast;
    private float humLast;

    /**
     * Used by fromJson, which assigns fields directly; any field it does not set keeps its Java
     * default.
     */
    HistoryItem(){}
    HistoryItem(DeviceFrame dev, byte[] value, long timeDiff) {
        // Both branches parse bytes 0–13 identically and differ only from byte 14 on.
        if (dev instanceof BeaconFrameV2 && dev.getDescriptor().getFrameMarker() == 0xD1) {

            ByteBuffer tempBuffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
            event_id = tempBuffer.getShort() & 0xFFFF;
            raw_timestamp = tempBuffer.getInt();
            // Example: timeDiff 600,000 and raw 100 give 700,000 ms.
            timestamp = new Date(timeDiff + raw_timestamp * 1000L);
            interval_length = tempBuffer.getShort() & 0xFFFF;

            // Temperatures are packed as signed 12-bit values, two per three bytes
            short valInt = tempBuffer.getShort();
            // Bytes 8 and 9 were read as b8 | b9<<8; the mask keeps b8 and the low nibble of b9 as
            // the first 12-bit value.
            valInt &= 0xfff;
            // Sign extension: with bit 11 set, the top four bits are filled, so 0xFCE becomes
            // 0xFFCE, i.e. −50, scaled to −2.5; 0x1F4 (500) gives 25.0.
            if ((valInt & 0x800) != 0) valInt |= 0xf000;
            tempLast = (short) valInt * 0.05f;

            // Stepping back one byte rereads b9 together with b10; the right shift by 4 drops b9's
            // low nibble, leaving the second 12-bit value.
            tempBuffer.position(tempBuffer.position() - 1);
            valInt = tempBuffer.getShort();
            valInt >>= 4;
            valInt &= 0xfff;
            if ((valInt & 0x800) != 0) valInt |= 0xf000;
            tempAvg = (short) valInt * 0.05f;

            valInt = tempBuffer.getShort();
            valInt &= 0xfff;
            if ((valInt & 0x800) != 0) valInt |= 0xf000;
            tempMax = (short) valInt * 0.05f;

            // Same pattern over bytes 11–13: the max sits in the low 12 bits, and the min is read
            // after the step back.
            tempBuffer.position(tempBuffer.position() - 1);
            valInt = tempBuffer.getShort();
            valInt >>= 4;
            valInt &= 0xfff;
            if ((valInt & 0x800) != 0) valInt |= 0xf000;
            tempMin = (short) valInt * 0.05f;

            // Each humidity byte is unsigned, in half units: 0x91 (145) gives 72.5.
            humLast = (tempBuffer.get() & 0x00ff) / 2.0f;
            humAvg = (tempBuffer.get() & 0x00ff) / 2.0f;
            humMax = (tempBuffer.get() & 0x00ff) / 2.0f;
            humMin = (tempBuffer.get() & 0x00ff) / 2.0f;

            voltage = tempBuffer.getShort() & 0xFFFF;

            // 0xD1 records end after byte 19 and never carry the compressor and alarm block.
            hasDonglePayload = false;
            isDusunBeacon = true;
        } else {
            // ByteBuffer throws BufferUnderflowException if the value is shorter than the bytes
            // read here, at least 20.
            ByteBuffer tempBuffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
            event_id = tempBuffer.getShort() & 0xFFFF;
            raw_timestamp = tempBuffer.getInt();
            timestamp = new Date(timeDiff + raw_timestamp * 1000L);
            interval_length = tempBuffer.getShort() & 0xFFFF;

            short valInt = tempBuffer.getShort();
            valInt &= 0xfff;
            if ((valInt & 0x800) != 0) valInt |= 0xf000;
            tempLast = (short) valInt * 0.05f;

            tempBuffer.position(tempBuffer.position() - 1);
            valInt = tempBuffer.getShort();
            valInt >>= 4;
            valInt &= 0xfff;
            if ((valInt & 0x800) != 0) valInt |= 0xf000;
            tempAvg = (short) valInt * 0.05f;

            valInt = tempBuffer.getShort();
            valInt &= 0xfff;
            if ((valInt & 0x800) != 0) valInt |= 0xf000;
            tempMax = (short) valInt * 0.05f;

            tempBuffer.position(tempBuffer.position() - 1);
            valInt = tempBuffer.getShort();
            valInt >>= 4;
            valInt &= 0xfff;
            if ((valInt & 0x800) != 0) valInt |= 0xf000;
            tempMin = (short) valInt * 0.05f;

            // Bytes 14–17 hold the door count as a signed 32-bit int, followed by an unscaled
            // unsigned 16-bit voltage.
            door_event = tempBuffer.getInt();
            voltage = tempBuffer.getShort() & 0xFFFF;

            // In longer records, byte 20 holds compressor usage as an unsigned byte and byte 21
            // holds alarm flags in bits 0 to 6.
            hasDonglePayload = value.length > 20;
            if (hasDonglePayload) {
                percentageCompressorUsage = tempBuffer.get() & 0xFF;

                final byte alarmBits = tempBuffer.get();
                isLowTemperatureAlarm = (alarmBits & 0x01) != 0;
                isHighTemperatureAlarm = (alarmBits & 0x02) != 0;
                isLowVoltageAlarm = (alarmBits & 0x04) != 0;
                isHighVoltageAlarm = (alarmBits & 0x08) != 0;
                isSensorErrorAlarm = (alarmBits & 0x10) != 0;
                isOpenDoorAlarm = (alarmBits & 0x20) != 0;
                isProlongedCompressorUseAlarm = (alarmBits & 0x40) != 0;
            }
        }

    }

    public int getEventId() {
        return event_id;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public int getIntervalLength() {
        return interval_length;
    }

    public float getTemperatureMin() {
        return tempMin;
    }

    public float getTemperatureMax() {
        return tempMax;
    }

    public float getTemperatureAvg() {
        return tempAvg;
    }

    public float getTemperatureLast(){
        return tempLast;
    }

    /**
     * Zero for 0xD1 records, which use those bytes for humidity.
     */
    public int getDoorEventCount() {
        return door_event;
    }

    /**
     * Device seconds, not wall-clock time; getTimestamp gives the converted date.
     */
    public long getRawTimestamp() {
        return raw_timestamp;
    }

    public int getVoltage() {
        return voltage;
    }

    /**
     * Writes both timestamps in milliseconds and omits the last humidity and the compressor and
     * alarm block that json() includes. Any exception thrown by put inside the anonymous
     * subclass's initializer, or a null timestamp, makes the method return null.
     */
    JSONObject toJson() {

        try {
            // Double-brace initialization: an anonymous JSONObject subclass whose instance
            // initializer reads this item's fields.
            return new JSONObject() {{
                put("UtcTimestamp", timestamp.getTime());
                put("RawTimestamp", raw_timestamp * 1000L);
                put("MinimumAmbientTemperature", tempMin);
                put("MaximumAmbientTemperature", tempMax);
                put("AverageAmbientTemperature", tempAvg);
                put("TemperatureLast", tempLast);
                put("EventID", event_id);

                if (isDusunBeacon) {
                    put("MinimumAmbientHumidity", humMin);
                    put("MaximumAmbientHumidity", humMax);
                    put("AverageAmbientHumidity", humAvg);
                } else {
                    put("DoorOpenings", door_event);
                }
                put("BatteryVoltage", voltage);
                put("IntervalLength", interval_length);
            }};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Produces the form fromJson reads back. start_time is wrapped as an object with "$tson" set
     * to "date" and the milliseconds under "v", and the key set varies with isDusunBeacon and
     * hasDonglePayload.
     */
    public JSONObject json() {

        try {
            return new JSONObject()
            {
                {
                    put("start_time", new JSONObject() {{
                        put("$tson", "date");
                        put("v", timestamp.getTime());
                    }});
                    // Stored in milliseconds; fromJson divides by 1000 to restore device seconds,
                    // for example 100 → 100000 → 100.
                    put("raw_timestamp", raw_timestamp * 1000L);

                    put("temperature_min", tempMin);
                    put("temperature_max", tempMax);
                    put("temperature_avg", tempAvg);
                    put("temperature", tempLast);

                    put("event_id", event_id);
                    put("battery", voltage);


                    if (isDusunBeacon) {
                        put("humidity_min", humMin);
                        put("humidity_max", humMax);
                        put("humidity_avg", humAvg);
                        put("humidity", humLast);
                    } else {
                        put("opening_count", door_event);
                        if (hasDonglePayload) {
                            put("dongle_payload", new JSONObject() {
                                {
                                    put("percentage_compressor_usage", percentageCompressorUsage);
                                    put("is_low_temperature_alarm", isLowTemperatureAlarm);
                                    put("is_high_temperature_alarm", isHighTemperatureAlarm);
                                    put("is_low_voltage_alarm", isLowVoltageAlarm);
                                    put("is_high_voltage_alarm", isHighVoltageAlarm);
                                    put("is_sensor_error_alarm", isSensorErrorAlarm);
                                    put("is_open_door_alarm", isOpenDoorAlarm);
                                    put("is_prolonged_compressor_use_alarm", isProlongedCompressorUseAlarm);
                                }
                            });
                        }
                    }
                    put("interval_len", interval_length);

                }
            };
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Needs start_time as an object, as json() writes it; otherwise optJSONObject yields null and
     * the chained call throws NullPointerException.
     */
    public static HistoryItem fromJson(JSONObject json) {
        HistoryItem item = new HistoryItem();
        item.timestamp = new Date(json.optJSONObject("start_time").optLong("v"));
        item.raw_timestamp = (json.optLong("raw_timestamp") / 1000L);

        // isNull is true both for a missing key and for JSON null, so either leaves the field at
        // 0.
        if(!json.isNull("temperature_min"))
            item.tempMin = (float) json.optDouble("temperature_min");

        if(!json.isNull("temperature_max"))
            item.tempMax = (float) json.optDouble("temperature_max");

        if(!json.isNull("temperature_avg"))
            item.tempAvg = (float) json.optDouble("temperature_avg");

        if(!json.isNull("temperature"))
            item.tempLast = (float) json.optDouble("temperature");


        if(!json.isNull("humidity_min"))
            item.humMin = (float) json.optDouble("humidity_min");

        if(!json.isNull("humidity_max"))
            item.humMax = (float) json.optDouble("humidity_max");

        if(!json.isNull("humidity_avg"))
            item.humAvg = (float) json.optDouble("humidity_avg");

        if(!json.isNull("humidity"))
            item.humLast = (float) json.optDouble("humidity");

        // json() writes humidity keys only for 0xD1 frames, so their presence restores the flag.
        item.isDusunBeacon = json.has("humidity_min");


        // optInt returns 0 for an absent key, so a 0xD1 item reads back a door count of 0,
        // matching the constructor.
        item.event_id = json.optInt("event_id");
        item.voltage = json.optInt("battery");
        item.door_event = json.optInt("opening_count");
        item.interval_length = json.optInt("interval_len");

        final JSONObject jsonDonglePayload = json.optJSONObject("dongle_payload");
        // The flag follows the presence of the nested object, which json() writes only when the
        // flag is set.
        item.hasDonglePayload = (jsonDonglePayload != null);
        if (jsonDonglePayload != null) {
            item.percentageCompressorUsage = jsonDonglePayload.optInt("percentage_compressor_usage");
            item.isLowTemperatureAlarm = jsonDonglePayload.optBoolean("is_low_temperature_alarm");
            item.isHighTemperatureAlarm = jsonDonglePayload.optBoolean("is_high_temperature_alarm");
            item.isLowVoltageAlarm = jsonDonglePayload.optBoolean("is_low_voltage_alarm");
            item.isHighVoltageAlarm = jsonDonglePayload.optBoolean("is_high_voltage_alarm");
            item.isSensorErrorAlarm = jsonDonglePayload.optBoolean("is_sensor_error_alarm");
            item.isOpenDoorAlarm = jsonDonglePayload.optBoolean("is_open_door_alarm");
            item.isProlongedCompressorUseAlarm = jsonDonglePayload.optBoolean("is_prolonged_compressor_use_alarm");
        }
        return item;
    }

}
