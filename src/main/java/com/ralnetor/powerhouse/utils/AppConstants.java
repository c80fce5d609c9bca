package com.ralnetor.powerhouse.utils;

import java.text.SimpleDateFormat;

public class AppConstants {

    /**
     * The h field is 12-hour (1-12) with no AM/PM field, and the output ends with a space.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd h:mm:ss ");
}
