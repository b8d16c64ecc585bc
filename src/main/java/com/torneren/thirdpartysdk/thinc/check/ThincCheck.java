/*
 * Checks BLE scan results for devices of this kind. isValid reads the manufacturer data under id
 * 89 from the scan record, picks a beacon, dongle or battery parser by protocol type, and wraps
 * the parsed frame in a ThincDeviceModel. isNewDataAvailable asks HistoryManager whether the
 * packet carries new history. Both methods are static synchronized, so calls from any thread run
 * one at a time on the class lock, and both log and swallow exceptions instead of throwing them.
 */
package com.torneren.thirdpartysdk.thinc.check;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.jalbevel.blesdk.beaconhistory.HistoryManager;
import com.jalbevel.blesdk.beaconhistory.PacketType;
import com.jalbevel.blesdk.utils.BatteryFrameParser;
import com.jalbevel.blesdk.utils.BeaconFrameParser;
import com.jalbevel.blesdk.utils.DeviceFrame;
import com.jalbevel.blesdk.utils.DongleFrameParser;
import com.jalbevel.blesdk.utils.EncryptionManager;
import com.jalbevel.blesdk.utils.EncryptionManagerException;
import com.jalbevel.blesdk.utils.ParseException;
import com.jalbevel.blesdk.utils.ProtocolType;
import com.torneren.thirdpartysdk.thinc.ThincUtils;

public class ThincCheck {
    private static final String TAG = "ThincCheck";

    /**
     * A non-null parsed frame marks the model valid. With no scan record, no frame or any
     * exception, the caller still gets a model with isValidDevice false, and its frame is null if
     * parsing threw.
     */
    public synchronized static ThincDeviceModel isValid(Context context , ScanResult scanResult) {
        ThincDeviceModel model = new ThincDeviceModel();

        try {
            if (scanResult.getScanRecord() != null) {
                // Decryption uses the shared ThincUtils.encriptionManager, and the device MAC
                // address is passed to the parser together with the raw frame.
                DeviceFrame deviceFrame = getDeviceFrame(scanResult.getScanRecord(),scanResult.getDevice().getAddress(), ThincUtils.encriptionManager);
                model.setDeviceFrame(deviceFrame);
                if (deviceFrame != null) {
                    PacketType result = deviceFrame.isHistoryRead()? PacketType.noNewData: PacketType.newDataAvailable;
                    if (result == PacketType.newDataAvailable || result == PacketType.noNewData) {
                        model.setValidDevice(true);
                    }
                }
            }
        }
        catch (Exception ex) {
            MyBugfender.Log.e(TAG, ex);
        }

        return model;
    }

    /**
     * Returns null when the record has no data for that id or the protocol type cannot be read. A
     * protocol type outside the three handled cases falls through the switch to the
     * ParseException, which isValid catches and logs.
     */
    private static DeviceFrame getDeviceFrame(ScanRecord scanRecord, String macAddress, EncryptionManager encryptionManager) throws ParseException, EncryptionManagerException {
        byte[] frame = scanRecord.getManufacturerSpecificData(89/* 0x59 */);
        if(frame == null) return null;

        ProtocolType protocolType = ProtocolType.valueOf(frame);
        if(protocolType == null) return null;

        switch(protocolType) {
            case SYOS_BEACON:
                return new BeaconFrameParser(encryptionManager).parse(frame, macAddress);
            case SYOS_DONGLE:
                return new DongleFrameParser(encryptionManager).parse(frame, macAddress);
            case SYOS_BATTERY:
                return new BatteryFrameParser(encryptionManager).parse(frame, macAddress);
        }

        throw new ParseException("Bad frame marker");
    }

    /**
     * True only when checkBLEPacket returns newDataAvailable; noNewData, any other result, or an
     * exception gives false.
     */
    public synchronized static boolean isNewDataAvailable(ScanResult scanResult) {
        try {
            return HistoryManager.checkBLEPacket(scanResult) == PacketType.newDataAvailable;
        }catch (Exception ex) {MyBugfender.Log.e(TAG,ex); }
        return false;
    }
}
