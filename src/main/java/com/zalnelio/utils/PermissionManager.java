/*
 * Exposes one static method that takes an Activity; its body performs no work.
 */
package com.zalnelio.utils;

import android.app.Activity;

public class PermissionManager {

    public static void getPermission(Activity activity) {
    }
}
