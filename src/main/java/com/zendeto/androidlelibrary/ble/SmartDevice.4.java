package com.zendeto.androidlelibrary.ble;
import android.text.TextUtils;
import android.util.Log;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.sollatek.SollatekFCAx3BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFDE;
import com.zendeto.androidlelibrary.sollatek.SollatekFDEx3;
import com.zendeto.androidlelibrary.sollatek.SollatekFFM2BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFM4BB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFMB;
import com.zendeto.androidlelibrary.sollatek.SollatekFFX;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXV2;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXY;
import com.zendeto.androidlelibrary.sollatek.SollatekFFXYV2;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR1;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR3;
import com.zendeto.androidlelibrary.sollatek.SollatekGBR4;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC4;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC43;
import com.zendeto.androidlelibrary.sollatek.SollatekGMC4V2;
import com.zendeto.androidlelibrary.sollatek.SollatekJEA;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

/**
 * Final subclass of BluetoothLeDevice that holds the decoded status flags of one advertising
 * device and the SmartDeviceType found from its serial number prefix. Most flags have only getters
 * in this file, so they are read-only to callers.
 */
public final class SmartDevice extends BluetoothLeDevice {

    //<editor-fold desc="Private Member Variables">

    private boolean healthEventAvailable;

    private boolean pictureAvailable;

    private boolean motionEventAvailable;
    /**
     * Boxed, unlike the flags around it, so it can hold null; callers that unbox it into a boolean
     * must check for null first.
     */
    private Boolean takePictureEnable;
    private boolean door1OpenStatus;

    private boolean standByControlStatus;

    private boolean deviceMoving;
    private boolean doorTimeout;
    private boolean isFreshDevice;

    private boolean isAssociated;
    private boolean isDissociated;

    private boolean isMultiPasswordEnable;
    private boolean door2OpenStatus;
    private boolean door2Timeout;
    private boolean door3OpenStatus;
    private boolean door3Timeout;
    private boolean door4OpenStatus;
    private boolean door4Timeout;
    private boolean isMultiDoorEnable;
    private boolean isInDeepSleep;
    private boolean isTemperatureSensorFaulty;
    private boolean isBitField3Supported;
    private boolean isBitField4Supported;
    private boolean powerStatus;
    private boolean isComOkay;

    /**
     * Written only by findSmartDeviceType here. It is left unchanged when no prefix matches, so it
     * keeps its earlier value, which may be null.
     */
    private SmartDeviceType smartDeviceType;

    //</editor-fold>

    /**
     * Finds the SmartDeviceType matching the serial number prefix.
     *
     * @param strSerialNumber  serial number prefix to match
     * @param smartDeviceModel model of the device, not used for the lookup
     */
    private void findSmartDeviceType(final String strSerialNumber, SmartDeviceModel smartDeviceModel) {

        // Every failure inside, including a too-short serial at the six-character step, is caught
        // and logged. The lookup never throws to its caller.
        try {

            // TextUtils.isEmpty is true for both null and "", so neither reaches the equals calls
            // or the substring below.
            if (TextUtils.isEmpty(strSerialNumber)) return;


            //<editor-fold desc="Serial Number prefix Match for SmartTags and coolers">
            if (strSerialNumber.equals(SmartDeviceType.ImberaCMD.getSerialNumberPrefix())) {
                // Each branch compares the whole argument with a type's prefix, so the match is
                // exact and case-sensitive, and one extra character misses. Only the first equal
                // branch in the chain is taken, so the order decides the winner if two types ever
                // share a prefix.
                smartDeviceType = SmartDeviceType.ImberaCMD;
            } else if (strSerialNumber.equals(SmartDeviceType.SollatekGBR4.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekGBR4;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFCAx3BB.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFCAx3BB;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFMB.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFMB;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFM2BB.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFM2BB;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFM4BB.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFM4BB;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFX.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFX;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFXY.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFXY;
            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFXV2.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFXV2;
            else if (strSerialNumber.equals(SmartDeviceType.SollatekFFXYV2.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFFXYV2;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekGBR1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekGBR1;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekGBR3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekGBR3;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekJEA.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekJEA;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekFDE.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFDE;
            else if (strSerialNumber.equals(SmartDeviceType.SollatekFDEx2_V2.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFDEx2_V2;
            else if (strSerialNumber.equals(SmartDeviceType.SollatekFDEx3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekFDEx3;

            else if (strSerialNumber.equals(SmartDeviceType.SollatekGMC4.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekGMC4;
            else if (strSerialNumber.equals(SmartDeviceType.SollatekGMC4V2.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekGMC4V2;

            else if (strSerialNumber.equals(SmartDeviceType.SmartBeaconV1R1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartBeaconV1R1;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTagV2R1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagV2R1;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTagV3R3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagV3R3;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTag2G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag2G;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTagV3R1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagV3R1;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTag3G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag3G;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTag4G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag4G;

            else if (strSerialNumber.equals(SmartDeviceType.DoitBeacon.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.DoitBeacon;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTag4GV2.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag4GV2;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTag5GS.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag5GS;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTag5G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag5G;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTag3G_V3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag3G_V3;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTag4G_V3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag4G_V3;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTag4GS_V3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag4GS_V3;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTag5GS_V3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag5GS_V3;

            else if (strSerialNumber.equals(SmartDeviceType.TemperatureTracker.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.TemperatureTracker;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTag5G_V3.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTag5G_V3;
            else if (strSerialNumber.equals(SmartDeviceType.SmartBLETracker.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartBLETracker;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTagM4G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagM4G;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTagSwire.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagSwire;
            //</editor-fold>

            //<editor-fold desc="Serial Number prefix Match for SmartVisions">
            else if (strSerialNumber.equals(SmartDeviceType.SmartVisionV2R1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartVisionV2R1;

            else if (strSerialNumber.equals(SmartDeviceType.SmartVisionV5R1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartVisionV5R1;

            else if (strSerialNumber.equals(SmartDeviceType.SmartVisionV6R2.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartVisionV6R2;

            else if (strSerialNumber.equals(SmartDeviceType.SmartVisionV7R1.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartVisionV7R1;
            //</editor-fold>

            //<editor-fold desc="Serial Number prefix Match for SmartHubs and other devices">
            else if (strSerialNumber.equals(SmartDeviceType.SmartHub.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartHub;

            else if (strSerialNumber.equals(SmartDeviceType.SmartHub2G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartHub2G;

            else if (strSerialNumber.equals(SmartDeviceType.SmartHub3G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartHub3G;

            else if (strSerialNumber.equals(SmartDeviceType.TemperatureGateway.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.TemperatureGateway;

            else if (strSerialNumber.equals(SmartDeviceType.SmartHub4G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartHub4G;

            else if (strSerialNumber.equals(SmartDeviceType.SmartHubCATM.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartHubCATM;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTrackAON.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTrackAON;

            else if (strSerialNumber.equals(SmartDeviceType.SmartTagLoRa.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagLoRa;

            else if (strSerialNumber.equals(SmartDeviceType.StockSensor.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.StockSensor;
            else if (strSerialNumber.equals(SmartDeviceType.StockSensorIR.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.StockSensorIR;
            else if (strSerialNumber.equals(SmartDeviceType.StockGateway.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.StockGateway;
            else if (strSerialNumber.equals(SmartDeviceType.CoolerVending.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.CoolerVending;
            else if (strSerialNumber.equals(SmartDeviceType.PencilSmartVision.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.PencilSmartVision;

            else if (strSerialNumber.equals(SmartDeviceType.SingleCam.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SingleCam;
            else if (strSerialNumber.equals(SmartDeviceType.IceCamVision.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.IceCamVision;
            else if (strSerialNumber.equals(SmartDeviceType.IceCamAON.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.IceCamAON;
            //</editor-fold>

            else if (strSerialNumber.equals(SmartDeviceType.SmartTagAON.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTagAON;
            else if (strSerialNumber.equals(SmartDeviceType.SmartTrackAON4G.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SmartTrackAON4G;
            else if (strSerialNumber.equals(SmartDeviceType.SollatekGMC43.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.SollatekGMC43;
            else if (strSerialNumber.equals(SmartDeviceType.StockGateway.getSerialNumberPrefix()))
                smartDeviceType = SmartDeviceType.StockGateway;

            //<editor-fold desc="Serial Number having prefix of 6 in number for SmartEnergyMeter, SmartController, Eddystone or SmartShelf">
            final String serialNumberPrefixOfLength6 = strSerialNumber.substring(0, 6);

            // This block runs even after a match in the chain above, because the chain does not
            // return. A six-character hit here replaces that earlier result. With "ABCDEFGH" the
            // compared value is "ABCDEF". A serial shorter than six characters makes substring
            // throw, so this block is skipped and any type set above is kept.
            if (serialNumberPrefixOfLength6.equals(SmartDeviceType.SmartEnergyMeter.getSerialNumberPrefix())) {
                smartDeviceType = SmartDeviceType.SmartEnergyMeter;
                // Return so the first six-character match wins and later checks cannot replace it.
                return;
            }
            if (serialNumberPrefixOfLength6.equals(SmartDeviceType.SmartController.getSerialNumberPrefix())) {
                smartDeviceType = SmartDeviceType.SmartController;
                return;
            }

            if (serialNumberPrefixOfLength6.equals(SmartDeviceType.Eddystone.getSerialNumberPrefix())) {
                smartDeviceType = SmartDeviceType.Eddystone;
                return;
            }


            if (serialNumberPrefixOfLength6.equals(SmartDeviceType.SmartShelf.getSerialNumberPrefix())) {
                smartDeviceType = SmartDeviceType.SmartShelf;
                return;
            }
            //</editor-fold>

        } catch (Exception e) {
            // Logged under the tag "SmartDevice" and not rethrown. smartDeviceType keeps whatever
            // was last assigned before the exception.
            MyBugfender.Log.e("SmartDevice", e);
        }
    }

    //<editor-fold desc="Getter Functions">

    public boolean isHealthEventAvailable() {
        return healthEventAvailable;
    }


    /**
     * Backed by the pictureAvailable field. The getter name differs from the field name.
     */
    public boolean isImageDataAvailable() {
        return pictureAvailable;
    }

    public boolean isMotionEventAvailable() {
        return motionEventAvailable;
    }

    /**
     * May return null, because the field is a Boolean and not a primitive.
     */
    public Boolean isTakePictureEnable() {
        return takePictureEnable;
    }


    /**
     * Reports door 1 only. Doors 2 to 4 have their own getters, and isMultiDoorEnable tells
     * whether those apply.
     */
    public boolean isDoorOpen() {
        return door1OpenStatus;
    }


    /**
     * The primitive field is autoboxed, so this Boolean is never null.
     */
    public Boolean isStandByControlStatus() {
        return standByControlStatus;
    }


    /**
     * The primitive field is autoboxed, so this Boolean is never null.
     */
    public Boolean isPowerStatus() {
        return powerStatus;
    }


    public boolean isCommunicationOkay() {
        return isComOkay;
    }

    public boolean isDoorTimeout() {
        return doorTimeout;
    }

    public boolean isDeviceMoving() {
        return deviceMoving;
    }

    public boolean isFreshDevice() {
        return isFreshDevice;
    }

    public boolean isAssociated() {
        return isAssociated;
    }

    public boolean isDissociated() {
        return isDissociated;
    }

    public boolean isMultiPasswordEnable() {
        return isMultiPasswordEnable;
    }

    /**
     * This is the only setter for the status flags in this file. The other flags are exposed
     * through getters only.
     */
    public void setMultiPasswordEnable(boolean multiPasswordEnable) {
        isMultiPasswordEnable = multiPasswordEnable;
    }

    public boolean isDoor2Open() {
        return door2OpenStatus;
    }

    public boolean isDoor2Timeout() {
        return door2Timeout;
    }

    public boolean isDoor3Open() {
        return door3OpenStatus;
    }

    public boolean isDoor4Open() {
        return door4OpenStatus;
    }

    public boolean isDoor3Timeout() {
        return door3Timeout;
    }

    public boolean isDoor4Timeout() {
        return door4Timeout;
    }

    public boolean isMultiDoorEnable() {
        return isMultiDoorEnable;
    }

    /**
     * Returned as stored. Whether the door 3 and door 4 flags are meaningful when this is false is
     * not checked here.
     */
    public boolean isBitField3Supported() {
        return isBitField3Supported;
    }

    public boolean isBitField4Supported() {
        return isBitField4Supported;
    }


    public boolean isInDeepSleep() {
        return isInDeepSleep;
    }


    public boolean isTemperatureSensorFaulty() {
        return isTemperatureSensorFaulty;
    }


    //</editor-fold>


}
