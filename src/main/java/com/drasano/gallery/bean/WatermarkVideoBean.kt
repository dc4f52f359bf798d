/*
 * Describes one video, either a local file or one on a remote device, with its metadata, and
 * derives the paths a watermarking step reads from and writes to. getInputPath picks a local path
 * or an HTTP URL from isLocalFile and absPath, while createWatermarkPath names a new MP4 in the
 * album directory. Equality and hashing cover all fourteen constructor properties, and small
 * helpers read the codec, model name and orientation.
 */
package com.drasano.gallery.bean

import android.text.TextUtils
import com.zenlenix.log.LocalFileManager
import java.io.File
import java.io.Serializable
import java.util.Locale
import unnamed.TimeFormatter

/**
 * createTime is the only property without a default, so every instance must supply it.
 */
data class WatermarkVideoBean constructor(
    var isLocalFile: Boolean = false,
    var createTime: String,
    var absPath: String? = null,
    var thumbnailPath: String? = null,
    var ldrPath: String? = null,
    var filesize: Long? = null,
    var width: Int? = null,
    var height: Int? = null,
    var mediaType: Int? = null,
    var makermodel: String? = null,
    var filetime: Int? = null,
    var fps: Double? = null,
    var venctype: String? = null,
    var captureTime: String? = null
) : Cloneable, Serializable {

    companion object {
        const val  VIDEO_WATERMARK_NAME = "PTSC_mark_"
    }

    /**
     * Object.clone copies fields shallowly, which suits these immutable String and boxed values.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    fun createWatermarkPath(): String {
        // Each call stamps the name with the current time, so callers should keep one returned
        // path rather than calling again.
        return File(
            LocalFileManager.getInstance().albumDir, VIDEO_WATERMARK_NAME +
                    TimeFormatter.formatTime(System.currentTimeMillis()) + ".MP4"
        ).absolutePath
    }

    // Remote files are fetched from the device's HTTP server.
    fun getInputPath(): String? {
        return if (isLocalFile) {
            absPath
        } else {
            // Removes every "/app/sd" occurrence and prefixes the HTTP scheme, TcpClient.host and
            // port 80; a null absPath yields null.
            absPath?.replace("/app/sd", "")?.let { "http://${unnamed.TcpClient.host}:80/$it" }
        }
    }


    /**
     * Compares all fourteen properties; keep this list in step with hashCode so equal objects hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WatermarkVideoBean) return false

        if (isLocalFile != other.isLocalFile) return false
        if (createTime != other.createTime) return false
        if (absPath != other.absPath) return false
        if (thumbnailPath != other.thumbnailPath) return false
        if (ldrPath != other.ldrPath) return false
        if (filesize != other.filesize) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (mediaType != other.mediaType) return false
        if (makermodel != other.makermodel) return false
        if (filetime != other.filetime) return false
        if (fps != other.fps) return false
        if (venctype != other.venctype) return false
        if (captureTime != other.captureTime) return false

        return true
    }

    /**
     * Folds each property with multiplier 31, and a null counts as 0.
     */
    override fun hashCode(): Int {
        var result = if (isLocalFile) 1 else 0
        result = 31 * result + createTime.hashCode()
        result = 31 * result + (absPath?.hashCode() ?: 0)
        result = 31 * result + (thumbnailPath?.hashCode() ?: 0)
        result = 31 * result + (ldrPath?.hashCode() ?: 0)
        result = 31 * result + (filesize?.hashCode() ?: 0)
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (mediaType?.hashCode() ?: 0)
        result = 31 * result + (makermodel?.hashCode() ?: 0)
        result = 31 * result + (filetime?.hashCode() ?: 0)
        result = 31 * result + (fps?.hashCode() ?: 0)
        result = 31 * result + (venctype?.hashCode() ?: 0)
        result = 31 * result + (captureTime?.hashCode() ?: 0)
        return result
    }

    /**
     * A null venctype counts as H.264; "h264" gives true, "h265" false.
     */
    fun isH264() = venctype?.contains("264") ?: true

    fun getModelName(): String? {
        // isEmpty covers both null and "", so either returns null; a fixed literal is removed
        // case-sensitively, then Locale.ROOT keeps uppercasing the same on every device locale.
        return if (!TextUtils.isEmpty(makermodel))
            makermodel?.replace("Acme ","",ignoreCase = false)?.uppercase(Locale.ROOT)
        else {
            null
        }
    }

    /**
     * Missing sizes count as 0, and square is not vertical: height 1080, width 1920 gives false.
     */
    fun isVerticalShoot() = (height ?: 0) > (width ?: 0)
}
