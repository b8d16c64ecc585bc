/*
 * Stores upload-tracked log entries in TblMultiFixLog and manages their upload progress. Each row
 * carries an UploadState (0 pending, 1 uploading, 2 failed) and a RetryCount. The update methods
 * change these columns for one LogId, while fetchNextByUploadState and listByUploadState pick rows
 * in those states, ordered by state and then LogId. Reads go through the inherited load with a
 * where clause and bound arguments, and fetch maps each row, putting LogId into the inherited id.
 * Every query and update method here is synchronized on the instance.
 */
package com.zendeto.androidlelibrary.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bugfender.sdk.MyBugfender;

import java.util.List;

public class SqLiteMultiFixLogModel extends SQLiteModel<SqLiteMultiFixLogModel>
{
    /**
     * Values meant for the LogType column; nothing in this class checks that logType holds one of
     * them.
     */
    public static final int LOG_TYPE_DEBUG      = 1;
    public static final int LOG_TYPE_MULTI_FIX  = 2;

    /**
     * The state queries match exactly these three values, so a row set to any other UploadState is
     * no longer returned by them.
     */
    public static final int UPLOAD_STATE_PENDING = 0;
    public static final int UPLOAD_STATE_UPLOADING = 1;
    public static final int UPLOAD_STATE_FAILED = 2;

    /**
     * getCanonicalName gives the fully qualified class name, used as the log tag.
     */
    private static final String TAG = SqLiteMultiFixLogModel.class.getCanonicalName();

    private int userId;
    private int logType;
    private String ticketId;
    private long dateTime;
    private String jsonLog;
    private String logFile;
    private String appInfo;
    /**
     * An int flag, not a boolean, written and read as given with no 1/0 conversion.
     */
    private int isManual;
    private int retryCount;
    private int uploadState;

    @Override
    protected ContentValues GetColumnValues()
    {
        ContentValues columnValues = new ContentValues();
        columnValues.put("UserId", userId);
        columnValues.put("LogType", logType);
        columnValues.put("TicketId", ticketId);
        columnValues.put("DateTime", dateTime);
        columnValues.put("JSONLog", jsonLog);
        columnValues.put("LogFile", logFile);
        columnValues.put("AppInfo", appInfo);
        columnValues.put("IsManual", isManual);
        columnValues.put("RetryCount", retryCount);
        columnValues.put("UploadState", uploadState);
        return columnValues;
    }

    @Override
    protected String getTableName()
    {
        return "TblMultiFixLog";
    }

    @Override
    protected String getKeyColumn()
    {
        // The key is LogId rather than Id, and the update methods below hard-code the same table
        // and key names, so a rename must be made in every one of them.
        return "LogId";
    }

    @Override
    protected SqLiteMultiFixLogModel create()
    {
        return new SqLiteMultiFixLogModel();
    }

    @Override
    protected void fetch(SqLiteMultiFixLogModel item, Cursor cursor)
    {
        // LogId goes into the inherited id, so getId on a loaded item gives the value the update
        // methods and fetchById expect.
        item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("LogId")));
        item.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow("UserId")));
        item.setLogType(cursor.getInt(cursor.getColumnIndexOrThrow("LogType")));
        item.setTicketId(cursor.getString(cursor.getColumnIndexOrThrow("TicketId")));
        item.setDateTime(cursor.getLong(cursor.getColumnIndexOrThrow("DateTime")));
        item.setJsonLog(cursor.getString(cursor.getColumnIndexOrThrow("JSONLog")));
        item.setLogFile(cursor.getString(cursor.getColumnIndexOrThrow("LogFile")));
        item.setAppInfo(cursor.getString(cursor.getColumnIndexOrThrow("AppInfo")));
        item.setIsManual(cursor.getInt(cursor.getColumnIndexOrThrow("IsManual")));
        item.setRetryCount(cursor.getInt(cursor.getColumnIndexOrThrow("RetryCount")));
        item.setUploadState(cursor.getInt(cursor.getColumnIndexOrThrow("UploadState")));
    }

    /**
     * Sets RetryCount for one row. Returns true only if the update affected at least one row. A
     * null context, an unknown logId or an exception gives false, and an exception is logged, not
     * thrown.
     */
    public synchronized boolean updateRetryCount(Context context, long logId, int retryCount) {
        try {
            if (context != null) {
                ContentValues values = new ContentValues();
                values.put("RetryCount", retryCount);

                SQLiteDatabase database = SQLiteHelper.getWritableDatabaseInstance(context);
                int result = database.update(
                        "TblMultiFixLog",
                        values,
                        "LogId = ?",
                        new String[]{String.valueOf(logId)});
                return (result > 0);
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }

        return false;
    }

    /**
     * Same contract as updateRetryCount but writes UploadState. Any int is accepted, so a value
     * outside the three constants drops the row out of the state queries.
     */
    public synchronized boolean updateUploadState(Context context, long logId, int uploadState) {
        try {
            if (context != null) {
                ContentValues values = new ContentValues();
                values.put("UploadState", uploadState);

                SQLiteDatabase database = SQLiteHelper.getWritableDatabaseInstance(context);
                int result = database.update(
                        "TblMultiFixLog",
                        values,
                        "LogId = ?",
                        new String[]{String.valueOf(logId)});
                return (result > 0);
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }

        return false;
    }

    /**
     * Writes both columns in one update statement, so they change together, unlike two separate
     * calls.
     */
    public synchronized boolean updateRetryCountAndUploadState(Context context, long logId, int retryCount, int uploadState) {
        try {
            if (context != null) {
                ContentValues values = new ContentValues();
                values.put("RetryCount", retryCount);
                values.put("UploadState", uploadState);

                SQLiteDatabase database = SQLiteHelper.getWritableDatabaseInstance(context);
                int result = database.update(
                        "TblMultiFixLog",
                        values,
                        "LogId = ?",
                        new String[]{String.valueOf(logId)});
                return (result > 0);
            }
        } catch (Exception exception) {
            MyBugfender.Log.e(TAG, exception);
        }

        return false;
    }

    /**
     * Passes a limit of 1 to load and returns the first row by state, then LogId. Example: rows
     * (LogId 5, state 2), (LogId 9, state 0) and (LogId 7, state 0) give LogId 7, since state 0
     * sorts first and the lower LogId breaks the tie.
     */
    public synchronized SqLiteMultiFixLogModel fetchNextByUploadState(Context context) {
        List<SqLiteMultiFixLogModel> items = load(context,
                "UploadState = ?" +
                        " OR " +
                        "UploadState = ?" +
                        " OR " +
                        "UploadState = ?",
                new String[] {
                        String.valueOf(UPLOAD_STATE_PENDING),
                        String.valueOf(UPLOAD_STATE_UPLOADING),
                        String.valueOf(UPLOAD_STATE_FAILED)
                },
                1,
                "UploadState ASC, LogId ASC");

        // An empty list from load becomes null, so callers must check for null.
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Returns rows in the three states in the same order as fetchNextByUploadState; it passes 0
     * where that method passes 1 as the limit argument.
     */
    public synchronized List<SqLiteMultiFixLogModel> listByUploadState(Context context)
    {
        return load(context,
                "UploadState = ?" +
                    " OR " +
                    "UploadState = ?" +
                    " OR " +
                    "UploadState = ?",
                new String[] {
                    String.valueOf(UPLOAD_STATE_PENDING),
                    String.valueOf(UPLOAD_STATE_UPLOADING),
                    String.valueOf(UPLOAD_STATE_FAILED)
                },
                0,
                "UploadState ASC, LogId ASC");
    }

    /**
     * Looks up one row by LogId and returns null if none matches.
     */
    public synchronized SqLiteMultiFixLogModel fetchById(Context context ,long logId)
    {
        List<SqLiteMultiFixLogModel> items = load(context,
                "LogId = ?",
                new String[] {String.valueOf(logId)});

        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Returns the first row whose TicketId matches, or null. No order is passed, so when several
     * rows share a ticket id, this code does not fix which one comes back.
     */
    public synchronized SqLiteMultiFixLogModel fetchByTicketId(Context context, String ticketId)
    {
        List<SqLiteMultiFixLogModel> items = load(context,
                "TicketId = ?",
                new String[] {ticketId});

        return items.isEmpty() ? null : items.get(0);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public String getJsonLog() {
        return jsonLog;
    }

    public void setJsonLog(String jsonLog) {
        this.jsonLog = jsonLog;
    }

    public String getLogFile() {
        return logFile;
    }

    public void setLogFile(String logFile) {
        this.logFile = logFile;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public int getIsManual() {
        return isManual;
    }

    public void setIsManual(int isManual) {
        this.isManual = isManual;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }
}
