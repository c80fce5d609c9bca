package com.ralnetor.powerhouse.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ralnetor.powerhouse.R;

import java.util.ArrayList;

/**
 * Draws a ride's route on the map as one line through its points and points the camera at its
 * start. Constructing it does the drawing.
 */
public class DrawRouteOnMap {

    public DrawRouteOnMap(Context context, GoogleMap googleMap, ArrayList<LatLng> latLngArrayList) {
        googleMap.addPolyline(new PolylineOptions().addAll(latLngArrayList).width(8)
                .color(ContextCompat.getColor(context, R.color.route_line)));
        CameraPosition cameraPosition = CameraPosition.builder().target(latLngArrayList.get(0)).zoom(14).build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
}
