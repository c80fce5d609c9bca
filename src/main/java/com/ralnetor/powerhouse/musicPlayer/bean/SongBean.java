/*
 * A plain holder for one song, filled through setters and read through getters; no field is
 * checked, converted or derived. Being Serializable, it can be put whole into an Intent extra or a
 * Bundle.
 */
package com.ralnetor.powerhouse.musicPlayer.bean;

import java.io.Serializable;

/**
 * One song of the device, read from MediaStore.
 */
public class SongBean implements Serializable {

    /**
     * The only numeric field. The duration and the album and artist ids are kept as text, exactly
     * as given to the setters.
     */
    private int songId;
    private String songName;
    /**
     * Path of the audio file itself, the value a player would open.
     */
    private String fullPath;
    private String duration;
    private String albumId;
    private String albumName;
    private String artistId;
    private String artistName;

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
}
