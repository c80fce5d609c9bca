/*
 * Removes rows from the ride, ride data point, saved data point, ride zone and plan ride data
 * tables. Some methods clear a whole table; others delete only the rows matching a pack id, ride
 * type, start date, row id or ride id. Every method takes a writable database from the helper that
 * getInstance stores in a static field, runs one DELETE, and closes the database when the delete
 * succeeds. Failures are printed and swallowed, so a caller gets no signal that a delete did not
 * happen. getInstance must run before any delete method, because the public constructor does not
 * set the helper.
 */
package com.ralnetor.powerhouse.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbDataDeleteFromDatabase {
    private final Context myContext;
    /**
     * Volatile, so a thread that sees a non-null instance in the unlocked check also sees it fully
     * built.
     */
    private static volatile DbDataDeleteFromDatabase instance;
    /**
     * Shared by all methods and set only in getInstance, so it stays null if the object is made
     * with the constructor and getInstance has never run.
     */
    private static DbHelper dbHelper;

    public DbDataDeleteFromDatabase(Context context) {
        this.myContext = context;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the object is built, and the
     * inner check stops two threads that both saw null from making two instances. The context from
     * the first call is kept, and later contexts are ignored.
     */
    public static DbDataDeleteFromDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (DbDataDeleteFromDatabase.class) {
                if (instance == null) {
                    dbHelper = DbHelper.getInstance(context);
                    instance = new DbDataDeleteFromDatabase(context);
                }
            }
        }
        return instance;
    }

    public void deleteLastSaveData(String pack_id) {
        try {
            // The database is opened inside the try, so a failure to open is also printed and
            // swallowed. The close below runs only when the delete succeeds.
            SQLiteDatabase SQ = dbHelper.getWritableDatabase();
            // The pack id is bound through ?, so it is matched as a plain value. A null id binds
            // NULL, which equals nothing, so no row is deleted.
            String deleteQuery = "DELETE FROM " + DbConstants.TABLE_IBP_RIDE_DATA_POINT_SAVE_DATA + " where " + DbConstants.COLUMN_PACK_ID + "=?";
            SQ.execSQL(deleteQuery, new Object[]{pack_id});
            SQ.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteDataFromRiderDataPoint(String pack_id) {
        try {
            SQLiteDatabase SQ = dbHelper.getWritableDatabase();
            String deleteQuery = "DELETE FROM " + DbConstants.TABLE_IBP_RIDE_DATA_POINT + " where " + DbConstants.COLUMN_PACK_ID + "=?";
            SQ.execSQL(deleteQuery, new Object[]{pack_id});
            SQ.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every ride row. The overload that takes an int removes a single row by rowid.
     */
    public void deleteDataFormIBPRide() {
        try {
            SQLiteDatabase SQ = dbHelper.getWritableDatabase();
            String deleteQuery = "DELETE  FROM " + DbConstants.TABLE_IBP_RIDE;
            SQ.execSQL(deleteQuery);
            SQ.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteDataFormIBPRideDataPoint() {
        try {
            SQLiteDatabase SQ = dbHelper.getWritableDatabase();
            String deleteQuery = "DELETE  FROM " + DbConstants.TABLE_IBP_RIDE_DATA_POINT;
            SQ.execSQL(deleteQuery);
            SQ.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteDataFromIBPRideZone() {
        try {
            SQLiteDatabase SQ = dbHelper.getWritableDatabase();
            String deleteQuery = "DELETE  FROM " + DbConstants.TABLE_IBP_RIDE_ZONE;
            SQ.execSQL(deleteQuery);
            SQ.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The database is opened before the try here, so a failure to open reaches the caller. A
     * failed delete still closes the database in the catch.
     */
    public void deleteRowFromIBPPlanRideData(String pack_id) {
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            String deleteQuery = "DELETE FROM " + DbConstants.TABLE_IBP_PLAN_RIDE_DATA + " where " + DbConstants.COLUMN_PACK_ID + "=?";
            SQ.execSQL(deleteQuery, new Object[]{pack_id});
            SQ.close();
        } catch (Exception e) {
            SQ.close();
            e.printStackTrace();
        }

    }

    /**
     * Matches on ride type, not pack id, so all rides of that type are removed at once.
     */
    public void deletePlanDataFromIBPRide(String typeOfRide) {
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            String deleteQuery = "DELETE FROM " + DbConstants.TABLE_IBP_RIDE + " where " + DbConstants.COLUMN_TYPE_OF_RIDE + "=?";
            SQ.execSQL(deleteQuery, new Object[]{typeOfRide});
            SQ.close();
        } catch (Exception e) {
            SQ.close();
            e.printStackTrace();
        }
    }

    public void deletePlanDataFromIBPRideDataPoint(String plan_id) {
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            // This is the same statement as deleteDataFromRiderDataPoint: the plan id is compared
            // against the pack id column.
            String deleteQuery = "DELETE FROM " + DbConstants.TABLE_IBP_RIDE_DATA_POINT + " where " + DbConstants.COLUMN_PACK_ID + "=?";
            SQ.execSQL(deleteQuery, new Object[]{plan_id});
            SQ.close();
        } catch (Exception e) {
            SQ.close();
            e.printStackTrace();
        }
    }

    public void deletePlanDataFormIBPRideZone(String plan_id) {
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            String deleteQuery = "DELETE FROM " + DbConstants.TABLE_IBP_RIDE_ZONE + " where " + DbConstants.COLUMN_PACK_ID + "=?";
            SQ.execSQL(deleteQuery, new Object[]{plan_id});
            SQ.close();
        } catch (Exception e) {
            SQ.close();
            e.printStackTrace();
        }
    }

    public void deleteDataFormIBPRide(int id) {
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            // The int is written into the SQL as a quoted literal. For example, id 42 gives "where
            // rowid='42'". Because the value is an int, it can only ever add digits and a sign to
            // the text.
            String deleteQuery = "DELETE  FROM " + DbConstants.TABLE_IBP_RIDE + " where rowid='" + id + "'";
            SQ.execSQL(deleteQuery);
            SQ.close();
        } catch (Exception e) {
            e.printStackTrace();
            SQ.close();
        }

    }

    public void deleteDataFormIBPRideZone(int id) {
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            // Removes the zone rows whose ride id column equals id, built the same quoted way. For
            // example, id 7 gives "='7'".
            String deleteQuery = "DELETE  FROM " + DbConstants.TABLE_IBP_RIDE_ZONE + " where " + DbConstants.COLUMN_IBP_RIDE_ID + "='" + id + "'";
            SQ.execSQL(deleteQuery);
            SQ.close();
        } catch (Exception e) {
            SQ.close();
            e.printStackTrace();
        }
    }

    public void deleteDataFormIBPRideDataPoint(String start_date) {
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            // The bound string is compared by equality, so it must equal the stored start date
            // exactly.
            String deleteQuery = "DELETE  FROM " + DbConstants.TABLE_IBP_RIDE_DATA_POINT + " where " + DbConstants.COLUMN_START_DATE + "=?";
            SQ.execSQL(deleteQuery, new Object[]{start_date});
            SQ.close();
        } catch (Exception e) {
            e.printStackTrace();
            SQ.close();
        }
    }

    public void deleteIBPPlanRideData() {
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            // Calling delete with a null where clause and null arguments removes every row. The
            // three table-clearing methods below do the same for their tables.
            SQ.delete(DbConstants.TABLE_IBP_PLAN_RIDE_DATA, null, null);
            SQ.close();
        } catch (Exception e) {
            e.printStackTrace();
            SQ.close();
        }
    }

    public void deleteIBPRideTable() {
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            SQ.delete(DbConstants.TABLE_IBP_RIDE, null, null);
            SQ.close();
        } catch (Exception e) {
            e.printStackTrace();
            SQ.close();
        }
    }

    public void deleteIBPRideZoneTable() {
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            SQ.delete(DbConstants.TABLE_IBP_RIDE_ZONE, null, null);
            SQ.close();
        } catch (Exception e) {
            e.printStackTrace();
            SQ.close();
        }
    }

    public void deleteIBPRideDataPointTable() {
        SQLiteDatabase SQ = dbHelper.getWritableDatabase();
        try {
            SQ.delete(DbConstants.TABLE_IBP_RIDE_DATA_POINT, null, null);
            SQ.close();
        } catch (Exception e) {
            SQ.close();
            e.printStackTrace();
        }
    }
}
