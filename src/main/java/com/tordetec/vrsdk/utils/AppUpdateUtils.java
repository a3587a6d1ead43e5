/*
 * Starts installation of an APK file through the system package installer and reports whether the
 * installer could be opened.
 */
package com.tordetec.vrsdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class AppUpdateUtils {

    /**
     * Opens the package installer for the APK file; false when the file is missing, outside the shared folder, or nothing can install it.
     */
    public static boolean installApp(Context context, File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match the provider declared as package name plus
                // ".fileprovider"; a file outside its paths throws IllegalArgumentException, which
                // is caught below.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            SLog.d("cannot install " + file + ": " + e.getMessage());
            return false;
        }
    }
}
