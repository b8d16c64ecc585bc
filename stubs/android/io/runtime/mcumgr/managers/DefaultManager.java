// Stand-in for the McuMgr library (io.runtime.mcumgr, not served here): the members
// McuMgrDfuManager calls, written from its callers.
package io.runtime.mcumgr.managers;

import io.runtime.mcumgr.McuMgrCallback;
import io.runtime.mcumgr.McuMgrTransport;
import io.runtime.mcumgr.response.dflt.McuMgrBootloaderInfoResponse;
import io.runtime.mcumgr.response.dflt.McuMgrOsResponse;

/**
 * The SMP default (OS) group: reset and bootloader information.
 */
public class DefaultManager {
    public static final String BOOTLOADER_INFO_QUERY_BOOTLOADER = null;
    public static final String BOOTLOADER_INFO_MCUBOOT_QUERY_MODE = "mode";
    private static final int GROUP_DEFAULT = 0;
    private static final int ID_RESET = 5;
    private static final int ID_BOOTLOADER_INFO = 8;
    private final McuMgrTransport transport;

    public DefaultManager(McuMgrTransport transport) {
        this.transport = transport;
    }

    public void reset(McuMgrCallback<McuMgrOsResponse> callback) {
        transport.send(GROUP_DEFAULT, ID_RESET, true, McuMgrOsResponse.class, callback);
    }

    public void bootloaderInfo(String query, McuMgrCallback<McuMgrBootloaderInfoResponse> callback) {
        // The query is ignored and no payload is sent, where the library puts the query in the
        // request.
        transport.send(GROUP_DEFAULT, ID_BOOTLOADER_INFO, false, McuMgrBootloaderInfoResponse.class, callback);
    }
}
