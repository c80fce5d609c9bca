/*
 * Drives the ride screens end to end under Robolectric. setUp opens the app through AppStart,
 * connects a CscSensor and sets its cadence. Each test then sets a wheel rate, opens
 * MeterActivity, SetUpTestMeterActivity or FreeRideMeterActivity, and feeds one reading per
 * sensor.tick(1000) call. Results are read back from the screen's TextViews, its result intent,
 * and the tables reached through DbHelper, with count() pulling single numbers out of SQL.
 * Expected figures come from the wheel rate: revolutions per second times the 2.096 m tyre gives
 * metres per second, times 3.6 gives km/h, and times 0.62 gives mph.
 */
package com.ralnetor.powerhouse.meters;

import static com.ralnetor.powerhouse.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.powerhouse.AppStart;
import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.activity.main.MainActivity;
import com.ralnetor.powerhouse.database.DataInsertionInDatabase;
import com.ralnetor.powerhouse.database.DbHelper;
import com.ralnetor.powerhouse.musicPlayer.GetMusicData;
import com.ralnetor.powerhouse.musicPlayer.bean.SelectedSongBean;
import com.ralnetor.powerhouse.sensor.CscSensor;
import com.ralnetor.powerhouse.utils.StoreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The three ride screens from the app's start, with the stand-in sensor connected and fed a
 * steady wheel and crank; time runs on Robolectric's clock through the sensor's ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class MetersTest {
    /**
     * Tyre circumference in metres. For example, 2 revs/s gives 2 × 2.096 × 3.6 × 0.62 ≈ 9.36 mph,
     * shown as "9.4", and 4 revs/s gives about 18.71 mph, shown as "18.7".
     */
    private static final double TYRE_M = 2.096;
    /**
     * FTP in watts that the expected %FTP figures below are computed with.
     */
    private static final double FTP = 80;

    private MainActivity main;
    private CscSensor sensor;

    @Before
    public void setUp() {
        // AppStart.start hands back the running MainActivity, which serves as context and as the
        // launcher of ride screens.
        main = AppStart.start();
        // The host's media player knows no files: every source plays one second.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        sensor = new CscSensor();
        sensor.connectService();
        // Cadence stays at 90 rpm in every test, which is why each cadence check expects "90".
        sensor.setCrankRpm(90);
    }

    @After
    public void tearDown() {
        // Disconnects the sensor connected in setUp, so its readings end with the test.
        sensor.disconnect();
    }

    @Test
    public void planRideRunsTheDaysIntervalSavesItAndReportsToThePlan() {
        SelectedSongBean song = new SelectedSongBean();
        song.setSongName("Intro");
        song.setPath("/sdcard/Music/intro.mp3");
        ArrayList<SelectedSongBean> songs = new ArrayList<>();
        songs.add(song);
        ((GetMusicData) main.getApplication()).setSelectedSongBean(songs);
        sensor.setWheelRevsPerSecond(2); // 15.1 km/h, about 36 W: 45% of FTP 80, light blue
        // one earlier ride of the plan, at 10 mph
        DataInsertionInDatabase.getInstance(main).insertDataInIBPPlanRideData("1", 1, 10, 0, 0, 0, 0);

        // iSlim day 1 (islim_steady: 50, 65, 75, 50 %FTP, 30 s each), started as its plan page does
        Fragment plan = main.getSupportFragmentManager().findFragmentById(R.id.planContainer);
        // Starts the meter from the plan fragment with request code 4, so the result later travels
        // back through that fragment. Robolectric only records the intent, which is fetched next
        // and used to build the activity.
        plan.startActivityForResult(new Intent(main, MeterActivity.class).putExtra("movingTypeOfPack", "1"), 4);
        Intent started = shadowOf(main).getNextStartedActivity();
        MeterActivity meter = Robolectric.buildActivity(MeterActivity.class, started).setup().get();
        // Two readings are fed before the display is checked.
        sensor.tick(1000);
        sensor.tick(1000);
        // 2 × 2.096 × 3.6 × 0.62 ≈ 9.36 mph, rounded to one decimal.
        assertEquals("9.4", text(meter, R.id.textViewSpeedRate)); // mph
        assertEquals("90", text(meter, R.id.textViewCadenceRate));
        assertEquals("1/4-0 Mins ", text(meter, R.id.textViewSegments));
        // The displayed power is kept for the calorie check, so the expected calories follow
        // whatever power the meter derived.
        double power = Double.parseDouble(text(meter, R.id.textViewPowerNumber));

        // This icon button drives the music only. After the click, the song row names Intro and
        // the icon shows player_play_btn.
        meter.findViewById(R.id.btnPlayPauseIcon).performClick();
        assertEquals("Intro + 0", text(meter, R.id.textViewNumberOfMusic));
        assertEquals(R.drawable.player_play_btn, shadowOf(((ImageView) meter.findViewById(R.id.btnPlayPauseIcon)).getDrawable()).getCreatedFromResId());

        // The large play button starts the ride itself. One tick later, the coaching dialog for
        // the first segment is showing.
        meter.findViewById(R.id.imageButtonPlayPause).performClick();
        sensor.tick(1000);
        Dialog coaching = ShadowDialog.getLatestDialog();
        assertTrue(coaching.isShowing());
        assertEquals("Warm up at an easy pace", ((TextView) coaching.findViewById(R.id.textViewCoachingMsg)).getText().toString());
        // Ticks until the meter finishes, capped at 200 so a ride that never ends fails at the
        // assertion instead of looping. Afterwards, ticks holds the number of readings fed while
        // the ride ran.
        int ticks = 0;
        for (; ticks < 200 && !meter.isFinishing(); ticks++) {
            sensor.tick(1000);
        }
        assertTrue(meter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(meter).getResultCode());
        Intent result = shadowOf(meter).getResultIntent();
        assertTrue(result.getBooleanExtra("ride_completed", false));

        // The saved ride is looked up by the rideId in the result intent and must carry typeOfRide
        // '1'.
        SQLiteDatabase db = DbHelper.getInstance(meter).getReadableDatabase();
        int rideId = result.getIntExtra("rideId", 0);
        Cursor ride = db.rawQuery("select rideTime, totalDistance, averageSpeed, maximumSpeed, totalCaloriesBurned, startDate"
                + " from IBPRide where rowid = ? and typeOfRide = '1'", new String[]{"" + rideId});
        assertTrue(ride.moveToFirst());
        int seconds = ride.getInt(0);
        // One IBPRideDataPoint row per ride second for pack 1.
        assertEquals(seconds, count(db, "select count(*) from IBPRideDataPoint where packId = '1'"));
        // Four segments of 30 s each give 120 s.
        assertEquals(4 * 30, seconds);
        // what the sensor fed while the ride ran (the host's animation frames make its clock run
        // a little ahead of the sensor's ticks), in miles, within one tick
        double tickMiles = 2 * TYRE_M / 1000 * 0.62;
        // Each tick adds 2 × 2.096 / 1000 × 0.62 ≈ 0.0026 miles, so the stored distance must equal
        // ticks times that, within one tick.
        assertEquals(ticks * tickMiles, ride.getDouble(1), tickMiles);
        double mph = 2 * TYRE_M * 3.6 * 0.62;
        // With a steady wheel, the average and maximum speeds are both about 9.36 mph.
        assertEquals(mph, ride.getDouble(2), 0.01);
        assertEquals(mph, ride.getDouble(3), 0.01);
        // Calories: 120 s × displayed power / 0.25 × 0.000239006, the last factor turning joules
        // into kilocalories.
        assertEquals(seconds * power / 0.25 * 0.000239006, ride.getDouble(4), 1e-6);
        assertEquals(result.getStringExtra("startDate"), ride.getString(5));
        // every second is light blue; on target (50 +- 6) in the first and last of four equal segments
        assertEquals(seconds, count(db, "select seconds from IBPRideZone where ibpRideID = " + rideId + " and name = 'lightBlue'"));
        assertEquals(50, count(db, "select percentage from IBPRideZone where ibpRideID = " + rideId + " and name = 'lightBlue'"));
        // No zone other than lightBlue may hold any seconds.
        assertEquals(0, count(db, "select sum(seconds) from IBPRideZone where ibpRideID = " + rideId + " and name != 'lightBlue'"));
        Cursor plan1 = db.rawQuery("select averageSpeed, totalDistance from IBPPlanRideData where packId = '1'", null);
        assertTrue(plan1.moveToFirst());
        // The plan's average speed is the mean of the earlier 10 mph ride and this one: (10 +
        // 9.36) / 2 ≈ 9.68.
        assertEquals((10 + mph) / 2, plan1.getDouble(0), 0.01);
        // The plan's distance must equal this ride's distance.
        assertEquals(ride.getDouble(1), plan1.getDouble(1), 1e-9);

        // the plan page reads the result and moves on to day 2
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, result);
        // Delivering the result through main routes it to the plan fragment that asked with code
        // 4. The stored islimCurrentDay must then be 2.
        assertEquals(2, StoreUtils.getCurrentDay(main, "islimCurrentDay"));
    }

    @Test
    public void fiveMinuteFitnessTestStoresFtpFromTheFedPowerAndGoesOnToFreeRide() {
        sensor.setWheelRevsPerSecond(4); // 30.2 km/h, about 169 W
        Intent intent = new Intent(main, SetUpTestMeterActivity.class)
                .putExtra("interval_id", "5min_fitness_test").putExtra("movingTypeOfPack", "1");
        SetUpTestMeterActivity test = Robolectric.buildActivity(SetUpTestMeterActivity.class, intent).setup().get();
        sensor.tick(1000);
        sensor.tick(1000);
        // 4 × 2.096 × 3.6 × 0.62 ≈ 18.71 mph.
        assertEquals("18.7", text(test, R.id.textViewSpeedRate));
        test.findViewById(R.id.imageButtonPlayPause).performClick();
        Intent next = null;
        // Ticks until the test screen starts its next activity, capped at 400 readings.
        for (int i = 0; i < 400 && next == null; i++) {
            sensor.tick(1000);
            next = shadowOf(test).getNextStartedActivity();
        }
        // The finished test hands on to FreeRideMeterActivity.
        assertEquals(FreeRideMeterActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(test).receiveResult(next, Activity.RESULT_OK, new Intent()); // the free ride's Done
        assertTrue(test.isFinishing());

        SQLiteDatabase db = DbHelper.getInstance(test).getReadableDatabase();
        // count truncates to int, so power is the whole-watt part of the highest power recorded
        // for pack 8.
        double power = count(db, "select max(power) from IBPRideDataPoint where packId = '8'");
        // The highest power equals the lowest, so every data point of the steady feed has the same
        // power.
        assertEquals(power, count(db, "select min(power) from IBPRideDataPoint where packId = '8'"), 0);
        // 85% of that power, truncated; at about 169 W this gives 143.
        int ftp = (int) (power * 0.85);
        // The stored FTP must come from this test, not from the FTP of 80 the ride started with.
        assertTrue(ftp > 80);
        // Both the user row and the test's IBPRide must carry the new FTP.
        assertEquals(ftp, count(db, "select ftp from IBPUser"));
        assertEquals(ftp, count(db, "select ftp from IBPRide where typeOfRide = '8'"));
        // %FTP on the meter's ten-second ticks is that of the mean power, not of the sum
        assertEquals((int) (power / FTP * 100), count(db, "select max(percentFTP) from IBPRideDataPoint where packId = '8'"));
    }

    @Test
    public void doneMidRideAsksFirstThenSavesTheRideAsIncomplete() {
        sensor.setWheelRevsPerSecond(2);
        // The plan meter is opened directly, with no plan fragment waiting for its result.
        MeterActivity meter = Robolectric.buildActivity(MeterActivity.class,
                new Intent(main, MeterActivity.class).putExtra("movingTypeOfPack", "1")).setup().get();
        sensor.tick(1000);
        meter.findViewById(R.id.imageButtonPlayPause).performClick();
        for (int i = 0; i < 10; i++) {
            sensor.tick(1000);
        }
        // Done while riding opens a confirmation and freezes the timer, so a further tick leaves
        // its text unchanged.
        meter.findViewById(R.id.imageButtonDone).performClick();
        String stopped = text(meter, R.id.textViewTimer);
        sensor.tick(1000);
        assertEquals(stopped, text(meter, R.id.textViewTimer));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        sensor.tick(1000);
        assertTrue(text(meter, R.id.textViewTimer).compareTo(stopped) > 0); // Cancel rides on

        meter.findViewById(R.id.imageButtonDone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(meter.isFinishing());
        Intent result = shadowOf(meter).getResultIntent();
        // The default is true, so a missing extra fails: the extra must be present and false.
        assertTrue(!result.getBooleanExtra("ride_completed", true));
        SQLiteDatabase db = DbHelper.getInstance(meter).getReadableDatabase();
        // rideTime must equal the number of distinct elapsed seconds among the ride's data points.
        assertEquals(count(db, "select count(distinct elapsed_seconds) from IBPRideDataPoint where packId = '1'"),
                count(db, "select rideTime from IBPRide where rowid = " + result.getIntExtra("rideId", 0)));
        // An incomplete plan ride stores no fitnessPower.
        assertEquals(0, count(db, "select fitnessPower from IBPRide where rowid = " + result.getIntExtra("rideId", 0)));
    }

    @Test
    public void freeRideShowsTheFedValuesAndCountsEachReadingOnceAfterAPause() {
        sensor.setWheelRevsPerSecond(4);
        ((Spinner) main.findViewById(R.id.spinnerPlans)).setSelection(6); // Free Ride
        // Runs the spinner's selection callback, which is queued on the main looper, before Start
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.buttonStartRide).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The controller is kept so the lifecycle can be driven below.
        ActivityController<FreeRideMeterActivity> controller = Robolectric.buildActivity(FreeRideMeterActivity.class, started).setup();
        FreeRideMeterActivity ride = controller.get();
        sensor.tick(1000);
        sensor.tick(1000);
        assertEquals("18.7", text(ride, R.id.textViewSpeedRate));
        assertEquals("90", text(ride, R.id.textViewCadenceRate));
        // Calories added by one reading: the displayed power / 0.25 × 0.000239006.
        double perReading = Double.parseDouble(text(ride, R.id.textViewPowerNumber)) / 0.25 * 0.000239006;

        // After a pause and resume, ten ticks must add about 10 × perReading. If each reading were
        // counted twice, the difference would be about double that.
        controller.pause().resume();
        double before = Double.parseDouble(text(ride, R.id.textViewCaloriesNumber));
        for (int i = 0; i < 10; i++) {
            sensor.tick(1000);
        }
        double after = Double.parseDouble(text(ride, R.id.textViewCaloriesNumber));
        assertEquals(10 * perReading, after - before, 0.011);
        // Takes the screen through the rest of its lifecycle.
        controller.pause().stop().destroy();
    }

    @Test
    public void fitnessTestLeftAfterItsSummarySavesOnceAndKeepsTheLowestAltitude() {
        // Location permission, an enabled GPS provider and a last known fix at 100 m altitude are
        // all set up before the test screen opens.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location at100m = new Location(LocationManager.GPS_PROVIDER);
        at100m.setAltitude(100);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at100m);
        sensor.setWheelRevsPerSecond(4);
        SetUpTestMeterActivity test = Robolectric.buildActivity(SetUpTestMeterActivity.class, new Intent(main, SetUpTestMeterActivity.class)
                .putExtra("interval_id", "5min_fitness_test").putExtra("movingTypeOfPack", "1")).setup().get();
        test.findViewById(R.id.imageButtonPlayPause).performClick();
        Intent summary = null;
        // Ticks until the summary screen is started.
        for (int i = 0; i < 400 && summary == null; i++) {
            sensor.tick(1000);
            summary = shadowOf(test).getNextStartedActivity();
        }
        shadowOf(test).receiveResult(summary, Activity.RESULT_CANCELED, new Intent()); // back, not OK

        test.findViewById(R.id.imageButtonPlayPause).performClick(); // pause
        test.findViewById(R.id.imageButtonPlayPause).performClick(); // play: no segment is left
        sensor.tick(1000);
        // Done now ends the screen at once, without starting any further activity.
        test.findViewById(R.id.imageButtonDone).performClick();
        assertTrue(test.isFinishing());
        assertNull(shadowOf(test).getNextStartedActivity());
        SQLiteDatabase db = DbHelper.getInstance(test).getReadableDatabase();
        // The ride is saved exactly once, with the 100 m fix as its minimum altitude.
        assertEquals(1, count(db, "select count(*) from IBPRide where typeOfRide = '8'"));
        assertEquals(100, count(db, "select minimumAltitude from IBPRide where typeOfRide = '8'"));
    }

    @Test
    public void previousSongAfterPickingAShorterListPlaysFromThatList() {
        GetMusicData music = (GetMusicData) main.getApplication();
        // Three songs; two taps on next move from One to Three.
        music.setSelectedSongBean(songs("One", "Two", "Three"));
        SetUpTestMeterActivity test = Robolectric.buildActivity(SetUpTestMeterActivity.class, new Intent(main, SetUpTestMeterActivity.class)
                .putExtra("interval_id", "5min_fitness_test").putExtra("movingTypeOfPack", "1")).setup().get();
        test.findViewById(R.id.l_nextSong).performClick();
        test.findViewById(R.id.l_nextSong).performClick();
        assertEquals("Three + 2", text(test, R.id.textViewNumberOfMusic));

        // Edit opens the picker. While it is open, the selection is replaced by a one-song list,
        // and then the result is delivered back.
        test.findViewById(R.id.btnEdit).performClick();
        music.setSelectedSongBean(songs("Four"));
        shadowOf(test).receiveResult(shadowOf(test).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // Previous must now choose from the one-song list rather than the old three-song list.
        test.findViewById(R.id.l_previousSong).performClick();
        assertEquals("Four + 0", text(test, R.id.textViewNumberOfMusic));
    }

    /**
     * Builds a selected list with one bean per name, each with a path under /sdcard/Music.
     */
    private static ArrayList<SelectedSongBean> songs(String... names) {
        ArrayList<SelectedSongBean> songs = new ArrayList<>();
        for (String name : names) {
            SelectedSongBean song = new SelectedSongBean();
            song.setSongName(name);
            song.setPath("/sdcard/Music/" + name + ".mp3");
            songs.add(song);
        }
        return songs;
    }

    @Test
    public void planRideAndFitnessTestKeepReadingTheSensorWhileTheMusicPickerIsOpen() {
        // The same check runs on both screens. The intent carries both extras, so either screen
        // can be opened from one loop.
        for (Class<? extends Activity> screen : Arrays.asList(MeterActivity.class, SetUpTestMeterActivity.class)) {
            sensor.setWheelRevsPerSecond(2);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent(main, screen)
                    .putExtra("movingTypeOfPack", "1").putExtra("interval_id", "5min_fitness_test")).setup();
            Activity meter = controller.get();
            meter.findViewById(R.id.imageButtonPlayPause).performClick();
            sensor.tick(1000);
            // Edit opens the music picker, and pause plus stop send the meter to the background as
            // the picker would.
            meter.findViewById(R.id.btnEdit).performClick();
            controller.pause().stop();
            // The wheel rate changes only after the screen is stopped, so a data point at the new
            // speed shows that readings are still recorded.
            sensor.setWheelRevsPerSecond(4);
            for (int i = 0; i < 3; i++) {
                sensor.tick(1000);
            }
            SQLiteDatabase db = DbHelper.getInstance(meter).getReadableDatabase();
            // Newest data point first, by rowid.
            try (Cursor point = db.rawQuery("select speed from IBPRideDataPoint order by rowid desc", null)) {
                assertTrue(point.moveToFirst());
                // 4 × 2.096 × 3.6 × 0.62 ≈ 18.71 mph, within 0.1.
                assertEquals(4 * TYRE_M * 3.6 * 0.62, point.getDouble(0), 0.1); // mph
            }
        }
    }

    @Test
    public void planRideSavesTheLowestAltitudeItRodeAt() {
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        // A pressure sensor is registered with the shadow SensorManager, so the meter has a
        // barometer to read.
        Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensors).addSensor(barometer);
        sensor.setWheelRevsPerSecond(2);
        MeterActivity meter = Robolectric.buildActivity(MeterActivity.class,
                new Intent(main, MeterActivity.class).putExtra("movingTypeOfPack", "1")).setup().get();
        meter.findViewById(R.id.imageButtonPlayPause).performClick();
        // One pressure reading per tick. The highest pressure, 1001.3 hPa, is the lowest altitude.
        for (float hPa : new float[]{1001.3f, 1000f, 1001.3f}) { // about 100 m, 111 m, 100 m
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(barometer)
                    .setValues(new float[]{hPa}).setTimestamp(1).build());
            sensor.tick(1000);
        }
        meter.findViewById(R.id.imageButtonDone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SQLiteDatabase db = DbHelper.getInstance(meter).getReadableDatabase();
        try (Cursor ride = db.rawQuery("select minimumAltitude from IBPRide where rowid = ?",
                new String[]{"" + shadowOf(meter).getResultIntent().getIntExtra("rideId", 0)})) {
            assertTrue(ride.moveToFirst());
            // The expected value is Android's own standard-atmosphere altitude at 1001.3 hPa, so
            // the height from the 1000 hPa reading must not win.
            assertEquals(SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, 1001.3f), ride.getDouble(0), 0.01);
        }
    }

    @Test
    public void coachingMessagePlayersAreReleasedAndOneThatCannotLoadIsSkipped() {
        ArrayList<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is collected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        sensor.setWheelRevsPerSecond(2);
        Intent intent = new Intent(main, MeterActivity.class).putExtra("movingTypeOfPack", "1");
        MeterActivity meter = Robolectric.buildActivity(MeterActivity.class, intent).setup().get();
        meter.findViewById(R.id.imageButtonPlayPause).performClick();
        for (int i = 0; i < 3; i++) {
            sensor.tick(1000);
        }
        String threeTicks = text(meter, R.id.textViewTimer);
        // After three ticks, at least the music player and one coaching-message player exist.
        assertTrue(players.size() > 1); // the music player and segment 1's message
        for (MediaPlayer player : players) {
            // Every player except the meter's music player mp must be released, in the END state.
            if (player != meter.mp) {
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            }
        }

        // segment 1's message cannot be loaded: the ride goes on without it
        ShadowMediaPlayer.addException(DataSource.toDataSource(main,
                Uri.parse("android.resource://" + main.getPackageName() + "/raw/warm_up")), new IOException("unreadable"));
        // A fresh meter with the same intent; loading its first message source now throws
        // IOException.
        meter = Robolectric.buildActivity(MeterActivity.class, intent).setup().get();
        meter.findViewById(R.id.imageButtonPlayPause).performClick();
        for (int i = 0; i < 3; i++) {
            sensor.tick(1000);
        }
        // The timer after three ticks matches the first run's, so the ride advances just as it did
        // when the message loaded.
        assertEquals(threeTicks, text(meter, R.id.textViewTimer));
    }

    @Test
    public void freeRideNextOrPreviousSongAfterAPausePlaysThatSong() {
        ((GetMusicData) main.getApplication()).setSelectedSongBean(songs("Intro", "Outro"));
        ArrayList<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as on a device
            players.add(player);
        });
        ActivityController<FreeRideMeterActivity> controller = Robolectric.buildActivity(FreeRideMeterActivity.class,
                new Intent(main, FreeRideMeterActivity.class)).setup();
        FreeRideMeterActivity ride = controller.get();
        // The first player created while the screen was set up is taken as the music player.
        MediaPlayer music = players.get(0);
        ride.findViewById(R.id.btnPlayPauseIcon).performClick(); // plays Intro
        ride.findViewById(R.id.btnPlayPauseIcon).performClick(); // pauses it
        // Next, pressed while paused, must both switch to Outro and start playing it.
        ride.findViewById(R.id.l_nextSong).performClick();
        assertEquals("Outro + 1", text(ride, R.id.textViewNumberOfMusic));
        assertTrue(music.isPlaying());
        // Pause again; then previous must return to Intro and play it.
        ride.findViewById(R.id.btnPlayPauseIcon).performClick();
        ride.findViewById(R.id.l_previousSong).performClick();
        assertEquals("Intro + 1", text(ride, R.id.textViewNumberOfMusic));
        assertTrue(music.isPlaying());
        controller.pause().stop().destroy();
    }


    /**
     * Reads column 0 of the first row as an int, so it suits single-value queries; on a query
     * returning several rows, only the first counts. The cursor is closed by try-with-resources.
     */
    private static int count(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
