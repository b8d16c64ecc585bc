/*
 * Groups a GATT service with its characteristics, indexed by each characteristic's UUID. The
 * service reference and the map are filled independently, so characteristics can be added before
 * setGattService is called.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import android.bluetooth.BluetoothGattService;

import java.util.HashMap;
import java.util.UUID;

public class BrivotecBLEService {
    private BluetoothGattService gattService;
    private HashMap<UUID, BrivotecBLECharacteristic> characteristics = new HashMap<>();

    public HashMap<UUID, BrivotecBLECharacteristic> getCharacteristics() {
        return characteristics;
    }

    public void addCharacteristic(BrivotecBLECharacteristic characteristic) {
        // The first characteristic added for a UUID wins, and later ones with the same UUID are
        // ignored. A null argument or a null inner characteristic throws NullPointerException.
        if (!characteristics.containsKey(characteristic.getCharacteristic().getUuid())) {
            characteristics.put(characteristic.getCharacteristic().getUuid(), characteristic);
        }
    }

    public BluetoothGattService getGattService() {
        return gattService;
    }

    public void setGattService(BluetoothGattService gatt) {
        gattService = gatt;
    }
}
