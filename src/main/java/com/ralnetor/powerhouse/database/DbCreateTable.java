/*
 * Builds one SQL table definition per app entity by joining DbConstants fragments into strings,
 * then runs them in one pass against the database handed to the constructor. Each local string in
 * createTable is a single statement: the table-creation prefix, the table name, an opening
 * parenthesis, then column name and type pairs split by literal commas, and a closing parenthesis.
 * The strings are only built in memory until the execSQL block at the end, which runs them in its
 * own order and writes log lines before and after. The only shared state is the SQLiteDatabase
 * field, so the instance is only useful once that handle is open and writable.
 */
package com.ralnetor.powerhouse.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Holds no schema of its own; every table name, column name and type keyword comes from
 * DbConstants. The spacing between a column name and its type must therefore already be inside
 * those constants, because nothing here inserts a space.
 */
public class DbCreateTable {

    /**
     * Set once in the constructor and used only by createTable. The class never opens or closes
     * it, so the caller owns its lifetime and must keep it open until createTable returns.
     */
    private SQLiteDatabase db;

    /**
     * Stores the handle without checking it. A null handle is not caught here: createTable would
     * build every string and write the first log line, then throw NullPointerException at the
     * first execSQL.
     */
    public DbCreateTable(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Builds all statements first and executes them afterwards, so a mistake in any string only
     * shows up at run time when execSQL reaches it. SQLiteDatabase.execSQL throws SQLException for
     * a statement SQLite rejects, and that stops the method on the spot. Tables created by earlier
     * calls stay in place unless the caller wrapped this call in a transaction, and the closing
     * log line is then skipped.
     */
    public void createTable() {

        // Widest definition here, with 32 columns and a trailing column that has no comma after
        // it. Any column added in the middle needs its own comma, and one added at the end needs a
        // comma on the line before; a missing or extra comma yields a statement SQLite rejects.
        // Here COLUMN_WEIGHT_KG is declared with the TEXT keyword, while the weight table below
        // declares the same column name with DOUBLE.
        String tableIBPBike = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_BIKE + "("

                + DbConstants.COLUMN_BLE_HR_SENSOR_UUID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_BLE_SBP_SENSOR_UUID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_BLE_SPCD_SENSOR_UUID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_CAD_SENSOR_DEVICE + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_CAD_SENSOR_NUM + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_CAD_SENSOR_TYPE + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_CALIBRATION_RIDE_WEIGHT_KG + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_DATE_ADDED + DbConstants.DATE + ","
                + DbConstants.COLUMN_F_ROLL + DbConstants.FLOAT + ","
                + DbConstants.COLUMN_HR_SENSOR_DEVICE_TYPE + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_HR_SENSOR_NUM + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_HR_SENSOR_TYPE + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_IMAGE_PATH + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_K_AIR + DbConstants.FLOAT + ","
                + DbConstants.COLUMN_MEDIA_ITEM_COLLECTION + DbConstants.BLOB + ","
                + DbConstants.COLUMN_MEDIA_SUMMARY + DbConstants.TEXT + ","
                + DbConstants.COLUMN_NAME + DbConstants.TEXT + ","
                + DbConstants.COLUMN_REF_ELEVATION + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_REF_ELEV_PRESSURE_PA + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_REF_ELEV_TEMP_K + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_RIDE_POSITION_NUMBER + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_RIDING_TILT + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_SPEED_SENSOR_DEVICE_TYPE + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_SPEED_SENSOR_NUM + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_SPEED_SENSOR_TYPE + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_THUMBNAIL + DbConstants.BLOB + ","
                + DbConstants.COLUMN_TILT_OFF_SET + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_TIRE_CIRCUMFERENCE_MM + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_TOTAL_METERS + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TYPE + DbConstants.TEXT + ","
                + DbConstants.COLUMN_WEIGHT_KG + DbConstants.TEXT + ","
                + DbConstants.COLUMN_WIND_COMPENSATION + DbConstants.FLOAT
                + ")";

        // Two-column table whose column list pairs a value with its measured date. Like every
        // table in this method, it names no key column in the shown list.
        String tableIBPBodyFatPercent = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_BODY_FAT_PERCENT + "("

                + DbConstants.COLUMN_BODY_FAT_PERCENT + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_MEASURED_DATE + DbConstants.DATE
                + ")";

        // Column names must be unique within one statement, or SQLite rejects the whole CREATE.
        // COLUMN_NAME and COLUMN_INTERVAL_ID appear in several other tables too; that is allowed
        // because each statement defines a separate table.
        String tableIBPInterval = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_INTERVAL + "("

                + DbConstants.COLUMN_DISPLAY_MESSAGE + DbConstants.TEXT + ","
                + DbConstants.COLUMN_VIDEO + DbConstants.TEXT + ","
                + DbConstants.COLUMN_INTERVAL_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_K_CAL_FTP + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_NAME + DbConstants.TEXT + ","
                + DbConstants.COLUMN_SEGMENT_ARRAY + DbConstants.TEXT + ","
                + DbConstants.COLUMN_NUMBER_SEGMENTS + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_TARGET_IF + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TARGET_SCORE + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_TARGET_TSS + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_TIME_MINUTES + DbConstants.INTEGER
                + ")";


        // Six numeric columns, all typed INTEGER except the first, which is DOUBLE.
        // COLUMN_ORDERING also appears in the plan table below with the same INTEGER keyword.
        String tableIBPIntervalSegment = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_INTERVAL_SEGMENT + "("

                + DbConstants.COLUMN_INTENSITY_CALCULATION + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_JOULES_FTP + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_ORDERING + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_PERCENT_FTP + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_SEGMENT_TIME + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_TARGET_CADENCE + DbConstants.INTEGER
                + ")";


        // Mixes one INTEGER column with four TEXT columns. In SQLite the declared keyword sets a
        // column's type affinity rather than a strict type, so values are converted or stored as
        // given according to that affinity.
        String tableIBPMessage = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_MESSAGE + "("

                + DbConstants.COLUMN_AUDIO_FILE_NAME + DbConstants.TEXT + ","
                + DbConstants.COLUMN_MESSAGE_ID + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_NAME + DbConstants.TEXT + ","
                + DbConstants.COLUMN_SPOKEN + DbConstants.TEXT + ","
                + DbConstants.COLUMN_WRITTEN + DbConstants.TEXT
                + ")";

        // Fourteen columns. COLUMN_PRICE is declared with TEXT, so the price is kept as text and
        // any numeric handling has to happen in the code that reads it.
        String tableIBPPlan = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_PLAN + "("

                + DbConstants.COLUMN_PACK_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_VIDEO_SOURCE_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_START_VIDEO + DbConstants.TEXT + ","
                + DbConstants.COLUMN_END_VIDEO + DbConstants.TEXT + ","
                + DbConstants.COLUMN_COACH_MESSAGE + DbConstants.TEXT + ","
                + DbConstants.COLUMN_NAME + DbConstants.TEXT + ","
                + DbConstants.COLUMN_NUMBER_DAYS + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_ORDERING + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_PRESALE_MESSAGE + DbConstants.TEXT + ","
                + DbConstants.COLUMN_PRICE + DbConstants.TEXT + ","
                + DbConstants.COLUMN_PURCHASE_MESSAGE + DbConstants.TEXT + ","
                + DbConstants.COLUMN_REST_DAY_THRESHOLD + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_SKU + DbConstants.TEXT + ","
                + DbConstants.COLUMN_TRADEMARK + DbConstants.TEXT
                + ")";

        // Every column in this table is declared TEXT, including COLUMN_TIME_MINUTES and
        // COLUMN_TARGET_SCORE, which the interval table above declares as INTEGER. Code that
        // copies values between the two tables goes from integer affinity to text affinity.
        String tableIBPPlanIntervals =DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_PLANS_INTERVAL + "("

                + DbConstants.COLUMN_PACK_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_PLAN_CURRENT_DAY + DbConstants.TEXT + ","
                + DbConstants.COLUMN_INTERVAL_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_INTERVAL_NAME + DbConstants.TEXT + ","
                + DbConstants.COLUMN_TIME_MINUTES + DbConstants.TEXT + ","
                + DbConstants.COLUMN_NUMBER_OF_SEGMENTS + DbConstants.TEXT + ","
                + DbConstants.COLUMN_TARGET_SCORE + DbConstants.TEXT + ","
                + DbConstants.COLUMN_PRERIDE_PROMPT + DbConstants.TEXT + ","
                + DbConstants.COLUMN_ENCOUREGMENT_VIDEO + DbConstants.TEXT
                + ")";

        // Shares COLUMN_PRERIDE_PROMPT and COLUMN_ENCOUREGMENT_VIDEO with the plan intervals
        // table, spelled exactly as the constants name them. Renaming either constant changes the
        // column in both tables at once, since both statements read the same field.
        String tableIBPPlanDay = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_PLAN_DAY+ "("

                + DbConstants.COLUMN_DAY_NUMBER + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_NUMBER_REST_DAYS + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_PRERIDE_PROMPT + DbConstants.TEXT + ","
                + DbConstants.COLUMN_ENCOUREGMENT_VIDEO + DbConstants.TEXT + ","
                + DbConstants.COLUMN_FITNESS_INTERVAL + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_FITNESS_RIDE + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_INTERVAL + DbConstants.TEXT + ","
                + DbConstants.COLUMN_PACK_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_PRESENTED_VIDEO_USER + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_RIDE + DbConstants.INTEGER
                + ")";

        // Seven columns, with the totals and speeds declared DOUBLE and the completed ride count
        // declared INTEGER. COLUMN_PACK_ID comes first, as it does in most of the tables below.
        String tableIBPPlanRideData = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_PLAN_RIDE_DATA + "("

                + DbConstants.COLUMN_PACK_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_AVERAGE_SPEED + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_MAXIMUM_SPEED + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_RIDES_COMPLETED + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_TOTAL_CALORIES + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TOTAL_DISTANCE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TOTAL_ELEVATION_GAIN + DbConstants.DOUBLE
                + ")";

        // Unlike the other definitions, this one has no blank line after its opening parenthesis;
        // the blank lines elsewhere are only layout and add nothing to the SQL. Four columns, with
        // COLUMN_PACK_ID first.
        String tableIBPPlanRideDataZone = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_PLAN_RIDE_DATA_ZONE + "("
                + DbConstants.COLUMN_PACK_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_NAME + DbConstants.TEXT + ","
                + DbConstants.COLUMN_PERCENTAGE + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_RIDE_DATA + DbConstants.INTEGER
                + ")";

        // Twenty-two columns, ending with COLUMN_TYPE_OF_RIDE, which has no trailing comma before
        // the closing parenthesis. The start and end dates are declared TEXT here, while the bike
        // table uses the DATE keyword for its date column. COLUMN_NOTIFIED_OF_UPDATES uses the
        // BOOLEAN keyword, and SQLite maps that keyword to numeric affinity.
        String tableIBPRide = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_RIDE + "("

                + DbConstants.COLUMN_AVERAGE_SPEED + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_AVERAGE_POWER + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_END_DATE + DbConstants.TEXT + ","
                + DbConstants.COLUMN_FITNESS_POWER + DbConstants.FLOAT + ","
                + DbConstants.COLUMN_FTP + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_MAXIMUM_ALTITUDE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_MAXIMUM_SPEED + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_MINIMUM_ALTITUDE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_NAME + DbConstants.TEXT + ","
                + DbConstants.COLUMN_NOTIFIED_OF_UPDATES + DbConstants.BOOLEAN + ","
                + DbConstants.COLUMN_RATING + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_RIDE_TIME + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_SOURCE_TYPE + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_START_DATE + DbConstants.TEXT + ","
                + DbConstants.COLUMN_TARGET_DATA + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TOTAL_CALORIES_BURNED + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TOTAL_DISTANCE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TOTAL_ELEVATION_GAIN + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TOTAL_TIME_SECONDS + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_START_LATITUDE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_START_LONGITUDE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TYPE_OF_RIDE + DbConstants.TEXT

                + ")";


        // Twenty columns, the most after the bike and ride tables. COLUMN_TIME_STAMP is TEXT here
        // but DOUBLE in the save-data table that follows, so the same column name holds different
        // affinities in the two tables.
        String tableIBPRideDataPoint = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_RIDE_DATA_POINT + "("

                + DbConstants.COLUMN_PACK_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_START_DATE + DbConstants.TEXT + ","
                + DbConstants.COLUMN_ALTITUDE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_CADENCE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_CALORIES_BURNED + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_COLD_JUNCTION_TEMP + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_DISTANCE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_ELAPSED_SECONDS + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_HEART_RATE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_HORIZONTAL_ACCURACY + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_LATITUDE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_LONGITUDE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_PERCENT_FTP + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_POWER + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_SPEED + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TARGET_PERCENT_FTP + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_THERMOCOUPLE_TEMP + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TIME_STAMP + DbConstants.TEXT + ","
                + DbConstants.COLUMN_VERTICAL_ACCURACY + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TIME_MILLIES + DbConstants.DOUBLE
                + ")";

        // This statement runs first in the execution block, even though it is built eleventh.
        // COLUMN_MAX_SPEED and COLUMN_AVG_SPEED are separate constants from the
        // COLUMN_MAXIMUM_SPEED and COLUMN_AVERAGE_SPEED used in other tables.
        String tableIBPRideDataPointSaveData = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_RIDE_DATA_POINT_SAVE_DATA + "("

                + DbConstants.COLUMN_PACK_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_RIDE_TIME + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TOTAL_DISTANCE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_MAX_SPEED + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_AVG_SPEED + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TIME_STAMP + DbConstants.DOUBLE

                + ")";


        // Pairs COLUMN_IBP_RIDE_ID with COLUMN_DAY_NUMBER and COLUMN_PACK_ID as plain columns. The
        // shown column list adds no REFERENCES clause, so nothing here makes the database check
        // those values against the ride or plan-day tables.
        String tableIBPRideZone = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_RIDE_ZONE + "("

                + DbConstants.COLUMN_PACK_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_IBP_RIDE_ID + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_DAY_NUMBER + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_NAME + DbConstants.TEXT + ","
                + DbConstants.COLUMN_PERCENTAGE + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_SECONDS + DbConstants.INTEGER
                + ")";

        // Three TEXT columns. Its execSQL call comes near the end of the block, after the video
        // table has already been created.
        String tableIBPVideoPlanInterval = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_VIDEO_PLAN_INTERVAL + "("

                + DbConstants.COLUMN_INTERVAL_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_PACK_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_VIDEO_SOURCE_ID + DbConstants.TEXT

                + ")";


        // Sixteen columns. The four coefficient columns are FLOAT, the two roller flags use
        // BOOLEAN, and the selectors and weight are INTEGER.
        String tableIBPTrainer = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_TRAINER + "("

                + DbConstants.COLUMN_ROLLER_DRUM_SEL + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_ROLLER_FLY_WHEEL + DbConstants.BOOLEAN + ","
                + DbConstants.COLUMN_ROLLER_FORK_STAND + DbConstants.BOOLEAN + ","
                + DbConstants.COLUMN_ROLLER_HEAD_WIND_SEL + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_ROLLER_MAG_SEL + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_ROLLER_TOTAL_WEIGHT + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_TRAINER_COEF_A + DbConstants.FLOAT + ","
                + DbConstants.COLUMN_TRAINER_COEF_B + DbConstants.FLOAT + ","
                + DbConstants.COLUMN_TRAINER_COEF_C + DbConstants.FLOAT + ","
                + DbConstants.COLUMN_TRAINER_COEF_D + DbConstants.FLOAT + ","
                + DbConstants.COLUMN_TRAINER_DATA_SOURCE + DbConstants.TEXT + ","
                + DbConstants.COLUMN_TRAINER_MFG + DbConstants.TEXT + ","
                + DbConstants.COLUMN_TRAINER_MODEL + DbConstants.TEXT + ","
                + DbConstants.COLUMN_TRAINER_NAME + DbConstants.TEXT + ","
                + DbConstants.COLUMN_TRAINER_RESISTANCE + DbConstants.TEXT + ","
                + DbConstants.COLUMN_TRAINER_TYPE + DbConstants.INTEGER
                + ")";

        // COLUMN_CALIBRATION_RIDE_WEIGHT_KG and COLUMN_WEIGHT_KG are both shared with the bike
        // table, with the same DOUBLE and TEXT keywords. COLUMN_HEIGHT_CM is declared TEXT.
        String tableIBPUser = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_USER + "("
                + DbConstants.COLUMN_CALIBRATION_RIDE_WEIGHT_KG + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_FTP + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_HEIGHT_CM + DbConstants.TEXT + ","
                + DbConstants.COLUMN_WEIGHT_KG + DbConstants.TEXT
                + ")";

        // Six TEXT columns. None is declared unique, so the same COLUMN_VIDEO_SOURCE_ID value can
        // be inserted more than once.
        String tableIBPVideo = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_VIDEO + "("

                + DbConstants.COLUMN_VIDEO_SOURCE_ID + DbConstants.TEXT + ","
                + DbConstants.COLUMN_FILENAME + DbConstants.TEXT + ","
                + DbConstants.COLUMN_NAME + DbConstants.TEXT + ","
                + DbConstants.COLUMN_SUMMARY + DbConstants.TEXT + ","
                + DbConstants.COLUMN_TITLE + DbConstants.TEXT + ","
                + DbConstants.COLUMN_URL + DbConstants.TEXT
                + ")";

        // Shortest definition here: a single column, so there is no comma at all between the
        // parentheses.
        String tableIBPVideoCategory = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_VIDEO_CATEGORY + "("

                + DbConstants.COLUMN_NAME + DbConstants.TEXT
                + ")";

        // Declares COLUMN_WEIGHT_KG as DOUBLE, while the bike and user tables declare the same
        // column name as TEXT.
        String tableIBPWeight = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_WEIGHT + "("

                + DbConstants.COLUMN_MEASURED_DATE + DbConstants.DATE + ","
                + DbConstants.COLUMN_WEIGHT_KG + DbConstants.DOUBLE

                + ")";

        // Fourteen columns: a target value, a mid range, an INTEGER COLUMN_TARGET_PE, and ten
        // DOUBLE columns numbered PE1 through PE10. Adding an eleventh means a new constant plus a
        // comma after the COLUMN_PE10 line.
        String tableIBPRating = DbConstants.CREATE_TABLE + DbConstants.TABLE_IBP_RATING + "("
                + DbConstants.COLUMN_TARGET_IF + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_MID_RANGE + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_TARGET_PE + DbConstants.INTEGER + ","
                + DbConstants.COLUMN_PE1 + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_PE2 + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_PE3 + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_PE4 + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_PE5 + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_PE6 + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_PE7 + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_PE8 + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_PE9 + DbConstants.DOUBLE + ","
                + DbConstants.COLUMN_PE10 + DbConstants.DOUBLE
                + ")";

        // Logs at error level with the tag TABLE CREATED before anything runs, so this line
        // appears even when the first execSQL then fails.
        Log.e("TABLE CREATED", "trying to create DbCreateTable");

        // Execution order differs from build order, starting with the save-data table. Because an
        // exception stops the sequence, the order decides which tables exist after a partial
        // failure. For example, a failure at the ride table leaves the first ten tables in place
        // and skips the remaining ten.
        db.execSQL(tableIBPRideDataPointSaveData);
        db.execSQL(tableIBPBike);
        db.execSQL(tableIBPBodyFatPercent);
        db.execSQL(tableIBPInterval);
        db.execSQL(tableIBPIntervalSegment);
        db.execSQL(tableIBPMessage);
        db.execSQL(tableIBPPlan);
        db.execSQL(tableIBPPlanDay);
        db.execSQL(tableIBPPlanRideData);
        db.execSQL(tableIBPPlanRideDataZone);
        // The ride table is created before the ride data point table and the ride zone table,
        // which both follow it directly.
        db.execSQL(tableIBPRide);
        db.execSQL(tableIBPRideDataPoint);
        db.execSQL(tableIBPRideZone);
        db.execSQL(tableIBPTrainer);
        db.execSQL(tableIBPUser);
        db.execSQL(tableIBPVideo);
        db.execSQL(tableIBPVideoCategory);
        db.execSQL(tableIBPWeight);
        db.execSQL(tableIBPVideoPlanInterval);
        // The plan intervals table is built seventh but runs second to last, after the video plan
        // interval table.
        db.execSQL(tableIBPPlanIntervals);
        // The rating table is last in both the build order and the run order.
        db.execSQL(tableIBPRating);
        // Reached only when all twenty-one execSQL calls have returned without throwing, so this
        // second log line marks a complete run. It uses the same tag as the first line.
        Log.e("TABLE CREATED", "DbCreateTable");

    }


}
