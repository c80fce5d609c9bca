/*
 * Runs one Robolectric test. It starts the app through AppStart.start, collects the text of every
 * shown view on MainActivity, draws the root view into a bitmap saved as a PNG, then connects a
 * CscSensor, sets its wheel and crank speeds, ticks it once and disconnects. The only assertion is
 * that some visible text was found, and the sensor's connected state is printed.
 */
package com.ralnetor.powerhouse;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnetor.powerhouse.activity.main.MainActivity;
import com.ralnetor.powerhouse.sensor.CscSensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start example: does the host's part of starting the app under Robolectric, prints
 * the main screen's visible text, writes its screenshot to target/main-screen.png and pairs the
 * stand-in sensor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void startApp() throws Exception {
        MainActivity main = AppStart.start();
        // The decor view's root covers the whole window, so the text walk and the screenshot
        // include everything drawn.
        View root = main.getWindow().getDecorView().getRootView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("Main screen:\n" + text);

        // The root must already be laid out, because createBitmap throws on a zero width or
        // height. visible() in AppStart.start gives it a size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing gives real pixels here because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        // target/ is created when missing. The path is relative to the test run's working
        // directory.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertTrue(text.length() > 0);

        // The stand-in speed/cadence sensor, paired and turning, so that a ride can be run from here.
        CscSensor sensor = new CscSensor();
        // The sensor is connected before its speeds are set and ticked, and isConnected is read
        // before disconnect.
        sensor.connectService();
        sensor.setWheelRevsPerSecond(5);
        sensor.setCrankRpm(80);
        sensor.tick(1000);
        System.out.println("Sensor connected: " + sensor.isConnected());
        sensor.disconnect();
    }

    private static void collectText(View view, StringBuilder text) {
        // A view is not shown when it or any parent is hidden, so a hidden group is skipped with
        // all its children.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews add no line. Buttons are TextViews, so their labels count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
