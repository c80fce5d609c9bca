/*
 * Shows a full-screen progress screen for one training plan, chosen by the "progressPlanType"
 * intent extra, with two tabs that put either a notice text or a fragment into the
 * frameInfoContainer area. initilizeReferences has to run first because it reads the plan code and
 * the stored opened flag, and both onCreate and onClick branch on them. Once a plan's progress has
 * been opened, the all-rides fragment loads by default and the last-ride tab replaces it.
 * Otherwise only an explanatory message appears. Plan "7" never loads a fragment, and permission
 * results are passed on to whatever fragment fills the container.
 */
package com.ralnetor.powerhouse.planProgress;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.utils.StoreUtils;

public class PlanProgressActivity extends Activity implements View.OnClickListener {

    private TextView textViewMessage, textViewTitle;
    private Button btnLastRide, btnAllFreeRides;
    private ImageButton btnDone;

    /**
     * Plan code from the intent, compared against "1" to "7". equals is called on it directly, so
     * the extra has to be present.
     */
    private String plan_type;
    /**
     * Set from StoreUtils under a per-plan key. It stays false for plan "7" and for any unlisted
     * code, so an unlisted code only ever shows messages.
     */
    private boolean isPlanOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_plan_progress);

        initilizeReferences();
        initilizelisteners();

        // The darker gray 9A9A9A marks the selected tab and C6C6C6 the other, so all-rides starts
        // selected, matching the fragment loaded below.
        btnLastRide.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_C6C6C6));
        btnAllFreeRides.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_9A9A9A));

        // Plan "7" keeps the message's text from the layout and never gets a fragment.
        if (plan_type.equals("7")) {
            textViewMessage.setVisibility(View.VISIBLE);
        } else {
            if (!isPlanOpened) {
                textViewMessage.setVisibility(View.VISIBLE);
                textViewMessage.setText(getResources().getString(R.string.free_ride_progress_info_msg));
            } else {
                textViewMessage.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                FragmentPlanProgressAllRides fragmentPlanProgressAllRides = new FragmentPlanProgressAllRides();
                bundle.putString("progressPlanType", plan_type);
                fragmentPlanProgressAllRides.setArguments(bundle);
                // replace keeps at most one fragment in the container. The plan code is passed in
                // the arguments under the same key as the intent extra.
                getFragmentManager().beginTransaction().replace(R.id.frameInfoContainer, fragmentPlanProgressAllRides).commit();
            }
        }
    }

    private void initilizelisteners() {
        btnLastRide.setOnClickListener(this);
        btnAllFreeRides.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    /**
     * Besides finding views, this sets plan_type and isPlanOpened, which the rest of onCreate
     * needs.
     */
    private void initilizeReferences() {
        textViewMessage = findViewById(R.id.textViewMessage);
        btnLastRide = findViewById(R.id.btnLastRide);
        btnAllFreeRides = findViewById(R.id.btnAllFreeRides);
        btnDone = findViewById(R.id.btnDone);

        textViewTitle = findViewById(R.id.textViewTitle);
        plan_type = getIntent().getStringExtra("progressPlanType");

        // Each code sets the title and reads its own opened flag; for example "3" gives the title
        // "0-20 Progress" and the key "ZeroTwentyPlanProgress". Code "7" sets only the title.
        if (plan_type.equals("1")) {
            textViewTitle.setText("iSlim Progress");
            isPlanOpened = StoreUtils.isPlanProgressOpened(this, "islimPlanProgress");
        } else if (plan_type.equals("2")) {
            textViewTitle.setText("CycleMax Progress");
            isPlanOpened = StoreUtils.isPlanProgressOpened(this, "cycleMaxPlanProgress");
        } else if (plan_type.equals("3")) {
            textViewTitle.setText("0-20 Progress");
            isPlanOpened = StoreUtils.isPlanProgressOpened(this, "ZeroTwentyPlanProgress");
        } else if (plan_type.equals("4")) {
            textViewTitle.setText("Express Fitness Progress");
            isPlanOpened = StoreUtils.isPlanProgressOpened(this, "ExpressFitnessPlanProgress");
        } else if (plan_type.equals("5")) {
            textViewTitle.setText("Brazilian Butt Progress");
            isPlanOpened = StoreUtils.isPlanProgressOpened(this, "BrazilianPlanProgress");
        } else if (plan_type.equals("6")) {
            textViewTitle.setText("Weekend Warrior Progress");
            isPlanOpened = StoreUtils.isPlanProgressOpened(this, "WeekendWarriorPlanProgress");
        } else if (plan_type.equals("7")) {
            textViewTitle.setText("Free Ride Info");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The last-ride fragment asks through this activity (storage, request 12) and handles the answer.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.frameInfoContainer);
        // The container is empty until a tab has loaded a fragment, and in that case the result is
        // dropped.
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Both tabs repeat the same steps: swap the two gray shades so the pressed tab is darker, then
     * show either the notice or that tab's fragment. Done just closes the screen.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnLastRide:
                btnLastRide.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_9A9A9A));
                btnAllFreeRides.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_C6C6C6));

                // For plan "7" only the colors change. The content stays as onCreate left it.
                if (plan_type.equals("7")) {
                    // NO Action
                } else {
                    // When the progress has not been opened, the same TextView is reused with the
                    // last-ride notice.
                    if (!isPlanOpened) {
                        textViewMessage.setVisibility(View.VISIBLE);
                        textViewMessage.setText(getResources().getString(R.string.last_ride_info_msg));
                    } else {
                        textViewMessage.setVisibility(View.GONE);

                        Bundle bundle = new Bundle();
                        FragmentPlanProgressLastRideInfo fragmentPlanProgressLastRideInfo = new FragmentPlanProgressLastRideInfo();
                        bundle.putString("progressPlanType", plan_type);
                        fragmentPlanProgressLastRideInfo.setArguments(bundle);
                        // This replaces whichever fragment was showing, so switching tabs back and
                        // forth rebuilds a new fragment each time.
                        getFragmentManager().beginTransaction().replace(R.id.frameInfoContainer, fragmentPlanProgressLastRideInfo).commit();
                    }
                }
                break;
            case R.id.btnAllFreeRides:
                btnLastRide.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_C6C6C6));
                btnAllFreeRides.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_9A9A9A));

                // The branch mirrors onCreate's default content, so pressing this tab restores the
                // starting view.
                if (plan_type.equals("7")) {
                    // NO Action
                } else {
                    if (!isPlanOpened) {
                        textViewMessage.setVisibility(View.VISIBLE);
                        textViewMessage.setText(getResources().getString(R.string.free_ride_progress_info_msg));
                    } else {
                        textViewMessage.setVisibility(View.GONE);

                        Bundle bundle = new Bundle();
                        FragmentPlanProgressAllRides fragmentPlanProgressAllRides = new FragmentPlanProgressAllRides();
                        bundle.putString("progressPlanType", plan_type);
                        fragmentPlanProgressAllRides.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.frameInfoContainer, fragmentPlanProgressAllRides).commit();
                    }
                }
                break;
            case R.id.btnDone:
                finish();
                break;
        }
    }
}
