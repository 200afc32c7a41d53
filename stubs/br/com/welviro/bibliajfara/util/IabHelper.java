// Stand-in for the in-app billing helper's IabHelper: no store here. Setup succeeds, and an inventory
// query answers that nothing is owned (unpaid); only a test's own call can put a purchase in it.
package br.com.welviro.bibliajfara.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    private static final String TAG = "IabHelper";
    private static final int BILLING_RESPONSE_RESULT_OK = 0;

    // What the store owns. Nothing in the app adds to it: only tests, through the two methods below.
    private static final List<Purchase> sOwnedPurchases = new ArrayList<>();

    private boolean mDebugLog = false;
    private boolean mQueryInProgress = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Thrown when an inventory query is asked for while another is still in progress. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * The context and key are ignored in this stub; the real helper keeps the key to check
     * purchase signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        this.mDebugLog = enable;
    }

    /** There is no store service to bind to, so setup finishes at once. */
    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("Setup: no store here.");
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful (no store here)."));
    }

    /** Answers on the main looper with what the store owns: nothing, unless a test put it there. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        if (mQueryInProgress) {
            throw new IabAsyncInProgressException("Can't query inventory: another query is in progress.");
        }
        mQueryInProgress = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                synchronized (sOwnedPurchases) {
                    for (Purchase purchase : sOwnedPurchases) {
                        inventory.addPurchase(purchase);
                    }
                }
                mQueryInProgress = false;
                logDebug("Inventory query finished.");
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    // Only tests call this: it plays the store owning a purchase.
    static void addOwnedPurchaseForTest(Purchase purchase) {
        synchronized (sOwnedPurchases) {
            sOwnedPurchases.add(purchase);
        }
    }

    // Only tests call this: the store owns nothing again.
    static void clearOwnedPurchasesForTest() {
        synchronized (sOwnedPurchases) {
            sOwnedPurchases.clear();
        }
    }

    private void logDebug(String message) {
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }
}
