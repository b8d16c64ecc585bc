// Stand-in for the Elstat Nexo sync SDK's error (see NexoSync).
package com.elstatgroup.elstat.sdk.api;

public class NexoError {
    private final String message;

    public NexoError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
