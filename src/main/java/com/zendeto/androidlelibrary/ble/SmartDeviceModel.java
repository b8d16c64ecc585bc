/*
 * Holds what is known about one scanned BLE device: flags, type codes, raw advertisement bytes,
 * namespace and instance strings, the originating ScanResult and optional nested models, so it can
 * be passed between Android components as a Parcelable. The protected Parcel constructor and
 * writeToParcel form a matched pair, and CREATOR routes unparcelling into that constructor. Nearly
 * every other member is a plain accessor. setOtherDeviceModel is the exception: it also copies
 * validity and BLE type from the attached model.
 */
package com.zendeto.androidlelibrary.ble;

import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import com.torneren.thirdpartysdk.general.OtherDeviceModel;
import com.zendeto.androidlelibrary.sollatek.SollatekDeviceModel;

public final class SmartDeviceModel implements Parcelable {
    /**
     * A new instance reports SMART_DEVICE as its type and is not valid until setBletype,
     * setValidDevice or setOtherDeviceModel changes these.
     */
    private boolean isDFUMode = false;
    private SmartDevice.BLETYPE bletype = SmartDevice.BLETYPE.SMART_DEVICE;

    private boolean isValidDevice = false;

    private boolean bleTrackerVisionFrame = false;
    private byte advertisementInfo;
    /**
     * The empty-string defaults apply only to a fresh instance. The parcel constructor assigns
     * whatever readString returns, so a null that was written comes back as null.
     */
    private String cloudMACAddress = "";

    /**
     * Kept as a full int but also exposed truncated to a byte by getAlarmStatus, so values outside
     * the byte range read differently through the two getters.
     */
    private int alarmStatus;
    private int deviceType = 0;
    /**
     * Both nested models stay null until set. writeParcelable and readParcelable carry a null
     * through the parcel as null.
     */
    private OtherDeviceModel otherDeviceModel = null;

    private SollatekDeviceModel sollatekDeviceModel = null;
    /*
        Scan Record
     */
    private ScanResult scanResult;
    private ScanRecordParsing scanRecordParsing = null;
    /**
     * The setters store the caller's array reference and the getters return it directly, so
     * changing the array's contents outside this class changes the model.
     */
    private byte[] serviceData;
    private byte[] manufacturerSpecificData;
    private byte bitField2;
    private byte bitField3;
    private byte bitField4;
    private String eddyStoneNameSpace = "";
    private String eddyStoneInstance = "";

    public SmartDeviceModel() {}

    /**
     * Must read fields in exactly the order writeToParcel writes them. Any added, removed or
     * reordered field has to change both methods together, or every later field is read from the
     * wrong offset.
     */
    protected SmartDeviceModel(Parcel in) {
        // Booleans travel as a single byte. writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        isDFUMode = in.readByte() != 0;
        isValidDevice = in.readByte() != 0;
        // The enum is sent through Java serialization rather than as an ordinal, so it is read
        // back by value. The cast assumes the writer sent a BLETYPE or null.
        bletype = (SmartDevice.BLETYPE) in.readSerializable();
        bleTrackerVisionFrame = in.readByte() != 0;
        deviceType = in.readInt();
        advertisementInfo = in.readByte();
        alarmStatus = in.readInt();
        otherDeviceModel = in.readParcelable(OtherDeviceModel.class.getClassLoader());
        sollatekDeviceModel = in.readParcelable(SollatekDeviceModel.class.getClassLoader());
        scanRecordParsing = in.readParcelable(ScanRecordParsing.class.getClassLoader());
        bitField2 = in.readByte();
        bitField3 = in.readByte();
        bitField4 = in.readByte();
        cloudMACAddress = in.readString();
        eddyStoneNameSpace = in.readString();
        eddyStoneInstance = in.readString();
        // createByteArray returns null when writeByteArray was given null, so a missing payload
        // stays missing rather than becoming an empty array.
        manufacturerSpecificData = in.createByteArray();
        serviceData = in.createByteArray();
        // ScanResult is read last because it is written last. Its class loader is passed so the
        // framework can resolve the concrete type.
        scanResult = in.readParcelable(ScanResult.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isDFUMode ? 1 : 0));
        dest.writeByte((byte) (isValidDevice ? 1 : 0));
        dest.writeSerializable(bletype);
        dest.writeByte((byte) (bleTrackerVisionFrame ? 1 : 0));
        dest.writeInt(deviceType);
        dest.writeByte(advertisementInfo);
        dest.writeInt(alarmStatus);
        dest.writeParcelable(otherDeviceModel, flags);
        dest.writeParcelable(sollatekDeviceModel, flags);
        dest.writeParcelable(scanRecordParsing, flags);
        dest.writeByte(bitField2);
        dest.writeByte(bitField3);
        dest.writeByte(bitField4);
        dest.writeString(cloudMACAddress);
        dest.writeString(eddyStoneNameSpace);
        dest.writeString(eddyStoneInstance);
        dest.writeByteArray(manufacturerSpecificData);
        dest.writeByteArray(serviceData);
        dest.writeParcelable(scanResult, flags);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors that need special handling.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances. newArray only allocates a
     * typed array whose slots start as null.
     */
    public static final Creator<SmartDeviceModel> CREATOR = new Creator<SmartDeviceModel>() {
        @Override
        public SmartDeviceModel createFromParcel(Parcel in) {
            return new SmartDeviceModel(in);
        }

        @Override
        public SmartDeviceModel[] newArray(int size) {
            return new SmartDeviceModel[size];
        }
    };

    public SollatekDeviceModel getSollatekDeviceModel() {
        return sollatekDeviceModel;
    }

    public void setSollatekDeviceModel(SollatekDeviceModel sollatekDeviceModel) {
        this.sollatekDeviceModel = sollatekDeviceModel;
    }

    public byte getBitField2() {
        return bitField2;
    }

    public void setBitField2(byte bitField2) {
        this.bitField2 = bitField2;
    }

    public byte getBitField3() {
        return bitField3;
    }

    public void setBitField3(byte bitField3) {
        this.bitField3 = bitField3;
    }

    public byte getBitField4() {
        return bitField4;
    }

    public void setBitField4(byte bitField4) {
        this.bitField4 = bitField4;
    }

    public byte[] getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public void setManufacturerSpecificData(byte[] manufacturerSpecificData) {
        this.manufacturerSpecificData = manufacturerSpecificData;
    }

    public byte[] getServiceData() {
        return serviceData;
    }

    public void setServiceData(byte[] serviceData) {
        this.serviceData = serviceData;
    }

    public boolean isDFUMode() {
        return isDFUMode;
    }

    public void setDFUMode(boolean DFUMode) {
        this.isDFUMode = DFUMode;
    }

    public SmartDevice.BLETYPE getBletype() {
        return bletype;
    }

    public void setBletype(SmartDevice.BLETYPE bletype) {
        this.bletype = bletype;
    }

    public boolean isValidDevice() {
        return isValidDevice;
    }

    public void setValidDevice(boolean validDevice) {
        isValidDevice = validDevice;
    }

    public boolean isBleTrackerVisionFrame() {
        return bleTrackerVisionFrame;
    }

    public void setBleTrackerVisionFrame(boolean bleTrackerVisionFrame) {
        this.bleTrackerVisionFrame = bleTrackerVisionFrame;
    }

    public String getCloudMACAddress() {
        return cloudMACAddress;
    }

    public void setCloudMACAddress(String cloudMACAddress) {
        this.cloudMACAddress = cloudMACAddress;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public byte getAdvertisementInfo() {
        return advertisementInfo;
    }

    public void setAdvertisementInfo(byte advertisementInfo) {
        this.advertisementInfo = advertisementInfo;
    }

    public int getAlarmStatusInt() { return alarmStatus; }

    /**
     * This keeps only the low 8 bits as a signed byte. For example, 300 becomes 44 (300 − 256),
     * and 200 becomes −56.
     */
    public byte getAlarmStatus() { return (byte) alarmStatus; }

    public void setAlarmStatus(int alarmStatus) { this.alarmStatus = alarmStatus; }

    public OtherDeviceModel getOtherDeviceModel() {
        return otherDeviceModel;
    }

    public void setOtherDeviceModel(OtherDeviceModel otherDeviceModel) {
        this.otherDeviceModel = otherDeviceModel;
        // Passing null stores null but leaves isValidDevice and bletype at whatever they held
        // before.
        if (this.otherDeviceModel != null) {
            // These calls overwrite any validity and type set earlier. Setting them directly after
            // this call overrides the values copied from the model in turn.
            setValidDevice(this.otherDeviceModel.isValid());
            setBletype(this.otherDeviceModel.getBletype());
        }
    }

    public ScanRecordParsing getScanRecordParsing() {
        return scanRecordParsing;
    }

    public void setScanRecordParsing(ScanRecordParsing scanRecordParsing) {
        this.scanRecordParsing = scanRecordParsing;
    }

    public String getEddyStoneNameSpace() {
        return eddyStoneNameSpace;
    }

    public void setEddyStoneNameSpace(String eddyStoneNameSpace) {
        this.eddyStoneNameSpace = eddyStoneNameSpace;
    }

    public String getEddyStoneInstance() {
        return eddyStoneInstance;
    }

    public void setEddyStoneInstance(String eddyStoneInstance) {
        this.eddyStoneInstance = eddyStoneInstance;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

}
