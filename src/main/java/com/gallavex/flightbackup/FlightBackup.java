/*
 * Packs the app's SQLite database files and a fixed set of external-storage folders into a ZIP
 * with a metadata entry, and restores such an archive in two stages. exportTo checkpoints the
 * database, then writes metadata.properties, the database files and the folder trees. stageRestore
 * copies a chosen archive into private storage and checks it with verify. restorePending, run at
 * process start, checks it again, deletes the current database and folders, extracts the permitted
 * entries and leaves a message that consumeResult reads once. family and schema, both derived from
 * the package name, select the folder set and must match the archive's metadata.
 */
package com.gallavex.flightbackup;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class FlightBackup {
    /**
     * This is the staged archive's name in the internal files directory; its presence triggers a
     * restore at the next start. The .tmp and .failed variants are used during staging and after a
     * failed restore.
     */
    public static final String PENDING = "flight_restore_pending.zip";
    /**
     * Holds one UTF-8 message from the last restore; restorePending writes it and consumeResult
     * deletes it.
     */
    public static final String RESULT = "flight_restore_result.txt";
    /**
     * Must equal the format property in an archive's metadata for verify to accept it.
     */
    private static final String FORMAT = "potensic-flight-backup-v1";
    private static final int BUFFER_SIZE = 65536;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private FlightBackup() { }

    public static String suggestedName(Context context) {
        // Locale.US keeps the digits ASCII whatever the device language; the yyyyMMdd_HHmmss
        // pattern makes names sort by time.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return "Potensic_" + family(context) + "_loty_" + stamp + ".zip";
    }

    public static int exportTo(Context context, Uri uri) throws Exception {
        // Folds the write-ahead log into the main database file first, so the copied map.db holds
        // the committed data. Failures there are ignored and the export continues.
        checkpoint(context);
        OutputStream output = context.getContentResolver().openOutputStream(uri, "w");
        if (output == null) throw new IOException("Nie można otworzyć pliku docelowego");
        ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(output));
        int count = 0;
        try {
            Properties m = new Properties();
            m.setProperty("format", FORMAT);
            m.setProperty("family", family(context));
            m.setProperty("schema", schema(context));
            m.setProperty("sourcePackage", context.getPackageName());
            // verify checks format, family and schema on import; sourcePackage and created are
            // only recorded.
            m.setProperty("created", Long.toString(System.currentTimeMillis()));
            zip.putNextEntry(new ZipEntry("metadata.properties"));
            m.store(zip, "Potensic flight history backup");
            zip.closeEntry();
            File db = context.getDatabasePath("map.db");
            // Each database file is added only if present; a missing -wal, -shm or -journal file
            // adds 0.
            count += addIfExists(zip, db, "database/map.db");
            count += addIfExists(zip, new File(db.getPath() + "-wal"), "database/map.db-wal");
            count += addIfExists(zip, new File(db.getPath() + "-shm"), "database/map.db-shm");
            count += addIfExists(zip, new File(db.getPath() + "-journal"), "database/map.db-journal");
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                // Entries are named external/ plus the root's relative path, which is the layout
                // isAllowedEntry and restorePending expect.
                for (String relative : externalRoots(context)) {
                    count += addTree(zip, new File(external, relative), "external/" + relative);
                }
            }
        } finally {
            // Closing writes the ZIP central directory. It runs on failure too, so the output
            // stream is released.
            zip.close();
        }
        // Zero means neither the database nor any file under the external roots was found;
        // metadata and empty folders are not counted.
        if (count == 0) throw new IOException("Nie znaleziono bazy ani plików historii lotów");
        return count;
    }
    public static void stageRestore(Context context, Uri uri) throws Exception {
        // The archive is staged under a temporary name first, so a copy that fails verify never
        // replaces an already staged one.
        File temporary = new File(context.getFilesDir(), PENDING + ".tmp");
        File pending = new File(context.getFilesDir(), PENDING);
        // openInputStream may return null; copy then closes the output and throws.
        copy(context.getContentResolver().openInputStream(uri), new FileOutputStream(temporary));
        verify(context, temporary);
        // Reached only after verify has passed.
        if (pending.exists() && !pending.delete()) throw new IOException("Nie można zastąpić oczekującego importu");
        // If the rename fails, the bytes are copied instead, and the temporary file is removed or
        // scheduled for removal at exit.
        if (!temporary.renameTo(pending)) {
            copy(new FileInputStream(temporary), new FileOutputStream(pending));
            if (!temporary.delete()) temporary.deleteOnExit();
        }
    }

    /**
     * Returns false when nothing is staged or when any step fails. Both outcomes of an attempted
     * restore leave a message for consumeResult.
     */
    public static boolean restorePending(Context context) {
        File pending = new File(context.getFilesDir(), PENDING);
        if (!pending.isFile()) return false;
        try {
            // Checked again here because the current data is deleted next.
            verify(context, pending);
            File database = context.getDatabasePath("map.db");
            File databaseDir = database.getParentFile();
            if (databaseDir != null && !databaseDir.exists() && !databaseDir.mkdirs()) {
                throw new IOException("Nie można utworzyć katalogu bazy");
            }
            // The old database files and folders are removed before extraction, so no stale -wal
            // or leftover flight file mixes with the restored set.
            deleteDatabaseFiles(database);
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                for (String relative : externalRoots(context)) deleteTree(new File(external, relative));
            }
            ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(pending)));
            try {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    String name = entry.getName();
                    File target = null;
                    // Database entries are matched by exact name against the four known files; any
                    // other name under database/ gets no target and is skipped.
                    if (name.startsWith("database/")) {
                        String item = name.substring("database/".length());
                        if (item.equals("map.db") || item.equals("map.db-wal") || item.equals("map.db-shm") || item.equals("map.db-journal"))
                            target = new File(databaseDir, item);
                    } else if (name.startsWith("external/") && external != null) {
                        // safeChild resolves canonical paths and throws if an entry would land
                        // outside the external files directory. For example,
                        // external/FlightLog/../../x resolves above that directory.
                        target = safeChild(external, name.substring("external/".length()));
                    }
                    // metadata.properties and unmatched entries leave target null and are skipped.
                    if (target != null) {
                        if (entry.isDirectory()) {
                            if (!target.exists() && !target.mkdirs()) throw new IOException("Nie można utworzyć katalogu: " + target.getName());
                        } else {
                            File parent = target.getParentFile();
                            if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("Nie można utworzyć katalogu");
                            // copyEntry closes only the file, leaving the ZIP stream open for the
                            // next entry.
                            copyEntry(zip, new FileOutputStream(target));
                        }
                    }
                    zip.closeEntry();
                }
            } finally { zip.close(); }
            writeResult(context, "Import zakończony. Historia lotów została przywrócona.");
            // Deleting the staged archive on success stops the restore from repeating at the next
            // start.
            pending.delete();
            return true;
        } catch (Exception e) {
            writeResult(context, "Import nie powiódł się: " + safeMessage(e));
            // On failure the archive is moved aside as .failed, replacing any earlier one. The
            // next start does not retry it, but the file is kept.
            File failed = new File(context.getFilesDir(), PENDING + ".failed");
            failed.delete(); pending.renameTo(failed); return false;
        }
    }

    public static String consumeResult(Context context) {
        File f = new File(context.getFilesDir(), RESULT);
        if (!f.isFile()) return null;
        try {
            // At most 8192 bytes are read, in a single read. An empty file gives a zero-length
            // buffer, so n is 0 and the result is null.
            byte[] buffer = new byte[(int) Math.min(f.length(), 8192)];
            FileInputStream in = new FileInputStream(f);
            int n = in.read(buffer); in.close(); f.delete();
            return n > 0 ? new String(buffer, 0, n, UTF8) : null;
        } catch (Exception e) { return null; }
    }
    private static String[] externalRoots(Context context) {
        // The folder sets differ by family. Export and restore both use this list, so archives
        // only round-trip between installs of the same family.
        return "EVE".equals(family(context))
            ? new String[]{"FlightReplay", "FlightLog", "FlightImg", "Waypoint"}
            : new String[]{"PotensicPro/FlightRecords", "PotensicPro/FlightLog", "PotensicPro/thumbnail", "PotensicPro/GpsData"};
    }
    public static String family(Context context) {
        String p = context.getPackageName().toLowerCase(Locale.US);
        // Any package name containing atom or eve counts as EVE; every other name is PRO.
        return (p.contains("atom") || p.contains("eve")) ? "EVE" : "PRO";
    }
    /**
     * The value is stored in exported metadata and must match on import.
     */
    public static String schema(Context context) { return "EVE".equals(family(context)) ? "32" : "5"; }

    private static void verify(Context context, File archive) throws Exception {
        ZipFile zip = new ZipFile(archive);
        try {
            ZipEntry meta = zip.getEntry("metadata.properties");
            if (meta == null) throw new IOException("To nie jest kopia historii Potensic");
            Properties p = new Properties(); InputStream in = zip.getInputStream(meta); p.load(in); in.close();
            if (!FORMAT.equals(p.getProperty("format"))) throw new IOException("Nieobsługiwany format kopii");
            if (!family(context).equals(p.getProperty("family"))) throw new IOException("Kopia pochodzi z innej aplikacji: " + p.getProperty("family"));
            if (!schema(context).equals(p.getProperty("schema"))) throw new IOException("Niezgodna wersja bazy danych");
            if (zip.getEntry("database/map.db") == null) throw new IOException("W kopii brakuje bazy map.db");
            // Limits are at most 100000 entries and 20 GiB (21,474,836,480 bytes) of uncompressed
            // data across all files. Each entry is read to its end, so the count uses the bytes
            // actually produced rather than header sizes.
            long total = 0; Enumeration<? extends ZipEntry> entries = zip.entries(); int count = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement(); count++; if (count > 100000) throw new IOException("Archiwum zawiera zbyt wiele plików");
                // One entry outside the permitted names rejects the whole archive, not just that
                // entry.
                String name = entry.getName(); if (!isAllowedEntry(context, name)) throw new IOException("Nieprawidłowy plik w archiwum: " + name);
                if (entry.isDirectory()) continue;
                InputStream item = zip.getInputStream(entry); int n;
                try { while ((n = item.read(buffer)) != -1) { total += n; if (total > 20L * 1024L * 1024L * 1024L) throw new IOException("Archiwum jest zbyt duże"); } }
                finally { item.close(); }
            }
        } finally { zip.close(); }
    }
    private static boolean isAllowedEntry(Context context, String name) {
        if ("metadata.properties".equals(name)) return true;
        if (name.startsWith("database/")) {
            String item = name.substring("database/".length());
            return item.equals("map.db") || item.equals("map.db-wal") || item.equals("map.db-shm") || item.equals("map.db-journal");
        }
        if (name.startsWith("external/")) {
            String item = name.substring("external/".length());
            // The slash in root + "/" keeps a sibling such as external/FlightLogs from matching
            // the FlightLog root.
            for (String root : externalRoots(context)) if (item.equals(root) || item.equals(root + "/") || item.startsWith(root + "/")) return true;
        }
        return false;
    }

    /**
     * Backslashes become slashes so entry names use the ZIP separator. Calling copy with close
     * false keeps the ZIP stream open.
     */
    private static int addIfExists(ZipOutputStream out, File file, String entryName) throws IOException { if (file.isFile()) { out.putNextEntry(new ZipEntry(entryName.replace('\\', '/'))); copy(new FileInputStream(file), out, false); out.closeEntry(); return 1; } return 0; }
    /**
     * An empty or unlistable directory becomes a "name/" entry, so it is recreated on restore, and
     * it counts 0. Children are named name/childName and handled recursively.
     */
    private static int addTree(ZipOutputStream out, File file, String name) throws IOException { if (!file.exists()) return 0; if (file.isFile()) return addIfExists(out, file, name); File[] children = file.listFiles(); if (children == null || children.length == 0) { out.putNextEntry(new ZipEntry(name + "/")); out.closeEntry(); return 0; } int count=0; for (File child : children) count += addTree(out, child, name + "/" + child.getName()); return count; }
    private static void checkpoint(Context context) { File db = context.getDatabasePath("map.db"); if (!db.isFile()) return; SQLiteDatabase database=null; Cursor c=null; try { database=SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE); c=database.rawQuery("PRAGMA wal_checkpoint(FULL)", null); if(c!=null) c.moveToFirst(); } catch(Exception ignored){} finally { if(c!=null)c.close(); if(database!=null)database.close(); } }
    /**
     * The companion files are removed before the main file; return values are ignored.
     */
    private static void deleteDatabaseFiles(File db) { new File(db.getPath()+"-wal").delete(); new File(db.getPath()+"-shm").delete(); new File(db.getPath()+"-journal").delete(); db.delete(); }
    /**
     * Depth-first: contents are deleted before their directory, since a non-empty directory cannot
     * be deleted.
     */
    private static void deleteTree(File f) { if(!f.exists())return; if(f.isDirectory()){ File[] c=f.listFiles(); if(c!=null)for(File i:c)deleteTree(i);} f.delete(); }
    /**
     * Comparing against root plus separator rejects paths outside root as well as root itself.
     */
    private static File safeChild(File root, String relative) throws IOException { File child=new File(root, relative); String r=root.getCanonicalPath(); String c=child.getCanonicalPath(); if(!c.startsWith(r+File.separator)) throw new IOException("Nieprawidłowa ścieżka w archiwum"); return child; }
    private static void copy(InputStream in, OutputStream out) throws IOException { if(in==null){ try{out.close();}catch(Exception ignored){} throw new IOException("Nie można odczytać wybranego pliku"); } copy(in,out,true); }
    /**
     * With close false, the output is still closed if it is a FileOutputStream; other streams,
     * such as the ZIP stream, stay open.
     */
    private static void copy(InputStream in, OutputStream out, boolean close) throws IOException { try { byte[] b=new byte[BUFFER_SIZE]; int n; while((n=in.read(b))!=-1)out.write(b,0,n); out.flush(); } finally { try{in.close();}catch(Exception ignored){} if(close){try{out.close();}catch(Exception ignored){}} else if(out instanceof FileOutputStream){try{out.close();}catch(Exception ignored){}} } }
    /**
     * The input is left open because it is the ZIP stream shared by all entries.
     */
    private static void copyEntry(InputStream in, OutputStream out) throws IOException { try { byte[] b=new byte[BUFFER_SIZE]; int n; while((n=in.read(b))!=-1)out.write(b,0,n); out.flush(); } finally { try{out.close();}catch(Exception ignored){} } }
    /**
     * Overwrites any previous result; write failures are ignored.
     */
    private static void writeResult(Context context, String text) { try { FileOutputStream out=new FileOutputStream(new File(context.getFilesDir(), RESULT)); out.write(text.getBytes(UTF8)); out.close(); } catch(Exception ignored){} }
    /**
     * Falls back to the exception's simple class name when the message is null or blank, for
     * example NullPointerException.
     */
    public static String safeMessage(Throwable t) { String m=t.getMessage(); return m==null||m.trim().length()==0?t.getClass().getSimpleName():m; }
}
