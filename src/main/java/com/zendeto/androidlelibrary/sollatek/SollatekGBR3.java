/*
 * Holds one snapshot of device state in private fields: short and byte temperatures, an int
 * voltage, fault, alarm and condition flags, an alarm count, a status string and on/off output
 * flags. Each setter writes exactly one field and may be called in any order. Fields never set
 * keep 0, false or null. Values are stored without validation or cross-checking. Because
 * serialization is the default and no serialVersionUID is declared, changing any field's name or
 * type makes earlier serialized copies unreadable.
 */
package com.zendeto.androidlelibrary.sollatek;

import java.io.Serializable;

/**
 * The state a GBR3 controller advertises, as SmartDevice.parseAdvertisement decodes it.
 */
public class SollatekGBR3 implements Serializable {
    /**
     * Signed 16-bit storage, -32768 to 32767, with no unit conversion applied.
     */
    private short regulationTemp;
    private short defrostTemp;
    /**
     * Signed bytes limit these to -128 to 127, so a caller's cast such as (byte) 130 stores -126.
     */
    private byte condenserProbTemp;
    private byte ambientProbTemp;
    private int inputVoltage;
    private boolean regulationFaulty;
    private boolean defrostFaulty;
    private boolean condenserFaulty;
    private boolean ambientFaulty;
    private boolean doorOpen;
    private boolean doorAlarm;
    private boolean doorMalfunction;
    private boolean refrigerationFaulty;
    /**
     * High and low voltage are separate flags, and both may be true together.
     */
    private boolean inputVoltageHigh;
    private boolean inputVoltageLow;
    /**
     * Independent of defrostTemp and defrostFaulty; nothing derives one from another.
     */
    private boolean defrost;
    private boolean condenserTempHigh;
    private boolean condenserTempLow;
    private boolean powerCut;
    private boolean movedOrTilted;
    /**
     * Here the flag is named coolerDisabled, with setter setCoolerDisabled, so code filling
     * several of these classes must use each class's own name.
     */
    private boolean coolerDisabled;
    /**
     * Accepts any int, negative included, and is not recomputed from the flags.
     */
    private int alarmCount;
    private String operationStatus;
    private boolean compressorIsOn;
    private boolean evaporatorIsOn;
    private boolean condenserIsOn;
    private boolean lightsIsOn;
    private boolean heaterIsOn;

    /**
     * Each setter replaces its field with the argument unchanged and has no other effect.
     */
    public void setRegulationTemp(short regulationTemp) {
        this.regulationTemp = regulationTemp;
    }

    public void setDefrostTemp(short defrostTemp) {
        this.defrostTemp = defrostTemp;
    }

    public void setCondenserProbTemp(byte condenserProbTemp) {
        this.condenserProbTemp = condenserProbTemp;
    }

    public void setAmbientProbTemp(byte ambientProbTemp) {
        this.ambientProbTemp = ambientProbTemp;
    }

    public void setInputVoltage(int inputVoltage) {
        this.inputVoltage = inputVoltage;
    }

    public void setRegulationFaulty(boolean regulationFaulty) {
        this.regulationFaulty = regulationFaulty;
    }

    public void setDefrostFaulty(boolean defrostFaulty) {
        this.defrostFaulty = defrostFaulty;
    }

    public void setCondenserFaulty(boolean condenserFaulty) {
        this.condenserFaulty = condenserFaulty;
    }

    public void setAmbientFaulty(boolean ambientFaulty) {
        this.ambientFaulty = ambientFaulty;
    }

    public void setDoorOpen(boolean doorOpen) {
        this.doorOpen = doorOpen;
    }

    public void setDoorAlarm(boolean doorAlarm) {
        this.doorAlarm = doorAlarm;
    }

    public void setDoorMalfunction(boolean doorMalfunction) {
        this.doorMalfunction = doorMalfunction;
    }

    public void setRefrigerationFaulty(boolean refrigerationFaulty) {
        this.refrigerationFaulty = refrigerationFaulty;
    }

    public void setInputVoltageHigh(boolean inputVoltageHigh) {
        this.inputVoltageHigh = inputVoltageHigh;
    }

    public void setInputVoltageLow(boolean inputVoltageLow) {
        this.inputVoltageLow = inputVoltageLow;
    }

    public void setDefrost(boolean defrost) {
        this.defrost = defrost;
    }

    public void setCondenserTempHigh(boolean condenserTempHigh) {
        this.condenserTempHigh = condenserTempHigh;
    }

    public void setCondenserTempLow(boolean condenserTempLow) {
        this.condenserTempLow = condenserTempLow;
    }

    public void setPowerCut(boolean powerCut) {
        this.powerCut = powerCut;
    }

    public void setMovedOrTilted(boolean movedOrTilted) {
        this.movedOrTilted = movedOrTilted;
    }

    public void setCoolerDisabled(boolean coolerDisabled) {
        this.coolerDisabled = coolerDisabled;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }

    public void setCompressorIsOn(boolean compressorIsOn) {
        this.compressorIsOn = compressorIsOn;
    }

    public void setEvaporatorIsOn(boolean evaporatorIsOn) {
        this.evaporatorIsOn = evaporatorIsOn;
    }

    public void setCondenserIsOn(boolean condenserIsOn) {
        this.condenserIsOn = condenserIsOn;
    }

    public void setLightsIsOn(boolean lightsIsOn) {
        this.lightsIsOn = lightsIsOn;
    }

    public void setHeaterIsOn(boolean heaterIsOn) {
        this.heaterIsOn = heaterIsOn;
    }
}
