/*
 * Starts two coroutines in this scope that watch the home view model. One turns store-list states
 * into loading-flag changes, adapter updates or an error toast, and the other hands each
 * available-store count to the activity.
 */
package com.melreTia.main.home

import android.widget.Toast
import com.bugfender.sdk.MyBugfender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bound to [StoreListState] and [HomeViewModel.totalAvailableStoreState] Flows from [HomeViewModel].
 */
internal fun CoroutineScope.collectStoreListBlock(activity: HomeActivity) {
    // Each flow gets its own coroutine because collect suspends until the flow ends, so a shared
    // coroutine would stall the count collector.
    launch {
        activity.homeViewModel?.storeListState?.collect { state ->
            if (state == null) {
                // Skips only this null emission, and collection continues.
                return@collect
            }
            when (state) {
                is StoreListState.StoreList -> {
                    activity.binding?.isLoading = false
                    activity.setStoreAdapter(state.storeList, activity.fullRefresh)
                }

                is StoreListState.Error -> {
                    activity.binding?.isLoading = false
                    Toast.makeText(activity, state.message, Toast.LENGTH_SHORT).show()
                }

                is StoreListState.Loading -> {
                    activity.binding?.isLoading = true
                }
            }
        }
    }

    launch {
        activity.homeViewModel?.totalAvailableStoreState?.collect { count ->
            MyBugfender.Log.e("HomeActivity", "totalAvailableStoreState >> count: $count")
            activity.refreshOutletDownloaded(count)
        }
    }
}
