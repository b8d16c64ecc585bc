/*
 * Static helpers that collect facts about the app and the device, then join them either into a
 * JSON string or into a block of "Key : value" lines. The facts are version name and code from the
 * package manager, ids from library calls, the OS name found by reflection, the build values, and
 * capitalized model and manufacturer. Each getter catches its own exceptions, logs them, and
 * returns "" or 0 so the combined builders still produce output. Every public method is
 * synchronized on the class, so calls from different threads run one at a time.
 */
package com.melreTia.common;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.main.R;
import com.zendeto.androidlelibrary.config.Utils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class AppInfoUtils {
	private static final String TAG = AppInfoUtils.class.getName();


    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private AppInfoUtils() {

    }

    /*
     * Capitalize the string
     *
     * */

    private static synchronized String capitalize(String str) {

    	try {

    		// Only the first character is uppercased and the rest is kept as is. For example,
    		// "samsung" becomes "Samsung" and "pixel 7" becomes "Pixel 7". Null or empty input
    		// gives "".
    		if (!TextUtils.isEmpty(str)) {

    			char firstChar = str.charAt(0);

    			// A string that already starts uppercase is returned unchanged, with no new string
    			// built.
    			if (Character.isUpperCase(firstChar)) {
    				return str;
    			}

    			return Character.toUpperCase(firstChar) + str.substring(1);

    		} else {
    			return "";
    		}

    	} catch (Exception e) {
    		MyBugfender.Log.e(TAG, e);
    		return "";
    	}
    }

    public static synchronized String getAppVersion(Context context) {

    	String appVersion = "";

    	try {
	        // If the package lookup throws, the method returns the initial "".
	        appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    	} catch (Exception e) {
    		MyBugfender.Log.e(TAG, e);
    	}

    	return appVersion;
    }

    public static synchronized int getAppVersionCode(Context context) {

    	int appVersionCode = 0;

    	try {
    		// Returns 0 when the lookup throws.
    		appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    	} catch (Exception e) {
    		MyBugfender.Log.e(TAG, e);
	    }

    	return appVersionCode;
    }

    public static synchronized String getAndroidId(Context context) {
	    return MyBugfender.getAndroidId(context);
    }

    public static synchronized String getWifiMacAddress(Context context) {
	    return Utils.getWIFIMacAddress(context);
    }

    public static synchronized String getOSName() {

    	String versionName = "";

    	try {
    		// Takes the name of the VERSION_CODES field whose value equals SDK_INT. If none
    		// matches, the name stays empty.
    		Field[] fields = Build.VERSION_CODES.class.getFields();
            if (fields != null) {
                for (Field field : fields) {
                    // The int-type check skips fields that getInt cannot read. getInt(null) works
                    // because VERSION_CODES fields are static. The first match in getFields order
                    // wins.
                    if (field.getType() == int.class && field.getInt(null) == Build.VERSION.SDK_INT) {
                        versionName = field.getName();
                        break;
                    }
                }
            }
    	} catch (Exception e) {
    		MyBugfender.Log.e(TAG, e);
    	}

        return versionName;
    }

    public static synchronized String getOSAPILevel() {
    	return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static synchronized String getOSVersion() {
    	return Build.VERSION.RELEASE;
    }

    public static synchronized String getDeviceModel() {

    	String model = "";

    	try {
    		model = Build.MODEL;

            // Null or empty model values are normalized to "" before they reach capitalize.
            if (!TextUtils.isEmpty(model)) {
                model = AppInfoUtils.capitalize(model);
            } else {
                model = "";
            }
    	} catch (Exception e) {
    		MyBugfender.Log.e(TAG, e);
    	}

    	return model;
    }

    public static synchronized String getDeviceManufacturer() {

    	String manufacturer = "";

    	try {

    		manufacturer = Build.MANUFACTURER;

            if (!TextUtils.isEmpty(manufacturer)) {
                manufacturer = AppInfoUtils.capitalize(manufacturer);
            } else {
                manufacturer = "";
            }

    	} catch (Exception e) {
    		MyBugfender.Log.e(TAG, e);
    	}

        return manufacturer;
    }

    public static synchronized String getJsonString(Context context, String currentlat, String currentlon) {

    	JSONObject object = new JSONObject();

        try {
            object.put("AppName", context.getString(R.string.application_name));
            object.put("AppVersion", getAppVersion(context));
            // Concatenating "" stores the code as a JSON string, so 42 is written as "42" rather
            // than as the number 42.
            object.put("AppVersionCode", getAppVersionCode(context) + "");

            // The Latitude and Longitude keys are left out only when the value is null; an empty
            // string is still written.
            if (currentlat != null) {
                object.put("Latitude", currentlat);
            }

            if (currentlon != null) {
                object.put("Longitude", currentlon);
            }

            object.put("AndroidId", getAndroidId(context));
            object.put("WifiMacAddress", getWifiMacAddress(context)) ;
            object.put("OSName", getOSName());
            object.put("OSAPILevel", getOSAPILevel());
            object.put("OSVersion", getOSVersion());
            object.put("DeviceModel", getDeviceModel());
            object.put("DeviceManufacturer", getDeviceManufacturer());
            object.put("AppIdentifier", context.getPackageName());


        } catch (Exception e) {
        	MyBugfender.Log.e(TAG, e);
        }

        return object.toString();
    }

    /**
     * A static helper that takes a Context; it does not override Object.toString.
     */
    public static synchronized String toString(Context context) {

        String appInfo = "";

        try {

        	// Each entry is "Key : value" followed by a newline, except the final AppIdentifier
        	// line. If getString throws here, the result stays "".
        	appInfo = "AppName : " + context.getString(R.string.application_name) + "\n";
	        appInfo = appInfo + "AppVersion : " +     getAppVersion(context)	+ "\n";
	        appInfo = appInfo + "AppVersionCode : " 	+ getAppVersionCode(context)	+ "\n";
	        appInfo = appInfo + "AndroidId : " 		+ getAndroidId(context)	 		+ "\n";
	        appInfo = appInfo + "WifiMacAddress : " 	+ getWifiMacAddress(context)		+ "\n";
	        appInfo = appInfo + "OSName : " 			+ getOSName()				+ "\n";
	        appInfo = appInfo + "OSAPILevel : " 		+ getOSAPILevel()			+ "\n";
	        appInfo = appInfo + "OSVersion : " 		+ getOSVersion()			+ "\n";
	        appInfo = appInfo + "DeviceModel : " 		+ getDeviceModel()			+ "\n";
	        appInfo = appInfo + "DeviceManufacturer : " + getDeviceManufacturer()	+ "\n";
            appInfo = appInfo + "AppIdentifier : " 	+ context.getPackageName();

        } catch (Exception e) {
        	MyBugfender.Log.e(TAG, e);
        }

        return appInfo;
    }
}
