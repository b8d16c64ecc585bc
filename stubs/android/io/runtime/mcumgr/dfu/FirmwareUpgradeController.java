// Stand-in for the McuMgr library (io.runtime.mcumgr, not served here): the members
// McuMgrDfuManager calls, written from its callers.
package io.runtime.mcumgr.dfu;

/**
 * Only cancel is declared here; the library's controller also pauses, resumes and tells whether an
 * upgrade is paused or in progress.
 */
public interface FirmwareUpgradeController {

    void cancel();
}
