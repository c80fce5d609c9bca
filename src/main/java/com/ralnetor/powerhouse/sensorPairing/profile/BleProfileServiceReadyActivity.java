/*
 * A screen generic over its service's binder type E. onCreate registers one receiver for the
 * service's four broadcasts and turns each into this screen's BleManagerCallbacks methods; the
 * screen keeps hearing them until onDestroy. Binding follows onStart and onStop, and mService is
 * the only handle on the service, null whenever unbound. The scan path runs onConnectClicked, then
 * the enable-Bluetooth request if needed, then showScanner. Scan results fill mDevices and the
 * dialog rows together, and picking a row stops the scan and starts and binds the service for that
 * device. Subclasses supply the views, the service class and the UUID to scan for.
 */
package com.ralnetor.powerhouse.sensorPairing.profile;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.ralnetor.powerhouse.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Base of the screens that use a BLE profile service. onCreate calls onCreateView; the screen
 * binds to the service while it is started (if the service runs) and hears its connection
 * events. onConnectClicked (the scan button) scans for devices that advertise getFilterUUID(),
 * lists them in a dialog, and the picked one is handed to the service, which connects to it.
 */
public abstract class BleProfileServiceReadyActivity<E extends BleProfileService.LocalBinder> extends AppCompatActivity implements BleManagerCallbacks {
    /**
     * Request code matched in onActivityResult to resume the scan after the user turns Bluetooth
     * on.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * In ms: after 10 s the scan stops, but the dialog stays open with the devices found so far.
     */
    private static final long SCAN_DURATION = 10000;

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected or onStop, so every use
     * checks it for null.
     */
    private E mService;
    /**
     * Created with the activity on its main thread, so the scan timeout runs there too.
     */
    private final Handler mHandler = new Handler();
    private BluetoothLeScanner mScanner;
    private AlertDialog mScannerDialog;
    private ArrayAdapter<String> mDeviceListAdapter;
    /**
     * Kept parallel to the dialog rows: both are appended together in onScanResult, so row i is
     * mDevices.get(i).
     */
    private final List<BluetoothDevice> mDevices = new ArrayList<>();

    protected abstract void onCreateView(final Bundle savedInstanceState);

    /**
     * Called with the binder each time a binding completes, before any replayed connect event.
     */
    protected abstract void onServiceBinded(E binder);

    /**
     * Called when the binding ends, whether the service's process went away or the screen stopped.
     */
    protected abstract void onServiceUnbinded();

    protected abstract Class<? extends BleProfileService> getServiceClass();

    /**
     * Restores the screen to its not-connected state.
     */
    protected abstract void setDefaultUI();

    protected abstract int getDefaultDeviceName();

    protected abstract int getAboutTextId();

    /**
     * The service UUID the scan is filtered on.
     */
    protected abstract UUID getFilterUUID();

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @SuppressWarnings("unchecked")
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            // A binder of another type is ignored, leaving mService null.
            if (!(service instanceof BleProfileService.LocalBinder)) {
                return;
            }
            // Because of erasure this cast checks only the LocalBinder bound; the binder that
            // getServiceClass returns must really be an E, or the failure shows up only where E's
            // own members are used.
            mService = (E) service;
            onServiceBinded(mService);
            // A screen binding to a service that connected earlier gets no connection broadcast,
            // so the connected state is replayed here.
            if (mService.isConnected()) {
                onDeviceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            mService = null;
            onServiceUnbinded();
        }
    };

    private final BroadcastReceiver mCommonBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (BleProfileService.BROADCAST_CONNECTION_STATE.equals(action)) {
                // A missing state extra falls back to disconnected.
                if (intent.getIntExtra(BleProfileService.EXTRA_CONNECTION_STATE, BleProfileService.STATE_DISCONNECTED)
                        == BleProfileService.STATE_CONNECTED) {
                    onDeviceConnected();
                } else {
                    onDeviceDisconnected();
                }
            } else if (BleProfileService.BROADCAST_SERVICES_DISCOVERED.equals(action)) {
                onServicesDiscovered(intent.getBooleanExtra(BleProfileService.EXTRA_SERVICE_SECONDARY, false));
            } else if (BleProfileService.BROADCAST_DEVICE_NOT_SUPPORTED.equals(action)) {
                onDeviceNotSupported();
            } else if (BleProfileService.BROADCAST_ERROR.equals(action)) {
                // The service already folded the error code into the message text, so 0 stands in
                // as the code.
                onError(intent.getStringExtra(BleProfileService.EXTRA_ERROR_MESSAGE), 0);
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are built before any broadcast can arrive, so the callbacks' findViewById calls
        // can find buttonScan.
        onCreateView(savedInstanceState);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BleProfileService.BROADCAST_CONNECTION_STATE);
        filter.addAction(BleProfileService.BROADCAST_SERVICES_DISCOVERED);
        filter.addAction(BleProfileService.BROADCAST_DEVICE_NOT_SUPPORTED);
        filter.addAction(BleProfileService.BROADCAST_ERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(mCommonBroadcastReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // flags 0: binds only to a service that already runs
        bindService(new Intent(this, getServiceClass()), mServiceConnection, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The scan and its dialog end when the screen is no longer visible.
        stopScan();
        unbindService(mServiceConnection);
        // onServiceDisconnected is not called on a normal unbind, so the screen clears mService
        // and tells the subclass itself; the null check skips this when no binding was made.
        if (mService != null) {
            mService = null;
            onServiceUnbinded();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCommonBroadcastReceiver);
    }

    /**
     * The scan/connect button (android:onClick): disconnects a connected device, otherwise scans.
     */
    public void onConnectClicked(final View view) {
        // While connected the button disconnects; the service then stops itself once the
        // disconnection is reported.
        if (mService != null && mService.isConnected()) {
            mService.disconnect();
            return;
        }
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The default adapter is null on a device without Bluetooth.
        if (adapter == null) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
        } else if (!adapter.isEnabled()) {
            // The scan goes on only if the user agrees, through onActivityResult with RESULT_OK.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            showScanner(adapter);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            showScanner(BluetoothAdapter.getDefaultAdapter());
        }
    }

    private void showScanner(final BluetoothAdapter adapter) {
        // Each dialog starts with an empty list and a new adapter, so its row indexes start at 0
        // and match mDevices again.
        mDevices.clear();
        mDeviceListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        mScannerDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.ble_scanner_title)
                .setAdapter(mDeviceListAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        stopScan();
                        // The dialog's row index is the index into mDevices.
                        final BluetoothDevice device = mDevices.get(which);
                        // The name passed is the device's own name, which can be null, not the row
                        // text.
                        onDeviceSelected(device, device.getName());
                    }
                })
                .setNegativeButton(R.string.ble_scanner_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        stopScan();
                    }
                })
                .create();
        mScannerDialog.show();

        mScanner = adapter.getBluetoothLeScanner();
        // The scanner is null while Bluetooth is off; the dialog stays open with no rows until
        // cancelled.
        if (mScanner == null) {
            return;
        }
        // Only devices that advertise the subclass's service UUID are reported.
        final ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(getFilterUUID())).build();
        final ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        mScanner.startScan(Collections.singletonList(filter), settings, mScanCallback);
        // Bounds the scan; stopScan cancels this timeout when the user picks or cancels first.
        mHandler.postDelayed(mStopScanRunnable, SCAN_DURATION);
    }

    private final Runnable mStopScanRunnable = new Runnable() {
        @Override
        public void run() {
            // The null check lets this run twice, once on timeout and again from stopScan, without
            // calling stopScan on the scanner a second time.
            if (mScanner != null) {
                mScanner.stopScan(mScanCallback);
                mScanner = null;
            }
        }
    };

    private void stopScan() {
        mHandler.removeCallbacks(mStopScanRunnable);
        mStopScanRunnable.run();
        if (mScannerDialog != null) {
            mScannerDialog.dismiss();
            mScannerDialog = null;
        }
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            final BluetoothDevice device = result.getDevice();
            // Results before the first dialog are dropped. A device is reported many times while
            // it advertises; contains matches by address, so it is listed once.
            if (mDeviceListAdapter == null || mDevices.contains(device)) {
                return;
            }
            mDevices.add(device);
            // A row reads "name\naddress", with a fallback text when the device has no name.
            final String name = device.getName() != null ? device.getName() : getString(R.string.ble_unknown_device);
            mDeviceListAdapter.add(name + "\n" + device.getAddress());
        }
    };

    /**
     * Starts the profile service on the picked device and binds to it.
     */
    public void onDeviceSelected(final BluetoothDevice device, final String name) {
        final Intent service = new Intent(this, getServiceClass());
        service.putExtra(BleProfileService.EXTRA_DEVICE_ADDRESS, device.getAddress());
        service.putExtra(BleProfileService.EXTRA_DEVICE_NAME, name);
        // Started first so the service gets the address and connects; being started, it keeps
        // running after the screen unbinds until it calls stopSelf.
        startService(service);
        // With flags 0 the binding connects because the service was just started.
        bindService(service, mServiceConnection, 0);
    }

    @Override
    public void onDeviceConnected() {
        // A subclass layout may lack buttonScan, so the lookup can be null.
        final Button connectButton = (Button) findViewById(R.id.buttonScan);
        if (connectButton != null) {
            connectButton.setText(R.string.ble_disconnect);
        }
    }

    @Override
    public void onDeviceDisconnected() {
        final Button connectButton = (Button) findViewById(R.id.buttonScan);
        if (connectButton != null) {
            connectButton.setText(R.string.ble_scan);
        }
        // Runs after the button is reset, on every disconnect event, replayed or broadcast.
        setDefaultUI();
    }

    @Override
    public void onDeviceNotSupported() {
        Toast.makeText(this, R.string.ble_not_supported_device, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(final String message, final int errorCode) {
        // The error code is ignored here; the service already put it in the message text.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
