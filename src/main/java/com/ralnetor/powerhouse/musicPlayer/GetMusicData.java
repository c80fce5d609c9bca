package com.ralnetor.powerhouse.musicPlayer;

import android.app.Application;

import com.ralnetor.powerhouse.musicPlayer.bean.SelectedSongBean;

import java.util.ArrayList;

/**
 * The application class. It keeps the one live list of songs picked for the rides, which the
 * music screens fill and the plans and meters read.
 */
public class GetMusicData extends Application {

    private ArrayList<SelectedSongBean> selectedSongBean = new ArrayList<>();

    public ArrayList<SelectedSongBean> getSelectedSongInstance() {
        return selectedSongBean;
    }

    public void setSelectedSongBean(ArrayList<SelectedSongBean> selectedSongBean) {
        this.selectedSongBean = selectedSongBean;
    }
}
