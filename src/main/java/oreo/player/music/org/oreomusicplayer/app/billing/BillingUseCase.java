/*
 * Checks at onCreate whether the monthly_pro_version product is owned and passes the answer to
 * BillingCallback.monthlyProVersion; onDestroy ends the BillingClient connection.
 */
package oreo.player.music.org.oreomusicplayer.app.billing;

import android.content.Context;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;

/**
 * Asks the store whether the monthly subscription is owned and tells the callback.
 */
public class BillingUseCase {
    private final BillingClient billingClient;
    private final BillingCallback callback;

    public BillingUseCase(Context context, BillingCallback callback) {
        billingClient = new BillingClient(context);
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        // The answer comes back at once, so the callback runs inside onCreate before it returns;
        // the Bundle is not read.
        callback.monthlyProVersion(billingClient.isOwned("monthly_pro_version"));
    }

    public void onDestroy() {
        billingClient.endConnection();
    }

    public interface BillingCallback {
        void monthlyProVersion(boolean isPurchase);

        void purchaseSuccessful();

        void finishedPurchase();

        void purchaseFailed();

        void waitingPurchase();
    }
}
