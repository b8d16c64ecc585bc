/*
 * Declares the callbacks through which a device operation reports progress messages, success,
 * failure details (origin, blank-password flag, optional command, input and output hex) and GATT
 * errors, for a device that may be null.
 */
package com.galdero.multifix.ui.fix.connection.defaultserial

import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.config.Commands

interface DefaultSerialNumberCallback {
    fun onMessageUpdate(device: SmartDevice?, message: String)
    fun onCommandSuccess(device: SmartDevice?, message: String)
    fun onCommandFailure(device: SmartDevice?, message: String, from: String,isAllGroupPasswordAreBlank:Boolean = false,command: Commands ?=null,inputHex: String = "",outputHex: String = "")
    fun onGattError()
}
