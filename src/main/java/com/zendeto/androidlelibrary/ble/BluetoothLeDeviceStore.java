/*
 * Keeps scanned devices in a synchronized LinkedHashMap, so lists come out in first-seen order.
 * addDevice decides whether a scan result may enter, and the list methods return copies, so
 * callers can iterate while scanning goes on.
 */
package com.zendeto.androidlelibrary.ble;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices found by one scanner, in the order first found, keyed by BLE type, address and
 * advertised name.
 */
public class BluetoothLeDeviceStore {
    private final Map<String, SmartDevice> devices = new LinkedHashMap<>();

    public String getSmartDeviceUniqueId(boolean isThirdPartyEnabled, SmartDevice.BLETYPE bleType, String address, String name) {
        // A null type falls back to SMART_DEVICE; e.g. type SMART_DEVICE, address AA:BB and name X
        // give "SMART_DEVICE|AA:BB|X". A device whose advertised name changes gets a second entry.
        return (bleType == null ? SmartDevice.BLETYPE.SMART_DEVICE : bleType).name() + "|" + address + "|" + name;
    }

    public synchronized SmartDevice getSmartDevice(String uniqueId) {
        return devices.get(uniqueId);
    }

    /**
     * Stores or refreshes the device. A device whose advertisement did not validate only
     * refreshes an entry already present.
     */
    public synchronized void addDevice(Context context, boolean isThirdPartyEnabled, SmartDevice smartDevice,
                                       SmartDeviceModel smartDeviceModel, boolean isValidDevice) {
        String uniqueId = getSmartDeviceUniqueId(isThirdPartyEnabled, smartDeviceModel == null ? null : smartDeviceModel.getBletype(),
                smartDevice.getAddress().trim(), smartDevice.getDevice().getName());
        if (isValidDevice || devices.containsKey(uniqueId)) {
            // Replacing an existing key keeps its original place in the insertion order.
            devices.put(uniqueId, smartDevice);
        }
    }

    public synchronized List<SmartDevice> getDeviceList() {
        return new ArrayList<>(devices.values());
    }

    /**
     * The devices whose address is in macAddresses (any case), or, when isBlockList, those whose
     * address is not.
     */
    public synchronized List<SmartDevice> getDeviceList(List<String> macAddresses, boolean isBlockList) {
        List<SmartDevice> list = new ArrayList<>();
        for (SmartDevice device : devices.values()) {
            boolean listed = false;
            for (String mac : macAddresses) {
                if (mac != null && mac.equalsIgnoreCase(device.getAddress())) listed = true;
            }
            // Listed devices are kept for an allow list and unlisted ones for a block list. An
            // empty macAddresses list returns nothing for an allow list and everything for a block
            // list.
            if (listed != isBlockList) list.add(device);
        }
        return list;
    }

    public synchronized void clear() {
        devices.clear();
    }
}
