/*
 * Library code, not the app's: the body of the billing library's BillingClient.launchBillingFlow
 * (with BillingFlowParams.Builder.build), which R8 inlined into PurchaseFlowLauncher in the first
 * commit. PurchaseFlowLauncher now makes the one library call; this copy stays out of the build.
 */
package app.loader;

/**
 * Turns the first entry of skuDetailsList into purchase flow parameters, checks them, then checks
 * billingClient's connection and feature flags before asking for a buy intent. When extra params
 * are supported, the method fills a Bundle from the parameters, the SKU's b field values and the
 * activity's intent, then runs a buy-intent callable through billingClient.executeAsync and waits
 * up to 5000 ms. A response code of 0 starts ProxyBillingActivity with the returned pending
 * intent. Each failure path logs through billingClient.logger and, unless the thread was
 * interrupted, posts a result to billingClient.handler before returning.
 */
final class PurchaseFlowLibraryParts {
    void onSkuDetailsResponse() {
        // The builder gets a fresh one-element list that holds only skuDetailsList.get(0), so an
        // empty skuDetailsList throws IndexOutOfBoundsException here, and the size checks below
        // see one item.
        PurchaseParamsBuilder builder = new PurchaseParamsBuilder(0);
        SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(0);
        ArrayList skuDetailsParamsList = new ArrayList();
        skuDetailsParamsList.add(skuDetails);
        builder.skuDetailsList = skuDetailsParamsList;
        boolean hasSkuDetailsParams = !skuDetailsParamsList.isEmpty();
        List productDetailsParamsList = (List) builder.productDetailsParamsList;
        boolean hasProductDetailsParams = productDetailsParamsList != null && !productDetailsParamsList.isEmpty();
        // Exactly one kind of details must be given: neither kind, or both kinds, throws
        // IllegalArgumentException before any parameters are built.
        if (!hasSkuDetailsParams && !hasProductDetailsParams) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        if (hasSkuDetailsParams && hasProductDetailsParams) {
            throw new IllegalArgumentException("Set SkuDetails or ProductDetailsParams, not both.");
        }

        PurchaseFlowParams purchaseFlowParams;

        if (hasSkuDetailsParams) {
            int i = 0;
            // Nulls are rejected first because the type and package checks below call methods on
            // every element.
            if (((ArrayList) builder.skuDetailsList).contains(null)) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
            // With several SKUs, each must share the first SKU's type unless either side is
            // "play_pass_subs"; for example, a first "subs" and a second "inapp" throw, while a
            // first "play_pass_subs" lets any type through.
            if (((ArrayList) builder.skuDetailsList).size() > 1) {
                SkuDetails firstSku = (SkuDetails) ((ArrayList) builder.skuDetailsList).get(0);
                String type = firstSku.getType();
                ArrayList typeCheckList = (ArrayList) builder.skuDetailsList;
                int size = typeCheckList.size();
                for (int index = 0; index < size; index++) {
                    SkuDetails currentSku = (SkuDetails) typeCheckList.get(index);
                    if (!type.equals("play_pass_subs") && !currentSku.getType().equals("play_pass_subs") && !type.equals(currentSku.getType())) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                }
                // The package check has the same "play_pass_subs" exemption and reuses the counter
                // i declared at the top of the branch; it compares optString("packageName") on
                // each SKU's b field.
                String oldSkuPackageName = firstSku.b.optString("packageName");
                ArrayList packageCheckList = (ArrayList) builder.skuDetailsList;
                int size2 = packageCheckList.size();
                while (i < size2) {
                    SkuDetails otherSku = (SkuDetails) packageCheckList.get(i);
                    if (!type.equals("play_pass_subs") && !otherSku.getType().equals("play_pass_subs") && !oldSkuPackageName.equals(otherSku.b.optString("packageName"))) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                    i++;
                }
            }
            purchaseFlowParams = new PurchaseFlowParams(0);
            // packageNameProvided ends up true when the first SKU's packageName is non-empty; the
            // flag later counts toward extraParams.
            boolean containsSkuDetailsParams = hasSkuDetailsParams && !((SkuDetails) ((ArrayList) builder.skuDetailsList).get(0)).b.optString("packageName").isEmpty();
            boolean containsProductDetailsParams = hasProductDetailsParams;
            if (containsProductDetailsParams) {
                Preconditions.checkCast(((List) builder.productDetailsParamsList).get(0));
                throw null;
            }
            purchaseFlowParams.packageNameProvided = containsSkuDetailsParams || containsProductDetailsParams;
            purchaseFlowParams.obfuscatedAccountId = (String) builder.obfuscatedAccountId;
            purchaseFlowParams.obfuscatedProfileId = (String) builder.obfuscatedProfileId;
            // getClass() throws NullPointerException when the builder holds no old purchase info,
            // before any of its fields are read.
            OldPurchaseInfo oldPurchaseInfo = (OldPurchaseInfo) builder.oldPurchaseInfo;
            oldPurchaseInfo.getClass();
            // With the old-SKU side given as null, oldSkuInfoIsEmpty is true. The first check then
            // cannot throw, and the second throws only when emptyAllowed is false and
            // originalExternalTransactionId is empty.
            boolean oldSkuInfoIsEmpty = TextUtils.isEmpty(null) && TextUtils.isEmpty(null);
            boolean externalTransactionIdIsEmpty = TextUtils.isEmpty(oldPurchaseInfo.originalExternalTransactionId);
            if (!oldSkuInfoIsEmpty && !externalTransactionIdIsEmpty) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            if (!oldPurchaseInfo.emptyAllowed && oldSkuInfoIsEmpty && externalTransactionIdIsEmpty) {
                throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
            }
            // The update params carry no old purchase token and a proration mode of 0; only the
            // replacement mode and the external transaction id come from the old purchase info.
            SubscriptionUpdateParams builder2 = new SubscriptionUpdateParams((Object) null);
            builder2.oldPurchaseToken = null;
            builder2.replacementMode = oldPurchaseInfo.replacementMode;
            builder2.prorationMode = 0;
            builder2.originalExternalTransactionId = oldPurchaseInfo.originalExternalTransactionId;
            purchaseFlowParams.subscriptionUpdateParams = builder2;
            ArrayList skusToUpdate = (ArrayList) builder.skuDetailsList;
            // The SKU list is copied into a new ArrayList, so later changes to the builder's list
            // do not reach the flow parameters.
            purchaseFlowParams.skuDetailsList = skusToUpdate != null ? new ArrayList(skusToUpdate) : new ArrayList();
            purchaseFlowParams.offerPersonalized = builder.offerPersonalized;
            List productDetailsParamsList2 = (List) builder.productDetailsParamsList;
            purchaseFlowParams.productDetailsParamsList = productDetailsParamsList2 != null ? w2_2.l((List) productDetailsParamsList2) : com.google.android.gms.internal.play_billing.b_2.e;
            BillingClientImpl billingClient = (BillingClientImpl) this.billingClient;
            // A client that is not ready gets SERVICE_DISCONNECTED. Thread.interrupted() also
            // clears the interrupt flag, and an interrupted thread posts nothing.
            if (!billingClient.isReady()) {
                billingClient.logger.log(com.google.android.gms.internal.play_billing.h_2.T(2, 2, BillingErrorCode.SERVICE_DISCONNECTED));
                if (!Thread.interrupted()) {
                    billingClient.handler.post(new androidx.appcompat.widget.j_2(billingClient, BillingErrorCode.SERVICE_DISCONNECTED, 14));
                }
                return;
            }

            // A working copy of the SKU list; its first entry, sku, supplies the id and type sent
            // with the buy-intent request.
            ArrayList skuDetailsParams = new ArrayList();
            skuDetailsParams.addAll((ArrayList) purchaseFlowParams.skuDetailsList);
            w2_2 productDetailsParams = (w2_2) purchaseFlowParams.productDetailsParamsList;
            Iterator skuIterator = skuDetailsParams.iterator();
            SkuDetails sku = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
            Iterator productIterator = productDetailsParams.iterator();

            Preconditions.checkCast(productIterator.hasNext() ? productIterator.next() : null);
            // getClass() throws NullPointerException when there is no SKU, before getSku is called
            // on it.
            sku.getClass();
            String skuId = sku.getSku();
            // A "subs" SKU needs subscriptionsSupported; without it the flow ends with
            // SUBSCRIPTIONS_NOT_SUPPORTED.
            if (sku.getType().equals("subs") && !billingClient.subscriptionsSupported) {
                com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Current client doesn't support subscriptions.");
                billingClient.logger.log(com.google.android.gms.internal.play_billing.h_2.T(9, 2, BillingErrorCode.SUBSCRIPTIONS_NOT_SUPPORTED));
                if (!Thread.interrupted()) {
                    billingClient.handler.post(new androidx.appcompat.widget.j_2(billingClient, BillingErrorCode.SUBSCRIPTIONS_NOT_SUPPORTED, 14));
                }
                return;
            }

            // extraParams is true as soon as any one of these is set: an account or profile id, an
            // external transaction id, a nonzero proration or replacement mode, a provided package
            // name, or offerPersonalized. For example, offerPersonalized alone makes it true, and
            // a client without extraParamsSupported then stops here.
            boolean extraParams = (((String) purchaseFlowParams.obfuscatedAccountId) == null && ((String) purchaseFlowParams.obfuscatedProfileId) == null && ((String) ((SubscriptionUpdateParams) purchaseFlowParams.subscriptionUpdateParams).originalExternalTransactionId) == null && ((SubscriptionUpdateParams) purchaseFlowParams.subscriptionUpdateParams).getProrationMode() == 0 && ((SubscriptionUpdateParams) purchaseFlowParams.subscriptionUpdateParams).getReplacementMode() == 0 && !purchaseFlowParams.packageNameProvided && !purchaseFlowParams.offerPersonalized) ? false : true;
            if (extraParams && !billingClient.extraParamsSupported) {
                com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                billingClient.logger.log(com.google.android.gms.internal.play_billing.h_2.T(18, 2, BillingErrorCode.EXTRA_PARAMS_NOT_SUPPORTED));
                if (!Thread.interrupted()) {
                    billingClient.handler.post(new androidx.appcompat.widget.j_2(billingClient, BillingErrorCode.EXTRA_PARAMS_NOT_SUPPORTED, 14));
                }
                return;
            }

            // More than one SKU requires multiItemSupported; a single SKU passes whatever that
            // flag holds.
            if (!(skuDetailsParams.size() <= 1 || billingClient.multiItemSupported)) {
                com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                billingClient.logger.log(com.google.android.gms.internal.play_billing.h_2.T(19, 2, BillingErrorCode.MULTI_ITEM_NOT_SUPPORTED));
                if (!Thread.interrupted()) {
                    billingClient.handler.post(new androidx.appcompat.widget.j_2(billingClient, BillingErrorCode.MULTI_ITEM_NOT_SUPPORTED, 14));
                }
                return;
            }
            // An empty product list always passes this check; a non-empty one needs
            // productDetailsSupported, or the flow goes to the PRODUCT_DETAILS_NOT_SUPPORTED
            // branch at the end.
            if (productDetailsParams.isEmpty() || billingClient.productDetailsSupported) {
                Callable buyIntentToReplaceSkusCallable;
                // Without extra params support, BuyIntentCallable gets only the SKU id and type,
                // and none of the Bundle below is sent.
                if (billingClient.extraParamsSupported) {
                    boolean enablePendingPurchases = billingClient.pendingPurchasesEnabled;
                    boolean billingClientEnableAlternativeBilling = billingClient.alternativeBillingEnabled;
                    Bundle extraParams2 = new Bundle();
                    extraParams2.putString("playBillingLibraryVersion", billingClient.libraryVersion);
                    // The replacement mode takes precedence: when it is nonzero it goes under
                    // "prorationMode", and the proration mode is written only when the replacement
                    // mode is 0.
                    if (((SubscriptionUpdateParams) purchaseFlowParams.subscriptionUpdateParams).getReplacementMode() != 0) {
                        int prorationMode = ((SubscriptionUpdateParams) purchaseFlowParams.subscriptionUpdateParams).getReplacementMode();
                        extraParams2.putInt("prorationMode", prorationMode);
                    } else {
                        if (((SubscriptionUpdateParams) purchaseFlowParams.subscriptionUpdateParams).getProrationMode() != 0) {
                            int prorationMode = ((SubscriptionUpdateParams) purchaseFlowParams.subscriptionUpdateParams).getProrationMode();
                            extraParams2.putInt("prorationMode", prorationMode);
                        }
                    }
                    // The account and profile ids go into the Bundle only when non-empty, so
                    // absent ids add no keys.
                    if (!TextUtils.isEmpty((String) purchaseFlowParams.obfuscatedAccountId)) {
                        extraParams2.putString("accountId", (String) purchaseFlowParams.obfuscatedAccountId);
                    }
                    if (!TextUtils.isEmpty((String) purchaseFlowParams.obfuscatedProfileId)) {
                        extraParams2.putString("obfuscatedProfileId", (String) purchaseFlowParams.obfuscatedProfileId);
                    }
                    if (purchaseFlowParams.offerPersonalized) {
                        extraParams2.putBoolean("isOfferPersonalizedByDeveloper", true);
                    }

                    if (!TextUtils.isEmpty(null)) {
                        extraParams2.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                    }
                    if (!TextUtils.isEmpty((String) ((SubscriptionUpdateParams) purchaseFlowParams.subscriptionUpdateParams).oldPurchaseToken)) {
                        extraParams2.putString("oldSkuPurchaseToken", (String) ((SubscriptionUpdateParams) purchaseFlowParams.subscriptionUpdateParams).oldPurchaseToken);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extraParams2.putString("oldSkuPurchaseId", null);
                    }
                    if (!TextUtils.isEmpty((String) ((SubscriptionUpdateParams) purchaseFlowParams.subscriptionUpdateParams).originalExternalTransactionId)) {
                        extraParams2.putString("originalExternalTransactionId", (String) ((SubscriptionUpdateParams) purchaseFlowParams.subscriptionUpdateParams).originalExternalTransactionId);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extraParams2.putString("paymentsPurchaseParams", null);
                    }
                    if (enablePendingPurchases) {
                        extraParams2.putBoolean("enablePendingPurchases", true);
                    }
                    if (billingClientEnableAlternativeBilling) {
                        extraParams2.putBoolean("enableAlternativeBilling", true);
                    }
                    // The per-SKU lists grow in step, one entry per SKU, with empty values kept so
                    // positions match the SKU order. Each list is added only when some entry is
                    // non-empty; for example, two SKUs where only the second has offer_id "x" give
                    // SKU_OFFER_ID_LIST ["", "x"]. skuDetailsTokens is the exception: it holds
                    // only the non-empty tokens.
                    if (!skuDetailsParams.isEmpty()) {
                        ArrayList skuDetailsTokens = new ArrayList();
                        ArrayList offerIdTokens = new ArrayList();
                        ArrayList offerIds = new ArrayList();
                        ArrayList offerTypes = new ArrayList();
                        ArrayList serializedDocIds = new ArrayList();
                        Iterator detailsIterator = skuDetailsParams.iterator();
                        boolean hasOfferIdTokens = false;
                        boolean hasSerializedDocIds = false;
                        boolean hasOfferIds = false;
                        int offerType = 0;
                        while (detailsIterator.hasNext()) {
                            SkuDetails details = (SkuDetails) detailsIterator.next();
                            if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                            }
                            // The offer id token falls back from the "offerIdToken" key to
                            // "offer_id_token"; the offer id falls back to "".
                            String offerIdToken = !details.b.optString("offerIdToken").isEmpty() ? details.b.optString("offerIdToken") : details.b.optString("offer_id_token");
                            String offerId = !details.b.optString("offer_id").isEmpty() ? details.b.optString("offer_id") : "";
                            int offerType2 = details.b.optInt("offer_type");
                            String serializedDocId = details.b.optString("serializedDocid");
                            offerIdTokens.add(offerIdToken);
                            hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                            offerIds.add(offerId);
                            hasOfferIds |= !TextUtils.isEmpty(offerId);
                            offerTypes.add(Integer.valueOf(offerType2));
                            // offerType works as a flag that becomes 1 once any SKU has a nonzero
                            // offer_type, and that gates SKU_OFFER_TYPE_LIST.
                            offerType |= offerType2 != 0 ? 1 : 0;
                            hasSerializedDocIds |= !TextUtils.isEmpty(serializedDocId);
                            serializedDocIds.add(serializedDocId);
                        }
                        if (!skuDetailsTokens.isEmpty()) {
                            extraParams2.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                        }
                        if (hasOfferIdTokens) {
                            extraParams2.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                        }
                        if (hasOfferIds) {
                            extraParams2.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                        }
                        if (offerType != 0) {
                            extraParams2.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                        }
                        if (hasSerializedDocIds) {
                            extraParams2.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                        }
                        // The first SKU travels as the callable's skuId; SKUs from index 1 on go
                        // into two parallel lists of ids and types. For example, three SKUs give
                        // two additionalSkus.
                        if (skuDetailsParams.size() > 1) {
                            ArrayList additionalSkus = new ArrayList(skuDetailsParams.size() - 1);
                            ArrayList additionalSkuTypes = new ArrayList(skuDetailsParams.size() - 1);
                            for (int index = 1; index < skuDetailsParams.size(); index++) {
                                additionalSkus.add(((SkuDetails) skuDetailsParams.get(index)).getSku());
                                additionalSkuTypes.add(((SkuDetails) skuDetailsParams.get(index)).getType());
                            }
                            extraParams2.putStringArrayList("additionalSkus", additionalSkus);
                            extraParams2.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                        }
                    } else {
                        // On the product path, SKU_OFFER_ID_TOKEN_LIST is written even when empty,
                        // so the offer-token support check below applies to every product-path
                        // request.
                        ArrayList additionalSkus = new ArrayList(productDetailsParams.size() - 1);
                        ArrayList additionalSkuTypes = new ArrayList(productDetailsParams.size() - 1);
                        ArrayList skuDetailsTokens = new ArrayList();
                        ArrayList offerIdTokens = new ArrayList();
                        ArrayList serializedDocIds = new ArrayList();
                        if (productDetailsParams.size() > 0) {
                            Preconditions.checkCast(productDetailsParams.get(0));
                            throw null;
                        }
                        extraParams2.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                        if (!skuDetailsTokens.isEmpty()) {
                            extraParams2.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                        }
                        if (!serializedDocIds.isEmpty()) {
                            extraParams2.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                        }
                        if (!additionalSkus.isEmpty()) {
                            extraParams2.putStringArrayList("additionalSkus", additionalSkus);
                            extraParams2.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                        }
                    }
                    // Any offer token list in the Bundle needs offerIdTokenSupported; otherwise
                    // the flow ends with OFFER_TOKEN_NOT_SUPPORTED.
                    if (extraParams2.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.offerIdTokenSupported) {
                        billingClient.logger.log(com.google.android.gms.internal.play_billing.h_2.T(21, 2, BillingErrorCode.OFFER_TOKEN_NOT_SUPPORTED));
                        if (!Thread.interrupted()) {
                            billingClient.handler.post(new androidx.appcompat.widget.j_2(billingClient, BillingErrorCode.OFFER_TOKEN_NOT_SUPPORTED, 14));
                        }
                        return;
                    }
                    // hasSkuPackageName records whether "skuPackageName" was written; the buy
                    // intent API version choice below reads it.
                    boolean hasSkuPackageName = true;
                    if (!TextUtils.isEmpty(sku.b.optString("packageName"))) {
                        extraParams2.putString("skuPackageName", sku.b.optString("packageName"));
                    } else {
                        hasSkuPackageName = false;
                    }
                    if (!TextUtils.isEmpty(null)) {
                        extraParams2.putString("accountName", null);
                    }


                    // A "PROXY_PACKAGE" extra on the activity's intent is passed on together with
                    // that package's versionName. When the package is not installed,
                    // NameNotFoundException is caught and "package not found" is sent instead.
                    Intent activityIntent = this.activity.getIntent();
                    if (activityIntent == null) {
                        com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Activity's intent is null.");
                    } else {
                        if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
                            String proxyPackage = activityIntent.getStringExtra("PROXY_PACKAGE");
                            extraParams2.putString("proxyPackage", proxyPackage);
                            try {
                                PackageInfo packageInfo = billingClient.context.getPackageManager().getPackageInfo(proxyPackage, 0);
                                extraParams2.putString("proxyPackageVersion", packageInfo.versionName);
                            } catch (PackageManager.NameNotFoundException e) {
                                extraParams2.putString("proxyPackageVersion", "package not found");
                            }
                        }
                    }

                    // Buy intent API version, chosen from the features the service supports
                    int temp = (billingClient.productDetailsSupported && !productDetailsParams.isEmpty() ? 17 : billingClient.skuPackageNameSupported && hasSkuPackageName ? 15 : billingClient.pendingPurchasesEnabled ? 9 : 6);
                    // The callable receives the chosen version, the first SKU's id and type, the
                    // flow parameters and the filled Bundle.
                    buyIntentToReplaceSkusCallable = new BuyWithExtrasCallable(billingClient, temp, skuId, sku.getType(), purchaseFlowParams, extraParams2);


                } else {
                    buyIntentToReplaceSkusCallable = new BuyIntentCallable(billingClient, skuId, sku.getType(), 0);
                }
                // The same 5000 ms limit is given to executeAsync and to the get call that blocks
                // for the result Bundle.
                Future buyIntentFuture = billingClient.executeAsync(buyIntentToReplaceSkusCallable, 5000L, null, billingClient.handler);
                try {
                    Bundle result2 = (Bundle) buyIntentFuture.get(5000L, TimeUnit.MILLISECONDS);
                    final int responseCode2 = com.google.android.gms.internal.play_billing.q_2.a(result2, "BillingClient");
                    String debugMessage2 = com.google.android.gms.internal.play_billing.q_2.c(result2, "BillingClient");
                    // Response code 0 hands the "BUY_INTENT" PendingIntent to
                    // ProxyBillingActivity, started from the caller's activity; on that path no
                    // result is posted to the handler.
                    if (responseCode2 == 0) {
                        Intent intent = new Intent(this.activity, ProxyBillingActivity.class);
                        intent.putExtra("BUY_INTENT", (PendingIntent) result2.getParcelable("BUY_INTENT"));
                        this.activity.startActivity(intent);
                    } else {
                        // A nonzero code is wrapped in a BillingResult with the service's debug
                        // message, then logged and posted like the other failures.
                        com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode2);
                        BillingResult resultBuilder = BillingResult.newBuilder();
                        resultBuilder.responseCode = responseCode2;
                        resultBuilder.debugMessage = debugMessage2;
                        BillingResult result = resultBuilder.build();
                        billingClient.logger.log(com.google.android.gms.internal.play_billing.h_2.T(3, 2, result));
                        if (!Thread.interrupted()) {
                            billingClient.handler.post(new androidx.appcompat.widget.j_2(billingClient, result, 14));
                        }
                        return;
                    }

                } catch (TimeoutException | CancellationException timeoutException) {
                    // TimeoutException and CancellationException end as SERVICE_TIMEOUT. Any other
                    // exception from the wait, such as ExecutionException, falls to the next catch
                    // and ends as SERVICE_DISCONNECTED.
                    com.google.android.gms.internal.play_billing.q_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", timeoutException);
                    billingClient.logger.log(com.google.android.gms.internal.play_billing.h_2.T(4, 2, BillingErrorCode.SERVICE_TIMEOUT));
                    if (!Thread.interrupted()) {
                        billingClient.handler.post(new androidx.appcompat.widget.j_2(billingClient, BillingErrorCode.SERVICE_TIMEOUT, 14));
                    }
                    return;
                } catch (Exception exception) {
                    com.google.android.gms.internal.play_billing.q_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", exception);
                    billingClient.logger.log(com.google.android.gms.internal.play_billing.h_2.T(5, 2, BillingErrorCode.SERVICE_DISCONNECTED));
                    if (!Thread.interrupted()) {
                        billingClient.handler.post(new androidx.appcompat.widget.j_2(billingClient, BillingErrorCode.SERVICE_DISCONNECTED, 14));
                    }
                    return;
                }
                BillingResult okResult = BillingErrorCode.OK;
                return;

            } else {
                // Reached only when product details are given and productDetailsSupported is
                // false.
                com.google.android.gms.internal.play_billing.q_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                billingClient.logger.log(com.google.android.gms.internal.play_billing.h_2.T(20, 2, BillingErrorCode.PRODUCT_DETAILS_NOT_SUPPORTED));
                if (!Thread.interrupted()) {
                    billingClient.handler.post(new androidx.appcompat.widget.j_2(billingClient, BillingErrorCode.PRODUCT_DETAILS_NOT_SUPPORTED, 14));
                }
                return;
            }
        }
        // Reached only when no SKU details were given, so this path reads the builder's product
        // list.
        Preconditions.checkCast(((List) builder.productDetailsParamsList).get(0));

        // A non-empty product list throws IllegalArgumentException after the cast check on its
        // first element.
        if (!(((List) builder.productDetailsParamsList).size() <= 0)) {
            Preconditions.checkCast(((List) builder.productDetailsParamsList).get(0));
            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
        }
        throw null;

    }
}
