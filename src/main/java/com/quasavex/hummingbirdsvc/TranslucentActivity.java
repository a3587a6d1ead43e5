package com.quasavex.hummingbirdsvc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quasavex.picovrlib.hummingbird.HummingBirdControllerService;

/**
 * The auto-connect app's invisible screen: started from another app, it starts the controller
 * service in this app's process and closes.
 */
public class TranslucentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, HummingBirdControllerService.class));
        // The activity closes at once and shows nothing, while the started service keeps running
        // after it ends.
        finish();
    }
}
