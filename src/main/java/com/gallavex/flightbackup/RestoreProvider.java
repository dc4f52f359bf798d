/*
 * Applies a staged restore as soon as the app process starts, using the early creation of content
 * providers, and shows the outcome in a toast; the provider serves no data.
 */
package com.gallavex.flightbackup;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class RestoreProvider extends ContentProvider {
    /**
     * A content provider's onCreate runs on the main thread at process start, before any activity.
     * The restore therefore finishes before BackupActivity reads the result file.
     */
    @Override public boolean onCreate() {
        File pending = new File(getContext().getFilesDir(), FlightBackup.PENDING);
        if (pending.isFile()) {
            boolean ok = FlightBackup.restorePending(getContext());
            Toast.makeText(getContext(), ok ? "Historia lotów została przywrócona" : "Nie udało się przywrócić historii lotów", Toast.LENGTH_LONG).show();
        }
        return true;
    }
    /**
     * No data is exposed: every query and change method returns null or 0.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
