/*
 * Persists app settings and flags in a single SharedPreferences file, pairing each setter with a
 * getter that reads the same key back. Most pairs take the key from the caller as PREF_TYPE, while
 * the audio, visual, welcome screen, sensor activity, device list and bike profile pairs use fixed
 * keys. Because all of them share one file, a caller key equal to a fixed key such as
 * "audio_feedback" reads and writes the same entry. Lists are stored as Gson JSON strings and
 * rebuilt through a TypeToken. Each getter falls back to its own default when its key was never
 * written.
 */
package com.ralnetor.powerhouse.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnetor.powerhouse.pojoclass.RiderPointData;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StoreUtils {

    /**
     * The fully qualified class name serves as the preferences file name, so every method here
     * reads and writes the same file.
     */
    private static final String KEY = StoreUtils.class.getName();


    /**
     * The value must be a Boolean. Any other type throws ClassCastException at the cast, and null
     * throws NullPointerException when it is unboxed for putBoolean.
     */
    public static void setBluetoothDeviceSensorConnected(Context context, String PREF_TYPE, Object value) {

        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putBoolean(PREF_TYPE, (Boolean) value);
        // commit writes to disk synchronously before returning; the success flag it returns is
        // ignored here.
        edit.commit();

    }


    /**
     * Returns a boxed Boolean typed as Object, so callers must cast it; the result is false when
     * the key was never stored. If the key holds a non-boolean value, getBoolean throws
     * ClassCastException.
     */
    public static Object isBluetoothDeviceSensorConnected(Context context, String PREF_TYPE) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        Boolean type = sharePref.getBoolean(PREF_TYPE, false);
        return (type);
    }



    /**
     * The value must be a String or null. A null passes the cast, and putString with null removes
     * the key, so the getter then returns its default.
     */
    public static void setWhichBluetoothDeviceConnected(Context context, String PREF_TYPE, Object value) {

        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putString(PREF_TYPE, (String) value);
        edit.commit();

    }


    /**
     * Returns an empty string when nothing was stored, so callers cannot tell an unset key from
     * one explicitly set to empty.
     */
    public static Object getWhichBluetoothDeviceConnected(Context context, String PREF_TYPE) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        String deviceType = sharePref.getString(PREF_TYPE, "");
        return (deviceType);
    }



    public static void setDataBaseCreated(Context context, String PREF_TYPE, Object value) {

        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putBoolean(PREF_TYPE, (Boolean) value);
        edit.commit();

    }


    public static Object isDataBaseCreated(Context context, String PREF_TYPE) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        Boolean type = sharePref.getBoolean(PREF_TYPE, false);
        return (type);
    }


    /**
     * Same Boolean cast rule as the other Object-taking setters applies.
     */
    public static void setPackLock(Context context, String PREF_TYPE, Object value) {

        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putBoolean(PREF_TYPE, (Boolean) value);
        edit.commit();

    }


    public static Object isPackLock(Context context, String PREF_TYPE) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        // Unlike the other caller-keyed boolean flags, this defaults to true, so an unset key
        // reads as true until false is stored.
        Boolean type = sharePref.getBoolean(PREF_TYPE, true);
        return (type);
    }

    public static void setFirstTimeSensorConected(Context context, String PREF_TYPE, Object value) {

        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putBoolean(PREF_TYPE, (Boolean) value);
        edit.commit();

    }

    /**
     * Uses the fixed key "audio_feedback", which isAudioFeedback reads back.
     */
    public static void setAudioFeedback(Context context, boolean isAudioFeedback) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putBoolean("audio_feedback", isAudioFeedback);
        edit.commit();
    }

    public static boolean isAudioFeedback(Context context) {
        // Defaults to true, so feedback counts as enabled until it is explicitly turned off.
        return context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS).getBoolean("audio_feedback", true);
    }

    public static void setVisualFeedback(Context context, boolean isVisualFeedback) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        // The key is "video_feedback" even though the method speaks of visual feedback;
        // isVisualFeedback must read the same string.
        edit.putBoolean("video_feedback", isVisualFeedback);
        edit.commit();
    }

    public static boolean isVisualFeedback(Context context) {
        return context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS).getBoolean("video_feedback", true);
    }

    public static void setWelcomeScreenOpenedBefore(Context context, boolean isWelcomeScreenOpenedBefore) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putBoolean("welcome_screen", isWelcomeScreenOpenedBefore);
        edit.commit();
    }

    public static boolean isWelcomeScreenOpenedBefore(Context context) {
        return context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS).getBoolean("welcome_screen", false);
    }

    /**
     * The argument is a primitive boolean, so no cast can fail here, unlike the Object-taking
     * setters.
     */
    public static void setPlanProgressOpened(Context context, String PREF_TYPE, boolean value) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putBoolean(PREF_TYPE, value);
        edit.commit();
    }

    public static boolean isPlanProgressOpened(Context context, String PREF_TYPE) {
        return context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS).getBoolean(PREF_TYPE, false);
    }



    public static Object isFirstTimeSensorConnected(Context context, String PREF_TYPE) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        // Defaults to true, so the first check returns true until setFirstTimeSensorConected
        // stores false under the same key.
        Boolean type = sharePref.getBoolean(PREF_TYPE, true);
        return (type);
    }

    public static void setLastOpenScreen(Context context, String PREF_TYPE, Object value) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putString(PREF_TYPE, (String) value);
        edit.commit();
    }

    public static Object getLastOpenScreen(Context context, String PREF_TYPE) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        String deviceType = sharePref.getString(PREF_TYPE, "");
        return (deviceType);
    }

    public static void setApplicationDataUnits(Context context, String PREF_TYPE, Object value) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putString(PREF_TYPE, (String) value);
        edit.commit();
    }

    public static Object getApplicationDataUnits(Context context, String PREF_TYPE) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        // Defaults to "English" rather than an empty string when no unit choice was stored.
        String deviceType = sharePref.getString(PREF_TYPE, "English");
        return (deviceType);
    }


    public static void setStravaLoginToken(Context context, String PREF_TYPE, Object value) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putString(PREF_TYPE, (String) value);
        edit.commit();
    }

    public static Object getStravaLoginToken(Context context, String PREF_TYPE) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        String deviceType = sharePref.getString(PREF_TYPE, "");
        return (deviceType);
    }


    /**
     * Serializes the whole list to one JSON string under PREF_TYPE. A later call replaces the
     * stored list entirely rather than appending to it.
     */
    public static void setLastShareData(Context context, String PREF_TYPE, ArrayList<RiderPointData> arrayList) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();

        Gson gson = new Gson();
        String json = gson.toJson(arrayList);
        edit.putString(PREF_TYPE, json);
        edit.commit();
    }

    public static ArrayList<RiderPointData> getLastSaveShareData(Context context, String PREF_TYPE) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        Gson gson = new Gson();
        // json is null when the key was never written; Gson then returns null rather than an empty
        // list, so callers must null-check the result.
        String json = sharePref.getString(PREF_TYPE, null);
        // The anonymous TypeToken subclass keeps the generic element type, letting Gson build
        // RiderPointData objects instead of generic maps.
        Type type = new TypeToken<ArrayList<RiderPointData>>() {
        }.getType();

        ArrayList<RiderPointData> arrayList = new ArrayList<>();
        arrayList = gson.fromJson(json, type);
        return arrayList;
    }

    public static void setCurrentDay(Context context, String PREF_TYPE, int currentDay) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putInt(PREF_TYPE, currentDay);
        edit.commit();
    }

    public static int getCurrentDay(Context context, String PREF_TYPE) {
        // Defaults to 1, so an unset counter reads as day one, not zero.
        return context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS).getInt(PREF_TYPE, 1);
    }

    public static void setPlanPurchase(Context context, String PREF_TYPE, boolean isPlanPurchased) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putBoolean(PREF_TYPE, isPlanPurchased);
        edit.commit();
    }

    public static boolean isPlanPurchased(Context context, String PREF_TYPE) {
        return context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS).getBoolean(PREF_TYPE, false);
    }

    /**
     * Uses the fixed key "by_sensor"; isSensorActivity reads false until true is stored.
     */
    public static void setSensorActivity(Context context, boolean isActivity) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putBoolean("by_sensor", isActivity);
        edit.commit();
    }

    public static boolean isSensorActivity(Context context) {
        return context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS).getBoolean("by_sensor", false);
    }

    public static ArrayList<BluetoothDevice> getDeviceUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        Gson gson = new Gson();
        // Returns null when nothing was ever saved, because Gson maps a null JSON string to null.
        String json = preferences.getString("device_uuid", null);
        Type type = new TypeToken<ArrayList<BluetoothDevice>>() {
        }.getType();

        ArrayList<BluetoothDevice> arrayList = gson.fromJson(json, type);
        return arrayList;
    }

    /**
     * A null list is written by Gson as the JSON literal null, which getDeviceUUID then reads back
     * as null.
     */
    public static void setDeviceUUID(Context context, @Nullable ArrayList<BluetoothDevice> deviceArrayList) {
        SharedPreferences preferences = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(deviceArrayList);

        editor.putString("device_uuid", json);
        // apply, unlike the commit used elsewhere, queues the disk write asynchronously. The
        // in-memory value is still visible to getDeviceUUID at once.
        editor.apply();

    }

    public static String getBikeProfile(Context context) {
        // Returns an empty string when no bike profile has been set through setBikeProfile.
        return context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS).getString("bike_profile", "");
    }

    public static void setBikeProfile(Context context, String bike_profile_type) {
        SharedPreferences sharePref = context.getSharedPreferences(KEY, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putString("bike_profile", bike_profile_type);
        edit.commit();
    }
}
