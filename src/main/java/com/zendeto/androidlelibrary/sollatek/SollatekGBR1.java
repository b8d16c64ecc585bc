/*
 * Holds one snapshot of a two-probe device: two short temperatures, per-probe fault flags, a door
 * flag, an alarm count, three on/off status flags and a status string. Each field is set by its
 * own setter, in any order, and an unset field stays 0, false or null. Default serialization with
 * no declared serialVersionUID ties stored copies to this exact field layout.
 */
package com.zendeto.androidlelibrary.sollatek;

import java.io.Serializable;

/**
 * The state a GBR1 controller advertises, as SmartDevice.parseAdvertisement decodes it.
 */
public class SollatekGBR1 implements Serializable {
    private short probOneTemp;
    private short probTwoTemp;
    private boolean probOneFaulty;
    private boolean probTwoFaulty;
    private boolean doorOpen;
    private int alarmCount;
    /**
     * The three status fields are plain booleans that hold only what their setters were given.
     */
    private boolean compressorStatus;
    private boolean heaterStatus;
    private boolean fanStatus;
    private String operationStatus;

    public void setProbOneTemp(short probOneTemp) {
        this.probOneTemp = probOneTemp;
    }

    public void setProbTwoTemp(short probTwoTemp) {
        this.probTwoTemp = probTwoTemp;
    }

    public void setProbOneFaulty(boolean probOneFaulty) {
        this.probOneFaulty = probOneFaulty;
    }

    public void setProbTwoFaulty(boolean probTwoFaulty) {
        this.probTwoFaulty = probTwoFaulty;
    }

    public void setDoorOpen(boolean doorOpen) {
        this.doorOpen = doorOpen;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public void setCompressorStatus(boolean compressorStatus) {
        this.compressorStatus = compressorStatus;
    }

    public void setHeaterStatus(boolean heaterStatus) {
        this.heaterStatus = heaterStatus;
    }

    public void setFanStatus(boolean fanStatus) {
        this.fanStatus = fanStatus;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }
}
