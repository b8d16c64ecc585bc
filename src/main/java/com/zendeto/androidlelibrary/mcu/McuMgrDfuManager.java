/*
 * Runs a Bluetooth firmware upgrade with the mcumgr library and reports it through its own
 * Callback. start opens a new BLE transport and builds a FirmwareUpgradeManager whose callbacks
 * map library states to McuMgrDfuState. It then queries bootloader info and the image list to log
 * them and to check whether the firmware's hash matches the active slot, before starting in
 * test-and-confirm mode. If the library completes without any state change, the device is either
 * already running that image or is reset explicitly, and completion waits for its disconnect.
 * cancel stops the upgrade and any pending reset wait.
 */
package com.zendeto.androidlelibrary.mcu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bugfender.sdk.MyBugfender;

import io.runtime.mcumgr.McuMgrCallback;
import io.runtime.mcumgr.McuMgrTransport;
import io.runtime.mcumgr.ble.McuMgrBleTransport;
import io.runtime.mcumgr.dfu.FirmwareUpgradeCallback;
import io.runtime.mcumgr.dfu.FirmwareUpgradeController;
import io.runtime.mcumgr.dfu.FirmwareUpgradeManager;
import io.runtime.mcumgr.exception.McuMgrException;
import io.runtime.mcumgr.managers.DefaultManager;
import io.runtime.mcumgr.managers.ImageManager;
import io.runtime.mcumgr.response.dflt.McuMgrBootloaderInfoResponse;
import io.runtime.mcumgr.response.dflt.McuMgrOsResponse;
import io.runtime.mcumgr.response.img.McuMgrImageStateResponse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class McuMgrDfuManager {

    private static final String TAG = "McuMgrDfuManager";

    /**
     * Events forwarded from the library. Progress is given as bytes sent and the total image size.
     */
    public interface Callback {
        void onUpgradeStarted();
        void onStateChanged(McuMgrDfuState state);
        void onUpgradeCompleted();
        void onUpgradeCanceled();
        void onUpgradeFailed(String errorMessage);
        void onUploadProgressChanged(int sentBytes, int totalBytes);
    }

    /**
     * Replaced on each start, and cancel acts on the latest one.
     */
    private FirmwareUpgradeManager firmwareUpgradeManager;
    /**
     * Set only while forceResetThenComplete waits for a disconnect, so cancel can end that wait.
     * cleanup sets it back to null.
     */
    private Runnable pendingResetCancelHook;
    /**
     * Kept so a later start can release the previous connection and startUpgrade can release it on
     * failure.
     */
    private McuMgrTransport transport;

    /**
     * The firmware bytes are used both for the hash check and for the upgrade itself.
     */
    public void start(Context context, BluetoothDevice device, byte[] firmwareData, Callback callback) {
        if (this.transport != null) {
            this.transport.release();
        }
        McuMgrTransport transport = new McuMgrBleTransport(context, device);
        this.transport = transport;
        // One-element arrays let the anonymous callbacks and the query chain change these flags.
        // stateChangedObserved tells a real upgrade from one the library finished without any
        // step, and targetAlreadyActive is set by logImageListThenStart before the upgrade begins.
        final boolean[] stateChangedObserved = {false};
        final boolean[] targetAlreadyActive = {false};

        firmwareUpgradeManager = new FirmwareUpgradeManager(transport, new FirmwareUpgradeCallback() {
            @Override
            public void onUpgradeStarted(FirmwareUpgradeController controller) {
                callback.onUpgradeStarted();
            }

            @Override
            public void onStateChanged(FirmwareUpgradeManager.State prevState, FirmwareUpgradeManager.State newState) {
                stateChangedObserved[0] = true;
                McuMgrDfuState mapped = null;
                // Only these five library states are forwarded. Any other state leaves mapped null
                // and is not reported.
                switch (newState) {
                    case VALIDATE: mapped = McuMgrDfuState.VALIDATE; break;
                    case UPLOAD: mapped = McuMgrDfuState.UPLOAD; break;
                    case TEST: mapped = McuMgrDfuState.TEST; break;
                    case RESET: mapped = McuMgrDfuState.RESET; break;
                    case CONFIRM: mapped = McuMgrDfuState.CONFIRM; break;
                }
                if (mapped != null) {
                    callback.onStateChanged(mapped);
                }
            }

            @Override
            public void onUpgradeCompleted() {
                // Each ending path releases the transport before reporting, except the
                // forced-reset path, which releases it in its own cleanup.
                if (!stateChangedObserved[0]) {
                    if (targetAlreadyActive[0]) {
                        // Target image is already the active one: nothing to reset.
                        MyBugfender.Log.d(TAG, "McuMgr DFU: onUpgradeCompleted with no state changes observed - target image is already active; nothing to reset.", Log.VERBOSE);
                        transport.release();
                        callback.onUpgradeCompleted();
                        return;
                    }
                    // Target image is present but not active: reset the device explicitly
                    // so the bootloader boots it.
                    MyBugfender.Log.d(TAG, "McuMgr DFU: onUpgradeCompleted with no state changes observed - target image already present but inactive; forcing an explicit reset so the device boots it.", Log.VERBOSE);
                    forceResetThenComplete(transport, callback);
                    return;
                }
                transport.release();
                callback.onUpgradeCompleted();
            }

            @Override
            public void onUpgradeFailed(FirmwareUpgradeManager.State prevState, McuMgrException error) {
                transport.release();
                callback.onUpgradeFailed(error.getMessage());
            }

            @Override
            public void onUpgradeCanceled(FirmwareUpgradeManager.State prevState) {
                transport.release();
                callback.onUpgradeCanceled();
            }

            @Override
            public void onUploadProgressChanged(int bytesSent, int imageSize, long timestamp) {
                callback.onUploadProgressChanged(bytesSent, imageSize);
            }
        });

        // Log the bootloader and image state of the device before starting the upgrade.
        logDeviceStateThenStart(transport, firmwareData, callback, targetAlreadyActive);
    }

    /**
     * Query failures are only logged. Every branch ends in logImageListThenStart, so the upgrade
     * starts regardless of the query results.
     */
    private void logDeviceStateThenStart(McuMgrTransport transport, byte[] firmwareData, Callback callback, boolean[] targetAlreadyActive) {
        DefaultManager defaultManager = new DefaultManager(transport);
        defaultManager.bootloaderInfo(DefaultManager.BOOTLOADER_INFO_QUERY_BOOTLOADER, new McuMgrCallback<McuMgrBootloaderInfoResponse>() {
            @Override
            public void onResponse(@NonNull McuMgrBootloaderInfoResponse response) {
                MyBugfender.Log.d(TAG, "McuMgr DFU: bootloader => " + response.bootloader, Log.VERBOSE);
                // The mode query applies only to MCUboot, so other bootloaders go straight to the
                // image list.
                if (!"MCUboot".equals(response.bootloader)) {
                    logImageListThenStart(transport, firmwareData, callback, targetAlreadyActive);
                    return;
                }
                defaultManager.bootloaderInfo(DefaultManager.BOOTLOADER_INFO_MCUBOOT_QUERY_MODE, new McuMgrCallback<McuMgrBootloaderInfoResponse>() {
                    @Override
                    public void onResponse(@NonNull McuMgrBootloaderInfoResponse response) {
                        MyBugfender.Log.d(TAG, "McuMgr DFU: MCUboot mode => " + describeBootloaderMode(response.mode) + " (" + response.mode + "), noDowngrade => " + response.noDowngrade, Log.VERBOSE);
                        logImageListThenStart(transport, firmwareData, callback, targetAlreadyActive);
                    }

                    @Override
                    public void onError(@NonNull McuMgrException error) {
                        MyBugfender.Log.e(TAG, "McuMgr DFU: bootloader mode query failed: " + error.getMessage());
                        logImageListThenStart(transport, firmwareData, callback, targetAlreadyActive);
                    }
                });
            }

            @Override
            public void onError(@NonNull McuMgrException error) {
                MyBugfender.Log.e(TAG, "McuMgr DFU: bootloader info query failed: " + error.getMessage());
                logImageListThenStart(transport, firmwareData, callback, targetAlreadyActive);
            }
        });
    }

    private void logImageListThenStart(McuMgrTransport transport, byte[] firmwareData, Callback callback, boolean[] targetAlreadyActive) {
        // MCUboot's image hash of the firmware, compared with each slot's hash. It is null when
        // the image cannot be hashed, and then the active-image check is skipped.
        byte[] targetHash = imageHash(firmwareData);
        new ImageManager(transport).list(new McuMgrCallback<McuMgrImageStateResponse>() {
            @Override
            public void onResponse(@NonNull McuMgrImageStateResponse response) {
                if (response.images != null) {
                    for (McuMgrImageStateResponse.ImageSlot slot : response.images) {
                        MyBugfender.Log.d(TAG, "McuMgr DFU: image=" + slot.image + " slot=" + slot.slot + " version=" + slot.version + " hash=" + bytesToHex(slot.hash) + " bootable=" + slot.bootable + " pending=" + slot.pending + " confirmed=" + slot.confirmed + " active=" + slot.active + " permanent=" + slot.permanent, Log.VERBOSE);
                        // Only an active slot counts. The same hash in an inactive slot leaves the
                        // flag false, so a completion with no state changes leads to a reset.
                        if (targetHash != null && slot.active && Arrays.equals(slot.hash, targetHash)) {
                            targetAlreadyActive[0] = true;
                        }
                    }
                }
                startUpgrade(firmwareData, callback);
            }

            @Override
            public void onError(@NonNull McuMgrException error) {
                MyBugfender.Log.e(TAG, "McuMgr DFU: image list query failed: " + error.getMessage());
                // Both the response and the error path start the upgrade, so the flag stays false
                // if the list could not be read.
                startUpgrade(firmwareData, callback);
            }
        });
    }

    /**
     * SHA-256 of the header, the image and the protected TLVs, as MCUboot hashes an image: the
     * first hdr_size + img_size + protect_tlv_size bytes (little-endian at header offsets 8, 12
     * and 10). Null when the data is shorter than that.
     */
    private static byte[] imageHash(byte[] data) {
        // 32 bytes is the MCUboot header size; with fewer, the size fields cannot be read.
        if (data == null || data.length < 32) {
            return null;
        }
        ByteBuffer header = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The masks undo sign extension so each field is read as unsigned. A header size of 32, an
        // image size of 10000 and a protected TLV size of 0 give 10032, so the first 10032 bytes
        // are hashed if data holds that many.
        long size = (header.getShort(8) & 0xFFFF) + (header.getInt(12) & 0xFFFFFFFFL) + (header.getShort(10) & 0xFFFF);
        // The int cast cannot lose value here because size is at most data.length.
        return size <= data.length ? computeSha256(Arrays.copyOf(data, (int) size)) : null;
    }

    private static byte[] computeSha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            MyBugfender.Log.e(TAG, "McuMgr DFU: SHA-256 unavailable: " + e.getMessage());
            return null;
        }
    }

    /**
     * Resets the device and reports completion once it disconnects. The completed flag lets only
     * one of completion, cancellation, timeout failure or reset failure be reported.
     */
    private void forceResetThenComplete(McuMgrTransport transport, Callback callback) {
        final boolean[] completed = {false};
        final Handler handler = new Handler(Looper.getMainLooper());
        final McuMgrTransport.ConnectionObserver[] observerHolder = new McuMgrTransport.ConnectionObserver[1];

        // Shared teardown that marks the wait done, drops the pending timeout, detaches the
        // observer, releases the transport and clears the cancel hook.
        Runnable cleanup = () -> {
            completed[0] = true;
            handler.removeCallbacksAndMessages(null);
            if (observerHolder[0] != null) {
                transport.removeObserver(observerHolder[0]);
            }
            transport.release();
            pendingResetCancelHook = null;
        };

        Runnable completeOnce = () -> {
            if (!completed[0]) {
                cleanup.run();
                callback.onUpgradeCompleted();
            }
        };

        pendingResetCancelHook = () -> {
            if (!completed[0]) {
                cleanup.run();
                callback.onUpgradeCanceled();
            }
        };

        observerHolder[0] = new McuMgrTransport.ConnectionObserver() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
                MyBugfender.Log.d(TAG, "McuMgr DFU: device disconnected after explicit reset", Log.VERBOSE);
                completeOnce.run();
            }
        };
        // The observer is registered before the reset is sent, so an early disconnect is still
        // seen.
        transport.addObserver(observerHolder[0]);

        // Fail if the device does not disconnect within the timeout after the reset.
        handler.postDelayed(() -> {
            // The 5000 ms count starts before the reset request is sent.
            if (!completed[0]) {
                MyBugfender.Log.e(TAG, "McuMgr DFU: no disconnect observed within timeout after reset");
                cleanup.run();
                callback.onUpgradeFailed("Timed out waiting for device to disconnect after reset");
            }
        }, 5000L);

        new DefaultManager(transport).reset(new McuMgrCallback<McuMgrOsResponse>() {
            @Override
            public void onResponse(@NonNull McuMgrOsResponse response) {
                // An acknowledgement alone does not complete the upgrade; completion waits for the
                // disconnect.
                MyBugfender.Log.d(TAG, "McuMgr DFU: explicit reset acknowledged by device, waiting for disconnect", Log.VERBOSE);
            }

            @Override
            public void onError(@NonNull McuMgrException error) {
                MyBugfender.Log.e(TAG, "McuMgr DFU: explicit reset failed: " + error.getMessage());
                if (!completed[0]) {
                    cleanup.run();
                    callback.onUpgradeFailed(error.getMessage());
                }
            }
        });
    }

    private void startUpgrade(byte[] firmwareData, Callback callback) {
        // The mode is set before each start.
        firmwareUpgradeManager.setMode(FirmwareUpgradeManager.Mode.TEST_AND_CONFIRM);
        try {
            firmwareUpgradeManager.start(firmwareData);
        } catch (McuMgrException e) {
            // start can fail before any callback runs, so the transport is released here and the
            // failure is reported through the same callback.
            if (transport != null) {
                transport.release();
            }
            callback.onUpgradeFailed(e.getMessage());
        }
    }

    /**
     * Turns the numeric mode into a readable name for the log only. Values outside 0 to 6 print as
     * Unknown with the number.
     */
    private static String describeBootloaderMode(int mode) {
        switch (mode) {
            case 0: return "Single App";
            case 1: return "Swap Scratch";
            case 2: return "Overwrite-only";
            case 3: return "Swap Without Scratch";
            case 4: return "Direct XIP Without Revert";
            case 5: return "Direct XIP With Revert";
            case 6: return "RAM Loader";
            default: return "Unknown (" + mode + ")";
        }
    }

    /**
     * Writes two lowercase hex digits per byte, so {0x0A, 0xFF} gives "0aff"; null prints "null".
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Skips whatever has not been created yet. During the forced-reset wait, the hook reports
     * cancellation and tears down the transport.
     */
    public void cancel() {
        if (firmwareUpgradeManager != null) {
            firmwareUpgradeManager.cancel();
        }
        if (pendingResetCancelHook != null) {
            pendingResetCancelHook.run();
        }
    }
}
