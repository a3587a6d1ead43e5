/*
 * Listens for boot, audio-becoming-noisy and connectivity-change broadcasts, and on the first one
 * in a process registers an IPTVVerificationBroadcast for the TM_AUTHENTICATION_RESULT action.
 * Other actions only show the toast.
 */
package com.zalnelio.utils.iptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

/**
 * The first matching broadcast registers an IPTVVerificationBroadcast on the application; later
 * ones find it registered.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    private static final String ACTION_AUDIO_BECOMING_NOISY = "android.media.AUDIO_BECOMING_NOISY";
    private static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    private IntentFilter intentFilter;
    /**
     * Static, so it outlives each receiver instance; comparing it with the application context
     * tells whether this process has already registered.
     */
    private static Context registeredOn;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Shown for every received broadcast, before the action is checked.
        Toast.makeText(context, "启动服务", Toast.LENGTH_SHORT).show();
        if (action.equals(BootBroadcastReceiver.ACTION_BOOT_COMPLETED) ||
                action.equals(BootBroadcastReceiver.ACTION_AUDIO_BECOMING_NOISY) ||
                action.equals(BootBroadcastReceiver.CONNECTIVITY_CHANGE)) {
            // Same application context means the receiver is already registered, so a second
            // registration is skipped.
            if (registeredOn == context.getApplicationContext()) {
                return;
            }
            registeredOn = context.getApplicationContext();
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.android.ctc.vr.action.TM_AUTHENTICATION_RESULT");
            // Registered on the application, so the registration lasts as long as the process.
            registeredOn.registerReceiver(new IPTVVerificationBroadcast(), intentFilter);
        }


    }
}
