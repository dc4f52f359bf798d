/*
 * Describes one video file held on the drone, as path, length and creation-time strings, and turns
 * it into an HTTP download address and a local cache path. The local path joins the ball directory
 * with the file's base name and the formatted creation time. checkDownloaded records that path in
 * localPath only when a non-empty file already sits there. localPath is left out of equals and
 * hashCode but shown by toString.
 */
package com.torrelin.protocol.data.bean

import com.zenlenix.log.LocalFileManager
import unnamed.TimeFormatter
import java.io.File

/**
 *@Description: 无人机端、详细视频信息
 */
data class RemoteDetailInfoBean(
    var file: String? = null,
    var len: String? = null,
    var lrv_len: String? = null,
    var createtime: String? = null
) {
    /**
     * Stays null until checkDownloaded finds the cached file.
     */
    var localPath: String? = null
    /**
     * 根据下载后缓存的路径，进行校对
     */
    fun checkDownloaded() {
        var path: String? = getDownloadLocalFilePath()
        path?.takeIf { !it.isNullOrEmpty() }?.apply {
            val f = File(this)
            // A zero-length file at the path does not count as downloaded, so localPath keeps its
            // previous value.
            if (f.exists() && f.length() > 0) {
                localPath = this
            }
        }
    }

    /**
     * 去掉后缀的文件名
     */
    fun getFileNameNonSuffix(): String? {
        // For "/app/sd/DCIM/VID_0001.mp4" this takes "VID_0001.mp4", then "VID_0001", then "VID".
        // The result is null only when file is null.
        return file?.split("/")?.last()?.split(".")?.get(0)?.substringBefore("_")
    }

    /**
     * http 请求路径
     */
    fun getHttpDownloadPath(): String? {
        // Drops every case-sensitive "/app/sd" and appends the rest to the drone's HTTP host (settings link.wifi.host, drone.http.port).
        return file?.replace("/app/sd", "", false)?.let {
            return "http://${unnamed.TcpClient.host}:${Integer.getInteger("drone.http.port", 80)}/$it"
        }
    }

    /**
     * 文件名称
     */
    fun getDownloadRequestName(): String? {
        return file
    }

    /**
     * 文件长度
     */
    fun getDownloadLen(): Long? {
        return len?.let {
            // A len that is not a whole number makes toLong throw NumberFormatException.
            it.toLong()
        }
    }

    fun getDownloadBallLocalPath(): String {
        return File(
            LocalFileManager.getInstanceLazy().ballDir,
            getFileNameNonSuffix() + "_" + TimeFormatter.getInstance()
                .format(createtime)
        ).absolutePath
    }

    /**
     *本地路径
     */
    fun getDownloadLocalFilePath(): String {
        // With a null base name, Kotlin's nullable string concatenation gives a "null_" prefix
        // rather than failing.
        return File(
            LocalFileManager.getInstanceLazy().ballDir,
            getFileNameNonSuffix() + "_" + TimeFormatter.getInstance()
                .format(createtime)
        ).absolutePath
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteDetailInfoBean) return false

        if (file != other.file) return false
        if (len != other.len) return false
        if (lrv_len != other.lrv_len) return false
        if (createtime != other.createtime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = file?.hashCode() ?: 0
        result = 31 * result + (len?.hashCode() ?: 0)
        result = 31 * result + (lrv_len?.hashCode() ?: 0)
        result = 31 * result + (createtime?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        return "RemoteDetailInfoBean(" +
                "file:$file, " +
                "len:$len, " +
                "lrv_len:$lrv_len, " +
                "createtime:$createtime, " +
                "localPath:$localPath" +
                ")"
    }
}
