/*
 * Shows the rider and bike settings and sends the selected bike profile to a connected sensor over
 * Bluetooth. onCreateView loads the layout, finds the views and wires their clicks. onStart reads
 * the stored values each time the screen becomes visible, writes defaults when no bike type is
 * stored, and formats the values in the chosen unit. onResume starts a one-second loop that
 * refreshes the sensor icon, and onPause stops it. Save packs the values cached by setDataOnScreen
 * into a 20-byte array, writes it, and then writes a 2-byte activation command, so Save depends on
 * onStart having already run.
 */
package com.ralnetor.powerhouse.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.bikeProfile.BikeProfileActivity;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.database.DbUpdateInDatabase;
import com.ralnetor.powerhouse.sensorPairing.SensorPairingActivity;
import com.ralnetor.powerhouse.sensorPairing.csc.CSCManager;
import com.ralnetor.powerhouse.sensorPairing.csc.CSCService;
import com.ralnetor.powerhouse.sensorPairing.profile.BleProfileService;
import com.ralnetor.powerhouse.sensorPairing.profile.BleProfileServiceReadyActivity;
import com.ralnetor.powerhouse.utils.Constants;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.ralnetor.powerhouse.utils.UtilsMethods;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

/**
 * this class use for Advance Settings View.
 */

public class SettingsRiderAdvanceInfoActivity extends BleProfileServiceReadyActivity<CSCService.CSCBinder> implements View.OnClickListener {

    /**
     * Tappable rows. listener() routes each one to onClick, which opens the matching editor
     * screen.
     */
    private RelativeLayout relativeLayoutBikeType, relativeLayoutBikeWeight, relativeLayoutTireCircumferences,
            relativeLayoutRiderHeight, relativeLayoutRiderWeight, relativeLayoutFitnessScore, relativeLayoutSensors,
            relativeLayoutSetupRide, relativeLayoutFitnessTest, relativeLayoutBikeProfile;

    /**
     * Value labels. setDataOnScreen refills them on every onStart, so edits made in the editor
     * screens show up on return.
     */
    private TextView textViewBikeType, textViewBikeWeight, textViewTireCircumference, textViewRiderHeight,
            textViewRiderWeight, textViewFitnessScore, textViewBikeProfile;

    /**
     * imageViewSensors and imageViewFitnessTest switch between the checkmark and close drawables
     * to show status.
     */
    private ImageView imageViewSensors, imageViewSetupRide, imageViewFitnessTest;

    private Button buttonBack, buttonSave;

    /**
     * Cached for makeProfileDataArray in fixed units whatever the display unit: tire circumference
     * in mm, weights in whole pounds, and height in mm. For example, 77.1 kg becomes 170 and 177.8
     * cm becomes 1778.
     */
    private int tireCircumference, profile_rider_weight, profile_bike_weight, profile_rider_height;

    /**
     * bike_profile comes from StoreUtils and bike_type from the database. Together they pick the
     * profile number, the CdA multiplier and the Crr used in the written array.
     */
    private String bike_profile, bike_type;

    /**
     * Set to 1 when the stored application unit is "Metric" and to 0 for any other value. It is
     * written as byte 1 of the profile array.
     */
    private int unit;

    /**
     * Set to 1 to 4 from the profile name. If the name matches none of the four, it keeps its
     * previous value, which starts at 0.
     */
    int selected_profile;
    /**
     * Built in initialize() and used both to round the stored default values and to format the
     * displayed bike weight.
     */
    private DecimalFormat formatter;
    /**
     * A new runnable and handler are created on every onResume. onPause removes the pending
     * callbacks of the current pair.
     */
    private Runnable mRunnable;
    private Handler mHandler;
    /**
     * The connection flag from the last poll, which decides the sensor icon.
     */
    private boolean isServiceRunning = false;

    /**
     * Called from super class of onCreate.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView. Android rejects a feature
        // request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_rider_info);
        // When the service reports no connection, clears the stored connected flag so that Save
        // and the icons don't act on an earlier true value.
        if(!CSCService.isConnected()){
         StoreUtils.setBluetoothDeviceSensorConnected(this, "bluetoothDeviceConnectionStatus",false);
        }
        StoreUtils.setSensorActivity(this, false);
        // initialize() has to run before listener(), because listener() calls setOnClickListener
        // on the fields that initialize() fills from findViewById.
        initialize();
        listener();
        Log.e("connection", "" + CSCService.isConnected());
    }

    /**
     * Here we call the database and fetch the data against the keys.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so values changed in AdvanceRiderInfoActivity
        // are re-read when the user comes back.
        setDataOnScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the sensor icon polling each time the screen resumes.
        getServiceRunningStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null) {
            // Removes the self-reposting runnable so it doesn't keep updating views while the
            // screen is paused.
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private void setDataOnScreen() {
        // Save checks this name and makeProfileDataArray maps it to a profile number from 1 to 4.
        bike_profile = StoreUtils.getBikeProfile(SettingsRiderAdvanceInfoActivity.this);
        if (bike_profile != "") {
            textViewBikeProfile.setText(bike_profile);
        }

        // Any stored unit other than "Metric" gives unit 0.
        String display_unit = StoreUtils.getApplicationDataUnits(SettingsRiderAdvanceInfoActivity.this, "applicationUnit").toString();
        if (display_unit.equals("Metric")) {
            unit = 1;
        } else {
            unit = 0;
        }

        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(SettingsRiderAdvanceInfoActivity.this);
        DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(SettingsRiderAdvanceInfoActivity.this);

        bike_type = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE);

        // When no bike type is stored, seeds default bike and rider values so the parses below
        // have numbers to work with.
        if (bike_type == "") {
            // Store default bike and rider values
            dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE, "Road Bike");
            bike_type = "Road Bike";
            textViewBikeType.setText("Road Bike");
            // "#0.0" keeps one decimal, with a "." in every locale, so 12.246984 is stored as
            // "12.2" and 77.11064 as "77.1". The reads below get these rounded strings.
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

        // Divides kilograms by 0.45359237 (kg per pound) and rounds to whole pounds. For the
        // defaults, rider 77.1 gives 169.98 and rounds to 170, and bike 12.2 gives 26.90 and
        // rounds to 27. Height in cm times 10 gives mm, so 177.8 gives 1778.
        profile_rider_weight = (int) Math.round(Double.parseDouble(weightValue) / 0.45359237);
        profile_bike_weight = (int) Math.round(Double.parseDouble(bikeWeightValue) / 0.45359237);
        profile_rider_height = (int) Math.round(Double.parseDouble(riderHeightValue) * 10.0);

        if (display_unit.equals("English")) {
            try {
                // Shows pounds with one decimal, for example 12.2 kg gives "26.9 lbs".
                textViewBikeWeight.setText(formatter.format((Double.parseDouble(bikeWeightValue)) / 0.45359237) + " lbs");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Feet are the height divided by 30.48, truncated when shown. Inches are the rounded
            // remainder divided by Constants.INCH_TO_CM. For example, 177.8 cm gives 5.83 ft,
            // shown as 5, and a remainder of 25.4 cm.
            double rider_height = Double.parseDouble(riderHeightValue);
            double height_foot = rider_height / 30.48;
            double inch = Math.round((rider_height % 30.48) / Constants.INCH_TO_CM);
            // Rounding can reach 12 inches when the remainder is close to 30.48. This carries the
            // extra foot, so a height that would show as 5'12" shows as 6'0".
            if (inch == 12) {
                height_foot = height_foot + 1;
                inch = 0;
            }
            try {
                textViewRiderHeight.setText((int) (height_foot) + "'" + (int) (inch) + "\"");
                textViewRiderWeight.setText(Math.round((Double.parseDouble(weightValue)) / 0.45359237) + " lbs");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (display_unit.equals("Metric")) {
            try {
                // Metric display shows bike weight with one decimal, and height and rider weight
                // rounded to whole numbers. For example, 177.8 gives "178 cm" and 77.1 gives "77
                // kg".
                double bike_wight_kg = Double.parseDouble(bikeWeightValue);
                double weight_in_kg = Double.parseDouble(weightValue);
                textViewBikeWeight.setText(formatter.format(bike_wight_kg) + " kg");
                textViewRiderHeight.setText(Math.round(Double.parseDouble(riderHeightValue)) + " cm");
                textViewRiderWeight.setText(Math.round(weight_in_kg) + " kg");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            // Any unit string other than English or Metric gets the same imperial display as the
            // English branch.
            textViewBikeWeight.setText(formatter.format((Double.parseDouble(bikeWeightValue)) / 0.45359237) + " lbs");
            double rider_height = Double.parseDouble(riderHeightValue);
            double height_foot = rider_height / 30.48;
            double inch = Math.round((rider_height % 30.48) / Constants.INCH_TO_CM);
            if (inch == 12) {
                height_foot = height_foot + 1;
                inch = 0;
            }
            textViewRiderHeight.setText((int) (height_foot) + "'" + (int) (inch) + "\"");
            textViewRiderWeight.setText(Math.round((Double.parseDouble(weightValue)) / 0.45359237) + " lbs");
        }

        // The tire circumference is cached in mm for the wheel size bytes of the profile array.
        tireCircumference = dbGetDataFromDataBase.getASimpleOneIngeterData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TIRE_CIRCUMFERENCE_MM);
        textViewTireCircumference.setText(Integer.toString(tireCircumference) + " mm");

        String ftp_value = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP);

        textViewFitnessScore.setText(ftp_value);
        // Checkmark only for an FTP strictly above 80. The stored string has to be a whole number,
        // or parseInt throws NumberFormatException.
        if (Integer.parseInt(ftp_value) > 80) {
            imageViewFitnessTest.setImageResource(R.drawable.checkmark);
        } else {
            imageViewFitnessTest.setImageResource(R.drawable.close);
        }

        // Sets the first sensor icon from the stored flag. The polling loop from
        // getServiceRunningStatus updates it after that.
        if ((boolean) StoreUtils.isBluetoothDeviceSensorConnected(SettingsRiderAdvanceInfoActivity.this, "bluetoothDeviceConnectionStatus")) {
            imageViewSensors.setImageResource(R.drawable.checkmark);
        } else {
            imageViewSensors.setImageResource(R.drawable.close);
        }
    }

    /**
     * Inilization and conversion of view.
     */
    private void initialize() {
        // US symbols force "." as the decimal separator, so the strings this formatter stores
        // parse back with Double.parseDouble in any locale.
        formatter = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
        relativeLayoutBikeType = (RelativeLayout) findViewById(R.id.relativeLayoutBikeType);
        relativeLayoutBikeWeight = (RelativeLayout) findViewById(R.id.relativeLayoutBikeWeight);
        relativeLayoutTireCircumferences = (RelativeLayout) findViewById(R.id.relativeLayoutTireCircumferences);
        relativeLayoutRiderHeight = (RelativeLayout) findViewById(R.id.relativeLayoutRiderHeight);
        relativeLayoutRiderWeight = (RelativeLayout) findViewById(R.id.relativeLayoutRiderWeight);
        relativeLayoutFitnessScore = (RelativeLayout) findViewById(R.id.relativeLayoutFitnessScore);
        relativeLayoutSensors = (RelativeLayout) findViewById(R.id.relativeLayoutSensors);
        relativeLayoutSetupRide = (RelativeLayout) findViewById(R.id.relativeLayoutSetupRide);
        relativeLayoutFitnessTest = (RelativeLayout) findViewById(R.id.relativeLayoutFitnessTest);

        textViewBikeType = (TextView) findViewById(R.id.textViewBikeType);
        textViewBikeWeight = (TextView) findViewById(R.id.textViewBikeWeight);
        textViewTireCircumference = (TextView) findViewById(R.id.textViewTireCircumference);
        textViewRiderHeight = (TextView) findViewById(R.id.textViewRiderHeight);
        textViewRiderWeight = (TextView) findViewById(R.id.textViewRiderWeight);
        textViewFitnessScore = (TextView) findViewById(R.id.textViewFitnessScore);

        imageViewSensors = (ImageView) findViewById(R.id.imageViewSensors);
        imageViewSetupRide = (ImageView) findViewById(R.id.imageViewSetupRide);
        imageViewFitnessTest = (ImageView) findViewById(R.id.imageViewFitnessTest);


        buttonBack = (Button) findViewById(R.id.buttonBack);
        buttonSave = (Button) findViewById(R.id.buttonSave);

        relativeLayoutBikeProfile = (RelativeLayout) findViewById(R.id.relativeLayoutBikeProfile);
        textViewBikeProfile = (TextView) findViewById(R.id.textViewBikeProfile);
    }

    /**
     * Click listener method.
     */
    private void listener() {
        // Every row and both buttons share this activity as their listener, and onClick tells them
        // apart by view id.
        relativeLayoutBikeType.setOnClickListener(this);
        relativeLayoutBikeWeight.setOnClickListener(this);
        relativeLayoutTireCircumferences.setOnClickListener(this);
        relativeLayoutRiderHeight.setOnClickListener(this);
        relativeLayoutRiderWeight.setOnClickListener(this);
        relativeLayoutFitnessScore.setOnClickListener(this);
        relativeLayoutSensors.setOnClickListener(this);
        relativeLayoutSetupRide.setOnClickListener(this);
        relativeLayoutFitnessTest.setOnClickListener(this);
        relativeLayoutBikeProfile.setOnClickListener(this);

        buttonBack.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
    }

    /**
     * Click events
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.buttonBack:
                finish();
                break;
            case R.id.buttonSave:
                // Save writes nothing unless a bike profile is chosen and the stored flag says a
                // sensor is connected. Otherwise it shows a message and stops.
                if (bike_profile == "") {
                    UtilsMethods.showDialog(SettingsRiderAdvanceInfoActivity.this, "Please select a bike profile.");
                } else if (!(boolean) StoreUtils.isBluetoothDeviceSensorConnected(SettingsRiderAdvanceInfoActivity.this, "bluetoothDeviceConnectionStatus")) {
                    UtilsMethods.showDialog(SettingsRiderAdvanceInfoActivity.this, getString(R.string.sensor_not_paired));
                } else {
                    makeProfileDataArray();
                }

                break;
            case R.id.relativeLayoutBikeType:
                // The numeric key tells AdvanceRiderInfoActivity which value to edit: 1 profile, 2
                // bike type, 3 bike weight, 4 tire, 5 height, 6 rider weight and 7 FTP. The title
                // string is passed along with it.
                callStartActivity(2, "Bike Type");
                break;
            case R.id.relativeLayoutBikeWeight:
                callStartActivity(3, "Bike Weight");
                break;
            case R.id.relativeLayoutTireCircumferences:
                callStartActivity(4, "Tier Circumference");
                break;
            case R.id.relativeLayoutRiderHeight:
                callStartActivity(5, "Rider Height");
                break;
            case R.id.relativeLayoutRiderWeight:
                callStartActivity(6, "Rider Weight");
                break;
            case R.id.relativeLayoutBikeProfile:
                callStartActivity(1, "Bike Profile");
                break;

            case R.id.relativeLayoutFitnessScore:
                callStartActivity(7, "FTP");
                break;

            case R.id.relativeLayoutSensors:
                // Opens pairing with the "setting" extra set to true. Its result comes back to
                // onActivityResult under Constants.INTENT_PAIRING_CODE.
                Intent intent = new Intent(this, SensorPairingActivity.class);
                intent.putExtra("setting", true);
                startActivityForResult(intent, Constants.INTENT_PAIRING_CODE);
                overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);

                break;
            case R.id.relativeLayoutSetupRide:

                // Here we navigate to SettingsSetUpRideActivity
                Intent setupIntent = new Intent(this, SettingsSetUpRideActivity.class);
                startActivity(setupIntent);
                overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);

                break;
            case R.id.relativeLayoutFitnessTest:
                Intent fitnessIntent = new Intent(this, SettingsFitnessTestActivity.class);
                startActivity(fitnessIntent);
                overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);

                break;
        }
    }

    /**
     * Builds the profile data of the selected bike profile and writes it to the PowerPod.
     */
    private void makeProfileDataArray() {

        // Rounds the computed CdA to at most four decimals, with US symbols, before
        // Float.parseFloat reads it back.
        DecimalFormat df = new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));
        df.setMaximumFractionDigits(4);

        // Profile names map to 1 to 4. An unmatched name leaves selected_profile unchanged.
        if (bike_profile.equals("Bike Profile 1")) {
            selected_profile = 1;
        } else if (bike_profile.equals("Bike Profile 2")) {
            selected_profile = 2;
        } else if (bike_profile.equals("Bike Profile 3")) {
            selected_profile = 3;
        } else if (bike_profile.equals("Bike Profile 4")) {
            selected_profile = 4;
        }

        String profile_type = "" + selected_profile;
        byte profile_type_byte = (byte) (0x00 + selected_profile);
        byte applicationUnit = (byte) (0x00 + unit);

        // Turns height from mm to metres and the rounded pounds back to kg for CdA = 0.0604 +
        // 0.031·h^0.725·m^0.425. For example, 1.778 m and 170 lbs (77.11 kg) give about 0.3587.
        double rider_height_meter = profile_rider_height / 1000.0;
        Log.e("rider_height_meter", "rider_height_meter " + rider_height_meter);
        double rider_weight_kg = profile_rider_weight * 0.45359237;
        double value = 0.0604 + 0.031 * Math.pow((rider_height_meter), 0.725) * Math.pow((rider_weight_kg), 0.425);
        float cdaByFormula = Float.parseFloat(df.format(value));

        float crrConstant = 0.0f, cdaInput = 0.0f;

        // Bike type scales CdA and picks Crr. Road Bike keeps CdA with Crr 0.0054, and Time Trial
        // multiplies by 0.727, so 0.3587 becomes about 0.2608. A type not listed leaves both
        // values at 0.0f, and those zeros are what get written.
        if (bike_type.equals("Road Bike")) {
            cdaInput = cdaByFormula;
            crrConstant = 0.0054f;
        } else if (bike_type.equals("Time Trial Bike")) {
            cdaInput = (float) (cdaByFormula * 0.727);
            crrConstant = 0.0042f;
        } else if (bike_type.equals("Hybrid")) {
            cdaInput = (float) (cdaByFormula * 1.04);
            crrConstant = 0.0054f;
        } else if (bike_type.equals("Mountain Bike")) {
            cdaInput = (float) (cdaByFormula * 1.02);
            crrConstant = 0.0060f;
        } else if (bike_type.equals("29er Mountain bike")) {
            cdaInput = (float) (cdaByFormula * 1.02);
            crrConstant = 0.0063f;
        }
        Log.e("value", value + "");

        Log.e("cda", cdaInput + "");
        Log.e("crr", crrConstant + "");

        byte calibration_sel = 0x00;

        try {

            profile_type.getBytes("UTF-8");

            // Each 16-bit field is split into its low byte and the following 8 bits, with bits
            // above 16 dropped. For example, 170 gives 0xAA and 0x00, and height 1778 (0x06F2)
            // gives 0xF2 and 0x06.
            byte rider_weight_LSB = (byte) (0x000000FF & (profile_rider_weight));
            byte rider_weight_MSB = (byte) ((0x0000FF00 & (profile_rider_weight)) >> 8);

            // The total weight is the cached pounds summed, for example 27 + 170 = 197 (0xC5,
            // 0x00).
            int bike_plus_rider_total = profile_bike_weight + profile_rider_weight;
            byte total_weight_LSB = (byte) (0x000000FF & (bike_plus_rider_total));
            byte total_weight_MSB = (byte) ((0x0000FF00 & (bike_plus_rider_total)) >> 8);

            byte rider_height_LSB = (byte) (0x000000FF & (profile_rider_height));
            byte rider_height_MSB = (byte) ((0x0000FF00 & (profile_rider_height)) >> 8);

            UtilsMethods.float2ByteArray(cdaInput);
            UtilsMethods.float2ByteArray(crrConstant);

            // The default tire circumference 2096 (0x0830) splits into 0x30 and 0x08.
            byte wheelSize_LSB = (byte) (0x000000FF & (tireCircumference));
            byte wheelSize_MSB = (byte) ((0x0000FF00 & (tireCircumference)) >> 8);

            // Layout: profile, unit, rider weight, total weight, height, CdA float, Crr float,
            // wheel size, calibration and a zero pad. Each value of more than one byte is stored
            // low byte first.
            byte[] byte_array = new byte[20];

            byte_array[0] = profile_type_byte;                       // Byte 1 -> Profile selected
            byte_array[1] = applicationUnit;                           // Byte 2 -> Application Unit
            byte_array[2] = rider_weight_LSB;                        // Rider Weight in lbs
            byte_array[3] = rider_weight_MSB;                        //

            byte_array[4] = total_weight_LSB;                        //  Rider plus bike weight
            byte_array[5] = total_weight_MSB;                        //

            byte_array[6] = rider_height_LSB;                        // Rider Height in mm
            byte_array[7] = rider_height_MSB;                        //

            // Coefficient of drag times the frontal area, little endian
            int cda_float_value = Float.floatToIntBits(cdaInput);
            byte_array[8] = (byte) ((cda_float_value >> 0) & 0xff);
            byte_array[9] = (byte) ((cda_float_value >> 8) & 0xff);
            byte_array[10] = (byte) ((cda_float_value >> 16) & 0xff);
            byte_array[11] = (byte) ((cda_float_value >> 24) & 0xff);

            int crr_float_value = Float.floatToIntBits(crrConstant);

            // Rolling resistance coefficient, little endian
            byte_array[12] = (byte) ((crr_float_value >> 0) & 0xff);
            byte_array[13] = (byte) ((crr_float_value >> 8) & 0xff);
            byte_array[14] = (byte) ((crr_float_value >> 16) & 0xff);
            byte_array[15] = (byte) ((crr_float_value >> 24) & 0xff);

            byte_array[16] = wheelSize_LSB;                        //  Wheel Size in mm
            byte_array[17] = wheelSize_MSB;                        //

            byte_array[18] = calibration_sel;                        //  Calibrate The device
            byte_array[19] = 0x00;                        //

            Log.e("byte_array ", Arrays.toString(byte_array));
            Log.e("hex", UtilsMethods.getHexFromByteCode(byte_array));

            // Puts the Crr and CdA bytes back together and reads them in native byte order only to
            // log them. On a little-endian device the logged floats match the packed ones.
            byte[] crrBytes = new byte[4];
            crrBytes[0] = (byte) ((crr_float_value >> 0) & 0xff);
            crrBytes[1] = (byte) ((crr_float_value >> 8) & 0xff);
            crrBytes[2] = (byte) ((crr_float_value >> 16) & 0xff);
            crrBytes[3] = (byte) ((crr_float_value >> 24) & 0xff);
            float crrFloat = ByteBuffer.wrap(crrBytes).order(ByteOrder.nativeOrder()).getFloat();

            Log.e("crrFloat", crrFloat + "");

            byte[] cdaBytes = new byte[4];
            cdaBytes[0] = (byte) ((cda_float_value >> 0) & 0xff);
            cdaBytes[1] = (byte) ((cda_float_value >> 8) & 0xff);
            cdaBytes[2] = (byte) ((cda_float_value >> 16) & 0xff);
            cdaBytes[3] = (byte) ((cda_float_value >> 24) & 0xff);
            float cdaFloat = ByteBuffer.wrap(cdaBytes).order(ByteOrder.nativeOrder()).getFloat();

            Log.e("cdaFloat", cdaFloat + "");

            // Writes the 20-byte profile for the selected slot. The activation command is sent
            // only when this write reports success.
            boolean isProfileWritten = CSCManager.writeProfileData(byte_array, selected_profile);
            if (isProfileWritten) {
                // Activate the written profile (zero based index)
                byte[] type_array = new byte[2];
                type_array[0] = 0x00;
                int profile = selected_profile - 1;
                type_array[0] = (byte) (0x000000FF & profile);
                type_array[1] = (byte) ((0x0000FF00 & profile) >> 8);
                boolean isProfileActivated = CSCManager.writeProfileData(type_array, 0);
                if (isProfileActivated) {
                    // This class's own showDialog closes the screen when OK is pressed. The
                    // failure messages use UtilsMethods.showDialog instead.
                    showDialog(SettingsRiderAdvanceInfoActivity.this, "Bike Profile " + selected_profile + " is activated.");
                } else {
                    UtilsMethods.showDialog(SettingsRiderAdvanceInfoActivity.this, "Something went wrong.It seems PowerPod is disconnected.");
                }
            } else {
                UtilsMethods.showDialog(SettingsRiderAdvanceInfoActivity.this,
                        "Something went wrong.Either PowerPod is disconnected or your PowerPod doesn't support profile feature.");
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the shared editor screen with a key and a title, without expecting a result. onStart
     * shows the new value when this screen returns.
     */
    public void callStartActivity(int riderAdvanceInfoKey, String riderAdvanceInfo) {
        Intent advanceActivityIntent = new Intent(this, AdvanceRiderInfoActivity.class);
        advanceActivityIntent.putExtra("riderAdvanceInfo", riderAdvanceInfo);
        advanceActivityIntent.putExtra("riderAdvanceInfoKey", riderAdvanceInfoKey);
        startActivity(advanceActivityIntent);
        overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
    }

    /**
     * Opens BikeProfileActivity with the same slide animation as the other editor screens.
     */
    public void callProfileActivity() {

        Intent advanceActivityIntent = new Intent(this, BikeProfileActivity.class);
        startActivity(advanceActivityIntent);
        overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When pairing returns, onStart and the polling loop refresh the sensor icon from the
        // stored flag.
        super.onActivityResult(requestCode, resultCode, data);

        // here we need to handle the ok of sensor pairing activity .
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case Constants.INTENT_PAIRING_CODE:
                    if ((boolean) StoreUtils.isBluetoothDeviceSensorConnected(this, "bluetoothDeviceConnectionStatus")) {
                    }

                    break;
            }
        }
    }

    /**
     * Uses a fade animation when leaving, unlike the slide used when opening screens.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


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
    public void onServicesDiscovered(final boolean optionalServicesFound) {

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
        // Uses the Cycling Speed and Cadence service UUID from CSCManager as the filter UUID.
        return CSCManager.CYCLING_SPEED_AND_CADENCE_SERVICE_UUID;
    }

    /**
     * A dialog whose OK button dismisses it and then finishes this activity. Any exception while
     * building or showing it is caught and printed, so the caller carries on.
     */
    public void showDialog(Context act, String msg) {
        try {
            AlertDialog.Builder bld = new AlertDialog.Builder(act, R.style.AppCompatAlertDialogStyle);
            bld.setMessage(msg);
            bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                    finish();
                }
            });
            bld.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler is created here on the main thread, so the runnable runs there and can update
     * the icon. The first check comes one second after resume.
     */
    private void getServiceRunningStatus() {
        final Context context = this;
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {

                isServiceRunning = (boolean) StoreUtils.isBluetoothDeviceSensorConnected(context, "bluetoothDeviceConnectionStatus");
                if (isServiceRunning) {
                    imageViewSensors.setImageResource(R.drawable.checkmark);
                } else {
                    imageViewSensors.setImageResource(R.drawable.close);
                }

                // Reposting itself every 1000 ms keeps the loop running until onPause removes the
                // callback.
                mHandler.postDelayed(mRunnable, 1000);
            }
        };
        mHandler.postDelayed(mRunnable, 1000);
    }


    /**
     * Puts four bytes together big-endian into an int and returns its numeric value as a float,
     * not a reinterpretation of its bits. For example, {0, 0, 1, 0} gives 256.0f.
     */
    float fromByteArray(byte[] bytes) {
        int i = bytes[0] << 24 |
                (bytes[1] & 0xFF) << 16 |
                (bytes[2] & 0xFF) << 8 |
                (bytes[3] & 0xFF);
        return i;
    }

    /**
     * Reads a 24-bit signed mantissa from three bytes, low byte first, and scales it by 10 to the
     * power of the signed exponent byte. For example, 0x10, 0x00, 0x00 with exponent -2 gives 16 ×
     * 0.01 = 0.16.
     */
    private float bytesToFloat(byte mantissaLower, byte mantissaMiddle,
            byte mantissaUpper, byte exponent) {

        int mantissaBytes = unsignedByteToInt(mantissaLower) +
                (unsignedByteToInt(mantissaMiddle) << 8) +
                (unsignedByteToInt(mantissaUpper) << 16);

        int mantissa = unsignedToSigned(mantissaBytes, 24);

        return (float) (mantissa * Math.pow(10, exponent));
    }

    /**
     * Two's-complement sign extension for a field of size bits, since `size - 1` binds before the
     * shift. With size 24, 0xFFFFFF has bit 23 set and gives -(8388608 - 8388607) = -1.
     */
    private int unsignedToSigned(int unsigned, int size) {
        if ((unsigned & (1 << size - 1)) != 0) {
            unsigned = -1 * ((1 << size - 1) - (unsigned & ((1 << size - 1) - 1)));
        }
        return unsigned;
    }

    /**
     * Masks off sign extension so the result is 0 to 255, for example (byte) -1 gives 255.
     */
    private int unsignedByteToInt(byte unsignedByte) {
        return unsignedByte & 0xFF;
    }

}
