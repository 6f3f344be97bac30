/*
 * Registers MediaProvider under MediaStore's authority, so every MediaStore query lands in it. It
 * then runs a file Uri, a media documents Uri and plain media Uris through getRealPathFromUri,
 * checking each path and the query the documents case made.
 */
package com.cyvivex.lalabang.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealPathFromUriUtilsTest {

    /** Answers as MediaStore does: the _data of image 42, by selection argument or by Uri. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so the test can read the last query's selection after the call returns.
         */
        static String selection;
        static String[] selectionArgs;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MediaProvider.selection = selection;
            MediaProvider.selectionArgs = selectionArgs;
            MatrixCursor cursor = new MatrixCursor(projection);
            // The id comes from the selection argument when one is given, else from the Uri's last
            // segment. Only id 42 gets a row; any other id gets an empty cursor.
            String id = selection == null ? uri.getLastPathSegment() : selectionArgs[0];
            if ("42".equals(id)) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/42.jpg"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void findsThePathOfEachKindOfUri() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        assertEquals("/sdcard/a.jpg", path("file:///sdcard/a.jpg"));

        // "image%3A42" decodes to the document id "image:42", whose "42" is matched through
        // "_id=?" on the images table.
        assertEquals("/sdcard/DCIM/42.jpg", path("content://com.android.providers.media.documents/document/image%3A42"));
        assertEquals("_id=?", MediaProvider.selection);
        assertArrayEquals(new String[]{"42"}, MediaProvider.selectionArgs);

        // A plain content Uri is queried as is, with no selection. Id 7 finds no row and so gives
        // null.
        assertEquals("/sdcard/DCIM/42.jpg", path("content://media/external/images/media/42"));
        assertNull(path("content://media/external/images/media/7"));
    }

    private static String path(String uri) {
        return RealPathFromUriUtils.getRealPathFromUri(RuntimeEnvironment.getApplication(), Uri.parse(uri));
    }
}
