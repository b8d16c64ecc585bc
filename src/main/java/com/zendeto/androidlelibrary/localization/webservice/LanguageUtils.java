/*
 * Decides whether the stored language file is current and, if not, downloads and loads a newer
 * one. getLocalizationFile sends the saved token and app id to the localization endpoint and
 * compares the returned version with the one in preferences. Only when the server's version is
 * higher does it call DownloadLocalizationFile, then save the new version and reload Language from
 * the file. All context comes from Language.getContext(), and both public entry points return
 * false while that is null.
 */
package com.zendeto.androidlelibrary.localization.webservice;

import android.content.Context;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.localization.Language;
import com.zendeto.androidlelibrary.model.HttpModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A single lazily created instance whose public methods are synchronized, so checks and downloads
 * from different threads run one at a time.
 */
public class LanguageUtils {

    private static final String TAG = "LanguageUtils";
    private static LanguageUtils languageUtils = null;
    private LanguageApiCallbackImpl mLanguageApiCallback;

    public static LanguageUtils getInstance() {
        try {
            if (languageUtils == null) {
                synchronized (LanguageUtils.class) {
                    if (languageUtils == null) {
                        languageUtils = new LanguageUtils();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return languageUtils;
    }

    private static String getURL() {
        return "Controllers/mobilev2/get/localization";
    }

    /**
     * Uses the token and prefix index saved in preferences.
     */
    public synchronized boolean getLocalizationFile() {
        if (Language.getContext() == null) {
            return false;
        }
        return getLocalizationFile(SPreferences.getBdToken(Language.getContext()), SPreferences.getPrefix_Index(Language.getContext()));
    }

    /**
     * Returns true when the newer file was downloaded or the stored version is already current. It
     * returns false on a non-200 status, success false in the reply, a failed download or any
     * exception.
     */
    public synchronized boolean getLocalizationFile(String bdToken, int prefix_index) {
        if (Language.getContext() == null) {
            return false;
        }
        boolean isDownloaded = false;
        try {
            Map<String, String> mapData = new HashMap<>();
            mapData.put("bdToken", bdToken);
            mapData.put("appId", Language.getAPPId(Language.getAppId()));

            String url = Config.getBaseURL(Language.getContext(), prefix_index) + getURL();
            // A new callback is built on each call so it targets the base URL for this prefix
            // index. DownloadLocalizationFile relies on this field being set here first.
            mLanguageApiCallback = new LanguageApiCallbackImpl(Config.getBaseURL(Language.getContext(), prefix_index), Language.getContext());
            HttpModel langResponse = mLanguageApiCallback.getLocalization(url, mapData);

            if (langResponse != null && langResponse.getStatusCode() == 200) {
                JSONObject languageJsonObject = new JSONObject(langResponse.getResponse());
                boolean success = languageJsonObject.optBoolean("success");
                if (success) {
                    // A missing version reads as 0. With a stored version of 3, a server version
                    // of 4 triggers a download, while 3 or lower counts as current.
                    int version = languageJsonObject.optInt("version", 0);
                    if (version > SPreferences.getLanguageVersion(Language.getContext())) {
                        String fileUrl = languageJsonObject.optString("fileUrl");
                        isDownloaded = DownloadLocalizationFile(Language.getContext(), fileUrl);
                        if (isDownloaded) {
                            // The version is stored only after a successful download, so a failed
                            // download is tried again on the next call.
                            SPreferences.setLanguageVersion(Language.getContext(), version);
                            Language.getInstance().reload(Language.getContext(), Language.getLocalizationFileName(Language.getAppId()));
                        } else {
                            MyBugfender.Log.d(TAG, "Language file not download", Log.DEBUG);
                        }
                    } else {
                        MyBugfender.Log.d(TAG, "Language file version same which downloaded", Log.DEBUG);
                        isDownloaded = true;
                    }
                } else {
                    MyBugfender.Log.w(TAG, languageJsonObject.optString("message"), Log.VERBOSE);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
            isDownloaded = false;
        }
        return isDownloaded;
    }

    /**
     * Must be called only after getLocalizationFile has set mLanguageApiCallback.
     */
    private synchronized boolean DownloadLocalizationFile(Context context, String fileUrl) {
        boolean isDownloaded = false;
        if (context == null) {
            return isDownloaded;
        }
        isDownloaded = mLanguageApiCallback.downloadLocalizationFile(context, fileUrl);
        return isDownloaded;
    }
}
