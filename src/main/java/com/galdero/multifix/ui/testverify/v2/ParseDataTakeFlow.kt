/*
 * Makes a flow whose collection runs the upstream flow and routes each emitted list through
 * ParseDataTakeCollector into the caller's collector.
 */
package com.galdero.multifix.ui.testverify.v2

import com.zendeto.androidlelibrary.model.BLETagModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes the first 10 records from the upstream list.
 */
class ParseDataTakeFlow(
    private val upstream: Flow<List<BLETagModel>>
) : Flow<List<BLETagModel>> {

    override suspend fun collect(collector: FlowCollector<List<BLETagModel>>) {
        // Each call collects the upstream again; the cut to 10 applies to every list it emits.
        upstream.collect(ParseDataTakeCollector(collector))
    }

}
