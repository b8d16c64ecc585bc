/*
 * Static logging facade that writes each message to Android's Log and then to every registered
 * backend. Per-tag Logger instances are shorthand for the static calls. All instances share one
 * static set of backends. Each add, remove and dispatch locks that set, so dispatch and
 * registration on different threads never overlap.
 */
package com.jalbevel.blesdk.utils;

import android.util.Log;

import java.util.HashSet;

public class Logger {
    private final String tag;

    /**
     * Because this is a HashSet, registering the same backend twice keeps one entry, and backends
     * run in no fixed order.
     */
    private static final HashSet<LoggerBackend> backends = new HashSet<>();

    public static void addBackend(LoggerBackend backend){
        synchronized (backends){
            backends.add(backend);
        }
    }

    public static void removeBackend(LoggerBackend backend){
        synchronized (backends){
            backends.remove(backend);
        }
    }

    public static void v(String tag, String msg){
        log(tag, msg, ErrorLevel.VERBOSE);
    }

    public static void d(String tag, String msg){
        log(tag, msg, ErrorLevel.DEBUG);
    }

    public static void i(String tag, String msg){
        log(tag, msg, ErrorLevel.INFO);
    }

    public static void w(String tag, String msg){
        log(tag, msg, ErrorLevel.WARN);
    }

    public static void e(String tag, String msg){
        log(tag, msg, ErrorLevel.ERROR);
    }

    public static void log(String tag, String msg, ErrorLevel level){
        Log.println(level.rawLevel, tag, msg);

        // The lock is held while backends run and the set is being iterated. A backend must
        // therefore not add or remove backends from inside its own callback.
        synchronized (backends){
            for(LoggerBackend backend : backends){
                backend.log(tag, msg, level);
            }
        }
    }

    /**
     * Prints the stack trace and forwards it to the backends only; unlike the instance
     * noticeError, nothing is written to Log here.
     */
    public static void noticeError(String tag, Exception e){
        e.printStackTrace();
        synchronized (backends){
            for(LoggerBackend backend : backends){
                backend.noticeError(tag, e);
            }
        }
    }

    //Convenience methods
    public static Logger getLogger(String tag){
        // Each call builds a new Logger, which holds nothing but the tag.
        return new Logger(tag);
    }

    public static Logger getLogger(Class cls){
        return getLogger(cls.getSimpleName());
    }

    public static Logger getLogger(Object obj){
        return getLogger(obj.getClass());
    }

    private Logger(String tag){
        this.tag = tag;
    }

    public void v(String msg){
        log(tag, msg, ErrorLevel.VERBOSE);
    }

    public void d(String msg){
        log(tag, msg, ErrorLevel.DEBUG);
    }

    public void i(String msg){
        log(tag, msg, ErrorLevel.INFO);
    }

    public void w(String msg){
        log(tag, msg, ErrorLevel.WARN);
    }

    public void e(String msg){
        log(tag, msg, ErrorLevel.ERROR);
    }

    public void e(Exception e){
        // Falls back to the exception's class name when it has no message, so some text is always
        // logged.
        log(tag, e.getMessage() != null ? e.getMessage() : e.getClass().getName(), ErrorLevel.ERROR);
    }

    public void log(String msg, ErrorLevel level){
        log(tag, msg, level);
    }

    public void noticeError(Exception e){
        // Logs the error at ERROR level first, then notifies the backends.
        e(e);
        noticeError(tag, e);
    }

    public enum ErrorLevel {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR);

        private int rawLevel;
        ErrorLevel(int rawLevel){
            this.rawLevel = rawLevel;
        }
    }

    public interface LoggerBackend {
        void log(String tag, String msg, ErrorLevel level);
        void noticeError(String tag, Exception e);
    }
}
