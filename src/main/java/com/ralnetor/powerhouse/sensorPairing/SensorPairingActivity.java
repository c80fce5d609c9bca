/*
 * Shows a full-screen sensor pairing screen whose base activity binds CSCService and uses the
 * cycling speed and cadence service UUID. Setup in onCreateView runs in order: location permission
 * checks, a Bluetooth LE feature check, then view lookup and click wiring. The back, ride-info and
 * next controls all return RESULT_OK and finish, while the video image opens YouTubeActivity.
 * Between onResume and onPause, a local broadcast receiver logs profile data sent with the
 * profile-read action.
 */
package com.ralnetor.powerhouse.sensorPairing;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.bluetoothLeGatt.MarshMallowPermission;
import com.ralnetor.powerhouse.sensorPairing.csc.CSCManager;
import com.ralnetor.powerhouse.sensorPairing.csc.CSCService;
import com.ralnetor.powerhouse.sensorPairing.profile.BleProfileService;
import com.ralnetor.powerhouse.sensorPairing.profile.BleProfileServiceReadyActivity;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.ralnetor.powerhouse.videoLibraray.YouTubeActivity;

import java.util.UUID;

public class SensorPairingActivity extends BleProfileServiceReadyActivity<CSCService.CSCBinder> implements View.OnClickListener {
    public static final String TAG = SensorPairingActivity.class.getName();
    private static final int REQUEST_ENABLE_BT = 1;
    private Button buttonBack, buttonNext, buttonScan,buttonRideInfo;
    private ImageView imageViewSensorVideo, spinPowerBikeTickImage;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;

    private static final long SCAN_PERIOD = 10000;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sensor_pairing);
        // Records in StoreUtils that the sensor screen has been opened before any permission check
        // runs, so it is stored even if setup stops early.
        StoreUtils.setSensorActivity(this, true);

        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(SensorPairingActivity.this);
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The || short-circuits, so the helper's request method is only called when coarse
        // location is not already granted, and its boolean return then decides whether setup
        // continues. If neither holds, only a toast is shown and no views are looked up or wired.
        if (result == PackageManager.PERMISSION_GRANTED || marshMallowPermission.requestPermissionForCOARSE_LOCATION()) {
            int resultant = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            // Fine location is checked only after coarse location passes, so it follows the same
            // rule.
            if (resultant == PackageManager.PERMISSION_GRANTED || marshMallowPermission.requestPermissionForFineLocation()) {
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                    finish();
                }
                // initilize must run before listener, because listener calls setOnClickListener on
                // the fields that initilize fills.
                initilize();
                listener();
            } else {
                Toast.makeText(this, "Need fine location permission", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Need Coarse location permission", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onServiceBinded(CSCService.CSCBinder binder) {

    }

    @Override
    protected void onServiceUnbinded() {

    }

    /**
     * Tells the base activity which service class to bind; it must match the CSCBinder type
     * argument that onServiceBinded receives.
     */
    @Override
    protected Class<? extends BleProfileService> getServiceClass() {
        return CSCService.class;
    }

    @Override
    public void onServicesDiscovered(boolean optionalServicesFound) {

    }

    @Override
    protected void setDefaultUI() {

    }

    /**
     * Supplies the base activity with the service UUID declared in CSCManager.
     */
    @Override
    protected UUID getFilterUUID() {
        return CSCManager.CYCLING_SPEED_AND_CADENCE_SERVICE_UUID;
    }

    @Override
    protected int getDefaultDeviceName() {
        return 0;
    }

    @Override
    protected int getAboutTextId() {
        return 0;
    }

    private void listener() {
        buttonBack.setOnClickListener(this);
        imageViewSensorVideo.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        buttonRideInfo.setOnClickListener(this);
    }

    private void initilize() {
        buttonBack = (Button) findViewById(R.id.buttonBack);
        buttonRideInfo = (Button) findViewById(R.id.buttonRideInfo);
        buttonScan = (Button) findViewById(R.id.buttonScan);
        spinPowerBikeTickImage = (ImageView) findViewById(R.id.spinPowerBikeTickImage);
        imageViewSensorVideo = (ImageView) findViewById(R.id.imageViewSensorVideo);
        buttonNext = (Button) findViewById(R.id.buttonNext);
        // The next button starts hidden.
        buttonNext.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();

        // Any extras on the launching intent mean the screen shows the ride-info button in place
        // of back, and no extras mean the reverse. Both buttons then take the same
        // RESULT_OK-and-finish path in onClick.
        if (bundle != null) {
            buttonRideInfo.setVisibility(View.VISIBLE);
            buttonBack.setVisibility(View.GONE);

        } else {

            buttonRideInfo.setVisibility(View.GONE);
            buttonBack.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonBack:
                // The caller sees RESULT_OK whichever of the three exit controls was pressed.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.buttonRideInfo:
                setResult(Activity.RESULT_OK);
                finish();
                break;

            case R.id.imageViewSensorVideo:
                // The video id is passed to YouTubeActivity under the "youTubeSourceId" extra key,
                // and this screen stays on the back stack.
                Intent intent = new Intent(SensorPairingActivity.this, YouTubeActivity.class);
                String sourceID = "YmPbyIC5g9k";
                intent.putExtra("youTubeSourceId", sourceID);
                startActivity(intent);

                break;
            case R.id.buttonNext:
                setResult(Activity.RESULT_OK);
                finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with unregistration in onPause, so the receiver gets broadcasts
        // only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, makeIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            // The string equality check matches the single action that makeIntentFilter registers.
            if ("com.ralnetor.powerhouse.ACTION_PROFILE_READ".equals(action)) {
                intent.getStringExtra("com.ralnetor.powerhouse.EXTRA_PROFILE_TYPE");
                final String profile_data = intent.getStringExtra("com.ralnetor.powerhouse.EXTRA_PROFILE_DATA");

                    // The data is logged at error level under TAG, and a missing extra is logged
                    // as "null".
                    Log.e(TAG, "profile_data=" + profile_data);
            }
        }
    };

    /**
     * Static because it depends on no instance state, and a fresh filter is built on each
     * onResume.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // Notification about reading the user data profile
        intentFilter.addAction("com.ralnetor.powerhouse.ACTION_PROFILE_READ");
        return intentFilter;
    }
}
