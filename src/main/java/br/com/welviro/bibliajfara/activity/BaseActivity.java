/*
 * Shared base for the app's screens. Before each subclass does its own setup, it applies the
 * stored light or dark theme, fetches the shared analytics tracker and starts in-app billing
 * setup. When setup succeeds, it registers a receiver for purchase-update broadcasts and queries
 * the inventory. The inventory, purchase and broadcast callbacks all feed the same flag writers,
 * which save the purchased state through Preferences so that isPremium can read it from any
 * Context. The receiver is unregistered in onStop and registered again in onRestart, and each
 * billing callback returns early if mHelper is null.
 */
package br.com.welviro.bibliajfara.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.analytics.AnalyticsApplication;
import br.com.welviro.bibliajfara.util.IabBroadcastReceiver;
import br.com.welviro.bibliajfara.util.IabHelper;
import br.com.welviro.bibliajfara.util.IabResult;
import br.com.welviro.bibliajfara.util.Inventory;
import br.com.welviro.bibliajfara.util.Preferences;
import br.com.welviro.bibliajfara.util.Purchase;

import com.google.android.gms.analytics.Tracker;

public class BaseActivity extends AppCompatActivity implements IabBroadcastReceiver.IabBroadcastListener {
	
	// @formatter:off
	protected static final int RC_REQUEST = 10001;
	
	// @formatter:on
	protected static Tracker mTracker;
	// @formatter:off
	protected static final String TAG_INAPP = "INAPP_BIBLIA";
	/**
	 * Product id checked against both inventory purchases and completed purchases to decide
	 * whether ads are removed.
	 */
	protected static final String SKU_REMOVE_ADS = "activity_remove_ads";
	/**
	 * Opened in onCreate; subclasses read keys such as "isDarkTheme" and "bookId" from it after
	 * super.onCreate returns.
	 */
	SharedPreferences sharedPreferences;
	// @formatter:on
	protected IabHelper mHelper;
	protected IabBroadcastReceiver mBroadcastReceiver;
	/**
	 * Set only when the preference key exists on newer platforms; otherwise it stays false.
	 */
	boolean isDarkTheme;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Opened first because the theme choice below depends on it, and setTheme has to run
		// before super.onCreate.
		sharedPreferences = getSharedPreferences("br.com.welviro.bibliajfara", MODE_PRIVATE);
		String base64EncodedPublicKey = getString(R.string.public_key);
		// On API 10 and lower the dark theme is forced. On newer releases the stored choice is
		// applied only if one was ever saved; otherwise the manifest theme stays.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (sharedPreferences.contains("isDarkTheme")) {
				isDarkTheme = sharedPreferences.getBoolean("isDarkTheme", false);
				if (isDarkTheme) {
					setTheme(R.style.AppThemeDark);
				} else {
					setTheme(R.style.AppThemeLight);
				}
			}
		} else {
			setTheme(R.style.AppThemeDark);
		}
		// Comes after setTheme so the chosen theme is in effect when the window and views are
		// created.
		super.onCreate(savedInstanceState);
		
		// The cast requires the Application object to be an AnalyticsApplication.
		mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
		Log.d(TAG_INAPP, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(false);
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG_INAPP, "Starting setup.");
		// The listener runs later and onCreate returns before billing is ready, so the receiver
		// and the inventory query happen only after a successful setup.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG_INAPP, "Setup finished.");
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.e(TAG_INAPP, "Problem setting up in-app billing: " + result);
					return;
				}
				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) {
					return;
				}
				// Register for broadcast messages about updated purchases.
				// The receiver must be registered after IabHelper is set up,
				// but before the first inventory query.
				mBroadcastReceiver = new IabBroadcastReceiver(BaseActivity.this);
				IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
				// Registered against the Application context, and onStop unregisters it with that
				// same context.
				mBroadcastReceiver.register(getApplication(), broadcastFilter);
				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG_INAPP, "Setup successful. Querying inventory.");
				try {
					// Only one async helper operation may run at a time; if another is in
					// progress, the query is skipped and only logged.
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					Log.e(TAG_INAPP, "Error querying inventory. Another async operation in progress.");
				}
			}
		});
	}
	
	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		// The payload is read and discarded, so every purchase passes this check.
		p.getDeveloperPayload();
		return true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Before billing setup has finished the receiver may still be null, so one is created
			// here. onStop unregistered the previous registration, which is why it is registered
			// again. Any exception is swallowed so a restart always continues.
			if (mBroadcastReceiver == null) {
				mBroadcastReceiver = new IabBroadcastReceiver(BaseActivity.this);
			}
			IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
			mBroadcastReceiver.register(getApplication(), broadcastFilter);
		} catch (Exception ignore) {
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (mBroadcastReceiver != null) {
			try {
				// Any exception from unregister is swallowed so stopping always completes.
				mBroadcastReceiver.unregister(getApplication());
			} catch (Exception ignore) {
			}
		}
		
	}
	
	/** Called when we receive a broadcast from Google Play. */
	@Override
	public void receivedBroadcast() {
		Log.d(TAG_INAPP, "Received broadcast notification. Querying inventory.");
		try {
			// Runs the same query as setup, so a purchase update reported by the broadcast is
			// picked up through mGotInventoryListener.
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			Log.e(TAG_INAPP, "Error querying inventory. Another async operation in progress.");
		}
	}
	
	/**
	 * Handles both the initial query and the broadcast-triggered queries. It only ever sets the
	 * flags and never clears them, so a later inventory without the purchase leaves a stored
	 * premium state in place.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG_INAPP, "Query inventory finished.");
			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) {
				return;
			}
			// Is it a failure?
			if (result.isFailure()) {
				Log.e(TAG_INAPP, "Failed to query inventory: " + result);
				return;
			}
			Log.d(TAG_INAPP, "Query inventory was successful.");
			
			// Do we have the premium upgrade?
			Purchase RemoveAdsPurchase = inventory.getPurchase(SKU_REMOVE_ADS);
			// For example, an inventory holding "activity_remove_ads" writes both preference flags
			// and returns; without it, only a log line is written.
			if ((RemoveAdsPurchase != null && verifyDeveloperPayload(RemoveAdsPurchase))) {
				Log.d(TAG_INAPP, "Revoved ads");
				try {
					setPremium(true);
					setAfterPurchase(true);
				} catch (Exception e) {
					Log.e(TAG_INAPP, "Error consuming " + SKU_REMOVE_ADS + ". Another async operation in progress.");
				}
				return;
			} else {
				Log.d(TAG_INAPP, "You are on free version with ads");
			}
			Log.d(TAG_INAPP, "Initial inventory query finished; enabling main UI.");
		}
	};
	
	// Callback for when a purchase is finished
	protected IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG_INAPP, "Purchase finished: " + result + ", purchase: " + purchase);
			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				return;
			}
			if (result.isFailure()) {
				Log.e(TAG_INAPP, "Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				Log.e(TAG_INAPP, "Error purchasing. Authenticity verification failed.");
				return;
			}
			Log.d(TAG_INAPP, "Purchase successful.");
			// A successful purchase of any other SKU reaches this point and is ignored.
			if (purchase.getSku().equals(SKU_REMOVE_ADS)) {
				Log.d(TAG_INAPP, "Purchase is ads removal. Starting UI updating.");
				
				try {
					setPremium(true);
					setAfterPurchase(true);
					// After the flags are saved, the app restarts through the splash screen, so
					// the new premium state is read fresh.
					updateUI();
				} catch (Exception e) {
					Log.e(TAG_INAPP, "Error consuming " + SKU_REMOVE_ADS + ". Another async operation in progress.");
				}
			}
		}
	};
	
	/**
	 * Only logs the outcome; it changes no flags or state.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG_INAPP, "Consumption finished. Purchase: " + purchase + ", result: " + result);
			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				return;
			}
			
			if (result.isSuccess()) {
				Log.d(TAG_INAPP, "Consumption successful. Provisioning.");
			} else {
				Log.e(TAG_INAPP, "Error while consuming: " + result);
			}
			
			Log.d(TAG_INAPP, "End consumption flow.");
		}
	};
	
	/**
	 * Writes only when the argument is true; passing false leaves any stored flag unchanged.
	 */
	private void setPremium(boolean premium) {
		if (premium) {
			Preferences.saveBoolean(this, "has_purchased.bibliajfara", true);
		}
	}
	
	/**
	 * Same one-way write as setPremium, but for a separate flag.
	 */
	private void setAfterPurchase(boolean afterPurchase) {
		if (afterPurchase) {
			Preferences.saveBoolean(this, "salem_backup.after_purchase", true);
		}
	}
	
	/**
	 * Static, so any Context can read the flag written by setPremium without an activity instance.
	 */
	public static boolean isPremium(Context context) {
		final boolean isPremium = Preferences.getBoolean(context, "has_purchased.bibliajfara");
		return isPremium;
	}
	
	private void updateUI() {
		
		// Finishes this screen first and then launches SplashActivity, so this screen is gone from
		// the back stack.
		this.finish();
		
		Intent i = new Intent(this, SplashActivity.class);
		this.startActivity(i);
	}
}
