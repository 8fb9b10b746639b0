package app.loader;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing.BillingClient;
import app.billing.BillingClientImpl;
import app.billing.BillingClientStateListener;
import app.billing.BillingResult;
import app.billing.QueryParamsBuilder;

/**
 * Once billing setup succeeds, queries in-app details for "remove_ads" and passes them to
 * PurchaseFlowLauncher to start the purchase.
 */
public final class RemoveAdsSetupListener implements BillingClientStateListener {

    public final BillingClient billingClient;
    public final Activity activity;

    public RemoveAdsSetupListener(BillingClientImpl billingClient, Activity activity) {
        this.billingClient = billingClient;
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any non-zero setup result ends here without a query or a report.
        if (billingResult.responseCode == 0) {

            QueryParamsBuilder builder = new QueryParamsBuilder();
            List list = Collections.singletonList("remove_ads");
            builder.skuList = new ArrayList<>(list);
            builder.skuType = "inapp";
            QueryParamsBuilder params = builder.build();

            BillingClient client = billingClient;
            client.querySkuDetailsAsync(params, new PurchaseFlowLauncher(client, this.activity));
        }
    }

    /**
     * Disconnects are ignored, and no reconnect is attempted.
     */
    @Override
    public void onBillingServiceDisconnected() {}
}
