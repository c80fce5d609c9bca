// Stand-in for the Google Maps renderer (the maps client needs Google Play services, which no machine here has): keeps markers, route and camera so that the app code runs.
package com.google.android.gms.maps.model;

/**
 * A marker image: a drawable resource, or the default pin in a hue.
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
