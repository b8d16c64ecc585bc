/*
 * Holds fixed firmware file names, their extensions and version numbers for two firmware targets,
 * plus the scan type used when searching for devices. All of them are static final, so callers
 * read them without creating an instance.
 */
package com.melreTia.autodfu;

import com.zendeto.androidlelibrary.ble.ScanType;

public class DFUConstants {
    public static final String NORDIC_BOOT_LOADER_FILENAME = "dfu_smartvision_nrf52832aa_v6r1_b0_v1_3";
    public static final String NORDIC_BOOT_LOADER_FILENAME_EXTENSION = ".zip";
    public static final String NORDIC_APPLICATION_FILENAME = "smartvision_nrf52832aa_v6r2_b0_v2_20";
    public static final String NORDIC_APPLICATION_FILENAME_EXTENSION = ".zip";
    public static final float NORDIC_APPLICATION_VERSION = 2.20f;
    public static final String STM_APPLICATION_FILENAME = "smartvision_stm_v6r2_v1_31";
    public static final String STM_APPLICATION_FILENAME_EXTENSION = ".bin";
    public static final float STM_APPLICATION_VERSION = 1.31f;
    /**
     * DFUScanner passes this to every scan it starts, so changing it changes which devices appear
     * in the list.
     */
    public static final ScanType SCAN_DEVICE = ScanType.SmartVisionInstallation;
}
