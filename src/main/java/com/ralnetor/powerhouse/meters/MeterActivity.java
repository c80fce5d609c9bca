/*
 * Runs one day's interval cycling workout. The plan's segments for the selected pack and day are
 * loaded from the database, and a chain of CountDownTimers, one per segment, started from the play
 * button, drives the ride clock, the coaching messages and the two meters. Local broadcasts from
 * the CSC service only store the latest speed, distance, power, calories and cadence in fields.
 * Each counted timer tick samples those fields, with GPS and barometric altitude, into a
 * data-point row and into the running totals. When the last segment ends, or the rider confirms
 * leaving early, sendData writes the ride row, seven zone rows and the pack's running totals, then
 * returns a result intent and finishes. A separate long-lived MediaPlayer plays the songs picked
 * in the music screen, and the header label switches between battery level and clock time.
 */
package com.ralnetor.powerhouse.meters;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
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
import com.ralnetor.powerhouse.pojoclass.IBPPlanRideData;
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
import java.util.Timer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MeterActivity extends BleProfileServiceReadyActivity<CSCService.CSCBinder> implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, SensorEventListener {
    final Handler timer_handler = new Handler();
    /**
     * Divisor applied to each power reading in the wheel receiver before converting to calories,
     * so a value of 0.25 makes the energy estimate four times the reported power.
     */
    double biomechanicalEfficiency = 0.25;
    Dialog dialog;
    /**
     * Set true only in the last segment's onFinish. It decides whether leaving saves straight away
     * or asks first, and whether sendData computes fitnessPower.
     */
    boolean isRideCompleted = false;
    /**
     * Tick length in milliseconds for every segment timer. It is also the amount taken off
     * timeRemaining when a paused segment resumes.
     */
    long countDownInterval = 1000;
    /**
     * Becomes 1 once the first segment's coaching message has been shown on the first counted
     * tick, so that message is shown only once.
     */
    int time_count = 0;
    private String distance_unit;
    private Runnable mRunnable;
    private Handler mHandler;
    private ImageButton imageButtonDone, imageButtonMusicPlayer, imageButtonPlayPause;
    /**
     * status true means the header label shows battery level and false means it shows the clock.
     * playStatus true means the workout clock is running; ticks only count while it is true.
     */
    private boolean status = true, playStatus = false;
    private View include_view_music_player;
    private TextView textViewShowTimeBattary, textViewTimer, textViewNumberOfMusic, textViewAvgPower, textViewNxtSegment, textViewCurrentSegment;
    private DbGetDataFromDataBase dbGetDataFromDataBase;
    private ImageView imageViewDotFirst, imageViewDotSecond, btnPlayPauseIcon;
    private ImageButton btnEdit;
    private LinearLayout l_nextSong, l_previousSong;
    private SeekBar volumeSeekBar;
    private AudioManager mAudioManager;
    /**
     * i indexes songsSelectedList for the music player and wraps at both ends in playNextSong,
     * playPrevSong and onCompletion.
     */
    private int i = 0, seekValue = 0, counter = 0;
    /**
     * isNxtSegmnet stays true until the next-segment preview has been shown in the current
     * segment; onFinish sets it back for the following one.
     */
    private boolean isServiceRunning, isNxtSegmnet = true;
    private TextView textViewStatusIcon;
    private TextView mCadenceView, mSpeedView, mSpeedUnitView, mDistanceView, mDistanceUnitView, mPowerView;
    /**
     * Both start at -1 and are only shown as moving when above zero, so before any reading arrives
     * a connected sensor gives the green status icon rather than the yellow one.
     */
    private float mLastSpeed = -1;
    private int mLastCadence = -1;
    /**
     * altitude holds the last value derived from the pressure sensor. It stays 0 on devices
     * without one, and each tick copies it into arrayListAltitude.
     */
    private double altitude, cold_juction_temp;
    private ArrayList<Double> arrayListAltitude = new ArrayList<>();
    /**
     * power is the latest reading from the wheel broadcast. getFtp, setZoneCount and the
     * data-point row read it once per tick, so readings between ticks are dropped.
     */
    private double power, heart_rate;
    private int percentFTP, targetPercentFTP;
    private double thermo_couple_temp, totalPower;
    private GPSLocation gpsLocation;
    private double horizontal_accuracy, vertical_accuracy;
    private double latitude, longitude;
    private DecimalFormat formatter;
    /**
     * Seconds shown as mm:ss by setDataOnScreen (300 gives 05:00); runHandler counts the same
     * field down.
     */
    private int count = 300;
    private long sec = 0;
    private long minute = 0;
    private long hour = 0;
    private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    private CountDownTimer countDownTimer;
    private Timer timer = new Timer();
    private DataInsertionInDatabase dataInsertionInDatabase;
    private IBPlanIntervalDataPojo ibPlanIntervalDataPojo;
    /**
     * Segments in plan order; the running segment is always at index current_running_segment - 1.
     */
    private ArrayList<IBPSegmentIntervalDetailsBean> arrayListSegmentDetails = new ArrayList<>();
    /**
     * One-based number of the running segment. After the last segment finishes it reaches size +
     * 1, which stops the timer chain.
     */
    private int current_running_segment = 1;
    /**
     * Ride totals built up one tick at a time in saveDataInIBPRideDataPointTable and written once
     * by sendData.
     */
    private double avgSpeed, maxSpeed, maxAltitude, minAltitude, totalElevationGain, totalCaloriesBurned, totalDistance, startLatitude, startLongitude,
            totalSpeed;
    /**
     * Length handed to the next startCountDownTimer: a full segment length, or what was left at
     * the last tick when resuming.
     */
    private long millisInFuture;
    private float fitnessPower;
    /**
     * Ticks per power zone judged only by the rider's actual power, counted on every tick.
     */
    private int yellow_counter, orange_counter, red_counter, dark_red_counter, light_blue_counter, dark_blue_counter, green_counter;
    /**
     * Ticks per zone counted only while power lay within the allowed offset of the segment's
     * target, plus elapsed_seconds, the total number of counted ticks.
     */
    private int yellow_zone_secs, orange_zone_secs, red_zone_secs, dark_red_zone_secs, light_blue_zone_secs, dark_blue_zone_secs,
            green_zone_secs, elapsed_seconds;
    private int currentDay;
    private String pack_type, ftp_value, startDate, endDate, time_stamp;
    /**
     * Integer percentages of elapsed_seconds taken from the *_zone_secs fields by
     * calculateZonePercentage.
     */
    private int yellow_zone_percent, orange_zone_percent, red_zone_percent, dark_red_zone_percent, light_blue_zone_percent,
            dark_blue_zone_percent, green_zone_percent;
    private String name;
    /**
     * isVisible is true between onResume and onPause and gates the coaching dialog. isPause marks
     * music paused by the user or after a load failure, so the play control resumes instead of
     * reloading.
     */
    private boolean isVisible = false, isPause;
    /**
     * Ticks counted in the current segment; the next-segment preview appears after ten of them,
     * and onFinish resets it.
     */
    private int segment_time_counter;
    /**
     * Milliseconds left in the segment at the last counted tick; 0 before the first tick and right
     * after each segment ends.
     */
    private long timeRemaining = 0;
    private SeekBar seekbarCycle, seekbarCycle2;
    private TextView textViewSegments, textViewSegmentTime, textViewTargetCadence;
    /**
     * mSpeed and mCurrentDistance are the converted speed and cumulative distance from the last
     * broadcast. mLastDistance is the cumulative distance at the previous tick, mDistance the
     * difference between them, and powerSum one power reading added per tick.
     */
    private double mSpeed, mCurrentDistance, mLastDistance, mCalories_burned, mDistance, powerSum = 0;
    private int avgPower;
    private int color_name;
    private ArrayList<SelectedSongBean> songsSelectedList;
    /**
     * Filled from the last ride row after sendData inserts it, and returned to the caller.
     */
    private int rideId;
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so this also runs right after every
            // registration with the current level.
            int level = intent.getIntExtra("level", 0);

            // While the label shows the time, a battery update leaves it.
            if (status) {
                textViewShowTimeBattary.setText(String.valueOf(level) + "%");
            }
        }
    };
    private double mCurrentCalories;
    private double mLastCalories = 0;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Latest power as a percentage of the stored FTP, set by getFtp and again by setZoneCount.
     */
    private double currentFtp;
    /**
     * Totals for the pack read back before this ride updates them. saveDataInIbpPlanRideDataTable
     * fills them and sendData puts them in the result intent.
     */
    private double prevAvgSpeed;
    private double prevMaxSpeed;
    private int prevRideCompleted;
    private double prevTotalCalories;
    private double prevTotalDistance;
    private double prevTotalElevationGain;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so both branches can write to
            // views directly.
            final String action = intent.getAction();
            if ("no.nordicsemi.android.nrftoolbox.csc.BROADCAST_WHEEL_DATA".equals(action)) {
                final float speed = intent.getFloatExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_SPEED", 0.0f);
                final float distance = intent.getFloatExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_DISTANCE", -1);
                final float total_distance = intent.getFloatExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_TOTAL_DISTANCE", -1);
                // Calories come only from the power extra: 200 gives 200 / 0.25 = 800, times
                // 0.000239006 is about 0.191 for this reading.
                final int power = intent.getIntExtra("extra_power", 0);
                // mechanical power over efficiency, converted from joules to kcal
                final double calories = (power / biomechanicalEfficiency) * 0.000239006;
                Log.e("wheel_data", "" + "speed-" + speed + " distance-" + distance + " total_distance-" + total_distance + "power " + power + "calories " + calories);
                onMeasurementReceived(speed, distance, total_distance, power, calories);
            } else if ("no.nordicsemi.android.nrftoolbox.csc.BROADCAST_CRANK_DATA".equals(action)) {
                final float ratio = intent.getFloatExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_GEAR_RATIO", 0.0f);
                final int cadence = intent.getIntExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_CADENCE", 0);
                // Cadence is kept for the status icon and the data points, not just for display.
                mLastCadence = cadence;
                Log.e("crank_data", "" + "ratio-" + ratio + " cadence-" + cadence);
                onGearRatioUpdate(ratio, cadence);
            }
        }
    };
    private Runnable runnable;
    private Handler handler;

    private void onMeasurementReceived(final float speed, final float distance, final float total_distance, final int power_value, final double calories) {
        // Stored values are picked up by the next counted tick. mSpeed and mCurrentDistance always
        // use the 0.62 factor and kilometres whatever the display unit, so data points and totals
        // keep those values.
        power = power_value;
        mSpeed = speed * 0.62;
        mCurrentDistance = (distance / 1000f) * 0.62;
        mCalories_burned = calories;
        Log.e("calories", "" + calories);
        // The display follows the unit setting: a speed of 30 and distance of 5000 show 18.6 mph
        // and 3.10 in English, or 30.0 kmph and 5.00 in Metric. Any other unit string leaves the
        // views untouched.
        if (distance_unit.equals("English")) {
            mLastSpeed = (float) (speed * 0.62);
            mDistanceView.setText(formatter.format((distance * 0.62) / 1000.0));
            mDistanceUnitView.setText(R.string.csc_distance_unit_m);
            mSpeedView.setText(String.format("%.1f", mLastSpeed));
            mSpeedUnitView.setText("mph");
        } else if (distance_unit.equals("Metric")) {
            mLastSpeed = speed;
            mDistanceView.setText(formatter.format((distance) / 1000f));
            mDistanceUnitView.setText(R.string.csc_distance_unit_km);
            mSpeedUnitView.setText("kmph");
            mSpeedView.setText(String.format("%.1f", mLastSpeed));
        }
        // A negative power reading shows the not-available text instead of a number.
        if (power >= 0) {
            mPowerView.setText("" + power);
        } else {
            mPowerView.setText(R.string.not_available_value);
        }
    }

    private void onGearRatioUpdate(final float ratio, final int cadence) {
        // Only cadence reaches the screen from crank data.
        mCadenceView.setText("" + cadence);
    }


    private static IntentFilter makeIntentFilter() {
        // Matches exactly the two actions mBroadcastReceiver handles.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("no.nordicsemi.android.nrftoolbox.csc.BROADCAST_WHEEL_DATA");
        intentFilter.addAction("no.nordicsemi.android.nrftoolbox.csc.BROADCAST_CRANK_DATA");
        return intentFilter;
    }

    @Override
    protected void onServiceBinded(CSCService.CSCBinder binder) {
        Log.e("onServiceBinded", "onServiceBinded");
    }

    @Override
    protected void onServiceUnbinded() {

        // Without a service these readings stop changing, so they are zeroed and later ticks
        // record zero instead of the last values received.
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
    protected void setDefaultUI() {

    }

    @Override
    protected int getDefaultDeviceName() {
        return 0;
    }

    @Override
    protected int getAboutTextId() {
        return 0;
    }

    @Override
    protected UUID getFilterUUID() {
        // Passes the cycling speed and cadence service UUID to the base activity.
        return CSCManager.CYCLING_SPEED_AND_CADENCE_SERVICE_UUID;
    }

    @Override
    public void onServicesDiscovered(final boolean optionalServicesFound) {
        Log.e("onServicesDiscovered", "onServicesDiscovered");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_meter);
        // With no live connection the stored flag is cleared, so the status icon polled in
        // getServiceRunningStatus starts gray.
        if (!CSCService.isConnected()) {
            StoreUtils.setBluetoothDeviceSensorConnected(MeterActivity.this, "bluetoothDeviceConnectionStatus", false);
        }
        StoreUtils.setSensorActivity(MeterActivity.this, false);
        // initialize must run first: it finds the views and reads pack_type, ftp_value and
        // distance_unit, which the later steps use. initDialog must run before any tick can call
        // showMessageDialog.
        initialize();
        listener();
        setDataOnScreen();
        getPlaneDataFromDatabase();
        initDialog();
        // Registered once here and removed in onDestroy, so the timer's data points keep the
        // latest readings while another screen, such as the music picker, is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, makeIntentFilter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getDefaultSensor returns null on devices without a barometer; altitude then stays 0.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        isVisible = true;
        // Registers the battery receiver again, so the sticky broadcast refreshes the label at
        // once.
        showBattaryPercentage();
        // Creates a new one-second polling loop on each resume; onPause removes it.
        getServiceRunningStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops pressure updates and the status polling while the screen is hidden; both start
        // again in onResume.
        sensorManager.unregisterListener(this);
        isVisible = false;
        unRegisterBatteryBraodcast();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onDestroy() {
        // The music player lives as long as the activity and is released only here.
        if (mp.isPlaying()) {
            mp.stop();
        }
        mp.release();
        // Cancelling the segment timer stops later ticks from writing data points or touching
        // views after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The timer stops first so no tick runs while the exit dialog is open; choosing Cancel
        // there restarts it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (isRideCompleted) {
            sendData();
        } else {
            alertDialog();
        }
    }

    private void initialize() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Pressure readings are turned into altitude in onSensorChanged.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        gpsLocation = new GPSLocation(MeterActivity.this);
        if (!gpsLocation.canGetLocation()) {
            // When location is off the user is sent to settings; ticks record zero coordinates
            // until it can be read.
            gpsLocation.showSettingsAlert();
        }
        dataInsertionInDatabase = DataInsertionInDatabase.getInstance(MeterActivity.this);
        pack_type = getIntent().getStringExtra("movingTypeOfPack");
        dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(MeterActivity.this);
        // Read once as a string and parsed again on every tick by getFtp, setZoneCount and the
        // data-point code.
        ftp_value = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP);
        // The static wheel, crank and distance fields of CSCService are set back to -1 and 0
        // before the ride, so it starts from these values instead of whatever an earlier session
        // left in them.
        CSCService.mFirstWheelRevolutions = -1;
        CSCService.mLastWheelRevolutions = -1;
        CSCService.mLastWheelEventTime = -1;
        CSCService.mLastPower = -1;
        CSCService.mWheelCadence = -1;
        CSCService.mLastCrankRevolutions = -1;
        CSCService.mLastCrankEventTime = -1;
        CSCService.lastDistance = 0;
        // Two fixed decimals, so 3.1 shows as 3.10.
        formatter = new DecimalFormat("#0.00");
        try {
            // Any exception while reading the unit, such as a missing value, falls back to
            // English.
            distance_unit = StoreUtils.getApplicationDataUnits(MeterActivity.this, "applicationUnit").toString();
        } catch (Exception e) {
            distance_unit = "English";
        }
        textViewStatusIcon = (TextView) findViewById(R.id.textViewStatusIcon);
        imageButtonDone = (ImageButton) findViewById(R.id.imageButtonDone);
        imageButtonMusicPlayer = (ImageButton) findViewById(R.id.imageButtonMusicPlayer);
        imageButtonPlayPause = (ImageButton) findViewById(R.id.imageButtonPlayPause);
        imageViewDotFirst = (ImageView) findViewById(R.id.imageViewDotFirst);
        imageViewDotSecond = (ImageView) findViewById(R.id.imageViewDotSecond);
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
        // Multiplying by white keeps the drawable's colours; this only affects the volume bar.
        volumeSeekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int originalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume bar uses the music stream's own range and starts at its current level.
        volumeSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(originalVolume);
        seekbarCycle = (SeekBar) findViewById(R.id.seekbarCycle);
        seekbarCycle2 = (SeekBar) findViewById(R.id.seekbarCycle2);
        // Both seek bars are display-only meters moved by animations, so touch input is turned
        // off.
        seekbarCycle.setEnabled(false);
        seekbarCycle2.setEnabled(false);
        textViewNxtSegment = (TextView) findViewById(R.id.textViewNxtSegment);
        textViewCurrentSegment = (TextView) findViewById(R.id.textViewCurrentSegment);
        textViewSegmentTime = (TextView) findViewById(R.id.textViewSegmentTime);
        textViewSegments = (TextView) findViewById(R.id.textViewSegments);
        textViewTargetCadence = (TextView) findViewById(R.id.textViewTargetCadence);
        mSpeedView = (TextView) findViewById(R.id.textViewSpeedRate);
        mSpeedUnitView = (TextView) findViewById(R.id.textVieKmh);
        mCadenceView = (TextView) findViewById(R.id.textViewCadenceRate);
        mDistanceView = (TextView) findViewById(R.id.textViewDistanceRate);
        mDistanceUnitView = (TextView) findViewById(R.id.textViewDistanceUnit);
        mPowerView = (TextView) findViewById(R.id.textViewPowerNumber);
        // Placeholders until the first broadcast arrives.
        mSpeedView.setText(R.string.not_available_value);
        mCadenceView.setText(R.string.cadence_value_not_available);
        mDistanceView.setText(R.string.not_available_value);
        mPowerView.setText(R.string.not_available_value);
        // Unit labels are set now so they are right before any reading; an unknown unit keeps the
        // layout's labels.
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
        // Lets the music player move to the next song on its own when one ends.
        mp.setOnCompletionListener(this);
    }

    private void initDialog() {
        // One translucent dialog pinned to the top at full width, reused for every coaching
        // message.
        dialog = new Dialog(MeterActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_coaching_message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewShowTimeBattary:
                // The time shown is a snapshot taken on this tap and is not refreshed. While
                // status is false the battery receiver leaves the label alone.
                if (status) {
                    status = false;
                    textViewShowTimeBattary.setText(getTimes());
                    imageViewDotFirst.setImageResource(R.drawable.deactive_grey);
                    imageViewDotSecond.setImageResource(R.drawable.red_dot);
                } else {
                    status = true;
                    // Registering again makes the sticky battery broadcast fill the label at once.
                    showBattaryPercentage();
                    imageViewDotFirst.setImageResource(R.drawable.red_dot);
                    imageViewDotSecond.setImageResource(R.drawable.deactive_grey);
                }
                break;
            case R.id.imageButtonDone:
                // Same path as the back key: stop the timer, then save or ask.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (isRideCompleted) {
                    sendData();
                } else {
                    alertDialog();
                }
                break;
            case R.id.imageButtonMusicPlayer:
                // Shows or hides the music controls panel.
                if (include_view_music_player.getVisibility() == View.VISIBLE) {
                    include_view_music_player.setVisibility(View.GONE);
                } else {
                    include_view_music_player.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imageButtonPlayPause:
                // playStatus flips first, then decides whether to start or stop the segment timer.
                if (playStatus) {
                    playStatus = false;
                    imageButtonPlayPause.setImageResource(R.drawable.play_icon);
                } else {
                    playStatus = true;
                    imageButtonPlayPause.setImageResource(R.drawable.pause_icon);
                }
                if (playStatus) {
                    // With no segments loaded the play button only changes its icon.
                    if (arrayListSegmentDetails.size() > 0) {
                        // CountDownTimer.start() delivers an onTick straight away. The last tick
                        // already counted the second from timeRemaining, so the timer resumes one
                        // interval later and a pause and resume does not count the same second
                        // twice. When nothing remains, the segment restarts from its full time.
                        if (timeRemaining > 0) {
                            timeRemaining = timeRemaining - countDownInterval;
                            millisInFuture = timeRemaining;
                        }
                        startCountDownTimer();
                    }
                } else {
                    // Pausing keeps timeRemaining from the last tick, which the next play uses.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
                break;
            case R.id.btnEdit:
                // The selection comes back through onActivityResult.
                Intent intent = new Intent(this, MusicMainCategoryActivity.class);
                startActivityForResult(intent, Constants.INTENT_MUSIC_ACTIVITY);
                break;
            case R.id.l_previousSong:
                playPrevSong();
                break;
            case R.id.btnPlayPauseIcon:
                // player_pause_btn is shown while music is paused and player_play_btn while it
                // plays.
                if (mp != null && mp.isPlaying()) {
                    mp.pause();
                    isPause = true;
                    btnPlayPauseIcon.setImageResource(R.drawable.player_pause_btn);
                } else {
                    // A paused track resumes where it stopped; otherwise the song at index i is
                    // loaded from scratch.
                    if (isPause) {
                        mp.start();
                    } else {
                        if (mp.isPlaying()) {
                            mp.reset();
                        }
                        // Guards the index and an empty list; with no songs nothing plays.
                        if (i < songsSelectedList.size() && songsSelectedList.size() > 0) {
                            String path = songsSelectedList.get(i).getPath();
                            playAudio(path);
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
            default:
                break;
        }
    }

    private void alertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MeterActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("Exit Ride");
        builder.setMessage("You have not completed the full workout.Are you sure you want to exit ride?");
        // OK saves the partial ride; isRideCompleted is still false, so fitnessPower is stored as
        // 0.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendData();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel resumes the workout. If no time is left, such as before the first tick,
                // millisInFuture is untouched and the segment starts from its full length.
                if (arrayListSegmentDetails.size() > 0) {
                    if (timeRemaining > 0) {
                        // A tick counts only while playStatus is true, and the last one already
                        // counted the second from timeRemaining, so the timer resumes one interval
                        // later. If paused, the restarted timer's first tick just cancels it.
                        if (playStatus) {
                            timeRemaining = timeRemaining - countDownInterval;
                        }
                        millisInFuture = timeRemaining;
                    }
                    startCountDownTimer();
                }
            }
        });
        builder.show();
    }


    private void sendData() {
        // Runs for both a finished and an abandoned ride and always ends with finish().
        endDate = AppConstants.sdf.format(new Date());
        if (isRideCompleted) {
            // powerSum over counted ticks: 54000 over 360 ticks gives 150. With no counted ticks
            // the double divisions here and below give NaN.
            fitnessPower = (float) (powerSum / elapsed_seconds);
        } else {
            fitnessPower = 0;
        }
        // Mean of one speed sample per tick.
        avgSpeed = totalSpeed / elapsed_seconds;
        // Replaces the running placeholder (highest altitude) with the block-based gain.
        totalElevationGain = calculateElevationGain();
        double avgPower = totalPower / elapsed_seconds;
        // parseInt throws if ftp_value is not a whole number. Order matters below: the ride row
        // must exist before the zone rows look up its id.
        dataInsertionInDatabase.insertDataInIBPRide(avgSpeed, avgPower, endDate, fitnessPower, Integer.parseInt(ftp_value), maxAltitude,
                maxSpeed, minAltitude, name, false, 0, elapsed_seconds, 0, startDate, 0.0, totalCaloriesBurned, totalDistance,
                totalElevationGain, elapsed_seconds, startLatitude, startLongitude, pack_type);
        // Percentages are computed before the zone rows are written;
        // saveDataInIbpPlanRideDataTable fills the prev* fields that the result intent carries.
        calculateZonePercentage();
        saveDataInIBPRideZoneTable();
        saveDataInIbpPlanRideDataTable();
        Intent intent = new Intent();
        // These extras let the caller compare this ride with the pack's earlier totals.
        intent.putExtra("ride_completed", isRideCompleted);
        intent.putExtra("rideId", rideId);
        intent.putExtra("prevAvgSpeed", prevAvgSpeed);
        intent.putExtra("prevMaxSpeed", prevMaxSpeed);
        intent.putExtra("prevRideCompleted", prevRideCompleted);
        intent.putExtra("prevTotalCalories", prevTotalCalories);
        intent.putExtra("prevTotalDistance", prevTotalDistance);
        intent.putExtra("prevTotalElevationGain", prevTotalElevationGain);
        intent.putExtra("startDate", startDate);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void saveDataInIBPRideZoneTable() {
        DbGetDataFromDataBase dbGetDataFromDataBase = new DbGetDataFromDataBase(MeterActivity.this);
        // The zone rows attach to the most recent ride row, which is the one just inserted in
        // sendData.
        rideId = dbGetDataFromDataBase.getLastRowIdFromIBPRide();
        // Each zone row pairs the percentage of time on target, from *_zone_secs, with the count
        // of ticks in that zone by actual power, from the *_counter fields.
        dataInsertionInDatabase.insertDataInIBPRideZone(pack_type, rideId, currentDay, "lightBlue",
                light_blue_zone_percent, light_blue_counter);
        dataInsertionInDatabase.insertDataInIBPRideZone(pack_type, rideId, currentDay, "darkBlue", dark_blue_zone_percent, dark_blue_counter);
        dataInsertionInDatabase.insertDataInIBPRideZone(pack_type, rideId, currentDay, "green",
                green_zone_percent, green_counter);
        dataInsertionInDatabase.insertDataInIBPRideZone(pack_type, rideId, currentDay, "yellow",
                yellow_zone_percent, yellow_counter);
        dataInsertionInDatabase.insertDataInIBPRideZone(pack_type, rideId, currentDay, "orange", orange_zone_percent, orange_counter);
        dataInsertionInDatabase.insertDataInIBPRideZone(pack_type, rideId, currentDay, "red", red_zone_percent, red_counter);
        dataInsertionInDatabase.insertDataInIBPRideZone(pack_type, rideId, currentDay, "darkRed", dark_red_zone_percent, dark_red_counter);
    }

    private void saveDataInIbpPlanRideDataTable() {
        DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(MeterActivity.this);
        // An existing row for the pack is merged with this ride; otherwise a first row is
        // inserted.
        if (dbGetDataFromDataBase.checkIsPackIdExist(pack_type)) {
            ArrayList<IBPPlanRideData> ibpPlanRideDataArrayList = dbGetDataFromDataBase.getIBPPlanRideData(pack_type);
            // With an empty result the prev* fields keep their earlier values, 0 on a first save,
            // so the averaged speed equals this ride's.
            if (ibpPlanRideDataArrayList.size() > 0) {
                prevAvgSpeed = ibpPlanRideDataArrayList.get(0).getAverageSpeed();
                prevMaxSpeed = ibpPlanRideDataArrayList.get(0).getMaximumSped();
                prevRideCompleted = ibpPlanRideDataArrayList.get(0).getRidesCompleted();
                prevTotalCalories = ibpPlanRideDataArrayList.get(0).getTotalCalories();
                prevTotalDistance = ibpPlanRideDataArrayList.get(0).getTotalDistance();
                prevTotalElevationGain = ibpPlanRideDataArrayList.get(0).getTotalElevationGain();
            }
            // These reassign the fields themselves, so the merged values are the ones written.
            if (totalElevationGain < prevTotalElevationGain) {
                totalElevationGain = prevTotalElevationGain;
            }
            // A stored average of 12 over 3 rides and this ride's 16 give (12 * 3 + 16) / 4 = 13;
            // a stored maximum of 30 above this ride's 28 keeps 30.
            if (maxSpeed < prevMaxSpeed) {
                maxSpeed = prevMaxSpeed;
            }
            // Calories and distance are added to the stored totals, and the average speed becomes
            // the mean over the stored rides and this one. Maximum speed and elevation gain keep
            // whichever is larger.
            dbUpdateInDatabase.updateIBPPlanRideData(pack_type, currentDay, (prevAvgSpeed * prevRideCompleted + avgSpeed) / (prevRideCompleted + 1), maxSpeed, totalCaloriesBurned + prevTotalCalories,
                    totalDistance + prevTotalDistance, totalElevationGain);
        } else {
            DataInsertionInDatabase dbDataInsertionInDatabase = DataInsertionInDatabase.getInstance(MeterActivity.this);
            // The first row for a pack takes this ride's values as they are.
            dbDataInsertionInDatabase.insertDataInIBPPlanRideData(pack_type, currentDay, avgSpeed, maxSpeed, totalCaloriesBurned, totalDistance, totalElevationGain);
        }
    }

    private void saveDataInIbpPlanRideDataZone() {

    }

    private void saveDataInIbpRide() {

    }


    private void showBattaryPercentage() {
        // The receiver gets the current sticky battery intent as soon as it is registered.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void unRegisterBatteryBraodcast() {
        if (mBatInfoReceiver != null) {
            // The field is set at construction, so this always calls unregisterReceiver.
            unregisterReceiver(mBatInfoReceiver);
        }
    }

    private void getPlaneDataFromDatabase() {
        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(MeterActivity.this);
        // The day picks which interval of the pack's plan is loaded.
        currentDay = getCurrentDay();
        dbGetDataFromDataBase.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_NUMBER_DAYS, pack_type, DbConstants.COLUMN_PACK_ID);
        // Plan and day select an interval id, which then selects the interval row holding the
        // segments.
        String intervalId = dbGetDataFromDataBase.getIntervalId(DbConstants.TABLE_IBP_PLANS_INTERVAL, pack_type, "" + currentDay);
        ibPlanIntervalDataPojo = dbGetDataFromDataBase.getDataFromIBPlanIntervalData(DbConstants.TABLE_IBP_INTERVAL, intervalId);
        // With no interval row nothing is parsed and the segment list stays empty, so the play
        // button never starts a timer.
        if (ibPlanIntervalDataPojo != null) {
            textViewSegments.setText("1/" + Integer.toString(ibPlanIntervalDataPojo.getNumberSegments()) + "-" + ibPlanIntervalDataPojo.getTimeMintes() + " Mins ");
            // The segments come as parallel JSON arrays keyed by column names; position i in each
            // array belongs to segment i.
            String response = ibPlanIntervalDataPojo.getSegmentsArray();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The percent-FTP array sets the segment count. A shorter array elsewhere throws
                // JSONException, which ends parsing but keeps the segments already added.
                for (int i = 0; i < jsonObject.getJSONArray(DbConstants.COLUMN_PERCENT_FTP).length(); i++) {
                    IBPSegmentIntervalDetailsBean ibpSegmentIntervalDetailsBean = new IBPSegmentIntervalDetailsBean();
                    ibpSegmentIntervalDetailsBean.setPercentFtp(jsonObject.getJSONArray(DbConstants.COLUMN_PERCENT_FTP).getInt(i));
                    // Segment times are stored in seconds and kept here in milliseconds.
                    ibpSegmentIntervalDetailsBean.setSegmentTime(jsonObject.getJSONArray(DbConstants.COLUMN_SEGMENT_TIME).getInt(i) * 1000);
                    ibpSegmentIntervalDetailsBean.setTargetCadence(jsonObject.getJSONArray(DbConstants.COLUMN_TARGET_CADENCE).getInt(i));
                    ibpSegmentIntervalDetailsBean.setCoachingMessage(jsonObject.getJSONArray(DbConstants.COACHING_MESSAGE).getString(i));
                    ibpSegmentIntervalDetailsBean.setIntensity(jsonObject.getJSONArray(DbConstants.COLUMN_INTENSITY_CALCULATION).getDouble(i));
                    ibpSegmentIntervalDetailsBean.setJoules(jsonObject.getJSONArray(DbConstants.COLUMN_JOULES_FTP).getInt(i));
                    ibpSegmentIntervalDetailsBean.setMessageHash(jsonObject.getJSONArray(DbConstants.MESSAGE_HASH).getInt(i));
                    ibpSegmentIntervalDetailsBean.setLookupMessage(jsonObject.getJSONArray(DbConstants.LOOKUP_MESSAGE).getString(i));
                    arrayListSegmentDetails.add(ibpSegmentIntervalDetailsBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (arrayListSegmentDetails.size() > 0) {
                // Shows the first segment: 300 s becomes 300000 ms, 300 secs and 5 mins, giving
                // "1/N-5 Mins" and 05:00.
                millisInFuture = arrayListSegmentDetails.get(current_running_segment - 1).getSegmentTime();
                int secs = (int) (millisInFuture / 1000);
                int mins = secs / 60;
                textViewSegments.setText(current_running_segment + "/" + Integer.toString(ibPlanIntervalDataPojo.getNumberSegments()) + "-" + mins + " Mins ");
                textViewSegmentTime.setText(String.format("%02d", mins) + ":" + String.format("%02d", secs % 60));
                int targetCadence = arrayListSegmentDetails.get(current_running_segment - 1).getTargetCadence();
                textViewTargetCadence.setText("" + targetCadence);
                int percenFtp = arrayListSegmentDetails.get(current_running_segment - 1).getPercentFtp();
                setTargetCadenceMeter(percenFtp);
            }
        }
    }


    private int getCurrentDay() {
        int currentDay = 0;
        // Each pack type reads its day from its own stored key; an unknown type gives day 0.
        if (pack_type.equals("1")) {
            currentDay = StoreUtils.getCurrentDay(MeterActivity.this, "islimCurrentDay");
        } else if (pack_type.equals("5")) {
            currentDay = StoreUtils.getCurrentDay(MeterActivity.this, "BrazilianCurrentDay");
        } else if (pack_type.equals("2")) {
            currentDay = StoreUtils.getCurrentDay(MeterActivity.this, "cycleMaxCurrentDay");
        } else if (pack_type.equals("4")) {
            currentDay = StoreUtils.getCurrentDay(MeterActivity.this, "ExpressFitnessCurrentDay");
        } else if (pack_type.equals("6")) {
            currentDay = StoreUtils.getCurrentDay(MeterActivity.this, "WeekendWarriorCurrentDay");
        } else if (pack_type.equals("3")) {
            currentDay = StoreUtils.getCurrentDay(MeterActivity.this, "ZeroTwentyCurrentDay");
        }
        return currentDay;
    }

    private void getServiceRunningStatus() {
        // Polls once a second because connection state is read from stored preferences, not pushed
        // to this screen.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                isServiceRunning = (Boolean) StoreUtils.isBluetoothDeviceSensorConnected(MeterActivity.this, "bluetoothDeviceConnectionStatus");
                if (isServiceRunning) {
                    // Connected and moving shows yellow, connected with no speed or cadence shows
                    // green, and not connected shows gray.
                    if (mLastSpeed > 0 || mLastCadence > 0) {
                        textViewStatusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yellow_cycle_icon, 0, 0, 0);
                    } else {
                        textViewStatusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pointer_cycle_green, 0, 0, 0);
                    }
                } else {
                    textViewStatusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pointer_cycle_gray, 0, 0, 0);
                }
                // Reposts itself until onPause removes the callback.
                mHandler.postDelayed(mRunnable, 1000);
            }
        };
        mHandler.postDelayed(mRunnable, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.INTENT_MUSIC_ACTIVITY:
                    // The selected songs are kept on the application object, shared with the music
                    // screens.
                    GetMusicData getMusicData = ((GetMusicData) getApplicationContext());
                    songsSelectedList = getMusicData.getSelectedSongInstance();
                    if (songsSelectedList.size() > 0) {
                        // Three songs starting with "Intro" show "Intro + 2".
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
        // Wraps to the first song after the last: with 3 songs, index 2 goes to 0. With an empty
        // list this also gives 0.
        if (i < songsSelectedList.size() - 1) {
            i = i + 1;
        } else {
            i = 0;
        }
        // reset returns the player to its idle state, the only state in which setDataSource is
        // allowed.
        mediaPlayer.reset();
        if (songsSelectedList.size() > 0) {
            String path = songsSelectedList.get(i).getPath();
            playAudio(path);
        } else {
            // With no songs the player is marked paused and shows the paused icon.
            isPause = true;
            btnPlayPauseIcon.setImageResource(R.drawable.player_pause_btn);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change, including the initial setProgress, sets the music stream volume; flag 0
        // shows no system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    private void startCountDownTimer() {
        // Each timer covers one segment, or what is left of it; onFinish chains the next one.
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                // Ticks only count while playStatus is true; a tick arriving while paused cancels
                // the timer instead.
                if (playStatus) {
                    elapsed_seconds = elapsed_seconds + 1;
                    // The ride clock comes from elapsed_seconds: 3725 gives 01:02:05.
                    int hours = elapsed_seconds / 3600;
                    int minutes = (elapsed_seconds % 3600) / 60;
                    int seconds = elapsed_seconds % 60;
                    textViewTimer.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                    // The segment clock rounds down: 65400 ms left shows 01:05.
                    int secs = (int) (millisUntilFinished / 1000);
                    int mins = secs / 60;
                    textViewSegmentTime.setText(String.format("%02d", mins) + ":" + String.format("%02d", secs % 60));
                    // Kept so a pause or exit dialog can resume from this point.
                    timeRemaining = millisUntilFinished;
                    // The first segment's own message plays on the very first counted tick; later
                    // messages announce the next segment a few seconds early.
                    if (current_running_segment == 1 && time_count == 0) {
                        showMessageDialog(current_running_segment - 1);
                        time_count++;
                    } else if (current_running_segment < ibPlanIntervalDataPojo.getNumberSegments())
                        if (timeRemaining > 4000 && timeRemaining < 5000) {
                            // One-based current_running_segment used as a zero-based index names
                            // the next segment. With ticks about a second apart the 4000–5000 ms
                            // window normally catches one tick, and the last segment plays no
                            // message ahead.
                            showMessageDialog(current_running_segment);
                        }
                    // Counts ticks within this segment for the preview below.
                    segment_time_counter++;
                    if (current_running_segment < arrayListSegmentDetails.size()) {
                        // After ten ticks, and once per segment, the screen previews the next
                        // segment's zone colour and number.
                        if (segment_time_counter > 10 && isNxtSegmnet) {
                            isNxtSegmnet = false;
                            textViewCurrentSegment.setText("next");
                            textViewNxtSegment.setVisibility(View.VISIBLE);
                            int percentFtp = arrayListSegmentDetails.get(current_running_segment).getPercentFtp();
                            color_name = getColorName(percentFtp);
                            textViewNxtSegment.setBackgroundColor(ContextCompat.getColor(MeterActivity.this, color_name));
                            // The label now names the upcoming segment: a 180000 ms next segment
                            // shows "3 Mins", with minutes truncated.
                            textViewSegments.setText((current_running_segment + 1) + "/" + Integer.toString(ibPlanIntervalDataPojo.getNumberSegments()) + "-" + arrayListSegmentDetails.get(current_running_segment).getSegmentTime() / (60 * 1000) + " Mins ");
                        }
                    }
                    // getFtp must run first because the data-point row reads the currentFtp it
                    // sets.
                    getFtp();
                    saveDataInIBPRideDataPointTable();
                } else {
                    cancel();
                }
            }

            // The final second was counted by the last onTick (1000 ms left), so onFinish only
            // chains the next segment's timer from its full length.
            public void onFinish() {
                // Clears the preview state so the next segment can show its own.
                isNxtSegmnet = true;
                segment_time_counter = 0;
                textViewCurrentSegment.setText("Current\nSegment");
                textViewNxtSegment.setVisibility(View.GONE);
                // Finishing the last segment completes the ride and saves it; the increment below
                // then passes the list size, so no further timer starts.
                if (current_running_segment == arrayListSegmentDetails.size()) {
                    isRideCompleted = true;
                    sendData();
                }
                // Moves to the next segment before loading its length, target cadence and target
                // meter.
                current_running_segment = current_running_segment + 1;
                textViewSegmentTime.setText(String.format("%02d", 0) + ":" + String.format("%02d", 0));
                timeRemaining = 0;
                if (current_running_segment <= arrayListSegmentDetails.size()) {
                    textViewSegments.setText(current_running_segment + "/" + Integer.toString(ibPlanIntervalDataPojo.getNumberSegments()) + "-" + arrayListSegmentDetails.get(current_running_segment - 1).getSegmentTime() / 60000 + " Mins ");
                    millisInFuture = arrayListSegmentDetails.get(current_running_segment - 1).getSegmentTime();
                    int secs = (int) (millisInFuture / 1000);
                    int mins = secs / 60;
                    textViewSegmentTime.setText(String.format("%02d", mins) + ":" + String.format("%02d", secs % 60));
                    int targetCadence = arrayListSegmentDetails.get(current_running_segment - 1).getTargetCadence();
                    textViewTargetCadence.setText("" + targetCadence);
                    int percenFtp = arrayListSegmentDetails.get(current_running_segment - 1).getPercentFtp();
                    setTargetCadenceMeter(percenFtp);
                    startCountDownTimer();
                } else {
                    textViewSegmentTime.setText(String.format("%02d", 0) + ":" + String.format("%02d", 0));
                }
            }
        };
        // Kept before it starts: with no time left, start() runs onFinish at once, which keeps
        // the next segment's timer in its place.
        countDownTimer.start();
    }

    private void showMessageDialog(int index) {
        // The dialog only appears when visual feedback is on and the screen is in front; the text
        // and audio below do not depend on that.
        if (StoreUtils.isVisualFeedback(MeterActivity.this) && isVisible) {
            dialog.show();
        }
        // The message text is set even when the dialog is not shown.
        TextView textViewCoachingMsg = (TextView) dialog.findViewById(R.id.textViewCoachingMsg);
        textViewCoachingMsg.setText(arrayListSegmentDetails.get(index).getLookupMessage());
        // The coaching message names a raw resource in this package. Each message plays through
        // its own MediaPlayer, released when it ends. A message whose audio cannot be loaded is
        // not played.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + arrayListSegmentDetails.get(index).getCoachingMessage());
        Log.e("uri", "" + uri);
        if (StoreUtils.isAudioFeedback(MeterActivity.this)) {
            // A separate local player, so coaching audio plays alongside the music player without
            // disturbing it.
            MediaPlayer mp = MediaPlayer.create(MeterActivity.this, uri);
            if (mp != null) {
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
            }
        }
        // Each call starts its own five-second timer that dismisses the shared dialog.
        new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                dialog.dismiss();
            }
        }.start();
    }

    private void getFtp() {
        // Power as a percentage of FTP: 250 with an FTP of 200 gives 125.
        currentFtp = (power / Double.parseDouble(ftp_value)) * 100;
        setMeterProgress((int) currentFtp);
    }

    /**
     * powerSum is the sum of one power reading per tick. For example, readings 100, 200, 150
     * over 3 ticks give 150.
     */
    private void calculateAvgPower() {
        // elapsed_seconds was already incremented by the tick that led here, so the divisor is at
        // least 1; the int cast truncates 150.9 to 150.
        avgPower = (int) (powerSum / (elapsed_seconds));
        textViewAvgPower.setText(avgPower + "\nAvg Power");
    }

    public void setMeterProgress(int ftpValue) {
        // Maps percent of FTP onto a 0–140 meter where each zone gets 20 units, with integer
        // division. 80 gives (5 * 20) / 15 + 40 = 46, and 130 gives 106.
        Log.e("meter progress", "" + ftpValue);
        int progress = 0;
        // A negative value moves neither this branch nor the ones below, so the meter stays where
        // it was.
        if (ftpValue == 0) {
            startAnimation(0);
        }
        if (ftpValue > 0 && ftpValue < 55) {
            progress = (ftpValue * 20) / 55;
            startAnimation(progress);
        } else if (ftpValue >= 55 && ftpValue < 75) {
            progress = ((ftpValue - 55) * 20) / 20 + 20;
            startAnimation(progress);
        } else if (ftpValue >= 75 && ftpValue < 90) {
            progress = ((ftpValue - 75) * 20) / 15 + 40;
            startAnimation(progress);
        } else if (ftpValue >= 90 && ftpValue < 105) {
            progress = ((ftpValue - 90) * 20) / 15 + 60;
            startAnimation(progress);
        } else if (ftpValue >= 105 && ftpValue < 120) {
            progress = ((ftpValue - 105) * 20) / 15 + 80;
            startAnimation(progress);
        } else if (ftpValue >= 120 && ftpValue < 150) {
            progress = ((ftpValue - 120) * 20) / 30 + 100;
            startAnimation(progress);
        } else if (ftpValue >= 150) {
            // Above 150 percent the needle stops at 140: 210 would give 160 and is capped.
            progress = ((ftpValue - 150) * 20) / 30 + 120;
            if (progress < 140) {
                startAnimation(progress);
            } else {
                startAnimation(140);
            }
        }
        Log.e("progress", "" + progress);
    }

    public void setTargetCadenceMeter(int percentFtp) {
        // The target meter jumps to the start of the zone's band instead of a point inside it: 95
        // percent gives 60.
        if (percentFtp == 0) {
            startCadenceMeterAnimation(0);
        }
        if (percentFtp > 0 && percentFtp < 55) {
            startCadenceMeterAnimation(0);
        } else if (percentFtp >= 55 && percentFtp < 75) {
            startCadenceMeterAnimation(20);
        } else if (percentFtp >= 75 && percentFtp < 90) {
            startCadenceMeterAnimation(40);
        } else if (percentFtp >= 90 && percentFtp < 105) {
            startCadenceMeterAnimation(60);
        } else if (percentFtp >= 105 && percentFtp < 120) {
            startCadenceMeterAnimation(80);
        } else if (percentFtp >= 120 && percentFtp < 150) {
            startCadenceMeterAnimation(100);
        } else if (percentFtp >= 150) {
            startCadenceMeterAnimation(120);
        }
    }

    public int getColorName(int percentFtp) {
        // Same zone limits as the meters and counters, each mapped to one entry of
        // Constants.COLOR_ARRAY. A negative value leaves color_name as it was and returns it.
        if (percentFtp >= 0 && percentFtp < 55) {
            color_name = Constants.COLOR_ARRAY[0];
        } else if (percentFtp >= 55 && percentFtp < 75) {
            color_name = Constants.COLOR_ARRAY[1];
        } else if (percentFtp >= 75 && percentFtp < 90) {
            color_name = Constants.COLOR_ARRAY[2];
        } else if (percentFtp >= 90 && percentFtp < 105) {
            color_name = Constants.COLOR_ARRAY[3];
        } else if (percentFtp >= 105 && percentFtp < 120) {
            color_name = Constants.COLOR_ARRAY[4];
        } else if (percentFtp >= 120 && percentFtp < 150) {
            color_name = Constants.COLOR_ARRAY[5];
        } else if (percentFtp >= 150) {
            color_name = Constants.COLOR_ARRAY[6];
        }
        return color_name;
    }

    private void startAnimation(int progress) {
        // Animates from the bar's current progress to the new value over half a second, slowing at
        // the end.
        ObjectAnimator animation = ObjectAnimator.ofInt(seekbarCycle, "progress", progress);
        animation.setDuration(500); //in milliseconds
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    private void startCadenceMeterAnimation(int progress) {
        // The target meter moves more slowly, over one second.
        ObjectAnimator animation = ObjectAnimator.ofInt(seekbarCycle2, "progress", progress);
        animation.setDuration(1000); //in milliseconds
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    private void saveDataInIBPRideDataPointTable() {
        // Without a location the row stores zeros for position and accuracy.
        if (gpsLocation.canGetLocation()) {
            latitude = gpsLocation.getLatitude();
            longitude = gpsLocation.getLongitude();
            horizontal_accuracy = gpsLocation.getAccuracy();
            // The single GPS accuracy value is stored for both horizontal and vertical.
            vertical_accuracy = gpsLocation.getAccuracy();
        } else {
            latitude = 0;
            longitude = 0;
            horizontal_accuracy = 0;
            vertical_accuracy = 0;
        }
        // One altitude sample per tick, whether or not the sensor reported since the last tick.
        arrayListAltitude.add(altitude);
        // The latest power is added once per tick; calculateAvgPower and sendData divide by
        // elapsed_seconds.
        powerSum = powerSum + power;
        cold_juction_temp = 0;
        // Distance covered since the previous tick: cumulative 1.20 then 1.25 gives 0.05. A drop,
        // such as after onServiceUnbinded zeroes the distance, is recorded as 0.
        mDistance = mCurrentDistance - mLastDistance;
        if (mDistance < 0) {
            mDistance = 0;
        }
        mLastDistance = mCurrentDistance;
        heart_rate = 0;
        // Truncated, so 87.9 percent is stored as 87.
        percentFTP = (int) currentFtp;
        targetPercentFTP = arrayListSegmentDetails.get(current_running_segment - 1).getPercentFtp();
        // The second counts toward time on target only when the current percentage lies within the
        // allowed offset on either side of the segment's target.
        if ((currentFtp - Constants.IBPTargetPercentFtpMaximumAndMinimumOffset <= targetPercentFTP) && (targetPercentFTP <= currentFtp + Constants.IBPTargetPercentFtpMaximumAndMinimumOffset)) {
            getActualTimeSpentInTargetZone((int) currentFtp);
        }
        // Integer arithmetic from the truncated percentage: an FTP of 200 at 87 percent adds 174.
        totalPower = totalPower + ((Integer.parseInt(ftp_value) * percentFTP) / 100);
        thermo_couple_temp = 0;
        time_stamp = AppConstants.sdf.format(new Date());
        // The first counted tick fixes the ride's start time and place; startDate stays null if
        // the ride ends before any tick.
        if (elapsed_seconds == 1) {
            startDate = time_stamp;
            startLatitude = latitude;
            startLongitude = longitude;
        }
        // Every data point carries startDate, which links it to the ride.
        dataInsertionInDatabase.insertDataInIBPRideDataPoint(pack_type, startDate, altitude, mLastCadence, mCalories_burned,
                cold_juction_temp, mDistance, elapsed_seconds,
                heart_rate, horizontal_accuracy, latitude, longitude,
                percentFTP, power, mSpeed, targetPercentFTP, thermo_couple_temp, time_stamp, vertical_accuracy, System.currentTimeMillis());

        // Summed for the average speed in sendData.
        totalSpeed = totalSpeed + mSpeed;
        // maxAltitude starts at 0, so it only moves for positive altitudes.
        if (altitude > maxAltitude) {
            maxAltitude = altitude;
        }
        // The first sample sets the minimum, which would otherwise stay at its starting 0.
        if (altitude < minAltitude || arrayListAltitude.size() == 1) {
            minAltitude = altitude;
        }
        if (mSpeed > maxSpeed) {
            maxSpeed = mSpeed;
        }
        // Adds the latest calorie reading once per tick, whether or not a new reading arrived
        // since the last tick.
        totalCaloriesBurned = totalCaloriesBurned + mCalories_burned;
        // The cumulative distance from the last broadcast, not a sum of the per-tick deltas.
        totalDistance = mLastDistance;
        // Placeholder only; sendData replaces it with calculateElevationGain.
        totalElevationGain = maxAltitude;
        // Runs after powerSum and elapsed_seconds are updated for this tick.
        calculateAvgPower();
        setZoneCount();
    }

    public void setZoneCount() {
        // Counts every tick in the zone of the actual power; a negative value fits no branch and
        // is not counted.
        currentFtp = (power / Double.parseDouble(ftp_value)) * 100;
        if ((currentFtp >= 0.0) && (currentFtp < 55.0)) {
            light_blue_counter = light_blue_counter + 1;
        } else if ((currentFtp >= 55.0) && (currentFtp < 75.0)) {
            dark_blue_counter = dark_blue_counter + 1;
        } else if ((currentFtp >= 75.0) && (currentFtp < 90.0)) {
            green_counter = green_counter + 1;
        } else if ((currentFtp >= 90.0) && (currentFtp < 105.0)) {
            yellow_counter = yellow_counter + 1;
        } else if ((currentFtp >= 105.0) && (currentFtp < 120.0)) {
            orange_counter = orange_counter + 1;
        } else if ((currentFtp >= 120.0) && (currentFtp < 150.0)) {
            red_counter = red_counter + 1;
        } else if ((currentFtp >= 150.0)) {
            dark_red_counter = dark_red_counter + 1;
        }
    }

    private void getActualTimeSpentInTargetZone(int ftp) {
        // Only called for ticks on target, and it takes the truncated percentage: 104.9 counts as
        // 104, the yellow zone.
        if ((ftp >= 0) && (ftp < 55)) {
            light_blue_zone_secs = light_blue_zone_secs + 1;
        } else if ((ftp >= 55) && (ftp < 75)) {
            dark_blue_zone_secs = dark_blue_zone_secs + 1;
        } else if ((ftp >= 75) && (ftp < 90)) {
            green_zone_secs = green_zone_secs + 1;
        } else if ((ftp >= 90) && (ftp < 105)) {
            yellow_zone_secs = yellow_zone_secs + 1;
        } else if ((ftp >= 105) && (ftp < 120)) {
            orange_zone_secs = orange_zone_secs + 1;
        } else if ((ftp >= 120) && (ftp < 150)) {
            red_zone_secs = red_zone_secs + 1;
        } else if ((ftp >= 150)) {
            dark_red_zone_secs = dark_red_zone_secs + 1;
        }
    }

    public void calculateZonePercentage() {
        // Integer percentages: 45 on-target seconds of 120 gives 37. With no ticks the percentages
        // keep their starting 0.
        if (elapsed_seconds > 0) {
            light_blue_zone_percent = (light_blue_zone_secs * 100) / elapsed_seconds;
            Log.e("light_blue_zone_percent", "" + light_blue_zone_percent);
            dark_blue_zone_percent = (dark_blue_zone_secs * 100) / elapsed_seconds;
            Log.e("dark_blue_zone_percent", "" + dark_blue_zone_percent);
            green_zone_percent = (green_zone_secs * 100) / elapsed_seconds;
            Log.e("green_zone_percent", "" + green_zone_percent);
            yellow_zone_percent = (yellow_zone_secs * 100) / elapsed_seconds;
            orange_zone_percent = (orange_zone_secs * 100) / elapsed_seconds;
            red_zone_percent = (red_zone_secs * 100) / elapsed_seconds;
            dark_red_zone_percent = (dark_red_zone_secs * 100) / elapsed_seconds;
            Log.e("dark_red_zone_percent", "" + dark_red_zone_percent);
        }
    }

    // sums the rises between averages of consecutive blocks of 15 altitude samples
    public double calculateElevationGain() {
        // A block is only averaged once a later sample exists: 30 samples average only the first
        // block, while 31 average both.
        int count = 0;
        double average;
        double total_altitude = 0;
        double totalElevationGainValue = 0;
        double lastAverage = -1;
        for (int i = 0; i < arrayListAltitude.size(); i++) {
            // Runs at the 16th, 31st and later samples, before that sample is added, so it
            // averages the 15 samples before it.
            if (count % 15 == 0 && count != 0) {
                average = total_altitude / 15;
                // A rise only counts after a block average above zero; drops count nothing. Blocks
                // averaging 100 then 103 add 3.
                if (lastAverage > 0) {
                    if (average > lastAverage) {
                        totalElevationGainValue = totalElevationGainValue + (average - lastAverage);
                    }
                }
                lastAverage = average;
                total_altitude = 0;
            }
            total_altitude = total_altitude + arrayListAltitude.get(i);
            count++;
        }
        return totalElevationGainValue;
    }

    private void setDataOnScreen() {
        // The music label is filled from the shared selection before any song plays.
        GetMusicData getMusicData = ((GetMusicData) getApplicationContext());
        songsSelectedList = getMusicData.getSelectedSongInstance();
        if (songsSelectedList.size() > 0) {
            textViewNumberOfMusic.setText(songsSelectedList.get(0).getSongName() + " + " + (songsSelectedList.size() - 1));
        } else {
            textViewNumberOfMusic.setText("No Music");
        }
        String str_sec;
        String str_min = "00";
        // Formats count as mm:ss: 300 gives hour 0, minute 5, sec 0, shown as 05:00. A loaded plan
        // later overwrites this label with the first segment's time.
        sec = count;
        str_sec = String.valueOf(sec);
        if (count >= 60) {
            hour = count / 3600;
            String str_hr = String.valueOf(hour);
            minute = ((count - (hour * 60 * 60)) / 60);
            str_min = String.valueOf(minute);
            sec = (((count - hour * minute * 60)) % 60);
            str_sec = String.valueOf(sec);
        }
        if (sec < 10) {
            str_sec = "0" + String.valueOf(sec);
        }
        if (minute < 10) {
            str_min = "0" + String.valueOf(minute);
        }
        textViewSegmentTime.setText(str_min + ":" + str_sec);
    }

    private String getTimes() {
        // Calendar.HOUR is the 12-hour field (0 to 11) and minutes are not zero-padded, so 3:07 PM
        // shows "3:7".
        final Calendar c = Calendar.getInstance();
        int minutes = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR);
        String time = hour + ":" + minutes;
        return time;
    }

    private void progressSeekBar() {
        // Moves the power meter from 0 to 100 and back in steps of 5, once every 2 s after a 1.5 s
        // delay. It reposts itself with no stop condition.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            boolean increment = false;
            int totalProgree = 0;

            @Override
            public void run() {
                if (!increment) {
                    totalProgree += 5;
                    if (totalProgree == 100) {
                        increment = true;
                    }
                } else {
                    totalProgree -= 5;
                    if (totalProgree == 0) {
                        increment = false;
                    }
                }
                // Below Jelly Bean the progress is set without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ObjectAnimator animation = ObjectAnimator.ofInt(seekbarCycle, "progress", totalProgree);
                    animation.setDuration(500); // 0.5 second
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                } else {
                    seekbarCycle.setProgress(totalProgree);
                }
                handler.postDelayed(this, 2000);
            }
        }, 1500);
    }

    private void progressSeekBar2() {
        // Moves the target meter up in steps of 20 every 2 s, going back to 0 after 120.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            boolean increment = false;
            int totalProgree = 0;

            @Override
            public void run() {
                totalProgree = totalProgree + 20;
                if (totalProgree > 120) {
                    totalProgree = 0;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ObjectAnimator animation = ObjectAnimator.ofInt(seekbarCycle2, "progress", (totalProgree));
                    animation.setDuration(1000); // 1 second
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                } else {
                    seekbarCycle2.setProgress(totalProgree);
                }
                handler.postDelayed(this, 2000);
            }
        }, 1500);
    }


    private void playNextSong() {
        // Wraps past the last song to the first one; the current song is stopped and the player
        // reset before loading the new path.
        if (songsSelectedList.size() > 0) {
            if (i < songsSelectedList.size() - 1) {
                i = i + 1;
            } else {
                i = 0;
            }
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            String path = songsSelectedList.get(i).getPath();
            playAudio(path);
        }
    }

    private void playPrevSong() {
        if (songsSelectedList.size() > 0) {
            // Steps back and wraps to the last song from the first, or from an index outside the
            // list.
            if (i > 0 && i < songsSelectedList.size()) {
                i = i - 1;
            } else {
                i = songsSelectedList.size() - 1;
            }
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            String path = songsSelectedList.get(i).getPath();
            playAudio(path);
        }
    }

    /**
     * The single music player, created with the activity; its completion listener is set in
     * listener() and it is released in onDestroy.
     */
    MediaPlayer mp = new MediaPlayer();

    private void playAudio(String path) {
        try {
            Uri myUri1 = Uri.parse(path);
            mp.setDataSource(MeterActivity.this, myUri1);
            // prepare() loads synchronously on the calling thread before playback starts.
            mp.prepare();
            mp.start();
            // The label always shows the current song's name plus the count of the other songs,
            // whatever its position.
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

    /**
     * Counts count down once a second and shows it as mm:ss until it reaches 0.
     */
    private void runHandler() {
        try {
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (count > 0) {
                        String str_sec;
                        String str_min = "00";
                        count = count - 1;
                        sec = count;
                        str_sec = String.valueOf(sec);
                        if (count >= 60) {
                            hour = count / 3600;
                            String str_hr = String.valueOf(hour);
                            minute = ((count - (hour * 60 * 60)) / 60);
                            str_min = String.valueOf(minute);
                            sec = (((count - hour * minute * 60)) % 60);
                            str_sec = String.valueOf(sec);
                        }
                        if (sec < 10) {
                            str_sec = "0" + String.valueOf(sec);
                        }
                        if (minute < 10) {
                            str_min = "0" + String.valueOf(minute);
                        }
                        textViewSegmentTime.setText(str_min + ":" + str_sec);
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

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Pressure in hPa becomes metres against standard sea-level pressure; lower pressure gives
        // a higher altitude. Only the latest value is kept, for the next tick.
        float presure = event.values[0];
        altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, presure);
        System.out.println("altitude => " + altitude);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Watches the adapter state only while the screen is started; onStop removes the receiver.
        registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mReceiver);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // The state is read from the adapter itself, not from the intent's extras.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                if (btAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                    Log.e("state", "state_turning_off");

                } else if (btAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    // With Bluetooth fully off, this screen and the activities below it with the
                    // same affinity close without calling sendData, so only the data points
                    // already written remain.
                    finishAffinity();
                    Log.e("state", "state_off");
                }
            }
        }
    };
}
