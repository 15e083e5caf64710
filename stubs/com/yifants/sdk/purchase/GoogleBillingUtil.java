package com.yifants.sdk.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the billing utilities over Google Play Billing (the Play Store is not here). It
 * answers unpaid: a purchase ends cancelled, without payment. Only a test's own call to payForTest
 * makes the store hold a paid purchase, which the next purchase of that product delivers, which
 * the owned-purchase queries list until it is consumed. Callbacks run on the main looper.
 */
public class GoogleBillingUtil {
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;
    private static final String TAG = "GoogleBillingUtil";
    private static final GoogleBillingUtil INSTANCE = new GoogleBillingUtil();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Paid, not yet consumed purchases by token; and the tokens already delivered to the app. */
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private final Set<String> delivered = new HashSet<>();
    private final Set<String> consumed = new HashSet<>();
    private boolean debug;
    private OnStartSetupFinishedListener setupListener;
    private OnQueryUnConsumeOrderListener unConsumeListener;
    private OnPurchaseFinishedListener purchaseListener;
    private OnConsumeFinishedListener consumeListener;
    private OnQueryPurchasesAsyncListener purchasesAsyncListener;

    public static GoogleBillingUtil getInstance() {
        return INSTANCE;
    }

    /** Test only: the player has paid for the product; the purchase is owned until consumed. */
    public Purchase payForTest(String sku) {
        // Tokens are made locally as token-<n>-<sku>, where n is owned plus consumed purchases
        // plus one, so the first payForTest("gems") gives token-1-gems; Google Play Billing issues
        // opaque tokens from its own servers instead.
        String token = "token-" + (owned.size() + consumed.size() + 1) + "-" + sku;
        Purchase purchase = new Purchase(sku, "GPA." + token, token);
        owned.put(token, purchase);
        return purchase;
    }

    /** Whether the token is a paid purchase that is not yet consumed. */
    boolean isOwned(String token) {
        return owned.containsKey(token);
    }

    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        debug = debugAble;
        return this;
    }

    public GoogleBillingUtil setAutoVerifyPurchase(VerifyPurchaseUtil verifyPurchaseUtil) {
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] skus) {
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] skus) {
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsume) {
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        setupListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        return this;
    }

    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        unConsumeListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        purchaseListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        consumeListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        return this;
    }

    public GoogleBillingUtil setOnQueryPurchasesAsyncListener(OnQueryPurchasesAsyncListener listener) {
        purchasesAsyncListener = listener;
        return this;
    }

    /**
     * Setup always succeeds here and the context is ignored, whereas a Google Play Billing
     * connection can fail, for example when billing is unavailable on the device.
     */
    public GoogleBillingUtil build(Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (setupListener != null) {
                    setupListener.onSetupSuccess();
                }
            }
        });
        return this;
    }

    /**
     * Delivers the product's paid purchase once; a delivered one not yet consumed is already owned;
     * with nothing paid the purchase is cancelled.
     */
    public void purchaseInApp(Activity activity, final String sku) {
        // The activity is ignored and no purchase screen appears; Google Play Billing shows its
        // purchase flow on the activity and waits for the player.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (purchaseListener == null) {
                    return;
                }
                for (Purchase purchase : owned.values()) {
                    if (purchase.getSkus().contains(sku)) {
                        if (delivered.add(purchase.getPurchaseToken())) {
                            purchaseListener.onPurchaseCompleted(0, purchase);
                        } else {
                            purchaseListener.onPurchaseFailed(ITEM_ALREADY_OWNED);
                        }
                        return;
                    }
                }
                log("purchase of " + sku + " not paid");
                purchaseListener.onPurchaseCanceled();
            }
        });
    }

    public void queryPurchasesInApp() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesAsyncListener != null) {
                    purchasesAsyncListener.onQueryPurchasesAsyncCallback("inapp", new ArrayList<>(owned.values()));
                }
            }
        });
    }

    /**
     * The query always answers success with response code 0, whereas Google Play Billing can
     * report an error for it.
     */
    public void queryUnConsumeOrders(Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<GooglePurchase> list = new ArrayList<>();
                for (Purchase purchase : owned.values()) {
                    list.add(new GooglePurchase(purchase));
                }
                if (unConsumeListener != null) {
                    unConsumeListener.onQueryUnConsumeSuccess(0, list);
                }
            }
        });
    }

    public void consumeAsync(final String token) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (consumeListener == null) {
                    return;
                }
                if (owned.remove(token) != null) {
                    consumed.add(token);
                    consumeListener.onConsumeSuccess(token);
                } else if (consumed.contains(token)) {
                    consumeListener.onRepeatConsume(token);
                } else {
                    consumeListener.onConsumeFail(ITEM_NOT_OWNED, token);
                }
            }
        });
    }

    public void updateStatus(String orderId, int status) {
        log("order " + orderId + " status " + status);
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryPurchasesAsyncListener {
        void onQueryPurchasesAsyncCallback(String type, List<Purchase> list);
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> list);

        void onQueryUnConsumeFail(int responseCode, String message);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String token);

        void onConsumeFail(int responseCode, String token);

        void onRepeatConsume(String token);
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> list);

        void onQueryFail(int responseCode, String skuType, List<SkuDetails> list);

        void onQueryError();
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchasesList);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int responseCode, Purchase purchase);

        void onPurchasePending(int responseCode, Purchase purchase);

        void onPurchaseCanceled();

        void onPurchaseFailed(int responseCode);

        void onPurchaseError(String message);
    }
}
