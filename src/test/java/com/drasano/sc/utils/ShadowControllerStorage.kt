package com.drasano.sc.utils

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.storage.DiskInfo
import android.os.storage.StorageManager
import android.os.storage.VolumeInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowStorageManager
import org.robolectric.shadows.StorageVolumeBuilder

/**
 * The controller system's storage service under Robolectric (robolectric.properties lists this shadow): StorageManager's
 * hidden volume list names each mounted removable card as the public volume of an SD disk (SdCardReflection), and that
 * volume's unmount, format and mount (StorageManagerUtils) change its state, empty its folder and send the media
 * broadcasts as the system does.
 */
@Implements(StorageManager::class)
class ShadowControllerStorage : ShadowStorageManager() {
    @Implementation
    protected fun getVolumes(): List<VolumeInfo> = storageVolumes.filter { it.isRemovable }
        .map { VolumeInfo(it.id, VolumeInfo.TYPE_PUBLIC, DiskInfo("disk:179,0", DiskInfo.FLAG_SD), null) }

    @Implementation
    protected fun unmount(volId: String) = turn(volId, Environment.MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_UNMOUNTED)

    @Implementation
    protected fun format(volId: String) {
        storageVolumes.single { it.id == volId }.pathFile.listFiles()?.forEach { it.deleteRecursively() }
    }

    @Implementation
    protected fun mount(volId: String) = turn(volId, Environment.MEDIA_MOUNTED, Intent.ACTION_MEDIA_MOUNTED)

    private fun turn(volId: String, state: String, action: String) {
        val volumes = storageVolumes.toList()
        resetStorageVolumeList()
        volumes.forEach {
            addStorageVolume(if (it.id != volId) it else StorageVolumeBuilder(volId, it.pathFile, "SD", it.owner, state).setIsRemovable(true).build())
        }
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(action, Uri.fromFile(volumes.single { it.id == volId }.pathFile)))
    }
}
