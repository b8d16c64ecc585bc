/*
 * Forwards each upstream value to the wrapped collector, keeping only DOOR_EVENT records; a value
 * that is not an ArrayList of BLETagModel fails the cast.
 */
package com.galdero.multifix.ui.testverify.v2

import com.zendeto.androidlelibrary.config.RecordType
import com.zendeto.androidlelibrary.model.BLETagModel
import kotlinx.coroutines.flow.FlowCollector

class ParseDataFilterCollector<T>(
    private val collector: FlowCollector<List<BLETagModel>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as ArrayList<BLETagModel>).filter { it.recordType == RecordType.DOOR_EVENT.recordType })
    }
}
