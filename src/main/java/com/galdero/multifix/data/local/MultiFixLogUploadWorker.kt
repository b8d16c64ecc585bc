/*
 * Uploads at most one stored MultiFix log per run as a background coroutine job: it stops early
 * without network, restores saved preferences into JVMField before touching the repository,
 * fetches the next log by upload state and hands it to the repository's retrying upload.
 */
package com.galdero.multifix.data.local

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.bugfender.sdk.MyBugfender
import com.galdero.multifix.extensions.isNetworkAvailable
import com.galdero.multifix.utils.JVMField

class MultiFixLogUploadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        MyBugfender.Log.d(TAG, "doWork()")
        try {
            val appContext = applicationContext

            if (!appContext.isNetworkAvailable()) {
                MyBugfender.Log.d(TAG, "No network available, skipping this upload cycle")
                // Ends the run with success rather than retry, so nothing is fetched or uploaded
                // while offline.
                return Result.success()
            }

            // Load saved preferences into JVMField
            JVMField.restoreFromPreferences(appContext)

            val repository = MultiFixLogRepository()
            val log = repository.fetchNextByUploadState(appContext)
            if (log == null) {
                MyBugfender.Log.d(TAG, "No pending/failed MultiFix logs found, nothing to upload this cycle")
                return Result.success()
            }

            // Only this single fetched log is sent in this run, even if more are waiting.
            repository.uploadLogWithRetries(appContext, log)

        } catch (ex: Exception) {
            MyBugfender.Log.e(TAG, ex)
        }

        // Success is reported whether or not the upload worked
        return Result.success()
    }

    companion object {
        private const val TAG = "MultiFixLogUploadWorker"
        const val WORK_NAME = "multifix_log_upload"
    }
}
