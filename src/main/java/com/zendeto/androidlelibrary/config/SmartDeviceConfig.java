/*
 * Holds the fixed identifiers used to recognise devices in Bluetooth LE advertisements: MAC
 * address prefixes in two spellings, 16-bit manufacturer IDs and service UUIDs. It has no
 * behaviour; every value is a public constant.
 */
package com.zendeto.androidlelibrary.config;

import android.os.ParcelUuid;

public class SmartDeviceConfig {

    /**
     * The colon form matches MAC strings written with separators;
     * MAC_48_E6_95_PREFIX_WITHOUT_COLON is the same prefix for strings without them.
     */
    public static final String MAC_48_E6_95_PREFIX = "48:E6:95";

    public static final long MAC_48_E6_95_SERIAL = 1138575;

    // 48:E6:95:00:00:00 as a decimal number
    public static final long MAC_48_E6_95_SERIAL_INTO_DECIMAL = 80155179483136L;

    public static final String MAC_1C_CA_E3_PREFIX = "1C:CA:E3";

    public static final String MAC_1C_CA_E3_20_00_01 = "1C:CA:E3:20:00:01";

    public static final long MAC_1C_CA_E3_DECIMAL = 31657719406704L;

    public static final int NORDIC_ASA_MANUFACTURER_ID_0059 = 0x0059;

    public static final int SINGLECAM_MANUFACTURER_ID_9E83 = 0x9e83;

    public static final int SERVICE_UUID_FF3F = 0xff3f;

    public static final int SOLLATEK_MANUFACTURER_ID_5678 = 0x5678;

    public static final int IBEACON_APPLE_MANUFACTURER_ID_004C = 0X004C;

    public static final int BRIVOTEC_MANUFACTURER_ID_05B2 = 0X05B2;

    /**
     * The UUIDs ending 0000-1000-8000-00805F9B34FB are 16-bit Bluetooth UUIDs written in the
     * 128-bit base form; DFU_SERVICE_1530 is a full 128-bit UUID outside that base.
     */
    public static final ParcelUuid WELLINGTON_SERVICE = ParcelUuid.fromString("00001800-0000-1000-8000-00805F9B34FB");

    public static final ParcelUuid RE_SINGLECAMAON_UID_SERVICE = ParcelUuid.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");

    /**
     * Same numeric value as SINGLECAM_MANUFACTURER_ID_9E83, kept as a separate constant, so
     * changing one does not change the other.
     */
    public static final int SERVICE_UUID_9E83 = 0x9e83;

    public static final ParcelUuid DFU_SERVICE_FE59 = ParcelUuid.fromString("0000FE59-0000-1000-8000-00805F9B34FB");

    public static final ParcelUuid DFU_SERVICE_1530 = ParcelUuid.fromString("00001530-1212-efde-1523-785feabcd123");

    public static final ParcelUuid EDDYSTONE_UID_SERVICE = ParcelUuid.fromString("0000FEAA-0000-1000-8000-00805F9B34FB");

    public static final int EBEST_MANUFACTURER_ID_0437 = 0X437;

    public static final String MAC_48_E6_95_PREFIX_WITHOUT_COLON = "48E695";

    public static final int INSIGMA_MANUFACTURER_ID_046A = 0X046A;
    public static final int ELSTAT_MANUFACTURER_ID_0AB5 = 0X0AB5;

    /**
     * Every one of the 128 bits is set.
     */
    public static final ParcelUuid MASK_SERVICE = ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF");
}
