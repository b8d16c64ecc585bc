/*
 * Builds raw advertisement bytes by hand and runs them through the same steps the scanner uses,
 * then checks what the resulting SmartDevice reports. scanRecord assembles the record. scan parses
 * it into a model, has it validated, asserts that it passed, and constructs the device from the
 * raw bytes and that model. The three tests cover state and battery decoded from service data,
 * door state and count read from manufacturer data alone, and type lookup from the advertised
 * name. Both helpers are static and package visible, so the manager test reuses them to get a
 * connectable device.
 */
package com.zendeto.androidlelibrary.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

/**
 * An advertisement as a smart device sends it goes the way LeScanParser takes it: parsed, checked
 * by SmartDeviceUtils.isValid, then decoded by SmartDevice. (A plain Application hosts the test
 * while the app's own class is not in the build.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartDeviceAdvertisementTest {
    private static final String MAC = "1C:CA:E3:1E:B0:70";

    /** Flags, then one manufacturer record and one 16-bit service data record, then the name. */
    static byte[] scanRecord(int companyId, byte[] manufacturerData, int serviceUuid, byte[] serviceData, String name) {
        // Each record is a length byte that counts its type byte and data but not itself, then the
        // type, then the data. Two-byte ids go low byte first. For example, an 8-byte manufacturer
        // payload with company 0x0437 becomes 11, 0xFF, 0x37, 0x04 and then the 8 bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(manufacturerData.length + 3);
        out.write(0xFF);
        out.write(companyId & 0xFF);
        out.write(companyId >> 8);
        out.write(manufacturerData, 0, manufacturerData.length);
        // A null serviceData drops the whole service record, and serviceUuid is then ignored.
        if (serviceData != null) {
            out.write(serviceData.length + 3);
            out.write(0x16);
            out.write(serviceUuid & 0xFF);
            out.write(serviceUuid >> 8);
            out.write(serviceData, 0, serviceData.length);
        }
        // A null name leaves the name record out. Otherwise name.length() bytes are written, which
        // matches the encoded byte count only for single-byte characters.
        if (name != null) {
            out.write(name.length() + 1);
            out.write(0x09);
            out.write(name.getBytes(), 0, name.length());
        }
        return out.toByteArray();
    }

    static SmartDevice scan(String mac, byte[] record, String advertisedName) {
        Application app = RuntimeEnvironment.getApplication();
        // The remote device comes from the Robolectric default adapter for the given address
        // string.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        SmartDeviceModel model = new SmartDeviceModel();
        model.setScanRecordParsing(ScanRecordParsing.parseFromBytes(record));
        // isValid returns the model used from here on, so its result replaces the local one. The
        // test fails at once if the record is not accepted.
        model = new SmartDeviceUtils().isValid(app, null, false, null, advertisedName, device, -60, model);
        assertTrue(model.isValidDevice());
        // The device is built from the raw record bytes together with the validated model, the
        // current time and the same -60 that was passed to isValid.
        return new SmartDevice(app, true, device, -60, record, System.currentTimeMillis(), model);
    }

    @Test
    public void smartTagAonAdvertisementGivesSerialTypeDoorAndBattery() {
        // Manufacturer data 0x0437: the MAC, then the type id; service data 0x9E83: advertisement
        // info (health event, door 1 open), battery 87 %, bit field 2 (associated), bit field 3
        // (battery reading 12 = 3.0 V), firmware 0x23.
        byte[] manufacturer = {0x1C, (byte) 0xCA, (byte) 0xE3, 0x1E, (byte) 0xB0, 0x70, 53, 0};
        // 12 << 2 puts the battery reading in bits 2 and up, which gives the byte 48.
        byte[] service = {0x11, 87, 0x01, 12 << 2, 0x23};
        // No advertised name is passed, so serial and type here must come from the record bytes
        // alone.
        SmartDevice device = scan(MAC, scanRecord(0x0437, manufacturer, 0x9E83, service, null), null);

        assertEquals("4096", device.getSerialNumber());
        assertEquals(SmartDeviceType.SmartTagAON, device.getSmartDeviceType());
        assertEquals("SBB-TA001000004096", device.getName());
        assertTrue(device.isHealthEventAvailable());
        assertTrue(device.isDoorOpen());
        assertTrue(device.isAssociated());
        // The associated bit is set, and with it the device is expected not to count as fresh.
        assertFalse(device.isFreshDevice());
        assertEquals(87, device.getBatteryLevel());
        assertEquals(3.0f, device.getBatteryVoltage(), 0.001f);
    }

    @Test
    public void smartTagDoorBitsAndDoorCountComeFromAdvertisementInfoAndBitField2() {
        // Type 45: advertisement info bits 6/5 = 10 gives three doors; bit field 2 (byte 16) sets
        // door 1 open, door 2 timeout and "dissociated".
        byte[] manufacturer = new byte[22];
        // Byte 6 holds the type id, and bytes 7 and 16 carry the bits named above. Every other
        // byte stays zero, and neither service data nor a name is sent.
        System.arraycopy(new byte[]{0x1C, (byte) 0xCA, (byte) 0xE3, 0x1E, (byte) 0xB0, 0x70}, 0, manufacturer, 0, 6);
        manufacturer[6] = 45;
        manufacturer[7] = 0x40;
        // 0x02 | 0x04 | 0x20 is 0x26.
        manufacturer[16] = 0x02 | 0x04 | 0x20;
        SmartDevice device = scan(MAC, scanRecord(0x0437, manufacturer, 0, null, null), null);

        assertEquals(SmartDeviceType.SmartTag4G, device.getSmartDeviceType());
        assertEquals(3, device.getSmartDoorCount());
        assertTrue(device.isDoorOpen());
        assertTrue(device.isDoor2Timeout());
        // Door 2 reports a timeout but not open, so the two flags must come from different bits.
        assertFalse(device.isDoor2Open());
        assertTrue(device.isDissociated());
    }

    @Test
    public void typeIsFoundFromTheSerialPrefixOfTheAdvertisedName() {
        // The byte at index 6, which held the type id in the other tests, is 0 here, so the
        // expected type can only come from the name.
        byte[] manufacturer = {0x1C, (byte) 0xCA, (byte) 0xE3, 0x1E, (byte) 0xB0, 0x70, 0, 0};
        byte[] service = {0x01, 50, 0x00, 0x00};

        String stockSensor = SmartDeviceType.StockSensor.getSerialNumberPrefix() + "00004096";
        // The name goes into the record and is also passed as the advertised-name argument.
        SmartDevice sensor = scan(MAC, scanRecord(0x0437, manufacturer, 0x9E83, service, stockSensor), stockSensor);
        assertEquals(SmartDeviceType.StockSensor, sensor.getSmartDeviceType());
        assertEquals(SmartDeviceType.StockSensor.getSerialNumberPrefix(), sensor.getSerialNumberPrefix());

        // A six-character family (energy meter, controller, Eddystone, shelf) is matched on the
        // first six characters alone.
        String shelf = SmartDeviceType.SmartShelf.getSerialNumberPrefix() + "120000004096";
        SmartDevice smartShelf = scan(MAC, scanRecord(0x0437, manufacturer, 0x9E83, service, shelf), shelf);
        assertEquals(SmartDeviceType.SmartShelf, smartShelf.getSmartDeviceType());
    }
}
