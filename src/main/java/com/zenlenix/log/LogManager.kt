package com.zenlenix.log

import android.content.Context
import java.io.File
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes each uncaught exception to a file in LocalFileManager's crash folder, named by the time, and
 * hands it on to the handler that was there before.
 */
object LogManager {
    @Volatile
    private var started = false

    @Synchronized
    fun start(context: Context) {
        if (started) return
        started = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            try {
                val dir = File(LocalFileManager.getInstance().crashDir).apply { mkdirs() }
                val name = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + "_crash.log"
                PrintWriter(File(dir, name)).use { out ->
                    out.println("thread: ${thread.name}")
                    error.printStackTrace(out)
                }
            } catch (ignored: Exception) {
            }
            previous?.uncaughtException(thread, error)
        }
    }
}
