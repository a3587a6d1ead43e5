/*
 * Runs once per process when the application starts, before its other components. It sets
 * OnBootReceiver.bootCompleted, which AutoConnectService reads, and starts
 * HummingBirdControllerService.
 */
package com.quasavex.hummingbirdsvc;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.quasavex.picovrlib.hummingbird.HummingBirdControllerService;

public class MyApplication extends Application {

    @Override
    public void onCreate() {

        super.onCreate();
        Log.i("MyApplication", "MyApplication, start HummingBirdControllerService....");
        OnBootReceiver.bootCompleted = true;
        startService(new Intent(MyApplication.this, HummingBirdControllerService.class));
        /**
         * MAC address of the last connected controller, read from SharedPreferences
         */
        String mSharedMacAddress;
        SharedPreferences mHbServerSP = getSharedPreferences("HbServiceData", Context.MODE_PRIVATE);
        mSharedMacAddress = mHbServerSP.getString("ConnectedMacAddress", "NA");
        // "NA" is the default meaning nothing is stored, so OnBootReceiver's MAC fields are set
        // only when a controller address was saved under ConnectedMacAddress.
        if(!mSharedMacAddress.equals("NA")) {
            Log.d("MyApplication", "SharedPreferences  mac = " + mSharedMacAddress);
            OnBootReceiver.mSharedMacAddress = mSharedMacAddress;
            OnBootReceiver.hasSharedMac = true;
        }
    }
}
