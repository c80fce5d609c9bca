/*
 * Runs a live cycling screen that turns wheel and crank readings, sent as local broadcasts by the
 * cadence-sensor service, into speed, distance, calories, power, cadence and an intensity meter.
 * The wheel receiver feeds onMeasurementReceived, which stores the latest power, running power sum
 * and calorie total and formats them for the chosen unit system. A one-second timer, posted to the
 * main thread, counts elapsed seconds, turns the latest power into a percentage of the stored FTP
 * for the meter and updates the average power. The screen also has a segment countdown, a battery
 * or clock label, a sensor status icon polled each second, and a simple player over the
 * application's selected song list. Receivers are paired with lifecycle calls: battery in
 * onResume/onPause, Bluetooth state in onStart/onStop, sensor data in onCreateView/onDestroy.
 */
package com.ralnetor.powerhouse.meters;

import android.animation.ObjectAnimator;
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
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DataInsertionInDatabase;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.gps.GPSLocation;
import com.ralnetor.powerhouse.musicPlayer.GetMusicData;
import com.ralnetor.powerhouse.musicPlayer.MusicMainCategoryActivity;
import com.ralnetor.powerhouse.musicPlayer.bean.SelectedSongBean;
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
import java.util.TimerTask;
import java.util.UUID;

public class FreeRideMeterActivity extends BleProfileServiceReadyActivity<CSCService.CSCBinder> implements View.OnClickListener, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Built when the activity is constructed, which happens on the main thread, so work posted
     * here from the Timer thread runs on the UI thread.
     */
    final Handler timer_handler = new Handler();
    /**
     * Share of burned energy assumed to reach the pedals; dividing power by it gives the rider's
     * total energy rate for the calorie estimate.
     */
    double biomechanicalEfficiency = 0.25;
    boolean isNextPrev = false;
    String time_stamp;
    private Handler handler;
    private Runnable runnable;
    private Runnable mRunnable;
    private SeekBar seekbarCycle;
    private double latitude;
    private double longitude;
    private double altitude;
    private double cold_juction_temp = 0.0;
    private double vertical_accuracy;
    private double horizontal_accuracy;
    private double mDistance;
    private double mCurrentDistance;
    private double mLastDistance;
    private int targetPercentFTP;
    private int percentFTP;
    private int elapsed_seconds;
    private double thermo_couple_temp;
    private double heart_rate;
    private AudioManager mAudioManager;
    private String ftp_value;
    private String distance_unit;
    private ImageButton imageButtonDone;
    private ImageButton imageButtonPlayPause;
    private ImageButton btnEdit;
    private ImageView btnPlayPauseIcon;
    private ImageButton imageButtonMusicPlayer;
    private ImageView imageViewDotFirst, imageViewDotSecond;
    private TextView textViewShowTimeBattary;
    private TextView textViewTimer;
    /**
     * True while the top label shows battery percentage, false while it shows the clock; toggled
     * by tapping the label.
     */
    private boolean status = true;
    /**
     * True while the segment countdown is running; the play/pause button flips it and starts or
     * stops runHandler's runnable.
     */
    private boolean playStatus = false;
    private View include_view_music_player;
    private TextView textViewNumberOfMusic;
    private LinearLayout l_nextSong;
    private LinearLayout l_previousSong;
    private SeekBar volumeSeekBar;
    private TextView textViewSegmentTime;
    private TextView textViewAvgPower;
    /**
     * Seconds left in the segment countdown, starting at 300 (shown as 05:00) and counted down by
     * runHandler.
     */
    private int count = 300;
    private MediaPlayer mp = new MediaPlayer();
    private ArrayList<SelectedSongBean> songsSelectedList;
    private long sec = 0;
    private long minute = 0;
    private long hour = 0;
    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering this receiver delivers the current level at
     * once and the label fills without waiting for a change.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // While the label shows the time, a battery update leaves it.
            if (status) {
                textViewShowTimeBattary.setText(String.valueOf(level) + "%");
            }
        }
    };
    /**
     * Index into songsSelectedList of the current song; next, previous and completion wrap it
     * around the list.
     */
    private int i = 0;
    private DbGetDataFromDataBase dbGetDataFromDataBase;
    private int seekValue = 0;
    private boolean isServiceRunning = false;
    private TextView mSpeedView, mSpeedUnitView;
    private TextView mDistanceView, mDistanceUnitView;
    private TextView mCadenceView;
    private TextView mCaloriesView;
    private TextView mPowerView;
    private TextView textViewStatusIcon;
    private double mSpeed;
    /**
     * Starts at -1 so the status poll treats the bike as idle until a wheel reading arrives; holds
     * speed in the displayed unit.
     */
    private float mLastSpeed = -1.0f;
    /**
     * Starts at -1 and is set from every crank broadcast; the status poll reads it to tell idle
     * from pedalling.
     */
    private int mLastCadence = -1;
    private double mCurrentCalories;
    private double mCalories_burned;
    private double totalCaloriesBurned;
    private DecimalFormat formatter;
    private DataInsertionInDatabase dataInsertionInDatabase;
    private double power;
    private int avgPower;
    /**
     * Sum of every power value received, never reset; divided by elapsed timer seconds to get the
     * average shown on screen.
     */
    private double powerSum;
    private Handler mHandler;
    private GPSLocation gpsLocation;
    /**
     * Seconds since the timer started, incremented once per tick before the average is computed,
     * so the divisor is at least 1.
     */
    private int counter = 0;
    Timer timer;
    TimerTask timerTask;
    /**
     * Routes the two sensor actions: wheel broadcasts carry speed, distance and power, crank
     * broadcasts carry gear ratio and cadence.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            if ("no.nordicsemi.android.nrftoolbox.csc.BROADCAST_WHEEL_DATA".equals(action)) {
                final float speed = intent.getFloatExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_SPEED", 0.0f);
                final float distance = intent.getFloatExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_DISTANCE", -1.0f);
                final float totalDistance = intent.getFloatExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_TOTAL_DISTANCE", -1.0f);
                final int power = intent.getIntExtra("extra_power", 0);
                // Power over the 0.25 efficiency gives energy rate, and 0.000239006 is the
                // joule-to-kilocalorie factor; 200 W gives 200 / 0.25 * 0.000239006 = about 0.191
                // per broadcast, which onMeasurementReceived adds to the total.
                double calories = (power / biomechanicalEfficiency) * 0.000239006;
                Log.e("wheel_data", "speed-" + speed + " distance-" + distance + " total_distance-" + totalDistance + "power " + power + "calories " + calories);
                onMeasurementReceived(speed, distance, totalDistance, power, calories);
            } else if ("no.nordicsemi.android.nrftoolbox.csc.BROADCAST_CRANK_DATA".equals(action)) {
                final float ratio = intent.getFloatExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_GEAR_RATIO", 0.0f);
                final int cadence = intent.getIntExtra("no.nordicsemi.android.nrftoolbox.csc.EXTRA_CADENCE", 0);
                mLastCadence = cadence;
                Log.e("crank_data", "ratio-" + ratio + " cadence-" + cadence);
                onGearRatioUpdate(ratio, cadence);
            }
        }
    };

    /**
     * Stores the latest power and calories, adds them to the running totals, and writes speed,
     * distance, calories and power to the screen in the selected unit system.
     */
    private void onMeasurementReceived(final float speed, final float distance, final float totalDistance, final int power_value, final double calories) {

        power = power_value;
        powerSum += (power);
        mSpeed = speed;
        // Distance arrives in metres; keeping it in kilometres here is what saveInDatabase uses to
        // compute the change since its last call.
        mCurrentDistance = distance / 1000.0f;
        mCalories_burned = calories;
        Log.e("calories", "" + calories);

        // Only the exact strings English and Metric update speed and distance; any other unit
        // value leaves both views as they were, though calories and power still update.
        if (distance_unit.equals("English")) {
            // 0.62 roughly converts kilometres to miles, so 30 km/h is shown as 18.6 mph.
            mLastSpeed = (float) (speed * 0.62);
            // Metres to miles: 5000 m becomes 5000 * 0.62 / 1000 = 3.10, formatted to two
            // decimals.
            mDistanceView.setText(formatter.format((distance * 0.62) / 1000));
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
        // The total only grows by each broadcast's calories; a total still at zero shows as 0.0
        // instead of the formatter output.
        totalCaloriesBurned += (calories);
        if (totalCaloriesBurned > 0.0) {
            mCaloriesView.setText("" + formatter.format(totalCaloriesBurned));
        } else
            mCaloriesView.setText("0.0");


        // The power extra defaults to 0 when missing, so the not-available text appears only for a
        // negative value.
        if (power >= 0.0) {
            mPowerView.setText("" + power);
        } else {
            mPowerView.setText(R.string.not_available_value);
        }

    }

    /**
     * Only cadence is shown; the gear ratio is received but not displayed.
     */
    private void onGearRatioUpdate(final float ratio, final int cadence) {
        mCadenceView.setText(String.format("%d", cadence));
    }

    /**
     * Matches the two action strings the receiver above tests for; any other local broadcast is
     * not delivered to it.
     */
    private static IntentFilter makeIntentFilter() {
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
        // Only the live values are cleared. totalCaloriesBurned, powerSum and counter keep
        // running, so a rebind adds on to the same totals.
        mLastCadence = 0;
        mCalories_burned = 0.0;
        mCurrentDistance = 0.0;
        power = 0.0;
        mSpeed = 0.0;
        mPowerView.setText("0.0");
        mSpeedView.setText("0.0");
        mCaloriesView.setText("0.0");
        mCadenceView.setText("0.0");
        Log.e("onServiceUnbinded", "onServiceUnbinded");
    }

    /**
     * Tells the base activity which bound service class to use, which is why the binder type on
     * the class is CSCService.CSCBinder.
     */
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
        return null;
    }

    /**
     * Window features and flags must be set before setContentView; the screen stays on for the
     * whole ride.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_meter_free_ride);

        // When the service reports no connection, the stored connection flag is cleared so the
        // status poll starts by showing the gray icon.
        if (!CSCService.isConnected()) {
            StoreUtils.setBluetoothDeviceSensorConnected(this, "bluetoothDeviceConnectionStatus", false);
            Log.e("isServiceRunning", "false");
        }

        StoreUtils.setSensorActivity(FreeRideMeterActivity.this, false);
        initialize();
        listener();
        // Views must be found in initialize before listener and setDataOnScreen touch them, and
        // the timer starts last so its first tick finds the views ready.
        setDataOnScreen();
        startTimer();
        // Registered once here and removed in onDestroy, so each reading counts once.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, makeIntentFilter());

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the Bluetooth-off check is active only while
        // the screen is visible.
        registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unRegisterBatteryBraodcast in onPause; the status poll is started anew each
        // resume and its callbacks are removed on pause.
        showBattaryPercentage();
        getServiceRunningStatus();

    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterBatteryBraodcast();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private void initialize() {
        gpsLocation = new GPSLocation(this);
        if (!gpsLocation.canGetLocation()) {
            gpsLocation.showSettingsAlert();
        }
        // Both database helpers come from getInstance, so this screen shares the same helper
        // objects as the rest of the app.
        dataInsertionInDatabase = DataInsertionInDatabase.getInstance(this);
        dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(this);

        // The FTP comes back as a string and is parsed on every timer tick in getFtp.
        ftp_value = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP);
        // These static CSCService fields are set to -1 each time the screen is created, before any
        // reading for this ride is received.
        CSCService.mFirstWheelRevolutions = -1;
        CSCService.mLastWheelRevolutions = -1;
        CSCService.mLastWheelEventTime = -1;
        CSCService.mLastPower = -1;
        CSCService.mWheelCadence = -1f;
        CSCService.mLastCrankRevolutions = -1;
        CSCService.mLastCrankEventTime = -1;
        formatter = new DecimalFormat("#0.00");
        // If the stored unit cannot be read and turned into a string, the screen falls back to
        // English units.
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
        textViewShowTimeBattary = (TextView) findViewById(R.id.textViewShowTimeBattary);
        textViewTimer = (TextView) findViewById(R.id.textViewTimer);
        include_view_music_player = findViewById(R.id.include_view_music_player);
        textViewNumberOfMusic = (TextView) findViewById(R.id.textViewNumberOfMusic);
        btnEdit = (ImageButton) findViewById(R.id.btnEdit);
        btnPlayPauseIcon = (ImageView) findViewById(R.id.btnPlayPauseIcon);
        l_nextSong = (LinearLayout) findViewById(R.id.l_nextSong);
        l_previousSong = (LinearLayout) findViewById(R.id.l_previousSong);

        volumeSeekBar = (SeekBar) findViewById(R.id.volumeSeekBar);
        volumeSeekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY));
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int originalVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The seek bar range is the music stream's own range, so a progress value can be passed
        // straight to setStreamVolume; the listener is attached later in listener, so this
        // setProgress does not change the volume.
        volumeSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(originalVolume);
        Chronometer myChronometer = (Chronometer) findViewById(R.id.chronometer);
        textViewSegmentTime = (TextView) findViewById(R.id.textViewSegmentTime);
        textViewAvgPower = (TextView) findViewById(R.id.textViewAvgPower);
        mSpeedView = (TextView) findViewById(R.id.textViewSpeedRate);
        mSpeedUnitView = (TextView) findViewById(R.id.textVieKmh);
        mCadenceView = (TextView) findViewById(R.id.textViewCadenceRate);
        mDistanceView = (TextView) findViewById(R.id.textViewDistanceRate);
        mDistanceUnitView = (TextView) findViewById(R.id.textViewDistanceUnit);
        mCaloriesView = (TextView) findViewById(R.id.textViewCaloriesNumber);
        mPowerView = (TextView) findViewById(R.id.textViewPowerNumber);
        seekbarCycle = (SeekBar) findViewById(R.id.seekbarCycle);

        seekbarCycle.setEnabled(false);
        mSpeedView.setText(R.string.not_available_value);
        mCadenceView.setText(R.string.cadence_value_not_available);
        mDistanceView.setText(R.string.not_available_value);
        mCaloriesView.setText(R.string.not_available_value);
        mPowerView.setText(R.string.not_available_value);
        // Unit labels are set up front so they are correct before the first reading arrives.
        if (distance_unit.equals("English")) {
            mDistanceUnitView.setText(R.string.csc_distance_unit_m);
            mSpeedUnitView.setText("mph");


        } else if (distance_unit.equals("Metric")) {
            mDistanceUnitView.setText(R.string.csc_distance_unit_km);
            mSpeedUnitView.setText("kmph");
        }
        CSCService.lastDistance = 0.0f;
        myChronometer.start();

    }

    //set the listener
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
     * Each call creates a fresh Timer; stoptimertask cancels it in onDestroy.
     */
    public void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 1000ms the TimerTask will run every 1000ms
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Cancelling and nulling makes a second call harmless.
     */
    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The task itself runs on the Timer thread and only posts to timer_handler, so counter and the
     * views are only touched on the main thread.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {

                timer_handler.post(new Runnable() {
                    public void run() {
                        // Counter goes up before the average is taken: after 30 ticks with a power
                        // sum of 6000, the average shown is 6000 / 30 = 200.
                        counter++;

                        getFtp();
                        calculateAvgPower();

                    }
                });
            }
        };
    }

    /**
     * Collects one sample's values from GPS and the current state; mDistance is the distance
     * covered since the previous call, for example 2.8 km after 2.5 km gives 0.3.
     */
    private void saveInDatabase() {
        altitude = gpsLocation.getAltitude();
        cold_juction_temp = 0.0;
        mDistance = mCurrentDistance - mLastDistance;
        mLastDistance = mCurrentDistance;
        elapsed_seconds = counter;
        heart_rate = 0.0;
        horizontal_accuracy = gpsLocation.getAccuracy();
        longitude = gpsLocation.getLongitude();
        latitude = gpsLocation.getLatitude();
        percentFTP = 0;
        targetPercentFTP = 0;
        thermo_couple_temp = 0.0;
        time_stamp = AppConstants.sdf.format(new Date());
        vertical_accuracy = gpsLocation.getAccuracy();

    }

    /**
     * Turns the latest power into a percentage of the rider's FTP and moves the meter; with 150 W
     * and an FTP of 200 the value is 75, which setMeterProgress maps to 40.
     */
    private void getFtp() {
        currentFtp = power / Double.parseDouble(ftp_value) * 100;
        setMeterProgress((int) currentFtp);

    }

    /**
     * Divides the running power sum by elapsed seconds and casts down, so a sum of 6150 over 30
     * seconds shows 205.
     */
    private void calculateAvgPower() {
        avgPower = (int) (powerSum / counter);
        textViewAvgPower.setText(avgPower + "\n" + "Avg Power");

    }

    private double currentFtp;

    /**
     * Polls every second because the connection state is read from stored preferences, not pushed
     * to this screen.
     */
    private void getServiceRunningStatus() {
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                isServiceRunning = (Boolean) StoreUtils.isBluetoothDeviceSensorConnected(FreeRideMeterActivity.this, "bluetoothDeviceConnectionStatus");
                if (isServiceRunning) {
                    // Green means connected but no speed above zero and no cadence yet; any speed
                    // or cadence turns it yellow; gray means the stored flag says disconnected.
                    if (!(mLastSpeed > 0.0f) && (mLastCadence <= 0)) {
                        textViewStatusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pointer_cycle_green, 0, 0, 0);
                    } else {
                        textViewStatusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yellow_cycle_icon, 0, 0, 0);
                    }
                } else {
                    textViewStatusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pointer_cycle_gray, 0, 0, 0);
                }
                // Re-posting itself keeps the poll running until onPause removes mRunnable from
                // mHandler.
                mHandler.postDelayed(mRunnable, 1000);
            }
        };
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Shows the selected song summary and the starting countdown value.
     */
    private void setDataOnScreen() {
        final GetMusicData getMusicData = (GetMusicData) getApplicationContext();
        songsSelectedList = getMusicData.getSelectedSongInstance();
        if (songsSelectedList.size() > 0) {
            // The label names the first song and counts the rest, so three songs show as first
            // song + 2.
            textViewNumberOfMusic.setText(songsSelectedList.get(0).getSongName() + " + " + (songsSelectedList.size() - 1));
        } else {
            textViewNumberOfMusic.setText("No Music");
        }

        // With count at 300: hour 0, rest 300, minute 5, then sec = 300 % 60 = 0, shown as 05:00.
        String str_min = "00";
        sec = count;
        String str_sec = String.valueOf(sec);
        if (count >= 60) {
            hour = count / (60 * 60);
            String str_h = String.valueOf(hour);
            long rest = count - hour * 60 * 60;
            minute = (rest / 60);
            str_min = String.valueOf(minute);
            rest = count - hour * minute * 60;
            sec = rest % 60;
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

    /**
     * Calendar.HOUR is the 12-hour field (0 to 11) and minutes are not zero-padded, so 15:05 shows
     * as 3:5.
     */
    private String getTimes() {
        Calendar c = Calendar.getInstance();
        int minutes = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR);
        String time = hour + ":" + minutes;
        return time;
    }

    private void showBattaryPercentage() {
        // Because the battery broadcast is sticky, each registration pushes the current level
        // straight to the label.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void unRegisterBatteryBraodcast() {
        if (mBatInfoReceiver != null) {
            unregisterReceiver(mBatInfoReceiver);
        }
    }

    /**
     * Moves the meter up by 5 every two seconds, after a 1.5 second delay, from 0 to 100 and back
     * down to 0, repeating; steps of 5 land exactly on 100 and 0, so the equality checks catch
     * each turn.
     */
    private void progressSeekBar() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            int totalProgree = 0;
            boolean increment;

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

                // ObjectAnimator is used only from JELLY_BEAN on; older versions set the progress
                // at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ObjectAnimator animation = ObjectAnimator.ofInt(seekbarCycle, "progress", totalProgree);
                    animation.setDuration(500);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                } else {
                    seekbarCycle.setProgress(totalProgree);
                }
                handler.postDelayed(this, 2000);
            }
        }, 1500);

    }

    /**
     * Back gives the same RESULT_OK with an empty intent as the Done button.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewShowTimeBattary:
                // Switching to the clock writes the time once; it is not refreshed, and switching
                // back re-registers the battery receiver so the level shows again.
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
            case R.id.imageButtonDone:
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
                if (playStatus) {
                    playStatus = false;
                    imageButtonPlayPause.setImageResource(R.drawable.play_icon);
                    // Pausing removes the pending tick, so count keeps its value and the next play
                    // resumes from there.
                    handler.removeCallbacks(runnable);
                } else {
                    playStatus = true;
                    imageButtonPlayPause.setImageResource(R.drawable.pause_icon);
                    // runHandler builds a new Handler and runnable each time play is pressed.
                    runHandler();

                }

                break;

            case R.id.btnEdit:
                Intent intentEdit = new Intent(this, MusicMainCategoryActivity.class);
                startActivityForResult(intentEdit, Constants.INTENT_MUSIC_ACTIVITY);
                break;
            case R.id.l_previousSong:
                playPrevSong();
                break;
            case R.id.btnPlayPauseIcon:
                // If the player is playing, this button pauses it and remembers that with isPause
                // so the next press resumes instead of restarting.
                if ((mp != null) && mp.isPlaying()) {
                    mp.pause();
                    isPause = true;
                    btnPlayPauseIcon.setImageResource(R.drawable.player_pause_btn);

                } else {
                    // After a pause the same song resumes from its position, unless isNextPrev
                    // asks for the current index to be loaded again from the start.
                    if (isPause) {
                        isPause = false;
                        if (isNextPrev) {
                            isNextPrev = false;
                            mp.reset();
                            playAudio(songsSelectedList.get(i).getPath());
                        } else {
                            mp.start();
                        }

                    } else {
                        // With nothing paused, the song at index i starts, but only when the list
                        // is non-empty and i is in range.
                        if (mp.isPlaying()) {
                            mp.reset();
                        }
                        if ((i < songsSelectedList.size()) && (songsSelectedList.size() > 0)) {
                            playAudio(songsSelectedList.get(i).getPath());

                        }

                    }
                    // The playing icon is set only if playback really started; a failed load
                    // leaves the icon playAudio chose.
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

    /**
     * Advances with wrap-around: with three songs, index 2 goes back to 0. An empty list does
     * nothing.
     */
    private void playNextSong() {
        if (songsSelectedList.size() > 0) {
            if (i < (songsSelectedList.size() - 1)) {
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

    /**
     * Steps back with wrap-around: index 0, or an index out of range, goes to the last song.
     */
    private void playPrevSong() {
        if (songsSelectedList.size() > 0) {
            if (i > 0 && i < songsSelectedList.size()) {
                i--;
            } else {
                i = (songsSelectedList.size() - 1);
            }
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            playAudio(songsSelectedList.get(i).getPath());
        }
    }

    /**
     * The label names the song only once it plays; when loading fails, the paused icon is shown.
     * Callers reset the player first because setDataSource needs an idle one.
     */
    private void playAudio(String path) {

        try {
            Uri myUri1 = Uri.parse(path);

            mp.setDataSource(this, myUri1);
            mp.prepare();
            mp.start();
            // The label is built from index i, so i must already point at the song whose path was
            // passed in.
            textViewNumberOfMusic.setText(songsSelectedList.get(i).getSongName() + " + " + (songsSelectedList.size() - 1));

        } catch (IOException e) {
            btnPlayPauseIcon.setImageResource(R.drawable.player_pause_btn);
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first so no tick runs while the player and receivers are being
        // torn down.
        stoptimertask();
        if (mp.isPlaying()) {
            mp.stop();
        }
        // The player is released here and cannot be used again after this.
        mp.release();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private boolean isPause;

    /**
     * Counts the segment down by one second per tick on the main thread and stops posting when
     * count reaches 0.
     */
    private void runHandler() {
        try {
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // At count 0 nothing is decremented and no further tick is posted, so the
                    // display stays at 00:00.
                    if (count > 0) {
                        String str_min = "00";
                        count--;
                        sec = count;
                        String str_sec = String.valueOf(sec);
                        // From 61 the next tick shows count 60 as 01:00: hour 0, minute 1, sec 60
                        // % 60 = 0.
                        if (count >= 60) {
                            hour = count / (60 * 60);
                            String str_h = String.valueOf(hour);
                            long rest = count - hour * 60 * 60;
                            minute = (rest / 60);
                            str_min = String.valueOf(minute);
                            rest = count - hour * minute * 60;
                            sec = rest % 60;
                            str_sec = String.valueOf(sec);
                        } else {
                            // under a minute left, so no leftover minute from the previous tick
                            minute = 0;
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

            // The first tick runs at once, so pressing play takes off a second straight away.
            handler.post(runnable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning from the music picker only refreshes the label; songsSelectedList here is a local
     * variable, and the field is not reassigned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.INTENT_MUSIC_ACTIVITY:
                    //get the selected songs
                    final GetMusicData getMusicData = (GetMusicData) getApplicationContext();
                    ArrayList<SelectedSongBean> songsSelectedList = getMusicData.getSelectedSongInstance();
                    if (songsSelectedList.size() > 0) {
                        textViewNumberOfMusic.setText(songsSelectedList.get(0).getSongName() + " + " + (songsSelectedList.size() - 1));
                    } else {
                        textViewNumberOfMusic.setText("No Music");
                    }
                    break;
            }
        }
    }


    /**
     * On the end of a song, moves to the next index with wrap-around and plays it.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // With an empty list, size - 1 is -1, so i becomes 0, and the size check below skips
        // playback.
        if (i < (songsSelectedList.size() - 1)) {
            i = i + 1;
        } else {
            i = 0;
        }
        mp.reset();
        // The player is reset before the size check, so it is idle either way.
        if (songsSelectedList.size() > 0) {
            String path = songsSelectedList.get(i).getPath();
            playAudio(path);
        }
    }

    /**
     * Progress maps directly to the music stream volume; flags 0 shows no system volume panel.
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
     * Maps percent of FTP onto the meter range 0 to 140 in bands of 20 each: below 55, 55–75,
     * 75–90, 90–105, 105–120, 120–150 and 150 upward, each scaled linearly within its band.
     */
    public void setMeterProgress(int ftpValue) {
        Log.e("meter progress", "" + ftpValue);
        int progress = 0;
        if (ftpValue == 0) {
            startAnimation(0);
        }
        // Integer division truncates within each band: 40 percent gives 20 * 40 / 55 = 14.
        if (ftpValue > 0 && ftpValue < 55) {

            progress = (20 * ftpValue) / 55;
            startAnimation(progress);

        } else if (ftpValue >= 55 && ftpValue < 75) {

            // This band is 20 percent wide, so each percent adds one step: 65 percent gives 30.
            progress = ((ftpValue - 55) * 20) / 20 + 20;
            startAnimation(progress);

        } else if (ftpValue >= 75 && ftpValue < 90) {

            // 15-percent bands: 100 percent of FTP falls in the 90 to 105 band below and gives (10
            // * 20) / 15 + 60 = 73.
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

            // Above 150 percent the value can pass the top of the meter, so it is clamped: 250
            // percent gives 186, shown as 140.
            progress = ((ftpValue - 150) * 20) / 30 + 120;
            if (progress < 140) {
                startAnimation(progress);
            } else {
                startAnimation(140);
            }

        }
        // A negative value matches no band, so no animation runs and the meter stays where it was.
        Log.e("progress", "" + progress);
    }

    /**
     * Animates over 500 ms from the bar's current progress to the target, slowing at the end.
     */
    private void startAnimation(int progress) {
        ObjectAnimator animation = ObjectAnimator.ofInt(seekbarCycle, "progress", progress);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * Unregisters the Bluetooth state receiver registered in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mReceiver);
    }

    /**
     * When Bluetooth is switched off, closes this activity and the ones below it in the same task;
     * turning off is only logged.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The state is read from the adapter itself, not from the intent's extras.
                if (btAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                    Log.e("state", "state_turning_off");
                } else if (btAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    finishAffinity();
                    Log.e("state", "state_off");
                }
            }
        }
    };
    BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

}
