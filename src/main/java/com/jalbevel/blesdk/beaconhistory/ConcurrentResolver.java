/*
 * Blocks a download when another installed app from a fixed list reports that it is already
 * downloading history from the same beacon. For each listed package other than the caller's own,
 * checkDownloadPossible skips it if it is not installed, and rejects or skips it if its version
 * code is below the minimum. Otherwise it binds to a service in that package, sends the MAC and a
 * beacon ID, and waits on a shared lock. The reply handler, the send-failure path and a 5000 ms
 * timeout each record a result and notify the lock, and a recorded exception is then thrown to the
 * caller.
 */
package com.jalbevel.blesdk.beaconhistory;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.jalbevel.blesdk.utils.SyosDescriptor;

import java.util.HashMap;
import java.util.Map;

public class ConcurrentResolver {
    /**
     * Maps package name to its minimum version code and to whether an older version is skipped
     * rather than reported; two entries throw when too old, one is skipped.
     */
    private static HashMap<String, Holder> appsToCheck = new HashMap<String, Holder>(){{
        put("com.pushok.besashi", new Holder(60, false));
        put("com.syos.besashi", new Holder(60, false));
        put("com.pushok.clientesyos", new Holder(8, true));
    }};
    private static final int MSG_CHECK_HISTORY_CONNECTION = 1;
    /**
     * Held by the calling thread for the whole bind and wait, so only one check runs at a time
     * across threads; the callbacks take it only to notify.
     */
    private static final Object lock = new Object();

    public static void checkDownloadPossible(
            Context ctx,
            String mac,
            SyosDescriptor descriptor
    ) throws Exception {
        PackageManager pm = ctx.getPackageManager();
        for(Map.Entry<String, Holder> app: appsToCheck.entrySet()) {
            if (app.getKey().equals(ctx.getPackageName())) {
                continue;
            }
            try {
                PackageInfo pi = pm.getPackageInfo(app.getKey(), 0);
                // For example, a minimum of 8 with ignoreTooOld true and version code 7 skips that
                // package, while a minimum of 60 with ignoreTooOld false and version code 59
                // throws the too-old exception.
                if (pi.versionCode < app.getValue().minVersion) {
                    if (!app.getValue().ignoreTooOld) {
                        throw new Exception(app.getKey() + " is too old. Please install new version.");
                    }
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            String serviceMac = mac;
            SyosDescriptor serviceDescriptor = descriptor;
            Context ctxx = ctx;
            synchronized (lock) {
                // One-element array so the callbacks can set the outcome that the waiting thread
                // reads after it wakes; null means no conflict was reported.
                final Exception[] result = {null};
                new AsyncTask<Void, Void, Exception>() {
                    @Override
                    protected Exception doInBackground(Void... voids) {
                        // Bound to the main looper, as is the reply handler created in
                        // onServiceConnected, so the timeout and replies need the main thread
                        // free; waiting on the main thread would keep them from running.
                        Handler timeout = new Handler(Looper.getMainLooper());
                        final boolean[] isBound = {false};
                        ServiceConnection connection = new ServiceConnection() {
                            @Override
                            public void onServiceConnected(ComponentName name, IBinder service) {
                                isBound[0] = true;
                                Messenger msg = new Messenger(service);
                                Bundle data = new Bundle();
                                data.putString("mac", serviceMac);
                                // The beacon ID is the MAC followed by the namespace and instance
                                // IDs, and replies carrying any other ID are ignored, so a reply
                                // meant for a different check is dropped.
                                data.putString("beaconID",
                                        serviceMac +
                                                serviceDescriptor.getNamespaceId() +
                                                serviceDescriptor.getInstanceId()
                                );
                                Message msgCall = Message.obtain(null, MSG_CHECK_HISTORY_CONNECTION);
                                msgCall.setData(data);
                                ServiceConnection conn = this;
                                msgCall.replyTo = new Messenger(new Handler(){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        // Replies arriving after unbinding, whether caused by a
                                        // timeout or an earlier result, are dropped.
                                        if (!isBound[0]) {
                                            return;
                                        }
                                        if (msg.what == MSG_CHECK_HISTORY_CONNECTION) {
                                            Bundle responseData = msg.getData();
                                            if (!data.getString("beaconID").equals(
                                                    responseData.getString("beaconID")
                                            )) {
                                                return;
                                            }
                                            if (responseData.containsKey("result")) {
                                                // Cancels the pending timeout so it cannot overwrite
                                                // the result or notify again.
                                                timeout.removeCallbacksAndMessages(null);
                                                // Only a result of 0 records the conflict exception;
                                                // any other value leaves result null, and this
                                                // package's check passes.
                                                if (responseData.getInt("result") == 0) {
                                                    result[0] = new Exception("Another app already downloading history");
                                                }
                                                ctxx.unbindService(conn);
                                                isBound[0] = false;
                                                synchronized (lock) {
                                                    lock.notifyAll();
                                                }
                                            }
                                        }
                                    }
                                });
                                try {
                                    msg.send(msgCall);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    result[0] = e;
                                    ctxx.unbindService(this);
                                    isBound[0] = false;
                                    synchronized (lock) {
                                        lock.notifyAll();
                                    }
                                }
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName name) {
                                isBound[0] = false;
                            }
                        };
                        // After 5000 ms without a reply the check fails with a timeout exception
                        // even if the service did bind; this also covers a service that never
                        // connects.
                        timeout.postDelayed(() -> {
                            result[0] = new Exception("Service connect timeout");
                            if (isBound[0]) {
                                ctxx.unbindService(connection);
                                isBound[0] = false;
                            }
                            synchronized (lock) {
                                lock.notifyAll();
                            }
                        }, 5000);
                        ctxx.bindService(
                                new Intent("com.thinc.beacon.concurrent.check")
                                        .setClassName(app.getKey(), "com.thinc.beacon.ConcurrentService"),
                                connection,
                                Context.BIND_AUTO_CREATE
                        );
                        return null;
                    }
                }.execute();

                // Releases the lock so the callbacks can notify; the thread wakes when the reply,
                // send-failure or timeout path calls notifyAll.
                lock.wait();
                if (result[0] != null) {
                    throw result[0];
                }
            }
        }
    }

    private static class Holder {
        boolean ignoreTooOld;
        int minVersion;

        Holder(int minVersion, boolean ignoreTooOld) {
            this.ignoreTooOld = ignoreTooOld;
            this.minVersion = minVersion;
        }
    }
}
