/*
 * Lists the songs passed in the songList extra under the title from the title extra, using
 * SongListAdapter in a vertical RecyclerView. The screen closes when done is tapped. onCreate
 * looks up the views before reading the intent, because getIntents writes into them.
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
import com.ralnetor.powerhouse.musicPlayer.adapter.SongListAdapter;
import com.ralnetor.powerhouse.musicPlayer.bean.SongBean;

import java.util.ArrayList;

public class SongListActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView textViewLibrary;
    private Button buttonDone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        initView();
        initListeners();
        getIntents();
    }

    private void initListeners() {
        buttonDone.setOnClickListener(this);
    }

    private void getIntents() {
        // Throws if the activity was started without extras. A missing songList extra yields null,
        // which goes to the adapter unchanged.
        String title = getIntent().getExtras().getString("title");
        textViewLibrary.setText(title);
        ArrayList<SongBean> songList = (ArrayList<SongBean>) getIntent().getSerializableExtra("songList");

        SongListAdapter songListAdapter = new SongListAdapter(this, songList);
        recyclerView.setAdapter(songListAdapter);
    }

    private void initView() {
        textViewLibrary = (TextView) findViewById(R.id.textViewLibrary);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        buttonDone = (Button) findViewById(R.id.buttonDone);
    }

    @Override
    public void onClick(View v) {
        // Done only finishes and sets no result, so a caller waiting for a result receives
        // RESULT_CANCELED.
        if (v == buttonDone){
            finish();
        }
    }
}
