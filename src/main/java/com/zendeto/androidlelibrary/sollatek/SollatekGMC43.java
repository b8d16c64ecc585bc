/*
 * Holds one snapshot of a single-probe device: an alarm count, one short temperature, a probe
 * fault flag, door, compressor and heater flags, and two strings. Each field is set only by its
 * own setter. Unset fields stay 0, false or null.
 */
package com.zendeto.androidlelibrary.sollatek;

import java.io.Serializable;

/**
 * The state a GMC43 controller advertises, as SmartDevice.parseAdvertisement decodes it.
 */
public class SollatekGMC43 implements Serializable {
    private int alarmCount;
    private short probOneTemp;
    private boolean probOneFaulty;
    private boolean doorOpen;
    private boolean compressorStatus;
    private boolean heaterStatus;
    private String operationStatus;
    /**
     * Unlike the int voltage in the other device classes, this one is a String, so no numeric
     * range applies and null is possible.
     */
    private String inputVoltage;

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public void setProbOneTemp(short probOneTemp) {
        this.probOneTemp = probOneTemp;
    }

    public void setProbOneFaulty(boolean probOneFaulty) {
        this.probOneFaulty = probOneFaulty;
    }

    public void setDoorOpen(boolean doorOpen) {
        this.doorOpen = doorOpen;
    }

    public void setCompressorStatus(boolean compressorStatus) {
        this.compressorStatus = compressorStatus;
    }

    public void setHeaterStatus(boolean heaterStatus) {
        this.heaterStatus = heaterStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    public void setInputVoltage(String inputVoltage) {
        this.inputVoltage = inputVoltage;
    }
}
