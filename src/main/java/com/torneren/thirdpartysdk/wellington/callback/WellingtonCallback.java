/*
 * Receives session reports from WellingtonUtils: the connection state as three flags, and cooler
 * messages that carry either an SDK event or a failure reason.
 */
package com.torneren.thirdpartysdk.wellington.callback;

import com.wdtl.scs.scscommunicationsdk.SCSCoolerCommunicationEvent;
import com.zendeto.androidlelibrary.ble.SmartDevice;

/** What a Wellington session (WellingtonUtils) reports. */
public interface WellingtonCallback {
    void onWellingtonConnectionStateChanged(SmartDevice device, boolean pingVisitLastSixMonths, boolean connecting, boolean failed);

    /** A session step (event) or, with a null event, a status text. */
    void onWellingtonCoolerMessage(SmartDevice device, SCSCoolerCommunicationEvent event, String scsStatus);
}
