/*
 * Lists four fixed bike profile names through BikeTypeAdapter. On setup it checks the row whose
 * name equals, ignoring case, the profile stored through StoreUtils. Tapping a row stores that
 * row's name back through StoreUtils. The selection lives only in that stored preference, and this
 * fragment makes no database calls.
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
import com.ralnetor.powerhouse.utils.StoreUtils;

public class BikeProfileFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private View rootView;
    private ListView listViewBikeProfile;
    private BikeTypeAdapter bikeTypeAdapter;
    private String[] listItem = new String[]{"Bike Profile 1", "Bike Profile 2", "Bike Profile 3",
            "Bike Profile 4"};
    private String bike_profile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same bike_type layout as BikeTypeFragment, so the list is looked up by the
        // listViewBikeType id.
        rootView = inflater.inflate(R.layout.bike_type, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list setup runs here rather than in onCreateView because initialize reads children
        // of rootView, which exists only once inflation has returned.
        initialize();
    }

    private void initialize() {
        listViewBikeProfile = (ListView) rootView.findViewById(R.id.listViewBikeType);
        bikeTypeAdapter = new BikeTypeAdapter(getActivity(), listItem);
        listViewBikeProfile.setAdapter(bikeTypeAdapter);
        listViewBikeProfile.setOnItemClickListener(this);
        bike_profile = StoreUtils.getBikeProfile(getActivity());
        if (bike_profile != "") {
            // Names are compared ignoring case, so a stored "bike profile 2" still checks row 1. A
            // stored name matching none of the four leaves every row unchecked.
            if (listItem[0].equalsIgnoreCase(bike_profile)) {
                listViewBikeProfile.setItemChecked(0, true);
            } else if (listItem[1].equalsIgnoreCase(bike_profile)) {
                listViewBikeProfile.setItemChecked(1, true);
            } else if (listItem[2].equalsIgnoreCase(bike_profile)) {
                listViewBikeProfile.setItemChecked(2, true);
            } else if (listItem[3].equalsIgnoreCase(bike_profile)) {
                listViewBikeProfile.setItemChecked(3, true);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 3 store the entry at the same index of listItem, and any other position
        // stores nothing.
        switch (position) {
            case 0:
                StoreUtils.setBikeProfile(getActivity(), listItem[0]);
                break;
            case 1:
                StoreUtils.setBikeProfile(getActivity(), listItem[1]);
                break;
            case 2:
                StoreUtils.setBikeProfile(getActivity(), listItem[2]);
                break;
            case 3:
                StoreUtils.setBikeProfile(getActivity(), listItem[3]);
                break;
        }
    }
}
