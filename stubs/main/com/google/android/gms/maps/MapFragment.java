// Stand-in for the Google Maps renderer (the maps client needs Google Play services, which no machine here has): keeps markers, route and camera so that the app code runs.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A platform Fragment holding one map. getMapAsync hands the map to the callback on the main
 * thread once the caller's current work is done, as the real one does.
 */
public class MapFragment extends Fragment {

    private final GoogleMap googleMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(googleMap);
            }
        });
    }

    /** The map this fragment shows. */
    public GoogleMap getMap() {
        return googleMap;
    }
}
