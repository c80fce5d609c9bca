/*
 * Edits the rider's height, which is kept only in centimetres in COLUMN_HEIGHT_CM of
 * TABLE_IBP_USER. The user edits it through either one centimetre box or a feet box and an inch
 * box, chosen by the stored "applicationUnit" setting. initialize runs from onViewCreated and sets
 * the unit, the formatter and the visible layout, all of which onResume and onPause need. onResume
 * reads the stored value, converts it for display and keeps the shown text in heightCM, heightFeet
 * and heightInch. onPause compares the boxes with those fields and writes only when the text
 * changed.
 */
package com.ralnetor.powerhouse.riderInfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.database.DbUpdateInDatabase;
import com.ralnetor.powerhouse.utils.Constants;
import com.ralnetor.powerhouse.utils.StoreUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RiderHeightFragment extends Fragment implements View.OnClickListener {
    private DecimalFormat formatter;
    private LinearLayout layoutCM, layoutFeet;
    private EditText editTextRiderHeight, editTextRiderHeightFeet, editTextRiderHeightInch;
    /**
     * Read once in initialize, so a unit change made elsewhere shows only after this view is built
     * again.
     */
    private String unit;


    private View rootView;
    /**
     * Text shown by the last onResume; onPause compares the boxes with these to tell whether the
     * user changed anything.
     */
    String heightCM,heightFeet,heightInch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rider_height, container, false);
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
        DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(getActivity());

        // Metric reads the single centimetre box; every other unit reads the feet and inch boxes.
        if(unit.equals("Metric")) {
                if (!editTextRiderHeight.getText().toString().trim().isEmpty()) {

                    // Unchanged text is not written back, so a stored 177.8 shown as "178" stays
                    // 177.8 rather than becoming 178.0.
                    if(!heightCM.equals(editTextRiderHeight.getText().toString())) {

                        // Text that is not a number, such as a lone ".", is not saved.
                        try {
                            dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM, "" + formatter.format(Double.parseDouble(editTextRiderHeight.getText().toString().trim())));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

        }else{


                if (!editTextRiderHeightFeet.getText().toString().trim().isEmpty() && !editTextRiderHeightInch.getText().toString().trim().isEmpty()) {

                    // A change in either box alone is enough to recompute and save the whole
                    // height.
                    if(!heightFeet.equals(editTextRiderHeightFeet.getText().toString().trim())||!heightInch.equals(editTextRiderHeightInch.getText().toString().trim())) {
                        // Feet become centimetres at 30.48 cm per foot, so 5 feet gives 152.4 cm,
                        // and inches are converted with Constants.INCH_TO_CM. The sum is stored
                        // with one decimal.
                        double rider_height = (Double.parseDouble(editTextRiderHeightFeet.getText().toString().trim()) * 30.48) + (Double.parseDouble(editTextRiderHeightInch.getText().toString().trim()) * Constants.INCH_TO_CM);
                        dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM, "" + formatter.format(rider_height));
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

         heightCM =
                dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_HEIGHT_CM);

        if(unit.equals("English")) {

            double rider_height=Double.parseDouble(heightCM);

              // Whole feet come from truncating the quotient: 182.8 / 30.48 ≈ 5.997 gives 5 feet,
              // and the leftover 30.4 cm becomes inches rounded to the nearest whole number.
              double height_foot=rider_height/30.48;

              double inch= Math.round(rider_height%30.48/Constants.INCH_TO_CM);

             heightFeet=""+(int)height_foot;

            heightInch=""+(int)inch;

                // 12 inches rounds up to the next foot
                if (inch == 12) {
                    height_foot=height_foot+1;
                    heightFeet=""+(int)height_foot;
                    heightInch="0";

                    editTextRiderHeightFeet.setText(heightFeet);

                    editTextRiderHeightFeet.setSelection(heightFeet.length());

                    editTextRiderHeightInch.setText(heightInch);

                    editTextRiderHeightInch.setSelection(heightInch.length());

                } else {


                    editTextRiderHeightFeet.setText(heightFeet);

                    editTextRiderHeightFeet.setSelection(heightFeet.length());

                    editTextRiderHeightInch.setText(heightInch);

                    editTextRiderHeightInch.setSelection(heightInch.length());
                }
        }else{

            // The centimetre box shows a whole number, so 177.8 displays as "178", and heightCM
            // keeps that rounded text for the onPause comparison.
            heightCM=""+Math.round(Double.parseDouble(heightCM));

            editTextRiderHeight.setText(heightCM);

            editTextRiderHeight.setSelection(heightCM.length());

        }
    }

    private void listener() {

    }

    private void initialize() {
        // "#0.0" gives one decimal place, for example 177.8 → "177.8" and 70 → "70.0". It always
        // uses "." so that the stored text parses again.
        formatter = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));

        editTextRiderHeight = (EditText) rootView.findViewById(R.id.editTextRiderHeight);

        editTextRiderHeightFeet = (EditText) rootView.findViewById(R.id.editTextRiderHeightFeet);

        editTextRiderHeightInch = (EditText) rootView.findViewById(R.id.editTextRiderHeightInch);

        layoutCM = (LinearLayout) rootView.findViewById(R.id.layoutCM);

        layoutFeet = (LinearLayout) rootView.findViewById(R.id.layoutFeet);

        unit = StoreUtils.getApplicationDataUnits(getActivity(), "applicationUnit").toString();
        // Only one layout is visible at a time, matching the boxes onPause reads for the same
        // unit.
        if (unit.equals("Metric")) {

            layoutCM.setVisibility(View.VISIBLE);
            layoutFeet.setVisibility(View.GONE);

        } else {

            layoutCM.setVisibility(View.GONE);
            layoutFeet.setVisibility(View.VISIBLE);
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
