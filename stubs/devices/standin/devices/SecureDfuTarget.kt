package standin.devices

import java.util.UUID
import java.util.zip.CRC32

/**
 * Stands in for the Secure DFU bootloader a smart device restarts into after SET_DEVICE_IN_DFU (no
 * device can be had here), as Nordic's DFU library speaks to it: the DFU service 0xFE59 with its
 * control point (requests written, answered by notification) and its packet characteristic. It
 * answers set packet receipt notification, select, create, calculate checksum and execute for the
 * command object (the init packet) and the data objects; offsets and CRC32s are those of the bytes
 * it received, so a transfer that lost or changed bytes fails the library's check. The init packet
 * here holds no image size, so a data object smaller than the largest it takes is the image's last:
 * its execute hands the image received to [onImage].
 */
class SecureDfuTarget(private val onImage: (ByteArray) -> Unit) {
    private var init = ByteArray(0)
    private var initSize = 0
    private var image = ByteArray(0)
    private var executed = 0
    private var objectSize = 0
    /** The object the packets go to: the last created. */
    private var current = 0
    private var receiptEvery = 0
    private var packets = 0

    fun services() = listOf(StandInDevice.service(SERVICE,
        StandInDevice.characteristic(CONTROL_POINT, StandInDevice.WRITE or StandInDevice.NOTIFY),
        StandInDevice.characteristic(PACKET, StandInDevice.WRITE)))

    fun onWrite(characteristic: UUID, value: ByteArray): List<Pair<UUID, ByteArray>> {
        if (characteristic == CONTROL_POINT && value.isNotEmpty()) return listOf(CONTROL_POINT to request(value))
        if (characteristic != PACKET) return emptyList()
        if (current == COMMAND) { init += value; return emptyList() }
        image += value
        // a packet receipt (offset and CRC32) after each so many data packets
        return if (receiptEvery > 0 && ++packets % receiptEvery == 0) listOf(CONTROL_POINT to response(CHECKSUM, SUCCESS, checksum(image))) else emptyList()
    }

    private fun request(r: ByteArray): ByteArray {
        val op = r[0].toInt()
        val type = r.getOrElse(1) { 0 }.toInt()
        return when (op) {
            PRN -> response(op, SUCCESS).also { receiptEvery = u(r, 1, 2) }
            // the largest object of the type, and offset and CRC32 of what it holds
            SELECT -> response(op, SUCCESS, if (type == COMMAND) le(MAX_COMMAND) + checksum(init) else le(MAX_DATA) + checksum(image))
            CREATE -> {
                val size = u(r, 2, 4)
                when {
                    size > (if (type == COMMAND) MAX_COMMAND else MAX_DATA) -> response(op, INSUFFICIENT_RESOURCES)
                    type == COMMAND -> response(op, SUCCESS).also { init = ByteArray(0); initSize = size; current = COMMAND }
                    // a new data object drops what was received after the last executed one
                    else -> response(op, SUCCESS).also { image = image.copyOf(executed); objectSize = size; current = DATA; packets = 0 }
                }
            }
            CHECKSUM -> response(op, SUCCESS, checksum(if (current == COMMAND) init else image))
            EXECUTE -> when {
                // Any command object whose announced size has fully arrived is accepted here,
                // whatever its bytes hold. The Nordic Secure DFU bootloader instead decodes the
                // init packet and validates it, checking its signature where the bootloader is
                // built to require one. If that validation fails, it answers execute with an error
                // code rather than success.
                current == COMMAND && init.size == initSize -> response(op, SUCCESS)
                current == DATA && image.size - executed == objectSize -> response(op, SUCCESS).also {
                    executed = image.size
                    if (objectSize < MAX_DATA) onImage(image)
                }
                else -> response(op, OPERATION_NOT_PERMITTED)
            }
            else -> response(op, OP_CODE_NOT_SUPPORTED)
        }
    }

    /** Offset and CRC32 of the bytes, little-endian. */
    private fun checksum(b: ByteArray) = le(b.size) + le(CRC32().apply { update(b) }.value.toInt())

    private fun response(op: Int, status: Int, data: ByteArray = ByteArray(0)) = byteArrayOf(0x60, op.toByte(), status.toByte()) + data

    private fun le(v: Int) = ByteArray(4) { (v shr (8 * it)).toByte() }

    private fun u(b: ByteArray, at: Int, n: Int) = (0 until n).sumOf { (b.getOrElse(at + it) { 0 }.toInt() and 0xFF) shl (8 * it) }

    companion object {
        val SERVICE: UUID = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb")
        val CONTROL_POINT: UUID = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50")
        val PACKET: UUID = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50")
        // op codes, object types and result codes of the Secure DFU protocol
        private const val CREATE = 1
        private const val PRN = 2
        private const val CHECKSUM = 3
        private const val EXECUTE = 4
        private const val SELECT = 6
        private const val COMMAND = 1
        private const val DATA = 2
        private const val SUCCESS = 1
        private const val OP_CODE_NOT_SUPPORTED = 2
        private const val INSUFFICIENT_RESOURCES = 4
        private const val OPERATION_NOT_PERMITTED = 8
        /** The largest command and data objects it takes. */
        private const val MAX_COMMAND = 256
        private const val MAX_DATA = 4096
    }
}
