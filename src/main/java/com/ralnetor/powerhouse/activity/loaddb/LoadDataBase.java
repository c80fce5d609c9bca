/*
 * On first launch, shows a full-screen progress layout while an AsyncTask seeds the database
 * tables and four video categories off the main thread, then sets a flag so that seeding is not
 * repeated. Back on the main thread, the task stores the "English" unit preference and fills in
 * bike and rider defaults when no bike type exists yet. It then opens MainActivity with a fade and
 * finishes itself. When the flag is already set, onCreate skips all of this and opens MainActivity
 * at once, before any layout is inflated.
 */
package com.ralnetor.powerhouse.activity.loaddb;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.activity.main.MainActivity;
import com.ralnetor.powerhouse.database.DataEntryForDataBase;
import com.ralnetor.powerhouse.database.DataInsertionInDatabase;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.database.DbHelper;
import com.ralnetor.powerhouse.database.DbUpdateInDatabase;
import com.ralnetor.powerhouse.utils.Constants;
import com.ralnetor.powerhouse.utils.StoreUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LoadDataBase extends Activity {
    private LinearLayout layoutProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seeded once: a later start goes straight to the main screen.
        if ((Boolean) StoreUtils.isDataBaseCreated(this, Constants.DATABASE_CREATED)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // Window features must be requested before setContentView adds content, so the title and
        // fullscreen setup has to stay above the inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_load_db);
        layoutProgressBar = (LinearLayout) findViewById(R.id.layoutProgressBar);
        // The progress layout starts hidden and is shown only by onPreExecute, once the task has
        // actually been queued.
        layoutProgressBar.setVisibility(View.GONE);

        new LoadDb().execute();
    }


    /**
     * The work is split across threads: doInBackground does the table inserts, and onPostExecute
     * does the preference and default-value writes on the UI thread.
     */
    public class LoadDb extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layoutProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The shared DbHelper instance is obtained before any insert helper runs, so the
            // helpers that follow find it already created.
            DbHelper.getInstance(getApplicationContext());
            DataEntryForDataBase dataEntryForDataBase = DataEntryForDataBase.getInstance(getApplicationContext());
            dataEntryForDataBase.insertDataForVideoLibrary();
            dataEntryForDataBase.insertDataInIBPlanTable();
            dataEntryForDataBase.insertDataInIBPIntervalTable();
            dataEntryForDataBase.insertDataInIBPMessageTable();
            dataEntryForDataBase.insertDataInIBPRatingTable();

            /*
             Add video categories in database
             */
            DataInsertionInDatabase dataInsertionInDatabase = DataInsertionInDatabase.getInstance(LoadDataBase.this);
            dataInsertionInDatabase.insertDataInIBPVideoCategory("Interval Videos");
            dataInsertionInDatabase.insertDataInIBPVideoCategory("Plan Presale Videos");
            dataInsertionInDatabase.insertDataInIBPVideoCategory("Encouragement Videos");
            dataInsertionInDatabase.insertDataInIBPVideoCategory("Help Videos");

            // The flag is written only after every insert above has returned, so a process killed
            // mid-seed leaves it unset and the next launch seeds again.
            StoreUtils.setDataBaseCreated(getApplicationContext(), "dataBaseCreated", true);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            layoutProgressBar.setVisibility(View.GONE);
            // This overwrites any stored unit each time seeding completes. BikeWeightFragment
            // treats any value other than "Metric" as pounds.
            StoreUtils.setApplicationDataUnits(LoadDataBase.this, "applicationUnit", "English");
            DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(LoadDataBase.this);
            DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(LoadDataBase.this);
            String type = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE);
            DecimalFormat formatter = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
            // An empty bike type means no defaults exist yet, and any stored type skips all six
            // writes. Weights and height are written as "#0.00" text with a "." in every locale, so
            // 12.246984 becomes "12.25" and 177.8 becomes "177.80".
            if ("".equals(type)) {
                dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE, "Road Bike");
                dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_WEIGHT_KG, "" + formatter.format(12.246984));
                // Unlike the decimal values, the tire circumference is stored through the integer
                // update as a whole number of millimetres.
                dbUpdateInDatabase.updateDataForInteger(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TIRE_CIRCUMFERENCE_MM, 2096);
                dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM, "" + formatter.format(177.8));
                dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG, "" + formatter.format(77.11064));
                dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP, "80");
            }

            Intent intent = new Intent(LoadDataBase.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // Finishing removes this screen from the back stack, so pressing back in MainActivity
            // does not return here.
            finish();
        }
    }
}
