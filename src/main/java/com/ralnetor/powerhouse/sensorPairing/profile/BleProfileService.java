/*
 * Holds one link for a started service: onStartCommand reads the address and name, resolves the
 * device through the default adapter and hands it to the subclass's connectDevice. The subclass's
 * manager reports back through the BleManagerCallbacks methods, and each one is relayed to the
 * screens. mConnected is written only by the connect and disconnect callbacks and read through
 * LocalBinder. Every disconnect event stops the service, and onDestroy disconnects the manager, so
 * the link never outlives the service.
 */
package com.ralnetor.powerhouse.sensorPairing.profile;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Keeps the connection to one BLE device. It is started with the device address
 * (EXTRA_DEVICE_ADDRESS), connects through its profile manager and sends the connection events
 * as local broadcasts; screens bind to it through LocalBinder.
 */
public abstract class BleProfileService extends Service implements BleManagerCallbacks {
    public static final String BROADCAST_CONNECTION_STATE = "com.ralnetor.powerhouse.BROADCAST_CONNECTION_STATE";
    public static final String BROADCAST_SERVICES_DISCOVERED = "com.ralnetor.powerhouse.BROADCAST_SERVICES_DISCOVERED";
    public static final String BROADCAST_DEVICE_NOT_SUPPORTED = "com.ralnetor.powerhouse.BROADCAST_DEVICE_NOT_SUPPORTED";
    public static final String BROADCAST_ERROR = "com.ralnetor.powerhouse.BROADCAST_ERROR";

    public static final String EXTRA_DEVICE_ADDRESS = "com.ralnetor.powerhouse.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_DEVICE_NAME = "com.ralnetor.powerhouse.EXTRA_DEVICE_NAME";
    public static final String EXTRA_CONNECTION_STATE = "com.ralnetor.powerhouse.EXTRA_CONNECTION_STATE";
    public static final String EXTRA_SERVICE_SECONDARY = "com.ralnetor.powerhouse.EXTRA_SERVICE_SECONDARY";
    public static final String EXTRA_ERROR_MESSAGE = "com.ralnetor.powerhouse.EXTRA_ERROR_MESSAGE";

    /**
     * Receivers treat a missing EXTRA_CONNECTION_STATE as STATE_DISCONNECTED, so only an explicit
     * 1 counts as connected.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;

    /**
     * Address and name are set only in onStartCommand, so a screen that binds before the first
     * start command reads null from the binder.
     */
    private String mDeviceAddress;
    private String mDeviceName;
    /**
     * True from onDeviceConnected until onDeviceDisconnected; the binder's isConnected and
     * disconnect both decide on it.
     */
    private boolean mConnected;

    /**
     * Connects the profile manager to the device.
     */
    protected abstract void connectDevice(BluetoothDevice device);

    /**
     * Disconnects the profile manager.
     */
    protected abstract void disconnectDevice();

    /**
     * The binder handed to bound screens.
     */
    protected abstract LocalBinder getBinder();

    public class LocalBinder extends Binder {

        public final void disconnect() {
            // The device is still disconnected after the early stopSelf. When connected, the
            // service is not stopped here; it stops later, when onDeviceDisconnected calls
            // stopSelf.
            if (!mConnected) {
                // nothing to wait for: stop at once
                stopSelf();
            }
            disconnectDevice();
        }

        public String getDeviceAddress() {
            return mDeviceAddress;
        }

        public String getDeviceName() {
            return mDeviceName;
        }

        public boolean isConnected() {
            return mConnected;
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return getBinder();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // With no address there is no device to resolve, so the start fails with an exception
        // instead of running a service with no link.
        if (intent == null || !intent.hasExtra(EXTRA_DEVICE_ADDRESS)) {
            throw new UnsupportedOperationException("No device address at EXTRA_DEVICE_ADDRESS key");
        }
        mDeviceAddress = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);
        mDeviceName = intent.getStringExtra(EXTRA_DEVICE_NAME);
        final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mDeviceAddress);
        connectDevice(device);
        // If the system kills the process, the service is restarted with this same intent, so it
        // reconnects to the same device.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        disconnectDevice();
        super.onDestroy();
    }

    @Override
    public void onDeviceConnected() {
        // Set before the broadcast so that a screen asking the binder on receipt already reads
        // true.
        mConnected = true;
        final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_CONNECTED);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        // Only the connect broadcast carries address and name; the disconnect broadcast carries
        // only the state.
        broadcast.putExtra(EXTRA_DEVICE_NAME, mDeviceName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceDisconnected() {
        mConnected = false;
        final Intent broadcast = new Intent(BROADCAST_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_DISCONNECTED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        // Each disconnection ends the service, so a new connection needs a new start command from
        // a screen.
        stopSelf();
    }

    @Override
    public void onServicesDiscovered(final boolean optionalServicesFound) {
        final Intent broadcast = new Intent(BROADCAST_SERVICES_DISCOVERED);
        broadcast.putExtra(EXTRA_SERVICE_SECONDARY, optionalServicesFound);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onDeviceNotSupported() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BROADCAST_DEVICE_NOT_SUPPORTED));
        // Screens are told first; if the manager then reports the disconnection,
        // onDeviceDisconnected stops the service.
        disconnectDevice();
    }

    @Override
    public void onError(final String message, final int errorCode) {
        final Intent broadcast = new Intent(BROADCAST_ERROR);
        // The code is folded into the text, so a message "x" with code 5 arrives as "x (5)"; the
        // screen passes 0 as the code.
        broadcast.putExtra(EXTRA_ERROR_MESSAGE, message + " (" + errorCode + ")");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }
}
