/*
 * Holds the names and text fragments used to build database schema text: a database name and an
 * integer version, table names, column names grouped under the table comments above them, and SQL
 * type words. Every member is a public static field and there are no methods, so callers read the
 * values directly and join them with string concatenation. For example, CREATE_TABLE +
 * TABLE_IBP_USER gives "create table IBPUser". The spaces inside the fragment strings keep the
 * joined words apart, so those fragments have to keep their spacing exactly.
 */
package com.ralnetor.powerhouse.database;

/**
 * Serves only as a holder of static values. It declares no constructor, so Java supplies an
 * implicit public no-argument one, but nothing here needs an instance.
 */
public class DbConstants {
    /**
     * Names the database itself, as distinct from the tables inside it. Its value is lowercase and
     * has no IBP prefix, unlike every table name below.
     */
    public static  String DATABASE_NAME = "powerhousedb";
    /**
     * The only int member; every other field holds a String.
     */
    public static int VERSION_CODE = 1;

    /**
     * Table names keep the IBP prefix and their mixed case exactly as written. Any statement built
     * from these constants uses the value verbatim, so changing a value changes which table name
     * that statement refers to.
     */
    public static  String TABLE_IBP_BIKE = "IBPBike";
    public static  String TABLE_IBP_BODY_FAT_PERCENT = "IBPBodyFatPercent";
    public static  String TABLE_IBP_INTERVAL = "IBPInterval";
    public static String TABLE_IBP_PLANS_INTERVAL = "IBPPlansInterval";
    public static String TABLE_IBP_INTERVAL_SEGMENT = "IBPIntervalSegment";
    public static String TABLE_IBP_MESSAGE = "IBPMessage";
    public static  String TABLE_IBP_PLAN = "IBPPlan";
    public static String TABLE_IBP_PLAN_DAY = "IBPPlanDay";
    public static String TABLE_IBP_PLAN_RIDE_DATA = "IBPPlanRideData";
    public static String TABLE_IBP_PLAN_RIDE_DATA_ZONE = "IBPPlanRideDataZone";
    public static  String TABLE_IBP_RIDE = "IBPRide";
    public static  String TABLE_IBP_RIDE_DATA_POINT = "IBPRideDataPoint";
    public static String TABLE_IBP_RIDE_DATA_POINT_SAVE_DATA = "IBPRideDataPointSaveData";
    public static  String TABLE_IBP_RIDE_ZONE = "IBPRideZone";
    public static String TABLE_IBP_TRAINER = "IBPTrainer";
    public static String TABLE_IBP_USER = "IBPUser";
    public static String TABLE_IBP_VIDEO = "IBPVideo";
    public static String TABLE_IBP_VIDEO_CATEGORY = "IBPVideoCategory";
    public static String TABLE_IBP_VIDEO_PLAN_INTERVAL = "IBPVideoPlanInterval";
    public static String TABLE_IBP_VIDEO_USER_DATA = "IBPVideoUserData";
    public static  String TABLE_IBP_WEIGHT = "IBPWeight";
    public static String TABLE_IBP_RATING = "IBPRating";

    /**
     * The three sensor identifier columns share the pattern ble + sensor + SensorUUID, with UUID
     * in capitals. The device, num and type columns that follow use camelCase without that prefix.
     */
    public static  String COLUMN_BLE_HR_SENSOR_UUID = "bleHrSensorUUID";
    public static  String COLUMN_BLE_SBP_SENSOR_UUID = "bleSbpSensorUUID";
    public static  String COLUMN_BLE_SPCD_SENSOR_UUID = "bleSpcdSensorUUID";
    public static  String COLUMN_CAD_SENSOR_DEVICE = "cadSensorDevice";
    public static  String COLUMN_CAD_SENSOR_NUM = "cadSensorNum";
    public static  String COLUMN_CAD_SENSOR_TYPE = "cadSensorType";
    /**
     * The value ends in "Kg", while COLUMN_WEIGHT_KG below uses "KG". The two are different column
     * names and cannot be swapped.
     */
    public static  String COLUMN_CALIBRATION_RIDE_WEIGHT_KG = "calibrationRideWeightKg";
    public static  String COLUMN_DATE_ADDED = "dateAdded";
    /**
     * The value f_Roll mixes an underscore with a capital letter, so it cannot be worked out from
     * the constant name with a simple case rule; use the constant rather than retyping the string.
     */
    public static  String COLUMN_F_ROLL = "f_Roll";
    public static  String COLUMN_HR_SENSOR_DEVICE_TYPE = "hrSensorDeviceType";
    public static  String COLUMN_HR_SENSOR_NUM = "hrSensorNum";
    public static  String COLUMN_HR_SENSOR_TYPE = "hrSensorType";
    public static  String COLUMN_IMAGE_PATH = "imagePath";
    public static  String COLUMN_K_AIR = "kAir";
    public static  String COLUMN_MEDIA_ITEM_COLLECTION = "mediaItemCollection";
    public static  String COLUMN_MEDIA_SUMMARY = "mediaSummary";
    public static  String COLUMN_NAME = "name";
    /**
     * The value ends in uppercase "ID", like intervalID and messageID. By contrast, packId and
     * videoSourceId end in "Id", so each suffix must be copied as written.
     */
    public static  String COLUMN_IBP_RIDE_ID = "ibpRideID";
    public static  String COLUMN_SEGMENT_ARRAY = "segmentArray";
    public static  String COLUMN_REF_ELEVATION = "refElevation";
    public static  String COLUMN_REF_ELEV_PRESSURE_PA = "refElevPressurePa";
    public static  String COLUMN_REF_ELEV_TEMP_K= "refElevTempK";
    public static  String COLUMN_RIDE_POSITION_NUMBER = "ridePositionNumber";
    public static  String COLUMN_RIDING_TILT = "ridingTilt";
    public static  String COLUMN_SPEED_SENSOR_DEVICE_TYPE = "speedSensorDeviceType";
    public static  String COLUMN_SPEED_SENSOR_NUM = "speedSensorNum";
    public static  String COLUMN_SPEED_SENSOR_TYPE = "speedSensorType";
    public static  String COLUMN_THUMBNAIL = "thumbnail";
    public static  String COLUMN_TILT_OFF_SET = "tiltOffSet";
    public static  String COLUMN_TIRE_CIRCUMFERENCE_MM = "tireCircumferenceMM";
    public static  String COLUMN_TOTAL_METERS = "totalMeters";
    public static  String COLUMN_TYPE = "type";
    /**
     * The value is weightKG, with both letters capitalised, which differs from the "Kg" ending of
     * calibrationRideWeightKg.
     */
    public static  String COLUMN_WEIGHT_KG = "weightKG";
    public static  String COLUMN_WIND_COMPENSATION = "windCompensation";
    public static  String COLUMN_BODY_FAT_PERCENT = "bodyFatPercent";
    public static  String COLUMN_MEASURED_DATE = "measuredDate";

    //VideoMessage Table
    public static  String COLUMN_DISPLAY_MESSAGE = "displayMessage";
    public static  String COLUMN_VIDEO = "video";

    //Interval Table
    public static  String COLUMN_INTERVAL_ID = "intervalID";
    /**
     * The value kCalFTP uses uppercase FTP, as do joulesFTP, percentFTP and targetPercentFTP. Only
     * COLUMN_FTP in the Ride group is all lowercase.
     */
    public static  String COLUMN_K_CAL_FTP = "kCalFTP";
    /**
     * The value is numberSegments, which is a different string from numberOfSegments on
     * COLUMN_NUMBER_OF_SEGMENTS further down. Picking the wrong constant would name a column that
     * the other name does not match.
     */
    public static  String COLUMN_NUMBER_SEGMENTS = "numberSegments";
    public static  String COLUMN_TARGET_IF = "targetIF";
    public static  String COLUMN_TARGET_SCORE = "targetScore";
    public static  String COLUMN_TARGET_TSS = "targetTSS";
    public static  String COLUMN_TIME_MINUTES = "timeMinutes";
    public static  String COLUMN_INTENSITY_CALCULATION = "intensityCalculation";
    public static  String COLUMN_JOULES_FTP = "joulesFTP";

    //IntervalSegment Table
    public static  String COLUMN_ORDERING = "ordering";
    public static  String COLUMN_PERCENT_FTP = "percentFTP";
    public static  String COLUMN_SEGMENT_TIME = "segmentTime";
    public static  String COLUMN_TARGET_CADENCE = "targetCadence";

    //Message Table
    public static String COLUMN_AUDIO_FILE_NAME = "audioFileName";
    public static String COLUMN_MESSAGE_ID = "messageID";
    public static String COLUMN_SPOKEN = "spoken";
    public static  String COLUMN_WRITTEN = "written";

    //Plan Table
    public static  String COLUMN_PACK_ID = "packId";
    public static  String COLUMN_COACH_MESSAGE = "coachMessage";
    public static  String COLUMN_NUMBER_DAYS = "numberDays";
    public static  String COLUMN_PRESALE_MESSAGE = "presaleMessage";
    public static  String COLUMN_PRICE = "price";
    public static  String COLUMN_PURCHASE_MESSAGE = "purchaseMessage";
    public static  String COLUMN_REST_DAY_THRESHOLD = "restDayThreshold";
    public static  String COLUMN_SKU = "sku";
    public static  String COLUMN_TRADEMARK = "trademark";

    //PlanDay Table
    public static  String COLUMN_DAY_NUMBER = "dayNumber";
    public static  String COLUMN_NUMBER_REST_DAYS = "numberRestDays";
    public static  String COLUMN_PRERIDE_PROMPT = "preridePrompt";

    //Rating Table
    public static String COLUMN_FITNESS_INTERVAL = "fitnessInterval";
    public static String COLUMN_FITNESS_RIDE = "fitnessRide";
    /**
     * The values in this group are single words such as "interval", "plan" and "ride". Each
     * differs from the longer names that share its stem, such as intervalID and rideTime.
     */
    public static String COLUMN_INTERVAL = "interval";
    public static String COLUMN_PLAN = "plan";
    public static String COLUMN_PRESENTED_VIDEO_USER = "presentedVideoUser";
    public static String COLUMN_RIDE = "ride";

    //MyData Table
    public static  String COLUMN_AVERAGE_SPEED = "averageSpeed";
    public static  String COLUMN_AVERAGE_POWER = "averagePower";
    /**
     * The value is maximumSpeed, while COLUMN_MAX_SPEED in the Ride group holds maxSpeed. Likewise
     * averageSpeed here and avgSpeed there are separate names.
     */
    public static  String COLUMN_MAXIMUM_SPEED = "maximumSpeed";
    public static  String COLUMN_RIDES_COMPLETED = "ridesCompleted";
    /**
     * The value is totalCalories. COLUMN_TOTAL_CALORIES_BURNED in the Ride group holds
     * totalCaloriesBurned, and COLUMN_CALORIES_BURNED holds caloriesBurned, so the three are
     * distinct names.
     */
    public static  String COLUMN_TOTAL_CALORIES= "totalCalories";
    public static  String COLUMN_TOTAL_DISTANCE = "totalDistance";
    public static  String COLUMN_TOTAL_ELEVATION_GAIN = "totalElevationGain";

    //PlanRideData Table
    public static  String COLUMN_PERCENTAGE = "percentage";
    public static  String COLUMN_RIDE_DATA = "rideData";

    //Ride Table
    public static  String COLUMN_END_DATE = "endDate";
    public static  String COLUMN_FITNESS_POWER = "fitnessPower";
    /**
     * Here the value is the lowercase word ftp, whereas the other FTP-related columns carry FTP in
     * capitals inside a longer camelCase name.
     */
    public static  String COLUMN_FTP = "ftp";
    public static  String COLUMN_MAXIMUM_ALTITUDE = "maximumAltitude";
    public static  String COLUMN_MINIMUM_ALTITUDE = "minimumAltitude";
    public static  String COLUMN_NOTIFIED_OF_UPDATES = "notifiedOfUpdates";
    public static  String COLUMN_RATING = "rating";
    public static  String COLUMN_RIDE_TIME = "rideTime";
    public static  String COLUMN_SOURCE_TYPE = "sourceType";
    public static  String COLUMN_START_DATE = "startDate";
    public static  String COLUMN_TARGET_DATA = "targetData";
    public static  String COLUMN_TOTAL_CALORIES_BURNED = "totalCaloriesBurned";
    public static  String COLUMN_TOTAL_TIME_SECONDS = "totalTimeSeconds";
    public static  String COLUMN_START_LATITUDE= "startLatitude";
    public static  String COLUMN_START_LONGITUDE = "startLongitude";
    public static  String COLUMN_TYPE_OF_RIDE = "typeOfRide";
    /**
     * The value maxSpeed is shorter than maximumSpeed on COLUMN_MAXIMUM_SPEED, and avgSpeed below
     * is likewise shorter than averageSpeed.
     */
    public static  String COLUMN_MAX_SPEED = "maxSpeed";
    public static  String COLUMN_AVG_SPEED = "avgSpeed";


    //Ride Data Point Table
    public static  String COLUMN_ALTITUDE = "altitude";
    public static  String COLUMN_CADENCE = "cadence";
    public static  String COLUMN_CALORIES_BURNED = "caloriesBurned";
    public static  String COLUMN_COLD_JUNCTION_TEMP = "coldJunctionTemp";
    public static  String COLUMN_DISTANCE = "distance";
    /**
     * The value uses snake case, elapsed_seconds, while nearly every other column name is
     * camelCase. The underscore belongs to the name and must be kept.
     */
    public static  String COLUMN_ELAPSED_SECONDS = "elapsed_seconds";
    public static  String COLUMN_HEART_RATE = "heartRate";
    public static  String COLUMN_HORIZONTAL_ACCURACY = "horizontalAccuracy";
    public static  String COLUMN_LATITUDE = "latitude";
    public static  String COLUMN_LONGITUDE = "longitude";
    public static  String COLUMN_POWER = "power";
    public static  String COLUMN_SPEED = "speed";
    public static  String COLUMN_TARGET_PERCENT_FTP = "targetPercentFTP";
    public static  String COLUMN_THERMOCOUPLE_TEMP = "thermocoupleTemp";
    public static  String COLUMN_TIME_STAMP = "timeStamp";
    public static  String COLUMN_VERTICAL_ACCURACY = "verticalAccuracy";

    //Ride Data Point Save Data Table
    public static  String COLUMN_TIME_MILLIES = "timeMillies";
    public static  String COLUMN_SECONDS = "seconds";


    //Ride Zone Table
    public static  String COLUMN_ROLLER_DRUM_SEL = "rollerDrumSel";
    public static  String COLUMN_ROLLER_FLY_WHEEL = "rollerFlyWheel";
    public static  String COLUMN_ROLLER_FORK_STAND = "rollerForkStand";
    public static  String COLUMN_ROLLER_HEAD_WIND_SEL = "rollerHeadWindSel";
    public static  String COLUMN_ROLLER_MAG_SEL = "rollerMagSel";
    public static  String COLUMN_ROLLER_TOTAL_WEIGHT = "rollerTotalWeight";
    public static  String COLUMN_TRAINER_COEF_A= "trainerCoefA";
    public static  String COLUMN_TRAINER_COEF_B = "trainerCoefB";
    public static  String COLUMN_TRAINER_COEF_C = "trainerCoefC";
    public static  String COLUMN_TRAINER_COEF_D = "trainerCoefD";
    public static  String COLUMN_TRAINER_DATA_SOURCE = "trainerDataSource";
    public static  String COLUMN_TRAINER_MFG = "trainerMfg";
    public static  String COLUMN_TRAINER_MODEL = "trainerModel";
    public static  String COLUMN_TRAINER_NAME = "trainerName";
    public static  String COLUMN_TRAINER_RESISTANCE = "trainerResistance";
    public static  String COLUMN_TRAINER_TYPE = "trainerType";


    //User Table
    public static  String COLUMN_HEIGHT_CM = "heightCM";

    //VideoCate Table
    public static  String COLUMN_FILENAME = "filename";
    public static  String COLUMN_SUMMARY = "summary";
    public static  String COLUMN_TITLE = "title";
    public static  String COLUMN_URL = "url";

    //VideoPlanInterval Table
    public static  String COLUMN_VIDEO_SOURCE_ID = "videoSourceId";

    //User Data Table
    public static  String COLUMN_START_VIDEO = "startVideo";
    public static  String COLUMN_END_VIDEO = "endVideo";
    public static  String COLUMN_PLAN_CURRENT_DAY = "planCurrentDay";

    /**
     * The trailing space lets a table name follow directly. For example, CREATE_TABLE +
     * TABLE_IBP_WEIGHT yields "create table IBPWeight".
     */
    public static String CREATE_TABLE  = "create table ";
    /**
     * Each type fragment starts with a space so it can be appended straight after a column name.
     * For example, COLUMN_HEIGHT_CM + INTEGER yields "heightCM INTEGER". Without the space the two
     * words would merge into a single name.
     */
    public static String TEXT = " TEXT";
    public static String INTEGER = " INTEGER";
    public static String FLOAT = " FLOAT";
    public static String DOUBLE = " DOUBLE";
    public static String DATE = " DATE";
    public static String BLOB = " BLOB";
    public static String BOOLEAN = " BOOLEAN";

    /**
     * These three fields omit the COLUMN_ prefix used elsewhere, but their values are camelCase
     * names of the same kind as the column names above.
     */
    public static String COACHING_MESSAGE = "coachingMessage";
    public static String MESSAGE_HASH = "messageHash";
    public static String LOOKUP_MESSAGE = "lookupMessage";
    public static String COLUMN_INTERVAL_NAME = "intervalName";
    /**
     * The value is numberOfSegments, which is distinct from numberSegments on
     * COLUMN_NUMBER_SEGMENTS in the Interval group.
     */
    public static String COLUMN_NUMBER_OF_SEGMENTS ="numberOfSegments";
    public static String COLUMN_MID_RANGE = "midRange";
    public static String COLUMN_TARGET_PE = "targetPE";
    /**
     * Ten numbered names follow, PE1 through PE10, written with an uppercase PE. That differs from
     * the camelCase targetPE on COLUMN_TARGET_PE just above.
     */
    public static String COLUMN_PE1 = "PE1";
    public static String COLUMN_PE2 = "PE2";
    public static String COLUMN_PE3 = "PE3";
    public static String COLUMN_PE4 = "PE4";
    public static String COLUMN_PE5 = "PE5";
    public static String COLUMN_PE6 = "PE6";
    public static String COLUMN_PE7 = "PE7";
    public static String COLUMN_PE8 = "PE8";
    public static String COLUMN_PE9 = "PE9";
    public static String COLUMN_PE10 = "PE10";
    public static String COLUMN_ENCOUREGMENT_VIDEO = "encourgmentVideo";

}
