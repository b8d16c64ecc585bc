/*
 * Makes a flow whose collection runs the upstream flow and routes each emitted list through
 * ParseDataFilterCollector into the caller's collector.
 */
package com.galdero.multifix.ui.testverify.v2

import com.zendeto.androidlelibrary.model.BLETagModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps only the records whose recordType is DOOR_EVENT.
 */
class ParseDataFilterFlow(
    private val upstream: Flow<ArrayList<BLETagModel>>
) : Flow<List<BLETagModel>> {

    /**
     * Nothing runs until collect is called, and each call collects the upstream again.
     */
    override suspend fun collect(collector: FlowCollector<List<BLETagModel>>) {
        upstream.collect(ParseDataFilterCollector(collector))
    }

}
