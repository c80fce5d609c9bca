package com.ralnetor.powerhouse.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.interfaces.SettingClick;
import com.ralnetor.powerhouse.plans.BrazillianButtFragment;
import com.ralnetor.powerhouse.plans.CycleMxFragment;
import com.ralnetor.powerhouse.plans.ExpressFitnessFragment;
import com.ralnetor.powerhouse.plans.FreeRideFragment;
import com.ralnetor.powerhouse.plans.IslimWelcomeFragment;
import com.ralnetor.powerhouse.plans.WeekendWarriorFragment;
import com.ralnetor.powerhouse.plans.ZeroTwentyFragment;
import com.ralnetor.powerhouse.settings.SettingActivity;
import com.ralnetor.powerhouse.settings.UpdateRiderWeightActivity;
import com.ralnetor.powerhouse.utils.Constants;

/**
 * The main screen: hosts the seven plans (packs "1" to "7" in planNames order), one at a time,
 * chosen from the spinner. It opens the settings and, on a plan's "measure weight" day, offers
 * the weigh-in.
 */
public class MainActivity extends AppCompatActivity implements SettingClick, View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    private final String[] planNames = {"iSlim", "CycleMax", "0-20", "Express Fitness", "Brazilian Butt",
            "Weekend Warrior", "Free Ride"};
    private int shownPlan = -1;
    private View buttonUpdateWeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        buttonUpdateWeight = findViewById(R.id.buttonUpdateWeight);
        buttonUpdateWeight.setOnClickListener(this);
        findViewById(R.id.buttonSetting).setOnClickListener(this);

        Spinner spinnerPlans = (Spinner) findViewById(R.id.spinnerPlans);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, planNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPlans.setAdapter(adapter);
        spinnerPlans.setOnItemSelectedListener(this);
        showPlan(0);
    }

    /** Shows plan number position (pack position + 1) as a fresh fragment, which reads its saved state. */
    private void showPlan(int position) {
        Fragment[] plans = {new IslimWelcomeFragment(), new CycleMxFragment(), new ZeroTwentyFragment(),
                new ExpressFitnessFragment(), new BrazillianButtFragment(), new WeekendWarriorFragment(),
                new FreeRideFragment()};
        shownPlan = position;
        // Only a plan's next-ride day turns the weigh-in on again.
        buttonUpdateWeight.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.planContainer, plans[position]).commit();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != shownPlan) {
            showPlan(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void settingOnClick(boolean leftButton) {
        buttonUpdateWeight.setVisibility(leftButton ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonUpdateWeight) {
            startActivityForResult(new Intent(this, UpdateRiderWeightActivity.class), Constants.INTENT_UPDATE_RIDER_WEIGHT);
        } else {
            startActivityForResult(new Intent(this, SettingActivity.class), Constants.INTENT_SETTING_ACTIVITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands the results of the plans' own requests to the plan fragment.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.INTENT_SETTING_ACTIVITY && resultCode == RESULT_OK) {
            // Settings cleared plan data; a plan reads its state only when its view is created.
            showPlan(shownPlan);
        }
    }
}
