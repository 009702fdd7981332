// Stand-in for the Unity engine's player (the game itself is not here): a message sent to the
// game is only logged, as "gameObject method message".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static final String TAG = "UnityPlayer";

    /**
     * Only logs here, whereas Unity calls the named method on the named GameObject with the
     * message.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + " " + method + " " + message);
    }
}
