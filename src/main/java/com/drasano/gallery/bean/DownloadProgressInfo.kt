/*
 * Immutable snapshot of transfer speed, item counts and byte counts.
 */
package com.drasano.gallery.bean

data class DownloadProgressInfo(
    val speed: Float,
    val currentNum: Int,
    val totalNum: Int,
    val downloadedBytes: Long,
    val totalBytes: Long,
    val sliceDownloadBytes: Long
)
