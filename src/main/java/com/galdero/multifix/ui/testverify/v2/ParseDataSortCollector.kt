/*
 * Forwards each upstream list as a new list ordered by eventTime, largest first; the value must be
 * a List of BLETagModel.
 */
package com.galdero.multifix.ui.testverify.v2

import com.zendeto.androidlelibrary.model.BLETagModel
import kotlinx.coroutines.flow.FlowCollector

class ParseDataSortCollector<T>(
    private val collector: FlowCollector<List<BLETagModel>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as List<BLETagModel>).sortedByDescending { it.eventTime })
    }
}
