// Stand-in for a Bluetooth LE cycling speed-and-cadence sensor (a device no machine here has); see below.
package com.ralnetor.powerhouse.sensor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ralnetor.powerhouse.sensorPairing.csc.CSCService;
import com.ralnetor.powerhouse.sensorPairing.profile.BleProfileService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

/**
 * STAND-IN for a Bluetooth LE Cycling Speed and Cadence sensor (a device no machine here has),
 * for Robolectric tests. It works through Robolectric's Bluetooth shadows: it switches the phone's
 * Bluetooth on, advertises the CSC service (0x1816) to the app's LE scan, accepts the app's GATT
 * connection, offers the service with its CSC Measurement characteristic (0x2A5B) and its 0x2902
 * descriptor to service discovery, and, once the app has enabled notifications, sends
 * measurements (wheel and crank revolutions with their event times, 1/1024 s) computed from the
 * wheel and crank speeds it is given. Like the app's PowerPod it also has a bike profile
 * characteristic (0xFFF1, read and write) that keeps the bytes written last and answers reads
 * with them.
 *
 * API
 *   CscSensor sensor = new CscSensor();   // "CSC Sensor" at CscSensor.ADDRESS, advertising
 *   sensor.setWheelRevsPerSecond(10);     // 10 rev/s on a 2096 mm tyre is 75.5 km/h; 0 stops it
 *   sensor.setCrankRpm(90);               // pedalling cadence; 0 stops it
 *   sensor.tick(1000);                    // 1000 ms pass: the main looper's clock runs on, the
 *                                         // sensor sends one measurement (if the app enabled
 *                                         // notifications) and the app's broadcasts are delivered
 *   sensor.isConnected(), sensor.isNotifying()
 *   sensor.getBikeProfile();              // the bytes the app wrote last to the bike profile
 *   sensor.disconnect();                  // the sensor goes away (call it in @After: CSCService
 *                                         // keeps its connected flag in a static)
 *   CscSensor.runStartedService();        // after the pairing screen: Robolectric only records
 *                                         // startService, so this creates and starts the
 *                                         // CSCService the app asked for (it connects to the
 *                                         // sensor) and hands its binder to later bindService calls
 *   sensor.connectService();              // the same without the pairing screen
 */
public class CscSensor {
    public static final String ADDRESS = "C5:C5:00:00:00:01";
    public static final String NAME = "CSC Sensor";

    private static final UUID CSC_SERVICE = UUID.fromString("00001816-0000-1000-8000-00805f9b34fb");
    private static final UUID CSC_MEASUREMENT = UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID BIKE_PROFILE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice device;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic measurement;
    private final BluetoothGattDescriptor clientConfig;
    private final BluetoothGattCharacteristic bikeProfile;
    private BluetoothGatt gatt;

    private double wheelRevsPerSecond;
    private double crankRpm;
    private long timeMillis;
    private double wheelRevolutions;
    private double crankRevolutions;
    private int lastWheelEventTime;
    private int lastCrankEventTime;

    public CscSensor() {
        this(NAME, ADDRESS);
    }

    public CscSensor(final String name, final String address) {
        final Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);

        service = new BluetoothGattService(CSC_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        measurement = new BluetoothGattCharacteristic(CSC_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        clientConfig = new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        measurement.addDescriptor(clientConfig);
        service.addCharacteristic(measurement);
        bikeProfile = new BluetoothGattCharacteristic(BIKE_PROFILE,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(bikeProfile);

        // The app's connectGatt: answer with the GATT table and connect a moment later, as a
        // real sensor does (the app gets its BluetoothGatt back first).
        shadowOf(device).setGattConnectionInterceptor(newGatt -> {
            gatt = newGatt;
            final ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
            shadowGatt.addDiscoverableService(service);
            shadowGatt.allowCharacteristicNotification(measurement);
            new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(address));
        });

        advertise(adapter, name);
    }

    /** Flags, complete list of 16-bit service UUIDs (0x1816), complete local name. */
    private void advertise(final BluetoothAdapter adapter, final String name) {
        final byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        final byte[] advertisement = new byte[7 + 2 + nameBytes.length];
        final byte[] head = {2, 0x01, 0x06, 3, 0x03, 0x16, 0x18, (byte) (nameBytes.length + 1), 0x09};
        System.arraycopy(head, 0, advertisement, 0, head.length);
        System.arraycopy(nameBytes, 0, advertisement, head.length, nameBytes.length);
        final ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement), -60,
                SystemClock.elapsedRealtimeNanos());

        final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        final ShadowBluetoothLeScanner shadowScanner = shadowOf(scanner);
        shadowScanner.addScanResult(result); // answers scans started from now on
        for (ShadowBluetoothLeScanner.ScanParams scan : shadowScanner.getActiveScans()) { // and those running
            boolean matches = scan.scanFilters().isEmpty();
            for (ScanFilter filter : scan.scanFilters()) {
                matches |= filter.matches(result);
            }
            if (matches && scan.scanCallback() != null) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    public void setWheelRevsPerSecond(final double revsPerSecond) {
        wheelRevsPerSecond = revsPerSecond;
    }

    public void setCrankRpm(final double rpm) {
        crankRpm = rpm;
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    public boolean isNotifying() {
        return isConnected() && Arrays.equals(clientConfig.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    public byte[] getBikeProfile() {
        return bikeProfile.getValue();
    }

    /**
     * Lets millis pass: runs the main looper that long, turns the wheel and crank, sends one
     * measurement if the app enabled notifications, and delivers what the app posts.
     */
    public void tick(final long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        timeMillis += millis;

        final double wheel = wheelRevolutions + wheelRevsPerSecond * millis / 1000.0;
        if (Math.floor(wheel) > Math.floor(wheelRevolutions)) {
            // event time of the last whole revolution
            lastWheelEventTime = eventTime(timeMillis / 1000.0 - (wheel - Math.floor(wheel)) / wheelRevsPerSecond);
        }
        wheelRevolutions = wheel;

        final double crank = crankRevolutions + crankRpm / 60.0 * millis / 1000.0;
        if (Math.floor(crank) > Math.floor(crankRevolutions)) {
            lastCrankEventTime = eventTime(timeMillis / 1000.0 - (crank - Math.floor(crank)) / (crankRpm / 60.0));
        }
        crankRevolutions = crank;

        if (isNotifying()) {
            final byte[] value = measurementValue();
            measurement.setValue(value);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement, value);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int eventTime(final double seconds) {
        return (int) Math.round(seconds * 1024) & 0xFFFF;
    }

    /** CSC Measurement: flags (wheel and crank data present), uint32 wheel revolutions, uint16
     * wheel event time, uint16 crank revolutions, uint16 crank event time, little endian. */
    private byte[] measurementValue() {
        final long wheel = (long) Math.floor(wheelRevolutions);
        final int crank = (int) Math.floor(crankRevolutions) & 0xFFFF;
        return new byte[]{
                0x03,
                (byte) wheel, (byte) (wheel >> 8), (byte) (wheel >> 16), (byte) (wheel >> 24),
                (byte) lastWheelEventTime, (byte) (lastWheelEventTime >> 8),
                (byte) crank, (byte) (crank >> 8),
                (byte) lastCrankEventTime, (byte) (lastCrankEventTime >> 8)};
    }

    /** The sensor goes out of range. */
    public void disconnect() {
        if (isConnected()) {
            shadowOf(gatt).notifyDisconnection(device.getAddress());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Creates and starts the CSCService that the app asked for (the last startService with a
     * device address), as Android would, and hands its binder to later bindService calls.
     */
    public static CSCService runStartedService() {
        final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent started = null;
        for (Intent intent : application.getAllStartedServices()) {
            if (intent.hasExtra(BleProfileService.EXTRA_DEVICE_ADDRESS)) {
                started = intent;
            }
        }
        if (started == null) {
            throw new IllegalStateException("the app started no CSCService with a device address");
        }
        application.clearStartedServices();
        return run(started);
    }

    /** Starts CSCService on this sensor, as the pairing screen does after a pick. */
    public CSCService connectService() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), CSCService.class);
        intent.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, device.getAddress());
        intent.putExtra(BleProfileService.EXTRA_DEVICE_NAME, device.getName());
        return run(intent);
    }

    private static CSCService run(final Intent intent) {
        final Application application = RuntimeEnvironment.getApplication();
        final CSCService cscService = Robolectric.buildService(CSCService.class, intent).create().startCommand(0, 1).get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, CSCService.class), cscService.onBind(intent));
        shadowOf(Looper.getMainLooper()).idle();
        return cscService;
    }
}
