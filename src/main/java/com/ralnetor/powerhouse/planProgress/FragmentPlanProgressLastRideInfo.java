/*
 * Shows the most recent ride saved for one plan type and lets the user rate it or share it to
 * Strava. onActivityCreated finds the views and sets the listeners. It then loads the ride from
 * the database into the text views and fields, and only after that builds the elevation graph,
 * which reads the ride time, elevation gain and elevation samples that the load step set.
 * onMapReady draws the route from the rider points the load step stored, and also checks location
 * permission and GPS. Sharing starts from a click or from the storage permission result, goes
 * through createTcxFile, which writes the ride as a TCX file on external storage, and ends in
 * UploadWorkout, which sends that file to Strava off the main thread and reports the outcome in a
 * dialog.
 */
package com.ralnetor.powerhouse.planProgress;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.onlineSupport.Strava;
import com.ralnetor.powerhouse.permission.MarshmallowPermission;
import com.ralnetor.powerhouse.pojoclass.ElevationData;
import com.ralnetor.powerhouse.pojoclass.IBPRide;
import com.ralnetor.powerhouse.pojoclass.IBPRideZone;
import com.ralnetor.powerhouse.pojoclass.RiderPointData;
import com.ralnetor.powerhouse.utils.AppConstants;
import com.ralnetor.powerhouse.utils.DrawRouteOnMap;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.ralnetor.powerhouse.utils.UtilsMethods;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.sweetzpot.stravazpot.common.api.StravaConfig;
import com.sweetzpot.stravazpot.upload.api.UploadAPI;
import com.sweetzpot.stravazpot.upload.model.DataType;
import com.sweetzpot.stravazpot.upload.model.UploadActivityType;
import com.sweetzpot.stravazpot.upload.model.UploadStatus;
import com.sweetzpot.tcxzpot.Activities;
import com.sweetzpot.tcxzpot.Intensity;
import com.sweetzpot.tcxzpot.Notes;
import com.sweetzpot.tcxzpot.Position;
import com.sweetzpot.tcxzpot.Sport;
import com.sweetzpot.tcxzpot.TCXDate;
import com.sweetzpot.tcxzpot.Track;
import com.sweetzpot.tcxzpot.Trackpoint;
import com.sweetzpot.tcxzpot.TriggerMethod;
import com.sweetzpot.tcxzpot.builders.ActivityBuilder;
import com.sweetzpot.tcxzpot.builders.ApplicationBuilder;
import com.sweetzpot.tcxzpot.builders.BuildBuilder;
import com.sweetzpot.tcxzpot.builders.DeviceBuilder;
import com.sweetzpot.tcxzpot.builders.LapBuilder;
import com.sweetzpot.tcxzpot.builders.TrackpointBuilder;
import com.sweetzpot.tcxzpot.builders.TrainingCenterDatabaseBuilder;
import com.sweetzpot.tcxzpot.builders.VersionBuilder;
import com.sweetzpot.tcxzpot.serializers.FileSerializer;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The fragment is its own click listener for the rate and share views, so onClick switches on the
 * view id. It is also its own map callback, so onMapReady is where map work begins.
 */
public class FragmentPlanProgressLastRideInfo extends Fragment implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Set in onCreateView. Every findViewById in intilizeReferences goes through it, so that
     * method must not run before the view is inflated.
     */
    private View rootView;
    /**
     * Transparent overlay whose touch listener decides whether the scroll view or the map under it
     * receives a gesture.
     */
    private ImageView imagetrans;
    private ScrollView scrollView;

    /**
     * The map is a child fragment inside this fragment's layout, so it is found through the child
     * fragment manager.
     */
    private MapFragment mapFragment;
    /**
     * Assigned only in onMapReady and null before that, so setLocationOnMap must not run until the
     * map is ready.
     */
    private GoogleMap googleMap;

    /**
     * Two-decimal pattern used for every number shown; 7.5 prints as "7.50", and the "#0" part
     * keeps a leading zero, so 0.4 prints as "0.40".
     */
    private DecimalFormat formatter;

    private Button btnShareWorkout;
    private TextView textRateThisRide;
    /**
     * Summary figures of the loaded ride, filled by setDataOnScreen. Distance, speed and elevation
     * texts carry the unit chosen in settings.
     */
    private TextView textRideTimeNumber, textTotalDistanceNumber, textAverageSpeedNumber, textMaxSpeedNumber, textCaloriesNumber, textTotalElevationGainNumber;
    private TextView textFitnessScoreNumber, textAveragePowerNumber;

    /**
     * Each colour row has a minutes text, this ride's share of time and a historical average. The
     * database zone name "red" fills the LightRed row.
     */
    private TextView textViewLightBlueTime, textViewLightBlueZone, textViewLightBlueHistorical;
    private TextView textViewDarkBlueTime, textViewDarkBlueZone, textViewDarkBlueHistorical;
    private TextView textViewGreenTime, textViewGreenZone, textViewGreenHistorical;
    private TextView textViewYellowTime, textViewYellowZone, textViewYellowHistorical;
    private TextView textViewOrangeTime, textViewOrangeZone, textViewOrangeHistorical;
    private TextView textViewLightRedTime, textViewLightRedZone, textViewLightRedHistorical;
    private TextView textViewDarkRedTime, textViewDarkRedZone, textViewDarkRedHistorical;

    /**
     * Route points of the loaded ride. It stays null when no ride is found; then onMapReady draws
     * nothing and the TCX track is written with no points.
     */
    private ArrayList<RiderPointData> riderPointDataArrayList;
    /**
     * Starts as an empty list, so lineChartSetUp has a list to read even when no ride is loaded.
     * It is replaced by the database result when a ride exists.
     */
    private ArrayList<ElevationData> elevationDataArrayList = new ArrayList<>();
    /**
     * Rides for the plan type. Only the first entry is ever read: by setDataOnScreen, by the share
     * click check, by createTcxFile and by UploadWorkout.
     */
    private ArrayList<IBPRide> ibpRideArrayList;

    private GraphView graphView;

    /**
     * Row id of the last ride for this plan type. It stays 0 when no ride is loaded, and onClick
     * treats that as nothing to rate.
     */
    private int id;

    /**
     * Plan type taken from the fragment arguments. It keys every database query here and is passed
     * on to the rating screen.
     */
    private String plan_type;

    /**
     * Ride time in seconds and elevation gain in meters, set by setDataOnScreen and read by
     * lineChartSetUp for the axis bounds. Both stay 0 when there is no ride.
     */
    private double totalElevation, rideTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_last_ride_info, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: references come first because the listeners and data steps use the views.
        // Data comes before the chart because lineChartSetUp reads the values setDataOnScreen
        // loads.
        intilizeReferences();
        intilizeListeners();
        setDataOnScreen();
        lineChartSetUp();
    }

    private void intilizeReferences() {

        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        imagetrans = (ImageView) rootView.findViewById(R.id.imagetrans);

        // The fragment must be created with arguments holding this key; the value keys every query
        // that follows.
        plan_type = getArguments().getString("progressPlanType");

        formatter = new DecimalFormat("#0.00");

        // The layout must contain a map fragment with id map. getMapAsync later calls back
        // onMapReady on this fragment.
        mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        btnShareWorkout = (Button) rootView.findViewById(R.id.btnShareWorkout);

        textRateThisRide = (TextView) rootView.findViewById(R.id.textRateThisRide);

        textRideTimeNumber = (TextView) rootView.findViewById(R.id.textRideTimeNumber);
        textTotalDistanceNumber = (TextView) rootView.findViewById(R.id.textTotalDistanceNumber);
        textAverageSpeedNumber = (TextView) rootView.findViewById(R.id.textAverageSpeedNumber);
        textMaxSpeedNumber = (TextView) rootView.findViewById(R.id.textMaxSpeedNumber);

        textCaloriesNumber = (TextView) rootView.findViewById(R.id.textCaloriesNumber);
        textTotalElevationGainNumber = (TextView) rootView.findViewById(R.id.textTotalElevationGainNumber);

        textFitnessScoreNumber = (TextView) rootView.findViewById(R.id.textFitnessScoreNumber);
        textAveragePowerNumber = (TextView) rootView.findViewById(R.id.textAveragePowerNumber);

        textViewLightBlueTime = (TextView) rootView.findViewById(R.id.textViewLightBlueTime);
        textViewLightBlueZone = (TextView) rootView.findViewById(R.id.textViewLightBlueZone);
        textViewLightBlueHistorical = (TextView) rootView.findViewById(R.id.textViewLightBlueHistorical);

        textViewDarkBlueTime = (TextView) rootView.findViewById(R.id.textViewDarkBlueTime);
        textViewDarkBlueZone = (TextView) rootView.findViewById(R.id.textViewDarkBlueZone);
        textViewDarkBlueHistorical = (TextView) rootView.findViewById(R.id.textViewDarkBlueHistorical);

        textViewGreenTime = (TextView) rootView.findViewById(R.id.textViewGreenTime);
        textViewGreenZone = (TextView) rootView.findViewById(R.id.textViewGreenZone);
        textViewGreenHistorical = (TextView) rootView.findViewById(R.id.textViewGreenHistorical);

        textViewYellowTime = (TextView) rootView.findViewById(R.id.textViewYellowTime);
        textViewYellowZone = (TextView) rootView.findViewById(R.id.textViewYellowZone);
        textViewYellowHistorical = (TextView) rootView.findViewById(R.id.textViewYellowHistorical);

        textViewOrangeTime = (TextView) rootView.findViewById(R.id.textViewOrangeTime);
        textViewOrangeZone = (TextView) rootView.findViewById(R.id.textViewOrangeZone);
        textViewOrangeHistorical = (TextView) rootView.findViewById(R.id.textViewOrangeHistorical);

        textViewLightRedTime = (TextView) rootView.findViewById(R.id.textViewLightRedTime);
        textViewLightRedZone = (TextView) rootView.findViewById(R.id.textViewLightRedZone);
        textViewLightRedHistorical = (TextView) rootView.findViewById(R.id.textViewLightRedHistorical);

        textViewDarkRedTime = (TextView) rootView.findViewById(R.id.textViewDarkRedTime);
        textViewDarkRedZone = (TextView) rootView.findViewById(R.id.textViewDarkRedZone);
        textViewDarkRedHistorical = (TextView) rootView.findViewById(R.id.textViewDarkRedHistorical);

        graphView = (GraphView) rootView.findViewById(R.id.graphView);
    }

    private void intilizeListeners() {
        btnShareWorkout.setOnClickListener(this);
        textRateThisRide.setOnClickListener(this);
        // The overlay sits above the map inside the scroll view. Without this listener, the scroll
        // view would take vertical drags and the map could not be panned.
        imagetrans.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow ScrollView to intercept touch events.
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        // Disable touch on transparent view
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    // Each move sets the disallow flag again, so it holds for the whole drag.
                    // Returning false lets the move pass through to the map.
                    case MotionEvent.ACTION_MOVE:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    // Any other action is consumed by the overlay and leaves the flag as it was.
                    default:
                        return true;
                }

            }
        });

    }

    /**
     * Plots elevation samples as a green line and fixes both axes to preset ranges, so short or
     * flat rides share a standard frame. When the database returned null for the samples, nothing
     * is drawn.
     */
    private void lineChartSetUp() {
        if (elevationDataArrayList != null) {
            // One point per elevation sample, in list order: x comes from the sample's time and y
            // from its elevation.
            DataPoint[] dataPoints = new DataPoint[elevationDataArrayList.size()];

            for (int i = 0; i < elevationDataArrayList.size(); i++) {
                dataPoints[i] = new DataPoint(elevationDataArrayList.get(i).getTime(), elevationDataArrayList.get(i).getElevation());
            }
            LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(dataPoints);
            graphView.addSeries(series);
            series.setTitle("Elevation");
            series.setColor(Color.parseColor("#33CC00"));
            series.setThickness(4);
            // set manual X and Y bounds
            int minutes = (int) (rideTime / 60);

            // The X maximum is 60 or 90, or the ride's own length when it is longer. Example:
            // rideTime 4500 s gives 75 minutes, so the axis is 0 to 90; 7200 s gives 120, so the
            // axis is 0 to 120. Minutes are truncated, so 3659 s counts as 60.
            if (minutes <= 60) {
                graphView.getViewport().setMinX(0);
                graphView.getViewport().setMaxX(60);
            } else if (minutes > 60 && minutes <= 90) {
                graphView.getViewport().setMinX(0);
                graphView.getViewport().setMaxX(90);
            } else if (minutes > 90) {
                graphView.getViewport().setMinX(0);
                graphView.getViewport().setMaxX(minutes);
            }

            // The Y maximum snaps to 300, 600 or 1200, or to the gain itself above 1200. Example:
            // 450 m gives 0 to 600; 1500 m gives 0 to 1500. The bound comes from the total gain,
            // not from the highest sample.
            if (totalElevation < 300) {
                graphView.getViewport().setMinY(0);
                graphView.getViewport().setMaxY(300);
            } else if (totalElevation >= 300 && totalElevation <= 600) {
                graphView.getViewport().setMinY(0);
                graphView.getViewport().setMaxY(600);
            } else if (totalElevation > 600 && totalElevation <= 1200) {
                graphView.getViewport().setMinY(0);
                graphView.getViewport().setMaxY(1200);
            } else if (totalElevation > 1200) {
                graphView.getViewport().setMinY(0);
                graphView.getViewport().setMaxY(totalElevation);
            }

            // enable scrolling
            graphView.getViewport().setScrollable(true);
            // The manual-bounds flags make the viewport keep the limits set above instead of
            // fitting itself to the data.
            graphView.getViewport().setYAxisBoundsManual(true);
            graphView.getViewport().setXAxisBoundsManual(true);
        }
    }

    /**
     * Loads the latest ride for plan_type and writes its figures, zone times and historical zone
     * averages into the views. It also stores rideTime, totalElevation, the route points, the
     * elevation samples and the row id for the graph, map, rating and share steps. When the ride
     * list is null, no view and no field is changed.
     */
    private void setDataOnScreen() {

        // An "English" setting selects miles, mph and feet; any other value gives metric units.
        String unit = StoreUtils.getApplicationDataUnits(getActivity(), "applicationUnit").toString();

        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());

        ibpRideArrayList = dbGetDataFromDataBase.getIBPRideData(plan_type);
        if (ibpRideArrayList != null) {
            if (ibpRideArrayList.size() > 0) {
                // Only the first row is used, as the ride to display.
                rideTime = ibpRideArrayList.get(0).getRideTime();

                double totalDistance = ibpRideArrayList.get(0).getTotalDistance();
                double avgSpeed = ibpRideArrayList.get(0).getAverageSpeed();
                double maxSpeed = ibpRideArrayList.get(0).getMaximumSpeed();
                double totalCalories = ibpRideArrayList.get(0).getTotalCaloriesBurned();
                totalElevation = ibpRideArrayList.get(0).getTotalElevationGain();

                float fitnessPower = ibpRideArrayList.get(0).getFtp();
                double avgPower = ibpRideArrayList.get(0).getAveragePower();

                String startDate = ibpRideArrayList.get(0).getStartDate();
                // Splits seconds into clock parts; 3725 s gives hours 1, minutes 2, seconds 5,
                // shown as "01:02:05".
                int hours = (int) (rideTime / 3600);
                int minutes = (int) (rideTime % 3600 / 60);
                int seconds = (int) (rideTime % 60);

                textRideTimeNumber.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));

                // Stored distance and speeds are shown unconverted with mile units, and elevation
                // is multiplied by 3.28 for feet, so 100 m shows as "328.00 feet".
                if (unit.equals("English")) {
                    textTotalDistanceNumber.setText(formatter.format(totalDistance) + " miles");
                    textAverageSpeedNumber.setText(formatter.format(avgSpeed) + " mph");
                    textMaxSpeedNumber.setText(formatter.format(maxSpeed) + " mph");
                    textTotalElevationGainNumber.setText(formatter.format(totalElevation * 3.28) + " feet");
                } else {
                    // The metric branch divides the stored mile values by 0.62, so 10 miles shows
                    // as "16.13 km". Elevation is shown as stored, in meters.
                    textTotalDistanceNumber.setText(formatter.format(totalDistance / 0.62) + " km");
                    textAverageSpeedNumber.setText(formatter.format(avgSpeed / 0.62) + " km/h");
                    textMaxSpeedNumber.setText(formatter.format(maxSpeed / 0.62) + " km/h");
                    textTotalElevationGainNumber.setText(formatter.format(totalElevation) + " meters");
                }

                textCaloriesNumber.setText(formatter.format(totalCalories));
                textFitnessScoreNumber.setText(formatter.format(fitnessPower));
                textAveragePowerNumber.setText(formatter.format(avgPower) + " Watts");
                // Route points and elevation samples are fetched by plan type and this ride's
                // start date, so they belong to the ride shown.
                riderPointDataArrayList = dbGetDataFromDataBase.getLatLngFromIBPRideDataPoint(plan_type, startDate);
                elevationDataArrayList = dbGetDataFromDataBase.getElevationData(plan_type, startDate);
                // The row id is fetched separately; it is the key for the zone lookup below and
                // for the rating screen.
                id = dbGetDataFromDataBase.getLastIBPRideRowID(plan_type);

                // A null or empty zone list leaves the zone texts as the layout defines them.
                ArrayList<IBPRideZone> rideZoneArrayList = dbGetDataFromDataBase.getZonePercentage(id);
                if (rideZoneArrayList != null) {
                    if (rideZoneArrayList.size() > 0) {
                        for (int i = 0; i < rideZoneArrayList.size(); i++) {
                            String zoneName = rideZoneArrayList.get(i).getZoneName();
                            // Zones are matched by name; unknown names are skipped, and a repeated
                            // name overwrites the earlier values.
                            if (zoneName.equals("lightBlue")) {
                                textViewLightBlueTime.setText(rideZoneArrayList.get(i).getMin() + " min");
                                textViewLightBlueZone.setText(rideZoneArrayList.get(i).getPercentage() + "%");
                            } else if (zoneName.equals("darkBlue")) {
                                textViewDarkBlueTime.setText(rideZoneArrayList.get(i).getMin() + " min");
                                textViewDarkBlueZone.setText(rideZoneArrayList.get(i).getPercentage() + "%");
                            } else if (zoneName.equals("green")) {
                                textViewGreenTime.setText(rideZoneArrayList.get(i).getMin() + " min");
                                textViewGreenZone.setText(rideZoneArrayList.get(i).getPercentage() + "%");
                            } else if (zoneName.equals("yellow")) {
                                textViewYellowTime.setText(rideZoneArrayList.get(i).getMin() + " min");
                                textViewYellowZone.setText(rideZoneArrayList.get(i).getPercentage() + "%");
                            } else if (zoneName.equals("orange")) {
                                textViewOrangeTime.setText(rideZoneArrayList.get(i).getMin() + " min");
                                textViewOrangeZone.setText(rideZoneArrayList.get(i).getPercentage() + "%");
                            } else if (zoneName.equals("red")) {
                                textViewLightRedTime.setText(rideZoneArrayList.get(i).getMin() + " min");
                                textViewLightRedZone.setText(rideZoneArrayList.get(i).getPercentage() + "%");
                            } else if (zoneName.equals("darkRed")) {
                                textViewDarkRedTime.setText(rideZoneArrayList.get(i).getMin() + " min");
                                textViewDarkRedZone.setText(rideZoneArrayList.get(i).getPercentage() + "%");
                            }
                        }
                    }
                }

                // The ride count divides each historical zone value below into a per-ride figure.
                int totalNoOfRides = dbGetDataFromDataBase.getTotalNumOfRides(plan_type);

                ArrayList<IBPRideZone> historicalIbpRideZoneArrayList = dbGetDataFromDataBase.getHistoricalPercentage(plan_type);

                if (historicalIbpRideZoneArrayList != null) {
                    if (historicalIbpRideZoneArrayList.size() > 0) {
                        for (int i = 0; i < historicalIbpRideZoneArrayList.size(); i++) {
                            String zoneName = historicalIbpRideZoneArrayList.get(i).getZoneName();
                            if (zoneName.equals("lightBlue")) {
                                // The stored zone value is divided by the ride count, so a value
                                // of 150 over 3 rides shows as "50%".
                                textViewLightBlueHistorical.setText((historicalIbpRideZoneArrayList.get(i).getPercentage() / totalNoOfRides) + "%");
                            } else if (zoneName.equals("darkBlue")) {
                                textViewDarkBlueHistorical.setText((historicalIbpRideZoneArrayList.get(i).getPercentage() / totalNoOfRides) + "%");
                            } else if (zoneName.equals("green")) {
                                textViewGreenHistorical.setText((historicalIbpRideZoneArrayList.get(i).getPercentage() / totalNoOfRides) + "%");
                            } else if (zoneName.equals("yellow")) {
                                textViewYellowHistorical.setText((historicalIbpRideZoneArrayList.get(i).getPercentage() / totalNoOfRides) + "%");
                            } else if (zoneName.equals("orange")) {
                                textViewOrangeHistorical.setText((historicalIbpRideZoneArrayList.get(i).getPercentage() / totalNoOfRides) + "%");
                            } else if (zoneName.equals("red")) {
                                textViewLightRedHistorical.setText((historicalIbpRideZoneArrayList.get(i).getPercentage() / totalNoOfRides) + "%");
                            } else if (zoneName.equals("darkRed")) {
                                textViewDarkRedHistorical.setText((historicalIbpRideZoneArrayList.get(i).getPercentage() / totalNoOfRides) + "%");
                            }
                        }
                    }
                }
            } else {
                // With no ride, only the four unit-bearing fields get placeholder text. Other
                // views keep their layout text, and rideTime and totalElevation stay 0 for the
                // graph.
                if (unit.equals("English")) {
                    textTotalDistanceNumber.setText("0:00 miles");
                    textAverageSpeedNumber.setText("0:00 mph");
                    textMaxSpeedNumber.setText("0:00 mph");
                    textTotalElevationGainNumber.setText( "0:00 feet");
                } else {
                    textTotalDistanceNumber.setText("0:00 km");
                    textAverageSpeedNumber.setText("0:00 km/h");
                    textMaxSpeedNumber.setText("0:00 km/h");
                    textTotalElevationGainNumber.setText( "0:00 meters");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the two views registered in intilizeListeners; clicks from any other view fall
        // through the switch.
        switch (v.getId()) {
            case R.id.textRateThisRide:
                // A positive id means setDataOnScreen found a ride to rate.
                if (id > 0) {
                    Intent intent = new Intent(getActivity(), RatingActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("plan_type", plan_type);
                    startActivity(intent);
                    // Replaces the default activity transition with the from_middle and to_middle
                    // animations.
                    getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                } else {
                    UtilsMethods.showToastS(getActivity(), "You don't have any ride for rate.");
                }
                break;
            case R.id.btnShareWorkout:
                // A loaded ride is required, because createTcxFile and UploadWorkout both read the
                // first ride.
                if (ibpRideArrayList != null) {
                    if (ibpRideArrayList.size() > 0) {

                        // An empty token means no Strava login is stored, so stravaAlertDialog
                        // offers one instead of exporting.
                        String stravaLoginToken = (String) StoreUtils.getStravaLoginToken(getActivity(), "stravaLoginToken");

                        if (!"".equals(stravaLoginToken)) {
                            MarshmallowPermission marshmallowPermission = new MarshmallowPermission(getActivity());
                            // Request code 12 is the case onRequestPermissionsResult handles.
                            // There the same file reset and export run once permission is granted.
                            if (marshmallowPermission.isPermissionGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 12)) {
                                // The old file is deleted and a new one created so the export
                                // starts from an empty file. Keep this path in step with
                                // createTcxFile and UploadWorkout, which write and read the
                                // same file.
                                File myFile = new File(Environment.getExternalStorageDirectory(), "powerhouse.tcx");
                                if (myFile.exists()) {
                                    myFile.delete();
                                }
                                try {
                                    // A failure here is only printed; createTcxFile is still
                                    // called.
                                    myFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                createTcxFile();
                            }
                        } else {
                            stravaAlertDialog();
                        }
                    } else {
                        UtilsMethods.showToastS(getActivity(), "You don't have any workout.");
                    }
                } else {
                    UtilsMethods.showToastS(getActivity(), "You don't have any workout.");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The location permission request and the GPS prompt run every time the map becomes ready,
        // even though the route comes from stored points.
        checkGPSEnabled(getActivity());
        if (riderPointDataArrayList != null) {
            // Logs the route point count at error level, also when it is zero.
            Log.e("latLngArrayList", "" + riderPointDataArrayList.size());
            if (riderPointDataArrayList.size() > 0) {
                ArrayList<LatLng> latLngArrayList = new ArrayList<LatLng>();
                for (int i = 0; i < riderPointDataArrayList.size(); i++) {
                    latLngArrayList.add(new LatLng(riderPointDataArrayList.get(i).getLatitude(), riderPointDataArrayList.get(i).getLongitude()));
                }
                // Points are passed in recorded order, together with the map, to DrawRouteOnMap.
                new DrawRouteOnMap(getActivity(), googleMap, latLngArrayList);
            }
        }
    }

    /**
     * Requests both location permissions with code 1 when any is missing.
     * ActivityCompat.requestPermissions on the activity delivers the result to the activity, not
     * to this fragment's onRequestPermissionsResult, which handles only code 12.
     */
    private void marshMallowPermissions() {
        String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        int PERMISSION_ALL = 1;
        if (!hasPermissions(getActivity(), PERMISSIONS)) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
        }
    }

    /**
     * Returns true below Android M, where permissions are granted at install, and also when the
     * context or the list is null. Otherwise it returns false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requests location permission first, then checks only the GPS provider. The dialog appears
     * only when GPS is off: "yes" opens the system location settings and "no" just closes it.
     */
    public void checkGPSEnabled(Context context) {
        marshMallowPermissions();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean providerEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!providerEnable) {
            android.app.AlertDialog.Builder alert;
            // Uses the Material alert theme from Lollipop on, and the default builder theme
            // before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alert = new android.app.AlertDialog.Builder(
                        getActivity(), android.R.style.Theme_Material_Dialog_Alert);
            } else {
                alert = new android.app.AlertDialog.Builder(getActivity());
            }
            alert.setTitle(getResources().getString(R.string.gps_activation));
            alert.setMessage(getResources().getString(R.string.disabled_gps_msg));
            alert.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent gpsOptionsIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(gpsOptionsIntent);
                }
            });

            alert.setNegativeButton(getResources().getString(R.string.no),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alert.show();
        }
    }

    /**
     * Centres the camera on the point with an animated move at zoom 14 and adds a red marker with
     * an empty title. It needs googleMap, which is set only in onMapReady.
     */
    private void setLocationOnMap(double latitude, double longitude) {
        // create marker
        CameraPosition cameraPosition = CameraPosition.builder().target(new LatLng(latitude, longitude)).zoom(14).build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        googleMap.animateCamera(cameraUpdate);

        googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude)).title("")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
    }

    /**
     * Shown when sharing finds no Strava token. OK opens the Strava activity; Cancel only closes
     * the dialog.
     */
    private void stravaAlertDialog() {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle("Strava Not Setup");
        alertDialog.setMessage("You have not yet logged into Strava to share your workout.Would you like to do this now?");
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), Strava.class);
                        startActivity(intent);
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    private int stravaRequestCode = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 12:
                // Only the first result is checked, matching the single storage permission asked
                // for with this code.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    File myFile = new File(Environment.getExternalStorageDirectory(), "powerhouse.tcx");
                    if (myFile.exists()) {
                        myFile.delete();
                    }
                    try {
                        myFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    createTcxFile();
                } else {
                    Toast.makeText(getActivity(), "You don't have permission to access file.", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a TCX document for the first loaded ride, saves it to powerhouse.tcx on external
     * storage, then starts the upload. Callers must have checked that ibpRideArrayList is
     * non-empty, since the lap reads its first entry.
     */
    private void createTcxFile() {
        try {

            FileSerializer serializer = new FileSerializer(new File(Environment.getExternalStorageDirectory(), "powerhouse.tcx"));

            // The current time, formatted by AppConstants.sdf and split back into fields by
            // UtilsMethods, becomes both the activity id and the lap start. The UtilsMethods
            // getters must read the layout that sdf writes.
            String endDate = AppConstants.sdf.format(new Date());

            ArrayList<Trackpoint> trackpointArrayList = new ArrayList<>();
            if (riderPointDataArrayList != null) {
                for (int i = 0; i < riderPointDataArrayList.size(); i++) {
                    // Each point's stored time stamp is split into fields the same way, and the
                    // points keep list order in the track.
                    String date = riderPointDataArrayList.get(i).getTimeStamp();
                    Trackpoint trackpoint = TrackpointBuilder.aTrackpoint().onTime(TCXDate.tcxDate(UtilsMethods.getDay(date), UtilsMethods.getMonth(date), UtilsMethods.getYear(date), UtilsMethods.getHour(date), UtilsMethods.getMinute(date), UtilsMethods.getSec(date)))
                            .withPosition(Position.position(riderPointDataArrayList.get(i).getLatitude(), riderPointDataArrayList.get(i).getLongitude()))
                            .build();
                    trackpointArrayList.add(trackpoint);
                }
            }
            Track.trackWith(trackpointArrayList);
            // The lap converts stored values to metric. Distance in miles is divided by 0.62 and
            // multiplied by 1000 for meters, so 10 miles gives about 16129. Max speed in mph is
            // divided by 0.62 and then by 3.6 for m/s, so 20 mph gives about 8.96. Calories are
            // truncated by the int cast, so 512.9 gives 512. Total time is rideTime in seconds.
            TrainingCenterDatabaseBuilder database = TrainingCenterDatabaseBuilder.trainingCenterDatabase()
                    .withActivities(Activities.activities(
                            ActivityBuilder.activity(Sport.BIKING)
                                    .withID(TCXDate.tcxDate(UtilsMethods.getDay(endDate), UtilsMethods.getMonth(endDate), UtilsMethods.getYear(endDate), UtilsMethods.getHour(endDate), UtilsMethods.getMinute(endDate), UtilsMethods.getSec(endDate)))
                                    .withCreator(
                                            DeviceBuilder.device("iBike Power House Sensor")
                                                    .withVersion(
                                                            VersionBuilder.version()
                                                                    .major(1)
                                                                    .minor(0)
                                                    )
                                                    .withUnitId(1)
                                                    .withProductId(1234567)
                                    )
                                    .withNotes(Notes.notes("iBike Power House"))
                                    .withLaps(
                                            LapBuilder.aLap(TCXDate.tcxDate(UtilsMethods.getDay(endDate), UtilsMethods.getMonth(endDate), UtilsMethods.getYear(endDate), UtilsMethods.getHour(endDate), UtilsMethods.getMinute(endDate), UtilsMethods.getSec(endDate)))
                                                    .withTotalTime(ibpRideArrayList.get(0).getRideTime())
                                                    .withDistance(ibpRideArrayList.get(0).getTotalDistance() / 0.62 * 1000)
                                                    .withCalories((int) ibpRideArrayList.get(0).getTotalCaloriesBurned())
                                                    .withMaximumSpeed(ibpRideArrayList.get(0).getMaximumSpeed() / 0.62 / 3.6)
                                                    .withIntensity(Intensity.ACTIVE)
                                                    .withTriggerMethod(TriggerMethod.MANUAL)
                                                    .withTracks(Track.trackWith(trackpointArrayList))
                                    )
                    )).withAuthor(
                            ApplicationBuilder.application("iBike Power House")
                                    .withBuild(BuildBuilder.aBuild()
                                            .withVersion(
                                                    VersionBuilder.version()
                                                            .major(1)
                                                            .minor(1)
                                            )
                                    )
                                    .withLanguageID("en")
                                    .withPartNumber("123-45678-90"));
            // The file is serialized and saved before the upload task starts. If an IOException is
            // thrown here, nothing is uploaded and the user is told.
            database.build().serialize(serializer);
            serializer.save();
            // The upload starts only after save returns, so the task reads a complete file.
            new UploadWorkout().execute();
        } catch (IOException e) {
            e.printStackTrace();
            UtilsMethods.showToastS(getActivity(), "Your workout could not be saved for sharing.");
        }

    }

    /**
     * Created in onPreExecute and dismissed in onPostExecute; both run on the main thread.
     */
    private SpotsDialog progressDialog;
    /**
     * Written by the background upload, then read by the runnable that is posted to the main
     * thread after the write.
     */
    private UploadStatus uploadStatus;

    /**
     * Uploads the generated TCX file to Strava and shows the upload status.
     */
    private class UploadWorkout extends AsyncTask<Void, Void, Void> {
        /**
         * The token is read again in the background. When it is empty, the upload is skipped and
         * only the progress dialog shows and closes.
         */
        private String token;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new SpotsDialog(getActivity(), R.style.Custom);
            progressDialog.show();
        }


        @Override
        protected Void doInBackground(Void... params) {
            token = (String) StoreUtils.getStravaLoginToken(getActivity(), "stravaLoginToken");
            if (!"".equals(token)) {
                StravaConfig config = StravaConfig.withToken(token)
                        .build();
                UploadAPI api = new UploadAPI(config);
                try {

                    File file = new File(Environment.getExternalStorageDirectory(), "powerhouse.tcx");

                    if (file != null) {
                        // Uploads the file as a public TCX ride, with the ride's start date as the
                        // external id. execute returns the status directly, which is why the call
                        // runs in doInBackground.
                        uploadStatus = api.uploadFile(file).
                                withDataType(DataType.TCX).
                                withActivityType(UploadActivityType.RIDE).
                                withName("A complete ride around the city").
                                withDescription("No description").
                                isPrivate(false).
                                hasTrainer(false).
                                isCommute(false).
                                withExternalID(ibpRideArrayList.get(0).getStartDate()).
                                execute();
                        // Dialogs must be built on the main thread, so the status text is shown
                        // through a handler on the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                alert(uploadStatus.getStatus());
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "" + e);
                    // Only an exception whose toString matches this text exactly is reported as a
                    // duplicate. Any other failure is reported as a failed share.
                    if (e.toString().equals("com.sweetzpot.stravazpot.common.api.exception.StravaAPIException: Response was not successful")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                alert("Duplicate Activity.You cannot share activity which is already shared.");
                            }
                        });

                    } else {
                        // Any other exception, for example a network failure, gets the generic
                        // failure message.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                alert("Your workout could not be shared. Please try again.");
                            }
                        });
                    }
                }
            }
            // Nothing is returned; onPostExecute only closes the progress dialog.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is dismissed whether the upload succeeded, failed or was
            // skipped; the result alert is a separate dialog.
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a message dialog with a single OK button that closes it. It uses getActivity, so the
     * fragment must still be attached when it runs.
     */
    void alert(String message) {
        android.support.v7.app.AlertDialog.Builder bld = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        bld.setMessage(message);
        bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        bld.create().show();
    }
}
