package com.drasano.sc.utils

import android.os.storage.StorageManager

/**
 * Reads the controller's removable SD card volume through StorageManager's hidden volume list
 * (getVolumes, VolumeInfo.getDisk, DiskInfo.isSd, VolumeInfo.getId), which only a system app sees.
 */
object SdCardReflection {

    /** Id of the volume on the SD card's disk, or null when there is none or the API is hidden. */
    @JvmStatic
    fun getExtendSdCardVolId(storageManager: StorageManager): String? = try {
        (StorageManager::class.java.getMethod("getVolumes").invoke(storageManager) as? List<*>)
            ?.firstOrNull { volume ->
                val disk = volume?.javaClass?.getMethod("getDisk")?.invoke(volume)
                disk != null && disk.javaClass.getMethod("isSd").invoke(disk) == true
            }
            ?.let { it.javaClass.getMethod("getId").invoke(it) as? String }
    } catch (e: Exception) {
        null
    }
}
