package com.yifants.sdk.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

/**
 * Stand-in for the purchase verification (its server is not here): a purchase verifies when the
 * billing stand-in answered OK and holds it as paid and not yet consumed. Answers on the main looper.
 */
public class VerifyPurchaseUtil {
    private static final VerifyPurchaseUtil INSTANCE = new VerifyPurchaseUtil();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVerifyPurchaseListener listener;

    public static VerifyPurchaseUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The time limit is ignored here. The answer comes on a later turn of the main looper.
     */
    public VerifyPurchaseUtil setMaxVerifyTime(int seconds) {
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        this.listener = listener;
        return this;
    }

    public VerifyPurchaseUtil build(Context context) {
        return this;
    }

    public void verifyPurchase(final int responseCode, final Purchase purchase) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GooglePurchase googlePurchase = new GooglePurchase(purchase);
                if (responseCode == 0 && GoogleBillingUtil.getInstance().isOwned(purchase.getPurchaseToken())) {
                    listener.onVerifyFinish(googlePurchase);
                } else {
                    listener.onVerifyError(responseCode, googlePurchase);
                }
            }
        });
    }

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase googlePurchase);

        void onVerifyError(int responseCode, GooglePurchase googlePurchase);
    }
}
