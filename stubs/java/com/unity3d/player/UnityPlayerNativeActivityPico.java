/*
 * Stand-in for the Pico build of the Unity engine's activity (Unity is not rebuilt here):
 * the same player activity, under the name that the Pico side extends.
 */
package com.unity3d.player;

public class UnityPlayerNativeActivityPico extends UnityPlayerActivity {
}
