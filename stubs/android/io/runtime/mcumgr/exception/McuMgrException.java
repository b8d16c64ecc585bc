// Stand-in for the McuMgr library (io.runtime.mcumgr, not served here): the members
// McuMgrDfuManager calls, written from its callers.
package io.runtime.mcumgr.exception;

/**
 * Only the message constructor is here; the library's exception can also wrap a cause.
 */
public class McuMgrException extends Exception {

    public McuMgrException(String message) {
        super(message);
    }
}
