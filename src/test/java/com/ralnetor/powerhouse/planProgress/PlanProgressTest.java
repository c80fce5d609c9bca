/*
 * Drives the plan progress screen for pack "1" against a database that setUp fills, then checks
 * what the screen reads back. Each test opens the screen through openProgress, which idles the
 * main looper so posted work has run before any view is read. Tests that need the last ride click
 * btnLastRide and idle again before reading the views that replace the summary. Helpers turn
 * calendar cells, graph series, map overlays and single-value SQL results into plain strings or
 * numbers for the assertions. Every date is built in the current month, so the calendar shows each
 * seeded day.
 */
package com.ralnetor.powerhouse.planProgress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.ralnetor.powerhouse.AppStart;
import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.activity.main.MainActivity;
import com.ralnetor.powerhouse.database.DataInsertionInDatabase;
import com.ralnetor.powerhouse.database.DbHelper;
import com.ralnetor.powerhouse.onlineSupport.Strava;
import com.ralnetor.powerhouse.utils.AppConstants;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.sweetzpot.stravazpot.authenticaton.ui.StravaLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.w3c.dom.Document;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Plan progress, rating and sharing, from the app's start, with two saved rides
 * of iSlim (pack "1", rows 1 and 2, on days 1 and 2 of this month) and two fitness rides ("8",
 * rows 3 and 4, days 3 and 4), written through the app's own insert methods.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanProgressTest {

    // ride row -> {day of month, ride seconds, miles, ftp, green zone %, green zone seconds}
    private static final int[][] RIDES = {{1, 1500, 9, 150, 40, 600}, {2, 3725, 12, 160, 60, 1500},
            {3, 300, 2, 170, 10, 30}, {4, 1200, 5, 180, 20, 240}};
    /**
     * Indexed like RIDES. Pack "1" rows feed the islim progress screen and pack "8" rows appear
     * under fitness rides.
     */
    private static final String[] PACKS = {"1", "1", "8", "8"};

    /**
     * Started by AppStart.start(). Its context opens the database and StoreUtils in every helper
     * below.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        main = AppStart.start();
        // AsyncTasks now run on the calling thread at once, so inserts and screen loads finish
        // before the next statement reads their results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DataInsertionInDatabase insert = DataInsertionInDatabase.getInstance(main);
        for (int r = 0; r < RIDES.length; r++) {
            int[] ride = RIDES[r];
            String start = date(ride[0], 9, 0);
            // For row 2 (12 miles) the first argument is 12/0.5 = 24 and the seventh is 12/0.25 =
            // 48. The share test expects the 48 back as MaximumSpeed, converted as 48/0.62/3.6.
            // The pair 40 + r, -70 - r puts the two islim markers at (40,-70) and (41,-71), and
            // ride[3] supplies the ftp values graphed as (1,150) and (2,160).
            insert.insertDataInIBPRide(ride[2] / 0.5, 150, date(ride[0], 10, 0), 0, ride[3], 20, ride[2] / 0.25, 5,
                    "ride", false, 0, ride[1], 0, start, 0, ride[2] * 40, ride[2], 30 + r, ride[1], 40 + r, -70 - r, PACKS[r]);
            // Three points per ride, p = 0, 1 and 2, stamped 15:00:00 to 15:00:02 on the ride's
            // day. The value 10 + 5p gives the last-ride graph (0,10), (1,15), (2,20), and 40 + r
            // + p gives row 2 latitudes of 41, 42 and 43.
            for (int p = 0; p < 3; p++) {
                insert.insertDataInIBPRideDataPoint(PACKS[r], start, 10 + 5 * p, 80, 0, 0, p, 60 * p, 0, 0,
                        40 + r + p, -70 - r - p, 70, 150, 20, 70, 0, date(ride[0], 15, p), 0, 0);
            }
            // r + 1 ties the zone to the ride's row id, so row 2 reads back 60% and 1500 s, which
            // shows as "25 min".
            insert.insertDataInIBPRideZone(PACKS[r], r + 1, ride[0], "green", ride[4], ride[5]);
        }
        // Plan totals for pack "1". The 2, 11.5 and 21 reappear as the ride count over plan days,
        // "11.50 mph" and "21.00 miles" (9 + 12 miles from the two islim rides).
        insert.insertDataInIBPPlanRideData("1", 2, 11.5, 24, 840, 21, 31);
        StoreUtils.setPlanProgressOpened(main, "islimPlanProgress", true);
    }

    @Test
    public void progressShowsSavedRidesAndOpensTheirDetails() {
        Activity progress = openProgress();
        View allRides = progress.findViewById(R.id.frameInfoContainer);
        // planDays() reads numberDays from IBPPlan, so the expected denominator follows whatever
        // plan length the database holds.
        assertEquals("2/" + planDays(), text(allRides, R.id.textRideTimeNumber));
        assertEquals("21.00 miles", text(allRides, R.id.textTotalDistanceNumber));
        assertEquals("11.50 mph", text(allRides, R.id.textAverageSpeedNumber));
        assertEquals("101.68 feet", text(allRides, R.id.textTotalElevationGainNumber));
        List<LatLng> markers = new ArrayList<>();
        for (com.google.android.gms.maps.model.Marker marker : map(progress).getMarkers()) {
            markers.add(marker.getPosition());
        }
        assertEquals("[lat/lng: (40.0,-70.0), lat/lng: (41.0,-71.0)]", markers.toString());
        // X is the ride's place in the plan and Y is its ftp.
        assertEquals("[(1,150), (2,160)]", points((GraphView) allRides.findViewById(R.id.graphView)));

        CalendarView calendar = (CalendarView) allRides.findViewById(R.id.calendar_view);
        assertEquals("[1, 2]", markedDays(calendar));
        // Day 2 is ride row 2 of pack "1". Its 3725 s render as 01:02:05, that is 1 h, 2 min and 5
        // s.
        PlanDetailsActivity details = pressDay(progress, calendar, 2, 2, "1");
        assertEquals("01:02:05", text(details.findViewById(android.R.id.content), R.id.textRideTimeNumber));
        assertEquals("25 min", text(details.findViewById(android.R.id.content), R.id.textViewGreenTime));
        assertEquals("60%", text(details.findViewById(android.R.id.content), R.id.textViewGreenZone));
        // A single polyline carries the three data points saved for that ride.
        assertEquals(3, map(details).getPolylines().get(0).getPoints().size());

        // The same calendar view reloads and now marks the pack "8" days, 3 and 4.
        progress.findViewById(R.id.btnFitnessRides).performClick();
        assertEquals("[3, 4]", markedDays(calendar));
        details = pressDay(progress, calendar, 3, 3, "8");
        assertEquals("00:05:00", text(details.findViewById(android.R.id.content), R.id.textRideTimeNumber));
        // Row 3 was seeded with r = 2, so its first point is (40 + 2, -70 - 2).
        assertEquals(new LatLng(42.0, -72.0).toString(), map(details).getPolylines().get(0).getPoints().get(0).toString());

        progress.findViewById(R.id.btnLastRide).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View lastRide = progress.findViewById(R.id.frameInfoContainer);
        assertEquals("01:02:05", text(lastRide, R.id.textRideTimeNumber));
        assertEquals("12.00 miles", text(lastRide, R.id.textTotalDistanceNumber));
        assertEquals("25 min", text(lastRide, R.id.textViewGreenTime));
        assertEquals("60%", text(lastRide, R.id.textViewGreenZone));
        // Integer division of the islim green zone percentages, 40 + 60, by the plan's day count.
        assertEquals((40 + 60) / planDays() + "%", text(lastRide, R.id.textViewGreenHistorical));
        assertEquals("[(0,10), (1,15), (2,20)]", points((GraphView) lastRide.findViewById(R.id.graphView)));
        // Row 2 uses r = 1, so its points for p = 0 to 2 step from (41,-71) to (43,-73).
        assertEquals("[lat/lng: (41.0,-71.0), lat/lng: (42.0,-72.0), lat/lng: (43.0,-73.0)]",
                map(progress).getPolylines().get(0).getPoints().toString());
    }

    @Test
    public void ratingOutsideToleranceChangesFtpFromTheRatingRows() {
        Activity progress = openProgress();
        progress.findViewById(R.id.btnLastRide).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        progress.findViewById(R.id.textRateThisRide).performClick();
        Intent rate = shadowOf(progress).getNextStartedActivity();
        // The rating screen receives the last ride's row id, 2.
        assertEquals(2, rate.getIntExtra("id", 0));

        int ftp = Integer.parseInt(query("select ftp from IBPUser"));
        // two rides done: the rating is weighed against the target score of the plan's day 2
        String target = query("select targetScore from IBPPlansInterval where packId='1' and planCurrentDay='2'");
        // inside keeps the last rating from 1 to 10 whose factor lies within 0.88 to 1.12, and
        // outside keeps the first rating beyond that band. Either one stays 0 if the target's
        // IBPRating row has no such rating.
        int inside = 0;
        int outside = 0;
        for (int r = 1; r <= 10; r++) {
            double factor = Double.parseDouble(query("select PE" + r + " from IBPRating where targetPE='" + target + "'"));
            if (factor >= 0.88 && factor <= 1.12) {
                inside = r;
            } else if (outside == 0) {
                outside = r;
            }
        }
        // A rating inside the band must leave ftp unchanged. The outside rating comes second, so
        // the expected value below starts from the original ftp.
        rate(rate, inside);
        assertEquals(ftp, Integer.parseInt(query("select ftp from IBPUser")));
        rate(rate, outside);
        double factor = Double.parseDouble(query("select PE" + outside + " from IBPRating where targetPE='" + target + "'"));
        // ftp is divided by the square root of the factor, rounded up and held at 80 or above. For
        // example, ftp 100 with factor 1.21 gives 100 / 1.1 = 90.9, so 91.
        int expected = Math.max(80, (int) Math.ceil(ftp / Math.sqrt(factor)));
        assertEquals(expected, Integer.parseInt(query("select ftp from IBPUser")));
    }

    @Test
    public void deleteWorkoutEmptiesThePlansRides() {
        Activity progress = openProgress();
        // Delete asks for confirmation. The positive button runs the deletion, and idling lets it
        // finish before the counts are read.
        progress.findViewById(R.id.btnDeleteWorkout).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", query("select count(*) from IBPRide where typeOfRide='1'"));
        assertEquals("0", query("select count(*) from IBPPlanRideData where packId='1'"));
        assertEquals("0", query("select count(*) from IBPRideDataPoint where packId='1'"));
        assertEquals("0", query("select count(*) from IBPRideZone where packId='1'"));
        // Only pack "1" rows are removed and both pack "8" rides remain. The plan's current day
        // goes back to 1 and the screen finishes with RESULT_OK.
        assertEquals("2", query("select count(*) from IBPRide where typeOfRide='8'"));
        assertEquals(1, StoreUtils.getCurrentDay(main, "islimCurrentDay"));
        assertEquals(Activity.RESULT_OK, shadowOf(progress).getResultCode());
        assertTrue(progress.isFinishing());
    }

    @Test
    public void shareWritesTheLastRideAsTcxAndUploadsIt() throws Exception {
        // With a token already stored, the share uploads without going through the Strava login.
        StoreUtils.setStravaLoginToken(main, "stravaLoginToken", "Bearer 1234");
        Activity progress = openProgress();
        progress.findViewById(R.id.btnLastRide).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        progress.findViewById(R.id.btnShareWorkout).performClick();
        // the storage permission is asked first; the share goes on when it is granted
        ShadowActivity.PermissionsRequest request = shadowOf(progress).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The grant is made on the application, and the permission callback is then delivered by
        // hand.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        progress.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        Document tcx = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(Environment.getExternalStorageDirectory(), "powerhouse.tcx"));
        assertEquals(1, tcx.getElementsByTagName("Lap").getLength());
        // The last ride's 3725 ride seconds.
        assertEquals("3725.0", tcx.getElementsByTagName("TotalTimeSeconds").item(0).getTextContent());
        // 12 miles become kilometres through /0.62 and then metres through *1000.
        assertEquals(12 / 0.62 * 1000, Double.parseDouble(tcx.getElementsByTagName("DistanceMeters").item(0).getTextContent()), 1e-6);
        assertEquals(48 / 0.62 / 3.6, Double.parseDouble(tcx.getElementsByTagName("MaximumSpeed").item(0).getTextContent()), 1e-6);
        // One trackpoint for each saved data point.
        assertEquals(3, tcx.getElementsByTagName("Trackpoint").getLength());
        // a point ridden at 15:00:01 local time, in UTC
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(utc.format(new GregorianCalendar(year(), month(), 2, 15, 0, 1).getTime()),
                tcx.getElementsByTagName("Time").item(1).getTextContent());
        // The second point of row 2 has latitude 40 + 1 + 1.
        assertEquals("42.0", tcx.getElementsByTagName("LatitudeDegrees").item(1).getTextContent());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The result dialog sums up the written file. Its text is passed as the assertion message
        // so that a failure shows it.
        assertTrue(message.getText().toString(), message.getText().toString().contains("1 lap(s), 3 trackpoint(s)"));
    }

    @Test
    public void shareWithoutTokenSendsTheRiderToStrava() {
        Activity progress = openProgress();
        progress.findViewById(R.id.btnLastRide).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        progress.findViewById(R.id.btnShareWorkout).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toStrava = shadowOf(progress).getNextStartedActivity();
        // the map's location permission request comes first
        while (toStrava.getComponent() == null) {
            toStrava = shadowOf(progress).getNextStartedActivity();
        }
        assertEquals(Strava.class.getName(), toStrava.getComponent().getClassName());

        // Strava is built from the captured intent and starts the login activity. The login's
        // result is then fed back to Strava by hand through receiveResult.
        Strava strava = Robolectric.buildActivity(Strava.class, toStrava).setup().get();
        Intent signIn = shadowOf(strava).getNextStartedActivity();
        StravaLoginActivity login = Robolectric.buildActivity(StravaLoginActivity.class, signIn).setup().get();
        ((EditText) login.findViewById(android.R.id.input)).setText("rider@example.com");
        login.findViewById(android.R.id.button1).performClick();
        shadowOf(strava).receiveResult(signIn, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // After sign-in, a token starting with "Bearer " is stored and Strava finishes with
        // RESULT_OK.
        assertTrue(((String) StoreUtils.getStravaLoginToken(main, "stravaLoginToken")).startsWith("Bearer "));
        assertEquals(Activity.RESULT_OK, shadowOf(strava).getResultCode());
        assertTrue(strava.isFinishing());
    }

    private Activity openProgress() {
        // "1" selects the islim pack seeded in setUp.
        Intent intent = new Intent(main, PlanProgressActivity.class).putExtra("progressPlanType", "1");
        Activity progress = Robolectric.buildActivity(PlanProgressActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return progress;
    }

    private void rate(Intent intent, int rating) {
        // Built from the intent captured from the progress screen, so it rates ride row 2. It must
        // be finishing after Done is pressed.
        RatingActivity activity = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.editTextRating)).setText(String.valueOf(rating));
        activity.findViewById(R.id.buttonDone).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Clicks the grid cell for the day, checks that the started intent names the expected row id
     * and pack, and builds the details screen from that intent.
     */
    private PlanDetailsActivity pressDay(Activity progress, CalendarView calendar, int day, int rowId, String planType) {
        GridView grid = (GridView) calendar.findViewById(R.id.calendar_grid);
        grid.performItemClick(null, cell(grid, day), 0);
        Intent intent = shadowOf(progress).getNextStartedActivity();
        assertEquals(rowId, intent.getIntExtra("id", 0));
        assertEquals(planType, intent.getStringExtra("plan_type"));
        PlanDetailsActivity details = Robolectric.buildActivity(PlanDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    /**
     * A day counts as marked when its event image is visible. Each cell view is produced through
     * the adapter, and its day number is read from textCalendarDay.
     */
    private static String markedDays(CalendarView calendar) {
        GridView grid = (GridView) calendar.findViewById(R.id.calendar_grid);
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (cell.findViewById(R.id.imageCalendarEvent).getVisibility() == View.VISIBLE) {
                days.add(Integer.valueOf(((TextView) cell.findViewById(R.id.textCalendarDay)).getText().toString()));
            }
        }
        return days.toString();
    }

    /**
     * Returns the adapter position whose item equals midnight of that day in the current month. A
     * day the grid does not show fails the test with AssertionError.
     */
    private static int cell(GridView grid, int day) {
        Date date = new GregorianCalendar(year(), month(), day).getTime();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (date.equals(grid.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("day " + day + " not shown");
    }

    /**
     * Reads every value of the first series by asking for the range from negative to positive
     * infinity. Both coordinates are truncated to int.
     */
    private static String points(GraphView graph) {
        List<String> points = new ArrayList<>();
        Iterator<DataPointInterface> values = ((LineGraphSeries<DataPointInterface>) graph.getSeries().get(0))
                .getValues(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
        while (values.hasNext()) {
            DataPointInterface point = values.next();
            points.add("(" + (int) point.getX() + "," + (int) point.getY() + ")");
        }
        return points.toString();
    }

    /**
     * On the progress screen the MapFragment sits inside the fragment in frameInfoContainer, so it
     * is looked up through that fragment's child manager.
     */
    private static GoogleMap map(Activity activity) {
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.frameInfoContainer)
                .getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static GoogleMap map(PlanDetailsActivity details) {
        return ((MapFragment) details.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int planDays() {
        return Integer.parseInt(query("select numberDays from IBPPlan where packId='1'"));
    }

    /**
     * Returns the first column of the first row as a string, so the SQL must match at least one
     * row. try-with-resources closes the cursor.
     */
    private String query(String sql) {
        SQLiteDatabase db = DbHelper.getInstance(main).getReadableDatabase();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /**
     * Formats with AppConstants.sdf, the format the app itself uses. For example, date(2, 15, 1)
     * is 15:00:01 on day 2 of this month.
     */
    private static String date(int day, int hour, int second) {
        return AppConstants.sdf.format(new GregorianCalendar(year(), month(), day, hour, 0, second).getTime());
    }

    /**
     * The current year and month. The seeded rides fall on days 1 to 4 of this month, which the
     * calendar shows when the screen opens.
     */
    private static int year() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    private static int month() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }
}
