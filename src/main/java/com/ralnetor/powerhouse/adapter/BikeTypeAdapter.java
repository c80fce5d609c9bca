package com.ralnetor.powerhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;

/**
 * Rows of the bike type and bike profile lists: the label and an InertCheckBox that shows the
 * row the list has checked.
 */
public class BikeTypeAdapter extends BaseAdapter {
    private Context context;
    private String[] listItem;

    public BikeTypeAdapter(Context context, String[] listItem) {
        this.context = context;
        this.listItem = listItem;
    }

    @Override
    public int getCount() {
        return listItem.length;
    }

    @Override
    public Object getItem(int position) {
        return listItem[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newView = convertView;
        if (newView == null) {
            newView = LayoutInflater.from(context).inflate(R.layout.adapter_bike_type, parent, false);
        }
        ((TextView) newView.findViewById(R.id.textViewBikeTypeName)).setText(listItem[position]);
        return newView;
    }
}
