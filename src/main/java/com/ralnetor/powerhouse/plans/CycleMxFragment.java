/*
 * Runs a multi-step training plan for pack "2" inside one fragment. A persisted screen name under
 * "cycleMaxLastOpenScreen" and a persisted day under "cycleMaxCurrentDay" decide which included
 * layout and which footer button show when the view is built. Each button press or activity result
 * writes the next screen name and then slides from the current layout to the next one. Rides run
 * in other activities under request codes that onActivityResult matches, and a plan ride's result
 * carries a snapshot of the plan's earlier totals that Start Over or onDestroy use to roll that
 * ride back unless Save or a completed ride clears it first. Plan, interval and video rows come
 * from the database singletons, and the animation helpers read the shared title field only when
 * their delayed steps run.
 */
package com.ralnetor.powerhouse.plans;

import android.app.Activity;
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

import static com.ralnetor.powerhouse.database.DbConstants.COLUMN_HEIGHT_CM;
import static com.ralnetor.powerhouse.database.DbConstants.COLUMN_NUMBER_DAYS;
import static com.ralnetor.powerhouse.database.DbConstants.COLUMN_PACK_ID;
import static com.ralnetor.powerhouse.database.DbConstants.COLUMN_TYPE;
import static com.ralnetor.powerhouse.database.DbConstants.COLUMN_WEIGHT_KG;
import static com.ralnetor.powerhouse.database.DbConstants.TABLE_IBP_BIKE;
import static com.ralnetor.powerhouse.database.DbConstants.TABLE_IBP_INTERVAL;
import static com.ralnetor.powerhouse.database.DbConstants.TABLE_IBP_PLAN;
import static com.ralnetor.powerhouse.database.DbConstants.TABLE_IBP_PLANS_INTERVAL;
import static com.ralnetor.powerhouse.database.DbConstants.TABLE_IBP_USER;

/**
 * The fragment is its own click listener, so a single onClick switch on view id handles every
 * registered button and text view. listener() must run after initialize(), because it uses the
 * views that initialize() looks up.
 */
public class CycleMxFragment extends Fragment implements View.OnClickListener {

    /**
     * Header text shown by the animation helpers. They read it when their delayed step runs, not
     * when they are called, so an assignment made before that step, including the one inside
     * getFitnessVideo, decides which title appears.
     */
    private String title = "Welcome";
    private View rootView;
    private View homePage;
    private View currentView;
    private View linearLayoutBasicInfoOne, linearLayoutBasicInfoTwo, linearLayoutTodayVideo, linearLayoutFitnessTest, linearLayoutNextRide, include_basic_setup_ride, include_rest_day, include_plan_completed,
            include_incomplete_ride, linearLayoutFitness;
    private View welcomePage;
    private RelativeLayout r_rootLayout, relativeLayoutMusic, relativeLayoutMusicNextRide, r_headerLayout;
    private ImageView imageViewIcon, fitnessVideo1, fitnessVideo2, congratsVideo;
    private Button buttonLearnMore, buttonLetsGo, buttonNext, buttonStartRide, buttonDone, buttonSave, buttonStartOver, buttonSkip, buttonPlanStartOver;
    private TextView textViewTitle, textViewUnits, textViewRiderWeight, textViewRiderHeight, textViewBikeType, textViewWeightUnit, textViewHeightUnit,
            textViewTodayVideoTitle, textViewTodayVideoSummary, textViewFitnessVideoTitle, textViewFitnessVideoSummary, textt_l_NextRideIntervalName, textt_l_NextRideDisplayMsg,
            text_TotalSegments, text_numberOfDays, text_CalorieBurn, text_totalRideTime, textViewFitnessRideTime, textViewNumberOfMusic, textViewNextRideMusic;
    /**
     * basicInfo counts the two basic-info pages (1, then 2) for the Next button. currentDay caches
     * the persisted plan day, and setDataForNextRideLayout and getFitnessVideo read it from
     * storage again.
     */
    private int basicInfo = 1, currentDay, todayVideo = 1, startRide = 1;
    private LinearLayout l_IncompleteRideButtons;
    private DecimalFormat formatter;
    private DbGetDataFromDataBase dbGetDataFromDataBase;
    private FrameLayout imageViewPlanProgress;
    private MarshmallowPermission marshmallowPermission;
    private ArrayList<SelectedSongBean> selectedList;
    private boolean isfirstTimeSensorConnectionTest = true;
    /**
     * Bike types shown in onStart. Entry 0 is the fallback for any stored type that matches none
     * of the others, including null, since equalsIgnoreCase returns false for a null argument.
     */
    private String[] listItem = {"Road Bike", "Time Trial Bike", "Hybrid", "Mountain Bike", "29er Mountain bike"};
    private boolean isRestDay, isHunterVideo = false;
    private RiderPointData riderPointData;
    /**
     * Snapshot of the plan's ride totals from before the latest ride. It is filled from the
     * request-4 result and written back if that ride is rolled back.
     */
    double prevAvgSpeed, prevMaxSpeed, prevTotalCalories, prevTotalDistance, prevTotalElevationGain;
    /**
     * Row id of the ride returned by the meter screen. A value above 0 marks a ride that Start
     * Over or onDestroy will roll back, and resetRideData sets it back to 0.
     */
    private int rideId;
    /**
     * Start date taken from the ride result. The ride's data points are deleted by this value
     * rather than by rideId.
     */
    private String startDate;
    private int prevRideCompleted;
    /**
     * Pre-ride prompt for the current day. The fitness-test branches compare it with "5min fitness
     * test" and "20min fitness test"; the empty starting value matches neither.
     */
    private String preRidePrompt = "";
    /**
     * YouTube source ids filled by getStartVideo, getFitnessVideo and getEndVideo and sent on when
     * the matching thumbnail is tapped. Each stays null until its loader has run.
     */
    private String todays_video_id, fitness_video_id, end_video_id;
    boolean isRideCompleted;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Rolls back a ride left on the incomplete screen when the fragment is destroyed. Save and
        // a completed ride both call resetRideData first, which sets rideId to 0, so only a ride
        // the user neither saved nor finished reaches this block. Start Over runs the same steps.
        if (rideId > 0) {
            DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());
            // When the previous ride count is above 0, the plan's stored ride totals are written
            // back from the values captured before the ride. Otherwise the plan's ride row for
            // pack "2" is removed outright.
            if (prevRideCompleted > 0) {
                //Restore previous plan ride data
                DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(getActivity());
                dbUpdateInDatabase.updateIBPPlanRideData("2", prevRideCompleted, prevAvgSpeed, prevMaxSpeed, prevTotalCalories, prevTotalDistance, prevTotalElevationGain);
            } else {
                //Delete Ibp plan ride row
                dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("2");
            }
            // The ride row, its zone rows and its data points are removed only after the plan
            // totals are settled; the data points are matched by startDate.
            dbDataDeleteFromDatabase.deleteDataFormIBPRide(rideId);
            dbDataDeleteFromDatabase.deleteDataFormIBPRideZone(rideId);
            dbDataDeleteFromDatabase.deleteDataFormIBPRideDataPoint(startDate);
            // Clearing the snapshot keeps any later pass from repeating the rollback.
            resetRideData();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. The view lookups wait for onViewCreated, which depends on
        // rootView being set here.
        rootView = inflater.inflate(R.layout.fragment_cycle_mx, container, false);


        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initialize finds the views and loads currentDay, listener registers
        // clicks on those views, and setDataOnScreen picks the layout to show, so it has to come
        // last.
        initialize();
        listener();
        setDataOnScreen();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so values changed in RiderInfoInsertActivity (opened from the unit,
        // weight, height and bike rows) appear when the user comes back.
        String unit_type = (String) StoreUtils.getApplicationDataUnits(getActivity(), "applicationUnit");
        textViewUnits.setText(unit_type);

        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
        // Weight and height are read as stored strings in kilograms and centimetres and are
        // converted below for display only.
        String weightValue = dbGetDataFromDataBase.getASimpleOneStringData(TABLE_IBP_USER, COLUMN_WEIGHT_KG);
        String heightValue = dbGetDataFromDataBase.getASimpleOneStringData(TABLE_IBP_USER, COLUMN_HEIGHT_CM);


        // Any unit value other than "Metric" takes the imperial branch.
        if (unit_type.equals("Metric")) {

            try {
                // Metric weight keeps one decimal through the "#0.0" formatter, so 70 shows as
                // "70.0". Height is rounded to whole centimetres. If parsing fails, the earlier
                // text stays.
                textViewRiderWeight.setText("" + formatter.format(Double.parseDouble(weightValue)));
                textViewRiderHeight.setText("" + Math.round(Double.parseDouble(heightValue)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            textViewWeightUnit.setText(getResources().getString(R.string.your_weight_kg));
            textViewHeightUnit.setText(getResources().getString(R.string.your_height_cm));
        } else {

            try {
                double rider_height = Double.parseDouble(heightValue);
                double height_foot = rider_height / 30.48;     //Conversion factor of cm to Ft
                double inch = Math.round((rider_height % 30.48) / 2.54);    // remaining cm converted into inches
                // Rounding the leftover inches can reach 12, so that case is carried into the
                // feet. Example: 182 cm gives 5.97 ft with 29.6 cm left, and 11.65 rounds to 12
                // inches, so the label reads 6'0". By contrast, 175 cm gives 5 ft with 22.6 cm
                // left, and 8.9 rounds to 9, so it reads 5'9".
                if (inch == 12.0) {
                    height_foot = height_foot + 1;
                    inch = 0;
                }

                // The int cast drops the fractional feet, which is why the remainder is shown
                // separately as inches.
                textViewRiderHeight.setText((int) height_foot + "'" + (int) inch + "\"");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                // Kilograms are divided by 0.45359237 kg per pound and rounded, so 70 kg shows as
                // 154.
                textViewRiderWeight.setText("" + Math.round(Double.parseDouble(weightValue) / 0.45359237));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            textViewWeightUnit.setText(getResources().getString(R.string.your_weight));
            textViewHeightUnit.setText(getResources().getString(R.string.your_height));
        }


        // The stored bike type is matched without regard to case, and the label uses the list's
        // own spelling.
        String type = dbGetDataFromDataBase.getASimpleOneStringData(TABLE_IBP_BIKE, COLUMN_TYPE);
        if (listItem[1].equalsIgnoreCase(type))
            textViewBikeType.setText(listItem[1]);
        else if (listItem[2].equalsIgnoreCase(type))
            textViewBikeType.setText(listItem[2]);
        else if (listItem[3].equalsIgnoreCase(type))
            textViewBikeType.setText(listItem[3]);
        else if (listItem[4].equalsIgnoreCase(type))
            textViewBikeType.setText(listItem[4]);
        else
            textViewBikeType.setText(listItem[0]);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the music summary on return from other screens. selectedList is set in
        // setDataOnScreen, which runs in onViewCreated before the first onResume.
        if (selectedList.size() > 0) {
            // The label is the first song's name plus the count of the others: three selected
            // songs show "Name + 2", and one shows "Name + 0".
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
            textViewNextRideMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
        } else {
            textViewNumberOfMusic.setText("No Music");
            textViewNextRideMusic.setText("No Music");
        }
    }

    /**
     * Picks the screen shown when the view is built, with no animation. The choice rests on
     * persisted state: the first-time sensor flag, the pack lock, whether the welcome flow has
     * run, and the last screen name.
     */
    private void setDataOnScreen() {
        // The selected songs are held by the application object, so this cast needs the
        // application context to be a GetMusicData.
        GetMusicData getMusicData = ((GetMusicData) getActivity().getApplicationContext());
        selectedList = getMusicData.getSelectedSongInstance();


        if (selectedList.size() > 0) {
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
            textViewNextRideMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
        } else {
            textViewNumberOfMusic.setText("No Music");
            textViewNextRideMusic.setText("No Music");
        }

        // The first-time sensor flag stays true until a setup test ride returns OK under request
        // 5, and a plan restart sets it true again. While it is set, only the welcome, video and
        // fitness-test screens are reachable.
        if ((Boolean) StoreUtils.isFirstTimeSensorConnected(getActivity(), "sensorCycleMax")) {
            // A locked pack shows only the home page with Learn More, which opens the unlock
            // screen. The progress button stays hidden until the pack is unlocked.
            if ((Boolean) StoreUtils.isPackLock(getActivity(), "2")) {
                homePage.setVisibility(View.VISIBLE);
                welcomePage.setVisibility(View.GONE);
                visibleButtonLayout(buttonLearnMore);
                imageViewPlanProgress.setVisibility(View.GONE);

            } else {
                imageViewPlanProgress.setVisibility(View.VISIBLE);


                // Once the welcome flow has completed, the saved screen name restores one of the
                // pre-test screens. A name with no case here leaves the inflated layout as it is.
                if (StoreUtils.isWelcomeScreenOpenedBefore(getActivity())) {

                    switch ((String) StoreUtils.getLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen")) {

                        case "cycleMaxTodaysVideoScreen":
                            homePage.setVisibility(View.GONE);
                            linearLayoutTodayVideo.setVisibility(View.VISIBLE);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            imageViewIcon.setImageResource(R.drawable.video);
                            textViewTitle.setText(title);
                            // Loads the title, summary and source id of the pack's start video
                            // into the today-video layout.
                            getStartVideo();
                            break;

                        case "cycleMaxTodaysVideoScreenTwo":
                            homePage.setVisibility(View.GONE);
                            linearLayoutFitness.setVisibility(View.VISIBLE);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            imageViewIcon.setImageResource(R.drawable.video);
                            textViewTitle.setText(title);
                            getFitnessVideo();
                            break;

                        case "cycleMaxFitnessTestScreen":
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

                    // First visit after unlocking: the welcome page shows with Lets Go, which
                    // starts the basic-info steps.
                    homePage.setVisibility(View.GONE);
                    welcomePage.setVisibility(View.VISIBLE);
                    visibleButtonLayout(buttonLetsGo);
                    r_headerLayout.setVisibility(View.VISIBLE);


                }

            }

        } else {

            imageViewPlanProgress.setVisibility(View.VISIBLE);

            // After the setup test, any plan screen can be restored. Each case hides the home
            // page, shows its own layout and the header, and sets the one footer button that
            // continues from that screen.
            switch ((String) StoreUtils.getLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen")) {

                case "cycleMaxSetupRideScreen":
                    homePage.setVisibility(View.GONE);
                    include_basic_setup_ride.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.setup_ride);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.icon_setting);
                    textViewTitle.setText(title);
                    break;

                case "cycleMaxTodaysVideoScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutTodayVideo.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getStartVideo();
                    break;

                case "cycleMaxTodaysVideoScreenTwo":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();
                    break;

                case "cycleMaxFitnessTestScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitnessTest.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.fitness_test);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.icon_setting);
                    textViewTitle.setText(title);
                    break;

                case "cycleMaxNextRideScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutNextRide.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.next_ride);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    // Fills the next-ride card with the interval details for the stored day.
                    setDataForNextRideLayout();
                    break;

                case "cycleMaxIntervalVideo":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();
                    // The prompt is loaded here because the Done button on this screen branches on
                    // it to pick either the fitness test or the next ride.
                    preRidePrompt = dbGetDataFromDataBase.getPreRidePrompt("2", "" + currentDay);
                    break;


                // First rest-day step: the day's video is shown, and Done moves on to the rest
                // layout.
                case "cycleMaxRestOne":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();
                    break;


                // Second rest-day step: only Skip is offered, and it advances the day.
                case "cycleMaxRestTwo":
                    homePage.setVisibility(View.GONE);
                    include_rest_day.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.day_of_rest);
                    visibleButtonLayout(buttonSkip);
                    imageViewIcon.setImageResource(R.drawable.fitness_test);
                    textViewTitle.setText(title);
                    break;

                case "cycleMaxPlanFitnessTestScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitnessTest.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.fitness_test);
                    textViewTitle.setText(title);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.fitness_test);
                    setDataForNextRideLayout();
                    preRidePrompt = dbGetDataFromDataBase.getPreRidePrompt("2", "" + currentDay);
                    // The 5-minute test shows a 20-minute ride time, and any other prompt shows 40
                    // minutes. The same prompt later picks the interval id sent to
                    // SetUpTestMeterActivity.
                    if (preRidePrompt.equalsIgnoreCase("5min fitness test")) {
                        textViewFitnessRideTime.setText("20 mins");
                    } else {
                        textViewFitnessRideTime.setText("40 mins");
                    }

                    break;

                case "cycleMaxPlanCompletedScreen":
                    homePage.setVisibility(View.GONE);
                    include_plan_completed.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.plan_completed);
                    textViewTitle.setText(title);
                    imageViewIcon.setImageResource(R.drawable.star_icon);
                    visibleButtonLayout(buttonPlanStartOver);
                    // Loads the id of the congratulations video that plays when its thumbnail is
                    // tapped.
                    getEndVideo();
                    break;


            }

        }

    }


    /**
     * One decimal place for metric weight. currentDay is read from storage here so that
     * setDataOnScreen and its prompt lookups use the saved day.
     */
    private void initialize() {
        formatter = new DecimalFormat("#0.0");
        dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
        currentDay = StoreUtils.getCurrentDay(getActivity(), "cycleMaxCurrentDay");
        r_rootLayout = rootView.findViewById(R.id.rootLayout);
        homePage = rootView.findViewById(R.id.homePage);
        welcomePage = rootView.findViewById(R.id.welcomePage);
        linearLayoutBasicInfoOne = rootView.findViewById(R.id.include_basic_info_one);
        linearLayoutBasicInfoTwo = rootView.findViewById(R.id.include_basic_info_two);
        include_basic_setup_ride = rootView.findViewById(R.id.include_basic_setup_ride);
        linearLayoutTodayVideo = rootView.findViewById(R.id.include_today_video);
        linearLayoutFitnessTest = rootView.findViewById(R.id.include_fitness_test);
        linearLayoutNextRide = rootView.findViewById(R.id.include_next_ride);
        // The fitness-video layout is shared by several screens: the second welcome video, the
        // interval video and the first rest-day step.
        linearLayoutFitness = rootView.findViewById(R.id.linearLayoutfitness);
        include_incomplete_ride = rootView.findViewById(R.id.include_incomplete_ride);
        include_rest_day = rootView.findViewById(R.id.include_rest_day);
        // Holds the Start Over and Save pair, which visibleButtonLayout shows together for an
        // incomplete ride.
        l_IncompleteRideButtons = (LinearLayout) rootView.findViewById(R.id.l_IncompleteRideButtons);
        buttonLearnMore = (Button) rootView.findViewById(R.id.buttonLearnMore);
        buttonLetsGo = (Button) rootView.findViewById(R.id.buttonLetsGo);
        buttonNext = (Button) rootView.findViewById(R.id.buttonNext);
        buttonStartRide = (Button) rootView.findViewById(R.id.buttonStartRide);
        buttonDone = (Button) rootView.findViewById(R.id.buttonDone);
        buttonStartOver = (Button) rootView.findViewById(R.id.buttonStartOver);
        buttonSave = (Button) rootView.findViewById(R.id.buttonSave);
        buttonSkip = (Button) rootView.findViewById(R.id.buttonSkip);
        imageViewIcon = rootView.findViewById(R.id.imageViewIcon);
        textViewTitle = rootView.findViewById(R.id.textViewTitle);
        r_headerLayout = rootView.findViewById(R.id.r_headerLayout);
        textViewUnits = rootView.findViewById(R.id.textViewUnits);
        textViewRiderWeight = rootView.findViewById(R.id.textViewRiderWeight);
        textViewRiderHeight = rootView.findViewById(R.id.textViewRiderHeight);
        textViewBikeType = rootView.findViewById(R.id.textViewBikeType);
        textViewWeightUnit = rootView.findViewById(R.id.textViewWeightUnit);
        textViewHeightUnit = rootView.findViewById(R.id.textViewHeightUnit);
        relativeLayoutMusic = rootView.findViewById(R.id.relativeLayoutMusic);
        textViewNumberOfMusic = rootView.findViewById(R.id.textViewNumberOfMusic);
        textViewNextRideMusic = rootView.findViewById(R.id.textViewNextRideMusic);
        relativeLayoutMusicNextRide = rootView.findViewById(R.id.relativeLayoutMusicNextRide);
        // A FrameLayout used as the plan-progress button. It is hidden while the pack is locked.
        imageViewPlanProgress = rootView.findViewById(R.id.imageViewPlanProgress);
        fitnessVideo1 = rootView.findViewById(R.id.fitnessVideo1);
        textViewTodayVideoTitle = rootView.findViewById(R.id.textViewTodayVideoTitle);
        textViewTodayVideoSummary = rootView.findViewById(R.id.textViewTodayVideoSummary);
        fitnessVideo2 = rootView.findViewById(R.id.fitnessVideo2);
        textViewFitnessVideoTitle = rootView.findViewById(R.id.textViewFitnessVideoTitle);
        textViewFitnessVideoSummary = rootView.findViewById(R.id.textViewFitnessVideoSummary);
        textt_l_NextRideIntervalName = rootView.findViewById(R.id.textt_l_NextRideIntervalName);
        textt_l_NextRideDisplayMsg = rootView.findViewById(R.id.textt_l_NextRideDisplayMsg);
        text_numberOfDays = rootView.findViewById(R.id.text_numberOfDays);
        text_CalorieBurn = rootView.findViewById(R.id.text_CalorieBurn);
        text_TotalSegments = rootView.findViewById(R.id.text_TotalSegments);
        text_totalRideTime = rootView.findViewById(R.id.text_totalRideTime);
        textViewFitnessRideTime = rootView.findViewById(R.id.textViewFitnessRideTime);
        include_plan_completed = rootView.findViewById(R.id.include_plan_completed);
        buttonPlanStartOver = rootView.findViewById(R.id.buttonPlanStartOver);
        congratsVideo = rootView.findViewById(R.id.congratsVideo);
    }


    /**
     * Every view registered here goes to the single onClick below.
     */
    private void listener() {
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

    /**
     * Dispatches on view id. Button branches move the plan forward either by writing the next
     * screen name to "cycleMaxLastOpenScreen" and animating to its layout, or by launching an
     * activity whose result onActivityResult handles under the same request code.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.buttonLearnMore:
                //call unlock cycle plan popup
                Intent intent = new Intent(getActivity(), UnlockPackActivity.class);
                // Request 1001 comes back to onActivityResult, which continues to the welcome page
                // or today's video only when the unlock screen finishes with RESULT_OK.
                intent.putExtra("movingTypeOfPack", "2");
                startActivityForResult(intent, 1001);
                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                break;

            case R.id.buttonLetsGo:
                visibleButtonLayout(buttonNext);
                title = getResources().getString(R.string.basic_info);
                animationWithIncludedLayout(welcomePage, linearLayoutBasicInfoOne, R.drawable.icon_setting);
                break;

            case R.id.buttonNext:
                title = getResources().getString(R.string.basic_info);
                // The first press moves to the second info page. The second press opens sensor
                // pairing, whose OK result (request 1) marks the welcome flow as done and shows
                // today's video.
                if (basicInfo == 1) {
                    basicInfo = 2;
                    animationWithIncludedLayout(linearLayoutBasicInfoOne, linearLayoutBasicInfoTwo, R.drawable.icon_setting);
                } else if (basicInfo == 2) {
                    Intent intent1 = new Intent(getActivity(), SensorPairingActivity.class);
                    startActivityForResult(intent1, 1);
                    getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                }
                break;
            case R.id.buttonStartRide:

                // Clears any earlier rollback snapshot before a new ride. This makes
                // isRideCompleted start false, so a ride result with no data is treated as
                // incomplete.
                resetRideData();

                // Before the setup test is done, Start Ride runs the 5-minute fitness test through
                // SetUpTestMeterActivity under request 5, and marks plan progress as opened.
                if ((Boolean) StoreUtils.isFirstTimeSensorConnected(getActivity(), "sensorCycleMax")) {
                    StoreUtils.setPlanProgressOpened(getActivity(), "cycleMaxPlanProgress", true);
                    Intent intent1 = new Intent(getActivity(), SetUpTestMeterActivity.class);
                    intent1.putExtra("movingTypeOfPack", "2");
                    intent1.putExtra("interval_id", "5min_fitness_test");
                    startActivityForResult(intent1, 5);
                    getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);

                } else {

                    if (((String) StoreUtils.getLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen")).equalsIgnoreCase("cycleMaxFitnessTestScreen")) {

                        // On day 2 with no recorded purchase, the purchase screen opens instead of
                        // the ride. Its request code 1004 matches no case in onActivityResult, so
                        // returning from it leaves the current screen in place.
                        if (currentDay == 2 && !((boolean) StoreUtils.isPlanPurchased(getActivity(), "cycleMaxPurchase"))) {
                            Intent intent_purchase = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                            intent_purchase.putExtra("movingTypeOfPack", "2");
                            startActivityForResult(intent_purchase, 1004);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        } else {

                            // A ride from the fitness-test screen returns under request 3, which
                            // only moves on to the next-ride layout and reads no ride data.
                            Intent intent1 = new Intent(getActivity(), MeterActivity.class);
                            intent1.putExtra("movingTypeOfPack", "2");
                            startActivityForResult(intent1, 3);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);

                        }


                    } else if (((String) StoreUtils.getLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen")).equalsIgnoreCase("cycleMaxNextRideScreen")) {

                        if (currentDay == 2 && !((boolean) StoreUtils.isPlanPurchased(getActivity(), "cycleMaxPurchase"))) {
                            Intent intent_purchase = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                            intent_purchase.putExtra("movingTypeOfPack", "2");
                            startActivityForResult(intent_purchase, 1004);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        } else {

                            Intent intent1 = new Intent(getActivity(), MeterActivity.class);
                            intent1.putExtra("movingTypeOfPack", "2");
                            // A plan ride returns under request 4. Its extras carry the completion
                            // status and the rollback snapshot.
                            startActivityForResult(intent1, 4);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);

                        }


                    } else if (((String) StoreUtils.getLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen")).equalsIgnoreCase("cycleMaxPlanFitnessTestScreen")) {
                        Intent intent1 = new Intent(getActivity(), SetUpTestMeterActivity.class);
                        intent1.putExtra("movingTypeOfPack", "2");
                        // A plan fitness test sends the interval id that preRidePrompt names. A
                        // prompt matching neither test sends no interval_id extra.
                        if (preRidePrompt.equalsIgnoreCase("5min fitness test"))
                            intent1.putExtra("interval_id", "5min_fitness_test");
                        if (preRidePrompt.equalsIgnoreCase("20min fitness test"))
                            intent1.putExtra("interval_id", "20min_fitness_test");
                        startActivityForResult(intent1, 5);
                        getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                    }
                }


                break;
            case R.id.buttonDone:

                // Done steps through the video screens. The screen name read from storage decides
                // which step is current, and each step writes the next name before animating, so
                // restarting the app resumes at the new step.
                if (((String) StoreUtils.getLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen")).equalsIgnoreCase("cycleMaxTodaysVideoScreen")) {
                    StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxTodaysVideoScreenTwo");
                    animationWithIncludedLayout(linearLayoutTodayVideo, linearLayoutFitness, R.drawable.video);
                    // getFitnessVideo runs just after the animation starts and sets title, which
                    // the animation's delayed step then displays.
                    getFitnessVideo();

                } else if (((String) StoreUtils.getLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen")).equalsIgnoreCase("cycleMaxTodaysVideoScreenTwo")) {
                    StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxFitnessTestScreen");
                    title = getResources().getString(R.string.fitness_test);
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitness, linearLayoutFitnessTest, R.drawable.fitness_test);
                    break;

                } else if (((String) StoreUtils.getLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen")).equalsIgnoreCase("cycleMaxIntervalVideo")) {
                    // On an interval-video day, Done leads to the fitness-test layout when the
                    // prompt names a fitness test, and to the next-ride layout otherwise.
                    if (preRidePrompt.equalsIgnoreCase("5min fitness test") || preRidePrompt.equalsIgnoreCase("20min fitness test")) {
                        if (preRidePrompt.equalsIgnoreCase("5min fitness test")) {
                            textViewFitnessRideTime.setText("20 mins");
                        } else {
                            textViewFitnessRideTime.setText("40 mins");
                        }
                        StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxPlanFitnessTestScreen");
                        title = getResources().getString(R.string.fitness_test);
                        visibleButtonLayout(buttonStartRide);
                        animationWithIncludedLayout(linearLayoutFitness, linearLayoutFitnessTest, R.drawable.fitness_test);
                    } else {
                        StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxNextRideScreen");
                        title = getResources().getString(R.string.next_ride);
                        visibleButtonLayout(buttonStartRide);
                        animationWithIncludedLayout(linearLayoutFitness, linearLayoutNextRide, R.drawable.video);

                        // On day 2 with no purchase, the purchase screen opens at once, on top of
                        // the next-ride screen that is animating in.
                        if (currentDay == 2 && !((boolean) StoreUtils.isPlanPurchased(getActivity(), "cycleMaxPurchase"))) {
                            Intent intent_purchase = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                            intent_purchase.putExtra("movingTypeOfPack", "2");
                            startActivityForResult(intent_purchase, 1004);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);

                        }
                    }

                } else if (((String) StoreUtils.getLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen")).equalsIgnoreCase("cycleMaxRestOne")) {
                    // Moves from the rest-day video to the rest layout, where only Skip is
                    // offered.
                    StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxRestTwo");
                    title = getResources().getString(R.string.day_of_rest);
                    visibleButtonLayout(buttonSkip);
                    animationWithIncludedLayout(linearLayoutFitness, include_rest_day, R.drawable.fitness_test);

                }
                break;
            case R.id.buttonSkip:
                // Skipping a rest day advances and stores the day before setDataForNextRideLayout
                // reads it back, so the card shows the next day's interval.
                currentDay = currentDay + 1;
                StoreUtils.setCurrentDay(getActivity(), "cycleMaxCurrentDay", currentDay);
                setDataForNextRideLayout();
                StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxNextRideScreen");
                title = getResources().getString(R.string.next_ride);
                visibleButtonLayout(buttonStartRide);
                animationWithIncludedLayout(include_rest_day, linearLayoutNextRide, R.drawable.video);

                break;
            case R.id.buttonStartOver:
                // Start Over goes back to the next-ride screen to ride the same day again;
                // currentDay is not changed.
                title = getResources().getString(R.string.next_ride);
                visibleButtonLayout(buttonStartRide);
                animationWithIncludedLayout(include_incomplete_ride, linearLayoutNextRide, R.drawable.video);
                // Rolls back the unsaved ride if one was recorded, in the same way as onDestroy. A
                // rideId of 0 from a missing extra skips the rollback.
                if (rideId > 0) {
                    DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());
                    if (prevRideCompleted > 0) {
                        //Restore previous plan ride data
                        DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(getActivity());
                        dbUpdateInDatabase.updateIBPPlanRideData("2", prevRideCompleted, prevAvgSpeed, prevMaxSpeed, prevTotalCalories, prevTotalDistance, prevTotalElevationGain);
                    } else {
                        //Delete Ibp plan ride row
                        dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("2");
                    }
                    dbDataDeleteFromDatabase.deleteDataFormIBPRide(rideId);
                    dbDataDeleteFromDatabase.deleteDataFormIBPRideZone(rideId);
                    dbDataDeleteFromDatabase.deleteDataFormIBPRideDataPoint(startDate);

                    resetRideData();
                }

                break;
            case R.id.buttonPlanStartOver:
                // Restarting the plan deletes data, so it goes through a confirmation dialog
                // first.
                alertDialog();
                break;
            case R.id.buttonSave:
                // Save keeps the incomplete ride. Clearing rideId here stops Start Over and
                // onDestroy from deleting it, and the day then advances as it would after a
                // completed ride.
                resetRideData();
                // The plan's day count is read as a string and compared with the day as text.
                // Example: with 28 days stored and currentDay 28, "28" matches and the
                // plan-completed screen shows; at day 27 the day moves on to 28 instead.
                String totalNumberOfDays = dbGetDataFromDataBase.getDataFromDataBase(TABLE_IBP_PLAN, COLUMN_NUMBER_DAYS, "2", COLUMN_PACK_ID);
                if (totalNumberOfDays.equalsIgnoreCase("" + currentDay)) {
                    StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxPlanCompletedScreen");
                    title = getResources().getString(R.string.plan_completed);
                    visibleButtonLayout(buttonPlanStartOver);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    animationWithIncludedLayout(include_incomplete_ride, include_plan_completed, R.drawable.star_icon);
                    getEndVideo();
                } else {
                    currentDay = currentDay + 1;
                    StoreUtils.setCurrentDay(getActivity(), "cycleMaxCurrentDay", currentDay);
                    // Must run before isRestDay is read, because this call sets isRestDay for the
                    // new day.
                    setDataForNextRideLayout();
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    if (isRestDay)
                        StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxRestOne");
                    else
                        StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxIntervalVideo");
                    animationWithIncludedLayout(include_incomplete_ride, linearLayoutFitness, R.drawable.video);
                    getFitnessVideo();

                }
                break;
            case R.id.textViewUnits:
                // The rider-info rows open RiderInfoInsertActivity without asking for a result;
                // onStart reloads the values when the fragment becomes visible again.
                Intent unitIntent = new Intent(getActivity(), RiderInfoInsertActivity.class);
                unitIntent.putExtra("riderInfo", "Units");
                getActivity().startActivity(unitIntent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;

            case R.id.textViewRiderWeight:
                Intent weightIntent = new Intent(getActivity(), RiderInfoInsertActivity.class);
                weightIntent.putExtra("riderInfo", "Rider Weight");
                getActivity().startActivity(weightIntent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;

            case R.id.textViewRiderHeight:
                Intent heightIntent = new Intent(getActivity(), RiderInfoInsertActivity.class);
                heightIntent.putExtra("riderInfo", "Rider Height");
                getActivity().startActivity(heightIntent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;

            case R.id.textViewBikeType:
                Intent typeIntent = new Intent(getActivity(), RiderInfoInsertActivity.class);
                typeIntent.putExtra("riderInfo", "Bike Type");
                getActivity().startActivity(typeIntent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            case R.id.relativeLayoutMusic:
                // Both music rows open the same category screen. Its OK result reloads
                // selectedList from the application and rewrites both labels.
                Intent intent_music = new Intent(getActivity(), MusicMainCategoryActivity.class);
                startActivityForResult(intent_music, Constants.INTENT_MUSIC_ACTIVITY);
                break;
            case R.id.relativeLayoutMusicNextRide:
                Intent musicIntent = new Intent(getActivity(), MusicMainCategoryActivity.class);
                startActivityForResult(musicIntent, Constants.INTENT_MUSIC_ACTIVITY);
                break;

            case R.id.imageViewPlanProgress:
                // The progress screen returns under INTENT_PLAN_PROGRESS, and an OK result
                // switches to today's video.
                Intent progressIntent = new Intent(getActivity(), PlanProgressActivity.class);
                progressIntent.putExtra("progressPlanType", "2");
                startActivityForResult(progressIntent, Constants.INTENT_PLAN_PROGRESS);
                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                break;

            case R.id.fitnessVideo1:
                // Each thumbnail sends the id loaded for its layout together with the current
                // title; the congratulations video uses a fixed title instead.
                Intent intent1 = new Intent(getActivity(), YouTubeActivity.class);
                intent1.putExtra("youTubeSourceId", todays_video_id);
                intent1.putExtra("title", title);
                startActivity(intent1);
                break;

            case R.id.fitnessVideo2:
                Intent videoTwoIntent = new Intent(getActivity(), YouTubeActivity.class);
                videoTwoIntent.putExtra("title", title);
                videoTwoIntent.putExtra("youTubeSourceId", fitness_video_id);
                startActivity(videoTwoIntent);
                break;

            case R.id.congratsVideo:
                Intent intent2 = new Intent(getActivity(), YouTubeActivity.class);
                intent2.putExtra("youTubeSourceId", end_video_id);
                intent2.putExtra("title", "Plan Complete");
                startActivity(intent2);
                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only RESULT_OK results do anything. A cancelled or failed activity leaves both the
        // screen and the stored state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1001 is the unlock screen. A user who has finished the welcome flow before goes
                // straight to today's video, while a first-time user gets a 3D flip from the home
                // page to the welcome page.
                case 1001:
                    imageViewPlanProgress.setVisibility(View.VISIBLE);
                    if (StoreUtils.isWelcomeScreenOpenedBefore(getActivity())) {

                        StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxTodaysVideoScreen");
                        title = getResources().getString(R.string.today_video);
                        visibleButtonLayout(buttonDone);
                        r_headerLayout.setVisibility(View.VISIBLE);
                        animationWithIncludedLayout(homePage, linearLayoutTodayVideo, R.drawable.video);
                        getStartVideo();
                    } else {
                        visibleButtonLayout(buttonLetsGo);
                        ViewFlipAnimation flipAnimation = new ViewFlipAnimation(homePage, welcomePage);
                        // reverse swaps the two views, so at the midpoint the welcome page is
                        // hidden and the home page shown, and it also turns the rotation the other
                        // way.
                        if (homePage.getVisibility() == View.GONE)
                            flipAnimation.reverse();
                        // The flip runs on the root layout, so the whole screen turns while the
                        // visibility swap happens at the midpoint.
                        r_rootLayout.startAnimation(flipAnimation);
                    }
                    break;
                case Constants.INTENT_MUSIC_ACTIVITY:
                    GetMusicData getMusicData = ((GetMusicData) getActivity().getApplicationContext());
                    selectedList = getMusicData.getSelectedSongInstance();
                    if (selectedList.size() > 0) {
                        textViewNumberOfMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
                        textViewNextRideMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
                    } else {
                        textViewNumberOfMusic.setText("No Music");
                        textViewNextRideMusic.setText("No Music");
                    }
                    break;

                // 1 is sensor pairing from the second basic-info page. The welcome flag set here
                // makes later launches skip the welcome flow.
                case 1:
                    StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxTodaysVideoScreen");
                    StoreUtils.setWelcomeScreenOpenedBefore(getActivity(), true);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    animationWithIncludedLayout(linearLayoutBasicInfoTwo, linearLayoutTodayVideo, R.drawable.video);
                    getStartVideo();

                    break;

                // 3 is a ride from the pre-test fitness screen, and it only moves on to the
                // next-ride layout.
                case 3:
                    StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxNextRideScreen");
                    title = getResources().getString(R.string.next_ride);
                    startRide = 2;
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitnessTest, linearLayoutNextRide, R.drawable.video);
                    break;

                // 5 is the setup or plan fitness test. Clearing the first-time sensor flag
                // switches setDataOnScreen and Start Ride to their post-test branches.
                case 5:
                    StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxNextRideScreen");
                    StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorCycleMax", false);
                    title = getResources().getString(R.string.next_ride);
                    startRide = 2;
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitnessTest, linearLayoutNextRide, R.drawable.video);
                    break;

                case 4:
                    // If the data Intent is missing, no extras are read. The reset done at Start
                    // Ride leaves isRideCompleted false and rideId 0, so the incomplete screen
                    // shows with nothing to roll back.
                    if (data != null) {

                        // Absent extras read as false, 0 or 0.0, and a rideId of 0 disables the
                        // later rollback.
                        isRideCompleted = data.getBooleanExtra("ride_completed", false);
                        rideId = data.getIntExtra("rideId", 0);
                        Log.e("rideId", rideId + "");

                        prevAvgSpeed = data.getDoubleExtra("prevAvgSpeed", 0.0);
                        Log.e("prevAvgSpeed", prevAvgSpeed + "");

                        prevMaxSpeed = data.getDoubleExtra("prevMaxSpeed", 0.0);
                        Log.e("prevMaxSpeed", prevMaxSpeed + "");

                        prevRideCompleted = data.getIntExtra("prevRideCompleted", 0);
                        Log.e("prevRideCompleted", prevRideCompleted + "");

                        prevTotalCalories = data.getDoubleExtra("prevTotalCalories", 0.0);
                        Log.e("prevTotalCalories", prevTotalCalories + "");

                        prevTotalDistance = data.getDoubleExtra("prevTotalDistance", 0.0);
                        Log.e("prevTotalDistance", prevTotalDistance + "");

                        prevTotalElevationGain = data.getDoubleExtra("prevTotalElevationGain", 0.0);
                        Log.e("prevTotalElevationGain", prevTotalElevationGain + "");

                        startDate = data.getStringExtra("startDate");

                    }
                    // An incomplete ride keeps the snapshot and shows Start Over and Save: Start
                    // Over rolls the ride back, and Save keeps it.
                    if (!isRideCompleted) {
                        title = getResources().getString(R.string.incomplete_ride);
                        visibleButtonLayout(buttonStartOver);
                        animationWithIncludedLayout(linearLayoutNextRide, include_incomplete_ride, R.drawable.video);
                    } else {
                        // A completed ride clears the snapshot first, so the ride is kept, and
                        // then either finishes the plan or advances the day in the same way as
                        // Save.
                        resetRideData();
                        String totalNumberOfDays = dbGetDataFromDataBase.getDataFromDataBase(TABLE_IBP_PLAN, COLUMN_NUMBER_DAYS, "2", COLUMN_PACK_ID);
                        if (totalNumberOfDays.equalsIgnoreCase("" + currentDay)) {
                            StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxPlanCompletedScreen");
                            title = getResources().getString(R.string.plan_completed);
                            visibleButtonLayout(buttonPlanStartOver);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            animationWithIncludedLayout(linearLayoutNextRide, include_plan_completed, R.drawable.star_icon);
                            getEndVideo();
                        } else {
                            currentDay = currentDay + 1;
                            StoreUtils.setCurrentDay(getActivity(), "cycleMaxCurrentDay", currentDay);
                            setDataForNextRideLayout();
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            if (isRestDay)
                                StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxRestOne");
                            else
                                StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxIntervalVideo");
                            animationWithIncludedLayout(linearLayoutNextRide, linearLayoutFitness, R.drawable.video);
                            getFitnessVideo();

                        }

                    }

                    break;

                // Returning OK from plan progress shows today's video, animating out of the
                // plan-completed layout.
                case Constants.INTENT_PLAN_PROGRESS:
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
     * Hides the plan layouts it manages and shows the given one. When that is the next-ride
     * layout, its interval details are reloaded so they match the stored day.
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
     * Keeps a single footer button visible. Start Over is the exception: it appears in its row
     * alongside Save, while every other choice hides that row and Save.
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
     * Slides the current layout and the title out at once. At 500 ms the icon becomes res, and the
     * title is read from the title field and slides in. At 1000 ms the icon flips, the layouts
     * swap and visibleLinearLayout hides the rest, so the header changes before the body.
     */
    private void animationWithIncludedLayout(View llPrev, View llNext, int res) {


        llPrev.startAnimation(AnimView.outToLeftAnimation());
        textViewTitle.startAnimation(AnimView.outToLeftAnimation());
        try {
            // A Handler created with no arguments uses the calling thread's looper, so both
            // delayed runnables run on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animation = FlipAnimation.create(1, true, 1000);
                    imageViewIcon.setAnimation(animation);
                    llPrev.setVisibility(View.GONE);
                    llNext.setVisibility(View.VISIBLE);
                    llNext.startAnimation(AnimView.inFromRightAnimation());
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
     * Same timing as animationWithIncludedLayout, but the body leaves to the right and enters from
     * the left; the title still leaves to the left.
     */
    private void animationWithIncludedLayoutLeftToRight(View llPrev, View llNext, int res) {


        llPrev.startAnimation(AnimView.outToRightAnimation());
        textViewTitle.startAnimation(AnimView.outToLeftAnimation());
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animation = FlipAnimation.create(1, true, 1000);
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
     * Same timing as animationWithIncludedLayout, but without visibleLinearLayout, so other
     * layouts keep their visibility and the next-ride details are not reloaded.
     */
    private void animationWithInternalLayout(View llPrev, View llNext, int res) {


        llPrev.startAnimation(AnimView.outToLeftAnimation());
        textViewTitle.startAnimation(AnimView.outToLeftAnimation());
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animation = FlipAnimation.create(1, true, 1000);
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
     * Reloads the next-ride card from the database for the stored day and records whether that day
     * is a rest day. Callers rely on isRestDay and preRidePrompt being set here.
     */
    private void setDataForNextRideLayout() {
        currentDay = StoreUtils.getCurrentDay(getActivity(), "cycleMaxCurrentDay");
        String totalNumberOfDays = dbGetDataFromDataBase.getDataFromDataBase(TABLE_IBP_PLAN, COLUMN_NUMBER_DAYS, "2", COLUMN_PACK_ID);
        String intervalId = dbGetDataFromDataBase.getIntervalId(TABLE_IBP_PLANS_INTERVAL, "2", "" + currentDay);
        preRidePrompt = dbGetDataFromDataBase.getPreRidePrompt("2", "" + currentDay);
        // A "Rest Day" interval id (in any case) only sets the flag and leaves the card's text
        // untouched.
        if (intervalId.equalsIgnoreCase("Rest Day")) {
            isRestDay = true;
        } else {
            isRestDay = false;
            IBPlanIntervalDataPojo ibPlanIntervalDataPojo = dbGetDataFromDataBase.getDataFromIBPlanIntervalData(TABLE_IBP_INTERVAL, intervalId);
            // When no interval row is found, the card keeps its earlier text.
            if (ibPlanIntervalDataPojo != null) {
                textt_l_NextRideIntervalName.setText(ibPlanIntervalDataPojo.getName());
                textt_l_NextRideDisplayMsg.setText(ibPlanIntervalDataPojo.getDisplayMsg());
                text_TotalSegments.setText(Integer.toString(ibPlanIntervalDataPojo.getNumberSegments()));
                // Calories are the interval's per-FTP rate times the rider's current FTP, rounded;
                // a rate of 2.5 with FTP 200 shows 500.
                text_CalorieBurn.setText("" + (Math.round((ibPlanIntervalDataPojo.getkCalFTP() * dbGetDataFromDataBase.getCurrentFtp()))));
                // Shown as progress through the plan, for example "3 / 28".
                text_numberOfDays.setText(currentDay + " / " + totalNumberOfDays);
                text_totalRideTime.setText(ibPlanIntervalDataPojo.getTimeMintes() + " Mins ");
            }
        }
    }


    /**
     * A 3D flip around the vertical axis between two views, used when the pack is first unlocked.
     * It also makes the fragment's header visible once the midpoint is reached.
     */
    private class ViewFlipAnimation extends Animation {
        private Camera camera;
        private View fromView;
        private View toView;

        private float centerX;
        private float centerY;

        /**
         * Sets the sign of the rotation; reverse clears it.
         */
        private boolean forward = true;

        /**
         * Create a 3D flip Animation between two Views.
         *
         * @param fromView First View in the Animation.
         * @param toView   Second View in the Animation.
         */
        public ViewFlipAnimation(View fromView, View toView) {
            this.fromView = fromView;
            this.toView = toView;

            // Runs 700 ms with ease-in and ease-out. Fill-after is off, but the rotation ends at 0
            // degrees, so the view finishes unrotated either way.
            setDuration(700);
            setFillAfter(false);
            setInterpolator(new AccelerateDecelerateInterpolator());
        }

        /**
         * Must be called before the animation starts, because applyTransformation reads the
         * swapped views and the direction on every frame.
         */
        public void reverse() {
            forward = false;
            View switchView = toView;
            toView = fromView;
            fromView = switchView;
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The pivot is the centre of the animated view, computed once its size is known.
            centerX = width / 2;
            centerY = height / 2;
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Angle around the y-axis of the rotation at the given time
            // calculated both in radians and degrees.
            final double radians = Math.PI * interpolatedTime;
            // Degrees run from 0 to 180 over the animation; at t = 0.25 the angle is 45.
            float degrees = (float) (180.0 * radians / Math.PI);

            // Once we reach the midpoint in the animation, we need to hide the
            // source view and show the destination view. We also need to change
            // the angle by 180 degrees so that the destination does not come in
            // flipped around.
            if (interpolatedTime >= 0.5f) {
                // Example: at t = 0.75 the angle is 135 - 180 = -45, which forward turns into 45.
                // So the first half turns from 0 to -90 and the second half winds from 90 back to
                // 0.
                degrees -= 180.f;
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
                // These visibility calls repeat on every frame past the midpoint, not only once.
                r_headerLayout.setVisibility(View.VISIBLE);
            }

            if (forward)
                degrees = -degrees; //determines direction of rotation when flip begins

            final Matrix matrix = t.getMatrix();

            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Moving the origin to the centre before the rotation and back afterwards makes the
            // view turn about its middle rather than its left edge.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    /**
     * Reads the pack's start video name, looks up its video rows and uses the first one; that
     * row's title, summary and id fill the today-video layout.
     */
    public void getStartVideo() {
        String video_source_id = dbGetDataFromDataBase.getVideoSourceId("2");
        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_source_id);
        todays_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
        textViewTodayVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
        textViewTodayVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());
    }

    /**
     * Prefers the day's encouragement video. When there is none, it falls back to the video linked
     * to the day's interval and uses the hunter_video title. A day with neither shows a short
     * toast and keeps the earlier video.
     */
    public void getFitnessVideo() {
        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        currentDay = StoreUtils.getCurrentDay(getActivity(), "cycleMaxCurrentDay");
        String encourgaementVideo = dbGetDataFromDataBase.getEncouragementVideoName(Integer.parseInt("2"), "" + currentDay);
        if (encourgaementVideo != null) {
            ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(encourgaementVideo);
            if (ibpVideoBeanArrayList.size() > 0) {
                fitness_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
                isHunterVideo = false;
                textViewFitnessVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
                textViewFitnessVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());
                // Setting title here also decides the header that any pending animation step will
                // show.
                title = getResources().getString(R.string.today_video);
                textViewTitle.setText(title);
            }
        } else {
            // Fallback path: the day's interval id leads to a video name stored in the interval
            // table.
            String intervalId = dbGetDataFromDataBase.getIntervalId(Integer.parseInt("2"), "" + currentDay);
            String video_name = dbGetDataFromDataBase.getVideoIDFromIBPIntervalTable(intervalId);
            if (video_name != null) {
                title = getResources().getString(R.string.hunter_video);
                textViewTitle.setText(title);
                ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_name);
                if (ibpVideoBeanArrayList.size() > 0) {
                    fitness_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
                    isHunterVideo = true;
                    textViewFitnessVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
                    textViewFitnessVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());
                }
            } else
                Toast.makeText(getActivity(), "Video not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills end_video_id for the congratulations thumbnail from the first row of the pack's end
     * video.
     */
    public void getEndVideo() {
        String video_source_id = dbGetDataFromDataBase.getEndVideoName("2");
        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_source_id);
        end_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
    }

    /**
     * Asks for confirmation before any data is deleted; No only dismisses the dialog.
     */
    private void alertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Are you sure?");
        builder.setMessage("This will delete all of your previous workouts and restart this plan.This cannot be undone.");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Removes the pack's plan totals, all of its rides, and their data points and
                // zones. It then resets stored state to day 1, requires the setup test again and
                // makes today's video the resume point.
                DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());
                dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("2");
                dbDataDeleteFromDatabase.deletePlanDataFromIBPRide("2");
                dbDataDeleteFromDatabase.deletePlanDataFromIBPRideDataPoint("2");
                dbDataDeleteFromDatabase.deletePlanDataFormIBPRideZone("2");

                StoreUtils.setCurrentDay(getActivity(), "cycleMaxCurrentDay", 1);
                StoreUtils.setPlanProgressOpened(getActivity(), "cycleMaxPlanProgress", false);
                // Setting the first-time sensor flag again sends the next Start Ride to the
                // 5-minute setup test.
                StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorCycleMax", true);
                StoreUtils.setLastOpenScreen(getActivity(), "cycleMaxLastOpenScreen", "cycleMaxTodaysVideoScreen");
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
     * Clears the rollback snapshot and the ride status. Setting rideId to 0 is what turns off the
     * rollback in Start Over and onDestroy.
     */
    public void resetRideData() {
        prevAvgSpeed = 0.0;
        prevMaxSpeed = 0.0;
        prevTotalCalories = 0.0;
        prevTotalDistance = 0.0;
        prevTotalElevationGain = 0.0;
        rideId = 0;
        prevRideCompleted = 0;
        isRideCompleted = false;
    }
}
