package com.ralnetor.powerhouse.activity.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralnetor.powerhouse.R;

/**
 * The main screen: the seven training plans.
 */
public class MainActivity extends AppCompatActivity {

    private final String[] planNames = {"iSlim", "CycleMax", "0-20", "Express Fitness", "Brazilian Butt",
            "Weekend Warrior", "Free Ride"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView listViewPlans = (ListView) findViewById(R.id.listViewPlans);
        listViewPlans.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, planNames));
    }
}
