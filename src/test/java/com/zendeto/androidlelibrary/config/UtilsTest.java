/*
 * Exercises Utils in two ways. The first test checks pure conversions between serial numbers, MAC
 * strings and firmware versions against fixed values. The second test first writes a white-list
 * row through SQLiteHelper's database and SqLiteWhiteListDeviceModel.saveStatement, and then
 * checks the password and model lookups that read that row. Those lookups only pass once the row
 * is stored.
 */
package com.zendeto.androidlelibrary.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteStatement;

import com.zendeto.androidlelibrary.sqlite.SQLiteHelper;
import com.zendeto.androidlelibrary.sqlite.SqLiteWhiteListDeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The serial/MAC and firmware-number rules the scanner and the association screens rely on, and the BLE password
 * lookup from the white list as LoginManager stores it. A plain Application hosts it while the
 * app's own class is not in the build.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class UtilsTest {

    @Test
    public void serialMacAndFirmwareNumbersFollowTheDeviceRules() {
        // getSerialToMac gives twelve upper-case hex digits with no separators, and getMacFormat
        // on the next line puts a colon after every two.
        assertEquals("1CCAE3200001", Utils.getSerialToMac(90001));
        assertEquals("48:E6:95:00:00:00", Utils.getMacFormat(Utils.getSerialToMac(SmartDeviceConfig.MAC_48_E6_95_SERIAL)));
        // The two MAC prefixes convert to serials of very different sizes: this 48:E6:95 address
        // gives 1138576, while the 1C:CA:E3:20 one below gives back 90001, the inverse of the
        // first line.
        assertEquals("1138576", Utils.getMacToSerial("48:E6:95:00:00:01"));
        assertEquals("90001", Utils.getMacToSerial("1C:CA:E3:20:00:01"));
        // The six bytes come back in reverse order, and each two-digit byte keeps its own digits.
        assertEquals("66:55:44:33:22:11", Utils.reverseMac("11:22:33:44:55:66"));
        // GATT firmware (major, minor) and the advert's one-byte version compare as decimals.
        assertEquals("1.05", Utils.getDeviceFirmware(1, 5));
        // In Java, (byte) 138 holds −118, so the expected 1.38 shows the byte is taken as unsigned
        // 138 and read as hundredths.
        assertEquals(1.38f, Utils.getFirmwareVersion((byte) 138), 0f);
    }

    @Test
    public void blePasswordComesFromTheWhiteListRowOfTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        // INSERT OR REPLACE makes a row that clashes with an existing key replace it instead of
        // failing. saveStatement fills the 25 placeholders.
        SQLiteStatement statement = SQLiteHelper.getWritableDatabaseInstance(context).compileStatement(
                "INSERT OR REPLACE into WhiteListDevice (SmartDeviceId,SmartDeviceTypeId,SerialNumber,MacAddress,IBeaconUuid,IBeaconMajor,IBeaconMinor,EddystoneUid,EddystoneNameSpace,EddystoneURL,PrimarySASToken,SecondarySASToken,PasswordFlag,DefaultPassword,PasswordGroup1,PasswordGroup2,PasswordGroup3,PasswordGroup4,PasswordGroup5,CoolerId,LastRecordEventTime,ShippingId,AccessToken,StaticMac,DoubleDoorStatus) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
        SqLiteWhiteListDeviceModel device = new SqLiteWhiteListDeviceModel();
        device.setSmartDeviceId(7);
        device.setSmartDeviceTypeId(53);
        device.setSerialNumber("90001");
        device.setMacAddress("1C:CA:E3:20:00:01");
        device.setDefaultPassword("pw-default");
        device.setPasswordGroup3("pw-group-3");
        device.saveStatement(statement);

        // The lower-case MAC still finds the row stored in upper case, and a null third argument
        // yields the default password.
        assertEquals("pw-default", Utils.getBLEPassword(context, "1c:ca:e3:20:00:01", null));
        // Index 2 answers PasswordGroup3, the third group.
        assertEquals("pw-group-3", Utils.getMultiBLEPassword(context, "1C:CA:E3:20:00:01", 2));
        // A MAC with no white-list row gives null rather than an empty string.
        assertNull(Utils.getBLEPassword(context, "1C:CA:E3:20:00:02", null));
        // The same row can also be fetched by its serial number alone.
        assertEquals("90001", Utils.getWhiteListDeviceModel(context, "90001").getSerialNumber());
    }
}
