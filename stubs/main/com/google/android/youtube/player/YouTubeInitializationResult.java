// Stand-in for the YouTube Android Player API (not served; its player is a renderer): why the
// player could not start.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
