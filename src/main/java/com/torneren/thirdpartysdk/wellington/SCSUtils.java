/*
 * Lazily creates one SCSCoolerCommunication per process through a synchronized singleton; the
 * Context from the first getInstance call initialises the SDK, and later contexts are ignored.
 */
package com.torneren.thirdpartysdk.wellington;

import android.content.Context;

import com.wdtl.scs.scscommunicationsdk.SCSCoolerCommunication;

/** Initialises the SCS communication SDK once per process. */
public class SCSUtils {
    private static SCSUtils instance;
    private final SCSCoolerCommunication communication;

    private SCSUtils(Context context) {
        communication = SCSCoolerCommunication.initialize(context);
    }

    public static synchronized SCSUtils getInstance(Context context) {
        if (instance == null) instance = new SCSUtils(context);
        return instance;
    }

    public SCSCoolerCommunication getCommunication() {
        return communication;
    }
}
