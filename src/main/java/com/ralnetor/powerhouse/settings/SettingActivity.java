/*
 * Settings screen that reads and writes preferences through StoreUtils and opens the other
 * settings pages. It marks the Strava login entry with a checked icon whenever the stored token is
 * non-empty, and checks again on create, on every start and when the login screen returns
 * RESULT_OK. The unit radio group and the two feedback switches save their state as soon as they
 * change, and onResume reapplies the stored unit to the radio buttons. After confirmation, the
 * delete-all action resets each plan's stored flags, clears the saved last-open screens, empties
 * the ride tables and finishes with RESULT_OK.
 */
package com.ralnetor.powerhouse.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DbDataDeleteFromDatabase;
import com.ralnetor.powerhouse.onlineSupport.Strava;
import com.ralnetor.powerhouse.utils.Constants;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.ralnetor.powerhouse.videoLibraray.VideoLibraryActivity;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener{
    private Button buttonBack, buttonDone,btnDeleteAllPurchase;
    private TextView textViewVersionInfo,btnStravaLogin, textViewAdvancedRiderInfo,textViewVideoLibrary;
    private RadioGroup unitRadioGroup;
    private RadioButton radioBtnEnglish,radioBtnMetric;
    private String selectedUnit;
    private Switch audioFeedback,visualFeedback;
    /**
     * Must equal case 1 in onActivityResult, which is how the login result is recognised.
     */
    private int stravaRequestCode=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws because content was already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);
        // initialize must run before listener, which dereferences the views that initialize finds.
        initialize();
        listener();
        setScreenUI();
    }

    private void setScreenUI() {
        // The cast and equalsIgnoreCase expect a String from StoreUtils. Only a non-empty token
        // changes the icon, and nothing here removes it, so an empty token leaves the icon as it
        // is.
        String strToken = (String) StoreUtils.getStravaLoginToken(this, "stravaLoginToken");
        if(!strToken.equalsIgnoreCase("")) {
            Drawable img = getResources().getDrawable( R.drawable.checked );
            // Puts the checked drawable at the left of the text at its own intrinsic size.
            btnStravaLogin.setCompoundDrawablesWithIntrinsicBounds( img, null, null, null);
        }

    }


    private void initialize() {
        buttonBack = (Button) findViewById(R.id.buttonBack);
        // With the back button gone, the Done button and the system Back are the ways to leave.
        buttonBack.setVisibility(View.GONE);
        buttonDone = (Button) findViewById(R.id.buttonDone);
        btnDeleteAllPurchase = (Button) findViewById(R.id.btnDeleteAllPurchase);
        textViewVersionInfo = (TextView) findViewById(R.id.textViewVersionInfo);
        textViewVersionInfo.setVisibility(View.GONE);
        textViewAdvancedRiderInfo = (TextView) findViewById(R.id.textViewAdvancedRiderInfo);
        textViewVideoLibrary = (TextView) findViewById(R.id.textViewVideoLibrary);

        unitRadioGroup= (RadioGroup) findViewById(R.id.unitRadioGroup);
        radioBtnEnglish= (RadioButton) findViewById(R.id.radioBtnEnglish);
        radioBtnMetric= (RadioButton) findViewById(R.id.radioBtnMetric);

        btnStravaLogin = (TextView) findViewById(R.id.textBtnStravaLogin);

        visualFeedback=(Switch) findViewById(R.id.switchVisualFeedback);
        audioFeedback=(Switch) findViewById(R.id.switchAudioFeedback);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs after onCreate and on every return to this screen, so the icon catches
        // a token saved elsewhere.
        String strToken = (String) StoreUtils.getStravaLoginToken(this, "stravaLoginToken");
        if(!strToken.equalsIgnoreCase("")) {
            Drawable img = getResources().getDrawable( R.drawable.checked );
            btnStravaLogin.setCompoundDrawablesWithIntrinsicBounds( img, null, null, null);
        }

        Log.e("onStart","Setting onStart");
    }

    private void listener() {
        buttonBack.setOnClickListener(this);
        buttonDone.setOnClickListener(this);
        textViewAdvancedRiderInfo.setOnClickListener(this);
        textViewVersionInfo.setOnClickListener(this);
        textViewVideoLibrary.setOnClickListener(this);
        btnDeleteAllPurchase.setOnClickListener(this);
        // The group listener is attached before onResume checks a button, so that setChecked fires
        // onCheckedChanged and stores the unit again.
        unitRadioGroup.setOnCheckedChangeListener(this);
        btnStravaLogin.setOnClickListener(this);

        // The switches take their stored values before their listeners are attached, so this
        // initial setChecked does not write the preferences back.
        visualFeedback.setChecked(StoreUtils.isVisualFeedback(this));
        audioFeedback.setChecked(StoreUtils.isAudioFeedback(this));

        visualFeedback.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    StoreUtils.setVisualFeedback(SettingActivity.this,true);
                }
                else
                { StoreUtils.setVisualFeedback(SettingActivity.this,false); }
            }
        });
        audioFeedback.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    StoreUtils.setAudioFeedback(SettingActivity.this,true);
                }
                else
                { StoreUtils.setAudioFeedback(SettingActivity.this,false); }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any stored unit other than "English", ignoring case, selects Metric and is rewritten.
        // For example, "english" stays English and is saved as "English", while "metric" or an
        // empty value becomes "Metric".
        if (((String) StoreUtils.getApplicationDataUnits(this, "applicationUnit")).equalsIgnoreCase("English")) {
            radioBtnEnglish.setChecked(true);
            StoreUtils.setApplicationDataUnits(this, "applicationUnit", "English");

        } else {
            radioBtnMetric.setChecked(true);
            StoreUtils.setApplicationDataUnits(this, "applicationUnit", "Metric");
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonBack:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.buttonDone:
                finish();
                break;
            case R.id.textViewAdvancedRiderInfo:
                startActivity(new Intent(this, SettingsRiderAdvanceInfoActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.textBtnStravaLogin:
                Intent intent = new Intent(this, Strava.class);
                // The login screen is started for a result, so onActivityResult can refresh the
                // icon when it returns.
                startActivityForResult(intent,stravaRequestCode);
                break;
            case R.id.textViewVideoLibrary:
                startActivity(new Intent(this, VideoLibraryActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.textViewVersionInfo:
                startActivity(new Intent(this, VersionInfoActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;

            case R.id.btnDeleteAllPurchase:
                alertDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled login leaves the icon unchanged.
        if(resultCode == RESULT_OK) {
            switch (requestCode){
                case 1:
                    //Strava Login
                    String strToken = (String) StoreUtils.getStravaLoginToken(this, "stravaLoginToken");
                    if(!strToken.equalsIgnoreCase("")) {
                        Drawable img = getResources().getDrawable( R.drawable.checked );
                        btnStravaLogin.setCompoundDrawablesWithIntrinsicBounds( img, null, null, null);
                    }
            }
        }


    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Relies on the child order in the layout, where index 0 must be the English button and
        // index 1 Metric. Any other index saves nothing.
        View radioButton = group.findViewById(checkedId);
        int index = group.indexOfChild(radioButton);


        switch (index)
        {
            case 0: // English
                selectedUnit="English";
                StoreUtils.setApplicationDataUnits(this, "applicationUnit", selectedUnit);
                break;
            case 1: // Metric
                selectedUnit="Metric";
                StoreUtils.setApplicationDataUnits(this, "applicationUnit", selectedUnit);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        compoundButton.getId();
    }

    private void alertDialog() {
        // The Yes handler does all the clearing, and No only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle("PowerHouse");
        builder.setMessage("Are you sure you want to delete all purchased plans?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The five arrays are read with the same i, so each must be at least as long as
                // ALL_PACK_KEY_ARRAY, and position i in each must refer to the same plan.
                String[] packArray = Constants.ALL_PACK_KEY_ARRAY;
                String[] packSensorArray = Constants.ALL_PACK_SENSOR_KEY_ARRAY;
                String[] packCurrentDayArray = Constants.AL_PACK_CURRENT_DAY_ARRAY;
                String[] allPlanProgress = Constants.ALL_PLAN_PROGRESS;
                String[] allPlanPurchase = Constants.ALL_PLAN_PURCHASE;

                for (int i = 0; i < packArray.length; i++) {
                    // Each plan goes back to its initial state: locked, with its sensor treated as
                    // not yet connected, on day 1, with progress not opened and not purchased.
                    StoreUtils.setPackLock(SettingActivity.this, packArray[i], true);
                    StoreUtils.setFirstTimeSensorConected(SettingActivity.this, packSensorArray[i], true);
                    StoreUtils.setCurrentDay(SettingActivity.this, packCurrentDayArray[i], 1);
                    StoreUtils.setPlanProgressOpened(SettingActivity.this, allPlanProgress[i], false);
                    StoreUtils.setPlanPurchase(SettingActivity.this, allPlanPurchase[i], false);
                }
                String[] lastScreenOpenArray = Constants.ALL_LAST_SCREEN_OPEN;
                for (int i = 0; i < lastScreenOpenArray.length; i++) {
                    // An empty string is stored as the last open screen for every key in
                    // ALL_LAST_SCREEN_OPEN.
                    StoreUtils.setLastOpenScreen(getApplicationContext(), lastScreenOpenArray[i], "");
                }

                // The shared database helper empties the ride tables, so the purchase reset also
                // discards stored ride history.
                DbDataDeleteFromDatabase dbDataDeleteFromDatabase = DbDataDeleteFromDatabase.getInstance(SettingActivity.this);
                dbDataDeleteFromDatabase.deleteIBPPlanRideData();
                dbDataDeleteFromDatabase.deleteIBPRideTable();
                dbDataDeleteFromDatabase.deleteIBPRideZoneTable();
                dbDataDeleteFromDatabase.deleteIBPRideDataPointTable();

                Toast.makeText(SettingActivity.this, "All unlocked plans have been clear from the keychain.", Toast.LENGTH_SHORT).show();
                // setResult must come before finish so that a caller started for a result receives
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
}
