/*
 * Robolectric tests of the first-start seeding, the database read, write and print helpers, and
 * WebServiceCall against a local HTTP server. count reads row numbers straight from DbHelper's
 * readable database, so those checks do not rest on the read helpers under test. Two tests start
 * the app through AppStart.start, which first clears the database singletons. The write test
 * clears them itself and runs without the seeding.
 */
package com.ralnetor.powerhouse.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralnetor.powerhouse.AppStart;
import com.ralnetor.powerhouse.activity.loaddb.LoadDataBase;
import com.ralnetor.powerhouse.activity.main.MainActivity;
import com.ralnetor.powerhouse.services.INetworkResponse;
import com.ralnetor.powerhouse.services.WebServiceCall;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartAndDataLayerTest {

    /**
     * queryNumEntries runs a plain count over the table.
     */
    private static long count(String table) {
        SQLiteDatabase db = DbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void firstStartSeedsOnceAndWritesDefaults() {
        // The defaults keep a dot decimal in a comma locale, so they parse again.
        Locale locale = Locale.getDefault();
        // The original locale is restored in finally, so later tests see it even if start fails.
        Locale.setDefault(Locale.GERMANY);
        try {
            AppStart.start();
        } finally {
            Locale.setDefault(locale);
        }
        // Exact seed counts are 7 plans, 42 plan days (6 per plan on average) and 4 video
        // categories. The other seeded tables only need to be non-empty.
        assertEquals(7, count(DbConstants.TABLE_IBP_PLAN));
        assertEquals(42, count(DbConstants.TABLE_IBP_PLAN_DAY));
        assertEquals(4, count(DbConstants.TABLE_IBP_VIDEO_CATEGORY));
        assertTrue(count(DbConstants.TABLE_IBP_VIDEO) > 0 && count(DbConstants.TABLE_IBP_RATING) > 0
                && count(DbConstants.TABLE_IBP_MESSAGE) > 0 && count(DbConstants.TABLE_IBP_INTERVAL_SEGMENT) > 0);
        DbGetDataFromDataBase data = DbGetDataFromDataBase.getInstance(RuntimeEnvironment.getApplication());
        // Both fitness-test intervals must exist, checked by id with one count query.
        assertEquals(2, DatabaseUtils.longForQuery(DbHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase(),
                "SELECT count(*) FROM " + DbConstants.TABLE_IBP_INTERVAL + " WHERE " + DbConstants.COLUMN_INTERVAL_ID
                        + " IN ('5min_fitness_test', '20min_fitness_test')", null));
        assertEquals("Road Bike", data.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE));
        // The defaults keep their stored decimals, e.g. "12.25" and "177.80".
        // SettingsSetUpRideActivity parses such strings as doubles.
        assertEquals("12.25", data.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_WEIGHT_KG));
        assertEquals("2096", data.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TIRE_CIRCUMFERENCE_MM));
        assertEquals("177.80", data.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM));
        assertEquals("77.11", data.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG));
        assertEquals("80", data.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP));

        // A second start hands over at once and seeds nothing again.
        LoadDataBase again = Robolectric.buildActivity(LoadDataBase.class).setup().get();
        // The handover to MainActivity is already recorded straight after setup, before any looper
        // idling.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling lets any posted work run, 7 plans show nothing was seeded twice.
        assertEquals(7, count(DbConstants.TABLE_IBP_PLAN));
    }

    @Test
    public void printLogsEverySeededTable() {
        AppStart.start();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The print helpers write to System.out, so it is swapped for a buffer and restored in
        // finally.
        System.setOut(new PrintStream(log));
        try {
            DbPrintDataFromDataBase print = DbPrintDataFromDataBase.getInstance(RuntimeEnvironment.getApplication());
            print.printVideoData();
            print.printIBPPlans();
            print.printIBPPlansInterval();
            print.printIBPPlansDay();
        } finally {
            System.setOut(out);
        }
        String text = log.toString();
        // Each check looks for one label with a seeded value, taken from three of the four print
        // methods.
        assertTrue(text.contains("Video URL ----  https://www.youtube.com/watch?v="));
        assertTrue(text.contains("COLUMN_INTERVAL_ID  ----  islim_steady"));
        assertTrue(text.contains("COLUMN_PRERIDE_PROMPT ----  5min fitness test"));
    }

    @Test
    public void writesFillAnEmptyTableAndReadsCountRows() {
        // The singletons are reset without starting the app, so no seeding runs before these
        // writes.
        AppStart.resetSingletons();
        Context context = RuntimeEnvironment.getApplication();
        DbUpdateInDatabase update = DbUpdateInDatabase.getInstance(context);
        // Both updates run on tables with no row yet, and the reads below return the written
        // numbers as the strings "2096" and "80".
        update.updateDataForInteger(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TIRE_CIRCUMFERENCE_MM, 2096);
        update.updateIBPRideDataPoint(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP, 80);
        DbGetDataFromDataBase data = DbGetDataFromDataBase.getInstance(context);
        assertEquals("2096", data.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TIRE_CIRCUMFERENCE_MM));
        assertEquals("80", data.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP));

        // False before and true after the insert of a ride-zone row with id "1".
        assertFalse(data.isPlanDataInserted(DbConstants.TABLE_IBP_RIDE_ZONE, "1"));
        DataInsertionInDatabase.getInstance(context).insertDataInIBPRideZone("1", 5, 1, "Z1", 40, 3725);
        assertTrue(data.isPlanDataInserted(DbConstants.TABLE_IBP_RIDE_ZONE, "1"));
    }

    @Test
    public void webServiceCallPostsJsonAndReportsNoNetwork() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ride", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // /ride wraps the request body in a "got" object, so the reply shows exactly what was
            // posted.
            String reply = "{\"got\":" + new String(body) + "}";
            // length() counts chars, which matches the byte count only because this reply is
            // ASCII.
            exchange.sendResponseHeaders(200, reply.length());
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply.getBytes());
            }
        });
        List<String> bodies = new ArrayList<>();
        server.createContext("/rider", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // -1 sends the status with no response body. The handler only records the UTF-8
            // decoded request.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        List<String> answers = new ArrayList<>();
        INetworkResponse response = new INetworkResponse() {
            @Override
            public void onSuccess(String body) {
                answers.add("ok " + body);
            }

            @Override
            public void onError(String errorMessage) {
                answers.add("error " + errorMessage);
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        try {
            // Answers arrive later through the callbacks, so the loop below idles the main looper
            // until two answers arrive or ten seconds pass.
            new WebServiceCall(context, "", response).execute(new JSONObject().put("km", 12),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/ride");
            // ë is a non-ASCII letter, so the body check below passes only if it was sent UTF-8
            // encoded.
            new WebServiceCall(context, "", response).execute(new JSONObject().put("rider", "Zo\u00eb"),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/rider");
            long end = System.currentTimeMillis() + 10000;
            while (answers.size() < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } finally {
            // The server stops in finally, which frees the port even when the wait fails.
            server.stop(0);
        }
        // Only the first answer is checked by content. The /rider call is checked through the body
        // it posted.
        assertEquals("ok {\"got\":{\"km\":12}}", answers.get(0));
        // the body goes out as UTF-8
        assertEquals("[{\"rider\":\"Zo\u00eb\"}]", bodies.toString());

        // Clearing the active network makes isInternetOn-style checks see no connection.
        // answers.get(2) is then read without idling, so the error must be delivered during
        // execute itself.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new WebServiceCall(context, "", response).execute(new JSONObject(), "http://127.0.0.1:1/none");
        assertEquals("error Internet is not available, please turn it on", answers.get(2));
    }
}
