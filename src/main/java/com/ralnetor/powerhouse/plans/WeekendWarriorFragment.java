/*
 * Drives a multi-step training-plan screen inside one fragment, swapping included layouts and a
 * single visible action button as the rider moves from unlock and welcome through basic info,
 * sensor pairing, videos, fitness tests, daily rides, rest days and plan completion. Progress is
 * stored through StoreUtils under WeekendWarrior keys: the last opened screen name, the current
 * day and a first-time-sensor flag. setDataOnScreen reads these back to restore the matching
 * layout whenever the view is rebuilt. onClick launches ride, purchase, pairing and video
 * activities by request code, and onActivityResult advances the stored screen and day when they
 * return OK. An incomplete ride keeps a snapshot of the plan's earlier totals until Save keeps it,
 * or Start Over or onDestroy rolls it back.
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
 * Registered as the click listener for every button and tappable view in the layout, so a single
 * onClick dispatches on the view id.
 */
public class WeekendWarriorFragment extends Fragment implements View.OnClickListener {
	private ImageView imageViewIcon;
	private TextView textViewTitle;
	/**
	 * Only one of these buttons is visible at a time, chosen through visibleButtonLayout. The one
	 * exception is buttonStartOver, which brings buttonSave and its container with it.
	 */
	private Button buttonLearnMore, buttonLetsGo, buttonNext,
			buttonStartRide, buttonDone, buttonStartOver, buttonSave, buttonSkip,buttonPlanStartOver;
	private TextView textViewUnits, textViewRiderWeight, textViewRiderHeight,
			textViewBikeType;
	private TextView textViewNumberOfMusic, textViewNextRideMusic;
	private DecimalFormat formatter;

	private RelativeLayout relativeLayoutMusicNextRide;
	private String title = "Welcome";
	/**
	 * basicInfo is 1 while the first basic-info page is shown and 2 once buttonNext has moved to
	 * the second page; the next buttonNext press then opens sensor pairing.
	 */
	private int basicInfo = 1, todayVideo = 1;
	private RelativeLayout relativeLayoutMusic;
	private View rootView, homePage, welcomePage, linearLayoutBasicInfoOne,
			linearLayoutBasicInfoTwo,
			linearLayoutTodayVideo, linearLayoutFitnessTest, linearLayoutNextRide,
			linearLayoutFitness, include_incomplete_ride,include_rest_day,include_plan_completed,include_basic_setup_ride;
	private View currentView;
	private RelativeLayout r_rootLayout, r_headerLayout;
	/**
	 * Order matters: onStart matches the stored bike type against indexes 1 to 4 and falls back to
	 * index 0 for anything else.
	 */
	private String[] listItem = new String[] { "Road Bike", "Time Trial Bike",
			"Hybrid", "Mountain Bike", "29er Mountain bike" };
	/**
	 * Taken from the application context's shared selection, so changes made in the music activity
	 * appear here when the labels are rebuilt.
	 */
	private ArrayList<SelectedSongBean> selectedList;
	private int startRide = 1;
	/**
	 * Plan day, mirrored in StoreUtils under "WeekendWarriorCurrentDay" and reset to 1 on plan
	 * restart. setDataForNextRideLayout and getFitnessVideo reload it from storage, so the stored
	 * value must be updated before either of them is called.
	 */
	private int currentDay;
	private TextView text_totalRideTime, text_TotalSegments, text_CalorieBurn,
			text_numberOfDays;
	private TextView textt_l_NextRideIntervalName, textt_l_NextRideDisplayMsg,
			textViewFitnessRideTime;
	private RiderPointData riderPointData;
	private DbGetDataFromDataBase dbGetDataFromDataBase;
	private TextView textViewTodayVideoTitle, textViewTodayVideoSummary,
			textViewFitnessVideoTitle, textViewFitnessVideoSummary;
	private ImageView fitnessVideo1,congratsVideo;
	private ImageView fitnessVideo2;
	private FrameLayout imageViewPlanProgress;
	/**
	 * Video source ids filled by getStartVideo and getEndVideo and handed to the video activity
	 * when fitnessVideo1 or congratsVideo is tapped.
	 */
	private String todays_video_id,end_video_id;
	private LinearLayout l_IncompleteRideButtons;
	private String fitness_video_id;
	private MarshmallowPermission marshmallowPermission;
	private TextView textViewHeightUnit;
	private TextView textViewWeightUnit;
	private boolean isfirstTimeSensorConnectionTest = true;
	/**
	 * Snapshot of the plan's ride totals from before the latest interval ride, read from the
	 * result extras for request 4. It is written back if that ride is discarded.
	 */
	double prevAvgSpeed, prevMaxSpeed, prevTotalCalories, prevTotalDistance, prevTotalElevationGain;
	/**
	 * Non-zero only while an incomplete ride is waiting for Save or Start Over; 0 turns off the
	 * rollback in onDestroy and buttonStartOver.
	 */
	private int rideId;
	private int prevRideCompleted;
	/**
	 * Data points are deleted by this start-date string rather than by rideId, so it has to be
	 * kept alongside rideId.
	 */
	private String startDate;



	/**
	 * If an incomplete ride is still pending when the fragment goes away, it is discarded as if
	 * Start Over had been pressed. The plan's ride totals go back to the prev* values, or the row
	 * is deleted when prevRideCompleted is not above 0.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(rideId>0) {

			DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());

			if (prevRideCompleted > 0) {
				DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(getActivity());

				dbUpdateInDatabase.updateIBPPlanRideData("6", prevRideCompleted, prevAvgSpeed, prevMaxSpeed, prevTotalCalories, prevTotalDistance, prevTotalElevationGain);

			} else {

				dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("6");
			}
			// Ride rows and zone rows are removed by rideId; data points are removed by startDate
			// on the next line.
			dbDataDeleteFromDatabase.deleteDataFormIBPRide(rideId);
            dbDataDeleteFromDatabase.deleteDataFormIBPRideZone(rideId);
			dbDataDeleteFromDatabase.deleteDataFormIBPRideDataPoint(startDate);


			// Zeroing rideId here keeps a second rollback from running for the same ride.
			resetRideData();

		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_weekend_warrior, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initialize must run first, because listener and setDataOnScreen both use the view fields
		// it fills in.
		initialize();
		listener();
		setDataOnScreen();
	}


	@Override
	public void onStart() {
		super.onStart();
		// The unit name is read again on every start, so a change made in the rider-info activity
		// shows up on return.
		String unit_type = (String) StoreUtils.getApplicationDataUnits(
				getActivity(), "applicationUnit");
		textViewUnits.setText(unit_type);

		DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase
				.getInstance(getActivity());
		// Weight and height are stored in kg and cm; the imperial branch below converts them only
		// for display.
		String weightValue = dbGetDataFromDataBase.getASimpleOneStringData(
				DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG);
		String heightValue = dbGetDataFromDataBase.getASimpleOneStringData(
				DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM);

		// Any unit value other than "Metric" takes the imperial branch.
		if (unit_type.equals("Metric")) {
			try {
				// The formatter keeps one decimal for weight (72.46 kg shows as "72.5"), while
				// height is rounded to whole centimetres. If a value fails to parse, the label
				// keeps its previous text.
				textViewRiderWeight.setText(""
						+ formatter.format(Double.parseDouble(weightValue)));
				textViewRiderHeight.setText(""
						+ Math.round(Double.parseDouble(heightValue)));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			textViewWeightUnit
					.setText(getResources().getString(R.string.your_weight_kg));
			textViewHeightUnit
					.setText(getResources().getString(R.string.your_height_cm));

		} else {
			try {
				double rider_height = Double.parseDouble(heightValue);
				// 30.48 cm per foot. For 180 cm: 180 / 30.48 = 5.9 feet, and the remainder 27.6 cm
				// / 2.54 = 10.87 inches. The int casts below truncate this to 5'10".
				double height_foot = rider_height / (12 * 2.54);
				double height_inches = (rider_height % (12 * 2.54)) / 2.54;

				// When the inches round to 12 (remainder of 11.5 in or more), the value is carried
				// into the feet. For example, 182.5 cm gives 11.85 in, which is shown as 6'0"
				// rather than 5'12".
				if (Math.round(height_inches) == 12) {
					height_foot++;
					height_inches = 0;

					textViewRiderHeight.setText((int) height_foot + "'"
							+ (int) height_inches + "\"");
				} else {
					textViewRiderHeight.setText((int) height_foot + "'"
							+ (int) height_inches + "\"");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			try {
				// Kilograms divided by 0.45359237 gives pounds, rounded to a whole number; for
				// example, 70 kg shows as 154.
				double weightInPound = Double.parseDouble(weightValue)
						/ 0.45359237;
				textViewRiderWeight.setText(""
						+ Math.round(weightInPound));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			textViewWeightUnit
					.setText(getResources().getString(R.string.your_weight));
			textViewHeightUnit
					.setText(getResources().getString(R.string.your_height));
		}

		String type = dbGetDataFromDataBase.getASimpleOneStringData(
				DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE);
		// Matching ignores case. A null or unknown type fails every test and shows listItem[0].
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
		// The label shows the first song name plus the count of the other songs. Three selected
		// songs give "name + 2", one gives "name + 0", and none gives "No Music".
		if (selectedList.size() > 0) {
			textViewNumberOfMusic.setText(selectedList.get(0).getSongName()
					+ " + " + (selectedList.size() - 1));
			textViewNextRideMusic.setText(selectedList.get(0).getSongName()
					+ " + " + (selectedList.size() - 1));
		} else {
			textViewNumberOfMusic.setText("No Music");
			textViewNextRideMusic.setText("No Music");
		}
	}

	/**
	 * Set by getFitnessVideo: true when the interval's own video was used because the day has no
	 * encouragement video.
	 */
	private boolean isHunterVideo = false;

	/**
	 * Restores the screen from stored state without animation. It first fills the music labels,
	 * then chooses between the pre-plan flow and the running-plan flow using the first-time-sensor
	 * flag.
	 */
	private void setDataOnScreen() {
		GetMusicData getMusicData = (GetMusicData) getActivity()
				.getApplicationContext();
		selectedList = getMusicData.getSelectedSongInstance();
		if (selectedList.size() > 0) {
			textViewNumberOfMusic.setText(selectedList.get(0).getSongName()
					+ " + " + (selectedList.size() - 1));
			textViewNextRideMusic.setText(selectedList.get(0).getSongName()
					+ " + " + (selectedList.size() - 1));
		} else {
			textViewNumberOfMusic.setText("No Music");
			textViewNextRideMusic.setText("No Music");
		}



		// This flag is true until a setup test ride returns OK (request 5) and is set true again
		// by plan restart, so true means the plan's rides have not started.
		if ((Boolean) StoreUtils.isFirstTimeSensorConnected(getActivity(),
				"sensorWeekendWarrior")) {

			// A locked pack shows only the home page with Learn More and hides the plan-progress
			// shortcut.
			if ((Boolean) StoreUtils.isPackLock(getActivity(), "6")) {
				homePage.setVisibility(View.VISIBLE);
				welcomePage.setVisibility(View.GONE);
				visibleButtonLayout(buttonLearnMore);
				imageViewPlanProgress.setVisibility(View.GONE);

			} else {
				imageViewPlanProgress.setVisibility(View.VISIBLE);



				// The welcome-opened flag is set when sensor pairing returns OK, so users who have
				// already been through basic info resume at one of the intro screens.
				if (StoreUtils.isWelcomeScreenOpenedBefore(getActivity())) {
					String lastOpenedScreen = (String) StoreUtils.getLastOpenScreen(
							getActivity(), "WeekendWarriorLastOpenScreen");
					// Stored names that match no case here change no visibility.
					switch (lastOpenedScreen) {
						case "WeekendWarriorTodaysVideoScreen":
							homePage.setVisibility(View.GONE);
							linearLayoutTodayVideo.setVisibility(View.VISIBLE);
							r_headerLayout.setVisibility(View.VISIBLE);
							title = getResources().getString(R.string.today_video);
							visibleButtonLayout(buttonDone);
							imageViewIcon.setImageResource(R.drawable.video);
							textViewTitle.setText(title);
							getStartVideo();
							break;
						case "WeekendWarriorTodaysVideoScreenTwo":
              /*Today's Video Screen Two*/
							homePage.setVisibility(View.GONE);
							linearLayoutFitness.setVisibility(View.VISIBLE);

							r_headerLayout.setVisibility(View.VISIBLE);
							title = getResources().getString(R.string.today_video);
							visibleButtonLayout(buttonDone);
							imageViewIcon.setImageResource(R.drawable.video);
							textViewTitle.setText(title);
							getFitnessVideo();

							break;
						case "WeekendWarriorTestScreen":
              /*All Fitness Test here*/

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
					/*Normal User*/
					homePage.setVisibility(View.GONE);
					welcomePage.setVisibility(View.VISIBLE);
					visibleButtonLayout(buttonLetsGo);
					r_headerLayout.setVisibility(View.VISIBLE);

				}


			}


		} else {
			//Plan Started Here//
			imageViewPlanProgress.setVisibility(View.VISIBLE);
			String lastOpenedScreen = (String) StoreUtils.getLastOpenScreen(
					getActivity(), "WeekendWarriorLastOpenScreen");
			// Each case hides the home page, shows the layout for the stored screen, sets the
			// header title and icon, and shows that screen's single action button.
			switch (lastOpenedScreen) {
        /*Basic Setup Ride*/
				case "WeekendWarriorSetupRideScreen":
					homePage.setVisibility(View.GONE);

					include_basic_setup_ride.setVisibility(View.VISIBLE);
					r_headerLayout.setVisibility(View.VISIBLE);
					title = getResources().getString(R.string.setup_ride);

					visibleButtonLayout(buttonStartRide);
					imageViewIcon.setImageResource(R.drawable.icon_setting);
					textViewTitle.setText(title);

					break;

				case "WeekendWarriorTodaysVideoScreen":
          /*Today's Video Screen One*/
					homePage.setVisibility(View.GONE);
					linearLayoutTodayVideo.setVisibility(View.VISIBLE);
					r_headerLayout.setVisibility(View.VISIBLE);
					title = getResources().getString(R.string.today_video);
					visibleButtonLayout(buttonDone);
					imageViewIcon.setImageResource(R.drawable.video);
					textViewTitle.setText(title);
					getStartVideo();
					break;
				case "WeekendWarriorTodaysVideoScreenTwo":
          /*Today's Video Screen Two*/
					homePage.setVisibility(View.GONE);
					linearLayoutFitness.setVisibility(View.VISIBLE);
					r_headerLayout.setVisibility(View.VISIBLE);
					title = getResources().getString(R.string.today_video);

					visibleButtonLayout(buttonDone);
					imageViewIcon.setImageResource(R.drawable.video);
					textViewTitle.setText(title);
					getFitnessVideo();
					break;

				case "WeekendWarriorTestScreen":
          /*All Fitness Test here*/
					homePage.setVisibility(View.GONE);

					linearLayoutFitnessTest.setVisibility(View.VISIBLE);
					r_headerLayout.setVisibility(View.VISIBLE);
					title = getResources().getString(R.string.fitness_test);

					visibleButtonLayout(buttonStartRide);
					imageViewIcon.setImageResource(R.drawable.icon_setting);
					textViewTitle.setText(title);

					break;

				case "WeekendWarriorNextRideScreen":
					homePage.setVisibility(View.GONE);

					linearLayoutNextRide.setVisibility(View.VISIBLE);
					r_headerLayout.setVisibility(View.VISIBLE);
					title = getResources().getString(R.string.next_ride);

					visibleButtonLayout(buttonStartRide);
					imageViewIcon.setImageResource(R.drawable.video);
					textViewTitle.setText(title);
					// The next-ride labels are not saved, so they are rebuilt from the database
					// for the stored day.
					setDataForNextRideLayout();

					break;

				case "WeekendWarriorIntervalVideo":
					homePage.setVisibility(View.GONE);
					linearLayoutFitness.setVisibility(View.VISIBLE);
					r_headerLayout.setVisibility(View.VISIBLE);
					title = getResources().getString(R.string.today_video);

					visibleButtonLayout(buttonDone);
					imageViewIcon.setImageResource(R.drawable.video);
					textViewTitle.setText(title);
					getFitnessVideo();
					// buttonDone on this screen branches on preRidePrompt. Because
					// setDataForNextRideLayout is not called in this case, the prompt is loaded
					// here.
					preRidePrompt = dbGetDataFromDataBase.getPreRidePrompt("6", ""+currentDay);

					break;

				case "WeekendWarriorRestOne":
					homePage.setVisibility(View.GONE);
					linearLayoutFitness.setVisibility(View.VISIBLE);
					r_headerLayout.setVisibility(View.VISIBLE);
					title = getResources().getString(R.string.today_video);

					visibleButtonLayout(buttonDone);
					imageViewIcon.setImageResource(R.drawable.video);
					textViewTitle.setText(title);
					getFitnessVideo();

					break;

				case "WeekendWarriorRestTwo":
					homePage.setVisibility(View.GONE);

					include_rest_day.setVisibility(View.VISIBLE);
					r_headerLayout.setVisibility(View.VISIBLE);
					title = getResources().getString(R.string.day_of_rest);

					visibleButtonLayout(buttonSkip);
					imageViewIcon.setImageResource(R.drawable.fitness_test);
					textViewTitle.setText(title);

					break;

        /*All Fitness Test here*/
				case "WeekendWarriorPlanFitnessTestScreen":
					homePage.setVisibility(View.GONE);
					linearLayoutFitnessTest.setVisibility(View.VISIBLE);
					r_headerLayout.setVisibility(View.VISIBLE);
					title = getResources().getString(R.string.fitness_test);

					textViewTitle.setText(title);
					visibleButtonLayout(buttonStartRide);
					imageViewIcon.setImageResource(R.drawable.fitness_test);
					setDataForNextRideLayout();

					preRidePrompt = dbGetDataFromDataBase.getPreRidePrompt("6", ""+currentDay);

					// A "5min fitness test" prompt shows a 20-minute ride; any other prompt shows
					// 40 minutes. buttonDone uses the same mapping.
					if(preRidePrompt.equalsIgnoreCase("5min fitness test")){
						textViewFitnessRideTime.setText("20 mins");
					} else {
						textViewFitnessRideTime.setText("40 mins");
					}

					break;

				case "WeekendWarriorPlanCompletedScreen":
					homePage.setVisibility(View.GONE);
					include_plan_completed.setVisibility(View.VISIBLE);
					r_headerLayout.setVisibility(View.VISIBLE);
					title = getResources().getString(R.string.plan_completed);
					textViewTitle.setText(title);
					imageViewIcon.setImageResource(R.drawable.star_icon);
					visibleButtonLayout(buttonPlanStartOver);
					// Loads end_video_id so congratsVideo has a source id to play.
					getEndVideo();
					break;

				default:
					break;

			}


		}

	}

	/**
	 * Looks up every view once into fields and loads the stored plan day; the rest of the class
	 * relies on these fields being set.
	 */
	private void initialize() {
		formatter = new DecimalFormat("#0.0");
		dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
		currentDay = StoreUtils.getCurrentDay(getActivity(), "WeekendWarriorCurrentDay");
		r_rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);

		homePage = rootView.findViewById(R.id.homePage);
		welcomePage = rootView.findViewById(R.id.welcomePage);
		linearLayoutBasicInfoOne	= rootView.findViewById(R.id.include_basic_info_one);
		linearLayoutBasicInfoTwo	= rootView.findViewById(R.id.include_basic_info_two);
		include_basic_setup_ride			= rootView.findViewById(R.id.include_basic_setup_ride);
		linearLayoutTodayVideo= rootView.findViewById(R.id.include_today_video);
		linearLayoutFitnessTest= rootView.findViewById(R.id.include_fitness_test);
		linearLayoutNextRide= rootView.findViewById(R.id.include_next_ride);
		linearLayoutFitness=rootView.findViewById(R.id.linearLayoutfitness);
		include_incomplete_ride=rootView.findViewById(R.id.include_incomplete_ride);
		include_rest_day=rootView.findViewById(R.id.include_rest_day);

		// Container for the incomplete-ride buttons; visibleButtonLayout shows it only together
		// with buttonStartOver.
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
		r_headerLayout = (RelativeLayout) rootView
				.findViewById(R.id.r_headerLayout);
		textViewUnits = (TextView) rootView.findViewById(R.id.textViewUnits);
		textViewRiderWeight = (TextView) rootView
				.findViewById(R.id.textViewRiderWeight);
		textViewRiderHeight = (TextView) rootView
				.findViewById(R.id.textViewRiderHeight);
		textViewBikeType = (TextView) rootView
				.findViewById(R.id.textViewBikeType);
		textViewWeightUnit = (TextView) rootView
				.findViewById(R.id.textViewWeightUnit);
		textViewHeightUnit = (TextView) rootView
				.findViewById(R.id.textViewHeightUnit);

		relativeLayoutMusic = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayoutMusic);
		textViewNumberOfMusic = (TextView) rootView
				.findViewById(R.id.textViewNumberOfMusic);
		textViewNextRideMusic = (TextView) rootView
				.findViewById(R.id.textViewNextRideMusic);
		relativeLayoutMusicNextRide = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayoutMusicNextRide);

		fitnessVideo1 = (ImageView) rootView.findViewById(R.id.fitnessVideo1);
		textViewTodayVideoTitle = (TextView) rootView
				.findViewById(R.id.textViewTodayVideoTitle);
		textViewTodayVideoSummary = (TextView) rootView
				.findViewById(R.id.textViewTodayVideoSummary);

		fitnessVideo2 = (ImageView) rootView.findViewById(R.id.fitnessVideo2);
		textViewFitnessVideoTitle = (TextView) rootView
				.findViewById(R.id.textViewFitnessVideoTitle);
		textViewFitnessVideoSummary = (TextView) rootView
				.findViewById(R.id.textViewFitnessVideoSummary);

		imageViewPlanProgress = (FrameLayout) rootView
				.findViewById(R.id.imageViewPlanProgress);

		textt_l_NextRideIntervalName = (TextView) rootView
				.findViewById(R.id.textt_l_NextRideIntervalName);
		textt_l_NextRideDisplayMsg = (TextView) rootView
				.findViewById(R.id.textt_l_NextRideDisplayMsg);
		text_numberOfDays = (TextView) rootView
				.findViewById(R.id.text_numberOfDays);
		text_CalorieBurn = (TextView) rootView
				.findViewById(R.id.text_CalorieBurn);
		text_TotalSegments = (TextView) rootView
				.findViewById(R.id.text_TotalSegments);
		text_totalRideTime = (TextView) rootView
				.findViewById(R.id.text_totalRideTime);

		textViewFitnessRideTime = (TextView) rootView
				.findViewById(R.id.textViewFitnessRideTime);
		include_plan_completed = rootView.findViewById(R.id.include_plan_completed);
		buttonPlanStartOver	= (Button) rootView.findViewById(R.id.buttonPlanStartOver);
		congratsVideo=(ImageView)rootView.findViewById(R.id.congratsVideo);

	}

	/**
	 * Every view that onClick handles by id is registered here, so a new tappable view needs an
	 * entry both here and in onClick.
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
		Intent intent;
		switch (v.getId()) {
			case R.id.buttonSave:
				// Save keeps the incomplete ride: clearing the snapshot and rideId stops onDestroy
				// from rolling it back. The rest of this case then advances exactly like a
				// completed ride in onActivityResult request 4.
				resetRideData();
				String totalNumberOfDays = dbGetDataFromDataBase.getDataFromDataBase(
						DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_NUMBER_DAYS,
						"6", DbConstants.COLUMN_PACK_ID);

				// The day count comes back as a string and is compared with currentDay as text.
				// For a "10"-day plan, day 10 finishes the plan; days 1 to 9 move on to the next
				// day.
				if (totalNumberOfDays.equalsIgnoreCase(currentDay + "")) {
					// PLAN COMPLETED
					StoreUtils.setLastOpenScreen(getActivity(),
							"WeekendWarriorLastOpenScreen",
							"WeekendWarriorPlanCompletedScreen");
					title = getResources().getString(R.string.plan_completed);
					visibleButtonLayout(buttonPlanStartOver);
					r_headerLayout.setVisibility(View.VISIBLE);
					animationWithIncludedLayout(include_incomplete_ride,
							include_plan_completed, R.drawable.star_icon);

					getEndVideo();

				} else {

					// / Not Completed //
					currentDay++;

					// The day is stored before setDataForNextRideLayout runs, because that method
					// reloads currentDay from storage and sets isRestDay, which the check below
					// reads.
					StoreUtils.setCurrentDay(getActivity(),
							"WeekendWarriorCurrentDay", currentDay);
					setDataForNextRideLayout();


					title = getResources().getString(R.string.today_video);
					visibleButtonLayout(buttonDone);
					r_headerLayout.setVisibility(View.VISIBLE);
					if (isRestDay) {
						StoreUtils.setLastOpenScreen(
								getActivity(),
								"WeekendWarriorLastOpenScreen",
								"WeekendWarriorRestOne");
					} else {

						StoreUtils
								.setLastOpenScreen(
										getActivity(),
										"WeekendWarriorLastOpenScreen",
										"WeekendWarriorIntervalVideo");

					}
					animationWithIncludedLayout(include_incomplete_ride,
							linearLayoutFitness, R.drawable.video);
					// getFitnessVideo may change title to the interval-video title. The
					// animation's delayed runnable reads title later, so that change is what the
					// header finally shows.
					getFitnessVideo();

				}
				break;
			case R.id.textViewBikeType:
				intent = new Intent(getActivity(), RiderInfoInsertActivity.class);
				intent.putExtra("riderInfo", "Bike Type");
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_slide_in,
						R.anim.activity_slide_out);
				break;
			case R.id.textViewRiderHeight:
				intent = new Intent(getActivity(), RiderInfoInsertActivity.class);
				intent.putExtra("riderInfo", "Rider Height");
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_slide_in,
						R.anim.activity_slide_out);
				break;
			case R.id.textViewRiderWeight:
				intent = new Intent(getActivity(), RiderInfoInsertActivity.class);
				intent.putExtra("riderInfo", "Rider Weight");
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_slide_in,
						R.anim.activity_slide_out);
				break;
			case R.id.buttonDone:
				// Moves forward one step based on the stored screen: TodaysVideo to
				// TodaysVideoScreenTwo, then to the test screen; IntervalVideo to either the plan
				// fitness test or the next ride; RestOne to RestTwo. Other stored screens do
				// nothing.
				if (((String) StoreUtils.getLastOpenScreen(getActivity(),
						"WeekendWarriorLastOpenScreen"))
						.equalsIgnoreCase("WeekendWarriorTodaysVideoScreen")) {
          /*Today's Video Screen Two*/
					StoreUtils
							.setLastOpenScreen(
									getActivity(),
									"WeekendWarriorLastOpenScreen",
									"WeekendWarriorTodaysVideoScreenTwo");

					animationWithIncludedLayout(linearLayoutTodayVideo,
							linearLayoutFitness, R.drawable.video);
					getFitnessVideo();

				} else if (((String) StoreUtils.getLastOpenScreen(getActivity(),
						"WeekendWarriorLastOpenScreen"))
						.equalsIgnoreCase("WeekendWarriorTodaysVideoScreenTwo")) {
          /*All Fitness Test here*/
					StoreUtils.setLastOpenScreen(getActivity(),
							"WeekendWarriorLastOpenScreen",
							"WeekendWarriorTestScreen");
					title = getResources().getString(R.string.fitness_test);
					visibleButtonLayout(buttonStartRide);
					animationWithIncludedLayout(linearLayoutFitness,
							linearLayoutFitnessTest, R.drawable.fitness_test);
				} else if (((String) StoreUtils.getLastOpenScreen(getActivity(),
						"WeekendWarriorLastOpenScreen"))
						.equalsIgnoreCase("WeekendWarriorIntervalVideo")) {
					// Only the two fitness-test prompts divert to the test screen; every other
					// prompt continues to the next-ride screen.
					if (preRidePrompt.equalsIgnoreCase("5min fitness test")
							|| preRidePrompt.equalsIgnoreCase("20min fitness test")) {
						if (preRidePrompt.equalsIgnoreCase("5min fitness test")) {
							textViewFitnessRideTime.setText("20 mins");
						} else {
							textViewFitnessRideTime.setText("40 mins");
						}

						StoreUtils
								.setLastOpenScreen(
										getActivity(),
										"WeekendWarriorLastOpenScreen",
										"WeekendWarriorPlanFitnessTestScreen");
						title = getResources().getString(R.string.fitness_test);

						visibleButtonLayout(buttonStartRide);
						animationWithIncludedLayout(linearLayoutFitness,
								linearLayoutFitnessTest, R.drawable.fitness_test);

					} else {
						StoreUtils.setLastOpenScreen(getActivity(),
								"WeekendWarriorLastOpenScreen",
								"WeekendWarriorNextRideScreen");
						title = getResources().getString(R.string.next_ride);
						visibleButtonLayout(buttonStartRide);
						animationWithIncludedLayout(linearLayoutFitness,
								linearLayoutNextRide, R.drawable.video);
						// On day 2, if the plan has not been bought, the purchase activity opens
						// over the next-ride screen. Request 1004 has no case in onActivityResult,
						// so its result does not change the screen.
						if (currentDay == 2
								&& !StoreUtils.isPlanPurchased(getActivity(),
								"WeekendWarriorPurchase")) {
							Intent intent_purchase = new Intent(getActivity(),
									PurchaseAndRestoreActivity.class);
							intent_purchase.putExtra("movingTypeOfPack", "6");
							startActivityForResult(intent_purchase, 1004);
							getActivity()
									.overridePendingTransition(R.anim.from_middle,
											R.anim.to_middle);
						}

					}
				} else if (((String) StoreUtils.getLastOpenScreen(getActivity(),
						"WeekendWarriorLastOpenScreen"))
						.equalsIgnoreCase("WeekendWarriorRestOne")) {
					StoreUtils.setLastOpenScreen(getActivity(),
							"WeekendWarriorLastOpenScreen",
							"WeekendWarriorRestTwo");
					title = getResources().getString(R.string.day_of_rest);

					visibleButtonLayout(buttonSkip);
					animationWithIncludedLayout(linearLayoutFitness,
							include_rest_day, R.drawable.fitness_test);
				}
				break;
			case R.id.buttonNext:
				title = getResources().getString(R.string.basic_info);
				// The first press swaps to the second basic-info page. The second press opens
				// sensor pairing with request 1, whose OK result continues to today's video.
				if (basicInfo == 1) {
					basicInfo = 2;
					animationWithIncludedLayout(linearLayoutBasicInfoOne,
							linearLayoutBasicInfoTwo, R.drawable.icon_setting);
				} else if (basicInfo == 2) {
					intent = new Intent(getActivity(), SensorPairingActivity.class);
					startActivityForResult(intent, 1);
					getActivity().overridePendingTransition(R.anim.from_middle,
							R.anim.to_middle);

				}

				break;
			case R.id.buttonStartRide:
				/* SetUpTestMeterActivity */
				resetRideData();
				// The first-time-sensor flag takes precedence over the stored screen: until a
				// setup test has returned OK, Start Ride always launches the 5-minute setup test
				// with request 5.
				if ((Boolean) StoreUtils.isFirstTimeSensorConnected(getActivity(),
						"sensorWeekendWarrior")) {
					StoreUtils.setPlanProgressOpened(getActivity(),
							"WeekendWarriorPlanProgress", true);
					intent = new Intent(getActivity(), SetUpTestMeterActivity.class);
					intent.putExtra("movingTypeOfPack", "6");
					intent.putExtra("interval_id", "5min_fitness_test");
					startActivityForResult(intent, 5);
					getActivity().overridePendingTransition(R.anim.from_middle,
							R.anim.to_middle);
				} else if (((String) StoreUtils.getLastOpenScreen(getActivity(),
						"WeekendWarriorLastOpenScreen"))
						.equalsIgnoreCase("WeekendWarriorTestScreen")) {
					// The day-2 purchase check appears again here so that an unbought plan cannot
					// start the day-2 ride from the test screen.
					if (currentDay == 2
							&& !StoreUtils.isPlanPurchased(getActivity(),
							"WeekendWarriorPurchase")) {
						Intent intent_purchase = new Intent(getActivity(),
								PurchaseAndRestoreActivity.class);
						intent_purchase.putExtra("movingTypeOfPack", "6");
						startActivityForResult(intent_purchase, 1004);
						getActivity().overridePendingTransition(R.anim.from_middle,
								R.anim.to_middle);

					}else {
						intent = new Intent(getActivity(), MeterActivity.class);
						intent.putExtra("movingTypeOfPack", "6");
						// Request 3 marks a fitness-test ride; its OK result moves to the
						// next-ride screen without changing the day.
						startActivityForResult(intent, 3);
						getActivity().overridePendingTransition(R.anim.from_middle,
								R.anim.to_middle);
					}
				}
				else if (((String) StoreUtils.getLastOpenScreen(getActivity(),
						"WeekendWarriorLastOpenScreen"))
						.equalsIgnoreCase("WeekendWarriorNextRideScreen")) {

					if (currentDay == 2
							&& !StoreUtils.isPlanPurchased(getActivity(),
							"WeekendWarriorPurchase")) {
						Intent intent_purchase = new Intent(getActivity(),
								PurchaseAndRestoreActivity.class);
						intent_purchase.putExtra("movingTypeOfPack", "6");
						startActivityForResult(intent_purchase, 1004);
						getActivity().overridePendingTransition(R.anim.from_middle,
								R.anim.to_middle);

					}else {
						intent = new Intent(getActivity(), MeterActivity.class);
						intent.putExtra("movingTypeOfPack", "6");
						// Request 4 marks a plan interval ride; onActivityResult then checks
						// whether it completed and either advances the day or shows the
						// incomplete-ride screen.
						startActivityForResult(intent, 4);
						getActivity().overridePendingTransition(R.anim.from_middle,
								R.anim.to_middle);
					}
				}else if (((String) StoreUtils.getLastOpenScreen(getActivity(),
						"WeekendWarriorLastOpenScreen"))
						.equalsIgnoreCase("WeekendWarriorPlanFitnessTestScreen")) {

					intent = new Intent(getActivity(), SetUpTestMeterActivity.class);
					intent.putExtra("movingTypeOfPack", "6");

					// The interval id follows the day's pre-ride prompt. If the prompt is neither
					// fitness test, no interval_id extra is added.
					if(preRidePrompt.equalsIgnoreCase("5min fitness test")) {
						intent.putExtra("interval_id", "5min_fitness_test");
					}
					if(preRidePrompt.equalsIgnoreCase("20min fitness test")){
						intent.putExtra("interval_id", "20min_fitness_test");
					}
					startActivityForResult(intent, 5);
					getActivity().overridePendingTransition(R.anim.from_middle,
							R.anim.to_middle);
				}
				break;

			case R.id.relativeLayoutMusic:
				intent = new Intent(getActivity(), MusicMainCategoryActivity.class);
				startActivityForResult(intent, Constants.INTENT_MUSIC_ACTIVITY);
				break;

			case R.id.imageViewPlanProgress:
				intent = new Intent(getActivity(), PlanProgressActivity.class);
				// The shared "6" key tells the progress activity which plan to show; an OK result
				// returns here to today's video.
				intent.putExtra("progressPlanType", "6");
				startActivityForResult(intent, Constants.INTENT_PLAN_PROGRESS);
				getActivity().overridePendingTransition(R.anim.from_middle,
						R.anim.to_middle);

				break;

			case R.id.buttonLearnMore:
				intent = new Intent(getActivity(), UnlockPackActivity.class);
				intent.putExtra("movingTypeOfPack", "6");
				startActivityForResult(intent, 1001);
				getActivity().overridePendingTransition(R.anim.from_middle,
						R.anim.to_middle);
				break;

			case R.id.buttonLetsGo:
				// Leaves the welcome page for the first basic-info page; basicInfo is still 1, so
				// buttonNext will next show page two.
				visibleButtonLayout(buttonNext);
				title = getResources().getString(R.string.basic_info);

				animationWithIncludedLayout(welcomePage, linearLayoutBasicInfoOne,
						R.drawable.icon_setting);
				break;

			case R.id.buttonSkip:
				// Skipping a rest day advances and stores the day, then reloads the next-ride
				// labels for the new day before the layout is shown.
				currentDay++;
				StoreUtils.setCurrentDay(getActivity(),
						"WeekendWarriorCurrentDay", currentDay);
				setDataForNextRideLayout();
				StoreUtils.setLastOpenScreen(getActivity(),
						"WeekendWarriorLastOpenScreen",
						"WeekendWarriorNextRideScreen");
				title = getResources().getString(R.string.next_ride);

				visibleButtonLayout(buttonStartRide);
				animationWithIncludedLayout(include_rest_day, linearLayoutNextRide,
						R.drawable.video);
				break;

			case R.id.buttonStartOver:
				/*Next Ride Screen*/
				title = getResources().getString(R.string.next_ride);
				visibleButtonLayout(buttonStartRide);
				animationWithIncludedLayout(include_incomplete_ride,
						linearLayoutNextRide, R.drawable.video);
				if (rideId > 0) {

					DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());

					if (prevRideCompleted > 0) {
						DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(getActivity());

						dbUpdateInDatabase.updateIBPPlanRideData("6", prevRideCompleted, prevAvgSpeed, prevMaxSpeed, prevTotalCalories, prevTotalDistance, prevTotalElevationGain);

					} else {

						dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("6");
					}
					dbDataDeleteFromDatabase.deleteDataFormIBPRide(rideId);
                    dbDataDeleteFromDatabase.deleteDataFormIBPRideZone(rideId);
					dbDataDeleteFromDatabase.deleteDataFormIBPRideDataPoint(startDate);


					resetRideData();

				}

				break;

			case R.id.buttonPlanStartOver:

				// Restarting the plan needs confirmation; the dialog's Yes handler does the reset.
				alertDialog();
				break;

			case R.id.textViewUnits:
				intent = new Intent(getActivity(), RiderInfoInsertActivity.class);
				intent.putExtra("riderInfo", "Units");
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_slide_in,
						R.anim.activity_slide_out);
				break;

			case R.id.relativeLayoutMusicNextRide:
				intent = new Intent(getActivity(), MusicMainCategoryActivity.class);
				startActivityForResult(intent, Constants.INTENT_MUSIC_ACTIVITY);
				break;

			case R.id.congratsVideo:
				intent = new Intent(getActivity(), YouTubeActivity.class);
				// end_video_id comes from getEndVideo, which runs whenever the plan-completed
				// screen is shown.
				intent.putExtra("youTubeSourceId", end_video_id);
				intent.putExtra("title", "Plan Complete");
				startActivity(intent);
				break;
			case R.id.fitnessVideo2:
				intent = new Intent(getActivity(), YouTubeActivity.class);
				intent.putExtra("title", title);
				// fitness_video_id is whichever video getFitnessVideo found last, either the
				// encouragement video or the interval's video.
				intent.putExtra("youTubeSourceId", fitness_video_id);
				startActivity(intent);
				break;
			case R.id.fitnessVideo1:
				intent = new Intent(getActivity(), YouTubeActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("youTubeSourceId", todays_video_id);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	/**
	 * Set by setDataForNextRideLayout when the day's interval id is "Rest Day". It decides whether
	 * an advance goes to the rest screens or to the interval video.
	 */
	private boolean isRestDay;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
					case 1001:
						/*From Learn More to Today Video*/
						imageViewPlanProgress.setVisibility(View.VISIBLE);
						// After unlocking, users who have already been through basic info go
						// straight to today's video. Everyone else gets a flip from the home page
						// to the welcome page.
						if (StoreUtils.isWelcomeScreenOpenedBefore(getActivity())) {
							StoreUtils
									.setLastOpenScreen(
											getActivity(),
											"WeekendWarriorLastOpenScreen",
											"WeekendWarriorTodaysVideoScreen");
							title = getResources().getString(R.string.today_video);

							visibleButtonLayout(buttonDone);
							r_headerLayout.setVisibility(View.VISIBLE);
							animationWithIncludedLayout(homePage,
									linearLayoutTodayVideo, R.drawable.video);
							getStartVideo();
						} else { // if user never opens plan
							visibleButtonLayout(buttonLetsGo);
							ViewFlipAnimation flipAnimation = new ViewFlipAnimation(
									homePage, welcomePage);
							// If the home page is already hidden, the flip is reversed so that it
							// runs from the welcome page back to the home page.
							if (homePage.getVisibility() == View.GONE) {
								flipAnimation.reverse();
							}
							r_rootLayout.startAnimation(flipAnimation);

						}

						break;
					case 1:
						/*Sensor pairing done, show Today's Video*/
						StoreUtils
								.setLastOpenScreen(
										getActivity(),
										"WeekendWarriorLastOpenScreen",
										"WeekendWarriorTodaysVideoScreen");
						// This flag lets setDataOnScreen skip the welcome page next time.
						StoreUtils.setWelcomeScreenOpenedBefore(getActivity(), true);
						title = getResources().getString(R.string.today_video);
						visibleButtonLayout(buttonDone);
						animationWithIncludedLayout(linearLayoutBasicInfoTwo,
								linearLayoutTodayVideo, R.drawable.video);
						getStartVideo();

						break;
					case 3: // Fitness Test Ride completed
						StoreUtils
								.setLastOpenScreen(
										getActivity(),
										"WeekendWarriorLastOpenScreen",
										"WeekendWarriorNextRideScreen");

						title = getResources().getString(R.string.next_ride);
						startRide = 2;
						visibleButtonLayout(buttonStartRide);
						animationWithIncludedLayout(linearLayoutFitnessTest,
								linearLayoutNextRide, R.drawable.video);

						break;
					case 4: // Interval Ride completed
						// When data is null, isRideCompleted keeps the false set by resetRideData
						// at Start Ride, so the ride is treated as incomplete.
						if(data!= null)
						{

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

						// An incomplete ride returns early and keeps rideId, the prev totals and
						// startDate, so Save, Start Over or onDestroy can act on them later.
						if(!isRideCompleted){
							title = getResources().getString(R.string.incomplete_ride);
							visibleButtonLayout(buttonStartOver);
							animationWithIncludedLayout(linearLayoutNextRide,
									include_incomplete_ride, R.drawable.video);
							return;
						} else {
							// A completed ride is kept, so the snapshot is cleared at once and no
							// later rollback can touch it.
							resetRideData();
						}



						String totalNumberOfDays = dbGetDataFromDataBase.getDataFromDataBase(
								DbConstants.TABLE_IBP_PLAN,
								DbConstants.COLUMN_NUMBER_DAYS, "6",
								DbConstants.COLUMN_PACK_ID);
						if (totalNumberOfDays.equalsIgnoreCase(currentDay + "")) {
				/* Completed */
							StoreUtils
									.setLastOpenScreen(
											getActivity(),
											"WeekendWarriorLastOpenScreen",
											"WeekendWarriorPlanCompletedScreen");
							title = getResources().getString(R.string.plan_completed);
							visibleButtonLayout(buttonPlanStartOver);
							r_headerLayout.setVisibility(View.VISIBLE);
							animationWithIncludedLayout(linearLayoutNextRide,
									include_plan_completed, R.drawable.star_icon);
							getEndVideo();
						} else {
				/* Future Ride */
							currentDay++;
							StoreUtils.setCurrentDay(getActivity(),
									"WeekendWarriorCurrentDay", currentDay);
							setDataForNextRideLayout();
							title = getResources().getString(R.string.today_video);
							visibleButtonLayout(buttonDone);
							r_headerLayout.setVisibility(View.VISIBLE);
							if (isRestDay) {
								StoreUtils
										.setLastOpenScreen(
												getActivity(),
												"WeekendWarriorLastOpenScreen",
												"WeekendWarriorRestOne");

							} else {
								StoreUtils
										.setLastOpenScreen(
												getActivity(),
												"WeekendWarriorLastOpenScreen",
												"WeekendWarriorIntervalVideo");

							}
							animationWithIncludedLayout(linearLayoutNextRide,
									linearLayoutFitness, R.drawable.video);
							getFitnessVideo();
						}

						break;

					case 5: // Setup test ride completed

						StoreUtils.setLastOpenScreen(getActivity(),
								"WeekendWarriorLastOpenScreen",
								"WeekendWarriorNextRideScreen");
						/*First Time Sensor Connected to False*/
						StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorWeekendWarrior",false);

						title = getResources().getString(R.string.next_ride);
						startRide = 2;

						visibleButtonLayout(buttonStartRide);
						animationWithIncludedLayout(linearLayoutFitnessTest,
								linearLayoutNextRide, R.drawable.video);

						break;

					case Constants.INTENT_MUSIC_ACTIVITY:
						GetMusicData getMusicData = (GetMusicData) getActivity()
								.getApplicationContext();
						selectedList = getMusicData.getSelectedSongInstance();
						// Rebuilds both music labels from the shared selection, using the same
						// "first name + others" format as onResume.
						if (selectedList.size() > 0) {
							textViewNumberOfMusic.setText(selectedList.get(0)
									.getSongName()
									+ " + "
									+ (selectedList.size() - 1));
							textViewNextRideMusic.setText(selectedList.get(0)
									.getSongName()
									+ " + "
									+ (selectedList.size() - 1));
						} else {
							textViewNumberOfMusic.setText("No Music");
							textViewNextRideMusic.setText("No Music");
						}
						break;

					case Constants.INTENT_PLAN_PROGRESS:
						/*Progress Plan*/
						title = getResources().getString(R.string.today_video);
						visibleButtonLayout(buttonDone);
						r_headerLayout.setVisibility(View.VISIBLE);

						// Animates from the plan-completed layout to today's video.
						animationWithIncludedLayout(include_plan_completed,
								linearLayoutTodayVideo, R.drawable.video);
						getStartVideo();

						break;

					default:
						break;
				}

		}

	}

	/**
	 * Hides every step layout except the one passed in. homePage, linearLayoutFitness and
	 * include_basic_setup_ride are not in this list, so they stay hidden only because callers pass
	 * them as the outgoing view.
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
		// Whenever the next-ride layout ends up visible, its labels are refreshed for the stored
		// day.
		if (linearLayoutNextRide.getVisibility() == View.VISIBLE) {
			setDataForNextRideLayout();

		}
	}

	/**
	 * Hides all action buttons and then shows only the one passed in. Passing buttonStartOver also
	 * shows buttonSave and their container; any other button hides both of them.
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
		}else{
			l_IncompleteRideButtons.setVisibility(View.GONE);
			buttonSave.setVisibility(View.GONE);
		}

		visibleLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * A 3D flip around the vertical axis, run on the root layout. It swaps fromView and toView
	 * halfway through, so the change happens while the rotation is edge-on.
	 */
	private class ViewFlipAnimation extends Animation {
		private Camera camera;

		private View fromView;
		private View toView;

		private float centerX;
		private float centerY;

		private boolean forward = true;

		public ViewFlipAnimation(View fromView, View toView) {
			this.fromView = fromView;
			this.toView = toView;

			// The flip lasts 700 ms. fillAfter is false, so the transform does not stay once the
			// animation ends; the visibility swap done during the animation does stay.
			setDuration(700);
			setFillAfter(false);
			setInterpolator(new AccelerateDecelerateInterpolator());
		}

		/**
		 * Swaps the two views and flips the rotation direction. Call it before the animation
		 * starts.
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
			// Integer division truncates the centre: a width of 1081 gives a centre of 540.
			centerX = width / 2;
			centerY = height / 2;
			camera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			final double radians = Math.PI * interpolatedTime;
			// The radian conversion cancels out, so degrees = 180 × time. For example, time 0.25
			// gives 45°.
			float degrees = (float) (180.0 * radians / Math.PI);

			// Halfway through, swap the visible view
			if (interpolatedTime >= 0.5f) {
				// After the midpoint the angle is shifted back by 180°, so the second half runs
				// from -90° to 0° and the new view ends up facing forward. For example, time 0.75
				// gives 135 - 180 = -45°.
				degrees -= 180.f;

				// Visibility is set again on every frame past the midpoint, so the views stay
				// swapped until the animation finishes.
				fromView.setVisibility(View.GONE);
				toView.setVisibility(View.VISIBLE);
				r_headerLayout.setVisibility(View.VISIBLE);
			}

			// Forward flips negate the angle so that they turn the opposite way from reversed
			// flips.
			if (forward)
				degrees = -degrees; // determines direction of rotation

			final Matrix matrix = t.getMatrix();

			camera.save();
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();

			// The translations move the rotation pivot from the top-left corner to the view's
			// centre.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}

	/**
	 * The outgoing layout and the title slide out to the left. After 500 ms the icon and title are
	 * updated; after 1000 ms the layouts are swapped and the new one slides in from the right.
	 * title is read when the 500 ms runnable runs, so callers set it before or shortly after
	 * calling.
	 */
	private void animationWithIncludedLayout(final View llPrev,
											 final View llNext, final int res) {
		llPrev.startAnimation(AnimView.outToLeftAnimation());
		textViewTitle.startAnimation(AnimView.outToLeftAnimation());
		try {
			// Handler() binds to the calling thread's looper; these calls are made from the UI
			// thread, so the runnables run there.
			new Handler().postDelayed(new Runnable() {
				public void run() {

					Animation animation = FlipAnimation.create(
							1, true, 1000);
					imageViewIcon.setAnimation(animation);
					llPrev.setVisibility(View.GONE);
					llNext.setVisibility(View.VISIBLE);
					llNext.startAnimation(AnimView.inFromRightAnimation());
					// Calling visibleLinearLayout after the swap hides every other step layout and
					// refreshes the next-ride labels if that layout is the one shown.
					visibleLinearLayout(llNext);
				}
			}, 1000);

			new Handler().postDelayed(new Runnable() {
				public void run() {
					imageViewIcon.setImageResource(res);
					// Uses whatever value title has now, not the value it had when the animation
					// was requested.
					textViewTitle.setText(title);
					textViewTitle.startAnimation(AnimView.inFromRightAnimation());
				}
			}, 500);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void animationWithIncludedLayoutLeftToRight(final View llPrev,
														final View llNext, final int res) {
		// Mirror of animationWithIncludedLayout: the outgoing layout leaves to the right and the
		// new one enters from the left, with the same 500 ms and 1000 ms timings.
		llPrev.startAnimation(AnimView.outToRightAnimation());
		textViewTitle.startAnimation(AnimView.outToLeftAnimation());
		try {

			new Handler().postDelayed(new Runnable() {
				public void run() {

					Animation animation = FlipAnimation.create(
							1, true, 1000);
					imageViewIcon.setAnimation(animation);

					llPrev.setVisibility(View.GONE);
					llNext.setVisibility(View.VISIBLE);
					llNext.startAnimation(AnimView.inFromLeftAnimation());
					visibleLinearLayout(llNext);
				}
			}, 1000);

			new Handler().postDelayed(new Runnable() {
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

	@SuppressWarnings("unused")
	private void animationWithInternalLayout(final View llPrev,
											 final View llNext, final int res) {
		// Same timings as animationWithIncludedLayout, but it does not call visibleLinearLayout,
		// so other step layouts keep their visibility and the next-ride labels are not refreshed.
		llPrev.startAnimation(AnimView.outToLeftAnimation());
		textViewTitle.startAnimation(AnimView.outToLeftAnimation());
		try {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Animation animation = FlipAnimation.create(
							1, true, 1000);
					imageViewIcon.setAnimation(animation);
					llPrev.setVisibility(View.GONE);
					llNext.setVisibility(View.VISIBLE);
					llNext.startAnimation(AnimView.inFromRightAnimation());
				}
			}, 1000);

			new Handler().postDelayed(new Runnable() {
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
	 * The current day's pre-ride prompt. buttonDone and Start Ride compare it with "5min fitness
	 * test" and "20min fitness test" to pick the test length.
	 */
	private String preRidePrompt = "";

	private void setDataForNextRideLayout() {

		// Reloads the day from storage, so this method always reflects the stored value rather
		// than the field.
		currentDay = StoreUtils.getCurrentDay(getActivity(),
				"WeekendWarriorCurrentDay");

		String totalNumberOfDays = dbGetDataFromDataBase.getDataFromDataBase(
				DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_NUMBER_DAYS, "6",
				DbConstants.COLUMN_PACK_ID);
		String intervalId = dbGetDataFromDataBase.getIntervalId(
				DbConstants.TABLE_IBP_PLANS_INTERVAL, "6", currentDay
						+ "");
		preRidePrompt = dbGetDataFromDataBase.getPreRidePrompt("6", ""+currentDay);
		// On a rest day only isRestDay and preRidePrompt change; the next-ride labels keep their
		// previous contents.
		if (intervalId.equalsIgnoreCase("Rest Day")) {
			isRestDay = true;
		} else {
			isRestDay = false;
			IBPlanIntervalDataPojo ibPlanIntervalDataPojo = dbGetDataFromDataBase
					.getDataFromIBPlanIntervalData(
							DbConstants.TABLE_IBP_INTERVAL, intervalId);
			// If no interval data is found, the labels are left unchanged.
			if (ibPlanIntervalDataPojo != null) {
				textt_l_NextRideIntervalName.setText(ibPlanIntervalDataPojo
						.getName());
				textt_l_NextRideDisplayMsg.setText(ibPlanIntervalDataPojo
						.getDisplayMsg());
				text_TotalSegments.setText(Integer
						.toString(ibPlanIntervalDataPojo.getNumberSegments()));
				// Estimated calories = kcal per FTP unit × current FTP, rounded. For example, 1.5
				// × 200 shows "300".
				text_CalorieBurn.setText(""
						+ Math.round(ibPlanIntervalDataPojo.getkCalFTP()
						* dbGetDataFromDataBase.getCurrentFtp()));
				// Shown as "day / total", for example "3 / 10".
				text_numberOfDays.setText(currentDay + " / "
						+ totalNumberOfDays);
				text_totalRideTime.setText(ibPlanIntervalDataPojo
						.getTimeMintes() + " Mins ");
			}
		}
	}

	/**
	 * Method to Fetch Start Video
	 * 
	 */
	public void getStartVideo() {
		// Looks up the plan's start video through its source id and uses only the first match for
		// the id, title and summary that fitnessVideo1 plays.
		String video_source_id = dbGetDataFromDataBase.getVideoSourceId("6");
		ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<IBPVideoBean>();
		ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_source_id);
		todays_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
		textViewTodayVideoTitle.setText(ibpVideoBeanArrayList.get(0).getTitle());
		textViewTodayVideoSummary.setText(ibpVideoBeanArrayList.get(0).getSummary());
	}


	/**
	 * Method to Fetch Fitness Video
	 * 
	 */
	public void getFitnessVideo() {
		// Picks the video for the stored day. The day's encouragement video comes first, with the
		// today's video title. Otherwise the day's interval video is used, with the hunter-video
		// title. If neither exists, a toast is shown.
		ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<IBPVideoBean>();
		currentDay = StoreUtils.getCurrentDay(getActivity(),
				"WeekendWarriorCurrentDay");

		// parseInt("6") selects the int-taking overloads of these lookups for the same plan key.
		String video_nameEncourgement = dbGetDataFromDataBase.getEncouragementVideoName(Integer.parseInt("6"),
				"" + currentDay);
		if (video_nameEncourgement != null) {
			ibpVideoBeanArrayList = dbGetDataFromDataBase
					.getVideo(video_nameEncourgement);
			// If the encouragement name is found but matches no videos, nothing changes and the
			// interval video is not tried.
			if (ibpVideoBeanArrayList.size() > 0){
				fitness_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
				isHunterVideo = false;
				textViewFitnessVideoTitle.setText(ibpVideoBeanArrayList.get(0)
						.getTitle());
				textViewFitnessVideoSummary.setText(ibpVideoBeanArrayList.get(0)
						.getSummary());
				title = getResources().getString(R.string.today_video);
				textViewTitle.setText(title);
			}
		} else {
			String intervalId = dbGetDataFromDataBase.getIntervalId(Integer.parseInt("6"),
					"" + currentDay);

			String video_name = dbGetDataFromDataBase.getVideoIDFromIBPIntervalTable(intervalId);

			if (video_name != null) {
				// The title is set before the video list is checked, so it changes even when no
				// matching video rows come back.
				title = getResources().getString(R.string.hunter_video);
				textViewTitle.setText(title);
				ibpVideoBeanArrayList = dbGetDataFromDataBase
						.getVideo(video_name);
				if (ibpVideoBeanArrayList.size() > 0){
					fitness_video_id = ibpVideoBeanArrayList.get(0)
							.getVideoSourceId();
					isHunterVideo = true;
					textViewFitnessVideoTitle.setText(ibpVideoBeanArrayList.get(0)
							.getTitle());
					textViewFitnessVideoSummary.setText(ibpVideoBeanArrayList
							.get(0).getSummary());
				}
			} else {
				Toast.makeText(getActivity(), "Video not found", Toast.LENGTH_SHORT).show();
			}

		}

	}

	// Fetch End video
	public void getEndVideo() {
		// Fills end_video_id from the first video matching the plan's end-video name;
		// congratsVideo plays it.
		ArrayList<IBPVideoBean> ibpVideoBeanArrayList = new ArrayList<IBPVideoBean>();
		String video_source_id = dbGetDataFromDataBase.getEndVideoName("6");
		ibpVideoBeanArrayList = dbGetDataFromDataBase.getVideo(video_source_id);
		end_video_id = ibpVideoBeanArrayList.get(0).getVideoSourceId();
	}

	/**
	 * Asks for confirmation before wiping the plan. No just dismisses. Yes removes every ride
	 * record for the plan and returns the stored state to day one.
	 */
	private void alertDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
		alertDialog.setTitle("Are you sure?");
		alertDialog.setMessage("This will delete all of your previous workouts and restart this plan.This cannot be undone.");

		alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(getActivity());
						// Removes the plan's totals row and its ride, data-point and zone rows;
						// unlike the single-ride rollback, these deletions are made by plan rather
						// than by ride.
						dbDataDeleteFromDatabase.deleteRowFromIBPPlanRideData("6");
						dbDataDeleteFromDatabase.deletePlanDataFromIBPRide("6");
						dbDataDeleteFromDatabase.deletePlanDataFromIBPRideDataPoint("6");
						dbDataDeleteFromDatabase.deletePlanDataFormIBPRideZone("6");

						StoreUtils.setCurrentDay(getActivity(), "WeekendWarriorCurrentDay", 1);
						StoreUtils.setPlanProgressOpened(getActivity(), "WeekendWarriorPlanProgress", false);
						// Setting the first-time-sensor flag again means the next Start Ride runs
						// the setup test with request 5 before any interval ride.
						StoreUtils.setFirstTimeSensorConected(getActivity(), "sensorWeekendWarrior", true);

						// Stores today's video as the last screen so that a rebuilt view resumes
						// at the start of the running-plan flow.
						StoreUtils.setLastOpenScreen(getActivity(), "WeekendWarriorLastOpenScreen", "WeekendWarriorTodaysVideoScreen");

						title = getResources().getString(R.string.today_video);
						visibleButtonLayout(buttonDone);
						r_headerLayout.setVisibility(View.VISIBLE);
						animationWithIncludedLayout(include_plan_completed, linearLayoutTodayVideo, R.drawable.video);
						getStartVideo();
						dialog.dismiss();
					}
				});

		alertDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Read from the request 4 result; false means the ride is kept pending as incomplete.
	 */
	boolean isRideCompleted;

	/**
	 * Forgets the pending ride's snapshot. A rideId of 0 turns off the rollback in onDestroy and
	 * buttonStartOver, and isRideCompleted goes back to false.
	 */
	public void resetRideData(){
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
