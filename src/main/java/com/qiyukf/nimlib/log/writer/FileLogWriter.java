/*
 * Writes each formatted log line as UTF-8 bytes to the configured log file through FileIo. Files
 * are trimmed to the size limits only when a forced shrink is requested, and rotation does
 * nothing.
 */
package com.qiyukf.nimlib.log.writer;

import android.text.TextUtils;

import com.qiyukf.nimlib.log.writer.io.FileIo;

import java.nio.charset.StandardCharsets;

/**
 * 日志输出到文件
 * <p>
 */
public class FileLogWriter extends LogWriter {
    @Override
    public void write(String log) {
        final String fileName = logPath;
        if (!TextUtils.isEmpty(log)) {
            FileIo.write(log.getBytes(StandardCharsets.UTF_8), fileName);
        }
    }

    @Override
    public void shrink(boolean force) {
        if (force) {
            FileIo.shrink(logPath, maxFileSize, maxTotalSize);
            info("Log", "shrink log success");
        }
    }

    @Override
    public void onRotate() {

    }
}
