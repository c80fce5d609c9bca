/*
 * Lists songs with a checkbox each and keeps a selection that is shared through the application
 * object, GetMusicData. The constructor fetches the selected-song list and copies its song ids
 * into checkStatus, which onBindViewHolder uses to tick rows. Tapping a checkbox then adds to or
 * removes from both lists together. The context passed in must have an application object of type
 * GetMusicData, or the cast fails.
 */
package com.ralnetor.powerhouse.musicPlayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.musicPlayer.GetMusicData;
import com.ralnetor.powerhouse.musicPlayer.bean.SelectedSongBean;
import com.ralnetor.powerhouse.musicPlayer.bean.SongBean;

import java.util.ArrayList;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.MyViewHolder> {

    private ArrayList<SongBean> songList;
    /**
     * Song ids of the selected songs, kept in the same order as selectedList so that one index
     * addresses both lists.
     */
    private ArrayList<Integer> checkStatus;
    private ArrayList<SelectedSongBean> selectedList;
    private GetMusicData getMusicData;

    public SongListAdapter(Context context, ArrayList<SongBean> list) {
        this.songList = list;
        checkStatus = new ArrayList<Integer>();
        getMusicData = (GetMusicData)context.getApplicationContext();
        // The selection list obtained here is the one the click handler below edits and hands back
        // through setSelectedSongBean.
        selectedList=getMusicData.getSelectedSongInstance();
        for(int i=0;i<selectedList.size();i++){
            checkStatus.add(selectedList.get(i).getSongId());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_item, null);
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.textViewName.setText(songList.get(position).getSongName());
        holder.textViewArtistName.setText(songList.get(position).getArtistName());
        holder.textViewArtistDuration.setText(songList.get(position).getDuration());

        // Setting the checkbox in both branches matters because RecyclerView reuses row views, and
        // a reused view would otherwise keep the tick of the song it showed before.
        if(checkStatus.contains(songList.get(position).getSongId())){
            holder.checkboxStatus.setChecked(true);
        }else {
            holder.checkboxStatus.setChecked(false);
        }
        holder.checkboxStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectedSongBean selectedSongBean=new SelectedSongBean();
                // isChecked already reflects the new state when the click listener runs, so
                // checked means the user just selected this song.
                if (holder.checkboxStatus.isChecked()) {
                    selectedSongBean.setSongId(songList.get(position).getSongId());
                    selectedSongBean.setSongName(songList.get(position).getSongName());
                    selectedSongBean.setPath(songList.get(position).getFullPath());
                    selectedList.add(selectedSongBean);
                    // Hands the updated list back to the application object, then records the id
                    // so that later binds show this row ticked.
                    getMusicData.setSelectedSongBean(selectedList);
                    checkStatus.add(songList.get(position).getSongId());
                }else{
                    // Removing an unchecked song looks up its position by id in selectedList and
                    // removes that same position from checkStatus, which relies on the two lists
                    // staying aligned.
                    for(int i=0;i<selectedList.size();i++){
                        if(selectedList.get(i).getSongId()==songList.get(position).getSongId()){
                            checkStatus.remove(i);
                            selectedList.remove(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        TextView textViewArtistName;
        TextView textViewArtistDuration;
        CheckBox checkboxStatus;

        public MyViewHolder(View itemView) {
            super(itemView);

            textViewName = (TextView) itemView.findViewById(R.id.textViewName);
            textViewArtistName = (TextView) itemView.findViewById(R.id.textViewArtistName);
            textViewArtistDuration = (TextView) itemView.findViewById(R.id.textViewArtistDuration);
            checkboxStatus = (CheckBox) itemView.findViewById(R.id.checkboxStatus);
        }
    }
}
