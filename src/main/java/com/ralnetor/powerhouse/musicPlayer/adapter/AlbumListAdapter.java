/*
 * Shows one row per album from a map of album key to that album's songs, and opens
 * SongListActivity with an album's songs when its row is tapped. The constructor copies the map's
 * entries into a list so that a RecyclerView position can pick one entry. onCreateViewHolder
 * builds the category_list row and onBindViewHolder fills it from the entry at that position.
 * Every song list in the map must hold at least one song, because the album name is read from its
 * first element.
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

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.MyViewHolder> {

    private ArrayList mData;
    private Activity context;
    private HashMap<String, ArrayList<SongBean>> albumList;

    public AlbumListAdapter(Activity context, HashMap<String, ArrayList<SongBean>> list) {

        this.context = context;
        this.albumList = list;
        mData = new ArrayList();
        // Entries keep the map's iteration order as it is at this moment, and that order fixes the
        // order of rows.
        mData.addAll(list.entrySet());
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
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Map.Entry<String, ArrayList<SongBean>> item = getItem(position);
        final ArrayList<SongBean> albumBean = item.getValue();
        // The row title comes from the first song, so all songs in the list are assumed to share
        // its album name.
        holder.textViewCatName.setText(albumBean.get(0).getAlbumName());
        // For example, a list of 12 songs shows "12 songs".
        holder.textViewSize.setText(albumBean.size()+ " songs");
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,SongListActivity.class);
                // The song list travels as an Intent extra, and the same first-song album name
                // becomes the next screen's title.
                intent.putExtra("songList",albumBean);
                intent.putExtra("title",albumBean.get(0).getAlbumName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses the map's size, which equals the entry list's size as long as the map is not
        // changed after construction.
        return albumList.size();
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
