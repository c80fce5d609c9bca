/*
 * Runs the Strava sign-in as a short-lived activity. onCreate launches the library's login screen,
 * and onActivityResult receives the authorization code from it. GetToken exchanges that code off
 * the main thread, and its onPostExecute stores the token and finishes. Callers see only the
 * result code; the token itself goes to StoreUtils.
 */
package com.ralnetor.powerhouse.onlineSupport;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.utils.StoreUtils;
import com.sweetzpot.stravazpot.authenticaton.api.AccessScope;
import com.sweetzpot.stravazpot.authenticaton.api.AuthenticationAPI;
import com.sweetzpot.stravazpot.authenticaton.api.StravaLogin;
import com.sweetzpot.stravazpot.authenticaton.model.AppCredentials;
import com.sweetzpot.stravazpot.authenticaton.model.LoginResult;
import com.sweetzpot.stravazpot.authenticaton.ui.StravaLoginActivity;
import com.sweetzpot.stravazpot.common.api.AuthenticationConfig;

/**
 * Strava login: opens Strava's sign-in, trades the code it returns for a token, stores the token
 * under "stravaLoginToken" and returns RESULT_OK. A cancelled sign-in or a refused code returns
 * RESULT_CANCELED and stores nothing.
 */
public class Strava extends AppCompatActivity {

    // The app's Strava API application
    private static final int CLIENT_ID = 0;
    private static final String CLIENT_SECRET = "";

    private static final int RQ_LOGIN = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strava);
        // Only the first creation starts the login. After a recreation such as a rotation, the
        // login screen is already open and its result still arrives here.
        if (savedInstanceState == null) {
            Intent intent = StravaLogin.withContext(this)
                    .withClientID(CLIENT_ID)
                    .withAccessScope(AccessScope.WRITE)
                    .makeIntent();
            startActivityForResult(intent, RQ_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RQ_LOGIN) {
            // A missing result Intent is handled like a cancel, so the code extra is read only
            // when the login returned data.
            if (resultCode == RESULT_OK && data != null) {
                new GetToken().execute(data.getStringExtra(StravaLoginActivity.RESULT_CODE));
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * The exchange is a network call, which Android does not allow on the main thread. It runs in
     * doInBackground, and the result is handled in onPostExecute back on the main thread.
     */
    private class GetToken extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                AuthenticationAPI api = new AuthenticationAPI(AuthenticationConfig.create().build());
                LoginResult result = api.getTokenForApp(AppCredentials.with(CLIENT_ID, CLIENT_SECRET))
                        .withCode(params[0])
                        .execute();
                return result.getToken().toString();
            } catch (Exception e) {
                Log.e("Strava", "" + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String token) {
            if (token != null) {
                StoreUtils.setStravaLoginToken(Strava.this, "stravaLoginToken", token);
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            // finish comes after setResult, so the caller receives the chosen result code.
            finish();
        }
    }
}
