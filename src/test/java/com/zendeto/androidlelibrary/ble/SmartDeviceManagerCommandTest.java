/*
 * Drives SmartDeviceManager against Robolectric's Bluetooth shadows. A scanned tag with a password
 * is connected and its command service is advertised on the shadow GATT. Each assertion then reads
 * back the bytes the shadow recorded as the latest characteristic write. Both tests follow the
 * same order: connect, idle the main looper, act on the shadow GATT, idle again, then check the
 * manager. The second test answers service discovery with a failure instead of offering the
 * service.
 */
package com.zendeto.androidlelibrary.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.model.BLETagModel;
import com.zendeto.androidlelibrary.model.CommandDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;

/**
 * SmartDeviceManager connects over GATT (Robolectric's Bluetooth shadows stand for the device),
 * finds the command service, validates the password and sends commands as opcode + payload. (A
 * plain Application hosts the test while the app's own class is not in the build.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartDeviceManagerCommandTest {
    /**
     * This is the standard Bluetooth Client Characteristic Configuration descriptor, which a
     * client writes to turn on notifications for a characteristic.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * This no-op listener is shared by both tests, which check the manager's own state and the
     * shadow GATT's written bytes rather than any callback.
     */
    private static final SmartDeviceCallback CALLBACK = new SmartDeviceCallback() {
        public void onConnect(SmartDevice d) { }
        public void onDisconnect(SmartDevice d) { }
        public void onConnectStateChange(SmartDevice d, String m, Boolean f) { }
        public void onData(SmartDevice d, Commands c, ArrayList<BLETagModel> l, ByteArrayOutputStream r) { }
        public void onCommandData(SmartDevice d, ArrayList<CommandDataModel> l, ByteArrayOutputStream r) { }
        public void onDataProgress(SmartDevice d, int a, int b) { }
        public void onImageDownloadProgress(SmartDevice d, int a, int b) { }
        public void onImageDownloadCompleted(SmartDevice d, boolean s, ByteArrayOutputStream r) { }
        public void onUpdate(SmartDevice d, String m) { }
        public void onUpdateRssi(SmartDevice d, int r, int s, double x, String t) { }
    };

    /**
     * Advances the paused main looper's clock by the given span and runs every task that comes
     * due, so work the manager posts with a delay gets to run.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tag as its advert is scanned, with password 1234; the app may connect to it. */
    private static SmartDevice tagWithPassword() {
        Application app = RuntimeEnvironment.getApplication();
        // The Bluetooth permissions are granted before the scan so that connecting is not refused
        // for missing permissions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        byte[] manufacturer = {0x1C, (byte) 0xCA, (byte) 0xE3, 0x1E, (byte) 0xB0, 0x70, 53, 0};
        byte[] service = {0x00, 80, 0x01, 0x00, 0x23};
        // The scan record is built by the advertisement test's helpers, so this device is parsed
        // the same way a real advert would be.
        SmartDevice device = SmartDeviceAdvertisementTest.scan("1C:CA:E3:1E:B0:70",
                SmartDeviceAdvertisementTest.scanRecord(0x0437, manufacturer, 0x9E83, service, null), null);
        device.setPassword("1234");
        return device;
    }

    @Test
    public void connectValidatesPasswordThenSendsOpcodeAndPayload() {
        SmartDevice device = tagWithPassword();
        SmartDeviceManager manager = new SmartDeviceManager(RuntimeEnvironment.getApplication(), CALLBACK, false);
        manager.connect(device);
        idle(5000);
        // After the connect attempt has had time to run, exactly one GATT client should have been
        // opened on the device.
        assertEquals(1, shadowOf(device.getDevice()).getBluetoothGatts().size());
        BluetoothGatt gatt = shadowOf(device.getDevice()).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);

        // The device offers the command service with its notify and command characteristics.
        BluetoothGattService commandService = new BluetoothGattService(
                SmartDeviceUtils.getCommandService(device.getSmartDeviceType()), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(SmartDeviceUtils.getNotifyCharacteristic(device.getSmartDeviceType()),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // Without this descriptor on the notify characteristic, the manager would have nowhere to
        // write the notification setting.
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic command = new BluetoothGattCharacteristic(SmartDeviceUtils.getCommandCharacteristic(device.getSmartDeviceType()),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        commandService.addCharacteristic(notify);
        commandService.addCharacteristic(command);
        shadowGatt.addDiscoverableService(commandService);
        // The shadow only reports success when notifications are enabled on a characteristic it
        // has been told to allow.
        shadowGatt.allowCharacteristicNotification(notify);

        // Reporting the link as connected lets the manager start service discovery, and the shadow
        // answers with the service added above.
        shadowOf(device.getDevice()).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle(5000);
        assertTrue(manager.isConnected());

        // The first command is the password check: opcode, then the password zero-padded to 16.
        byte[] expected = new byte[17];
        // The buffer holds 1 opcode byte plus 16 password bytes; with "1234" at indices 1 to 4,
        // indices 5 to 16 stay zero.
        expected[0] = Commands.SET_VALIDATE_PASSWORD.getByte();
        System.arraycopy("1234".getBytes(), 0, expected, 1, 4);
        assertNotNull(shadowGatt.getLatestWrittenBytes());
        assertArrayEquals(expected, shadowGatt.getLatestWrittenBytes());
        // The manager keeps the last command it sent, so the password check can be read back as
        // the most recent one.
        assertEquals(Commands.SET_VALIDATE_PASSWORD, manager.getLastCommandData().getCommand());

        // The payload follows the opcode unchanged, so two payload bytes make a three-byte write.
        assertTrue(manager.sendCommand(Commands.SET_DEEP_SLEEP, new byte[]{0x01, 0x05}));
        idle(1000);
        assertArrayEquals(new byte[]{Commands.SET_DEEP_SLEEP.getByte(), 0x01, 0x05}, shadowGatt.getLatestWrittenBytes());
        // The stored request data must be the whole frame, opcode included, exactly as written.
        assertArrayEquals(shadowGatt.getLatestWrittenBytes(), manager.getLastCommandData().getRequestData());

        // A command with no payload is the opcode alone; no command at all is refused.
        assertTrue(manager.sendCommand(Commands.FIRMWARE_DETAIL, null));
        idle(1000);
        // A null payload leaves a one-byte write that holds only the opcode.
        assertArrayEquals(new byte[]{Commands.FIRMWARE_DETAIL.getByte()}, shadowGatt.getLatestWrittenBytes());
        // A null command is refused with a false result.
        assertFalse(manager.sendCommand(null, new byte[]{1}));
    }

    @Test
    public void aFailedServiceDiscoveryDropsTheConnection() {
        SmartDevice device = tagWithPassword();
        SmartDeviceManager manager = new SmartDeviceManager(RuntimeEnvironment.getApplication(), CALLBACK, false);
        manager.connect(device);
        idle(5000);
        BluetoothGatt gatt = shadowOf(device.getDevice()).getBluetoothGatts().get(0);

        // The stack answers the discovery with an error: the link is dropped, not left open with no password check.
        shadowOf(gatt).getGattCallback().onServicesDiscovered(gatt, BluetoothGatt.GATT_FAILURE);
        idle(1000);
        // Once the looper has run, the manager must report the link as closed.
        assertFalse(manager.isConnected());
    }
}
