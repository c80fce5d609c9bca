/*
 * Exercises the music picker against songs written into MediaStore through the content resolver
 * before each test. MusicMainCategoryActivity reads these songs once storage permission is granted
 * and passes them on in intent extras: a song list, plus album and artist maps from group key to
 * SongBean lists. Ticking a row's checkbox in SongListActivity adds or removes that song in
 * GetMusicData's selected list, which the tests read back. Helpers find RecyclerView rows by their
 * text and unpack the group maps into sorted strings, so the assertions do not depend on HashMap
 * order.
 */
package com.ralnetor.powerhouse.musicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnetor.powerhouse.AppStart;
import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.activity.main.MainActivity;
import com.ralnetor.powerhouse.musicPlayer.bean.SelectedSongBean;
import com.ralnetor.powerhouse.musicPlayer.bean.SongBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Free Ride's music (songs, albums, artists): the songs come from MediaStore (Robolectric's media provider, filled here); the picks land
 * in GetMusicData's live list.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPickerTest {

    /**
     * The application cast to GetMusicData, whose selected song list the picks fill.
     */
    private GetMusicData app;

    @Before
    public void addSongs() {
        app = (GetMusicData) RuntimeEnvironment.getApplication();
        // Album ids group Climb and Spin under 1, Sprint and Warmup under 2, and Cooldown under 3.
        // Artist ids group Climb, Cooldown and Warmup under 1, and Sprint and Spin under 2.
        addSong("Climb", "Alpha", 1, "Ann", 1);
        addSong("Sprint", "Beta", 2, "Ben", 2);
        addSong("Spin", "Alpha", 1, "Ben", 2);
        addSong("Cooldown", "Gamma", 3, "Ann", 1);
        addSong("Warmup", "Beta", 2, "Ann", 1);
    }

    @Test
    public void picksSongsFromSongsAlbumsAndArtistsAndReturnsOk() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Enters as a user would: Free Ride is chosen in the plan spinner, then the music row
        // opens the category screen.
        MainActivity start = AppStart.start();
        ((Spinner) start.findViewById(R.id.spinnerPlans)).setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        start.findViewById(R.id.relativeLayoutMusic).performClick();
        MusicMainCategoryActivity main = AppStart.open(start, MusicMainCategoryActivity.class);

        main.findViewById(R.id.textViewSongs).performClick();
        Activity songs = AppStart.open(main, SongListActivity.class);
        // Climb is ticked twice, which unticks it, so it is missing from the picks below.
        tick(songs, "Climb.mp3");
        tick(songs, "Sprint.mp3");
        tick(songs, "Climb.mp3");

        main.findViewById(R.id.textViewAlbum).performClick();
        // Album Gamma holds only Cooldown.
        Activity album = next(AppStart.open(main, MusicInternalCategoryActivity.class), "Gamma", SongListActivity.class);
        tick(album, "Cooldown.mp3");

        main.findViewById(R.id.textViewArtist).performClick();
        // Artist Ben lists Sprint and Spin; only Spin is ticked here, since Sprint is already
        // picked.
        Activity artist = next(AppStart.open(main, MusicInternalCategoryActivity.class), "Ben", SongListActivity.class);
        tick(artist, "Spin.mp3");

        TreeSet<String> picked = new TreeSet<>();
        for (SelectedSongBean song : app.getSelectedSongInstance()) {
            picked.add(song.getSongName());
        }
        // Sorted names from the live list: Climb has been dropped, and each pick appears once.
        assertEquals("[Cooldown.mp3, Spin.mp3, Sprint.mp3]", picked.toString());

        // Done returns RESULT_OK and closes the category screen.
        main.findViewById(R.id.buttonDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertTrue(main.isFinishing());
    }

    @Test
    public void groupsEverySongUnderItsOwnAlbumAndArtistAndCancelCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MusicMainCategoryActivity main = Robolectric.buildActivity(MusicMainCategoryActivity.class).setup().get();

        main.findViewById(R.id.textViewAlbum).performClick();
        // The keys are the album ids as strings, not the album names.
        assertEquals("{1=[Climb.mp3, Spin.mp3], 2=[Sprint.mp3, Warmup.mp3], 3=[Cooldown.mp3]}",
                groups(shadowOf(main).getNextStartedActivity(), "albumList"));

        main.findViewById(R.id.textViewArtist).performClick();
        assertEquals("{1=[Climb.mp3, Cooldown.mp3, Warmup.mp3], 2=[Spin.mp3, Sprint.mp3]}",
                groups(shadowOf(main).getNextStartedActivity(), "artistList"));

        // Cancel returns RESULT_CANCELED and closes the screen.
        main.findViewById(R.id.buttonCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
        assertTrue(main.isFinishing());
    }

    @Test
    public void keepsEverySongOfALargeLibraryInTheGroups() {
        // 40 tracks split over album and artist ids 10 and 11, plus 10 with no album or artist.
        // With the 5 from addSongs that makes 55, and every one must land in some group.
        for (int i = 0; i < 40; i++) {
            addSong("Track" + i, "Album" + i % 2, 10 + i % 2, "Artist" + i % 2, 10 + i % 2);
        }
        for (int i = 0; i < 10; i++) {
            addSong("Single" + i, null, null, null, null);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MusicMainCategoryActivity main = Robolectric.buildActivity(MusicMainCategoryActivity.class).setup().get();

        main.findViewById(R.id.textViewAlbum).performClick();
        assertEquals(55, songCount(shadowOf(main).getNextStartedActivity(), "albumList"));
        main.findViewById(R.id.textViewArtist).performClick();
        assertEquals(55, songCount(shadowOf(main).getNextStartedActivity(), "artistList"));
    }

    @Test
    public void readsTheSongsOnceStoragePermissionIsGranted() {
        // Without the permission, the screen asks for it with request code 12.
        MusicMainCategoryActivity main = Robolectric.buildActivity(MusicMainCategoryActivity.class).setup().get();
        assertEquals(12, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grants the permission and then calls back directly, as the system would after the user
        // agrees.
        main.onRequestPermissionsResult(12, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        main.findViewById(R.id.textViewSongs).performClick();
        // All five songs from addSongs are passed on.
        assertEquals(5, ((ArrayList<?>) shadowOf(main).getNextStartedActivity().getSerializableExtra("songList")).size());
    }

    /**
     * Inserts one audio row with ".mp3" appended to the name. Null album or artist arguments store
     * null, as used for the ungrouped songs.
     */
    private void addSong(String name, String album, Integer albumId, String artist, Integer artistId) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name + ".mp3");
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ARTIST_ID, artistId);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.DURATION, 185000);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Group key -> sorted song names, from the map MusicMainCategoryActivity hands on. */
    private static String groups(Intent intent, String extra) {
        // TreeMap and TreeSet fix the order, so HashMap iteration order cannot change the
        // resulting string.
        TreeMap<String, TreeSet<String>> groups = new TreeMap<>();
        for (Map.Entry<String, ArrayList<SongBean>> entry
                : ((HashMap<String, ArrayList<SongBean>>) intent.getSerializableExtra(extra)).entrySet()) {
            TreeSet<String> names = new TreeSet<>();
            for (SongBean song : entry.getValue()) {
                names.add(song.getSongName());
            }
            groups.put(entry.getKey(), names);
        }
        return groups.toString();
    }

    /**
     * Total number of songs across every group of the map extra.
     */
    private static int songCount(Intent intent, String extra) {
        int count = 0;
        for (ArrayList<SongBean> group : ((HashMap<String, ArrayList<SongBean>>) intent.getSerializableExtra(extra)).values()) {
            count += group.size();
        }
        return count;
    }

    /** Taps the group row named name and opens what it starts. */
    private static <T extends Activity> T next(Activity from, String name, Class<T> type) {
        row(from, R.id.textViewCatName, name).performClick();
        return AppStart.open(from, type);
    }

    /**
     * Clicks the checkbox in the row whose name text equals songName, toggling its pick.
     */
    private static void tick(Activity songList, String songName) {
        row(songList, R.id.textViewName, songName).findViewById(R.id.checkboxStatus).performClick();
    }

    private static View row(Activity activity, int textId, String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Searches only the children the RecyclerView has laid out, so a row off screen is not
        // found and the AssertionError below is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
