/*
 * Checks the main screen's plan spinner and what it shows for each plan, driving the UI through
 * PlanScreen. A spinner position is one below the pack id, and position 6 is Free Ride. Each test
 * seeds a plan with PlanScreen.planAt where needed, starts at a spinner position and follows
 * clicks into the activities they open.
 */
package com.ralnetor.powerhouse.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.meters.FreeRideMeterActivity;
import com.ralnetor.powerhouse.musicPlayer.MusicMainCategoryActivity;
import com.ralnetor.powerhouse.planProgress.PlanProgressActivity;
import com.ralnetor.powerhouse.settings.SettingActivity;
import com.ralnetor.powerhouse.settings.UpdateRiderWeightActivity;
import com.ralnetor.powerhouse.utils.StoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen switches among the seven plans, offers the weigh-in and rebuilds a plan after the settings; Free Ride starts its meter and shows its progress. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void weighInOnIslimsMeasureWeightDayAndThePlanRebuiltAfterSettingsClearedIt() {
        // Pack "1" is placed on day 2 with its next-ride screen. Only this plan shows the weigh-in
        // button here.
        PlanScreen.planAt("1", "sensorIslim", "islimCurrentDay", 2, "lastOpenScreen", "nextRideScreen");
        PlanScreen s = PlanScreen.start(0);
        Spinner plans = (Spinner) s.view(R.id.spinnerPlans);
        assertEquals(7, plans.getCount());
        assertEquals("Free Ride", plans.getItemAtPosition(6));
        assertTrue(s.shown(R.id.include_next_ride));
        assertTrue(s.shown(R.id.buttonUpdateWeight));
        s.click(R.id.buttonUpdateWeight);
        s.opened(UpdateRiderWeightActivity.class);

        // Selecting another plan hides the weigh-in button. idle(100) lets the switch settle
        // before the views are read.
        plans.setSelection(1);
        s.idle(100);
        assertTrue(s.shown(R.id.homePage));
        assertFalse(s.shown(R.id.buttonUpdateWeight));
        plans.setSelection(0);
        s.idle(100);
        assertTrue(s.shown(R.id.buttonUpdateWeight));

        s.click(R.id.buttonSetting);
        SettingActivity settings = s.opened(SettingActivity.class);
        // Deleting all purchases locks pack "1" again. On return, the home page with Learn More
        // replaces its next ride.
        settings.findViewById(R.id.btnDeleteAllPurchase).performClick();
        s.clickDialog(DialogInterface.BUTTON_POSITIVE);
        s.returnFrom(settings);
        assertTrue((Boolean) StoreUtils.isPackLock(s.main, "1"));
        assertTrue(s.shown(R.id.homePage));
        assertTrue(s.shown(R.id.buttonLearnMore));
        assertFalse(s.shown(R.id.buttonUpdateWeight));
    }

    @Test
    public void freeRideStartsTheFreeRideMeterAndShowsFreeRideProgress() {
        PlanScreen s = PlanScreen.start(6);
        assertEquals("No Music", s.text(R.id.textViewNumberOfMusic));
        s.click(R.id.buttonStartRide);
        s.started(FreeRideMeterActivity.class);
        s.click(R.id.imageViewPlanProgress);
        // Free Ride's progress uses plan type "7", one above its spinner position.
        assertEquals("7", s.started(PlanProgressActivity.class).getStringExtra("progressPlanType"));
        s.click(R.id.relativeLayoutMusic);
        s.opened(MusicMainCategoryActivity.class);
    }
}
