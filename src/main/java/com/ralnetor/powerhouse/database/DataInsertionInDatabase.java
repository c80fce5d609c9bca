/*
 * Writes single rows into the app's SQLite tables, with one insert method per table and a few
 * overloads that fill different column sets of the same table. Callers first obtain the shared
 * object through getInstance, which also sets up the static DbHelper that every insert method
 * reads. Each method follows the same sequence: open a writable database from that helper, copy
 * its arguments into a ContentValues keyed by column constants from DbConstants, call insert, then
 * close the database. Failures inside the try are printed and swallowed, so no method reports
 * success or failure to its caller.
 */
package com.ralnetor.powerhouse.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnetor.powerhouse.pojoclass.VideoLibraryPojo;

import static com.ralnetor.powerhouse.database.DbConstants.*;

/**
 * Holds no per-row state; every insert builds its own ContentValues and opens and closes its own
 * database handle, so calls do not depend on one another's order.
 */
public class DataInsertionInDatabase{

    /**
     * Declared volatile so that a thread seeing a non-null value in the unlocked check of
     * getInstance also sees the fully constructed object and the helper assigned before it.
     */
    private static volatile DataInsertionInDatabase instance;
    private final Context myContext;
    /**
     * Static and shared by all insert methods; it is assigned only inside getInstance, so at least
     * one getInstance call has to happen before any insert runs.
     */
    private static DbHelper dbHelper;

    /**
     * Lazily creates the single shared object with double-checked locking; after the first call
     * the context argument is ignored and the same object is returned.
     */
    public static DataInsertionInDatabase getInstance(Context context) {
        // Fast path: once the object exists, callers return without taking the class lock.
        if (instance == null) {
            synchronized (DataInsertionInDatabase.class) {
                // Checked again under the lock because two threads can both pass the first check;
                // only the first to enter creates the helper and the object.
                if (instance == null) {
                    // The helper is assigned before the instance is published, so no caller can
                    // get the object while the static helper is still unset.
                    dbHelper = DbHelper.getInstance(context);
                    instance = new DataInsertionInDatabase(context);
                }
            }
        }
        return instance;

    }

    /**
     * Only records the context; the helper that inserts use comes from getInstance, so an object
     * built here directly still relies on getInstance having run once.
     */
    public DataInsertionInDatabase(Context context) {
        this.myContext = context;
    }

    /////////////// Insert Data in ibp_video table ///////////////////////
    public void insertDataInIBPVideosTable(VideoLibraryPojo videoLibraryPojo) {
        // Opened outside the try, so an exception while opening the database reaches the caller
        // instead of being printed.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            // Each getter result is stored as given; a null value becomes SQL NULL in that column
            // rather than being skipped.
            initialValues.put(COLUMN_FILENAME, videoLibraryPojo.getFileName());
            initialValues.put(COLUMN_NAME, videoLibraryPojo.getName());
            initialValues.put(COLUMN_SUMMARY, videoLibraryPojo.getSummary());
            // The value returned by getTittle goes into the title column.
            initialValues.put(COLUMN_TITLE, videoLibraryPojo.getTittle());
            initialValues.put(COLUMN_URL, videoLibraryPojo.getUrl());
            initialValues.put(COLUMN_VIDEO_SOURCE_ID, videoLibraryPojo.getSourceId());
            // SQLiteDatabase.insert reports most SQL errors by returning -1 instead of throwing,
            // so a rejected row here still leads to a normal close with nothing printed.
            db.insert(TABLE_IBP_VIDEO, null, initialValues);
            // The database is closed on both the success path and in the catch, so each call
            // leaves no handle open whichever way it exits.
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }
    /////////////// Insert Data in ibp_plan table ///////////////////////
    public void insertDataInIBPlanTable(String packID, String coachMsg, String name, int numberOfDays, String ordering,
                                        String preSaleMsg, String price, String purchaseMsg, int restDAyThreshold, String sku, String trademarks,
                                        String videoSourceId, String startVideo, String endVideo) {
        // Fourteen arguments map one-to-one onto columns of the plan table; nothing is validated
        // or converted before insert.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_PACK_ID, packID);
            // The video source id and the start and end videos are stored as strings alongside the
            // pack id.
            initialValues.put(COLUMN_VIDEO_SOURCE_ID, videoSourceId);
            initialValues.put(COLUMN_START_VIDEO, startVideo);
            initialValues.put(COLUMN_END_VIDEO, endVideo);
            initialValues.put(COLUMN_COACH_MESSAGE, coachMsg);
            initialValues.put(COLUMN_NAME, name);
            // numberOfDays and restDAyThreshold are the only integer columns here; every other
            // plan field is passed and stored as a string, price included.
            initialValues.put(COLUMN_NUMBER_DAYS, numberOfDays);
            initialValues.put(COLUMN_ORDERING, ordering);
            initialValues.put(COLUMN_PRESALE_MESSAGE, preSaleMsg);
            initialValues.put(COLUMN_PRICE, price);
            initialValues.put(COLUMN_PURCHASE_MESSAGE, purchaseMsg);
            initialValues.put(COLUMN_REST_DAY_THRESHOLD, restDAyThreshold);
            initialValues.put(COLUMN_SKU, sku);
            initialValues.put(COLUMN_TRADEMARK, trademarks);
            db.insert(TABLE_IBP_PLAN, null, initialValues);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }
    /////////////// Insert Data in ibp_interval table ///////////////////////
    public void insertDataInIBPIntervalTable(String intervalID, String name, String disPlayMsg, String video, int timeMints, double targetIf,
                                             int targetTss, int targetScore, int numberSegment, double calFTP,  String segmentArray) {
        // Stores one interval definition; the segment list arrives already serialized in
        // segmentArray and is written as a single string column.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_DISPLAY_MESSAGE, disPlayMsg);
            initialValues.put(COLUMN_VIDEO, video);
            initialValues.put(COLUMN_INTERVAL_ID, intervalID);
            // targetIf and calFTP are put as doubles, the rest of the numeric fields as ints.
            initialValues.put(COLUMN_K_CAL_FTP, calFTP);
            initialValues.put(COLUMN_NAME, name);
            // COLUMN_NUMBER_SEGMENTS is a different constant from COLUMN_NUMBER_OF_SEGMENTS used
            // by the plan interval insert, so the two must not be swapped.
            initialValues.put(COLUMN_NUMBER_SEGMENTS, numberSegment);
            initialValues.put(COLUMN_TARGET_IF, targetIf);
            initialValues.put(COLUMN_TARGET_SCORE, targetScore);
            initialValues.put(COLUMN_TARGET_TSS, targetTss);
            initialValues.put(COLUMN_TIME_MINUTES, timeMints);
            initialValues.put(COLUMN_SEGMENT_ARRAY, segmentArray);
            db.insert(TABLE_IBP_INTERVAL, null, initialValues);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }
    /////////////// Insert Data in ibp_interval_segment table ///////////////////////
    public void insertDataInIBPIntervalSegment(double intensityCalculation, int joulesFTP, int ordering,
                                               int percentFTP, int segmentTime, int targetCadence ) {
        // Inserts one segment row; no interval id is written here, so the row carries only its
        // ordering and target values.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_INTENSITY_CALCULATION, intensityCalculation);
            initialValues.put(COLUMN_JOULES_FTP, joulesFTP);
            initialValues.put(COLUMN_ORDERING, ordering);
            initialValues.put(COLUMN_PERCENT_FTP, percentFTP);
            initialValues.put(COLUMN_SEGMENT_TIME, segmentTime);
            initialValues.put(COLUMN_TARGET_CADENCE, targetCadence);
            // The returned row id is kept only for the log line below; -1 means SQLite rejected
            // the row.
            long i = db.insert(TABLE_IBP_INTERVAL_SEGMENT, null, initialValues);
            // Logs the table name, a fixed message and the row id, for example a row id of 12 is
            // printed after the dashes and -1 would show a failed insert.
            Log.d("Data Inserted", TABLE_IBP_INTERVAL_SEGMENT +" Successfully insert data --- " + i);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }

    /////////////// Insert Data in ibp_message table ///////////////////////
    public void insertDataInIBPMessagesTable(int msgId, String msgName, String writtenMsg, String spokenMsg, String audioFileName ) {
        // Each message row keeps both a written and a spoken text plus the audio file name, all as
        // given.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            // The message id is supplied by the caller and stored as an int, not generated by the
            // database.
            initialValues.put(COLUMN_MESSAGE_ID, msgId);
            initialValues.put(COLUMN_NAME, msgName);
            initialValues.put(COLUMN_WRITTEN, writtenMsg);
            initialValues.put(COLUMN_SPOKEN, spokenMsg);
            initialValues.put(COLUMN_AUDIO_FILE_NAME, audioFileName);
            db.insert(TABLE_IBP_MESSAGE, null, initialValues);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }

    /////////////// Insert Data in ibp_video_plan_interval ///////////////////////
    public void insertDataInIBPVideoPlanInterval(String intervalId, String packID, String videoSourceID) {
        // Writes one row linking an interval id to a pack id and a video source id; all three are
        // strings.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_INTERVAL_ID, intervalId);
            initialValues.put(COLUMN_PACK_ID, packID);
            initialValues.put(COLUMN_VIDEO_SOURCE_ID, videoSourceID);
            db.insert(TABLE_IBP_VIDEO_PLAN_INTERVAL, null, initialValues);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }

    }

    /////////////// Insert Data in ibp_plan_day ///////////////////////
    public void insertDataInIBPPlanDays(int dayNumber, int restDays, String preRidePromt,
                                        String encouragementVideo, int fitnessInterval, int fitnessRide, String interval,
                                        int plan, int presentedUserVideo, int ride) {
        // Stores one day of a plan; the booleans-like fitness fields and video flag arrive as ints
        // and are written unchanged.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_DAY_NUMBER, dayNumber);
            initialValues.put(COLUMN_NUMBER_REST_DAYS, restDays);
            initialValues.put(COLUMN_PRERIDE_PROMPT, preRidePromt);
            initialValues.put(COLUMN_ENCOUREGMENT_VIDEO, encouragementVideo);
            initialValues.put(COLUMN_FITNESS_INTERVAL, fitnessInterval);
            initialValues.put(COLUMN_FITNESS_RIDE, fitnessRide);
            initialValues.put(COLUMN_INTERVAL, interval);
            // The int plan argument is written to the pack id column, whereas most other methods
            // here pass the pack id as a string.
            initialValues.put(COLUMN_PACK_ID, plan);
            initialValues.put(COLUMN_PRESENTED_VIDEO_USER, presentedUserVideo);
            initialValues.put(COLUMN_RIDE, ride);
            long i = db.insert(TABLE_IBP_PLAN_DAY, null, initialValues);
            // Unlike the other log lines, the table name comes first and is immediately followed
            // by the message text with no separator.
            Log.d("Data Inserted",TABLE_IBP_PLAN_DAY+ "Successfully insert data --- " + i);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }
    /////////////// Insert Data in ibp_plan_interval ///////////////////////
    public void insertDataInIBPPlanInterval(String packId, String day, String intervalID, String intervalName,
                                            String time, String numberOfSegments, String tagertScore, String preridePromt,
                                            String encrougementVideo) {
        // Every argument here is a String, including time, segment count and target score, so any
        // conversion to numbers depends on the column's declared type in SQLite.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_INTERVAL_ID, intervalID);
            // The day argument goes into COLUMN_PLAN_CURRENT_DAY, not COLUMN_DAY_NUMBER used by
            // the plan day and ride zone inserts.
            initialValues.put(COLUMN_PLAN_CURRENT_DAY, day);
            initialValues.put(COLUMN_PACK_ID, packId);
            initialValues.put(COLUMN_INTERVAL_NAME, intervalName);
            initialValues.put(COLUMN_TIME_MINUTES, time);
            initialValues.put(COLUMN_NUMBER_OF_SEGMENTS, numberOfSegments);
            initialValues.put(COLUMN_TARGET_SCORE, tagertScore);
            initialValues.put(COLUMN_PRERIDE_PROMPT, preridePromt);
            initialValues.put(COLUMN_ENCOUREGMENT_VIDEO, encrougementVideo);
            db.insert(TABLE_IBP_PLANS_INTERVAL, null, initialValues);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }
    /////////////// Insert Data in ibp_ride_data_point ///////////////////////
    public void insertDataInIBPRideDataPoint(String packId, double altitude, double cadence, double calories_burned,
                                             double cold_junction_temp, double distance, double elapsedSecond, double heart_rate,
                                             double horizontalAccuracy, double latitude, double longitue, int percent_ftp,
                                             double power, double speed, int ftpPercentValue, double thermocouple_temp, String timeStamp,
                                             double verticalAccuracy, double timeInMillies) {
        // Records one sample from a ride; this overload has no start date and takes elapsed
        // seconds as a double.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_PACK_ID, packId);
            initialValues.put(COLUMN_ALTITUDE, altitude);
            initialValues.put(COLUMN_CADENCE, cadence);
            initialValues.put(COLUMN_CALORIES_BURNED, calories_burned);
            initialValues.put(COLUMN_COLD_JUNCTION_TEMP, cold_junction_temp);
            initialValues.put(COLUMN_DISTANCE, distance);
            initialValues.put(COLUMN_ELAPSED_SECONDS, elapsedSecond);
            initialValues.put(COLUMN_HEART_RATE, heart_rate);
            initialValues.put(COLUMN_HORIZONTAL_ACCURACY, horizontalAccuracy);
            initialValues.put(COLUMN_LATITUDE, latitude);
            initialValues.put(COLUMN_LONGITUDE, longitue);
            // percent_ftp fills the percent column while ftpPercentValue below fills the target
            // percent column; the two ints are easy to swap because they sit next to each other in
            // the signature.
            initialValues.put(COLUMN_PERCENT_FTP, percent_ftp);
            initialValues.put(COLUMN_POWER, power);
            initialValues.put(COLUMN_SPEED, speed);
            initialValues.put(COLUMN_TARGET_PERCENT_FTP, ftpPercentValue);
            initialValues.put(COLUMN_THERMOCOUPLE_TEMP, thermocouple_temp);
            // The timestamp is stored as the string given, while timeInMillies below is stored as
            // a double.
            initialValues.put(COLUMN_TIME_STAMP, timeStamp);
            initialValues.put(COLUMN_VERTICAL_ACCURACY, verticalAccuracy);
            initialValues.put(COLUMN_TIME_MILLIES, timeInMillies);
            long i = db.insert(TABLE_IBP_RIDE_DATA_POINT, null, initialValues);
            Log.d("Data Inserted","Successfully insert data --- "+TABLE_IBP_RIDE_DATA_POINT + i);
            db.close();
        } catch (Exception e) {
            // The stack trace is printed before closing here, the reverse of most other methods,
            // with the same end result.
            e.printStackTrace();
            db.close();
        }
    }
    /////////////// Insert Data in ibp_ride ///////////////////////
    public void insertDataInIBPRide(double avgSpeed, double avgPower, String endDate, float fitnessPower, int ftp,
                                    double maxAltitude, double maxSpeed, double minAltitude, String name, boolean notifiedOfUpdates,
                                    int rating, double rideTime, int sourceType, String startDate, double targetData,
                                    double totalCaloriesBurned, double totalDistance, double totalElevationGain,
                                    double totalTimeSeconds, double startLatitude, double startLongitude, String typeofRide) {
        // Writes one ride summary with twenty-two columns; argument order matches the put order,
        // so adding a column means changing every caller.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_AVERAGE_SPEED, avgSpeed);
            initialValues.put(COLUMN_AVERAGE_POWER, avgPower);
            initialValues.put(COLUMN_END_DATE, endDate);
            // fitnessPower is a float and is stored through the Float overload of put.
            initialValues.put(COLUMN_FITNESS_POWER, fitnessPower);
            initialValues.put(COLUMN_FTP, ftp);
            initialValues.put(COLUMN_MAXIMUM_ALTITUDE, maxAltitude);
            initialValues.put(COLUMN_MAXIMUM_SPEED, maxSpeed);
            initialValues.put(COLUMN_MINIMUM_ALTITUDE, minAltitude);
            initialValues.put(COLUMN_NAME, name);
            // A boolean is put as Boolean; Android binds it to SQLite as 1 for true and 0 for
            // false.
            initialValues.put(COLUMN_NOTIFIED_OF_UPDATES, notifiedOfUpdates);
            initialValues.put(COLUMN_RATING, rating);
            initialValues.put(COLUMN_RIDE_TIME, rideTime);
            initialValues.put(COLUMN_SOURCE_TYPE, sourceType);
            initialValues.put(COLUMN_START_DATE, startDate);
            initialValues.put(COLUMN_TARGET_DATA, targetData);
            initialValues.put(COLUMN_TOTAL_CALORIES_BURNED, totalCaloriesBurned);
            initialValues.put(COLUMN_TOTAL_DISTANCE, totalDistance);
            initialValues.put(COLUMN_TOTAL_ELEVATION_GAIN, totalElevationGain);
            initialValues.put(COLUMN_TOTAL_TIME_SECONDS, totalTimeSeconds);
            initialValues.put(COLUMN_START_LATITUDE, startLatitude);
            initialValues.put(COLUMN_START_LONGITUDE, startLongitude);
            initialValues.put(COLUMN_TYPE_OF_RIDE, typeofRide);
            // A return of -1 means the ride row was not written; the value is only logged.
            long i = db.insert(TABLE_IBP_RIDE, null, initialValues);
            Log.d("Data Inserted","Successfully insert data --- "+TABLE_IBP_RIDE+ i);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
    }
    /////////////// Insert Data in ibp_ride_data_point_save_data   ///////////////////////
    public void insertDataInIBPRideDataPointSaveData(String packId, double rideTime, double distance, double maxSpeed,
                                                     double avgSpeed, double timeStamp) {
        // Opening the database happens inside the try in this method, so a failure to open is
        // printed and swallowed instead of reaching the caller.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_PACK_ID, packId);
            initialValues.put(COLUMN_RIDE_TIME, rideTime);
            initialValues.put(COLUMN_TOTAL_DISTANCE, distance);
            // Average and maximum speed go into COLUMN_AVG_SPEED and COLUMN_MAX_SPEED, not the
            // COLUMN_AVERAGE_SPEED and COLUMN_MAXIMUM_SPEED constants used by the ride tables.
            initialValues.put(COLUMN_AVG_SPEED, avgSpeed);
            initialValues.put(COLUMN_MAX_SPEED, maxSpeed);
            // The timestamp is a double here, whereas the data-point inserts put a string into the
            // same COLUMN_TIME_STAMP constant.
            initialValues.put(COLUMN_TIME_STAMP, timeStamp);
            long i = db.insert(TABLE_IBP_RIDE_DATA_POINT_SAVE_DATA, null, initialValues);
            Log.d("Data Inserted","Successfully insert data --- "+TABLE_IBP_RIDE_DATA_POINT_SAVE_DATA+ i);
            db.close();
        }catch (Exception e)
        {
            // This catch does not close the database, unlike the other methods.
            e.printStackTrace();
        }
    }
    /////////////// Insert Data in ibp_video_category  ///////////////////////
    public void insertDataInIBPVideoCategory(String catgeoryName) {
        // A category row holds only its name; the returned row id is logged and then discarded.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_NAME, catgeoryName);
            long i = db.insert(TABLE_IBP_VIDEO_CATEGORY, null, initialValues);
            Log.d("Data Inserted","Successfully insert data --- "+TABLE_IBP_VIDEO_CATEGORY+ i);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }
    }

    /////////////// Insert Data in ibp_plan_ride_data ///////////////////////
    public void insertDataInIBPPlanRideData(double averageSpeed, double maximumSpeed, int ridesCompleted, int totalCalories,
                                            double totalDistance, double totalElevationGain) {
        // This overload writes no pack id and takes total calories as an int; the overload further
        // down adds the pack id and takes calories as a double.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_AVERAGE_SPEED, averageSpeed);
            initialValues.put(COLUMN_MAXIMUM_SPEED, maximumSpeed);
            initialValues.put(COLUMN_RIDES_COMPLETED, ridesCompleted);
            initialValues.put(COLUMN_TOTAL_CALORIES, totalCalories);
            initialValues.put(COLUMN_TOTAL_DISTANCE, totalDistance);
            initialValues.put(COLUMN_TOTAL_ELEVATION_GAIN, totalElevationGain);
            long i = db.insert(TABLE_IBP_PLAN_RIDE_DATA, null, initialValues);
            // Logs the row id right after the table name, for example 7 for the seventh row or -1
            // if the insert failed.
            Log.d("Data Inserted ","Status of data insertion in --- "+TABLE_IBP_PLAN_RIDE_DATA +i);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }

    /////////////// Insert Data in ibp_plan_ride_data_zone  ///////////////////////
    public void insertDataInIBPPlanRideDataZone(String name, int percentage) {
        // This overload stores only a zone name and percentage; the four-argument overload further
        // down also writes the pack id and the linked ride data value.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_NAME, name);
            initialValues.put(COLUMN_PERCENTAGE, percentage);
            long i = db.insert(TABLE_IBP_PLAN_RIDE_DATA_ZONE, null, initialValues);
            Log.d("Data Inserted ","Status of data insertion in --- "+TABLE_IBP_PLAN_RIDE_DATA_ZONE +i);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }

    /////////////// Insert Data in ibp_ride_data_point ///////////////////////
    public void insertDataInIBPRideDataPoint(String packId, String startDate, double altitude, double cadence, double caloriesBurned,
                                             double coldJunctionTemp, double distance, int elapsedSecs, double heart_rate, double horizontalAccuracy,
                                             double latitude, double longitude, int percentFtp, double power, double speed, int targetPercentFtp,
                                             double thermocoupleTemp, String timestamp, double verticalAccuracy, double timeInMilies) {
        // Overload of the data-point insert that adds a start date and takes elapsed seconds as an
        // int; Java picks it because its second parameter is a String, while the other overload's
        // is a double.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_PACK_ID, packId);
            initialValues.put(COLUMN_START_DATE, startDate);
            initialValues.put(COLUMN_ALTITUDE, altitude);
            initialValues.put(COLUMN_CADENCE, cadence);
            initialValues.put(COLUMN_CALORIES_BURNED, caloriesBurned);
            initialValues.put(COLUMN_COLD_JUNCTION_TEMP, coldJunctionTemp);
            initialValues.put(COLUMN_DISTANCE, distance);
            // elapsedSecs is put as an Integer here but as a Double in the other data-point
            // overload, so the same column receives values of both kinds depending on which
            // overload is called.
            initialValues.put(COLUMN_ELAPSED_SECONDS, elapsedSecs);
            initialValues.put(COLUMN_HEART_RATE, heart_rate);
            initialValues.put(COLUMN_HORIZONTAL_ACCURACY, horizontalAccuracy);
            initialValues.put(COLUMN_LATITUDE, latitude);
            initialValues.put(COLUMN_LONGITUDE, longitude);
            initialValues.put(COLUMN_PERCENT_FTP, percentFtp);
            initialValues.put(COLUMN_POWER, power);
            initialValues.put(COLUMN_SPEED, speed);
            initialValues.put(COLUMN_TARGET_PERCENT_FTP, targetPercentFtp);
            initialValues.put(COLUMN_THERMOCOUPLE_TEMP, thermocoupleTemp);
            initialValues.put(COLUMN_TIME_STAMP, timestamp);
            initialValues.put(COLUMN_VERTICAL_ACCURACY, verticalAccuracy);
            // timeInMilies is a double, so very large millisecond counts keep exact precision only
            // up to about 2 to the power 53.
            initialValues.put(COLUMN_TIME_MILLIES, timeInMilies);
            long i = db.insert(TABLE_IBP_RIDE_DATA_POINT, null, initialValues);
            Log.d("Data Inserted","Successfully insert data --- "+TABLE_IBP_RIDE_DATA_POINT+ i);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }

    /////////////// Insert Data in ibp_ride_zone  ///////////////////////
    public void insertDataInIBPRideZone(String packId, int ibpRideId, int dayNumber, String name, int percentage, int secs) {
        // Stores time spent in one power zone for a ride, keyed by pack id, ride id and day
        // number.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_PACK_ID, packId);
            // ibpRideId is whatever id the caller has for the ride row; nothing here checks that
            // such a row exists.
            initialValues.put(COLUMN_IBP_RIDE_ID, ibpRideId);
            initialValues.put(COLUMN_DAY_NUMBER, dayNumber);
            initialValues.put(COLUMN_NAME, name);
            initialValues.put(COLUMN_PERCENTAGE, percentage);
            // The seconds spent in the zone are stored next to the percentage, so both describe
            // the same zone entry.
            initialValues.put(COLUMN_SECONDS, secs);
            long i = db.insert(TABLE_IBP_RIDE_ZONE, null, initialValues);
            Log.d("Data Inserted ","Status of data insertion in --- "+TABLE_IBP_RIDE_ZONE + i);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }

    /////////////// Insert Data in ibp_user   ///////////////////////
    public void insertDataInIBPUser(double calibrationRideWeightKg, int ftp, String height, String weight) {
        // Each call adds a new user row; nothing here updates or replaces an existing one.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_CALIBRATION_RIDE_WEIGHT_KG, calibrationRideWeightKg);
            initialValues.put(COLUMN_FTP, ftp);
            // Height and weight are strings while the calibration ride weight is a double, so the
            // two weight columns receive different value kinds.
            initialValues.put(COLUMN_HEIGHT_CM, height);
            initialValues.put(COLUMN_WEIGHT_KG, weight);
            long i = db.insert(TABLE_IBP_USER, null, initialValues);
            Log.d("Data Inserted ","Status of data insertion in --- "+TABLE_IBP_USER+ i);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }

    /////////////// Insert Data in ibp_plan_ride_data ///////////////////////
    public void insertDataInIBPPlanRideData(String pack_id, int rideCompleted, double avgSpeed,
                                            double maxSpeed, double totalCalories, double totalDistance,
                                            double totalElevationGain) {
        // Overload that also writes the pack id and takes total calories as a double; Java chooses
        // it by the leading String argument.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_PACK_ID, pack_id);
            initialValues.put(COLUMN_AVERAGE_SPEED, avgSpeed);
            initialValues.put(COLUMN_MAXIMUM_SPEED, maxSpeed);
            initialValues.put(COLUMN_RIDES_COMPLETED, rideCompleted);
            // totalCalories is a double in this overload and an int in the one without a pack id,
            // both written to the same column constant.
            initialValues.put(COLUMN_TOTAL_CALORIES, totalCalories);
            initialValues.put(COLUMN_TOTAL_DISTANCE, totalDistance);
            initialValues.put(COLUMN_TOTAL_ELEVATION_GAIN, totalElevationGain);
            long i = db.insert(TABLE_IBP_PLAN_RIDE_DATA, null, initialValues);
            Log.d("Data Inserted ","Status of data insertion in --- "+TABLE_IBP_PLAN_RIDE_DATA+ i);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }

    /////////////// Insert Data in ibp_plan_ride_data_zone  ///////////////////////
    public void insertDataInIBPPlanRideDataZone(String packId, String zoneName, int percentage, int rideData) {
        // Overload that adds the pack id and the rideData int linking the zone to a plan ride data
        // row.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_PACK_ID, packId);
            initialValues.put(COLUMN_NAME, zoneName);
            initialValues.put(COLUMN_PERCENTAGE, percentage);
            // rideData is stored as supplied; no lookup confirms that it matches an existing plan
            // ride data row.
            initialValues.put(COLUMN_RIDE_DATA, rideData);
            long i = db.insert(TABLE_IBP_PLAN_RIDE_DATA_ZONE, null, initialValues);
            Log.d("Data Inserted ","Status of data insertion in --- "+TABLE_IBP_PLAN_RIDE_DATA_ZONE + i);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }

    /////////////// Insert Data in ibp_rating  ///////////////////////
    public void insertDataInIBPRatingTable(double targetIf, double midRange, int targetPE, double PE1,
                                           double PE2, double PE3, double PE4, double PE5, double PE6,
                                           double PE7, double PE8, double PE9, double PE10) {
        // Writes one rating row of a target value, a midrange, a target int and ten double values
        // PE1 to PE10.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put(COLUMN_TARGET_IF, targetIf);
            initialValues.put(COLUMN_MID_RANGE, midRange);
            initialValues.put(COLUMN_TARGET_PE, targetPE);
            // The ten PE values go into COLUMN_PE1 through COLUMN_PE10 in the same order as the
            // parameters, so their position in the call decides their column.
            initialValues.put(COLUMN_PE1, PE1);
            initialValues.put(COLUMN_PE2, PE2);
            initialValues.put(COLUMN_PE3, PE3);
            initialValues.put(COLUMN_PE4, PE4);
            initialValues.put(COLUMN_PE5, PE5);
            initialValues.put(COLUMN_PE6, PE6);
            initialValues.put(COLUMN_PE7, PE7);
            initialValues.put(COLUMN_PE8, PE8);
            initialValues.put(COLUMN_PE9, PE9);
            initialValues.put(COLUMN_PE10, PE10);
            // A -1 return means the rating row was rejected; the value is only logged and the
            // method returns normally either way.
            long i = db.insert(TABLE_IBP_RATING, null, initialValues);
            Log.d("Data Inserted ","Status of data insertion in --- "+TABLE_IBP_RATING+ i);
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }

}
