/*
 * Static file helpers for creating directories and for writing or reading a whole file as text.
 * Every failure is logged under one tag instead of being thrown. The write and read helpers signal
 * failure through their return value.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public abstract class FileUtilsKt {
    /**
     * A null or empty path does nothing. For a missing path, the logged result of mkdirs shows
     * whether creation succeeded.
     */
    public static void makeDirs(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                File file = new File(str);
                if (!file.exists()) {
                    TagLogger.info("FileUtils", "mkdirs path", str, "created", file.mkdirs());
                } else {
                    TagLogger.info("FileUtils", "path exists", str);
                }
            }
        } catch (Exception e) {
            TagLogger.error("FileUtils", e);
        }
    }

    /**
     * Replaces any existing content at path str with str2 and returns true. It returns false on
     * any exception, after closing both writers.
     */
    public static boolean writeStringToFile(String str, String str2) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // FileWriter opens the file without append, so previous content is truncated.
            fileWriter = new FileWriter(new File(str));
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(str2);
            bufferedWriter.flush();
            return true;
        } catch (Exception e) {
            TagLogger.error("FileUtils", e);
            return false;
        } finally {
            // Closes in the finally block so the file handle is released on both the success path
            // and the failure path.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception e2) {
                    TagLogger.error("FileUtils", e2);
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (Exception e3) {
                    TagLogger.error("FileUtils", e3);
                }
            }
        }
    }

    /**
     * Returns the whole file as a string, or "" on any failure. An unreadable file and an empty
     * file therefore give the same result.
     */
    public static String readFileToString(String str) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(str));
            char[] cArr = new char[100];
            StringBuilder sb = new StringBuilder("");
            while (true) {
                // Reads up to 100 chars at a time. A 250-char file arrives as 100, 100 and 50, and
                // then read returns -1.
                int read = inputStreamReader.read(cArr);
                if (read == -1) {
                    return sb.toString();
                }
                sb.append(cArr, 0, read);
            }
        } catch (Exception e) {
            TagLogger.error("FileUtils", e);
            return "";
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception e2) {
                    TagLogger.error("FileUtils", e2);
                }
            }
        }
    }
}
