/*
 * Passes log operations from the UI to MultiFixLogRepository, each inside a viewModelScope
 * coroutine that is cancelled when the ViewModel is cleared. Inserts and pending-log fetches
 * report back through LiveData.
 */
package com.galdero.multifix.data.local

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zendeto.androidlelibrary.sqlite.SqLiteMultiFixLogModel
import com.galdero.multifix.base.BaseViewModel
import kotlinx.coroutines.launch

class MultiFixLogViewModel(
    private val repository: MultiFixLogRepository
) : BaseViewModel() {
    // --- Local DB LiveData ---
    private val _logInsertedLiveData = MutableLiveData<Unit?>()
    val logInsertedLiveData: MutableLiveData<Unit?> get() = _logInsertedLiveData

    private val _pendingLogLiveData = MutableLiveData<SqLiteMultiFixLogModel?>()
    val pendingLogLiveData: MutableLiveData<SqLiteMultiFixLogModel?> get() = _pendingLogLiveData

    fun insertLog(context: Context, log: SqLiteMultiFixLogModel) {
        viewModelScope.launch {
            repository.insertLog(context, log)
            _logInsertedLiveData.postValue(Unit)
        }
    }

    /**
     * Fire-and-forget: no LiveData reports when the retry count has been stored.
     */
    fun updateRetryCount(context: Context, logId: Long, retryCount: Int) {
        viewModelScope.launch {
            repository.updateRetryCount(context, logId, retryCount)
        }
    }

    fun updateUploadState(context: Context, logId: Long, uploadState: Int) {
        viewModelScope.launch {
            repository.updateUploadState(context, logId, uploadState)
        }
    }

    fun fetchNextPending(context: Context) {
        viewModelScope.launch {
            val log = repository.fetchNextByUploadState(context)
            // Posts null when no log is pending, so observers must treat null as an empty queue.
            _pendingLogLiveData.postValue(log)
        }
    }

}
