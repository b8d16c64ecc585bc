/*
 * Classifies a raw advertisement by testing its marker bits against each known frame marker in a
 * fixed order. It returns the first match, or null if none matches.
 */
package com.jalbevel.blesdk.utils;

public enum ProtocolType {
    SYOS_BEACON,
    SYOS_BEACON_V2,
    SYOS_REPEATER,
    SYOS_NODE,
    SYOS_DONGLE,
    SYOS_BATTERY;

    public static ProtocolType valueOf(byte[] data){
        if(checkDataMarker(data, 0xa3)){
            return SYOS_BEACON;
        }
        else if(checkDataMarker(data, BeaconFrameV2.FRAME_MARKER)){
            return SYOS_BEACON_V2;
        }
        else if(checkDataMarker(data, RepeaterFrame.FRAME_MARKER)){
            return SYOS_REPEATER;
        }
        else if(checkDataMarker(data, NodeFrame.FRAME_MARKER)){
            return SYOS_NODE;
        }
        else if(checkDataMarker(data, 0xa4)){
            return SYOS_DONGLE;
        }
        else if(checkDataMarker(data, 0xa5)){
            return SYOS_BATTERY;
        }
        return null;
    }

    private static boolean checkDataMarker(byte[] data, int[] frameMarkers) {
        for(int marker : frameMarkers){
            if(checkDataMarker(data, marker))
                return true;
        }
        return false;
    }

    private static boolean checkDataMarker(byte[] data, int frameMarker) {
        // Compares the same bit groups of data bytes 0, 1 and 3 with those of a single marker
        // byte. For 0xb3, the low bits of byte 0 must be 3, bits 0x3c of byte 1 must be 0x30, and
        // the top bits of byte 3 must be 0x80. Data must hold at least four bytes.
        return (data[0] & 0x03) == (frameMarker & 0x03)
                && (data[1] & 0x3c) == (frameMarker & 0x3c)
                && (data[3] & 0xc0) == (frameMarker & 0xc0);
    }
}
