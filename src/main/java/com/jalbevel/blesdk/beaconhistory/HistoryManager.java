/*
 * Reads history and log records from advertising BLE devices and updates their firmware, keyed
 * throughout by the device MAC string. A download call parses the advertisement into a DeviceFrame
 * and queues a task in the per-MAC DownloadTaskHolder in currentLoads. It then asks
 * needUpdateAsync whether firmware must be updated first, after which downloadData runs one
 * BeaconConnectionTask on a single-thread executor that pulls the queued tasks in order through
 * getNextTask. Firmware candidates come from a zipped list fetched through the FwManager and
 * parsed into fwList; a matching newer entry starts a FWUpdater or FWUpdaterBg tracked in
 * updaterProcess. Every user Callback is posted to the main looper, the load's own listeners
 * before the global ones, and without setFwManager every update check answers false.
 */
package com.jalbevel.blesdk.beaconhistory;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.jalbevel.blesdk.utils.BatteryFrameParser;
import com.jalbevel.blesdk.utils.BeaconFrame;
import com.jalbevel.blesdk.utils.BeaconFrameParser;
import com.jalbevel.blesdk.utils.BeaconFrameV2Parser;
import com.jalbevel.blesdk.utils.DeviceFrame;
import com.jalbevel.blesdk.utils.DongleFrame;
import com.jalbevel.blesdk.utils.DongleFrameParser;
import com.jalbevel.blesdk.utils.EncryptionManager;
import com.jalbevel.blesdk.utils.EncryptionManagerException;
import com.jalbevel.blesdk.utils.NoEncryptionManager;
import com.jalbevel.blesdk.utils.ParseException;
import com.jalbevel.blesdk.utils.ProtocolType;
import com.jalbevel.blesdk.utils.SyosDescriptor;
import com.jalbevel.blesdk.utils.Util;
import com.jalbevel.blesdk.utils.firmware.BaseFWUpdater;
import com.jalbevel.blesdk.utils.firmware.FWUpdater;
import com.jalbevel.blesdk.utils.firmware.FWUpdaterBg;
import com.jalbevel.blesdk.utils.firmware.MaintenanceFrame;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so every caller in the process shares one set of loads, updaters, listeners
 * and firmware entries.
 */
public class HistoryManager {

    //Events callback
    private static final ArrayList<Callback> callbacks = new ArrayList<>();

    /**
     * One worker thread, so connections queued by downloadData run strictly one after another; a
     * second device's connection waits until the first task returns.
     */
    private static Executor executor = Executors.newFixedThreadPool(1);
    /**
     * Bound to the main looper; every listener notification in this class is posted through it, so
     * Callback methods run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Per-MAC load state, guarded by synchronizing on the map itself. A key exists from
     * registration until completion or error removes it, which is what isLoadInProgress reports.
     */
    private static final HashMap<String, DownloadTaskHolder> currentLoads = new LinkedHashMap<String, DownloadTaskHolder>();

    /**
     * Used by the shorter download overloads and by getDeviceFrame calls that don't receive an
     * explicit manager.
     */
    private static EncryptionManager encManager = new NoEncryptionManager();

    /**
     * Connection per MAC, kept so interrupt can reach it; a later connection for the same MAC
     * replaces the entry.
     */
    private final static LinkedHashMap<String, BeaconConnectionTask> beaconConnectionTasks = new LinkedHashMap<String, BeaconConnectionTask>();
    /**
     * Presence of a MAC here marks a firmware update in progress; needUpdateAsync and
     * doUpgradeAsync both refuse to start a second one for that MAC.
     */
    private final static LinkedHashMap<String, BaseFWUpdater> updaterProcess = new LinkedHashMap<String, BaseFWUpdater>();
    /**
     * Null until setFwManager runs; checkFwManager gates all firmware work on it.
     */
    private static FwManager fwManager;
    /**
     * Context handed to updaters and used by parseFWList when the list is refreshed.
     */
    private static Context fwContext;
    /**
     * DFU service class passed to FWUpdater.
     */
    private static Class<? extends DfuBaseService> dfuService;
    /**
     * Cleared while a list fetch is pending so that lookups on an empty list don't start another
     * fetch; set back when the fetch callback finishes.
     */
    private static boolean bNeedUpdateInfo = true;
    /**
     * Parsed firmware entries; every reader and writer synchronizes on this list.
     */
    private static List<FirmwareUpdateInfo> fwList = new ArrayList<FirmwareUpdateInfo>();

    /**
     * Replaces the process-wide default; downloads already started keep the manager they were
     * given, since it is passed down as a parameter.
     */
    public static void setEncryptionManager(EncryptionManager encManager) {
        HistoryManager.encManager = encManager;
    }

    /**
     * This method intended to determine if there is new data on the beacon
     *
     * @param scanRecord - ScanRecord object
     * @param mac - mac address of device
     * @return - PacketType.newDataAvailable
     * - PacketType.noNewData
     * - PacketType.unknownBeacon
     */
    public static PacketType checkBLEPacket(ScanRecord scanRecord, String mac) {
        // A frame that parses decides by its history-read flag. Any parse or decryption failure
        // lands in the catch, where a MAC equal to some entry's dfuMac still reports
        // newDataAvailable, so a device advertising at its incremented address is offered for
        // download and downloadHistory can route it to doMaintance.
        try {
            DeviceFrame deviceFrame = getDeviceFrame(scanRecord, mac, encManager);
            return deviceFrame.isHistoryRead() ? PacketType.noNewData : PacketType.newDataAvailable;
        } catch (Exception e) {
            synchronized (fwList) {
                for (FirmwareUpdateInfo fw : fwList) {
                    if (fw.dfuMac.equals(mac)) {
                        return PacketType.newDataAvailable;
                    }
                }
            }
            return PacketType.unknownBeacon;
        }
    }

    /**
     * Takes the MAC from the scanned device.
     */
    public static PacketType checkBLEPacket(ScanResult sr) {
        return checkBLEPacket(sr.getScanRecord(), sr.getDevice().getAddress());
    }

    /**
     * This method intended to extract base info from the devices
     *
     * @param scanRecord - ScanRecord object
     * @param mac - mac address of device
     * @return - DeviceInfo class object
     */
    public static DeviceInfo getDeviceInfo(ScanRecord scanRecord, String mac) {
        // Any parse failure yields version 0 with fixed all-F namespace and instance strings
        // instead of an exception.
        DeviceInfo info = new DeviceInfo();
        try {
            DeviceFrame deviceFrame = getDeviceFrame(scanRecord, mac, encManager);
            info.version = deviceFrame.getFirmwareVersion();
            info.namespaceId = deviceFrame.getNamespaceId();
            info.instanceId = deviceFrame.getInstanceId();
        } catch (Exception e) {
            info.version = 0;
            info.namespaceId = "FFFF";
            info.instanceId = "FFFFFF";
        }
        return info;
    }

    public static DeviceInfo getDeviceInfo(ScanResult sr) {
        return getDeviceInfo(sr.getScanRecord(), sr.getDevice().getAddress());
    }

    /**
     * Resolves to the rawtime-and-callback overload with a null callback.
     */
    public static void downloadHistory(Context ctx, ScanResult scanResult, Long rawtime) {
        downloadHistory(ctx, scanResult, rawtime, null);
    }

    /**
     * Each of these overloads fills the absent count, raw time or callback with null and uses the
     * current default encManager.
     */
    public static void downloadHistory(Context ctx, ScanResult scanResult) {
        downloadHistory(ctx, scanResult, null, null, encManager, null);
    }

    public static void downloadHistory(Context ctx, ScanResult scanResult, Callback callback) {
        downloadHistory(ctx, scanResult, null, null, encManager, callback);
    }


    public static void downloadHistory(Context ctx, ScanResult scanResult, Integer num, Long rawtime) {
        downloadHistory(ctx, scanResult, num, rawtime, encManager, null);
    }

    public static void downloadHistory(Context ctx, ScanResult scanResult, Integer num) {
        downloadHistory(ctx, scanResult, num, null, encManager, null);
    }

    public static void downloadHistory(Context ctx, ScanResult scanResult, Integer num, Callback callback) {
        downloadHistory(ctx, scanResult, num, null, encManager, callback);
    }

    public static void downloadHistory(Context ctx, ScanResult scanResult, Long rawtime, Callback callback) {
        downloadHistory(ctx, scanResult, null, rawtime, encManager, callback);
    }

    /**
     * Unpacks the ScanResult; rssi is only echoed into the emitted JSON.
     */
    public static void downloadHistory(Context ctx, ScanResult scanResult, Integer num, Long rawtime, EncryptionManager encManager, Callback callback) {
        downloadHistory(ctx, scanResult.getScanRecord(), scanResult.getRssi(), scanResult.getDevice().getAddress(), num, rawtime, encManager, callback);
    }


    /**
     * Either joins an existing load for this MAC or starts a new one. Joining adds a history task,
     * if none is queued yet, plus the callback to the existing holder and returns. Starting
     * registers a fresh holder and then asks needUpdateAsync whether firmware must be updated
     * first; the connection begins only when that check answers false, which for a started update
     * happens once the updater ends.
     */
    public static void downloadHistory(Context ctx, ScanRecord scanRecord, int rssi, String mac, Integer num, Long rawtime, EncryptionManager encManager, Callback callback) {
        try {
            // Parsing first means an unparseable advertisement goes straight to the catch before
            // anything is registered.
            DeviceFrame deviceFrame = getDeviceFrame(scanRecord, mac, encManager);

            DownloadTask downloadTask = new HistoryDownloadTask(deviceFrame, num, rawtime, new HistoryDownloadTask.Callback() {
                // Set when the task reports its start and written into the emitted JSON as
                // DownloadStartTimestamp.
                long downloadStartTime;

                @Override
                public void onDownloadStarted() {
                    downloadStartTime = System.currentTimeMillis();
                }

                @Override
                public void onDownloadProgress(int downloaded, int total) {
                    // Only the reference to the holder's listener list is taken under the lock; it
                    // is iterated later on the main thread, so listeners added meanwhile are
                    // included.
                    ArrayList<Callback> cel;
                    synchronized (currentLoads) {
                        cel = currentLoads.get(mac).callbacks;
                    }

                    //Send progress to callbacks
                    mainHandler.post(() -> {
                        if (cel != null) {
                            for (Callback callback : cel) {
                                callback.onHistoryLoadProgress(mac, downloaded, total);
                            }
                        }

                        synchronized (callbacks) {
                            for (Callback callback : callbacks) {
                                callback.onHistoryLoadProgress(mac, downloaded, total);
                            }
                        }
                    });
                }

                @Override
                public void onDownloadComplete(ArrayList<HistoryItem> items, HistoryItem device) {

                    // The connection start time is copied together with the listeners; it holds 0
                    // until onConnectionStarted sets it.
                    ArrayList<Callback> cel;
                    long cte;
                    synchronized (currentLoads) {
                        cel = currentLoads.get(mac).callbacks;
                        cte = currentLoads.get(mac).connectionStartTime;
                    }

                    // Built on the worker thread as an anonymous JSONObject subclass whose
                    // initializer fills it; a JSONException stops filling at that point and the
                    // partly filled object is still emitted.
                    JSONObject emitData = new JSONObject() {{
                        try {
                            // InsCoolerInfo
                            put("InsCoolerInfo", new JSONObject() {{
                                put("CoolerId", deviceFrame.getInstanceId());
                                put("Address", mac);
                                put("Rssi", rssi);
                                // Multiplying by 1000L makes the product a long, e.g. a raw value
                                // of 5 becomes 5000.
                                put("LastCoolerEventRawTimestamp", device.getRawTimestamp() * 1000L);
                                put("ConnectionStartTimestamp", cte);
                                put("DownloadStartTimestamp", downloadStartTime);
                                // Both revision fields carry the same firmware version value.
                                put("OtaCodeRevision", deviceFrame.getFirmwareVersion());
                                put("ProtocolVersion", deviceFrame.getFirmwareVersion());
                                // Lets the concrete frame type add its own fields to the inner
                                // object.
                                deviceFrame.putInsCoolerInfo(this);
                            }});
                            put("LastEventsAndStatsTimestamp", device.getTimestamp().getTime());

                            //Array of downloaded data
                            JSONArray data = new JSONArray();
                            for (HistoryItem item : items) {
                                data.put(item.toJson());
                            }
                            // Items keep the order in which the task delivered them.
                            put("SCSCoolerEvent", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }};


                    //Send result to callbacks
                    mainHandler.post(() -> {
                        // Serialized once on the main thread and the same string handed to every
                        // listener.
                        String json = emitData.toString();
                        if (cel != null) {
                            for (Callback callback : cel) {
                                callback.onHistoryLoadComplete(mac, items, json);
                            }
                        }

                        synchronized (callbacks) {
                            for (Callback callback : callbacks) {
                                callback.onHistoryLoadComplete(mac, items, json);
                            }
                        }
                    });

                }

                @Override
                public void onLogMessage(String message) {
                    ArrayList<Callback> cel;
                    synchronized (currentLoads) {
                        cel = currentLoads.get(mac).callbacks;
                    }
                    //Send message to callbacks
                    mainHandler.post(() -> {

                        if (cel != null) {
                            for (Callback callback : cel) {
                                callback.onLogEvent(mac, message);
                            }
                        }

                        synchronized (callbacks) {
                            for (Callback callback : callbacks) {
                                callback.onLogEvent(mac, message);
                            }
                        }
                    });


                }
            });


            // The join-or-create decision is made under one lock so two concurrent calls for a MAC
            // can't both create a holder.
            synchronized (currentLoads) {
                if (currentLoads.containsKey(mac)) {

                    DownloadTaskHolder th = currentLoads.get(mac);
                    // A missing holder, or one already flagged complete, is reported through the
                    // catch like any other failure.
                    if (th == null || th.isLoadComplete) {
                        throw new Exception("Download error");
                    }
                    try {
                        // Keyed by class name, so a holder has at most one history task; a
                        // repeated request during a load only adds its callback, and the first
                        // request's num and rawtime stay in effect.
                        if (!th.tasks.containsKey(HistoryDownloadTask.class.getName())) {
                            th.tasks.put(HistoryDownloadTask.class.getName(), downloadTask);
                        }
                    } catch (Exception e) {
                        // A failure while adding the task abandons the request without notifying
                        // anyone.
                        return;
                    }

                    if (callback != null) {
                        ArrayList<Callback> cel = currentLoads.get(mac).callbacks;
                        if (cel != null) {
                            cel.add(callback);
                        }
                    }
                    // No second update check or connection is started; the task waits in the
                    // holder for the connection this MAC's first request starts.
                    return;

                } else {

                    ArrayList<Callback> cel = new ArrayList<>();
                    if (callback != null) {
                        cel.add(callback);
                    }

                    currentLoads.put(mac, new DownloadTaskHolder() {{
                        callbacks = cel;
                        tasks = new LinkedHashMap<String, DownloadTask>();
                        tasks.put(HistoryDownloadTask.class.getName(), downloadTask);
                        // Index into tasks consumed by getNextTask.
                        currentTask = 0;
                    }});
                }
            }

            //Check firmware update
            needUpdateAsync(scanRecord, mac, false, new FwUpdaterCallback() {
                @Override
                public void onComplete(boolean need) {
                    if (!need) {
                        downloadData(ctx, scanRecord, mac, encManager, callback);
                    }
                }
            });


        } catch (Exception e) {
            // A frame that doesn't parse but whose MAC is some entry's dfuMac is treated as a
            // device waiting for firmware, and maintenance starts instead of an error.
            if (getUpdateInfo(mac) != null) {
                doMaintance(ctx, scanRecord, mac, callback);
            } else {
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onLoadError(mac, e);
                    }
                    synchronized (callbacks) {
                        for (Callback c : callbacks) {
                            c.onLoadError(mac, e);
                        }
                    }
                });
            }
        }
    }

    public static void downloadLogs(Context ctx, ScanResult scanResult, Long rawtime) {
        downloadLogs(ctx, scanResult, rawtime, null);
    }

    public static void downloadLogs(Context ctx, ScanResult scanResult) {
        downloadLogs(ctx, scanResult, null, null, encManager, null);
    }

    public static void downloadLogs(Context ctx, ScanResult scanResult, Callback callback) {
        downloadLogs(ctx, scanResult, null, null, encManager, callback);
    }


    public static void downloadLogs(Context ctx, ScanResult scanResult, Integer num, Long rawtime) {
        downloadLogs(ctx, scanResult, num, rawtime, encManager, null);
    }

    public static void downloadLogs(Context ctx, ScanResult scanResult, Integer num) {
        downloadLogs(ctx, scanResult, num, null, encManager, null);
    }

    public static void downloadLogs(Context ctx, ScanResult scanResult, Integer num, Callback callback) {
        downloadLogs(ctx, scanResult, num, null, encManager, callback);
    }

    public static void downloadLogs(Context ctx, ScanResult scanResult, Long rawtime, Callback callback) {
        downloadLogs(ctx, scanResult, null, rawtime, encManager, callback);
    }

    public static void downloadLogs(Context ctx, ScanResult scanResult, Integer num, Long rawtime, EncryptionManager encManager, Callback callback) {
        downloadLogs(ctx, scanResult.getScanRecord(), scanResult.getRssi(), scanResult.getDevice().getAddress(), num, rawtime, encManager, callback);
    }


    /**
     * Mirrors the history variant with a LogDownloadTask, so a history and a log request for the
     * same MAC share one holder and run in insertion order. Its failure path differs: when the MAC
     * matches a dfuMac entry nothing is reported and no maintenance is started.
     */
    public static void downloadLogs(Context ctx, ScanRecord scanRecord, int rssi, String mac, Integer num, Long rawtime, EncryptionManager encManager, Callback callback) {
        try {

            DeviceFrame deviceFrame = getDeviceFrame(scanRecord, mac, encManager);

            // The log task isn't given the device frame; the frame only feeds the JSON envelope.
            DownloadTask downloadTask = new LogDownloadTask(num, rawtime, new LogDownloadTask.Callback() {

                long downloadStartTime;

                @Override
                public void onDownloadStarted() {
                    downloadStartTime = System.currentTimeMillis();
                }

                @Override
                public void onDownloadProgress(int downloaded, int total) {
                    ArrayList<Callback> cel;
                    synchronized (currentLoads) {
                        cel = currentLoads.get(mac).callbacks;
                    }

                    //Send progress to callbacks
                    mainHandler.post(() -> {
                        if (cel != null) {
                            for (Callback callback : cel) {
                                callback.onLogLoadProgress(mac, downloaded, total);
                            }
                        }

                        synchronized (callbacks) {
                            for (Callback callback : callbacks) {
                                callback.onLogLoadProgress(mac, downloaded, total);
                            }
                        }
                    });
                }

                @Override
                public void onDownloadComplete(ArrayList<LogItem> items, LogItem device) {

                    ArrayList<Callback> cel;
                    long cte;
                    synchronized (currentLoads) {
                        cel = currentLoads.get(mac).callbacks;
                        cte = currentLoads.get(mac).connectionStartTime;
                    }

                    // Same envelope as the history result but without putInsCoolerInfo, and the
                    // records go under SyosCoolerEvent.
                    JSONObject emitData = new JSONObject() {{
                        try {
                            // InsCoolerInfo
                            put("InsCoolerInfo", new JSONObject(){{
                                put("CoolerId", deviceFrame.getInstanceId());
                                put("Address", mac);
                                put("Rssi", rssi);
                                put("LastCoolerEventRawTimestamp", device.getRawTimestamp() * 1000L);
                                put("ConnectionStartTimestamp", cte);
                                put("DownloadStartTimestamp", downloadStartTime);
                                put("OtaCodeRevision", deviceFrame.getFirmwareVersion());
                                put("ProtocolVersion", deviceFrame.getFirmwareVersion());
                            }});

                            //Array of downloaded data
                            JSONArray data = new JSONArray();
                            for (LogItem item : items) {
                                data.put(item.toJson());
                            }
                            put("SyosCoolerEvent", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }};


                    //Send result to callbacks
                    mainHandler.post(() -> {
                        String json = emitData.toString();
                        if (cel != null) {
                            for (Callback callback : cel) {
                                callback.onLogLoadComplete(mac, items, json);
                            }
                        }

                        synchronized (callbacks) {
                            for (Callback callback : callbacks) {
                                callback.onLogLoadComplete(mac, items, json);
                            }
                        }
                    });

                }

                @Override
                public void onLogMessage(String message) {
                    ArrayList<Callback> cel;
                    synchronized (currentLoads) {
                        cel = currentLoads.get(mac).callbacks;
                    }
                    //Send message to callbacks
                    mainHandler.post(() -> {

                        if (cel != null) {
                            for (Callback callback : cel) {
                                callback.onLogEvent(mac, message);
                            }
                        }

                        synchronized (callbacks) {
                            for (Callback callback : callbacks) {
                                callback.onLogEvent(mac, message);
                            }
                        }
                    });


                }
            });


            synchronized (currentLoads) {
                if (currentLoads.containsKey(mac)) {

                    DownloadTaskHolder th = currentLoads.get(mac);
                    if (th == null || th.isLoadComplete) {
                        throw new Exception("Download error");
                    }

                    // Here the listener is added before the task check; a duplicate log request
                    // likewise keeps the first task's parameters.
                    if (callback != null) {
                        ArrayList<Callback> cel = currentLoads.get(mac).callbacks;
                        if (cel != null) {
                            cel.add(callback);
                        }
                    }

                    if (!th.tasks.containsKey(LogDownloadTask.class.getName())) {
                        th.tasks.put(LogDownloadTask.class.getName(), downloadTask);
                    }
                    return;

                } else {

                    ArrayList<Callback> cel = new ArrayList<>();
                    if (callback != null) {
                        cel.add(callback);
                    }

                    currentLoads.put(mac, new DownloadTaskHolder() {{
                        callbacks = cel;
                        tasks = new LinkedHashMap<String, DownloadTask>();
                        tasks.put(LogDownloadTask.class.getName(), downloadTask);
                        currentTask = 0;
                    }});
                }
            }
            //Searching firmware info
            needUpdateAsync(scanRecord, mac, false, new FwUpdaterCallback() {
                @Override
                public void onComplete(boolean need) {
                    if (!need) {
                        downloadData(ctx, scanRecord, mac, encManager, callback);
                    }
                }
            });

        } catch (Exception e) {
            if (getUpdateInfo(mac) == null) {
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onLoadError(mac, e);
                    }
                    synchronized (callbacks) {
                        for (Callback c : callbacks) {
                            c.onLoadError(mac, e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Starts a firmware restore for a device found by its DFU address, running the check against
     * the entry's normal mac in maintenance mode so any newer listed version qualifies, not only
     * forced ones. A holder without tasks is registered under that mac only when an update
     * actually starts, so updater events reach this callback; events raised before that reach only
     * global listeners.
     */
    public static void doMaintance(Context ctx, ScanRecord scanRecord, String mac, Callback callback) {
        FirmwareUpdateInfo fwInfo = getUpdateInfo(mac);
        if (fwInfo == null)
            return;
        // Serializes maintenance starts made with the same Context object.
        synchronized (ctx) {
            if (needUpdateAsync(scanRecord, fwInfo.mac, true, new FwUpdaterCallback() {
                @Override
                public void onComplete(boolean status) {
                    if (!status) {
                        synchronized (currentLoads) {
                            // False arrives both when no update starts and when a started one
                            // ends, so the holder is removed in either case.
                            currentLoads.remove(fwInfo.mac);
                        }
                    }
                }
            })) {

                synchronized (currentLoads) {
                    if (!currentLoads.containsKey(fwInfo.mac)) {
                        ArrayList<Callback> cel = new ArrayList<>();
                        if (callback != null) {
                            cel.add(callback);
                        }

                        currentLoads.put(fwInfo.mac, new DownloadTaskHolder() {{
                            callbacks = cel;
                        }});
                    }
                }
            }
        }
    }

    /**
     * Swallows every failure and returns null, using the default encManager.
     */
    public static DeviceFrame getDeviceFrame(ScanResult scanResult) {
        try {
            return getDeviceFrame(scanResult.getScanRecord(), scanResult.getDevice().getAddress(), encManager);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Reads the manufacturer data stored under id 89 and lets ProtocolType choose the parser; each
     * parser receives the given manager and the MAC. Any type the switch doesn't list ends in
     * ParseException.
     */
    private static DeviceFrame getDeviceFrame(ScanRecord scanRecord, String mac, EncryptionManager encManager) throws ParseException, EncryptionManagerException {
        byte[] scanData = scanRecord.getManufacturerSpecificData(89);
        ProtocolType pt = ProtocolType.valueOf(scanData);
        switch (pt) {
            case SYOS_BEACON:
                return new BeaconFrameParser(encManager).parse(scanData, mac);
            case SYOS_BEACON_V2:
                return new BeaconFrameV2Parser(encManager).parse(scanData, mac);
            case SYOS_DONGLE:
                return new DongleFrameParser(encManager).parse(scanData, mac);
            case SYOS_BATTERY:
                return new BatteryFrameParser(encManager).parse(scanData, mac);
            default:
                throw new ParseException("Bad frame marker");
        }
    }


    static Context lastCtx;

    /**
     * Opens one connection for the MAC and lets it drain the holder's tasks. The frame is parsed
     * again from the same record to obtain the descriptor the connection needs. The connection is
     * recorded before it is queued, so interrupt can reach it even while it waits for the single
     * worker.
     */
    private static void downloadData(Context ctx, ScanRecord scanRecord, String mac, EncryptionManager encManager, Callback callback) {
        try {
            lastCtx = ctx;
            DeviceFrame deviceFrame = getDeviceFrame(scanRecord, mac, encManager);
            SyosDescriptor sd = deviceFrame.getDescriptor();

            BeaconConnectionTask.Callback beaconConnectionCallback = new BeaconConnectionTask.Callback() {
                @Override
                public void onConnectionStarted() {
                    synchronized (currentLoads) {
                        // Recorded in the holder for the ConnectionStartTimestamp of later
                        // results.
                        currentLoads.get(mac).connectionStartTime = System.currentTimeMillis();
                    }
                }

                @Override
                public void onDownloadError(final Exception e) {

                    // After a failed download the update check runs in maintenance mode, so any
                    // newer listed firmware is installed; the error is reported only once that
                    // check answers, which after a started update means after it ends.
                    needUpdateAsync(scanRecord, mac, true, new FwUpdaterCallback() {
                        @Override
                        public void onComplete(boolean status) {
                            ArrayList<Callback> cel;
                            synchronized (currentLoads) {
                                cel = currentLoads.get(mac).callbacks;
                                // Removing the holder ends the load, so the next download call for
                                // this MAC starts fresh.
                                currentLoads.remove(mac);
                            }
                            mainHandler.post(() -> {
                                if (cel != null) {
                                    for (Callback callback : cel) {
                                        callback.onLoadError(mac, e);
                                    }
                                }

                                synchronized (callbacks) {
                                    for (Callback callback : callbacks) {
                                        callback.onLoadError(mac, e);
                                    }
                                }
                            });
                        }
                    });
                }

                @Override
                public void onLogMessage(String message) {
                    ArrayList<Callback> cel;
                    synchronized (currentLoads) {
                        cel = currentLoads.get(mac).callbacks;
                    }
                    //Send message to callbacks
                    mainHandler.post(() -> {

                        if (cel != null) {
                            for (Callback callback : cel) {
                                callback.onLogEvent(mac, message);
                            }
                        }

                        synchronized (callbacks) {
                            for (Callback callback : callbacks) {
                                callback.onLogEvent(mac, message);
                            }
                        }
                    });
                }

                @Override
                public DownloadTask getNextTask() {
                    synchronized (currentLoads) {
                        DownloadTaskHolder th = currentLoads.get(mac);
                        if (th.currentTask < th.tasks.size()) {
                            // Keys are copied to an array on each call because LinkedHashMap has
                            // no positional access.
                            DownloadTask task = th.tasks.get(th.tasks.keySet().toArray(new String[0])[th.currentTask]);
                            th.currentTask++;
                            return task;
                        }
                    }
                    return null;
                }

                @Override
                public void onDownloadComplete() {

                    // Same maintenance-mode check as on error; the load is flagged, removed and
                    // onLoadComplete posted only once it answers, so a started update keeps the
                    // holder alive and its listeners informed until the update ends.
                    needUpdateAsync(scanRecord, mac, true, new FwUpdaterCallback() {
                        @Override
                        public void onComplete(boolean status) {
                            ArrayList<Callback> cel;
                            synchronized (currentLoads) {
                                currentLoads.get(mac).isLoadComplete = true;
                                cel = currentLoads.get(mac).callbacks;
                                currentLoads.remove(mac);
                            }
                            mainHandler.post(() -> {
                                if (cel != null) {
                                    for (Callback callback : cel) {
                                        callback.onLoadComplete(mac);
                                    }
                                }

                                synchronized (callbacks) {
                                    for (Callback callback : callbacks) {
                                        callback.onLoadComplete(mac);
                                    }
                                }
                            });
                        }
                    });
                }
            };

            BeaconConnectionTask connection = new BeaconConnectionTask(sd, encManager, ctx, mac, beaconConnectionCallback);

            synchronized (beaconConnectionTasks) {
                beaconConnectionTasks.put(mac, connection);
            }
            // Queued behind any connection already running on the single worker.
            executor.execute(connection);
        } catch (Exception e) {
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onLoadError(mac, e);
                }
                synchronized (callbacks) {
                    for (Callback c : callbacks) {
                        c.onLoadError(mac, e);
                    }
                }
            });
        }
    }

    /**
     * Global listeners receive events for every MAC, after each load's own listeners.
     */
    public static void addCallback(Callback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    /**
     * Takes effect for posts that run after it, since the list is read on the main thread when
     * each post runs.
     */
    public static void removeCallback(Callback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /**
     * True from registration until completion or error removes the holder, including while an
     * update started at the end of a load is still running.
     */
    public static boolean isLoadInProgress(String mac) {
        synchronized (currentLoads) {
            return currentLoads.containsKey(mac);
        }
    }

    /**
     * Interrupts the connection and forgets the updater entry; removing the entry lets
     * needUpdateAsync start another update for the MAC.
     */
    public static void interrupt(String mac) {
        synchronized (beaconConnectionTasks) {
            if (beaconConnectionTasks.containsKey(mac)) {
                beaconConnectionTasks.remove(mac).interrupt();
            }
        }
        synchronized (updaterProcess) {
            if (updaterProcess.containsKey(mac)) {
                updaterProcess.remove(mac);
            }
        }
    }

    /**
     * Installs the firmware source and immediately fetches and parses the list; the result arrives
     * asynchronously, so checks before its callback see whatever fwList held.
     */
    public static void setFwManager(FwManager fwManager, Context context, Class<? extends DfuBaseService> service) {
        synchronized (fwManager) {
            HistoryManager.fwManager = fwManager;
            HistoryManager.fwContext = context;
            dfuService = service;
        }
        fwManager.getFWList(new FwManagerCallback() {
            @Override
            public void onComplete(Uri uri) {
                parseFWList(context, uri);
            }
        });
    }

    protected static boolean checkFwManager() {
        return fwManager != null;
    }

    /**
     * Decides whether to update the MAC's firmware and starts the update when it should. The
     * callback, sometimes invoked synchronously on this thread, gets true only when an update for
     * the MAC is already running and false otherwise; for a started update that false comes later
     * from doUpgradeAsync. The return value is true only when doUpgradeAsync was called. Outside
     * maintenance mode only entries flagged force lead to an update.
     */
    private static boolean needUpdateAsync(ScanRecord scanRecord, String mac, boolean isMaintance, FwUpdaterCallback callback) {

        if (!checkFwManager()) {
            callback.onComplete(false);
            return false;
        }

        boolean inProgress;
        synchronized (updaterProcess) {
            inProgress = updaterProcess.containsKey(mac);
        }
        if (inProgress) {
            callback.onComplete(true);
            return false;
        }

        boolean bMaintanceMode = false;
        DeviceFrame deviceFrame;
        //Check if it maintance mode
        try {
            // A record that doesn't parse is taken to be a device in maintenance mode and
            // represented by a MaintenanceFrame.
            deviceFrame = getDeviceFrame(scanRecord, mac, encManager);
        } catch (Exception e) {
            bMaintanceMode = true;
            deviceFrame = new MaintenanceFrame();
        }

        // Frames of any other class get no update.
        if (!BeaconFrame.class.isInstance(deviceFrame) && !DongleFrame.class.isInstance(deviceFrame) && !MaintenanceFrame.class.isInstance(deviceFrame)) {
            callback.onComplete(false);
            return false;
        }


        // The lookup also starts a list refresh when the list is empty and no fetch is pending.
        FirmwareUpdateInfo info = getUpdateInfo(deviceFrame, mac);

        if (info == null) {
            callback.onComplete(false);
            return false;
        }

        CountDownLatch cdl = new CountDownLatch(1);
        List<Uri> uris = new ArrayList<Uri>();
        // Needs a strictly higher version: listed 12 against device 12 gives no update, 13 does.
        if (info.version > deviceFrame.getFirmwareVersion()) {

            if (!isMaintance && !info.force) {
                callback.onComplete(false);
                return false;
            }

            // The manager may answer on another thread; the latch lets this call wait for the Uri.
            fwManager.getFW(info.version, info.fwId, uri -> {
                try {
                    uris.add(uri);
                } catch (Exception e1) {
                } finally {
                    cdl.countDown();
                }
            });

            try {
                // Blocks the calling thread at most five seconds. If no Uri arrived by then the
                // check falls through and answers false; a Uri delivered later is ignored.
                cdl.await(5, TimeUnit.SECONDS);
                if (!uris.isEmpty()) {
                    // Only the first Uri is used.
                    doUpgradeAsync(fwContext, scanRecord, mac, info.version, info.type, uris.get(0), bMaintanceMode, callback);
                    return true;
                }
            } catch (Exception e) {
                callback.onComplete(false);
                return false;
            }
        }
        callback.onComplete(false);
        return false;
    }

    /**
     * Creates, registers and starts an updater for the MAC. Type 1 entries and maintenance mode
     * use FWUpdater with the DFU service; other types use FWUpdaterBg. Status and progress go to
     * the MAC's holder listeners if a holder exists, and always to global listeners.
     */
    private static void doUpgradeAsync(Context context, ScanRecord scanRecord, String mac, int currentVariant, int type, Uri uri, boolean maintanceMode, FwUpdaterCallback callback) {
        BaseFWUpdater newUpdateProcess;

        if (type == 1 || maintanceMode) {
            newUpdateProcess = new FWUpdater(scanRecord, mac, mac, uri, null, null, context, dfuService);
        } else {
            newUpdateProcess = new FWUpdaterBg(scanRecord, mac, uri, null, context);
        }
        // Check and insert form one step under the lock; if another updater is already registered,
        // the one just built is never started.
        synchronized (updaterProcess) {
            if (updaterProcess.containsKey(mac)) {
                return;
            }
            updaterProcess.put(mac, newUpdateProcess);
        }

        newUpdateProcess.setListener(new BaseFWUpdater.UpdateListener() {
            @Override
            public void onStatusChanged(final BaseFWUpdater.DFUState state, final String message) {
                ArrayList<Callback> cel;

                synchronized (currentLoads) {
                    // Events arriving while no holder exists for the MAC go only to global
                    // listeners.
                    cel = currentLoads.containsKey(mac) ? currentLoads.get(mac).callbacks : new ArrayList<Callback>();
                }

                //Send status to callbacks
                mainHandler.post(() -> {
                    if (cel != null) {
                        for (Callback c : cel) {
                            c.onFwUpdateEvent(mac, state.toString(), message);
                            if (state == BaseFWUpdater.DFUState.completed) {
                                // Load listeners receive info parsed from the scan record captured
                                // before the update, while global listeners below get the same
                                // info with version replaced by the listed version that was
                                // installed.
                                c.onFwUpdateComplete(mac, getDeviceInfo(scanRecord, mac));
                            }
                        }
                    }

                    synchronized (callbacks) {
                        for (Callback c : callbacks) {
                            c.onFwUpdateEvent(mac, state.toString(), message);
                            if (state == BaseFWUpdater.DFUState.completed) {
                                DeviceInfo dinfo = getDeviceInfo(scanRecord, mac);
                                dinfo.version = currentVariant;
                                c.onFwUpdateComplete(mac, dinfo);
                            }
                        }
                    }

                    // Completed and error both end the update: the entry is removed first so a new
                    // check isn't blocked, then false resumes whatever waited on the update, such
                    // as a pending download.
                    if (state == BaseFWUpdater.DFUState.completed || state == BaseFWUpdater.DFUState.error) {
                        synchronized (updaterProcess) {
                            updaterProcess.remove(mac);
                        }
                        callback.onComplete(false);
                    }
                });

                if (state == BaseFWUpdater.DFUState.completed) {
                    // Refreshes the firmware list after a successful install; this runs on the
                    // listener's thread, not through mainHandler.
                    updateFwListFile(true);
                }
            }

            @Override
            public void onProgressChanged(final int status, float bytesPerSecond, float avgBytesPerSecond) {

                ArrayList<Callback> cel;

                synchronized (currentLoads) {
                    cel = currentLoads.containsKey(mac) ? currentLoads.get(mac).callbacks : new ArrayList<Callback>();
                }

                //Send progress to callbacks
                mainHandler.post(() -> {
                    if (cel != null) {
                        for (Callback callback : cel) {
                            callback.onFwUpdateProgress(mac, status);
                        }
                    }

                    synchronized (callbacks) {
                        for (Callback callback : callbacks) {
                            callback.onFwUpdateProgress(mac, status);
                        }
                    }
                });
            }
        });
        // By the branch above a maintenance-mode updater is always a FWUpdater, so the cast holds;
        // it resumes through restoreUpdate.
        if (maintanceMode) {
            ((FWUpdater) newUpdateProcess).restoreUpdate();
        } else {
            newUpdateProcess.startUpdate();
        }
    }

    /**
     * Reads a zip from the content Uri and uses the first entry whose name starts with
     * beacon_fw_list. The list is cleared only when such an entry exists, so a zip without it
     * leaves the previous list in place, and an IOException partway leaves the records read so
     * far. Only IOException is caught here.
     */
    public static void parseFWList(Context context, Uri fwFileUri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(fwFileUri);

            ZipInputStream zipInputStream = new ZipInputStream(in);
            ZipEntry zipEntry;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.getName().startsWith("beacon_fw_list")) {

                    // Each record is 17 bytes long
                    byte[] buff = new byte[17];
                    synchronized (fwList) {
                        fwList.clear();
                        // Records are read back to back. Reading stops when fewer than 17 bytes
                        // remain in the entry, so a trailing partial record is dropped.
                        while (readRecord(zipInputStream, buff) == 17) {
                            fwList.add(new FirmwareUpdateInfo(buff));
                        }
                    }
                    zipInputStream.closeEntry();
                    // Later entries aren't read.
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills buff completely unless the stream ends, looping because a single read may return fewer
     * bytes than asked. Returns the count actually read, e.g. 6 once two 17-byte records have been
     * taken from a 40-byte entry.
     */
    private static int readRecord(InputStream in, byte[] buff) throws IOException {
        int n = 0;
        while (n < buff.length) {
            int r = in.read(buff, n, buff.length - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        return n;
    }

    /**
     * True only when the list is empty and no fetch is pending.
     */
    protected static boolean needUpdateInfo() {
        return fwList.isEmpty() && bNeedUpdateInfo;
    }

    protected static void updateFwListFile(boolean force) {
        if (!checkFwManager()) {
            return;
        }
        // The condition is force or needUpdateInfo(): a forced call always fetches, otherwise only
        // an empty list with no pending fetch does.
        if (!(!force && !needUpdateInfo())) {
            // Cleared before the fetch so lookups made meanwhile don't start another.
            bNeedUpdateInfo = false;
            fwManager.getFWList(new FwManagerCallback() {
                @Override
                public void onComplete(Uri uri) {
                    try {
                        parseFWList(fwContext, uri);
                    } catch (Exception e1) {
                    }
                    // Reset even when parsing failed, so a still-empty list triggers another fetch
                    // on the next lookup.
                    bNeedUpdateInfo = true;
                }
            });
        }
    }

    /**
     * Returns the first entry, in list order, that matches either by namespace and instance ids or
     * by normal mac; starts a refresh first when the list is empty.
     */
    protected static FirmwareUpdateInfo getUpdateInfo(DeviceFrame deviceFrame, String mac) {
        updateFwListFile(false);
        synchronized (fwList) {
            for (FirmwareUpdateInfo info : fwList) {
                if (info.namespaceId.equals(deviceFrame.getNamespaceId()) && info.instanceId.equals(deviceFrame.getInstanceId())) {
                    return info;
                } else if (info.mac.equals(mac)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Matches only on dfuMac, so it finds the entry whose mac plus one equals the given MAC.
     */
    protected static FirmwareUpdateInfo getUpdateInfo(String mac) {
        updateFwListFile(false);
        synchronized (fwList) {
            for (FirmwareUpdateInfo info : fwList) {
                if (info.dfuMac.equals(mac)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Continuation for update checks; true only means an update for the MAC is already running.
     */
    private interface FwUpdaterCallback {
        public void onComplete(boolean status);
    }

    /**
     * Delivers the Uri of a fetched file: the zipped list for getFWList, the file handed to the
     * updater for getFW.
     */
    public static interface FwManagerCallback {
        public void onComplete(Uri fileUri);
    }

    /**
     * Firmware source supplied by the app through setFwManager.
     */
    public static interface FwManager {
        public void getFW(int version, int fwId, FwManagerCallback callback);

        public void getFWList(FwManagerCallback callback);
    }

    /**
     * One firmware list entry; entries built from list records also carry mac and dfuMac, while
     * the field constructor leaves both null.
     */
    public static class FirmwareUpdateInfo {
        public String namespaceId;
        public String instanceId;
        public int version;
        public int fwId;
        public int type;
        public boolean force;
        public String mac;
        public String dfuMac;

        public FirmwareUpdateInfo(String namespaceId, String instanceId, int version, int fwId, int type, boolean force) {
            this.namespaceId = namespaceId;
            this.instanceId = instanceId;
            this.version = version;
            this.fwId = fwId;
            this.type = type;
            this.force = force;
        }

        /**
         * Decodes one 17-byte record: bytes 0-5 mac, 6-7 namespace, 8-10 instance, 11-12 version,
         * 13-14 firmware id, 15 type, 16 force flag. The two-byte numbers are big-endian signed
         * shorts, so 0x8000 reads as -32768.
         */
        public FirmwareUpdateInfo(byte[] bytes) {
            // Uppercase hex with colons; %02X prints a byte such as -1 as FF.
            this.mac = String.format("%02X:%02X:%02X:%02X:%02X:%02X",
                    bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5]);

            // DFU mac is the device mac incremented by one
            byte[] mac = new byte[8];
            // The six mac bytes go to positions 2-7 of an 8-byte buffer, so the two leading zero
            // bytes make the long read below equal the 48-bit address.
            int i = 2;
            for (String byteStr : this.mac.split(":"))
                mac[i++] = Integer.decode("0x" + byteStr).byteValue();

            // Adding 1 carries across bytes: AA:BB:CC:DD:EE:FF becomes AA:BB:CC:DD:EF:00.
            long macLong = ByteBuffer.wrap(mac).getLong() + 1L;
            byte[] tmp = ByteBuffer.allocate(8).putLong(macLong).array();
            // A colon is inserted after every two hex characters and substring(0, 17) drops the
            // trailing one, e.g. AABBCCDDEF00 becomes AA:BB:CC:DD:EF:00.
            this.dfuMac = Util.arrayToHexString(Util.toUnsignedIntArray(tmp), 2, 6)
                    .replaceAll("(.{2})", "$1:")
                    .substring(0, 17);


            this.namespaceId = String.format("%02X%02X", bytes[6], bytes[7]);
            this.instanceId = String.format("%02X%02X%02X", bytes[8], bytes[9], bytes[10]);

            byte[] version = new byte[]{bytes[11], bytes[12]};
            this.version = ByteBuffer.wrap(version).getShort();

            byte[] fw = new byte[]{bytes[13], bytes[14]};
            this.fwId = ByteBuffer.wrap(fw).getShort();
            this.type = bytes[15];
            // Only the value 1 means forced; any other byte, including 2, means not forced.
            this.force = bytes[16] == 1;
        }
    }

    /**
     * Every method is invoked on the main thread through mainHandler.
     */
    public static interface Callback {

        public void onLoadError(String mac, Exception e);

        public void onLoadComplete(String mac);

        public void onFwUpdateEvent(String mac, String status, String message);

        public void onFwUpdateProgress(String mac, int progress);

        public void onFwUpdateComplete(String mac, DeviceInfo deviceInfo);

        public void onHistoryLoadProgress(String mac, int downloaded, int total);

        public void onHistoryLoadComplete(String mac, ArrayList<HistoryItem> items, String emitData);

        public void onLogLoadProgress(String mac, int downloaded, int total);

        public void onLogLoadComplete(String mac, ArrayList<LogItem> items, String emitData);

        public void onLogEvent(String mac, String message);
    }


    /**
     * Result of getDeviceInfo and payload of onFwUpdateComplete.
     */
    public static class DeviceInfo {
        public String namespaceId;
        public String instanceId;
        public int version;
    }

    /**
     * One in-flight load per MAC. tasks is keyed by task class name, so it holds at most one of
     * each kind, and is walked in insertion order through currentTask; holders created by
     * doMaintance have no tasks map.
     */
    private static class DownloadTaskHolder {
        boolean isLoadComplete;
        /**
         * Listeners of this load only, notified before the global ones.
         */
        ArrayList<Callback> callbacks;
        LinkedHashMap<String, DownloadTask> tasks;
        long connectionStartTime;
        int currentTask;
    }
}
