/*
 * Base for log writers. Each log call is filtered, timestamped and queued onto one background
 * thread, where it is echoed to the console if enabled, formatted with thread, foreground and
 * network markers, sent to LogWs, cut to 8 KB and handed to the subclass's write. configure must
 * set the path first, because log and rotate drop work while the path is empty. Shrinking and
 * rotation share the same queue, so they stay in order with writes.
 */
package com.qiyukf.nimlib.log.writer;

import android.text.TextUtils;
import android.util.Log;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.app.AppForegroundWatcherCompat;
import com.qiyukf.nimlib.log.LogWs;
import com.qiyukf.nimlib.log.helper.LogDesensitizationHelper;
import com.qiyukf.nimlib.network.NetworkManager;
import com.qiyukf.nimlib.network.state.ConnectionInfo;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 日志输出
 * <p>
 */
public abstract class LogWriter {

    private static LogWriter instance;

    /**
     * A single worker thread runs records, shrinks and rotations one at a time in the order they
     * were submitted.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    String logPath;
    private int level = Log.DEBUG;
    /**
     * Optional gate on file output; configure resets it to null, which lets every record at or
     * above the level through.
     */
    private RotateCondition rotateCondition;

    int maxFileSize;
    int maxTotalSize;

    /**
     * Lazily creates a shared writer whose write, shrink and onRotate do nothing.
     */
    public static LogWriter getInstance() {
        if (instance == null) {
            instance = new LogWriter() {
                @Override
                public void write(String log) {
                }

                @Override
                public void shrink(boolean force) {
                }

                @Override
                public void onRotate() {
                }
            };
        }
        return instance;
    }

    private void doShrink(boolean force) {
        shrink(force);
    }

    private void execute(Runnable task) {
        executor.execute(task);
    }

    public final void error(String tag, String str, Throwable e) {
        log(Log.ERROR, tag, str, e);
    }

    public final void warn(String tag, String str, Throwable e) {
        log(Log.WARN, tag, str, e);
    }

    public final void info(String tag, String str) {
        this.info(tag, str, null);
    }

    public final void info(String tag, String str, Throwable e) {
        log(Log.INFO, tag, str, e);
    }

    public final void debug(String tag, String str) {
        this.debug(tag, str, null);
    }

    public final void debug(String tag, String str, Throwable e) {
        log(Log.DEBUG, tag, str, e);
    }

    /**
     * limit becomes maxTotalSize; zero or negative sizes fall back to 128 MB per file and 64 MB in
     * total, and the directory is created before the shrink task is queued.
     */
    public final void configure(String path, String name, int level, int maxFileSize, final int limit, final boolean shrink) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdir is enough when the parent exists; otherwise mkdirs builds the whole chain.
            if (file.getParentFile().exists()) {
                file.mkdir();
            } else {
                file.mkdirs();
            }
        }

        String fileName;
        // Avoids a doubled separator: "/logs/" and "/logs" with name "a.log" both give
        // "/logs/a.log".
        if (path.endsWith("/")) {
            fileName = path + name;
        } else {
            fileName = path + File.separator + name;
        }

        this.logPath = fileName;
        this.level = level;
        this.rotateCondition = null;
        this.maxFileSize = maxFileSize;
        this.maxTotalSize = limit;

        if (maxFileSize <= 0) {
            this.maxFileSize = 128 * 1024 * 1024;
        }

        if (limit <= 0) {
            this.maxTotalSize = 64 * 1024 * 1024;
        }

        // The shrink flag is passed through as is; FileLogWriter trims only when it is true.
        execute(() -> doShrink(shrink));
    }

    public final void log(final int priority, final String tag, final String msg, final Throwable throwable) {
        if (NimCore.isLogEnabled() && !TextUtils.isEmpty(this.logPath) && !TextUtils.isEmpty(msg)) {
            // Time and thread id are captured on the calling thread because the task later runs on
            // the worker thread.
            final long timeMillis = System.currentTimeMillis();
            final long threadId = Thread.currentThread().getId();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Any failure while formatting or writing is swallowed, so one bad record does
                    // not stop the worker.
                    try {
                        String time = LogFormatter.formatTime(timeMillis);
                        // The console echo ignores the level filter and the rotate condition and
                        // uses the raw message.
                        if (LogDesensitizationHelper.isConsoleLogEnabled()) {
                            //为了方便查看，控制台日志要加堆栈信息
                            Log.println(priority, tag, threadId + "/" + msg + "\n" + LogFormatter.stackTraceOf(throwable));
                        }
                        // level is a minimum: with level INFO (4), DEBUG (3) records are skipped
                        // and WARN (5) records are kept.
                        if (level <= priority && (rotateCondition == null || rotateCondition.isSatisfied())) {
                            String formatted = LogFormatter.formatLine(tag, time, String.format("[%s][%s|%s]/%s", threadId, getAppStatService(), getNetStateStatService(), msg), throwable);
                            // LogWs gets the full line before it is cut.
                            LogWs.sendLog(formatted);
                            // Lines over 8192 characters keep their first 8192 plus a truncation
                            // marker.
                            if (formatted.length() > 1024 * 8) {
                                formatted = formatted.substring(0, 1024 * 8) + " ... (truncated)";
                            }
                            write(formatted);
                        }
                    } catch (Throwable ignore) {
                    }
                }

                private String getAppStatService() {
                    Boolean appForeground = AppForegroundWatcherCompat.isForeground();
                    // U when the foreground state is unknown, otherwise F or B.
                    if (appForeground == null) {
                        return "U";
                    }
                    return appForeground ? "F" : "B";
                }

                private String getNetStateStatService() {
                    ConnectionInfo connInfo = NetworkManager.getInstance().getConnectionInfo();
                    Integer type = connInfo == null ? null : connInfo.getType();
                    // Missing connection info or type counts as 0 and gives U; types 1 to 4 map to
                    // the digits 2 to 5, and type 10 maps to W.
                    int connectionType = type == null ? 0 : type;
                    switch (connectionType) {
                        case 1:
                            return "2";
                        case 2:
                            return "3";
                        case 3:
                            return "4";
                        case 4:
                            return "5";
                        case 10:
                            return "W";
                        default:
                            return "U";
                    }
                }
            };
            try {
                // If the executor rejects the task, the error is printed and the record is lost.
                execute(runnable);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public final void rotate() {
        // Nothing is queued until configure has set a path.
        if (TextUtils.isEmpty(this.logPath)) {
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                onRotate();
            }
        });
    }

    public abstract void write(String str);

    public abstract void shrink(boolean z);

    public abstract void onRotate();

    /**
     * Checked for each record on the worker thread; when false, the record still reaches the
     * console but not LogWs or the file.
     */
    public interface RotateCondition {
        boolean isSatisfied();
    }
}
