/*
 * Makes a flow whose collection runs the upstream flow and routes each emitted list through
 * ParseDataSortCollector into the caller's collector.
 */
package com.galdero.multifix.ui.testverify.v2

import com.zendeto.androidlelibrary.model.BLETagModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sorts records by eventTime descending, newest first.
 */
class ParseDataSortFlow(
    private val upstream: Flow<List<BLETagModel>>
) : Flow<List<BLETagModel>> {

    /**
     * Each call collects the upstream again; the sort applies to every list it emits.
     */
    override suspend fun collect(collector: FlowCollector<List<BLETagModel>>) {
        upstream.collect(ParseDataSortCollector(collector))
    }

}
