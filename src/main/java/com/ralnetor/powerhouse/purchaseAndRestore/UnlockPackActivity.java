/*
 * Looks up the pack's name and presale message in ibp_plan by the pack id from the Intent and
 * shows them. The single button clears the pack's lock through StoreUtils, returns RESULT_OK and
 * closes the screen.
 */
package com.ralnetor.powerhouse.purchaseAndRestore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.utils.Constants;
import com.ralnetor.powerhouse.utils.StoreUtils;

/**
 * Shows a pack's presale text and, when the user unlocks it, clears the pack's lock and returns
 * RESULT_OK. It takes no payment; the plan is bought on day 2.
 */
public class UnlockPackActivity extends AppCompatActivity implements View.OnClickListener {

    private String pack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_pack);
        pack = getIntent().getStringExtra(Constants.MOVING_TYPE_OF_PACK);

        DbGetDataFromDataBase db = DbGetDataFromDataBase.getInstance(this);
        setTitle(db.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_NAME, pack, DbConstants.COLUMN_PACK_ID));
        ((TextView) findViewById(R.id.textViewPresaleMessage)).setText(
                db.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_PRESALE_MESSAGE, pack, DbConstants.COLUMN_PACK_ID));
        ((Button) findViewById(R.id.buttonUnlock)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // onClick handles only the unlock button, the only view given this listener. The pack id
        // is passed unchanged as the lock key.
        StoreUtils.setPackLock(this, pack, false);
        setResult(RESULT_OK);
        finish();
        // Called after finish, so the closing of this screen uses the middle animations instead of
        // the default ones.
        overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
    }
}
