/*
 * Holds the state of one command's exchange. The Commands value and the bytes sent stay fixed,
 * while the reply side collects raw bytes in a stream and parsed tags in a list, along with
 * counters that the code running the exchange sets.
 */
package com.zendeto.androidlelibrary.ble;

import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.model.BLETagModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * One command in flight: the request sent, and the replies gathered until it completes.
 */
public class CommandData {
    private final Commands command;
    /**
     * Kept as passed in, so later changes to the caller's array show up here.
     */
    private final byte[] requestData;
    /**
     * Returned without copying, so callers can append reply bytes to this same stream, which grows
     * without a size limit.
     */
    private final ByteArrayOutputStream rawData = new ByteArrayOutputStream();
    /**
     * Also exposed directly, so items that callers add build up here for the whole command.
     */
    private final ArrayList<BLETagModel> dataList = new ArrayList<>();
    private int count;
    private int totalCount;
    /**
     * False until setSuccess(true) is called.
     */
    private boolean success;
    private int responseIndex;
    private int totalBytes;
    /**
     * Every counter starts at 0 and changes only through its setter; nothing here ties
     * remainTotalBytes to totalBytes.
     */
    private int remainTotalBytes;
    private int packetId;
    private int packetCount;

    public CommandData(Commands command, byte[] requestData) {
        this.command = command;
        this.requestData = requestData;
    }

    public Commands getCommand() {
        return command;
    }

    public byte[] getRequestData() {
        return requestData;
    }

    public ByteArrayOutputStream getRawData() {
        return rawData;
    }

    public ArrayList<BLETagModel> getDataList() {
        return dataList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResponseIndex() {
        return responseIndex;
    }

    public void setResponseIndex(int responseIndex) {
        this.responseIndex = responseIndex;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getRemainTotalBytes() {
        return remainTotalBytes;
    }

    public void setRemainTotalBytes(int remainTotalBytes) {
        this.remainTotalBytes = remainTotalBytes;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }
}
