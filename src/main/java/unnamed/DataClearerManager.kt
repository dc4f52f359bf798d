/*
 * Watches and frees device storage for the app: it measures the gallery cache, local logs and free
 * space, formats byte counts for display, deletes cache and log files, and runs a background guard
 * loop. startStorageGuard first trims caches, then starts either an SD-card loop
 * (checkLocalStorage) or a phone loop (checkPhoneStorage) and keeps it in cleanupJob so
 * stopMonitoring can end it. The three alert flags are shared by both loops and are only ever set
 * to true here, so each alert callback fires at most once per process. The dialog helpers only
 * wrap DialogManager with fixed strings and pass the caller's action through.
 */
package unnamed

import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import androidx.fragment.app.FragmentActivity
import com.zenlenix.bean.StopWriteMsg
import com.zenlenix.enums.StorageMode
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.ReportClearCacheRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.utils.SdCardManager
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DataClearerManager {
    /**
     * Set together with lowStorageAlertShown when the phone loop raises its critical alert; once
     * true, checkPhoneStorage returns on its next pass.
     */
    private var criticalAlertShown = false
    private var localAlertShown = false
    private var lowStorageAlertShown = false
    private var cleanupJob: Job? = null
    /**
     * Read only by checkLocalStorage; startStorageGuard sets it back to true before launching that
     * loop.
     */
    private var monitoring = true
    /**
     * When non-null, deleteUnprotectedFiles keeps any file whose name equals this directory's
     * name.
     */
    var excludedDirectory: File? = null
      private set
    val cacheSizeText: String
      get() = formatSize(cacheSize)
    //存储log大小
    val totalSizeWithLogsText: String
      get() = formatSize(localLogBytes+cacheSize+SystemPropertiesHelper.getSysLogSize())
    val logSizeText: String
      get() = formatSize(localLogBytes+SystemPropertiesHelper.getSysLogSize())
    /**
     * Free bytes on external storage from StatFs, computed as available blocks times block size; 0
     * when the volume is not mounted. checkLocalStorage polls this value.
     */
    val availableStorage: Long
      get() {
          if (!isSdCardMounted()) return 0
          val path=Environment.getExternalStorageDirectory().path
          val stat = StatFs(path)
          val blockSize = stat.blockSizeLong
          val availableBlocks = stat.availableBlocksLong
          return availableBlocks * blockSize
      }

    /**
     * Total bytes of the default internal volume from StorageStatsManager; an IOException is
     * printed and the method returns 0.
     */
    fun getTotalStorageBytes(appContext: Context): Long {
        val storageStatsManager =
            appContext.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
        try {
            return storageStatsManager.getTotalBytes(StorageManager.UUID_DEFAULT)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return 0
    }
    val localStorageUsed
        get() : Long {
            return LocalFileManager.instance.getDirectorySize(LocalFileManager.instance.flightReplayDir) + LocalFileManager.instance.getDirectorySize(
                LocalFileManager.instance.noFlyZoneDir
            )
        }
    val externalUsableSpace get() : Long {
        return Environment.getExternalStorageDirectory().usableSpace
    }
    val cacheSize
        get() : Long {
            return LocalFileManager.instance.getDirectorySize(LocalFileManager.instance.cacheGalleryDir)
        }
    val localLogBytes
        get() : Long {
            return LocalFileManager.instance.getDirectorySize(LocalFileManager.instance.flightLogRootDir) + LocalFileManager.instance.getDirectorySize(LocalFileManager.instance.logsRootDir)
        }

    fun isSdCardMounted(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * Walks the tree depth-first and deletes files only, so directories themselves are kept. At
     * every depth, a file is kept if its name equals one of the FirmLogRecorder names, the
     * excluded directory's name or LogUtil.logTag. A null listFiles result (not a directory, or
     * unreadable) ends that branch.
     */
    fun deleteUnprotectedFiles(directory: File) {
        val files = directory.listFiles()
        if (files != null) {
            for (f in files) {
                if (f.isDirectory) {
                    deleteUnprotectedFiles(f)
                } else {
                    if (f.name != FirmLogRecorder.fpvCachePath && f.name != FirmLogRecorder.fpvLogPath && f.name != FirmLogRecorder.cameraLogPath
                        && f.name != FirmLogRecorder.flightLogPath && f.name != FirmLogRecorder.cameraSn
                        && f.name != (excludedDirectory?.name)
                        && f.name != LogUtil.logTag) {
                        f.delete()
                    }
                }
            }
        }
    }
    /**
     * Builds a request from the current user id, the current time in milliseconds and the type's
     * code, then logs it at error level and records it in OperationLogger.
     */
    fun reportCacheCleared(cacheType: CacheClearType) {
        val request = ReportClearCacheRequest(LoginUtil.getUserId(), System.currentTimeMillis(), cacheType.code)
        LogUtil.error("DataClearerManager", "clear cache success, info is $request")
        OperationLogger.record("clear cache success, info is $request")
    }
    /**
     * Divides by 1024³ whatever the size, so 536,870,912 bytes gives 0.5 with the GB unit string;
     * the float factor makes the division fractional instead of integer.
     */
    fun formatGb(size:Long): String {
        val context = FeatureFlags.context!!
        val defaultDisplay = "${NumberFormatUtil.format(size / (1024 * 1024 * 1024 * 1.0f), 2)}${context.getString(R.string.unit_gb)}"
        return defaultDisplay
    }
    /**
     * Same as formatGb but divides by 10⁹, so 1,500,000,000 bytes gives 1.5 with the GB string.
     */
    fun formatGbDecimal(size: Long): String {
        val context = FeatureFlags.context!!
        val result = size / (1000 * 1000 * 1000 * 1.0f)
        return "${NumberFormatUtil.format(result, 2)}${context.getString(R.string.unit_gb)}"
    }
    /**
     * Picks the largest binary unit the size reaches: 1,572,864 bytes is at least 1024² but below
     * 1024³, so it shows as 1.5 with the MB string. Zero and negative sizes fall to the final 0 B
     * branch. FeatureFlags.context must be set, or the !! throws.
     */
    fun formatSize(size: Long): String {
        val context = FeatureFlags.context!!
        return when {
            size >= 1024 * 1024 * 1024 -> "${NumberFormatUtil.format(size / (1024 * 1024 * 1024 * 1.0f), 2)}${context.getString(R.string.unit_gb)}"
            size >= 1024 * 1024 -> "${NumberFormatUtil.format(size / (1024 * 1024 * 1.0f), 2)}${context.getString(R.string.unit_mb)}"
            size >= 1024 -> "${NumberFormatUtil.format(size / (1024 * 1.0f), 2)}${context.getString(R.string.unit_kb)}"
            // Counts below 1024 are passed on as the Long itself, without division.
            size > 0 -> "${NumberFormatUtil.format(size, 2)}${context.getString(R.string.unit_b)}"
            else -> "0${context.getString(R.string.unit_b)}"
        }
    }
    /**
     * Decimal counterpart of formatSize: 1,500,000 bytes reaches 1000² and shows as 1.5 MB, while
     * formatSize would show the same count as about 1.43 MB.
     */
    fun formatSizeDecimal(size: Long):String{
        val context = FeatureFlags.context!!
        return when {
            size >= 1000 * 1000 * 1000 -> "${NumberFormatUtil.format(size / (1000 * 1000 * 1000 * 1.0f), 2)}${context.getString(R.string.unit_gb)}"
            size >= 1000 * 1000 -> "${NumberFormatUtil.format(size / (1000 * 1000 * 1.0f), 2)}${context.getString(R.string.unit_mb)}"
            size >= 1000 -> "${NumberFormatUtil.format(size / (1000 * 1.0f), 2)}${context.getString(R.string.unit_kb)}"
            size > 0 -> "${NumberFormatUtil.format(size, 2)}${context.getString(R.string.unit_b)}"
            else -> "0${context.getString(R.string.unit_b)}"
        }
    }
    fun showClearGalleryCacheDialog(activity: FragmentActivity, action: () -> Unit) {
        DialogManager.instance.showConfirmDialog(
            activity,activity.getString(R.string.Clear_Gallery_Cache),activity.getString(R.string.Popup_Clear_the_cache_tips),action
        )
    }
    fun showClearLogsDialog(activity: FragmentActivity, action: () -> Unit) {
        DialogManager.instance.showDetailedDialog(
            activity,
            activity.getString(R.string.Popup_Clear_local_logs_title),
            activity.getString(R.string.Popup_Clear_local_logs_details),
            action,
            tips = activity.getString(R.string.Popup_Clear_local_logs_tips),
            tipsColor = R.color.text_gray,
        )
    }

    /**
     * Because coroutineScope waits for its children, this call stays suspended until the guard
     * loop in cleanupJob ends or is cancelled. fc receives two string resource ids, title then
     * message, and both loops invoke it on the main dispatcher.
     */
    suspend fun startStorageGuard(fc: ((Int, Int)-> Unit)? = null) = coroutineScope {
        launch(Dispatchers.IO) {
            //给最小预留空间
            if(StorageSpace.getAvailableStorage()<100){
                LogUtil.error("DataClearerManager", "storage not enough getAvailableStorage ${StorageSpace.getAvailableStorage()}")
                // When space is this low, the gallery cache and log directories are emptied
                // outright before the general cleanup below; cleanDirectory keeps files with
                // protected names.
                clearCacheDirectory()
                clearLocalDirectories()
            }

            // Runs on every start, after any emergency wipe, and also covers clearLogDir, which
            // the emergency path leaves alone.
            clearAllLocalCaches()
            //需要判断手机可用存储
            if(FeatureFlags.isSdCardEnabled()){
                SdCardManager.clearCacheFiles()
                // Reset before the launch so that an earlier stopMonitoring does not make
                // checkLocalStorage return on its first pass.
                monitoring = true
                cleanupJob = launch { checkLocalStorage(fc) }
            }else{
                // This loop is kept in cleanupJob, so stopMonitoring can cancel it.
                cleanupJob = launch { checkPhoneStorage(fc) }
            }
        }
    }

    /**
     * Clearing the flag stops the SD loop at its next check, and cancel ends either loop at its
     * next suspension point, such as delay.
     */
    fun stopMonitoring() {
        monitoring = false
        cleanupJob?.cancel()
    }

    fun clearOutdatedFiles() {
        LocalFileManager.instance.clearDirectory(LocalFileManager.instance.dcimAppPath)
    }

    /**
     * Passes each cache and log directory to LocalFileManager.deleteOldFiles, which decides which
     * files are removed.
     */
    fun clearAllLocalCaches() {
        LocalFileManager.instance.apply {
            deleteOldFiles(cacheGalleryDir)
            deleteOldFiles(logsRootDir)
            deleteOldFiles(flightLogRootDir)
            deleteOldFiles(temp4GLogsDir)
            deleteOldFiles(tempAgoraSdkLogsDir)
            deleteOldFiles(clearLogDir)
        }
    }
    fun clearCacheDirectory() {
        clearDirectoryContents(LocalFileManager.instance.cacheGalleryDir)
    }
    /**
     * Unlike clearCacheDirectory, this goes through cleanDirectory, so files with protected names
     * are kept and subdirectories stay.
     */
    fun clearLocalDirectories() {
        LocalFileManager.instance.apply {
            cleanDirectory(logsRootDir)
            cleanDirectory(flightLogRootDir)
            cleanDirectory(temp4GLogsDir)
            cleanDirectory(tempAgoraSdkLogsDir)
        }
    }
    fun cleanDirectory(path: String) {
        val directory = File(path)
        if (directory.exists() && directory.isDirectory) {
            deleteUnprotectedFiles(directory)
        }
    }
    fun clearLocalCacheTargets() {
        LocalFileManager.instance.apply {
            clearDirectory(LocalFileManager.screenshotsPath)
            clearDirectory(LocalFileManager.moviesPath)
        }
    }
    /**
     * Deletes only the top-level entries; File.delete fails on a non-empty subdirectory, so such
     * folders and their contents remain. A missing path or one that is not a directory is ignored.
     */
    fun clearDirectoryContents(path: String) {
        val directory = File(path)
        if (directory.exists() && directory.isDirectory) {
            directory.listFiles()?.forEach {
                if (it.exists()) {
                    it.delete()
                }
            }
        }
    }
    /**
     * Polls every 500 ms. Nothing here clears criticalAlertShown, so the loop ends on the pass
     * after the critical alert. Until then, the milder warning fires once when the value drops
     * below 200.
     */
    private suspend fun checkPhoneStorage(fc : ((Int, Int) -> Unit)?){
        withContext(Dispatchers.IO){
            while (true) {
                if (criticalAlertShown) return@withContext
                // Scaling both sides by 1024 makes this the same as a value below 100. Because
                // this branch is checked first, a drop straight below 100 shows the critical alert
                // and the loop then exits, so the 200 warning is never shown in that case.
                if (!lowStorageAlertShown && StorageSpace.getAvailableStorage()  * 1024 < 100 * 1024) {
                    LogUtil.debug("DataClearerManager", "check phone storage:${StorageSpace.getAvailableStorage()}")
                    // 当磁盘空间不足时，通知用户
                    criticalAlertShown = true
                    lowStorageAlertShown = true
                    withContext(Dispatchers.Main){
                        fc?.invoke(R.string.Popup_Your_phone_is_running_out_of_storage_title, R.string.Popup_Your_phone_is_running_out_of_storage_tips)
                    }
                } else if (!localAlertShown && StorageSpace.getAvailableStorage() < 200) {
                    // 显示警告
                    localAlertShown = true
                    withContext(Dispatchers.Main){
                        fc?.invoke(R.string.Popup_Your_phone_is_running_out_of_storage_title, R.string.Popup_Free_up_space_on_your_mobile_device_tips)
                    }
                }
                delay(500)
            }
        }
    }
    /**
     * Polls external free bytes every 5 s while monitoring is true. Below 100 KiB (102,400 bytes)
     * raises the insufficient-storage alert; otherwise, below 200 MiB (209,715,200 bytes) raises
     * the local-space warning. Each alert fires once per process.
     */
    private suspend fun checkLocalStorage(fc: ((Int, Int) -> Unit)?){
        withContext(Dispatchers.IO){
            while (true) {
                if (!monitoring) {
                    return@withContext
                }
                val remaining = availableStorage
                LogUtil.debug("DataClearerManager", "start check storage:$remaining")
                if(!lowStorageAlertShown && remaining < 100 * 1024){
                    lowStorageAlertShown = true
                    withContext(Dispatchers.Main){
                       fc?.invoke(R.string.PTD1_Popup_Insufficient_storage_space_title,R.string.PTD1_Popup_Please_clear_the_remote_control_memory_in_time_and_then_try_again)
                    }
                } else if (!localAlertShown && remaining < 200 * 1024 * 1024) {
                    localAlertShown = true
                    withContext(Dispatchers.Main){
                        fc?.invoke(R.string.PTD1_Insufficient_Local_Storage_Space_title,R.string.PTD1_Insufficient_Local_Storage_Space_tips)
                    }
                }
                // When writes go to local storage, space is under 100 KiB and an SD card path
                // exists, the loop marks the remote storage full and tries to move writing to the
                // SD card.
                val isLocalStorge = (SystemPropertiesHelper.getSystemStorageType() == StorageMode.LOCAL)
                val sdCardPath = SdCardManager.getSdCardPath()
                if(isLocalStorge && remaining < 100 * 1024 && sdCardPath != null){
                    SdCardManager.isRemoteFull = true
                    //SD卡已满时不切换存储
                    if(SdCardManager.isSdFull) {
                        // While the SD card is also full, waiting and continuing skips both the
                        // switch and the toast; the next pass checks again.
                        delay(1000 * 5)
                        continue
                    }
                    // The callback reports whether the switch took effect, and only on success are
                    // file paths pointed at the SD card and a StopWriteMsg for the internal path
                    // posted.
                    SystemPropertiesHelper.setSystemStorageType(StorageMode.SD_CARD){
                        if(it){
                            LocalFileManager.instance.setSdCardPaths(sdCardPath)
                            MessageBus.post(
                                StopWriteMsg(
                                    Environment.getExternalStorageDirectory().path,
                                    StorageMode.SD_CARD)
                            )
                        }
                    }
                    // The toast is shown after the switch is requested, whatever the callback
                    // reports, and again on every 5 s pass while the condition holds.
                    withContext(Dispatchers.Main){
                        ToastHelper.show(ActivityProvider.currentActivity,R.string.PTD1_Toast_Remote_controller_internal_storage_is_full)
                    }
                }
                delay(1000 * 5)
            }
        }
    }
}
