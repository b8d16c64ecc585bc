/*
 * Plain mutable holder in which each private field has one setter and no other logic. Values are
 * stored exactly as the decoder passes them, and fields it skips keep false, 0 or null. Being
 * Serializable lets SollatekDeviceModel write it into a Parcel with writeSerializable.
 */
package com.zendeto.androidlelibrary.sollatek;

import java.io.Serializable;

/**
 * The state a FDE controller advertises, as SmartDevice.parseAdvertisement decodes it.
 */
public class SollatekFDE implements Serializable {
    /**
     * Any int is accepted; nothing here checks sign or range.
     */
    private int alarmCount;
    /**
     * Raw signed 16-bit values from -32768 to 32767, with no scaling applied by this class.
     */
    private short probOneTemp;
    private short probTwoTemp;
    private boolean probOneFaulty;
    private boolean probTwoFaulty;
    private boolean doorOpen;
    private boolean doorDisabled;
    private boolean compressorStatus;
    private boolean heaterStatus;
    private boolean relayTwo;
    private boolean relayThree;
    /**
     * Held as text, unlike the int inputVoltage of the FFM and FFX holders, so its format is
     * whatever string the decoder built.
     */
    private String inputVoltage;
    /**
     * Plain ints stored as passed. They are separate from the relayTwo and relayThree booleans,
     * and nothing checks one against the other.
     */
    private int relayTypeTwo;
    private int relayTypeThree;
    private String operationStatus;

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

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

    public void setDoorDisabled(boolean doorDisabled) {
        this.doorDisabled = doorDisabled;
    }

    public void setCompressorStatus(boolean compressorStatus) {
        this.compressorStatus = compressorStatus;
    }

    public void setHeaterStatus(boolean heaterStatus) {
        this.heaterStatus = heaterStatus;
    }

    public void setRelayTwo(boolean relayTwo) {
        this.relayTwo = relayTwo;
    }

    public void setRelayThree(boolean relayThree) {
        this.relayThree = relayThree;
    }

    public void setInputVoltage(String inputVoltage) {
        this.inputVoltage = inputVoltage;
    }

    public void setRelayTypeTwo(int relayTypeTwo) {
        this.relayTypeTwo = relayTypeTwo;
    }

    public void setRelayTypeThree(int relayTypeThree) {
        this.relayTypeThree = relayTypeThree;
    }

    public void setOperationStatus(String operationStatus) {
        this.operationStatus = operationStatus;
    }
}
