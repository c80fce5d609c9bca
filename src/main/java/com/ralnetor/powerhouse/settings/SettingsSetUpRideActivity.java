/*
 * Shows the rider's setup values and opens an editor for each. onCreate binds the views and sends
 * every tap to onClick. onStart reads the unit setting from StoreUtils, and the weight, height and
 * bike type from the database, converting them for the chosen units. onResume refreshes the music
 * line from the song list held by the application object. Units, weight, height and bike type open
 * RiderInfoInsertActivity with a label naming the field, and music opens
 * MusicMainCategoryActivity.
 */
package com.ralnetor.powerhouse.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.musicPlayer.GetMusicData;
import com.ralnetor.powerhouse.musicPlayer.MusicMainCategoryActivity;
import com.ralnetor.powerhouse.musicPlayer.bean.SelectedSongBean;
import com.ralnetor.powerhouse.riderInfo.RiderInfoInsertActivity;
import com.ralnetor.powerhouse.utils.Constants;
import com.ralnetor.powerhouse.utils.StoreUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Settings form of the plans' setup-ride page: units, rider weight and height, bike type and
 * music. Each value opens its editor; Back closes the screen.
 */
public class SettingsSetUpRideActivity extends AppCompatActivity implements View.OnClickListener {
    private Button buttonBack;
    private TextView textViewUnits, textViewRiderWeight, textViewRiderHeight, textViewBikeType,
            textViewWeightUnit, textViewHeightUnit, textViewNumberOfMusic;
    private RelativeLayout relativeLayoutMusic;
    /**
     * At least one digit before the point and exactly one after, e.g. 77.11 becomes 77.1. The
     * separator follows the default locale.
     */
    private DecimalFormat formatter;
    /**
     * Stored bike types are matched against these case-insensitively, and index 0 is shown when
     * nothing matches.
     */
    private String[] listItem = {"Road Bike", "Time Trial Bike", "Hybrid", "Mountain Bike", "29er Mountain bike"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which comes later in this
        // method. With the fullscreen flag, the page shows neither a title bar nor a status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings_set_up_ride);
        formatter = new DecimalFormat("#0.0");
        buttonBack = (Button) findViewById(R.id.buttonBack);
        textViewUnits = (TextView) findViewById(R.id.textViewUnits);
        textViewRiderWeight = (TextView) findViewById(R.id.textViewRiderWeight);
        textViewRiderHeight = (TextView) findViewById(R.id.textViewRiderHeight);
        textViewBikeType = (TextView) findViewById(R.id.textViewBikeType);
        textViewWeightUnit = (TextView) findViewById(R.id.textViewWeightUnit);
        textViewHeightUnit = (TextView) findViewById(R.id.textViewHeightUnit);
        textViewNumberOfMusic = (TextView) findViewById(R.id.textViewNumberOfMusic);
        relativeLayoutMusic = (RelativeLayout) findViewById(R.id.relativeLayoutMusic);

        // Every listener is this activity, and onClick tells the views apart by id.
        buttonBack.setOnClickListener(this);
        textViewUnits.setOnClickListener(this);
        textViewRiderWeight.setOnClickListener(this);
        textViewRiderHeight.setOnClickListener(this);
        textViewBikeType.setOnClickListener(this);
        relativeLayoutMusic.setOnClickListener(this);
    }

    /**
     * Runs on every return from an editor, so the values are read fresh.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Only the exact name "Metric" gives kg and cm below, and any other value gives the
        // imperial display. The value must not be null, because it is compared with equals.
        String unit_type = (String) StoreUtils.getApplicationDataUnits(this, "applicationUnit");
        textViewUnits.setText(unit_type);

        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(this);
        // Both values are stored in metric units (kg, cm) as strings and must parse as doubles,
        // e.g. the first-start defaults 77.11 and 177.80.
        String weightValue = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG);
        String heightValue = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM);

        if (unit_type.equals("Metric")) {
            // Metric weight keeps one decimal (77.11 shows 77.1), and height is rounded to whole
            // cm (177.80 shows 178).
            textViewRiderWeight.setText("" + formatter.format(Double.parseDouble(weightValue)));
            textViewRiderHeight.setText("" + Math.round(Double.parseDouble(heightValue)));
            textViewWeightUnit.setText(getResources().getString(R.string.your_weight_kg));
            textViewHeightUnit.setText(getResources().getString(R.string.your_height_cm));
        } else {
            // Feet and inches from cm; 12 rounded inches carry into the feet.
            double rider_height = Double.parseDouble(heightValue);
            // height_foot keeps its fraction, which the int cast drops when printing, e.g. 177.80
            // / 30.48 = 5.83 gives 5 feet. The remainder after whole feet is 25.40 cm, which
            // becomes inches.
            double height_foot = rider_height / 30.48;
            double inch = Math.round((rider_height % 30.48) / Constants.INCH_TO_CM);
            if (inch == 12.0) {
                height_foot = height_foot + 1;
                inch = 0;
            }
            // The int cast truncates rather than rounds, so 5.83 prints as 5. After a carry, 4.99
            // + 1 prints 5 with inch 0, as 5'0".
            textViewRiderHeight.setText((int) height_foot + "'" + (int) inch + "\"");
            // Pounds come from kg by the exact kg-per-pound factor and are rounded, e.g. 77.11 /
            // 0.45359237 = 169.998, which shows 170.
            textViewRiderWeight.setText("" + Math.round(Double.parseDouble(weightValue) / 0.45359237));
            textViewWeightUnit.setText(getResources().getString(R.string.your_weight));
            textViewHeightUnit.setText(getResources().getString(R.string.your_height));
        }

        // The type is read from the bike table on every start, so a type changed in the editor
        // shows on return.
        String type = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE);
        // A type matching none of the list shows the first one, as on the plans' page.
        textViewBikeType.setText(listItem[0]);
        // The loop does not break on a match. The entries differ even ignoring case, so at most
        // one sets the text, e.g. a stored "road bike" shows "Road Bike".
        for (String item : listItem) {
            if (item.equalsIgnoreCase(type)) {
                textViewBikeType.setText(item);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from MusicMainCategoryActivity, so the
        // line shows the selection as the picker left it.
        setMusicText();
    }

    private void setMusicText() {
        // The application context must be a GetMusicData, or the cast throws ClassCastException.
        // It supplies the selected-song list.
        ArrayList<SelectedSongBean> selectedList = ((GetMusicData) getApplicationContext()).getSelectedSongInstance();
        if (selectedList.size() > 0) {
            // Shows the first song and how many follow, e.g. songs A, B and C give "A + 2", and a
            // single song gives "A + 0".
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
        } else {
            textViewNumberOfMusic.setText("No Music");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonBack:
                // overridePendingTransition is called right after finish, so the slide-back
                // animation applies to this screen's exit.
                finish();
                overridePendingTransition(R.anim.activity_slide_back_in, R.anim.activity_slide_back_out);
                break;
            case R.id.textViewUnits:
                openRiderInfo("Units");
                break;
            case R.id.textViewRiderWeight:
                openRiderInfo("Rider Weight");
                break;
            case R.id.textViewRiderHeight:
                openRiderInfo("Rider Height");
                break;
            case R.id.textViewBikeType:
                openRiderInfo("Bike Type");
                break;
            case R.id.relativeLayoutMusic:
                // onResume refreshes the music line when the picker closes.
                startActivityForResult(new Intent(this, MusicMainCategoryActivity.class), Constants.INTENT_MUSIC_ACTIVITY);
                break;
        }
    }

    /**
     * Passes the field label as the "riderInfo" extra and slides the editor in. When this screen
     * shows again, onStart and onResume reread every value.
     */
    private void openRiderInfo(String riderInfo) {
        Intent intent = new Intent(this, RiderInfoInsertActivity.class);
        intent.putExtra("riderInfo", riderInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-back animation as the Back button, applied after the system back has
        // finished the screen.
        overridePendingTransition(R.anim.activity_slide_back_in, R.anim.activity_slide_back_out);
    }
}
