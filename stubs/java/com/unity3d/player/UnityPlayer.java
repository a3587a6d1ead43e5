/*
 * Stand-in for the Unity engine's player view (Unity is not rebuilt here).
 * It is an empty view that the activities show; UnitySendMessage, the engine's way of
 * handing a message to a script on a game object, is written as one log line (tag "Unity").
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
