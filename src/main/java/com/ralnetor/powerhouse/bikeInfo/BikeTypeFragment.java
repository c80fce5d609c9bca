/*
 * Lets the user pick one of five bike types. The choice is kept in the type column of the bike
 * table rather than in preferences. A tap writes the chosen name to that column at once. Each
 * onResume reads the column back and checks the matching row, so the list reflects the stored
 * value whenever the fragment returns to the screen.
 */
package com.ralnetor.powerhouse.bikeInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.adapter.BikeTypeAdapter;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.database.DbUpdateInDatabase;

public class BikeTypeFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView listViewBikeType;
    private BikeTypeAdapter bikeTypeAdapter;
    private View rootView;
    /**
     * Index order matters: onResume and onItemClick both address these names by fixed index, so
     * reordering or adding entries must be mirrored in both.
     */
    private String[] listItem = new String[]{"Road Bike", "Time Trial Bike", "Hybrid", "Mountain Bike", "29er Mountain bike"};

    private int key;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bike_type, container, false);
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
        DbGetDataFromDataBase dbGetDataFromDataBase = DbGetDataFromDataBase.getInstance(getActivity());
        String type = dbGetDataFromDataBase.getASimpleOneStringData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE);

        if (listItem[1].equalsIgnoreCase(type)) {
            // Only the rows other than 0 get explicit checks, because anything unmatched falls
            // through to the last branch.
            listViewBikeType.setItemChecked(1, true);
        } else if (listItem[2].equalsIgnoreCase(type)) {
            listViewBikeType.setItemChecked(2, true);
        } else if (listItem[3].equalsIgnoreCase(type)) {
            listViewBikeType.setItemChecked(3, true);
        } else if (listItem[4].equalsIgnoreCase(type)) {
            listViewBikeType.setItemChecked(4, true);
        } else {
            // Row 0, "Road Bike", is the fallback for a stored type that matches no entry,
            // including an empty or null one. This is also the type LoadDataBase writes as the
            // default.
            listViewBikeType.setItemChecked(0, true);
        }
    }

    private void listener() {

    }

    private void initialize() {
        listViewBikeType = (ListView) rootView.findViewById(R.id.listViewBikeType);
        bikeTypeAdapter = new BikeTypeAdapter(getActivity(), listItem);
        listViewBikeType.setAdapter(bikeTypeAdapter);
        // This starting check on row 0 is replaced in onResume once the stored type has been read.
        listViewBikeType.setItemChecked(0, true);
        listViewBikeType.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DbUpdateInDatabase dbUpdateInDatabase = DbUpdateInDatabase.getInstance(getActivity());
        // Each case writes listItem at the tapped index, so the stored text is exactly the
        // displayed name. A position outside 0 to 4 writes nothing.
        switch (position) {
            case 0:
                dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE, listItem[0]);
                break;
            case 1:
                dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE, listItem[1]);
                break;
            case 2:
                dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE, listItem[2]);
                break;
            case 3:
                dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE, listItem[3]);
                break;
            case 4:
                dbUpdateInDatabase.updateData(DbConstants.TABLE_IBP_BIKE, DbConstants.COLUMN_TYPE, listItem[4]);
                break;
        }

    }
}
