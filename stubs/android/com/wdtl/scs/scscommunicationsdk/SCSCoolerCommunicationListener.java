// Stand-in for the Wellington SCS cooler communication SDK: what a cooler session reports.
package com.wdtl.scs.scscommunicationsdk;

public interface SCSCoolerCommunicationListener {
    void onCoolerCommunicationEvent(SCSCoolerCommunicationEvent event);

    /** The cooler's data as JSON, and whether it holds a ping or visit of the last six months. */
    void onCoolerDataReceived(String json, boolean pingVisitLastSixMonths);

    void onCoolerCommunicationFailed(String reason);
}
