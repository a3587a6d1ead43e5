/*
 * Looks up a single setting from a content provider, with provider as the URI and provider1 as the
 * name to match.
 */
package com.zalnelio.utils.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ContentProviderUtil {

    public String getContentValue(Context context, String provider, String provider1) {
        String value = "";

        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(provider);

            // Selects the rows whose name column equals provider1; only the first row is read.
            cursor = context.getContentResolver().query(uri, null, "name = ?", new String[]{provider1}, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                // If there is no "value" column, getColumnIndex gives -1 and getString throws, so
                // the catch returns "".
                value = cursor.getString(cursor.getColumnIndex("value"));
            }

        } catch (Exception e) {
            // on failure the current value is returned
        } finally {
            // Closed in finally, so the cursor is released on both success and failure.
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }
}
