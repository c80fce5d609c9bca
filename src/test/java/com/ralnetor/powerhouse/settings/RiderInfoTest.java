/*
 * Drives the rider-info wizard and the advanced rider editor through Robolectric, then reads the
 * database back to check stored values and how each page shows them. Every test begins from
 * AppStart.start, and the database helpers use that main activity as their context. The wizard
 * test works in metric units. The editor tests work in the English units left by the initial load:
 * pounds and feet/inches on screen, kilograms and centimetres in storage. One test runs under a
 * German default locale, and another checks the lower bound on FTP.
 */
package com.ralnetor.powerhouse.settings;

import static com.ralnetor.powerhouse.AppStart.click;
import static com.ralnetor.powerhouse.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnetor.powerhouse.AppStart;
import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.activity.main.MainActivity;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.riderInfo.RiderInfoInsertActivity;
import com.ralnetor.powerhouse.utils.StoreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

/**
 * The rider info wizard (metric) and the advanced editors (English units): typed values are
 * stored in kg and cm, list picks are stored, and each page reads them back in its units.
 */
@RunWith(RobolectricTestRunner.class)
public class RiderInfoTest {
    /**
     * Main activity from AppStart.start; all database reads and unit lookups here use it as their
     * context.
     */
    private MainActivity main;

    @Before
    public void start() {
        main = AppStart.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Sets the text directly with no key events, so the page only sees the value when a button
     * press or page change reads the field.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }


    /**
     * Reads one stored string column through the database singleton, e.g. the user's weight in kg.
     */
    private String stored(String table, String column) {
        return DbGetDataFromDataBase.getInstance(main).getASimpleOneStringData(table, column);
    }

    /**
     * Opens an activity with the page name under the given extra key and the number under
     * "riderAdvanceInfoKey". setup() takes it through create, start and resume, so its first page
     * is already showing.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> cls, String key, String value, int number) {
        Intent intent = new Intent(main, cls).putExtra(key, value).putExtra("riderAdvanceInfoKey", number);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    @Test
    public void wizardStoresMetricValuesAndBikeType() {
        // Opening at the "Units" page with number 0 lets the test walk the whole wizard from its
        // first page.
        RiderInfoInsertActivity wizard = open(RiderInfoInsertActivity.class, "riderInfo", "Units", 0).get();
        click(wizard, R.id.radioBtnMetric);
        // The unit radio writes the app-wide unit right away, so the next pages ask for kg and cm.
        assertEquals("Metric", StoreUtils.getApplicationDataUnits(main, "applicationUnit"));

        // buttonDown moves forward a page, and the page title shows which one is current.
        click(wizard, R.id.buttonDown);
        assertEquals("Rider Weight", text(wizard, R.id.textViewTitleName));
        type(wizard, R.id.editTextRiderWeight, "80");
        click(wizard, R.id.buttonDown);
        type(wizard, R.id.editTextRiderHeight, "180");
        click(wizard, R.id.buttonDown);
        assertEquals("Bike Type", text(wizard, R.id.textViewTitleName));
        ListView list = (ListView) wizard.findViewById(R.id.listViewBikeType);
        // Picks the third bike type, position 2, by simulating a list item click.
        shadowOf(list).performItemClick(2);
        // On the bike type page, buttonBack closes the wizard; the stored values below were saved
        // on the way through.
        click(wizard, R.id.buttonBack);
        assertTrue(wizard.isFinishing());

        // Metric input is stored with one decimal: "80" becomes "80.0" and "180" becomes "180.0".
        assertEquals("80.0", stored(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG));
        assertEquals("180.0", stored(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM));
        assertEquals("Hybrid", stored(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE));

        // Reopening at the weight page shows that each page reads its value back from the
        // database.
        RiderInfoInsertActivity again = open(RiderInfoInsertActivity.class, "riderInfo", "Rider Weight", 0).get();
        assertEquals("80.0", text(again, R.id.editTextRiderWeight));
        click(again, R.id.buttonDown);
        // Height comes back as "180" with no decimal, but weight keeps its ".0", so the two fields
        // format differently.
        assertEquals("180", text(again, R.id.editTextRiderHeight));
        click(again, R.id.buttonDown);
        ListView types = (ListView) again.findViewById(R.id.listViewBikeType);
        // The stored "Hybrid" maps back to position 2, and that row's checkbox is checked as well
        // as the list selection.
        assertEquals(2, types.getCheckedItemPosition());
        assertTrue(((CheckBox) types.getChildAt(2).findViewById(R.id.checkBoxBikeType)).isChecked());
    }

    @Test
    public void editorsStoreEnglishValuesInKgAndCm() {
        // LoadDataBase leaves the units English.
        ActivityController<AdvanceRiderInfoActivity> controller =
                open(AdvanceRiderInfoActivity.class, "riderAdvanceInfo", "Rider Weight", 6);
        // Nothing sets units here, so the editor opens in pounds, as its weight label shows.
        AdvanceRiderInfoActivity editor = controller.get();
        assertEquals("Rider Weight (lbs)", text(editor, R.id.textViewWeightText));
        type(editor, R.id.editTextRiderWeight, "176");
        // Moving a page with buttonUp saves the typed weight before the height page shows.
        click(editor, R.id.buttonUp);
        type(editor, R.id.editTextRiderHeightFeet, "6");
        type(editor, R.id.editTextRiderHeightInch, "1");
        click(editor, R.id.buttonUp);
        assertEquals("Tier Circumference", text(editor, R.id.textViewTitleName));
        ListView tires = (ListView) editor.findViewById(R.id.listViewTireCircumferences);
        // The tire page opens with the stored size already checked, so the checked position has a
        // visible row.
        assertTrue(((CheckBox) tires.getChildAt(tires.getCheckedItemPosition()).findViewById(R.id.checkBoxBikeType)).isChecked());
        shadowOf(tires).performItemClick(3);
        // the page's view is made again while the page lives on: each tire size is listed once
        FragmentManager fragments = editor.getSupportFragmentManager();
        // Detaching and reattaching the fragment rebuilds its view while the same fragment lives
        // on. The count check that follows catches the list being filled a second time on top of
        // the old rows.
        fragments.beginTransaction().detach(fragments.findFragmentById(R.id.frame_container)).commitNow();
        fragments.beginTransaction().attach(fragments.findFragmentById(R.id.frame_container)).commitNow();
        tires = (ListView) editor.findViewById(R.id.listViewTireCircumferences);
        // One row per entry in circumference_array; any duplicates would push the count above the
        // array length.
        assertEquals(main.getResources().getStringArray(R.array.circumference_array).length, tires.getCount());
        click(editor, R.id.buttonUp);
        assertEquals("Bike Weight (lbs)", text(editor, R.id.textViewWeightText));
        type(editor, R.id.editTextRiderWeight, "22");
        click(editor, R.id.buttonBack);
        assertTrue(editor.isFinishing());
        // The editor is paused after it finishes, before the database is read.
        controller.pause();

        // 176 lb × 0.4536 ≈ 79.83 kg, stored with one decimal as 79.8.
        assertEquals("79.8", stored(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG));
        // 6 ft 1 in is 73 in; 73 × 2.54 = 185.42 cm, stored as 185.4.
        assertEquals("185.4", stored(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM));
        // 22 lb ≈ 9.98 kg, which rounds to 10.0.
        assertEquals("10.0", stored(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_WEIGHT_KG));
        String tire = main.getResources().getStringArray(R.array.circumference_array)[3];
        // The tire size is stored as the integer form of the picked array entry, not its list
        // position.
        assertEquals(Integer.parseInt(tire), (int) DbGetDataFromDataBase.getInstance(main)
                .getASimpleOneIngeterData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TIRE_CIRCUMFERENCE_MM));

        // The stored cm value converts back to exactly 6 ft 1 in for display.
        AdvanceRiderInfoActivity again = open(AdvanceRiderInfoActivity.class, "riderAdvanceInfo", "Rider Height", 5).get();
        assertEquals("6", text(again, R.id.editTextRiderHeightFeet));
        assertEquals("1", text(again, R.id.editTextRiderHeightInch));
        click(again, R.id.buttonDown);
        // 79.8 kg read back in pounds shows as 176.0, so converting back rounds to the original
        // whole pound.
        assertEquals("176.0", text(again, R.id.editTextRiderWeight));
    }

    @Test
    public void editorsStoreDotDecimalsInACommaLocaleAndSkipAPartialNumber() {
        // The default locale is saved so the finally block can restore it for the tests that
        // follow.
        Locale locale = Locale.getDefault();
        // German formats decimals with a comma; the asserts check that stored values still use a
        // dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            ActivityController<AdvanceRiderInfoActivity> controller =
                    open(AdvanceRiderInfoActivity.class, "riderAdvanceInfo", "Bike Weight", 3);
            AdvanceRiderInfoActivity editor = controller.get();
            type(editor, R.id.editTextRiderWeight, "22");
            click(editor, R.id.buttonDown);
            click(editor, R.id.buttonDown);
            type(editor, R.id.editTextRiderHeightFeet, "6");
            type(editor, R.id.editTextRiderHeightInch, "1");
            click(editor, R.id.buttonDown);
            type(editor, R.id.editTextRiderWeight, "176");
            click(editor, R.id.buttonUp);
            // These three values match the English-locale test, so the locale changes neither
            // conversion nor stored format.
            assertEquals("10.0", stored(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_WEIGHT_KG));
            assertEquals("185.4", stored(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM));
            assertEquals("79.8", stored(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG));

            // a lone "." is left unsaved when the page closes
            click(editor, R.id.buttonDown);
            assertEquals("176.0", text(editor, R.id.editTextRiderWeight));
            // A lone "." cannot be parsed as a number, so the old 79.8 kg stays stored.
            type(editor, R.id.editTextRiderWeight, ".");
            click(editor, R.id.buttonBack);
            controller.pause();
            assertEquals("79.8", stored(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG));
        } finally {
            // Restored even when an assertion fails, so other tests do not run under the German
            // locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void ftpBelow80IsStoredAs80() {
        // The FTP page opens under number 7 and first shows 80.
        AdvanceRiderInfoActivity editor = open(AdvanceRiderInfoActivity.class, "riderAdvanceInfo", "FTP", 7).get();
        assertEquals("80", text(editor, R.id.editTextFitnessScore));
        type(editor, R.id.editTextFitnessScore, "65");
        click(editor, R.id.buttonUp);
        // An entry of 65 is raised to 80 before it is stored.
        assertEquals("80", stored(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP));
        editor = open(AdvanceRiderInfoActivity.class, "riderAdvanceInfo", "FTP", 7).get();
        type(editor, R.id.editTextFitnessScore, "250");
        click(editor, R.id.buttonUp);
        // A value above 80, here 250, is stored as typed.
        assertEquals("250", stored(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP));
    }
}
