// Stand-in for the Elstat Nexo sync SDK's listener (see NexoSync).
package com.elstatgroup.elstat.sdk.api;

public interface NexoSyncListener {
    void onCoolerProgress(String nexoId, float progress);

    void onSuccess(String nexoId, String json);

    void onError(String nexoId, NexoError error);
}
