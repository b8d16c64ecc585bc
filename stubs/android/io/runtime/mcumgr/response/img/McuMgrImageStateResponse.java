// Stand-in for the McuMgr library (io.runtime.mcumgr, not served here): the members
// McuMgrDfuManager calls, written from its callers.
package io.runtime.mcumgr.response.img;

public class McuMgrImageStateResponse {
    public ImageSlot[] images;

    public static class ImageSlot {
        public int image;
        public int slot;
        public String version;
        public byte[] hash;
        public boolean bootable;
        public boolean pending;
        public boolean confirmed;
        public boolean active;
        public boolean permanent;
    }
}
