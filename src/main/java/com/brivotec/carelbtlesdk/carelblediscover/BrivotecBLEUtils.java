/*
 * Builds and decodes Modbus RTU frames for a Brivotec device, plus a few formatting helpers. Each
 * formatModbus* builder lays out its request bytes in a fixed order and appends a two-byte CRC
 * from crc16CCITT, low byte first. On the receive side, parse uses the same CRC to find and check
 * the first complete frame in a buffer, and the parse* methods then cut the payload out of a frame
 * according to its function code. The class also produces hex dumps, a checksummed 17-byte name
 * field, and a POSIX TZ string for a TimeZone. All members are static and share no mutable state
 * beyond the read-only hexArray.
 */
package com.brivotec.carelbtlesdk.carelblediscover;

import android.util.Pair;

import java.nio.ByteBuffer;
import java.time.DayOfWeek;
import java.time.Year;
import java.time.ZoneId;
import java.time.temporal.TemporalField;
import java.time.temporal.WeekFields;
import java.time.zone.ZoneOffsetTransitionRule;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.TimeZone;

/**
 * Declared abstract and holds only static members, so it is used without creating instances.
 */
public abstract class BrivotecBLEUtils {

    /**
     * 0xA001 is the bit-reversed form of polynomial 0x8005, which matches the right-shifting,
     * least-significant-bit-first loop in crc16CCITT.
     */
    public static final long MODBUS_GENERATOR = 0xA001L;

    /**
     * Returns 17 bytes: the name, space-padded or cut to 16 bytes, followed by one checksum byte
     * chosen so that all 17 bytes sum to zero modulo 256.
     */
    public static byte[] formatName(String name) {
        byte[] ret = new byte[17];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (byte) (char) ' ';
        }
        for (int i = 0; i < Math.min(16, name.length()); i++) {
            // The cast keeps only the low 8 bits of each char, so characters above 0xFF lose their
            // high bits, and characters past the 16th are dropped.
            ret[i] = (byte) name.charAt(i);
        }

        int cr = 0;
        // Example for "AB": 0x41 + 0x42 + 14 × 0x20 = 579, and (byte) -579 is 0xBD (189), so 579 +
        // 189 = 768 ≡ 0 mod 256.
        for (int i = 0; i < 16; i++) {
            cr += ret[i];
        }
        ret[16] = (byte) (0 - cr);
        return ret;
    }

    /**
     * Computes the Modbus RTU CRC-16 over the first l bytes: the register starts at 0xFFFF, each
     * byte is XORed into the low end, and the register is shifted right 8 times with the
     * polynomial applied after each 1 bit shifted out; l must not exceed buffer.length.
     */
    public static byte[] crc16CCITT(final byte[] buffer, int l) {
        long crc = 0xFFFF;
        long polynomial = MODBUS_GENERATOR;

        for (int i = 0; i < l; i++) {
            // Masking with 0xff stops a negative byte from sign-extending and setting bits above
            // bit 7 in the register.
            long intLong = (long) (((int) buffer[i]) & 0xff);
            crc ^= intLong;

            for (int j = 0; j < 8; j++) {
                long b = crc & 0x0001L;
                crc = crc >> 1;
                // b is the bit just shifted out; the XOR happens only when it was set, and the
                // register never grows past 16 bits.
                if (b == 1) {
                    crc = crc ^ polynomial;
                }
            }
        }

        // The long is written big-endian, so index 7 holds the low CRC byte and index 6 the high
        // byte; returning them in that order puts the low byte first, as Modbus frames carry it.
        byte[] fullBytes = ByteBuffer.allocate(8).putLong(crc).array();
        return new byte[]{fullBytes[7], fullBytes[6]};
    }

    /**
     * Lookup table indexed by a 4-bit nibble value 0 to 15.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Writes two uppercase hex digits per byte, high nibble first; {0x0A, 0xFF} becomes "0AFF",
     * and the regex then turns it into "0A FF ", with a trailing space. An empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        String ret = new String(hexChars);
        ret = ret.replaceAll("(.{2})", "$1 ");
        return ret;
    }

    /**
     * Same output as the byte[] overload; each Byte is unboxed, so a null element throws
     * NullPointerException.
     */
    public static String bytesToHex(Byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = ((int) bytes[j]) & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        String ret = new String(hexChars);
        ret = ret.replaceAll("(.{2})", "$1 ");
        return ret;
    }

    public static String bytesToHex(Byte[] bytes, int startIndex, int endIndex) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = startIndex; j < bytes.length && j < endIndex; j++) {
            int v = ((int) bytes[j]) & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        String ret = new String(hexChars);
        ret = ret.replaceAll("(.{2})", "$1 ");
        return ret;
    }

    public static String longToHex(long val) {
        // Always 16 uppercase digits, zero-padded; negative values print their two's-complement
        // bits, so -1 gives sixteen F characters.
        return String.format("%016X", val);
    }

    /**
     * Frame layout: 0x01, address, timestamp bytes, offset bytes, then CRC low and high. The CRC
     * covers every byte before it, including the leading 0x01.
     */
    public static byte[] formatModbusRead03(byte[] timestamp, byte[] offset, byte address) {
        List<Byte> ba = new ArrayList<>();
        ba.add((byte) 0x01);
        ba.add(address);
        for (byte entry : timestamp) {
            ba.add(entry);
        }
        for (byte entry : offset) {
            ba.add(entry);
        }
        // The list is copied into an array only because crc16CCITT takes a primitive array; the
        // second copy below then includes the two CRC bytes.
        byte[] baArr = new byte[ba.size()];
        for (int i = 0; i < ba.size(); i++) {
            baArr[i] = ba.get(i);
        }
        byte[] crc = crc16CCITT(baArr, baArr.length);
        ba.add(crc[0]);
        ba.add(crc[1]);
        baArr = new byte[ba.size()];
        for (int i = 0; i < ba.size(); i++) {
            baArr[i] = ba.get(i);
        }
        return baArr;
    }

    /**
     * Same construction as formatModbusRead03, with value bytes taking the place of the timestamp
     * and offset coming first: 0x01, address, offset, value, CRC.
     */
    public static byte[] formatModbusWrite06(byte[] offset, byte[] value, byte address) {
        List<Byte> ba = new ArrayList<>();
        ba.add((byte) 0x01);
        ba.add(address);
        for (byte entry : offset) {
            ba.add(entry);
        }
        for (byte entry : value) {
            ba.add(entry);
        }
        byte[] baArr = new byte[ba.size()];
        for (int i = 0; i < ba.size(); i++) {
            baArr[i] = ba.get(i);
        }
        byte[] crc = crc16CCITT(baArr, baArr.length);
        ba.add(crc[0]);
        ba.add(crc[1]);
        baArr = new byte[ba.size()];
        for (int i = 0; i < ba.size(); i++) {
            baArr[i] = ba.get(i);
        }
        return baArr;
    }

    public static byte[] formatModbusRead14(byte[] headerTag, byte[] nfSamplesToRead, byte[] firstLogIndex, byte[] logInfoIndex, byte address) {
        List<Byte> ba = new ArrayList<>();
        ba.add((byte) 0x01);
        ba.add(address);
        // Byte count of the four arrays together; the cast wraps totals above 255, so 300 would be
        // sent as 44.
        ba.add((byte) (headerTag.length + nfSamplesToRead.length + firstLogIndex.length + logInfoIndex.length));

        for (byte entry : headerTag) {
            ba.add(entry);
        }
        for (byte entry : nfSamplesToRead) {
            ba.add(entry);
        }
        for (byte entry : firstLogIndex) {
            ba.add(entry);
        }
        for (byte entry : logInfoIndex) {
            ba.add(entry);
        }
        byte[] baArr = new byte[ba.size()];
        for (int i = 0; i < ba.size(); i++) {
            baArr[i] = ba.get(i);
        }
        byte[] crc = crc16CCITT(baArr, baArr.length);
        ba.add(crc[0]);
        ba.add(crc[1]);
        baArr = new byte[ba.size()];
        for (int i = 0; i < ba.size(); i++) {
            baArr[i] = ba.get(i);
        }
        return baArr;
    }

    /**
     * Shortest frame: 0x01, address and the two CRC bytes, 4 bytes in all.
     */
    public static byte[] formatModbusRead17(byte address) {
        List<Byte> ba = new ArrayList<>();
        ba.add((byte) 0x01);
        ba.add(address);
        byte[] baArr = new byte[ba.size()];
        for (int i = 0; i < ba.size(); i++) {
            baArr[i] = ba.get(i);
        }
        byte[] crc = crc16CCITT(baArr, baArr.length);
        ba.add(crc[0]);
        ba.add(crc[1]);
        baArr = new byte[ba.size()];
        for (int i = 0; i < ba.size(); i++) {
            baArr[i] = ba.get(i);
        }
        return baArr;
    }

    /**
     * Builds a function 0x47 request: address, 0x47, sub-command code, then the non-null optional
     * fields in the fixed parameter order, then the CRC. Unlike the other builders, the address
     * comes first and there is no leading 0x01.
     */
    public static byte[] formatModbusWrite71(byte address, byte code
            , byte[] timestamp, Byte timezone, Byte authLevel, Byte pwdRollover, byte[] pwd
            , byte[] newPwd, Byte setpoint, byte[] offset, byte[] eol, Byte resetSuccess, byte[] rawLogFile, Byte recordHeader) {


        List<Byte> reqBytes = new ArrayList<>();
        reqBytes.add(address);
        reqBytes.add((byte) 0x47);
        reqBytes.add(code);

        // A null field is left out entirely, with no placeholder byte, so the receiver tells
        // fields apart only by the code and the fixed order.
        if (timestamp != null) {
            for (byte entry : timestamp) {
                reqBytes.add(entry);
            }
        }

        if (timezone != null) {
            reqBytes.add(timezone);
        }

        if (authLevel != null) {
            reqBytes.add(authLevel);
        }

        if (pwdRollover != null) {
            reqBytes.add(pwdRollover);
        }

        if (pwd != null) {
            for (byte entry : pwd) {
                reqBytes.add(entry);
            }
        }

        if (newPwd != null) {
            for (byte entry : newPwd) {
                reqBytes.add(entry);
            }
        }

        if (setpoint != null) {
            reqBytes.add(setpoint);
        }

        if (offset != null) {
            for (byte entry : offset) {
                reqBytes.add(entry);
            }
        }

        if (eol != null) {
            for (byte entry : eol) {
                reqBytes.add(entry);
            }
        }

        if (resetSuccess != null) {
            reqBytes.add(resetSuccess);
        }

        if (rawLogFile != null) {
            for (byte entry : rawLogFile) {
                reqBytes.add(entry);
            }
        }

        if (recordHeader != null) {
            reqBytes.add(recordHeader);
        }

        byte[] reqBytesArr = new byte[reqBytes.size()];
        for (int i = 0; i < reqBytes.size(); i++) {
            reqBytesArr[i] = reqBytes.get(i);
        }

        byte[] crc = crc16CCITT(reqBytesArr, reqBytesArr.length);
        reqBytes.add(crc[0]);
        reqBytes.add(crc[1]);

        reqBytesArr = new byte[reqBytes.size()];
        for (int i = 0; i < reqBytes.size(); i++) {
            reqBytesArr[i] = reqBytes.get(i);
        }

        return reqBytesArr;
    }

    // Message Splitting

    /**
     * Parse the given message, get the length of the first ModbusRTU message contained
     * and check its CRC.
     *
     * @param msg byte array to read
     * @param l   length of the message, might not be the whole length.
     * @return A pair consisting of a status code (1 = ok, 2 = not enough data, 3 = CRC mismatch)
     * and the length of the message (0 if the status is not ok)
     */
    static Pair<Integer, Integer> parse(byte[] msg, int l) {
        // At least three bytes are needed because the length of several frame types is read from
        // msg[2].
        if (l < 3)
            return new Pair<>(2, 0);

        int addr = msg[0];
        int op = msg[1];
        int ret = 0;
        // op is the sign-extended byte, so any function code with bit 7 set matches here. An
        // exception frame is 5 bytes: address, function, exception code and the CRC.
        if ((op & 0x80) == 0x80) {
            ret = 5;
        } else {
            switch (op) {
                case 0x01:
                case 0x02:
                case 0x03:
                case 0x04:
                    // Byte count at msg[2], read unsigned, plus address, function, count and 2 CRC
                    // bytes; a count of 4 gives 9.
                    ret = ((msg[2] & 0xff) + 3 + 2);
                    break;
                case 0x05:
                case 0x06:
                    // Fixed-size replies for these function codes: address, function, two 2-byte
                    // fields and the CRC.
                    ret = (8);
                    break;
                case 0x07:
                    ret = (1 + 2 + 2);
                    break;
                case 0x11:
                    // Here msg[2] is added as a signed byte, so the total is msg[2] + 5.
                    ret = (1 + msg[2] + 2 + 2);
                    break;
                case 0x14:
                    ret = (3 + msg[2] + 2);
                    break;
                case 0x47:
                    // For function 0x47 the sub-command in msg[2] selects either a fixed length or
                    // a length byte at msg[3] (msg[7] for 0x08). These lengths match the payload
                    // sizes that parseWrite71 copies plus the 3-byte header and the CRC.
                    int command = (int) msg[2];
                    switch (command) {
                        case 0x00:
                            ret = (3);
                            break;
                        case 0x01:
                            ret = (10);
                            break;
                        case 0x02:
                            ret = (7);
                            break;
                        case 0x03:
                            ret = (12);
                            break;
                        case 0x04:
                            ret = (9);
                            break;
                        case 0x05:
                            ret = (4 + msg[3] + 2);
                            break;
                        case 0x06:
                            ret = (14);
                            break;
                        case 0x07:
                            ret = (9);
                            break;
                        case 0x08:
                            // Sub-command 0x08 keeps its variable length at msg[7], so its frame
                            // is 8 header bytes, msg[7] data bytes and the CRC.
                            ret = (8 + msg[7] + 2);
                            break;
                        case 0x09:
                            ret = (4 + msg[3] + 2);
                            break;
                        case 0x0A:
                            ret = (6);
                            break;
                        case 0x0D:
                            ret = (4 + msg[3] + 2);
                            break;
                        case 0x0F:
                            ret = (5);
                            break;
                        case 0x11:
                            ret = (4 + msg[3] + 2);
                            break;
                        case 0x0B:
                            ret = (11);
                            break;
                        case 0x0C:
                            ret = (3);
                            break;
                        default:
                            // Unknown sub-commands, and unknown function codes below, are assumed
                            // to be 3 bytes long, so only one byte is covered by the CRC.
                            ret = 3;
                            break;
                    }
                    break;
                default:
                    ret = 3;
                    break;
            }
        }

        // A frame longer than the l bytes received so far reports status 2, so the caller can wait
        // for more data and call again.
        if (l < ret)
            return new Pair<>(2, 0);

        byte[] crc = new byte[2];
        crc[0] = msg[ret - 2];
        crc[1] = msg[ret - 1];
        // The CRC is computed over the frame minus its last two bytes and compared with those two
        // bytes, low byte first.
        byte[] crcOnData = BrivotecBLEUtils.crc16CCITT(msg, ret - 2);

        if (!Arrays.equals(crc, crcOnData)) {
            return new Pair<>(3, 0);
        }

        // The returned length lets the caller cut this frame off and parse any bytes that follow
        // it.
        return new Pair<>(1, ret);
    }

    /**
     * Parse a Read Holding Registers response.
     *
     * @param result
     * @return Pair<Boolean, byte[]> where first is true if the execution was successful or false otherwise.
     * If first is true, second holds the response payload from the Brivotec Device. Otherwise second is null.
     */
    public static Pair<Boolean, byte[]> parseReadHoldingRegister(byte[] result) {
        // Exception response
        if (result[1] == (byte) (0x83)) {
            // 0x83 is function 0x03 with the exception bit set; the other parsers test 0x94, 0x86,
            // 0xC7 and 0x91 the same way for their own functions.
            return new Pair<>(false, null);
        }

        // The payload length is the unsigned byte count at index 2, and the data starts right
        // after it at index 3; a frame shorter than that makes arraycopy throw.
        byte[] deviceResponse = new byte[result[2] & 0xff];
        System.arraycopy(result, 3, deviceResponse, 0, result[2] & 0xff);
        return new Pair<>(true, deviceResponse);
    }

    /**
     * Parse a Read File Record response.
     *
     * @param result
     * @return Pair<Boolean, byte[]> where first is true if the execution was successful or false otherwise.
     * If first is true, second holds the response payload from the Brivotec Device. Otherwise second is null.
     */
    public static Pair<Boolean, byte[]> parseReadFileRecord(byte[] result) {
        // Exception response
        if (result[1] == (byte) (0x94)) {
            return new Pair<>(false, null);
        }

        // Byte 3 is a sub-response length that also counts the reference-type byte at index 4, so
        // that byte is skipped and one less byte is copied, starting at index 5.
        byte[] deviceResponse = new byte[result[3] - 1];
        System.arraycopy(result, 5, deviceResponse, 0, result[3] - 1);
        return new Pair<>(true, deviceResponse);
    }

    /**
     * Parse a Write Single Register response.
     *
     * @param result
     * @return Pair<Boolean, byte[]> where first is true if the execution was successful or false otherwise.
     * If first is true, second holds the response payload from the Brivotec Device. Otherwise second is null.
     */
    public static Pair<Boolean, byte[]> parseWriteSingleRegister(byte[] result) {
        // Exception response
        if (result[1] == (byte) (0x86)) {
            return new Pair<>(false, null);
        }

        byte[] deviceResponse = new byte[2];
        // The reply echoes the register address at indices 2–3 and the written value at indices
        // 4–5; only the value is returned.
        System.arraycopy(result, 4, deviceResponse, 0, 2);
        return new Pair<>(true, deviceResponse);
    }

    /**
     * Parse a function 0x47 (71) response.
     *
     * @param result
     * @return Pair<Boolean, byte[]> where first is true if the execution was successful or false otherwise.
     * If first is true, second holds the response payload from the Brivotec Device. Otherwise second is null.
     */
    public static Pair<Boolean, byte[]> parseWrite71(byte[] result) {
        // Exception response
        if (result[1] == (byte) (0xC7)) {
            return new Pair<>(false, null);
        }

        byte[] deviceResponse = null;
        // Each payload is the frame minus the 3-byte header and 2-byte CRC; sub-command 0x01, for
        // example, has a 10-byte frame and returns 5 bytes. A variable-length payload keeps its
        // length byte at index 0.
        switch (result[2]) {
            case 0x00:
                deviceResponse = new byte[0];
                break;

            case 0x01:
                deviceResponse = new byte[5];
                System.arraycopy(result, 3, deviceResponse, 0, 5);
                break;

            case 0x02:
                deviceResponse = new byte[2];
                System.arraycopy(result, 3, deviceResponse, 0, 2);
                break;

            case 0x03:
                deviceResponse = new byte[7];
                System.arraycopy(result, 3, deviceResponse, 0, 7);
                break;

            case 0x04:
                deviceResponse = new byte[4];
                System.arraycopy(result, 3, deviceResponse, 0, 4);
                break;

            case 0x05:
                deviceResponse = new byte[result[3] + 1];
                System.arraycopy(result, 3, deviceResponse, 0, result[3] + 1);
                break;

            case 0x06:
                deviceResponse = new byte[9];
                System.arraycopy(result, 3, deviceResponse, 0, 9);
                break;

            case 0x07:
                deviceResponse = new byte[4];
                System.arraycopy(result, 3, deviceResponse, 0, 4);
                break;

            case 0x08:
                // The data length sits at result[7], and the payload keeps the 5 bytes from index
                // 3 to index 7 in front of that data.
                deviceResponse = new byte[result[7] + 5];
                System.arraycopy(result, 3, deviceResponse, 0, result[7] + 5);
                break;

            case 0x09:
                deviceResponse = new byte[result[3] + 1];
                System.arraycopy(result, 3, deviceResponse, 0, result[3] + 1);
                break;

            case 0x0A:
                deviceResponse = new byte[1];
                System.arraycopy(result, 3, deviceResponse, 0, 1);
                break;

            case 0x0B:
                deviceResponse = new byte[6];
                System.arraycopy(result, 3, deviceResponse, 0, 6);
                break;

            case 0x0C:
                deviceResponse = new byte[0];
                break;

            case 0x0D:
                deviceResponse = new byte[result[3] + 1];
                System.arraycopy(result, 3, deviceResponse, 0, result[3] + 1);
                break;

            case 0x0F:
                deviceResponse = new byte[0];
                break;

            case 0x11:
                deviceResponse = new byte[result[3] + 1];
                System.arraycopy(result, 3, deviceResponse, 0, result[3] + 1);
                break;

            default:
                // An unrecognised sub-command still counts as success, with an empty payload.
                deviceResponse = new byte[0];
                break;
        }

        return new Pair<>(true, deviceResponse);
    }

    /**
     * Parse a Report Server ID response.
     *
     * @param result
     * @return Pair<Boolean, byte[]> where first is true if the execution was successful or false otherwise.
     * If first is true, second holds the response payload from the Brivotec Device. Otherwise second is null.
     */
    public static Pair<Boolean, byte[]> parseReportServerId(byte[] result) {
        // Exception response
        if (result[1] == (byte) (0x91)) {
            return new Pair<>(false, null);
        }

        // The byte count at index 2 is used as a signed value here, and the data is copied from
        // index 3.
        byte[] deviceResponse = new byte[result[2]];
        System.arraycopy(result, 3, deviceResponse, 0, result[2]);
        return new Pair<>(true, deviceResponse);
    }

    /**
     * Builds a POSIX TZ string of the form std offset [dst][,Mm.w.d/time,Mm.w.d/time] from the
     * zone's raw offset, short display names and first two java.time transition rules. Zones
     * without rules get only the name and offset parts.
     */
    public static String posixSpecFor(TimeZone timeZone) {

        Formatter formatter = new Formatter();

        // POSIX counts offsets west of UTC as positive, hence the sign flip. This value only
        // decides whether an explicit "+" is printed, so UTC+1 becomes "CET-1" and UTC-5 becomes
        // "EST+5".
        float timezoneOffset = ((float) timeZone.getRawOffset() / (60 * 60 * 1000)) * -1;

        formatter.format("%s%s%s"
                , timeZone.getDisplayName(false, TimeZone.SHORT)
                , timezoneOffset >= 0 ? "+" : ""
                , formatPosixOffset(timeZone.getRawOffset())
        );

        // The daylight name is added only when the zone uses DST; the display names follow the
        // default locale.
        if (timeZone.useDaylightTime()) {
            formatter.format("%s", timeZone.getDisplayName(true, TimeZone.SHORT));
        }

        ZoneId zoneId = timeZone.toZoneId();
        // With weeks starting on Sunday and needing all 7 days, week 1 begins on the month's first
        // Sunday, so the third Sunday of a month is week 3 and days before the first Sunday are
        // week 0.
        TemporalField weekOfMonth = WeekFields.of(DayOfWeek.SUNDAY, 7).weekOfMonth();

        int currentYear = Year.now(zoneId).getValue();
        List<ZoneOffsetTransitionRule> transitionRuleList = zoneId.getRules().getTransitionRules();
        // A POSIX TZ string holds at most one start rule and one end rule, so any further rules
        // are dropped.
        if (transitionRuleList.size() > 2) {
            transitionRuleList = transitionRuleList.subList(0, 2);
        }
        for (ZoneOffsetTransitionRule rule : transitionRuleList) {
            // The month is 1 to 12, and getValue() % 7 maps Sunday from 7 to POSIX 0. The week
            // comes from the real transition date in the current year, and the time is the local
            // wall-clock time before the change, printed like "02:00".
            formatter.format(",M%d.%d.%d/%s"
                    , rule.getMonth().getValue()
                    , rule.createTransition(currentYear).getDateTimeBefore().get(weekOfMonth)
                    , rule.getDayOfWeek().getValue() % 7
                    , rule.createTransition(currentYear).getDateTimeBefore().toLocalTime()
            );
        }
        // The Formatter was built with no target, so toString returns the text gathered so far.
        return formatter.toString();
    }

    /**
     * Renders the negated raw offset as hours, with ":mm" added only when minutes are non-zero.
     * For example, +5:30 gives "-5:30", -3:30 gives "3:30" and +1:00 gives "-1".
     */
    private static String formatPosixOffset(int rawOffsetMillis) {
        // Integer division truncates, so seconds within an offset are dropped.
        int totalMinutes = -rawOffsetMillis / (60 * 1000);
        String sign = totalMinutes < 0 ? "-" : "";
        int hours = Math.abs(totalMinutes) / 60;
        int minutes = Math.abs(totalMinutes) % 60;
        if (minutes == 0) {
            return sign + hours;
        }
        // Minutes below 10 get a leading zero, so an offset of 45 minutes past the hour prints
        // ":45" and one of 5 minutes would print ":05".
        return sign + hours + ":" + (minutes < 10 ? "0" : "") + minutes;
    }
}
