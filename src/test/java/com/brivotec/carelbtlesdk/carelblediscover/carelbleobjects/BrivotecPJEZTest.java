/*
 * Checks BrivotecPJEZ's setpoint and temperature operations against fixed frames without a real
 * BLE link. Link replaces the manager's write so each frame is captured in sent and answered at
 * once, through the device's RX listener, with the next reply queued in replies. connectedDevice
 * wires a device that has the expected service and TX characteristic to that Link. Each step of
 * the test queues its reply before calling the operation.
 */
package com.brivotec.carelbtlesdk.carelblediscover.carelbleobjects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.util.Pair;

import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEConstants;
import com.brivotec.carelbtlesdk.carelblediscover.BrivotecBLEManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A plain Application hosts the test while melreTiaApp is not in the build. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrivotecPJEZTest {

    /** Records each frame written to TX and answers it with the next canned controller reply. */
    static class Link extends BrivotecBLEManager {
        /**
         * Frames in write order. The test indexes them by call, so an extra write inside an
         * operation would shift every later index.
         */
        final List<byte[]> sent = new ArrayList<>();
        final List<byte[]> replies = new ArrayList<>();
        BrivotecBLEDevice device;

        Link(Application app) throws Exception {
            super(app, null, null);
        }

        @Override
        public boolean writeBuffer(byte[] data, BrivotecBLECharacteristic characteristic) {
            sent.add(data);
            try {
                // Answers synchronously, before writeBuffer returns, so a reply must be queued
                // before each write or remove(0) throws IndexOutOfBoundsException.
                // InterruptedException is rethrown unchecked because the overridden method cannot
                // declare it.
                device.getmRWListener().onRXChanged(replies.remove(0));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return true;
        }
    }

    /**
     * Builds frames from int literals, keeping only the low 8 bits, so values above 0x7F such as
     * 0xD0 can be written without casts.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    private Link connectedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // BLE support is declared on Robolectric's package manager before the manager is built, so
        // the manager is created as if running on BLE hardware.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Link link = new Link(app);
        link.device = new BrivotecBLEDevice();
        link.device.setBrivotecBLEManager(link);
        BrivotecBLEService service = new BrivotecBLEService();
        service.setGattService(new BluetoothGattService(BrivotecBLEConstants.BRIVOTEC_SERVICE_UUID_1, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        BrivotecBLECharacteristic tx = new BrivotecBLECharacteristic();
        // Properties and permissions are 0, and writeBuffer ignores the characteristic it is
        // given, so only the UUID is set here.
        tx.setCharacteristic(new BluetoothGattCharacteristic(BrivotecBLEConstants.BRIVOTEC_CHARACTERISTIC_TX, 0, 0));
        service.addCharacteristic(tx);
        link.device.addService(service);
        return link;
    }

    @Test
    public void setpointAndTemperatureGoOutAsModbusFramesWithCrc() throws Exception {
        Link link = connectedDevice();
        IBrivotecDeviceOperation pjez = new BrivotecPJEZ();

        // write single register 27 = 45 (4.5 in tenths); the controller echoes the request
        link.replies.add(bytes(0x01, 0x06, 0x00, 0x1B, 0x00, 0x2D, 0x39, 0xD0));
        assertEquals(600, (int) pjez.setSetpoint(link.device, 4.5f, 1000).first);
        assertArrayEquals(bytes(0x01, 0x06, 0x00, 0x1B, 0x00, 0x2D, 0x39, 0xD0), link.sent.get(0));

        // read one holding register at 29; 0x00E7 is 23.1 degrees
        link.replies.add(bytes(0x01, 0x03, 0x02, 0x00, 0xE7, 0xF8, 0x0E));
        Pair<Integer, Float> temperature = pjez.getTemperature(link.device, 1000);
        assertArrayEquals(bytes(0x01, 0x03, 0x00, 0x1D, 0x00, 0x01, 0x14, 0x0C), link.sent.get(1));
        assertEquals(800, (int) temperature.first);
        assertEquals(23.1f, temperature.second, 0.001f);

        // an exception reply fails the write
        link.replies.add(bytes(0x01, 0x86, 0x02, 0xC3, 0xA1));
        // The same setpoint call gets a short error reply this time, and the first value becomes
        // 601 instead of the 600 seen for the echoed write.
        assertEquals(601, (int) pjez.setSetpoint(link.device, 4.5f, 1000).first);
    }
}
