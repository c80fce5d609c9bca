/*
 * Lists tire sizes with their circumferences, built from two parallel string-array resources, and
 * lets the user pick one as the bike's tire circumference. onViewCreated runs initialize, which
 * finds the ListView, fills the shared list, attaches the adapter and item-click listener, and
 * checks row 0. onResume then checks the row whose circumference equals the integer stored in the
 * bike table. Tapping a row parses its circumference as whole millimetres and writes it to that
 * same column.
 */
package com.ralnetor.powerhouse.bikeInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.adapter.TireCircumferenceAdapter;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.database.DbUpdateInDatabase;
import com.ralnetor.powerhouse.pojoclass.TireCircumferencePojo;

import java.util.ArrayList;

public class TireCircumferenceFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View rootView;
    private ListView listViewTireCircumferences;
    private TireCircumferenceAdapter tireCircumferenceAdapter;
    /**
     * Holds one entry per resource row; the adapter, onResume and onItemClick all index it by list
     * position, so it must stay in step with the adapter.
     */
    private ArrayList<TireCircumferencePojo> tireCircumferencePojoArrayList=new ArrayList<>();
    private int key;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tire_circumferences, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialize();
        listener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // check the list entry that matches the stored circumference
        DbGetDataFromDataBase dbGetDataFromDataBase=DbGetDataFromDataBase.getInstance(getActivity());
        int storedCircumference = dbGetDataFromDataBase.getASimpleOneIngeterData(DbConstants.TABLE_IBP_BIKE,DbConstants.COLUMN_TIRE_CIRCUMFERENCE_MM);
        // Compares as integers, so the string "2096" matches a stored 2096. If no row matches, the
        // row checked during view setup stays checked. A circumference string that is not an
        // integer throws NumberFormatException.
        for (int i =0;i<tireCircumferencePojoArrayList.size();i++){
         int circumferenceArrrayItem=Integer.parseInt(tireCircumferencePojoArrayList.get(i).getCircumference());
            if (storedCircumference == circumferenceArrrayItem){
                listViewTireCircumferences.setItemChecked(i,true);
              break;
            }
        }
    }

    private void listener() {
    }

    private void initialize() {
        listViewTireCircumferences = (ListView) rootView.findViewById(R.id.listViewTireCircumferences);
        getDataForTireCircumferences();
    }

    private void getDataForTireCircumferences() {
        String [] circumferenceArray  = getResources().getStringArray(R.array.circumference_array);
        String [] tireSizeArray  = getResources().getStringArray(R.array.tire_size_array);
        // The fragment can outlive its view, so a new view starts from an empty list.
        tireCircumferencePojoArrayList.clear();
        // The two resource arrays are parallel: index i pairs a circumference with a tire size, so
        // the tire size array needs at least as many items, in the same order.
        for (int  i = 0;i<circumferenceArray.length;i++){
            TireCircumferencePojo tireCircumferencePojo = new TireCircumferencePojo();
            tireCircumferencePojo.setCircumference(circumferenceArray[i]);
            tireCircumferencePojo.setTireSize(tireSizeArray[i]);
            tireCircumferencePojoArrayList.add(tireCircumferencePojo);
        }
  tireCircumferenceAdapter = new TireCircumferenceAdapter(getActivity(),tireCircumferencePojoArrayList);
        listViewTireCircumferences.setAdapter(tireCircumferenceAdapter);
        // Row 0 is only a default; onResume runs after this and moves the check to the stored
        // value when one matches.
        listViewTireCircumferences.setItemChecked(0,true);
        listViewTireCircumferences.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DbUpdateInDatabase dbUpdateInDatabase=DbUpdateInDatabase.getInstance(getActivity());
    // position maps straight to a list index because the adapter was built from this same list;
    // the value is read as whole millimetres, the unit of the column written below.
    int circum=Integer.parseInt(tireCircumferencePojoArrayList.get(position).getCircumference());
    Log.d("Circumference  ---  ","Selected tire Circumference "+circum);
        dbUpdateInDatabase.updateDataForInteger(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TIRE_CIRCUMFERENCE_MM, Integer.parseInt(tireCircumferencePojoArrayList.get(position).getCircumference()));

    }

}
