/*
 * Publishes a content provider under the authority "<package>.cmic" and hands every query, insert,
 * delete and update to the AuthnHelper singleton for its context. onCreate has to run first, since
 * it stores that context and calls AuthnHelper's own onCreate.
 */
package com.cmic.sso.sdk.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.cmic.sso.sdk.auth.AuthnHelper;

public class CMICProvider extends ContentProvider {
    private static UriMatcher uriMatcher;
    private String authority;
    private int state = 0;
    private Context context;

    @Override
    public boolean onCreate() {
        context = getContext();
        AuthnHelper.getInstance(context).onCreate();
        // For example, package "com.example.app" gives authority "com.example.app.cmic", so each
        // host app registers its own authority.
        authority = context.getPackageName().trim() + ".cmic";

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "cmicks", 0);
        return false;
    }

    /**
     * query, insert and update lock this provider instance, so those calls reach AuthnHelper one
     * at a time.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        return AuthnHelper.getInstance(context)
                .query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // The helper's result is dropped; the caller always gets null back.
        AuthnHelper.getInstance(context).insert(uri, values);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return AuthnHelper.getInstance(context).delete(uri, selection, selectionArgs);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return AuthnHelper.getInstance(context).update(uri, values, selection, selectionArgs);
    }
}
