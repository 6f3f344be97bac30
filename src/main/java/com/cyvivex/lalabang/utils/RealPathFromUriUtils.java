/*
 * Resolves a picked image's Uri to a file path by trying three cases in order, and the first match
 * wins: the file scheme, then the media documents provider, then any other content Uri. The last
 * two cases both end in getDataColumn, which reads the _data column of the first matching row.
 */
package com.cyvivex.lalabang.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri that the image picker returns into the file path of the image.
 */
public class RealPathFromUriUtils {

    /**
     * A file Uri gives its path; a media document Uri ("image:42") and any other content Uri are
     * looked up in MediaStore. Returns null where nothing is found.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A document id such as "image:42" is split at the colon, and its second part, "42",
            // becomes the _ID matched in the images table.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        // Document Uris also use the content scheme, so the documents check must stay above this
        // one or they would be queried directly.
        if ("content".equals(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // The cursor is closed on every path. A null cursor or an empty one gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
