/*
 * Shows one bike or rider setting page at a time inside frame_container and lets the user step
 * between pages with the up and down buttons. The page name passed in the riderAdvanceInfo extra
 * picks the first fragment and becomes the title. The integer key tracks the current page,
 * numbered 1 to 7 in the order of the string switch. Up and down change key, then setTitle and the
 * int overload of loadFragment map it back to a name and swap in the matching fragment. Button
 * paging stays within keys 1 to 6, so the FTP page (key 7) is reached only from the starting
 * extra.
 */
package com.ralnetor.powerhouse.settings;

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
import com.ralnetor.powerhouse.bikeInfo.BikeProfileFragment;
import com.ralnetor.powerhouse.bikeInfo.BikeTypeFragment;
import com.ralnetor.powerhouse.bikeInfo.BikeWeightFragment;
import com.ralnetor.powerhouse.bikeInfo.TireCircumferenceFragment;
import com.ralnetor.powerhouse.riderInfo.FitnessScoreFragment;
import com.ralnetor.powerhouse.riderInfo.RiderHeightFragment;
import com.ralnetor.powerhouse.riderInfo.RiderWeightFragment;

public class AdvanceRiderInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView textViewTitleName;
    private ImageButton buttonUp;
    private ImageButton buttonDown;
    private Button buttonBack;
    private LinearLayout linearLayoutUpDown;
    /**
     * Current page position, where 1 is Bike Profile and 7 is FTP. Paging reads it and both
     * loadFragment overloads write it.
     */
    private int key = 1;
    /**
     * Written only by setTitle. It keeps its previous value when key falls outside 1 to 6.
     */
    private String title;
    private String bike_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, because Android throws once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must contain frame_container and the title, up, down, back and up/down
        // container views that initialize looks up.
        setContentView(R.layout.activity_bike_type);
        initialize();
        listener();
        // The riderAdvanceInfo extra must be present, since a switch on a null String throws
        // NullPointerException. The string overload sets key, but the next line overwrites it with
        // the riderAdvanceInfoKey extra (default 1). For example, "Bike Type" with no key extra
        // shows Bike Type, yet paging starts from key 1.
        loadFragment(getIntent().getStringExtra("riderAdvanceInfo"));
        key=getIntent().getIntExtra("riderAdvanceInfoKey",1);
        loadOnScreenData();
    }

    private void loadOnScreenData() {
        // Uses the raw extra as the first title. setTitle replaces it only after a paging step.
        textViewTitleName.setText(getIntent().getStringExtra("riderAdvanceInfo"));
    }

    /**
     * Names must match exactly, including case and the spelling "Tier Circumference". An unmatched
     * name leaves both key and the shown fragment unchanged. Each fragment gets an empty Bundle as
     * its arguments.
     */
    private void loadFragment(String loadFragment) {
        switch (loadFragment) {
            case "Bike Profile": {
                key = 1;
                BikeProfileFragment bikeProfileFragment = new BikeProfileFragment();
                Bundle bundle = new Bundle();
                bikeProfileFragment.setArguments(bundle);
                // replace removes whatever page the container held, so one page is attached at a
                // time. The transaction is not added to the back stack, so Back leaves the
                // activity instead of returning to the previous page.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, bikeProfileFragment).commit();
                break;
            }
            case "Bike Type": {
                key = 2;
                BikeTypeFragment bikeTypeFragment = new BikeTypeFragment();
                Bundle bundle = new Bundle();
                bikeTypeFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, bikeTypeFragment).commit();
                break;
            }
            case "Bike Weight": {
                key = 3;
                BikeWeightFragment bikeWeightFragment = new BikeWeightFragment();
                Bundle bundle = new Bundle();
                bikeWeightFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, bikeWeightFragment).commit();
                break;
            }
            case "Tier Circumference": {
                key = 4;
                TireCircumferenceFragment tireCircumferenceFragment = new TireCircumferenceFragment();
                Bundle bundle = new Bundle();
                tireCircumferenceFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, tireCircumferenceFragment).commit();
                break;
            }
            case "Rider Height": {
                key = 5;
                RiderHeightFragment riderHeightFragment = new RiderHeightFragment();
                Bundle bundle = new Bundle();
                riderHeightFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, riderHeightFragment).commit();
                break;
            }
            case "Rider Weight": {
                key = 6;
                RiderWeightFragment riderWeightFragment = new RiderWeightFragment();
                Bundle bundle = new Bundle();
                riderWeightFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, riderWeightFragment).commit();
                break;
            }
            case "FTP": {
                key = 7;
                FitnessScoreFragment fitnessScoreFragment = new FitnessScoreFragment();
                Bundle bundle = new Bundle();
                fitnessScoreFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fitnessScoreFragment).commit();
                break;
            }

        }
    }

    /**
     * Maps 1 to 6 back to page names and delegates to the string overload, which sets key again to
     * the same value. Any other value, including 7, loads nothing.
     */
    private void loadFragment(int key) {
        switch (key) {
            case 1:
                loadFragment("Bike Profile");
                break;
            case 2:
                loadFragment("Bike Type");
                break;
            case 3:
                loadFragment("Bike Weight");
                break;
            case 4:
                loadFragment("Tier Circumference");
                break;
            case 5:
                loadFragment("Rider Height");
                break;
            case 6:
                loadFragment("Rider Weight");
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
        // The slide-back animation is applied after the activity begins finishing, matching the
        // back button in onClick.
        overridePendingTransition(R.anim.activity_slide_back_in, R.anim.activity_slide_back_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonBack: {
                // overridePendingTransition after finish gives this close the same slide-back
                // animation as the system Back.
                finish();
                overridePendingTransition(R.anim.activity_slide_back_in, R.anim.activity_slide_back_out);
                break;
            }
            case R.id.buttonUp: {
                // For example, at key 3 Up gives key 2, the title "Bike Type" and a
                // BikeTypeFragment. At key 1 the tap does nothing.
                if (key > 1) {
                    key--;
                    setTitle();
                    loadFragment(key);
                }
                break;
            }
            case R.id.buttonDown: {
                // Down stops at 6, so from key 6 or key 7 the tap does nothing.
                if (key < 6) {
                    key++;
                    setTitle();
                    loadFragment(key);
                }
                break;
            }
        }
    }

    /**
     * The names here must stay in step with the switch in loadFragment(int), because the title and
     * the page are chosen separately from the same key.
     */
    private void setTitle() {
        switch (key) {
            case 1:
                title = "Bike Profile";
                break;
            case 2:
                title = "Bike Type";
                break;
            case 3:
                title = "Bike Weight";
                break;
            case 4:
                title = "Tier Circumference";
                break;
            case 5:
                title = "Rider Height";
                break;
            case 6:
                title = "Rider Weight";
                break;
        }
        textViewTitleName.setText(title);
    }
}
