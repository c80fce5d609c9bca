/*
 * Tracks the rider's position by subscribing to both the GPS and network providers at construction
 * and keeping the freshest fix in one field, which the getters read. The constructor does all the
 * registering, so a new instance is needed to pick up providers or permissions that change later.
 * Fixes from either provider then replace the held one as they arrive. Until a first fix exists,
 * every getter answers 0.
 */
package com.ralnetor.powerhouse.gps;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.ralnetor.powerhouse.R;

/**
 * The rider's position for the ride screens. It listens to the GPS and network providers and keeps
 * the newest fix; canGetLocation tells whether a provider is on.
 */
public class GPSLocation implements LocationListener {

    /**
     * Minimum time between updates asked of each provider. The distance threshold passed with it
     * is 0, so any movement qualifies.
     */
    private static final long MIN_TIME_MS = 1000;
    private final Context context;
    private LocationManager locationManager;
    private Location location;
    private boolean canGetLocation;

    public GPSLocation(Context context) {
        this.context = context;
        getLocation();
    }

    /**
     * canGetLocation becomes true as soon as one provider is enabled, before the fine location
     * permission is checked. Between the cached last-known fixes, the one with the later getTime
     * wins: a GPS fix from 10:00 is replaced by a network fix from 10:02.
     */
    private void getLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a location service, canGetLocation stays false and every getter returns 0.
        if (locationManager == null) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            canGetLocation = true;
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this);
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * 0 here means no fix yet, which looks the same as a real 0 coordinate.
     */
    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public double getAltitude() {
        return location == null ? 0 : location.getAltitude();
    }

    public float getAccuracy() {
        return location == null ? 0 : location.getAccuracy();
    }

    /** Asks the rider to turn the location service on, from the system settings. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.gps_activation)
                .setMessage(R.string.disabled_gps_msg)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings; the rider's choice there is not
                        // reported back to this object.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Any new fix replaces the held one without comparing time or accuracy, so a coarse
        // network fix can overwrite a recent GPS fix.
        this.location = location;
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
}
