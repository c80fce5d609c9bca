/*
 * Loads every music track from the external media store into SongBean records and lets the user
 * browse them as all songs, by album or by artist. initialize calls getAllSongs only when
 * MarshmallowPermission.isPermissionGranted returns true for write storage with request code 12;
 * otherwise the scan waits for onRequestPermissionsResult with that code. Album and artist taps
 * sort the shared song list, group it into a map keyed by album or artist id, and pass the map to
 * MusicInternalCategoryActivity. The songs tap passes the flat list to SongListActivity. Done and
 * cancel finish the screen with RESULT_OK or RESULT_CANCELED.
 */
package com.ralnetor.powerhouse.musicPlayer;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.musicPlayer.bean.SongBean;
import com.ralnetor.powerhouse.musicPlayer.comparator.ComparatorHelper;
import com.ralnetor.powerhouse.permission.MarshmallowPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MusicMainCategoryActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "MusicMainCategoryActivity";
    private TextView textViewAlbum, textViewArtist, textViewSongs;
    private Button buttonCancel, buttonDone;
    private MarshmallowPermission marshmallowPermission;
    /**
     * Scratch reference, reassigned for each cursor row in getAllSongs.
     */
    private SongBean songBean;
    /**
     * Filled by getAllSongs. The album and artist groupings sort this same list in place, so its
     * order changes after those taps.
     */
    private ArrayList<SongBean> songBeanArrayList;
    /**
     * Holds the group list for the current key while getAlbumFile builds its map.
     */
    private ArrayList<SongBean> albumArrayList;
    /**
     * Holds the group list for the current key while getArtistFile builds its map.
     */
    private ArrayList<SongBean> artistArrayList;
    /**
     * Rebuilt on each album or artist tap and handed over as a Serializable extra; between taps it
     * keeps the last map built.
     */
    private HashMap<String, ArrayList<SongBean>> hashMap;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_category_list);
        initView();
        listener();
        initialize();
    }

    private void initialize() {
        marshmallowPermission = new MarshmallowPermission(this);
        // The lists are created even when permission is missing, so the tap handlers find empty
        // lists rather than null.
        songBeanArrayList = new ArrayList<>();
        albumArrayList = new ArrayList<>();
        artistArrayList = new ArrayList<>();

        //marshmallow permission
        if (marshmallowPermission.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12)) {
            getAllSongs();
        }
    }

    private void listener() {
        textViewAlbum.setOnClickListener(this);
        textViewArtist.setOnClickListener(this);
        textViewSongs.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        buttonDone.setOnClickListener(this);
    }

    //view init
    private void initView() {
        textViewAlbum = (TextView) findViewById(R.id.textViewAlbum);
        textViewArtist = (TextView) findViewById(R.id.textViewArtist);
        textViewSongs = (TextView) findViewById(R.id.textViewSongs);
        buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonDone = (Button) findViewById(R.id.buttonDone);
    }

    public void getAllSongs() {
        ContentResolver musicResolver = getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Keeps only rows flagged as music, leaving out ringtones, alarms and other non-music
        // audio.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        // A null projection returns all columns, so each getColumnIndex lookup below finds its
        // column.
        Cursor musicCursor = musicResolver.query(musicUri, null, selection, null, null);

        // The query may return null, in which case the list just stays empty.
        if (musicCursor != null) {
            if (musicCursor.moveToFirst()) {
                do {
                    String song_name = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    int song_id = musicCursor.getInt(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    String fullPath = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String duration = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String convertDuration = "";
                    // A null DURATION gives an empty duration string, while a non-numeric value
                    // makes parseLong throw.
                    if (duration != null) {
                        convertDuration = convertDuration(Long.parseLong(duration));
                    }
                    String album_name = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    String artist_name = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String album_Id = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ID));
                    musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ID));
                    String artist_Id = musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));

                    System.out.println(" AlbumId :: " + album_Id + " Album :: " + album_name + " Song Name ::" + song_name);
                    songBean = new SongBean();
                    songBean.setSongId(song_id);
                    songBean.setSongName(song_name);
                    songBean.setFullPath(fullPath);
                    songBean.setArtistName(artist_name);
                    songBean.setDuration(convertDuration);
                    songBean.setAlbumName(album_name);
                    songBean.setAlbumId(album_Id);
                    songBean.setArtistId(artist_Id);

                    songBeanArrayList.add(songBean);
                } while (musicCursor.moveToNext());
            }
            musicCursor.close();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Matches the 12 passed to isPermissionGranted. A denied or cancelled request, which
            // gives an empty grantResults, only shows a toast and leaves the list empty.
            case 12: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAllSongs();
                } else {
                    Toast.makeText(this, "You don't have permission to access file.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewAlbum:
                getAlbumFile();
                break;

            case R.id.textViewArtist:
                getArtistFile();
                break;

            case R.id.textViewSongs:
                // songBeanArrayList is set in initialize and never cleared, so this always opens
                // the list screen, even with zero songs.
                if (songBeanArrayList != null) {
                    Intent intent = new Intent(this, SongListActivity.class);
                    intent.putExtra("songList", songBeanArrayList);
                    intent.putExtra("title", "All Song");
                    startActivity(intent);
                }
                break;

                case R.id.buttonDone:
                Intent returnIntent = new Intent();
                // The result intent carries no data; the caller only learns OK versus canceled.
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
                break;

            case R.id.buttonCancel:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }

    }

    private void getAlbumFile() {
        try {
            // The list is sorted in place with ComparatorHelper's album comparator, so each group
            // keeps that order. HashMap keys have no fixed order, so this orders songs within a
            // group but not the groups themselves.
            Collections.sort(songBeanArrayList, ComparatorHelper.AlbumIdDescComparator);
            this.hashMap = new HashMap<String, ArrayList<SongBean>>();
            for (int i = 0; i < songBeanArrayList.size(); i++) {
                String albumId = songBeanArrayList.get(i).getAlbumId();
                // Example: songs a, b and c with album ids 5, 5 and 3 give {5:[a,b], 3:[c]}. A
                // null album id becomes its own null key, which HashMap allows.
                albumArrayList = hashMap.get(albumId);
                if (albumArrayList == null) {
                    albumArrayList = new ArrayList<>();
                    hashMap.put(albumId, albumArrayList);
                }
                albumArrayList.add(songBeanArrayList.get(i));
            }

        } catch (Exception e) {
            // Errors are only printed. The activity still starts with whatever map this field
            // holds: a partial one, an earlier tap's map, or null if the sort threw on the first
            // tap.
            e.printStackTrace();
        }
        Intent intent = new Intent(this, MusicInternalCategoryActivity.class);
        intent.putExtra("albumList", hashMap);
        intent.putExtra("title", "Album");
        startActivity(intent);
    }

    private void getArtistFile() {
        try {
            // Same grouping as getAlbumFile, keyed by artist id and sorted with the artist
            // comparator, and with the same in-place reordering of the shared list.
            Collections.sort(songBeanArrayList, ComparatorHelper.ArtistIdDescComparator);
            this.hashMap = new HashMap<String, ArrayList<SongBean>>();
            for (int i = 0; i < songBeanArrayList.size(); i++) {
                String artistId = songBeanArrayList.get(i).getArtistId();
                artistArrayList = hashMap.get(artistId);
                if (artistArrayList == null) {
                    artistArrayList = new ArrayList<>();
                    hashMap.put(artistId, artistArrayList);
                }
                artistArrayList.add(songBeanArrayList.get(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, MusicInternalCategoryActivity.class);
        intent.putExtra("artistList", hashMap);
        intent.putExtra("title", "Artist");
        startActivity(intent);

    }

    public String convertDuration(long duration) {
        long minutes, seconds, hours;
        String out = null;
        try {
            // Integer division splits the milliseconds into whole hours, whole minutes and whole
            // seconds, dropping the leftover milliseconds. Example: 3,725,000 ms gives 1 hour, 2
            // minutes and 5 seconds, formatted as 1:02:05.
            hours = (duration / (3600 * 1000));
            minutes = ((duration - (hours * 3600 * 1000)) / (60 * 1000));
            String minute_str = String.valueOf(minutes);
            // Under an hour, minutes get a leading zero only when they are zero. So 185,000 ms
            // gives 3:05, while 45,000 ms gives 00:45.
            if (minute_str.length() < 2 && (hours > 0 || minutes == 0))
                minute_str = "0" + minute_str;
            seconds = ((duration - (hours * 3600 * 1000) - (minutes * 60 * 1000)) / 1000);
            String second_str = String.valueOf(seconds);
            if (second_str.length() < 2) {
                second_str = "0" + second_str;
            }
            // The hours field appears only when at least one full hour is present.
            if (hours > 0) {
                out = hours + ":" + minute_str + ":" + second_str;
            } else {
                out = minute_str + ":" + second_str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }
}
