/*
 * Backs a ListView with a list of TireCircumferencePojo rows and shows each row's circumference
 * and tire size in two text views. It inflates a row layout only when no recycled view is offered.
 * A ViewHolder stored in the view's tag keeps the looked-up children, so a reused row skips
 * findViewById.
 */
package com.ralnetor.powerhouse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.pojoclass.TireCircumferencePojo;
import com.ralnetor.powerhouse.views.InertCheckBox;

import java.util.ArrayList;

public class TireCircumferenceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TireCircumferencePojo> tireCircumferencePojoArrayList;

    public TireCircumferenceAdapter(Context context, ArrayList<TireCircumferencePojo> tireCircumferencePojoArrayList) {
        this.context = context;
        this.tireCircumferencePojoArrayList = tireCircumferencePojoArrayList;
    }


    @Override
    public int getCount() {
        // The row count tracks the list's current size, so the list must not be null when the view
        // asks for it.
        return tireCircumferencePojoArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index boxed as an Integer rather than the pojo, so callers must read the row
        // from their own list.
        return position;
    }

    public String getMmValue(int position) {
        return "2168 mm";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View newView = convertView;
        ViewHolder holder = null;
        // A null convertView means the ListView has no spare row to recycle, so a new one is
        // inflated and tagged.
        if (null == convertView) {
            holder = new ViewHolder();
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with false applies its layout params without attaching the row,
            // because the ListView attaches rows itself.
            newView = inflator.inflate(R.layout.adapter_tire_circumferences, parent, false);
            holder.textViewTireCircumferenceMm = (TextView) newView
                    .findViewById(R.id.textViewTireCircumferenceMm);
            holder.textViewTireSize = (TextView) newView.findViewById(R.id.textViewTireSize);
            holder.checkBoxBikeType = (InertCheckBox) newView.findViewById(R.id.checkBoxBikeType);
            newView.setTag(holder);
        } else {
            holder = (ViewHolder) newView.getTag();
        }
        // Bind the row data for both new and recycled views
        holder.textViewTireCircumferenceMm.setText(tireCircumferencePojoArrayList.get(position).getCircumference());
        holder.textViewTireSize.setText(tireCircumferencePojoArrayList.get(position).getTireSize());
        return newView;
    }

    public static class ViewHolder {
        private TextView textViewTireCircumferenceMm, textViewTireSize;
        private InertCheckBox checkBoxBikeType;
    }

}
