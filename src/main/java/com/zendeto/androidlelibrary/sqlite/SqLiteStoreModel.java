/*
 * Maps rows of the Location table to outlet objects and back, and lists outlets together with
 * counts of their coolers. GetColumnValues turns the fields into ContentValues keyed by column
 * name, and fetch reads the same columns back from a cursor. getTableName, getKeyColumn and create
 * give the generic SQLiteModel base what it needs to save and load rows of this type.
 * listWithAssetStats runs its own joined query, reuses create and fetch for the stored columns,
 * then fills the two counts from aliased result columns, so fetch and that query must agree on
 * column names.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * An outlet (store). StoreId is the server's id. totalAssets and unassignedCount are not stored: listWithAssetStats
 * counts them from Coolers.
 */
public class SqLiteStoreModel extends SQLiteModel<SqLiteStoreModel> {

    private int storeId;
    private String storeName;
    /**
     * Stored in the column OutletCode, not under the field's own name, in both GetColumnValues and
     * fetch.
     */
    private String storeOutletCode;
    private String address;
    private String country;
    private String email;
    private String phone;
    private String mobile;
    private double latitude;
    private double longitude;
    /**
     * Written to IsApproved as a Boolean and read back as true only when that column holds the
     * integer 1.
     */
    private boolean approved;
    private long createdAt;
    private long updatedAt;
    /**
     * Stays 0 on objects filled by load or fetch alone; only listWithAssetStats assigns this and
     * unassignedCount.
     */
    private int totalAssets;
    private int unassignedCount;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreOutletCode() {
        return storeOutletCode;
    }

    public void setStoreOutletCode(String storeOutletCode) {
        this.storeOutletCode = storeOutletCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(int totalAssets) {
        this.totalAssets = totalAssets;
    }

    public int getUnassignedCount() {
        return unassignedCount;
    }

    public void setUnassignedCount(int unassignedCount) {
        this.unassignedCount = unassignedCount;
    }

    @Override
    protected ContentValues GetColumnValues() {
        // Id is not put here, because the row key is named separately through getKeyColumn, so
        // these values carry only the data columns.
        ContentValues values = new ContentValues();
        values.put("StoreId", storeId);
        values.put("StoreName", storeName);
        values.put("OutletCode", storeOutletCode);
        values.put("Address", address);
        values.put("Country", country);
        values.put("Email", email);
        values.put("Phone", phone);
        values.put("Mobile", mobile);
        values.put("Latitude", latitude);
        values.put("Longitude", longitude);
        values.put("IsApproved", approved);
        values.put("CreatedAt", createdAt);
        values.put("UpdatedAt", updatedAt);
        return values;
    }

    @Override
    protected String getTableName() {
        // listWithAssetStats names this table directly in its SQL, so a rename here has to be made
        // there as well.
        return "Location";
    }

    @Override
    protected String getKeyColumn() {
        return "Id";
    }

    @Override
    protected SqLiteStoreModel create() {
        return new SqLiteStoreModel();
    }

    @Override
    protected void fetch(SqLiteStoreModel item, Cursor cursor) {
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
        // getColumnIndexOrThrow throws when a column is absent, so any query fed to fetch must
        // select all of these columns; listWithAssetStats does so with L.*.
        item.storeId = cursor.getInt(cursor.getColumnIndexOrThrow("StoreId"));
        item.storeName = cursor.getString(cursor.getColumnIndexOrThrow("StoreName"));
        item.storeOutletCode = cursor.getString(cursor.getColumnIndexOrThrow("OutletCode"));
        item.address = cursor.getString(cursor.getColumnIndexOrThrow("Address"));
        item.country = cursor.getString(cursor.getColumnIndexOrThrow("Country"));
        item.email = cursor.getString(cursor.getColumnIndexOrThrow("Email"));
        item.phone = cursor.getString(cursor.getColumnIndexOrThrow("Phone"));
        item.mobile = cursor.getString(cursor.getColumnIndexOrThrow("Mobile"));
        item.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("Latitude"));
        item.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("Longitude"));
        item.approved = cursor.getInt(cursor.getColumnIndexOrThrow("IsApproved")) == 1;
        item.createdAt = cursor.getLong(cursor.getColumnIndexOrThrow("CreatedAt"));
        item.updatedAt = cursor.getLong(cursor.getColumnIndexOrThrow("UpdatedAt"));
    }

    /**
     * The outlet with this StoreId.
     */
    public List<SqLiteStoreModel> load(Context context, int storeId) {
        // The id goes to the base class's filtered load as a bound argument rather than being
        // spliced into the SQL text.
        return load(context, "StoreId = ?", new String[]{String.valueOf(storeId)});
    }

    /**
     * Outlets (alias L) with, for each, the number of its top-level coolers (totalAssets) and of
     * those with neither a smart device nor a controller (unassignedCount); a limit of 0 returns
     * all of them.
     */
    public List<SqLiteStoreModel> listWithAssetStats(Context context, int limit, String where, String[] whereArgs) {
        // The caller's where text is appended verbatim after WHERE, so it must use the L and C
        // aliases and pass its values through whereArgs. A limit of 0 or below adds no LIMIT, and
        // GROUP BY L.Id yields one row per outlet in Id order.
        List<SqLiteStoreModel> items = new ArrayList<>();
        // The LEFT JOIN keeps outlets that have no coolers, and putting ParentAssetId = 0 in the
        // ON clause filters coolers without dropping outlets. COUNT(C.AssetId) and the AssetId IS
        // NOT NULL test both skip the null row the join adds, so such an outlet gets 0 and 0.
        // Example: three top-level coolers, one with a serial, one with a controller and one with
        // neither, give TotalAssets 3 and UnassignedCount 1.
        String sql = "SELECT L.*, COUNT(C.AssetId) AS TotalAssets,"
                + " COALESCE(SUM(CASE WHEN C.AssetId IS NOT NULL AND COALESCE(C.SmartDeviceSerial, '') = '' AND COALESCE(C.ControllerId, '') = '' THEN 1 ELSE 0 END), 0) AS UnassignedCount"
                + " FROM Location L LEFT JOIN Coolers C ON C.StoreId = L.StoreId AND C.ParentAssetId = 0"
                + (where == null || where.trim().isEmpty() ? "" : " WHERE " + where)
                + " GROUP BY L.Id ORDER BY L.Id" + (limit > 0 ? " LIMIT " + limit : "");
        try {
            SQLiteDatabase database = SQLiteHelper.getReadableDatabaseInstance(context);
            // An empty argument array is passed as null, the same as no arguments, for where text
            // without placeholders; the try-with-resources block closes the cursor.
            try (Cursor cursor = database.rawQuery(sql, whereArgs == null || whereArgs.length == 0 ? null : whereArgs)) {
                while (cursor.moveToNext()) {
                    SqLiteStoreModel item = create();
                    fetch(item, cursor);
                    // The counts are read after fetch because fetch knows only the stored columns;
                    // the aliases come from the SELECT above.
                    item.totalAssets = cursor.getInt(cursor.getColumnIndexOrThrow("TotalAssets"));
                    item.unassignedCount = cursor.getInt(cursor.getColumnIndexOrThrow("UnassignedCount"));
                    items.add(item);
                }
            }
        } catch (Exception e) {
            // Any failure in opening, querying or reading is only logged, so the caller gets the
            // rows read before it, possibly none, and never an exception.
            Log.e("SqLiteStoreModel", "listWithAssetStats", e);
        }
        return items;
    }
}
