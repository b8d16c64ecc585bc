/*
 * Splits a buffer of raw bytes into 16-byte records and passes each one, with the device and one
 * shared DataParserV2, to SmartDevice.processListData, which can add entries to a shared list.
 * That list is then emitted once to the given flow collector.
 */
package com.galdero.multifix.ui.testverify.v2

import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.ble.SmartDevice
import com.zendeto.androidlelibrary.model.BLETagModel
import com.zendeto.androidlelibrary.reader.DataParserV2
import com.zendeto.androidlelibrary.reader.IDataParser
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.FlowCollector

class ParseDataBuilder(
    private val rawData: ByteArrayOutputStream?,
    private val device: SmartDevice,
) {
    suspend operator fun invoke(
        collector: FlowCollector<ArrayList<BLETagModel>>
    ) {
        // A null rawData or a parsing failure is logged and then rethrown, and nothing is emitted then.
        try {
            val recs = ArrayList<BLETagModel>()
            val parser: IDataParser = DataParserV2()
            val bytes = rawData!!.toByteArray()
            val recordSize = 16
            var offset = 0
            // Raw data is split into fixed-size 16-byte records
            for (index in 0 until bytes.size / recordSize) {
                val tmp = ByteArray(recordSize)
                System.arraycopy(bytes, offset, tmp, 0, recordSize)
                offset += recordSize
                SmartDevice.processListData(device, tmp, recs, parser)
            }
            // The emit happens even when no entries were added, so collectors may receive an empty
            // list.
            collector.emit(recs)
        } catch (e: Exception) {
            MyBugfender.Log.e("VerifyConfiguration", e)
            throw e
        }
    }
}
