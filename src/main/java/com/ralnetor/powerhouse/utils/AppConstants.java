package com.ralnetor.powerhouse.utils;

import java.text.SimpleDateFormat;

public class AppConstants {

    /**
     * The H field is the 24-hour hour (0-23), and the output ends with a space.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm:ss ");
}
