/*
 * Buffers log lines per log type and appends them in batches to files under the app's internal
 * "logs" directory, with one background thread per type. Callers first call init to capture the
 * application context and the encryption helper, then enableLogByLogType to create a worker and
 * its file, then startWorkerByLogType to launch its loop. enqueue formats a timestamped line and
 * hands it to that type's queue. The worker thread moves lines from its queue into a buffer and
 * appends the buffer when it is full or old enough, encrypting each line only for the global type.
 */
package com.bugfender.sdk.locallogs;

import android.content.Context;

import com.bugfender.sdk.MyBugfender;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.encryption.AdvancedEncryptionStandard;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.JvmStatic;

public class MyLogger {
    private static final String TAG = "MyLogger";
    public static final String GLOBAL_LOGS = "debug_log.txt";
    public static final String MULTI_FIX_LOGS = "multi_fix_log.txt";
    public enum LogType {
        GLOBAL, MULTI_FIX
    }
    private static final int MAX_LOG_COUNT = 30;
    private static final long FLUSH_INTERVAL_MS = 3000; // 3 giây
    /**
     * Keyed by LogType.name(), so there is at most one worker per type; a type with no entry
     * silently drops its messages.
     */
    private static final Map<String, LogWorker> workers = new HashMap<>();

    /**
     * Set only by init and used to encrypt GLOBAL lines at flush time, so init must run before a
     * GLOBAL worker flushes.
     */
    private static AdvancedEncryptionStandard aes;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        aes = new AdvancedEncryptionStandard(context);
    }

    /**
     * Every worker constructor and file lookup goes through here, so enableLogByLogType and
     * getLogFileByLogType throw until init has been called.
     */
    static Context getAppContext() {
        if (appContext == null) {
            throw new IllegalStateException("MyLogger not initialized. Call MyLogger.init(context) first.");
        }
        return appContext;
    }

    /**
     * Lines can be queued before the worker is started; they wait in the queue and are buffered
     * once the loop runs.
     */
    public static synchronized void enqueue(LogType type, String tag, String message) {
        String formattedMessage = String.format("[%s] [%s] %s\n", (DateUtils.getDateTime("dd/MM/yyyy HH:mm:ss")), tag, message);
        if (workers != null) {
            if(type == LogType.GLOBAL) {
                if(workers.get(LogType.GLOBAL.name()) != null) {
                    workers.get(LogType.GLOBAL.name()).enqueue(formattedMessage);
                }
            } else if(type == LogType.MULTI_FIX) {
                if(workers.get(LogType.MULTI_FIX.name()) != null) {
                    workers.get(LogType.MULTI_FIX.name()).enqueue(formattedMessage);
                }
            } else {
                if(workers.get(LogType.GLOBAL.name()) != null) {
                    workers.get(LogType.GLOBAL.name()).enqueue(formattedMessage);
                }
            }
        }
    }

    /**
     * Deleting a file under a running worker is tolerated, because the next flush opens a
     * FileWriter in append mode, which creates the file again.
     */
    @JvmStatic
    public static void clearLogs() {
        File file = getLogFileByLogType(LogType.GLOBAL);
        if (file.exists()) file.delete();
        File file2 = getLogFileByLogType(LogType.MULTI_FIX);
        if (file2.exists()) file2.delete();
    }

    @JvmStatic
    public static void clearLogsByLogType(LogType logType) {
        if (logType == LogType.GLOBAL) {
            File file = getLogFileByLogType(LogType.GLOBAL);
            if (file.exists()) file.delete();
        } else if (logType == LogType.MULTI_FIX) {
            File file2 = getLogFileByLogType(LogType.MULTI_FIX);
            if (file2.exists()) file2.delete();
        }
    }

    @JvmStatic
    public static void enableLogByLogType(LogType logType) {
        if (logType == LogType.GLOBAL) {
            // The null check keeps an existing worker and its pending queue instead of replacing
            // it on a repeated enable.
            if(workers.get(LogType.GLOBAL.name()) == null) {
                workers.put(LogType.GLOBAL.name(), new LogWorker(GLOBAL_LOGS));

            }
        } else if (logType == LogType.MULTI_FIX) {
            if(workers.get(LogType.MULTI_FIX.name()) == null) {
                workers.put(LogType.MULTI_FIX.name(), new LogWorker(MULTI_FIX_LOGS));
            }
        }
    }

    @JvmStatic
    public static void startWorkerByLogType(LogType logType) {
        String key = logType.name();
        LogWorker worker = workers.get(key);
        // stopAll shuts executors down but leaves the workers in the map, and a shut-down executor
        // cannot run tasks again, so such a worker is replaced by a fresh one on the same file
        // name.
        if (worker != null && worker.executor.isShutdown()) {
            worker = new LogWorker(worker.logFile.getName());
            workers.put(key, worker);
        }
        if (worker != null && !worker.isRunning()) {
            worker.startWorker(logType);
            MyBugfender.Log.d(TAG, "startWorkerByLogType: " + logType);
        }
    }

    @JvmStatic
    public static void stopAll() {
        for (LogWorker worker : workers.values()) {
            worker.stopWorker();
        }
    }

    @JvmStatic
    public static void stopByLogType(LogType logType) {
        String key = logType.name();
        LogWorker worker = workers.remove(key);
        if (worker != null) {
            worker.stopWorker();
            MyBugfender.Log.d(TAG, "stopByLogType: stopped " + logType);
        }
    }

    @JvmStatic
    public static File getLogFileByLogType(LogType logType) {
        if (logType == LogType.GLOBAL) {
            File file = new File(getAppContext().getFilesDir(), "logs");
            return new File(file, GLOBAL_LOGS);
        } else if (logType == LogType.MULTI_FIX) {
            File file = new File(getAppContext().getFilesDir(), "logs");
            return new File(file, MULTI_FIX_LOGS);
        }
        // Only reachable with a null argument, since the enum has just these two constants.
        return null;
    }

    private static class LogWorker {
        private final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        private final List<String> buffer = new ArrayList<>();
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final File logFile;
        /**
         * Volatile because stopWorker clears it from a caller thread while the executor thread
         * reads it as its loop condition.
         */
        private volatile boolean running;

        public LogWorker(String fileName) {
            // The directory is created before the file because createNewFile fails when the parent
            // is missing.
            File file = new File(getAppContext().getFilesDir(), "logs");
            if (!file.exists()) file.mkdirs();
            logFile = new File(file, fileName);
            try {
                if (!logFile.exists()) {
                    logFile.createNewFile();
                    logFile.setReadable(true);
                    logFile.setWritable(true);
                }
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        void enqueue(String logLine) {
            queue.add(logLine);
        }

        private synchronized void startWorker(LogType logType) {
            // Guards against queuing a second loop on the same executor, where two loops would
            // both drain the queue and the buffer.
            if (running) return; // tránh start 2 lần
            running = true;

            executor.execute(() -> {
                long lastFlushTime = System.currentTimeMillis();

                while (running) {
                    try {
                        // The one-second timeout lets the loop re-check running and the flush
                        // timer even when no logs arrive.
                        String log = queue.poll(1, TimeUnit.SECONDS);
                        if (log != null) {
                            buffer.add(log);
                        }

                        // For example, if a line arrives 3.5 seconds after the last flush, the
                        // elapsed time is above the 3000 ms interval and the buffer is written
                        // even with only a few lines; thirty lines arriving together are written
                        // as soon as the thirtieth is buffered.
                        boolean timeToFlush = (System.currentTimeMillis() - lastFlushTime) > FLUSH_INTERVAL_MS;
                        boolean batchFull = buffer.size() >= MAX_LOG_COUNT;

                        if (timeToFlush || batchFull) {
                            flushToFile(logType);
                            // The timer restarts even when the buffer was empty, so an idle worker
                            // checks again about every three seconds.
                            lastFlushTime = System.currentTimeMillis();
                        }

                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }

        /**
         * The file is opened in append mode, so earlier batches are kept.
         */
        private synchronized void flushToFile(LogType logType) {
            if (buffer.isEmpty()) return;
            try (FileWriter fw = new FileWriter(logFile, true);
                 BufferedWriter bw = new BufferedWriter(fw)) {
                for (String log : buffer) {
                    if (logType == LogType.GLOBAL) {
                        log = aes.encrypt(log);
                    }
                    bw.write(log);
                    bw.newLine();
                }
                bw.flush();
                // The buffer is cleared only after a successful write; if writing throws, the
                // lines stay buffered and are retried at the next flush.
                buffer.clear();
            } catch (Exception e) {
                MyBugfender.Log.e(TAG, e);
            }
        }

        void stopWorker() {
            // Buffered and queued lines that have not been flushed are discarded rather than
            // written.
            running = false;
            queue.clear();
            buffer.clear();
            // shutdownNow interrupts the blocked poll; the catch restores the interrupt flag and,
            // with running already false, the loop exits.
            executor.shutdownNow();
        }

        boolean isRunning() {
            return running;
        }
    }

    public static void decryptLogFile() {
        try {
            // Reads the bundled asset fully into memory in 8 KB chunks and decrypts it as a single
            // string, only when init has set the encryption helper.
            File sdcardDir = getAppContext().getExternalFilesDir(null);
            File decryptedFile = new File(sdcardDir, "multi_fix_log_normal.log");

            ByteArrayOutputStream encryptedContent = new ByteArrayOutputStream();
            try (InputStream is = getAppContext().getAssets().open("multi_fix_log.log")) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    encryptedContent.write(buffer, 0, len);
                }
            }
            if (aes != null) {
                String decryptedContent = aes.decrypt(encryptedContent.toString());
            }
        } catch (Exception e) {
            MyBugfender.Log.e(TAG, e);
        }
    }
}
