/*
 * Each public check delegates to checkPermission with its own permission and request code. It
 * returns true at once when the permission is granted. Otherwise it starts the system request and
 * returns false. False means the request is pending, not denied: the caller must retry after the
 * Activity receives the result for that request code.
 */
package com.ralneren.pixal.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks a runtime permission; when it is not granted it is requested and false is returned
 */
public class Permissions {
    /**
     * Distinct codes let the Activity's result callback tell the three requests apart.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_STORAGE = 102;
    private static final int REQUEST_READ_CONTACTS = 103;

    public static boolean checkPermissionCamera(Activity activity) {
        return checkPermission(activity, Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    public static boolean checkPermissionStorage(Activity activity) {
        return checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE);
    }

    public static boolean checkPermissionReadContacts(Activity activity) {
        return checkPermission(activity, Manifest.permission.READ_CONTACTS, REQUEST_READ_CONTACTS);
    }

    private static boolean checkPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so the false returned below does not mean the permission
        // was denied.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
