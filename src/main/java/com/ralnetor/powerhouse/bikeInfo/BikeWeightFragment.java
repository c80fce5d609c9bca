/*
 * Edits the bike weight. The database always keeps kilograms as text, while the field shows
 * kilograms when the stored unit is "Metric" and pounds otherwise, converting with
 * Constants.POUND_TO_KG. onViewCreated sets up the formatter, the unit and the label, and onResume
 * depends on that setup. onResume loads the stored weight, formats it to one decimal and remembers
 * the shown text. onPause writes back only if the field text differs from that remembered text.
 */
package com.ralnetor.powerhouse.bikeInfo;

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

public class BikeWeightFragment extends Fragment implements View.OnClickListener {
    private EditText editTextBikeWeight;
    private String unit;
    private String databaseWeight;
    private DecimalFormat formatter;
    private TextView textViewWeightText;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the rider weight layout, which is why the field is found by the
        // editTextRiderWeight id and only the label text changes.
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
        // An empty field writes nothing, so clearing the box keeps the previous weight.
        String weightValue = editTextBikeWeight.getText().toString().trim();
        if (!weightValue.isEmpty()) {
            // Comparing with the text shown at resume avoids a write when the user changed
            // nothing. For example, "9.9" left unedited is not stored again, so no rounding is
            // repeated.
            if (!(databaseWeight.equals(weightValue))) {
                DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(getActivity());
                try {
                    if (unit.equals("Metric")) {
                        // Double.parseDouble throws on text that is not a number, such as a lone
                        // ".", and then nothing is written.
                        dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_WEIGHT_KG, "" + formatter.format(Double.parseDouble(weightValue)));
                    } else {
                        // Input in pounds is multiplied by POUND_TO_KG so that the column always
                        // holds kilograms. The result is formatted to one decimal.
                        dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_WEIGHT_KG, "" + formatter.format(Double.parseDouble(weightValue) * Constants.POUND_TO_KG));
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
        // Assumes the column holds text that Double.parseDouble accepts. There is no try/catch
        // here, so that is a precondition of the two parses below.
        databaseWeight = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_WEIGHT_KG);
        if (unit.equals("Metric")) {
            // In kilograms, a stored "9.87" shows as "9.9". The formatted text is kept in
            // databaseWeight so that onPause can detect edits.
            databaseWeight = formatter.format(Double.parseDouble(databaseWeight));
            editTextBikeWeight.setText(databaseWeight);
            // Moving the cursor to the end of the text lets the user append to or delete from the
            // shown value at once.
            editTextBikeWeight.setSelection(databaseWeight.length());

        } else {
            // Dividing by POUND_TO_KG turns the stored kilograms into pounds for display, the
            // inverse of the multiply in onPause.
            databaseWeight = "" + formatter.format(Double.parseDouble(databaseWeight) / Constants.POUND_TO_KG);
            editTextBikeWeight.setText(databaseWeight);
            editTextBikeWeight.setSelection(databaseWeight.length());
        }
    }

    private void listener() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initialize() {
        // One decimal with a "." in every locale. Both the display and the value written to the
        // database use this pattern.
        formatter = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
        editTextBikeWeight = (EditText) rootView.findViewById(R.id.editTextRiderWeight);
        textViewWeightText = (TextView) rootView.findViewById(R.id.textViewWeightText);
        // Any stored unit other than "Metric", such as the "English" set on first launch, selects
        // pounds in both the label and the conversions.
        unit = StoreUtils.getApplicationDataUnits(getActivity(), "applicationUnit").toString();
        if (unit.equals("Metric")) {
            textViewWeightText.setText("Bike Weight (kg)");
        } else {
            textViewWeightText.setText("Bike Weight (lbs)");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
