/*
 * Replaces the locally stored outlets and coolers with a fresh server copy on a background task,
 * and reports progress and the result through OutletDownloadCallback. doInBackground fetches
 * InfoBD page 1, clears and recreates the Location and Coolers tables, then processes the pages in
 * order. For each page, setInfoBDResponse parses the stores, pages through the assets endpoint for
 * those stores with getAssetsResponse and setAssetsResponse, and writes coolers, then stores, to
 * SQLite. Page numbers and page counts are fields shared by these methods, so each request uses
 * the current page; the InfoBD page number and the outlet record count are also saved to
 * SPreferences. A null context is the stop signal, and the retrying flag allows one more request
 * for a failed page.
 */
package com.melreTia.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.R;
import com.melreTia.main.home.HomeActivity;
import com.melreTia.networkUtils.VHApiCallbackImpl;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;
import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteCoolerModel;
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The result is true only when every InfoBD page was processed; on failure, message holds the text
 * that the failing step last set, if it set any.
 */
public class OutletDownload extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "OutletDownload";
    private Context context = null;
    /**
     * Starts empty and is passed unchanged to onResponse, so a failure that sets no text (for
     * example an empty body) reports an empty message.
     */
    private String message = "";
    private VHApiCallbackImpl vhApiCallback = null;
    private OutletDownloadCallback outletDownloadCallback = null;

    /**
     * 1-based InfoBD page to request next; it is advanced only after a page has been fully
     * processed and is mirrored to SPreferences.
     */
    private int mInfoBDPageNumber = 1;
    /**
     * Stays 0 until a response carries pageCount; each processed page may overwrite it, which also
     * moves the loop bound in doInBackground.
     */
    private int mInfoBDPageCount = 0;

    /**
     * Collects the coolers from every asset page of the current InfoBD page; it is reset for each
     * InfoBD page and written to the database in setInfoBDResponse.
     */
    private ArrayList<SqLiteCoolerModel> sqLiteCoolerModelsList = new ArrayList<>();

    /**
     * Paging state for the assets endpoint, handled like the InfoBD pair and reset to 1 and 0 for
     * each InfoBD page.
     */
    private int assetsPageNumber = 1;
    private int assetsPageCount = 0;
    private Language language;
    /**
     * True while retryOnce runs; InfoBD and asset retries share it, so while an InfoBD page is
     * being retried, a failing asset page gets no retry of its own.
     */
    private boolean retrying = false;

    public OutletDownload(Context context, OutletDownloadCallback outletDownloadCallback) {
        this.context = context;
        this.language = Language.getInstance();
        this.outletDownloadCallback = outletDownloadCallback;
        // The client is built once with the base URL from construction time, while each request
        // URL is rebuilt from Config when the request is made.
        vhApiCallback = new VHApiCallbackImpl(Config.getBaseURL(getContext(), SPreferences.getPrefix_Index(getContext())), getContext());
        // Resetting these here means doInBackground reads page 1 for every new task, and the
        // record count stays 0 until a page reports one.
        SPreferences.setInfoBDPageNumber(getContext(), 1);
        SPreferences.setOutletRecordCount(getContext(), 0);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Every callback call is guarded, so a null callback lets the download run without any
        // progress or result reporting.
        if (outletDownloadCallback != null)
            outletDownloadCallback.onProgressShow(language.get("PleaseWait", "Please Wait"));

    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Reads back the 1 stored by the constructor.
        mInfoBDPageNumber = SPreferences.getInfoBDPageNumber(getContext());
        if (Utils.isNetworkAvailable(getContext())) {
            HttpModel httpModel = getInfoBDResponse();
            if (httpModel == null) {
                return false;
            }

            // An empty first body ends the run as failed without setting a message.
            if (!TextUtils.isEmpty(httpModel.getResponse())) {


                try {
                    JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                    if (jsonObject.has("pageCount"))
                    {
                        // The tables are dropped only after the first response was read with a
                        // page count, so a stop, no network, an empty body or a missing page count
                        // leaves the previous outlets in place. Later failures do not restore them.
                        SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(getContext());
                        executeStatement(db, "DROP TABLE IF EXISTS Location");
                        executeStatement(db, "DROP TABLE IF EXISTS Coolers");

                        // Recreates the dropped tables through the helper's own onCreate on the
                        // same database handle.
                        SQLiteHelper.getInstance(getContext()).onCreate(db);

                        // setInfoBDResponse overwrites this count again from the same response
                        // when it holds pageCount.
                        if (mInfoBDPageNumber == 1) {
                            mInfoBDPageCount = jsonObject.optInt("pageCount");
                        }
                        if (setInfoBDResponse(httpModel)) {
                            // Network is checked between pages, so the loss of connection after a
                            // page ends the run with the offline message.
                            if (!Utils.isNetworkAvailable(getContext())) {
                                message = language.get("InternetNotAvailable", "Internet not available.");
                                return false;
                            }
                            // The page number is advanced and saved only after the page and its
                            // coolers have been written.
                            mInfoBDPageNumber = mInfoBDPageNumber + 1;
                            SPreferences.setInfoBDPageNumber(getContext(), mInfoBDPageNumber);
                            // Example: with pageCount 3, the number is 2 after page 1, the loop
                            // handles pages 2 and 3 and exits at 4; with a pageCount of 1 or 0 the
                            // loop is skipped and the single page is the whole run.
                            while (mInfoBDPageNumber <= mInfoBDPageCount && mInfoBDPageCount > 1) {
                                if (canStop()) {
                                    message = getContext().getString(R.string.context_null);
                                    return false;
                                }

                                // getInfoBDResponse returns null when stopped or offline, and
                                // setInfoBDResponse turns a null response into false, keeping the
                                // message the request set.
                                if (!setInfoBDResponse(getInfoBDResponse())) {
                                    return false;
                                }
                                if (!Utils.isNetworkAvailable(getContext())) {
                                    message = language.get("InternetNotAvailable", "Internet not available.");
                                    return false;
                                }
                                mInfoBDPageNumber = mInfoBDPageNumber + 1;
                                SPreferences.setInfoBDPageNumber(getContext(), mInfoBDPageNumber);
                            }

                            return true;


                        } else {
                            return false;
                        }


                    } else {
                        return false;
                    }

                } catch (Exception e) {
                    message = e.getMessage();
                    MyBugfender.Log.e(TAG, e);
                    return false;
                }
            } else {
                return false;
            }

        } else {
            message = language.get("InternetNotAvailable", "Internet not available.");
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (outletDownloadCallback != null)
            outletDownloadCallback.onProgressDismiss();
        if (outletDownloadCallback != null)
            outletDownloadCallback.onResponse(aBoolean, message);
    }

    /**
     * Errors are logged and swallowed, so a failed DROP does not stop the run before the tables
     * are recreated.
     */
    private void executeStatement(SQLiteDatabase db, @NonNull String strSQL) {
        try {
            SQLiteStatement statement;
            statement = db.compileStatement(strSQL);
            statement.execute();
            statement.close();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }

    }

    /**
     * Shows "... : 1" while the page count is still 0 and "... 2/5" once it is known. Returns null
     * when stopped or offline; otherwise it returns whatever callGetInfoBD returns.
     */
    synchronized private HttpModel getInfoBDResponse() {
        if (canStop()) {
            message = getContext().getString(R.string.context_null);
            return null;
        }
        if (mInfoBDPageCount == 0) {
            updateStatus(language.get("RequestForInfoBDPage", "Request for Info BD Page") + " : " + mInfoBDPageNumber);
        } else {
            updateStatus(language.get("RequestForInfoBDPage", "Request for Info BD Page") + " " + mInfoBDPageNumber + "/" + mInfoBDPageCount);
        }
        Map<String, String> headerRequestParam = new HashMap<>();
        // Credentials and the page number are sent as request headers.
        headerRequestParam.put("bdToken", SPreferences.getBdToken(getContext()));
        headerRequestParam.put("userName", SPreferences.getUserName(getContext()));
        headerRequestParam.put("pageNumber", Integer.toString(mInfoBDPageNumber));

        String url = Config.getBaseURL(getContext(), SPreferences.getPrefix_Index(getContext())) + "controllers/mobilev2/infoV3/bd";
        if (Utils.isNetworkAvailable(getContext())) {
            return vhApiCallback.callGetInfoBD(url, headerRequestParam);
        } else {
            message = language.get("InternetNotAvailable", "Internet not available.");
            return null;
        }
    }

    private Context getContext() {
        return context;
    }

    /**
     * context is assigned only in the constructor, so this is true only for a task built with a
     * null context.
     */
    private boolean canStop() {
        return context == null;
    }

    /**
     * Makes a failed request once more: a page that fails again within this retry is not retried
     * again, and the run ends as failed.
     */
    private boolean retryOnce(BooleanSupplier retry) {
        // A nested call made during a retry returns false at once, so each failure gets at most
        // one more attempt.
        if (retrying) {
            return false;
        }
        retrying = true;
        try {
            return retry.getAsBoolean();
        } finally {
            // The finally block clears the flag even when the retry throws, so a later, separate
            // failure can again be retried once.
            retrying = false;
        }
    }

    /**
     * Called from doInBackground, so onProgressShow runs on the background thread and the callback
     * has to handle being called off the UI thread.
     */
    private void updateStatus(String message) {
        if (outletDownloadCallback != null) {
            outletDownloadCallback.onProgressShow(message);
        }
    }

    /**
     * Parses one InfoBD page, downloads every asset page for its stores, then writes the coolers
     * and stores. Returns false when stopped, on a null model, when the page has no stores, or
     * when its stores or asset pages cannot be processed. A
     * parse error, or an empty body with a recorded exception while online, makes it request and
     * process the same page once more.
     */
    synchronized private boolean setInfoBDResponse(HttpModel httpModel) {
        if (canStop()) {
            message = getContext().getString(R.string.context_null);
            return false;
        }
        // No response: the request already failed and set its message
        if (httpModel == null) {
            return false;
        }

        try {
            if (!TextUtils.isEmpty(httpModel.getResponse())) {
                JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                int recCount = 0;
                if (jsonObject.has("recordCount")) {
                    recCount = jsonObject.getInt("recordCount");
                    SPreferences.setOutletRecordCount(getContext(), recCount);
                }
                if (jsonObject.has("pageCount")) {
                    mInfoBDPageCount = jsonObject.getInt("pageCount");
                }
                if (mInfoBDPageCount > 0) {
                    updateStatus(language.get("InfoBDPageSuccessfullyDownloadedPage", "Info BD Successfully Downloaded Page") + " " + mInfoBDPageNumber + "/" + mInfoBDPageCount);
                }

                JSONArray storeList = new JSONArray();
                // A missing or null "stores" leaves an empty array, and the page then fails at the
                // final else without a message.
                if (jsonObject.has("stores") && !jsonObject.isNull("stores")) {
                    storeList = jsonObject.getJSONArray("stores");
                }
                Log.d(TAG, "infoBDPageNumber : " + mInfoBDPageNumber + " StoreList Count : " + storeList.length());
                if (storeList.length() > 0) {

                    // Example: with no recordCount and 40 stores on the page, the outlet record
                    // count becomes 40; each later page without recordCount overwrites it with its
                    // own store count.
                    if (recCount <= 0)
                        SPreferences.setOutletRecordCount(getContext(), storeList.length());

                    ArrayList<SqLiteStoreModel> sqLiteStoreModels = new ArrayList<>();
                    StringBuilder disapprovedStore = new StringBuilder();
                    StringBuilder approveStore = new StringBuilder();
                    try {
                        for (int i = 0; i < storeList.length(); i++) {
                            JSONObject objItem = storeList.getJSONObject(i);
                            SqLiteStoreModel model = new SqLiteStoreModel();
                            // A missing storeId becomes 0; a non-numeric one throws, which the
                            // catch around this loop turns into a failed page with the exception
                            // text.
                            int storeId = Integer.parseInt(objItem.optString("storeId", "0"));
                            model.setStoreId(storeId);
                            model.setStoreName(objItem.optString("storeName"));
                            model.setLatitude(objItem.optDouble("latitude"));
                            model.setLongitude(objItem.optDouble("longitude"));
                            model.setAddress(objItem.optString("address"));
                            model.setCountry(objItem.optString("country"));
                            model.setEmail(objItem.optString("email"));
                            model.setPhone(objItem.optString("phone"));
                            model.setMobile(objItem.optString("mobile"));
                            model.setStoreOutletCode(objItem.optString("storeOutletCode"));
                            sqLiteStoreModels.add(model);
                            // Example: stores 5 (approved), 7 (not approved) and 9 (approved) give
                            // "5,9" and "7", which are sent to the assets endpoint as storeId and
                            // temporaryStoreId.
                            if (model.isApproved()) {
                                if (!approveStore.toString().isEmpty())
                                    approveStore.append(",");
                                approveStore.append(storeId);
                            } else {
                                if (!disapprovedStore.toString().isEmpty())
                                    disapprovedStore.append(",");
                                disapprovedStore.append(storeId);
                            }
                        }

                        // Reset here so that coolers and asset paging from the previous InfoBD
                        // page do not carry over.
                        sqLiteCoolerModelsList = new ArrayList<>();
                        assetsPageNumber = 1;
                        assetsPageCount = 0;
                        String approveStoreStr = approveStore.toString();
                        String disapprovedStoreStr = disapprovedStore.toString();

                        HttpModel httpModelOut = getAssetsResponse(approveStoreStr, disapprovedStoreStr);
                        // A null asset response (stopped or offline) skips asset paging, and the
                        // stores are still written with no coolers.
                        if (httpModelOut != null) {
                            if (!TextUtils.isEmpty(httpModelOut.getResponse())) {
                                JSONObject jsonObjectOut = new JSONObject(httpModelOut.getResponse());
                                // A non-empty body without pageCount also skips paging; its
                                // coolers are not collected, and the stores are still written.
                                if (jsonObjectOut.has("pageCount"))
                                {
                                    // After the reset above, assetsPageNumber is always 1 here.
                                    if (assetsPageNumber == 1)
                                        assetsPageCount = jsonObjectOut.optInt("pageCount");
                                    if (setAssetsResponse(httpModelOut, approveStoreStr, disapprovedStoreStr)) {
                                        if (!Utils.isNetworkAvailable(getContext())) {
                                            message = language.get("InternetNotAvailable", "Internet not available.");
                                            return false;
                                        }
                                        assetsPageNumber = assetsPageNumber + 1;

                                        // Same paging as for InfoBD pages: with assetsPageCount 3,
                                        // pages 2 and 3 are requested here, and the coolers of all
                                        // three pages build up in sqLiteCoolerModelsList.
                                        while (assetsPageNumber <= assetsPageCount && assetsPageCount > 1) {
                                            if (canStop()) {
                                                message = getContext().getString(R.string.context_null);
                                                return true;
                                            }

                                            if (!setAssetsResponse(getAssetsResponse(approveStoreStr, disapprovedStoreStr), approveStoreStr, disapprovedStoreStr)) {
                                                return false;
                                            }
                                            if (!Utils.isNetworkAvailable(getContext())) {
                                                message = language.get("InternetNotAvailable", "Internet not available.");
                                                return false;
                                            }
                                            assetsPageNumber = assetsPageNumber + 1;
                                        }
                                    } else {
                                        return false;
                                    }
                                }
                            } else {
                                return false;
                            }
                        }

                        // Coolers are written first, then stores, each in its own transaction. A
                        // failed insert is logged, the transaction ends without being marked
                        // successful, and the page still counts as done.
                        SQLiteDatabase db = SQLiteHelper.getWritableDatabaseInstance(getContext());

                        if (sqLiteCoolerModelsList != null) {
                            try {
                                db.beginTransaction();
                                for (SqLiteCoolerModel sqLiteCoolerModel : sqLiteCoolerModelsList) {
                                    sqLiteCoolerModel.insert(getContext());
                                }
                                db.setTransactionSuccessful();
                            } catch (Exception e) {
                                MyBugfender.Log.e(TAG, e);
                            } finally {
                                db.endTransaction();
                            }
                        }


                        try {
                            db.beginTransaction();
                            for (SqLiteStoreModel sqLiteStoreModel : sqLiteStoreModels) {
                                sqLiteStoreModel.insert(getContext());
                            }
                            db.setTransactionSuccessful();
                        } catch (Exception e) {
                            MyBugfender.Log.e(TAG, e);
                        } finally {
                            db.endTransaction();
                        }

                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                        message = e.getMessage();
                        return false;
                    }

                    // Every path from here returns true. A page numbered 1 or more asks
                    // HomeActivity.homeActivity, when it exists, to refresh its store data: here
                    // for the last page (e.g. 5/5), and in the later block for any other page
                    // (e.g. 2/5). Exceptions from the refresh are printed and ignored.
                    if (mInfoBDPageNumber >= mInfoBDPageCount) {

                        try {
                            if (mInfoBDPageNumber >= 1 && HomeActivity.homeActivity != null) {
                                HomeActivity.homeActivity.startRefreshStoreData(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    } else if (mInfoBDPageNumber == mInfoBDPageCount || mInfoBDPageNumber == 0 || mInfoBDPageCount == 0) {

                        return true;
                    }
                    try {
                        if (mInfoBDPageNumber >= 1 && HomeActivity.homeActivity != null) {
                            HomeActivity.homeActivity.startRefreshStoreData(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;

                } else {
                    return false;
                }


            }
        } catch (Exception e) {
            // Reached for a malformed page body or a non-integer recordCount or pageCount; the
            // page number has not been advanced yet.
            MyBugfender.Log.e(TAG, e);
            // Requests the same page number once more and processes that response.
            return retryOnce(() -> setInfoBDResponse(getInfoBDResponse()));
        }


        // Reached only with an empty body: retries once if online and the request recorded an
        // exception, otherwise fails.
        if (Utils.isNetworkAvailable(getContext())) {
            if (httpModel.getException() != null) {
                return retryOnce(() -> setInfoBDResponse(getInfoBDResponse()));
            }
        } else {
            message = language.get("InternetNotAvailable", "Internet not available.");
            return false;
        }

        return false;

    }

    /**
     * Returns null without setting a message when stopped; when offline it returns null with the
     * offline message. Either store list can be an empty string when its group has no stores.
     */
    synchronized private HttpModel getAssetsResponse(String approvedStore, String disapprovedStore) {
        if (canStop()) {
            return null;
        }

        if (assetsPageCount == 0) {
            updateStatus(language.get("RequestForAssetsPage", "Request for Assets Page") + " : " + assetsPageNumber);
        } else {
            updateStatus(language.get("RequestForAssetsPage", "Request for Assets Page") + " " + assetsPageNumber + "/" + assetsPageCount);
        }

        Map<String, String> headerRequestParam = new HashMap<>();
        headerRequestParam.put("bdToken", SPreferences.getBdToken(getContext()));
        headerRequestParam.put("userName", SPreferences.getUserName(getContext()));
        headerRequestParam.put("pageNumber", Integer.toString(assetsPageNumber));
        headerRequestParam.put("storeId", approvedStore);
        headerRequestParam.put("temporaryStoreId", disapprovedStore);

        String url = Config.getBaseURL(getContext(), SPreferences.getPrefix_Index(getContext())) + "Controllers/mobilev2/outlet/assetsv2";
        if (Utils.isNetworkAvailable(getContext())) {
            return vhApiCallback.callOutletAssets(url, headerRequestParam);
        } else {
            message = language.get("InternetNotAvailable", "Internet not available.");
            return null;
        }

    }

    /**
     * Appends this page's coolers to sqLiteCoolerModelsList; nothing is written to the database
     * here. Returns true for any non-empty body, even with no coolers, and false when stopped or
     * given null. Errors re-request the same asset page once.
     */
    synchronized private boolean setAssetsResponse(HttpModel httpModel, String approvedStore, String disapprovedStore) {
        if (canStop()) {
            message = getContext().getString(R.string.context_null);
            return false;
        }
        // No response: the request already failed and set its message
        if (httpModel == null) {
            return false;
        }
        try {
            if (!TextUtils.isEmpty(httpModel.getResponse())) {
                JSONObject jsonObject = new JSONObject(httpModel.getResponse());
                if (jsonObject.has("recordCount"))
                {
                    // The value is read and dropped, but a non-integer recordCount still throws,
                    // which leads to the retry in the catch below.
                    jsonObject.getInt("recordCount");
                }
                if (jsonObject.has("pageCount"))
                {
                    // Overwrites the count on each asset page, which moves the loop bound in
                    // setInfoBDResponse.
                    assetsPageCount = jsonObject.getInt("pageCount");
                }
                if (assetsPageCount > 0) {
                    updateStatus(language.get("AssetsSuccessfullyDownloadedPage", "Assets Successfully Downloaded Page") + " " + assetsPageNumber + "/" + assetsPageCount);
                }
                JSONArray coolerList = new JSONArray();
                if (jsonObject.has("coolers") && !jsonObject.isNull("coolers")) {
                    coolerList = jsonObject.getJSONArray("coolers");
                }
                // A page with no coolers skips this block and still returns true.
                if (coolerList.length() > 0) {
                    try {
                        // An item error stops the rest of this page but keeps the earlier items:
                        // if item 3 of 5 is not an object, items 1 and 2 stay in the list and the
                        // page still returns true.
                        for (int i = 0; i < coolerList.length(); i++) {
                            JSONObject objItem = coolerList.getJSONObject(i);
                            SqLiteCoolerModel sqLiteCoolerModel = new SqLiteCoolerModel();
                            sqLiteCoolerModel.setAssetId(objItem.optInt("assetId"));
                            sqLiteCoolerModel.setStoreId(objItem.optInt("storeId"));
                            sqLiteCoolerModel.setCoolerId(objItem.optString("coolerId"));
                            sqLiteCoolerModel.setCoolerType(objItem.optString("coolerType"));
                            sqLiteCoolerModel.setControllerId(objItem.optString("controllerId"));
                            sqLiteCoolerModel.setControllerType(objItem.optString("controllerType"));
                            sqLiteCoolerModel.setTagId(objItem.optString("tagId"));
                            sqLiteCoolerModel.setTagType(objItem.optString("tagType"));
                            sqLiteCoolerModel.setTechnicalId(objItem.optString("technicalId"));
                            sqLiteCoolerModel.setSmartDeviceMac(objItem.optString("macAddress"));
                            sqLiteCoolerModel.setSmartDeviceSerial(objItem.optString("serialNumber"));
                            sqLiteCoolerModel.setStatus(objItem.optString("status"));
                            sqLiteCoolerModel.setEquipmentNumber(objItem.optString("equipmentNumber"));
                            sqLiteCoolerModel.setTypeOfCooler(objItem.optInt("typeofCooler"));
                            sqLiteCoolerModel.setDoorNumber(objItem.optInt("doorNo"));
                            sqLiteCoolerModel.setParentAssetId(objItem.optInt("parentAssetId"));

                            sqLiteCoolerModelsList.add(sqLiteCoolerModel);

                        }
                    } catch (Exception e) {
                        MyBugfender.Log.e(TAG, e);
                    }

                    // All three branches return true.
                    if (assetsPageNumber >= assetsPageCount) {
                        return true;
                    } else if (assetsPageNumber == assetsPageCount || assetsPageNumber == 0 || assetsPageCount == 0) {

                        return true;
                    }

                    return true;
                }
                return true;
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            // assetsPageNumber has not moved, so the same asset page is requested once more with
            // the same store lists.
            return retryOnce(() -> setAssetsResponse(getAssetsResponse(approvedStore, disapprovedStore), approvedStore, disapprovedStore));
        }

        // Reached only with an empty body: it retries once when online and the request recorded an
        // exception, and fails otherwise.
        if (Utils.isNetworkAvailable(getContext())) {
            if (httpModel.getException() != null) {
                return retryOnce(() -> setAssetsResponse(getAssetsResponse(approvedStore, disapprovedStore), approvedStore, disapprovedStore));
            }
        } else {
            message = language.get("InternetNotAvailable", "Internet not available.");
            return false;
        }

        return false;
    }
}
