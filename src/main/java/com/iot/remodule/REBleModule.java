package com.iot.remodule;

import support.HttpUtils;
import support.ZipUtils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bluetooth module for configuring the device and collecting its logs.
 */
public class REBleModule {
    /**
     * Holds the shared module. Its context is set only by the first getInstance call and later
     * contexts are ignored.
     */
    public static REBleModule instance;
    public Context context;
    public String deviceCode;
    public int progress = 0;

    /**
     * Returns the shared instance.
     *
     * @param context The APP context
     * @return REBleModule Instance.
     */
    public static synchronized REBleModule getInstance(Context context) {
        if (instance == null) {
            instance = new REBleModule();
            instance.context = context;
        }
        return instance;
    }

    /**
     * Called when all requested services have been read
     */
    public interface CompletionCallback {
        void onCompletion(HashMap<String, String> result);
    }

    /**
     * The services list
     */
    public enum BleService {
        APN("1"),
        PHOTON("2"),
        WORKTIME("3"),
        ANGLE("4"),
        TIMEZONE("5"),
        DOOR("6"),
        REACTIVATE("8"),
        POWER("9"),
        DSPLog("a"),
        MCULog("d"),
        CELL("c");

        private final UUID uuid;

        /**
         * @param uuid Hex digit that completes the service's 128 bit UUID
         */
        BleService(String uuid) {
            // Fills the fifth hex digit of a Bluetooth base UUID, so "a" gives
            // 0000fdda-0000-1000-8000-00805f9b34fb, a characteristic under the fdd0 service in
            // BleGattManager.
            this.uuid = UUID.fromString("0000fdd" + uuid + "-0000-1000-8000-00805f9b34fb");
        }

        public UUID getUuid() {
            return uuid;
        }
    }

    /**
     * Connect device
     *
     * @param address device code of the gateway
     * @param cb      deviceStatus callback
     */
    public void pairDevice(String address, DeviceStatus cb) {
        // The full code is kept for server reports, but only its last six characters form the name
        // that is scanned for.
        deviceCode = address;
        // For example, "ABC123456789" becomes "LM-GW-456789". A code shorter than six characters
        // throws StringIndexOutOfBoundsException.
        address = address.substring(address.length() - 6);
        address = "LM-GW-" + address;
        final BleGattManager bleManager = BleGattManager.getInstance(this.context);
        bleManager.connectByAddress(address, cb);
    }

    /**
     * Disconnect device.
     *
     * @return boolean
     */
    public boolean disconnectDevice() {
        return BleGattManager.getInstance(this.context).disconnect();
    }

    /**
     * Reset battery values
     *
     * @param cb cb Write callback
     */
    public void resetBattery(WriteCHCallback cb) {
        byte[] data = new byte[]{0x00};
        // The server report runs whether or not the write succeeded. The caller sees true only
        // when both succeed.
        writeBleService(BleService.POWER, data, (state, info) -> {
            reportBatteryAdjust(cb, state, info);
        });
    }

    /**
     * Reports the battery reset to the server.
     */
    private void reportBatteryAdjust(WriteCHCallback cb, boolean state, byte[] info) {
        String requestData = "{\"device_code\":\"" + deviceCode + "\"" + ",\"ts\":\"" + System.currentTimeMillis() + "\"}";
        String resp = null;
        Map<String, String> dataMap;

        try {
            final String url = REApiModule.getBaseURL() + "/device-sdk/adjusting-battery";
            JSONObject reqObj = new JSONObject(requestData);
            // 用于存储HTTP POST请求返回的结果
            final StringBuilder result = new StringBuilder();
            // 异步处理HTTP请求
            FutureTask<String> task = new FutureTask<>(new HttpUtils.PostTask(url, reqObj, result));
            new Thread(task).start();
            try {
                // get() blocks the thread that delivered the write result until the POST finishes.
                resp = task.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataMap = resp == null ? null : ResultParser.parseJsonMap(resp);
        } catch (JSONException e) {
            e.printStackTrace();
            dataMap = null;
        }
        //根据API响应判断
        boolean response = dataMap != null && "1".equals(dataMap.get("code"));
        cb.writeCHCallBack(response && state, null);

    }

    /**
     * Reactivate the device
     *
     * @param cb A callback that was called when manipulating the device
     */
    public void reactivate(WriteCHCallback cb) {
        byte[] data = new byte[]{0x00};
        writeBleService(BleService.REACTIVATE, data, cb);
    }

    /**
     * Writes the APN to the device
     *
     * @param apn APN name
     * @param cb  cb Write callback
     */
    public void writeApn(String apn, WriteCHCallback cb) {
        byte[] data = apn.getBytes(StandardCharsets.UTF_8);
        writeBleService(BleService.APN, data, cb);
    }

    /**
     * Writes binary data to a service
     *
     * @param bleService bluetooth service
     * @param buf        data to write
     * @param cb         Write callback
     */
    public void writeBleService(BleService bleService, byte[] buf, WriteCHCallback cb) {
        BleGattManager.getInstance(this.context).writeService(bleService, buf, cb);
    }

    /**
     * Read service interface
     *
     * @param service service to read
     * @param cb      cb Reading callback
     */
    public void readBleService(BleService service, ReadCHCallback cb) {
        BleGattManager.getInstance(this.context).readService(service, cb);
    }

    /**
     * Reads several services one after another
     *
     * @param order services in reading order
     * @param cb    cb A callback was called when the read was complete
     */
    public void readBleServices(BleService[] order, final CompletionCallback cb) {
        // Reads must run one at a time, because BleGattManager holds a single current service and
        // read callback, and a second read would overwrite them.
        List<byte[]> c = new ArrayList<>();
        readServicesInOrder(order, 0, c, cb);
    }

    /**
     * Reads the services in order, starting at the given index
     *
     * @param order   services in reading order
     * @param current index of the service to read next
     * @param results Result set
     * @param cb      cb Reading callback
     */
    public void readServicesInOrder(BleService[] order, int current,
                                    final List<byte[]> results, final CompletionCallback cb) {
        // An empty order completes at once with an empty map.
        if (current >= order.length) {
            // All services are read. Return them to the callback
            HashMap<String, String> result = ResultParser.buildResultMap(order, results);
            if (cb != null) {
                cb.onCompletion(result);
            }
            return;
        }

        // The cursor pointed to
        final BleService bleService = order[current];
        readBleService(bleService, (data) -> {
            // Each read adds exactly one entry, so results.get(i) stays aligned with order[i] for
            // buildResultMap.
            results.add(data);
            // The next read starts only from inside the previous read's callback, which keeps the
            // reads sequential.
            readServicesInOrder(order, current + 1, results, cb);
        });
    }

    /**
     * Read the log interface
     *
     * @param cb         cb ReadCHCallback listener
     * @param cbProgress progress listener
     */
    public void getLogService(ReadCHCallback cb, ProgressCallback cbProgress,
                              LogProgress cbState) {
        collectLogs(cb, cbProgress, cbState);
    }

    /**
     * Read the log and upload it
     *
     * @param cb         cb Read callback interface
     * @param cbProgress progress listener
     */
    public void collectLogs(ReadCHCallback cb, ProgressCallback cbProgress, LogProgress cbState) {
        // Progress bands: the DSP read maps to 0–33, the MCU read to 33–66, and the upload adds up
        // to 34 to reach 100. The MCU log is requested only after the DSP log has been delivered.
        progress = 0;
        REBleModule.getInstance(this.context)
                .requestLog(BleService.DSPLog, (data) ->
                        REBleModule.getInstance(this.context)
                                .requestLog(BleService.MCULog, (data2) -> {
                                    try {
                                        // data and data2 hold the bytes of a saved file path from
                                        // deliverLog, not the log text, and are null when nothing
                                        // was collected.
                                        String dspLog = data == null ? "" : new String(data, StandardCharsets.UTF_8);
                                        String mcuLog = data2 == null ? "" : new String(data2, StandardCharsets.UTF_8);

                                        //仅统计状态
                                        String dspState = data == null ? "0%" : "100%";
                                        String mcuState = data2 != null ? "100%" : "0%";
                                        cbState.LogStatus(dspState, mcuState);

                                        // With neither log collected, progress jumps to 100 and
                                        // the callback gets null without any upload.
                                        if ("".equals(dspLog) && "".equals(mcuLog)) {
                                            cbProgress.onProgressUpdate(100);
                                            cb.readCHCallBack(null);
                                            return;
                                        }
                                        if (!"".equals(dspLog) && "".equals(mcuLog)) {
                                            deviceCode = this.deviceCode;
                                            mcuLog = "";
                                        } else if ("".equals(dspLog) && !"".equals(mcuLog)) {
                                            deviceCode = this.deviceCode;
                                            dspLog = "";
                                        } else deviceCode = this.deviceCode;

                                        // This runs on whichever thread delivered the MCU result.
                                        // An exception here is only printed, and cb is then not
                                        // called.
                                        zipAndUploadLogs(deviceCode, dspLog, mcuLog, cb, cbProgress);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }, (d) -> {
                                    // Once progress has reached 100, late read updates are
                                    // ignored.
                                    if (this.progress < 100) updateProgress(1, d, cbProgress);
                                }), (d) -> {
                    if (this.progress < 100) updateProgress(0, d, cbProgress);
                });
    }

    /**
     * Progress statistics
     *
     * @param step       step
     * @param value      value
     * @param cbProgress cbProgress printout
     */
    public void updateProgress(int step, int value, ProgressCallback cbProgress) {
        // Any step other than 0 or 1 maps to 0, and the max below then leaves progress unchanged.
        int finalValue = 0;
        switch (step) {
            case 0:
                // For example, a 50% DSP read gives 50 * 33 / 100 = 16, and a 50% MCU read in case
                // 1 gives 16 + 33 = 49.
                finalValue = value * 33 / 100;
                break;
            case 1:
                finalValue = value * 33 / 100 + 33;
                break;
        }

        // Reads never push progress past 66. The 66–100 range is left for the upload.
        finalValue = Math.max(0, Math.min(finalValue, 66));
        // Progress only moves forward, so a later read that reports a lower percentage cannot
        // lower it.
        this.progress = Math.max(this.progress, finalValue);
        cbProgress.onProgressUpdate(this.progress);
    }

    /**
     * Read device logs
     *
     * @param mulState   Log group type
     * @param cb         cb Read callback
     * @param cbProgress progress Update instructions
     */
    public void requestLog(BleService mulState, ReadCHCallback cb,
                           ProgressCallback cbProgress) {

        BleGattManager bleManager = BleGattManager.getInstance(this.context);
        boolean isMcuLog = mulState == BleService.MCULog;
        // The two-byte command differs only in its last byte. writeService prefixes it with the
        // "LM" header, so the device receives four bytes.
        byte[] data = isMcuLog ? new byte[]{(byte) 0xF0, (byte) 0x00} : new byte[]{(byte) 0xF0, (byte) 0x01};

        // Collects the log payload
        ByteArrayOutputStream vd = new ByteArrayOutputStream();
        // Atomics are used because these counters are updated from Bluetooth callback and executor
        // threads.
        AtomicInteger allLogSize = new AtomicInteger(0);
        // Counts consecutive short packets across reads, and two in a row end the log read.
        AtomicInteger currentLoop = new AtomicInteger(0);

        // Request the log
        bleManager.writeService(mulState, data, (state, info) -> {
            if (state) {
                ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                // The length header is read 1 ms after the request for MCU logs and 1000 ms after
                // it for DSP logs.
                executor.schedule(() ->
                        bleManager.readService(mulState, (initData) -> {
                            // A header of two bytes or fewer holds no length, so the read ends
                            // with null.
                            if (initData == null || initData.length <= 2) {
                                cbProgress.onProgressUpdate(33);
                                cb.readCHCallBack(null);
                                return;
                            }
                            // Skip the 2-byte tag, the rest is the total log length
                            byte[] result = new byte[initData.length - 2];
                            System.arraycopy(initData, 2, result, 0, initData.length - 2);
                            // BigInteger reads the bytes as a big-endian signed number, so 01 00
                            // gives 256. A first byte of 0x80 or higher gives a negative length
                            // and a single read.
                            int totalLength = new BigInteger(result).intValue();
                            int blockSize;
                            if (totalLength < 226) {
                                blockSize = 1;
                            } else {
                                // This equals totalLength / 226 + 1. For example, 500 gives 2 + 1
                                // = 3 reads, and an exact multiple such as 452 also gives 3.
                                blockSize = (totalLength - totalLength % 226) / 226 + 1;
                            }
                            AtomicInteger currentPointerLoop = new AtomicInteger(0);

                            // 開始調度
                            ScheduledExecutorService subExecutor = Executors.newSingleThreadScheduledExecutor();
                            //begin new thread
                            subExecutor.execute(new Runnable() {
                                public final void run() {
                                    // This is reached only once, before the first read. Later
                                    // blocks take the checks at the end of the read callback.
                                    if (currentPointerLoop.get() >= blockSize || currentLoop.get() >= 2) {
                                        deliverLog(REBleModule.this, mulState, vd, cb, cbProgress);
                                        subExecutor.shutdown();
                                    } else {
                                        bleManager.readService(mulState, (st) -> {
                                            // Packets of two bytes or fewer add nothing but still
                                            // use up a block and count as short.
                                            if (st != null && st.length > 2) {
                                                vd.write(st, 2, st.length - 2); // 读取到的时候跳过头两个字节
                                                allLogSize.addAndGet(st.length - 2); // 加就完事了
                                                // This is a raw percentage. From collectLogs it
                                                // passes through updateProgress, which scales it
                                                // into that log's band.
                                                cbProgress.onProgressUpdate((int) ((allLogSize.get() / (double) totalLength) * 100));
                                            }
                                            // 两个字节是标签。
                                            // A packet shorter than 228 bytes counts as a miss; two misses in a row end the read

                                            if (st == null || st.length < 228) {
                                                currentLoop.incrementAndGet();
                                            } else {
                                                currentLoop.set(0);
                                            }
                                            // 无论是否读到东西,位置指针都会+1。
                                            currentPointerLoop.incrementAndGet();
                                            // 读取下一块
                                            if (currentPointerLoop.get() < blockSize && currentLoop.get() < 2) {
                                                // Blocks are read 1 ms apart for MCU logs and 20 ms
                                                // apart for DSP logs.
                                                subExecutor.schedule(this, isMcuLog ? 1 : 20, TimeUnit.MILLISECONDS);
                                            } else {
                                                // 结束
                                                deliverLog(REBleModule.this, mulState, vd, cb, cbProgress);
                                                subExecutor.shutdown();
                                            }
                                        });
                                    }
                                }
                            });
                        }), isMcuLog ? 1 : 1000, TimeUnit.MILLISECONDS);
            } else {
                cbProgress.onProgressUpdate(33);
                cb.readCHCallBack(null);
            }
        });
    }

    /**
     * Saves the collected log to a file and passes its path to the callback.
     *
     * @param mulState   mulState Service Identity
     * @param byteOut    byteOut Memory stream set
     * @param cb         cb Read callback
     * @param cbProgress progress callback method
     */
    public static void deliverLog(REBleModule c, BleService mulState,
                                  ByteArrayOutputStream byteOut, ReadCHCallback cb,
                                  ProgressCallback cbProgress) {
        // No collected bytes means the callback gets null and no file is written.
        if (byteOut.size() > 0) {
            byte[] temp = byteOut.toByteArray();

            // The file name is the service name plus a timestamp, for example DSPLog_<millis>.txt
            // in the app's files directory.
            File fName = new File(c.context.getFilesDir(), mulState.name() + "_" + System.currentTimeMillis() + ".txt");
            String path = temp.length > 0 ? saveFile(temp, fName) : "";
            cb.readCHCallBack((path).getBytes(StandardCharsets.UTF_8));
        } else {
            cb.readCHCallBack(null);
        }
        // From collectLogs this 33 is scaled by updateProgress to 10 for DSP and 43 for MCU. A
        // higher current progress is kept.
        cbProgress.onProgressUpdate(33);
    }

    /**
     * Write to the file
     *
     * @param bytes received data
     * @param path File storage location
     * @return Obtain the actual location
     */
    private static String saveFile(byte[] bytes, File path) {
        // The path is returned whether or not the write below succeeded.
        String returnPath = path.getAbsolutePath();
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(returnPath);
            fos.write(bytes);
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return returnPath;
    }

    /**
     * Zips the log files and uploads them
     *
     * @param deviceCode deviceCode Device ID
     * @param dspLogPath dspLogPath Where the location is
     * @param mcuLogPath mcuLogPath
     * @param cb         cb Callback method
     * @param cbProgress cbProgress update listener
     */
    public void zipAndUploadLogs(String deviceCode, String dspLogPath, String mcuLogPath,
                                 ReadCHCallback cb, ProgressCallback cbProgress) {
        //设置压缩文件地址
        String zipFilePath = context.getFilesDir() + File.separator +
                "iot" + "_" + deviceCode + "_" + System.currentTimeMillis() + ".zip";
        //设置需要压缩的文件
        List<File> file2Zip = new ArrayList<>();
        // An empty path means that log was not collected and is left out of the zip.
        if (!"".equals(dspLogPath)) {
            file2Zip.add(new File(dspLogPath));
        }
        if (!"".equals(mcuLogPath)) {
            file2Zip.add(new File(mcuLogPath));
        }
        File[] files = new File[file2Zip.size()];
        for (int i = 0; i < file2Zip.size(); i++) {
            files[i] = file2Zip.get(i);
        }

        //执行压缩
        ZipUtils.zipFiles(files, zipFilePath);

        File zipFile = new File(zipFilePath);
        String result;
        if (zipFile.exists()) {
            try {
                result = HttpUtils.uploadFile(
                        new URL(REApiModule.getBaseURL() + "/device-sdk/post-log"),
                        zipFile,
                        deviceCode,
                        previousProgress -> {
                            // Upload progress adds up to 34 to the value reached after the reads,
                            // for example 66 + 100 * 34 / 100 = 100. Only reaching 100 is stored
                            // and reported.
                            int current = this.progress;
                            if (current != 100) {
                                current += (int) (previousProgress * 34.0f / 100.0f);
                                if (current > 100) current = 100;
                                else if (current < 0) current = 0;

                                if (current == 100) {
                                    this.progress = 100;
                                    cbProgress.onProgressUpdate(100);
                                }
                            }
                        });

                if (cb != null) {
                    // A null progress listener here means deliverText sets progress to 100 without
                    // another notification. 100 was already reported when the upload reached it.
                    deliverText(result, null, cb);
                }
            } catch (Exception e) {
                // The error is reported in the same {"code":...,"message":...} shape the server
                // uses, with code 0.
                result = "{\"code\":0,\"message\":" + JSONObject.quote(e.getMessage()) + "}";
                deliverText(result, cbProgress, cb);
            }
        } else {
            result = "{\"code\":0,\"message\":\"ZIP FILE NOT EXISTS\"}";
            deliverText(result, cbProgress, cb);
        }

        // The zip and the log files are removed after every attempt, whether the upload succeeded
        // or failed.
        if (zipFile.exists()) zipFile.delete();

        //删除日志文件
        for (int i = 0; i < file2Zip.size(); i++) {
            if (file2Zip.get(i).exists()) {
                file2Zip.get(i).delete();
            }
        }
    }

    /**
     * Marks the progress as complete and passes the text to the callback
     *
     * @param result     text to deliver
     * @param cbProgress progress The callback method
     * @param cb         read callback
     */
    public void deliverText(String result, ProgressCallback cbProgress, ReadCHCallback cb) {
        // Setting 100 also stops the read listeners in collectLogs, which skip updates once
        // progress is 100.
        this.progress = 100;
        if (cbProgress != null) {
            cbProgress.onProgressUpdate(100);
        }
        cb.readCHCallBack(result.getBytes(StandardCharsets.UTF_8));
    }
}
