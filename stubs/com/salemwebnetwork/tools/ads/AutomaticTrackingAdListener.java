// Stand-in for the ad helper's AutomaticTrackingAdListener: tracks nothing; it hides the ad view when
// the ad fails to load (always, with no ad network here) and shows it if one ever loads.
package com.salemwebnetwork.tools.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AutomaticTrackingAdListener extends AdListener {

    private static final String TAG = "AutomaticTrackingAdListener";

    private final PublisherAdView mAdView;
    private final String mScreenName;

    /** The context and the page view holding the ad are not needed here. */
    public AutomaticTrackingAdListener(Context context, PublisherAdView adView, View pageView, String screenName) {
        this.mAdView = adView;
        this.mScreenName = screenName;
    }

    @Override
    public void onAdLoaded() {
        mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d(TAG, "ad failed to load on " + mScreenName + ", error code: " + errorCode);
        mAdView.setVisibility(View.GONE);
    }
}
