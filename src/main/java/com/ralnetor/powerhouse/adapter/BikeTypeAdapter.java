package com.ralnetor.powerhouse.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ralnetor.powerhouse.R;

/**
 * Rows of the bike type and bike profile lists: the label and an InertCheckBox that shows the
 * row the list has checked.
 */
public class BikeTypeAdapter extends ArrayAdapter<String> {

    public BikeTypeAdapter(Context context, String[] listItem) {
        super(context, R.layout.adapter_bike_type, R.id.textViewBikeTypeName, listItem);
    }
}
