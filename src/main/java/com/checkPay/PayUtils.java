package com.checkPay;

import android.app.Activity;
import android.text.TextUtils;

import com.MyUtils.SharedPreferencesUtils;
import com.xiaomi.pay.PayManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the paid orders the game has not confirmed yet (one preference holding their ids) and
 * delivers them again.
 */
public class PayUtils {
    private static final String ORDERS = "unconfirmedOrders";
    private static final String SEPARATOR = ";";
    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static synchronized void addOrderId(String orderId) {
        List<String> ids = orderIds();
        ids.add(orderId);
        save(ids);
    }

    public static synchronized void delOrderId(String orderId) {
        List<String> ids = orderIds();
        ids.remove(orderId);
        save(ids);
    }

    /**
     * Runs on a worker thread. Each delivery is posted to the UI thread, where PaySuccess shows it.
     */
    public static void selectOrderToPay() {
        for (final String orderId : orderIds()) {
            mActivity.runOnUiThread(() -> PayManager.PaySuccess(orderId));
        }
    }

    private static List<String> orderIds() {
        String stored = SharedPreferencesUtils.getStringDate(ORDERS);
        return stored.isEmpty() ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(stored.split(SEPARATOR)));
    }

    private static void save(List<String> ids) {
        SharedPreferencesUtils.setStringDate(ORDERS, TextUtils.join(SEPARATOR, ids));
    }
}
