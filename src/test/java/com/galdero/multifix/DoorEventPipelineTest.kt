/*
 * Builds a raw log of 16-byte records and an advertised device, runs them through
 * VerifyConfigurationActivity.doorEvents and checks the first list it emits. Fourteen door events
 * with shuffled times go in, along with three later PING records. The result must be the ten
 * newest door-event times in milliseconds, newest first, with no PING among them.
 */
package com.galdero.multifix

import android.app.Application
import android.bluetooth.BluetoothAdapter
import org.robolectric.RuntimeEnvironment
import com.galdero.multifix.ui.testverify.v2.VerifyConfigurationActivity
import com.zendeto.androidlelibrary.ble.ScanRecordParsing
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.ble.SmartDeviceModel
import com.zendeto.androidlelibrary.ble.SmartDeviceUtils
import com.zendeto.androidlelibrary.config.RecordType
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.random.Random
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Test and Verify: the events downloaded from the device become the ten newest door events.
 */
@RunWith(RobolectricTestRunner::class)
class DoorEventPipelineTest {

    /** A SmartTag AON as its advertisement (manufacturer data 0x0437, service data 0x9E83) gives it. */
    private fun smartTagAon(): SmartDevice {
        val app: Application = RuntimeEnvironment.getApplication()
        val manufacturer = byteArrayOf(0x1C, 0xCA.toByte(), 0xE3.toByte(), 0x00, 0x10, 0x00, 53, 0)
        val service = byteArrayOf(0x11, 87, 0x01, (12 shl 2).toByte(), 0x23)
        val record = ByteArrayOutputStream().apply {
            // Each AD structure's length byte counts its type byte plus the data. The manufacturer
            // and service payloads each also carry a two-byte id, hence size + 3.
            write(byteArrayOf(2, 0x01, 0x06, (manufacturer.size + 3).toByte(), 0xFF.toByte(), 0x37, 0x04))
            write(manufacturer)
            write(byteArrayOf((service.size + 3).toByte(), 0x16, 0x83.toByte(), 0x9E.toByte()))
            write(service)
        }.toByteArray()
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("1C:CA:E3:00:10:00")
        var model = SmartDeviceModel().apply { scanRecordParsing = ScanRecordParsing.parseFromBytes(record) }
        // isValid returns the model to keep, so its result replaces the parsed one before the
        // SmartDevice is built.
        model = SmartDeviceUtils().isValid(app, null, false, null, null, device, -60, model)
        return SmartDevice(app, true, device, -60, record, System.currentTimeMillis(), model)
    }

    /** One 16-byte log record: event byte (type, door bit), sequence, time, device id, last open time. */
    private fun record(type: RecordType, sequence: Int, seconds: Long): ByteArray =
        ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .put((type.recordType or 0x10).toByte()).putShort(sequence.toShort()).putInt(seconds.toInt())
            .putShort(1).put(0).putInt((seconds - 30).toInt()).array()

    @Test
    fun keepsTheTenNewestDoorEventsNewestFirst() {
        // Seed 3 makes the shuffle repeatable. Sequence numbers follow this shuffled order, so
        // only the times can put the events in order. The newest time is 1_700_000_840, so the
        // first expected value is 1_700_000_840_000 ms.
        val times = (1..14).map { 1_700_000_000L + it * 60 }.shuffled(Random(3))
        val raw = ByteArrayOutputStream()
        times.forEachIndexed { i, t -> raw.write(record(RecordType.DOOR_EVENT, i + 1, t)) }
        // Newer records of another type are not door events.
        repeat(3) { raw.write(record(RecordType.PING, 100 + it, 1_800_000_000L)) }

        val events = runBlocking { VerifyConfigurationActivity.doorEvents(raw, smartTagAon()).first() }

        assertEquals(times.sortedDescending().take(10).map { it * 1000 }, events.map { it.eventTime.time })
        assertTrue(events.all { it.recordType == RecordType.DOOR_EVENT.recordType })
    }
}
