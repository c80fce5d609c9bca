/*
 * Runs a multi-step training plan for pack "5" inside one inflated layout, showing one included
 * step layout and one action button at a time. Progress is kept through StoreUtils keys: the last
 * open screen name, the current day, a first-time-sensor flag and a welcome-seen flag.
 * setDataOnScreen reads these on each view creation to restore the step. Clicks and activity
 * results form a state machine: each transition stores the next screen name, sets title, picks the
 * button with visibleButtonLayout, then calls animationWithIncludedLayout. A meter result that
 * ends in an incomplete ride is kept in the prev* fields, so Start Over or onDestroy can roll the
 * database back.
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
 * The fragment is its own click listener. listener() registers it on every tappable view, and
 * onClick dispatches on the view id.
 */
public class BrazillianButtFragment extends Fragment implements View.OnClickListener {
    /**
     * Header text for the next transition. animationWithIncludedLayout reads it 500 ms after it is
     * called, so any assignment made before then on the same thread is the one that shows,
     * including the one made inside getFitnessVideo.
     */
    private String title = "Welcome";
    private RelativeLayout r_rootLayout;

    private View homePage;
    private View rootView;
    private View welcomePage;
    private View include_incomplete_ride;
    private View include_rest_day;
    private View include_plan_completed;
    private View linearLayoutBasicInfoOne;
    private View linearLayoutBasicInfoTwo;
    private View include_basic_setup_ride;
    private View linearLayoutTodayVideo;
    private View linearLayoutFitnessTest;
    private View linearLayoutNextRide;
    private View linearLayoutFitness;
    /**
     * Row holding the Start Over and Save pair. visibleButtonLayout shows it only when
     * buttonStartOver is the chosen button.
     */
    private LinearLayout l_IncompleteRideButtons;

    private Button buttonLearnMore;
    private Button buttonLetsGo;
    private Button buttonNext;
    private Button buttonStartRide;
    private Button buttonDone;
    private Button buttonStartOver;
    private Button buttonSave;
    private Button buttonSkip;
    private Button buttonPlanStartOver;

    private RelativeLayout r_headerLayout;
    private RelativeLayout relativeLayoutMusic;
    private RelativeLayout relativeLayoutMusicNextRide;

    private ImageView imageViewIcon;
    private ImageView fitnessVideo1;
    private ImageView fitnessVideo2;
    private ImageView congratsVideo;

    private TextView textViewTitle;
    private TextView textViewNumberOfMusic;
    private TextView textViewNextRideMusic;
    private TextView textViewTodayVideoTitle;
    private TextView textViewTodayVideoSummary;
    private TextView textViewFitnessVideoTitle;
    private TextView textViewFitnessVideoSummary;
    private TextView textViewFitnessRideTime;

    private TextView textViewUnits;
    private TextView textViewWeightUnit;
    private TextView textViewHeightUnit;
    private TextView textViewRiderWeight;
    private TextView textViewRiderHeight;
    private TextView textViewBikeType;
    private TextView textt_l_NextRideIntervalName;
    private TextView textt_l_NextRideDisplayMsg;
    private TextView text_totalRideTime;
    private TextView text_numberOfDays;
    private TextView text_CalorieBurn;
    private TextView text_TotalSegments;

    private FrameLayout imageViewPlanProgress;

    /**
     * Snapshot fields taken from request 4's result extras. When prevRideCompleted is above 0,
     * they are written back into the plan ride row on rollback.
     */
    double prevAvgSpeed;
    double prevMaxSpeed;
    double prevTotalCalories;
    double prevTotalDistance;
    double prevTotalElevationGain;
    /**
     * Above 0 only after a meter result for a ride that was not completed, until Save, completion
     * or rollback calls resetRideData. Both rollback paths use this as their guard.
     */
    private int rideId;
    /**
     * Taken from the meter result. Above 0 means the plan ride row is restored from the snapshot;
     * 0 means that row is deleted on rollback.
     */
    private int prevRideCompleted;
    /**
     * Start date of the pending ride. The rollback paths use it as the key to delete its data
     * points.
     */
    private String startDate;
    /**
     * Read right after request 4's extras are copied. It picks between advancing the day and
     * showing the incomplete-ride layout.
     */
    boolean isRideCompleted;

    /**
     * Step counter for the two basic-info pages. The first Next moves from 1 to 2; a Next at 2
     * opens sensor pairing.
     */
    private int basicInfo = 1;
    private int todayVideo = 1;
    private int startRide = 1;
    /**
     * Plan day stored under "BrazilianCurrentDay". The restart dialog resets it to 1. It is
     * reloaded from storage in initialize, setDataForNextRideLayout and getFitnessVideo, so the
     * stored value is the one that counts.
     */
    private int currentDay;

    /**
     * Songs chosen in the music screens, taken from the application object. The label shows the
     * first song name plus the count of the others, so three songs give "Name + 2".
     */
    private ArrayList<SelectedSongBean> selectedList;
    private MarshmallowPermission marshmallowPermission;
    private DbGetDataFromDataBase dbGetDataFromDataBase;
    /**
     * One decimal place for the metric weight, for example 72.46 shows as "72.5" and 0.3 as "0.3".
     */
    private DecimalFormat formatter;
    private RiderPointData riderPointData;
    private boolean isfirstTimeSensorConnectionTest = true;
    /**
     * Bike type labels. onStart matches the stored type against entries 1 to 4, ignoring case, and
     * shows entry 0 for anything else, including no match.
     */
    private String[] listItem = {"Road Bike", "Time Trial Bike", "Hybrid", "Mountain Bike", "29er Mountain bike"};
    private boolean isHunterVideo = false;
    /**
     * Set by setDataForNextRideLayout from the day's interval id. After a day advance it decides
     * whether the next stored screen is "BrazilianRestOne" or "BrazilianIntervalVideo".
     */
    private boolean isRestDay;
    /**
     * Filled by getEndVideo and passed to YouTubeActivity when the congratulations image is
     * tapped.
     */
    private String end_video_id;
    /**
     * Filled by getStartVideo for the fitnessVideo1 tap. fitness_video_id below is filled by
     * getFitnessVideo for fitnessVideo2.
     */
    private String todays_video_id;
    private String fitness_video_id;
    /**
     * Database prompt for the current day. The values "5min fitness test" and "20min fitness test"
     * send Done to the plan fitness test screen and pick the ride time and interval_id. Any other
     * value leads to the next ride screen.
     */
    private String preRidePrompt = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rideId > 0) {
            DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());
            // With prevRideCompleted above 0 the row is rewritten from the snapshot returned by
            // the meter screen; otherwise the whole row for pack "5" is dropped.
            if (prevRideCompleted > 0) {
                DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(getActivity());
                dbUpdateInDatabase.updateIBPPlanRideData("5", prevRideCompleted, prevAvgSpeed, prevMaxSpeed, prevTotalCalories, prevTotalDistance, prevTotalElevationGain);
            } else {
                dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("5");
            }
            // Removes the pending ride's own rows: ride and zone rows by rideId, and data points
            // by startDate.
            dbDataDeleteFromDatabase.deleteDataFormIBPRide(rideId);
            dbDataDeleteFromDatabase.deleteDataFormIBPRideZone(rideId);
            dbDataDeleteFromDatabase.deleteDataFormIBPRideDataPoint(startDate);
            // Zeroes rideId and the snapshot, so a second rollback pass finds nothing to do.
            resetRideData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole flow lives in this one layout. Every step is an included sub-layout that is
        // shown or hidden, never replaced.
        rootView = inflater.inflate(R.layout.fragment_brazillian_butt_welcome, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. initialize must fill the view and database fields before listener
        // registers clicks, and before setDataOnScreen reads storage and sets selectedList, which
        // onResume later reads.
        initialize();
        listener();
        setDataOnScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so units, weight, height and bike type are read again from storage
        // whenever the fragment comes back into view, such as after returning from
        // RiderInfoInsertActivity.
        String unit_type = (String) StoreUtils.getApplicationDataUnits(getActivity(),"applicationUnit");
        textViewUnits.setText(unit_type);

        DbGetDataFromDataBase dbGetDataFromDataBase=DbGetDataFromDataBase.getInstance(getActivity());
        // Stored values are in kilograms and centimetres, by column name. The imperial branch
        // converts them for display only.
        String weightValue=dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER,DbConstants.COLUMN_WEIGHT_KG);
        String heightValue=dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER,DbConstants.COLUMN_HEIGHT_CM);
        if (unit_type.equals("Metric")){
            // Metric shows weight to one decimal and height rounded to whole centimetres. If a
            // value will not parse, the stack trace is printed and the label keeps its old text.
            try {
                textViewRiderWeight.setText(""+ formatter.format(Double.parseDouble(weightValue)));
                textViewRiderHeight.setText(""+ Math.round(Double.parseDouble(heightValue)));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            textViewWeightUnit.setText( getResources().getString(R.string.your_weight_kg) );
            textViewHeightUnit.setText( getResources().getString(R.string.your_height_cm) );
        }else{
            try {
                double rider_height = Double.parseDouble(heightValue);
                // Whole feet come from the int cast of the quotient, and inches from the remainder
                // in centimetres divided by 2.54. For 180 cm: 180/30.48 is 5.905, giving 5 ft; the
                // remainder 27.6 divided by 2.54 is 10.87, which rounds to 11, so the label is
                // 5'11".
                double height_foot = rider_height/30.48;
                double inch = Math.round(( rider_height%30.48 )/2.54);
                // Rounding the inches can reach 12. For example 182 cm leaves 29.6 cm, which is
                // 11.65 in and rounds to 12, so it is carried into the feet and shown as 6'0".
                if (inch == 12) {
                    height_foot = height_foot + 1;
                    inch = 0;
                }
                textViewRiderHeight.setText(((int) height_foot) + "'" + ((int) inch) + "\"");
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            try {
                // Converts kilograms to pounds with the exact factor and rounds to a whole number,
                // for example 70 kg gives 154.32, shown as 154.
                textViewRiderWeight.setText(""+ Math.round(Double.parseDouble(weightValue)/ 0.45359237));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            textViewWeightUnit.setText( getResources().getString(R.string.your_weight) );
            textViewHeightUnit.setText( getResources().getString(R.string.your_height) );
        }
        // Normalises the stored bike type to one of the fixed labels.
        String type=dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE,DbConstants.COLUMN_TYPE);
        if (listItem[1].equalsIgnoreCase(type)){
            textViewBikeType.setText(listItem[1]);
        }else if (listItem[2].equalsIgnoreCase(type)){
            textViewBikeType.setText(listItem[2]);
        }else if (listItem[3].equalsIgnoreCase(type)){
            textViewBikeType.setText(listItem[3]);
        }else if (listItem[4].equalsIgnoreCase(type)){
            textViewBikeType.setText(listItem[4]);
        }else{
            textViewBikeType.setText(listItem[0]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the music label each time the fragment resumes. selectedList must already be
        // set, which setDataOnScreen does during onViewCreated before any resume.
        if (selectedList.size() > 0) {
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
            textViewNextRideMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
        } else {
            textViewNumberOfMusic.setText("No Music");
            textViewNextRideMusic.setText("No Music");
        }

    }

    /**
     * Restores the visible step from storage. The first-time-sensor flag splits the work: while it
     * is true, only the locked, welcome and first three screens are possible; once cleared, any
     * plan screen can be resumed by its stored name.
     */
    private void setDataOnScreen() {
        // The application object must be a GetMusicData; the shared selected-song list is taken
        // from it.
        GetMusicData getMusicData= (GetMusicData) getActivity().getApplicationContext();
        selectedList= getMusicData.getSelectedSongInstance();
        if (selectedList.size()>0){
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName()+" + "+ (selectedList.size()-1));
            textViewNextRideMusic.setText(selectedList.get(0).getSongName()+" + "+ (selectedList.size()-1));
        }else{
            textViewNumberOfMusic.setText("No Music");
            textViewNextRideMusic.setText("No Music");
        }
        // While the flag is true, a locked pack shows the home page with Learn More and hides the
        // progress button. An unlocked pack either resumes one of the early screens or, if the
        // welcome was never finished, shows the welcome with Let's Go.
        if ((Boolean)StoreUtils.isFirstTimeSensorConnected(getActivity(),"sensorBrazilanButt")) {
            if ((Boolean)StoreUtils.isPackLock(getActivity(),"5")){
                homePage.setVisibility(View.VISIBLE);
                welcomePage.setVisibility(View.GONE);
                visibleButtonLayout(buttonLearnMore);
                imageViewPlanProgress.setVisibility(View.GONE);
            }else{
                imageViewPlanProgress.setVisibility(View.VISIBLE);
                if (StoreUtils.isWelcomeScreenOpenedBefore(getActivity())) {
                    String lastOpenScreen = (String)StoreUtils.getLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen");
                    // A stored name that matches none of these cases leaves the layout as
                    // inflated.
                    switch (lastOpenScreen) {
                        case "BrazilianButtTodaysVideoScreen":
                            homePage.setVisibility(View.GONE);
                            linearLayoutTodayVideo.setVisibility(View.VISIBLE);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            imageViewIcon.setImageResource(R.drawable.video);
                            textViewTitle.setText(title);
                            getStartVideo();
                            break;
                        case "BrazilianButtTodaysVideoScreenTwo":
                            homePage.setVisibility(View.GONE);
                            linearLayoutFitness.setVisibility(View.VISIBLE);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            imageViewIcon.setImageResource(R.drawable.video);
                            textViewTitle.setText(title);
                            getFitnessVideo();

                            break;
                        case "BrazilianButtFitnessTestScreen":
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
                    // The welcome was not finished, so the flow starts over at the welcome page.
                    homePage.setVisibility(View.GONE);
                    welcomePage.setVisibility(View.VISIBLE);
                    visibleButtonLayout(buttonLetsGo);
                    r_headerLayout.setVisibility(View.VISIBLE);
                }
            }
        }else{
            // Reached once the initial fitness test result (request 5) has cleared the first-time
            // flag. Each case shows the sub-layout, header and button for that stored screen and
            // reloads any data it needs.
            imageViewPlanProgress.setVisibility(View.VISIBLE);
            String lastOpenScreen= (String)StoreUtils.getLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen");
            switch (lastOpenScreen){
                case "BrazilianButtSetupRideScreen":
                    homePage.setVisibility(View.GONE);
                    include_basic_setup_ride.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.setup_ride);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.icon_setting);
                    textViewTitle.setText(title);
                    break;
                case "BrazilianButtTodaysVideoScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutTodayVideo.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getStartVideo();
                    break;
                case "BrazilianButtTodaysVideoScreenTwo":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();

                    break;
                case "BrazilianButtFitnessTestScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitnessTest.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.fitness_test);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.icon_setting);
                    textViewTitle.setText(title);
                    break;
                case "BrazilianButtNextRideScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutNextRide.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.next_ride);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    // The next ride labels come from the database for the current stored day, not
                    // from anything kept in memory.
                    setDataForNextRideLayout();
                    break;
                case "BrazilianIntervalVideo":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();
                    // Loads the day's prompt so that a later Done can choose between the plan
                    // fitness test and the next ride.
                    preRidePrompt=dbGetDataFromDataBase.getPreRidePrompt("5",""+currentDay);
                    break;
                case "BrazilianRestOne":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    // This rest entry reuses the fitness video layout; Done then moves on to the
                    // rest day layout.
                    getFitnessVideo();
                    break;
                case "BrazilianRestTwo":
                    homePage.setVisibility(View.GONE);
                    include_rest_day.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.day_of_rest);
                    // On the rest day layout only Skip is offered. Skip advances the day without a
                    // ride.
                    visibleButtonLayout(buttonSkip);
                    imageViewIcon.setImageResource(R.drawable.fitness_test);
                    textViewTitle.setText(title);

                    break;
                case "BrazilianButtPlanFitnessTestScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitnessTest.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title=getResources().getString(R.string.fitness_test);
                    textViewTitle.setText(title);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.fitness_test);
                    // setDataForNextRideLayout also loads preRidePrompt; the next line reads it
                    // again before choosing the ride time label.
                    setDataForNextRideLayout();

                    preRidePrompt=dbGetDataFromDataBase.getPreRidePrompt("5",""+currentDay);
                    // A "5min fitness test" prompt shows 20 mins. Any other prompt, including the
                    // 20 minute test, shows 40 mins.
                    if (preRidePrompt.equalsIgnoreCase("5min fitness test")){
                        textViewFitnessRideTime.setText("20 mins");
                    }else{
                        textViewFitnessRideTime.setText("40 mins");
                    }

                    break;
                case "BrazilianPlanCompletedScreen":
                    homePage.setVisibility(View.GONE);
                    include_plan_completed.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title=getResources().getString(R.string.plan_completed);
                    textViewTitle.setText(title);
                    imageViewIcon.setImageResource(R.drawable.star_icon);
                    visibleButtonLayout(buttonPlanStartOver);
                    // Fills end_video_id so the congratulations image can play the pack's end
                    // video.
                    getEndVideo();
                    break;
            }
        }
    }

    /**
     * Must run before any other method here, because all view fields, the formatter, the database
     * helper and currentDay are set in it.
     */
    private void initialize() {
        formatter=new DecimalFormat("#0.0");
        dbGetDataFromDataBase=DbGetDataFromDataBase.getInstance(getActivity());
        // Current plan day, read early so the first restore can use it before
        // setDataForNextRideLayout reloads it.
        currentDay= StoreUtils.getCurrentDay(getActivity(),"BrazilianCurrentDay");
        r_rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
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
        l_IncompleteRideButtons = (LinearLayout) rootView.findViewById(R.id.l_IncompleteRideButtons);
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
        imageViewPlanProgress = (FrameLayout) rootView.findViewById(R.id.imageViewPlanProgress);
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


    /**
     * Every listed view routes its taps to onClick on this fragment.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save keeps the incomplete ride as it is. resetRideData clears rideId so neither
            // onDestroy nor Start Over rolls it back, then the plan advances as if the ride had
            // been completed.
            case R.id.buttonSave:
                // save information;
                resetRideData();

                // The total day count is compared as a string with currentDay. For example, a
                // total of "28" on day 28 ends the plan, while day 27 moves on to day 28.
                String totalNumberOfDays=dbGetDataFromDataBase.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN,DbConstants.COLUMN_NUMBER_DAYS,"5",DbConstants.COLUMN_PACK_ID);
                if (totalNumberOfDays.equalsIgnoreCase(""+currentDay)){
                    // plan completed;
                    StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianPlanCompletedScreen");
                    title=getResources().getString(R.string.plan_completed);
                    visibleButtonLayout(buttonPlanStartOver);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    animationWithIncludedLayout(include_incomplete_ride,include_plan_completed, R.drawable.star_icon);
                    getEndVideo();
                }else{
                    // next day
                    currentDay++;
                    // The day is stored before setDataForNextRideLayout reads it back. That call
                    // also sets isRestDay for the new day, which the branch below relies on.
                    StoreUtils.setCurrentDay(getActivity(),"BrazilianCurrentDay",currentDay);
                    setDataForNextRideLayout();

                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    if (isRestDay){
                        StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianRestOne");
                    }else{
                        StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianIntervalVideo");
                    }
                    // The sliding out view is the incomplete-ride layout, because Save is shown
                    // only there.
                    animationWithIncludedLayout(include_incomplete_ride, linearLayoutFitness, R.drawable.video);
                    getFitnessVideo();
                }
                break;
            // Each rider info tap opens the editor without waiting for a result. The riderInfo
            // extra tells it which field to edit, and onStart shows the new value on return.
            case R.id.textViewBikeType:
                Intent unitIntent=new Intent(getActivity(),RiderInfoInsertActivity.class);
                unitIntent.putExtra("riderInfo","Bike Type");
                getActivity().startActivity(unitIntent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in,R.anim.activity_slide_out);
                break;
            case R.id.textViewRiderHeight:
                Intent unitIntent1=new Intent(getActivity(),RiderInfoInsertActivity.class);
                unitIntent1.putExtra("riderInfo","Rider Height");
                getActivity().startActivity(unitIntent1);
                getActivity().overridePendingTransition(R.anim.activity_slide_in,R.anim.activity_slide_out);
                break;
            case R.id.textViewRiderWeight:
                Intent unitIntent2=new Intent(getActivity(),RiderInfoInsertActivity.class);
                unitIntent2.putExtra("riderInfo","Rider Weight");
                getActivity().startActivity(unitIntent2);
                getActivity().overridePendingTransition(R.anim.activity_slide_in,R.anim.activity_slide_out);
                break;
            // Done moves one step along the stored screen path: TodaysVideo, then
            // TodaysVideoScreenTwo, then FitnessTestScreen; IntervalVideo goes to the plan fitness
            // test or the next ride; RestOne goes to RestTwo. Any other stored name does nothing.
            case R.id.buttonDone:
                if (((String)StoreUtils.getLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen")).equalsIgnoreCase("BrazilianButtTodaysVideoScreen")) {

                    // Open Video Two

                    StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianButtTodaysVideoScreenTwo");
                    animationWithIncludedLayout(linearLayoutTodayVideo, linearLayoutFitness, R.drawable.video);
                    // getFitnessVideo sets title before the 500 ms header step runs, so the header
                    // shows today's video or the hunter video title.
                    getFitnessVideo();

                } else  if (((String)StoreUtils.getLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen")).equalsIgnoreCase("BrazilianButtTodaysVideoScreenTwo")) {

                    // Open Fitness Test Fragment

                    StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianButtFitnessTestScreen");
                    title = getResources().getString(R.string.fitness_test);
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitness, linearLayoutFitnessTest, R.drawable.fitness_test);

                } else  if (((String)StoreUtils.getLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen")).equalsIgnoreCase("BrazilianIntervalVideo")) {

                    // Fitness test or next ride screen
                    if (preRidePrompt.equalsIgnoreCase("5min fitness test") || preRidePrompt.equalsIgnoreCase("20min fitness test")) {
                        if (preRidePrompt.equalsIgnoreCase("5min fitness test")){
                            textViewFitnessRideTime.setText("20 mins");
                        }else{
                            textViewFitnessRideTime.setText("40 mins");
                        }
                        StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianButtPlanFitnessTestScreen");
                        title = getResources().getString(R.string.fitness_test);
                        visibleButtonLayout(buttonStartRide);
                        animationWithIncludedLayout(linearLayoutFitness, linearLayoutFitnessTest, R.drawable.fitness_test);
                    } else{
                        StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianButtNextRideScreen");
                        title = getResources().getString(R.string.next_ride);
                        visibleButtonLayout(buttonStartRide);
                        animationWithIncludedLayout(linearLayoutFitness, linearLayoutNextRide, R.drawable.video);
                        // On day 2, if the plan is not purchased, the purchase screen is opened
                        // with request 1004. The next ride layout is shown either way, and request
                        // 1004 has no case in onActivityResult.
                        if (currentDay==2) {
                            if (!(boolean) StoreUtils.isPlanPurchased(getActivity(),"BrazilianPurchase")) {
                                Intent intent_purchase = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                                intent_purchase.putExtra("movingTypeOfPack","5");
                                startActivityForResult(intent_purchase, 1004);
                                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                            }
                        }
                    }
                } else  if (((String)StoreUtils.getLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen")).equalsIgnoreCase("BrazilianRestOne")) {

                    //Rest Two Screen

                    StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianRestTwo");
                    title = getResources().getString(R.string.day_of_rest);
                    visibleButtonLayout(buttonSkip);
                    animationWithIncludedLayout(linearLayoutFitness, include_rest_day, R.drawable.fitness_test);

                }
                break;
            case R.id.buttonNext:
                title = getResources().getString(R.string.basic_info);
                // Two taps finish basic info: the first slides to the second page, and the second
                // opens sensor pairing, which returns as request 1.
                if (basicInfo == 1) {
                    basicInfo = 2;
                    animationWithIncludedLayout(linearLayoutBasicInfoOne, linearLayoutBasicInfoTwo, R.drawable.icon_setting);
                } else if (basicInfo == 2) {
                    Intent intent = new Intent(getActivity(), SensorPairingActivity.class);
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                }
                break;
            case R.id.buttonStartRide:
                // Clears any previous snapshot so a missing or incomplete result cannot reuse old
                // values.
                resetRideData();
                // Before the first sensor test completes, Start Ride always runs the 5 minute
                // test, which returns as request 5 and clears the flag.
                if ((Boolean)StoreUtils.isFirstTimeSensorConnected(getActivity(),"sensorBrazilanButt")) {
                    StoreUtils.setPlanProgressOpened(getActivity(),"BrazilianPlanProgress",true);
                    Intent intent = new Intent(getActivity(), SetUpTestMeterActivity.class);
                    intent.putExtra("interval_id","5min_fitness_test");
                    intent.putExtra("movingTypeOfPack","5");
                    startActivityForResult(intent, 5);
                    getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                } else {
                    // The early fitness test screen opens the meter with request 3. On day 2
                    // without a purchase it opens the purchase screen instead.
                    if (((String)StoreUtils.getLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen")).equalsIgnoreCase("BrazilianButtFitnessTestScreen")) {
                        if (currentDay==2) {
                            if (!(boolean) StoreUtils.isPlanPurchased(getActivity(),"BrazilianPurchase")){
                                Intent intent_purchase = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                                intent_purchase.putExtra("movingTypeOfPack","5");
                                startActivityForResult(intent_purchase, 1004);
                                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                            }else{
                                Intent intent = new Intent(getActivity(), MeterActivity.class);
                                intent.putExtra("movingTypeOfPack","5");
                                startActivityForResult(intent, 3);
                                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                            }
                        }else {
                            Intent intent = new Intent(getActivity(), MeterActivity.class);
                            intent.putExtra("movingTypeOfPack","5");
                            startActivityForResult(intent, 3);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        }

                    } else if (((String)StoreUtils.getLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen")).equalsIgnoreCase("BrazilianButtNextRideScreen")) {
                        if (currentDay==2){
                            if (!(boolean)StoreUtils.isPlanPurchased(getActivity(),"BrazilianPurchase")){
                                Intent intent_purchase = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                                intent_purchase.putExtra("movingTypeOfPack","5");
                                startActivityForResult(intent_purchase, 1004);
                                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);

                            }else{
                                Intent intent = new Intent(getActivity(), MeterActivity.class);
                                intent.putExtra("movingTypeOfPack","5");
                                startActivityForResult(intent, 4);
                                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);


                            }
                        } else {
                            Intent intent = new Intent(getActivity(), MeterActivity.class);
                            intent.putExtra("movingTypeOfPack","5");
                            startActivityForResult(intent, 4);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);

                        }

                    } else if (((String)StoreUtils.getLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen")).equalsIgnoreCase("BrazilianButtPlanFitnessTestScreen")){

                        // The plan fitness test runs through the test meter with request 5.
                        // interval_id follows the prompt; a prompt that is neither test adds no
                        // interval_id.
                        Intent intent = new Intent(getActivity(), SetUpTestMeterActivity.class);
                        intent.putExtra("movingTypeOfPack","5");
                        if (preRidePrompt.equalsIgnoreCase("5min fitness test")){
                            intent.putExtra("interval_id","5min_fitness_test");
                        }
                        if (preRidePrompt.equalsIgnoreCase("20min fitness test")){
                            intent.putExtra("interval_id","20min_fitness_test");
                        }
                        startActivityForResult(intent, 5);
                        getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                    }
                }
                break;
            case R.id.relativeLayoutMusic:
                Intent intent=new Intent(getActivity(),MusicMainCategoryActivity.class);
                // The music result refreshes the music labels through the INTENT_MUSIC_ACTIVITY
                // case.
                startActivityForResult(intent,Constants.INTENT_MUSIC_ACTIVITY);
                break;
            case R.id.imageViewPlanProgress:
                Intent intent1=new Intent(getActivity(),PlanProgressActivity.class);
                // Progress screen for pack "5". Its OK result moves to today's video from the plan
                // completed layout.
                intent1.putExtra("progressPlanType","5");
                startActivityForResult(intent1,Constants.INTENT_PLAN_PROGRESS);
                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                break;
            case R.id.buttonLearnMore:
                Intent intent2=new Intent(getActivity(),UnlockPackActivity.class);
                intent2.putExtra("movingTypeOfPack","5");
                // Unlock screen. Its OK result (1001) continues to today's video or to the welcome
                // page.
                startActivityForResult(intent2,1001);
                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                break;
            case R.id.buttonLetsGo:
                // Let's Go starts basic info with Next as the only button, and basicInfo is still
                // 1.
                visibleButtonLayout(buttonNext);
                title = getResources().getString(R.string.basic_info);
                animationWithIncludedLayout(welcomePage, linearLayoutBasicInfoOne, R.drawable.icon_setting);
                break;
            case R.id.buttonSkip:

                // Skip on a rest day moves to the next day, reloads the next ride labels for it
                // and goes straight to the next ride screen.
                currentDay++;
                StoreUtils.setCurrentDay(getActivity(),"BrazilianCurrentDay",currentDay);
                setDataForNextRideLayout();

                StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianButtNextRideScreen");
                title = getResources().getString(R.string.next_ride);
                visibleButtonLayout(buttonStartRide);
                animationWithIncludedLayout(include_rest_day, linearLayoutNextRide, R.drawable.video);

                break;

            case R.id.buttonStartOver:
                // Returns to the next ride so the ride can be ridden again, and rolls back the
                // stored incomplete ride with the same steps used in onDestroy.
                title = getResources().getString(R.string.next_ride);
                visibleButtonLayout(buttonStartRide);
                animationWithIncludedLayout(include_incomplete_ride, linearLayoutNextRide, R.drawable.video);
                /**
                 * Delete Data
                 */
                if (rideId>0){
                    DbDataDeleteFromDatabase dbDataDeleteFromDatabase=DbDataDeleteFromDatabase.getInstance(getActivity());
                    if (prevRideCompleted>0){
                        DbUpdateInDatabase dbUpdateInDatabase=DbUpdateInDatabase.getInstance(getActivity());
                        dbUpdateInDatabase.updateIBPPlanRideData("5", prevRideCompleted, prevAvgSpeed, prevMaxSpeed, prevTotalCalories, prevTotalDistance, prevTotalElevationGain);
                    }else{
                        dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("5");
                    }
                    dbDataDeleteFromDatabase.deleteDataFormIBPRide(rideId);
                    dbDataDeleteFromDatabase.deleteDataFormIBPRideZone(rideId);
                    dbDataDeleteFromDatabase.deleteDataFormIBPRideDataPoint(startDate);
                    resetRideData();
                }
                break;
            case R.id.buttonPlanStartOver:
                // Restarting the plan is destructive, so it waits for confirmation in alertDialog.
                alertDialog();
                break;
            case R.id.textViewUnits:
                Intent unitIntent3=new Intent(getActivity(),RiderInfoInsertActivity.class);
                unitIntent3.putExtra("riderInfo","Units");
                getActivity().startActivity(unitIntent3);
                getActivity().overridePendingTransition(R.anim.activity_slide_in,R.anim.activity_slide_out);
                break;
            case R.id.relativeLayoutMusicNextRide:
                Intent intent3=new Intent(getActivity(),MusicMainCategoryActivity.class);
                startActivityForResult(intent3,Constants.INTENT_MUSIC_ACTIVITY);
                break;
            case R.id.congratsVideo:
                /**
                 * Video Screen
                 */
                Intent intentVideo3 = new Intent(getActivity(), YouTubeActivity.class);
                // end_video_id is filled by getEndVideo on the plan completed paths.
                intentVideo3.putExtra("youTubeSourceId", end_video_id);
                intentVideo3.putExtra("title", "Plan Complete");
                startActivity(intentVideo3);
                break;
            case R.id.fitnessVideo2:
                 /**
                  * Video Screen
                  */
                 Intent intentVideo2 = new Intent(getActivity(), YouTubeActivity.class);
                 // Uses the current header text as the video title, which getFitnessVideo may have
                 // set to the hunter video title.
                 intentVideo2.putExtra("title", title);
                 intentVideo2.putExtra("youTubeSourceId", fitness_video_id);
                 startActivity(intentVideo2);
                 break;
            case R.id.fitnessVideo1:
                /**
                 * Video Screen
                 */
                Intent intentVideo = new Intent(getActivity(), YouTubeActivity.class);
                intentVideo.putExtra("title", title);
                intentVideo.putExtra("youTubeSourceId", todays_video_id);
                startActivity(intentVideo);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                // Sensor pairing finished. The flow moves on to today's video and marks the
                // welcome as done, so later restores skip it.
                case 1:
                    StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianButtTodaysVideoScreen");
                    StoreUtils.setWelcomeScreenOpenedBefore(getActivity(),true);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    animationWithIncludedLayout(linearLayoutBasicInfoTwo, linearLayoutTodayVideo, R.drawable.video);
                    getStartVideo();
                    break;
                // The early fitness test ride finished, so the flow moves to the next ride.
                case 3:
                    StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianButtNextRideScreen");
                    title = getResources().getString(R.string.next_ride);
                    startRide = 2;
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitnessTest, linearLayoutNextRide, R.drawable.video);
                    break;
                case 4:
                    // Copies the ride snapshot. Missing extras read as 0 or false. If no data
                    // comes back, the fields keep the zeros set by resetRideData at Start Ride, so
                    // the ride counts as incomplete.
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
                    // A completed ride is not rolled back. resetRideData clears rideId, then the
                    // plan either completes or advances a day, with the same logic as Save.
                    if (isRideCompleted) {
                        resetRideData();
                        String totalNumberOfDays=dbGetDataFromDataBase.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN,DbConstants.COLUMN_NUMBER_DAYS,"5",DbConstants.COLUMN_PACK_ID);
                        if (totalNumberOfDays.equalsIgnoreCase(""+currentDay)){
                            // plan completed;
                            StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianPlanCompletedScreen");
                            title=getResources().getString(R.string.plan_completed);
                            visibleButtonLayout(buttonPlanStartOver);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            animationWithIncludedLayout(linearLayoutNextRide,include_plan_completed,R.drawable.star_icon);
                            getEndVideo();
                        }else{
                            // next day
                            currentDay++;

                            StoreUtils.setCurrentDay(getActivity(),"BrazilianCurrentDay",currentDay);
                            setDataForNextRideLayout();

                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            if (isRestDay){
                                StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianRestOne");
                            }else{
                                StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianIntervalVideo");
                            }
                            animationWithIncludedLayout(linearLayoutNextRide, linearLayoutFitness, R.drawable.video);
                            getFitnessVideo();
                        }
                    } else {
                        // An incomplete ride shows the Save and Start Over pair. rideId and the
                        // snapshot are kept so Start Over or onDestroy can roll back.
                        title = getResources().getString(R.string.incomplete_ride);
                        visibleButtonLayout(buttonStartOver);
                        animationWithIncludedLayout(linearLayoutNextRide, include_incomplete_ride, R.drawable.video);

                    }
                    break;
                case 5:
                    // A test ride through the test meter finished. The first-time flag is cleared
                    // so later restores use the full screen list.
                    StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianButtNextRideScreen");
                    StoreUtils.setFirstTimeSensorConected(getActivity(),"sensorBrazilanButt",false);
                    title  = getResources().getString(R.string.next_ride);
                    startRide = 2;
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitnessTest, linearLayoutNextRide, R.drawable.video);
                    break;
                case 1001:
                    // The pack is unlocked, so the progress button is shown. The flow then goes to
                    // today's video if the welcome was finished, and to the welcome page if not.
                    imageViewPlanProgress.setVisibility(View.VISIBLE);
                     if (StoreUtils.isWelcomeScreenOpenedBefore(getActivity())) {
                         // open today video.
                         StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianButtTodaysVideoScreen");
                         title = getResources().getString(R.string.today_video);
                         visibleButtonLayout(buttonDone);
                         r_headerLayout.setVisibility(View.VISIBLE);
                         animationWithIncludedLayout(homePage,linearLayoutTodayVideo, R.drawable.video);
                         getStartVideo();
                     } else {
                         // Go To Welcome Screen;
                         visibleButtonLayout(buttonLetsGo);
                         // Flips from home to welcome. If home is already hidden, reverse swaps
                         // the views and the direction.
                         FlipTransitionAnimation flipAnimation = new FlipTransitionAnimation(homePage, welcomePage);
                         if (homePage.getVisibility() == View.GONE) {
                             flipAnimation.reverse();
                         }
                         // The rotation runs on the root layout, so the whole screen turns. The
                         // two views are swapped halfway through by applyTransformation.
                         r_rootLayout.startAnimation(flipAnimation);
                     }
                    break;

                case Constants.INTENT_MUSIC_ACTIVITY:
                    // Reads the shared song list again, because the music screens change it
                    // through the application object.
                    GetMusicData getMusicData= (GetMusicData) getActivity().getApplicationContext();
                    selectedList= getMusicData.getSelectedSongInstance();
                    if (selectedList.size()>0){
                        textViewNumberOfMusic.setText(selectedList.get(0).getSongName()+" + "+ (selectedList.size()-1));
                        textViewNextRideMusic.setText(selectedList.get(0).getSongName()+" + "+ (selectedList.size()-1));
                    }else{
                        textViewNumberOfMusic.setText("No Music");
                        textViewNextRideMusic.setText("No Music");
                    }

                    break;
                case Constants.INTENT_PLAN_PROGRESS:
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    // From the plan completed layout back to today's video, with the start video
                    // reloaded.
                    animationWithIncludedLayout(include_plan_completed, linearLayoutTodayVideo, R.drawable.video);
                    getStartVideo();
                    break;
                default:
                    //Nothing
                    break;

            }
        }
    }

    /**
     * Hides the listed step layouts and then shows the one given. It is called at the end of each
     * included-layout transition.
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
        // The next ride labels are refreshed whenever that layout becomes the visible one.
        if (linearLayoutNextRide.getVisibility() == View.VISIBLE) {
            setDataForNextRideLayout();
        }
    }

    /**
     * Hides every action button and then shows the chosen one. Start Over is the only choice that
     * also shows Save and their shared row.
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
     * Transition timeline: at 0 ms the old layout and title slide out; at 500 ms the icon and
     * title change and slide in; at 1000 ms the layouts swap, the icon flips, the new layout
     * slides in, and visibleLinearLayout hides the rest. The runnables run on the thread that
     * called this method.
     */
    private void animationWithIncludedLayout(final View llPrev, final View llNext, final int res) {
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
     * Mirror of animationWithIncludedLayout: the old layout leaves to the right and the new one
     * enters from the left, with the same timings.
     */
    private void animationWithIncludedLayoutLeftToRight(final View llPrev, final View llNext, final int res) {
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
     * Same timeline as animationWithIncludedLayout but without visibleLinearLayout, so only the
     * two given views change visibility.
     */
    private void animationWithInternalLayout(final View llPrev, final View llNext, final int res) {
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
     * Reloads the day from storage and fills the next ride card from the plan interval for that
     * day. A rest day only sets isRestDay and leaves the labels unchanged.
     */
    private void setDataForNextRideLayout() {
        currentDay= StoreUtils.getCurrentDay(getActivity(),"BrazilianCurrentDay");
        String totalNumberOfDays=dbGetDataFromDataBase.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN,DbConstants.COLUMN_NUMBER_DAYS,"5",DbConstants.COLUMN_PACK_ID);
        String intervalId=dbGetDataFromDataBase.getIntervalId(DbConstants.TABLE_IBP_PLANS_INTERVAL,"5", ""+currentDay);
        // The prompt is reloaded here on every call, so any caller that advances the day also gets
        // the new day's prompt.
        preRidePrompt=dbGetDataFromDataBase.getPreRidePrompt("5",""+currentDay);
        if (intervalId.equalsIgnoreCase("Rest Day")) {
            isRestDay = true;
        } else {
            isRestDay = false;


            IBPlanIntervalDataPojo ibPlanIntervalDataPojo = dbGetDataFromDataBase.getDataFromIBPlanIntervalData(DbConstants.TABLE_IBP_INTERVAL, intervalId);
            // If no interval data is found, the labels keep their previous values.
            if (ibPlanIntervalDataPojo != null) {
                textt_l_NextRideIntervalName.setText(ibPlanIntervalDataPojo.getName());
                textt_l_NextRideDisplayMsg.setText(ibPlanIntervalDataPojo.getDisplayMsg());
                text_TotalSegments.setText(Integer.toString(ibPlanIntervalDataPojo.getNumberSegments()));
                // Calories are the interval's kCal-per-FTP factor times the current FTP, rounded.
                // For example 0.8 times 250 gives 200.
                text_CalorieBurn.setText("" + Math.round(ibPlanIntervalDataPojo.getkCalFTP() * dbGetDataFromDataBase.getCurrentFtp()));
                // Progress label, for example "3 / 28" on day 3 of a 28 day plan.
                text_numberOfDays.setText(currentDay + " / " + totalNumberOfDays);
                text_totalRideTime.setText(ibPlanIntervalDataPojo.getTimeMintes()+" Mins ");
            }
        }
    }
    /**
     * Looks up the pack's start video source and shows the first matching video. Its id is kept
     * for the fitnessVideo1 tap.
     */
    public void getStartVideo(){
        String video_source_id = dbGetDataFromDataBase.getVideoSourceId("5");
        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_source_id);
        todays_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
        textViewTodayVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
        textViewTodayVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());
    }
    /**
     * Chooses the day's video: the encouragement video if one is set for this day, otherwise the
     * interval's video shown as a hunter video, otherwise a "Video not found" toast. It also sets
     * title, which the pending header animation then shows.
     */
    public void getFitnessVideo(){
        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        currentDay= StoreUtils.getCurrentDay(getActivity(),"BrazilianCurrentDay");
        String video_name = dbGetDataFromDataBase.getEncouragementVideoName(Integer.parseInt("5"), currentDay + "");
        if (video_name != null){
            ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_name);

            // An empty lookup leaves the previous title, summary and video id in place.
            if (ibpVideoBeanArrayList.size() > 0){
                fitness_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
                isHunterVideo = false;
                textViewFitnessVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
                textViewFitnessVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());
                title = getResources().getString(R.string.today_video);
                textViewTitle.setText(title);

            }
        }else {
            // No encouragement video for this day, so the video linked to the day's interval is
            // used, with the hunter title.
            String intervalId = dbGetDataFromDataBase.getIntervalId(Integer.parseInt("5"), currentDay + "");
            video_name = dbGetDataFromDataBase.getVideoIDFromIBPIntervalTable(intervalId);
            if (video_name != null){
                title = getResources().getString(R.string.hunter_video);
                textViewTitle.setText(title);
                ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_name);
                if (ibpVideoBeanArrayList.size() > 0){
                    fitness_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
                    isHunterVideo = true;
                    textViewFitnessVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
                    textViewFitnessVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());
                }
            }else {
                Toast.makeText(getActivity(), "Video not found", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Looks up the pack's end video and keeps the first match's id for the congratulations tap.
     */
    public void getEndVideo() {
        String video_source_id = dbGetDataFromDataBase.getEndVideoName("5");
        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_source_id);
        end_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
    }

    /**
     * A 700 ms Y-axis flip. At the halfway point it hides fromView, shows toView and the header,
     * so the second half of the turn shows the new view.
     */
    private class FlipTransitionAnimation extends Animation {
        private View fromView;
        private View toView;
        /**
         * True runs the turn with negated angles; reverse() sets it false and swaps the two views.
         */
        private boolean forward = true;
        private Camera camera;
        private float centerX;
        private float centerY;

        public FlipTransitionAnimation(View fromView, View toView) {
            this.fromView = fromView;
            this.toView = toView;
            setDuration(700);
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
            // The pivot is the view's centre. Integer division drops half a pixel on odd sizes.
            centerX = width / 2;
            centerY = height / 2;
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Converts to radians and back, so degrees is simply 180 times the interpolated time.
            final double radians = Math.PI * interpolatedTime;
            float degrees = (float) (180.0 * radians / Math.PI);
            // From halfway on, the angle is shifted by 180 so the new view starts edge-on and
            // turns to face front. At t=0.75 the angle is 135-180 = -45, or 45 when forward.
            if (interpolatedTime >= 0.5f) {
                degrees -= 180.f;
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
                // The header is made visible at the swap so it appears with the welcome page.
                r_headerLayout.setVisibility(View.VISIBLE);
            }
            if (forward) {
                degrees = -degrees;
            }
            final Matrix matrix = t.getMatrix();
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // The camera rotates around the origin, so the matrix is moved by minus the centre
            // first and back afterwards, which turns the view about its centre.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    /**
     * Confirms a full plan restart. Yes deletes every stored ride for pack "5", resets day,
     * progress, sensor flag and last screen, then shows today's video. No only closes the dialog.
     */
    private void alertDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(),R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Are you sure?");
        builder.setMessage("This will delete all of your previous workouts and restart this plan.This cannot be undone.");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DbDataDeleteFromDatabase dbDataDeleteFromDatabase=DbDataDeleteFromDatabase.getInstance(getActivity());
                dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("5");
                dbDataDeleteFromDatabase.deletePlanDataFromIBPRide("5");
                dbDataDeleteFromDatabase.deletePlanDataFromIBPRideDataPoint("5");
                dbDataDeleteFromDatabase.deletePlanDataFormIBPRideZone("5");

                // Setting the first-time sensor flag to true sends the next Start Ride back to the
                // initial 5 minute test.
                StoreUtils.setCurrentDay(getActivity(),"BrazilianCurrentDay",1);
                StoreUtils.setPlanProgressOpened(getActivity(),"BrazilianPlanProgress",false);
                StoreUtils.setFirstTimeSensorConected(getActivity(),"sensorBrazilanButt",true);
                // Stored first, so a restore after restart lands on today's video.
                StoreUtils.setLastOpenScreen(getActivity(),"BrazilianButtLastOpenScreen","BrazilianButtTodaysVideoScreen");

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
     * Clears the pending ride snapshot so no rollback happens. startDate is left as is; it is read
     * only under the rideId above 0 guard.
     */
    public void resetRideData(){
         prevAvgSpeed =0;
         prevMaxSpeed=0;
         prevTotalCalories=0;
         prevTotalDistance=0;
         prevTotalElevationGain=0;
         rideId=0;
         prevRideCompleted=0;
         isRideCompleted=false;
    }
}
