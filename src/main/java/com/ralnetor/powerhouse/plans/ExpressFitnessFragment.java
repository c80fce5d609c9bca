/*
 * Runs a multi-day training plan for pack id "4" inside one fragment that swaps between included
 * layouts: welcome, basic info, today's video, fitness test, next ride, incomplete ride, rest day
 * and plan completed. The user's place in the plan is kept outside the fragment through StoreUtils
 * keys: current day, last open screen, sensor-test flag, pack lock and purchase. That lets
 * setDataOnScreen rebuild the same screen each time the view is created. Button clicks and
 * onActivityResult advance that state, store the new screen key, and call
 * animationWithIncludedLayout to slide from one layout to the next. Ride results from
 * MeterActivity come back with a snapshot of earlier totals, which Start Over, Save and onDestroy
 * use to undo or keep that ride.
 */
package com.ralnetor.powerhouse.plans;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbDataDeleteFromDatabase;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.database.DbUpdateInDatabase;
import com.ralnetor.powerhouse.meters.MeterActivity;
import com.ralnetor.powerhouse.meters.SetUpTestMeterActivity;
import com.ralnetor.powerhouse.musicPlayer.GetMusicData;
import com.ralnetor.powerhouse.musicPlayer.MusicMainCategoryActivity;
import com.ralnetor.powerhouse.musicPlayer.bean.SelectedSongBean;
import com.ralnetor.powerhouse.permission.MarshmallowPermission;
import com.ralnetor.powerhouse.planProgress.PlanProgressActivity;
import com.ralnetor.powerhouse.pojoclass.IBPVideoBean;
import com.ralnetor.powerhouse.pojoclass.IBPlanIntervalDataPojo;
import com.ralnetor.powerhouse.pojoclass.RiderPointData;
import com.ralnetor.powerhouse.purchaseAndRestore.PurchaseAndRestoreActivity;
import com.ralnetor.powerhouse.purchaseAndRestore.UnlockPackActivity;
import com.ralnetor.powerhouse.riderInfo.RiderInfoInsertActivity;
import com.ralnetor.powerhouse.sensorPairing.SensorPairingActivity;
import com.ralnetor.powerhouse.utils.Constants;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.ralnetor.powerhouse.videoLibraray.YouTubeActivity;
import com.ralnetor.powerhouse.views.AnimView;
import com.labo.kaji.fragmentanimations.FlipAnimation;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Acts as the click listener for every view wired in listener(). onClick switches on the view id,
 * and for shared buttons it reads the stored screen key to learn which step the user is on.
 */
public class ExpressFitnessFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout r_rootLayout, r_headerLayout;
    private View rootView, homePage, welcomePage, linearLayoutBasicInfoOne, linearLayoutBasicInfoTwo, linearLayoutTodayVideo, linearLayoutFitnessTest, linearLayoutNextRide, linearLayoutFitness, include_basic_setup_ride;
    private View include_incomplete_ride, include_rest_day, include_plan_completed;
    private Button buttonLearnMore, buttonLetsGo, buttonNext, buttonStartRide, buttonDone, buttonStartOver, buttonSave, buttonSkip;
    private Button buttonPlanStartOver;
    private ImageView imageViewIcon, fitnessVideo1, fitnessVideo2, congratsVideo;
    private TextView textViewTitle, textViewUnits, textViewRiderWeight, textViewRiderHeight, textViewBikeType, textViewWeightUnit, textViewHeightUnit, textViewNumberOfMusic,
            textViewTodayVideoTitle, textViewTodayVideoSummary, textViewFitnessVideoTitle, textViewFitnessVideoSummary, textt_l_NextRideIntervalName,
            textt_l_NextRideDisplayMsg, text_TotalSegments, text_CalorieBurn, text_totalRideTime, text_numberOfDays,textViewNextRideMusic,textViewFitnessRideTime;
    private LinearLayout l_IncompleteRideButtons;
    private RelativeLayout relativeLayoutMusic,relativeLayoutMusicNextRide;
    private FrameLayout imageViewPlanProgress;
    /**
     * Header text for the current screen. Callers set it before calling
     * animationWithIncludedLayout, whose delayed step reads it 500 ms later. The YouTube launches
     * also pass it as the player title.
     */
    private String title = "Welcome";
    /**
     * basicInfo counts the two basic-info pages. buttonNext moves it from 1 to 2, and at 2 the
     * next tap opens sensor pairing instead of paging.
     */
    private int basicInfo = 1, todayVideo = 1, startRide = 1;
    private boolean isfirstTimeSensorConnectionTest = true;
    /**
     * Bike types shown to the rider. onStart matches the stored type against entries 1 to 4 and
     * falls back to entry 0 for anything else.
     */
    private String[] listItem = new String[]{"Road Bike", "Time Trial Bike", "Hybrid", "Mountain Bike", "29er Mountain bike"};
    private DbGetDataFromDataBase dbGetDataFromDataBase;
    /**
     * Local copy of the day stored under ExpressFitnessCurrentDay. Several methods reload it from
     * StoreUtils before use, and Skip, Save and a completed ride increment it and write it back.
     */
    private int currentDay;
    /**
     * Set by setDataForNextRideLayout when the day's interval id is "Rest Day". After a day change
     * it picks the RestOne or IntervalVideo screen key.
     */
    private boolean isRestDay;
    private RiderPointData riderPointData;
    private DecimalFormat formatter;
    /**
     * YouTube source ids for the three video tiles. getStartVideo, getFitnessVideo and getEndVideo
     * fill them, and onClick sends them to YouTubeActivity when a tile is tapped.
     */
    private String todays_video_id, fitness_video_id,end_video_id;
    private boolean isHunterVideo = false;
    private View currentView;
    private MarshmallowPermission marshmallowPermission;
    private ArrayList<SelectedSongBean> selectedList;
    /**
     * Pre-ride prompt for the current day. The strings "5min fitness test" and "20min fitness
     * test", compared ignoring case, turn the day into a plan fitness test and choose both the
     * test interval and the displayed ride time.
     */
    private String preRidePrompt="";
    /**
     * Snapshot of the plan's totals from before the last MeterActivity ride, returned with the
     * request 4 result. It is used to restore the plan's ride-data row when that ride is
     * discarded.
     */
    double prevAvgSpeed,prevMaxSpeed,prevTotalCalories,prevTotalDistance,prevTotalElevationGain;
    /**
     * A rideId above 0 marks a ride result still waiting for Start Over or Save. A
     * prevRideCompleted above 0 means the plan row already held rides before this one.
     */
    private int rideId,prevRideCompleted;
    /**
     * Start date string returned with the ride. Data point rows are deleted by this value rather
     * than by ride id.
     */
    private String startDate;
    boolean isRideCompleted;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a pending request 4 result leaves rideId above 0. resetRideData sets it back to 0
        // before each meter launch, after a completed ride and on Save. So leaving the fragment
        // while an incomplete ride is still unanswered discards that ride, just as Start Over
        // does.
        if (rideId>0){
            DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());
            // When a ride was already counted for the plan, the totals MeterActivity
            // returned as prev* values are written back for pack "4". Otherwise the plan's
            // ride-data row for pack "4" is removed.
            if (prevRideCompleted>0){
                DbUpdateInDatabase dbUpdateInDatabase=DbUpdateInDatabase.getInstance(getActivity());
                dbUpdateInDatabase.updateIBPPlanRideData("4",prevRideCompleted,prevAvgSpeed,prevMaxSpeed,
                        prevTotalCalories,prevTotalDistance,prevTotalElevationGain);
            }else {
                dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("4");
            }
            // The ride row and its zone rows are removed by ride id, while the data points are
            // removed by the start date string returned with the result.
            dbDataDeleteFromDatabase.deleteDataFormIBPRide(rideId);
            dbDataDeleteFromDatabase.deleteDataFormIBPRideZone(rideId);
            dbDataDeleteFromDatabase.deleteDataFormIBPRideDataPoint(startDate);
            // Clearing the snapshot stops a second cleanup from running for the same ride.
            resetRideData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Only inflates here. View lookups wait for onViewCreated, so rootView is already set when
        // initialize reads it.
        rootView = inflater.inflate(R.layout.fragment_express_fitness, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. initialize binds the views and loads currentDay, listener needs the
        // bound views, and setDataOnScreen needs both.
        initialize();
        listener();
        setDataOnScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment becomes visible again, so edits made in
        // RiderInfoInsertActivity (started without a result) show up here. Weight and height are
        // read from the kg and cm columns and converted only for display.
        String unit_type = (String) StoreUtils.getApplicationDataUnits(getActivity(), "applicationUnit");
        textViewUnits.setText(unit_type);
        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
        String weightValue = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG);
        String heightValue = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM);
        // Any unit string other than "Metric" takes the imperial branch.
        if (unit_type.equals("Metric")) {
            try {
                // For example 72 kg shows as "72.0" through the "#0.0" format, and 180.4 cm rounds
                // to 180. A value that fails to parse leaves the previous text in place.
                textViewRiderWeight.setText("" + formatter.format(Double.parseDouble(weightValue)));
                textViewRiderHeight.setText("" + Math.round(Double.parseDouble(heightValue)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            textViewWeightUnit.setText(getResources().getString(R.string.your_weight_kg));
            textViewHeightUnit.setText(getResources().getString(R.string.your_height_cm));
        } else {
            try {
                // Feet and inches from centimetres. 180 cm gives 180 / 30.48 = 5.9, which is shown
                // as 5 feet. The remainder is 27.6 cm, and 27.6 / 2.54 rounds to 11 inches, so the
                // result is 5'11".
                double rider_height = Double.parseDouble(heightValue);
                double height_foot = rider_height / 30.48;
                double inch = Math.round(rider_height % 30.48 / 2.54);
                // Rounding can reach 12 inches. 182.5 cm gives 5.99 feet, and 30.1 / 2.54 = 11.85
                // rounds to 12, so a foot is carried and the result is 6'0".
                if (inch == 12) {
                    height_foot = height_foot + 1;
                    inch = 0;
                }
                textViewRiderHeight.setText(((int) height_foot) + "'" + ((int) inch) + "\"");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                // Kilograms to pounds. 70 / 0.45359237 = 154.3, shown as 154.
                textViewRiderWeight.setText(""+Math.round(Double.parseDouble(weightValue) / 0.45359237));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            textViewWeightUnit.setText(getResources().getString(R.string.your_weight));
            textViewHeightUnit.setText(getResources().getString(R.string.your_height));
        }
        String type = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE);
        // String.equalsIgnoreCase returns false for null, so a missing or unknown type falls
        // through to "Road Bike".
        if (listItem[1].equalsIgnoreCase(type)) {
            textViewBikeType.setText(listItem[1]);
        } else if (listItem[2].equalsIgnoreCase(type)) {
            textViewBikeType.setText(listItem[2]);
        } else if (listItem[3].equalsIgnoreCase(type)) {
            textViewBikeType.setText(listItem[3]);
        } else if (listItem[4].equalsIgnoreCase(type)) {
            textViewBikeType.setText(listItem[4]);
        } else {
            textViewBikeType.setText(listItem[0]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the first selected song and how many others follow, so three songs give "Song A +
        // 2". The list was fetched in setDataOnScreen, which runs in onViewCreated before
        // onResume.
        if(selectedList.size()>0){
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName()+" + "+(selectedList.size()-1));
            textViewNextRideMusic.setText(selectedList.get(0).getSongName()+" + "+(selectedList.size()-1));
        }else {
            textViewNumberOfMusic.setText("No Music");
            textViewNextRideMusic.setText("No Music");
        }
    }

    private void setDataOnScreen() {
        // The selected songs live on the application object, cast to GetMusicData, so this list is
        // shared with the music screens rather than built here.
        GetMusicData getMusicData= (GetMusicData) getActivity().getApplicationContext();
        selectedList=getMusicData.getSelectedSongInstance();
        if(selectedList.size()>0){
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName()+" + "+(selectedList.size()-1));
            textViewNextRideMusic.setText(selectedList.get(0).getSongName()+" + "+(selectedList.size()-1));
        }else {
            textViewNumberOfMusic.setText("No Music");
            textViewNextRideMusic.setText("No Music");
        }
        // This branch runs while the sensor-test flag is still true. The flag is cleared when
        // request 5 returns OK and set back to true by the plan Start Over dialog.
        if ((Boolean) StoreUtils.isFirstTimeSensorConnected(getActivity(), "sensorExpressFitmness")) {
            //SENSOR TEST NOT DONE YET

            if ((Boolean) StoreUtils.isPackLock(getActivity(), "4")) {
                //PACK LOCKED
                homePage.setVisibility(View.VISIBLE);
                // While the pack is locked only Learn More is shown, and the plan progress tile
                // stays hidden.
                welcomePage.setVisibility(View.GONE);
                visibleButtonLayout(buttonLearnMore);
                imageViewPlanProgress.setVisibility(View.GONE);
            } else {
                //PACK UNLOCKED
                imageViewPlanProgress.setVisibility(View.VISIBLE);
                // If the pack was unlocked before the welcome flow finished, the welcome page is
                // shown. Otherwise the stored screen key picks which pre-test screen to restore.
                if (StoreUtils.isWelcomeScreenOpenedBefore(getActivity())) {
                    //HOME SCREEN
                    String openScreen = (String) StoreUtils.getLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen");
                    // A key that matches none of these cases leaves the layouts as they were
                    // inflated.
                    switch (openScreen) {
                        case "ExpressFitnessTodaysVideoScreen":
                            // TODAY VIDEO SCREEN
                            homePage.setVisibility(View.GONE);
                            linearLayoutTodayVideo.setVisibility(View.VISIBLE);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            imageViewIcon.setImageResource(R.drawable.video);
                            textViewTitle.setText(title);
                            getStartVideo();
                            break;
                        case "ExpressFitnessTodaysVideoScreenTwo":
                            // TODAY VIDEO SCREEN
                            homePage.setVisibility(View.GONE);
                            linearLayoutFitness.setVisibility(View.VISIBLE);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            imageViewIcon.setImageResource(R.drawable.video);
                            textViewTitle.setText(title);
                            getFitnessVideo();
                            break;
                        case "ExpressFitnessFitnessTestScreen":
                            // FITNESS TEST SCREEN
                            homePage.setVisibility(View.GONE);
                            linearLayoutFitnessTest.setVisibility(View.VISIBLE);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            title = getResources().getString(R.string.fitness_test);
                            visibleButtonLayout(buttonStartRide);
                            imageViewIcon.setImageResource(R.drawable.icon_setting);
                            textViewTitle.setText(title);
                            break;
                    }
                } else {
                    //WELCOME SCREEN
                    homePage.setVisibility(View.GONE);
                    welcomePage.setVisibility(View.VISIBLE);
                    visibleButtonLayout(buttonLetsGo);
                    r_headerLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //SENSOR TEST DONE
            imageViewPlanProgress.setVisibility(View.VISIBLE);
            // Once the sensor test is done, any plan screen can be restored. Each case hides the
            // home page, shows one included layout, sets the header and icon, and shows a single
            // action button through visibleButtonLayout.
            String openScreen = (String) StoreUtils.getLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen");
            switch (openScreen) {
                case "ExpressFitnessSetupRideScreen":
                    // SETUP RIDE SCREEN
                    homePage.setVisibility(View.GONE);
                    include_basic_setup_ride.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.setup_ride);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.icon_setting);
                    textViewTitle.setText(title);
                    break;
                case "ExpressFitnessTodaysVideoScreen":
                    // TODAY VIDEO SCREEN
                    homePage.setVisibility(View.GONE);
                    linearLayoutTodayVideo.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getStartVideo();
                    break;
                case "ExpressFitnessTodaysVideoScreenTwo":
                    // TODAY VIDEO SCREEN
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();
                    break;
                case "ExpressFitnessFitnessTestScreen":
                    // FITNESS TEST SCREEN
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitnessTest.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.fitness_test);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.icon_setting);
                    textViewTitle.setText(title);
                    break;
                case "ExpressFitnessNextRideScreen":
                    // NEXT RIDE SCREEN
                    homePage.setVisibility(View.GONE);
                    linearLayoutNextRide.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.next_ride);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    setDataForNextRideLayout();
                    break;
                case "ExpressFitnessIntervalVideo":
                    // INTERVAL VIDEO SCREEN
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();
                    // preRidePrompt is loaded here because buttonDone uses it to choose between
                    // the plan fitness test and the next ride. currentDay was already read in
                    // initialize.
                    preRidePrompt=dbGetDataFromDataBase.getPreRidePrompt("4",""+currentDay);
                    break;
                case "ExpressFitnessRestOne":
                    // REST DAY VIDEO SCREEN
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();
                    break;
                case "ExpressFitnessRestTwo":
                    // REST DAY SCREEN
                    homePage.setVisibility(View.GONE);
                    include_rest_day.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.day_of_rest);
                    visibleButtonLayout(buttonSkip);
                    imageViewIcon.setImageResource(R.drawable.fitness_test);
                    textViewTitle.setText(title);
                    break;
                case "ExpressFitnessPlanFitnessTestScreen":
                    // PLAN FITNESS TEST SCREEN
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitnessTest.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.fitness_test);
                    textViewTitle.setText(title);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.fitness_test);
                    setDataForNextRideLayout();
                    // The displayed ride time depends on the prompt. The 5 minute test shows "20
                    // mins", and any other prompt shows "40 mins".
                    preRidePrompt=dbGetDataFromDataBase.getPreRidePrompt("4",""+currentDay);
                    if (preRidePrompt.equalsIgnoreCase("5min fitness test")){
                        textViewFitnessRideTime.setText("20 mins");
                    }else {
                        textViewFitnessRideTime.setText("40 mins");
                    }
                    break;
                case "ExpressFitnessPlanCompletedScreen":
                    // PLAN COMPLETED SCREEN
                    homePage.setVisibility(View.GONE);
                    include_plan_completed.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.plan_completed);
                    textViewTitle.setText(title);
                    imageViewIcon.setImageResource(R.drawable.star_icon);
                    visibleButtonLayout(buttonPlanStartOver);
                    // Loads the end video id so that tapping congratsVideo can play it.
                    getEndVideo();
                    break;
            }
        }
    }

    private void initialize() {
        // One decimal place with at least one integer digit, so 72 becomes "72.0" and 0.5 becomes
        // "0.5".
        formatter = new DecimalFormat("#0.0");
        dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
        // Read before any screen is restored, because setDataOnScreen and the click handlers use
        // it.
        currentDay = StoreUtils.getCurrentDay(getActivity(), "ExpressFitnessCurrentDay");
        //Root layout
        r_rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        //include Layouts
        homePage = rootView.findViewById(R.id.homePage);
        welcomePage = rootView.findViewById(R.id.welcomePage);
        linearLayoutBasicInfoOne = rootView.findViewById(R.id.include_basic_info_one);
        linearLayoutBasicInfoTwo = rootView.findViewById(R.id.include_basic_info_two);
        include_basic_setup_ride = rootView.findViewById(R.id.include_basic_setup_ride);
        linearLayoutTodayVideo = rootView.findViewById(R.id.include_today_video);
        linearLayoutFitnessTest = rootView.findViewById(R.id.include_fitness_test);
        linearLayoutNextRide = rootView.findViewById(R.id.include_next_ride);
        linearLayoutFitness = rootView.findViewById(R.id.linearLayoutfitness);
        include_incomplete_ride = rootView.findViewById(R.id.include_incomplete_ride);
        include_rest_day = rootView.findViewById(R.id.include_rest_day);
        //Linear Layouts
        l_IncompleteRideButtons = (LinearLayout) rootView.findViewById(R.id.l_IncompleteRideButtons);
        //Buttons
        buttonLearnMore = (Button) rootView.findViewById(R.id.buttonLearnMore);
        buttonLetsGo = (Button) rootView.findViewById(R.id.buttonLetsGo);
        buttonNext = (Button) rootView.findViewById(R.id.buttonNext);
        buttonStartRide = (Button) rootView.findViewById(R.id.buttonStartRide);
        buttonDone = (Button) rootView.findViewById(R.id.buttonDone);
        buttonStartOver = (Button) rootView.findViewById(R.id.buttonStartOver);
        buttonSave = (Button) rootView.findViewById(R.id.buttonSave);
        buttonSkip = (Button) rootView.findViewById(R.id.buttonSkip);
        //Image View
        imageViewIcon = (ImageView) rootView.findViewById(R.id.imageViewIcon);
        //TextViews
        textViewTitle = (TextView) rootView.findViewById(R.id.textViewTitle);
        //RelativeLayout
        r_headerLayout = (RelativeLayout) rootView.findViewById(R.id.r_headerLayout);
        //Basic info
        textViewUnits = (TextView) rootView.findViewById(R.id.textViewUnits);
        textViewRiderWeight = (TextView) rootView.findViewById(R.id.textViewRiderWeight);
        textViewRiderHeight = (TextView) rootView.findViewById(R.id.textViewRiderHeight);
        textViewBikeType = (TextView) rootView.findViewById(R.id.textViewBikeType);
        textViewWeightUnit = (TextView) rootView.findViewById(R.id.textViewWeightUnit);
        textViewHeightUnit = (TextView) rootView.findViewById(R.id.textViewHeightUnit);
        relativeLayoutMusic = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutMusic);
        textViewNumberOfMusic = (TextView) rootView.findViewById(R.id.textViewNumberOfMusic);
        textViewNextRideMusic = (TextView) rootView.findViewById(R.id.textViewNextRideMusic);
        relativeLayoutMusicNextRide = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutMusicNextRide);
        //Plan Progress Image
        imageViewPlanProgress = (FrameLayout) rootView.findViewById(R.id.imageViewPlanProgress);
        //Today Video
        fitnessVideo1 = (ImageView) rootView.findViewById(R.id.fitnessVideo1);
        textViewTodayVideoTitle = (TextView) rootView.findViewById(R.id.textViewTodayVideoTitle);
        textViewTodayVideoSummary = (TextView) rootView.findViewById(R.id.textViewTodayVideoSummary);
        //Fitness Video
        fitnessVideo2 = (ImageView) rootView.findViewById(R.id.fitnessVideo2);
        textViewFitnessVideoTitle = (TextView) rootView.findViewById(R.id.textViewFitnessVideoTitle);
        textViewFitnessVideoSummary = (TextView) rootView.findViewById(R.id.textViewFitnessVideoSummary);
        //Next Ride Layout
        textt_l_NextRideIntervalName = (TextView) rootView.findViewById(R.id.textt_l_NextRideIntervalName);
        textt_l_NextRideDisplayMsg = (TextView) rootView.findViewById(R.id.textt_l_NextRideDisplayMsg);
        text_numberOfDays = (TextView) rootView.findViewById(R.id.text_numberOfDays);
        text_CalorieBurn = (TextView) rootView.findViewById(R.id.text_CalorieBurn);
        text_TotalSegments = (TextView) rootView.findViewById(R.id.text_TotalSegments);
        text_totalRideTime = (TextView) rootView.findViewById(R.id.text_totalRideTime);
        textViewFitnessRideTime = (TextView) rootView.findViewById(R.id.textViewFitnessRideTime);
        //Plan Complete
        include_plan_completed = rootView.findViewById(R.id.include_plan_completed);
        buttonPlanStartOver = (Button) rootView.findViewById(R.id.buttonPlanStartOver);
        congratsVideo = (ImageView) rootView.findViewById(R.id.congratsVideo);
    }

    private void listener() {
        // Each view registered here routes to onClick below, including buttonSave and the three
        // video tiles.
        buttonLearnMore.setOnClickListener(this);
        buttonLetsGo.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        buttonStartRide.setOnClickListener(this);
        buttonDone.setOnClickListener(this);
        buttonStartOver.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
        buttonSkip.setOnClickListener(this);
        textViewUnits.setOnClickListener(this);
        textViewRiderWeight.setOnClickListener(this);
        textViewRiderHeight.setOnClickListener(this);
        textViewBikeType.setOnClickListener(this);
        relativeLayoutMusic.setOnClickListener(this);
        relativeLayoutMusicNextRide.setOnClickListener(this);
        imageViewPlanProgress.setOnClickListener(this);
        fitnessVideo1.setOnClickListener(this);
        fitnessVideo2.setOnClickListener(this);
        buttonPlanStartOver.setOnClickListener(this);
        congratsVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Most branches change the visible layout only through animationWithIncludedLayout and the
        // button bar only through visibleButtonLayout, so the two stay in step.
        switch (v.getId()) {
            case R.id.buttonStartOver:
                //Start Over
                title = getResources().getString(R.string.next_ride);
                visibleButtonLayout(buttonStartRide);
                // Returns from the incomplete-ride screen to the next ride. The same day is kept,
                // so the ride can be repeated.
                animationWithIncludedLayout(include_incomplete_ride, linearLayoutNextRide, R.drawable.video);
                //delete incomplete records
                if (rideId>0){
                    DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());
                    // Same prevRideCompleted rule as in onDestroy: a value above 0 restores the
                    // previous totals, and 0 deletes the row.
                    if (prevRideCompleted>0){
                        DbUpdateInDatabase dbUpdateInDatabase=DbUpdateInDatabase.getInstance(getActivity());
                        dbUpdateInDatabase.updateIBPPlanRideData("4",prevRideCompleted,prevAvgSpeed,prevMaxSpeed,
                                prevTotalCalories,prevTotalDistance,prevTotalElevationGain);
                    }else {
                        dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("4");
                    }
                    dbDataDeleteFromDatabase.deleteDataFormIBPRide(rideId);
                    dbDataDeleteFromDatabase.deleteDataFormIBPRideZone(rideId);
                    dbDataDeleteFromDatabase.deleteDataFormIBPRideDataPoint(startDate);
                    resetRideData();
                }
                break;
            case R.id.buttonLearnMore:
                // Request 1001. An OK result unlocks the plan screens in onActivityResult.
                Intent intent = new Intent(getActivity(), UnlockPackActivity.class);
                intent.putExtra("movingTypeOfPack", "4");
                startActivityForResult(intent, 1001);
                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                break;
            case R.id.buttonLetsGo:
                // Welcome screen to first basic info screen
                visibleButtonLayout(buttonNext);
                title = getResources().getString(R.string.basic_info);
                animationWithIncludedLayout(welcomePage, linearLayoutBasicInfoOne, R.drawable.icon_setting);
                break;
            case R.id.buttonNext:
                // Second basic info screen, then sensor pairing
                title = getResources().getString(R.string.basic_info);
                // The first tap pages to the second info screen. The second tap opens sensor
                // pairing as request 1, and its OK result moves on to today's video.
                if (basicInfo == 1) {
                    basicInfo = 2;
                    animationWithIncludedLayout(linearLayoutBasicInfoOne, linearLayoutBasicInfoTwo, R.drawable.icon_setting);
                } else if (basicInfo == 2) {
                    Intent intentSensor = new Intent(getActivity(), SensorPairingActivity.class);
                    startActivityForResult(intentSensor, 1);
                    getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                }
                break;
            case R.id.buttonStartRide:
                //meter class
                resetRideData();
                // While the sensor-test flag is true, this button starts the 5 minute fitness test
                // setup (request 5) whatever screen is showing, and marks plan progress as opened.
                if ((Boolean) StoreUtils.isFirstTimeSensorConnected(getActivity(), "sensorExpressFitmness")) {
                    StoreUtils.setPlanProgressOpened(getActivity(), "ExpressFitnessPlanProgress", true);
                    Intent setUpTestMeterIntent = new Intent(getActivity(), SetUpTestMeterActivity.class);
                    setUpTestMeterIntent.putExtra("movingTypeOfPack", "4");
                    setUpTestMeterIntent.putExtra("interval_id", "5min_fitness_test");
                    startActivityForResult(setUpTestMeterIntent, 5);
                    getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                } else {
                    String openScreen = (String) StoreUtils.getLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen");
                    // The stored screen key decides which ride to start. The fitness test screen
                    // opens the meter as request 3, the next ride opens it as request 4, and the
                    // plan fitness test opens the test setup as request 5.
                    if (openScreen.equalsIgnoreCase("ExpressFitnessFitnessTestScreen")) {
                        // Trial gate: on day 2 without the plan purchase, the purchase screen
                        // opens as request 1004 instead of the meter. No case in onActivityResult
                        // handles 1004, so the current screen stays.
                        if (currentDay == 2 && !StoreUtils.isPlanPurchased(getActivity(), "ExpressFitnessPurchase")) {
                            Intent intent_purchase = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                            intent_purchase.putExtra("movingTypeOfPack", "4");
                            startActivityForResult(intent_purchase, 1004);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        } else {
                            Intent intent1 = new Intent(getActivity(), MeterActivity.class);
                            intent1.putExtra("movingTypeOfPack", "4");
                            startActivityForResult(intent1, 3);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        }
                    } else if (openScreen.equalsIgnoreCase("ExpressFitnessNextRideScreen")) {
                        if (currentDay == 2 && !StoreUtils.isPlanPurchased(getActivity(), "ExpressFitnessPurchase")) {
                            Intent intent_purchase = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                            intent_purchase.putExtra("movingTypeOfPack", "4");
                            startActivityForResult(intent_purchase, 1004);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        } else {
                            Intent intent2 = new Intent(getActivity(), MeterActivity.class);
                            intent2.putExtra("movingTypeOfPack", "4");
                            startActivityForResult(intent2, 4);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        }
                    }  else if (openScreen.equalsIgnoreCase("ExpressFitnessPlanFitnessTestScreen")) {
                        Intent setUpTestMeterIntent = new Intent(getActivity(), SetUpTestMeterActivity.class);
                        setUpTestMeterIntent.putExtra("movingTypeOfPack", "4");
                        // Only the two known prompts set interval_id. With any other prompt the
                        // intent carries no interval id.
                        if (preRidePrompt.equalsIgnoreCase("5min fitness test")){
                            setUpTestMeterIntent.putExtra("interval_id", "5min_fitness_test");
                        }
                        if (preRidePrompt.equalsIgnoreCase("20min fitness test")){
                            setUpTestMeterIntent.putExtra("interval_id", "20min_fitness_test");
                        }
                        startActivityForResult(setUpTestMeterIntent, 5);
                        getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                    }
                }
                break;
            case R.id.buttonDone:
                //Done
                String openScreen = (String) StoreUtils.getLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen");
                if (openScreen.equalsIgnoreCase("ExpressFitnessTodaysVideoScreen")) {
                    StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessTodaysVideoScreenTwo");
                    animationWithIncludedLayout(linearLayoutTodayVideo, linearLayoutFitness, R.drawable.video);
                    // Called after the animation is scheduled but before its 500 ms step runs. Any
                    // title it sets, such as the interval video title, is the one the header then
                    // shows.
                    getFitnessVideo();
                } else if (openScreen.equalsIgnoreCase("ExpressFitnessTodaysVideoScreenTwo")) {
                    StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessFitnessTestScreen");
                    title = getResources().getString(R.string.fitness_test);
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitness, linearLayoutFitnessTest, R.drawable.fitness_test);
                } else if (openScreen.equalsIgnoreCase("ExpressFitnessIntervalVideo")) {
                    // preRidePrompt was loaded either when this screen was restored or by
                    // setDataForNextRideLayout when the day changed.
                    if (preRidePrompt.equalsIgnoreCase("5min fitness test") || preRidePrompt.equalsIgnoreCase("20min fitness test")){
                        if (preRidePrompt.equalsIgnoreCase("5min fitness test")){
                            textViewFitnessRideTime.setText("20 mins");
                        }else {
                            textViewFitnessRideTime.setText("40 mins");
                        }
                        StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessPlanFitnessTestScreen");
                        title = getResources().getString(R.string.fitness_test);
                        visibleButtonLayout(buttonStartRide);
                        animationWithIncludedLayout(linearLayoutFitness, linearLayoutFitnessTest, R.drawable.fitness_test);
                    }else {
                        StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessNextRideScreen");
                        title = getResources().getString(R.string.next_ride);
                        visibleButtonLayout(buttonStartRide);
                        animationWithIncludedLayout(linearLayoutFitness, linearLayoutNextRide, R.drawable.video);
                        //LOCK TRIAL PACK
                        if (currentDay == 2 && !StoreUtils.isPlanPurchased(getActivity(), "ExpressFitnessPurchase")) {
                            Intent intent_purchase = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                            intent_purchase.putExtra("movingTypeOfPack", "4");
                            startActivityForResult(intent_purchase, 1004);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        }
                    }
                } else if (openScreen.equalsIgnoreCase("ExpressFitnessRestOne")) {
                    StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessRestTwo");
                    title = getResources().getString(R.string.day_of_rest);
                    visibleButtonLayout(buttonSkip);
                    animationWithIncludedLayout(linearLayoutFitness, include_rest_day, R.drawable.fitness_test);
                }
                break;
            case R.id.buttonSkip:
                //Skip
                currentDay += 1;
                StoreUtils.setCurrentDay(getActivity(), "ExpressFitnessCurrentDay", currentDay);
                setDataForNextRideLayout();
                StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessNextRideScreen");
                title = getResources().getString(R.string.next_ride);
                visibleButtonLayout(buttonStartRide);
                animationWithIncludedLayout(include_rest_day, linearLayoutNextRide, R.drawable.video);
                break;
            case R.id.buttonSave:
                //Save
                resetRideData();
                String numberOfDays = dbGetDataFromDataBase.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_NUMBER_DAYS, "4", DbConstants.COLUMN_PACK_ID);
                // The day check compares strings. If the plan row says "10", day 10 completes the
                // plan, while day 9 moves on to day 10.
                if (numberOfDays.equalsIgnoreCase("" + currentDay)) {
                    //Plan completed
                    StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessPlanCompletedScreen");
                    title = getResources().getString(R.string.plan_completed);
                    visibleButtonLayout(buttonPlanStartOver);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    animationWithIncludedLayout(include_incomplete_ride, include_plan_completed, R.drawable.star_icon);
                    getEndVideo();
                } else {
                    //Next Ride
                    currentDay += 1;
                    // The new day is stored before setDataForNextRideLayout, which reloads
                    // currentDay from StoreUtils and sets isRestDay for the branch below.
                    StoreUtils.setCurrentDay(getActivity(), "ExpressFitnessCurrentDay", currentDay);
                    setDataForNextRideLayout();
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    if (isRestDay) {
                        StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessRestOne");
                    } else {
                        StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessIntervalVideo");
                    }
                    animationWithIncludedLayout(include_incomplete_ride, linearLayoutFitness, R.drawable.video);
                    getFitnessVideo();
                }
                break;
            case R.id.textViewUnits:
                //Units
                Intent intentUnit = new Intent(getActivity(), RiderInfoInsertActivity.class);
                intentUnit.putExtra("riderInfo", "Units");
                getActivity().startActivity(intentUnit);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            case R.id.textViewRiderWeight:
                //Rider weight
                Intent intentRiderWeight = new Intent(getActivity(), RiderInfoInsertActivity.class);
                intentRiderWeight.putExtra("riderInfo", "Rider Weight");
                getActivity().startActivity(intentRiderWeight);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            case R.id.textViewRiderHeight:
                //Rider Height
                Intent intentRiderHeight = new Intent(getActivity(), RiderInfoInsertActivity.class);
                intentRiderHeight.putExtra("riderInfo", "Rider Height");
                getActivity().startActivity(intentRiderHeight);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            case R.id.textViewBikeType:
                //Bike Type
                Intent intentRiderType = new Intent(getActivity(), RiderInfoInsertActivity.class);
                intentRiderType.putExtra("riderInfo", "Bike Type");
                getActivity().startActivity(intentRiderType);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            case R.id.relativeLayoutMusic:
                Intent intentRelativeLayoutMusic = new Intent(getActivity(), MusicMainCategoryActivity.class);
                // Request INTENT_MUSIC_ACTIVITY. An OK result rebuilds both music labels from the
                // shared song list.
                startActivityForResult(intentRelativeLayoutMusic,Constants.INTENT_MUSIC_ACTIVITY);
                break;
            case R.id.relativeLayoutMusicNextRide:
                Intent intentRelativeLayoutMusicNextRide = new Intent(getActivity(), MusicMainCategoryActivity.class);
                startActivityForResult(intentRelativeLayoutMusicNextRide,Constants.INTENT_MUSIC_ACTIVITY);
                break;
            case R.id.imageViewPlanProgress:
                // An OK result from plan progress jumps to today's video in onActivityResult.
                Intent intentPlanProgress = new Intent(getActivity(), PlanProgressActivity.class);
                intentPlanProgress.putExtra("progressPlanType", "4");
                startActivityForResult(intentPlanProgress, Constants.INTENT_PLAN_PROGRESS);
                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                break;
            case R.id.fitnessVideo1:
                //start play
                Intent intent_today_video = new Intent(getActivity(), YouTubeActivity.class);
                intent_today_video.putExtra("youTubeSourceId", todays_video_id);
                intent_today_video.putExtra("title", title);
                startActivity(intent_today_video);
                break;
            case R.id.fitnessVideo2:
                //Interval play
                Intent intent_fitness_video = new Intent(getActivity(), YouTubeActivity.class);
                intent_fitness_video.putExtra("title", title);
                intent_fitness_video.putExtra("youTubeSourceId", fitness_video_id);
                startActivity(intent_fitness_video);
                break;
            case R.id.buttonPlanStartOver:
                //Plan Start Over
                alertDialog();
                break;
            case R.id.congratsVideo:
                //After plan completed
                Intent intent_congrats_video = new Intent(getActivity(), YouTubeActivity.class);
                intent_congrats_video.putExtra("youTubeSourceId", end_video_id);
                intent_congrats_video.putExtra("title", "Plan Complete");
                startActivity(intent_congrats_video);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled screen leaves both state and layout
        // unchanged.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // After unlocking, a user who already went through the welcome flow goes
                    // straight to today's video. Otherwise a flip moves between the home page and
                    // the welcome page.
                    imageViewPlanProgress.setVisibility(View.VISIBLE);
                    if (StoreUtils.isWelcomeScreenOpenedBefore(getActivity())) {
                        StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessTodaysVideoScreen");
                        title = getResources().getString(R.string.today_video);
                        r_headerLayout.setVisibility(View.VISIBLE);
                        visibleButtonLayout(buttonDone);
                        animationWithIncludedLayout(homePage, linearLayoutTodayVideo, R.drawable.video);
                        getStartVideo();
                    } else {
                        visibleButtonLayout(buttonLetsGo);
                        final FlipTransitionAnimation flipAnimation = new FlipTransitionAnimation(homePage, welcomePage);
                        // reverse() swaps the two views and the turning direction. When the home
                        // page is already hidden, the flip therefore hides the welcome page and
                        // shows the home page.
                        if (homePage.getVisibility() == View.GONE) {
                            flipAnimation.reverse();
                        }
                        // The animation runs on the root layout, so the whole content rotates, and
                        // the views are swapped at the midpoint of the turn.
                        r_rootLayout.startAnimation(flipAnimation);
                    }
                    break;
                case 1:
                    // Sensor pairing succeeded. Marking the welcome flow as done means later
                    // unlocks skip it.
                    StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessTodaysVideoScreen");
                    StoreUtils.setWelcomeScreenOpenedBefore(getActivity(), true);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    animationWithIncludedLayout(linearLayoutBasicInfoTwo, linearLayoutTodayVideo, R.drawable.video);
                    getStartVideo();
                    break;
                case 5:
                    // Request 5: the test ride finished. Clearing the flag moves both
                    // setDataOnScreen and buttonStartRide to their post-test branches.
                    StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessNextRideScreen");
                    StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorExpressFitmness", false);
                    title = getResources().getString(R.string.next_ride);
                    startRide = 2;
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitnessTest, linearLayoutNextRide, R.drawable.video);
                    break;
                case 3:
                    // Request 3 is only started after the flag is already cleared, so it just
                    // moves on to the next ride.
                    StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessNextRideScreen");
                    title = getResources().getString(R.string.next_ride);
                    startRide = 2;
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitnessTest, linearLayoutNextRide, R.drawable.video);
                    break;
                case 4:
                    // Each extra has a default. A missing rideId gives 0, which disables cleanup,
                    // and a missing ride_completed counts as incomplete. With null data the fields
                    // keep the values resetRideData set before launch, so the ride is treated as
                    // incomplete.
                    if (data!=null){
                        isRideCompleted=data.getBooleanExtra("ride_completed",false);
                        rideId=data.getIntExtra("rideId",0);
                        Log.e("rideId",""+rideId);
                        prevAvgSpeed= data.getDoubleExtra("prevAvgSpeed",0.0);
                        Log.e("prevAvgSpeed",""+prevAvgSpeed);
                        prevMaxSpeed= data.getDoubleExtra("prevMaxSpeed",0.0);
                        Log.e("prevMaxSpeed",""+prevMaxSpeed);
                        prevRideCompleted= data.getIntExtra("prevRideCompleted",0);
                        Log.e("prevRideCompleted",""+prevRideCompleted);
                        prevTotalCalories= data.getDoubleExtra("prevTotalCalories",0);
                        Log.e("prevTotalCalories",""+prevTotalCalories);
                        prevTotalDistance= data.getDoubleExtra("prevTotalDistance",0);
                        Log.e("prevTotalDistance",""+prevTotalDistance);
                        prevTotalElevationGain= data.getDoubleExtra("prevTotalElevationGain",0);
                        Log.e("prevTotalElevationGain",""+prevTotalElevationGain);
                        startDate=data.getStringExtra("startDate");
                    }
                    // An incomplete ride shows Start Over and Save together. The snapshot waits
                    // there until one of them or onDestroy handles it.
                    if (!isRideCompleted){
                        title = getResources().getString(R.string.incomplete_ride);
                        visibleButtonLayout(buttonStartOver);
                        animationWithIncludedLayout(linearLayoutNextRide, include_incomplete_ride, R.drawable.video);
                    }else {
                        // A completed ride needs no undo, so the snapshot is cleared before the
                        // plan advances.
                        resetRideData();
                        String numberOfDays = dbGetDataFromDataBase.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_NUMBER_DAYS, "4", DbConstants.COLUMN_PACK_ID);
                        // Same string day check as Save. The last day opens the plan completed
                        // screen, and any other day moves on to the next one.
                        if (numberOfDays.equalsIgnoreCase("" + currentDay)) {
                            //Plan completed
                            StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessPlanCompletedScreen");
                            title = getResources().getString(R.string.plan_completed);
                            visibleButtonLayout(buttonPlanStartOver);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            animationWithIncludedLayout(linearLayoutNextRide, include_plan_completed, R.drawable.star_icon);
                            getEndVideo();
                        } else {
                            //Next Ride
                            currentDay += 1;
                            StoreUtils.setCurrentDay(getActivity(), "ExpressFitnessCurrentDay", currentDay);
                            setDataForNextRideLayout();
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            if (isRestDay) {
                                StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessRestOne");
                            } else {
                                StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessIntervalVideo");
                            }
                            animationWithIncludedLayout(linearLayoutNextRide, linearLayoutFitness, R.drawable.video);
                            getFitnessVideo();
                        }
                    }
                    break;
                case Constants.INTENT_PLAN_PROGRESS:
                    //visible Today video layout
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    animationWithIncludedLayout(include_plan_completed, linearLayoutTodayVideo, R.drawable.video);
                    getStartVideo();
                    break;
                case Constants.INTENT_MUSIC_ACTIVITY:
                    // Re-reads the list from the application object, because the music screen
                    // changes the shared selection.
                    GetMusicData getMusicData= (GetMusicData) getActivity().getApplicationContext();
                    selectedList=getMusicData.getSelectedSongInstance();
                    if(selectedList.size()>0){
                        textViewNumberOfMusic.setText(selectedList.get(0).getSongName()+" + "+(selectedList.size()-1));
                        textViewNextRideMusic.setText(selectedList.get(0).getSongName()+" + "+(selectedList.size()-1));
                    }else {
                        textViewNumberOfMusic.setText("No Music");
                        textViewNextRideMusic.setText("No Music");
                    }
                    break;
            }
        }
    }

    /**
     * Hides each included layout in this list and shows the given one, so a single one is on
     * screen after an animation. homePage, linearLayoutFitness and include_basic_setup_ride are
     * not in the list and are hidden only when passed as the previous layout. Showing the next
     * ride layout also refreshes its data from the stored day.
     */
    private void visibleLinearLayout(View visibleLayout) {
        welcomePage.setVisibility(View.GONE);
        linearLayoutBasicInfoOne.setVisibility(View.GONE);
        linearLayoutBasicInfoTwo.setVisibility(View.GONE);
        linearLayoutTodayVideo.setVisibility(View.GONE);
        linearLayoutFitnessTest.setVisibility(View.GONE);
        linearLayoutNextRide.setVisibility(View.GONE);
        include_incomplete_ride.setVisibility(View.GONE);
        include_rest_day.setVisibility(View.GONE);
        include_plan_completed.setVisibility(View.GONE);
        visibleLayout.setVisibility(View.VISIBLE);
        if (linearLayoutNextRide.getVisibility() == View.VISIBLE) {
            setDataForNextRideLayout();
        }
    }

    /**
     * Leaves one action button visible. buttonStartOver is the exception: its container
     * l_IncompleteRideButtons and buttonSave are shown with it, and both are hidden for every
     * other choice.
     */
    private void visibleButtonLayout(Button visibleLayout) {
        buttonLearnMore.setVisibility(View.GONE);
        buttonLetsGo.setVisibility(View.GONE);
        buttonNext.setVisibility(View.GONE);
        buttonStartRide.setVisibility(View.GONE);
        buttonDone.setVisibility(View.GONE);
        buttonStartOver.setVisibility(View.GONE);
        buttonSkip.setVisibility(View.GONE);
        buttonPlanStartOver.setVisibility(View.GONE);

        if (visibleLayout == buttonStartOver) {
            l_IncompleteRideButtons.setVisibility(View.VISIBLE);
            buttonSave.setVisibility(View.VISIBLE);
        } else {
            l_IncompleteRideButtons.setVisibility(View.GONE);
            buttonSave.setVisibility(View.GONE);
        }
        visibleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The screen change runs on a timeline. At 0 ms the old layout and the title slide out to the
     * left. At 500 ms the new icon and the title, read from the title field at that moment, come
     * in from the right. At 1000 ms the old layout is gone, the new one slides in, the icon flips,
     * and visibleLinearLayout leaves only the new layout.
     */
    private void animationWithIncludedLayout(final View llPrev, final View llNext, final int res) {
        llPrev.startAnimation(AnimView.outToLeftAnimation());
        textViewTitle.startAnimation(AnimView.outToLeftAnimation());
        try {
            // new Handler() binds to the calling thread's Looper, so this method has to be called
            // on the main thread for the runnables to touch views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Animation animation = FlipAnimation.create(1, true, 1000);
                    imageViewIcon.setAnimation(animation);
                    llPrev.setVisibility(View.GONE);
                    llNext.setVisibility(View.VISIBLE);
                    llNext.startAnimation(AnimView.inFromRightAnimation());
                    visibleLinearLayout(llNext);
                }
            }, 1000);
            // Scheduled second but runs first, at 500 ms against 1000 ms, so the header changes
            // while the old layout is still leaving.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageViewIcon.setImageResource(res);
                    textViewTitle.setText(title);
                    textViewTitle.startAnimation(AnimView.inFromRightAnimation());
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same timeline as animationWithIncludedLayout, but the old layout leaves to the right and the
     * new content enters from the left. The title still leaves to the left.
     */
    private void animationWithIncludedLayoutLeftToRight(final View llPrev, final View llNext, final int res) {
        llPrev.startAnimation(AnimView.outToRightAnimation());
        textViewTitle.startAnimation(AnimView.outToLeftAnimation());
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Animation animation = FlipAnimation.create(1, true, 1000);
                    imageViewIcon.setAnimation(animation);
                    llPrev.setVisibility(View.GONE);
                    llNext.setVisibility(View.VISIBLE);
                    llNext.startAnimation(AnimView.inFromLeftAnimation());
                    visibleLinearLayout(llNext);
                }
            }, 1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageViewIcon.setImageResource(res);
                    textViewTitle.setText(title);
                    textViewTitle.startAnimation(AnimView.inFromLeftAnimation());
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same timing as animationWithIncludedLayout, but without visibleLinearLayout. Other included
     * layouts keep their visibility, and next-ride data is not refreshed.
     */
    private void animationWithInternalLayout(final View llPrev, final View llNext, final int res) {
        llPrev.startAnimation(AnimView.outToLeftAnimation());
        textViewTitle.startAnimation(AnimView.outToLeftAnimation());
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Animation animation = FlipAnimation.create(1, true, 1000);
                    imageViewIcon.setAnimation(animation);
                    llPrev.setVisibility(View.GONE);
                    llNext.setVisibility(View.VISIBLE);
                    llNext.startAnimation(AnimView.inFromRightAnimation());
                }
            }, 1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageViewIcon.setImageResource(res);
                    textViewTitle.setText(title);
                    textViewTitle.startAnimation(AnimView.inFromRightAnimation());
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDataForNextRideLayout() {
        // Reloads the day from StoreUtils because callers store a new day just before calling. It
        // also sets preRidePrompt for the new day.
        currentDay = StoreUtils.getCurrentDay(getActivity(), "ExpressFitnessCurrentDay");
        String totalNumberOfDays = dbGetDataFromDataBase.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_NUMBER_DAYS, "4", DbConstants.COLUMN_PACK_ID);
        String intervalId = dbGetDataFromDataBase.getIntervalId(DbConstants.TABLE_IBP_PLANS_INTERVAL, "4", "" + currentDay);
        preRidePrompt=dbGetDataFromDataBase.getPreRidePrompt("4",""+currentDay);
        // On a rest day only isRestDay changes, and the next ride card keeps its old text.
        if (intervalId.equalsIgnoreCase("Rest Day")) {
            isRestDay = true;
        } else {
            isRestDay = false;
            IBPlanIntervalDataPojo ibPlanIntervalDataPojo = dbGetDataFromDataBase.getDataFromIBPlanIntervalData(DbConstants.TABLE_IBP_INTERVAL, intervalId);
            // If no interval row is found, the card is left unchanged.
            if (ibPlanIntervalDataPojo != null) {
                textt_l_NextRideIntervalName.setText(ibPlanIntervalDataPojo.getName());
                textt_l_NextRideDisplayMsg.setText(ibPlanIntervalDataPojo.getDisplayMsg());
                text_TotalSegments.setText(Integer.toString(ibPlanIntervalDataPojo.getNumberSegments()));
                // Calories are the interval's kcal-per-FTP factor times the current FTP, rounded.
                // For example, 1.5 × 200 gives "300".
                text_CalorieBurn.setText("" + Math.round(ibPlanIntervalDataPojo.getkCalFTP() * dbGetDataFromDataBase.getCurrentFtp()));
                // Shown as progress through the plan, for example "3 / 10".
                text_numberOfDays.setText(currentDay +" / "+ totalNumberOfDays);
                text_totalRideTime.setText(ibPlanIntervalDataPojo.getTimeMintes() + " Mins ");
            }
        }
    }

    /**
     * Looks up the pack's start video and shows the first matching bean. It relies on getVideo
     * returning at least one bean.
     */
    public void getStartVideo() {
        String video_source_id = dbGetDataFromDataBase.getVideoSourceId("4");
        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_source_id);
        todays_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
        textViewTodayVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
        textViewTodayVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());
    }

    public void getFitnessVideo() {
        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        // Reloads the day so the video matches the stored day even when a caller has just changed
        // it.
        currentDay = StoreUtils.getCurrentDay(getActivity(), "ExpressFitnessCurrentDay");
        String video_name = dbGetDataFromDataBase.getEncouragementVideoName(Integer.parseInt("4"), "" + currentDay);
        // Prefers the day's encouragement video. If the name exists but getVideo finds nothing,
        // the previous video stays and no toast is shown.
        if (video_name!=null){
            ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_name);
            if (ibpVideoBeanArrayList.size() > 0) {
                fitness_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
                isHunterVideo = false;
                textViewFitnessVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
                textViewFitnessVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());
                title = getResources().getString(R.string.today_video);
                textViewTitle.setText(title);
            }
        }else {
            // No encouragement video for this day: fall back to the interval's video
            String intervalId = dbGetDataFromDataBase.getIntervalId(Integer.parseInt("4"),"" + currentDay);
            String intervalVideoName = dbGetDataFromDataBase.getVideoIDFromIBPIntervalTable(intervalId);
            // The interval video sets its own header title before the video list is checked.
            if (intervalVideoName != null) {
                title = getResources().getString(R.string.hunter_video);
                textViewTitle.setText(title);
                ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(intervalVideoName);
                if (ibpVideoBeanArrayList.size() > 0) {
                    fitness_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
                    isHunterVideo = true;
                    textViewFitnessVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
                    textViewFitnessVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());
                }
            } else {
                // The toast appears only when neither an encouragement video nor an interval video
                // name exists for the day.
                Toast.makeText(getActivity(), "Video not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void getEndVideo() {
        // Only the id is stored here. The congrats tile is not given a title or summary.
        String video_source_id = dbGetDataFromDataBase.getEndVideoName("4");
        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_source_id);
        end_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
    }

    private void alertDialog() {
        // Confirmation before a full plan reset. Choosing No only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Are you sure?");
        builder.setMessage("This will delete all of your previous workouts and restart this plan.This cannot be undone.");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes every stored ride for pack "4" across four tables: plan ride data,
                // rides, data points and zones.
                DbDataDeleteFromDatabase dbDataDeleteFromDatabase=DbDataDeleteFromDatabase.getInstance(getActivity());
                dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("4");
                dbDataDeleteFromDatabase.deletePlanDataFromIBPRide("4");
                dbDataDeleteFromDatabase.deletePlanDataFromIBPRideDataPoint("4");
                dbDataDeleteFromDatabase.deletePlanDataFormIBPRideZone("4");

                // Resets the stored state: day 1, plan progress not opened, sensor test pending
                // again and screen key set to today's video. Because the sensor test is pending,
                // the next Start Ride goes through the 5 minute test setup again.
                StoreUtils.setCurrentDay(getActivity(), "ExpressFitnessCurrentDay", 1);
                StoreUtils.setPlanProgressOpened(getActivity(), "ExpressFitnessPlanProgress", false);
                StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorExpressFitmness", true);
                StoreUtils.setLastOpenScreen(getActivity(), "ExpressFitnessLastOpenScreen", "ExpressFitnessTodaysVideoScreen");

                // Moves the screen from plan completed to today's video, matching the key just
                // stored.
                title = getResources().getString(R.string.today_video);
                visibleButtonLayout(buttonDone);
                r_headerLayout.setVisibility(View.VISIBLE);
                animationWithIncludedLayout(include_plan_completed, linearLayoutTodayVideo, R.drawable.video);
                getStartVideo();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Turns the animated view half a turn around its vertical centre line over 700 ms. At the
     * midpoint fromView is swapped for toView, so the second view appears as the back face. It
     * also reaches into the fragment to show the header.
     */
    private class FlipTransitionAnimation extends Animation {
        private Camera camera;

        private View fromView;
        private View toView;

        private float centerX;
        private float centerY;

        /**
         * forward sets the turning direction. reverse() clears it and swaps the two views.
         */
        private boolean forward = true;

        public FlipTransitionAnimation(View fromView, View toView) {
            this.fromView = fromView;
            this.toView = toView;

            setDuration(700);
            // Without fill-after, the last frame's rotation is dropped when the animation ends, so
            // the view is drawn unrotated again.
            setFillAfter(false);
            setInterpolator(new AccelerateDecelerateInterpolator());
        }

        public void reverse() {
            forward = false;
            View switchView = toView;
            toView = fromView;
            fromView = switchView;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The pivot is the view's centre. Integer division drops half a pixel for odd sizes,
            // so a width of 1081 gives 540.
            centerX = width / 2;
            centerY = height / 2;
            // The Camera is created in initialize, which Animation calls before the first frame,
            // so applyTransformation always has one.
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The PI factors cancel, so degrees equal 180 × interpolatedTime. At 0.25 this is 45°.
            // At 0.75 it is 135 − 180 = −45°, so the second half starts edge-on and turns back to
            // 0°.
            final double radians = Math.PI * interpolatedTime;
            float degrees = (float) (180.0 * radians / Math.PI);

            // Past the halfway point swap the views so the back side is shown
            if (interpolatedTime >= 0.5f) {
                degrees -= 180.f;
                // This runs on each frame past halfway, setting the same visibility again and
                // again.
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
                r_headerLayout.setVisibility(View.VISIBLE);
            }

            // forward negates the angle, so the turn goes the other way around the Y axis.
            if (forward)
                degrees = -degrees;

            final Matrix matrix = t.getMatrix();
            // save and restore keep the rotation from building up across frames. Each frame sets
            // the full angle from scratch.
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // Moves the pivot: the view is shifted so its centre is at the origin, rotated, then
            // shifted back.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
    /**
     * Clears the ride snapshot. rideId 0 turns off the undo paths in Start Over and onDestroy, and
     * isRideCompleted false makes a result without data count as incomplete. It is called before
     * each ride, after a completed ride, on Save and after an undo.
     */
    public void resetRideData(){
        prevAvgSpeed=0;
        prevMaxSpeed=0;
        prevTotalCalories=0;
        prevTotalDistance=0;
        prevTotalElevationGain=0;
        rideId=0;
        prevRideCompleted=0;
        isRideCompleted=false;
    }
}
