/*
 * Mutable value holder with private fields and setters only. The decoder calls the setters it
 * needs, and any field never set keeps its Java default of false, 0 or null. It implements
 * Serializable so SollatekDeviceModel can place it in a Parcel through writeSerializable, which
 * carries every field below.
 */
package com.zendeto.androidlelibrary.sollatek;

import java.io.Serializable;

/**
 * The state a FCAx3BB controller advertises, as SmartDevice.parseAdvertisement decodes it.
 */
public class SollatekFCAx3BB implements Serializable {
    private boolean prob1Faulty;
    private boolean prob2Faulty;
    private boolean doorOpen;
    private boolean doorDisabled;
    /**
     * Any int is stored; no range check happens here.
     */
    private int alarmCont;
    private boolean compressorStatus;
    private boolean heaterStatus;
    private boolean fanStatus;
    private boolean lightStatus;
    /**
     * Raw signed 16-bit value from -32768 to 32767 with no scaling in this class, so a decoder
     * passing (short) 0xFF38 leaves -200 here.
     */
    private short probOneTemp;
    private short probTwoTemp;
    /**
     * Free text set by the decoder; it stays null until setOperationStatus runs.
     */
    private String operationStatus;

    public void setProb1Faulty(boolean prob1Faulty) {
        this.prob1Faulty = prob1Faulty;
    }

    public void setProb2Faulty(boolean prob2Faulty) {
        this.prob2Faulty = prob2Faulty;
    }

    public void setDoorOpen(boolean doorOpen) {
        this.doorOpen = doorOpen;
    }

    public void setDoorDisabled(boolean doorDisabled) {
        this.doorDisabled = doorDisabled;
    }

    public void setAlarmCont(int alarmCont) {
        this.alarmCont = alarmCont;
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

    public void setLightStatus(boolean lightStatus) {
        this.lightStatus = lightStatus;
    }

    public void setProbOneTemp(short probOneTemp) {
        this.probOneTemp = probOneTemp;
    }

    public void setProbTwoTemp(short probTwoTemp) {
        this.probTwoTemp = probTwoTemp;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }
}
