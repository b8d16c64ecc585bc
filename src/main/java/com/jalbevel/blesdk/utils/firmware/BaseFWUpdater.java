/*
 * Serves as the base Bluetooth GATT callback for firmware updaters, holding the listener that
 * receives progress and DFUState changes and the activity class used as a notification target;
 * setListener returns this so calls can be chained. The static checkZip inspects a firmware zip's
 * manifest.json to decide which image it carries, without needing any connection. startUpdate here
 * only returns this.
 */
package com.jalbevel.blesdk.utils.firmware;

import android.app.Activity;
import android.bluetooth.BluetoothGattCallback;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class BaseFWUpdater extends BluetoothGattCallback {


    /**
     * Callbacks through which an updater reports progress and state changes to its caller.
     */
    public interface UpdateListener {

        /**
         * Notify progress
         *
         * @param percent - percent of the operation
         * @param avgSpeed - avg speed
         */
        void onProgressChanged(int percent, float speed, float avgSpeed);

        /**
         * @param message - optional message
         */
        void onStatusChanged(DFUState state, String message);


    }

    public enum DFUState {
        idle,//Updater created
        error,//Error occurred
        enter_in_dfu,//Beacon not in DFU mode, restarting
        connecting_bootloader,//Connecting to bootloader
        waiting_bootloader,//Waiting for bootloader restart
        connecting,//Connecting to beacon
        starting_update,//Starting firmware update
        updating,//Firmware update in progress
        completed,//Firmware successfully updated
        checkingState,
        uploadingData,
        restartingBeacon
    }

    public enum ImageType{
        /**
         * Only app (1) and bootloader (0) carry a raw byte; softdevice and unknown keep raw null
         * and so are never returned by fromRaw.
         */
        app(Byte.valueOf((byte) 1)),bootloader(Byte.valueOf((byte) 0)),softdevice(),unknown();

        ImageType(){
            this(null);
        }

        ImageType(Byte raw){
            this.raw = raw;
        }

        /**
         * Returns null rather than unknown when no constant's raw byte matches, for example for 2.
         */
        public static ImageType fromRaw(byte raw){
            for(ImageType type : values()){
                if(type.raw != null && type.raw == raw){
                    return type;
                }
            }
            return null;
        }
        public Byte raw;
    }


    protected Class<? extends Activity> notificationTarget;

    protected UpdateListener listener;

    protected Class<? extends Activity> getNotificationTarget() {
        return notificationTarget;
    }

    public BaseFWUpdater setListener(UpdateListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * Scans entries until one named manifest.json, compared ignoring case, reads it fully and
     * checks its "manifest" object's keys in order application, then bootloader or
     * softdevice_bootloader, then softdevice, so a manifest with both application and softdevice
     * yields app.
     */
    public static ImageType checkZip(InputStream stream){
        ZipInputStream zipStream = null;
        try {
            zipStream = new ZipInputStream(stream);

            ZipEntry entry;
            while((entry = zipStream.getNextEntry()) != null) {

                if("manifest.json".equalsIgnoreCase(entry.getName())) {

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = zipStream.read(chunk)) != -1) {
                        out.write(chunk, 0, n);
                    }
                    byte[] buffer = out.toByteArray();
                    zipStream.closeEntry();

                    JSONObject json = new JSONObject(new String(buffer));

                    json = json.optJSONObject("manifest");
                    // A manifest.json without a "manifest" object ends the scan as unknown; one
                    // whose object has none of the keys falls through and the scan moves on to
                    // later entries.
                    if (json == null) {
                        return ImageType.unknown;
                    }
                    if(json.has("application")){
                        return ImageType.app;
                    } else if(json.has("bootloader") || json.has("softdevice_bootloader")){
                        return ImageType.bootloader;
                    } else if(json.has("softdevice")){
                        return ImageType.softdevice;
                    }
                }


            }

        } catch (Exception e) {
            // Any read or JSON failure is logged and the method falls through to unknown.
            Log.e("FWUpdater", e.getMessage());
        } finally {
            // Closing the ZipInputStream also closes the caller's stream, so that stream cannot be
            // reused after this call.
            if(zipStream != null){
                try {
                    zipStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ImageType.unknown;
    }

    public BaseFWUpdater startUpdate(){
        return this;
    }
}
