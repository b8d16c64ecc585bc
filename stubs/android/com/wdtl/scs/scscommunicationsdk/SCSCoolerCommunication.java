// Stand-in for the Wellington SCS cooler communication SDK. The cooler protocol and the vendor's
// authorisation service are not available here, so a session reports that it is connecting and
// then that the communication failed; no cooler data is produced.
package com.wdtl.scs.scscommunicationsdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SCSCoolerCommunication {
    private static SCSCoolerCommunication instance;
    private final Context context;

    private SCSCoolerCommunication(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SCSCoolerCommunication initialize(Context context) {
        if (instance == null) instance = new SCSCoolerCommunication(context);
        return instance;
    }

    public static synchronized SCSCoolerCommunication getInstance() {
        return instance;
    }

    public void connect(BluetoothDevice device, String accessToken, SCSCoolerCommunicationListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        String address = device != null ? device.getAddress() : "";
        handler.post(() -> listener.onCoolerCommunicationEvent(new SCSCoolerCommunicationEvent("Connecting to " + address)));
        handler.post(() -> listener.onCoolerCommunicationFailed("Cooler communication is not available: the SCS service could not authorise the session"));
    }

    public void disconnect() {
    }
}
