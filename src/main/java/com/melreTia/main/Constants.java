/*
 * Holds only static fields and one helper. The string arrays are read by index, so reordering an
 * entry changes which id or picture it belongs to.
 */
package com.melreTia.main;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * App-wide constants: the folder of downloaded firmware files, the APN set on SmartHub devices,
 * and the cabinet types, cabinet positions and the camera settings of each position.
 */
public class Constants {
    /** Firmware folder of the standalone DFU tools, on shared storage. */
    public static final File BASE_FOLDER = new File(Environment.getExternalStorageDirectory(), "melreTia");

    /**
     * Stored as fixed text and not read from any setting.
     */
    public static final String FIX_APN = "internet";

    /** Index = the cabinet type id sent with SET_CABINET_TYPE. */
    public static final String[] cabinetTypes = {"Glass Door", "Solid Door", "Open Front"};

    /** Index = the position id; the pictures of CabinetPositionSelectionDialog go in this order. */
    public static final String[] cabinetPosition = {"Under the sky", "Under cover or has internal lighting",
            "Inside near to window", "Inside the outlet"};

    /*
     * Camera settings of a position, as writeBytes sends them: three bytes, a 16-bit motor
     * setting, four bytes, a 16-bit over-temperature correction and one byte.
     */
    public static final String[] outsideUnderTheSky = {"1", "20", "4", "300", "2", "10", "80", "1", "5", "1"};
    /**
     * Each of the four arrays holds ten strings, one for each value in the layout described above;
     * changing their length or order changes what is sent to the device.
     */
    public static final String[] outsideUnderTheRoof = {"1", "40", "8", "300", "2", "20", "60", "1", "5", "1"};
    public static final String[] insideNearToWindow = {"1", "60", "12", "300", "2", "30", "50", "1", "3", "1"};
    public static final String[] insideOutlet = {"1", "80", "16", "300", "2", "40", "40", "1", "0", "1"};

    /** Folder of the firmware files downloaded at login, in the app's own storage; made if missing. */
    public static File getBaseFolder(Context context) {
        // getExternalFilesDir(null) points to app-specific storage, whose contents are removed
        // along with the app.
        File folder = new File(context.getExternalFilesDir(null), "Firmware");
        if (!folder.exists()) {
            // mkdirs also creates any missing parent folders.
            folder.mkdirs();
        }
        return folder;
    }
}
