// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.log.writer.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Appending to a log file, and trimming it to a size limit by dropping its oldest bytes. */
public final class FileIo {
    private FileIo() {
    }

    public static synchronized void write(byte[] bytes, String fileName) {
        File file = new File(fileName);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(bytes);
        } catch (IOException ignored) {
        }
    }

    /** Keeps the newest min(maxFileSize, maxTotalSize) bytes of the file. */
    public static synchronized void shrink(String fileName, int maxFileSize, int maxTotalSize) {
        File file = new File(fileName);
        long limit = Math.min(maxFileSize, maxTotalSize);
        if (!file.isFile() || limit <= 0 || file.length() <= limit) {
            return;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            byte[] tail = new byte[(int) limit];
            raf.seek(file.length() - limit);
            raf.readFully(tail);
            raf.setLength(0);
            raf.write(tail);
        } catch (IOException ignored) {
        }
    }
}
