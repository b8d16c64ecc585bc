/*
 * Plain data holder for one memory area of a firmware image: a few int and string attributes plus
 * an ordered list of file triples. Setters store values as given without validation, and nothing
 * ties numFile to the actual size of the list.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import java.util.ArrayList;

import org.apache.commons.lang3.tuple.Triple;

public class BrivotecBLEArea {
    private boolean skipFF;
    private int numFile;
    private int areaVal;
    private String signature;
    private int release;
    private int crcType;
    private String crcResult;

    /**
     * Created eagerly, so it is never null; triples keep the order in which addFile was called.
     */
    private ArrayList<Triple<String, Integer, byte[]>> fileList = new ArrayList<>();

    public boolean isSkipFF() {
        return skipFF;
    }

    public void setSkipFF(boolean skipFF) {
        this.skipFF = skipFF;
    }

    public int getNumFile() {
        return numFile;
    }

    public void setNumFile(int numFile) {
        this.numFile = numFile;
    }

    public int getAreaVal() {
        return areaVal;
    }

    public void setAreaVal(int areaVal) {
        this.areaVal = areaVal;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getRelease() {
        return release;
    }

    public void setRelease(int release) {
        this.release = release;
    }

    public int getCrcType() {
        return crcType;
    }

    public void setCrcType(int crcType) {
        this.crcType = crcType;
    }

    public String getCrcResult() {
        return crcResult;
    }

    public void setCrcResult(String crcResult) {
        this.crcResult = crcResult;
    }

    /**
     * Returns the live list, so changes made by the caller alter this area directly.
     */
    public ArrayList<Triple<String, Integer, byte[]>> getFileList() {
        return fileList;
    }

    /**
     * Appends without checking for null or duplicate entries.
     */
    public void addFile(Triple<String, Integer, byte[]> file) {
        fileList.add(file);
    }
}
