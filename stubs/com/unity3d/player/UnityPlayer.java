/*
 * Stand-in for the Unity engine's UnityPlayer (the engine is the host and is not rebuilt here):
 * it logs the message that Unity would hand to the game object.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
