package com.ralnetor.powerhouse.musicPlayer.bean;

/**
 * One song the rider picked for the ride; the meters play it from its path.
 */
public class SelectedSongBean {

    private int songId;
    private String songName;
    private String path;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
