/*
 * Stand-in for the phone's media store, the provider behind content://media/... that Robolectric
 * lacks (the host's part, not the app's). It keeps its rows in memory: insert on .../audio/media
 * gives the new row's uri, query on a row's uri answers the columns asked for, and getType the
 * row's MIME type.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    private final Map<Uri, ContentValues> rows = new HashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!uri.getPath().endsWith("/audio/media")) return null;
        Uri row = ContentUris.withAppendedId(uri, ++lastId);
        ContentValues stored = new ContentValues(values);
        stored.put(MediaStore.MediaColumns._ID, lastId);
        rows.put(row, stored);
        return row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentValues row = rows.get(uri);
        String[] columns = projection != null ? projection
                : row != null ? row.keySet().toArray(new String[0]) : new String[0];
        MatrixCursor cursor = new MatrixCursor(columns);
        if (row != null) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(uri);
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
