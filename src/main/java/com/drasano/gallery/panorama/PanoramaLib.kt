/*
 * Loads the native panorama library and exposes its stitcher, which reports progress and log text
 * through a callback. The native side reads its config by file path, so the bundled raw resource
 * is copied into app external storage. The copy is rewritten only when its bytes differ, using a
 * synced temp file that is renamed over the old copy.
 */
package com.drasano.gallery.panorama

import com.zenlenix.log.LogUtil
import com.drasano.gallery.R
import java.io.File
import java.io.FileOutputStream
import unnamed.FeatureFlags

object PanoramaLib {

    private const val TAG = "PanoramaLib"

    interface ProgressLogCallBack {
        fun onProgress(progress: Float)
        fun onLog(log: String)
    }

    data class StitcherResult(val result: Int, val path: String)

    private val MAIN_DIR get() = FeatureFlags.context?.getExternalFilesDir(null)?.absolutePath

    private const val CONFIG_FILE_NAME = "stitcher_config_offline.xml"

    private val CONFIG_DIR get() = MAIN_DIR + File.separator + "panorama" + File.separator + "config"

    init {
        // Runs on first access of the object, before any native call.
        System.loadLibrary("panorama")
    }

    /**
     * When no config path is passed, the default argument calls initConfig on every stitch, which
     * can do file I/O.
     */
    external fun stitcher(
        configPath: String = initConfig(),
        imagePath: String,
        resLevel: Int,
        callBack: ProgressLogCallBack
    ): StitcherResult?

    /**
     * 初始化配置文件，返回配置文件的绝对路径
     */
    private fun initConfig(): String {
        val context = FeatureFlags.context ?: return ""
        val configDir = File(MAIN_DIR?.let { CONFIG_DIR } ?: return "").apply { if (!exists()) mkdirs() }
        val configFile = File(configDir, CONFIG_FILE_NAME)
        val bytes = context.resources.openRawResource(R.raw.stitcher_config_offline)
            .use { it.readBytes() }
        // Skips all writing when the stored file already matches the resource byte for byte.
        if (isConfigValid(configFile, bytes)) return configFile.absolutePath
        val tempFile = File(configDir, "$CONFIG_FILE_NAME.tmp")
        FileOutputStream(tempFile).use {
            it.write(bytes)
            it.fd.sync()
        }
        if (configFile.exists() && !configFile.delete()) {
            LogUtil.infoWithTag(TAG, "delete old config failed: ${configFile.absolutePath}")
        }
        if (!tempFile.renameTo(configFile)) {
            configFile.outputStream().use { out ->
                out.write(bytes)
                out.fd.sync()
            }
            tempFile.delete()
        }
        return configFile.absolutePath
    }

    private fun isConfigValid(configFile: File, rawConfig: ByteArray): Boolean {
        // Cheap checks come before reading: a missing, unreadable or empty file is invalid, and so
        // is any read error.
        if (!configFile.isFile || !configFile.canRead() || configFile.length() <= 0) return false
        val current = runCatching { configFile.readBytes() }
            .getOrNull() ?: return false
        return current.contentEquals(rawConfig)
    }

    /**
     * 供外部预处理配置，失败时返回 null
     */
    fun prepareConfig(): String? {
        // Wraps initConfig so that I/O or resource errors are logged and turned into null instead
        // of thrown.
        return runCatching { initConfig() }.onFailure {
            LogUtil.infoWithTag(TAG, "prepareConfig failed: ${it.message}")
        }.getOrNull()
    }
}
