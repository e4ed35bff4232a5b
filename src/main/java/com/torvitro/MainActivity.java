package com.torvitro;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game activity the splash opens: Unity's activity with the ads bound to it.
 */
public class MainActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ADManager.Init(this);
    }

    @Override
    protected void onDestroy() {
        ADManager.OnDestroy();
        super.onDestroy();
    }
}
