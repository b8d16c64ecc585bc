// Stand-in for the McuMgr library (io.runtime.mcumgr, not served here): the members
// McuMgrDfuManager calls, written from its callers.
package io.runtime.mcumgr.managers;

import io.runtime.mcumgr.McuMgrCallback;
import io.runtime.mcumgr.McuMgrTransport;
import io.runtime.mcumgr.response.img.McuMgrImageStateResponse;

/**
 * The SMP image group: the slots' state, and image upload.
 */
public class ImageManager {
    static final int GROUP_IMAGE = 1;
    static final int ID_STATE = 0;
    static final int ID_UPLOAD = 1;
    private final McuMgrTransport transport;

    public ImageManager(McuMgrTransport transport) {
        this.transport = transport;
    }

    /**
     * No upload, test, confirm or erase here, unlike the library's image manager.
     */
    public void list(McuMgrCallback<McuMgrImageStateResponse> callback) {
        transport.send(GROUP_IMAGE, ID_STATE, false, McuMgrImageStateResponse.class, callback);
    }
}
