package com.ralnetor.powerhouse.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.ralnetor.powerhouse.pojoclass.ElevationData;
import com.ralnetor.powerhouse.pojoclass.FitnessGraph;
import com.ralnetor.powerhouse.pojoclass.IBPDate;
import com.ralnetor.powerhouse.pojoclass.IBPPlanRideData;
import com.ralnetor.powerhouse.pojoclass.IBPRide;
import com.ralnetor.powerhouse.pojoclass.IBPRideZone;
import com.ralnetor.powerhouse.pojoclass.IBPVideoBean;
import com.ralnetor.powerhouse.pojoclass.IBPlanData;
import com.ralnetor.powerhouse.pojoclass.IBPlanIntervalDataPojo;
import com.ralnetor.powerhouse.pojoclass.RiderPointData;
import com.ralnetor.powerhouse.pojoclass.VideoLibraryPojo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This class contains all methods that are reading data from the tables of the database
 */
public class DbGetDataFromDataBase {

    //Declaring instance
    private final Context myContext;
    /**
     * Shared by every caller. Both fields are set together, once, inside getInstance.
     */
    private static volatile DbGetDataFromDataBase instance = null;
    private static DbHelper dbHelper;

    //constructor
    public DbGetDataFromDataBase(Context context) {
        // Building the object directly leaves dbHelper unset unless getInstance has already run.
        // In that case every read would fail on dbHelper.
        myContext = context;
    }

    /**
     * Getting instance of this class and initialize context and dbhelper
     * @param context to initialize context
     * @return instance of this class
     */
    public static DbGetDataFromDataBase getInstance(Context context){
        // The outer check avoids locking once the instance exists. The inner check stops a thread
        // that waited on the lock from creating a second instance. Only the first caller's context
        // is ever used.
        if (instance == null){
            synchronized (DbGetDataFromDataBase.class){
                if (instance == null){
                    dbHelper = DbHelper.getInstance(context);
                    instance = new DbGetDataFromDataBase(context);
                }
            }
        }
        return instance;
    }

    /**
     *
     * @param tableName from which table data has to be fetched
     * @param columnName which column data has to be fetched
     * @param condition value that the matching column has to have
     * @param conditionTable column based on which this data has to be returned
     * @return data based on this column data
     */
    public String getDataFromDataBase(String tableName,String columnName,String condition,String conditionTable){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String returnData = "";
        try {
            //query to pass in method
            String query = "select "+columnName+" from "+tableName+" where "+conditionTable+"=?";
            cursor = db.rawQuery(query,new String[]{String.valueOf(condition)});
            //checking cursor
            if(cursor.getCount()>0) {
                cursor.moveToFirst();
                // columnName is used both in the SELECT and as the lookup key, so it must be a
                // bare column name. An alias or expression gives index -1, the read throws, and
                // the method returns "". Only the first matching row is read.
                returnData = cursor.getString(cursor.getColumnIndex(columnName));
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            e.printStackTrace();
            db.close();
            return "";
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return returnData;
    }

    /**
     * This method is used to fetched Interval id from perticular plan
     * @param tableName table name from which data has to be fetched
     * @param packId especially of a plan
     * @param currentDay Most important is that on the basis of specific plan and specific day interval id has to be fetched
     *                   because every day every plan has one specific interval
     * @return interval id of specific plan and day
     */
    public String getIntervalId(String tableName,String packId,String currentDay){
        // Passing a String packId selects this overload, which returns "" when no row matches. The
        // int overload queries TABLE_IBP_PLAN_DAY and returns null.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        // default return value
        String intervalId = "";
        try {
            //query to pass in method
            String query = "select "+DbConstants.COLUMN_INTERVAL_ID+" from "+ tableName +" where "+ DbConstants.COLUMN_PACK_ID +"=?"
                    +" and "+DbConstants.COLUMN_PLAN_CURRENT_DAY+"=?";
            cursor = db.rawQuery(query,new String[]{String.valueOf(packId), String.valueOf(currentDay)});
            //checking cursor
            if(cursor.getCount()>0) {
                cursor.moveToFirst();
                intervalId = cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_INTERVAL_ID));
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            e.printStackTrace();
            db.close();
            return "";
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return intervalId;
    }


    /**
     *
     * @param packId to get the pre ride prompt message
     * @param currentDay current day of the plan
     * @return the pre ride prompt message of that specific day of specific plan
     */
    public String getPreRidePrompt(String packId, String currentDay){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String prompt = "";
        try {
            //query to pass in method
            String query = "select "+ DbConstants.COLUMN_PRERIDE_PROMPT+" from "+ DbConstants.TABLE_IBP_PLANS_INTERVAL +" where "+ DbConstants.COLUMN_PACK_ID +"=? and " + DbConstants.COLUMN_PLAN_CURRENT_DAY +"=?";
            cursor = db.rawQuery(query,new String[]{String.valueOf(packId), String.valueOf(currentDay)});
            //checking cursor
            if(cursor.getCount()>0) {
                cursor.moveToFirst();
                prompt = cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_PRERIDE_PROMPT));
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            e.printStackTrace();
            db.close();
            return "";
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return prompt;
    }

    /**
     *
     * @param tableName specific table that specify which table has to be accessed
     * @param columnName column for which data has to be fetched, it is a string column
     * @return data of the passed column of the passed table
     */
    public String getASimpleOneStringData(String tableName,String columnName){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null; //initialize with default value
        String defaultData = "";
        try {
            //query to pass in method
            String query = "SELECT "+columnName+" from "+ tableName;
            cursor = db.rawQuery(query,null);
            //checking cursor
            if(cursor.getCount()>0) {
                cursor.moveToFirst();
                defaultData = cursor.getString(cursor.getColumnIndex(columnName));
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            e.printStackTrace();
            db.close();
            return "";
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return defaultData;
    }

    /**
     *
     * @param tableName specific table that specify which table has to be accessed
     * @param columnName column for which data has to be fetched, it is a integer column
     * @return data of the passed column of the passed table
     */
    public Integer getASimpleOneIngeterData(String tableName, String columnName){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null; //initialize with default value
        // The return type is boxed but never null. 0 covers an empty table, a failure, and a
        // stored 0 alike.
        int defaultData = 0;
        try {
            //query to pass in method
            String query = "SELECT "+columnName+" from "+ tableName;
            cursor = db.rawQuery(query,null);
            //checking cursor
            if(cursor.getCount()>0) {
                cursor.moveToFirst();
                defaultData = cursor.getInt(cursor.getColumnIndex(columnName));
                db.close();
            }
            cursor.close();
            db.close();
            return defaultData;
        }catch (Exception e){
            //catching exception
            e.printStackTrace();
            db.close();
            return 0;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
    }

    /**
     *
     * @param video_source_id name of the video
     * @return video source id of the video with that name
     */
    public String getCoachVideo(String video_source_id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String video_id = null;
        try {
            //query to pass in method
            String query = "SELECT * from " + DbConstants.TABLE_IBP_VIDEO + " where " + DbConstants.COLUMN_NAME + "=?";
            // The parameter is matched against COLUMN_NAME, and COLUMN_VIDEO_SOURCE_ID of the
            // first match is returned.
            cursor = db.rawQuery(query, new String[]{String.valueOf(video_source_id)});
            //checking cursor
            if (cursor != null) {
                // With no matching name, moveToFirst returns false, the read throws, and the catch
                // returns null.
                cursor.moveToFirst();
                video_id = cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_VIDEO_SOURCE_ID));
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            db.close();
            //catching exception
            e.printStackTrace();
            return null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return video_id;
    }

    /**
     * to get data from IBP_IBPLAN table
     * @param tableName table name
     * @param packId not used in the query
     * @return data of the specific table
     */
    public ArrayList<IBPlanData> getDataFromIBPlanTable(String tableName,String packId){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<IBPlanData> arrayList = null;
        try {
            //query to pass in method
            String query = "SELECT * from " + tableName;
            // packId plays no part in the query; every row of the table is returned.
            cursor = db.rawQuery(query, null);
            arrayList = new ArrayList<>();
            //checking cursor
            if (cursor != null) {
                // An empty table makes the first read throw, so the result is null rather than an
                // empty list. Each loop pass reads the row the cursor is on before moving on.
                cursor.moveToFirst();
                do {
                    //setting data in pojo class object
                    IBPlanData ibPlanData = new IBPlanData();
                    ibPlanData.setPackId(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_PACK_ID)));
                    ibPlanData.setVideoSourceId(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_VIDEO_SOURCE_ID)));
                    ibPlanData.setCoachMsg(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_COACH_MESSAGE)));
                    ibPlanData.setPackName(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_NAME)));
                    ibPlanData.setNumberOfDays(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_NUMBER_DAYS)));
                    ibPlanData.setOrdering(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_ORDERING)));
                    ibPlanData.setPreSaleMsg(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_PRESALE_MESSAGE)));
                    ibPlanData.setPrice(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_PRICE)));
                    ibPlanData.setPurchaseMsg(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_PURCHASE_MESSAGE)));
                    ibPlanData.setRestDayThreshold(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_REST_DAY_THRESHOLD)));
                    ibPlanData.setSku(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SKU)));
                    ibPlanData.setTrademark(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TRADEMARK)));
                    //adding object in array list
                    arrayList.add(ibPlanData);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){//catching exception
            db.close();
            e.printStackTrace();
            arrayList = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * to get data from ibp_interval table
     * @param tableName table name
     * @param intervalId pass id to get valid data
     * @return data of interval_id like display message, name, segments, targets, time and kcal ftp
     */
    public IBPlanIntervalDataPojo getDataFromIBPlanIntervalData(String tableName, String intervalId){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        //object is initialized with null values
        IBPlanIntervalDataPojo pojo = null;
        try {
            //query to pass in method
            String query = "SELECT * from " + tableName + " where " + DbConstants.COLUMN_INTERVAL_ID + "=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(intervalId)});
            //checking cursor
            if (cursor != null) {
                cursor.moveToFirst();
                //setting data in pojo class object
                pojo = new IBPlanIntervalDataPojo();
                pojo.setDisplayMsg(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_DISPLAY_MESSAGE)));
                Log.e("display msg",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_DISPLAY_MESSAGE)));
                pojo.setIntervalId(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_INTERVAL_ID)));
                Log.e("interval_id",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_INTERVAL_ID)));
                pojo.setkCalFTP(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_K_CAL_FTP)));
                Log.e("KCalFTP",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_K_CAL_FTP)));
                pojo.setName(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_NAME)));
                Log.e("name", cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_NAME)));
                pojo.setNumberSegments(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_NUMBER_SEGMENTS)));
                Log.e("no_of_segments",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_NUMBER_SEGMENTS)));
                pojo.setTargetIf(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TARGET_IF)));
                Log.e("targetif",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TARGET_IF)));
                pojo.setTargetScore(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_TARGET_SCORE)));
                Log.e("targetscore",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TARGET_SCORE)));
                pojo.setTargetTss(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_TARGET_TSS)));
                Log.e("tss",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TARGET_TSS)));
                pojo.setTimeMintes(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_TIME_MINUTES)));
                Log.e("time_min",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TIME_MINUTES)));
                pojo.setSegmentsArray(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SEGMENT_ARRAY)));
                Log.e("segmentArray",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SEGMENT_ARRAY)));
            }
            cursor.close();
            db.close();
        }catch (Exception e){//catching exception
            e.printStackTrace();
            db.close();
            pojo = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return pojo;
    }

    /**
     *
     * @return video library object for particular purpose because it has some specific column
     */
    public ArrayList<VideoLibraryPojo> getDataFromIBPVideoLibraryData(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<VideoLibraryPojo> arrayList = null;
        try {
            //query to pass in method
            String query = "SELECT * from " + DbConstants.TABLE_IBP_VIDEO;
            cursor = db.rawQuery(query, null);
            arrayList = new ArrayList<>();
            if (cursor != null) {
                // An empty video table makes the first read throw, so the result is null rather
                // than an empty list.
                cursor.moveToFirst();
                do {
                    //object created and data binded in it
                    VideoLibraryPojo model = new VideoLibraryPojo(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_NAME)),
                            cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_URL)),
                            cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_VIDEO_SOURCE_ID)),
                            cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_FILENAME)),
                            cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TITLE)),
                            cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SUMMARY)));
                    //adding object in array list
                    arrayList.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
            arrayList = null;
        }finally {
            //closing cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * to check that data of the specific plan is already inserted or not
     * @param tableName table name, used for all such table
     * @param packId pack_id of specific plan
     * @return true if the pack has at least one row in the table, otherwise false
     */
    public boolean isPlanDataInserted(String tableName,String packId){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        //query to pass in method
        String query = "SELECT * from " + tableName + " where " + DbConstants.COLUMN_PACK_ID + "=?";
        // This query also runs outside the try, so its exceptions reach the caller.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(packId)});
        int rows = cursor.getCount();
        cursor.close();
        if (rows > 0) {
            try {
                db.close();
                return true;
            }catch (Exception e){//catching exception
                db.close();
                e.printStackTrace();
            }
        }
        db.close();
        return false;
    }

    /**  IBP DatapointTable Data */

    /**
     *
     * @param tableName table name
     * @param packID pack_id
     * @return smallest time millis of the pack
     */
    public double getotalRideTime(String tableName,String packID){

        try{
            SQLiteDatabase db=dbHelper.getReadableDatabase();
            // Ascending order puts the smallest value in the first row. For example, times 300,
            // 120 and 450 return 120.
            String query="SELECT "+ DbConstants.COLUMN_TIME_MILLIES+" from "+tableName+" where "+DbConstants.COLUMN_PACK_ID+"=? ORDER BY "+ DbConstants.COLUMN_TIME_MILLIES +" ASC";
            Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(packID)});
            // Returns 0 both when the pack has no rows and when the read fails, so a stored 0
            // cannot be told apart from either.
            if(cursor.getCount()>0){
                cursor.moveToFirst();
                double totalTime=cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TIME_MILLIES));
                cursor.close();
                db.close();
                return totalTime;
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
   return 0;
    }

    /**
     *
     * @param tableName table name
     * @param packID pack id
     * @return total distance
     */
    public double getotalDistance(String tableName,String packID){
        try{
            SQLiteDatabase db=dbHelper.getReadableDatabase();
            // Adds the distance of every row of the pack. For example, rows with 1.5, 2.0 and 0.5
            // give 4.0.
            String query="SELECT SUM("+ DbConstants.COLUMN_DISTANCE+") from "+tableName+" where "+DbConstants.COLUMN_PACK_ID+"=?";
            Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(packID)});
            if(cursor.getCount()>0){
                cursor.moveToFirst();
                // SQLite names an unaliased result column after the expression text as written.
                // This lookup key must match the SELECT text exactly, spacing included: a column
                // named d would give the key "SUM(d)". An aggregate with no GROUP BY always yields
                // exactly one row, so getCount() is 1 even when no row has this pack id. In that
                // case SUM gives SQL NULL.
                double distance=cursor.getDouble(cursor.getColumnIndex("SUM("+DbConstants.COLUMN_DISTANCE+")"));
                cursor.close();
                db.close();
                return distance;
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     *
     * @param tableName table name
     * @param packID pack id
     * @return average sped of ride
     */
    public double getAvgSpeed(String tableName,String packID){
        try{
            SQLiteDatabase db=dbHelper.getReadableDatabase();
            String query="SELECT AVG("+ DbConstants.COLUMN_SPEED+") from "+tableName+" where "+DbConstants.COLUMN_PACK_ID+"=?";
            Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(packID)});
            if(cursor.getCount()>0){
                cursor.moveToFirst();
                // The lookup key must match the SELECT text exactly, as in getotalDistance. AVG
                // skips NULL speeds, so speeds 10, 20 and NULL average to 15, not 10.
                double avgSpeed=cursor.getDouble(cursor.getColumnIndex("AVG("+DbConstants.COLUMN_SPEED+")"));
                cursor.close();
                db.close();
                return avgSpeed;
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     *
     * @param tableName table name
     * @param packID pack id
     * @return max speed of the rider
     */
    public double getMaxSpeed(String tableName,String packID){
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        try{
            String query="SELECT MAX("+ DbConstants.COLUMN_SPEED+") from "+tableName+" where "+DbConstants.COLUMN_PACK_ID+"=?";
            Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(packID)});
            if(cursor.getCount()>0){
                cursor.moveToFirst();
                // The lookup key must match the SELECT text exactly, as in getotalDistance. For
                // example, speeds 12, 31 and 18 give 31.
                double maxSpeed=cursor.getDouble(cursor.getColumnIndex("MAX("+DbConstants.COLUMN_SPEED+")"));
                cursor.close();
                db.close();
                return maxSpeed;
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     *
     * @param tableName table name
     * @param packID pack id
     * @return end ride time
     */
    public double getEndRideTime(String tableName,String packID){
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        try{
            // Descending order puts the largest timestamp in the first row. For example, 100, 250
            // and 180 return 250. Returns 0 when the pack has no rows or the read fails.
            String query="SELECT "+DbConstants.COLUMN_TIME_STAMP+" from "+tableName+" where "+DbConstants.COLUMN_PACK_ID+"=? ORDER BY "+ DbConstants.COLUMN_TIME_STAMP +" DESC";
            Cursor cursor=db.rawQuery(query,new String[]{String.valueOf(packID)});
            if(cursor.getCount()>0){
                cursor.moveToFirst();
                double time=cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TIME_STAMP));
                cursor.close();
                db.close();
                return time;
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     *
     * @param packID specific plan id
     * @return video source id specific to specific plan id
     */
    public String getVideoSourceId(String packID){
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        Cursor cursor=null;
        String video_source_id = null;
        try{
            //query to pass in method
            String query="SELECT "+ DbConstants.COLUMN_VIDEO_SOURCE_ID+" from "+ DbConstants.TABLE_IBP_PLAN+" where "+DbConstants.COLUMN_PACK_ID+"=?" ;
            cursor=db.rawQuery(query,new String[]{String.valueOf(packID)});

            if(cursor!=null){
                // With no plan row for this pack, the read throws and the method returns null.
                cursor.moveToFirst();
                video_source_id = cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_VIDEO_SOURCE_ID));
                Log.e("video_source_id",video_source_id);
            }
            cursor.close();
            db.close();

        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
            video_source_id = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return video_source_id;
    }

    /**
     *
     * @param packID pack id of specific plan
     * @return end video name of specific plan
     */
    public String getEndVideoName(String packID){
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        Cursor cursor=null;
        String video_source_id = null;
        try{
            //query to pass in method
            String query="SELECT "+ DbConstants.COLUMN_END_VIDEO+" from "+ DbConstants.TABLE_IBP_PLAN+" where "+DbConstants.COLUMN_PACK_ID+"=?" ;
            cursor=db.rawQuery(query,new String[]{String.valueOf(packID)});

            if(cursor!=null){
                // With no plan row for this pack, the read throws and the method returns null.
                cursor.moveToFirst();
                video_source_id = cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_END_VIDEO));
                Log.e("video_source_id",video_source_id);
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
            video_source_id = null;
        }

        return video_source_id;
    }

    /**
     *
     * @param packID pack id of specific plan
     * @param currentDay current day of specific plan day
     * @return encouragement video of that specific plan and specific day
     */
    public String getEncouragementVideoName(int packID,String currentDay){
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        Cursor cursor=null;
        String encouragementVideo = null;
        try{
            //query to pass in method
            String query="SELECT "+ DbConstants.COLUMN_ENCOUREGMENT_VIDEO+" from "+ DbConstants.TABLE_IBP_PLAN_DAY
                    +" where "+DbConstants.COLUMN_PACK_ID+"=?"+" AND "+ DbConstants.COLUMN_DAY_NUMBER+"=?" ;
            cursor=db.rawQuery(query,new String[]{String.valueOf(packID), String.valueOf(currentDay)});

            if(cursor!=null){
                cursor.moveToFirst();
                encouragementVideo = cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_ENCOUREGMENT_VIDEO));
                // Both an empty string and a SQL NULL end up as null here. A NULL makes equals()
                // throw, and the catch also yields null. With no matching day row, the read after
                // moveToFirst throws, which also gives null. Callers therefore only need to test
                // for null.
                encouragementVideo = encouragementVideo.equals("")? null : encouragementVideo;
                Log.e("encouragementVideo","encouragementVideo="+encouragementVideo);
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
            encouragementVideo = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return encouragementVideo;
    }

    /**
     *
     * @param video_source_id video id of specific plan
     * @return video of the specific id
     */
    public ArrayList<IBPVideoBean> getVideo(String video_source_id){
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        Cursor cursor=null;
        ArrayList<IBPVideoBean> arrayList = null;
        try{
            //query to pass in method
            String query="SELECT * from "+ DbConstants.TABLE_IBP_VIDEO +" where "+ DbConstants.COLUMN_NAME +"=?";
            cursor=db.rawQuery(query,new String[]{String.valueOf(video_source_id)});
            arrayList = new ArrayList<>();
            if(cursor!=null){
                // Only the first matching row is added, so the list holds at most one element.
                // With no matching name, the result is null.
                cursor.moveToFirst();
                IBPVideoBean videoBean = new IBPVideoBean();
                videoBean.setVideoSourceId(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_VIDEO_SOURCE_ID)));
                Log.e("video_source_id",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_VIDEO_SOURCE_ID)));
                videoBean.setFilename(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_FILENAME)));
                Log.e("file_name",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_FILENAME)));
                videoBean.setName(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_NAME)));
                Log.e("name",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_NAME)));
                videoBean.setSummary(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SUMMARY)));
                Log.e("summary",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_SUMMARY)));
                videoBean.setTitle(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TITLE)));
                Log.e("title",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TITLE)));
                videoBean.setUrl(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_URL)));
                Log.e("url",cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_URL)));
                arrayList.add(videoBean);
            }
            cursor.close();
            db.close();

        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
            arrayList = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return arrayList;
    }

    /**
     * to get current ftp
     * @return current ftp
     */
    public int getCurrentFtp(){
        int ftp_value = 0;
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        Cursor cursor=null;

        //query to pass in method
        String query="SELECT "+ DbConstants.COLUMN_FTP+" from "+ DbConstants.TABLE_IBP_USER;
        // rawQuery runs outside the try, so a failing query throws to the caller instead of
        // returning 0. An empty user table fails later, inside the try, and returns 0.
        cursor=db.rawQuery(query,null);
        try{
            if(cursor!=null){
                cursor.moveToFirst();
                ftp_value = cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_FTP));
                Log.e("ftp_value",""+ftp_value);
            }
            cursor.close();
            db.close();

        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return ftp_value;
    }

    /**
     * to get interval id of the specific plan on a specific day
     * @param packID pack_id of plan
     * @param currentDay current day of that specific plan
     * @return unique interval id
     */
    public String getIntervalId(int packID,String currentDay){
        // Passing an int packID selects this overload. It reads COLUMN_INTERVAL from
        // TABLE_IBP_PLAN_DAY, matched on COLUMN_DAY_NUMBER, and returns null when nothing is
        // found. The String overload reads COLUMN_INTERVAL_ID from a caller-given table, matched
        // on COLUMN_PLAN_CURRENT_DAY, and returns "" instead.
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        Cursor cursor=null;
        String interval_id = null;
        try{
            //query to pass in method
            String query="SELECT "+ DbConstants.COLUMN_INTERVAL+" from "+ DbConstants.TABLE_IBP_PLAN_DAY
                    +" where "+DbConstants.COLUMN_PACK_ID+"=?"+" AND "+ DbConstants.COLUMN_DAY_NUMBER+"=?" ;
            cursor=db.rawQuery(query,new String[]{String.valueOf(packID), String.valueOf(currentDay)});

            if(cursor!=null){
                cursor.moveToFirst();
                interval_id = cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_INTERVAL));
                // An empty string becomes null. A NULL value or a missing day row throws into the
                // catch, which also returns null.
                interval_id = interval_id.equals("")? null : interval_id;
                Log.e("interval_id","interval_id="+interval_id);
            }
            cursor.close();
            db.close();

        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
            interval_id = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return interval_id;
    }


    /**
     * to get video id that comes in this interval
     * @param interval_id unique interval id
     * @return video id of the interval id
     */
    public String getVideoIDFromIBPIntervalTable(String interval_id){
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        Cursor cursor=null;
        String video_id = null;
        try{
            //query to pass in method
            String query="SELECT "+ DbConstants.COLUMN_VIDEO+" from "+ DbConstants.TABLE_IBP_INTERVAL
                    +" where "+DbConstants.COLUMN_INTERVAL_ID+"=?";
            cursor=db.rawQuery(query,new String[]{String.valueOf(interval_id)});

            if(cursor!=null){
                cursor.moveToFirst();
                video_id = cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_VIDEO));
                // An empty string becomes null. A NULL value or an unknown interval id throws into
                // the catch, which also returns null.
                video_id = video_id.equals("")? null : video_id;
                Log.e("video_id","video_id="+video_id);
            }
            cursor.close();
            db.close();

        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
            video_id = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return video_id;
    }


    /**
     *
     * @return last row id from IBPRide table
     */
    public int getLastRowIdFromIBPRide(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int rowId = 0;
        try {
            //query to pass in method
            String query = "SELECT ROWID from IBPRide order by ROWID DESC limit 1";
            cursor = db.rawQuery(query, null);
            if (cursor != null) {
                // An empty table makes the read throw, so 0 means there is no ride row or the read
                // failed.
                cursor.moveToFirst();
                rowId = cursor.getInt(cursor.getColumnIndex("rowid"));
            }
            cursor.close();
            db.close();
            Log.e("rowid",""+rowId);
        }catch (Exception e){
            //catching exception
            e.printStackTrace();
            db.close();
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return rowId;
    }

    /**
     * to get total planned rides
     * @param packId specific plan id
     * @return total days specific to that specific plan
     */
    public int getTotalNumOfRides(String packId){
        int totalNumOfRides = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String query = "SELECT " + DbConstants.COLUMN_NUMBER_DAYS + " from " + DbConstants.TABLE_IBP_PLAN + " where " + DbConstants.COLUMN_PACK_ID + "=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(packId)});
            if (cursor != null) {
                // With no plan row for this pack, the read throws and 0 is returned.
                cursor.moveToFirst();
                totalNumOfRides = cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_NUMBER_DAYS));
                Log.e("totalNumOfDays", "totalNumOfRides="+totalNumOfRides);
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            e.printStackTrace();
            db.close();
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return totalNumOfRides;
    }

    /**
     * this is all analytics data of a plan
     * @param packId id to display specific plans analytics
     * @return data from ibp_plan_ride_data table specific to the id
     */
    public ArrayList<IBPPlanRideData> getIBPPlanRideData(String packId){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<IBPPlanRideData> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try{
            //query to pass in method
            String query = "SELECT * from " + DbConstants.TABLE_IBP_PLAN_RIDE_DATA +" where " + DbConstants.COLUMN_PACK_ID+"=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(packId)});
            // Only the first matching row is used. Callers get an empty list when no row matches
            // and null when the read fails.
            if(cursor!= null && cursor.getCount()>0) {
                cursor.moveToFirst();
                ///object created and data binded in it
                IBPPlanRideData planRideData = new IBPPlanRideData();
                planRideData.setAverageSpeed(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_AVERAGE_SPEED)));
                Log.e("avg_speed",""+cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_AVERAGE_SPEED)));
                planRideData.setMaximumSped(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_MAXIMUM_SPEED)));
                Log.e("max_speed",""+cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_MAXIMUM_SPEED)));
                planRideData.setRidesCompleted(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_RIDES_COMPLETED)));
                Log.e("ride_completed",""+cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_RIDES_COMPLETED)));
                planRideData.setTotalCalories(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_CALORIES)));
                Log.e("total_calories",""+cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_CALORIES)));
                planRideData.setTotalDistance(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_DISTANCE)));
                Log.e("total_distance",""+cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_DISTANCE)));
                planRideData.setTotalElevationGain(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_ELEVATION_GAIN)));
                Log.e("total_elevation_gain",""+cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_ELEVATION_GAIN)));
                arrayList.add(planRideData);
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            db.close();
            arrayList = null;
            e.printStackTrace();
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return arrayList;
    }


    /**
     * to check pack_id that is already inserted or not
     * @param packId pack if to check
     * @return true if exist otherwise false
     */
    public boolean checkIsPackIdExist(String packId){
        boolean isExist = false;
        Cursor cursor;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String Query = "Select * from " + DbConstants.TABLE_IBP_PLAN_RIDE_DATA + " where " + DbConstants.COLUMN_PACK_ID + " = ?";
            // This checks TABLE_IBP_PLAN_RIDE_DATA, not the plan table. The method returns true
            // only when at least one row has this pack id.
            cursor = db.rawQuery(Query, new String[]{String.valueOf(packId)});
            if (cursor.getCount() <= 0){
                cursor.close();
                return isExist;
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            db.close();
            e.printStackTrace();
            return isExist;
        }
        //use to close cursor
        if (cursor!=null && !cursor.isClosed()){
            cursor.close();
        }
        return true;
    }

    /**
     * to get last ride of the specific plan
     * @param packId id
     * @return last ride
     */
    public ArrayList<IBPRide> getIBPRideData(String packId){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<IBPRide> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try{
            //query to pass in method
            String query = "SELECT * from " + DbConstants.TABLE_IBP_RIDE +" where " + DbConstants.COLUMN_TYPE_OF_RIDE+"=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(packId)});
            if(cursor!= null && cursor.getCount()>0){
                // moveToLast keeps the final row the query returns. The query has no ORDER BY, so
                // which row that is follows SQLite's scan order.
                cursor.moveToLast();
                //object created and data binded in it
                IBPRide ibpRide = new IBPRide();
                ibpRide.setAverageSpeed(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_AVERAGE_SPEED)));
                ibpRide.setAveragePower(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_AVERAGE_POWER)));
                ibpRide.setEndDate(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_END_DATE)));
                ibpRide.setFitnessPower(cursor.getFloat(cursor.getColumnIndex(DbConstants.COLUMN_FITNESS_POWER)));
                ibpRide.setFtp(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_FTP)));
                ibpRide.setMaximumAltitude(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_MAXIMUM_ALTITUDE)));
                ibpRide.setMaximumSpeed(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_MAXIMUM_SPEED)));
                ibpRide.setMinimumAltitude(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_MINIMUM_ALTITUDE)));
                ibpRide.setName(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_NAME)));
                ibpRide.setRating(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_RATING)));
                ibpRide.setRideTime(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_RIDE_TIME)));
                ibpRide.setStartDate(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_START_DATE)));
                ibpRide.setTargetData(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TARGET_DATA)));
                ibpRide.setTotalCaloriesBurned(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_CALORIES_BURNED)));
                ibpRide.setTotalDistance(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_DISTANCE)));
                ibpRide.setTotalElevationGain(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_ELEVATION_GAIN)));
                ibpRide.setTotalTimeSeconds(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_TIME_SECONDS)));
                ibpRide.setTypeOfRide(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TYPE_OF_RIDE)));
                arrayList.add(ibpRide);
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
            arrayList = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * to get iBP ride id of the specific plan id
     * @param packID pack_id of plan
     * @return row id of the last ibp ride of that specific plan
     */
    public int getLastIBPRideRowID(String packID){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int rowid = 0;
        try {
            // Rides are matched by COLUMN_TYPE_OF_RIDE holding the pack id.
            String query = "SELECT ROWID from "+ DbConstants.TABLE_IBP_RIDE+" where "+ DbConstants.COLUMN_TYPE_OF_RIDE+"=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(packID)});
            ArrayList<IBPDate> arrayList = new ArrayList<>();
            if (cursor != null) {
                // Takes the rowid of the last matching row. With no match, the read throws and 0
                // is returned.
                cursor.moveToLast();
                rowid = cursor.getInt(cursor.getColumnIndex("rowid"));
            }
            cursor.close();
            db.close();
            // The list is never filled, so this reverse has no effect on the returned rowid.
            if (arrayList.size()>0) {
                Collections.reverse(arrayList);
            }
        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return rowid;
    }

    /**
     *
     * @param packID pack id of specific plan
     * @param startDate start date of specific ride
     * @return all points with non zero latitude of the perticular ride
     */
    public ArrayList<RiderPointData> getLatLngFromIBPRideDataPoint(String packID, String startDate){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<RiderPointData> arrayList = null;
        Cursor cursor = null;
        try {
            String query = "SELECT "+DbConstants.COLUMN_LATITUDE+"," +DbConstants.COLUMN_LONGITUDE+","+DbConstants.COLUMN_TIME_STAMP+" from "+DbConstants.TABLE_IBP_RIDE_DATA_POINT
                    +" where "+DbConstants.COLUMN_PACK_ID+"=? AND "+DbConstants.COLUMN_START_DATE+"=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(packID), String.valueOf(startDate)});
            arrayList = new ArrayList<>();
            // No matching points give an empty list. A failed read gives null.
            if (cursor!= null && cursor.getCount()>0) {
                cursor.moveToFirst();
                do {
                    double lat = cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_LATITUDE));
                    double lng = cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_LONGITUDE));
                    String mTimeStamp = cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TIME_STAMP));
                        // Points whose latitude is exactly 0 are dropped. Longitude is not tested,
                        // so (10.0, 0.0) is kept and (0.0, 10.0) is not.
                        if (lat != 0) {
                            RiderPointData data = new RiderPointData();
                            data.setLatitude(lat);
                            data.setLongitude(lng);
                            data.setTimeStamp(mTimeStamp);
                            arrayList.add(data);
                        }
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            e.printStackTrace();
            db.close();
            arrayList =null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * to get elevation and time elapsed of perticular ride
     * @param packID of plan
     * @param startDate start date of ride
     * @return array of elevation specific to that ride
     */
    public ArrayList<ElevationData> getElevationData(String packID,String startDate){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ElevationData> arrayList = null;
        Cursor cursor = null;
        try {
            String query = "SELECT "+DbConstants.COLUMN_ALTITUDE+"," +DbConstants.COLUMN_ELAPSED_SECONDS+" from "+DbConstants.TABLE_IBP_RIDE_DATA_POINT
                    +" where "+DbConstants.COLUMN_PACK_ID+"=? AND "+DbConstants.COLUMN_START_DATE+"=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(packID), String.valueOf(startDate)});
            arrayList = new ArrayList<>();
            // No matching points give an empty list. A failed read gives null.
            if (cursor!= null && cursor.getCount()>0) {
                cursor.moveToFirst();
                do {
                    // The cast truncates toward zero: 123.9 becomes 123 and -4.7 becomes -4.
                    int elevation = (int) cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_ALTITUDE));
                    int time = cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_ELAPSED_SECONDS));
                    // Integer division truncates: 59 s gives 0 and 119 s gives 1, so several
                    // points can share the same minute.
                    time = time/60; //for converting time in minutes
                    ElevationData data = new ElevationData();
                    data.setElevation(elevation);
                    data.setTime(time);
                    arrayList.add(data);
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            e.printStackTrace();
            db.close();
            arrayList = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * to show fitness graph of the selected plan
     * @param packID id of specific plan
     * @return array list of ftp to show fitness graph
     */
    public ArrayList<FitnessGraph> getFitnessGraphData(String packID){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<FitnessGraph> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT "+DbConstants.COLUMN_FTP+" from "+DbConstants.TABLE_IBP_RIDE+
                    " where "+DbConstants.COLUMN_TYPE_OF_RIDE+"=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(packID)});
            // Rides are matched by COLUMN_TYPE_OF_RIDE holding the pack id. No rides give an empty
            // list.
            if (cursor!= null && cursor.getCount()>0) {
                int i = 0;
                cursor.moveToFirst();
                do {
                    // i counts from 1 in result order, so the ride day label is a position, not a
                    // stored day. The third row returned is labelled "3".
                    i++;
                    // FTP is read as a double and truncated, so 249.8 gives 249.
                    int ftp = (int) cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_FTP));
                    FitnessGraph data = new FitnessGraph();
                    data.setFtp(ftp);
                    // The day label is a string, built from the counter.
                    data.setRideDay(""+i);
                    arrayList.add(data);
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            db.close();
            e.printStackTrace();
            arrayList = null;
        }finally {
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * to show all rides end date
     * @param packID id
     * @return all ridees of a specific plan
     */
    public ArrayList<IBPDate> getAllRidesEndDate(String packID){
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<IBPDate> arrayList = null;
        try{
            String query="SELECT ROWID,"+ DbConstants.COLUMN_END_DATE+" from "+ DbConstants.TABLE_IBP_RIDE+" where "+DbConstants.COLUMN_TYPE_OF_RIDE+"=?";
            cursor=db.rawQuery(query,new String[]{String.valueOf(packID)});
            arrayList = new ArrayList<>();
            //array of dates are stored
            if(cursor!=null) {
                // There is no getCount() check, so a pack with no rides makes the first read throw
                // and the method returns null. getAllCompletedFitnessRide returns an empty list in
                // that case.
                cursor.moveToFirst();
                do {
                    //model created and data binded in it
                    IBPDate ibpDate = new IBPDate();
                    ibpDate.setEndDate(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_END_DATE)));
                    ibpDate.setRowId(cursor.getInt(cursor.getColumnIndex("rowid")));
                    arrayList.add(ibpDate);
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            if (arrayList.size()>0) {
                // Reversing puts the row the query returned last at index 0.
                Collections.reverse(arrayList);
            }
        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
            arrayList = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * to get all rides end date that are not empty
     * @param packID id
     * @return all ridees of a specific plan
     */
    public ArrayList<IBPDate> getAllCompletedFitnessRide(String packID){
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<IBPDate> arrayList = null;
        try{
            // Comparing NULL with != gives NULL, not true, so rows with a NULL end date are
            // excluded along with rows whose end date is empty.
            String query="SELECT ROWID,"+ DbConstants.COLUMN_END_DATE+" from "+ DbConstants.TABLE_IBP_RIDE+" where "+DbConstants.COLUMN_TYPE_OF_RIDE+"=? AND "+ DbConstants.COLUMN_END_DATE + "!=''";
            cursor=db.rawQuery(query,new String[]{String.valueOf(packID)});
            arrayList = new ArrayList<>();
            //array of dates are stored
            if(cursor!=null && cursor.getCount()>0) {
                cursor.moveToFirst();
                do {
                    //model created and data binded in it
                    IBPDate ibpDate = new IBPDate();
                    ibpDate.setEndDate(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_END_DATE)));
                    ibpDate.setRowId(cursor.getInt(cursor.getColumnIndex("rowid")));
                    arrayList.add(ibpDate);
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            if (arrayList.size()>0) {
                // Reversing puts the row the query returned last at index 0. With no matching rows
                // the list stays empty rather than null.
                Collections.reverse(arrayList);
            }
        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
            arrayList = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * to get specific ride data
     * @param rowId row id
     * @return data of specific row id
     */
    public ArrayList<IBPRide> getIBPRideData(int rowId){
        // Passing an int selects one ride by ROWID. The String overload selects rides whose type
        // of ride equals the pack id and keeps the last of them.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<IBPRide> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try{
            //query to pass in method
            String query = "SELECT * from " + DbConstants.TABLE_IBP_RIDE +" where ROWID="+"'"+rowId+"'";
            cursor = db.rawQuery(query, null);
            if(cursor!= null && cursor.getCount()>0){
                cursor.moveToLast();
                //object created and data binded in it
                IBPRide ibpRide = new IBPRide();
                ibpRide.setAverageSpeed(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_AVERAGE_SPEED)));
                ibpRide.setAveragePower(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_AVERAGE_POWER)));
                ibpRide.setEndDate(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_END_DATE)));
                ibpRide.setFitnessPower(cursor.getFloat(cursor.getColumnIndex(DbConstants.COLUMN_FITNESS_POWER)));
                ibpRide.setFtp(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_FTP)));
                ibpRide.setMaximumAltitude(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_MAXIMUM_ALTITUDE)));
                ibpRide.setMaximumSpeed(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_MAXIMUM_SPEED)));
                ibpRide.setMinimumAltitude(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_MINIMUM_ALTITUDE)));
                ibpRide.setName(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_NAME)));
                ibpRide.setRating(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_RATING)));
                ibpRide.setRideTime(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_RIDE_TIME)));
                ibpRide.setStartDate(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_START_DATE)));
                ibpRide.setTargetData(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TARGET_DATA)));
                ibpRide.setTotalCaloriesBurned(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_CALORIES_BURNED)));
                ibpRide.setTotalDistance(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_DISTANCE)));
                ibpRide.setTotalElevationGain(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_ELEVATION_GAIN)));
                ibpRide.setTotalTimeSeconds(cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_TOTAL_TIME_SECONDS)));
                ibpRide.setTypeOfRide(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TYPE_OF_RIDE)));
                arrayList.add(ibpRide);
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
            arrayList = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * to get perceentage of zones of ibp ride zone
     * @param ibpRideId id
     * @return array list of all zone like Z1,Z2 etc with time elapsed
     */
    public ArrayList<IBPRideZone> getZonePercentage(int ibpRideId){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<IBPRideZone> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try{
            //query to pass in method
            String query = "SELECT * from " + DbConstants.TABLE_IBP_RIDE_ZONE + " where " + DbConstants.COLUMN_IBP_RIDE_ID +"='"+ibpRideId+"'";
            cursor = db.rawQuery(query, null);
            if(cursor!= null && cursor.getCount()>0){
                cursor.moveToFirst();
                do {
                    //object created and data binded in it
                    IBPRideZone ibpRideZone = new IBPRideZone();
                    ibpRideZone.setZoneName(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_NAME)));
                    ibpRideZone.setPercentage(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_PERCENTAGE)));
                    int min = cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_SECONDS));
                    // Whole minutes, hours included. For example, 3725 seconds gives 62.
                    min = min/60;//converting time in minutes
                    ibpRideZone.setMin(min);
                    arrayList.add(ibpRideZone);
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
            arrayList = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * to get historical percentage of specific plan
     * @param packId id
     * @return array list of percentage of all zones
     */
    public ArrayList<IBPRideZone> getHistoricalPercentage(String packId){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<IBPRideZone> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try{
            //query to pass in method
            // One row a zone: the sum of its percentages over the plan's rides.
            String query = "SELECT " + DbConstants.COLUMN_NAME + ", SUM(" + DbConstants.COLUMN_PERCENTAGE + ") AS " + DbConstants.COLUMN_PERCENTAGE
                    + " from " + DbConstants.TABLE_IBP_RIDE_ZONE + " where " + DbConstants.COLUMN_PACK_ID + "=? GROUP BY " + DbConstants.COLUMN_NAME;
            cursor = db.rawQuery(query, new String[]{String.valueOf(packId)});
            if(cursor!= null && cursor.getCount()>0){
                cursor.moveToFirst();
                do {
                    //object created and data binded in it
                    IBPRideZone ibpRideZone = new IBPRideZone();
                    ibpRideZone.setZoneName(cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_NAME)));
                    ibpRideZone.setPercentage(cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_PERCENTAGE)));
                    arrayList.add(ibpRideZone);
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
            arrayList = null;
        }
        return arrayList;
    }

    /**
     * to get start position of all rides of specific plan
     * @param packID id
     * @return all start positions with non zero latitude of specific plan
     */
    public ArrayList<LatLng> getAllRidesLatLng(String packID){
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<LatLng> arrayList = null;
        try{
            String query="SELECT "+ DbConstants.COLUMN_START_LATITUDE+","+DbConstants.COLUMN_START_LONGITUDE+" from "+ DbConstants.TABLE_IBP_RIDE+" where "+DbConstants.COLUMN_TYPE_OF_RIDE+"=?";
            cursor=db.rawQuery(query,new String[]{String.valueOf(packID)});
            arrayList = new ArrayList<>();
            if(cursor!=null) {
                cursor.moveToFirst();
                do {
                    //model created and data binded in it
                    double lat = cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_START_LATITUDE));
                    double lng = cursor.getDouble(cursor.getColumnIndex(DbConstants.COLUMN_START_LONGITUDE));
                    // Start positions with latitude exactly 0 are skipped. Longitude alone is not
                    // tested.
                    if (lat != 0) {
                        LatLng latLng = new LatLng(lat, lng);
                        arrayList.add(latLng);
                    }
                }while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        }catch (Exception e){
            //catching exception
            e.printStackTrace();
            arrayList = null;
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * to get total number of rides completed of specific plan
     * @param packId id
     * @return total number of rides
     */
    public int getTotalNoOFRidesCompleted(String packId){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<IBPPlanRideData> arrayList = new ArrayList<>();
        Cursor cursor = null;
        int ridesCompleted = 0;
        try{
            //query to pass in method
            String query = "SELECT " + DbConstants.COLUMN_RIDES_COMPLETED +" from " + DbConstants.TABLE_IBP_PLAN_RIDE_DATA +" where " + DbConstants.COLUMN_PACK_ID+"=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(packId)});
            // Only the first matching row is read. With no row, or on failure, the result stays 0.
            if(cursor!= null && cursor.getCount()>0) {
                cursor.moveToFirst();
                ridesCompleted = cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_RIDES_COMPLETED));
                Log.e("ride_completed",""+cursor.getInt(cursor.getColumnIndex(DbConstants.COLUMN_RIDES_COMPLETED)));
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            db.close();
            e.printStackTrace();
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return ridesCompleted;
    }

    /**
     * to get target score of selected interval id on selected day
     * @param interval_id id
     * @return target score
     */
    public int getTargetScore(String interval_id){
        int target_score = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            //query to pass in method
            String query = "select " + DbConstants.COLUMN_TARGET_SCORE + " from " + DbConstants.TABLE_IBP_PLANS_INTERVAL + " where " + DbConstants.COLUMN_INTERVAL_ID + "=?";
            cursor = db.rawQuery(query,new String[]{String.valueOf(interval_id)});
            //checking cursor
            if(cursor.getCount()>0) {     // In case there is no interval id..!
                cursor.moveToFirst();
                String target =  cursor.getString(cursor.getColumnIndex(DbConstants.COLUMN_TARGET_SCORE));
                // parseInt accepts only plain integer text. "12.0", "" or NULL throw
                // NumberFormatException, which the catch turns into 0. An unknown interval id also
                // gives 0.
                target_score = Integer.parseInt(target);
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            e.printStackTrace();
            db.close();
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return target_score;
    }

    /**
     * to get raw error factor
     * @param targetScore score
     * @param rating rating
     * @return error factor on basis of target score and rating
     */
    public double rawErrorFactor(int targetScore,int rating){
        double rawErrorData = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        // The column is picked from the rating: rating 3 reads column PE3. A rating with no such
        // column makes the query fail, and the catch returns 0.
        String column_name = "PE"+rating;
        try {
            //query to pass in method
            String query = "select " + column_name + " from " + DbConstants.TABLE_IBP_RATING + " where " + DbConstants.COLUMN_TARGET_PE + "='" + targetScore+"'";
            cursor = db.rawQuery(query,null);
            //checking cursor
            if(cursor.getCount()>0) {
                cursor.moveToFirst();
                rawErrorData = cursor.getDouble(cursor.getColumnIndex(column_name));
            }
            cursor.close();
            db.close();
        }catch (Exception e){
            //catching exception
            e.printStackTrace();
            db.close();
        }finally {
            //use to close cursor
            if (cursor!=null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return rawErrorData;
    }
}
