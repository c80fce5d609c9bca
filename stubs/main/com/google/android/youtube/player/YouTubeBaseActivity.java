// Stand-in for the YouTube Android Player API (not served; its player is a renderer): the
// activity that hosts a YouTubePlayerView. Nothing beyond a plain Activity is called.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
