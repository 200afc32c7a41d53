// Stand-in for Google Mobile Ads' PublisherAdRequest: no ad network here; the request carries nothing.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private PublisherAdRequest() {
    }

    public static class Builder {

        /**
         * The device id is dropped in this stub; the real builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
