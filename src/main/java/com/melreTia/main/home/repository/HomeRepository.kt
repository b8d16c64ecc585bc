/*
 * Reads store rows with asset statistics from the local SQLite store table through
 * SqLiteStoreModel and keeps no state between calls, since each method builds a fresh model. Lists
 * come back wrapped in StoreListState, so callers get either StoreList or Error instead of an
 * exception. The full list, the search and the single-store refresh all go through
 * listWithAssetStats, differing only in the row limit and in a filter clause with ? placeholders
 * plus its argument array.
 */
package com.melreTia.main.home.repository

import android.content.Context
import com.bugfender.sdk.MyBugfender
import com.melreTia.main.home.StoreListState
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel

class HomeRepository {
    companion object {
        private const val TAG = "HomeRepository"
        /**
         * Row cap for the full list and for search results.
         */
        const val MAX_RECORD_SHOW = 1000
    }

    fun getStores(appContext: Context): StoreListState {
        return try {

            val model = SqLiteStoreModel().listWithAssetStats(appContext, MAX_RECORD_SHOW, null, null)


            StoreListState.StoreList(model)
        } catch (e: Exception) {
            // Failures become Error with code 0; a null exception message turns into the text
            // "null" through toString.
            StoreListState.Error(0, e.message.toString())
        }
    }

    /**
     * Overwrites the counts on the passed model and returns that same object; there is no try
     * here, so query errors reach the caller.
     */
    fun updateStoreAssetCount(appContext: Context, sqLiteStoreModel: SqLiteStoreModel): SqLiteStoreModel {

        val result = SqLiteStoreModel().listWithAssetStats(
            appContext, 1,
            "L.StoreId = ?",
            arrayOf(sqLiteStoreModel.storeId.toString())
        ).firstOrNull()

        // When no row matches the store id, both counts reset to 0 rather than keeping their old
        // values.
        sqLiteStoreModel.totalAssets = result?.totalAssets ?: 0
        sqLiteStoreModel.unassignedCount = result?.unassignedCount ?: 0
        return sqLiteStoreModel
    }

    fun getTotalStoreCount(appContext: Context): Long {
        return try {

            SqLiteStoreModel().count(appContext)
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, "getTotalStoreCount >>", e)
            // A failed count is logged and reported as 0, the same as an empty table.
            0
        }
    }

    fun searchOutlet(appContext: Context,searchQuery: String):StoreListState{
        val startTime = System.currentTimeMillis()

        // Matches the query anywhere in the name or outlet code, e.g. "12" matches "A123"; any %
        // or _ typed by the user acts as a LIKE wildcard.
        val likeParam = "%$searchQuery%"

        try {

            val storeList = SqLiteStoreModel().listWithAssetStats(
                appContext, MAX_RECORD_SHOW,
                "L.StoreName LIKE ? OR L.OutletCode LIKE ?",
                arrayOf(likeParam, likeParam))

            MyBugfender.Log.i(TAG, "searchOutlet >> query length: ${searchQuery.length}, results: ${storeList.size}, took: ${System.currentTimeMillis() - startTime} ms")
            return StoreListState.StoreList(storeList)
        } catch (e: Exception) {
            return StoreListState.Error(0, e.message.toString())
        }
    }
}
