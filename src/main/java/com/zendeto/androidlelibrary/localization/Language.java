/*
 * Loads a JSON file of localized strings, keyed first by language name and then by string key, and
 * answers lookups from the selected language. The static init stores the context, app id and
 * default language and builds one shared instance. getInstance builds that instance lazily from
 * the stored context and app id if init has not already done so. reload reads the file at the path
 * saved in preferences when that file exists, and otherwise reads a bundled asset chosen by
 * getLocalizationFileName; it then selects the saved language, or the default if that language is
 * missing. setCurrentLanguageName saves a new choice and reloads, and get returns a translation or
 * the caller's fallback.
 */
package com.zendeto.androidlelibrary.localization;

import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class Language {
    private static final String TAG = Language.class.getSimpleName();

    /**
     * Static, so the most recent init call sets the fallback language for every instance. It is
     * used when no language is saved or when the saved name is not a top-level key in the loaded
     * JSON.
     */
    private static String defaultLanguage = "English";
    private static final String ENGLISH = "English";
    public static final String CHINESE_LANGUAGE = "Chinese";

    /**
     * The whole parsed file: each top-level key is a language name mapping to an object of string
     * keys and their translations.
     */
    private JSONObject rootJsonObject = new JSONObject();
    private String LanguageName = null;
    /**
     * Path read from preferences; when it names an existing file, that file takes priority over
     * the bundled asset.
     */
    private String LanguageFilePath = null;
    /**
     * Asset name set only when reload actually loads from an asset; setCurrentLanguageName passes
     * it back into reload.
     */
    private String AssetsLocalizationFileName = null;

    /**
     * Shared instance created by init or getInstance. Once it is set, init never replaces it, so a
     * later init with another app id only changes the static fields.
     */
    private static Language language = null;
    /**
     * Public static context that getInstance uses to build the shared instance lazily.
     */
    public static Context context = null;
    private static int AppId = 0;

    /**
     * Object for the current language; get reads only from this object.
     */
    private JSONObject jsonObject = new JSONObject();

    /**
     * Numeric app ids. getLocalizationFileName and getAPPId each map them to a value and fall back
     * to a default for any id not listed.
     */
    public static class APPID {
        public static final int FRIGOGLASS_QC = 2;

        public static final int FRIGOGLASS = 3;

        public static final int INSTALLATION = 1;

        public static final int FACTORY_QC = 14;

        public static final int FACTORY_APP = 16;

        public static final int AUTO_DFU = 4;

        public static final int SWIRE_ASSOCIATION = 5;

        public static final int SWIRE_SUITE = 7;

        public static final int EBEST_SMART_COOLER_SWIRE_INSTANCE = 8;

        public static final int STAGE_THREE_PRODUCTION = 9;

        public static final int WAREHOUSE = 6;

        public static final int FD_DATA_SYNC = 11;

        public static final int FD_DFU_SYNC = 12;

        public static final int FAULTY_DEVICE_ADVERTISEMENT = 10;

        public static final int TCP_P_P_STAGE_1 = 13;

        public static final int TECHNICIAN_APP = 15;

        public static final int MEDICINE_BOX = 17;
    }

    /**
     * Factory QC test json
     */
    public static final String FACTORY_QC_LOCALIZATION_FILE = "factory_qc_oem_localization.json";

    /**
     * Factory APP json
     */
    public static final String FACTORY_APP_LOCALIZATION_FILE = "factory_oem_localization.json";

    /**
     * QC json:-
     */
    public static final String FRIGOGLASS_QC_LOCALIZATION_FILE = "frigoglass_qc_localization.json";

    public static final String FRIGOGLASS_LOCALIZATION_FILE = "frigoglass_localization.json";

    public static final String AUTODFU_LOCALIZATION_FILE = "autodfu_localization.json";

    /**
     * Association
     */
    public static final String SWIRE_ASSOCIATION_LOCALIZATION_FILE = "swire_association_localization.json";

    public static final String TECHNICIAN_APP_LOCALIZATION_FILE = "technician_app_localization.json";

    public static final String SWIRE_SUITE_LOCALIZATION_FILE = "swire_suite_localization.json";
    public static final String EBEST_SMART_COOLER_SWIRE_INSTANCE_LOCALIZATION_FILE = "ebest_smart_cooler_swire_instance_localization.json";
    public static final String STAGE_THREE_PRODUCTION_LOCALIZATION_FILE = "stage_three_production.json";
    public static final String FAULTY_DEVICE_ADVERTISEMENT_LOCALIZATION_FILE = "faulty_device_advertisement.json";
    public static final String WAREHOUSE_APP_LOCALIZATION_FILE = "warehouse_app_localization.json";
    public static final String MEDICINE_BOX_LOCALIZATION_FILE = "medicine_box_app_localization.json";
    public static final String FD_DFU_SYNC_LOCALIZATION_FILE = "fd_dfu_sync.json";
    public static final String INSTALLATION_LOCALIZATION_FILE = "installation_localization.json";
    public static final String FD_DATA_SYNC_LOCALIZATION_FILE = "fd_data_sync.json";
    public static final String TCP_P_P_STAGE_1_LOCALIZATION_FILE = "tcp_production_process_stage_1.json";

    /**
     * Uses English as the default language.
     */
    public static void init(Context context, int appId) {
        init(context, appId, ENGLISH);
    }

    /**
     * The static fields are overwritten on every call, but the shared instance is built only while
     * it is still null.
     */
    public static void init(Context context, int appId, String defaultLanguage) {
        Language.context = context;
        Language.AppId = appId;
        Language.defaultLanguage = defaultLanguage;
        try {
            if (language == null) {
                language = new Language(context, getLocalizationFileName(appId));
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static int getAppId() {
        return AppId;
    }

    /**
     * For example, 14 returns the factory QC file. Any id not listed, including 0 before init has
     * run, falls back to the installation file.
     */
    public static String getLocalizationFileName(int appId) {

        if (appId == APPID.INSTALLATION) {
            return INSTALLATION_LOCALIZATION_FILE;
        } else if (appId == APPID.FACTORY_QC) {
            return FACTORY_QC_LOCALIZATION_FILE;
        } else if (appId == APPID.FACTORY_APP) {
            return FACTORY_APP_LOCALIZATION_FILE;
        } else if (appId == APPID.FRIGOGLASS_QC) {
            return FRIGOGLASS_QC_LOCALIZATION_FILE;
        } else if (appId == APPID.FRIGOGLASS) {
            return FRIGOGLASS_LOCALIZATION_FILE;
        } else if (appId == APPID.AUTO_DFU) {
            return AUTODFU_LOCALIZATION_FILE;
        } else if (appId == APPID.SWIRE_ASSOCIATION) {
            return SWIRE_ASSOCIATION_LOCALIZATION_FILE;
        } else if (appId == APPID.SWIRE_SUITE) {
            return SWIRE_SUITE_LOCALIZATION_FILE;
        } else if (appId == APPID.EBEST_SMART_COOLER_SWIRE_INSTANCE) {
            return EBEST_SMART_COOLER_SWIRE_INSTANCE_LOCALIZATION_FILE;
        } else if (appId == APPID.STAGE_THREE_PRODUCTION) {
            return STAGE_THREE_PRODUCTION_LOCALIZATION_FILE;
        } else if (appId == APPID.FD_DATA_SYNC) {
            return FD_DATA_SYNC_LOCALIZATION_FILE;
        } else if (appId == APPID.FD_DFU_SYNC) {
            return FD_DFU_SYNC_LOCALIZATION_FILE;
        } else if (appId == APPID.FAULTY_DEVICE_ADVERTISEMENT) {
            return FAULTY_DEVICE_ADVERTISEMENT_LOCALIZATION_FILE;
        } else if (appId == APPID.WAREHOUSE) {
            return WAREHOUSE_APP_LOCALIZATION_FILE;
        } else if (appId == APPID.MEDICINE_BOX) {
            return MEDICINE_BOX_LOCALIZATION_FILE;
        } else if (appId == APPID.TCP_P_P_STAGE_1) {
            return TCP_P_P_STAGE_1_LOCALIZATION_FILE;
        } else if (appId == APPID.TECHNICIAN_APP) {
            return TECHNICIAN_APP_LOCALIZATION_FILE;
        }
        return INSTALLATION_LOCALIZATION_FILE;
    }

    /**
     * Builds the instance lazily with a check, a class lock and a second check so that two threads
     * do not each create one. Returns null while no instance exists and context is still null.
     */
    public static Language getInstance() {
        try {
            if (language == null && context != null) {
                synchronized (Language.class) {
                    if (language == null) {
                        language = new Language(context, getLocalizationFileName(AppId));
                    }
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return language;
    }

    /**
     * Loading happens in the constructor, so creating an instance reads and parses the file on the
     * calling thread.
     */
    public Language(Context context, String AssetsLocalizationFileName) {
        reload(context, AssetsLocalizationFileName);
    }

    /**
     * Maps an app id to a fixed Application_ string. Several ids share the same string, and ids
     * not listed get Application_7304.
     */
    public static String getAPPId(int appId) {

        if (appId == APPID.INSTALLATION) {
            return "Application_7298";
        } else if (appId == APPID.FACTORY_QC) {
            return "Application_7301";
        } else if (appId == APPID.FRIGOGLASS_QC) {
            return "Application_7301";
        } else if (appId == APPID.FRIGOGLASS) {
            return "Application_7300";
        } else if (appId == APPID.FACTORY_APP) {
            return "Application_7300";
        } else if (appId == APPID.AUTO_DFU) {
            return "Application_0000";
        } else if (appId == APPID.SWIRE_ASSOCIATION) {
            return "Application_7304";
        } else if (appId == APPID.SWIRE_SUITE) {
            return "Application_7302";
        } else if (appId == APPID.WAREHOUSE) {
            return "Application_7313";
        } else if (appId == APPID.EBEST_SMART_COOLER_SWIRE_INSTANCE) {
            return "Application_7301";
        } else if (appId == APPID.STAGE_THREE_PRODUCTION) {
            return "Application_7401";
        } else if (appId == APPID.FAULTY_DEVICE_ADVERTISEMENT) {
            return "Application_7402";
        } else if (appId == APPID.FD_DATA_SYNC) {
            return "Application_7304";
        } else if (appId == APPID.FD_DFU_SYNC) {
            return "Application_7305";
        } else if (appId == APPID.TCP_P_P_STAGE_1) {
            return "Application_7306";
        } else if (appId == APPID.TECHNICIAN_APP) {
            return "Application_16519";
        } else if (appId == APPID.MEDICINE_BOX) {
            return "Application_16519111";
        }

        return "Application_7304";
    }

    /**
     * Source order is the saved file if it exists, otherwise the named asset, otherwise the
     * installation asset. An exception in either path, such as a JSON parse error, retries from
     * the asset. If that retry also fails, the outer handler skips language selection, so
     * rootJsonObject and jsonObject keep their previous values.
     */
    public synchronized void reload(Context context, String AssetsLocalizationFileName) {
        try {
            LanguageName = SPreferences.getLanguageName(context);
            LanguageFilePath = SPreferences.getLanguagePath(context);
            try {
                // An empty saved path means there is no downloaded file, so the bundled asset is
                // read.
                if (TextUtils.isEmpty(LanguageFilePath)) {
                    if (TextUtils.isEmpty(AssetsLocalizationFileName)) {
                        this.AssetsLocalizationFileName = INSTALLATION_LOCALIZATION_FILE;
                        rootJsonObject = new JSONObject(Utils.getTextFromAssets(context, this.AssetsLocalizationFileName));
                    } else {
                        this.AssetsLocalizationFileName = AssetsLocalizationFileName;
                        rootJsonObject = new JSONObject(Utils.getTextFromAssets(context, this.AssetsLocalizationFileName));
                    }
                } else {
                    File LanguageFile = new File(LanguageFilePath);
                    if (LanguageFile.exists()) {
                        rootJsonObject = new JSONObject(Utils.getTextFromFile(context, LanguageFile));
                    } else {
                        if (TextUtils.isEmpty(AssetsLocalizationFileName)) {
                            this.AssetsLocalizationFileName = INSTALLATION_LOCALIZATION_FILE;
                            rootJsonObject = new JSONObject(Utils.getTextFromAssets(context, this.AssetsLocalizationFileName));
                        } else {
                            this.AssetsLocalizationFileName = AssetsLocalizationFileName;
                            rootJsonObject = new JSONObject(Utils.getTextFromAssets(context, this.AssetsLocalizationFileName));
                        }
                    }
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
                if (TextUtils.isEmpty(AssetsLocalizationFileName)) {
                    this.AssetsLocalizationFileName = INSTALLATION_LOCALIZATION_FILE;
                    rootJsonObject = new JSONObject(Utils.getTextFromAssets(context, this.AssetsLocalizationFileName));
                } else {
                    this.AssetsLocalizationFileName = AssetsLocalizationFileName;
                    rootJsonObject = new JSONObject(Utils.getTextFromAssets(context, this.AssetsLocalizationFileName));
                }
            }
            // Example: a saved name French that is missing from the file, with English as the
            // default, leaves LanguageName as English and jsonObject as the English object.
            // getCurrentLanguageName then reports the language actually in use.
            if (TextUtils.isEmpty(LanguageName)) {
                LanguageName = defaultLanguage;
            }
            if (rootJsonObject != null) {
                if ((rootJsonObject.has(LanguageName))) {
                    jsonObject = rootJsonObject.optJSONObject(LanguageName);
                } else {
                    LanguageName = defaultLanguage;
                    // optJSONObject returns null if the default language is missing too; get then
                    // answers every lookup with the caller's fallback.
                    jsonObject = rootJsonObject.optJSONObject(LanguageName);
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }

    public synchronized String getCurrentLanguageName() {
        return LanguageName;
    }

    /**
     * Saves the name first because reload reads the language from preferences, not from this
     * argument.
     */
    public synchronized void setCurrentLanguageName(Context context, String LanguageName) {
        SPreferences.setLanguageName(context, LanguageName);
        reload(context, AssetsLocalizationFileName);
    }

    /**
     * Returns the top-level keys of the loaded file, that is, the language names in the order
     * JSONObject.names gives them. Returns null when the file has no keys or an error occurs.
     */
    public synchronized String[] getLanguageNameList() {
        try {
            if (rootJsonObject != null) {
                JSONArray jsonArray = rootJsonObject.names();
                if (jsonArray != null) {
                    String[] LanguageNameList = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        LanguageNameList[i] = jsonArray.optString(i);
                    }
                    return LanguageNameList;
                }
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return null;
    }

    /**
     * If the key is absent, there is no current language object, or an error occurs, the method
     * returns DefaultValue, or an empty string when DefaultValue is null or empty, so this path
     * never returns null.
     */
    public synchronized String get(String Key, String DefaultValue) {
        try {
            if ((jsonObject != null) && (jsonObject.has(Key))) {
                return jsonObject.optString(Key, DefaultValue);
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return (TextUtils.isEmpty(DefaultValue) ? "" : DefaultValue);
    }
}
