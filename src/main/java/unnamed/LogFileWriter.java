/*
 * Appends text lines to one file at a time through a FileOutputStream, OutputStreamWriter and
 * BufferedWriter chain. open creates the file and any missing parent folders, and for a new file
 * it writes a device header line. appendLog then writes each item either at once or through an
 * in-memory buffer, chosen on each call by FeatureFlags.isDirectWrite. close writes out buffered
 * text, closes the chain and clears the file fields, so isOpened reports false until the next
 * open.
 */
package unnamed;

import android.os.Build;
import android.os.SystemClock;

import com.elvishew.xlog.internal.Platform;
import com.elvishew.xlog.printer.file.writer.Writer;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import kotlin.Unit;

public final class LogFileWriter extends Writer {
    public BufferedWriter writer;
    public String fileName;
    public File openedFile;
    public OutputStreamWriter outputStreamWriter;
    public FileOutputStream fileStream;
    public boolean disposed;

    /**
     * Called only for a file that open has just created, so reopening an existing file adds no
     * second header; the header goes through appendLog and takes the same direct or buffered path.
     */
    private final void onNewFileCreated(File file) {
        FeatureFlags airspaceManager = FeatureFlags.instance;
        String phoneModel = airspaceManager.getPhoneModel();
        appendLog("手机型号:" + phoneModel + "，系统版本:" + Build.VERSION.RELEASE + ",App版本号:" + "3.4.2");
    }

    public final void closeQuietly(Closeable resource) {
        if (resource != null) {
            try {
                // A failure to close one resource is logged and swallowed, so close still goes on
                // to the next one.
                resource.close();
            } catch (IOException e) {
                appendLog("关闭资源失败: " + e.getMessage());
            }

        }
    }

    public final StringBuilder logBuffer = new StringBuilder();
    public long lastFlushTime = -1L;

    @Override
    public void appendLog(String logItem) {
        try {
            // When isDirectWrite returns false, each item is written, followed by a line break,
            // and flushed at once, so nothing waits in logBuffer.
            if (!FeatureFlags.instance.isDirectWrite()) {
                try {
                    writer.write(logItem);
                    writer.newLine();
                    writer.flush();
                } catch (Exception e) {
                    Platform.get().warn("append log failed: " + e.getMessage());
                }

            } else {
                // Buffered mode: the buffer is written out at most once per second
                logBuffer.append(logItem).append("\n");
                long currentTime = SystemClock.uptimeMillis();
                // A value of -1 marks that nothing has been flushed yet, so the first item is
                // written at once. With lastFlushTime at 10000, an item at 10800 waits in the
                // buffer, and one at 11001 flushes both.
                if (lastFlushTime == -1L || currentTime - lastFlushTime > 1000L) {
                    flushBuffer();
                    lastFlushTime = currentTime;
                }

            }
        } catch (Exception e) {
            Platform.get().warn("appendLog failed: " + e.getMessage());
        }

    }

    /**
     * Writes the whole buffer in one call and flushes it, and any failure is logged as a warning.
     * The buffer is emptied afterwards in every case, so a failed batch, or one with no writer, is
     * not retried.
     */
    public final void flushBuffer() {
        if (logBuffer.length() > 0) {
            String log = logBuffer.toString();
            Object result;
            try {
                Result.Companion companion = Result.Companion;
                if (writer != null) {
                    writer.write(log);
                }

                Unit flushed;
                if (writer != null) {
                    writer.flush();
                    flushed = Unit.INSTANCE;
                } else {
                    flushed = null;
                }

                result = Result.wrap(flushed);
            } catch (Throwable e) {
                Result.Companion companion = Result.Companion;
                result = Result.wrap(ResultKt.createFailure(e));
            }

            Throwable failure = Result.exceptionOrNull(result);
            if (failure != null) {
                Platform.get().warn("writeLogToFile failed: " + failure.getMessage());
            }

            logBuffer.setLength(0);
        }

    }

    @Override
    public boolean close() {
        // Buffered text must be written before the writer is closed and set to null.
        flushBuffer();
        closeQuietly(writer);
        closeQuietly(outputStreamWriter);
        closeQuietly(fileStream);
        writer = null;
        fileName = null;
        openedFile = null;
        return true;
    }

    @Override
    public File getOpenedFile() {
        return openedFile;
    }

    @Override
    public String getOpenedFileName() {
        return fileName;
    }

    @Override
    public boolean isOpened() {
        if (writer != null) {
            // Requires the file to still exist on disk, so a file removed while open makes this
            // return false even though the writer is set.
            if (openedFile.exists()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean open(File file) {
        if (this.disposed) {
            return false;
        } else {
            boolean isNewlyCreated = false;
            this.fileName = file.getName();
            this.openedFile = file;
            if (!file.exists()) {
                isNewlyCreated = true;

                try {
                    File parentFile = file.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    File target = this.openedFile;
                    if (target != null) {
                        target.createNewFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.close();
                    return false;
                }
            }

            try {
                // Append mode keeps the existing content of a reopened file.
                this.fileStream = new FileOutputStream(this.openedFile, true);
                this.outputStreamWriter = new OutputStreamWriter(this.fileStream);
                this.writer = new BufferedWriter(this.outputStreamWriter);
                if (isNewlyCreated) {
                    this.onNewFileCreated(this.openedFile);
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                this.close();
                return false;
            }
        }
    }
}
