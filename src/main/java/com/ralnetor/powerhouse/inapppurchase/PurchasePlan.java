/*
 * Wraps an in-app billing helper for one consumable product at a time. Construction starts billing
 * setup, and once setup succeeds any owned copy of the current sku is found and consumed;
 * consumeItem buys a given sku, and a returned purchase of that same sku is consumed too. The
 * helper's purchase, inventory and consume listeners chain into each other and share the mHelper
 * and sku fields. A successful consumption runs onPurchaseProvisioned and then shows a dialog.
 * Failures, except a busy helper inside consumeItem, go through complain, which logs and shows a
 * dialog.
 */
package com.ralnetor.powerhouse.inapppurchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.ralnetor.powerhouse.inapppurchase.util.IabHelper;
import com.ralnetor.powerhouse.inapppurchase.util.IabResult;
import com.ralnetor.powerhouse.inapppurchase.util.Inventory;
import com.ralnetor.powerhouse.inapppurchase.util.Purchase;

public class PurchasePlan {

    private String TAG = PurchasePlan.class.getSimpleName();
    /**
     * Used to create the helper, to launch the purchase flow and to build every alert dialog, so
     * all dialogs appear over this activity.
     */
    public Activity context;
    /**
     * Public, and each listener returns early when it is null, so clearing it stops any later
     * billing step.
     */
    public IabHelper mHelper;
    /**
     * Product id of the purchase in progress. It is null until consumeItem sets it, and both the
     * inventory and purchase listeners read it to decide what to consume.
     */
    private String sku;
    // Told when a purchase has gone through, so the buying screen can record it.
    public Runnable onPurchaseProvisioned;
    /**
     * Read only when init builds the helper, so changing it afterwards affects only a later init
     * call.
     */
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Setup begins here through init, so the inventory query can start before any purchase is
     * requested.
     */
    public PurchasePlan(Activity context)
    {
        this.context = context;
        init();
    }



    /**
     *
     * @param sku_id :Product sku id
     * @param requestcode : request code
     * @param developerPayload :developer payload passed to the purchase flow
     */
    public void consumeItem(String sku_id, int requestcode, String developerPayload ) {
        try {
            // Stored before launching because mPurchaseFinishedListener compares the returned
            // purchase's sku with it; without this nothing bought here would be consumed.
            sku=sku_id;
            mHelper.launchPurchaseFlow(context, sku_id, requestcode,
                    mPurchaseFinishedListener, developerPayload );
        } catch (IabHelper.IabAsyncInProgressException e) {
            // A busy helper is only printed here: no dialog is shown and no flow starts, though
            // sku has already been replaced.
            e.printStackTrace();
        }
    }

    /**
     * Creates the billing helper and queries the inventory once setup is done.
     */
    public void init() {

        Log.d(TAG, "Creating IAB helper.");
        // Each init call replaces the helper, and with it any setup or async state the old one
        // held.
        mHelper = new IabHelper(context, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        Log.d(TAG, "Starting setup.");
        // Setup is asynchronous; the inventory query runs only from this callback and only after
        // setup reports success.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // mHelper may have been cleared while setup was running.
                if (mHelper == null) return;

                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    // The helper runs one async operation at a time; if another is active this
                    // throws, and the query is skipped with an error dialog.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error querying inventory. Another async operation in progress.");
                }
            }
        });
    }


    /**
     * Callback for when the inventory query is finished
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            Log.d(TAG, "Query inventory finished.");

            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");


            // Looks up an owned purchase of the current sku. For the query started from the
            // constructor, sku is still null unless consumeItem ran first.
            Purchase motivPurchase = inventory.getPurchase(sku);

            if (motivPurchase != null && verifyDeveloperPayload(motivPurchase)) {
                Log.d(TAG, "We have motivational. Consuming it.");
                try {
                    // Consuming the owned copy lets it be bought again; completion arrives in
                    // mConsumeFinishedListener, which provisions it.
                    mHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error consuming gas. Another async operation in progress.");
                    return;
                }
            }

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    /**
     * Called when consumption is complete
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);


            if (mHelper == null) return;
            if (result.isSuccess()) {


                Log.d(TAG, "Consumption successful. Provisioning.");
                // Provisioning runs before the success dialog and is skipped without notice when
                // no callback was set.
                if (onPurchaseProvisioned != null) onPurchaseProvisioned.run();

                alert("Purchase successfully.");

            } else {
                complain("Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * Reads the developer payload but accepts every purchase.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();

        return true;
    }


    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);


            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);

                return;
            }
            // 7: item already owned
            else if (result.getResponse() == 7){
                complain("ALREADY PURCHASE.");

                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // Only a purchase matching the sku stored by consumeItem is consumed. Any other sku,
            // or a null sku, ends here with neither provisioning nor a dialog.
            if (purchase.getSku().equals(sku)) {
                Log.d(TAG, "Purchase is motivational. Starting gas consumption.");
                try {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error consuming gas. Another async operation in progress.");

                    return;
                }
            }
        }
    };

    /**
     * Every error path in this class that reports to the user ends here, so errors are both logged
     * at error level and shown in a dialog over context.
     */
    void complain(String message) {
        Log.e(TAG, "**** PowerHouse Error: " + message);
        alert("Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        bld.setMessage(message);
        // The OK button has no listener, so tapping it only dismisses the dialog.
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }


}
