/*
 * Keeps the home screen's store list in a state flow, fed by a repository and an in-memory copy of
 * the last full load. getStores either reloads from the repository and refills that copy, or
 * republishes the copy. updateStoreAssetCount patches one store in both the copy and the list
 * currently shown. setupSearchFlow must be called once to start collecting; after that, each
 * search call feeds a query through debounce and a length check, then filters the copy in memory
 * or asks the repository.
 */
package com.melreTia.main.home.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bugfender.sdk.MyBugfender
import com.melreTia.main.home.StoreListState
import com.melreTia.main.home.repository.HomeRepository
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.sqlite.SqLiteStoreModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "HomeViewModel"
        /**
         * Milliseconds without a new query before a search runs.
         */
        private const val DEBOUNCE_TIMEOUT = 300L
        /**
         * For example, "ab" (2 characters) restores the cached list, while "abc" starts a search.
         */
        private const val MIN_SEARCH_CHAR = 3
    }

    val homeRepository: HomeRepository by lazy {
        HomeRepository()
    }

    private val _storeListState: MutableStateFlow<StoreListState?> = MutableStateFlow(null)
    val storeListState: MutableStateFlow<StoreListState?> get() = _storeListState

    private val _totalAvailableStoreState: MutableStateFlow<Long> = MutableStateFlow(0)
    val totalAvailableStoreState: MutableStateFlow<Long> get() = _totalAvailableStoreState

    /**
     * Read once when the view model is created and compared later against the cache size.
     */
    private val actualTotalOutlets = SPreferences.getOutletRecordCount(application)

    /**
     * Cached stores from the last full refresh, kept separate from whatever list the state
     * currently holds.
     */
    private val storeList: MutableList<SqLiteStoreModel> = mutableListOf()

    private val searchQuery: MutableStateFlow<String> = MutableStateFlow("")

    fun getStores(isFullRefresh: Boolean) {
        _storeListState.value = StoreListState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            if (isFullRefresh) {
                // The total count is published before the list, while the state still shows
                // Loading.
                _totalAvailableStoreState.value = homeRepository.getTotalStoreCount(getApplication())
                _storeListState.value = homeRepository.getStores(getApplication())
                // The cache is cleared first, so a result that is not a StoreList leaves it empty
                // rather than stale.
                withContext(Dispatchers.Main) {
                    storeList.clear()
                    if (_storeListState.value is StoreListState.StoreList) {
                        storeList.addAll((_storeListState.value as StoreListState.StoreList).storeList)
                    }
                }
            } else {
                // A copy is published so that later changes to the displayed list do not alias the
                // cache.
                _storeListState.value = StoreListState.StoreList(withContext(Dispatchers.Main) { storeList.toMutableList() })
            }
        }
    }

    /**
     * Returns the store's index in the displayed list with the updated store, or null if the store
     * is not displayed.
     */
    fun updateStoreAssetCount(
        storeId: Int,
        approvedStoreId: Int,
        isStoreApproved: Boolean
    ): Pair<Int, SqLiteStoreModel>? {
        MyBugfender.Log.i(
            TAG,
            "updateStoreAssetCount: storeId: $storeId, approvedStoreId: $approvedStoreId, isStoreApproved: $isStoreApproved"
        )

        val stateList: MutableList<SqLiteStoreModel>? =
            (storeListState.value as? StoreListState.StoreList)?.storeList

        val actualStoreIndex: Int = stateList?.indexOfFirst {
            it.storeId == storeId
        } ?: -1
        val index = storeList.indexOfFirst {
            it.storeId == storeId
        }

        // Prefers the cached instance and falls back to the displayed one; if the store is in
        // neither, nothing is updated.
        val selectedStore = if (index != -1) storeList[index] else {
            if (actualStoreIndex != -1) stateList!![actualStoreIndex] else return null
        }
        MyBugfender.Log.i(
            TAG,
            "updateStoreAssetCount: index: $index, displayedIndex: $actualStoreIndex, isApproved: ${selectedStore.isApproved}"
        )
        // A store is promoted only once, and only when a positive approved id is given. Its
        // storeId changes, so later lookups must use the new id.
        if (!selectedStore.isApproved && isStoreApproved && approvedStoreId > 0) {
            selectedStore.isApproved = true
            selectedStore.storeId = approvedStoreId
        }
        val updatedStore = homeRepository.updateStoreAssetCount(getApplication(), selectedStore)

        if (index != -1) {
            storeList[index] = updatedStore
        }
        if (actualStoreIndex != -1) {
            stateList!![actualStoreIndex] = updatedStore
        }
        // For example, a store at cache index 4 shown at index 1 after a search returns (1,
        // updatedStore).
        return if (actualStoreIndex != -1) Pair(actualStoreIndex, updatedStore) else null
    }

    fun search(query: String) {
        searchQuery.value = query
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun setupSearchFlow() {
        viewModelScope.launch {
            searchQuery
                .debounce(DEBOUNCE_TIMEOUT)
                .filter { query ->
                    // Queries that are too short restore the cached list instead of searching
                    if (query.isEmpty() || query.length < MIN_SEARCH_CHAR) {
                        // An empty query is dropped without touching the state.
                        if (query.isNotEmpty() && query.length < MIN_SEARCH_CHAR) {
                            _storeListState.value = StoreListState.StoreList(withContext(Dispatchers.Main) { storeList.toMutableList() })
                        }
                        return@filter false
                    } else {
                        true
                    }
                }
                .transformLatest {
                    // transformLatest cancels a search still running when a newer query arrives.
                    _storeListState.value = StoreListState.Loading
                    emitAll(flow {
                        // All outlets are cached locally, so search in memory
                        val cachedStores = withContext(Dispatchers.Main) { storeList.toList() }
                        // For example, with 500 outlets recorded and 500 cached, the search
                        // filters by name or outlet code, ignoring case, without calling the
                        // repository.
                        if (actualTotalOutlets == cachedStores.size) {
                            emit(
                                StoreListState.StoreList(
                                    cachedStores.filter { store ->
                                        store.storeName
                                            .contains(it, ignoreCase = true) || store.storeOutletCode
                                            .contains(it, ignoreCase = true)
                                    } as MutableList<SqLiteStoreModel>
                                )
                            )
                        } else {
                            emit(homeRepository.searchOutlet(getApplication(), it))
                        }
                    })
                }
                .flowOn(Dispatchers.IO)
                .collect {
                    _storeListState.value = it
                }
        }
    }
}
