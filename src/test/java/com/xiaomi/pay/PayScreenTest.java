/*
 * Tests the pay screen and PayManager with the shared HyDJ instance replaced by Billing. Billing
 * records the Purchase it is given and, when built as paid, reports success at once. launch()
 * resets the toasts and PayManager.isFirst and opens MainActivity. It then waits for another
 * thread to clear isFirst before draining the main looper, so the toasts from the pending-order
 * check are counted. Several tests relaunch and count toasts to see which orders are delivered
 * again.
 */
package com.xiaomi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.PayCallback;
import com.xiaomi.hy.dj.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayScreenTest {
    /** Billing that records the request; when paid it reports success, else the stand-in answers. */
    static class Billing extends HyDJ {
        final boolean paid;
        Purchase asked;

        Billing(boolean paid) {
            this.paid = paid;
            // Construction alone installs this billing as the shared instance.
            instance = this;
        }

        static void reset() {
            // A fresh HyDJ is installed, not the object that was there before the test.
            instance = new HyDJ();
        }

        @Override
        public void pay(Activity activity, Purchase purchase, PayCallback callback) {
            asked = purchase;
            if (paid) {
                callback.onPaySuccess();
            } else {
                super.pay(activity, purchase, callback);
            }
        }
    }

    @After
    public void restoreBilling() {
        Billing.reset();
    }

    /** Opens the pay screen and waits until its pending-order check has delivered. */
    private static Activity launch() throws InterruptedException {
        ShadowToast.reset();
        PayManager.isFirst = true;
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits at most 400 × 5 ms, about 2 s; if isFirst is still true by then, the test goes on
        // anyway.
        for (int i = 0; PayManager.isFirst && i < 400; i++) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(Activity activity, String id) {
        activity.findViewById(activity.getResources().getIdentifier(id, "id",
                activity.getPackageName())).performClick();
    }

    @Test
    public void userIdIsKeptAcrossLaunches() throws Exception {
        launch();
        String uid = Constants.Uid;
        // 36 characters is the length of a UUID's text form: 32 hex digits and 4 hyphens.
        assertEquals(36, uid.length());
        launch();
        // The second launch reuses the id instead of making a new one, so it is kept between
        // launches.
        assertEquals(uid, Constants.Uid);
    }

    @Test
    public void unpaidOrUnknownItemIsNotRecorded() throws Exception {
        Billing billing = new Billing(false);
        Activity activity = launch();
        PayManager.Pay("noSuchItem");
        // An unknown item never reaches billing.
        assertNull(billing.asked);
        click(activity, "pay");
        assertEquals("cjbb_009", billing.asked.productCode);
        assertEquals("55.00元", billing.asked.amount);
        assertEquals(Constants.Uid, billing.asked.userId);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A relaunch shows no toast, so the failed order was not kept for delivery.
        launch();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void paidOrdersAreDeliveredUntilConfirmed() throws Exception {
        new Billing(true);
        Activity activity = launch();
        click(activity, "pay");
        String first = ShadowToast.getTextOfLatestToast();
        // The toast text is "orderNumAndOrderId:" followed by the item and the order, joined by a
        // comma.
        assertTrue(first.startsWith("orderNumAndOrderId:unlockCombo_SpartanSentinelSamuraiFireDragonMinigun,"));
        click(activity, "pay");
        String second = ShadowToast.getTextOfLatestToast();
        launch();
        // Both paid orders come back on relaunch; launch() reset the toast count first.
        assertEquals(2, ShadowToast.shownToastCount());
        // The part after the first colon is the "item,order" text that identifies the order.
        // Deleting it leaves only the second order to be delivered.
        PayManager.DelOrderId(first.substring(first.indexOf(':') + 1));
        launch();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(second, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentConfirmedOnAWorkerThreadIsShownAndTheThreadGoesOn() throws Exception {
        launch();
        Thread worker = new Thread(() -> PayManager.PaySuccess("item,order"));
        worker.start();
        // Waits up to 2 s. A worker that is still alive would mean PaySuccess blocked its calling
        // thread. The toast appears only after the main looper runs.
        worker.join(2000);
        assertFalse(worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("orderNumAndOrderId:item,order", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkTellsUser() throws Exception {
        Activity activity = launch();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        PayManager.CkeckPay();
        assertEquals("无网络，无法进行补单，请开启网络后重启游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksToConfirm() throws Exception {
        click(launch(), "exit");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出游戏么?", shadowOf(dialog).getMessage());
    }
}
