// Stand-in for the in-app billing helper's Inventory: what the store says the user owns.
package br.com.welviro.bibliajfara.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> mPurchases = new HashMap<>();

    Inventory() {
    }

    /** Returns the purchase of this item, or null when it is not owned. */
    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        mPurchases.put(purchase.getSku(), purchase);
    }
}
