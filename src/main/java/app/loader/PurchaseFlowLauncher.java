/*
 * Second step of an in-app purchase. Once a SKU details query returns, it opens the billing flow
 * on the stored activity for the first SKU in the result. The client that ran the query is reused
 * to launch the flow.
 */
package app.loader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;


/**
 * Receives the SKU details query result and starts the purchase flow for the first SKU.
 */
public final class PurchaseFlowLauncher implements SkuDetailsResponseListener {

    public final BillingClient billingClient;
    public final Activity activity;

    public PurchaseFlowLauncher(BillingClient billingClient, Activity activity) {
        this.billingClient = billingClient;
        this.activity = activity;
    }


    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Expects a non-empty list. Only the first SKU is bought; for the single remove_ads query
        // built by RemoveAdsSetupListener, that is the only entry.
        SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(0);
        // The activity hosts the Play billing screen. The purchase outcome is reported through the
        // client's purchases-updated listener, not to this callback.
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }
}
