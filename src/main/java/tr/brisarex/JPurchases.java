/*
 * Connects Google Play in-app billing to the Unity player. The constructor configures the billing
 * and verification helpers with TRPlatform.InAPP as the product list, and registers this object as
 * their listener. A completed or pending purchase shows the loading dialog and is sent for
 * verification. A verified purchase is consumed and reported to the Unity object "Sdk" as
 * onPurchaseItemComplete. Purchases that a query finds still unconsumed are recorded by token in
 * two maps and consumed, and onConsumeSuccess reads those maps to update the order status and
 * deliver the item again.
 */
package tr.brisarex;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.HashMap;
import java.util.List;

public class JPurchases implements GoogleBillingUtil.OnStartSetupFinishedListener, GoogleBillingUtil.OnQueryFinishedListener, GoogleBillingUtil.OnQueryUnConsumeOrderListener, GoogleBillingUtil.OnQueryHistoryQurchaseListener, GoogleBillingUtil.OnPurchaseFinishedListener, GoogleBillingUtil.OnConsumeFinishedListener, VerifyPurchaseUtil.OnVerifyPurchaseListener, GoogleBillingUtil.OnQueryPurchasesAsyncListener {

    /**
     * Static so that QueryPurchasesInApp and every callback use the helpers built by the
     * constructor. They are not assigned when TRPlatform.InAPP is null at construction.
     */
    public static  GoogleBillingUtil googleBillingUtil;
    public static VerifyPurchaseUtil verifyPurchaseUtil;
    private Context context = null;
    /**
     * Both maps are keyed by purchase token and hold the product id and the order id of purchases
     * a query found unconsumed. Each non-empty query result clears and refills them, so
     * onConsumeSuccess matches tokens only against the latest batch.
     */
    private HashMap<String, String> unConsumePurchaseDic = new HashMap<>();
    private HashMap<String, String> unConsumeOrderIdDic = new HashMap<>();

    public JPurchases(Context context) {
        this.context = context;

        if(TRPlatform.InAPP!=null){
            verifyPurchaseUtil = VerifyPurchaseUtil.getInstance()
                    .setMaxVerifyTime(15)
                    .setOnVerifyPurchaseListener(this)
                    .build(this.context);

            // Auto-consume is turned off, so the consumeAsync calls in this class are what start
            // consumption.
            googleBillingUtil = GoogleBillingUtil.getInstance()
                    .setDebugAble(TRApplication.isDebug)    //打印日志
                    .setAutoVerifyPurchase(verifyPurchaseUtil)
                    //Google 后台设置的sku列表
                    .setInAppSKUS(TRPlatform.InAPP)
                    //Google 后台设置的订阅型的sku列表
                    .setSubsSKUS(new String[0])
                    //消耗型商品是否自动发起消耗
                    .setAutoConsumeAsync(false)
                    .setOnStartSetupFinishedListener(this)
                    .setOnQueryFinishedListener(this)
                    .setOnQueryUnConsumeOrderListener(this)
                    .setOnPurchaseFinishedListener(this)
                    .setOnConsumeFinishedListener(this)
                    .setOnQueryHistoryQurchaseListener(this)
                    .setOnQueryPurchasesAsyncListener(this)
                    .build(this.context);
        }

    }

    /**
     * Static so it can be called without an instance, but it uses the helper the constructor
     * built, so the constructor must have run first.
     */
    public static void QueryPurchasesInApp() {
        googleBillingUtil.queryPurchasesInApp();
        Log.d("Cooking", "查询已购买且未消耗的商品==> ");
    }



    @Override
    public void onSetupSuccess() {
        Log.d("Cooking", "onSetupSuccess");
    }

    @Override
    public void onSetupFail(int responseCode) {
        Log.d("Cooking", "onSetupFail " + responseCode);
    }

    @Override
    public void onSetupError() {
        Log.d("Cooking", "onSetupError");
    }

    @Override
    public void onQueryPurchasesAsyncCallback(String type, List<Purchase> list) {
        Log.d("Cooking", "查询未消耗返回===> type=" + type);
        if (list != null && list.size() > 0) {
            Log.d("Cooking", "查询未消耗的商品数量==> size=" + list.size() + ",type=" + type);

            if (type.equals("inapp")) {
                unConsumePurchaseDic.clear();
                unConsumeOrderIdDic.clear();


                for (Purchase purchase : list) {
                    // A purchase with an empty sku list gets no map entry but is still consumed by
                    // the loop below. onConsumeSuccess then finds no sku for it and only logs an
                    // error.
                    if(purchase.getSkus().size()>0) {
                        unConsumePurchaseDic.put(purchase.getPurchaseToken(), purchase.getSkus().get(0));
                        unConsumeOrderIdDic.put(purchase.getPurchaseToken(), purchase.getOrderId());
                        Log.d("Cooking", "已购买未消耗的商品===> sku=" + purchase.getSkus().get(0));
                    }
                }

                // Consumption starts only after both maps are filled, so every token is already
                // recorded when its consume result comes back.
                for (Purchase entity : list) {
                    googleBillingUtil.consumeAsync(entity.getPurchaseToken());
                }
            }

            Log.d("Cooking", "Google本地缓存未消耗商品数量" + "==> size=" + list.size());
        } else {
            Log.d("Cooking", "未查询Google本地缓存未消耗商品");
        }
    }

    @Override
    public void onQueryUnConsumeSuccess(int i, List<GooglePurchase> list) {


        Log.d("Cooking", "onQueryUnConsumeSuccess responseCode: " + i);
        if (list != null && !list.isEmpty()) {
            unConsumePurchaseDic.clear();
            unConsumeOrderIdDic.clear();

            for (GooglePurchase purchase : list) {
                unConsumePurchaseDic.put(purchase.getPurchaseToken(), purchase.getProductId());
                unConsumeOrderIdDic.put(purchase.getPurchaseToken(), purchase.getOrderId());
            }
            for (GooglePurchase entity : list) {
                googleBillingUtil.consumeAsync(entity.getPurchaseToken());//消耗未消耗商品
            }
            Log.d("Cooking", "未消耗的商品数量==> size=" + list.size());
        } else {
            Log.d("Cooking", "未查询到未消耗商品");
        }


    }

    @Override
    public void onQueryUnConsumeFail(int i, String msg) {
        Log.d("Cooking", "onQueryUnConsumeFail responseCode: " + i + " message: " + msg);
    }

    @Override
    public void onConsumeSuccess(String token) {

        Log.d("Cooking", "消耗成功===> 漏单数量=" + unConsumePurchaseDic.size() + ",token=" + token);

        if (unConsumeOrderIdDic.size() > 0) {
            String orderid = unConsumeOrderIdDic.get(token);
            googleBillingUtil.updateStatus(orderid, 2);
        }

        if (unConsumePurchaseDic.size() > 0) {
            String sku = unConsumePurchaseDic.get(token);
            if (sku != null && sku.length() > 0) {
                // The same "0,<sku>" message that onVerifyFinish sends for a fresh purchase, so
                // the game treats a recovered item like a new one.
                TRActivity.getUnityPlayer().UnitySendMessage("Sdk", "onPurchaseItemComplete", "0," + sku);
                Log.d("Cooking", "漏单返货==>" + sku);
            } else {
                Log.e("Cooking", "漏单获得的SKU为空===> size=" + unConsumePurchaseDic.size() + ",token=" + token);
            }
        }


    }

    @Override
    public void onConsumeFail(int i, String token) {
        Log.d("Cooking", "onConsumeFail purchaseToken: " + token + " responseCode: " + i);
    }

    @Override
    public void onRepeatConsume(String token) {
        Log.d("Cooking", "onRepeatConsume: " + token + " msg: " + token);
    }

    @Override
    public void onQuerySuccess(String skuType, List<SkuDetails> list) {
        Log.d("Cooking", "onQuerySuccess skuType= " + skuType);
        for (SkuDetails skuDetails : list) {
            Log.d("Cooking", "onQuerySuccess details: sku= " + skuDetails.getSku() + "; type= " + skuDetails.getType() + "; price= " + skuDetails.getPrice());
        }
    }

    @Override
    public void onQueryFail(int i, String skuType, List<SkuDetails> list) {
        Log.d("Cooking", "onQuerySuccess skuType= " + skuType + "; responseCode= " + i);
    }

    @Override
    public void onQueryError() {
        Log.d("Cooking", "onQueryError");
    }

    @Override
    public void onVerifyFinish(GooglePurchase googlePurchase) {

        Log.d("Cooking", "onVerifyFinish 订单号：" + googlePurchase.getOrderId() + "  " + googlePurchase.getProductId());

        TRActivity.loadDialog.dismiss();

        googleBillingUtil.consumeAsync(googlePurchase.getPurchaseToken());

        TRActivity.getUnityPlayer().UnitySendMessage("Sdk", "onPurchaseItemComplete", "0," + googlePurchase.getProductId());

    }

    @Override
    public void onVerifyError(int i, GooglePurchase googlePurchase) {
        Log.d("Cooking", "onVerifyError 订单号：" + googlePurchase.getOrderId() + " purchaseState:" + i + "  " + googlePurchase.getProductId());

        TRActivity.loadDialog.dismiss();
    }

    @Override
    public void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> purchasesList) {
        Log.d("Cooking", "onPurchaseHistoryResponse skuType: " + skuType + "; responseCode= " + responseCode + "; purchasesList" + ((purchasesList == null || purchasesList.isEmpty()) ? " is empty!" : purchasesList.size()));
    }


    @Override
    public void onPurchaseCompleted(int i, Purchase purchase) {
        Log.d("Cooking", "onPurchaseSuccess to verifyPurchase responseCode: " + i);

        TRActivity.loadDialog.show();
        VerifyPurchaseUtil.getInstance().verifyPurchase(i, purchase);

    }

    @Override
    public void onPurchasePending(int i, Purchase purchase) {
        Log.d("Cooking", "onPurchaseSuccess to verifyPurchase responseCode: " + i);

        TRActivity.loadDialog.show();
        VerifyPurchaseUtil.getInstance().verifyPurchase(i, purchase);
    }

    @Override
    public void onPurchaseCanceled() {
        Log.d("Cooking", "onPurchaseCanceled ");
    }

    @Override
    public void onPurchaseFailed(int i) {
        Log.d("Cooking", "onPurchaseFail responseCode: " + i);

        // Reruns the unconsumed-order query. An owned item that was never consumed is then
        // consumed and delivered through onQueryUnConsumeSuccess.
        if (i == 7) {//购买失败，已经购买此商品
            googleBillingUtil.queryUnConsumeOrders(context);//查询并处理本地商品缓存
        }
    }

    @Override
    public void onPurchaseError(String s) {
        Log.d("Cooking", "onPurchaseError");
    }

    /**
     * Returns true unconditionally.
     */
    public boolean getGpsAvailabel() {
        return true;
    }
}
