package com.android.billingclient.api;

import android.content.Context;

/**
 * Stand-in for the store's billing service (Play Billing), which can't be had here. It always
 * answers that nothing is owned.
 */
public class BillingClient {
    public BillingClient(Context context) {
    }

    public boolean isOwned(String productId) {
        return false;
    }

    /**
     * Does nothing here; the real client closes its service connection.
     */
    public void endConnection() {
    }
}
