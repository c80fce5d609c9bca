/*
 * Lets the user pick one of two fitness-test tabs and a music selection, then opens
 * SetUpTestMeterActivity with the chosen test. onCreate finds the views, makes this activity the
 * click listener for them, and highlights the five-minute tab as the default. onClick changes the
 * tab highlight, the time label and interval_id together, so the id sent by Start Ride matches the
 * highlighted tab. The music label is rebuilt from the application's selected-song list on create,
 * on resume and after the music picker returns OK.
 */
package com.ralnetor.powerhouse.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.meters.SetUpTestMeterActivity;
import com.ralnetor.powerhouse.musicPlayer.GetMusicData;
import com.ralnetor.powerhouse.musicPlayer.MusicMainCategoryActivity;
import com.ralnetor.powerhouse.musicPlayer.bean.SelectedSongBean;
import com.ralnetor.powerhouse.utils.Constants;

import java.util.ArrayList;

public class SettingsFitnessTestActivity extends AppCompatActivity implements View.OnClickListener{

    private Button buttonBack, buttonStartRide;
    private RelativeLayout relativeLayoutMusic,relativeLayoutMusicNextRide;
    private LinearLayout linearTabFiveMint;
    private TextView textViewNumberOfMusic;
    private LinearLayout linearTabTwentyMint;
    private TextView textFiveMint,textTwentyMint;
    private TextView textViewTime;
    /**
     * Test id passed to SetUpTestMeterActivity; it starts as the five-minute id and is changed
     * only by the tab clicks.
     */
    private String interval_id;
    /**
     * Selected songs taken from the application object and read for the music label; it is
     * replaced by a fresh fetch when the picker returns OK.
     */
    private ArrayList<SelectedSongBean> selectedList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings_fitness_test);

        // Views must be looked up before listener() attaches click handlers to them, or those
        // calls would hit null fields.
        initialize();

        listener();

        setDataOnScreen();

    }

    private void setDataOnScreen() {
        // Only the five-minute tab is styled here; the twenty-minute tab keeps its layout defaults
        // until a tab click sets it explicitly.
        linearTabFiveMint.setBackgroundColor
                (ContextCompat.getColor(SettingsFitnessTestActivity.this,R.color.blue));
        textFiveMint.setTextColor(ContextCompat.getColor(SettingsFitnessTestActivity.this,R.color.white));
    }

    private void listener() {
        buttonStartRide.setOnClickListener(this);
        relativeLayoutMusic.setOnClickListener(this);
        linearTabFiveMint.setOnClickListener(this);
        linearTabTwentyMint.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
    }

    private void initialize() {
        buttonStartRide =(Button) findViewById(R.id.buttonStartRide);
        relativeLayoutMusic =(RelativeLayout) findViewById(R.id.relativeLayoutMusic);
        textViewNumberOfMusic =(TextView) findViewById(R.id.textViewNumberOfMusic);
        relativeLayoutMusicNextRide =(RelativeLayout) findViewById(R.id.relativeLayoutMusicNextRide);
        linearTabFiveMint =(LinearLayout) findViewById(R.id.linearTabFiveMint);
        textFiveMint =(TextView) findViewById(R.id.textFiveMint);
        linearTabTwentyMint =(LinearLayout) findViewById(R.id.linearTabTwentyMint);
        textTwentyMint =(TextView) findViewById(R.id.textTwentyMint);
        buttonBack =(Button) findViewById(R.id.buttonBack);
        textViewTime =(TextView) findViewById(R.id.textViewTime);
        textViewTime.setText("20 mins");
        // This default matches the tab highlighted by setDataOnScreen, so Start Ride sends a valid
        // id even if no tab is clicked.
        interval_id = "5min_fitness_test";
        GetMusicData getMusicData = (GetMusicData) getApplicationContext();
        selectedList = getMusicData.getSelectedSongInstance();
        // The label shows the first song plus the count of the others: three songs starting with
        // "Intro" give "Intro + 2", and one song gives "Intro + 0"; an empty list gives "No
        // Music".
        if (selectedList.size() > 0) {
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
        }else {
            textViewNumberOfMusic.setText("No Music");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the label logic from initialize on the list already held; onResume also runs
        // after onActivityResult when the music picker returns.
        if (selectedList.size() > 0) {
            textViewNumberOfMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
        }else {
            textViewNumberOfMusic.setText("No Music");
        }
    }

    @Override
    public void onClick(View view) {
        // All clickable views share this one handler and are told apart by view id.
        switch (view.getId()){
            case R.id.buttonBack:
                finish();
                break;
            case R.id.linearTabFiveMint:
                // Each tab case gives the chosen tab a blue background with white text and the
                // other tab a transparent background with blue text, so exactly one tab looks
                // selected.
                linearTabFiveMint.setBackgroundColor
                        (ContextCompat.getColor(SettingsFitnessTestActivity.this,R.color.blue));
                textFiveMint.setTextColor(ContextCompat.getColor
                        (SettingsFitnessTestActivity.this,R.color.white));

                linearTabTwentyMint.setBackgroundColor
                        (ContextCompat.getColor(SettingsFitnessTestActivity.this,R.color.transparent));
                textTwentyMint.setTextColor(ContextCompat.getColor
                        (SettingsFitnessTestActivity.this,R.color.blue));

                // The time label and interval id change together with the highlight.
                textViewTime.setText("20 mins");
                interval_id = "5min_fitness_test";

                break;
            case R.id.linearTabTwentyMint:
                linearTabTwentyMint.setBackgroundColor
                        (ContextCompat.getColor(SettingsFitnessTestActivity.this,R.color.blue));
                textTwentyMint.setTextColor(ContextCompat.getColor
                        (SettingsFitnessTestActivity.this,R.color.white));

                linearTabFiveMint.setBackgroundColor
                        (ContextCompat.getColor(SettingsFitnessTestActivity.this,R.color.transparent));
                textFiveMint.setTextColor(ContextCompat.getColor
                        (SettingsFitnessTestActivity.this,R.color.blue));
                textViewTime.setText("40 mins");
                interval_id = "20min_fitness_test";
                break;
            case R.id.buttonStartRide:
                Intent intent = new Intent(SettingsFitnessTestActivity.this,SetUpTestMeterActivity.class);
                // movingTypeOfPack is sent as the String "8", not an int, so the receiver must
                // read it as a string extra.
                intent.putExtra("interval_id",interval_id);
                intent.putExtra("movingTypeOfPack","8");
                startActivity(intent);
                // Replaces the default transition for the activity just started.
                overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
                break;
            case R.id.relativeLayoutMusic:
                Intent intentmusic = new Intent(SettingsFitnessTestActivity.this, MusicMainCategoryActivity.class);
                // The code must match the case in onActivityResult, or the label is not refreshed.
                startActivityForResult(intentmusic, Constants.INTENT_MUSIC_ACTIVITY);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and the fade pair then replaces the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the label unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.INTENT_MUSIC_ACTIVITY:
                    // Fetches the list again instead of reusing the held reference, then rebuilds
                    // the label the same way initialize does.
                    GetMusicData getMusicData = (GetMusicData) getApplicationContext();
                    selectedList = getMusicData.getSelectedSongInstance();
                    if (selectedList.size() > 0) {
                        textViewNumberOfMusic.setText(selectedList.get(0).getSongName() + " + " + (selectedList.size() - 1));
                    }else {
                        textViewNumberOfMusic.setText("No Music");
                    }
                    break;
            }
        }
    }
}
