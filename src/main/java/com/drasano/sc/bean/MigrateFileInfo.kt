/*
 * Immutable value holder for seven log file names and one target directory path.
 */
package com.drasano.sc.bean

data class MigrateFileInfo(
    val flightLogName: String,
    val camLogName: String,
    val gimbalLogName: String,
    val fpvLogName:String,
    val fpv2LogName:String,
    val log4GFileName: String,
    val appLogName: String,
    val targetDir: String
)
