/*
 * Bridges a NexoSync cooler sync to a NexoCallback. The caller registers a context and callback
 * with onCreate, then connect starts syncCooler with this object as listener. The listener methods
 * pass progress, results and errors to the callback, each tagged with the device from the last
 * connect. On success, a JSON result that holds temperature, door or motion entries is stamped
 * with the device name, encrypted, written to a timestamped file in the app's external files
 * directory and recorded as a SQLite model row. Static helpers authorize the SDK and derive a NEXO
 * id from a device name.
 */
package com.torneren.thirdpartysdk.nexo;

import android.content.Context;
import android.text.TextUtils;

import com.bugfender.sdk.MyBugfender;
import com.elstatgroup.elstat.sdk.api.NexoError;
import com.elstatgroup.elstat.sdk.api.NexoSync;
import com.elstatgroup.elstat.sdk.api.NexoSyncListener;
import com.torneren.thirdpartysdk.nexo.callback.NexoCallback;
import com.torneren.thirdpartysdk.nexo.sqlite.SQLiteNexoModel;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class NexoUtils implements NexoSyncListener {
    /**
     * Serves both as the thread count for authorizedAsync and as the attempt count passed to
     * syncCooler.
     */
    private static final int NO_OF_CONNECTION_ATTEMPT = 1;
    private static final String TAG = "NexoUtils";
    private Context context;
    private NexoCallback nexoCallback = null;
    private SmartDevice smartDevice = null;

    /**
     * Blocks the calling thread until authorize returns; any exception is logged and reported as
     * false.
     */
    public static synchronized boolean authorized(final Context context) {
        try {
            return NexoSync.getInstance().authorize(context.getApplicationContext()).isSuccess();
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
        return false;
    }

    public static synchronized void authorizedAsync(final Context context) {
        // A one-thread pool runs authorize off the caller's thread, and its result is discarded;
        // shutdown lets the queued task finish before the thread is released.
        ExecutorService executor = Executors.newFixedThreadPool(NO_OF_CONNECTION_ATTEMPT);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NexoSync.getInstance().authorize(context.getApplicationContext()).isSuccess();
            }
        });
        executor.shutdown();
    }

    // The NEXO id is the last 10 characters of a device name containing "NEXO"
    public static String getNexoId(String name) {
        // For example, "NEXO0123456789" (14 characters) yields "0123456789", while a 10-character
        // name yields "" because the length must exceed 10.
        return !TextUtils.isEmpty(name) && name.length() > 10 && name.contains("NEXO") ? name.substring(name.length() - 10) : "";
    }

    public static String getNexoId(SmartDevice smartDevice) {
        // An empty name short-circuits to "" before the string overload runs.
        return TextUtils.isEmpty(smartDevice.getName()) ? "" : getNexoId(smartDevice.getName());
    }

    public void onCreate(Context context, NexoCallback nexoCallback) {
        this.context = context;
        this.nexoCallback = nexoCallback;
    }

    public void onDestroy() {
        this.context = null;
        this.nexoCallback = null;
    }

    public void connect(SmartDevice smartDevice) {
        this.smartDevice = smartDevice;
        // Needs onCreate first, because the context comes from there. Each connect overwrites
        // smartDevice, so callbacks report the latest device. An empty id from a non-NEXO name is
        // still passed on.
        NexoSync.getInstance().syncCooler(this.context, getNexoId(smartDevice), NO_OF_CONNECTION_ATTEMPT, this);
    }

    public void connect(SmartDevice smartDevice, String nexoId) {
        this.smartDevice = smartDevice;
        NexoSync.getInstance().syncCooler(this.context, nexoId, NO_OF_CONNECTION_ATTEMPT, this);
    }

    @Override
    public void onCoolerProgress(String s, float v) {
        if(this.nexoCallback != null) {
            // The fraction v becomes a truncated percentage, so 0.427 gives 42.
            this.nexoCallback.onNexoProgress(this.smartDevice, (int)(v * 100));
        }
    }

    @Override
    public void onSuccess(String s, String s1) {
        // If s1 fails to parse, the error is logged and hasTempData stays false, but the callback
        // still receives the raw string.
        boolean hasTempData = false;
        if(s1 != null) {
            try {
                hasTempData = hasNewData(new JSONObject(s1));
                if(hasTempData) saveDownload(s1);
            } catch (JSONException e) {
                MyBugfender.Log.e(TAG, e);
            }
        }
        if(this.nexoCallback != null) {
            this.nexoCallback.onNexoLoadComplete(this.smartDevice, s1, hasTempData);
        }
    }

    @Override
    public void onError(String s, NexoError nexoError) {
        if(this.nexoCallback != null) {
            this.nexoCallback.onNexoLoadError(this.smartDevice, nexoError);
        }
    }

    synchronized private void saveDownload(final String nexoData) {
        try {
            // Nothing is saved when the device has no address. Any failure, such as a missing
            // NexoController object, is printed and leaves no file or row.
            if(smartDevice != null && smartDevice.getAddress() != null) {
                JSONObject jsonObject = new JSONObject(nexoData);
                jsonObject.getJSONObject("NexoController").put("SerialNumber", smartDevice.getName());
                String toWriteToFile = jsonObject.toString();
                String jsonFilePath = getContext().getExternalFilesDir(null) + File.separator + "ND_" + System.currentTimeMillis() + ".json";
                AdvancedEncryptionStandard advancedEncryptionStandard = new AdvancedEncryptionStandard(this.context);
                String encrypted = advancedEncryptionStandard.encrypt(toWriteToFile);
                // The row is saved only after the file write succeeds; lastSeen is in seconds,
                // while timeStamp is in milliseconds.
                if (Utils.WriteString(jsonFilePath, encrypted)) {
                    final SQLiteNexoModel sqLiteNexoModel = new SQLiteNexoModel();
                    sqLiteNexoModel.setDeviceName(smartDevice.getName());
                    sqLiteNexoModel.setJsonFilePath(jsonFilePath);
                    sqLiteNexoModel.setLastSeen(System.currentTimeMillis() / 1000L);
                    sqLiteNexoModel.setTimeStamp(System.currentTimeMillis());
                    sqLiteNexoModel.save(this.context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasNewData(final JSONObject nexoJSONObject) {
        boolean hasTempData = false;
        try {
            // A missing Payload throws and yields false; the presence of any one of the three keys
            // counts, whatever its value.
            JSONObject payloadJSONObject = nexoJSONObject.getJSONObject("Payload");
            MyBugfender.Log.d(TAG, "NEXO hasTempData -> " + payloadJSONObject.optJSONObject("AppTemp"), 4);
            MyBugfender.Log.d(TAG, "NEXO hasDoorCount -> " + payloadJSONObject.optJSONObject("DoorCount"), 4);
            MyBugfender.Log.d(TAG, "NEXO hasMotionCount -> " + payloadJSONObject.optJSONObject("MotionCount"), 4);
            hasTempData = payloadJSONObject.has("AppTemp") || payloadJSONObject.has("DoorCount") || payloadJSONObject.has("MotionCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasTempData;
    }

    private Context getContext() {
        return this.context;
    }
}
