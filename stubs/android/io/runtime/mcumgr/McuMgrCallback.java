// Stand-in for the McuMgr library (io.runtime.mcumgr, not served here): the members
// McuMgrDfuManager calls, written from its callers.
package io.runtime.mcumgr;

import io.runtime.mcumgr.exception.McuMgrException;

public interface McuMgrCallback<T> {

    void onResponse(T response);

    void onError(McuMgrException error);
}
