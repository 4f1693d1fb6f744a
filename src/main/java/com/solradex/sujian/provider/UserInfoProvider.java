/*
 * Exposes the "userinfo" table of the DBHelper database to other components through a content
 * provider that supports query, insert and delete. Each of those methods builds a fresh
 * UriMatcher, opens the database from the helper created in onCreate, and touches the table only
 * when the URI matches USER. onCreate must run before any operation, since every one of them reads
 * mOpenHelper. getType returns null, and update changes nothing and returns 0.
 */
package com.solradex.sujian.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solradex.common.helper.DBContract;
import com.solradex.common.helper.DBHelper;

/**
 * Only the "solradex" path under this authority matches. For any other URI, query returns null,
 * delete returns 0 and insert throws SQLException.
 */
public class UserInfoProvider extends ContentProvider {
    /**
     * Match code that addURI ties to the single "solradex" path; any other URI yields NO_MATCH
     * (-1) and falls to the default branches.
     */
    private static final int USER = 100;
    private DBHelper mOpenHelper;

    static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = "com.solradex.sujian.userinfoprovider";
        matcher.addURI(authority, "solradex", USER);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DBHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor retCursor;
        final UriMatcher matcher = buildUriMatcher();
        // The database is opened before the URI is checked, so even an unmatched URI opens it.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        switch (matcher.match(uri)) {
            case USER:
                retCursor = db.query(
                        "userinfo",
                        projection,
                        selection,
                        selectionArgs,
                        null, null, sortOrder);
                break;
            default:
                retCursor = null;
        }
        return retCursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        final UriMatcher matcher = buildUriMatcher();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Uri retUri;
        switch (matcher.match(uri)) {
            case USER:
                // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive
                // id builds a result URI through DBContract.UserEntry.buildUri.
                long id = db.insert("userinfo", null, values);
                if (id > 0) {
                    retUri = DBContract.UserEntry.buildUri(id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            default:
                throw new SQLException("Unknown uri: " + uri);
        }
        return retUri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        final UriMatcher matcher = buildUriMatcher();
        int count = 0;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (matcher.match(uri)) {
            case USER:
                // Probes for matching rows first. When none exist, delete is skipped and count
                // stays 0; otherwise count is the number of rows delete removed.
                Cursor cursor = db.query("userinfo", null, selection, selectionArgs, null, null, null);
                if (cursor.moveToFirst()) {
                    count = db.delete("userinfo", selection, selectionArgs);
                }
                // Closed on both paths, whether or not the probe found rows.
                cursor.close();
                break;
            default:
                count = 0;
        }
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
