package com.melreTia.main;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bugfender.sdk.MyBugfender;
import com.melreTia.base.BaseActivity;
import com.melreTia.dfu.callback.DFUCallback;
import com.zendeto.androidlelibrary.ble.ScannerCallback;
import com.zendeto.androidlelibrary.ble.SmartDevice;
import com.zendeto.androidlelibrary.ble.SmartDeviceCallback;
import com.zendeto.androidlelibrary.ble.SmartDeviceManager;
import com.zendeto.androidlelibrary.config.Commands;
import com.zendeto.androidlelibrary.config.SPreferences;
import com.zendeto.androidlelibrary.config.Utils;
import com.zendeto.androidlelibrary.reader.BinaryReader;
import com.zendeto.androidlelibrary.webservice.SmartDeviceDefaultConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Screen that writes the default configuration to a connected smart device. Each setter builds one
 * command payload and hands it to executeCommand. On failure, some setters post
 * nextStepSetCommands so the sequence goes on, and the Eddystone ones post cancelCommand.
 */
public class StoreDetailsActivity extends BaseActivity
        implements View.OnClickListener, ScannerCallback, SmartDeviceCallback, DFUCallback {

    private Handler mHandlerSetCommand = null;
    private SmartDevice lastConnectedSmartDevice = null;

    /**
     * Passed as the timeout to every executeCommand call in this class.
     */
    private int defaultCommandTimeout = 3000;

    private SmartDeviceDefaultConfiguration smartDeviceDefaultConfiguration;

    private SmartDeviceManager connectionManager;

    /**
     * Volatile so a flag set in a catch block is seen by whatever thread runs the posted
     * cancelCommand.
     */
    private volatile boolean isShowFailMessage = false;


    /**
     * Sends the door-close camera settings of camera one for the current cabinet position.
     */
    private void setCameraConfigOneDoorClose() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();


            // Header is 0x0E, camera number (1 or 2), door state (1 for close, 0 for open), then
            // 0x01. The four camera setters differ only in bytes two and three.
            stream.write(0x0E);

            stream.write(0x01);

            stream.write(0x01);

            stream.write(0x01);


            int cabinetPosition = SPreferences.getCabinetPosition(StoreDetailsActivity.this);

            String[] strings = null;
            // Only positions 0 to 3 pick a table. Any other value leaves strings null, writeBytes
            // then returns false, and the method returns without sending or posting the next step.
            if (cabinetPosition == 0) {

                strings = Constants.outsideUnderTheSky;

            } else if (cabinetPosition == 1) {

                strings = Constants.outsideUnderTheRoof;

            } else if (cabinetPosition == 2) {
                strings = Constants.insideNearToWindow;

            } else if (cabinetPosition == 3) {
                strings = Constants.insideOutlet;
            }

            Log.d("StoreDetailsActivity", "setCameraConfigOneDoorClose: " + Arrays.toString(strings));

            boolean b = writeBytes(strings, stream);

            if (!b) {
                return;
            }


            byte[] command = stream.toByteArray();

            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, command,defaultCommandTimeout,false,100);

        } catch (Exception e) {
            // A failure here still posts nextStepSetCommands, so one bad camera setting does not
            // stop the rest of the sequence.
            MyBugfender.Log.e("StoreDetailsActivity", e);

            mHandlerSetCommand.post(StoreDetailsActivity.this.nextStepSetCommands);
        }
    }

    /**
     * Sends the door-open camera settings of camera one for the current cabinet position.
     */
    private void setCameraConfigOneDoorOpen() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Door-open variant: the third byte is 0x00 where the close variant has 0x01.
            stream.write(0x0E);

            stream.write(0x01);

            stream.write(0x00);

            stream.write(0x01);


            int cabinetPosition = SPreferences.getCabinetPosition(StoreDetailsActivity.this);

            String[] strings = null;
            if (cabinetPosition == 0) {
                strings = Constants.outsideUnderTheSky;

            } else if (cabinetPosition == 1) {
                strings = Constants.outsideUnderTheRoof;

            } else if (cabinetPosition == 2) {
                strings = Constants.insideNearToWindow;

            } else if (cabinetPosition == 3) {
                strings = Constants.insideOutlet;
            }

            Log.d("StoreDetailsActivity", "setCameraConfigOneDoorOpen: " + Arrays.toString(strings));

            boolean b = writeBytes(strings, stream);

            if (!b) {
                return;
            }

            byte[] command = stream.toByteArray();

            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, command,defaultCommandTimeout,false,100);

        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);

            mHandlerSetCommand.post(StoreDetailsActivity.this.nextStepSetCommands);
        }
    }

    /**
     * Sends the door-close camera settings of camera two for the current cabinet position.
     */
    private void setCameraConfigTwoDoorClose() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();


            // Same layout as camera one, with 0x02 as the camera number.
            stream.write(0x0E);

            stream.write(0x02);

            stream.write(0x01);

            stream.write(0x01);


            int cabinetPosition = SPreferences.getCabinetPosition(StoreDetailsActivity.this);

            String[] strings = null;
            if (cabinetPosition == 0) {

                strings = Constants.outsideUnderTheSky;

            } else if (cabinetPosition == 1) {

                strings = Constants.outsideUnderTheRoof;

            } else if (cabinetPosition == 2) {
                strings = Constants.insideNearToWindow;

            } else if (cabinetPosition == 3) {
                strings = Constants.insideOutlet;
            }

            Log.d("StoreDetailsActivity", "setCameraConfigTwoDoorClose: " + Arrays.toString(strings));

            boolean b = writeBytes(strings, stream);

            if (!b) {
                return;
            }


            byte[] command = stream.toByteArray();

            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, command,defaultCommandTimeout,false,100);

        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);

            mHandlerSetCommand.post(StoreDetailsActivity.this.nextStepSetCommands);
        }
    }

    /**
     * Sends the door-open camera settings of camera two for the current cabinet position.
     */
    private void setCameraConfigTwoDoorOpen() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            stream.write(0x0E);

            stream.write(0x02);

            stream.write(0x00);

            stream.write(0x01);


            int cabinetPosition = SPreferences.getCabinetPosition(StoreDetailsActivity.this);

            String[] strings = null;
            if (cabinetPosition == 0) {
                strings = Constants.outsideUnderTheSky;

            } else if (cabinetPosition == 1) {
                strings = Constants.outsideUnderTheRoof;

            } else if (cabinetPosition == 2) {
                strings = Constants.insideNearToWindow;

            } else if (cabinetPosition == 3) {
                strings = Constants.insideOutlet;
            }

            Log.d("StoreDetailsActivity", "setCameraConfigTwoDoorOpen: " + Arrays.toString(strings));

            boolean b = writeBytes(strings, stream);

            if (!b) {
                return;
            }

            byte[] command = stream.toByteArray();

            executeCommand(Commands.SET_DOOR_CLOSE_OPEN_CAMERA_SETTING, command,defaultCommandTimeout,false,100);

        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);

            mHandlerSetCommand.post(StoreDetailsActivity.this.nextStepSetCommands);
        }
    }


    /**
     * Needs at least ten numeric strings. Entries 3 and 8 become two bytes each, high byte first.
     * Every other entry becomes one byte. A missing, null or non-numeric entry is logged and
     * reported as false.
     */
    private boolean writeBytes(String[] strings,ByteArrayOutputStream stream) {
        try {
            // write(int) keeps only the low 8 bits, so 300 would go out as 0x2C.
            stream.write(Integer.parseInt(strings[0]));
            stream.write(Integer.parseInt(strings[1]));
            stream.write(Integer.parseInt(strings[2]));

            ByteBuffer linearTransactionLowShort = ByteBuffer.allocate(2);
            linearTransactionLowShort.order(ByteOrder.BIG_ENDIAN);
            // Short.parseShort rejects values outside -32768..32767 and goes to the catch. For
            // example, 1000 is written as 03 E8.
            linearTransactionLowShort.putShort(Short.parseShort(strings[3]));
            stream.write(linearTransactionLowShort.array());

            stream.write(Integer.parseInt(strings[4]));
            stream.write(Integer.parseInt(strings[5]));

            stream.write(Integer.parseInt(strings[6]));
            stream.write(Integer.parseInt(strings[7]));

            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.putShort(Short.parseShort(strings[8]));

            byte[] array = buffer.array();

            stream.write(array);

            stream.write(Integer.parseInt(strings[9]));

            return true;
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);

            return false;
        }


    }

    private void setEnergyPowerSavingTime() {
        try {
            // A missing start or end time skips the command entirely, and no next step is posted
            // from here.
            if (TextUtils.isEmpty(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.energyPowerSavingStartTime) ||
                    TextUtils.isEmpty(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.energyPowerSavingEndTime))
                return;

            // Times must be "H:mm" with a colon. Anything else throws and is only logged.
            int startHour = Integer.parseInt(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.energyPowerSavingStartTime.split(":")[0]);
            int startMinute = Integer.parseInt(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.energyPowerSavingStartTime.split(":")[1]);

            int endHour = Integer.parseInt(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.energyPowerSavingEndTime.split(":")[0]);
            int endMinute = Integer.parseInt(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.energyPowerSavingEndTime.split(":")[1]);

            // Minutes since midnight, for example "22:30" gives 22*60+30 = 1350.
            int startValue = (startHour * 60) + startMinute;
            int endValue = (endHour * 60) + endMinute;

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Payload is 5 bytes: 0x01, the start minutes, then the end minutes, each as a 16-bit
            // value.
            stream.write(0x01);

            BinaryReader.writeUInt16(stream, startValue);

            BinaryReader.writeUInt16(stream, endValue);

            byte[] data = stream.toByteArray();

            Log.e("StoreDetailsActivity","setEnergyPowerSavingTime: data => " + Utils.bytesToHex(data));

            executeCommand(Commands.SET_ENERGY_SAVING_MODE, data,defaultCommandTimeout,false,100);

        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }

    }

    private void UpdateHeartbeatInterval() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // write(int) sends only the low byte of the interval, so values above 255 wrap.
        stream.write(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.HealthInterval);

        // The second interval byte is added only for device types and firmware that support it.
        // Older units get a one-byte payload.
        if (Utils.isSupportedEnvironmentEventInterval(
                lastConnectedSmartDevice.getSmartDeviceType(), connectionManager.getFirmwareNumber())) {
            stream.write(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EnvironmentEventInterval);
        }

        byte[] data = stream.toByteArray();

        executeCommand(Commands.SET_INTERVAL, data,defaultCommandTimeout,false,100);
    }

    private void UpdateAdvertisementFrequency() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            ByteBuffer buffer = ByteBuffer.allocate(2);
            // Two bytes, low byte first, for example 800 (0x0320) goes out as 20 03.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort(StoreDetailsActivity.this.smartDeviceDefaultConfiguration.AdvertisementFrequency);
            stream.write(buffer.array());

            byte[] data = stream.toByteArray();

            executeCommand(Commands.SET_ADVERTISING_PERIOD, data,defaultCommandTimeout,false,100);
        } catch (IOException e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    }

    private void UpdateGlobalTXPower() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Payload is 0x01, 0x01, then the power as one byte.
            stream.write(0x01);

            stream.write(0x01);

            ByteBuffer buffer = ByteBuffer.allocate(1);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // The cast keeps two's complement, so -4 becomes 0xFC. Byte order has no effect on a
            // single byte.
            buffer.put((byte) StoreDetailsActivity.this.smartDeviceDefaultConfiguration.GlobalTXPower);
            stream.write(buffer.array());

            byte[] data = stream.toByteArray();

            executeCommand(Commands.SET_GLOBAL_TX_POWER, data,defaultCommandTimeout,false,100);
        } catch (IOException e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
    }

    private void updateEddystoneUrlCommand() {
        try {
            // Fixed 19-byte frame: 0x04, 0x01, scheme index, up to 16 bytes of host, one
            // domain-code byte, then the remaining path. Unused bytes stay zero.
            byte[] uri = new byte[19];

            uri[0] = 0x04;
            uri[1] = 0x01;

            String url = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.URLstring;

            byte scheme = (byte) 0;
            int code = -1;
            String urlBody = "";

            // No break here, so when several prefixes match, the last matching index is kept, and
            // every matching prefix is stripped from the string.
            for (int i = 0; i < Utils.urlSchemePrefix.length; i++) {
                if (url.contains(Utils.urlSchemePrefix[i])) {
                    scheme = (byte) i;
                    url = url.replace(Utils.urlSchemePrefix[i], "");
                }
            }

            // This loop stops at the first match, so earlier entries in urlDomainCode take
            // precedence. The text after the match becomes urlBody, and url keeps only what came
            // before it.
            for (int i = 0; i < Utils.urlDomainCode.length; i++) {
                int location = url.indexOf(Utils.urlDomainCode[i]);
                if (location > -1) {
                    code = i;

                    urlBody = url.substring(location + Utils.urlDomainCode[i].length(), url.length());
                    url = url.substring(0, location);
                    break;
                }
            }

            uri[2] = scheme;

            if (url.contains("beacon.example")) {
                int splitIndex = url.indexOf('/');
                if (splitIndex > -1) {
                    String token = url.substring(splitIndex + 1);
                    if (!token.equalsIgnoreCase("")) {
                        String appendString = url.substring(url.indexOf('/') + 1).trim();
                        url = url.replace(token, String.valueOf(appendString));
                    }
                }
            }

            byte[] bytes1 = url.getBytes();
            int smallerBytesLen = bytes1.length;
            // Host bytes beyond 16 are dropped.
            if (smallerBytesLen > 16) {
                smallerBytesLen = 16;
            }

            System.arraycopy(bytes1,
                    0, uri, 3, smallerBytesLen);

            if (code > -1) {
                if (urlBody.isEmpty() || urlBody.equalsIgnoreCase("")) {
                    // With no path after the domain, code 0 is sent as 7 instead.
                    if (code == 0) {
                        code = 7;
                    }

                    uri[smallerBytesLen + 3] = (byte) code;
                } else {
                    uri[smallerBytesLen + 3] = (byte) code;
                }
            }

            if (!"".equalsIgnoreCase(urlBody)) {
                urlBody = String.valueOf(urlBody);

                byte[] bytes2 = urlBody.getBytes();
                int cutlen = (int) bytes2.length;

                // Keeps the path within the 19-byte frame. Whatever does not fit is cut off.
                if (smallerBytesLen + 3 + 1 + cutlen > 19)
                    cutlen = 19 - (smallerBytesLen + 3 + 1);

                System.arraycopy(bytes2, 0, uri, smallerBytesLen + 3 + 1, cutlen);
            }

            byte[] command = uri;

            executeCommand(Commands.SET_EDDYSTONE, command, defaultCommandTimeout, false,100);
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            // Any failure while building an Eddystone frame cancels the command sequence and flags
            // that a failure message should be shown.
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    private void updateEddystoneUid() {
        try {
            // Dashes are removed before hex decoding, so both dashed and plain hex forms are
            // accepted.
            String uidNspace = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.UIDNameSpace.replace("-", "");
            String uidInstance = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.UIDInstanceId.replace("-", "");

            byte[] uid = new byte[19];

            uid[0] = 0x03;
            uid[1] = 0x01;

            // The namespace is padded with zeros or truncated to 10 bytes, and the instance to 6.
            // Together with the 2-byte header that fills 18 of 19 bytes, and the last byte stays
            // zero.
            byte[] bytes_namespace = Arrays.copyOf(Utils.hexToBytes(uidNspace), 10);

            byte[] bytes_instance = Arrays.copyOf(Utils.hexToBytes(uidInstance), 6);

            System.arraycopy(bytes_namespace,
                    0, uid, 2, bytes_namespace.length);
            System.arraycopy(bytes_instance,
                    0, uid, 2 + bytes_namespace.length, bytes_instance.length);

            byte[] command = uid;

            executeCommand(Commands.SET_EDDYSTONE, command, defaultCommandTimeout, false,50);
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    private void updateEddystoneBroadcast(int frame_type, int tlm_version) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // Payload is 8 bytes: frame type, TLM version, TX power, interval, energy-saving TX
            // power, energy-saving interval. Both intervals are sent low byte first.
            stream.write(frame_type);

            stream.write(tlm_version);

            int txPower = 0;

            //advertisement interval
            short advertisementInterval = 0;

            //energy saving tx power
            int energySavingTxPower = 0;

            //energy saving advertisement interval
            short energySavingAdvertisementInterval = 0;

            // Only frame types 2 to 5 have settings. Any other value sends zeros for every power
            // and interval field.
            switch (frame_type) {
                case 2:

                    txPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.IBeaconTXPower;
                    advertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.IBeaconAdvertisementInterval;
                    energySavingTxPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.IBeaconEnergySavingTXPower;
                    energySavingAdvertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.IBeaconEnergySavingAdvertiseInterval;
                    break;
                case 3:
                    txPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneUIDTXPower;
                    advertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneUIDAdvertisementInterval;
                    energySavingTxPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingTXPower;
                    energySavingAdvertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneUIDEnergySavingAdvertiseInterval;
                    break;
                case 4:
                    txPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneURLTXPower;
                    advertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneURLAdvertisementInterval;
                    energySavingTxPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingTXPower;
                    energySavingAdvertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneURLEnergySavingAdvertiseInterval;
                    break;
                case 5:
                    txPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneTLMTXPower;
                    advertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneTLMAdvertisementInterval;
                    energySavingTxPower = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingTXPower;
                    energySavingAdvertisementInterval = StoreDetailsActivity.this.smartDeviceDefaultConfiguration.EddyStoneTLMEnergySavingAdvertiseInterval;
                    break;
            }

            stream.write((byte) txPower);

            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort(advertisementInterval);
            stream.write(buffer.array());

            stream.write((byte) energySavingTxPower);

            ByteBuffer buffer2 = ByteBuffer.allocate(2);
            buffer2.order(ByteOrder.LITTLE_ENDIAN);
            buffer2.putShort(energySavingAdvertisementInterval);
            stream.write(buffer2.array());

            byte[] command = stream.toByteArray();

            executeCommand(Commands.SET_EDDYSTONE, command, defaultCommandTimeout, false, 100);
        } catch (Exception e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
            isShowFailMessage = true;
            mHandlerSetCommand.post(cancelCommand);
        }
    }

    private void updateEddystoneIbeaconMajorMinor() {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Payload is 7 bytes: 0x02, 0x02, major, minor, then RSSI at one metre.
        stream.write(0x02);

        stream.write(0x02);


        // The low byte goes first, for example major 0x1234 is sent as 34 12. Minor uses the same
        // order.
        int bLocalCharMsbInt = (StoreDetailsActivity.this.smartDeviceDefaultConfiguration.MajorVersion & 0xff);
        int aLocalCharLsbInt = ((StoreDetailsActivity.this.smartDeviceDefaultConfiguration.MajorVersion >> 8) & 0xff);

        byte[] imgMajorVersion = new byte[]{
                (byte) bLocalCharMsbInt,
                (byte) aLocalCharLsbInt
        };

        // write(byte[]) declares IOException, but a failure is only logged and the remaining bytes
        // are still written.
        try {
            stream.write(imgMajorVersion);
        } catch (IOException e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }


        int bLocalFloat2 = (StoreDetailsActivity.this.smartDeviceDefaultConfiguration.MinorVersion & 0xff);
        int aLocalFloat2 = ((StoreDetailsActivity.this.smartDeviceDefaultConfiguration.MinorVersion >> 8) & 0xff);

        byte[] imgMinorVersion = new byte[]{
                (byte) bLocalFloat2,
                (byte) aLocalFloat2
        };


        try {
            stream.write(imgMinorVersion);
        } catch (IOException e) {
            MyBugfender.Log.e("StoreDetailsActivity", e);
        }
        // RSSI is sent as one signed byte, for example -59 becomes 0xC5.
        stream.write((byte) StoreDetailsActivity.this.smartDeviceDefaultConfiguration.RSSIat1meter);

        byte[] command = stream.toByteArray();

        executeCommand(Commands.SET_EDDYSTONE, command, defaultCommandTimeout, false,100);
    }


}
