/*
 * Lists four update kinds: scan record, message, data and image download.
 */
package com.melreTia.main;

public enum VirtualHubUpdateType {
    ScanRecord,
    Message,
    DataDownload,
    ImageDownload
}
