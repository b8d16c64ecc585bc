/*
 * Maps an asset image blob, the MAC address it came from and text fields describing a download
 * attempt to the Image table. GetColumnValues swaps null download fields for defaults before
 * writing, and fetch reads every column back as stored. So a download field left null before a
 * write comes back as "0" or as an empty string. The image can be set from a byte array or from a
 * ByteArrayOutputStream holding the received bytes.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.ByteArrayOutputStream;

public final class SqLiteLocalImageModel extends SQLiteModel<SqLiteLocalImageModel>
{
    private int       assetId;
    private byte[]    image;
    private String    macAddress;
    /**
     * The five download fields are strings, including the time, length and count values, and are
     * written and read as text.
     */
    private String    downloadStartTime;
    private String    downloadFinishTime;
    private String    downloadFailureReason;
    private String    downloadDataLength;
    private String    downloadRecordCount;

    public int getAssetId()
    {
        return assetId;
    }

    public void setAssetId(int assetId)
    {
        this.assetId = assetId;
    }

    public byte[] getImage()
    {
        return image;
    }

    public void setImage(byte[] image)
    {
        this.image = image;
    }

    /**
     * toByteArray returns a new array of the bytes written so far, so later writes to the stream
     * leave the stored image unchanged. A null stream throws NullPointerException.
     */
    public void setImage(ByteArrayOutputStream outputStream)
    {
        image = outputStream.toByteArray();
    }

    public void setMacAddress(String macAddress)
    {
        this.macAddress = macAddress;
    }

    public String getMacAddress()
    {
        return this.macAddress;
    }

    public String getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(String downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public String getDownloadFinishTime() {
        return downloadFinishTime;
    }

    public void setDownloadFinishTime(String downloadFinishTime) {
        this.downloadFinishTime = downloadFinishTime;
    }

    public String getDownloadFailureReason() {
        return downloadFailureReason;
    }

    public void setDownloadFailureReason(String downloadFailureReason) {
        this.downloadFailureReason = downloadFailureReason;
    }

    public String getDownloadDataLength() {
        return downloadDataLength;
    }

    public void setDownloadDataLength(String downloadDataLength) {
        this.downloadDataLength = downloadDataLength;
    }

    public String getDownloadRecordCount() { return downloadRecordCount; }

    public void setDownloadRecordCount(String downloadRecordCount) { this.downloadRecordCount = downloadRecordCount; }

    @Override
    protected ContentValues GetColumnValues()
    {
        ContentValues columnValues = new ContentValues();
        columnValues.put("AssetId", assetId);
        columnValues.put("MacAddress", macAddress);
        // The image is put as given, so a null image is written as null, unlike the download
        // fields below.
        columnValues.put("Image", image);
        // A null start time, finish time, data length or record count is written as "0", and a
        // null failure reason as "". For example, a download with no finish time set is stored
        // with downloadFinishTime "0" and reads back as "0", not null.
        columnValues.put("downloadStartTime", downloadStartTime !=null ? downloadStartTime: "0");
        columnValues.put("downloadFinishTime", downloadFinishTime !=null ? downloadFinishTime : "0");
        columnValues.put("downloadFailureReason", downloadFailureReason !=null ? downloadFailureReason : "");
        columnValues.put("downloadDataLength", downloadDataLength !=null ? downloadDataLength : "0");
        columnValues.put("downloadRecordCount", downloadRecordCount !=null ? downloadRecordCount : "0");

        return columnValues;
    }

    @Override
    protected String getTableName()
    {
        return "Image";
    }

    @Override
    protected String getKeyColumn()
    {
        return "Id";
    }

    @Override
    protected void fetch(SqLiteLocalImageModel item, Cursor cursor)
    {
        // The column names here, including the lower-case download columns, must match
        // GetColumnValues, or getColumnIndexOrThrow throws IllegalArgumentException.
        item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("Id")));
        item.setAssetId(cursor.getInt(cursor.getColumnIndexOrThrow("AssetId")));
        item.setMacAddress(cursor.getString(cursor.getColumnIndexOrThrow("MacAddress")));
        item.setImage(cursor.getBlob(cursor.getColumnIndexOrThrow("Image")));
        item.setDownloadStartTime(cursor.getString(cursor.getColumnIndexOrThrow("downloadStartTime")));
        item.setDownloadFinishTime(cursor.getString(cursor.getColumnIndexOrThrow("downloadFinishTime")));
        item.setDownloadFailureReason(cursor.getString(cursor.getColumnIndexOrThrow("downloadFailureReason")));
        item.setDownloadDataLength(cursor.getString(cursor.getColumnIndexOrThrow("downloadDataLength")));
        item.setDownloadRecordCount(cursor.getString(cursor.getColumnIndexOrThrow("downloadRecordCount")));
    }

    @Override
    protected SqLiteLocalImageModel create()
    {
        return new SqLiteLocalImageModel();
    }
}
