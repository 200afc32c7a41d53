// Stand-in for Google Mobile Ads' AdListener: no ad network here, so the only news an ad view gives is
// a failed load.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
