// Stand-in for the Elstat Nexo sync SDK (com.elstatgroup.elstat.sdk.api), which no registry
// serves. Authorising needs the vendor's cloud, which is not reachable here, so authorize answers
// that it failed, and syncCooler reports that error to its listener instead of reading a cooler.
package com.elstatgroup.elstat.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NexoSync {
    private static NexoSync instance;

    public static synchronized NexoSync getInstance() {
        if (instance == null) instance = new NexoSync();
        return instance;
    }

    public static class AuthorizationResult {
        private final boolean success;

        AuthorizationResult(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public AuthorizationResult authorize(Context context) {
        return new AuthorizationResult(false);
    }

    public void syncCooler(Context context, String nexoId, int attempts, NexoSyncListener listener) {
        final NexoError error = new NexoError("SDK not authorized");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(nexoId, error));
    }
}
