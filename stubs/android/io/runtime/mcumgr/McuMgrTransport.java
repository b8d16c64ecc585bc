// Stand-in for the McuMgr library (io.runtime.mcumgr, not served here): the members
// McuMgrDfuManager calls, written from its callers.
package io.runtime.mcumgr;

/**
 * Carries SMP requests to a device and reports its connection state to observers.
 */
public interface McuMgrTransport {

    interface ConnectionObserver {
        void onConnected();

        void onDisconnected();
    }

    /**
     * Sends one request (group, command id, read or write) and answers the callback with the
     * device's reply of the given type.
     */
    <T> void send(int group, int commandId, boolean write, Class<T> responseType, McuMgrCallback<T> callback);

    void addObserver(ConnectionObserver observer);

    void removeObserver(ConnectionObserver observer);

    /** Closes the transport's connection; does nothing when it is already closed. */
    void release();
}
