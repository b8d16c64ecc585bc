/*
 * Keeps the MultiFix log upload running through WorkManager, using checks against local SQLite.
 * ensureScheduled enqueues a unique periodic job. The launch check and the pending check each run
 * on a new background thread that asks SqLiteMultiFixLogModel for the next pending log.
 * isUploadWorkerActive blocks its caller's thread while the main thread observes the job's
 * WorkInfo, so it must run off the main thread. The manual upload drives MultiFixLogRepository
 * with runBlocking on its own thread, and every listener or callback result is posted to the main
 * looper.
 */
package com.galdero.multifix.data.local

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.sqlite.SqLiteMultiFixLogModel
import com.galdero.multifix.utils.JVMField
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

object MultiFixUploadScheduler {

    private const val TAG = "MultiFixUploadScheduler"

    /**
     * Ensures the MultiFix log upload worker is scheduled.
     */
    @JvmStatic
    fun ensureScheduled(context: Context) {
        MyBugfender.Log.d(TAG, "Ensuring upload worker is scheduled")

        // Fifteen minutes is also the minimum periodic interval WorkManager allows.
        val periodicWork = PeriodicWorkRequest.Builder(
            MultiFixLogUploadWorker::class.java,
            15, TimeUnit.MINUTES
        )
            .build()

        // KEEP leaves an already enqueued job with this name untouched, so repeated calls neither
        // duplicate it nor restart its period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "multifix_log_upload",
            ExistingPeriodicWorkPolicy.KEEP,
            periodicWork
        )
    }

    /**
     * Call this on app launch to check for pending logs and start upload if needed.
     */
    @JvmStatic
    fun checkAndResumePendingUploadsOnLaunch(context: Context) {
        val appContext: Context = context.applicationContext

        Thread {
            try {
                // Only a RUNNING state counts here. An ENQUEUED job falls through, and
                // ensureScheduled then leaves it in place because of KEEP.
                if (isUploadWorkerActive(appContext)) {
                    MyBugfender.Log.d(
                        TAG,
                        "MultiFix upload worker already active, skipping pending-log check"
                    )
                    return@Thread
                }

                val nextLog: SqLiteMultiFixLogModel? =
                    SqLiteMultiFixLogModel().fetchNextByUploadState(appContext)

                // A null result means no log is pending, so nothing is scheduled.
                if (nextLog != null) {
                    MyBugfender.Log.d(
                        TAG,
                        "Pending MultiFix log found on launch, starting upload worker"
                    )
                    ensureScheduled(appContext)
                }
            } catch (e: Exception) {
                MyBugfender.Log.e(TAG, e)
            }
        }.start()
    }

    @Throws(InterruptedException::class)
    private fun isUploadWorkerActive(context: Context): Boolean {
        // Safety: we need the Main thread to register an observer
        val latch = CountDownLatch(1)
        // Written by the observer on the main thread and read after the latch. On a timeout the
        // value read stays false unless the observer has already run.
        var active = false

        val workInfosLiveData: LiveData<List<WorkInfo>> =
            WorkManager.getInstance(context).getWorkInfosForUniqueWorkLiveData("multifix_log_upload")

        val observer = object : Observer<List<WorkInfo>> {
            override fun onChanged(workInfos: List<WorkInfo>) {
                for (workInfo in workInfos) {
                    if (workInfo.state === WorkInfo.State.RUNNING) {
                        active = true
                        break
                    }
                }

                // Removes itself after the first delivery, so the one-shot check leaves no
                // observeForever registration behind.
                workInfosLiveData.removeObserver(this)
                latch.countDown()
            }
        }

        // observeForever must be called on the main thread. If this method were itself called on
        // the main thread, the post could not run until await returned, so it would wait the full
        // 5 seconds and return false.
        android.os.Handler(Looper.getMainLooper()).post {
            workInfosLiveData.observeForever(observer)
        }

        // Avoid blocking forever if something goes wrong
        latch.await(5, TimeUnit.SECONDS)

        return active
    }

    @JvmStatic
    fun checkPendingUploads(context: Context, callback: PendingUploadCheckCallback) {
        val appContext: Context = context.applicationContext
        val handler = Handler(Looper.getMainLooper())
        Thread(Runnable {
            var hasPending = false
            try {
                val nextLog: SqLiteMultiFixLogModel? =
                    SqLiteMultiFixLogModel().fetchNextByUploadState(appContext)
                // Any exception leaves hasPending false, so a failed query reports that no logs
                // are pending.
                hasPending = (nextLog != null)
            } catch (e: Exception) {
                MyBugfender.Log.e(TAG, e)
            }
            val result = hasPending
            handler.post(Runnable { callback.onResult(result) })
        }).start()
    }

    interface PendingUploadCheckCallback {
        fun onResult(hasPending: Boolean)
    }

    @JvmStatic
    fun uploadAllPendingLogsNow(context: Context, listener: UploadAllProgressListener) {
        val appContext: Context = context.applicationContext

        // Callbacks are delivered on the Main thread.
        val mainHandler = Handler(Looper.getMainLooper())

        // The upload runs off the Main thread.
        Thread(Runnable {
            var ok = false
            try {
                JVMField.restoreFromPreferences(appContext)

                val repo = MultiFixLogRepository()
                // runBlocking holds this thread until the suspending upload returns its success
                // flag. Each progress pair is reposted to the main thread.
                ok = runBlocking {
                    repo.uploadAllPendingLogsNow(appContext) { completed, total ->
                        mainHandler.post {
                            listener.onProgress(
                                completed,
                                total
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                MyBugfender.Log.e(TAG, e)
            }

            val finalOk = ok
            // Posted after every progress post from this run, so the main looper delivers
            // onComplete last. Any exception makes it report false.
            mainHandler.post { listener.onComplete(finalOk) }
        }).start()
    }

    interface UploadAllProgressListener {
        fun onProgress(completed: Int, total: Int)

        /**
         * @param allSucceeded true if all pending logs were uploaded, false otherwise
         */
        fun onComplete(allSucceeded: Boolean)
    }
}
