// Stand-in for the YouTube Android Player API (not served; its player is a renderer): instead of
// playing, the view shows the title of the screen it is on and the id it was asked to play.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView textView;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        addView(textView);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            return;
        }
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String id) {
                CharSequence title = getContext() instanceof Activity ? ((Activity) getContext()).getTitle() : "";
                textView.setText(title + "\n" + id);
            }
        }, false);
    }
}
