/*
 * Stand-in for the Pico build of the Unity engine's activity (Unity is not rebuilt here): the same
 * player activity, under the name that the Pico side extends, with the state that the SDK reads:
 * whether it is in front, the activity itself, and whether it shows on the headset by presentation.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

import com.brilerel.vrlib.VRDataUtils;

public class UnityPlayerNativeActivityPico extends UnityPlayerActivity {

    public static boolean isActivated;
    public static Activity activitypico;
    public static int bypass_presentation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitypico = this;
        bypass_presentation = VRDataUtils.getBypassPresentationStatus(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivated = true;
    }

    @Override
    protected void onPause() {
        isActivated = false;
        super.onPause();
    }
}
