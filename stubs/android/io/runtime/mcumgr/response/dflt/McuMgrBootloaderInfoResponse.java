// Stand-in for the McuMgr library (io.runtime.mcumgr, not served here): the members
// McuMgrDfuManager calls, written from its callers.
package io.runtime.mcumgr.response.dflt;

public class McuMgrBootloaderInfoResponse {
    public String bootloader;
    public int mode;
    public boolean noDowngrade;
}
