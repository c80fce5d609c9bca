/*
 * Collects the app's shared constants in one interface: key strings, integer request codes, unit
 * conversion factors, default rider and bike sizes, zone names with color resources, and one
 * family of keys per training pack. Six packs each get a matching set of screen and state keys.
 * Several arrays list one key per pack so callers can loop over all packs. The arrays use two
 * different pack orders, so an index taken from one array is only valid in arrays that share its
 * order.
 */
package com.ralnetor.powerhouse.utils;

import com.ralnetor.powerhouse.R;

/**
 * Every field of an interface is implicitly public static final, and the string and int fields
 * here are compile-time constants that Java copies into calling classes, so changing a value takes
 * effect only in code that is recompiled.
 */
public interface Constants {
    /**
     * Callers compare these interval ids as plain strings, so an edit must match every place the
     * same text appears.
     */
    String FIVE_MIN_FITNESS_TEST_INTERVAL_ID = "5min_fitness_test";
    String TWENTY_MIN_FITNESS_TEST_INTERVAL_ID = "20min_fitness_test";

    /**
     * Unit names are compared by value, so "Metric" and "English" must keep this exact spelling
     * and case.
     */
    String UNIT_METRIC = "Metric";
    String UNIT_ENGLISH = "English";

    /**
     * Seven zone names, the same count as the seven entries of COLOR_ARRAY further down.
     */
    String ZONE_RED = "red";
    String ZONE_LIGHT_BLUE = "lightBlue";
    String ZONE_DARK_BLUE = "darkBlue";
    String ZONE_GREEN = "green";
    String ZONE_YELLOW = "yellow";
    String ZONE_ORANGE = "orange";
    String ZONE_DARK_RED = "darkRed";

    /**
     * Defaults are in English units; multiply by the factors below for metric, e.g. 70 in × 2.54 =
     * 177.8 cm.
     */
    int DEFAULT_RIDER_HEIGHT_INCH = 70;
    int DEFAULT_RIDER_WEIGHT_LBS = 170;
    int DEFAULT_BIKE_WEIGHT_LBS = 27;


    /**
     * Metric values come from multiplying and English values from dividing, e.g. 170 lb × 0.453592
     * ≈ 77.11 kg and 27 lb × 0.453592 ≈ 12.25 kg.
     */
    double INCH_TO_CM = 2.54;
    double POUND_TO_KG = 0.453592;

    // Sensor keys per pack
    String SENSOR_ISLIM = "sensorIslim";
    String SENSOR_CYCLE_MAX = "sensorCycleMax";
    String SENSOR_ZERO_TWENTY = "sensorZeroTwenty";
    String SENSOR_BRAZILAN_BUTT = "sensorBrazilanButt";
    String SENSOR_EXPRESS_FITNESS = "sensorExpressFitmness";
    String SENSOR_WEEKEND_WARRIOR = "sensorWeekendWarrior";

    /**
     * Pack ids in the order 1, 4, 2, 3, 5, 6, which lines up index by index with
     * ALL_PACK_SENSOR_KEY_ARRAY and AL_PACK_CURRENT_DAY_ARRAY. For example, index 1 holds "4",
     * SENSOR_EXPRESS_FITNESS and EXPRESS_FITNESS_CURRENT_DAY.
     */
    String[] ALL_PACK_KEY_ARRAY = {
            "1", "4", "2", "3", "5", "6"
    };
    /**
     * Must keep the same order and length as ALL_PACK_KEY_ARRAY; reorder the two arrays together
     * or the sensor keys will pair with the wrong packs.
     */
    String[] ALL_PACK_SENSOR_KEY_ARRAY = {
            SENSOR_ISLIM, SENSOR_EXPRESS_FITNESS, SENSOR_CYCLE_MAX, SENSOR_ZERO_TWENTY, SENSOR_BRAZILAN_BUTT, SENSOR_WEEKEND_WARRIOR
    };

    /**
     * Each key string must stay distinct from every other key used with the same lookup, or two
     * settings would share one entry.
     */
    String KEY_BIKE_RIDER = "key_bike_rider";
    String RIDER_INFO = "riderInfo";
    String WELCOME_SCREEN = "welcome_screen";
    String DATABASE_CREATED = "dataBaseCreated";
    String CURRENT_PROFILE = "current_profile";
    String BIKE_PROFILE = "bike_profile";
    String RIDER_HEIGHT = "Rider Height";
    String RIDER_WEIGHT = "Rider Weight";
    String RIDER_BIKE_TYPE = "Bike Type";
    String RIDER_ADVANCE_INFO = "riderAdvanceInfo";
    String RIDER_ADVANCE_INFO_KEY = "riderAdvanceInfoKey";
    /**
     * Four numbered profile keys beside the unnumbered BIKE_PROFILE, each with its own distinct
     * value.
     */
    String BIKE_PROFILE1 = "bike_profile1";
    String BIKE_PROFILE2 = "bike_profile2";
    String BIKE_PROFILE3 = "bike_profile3";
    String BIKE_PROFILE4 = "bike_profile4";
    String RIDER_UNIT = "Units";
    String STRAVA_LOGIN_TOKEN = "stravaLoginToken";
    String PROGESS_PLAN_TYPE = "progressPlanType";
    String TIER_CIRCUMFERENCE = "Tier Circumference";
    String RIDER_BIKE_PROFILE = "Bike Profile";
    String DEVICE_UUID = "device_uuid";
    String SAVE_LAST_SHARE_DATA = "saveLastShareData";
    /**
     * The value is "FTP" even though the name reads as a fitness score.
     */
    String FITNESS__SCORE = "FTP";

    /**
     * Holds only a tail that starts with a hyphen and ends in ".csv", not a full file name.
     */
    String TABLE_CSV = "-Table 1.csv";

    String BY_SENSOR = "by_sensor";
    String BLUETOOTH_DEVICE_CONNECTION_STATUS = "bluetoothDeviceConnectionStatus";

    /**
     * These codes, 1001 to 1005, are declared out of numeric order but are all distinct; a new
     * code should avoid them and the codes 1 to 7 and 100 below.
     */
    int INTENT_UNLOCK_PACK = 1001;
    int INTENT_MUSIC_ACTIVITY = 1003;
    int INTENT_SETTING_ACTIVITY = 1002;
    int INTENT_PURCHASE_AND_RESTORE = 1004;
    int INTENT_PLAN_PROGRESS = 1005;
    String VISUAL_FEEDBACK = "video_feedback";
    String ACTIVITY_OPEN_BY = "activity_open_by";
    String MOVING_TYPE_OF_PACK = "movingTypeOfPack";

    /**
     * The ids "1" to "6" are the values in ALL_PACK_KEY_ARRAY. FREE_RIDE "7" and FITNESS_RIDE "8"
     * appear in no array, so loops over those arrays never reach them.
     */
    String ISLIM = "1";
    String ZERO_TWENTY = "3";
    String CYCLE_MAX = "2";
    String EXPRESS_FITNESS = "4";
    String BRAZILAN_BUTT = "5";
    String WEEKEND_WARRIOR = "6";
    String FREE_RIDE = "7";
    String FITNESS_RIDE = "8";

    // Pack 1

    String ISLIM_LAST_OPEN_SCREEN = "lastOpenScreen";
    String ISLIM_CURRENT_DAY = "islimCurrentDay";
    /**
     * Several pack 1 keys carry no pack prefix, e.g. "nextRideScreen". Their values still differ
     * from the prefixed keys of the other packs.
     */
    String ISLIM_NEXT_RIDE_SCREEN = "nextRideScreen";
    String ISLIM_INTERVAL_VIDEO = "islimIntervalVideo";
    String ISLIM_TODAYs_VIDEO_SCREEN = "todaysVideoScreen";
    String ISLIM_REST_SCREEN_ONE = "islimRestOne";
    String ISLIM_TODAYs_VIDEO_SCREEN_TWO = "todaysVideoScreenTwo";
    String ISLIM_REST_SCREEN_TWO = "islimRestTwo";
    String ISLIM_SETUP_RIDE_SCREEN = "setupRideScreen";
    String ISLIM_FITNESS_TEST_SCREEN = "fitnessTestScreen";
    String ISLIM_PLAN_FITNESS_TEST_SCREEN = "iSlimPlanFitnessTestScreen";
    String ISLIM_PLAN_COMPLETED_SCREEN = "islimPlanCompletedScreen";
    String ISLIM_PURCHASE = "islimPurchase";
    String ISLIM_PLAN_PROGRESS = "islimPlanProgress";

    // Pack 2

    String CYCLE_MAX_LAST_OPEN_SCREEN = "cycleMaxLastOpenScreen";
    String CYCLE_MAX_CURRENT_DAY = "cycleMaxCurrentDay";
    String CYCLE_MAX_NEXT_RIDE_SCREEN = "cycleMaxNextRideScreen";
    String CYCLE_MAX_INTERVAL_VIDEO = "cycleMaxIntervalVideo";
    String CYCLE_MAX_TODAYs_VIDEO_SCREEN = "cycleMaxTodaysVideoScreen";
    String CYCLE_MAX_REST_SCREEN_ONE = "cycleMaxRestOne";
    String CYCLE_MAX_TODAYs_VIDEO_SCREEN_TWO = "cycleMaxTodaysVideoScreenTwo";
    String CYCLE_MAX_REST_SCREEN_TWO = "cycleMaxRestTwo";
    String CYCLE_MAX_SETUP_RIDE_SCREEN = "cycleMaxSetupRideScreen";
    String CYCLE_MAX_FITNESS_TEST_SCREEN = "cycleMaxFitnessTestScreen";
    String CYCLE_MAX_PLAN_FITNESS_TEST_SCREEN = "cycleMaxPlanFitnessTestScreen";
    String CYCLE_MAX_PLAN_COMPLETED_SCREEN = "cycleMaxPlanCompletedScreen";
    String CYCLE_MAX_PURCHASE = "cycleMaxPurchase";
    String CYCLE_MAX_PLAN_PROGRESS = "cycleMaxPlanProgress";

    // Pack 3
    String ZERO_TWENTY_LAST_OPEN_SCREEN = "ZeroTwentyLastOpenScreen";
    String ZERO_TWENTY_CURRENT_DAY = "ZeroTwentyCurrentDay";
    String ZERO_TWENTY_NEXT_RIDE_SCREEN = "ZeroTwentyNextRideScreen";
    String ZERO_TWENTY_INTERVAL_VIDEO = "ZeroTwentyIntervalVideo";
    String ZERO_TWENTY_TODAYs_VIDEO_SCREEN = "ZeroTwentyTodaysVideoScreen";
    String ZERO_TWENTY_REST_SCREEN_ONE = "ZeroTwentyRestOne";
    String ZERO_TWENTY_TODAYs_VIDEO_SCREEN_TWO = "ZeroTwentyTodaysVideoScreenTwo";
    String ZERO_TWENTY_REST_SCREEN_TWO = "ZeroTwentyRestTwo";
    String ZERO_TWENTY_SETUP_RIDE_SCREEN = "ZeroTwentySetupRideScreen";
    String ZERO_TWENTY_FITNESS_TEST_SCREEN = "ZeroTwentyTestScreen";
    String ZERO_TWENTY_PLAN_FITNESS_TEST_SCREEN = "ZeroTwentyPlanFitnessTestScreen";

    String ZERO_TWENTY_PURCHASE = "ZeroTwentyPurchase";
    String ZERO_TWENTY_PLAN_PROGRESS = "ZeroTwentyPlanProgress";
    String ZERO_TWENTY_PLAN_COMPLETED_SCREEN = "ZeroTwentyPlanCompletedScreen";
    // Pack 4
    String EXPRESS_FITNESS_LAST_OPEN_SCREEN = "ExpressFitnessLastOpenScreen";
    String EXPRESS_FITNESS_CURRENT_DAY = "ExpressFitnessCurrentDay";
    String EXPRESS_FITNESS_NEXT_RIDE_SCREEN = "ExpressFitnessNextRideScreen";
    String EXPRESS_FITNESS_INTERVAL_VIDEO = "ExpressFitnessIntervalVideo";
    String EXPRESS_FITNESS_TODAYs_VIDEO_SCREEN = "ExpressFitnessTodaysVideoScreen";
    String EXPRESS_FITNESS_REST_SCREEN_ONE = "ExpressFitnessRestOne";
    String EXPRESS_FITNESS_TODAYs_VIDEO_SCREEN_TWO = "ExpressFitnessTodaysVideoScreenTwo";
    String EXPRESS_FITNESS_REST_SCREEN_TWO = "ExpressFitnessRestTwo";
    String EXPRESS_FITNESS_SETUP_RIDE_SCREEN = "ExpressFitnessSetupRideScreen";
    String EXPRESS_FITNESS_FITNESS_TEST_SCREEN = "ExpressFitnessFitnessTestScreen";
    String EXPRESS_FITNESS_PLAN_FITNESS_TEST_SCREEN = "ExpressFitnessPlanFitnessTestScreen";
    String EXPRESS_FITNESS_PLAN_COMPLETED_SCREEN = "ExpressFitnessPlanCompletedScreen";
    String EXPRESS_FITNESS_PURCHASE = "ExpressFitnessPurchase";
    String EXPRESS_FITNESS_PLAN_PROGRESS = "ExpressFitnessPlanProgress";
    // Pack 5
    String BRAZILAN_BUTT_LAST_OPEN_SCREEN = "BrazilianButtLastOpenScreen";
    /**
     * Pack 5 values mix the "BrazilianButt" and "Brazilian" prefixes, so searching for one prefix
     * will not find every key of this pack.
     */
    String BRAZILAN_BUTT_CURRENT_DAY = "BrazilianCurrentDay";
    String BRAZILAN_BUTT_NEXT_RIDE_SCREEN = "BrazilianButtNextRideScreen";
    String BRAZILAN_BUTT_INTERVAL_VIDEO = "BrazilianIntervalVideo";
    String BRAZILAN_BUTT_TODAYs_VIDEO_SCREEN = "BrazilianButtTodaysVideoScreen";
    String BRAZILAN_BUTT_REST_SCREEN_ONE = "BrazilianRestOne";
    String BRAZILAN_BUTT_TODAYs_VIDEO_SCREEN_TWO = "BrazilianButtTodaysVideoScreenTwo";
    String BRAZILAN_BUTT_REST_SCREEN_TWO = "BrazilianRestTwo";
    String BRAZILAN_BUTT_SETUP_RIDE_SCREEN = "BrazilianButtSetupRideScreen";
    String BRAZILAN_BUTT_FITNESS_TEST_SCREEN = "BrazilianButtFitnessTestScreen";
    String BRAZILAN_BUTT_PLAN_FITNESS_TEST_SCREEN = "BrazilianButtPlanFitnessTestScreen";
    String BRAZILAN_BUTT_PLAN_COMPLETED_SCREEN = "BrazilianPlanCompletedScreen";
    String BRAZILAN_BUTT_PURCHASE = "BrazilianPurchase";
    String BRAZILAN_BUTT_PLAN_PROGRESS = "BrazilianPlanProgress";

    // Pack 6


    String WEEKEND_WARRIOR_LAST_OPEN_SCREEN = "WeekendWarriorLastOpenScreen";
    String WEEKEND_WARRIOR_CURRENT_DAY = "WeekendWarriorCurrentDay";
    String WEEKEND_WARRIOR_NEXT_RIDE_SCREEN = "WeekendWarriorNextRideScreen";
    String WEEKEND_WARRIOR_INTERVAL_VIDEO = "WeekendWarriorIntervalVideo";
    String WEEKEND_WARRIOR_TODAYs_VIDEO_SCREEN = "WeekendWarriorTodaysVideoScreen";
    String WEEKEND_WARRIOR_REST_SCREEN_ONE = "WeekendWarriorRestOne";
    String WEEKEND_WARRIOR_TODAYs_VIDEO_SCREEN_TWO = "WeekendWarriorTodaysVideoScreenTwo";
    String WEEKEND_WARRIOR_REST_SCREEN_TWO = "WeekendWarriorRestTwo";
    String WEEKEND_WARRIOR_SETUP_RIDE_SCREEN = "WeekendWarriorSetupRideScreen";
    String WEEKEND_WARRIOR_FITNESS_TEST_SCREEN = "WeekendWarriorTestScreen";
    String WEEKEND_WARRIOR_PLAN_FITNESS_TEST_SCREEN = "WeekendWarriorPlanFitnessTestScreen";
    String WEEKEND_WARRIOR_PLAN_COMPLETED_SCREEN = "WeekendWarriorPlanCompletedScreen";
    String WEEKEND_WARRIOR_PURCHASE = "WeekendWarriorPurchase";
    String WEEKEND_WARRIOR_PLAN_PROGRESS = "WeekendWarriorPlanProgress";
    /**
     * Follows the pack order of ALL_PACK_KEY_ARRAY, so index i here is the current-day key of the
     * pack whose id is at index i there.
     */
    String AL_PACK_CURRENT_DAY_ARRAY[] = new String[]{
            ISLIM_CURRENT_DAY, EXPRESS_FITNESS_CURRENT_DAY, CYCLE_MAX_CURRENT_DAY, ZERO_TWENTY_CURRENT_DAY, BRAZILAN_BUTT_CURRENT_DAY, WEEKEND_WARRIOR_CURRENT_DAY
    };

    /**
     * Uses a second pack order, 1, 2, 5, 4, 6, 3. Index 3 here is Express Fitness, while index 3
     * of ALL_PACK_KEY_ARRAY is "3", Zero Twenty.
     */
    String ALL_LAST_SCREEN_OPEN[] = new String[]{
            ISLIM_LAST_OPEN_SCREEN, CYCLE_MAX_LAST_OPEN_SCREEN, BRAZILAN_BUTT_LAST_OPEN_SCREEN, EXPRESS_FITNESS_LAST_OPEN_SCREEN,
            WEEKEND_WARRIOR_LAST_OPEN_SCREEN, ZERO_TWENTY_LAST_OPEN_SCREEN

    };
    /**
     * Shares the order of ALL_LAST_SCREEN_OPEN, not the order of ALL_PACK_KEY_ARRAY.
     */
    String[] ALL_PLAN_PROGRESS = new String[]{
            ISLIM_PLAN_PROGRESS,
            CYCLE_MAX_PLAN_PROGRESS,
            BRAZILAN_BUTT_PLAN_PROGRESS,
            EXPRESS_FITNESS_PLAN_PROGRESS,
            WEEKEND_WARRIOR_PLAN_PROGRESS,
            ZERO_TWENTY_PLAN_PROGRESS,
    };

    /**
     * Same pack order as ALL_PLAN_PROGRESS, so the two arrays can be read at the same index.
     */
    String[] ALL_PLAN_PURCHASE = new String[]{
            ISLIM_PURCHASE,
            CYCLE_MAX_PURCHASE,
            BRAZILAN_BUTT_PURCHASE,
            EXPRESS_FITNESS_PURCHASE,
            WEEKEND_WARRIOR_PURCHASE,
            ZERO_TWENTY_PURCHASE,
    };


    /**
     * The explicit public static final adds nothing, since interface fields already have these
     * modifiers.
     */
    public static final String TIILE = "title";
    public static final String SKU_ID = "sku_id";
    public static final String SKU_ACTION = "action";


    public static final String AUDIO_FEEDBACK = "audio_feedback";
    public static final String BIKE_WEIGHT = "Bike Weight";
    /**
     * Its value differs from TIER_CIRCUMFERENCE's "Tier Circumference", so the two constants
     * address separate entries.
     */
    public static final String TIRE_CIRCUMFERENCE = "tire_circumference";
    public static final String APPLICATION_UNITS = "applicationUnit";

    /**
     * Distinct from RIDER_BIKE_TYPE's "Bike Type"; the two are not interchangeable.
     */
    public static final String BIKE_TYPE = "bike_type";

    /**
     * These are Android resource ids from the generated R class, indexes 0 to 6. The ZONE_ names
     * above are listed in a different order, with red first there but at index 5 here, so a shared
     * index does not map a zone name to its color.
     */
    int COLOR_ARRAY[] = new int[]{
            R.color.zone_blue,
            R.color.zone_dark_blue,
            R.color.zone_green,
            R.color.zone_yellow,
            R.color.zone_orange,
            R.color.zone_red,
            R.color.zone_dark_red
    };

    public static final String INTERVAL_ID = "interval_id";

    /**
     * Request code 100 lies outside both the 1 to 7 and the 1001 to 1005 ranges.
     */
    int BIKE_PROFILE_REQUEST_CODE = 100;

    /**
     * Sequential request codes 1 to 7; an added code should take a value not yet used in this
     * file.
     */
    int INTENT_PAIRING_CODE = 1;
    int SETUP_RIDE_CODE = 2;
    int INTENT_FITNESS_TEST_CODE = 3;
    int INTENT_NEXT_RIDE_CODE = 4;
    int INTENT_FIRST_TEST_RIDE = 5;
    int INTENT_BY_FREE_RIDE = 6;
    int INTENT_UPDATE_RIDER_WEIGHT = 7;
    int IBPTargetPercentFtpMaximumAndMinimumOffset = 6;
    // Wahoo device details
    String WAHOO_DEVICE = "wahooDevice";

    /**
     * WAHOO_DEVICE and POWER_POD are plain string constants declared next to this key.
     */
    String WHICH_DEVICE_CONNECTED = "whichDeviceConnected";
    String POWER_POD = "powerPod";

    /**
     * Key name for a source id, distinct from all other keys in this interface.
     */
    String YOU_TUBE_SOURCE_ID = "youTubeSourceId";


}
