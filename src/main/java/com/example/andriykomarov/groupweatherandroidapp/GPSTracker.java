/*
 * Reads only cached fixes, GPS first and the network provider when GPS has none; no location
 * updates are requested, so a device with no cached fix gives null.
 */
package com.example.andriykomarov.groupweatherandroidapp;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the phone's last known location, from GPS or else the network provider; null with no fix.
 */
public class GPSTracker {
    private final LocationManager locationManager;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLocation() {
        // Android throws SecurityException here when location permission is missing.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location
                : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
