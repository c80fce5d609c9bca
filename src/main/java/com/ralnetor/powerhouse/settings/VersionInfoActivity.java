/*
 * Reads this app's version name and code from the PackageManager into one line, "Version <name>
 * (<code>)". A tap on Back closes the screen with a fade.
 */
package com.ralnetor.powerhouse.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;

/**
 * Shows the app's version name and code from the package info.
 */
public class VersionInfoActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        TextView textViewVersion = (TextView) findViewById(R.id.textViewVersion);
        Button buttonBack = (Button) findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);
        try {
            // Flags 0 asks for the basic package info only. On NameNotFoundException the stack
            // trace is printed, and the text keeps what the layout gave it.
            android.content.pm.PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            textViewVersion.setText("Version " + info.versionName + " (" + info.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Back is the only view with this listener, so every click here closes the screen.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
