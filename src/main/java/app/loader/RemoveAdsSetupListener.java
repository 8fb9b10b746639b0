/*
 * First step of buying ad removal. When the billing client finishes connecting, it asks for the
 * details of the single in-app product remove_ads. It hands the answer to a PurchaseFlowLauncher
 * holding the same client and activity, which opens the purchase.
 */
package app.loader;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

public final class RemoveAdsSetupListener implements BillingClientStateListener {

    public final BillingClient billingClient;
    public final Activity activity;

    public RemoveAdsSetupListener(BillingClient billingClient, Activity activity) {
        this.billingClient = billingClient;
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Code 0 is BillingResponseCode.OK; on any other result nothing is queried and no purchase
        // starts.
        if (billingResult.getResponseCode() == 0) {

            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            List list = Collections.singletonList("remove_ads");
            builder.setSkusList(new ArrayList<>(list));
            builder.setType("inapp");
            SkuDetailsParams params = builder.build();

            BillingClient client = billingClient;
            client.querySkuDetailsAsync(params, new PurchaseFlowLauncher(client, this.activity));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {}
}
