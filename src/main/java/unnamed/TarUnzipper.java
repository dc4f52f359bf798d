/*
 * Unpacks a tar archive, plain or gzip-compressed, into a directory. unzip checks both paths and
 * extracts into a fresh sibling temp directory through extractTar, then swaps that directory into
 * place and reports the outcome to the callback. extractTar detects gzip from the first two bytes
 * and feeds each entry to extractEntry, which skips names that are empty, dot entries or resolve
 * outside the destination.
 */
package unnamed;

import android.text.TextUtils;

import com.zenlenix.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.UncheckedIOException;
import java.util.zip.GZIPInputStream;
import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public final class TarUnzipper {
    public static final TarUnzipper INSTANCE = new TarUnzipper();

    public static void extractTar(final File tarFile, final File destDir) throws IOException {
        // The two-byte pushback buffer lets the peeked header go back into the stream, so the tar
        // or gzip reader sees it again.
        PushbackInputStream pushback = new PushbackInputStream(new FileInputStream(tarFile), 2);
        try {
            byte[] magic = new byte[2];
            int read = pushback.read(magic);
            // A file shorter than two bytes gives read below 2 and is treated as plain tar. An
            // empty file gives -1, so nothing is unread.
            if (read > 0) {
                pushback.unread(magic, 0, read);
            }
            // gzip streams start with the magic bytes 0x1f 0x8b
            boolean isGzipCompressed = read == 2 && magic[0] == 31 && magic[1] == -117;
            LogUtil.errorWithCaller("TarUnzipUtil isGzipCompressed:" + isGzipCompressed);
            final InputStream input = isGzipCompressed ? (InputStream) new GZIPInputStream(pushback) : (InputStream) pushback;
            try {
                TarArchiveInputStream tarInput = new TarArchiveInputStream(input);
                try {
                    // getNextTarEntry returns null after the last entry. extractEntry receives the
                    // stream positioned at the current entry's data.
                    while (true) {
                        TarArchiveEntry entry = tarInput.getNextTarEntry();
                        if (entry == null) {
                            break;
                        }
                        INSTANCE.extractEntry(tarInput, destDir, entry);
                    }
                } catch (Throwable th) {
                    // closeFinally closes the stream and adds any close failure to th as
                    // suppressed before th is rethrown. The nested blocks close tarInput, then
                    // input, then pushback.
                    CloseableKt.closeFinally(tarInput, th);
                    throw th;
                }
                CloseableKt.closeFinally(tarInput, null);
            } catch (Throwable th) {
                CloseableKt.closeFinally(input, th);
                throw th;
            }
            CloseableKt.closeFinally(input, null);
        } catch (Throwable th) {
            CloseableKt.closeFinally(pushback, th);
            throw th;
        }
        CloseableKt.closeFinally(pushback, null);
    }

    public static void extractEntry(final TarArchiveInputStream tarInput, File destDir, TarArchiveEntry tarEntry) throws IOException {
        File outFile;
        String fileName = tarEntry.getName();
        // Backslashes become forward slashes and surrounding whitespace is trimmed, e.g. " a\b.txt
        // " becomes "a/b.txt".
        String safeEntryName = StringsKt.trim(StringsKt.replace(fileName, "\\", "/", false)).toString();
        if (safeEntryName.length() == 0) {
            return;
        }
        if (safeEntryName.equals(".") || safeEntryName.equals("..")) {
            return;
        }
        File outDir = destDir;
        File outFile2 = new File(outDir, safeEntryName);
        outFile = outFile2;
        // Canonical paths resolve ".." and symbolic links, so an entry is kept only when it is
        // destDir itself or lies beneath it. With destDir /d, "a/../b" gives /d/b and is kept,
        // while "../x" gives /x and is logged and skipped. The appended separator keeps a sibling
        // such as /d2 from passing the prefix test.
        String canonicalPath = outFile.getCanonicalPath();
        String canonicalPath2 = destDir.getCanonicalPath();
        if (!canonicalPath.equals(canonicalPath2) && !StringsKt.startsWith(canonicalPath, canonicalPath2 + File.separator, false)) {
            LogUtil.errorWithCaller("TarUnzipUtil 跳过不安全路径: " + safeEntryName);
            return;
        }
        // A failure in a single entry is logged and rethrown, so extraction stops and extractTar
        // throws for it.
        try {
            // A directory entry only creates the directory. A file entry gets its parent
            // directories first, since a tar need not list them before its files.
            if (tarEntry.isDirectory()) {
                if (!outFile.exists()) {
                    outFile.mkdirs();
                    return;
                }
                return;
            }
            File outDir3 = outFile.getParentFile();
            if (outDir3 != null) {
                outDir3.mkdirs();
            }
            // FileOutputStream truncates any existing file. copyTo reads tarInput in 8192-byte
            // chunks until the end of the current entry.
            FileOutputStream outputStream = new FileOutputStream(outFile);
            try {
                ByteStreamsKt.copyTo(tarInput, outputStream, 8192);
            } catch (Throwable th) {
                CloseableKt.closeFinally(outputStream, th);
                throw th;
            }
            CloseableKt.closeFinally(outputStream, null);
        } catch (Exception e) {
            LogUtil.errorWithCaller("TarUnzipUtil 解压条目失败 " + safeEntryName + ": " + e.getMessage());
            throw e;
        }
    }

    /**
     * Reports through callback with (true, destDirPath) on success, and with (false, "") for a
     * null or empty path or an extraction failure. callback may be null. Throwables from the
     * checks and extraction are caught here rather than thrown to the caller.
     */
    public static void unzip(String tarFilePath, String destDirPath, BiInvoker callback) {
        Throwable failure = null;
        try {
            Unit unit;
            checkTarPath: {
                if (tarFilePath != null) {
                    // An empty string is treated like null, so both reach the path-empty branch
                    // below.
                    if (TextUtils.isEmpty(tarFilePath)) {
                        tarFilePath = null;
                    }
                    if (tarFilePath != null) {
                        checkDestPath: {
                            if (destDirPath != null) {
                                if (TextUtils.isEmpty(destDirPath)) {
                                    destDirPath = null;
                                }
                                if (destDirPath != null) {
                                    String tarPath = tarFilePath;
                                    String srcPath = destDirPath;
                                    LogUtil.errorWithCaller("TarUnzipUtil 开始解压 tarPath:" + tarPath + "  srcPath:" + srcPath);
                                    File tarFile = new File(tarPath);
                                    File dstFolder = new File(srcPath);
                                    // Extracting into a sibling temp directory leaves the
                                    // destination untouched until the whole archive has unpacked.
                                    // For example, /files/out at millis 12345 uses
                                    // /files/out_temp_12345. A path with no parent gives a
                                    // relative temp directory, since File accepts a null parent.
                                    File tempDir = new File(dstFolder.getParentFile(), dstFolder.getName() + "_temp_" + System.currentTimeMillis());
                                    if (tempDir.exists()) {
                                        FilesKt.deleteRecursively(tempDir);
                                    }
                                    tempDir.mkdirs();
                                    try {
                                        TarUnzipper.INSTANCE.extractTar(tarFile, tempDir);
                                        // Deleting the old destination first means the result
                                        // holds only this archive's contents, and the
                                        // non-overwriting copy fallback meets no existing files.
                                        if (dstFolder.exists()) {
                                            FilesKt.deleteRecursively(dstFolder);
                                        }
                                        if (tempDir.renameTo(dstFolder)) {
                                            LogUtil.errorWithCaller("TarUnzipUtil 解压球形压缩包成功");
                                            if (callback != null) {
                                                callback.invoke(true, srcPath);
                                                unit = Unit.INSTANCE;
                                            } else {
                                                unit = null;
                                            }
                                        } else {
                                            LogUtil.errorWithCaller("TarUnzipUtil 重命名失败，尝试复制");
                                            // When renameTo fails, as it can across file systems,
                                            // the tree is copied instead. Any copy error is
                                            // rethrown as UncheckedIOException and handled like
                                            // other failures.
                                            FilesKt.copyRecursively(tempDir, dstFolder, false, (file, e) -> {
                                                throw new UncheckedIOException(e);
                                            });
                                            FilesKt.deleteRecursively(tempDir);
                                            if (callback != null) {
                                                callback.invoke(true, srcPath);
                                                unit = Unit.INSTANCE;
                                            } else {
                                                unit = null;
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any exception during extraction, rename or copy deletes
                                        // the temp directory before it is rethrown to the outer
                                        // catch.
                                        FilesKt.deleteRecursively(tempDir);
                                        throw e;
                                    }
                                    // unit is non-null only when a callback ran, and only then
                                    // does the break skip the path-empty handling that follows.
                                    if (unit != null) {
                                        break checkDestPath;
                                    }
                                }
                            }
                            LogUtil.errorWithCaller("TarUnzipUtil destDirPath 路径为空");
                            if (callback != null) {
                                callback.invoke(false, "");
                                unit = Unit.INSTANCE;
                            } else {
                                unit = null;
                            }
                        }
                        if (unit != null) {
                            break checkTarPath;
                        }
                    }
                }
                LogUtil.errorWithCaller("TarUnzipUtil tarFilePath 路径为空");
                if (callback != null) {
                    callback.invoke(false, "");
                    unit = Unit.INSTANCE;
                } else {
                    unit = null;
                }
            }
        } catch (Throwable th) {
            failure = th;
        }

        Throwable exceptionOrNull = failure;
        if (exceptionOrNull != null) {
            Throwable e = exceptionOrNull;
            // Logs the cause and message, then reports failure with an empty path.
            LogUtil.errorWithCaller("TarUnzipUtil 解压球形压缩包失败 e:" + e.getCause() + "   " + e.getMessage());
            if (callback != null) {
                callback.invoke(false, "");
            }
        }
    }
}
