/*
 * Looks the product key up in GameConstants.cjbbs and uses the same index into the parallel arrays
 * cjbbs2, Desc2 and amounts2 to build the purchase, with a fresh random UUID as order id. On
 * success the record is stored through PayUtils before PayManager.PaySuccess is called, so
 * PayUtils.selectOrderToPay can send a delivery again if the game never confirms it. Failure and
 * cancel only log and show a toast.
 */
package com.xiaomi.SdkUtils;

import android.app.Activity;

import com.MyUtils.LogUtils;
import com.MyUtils.ToastUtils;
import com.checkPay.PayUtils;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.PayCallback;
import com.xiaomi.hy.dj.Purchase;
import com.xiaomi.pay.Constants;
import com.xiaomi.pay.GameConstants;
import com.xiaomi.pay.PayManager;

import java.util.Arrays;
import java.util.UUID;

/**
 * Buys one GameConstants item through the billing SDK; a paid order is recorded and then delivered
 * to the game as "productKey,orderId".
 */
public class PaySDKUtils {
    public static void Pay(final Activity activity, String productKey) {
        // Example: if productKey is the third entry of cjbbs, i is 2 and the purchase takes
        // cjbbs2[2], Desc2[2] and amounts2[2]; a key not in the list gives -1.
        int i = Arrays.asList(GameConstants.cjbbs).indexOf(productKey);
        if (i < 0) {
            LogUtils.log("pay: unknown product " + productKey);
            return;
        }
        // A new UUID on each call makes every attempt a distinct order, even for the same product.
        String orderId = String.valueOf(UUID.randomUUID());
        // The same string is delivered, kept by PayUtils and later passed back to DelOrderId.
        final String record = productKey + "," + orderId;
        Purchase purchase = new Purchase(orderId, GameConstants.cjbbs2[i], GameConstants.Desc2[i],
                GameConstants.amounts2[i], Constants.Uid);
        HyDJ.getInstance().pay(activity, purchase, new PayCallback() {
            @Override
            public void onPaySuccess() {
                // The record is stored before delivery, so the order stays among the unconfirmed
                // ones if the delivery does not reach the game.
                PayUtils.addOrderId(record);
                PayManager.PaySuccess(record);
            }

            @Override
            public void onPayFailure(String reason) {
                unpaid(activity, "支付失败", "pay failed " + record + ": " + reason);
            }

            @Override
            public void onPayCancel() {
                unpaid(activity, "支付取消", "pay cancelled " + record);
            }
        });
    }

    /**
     * Used by both failure and cancel: the detailed text goes to the log and the short one is
     * shown to the user.
     */
    private static void unpaid(Activity activity, String message, String log) {
        LogUtils.log(log);
        ToastUtils.show(activity, message);
    }
}
