/*
 * Stores MultiFix log records in a local SQLite table and uploads them to the server as multipart
 * form requests, removing a record and its file once the server reports success. Each database or
 * network step runs on Dispatchers.IO. uploadAllPendingLogsNow lists the pending rows and passes
 * each one to uploadLogWithRetries. That method, under a process-wide mutex, rechecks the row,
 * marks it with upload state 1 and an attempt count, and calls uploadLog through
 * isUploadSuccessful. It then deletes the row, or sets state 2 if every attempt failed. The
 * Retrofit service is created lazily, on first use.
 */
package com.galdero.multifix.data.local

import android.content.Context
import com.bugfender.sdk.MyBugfender
import com.zendeto.androidlelibrary.config.SPreferences
import com.zendeto.androidlelibrary.sqlite.SqLiteMultiFixLogModel
import com.galdero.multifix.base.BaseRepository
import com.galdero.multifix.data.remote.MultiFixApiInterface
import com.galdero.multifix.data.remote.NetworkResponse
import com.galdero.multifix.data.remote.RetrofitClient
import com.galdero.multifix.data.remote.model.UploadMultiFixLogResponse
import com.galdero.multifix.utils.JVMField
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Repository that wraps the ZendeTo SQLite DAO for MultiFix log records.
 */
class MultiFixLogRepository : BaseRepository() {

    /**
     * Built on first access from JVMField.baseUrl, so creating the repository does no network
     * setup.
     */
    private val apiService: MultiFixApiInterface by lazy {
        RetrofitClient().getRetrofitClient(JVMField.baseUrl)
    }

    companion object {
        private const val TAG = "MultiFixLogRepository"

        // Ensure only one uploadLogWithRetries call can run at a time across the process.
        private val uploadMutex = Mutex()
    }

    /**
     * Insert a new log record.
     */
    suspend fun insertLog(context: Context, log: SqLiteMultiFixLogModel): Unit =
        withContext(Dispatchers.IO) {
            log.insert(context)
        }

    /**
     * Update retry count for a specific log id.
     */
    suspend fun updateRetryCount(context: Context, logId: Long, retryCount: Int) =
        withContext(Dispatchers.IO) {
            // A fresh empty model is used only as the handle for the update call, so only logId
            // selects the row.
            val model = SqLiteMultiFixLogModel()
            model.updateRetryCount(context, logId, retryCount)
        }

    /**
     * Update upload state for a specific log id.
     */
    suspend fun updateUploadState(context: Context, logId: Long, uploadState: Int) =
        withContext(Dispatchers.IO) {
            val model = SqLiteMultiFixLogModel()
            model.updateUploadState(context, logId, uploadState)
        }

    suspend fun updateRetryCountAndUploadState(
        context: Context,
        logId: Long,
        retryCount: Int,
        uploadState: Int
    ) = withContext(Dispatchers.IO) {
        val model = SqLiteMultiFixLogModel()
        model.updateRetryCountAndUploadState(context, logId, retryCount, uploadState)
    }

    /**
     * Checks whether there are pending logs available for upload.
     */
    suspend fun hasPendingUploads(context: Context): Boolean {
        return withContext(Dispatchers.IO) {
            val model = SqLiteMultiFixLogModel()
            // True as soon as fetchNextByUploadState returns any row, so the whole pending list is
            // not loaded.
            model.fetchNextByUploadState(context) != null
        }
    }

    /**
     * Upload one MultiFix log to the server.
     */
    suspend fun uploadLog(context: Context, log: SqLiteMultiFixLogModel) : NetworkResponse<UploadMultiFixLogResponse> = withContext(Dispatchers.IO) {
        // Every form field is sent as a plain-text part. isManual becomes "true" only when the
        // stored value is 1, and "false" for any other value.
        val mediaType = "text/plain".toMediaTypeOrNull()
        
        val fields: Map<String, RequestBody> = mapOf(
            "bdToken" to SPreferences.getBdToken(context).toRequestBody(mediaType),
            "logType" to log.logType.toString().toRequestBody(mediaType),
            "timestamp" to log.dateTime.toString().toRequestBody(mediaType),
            "ticketId" to log.ticketId.toRequestBody(mediaType),
            "isManual" to (log.isManual == 1).toString().toRequestBody(mediaType),
            "jsonLog" to log.jsonLog.toRequestBody(mediaType),
            "platform" to "android".toRequestBody(mediaType),
            "appInfo" to log.appInfo.toRequestBody(mediaType)
        )
        // If the path does not exist, filePart is null and the request carries only the text
        // fields.
        val filePart = File(log.logFile).takeIf { it.exists() }?.let { file ->
            val requestFile = file.asRequestBody("text/plain".toMediaTypeOrNull())
            MultipartBody.Part.createFormData("logFile", file.name, requestFile)
        }
        // safeApiCall turns the call into a NetworkResponse, and isUploadSuccessful branches on
        // that result.
        val response = safeApiCall {
            apiService.uploadMultiFixLog(fields, filePart)
        }
        return@withContext response
    }

    /**
     * Fetch next log by upload state.
     */
    suspend fun fetchNextByUploadState(context: Context) : SqLiteMultiFixLogModel? = withContext(Dispatchers.IO) {
        return@withContext SqLiteMultiFixLogModel().fetchNextByUploadState(context)

    }

    /**
     * Directly fetch all logs pending upload.
     */
    suspend fun listByUploadState(context: Context): List<SqLiteMultiFixLogModel> = withContext(Dispatchers.IO) {
        SqLiteMultiFixLogModel().listByUploadState(context)
    }

    /**
     * Upload a single record with retries, update upload/retry counters, and delete on success.
     * Retries = maxAttempts total, delay retryDelayMs (5 seconds by default) between attempts.
     */
    suspend fun uploadLogWithRetries(
        context: Context,
        log: SqLiteMultiFixLogModel,
        maxAttempts: Int = 3,
        retryDelayMs: Long = 5000L
    ): Boolean {
        // The lock is held through the retry delays. A second caller can therefore wait for a
        // whole retry cycle, about ten seconds with the defaults.
        uploadMutex.withLock {
            // The row was read before the lock. If another caller uploaded (deleted) or retried it
            // while this one waited, its state has changed: leave it, so it is not sent twice.
            val current = fetchById(context, log.id)
            // A missing row returns true, because the comparison of null with an Int fails and
            // current == null holds. A row whose state changed returns false without any upload.
            if (current?.uploadState != log.uploadState) return current == null
            var attempts = 1

            // The row is marked with state 1 and an attempt count before each upload, so a crash
            // mid-upload still leaves a record of how far it got.
            updateRetryCountAndUploadState(
                context = context,
                logId = log.id,
                retryCount = attempts,
                uploadState = 1
            )

            var success = isUploadSuccessful(context,log)
            // With maxAttempts = 3 the sequence is upload, wait, upload, wait, upload, so it makes
            // three calls and waits twice. A maxAttempts of 1 or less still makes the first
            // attempt.
            while (!success && attempts < maxAttempts) {
                delay(retryDelayMs)
                attempts++
                updateRetryCountAndUploadState(
                    context = context,
                    logId = log.id,
                    retryCount = attempts,
                    uploadState = 1
                )
                success = isUploadSuccessful(context, log)
            }

            if (success) {
                // The attached file is removed before the database row. A failed file delete is
                // only logged and does not stop the row from being deleted.
                deleteLogFileQuietly(log.logFile)

                val ticketId = log.ticketId
                MyBugfender.Log.d(TAG,"Deleting uploaded MultiFix log record, ticketId=$ticketId")
                val deletedRow = withContext(Dispatchers.IO) { log.delete(context) }

            } else {
                // Leave record in DB.
                updateUploadState(context, log.id, 2)
            }

            return success
        }
    }

    /**
     * Uploads all pending logs immediately, reporting progress as (completed, total).
     * Returns overall success (true if all uploads succeeded).
     */
    suspend fun uploadAllPendingLogsNow(
        context: Context,
        onProgress: (completed: Int, total: Int) -> Unit
    ): Boolean {
        val pending = listByUploadState(context)
        val total = pending.size
        var completed = 0

        // The callback runs total + 1 times, starting at (0, total). An empty list reports (0, 0)
        // and returns true.
        onProgress(completed, total)

        var allSuccess = true
        for (log in pending) {
            val ok = uploadLogWithRetries(context, log)
            // A failure does not stop the loop, so every listed row gets its own attempt.
            allSuccess = allSuccess && ok
            completed++
            onProgress(completed, total)
        }
        return allSuccess
    }

    private suspend fun isUploadSuccessful(context: Context, log: SqLiteMultiFixLogModel): Boolean {
        return when (val response = uploadLog(context, log)) {
            is NetworkResponse.Success -> {
                val ticketId = log.ticketId
                val data = response.data
                MyBugfender.Log.d(TAG,"uploadMultiFixLog success ticketId=$ticketId: $data")
                // An HTTP success whose body has success = false still counts as a failed attempt
                // and is retried.
                data.success
            }
            is NetworkResponse.Error -> {
                val ticketId = log.ticketId
                val status = response.status
                val message = response.message
                MyBugfender.Log.e(
                    TAG,
                    "uploadMultiFixLog failed ticketId=$ticketId: $message (status=$status)"
                )
                false
            }
        }
    }

    private fun deleteLogFileQuietly(path: String) {
        try {
            val f = File(path)
            // The boolean result of delete is ignored. Only exceptions, such as a security error,
            // are logged.
            if (f.exists()) f.delete()
        } catch (e: Exception) {
            MyBugfender.Log.e(TAG, e)
        }
    }

    /**
     * Fetch log by primary key id.
     */
    suspend fun fetchById(context: Context, logId: Long) = withContext(Dispatchers.IO) {
        val model = SqLiteMultiFixLogModel()
        model.fetchById(context, logId)
    }

    /**
     * Fetch log by ticketId if available.
     */
    suspend fun fetchByTicketId(context: Context, ticketId: String) = withContext(Dispatchers.IO) {
        val model = SqLiteMultiFixLogModel()
        model.fetchByTicketId(context, ticketId)
    }

}
