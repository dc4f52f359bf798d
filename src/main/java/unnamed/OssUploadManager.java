/*
 * Packs listed files and directories into one zip archive. zipFilesWithCallback tracks a run in
 * the shared volatile zipState, which stopZip can switch from START to STOP so that the remaining
 * paths are skipped. The callback then receives SUCCESS, FAILURE, or one STOP for each skipped
 * path. zipFileRecursive writes a single file or walks a directory, and it logs and swallows its
 * own errors. zipFilesQuietly builds the same archive without touching zipState or reporting to a
 * caller.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import com.zenlenix.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import kotlin.jvm.functions.Function1;

public final class OssUploadManager {
    public static final OssUploadManager INSTANCE = new OssUploadManager();
    /**
     * START marks a run in progress. Nothing in this class sets it back to IDLE, so after a run it
     * stays SUCCESS, FAILURE or STOP until the next call sets START.
     */
    public static volatile AssumeRoleState zipState = AssumeRoleState.IDLE;

    public final void zipFilesWithCallback(final List<String> filePaths, final String zipFilePath, final Function1<? super AssumeRoleState, Unit> callback) {
        Object result;
        Intrinsics.checkNotNullParameter(filePaths, "filePaths");
        Intrinsics.checkNotNullParameter(zipFilePath, "zipFilePath");
        // Set before the archive is opened, so a stopZip made during the loop finds START and can
        // move the state to STOP.
        zipState = AssumeRoleState.START;
        try {
            LogUtil.errorWithTag("ZipUtil", "zipFilePath= " + zipFilePath);
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFilePath))) {
            for (String filePath : filePaths) {
                // The state is checked once per path. If stopZip fires while the second of five
                // paths is being written, that path finishes and paths three to five each produce
                // a STOP callback.
                if (zipState != AssumeRoleState.STOP && zipState != AssumeRoleState.IDLE) {
                    File file = new File(filePath);
                    StringBuilder builder = new StringBuilder();
                    // Each path is split into its parent folder plus a separator and its bare
                    // name, so /data/logs/app.log gives the folder /data/logs/ and the entry
                    // app.log.
                    String parent = file.getParent();
                    if (parent == null) {
                        parent = "";
                    } else {
                        Intrinsics.checkNotNull(parent);
                    }
                    builder.append(parent);
                    builder.append(File.separator);
                    String folderPath = builder.toString();
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    OssUploadManager.INSTANCE.zipFileRecursive(folderPath, name, zipOutputStream);
                    continue;
                }
                // Zipping was stopped: report it for each remaining path
                if (callback != null) {
                    callback.invoke(AssumeRoleState.STOP);
                }
            }
            zipOutputStream.finish();
            zipOutputStream.close();
            }
            result = Unit.INSTANCE;
        } catch (Throwable throwable) {
            result = kotlin.ResultKt.createFailure(throwable);
        }
        // Success is reported only while the state is still START, so a stopped run reports
        // neither SUCCESS nor FAILURE.
        if (!(result instanceof kotlin.Result.Failure)) {
            Unit unit = (Unit) result;
            if (zipState == AssumeRoleState.START) {
                LogUtil.error("ZipUtil zipFiles success");
                zipState = AssumeRoleState.SUCCESS;
                if (callback != null) {
                    callback.invoke(AssumeRoleState.SUCCESS);
                }
            }
        }
        Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        // zipFileRecursive catches its own errors, so a failure reaching here comes from
        // elsewhere, such as opening or finishing the archive, or a callback that throws.
        if (error != null && zipState == AssumeRoleState.START) {
            LogUtil.error("ZipUtil zipFiles fail message:" + error.getMessage() + " cause:" + error.getCause() + " localizedMessage:" + error.getLocalizedMessage());
            zipState = AssumeRoleState.FAILURE;
            if (callback != null) {
                callback.invoke(AssumeRoleState.FAILURE);
            }
        }
    }

    /**
     * Only a running zip can be stopped, and any other state is left alone. The loop notices the
     * change at its next path, not partway through a file.
     */
    public final void stopZip() {
        if (zipState == AssumeRoleState.START) {
            zipState = AssumeRoleState.STOP;
        }
    }

    /**
     * Each file's entry is named by its own name alone, because recursion moves the parent part
     * into folder and passes only the child name. A.txt inside the directory logs is therefore
     * stored as a.txt, not logs/a.txt.
     */
    public final void zipFileRecursive(String folder, String fileName, ZipOutputStream zipOutputStream) {
        Object result;
        try {
            LogUtil.errorWithTag("ZipUtil", "folderString=" + folder + ",fileString=" + fileName);
            File file = new File(folder + fileName);
            // Anything that is not a regular file goes down the directory branch. There, list
            // returns null for a non-directory or a read error, and nothing is written.
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(fileName);
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                zipOutputStream.putNextEntry(zipEntry);
                // Copies the file in 4096-byte chunks until read returns -1 at the end of the
                // stream.
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    zipOutputStream.write(buffer, 0, read);
                }
                fileInputStream.close();
                zipOutputStream.closeEntry();
                }
            } else {
                String[] children = file.list();
                if (children != null) {
                    if (children.length == 0) {
                        // Keep empty directories as their own entries
                        zipOutputStream.putNextEntry(new ZipEntry(fileName + File.separator));
                        zipOutputStream.closeEntry();
                    }
                    for (String child : children) {
                        OssUploadManager ossUploadManager = INSTANCE;
                        Intrinsics.checkNotNull(child);
                        ossUploadManager.zipFileRecursive(folder + fileName + "/", child, zipOutputStream);
                    }
                }
            }
            result = Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Any failure is logged here and not rethrown, so the calling loop goes on to the next
            // path or child.
            result = kotlin.ResultKt.createFailure(throwable);
        }
        // This log line runs for every file and directory visited, at each level of the recursion.
        if (!(result instanceof kotlin.Result.Failure)) {
            Unit unit = (Unit) result;
            LogUtil.errorWithTag("ZipUtil", "\u538b\u7f29\u6210\u529f");
        }
        Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (error != null) {
            LogUtil.errorWithTag("ZipUtil", "\u538b\u7f29\u5931\u8d25 message:" + error.getMessage() + " cause:" + error.getCause() + " localizedMessage:" + error.getLocalizedMessage());
        }
    }

    /**
     * Builds the same archive as zipFilesWithCallback but never reads or sets zipState, so stopZip
     * has no effect on it and the outcome is only logged.
     */
    public final void zipFilesQuietly(List<String> filePaths, String zipFilePath) {
        Object result;
        Intrinsics.checkNotNullParameter(filePaths, "filePaths");
        Intrinsics.checkNotNullParameter(zipFilePath, "zipFilePath");
        try {
            LogUtil.errorWithTag("ZipUtil", "zipFilePath= " + zipFilePath);
            try (ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFilePath))) {
            for (String filePath : filePaths) {
                File file = new File(filePath);
                StringBuilder builder = new StringBuilder();
                String parent = file.getParent();
                if (parent == null) {
                    parent = "";
                } else {
                    Intrinsics.checkNotNull(parent);
                }
                builder.append(parent);
                builder.append(File.separator);
                String folderPath = builder.toString();
                String name = file.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                OssUploadManager.INSTANCE.zipFileRecursive(folderPath, name, zipOutputStream);
            }
            zipOutputStream.finish();
            zipOutputStream.close();
            }
            result = Unit.INSTANCE;
        } catch (Throwable throwable) {
            result = kotlin.ResultKt.createFailure(throwable);
        }
        if (!(result instanceof kotlin.Result.Failure)) {
            Unit unit = (Unit) result;
            LogUtil.errorWithTag("ZipUtil", "zipFiles success");
        }
        Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (error != null) {
            LogUtil.errorWithTag("ZipUtil", "zipFiles fail message:" + error.getMessage() + " cause:" + error.getCause() + " localizedMessage:" + error.getLocalizedMessage());
        }
    }
}
