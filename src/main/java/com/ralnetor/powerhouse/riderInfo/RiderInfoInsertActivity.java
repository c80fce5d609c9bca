/*
 * Hosts one settings page at a time in frame_container and lets the user step through four pages
 * in a fixed order: Units, Rider Weight, Rider Height, Bike Type. The "riderInfo" intent extra
 * picks the first page and the title. key then holds the page number from 1 to 4; the up and down
 * buttons move it by one before setTitle and loadFragment(int) turn it back into a title and a
 * page. Replacing a page pauses the one leaving, and that pause is where the rider fragments write
 * their edits to the database.
 */
package com.ralnetor.powerhouse.riderInfo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.bikeInfo.BikeTypeFragment;

public class RiderInfoInsertActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView textViewTitleName;
    private ImageButton buttonUp, buttonDown;
    private Button buttonBack;
    private LinearLayout linearLayoutUpDown;

    private String title;
    /**
     * Page number, 1 to 4. It starts at 1 and stays 1 when the extra names none of the four pages.
     */
    private int key = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int FLAG_FULLSCREEN = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN);

        // Uses the activity_bike_type layout, which must hold every view that initialize looks up,
        // as well as frame_container.
        setContentView(R.layout.activity_bike_type);

        initialize();
        listener();
        loadFragment(getIntent().getStringExtra("riderInfo"));
        // Runs after loadFragment and sets the title straight from the extra, so an unknown extra
        // still shows as the title while no page is loaded.
        loadOnScreenData();
    }

    private void loadOnScreenData() {
        textViewTitleName.setText(getIntent().getStringExtra("riderInfo"));
    }

    private void loadFragment(String loadFragment) {

        // The case strings must match both the extra sent by the caller and the titles in setTitle
        // and loadFragment(int); an unmatched string loads nothing. Each page gets an empty Bundle
        // as its arguments.
        switch (loadFragment) {

            case "Units":
                key = 1;
                RiderUnitFragment riderUnitFragment = new RiderUnitFragment();

                Bundle bundle = new Bundle();
                riderUnitFragment.setArguments(bundle);

                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,
                        riderUnitFragment).commit();
                break;

            case "Rider Weight":
                key = 2;
                RiderWeightFragment riderWeightFragment = new RiderWeightFragment();

                Bundle bundle2 = new Bundle();
                riderWeightFragment.setArguments(bundle2);

                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,
                        riderWeightFragment).commit();
                break;

            case "Rider Height":
                key = 3;
                RiderHeightFragment riderHeightFragment = new RiderHeightFragment();

                Bundle bundle3 = new Bundle();
                riderHeightFragment.setArguments(bundle3);

                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,
                        riderHeightFragment).commit();
                break;

            case "Bike Type":
                key = 4;
                BikeTypeFragment bikeTypeFragment = new BikeTypeFragment();

                Bundle bundle4 = new Bundle();
                bikeTypeFragment.setArguments(bundle4);

                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container,
                        bikeTypeFragment).commit();
                break;
        }
    }

    private void loadFragment(int key) {

        // Maps a page number back to its name, so both routes share one set of fragment-creation
        // code.
        switch (key) {
            case 1:
                loadFragment("Units");
                break;

            case 2:
                loadFragment("Rider Weight");
                break;

            case 3:
                loadFragment("Rider Height");
                break;

            case 4:
                loadFragment("Bike Type");
                break;
        }
    }

    private void listener() {
        buttonUp.setOnClickListener(this);
        buttonDown.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
    }

    private void initialize() {
        textViewTitleName = (TextView) findViewById(R.id.textViewTitleName);
        buttonUp = (ImageButton) findViewById(R.id.buttonUp);
        buttonDown = (ImageButton) findViewById(R.id.buttonDown);
        buttonBack = (Button) findViewById(R.id.buttonBack);
        linearLayoutUpDown = (LinearLayout) findViewById(R.id.linearLayoutUpDown);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_slide_back_in, R.anim.activity_slide_back_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.buttonBack:
                finish();
                // The slide-back animation is set after finish, matching the system back press in
                // onBackPressed.
                overridePendingTransition(R.anim.activity_slide_back_in, R.anim.activity_slide_back_out);
                break;

            case R.id.buttonUp:
                // Up stops at page 1 and down stops at page 4, so key never leaves that range.
                if (key > 1) {
                    key = key - 1;
                    setTitle();
                    loadFragment(key);
                }
                break;

            case R.id.buttonDown:
                if (key < 4) {
                    key = key + 1;
                    setTitle();
                    loadFragment(key);

                }
                break;
        }
    }

    /**
     * Its names must stay the same as the cases in loadFragment(String), since the title and the
     * page are chosen separately from the same key.
     */
    private void setTitle() {

        switch (key) {
            case 1:
                title = "Units";
                break;

            case 2:
                title = "Rider Weight";
                break;

            case 3:
                title = "Rider Height";
                break;

            case 4:
                title = "Bike Type";
                break;
        }

        textViewTitleName.setText(title);
    }
}
