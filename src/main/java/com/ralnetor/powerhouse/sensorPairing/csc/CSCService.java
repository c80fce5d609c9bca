package com.ralnetor.powerhouse.sensorPairing.csc;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.sensorPairing.profile.BleProfileService;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.ralnetor.powerhouse.utils.UtilsMethods;

/**
 * Keeps the cycling speed and cadence sensor connected and turns its revolutions into speed
 * (km/h), distance (m), cadence (rpm), gear ratio and power (W), sent as local broadcasts. The
 * public statics hold the last readings; the meters set them back to -1 (lastDistance to 0) to
 * start a ride afresh.
 */
public class CSCService extends BleProfileService implements CSCManagerCallbacks {
    public static final String BROADCAST_WHEEL_DATA = "no.nordicsemi.android.nrftoolbox.csc.BROADCAST_WHEEL_DATA";
    /** Speed in km/h (float). */
    public static final String EXTRA_SPEED = "no.nordicsemi.android.nrftoolbox.csc.EXTRA_SPEED";
    /** Distance in m since the meters' last reset (float). */
    public static final String EXTRA_DISTANCE = "no.nordicsemi.android.nrftoolbox.csc.EXTRA_DISTANCE";
    /** Distance in m since the first reading after the meters' reset (float). */
    public static final String EXTRA_TOTAL_DISTANCE = "no.nordicsemi.android.nrftoolbox.csc.EXTRA_TOTAL_DISTANCE";
    /** Power in W (int). */
    public static final String EXTRA_POWER = "extra_power";

    public static final String BROADCAST_CRANK_DATA = "no.nordicsemi.android.nrftoolbox.csc.BROADCAST_CRANK_DATA";
    /** Wheel revolutions per crank revolution (float). */
    public static final String EXTRA_GEAR_RATIO = "no.nordicsemi.android.nrftoolbox.csc.EXTRA_GEAR_RATIO";
    /** Crank revolutions per minute (int). */
    public static final String EXTRA_CADENCE = "no.nordicsemi.android.nrftoolbox.csc.EXTRA_CADENCE";

    public static final String ACTION_PROFILE_READ = "com.ralnetor.powerhouse.ACTION_PROFILE_READ";
    public static final String EXTRA_PROFILE_TYPE = "com.ralnetor.powerhouse.EXTRA_PROFILE_TYPE";
    /** The profile record as hex digits. */
    public static final String EXTRA_PROFILE_DATA = "com.ralnetor.powerhouse.EXTRA_PROFILE_DATA";

    private static final double AIR_DENSITY = 1.225;     // kg/m^3
    private static final double GRAVITY = 9.81;          // m/s^2

    public static int mFirstWheelRevolutions = -1;
    public static int mLastWheelRevolutions = -1;
    public static int mLastWheelEventTime = -1;
    public static int mLastPower = -1;
    /** Wheel revolutions per minute. */
    public static float mWheelCadence = -1;
    public static int mLastCrankRevolutions = -1;
    public static int mLastCrankEventTime = -1;
    /** Distance in m ridden since it was last set to 0. */
    public static float lastDistance = 0;

    private static boolean sConnected;

    private CSCManager mManager;
    private final CSCBinder mBinder = new CSCBinder();

    public class CSCBinder extends LocalBinder {
    }

    public static boolean isConnected() {
        return sConnected;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mManager = new CSCManager(this, this);
    }

    @Override
    protected LocalBinder getBinder() {
        return mBinder;
    }

    @Override
    protected void connectDevice(final BluetoothDevice device) {
        mManager.connect(device);
    }

    @Override
    protected void disconnectDevice() {
        mManager.disconnect();
    }

    @Override
    public void onDeviceConnected() {
        sConnected = true;
        StoreUtils.setBluetoothDeviceSensorConnected(this, "bluetoothDeviceConnectionStatus", true);
        super.onDeviceConnected();
    }

    @Override
    public void onDeviceDisconnected() {
        sConnected = false;
        StoreUtils.setBluetoothDeviceSensorConnected(this, "bluetoothDeviceConnectionStatus", false);
        super.onDeviceDisconnected();
    }

    @Override
    public void onWheelMeasurementReceived(final int wheelRevolutions, final int lastWheelEventTime, final int wheelCircumferenceMm) {
        final float circumference = wheelCircumferenceMm / 1000.0f; // mm to m
        if (mFirstWheelRevolutions < 0) {
            mFirstWheelRevolutions = wheelRevolutions;
        }
        if (mLastWheelEventTime >= 0 && mLastWheelRevolutions >= 0) {
            float speed = 0; // m/s
            if (lastWheelEventTime != mLastWheelEventTime) {
                // event times are 1/1024 s and roll over at 65536
                final float timeDifference = ((lastWheelEventTime - mLastWheelEventTime) & 0xFFFF) / 1024.0f;
                final int revolutions = wheelRevolutions - mLastWheelRevolutions;
                speed = revolutions * circumference / timeDifference;
                mWheelCadence = revolutions * 60.0f / timeDifference;
                lastDistance += revolutions * circumference;
            } else {
                // no new revolution since the last notification: the wheel stands
                mWheelCadence = 0;
            }
            mLastPower = (int) Math.round(getPower(speed));

            final Intent broadcast = new Intent(BROADCAST_WHEEL_DATA);
            broadcast.putExtra(EXTRA_SPEED, speed * 3.6f);
            broadcast.putExtra(EXTRA_DISTANCE, lastDistance);
            broadcast.putExtra(EXTRA_TOTAL_DISTANCE, (wheelRevolutions - mFirstWheelRevolutions) * circumference);
            broadcast.putExtra(EXTRA_POWER, mLastPower);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }
        mLastWheelRevolutions = wheelRevolutions;
        mLastWheelEventTime = lastWheelEventTime;
    }

    @Override
    public void onCrankMeasurementReceived(final int crankRevolutions, final int lastCrankEventTime) {
        if (mLastCrankEventTime >= 0 && mLastCrankRevolutions >= 0) {
            float crankCadence = 0;
            float gearRatio = 0;
            if (lastCrankEventTime != mLastCrankEventTime) {
                final float timeDifference = ((lastCrankEventTime - mLastCrankEventTime) & 0xFFFF) / 1024.0f;
                crankCadence = ((crankRevolutions - mLastCrankRevolutions) & 0xFFFF) * 60.0f / timeDifference;
                if (crankCadence > 0 && mWheelCadence > 0) {
                    gearRatio = mWheelCadence / crankCadence;
                }
            }
            final Intent broadcast = new Intent(BROADCAST_CRANK_DATA);
            broadcast.putExtra(EXTRA_GEAR_RATIO, gearRatio);
            broadcast.putExtra(EXTRA_CADENCE, Math.round(crankCadence));
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }
        mLastCrankRevolutions = crankRevolutions;
        mLastCrankEventTime = lastCrankEventTime;
    }

    @Override
    public void onProfileDataReceived(final String profile_type, final byte[] data) {
        final Intent broadcast = new Intent(ACTION_PROFILE_READ);
        broadcast.putExtra(EXTRA_PROFILE_TYPE, profile_type);
        broadcast.putExtra(EXTRA_PROFILE_DATA, data == null ? "" : UtilsMethods.getHexFromByteCode(data));
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /**
     * Power in W needed to hold the speed (m/s) on the flat: air drag plus rolling resistance,
     * P = v * (rho/2 * CdA * v^2 + Crr * m * g), with the rider's and bike's mass (IBPUser,
     * IBPBike) and CdA and Crr taken the way SettingsRiderAdvanceInfoActivity builds the profile:
     * CdA = 0.0604 + 0.031 * h^0.725 * w^0.425 (h in m, w rider kg), scaled and Crr chosen by
     * bike type.
     */
    private double getPower(final double speed) {
        if (speed <= 0) {
            return 0;
        }
        final DbGetDataFromDataBase database = DbGetDataFromDataBase.getInstance(this);
        final double riderWeight = parse(database.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG));
        final double riderHeight = parse(database.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM)) / 100.0;
        final double bikeWeight = parse(database.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_WEIGHT_KG));
        final String bikeType = database.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE);

        final double cdaByFormula = 0.0604 + 0.031 * Math.pow(riderHeight, 0.725) * Math.pow(riderWeight, 0.425);
        double cda = 0, crr = 0;
        if (bikeType.equals("Road Bike")) {
            cda = cdaByFormula;
            crr = 0.0054;
        } else if (bikeType.equals("Time Trial Bike")) {
            cda = cdaByFormula * 0.727;
            crr = 0.0042;
        } else if (bikeType.equals("Hybrid")) {
            cda = cdaByFormula * 1.04;
            crr = 0.0054;
        } else if (bikeType.equals("Mountain Bike")) {
            cda = cdaByFormula * 1.02;
            crr = 0.0060;
        } else if (bikeType.equals("29er Mountain bike")) {
            cda = cdaByFormula * 1.02;
            crr = 0.0063;
        }
        return speed * (0.5 * AIR_DENSITY * cda * speed * speed + crr * (riderWeight + bikeWeight) * GRAVITY);
    }

    private static double parse(final String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
