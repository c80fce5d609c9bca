/*
 * Walks paid plans through their days on the main screen. It covers rides stopped early or ridden
 * to the end, saving versus starting over, fitness tests, a rest day, plan completion, and the
 * purchase screen that guards day 2 of an unbought plan. Each test seeds a plan with
 * PlanScreen.planAt. Where later days are needed, it sets the purchase key through StoreUtils or
 * lets BillingAccount pay. Row counts in IBPRide and the current day kept by StoreUtils show what
 * each step kept or removed.
 */
package com.ralnetor.powerhouse.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DbHelper;
import com.ralnetor.powerhouse.inapppurchase.util.BillingAccount;
import com.ralnetor.powerhouse.meters.SetUpTestMeterActivity;
import com.ralnetor.powerhouse.purchaseAndRestore.PurchaseAndRestoreActivity;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.ralnetor.powerhouse.videoLibraray.YouTubeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The plan days after the set-up ride, and the purchase gate on day 2. */
@RunWith(RobolectricTestRunner.class)
public class PlanDaysTest {

    @After
    public void tearDown() {
        // Clears a pays(true) made by a test, so every test starts with an account that does not
        // pay.
        BillingAccount.reset();
    }

    /**
     * Counts IBPRide rows whose typeOfRide equals the pack id.
     */
    private static long rides(PlanScreen s, String pack) {
        return DatabaseUtils.queryNumEntries(DbHelper.getInstance(s.main).getReadableDatabase(), "IBPRide", "typeOfRide = ?", new String[]{pack});
    }

    @Test
    public void cycleMaxRidesDayOneAndIsGatedOnDayTwoWhileUnpaid() {
        PlanScreen.planAt("2", "sensorCycleMax", "cycleMaxCurrentDay", 1, "cycleMaxLastOpenScreen", "cycleMaxNextRideScreen");
        PlanScreen s = PlanScreen.start(1);
        assertTrue(s.shown(R.id.include_next_ride));
        assertEquals("CycleMax Steady Build", s.text(R.id.textt_l_NextRideIntervalName));
        assertEquals("Ride at an even effort and build a little each step.", s.text(R.id.textt_l_NextRideDisplayMsg));
        assertEquals("2 Mins ", s.text(R.id.text_totalRideTime));
        assertEquals("6", s.text(R.id.text_CalorieBurn)); // 0.072 kCal/FTP * FTP 80
        // Day 1 of a six-day plan.
        assertEquals("1 / 6", s.text(R.id.text_numberOfDays));

        // stopped early: Start Over throws the ride away
        s.click(R.id.buttonStartRide);
        // A ride stopped early already leaves one row, which Start Over deletes.
        s.ride(false);
        assertTrue(s.shown(R.id.include_incomplete_ride));
        assertTrue(s.shown(R.id.buttonSave));
        assertEquals(1, rides(s, "2"));
        s.click(R.id.buttonStartOver);
        assertTrue(s.shown(R.id.include_next_ride));
        assertEquals(0, rides(s, "2"));

        // ridden to the end: day 2 and its encouragement video
        s.click(R.id.buttonStartRide);
        s.ride(true);
        assertEquals(1, rides(s, "2"));
        // A full ride moves the current day from 1 to 2.
        assertEquals(2, StoreUtils.getCurrentDay(s.main, "cycleMaxCurrentDay"));
        assertTrue(s.shown(R.id.linearLayoutfitness));
        assertEquals("Keep Going", s.text(R.id.textViewFitnessVideoTitle));
        s.click(R.id.fitnessVideo2);
        assertEquals("PHv00000011", s.started(YouTubeActivity.class).getStringExtra("youTubeSourceId"));

        // day 2 needs the plan bought; the stand-in's account does not pay
        s.click(R.id.buttonDone);
        assertTrue(s.shown(R.id.include_next_ride));
        // While unpaid, Done on day 2 opens the purchase screen on top of the next-ride view.
        PurchaseAndRestoreActivity purchase = s.opened(PurchaseAndRestoreActivity.class);
        assertEquals("$4.99", ((TextView) purchase.findViewById(R.id.textViewPrice)).getText().toString());
        purchase.findViewById(R.id.buttonPurchase).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        purchase.findViewById(R.id.buttonRestore).performClick();
        // Restore records no purchase.
        assertFalse(StoreUtils.isPlanPurchased(s.main, "cycleMaxPurchase"));
        purchase.onBackPressed();
        s.returnFrom(purchase);
        s.click(R.id.buttonStartRide);
        s.opened(PurchaseAndRestoreActivity.class);
        // The gate holds: Start Ride reopens the purchase screen and adds no ride.
        assertEquals(1, rides(s, "2"));
    }

    @Test
    public void zeroTwentyPaidGoesOnToDayTwosRideThenSavesAnUnfinishedRideAndTestsOnDayThree() {
        PlanScreen.planAt("3", "sensorZeroTwenty", "ZeroTwentyCurrentDay", 2, "ZeroTwentyLastOpenScreen", "ZeroTwentyNextRideScreen");
        PlanScreen s = PlanScreen.start(2);
        s.click(R.id.buttonStartRide);
        PurchaseAndRestoreActivity purchase = s.opened(PurchaseAndRestoreActivity.class);
        assertEquals("Unlock the rest of 0-20 to keep riding the plan.",
                ((TextView) purchase.findViewById(R.id.textViewPurchaseMessage)).getText().toString());
        // With a paying account, Purchase stores the flag and sets RESULT_OK.
        BillingAccount.pays(true);
        purchase.findViewById(R.id.buttonPurchase).performClick();
        assertTrue(StoreUtils.isPlanPurchased(s.main, "ZeroTwentyPurchase"));
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
        purchase.finish();
        s.returnFrom(purchase);

        s.click(R.id.buttonStartRide);
        s.ride(false);
        // Save keeps the unfinished ride and still moves the day from 2 to 3.
        s.click(R.id.buttonSave);
        assertEquals(1, rides(s, "3"));
        assertEquals(3, StoreUtils.getCurrentDay(s.main, "ZeroTwentyCurrentDay"));
        assertEquals(s.main.getString(R.string.hunter_video), s.text(R.id.textViewTitle));
        assertEquals("Steady Build", s.text(R.id.textViewFitnessVideoTitle));

        // day 3 opens with a 5 minute fitness test
        s.click(R.id.buttonDone);
        assertTrue(s.shown(R.id.include_fitness_test));
        assertEquals("20 mins", s.text(R.id.textViewFitnessRideTime));
        s.click(R.id.buttonStartRide);
        // The interval is "5min_fitness_test" even though the screen lists 20 mins.
        SetUpTestMeterActivity test = s.opened(SetUpTestMeterActivity.class);
        assertEquals("5min_fitness_test", test.getIntent().getStringExtra("interval_id"));
        test.findViewById(R.id.imageButtonDone).performClick();
        s.returnFrom(test);
        assertTrue(s.shown(R.id.include_next_ride));
        // The test ride does not advance the day, which stays at 3.
        assertEquals("3 / 6", s.text(R.id.text_numberOfDays));
        s.click(R.id.buttonStartRide);
        s.ride(false);
        assertEquals(2, rides(s, "3"));

        // leaving the plan while the ride is neither saved nor started over throws it away
        ((Spinner) s.view(R.id.spinnerPlans)).setSelection(0);
        s.idle(100);
        // Switching plans deletes only the unsaved second ride, so the saved one remains.
        assertEquals(1, rides(s, "3"));
    }

    @Test
    public void zeroTwentyLeftDuringAnUnfinishedSecondRideKeepsTheFirstRidesTotals() {
        PlanScreen.planAt("3", "sensorZeroTwenty", "ZeroTwentyCurrentDay", 1, "ZeroTwentyLastOpenScreen", "ZeroTwentyNextRideScreen");
        // Bought beforehand so day 2 is not gated. The plan starts on day 1.
        StoreUtils.setPlanPurchase(org.robolectric.RuntimeEnvironment.getApplication(), "ZeroTwentyPurchase", true);
        PlanScreen s = PlanScreen.start(2);
        s.click(R.id.buttonStartRide);
        s.ride(false);
        s.click(R.id.buttonSave);
        // Done moves on to day 2's ride.
        s.click(R.id.buttonDone);
        s.click(R.id.buttonStartRide);
        s.ride(false);
        ((Spinner) s.view(R.id.spinnerPlans)).setSelection(0);
        s.idle(100);
        assertEquals(1, rides(s, "3"));
        // The plan-totals row from the saved first ride survives as well.
        assertEquals(1, DatabaseUtils.queryNumEntries(DbHelper.getInstance(s.main).getReadableDatabase(), "IBPPlanRideData", "packId = ?", new String[]{"3"}));
    }

    @Test
    public void eachPlanRestoredOnItsIntervalVideoGoesOnToTheDaysFitnessTest() {
        // Each row holds the pack id, sensor key, current-day key, last-open-screen key, and the
        // value that restores the plan on its interval video. All six plans start on day 3, and
        // Free Ride is not among them.
        String[][] plans = {{"1", "sensorIslim", "islimCurrentDay", "lastOpenScreen", "islimIntervalVideo"},
                {"2", "sensorCycleMax", "cycleMaxCurrentDay", "cycleMaxLastOpenScreen", "cycleMaxIntervalVideo"},
                {"3", "sensorZeroTwenty", "ZeroTwentyCurrentDay", "ZeroTwentyLastOpenScreen", "ZeroTwentyIntervalVideo"},
                {"4", "sensorExpressFitmness", "ExpressFitnessCurrentDay", "ExpressFitnessLastOpenScreen", "ExpressFitnessIntervalVideo"},
                {"5", "sensorBrazilanButt", "BrazilianCurrentDay", "BrazilianButtLastOpenScreen", "BrazilianIntervalVideo"},
                {"6", "sensorWeekendWarrior", "WeekendWarriorCurrentDay", "WeekendWarriorLastOpenScreen", "WeekendWarriorIntervalVideo"}};
        for (String[] plan : plans) {
            PlanScreen.planAt(plan[0], plan[1], plan[2], 3, plan[3], plan[4]);
        }
        PlanScreen s = PlanScreen.start(0);
        // Positions 0 to 5 are packs 1 to 6. The pack id serves as the assertion message.
        for (int position = 0; position < plans.length; position++) {
            ((Spinner) s.view(R.id.spinnerPlans)).setSelection(position);
            s.idle(100);
            s.click(R.id.buttonDone);
            assertTrue(plans[position][0], s.shown(R.id.include_fitness_test));
            assertEquals("20 mins", s.text(R.id.textViewFitnessRideTime));
        }
    }

    @Test
    public void expressFitnessRestDayIsSkippedToTheNextRide() {
        PlanScreen.planAt("4", "sensorExpressFitmness", "ExpressFitnessCurrentDay", 3, "ExpressFitnessLastOpenScreen", "ExpressFitnessNextRideScreen");
        StoreUtils.setPlanPurchase(org.robolectric.RuntimeEnvironment.getApplication(), "ExpressFitnessPurchase", true);
        PlanScreen s = PlanScreen.start(3);
        s.click(R.id.buttonStartRide);
        s.ride(true);
        // Finishing day 3 lands on day 4, a rest day.
        assertEquals(4, StoreUtils.getCurrentDay(s.main, "ExpressFitnessCurrentDay"));
        assertTrue(s.shown(R.id.linearLayoutfitness));
        assertEquals("Rest Day", s.text(R.id.textViewFitnessVideoTitle));
        s.click(R.id.buttonDone);
        assertTrue(s.shown(R.id.include_rest_day));
        assertEquals(s.main.getString(R.string.day_of_rest), s.text(R.id.textViewTitle));
        // Skip passes over the rest day, so the next ride is day 5 of 6.
        s.click(R.id.buttonSkip);
        assertTrue(s.shown(R.id.include_next_ride));
        assertEquals("Express Fitness Tempo Steps", s.text(R.id.textt_l_NextRideIntervalName));
        assertEquals("5 / 6", s.text(R.id.text_numberOfDays));
    }

    @Test
    public void brazilianButtLastDayCompletesThePlanAndStartsOver() {
        // The last day, 6, restored on its fitness test screen.
        PlanScreen.planAt("5", "sensorBrazilanButt", "BrazilianCurrentDay", 6, "BrazilianButtLastOpenScreen", "BrazilianButtPlanFitnessTestScreen");
        StoreUtils.setPlanPurchase(org.robolectric.RuntimeEnvironment.getApplication(), "BrazilianPurchase", true);
        PlanScreen s = PlanScreen.start(4);
        assertTrue(s.shown(R.id.include_fitness_test));
        // The screen lists 40 mins while the interval started is "20min_fitness_test".
        assertEquals("40 mins", s.text(R.id.textViewFitnessRideTime));
        s.click(R.id.buttonStartRide);
        SetUpTestMeterActivity test = s.opened(SetUpTestMeterActivity.class);
        assertEquals("20min_fitness_test", test.getIntent().getStringExtra("interval_id"));
        test.findViewById(R.id.imageButtonDone).performClick();
        s.returnFrom(test);

        s.click(R.id.buttonStartRide);
        // Finishing the last day's ride shows the plan-completed screen.
        s.ride(true);
        assertTrue(s.shown(R.id.include_plan_completed));
        assertEquals(s.main.getString(R.string.plan_completed), s.text(R.id.textViewTitle));
        s.click(R.id.congratsVideo);
        assertEquals("PHv00000017", s.started(YouTubeActivity.class).getStringExtra("youTubeSourceId"));

        s.click(R.id.buttonPlanStartOver);
        // Confirming Start Over deletes the pack's rides, sets day 1, sets the sensor's first-time
        // flag again and shows the today video.
        s.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rides(s, "5"));
        assertEquals(1, StoreUtils.getCurrentDay(s.main, "BrazilianCurrentDay"));
        assertTrue((Boolean) StoreUtils.isFirstTimeSensorConnected(s.main, "sensorBrazilanButt"));
        assertTrue(s.shown(R.id.include_today_video));
    }
}
