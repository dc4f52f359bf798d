/*
 * Handles firmware and no-fly-zone package files on disk: saving a downloaded response body,
 * checking a file's MD5, unpacking tar.bz2 archives into a folder, building the folder paths used
 * for them, and opening a download link in another app. saveDownloadFile keeps its open streams
 * and the reported body length in static fields, so release can close whichever streams a download
 * is using and getTotalLength can report the length. Results go back through callbacks or return
 * values, and errors in the main work are logged instead of thrown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.zenlenix.log.LocalFileManager;
import com.zenlenix.log.LogUtil;
import com.torrelin.atom.model.ota.OtaPkg;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Unit;
import okhttp3.ResponseBody;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.ResponseBody;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

public final class OtaDownloadHelper {

    private static final String TAG = "OtaDownloadHelper";
    /**
     * Stream of the body being saved; set by saveDownloadFile and closed and cleared either in its
     * finally block or by release.
     */
    public static InputStream downloadStream = null;
    public static FileOutputStream outputStream = null;
    /**
     * Length reported by the last body in saveDownloadFile; OkHttp reports -1 when the length is
     * unknown, and the value is not reset afterwards.
     */
    public static long totalLength = 0;
    /**
     * Every method is static, so calls behave the same through this instance or the class.
     */
    public static final OtaDownloadHelper INSTANCE = new OtaDownloadHelper();

    /**
     * Calls {@link #extractTarBz2} with the callbacks whose bits are set in {@code mask} replaced by null.
     */
    public static void extractTarBz2Default(OtaDownloadHelper helper, Context context, String tarGzPath, String outputPath,
                                            Function0<Unit> success, Function0<Unit> error, int mask, Object marker) {
        // Example: mask 0x18 sets both bits, so neither callback runs; mask 0x08 drops only
        // success.
        helper.extractTarBz2(context, tarGzPath, outputPath, (mask & 8) != 0 ? null : success, (mask & 0x10) != 0 ? null : error);
    }

    /**
     * 云端返回的MD5和本地保存的文件MD5进行对比
     *
     * @param md5    云端返回的MD5
     * @param saveMd 本地文件路径
     */
    public static boolean verifyFileMd5(String md5, String saveMd) {
        // Compares the MD5 of the file's bytes with md5 exactly. Only a mismatch deletes the
        // file. A missing file, an unreadable file or an exception returns false and leaves the
        // file alone.
        boolean resultSuccess = false;
        File saveFile = new File(saveMd);
        if (!saveFile.exists()) {
            return false;
        }
        try {
            String fileMd5 = Md5Helper.md5(saveFile);
            if (fileMd5 == null) {
                return resultSuccess;
            }
            LogUtil.errorWithTag(TAG, "MD5校验 远端：" + md5 + " 本地：" + fileMd5);
            if (fileMd5.equals(md5)) {
                resultSuccess = true;
            } else {
                saveFile.delete();
                LogUtil.errorWithTag(TAG, "MD5对比不同，删除已下载的文件");
            }
            return resultSuccess;
        } catch (Exception e) {
            LogUtil.errorWithTag(TAG, "checkFileMd5 exception is " + e.getMessage());
        }
        return resultSuccess;
    }

    /**
     * Unpacks a bzip2-compressed tar into outputPath and calls success once after the last entry;
     * any exception, including an entry path outside the folder, stops extraction, is logged and
     * calls error instead.
     */
    public static void extractTarBz2(Context context, String tarGzPath, String outputPath, Function0<Unit> success, Function0<Unit> error) {
        try {
            File file = new File(outputPath);
            if (!file.exists()) {
                file.mkdir();
            }
            InputStream inputStream;
            // With no path but a context, the bundled asset noFlyZone.tar.bz2 is read; a null path
            // with a null context makes new File throw NullPointerException, which reaches the
            // catch and calls error.
            if (tarGzPath == null && context != null) {
                inputStream = context.getAssets().open("noFlyZone.tar.bz2");
            } else {
                inputStream = new FileInputStream(new File(tarGzPath));
            }
            // The streams close in reverse order even when an entry fails, and also when the bzip2
            // stream's constructor throws on a bad header.
            try (InputStream sourceStream = inputStream;
                 BufferedInputStream bufferedIn = new BufferedInputStream(sourceStream);
                 BZip2CompressorInputStream b2sIn = new BZip2CompressorInputStream(bufferedIn);
                 TarArchiveInputStream tarIn = new TarArchiveInputStream(b2sIn)) {
                while (true) {
                    TarArchiveEntry entry = tarIn.getNextTarEntry();
                    if (entry == null) {
                        break;
                    }
                    byte[] data = new byte[2048];
                    File localObject = resolveEntry(file, entry.getName());
                    // Parents are made first so nested entries such as a/b/c.json can be written
                    // even when the archive lists no folder entries for them.
                    new File(localObject.getParent()).mkdirs();
                    if (entry.isDirectory()) {
                        localObject.mkdir();
                        continue;
                    }
                    // An existing file is deleted and recreated, so each run overwrites earlier
                    // output entry by entry.
                    if (localObject.exists()) {
                        localObject.delete();
                    }
                    localObject.createNewFile();
                    try (FileOutputStream fileOutputStream = new FileOutputStream(localObject);
                         BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
                        int count;
                        // read returns -1 at the end of the current entry, not of the archive, so
                        // this loop copies exactly one entry in chunks of at most 2048 bytes.
                        while (-1 != (count = tarIn.read(data))) {
                            bufferedOutputStream.write(data, 0, count);
                        }
                    }
                }
            }
            if (success != null) {
                success.invoke();
            }
        } catch (Exception e) {
            LogUtil.errorWithTag(TAG, "extractTarBz2 exception is " + e.getMessage());
            if (error != null) {
                error.invoke();
            }
        }
    }

    /**
     * Joins entryName to baseDir and compares canonical paths; the separator in the prefix test
     * stops /data/out from matching /data/outer. Example: base /data/out with entry ../x resolves
     * to /data/x, which fails both tests and throws IOException.
     */
    private static File resolveEntry(File baseDir, String entryName) throws IOException {
        File target = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    /**
     * Folder for the current device model under the no-fly-zone root: the connected camera's model
     * when a version is known, else the last saved flight type from preferences, defaulting to the
     * ATOM2 name. mkdir creates only this last level when missing.
     */
    public static String getFlightDir() {
        CamRevBigPackageVersion cameraVersion = DeviceManager.INSTANCE.getCameraVersion();
        Object iModel = null;
        if (null != cameraVersion) {
            iModel = cameraVersion.getModel();
        }
        String cFile = LocalFileManager.Companion.getInstanceLazy().getNoFlyZoneDir() + File.separator + (iModel == null ? PreferenceStore.Companion.getInstance().getString("key_nfz_last_flight_type", DeviceModel.ATOM2.name()) : iModel);
        File fFile = new File(cFile);
        if (!fFile.exists()) {
            fFile.mkdir();
        }
        return cFile;
    }

    /**
     * Same scheme one level below getFlightDir, which also creates the model folder first;
     * getJsonDir works the same way.
     */
    public static String getZipDir() {
        String zipFile = getFlightDir() + File.separator + "zip";
        File dZip = new File(zipFile);
        if (!dZip.exists()) {
            dZip.mkdir();
        }
        return zipFile;
    }

    public static String getJsonDir() {
        String fileDir = getFlightDir() + File.separator + "json";
        File dir = new File(fileDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return fileDir;
    }

    /**
     * This and the two root getters only build paths and create no folders.
     */
    public static String getAtomDir() {
        return LocalFileManager.Companion.getInstanceLazy().getNoFlyZoneDir() + File.separator + DeviceModel.ATOM2;
    }

    public static String getZipRoot() {
        return LocalFileManager.Companion.getInstanceLazy().getNoFlyZoneDir() + File.separator + "zip";
    }

    public static String getJsonRoot() {
        return LocalFileManager.Companion.getInstanceLazy().getNoFlyZoneDir() + File.separator + "json";
    }

    public static long getTotalLength() {
        return totalLength;
    }

    /**
     * Closes and clears whatever streams saveDownloadFile currently holds. If closing the input
     * throws, the output stays open, both fields keep their values, and the error is only logged.
     */
    public static void release() {
        try {
            InputStream inputStream = downloadStream;
            if (inputStream != null) {
                inputStream.close();
            }
            FileOutputStream fileOutputStream = outputStream;
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            downloadStream = null;
            outputStream = null;
        } catch (Exception e) {
            LogUtil.errorWithTag(TAG, "release exception is " + e.getMessage());
        }

    }

    /**
     * Copies the body to fileDir/fileName in 8 KB chunks, reporting the running byte count to
     * onProgress after each chunk, then calls onSuccess with the absolute path and the fileSize
     * string as given. Any failure deletes the partial file and calls onFailure with the
     * exception. The finally block closes the body and both streams and clears the shared fields
     * in every case.
     */
    public static void saveDownloadFile(ResponseBody responseBody, String fileSize, String fileDir, String fileName, TaskCallback listener) {
        Intrinsics.checkNotNullParameter(responseBody, "responseBody");
        Intrinsics.checkNotNullParameter(fileSize, "fileSize");
        Intrinsics.checkNotNullParameter(fileDir, "fileDir");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(listener, "listener");
        byte[] buffer = new byte[8192];
        File output = null;
        try {
            try {
                downloadStream = responseBody.byteStream();
                totalLength = responseBody.contentLength();
                LogUtil.errorWithTag(TAG, "saveDownloadFile total " + totalLength);
                File file = new File(fileDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                output = new File(file, fileName);
                outputStream = new FileOutputStream(output);
                long total = 0;
                // Example: reads of 8192 then 1500 bytes report 8192 and then 9692.
                while (true) {
                    // If release clears downloadStream mid-copy, this check throws
                    // NullPointerException, which takes the failure path.
                    Intrinsics.checkNotNull(downloadStream);
                    int read = downloadStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    total += read;
                    Intrinsics.checkNotNull(outputStream);
                    outputStream.write(buffer, 0, read);
                    listener.onProgress(total);
                }
                Intrinsics.checkNotNull(outputStream);
                outputStream.flush();
                String absolutePath = output.getAbsolutePath();
                // onSuccess runs inside the try, so an exception thrown by the listener here also
                // deletes the file and calls onFailure.
                listener.onSuccess(absolutePath, fileSize);
            } catch (Exception e) {
                LogUtil.errorWithTag(TAG, "大包下载固件失败 : " + e.getMessage());
                if (output != null && output.exists()) {
                    output.delete();
                }
                listener.onFailure(e);
            }
        } finally {
            try {
                responseBody.close();
                InputStream inputStream2 = downloadStream;
                if (inputStream2 != null) {
                    inputStream2.close();
                }
                FileOutputStream fileOutputStream3 = outputStream;
                if (fileOutputStream3 != null) {
                    fileOutputStream3.close();
                }
                downloadStream = null;
                outputStream = null;
            } catch (Exception e2) {
                LogUtil.errorWithTag(TAG, "saveDownloadFile close exception is " + e2.getMessage());
            }
        }
    }

    /**
     * Opens the package's download URL with a VIEW intent so another app can handle it. Without a
     * package or URL the intent carries no data; any error, such as no app able to handle it, is
     * only logged.
     */
    public static void upgradeAppInMarket(FragmentActivity activity, OtaPkg otaPkg) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        try {
            String downloadUrl;
            Uri uri;
            if (otaPkg != null && (downloadUrl = otaPkg.getDownloadUrl()) != null) {
                uri = Uri.parse(downloadUrl);
            } else {
                uri = null;
            }
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(268435456);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.errorWithTag(TAG, "upgradeAppInMarket exception is " + e.getMessage());
        }
    }
}
