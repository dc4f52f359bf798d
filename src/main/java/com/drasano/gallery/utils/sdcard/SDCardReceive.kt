/*
 * Turns media mount, unmount and removal broadcasts into SDCardType events for registered
 * ISDCardChange listeners, and may switch the system storage mode to LOCAL. register() first falls
 * back to local storage when no removable volume is mounted, then registers this receiver on the
 * app context. release() clears the listeners and unregisters, so it must come after register().
 * Removal and unmount notify listeners before the storage fallback runs, while a mount only
 * notifies and never switches storage back.
 */
package com.drasano.gallery.utils.sdcard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.storage.StorageManager
import com.zenlenix.enums.StorageMode
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.drasano.sc.system.SystemPropertiesHelper
import unnamed.FeatureFlags

/**
 * SDCardReceive.kt
 * description: SD卡状态监听广播
 **/
class SDCardReceive : BroadcastReceiver() {

    companion object{
        private const val TAG = "SDCardReceive"
        /**
         * Both accessors hand out one lazily built instance, and SYNCHRONIZED makes concurrent
         * first calls share it.
         */
        @JvmStatic fun getInstance(): SDCardReceive = instance
        @get:JvmName("getInstanceValue")
        @JvmStatic
        val instance: SDCardReceive by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SDCardReceive()
        }
    }

    /**
     * True as soon as any removable volume reports MEDIA_MOUNTED. False when the storage service
     * is missing, no volumes are listed, or every removable volume is in another state.
     */
    private fun hasRealTfCard(context: Context): Boolean{
        val sm = context.getSystemService(Context.STORAGE_SERVICE) as? StorageManager ?: return false
        val volumes = sm.storageVolumes
        if (volumes.isEmpty()) return false
        for (v in volumes) {
            if (!v.isRemovable) continue
            if (v.state == Environment.MEDIA_MOUNTED) return true
        }
        return false
    }


    /**
     * Listeners are notified in insertion order. addListener keeps the list free of duplicates,
     * and release() empties it.
     */
    private val listeners = ArrayList<ISDCardChange>()
    private var sdPath = ""


    /**
     * Falls back to local storage only when FeatureFlags.shouldSwitchStorage() allows it. The
     * default paths are reset after the storage type changes.
     */
    private fun setLocalStorage(){
        // With the flag off nothing changes, so listeners still hear removals but the storage mode
        // stays as it was.
        if(FeatureFlags.shouldSwitchStorage()){
            SystemPropertiesHelper.setSystemStorageType(StorageMode.LOCAL)
            LocalFileManager.getInstanceLazy().resetDefaultPaths()
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        LogUtil.infoWithTag(TAG, "action:$action")
        when (action) {
            Intent.ACTION_MEDIA_BAD_REMOVAL,
            Intent.ACTION_MEDIA_EJECT,
            Intent.ACTION_MEDIA_REMOVED -> {
                LogUtil.infoWithTag(TAG, "SD 卡被移除")
                for (listener in listeners) {
                    listener.onChanged(SDCardType.REMOVED)
                }
                // 设置成内部存储
                setLocalStorage()
                sdPath = ""
            }

            Intent.ACTION_MEDIA_UNMOUNTED -> {
                LogUtil.infoWithTag(TAG, "SD 卡未挂载")
                sdPath = ""
                for (listener in listeners) {
                    listener.onChanged(SDCardType.UNMOUNTED)
                }
                // 设置成内部存储
                setLocalStorage()
            }

            Intent.ACTION_MEDIA_MOUNTED -> {
                LogUtil.infoWithTag(TAG, "SD 卡已挂载 path:${intent?.data?.path}")
                // MOUNTED is sent only for a broadcast whose data URI has a non-empty path.
                if (!intent?.data?.path.isNullOrEmpty()) {
                    for (listener in listeners) {
                        listener.onChanged(SDCardType.MOUNTED)
                    }
                }
            }
        }
    }

    fun addListener(listener: ISDCardChange) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ISDCardChange) {
        listeners.remove(listener)
    }

    fun register() {
        // This runs before registering so storage is corrected even if no media broadcast ever
        // arrives. A null app context throws here.
        if(!hasRealTfCard(FeatureFlags.getAppContext()!!)){
            setLocalStorage()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED)
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL)
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED)
        intentFilter.addAction(Intent.ACTION_MEDIA_EJECT)
        // Media broadcasts carry a file: data URI, and a filter with no data scheme would match
        // none of them.
        intentFilter.addDataScheme("file")
        FeatureFlags.getAppContext()!!.registerReceiver(this, intentFilter)

        LogUtil.error("SDCardReceive ${hasRealTfCard(FeatureFlags.getAppContext()!!)}")

    }

    fun release() {
        listeners.clear()
        // Android throws IllegalArgumentException if this receiver is not currently registered.
        FeatureFlags.getAppContext()!!.unregisterReceiver(this)
    }
}
