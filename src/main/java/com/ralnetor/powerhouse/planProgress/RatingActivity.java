/*
 * Takes a 1 to 10 effort rating after a ride and uses it to adjust the FTP value stored in the
 * user table. onCreate reads the plan code from the intent and the number of completed rides for
 * that plan. When Done is pressed, the input is checked and calculateFtpByRating chooses between a
 * three-ride average and a single-ride adjustment. Both paths get a raw error factor from the
 * database for a ride's target score and the rating. If that factor falls outside a tolerance
 * band, they divide FTP by its square root, round up, store 80 when the result is 80 or lower, and
 * then close the screen.
 */
package com.ralnetor.powerhouse.planProgress;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.database.DbUpdateInDatabase;
import com.ralnetor.powerhouse.utils.UtilsMethods;

public class RatingActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "RatingActivity";

    private int id;
    private String plan_type;

    private Button buttonCancel, buttonDone;

    private EditText editTextRating;

    /**
     * Also serves as the number of the latest ride: interval lookups use this value and the two
     * numbers below it.
     */
    private int totalRidesCompleted = 0;

    private DbGetDataFromDataBase dbGetDataFromDataBase;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        initViews();
        initListeners();
        getDataFormDatabase();
    }

    private void initViews() {

        buttonCancel = findViewById(R.id.buttonCancel);
        buttonDone = findViewById(R.id.buttonDone);
        editTextRating = findViewById(R.id.editTextRating);

        id = getIntent().getIntExtra("id", 0);
        plan_type = getIntent().getStringExtra("plan_type");
    }

    private void initListeners() {

        buttonCancel.setOnClickListener(this);
        buttonDone.setOnClickListener(this);
    }

    private void getDataFormDatabase() {

        dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(this);

        totalRidesCompleted = dbGetDataFromDataBase.getTotalNoOFRidesCompleted(plan_type);
    }

    @Override
    public void onClick(View view) {

        // Cancel closes the screen without changing FTP.
        if (view == buttonCancel) {
            finish();
        }

        if (view == buttonDone) {

            UtilsMethods.hideSoftKeyboard(this);

            // Empty input and numbers outside 1 to 10 show the same toast and keep the screen
            // open, so the user can try again.
            if (!editTextRating.getText().toString().isEmpty()) {

                int rating = Integer.parseInt(editTextRating.getText().toString());

                if (rating > 0 && rating < 11) {
                    calculateFtpByRating();
                } else {
                    UtilsMethods.showToastS(RatingActivity.this, "Please enter a number between 0-10");
                }
            } else {
                UtilsMethods.showToastS(RatingActivity.this, "Please enter a number between 0-10");
            }
        }
    }

    private void calculateFtpByRating() {

        // Three completed rides are needed so that ride numbers n, n-1 and n-2 all exist; for
        // example, 5 completed rides look up rides 5, 4 and 3.
        if (totalRidesCompleted >= 3) {

            String intervalId1 = dbGetDataFromDataBase.getIntervalId(DbConstants
                    .TABLE_IBP_PLANS_INTERVAL, plan_type, "" + totalRidesCompleted);
            String intervalId2 = dbGetDataFromDataBase.getIntervalId(DbConstants
                    .TABLE_IBP_PLANS_INTERVAL, plan_type, "" + (totalRidesCompleted - 1));
            String intervalId3 = dbGetDataFromDataBase.getIntervalId(DbConstants
                    .TABLE_IBP_PLANS_INTERVAL, plan_type, "" + (totalRidesCompleted - 2));

            // If any of the three is a rest day, the code falls back to the single-ride path,
            // which looks only at ride n.
            if (intervalId1.equals("Rest Day") || intervalId2.equals("Rest Day") || intervalId3.equals("Rest Day")) {
                calculateFtpForDailyRides();
            } else {
                calculateFtpForThreeDaysAvg(intervalId1, intervalId2, intervalId3);
            }

        } else {

            calculateFtpForDailyRides();
        }

    }

    private void calculateFtpForThreeDaysAvg(String intervalId1, String intervalId2, String intervalId3) {

        int rating = Integer.parseInt(editTextRating.getText().toString());

        int targetScore1 = dbGetDataFromDataBase.getTargetScore(intervalId1);
        int targetScore2 = dbGetDataFromDataBase.getTargetScore(intervalId2);
        int targetScore3 = dbGetDataFromDataBase.getTargetScore(intervalId3);

        double rawErrorFactor1 = dbGetDataFromDataBase.rawErrorFactor(targetScore1, rating);
        double rawErrorFactor2 = dbGetDataFromDataBase.rawErrorFactor(targetScore2, rating);
        double rawErrorFactor3 = dbGetDataFromDataBase.rawErrorFactor(targetScore3, rating);

        // All three factors come from the same rating, so only the target scores make them differ.
        double avgRawErrorFactor = (rawErrorFactor1 + rawErrorFactor2 + rawErrorFactor3) / 3;

        // Inside the band 0.94 to 1.06 FTP stays the same and the screen simply closes.
        if (avgRawErrorFactor < 0.94 || avgRawErrorFactor > 1.06) {

            // Taking the square root halves the size of the change; for example, 1.21 becomes 1.1,
            // and an FTP of 200 becomes 200 / 1.1 = 181.8, rounded up to 182.
            double reducedRawErrorFactor = Math.sqrt(avgRawErrorFactor);

            // A factor of zero gives 0 and a negative one gives NaN, and both fail this test, so
            // FTP is not divided by them.
            if (reducedRawErrorFactor > 0) {

                String ftp_value = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP);
                double newFtp = Integer.parseInt(ftp_value) / reducedRawErrorFactor;
                newFtp = Math.ceil(newFtp);
                Log.e(TAG, newFtp + "");

                // 80 is the lowest value written; for example, FTP 100 with a factor of 1.69 gives
                // 100 / 1.3 = 76.9, rounded up to 77, and 80 is stored instead.
                if (newFtp > 80) {
                    DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(this);
                    dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP, newFtp + "");
                } else {
                    DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(this);
                    dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP, "80");
                }
            }
        }

        // The screen closes whether or not FTP changed.
        finish();
    }

    private void calculateFtpForDailyRides() {

        int rating = Integer.parseInt(editTextRating.getText().toString());
        // Only the latest ride, number totalRidesCompleted, is checked here, including when fewer
        // than three rides are done.
        String intervalId = dbGetDataFromDataBase.getIntervalId(DbConstants.TABLE_IBP_PLANS_INTERVAL, plan_type, "" + totalRidesCompleted);
        int targetScore = dbGetDataFromDataBase.getTargetScore(intervalId);

        double rawErrorFactor = dbGetDataFromDataBase.rawErrorFactor(targetScore, rating);

        // A single ride uses a wider band, 0.88 to 1.12, than the three-ride average, so one ride
        // has to miss its target by more before FTP moves.
        if (rawErrorFactor < 0.88 || rawErrorFactor > 1.12) {

            double reducedRawErrorFactor = Math.sqrt(rawErrorFactor);
            String ftp_value = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP);

            if (reducedRawErrorFactor > 0) {

                // For example, a factor of 0.81 has a square root of 0.9, so an FTP of 200 becomes
                // 222.2 and is rounded up to 223.
                double newFtp = Integer.parseInt(ftp_value) / reducedRawErrorFactor;
                newFtp = Math.ceil(newFtp);
                Log.e(TAG, newFtp + "");

                if (newFtp > 80) {
                    DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(this);
                    dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP, newFtp + "");
                } else {
                    DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(this);
                    dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP, "80");
                }
            }
        }

        finish();
    }
}
