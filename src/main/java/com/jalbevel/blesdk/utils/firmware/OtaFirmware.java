/*
 * Holds an application image and a bootloader image, either as byte arrays (decoded from Base64 or
 * read from a cursor) or as input streams. The images are parsed on demand into
 * FirmwareDescription objects by reading a zip's manifest, init packet and binary.
 * FirmwareDescription also converts to and from a 16-byte little-endian descriptor through
 * fromDesc and serialize. A byte array takes precedence over a stream, and a stream-backed
 * description can be built only once because parsing reads the stream to its end and closes it.
 */
package com.jalbevel.blesdk.utils.firmware;

import android.database.Cursor;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class OtaFirmware {
    /**
     * Only app (1) and bootloader (0) carry a raw code; softdevice and unknown have null raw, so
     * fromRaw never returns them and serialize cannot encode them.
     */
    public enum ImageType {
        app((byte)1), bootloader((byte)0), softdevice, unknown;

        ImageType() {
            this(null);
        }

        ImageType(Byte raw) {
            this.raw = raw;
        }

        /**
         * Returns null for a code with no match, for example 2 or 3 after the two-bit mask in
         * fromDesc.
         */
        public static ImageType fromRaw(byte raw) {
            for (ImageType type : values()) {
                if (type.raw != null && type.raw == raw) {
                    return type;
                }
            }
            return null;
        }

        public Byte raw;
    }

    public static class FirmwareDescription {
        public ImageType firmware_type;
        public long version;
        public int init_packet_size;
        public long init_packet_crc;
        public int fw_size;
        public long fw_crc;
        public byte[] initPacketData;
        public byte[] fwData;

        public FirmwareDescription() {
        }

        /**
         * Copies in 512-byte chunks until read returns -1; on a ZipInputStream that happens at the
         * end of the current entry, so only one entry is read.
         */
        static byte[] readBytes(InputStream is) throws IOException {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] fileReadBuffer = new byte[512];
            for (int readNum = is.read(fileReadBuffer); readNum != -1; readNum = is.read(fileReadBuffer)) {
                os.write(fileReadBuffer, 0, readNum);
            }
            return os.toByteArray();
        }

        /**
         * Walks every zip entry. manifest.json sets the type, the first .dat or .slim entry
         * becomes the init packet, and the first .bin entry becomes the firmware; later matches
         * are skipped because the field is already set.
         */
        public FirmwareDescription(InputStream is) throws Exception {
            ZipInputStream zipInputStream = null;
            try {
                zipInputStream = new ZipInputStream(is);
                ZipEntry current = zipInputStream.getNextEntry();
                while (current != null) {
                    if ("manifest.json".equalsIgnoreCase(current.getName())) {
                        byte[] manifest = readBytes(zipInputStream);
                        zipInputStream.closeEntry();
                        JSONObject manifest_json = new JSONObject(new String(manifest)).optJSONObject("manifest");
                        if (manifest_json == null) {
                            throw new Exception("Manifest is not found");
                        }
                        // If the manifest has both keys, bootloader wins because it is checked
                        // last.
                        if (manifest_json.has("application")) {
                            firmware_type = ImageType.app;
                        }
                        if (manifest_json.has("bootloader")) {
                            firmware_type = ImageType.bootloader;
                        }
                    } else if (current.getName().toLowerCase().endsWith(".dat") && initPacketData == null) {
                        initPacketData = readBytes(zipInputStream);
                        zipInputStream.closeEntry();

                        // The CRC and size come from the same entry, read after its data has been
                        // consumed.
                        init_packet_crc = current.getCrc();
                        init_packet_size = initPacketData.length;
                    } else if (current.getName().toLowerCase().endsWith(".slim") && initPacketData == null) {
                        initPacketData = readBytes(zipInputStream);
                        zipInputStream.closeEntry();

                        init_packet_crc = current.getCrc();
                        init_packet_size = initPacketData.length;
                    } else if (current.getName().toLowerCase().endsWith(".bin") && fwData == null) {
                        fwData = readBytes(zipInputStream);
                        zipInputStream.closeEntry();

                        fw_crc = current.getCrc();
                        fw_size = fwData.length;
                    }
                    current = zipInputStream.getNextEntry();
                }
                // Thrown both when no manifest.json exists and when its manifest object has
                // neither key; the finally block still closes the zip stream.
                if (firmware_type == null) {
                    throw new Exception("Unknown firmware type");
                }
            } finally {
                try {
                    if (zipInputStream != null) {
                        zipInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Layout, 16 bytes: type byte, version u32, init size u8, init CRC u32, firmware size u16,
         * firmware CRC u32. raw must hold at least that many bytes. The low two bits of the first
         * byte give the type; with bl_extensions its bits from 3 upward supply bits 16 and up of
         * fw_size.
         */
        public static FirmwareDescription fromDesc(byte[] raw, boolean bl_extensions) {
            FirmwareDescription firmwareDescription = new FirmwareDescription();
            ByteBuffer buffer = ByteBuffer.wrap(raw);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            byte type_fw_size = buffer.get();
            firmwareDescription.firmware_type = ImageType.fromRaw((byte) (type_fw_size & 0x03));
            firmwareDescription.version = (buffer.getInt() & 0xFFFFFFFFL);
            firmwareDescription.init_packet_size = buffer.get() & 0xFF;
            firmwareDescription.init_packet_crc = (buffer.getInt() & 0xFFFFFFFFL);
            if (bl_extensions) {
                // Example: first byte 0x09 and short 0x2345 decode to type app (0x09 & 3 = 1) and
                // fw_size 0x012345, since 0x09 >> 3 = 1 fills bit 16.
                firmwareDescription.fw_size = (buffer.getShort() & 0xFFFF) | ((((type_fw_size >> 3) & 0xFF) << 16));
            } else {
                firmwareDescription.fw_size = buffer.getShort() & 0xFFFF;
            }
            firmwareDescription.fw_crc = (buffer.getInt() & 0xFFFFFFFFL);
            return firmwareDescription;
        }

        /**
         * Inverse of fromDesc. firmware_type must be app or bootloader, since its raw byte is
         * unboxed here.
         */
        public byte[] serialize(boolean bl_extensions) {
            ByteBuffer buffer = ByteBuffer.allocate(16);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            if (bl_extensions) {
                // fw_size 0x012345 for app gives 1 | (0x01 << 3) = 0x09, with the low 16 bits
                // written below.
                buffer.put((byte) (firmware_type.raw | (((fw_size >> 16) & 0xFF) << 3)));
            } else {
                buffer.put(firmware_type.raw);
            }
            buffer.putInt((int) (version & 0xFFFFFFFFL));
            buffer.put((byte) init_packet_size);
            buffer.putInt((int) (init_packet_crc & 0xFFFFFFFFL));
            // Only the low 16 bits are written, so without bl_extensions a size above 65535 loses
            // its upper bits.
            buffer.putShort((short) fw_size);
            buffer.putInt((int) (fw_crc & 0xFFFFFFFFL));
            return buffer.array();
        }

        /**
         * Compares only the descriptor fields; initPacketData and fwData are not compared,
         * matching hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FirmwareDescription firmwareDescription = (FirmwareDescription) o;
            return version == firmwareDescription.version &&
                    init_packet_size == firmwareDescription.init_packet_size &&
                    init_packet_crc == firmwareDescription.init_packet_crc &&
                    fw_size == firmwareDescription.fw_size &&
                    fw_crc == firmwareDescription.fw_crc &&
                    firmware_type == firmwareDescription.firmware_type;
        }

        @Override
        public int hashCode() {
            return Objects.hash(firmware_type, version, init_packet_size, init_packet_crc, fw_size, fw_crc);
        }
    }

    private long firmwareId;
    private byte[] appImage;
    private byte[] blImage;
    private InputStream appFile;
    private InputStream blFile;

    /**
     * A null or empty string leaves that image null, so the matching description falls back to the
     * stream field, which is null here.
     */
    public OtaFirmware(long id, String app, String bl) {
        this.firmwareId = id;
        if (app != null && !app.isEmpty()) {
            this.appImage = Base64.decode(app, Base64.NO_WRAP);
        }
        if (bl != null && !bl.isEmpty()) {
            this.blImage = Base64.decode(bl, Base64.NO_WRAP);
        }
    }

    public OtaFirmware(InputStream app, InputStream bl) {
        this.appFile = app;
        this.blFile = bl;
    }

    /**
     * Expects column 0 as the id, column 1 as the application blob and column 2 as the bootloader
     * blob of the current row.
     */
    public OtaFirmware(Cursor c) {
        this.firmwareId = c.getLong(0);
        this.appImage = c.getBlob(1);
        this.blImage = c.getBlob(2);
    }

    public long getFirmwareId() {
        return firmwareId;
    }

    public byte[] getAppImage() {
        return appImage;
    }

    public byte[] getBlImage() {
        return blImage;
    }

    /**
     * Returns null only when neither the image nor the stream is set; a malformed zip throws from
     * the FirmwareDescription constructor.
     */
    public FirmwareDescription getAppDescription() throws Exception {
        if (appImage == null) {
            if (appFile != null) {
                return new FirmwareDescription(appFile);
            }
            return null;
        }
        return new FirmwareDescription(new ByteArrayInputStream(appImage));
    }

    public FirmwareDescription getBlDescription() throws Exception {
        if (blImage == null) {
            if (blFile != null) {
                return new FirmwareDescription(blFile);
            }
            return null;
        }
        return new FirmwareDescription(new ByteArrayInputStream(blImage));
    }
}
