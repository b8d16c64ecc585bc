/*
 * A WorkManager worker that CommonUtils enqueues when a direct foreground start of
 * UploadDataService is refused. It retries that start with the application context and skips it if
 * the service is already running.
 */
package com.melreTia.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melreTia.services.UploadDataService;
import com.zendeto.androidlelibrary.config.Utils;

public class UploadDataServiceStartWorker extends Worker {

    public UploadDataServiceStartWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            // Checked again because the service may have started between the enqueue and this run.
            if (!Utils.isServiceRunning(context, UploadDataService.class.getName())) {
                context.startForegroundService(new Intent(context, UploadDataService.class));
            }
            return Result.success();
        } catch (Exception e) {
            Log.e("UploadDataServiceStartWorker", "doWork: failed", e);
            // Result.failure marks the work as failed, so WorkManager does not run it again.
            return Result.failure();
        }
    }
}
