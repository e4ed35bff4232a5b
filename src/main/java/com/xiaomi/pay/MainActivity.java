/*
 * Test activity that loads its layout by name, sets up PayManager with itself, and offers exit and
 * purchase actions.
 */
package com.xiaomi.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.MyUtils.ViewUtils;
import com.xiaomi.hy.dj.HyDJ;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ViewUtils.getLayout(this, "activity_main"));
        PayManager.Init(this);
    }

    public void Exit(View v) {
        PayManager.Exit();
    }

    /**
     * The fixed product id is an entry of GameConstants.cjbbs; the View parameter gives this
     * method the signature of an XML onClick handler.
     */
    public void Pay(View v) {
        PayManager.Pay("unlockCombo_SpartanSentinelSamuraiFireDragonMinigun");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HyDJ.getInstance().onMainActivityDestory(this);
    }
}
