/*
 * Listener that receives the DSP and MCU log progress as two strings.
 */
package com.iot.remodule;

/** How much of the DSP and MCU logs was collected ("0%" or "100%"). */
public interface LogProgress {
    void LogStatus(String dsp, String mcu);
}
