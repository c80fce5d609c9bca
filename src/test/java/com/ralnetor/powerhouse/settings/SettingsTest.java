/*
 * Tests the settings screen and the screens it leads to. They check that unit, feedback and Strava
 * controls update stored preferences and the UI, and that each link starts the expected activity.
 * One test checks that deleting all purchases relocks every pack and empties the ride tables.
 * Others check that the setup-ride summary shows the loaded defaults, and that the rider weight
 * screen converts pounds to kg. Each test starts from AppStart.start, and settings are reached
 * through the main screen's button.
 */
package com.ralnetor.powerhouse.settings;

import static com.ralnetor.powerhouse.AppStart.click;
import static com.ralnetor.powerhouse.AppStart.next;
import static com.ralnetor.powerhouse.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.ralnetor.powerhouse.AppStart;
import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.activity.main.MainActivity;
import com.ralnetor.powerhouse.database.DataInsertionInDatabase;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.database.DbHelper;
import com.ralnetor.powerhouse.musicPlayer.MusicMainCategoryActivity;
import com.ralnetor.powerhouse.onlineSupport.Strava;
import com.ralnetor.powerhouse.riderInfo.RiderInfoInsertActivity;
import com.ralnetor.powerhouse.utils.Constants;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.ralnetor.powerhouse.videoLibraray.VideoLibraryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * SettingActivity and the screens it leads to: setup ride, rider weight and version info.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Main activity from AppStart.start; it is the context for StoreUtils and database reads.
     */
    private MainActivity main;

    @Before
    public void start() {
        main = AppStart.start();
    }




    /**
     * Presses the main screen's settings button, then builds the activity it started with
     * AppStart.open.
     */
    private SettingActivity openSettings() {
        click(main, R.id.buttonSetting);
        return AppStart.open(main, SettingActivity.class);
    }

    @Test
    public void settingsStorePreferencesAndOpenTheirScreens() {
        SettingActivity settings = openSettings();
        click(settings, R.id.radioBtnMetric);
        assertEquals("Metric", StoreUtils.getApplicationDataUnits(main, "applicationUnit"));
        // The feedback checks compare against the stored value before the change, so they pass
        // whatever the starting state is.
        boolean visual = StoreUtils.isVisualFeedback(main);
        click(settings, R.id.switchVisualFeedback);
        assertEquals(!visual, StoreUtils.isVisualFeedback(main));
        boolean audio = StoreUtils.isAudioFeedback(main);
        ((Switch) settings.findViewById(R.id.switchAudioFeedback)).setChecked(!audio);
        assertEquals(!audio, StoreUtils.isAudioFeedback(main));

        TextView strava = (TextView) settings.findViewById(R.id.textBtnStravaLogin);
        // Index 0 is the left compound drawable; there is none before a Strava login.
        assertNull(strava.getCompoundDrawables()[0]);
        click(settings, R.id.textBtnStravaLogin);
        Intent login = next(settings, Strava.class);
        // The token is stored before the result arrives, so the screen's result handling finds a
        // login and adds the drawable.
        StoreUtils.setStravaLoginToken(main, "stravaLoginToken", "token");
        shadowOf(settings).receiveResult(login, Activity.RESULT_OK, null);
        assertNotNull(strava.getCompoundDrawables()[0]);

        click(settings, R.id.textViewAdvancedRiderInfo);
        // Each link is checked only by the class of the activity it starts.
        next(settings, SettingsRiderAdvanceInfoActivity.class);
        click(settings, R.id.textViewVideoLibrary);
        next(settings, VideoLibraryActivity.class);
        click(settings, R.id.textViewVersionInfo);
        Intent version = next(settings, VersionInfoActivity.class);
        // The version screen is built from the started intent to read its label.
        VersionInfoActivity info = Robolectric.buildActivity(VersionInfoActivity.class, version).setup().get();
        assertEquals("Version 1.0 (1)", text(info, R.id.textViewVersion));
        click(settings, R.id.buttonDone);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void deleteAllPurchasesLocksEveryPlanAndDeletesRides() {
        // The three Constants arrays are walked together by index, so each pack's lock, purchase
        // and day keys line up. Every pack is set to unlocked, purchased and day 3 so that the
        // reset shows on each one.
        for (int i = 0; i < Constants.ALL_PACK_KEY_ARRAY.length; i++) {
            StoreUtils.setPackLock(main, Constants.ALL_PACK_KEY_ARRAY[i], false);
            StoreUtils.setPlanPurchase(main, Constants.ALL_PLAN_PURCHASE[i], true);
            StoreUtils.setCurrentDay(main, Constants.AL_PACK_CURRENT_DAY_ARRAY[i], 3);
        }
        DataInsertionInDatabase insert = DataInsertionInDatabase.getInstance(main);
        // Seeds one ride, and a zone row and plan data row under the same key, so each of the
        // three tables has something to delete.
        insert.insertDataInIBPRide(20, 150, "end", 0, 100, 0, 30, 0, "ride", false, 0, 600, 0, "start", 0,
                100, 5000, 0, 600, 0, 0, "2");
        insert.insertDataInIBPRideZone("2", 1, 1, "Z1", 50, 300);
        insert.insertDataInIBPPlanRideData("2", 1, 20, 30, 100, 5000, 0);
        assertEquals(1, count(DbConstants.TABLE_IBP_RIDE));

        SettingActivity settings = openSettings();
        click(settings, R.id.btnDeleteAllPurchase);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the delete dialog with its positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted to the main looper before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < Constants.ALL_PACK_KEY_ARRAY.length; i++) {
            assertTrue((Boolean) StoreUtils.isPackLock(main, Constants.ALL_PACK_KEY_ARRAY[i]));
            assertFalse(StoreUtils.isPlanPurchased(main, Constants.ALL_PLAN_PURCHASE[i]));
            // After the reset each pack is back at day 1, and its first-sensor-connection flag is
            // set again.
            assertEquals(1, StoreUtils.getCurrentDay(main, Constants.AL_PACK_CURRENT_DAY_ARRAY[i]));
            assertTrue((Boolean) StoreUtils.isFirstTimeSensorConnected(main, Constants.ALL_PACK_SENSOR_KEY_ARRAY[i]));
        }
        assertEquals(0, count(DbConstants.TABLE_IBP_RIDE));
        assertEquals(0, count(DbConstants.TABLE_IBP_RIDE_ZONE));
        assertEquals(0, count(DbConstants.TABLE_IBP_PLAN_RIDE_DATA));
        // The settings screen returns RESULT_OK and closes once the delete is done.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    /**
     * Counts the rows of a table through the shared DbHelper's readable database.
     */
    private long count(String table) {
        SQLiteDatabase db = DbHelper.getInstance(main).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void setupRideShowsRiderValuesAndOpensTheirEditors() {
        SettingsSetUpRideActivity setup = Robolectric.buildActivity(SettingsSetUpRideActivity.class,
                new Intent(main, SettingsSetUpRideActivity.class)).setup().get();
        // LoadDataBase's defaults, shown in English units.
        assertEquals("English", text(setup, R.id.textViewUnits));
        // 170 lbs and 5'10" are the loaded defaults shown in English units, with the height
        // formatted as feet and inches.
        assertEquals("170", text(setup, R.id.textViewRiderWeight));
        assertEquals("5'10\"", text(setup, R.id.textViewRiderHeight));
        assertEquals("Road Bike", text(setup, R.id.textViewBikeType));
        assertEquals("No Music", text(setup, R.id.textViewNumberOfMusic));

        click(setup, R.id.textViewRiderHeight);
        // Each summary row opens the rider-info wizard at its page, named by the "riderInfo"
        // extra.
        assertEquals("Rider Height", next(setup, RiderInfoInsertActivity.class).getStringExtra("riderInfo"));
        click(setup, R.id.textViewBikeType);
        assertEquals("Bike Type", next(setup, RiderInfoInsertActivity.class).getStringExtra("riderInfo"));
        click(setup, R.id.relativeLayoutMusic);
        // The music row starts an activity for a result, with request code 1003.
        assertEquals(1003, shadowOf(setup).getNextStartedActivityForResult().requestCode);
        click(setup, R.id.buttonBack);
        assertTrue(setup.isFinishing());
    }

    @Test
    public void updateRiderWeightStoresPoundsAsKg() {
        click(main, R.id.buttonUpdateWeight);
        UpdateRiderWeightActivity weight = Robolectric.buildActivity(UpdateRiderWeightActivity.class,
                next(main, UpdateRiderWeightActivity.class)).setup().get();
        assertEquals("Rider Weight (lbs)", text(weight, R.id.textViewWeightText));
        // The edit field shows the stored weight in pounds with two decimals.
        assertEquals("170.00", text(weight, R.id.editTextRiderWeight));
        ((EditText) weight.findViewById(R.id.editTextRiderWeight)).setText("180");
        click(weight, R.id.buttonDone);
        // 180 lb × 0.4536 ≈ 81.65 kg, stored with two decimals.
        assertEquals("81.65", DbGetDataFromDataBase.getInstance(main)
                .getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG));
        assertEquals(Activity.RESULT_OK, shadowOf(weight).getResultCode());
        assertTrue(weight.isFinishing());
    }

    @Test
    public void updateRiderWeightStoresADotDecimalInACommaLocaleAndSkipsAPartialNumber() {
        // The default locale is saved so the finally block can restore it.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Intent intent = new Intent(main, UpdateRiderWeightActivity.class);
            UpdateRiderWeightActivity weight = Robolectric.buildActivity(UpdateRiderWeightActivity.class, intent).setup().get();
            ((EditText) weight.findViewById(R.id.editTextRiderWeight)).setText("180");
            click(weight, R.id.buttonDone);
            // Under a German locale the stored value keeps a dot decimal: 81.65.
            assertEquals("81.65", DbGetDataFromDataBase.getInstance(main)
                    .getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG));

            weight = Robolectric.buildActivity(UpdateRiderWeightActivity.class, intent).setup().get();
            // 81.65 kg converts back to 180.00 lb, so the edit round-trips.
            assertEquals("180.00", text(weight, R.id.editTextRiderWeight));
            ((EditText) weight.findViewById(R.id.editTextRiderWeight)).setText(".");
            // A lone "." still closes the screen but leaves the stored weight unchanged.
            click(weight, R.id.buttonDone);
            assertTrue(weight.isFinishing());
            assertEquals("81.65", DbGetDataFromDataBase.getInstance(main)
                    .getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
