/*
 * Runs a single Google Play in-app purchase of one product and reports the server-confirmed
 * outcome to a listener supplied by the caller. The constructor builds a BillingClient that sends
 * purchase updates back to this object. connectPay must then be called to connect, look up the
 * product's details and open the purchase screen. onPurchasesUpdated receives the result:
 * completed purchases are consumed and then confirmed to the server through WebApiManager, while
 * purchases reported as already owned are only consumed. The listener hears only of the server
 * confirmation, never of billing, launch or consume errors.
 */
package com.melretra.sdk.googlepay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.melretra.sdk.core.DeleSDKListener;
import com.melretra.sdk.core.WebApiManager;

import java.util.ArrayList;
import java.util.List;

public class GooglePay implements PurchasesUpdatedListener {
    private Context context ;
    private BillingClient billingClient;
    private String productId;
    private String appKey;
    private String moid;
    private DeleSDKListener deleSDKListener;
    /**
     * The context must be an Activity, because connectPay casts it to launch the billing flow.
     * Pending purchases are enabled, and this object is registered as the listener for purchase
     * updates.
     */
    public GooglePay(Context context, String appKey, String moid,
                     String productId, DeleSDKListener deleSDKListener) {
        this.context = context;
        this.productId = productId;
        this.appKey = appKey;
        this.moid = moid;
        this.deleSDKListener = deleSDKListener;

        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.enablePendingPurchases();
        builder.setListener(this);
        billingClient = builder.build();
        Log.i(LogTag, "Create Google Pay Object");
    }

    /**
     * Each step waits on the callback of the previous async call: setup, then a details query for
     * the single stored product id, then the purchase screen. A setup code other than OK, or a
     * null details list, only logs and stops.
     */
    public void connectPay() {
        Log.i(LogTag, "Connect Google Pay, Product ID : "+this.productId);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(LogTag, "Google Pay Connect Success");
                // Any setup code other than OK ends the flow with a log entry only; the caller's
                // listener is not told.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(LogTag, "Google Pay Connect Response OK");
                    List<String> skuList = new ArrayList<>();
                    skuList.add(productId);
                    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                    builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            Log.i(LogTag, "onSkuDetailsResponse, Billing Result : "+billingResult.getResponseCode()+
                                    ", DebugMsg : "+billingResult.getDebugMessage()+", List Count : "+(list != null ? list.size() : 0));
                            if (list != null) {
                                // Every returned entry whose id equals productId launches a flow.
                                // The launch result only says whether the screen opened; the
                                // purchase itself arrives later in onPurchasesUpdated.
                                for (SkuDetails skuDetail : list) {
                                    Log.i(LogTag, "SkuDetail "+skuDetail.toString());
                                    if (skuDetail.getSku().equals(productId)) {
                                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetail).build();
                                        BillingResult result = billingClient.launchBillingFlow((Activity)context, flowParams);
                                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            Log.i(LogTag, "OriginalPrice : "+skuDetail.getOriginalPrice());
                                            Log.i(LogTag, "launchBillingFlow Success!");
                                        } else {
                                            Log.i(LogTag, "launchBillingFlow Failed, Reponse Code : "+result.getResponseCode());
                                        }
                                    }
                                }
                            } else {
                                Log.i(LogTag, "SkuDetails List null");
                            }
                        }
                    });
                } else {
                    Log.i(LogTag, "Google Bill Response Code : "+billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(LogTag, "Google BillingServiceDisconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.i(LogTag, "onPurchasesUpdated Reponse Code : "+billingResult.getResponseCode());
        // Cancelled or failed results, and an OK result with a null list, fall through without any
        // callback to the caller.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                handlerPurcharse(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
                && list != null) {
            // An already owned item is consumed so that it can be bought again. Unlike in
            // handlerPurcharse, no server confirmation is sent and the listener is not called.
            for (Purchase purchase : list) {
                String token = purchase.getPurchaseToken();
                String dePalod = purchase.getDeveloperPayload();
                // The order id is final so that the consume callback can log it.
                final String googleOrderId = purchase.getOrderId();
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(token)
                        .setDeveloperPayload(dePalod)
                        .build();
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String s) {
                        if (billingResult.getResponseCode()
                                == BillingClient.BillingResponseCode.OK) {
                            //消耗品consume成功
                            Log.i(LogTag, "consume success! OrderID : "+googleOrderId+", Msg : "+s);
                        } else {
                            Log.i(LogTag, "consume Failed! OrderID : "+googleOrderId+", ResponseCode : "+billingResult.getResponseCode()+", Msg : "+s);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only purchases in the PURCHASED state are handled; pending ones are skipped. Consumption
     * comes first, and the server is asked to deliver only after the consume succeeds. A failed
     * consume therefore leaves the order unconfirmed and the listener uncalled.
     */
    private void handlerPurcharse(Purchase purchare) {
        if (purchare.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            final String token = purchare.getPurchaseToken();
            final String dePalod = purchare.getDeveloperPayload();
            final String googleOrderId = purchare.getOrderId();
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(token)
                    .setDeveloperPayload(dePalod)
                    .build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    if (billingResult.getResponseCode()
                        == BillingClient.BillingResponseCode.OK) {
                        //消耗品consume成功
                        Log.i(LogTag, "consume success! OrderID : "+googleOrderId+", Msg : "+s);
                        //回调到服务器，确认支付
                        WebApiManager manager = new WebApiManager(context);
                        // The server request carries the purchase token together with the stored
                        // appKey, moid and productId. The Google order id is not sent; it appears
                        // only in logs.
                        manager.requestOrderCacllback(appKey, moid, token, productId, new DeleSDKListener() {
                            @Override
                            public void onSuccess(Bundle result) {
                                Log.i(LogTag, "Send Product Success");
                                // On success the caller gets a new bundle holding only moid under
                                // "porder"; the server's own result bundle is not passed on.
                                Bundle bundle = new Bundle();
                                bundle.putString("porder", moid);
                                deleSDKListener.onSuccess(bundle);
                            }

                            @Override
                            public void onFailture(int errorCode, String errMsg) {
                                //服务器回调发货失败
                                Log.i(LogTag, "Send Product Failed, Code : "+errorCode+", Msg : "+errMsg);
                                // The server's error code and message reach the caller unchanged.
                                deleSDKListener.onFailture(errorCode, errMsg);
                            }
                        });
                    } else {
                            Log.i(LogTag, "consume Failed! OrderID : "+googleOrderId+", ResponseCode : "+billingResult.getResponseCode()+", Msg : "+s);
                    }
                }
            });
        }
    }

    /**
     * For example, "DeleSDK_com.melretra.sdk.googlepay.GooglePay".
     */
    public static final String LogTag = "DeleSDK_"+GooglePay.class.getName();
}
