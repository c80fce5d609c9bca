/*
 * Writes single values into tables through the helper's writable database. Most methods change one
 * column in every row of a table; for plan ride data, they change the totals of the rows with a
 * given pack id. The generic setters first update with no where clause. If no row changed, they
 * insert a new row holding just that column, which suits tables that hold one row. Most methods
 * print and swallow failures, but updateIBPRideDataPoint lets them reach the caller. getInstance
 * must run first to set the static helper.
 */
package com.ralnetor.powerhouse.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DbUpdateInDatabase {
    private final Context myContext;
    private static volatile DbUpdateInDatabase instance;
    private static DbHelper dbHelper;

    /**
     * Uses the same double-checked locking as the other database classes, keeping the context from
     * the first call only.
     */
    public static DbUpdateInDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DbUpdateInDatabase.class) {
                if (instance == null) {
                    dbHelper = DbHelper.getInstance(context);
                    instance = new DbUpdateInDatabase(context);
                }
            }
        }
        return instance;
    }

    public DbUpdateInDatabase(Context context) {
        this.myContext = context;
    }

    /**
     * For example, on an empty table update changes 0 rows, so insert adds one row with only this
     * column set. On a table with three rows, all three rows get the new value and nothing is
     * inserted.
     */
    public void updateData(String tableName, String fieldNameToUpdate, String newUpdate) {
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put(fieldNameToUpdate, newUpdate);
            long id = SQ.update(tableName, cv, null, null);
            if (id == 0) {
                id = SQ.insert(tableName, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The close sits outside the try, so the database is closed whether or not the update
        // failed. A failure in getWritableDatabase, which runs above the try, goes to the caller.
        SQ.close();
    }

    /**
     * Same update-then-insert as updateData, but the value is stored as an integer.
     */
    public void updateDataForInteger(String tableName, String fieldNameToUpdate, int newUpdate) {
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put(fieldNameToUpdate, newUpdate);
            long id = SQ.update(tableName, cv, null, null);
            if (id == 0) {
                id = SQ.insert(tableName, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SQ.close();
    }

    /**
     * There is no try block here: an exception from update or insert goes to the caller, and the
     * close below is not reached.
     */
    public void updateIBPRideDataPoint(String tableName, String fieldNameToUpdate, int newUpdate) {
        long id;
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(fieldNameToUpdate, newUpdate);
        // Any table name can be passed, and every row's column in that table is overwritten.
        id = SQ.update(tableName, cv, null, null);
        if (id == 0) {
            id = SQ.insert(tableName, null, cv);
        }
        SQ.close();
    }

    /**
     * Sets the column in every row of the user table but never inserts, so on an empty user table
     * nothing is stored. The number of changed rows is logged at error level.
     */
    public void updateIBPUserFtp(String fieldNameToUpdate, int newUpdate) {
        long rowsChanged;
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put(fieldNameToUpdate, newUpdate);
            rowsChanged = SQ.update(DbConstants.TABLE_IBP_USER, cv, null, null);
            Log.e("updateIBPUserFtp", rowsChanged + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        SQ.close();
    }

    /**
     * Only rows whose pack id matches are changed, and no row is inserted when none match. The
     * logged count is the number of rows changed.
     */
    public void updateIBPPlanRideData(String pack_id, int rides_completed, double averageSpeed, double maxSpeed, double totalCalories, double totalDistance, double totalElevationGain) {
        long rowsChanged;
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            // These values replace the stored ones rather than being added to them.
            cv.put(DbConstants.COLUMN_AVERAGE_SPEED, averageSpeed);
            cv.put(DbConstants.COLUMN_MAXIMUM_SPEED, maxSpeed);
            cv.put(DbConstants.COLUMN_RIDES_COMPLETED, rides_completed);
            cv.put(DbConstants.COLUMN_TOTAL_CALORIES, totalCalories);
            cv.put(DbConstants.COLUMN_TOTAL_DISTANCE, totalDistance);
            cv.put(DbConstants.COLUMN_TOTAL_ELEVATION_GAIN, totalElevationGain);
            rowsChanged = SQ.update(DbConstants.TABLE_IBP_PLAN_RIDE_DATA, cv, DbConstants.COLUMN_PACK_ID + "=?", new String[]{pack_id});
            Log.d("Data Updated ", "Status of data updation in --- " + DbConstants.TABLE_IBP_PLAN_RIDE_DATA + rowsChanged);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SQ.close();
    }


}
