/*
 * Shows the stored rider weight in the user's unit and writes an edited value back to the database
 * in kilograms. onCreate reads the kg value, converts it to pounds unless the unit is "Metric",
 * rounds it, and keeps the shown text in databaseWeight. Done and the back key both call
 * updateWeight, which saves only when the trimmed text is non-empty and differs from that shown
 * text. Both then finish with RESULT_OK, whether or not anything was saved.
 */
package com.ralnetor.powerhouse.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.database.DbUpdateInDatabase;
import com.ralnetor.powerhouse.utils.Constants;
import com.ralnetor.powerhouse.utils.StoreUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UpdateRiderWeightActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView textViewWeightText;
    private Button buttonDone;
    private EditText editTextRiderWeight;
    /**
     * Text placed in the field on open; updateWeight compares the field against it as a string to
     * skip saves when nothing changed.
     */
    private String databaseWeight;
    /**
     * Unit setting; any value other than "Metric" is treated as pounds.
     */
    private String unit;
    private DecimalFormat formatter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_rider_weight_activity);
        textViewWeightText = (TextView) findViewById(R.id.textViewWeightText);
        unit = StoreUtils.getApplicationDataUnits(UpdateRiderWeightActivity.this, "applicationUnit").toString();
        if (unit.equals("Metric")) {
            textViewWeightText.setText("Rider Weight (kg)");
        } else {
            textViewWeightText.setText("Rider Weight (lbs)");
        }
        // Locale.US forces a "." decimal separator, so formatted values parse back with
        // Double.parseDouble whatever the device locale.
        formatter = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
        editTextRiderWeight = (EditText) findViewById(R.id.editTextRiderWeight);
        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(UpdateRiderWeightActivity.this);
        databaseWeight = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG);
        if (unit.equals("Metric")) {
            // Rounds to a whole number before formatting, so a stored 72.6 shows as "73.00".
            databaseWeight = formatter.format(Math.round(Double.parseDouble(databaseWeight)));
            editTextRiderWeight.setText(databaseWeight);
            editTextRiderWeight.setSelection(databaseWeight.length());
        } else {
            // Converts kg to pounds by dividing by POUND_TO_KG, then rounds the same way.
            databaseWeight = "" + formatter.format(Math.round(Double.parseDouble(databaseWeight) / Constants.POUND_TO_KG));
            editTextRiderWeight.setText(databaseWeight);
            editTextRiderWeight.setSelection(databaseWeight.length());
        }
        buttonDone = (Button) findViewById(R.id.buttonDone);
        buttonDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == buttonDone) {
            updateWeight();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Saves instead of calling super, so back behaves like Done.
        updateWeight();
        setResult(RESULT_OK);
        finish();
    }

    private void updateWeight() {
        String weightValue = editTextRiderWeight.getText().toString().trim();
        // The comparison is textual: entering "73" when "73.00" was shown still triggers a write,
        // which stores "73.00".
        if (weightValue.isEmpty() || databaseWeight.equals(weightValue))
            return;
        DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(UpdateRiderWeightActivity.this);

        // Text that is not a number, such as a lone ".", is not saved.
        try {
            if (unit.equals("Metric")) {
                dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG, "" + formatter.format(Double.parseDouble(weightValue)));
            } else {
                // Pounds go back to kg by multiplying by POUND_TO_KG, the inverse of the division
                // used when loading.
                dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG, "" + formatter.format(Double.parseDouble(weightValue) * Constants.POUND_TO_KG));

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


    }
}
