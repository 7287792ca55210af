/*
 * Tracks the device's location for auto-hashtags (filled by the new-albums issue).
 */
package com.ralneren.pixal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

public class LocationTrackService extends Service {
    public static Location mCurrentLocation;

    public void getAddress(double lat, double lng, Context context) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
