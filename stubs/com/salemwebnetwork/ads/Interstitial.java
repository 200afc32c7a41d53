// Stand-in for the ad helper's Interstitial: no ad network here, so every display is a failed load
// and no ad is ever shown.
package com.salemwebnetwork.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Interstitial {

    private static final String TAG = "Interstitial";
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final String mAdUnitId;
    private InterstitialListener mListener;

    public Interstitial(Context context, String adUnitId) {
        this.mAdUnitId = adUnitId;
    }

    public void setListener(InterstitialListener listener) {
        this.mListener = listener;
    }

    /** Posts the failed load to the main looper; the listener set by then hears it. */
    public void displayInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                } else {
                    Log.d(TAG, "no ad network: interstitial " + mAdUnitId + " not loaded");
                }
            }
        });
    }

    public interface InterstitialListener {

        void onAdLoaded();

        void onAdNotLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdClosed();

        void onAdOpened();

        void onAdLeftApplication();

        void onAdImpression();

        void onAdClicked();
    }
}
