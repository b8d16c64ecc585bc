/*
 * Holds one snapshot of a three-probe device: three byte temperatures, an int voltage, fault,
 * voltage, temperature and mode flags, an alarm count and a status string. Each field is set only
 * by its own setter, in any order. A field never set stays 0, false or null, and values are not
 * checked against each other. Default serialization with no declared serialVersionUID means any
 * field change breaks older serialized copies.
 */
package com.zendeto.androidlelibrary.sollatek;

import java.io.Serializable;

/**
 * The state a GMC4V2 controller advertises, as SmartDevice.parseAdvertisement decodes it.
 */
public class SollatekGMC4V2 implements Serializable {
    /**
     * The three temperatures here are signed bytes from -128 to 127, not shorts, so a wider value
     * must be cast by the caller. For example, (byte) -200 becomes 56.
     */
    private byte regulationTemp;
    private byte defrostTemp;
    private byte ambientProbTemp;
    private int inputVoltage;
    private boolean probeOneFaulty;
    private boolean probeTwoFaulty;
    private boolean doorOpen;
    private boolean lowVoltage;
    private boolean highVoltage;
    private boolean compressorRunningMoreThan24Hours;
    /**
     * This flag and tempAbove18 are stored as given, and nothing here compares them with
     * regulationTemp. Both may be true, or both false.
     */
    private boolean tempBelow16;
    private boolean tempAbove18;
    private boolean ecoMode;
    private boolean probeThreeFaulty;
    private boolean doorSwitchEnabled;
    /**
     * Any int is accepted and is not computed from the flags above.
     */
    private int alarmCount;
    private String operationStatus;

    /**
     * Takes a byte, so callers holding an int or short must narrow it before calling.
     */
    public void setRegulationTemp(byte regulationTemp) {
        this.regulationTemp = regulationTemp;
    }

    public void setDefrostTemp(byte defrostTemp) {
        this.defrostTemp = defrostTemp;
    }

    public void setAmbientProbTemp(byte ambientProbTemp) {
        this.ambientProbTemp = ambientProbTemp;
    }

    public void setInputVoltage(int inputVoltage) {
        this.inputVoltage = inputVoltage;
    }

    public void setProbeOneFaulty(boolean probeOneFaulty) {
        this.probeOneFaulty = probeOneFaulty;
    }

    public void setProbeTwoFaulty(boolean probeTwoFaulty) {
        this.probeTwoFaulty = probeTwoFaulty;
    }

    public void setDoorOpen(boolean doorOpen) {
        this.doorOpen = doorOpen;
    }

    public void setLowVoltage(boolean lowVoltage) {
        this.lowVoltage = lowVoltage;
    }

    public void setHighVoltage(boolean highVoltage) {
        this.highVoltage = highVoltage;
    }

    public void setCompressorRunningMoreThan24Hours(boolean compressorRunningMoreThan24Hours) {
        this.compressorRunningMoreThan24Hours = compressorRunningMoreThan24Hours;
    }

    public void setTempBelow16(boolean tempBelow16) {
        this.tempBelow16 = tempBelow16;
    }

    public void setTempAbove18(boolean tempAbove18) {
        this.tempAbove18 = tempAbove18;
    }

    public void setEcoMode(boolean ecoMode) {
        this.ecoMode = ecoMode;
    }

    public void setProbeThreeFaulty(boolean probeThreeFaulty) {
        this.probeThreeFaulty = probeThreeFaulty;
    }

    public void setDoorSwitchEnabled(boolean doorSwitchEnabled) {
        this.doorSwitchEnabled = doorSwitchEnabled;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }
}
