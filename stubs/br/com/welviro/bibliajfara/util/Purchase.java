// Stand-in for the in-app billing helper's Purchase: an owned item and its developer payload. No store
// here makes one; only a test does.
package br.com.welviro.bibliajfara.util;

public class Purchase {

    private final String mSku;
    private final String mDeveloperPayload;

    public Purchase(String sku, String developerPayload) {
        this.mSku = sku;
        this.mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + mSku + " (payload: " + mDeveloperPayload + ")";
    }
}
