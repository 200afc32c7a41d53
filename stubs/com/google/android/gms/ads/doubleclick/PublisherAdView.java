// Stand-in for Google Mobile Ads' PublisherAdView: no ad network here, so every load fails with a
// network error and nothing is ever shown.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

public class PublisherAdView extends View {

    private static final String TAG = "PublisherAdView";

    private AdListener mAdListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.mAdListener = adListener;
    }

    /**
     * The failure is posted to the main looper, so a listener set right after this call still hears it.
     */
    public void loadAd(PublisherAdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "no ad network: ad not loaded");
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }
}
