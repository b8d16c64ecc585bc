/*
 * Holds one valid-device flag, which is false until BrivotecCheck sets it.
 */
package com.torneren.thirdpartysdk.brivotec.check;

/** Result of BrivotecCheck.isValid. */
public class BrivotecDeviceModel {
    private boolean isValidDevice = false;

    public boolean isValidDevice() {
        return isValidDevice;
    }

    public void setValidDevice(boolean validDevice) {
        isValidDevice = validDevice;
    }
}
