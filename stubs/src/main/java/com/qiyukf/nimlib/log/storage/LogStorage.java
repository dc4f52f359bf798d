// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.log.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Buffers log lines and appends them to a file; flush writes them out. */
public class LogStorage {
    private OutputStream out;

    /** Opens base + "/" + fileName, or base itself when fileName is empty, for appending. */
    public synchronized boolean open(String base, String fileName) {
        try {
            File file = fileName == null || fileName.isEmpty() ? new File(base) : new File(base, fileName);
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory()) {
                dir.mkdirs();
            }
            out = new java.io.BufferedOutputStream(new FileOutputStream(file, true), 8192);
            return true;
        } catch (IOException e) {
            out = null;
            return false;
        }
    }

    public synchronized void write(String log) {
        if (out == null || log == null) {
            return;
        }
        try {
            out.write(log.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public synchronized void flush() {
        if (out == null) {
            return;
        }
        try {
            out.flush();
        } catch (IOException ignored) {
        }
    }
}
