package device.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the phone's media store (the system provider behind MediaStore's "media" authority),
 * which the JVM run lacks: one table of files in SQLite. An insert with a display name and a relative
 * path gives the file's place under the external storage root and the caller as owner; openFile opens
 * that file, so what the caller writes lands on disk; query, update and delete work on the rows with the
 * caller's selection and its values as parameters. The run registers it under "media"
 * (Robolectric.setupContentProvider) and fills it with the files it makes.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, relative_path TEXT, owner_package_name TEXT, datetaken INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, _size INTEGER, width INTEGER, height INTEGER,"
                + " duration INTEGER, is_pending INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (row.getAsString(MediaStore.MediaColumns.DATA) == null && name != null) {
            String relative = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            File dir = relative == null ? Environment.getExternalStorageDirectory()
                    : new File(Environment.getExternalStorageDirectory(), relative);
            row.put(MediaStore.MediaColumns.DATA, new File(dir, name).getAbsolutePath());
        }
        String data = row.getAsString(MediaStore.MediaColumns.DATA);
        if (data == null) return null;
        if (name == null) row.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(data).getName());
        if (row.getAsString(MediaStore.MediaColumns.MIME_TYPE) == null) {
            row.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(data).toLowerCase()));
        }
        if (row.getAsString(MediaStore.MediaColumns.OWNER_PACKAGE_NAME) == null) {
            String caller = getCallingPackage();
            row.put(MediaStore.MediaColumns.OWNER_PACKAGE_NAME, caller != null ? caller : getContext().getPackageName());
        }
        long now = System.currentTimeMillis();
        row.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        if (row.getAsLong(MediaStore.MediaColumns.DATE_TAKEN) == null) row.put(MediaStore.MediaColumns.DATE_TAKEN, now);
        long id = db.insert("files", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(base(uri), id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No permission or ownership check narrows these rows, unlike the system's store, which
        // shows an app only the rows its permissions and scoped storage allow.
        Where w = where(uri, selection, selectionArgs);
        return db.query("files", projection, w.sql, w.args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Where w = where(uri, selection, selectionArgs);
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (name == null) return db.update("files", values, w.sql, w.args);
        // Like the system's store, a new display name renames the row's file.
        int n = 0;
        try (Cursor c = db.query("files", new String[] {"_id", MediaStore.MediaColumns.DATA}, w.sql, w.args, null, null, null)) {
            while (c.moveToNext()) {
                ContentValues row = new ContentValues(values);
                if (c.getString(1) != null) {
                    File from = new File(c.getString(1)), to = new File(from.getParentFile(), name);
                    if (from.exists() && !from.renameTo(to)) continue;
                    row.put(MediaStore.MediaColumns.DATA, to.getAbsolutePath());
                }
                n += db.update("files", row, "_id = ?", new String[] {c.getString(0)});
            }
        }
        return n;
    }

    /** Like the system's store, deleting a row deletes its file. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Where w = where(uri, selection, selectionArgs);
        try (Cursor c = db.query("files", new String[] {MediaStore.MediaColumns.DATA}, w.sql, w.args, null, null, null)) {
            while (c.moveToNext()) if (c.getString(0) != null) new File(c.getString(0)).delete();
        }
        return db.delete("files", w.sql, w.args);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[] {MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        try (Cursor c = query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c.moveToFirst()) path = c.getString(0);
        }
        if (path == null) throw new FileNotFoundException(uri.toString());
        File file = new File(path);
        if (mode.contains("w")) file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /** content://media/external/images/media/7 → content://media/external/images/media */
    private static Uri base(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? uri.buildUpon().path(uri.getPath().substring(0, uri.getPath().lastIndexOf('/'))).build() : uri;
    }

    private static final class Where {
        String sql;
        String[] args;
    }

    /** The caller's selection, narrowed to the row whose id ends the uri and to the uri's media kind. */
    private static Where where(Uri uri, String selection, String[] selectionArgs) {
        Where w = new Where();
        StringBuilder sql = new StringBuilder(selection == null || selection.isEmpty() ? "1" : "(" + selection + ")");
        java.util.List<String> args = new java.util.ArrayList<>();
        if (selectionArgs != null) java.util.Collections.addAll(args, selectionArgs);
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            sql.append(" AND _id = ?");
            args.add(last);
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.contains("/images/")) sql.append(" AND mime_type LIKE 'image/%'");
        else if (path.contains("/video/")) sql.append(" AND mime_type LIKE 'video/%'");
        w.sql = sql.toString();
        w.args = args.toArray(new String[0]);
        return w;
    }
}
