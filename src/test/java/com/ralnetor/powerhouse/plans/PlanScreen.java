package com.ralnetor.powerhouse.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralnetor.powerhouse.AppStart;
import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.activity.main.MainActivity;
import com.ralnetor.powerhouse.meters.MeterActivity;
import com.ralnetor.powerhouse.utils.StoreUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Drives the main screen and the screens its plans open, as a user would. */
final class PlanScreen {
    final MainActivity main;

    private PlanScreen(MainActivity main) {
        this.main = main;
    }

    /** Starts the app on plan position (0 = pack "1"). */
    static PlanScreen start(int position) {
        MainActivity main = AppStart.start();
        PlanScreen screen = new PlanScreen(main);
        if (position > 0) {
            ((android.widget.Spinner) main.findViewById(com.ralnetor.powerhouse.R.id.spinnerPlans)).setSelection(position);
            screen.idle(100);
        }
        return screen;
    }

    /**
     * Puts a plan, before the app starts, where a user who unlocked it, passed the set-up ride and
     * reached the given day and screen would have it, with the plan's own storage keys.
     */
    static void planAt(String pack, String sensorKey, String dayKey, int day, String screenKey, String screen) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        StoreUtils.setPackLock(app, pack, false);
        StoreUtils.setWelcomeScreenOpenedBefore(app, true);
        StoreUtils.setFirstTimeSensorConected(app, sensorKey, false);
        StoreUtils.setCurrentDay(app, dayKey, day);
        StoreUtils.setLastOpenScreen(app, screenKey, screen);
    }

    View view(int id) {
        return main.findViewById(id);
    }

    boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Clicks a view and lets the page swap (1000 ms) finish. */
    void click(int id) {
        assertTrue("not shown: " + main.getResources().getResourceEntryName(id), view(id).isShown());
        view(id).performClick();
        idle(1100);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The activity a plan started for a result, created and shown. */
    <T extends Activity> T opened(Class<T> type) {
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** The intent of the next plain startActivity. */
    Intent started(Class<?> type) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Hands a finished screen's result back to the plan that asked for it. */
    void returnFrom(Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(main).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(1100);
    }

    /** Rides the plan ride the plan started: through its whole interval, or stopped early and confirmed. */
    void ride(boolean toTheEnd) {
        // the host's media player knows no files: every coaching message plays one second
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MeterActivity meter = opened(MeterActivity.class);
        if (toTheEnd) {
            meter.findViewById(R.id.imageButtonPlayPause).performClick();
            for (int i = 0; i < 200 && !meter.isFinishing(); i++) {
                idle(1000);
            }
        } else {
            meter.findViewById(R.id.imageButtonDone).performClick();
            clickDialog(DialogInterface.BUTTON_POSITIVE);
        }
        returnFrom(meter);
    }

    void clickDialog(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(1100);
    }
}
