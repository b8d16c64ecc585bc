/*
 * Posts JSON bodies to /device-sdk/ paths on a base URL chosen by prefix index and returns every
 * reply or failure as a JSONObject. All three public calls go through post, which joins getBaseURL
 * with the path. queryIMEI and queryData wrap the device code in a device_code body, while
 * submitData sends the caller's object unchanged. Callers tell a failure apart by the code field,
 * which is 0 whenever any exception occurred.
 */
package com.iot.remodule;

import android.content.Context;

import com.zendeto.androidlelibrary.config.Config;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.init.SDKInsigma;

import org.json.JSONObject;

import support.HttpUtils;

/**
 * The RE device cloud API: device lookup, device data and the image verification result. Its base
 * URL is the selected server's (Config.getBaseURL with the prefix index set by
 * RetailEyeUtils.setEnvironment), so the calls reach that server's /device-sdk/ endpoints.
 */
public class REApiModule {
    /**
     * -1 means no index has been set, so getBaseURL falls back to the prefix index stored in
     * SPreferences.
     */
    private static int prefixIndex = -1;

    public static void setPrefixIndex(int index) {
        prefixIndex = index;
    }

    /** The server's base URL without a trailing slash (the logged-in server until one is set). */
    public static String getBaseURL() {
        Context context = SDKInsigma.getContext();
        // An explicit index wins. With -1 and a context, the stored index is used. With -1 and no
        // context, -1 itself is passed on to Config.getBaseURL.
        int index = prefixIndex >= 0 || context == null ? prefixIndex : SPreferences.getPrefix_Index(context);
        String url = Config.getBaseURL(context, index);
        // One trailing slash is dropped because every path starts with one, so "base/" plus
        // "/device-sdk/query-imei" becomes "base/device-sdk/query-imei".
        return url != null && url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Whether the cloud knows the device: {"code":1,"data":{"is_exists":..}}. */
    public static JSONObject queryIMEI(String deviceCode) {
        return post("/device-sdk/query-imei", deviceCodeBody(deviceCode));
    }

    /** The device's activation state and its latest data entries. */
    public static JSONObject queryData(String deviceCode) {
        return post("/device-sdk/query-data", deviceCodeBody(deviceCode));
    }

    /** Sends the device data back with the verification result set on its image entry. */
    public static JSONObject submitData(JSONObject data) {
        return post("/device-sdk/submit-data", data);
    }

    private static JSONObject deviceCodeBody(String deviceCode) {
        JSONObject body = new JSONObject();
        try {
            body.put("device_code", deviceCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /** The server's JSON answer; a failure is answered as {"code":0,"message":...}. */
    private static JSONObject post(String path, JSONObject body) {
        try {
            // The reply text is parsed as JSON here. A network error or a non-JSON reply throws
            // and falls into the error object below.
            return new JSONObject(new HttpUtils.PostTask(getBaseURL() + path, body, new StringBuilder()).call());
        } catch (Exception e) {
            JSONObject error = new JSONObject();
            try {
                error.put("code", 0);
                // String.valueOf turns a null message into the text "null", so the message key is
                // always present.
                error.put("message", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
            return error;
        }
    }
}
