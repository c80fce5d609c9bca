/*
 * Shows the bike and rider profile (bike type, bike weight, tire circumference, rider height,
 * rider weight) read from the local database, writing defaults when no bike type is stored.
 * Weights and height are shown in pounds and feet and inches unless the unit setting is Metric.
 * Tapping a row opens the shared editor screen with a page key, and onStart reloads the values
 * when the screen comes back. Choosing one of four profile radio buttons packs rider and bike data
 * plus drag and rolling-resistance coefficients into a 20-byte array and passes the profile number
 * to CSCManager. A local broadcast receiver, registered between onResume and onPause, logs the
 * profile data reported back.
 */
package com.ralnetor.powerhouse.bikeProfile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.database.DbUpdateInDatabase;
import com.ralnetor.powerhouse.sensorPairing.csc.CSCManager;
import com.ralnetor.powerhouse.sensorPairing.csc.CSCService;
import com.ralnetor.powerhouse.sensorPairing.profile.BleProfileService;
import com.ralnetor.powerhouse.sensorPairing.profile.BleProfileServiceReadyActivity;
import com.ralnetor.powerhouse.settings.AdvanceRiderInfoActivity;
import com.ralnetor.powerhouse.utils.Constants;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.ralnetor.powerhouse.utils.UtilsMethods;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class BikeProfileActivity extends BleProfileServiceReadyActivity<CSCService.CSCBinder> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Full class name, used as the log tag for received profile data.
     */
    public static final String TAG = BikeProfileActivity.class.getName();
    private Button buttonBack;
    private Button buttonSave;
    private RelativeLayout relativeLayoutBikeType;
    private RelativeLayout relativeLayoutBikeWeight;
    private RelativeLayout relativeLayoutTireCircumferences;
    private RelativeLayout relativeLayoutRiderHeight;
    private RelativeLayout relativeLayoutRiderWeight;
    private TextView textViewBikeType;
    private TextView textViewBikeWeight;
    private TextView textViewTireCircumference;
    private TextView textViewRiderHeight;
    private TextView textViewRiderWeight;
    private String bike_type;
    /**
     * 1 for Metric, 0 for any other unit setting; set in setDataOnScreen and packed as byte 1 of
     * the profile array.
     */
    private int unit;
    private double weight_in_kg;
    private double bike_wight_kg;
    private double rider_height;
    private DecimalFormat formatter;

    /**
     * Integer copies of the stored values in the units the profile array packs: rider height in
     * tenths of a centimetre (millimetres), bike and rider weight in whole pounds; filled in
     * setDataOnScreen.
     */
    private int profile_rider_height;
    private int profile_bike_weight;
    private int profile_rider_weight;
    private RadioButton radioBtn1;
    private RadioButton radioBtn2;
    private RadioButton radioBtn3;
    private RadioButton radioBtn4;
    private RadioGroup radioGroup;

    /**
     * 0 until a radio button is chosen, then 1 to 4.
     */
    private int selected_profile = 0;

    @Override
    protected void onServiceBinded(CSCService.CSCBinder binder) {

    }

    @Override
    protected void onServiceUnbinded() {
        Log.e("onServiceUnbinded", "onServiceUnbinded");
    }

    @Override
    protected Class<? extends BleProfileService> getServiceClass() {
        Log.e("CSCService", "CSCService");
        return CSCService.class;
    }

    @Override
    public void onServicesDiscovered(boolean optionalServicesFound) {

    }

    @Override
    protected void setDefaultUI() {

    }

    @Override
    protected int getDefaultDeviceName() {
        return 0;
    }

    @Override
    protected int getAboutTextId() {
        return 0;
    }

    @Override
    protected UUID getFilterUUID() {
        // The UUID handed to the base class as its filter is the cycling speed and cadence
        // service.
        return CSCManager.CYCLING_SPEED_AND_CADENCE_SERVICE_UUID;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bike_profile);
        // When CSCService is not running, the stored sensor connection flag is reset to false so
        // it does not show a connection while no service runs.
        if (!UtilsMethods.isServiceRunning(this, CSCService.class)) {
            StoreUtils.setBluetoothDeviceSensorConnected(this, "bluetoothDeviceConnectionStatus",
                    false);
            Log.e("isServiceRunning", "false");

        }
        StoreUtils.setSensorActivity(this, false);
        // initialize must run before listener and setDataOnScreen, which use the views and
        // formatter it assigns.
        initialize();
        listener();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including the return from the editor screen, so edits made there
        // appear here.
        setDataOnScreen();
    }

    private void setDataOnScreen() {
        String display_unit = StoreUtils.getApplicationDataUnits(this, "applicationUnit").toString();
        // Any value other than "Metric" gives unit 0.
        if (display_unit.equals("Metric")) {
            unit = 1;
        } else {
            unit = 0;
        }

        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(this);
        DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(this);
        bike_type = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE);

        // no bike stored yet: write default bike and rider values
        if ("".equals(bike_type)) {
            dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE, "Road Bike");
            bike_type = "Road Bike";
            textViewBikeType.setText("Road Bike");
            // Defaults are stored as one-decimal strings, so 12.246984 kg is saved as "12.2",
            // 177.8 cm as "177.8" and 77.11064 kg as "77.1"; the tire circumference is stored as
            // an integer in millimetres.
            dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_WEIGHT_KG, "" + formatter.format(12.246984));
            dbUpdateInDatabase.updateDataForInteger(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TIRE_CIRCUMFERENCE_MM, 2096);

            dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM, "" + formatter.format(177.8));
            dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG, "" + formatter.format(77.11064));
            dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP, "80");
        } else {
            textViewBikeType.setText(bike_type);
        }

        String bikeWeightValue = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_WEIGHT_KG);
        String riderHeightValue = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM);
        String weightValue = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG);


        // These run for every unit setting, before the display branch. Dividing kilograms by
        // 0.45359237 (kilograms per pound) and rounding gives whole pounds: 77.1 kg gives 169.98,
        // so 170; 12.2 kg gives 26.9, so 27. Height 177.8 cm times 10 gives 1778. A stored string
        // that is not a number throws NumberFormatException here.
        profile_rider_weight = (int) Math.round(Double.parseDouble(weightValue) / 0.45359237);
        profile_bike_weight = (int) Math.round(Double.parseDouble(bikeWeightValue) / 0.45359237);
        profile_rider_height = (int) Math.round(Double.parseDouble(riderHeightValue) * 10d);

        if (display_unit.equals("English")) {

            try {
                textViewBikeWeight.setText(formatter.format(Double.parseDouble(bikeWeightValue) / 0.45359237) + " lbs");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            rider_height = Double.parseDouble(riderHeightValue);
            // Whole feet come from truncating the quotient when it is printed; inches come from
            // the centimetre remainder after whole feet, converted and rounded. 177.8 cm gives
            // 5.83 feet, so 5, with a 25.4 cm remainder.
            double height_foot = rider_height / 30.48;
            double inch = Math.round(rider_height % 30.48 / Constants.INCH_TO_CM);
            // Rounding can push the remainder to 12 inches; carrying it into the feet shows the
            // next whole foot with 0 inches instead of 12 inches.
            if (inch == 12) {
                height_foot = height_foot + 1;
                inch = 0;
            }
            try {
                textViewRiderHeight.setText((int) height_foot + "'" + (int) inch + "\"");
                textViewRiderWeight.setText(Math.round(Double.parseDouble(weightValue) / 0.45359237) + " lbs");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (display_unit.equals("Metric")) {
            // Metric shows the bike weight with one decimal but height and rider weight rounded to
            // whole numbers.
            bike_wight_kg = Double.parseDouble(bikeWeightValue);
            weight_in_kg = Double.parseDouble(weightValue);

            textViewBikeWeight.setText(formatter.format(bike_wight_kg) + " kg");
            textViewRiderHeight.setText(Math.round(Double.parseDouble(riderHeightValue)) + " cm");
            textViewRiderWeight.setText(Math.round(weight_in_kg) + " kg");
        } else {

            textViewBikeWeight.setText(formatter.format(Double.parseDouble(bikeWeightValue) / 0.45359237) + " lbs");
            double rider_height = Double.parseDouble(riderHeightValue);
            double height_foot = rider_height / 30.48;
            double inch = Math.round(rider_height % 30.48 / Constants.INCH_TO_CM);
            if (inch == 12) {
                height_foot = height_foot + 1;
                inch = 0;
            }
            textViewRiderHeight.setText((int) height_foot + "'" + (int) inch + "\"");
            textViewRiderWeight.setText(Math.round(Double.parseDouble(weightValue) / 0.45359237) + " lbs");
        }

        // Read as an integer and shown unconverted in millimetres for every unit setting.
        int tireCircumference = dbGetDataFromDataBase.getASimpleOneIngeterData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TIRE_CIRCUMFERENCE_MM);
        textViewTireCircumference.setText(Integer.toString(tireCircumference) + " mm");

    }

    private void initialize() {
        // One decimal place with at least one integer digit, with a "." in every locale:
        // 12.246984 is shown as "12.2".
        formatter = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
        relativeLayoutBikeType = (RelativeLayout) findViewById(R.id.relativeLayoutBikeType);
        relativeLayoutBikeWeight = (RelativeLayout) findViewById(R.id.relativeLayoutBikeWeight);
        relativeLayoutTireCircumferences = (RelativeLayout) findViewById(R.id.relativeLayoutTireCircumferences);
        relativeLayoutRiderHeight = (RelativeLayout) findViewById(R.id.relativeLayoutRiderHeight);
        relativeLayoutRiderWeight = (RelativeLayout) findViewById(R.id.relativeLayoutRiderWeight);

        textViewBikeType = (TextView) findViewById(R.id.textViewBikeType);
        textViewBikeWeight = (TextView) findViewById(R.id.textViewBikeWeight);
        textViewTireCircumference = (TextView) findViewById(R.id.textViewTireCircumference);
        textViewRiderHeight = (TextView) findViewById(R.id.textViewRiderHeight);
        textViewRiderWeight = (TextView) findViewById(R.id.textViewRiderWeight);
        buttonBack = (Button) findViewById(R.id.buttonBack);
        buttonSave = (Button) findViewById(R.id.buttonSave);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

    }

    private void listener() {
        relativeLayoutBikeType.setOnClickListener(this);
        relativeLayoutBikeWeight.setOnClickListener(this);
        relativeLayoutTireCircumferences.setOnClickListener(this);
        relativeLayoutRiderHeight.setOnClickListener(this);
        relativeLayoutRiderWeight.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        buttonBack.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.buttonBack:
                finish();
                break;

            case R.id.buttonSave:
                finish();
                break;
            case R.id.relativeLayoutBikeType:
                String stringBikeType = "Bike Type";
                // The key is the editor screen's page number for Up and Down: 2 bike type, 3 bike
                // weight, 4 tire circumference, 5 rider height, 6 rider weight.
                int bikeTypeKey = 2;
                callStartActivity(bikeTypeKey, stringBikeType);

                break;

            case R.id.relativeLayoutBikeWeight:
                String bikeWeight = "Bike Weight";
                int bikeWeightKey = 3;
                callStartActivity(bikeWeightKey, bikeWeight);
                break;

            case R.id.relativeLayoutTireCircumferences:
                String tireCircumferences = "Tier Circumference";
                int tireCircumferencesKey = 4;
                callStartActivity(tireCircumferencesKey, tireCircumferences);
                break;
            case R.id.relativeLayoutRiderHeight:
                String riderHeight = "Rider Height";
                int riderHeightKey = 5;
                callStartActivity(riderHeightKey, riderHeight);
                break;
            case R.id.relativeLayoutRiderWeight:
                String riderWeight = "Rider Weight";
                int riderWeightKey = 6;
                callStartActivity(riderWeightKey, riderWeight);
                break;

        }
    }

    /**
     * The editor opens for a result with the title, the page key and a "bike_profile" extra; after
     * it closes, onStart reloads the values from the database.
     */
    public void callStartActivity(int key, String title) {
        Intent intent = new Intent(this, AdvanceRiderInfoActivity.class);
        intent.putExtra("riderAdvanceInfo", title);
        intent.putExtra("riderAdvanceInfoKey", key);
        intent.putExtra("bike_profile", "bike_profile");
        startActivityForResult(intent, Constants.BIKE_PROFILE_REQUEST_CODE);
        overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each of the four buttons stores its profile number 1 to 4, rebuilds the profile array
        // from the values last loaded by setDataOnScreen, then passes the number to
        // CSCManager.readBikeProfileData. Any other checked id, including -1 when the group is
        // cleared, does nothing.
        switch (checkedId) {
            case R.id.radioBtn1:
                selected_profile = 1;
                makeProfileDataArray();
                CSCManager.readBikeProfileData(selected_profile);
                break;
            case R.id.radioBtn2:
                selected_profile = 2;
                makeProfileDataArray();
                CSCManager.readBikeProfileData(selected_profile);
                break;
            case R.id.radioBtn3:
                selected_profile = 3;
                makeProfileDataArray();
                CSCManager.readBikeProfileData(selected_profile);
                break;
            case R.id.radioBtn4:
                selected_profile = 4;
                makeProfileDataArray();
                CSCManager.readBikeProfileData(selected_profile);
                break;

        }
    }

    private void makeProfileDataArray() {
        // Locale.US keeps the decimal separator a "." so Float.parseFloat below can read the text
        // back; with at most four fraction digits, the cda is rounded to four places.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));
        decimalFormat.setMaximumFractionDigits(4);
        // selected profile
        String profile_type = "" + selected_profile;
        // Profile number 1 to 4 and unit flag 0 or 1 each fit in one byte unchanged.
        byte type = (byte) (selected_profile + 0);
        // selected unit
        byte unit_byte = (byte) (unit + 0);
        // relative cda
        double value = 0.031 * Math.pow(profile_rider_height / 1000.0, 0.725) * Math.pow(Math.round(profile_rider_weight * 0.45359237), 0.425) + 0.0604;
        float cda_value = Float.parseFloat(decimalFormat.format(value));

        // actual cda and crr
        float cda = 0.00f;
        float crr = 0.00f;
        // The relative cda is scaled and a rolling-resistance coefficient is chosen by bike type;
        // a bike type matching none of these names leaves both at 0. For a Time Trial Bike, 0.3585
        // × 0.727 gives about 0.2606.
        if (bike_type.equals("Road Bike")) {
            cda = cda_value;
            crr = 0.0054f;
        } else if (bike_type.equals("Time Trial Bike")) {
            cda = (float) (cda_value * 0.727);
            crr = 0.0042f;
        } else if (bike_type.equals("Hybrid")) {
            cda = (float) (cda_value * 1.04);
            crr = 0.0054f;
        } else if (bike_type.equals("Mountain Bike")) {
            cda = (float) (cda_value * 1.02);
            crr = 0.0060f;
        } else if (bike_type.equals("29er Mountain bike")) {
            cda = (float) (cda_value * 1.02);
            crr = 0.0063f;
        }
        byte calibration_sel = 0x00;
        try {
            profile_type.getBytes("UTF-8");
            // Each 16-bit value is split low byte first; masking with 0xff00 keeps only bits 8 to
            // 15, so values above 65535 lose their upper bits. Height 1778 becomes 0xF2 then 0x06;
            // total weight 170 + 27 = 197 becomes 0xC5 then 0x00.
            byte rider_weight_LSB = (byte) (profile_rider_weight & 0xFF);
            byte rider_weight_MSB = (byte) ((profile_rider_weight & 0xff00) >> 8);
            byte total_weight_LSB = (byte) ((profile_rider_weight + profile_bike_weight) & 0xFF);
            byte total_weight_MSB = (byte) (((profile_rider_weight + profile_bike_weight) & 0xff00) >> 8);
            byte rider_height_LSB = (byte) (profile_rider_height & 0xFF);
            byte rider_height_MSB = (byte) ((profile_rider_height & 0xff00) >> 8);

            UtilsMethods.float2ByteArray(cda);
            UtilsMethods.float2ByteArray(crr);

            // Byte 0 holds the profile number and byte 1 the unit flag. Bytes 2 and 3 hold rider
            // weight in pounds, bytes 4 and 5 rider plus bike weight, bytes 6 and 7 rider height
            // in millimetres, bytes 8 to 11 the cda bits and bytes 12 to 15 the crr bits, each low
            // byte first. Bytes 16 and 17 are fixed, and bytes 18 and 19 hold the calibration
            // selection.
            byte[] array_byte = new byte[20];
            array_byte[0] = type;
            array_byte[1] = unit_byte;
            array_byte[2] = rider_weight_LSB;
            array_byte[3] = rider_weight_MSB;
            array_byte[4] = total_weight_LSB;
            array_byte[5] = total_weight_MSB;
            array_byte[6] = rider_height_LSB;
            array_byte[7] = rider_height_MSB;

            // floatToIntBits gives the raw IEEE 754 single-precision pattern, written here from
            // the lowest byte to the highest.
            int cdaBits = Float.floatToIntBits(cda);
            array_byte[8] = (byte) (cdaBits & 0xff);
            array_byte[9] = (byte) ((cdaBits >> 8) & 0xff);
            array_byte[10] = (byte) ((cdaBits >> 16) & 0xff);
            array_byte[11] = (byte) ((cdaBits >> 24) & 0xff);

            int crrBits = Float.floatToIntBits(crr);
            array_byte[12] = (byte) (crrBits & 0xff);
            array_byte[13] = (byte) ((crrBits >> 8) & 0xff);
            array_byte[14] = (byte) ((crrBits >> 16) & 0xff);
            array_byte[15] = (byte) ((crrBits >> 24) & 0xff);

            array_byte[16] = 0x30;
            array_byte[17] = 0x08;
            array_byte[18] = calibration_sel;
            array_byte[19] = calibration_sel;

            // The finished array is written to the log as signed decimal byte values, so 0xF2
            // appears as -14.
            Log.e("cdaBits ", Arrays.toString(array_byte));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the receiver active only while the
        // screen is in the foreground, with one removal for each registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, makeIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);

    }

    /**
     * Only the profile-read action is accepted; onReceive checks the action again before reading
     * extras.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralnetor.powerhouse.ACTION_PROFILE_READ");
        return intentFilter;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();
            if ("com.ralnetor.powerhouse.ACTION_PROFILE_READ".equals(action)) {
                intent.getStringExtra("com.ralnetor.powerhouse.EXTRA_PROFILE_TYPE");
                // Profile data arrives as a string extra and is logged under this class's tag.
                String profile_data = intent.getStringExtra("com.ralnetor.powerhouse.EXTRA_PROFILE_DATA");
                Log.e(TAG, "profile_data=" + profile_data);
            }
        }
    };
}
