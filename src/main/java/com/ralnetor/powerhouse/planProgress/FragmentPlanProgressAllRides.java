/*
 * Shows a plan's progress on one screen: summary ride stats, a calendar marking the days rides
 * ended, an FTP-by-ride-day line graph, and a map with ride locations. onActivityCreated runs the
 * setup in order. It binds views, reads the plan type and builds the plan-ride calendar, then
 * attaches listeners. Next it fills the stats and loads the graph list, and only then draws the
 * graph from that list. The map arrives later through onMapReady, which places stored ride
 * locations or falls back to the device's GPS position. The plan type from the fragment arguments
 * keys most database queries and the delete-and-reset flow behind the delete button.
 */
package com.ralnetor.powerhouse.planProgress;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.ralnetor.powerhouse.database.DbDataDeleteFromDatabase;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.gps.GPSLocation;
import com.ralnetor.powerhouse.pojoclass.FitnessGraph;
import com.ralnetor.powerhouse.pojoclass.IBPDate;
import com.ralnetor.powerhouse.pojoclass.IBPPlanRideData;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.ralnetor.powerhouse.utils.UtilsMethods;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;

/**
 * This class is responsible for Showing Plan and Fitness related rides in progress screen.
 */

public class FragmentPlanProgressAllRides extends Fragment implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Inflated layout from onCreateView; every findViewById in this fragment goes through it, so
     * it must be set before onActivityCreated runs.
     */
    private View rootView;
    /**
     * Filled by setDataFormDatabase and read by lineChartSetUp; if the query returns null, the
     * graph is skipped.
     */
    private ArrayList<FitnessGraph> fitnessGraphArrayList = new ArrayList<>();
    /**
     * Null until onMapReady stores it, so setLocationOnMap may only run from that callback or
     * later.
     */
    private GoogleMap googleMap;
    private MapFragment mapFragment;
    private TextView textRideTimeNumber, textTotalDistanceNumber, textAverageSpeedNumber, textMaxSpeedNumber,
            textCaloriesNumber, textTotalElevationGainNumber;
    private Button btnPlanRides, btnFitnessRides, btnFitScore, btnWeight, btnDeleteWorkout;
    private ImageView imagetrans;
    private ScrollView scrollView;
    private GraphView graphView;
    /**
     * Two fixed decimal places for every stat, e.g. 3.14159 becomes "3.14" and 0.5 becomes "0.50".
     */
    private DecimalFormat formatter;
    /**
     * Plan type string from the "progressPlanType" argument; passed to the database queries, the
     * details screen and the delete calls.
     */
    private String plan_type;
    /**
     * Planned ride count for this plan type, shown as the denominator of the "completed/total"
     * rides text.
     */
    private int totalNoOfRides;

    /**
     * Returns false as soon as one permission is not granted. Below Android M, or when the context
     * or array is null, the loop is skipped and the result is true.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_plan_progress_info, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: initializeReferences sets plan_type and the views that the later
        // steps use, and lineChartSetUp reads the list that setDataFormDatabase loads.
        super.onActivityCreated(savedInstanceState);
        initializeReferences();
        initializeListeners();
        setDataFormDatabase();
        lineChartSetUp();
    }

    private void initializeReferences() {
        formatter = new DecimalFormat("#0.00");
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        // Letting the scroll view take focus before its children keeps a focusable child from
        // grabbing focus first.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        imagetrans = (ImageView) rootView.findViewById(R.id.imagetrans);

        mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // Map loading is asynchronous; markers are added in onMapReady, not here.
        mapFragment.getMapAsync(this);

        textRideTimeNumber = (TextView) rootView.findViewById(R.id.textRideTimeNumber);
        textTotalDistanceNumber = (TextView) rootView.findViewById(R.id.textTotalDistanceNumber);
        textAverageSpeedNumber = (TextView) rootView.findViewById(R.id.textAverageSpeedNumber);
        textMaxSpeedNumber = (TextView) rootView.findViewById(R.id.textMaxSpeedNumber);
        textCaloriesNumber = (TextView) rootView.findViewById(R.id.textCaloriesNumber);
        textTotalElevationGainNumber = (TextView) rootView.findViewById(R.id.textTotalElevationGainNumber);

        btnPlanRides = (Button) rootView.findViewById(R.id.btnPlanRides);
        btnFitnessRides = (Button) rootView.findViewById(R.id.btnFitnessRides);
        btnFitScore = (Button) rootView.findViewById(R.id.btnFitScore);
        btnWeight = (Button) rootView.findViewById(R.id.btnWeight);
        btnDeleteWorkout = (Button) rootView.findViewById(R.id.btnDeleteWorkout);

        // Requires arguments holding "progressPlanType"; the calendar setup below queries with
        // this value, so it must be read first.
        plan_type = getArguments().getString("progressPlanType");

        graphView = (GraphView) rootView.findViewById(R.id.graphView);

        // The plan-ride calendar is the default view; the plan and fitness buttons rebuild it
        // later.
        calenderSetUpForAllRides();


    }

    private void initializeListeners() {
        btnPlanRides.setOnClickListener(this);
        btnFitnessRides.setOnClickListener(this);
        btnFitScore.setOnClickListener(this);
        btnWeight.setOnClickListener(this);
        btnDeleteWorkout.setOnClickListener(this);

        // Keeps the scroll view from stealing touches while the map is dragged
        imagetrans.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false on down and move leaves those events unconsumed, so views
                // beneath this overlay can handle them. Up and other actions are consumed.
                boolean flag = false;
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Blocks the scroll view from intercepting the rest of the gesture; the
                        // flag is released again on ACTION_UP.
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        flag = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        flag = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        flag = false;
                        break;

                    default:
                        flag = true;
                        break;
                }
                return flag;
            }
        });
    }

    /**
     * To set Data form database like time,Avg,Max Distance,Elevation,Calories etc.
     */
    private void setDataFormDatabase() {
        // Reads the stored unit setting; only "English" picks miles, mph and feet, and any other
        // value uses metric.
        String unit = StoreUtils.getApplicationDataUnits(getActivity(), "applicationUnit").toString();
        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
        totalNoOfRides = dbGetDataFromDataBase.getTotalNumOfRides(plan_type);
        // Shows "0/total" first; this is overwritten only when a ride data row exists.
        textRideTimeNumber.setText(0 + "/" + totalNoOfRides);
        ArrayList<IBPPlanRideData> ibpPlanRideDataArrayList;

        ibpPlanRideDataArrayList = dbGetDataFromDataBase.getIBPPlanRideData(plan_type);
        // If the query returns null, only the rides text is set and the other fields keep their
        // layout values.
        if (ibpPlanRideDataArrayList != null) {
            if (ibpPlanRideDataArrayList.size() > 0) {

                // Only the first row is used; it is expected to hold the plan's totals.
                double avgSpeed = ibpPlanRideDataArrayList.get(0).getAverageSpeed();
                double maxSpeed = ibpPlanRideDataArrayList.get(0).getMaximumSped();
                int rideCompleted = ibpPlanRideDataArrayList.get(0).getRidesCompleted();
                double totalCalories = ibpPlanRideDataArrayList.get(0).getTotalCalories();
                double totalDistance = ibpPlanRideDataArrayList.get(0).getTotalDistance();
                double totalElevationGain = ibpPlanRideDataArrayList.get(0).getTotalElevationGain();

                textRideTimeNumber.setText(rideCompleted + "/" + totalNoOfRides);

                if (unit.equals("English")) {
                    // Distance and speed are shown as stored; elevation is converted from meters to feet
                    textTotalDistanceNumber.setText(formatter.format(totalDistance) + " miles");
                    textAverageSpeedNumber.setText(formatter.format(avgSpeed) + " mph");
                    textMaxSpeedNumber.setText(formatter.format(maxSpeed) + " mph");
                    // Example: a stored elevation gain of 100 becomes 100 × 3.28 = "328.00 feet".
                    textTotalElevationGainNumber.setText(formatter.format(totalElevationGain * 3.28) + " feet");
                } else {
                    // Distance and speed are converted from miles to kilometers ( / 0.62 )
                    textTotalDistanceNumber.setText(formatter.format(totalDistance / 0.62) + " km");
                    textAverageSpeedNumber.setText(formatter.format(avgSpeed / 0.62) + " km/h");
                    textMaxSpeedNumber.setText(formatter.format(maxSpeed / 0.62) + " km/h");
                    textTotalElevationGainNumber.setText(formatter.format(totalElevationGain) + " meters");

                }
                // Calories are shown as a plain number with no unit in either unit system.
                textCaloriesNumber.setText("" + formatter.format(totalCalories));

            } else {
                // An empty result shows placeholder text with the unit label; the calories field
                // is left unchanged.
                if (unit.equals("English")) {
                    textTotalDistanceNumber.setText("0:00" + " miles");
                    textAverageSpeedNumber.setText("0:00" + " mph");
                    textMaxSpeedNumber.setText("0:00" + " mph");
                    textTotalElevationGainNumber.setText("0:00" + " feet");
                } else {
                    textTotalDistanceNumber.setText("0:00" + " km");
                    textAverageSpeedNumber.setText("0:00" + " km/h");
                    textMaxSpeedNumber.setText("0:00" + " km/h");
                    textTotalElevationGainNumber.setText("0:00" + " meters");

                }
            }

        }
        // Loaded last so that lineChartSetUp, which runs right after this method, has the data.
        fitnessGraphArrayList = dbGetDataFromDataBase.getFitnessGraphData(plan_type);
    }

    /**
     * To show full month with marker and end date of all plan rides
     */
    private void calenderSetUpForAllRides() {


        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
        // Each entry carries a ride's end date string and row id.
        ArrayList<IBPDate> dateArrayList = dbGetDataFromDataBase.getAllRidesEndDate(plan_type);
        // Holds one Date per calendar day, so several rides ending on the same day mark the day
        // once.
        HashSet<java.util.Date> events = new HashSet<>();
        final ArrayList<CalenderDate> calenderDates = new ArrayList<>();
        if (dateArrayList != null && dateArrayList.size() > 0) {
            for (int i = 0; i < dateArrayList.size(); i++) {
                String date = dateArrayList.get(i).getEndDate();
                boolean added = events.add(new GregorianCalendar(UtilsMethods.getYear(date),
                        UtilsMethods.getMonth(date), UtilsMethods.getDay(date)).getTime());
                // Only the first ride seen for a day gets an entry, so a day with several rides
                // opens the row id that comes first in query order.
                if (added) {
                    calenderDates.add(new CalenderDate(new GregorianCalendar(UtilsMethods.getYear(date),
                            UtilsMethods.getMonth(date), UtilsMethods.getDay(date)).getTime(), dateArrayList.get(i).getRowId()));
                }
            }
            // Reversed for the same reason as in the fitness calendar, so that the pos index from
            // onDayPress finds the pressed day.
            Collections.reverse(calenderDates);
        }
        final CalendarView cv = ((CalendarView) rootView.findViewById(R.id.calendar_view));
        cv.setFocusable(false);
        // assign event handler
        cv.updateCalendar(events);
        cv.setEventHandler(new CalendarView.EventHandler() {
            @Override
            public void onDayPress(Date date, int pos) {
                Log.e("pos", "" + pos);
                DateFormat df = SimpleDateFormat.getDateInstance();
                Intent intent = new Intent(getActivity(), PlanDetailsActivity.class);
                intent.putExtra("date", df.format(date));
                // pos indexes calenderDates, so the list must have one entry per marked day in
                // calendar order; a pos past its end would throw.
                intent.putExtra("id", calenderDates.get(pos).getId());
                intent.putExtra("plan_type", plan_type);
                startActivity(intent);
                // Applies the custom transition to the details activity just started.
                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
            }

            @Override
            public void onDayLongPress(Date date) {
            }
        });
    }

    /**
     * To show full month with marker and end date of all Fitness rides
     */
    private void calenderSetUpForFitnessRides() {
        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
        ArrayList<IBPDate> dateArrayList;
        // This calendar does not use plan_type. It queries fitness rides with "8", and the press
        // handler opens details with "8" too.
        dateArrayList = dbGetDataFromDataBase.getAllCompletedFitnessRide("8");
        HashSet<java.util.Date> events = new HashSet<>();
        final ArrayList<CalenderDate> calenderDates = new ArrayList<>();

        // The query gives the newest ride first; calenderDates is reversed below so that pos, the
        // index among marked days from the earliest, finds the pressed day's ride.
        if (dateArrayList != null && dateArrayList.size() > 0) {
            for (int i = 0; i < dateArrayList.size(); i++) {
                String date = dateArrayList.get(i).getEndDate();
                boolean added = events.add(new GregorianCalendar(UtilsMethods.getYear(date), UtilsMethods.getMonth(date),
                        UtilsMethods.getDay(date)).getTime());
                if (added) {
                    calenderDates.add(new CalenderDate(new GregorianCalendar(UtilsMethods.getYear(date), UtilsMethods.getMonth(date),
                            UtilsMethods.getDay(date)).getTime(), dateArrayList.get(i).getRowId()));
                }
            }
            Collections.reverse(calenderDates);
        }

        // Same view as in calenderSetUpForAllRides; whichever method ran last decides what the
        // calendar shows.
        final CalendarView cv = ((CalendarView) rootView.findViewById(R.id.calendar_view));
        cv.setFocusable(false);
        // assign event handler
        cv.updateCalendar(events);
        cv.setEventHandler(new CalendarView.EventHandler() {
            @Override
            public void onDayPress(Date date, int pos) {
                Log.e("pos", "" + pos + date);
                DateFormat df = SimpleDateFormat.getDateInstance();
                Intent intent = new Intent(getActivity(), PlanDetailsActivity.class);
                intent.putExtra("date", df.format(date));
                intent.putExtra("id", calenderDates.get(pos).getId());
                intent.putExtra("plan_type", "8");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);


            }

            @Override
            public void onDayLongPress(Date date) {
            }
        });
    }

    /**
     * setting up the FTP by ride day graph
     */
    private void lineChartSetUp() {
        // With no fitness data the graph view is left empty and no viewport settings are applied.
        if (fitnessGraphArrayList == null || fitnessGraphArrayList.size() == 0) {
            return;
        }
        DataPoint[] dataPoints;

        // Each entry becomes a point with the ride day parsed as x and FTP as y; a ride day that
        // is not numeric makes parseDouble throw.
        if (fitnessGraphArrayList.size() > 1) {
            dataPoints = new DataPoint[fitnessGraphArrayList.size()];
            for (int i = 0; i < fitnessGraphArrayList.size(); i++) {
                dataPoints[i] = new DataPoint(Double.parseDouble(fitnessGraphArrayList.get(i).getRideDay()), fitnessGraphArrayList.get(i).getFtp());
            }
        } else {
            // A single entry is drawn as a line starting at day 0
            dataPoints = new DataPoint[2];
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    // Example: one entry with ride day "5" and FTP 200 gives the points (0, 200)
                    // and (5, 200), a flat line.
                    dataPoints[0] = new DataPoint(0, fitnessGraphArrayList.get(0).getFtp());
                } else {
                    dataPoints[1] = new DataPoint(Double.parseDouble(fitnessGraphArrayList.get(0).getRideDay()), fitnessGraphArrayList.get(0).getFtp());
                }
            }
        }


        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dataPoints);
        graphView.addSeries(series);
        series.setColor(Color.parseColor("#33CC00"));
        series.setThickness(4);
        // Fixed bounds of 0–500 FTP and ride days 0–75; points outside these ranges fall outside
        // the visible area.
        graphView.getViewport().setMinY(0);
        graphView.getViewport().setMaxY(500);
        graphView.getViewport().setMinX(0);
        graphView.getViewport().setMaxX(75);
        graphView.getViewport().setYAxisBoundsManual(true);
        graphView.getViewport().setXAxisBoundsManual(true);
        // Lets the user scroll the manually bounded viewport horizontally.
        graphView.getViewport().setScrollable(true);

    }

    @Override
    public void onClick(View v) {
        // Each pair of buttons acts as a toggle: the pressed button gets the darker gray and its
        // partner the lighter one.
        switch (v.getId()) {
            case R.id.btnPlanRides: {
                btnFitnessRides.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_C6C6C6));
                btnPlanRides.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_9A9A9A));
                // Rebuilds the calendar with plan rides; the fitness button does the same with
                // fitness rides.
                calenderSetUpForAllRides();
            }
            break;
            case R.id.btnFitnessRides: {
                calenderSetUpForFitnessRides();
                btnPlanRides.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_C6C6C6));
                btnFitnessRides.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_9A9A9A));
            }
            break;
            // The fit score and weight buttons only change colors; no data changes.
            case R.id.btnFitScore: {
                btnWeight.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_C6C6C6));
                btnFitScore.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_9A9A9A));
            }
            break;
            case R.id.btnWeight: {
                btnFitScore.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_C6C6C6));
                btnWeight.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_9A9A9A));
            }
            break;
            case R.id.btnDeleteWorkout: {
                // Deletion only happens after the user confirms in the dialog.
                alertDialog();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored so that setLocationOnMap can use the map.
        this.googleMap = googleMap;
        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
        ArrayList<LatLng> latLngArrayList = dbGetDataFromDataBase.getAllRidesLatLng(plan_type);

        if (latLngArrayList != null) {
            if (latLngArrayList.size() > 0) {
                for (int i = 0; i < latLngArrayList.size(); i++) {
                    // Entries with a longitude of 0 are skipped and get no marker. If every entry
                    // is skipped, the GPS fallback is not used either.
                    if (latLngArrayList.get(i).longitude != 0) {
                        CameraPosition cameraPosition = CameraPosition.builder().target(latLngArrayList.get(i)).zoom(14).build();
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                        // The camera animates to each valid point in turn, so it ends on the last
                        // one in the list; every valid point gets a marker.
                        googleMap.animateCamera(cameraUpdate);
                        googleMap.addMarker(new MarkerOptions().position(latLngArrayList.get(i)).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));

                    }
                }
            } else {
                // With no stored ride locations, the map centers on the current device position
                // when GPSLocation can provide one.
                GPSLocation gpsLocation = new GPSLocation(getActivity());
                if (gpsLocation.canGetLocation()) {
                    setLocationOnMap(gpsLocation.getLatitude(), gpsLocation.getLongitude());
                }
            }

        } else {
            GPSLocation gpsLocation = new GPSLocation(getActivity());
            if (gpsLocation.canGetLocation()) {
                setLocationOnMap(gpsLocation.getLatitude(), gpsLocation.getLongitude());
            }
        }
    }

    private void marshMallowPermissions() {
        // Request code passed to requestPermissions; the result goes to the hosting activity, not
        // to this fragment.
        int PERMISSION_ALL = 1;

        String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        if (!hasPermissions(getActivity(), PERMISSIONS)) {
            // The request is asynchronous, so checkGPSEnabled continues before the user answers
            // it.
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
        }

    }

    /**
     * Checks whether GPS is on and asks the user to turn it on if not
     *
     * @param context context used to get the location service
     */
    public void checkGPSEnabled(Context context) {
        marshMallowPermissions();
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The dialog appears only when the GPS provider is off; with GPS on, this method only
        // requests permissions.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            android.app.AlertDialog.Builder builder;
            // Uses the Material alert theme from Lollipop on and the default dialog theme on older
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new android.app.AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new android.app.AlertDialog.Builder(getActivity());
            }
            builder.setTitle(getResources().getString(R.string.gps_activation));
            builder.setMessage(getResources().getString(R.string.disabled_gps_msg));
            builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the system location settings so the user can turn GPS on.
                    Intent gpsOptionsIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(gpsOptionsIntent);
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    /**
     * Setting Longitude and Latitude on Map Marker
     *
     * @param latitude  latitude of the marker
     * @param longitude longitude of the marker
     */
    private void setLocationOnMap(double latitude, double longitude) {
        // Uses zoom 14, the same as the ride markers in onMapReady; googleMap must already be set.
        CameraPosition cameraPosition = CameraPosition.builder().target(new LatLng(latitude, longitude)).zoom(14).build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        googleMap.animateCamera(cameraUpdate);
        googleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
    }

    /**
     * To showing Alert Dialog
     */
    private void alertDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Are you sure?");
        builder.setMessage("This will delete all of your previous workouts and restart this plan.This cannot be undone.");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes this plan type's data from four stores in turn: plan ride totals, rides,
                // ride data points and ride zones.
                DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());
                dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData(plan_type);
                dbDataDeleteFromDatabase.deletePlanDataFromIBPRide(plan_type);
                dbDataDeleteFromDatabase.deletePlanDataFromIBPRideDataPoint(plan_type);
                dbDataDeleteFromDatabase.deletePlanDataFormIBPRideZone(plan_type);
                // Each branch resets one plan type's stored state: current day back to 1, progress
                // screen unopened, first-sensor flag set, and last screen set to that plan's video
                // screen. Other plan types get only the deletions.
                if (plan_type.equals("1")) {
                    StoreUtils.setCurrentDay(getActivity(), "islimCurrentDay", 1);
                    StoreUtils.setPlanProgressOpened(getActivity(), "islimPlanProgress", false);
                    StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorIslim", true);
                    StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "todaysVideoScreen");

                } else if (plan_type.equals("2")) {
                    StoreUtils.setCurrentDay(getActivity(), "cycleMaxCurrentDay", 1);
                    StoreUtils.setPlanProgressOpened(getActivity(), "cycleMaxPlanProgress", false);
                    StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorCycleMax", true);
                    StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxTodaysVideoScreen");
                } else if (plan_type.equals("5")) {
                    StoreUtils.setCurrentDay(getActivity(), "BrazilianCurrentDay", 1);
                    StoreUtils.setPlanProgressOpened(getActivity(), "BrazilianPlanProgress", false);
                    StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorBrazilanButt", true);
                    StoreUtils.setLastOpenScreen(getActivity(), "BrazilianButtLastOpenScreen", "BrazilianButtTodaysVideoScreen");
                } else if (plan_type.equals("3")) {
                    StoreUtils.setCurrentDay(getActivity(), "ZeroTwentyCurrentDay", 1);
                    StoreUtils.setPlanProgressOpened(getActivity(), "ZeroTwentyPlanProgress", false);
                    StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorZeroTwenty", true);
                    StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyTodaysVideoScreen");
                } else if (plan_type.equals("6")) {
                    StoreUtils.setCurrentDay(getActivity(), "WeekendWarriorCurrentDay", 1);
                    StoreUtils.setPlanProgressOpened(getActivity(), "WeekendWarriorPlanProgress", false);
                    StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorWeekendWarrior", true);
                    StoreUtils.setLastOpenScreen(getActivity(), "WeekendWarriorLastOpenScreen", "WeekendWarriorTodaysVideoScreen");
                } else if (plan_type.equals("4")) {
                    StoreUtils.setCurrentDay(getActivity(), "ExpressFitnessCurrentDay", 1);
                    StoreUtils.setPlanProgressOpened(getActivity(), "ExpressFitnessPlanProgress", false);
                    StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorExpressFitmness", true);
                    StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessTodaysVideoScreen");
                }
                // RESULT_OK tells the activity that started this screen that a reset happened,
                // then finish closes the screen hosting this fragment.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


}
