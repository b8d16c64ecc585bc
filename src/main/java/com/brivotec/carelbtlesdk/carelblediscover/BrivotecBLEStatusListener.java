/*
 * Defines the callbacks through which a host app and the SDK's device tasks exchange state. The
 * SDK can ask the app which operations are flagged and report their outcomes back to it. The same
 * interface also covers logging, status text, saved downloads and the objects a task needs: the
 * Android context, the device, access data and the chosen firmware.
 */
package com.brivotec.carelbtlesdk.carelblediscover;

import android.content.Context;

import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEDevice;
import com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects.BrivotecBLEFirmware;
import com.brivotec.carelbtlesdk.utils.BrivotecDeviceAccess;

/**
 * Callbacks through which device tasks report progress and results. Each is* query is paired by
 * name with a set*TaskResponse method that receives that task's outcome, with the success flag as
 * the first argument.
 */
public interface BrivotecBLEStatusListener {
    void updateStatus(String status);

    void onProgressUpdate(boolean success, String message);

    boolean isReadSetpoint();

    void setReadSetpointTaskResponse(boolean success, String result);

    boolean isRefreshEEPROM();

    /**
     * Refresh and write outcomes carry only the success flag, with no payload.
     */
    void setRefreshEEPROMTaskResponse(boolean success);

    void setWriteTimestampTaskResponse(boolean success);

    boolean isWriteTimezone();

    void setWriteTimezoneTaskResponse(boolean success);

    boolean isWriteSetpoint();

    void setWriteSetpointTaskResponse(boolean success);

    boolean isWritePassword();

    void setWritePasswordTaskResponse(boolean success);

    boolean isWriteNewPassword();

    void setWriteNewPasswordTaskResponse(boolean success);

    boolean isReadLog();

    boolean isReadTimestamp();

    /**
     * The timestamp arrives as a long, while the time zone comes back as a String.
     */
    void setReadTimestampTaskResponse(boolean success, long result);

    boolean isReadRTCFail();

    /**
     * The result stays raw bytes, so decoding them is left to the implementer.
     */
    void setReadRTCFailTaskResponse(boolean success, byte[] result);

    /**
     * This is the only response with two counters, total and current, plus a file path besides the
     * text result.
     */
    void setReadLogTaskResponse(boolean success, long total, long current, String result, String filePath);

    boolean isResetLogs();

    void setResetLogsTaskResponse(boolean success);

    boolean isWriteTimestamp();

    void setReadTimezoneTaskResponse(boolean success, String result);

    boolean isReadTimezone();

    boolean isReadTemp();

    void setReadTempTaskResponse(boolean success, String result);

    void saveDownload(String path);

    BrivotecDeviceAccess getBrivotecDeviceAccess();

    Context getContext();

    BrivotecBLEFirmware getSelectedFirmware();

    /**
     * The exception parameter lets a log entry carry an error along with its data.
     */
    void debugLog(String filename, int timestamp, String data, Exception e);

    void clearLog();

    void updateLog(String logString);

    void setFWFlashStatus(boolean scanStarted);

    BrivotecBLEDevice getDevice();
}
