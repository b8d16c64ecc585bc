/*
 * Runs a firmware update of a BLE device through one vendor GATT service. doUpgrade connects with
 * retries, finds three characteristics and enables notifications on the command characteristic. It
 * then uploads the bootloader image and then the app image in 256-byte blocks, each after an
 * init-packet block. Commands are written to the command characteristic and answered by
 * notifications, which onCharacteristicChanged hands to the waiting executeCommand through a
 * shared lock. Raw block bytes and the progress state go through the second characteristic. After
 * every image checks out, it sends an apply command, then writes a one-byte sum of the scan
 * record.
 */
package com.jalbevel.blesdk.utils.firmware;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.jalbevel.blesdk.utils.Logger;
import com.jalbevel.blesdk.utils.SyncGatt;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Extends BluetoothGattCallback and is passed to its own SyncGatt, so GATT notifications for this
 * connection reach onCharacteristicChanged.
 */
public class BgOtaUpdater extends BluetoothGattCallback
{
    private static final UUID SERVICE_UUID = UUID.fromString("00001523-1212-efde-1523-785feabcd127");
    private static final UUID FMW_CHAR_UUID = UUID.fromString("00001526-1212-efde-1523-785feabcd127");
    private static final UUID DFU_CHAR_UUID = UUID.fromString("0000152C-1212-efde-1523-785feabcd127");
    private static final UUID AUTH_CHAR_UUID = UUID.fromString("0000152A-1212-efde-1523-785feabcd127");
    private static final UUID CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private Logger log = Logger.getLogger(this);
    private Context ctx;

    private OtaFirmware firmware;

    private String mac;

    private SyncGatt mGatt;

    private ScanRecord scanRecord;

    private BluetoothGattCharacteristic fmwCharacteristic;
    private BluetoothGattCharacteristic dfuCharacteristic;

    private BluetoothGattCharacteristic authCharacteristic;

    /**
     * Gives each command a new id by post-increment. Only the low byte goes on the wire, and
     * responses are matched on that byte, so ids wrap after 255.
     */
    private int commandCounter = 1;
    /**
     * Guards lastDfuResponse. The notification thread sets it, and executeCommand waits on this
     * lock for it.
     */
    private final Object dfuCommandLock = new Object();
    private DfuCommandResponse lastDfuResponse = null;//响应

    /**
     * 升级回调
     */
    public interface ProgressHandler
    {
        /**
         * Gets 0 to 100, computed by map from block indexes, and a final 100 once the apply step
         * is sent.
         */
        void onProgressChanged(int percent);
    }

    /**
     * Each constant's raw byte is the first byte of a serialized command and of a response.
     */
    enum DfuCommandType
    {
        READ_PROGRESS((byte)0),
        START_UPLOAD((byte)1),
        UPLOAD_DATA((byte)2),
        APPLY_UPDATE((byte)3);

        byte raw;

        DfuCommandType(byte raw)
        {
            this.raw = raw;
        }

        /**
         * Returns null for an unknown opcode, so a response with an unknown type still parses, but
         * with a null commandType.
         */
        public static DfuCommandType fromRaw(byte raw)
        {
            for (DfuCommandType type : DfuCommandType.values())
            {
                if (type.raw == raw)
                    return type;
            }

            return null;
        }
    }

    static class DfuCommand
    {
        DfuCommandType type;
        int commandId;

        DfuCommand(DfuCommandType type, int commandId)
        {
            this.type = type;
            this.commandId = commandId;
        }

        /**
         * Builds the 2-byte header shared by all commands: opcode, then the low byte of commandId.
         * For example, id 300 is sent as 44.
         */
        public byte[] serialize()
        {
            ByteBuffer buffer = ByteBuffer.allocate(2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            buffer.put(type.raw);
            buffer.put((byte)commandId);

            return buffer.array();
        }
    }

    static class ApplyUpdateCommand extends DfuCommand
    {
        boolean updateBl;
        boolean updateApp;

        ApplyUpdateCommand(boolean updateBl, boolean updateApp, int commandId)
        {
            super(DfuCommandType.APPLY_UPDATE, commandId);
            this.updateBl = updateBl;
            this.updateApp = updateApp;
        }

        @Override
        public byte[] serialize()
        {
            byte[] packet = super.serialize();

            ByteBuffer buffer = ByteBuffer.allocate(packet.length + 1);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(packet);

            // Bit 0 asks for the bootloader and bit 1 for the app, so updating both sends flags 3.
            byte flags = 0;
            if (updateBl)
                flags += 1;
            if (updateApp)
                flags += 2;

            buffer.put(flags);
            return buffer.array();
        }
    }

    static class DfuReadProgressCommand extends DfuCommand
    {
        OtaFirmware.ImageType imageType;

        DfuReadProgressCommand(OtaFirmware.ImageType imageType, int commandId)
        {
            super(DfuCommandType.READ_PROGRESS, commandId);
            this.imageType = imageType;
        }

        @Override
        public byte[] serialize()
        {
            byte[] packet = super.serialize();

            ByteBuffer buffer = ByteBuffer.allocate(packet.length + 1);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(packet);
            buffer.put(imageType.raw.byteValue());

            return buffer.array();
        }
    }

    static class DfuStartUploadCommand extends DfuCommand
    {
        OtaFirmware.FirmwareDescription description;

        DfuStartUploadCommand(OtaFirmware.FirmwareDescription description, int commandId)
        {
            super(DfuCommandType.START_UPLOAD, commandId);
            this.description = description;
        }

        @Override
        public byte[] serialize()
        {
            // Appends the description bytes from serialize(false) after the 2-byte header. The
            // same false flag is used by DfuProgressFlash when it parses the device's copy.
            byte[] data = description.serialize(false);

            byte[] packet = super.serialize();
            ByteBuffer buffer = ByteBuffer.allocate(packet.length + data.length);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(packet);
            buffer.put(data);

            return buffer.array();
        }
    }

    static class DfuUploadCommand extends DfuCommand
    {
        UploadArgument argument;

        DfuUploadCommand(UploadArgument argument, int commandId)
        {
            super(DfuCommandType.UPLOAD_DATA, commandId);
            this.argument = argument;
        }

        @Override
        public byte[] serialize()
        {
            byte[] data = argument.serialize();

            byte[] packet = super.serialize();
            ByteBuffer buffer = ByteBuffer.allocate(packet.length + data.length);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.put(packet);
            buffer.put(data);

            return buffer.array();
        }
    }

    static class DfuCommandResponse
    {
        DfuCommandType commandType;
        int commandId;
        int result;

        /**
         * Expects at least 6 bytes: opcode, unsigned command id and a little-endian 32-bit result,
         * where 0 means success to every caller. A shorter value makes ByteBuffer throw
         * BufferUnderflowException.
         */
        DfuCommandResponse(byte[] data)
        {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            commandType = DfuCommandType.fromRaw(buffer.get());
            commandId = buffer.get() & 0xff;
            result = buffer.getInt();
        }
    }

    static class UploadArgument
    {
        OtaFirmware.ImageType imageType;
        byte blockNumber;
        int blockSize;
        int blockCrc;

        UploadArgument(OtaFirmware.ImageType imageType, int blockNumber, byte[] data)
        {
            this.imageType = imageType;
            // Keeps only the low 8 bits of the index. The 32-byte status bitmap tracks 256 blocks,
            // indexes 0 to 255.
            this.blockNumber = (byte)blockNumber;
            blockSize = data.length;

            CRC32 crc32 = new CRC32();
            crc32.update(data);
            // CRC32 yields an unsigned value in a long. The cast keeps the same 32 bits, so a CRC
            // above 0x7FFFFFFF is stored as a negative int but serialized unchanged.
            blockCrc = (int)(crc32.getValue() & 0xFFFFFFFFL);
        }

        /**
         * Lays out 8 bytes: image type, block number, 16-bit size and 32-bit CRC, all
         * little-endian.
         */
        public byte[] serialize()
        {
            ByteBuffer buffer = ByteBuffer.allocate(8);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            buffer.put(imageType.raw.byteValue());
            buffer.put(blockNumber);
            buffer.putShort((short)(blockSize & 0xffff));
            buffer.putInt(blockCrc);

            return buffer.array();
        }
    }

    static class DfuProgressFlash
    {
        OtaFirmware.FirmwareDescription description;
        long description_crc;
        byte[] block_status;

        /**
         * Parses 52 bytes: a 16-byte description, its 4-byte CRC read as unsigned, and a 32-byte
         * bitmap with one bit per block.
         */
        public DfuProgressFlash(byte[] data)
        {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            byte[] bDesc = new byte[16];
            buffer.get(bDesc);
            description = OtaFirmware.FirmwareDescription.fromDesc(bDesc, false);
            description_crc = buffer.getInt() & 0xFFFFFFFFL;

            block_status = new byte[32];
            buffer.get(block_status);
        }

        /**
         * Counts cleared bits as ready blocks by inverting each byte. For example, status byte
         * 0xFC becomes 0x03, which counts 2 blocks. An all-0xFF bitmap gives 0.
         */
        public int blocksReady()
        {
            int blocksReady = 0;

            for (byte b : block_status)
            {
                blocksReady += Integer.bitCount(~b & 0xFF);
            }

            return blocksReady;
        }
    }

    static class DfuProgressState
    {
        DfuProgressFlash progressFlash;
        long init_packet_crc;
        long fw_crc;

        /**
         * Reads 60 bytes: the 52-byte flash record, then the init-packet CRC and firmware CRC as
         * unsigned 32-bit values.
         */
        DfuProgressState(byte[] data)
        {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            byte[] bProgressFlash = new byte[52];
            buffer.get(bProgressFlash);
            progressFlash = new DfuProgressFlash(bProgressFlash);

            init_packet_crc = buffer.getInt() & 0xFFFFFFFFL;
            fw_crc = buffer.getInt() & 0xFFFFFFFFL;
        }
    }



    public BgOtaUpdater(ScanRecord scanRecord, String mac, Context ctx, OtaFirmware firmware)
    {
        this.scanRecord = scanRecord;
        this.mac = mac;
        this.firmware = firmware;
        this.ctx = ctx;
        // The connection is opened later by doUpgrade, which calls mGatt.connect.
        this.mGatt = new SyncGatt(ctx, mac, this);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
    {
        // Compares by reference, so only the exact characteristic object found during service
        // discovery counts as a command response.
        if (characteristic == fmwCharacteristic)
        {
            Log.v("dfu", "notification");

            synchronized (dfuCommandLock)
            {
                // Replaces any earlier response. Notifying all waiters wakes executeCommand, which
                // then checks the command id.
                lastDfuResponse = new DfuCommandResponse(fmwCharacteristic.getValue());
                dfuCommandLock.notifyAll();
            }
        }
    }

    /**
     * Writes the command, then waits up to 10 seconds for a notification whose id equals the
     * command's low byte. If the notification arrived before the lock was taken, the check inside
     * the lock sees it and skips the wait.
     */
    DfuCommandResponse executeCommand(DfuCommand command) throws Exception
    {
        fmwCharacteristic.setValue(command.serialize());
        mGatt.writeCharacteristic(fmwCharacteristic);

        synchronized (dfuCommandLock)
        {
            if (lastDfuResponse == null || lastDfuResponse.commandId != (command.commandId & 0xff))
                dfuCommandLock.wait(10000);
        }

        // Repeats the check outside the lock because the wait may end by timeout. A missing or
        // mismatched id raises an exception, and the response is returned otherwise.
        if (lastDfuResponse == null || lastDfuResponse.commandId != (command.commandId & 0xff))
            throw new Exception("Response is not received");

        return lastDfuResponse;
    }

    /**
     * Takes two round trips. The READ_PROGRESS command picks the image type, then a read of the
     * second characteristic returns the 60-byte state for that image.
     */
    DfuProgressState readProgress(OtaFirmware.ImageType imageType) throws Exception
    {
        DfuProgressState state;

        log.v("Requesting device DFU state");

        DfuCommandResponse response = executeCommand(new DfuReadProgressCommand(imageType, commandCounter++));
        if (response.result != 0)
            throw new Exception(String.format("readProgress error: %d", response.result));

        // The read must follow a successful command, since the state parsed below is whatever
        // value the characteristic holds after this read.
        mGatt.readCharacteristic(dfuCharacteristic);

        state = new DfuProgressState(dfuCharacteristic.getValue());

        log.v(String.format("Received DFU state: blocks_ready - %d (%s), fw_crc - %d, init_crc - %d, orig_desc - (type - %s, version - %d, init_size - %d, init_crc - %d, fw_size - %d, fw_crc - %d)",
                                  state.progressFlash.blocksReady(),
                                  Base64.encodeToString(state.progressFlash.block_status, Base64.NO_WRAP),
                                  state.fw_crc,
                                  state.init_packet_crc,
                                  state.progressFlash.description.firmware_type.name(),
                                  state.progressFlash.description.version,
                                  state.progressFlash.description.init_packet_size,
                                  state.progressFlash.description.init_packet_crc,
                                  state.progressFlash.description.fw_size,
                                  state.progressFlash.description.fw_crc));

        return state;
    }

    void startUpload(OtaFirmware.FirmwareDescription description) throws Exception
    {
        DfuCommandResponse response;
        Logger.v("Reseting upload state for %s type", description.firmware_type.name());
        response = executeCommand(new DfuStartUploadCommand(description, commandCounter++));
        if (response.result != 0)
            throw new Exception(String.format("startUpload error: %d", response.result));
    }

    void applyUpdate(boolean updateBl, boolean updateApp) throws Exception
    {
        DfuCommandResponse response;
        log.v(String.format("Applying update app %d, bl %d", (updateApp? 1 : 0), (updateBl? 1: 0)));
        response = executeCommand(new ApplyUpdateCommand(updateBl, updateApp, commandCounter++));
        if (response.result != 0)
            throw new Exception(String.format("applyUpdate error: %d", response.result));
    }

    /**
     * Sends a block in two phases: the raw bytes as unacknowledged writes to the second
     * characteristic, then an UPLOAD_DATA command carrying the block number, size and CRC32.
     */
    void uploadBlock(OtaFirmware.ImageType imageType, int blockNumber, byte[] data) throws Exception
    {
        DfuCommandResponse response;

        ByteBuffer buffer = ByteBuffer.wrap(data);
        while (buffer.position() < data.length)
        {
            // Subtracts the 3-byte ATT write header from the MTU. For example, a 256-byte block at
            // MTU 23 goes as 12 chunks of 20 bytes plus one of 16, and at MTU 259 or more it goes
            // as one chunk.
            int chunkSize = Math.min(mGatt.getCurrentMtu() - 3, data.length - buffer.position());

            byte[] chunk = new byte[chunkSize];
            buffer.get(chunk);

            dfuCharacteristic.setValue(chunk);
            mGatt.writeCharacteristic(dfuCharacteristic);
        }

        UploadArgument uploadArgument = new UploadArgument(imageType, blockNumber, data);
        log.v(String.format("sending block #%d, size %d, crc %d", blockNumber, data.length, uploadArgument.blockCrc));
        response = executeCommand(new DfuUploadCommand(uploadArgument, commandCounter++));
        if (response.result != 0)
            throw new Exception(String.format("uploadBlock error: %d", response.result));
    }

    /**
     * Rescales x linearly with integer division. For example, block 30 of 120 maps to 30*100/120 =
     * 25. Callers always pass in_max as blocks.size(), which is at least 1 because of the init
     * packet, so no division by zero occurs.
     */
    private long map(long x, long in_min, long in_max, long out_min, long out_max)
    {
        return (x - in_min) * (out_max - out_min) / (in_max - in_min) + out_min;
    }

    /**
     * Reads two hex digits per output byte, high nibble first, so "0A1F" gives bytes 0x0A and
     * 0x1F. The output has len/2 bytes.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                                  + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Blocks the calling thread for the whole update and closes the connection in finally, whether
     * the update succeeds or throws.
     */
    public void doUpgrade(ProgressHandler progressHandler) throws Exception
    {
        int blocksReady;

        try
        {
            List<OtaFirmware.FirmwareDescription> descriptions = new ArrayList<>();

            OtaFirmware.FirmwareDescription desc = firmware.getAppDescription();
            OtaFirmware.FirmwareDescription btldr = firmware.getBlDescription();

            boolean updateApp = false;
            boolean updateBL = false;

            // Orders the bootloader before the app, so it is uploaded and checked first. A null
            // description skips that image.
            if (btldr != null)
                descriptions.add(btldr);

            if (desc != null)
                descriptions.add(desc);

            int retryCount = 5;

            // Tries the connect-and-discover sequence up to 5 times. Each failure closes the GATT
            // and sleeps 5 seconds, and the fifth failure is rethrown.
            while (retryCount > 0) {

                try {
                    mGatt.connect(20000);

                    log.v("Connected");
                    mGatt.discoverServices();

                    log.v("SD complete");

                    BluetoothGattService service = mGatt.getGatt().getService(SERVICE_UUID);
                    if (service == null)
                        throw new SyncGatt.Exception("Service not found", null);

                    fmwCharacteristic = service.getCharacteristic(FMW_CHAR_UUID);
                    if (fmwCharacteristic == null)
                        throw new SyncGatt.Exception("Charactecristic not found", null);

                    dfuCharacteristic = service.getCharacteristic(DFU_CHAR_UUID);
                    if (dfuCharacteristic == null)
                        throw new SyncGatt.Exception("Charactecristic not found", null);

                    authCharacteristic = service.getCharacteristic(AUTH_CHAR_UUID);
                    if (authCharacteristic == null)
                        throw new SyncGatt.Exception("Charactecristic not found", null);

                    log.v("Enabling notifications");
                    // Writes the client configuration descriptor on the device and also enables
                    // local delivery of notifications. Without both steps executeCommand would
                    // never get responses.
                    BluetoothGattDescriptor config = fmwCharacteristic.getDescriptor(CONFIG_DESCRIPTOR);
                    config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    mGatt.writeDescriptor(config);
                    mGatt.getGatt().setCharacteristicNotification(fmwCharacteristic, true);

                    log.v("Updating connection priority");
                    mGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH, 30000);

                    log.v("Updating MTU");
                    mGatt.requestMtu(517);

                    // Setting the count to 0 ends the loop after a full successful pass.
                    retryCount = 0; //break


                } catch (Exception e) {
                    mGatt.close();
                    Thread.sleep(5000);

                    retryCount--;

                    if (retryCount == 0)
                        throw e;
                }

            }

            log.v("Connected");

            // Chunk writes then do not wait for a write response. Each block's integrity is
            // carried by the size and CRC in the UPLOAD_DATA command that follows.
            dfuCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

                for (int j = 0; j < descriptions.size(); j++) {
                    OtaFirmware.FirmwareDescription description = descriptions.get(j);
                    log.v(String.format("Uploading firmware: type - %s, version - %d, init_size - %d, init_crc - %d, fw_size - %d, fw_crc - %d",
                                              description.firmware_type.name(),
                                              description.version,
                                              description.init_packet_size,
                                              description.init_packet_crc,
                                              description.fw_size,
                                              description.fw_crc));

                    int blockSize = 256;
                    List<byte[]> blocks = new ArrayList<byte[]>();

                    // Block 0 is always the init packet, followed by 256-byte slices of the
                    // firmware. For example, 1000 firmware bytes give slices of 256, 256, 256 and
                    // 232, so there are 5 blocks in all.
                    blocks.add(description.initPacketData);

                    ByteBuffer buffer = ByteBuffer.wrap(description.fwData);

                    /* prepare blocks */
                    while (buffer.position() < description.fwData.length) {
                        byte[] block = new byte[Math.min(blockSize, description.fwData.length - buffer.position())];
                        buffer.get(block);
                        blocks.add(block);
                    }

                    log.v(String.format("Total %d blocks", blocks.size()));

                    try {
                        // Resumes a partial upload when the device reports the same description. A
                        // different description, a failed read, or a full block count with wrong
                        // CRCs throws inside this try. The catch then resets the device's upload
                        // state and starts again from block 0.
                        DfuProgressState state = readProgress(description.firmware_type);
                        if (!state.progressFlash.description.equals(description))
                            throw new Exception("Beacon have a different fw");

                        if (state.progressFlash.blocksReady() == blocks.size() &&
                            (state.fw_crc != description.fw_crc || state.init_packet_crc != description.init_packet_crc))
                            throw new Exception("Beacon have a broken fw");
                        else
                            blocksReady = state.progressFlash.blocksReady();
                    } catch (Exception e) {
                        log.noticeError(e);
                        startUpload(description);
                        blocksReady = 0;
                    }

                    // Reports the resume point at once. With 2 of 5 blocks ready, this reports 40.
                    if (progressHandler != null)
                        progressHandler.onProgressChanged((int)map(blocksReady, 0, blocks.size(), 0, 100));

                    log.v(String.format("Starting from block #%d", blocksReady));

                    // how many more times the connection priority may be raised for this image
                    int progressBlocksReady = 5;
                    for (int i = blocksReady; i < blocks.size(); i++) {
                        if (progressHandler != null)
                            progressHandler.onProgressChanged((int)map(i, 0, blocks.size(), 0, 100));

                        log.v(String.format("Selecting block #%d", i));

                        int attempts = 3;
                        // Retries each block up to 3 times and rethrows the third failure, which
                        // ends the whole update.
                        while (attempts > 0) {
                            try {
                                uploadBlock(description.firmware_type, i, blocks.get(i));

                                // Re-requests high priority only while the link reports nonzero
                                // latency, at most 5 times per image.
                                if (progressBlocksReady > 0 && mGatt.getCurrentConnectionLatency() > 0) {
                                    progressBlocksReady--;
                                    log.v("Updating connection priority to high");
                                    mGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH, 30000);
                                }
                                break;
                            } catch (Exception e) {
                                log.noticeError(e);
                                attempts--;
                                if (attempts == 0)
                                    throw e;
                            }
                        }
                    }

                    // Checks the device's final state for this image. A full bitmap with both CRCs
                    // matching marks the image for the apply step and moves on.
                    DfuProgressState state = readProgress(description.firmware_type);
                    if (!state.progressFlash.description.equals(description))
                        throw new Exception("Beacon have a different fw");

                    if (state.progressFlash.blocksReady() == blocks.size() &&
                        (state.fw_crc == description.fw_crc && state.init_packet_crc == description.init_packet_crc)) {
                        if (description.firmware_type == OtaFirmware.ImageType.bootloader)
                            updateBL = true;
                        else if (description.firmware_type == OtaFirmware.ImageType.app)
                            updateApp = true;

                        continue;
                    } else if (state.progressFlash.blocksReady() == blocks.size()) {
                        startUpload(description);
                        throw new Exception("Firmware is corrupted. Please try again.");
                    } else {
                        throw new Exception("Beacon have a broken fw");
                    }
                }

                // Sends the flags for only the images that passed verification. If no image was
                // given, both flags are false.
                applyUpdate(updateBL, updateApp);

                retryCount = 10;
                // Writes the one-byte scan-record sum to the command characteristic, retrying up
                // to 10 times with 5-second pauses, and rethrows the last failure.
                while (retryCount > 0) {
                    try {
                        fmwCharacteristic.setValue(new byte[] {getAdvertisementCRC()});
                        mGatt.writeCharacteristic(fmwCharacteristic);
                        retryCount = 0; //break
                    } catch (Exception e) {
                        Thread.sleep(5000);
                        retryCount--;

                        if (retryCount == 0)
                            throw e;
                    }
                };

            if (progressHandler != null)
                progressHandler.onProgressChanged(100);
        }
        finally
        {
            mGatt.close();
        }
    }

    /**
     * Adds every raw scan-record byte from index 7 on, wrapping modulo 256. For example, bytes
     * 0x80, 0x90 and 0x10 sum to 0x120, which returns 0x20.
     */
    public byte getAdvertisementCRC()
    {
        byte[] advertisementData = scanRecord.getBytes();
        if (advertisementData == null || advertisementData.length == 0)
            return 0;

        // Records shorter than 8 bytes have nothing past index 7, so 0 is returned, the same as
        // for an empty or null record.
        if (advertisementData.length < 8)
            return 0;

        byte crc = 0;
        for (int i = 7; i < advertisementData.length; i++)
        {
            crc += advertisementData[i];
        }

        return crc;
    }
}
