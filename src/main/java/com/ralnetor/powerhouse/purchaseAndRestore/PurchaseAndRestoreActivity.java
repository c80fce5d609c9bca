/*
 * Reads the plan's pack id from the Intent, maps it to a purchase key and fills the screen from
 * that pack's ibp_plan row. Both buttons end in planPaid: a purchase through the PurchasePlan
 * hook, a restore through an inventory query that finds the sku. planPaid stores the flag and sets
 * RESULT_OK but leaves the screen open, so the caller gets the result when the user leaves.
 */
package com.ralnetor.powerhouse.purchaseAndRestore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.database.DbConstants;
import com.ralnetor.powerhouse.database.DbGetDataFromDataBase;
import com.ralnetor.powerhouse.inapppurchase.PurchasePlan;
import com.ralnetor.powerhouse.inapppurchase.util.IabHelper;
import com.ralnetor.powerhouse.inapppurchase.util.IabResult;
import com.ralnetor.powerhouse.inapppurchase.util.Inventory;
import com.ralnetor.powerhouse.utils.Constants;
import com.ralnetor.powerhouse.utils.StoreUtils;

/**
 * Shows a plan's purchase message and price. Purchase buys the plan's sku through PurchasePlan,
 * Restore looks for it in the inventory; either way, once the plan is paid for its purchase flag
 * is stored and the result is RESULT_OK.
 */
public class PurchaseAndRestoreActivity extends AppCompatActivity implements View.OnClickListener {

    private String pack, sku, purchaseKey;
    private PurchasePlan purchasePlan;
    private TextView textViewPurchaseMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_and_restore);
        // The pack id must be a number from 1 to 6. A missing or non-numeric value makes parseInt
        // throw, and 7 or more falls outside the six-key array, so this screen cannot open for the
        // seventh plan.
        pack = getIntent().getStringExtra(Constants.MOVING_TYPE_OF_PACK);
        // Pack ids "1".."6" in order: the plans' purchase keys.
        purchaseKey = new String[]{Constants.ISLIM_PURCHASE, Constants.CYCLE_MAX_PURCHASE, Constants.ZERO_TWENTY_PURCHASE,
                Constants.EXPRESS_FITNESS_PURCHASE, Constants.BRAZILAN_BUTT_PURCHASE, Constants.WEEKEND_WARRIOR_PURCHASE}[Integer.parseInt(pack) - 1];

        DbGetDataFromDataBase db = DbGetDataFromDataBase.getInstance(this);
        // This sku is what both buttons buy or look for, so it is read in onCreate, before any
        // click.
        sku = db.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_SKU, pack, DbConstants.COLUMN_PACK_ID);
        setTitle(db.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_NAME, pack, DbConstants.COLUMN_PACK_ID));
        textViewPurchaseMessage = (TextView) findViewById(R.id.textViewPurchaseMessage);
        textViewPurchaseMessage.setText(db.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_PURCHASE_MESSAGE, pack, DbConstants.COLUMN_PACK_ID));
        ((TextView) findViewById(R.id.textViewPrice)).setText(db.getDataFromDataBase(DbConstants.TABLE_IBP_PLAN, DbConstants.COLUMN_PRICE, pack, DbConstants.COLUMN_PACK_ID));
        ((Button) findViewById(R.id.buttonPurchase)).setOnClickListener(this);
        ((Button) findViewById(R.id.buttonRestore)).setOnClickListener(this);

        purchasePlan = new PurchasePlan(this);
        // The hook is set in onCreate, before any button can be pressed.
        purchasePlan.onPurchaseProvisioned = new Runnable() {
            @Override
            public void run() {
                planPaid();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonPurchase:
                // The sku, request code and pack go to PurchasePlan; the outcome comes back
                // through the hook, not through a return value.
                purchasePlan.consumeItem(sku, Constants.INTENT_PURCHASE_AND_RESTORE, pack);
                break;
            case R.id.buttonRestore:
                try {
                    purchasePlan.mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                            // isSuccess is tested first, so inv is read only after a successful
                            // query.
                            if (result.isSuccess() && inv.hasPurchase(sku)) {
                                planPaid();
                            } else {
                                Toast.makeText(PurchaseAndRestoreActivity.this, "No purchase to restore", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (IabHelper.IabAsyncInProgressException e) {
                    // When another billing operation is still running, the restore is dropped with
                    // only a stack trace; pressing Restore again later retries it.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Not finishing here lets the user read the purchased message. Repeated calls store true again
     * and set the same result.
     */
    private void planPaid() {
        StoreUtils.setPlanPurchase(this, purchaseKey, true);
        textViewPurchaseMessage.setText(R.string.plan_purchased);
        setResult(RESULT_OK);
    }
}
