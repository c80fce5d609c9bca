/*
 * onCreate reads the video id and optional title from the launching intent, then starts
 * initializing the YouTube player view. The id is used only later, in the success callback, which
 * loads the video. A failed initialization shows a long toast with the result instead.
 */
package com.ralnetor.powerhouse.videoLibraray;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ralnetor.powerhouse.R;

/**
 * Plays one YouTube video: extra "youTubeSourceId" (the video id) and an optional "title".
 */
public class YouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Set in onCreate before initialize, so it is ready when onInitializationSuccess runs.
     */
    private String youTubeSourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube);
        youTubeSourceId = getIntent().getStringExtra("youTubeSourceId");
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubePlayerView.initialize(Config.DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // Loads only on a fresh player, because a restored player already has its video.
        if (!wasRestored) {
            youTubePlayer.loadVideo(youTubeSourceId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // The result is an enum, so the toast shows its constant name, e.g. SERVICE_MISSING.
        Toast.makeText(this, "Could not play the video: " + youTubeInitializationResult, Toast.LENGTH_LONG).show();
    }
}
