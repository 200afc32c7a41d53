/*
 * Launch screen that logs a launch event, marks the app as initialized, then opens MainActivity.
 * Non-premium users first see an interstitial ad and move on only when that ad fails to load or is
 * closed; premium users go straight on. loadActivity gives MainActivity a support flag that
 * isDisplaySupportEnabled works out from a stored launch counter. Because the method also advances
 * that counter for non-premium users, each call counts as one launch.
 */
package br.com.welviro.bibliajfara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import br.com.welviro.bibliajfara.R;
import br.com.welviro.bibliajfara.analytics.AnalyticsApplication;
import br.com.welviro.bibliajfara.util.Preferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.salemwebnetwork.ads.Interstitial;
import com.salemwebnetwork.analytics.FacebookAnalytics;

public class SplashActivity extends AppCompatActivity {

    private final int SPLASH_DISPLAY_LENGTH = 1000;
    private static final String WAS_INITIALIZED = "NVI_portuguese_was_initialized";
    private static final String TAG = "ADS_INFO";

    private FacebookAnalytics mFBAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().sendUnsentReports();
        setContentView(R.layout.activity_splash);

        this.mFBAnalytics = FacebookAnalytics.getInstance(this);

        // If sending the event fails, including when getApplication is not an
        // AnalyticsApplication, the error is printed and ignored, so the splash still goes on.
        try {
            ((AnalyticsApplication) getApplication()).sendEvent("launch", "app_launch", "Init application", 1L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both branches below set this flag to true, so from the second launch on it is already
        // true.
        boolean wasInitialized = Preferences.getBoolean(this, WAS_INITIALIZED);

        if(!BaseActivity.isPremium(this)) {
            if(!wasInitialized) {
                Preferences.saveBoolean(this, WAS_INITIALIZED, true);
            }

            // Only onAdFailedToLoad and onAdClosed go on to MainActivity; the other callbacks do
            // nothing.
            Interstitial interstitial = new Interstitial(this, getString(R.string.interstitial_ad_unit_id));
            interstitial.setListener(new Interstitial.InterstitialListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdNotLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    loadActivity();
                }

                @Override
                public void onAdClosed() {
                    loadActivity();
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdImpression() {

                }

                @Override
                public void onAdClicked() {

                }
            });

            interstitial.displayInterstitial();
        } else {
            if(!wasInitialized) {
                Preferences.saveBoolean(this, WAS_INITIALIZED, true);
            }

            loadActivity();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        mFBAnalytics.logView("Splash");
    }

    private boolean isDisplaySupportEnabled() {
        boolean isDisplaySupportEnabled = false;
        if(!BaseActivity.isPremium(this)) {
            // Read values 0 and 2 turn the flag on: reading 0 stores 1 and returns true, reading 1
            // stores 2 and returns false, reading 2 stores 3 and returns true, and any later value
            // returns false. Premium users are never counted and always get false.
            int launchTimes = Preferences.getInteger(this, "biblia.jfara.launch_times");

            if(launchTimes == 0 || launchTimes == 2) {
                isDisplaySupportEnabled = true;
            }

            Preferences.saveInteger(this, "biblia.jfara.launch_times", launchTimes+1);
        }

        return isDisplaySupportEnabled;
    }

    private void loadActivity() {
        Intent main = new Intent(SplashActivity.this, MainActivity.class);
        // Building this extra advances the launch counter, so each call to loadActivity counts
        // once.
        main.putExtra("biblia.jfara.extra.display_support_enabled", isDisplaySupportEnabled());
        main.putExtra("show_popup", true);

        startActivity(main);

        // finish removes the splash, so Back from MainActivity does not return to it.
        finish();
    }

    /**
     * Opens MainActivity through loadActivity after SPLASH_DISPLAY_LENGTH, which is 1000 ms.
     */
    public void loadMain() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadActivity();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }
}
