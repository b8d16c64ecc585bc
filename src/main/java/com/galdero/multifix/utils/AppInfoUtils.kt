package com.galdero.multifix.utils

import android.content.Context
import android.os.Build
import android.provider.Settings

import com.bugfender.sdk.MyBugfender

import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * Utility object to collect app, device, and system information.
 */
object AppInfoUtils {

    private val TAG = AppInfoUtils::class.java.name

    /**
     * Returns the string with its first character in upper case.
     */
    @Synchronized
    private fun capitalize(string: String): String {
        // For example, "abc" becomes "Abc". Empty or already upper-case input is returned
        // unchanged.
        var str = string
        try {
            if (string.isNotEmpty() && Character.isUpperCase(string[0]).not()) {
                val initialDigit = Character.toUpperCase(string[0])
                val actualDigit = str.substring(1)
                str = initialDigit + actualDigit
                return str
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, "capitalize", ex)
        }
        return str
    }

    /**
     * Device Android ID (unique per app/user on device).
     */
    @JvmStatic
    fun getAndroidId(context: Context): String {
        // Gives "" when the setting is absent, never null.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * Android OS version string (e.g. "11", "12").
     */
    @JvmStatic
    fun getOSVersion(): String {
        return try {
            // OS Version
            val mOSVersion = Build.VERSION.RELEASE
            mOSVersion ?: ""
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, "getOSVersion", ex)
            ""
        }
    }

    /**
     * Device model (e.g. "Pixel 7").
     */
    @JvmStatic
    fun getDeviceModel(): String {
        return try {
            // Device model
            val mDeviceModel = Build.MODEL
            mDeviceModel ?: ""
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, "getDeviceModel", ex)
            ""
        }
    }

    /**
     * Product brand / manufacturer name (e.g. "Google").
     */
    @JvmStatic
    fun getDeviceManufacturer(): String {
        return try {
            val manufacturerDetails = Build.MANUFACTURER
            manufacturerDetails ?: ""
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, "getDeviceManufacturer", ex)
            ""
        }
    }

    /**
     * Version name string of package.
     */
    @JvmStatic
    fun getAppVersionName(context: Context): String {
        return try {
            // Package lookup or a null versionName yields "", so callers always get a non-null
            // string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, "getAppVersionName", ex)
            ""
        }
    }

    /**
     * Version code (Int) of package; uses longVersionCode on API 28+.
     */
    @JvmStatic
    fun getAppVersionCode(context: Context): Int {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // toInt keeps only the low 32 bits of the long version code.
                packageInfo.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode
            }
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, "getAppVersionCode", ex)
            // 0 doubles as the failure value, so it cannot be told apart from a real code of 0.
            0 // return 0 as an integer when an exception occurs
        }
    }

    /**
     * Returns a system property value by key, or null if not available.
     * Uses reflection to read SystemProperties.get(key) from the hidden API.
     */
    @JvmStatic
    fun getSystemProperty(key: String): String? {
        return try {
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val get = systemPropertiesClass.getMethod("get", String::class.java)
            // SystemProperties.get is static, so the receiver passed here is ignored. A result
            // that is not a String maps to null.
            val result = get.invoke(systemPropertiesClass, key)
            if (result is String) result else null
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, "getSystemProperty", ex)
            null
        }
    }

    /**
     * Returns the value of a BuildConfig field by name (e.g. "DEBUG", "VERSION_NAME", "APPLICATION_ID").
     * Returns null if not available or on reflection error.
     */
    @JvmStatic
    fun getBuildConfigValue(context: Context, fieldName: String): Any? {
        return try {
            // Resolves only when BuildConfig lives in a package equal to the runtime package name;
            // otherwise ClassNotFoundException leads to null.
            val buildConfigClassName = context.packageName + ".BuildConfig"
            val buildConfigClass = Class.forName(buildConfigClassName)
            val field = buildConfigClass.getField(fieldName)
            // The receiver is null because BuildConfig fields are static.
            field.get(null)
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, "getBuildConfigValue", ex)
            null
        }
    }

    /**
     * Collected app + OS + device information as a single JSON object.
     */
    @JvmStatic
    fun getAppInfoJson(context: Context): JSONObject {
        val jsonObject = JSONObject()
        // If a put throws, later keys are skipped and the partly filled object is still returned.
        // This method never throws.
        try {
            jsonObject.put("AppName", JVMField.appName)
            jsonObject.put("VersionName", getAppVersionName(context))
            jsonObject.put("VersionCode", getAppVersionCode(context))
            jsonObject.put("OSVersion", getOSVersion())
            jsonObject.put("Model", getDeviceModel())
            jsonObject.put("Manufacturer", getDeviceManufacturer())
            jsonObject.put("AndroidId", getAndroidId(context))
        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, "getAppInfoJson", ex)
        }
        return jsonObject
    }
}
