/*
 * Shows one whole-number value from COLUMN_FTP of TABLE_IBP_USER in a single text box and writes
 * it back when the fragment pauses. onViewCreated finds the box first, so onResume (which fills it
 * from the database) and onPause (which saves it) have the view to work on. The value is read
 * again on each resume, so an edit saved in the last pause shows again when the page returns.
 */
package com.ralnetor.powerhouse.riderInfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.database.DbUpdateInDatabase;

public class FitnessScoreFragment extends Fragment implements View.OnClickListener {
    private EditText editTextFitnessScore;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fitness_score, container, false);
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
        // An empty box leaves the stored value untouched. Any other text is written on each pause,
        // even when it matches what was loaded.
        if (!editTextFitnessScore.getText().toString().trim().isEmpty()) {

            int ftp  = Integer.parseInt(editTextFitnessScore.getText().toString().trim());
            // Values under 80 are raised to 80 before saving. Typing 65 stores "80", and the box
            // shows 80 on the next resume; 250 is stored as is.
            if(ftp<80){
                ftp=80;
            }
            dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP, "" + ftp);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    private void getDataFromDataBaseAndPlaceOnScreen() {
        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());

        String ftpValue =
                dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_USER, DbConstants.COLUMN_FTP);

        editTextFitnessScore.setText(ftpValue);
    }

    private void listener() {

    }

    private void initialize() {
        editTextFitnessScore = (EditText) rootView.findViewById(R.id.editTextFitnessScore);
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
