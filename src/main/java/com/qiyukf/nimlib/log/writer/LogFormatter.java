/*
 * Turns log records into text lines of the form "time: tag: message" with CRLF endings, adding a
 * stack trace after the line when an exception is given. Timestamps use a month-day-time-zone
 * pattern in a fixed English locale. The last formatted time is cached in static fields shared by
 * all calls.
 */
package com.qiyukf.nimlib.log.writer;

import android.util.Log;

import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志格式化
 * <p>
 */
final class LogFormatter {

    private static long lastTime;
    private static String lastTimeText;
    private static final Date cachedDate = new Date();
    private static final DateFormat timeFormat = createTimeFormat();
    private static final DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * 对时间戳格式化
     *
     * @param time 时间戳
     * @return 格式化后时间戳
     */
    public static String formatTime(long time) {
        // Calls within the same millisecond reuse the previous text instead of formatting again;
        // two records at 1000 ms are formatted only once.
        if (time != lastTime) {
            cachedDate.setTime(time);
            lastTime = time;
            lastTimeText = timeFormat.format(cachedDate);
        }
        return lastTimeText;
    }

    /**
     * 对各种 log 的数据格式化
     *
     * @param tag       标签
     * @param timestamp 时间戳
     * @param msg       内容
     * @param e         出错信息
     * @return 格式化后内容
     */
    public static String formatLine(final String tag, final String timestamp, final String msg, final Throwable e) {
        final StringBuilder builder = new StringBuilder();
        builder.append(timestamp);
        builder.append(": ");
        builder.append(tag);
        builder.append(": ");
        builder.append(msg);
        builder.append("\r\n");
        if (e != null) {
            builder.append(stackTraceOf(e));
            builder.append("\r\n");
        }
        return builder.toString();
    }

    /**
     * 对异常错误数据格式化
     *
     * @param e 异常错误
     * @return 异常错误内容
     */
    public static String stackTraceOf(Throwable e) {
        // Log.getStackTraceString returns an empty string for UnknownHostException, so toString is
        // used to keep at least the message.
        if (e instanceof UnknownHostException) {
            return e.toString();
        }

        // A null throwable yields an empty string, which keeps the console echo in LogWriter free
        // of a trace when no exception is given.
        return Log.getStackTraceString(e);
    }

    /**
     * 格式化时间
     *
     * @return 格式化时间日期
     */
    private static DateFormat createTimeFormat() {
        // Fixed-language locales are tried first so month and zone names do not follow the device
        // language; the device default is only the last fallback.
        String pattern = "MM-dd HH:mm:ss.SSS zzz";
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH);
        } catch (Throwable ignore) {

        }

        try {
            return new SimpleDateFormat(pattern, Locale.US);
        } catch (Throwable ignore) {

        }

        try {
            return new SimpleDateFormat(pattern, Locale.UK);
        } catch (Throwable ignore) {

        }

        return new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
