/*
 * Sends exceptions and messages to Firebase Crash Reporting. The exception overloads report only
 * when isLogging is true, and the one-argument exception overload passes false, so it reports
 * nothing.
 */
package com.ralneren.pixal.utils.crashanalytics;

import com.google.firebase.crash.FirebaseCrash;

public class CrashReportingManager {
    public static boolean isFirebaseLogs = false;

    public static void logException(Exception exception) {

        logException(exception, false);
    }

    public static void logException(String message) {
         FirebaseCrash.log(message);
    }

    public static void logException(Exception exception, boolean isLogging) {

        if (isLogging)
            FirebaseCrash.report(exception);
    }

    public static void logException(Throwable throwable, boolean isLogging) {

        if (isLogging)
            FirebaseCrash.report(throwable);
    }
}
