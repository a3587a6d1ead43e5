/*
 * Stand-in for the sign-in SDK (the SDK and its sign-in service are not rebuilt here). Nobody is
 * signed in: a token request is answered with resultCode "NOT_SIGNED_IN" and no token. The rows
 * that the SDK keeps for its content provider are a plain table: query, insert, update and delete
 * work on it, a selection being "column=?" with one argument (or none, for every row).
 */
package com.cmic.sso.sdk.auth;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AuthnHelper {
    private static final String TAG = "AuthnHelper";
    private static AuthnHelper instance;

    private final List<ContentValues> rows = new ArrayList<ContentValues>();
    private String appId;
    private boolean debug;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void init(String appKey, String appId) {
        this.appId = appId;
    }

    public void setTimeOut(int timeoutMs) {
    }

    public String getCoreSdkVersion() {
        return "stand-in";
    }

    public void getTokenImp(String authType, final TokenListener listener) {
        final JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "NOT_SIGNED_IN").put("desc", "nobody is signed in").put("appid", appId)
                    .put("authType", authType);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        if (debug) {
            Log.d(TAG, "getTokenImp " + result);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(result);
            }
        });
    }

    public void onCreate() {
    }

    private boolean matches(ContentValues row, String selection, String[] args) {
        return selection == null || args == null || args.length == 0
                || args[0].equals(row.getAsString(selection.split("\\s*=")[0].trim()));
    }

    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        Set<String> columns = new LinkedHashSet<String>();
        for (ContentValues row : rows) {
            columns.addAll(row.keySet());
        }
        String[] names = projection != null ? projection : columns.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(names);
        for (ContentValues row : rows) {
            if (matches(row, selection, args)) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String name : names) {
                    builder.add(row.get(name));
                }
            }
        }
        return cursor;
    }

    public synchronized void insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
    }

    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = 0;
        for (ContentValues row : rows) {
            if (matches(row, selection, args)) {
                row.putAll(values);
                count++;
            }
        }
        return count;
    }

    public synchronized int delete(Uri uri, String selection, String[] args) {
        int count = 0;
        for (Iterator<ContentValues> it = rows.iterator(); it.hasNext(); ) {
            if (matches(it.next(), selection, args)) {
                it.remove();
                count++;
            }
        }
        return count;
    }
}
