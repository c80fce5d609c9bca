/*
 * Tests reach the pairing screen through the main screen and settings, connect a CscSensor, and
 * then feed it wheel and crank revolutions. CSCService turns these into local broadcasts. setUp
 * starts the app, clears CSCService's static ride counters, creates the sensor and registers one
 * receiver for wheel and crank data. That receiver copies the latest speed, distance, power and
 * cadence into fields, which the tests check after each sensor.tick. The last test writes
 * bike-profile records through CSCManager and reads one back as a broadcast.
 */
package com.ralnetor.powerhouse.sensorPairing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ListView;

import com.ralnetor.powerhouse.AppStart;
import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.activity.main.MainActivity;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbUpdateInDatabase;
import com.ralnetor.powerhouse.sensor.CscSensor;
import com.ralnetor.powerhouse.sensorPairing.csc.CSCManager;
import com.ralnetor.powerhouse.sensorPairing.csc.CSCService;
import com.ralnetor.powerhouse.settings.SettingActivity;
import com.ralnetor.powerhouse.settings.SettingsRiderAdvanceInfoActivity;
import com.ralnetor.powerhouse.utils.StoreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pairing screen (reached from the main screen through the settings) finds and
 * connects the sensor; CSCService turns its revolutions into speed, distance, cadence and power.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorPairingTest {
    /**
     * Each test runs on a new instance, so these start at -1 in every test; -1 is also the
     * receiver's default for a missing extra.
     */
    private MainActivity main;
    private CscSensor sensor;
    private float speed = -1, distance = -1;
    private int power = -1, cadence = -1;

    /**
     * Wheel broadcasts carry speed, distance and power; crank broadcasts carry cadence.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CSCService.BROADCAST_WHEEL_DATA.equals(intent.getAction())) {
                speed = intent.getFloatExtra(CSCService.EXTRA_SPEED, -1);
                distance = intent.getFloatExtra(CSCService.EXTRA_DISTANCE, -1);
                power = intent.getIntExtra(CSCService.EXTRA_POWER, -1);
            } else {
                cadence = intent.getIntExtra(CSCService.EXTRA_CADENCE, -1);
            }
        }
    };

    @Before
    public void setUp() {
        main = AppStart.start();
        // The ride counters are static on CSCService, so without this a previous ride's last
        // revolutions and distance would feed into this test's first readings.
        resetRide();
        sensor = new CscSensor();
        IntentFilter filter = new IntentFilter(CSCService.BROADCAST_WHEEL_DATA);
        filter.addAction(CSCService.BROADCAST_CRANK_DATA);
        // Registered on main's LocalBroadcastManager, where CSCService sends its wheel and crank
        // data.
        LocalBroadcastManager.getInstance(main).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        // Runs after every test, since setUp always creates a sensor.
        sensor.disconnect();
    }

    /** What the meters do at the start of a ride. */
    private static void resetRide() {
        // The tyre test calls this in the middle of a ride, so distance restarts from the next
        // tick: two ticks then give one interval of revolutions.
        CSCService.mFirstWheelRevolutions = -1;
        CSCService.mLastWheelRevolutions = -1;
        CSCService.mLastWheelEventTime = -1;
        CSCService.mLastPower = -1;
        CSCService.mWheelCadence = -1;
        CSCService.mLastCrankRevolutions = -1;
        CSCService.mLastCrankEventTime = -1;
        CSCService.lastDistance = 0;
    }

    /** Clicks the view and builds the activity that the click started. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        return AppStart.open(from, expected);
    }

    @Test
    public void pairingFindsSensorConnectsAndMeasuresUntilTheWheelStops() {
        // The route to the pairing screen is main, then settings, then advanced rider info, then
        // the sensors row.
        SettingActivity settings = open(main, R.id.buttonSetting, SettingActivity.class);
        SettingsRiderAdvanceInfoActivity advanced = open(settings, R.id.textViewAdvancedRiderInfo,
                SettingsRiderAdvanceInfoActivity.class);
        SensorPairingActivity pairing = open(advanced, R.id.relativeLayoutSensors, SensorPairingActivity.class);
        // the fine-location request, made last, asks for fine location
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(pairing).getLastRequestedPermission().requestedPermissions[0]);
        Button scan = (Button) pairing.findViewById(R.id.buttonScan);
        scan.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView devices = ((AlertDialog) dialog).getListView();
        shadowOf(devices).populateItems();
        // The scan dialog lists exactly one device, whose label contains the CscSensor's name.
        assertEquals(1, devices.getAdapter().getCount());
        assertTrue(devices.getAdapter().getItem(0).toString().contains(CscSensor.NAME));
        shadowOf(devices).performItemClick(0);

        // After the service runs, the connection shows in three places: CSCService, the stored
        // connection flag, and the scan button, which now reads disconnect.
        CscSensor.runStartedService();
        assertTrue(sensor.isNotifying());
        assertTrue(CSCService.isConnected());
        assertTrue((Boolean) StoreUtils.isBluetoothDeviceSensorConnected(main, "bluetoothDeviceConnectionStatus"));
        assertEquals(pairing.getString(R.string.ble_disconnect), scan.getText().toString());

        sensor.setWheelRevsPerSecond(10);
        sensor.setCrankRpm(90);
        sensor.tick(1000);
        sensor.tick(1000);
        // After two ticks only one one-second interval has been counted, for about 10 rev × 2.096
        // m ≈ 21 m, so firstDistance is already positive; the third tick adds another interval.
        float firstDistance = distance;
        sensor.tick(1000);
        assertEquals(75.5, speed, 0.5);   // 10 rev/s * 2.096 m * 3.6
        assertTrue(distance > firstDistance && firstDistance > 0);
        assertEquals(90, cadence, 1);
        assertTrue(power > 0);

        // With the wheel and crank at zero for two more ticks, speed, power and cadence all drop
        // to 0.
        sensor.setWheelRevsPerSecond(0);
        sensor.setCrankRpm(0);
        sensor.tick(1000);
        sensor.tick(1000);
        assertEquals(0, speed, 0);
        assertEquals(0, power);
        assertEquals(0, cadence);

        // Ride Info leaves RESULT_OK on the pairing screen.
        pairing.findViewById(R.id.buttonRideInfo).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pairing).getResultCode());

        // Disconnecting reverses all three connection signals: the service, the stored flag, and
        // the scan button text.
        sensor.disconnect();
        assertFalse(CSCService.isConnected());
        assertFalse((Boolean) StoreUtils.isBluetoothDeviceSensorConnected(main, "bluetoothDeviceConnectionStatus"));
        assertEquals(pairing.getString(R.string.ble_scan), scan.getText().toString());
    }

    @Test
    public void tyreAndBikeTypeComeFromTheDatabaseAndTheMetersResetTheDistance() {
        DbUpdateInDatabase update = DbUpdateInDatabase.getInstance(main);
        // Speed and distance use the tyre circumference stored in the bike table, here set to 2000
        // mm instead of the default 2096.
        update.updateDataForInteger(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TIRE_CIRCUMFERENCE_MM, 2000);
        sensor.connectService();
        sensor.setWheelRevsPerSecond(10);
        // Three ticks give two measured intervals: distance = 2 × 10 rev × 2.000 m = 40 m, and
        // speed = 10 rev/s × 2.000 m × 3.6 = 72 km/h.
        sensor.tick(1000);
        sensor.tick(1000);
        sensor.tick(1000);
        assertEquals(72.0, speed, 0.1);   // 10 rev/s * 2.000 m * 3.6
        assertEquals(40.0, distance, 0.1);
        int roadBikePower = power;

        // Changing only the bike type lowers the power at the same wheel speed. resetRide restarts
        // the count, so two ticks give 1 × 10 × 2 m = 20 m.
        update.updateData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE, "Time Trial Bike");
        resetRide();
        sensor.tick(1000);
        sensor.tick(1000);
        assertEquals(20.0, distance, 0.1);
        assertTrue(power > 0 && power < roadBikePower);

    }

    @Test
    public void bikeProfileWritesAndReadsGoToTheConnectedSensorInTurn() {
        // With no service connected, the write returns false.
        assertFalse(CSCManager.writeProfileData(new byte[20], 1));   // no sensor connected
        sensor.connectService();
        byte[] record = new byte[20];
        record[0] = 2;
        // A 20-byte record sent with type 2 is accepted; the two-byte {1, 0} sent with type 0 is
        // what the sensor then holds as its bike profile.
        assertTrue(CSCManager.writeProfileData(record, 2));
        assertTrue(CSCManager.writeProfileData(new byte[]{1, 0}, 0));
        assertArrayEquals(new byte[]{1, 0}, sensor.getBikeProfile());

        // A one-element array lets the anonymous receiver hand the intent back to the test.
        final Intent[] read = new Intent[1];
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                read[0] = intent;
            }
        }, new IntentFilter(CSCService.ACTION_PROFILE_READ));
        CSCManager.readBikeProfileData(2);
        // The local broadcast is only delivered once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // The read reports the requested type as a string, and the profile the sensor holds as the
        // hex of its bytes {1, 0}.
        assertEquals("2", read[0].getStringExtra(CSCService.EXTRA_PROFILE_TYPE));
        assertEquals("0100", read[0].getStringExtra(CSCService.EXTRA_PROFILE_DATA));
    }
}
