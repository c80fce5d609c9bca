/*
 * Shows one row per artist from a map of artist key to that artist's songs, and opens
 * SongListActivity with those songs when a row is tapped. The constructor builds two parallel
 * lists from the map: the entries and the display names. onBindViewHolder reads both lists at the
 * same position. Each song list must be non-empty, because the name is taken from its first song.
 */
package com.ralnetor.powerhouse.musicPlayer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.musicPlayer.SongListActivity;
import com.ralnetor.powerhouse.musicPlayer.bean.SongBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArtistListAdapter extends RecyclerView.Adapter<ArtistListAdapter.MyViewHolder> {

    private Activity context;
    private ArrayList mData;
    HashMap<String, ArrayList<SongBean>> artistLis;
    private ArrayList<String> artistName;

    public ArtistListAdapter(Activity context, HashMap<String, ArrayList<SongBean>> list) {
        this.context = context;
        this.artistLis = list;
        mData = new ArrayList();
        artistName=new ArrayList<>();
        // Copying the entries into a list gives each RecyclerView position a fixed entry.
        mData.addAll(list.entrySet());
        // This second pass walks the same unchanged map, so its order matches the entries copied
        // just above, and index i in artistName names the entry at index i in mData.
        for (Map.Entry<String, ArrayList<SongBean>> entry : artistLis.entrySet()) {
            ArrayList<SongBean> values = entry.getValue();
            // The displayed name is the first song's artist name, not the map key.
            artistName.add(values.get(0).getArtistName());
        }
    }

    public Map.Entry<String, ArrayList<SongBean>> getItem(int position) {
        return (Map.Entry<String, ArrayList<SongBean>>) mData.get(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Map.Entry<String, ArrayList<SongBean>> item = getItem(position);
        final ArrayList<SongBean> artistBean = item.getValue();
        // Title and song count come from the two parallel lists at the same position; a list of 5
        // songs shows "5 songs".
        holder.textViewCatName.setText(artistName.get(position));
        holder.textViewSize.setText(artistBean.size() + " songs");


        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SongListActivity.class);
                intent.putExtra("songList", artistBean);
                // The tapped row's song list and artist name are handed to the next screen as its
                // song list and its title.
                intent.putExtra("title",artistName.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewCatName;
        TextView textViewSize;
        LinearLayout linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            textViewCatName = (TextView) itemView.findViewById(R.id.textViewCatName);
            textViewSize = (TextView) itemView.findViewById(R.id.textViewSize);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        }
    }
}
