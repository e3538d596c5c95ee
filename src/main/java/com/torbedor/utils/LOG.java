/*
 * Every level method funnels into write(), which prints through android.util.Log and then hands
 * the same line to the monitor, if one is set. A null message becomes the text "null". A null tag
 * is printed under DEFAULT_TAG but passed to the monitor unchanged. Only init changes the debug
 * gate.
 */
package com.torbedor.utils;

import android.util.Log;

/**
 * The legacy Java logging entry point. Every line goes to android.util.Log and then to the
 * monitor set by setLogMonitor. Verbose and debug lines are written only while init(true) is in
 * force; info, warnings and errors always are.
 */
public class LOG {

    public enum LEVEL {
        V, D, I, W, E
    }

    public interface LogMonitor {
        void onLog(String tag, String info, LEVEL level);
    }

    private static final String DEFAULT_TAG = "LOG";
    /**
     * Starts true, so verbose and debug lines are written until init(false) is called.
     */
    private static volatile boolean debug = true;
    private static volatile LogMonitor logMonitor;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void setLogMonitor(LogMonitor monitor) {
        logMonitor = monitor;
    }

    public static void V(String tag, String msg) {
        if (debug) {
            write(Log.VERBOSE, LEVEL.V, tag, msg);
        }
    }

    public static void D(String tag, String msg) {
        if (debug) {
            write(Log.DEBUG, LEVEL.D, tag, msg);
        }
    }

    public static void I(String tag, String msg) {
        write(Log.INFO, LEVEL.I, tag, msg);
    }

    public static void W(String tag, String msg) {
        write(Log.WARN, LEVEL.W, tag, msg);
    }

    public static void E(String tag, String msg) {
        write(Log.ERROR, LEVEL.E, tag, msg);
    }

    public static void E(String tag, String msg, Throwable t) {
        write(Log.ERROR, LEVEL.E, tag, t == null ? msg : msg + "\n" + Log.getStackTraceString(t));
    }

    /**
     * Logs under DEFAULT_TAG with the stack trace as the whole message; no text of its own is
     * added.
     */
    public static void e(Throwable t) {
        write(Log.ERROR, LEVEL.E, DEFAULT_TAG, Log.getStackTraceString(t));
    }

    public static void e(String msg) {
        write(Log.ERROR, LEVEL.E, DEFAULT_TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        E(DEFAULT_TAG, msg, t);
    }

    private static void write(int priority, LEVEL level, String tag, String msg) {
        String text = msg == null ? "null" : msg;
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
        // Read once into a local so that a setLogMonitor(null) from another thread between the
        // null check and the call can't cause a NullPointerException.
        LogMonitor monitor = logMonitor;
        if (monitor != null) {
            // The monitor receives the tag exactly as passed, which may be null even though Log
            // printed it under DEFAULT_TAG.
            monitor.onLog(tag, text, level);
        }
    }
}
