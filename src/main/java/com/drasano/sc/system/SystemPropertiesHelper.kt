package com.drasano.sc.system

import android.os.SystemProperties
import com.zenlenix.enums.PositiveStatus
import com.zenlenix.enums.StorageMode
import com.zenlenix.log.LogUtil

/**
 * Settings shared with the screen controller's framework through system properties: where media
 * is stored, SD formatting, activation, and the size and clearing of the system log.
 */
object SystemPropertiesHelper {
    private const val KEY_STORAGE_TYPE = "persist.sys.storage.type"
    private const val KEY_POSITIVE_STATUS = "sys.positive.status"
    private const val KEY_SD_FORMAT = "sys.sd.format"
    private const val KEY_ACTIVATION = "persist.potensic.activation"
    private const val KEY_LOG_SIZE = "sys.log.size"
    private const val KEY_LOG_CLEAR = "sys.log.clear"
    private const val KEY_STORAGE_NOTICED = "persist.sys.storage.noticed"

    private fun get(key: String, default: String): String =
        try {
            SystemProperties.get(key, default)
        } catch (e: Exception) {
            LogUtil.debug("读取系统属性失败 $key $e")
            default
        }

    private fun set(key: String, value: String): Boolean =
        try {
            SystemProperties.set(key, value)
            true
        } catch (e: Exception) {
            LogUtil.debug("设置系统属性失败 $key $e")
            false
        }

    /** Local storage unless the framework holds the SD card's code. */
    fun getSystemStorageType(): StorageMode =
        if (get(KEY_STORAGE_TYPE, StorageMode.LOCAL.mode) == StorageMode.SD_CARD.mode) StorageMode.SD_CARD else StorageMode.LOCAL

    fun isSDStorage(): Boolean = getSystemStorageType() == StorageMode.SD_CARD

    /** Writes the mode and tells the callback whether the framework now holds it. */
    fun setSystemStorageType(mode: StorageMode, callback: ((Boolean) -> Unit)? = null) {
        val success = set(KEY_STORAGE_TYPE, mode.mode) && getSystemStorageType() == mode
        callback?.invoke(success)
    }

    fun setSystemPositiveStatus(status: PositiveStatus) {
        set(KEY_POSITIVE_STATUS, status.isPositive)
    }

    /** Asks the framework to format the SD card. */
    fun setSdFormat() {
        set(KEY_SD_FORMAT, "1")
    }

    /** Only "1" counts as activated. */
    fun isActivateSc(): Boolean = get(KEY_ACTIVATION, "0") == "1"

    /** Bytes the system log takes; 0 when unknown. */
    fun getSysLogSize(): Long = get(KEY_LOG_SIZE, "0").toLongOrNull() ?: 0L

    /** Asks the framework to clear the system log; clearSysLogStatus is 0 again once it is done. */
    fun clearSysLogSize() {
        set(KEY_LOG_CLEAR, "1")
    }

    /** The low-local-storage alert has been shown once; it is not shown again. */
    fun isNoticedInsufficientStorage(): Boolean = get(KEY_STORAGE_NOTICED, "0") == "1"

    fun setStorage() {
        set(KEY_STORAGE_NOTICED, "1")
    }

    val clearSysLogStatus: Int get() = get(KEY_LOG_CLEAR, "0").toIntOrNull() ?: 0
}
