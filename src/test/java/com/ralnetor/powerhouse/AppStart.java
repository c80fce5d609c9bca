package com.ralnetor.powerhouse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralnetor.powerhouse.activity.loaddb.LoadDataBase;
import com.ralnetor.powerhouse.activity.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Test helper that does the host's part of the app's start: it launches LoadDataBase, lets its
 * seeding task run, and creates the MainActivity it hands over to. It first drops the app's own
 * singletons, which outlive a test in Robolectric's sandbox.
 */
public final class AppStart {

    private static final String[] SINGLETONS = {"DbHelper", "DbGetDataFromDataBase", "DbDataDeleteFromDatabase",
            "DbUpdateInDatabase", "DbPrintDataFromDataBase", "DataEntryForDataBase", "DataInsertionInDatabase"};

    private AppStart() {
    }

    /** Runs the app from its launcher activity until MainActivity shows, and returns it. */
    public static MainActivity start() {
        resetSingletons();
        ActivityController<LoadDataBase> loader = Robolectric.buildActivity(LoadDataBase.class).setup();
        Intent next = nextStarted(loader.get(), 20000);
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("LoadDataBase did not open MainActivity: " + next);
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /** Idles the main looper, while background tasks run, until the activity starts another one. */
    public static Intent nextStarted(Activity activity, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return next;
    }

    /** Clicks a view and lets the main looper run what the click posted. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, checked to be of the expected class. */
    public static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " to start, got " + intent);
        }
        return intent;
    }

    /** Builds and shows the next activity the given one started, checked to be of the expected class. */
    public static <T extends Activity> T open(Activity activity, Class<T> expected) {
        return Robolectric.buildActivity(expected, next(activity, expected)).setup().visible().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void resetSingletons() {
        try {
            for (String name : SINGLETONS) {
                for (Field field : Class.forName("com.ralnetor.powerhouse.database." + name).getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                            && !field.getType().isPrimitive() && field.getType() != String.class) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
