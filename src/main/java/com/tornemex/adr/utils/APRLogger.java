/*
 * Wraps android.util.Log so that debug output follows the ADRManager verbose flag, checked on
 * every call. The error methods log whatever that flag says.
 */
package com.tornemex.adr.utils;

import android.util.Log;

import com.tornemex.adr.ADRManager;

/**
 * The reader's log: debug lines are written only in verbose mode, errors always.
 */
public class APRLogger {

    public static void d(String tag, String message) {
        if (ADRManager.isVerbose()) {
            Log.d(tag, message);
        }
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (ADRManager.isVerbose()) {
            Log.d(tag, message, throwable);
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
