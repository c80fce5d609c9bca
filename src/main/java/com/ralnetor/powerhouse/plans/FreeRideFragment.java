/*
 * Shows the free-ride screen and sends the user from it to the ride meter, the music picker or
 * plan progress. The layout is inflated in onCreateView, and rootView is kept. onActivityCreated
 * then looks up the views from rootView and sets this fragment as their click listener, so it must
 * run after onCreateView. onResume refreshes the music label from the song list held by the
 * application object, which is fetched in onActivityCreated. Every click is routed by view id in
 * onClick.
 */
package com.ralnetor.powerhouse.plans;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.meters.FreeRideMeterActivity;
import com.ralnetor.powerhouse.musicPlayer.GetMusicData;
import com.ralnetor.powerhouse.musicPlayer.MusicMainCategoryActivity;
import com.ralnetor.powerhouse.musicPlayer.bean.SelectedSongBean;
import com.ralnetor.powerhouse.planProgress.PlanProgressActivity;
import com.ralnetor.powerhouse.utils.Constants;

import java.util.ArrayList;

/**
 * <h>FreeRideFragment</h> View free ride layout
 * <p>used to start a free ride, pick music and open plan progress</p>
 */
public class FreeRideFragment extends Fragment implements View.OnClickListener {
    private Button buttonStartRide;
    private View rootView;
    private RelativeLayout relativeLayoutMusic;
    private ArrayList<SelectedSongBean> selectedList;
    private GetMusicData getMusicData;
    private TextView textViewNumberOfMusic;
    private FrameLayout imageViewPlanProgress;


    /**
     * Shared by every click branch and replaced on each click, so it only ever holds the last
     * intent that was launched.
     */
    Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_free_ride, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // References must be set before listeners, because the listener setup calls methods on
        // those views and would throw on null otherwise.
        intilizeReferences();
        intilizeListeners();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Read again on every resume, so a selection changed in the music picker shows up when
        // this screen comes back to the foreground.
        selectedList = getMusicData.getSelectedSongInstance();

        if(selectedList.size() > 0){
            // Shows the first song's name and how many others follow; three songs named A, B and C
            // give "A + 2", and a single song gives "A + 0".
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName()+" + "+(selectedList.size()-1));
        }
        else{
            textViewNumberOfMusic.setText("No Music");
        }
    }


    private void intilizeListeners() {
        buttonStartRide.setOnClickListener(this);
        relativeLayoutMusic.setOnClickListener(this);
        imageViewPlanProgress.setOnClickListener(this);
    }

    private void intilizeReferences() {
        // Casts the application context, which throws ClassCastException if the application object
        // is not a GetMusicData; the song selection lives there so it is shared across screens.
        getMusicData = (GetMusicData) getActivity().getApplicationContext();
        buttonStartRide = (Button) rootView.findViewById(R.id.buttonStartRide);
        relativeLayoutMusic = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutMusic);
        textViewNumberOfMusic = (TextView) rootView.findViewById(R.id.textViewNumberOfMusic);
        imageViewPlanProgress = (FrameLayout) rootView.findViewById(R.id.imageViewPlanProgress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonStartRide:

                intent = new Intent(getActivity(), FreeRideMeterActivity.class);
                startActivity(intent);
                // Called right after startActivity so the custom enter and exit animations apply
                // to this launch.
                getActivity().overridePendingTransition(R.anim.from_middle,R.anim.to_middle);

                break;
            case R.id.relativeLayoutMusic:

                intent = new Intent(getActivity(), MusicMainCategoryActivity.class);
                // Launched with a request code; the label is brought up to date by onResume when
                // this screen returns.
                startActivityForResult(intent, Constants.INTENT_MUSIC_ACTIVITY);
                break;
            case R.id.imageViewPlanProgress:

                intent = new Intent(getActivity(), PlanProgressActivity.class);
                intent.putExtra("progressPlanType", "7");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.from_middle,R.anim.to_middle);

                break;
        }
    }
}
