/*
 * Storage usage summary: log, gallery, flight and other shares of total space, plus sizes held as
 * strings.
 */
package com.torrelin.atom.bean

data class StorageBean(
    val logProgress: Float,//日志缓存占总空间的进度
    val galleryProgress: Float,
    val flightProgress: Float,
    val othersProgress: Float,
    val cacheSize: String,
    val logCacheSize: String,
    val galleryCacheSize: String,
    val usedSize: String,
    val totalSize: String
)
