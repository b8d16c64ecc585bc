// Stand-in for the Elstat beacon SDK's verification result (see ElstatSync).
package com.elstat.sdk;

public class ElstatVerificationResult {
    private final String nexoId;
    private final boolean validDevice;
    private final String status;
    private final NexoIdentifier nexoIdentifier;

    public ElstatVerificationResult(String nexoId, boolean validDevice, String status, NexoIdentifier nexoIdentifier) {
        this.nexoId = nexoId;
        this.validDevice = validDevice;
        this.status = status;
        this.nexoIdentifier = nexoIdentifier;
    }

    public String getNexoId() {
        return nexoId;
    }

    public boolean isValidDevice() {
        return validDevice;
    }

    public String getStatus() {
        return status;
    }

    public NexoIdentifier getNexoIdentifier() {
        return nexoIdentifier;
    }
}
