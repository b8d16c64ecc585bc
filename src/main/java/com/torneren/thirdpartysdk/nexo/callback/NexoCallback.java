/*
 * Progress, completion and error events of a Nexo download for one SmartDevice. Completion carries
 * the result as a JSON string, plus whether it held new data.
 */
package com.torneren.thirdpartysdk.nexo.callback;

import com.elstatgroup.elstat.sdk.api.NexoError;
import com.zendeto.androidlelibrary.ble.SmartDevice;

/** What a Nexo download (NexoUtils) reports. */
public interface NexoCallback {
    void onNexoProgress(SmartDevice smartDevice, int progress);

    void onNexoLoadComplete(SmartDevice smartDevice, String json, boolean hasNewData);

    void onNexoLoadError(SmartDevice smartDevice, NexoError error);
}
