/*
 * Describes a firmware image as hardware and machine codes plus an ordered list of areas. addArea
 * fills a new BrivotecBLEArea from its arguments and appends it to the list. numArea is a separate
 * value that is never compared with the list size.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import java.util.ArrayList;

import org.apache.commons.lang3.tuple.Triple;

public class BrivotecBLEFirmware {
    private int hwCode;
    private int machineType;

    private int numArea;
    private ArrayList<BrivotecBLEArea> areaList = new ArrayList<>();

    public ArrayList<BrivotecBLEArea> getAreaList() {
        return areaList;
    }

    public void addArea(boolean skipFF, int numFile, int areaVal, String signature, int release, int crcType, String crcResult, ArrayList<Triple<String, Integer, byte[]>> fileList) {
        BrivotecBLEArea area = new BrivotecBLEArea();
        area.setSkipFF(skipFF);
        area.setNumFile(numFile);
        area.setAreaVal(areaVal);
        area.setSignature(signature);
        area.setRelease(release);
        area.setCrcType(crcType);
        area.setCrcResult(crcResult);

        // Copies the triples into the area's own list, but the triples and their byte arrays are
        // shared rather than duplicated. A null fileList throws NullPointerException.
        for (Triple<String, Integer, byte[]> file : fileList) {
            area.addFile(file);
        }

        areaList.add(area);
    }

    public int getNumArea() {
        return numArea;
    }

    public void setNumArea(int numArea) {
        this.numArea = numArea;
    }

    public int getHwCode() {
        return hwCode;
    }

    public void setHwCode(int hwCode) {
        this.hwCode = hwCode;
    }

    public int getMachineType() {
        return machineType;
    }

    public void setMachineType(int machineType) {
        this.machineType = machineType;
    }
}
