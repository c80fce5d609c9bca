/*
 * Shows the stored summary of one ride, picked by the "id" intent extra, as text, a route map and
 * an elevation chart. onCreate binds the views, registers the back button, the map callback and a
 * touch handler, then setDataOnScreen reads the ride, its zone split and the plan-wide history
 * from the database and fills the text views. lineChartSetUp runs last because it reads rideTime,
 * totalElevation and elevationDataArrayList, which setDataOnScreen sets. The route is drawn
 * separately in onMapReady once the map fragment supplies its GoogleMap, using the rider points
 * loaded by setDataOnScreen.
 */
package com.ralnetor.powerhouse.planProgress;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.pojoclass.ElevationData;
import com.ralnetor.powerhouse.pojoclass.IBPRide;
import com.ralnetor.powerhouse.pojoclass.IBPRideZone;
import com.ralnetor.powerhouse.pojoclass.RiderPointData;
import com.ralnetor.powerhouse.utils.DrawRouteOnMap;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.ralnetor.powerhouse.utils.UtilsMethods;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Acts as its own click listener for the back button and its own map-ready callback, so both
 * handlers share this activity's fields.
 */
public class PlanDetailsActivity extends AppCompatActivity implements View.OnClickListener,OnMapReadyCallback {

    private TextView textViewDate;
    private ScrollView scrollView;
    private TextView textRideTimeNumber,textTotalDistanceNumber;
    private TextView textAverageSpeedNumber,textMaxSpeedNumber;
    private TextView textCaloriesNumber,textTotalElevationGainNumber;
    private TextView textFitnessScoreNumber,textAveragePowerNumber;
    private TextView textViewLightBlueTime,textViewLightBlueZone,textViewLightBlueHistorical;
    private TextView textViewDarkBlueTime,textViewDarkBlueZone,textViewDarkBlueHistorical;
    private TextView textViewGreenTime,textViewGreenZone,textViewGreenHistorical;
    private TextView textViewYellowTime,textViewYellowZone,textViewYellowHistorical;
    private TextView textViewOrangeTime,textViewOrangeZone,textViewOrangeHistorical;
    private TextView textViewLightRedTime,textViewLightRedZone,textViewLightRedHistorical;
    private TextView textViewDarkRedTime,textViewDarkRedZone,textViewDarkRedHistorical;
    private Button buttonBack;
    private ImageView imagetrans;
    private GoogleMap googleMap;
    /**
     * Database key of the ride being shown, taken from the intent; 0 when the extra is absent.
     */
    private int id;
    private String date;
    private ArrayList<RiderPointData>riderPointDataArrayList;
    /**
     * Pattern "#0.00" always prints two decimals and at least one integer digit, e.g. 3.456
     * becomes "3.46" and 0.5 becomes "0.50".
     */
    private DecimalFormat formatter;
    private MapFragment mapFragment;

    private GraphView graphView;
    /**
     * Elevation gain of the ride in meters as stored, kept as a field because lineChartSetUp picks
     * the chart's y range from it.
     */
    private double totalElevation;
    /**
     * Starts as an empty list so lineChartSetUp still builds an empty series when no ride row is
     * found and setDataOnScreen never replaces it.
     */
    private ArrayList<ElevationData>elevationDataArrayList=new ArrayList<ElevationData>();
    private ArrayList<IBPRide>ibpRideArrayList;
    /**
     * Ride length in seconds; setDataOnScreen formats it as a clock time and lineChartSetUp turns
     * it into minutes for the x axis.
     */
    private double rideTime;
    /**
     * Plan identifier from the intent, used together with the ride's start date to look up route
     * and elevation points and to select the rides counted in the historical averages.
     */
    private String plan_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_plan_details);

        // The calls must keep this order: the listeners need the views bound, and the chart needs
        // the values that setDataOnScreen stores.
        initViews();
        initListeners();
        setDataOnScreen();
        lineChartSetUp();


    }

    private void initViews(){
        // Both extras are read here, before any database lookup, because setDataOnScreen queries
        // by id and plan_type.
        id=getIntent().getIntExtra("id",0);
        plan_type=getIntent().getStringExtra("plan_type");
        formatter = new DecimalFormat("#0.00");
        textViewDate=(TextView)findViewById(R.id.textViewDate);
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        imagetrans=(ImageView)findViewById(R.id.imagetrans);


        textRideTimeNumber=(TextView)findViewById(R.id.textRideTimeNumber);
        textTotalDistanceNumber=(TextView)findViewById(R.id.textTotalDistanceNumber);
        textAverageSpeedNumber=(TextView)findViewById(R.id.textAverageSpeedNumber);
        textMaxSpeedNumber=(TextView)findViewById(R.id.textMaxSpeedNumber);
        textCaloriesNumber=(TextView)findViewById(R.id.textCaloriesNumber);
        textTotalElevationGainNumber=(TextView)findViewById(R.id.textTotalElevationGainNumber);
        textFitnessScoreNumber=(TextView)findViewById(R.id.textFitnessScoreNumber);
        textAveragePowerNumber=(TextView)findViewById(R.id.textAveragePowerNumber);

        textViewLightBlueTime=(TextView)findViewById(R.id.textViewLightBlueTime);
        textViewLightBlueZone=(TextView)findViewById(R.id.textViewLightBlueZone);
        textViewLightBlueHistorical=(TextView)findViewById(R.id.textViewLightBlueHistorical);

        textViewDarkBlueTime=(TextView)findViewById(R.id.textViewDarkBlueTime);
        textViewDarkBlueZone=(TextView)findViewById(R.id.textViewDarkBlueZone);
        textViewDarkBlueHistorical=(TextView)findViewById(R.id.textViewDarkBlueHistorical);

        textViewGreenTime=(TextView)findViewById(R.id.textViewGreenTime);
        textViewGreenZone=(TextView)findViewById(R.id.textViewGreenZone);
        textViewGreenHistorical=(TextView)findViewById(R.id.textViewGreenHistorical);

        textViewYellowTime=(TextView)findViewById(R.id.textViewYellowTime);
        textViewYellowZone=(TextView)findViewById(R.id.textViewYellowZone);
        textViewYellowHistorical=(TextView)findViewById(R.id.textViewYellowHistorical);

        textViewOrangeTime=(TextView)findViewById(R.id.textViewOrangeTime);
        textViewOrangeZone=(TextView)findViewById(R.id.textViewOrangeZone);
        textViewOrangeHistorical=(TextView)findViewById(R.id.textViewOrangeHistorical);

        textViewLightRedTime=(TextView)findViewById(R.id.textViewLightRedTime);
        textViewLightRedZone=(TextView)findViewById(R.id.textViewLightRedZone);
        textViewLightRedHistorical=(TextView)findViewById(R.id.textViewLightRedHistorical);

        textViewDarkRedTime=(TextView)findViewById(R.id.textViewDarkRedTime);
        textViewDarkRedZone=(TextView)findViewById(R.id.textViewDarkRedZone);
        textViewDarkRedHistorical=(TextView)findViewById(R.id.textViewDarkRedHistorical);

        buttonBack=(Button)findViewById(R.id.buttonBack);
        // The map lives in a framework MapFragment, so it is looked up through getFragmentManager
        // rather than the support fragment manager.
        mapFragment=(MapFragment)getFragmentManager().findFragmentById(R.id.map);
        graphView=(GraphView)findViewById(R.id.graphView);

    }

    private void initListeners(){
        buttonBack.setOnClickListener(this);
        mapFragment.getMapAsync(this);
        // The image over the map takes touches so that dragging inside the map is not taken over
        // by the surrounding ScrollView.
        imagetrans.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean result = false;
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Keep the scroll view from taking the gesture so the map can be dragged
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        break;

                    // Lifting the finger hands scrolling back to the ScrollView; without this the
                    // page would stay unable to scroll after touching the map.
                    case MotionEvent.ACTION_UP:
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        result = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        break;

                    // Any other action, such as a cancel, is reported as handled without changing
                    // the ScrollView's intercept state.
                    default:
                        result = true;

                }
                return result;
            }
        });
    }

    private void setDataOnScreen(){

        // The stored unit setting decides whether values are shown in miles and feet ("English")
        // or converted to km and meters; any other value takes the metric branch.
        String unit = StoreUtils.getApplicationDataUnits(this, "applicationUnit").toString();
        DbGetDataFromDataBase dbGetDataFromDataBase=DbGetDataFromDataBase.getInstance(this);
        ibpRideArrayList=dbGetDataFromDataBase.getIBPRideData(id);

        // Only the first matching ride row is used; with no row every text view keeps its layout
        // text and the route and elevation lists are not loaded.
        if (ibpRideArrayList!=null && ibpRideArrayList.size()>0){
            rideTime=ibpRideArrayList.get(0).getRideTime();
            double totalDistance=ibpRideArrayList.get(0).getTotalDistance();
            double avgSpeed=ibpRideArrayList.get(0).getAverageSpeed();
            double maxSpeed=ibpRideArrayList.get(0).getMaximumSpeed();
            double totalCalories=ibpRideArrayList.get(0).getTotalCaloriesBurned();
            totalElevation=ibpRideArrayList.get(0).getTotalElevationGain();
            float fitnessPower=ibpRideArrayList.get(0).getFtp();
            double avgPower=ibpRideArrayList.get(0).getAveragePower();
            String startDate=ibpRideArrayList.get(0).getStartDate();

            // Splits seconds into a clock string, e.g. 3725 s gives 1 hour, (3725 % 3600) / 60 = 2
            // minutes and 3725 % 60 = 5 seconds, shown as "01:02:05".
            int hours = (int) (rideTime / 3600);
            int minutes = (int) ((rideTime % 3600) / 60);
            int seconds = (int) (rideTime % 60);
            textRideTimeNumber.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format
                    ("%02d", seconds));

            // Distance and speeds are stored in miles, so the English branch prints them
            // unchanged.
            if (unit.equals("English")) {
                textTotalDistanceNumber.setText(formatter.format(totalDistance) + " miles");
                textAverageSpeedNumber.setText(formatter.format(avgSpeed) + " mph");
                textMaxSpeedNumber.setText(formatter.format(maxSpeed) + " mph");
                // Elevation is stored in meters; multiplying by 3.28 gives feet, e.g. 100 m shows
                // as "328.00 feet".
                textTotalElevationGainNumber.setText(formatter.format(totalElevation*3.28) + " feet");
            } else {
                // Dividing miles by .62 gives kilometers, e.g. 10 miles shows as "16.13 km".
                textTotalDistanceNumber.setText(formatter.format(totalDistance/.62) + " km");
                textAverageSpeedNumber.setText(formatter.format(avgSpeed/.62) + " km/h");
                textMaxSpeedNumber.setText(formatter.format(maxSpeed/.62) + " km/h");
                textTotalElevationGainNumber.setText(formatter.format(totalElevation) + " meters");
            }

            textCaloriesNumber.setText(formatter.format(totalCalories));
            textFitnessScoreNumber.setText(formatter.format(fitnessPower));
            textAveragePowerNumber.setText(formatter.format(avgPower)+" Watts");

            String endDate=ibpRideArrayList.get(0).getEndDate();
            // The heading date comes from the ride's end date, formatted as month name, day and
            // year.
            textViewDate.setText(UtilsMethods.getMonthName(UtilsMethods.getMonth(endDate))+" "+UtilsMethods.getDay(endDate)
            +","+UtilsMethods.getYear(endDate));

            // Route points and elevation samples are matched by plan type and the ride's start
            // date, not by the ride id.
            riderPointDataArrayList= dbGetDataFromDataBase.getLatLngFromIBPRideDataPoint(plan_type,startDate);
            elevationDataArrayList=dbGetDataFromDataBase.getElevationData(plan_type,startDate);

            ArrayList<IBPRideZone>rideZoneArrayList=dbGetDataFromDataBase.getZonePercentage(id);
            // Each zone row fills the minutes and percentage of the view pair named after it; a
            // row with an unlisted name changes nothing, and a repeated name overwrites the
            // earlier values.
            if (rideZoneArrayList!=null && rideZoneArrayList.size()>0){
                for (int i=0;i<rideZoneArrayList.size();i++){
                    String zoneName=rideZoneArrayList.get(i).getZoneName();
                    if (zoneName.equals("lightBlue")){
                        textViewLightBlueTime.setText(rideZoneArrayList.get(i).getMin()+" min");
                        textViewLightBlueZone.setText(rideZoneArrayList.get(i).getPercentage()+"%");

                    } else if (zoneName.equals("darkBlue")){
                        textViewDarkBlueTime.setText(rideZoneArrayList.get(i).getMin()+" min");
                        textViewDarkBlueZone.setText(rideZoneArrayList.get(i).getPercentage()+"%");

                    } else if (zoneName.equals("green")){


                        textViewGreenTime.setText(rideZoneArrayList.get(i).getMin()+" min");
                        textViewGreenZone.setText(rideZoneArrayList.get(i).getPercentage()+"%");

                    } else if (zoneName.equals("yellow")){
                        textViewYellowTime.setText(rideZoneArrayList.get(i).getMin()+" min");
                        textViewYellowZone.setText(rideZoneArrayList.get(i).getPercentage()+"%");

                    } else if (zoneName.equals("orange")){
                        textViewOrangeTime.setText(rideZoneArrayList.get(i).getMin()+" min");
                        textViewOrangeZone.setText(rideZoneArrayList.get(i).getPercentage()+"%");

                    } else if (zoneName.equals("red")){
                        textViewLightRedTime.setText(rideZoneArrayList.get(i).getMin()+" min");
                        textViewLightRedZone.setText(rideZoneArrayList.get(i).getPercentage()+"%");

                    } else if (zoneName.equals("darkRed")){
                        textViewDarkRedTime.setText(rideZoneArrayList.get(i).getMin()+" min");
                        textViewDarkRedZone.setText(rideZoneArrayList.get(i).getPercentage()+"%");

                    }
                }
            }


            // The ride count is the divisor for the historical share, so the loop below only runs
            // when it is above zero, avoiding a division by zero.
            int totalNoOfRides=dbGetDataFromDataBase.getTotalNumOfRides(plan_type);
            ArrayList<IBPRideZone>historicalIbpRideZoneArrayList=dbGetDataFromDataBase.getHistoricalPercentage(plan_type);
            // Fitness rides ("8") belong to no plan, whose ride count is 0: no historical share.
            if (historicalIbpRideZoneArrayList!=null && historicalIbpRideZoneArrayList.size()>0 && totalNoOfRides>0){
                for (int i=0;i<historicalIbpRideZoneArrayList.size();i++){
                    String zoneName=historicalIbpRideZoneArrayList.get(i).getZoneName();
                    if (zoneName.equals("lightBlue")){
                        // The stored historical figure is divided by the number of rides in the
                        // plan to give a per-ride average, e.g. 120 over 4 rides shows as 30.
                        textViewLightBlueHistorical.setText(historicalIbpRideZoneArrayList.get(i).getPercentage()/totalNoOfRides+"%");
                    } else if (zoneName.equals("darkBlue")){
                        textViewDarkBlueHistorical.setText(historicalIbpRideZoneArrayList.get(i).getPercentage()/totalNoOfRides+"%");
                    } else if (zoneName.equals("green")){
                        textViewGreenHistorical.setText(historicalIbpRideZoneArrayList.get(i).getPercentage()/totalNoOfRides+"%");
                    } else if (zoneName.equals("yellow")){
                        textViewYellowHistorical.setText(historicalIbpRideZoneArrayList.get(i).getPercentage()/totalNoOfRides+"%");
                    } else if (zoneName.equals("orange")){
                        textViewOrangeHistorical.setText(historicalIbpRideZoneArrayList.get(i).getPercentage()/totalNoOfRides+"%");
                    } else if (zoneName.equals("red")){
                        textViewLightRedHistorical.setText(historicalIbpRideZoneArrayList.get(i).getPercentage()/totalNoOfRides+"%");
                    } else if (zoneName.equals("darkRed")){
                        textViewDarkRedHistorical.setText(historicalIbpRideZoneArrayList.get(i).getPercentage()/totalNoOfRides+"%");
                    }
                }
            }

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap=googleMap;
        // The route list stays null when setDataOnScreen found no ride or has not yet run when
        // this callback arrives, and then nothing is drawn.
        if (riderPointDataArrayList!=null){
            Log.e("latLngArrayList",""+riderPointDataArrayList.size());
            if (riderPointDataArrayList.size()>0){
                ArrayList<LatLng>latLngArrayList=new ArrayList<LatLng>();
                for (int i=0;i<riderPointDataArrayList.size();i++){
                    latLngArrayList.add(new LatLng(riderPointDataArrayList.get(i).getLatitude(),riderPointDataArrayList.get(i).getLongitude()));
                }
                // Drawing is delegated to DrawRouteOnMap, which is given the activity, the map and
                // the points converted to LatLng in stored order.
                new DrawRouteOnMap(PlanDetailsActivity.this,googleMap,latLngArrayList);
            }
        }
    }

    private void lineChartSetUp(){

        // Points are added in list order, with time on the x axis and elevation on the y axis.
        if (elevationDataArrayList!=null ){

            DataPoint[] dataPoints=new DataPoint[elevationDataArrayList.size()];

            for (int i=0;i<elevationDataArrayList.size();i++){
                dataPoints[i]=new DataPoint(elevationDataArrayList.get(i).getTime(),elevationDataArrayList.get(i).getElevation());
            }

            LineGraphSeries<DataPoint> series = new LineGraphSeries<>(dataPoints);
            graphView.addSeries(series);

            series.setTitle("Elevation");
            series.setColor(Color.parseColor("#33CC00"));
            series.setThickness(4);

            // Total ride length in minutes decides the x axis range
            int minutes = (int) (rideTime / 60);
            // The x axis shows at least 60 minutes: e.g. a 3725 s ride gives 62 minutes and a 0 to
            // 90 range, while anything over 90 minutes uses its own length.
            if (minutes<=60){
                graphView.getViewport().setMinX(0);
                graphView.getViewport().setMaxX(60);
            } else  if (minutes>60 && minutes<=90){
                graphView.getViewport().setMinX(0);
                graphView.getViewport().setMaxX(90);
            } else if (minutes>90) {
                graphView.getViewport().setMinX(0);
                graphView.getViewport().setMaxX(minutes);
            }



            // The y axis steps through 300, 600 and 1200 before following the gain itself; exactly
            // 300 falls into the 600 band, and a missing ride (gain 0) gives 0 to 300.
            if (totalElevation<300){
                graphView.getViewport().setMinY(0);
                graphView.getViewport().setMaxY(300);
            } else if (totalElevation>=300 && totalElevation<=600){
                graphView.getViewport().setMinY(0);
                graphView.getViewport().setMaxY(600);
            } else if (totalElevation>600 && totalElevation<=1200){
                graphView.getViewport().setMinY(0);
                graphView.getViewport().setMaxY(1200);
            } else if (totalElevation>1200) {
                graphView.getViewport().setMinY(0);
                graphView.getViewport().setMaxY(totalElevation);
            }
            // Manual bounds are switched on so that the ranges set above are kept rather than
            // recomputed from the data.
            graphView.getViewport().setScrollable(true);
            graphView.getViewport().setYAxisBoundsManual(true);
            graphView.getViewport().setXAxisBoundsManual(true);

        }
    }


    @Override
    public void onClick(View view) {
        // Finishing returns to whichever screen started this activity.
        if (view==buttonBack){
          finish();
        }
    }
}
