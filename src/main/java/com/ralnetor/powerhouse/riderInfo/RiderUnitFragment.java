/*
 * Lets the user pick English or Metric units with two radio buttons and stores the choice under
 * "applicationUnit" through StoreUtils, where the weight and height fragments read it. initialize
 * checks the button matching the stored value before listener attaches the change listener, so
 * setup does not trigger onCheckedChanged.
 */
package com.ralnetor.powerhouse.riderInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.utils.StoreUtils;

public class RiderUnitFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    private RadioGroup unitRadioGroup;
    private RadioButton radioBtnEnglish, radioBtnMetric;
    private EditText editTextRiderWeight;
    /**
     * Starts as English and is overwritten on every change.
     */
    private String selectedUnit="English";

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rider_unit, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialize();
        listener();
    }

    private void listener() {

        unitRadioGroup.setOnCheckedChangeListener(this);

    }

    private void initialize() {
        unitRadioGroup = (RadioGroup) rootView.findViewById(R.id.unitRadioGroup);
        radioBtnEnglish = (RadioButton) rootView.findViewById(R.id.radioBtnEnglish);
        radioBtnMetric = (RadioButton) rootView.findViewById(R.id.radioBtnMetric);

        String unit = (String) StoreUtils.getApplicationDataUnits(getActivity(), "applicationUnit");

        // The comparison ignores case, and anything other than English counts as Metric. The exact
        // word "English" or "Metric" is written back, since the other fragments compare with
        // "Metric" exactly.
        if (unit.equalsIgnoreCase("English")) {
            radioBtnEnglish.setChecked(true);
            StoreUtils.setApplicationDataUnits(getActivity(),"applicationUnit",("English"));

        } else {
            radioBtnMetric.setChecked(true);
            StoreUtils.setApplicationDataUnits(getActivity(),"applicationUnit",("Metric"));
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {


        // Get the selected Radio Button
        View radioButton  = group.findViewById(checkedId);

        // Get the index of the selected button
        int index = group.indexOfChild(radioButton);

        // The choice comes from the button's position in the group, so index 0 must stay the
        // English button and index 1 the Metric one; any other index stores nothing. Each change
        // is saved at once.
        switch (index) {
            case 0:
                selectedUnit="English";

                StoreUtils.setApplicationDataUnits(getActivity(),"applicationUnit",(selectedUnit));
                break;

            case 1:
                selectedUnit="Metric";

                StoreUtils.setApplicationDataUnits(getActivity(),"applicationUnit",(selectedUnit));
                break;
        }

    }
}
