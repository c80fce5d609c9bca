/*
 * Reads every video row once in onCreate from DbGetDataFromDataBase and passes the list to
 * VideoLibraryAdapter in a vertical RecyclerView.
 */
package com.ralnetor.powerhouse.videoLibraray;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.adapter.VideoLibraryAdapter;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.pojoclass.VideoLibraryPojo;

import java.util.ArrayList;

/**
 * Lists every video of the database; a row plays it in YouTubeActivity.
 */
public class VideoLibraryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_library);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewVideoLibrary);
        // A RecyclerView lays out no rows without a layout manager. LinearLayoutManager stacks
        // them vertically by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // null when the video table is empty
        ArrayList<VideoLibraryPojo> videoList = DbGetDataFromDataBase.getInstance(this).getDataFromIBPVideoLibraryData();
        if (videoList == null) {
            // The adapter always gets a list, so an empty table shows no rows.
            videoList = new ArrayList<>();
        }
        recyclerView.setAdapter(new VideoLibraryAdapter(this, videoList));
    }
}
