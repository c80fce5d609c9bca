/*
 * Static helpers with no state of their own, each working only on its arguments and the system
 * services it looks up. All six date getters go through getField, which parses the string with
 * AppConstants.sdf and returns one Calendar field. A string that does not parse, or is null, gives
 * 0.
 */
package com.ralnetor.powerhouse.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.nio.ByteBuffer;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;

/**
 * Small static helpers shared by the screens: network and service state, dialogs and toasts, byte
 * formatting, and the fields of a date written with AppConstants.sdf ("yyyy-MM-dd H:mm:ss ").
 */
public class UtilsMethods {

    public static boolean isInternetOn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. The method returns true at the first
        // one whose class name equals the given class's full name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void showDialog(Context context, String message) {
        // A null listener means OK only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void showToastS(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the focused view's window token, so with no focused
            // view nothing happens.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static byte[] float2ByteArray(float value) {
        // Four bytes in ByteBuffer's default big-endian order, e.g. 1.0f gives 3F 80 00 00.
        return ByteBuffer.allocate(4).putFloat(value).array();
    }

    public static String getHexFromByteCode(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %02X gives two uppercase digits per byte and treats a byte as unsigned, so -1 prints
            // FF and 10 prints 0A.
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    private static int getField(String date, int field) {
        try {
            Calendar calendar = Calendar.getInstance();
            // A null date throws NullPointerException inside parse, which is caught along with
            // ParseException. Both return 0, which callers cannot tell apart from a real zero such
            // as hour 0 at midnight.
            calendar.setTime(AppConstants.sdf.parse(date));
            return calendar.get(field);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static int getYear(String date) {
        return getField(date, Calendar.YEAR);
    }

    /** 0-based (January is 0), as GregorianCalendar and TCXDate take it. */
    public static int getMonth(String date) {
        return getField(date, Calendar.MONTH);
    }

    public static int getDay(String date) {
        return getField(date, Calendar.DAY_OF_MONTH);
    }

    public static int getHour(String date) {
        // HOUR_OF_DAY is 0 to 23, e.g. 13 for 1 pm.
        return getField(date, Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(String date) {
        return getField(date, Calendar.MINUTE);
    }

    public static int getSec(String date) {
        return getField(date, Calendar.SECOND);
    }

    /** Name of a 0-based month, e.g. 0 gives "January". */
    public static String getMonthName(int month) {
        // Names come from the default locale, so 0 gives "Januar" under German.
        return new DateFormatSymbols().getMonths()[month];
    }
}
