/*
 * Upgrade steps reported to McuMgrDfuManager.Callback, mapped from the library's states.
 */
package com.zendeto.androidlelibrary.mcu;

public enum McuMgrDfuState {
    VALIDATE,
    UPLOAD,
    TEST,
    RESET,
    CONFIRM
}
