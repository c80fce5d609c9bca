/*
 * Tests cover the advanced rider-info settings screen, which is built directly by Robolectric
 * rather than reached from main. pickProfile chooses a bike profile through the editor screen and
 * brings the settings screen back to the foreground. recordWrites wraps the GATT callback of the
 * connected CscSensor so each characteristic write is copied into profileWrites before the app's
 * own callback sees it. The Save tests then read the captured 20-byte little-endian record field
 * by field. Save checks first for a picked profile and then for a connected sensor. recordWrites
 * needs connectService to have run, because it takes the device's first GATT.
 */
package com.ralnetor.powerhouse.settings;

import static com.ralnetor.powerhouse.AppStart.click;
import static com.ralnetor.powerhouse.AppStart.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnetor.powerhouse.AppStart;
import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.activity.main.MainActivity;
import com.ralnetor.powerhouse.bikeProfile.BikeProfileActivity;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.database.DbHelper;
import com.ralnetor.powerhouse.meters.SetUpTestMeterActivity;
import com.ralnetor.powerhouse.sensor.CscSensor;
import com.ralnetor.powerhouse.sensorPairing.SensorPairingActivity;
import com.ralnetor.powerhouse.sensorPairing.csc.CSCService;
import com.ralnetor.powerhouse.utils.StoreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * SettingsRiderAdvanceInfoActivity: its rows, its Save to the stand-in sensor, and the bike
 * profile screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvanceInfoTest {
    /**
     * Created fresh in each test by start.
     */
    private MainActivity main;
    private CscSensor sensor;
    /**
     * Filled by recordWrites's callback in write order and read by the Save tests; a new instance
     * per test keeps it empty at the start.
     */
    private final List<byte[]> profileWrites = new ArrayList<>();

    @Before
    public void start() {
        main = AppStart.start();
    }

    @After
    public void stop() {
        // Only the tests that connect a sensor set this field.
        if (sensor != null) {
            sensor.disconnect();
        }
    }



    /**
     * Reads the message view of the most recently shown dialog.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * setup runs create, start and resume, so the rows are filled in before any click.
     */
    private ActivityController<SettingsRiderAdvanceInfoActivity> openAdvanced() {
        return Robolectric.buildActivity(SettingsRiderAdvanceInfoActivity.class,
                new Intent(main, SettingsRiderAdvanceInfoActivity.class)).setup();
    }

    /** Picks a bike profile through the screen's Bike Profile row and comes back to it. */
    private void pickProfile(ActivityController<SettingsRiderAdvanceInfoActivity> advanced, int row) {
        // The settings screen is paused and stopped while the editor runs, then restarted and
        // resumed. Its lifecycle follows a real return, and the profile row then shows the pick:
        // row 2 shows "Bike Profile 3".
        click(advanced.get(), R.id.relativeLayoutBikeProfile);
        Intent editorIntent = next(advanced.get(), AdvanceRiderInfoActivity.class);
        advanced.pause().stop();
        AdvanceRiderInfoActivity editor = Robolectric.buildActivity(AdvanceRiderInfoActivity.class, editorIntent).setup().get();
        shadowOf((ListView) editor.findViewById(R.id.listViewBikeType)).performItemClick(row);
        click(editor, R.id.buttonBack);
        advanced.restart().start().resume();
    }

    /** Records what the app writes to the sensor's characteristics, in order, and passes it on. */
    private void recordWrites() {
        // get(0) is the GATT opened by connectService, so this must run after the sensor is
        // connected.
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(CscSensor.ADDRESS))
                .getBluetoothGatts().get(0);
        // The app's own callback is kept so every wrapped event still reaches it.
        final BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The clone keeps each entry exactly as it was at this write, whatever later
                // happens to the characteristic's array.
                profileWrites.add(c.getValue().clone());
                app.onCharacteristicWrite(g, c, status);
            }

            // Reads and connection changes are passed on untouched so the app's read broadcasts
            // and connection state still work.
            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }
        });
    }

    @Test
    public void saveWritesTheStoredProfileToTheSensor() {
        sensor = new CscSensor();
        sensor.connectService();
        assertTrue(CSCService.isConnected());
        // The sensor is connected before the screen opens.
        ActivityController<SettingsRiderAdvanceInfoActivity> advanced = openAdvanced();
        pickProfile(advanced, 2);
        assertEquals("Bike Profile 3", ((TextView) advanced.get().findViewById(R.id.textViewBikeProfile)).getText().toString());

        // Wrapping only now means profileWrites holds just what Save sends.
        recordWrites();
        click(advanced.get(), R.id.buttonSave);

        // Save makes two writes: the profile record first, then the activation.
        assertEquals(2, profileWrites.size());
        // Worked layout of the record: byte 0 is the 1-based profile number, 3; byte 1 is 0; the
        // short at 2 is rider weight, 170 lb; the short at 4 is rider plus bike, 170 + 27 = 197
        // lb; the short at 6 is 177.8 cm × 10 = 1778; two floats sit at 8 and 12; the short at 16
        // is the 2096 mm tyre.
        ByteBuffer profile = ByteBuffer.wrap(profileWrites.get(0)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(20, profile.capacity());
        // LoadDataBase's values: 77.1 kg rider (170 lb), 12.2 kg Road Bike (27 lb), 177.8 cm,
        // 2096 mm tyre, English units.
        assertEquals(3, profile.get(0));
        assertEquals(0, profile.get(1));
        assertEquals(170, profile.getShort(2));
        assertEquals(170 + 27, profile.getShort(4));
        assertEquals(1778, profile.getShort(6));
        assertEquals(0.3587f, profile.getFloat(8), 0.00001f);
        assertEquals(0.0054f, profile.getFloat(12), 0f);
        assertEquals(2096, profile.getShort(16));
        // then profile 3 is activated by its zero-based index
        assertArrayEquals(new byte[]{2, 0}, sensor.getBikeProfile());
        // After activating, the screen confirms the activation in a dialog.
        assertEquals("Bike Profile 3 is activated.", dialogMessage());

        // The bike profile screen reads a profile back from the sensor.
        final List<String> read = new ArrayList<>();
        // Each read broadcast is recorded as "type:data".
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                read.add(intent.getStringExtra(CSCService.EXTRA_PROFILE_TYPE) + ":"
                        + intent.getStringExtra(CSCService.EXTRA_PROFILE_DATA));
            }
        }, new IntentFilter(CSCService.ACTION_PROFILE_READ));
        // callProfileActivity starts BikeProfileActivity, and next takes that intent so the screen
        // can be built.
        advanced.get().callProfileActivity();
        BikeProfileActivity bikeProfile = Robolectric.buildActivity(BikeProfileActivity.class,
                next(advanced.get(), BikeProfileActivity.class)).setup().get();
        // Picking the third radio button makes the app read profile type 3, which answers with the
        // hex of the {2, 0} bytes activated above.
        click(bikeProfile, R.id.radioBtn3);
        assertEquals("3:0200", read.get(0));
    }

    @Test
    public void defaultsSeededInACommaLocaleAreSavedAsARoadBike() {
        // Germany's locale writes decimals with a comma; the finally block restores the old
        // default so other tests are not affected.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Emptying the bike table makes the screen seed its defaults while the comma locale is
            // active.
            DbHelper.getInstance(main).getWritableDatabase().delete(DbConstants.TABLE_IBP_BIKE, null, null);
            // Storing a profile name lets Save get past its bike-profile check.
            StoreUtils.setBikeProfile(main, "Bike Profile 1");
            sensor = new CscSensor();
            sensor.connectService();
            ActivityController<SettingsRiderAdvanceInfoActivity> advanced = openAdvanced();
            // Even under the comma locale, the seeded bike weight is stored with a point, as
            // "12.2".
            assertEquals("12.2", DbGetDataFromDataBase.getInstance(main)
                    .getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_WEIGHT_KG));

            recordWrites();
            click(advanced.get(), R.id.buttonSave);
            ByteBuffer profile = ByteBuffer.wrap(profileWrites.get(0)).order(ByteOrder.LITTLE_ENDIAN);
            // Both floats come out the same as in the English-locale test.
            assertEquals(0.3587f, profile.getFloat(8), 0.00001f);
            assertEquals(0.0054f, profile.getFloat(12), 0f);

            // the bike profile screen builds its record when a profile is picked
            advanced.get().callProfileActivity();
            BikeProfileActivity bikeProfile = Robolectric.buildActivity(BikeProfileActivity.class,
                    next(advanced.get(), BikeProfileActivity.class)).setup().get();
            // Picking a profile builds its record under the comma locale, and the radio button
            // ends up checked.
            click(bikeProfile, R.id.radioBtn1);
            assertTrue(((RadioButton) bikeProfile.findViewById(R.id.radioBtn1)).isChecked());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void saveNeedsAProfileAndAConnectedSensor() {
        ActivityController<SettingsRiderAdvanceInfoActivity> advanced = openAdvanced();
        // With no profile picked, Save only shows a dialog asking for one.
        click(advanced.get(), R.id.buttonSave);
        assertEquals("Please select a bike profile.", dialogMessage());
        pickProfile(advanced, 0);
        // Once a profile is picked, the missing sensor is reported next.
        click(advanced.get(), R.id.buttonSave);
        assertEquals(main.getString(R.string.sensor_not_paired), dialogMessage());
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingsRiderAdvanceInfoActivity advanced = openAdvanced().get();
        assertEquals("170 lbs", ((TextView) advanced.findViewById(R.id.textViewRiderWeight)).getText().toString());
        // The rows show the seeded defaults: 170 lbs and a 2096 mm tyre.
        assertEquals("2096 mm", ((TextView) advanced.findViewById(R.id.textViewTireCircumference)).getText().toString());
        click(advanced, R.id.relativeLayoutTireCircumferences);
        Intent tire = next(advanced, AdvanceRiderInfoActivity.class);
        // The tyre row opens the editor with key 4.
        assertEquals(4, tire.getIntExtra("riderAdvanceInfoKey", 0));
        click(advanced, R.id.relativeLayoutFitnessScore);
        assertEquals("FTP", next(advanced, AdvanceRiderInfoActivity.class).getStringExtra("riderAdvanceInfo"));
        click(advanced, R.id.relativeLayoutSensors);
        // The sensors row starts pairing for a result with request code 1.
        assertEquals(1, shadowOf(advanced).getNextStartedActivityForResult().requestCode);
        click(advanced, R.id.relativeLayoutSetupRide);
        next(advanced, SettingsSetUpRideActivity.class);
        click(advanced, R.id.relativeLayoutFitnessTest);
        SettingsFitnessTestActivity test = Robolectric.buildActivity(SettingsFitnessTestActivity.class,
                next(advanced, SettingsFitnessTestActivity.class)).setup().get();
        // The twenty-minute tab sets the shown time to "40 mins".
        click(test, R.id.linearTabTwentyMint);
        assertEquals("40 mins", ((TextView) test.findViewById(R.id.textViewTime)).getText().toString());
        click(test, R.id.buttonStartRide);
        Intent ride = next(test, SetUpTestMeterActivity.class);
        // The fitness-test ride opens the twenty-minute test with pack type "8".
        assertEquals("20min_fitness_test", ride.getStringExtra("interval_id"));
        assertEquals("8", ride.getStringExtra("movingTypeOfPack"));
        advanced.callProfileActivity();
        Intent profileIntent = next(advanced, BikeProfileActivity.class);
        // Back finishes the settings screen; the bike profile intent taken above is still used
        // below.
        click(advanced, R.id.buttonBack);
        assertTrue(advanced.isFinishing());

        BikeProfileActivity profile = Robolectric.buildActivity(BikeProfileActivity.class, profileIntent).setup().get();
        assertEquals("5'10\"", ((TextView) profile.findViewById(R.id.textViewRiderHeight)).getText().toString());
        click(profile, R.id.relativeLayoutRiderWeight);
        AdvanceRiderInfoActivity editor = Robolectric.buildActivity(AdvanceRiderInfoActivity.class,
                next(profile, AdvanceRiderInfoActivity.class)).setup().get();
        assertEquals("Rider Weight", ((TextView) editor.findViewById(R.id.textViewTitleName)).getText().toString());
        // In the editor, the up button moves from Rider Weight to Rider Height.
        click(editor, R.id.buttonUp);
        assertEquals("Rider Height", ((TextView) editor.findViewById(R.id.textViewTitleName)).getText().toString());
    }
}
