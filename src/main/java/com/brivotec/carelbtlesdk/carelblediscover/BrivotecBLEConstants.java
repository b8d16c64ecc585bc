/*
 * Holds the fixed GATT identifiers of the controller protocol and, for each device type, the
 * services and characteristics a connected device must offer. Every protocol UUID comes from one
 * template through uuid(n), so a service and its characteristics differ only in one four-digit
 * group. The two maps say which characteristics each service must carry. getAccessToken turns a
 * session's token into the bytes sent on the local-key characteristic.
 */
package com.brivotec.carelbtlesdk.carelblediscover;

import com.brivotec.carelbtlesdk.utils.BrivotecDeviceAccess;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * GATT layout of the controller's BLE module. The module's own UUIDs are not in the source, so
 * these are the project's values (the device stand-in serves the same): service 1 carries the
 * Modbus TX/RX pair, service 2 the beacon settings, passwords and the local key.
 */
public class BrivotecBLEConstants {

    /**
     * n is formatted as exactly four lowercase hex digits in the template, so 0x020A becomes 020a.
     * In the values below, every characteristic code shares its high byte with its service: 0x01xx
     * for service 1 and 0x02xx for service 2.
     */
    private static UUID uuid(int n) {
        return UUID.fromString(String.format("b7ec%04x-6a2f-4c1d-9e3b-5f0a1c2d3e4f", n));
    }

    public static final UUID BRIVOTEC_SERVICE_UUID_1 = uuid(0x0100);
    public static final UUID BRIVOTEC_SERVICE_UUID_2 = uuid(0x0200);

    public static final UUID BRIVOTEC_CHARACTERISTIC_TX = uuid(0x0101);
    public static final UUID BRIVOTEC_CHARACTERISTIC_RX = uuid(0x0102);

    public static final UUID BRIVOTEC_CHARACTERISTIC_SET_NAME = uuid(0x0201);
    public static final UUID BRIVOTEC_CHARACTERISTIC_WRITE_PASSWORD = uuid(0x0202);
    public static final UUID BRIVOTEC_CHARACTERISTIC_READ_OK_PASSWORD = uuid(0x0203);
    public static final UUID BRIVOTEC_CHARACTERISTIC_WRITE_NEW_PASSWORD = uuid(0x0204);
    public static final UUID BRIVOTEC_CHARACTERISTIC_READ_OK_NEW_PASSWORD = uuid(0x0205);
    public static final UUID BRIVOTEC_CHARACTERISTIC_WRITE_INSTANCE = uuid(0x0206);
    public static final UUID BRIVOTEC_CHARACTERISTIC_WRITE_MAJ_MIN = uuid(0x0207);
    public static final UUID BRIVOTEC_CHARACTERISTIC_WRITE_NAMESPACE = uuid(0x0208);
    public static final UUID BRIVOTEC_CHARACTERISTIC_WRITE_PROX_UID = uuid(0x0209);
    public static final UUID BRIVOTEC_CHARACTERISTIC_WRITE_LOCAL_KEY = uuid(0x020A);

    /** Standard Client Characteristic Configuration descriptor. */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Both services of the protocol, service 1 first. Arrays.asList gives a fixed-size list, so
     * adding or removing throws UnsupportedOperationException.
     */
    public static final List<UUID> BRIVOTEC_SERVICE_LIST = Arrays.asList(BRIVOTEC_SERVICE_UUID_1, BRIVOTEC_SERVICE_UUID_2);

    /** Every characteristic, required of device type 1. */
    public static final Map<UUID, List<UUID>> BRIVOTEC_CHARACTERISTIC_LIST = new HashMap<>();
    /** What the other device types must offer: the Modbus pair and the local key. */
    public static final Map<UUID, List<UUID>> BRIVOTEC_STD_CHARACTERISTIC_LIST = new HashMap<>();

    static {
        // The full map holds service 1's Modbus pair and all ten characteristics of service 2.
        BRIVOTEC_CHARACTERISTIC_LIST.put(BRIVOTEC_SERVICE_UUID_1, Arrays.asList(BRIVOTEC_CHARACTERISTIC_TX, BRIVOTEC_CHARACTERISTIC_RX));
        BRIVOTEC_CHARACTERISTIC_LIST.put(BRIVOTEC_SERVICE_UUID_2, Arrays.asList(BRIVOTEC_CHARACTERISTIC_SET_NAME,
                BRIVOTEC_CHARACTERISTIC_WRITE_PASSWORD, BRIVOTEC_CHARACTERISTIC_READ_OK_PASSWORD,
                BRIVOTEC_CHARACTERISTIC_WRITE_NEW_PASSWORD, BRIVOTEC_CHARACTERISTIC_READ_OK_NEW_PASSWORD,
                BRIVOTEC_CHARACTERISTIC_WRITE_INSTANCE, BRIVOTEC_CHARACTERISTIC_WRITE_MAJ_MIN,
                BRIVOTEC_CHARACTERISTIC_WRITE_NAMESPACE, BRIVOTEC_CHARACTERISTIC_WRITE_PROX_UID,
                BRIVOTEC_CHARACTERISTIC_WRITE_LOCAL_KEY));
        // The standard map keeps the same Modbus pair but only the local-key characteristic of
        // service 2. Both maps are HashMaps, so their iteration order need not follow the put
        // order.
        BRIVOTEC_STD_CHARACTERISTIC_LIST.put(BRIVOTEC_SERVICE_UUID_1, Arrays.asList(BRIVOTEC_CHARACTERISTIC_TX, BRIVOTEC_CHARACTERISTIC_RX));
        BRIVOTEC_STD_CHARACTERISTIC_LIST.put(BRIVOTEC_SERVICE_UUID_2, Arrays.asList(BRIVOTEC_CHARACTERISTIC_WRITE_LOCAL_KEY));
    }

    /** The access token as written to the local-key characteristic (its UTF-8 bytes). */
    public static byte[] getAccessToken(BrivotecDeviceAccess access) {
        // A missing access object or token gives an empty array, never null. Non-ASCII characters
        // take several bytes in UTF-8, so the length can exceed the token's character count.
        if (access == null || access.getAccessToken() == null) return new byte[0];
        return access.getAccessToken().getBytes(StandardCharsets.UTF_8);
    }
}
