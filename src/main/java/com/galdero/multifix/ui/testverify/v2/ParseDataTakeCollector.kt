/*
 * Forwards at most the first 10 elements of each upstream list, so a list of 4 records passes
 * through whole.
 */
package com.galdero.multifix.ui.testverify.v2

import com.zendeto.androidlelibrary.model.BLETagModel
import kotlinx.coroutines.flow.FlowCollector

class ParseDataTakeCollector<T>(
    private val collector: FlowCollector<List<BLETagModel>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit((value as List<BLETagModel>).take(10))
    }
}
