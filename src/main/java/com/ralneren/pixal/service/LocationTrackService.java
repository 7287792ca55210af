/*
 * While it runs (AddNewAlbumActivity starts and stops it), keeps the device's latest location in
 * mCurrentLocation and in the prefs "lat"/"lng"; getAddress stores the place's name under
 * "location_name" for the auto-hashtags.
 */
package com.ralneren.pixal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.ralneren.pixal.utils.PreferenceHandler;

import java.util.List;
import java.util.Locale;

public class LocationTrackService extends Service implements LocationListener {
    /**
     * Static, so other classes can read the latest fix without binding to the service; it stays
     * null until the first location arrives and keeps its last value after the service stops.
     */
    public static Location mCurrentLocation;
    private LocationManager mLocationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is used when it is enabled, else the network provider, whether or not that one
            // is enabled.
            String provider = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // Updates come at most every 60000 ms and only once the device has moved at least 50
            // metres.
            mLocationManager.requestLocationUpdates(provider, 60000, 50, this);
            // Seeds the location at once from the provider's cached fix instead of waiting up to a
            // minute for the first update.
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
            }
        } catch (SecurityException e) {
            // Without location permission the calls above throw SecurityException; the service
            // then keeps running with no updates and mCurrentLocation unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        mLocationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        // Coordinates are stored as decimal strings, e.g. 12.5 is stored as "12.5".
        PreferenceHandler.writeString(this, "lat", String.valueOf(location.getLatitude()));
        PreferenceHandler.writeString(this, "lng", String.valueOf(location.getLongitude()));
    }

    /** Stores the locality at lat/lng under pref "location_name"; nothing when none is found. */
    public void getAddress(double lat, double lng, Context context) {
        try {
            // Geocoder lookups are synchronous, so this call blocks the calling thread; only the
            // first match is asked for.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                PreferenceHandler.writeString(context, "location_name", addresses.get(0).getLocality());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started and stopped.
        return null;
    }
}
