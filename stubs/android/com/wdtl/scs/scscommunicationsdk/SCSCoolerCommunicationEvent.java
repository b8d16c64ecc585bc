// Stand-in for the Wellington SCS cooler communication SDK (com.wdtl.scs.scscommunicationsdk),
// which no registry serves: one step of a cooler session, as text.
package com.wdtl.scs.scscommunicationsdk;

public class SCSCoolerCommunicationEvent {
    private final String description;

    public SCSCoolerCommunicationEvent(String description) {
        this.description = description;
    }

    public String getProcessingEventDescription() {
        return description;
    }
}
