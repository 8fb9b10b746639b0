// Stand-in for Google Play's billing service, the Play Store's in-app billing host that the billing
// library (com.android.billingclient 4.0.0) binds to. Play is not here, so the library's setup
// answered BILLING_UNAVAILABLE. This Robolectric shadow of BillingClient (registered in
// src/test/resources/robolectric.properties, as MapHost is) puts the service in place whenever the
// app makes a billing client: the package manager resolves the library's bind intent to com.android.vending, and the bind hands
// over a binder whose local interface answers the library's calls on the purchase path:
// isBillingSupported (every version), the SKU details of the products in stubs/data/play.json, the
// purchase flow (unpaid: USER_CANCELED, no purchase is made; ITEM_ALREADY_OWNED for an owned one) and
// the owned purchases (none, until a test's own call to own() adds one). Every other call answers
// ERROR (6) or nothing. The library's own code runs unchanged.
package stubs;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.internal.play_billing.zzd;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

@Implements(value = BillingClient.class, isInAndroidSdk = false)
public final class BillingHost {

    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private static final ComponentName SERVICE =
            new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");

    /** The products bought, for each run of the app: none, until a test's own call. */
    private static final Map<Application, Set<String>> owned = Collections.synchronizedMap(new WeakHashMap<>());

    /** A test's own call: Play reports this product as bought by the account of this run. */
    public static void own(String sku) {
        bought(RuntimeEnvironment.getApplication()).add(sku);
    }

    private static Set<String> bought(Application app) {
        return owned.computeIfAbsent(app, a -> ConcurrentHashMap.newKeySet());
    }

    /** A billing client is made: Play's billing service is installed, then the library makes the client. */
    @Implementation
    protected static BillingClient.Builder newBuilder(Context context) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = SERVICE.getPackageName();
        info.serviceInfo.name = SERVICE.getClassName();
        Intent bind = new Intent(BIND).setPackage(SERVICE.getPackageName());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        Binder binder = new Binder();
        binder.attachInterface(service(binder, bought(app)), "com.android.vending.billing.IInAppBillingService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setComponent(SERVICE), SERVICE, binder);
        return reflector(Client.class).newBuilder(context);
    }

    @ForType(BillingClient.class)
    interface Client {
        @Static
        @Direct
        BillingClient.Builder newBuilder(Context context);
    }

    /** The service's interface (IInAppBillingService as the library names it, zzd). */
    private static zzd service(Binder binder, Set<String> owned) {
        return (zzd) Proxy.newProxyInstance(zzd.class.getClassLoader(), new Class<?>[]{zzd.class}, (self, method, args) -> {
            switch (method.getName()) {
                case "asBinder":
                    return binder;
                case "zzb":
                    // isBillingSupported(apiVersion, packageName, type)
                    return 0;
                case "zzl":
                    // getSkuDetailsExtraParams(apiVersion, packageName, type, {ITEM_ID_LIST}, extras)
                    return skuDetails((String) args[2], ((Bundle) args[3]).getStringArrayList("ITEM_ID_LIST"));
                case "zzg": {
                    // getBuyIntentExtraParams(apiVersion, packageName, sku, type, payload, extras)
                    Bundle answer = new Bundle();
                    boolean bought = owned.contains((String) args[2]);
                    answer.putInt("RESPONSE_CODE", bought ? 7 : 1);
                    answer.putString("DEBUG_MESSAGE", bought ? "Item already owned." : "No payment is taken here.");
                    return answer;
                }
                case "zzj":
                    // getPurchasesExtraParams(apiVersion, packageName, type, continuationToken, extras)
                    return purchases((String) args[1], owned);
                default:
                    return method.getReturnType() == int.class ? 6 : null;
            }
        });
    }

    /** The details of the asked products of this type, from stubs/data/play.json. */
    private static Bundle skuDetails(String type, ArrayList<String> skus) throws Exception {
        JSONArray products = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/play.json")),
                StandardCharsets.UTF_8)).getJSONArray("products");
        ArrayList<String> details = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (skus.contains(product.getString("productId")) && type.equals(product.getString("type"))) {
                details.add(product.toString());
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** The owned products as purchases of this app. */
    private static Bundle purchases(String packageName, Set<String> owned) throws Exception {
        ArrayList<String> skus = new ArrayList<>(owned), data = new ArrayList<>(), signatures = new ArrayList<>();
        for (String sku : skus) {
            data.add(new JSONObject().put("orderId", "GPA.standin-" + sku).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", "standin-token-" + sku).put("acknowledged", false).toString());
            signatures.add("");
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }
}
