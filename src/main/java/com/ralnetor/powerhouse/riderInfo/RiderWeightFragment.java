/*
 * Edits the rider's weight, which is stored only in kilograms in COLUMN_WEIGHT_KG of
 * TABLE_IBP_USER, showing it in kilograms or pounds according to the "applicationUnit" setting.
 * initialize, called from onViewCreated, sets the unit, the formatter and the label before
 * onResume loads and converts the stored weight. onPause converts the box back to kilograms and
 * saves it only if the text differs from what onResume showed.
 */
package com.ralnetor.powerhouse.riderInfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class RiderWeightFragment extends Fragment implements View.OnClickListener {
    private DecimalFormat formatter;
    private TextView textViewWeightText;
    private EditText editTextRiderWeight;
    private String unit;

    /**
     * Text shown by the last onResume, kept so onPause can spot an unchanged box.
     */
    private String databaseWeight;


    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rider_weight, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialize();
        listener();
    }

    @Override
    public void onResume() {
        super.onResume();

        getDataFromDataBaseAndPlaceOnScreen();
    }

    @Override
    public void onPause() {
        super.onPause();

        String weightValue = editTextRiderWeight.getText().toString().trim();

        // An empty box leaves the stored weight as it is.
        if (!weightValue.isEmpty()) {
            // Skipping unchanged text keeps the stored precision: 70.4 kg shows as "70.0" and
            // stays 70.4 unless the user edits the box.
            if (!databaseWeight.equals(weightValue)) {
                DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(getActivity());

                // Text that is not a number, such as a lone ".", is not saved.
                try {
                    if (unit.equals("Metric")) {

                        dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER,
                                DbConstants.COLUMN_WEIGHT_KG, "" + formatter.format(Double.parseDouble(weightValue)));
                    } else {

                        // Pounds are turned into kilograms by multiplying by Constants.POUND_TO_KG
                        // before formatting to one decimal.
                        dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER,
                                DbConstants.COLUMN_WEIGHT_KG, "" + formatter.format(Double.parseDouble(weightValue) * Constants.POUND_TO_KG));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    private void getDataFromDataBaseAndPlaceOnScreen() {
        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());

        databaseWeight =
                dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_WEIGHT_KG);

        if (unit.equals("Metric")) {
            // Rounds to a whole number before formatting, so a stored 70.4 becomes "70.0" and 70.6
            // becomes "71.0".
            databaseWeight = formatter.format(Math.round(Double.parseDouble(databaseWeight)));
            editTextRiderWeight.setText(databaseWeight);
            // Placing the cursor after the last character lets the user type on or delete from the
            // end.
            editTextRiderWeight.setSelection(databaseWeight.length());
        } else {

            // kg to lb: 1 lb = 0.453592 kg
            databaseWeight = "" + formatter.format(Math.round(Double.parseDouble(databaseWeight) / Constants.POUND_TO_KG));
            editTextRiderWeight.setText(databaseWeight);
            editTextRiderWeight.setSelection(databaseWeight.length());
        }
    }

    private void listener() {

    }

    private void initialize() {
        // "#0.0" always gives one decimal place, for example 69.85 → "69.9" and 154 → "154.0",
        // with a "." in every locale so that the stored text parses again.
        formatter = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));

        textViewWeightText = (TextView) rootView.findViewById(R.id.textViewWeightText);
        editTextRiderWeight = (EditText) rootView.findViewById(R.id.editTextRiderWeight);
        // Read once here, so a unit chosen on the Units page applies only when this view is
        // created again.
        unit = StoreUtils.getApplicationDataUnits(getActivity(), "applicationUnit").toString();
        // Only the label changes with the unit. The same box takes kilograms or pounds, and
        // onPause converts using the same unit field.
        if (unit.equals("Metric")) {
            textViewWeightText.setText("Rider Weight (kg)");
        } else {
            textViewWeightText.setText("Rider Weight (lbs)");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
