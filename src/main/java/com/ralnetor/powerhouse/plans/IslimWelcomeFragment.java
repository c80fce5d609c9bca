/*
 * Runs a step-by-step onboarding and daily-workout flow for the plan stored as pack "1". The steps
 * are a welcome and basic-info setup, sensor pairing, intro and per-day videos, fitness tests, the
 * next ride, rest days, an incomplete-ride choice and a plan-completed card. Each step is an
 * included layout inside one inflated view. setDataOnScreen restores the visible step from the
 * persisted "lastOpenScreen" key and the "sensorIslim" flag; onClick and onActivityResult advance
 * it by saving the next key and then animating. visibleButtonLayout swaps the single action
 * button, and animationWithIncludedLayout reads the shared title field from a delayed runnable.
 * Ride and video details come from DbGetDataFromDataBase for the current plan day, and an
 * unfinished ride returned by the meter is kept in the prev* fields so it can be rolled back.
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
import com.ralnetor.powerhouse.interfaces.SettingClick;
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
 * Handles clicks itself, so one onClick switch on view id serves every view registered in
 * listener(); the hosting activity must implement SettingClick, because initialize casts it.
 */
public class IslimWelcomeFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private View homePage, welcomePage;
    private RelativeLayout r_rootLayout, r_headerLayout;
    private View linearLayoutBasicInfoOne, linearLayoutBasicInfoTwo, linearLayoutTodayVideo, linearLayoutFitnessTest, linearLayoutNextRide, include_basic_setup_ride,
            linearLayoutFitness, include_incomplete_ride, include_rest_day, include_plan_completed;
    private LinearLayout l_IncompleteRideButtons;
    private Button buttonLearnMore, buttonLetsGo, buttonNext, buttonStartRide;
    private Button buttonStartOver, buttonSkip, buttonSave, buttonDone, buttonPlanStartOver;
    /**
     * Header title text shared by the click and result handlers and the delayed runnable in
     * animationWithIncludedLayout. Handlers assign it before starting a transition because the
     * runnable reads it 500 ms later.
     */
    private String title = "Welcome";
    /**
     * basicInfo is 1 while the first basic-info page is up and becomes 2 after the first Next
     * press; from then on Next opens sensor pairing instead.
     */
    private int basicInfo = 1, todayVideo = 1, startRide = 1;
    private boolean isfirstTimeSensorConnectionTest = true;
    /**
     * One-based plan day mirrored from the "islimCurrentDay" preference. It is reread in
     * initialize, setDataForNextRideLayout and getFitnessVideo, and written back after every
     * increment so a new session resumes on the same day.
     */
    private int currentDay;
    private int lineCount;
    private MarshmallowPermission marshmallowPermission;
    private RiderPointData riderPointData;

    private TextView textViewBikeType, textViewNumberOfMusic, textViewRiderWeight, textViewRiderHeight, textViewUnits, textViewHeightUnit, textViewWeightUnit;
    private TextView text_TotalSegments, text_CalorieBurn, text_numberOfDays, text_totalRideTime, textViewFitnessRideTime, textViewNextRideMusic;
    private TextView textViewFitnessVideoSummary, textViewFitnessVideoTitle, textViewTodayVideoSummary, textViewTodayVideoTitle;
    private RelativeLayout relativeLayoutMusic, relativeLayoutMusicNextRide;
    private DbGetDataFromDataBase dbGetDataFromDataBase;
    private FrameLayout imageViewPlanProgress;
    private ArrayList<SelectedSongBean> selectedList;
    private ImageView imageViewIcon, fitnessVideo1, fitnessVideo2, congratsVideo;
    private TextView textViewTitle, textt_l_NextRideIntervalName, textt_l_NextRideDisplayMsg;
    /**
     * Display names for bike types. onStart matches the stored type case-insensitively against
     * indexes 1 to 4 and otherwise falls back to index 0, so the order of this array decides the
     * default.
     */
    private String[] listItem = {"Road Bike", "Time Trial Bike", "Hybrid", "Mountain Bike", "29er Mountain bike"};
    /**
     * YouTube source ids captured by getStartVideo, getFitnessVideo and getEndVideo. They are
     * passed to YouTubeActivity when fitnessVideo1, fitnessVideo2 or congratsVideo is tapped, and
     * each stays null until its loader has run.
     */
    private String todays_video_id,fitness_video_id,end_video_id;
    /**
     * isRestDay is set by setDataForNextRideLayout for the current day and chooses between the
     * rest-day path and the interval-video path when a day advances. isHunterVideo records which
     * kind of video getFitnessVideo loaded.
     */
    private boolean isRestDay, isHunterVideo;
    /**
     * Prompt text for the current day from the database. It picks the fitness-test length label,
     * the interval_id passed to the test setup, and whether SettingClick is told the day asks for
     * the weight.
     */
    private String preRidePrompt;
    /**
     * One-decimal pattern for metric weight, created in initialize; for example 72.46 becomes
     * "72.5".
     */
    private DecimalFormat formatter;

    /**
     * preRidePrompt starts as an empty string so the equalsIgnoreCase checks in onClick find no
     * match, rather than a null, before any day's prompt has been loaded.
     */
    public IslimWelcomeFragment() {
        isHunterVideo = false;
        preRidePrompt = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager. The view is kept in
        // rootView because initialize looks up every widget from it.
        rootView = inflater.inflate(R.layout.fragment_islim_welcome, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initialize binds the widgets and the database helper that listener and
        // setDataOnScreen use. setDataOnScreen also fills selectedList, which onResume reads
        // afterwards.
        initialize();
        listener();
        setDataOnScreen();
    }


    /*
    *
    * Fill units, rider weight, rider height and bike type from database
    * */
    @Override
    public void onStart() {
        super.onStart();

        // The stored unit name drives every conversion below: only the exact string "Metric" shows
        // the database values as they are, and any other value is shown in imperial units.
        String unit_type = (String) StoreUtils.getApplicationDataUnits(getActivity(), "applicationUnit");
        textViewUnits.setText(unit_type);
        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
        // The code treats the stored values as kilograms and centimetres, dividing by 0.45359237
        // and 30.48 for imperial display. Parse failures are caught per field, so a bad weight
        // still lets the height show.
        String weightValue = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG);
        String heightValue = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM);

        if (unit_type.equals("Metric")) {
            try {
                // Weight gets one decimal through formatter and height is rounded to whole
                // centimetres; for example 72.46 and 175.6 show as 72.5 and 176.
                textViewRiderWeight.setText("" + formatter.format(Double.parseDouble(weightValue)));
                textViewRiderHeight.setText("" + Math.round(Double.parseDouble(heightValue)));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            textViewWeightUnit.setText(getResources().getString(R.string.your_weight_kg));
            textViewHeightUnit.setText(getResources().getString(R.string.your_height_cm));
        } else {
            try {
                // Feet are the truncated quotient and inches are the rounded remainder. 180 cm is
                // 5.9 ft, whose integer part is 5, with 27.6 cm left over; that is 10.87 inches,
                // rounded to 11, so 5'11" is shown.
                double rider_height = Double.parseDouble(heightValue);
                double height_foot = rider_height / 30.48;
                double inch = Math.round(rider_height % 30.48 / 2.54);
                // Rounding can reach a full foot. 182 cm leaves 29.6 cm, or 11.65 inches, which
                // rounds to 12, so a foot is added and the inches reset to 0, giving 6'0" instead
                // of 5'12".
                if (inch == 12) {
                    height_foot = height_foot + 1;
                    inch = 00;
                }
                textViewRiderHeight.setText((int) height_foot + "'" + (int) inch + "\"");


            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                // Kilograms are divided by the pound factor and rounded to a whole number: 70 kg
                // is 154.32 lb, shown as 154.
                textViewRiderWeight.setText("" + Math.round(Double.parseDouble(weightValue) / 0.45359237));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            textViewWeightUnit.setText(getResources().getString(R.string.your_weight));
            textViewHeightUnit.setText(getResources().getString(R.string.your_height));
        }

        // A null or unknown type matches none of the equalsIgnoreCase checks and falls through to
        // the first list entry.
        String type = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE);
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

    /*
    *
    * on Resume to get music from Music player updates on next ride screen and Basic setup Screen
    * */
    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the music summary each time the fragment comes back, since the song list lives
        // in the application object and another screen may have changed it. Three songs show the
        // first song's name followed by " + 2"; one song shows " + 0".
        if (selectedList.size() > 0) {
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
            textViewNextRideMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
        } else {
            textViewNumberOfMusic.setText("No Music");
            textViewNextRideMusic.setText("No Music");
        }
    }

    /*
    *
    *  On Destroy delete data if from Incomplete ride
    * */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // rideId is above zero only between a meter result with an unfinished ride (request 4) and
        // a Save or Start Over press, both of which clear it. Leaving the fragment inside that
        // window discards the unfinished ride.
        if (rideId > 0) {
            DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());
            // here value of prevRideCompleted is the ride count stored before this ride; when it is greater than 0 then update table with the previous values
            if (prevRideCompleted > 0) {
                DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(getActivity());
                // Rewrites the plan ride row for pack "1" with the totals from before the ride,
                // which onActivityResult stored from the meter's extras.
                dbUpdateInDatabase.updateIBPPlanRideData("1", prevRideCompleted, prevAvgSpeed, prevMaxSpeed, prevTotalCalories, prevTotalDistance, prevTotalElevationGain);

            } else {
                // When there was no earlier completed ride, the plan ride row for pack "1" is
                // removed instead.
                dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("1");

            }
            // Next the ride's own row, its zone rows and its data points are removed; the data
            // points are keyed by the ride's start date rather than by rideId.
            dbDataDeleteFromDatabase.deleteDataFormIBPRide(rideId);
            dbDataDeleteFromDatabase.deleteDataFormIBPRideZone(rideId);
            dbDataDeleteFromDatabase.deleteDataFormIBPRideDataPoint(startDate);
            // Clearing the snapshot afterwards means that running this code a second time changes
            // nothing.
            resetRideData();
        }

    }

    /*
    * here we check which screen was last open if that screen has not been completed we get all data from database and set up on that particular screen
    *
    *
    *
    * */
    private void setDataOnScreen() {
        // The selected songs live in the Application object, which must be a GetMusicData. The
        // list reference is kept so that onResume can read its size again.
        GetMusicData getMusicData = (GetMusicData) getActivity().getApplicationContext();
        selectedList = getMusicData.getSelectedSongInstance();
        if (selectedList.size() > 0) {
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
            textViewNextRideMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
        } else {
            textViewNumberOfMusic.setText("No Music");
            textViewNextRideMusic.setText("No Music");
        }
        // Two flows are restored here. While "sensorIslim" is true the first setup test is
        // outstanding, so only the welcome, intro-video and fitness-test steps can be restored;
        // once request 5 sets it false, the daily plan steps are used.
        if ((boolean) StoreUtils.isFirstTimeSensorConnected(getActivity(), "sensorIslim")) {
            // When StoreUtils.isPackLock returns true for pack "1", the home page with Learn More
            // is shown and the progress button is hidden; the unlock screen reached from it
            // reports back through request 1001.
            boolean isLockRemoved = (boolean) StoreUtils.isPackLock(getActivity(), "1");
            if (isLockRemoved) {
                homePage.setVisibility(View.VISIBLE);
                welcomePage.setVisibility(View.GONE);
                visibleButtonLayout(buttonLearnMore);
                imageViewPlanProgress.setVisibility(View.GONE);
            } else {
                imageViewPlanProgress.setVisibility(View.VISIBLE);
                // The welcome-opened flag is set when sensor pairing returns OK (request 1).
                // Before that, the welcome page with Let's Go is shown instead of a restored step.
                if (StoreUtils.isWelcomeScreenOpenedBefore(getActivity())) {
                    String lastOpenScreen = (String) StoreUtils.getLastOpenScreen(getActivity(), "lastOpenScreen");
                    // A saved key that matches no case changes nothing here, so the views keep the
                    // visibility they were inflated with.
                    switch (lastOpenScreen) {
                        case "todaysVideoScreen":
                            homePage.setVisibility(View.GONE);
                            linearLayoutTodayVideo.setVisibility(View.VISIBLE);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            imageViewIcon.setImageResource(R.drawable.video);
                            textViewTitle.setText(title);
                            // Each restored video step reloads its video details, because the
                            // video ids and texts live only in fields, and a new fragment instance
                            // starts without them.
                            getStartVideo();
                            break;
                        case "todaysVideoScreenTwo":
                            homePage.setVisibility(View.GONE);
                            linearLayoutFitness.setVisibility(View.VISIBLE);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            imageViewIcon.setImageResource(R.drawable.video);
                            textViewTitle.setText(title);
                            getFitnessVideo();
                            break;
                        case "fitnessTestScreen":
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
                    homePage.setVisibility(View.GONE);
                    welcomePage.setVisibility(View.VISIBLE);
                    visibleButtonLayout(buttonLetsGo);
                    r_headerLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            imageViewPlanProgress.setVisibility(View.VISIBLE);
            String lastOpenScreen = (String) StoreUtils.getLastOpenScreen(getActivity(), "lastOpenScreen");
            // Daily-flow keys. Each case hides the home page, shows one step layout with its
            // header title, icon and action button, and reloads any data that step needs.
            switch (lastOpenScreen) {

                case "setupRideScreen":
                    homePage.setVisibility(View.GONE);
                    include_basic_setup_ride.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.setup_ride);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.icon_setting);
                    textViewTitle.setText(title);
                    break;
                case "todaysVideoScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutTodayVideo.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getStartVideo();
                    break;
                case "todaysVideoScreenTwo":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();
                    break;
                case "fitnessTestScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitnessTest.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.fitness_test);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.icon_setting);
                    textViewTitle.setText(title);
                    break;
                case "nextRideScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutNextRide.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.next_ride);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    // The next-ride card is filled from the database for the current day; this
                    // also refreshes preRidePrompt and isRestDay.
                    setDataForNextRideLayout();

                    break;
                case "islimIntervalVideo":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();
                    // preRidePrompt is loaded here because the Done handler for
                    // "islimIntervalVideo" uses it to choose between a fitness test and the next
                    // ride, and this path does not call setDataForNextRideLayout.
                    preRidePrompt = dbGetDataFromDataBase.getPreRidePrompt("1", "" + currentDay);
                    break;
                case "islimRestOne":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();
                    break;
                case "islimRestTwo":
                    homePage.setVisibility(View.GONE);
                    include_rest_day.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.day_of_rest);
                    visibleButtonLayout(buttonSkip);
                    imageViewIcon.setImageResource(R.drawable.fitness_test);
                    textViewTitle.setText(title);
                    break;
                case "iSlimPlanFitnessTestScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitnessTest.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.fitness_test);
                    textViewTitle.setText(title);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.fitness_test);
                    setDataForNextRideLayout();
                    preRidePrompt = dbGetDataFromDataBase.getPreRidePrompt("1", "" + currentDay);
                    // A 5-minute test is labelled as a 20-minute ride and any other prompt as 40
                    // minutes; Done uses the same mapping when it moves to this step.
                    if (preRidePrompt.equalsIgnoreCase("5min fitness test")) {
                        textViewFitnessRideTime.setText("20 mins");
                    } else {
                        textViewFitnessRideTime.setText("40 mins");
                    }
                    break;
                case "islimPlanCompletedScreen":
                    homePage.setVisibility(View.GONE);
                    include_plan_completed.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.plan_completed);
                    textViewTitle.setText(title);
                    imageViewIcon.setImageResource(R.drawable.star_icon);
                    visibleButtonLayout(buttonPlanStartOver);
                    // The end video id is loaded so that the congratulations thumbnail can open
                    // it.
                    getEndVideo();
                    break;
            }

        }
    }

    private void initialize() {
        formatter = new DecimalFormat("#0.0");
        // The host activity is cast to SettingClick here, so a host that does not implement it
        // fails at this line; setDataForNextRideLayout calls it on every refresh.
        settingClick = (SettingClick) getActivity();
        dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
        // Restores the plan day saved earlier; confirming the restart dialog sets it back to 1.
        currentDay = StoreUtils.getCurrentDay(getActivity(), "islimCurrentDay");

        r_rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);

        homePage = rootView.findViewById(R.id.homePage);
        welcomePage = rootView.findViewById(R.id.welcomePage);

        linearLayoutBasicInfoOne = rootView.findViewById(R.id.include_basic_info_one);
        linearLayoutBasicInfoTwo = rootView.findViewById(R.id.include_basic_info_two);
        include_basic_setup_ride = rootView.findViewById(R.id.include_basic_setup_ride);
        linearLayoutTodayVideo = rootView.findViewById(R.id.include_today_video);
        linearLayoutFitnessTest = rootView.findViewById(R.id.include_fitness_test);
        linearLayoutNextRide = rootView.findViewById(R.id.include_next_ride);
        // linearLayoutFitness is the shared video card, used both for the second intro video and
        // for each day's encouragement or interval video.
        linearLayoutFitness = rootView.findViewById(R.id.linearLayoutfitness);
        include_incomplete_ride = rootView.findViewById(R.id.include_incomplete_ride);
        include_rest_day = rootView.findViewById(R.id.include_rest_day);
        // l_IncompleteRideButtons is shown only together with the Start Over button and Save, by
        // visibleButtonLayout.
        l_IncompleteRideButtons = (LinearLayout) rootView.findViewById(R.id.l_IncompleteRideButtons);
        imageViewPlanProgress = (FrameLayout) rootView.findViewById(R.id.imageViewPlanProgress);

        buttonLearnMore = (Button) rootView.findViewById(R.id.buttonLearnMore);
        buttonLetsGo = (Button) rootView.findViewById(R.id.buttonLetsGo);
        buttonNext = (Button) rootView.findViewById(R.id.buttonNext);
        buttonStartRide = (Button) rootView.findViewById(R.id.buttonStartRide);
        buttonDone = (Button) rootView.findViewById(R.id.buttonDone);
        buttonStartOver = (Button) rootView.findViewById(R.id.buttonStartOver);
        buttonSave = (Button) rootView.findViewById(R.id.buttonSave);
        buttonSkip = (Button) rootView.findViewById(R.id.buttonSkip);

        imageViewIcon = (ImageView) rootView.findViewById(R.id.imageViewIcon);
        textViewTitle = (TextView) rootView.findViewById(R.id.textViewTitle);
        r_headerLayout = (RelativeLayout) rootView.findViewById(R.id.r_headerLayout);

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


        fitnessVideo1 = (ImageView) rootView.findViewById(R.id.fitnessVideo1);
        textViewTodayVideoTitle = (TextView) rootView.findViewById(R.id.textViewTodayVideoTitle);
        textViewTodayVideoSummary = (TextView) rootView.findViewById(R.id.textViewTodayVideoSummary);
        fitnessVideo2 = (ImageView) rootView.findViewById(R.id.fitnessVideo2);
        textViewFitnessVideoTitle = (TextView) rootView.findViewById(R.id.textViewFitnessVideoTitle);
        textViewFitnessVideoSummary = (TextView) rootView.findViewById(R.id.textViewFitnessVideoSummary);

        textt_l_NextRideIntervalName = (TextView) rootView.findViewById(R.id.textt_l_NextRideIntervalName);
        textt_l_NextRideDisplayMsg = (TextView) rootView.findViewById(R.id.textt_l_NextRideDisplayMsg);
        text_numberOfDays = (TextView) rootView.findViewById(R.id.text_numberOfDays);
        text_CalorieBurn = (TextView) rootView.findViewById(R.id.text_CalorieBurn);
        text_TotalSegments = (TextView) rootView.findViewById(R.id.text_TotalSegments);
        text_totalRideTime = (TextView) rootView.findViewById(R.id.text_totalRideTime);
        textViewFitnessRideTime = (TextView) rootView.findViewById(R.id.textViewFitnessRideTime);
        include_plan_completed = rootView.findViewById(R.id.include_plan_completed);


        buttonPlanStartOver = (Button) rootView.findViewById(R.id.buttonPlanStartOver);
        congratsVideo = (ImageView) rootView.findViewById(R.id.congratsVideo);

    }

    private void listener() {
        // Every view registered here reports to onClick, which branches on the view id. A tappable
        // view added to the layout needs both a line here and a case there.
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
        Intent intent;
        // Most cases either move to another step, by saving the next "lastOpenScreen" key and
        // animating, or start an activity with a request code that onActivityResult handles. The
        // codes are 1 for pairing, 3 and 4 for the meter, 5 for the test setup and 1001 for
        // unlocking, plus the music and progress codes from Constants.
        switch (v.getId()) {
            case R.id.buttonSave:
                // Save keeps the unfinished ride. Clearing rideId and the snapshot first stops
                // onDestroy from rolling it back later, and the day then advances as it does for a
                // completed ride.
                resetRideData();
                String totalNumberOfDays = dbGetDataFromDataBase.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_NUMBER_DAYS, "1", DbConstants.COLUMN_PACK_ID);
                // The day count is a string from the database and is compared with currentDay as
                // text. With "28" on day 28 the plan is complete; on any other day the next day is
                // prepared.
                if (totalNumberOfDays.equalsIgnoreCase("" + (currentDay))) {
                    StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "islimPlanCompletedScreen");
                    title = getResources().getString(R.string.plan_completed);
                    visibleButtonLayout(buttonPlanStartOver);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    animationWithIncludedLayout(include_incomplete_ride, include_plan_completed, R.drawable.star_icon);
                    getEndVideo();
                } else {
                    // The day is incremented and saved before setDataForNextRideLayout runs,
                    // because that method reads the day back from preferences and sets isRestDay
                    // for the new day.
                    currentDay++;
                    StoreUtils.setCurrentDay(getActivity(), "islimCurrentDay", currentDay);
                    setDataForNextRideLayout();
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    // isRestDay decides which key Done will see next: "islimRestOne" leads to the
                    // rest-day card, and "islimIntervalVideo" leads to a fitness test or the next
                    // ride.
                    if (isRestDay) {
                        StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "islimRestOne");
                    } else {
                        StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "islimIntervalVideo");
                    }

                    animationWithIncludedLayout(include_incomplete_ride, linearLayoutFitness, R.drawable.video);

                    // This runs right after the transition starts and well before its 500 ms
                    // runnable, so a hunter-video title set inside getFitnessVideo is the one the
                    // header shows.
                    getFitnessVideo();
                }
                break;
            case R.id.textViewBikeType:
                // All rider-info edits open the same activity, with a "riderInfo" extra naming the
                // field; the changed value appears when onStart runs again on return.
                intent = new Intent(getActivity(), RiderInfoInsertActivity.class);
                intent.putExtra("riderInfo", "Bike Type");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            case R.id.textViewRiderHeight:
                intent = new Intent(getActivity(), RiderInfoInsertActivity.class);
                intent.putExtra("riderInfo", "Rider Height");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            case R.id.textViewRiderWeight:
                intent = new Intent(getActivity(), RiderInfoInsertActivity.class);
                intent.putExtra("riderInfo", "Rider Weight");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            case R.id.buttonDone:
                // Done advances one link of a chain stored in "lastOpenScreen". During setup it
                // goes todaysVideoScreen, todaysVideoScreenTwo, fitnessTestScreen; daily,
                // islimIntervalVideo leads to a fitness test or the next ride, and islimRestOne
                // leads to islimRestTwo. Any other saved key makes Done do nothing.
                if (((String) StoreUtils.getLastOpenScreen(getActivity(), "lastOpenScreen")).equalsIgnoreCase("todaysVideoScreen")) {
                    StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "todaysVideoScreenTwo");
                    // No title is assigned before this transition; getFitnessVideo, called next,
                    // sets it before the runnable reads it at 500 ms whenever a video is found.
                    animationWithIncludedLayout(linearLayoutTodayVideo, linearLayoutFitness, R.drawable.video);

                    getFitnessVideo();
                } else if (((String) StoreUtils.getLastOpenScreen(getActivity(), "lastOpenScreen")).equalsIgnoreCase("todaysVideoScreenTwo")) {
                    StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "fitnessTestScreen");
                    title = getResources().getString(R.string.fitness_test);
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitness, linearLayoutFitnessTest, R.drawable.fitness_test);

                } else if (((String) StoreUtils.getLastOpenScreen(getActivity(), "lastOpenScreen")).equalsIgnoreCase("islimIntervalVideo")) {
                    // preRidePrompt holds the day's prompt, loaded by setDataForNextRideLayout or
                    // by the restore in setDataOnScreen.
                    if (preRidePrompt.equalsIgnoreCase("5min fitness test") || preRidePrompt.equalsIgnoreCase("20min fitness test")) {
                        if (preRidePrompt.equalsIgnoreCase("5min fitness test")) {
                            textViewFitnessRideTime.setText("20 mins");
                        } else {
                            textViewFitnessRideTime.setText("40 mins");
                        }
                        StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "iSlimPlanFitnessTestScreen");
                        title = getResources().getString(R.string.fitness_test);
                        visibleButtonLayout(buttonStartRide);
                        animationWithIncludedLayout(linearLayoutFitness, linearLayoutFitnessTest, R.drawable.fitness_test);
                    } else {
                        StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "nextRideScreen");
                        title = getResources().getString(R.string.next_ride);
                        visibleButtonLayout(buttonStartRide);
                        animationWithIncludedLayout(linearLayoutFitness, linearLayoutNextRide, R.drawable.video);
                        // On day 2 the purchase screen opens unless the "islimPurchase" flag is
                        // set. The next-ride step has already been saved and shown, so coming back
                        // without buying leaves the rider there, and Start Ride checks the
                        // purchase again.
                        if (currentDay == 2) {
                            boolean isLockRemoved = (boolean) StoreUtils.isPlanPurchased(getActivity(), "islimPurchase");
                            if (!isLockRemoved) {
                                //Plan not purchased, go to purchase screen
                                intent = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                                intent.putExtra("movingTypeOfPack", "1");
                                // Request 1004 has no case in onActivityResult, so the purchase
                                // result does not change the screen.
                                startActivityForResult(intent, 1004);
                                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                            }
                        }
                    }

                } else if (((String) StoreUtils.getLastOpenScreen(getActivity(), "lastOpenScreen")).equalsIgnoreCase("islimRestOne")) {
                    StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "islimRestTwo");
                    title = getResources().getString(R.string.day_of_rest);
                    visibleButtonLayout(buttonSkip);
                    animationWithIncludedLayout(linearLayoutFitness, include_rest_day, R.drawable.fitness_test);
                }


                break;
            case R.id.buttonNext:
                title = getResources().getString(R.string.basic_info);
                // Next steps through the two basic-info pages. On the second page it opens sensor
                // pairing, whose OK result (request 1) moves on to today's video.
                if (basicInfo == 1) {
                    basicInfo = 2;
                    animationWithIncludedLayout(linearLayoutBasicInfoOne, linearLayoutBasicInfoTwo, R.drawable.icon_setting);

                } else if (basicInfo == 2) {
                    intent = new Intent(getActivity(), SensorPairingActivity.class);
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                }
                break;
            case R.id.buttonStartRide:
                // Clearing rideId here means an earlier unfinished ride is no longer deleted by
                // onDestroy or Start Over once a new ride starts.
                resetRideData();
                // While the first setup test is outstanding, Start Ride always launches the
                // 5-minute fitness test setup, whatever step is showing. Its OK result (request 5)
                // clears "sensorIslim" and switches to the daily flow.
                if ((boolean) StoreUtils.isFirstTimeSensorConnected(getActivity(), "sensorIslim")) {
                    StoreUtils.setPlanProgressOpened(getActivity(), "islimPlanProgress", true);
                    intent = new Intent(getActivity(), SetUpTestMeterActivity.class);
                    intent.putExtra("movingTypeOfPack", "1");
                    intent.putExtra("interval_id", "5min_fitness_test");
                    startActivityForResult(intent, 5);
                    getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                } else {
                    // After setup, the target depends on the saved step. The fitness test and the
                    // next ride both open the meter, with requests 3 and 4 so their results are
                    // routed differently; the plan fitness test opens the test setup with request
                    // 5.
                    if (((String) StoreUtils.getLastOpenScreen(getActivity(), "lastOpenScreen")).equalsIgnoreCase("fitnessTestScreen")) {
                        if (currentDay == 2 && !StoreUtils.isPlanPurchased(getActivity(), "islimPurchase")) {
                            //Plan not purchased, go to purchase screen
                            intent = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                            intent.putExtra("movingTypeOfPack", "1");
                            startActivityForResult(intent, 1004);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        } else {
                            intent = new Intent(getActivity(), MeterActivity.class);
                            intent.putExtra("movingTypeOfPack", "1");
                            startActivityForResult(intent, 3);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        }
                    } else if (((String) StoreUtils.getLastOpenScreen(getActivity(), "lastOpenScreen")).equalsIgnoreCase("nextRideScreen")) {

                        if (currentDay == 2 && !StoreUtils.isPlanPurchased(getActivity(), "islimPurchase")) {
                            //Plan not purchased, go to purchase screen
                            intent = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                            intent.putExtra("movingTypeOfPack", "1");
                            startActivityForResult(intent, 1004);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        } else {
                            intent = new Intent(getActivity(), MeterActivity.class);
                            intent.putExtra("movingTypeOfPack", "1");
                            startActivityForResult(intent, 4);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        }
                    } else if (((String) StoreUtils.getLastOpenScreen(getActivity(), "lastOpenScreen")).equalsIgnoreCase("iSlimPlanFitnessTestScreen")) {
                        intent = new Intent(getActivity(), SetUpTestMeterActivity.class);
                        intent.putExtra("movingTypeOfPack", "1");
                        // interval_id is added only for the two known prompts; with any other
                        // prompt the test setup starts without it.
                        if (preRidePrompt.equalsIgnoreCase("5min fitness test"))
                            intent.putExtra("interval_id", "5min_fitness_test");
                        if (preRidePrompt.equalsIgnoreCase("20min fitness test"))
                            intent.putExtra("interval_id", "20min_fitness_test");
                        startActivityForResult(intent, 5);
                        getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                    }
                }
                break;
            case R.id.relativeLayoutMusic:
                intent = new Intent(getActivity(), MusicMainCategoryActivity.class);
                // Both music rows open the same picker, and its result rereads the song list from
                // the application object.
                startActivityForResult(intent, Constants.INTENT_MUSIC_ACTIVITY);
                break;
            case R.id.imageViewPlanProgress:
                intent = new Intent(getActivity(), PlanProgressActivity.class);
                intent.putExtra("progressPlanType", "1");
                startActivityForResult(intent, Constants.INTENT_PLAN_PROGRESS);
                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                break;
            case R.id.buttonLearnMore:
                intent = new Intent(getActivity(), UnlockPackActivity.class);
                intent.putExtra("movingTypeOfPack", "1");
                startActivityForResult(intent, 1001);
                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                break;
            case R.id.buttonLetsGo:
                visibleButtonLayout(buttonNext);
                title = getResources().getString(R.string.basic_info);
                animationWithIncludedLayout(welcomePage, linearLayoutBasicInfoOne, R.drawable.icon_setting);
                break;
            case R.id.buttonSkip:
                // Skipping the rest day advances and saves the day, then goes straight to the next
                // ride without showing a video card.
                currentDay++;
                StoreUtils.setCurrentDay(getActivity(), "islimCurrentDay", currentDay);
                setDataForNextRideLayout();
                StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "nextRideScreen");
                title = getResources().getString(R.string.next_ride);
                visibleButtonLayout(buttonStartRide);
                animationWithIncludedLayout(include_rest_day, linearLayoutNextRide, R.drawable.video);
                break;
            case R.id.buttonStartOver:
                // Start Over returns to the next-ride card and discards the unfinished ride with
                // the same rollback as onDestroy, so the rider can ride the day again.
                title = getResources().getString(R.string.next_ride);
                visibleButtonLayout(buttonStartRide);
                animationWithIncludedLayout(include_incomplete_ride, linearLayoutNextRide, R.drawable.video);
                if (rideId > 0) {
                    DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());
                    // here value of prevRideCompleted is the ride count stored before this ride; when it is greater than 0 then update table with the previous values
                    if (prevRideCompleted > 0) {
                        DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(getActivity());
                        dbUpdateInDatabase.updateIBPPlanRideData("1", prevRideCompleted, prevAvgSpeed, prevMaxSpeed, prevTotalCalories, prevTotalDistance, prevTotalElevationGain);

                    } else {
                        dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("1");

                    }

                    dbDataDeleteFromDatabase.deleteDataFormIBPRide(rideId);
                    dbDataDeleteFromDatabase.deleteDataFormIBPRideZone(rideId);
                    dbDataDeleteFromDatabase.deleteDataFormIBPRideDataPoint(startDate);
                    resetRideData();
                }

                break;
            case R.id.buttonPlanStartOver:
                // Restarting the plan deletes stored rides, so it goes through a confirmation
                // dialog first.
                alertDialog();
                break;
            case R.id.textViewUnits:
                intent = new Intent(getActivity(), RiderInfoInsertActivity.class);
                intent.putExtra("riderInfo", "Units");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            case R.id.relativeLayoutMusicNextRide:
                intent = new Intent(getActivity(), MusicMainCategoryActivity.class);
                startActivityForResult(intent, Constants.INTENT_MUSIC_ACTIVITY);
                break;
            case R.id.congratsVideo:
                intent = new Intent(getActivity(), YouTubeActivity.class);
                // Each video id is null until its loader has run; getEndVideo runs whenever the
                // plan-completed card is shown.
                intent.putExtra("youTubeSourceId", end_video_id);
                intent.putExtra("title", "Plan Complete");
                startActivity(intent);
                break;
            case R.id.fitnessVideo2:
                intent = new Intent(getActivity(), YouTubeActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("youTubeSourceId", fitness_video_id);
                startActivity(intent);
                break;
            case R.id.fitnessVideo1:

                intent = new Intent(getActivity(), YouTubeActivity.class);
                intent.putExtra("youTubeSourceId", todays_video_id);
                intent.putExtra("title", title);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; a cancelled child activity leaves the current step
        // and the saved key unchanged.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //Sensor pairing
                    StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "todaysVideoScreen");
                    // Marking the welcome as opened makes setDataOnScreen restore the saved step,
                    // instead of showing the welcome page, from now on.
                    StoreUtils.setWelcomeScreenOpenedBefore(getActivity(), true);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    animationWithIncludedLayout(linearLayoutBasicInfoTwo, linearLayoutTodayVideo, R.drawable.video);
                    getStartVideo();
                    break;
                case 3:
                    /*from fitness test meter activity*/
                    StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "nextRideScreen");
                    // The first fitness test's result moves on to the next ride without changing
                    // the day.
                    title = getResources().getString(R.string.next_ride);
                    startRide = 2;
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitnessTest, linearLayoutNextRide, R.drawable.video);
                    break;
                case 4:
                    // The meter returns the ride's id and start date, plus the plan totals from
                    // before the ride. They are kept so that Start Over or onDestroy can roll the
                    // ride back; missing extras default to 0 and false.
                    if (data != null) {
                        isRideCompleted = data.getBooleanExtra("ride_completed", false);
                        rideId = data.getIntExtra("rideId", 0);
                        Log.e("rideId", "" + rideId);
                        prevAvgSpeed = data.getDoubleExtra("prevAvgSpeed", 0);
                        Log.e("prevAvgSpeed", "" + prevAvgSpeed);
                        prevMaxSpeed = data.getDoubleExtra("prevMaxSpeed", 0);
                        Log.e("prevMaxSpeed", "" + prevMaxSpeed);
                        prevRideCompleted = data.getIntExtra("prevRideCompleted", 0);
                        Log.e("prevRideCompleted", "" + prevRideCompleted);
                        prevTotalCalories = data.getDoubleExtra("prevTotalCalories", 0);
                        Log.e("prevTotalCalories", "" + prevTotalCalories);
                        prevTotalDistance = data.getDoubleExtra("prevTotalDistance", 0);
                        Log.e("prevTotalDistance", "" + prevTotalDistance);
                        prevTotalElevationGain = data.getDoubleExtra("prevTotalElevationGain", 0);
                        Log.e("prevTotalElevationGain", "" + prevTotalElevationGain);
                        startDate = data.getStringExtra("startDate");
                    }
                    // Without data, isRideCompleted keeps its earlier value; Start Ride cleared it
                    // to false before launching the meter, so the ride is then treated as
                    // unfinished.
                    if (!isRideCompleted) {
                        title = getResources().getString(R.string.incomplete_ride);
                        visibleButtonLayout(buttonStartOver);
                        // An unfinished ride offers Start Over and Save, and the snapshot stays in
                        // the fields until one of them is pressed or the fragment is destroyed.
                        animationWithIncludedLayout(linearLayoutNextRide, include_incomplete_ride, R.drawable.video);
                    } else {
                        // A finished ride is kept, so the snapshot is cleared and the day advances
                        // exactly as it does for Save.
                        resetRideData();
                        String totalNumberOfDays = dbGetDataFromDataBase.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_NUMBER_DAYS, "1", DbConstants.COLUMN_PACK_ID);
                        if (totalNumberOfDays.equalsIgnoreCase("" + (currentDay))) {
                            StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "islimPlanCompletedScreen");
                            title = getResources().getString(R.string.plan_completed);
                            visibleButtonLayout(buttonPlanStartOver);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            animationWithIncludedLayout(linearLayoutNextRide, include_plan_completed, R.drawable.star_icon);
                            getEndVideo();
                        } else {
                            currentDay++;
                            StoreUtils.setCurrentDay(getActivity(), "islimCurrentDay", currentDay);
                            setDataForNextRideLayout();
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            if (isRestDay) {
                                StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "islimRestOne");
                            } else {
                                StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "islimIntervalVideo");
                            }
                            animationWithIncludedLayout(linearLayoutNextRide, linearLayoutFitness, R.drawable.video);
                            getFitnessVideo();
                        }
                    }
                    break;
                case 5:
                    //Set up Ride activity
                    StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "nextRideScreen");
                    // Clearing "sensorIslim" ends the first-setup flow, so setDataOnScreen and
                    // Start Ride use the daily plan steps from now on.
                    StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorIslim", false);
                    title = getResources().getString(R.string.next_ride);
                    startRide = 2;
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitnessTest, linearLayoutNextRide, R.drawable.video);
                    break;
                case 1001:

                    // After unlocking, the progress button appears. If pairing was already done
                    // the flow resumes at today's video; otherwise the home page flips over to the
                    // welcome page.
                    imageViewPlanProgress.setVisibility(View.VISIBLE);
                    if (StoreUtils.isWelcomeScreenOpenedBefore(getActivity())) {
                        StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "todaysVideoScreen");
                        title = getResources().getString(R.string.today_video);
                        visibleButtonLayout(buttonDone);
                        r_headerLayout.setVisibility(View.VISIBLE);
                        animationWithIncludedLayout(homePage, linearLayoutTodayVideo, R.drawable.video);
                        getStartVideo();
                    } else {
                        visibleButtonLayout(buttonLetsGo);
                        // PageFlipAnimation turns the root layout and swaps the two pages halfway
                        // through. If the home page is already hidden, reverse swaps the roles and
                        // the turn direction, so the flip hides the welcome page and shows the
                        // home page.
                        PageFlipAnimation flipAnimation = new PageFlipAnimation(homePage, welcomePage);
                        if (homePage.getVisibility() == View.GONE) {
                            flipAnimation.reverse();
                        }
                        r_rootLayout.startAnimation(flipAnimation);
                    }

                    break;
                case Constants.INTENT_MUSIC_ACTIVITY:
                    // The song list is read again from the application object because the picker
                    // may have replaced it.
                    GetMusicData getMusicData = (GetMusicData) getActivity().getApplicationContext();
                    selectedList = getMusicData.getSelectedSongInstance();
                    if (selectedList.size() > 0) {
                        textViewNumberOfMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
                        textViewNextRideMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
                    } else {
                        textViewNumberOfMusic.setText("No Music");
                        textViewNextRideMusic.setText("No Music");
                    }
                    break;

                case Constants.INTENT_PLAN_PROGRESS:
                    // Returning from plan progress with OK animates from the plan-completed card
                    // to today's video and reloads the start video.
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    animationWithIncludedLayout(include_plan_completed, linearLayoutTodayVideo, R.drawable.video);
                    getStartVideo();
                    break;
            }

        }
    }


    /**
     * Host activity as SettingClick, set in initialize; setDataForNextRideLayout tells it whether
     * today's prompt is "measure weight".
     */
    SettingClick settingClick;

    /*
    *
    *Set  data for next ride screen
    * */
    private void setDataForNextRideLayout() {
        // currentDay is reread from preferences, so callers that just saved a new day get it here
        // as well.
        currentDay = StoreUtils.getCurrentDay(getActivity(), "islimCurrentDay");
        String totalNumberOfDays = dbGetDataFromDataBase.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_NUMBER_DAYS, "1", DbConstants.COLUMN_PACK_ID);
        // The interval id for pack "1" on this day drives the rest: the text "Rest Day" marks a
        // rest day, and any other value is looked up in the interval table.
        String intervalId = dbGetDataFromDataBase.getIntervalId(DbConstants.TABLE_IBP_PLANS_INTERVAL, "1", "" + currentDay);

        preRidePrompt = dbGetDataFromDataBase.getPreRidePrompt("1", "" + currentDay);

        // This check is exact and case-sensitive, unlike the equalsIgnoreCase checks used for the
        // fitness-test prompts.
        if (preRidePrompt.equals("measure weight")) {
            settingClick.settingOnClick(true);
        } else {
            settingClick.settingOnClick(false);
        }

        if (intervalId.equalsIgnoreCase("Rest Day")) {
            // On a rest day the next-ride fields keep whatever they showed before.
            isRestDay = true;
        } else {
            isRestDay = false;
            IBPlanIntervalDataPojo ibPlanIntervalDataPojo = dbGetDataFromDataBase.getDataFromIBPlanIntervalData(DbConstants.TABLE_IBP_INTERVAL, intervalId);
            // An interval id with no matching row also leaves the fields unchanged.
            if (ibPlanIntervalDataPojo != null) {

                textt_l_NextRideIntervalName.setText(ibPlanIntervalDataPojo.getName());
                textt_l_NextRideDisplayMsg.setText(ibPlanIntervalDataPojo.getDisplayMsg());
                text_TotalSegments.setText(Integer.toString(ibPlanIntervalDataPojo.getNumberSegments()));
                // Calories are the interval's per-FTP factor times the rider's current FTP,
                // rounded: 2.5 times 200 gives 500.
                text_CalorieBurn.setText("" + Math.round(ibPlanIntervalDataPojo.getkCalFTP() * dbGetDataFromDataBase.getCurrentFtp()));
                // Progress reads like "5 / 28", with the stored day count used as text.
                text_numberOfDays.setText(currentDay + " / " + totalNumberOfDays);
                text_totalRideTime.setText(ibPlanIntervalDataPojo.getTimeMintes() + " Mins ");
            }
        }

    }

    //Make only one layout visible
    private void visibleLinearLayout(View visibleLayout) {
        // homePage and linearLayoutFitness are not hidden here. Leaving either of them relies on
        // the caller hiding it, as animationWithIncludedLayout does for llPrev.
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
        // Whenever the next-ride card ends up visible its data is refreshed, so every route to it
        // shows the current day's interval.
        if (linearLayoutNextRide.getVisibility() == View.VISIBLE) {
            setDataForNextRideLayout();
        }
    }

    /*
    * Hide all buttons and show only the given one
    * */
    private void visibleButtonLayout(Button visibleLayout) {
        buttonLearnMore.setVisibility(View.GONE);
        buttonLetsGo.setVisibility(View.GONE);
        buttonNext.setVisibility(View.GONE);
        buttonStartRide.setVisibility(View.GONE);
        buttonDone.setVisibility(View.GONE);
        buttonStartOver.setVisibility(View.GONE);
        buttonSkip.setVisibility(View.GONE);
        buttonPlanStartOver.setVisibility(View.GONE);
        // Save appears only alongside Start Over, for the incomplete-ride choice; any other button
        // hides both Save and its container.
        if (visibleLayout == buttonStartOver) {
            l_IncompleteRideButtons.setVisibility(View.VISIBLE);
            buttonSave.setVisibility(View.VISIBLE);
        } else {
            l_IncompleteRideButtons.setVisibility(View.GONE);
            buttonSave.setVisibility(View.GONE);
        }
        visibleLayout.setVisibility(View.VISIBLE);
    }

    /*
    * Custom Animation
    *
    * */
    private void animationWithIncludedLayout(final View llPrev, final View llNext, final int res) {
        // The transition runs in three stages. The old layout and the title slide out at once. At
        // 500 ms the icon and the text of title are set and slide back in, and at 1000 ms the old
        // layout is hidden and the new one slides in. Because title is read at 500 ms, a caller
        // may still set it right after this call.
        llPrev.startAnimation(AnimView.outToLeftAnimation());
        textViewTitle.startAnimation(AnimView.outToLeftAnimation());
        try {
            // new Handler() binds to the calling thread's looper, the main thread here, so both
            // runnables touch the views on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The icon gets a one-second flip while the layouts change.
                    final Animation animation = FlipAnimation.create(1, true, 1000);
                    imageViewIcon.setAnimation(animation);
                    llPrev.setVisibility(View.GONE);
                    llNext.setVisibility(View.VISIBLE);
                    llNext.startAnimation(AnimView.inFromRightAnimation());
                    // visibleLinearLayout then hides every other step layout, so only llNext stays
                    // visible even if an earlier transition left another one showing. It also
                    // refreshes the next-ride card when that card is llNext.
                    visibleLinearLayout(llNext);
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

    /**
     * Mirror of animationWithIncludedLayout with the content moving the other way: the old layout
     * leaves to the right and the new one enters from the left, at the same 500 ms and 1000 ms
     * steps.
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
     * Same timing as animationWithIncludedLayout, but it only swaps the two given views and does
     * not call visibleLinearLayout, so other step layouts keep their visibility and the next-ride
     * card is not refreshed.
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


    /**
     * Rotates a view about its vertical centre line through half a turn in 700 ms, and swaps
     * fromView for toView halfway so the second page seems to be on the back of the first. It is
     * started on r_rootLayout and also makes the header visible at the swap.
     */
    private class PageFlipAnimation extends Animation {
        private View fromView;
        private View toView;
        /**
         * forward starts true; reverse sets it to false and exchanges the two views.
         */
        private boolean forward = true;
        private Camera camera;
        private float centerX;
        private float centerY;

        public PageFlipAnimation(View fromView, View toView) {
            this.fromView = fromView;
            this.toView = toView;
            setDuration(700);
            // fillAfter is off because the swap at the midpoint and the final angle of 0 degrees
            // already leave the layout flat and unrotated.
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
            // Centre of the animated view, used as the pivot. The integer halves are taken before
            // conversion to float, so an odd width such as 1081 gives 540.
            centerX = width / 2;
            centerY = height / 2;
            // The Camera works out the 3D rotation, which applyTransformation turns into a 2D
            // matrix each frame.
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Angle around the y-axis of the rotation at the given time
            // calculated both in radians and degrees.
            final double radians = Math.PI * interpolatedTime;
            // The radians step cancels out, so degrees is simply 180 times interpolatedTime,
            // running from 0 to 180 across the animation.
            float degrees = (float) (180.0 * radians / Math.PI);


            // Once we reach the midpoint in the animation, we need to hide the
            // source view and show the destination view. We also need to change
            // the angle by 180 degrees so that the destination does not come in
            // flipped around
            if (interpolatedTime >= 0.5f) {
                // Worked values: t = 0.25 gives 45 degrees, and t = 0.75 gives 135 minus 180,
                // which is -45, so the second half turns from -90 back to 0. The visibility calls
                // repeat on every later frame, with no further effect after the first.
                degrees -= 180.f;
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
                r_headerLayout.setVisibility(View.VISIBLE);
            }

            // Forward flips negate the angle, so they turn the opposite way to reversed ones.
            if (forward)
                degrees = -degrees;

            final Matrix matrix = t.getMatrix();

            // save and restore leave the camera's state unchanged between frames, so each frame's
            // rotation is absolute rather than added to the last one.
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // The camera rotates about the origin, so the matrix first moves the centre to the
            // origin and then moves it back, making the turn happen about the view's centre.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

    }


    public void getStartVideo() {
        // Looks up the start video name for pack "1" and fills the intro video card from the first
        // matching row. The lookup is expected to return at least one row, since the first row is
        // read directly.
        String video_source_id = dbGetDataFromDataBase.getVideoSourceId("1");

        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_source_id);

        todays_video_id=ibpVideoBeanArrayList.get(0).getVideoSourceId();

        textViewTodayVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
        textViewTodayVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());
    }

    public void getFitnessVideo() {
        //encouragement video for same day, else the interval's hunter video

        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        // Prefers the encouragement video for the current day. Only when none is set does it fall
        // back to the video of the day's interval, titled as a hunter video; when neither exists,
        // a toast says the video was not found.
        currentDay = StoreUtils.getCurrentDay(getActivity(), "islimCurrentDay");
        String encourgaementVideo = dbGetDataFromDataBase.getEncouragementVideoName(Integer.parseInt("1"), "" + currentDay);

        if (encourgaementVideo != null) {

            ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(encourgaementVideo);

            // A named video with no rows leaves the card and fitness_video_id as they were.
            if (ibpVideoBeanArrayList.size() > 0) {
                fitness_video_id=ibpVideoBeanArrayList.get(0).getVideoSourceId();
                isHunterVideo = false;
                textViewFitnessVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
                textViewFitnessVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());
                // title is set here as well as textViewTitle because a transition started just
                // before reads title at 500 ms and would otherwise overwrite the header.
                title = getResources().getString(R.string.today_video);
                textViewTitle.setText(title);
            }
        } else {


            String intervalId = dbGetDataFromDataBase.getIntervalId(Integer.parseInt("1"), "" + currentDay);
            String video_name = dbGetDataFromDataBase.getVideoIDFromIBPIntervalTable(intervalId);

            if (video_name != null) {
                title = getResources().getString(R.string.hunter_video);
                textViewTitle.setText(title);
                ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_name);

                if (ibpVideoBeanArrayList.size() > 0) {
                    fitness_video_id=ibpVideoBeanArrayList.get(0).getVideoSourceId();
                    isHunterVideo = true;
                    textViewFitnessVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
                    textViewFitnessVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());
                }
            } else {
                Toast.makeText(getActivity(), "Video not found", Toast.LENGTH_SHORT).show();
            }


        }

    }

    public void getEndVideo() {
        // Loads the plan's end video so that congratsVideo can open it; like getStartVideo, it
        // reads the first row directly and needs at least one.
        String video_source_id = dbGetDataFromDataBase.getEndVideoName("1");
        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_source_id);
        end_video_id=ibpVideoBeanArrayList.get(0).getVideoSourceId();

    }

    private void alertDialog() {
        // Confirms before wiping plan progress; only Yes changes anything.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Are you sure?");
        builder.setMessage("This will delete all of your previous workouts and restart this plan." +
                "This cannot be undone.");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes deletes all stored rides, data points, zones and plan ride totals of pack
                // "1", then puts the plan back to its start. That means day 1, progress not
                // opened, the first-setup flag on so the next Start Ride runs the setup test, and
                // today's video as the saved step.
                DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());
                dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("1");
                dbDataDeleteFromDatabase.deletePlanDataFromIBPRide("1");
                dbDataDeleteFromDatabase.deletePlanDataFromIBPRideDataPoint("1");
                dbDataDeleteFromDatabase.deletePlanDataFormIBPRideZone("1");
                StoreUtils.setCurrentDay(getActivity(), "islimCurrentDay", 1);
                StoreUtils.setPlanProgressOpened(getActivity(), "islimPlanProgress", false);
                StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorIslim", true);
                StoreUtils.setLastOpenScreen(getActivity(), "lastOpenScreen", "todaysVideoScreen");
                // The screen follows the reset at once, animating from the plan-completed card to
                // today's video.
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


    /*
        *
        *
        * Incomplete ride variables, kept to restore the previous ride data
        * */
    double prevAvgSpeed, prevMaxSpeed, prevTotalCalories, prevTotalDistance, prevTotalElevationGain;
    /**
     * rideId and startDate identify the unfinished ride to delete. prevRideCompleted decides
     * between restoring the earlier totals and deleting the plan ride row.
     */
    private int rideId;
    private int prevRideCompleted;
    private String startDate;
    /**
     * isRideCompleted holds the meter's ride_completed extra and decides between the
     * incomplete-ride card and advancing the day.
     */
    boolean isRideCompleted;
    /**
     * Clears the snapshot so that no rollback happens later. startDate is left set, but it is read
     * only while rideId is above zero, and rideId is always set again together with startDate.
     */
    public void resetRideData() {
        prevAvgSpeed = 0;
        prevMaxSpeed = 0;
        prevTotalCalories = 0;
        prevTotalDistance = 0;
        prevTotalElevationGain = 0;
        rideId = 0;
        prevRideCompleted = 0;
        isRideCompleted=false;
    }
}
