/*
 * A single static constant, read wherever the scanner needs to know which kind of device to search
 * for.
 */
package com.melreTia.autodfutag;

import com.zendeto.androidlelibrary.ble.ScanType;

/**
 * AutoDFUTAG's counterpart of DFUConstants: it updates smart beacons
 * (smartbeacon_nrf52832aa_v1r2_b3_v1_42), so its reconnect scan looks for beacons.
 */
public class TAGDFUConstants {
    public static final ScanType SCAN_DEVICE = ScanType.SmartBeaconInstallation;
}
