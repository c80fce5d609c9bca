/*
 * Runs one ride of a stored interval plan. The plan's segments are loaded from the local database,
 * and each segment is counted down by a CountDownTimer that the play button starts and whose
 * onFinish starts the next one. Wheel and crank broadcasts from the bound sensor service update
 * the shared speed, distance, power, calories and cadence fields. Each timer tick reads those
 * fields to log a data point, update the power meter and fill the zone counters. When the last
 * segment ends, or the user leaves through Done or Back, the totals are written as one ride row
 * plus seven zone rows. A song player, a battery-or-clock label and a coaching dialog run
 * alongside the ride.
 */
package com.ralnetor.powerhouse.meters;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DataInsertionInDatabase;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.database.DbUpdateInDatabase;
import com.ralnetor.powerhouse.gps.GPSLocation;
import com.ralnetor.powerhouse.musicPlayer.GetMusicData;
import com.ralnetor.powerhouse.musicPlayer.MusicMainCategoryActivity;
import com.ralnetor.powerhouse.musicPlayer.bean.SelectedSongBean;
import com.ralnetor.powerhouse.pojoclass.IBPSegmentIntervalDetailsBean;
import com.ralnetor.powerhouse.pojoclass.IBPlanIntervalDataPojo;
import com.ralnetor.powerhouse.sensorPairing.csc.CSCManager;
import com.ralnetor.powerhouse.sensorPairing.csc.CSCService;
import com.ralnetor.powerhouse.sensorPairing.profile.BleProfileService;
import com.ralnetor.powerhouse.sensorPairing.profile.BleProfileServiceReadyActivity;
import com.ralnetor.powerhouse.utils.AppConstants;
import com.ralnetor.powerhouse.utils.Constants;
import com.ralnetor.powerhouse.utils.StoreUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity implements the click, media-completion and seek-bar listeners itself. One onClick
 * switch serves every button, onCompletion advances the song queue, and the volume bar drives the
 * music stream.
 */
public class SetUpTestMeterActivity extends BleProfileServiceReadyActivity<CSCService.CSCBinder> implements View.OnClickListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    private ImageView imageViewDotFirst, imageViewDotSecond, btnPlayPauseIcon;
    private TextView textViewSegments, textViewNxtSegment, textViewCurrentSegment, textViewTarget, textViewTimer, textViewShowTimeBattary, textViewSegmentTime, textViewAvgPower, textViewNumberOfMusic;
    private ImageButton btnEdit, imageButtonMusicPlayer, imageButtonPlayPause, imageButtonDone;
    private View include_view_music_player;
    private LinearLayout l_previousSong, l_nextSong;
    private SeekBar seekbarCycle, volumeSeekBar;
    private DecimalFormat formatter;
    /**
     * distance_unit is "English" or "Metric"; any other value leaves the unit labels as the layout
     * set them. ftp_value is the stored FTP kept as text and parsed on every tick: as a double in
     * getFtp and setZoneCount, and as an int in the data point and in the save of an incomplete
     * ride.
     */
    private String distance_unit, interval_id, ftp_value, startDate, endDate, pack_type;
    String time_stamp;
    /**
     * Each holds the percent of elapsed seconds spent inside the segment's target band for one
     * zone. calculateZonePercentage fills them just before the zone rows are written.
     */
    private int elapsed_seconds, red_zone_percent, orange_zone_percent, yellow_zone_percent, green_zone_percent,
            dark_blue_zone_percent, light_blue_zone_percent, dark_red_zone_percent;
    private DbGetDataFromDataBase dbGetDataFromDataBase;
    private DataInsertionInDatabase dataInsertionInDatabase;
    private IBPlanIntervalDataPojo ibPlanIntervalDataPojo;
    private AudioManager mAudioManager;
    /**
     * Counts ticks in the current segment and is reset in onFinish. Its eleventh tick reveals the
     * next-segment label.
     */
    int segment_time_counter;
    private TextView textViewStatusIcon;
    private TextView mSpeedView;
    private TextView mCadenceView;
    private TextView mDistanceView;
    private TextView mDistanceUnitView;
    private TextView mSpeedUnitView;
    /**
     * mSpeed always holds the reported speed times 0.62, and mCurrentDistance the reported
     * distance over 1000 times 0.62, whatever the display unit; the data points log these scaled
     * values.
     */
    private double mSpeed;
    private double mCurrentDistance;
    private double mDistance;
    private double mCalories_burned;
    /**
     * Holds the previous tick's mCurrentDistance, so each data point logs only the distance added
     * since that tick.
     */
    private double mLastDistance;
    private Random randomGenerator;
    private GPSLocation gpsLocation, getGpsLocation;
    /**
     * The *_counter fields count every tick by the zone of the instantaneous power (setZoneCount).
     * The *_zone_secs fields count only the ticks whose percentFTP lay within the offset of the
     * segment target (getActualTimeSpentInTargetZone).
     */
    private int dark_red_counter, red_counter, orange_counter, yellow_counter, green_counter, dark_blue_counter, light_blue_counter,
            dark_red_zone_secs, red_zone_secs, orange_zone_secs, yellow_zone_secs, green_zone_secs, light_blue_zone_secs, dark_blue_zone_secs;
    private double latitude, longitude, altitude, cold_juction_temp = 0, heart_rate, thermo_couple_temp,
            horizontal_accuracy, vertical_accuracy, power;
    /**
     * Divides power in the calories formula of the wheel-data receiver.
     */
    double biomechanicalEfficiency = 0.25;
    private int percentFTP, targetPercentFTP;
    private float fitnessPower;
    /**
     * Ride totals, each accumulated once per tick by saveDataInIBPRideDataPointTable and turned
     * into averages by saveDataInIBPRideTable.
     */
    private double totalCaloriesBurned, totalSpeed, avgSpeed, minAltitude, maxAltitude, maxSpeed, totalPower, totalDistance, totalElevationGain,
            totalTimeSeconds, startLatitude, startLongitude, rideTime, powerSum;
    private int avgPower;
    final Handler timer_handler = new Handler();
    /**
     * millisInFuture is the length given to the next timer start: a whole segment, or the
     * remainder after a pause.
     */
    long countDownInterval = 1000, millisInFuture;
    CountDownTimer countDownTimer;
    TimerTask timerTask;
    /**
     * Stays 0 until segment 1's coaching message has been shown, so a resume inside segment 1 does
     * not show it again.
     */
    int time_count = 0;
    private boolean isPause;
    private ArrayList<SelectedSongBean> songsSelectedList;
    /**
     * status true shows the battery level in the corner label and false shows the clock.
     * playStatus true means the ride clock should be counting.
     */
    private boolean status = true, playStatus = false;
    private Handler handler;
    private Runnable runnable;
    private int count = 300;
    private long sec = 0, minute = 0, hour = 0;
    private Timer timer = new Timer();
    private Dialog dialog;
    private double currentFtp;
    /**
     * The music player for the selected songs. Coaching audio uses its own short-lived players.
     */
    private MediaPlayer mp = new MediaPlayer();
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            // While the label shows the time, a battery update leaves it.
            if (status) {
                textViewShowTimeBattary.setText(String.valueOf(level) + "%");
            }
        }
    };
    /**
     * Index of the current song in songsSelectedList. It is kept when a new list is picked, so it
     * can exceed the new list's size.
     */
    private int i = 0;
    private int seekValue = 0;
    private boolean isServiceRunning = false;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * -1 until the first wheel reading. The status icon turns yellow only when this or
     * mLastCadence is above 0.
     */
    private float mLastSpeed = -1;
    private int mLastCadence = 0;
    /**
     * Segments in plan order. current_running_segment is 1-based and goes past the list size once
     * the last segment has finished.
     */
    private ArrayList<IBPSegmentIntervalDetailsBean> arrayListSegmentDetails = new ArrayList<>();
    private int current_running_segment = 1;
    /**
     * True between onResume and onPause; the coaching dialog only appears while it is true.
     */
    private boolean isVisible = false;
    /**
     * Set in onFinish of the last segment, which also saves the ride. Done and Back check it so
     * they do not save the ride a second time.
     */
    private boolean isRideCompleted = false;
    /**
     * Window for the power meter: ticks counted and power summed since the last meter update.
     * Neither is reset at segment ends or on pause.
     */
    private int ten_sec_counter = 0;
    private double ten_sec_power = 0;
    /**
     * Index into Constants.COLOR_ARRAY for the next-segment label, drawn from 0 to 4 at each
     * segment end; it is 0 during the first segment.
     */
    private int randomInt;
    /**
     * One altitude per tick, used for the first-sample extremes and for calculateElevationGain.
     */
    private ArrayList<Double> arrayListAltitude = new ArrayList<Double>();
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // Wheel broadcasts carry speed, distance, total distance and power. A missing speed
            // reads 0, a missing distance reads -1, and missing power reads 0.
            if ("no.nordicsemi.android.nrftoolbox.csc.BROADCAST_WHEEL_DATA".equals(action)) {
                final float speed = intent.getFloatExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_SPEED", 0.0f);
                final float distance = intent.getFloatExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_DISTANCE", -1.0f);
                final float totalDistance = intent.getFloatExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_TOTAL_DISTANCE", -1.0f);
                final int power_value = intent.getIntExtra("extra_power", 0);
                // Example: power 200 gives 200 / 0.25 = 800, times 0.000239006 = 0.1912. The value
                // is per broadcast and is summed per tick, not per broadcast.
                double calories = ((power_value / biomechanicalEfficiency)) * 0.000239006;
                onMeasurementReceived(speed, distance, totalDistance, power_value, calories);
            } else if ("no.nordicsemi.android.nrftoolbox.csc.BROADCAST_CRANK_DATA".equals(action)) {
                final float ratio = intent.getFloatExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_GEAR_RATIO", 0.0f);
                final int cadence = intent.getIntExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_CADENCE", 0);
                mLastCadence = cadence;
                onGearRatioUpdate(ratio, cadence);
            }
        }
    };
    /**
     * The millisUntilFinished of the latest tick. It is 0 before the first segment starts and
     * right after each segment ends.
     */
    private long timeRemaining = 0;
    /**
     * Lets the next-segment label be shown once per segment. onFinish sets it back to true.
     */
    boolean isNxtSegmnet = true;
    private String name;
    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Watches the Bluetooth adapter state. When the adapter is fully off, finishAffinity closes
     * this activity and the ones below it in the task.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                if (btAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                    Log.e("state", "state_turning_off");
                } else if (btAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    finishAffinity();
                    Log.e("state", "state_off");
                }
            }
        }
    };


    @Override
    protected int getDefaultDeviceName() {
        return 0;
    }

    @Override
    protected int getAboutTextId() {
        return 0;
    }

    /**
     * The two actions here match the two branches of mBroadcastReceiver.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("no.nordicsemi.android.nrftoolbox.csc.BROADCAST_WHEEL_DATA");
        intentFilter.addAction("no.nordicsemi.android.nrftoolbox.csc.BROADCAST_CRANK_DATA");
        return intentFilter;
    }

    /**
     * Example: speed 20 and distance 5000. English shows 12.4 mph and 3.10; Metric shows 20.0 kmph
     * and 5.00. In both cases mSpeed is 12.4 and mCurrentDistance is 3.1.
     */
    @SuppressLint("SetTextI18n")
    private void onMeasurementReceived(final float speed, final float distance, final float totalDistance, final int power_value, double calories) {
        power = power_value;
        mSpeed = speed * 0.62;
        mCurrentDistance = (distance / 1000) * 0.62;
        mCalories_burned = calories;
        Log.e("calories", "" + calories);
        // The stored fields were already set above, so only the labels depend on the unit. An
        // unknown unit updates no view.
        if (distance_unit.equals("English")) {
            mLastSpeed = (float) (speed * 0.62);
            mDistanceView.setText(formatter.format(distance * 0.62 / 1000));
            mDistanceUnitView.setText(R.string.csc_distance_unit_m);
            mSpeedView.setText(String.format("%.1f", mLastSpeed));
            mSpeedUnitView.setText("mph");
        } else if (distance_unit.equals("Metric")) {
            mLastSpeed = speed;
            mDistanceView.setText(formatter.format(distance / 1000));
            mDistanceUnitView.setText(R.string.csc_distance_unit_km);
            mSpeedUnitView.setText("kmph");
            mSpeedView.setText(String.format("%.1f", mLastSpeed));
        }
    }

    /**
     * Only the cadence is shown; ratio is not used.
     */
    @SuppressLint("SetTextI18n")
    private void onGearRatioUpdate(final float ratio, final int cadence) {
        mCadenceView.setText("" + cadence);
    }

    @Override
    protected void onServiceBinded(CSCService.CSCBinder binder) {
        Log.e("onServiceBinded", "onServiceBinded");
    }

    /**
     * Zeroing the readings makes later ticks log zero power and speed. Because mCurrentDistance
     * drops to 0, the next per-tick distance goes negative and is clamped to 0.
     */
    @Override
    protected void onServiceUnbinded() {
        mLastCadence = 0;
        mCalories_burned = 0;
        mCurrentDistance = 0;
        power = 0;
        mSpeed = 0;
        Log.e("onServiceUnbinded", "onServiceUnbinded");
    }

    @Override
    protected Class<? extends BleProfileService> getServiceClass() {
        Log.e("CSCService", "CSCService");

        return CSCService.class;
    }

    @Override
    public void onServicesDiscovered(boolean optionalServicesFound) {
        Log.e("onServicesDiscovered", "onServicesDiscovered");
    }

    @Override
    protected void setDefaultUI() {
    }

    /**
     * Scans for the service are filtered to the cycling speed and cadence service UUID.
     */
    @Override
    protected UUID getFilterUUID() {
        return CSCManager.CYCLING_SPEED_AND_CADENCE_SERVICE_UUID;
    }

    /**
     * requestWindowFeature must run before setContentView. initialize must find the views before
     * listener, setDataOnScreen and getPlaneDataFromDatabase use them, and initDialog builds the
     * reusable coaching dialog.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide the status bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_setup_test_meter);
        // When the service is not connected, the stored flag is cleared, so the status poll starts
        // with the gray icon.
        if (!CSCService.isConnected()) {
            StoreUtils.setBluetoothDeviceSensorConnected(this, "bluetoothDeviceConnectionStatus", false);
            Log.e("isServiceRunning", "false");
        }
        StoreUtils.setSensorActivity(this, false);
        initialize();
        listener();
        setDataOnScreen();
        getPlaneDataFromDatabase();
        initDialog();
        // Registered once here and removed in onDestroy, so the timer's data points keep the
        // latest readings while another screen, such as the music picker, is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, makeIntentFilter());
    }


    /**
     * Registers the battery receiver and starts a fresh status poll. onPause undoes both, so they
     * only run while the activity is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        showBattaryPercentage();
        getServiceRunningStatus();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        unRegisterBatteryBraodcast();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Cancelling the current timer stops further ticks from writing data points or starting
     * another segment after destroy. The music player cannot be used once it has been released.
     */
    @Override
    public void onDestroy() {
        if (mp.isPlaying()) {
            mp.stop();
        }
        mp.release();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back saves the ride as it stands and returns RESULT_OK, the same as Done. A completed
        // ride was already saved when its last segment ended.
        if (!isRideCompleted) {
            saveDataInIBPRideTable();
        }
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reads the plan id and FTP, resets the sensor service's shared state, picks the display unit
     * and binds the views. getPlaneDataFromDatabase relies on the views found here.
     */
    private void initialize() {
        randomGenerator = new Random();
        gpsLocation = new GPSLocation(SetUpTestMeterActivity.this);
        // check if GPS enabled
        if (!gpsLocation.canGetLocation()) {
            gpsLocation.showSettingsAlert();
        }
        dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(this);
        pack_type = getIntent().getStringExtra("movingTypeOfPack");
        interval_id = getIntent().getStringExtra("interval_id");
        dataInsertionInDatabase = DataInsertionInDatabase.getInstance(this);
        ftp_value = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP);
        // These static fields are shared with the sensor service. They are set to -1, and
        // lastDistance to 0, before this ride starts.
        CSCService.mFirstWheelRevolutions = -1;
        CSCService.mLastWheelRevolutions = -1;
        CSCService.mLastWheelEventTime = -1;
        CSCService.mLastPower = -1;
        CSCService.mWheelCadence = -1;
        CSCService.mLastCrankRevolutions = -1;
        CSCService.mLastCrankEventTime = -1;
        CSCService.lastDistance = 0;
        formatter = new DecimalFormat("#0.00");
        // If the stored unit lookup throws, for example when it returns null, the display falls
        // back to English.
        try {
            distance_unit = StoreUtils.getApplicationDataUnits(this, "applicationUnit").toString();
        } catch (Exception e) {
            distance_unit = "English";
        }
        textViewStatusIcon = (TextView) findViewById(R.id.textViewStatusIcon);
        imageButtonDone = (ImageButton) findViewById(R.id.imageButtonDone);
        imageButtonMusicPlayer = (ImageButton) findViewById(R.id.imageButtonMusicPlayer);
        imageButtonPlayPause = (ImageButton) findViewById(R.id.imageButtonPlayPause);
        imageViewDotFirst = (ImageView) findViewById(R.id.imageViewDotFirst);
        imageViewDotSecond = (ImageView) findViewById(R.id.imageViewDotSecond);
        textViewNxtSegment = (TextView) findViewById(R.id.textViewNxtSegment);
        textViewCurrentSegment = (TextView) findViewById(R.id.textViewCurrentSegment);
        textViewShowTimeBattary = (TextView) findViewById(R.id.textViewShowTimeBattary);
        textViewTimer = (TextView) findViewById(R.id.textViewTimer);
        textViewAvgPower = (TextView) findViewById(R.id.textViewAvgPower);
        textViewAvgPower.setText("0\nAvg Power");
        include_view_music_player = findViewById(R.id.include_view_music_player);
        textViewNumberOfMusic = (TextView) findViewById(R.id.textViewNumberOfMusic);
        btnEdit = (ImageButton) findViewById(R.id.btnEdit);
        btnPlayPauseIcon = (ImageView) findViewById(R.id.btnPlayPauseIcon);
        l_nextSong = (LinearLayout) findViewById(R.id.l_nextSong);
        l_previousSong = (LinearLayout) findViewById(R.id.l_previousSong);
        volumeSeekBar = (SeekBar) findViewById(R.id.volumeSeekBar);
        volumeSeekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(
                Color.WHITE, PorterDuff.Mode.MULTIPLY));
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int originalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Set the newSeekBar range and current value
        volumeSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(originalVolume);
        seekbarCycle = (SeekBar) findViewById(R.id.seekbarCycle);
        // The power meter is only moved by startAnimation; disabling it keeps touches from
        // changing it.
        seekbarCycle.setEnabled(false);
        textViewSegmentTime = (TextView) findViewById(R.id.textViewSegmentTime);
        textViewSegments = (TextView) findViewById(R.id.textViewSegments);
        mSpeedView = (TextView) findViewById(R.id.textViewSpeedRate);
        mSpeedUnitView = (TextView) findViewById(R.id.textVieKmh);
        mCadenceView = (TextView) findViewById(R.id.textViewCadenceRate);
        mDistanceView = (TextView) findViewById(R.id.textViewDistanceRate);
        mDistanceUnitView = (TextView) findViewById(R.id.textViewDistanceUnit);
        mSpeedView.setText(R.string.not_available_value);
        mCadenceView.setText(R.string.cadence_value_not_available);
        mDistanceView.setText(R.string.not_available_value);
        if (distance_unit.equals("English")) {
            mDistanceUnitView.setText(R.string.csc_distance_unit_m);
            mSpeedUnitView.setText("mph");

        } else if (distance_unit.equals("Metric")) {
            mDistanceUnitView.setText(R.string.csc_distance_unit_km);
            mSpeedUnitView.setText("kmph");
        }
    }

    private void listener() {
        imageButtonDone.setOnClickListener(this);
        imageButtonMusicPlayer.setOnClickListener(this);
        imageButtonPlayPause.setOnClickListener(this);
        textViewShowTimeBattary.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnPlayPauseIcon.setOnClickListener(this);
        l_nextSong.setOnClickListener(this);
        l_previousSong.setOnClickListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        mp.setOnCompletionListener(this);
    }

    /**
     * Built once as a full-width, top-aligned translucent dialog and reused by showMessageDialog
     * for every message.
     */
    private void initDialog() {
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_coaching_message);
    }

    /**
     * One switch handles every clickable view registered in listener().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewShowTimeBattary:
                // Toggles the corner label between clock and battery and swaps the two indicator
                // dots. The clock text is taken once, when the label switches to it.
                if (status) {
                    status = false;
                    textViewShowTimeBattary.setText(getTimes());
                    imageViewDotFirst.setImageResource(R.drawable.deactive_grey);
                    imageViewDotSecond.setImageResource(R.drawable.red_dot);
                } else {
                    status = true;
                    showBattaryPercentage();
                    imageViewDotFirst.setImageResource(R.drawable.red_dot);
                    imageViewDotSecond.setImageResource(R.drawable.deactive_grey);
                }
                break;
            // Done saves the ride unless it is already complete, then returns RESULT_OK, the same
            // as Back.
            case R.id.imageButtonDone:
                if (!isRideCompleted) {
                    saveDataInIBPRideTable();
                }
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.imageButtonMusicPlayer:
                if (include_view_music_player.getVisibility() == View.VISIBLE) {
                    include_view_music_player.setVisibility(View.GONE);
                } else {
                    include_view_music_player.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imageButtonPlayPause:
                // Starts the ride clock only while a segment is left to ride.
                if (playStatus) {
                    playStatus = false;
                    imageButtonPlayPause.setImageResource(R.drawable.play_icon);
                } else {
                    playStatus = true;
                    imageButtonPlayPause.setImageResource(R.drawable.pause_icon);
                }
                if (playStatus) {
                    if (current_running_segment <= arrayListSegmentDetails.size()) {
                        // A CountDownTimer fires its first tick as soon as it starts. The last tick
                        // already counted the second shown, so the timer restarts one second
                        // shorter and its first tick counts the next second. For example, paused
                        // at 00:42 left with elapsed 120: the timer restarts with 41000 ms, and
                        // the first tick shows 00:41 with elapsed 121. timeRemaining is 0 before
                        // the first segment and right after a segment ends, so those starts get no
                        // correction.
                        if (timeRemaining > 0) {
                            millisInFuture = timeRemaining - countDownInterval;
                        }
                        startCountDownTimer();
                    }
                } else {
                    // Cancelling keeps timeRemaining, so the next play press resumes the same
                    // segment from where it stopped.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
                break;
            case R.id.btnEdit:
                // The picker's result arrives in onActivityResult under
                // Constants.INTENT_MUSIC_ACTIVITY.
                Intent intentEdit = new Intent(this, MusicMainCategoryActivity.class);
                startActivityForResult(intentEdit, Constants.INTENT_MUSIC_ACTIVITY);
                break;
            case R.id.l_previousSong:
                playPrevSong();
                break;
            case R.id.btnPlayPauseIcon:
                // The pause drawable marks the paused state and the play drawable marks playing.
                // isPause decides whether to resume the prepared song or start song i from its
                // beginning.
                if (mp != null && mp.isPlaying()) {
                    mp.pause();
                    isPause = true;
                    btnPlayPauseIcon.setImageResource(R.drawable.player_pause_btn);
                } else {
                    if (isPause) {
                        mp.start();
                    } else {
                        if (mp.isPlaying()) {
                            mp.reset();
                        }
                        // Guards against an empty list and against i past the end of a shorter
                        // list picked since.
                        if (i < songsSelectedList.size() && songsSelectedList.size() > 0) {
                            playAudio(songsSelectedList.get(i).getPath());
                        }
                    }
                    if (mp.isPlaying()) {
                        btnPlayPauseIcon.setImageResource(R.drawable.player_play_btn);
                    }
                }
                break;
            case R.id.l_nextSong:
                playNextSong();
                break;
        }
    }

    /**
     * The plan row holds one JSON object of parallel arrays keyed by column names; index k across
     * all arrays forms segment k. The percent-FTP array sets the count, so every other array must
     * be at least as long, or a JSONException stops the loop with only the earlier segments added.
     */
    private void getPlaneDataFromDatabase() {
        ibPlanIntervalDataPojo = dbGetDataFromDataBase.getDataFromIBPlanIntervalData(DbConstants.TABLE_IBP_INTERVAL, interval_id);
        if (ibPlanIntervalDataPojo != null) {
            // A first label from the plan's total minutes; once parsing succeeds it is replaced
            // with the first segment's own minutes.
            textViewSegments.setText("1/" + Integer.toString(ibPlanIntervalDataPojo.getNumberSegments()) + "-" + ibPlanIntervalDataPojo.getTimeMintes() + " Mins ");
            String response = ibPlanIntervalDataPojo.getSegmentsArray();
            try {
                JSONObject jsonObject = new JSONObject(response);
                for (int i = 0; i < jsonObject.getJSONArray(DbConstants.COLUMN_PERCENT_FTP).length(); i++) {
                    IBPSegmentIntervalDetailsBean ibpSegmentIntervalDetailsBean = new IBPSegmentIntervalDetailsBean();
                    ibpSegmentIntervalDetailsBean.setPercentFtp(jsonObject.getJSONArray(DbConstants.COLUMN_PERCENT_FTP).getInt(i));
                    // Segment times are stored in seconds and kept in milliseconds for the timer.
                    ibpSegmentIntervalDetailsBean.setSegmentTime(jsonObject.getJSONArray(DbConstants.COLUMN_SEGMENT_TIME).getInt(i) * 1000);
                    ibpSegmentIntervalDetailsBean.setTargetCadence(jsonObject.getJSONArray(DbConstants.COLUMN_TARGET_CADENCE).getInt(i));
                    ibpSegmentIntervalDetailsBean.setCoachingMessage(jsonObject.getJSONArray(DbConstants.COACHING_MESSAGE).getString(i));
                    ibpSegmentIntervalDetailsBean.setIntensity(jsonObject.getJSONArray(DbConstants.COLUMN_INTENSITY_CALCULATION).getDouble(i));
                    ibpSegmentIntervalDetailsBean.setJoules(jsonObject.getJSONArray(DbConstants.COLUMN_JOULES_FTP).getInt(i));
                    ibpSegmentIntervalDetailsBean.setMessageHash(jsonObject.getJSONArray(DbConstants.MESSAGE_HASH).getInt(i));
                    ibpSegmentIntervalDetailsBean.setLookupMessage(jsonObject.getJSONArray(DbConstants.LOOKUP_MESSAGE).getString(i));
                    arrayListSegmentDetails.add(ibpSegmentIntervalDetailsBean);
                }
                // The plan must have at least one segment for this lookup. Example: 300 seconds
                // becomes 300000 ms, shown as "1/N-5 Mins" and "05:00".
                millisInFuture = arrayListSegmentDetails.get(current_running_segment - 1).getSegmentTime();
                int secs = (int) (millisInFuture / 1000);
                int mins = secs / 60;
                textViewSegments.setText(current_running_segment + "/" + Integer.toString(ibPlanIntervalDataPojo.getNumberSegments()) + "-" + mins + " Mins ");
                textViewSegmentTime.setText(String.format("%02d", mins) + ":" + String.format("%02d", secs % 60));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Polls the stored connection flag once a second. Gray means not connected, green means
     * connected with no speed or cadence above 0, and yellow means a speed or cadence above 0 has
     * been reported.
     */
    private void getServiceRunningStatus() {
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                // The flag comes from the shared preferences store that onCreateView clears, not
                // from the service itself.
                isServiceRunning = (boolean) StoreUtils.isBluetoothDeviceSensorConnected(SetUpTestMeterActivity.this, "bluetoothDeviceConnectionStatus");
                if (isServiceRunning) {
                    if (mLastSpeed > 0 || mLastCadence > 0) {
                        textViewStatusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yellow_cycle_icon, 0, 0, 0);
                    } else {
                        textViewStatusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pointer_cycle_green, 0, 0, 0);
                    }
                } else {
                    textViewStatusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pointer_cycle_gray, 0, 0, 0);
                }
                // The runnable reschedules itself; removing it in onPause is the only thing that
                // stops it, and onResume then builds a new handler.
                mHandler.postDelayed(mRunnable, 1000);
            }
        };
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * This  method firstly check if user has selected some songs for playing from selected songs screen
     * then it will set selected song name on music player view
     */
    private void setDataOnScreen() {
        GetMusicData getMusicData = (GetMusicData) getApplicationContext();
        songsSelectedList = getMusicData.getSelectedSongInstance();
        if (songsSelectedList.size() > 0) {
            // The label names the first song and counts the others. Example: three songs show
            // "First + 2".
            textViewNumberOfMusic.setText(songsSelectedList.get(0).getSongName() + " + " + (songsSelectedList.size() - 1));
        } else {
            textViewNumberOfMusic.setText("No Music");
        }
    }

    /*
    * This method returns the current time as hour:minutes
    * */
    private String getTimes() {
        // Calendar.HOUR is the 12-hour field (0 to 11), and no AM/PM marker is added. Example:
        // 3:07 pm shows "3:07".
        Calendar c = Calendar.getInstance();
        int minutes = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR);

        String time = hour + ":" + String.format("%02d", minutes);
        return time;
    }

    /*
    this method will show battary perccentage on textViewShowTimeBattary
    * */
    private void showBattaryPercentage() {
        // The battery-changed broadcast is sticky, so registering delivers the current level at
        // once and then each later change.
        registerReceiver(mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Paired with the registration in onResume.
     */
    private void unRegisterBatteryBraodcast() {
        if (mBatInfoReceiver != null) {
            unregisterReceiver(mBatInfoReceiver);
        }
    }

    /**
     * This method is check the condition of music
     * if there is any music in the list then play the next song which is in queue
     */
    private void playNextSong() {
        // Advances one song and wraps from the last to the first. Example: with three songs, i = 2
        // becomes 0. reset puts the player back in the idle state that setDataSource requires.
        if (songsSelectedList.size() > 0) {
            if (i < songsSelectedList.size() - 1) {
                i++;
            } else {
                i = 0;
            }
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            playAudio(songsSelectedList.get(i).getPath());
        }
    }

    /*
    *play previous song from queue
    **/
    private void playPrevSong() {
        if (songsSelectedList.size() > 0) {
            // Wraps to the last song before the first one, and goes to it from past the end of
            // a shorter list picked since.
            if (i > 0 && i <= songsSelectedList.size()) {
                i--;
            } else {
                i = songsSelectedList.size() - 1;
            }
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            playAudio(songsSelectedList.get(i).getPath());
        }
    }

    /**
     * this method will play selected music
     *
     * @param path :path of music
     */
    private void playAudio(String path) {
        // setDataSource, prepare and start run synchronously on the main thread. Callers must
        // reset the player first, and i must already point at the song for path so the label
        // matches it.
        try {
            Uri myUri1 = Uri.parse(path);
            mp.setDataSource(this, myUri1); // Go to Initialized state
            mp.prepare(); // Go to Prepared state
            mp.start(); // Go to Started state
            textViewNumberOfMusic.setText(songsSelectedList.get(i).getSongName() + " + " + (songsSelectedList.size() - 1));
            isPause = false;
            btnPlayPauseIcon.setImageResource(R.drawable.player_play_btn);
        } catch (IOException e) {
            e.printStackTrace();
            isPause = true;
            btnPlayPauseIcon.setImageResource(R.drawable.player_pause_btn);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            isPause = true;
            btnPlayPauseIcon.setImageResource(R.drawable.player_pause_btn);
        }
    }

    /*
    *this method will run handler counting down the remaining time
    * */
    private void runHandler() {
        // Each second, decrements count until it reaches 0 and splits the value into hour, minute
        // and sec.
        try {
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (count > 0) {
                        count = count - 1;
                        sec = count;
                        String.valueOf(sec);
                        // Example: count 300 first becomes 299, giving hour 0, minute 4 and sec
                        // 59.
                        if (count >= 60) {
                            hour = count / 3600;
                            String.valueOf(hour);
                            long rest = count - hour * 60 * 60;
                            minute = rest / 60;
                            String.valueOf(minute);
                            rest = count - ((hour * minute) * 60);
                            sec = rest % 60;
                            String.valueOf(sec);
                        }
                        if (sec < 10) {
                            String str_sec = "0" + String.valueOf(sec);
                        }
                        if (minute < 10) {
                            String str_min = "0" + String.valueOf(minute);
                        }
                        handler.postDelayed(this, 1000);
                    } else {
                        handler.removeCallbacks(runnable);
                    }
                }
            };
            handler.post(runnable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only RESULT_OK results are handled; others are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 5 is the summary screen that saveDataInIBPRideTable opens after the last
                // segment. Its OK also closes this screen with OK.
                case 5:
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                // Re-reads the shared song list and relabels it. i is kept, which is why the play
                // paths check it against the new size.
                case Constants.INTENT_MUSIC_ACTIVITY:
                    GetMusicData getMusicData = (GetMusicData) getApplicationContext();
                    songsSelectedList = getMusicData.getSelectedSongInstance();
                    if (songsSelectedList.size() > 0) {
                        textViewNumberOfMusic.setText(songsSelectedList.get(0).getSongName() + " + " + (songsSelectedList.size() - 1));
                    } else {
                        textViewNumberOfMusic.setText("No Music");
                    }
                    break;
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (i < songsSelectedList.size() - 1) {
            i++;
        } else {
            i = 0;
        }
        mediaPlayer.reset();
        if (songsSelectedList.size() > 0) {
            String path = songsSelectedList.get(i).getPath();
            playAudio(path);
        } else {
            isPause = true;
            btnPlayPauseIcon.setImageResource(R.drawable.player_pause_btn);
        }
    }

    /**
     * fromUser is not checked, so any progress change sets the music volume. Flag 0 shows no
     * system volume panel.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Each timer covers one segment, or its remainder after a pause, with one tick per second.
     * onFinish starts the next segment's timer, so a ride runs through all segments after a single
     * play press.
     */
    private void startCountDownTimer() {
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                // A tick that arrives while paused stops its own timer and redraws the total time
                // without counting.
                if (playStatus == false) {
                    cancel();
                    Log.e("elapsed_seconds_Pause", "" + elapsed_seconds);
                    int hours = elapsed_seconds / 3600;
                    int minutes = elapsed_seconds % 3600 / 60;
                    int seconds = elapsed_seconds % 60;
                    textViewTimer.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                } else {
                    // elapsed_seconds is the ride's active time. Each data point's index and every
                    // average depend on it rising once per played tick.
                    elapsed_seconds++;
                    Log.e("elapsed_seconds", "" + elapsed_seconds);
                    int hours = elapsed_seconds / 3600;
                    int minutes = elapsed_seconds % 3600 / 60;
                    int seconds = elapsed_seconds % 60;
                    textViewTimer.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                    // Example: 61500 ms left gives secs 61 and mins 1, shown as "01:01".
                    int secs = (int) (millisUntilFinished / 1000);
                    int mins = secs / 60;
                    textViewSegmentTime.setText(String.format("%02d", mins) + ":" + String.format("%02d", secs % 60));
                    timeRemaining = millisUntilFinished;
                    // The first played tick shows segment 1's message at index 0. Later, when 4 to
                    // 5 seconds are left, usually on a single tick, the message shown is the
                    // coming segment's, because its 0-based index equals current_running_segment.
                    // No message is shown before the ride ends.
                    if (current_running_segment == 1 && time_count == 0) {
                        showMessageDialog(current_running_segment - 1);
                        time_count++;
                    } else if (current_running_segment < ibPlanIntervalDataPojo.getNumberSegments() && timeRemaining > 4000 && timeRemaining < 5000) {
                        showMessageDialog(current_running_segment);
                    }
                    segment_time_counter++;
                    // On the eleventh tick of a segment that is not the last, the next-segment
                    // label appears and textViewSegments switches to the coming segment.
                    if (current_running_segment < arrayListSegmentDetails.size() && segment_time_counter > 10 && isNxtSegmnet) {
                        isNxtSegmnet = false;
                        textViewCurrentSegment.setText("next");
                        textViewNxtSegment.setVisibility(View.VISIBLE);
                        Log.e("randomInt", "" + randomInt);
                        textViewNxtSegment.setBackgroundColor(ContextCompat.getColor(SetUpTestMeterActivity.this, Constants.COLOR_ARRAY[randomInt]));
                        // Example: in segment 2 of 5, a next segment of 180000 ms shows "3/5-3
                        // Mins". Minutes are truncated, so 90000 ms shows 1.
                        textViewSegments.setText((current_running_segment + 1) + "/" + Integer.toString(ibPlanIntervalDataPojo.getNumberSegments()) + "-" + arrayListSegmentDetails.get(current_running_segment).getSegmentTime() / (1000 * 60) + " Mins ");
                    }
                    // Order matters: the power window is updated, getFtp may refresh the meter,
                    // and only then is the data point written with the current readings.
                    ten_sec_counter++;
                    ten_sec_power = power + ten_sec_power;
                    getFtp();
                    saveDataInIBPRideDataPointTable();
                }
            }

            // The final second of a segment was counted by the last onTick (1000 ms left), so
            // onFinish only chains the next segment.
            public void onFinish() {
                // Runs once per segment and resets the per-segment label state. The color for the
                // next label is drawn here.
                isNxtSegmnet = true;
                segment_time_counter = 0;
                randomInt = randomGenerator.nextInt(5);
                textViewCurrentSegment.setText("Current\nSegment");
                textViewNxtSegment.setVisibility(View.GONE);
                // isRideCompleted must be set before the save so it takes the completed branch and
                // opens the summary screen.
                if (current_running_segment == arrayListSegmentDetails.size()) {
                    isRideCompleted = true;
                    saveDataInIBPRideTable();
                }
                current_running_segment++;
                timeRemaining = 0;
                // While segments remain, the next one's full length is shown and its timer starts
                // at once. timeRemaining is 0, so no pause correction applies.
                if (current_running_segment <= arrayListSegmentDetails.size()) {
                    textViewSegments.setText(current_running_segment + "/" + Integer.toString(ibPlanIntervalDataPojo.getNumberSegments()) + "-" + arrayListSegmentDetails.get(current_running_segment - 1).getSegmentTime() / (1000 * 60) + " Mins ");
                    millisInFuture = arrayListSegmentDetails.get(current_running_segment - 1).getSegmentTime();
                    int secs = (int) (millisInFuture / 1000);
                    int mins = secs / 60;
                    textViewSegmentTime.setText(String.format("%02d", mins) + ":" + String.format("%02d", secs % 60));
                    startCountDownTimer();
                } else {
                    // After the last segment the segment clock rests at 00:00, and later play
                    // presses start no timer.
                    textViewSegmentTime.setText(String.format("%02d", 0) + ":" + String.format("%02d", 0));
                }

            }
        }.start();

    }

    /**
     * The dialog is shown only when visual feedback is on and the activity is in the foreground,
     * but its text is set either way. The coaching message names a raw resource in this package.
     * The local player is separate from the music player field and is released when its message
     * ends, and the dialog is dismissed 5 seconds after the call.
     */
    private void showMessageDialog(int index) {
        if (StoreUtils.isVisualFeedback(SetUpTestMeterActivity.this) && isVisible) {
            dialog.show();
        }
        TextView textViewCoachingMsg = (TextView) dialog.findViewById(R.id.textViewCoachingMsg);

        textViewCoachingMsg.setText(arrayListSegmentDetails.get(index).getLookupMessage());
        // The segment's coaching-message text names a raw resource, and the URI is built from it.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + arrayListSegmentDetails.get(index).getCoachingMessage());
        Log.e("uri", "" + uri);
        if (StoreUtils.isAudioFeedback(SetUpTestMeterActivity.this)) {
            // MediaPlayer.create returns an already prepared player, or null when the resource
            // cannot be opened, hence the check.
            MediaPlayer mp = MediaPlayer.create(SetUpTestMeterActivity.this, uri);
            if (mp != null) {
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }
        }
        // The dismiss runs whether or not the dialog was shown.
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        }.start();
    }

    /**
     * Example: ten ticks of 200 W with ftp_value "200" give a mean of 200, so currentFtp is 100
     * and setMeterProgress(100) is called.
     */
    private void getFtp() {
        if (ten_sec_counter == 10) {
            // Every tenth tick, the mean power over those ten ticks is set against the stored
            // FTP to drive the meter, and the window starts again. ftp_value must parse as a
            // number.
            currentFtp = ((ten_sec_power / ten_sec_counter) / Double.parseDouble(ftp_value)) * 100;
            setMeterProgress((int) currentFtp);
            ten_sec_counter = 0;
            ten_sec_power = 0;

        }
    }

    /**
     * powerSum is the running sum of per-tick power, so this is the mean power per second,
     * truncated. For example, 100, 200 and 300 give 200. Every caller increments elapsed_seconds
     * first, so it is at least 1 here.
     */
    private void calculateAvgPower() {
        avgPower = (int) (powerSum / elapsed_seconds);
        textViewAvgPower.setText(avgPower + "\nAvg Power");
    }

    /**
     * Maps percent FTP onto a 0 to 140 meter in seven 20-wide bands at the zone edges 55, 75, 90,
     * 105, 120 and 150. Each band scales linearly with integer division. Example: 100 gives (10 *
     * 20) / 15 + 60 = 73, and 60 gives 25.
     */
    public void setMeterProgress(int ftpValue) {
        Log.e("meter progress", "" + ftpValue);
        int progress = 0;
        // 0 animates the meter to empty. A negative value matches no branch and leaves the meter
        // where it was.
        if (ftpValue == 0) {
            startAnimation(0);
        }
        if (ftpValue > 0 && ftpValue < 55) {
            progress = (ftpValue * 20) / 55;
            startAnimation(progress);
        } else if (ftpValue >= 55 && ftpValue < 75) {
            progress = (((ftpValue - 55) * 20) / 20) + 20;
            startAnimation(progress);

        } else if (ftpValue >= 75 && ftpValue < 90) {
            progress = (((ftpValue - 75) * 20) / 15) + 40;
            startAnimation(progress);

        } else if (ftpValue >= 90 && ftpValue < 105) {
            progress = (((ftpValue - 90) * 20) / 15) + 60;
            startAnimation(progress);

        } else if (ftpValue >= 105 && ftpValue < 120) {
            progress = (((ftpValue - 105) * 20) / 15) + 80;
            startAnimation(progress);
        } else if (ftpValue >= 120 && ftpValue < 150) {
            progress = (((ftpValue - 120) * 20) / 30) + 100;
            startAnimation(progress);
        } else if (ftpValue >= 150) {
            // Example: 200 gives (50 * 20) / 30 + 120 = 153, so the meter is capped at 140. Values
            // of 180 and above all show 140.
            progress = (((ftpValue - 150) * 20) / 30) + 120;
            if (progress < 140) {

                startAnimation(progress);
            } else {
                startAnimation(140);
            }

        }
        Log.e("progress", "" + progress);
    }

    /**
     * Animates the seek bar's progress property to the value over 500 ms, slowing toward the end.
     */
    private void startAnimation(int progress) {
        ObjectAnimator animation = ObjectAnimator.ofInt(seekbarCycle, "progress", progress);
        animation.setDuration(500); //in milliseconds
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * Writes one row per played tick and updates the ride totals. Without a location, the
     * position, altitude and accuracies are all logged as 0.
     */
    private void saveDataInIBPRideDataPointTable() {
        Log.e("e_seconds_data_point", "" + elapsed_seconds);
        if (gpsLocation.canGetLocation()) {
            latitude = gpsLocation.getLatitude();
            longitude = gpsLocation.getLongitude();
            altitude = gpsLocation.getAltitude();
            horizontal_accuracy = gpsLocation.getAccuracy();
            vertical_accuracy = gpsLocation.getAccuracy();
        } else {
            // can't get location
            latitude = 0;
            longitude = 0;
            altitude = 0;
            horizontal_accuracy = 0;
            vertical_accuracy = 0;
        }
        arrayListAltitude.add(altitude);
        powerSum = powerSum + power;
        cold_juction_temp = 0.0;
        // The sensor distance is cumulative, so each row logs only the rise since the last tick.
        // Example: readings of 1.20 and then 1.25 log 0.05. A falling reading logs 0.
        mDistance = mCurrentDistance - mLastDistance;
        if (mDistance < 0) {
            mDistance = 0;
        }
        mLastDistance = mCurrentDistance;
        heart_rate = 0.0;
        // currentFtp is shared. setZoneCount rewrites it from the instantaneous power at the end
        // of every data point, and getFtp overwrites it with the ten-tick mean on tenth ticks. So
        // the percentFTP logged here is the previous tick's instantaneous value, except on tenth
        // ticks, and 0 on the ride's first tick.
        percentFTP = (int) currentFtp;
        targetPercentFTP = arrayListSegmentDetails.get(current_running_segment - 1).getPercentFtp();
        // A tick counts toward time in zone only when the segment target lies within the offset of
        // currentFtp either way. The zone counted is currentFtp's own band.
        if (currentFtp - Constants.IBPTargetPercentFtpMaximumAndMinimumOffset <= targetPercentFTP && targetPercentFTP <= currentFtp + Constants.IBPTargetPercentFtpMaximumAndMinimumOffset) {
            getActualTimeSpentInTargetZone((int) currentFtp);
        }
        // Integer arithmetic: ftp_value "200" and percentFTP 95 add 190. ftp_value must parse as
        // an int here.
        totalPower = totalPower + Integer.parseInt(ftp_value) * percentFTP / 100;
        thermo_couple_temp = 0.0;
        time_stamp = AppConstants.sdf.format(new Date());
        // The first played tick fixes the ride's start time and position, which the ride row uses.
        if (elapsed_seconds == 1) {
            startDate = time_stamp;
            startLatitude = latitude;
            startLongitude = longitude;
        }

        dataInsertionInDatabase.insertDataInIBPRideDataPoint("8", startDate, altitude, mLastCadence, mCalories_burned, cold_juction_temp, mDistance, elapsed_seconds, heart_rate, horizontal_accuracy, latitude, longitude, percentFTP, power, mSpeed, targetPercentFTP, thermo_couple_temp, time_stamp, vertical_accuracy, System.currentTimeMillis());
        totalSpeed = totalSpeed + mSpeed;
        // The first data point sets both extremes, as the fields' 0 is no altitude.
        if (altitude > maxAltitude || arrayListAltitude.size() == 1) {
            maxAltitude = altitude;
        }
        if (altitude < minAltitude || arrayListAltitude.size() == 1) {
            minAltitude = altitude;
        }
        if (mSpeed > maxSpeed) {
            maxSpeed = mSpeed;
        }
        totalCaloriesBurned = totalCaloriesBurned + mCalories_burned;
        // The last cumulative distance reading stands as the ride distance.
        totalDistance = mLastDistance;
        // A running value only; saveDataInIBPRideTable replaces it with calculateElevationGain
        // before it is saved.
        totalElevationGain = maxAltitude;
        calculateAvgPower();
        setZoneCount();
    }

    /**
     * Builds one ride row from the totals, then writes the zone rows. A completed ride also
     * records an end time, its mean power and, for the two fitness tests, a new FTP, and then
     * opens the summary screen.
     */
    private void saveDataInIBPRideTable() {
        endDate = null;
        fitnessPower = 0;
        // The averages are floating point, so leaving with elapsed_seconds 0 gives NaN rather than
        // an exception. calculateZonePercentage skips the division in that case.
        avgSpeed = totalSpeed / elapsed_seconds;
        totalElevationGain = calculateElevationGain();
        // This local value shadows the field. It is the mean of the FTP-scaled percentages summed
        // in totalPower, not the mean of powerSum shown on screen. Example: 190 on every tick
        // gives 190.
        double avgPower = totalPower / elapsed_seconds;
        if (isRideCompleted) {
            endDate = AppConstants.sdf.format(new Date());
            DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(this);
            fitnessPower = (float) (powerSum / elapsed_seconds);
            int ftp = 0;
            // Example: a 5-minute test with a mean of 300 W gives 255, which is stored as the new
            // FTP. A mean of 90 gives 76, which is not stored but still goes into the ride row.
            // Other completed plans write FTP 0 into the ride row.
            if (interval_id.equals("5min_fitness_test")) {
                ftp = (int) (fitnessPower * 0.85);
                if (ftp > 80) {
                    dbUpdateInDatabase.updateIBPUserFtp(DbConstants.COLUMN_FTP, ftp);
                }
            } else if (interval_id.equals("20min_fitness_test")) {
                ftp = (int) (fitnessPower * 0.95);
                if (ftp > 80) {
                    dbUpdateInDatabase.updateIBPUserFtp(DbConstants.COLUMN_FTP, ftp);
                }
            }
            dataInsertionInDatabase.insertDataInIBPRide(avgSpeed, avgPower, endDate, fitnessPower, ftp, maxAltitude, maxSpeed, minAltitude, name,
                    false, 0, elapsed_seconds, 0, startDate, 0.0, totalCaloriesBurned, totalDistance, totalElevationGain, elapsed_seconds,
                    startLatitude, startLongitude, "8");

            // The zone percentages must be computed before the zone rows copy them.
            calculateZonePercentage();
            saveDataInIBPRideZoneTable();
            // Request code 5 brings the summary screen's OK back to onActivityResult, which closes
            // this screen.
            Intent intent = new Intent(this, FreeRideMeterActivity.class);
            intent.putExtra("distance", totalDistance);
            intent.putExtra("time", elapsed_seconds);
            startActivityForResult(intent, 5);
            overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
        } else {
            // An incomplete ride stores the current FTP unchanged, no end time and a fitnessPower
            // of 0.
            dataInsertionInDatabase.insertDataInIBPRide(avgSpeed, avgPower, endDate, fitnessPower, Integer.parseInt(ftp_value), maxAltitude, maxSpeed, minAltitude, name,
                    false, 0, elapsed_seconds, 0, startDate, 0.0, totalCaloriesBurned, totalDistance, totalElevationGain, elapsed_seconds,
                    startLatitude, startLongitude, "8");
            calculateZonePercentage();
            saveDataInIBPRideZoneTable();
        }
    }

    /**
     * The zone rows attach to the latest ride row, so this must run right after
     * insertDataInIBPRide. Each row carries the percent of time in the target band and the count
     * of ticks whose instantaneous power fell in that zone.
     */
    private void saveDataInIBPRideZoneTable() {
        DbGetDataFromDataBase dbGetDataFromDataBase = new DbGetDataFromDataBase(this);
        int ibpRideId = dbGetDataFromDataBase.getLastRowIdFromIBPRide();
        dataInsertionInDatabase.insertDataInIBPRideZone("8", ibpRideId, 0, "lightBlue", light_blue_zone_percent, light_blue_counter);
        dataInsertionInDatabase.insertDataInIBPRideZone("8", ibpRideId, 0, "darkBlue", dark_blue_zone_percent, dark_blue_counter);
        dataInsertionInDatabase.insertDataInIBPRideZone("8", ibpRideId, 0, "green", green_zone_percent, green_counter);
        dataInsertionInDatabase.insertDataInIBPRideZone("8", ibpRideId, 0, "yellow", yellow_zone_percent, yellow_counter);
        dataInsertionInDatabase.insertDataInIBPRideZone("8", ibpRideId, 0, "orange", orange_zone_percent, orange_counter);
        dataInsertionInDatabase.insertDataInIBPRideZone("8", ibpRideId, 0, "red", red_zone_percent, red_counter);
        dataInsertionInDatabase.insertDataInIBPRideZone("8", ibpRideId, 0, "darkRed", dark_red_zone_percent, dark_red_counter);
    }

    /**
     * Example: power 180 with ftp_value "200" gives 90.0, which counts toward yellow. Zero power
     * counts toward light blue, and negative power counts toward no zone.
     */
    public void setZoneCount() {
        currentFtp = (power / Double.parseDouble(ftp_value)) * 100;
        if (currentFtp >= 0 && currentFtp < 55) {
            light_blue_counter++;
        } else if (currentFtp >= 55 && currentFtp < 75) {
            dark_blue_counter++;
        } else if (currentFtp >= 75 && currentFtp < 90) {
            green_counter++;
        } else if (currentFtp >= 90 && currentFtp < 105) {
            yellow_counter++;
        } else if (currentFtp >= 105 && currentFtp < 120) {
            orange_counter++;
        } else if (currentFtp >= 120 && currentFtp < 150) {
            red_counter++;
        } else if (currentFtp >= 150) {
            dark_red_counter++;
        }
    }

    /**
     * Uses the same band edges as setZoneCount, applied to the truncated percent passed in.
     */
    private void getActualTimeSpentInTargetZone(int ftp) {
        if (ftp >= 0 && ftp < 55) {
            light_blue_zone_secs++;
        } else if (ftp >= 55 && ftp < 75) {
            dark_blue_zone_secs++;
        } else if (ftp >= 75 && ftp < 90) {
            green_zone_secs++;
        } else if (ftp >= 90 && ftp < 105) {
            yellow_zone_secs++;
        } else if (ftp >= 105 && ftp < 120) {
            orange_zone_secs++;
        } else if (ftp >= 120 && ftp < 150) {
            red_zone_secs++;
        } else if (ftp >= 150) {
            dark_red_zone_secs++;
        }
    }

    /**
     * Integer percentages are truncated. Example: 45 of 120 seconds gives 4500 / 120 = 37. The
     * seven zones can therefore sum to less than 100.
     */
    public void calculateZonePercentage() {
        if (elapsed_seconds > 0) {
            light_blue_zone_percent = (light_blue_zone_secs * 100) / elapsed_seconds;
            Log.e("light_blue_zone_percent", "" + light_blue_zone_percent);
            dark_blue_zone_percent = (dark_blue_zone_secs * 100) / elapsed_seconds;
            Log.e("dark_blue_zone_percent", "" + dark_blue_zone_percent);
            green_zone_percent = (green_zone_secs * 100) / elapsed_seconds;
            yellow_zone_percent = (yellow_zone_secs * 100) / elapsed_seconds;
            orange_zone_percent = (orange_zone_secs * 100) / elapsed_seconds;
            red_zone_percent = (red_zone_secs * 100) / elapsed_seconds;
            dark_red_zone_percent = (dark_red_zone_secs * 100) / elapsed_seconds;
            Log.e("dark_red_zone_percent", "" + dark_red_zone_percent);
        }
    }


    /**
     * Averages altitude in blocks of 15 samples and adds each rise from one block average to the
     * next. Example: 31 samples whose blocks average 100 and then 103 give a gain of 3.
     */
    public double calculateElevationGain() {
        int count = 0;
        double totalElevation = 0;
        double elevationGain = 0;
        double lastAverage = -1;

        for (int i = 0; i < arrayListAltitude.size(); i++) {
            // A block is averaged only when a later sample arrives. With exactly 30 samples only
            // the first block is averaged, so the gain is 0, and a trailing partial block never
            // counts.
            if (count % 15 == 0 && count != 0) {
                double average = totalElevation / 15;
                // The first block has no predecessor and adds nothing. A block averaging 0 or
                // below resets the baseline, and the rise that follows it adds nothing either.
                if (lastAverage > 0 && average > lastAverage) {
                    elevationGain += average - lastAverage;
                }
                lastAverage = average;
                totalElevation = 0;
            }
            totalElevation += arrayListAltitude.get(i);
            count += 1;
        }
        return elevationGain;
    }

    /**
     * The Bluetooth-state receiver is registered here and removed in onStop, so it only listens
     * while the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Register the BroadcastReceiver
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mReceiver);
    }

}
