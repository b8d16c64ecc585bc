/*
 * Filters Bluetooth LE scan results by device name and, for matches, asks the Elstat SDK to verify
 * the beacon, copying its verdict into a NexoDeviceModel. The method is synchronized on the class,
 * so concurrent callers run one at a time, and every path returns a model, by default invalid with
 * empty strings.
 */
package com.torneren.thirdpartysdk.nexo.check;

import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.elstat.sdk.ElstatSync;
import com.elstat.sdk.ElstatVerificationResult;

public class NexoDeviceCheck {

    private static final String TAG = "NexoDeviceCheck";

    public synchronized static NexoDeviceModel isValid(Context context, ScanResult scanResult) {
        NexoDeviceModel model = new NexoDeviceModel();
        try {
            // The name check is a case-insensitive substring match, so "Nexo-12" and "my_nexo"
            // both pass; a null result, device or name skips verification.
            if(scanResult != null && scanResult.getDevice() != null &&
                    scanResult.getDevice().getName() != null && scanResult.getDevice().getName().toUpperCase().contains("NEXO")) {
                ElstatVerificationResult verificationResult = ElstatSync.getInstance().verifyBeacon(context, scanResult.getDevice(), scanResult.getRssi());
                if (verificationResult != null) {
                    if (verificationResult.getNexoIdentifier() != null) {
                        MyBugfender.Log.d(TAG, "verificationResult -> " + verificationResult.getNexoId() + " | isCommissioned -> " + verificationResult.getNexoIdentifier().isCommissioned() + " | Status -> " + verificationResult.getStatus(), 4);
                        model.setCommissioned(verificationResult.getNexoIdentifier().isCommissioned());
                        // Enum values are stored by constant name, and a null enum becomes an
                        // empty string instead of null.
                        model.setNexoType(verificationResult.getNexoIdentifier().getElstatType() == null ? "" : verificationResult.getNexoIdentifier().getElstatType().name());
                        model.setControllerGeneration(verificationResult.getNexoIdentifier().getControllerGeneration() == null ? "" : verificationResult.getNexoIdentifier().getControllerGeneration().name());
                    } else {
                        MyBugfender.Log.d(TAG, "verificationResult -> " + verificationResult.getNexoId() + " | Status -> " + verificationResult.getStatus(), 4);
                    }
                    // These three fields are copied whenever a result exists, even without an
                    // identifier, in which case commissioning, type and generation keep their
                    // defaults.
                    model.setValid(verificationResult.isValidDevice());
                    model.setNexoId(verificationResult.getNexoId());
                    model.setStatus(verificationResult.getStatus());
                }
            }
        } catch (Exception exc) {
            // Exceptions are logged and swallowed; fields set before the failure remain in the
            // returned model.
            MyBugfender.Log.e(TAG, exc);
        }
        return model;
    }
}
