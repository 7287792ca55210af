/*
 * Wraps android.util.Log in static methods. The d, e and v forms that take a message are silenced
 * when isDebug is false and turn a null message into an empty string. Overloads without a tag use
 * the fixed TAG, and overloads that take an exception print its stack trace instead of writing to
 * the Android log.
 */
package com.ralneren.pixal.utils;

/**
 * to show logs
 */
public class Log {
    private static final String TAG = "APP_FRAMEWORK";
    /**
     * Gates only the tagged d, e and v calls and the methods that delegate to them. The w, i and
     * exception overloads always run.
     */
    public static boolean isDebug = true;

    public static void d(String TAG, String message) {
        if (Log.isDebug) {
            android.util.Log.d(TAG, message == null ? "" : message);
        }
    }

    public static void e(String TAG, String message) {
        if (Log.isDebug) {
            android.util.Log.e(TAG, message == null ? "" : message);
        }
    }

    public static void v(String TAG, String message) {
        if (Log.isDebug) {
            android.util.Log.e(TAG, message == null ? "" : message);
        }
    }

    public static void d(Exception e) {
        e.printStackTrace();
    }

    public static void d(String s) {
        Log.d(TAG, s);
    }

    /**
     * The tag is ignored, and the exception goes to the stack-trace printer.
     */
    public static void d(String tag, Exception e) {
        Log.d(e);
    }

    public static void e(Exception e) {
        e.printStackTrace();
    }

    public static void e(String s) {
        Log.e(TAG, s);
    }

    public static void e(String tag, Exception e) {
        Log.e(e);
    }

    public static void w(String tag, String s) {
        android.util.Log.w(tag, s);
    }

    public static void w(Exception e) {
        e.printStackTrace();
    }

    public static void w(String s) {
        Log.w(TAG, s);
    }

    public static void w(String tag, Exception e) {
        Log.w(e);
    }

    public static void i(String tag, String s) {
        android.util.Log.i(tag, s);
    }

}
