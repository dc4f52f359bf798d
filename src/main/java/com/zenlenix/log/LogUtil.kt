/*
 * Sends the app's logs through XLog to files in the logs directory, and flushes the file writer's
 * buffer when the app stops being active. init must run first: configureFilePrinter sets up XLog,
 * which every logging method here forwards to. registerActiveCallback adds the flush only when
 * FeatureFlags allows it. The shared logWriter links both paths. Tagged methods log under the
 * given tag, untagged ones under the configured default tag, and the short-name methods forward to
 * the tagged ones.
 */
package com.zenlenix.log

import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityProvider
import unnamed.FeatureFlags
import unnamed.LogFileNameGenerator
import unnamed.LogFileWriter
import unnamed.LogFlattener

/**
 * 日志工具类
 */
object LogUtil {
    //初始化
    fun init() {
        configureFilePrinter()
        registerActiveCallback()
    }

    /**
     * When the flag is off nothing is registered, and no flush happens when the app goes inactive.
     */
    fun registerActiveCallback() {
        if (FeatureFlags.isEnabled()) {
            ActivityProvider.addActiveCallback(ActiveCallback())
        }
    }

    /**
     * 日志TAG
     */
    var logTag = ""

    private val logWriter = LogFileWriter()


    class ActiveCallback : ActivityProvider.Listener {
        // Becoming active does nothing. Each inactive transition starts a new IO coroutine, and
        // the marker line is logged before flushBuffer is asked to write the buffer out.
        override fun onActiveChanged(isActive: Boolean) {

            if (!isActive) {
                // 进入后台时写出缓存的日志
                CoroutineScope(Dispatchers.IO).launch {
                    LogUtil.error("进入后台 ScreenController_Log_Flush")
                    logWriter.flushBuffer()
                }
            }
        }

    }

    private fun configureFilePrinter() {


        val config = LogConfiguration.Builder().tag("Atom")
            .build()


        val androidPrinters = AndroidPrinter(true)
        // Only filePrinter is given to XLog.init, so output goes to files only.
        // LogFileNameGenerator, LogFlattener and logWriter handle the file names, line format and
        // writing. Files are never backed up. 7776000000 ms is 90 × 24 × 3600 × 1000, so files
        // last modified more than 90 days ago are removed.
        val filePrinter = FilePrinter.Builder(LocalFileManager.instanceLazy.logsDir)
            .fileNameGenerator(LogFileNameGenerator())
            .backupStrategy(NeverBackupStrategy())
            // 保留 90 天
            .cleanStrategy(FileLastModifiedCleanStrategy(7776000000L))
            .flattener(LogFlattener())
            .writer(logWriter)
            .build()

        XLog.init(config, *arrayOf<Printer>(filePrinter))
    }



    fun debug(msg: String) {
            XLog.d(msg)
    }

    /**
     * XLog.tag builds a one-off logger, so the tag applies to this line only and the default tag
     * stays unchanged.
     */
    @JvmStatic
    fun debugWithTag(tag: String, msg: String?) {
            XLog.tag(tag).d(msg)
    }

    fun info(msg: String) {
        XLog.i(msg)
    }

    @JvmStatic
    fun infoWithTag(tag: String, msg: String) {
        XLog.tag(tag).i(msg)
    }

    @JvmStatic
    fun warnWithTag(tag: String, msg: String) {
        XLog.tag(tag).w(msg)
    }

    @JvmStatic
    fun error(msg: String) {
        XLog.e(msg)
    }

    @JvmStatic
    fun errorWithTag(tag: String, msg: String) {
        XLog.tag(tag).e(msg)
    }

    // Short names that callers use for the same levels.
    fun e(tag: String, msg: String) = errorWithTag(tag, msg)

    /**
     * Overloads such as info(msg) and info(tag, msg) are told apart by argument count, and the
     * two-argument forms pass the tag through.
     */
    fun info(tag: String, msg: String) = infoWithTag(tag, msg)

    @JvmStatic fun error(tag: String, msg: String) = errorWithTag(tag, msg)

    fun eTag(tag: String, msg: String) = errorWithTag(tag, msg)

    fun i(tag: String, msg: String) = infoWithTag(tag, msg)

    fun log(tag: String, msg: String) = infoWithTag(tag, msg)

    fun d(msg: String) = debug(msg)

    fun debug(tag: String, msg: String) = debugWithTag(tag, msg)

    fun logW(msg: String) {
        XLog.w(msg)
    }

    fun warn(tag: String, msg: String) = warnWithTag(tag, msg)

    @JvmStatic
    fun errorWithCaller(msg: String) {
        // The Throwable is created here, so ste[0] is this method and ste[1] is whoever called it.
        val ste = Throwable().stackTrace
        val messageFormatted = formatCaller(ste, msg)
        XLog.e(messageFormatted)
    }

    @JvmStatic
    fun errorWithStackTrace(msg: String) {
        // Builds the same caller prefix from ste[1] as errorWithCaller.
        val ste = Throwable().stackTrace
        val messageFormatted = formatCaller(ste, msg)
        XLog.e(messageFormatted)
    }

    private fun formatCaller(ste: Array<StackTraceElement>, msg: String?): String {
        val sourceFileName = ste[1].fileName
        val methodName = ste[1].methodName
        val sourceLineNumber = ste[1].lineNumber

        val sb = StringBuffer()
        sb.append(methodName)
        sb.append("(")
        sb.append(sourceFileName)
        sb.append(":")
        sb.append(sourceLineNumber)
        sb.append(")")
        sb.append(msg ?: "")

        return sb.toString()
    }
}
