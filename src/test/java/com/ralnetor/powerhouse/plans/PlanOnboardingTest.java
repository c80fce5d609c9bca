/*
 * Two Robolectric tests walk a plan on the main screen through its first day, using PlanScreen to
 * click views and read their visibility and text. PlanScreen.opened takes the activity that main
 * started for a result and builds it; returnFrom hands that activity's result back to main once it
 * has finished. A click that starts a screen must therefore come before opened, and the child must
 * finish before returnFrom. The iSlim test also pairs a CscSensor, kept in the one field so
 * tearDown can disconnect it. The Weekend Warrior test marks the welcome as seen before starting,
 * so the app skips the welcome and basic-info pages.
 */
package com.ralnetor.powerhouse.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.meters.SetUpTestMeterActivity;
import com.ralnetor.powerhouse.musicPlayer.GetMusicData;
import com.ralnetor.powerhouse.musicPlayer.MusicMainCategoryActivity;
import com.ralnetor.powerhouse.musicPlayer.bean.SelectedSongBean;
import com.ralnetor.powerhouse.planProgress.PlanProgressActivity;
import com.ralnetor.powerhouse.purchaseAndRestore.UnlockPackActivity;
import com.ralnetor.powerhouse.riderInfo.RiderInfoInsertActivity;
import com.ralnetor.powerhouse.sensor.CscSensor;
import com.ralnetor.powerhouse.sensorPairing.SensorPairingActivity;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.ralnetor.powerhouse.videoLibraray.YouTubeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A locked plan from Learn More through unlock, welcome, basic info, sensor pairing and today's video. */
@RunWith(RobolectricTestRunner.class)
public class PlanOnboardingTest {
    /**
     * Set only by the test that pairs a sensor; the other test leaves it null.
     */
    private CscSensor sensor;

    @After
    public void tearDown() {
        // The null check covers the Weekend Warrior test, which never creates a sensor.
        if (sensor != null) sensor.disconnect();
    }

    @Test
    public void islimFromLearnMoreToTheSetUpRide() {
        // At position 0, start leaves the spinner alone and skips the idle, so the default plan
        // (pack "1") is the one on screen.
        PlanScreen s = PlanScreen.start(0);
        // While the plan is locked, the home page is visible and the plan header is not.
        assertTrue(s.shown(R.id.homePage));
        assertFalse(s.shown(R.id.r_headerLayout));

        s.click(R.id.buttonLearnMore);
        // Fails unless the Learn More click started UnlockPackActivity for a result.
        UnlockPackActivity unlock = s.opened(UnlockPackActivity.class);
        assertEquals("iSlim is a six day plan of short guided rides with a rest day and fitness tests.",
                ((TextView) unlock.findViewById(R.id.textViewPresaleMessage)).getText().toString());
        // Unlocking sets RESULT_OK on the unlock screen and stores pack "1" as unlocked;
        // isPackLock returns an Object, hence the Boolean cast.
        unlock.findViewById(R.id.buttonUnlock).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertFalse((Boolean) StoreUtils.isPackLock(s.main, "1"));
        // The welcome page appears because this test never marked the welcome as seen, unlike the
        // Weekend Warrior test.
        s.returnFrom(unlock);
        assertTrue(s.shown(R.id.welcomePage));
        assertFalse(s.shown(R.id.homePage));
        assertTrue(s.shown(R.id.r_headerLayout));

        s.click(R.id.buttonLetsGo);
        assertTrue(s.shown(R.id.include_basic_info_one));
        // These are the rider defaults the basic-info page shows on a fresh install: English
        // units, 170, 5'10" and a Road Bike.
        assertEquals("English", s.text(R.id.textViewUnits));
        assertEquals("170", s.text(R.id.textViewRiderWeight));
        assertEquals("5'10\"", s.text(R.id.textViewRiderHeight));
        assertEquals(s.main.getString(R.string.your_weight), s.text(R.id.textViewWeightUnit));
        assertEquals("Road Bike", s.text(R.id.textViewBikeType));
        // The weight row opens its editor with a plain startActivity, so started is used here
        // rather than opened.
        s.click(R.id.textViewRiderWeight);
        assertEquals("Rider Weight", s.started(RiderInfoInsertActivity.class).getStringExtra("riderInfo"));

        s.click(R.id.buttonNext);
        assertTrue(s.shown(R.id.include_basic_info_two));
        s.click(R.id.buttonNext);
        // The sensor is created before the scan so the device list has an entry for item 0.
        sensor = new CscSensor();
        SensorPairingActivity pairing = s.opened(SensorPairingActivity.class);
        pairing.findViewById(R.id.buttonScan).performClick();
        // populateItems makes the ListView build its rows, which performItemClick needs before row
        // 0 can be clicked.
        ListView devices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(devices).populateItems();
        shadowOf(devices).performItemClick(0);
        // Runs the service started by the device click; only after this does the sensor report
        // that notifications are on.
        CscSensor.runStartedService();
        assertTrue(sensor.isNotifying());
        // Ride Info finishes the pairing screen, and returnFrom hands its result to main, which
        // advances to today's video.
        pairing.findViewById(R.id.buttonRideInfo).performClick();
        s.returnFrom(pairing);

        assertTrue(s.shown(R.id.include_today_video));
        assertEquals(s.main.getString(R.string.today_video), s.text(R.id.textViewTitle));
        assertEquals("Welcome to iSlim", s.text(R.id.textViewTodayVideoTitle));
        s.click(R.id.fitnessVideo1);
        assertEquals("PHv00000001", s.started(YouTubeActivity.class).getStringExtra("youTubeSourceId"));

        // day 1's interval video, then the set-up ride (a 5 minute fitness test)
        s.click(R.id.buttonDone);
        // The first Done leads to day 1's interval video, titled by the hunter_video string, and
        // the second to the set-up ride page.
        assertTrue(s.shown(R.id.linearLayoutfitness));
        assertEquals(s.main.getString(R.string.hunter_video), s.text(R.id.textViewTitle));
        assertEquals("Steady Build", s.text(R.id.textViewFitnessVideoTitle));
        s.click(R.id.buttonDone);
        assertTrue(s.shown(R.id.include_fitness_test));
        s.click(R.id.buttonStartRide);
        // The Start Ride click must have started SetUpTestMeterActivity for a result, with the
        // 5-minute fitness test as its interval.
        SetUpTestMeterActivity test = s.opened(SetUpTestMeterActivity.class);
        assertEquals("5min_fitness_test", test.getIntent().getStringExtra("interval_id"));
        test.findViewById(R.id.imageButtonDone).performClick();
        s.returnFrom(test);

        assertTrue(s.shown(R.id.include_next_ride));
        // Once the set-up ride is done, the first-time-sensor flag under the iSlim key
        // "sensorIslim" reads false.
        assertFalse((Boolean) StoreUtils.isFirstTimeSensorConnected(s.main, "sensorIslim"));
        // The next-ride card shows day 1's interval by name, 4 segments, and day 1 of the plan's 6
        // days.
        assertEquals("iSlim Steady Build", s.text(R.id.textt_l_NextRideIntervalName));
        assertEquals("4", s.text(R.id.text_TotalSegments));
        assertEquals("1 / 6", s.text(R.id.text_numberOfDays));
    }

    @Test
    public void weekendWarriorUnlockedAfterTheWelcomeGoesStraightToTodaysVideoAndItsRows() {
        // Set before start, so the unlock result leads straight to today's video.
        StoreUtils.setWelcomeScreenOpenedBefore(RuntimeEnvironment.getApplication(), true);
        // Position 5 selects Weekend Warrior; start idles 100 ms so the spinner's selection takes
        // effect first.
        PlanScreen s = PlanScreen.start(5);
        s.click(R.id.buttonLearnMore);
        UnlockPackActivity unlock = s.opened(UnlockPackActivity.class);
        unlock.findViewById(R.id.buttonUnlock).performClick();
        s.returnFrom(unlock);
        assertTrue(s.shown(R.id.include_today_video));
        assertEquals("Welcome to Weekend Warrior", s.text(R.id.textViewTodayVideoTitle));

        // These two Done clicks pass today's video and the interval video, the same steps as in
        // the iSlim test.
        s.click(R.id.buttonDone);
        s.click(R.id.buttonDone);
        assertTrue(s.shown(R.id.include_fitness_test));
        s.click(R.id.buttonStartRide);
        SetUpTestMeterActivity test = s.opened(SetUpTestMeterActivity.class);
        test.findViewById(R.id.imageButtonDone).performClick();
        s.returnFrom(test);
        assertTrue(s.shown(R.id.include_next_ride));
        assertEquals("Weekend Warrior Steady Build", s.text(R.id.textt_l_NextRideIntervalName));

        // The music row starts MusicMainCategoryActivity for a result.
        s.click(R.id.relativeLayoutMusicNextRide);
        MusicMainCategoryActivity music = s.opened(MusicMainCategoryActivity.class);
        // The picked songs live on the application object, which implements GetMusicData; with two
        // songs the card shows the first name plus a count of 1 for the rest.
        ArrayList<SelectedSongBean> songs = new ArrayList<>();
        for (String name : new String[]{"Intro", "Climb"}) {
            SelectedSongBean song = new SelectedSongBean();
            song.setSongName(name);
            songs.add(song);
        }
        ((GetMusicData) music.getApplication()).setSelectedSongBean(songs);
        music.findViewById(R.id.buttonDone).performClick();
        s.returnFrom(music);
        assertEquals("Intro + 1", s.text(R.id.textViewNextRideMusic));

        s.click(R.id.imageViewPlanProgress);
        // The plan at spinner position 5 passes "6" as the progress plan type.
        assertEquals("6", s.opened(PlanProgressActivity.class).getIntent().getStringExtra("progressPlanType"));
    }
}
