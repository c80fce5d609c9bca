/*
 * Shows grouped songs handed over in the launching intent, reusing the song-list layout with its
 * done button hidden. The title extra fills the header. An albumList or artistList map, each from
 * a group key to its songs, selects AlbumListAdapter or ArtistListAdapter for the RecyclerView.
 */
package com.ralnetor.powerhouse.musicPlayer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.musicPlayer.adapter.AlbumListAdapter;
import com.ralnetor.powerhouse.musicPlayer.adapter.ArtistListAdapter;
import com.ralnetor.powerhouse.musicPlayer.bean.SongBean;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicInternalCategoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView textViewLibrary;
    private Button buttonDone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        initView();
        // Must follow initView, because getIntents writes into the views that initView looks up.
        getIntents();
    }

    private void getIntents() {
        // Throws if the activity was started without any extras.
        String title = getIntent().getExtras().getString("title");
        textViewLibrary.setText(title);
        HashMap<String, ArrayList<SongBean>> albumList = (HashMap<String, ArrayList<SongBean>>) getIntent().getSerializableExtra("albumList");
        HashMap<String, ArrayList<SongBean>> artistList = (HashMap<String, ArrayList<SongBean>>) getIntent().getSerializableExtra("artistList");

        // albumList wins when both maps are present; when neither is, no adapter is set and the
        // list stays empty.
        if (albumList != null) {
            AlbumListAdapter albumListAdapter = new AlbumListAdapter(this, albumList);
            recyclerView.setAdapter(albumListAdapter);
        } else if (artistList != null) {
            ArtistListAdapter artistListAdapter = new ArtistListAdapter(this, artistList);
            recyclerView.setAdapter(artistListAdapter);
        }
    }

    private void initView() {
        textViewLibrary = (TextView) findViewById(R.id.textViewLibrary);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Size is not fixed, so the RecyclerView re-measures itself as adapter contents change.
        recyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        buttonDone = (Button) findViewById(R.id.buttonDone);
        // The shared layout's done button is hidden here and gets no click listener.
        buttonDone.setVisibility(View.GONE);
    }
}
