/*
 * Reads whole tables from the helper's database with no filter. It either prints each row's
 * columns to standard output or turns rows into single values and lists for callers. Each method
 * takes a readable database, runs one SELECT, walks the cursor from the first row, and closes the
 * cursor and database on the normal path. The two single-value getters fall back to an empty
 * string or zero when a query or read fails, and the two list builders fall back to null.
 * getInstance must be called first so that the static helper is set.
 */
package com.ralnetor.powerhouse.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.powerhouse.pojoclass.IBPlanData;
import com.ralnetor.powerhouse.pojoclass.VideoLibraryPojo;

import java.util.ArrayList;

public class DbPrintDataFromDataBase {

    private final Context myContext;
    private static DbHelper dbHelper;
    /**
     * Volatile, so the unlocked null check in getInstance sees a fully built instance.
     */
    private static volatile DbPrintDataFromDataBase instance;

    public DbPrintDataFromDataBase(Context context) {
        this.myContext = context;
    }

    /**
     * Uses the same double-checked locking as the other database classes, keeping the context from
     * the first call only.
     */
    public static DbPrintDataFromDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (DbPrintDataFromDataBase.class) {
                if (instance == null) {
                    dbHelper = DbHelper.getInstance(context);
                    instance = new DbPrintDataFromDataBase(context);
                }
            }
        }
        return instance;
    }

    public void printVideoData() {
        SQLiteDatabase SQ = dbHelper.getReadableDatabase();
        String userEmailQuery = "SELECT * from " + DbConstants.TABLE_IBP_VIDEO;
        // There is no try block in the print methods, so a failure in the query or in a column
        // read goes straight to the caller.
        Cursor c = SQ.rawQuery(userEmailQuery, null);
        // The count check guards the do-while, which reads the first row before it ever tests
        // moveToNext. Without the check, reading an empty cursor after moveToFirst would fail.
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                // getColumnIndex finds each column by name in the result, so the order of columns
                // in the table does not matter.
                System.out.println("Video URL ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_URL)));
                System.out.println("Video Video Id ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_VIDEO_SOURCE_ID)));
                System.out.println("Video File Name ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_FILENAME)));
                System.out.println("Video Video Name ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_NAME)));
                System.out.println("Video Tittle ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_TITLE)));
            }
            while (c.moveToNext());

        }
        c.close();
        SQ.close();

    }

    /**
     * Prints the twelve plan columns of every row. Each value is read with getString, including
     * numeric ones such as price and number of days, which SQLite returns as text.
     */
    public void printIBPPlans() {
        SQLiteDatabase SQ = dbHelper.getReadableDatabase();
        String userEmailQuery = "select * from " + DbConstants.TABLE_IBP_PLAN;
        Cursor c = SQ.rawQuery(userEmailQuery, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                System.out.println("COLUMN_PACK_ID ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_PACK_ID)));
                System.out.println("COLUMN_VIDEO_SOURCE_ID ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_VIDEO_SOURCE_ID)));
                System.out.println("COLUMN_COACH_MESSAGE ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_COACH_MESSAGE)));
                System.out.println("COLUMN_NAME ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_NAME)));
                System.out.println("COLUMN_NUMBER_DAYS ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_NUMBER_DAYS)));
                System.out.println("COLUMN_ORDERING ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_ORDERING)));
                System.out.println("COLUMN_PRESALE_MESSAGE ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_PRESALE_MESSAGE)));
                System.out.println("COLUMN_PRICE ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_PRICE)));
                System.out.println("COLUMN_PURCHASE_MESSAGE ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_PURCHASE_MESSAGE)));
                System.out.println("COLUMN_REST_DAY_THRESHOLD ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_REST_DAY_THRESHOLD)));
                System.out.println("COLUMN_SKU ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_SKU)));
                System.out.println("COLUMN_TRADEMARK ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_TRADEMARK)));
            }
            while (c.moveToNext());

        }
        c.close();
        SQ.close();
    }

    /**
     * Uses the same count-guarded loop as printVideoData over the interval table, printing nine
     * columns per row.
     */
    public void printIBPPlansInterval() {
        SQLiteDatabase SQ = dbHelper.getReadableDatabase();
        String userEmailQuery = "select * from " + DbConstants.TABLE_IBP_PLANS_INTERVAL;
        Cursor c = SQ.rawQuery(userEmailQuery, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {

                System.out.println("Pack Id ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_PACK_ID)));
                System.out.println("Current Plan day ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_PLAN_CURRENT_DAY)));
                System.out.println("COLUMN_INTERVAL_ID  ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_INTERVAL_ID)));
                System.out.println("COLUMN_INTERVAL_NAME ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_INTERVAL_NAME)));
                System.out.println("COLUMN_TIME_MINUTES ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_TIME_MINUTES)));
                System.out.println("COLUMN_NUMBER_OF_SEGMENTS ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_NUMBER_OF_SEGMENTS)));
                System.out.println("COLUMN_TARGET_SCORE ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_TARGET_SCORE)));
                System.out.println("COLUMN_PRERIDE_PROMPT ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_PRERIDE_PROMPT)));
                System.out.println("COLUMN_ENCOUREGMENT_VIDEO ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_ENCOUREGMENT_VIDEO)));
            }
            while (c.moveToNext());

        }
        c.close();
        SQ.close();
    }

    /**
     * Prints four columns for each plan day row, using the same count-guarded loop.
     */
    public void printIBPPlansDay() {
        SQLiteDatabase SQ = dbHelper.getReadableDatabase();
        String userEmailQuery = "select * from " + DbConstants.TABLE_IBP_PLAN_DAY;
        Cursor c = SQ.rawQuery(userEmailQuery, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                System.out.println("Pack Id ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_PACK_ID)));
                System.out.println("COLUMN_DAY_NUMBER ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_DAY_NUMBER)));
                System.out.println("COLUMN_NUMBER_REST_DAYS ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_NUMBER_REST_DAYS)));
                System.out.println("COLUMN_PRERIDE_PROMPT ----  " + c.getString(c.getColumnIndex(DbConstants.COLUMN_PRERIDE_PROMPT)));
            }
            while (c.moveToNext());

        }
        c.close();
        SQ.close();
    }

    /**
     * Returns the named column's value from the first row the query yields. The SELECT has no
     * ORDER BY, so this only picks a definite row when the table holds a single row. An empty
     * table returns "", and so does any exception.
     */
    public String getASimpleOneStringData(String tableName, String valueToSelect) {
        SQLiteDatabase SQ = dbHelper.getReadableDatabase();
        String simpleString = "";
        Cursor c = null;
        try {
            // Both arguments are placed into the SQL text as they are, so they must be a valid
            // column name and table name. A malformed one makes rawQuery throw, and the method
            // then returns "".
            String userEmailQuery = "SELECT " + valueToSelect + " from " + tableName;
            c = SQ.rawQuery(userEmailQuery, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                // The value is looked up by the same name that was passed to SELECT, so a plain
                // column name is what lets the lookup match the result column.
                simpleString = c.getString(c.getColumnIndex(valueToSelect));
            }
            // The cursor is closed explicitly here. The finally block closes it only on the catch
            // path, where isClosed is still false.
            c.close();
            SQ.close();
            return simpleString;
        } catch (Exception e) {
            // The cursor is not closed in this catch; finally closes it after the return value has
            // been chosen.
            SQ.close();
            e.printStackTrace();
            return "";
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * Integer counterpart of the method above: it reads the first row's value with getInt and
     * returns 0 for an empty table or any failure. A stored 0 and a missing value therefore look
     * the same to the caller.
     */
    public Integer getASimpleOneIngeterData(String tableName, String valueToSelect) {
        SQLiteDatabase SQ = dbHelper.getReadableDatabase();
        Integer simpleString = 0;
        Cursor c = null;
        try {
            String userEmailQuery = "SELECT " + valueToSelect + " from " + tableName;
            c = SQ.rawQuery(userEmailQuery, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                simpleString = c.getInt(c.getColumnIndex(valueToSelect));
            }
            c.close();
            SQ.close();
            return simpleString;
        } catch (Exception e) {
            SQ.close();
            e.printStackTrace();
            return 0;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * Builds one IBPlanData for each row of the given table. The table must have all twelve plan
     * columns that the loop reads by name.
     */
    public ArrayList<IBPlanData> getDataFromIBPlanTable(String tableName, String packDataNeeded) {
        SQLiteDatabase SQ = dbHelper.getReadableDatabase();
        String userEmailQuery = "SELECT * from " + tableName;
        Cursor c = SQ.rawQuery(userEmailQuery, null);
        ArrayList<IBPlanData> planData = new ArrayList<>();

        try {
            // Unlike the print methods, there is no row-count check. On an empty table moveToFirst
            // finds no row, the first read throws, and the catch returns null instead of an empty
            // list, so callers must handle null.
            if (c != null) {
                c.moveToFirst();
                do {
                    IBPlanData data = new IBPlanData();
                    data.setPackId(c.getString(c.getColumnIndex(DbConstants.COLUMN_PACK_ID)));
                    data.setVideoSourceId(c.getString(c.getColumnIndex(DbConstants.COLUMN_VIDEO_SOURCE_ID)));
                    data.setCoachMsg(c.getString(c.getColumnIndex(DbConstants.COLUMN_COACH_MESSAGE)));
                    data.setPackName(c.getString(c.getColumnIndex(DbConstants.COLUMN_NAME)));
                    // Number of days is the only field read as an int; all the other fields are
                    // stored as strings.
                    data.setNumberOfDays(c.getInt(c.getColumnIndex(DbConstants.COLUMN_NUMBER_DAYS)));
                    data.setOrdering(c.getString(c.getColumnIndex(DbConstants.COLUMN_ORDERING)));
                    data.setPreSaleMsg(c.getString(c.getColumnIndex(DbConstants.COLUMN_PRESALE_MESSAGE)));
                    data.setPrice(c.getString(c.getColumnIndex(DbConstants.COLUMN_PRICE)));
                    data.setPurchaseMsg(c.getString(c.getColumnIndex(DbConstants.COLUMN_PURCHASE_MESSAGE)));
                    data.setRestDayThreshold(c.getString(c.getColumnIndex(DbConstants.COLUMN_REST_DAY_THRESHOLD)));
                    data.setSku(c.getString(c.getColumnIndex(DbConstants.COLUMN_SKU)));
                    data.setTrademark(c.getString(c.getColumnIndex(DbConstants.COLUMN_TRADEMARK)));
                    planData.add(data);
                }
                while (c.moveToNext());
            }
            c.close();
            SQ.close();
            return planData;
        } catch (Exception e) {
            // On failure, any rows already gathered are dropped and null is returned.
            c.close();
            SQ.close();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same pattern as getDataFromIBPlanTable for the video table. It passes name, URL,
     * source id, file name, title and summary to the VideoLibraryPojo constructor in that order.
     * An empty table likewise ends in null.
     */
    public ArrayList<VideoLibraryPojo> getDataFromIBPVideoLibraryData() {
        SQLiteDatabase SQ = dbHelper.getReadableDatabase();
        String userEmailQuery = "SELECT * from " + DbConstants.TABLE_IBP_VIDEO;
        Cursor c = SQ.rawQuery(userEmailQuery, null);
        ArrayList<VideoLibraryPojo> planData = new ArrayList<>();

        try {
            if (c != null) {
                c.moveToFirst();
                do {
                    VideoLibraryPojo res = new VideoLibraryPojo(c.getString(c.getColumnIndex(DbConstants.COLUMN_NAME)), c.getString(c.getColumnIndex(DbConstants.COLUMN_URL)), c.getString(c.getColumnIndex(DbConstants.COLUMN_VIDEO_SOURCE_ID)), c.getString(c.getColumnIndex(DbConstants.COLUMN_FILENAME)), c.getString(c.getColumnIndex(DbConstants.COLUMN_TITLE)), c.getString(c.getColumnIndex(DbConstants.COLUMN_SUMMARY)));
                    planData.add(res);
                }
                while (c.moveToNext());
            }
            c.close();
            SQ.close();
            return planData;
        } catch (Exception e) {
            c.close();
            SQ.close();
            e.printStackTrace();
            return null;
        }
    }
}
