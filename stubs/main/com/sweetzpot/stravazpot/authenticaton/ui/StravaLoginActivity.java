// Stand-in for the stravazpot library (com.sweetzpot:stravazpot, not served) and the Strava service behind it: no network; answers are computed from what it is given.
package com.sweetzpot.stravazpot.authenticaton.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Strava's sign-in page: the rider gives an e-mail and password and authorizes the app; the result
 * (RESULT_OK) carries an authorization code for the client id, in RESULT_CODE. Back cancels.
 */
public class StravaLoginActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_CLIENT_ID = "StravaLoginActivity.EXTRA_CLIENT_ID";
    public static final String EXTRA_SCOPE = "StravaLoginActivity.EXTRA_SCOPE";
    public static final String RESULT_CODE = "StravaLoginActivity.RESULT_CODE";

    private EditText editTextEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(this);
        textView.setText("Authorize this app to " + getIntent().getStringExtra(EXTRA_SCOPE) + " to your Strava account");
        editTextEmail = new EditText(this);
        editTextEmail.setId(android.R.id.input);
        editTextEmail.setHint("E-mail");
        EditText editTextPassword = new EditText(this);
        editTextPassword.setHint("Password");
        Button buttonAuthorize = new Button(this);
        buttonAuthorize.setId(android.R.id.button1);
        buttonAuthorize.setText("Authorize");
        buttonAuthorize.setOnClickListener(this);
        layout.addView(textView);
        layout.addView(editTextEmail);
        layout.addView(editTextPassword);
        layout.addView(buttonAuthorize);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        int clientId = getIntent().getIntExtra(EXTRA_CLIENT_ID, 0);
        // Unlike Strava, which checks the account, this stub never reads the password field: the
        // code is the client id, a dash and a SHA-1 hex digest of the e-mail and scope, and
        // AuthenticationRequest accepts it by that prefix.
        String code = clientId + "-" + digest(editTextEmail.getText() + ":" + getIntent().getStringExtra(EXTRA_SCOPE));
        setResult(RESULT_OK, new Intent().putExtra(RESULT_CODE, code));
        finish();
    }

    public static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
