/*
 * Parses a raw Bluetooth LE advertisement into a device name, manufacturer data per company id and
 * service data per service UUID, and carries the result across Android Parcels. The static
 * parseFromBytes walks the length-prefixed records once and fills the maps and the "first seen"
 * ids, and the getters only read what that pass stored. Parcelling writes just the raw bytes and
 * the name. Unparcelling runs the same parse again and then restores the name, so both sides
 * always agree on the maps.
 */
package com.zendeto.androidlelibrary.ble;

import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.util.SparseArray;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Parses a raw advertisement (length, type, data records) into its name, manufacturer-specific
 * data (keyed by company id, without the two id bytes) and service data (keyed by service UUID,
 * without the UUID bytes).
 */
public class ScanRecordParsing implements Parcelable {
    private static final int DATA_TYPE_SHORT_LOCAL_NAME = 0x08;
    private static final int DATA_TYPE_COMPLETE_LOCAL_NAME = 0x09;
    private static final int DATA_TYPE_SERVICE_DATA_16_BIT = 0x16;
    private static final int DATA_TYPE_SERVICE_DATA_32_BIT = 0x20;
    private static final int DATA_TYPE_SERVICE_DATA_128_BIT = 0x21;
    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;
    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805F9B34FB";

    public static final Creator<ScanRecordParsing> CREATOR = new Creator<ScanRecordParsing>() {
        @Override
        public ScanRecordParsing createFromParcel(Parcel in) {
            // The read order matches writeToParcel. The name is set after the reparse, so a name
            // given through setDeviceName, null included, replaces the one parsed from the bytes.
            ScanRecordParsing parsing = parseFromBytes(in.createByteArray());
            parsing.setDeviceName(in.readString());
            return parsing;
        }

        @Override
        public ScanRecordParsing[] newArray(int size) {
            return new ScanRecordParsing[size];
        }
    };

    /**
     * The array is stored as given, without a copy, and getBytes returns it. Later changes to the
     * caller's array show there but not in the maps, which were filled once at parse time.
     */
    private final byte[] bytes;
    private String deviceName;
    /**
     * A repeated company id replaces the earlier entry's data.
     */
    private final SparseArray<byte[]> manufacturerSpecificData = new SparseArray<>();
    /**
     * Insertion order is kept. A repeated UUID replaces the data but keeps its first position.
     */
    private final Map<ParcelUuid, byte[]> serviceData = new LinkedHashMap<>();
    /** The first manufacturer record's company id, and the first 16-bit service data UUID. */
    private int manufacturerId;
    private int serviceDataUuid;

    private ScanRecordParsing(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Reads every record up to the first zero length; a record running past the end stops the
     * parse with what was read so far.
     */
    public static ScanRecordParsing parseFromBytes(byte[] scanRecord) {
        // A null record becomes an empty array, so the loop never runs and the getters return null
        // or 0.
        ScanRecordParsing parsing = new ScanRecordParsing(scanRecord == null ? new byte[0] : scanRecord);
        byte[] record = parsing.bytes;
        int index = 0;
        while (index < record.length) {
            // The length byte counts the type byte plus the data, not itself.
            int length = record[index++] & 0xFF;
            // A zero length ends the parse. A record claiming more bytes than remain also ends it:
            // with 10 bytes, a length of 9 at index 2 gives 3 + 9 = 12 > 10.
            if (length == 0 || index + length > record.length) break;
            int type = record[index] & 0xFF;
            int start = index + 1;
            int dataLength = length - 1;
            switch (type) {
                case DATA_TYPE_SHORT_LOCAL_NAME:
                case DATA_TYPE_COMPLETE_LOCAL_NAME:
                    // Short and complete names share one field, so the last name record in the
                    // advertisement wins.
                    parsing.deviceName = new String(record, start, dataLength, StandardCharsets.UTF_8);
                    break;
                case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA:
                    if (dataLength >= 2) {
                        // The company id is little endian. For 05 FF 34 12 AA BB, the id is 0x1234
                        // and the stored data is AA BB.
                        int id = ((record[start + 1] & 0xFF) << 8) | (record[start] & 0xFF);
                        // Only the first manufacturer record sets manufacturerId, because the
                        // array is still empty at that point.
                        if (parsing.manufacturerSpecificData.size() == 0) parsing.manufacturerId = id;
                        parsing.manufacturerSpecificData.put(id, copy(record, start + 2, dataLength - 2));
                    }
                    break;
                case DATA_TYPE_SERVICE_DATA_16_BIT:
                case DATA_TYPE_SERVICE_DATA_32_BIT:
                case DATA_TYPE_SERVICE_DATA_128_BIT:
                    // The record type fixes the UUID width: 2 bytes for 0x16, 4 for 0x20 and 16
                    // for 0x21.
                    int uuidLength = type == DATA_TYPE_SERVICE_DATA_16_BIT ? 2 : type == DATA_TYPE_SERVICE_DATA_32_BIT ? 4 : 16;
                    if (dataLength >= uuidLength) {
                        ParcelUuid uuid = parseUuid(record, start, uuidLength);
                        if (uuidLength == 2 && parsing.serviceDataUuid == 0) {
                            // The same little-endian read as the company id. The zero check keeps
                            // the first 16-bit UUID seen.
                            parsing.serviceDataUuid = ((record[start + 1] & 0xFF) << 8) | (record[start] & 0xFF);
                        }
                        parsing.serviceData.put(uuid, copy(record, start + uuidLength, dataLength - uuidLength));
                    }
                    break;
                default:
                    break;
            }
            // index sits on the type byte, and length covers type plus data, so this lands on the
            // next length byte. For 02 01 06, index goes from 1 to 3 and the loop ends.
            index += length;
        }
        return parsing;
    }

    private static byte[] copy(byte[] source, int start, int length) {
        byte[] out = new byte[length];
        System.arraycopy(source, start, out, 0, length);
        return out;
    }

    /** 16- and 32-bit UUIDs are little endian on air and sit in the Bluetooth base UUID. */
    private static ParcelUuid parseUuid(byte[] record, int start, int length) {
        if (length == 16) {
            long lsb = 0, msb = 0;
            // The 16 bytes come in reverse order. The first eight, read little endian, give the
            // low half and the last eight give the high half.
            for (int i = 0; i < 8; i++) lsb |= (long) (record[start + i] & 0xFF) << (8 * i);
            for (int i = 0; i < 8; i++) msb |= (long) (record[start + 8 + i] & 0xFF) << (8 * i);
            return new ParcelUuid(new UUID(msb, lsb));
        }
        long value = 0;
        for (int i = 0; i < length; i++) value |= (long) (record[start + i] & 0xFF) << (8 * i);
        // For the bytes 0F 18, value is 0x180F, which becomes "0000180F" followed by the base
        // suffix.
        return uuidFrom16Or32(value);
    }

    private static ParcelUuid uuidFrom16Or32(long value) {
        return ParcelUuid.fromString(String.format("%08X", value) + BASE_UUID_SUFFIX);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerSpecificData.get(manufacturerId);
    }

    public byte[] getServiceData(ParcelUuid serviceUuid) {
        return serviceUuid == null ? null : serviceData.get(serviceUuid);
    }

    /** The first 16-bit service data UUID, 0 when the advertisement has none. */
    public int getServiceDataUuid() {
        return serviceDataUuid;
    }

    /** Service data under a 16-bit UUID. */
    public byte[] getServiceDataUUID(int uuid16) {
        // Only the low 16 bits are used, so 0x1180F looks up the same entry as 0x180F.
        return serviceData.get(uuidFrom16Or32(uuid16 & 0xFFFF));
    }

    /** Length of the data under the first 16-bit service data UUID. */
    public int getLengthOfServiceData() {
        // A stored UUID of 0 cannot be told apart from "none", so it reports a length of 0.
        byte[] data = serviceDataUuid == 0 ? null : getServiceDataUUID(serviceDataUuid);
        return data == null ? 0 : data.length;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(bytes);
        dest.writeString(deviceName);
    }
}
