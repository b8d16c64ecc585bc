/*
 * Listener that receives one integer progress value per update.
 */
package com.iot.remodule;

/** Progress of a log collection, 0 to 100. */
public interface ProgressCallback {
    void onProgressUpdate(int progress);
}
