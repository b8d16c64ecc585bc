/*
 * success stays false when the parsed reply lacks the key.
 */
package com.zendeto.androidlelibrary.model;

/**
 * The server's reply to a firmware version upload: {"success": true}.
 */
public class UploadFirmwareModel {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
