/*
 * Holds the content provider authority, the user table name and the base content URI for that
 * table. buildUri makes per-row URIs from it.
 */
package com.solradex.common.helper;

import android.content.ContentUris;
import android.net.Uri;

/**
 * UserInfoProvider 的地址和表：content://com.solradex.sujian.userinfoprovider/solradex，表 userinfo(_id, uid)
 */
public class DBContract {

    public static final String AUTHORITY = "com.solradex.sujian.userinfoprovider";

    public static class UserEntry {
        public static final String TABLE_NAME = "userinfo";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/solradex");

        /**
         * Appends the id as a final path segment, so id 5 gives the base URI followed by /5.
         */
        public static Uri buildUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }
}
