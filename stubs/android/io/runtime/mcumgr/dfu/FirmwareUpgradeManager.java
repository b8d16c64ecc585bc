// Stand-in for the McuMgr library (io.runtime.mcumgr, not served here): the members
// McuMgrDfuManager calls, written from its callers.
package io.runtime.mcumgr.dfu;

import io.runtime.mcumgr.McuMgrCallback;
import io.runtime.mcumgr.McuMgrTransport;
import io.runtime.mcumgr.exception.McuMgrException;
import io.runtime.mcumgr.response.img.McuMgrImageStateResponse;

/**
 * Drives an image upgrade: checks the image is an MCUboot image, then reads the device's slots
 * over the transport. Uploading is not part of this stand-in, so the upgrade ends there through
 * the callback's onUpgradeFailed.
 */
public class FirmwareUpgradeManager implements FirmwareUpgradeController {
    /** Little-endian magic at the start of an MCUboot image header. */
    private static final int MCUBOOT_IMAGE_MAGIC = 0x96f3b83d;

    public enum State {
        NONE, VALIDATE, UPLOAD, TEST, RESET, CONFIRM, SUCCESS
    }

    public enum Mode {
        TEST_ONLY, CONFIRM_ONLY, TEST_AND_CONFIRM
    }

    private final McuMgrTransport transport;
    private final FirmwareUpgradeCallback callback;
    private Mode mode = Mode.TEST_AND_CONFIRM;
    private State state = State.NONE;

    public FirmwareUpgradeManager(McuMgrTransport transport, FirmwareUpgradeCallback callback) {
        this.transport = transport;
        this.callback = callback;
    }

    /**
     * The mode is only stored: the upgrade here stops before the test, reset and confirm steps the
     * library chooses by it.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public synchronized void start(byte[] imageData) throws McuMgrException {
        if (state != State.NONE) throw new McuMgrException("Firmware upgrade already in progress");
        if (imageData == null || imageData.length < 32 || readIntLe(imageData) != MCUBOOT_IMAGE_MAGIC) {
            throw new McuMgrException("Not an MCUboot image");
        }
        callback.onUpgradeStarted(this);
        setState(State.VALIDATE);
        // Through this McuMgrBleTransport the failure arrives before start returns, with the state
        // back at NONE.
        transport.send(1, 0, false, McuMgrImageStateResponse.class, new McuMgrCallback<McuMgrImageStateResponse>() {
            @Override
            public void onResponse(McuMgrImageStateResponse response) {
                fail(new McuMgrException("Image upload is not available on this transport"));
            }

            @Override
            public void onError(McuMgrException error) {
                fail(error);
            }
        });
    }

    @Override
    public synchronized void cancel() {
        if (state == State.NONE) return;
        State previous = state;
        state = State.NONE;
        callback.onUpgradeCanceled(previous);
    }

    private synchronized void setState(State newState) {
        State previous = state;
        state = newState;
        callback.onStateChanged(previous, newState);
    }

    private synchronized void fail(McuMgrException error) {
        State previous = state;
        state = State.NONE;
        callback.onUpgradeFailed(previous, error);
    }

    private static int readIntLe(byte[] data) {
        return (data[0] & 0xFF) | (data[1] & 0xFF) << 8 | (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 24;
    }
}
