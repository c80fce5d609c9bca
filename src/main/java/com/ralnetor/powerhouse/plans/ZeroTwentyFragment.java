/*
 * Runs the screen flow for one training plan, which the code identifies by pack id "3". The plan's
 * steps are included layouts inside one fragment, and each step is shown or hidden as needed. The
 * current step is saved as a screen name under "ZeroTwentyLastOpenScreen", along with the plan day
 * and first-time flags, so setDataOnScreen can rebuild the same step when the fragment is created
 * again. Button taps in onClick and results from launched activities in onActivityResult move that
 * stored name forward, choose the one visible header button, and swap layouts through
 * animationWithIncludedLayout. Ride results from the meter screen are kept in fields so an
 * unfinished ride can be saved, restarted or rolled back in the database.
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
 * Acts as the click listener for its own buttons and tappable views, so onClick dispatches on the
 * view id.
 */
public class ZeroTwentyFragment extends Fragment implements View.OnClickListener {

    /**
     * Tracks which basic-info page buttonNext is on. At 1 it moves to the second page and sets 2;
     * at 2 the next press opens sensor pairing. It is not saved, so a recreated fragment starts
     * again at 1.
     */
    private int basicInfo = 1;
    private int todayVideo = 1;

    /**
     * Header text shared with the delayed runnables in the animation helpers, which read it about
     * 500 ms after they are posted. Set it before starting an animation; any change made within
     * that delay is what the header shows.
     */
    private String title = "Welcome";
    private RelativeLayout r_rootLayout;
    private FrameLayout imageViewPlanProgress;
    private View rootView;
    private View welcomePage;
    private View homePage;

    //set up for basic info
    private TextView textViewUnits, textViewRiderWeight, textViewRiderHeight, textViewBikeType, textViewWeightUnit, textViewHeightUnit;
    private View linearLayoutBasicInfoOne;
    private View linearLayoutBasicInfoTwo;

    //TOP RIGHT BUTTON'S
    private Button buttonLearnMore, buttonLetsGo, buttonNext, buttonStartRide, buttonDone, buttonSkip;

    //header's
    private ImageView imageViewIcon;
    private TextView textViewTitle;

    //variable's
    private String[] listItem = {"Road Bike", "Time Trial Bike", "Hybrid", "Mountain Bike", "29er Mountain bike"};
    private int startRide = 1;

    //Layout's
    private View linearLayoutTodayVideo;
    private View linearLayoutFitnessTest;
    private View linearLayoutNextRide;
    private View include_basic_setup_ride;
    private View include_incomplete_ride;

    private boolean isfirstTimeSensorConnectionTest = true;

    private TextView textViewNumberOfMusic;

    //Next ride's
    private TextView textt_l_NextRideIntervalName;
    private TextView textt_l_NextRideDisplayMsg;
    private TextView text_TotalSegments;
    private TextView text_CalorieBurn;
    private TextView text_numberOfDays;
    private TextView text_totalRideTime;
    private TextView textViewFitnessRideTime;

    private TextView textViewTodayVideoTitle, textViewTodayVideoSummary;
    private ImageView fitnessVideo1;
    private ImageView fitnessVideo2;
    private View linearLayoutFitness;
    private RelativeLayout r_headerLayout;

    private TextView textViewFitnessVideoTitle, textViewFitnessVideoSummary;
    /**
     * Database helper shared by the lookup methods; assigned in initialize, so nothing may use it
     * before onViewCreated.
     */
    private DbGetDataFromDataBase dbGetDataFromDataBase;
    /**
     * Plan day counted from 1, mirrored from the stored "ZeroTwentyCurrentDay" value.
     * setDataForNextRideLayout and getFitnessVideo re-read it from storage, and it is written back
     * each time it is incremented.
     */
    private int currentDay;
    private RiderPointData riderPointData;
    /**
     * Plan-row totals as they stood before the latest ride, passed back by the meter screen under
     * request code 4. They are written back to the plan row if that ride is discarded, and
     * resetRideData sets all of them to zero.
     */
    double prevAvgSpeed, prevMaxSpeed, prevTotalCalories, prevTotalDistance, prevTotalElevationGain;
    /**
     * Taken from the "ride_completed" extra. It stays false when the result has no data, which
     * sends the flow to the incomplete-ride screen.
     */
    boolean isRideCompleted;
    private String todays_video_id;
    private String fitness_video_id;
    private boolean isHunterVideo = false;

    /**
     * Song selection held by the application object. setDataOnScreen assigns it before onResume
     * reads it.
     */
    private ArrayList<SelectedSongBean> selectedList;
    private RelativeLayout relativeLayoutMusic;
    private MarshmallowPermission marshmallowPermission;
    private Button buttonStartOver;
    private Button buttonSave;
    /**
     * Id of the ride row from the last meter run. It is above 0 only between the return of an
     * incomplete ride and the Save, Start Over or destroy that settles it, so the rollback code
     * runs only in that window.
     */
    private int rideId;
    /**
     * The completed-ride count before this ride. Above 0, the rollback restores the prev* totals
     * instead of deleting the plan row.
     */
    private int prevRideCompleted;
    private LinearLayout l_IncompleteRideButtons;
    /**
     * Prompt text stored for the current day. The values "5min fitness test" and "20min fitness
     * test" send the flow to the fitness-test screen and choose both the 20 or 40 minute label and
     * the test interval id.
     */
    private String preRidePrompt = "";
    private View linearLayoutWelcome;
    private View include_plan_completed;
    private Button buttonPlanStartOver;
    /**
     * Start date of the ride from the meter result, used as the key when deleting that ride's data
     * points during rollback.
     */
    private String startDate;
    private ImageView congratsVideo;
    private String end_video_id;
    private RelativeLayout relativeLayoutMusicNextRide;
    private TextView textViewNextRideMusic;
    /**
     * Formats the metric weight to one decimal place.
     */
    private DecimalFormat formatter;
    private View include_rest_day;
    /**
     * Set by setDataForNextRideLayout when the current day's interval id is "Rest Day". It is read
     * right afterwards to choose between the rest branch and the interval-video branch.
     */
    private boolean isRestDay;

    /**
     * Rolls back a ride the user left on the incomplete-ride screen without saving or starting
     * over; rideId is still above 0 only in that case. It runs the same steps as the Start Over
     * button.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rideId > 0) {
            DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());

            // With an earlier ride on this plan row, the totals captured before the
            // ride are written back. Otherwise the row did not exist before this ride, so it is
            // deleted.
            if (prevRideCompleted > 0) {
                DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(getActivity());
                dbUpdateInDatabase.updateIBPPlanRideData("3", prevRideCompleted, prevAvgSpeed, prevMaxSpeed,
                        prevTotalCalories, prevTotalDistance, prevTotalElevationGain);
            } else {
                dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("3");
            }

            // The ride row and its zone rows are deleted by rideId, while its data points are
            // deleted by the ride's startDate.
            dbDataDeleteFromDatabase.deleteDataFormIBPRide(rideId);
            dbDataDeleteFromDatabase.deleteDataFormIBPRideZone(rideId);
            dbDataDeleteFromDatabase.deleteDataFormIBPRideDataPoint(startDate);

            // Clearing the snapshot keeps a second rollback from running on the same ride.
            resetRideData();

        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. The views are looked up later in onViewCreated through this
        // stored rootView.
        rootView = inflater.inflate(R.layout.fragment_zero_twenty, container, false);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initialize must run first, because listener and setDataOnScreen use the views and the
        // database helper it sets up. setDataOnScreen also fills selectedList, which onResume
        // reads afterwards.
        initialize();
        listener();
        setDataOnScreen();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The stored unit choice decides the display. "Metric" shows kilograms and centimetres as
        // stored; any other value converts to pounds and feet/inches.
        String unit_type = (String) StoreUtils.getApplicationDataUnits(getActivity(), "applicationUnit");
        textViewUnits.setText(unit_type);

        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
        // Weight and height are read as kilograms and centimetres, which is how the conversions
        // below treat them; only the displayed text changes with the units.
        String weightValue = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG);
        String heightValue = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM);
        if (unit_type.equals("Metric")) {

            try {
                // Weight keeps one decimal (72.36 becomes "72.4") and height is rounded to a whole
                // number (175.6 becomes "176"). A value that does not parse keeps the old text and
                // only prints the stack trace.
                textViewRiderWeight.setText("" + formatter.format(Double.parseDouble(weightValue)));
                textViewRiderHeight.setText("" + Math.round(Double.parseDouble(heightValue)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            textViewWeightUnit.setText(getResources().getString(R.string.your_weight_kg));
            textViewHeightUnit.setText(getResources().getString(R.string.your_height_cm));
        } else {
            try {
                // Feet are the truncated quotient by 30.48 cm, and inches are the remainder
                // divided by 2.54 cm and rounded. For 180 cm: 5.9 ft, 27.6 cm left over, 10.87 in
                // rounded to 11, shown as 5'11".
                double rider_height = Double.parseDouble(heightValue);
                double height_foot = rider_height / 30.48;
                double inch = Math.round((rider_height % 30.48) / 2.54);
                // Rounding can reach a full foot. For 182 cm, 29.6 cm is left over and 11.65 in
                // rounds to 12, so one foot is added and inches reset to 0, giving 6'0" rather
                // than 5'12".
                if (inch == 12) {
                    height_foot = height_foot + 1;
                    inch = 0;
                }
                textViewRiderHeight.setText((int) (height_foot) + "'" + (int) inch + "\"");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                // Kilograms divided by 0.45359237 kg per pound, then rounded, so 70 kg shows 154.
                textViewRiderWeight.setText("" + Math.round(Double.parseDouble(weightValue) / 0.45359237));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            textViewWeightUnit.setText(getResources().getString(R.string.your_weight));
            textViewHeightUnit.setText(getResources().getString(R.string.your_height));
        }
        String type = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE);
        // The stored bike type is matched case-insensitively against listItem entries 1 to 4.
        // Anything else shows entry 0, including null, because equalsIgnoreCase returns false for
        // a null argument.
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
        // Refreshes both music labels each time the fragment resumes. The label is the first song
        // plus the count of the rest: three songs starting with "A" give "A + 2", and one song
        // gives "A + 0".
        if (selectedList.size() > 0) {
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
            textViewNextRideMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
        } else {
            textViewNumberOfMusic.setText("No Music");
            textViewNextRideMusic.setText("No Music");
        }
    }


    /**
     * Restores the step the user last reached. While the first-time sensor flag is still set, the
     * plan is either locked or in its opening steps. Once the first fitness test has returned, the
     * stored screen name picks from the full set of plan screens. Each case hides the home page
     * and shows one layout, header button, icon and title, with no animation.
     */
    private void setDataOnScreen() {
        // The application object is cast to GetMusicData, which holds the song selection shared
        // across screens.
        GetMusicData getMusicData = (GetMusicData) getActivity().getApplicationContext();
        selectedList = getMusicData.getSelectedSongInstance();
        if (selectedList.size() > 0) {
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
            textViewNextRideMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
        } else {
            textViewNumberOfMusic.setText("No Music");
            textViewNextRideMusic.setText("No Music");
        }
        if ((Boolean) StoreUtils.isFirstTimeSensorConnected(getActivity(), "sensorZeroTwenty")) {
            // Locked pack: only the home page and Learn More are shown, and plan progress is
            // hidden. The unlock result (request 1001) continues the flow.
            if ((Boolean) StoreUtils.isPackLock(getActivity(), "3")) {
                homePage.setVisibility(View.VISIBLE);
                welcomePage.setVisibility(View.GONE);
                visibleButtonLayout(buttonLearnMore);
                imageViewPlanProgress.setVisibility(View.GONE);

            } else {
                imageViewPlanProgress.setVisibility(View.VISIBLE);
                // Unlocked but before the first fitness test, only three names are restored here.
                // Any other name leaves the home page as laid out.
                if (StoreUtils.isWelcomeScreenOpenedBefore(getActivity())) {

                    switch ((String) StoreUtils.getLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen")) {
                        case "ZeroTwentyTodaysVideoScreen":
                            homePage.setVisibility(View.GONE);
                            linearLayoutTodayVideo.setVisibility(View.VISIBLE);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            imageViewIcon.setImageResource(R.drawable.video);
                            textViewTitle.setText(title);
                            getStartVideo();
                            break;
                        case "ZeroTwentyTodaysVideoScreenTwo":
                            homePage.setVisibility(View.GONE);
                            linearLayoutFitness.setVisibility(View.VISIBLE);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            imageViewIcon.setImageResource(R.drawable.video);
                            textViewTitle.setText(title);
                            getFitnessVideo();
                            break;
                        case "ZeroTwentyTestScreen":
                            homePage.setVisibility(View.GONE);
                            linearLayoutFitnessTest.setVisibility(View.VISIBLE);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            title = getResources().getString(R.string.fitness_test);
                            visibleButtonLayout(buttonStartRide);
                            imageViewIcon.setImageResource(R.drawable.icon_setting);
                            textViewTitle.setText(title);
                            break;

                        default:
                            break;

                    }

                } else {
                    // Welcome not yet seen: it is shown with Let's Go, which leads to the two
                    // basic-info pages.
                    homePage.setVisibility(View.GONE);
                    welcomePage.setVisibility(View.VISIBLE);
                    visibleButtonLayout(buttonLetsGo);

                    r_headerLayout.setVisibility(View.VISIBLE);
                }


            }
        } else {
            imageViewPlanProgress.setVisibility(View.VISIBLE);
            // The first-time flag is cleared by request 5, after the first fitness test. The
            // stored name is then matched against the plan screens below, and an unknown name
            // falls to default and leaves the home page as laid out.
            switch ((String) StoreUtils.getLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen")) {

                case "ZeroTwentySetupRideScreen":
                    homePage.setVisibility(View.GONE);
                    include_basic_setup_ride.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.setup_ride);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.icon_setting);
                    textViewTitle.setText(title);
                    break;
                case "ZeroTwentyTodaysVideoScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutTodayVideo.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getStartVideo();
                    break;
                case "ZeroTwentyTodaysVideoScreenTwo":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();
                    break;
                case "ZeroTwentyTestScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitnessTest.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.fitness_test);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.icon_setting);
                    textViewTitle.setText(title);
                    break;
                case "ZeroTwentyNextRideScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutNextRide.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.next_ride);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    // Fills the next-ride card for the current day, because this screen is shown
                    // directly and not through visibleLinearLayout.
                    setDataForNextRideLayout();

                    break;
                case "ZeroTwentyIntervalVideo":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();
                    // preRidePrompt is not saved, so it is reloaded here for the Done branch that
                    // checks whether this is a fitness-test day.
                    preRidePrompt = dbGetDataFromDataBase.getPreRidePrompt("3", currentDay + "");
                    break;
                // A rest day first shows the same video layout; Done then moves on to the rest
                // screen.
                case "ZeroTwentyRestOne":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitness.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    imageViewIcon.setImageResource(R.drawable.video);
                    textViewTitle.setText(title);
                    getFitnessVideo();

                    break;
                case "ZeroTwentyRestTwo":
                    homePage.setVisibility(View.GONE);
                    include_rest_day.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.day_of_rest);
                    // Skip is the only header button here; it moves past the rest day.
                    visibleButtonLayout(buttonSkip);
                    imageViewIcon.setImageResource(R.drawable.fitness_test);
                    textViewTitle.setText(title);
                    break;
                case "ZeroTwentyPlanFitnessTestScreen":
                    homePage.setVisibility(View.GONE);
                    linearLayoutFitnessTest.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.fitness_test);
                    textViewTitle.setText(title);
                    visibleButtonLayout(buttonStartRide);
                    imageViewIcon.setImageResource(R.drawable.fitness_test);
                    setDataForNextRideLayout();
                    preRidePrompt = dbGetDataFromDataBase.getPreRidePrompt("3", currentDay + "");
                    // A 5 minute test day shows a 20 minute ride; any other prompt shows 40
                    // minutes.
                    if (preRidePrompt.equalsIgnoreCase("5min fitness test")) {
                        textViewFitnessRideTime.setText("20 mins");
                    } else {
                        textViewFitnessRideTime.setText("40 mins");
                    }
                    break;
                case "ZeroTwentyPlanCompletedScreen":
                    homePage.setVisibility(View.GONE);
                    include_plan_completed.setVisibility(View.VISIBLE);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    title = getResources().getString(R.string.plan_completed);
                    textViewTitle.setText(title);
                    imageViewIcon.setImageResource(R.drawable.star_icon);
                    visibleButtonLayout(buttonPlanStartOver);
                    // Loads end_video_id so the congratulations thumbnail can play it.
                    getEndVideo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up the views once from rootView and loads the stored day. It must run after
     * onCreateView has set rootView.
     */
    private void initialize() {
        // One decimal place, with at least one digit before the point.
        formatter = new DecimalFormat("#0.0");
        dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
        currentDay = StoreUtils.getCurrentDay(getActivity(), "ZeroTwentyCurrentDay");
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

        //basic set up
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
        //next ride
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
     * All these views share this fragment's onClick.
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
     * Dispatches on the view id. Each branch that changes step saves the new screen name, sets
     * title and the single header button, and then animates the layout swap, so a recreated
     * fragment reopens on the same step.
     */
    @Override
    public void onClick(View v) {

        Intent unitIntent = null;
        switch (v.getId()) {
            case R.id.buttonSave:
                // Save keeps the unfinished ride: clearing the snapshot stops onDestroy and Start
                // Over from deleting it. The rest of this branch matches a completed ride under
                // request 4 in onActivityResult.
                resetRideData();
                String totalNumberOfDays = dbGetDataFromDataBase.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN,
                        DbConstants.COLUMN_NUMBER_DAYS, "3", DbConstants.COLUMN_PACK_ID);
                // Day count and day are compared as strings. If the plan row holds "20", day 20
                // finishes the plan, while day 7 moves on to day 8.
                if (totalNumberOfDays.equalsIgnoreCase(currentDay + "")) {
                    StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyPlanCompletedScreen");
                    title = getResources().getString(R.string.plan_completed);
                    visibleButtonLayout(buttonPlanStartOver);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    animationWithIncludedLayout(include_incomplete_ride, include_plan_completed, R.drawable.star_icon);
                    getEndVideo();
                } else {
                    // The day is saved before setDataForNextRideLayout, which reads it back from
                    // storage and sets isRestDay for the new day. The rest-day check below depends
                    // on that order.
                    currentDay++;
                    StoreUtils.setCurrentDay(getActivity(), "ZeroTwentyCurrentDay", currentDay);
                    setDataForNextRideLayout();
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    if (isRestDay) {
                        StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyRestOne");
                    } else {
                        StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyIntervalVideo");
                    }

                    // getFitnessVideo may replace title with the hunter-video text. The animation
                    // reads title after 500 ms, so that later value is what appears.
                    animationWithIncludedLayout(include_incomplete_ride, linearLayoutFitness, R.drawable.video);
                    getFitnessVideo();
                }
                break;
            case R.id.buttonDone:
                // Done moves along the stored screen names: today's video, then the fitness video,
                // then the fitness test. An interval video leads to the next ride or a plan
                // fitness test, and the first rest screen leads to the rest day. Any other name
                // does nothing.
                String last_open_screen = (String) StoreUtils.getLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen");
                if (last_open_screen.equalsIgnoreCase("ZeroTwentyTodaysVideoScreen")) {

                    StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyTodaysVideoScreenTwo");

                    animationWithIncludedLayout(linearLayoutTodayVideo, linearLayoutFitness, R.drawable.video);
                    // title is not changed in this branch; getFitnessVideo sets it before the
                    // delayed header update reads it.
                    getFitnessVideo();
                } else if (last_open_screen.equalsIgnoreCase("ZeroTwentyTodaysVideoScreenTwo")) {
                    StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyTestScreen");
                    title = getResources().getString(R.string.fitness_test);
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitness, linearLayoutFitnessTest, R.drawable.fitness_test);

                } else if (last_open_screen.equalsIgnoreCase("ZeroTwentyIntervalVideo")) {

                    // Days whose prompt is neither of the two fitness tests go straight to the
                    // next-ride card.
                    if (!preRidePrompt.equalsIgnoreCase("5min fitness test")
                            && !preRidePrompt.equalsIgnoreCase("20min fitness test")) {

                        StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyNextRideScreen");
                        title = getResources().getString(R.string.next_ride);
                        visibleButtonLayout(buttonStartRide);
                        animationWithIncludedLayout(linearLayoutFitness, linearLayoutNextRide, R.drawable.video);

                        // On day 2, an unpurchased plan opens the purchase screen over the
                        // next-ride card. onActivityResult has no branch for request 1004, so that
                        // result moves nothing here.
                        if (currentDay == 2 && !StoreUtils.isPlanPurchased(getActivity(), "ZeroTwentyPurchase")) {
                            Intent intent_purchase = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                            intent_purchase.putExtra("movingTypeOfPack", "3");
                            startActivityForResult(intent_purchase, 1004);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        }
                    } else {
                        // The label is set before the swap so it is already correct when the test
                        // layout appears.
                        if (preRidePrompt.equalsIgnoreCase("5min fitness test")) {
                            textViewFitnessRideTime.setText("20 mins");
                        } else {
                            textViewFitnessRideTime.setText("40 mins");
                        }
                        StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyPlanFitnessTestScreen");
                        title = getResources().getString(R.string.fitness_test);
                        visibleButtonLayout(buttonStartRide);
                        animationWithIncludedLayout(linearLayoutFitness, linearLayoutFitnessTest, R.drawable.fitness_test);

                    }

                } else if (last_open_screen.equalsIgnoreCase("ZeroTwentyRestOne")) {
                    StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyRestTwo");
                    title = getResources().getString(R.string.day_of_rest);
                    visibleButtonLayout(buttonSkip);
                    animationWithIncludedLayout(linearLayoutFitness, include_rest_day, R.drawable.fitness_test);

                }


                break;
            case R.id.buttonNext:
                title = getResources().getString(R.string.basic_info);
                if (basicInfo == 1) {
                    basicInfo = 2;
                    animationWithIncludedLayout(linearLayoutBasicInfoOne, linearLayoutBasicInfoTwo, R.drawable.icon_setting);
                } else if (basicInfo == 2) {

                    // Second page: sensor pairing returns under request 1, which shows today's
                    // video and marks the welcome as seen.
                    Intent intent = new Intent(getActivity(), SensorPairingActivity.class);
                    startActivityForResult(intent, 1);
                    getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                }
                break;

            case R.id.buttonStartRide:
                // Clears any earlier snapshot so a new meter result starts from zeros and no old
                // rideId can be rolled back.
                resetRideData();

                // Before the first fitness test, Start Ride runs the 5 minute test through the
                // setup meter (request 5) and marks plan progress as opened.
                if ((Boolean) StoreUtils.isFirstTimeSensorConnected(getActivity(), "sensorZeroTwenty")) {
                    StoreUtils.setPlanProgressOpened(getActivity(), "ZeroTwentyPlanProgress", true);
                    Intent intent = new Intent(getActivity(), SetUpTestMeterActivity.class);
                    intent.putExtra("movingTypeOfPack", "3");
                    intent.putExtra("interval_id", "5min_fitness_test");
                    startActivityForResult(intent, 5);
                    getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                } else {
                    // After that test, the stored screen picks what to launch. The test screen and
                    // the next-ride card open the meter under requests 3 and 4, with the day-2
                    // purchase gate on both. The plan fitness-test screen opens the setup meter
                    // with the matching interval id.
                    String last_screen = (String) StoreUtils.getLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen");
                    if (last_screen.equalsIgnoreCase("ZeroTwentyTestScreen")) {

                        if (currentDay == 2 && !StoreUtils.isPlanPurchased(getActivity(), "ZeroTwentyPurchase")) {
                            Intent intent_purchase = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                            intent_purchase.putExtra("movingTypeOfPack", "3");
                            startActivityForResult(intent_purchase, 1004);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        } else {
                            Intent intent = new Intent(getActivity(), MeterActivity.class);
                            intent.putExtra("movingTypeOfPack", "3");
                            startActivityForResult(intent, 3);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        }

                    } else if (last_screen.equalsIgnoreCase("ZeroTwentyNextRideScreen")) {

                        if (currentDay == 2 && !StoreUtils.isPlanPurchased(getActivity(), "ZeroTwentyPurchase")) {
                            Intent intent_purchase = new Intent(getActivity(), PurchaseAndRestoreActivity.class);
                            intent_purchase.putExtra("movingTypeOfPack", "3");
                            startActivityForResult(intent_purchase, 1004);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        } else {

                            Intent intent = new Intent(getActivity(), MeterActivity.class);
                            intent.putExtra("movingTypeOfPack", "3");
                            startActivityForResult(intent, 4);
                            getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                        }

                    } else if (last_screen.equalsIgnoreCase("ZeroTwentyPlanFitnessTestScreen")) {
                        Intent intent = new Intent(getActivity(), SetUpTestMeterActivity.class);
                        intent.putExtra("movingTypeOfPack", "3");
                        // A prompt that matches neither test adds no interval_id extra.
                        if (preRidePrompt.equalsIgnoreCase("5min fitness test")) {
                            intent.putExtra("interval_id", "5min_fitness_test");
                        }
                        if (preRidePrompt.equalsIgnoreCase("20min fitness test")) {
                            intent.putExtra("interval_id", "20min_fitness_test");
                        }
                        startActivityForResult(intent, 5);
                        getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);

                    }
                }
                break;


            // The four basic-info fields open the same insert screen, and the "riderInfo" extra
            // says which value to edit. onStart re-reads the values when the fragment returns to
            // view.
            case R.id.textViewUnits:
                unitIntent = new Intent(getActivity(), RiderInfoInsertActivity.class);
                unitIntent.putExtra("riderInfo", "Units");
                getActivity().startActivity(unitIntent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;

            case R.id.textViewRiderWeight:
                unitIntent = new Intent(getActivity(), RiderInfoInsertActivity.class);
                unitIntent.putExtra("riderInfo", "Rider Weight");
                getActivity().startActivity(unitIntent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            case R.id.textViewRiderHeight:
                unitIntent = new Intent(getActivity(), RiderInfoInsertActivity.class);
                unitIntent.putExtra("riderInfo", "Rider Height");
                getActivity().startActivity(unitIntent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            case R.id.textViewBikeType:
                unitIntent = new Intent(getActivity(), RiderInfoInsertActivity.class);
                unitIntent.putExtra("riderInfo", "Bike Type");
                getActivity().startActivity(unitIntent);
                getActivity().overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            // Music selection returns under INTENT_MUSIC_ACTIVITY, which refreshes both music
            // labels.
            case R.id.relativeLayoutMusic:
                Intent intent_button = new Intent(getActivity(), MusicMainCategoryActivity.class);
                startActivityForResult(intent_button, Constants.INTENT_MUSIC_ACTIVITY);
                break;
            case R.id.imageViewPlanProgress:
                // Plan progress returns under INTENT_PLAN_PROGRESS, which switches to today's
                // video.
                Intent intent = new Intent(getActivity(), PlanProgressActivity.class);
                intent.putExtra("progressPlanType", "3");
                startActivityForResult(intent, Constants.INTENT_PLAN_PROGRESS);
                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                break;
            case R.id.buttonLearnMore:
                // Unlock returns under 1001, which either opens today's video or flips to the
                // welcome page.
                Intent intent1 = new Intent(getActivity(), UnlockPackActivity.class);
                intent1.putExtra("movingTypeOfPack", "3");
                startActivityForResult(intent1, 1001);
                getActivity().overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                break;
            case R.id.buttonLetsGo:
                // Let's Go swaps the welcome page for the first basic-info page, with Next as the
                // header button.
                visibleButtonLayout(buttonNext);
                title = getResources().getString(R.string.basic_info);
                animationWithIncludedLayout(welcomePage, linearLayoutBasicInfoOne, R.drawable.icon_setting);
                break;
            case R.id.buttonSkip:
                // Skip advances the day like a completed ride but goes straight to the next-ride
                // card. setDataForNextRideLayout runs before the swap so the card already shows
                // the new day.
                currentDay++;
                StoreUtils.setCurrentDay(getActivity(), "ZeroTwentyCurrentDay", currentDay);
                setDataForNextRideLayout();
                StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyNextRideScreen");
                title = getResources().getString(R.string.next_ride);
                visibleButtonLayout(buttonStartRide);
                animationWithIncludedLayout(include_rest_day, linearLayoutNextRide, R.drawable.video);

                break;
            // Start Over returns to the next-ride card. If a ride result is pending, it undoes
            // that ride the same way onDestroy does.
            case R.id.buttonStartOver:
                title = getResources().getString(R.string.next_ride);
                visibleButtonLayout(buttonStartRide);
                animationWithIncludedLayout(include_incomplete_ride, linearLayoutNextRide, R.drawable.video);
                if (rideId > 0) {
                    DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());

                    if (prevRideCompleted > 0) {
                        DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(getActivity());
                        dbUpdateInDatabase.updateIBPPlanRideData("3", prevRideCompleted, prevAvgSpeed, prevMaxSpeed,
                                prevTotalCalories, prevTotalDistance, prevTotalElevationGain);
                    } else {
                        dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("3");
                    }

                    dbDataDeleteFromDatabase.deleteDataFormIBPRide(rideId);
                    dbDataDeleteFromDatabase.deleteDataFormIBPRideZone(rideId);
                    dbDataDeleteFromDatabase.deleteDataFormIBPRideDataPoint(startDate);

                    resetRideData();

                }
                break;
            case R.id.buttonPlanStartOver:
                // Restarting the plan asks for confirmation first; all deletion happens in the Yes
                // handler.
                alertDialog();

                break;
            case R.id.relativeLayoutMusicNextRide:
                Intent intent_button_1 = new Intent(getActivity(), MusicMainCategoryActivity.class);
                startActivityForResult(intent_button_1, Constants.INTENT_MUSIC_ACTIVITY);
                break;
            case R.id.congratsVideo:
                // Each video tap passes the id loaded by getStartVideo, getFitnessVideo or
                // getEndVideo for its thumbnail.
                Intent youTubeIntent = new Intent(getActivity(), YouTubeActivity.class);
                youTubeIntent.putExtra("youTubeSourceId", end_video_id);
                youTubeIntent.putExtra("title", "Plan Complete");
                startActivity(youTubeIntent);
                break;
            case R.id.fitnessVideo2:
                youTubeIntent = new Intent(getActivity(), YouTubeActivity.class);
                youTubeIntent.putExtra("title", title);
                youTubeIntent.putExtra("youTubeSourceId", fitness_video_id);
                startActivity(youTubeIntent);
                break;
            case R.id.fitnessVideo1:
                youTubeIntent = new Intent(getActivity(), YouTubeActivity.class);
                youTubeIntent.putExtra("youTubeSourceId", todays_video_id);
                youTubeIntent.putExtra("title", title);
                startActivity(youTubeIntent);
                break;
        }
    }

    /**
     * Only RESULT_OK moves the flow; a cancelled screen leaves everything as it was. The request
     * codes come from onClick: 1 is sensor pairing, 3 and 4 are meter rides, 5 is the setup-meter
     * fitness test, 1001 is unlock, plus the music and plan-progress constants.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // A meter ride from the test screen finished, so the next-ride card is shown.
                    StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyNextRideScreen");
                    title = getResources().getString(R.string.next_ride);
                    startRide = 2;
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitnessTest, linearLayoutNextRide, R.drawable.video);

                    break;
                case 4:
                    // The meter result carries the ride id and the plan totals from before the
                    // ride. Without data, the fields keep the zeros set by resetRideData before
                    // launch, so the incomplete-ride screen appears and Start Over has nothing to
                    // delete.
                    if (data != null) {
                        isRideCompleted = data.getBooleanExtra("ride_completed", false);
                        rideId = data.getIntExtra("rideId", 0);
                        Log.e("rideId", rideId + "");
                        prevAvgSpeed = data.getDoubleExtra("prevAvgSpeed", 0);
                        Log.e("prevAvgSpeed", prevAvgSpeed + "");
                        prevMaxSpeed = data.getDoubleExtra("prevMaxSpeed", 0);
                        Log.e("prevMaxSpeed", prevMaxSpeed + "");
                        prevRideCompleted = data.getIntExtra("prevRideCompleted", 0);
                        Log.e("prevRideCompleted", prevRideCompleted + "");
                        prevTotalCalories = data.getDoubleExtra("prevTotalCalories", 0);
                        Log.e("prevTotalCalories", prevTotalCalories + "");
                        prevTotalDistance = data.getDoubleExtra("prevTotalDistance", 0);
                        Log.e("prevTotalDistance", prevTotalDistance + "");
                        prevTotalElevationGain = data.getDoubleExtra("prevTotalElevationGain", 0);
                        Log.e("prevTotalElevationGain", prevTotalElevationGain + "");
                        startDate = data.getStringExtra("startDate");
                    }

                    // An unfinished ride waits on the incomplete-ride screen for Save or Start
                    // Over, with both buttons shown through visibleButtonLayout.
                    if (!isRideCompleted) {
                        title = getResources().getString(R.string.incomplete_ride);
                        visibleButtonLayout(buttonStartOver);
                        animationWithIncludedLayout(linearLayoutNextRide, include_incomplete_ride, R.drawable.video);

                    } else {
                        // A finished ride needs no rollback, so the snapshot is dropped before
                        // moving on.
                        resetRideData();
                        String totalNumberOfDays = dbGetDataFromDataBase.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN,
                                DbConstants.COLUMN_NUMBER_DAYS, "3", DbConstants.COLUMN_PACK_ID);
                        if (totalNumberOfDays.equalsIgnoreCase(currentDay + "")) {
                            StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyPlanCompletedScreen");
                            title = getResources().getString(R.string.plan_completed);
                            visibleButtonLayout(buttonPlanStartOver);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            animationWithIncludedLayout(linearLayoutNextRide, include_plan_completed, R.drawable.star_icon);
                            getEndVideo();
                        } else {
                            currentDay++;
                            StoreUtils.setCurrentDay(getActivity(), "ZeroTwentyCurrentDay", currentDay);
                            setDataForNextRideLayout();
                            title = getResources().getString(R.string.today_video);
                            visibleButtonLayout(buttonDone);
                            r_headerLayout.setVisibility(View.VISIBLE);
                            if (isRestDay) {
                                StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyRestOne");
                            } else {
                                StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyIntervalVideo");
                            }

                            animationWithIncludedLayout(linearLayoutNextRide, linearLayoutFitness, R.drawable.video);
                            getFitnessVideo();

                        }
                    }

                    break;

                case 5:
                    StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyNextRideScreen");
                    // Clearing this flag switches setDataOnScreen and Start Ride to their
                    // post-test branches.
                    StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorZeroTwenty", false);
                    title = getResources().getString(R.string.next_ride);
                    startRide = 2;
                    visibleButtonLayout(buttonStartRide);
                    animationWithIncludedLayout(linearLayoutFitnessTest, linearLayoutNextRide, R.drawable.video);

                    break;
                case 1:
                    StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyTodaysVideoScreen");
                    // The welcome is marked as seen here, after pairing, and not when it is shown,
                    // so leaving before pairing shows the welcome again next time.
                    StoreUtils.setWelcomeScreenOpenedBefore(getActivity(), true);
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    animationWithIncludedLayout(linearLayoutBasicInfoTwo, linearLayoutTodayVideo, R.drawable.video);

                    getStartVideo();
                    break;
                case 1001:
                    // After unlocking, plan progress becomes reachable. A user who has already
                    // seen the welcome goes to today's video; otherwise the whole root flips from
                    // the home page to the welcome page.
                    imageViewPlanProgress.setVisibility(View.VISIBLE);
                    if (StoreUtils.isWelcomeScreenOpenedBefore(getActivity())) {
                        StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyTodaysVideoScreen");
                        title = getResources().getString(R.string.today_video);
                        visibleButtonLayout(buttonDone);
                        r_headerLayout.setVisibility(View.VISIBLE);
                        animationWithIncludedLayout(homePage, linearLayoutTodayVideo, R.drawable.video);
                        getStartVideo();
                    } else {
                        visibleButtonLayout(buttonLetsGo);
                        FlipTransitionAnimation flipAnimation = new FlipTransitionAnimation(homePage, welcomePage);
                        // If homePage is already hidden, reverse swaps the two views, so the flip
                        // hides welcomePage and ends with homePage shown.
                        if (homePage.getVisibility() == View.GONE)
                            flipAnimation.reverse();
                        r_rootLayout.startAnimation(flipAnimation);
                    }
                    break;

                case Constants.INTENT_MUSIC_ACTIVITY:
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
                    title = getResources().getString(R.string.today_video);
                    visibleButtonLayout(buttonDone);
                    r_headerLayout.setVisibility(View.VISIBLE);
                    // Returning from plan progress swaps from the completed-plan layout to today's
                    // video and reloads its text.
                    animationWithIncludedLayout(include_plan_completed, linearLayoutTodayVideo, R.drawable.video);
                    getStartVideo();
                    break;
            }
        }
    }

    /**
     * Hides nine step layouts and then shows the given one, so at most one of them stays visible.
     * homePage and linearLayoutFitness are not touched here. Whenever the next-ride card ends up
     * visible, it is refilled.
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
     * Shows exactly one of the eight header buttons. Passing buttonStartOver also shows the
     * incomplete-ride button row with Save; any other button hides that row and Save.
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
     * Runs in three timed steps. At once, the old layout and the title slide out to the left.
     * After 500 ms, the icon and title text change (title is read from the field at that moment)
     * and slide in. After 1000 ms, the old layout is hidden, the new one slides in from the right,
     * and visibleLinearLayout hides the other step layouts. new Handler() binds to the calling
     * thread's Looper, so call this on the main thread.
     */
    private void animationWithIncludedLayout(final View llPrev, final View llNext, final int res) {

        Animation animation = AnimView.outToLeftAnimation();
        llPrev.startAnimation(animation);
        textViewTitle.startAnimation(AnimView.outToLeftAnimation());
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The icon flip starts at the layout swap; the icon image itself was already
                    // changed at the 500 ms step.
                    Animation flipAnimation = FlipAnimation.create(1, true, 1000);
                    imageViewIcon.setAnimation(flipAnimation);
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
     * Rotates a container 180 degrees about its vertical centre line over 700 ms. At the halfway
     * point it swaps the two views and shows the header, so the second view appears on the far
     * side of the turn.
     */
    private class FlipTransitionAnimation extends Animation {
        private Camera camera;

        private View fromView;
        private View toView;

        private float centerX;
        private float centerY;

        private boolean forward = true;

        public FlipTransitionAnimation(View fromView, View toView) {
            this.fromView = fromView;
            this.toView = toView;

            setDuration(700);
            // No transform is kept once the animation ends; the visibilities set at halfway are
            // what remain.
            setFillAfter(false);
            setInterpolator(new AccelerateDecelerateInterpolator());
        }

        /**
         * Swaps the two views and the turn direction. Call it before the animation starts, since
         * applyTransformation reads both on every frame.
         */
        public void reverse() {
            forward = false;
            View switchView = toView;
            toView = fromView;
            fromView = switchView;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            this.centerX = width / 2;
            this.centerY = height / 2;
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            // degrees comes out as 180 times interpolatedTime, so 0.25 gives 45.
            final double radians = Math.PI * interpolatedTime;
            float degrees = (float) (180.0 * radians / Math.PI);

            // From halfway on, 180 is subtracted so the turn carries on from -90 back to 0 with
            // the second view shown: 0.75 gives 135 - 180 = -45. Every frame past 0.5 sets the
            // same visibilities again.
            if (interpolatedTime >= 0.5f) {
                degrees -= 180.f;
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
                r_headerLayout.setVisibility(View.VISIBLE);
            }

            // Forward mode negates the angle so the turn goes the other way: 0.25 gives -45 and
            // 0.75 gives 45.
            if (forward)
                degrees = -degrees;

            final Matrix matrix = t.getMatrix();

            // save and restore keep the camera's own state the same between frames; only the
            // computed rotation is copied into the matrix.
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Moving the origin to the centre before rotating, and back afterwards, makes the turn
            // pivot on the view's centre instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    /**
     * Same three timed steps as animationWithIncludedLayout, but the old layout leaves to the
     * right and the new layout and title come in from the left. The title still leaves to the
     * left.
     */
    private void animationWithIncludedLayoutLeftToRight(final View llPrev, final View llNext, final int res) {
        Animation animation = AnimView.outToRightAnimation();
        llPrev.startAnimation(animation);
        textViewTitle.startAnimation(AnimView.outToLeftAnimation());
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation flipAnimation = FlipAnimation.create(1, true, 1000);
                    imageViewIcon.setAnimation(flipAnimation);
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
     * Same timing as animationWithIncludedLayout but without visibleLinearLayout, so only the two
     * given views change and other step layouts keep their visibility.
     */
    private void animationWithInternalLayout(final View llPrev, final View llNext, final int res) {
        Animation animation = AnimView.outToLeftAnimation();
        llPrev.startAnimation(animation);
        textViewTitle.startAnimation(AnimView.outToLeftAnimation());
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation flipAnimation = FlipAnimation.create(1, true, 1000);
                    imageViewIcon.setAnimation(flipAnimation);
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
     * Loads the current day from storage, then the plan's day count and the day's interval id and
     * pre-ride prompt. A "Rest Day" interval only sets isRestDay and leaves the card text as it
     * was; any other interval fills the card from its interval row, if one is found.
     */
    private void setDataForNextRideLayout() {
        currentDay = StoreUtils.getCurrentDay(getActivity(), "ZeroTwentyCurrentDay");
        String totalNumberOfDays = dbGetDataFromDataBase.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN,
                DbConstants.COLUMN_NUMBER_DAYS, "3", DbConstants.COLUMN_PACK_ID);
        String intervalId = dbGetDataFromDataBase.getIntervalId(DbConstants.TABLE_IBP_PLANS_INTERVAL, "3", currentDay + "");
        preRidePrompt = dbGetDataFromDataBase.getPreRidePrompt("3", currentDay + "");
        if (intervalId.equalsIgnoreCase("Rest Day")) {
            isRestDay = true;
        } else {
            isRestDay = false;
            IBPlanIntervalDataPojo ibPlanIntervalDataPojo = dbGetDataFromDataBase.getDataFromIBPlanIntervalData
                    (DbConstants.TABLE_IBP_INTERVAL, intervalId);
            if (ibPlanIntervalDataPojo != null) {
                textt_l_NextRideIntervalName.setText(ibPlanIntervalDataPojo.getName());
                textt_l_NextRideDisplayMsg.setText(ibPlanIntervalDataPojo.getDisplayMsg());
                text_TotalSegments.setText(Integer.toString(ibPlanIntervalDataPojo.getNumberSegments()));
                // getkCalFTP times getCurrentFtp, rounded: 0.5 and 200 give "100".
                text_CalorieBurn.setText(Math.round(ibPlanIntervalDataPojo.getkCalFTP() * dbGetDataFromDataBase.getCurrentFtp()) + "");
                // Shows the day over the plan length, e.g. "7 / 20".
                text_numberOfDays.setText(currentDay + " / " + totalNumberOfDays);
                text_totalRideTime.setText(ibPlanIntervalDataPojo.getTimeMintes() + " Mins ");
            }
        }
    }

    /**
     * Looks up the pack's start video id, then that video's rows, and shows the first row's title
     * and summary. Its id is kept for the fitnessVideo1 tap. It needs at least one matching row,
     * because get(0) is read directly.
     */
    public void getStartVideo() {

        String video_source_id = dbGetDataFromDataBase.getVideoSourceId("3");
        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_source_id);
        todays_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
        textViewTodayVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
        textViewTodayVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());

    }

    /**
     * Picks the current day's video: the day's encouragement video if one is named, otherwise the
     * video linked to the day's interval, titled with the hunter_video string. With neither, it
     * shows a toast and the earlier text stays. It also sets title and the header text, which an
     * animation started just before picks up at its 500 ms step.
     */
    public void getFitnessVideo() {
        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        // The day is re-read from storage, because callers may have just advanced and saved it.
        currentDay = StoreUtils.getCurrentDay(getActivity(), "ZeroTwentyCurrentDay");
        String video_name = "";
        String encourgaementVideo = dbGetDataFromDataBase.getEncouragementVideoName(Integer.parseInt("3"), currentDay + "");
        if (encourgaementVideo != null) {
            ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(encourgaementVideo);
            // An empty lookup leaves the previous title, summary and video id in place.
            if (ibpVideoBeanArrayList.size() > 0) {
                fitness_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
                isHunterVideo = false;
                textViewFitnessVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
                textViewFitnessVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());

                title = getResources().getString(R.string.today_video);
                textViewTitle.setText(title);
            }
        } else {
            String intervalId = dbGetDataFromDataBase.getIntervalId(Integer.parseInt("3"), currentDay + "");
            video_name = dbGetDataFromDataBase.getVideoIDFromIBPIntervalTable(intervalId);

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
            } else {
                Toast.makeText(getActivity(), "Video not found", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Loads the id of the pack's end video into end_video_id for the congratsVideo tap. It needs
     * at least one matching row, because get(0) is read directly.
     */
    public void getEndVideo() {

        String video_source_id = dbGetDataFromDataBase.getEndVideoName("3");
        ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<>();
        ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_source_id);
        end_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();

    }

    /**
     * Confirms a plan restart. Yes deletes the pack's rides, data points, zones and plan-total
     * row. It then resets the stored day to 1, plan progress to unopened and the first-time flag
     * to set, so the next Start Ride runs the 5 minute test again. The screen then moves to
     * today's video.
     */
    private void alertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Are you sure?");
        builder.setMessage("This will delete all of your previous workouts and restart this plan.This cannot be undone.");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());
                dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("3");
                dbDataDeleteFromDatabase.deletePlanDataFromIBPRide("3");
                dbDataDeleteFromDatabase.deletePlanDataFromIBPRideDataPoint("3");
                dbDataDeleteFromDatabase.deletePlanDataFormIBPRideZone("3");
                StoreUtils.setCurrentDay(getActivity(), "ZeroTwentyCurrentDay", 1);
                StoreUtils.setPlanProgressOpened(getActivity(), "ZeroTwentyPlanProgress", false);
                StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorZeroTwenty", true);
                // The stored screen is updated before the swap so that a recreated fragment also
                // opens on today's video.
                StoreUtils.setLastOpenScreen(getActivity(), "ZeroTwentyLastOpenScreen", "ZeroTwentyTodaysVideoScreen");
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
     * Drops the snapshot from the last meter result. With rideId at 0, onDestroy and Start Over
     * skip their rollback.
     */
    public void resetRideData() {
        prevAvgSpeed = 0;
        prevMaxSpeed = 0;
        prevTotalCalories = 0;
        prevTotalDistance = 0;
        prevTotalElevationGain = 0;
        rideId = 0;
        prevRideCompleted = 0;
        isRideCompleted = false;
    }

}
