/*
 * Drives a two-phase firmware update through the Nordic DFU library. startUpdate connects to the
 * running device on a worker thread and writes a one-byte checksum of its scan record to a vendor
 * characteristic, which leads to the bootloader phase. Five seconds later doUpgrade connects to
 * the bootloader address and starts the DFU service with one zip. The progress listener, filtered
 * to that address, chains further doUpgrade runs so the softdevice zip, then the bootloader zip,
 * then the application zip are flashed in that order, skipping absent ones. State and progress
 * reach the inherited listener on the main thread, and restoreUpdate starts directly at the
 * bootloader phase.
 */
package com.jalbevel.blesdk.utils.firmware;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalbevel.blesdk.utils.Logger;
import com.jalbevel.blesdk.utils.SyncGatt;
import com.jalbevel.blesdk.utils.Util;

import java.nio.ByteBuffer;
import java.util.UUID;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class FWUpdater extends BaseFWUpdater {
    /**
     * Vendor GATT service on the running firmware; startUpdate fails with an error state if it or
     * the firmware characteristic below is missing after discovery.
     */
    private static final UUID SERVICE_UUID = UUID.fromString("00001523-1212-efde-1523-785feabcd127");
    private static final UUID FMW_CHAR_UUID = UUID.fromString("00001526-1212-efde-1523-785feabcd127");
    private static final UUID AUTH_CHAR_UUID = UUID.fromString("0000152A-1212-efde-1523-785feabcd127");

    private Logger log = Logger.getLogger(this);

    /**
     * Last state passed to updateState; a repeat of it is dropped, so listeners see each
     * transition once.
     */
    private DFUState currentState = DFUState.idle;

    private ScanRecord scanRecord;
    private String mac;
    /**
     * Address the bootloader is reached at, derived in the constructor; every DFU callback
     * carrying a different address is ignored.
     */
    private String dfuMac;
    private String name;
    private SyncGatt mGatt;
    private Context ctx;
    private Class<? extends DfuBaseService> dfuService;

    private Uri fwFile;
    private Uri blFile;
    private Uri sdFile;

    private SyncGatt dfuGatt;

    /**
     * Registered in doUpgrade before each DFU start. It stays registered across the softdevice and
     * bootloader stages and is unregistered only on final completion or on error.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            if (!dfuMac.equals(deviceAddress)) {
                return;
            }
            updateState(DFUState.connecting);
        }

        @Override
        public void onDeviceConnected(final String deviceAddress) {
            if (!dfuMac.equals(deviceAddress)) {
                return;
            }
            updateState(DFUState.starting_update);
            log.v("Updater connected");
        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {
            if (!dfuMac.equals(deviceAddress)) {
                return;
            }
            updateState(DFUState.updating);
            log.v("DFU started");
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed,
                                      final float avgSpeed, final int currentPart, final int partsTotal) {
            if (!dfuMac.equals(deviceAddress)) {
                return;
            }
            updateProgress(percent, speed, avgSpeed);
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            if (!dfuMac.equals(deviceAddress)) {
                return;
            }
            // Stages run softdevice, bootloader, application. Clearing the finished stage's file
            // makes the next doUpgrade pick the following zip, after a five-second delay on the
            // main thread.
            if (sdFile != null) {
                sdFile = null;
                new Handler(Looper.getMainLooper()).postDelayed(() -> FWUpdater.this.doUpgrade(), 5000);
                return;
            }
            if (blFile != null) {
                blFile = null;
                new Handler(Looper.getMainLooper()).postDelayed(() -> FWUpdater.this.doUpgrade(), 5000);
                return;
            }

            // Final stage: stop listening, report completion and close the bootloader connection
            // opened by doUpgrade.
            DfuServiceListenerHelper.unregisterProgressListener(ctx, mDfuProgressListener);
            updateState(DFUState.completed);
            dfuGatt.close();
            log.v("DFU completed");
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            if (!dfuMac.equals(deviceAddress)) {
                return;
            }
            // On any DFU error the whole chain stops; later stages are not attempted and the
            // message carries errorType.
            DfuServiceListenerHelper.unregisterProgressListener(ctx, mDfuProgressListener);
            dfuGatt.close();
            updateState(DFUState.error, String.format("%s. Code: %d", message, errorType));
            log.v("DFU error: " + String.format("%s. Code: %d", message, errorType));
        }
    };

    public FWUpdater(ScanRecord scanRecord, String mac, String name,
                     Uri fwFile, Uri blFile, Uri sdFile,
                     Context context, Class<? extends DfuBaseService> dfuService) {
        this.scanRecord = scanRecord;
        this.mac = mac;
        this.name = mac;
        this.ctx = context;
        this.dfuService = dfuService;
        this.mGatt = new SyncGatt(context, mac);
        this.fwFile = fwFile;
        this.blFile = blFile;
        this.sdFile = sdFile;
        // The bootloader advertises under the device address plus one
        byte[] address = new byte[8];
        // The six MAC octets fill bytes 2..7 of an 8-byte big-endian buffer, so adding one to the
        // long carries across octets: AA:BB:CC:DD:EE:FF becomes AA:BB:CC:DD:EF:00.
        String[] macParts = mac.split(":");
        for (int i = 0; i < macParts.length; i++) {
            address[i + 2] = Integer.decode("0x" + macParts[i]).byteValue();
        }
        // The hex text gets a colon after each pair of digits and is cut to 17 characters, the
        // length of a colon-separated MAC, which drops the trailing colon.
        dfuMac = Util.arrayToHexString(Util.toUnsignedIntArray(ByteBuffer.allocate(8).putLong(ByteBuffer.wrap(address).getLong() + 1).array()), 2, 6)
                .replaceAll("(.{2})", "$1:")
                .substring(0, 17);
        log.v("Initialized for " + mac);
    }

    /**
     * Records the new state on the calling thread but delivers it on the main looper; the listener
     * is read when the post runs, so a null listener just loses the event.
     */
    private void updateState(DFUState state, String reason) {
        if (state == currentState) {
            return;
        }
        currentState = state;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onStatusChanged(state, reason);
            }
        });
    }

    /**
     * Progress is not deduplicated; each call posts exactly one callback to the main thread.
     */
    private void updateProgress(int progressPercent, float speed, float avgSpeed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onProgressChanged(progressPercent, speed, avgSpeed);
            }
        });
    }

    private void updateState(DFUState state) {
        updateState(state, null);
    }

    /**
     * Adds the scan-record bytes from index 7 to the end into a byte, so the sum wraps modulo 256:
     * bytes 0x80, 0x90, 0x10 give 0x120, kept as 0x20. A record shorter than 8 bytes gives 0;
     * scanRecord itself must not be null.
     */
    public byte getAdvertisementCRC() {
        byte[] b = scanRecord.getBytes();
        byte result = 0;
        if (b == null || b.length == 0 || b.length < 8) return result;
        for (int i = 7; i < b.length; i++) {
            result += b[i];
        }
        return result;
    }

    @Override
    public BaseFWUpdater startUpdate() {
        log.v("Starting update");
        updateProgress(0, 0, 0);
        updateState(DFUState.connecting);
        new Thread(() -> {
            try {
                mGatt.connect(40000);
                log.v("Connected");
                mGatt.discoverServices();
                log.v("SD complete");
                BluetoothGattService service = mGatt.getGatt().getService(SERVICE_UUID);
                if (service == null)
                    throw new SyncGatt.Exception("Service not found", null);
                BluetoothGattCharacteristic firmwareCharacteristic = service.getCharacteristic(FMW_CHAR_UUID);
                if (firmwareCharacteristic == null)
                    throw new SyncGatt.Exception("Charactecristic not found", null);
                // The checksum write is tried twice, one second apart; a rejected write surfaces
                // as SyncGatt.Exception and leads to the retry.
                boolean passed = false;
                for (int i = 0; i < 2; i++) {
                    int crc = getAdvertisementCRC() & 0xFF;
                    firmwareCharacteristic.setValue(new byte[]{(byte) crc});
                    try {
                        log.v("Writing magic");
                        mGatt.writeCharacteristic(firmwareCharacteristic);
                        passed = true;
                        break;
                    } catch (SyncGatt.Exception e) {
                        log.v("Device is not accepted code. Retrying...");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ee) {
                        }
                    }
                }
                if (!passed) throw new Exception("Device is not accepted code");
                log.v("Waiting for BL");
                updateState(DFUState.enter_in_dfu);
                // doUpgrade is posted five seconds ahead while this connection is closed right
                // away, so the running-firmware connection is gone before the bootloader address
                // is contacted.
                new Handler(Looper.getMainLooper()).postDelayed(this::doUpgrade, 5000);
                mGatt.close();
            } catch (Exception e) {
                log.e(e.getMessage());
                mGatt.close();
                updateState(DFUState.error, "FMW: " + e.getMessage());
            }
        }).start();
        return this;
    }

    /**
     * Skips the connection and checksum write and goes straight to doUpgrade after five seconds,
     * so it succeeds only if a device is already reachable at dfuMac.
     */
    public BaseFWUpdater restoreUpdate() {
        log.v("Starting update");
        updateProgress(0, 0, 0);
        new Handler(Looper.getMainLooper()).postDelayed(this::doUpgrade, 5000);
        return this;
    }

    /**
     * Each call opens a new bootloader connection and replaces dfuGatt. A 30-second main-thread
     * timer closes it and reports an error unless the connection succeeds first; the error
     * callback only logs, so a failed connect is reported through that timer.
     */
    private void doUpgrade() {
        updateState(DFUState.connecting_bootloader);
        Handler timeout = new Handler(Looper.getMainLooper());
        dfuGatt = new SyncGatt(ctx, dfuMac);
        timeout.postDelayed(() -> {
            dfuGatt.close();
            updateState(DFUState.error, "Timeout reached");
        }, 30 * 1000);
        log.v("Connecting to DFU BL");
        dfuGatt.connectAsync(new SyncGatt.Callback() {
            @Override
            public void success(SyncGatt gatt) {
                log.v("Connected to DFU BL");
                timeout.removeCallbacksAndMessages(null);
                FWUpdater.this.updateState(DFUState.waiting_bootloader);
                DfuServiceInitiator initiator = new DfuServiceInitiator(dfuMac)
                        .setDeviceName(name)
                        .setForceDfu(true)
                        .setKeepBond(false);
                // Zip precedence matches the order in which onDfuCompleted clears the files:
                // softdevice, then bootloader, then application.
                if (sdFile != null) {
                    initiator.setZip(sdFile);
                } else if (blFile != null) {
                    initiator.setZip(blFile);
                } else {
                    initiator.setZip(fwFile);
                }
                DfuServiceInitiator.createDfuNotificationChannel(ctx);
                // The listener is registered before start so the first DFU events reach it.
                DfuServiceListenerHelper.registerProgressListener(ctx, mDfuProgressListener);
                initiator.start(ctx, dfuService);
            }

            @Override
            public boolean error(SyncGatt gatt, SyncGatt.Exception error, boolean completed) {
                log.e(error.getMessage());
                return false;
            }
        }, 30 * 1000);
    }
}
