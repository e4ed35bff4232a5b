/*
 * Static facade over the HyDJ payment SDK and the PayUtils order store. InitSdk runs at
 * application start. Init(activity) then reports user agreement, loads or creates a persistent
 * device id, initializes PayUtils and starts a one-time recovery of pending orders. Init must come
 * before Pay, Exit, CkeckPay and PaySuccess, because they all use the stored activity. Purchases
 * are handed to PaySDKUtils on the UI thread by product id.
 */
package com.xiaomi.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Toast;

import com.MyUtils.LogUtils;
import com.MyUtils.NetworkUtils;
import com.MyUtils.SharedPreferencesUtils;
import com.MyUtils.ToastUtils;
import com.MyUtils.ViewUtils;
import com.checkPay.PayUtils;
import com.xiaomi.SdkUtils.PaySDKUtils;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;
import com.xiaomi.hy.dj.SessionReadyCallback;

import java.util.UUID;

public class PayManager {
    private static PayManager manager;
    /**
     * Preferences key under which the device id is stored.
     */
    private static final String UID = "UUID";

    /**
     * Returns the shared instance, creating it when ViewUtils.isEmpty reports none; every static
     * entry point goes through here.
     */
    public static PayManager getInstance() {
        if (ViewUtils.isEmpty(manager)) {
            manager = new PayManager();
        }
        return manager;
    }

    private Activity mActivity;

    public static void Init(Activity activity) {
        getInstance().init(activity);
    }

    private void init(Activity activity) {
        this.mActivity = activity;
        // The session callback only logs, and the setup below runs without waiting for it.
        HyDJ.getInstance().onUserAgreed(activity, new SessionReadyCallback() {
            @Override
            public void onSessionReady() {
                LogUtils.log("onSessionReady");
            }
        });
        String uid = SharedPreferencesUtils.getStringDate(UID);
        // An empty stored value means no id is stored yet. A random UUID is then generated and
        // saved, so later launches reuse the same id, which is also copied to Constants.Uid.
        if (uid.equals("")) {
            uid = String.valueOf(UUID.randomUUID());
            SharedPreferencesUtils.setStringDate(UID, uid);
        }
        LogUtils.log("uuid:" + uid);
        Constants.Uid = uid;
        PayUtils.init(activity);
        // Recovery runs last, after PayUtils.init has been given the activity.
        CkeckPay();
    }

    public static void Exit() {
        getInstance().exit();
    }

    /**
     * Confirming ends the whole process with System.exit(0); cancel only closes the dialog.
     */
    private void exit() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity)
                .setTitle("提示").setMessage("确定退出游戏么?")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                System.exit(0);
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
        dialog.create().show();
    }

    /**
     * Same dialog with different text, except that confirming kills the process by its pid.
     */
    private void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity)
                .setTitle("提示").setMessage("是否退出游戏？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                android.os.Process.killProcess(android.os.
                                        Process.myPid());
                            }
                        }).setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
        dialog.create().show();
    }

    public static void Pay(String string) {
        getInstance().pay(string);
    }

    /**
     * order is a product id, such as an entry of GameConstants.cjbbs, and is passed unchanged to
     * PaySDKUtils on the UI thread.
     */
    private void pay(final String order) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaySDKUtils.Pay(mActivity, order);
            }
        });
    }

    public static void CkeckPay() {
        // With no network, a long toast asks for a restart and recovery is skipped. isFirst stays
        // true, so a later call can still run recovery.
        if (!NetworkUtils.isNetWorkAvailable(getInstance().mActivity)) {
            Toast.makeText(getInstance().mActivity, "无网络，无法进行补单，请开启网络后重启游戏",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Recovery runs on a new thread. The lock on PayManager.class together with the isFirst
        // check lets at most one selectOrderToPay call finish per process. If that call throws,
        // isFirst stays true and a later call retries.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (PayManager.class) {
                    if (isFirst) {
                        PayUtils.selectOrderToPay();
                        isFirst = false;
                    }
                }
            }
        }).start();
    }

    /**
     * Static, so the guard lasts for the life of the process and a second Init does not start
     * recovery again.
     */
    protected static boolean isFirst = true;

    public static void PaySuccess(final String order_id) {
        LogUtils.log("orderNumAndOrderId：" + order_id);
        // A toast needs a Looper; from a worker thread it is posted to the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastUtils.show(getInstance().mActivity, "orderNumAndOrderId:" + order_id);
        } else {
            getInstance().mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(getInstance().mActivity, "orderNumAndOrderId:" + order_id);
                }
            });
        }
    }

    public static void DelOrderId(String orderId) {
        PayUtils.delOrderId(orderId);
    }

    /**
     * 小米支付 SDK
     */
    public static void InitSdk(Application application) {
        // Starts HyDJ with the AppId and AppKey constants. Both callbacks only log, so callers
        // never see whether init failed.
        HyDJ.init(application, Constants.AppId, Constants.AppKey, new InitCallback() {
            @Override
            public void onInitCompleted() {
                LogUtils.log( " init completed.");
            }

            @Override
            public void onInitFail(String s) {
                LogUtils.log( " init fail. " + s);
            }
        });
    }
}
