/*
 * Checks the video library reached from the main screen through Settings. It matches the list's
 * rows to the seeded IBPVideo table and checks that tapping a row opens the player with that
 * video's source id. The player is also tested alone with a given title and id, and the library is
 * tested with no data loaded. playerText reads the player's displayed text as the title and the id
 * on separate lines.
 */
package com.ralnetor.powerhouse.videoLibraray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnetor.powerhouse.AppStart;
import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.activity.main.MainActivity;
import com.ralnetor.powerhouse.database.DbHelper;
import com.ralnetor.powerhouse.settings.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video library (main screen -> Settings -> video library -> player) and the player that the plans open.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {

    @Test
    public void listsEverySeededVideoAndPlaysTheTappedOne() {
        MainActivity main = AppStart.start();
        main.findViewById(R.id.buttonSetting).performClick();
        SettingActivity settings = AppStart.open(main, SettingActivity.class);
        settings.findViewById(R.id.textViewVideoLibrary).performClick();
        VideoLibraryActivity library = AppStart.open(settings, VideoLibraryActivity.class);

        SQLiteDatabase db = DbHelper.getInstance(library).getReadableDatabase();
        RecyclerView list = (RecyclerView) library.findViewById(R.id.recyclerViewVideoLibrary);
        // More than one row is required so that row 1, used below, exists.
        assertTrue(list.getAdapter().getItemCount() > 1);
        assertEquals(DatabaseUtils.queryNumEntries(db, "IBPVideo"), list.getAdapter().getItemCount());

        View row = list.getChildAt(1);
        String title = ((TextView) row.findViewById(R.id.textViewVideoName)).getText().toString();
        // The row's title is used to look up its source id, so the test does not depend on row
        // order.
        String sourceId = DatabaseUtils.stringForQuery(db, "SELECT videoSourceId FROM IBPVideo WHERE title = ?", new String[]{title});
        row.performClick();
        YouTubeActivity player = AppStart.open(library, YouTubeActivity.class);
        // The second line of the player's text holds the source id it was given.
        assertEquals(sourceId, playerText(player).split("\n")[1]);
    }

    @Test
    public void playerShowsTheTitleAndTheIdItWasGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubeActivity.class)
                .putExtra("youTubeSourceId", "PHv00000020").putExtra("title", "Today's Video");
        YouTubeActivity player = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();
        assertEquals("Today's Video\nPHv00000020", playerText(player));
    }

    @Test
    public void emptyLibraryShowsNoRows() {
        // After the singletons are reset and AppStart.start is skipped, the library opens with no
        // rows to show.
        AppStart.resetSingletons();
        VideoLibraryActivity library = Robolectric.buildActivity(VideoLibraryActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) library.findViewById(R.id.recyclerViewVideoLibrary)).getAdapter().getItemCount());
    }

    private static String playerText(Activity player) {
        // The player's view is the first child of youtube_view; it holds the title, a newline, and
        // the id.
        return ((TextView) ((android.view.ViewGroup) player.findViewById(R.id.youtube_view)).getChildAt(0)).getText().toString();
    }
}
