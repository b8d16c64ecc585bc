/*
 * Store-list screen states: loading, a loaded store list, or an error with code and message.
 */
package com.melreTia.main.home

import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel

sealed class StoreListState {
    data object Loading : StoreListState()

    class StoreList(val storeList: MutableList<SqLiteStoreModel>) : StoreListState()

    class Error(val code: Int, val message: String) : StoreListState()
}
