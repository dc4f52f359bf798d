/*
 * Writes log lines through a LogStorage that is created and opened only in shrink, so records
 * written before the first shrink are dropped. shrink first lets FileLogWriter trim the files,
 * then derives a sibling "mapped" path from the log path and opens the storage with both paths.
 * Rotation flushes the storage.
 */
package com.qiyukf.nimlib.log.writer;

import com.qiyukf.nimlib.log.storage.LogStorage;

import java.io.File;

/**
 * 使用内存映射来写文件日志
 * <p>
 */
public final class MappedFileLogger extends FileLogWriter {

    private LogStorage fileWriter;

    @Override
    public void write(String log) {
        if (fileWriter != null) {
            fileWriter.write(log);
        }
    }

    @Override
    public void shrink(boolean force) {
        super.shrink(force);
        final String fileName = logPath;
        // Everything before the last separator is taken as the directory.
        final String fileDir = fileName.substring(0, fileName.lastIndexOf(File.separator));
        String logFilename = logPath;
        if (logFilename != null && logFilename.length() > 0) {
            int slash = logFilename.lastIndexOf('/');
            if (slash >= 0 && slash < logFilename.length() - 1) {
                logFilename = logFilename.substring(slash + 1);
            }
        }

        String mappedBase;
        String mappedExt;
        // For example, /d/app.log gives /d/app_mapped.log, while a name without an extension such
        // as app gives /d/app_mapped.
        int dot = logFilename.lastIndexOf('.');
        if (dot >= 0 && dot < logFilename.length() - 1) {
            mappedBase = logFilename;
            if (logFilename.length() > 0) {
                dot = logFilename.lastIndexOf('.');
                if (dot >= 0 && dot < logFilename.length()) {
                    mappedBase = logFilename.substring(0, dot);
                }
            }

            if (logFilename.length() > 0) {
                dot = logFilename.lastIndexOf('.');
                if (dot >= 0 && dot < logFilename.length() - 1) {
                    mappedExt = logFilename.substring(dot + 1);
                } else {
                    mappedExt = "";
                }
            } else {
                mappedExt = "";
            }

            mappedBase = mappedBase + "_mapped." + mappedExt;
            mappedBase = fileDir + File.separator + mappedBase;
        } else {
            mappedBase = fileDir + File.separator + logFilename + "_mapped";
        }

        // The storage is reused across shrinks, and open is called again each time with the
        // current paths.
        if (fileWriter == null) {
            fileWriter = new LogStorage();
        }

        fileWriter.open(mappedBase, fileName);
    }

    @Override
    public void onRotate() {
        if (fileWriter != null) {
            fileWriter.flush();
        }
    }
}
