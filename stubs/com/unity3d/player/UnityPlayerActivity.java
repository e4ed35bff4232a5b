/*
 * Stand-in for the Unity engine's UnityPlayerActivity (the engine is the host and is not rebuilt
 * here): a plain Activity that the game activity extends.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
