/*
 * Manages the app's removable SD card: it finds the mounted card's path, creates, measures and
 * clears the log, gallery-cache and media folders on it, reports free and total space, passes
 * mount, unmount and format requests on by volume id, and copies files from internal storage onto
 * the card. Most card operations start from getSdCardPath and do nothing, or report zero, when it
 * returns null. startCheckStorage runs a loop that checks free space every five seconds and
 * switches storage to local when the card is nearly full; cancelCheckJob stops that loop.
 * migrateData gathers source files through recursiveFiles, checks card space, then copies each
 * file in chunks, reporting to a listener on the main thread.
 */
package com.drasano.sc.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.os.storage.StorageManagerUtils
import com.lorrovia.common.model.ProgressBean
import com.zenlenix.bean.StopWriteMsg
import com.zenlenix.enums.StorageMode
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import com.drasano.sc.bean.MigrateFileInfo
import com.drasano.sc.exception.NotEnoughException
import com.drasano.sc.listener.MigrateProgressListener
import com.drasano.sc.system.SystemPropertiesHelper
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityProvider
import unnamed.FeatureFlags
import unnamed.EventBus
import unnamed.NumberUtils
import unnamed.ToastHelper

class SdCardManager private constructor(){
    companion object{
        private const val TAG = "SdCardManager"
        /**
         * Threshold in bytes, 100 * 1024 = 102400, compared directly with the byte count from
         * getFreeSdCardSize.
         */
        private const val SERIOUS_LOW_SPACE = 100L * 1024
        /**
         * Fetched once, when the companion is first used; the !! throws if FeatureFlags has no
         * context at that moment.
         */
        private val mStorageManager = FeatureFlags.getContext()!!.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        /**
         * The four stream fields hold the streams of the file being copied by migrateData, so its
         * finally block can close them if a copy throws partway through a file.
         */
        private var inputStream: FileInputStream? = null
        private var outputStream: FileOutputStream? = null
        private var bufferedInput: BufferedInputStream? = null
        private var bufferedOutput: BufferedOutputStream? = null
        private val GALLERY_CACHE_DIR = File.separator + "cache" + File.separator + "gallery"
        private val FLIGHT_LOG_DIR = File.separator + "FlightLog"
        private val APP_LOG_DIR = File.separator + "Logs"
        private val LOG_4G_DIR = File.separator + "Temp" + File.separator+"4GLogs"
        private val MEDIA_DIR = File.separator + Environment.DIRECTORY_DCIM +File.separator+"PotensicEve"
        /**
         * Set outside this object; migrateData reads the value 0 during each copy chunk to abort
         * the copy.
         */
        var sdCardType = -1//0代表拔出，1代表插入
        var isSdFull = false//sd卡是否满了
            private set
        var isRemoteFull = false//遥控内部存储是否满了
        /**
         * Loop condition for startCheckStorage; cancelCheckJob clears it so the loop exits at its
         * next check even if cancellation is not seen first.
         */
        private var checkFlag = true
        private var checkJob:Job? = null
        /**
         * Polls on the IO dispatcher and acts only while the system storage mode is SD_CARD, so
         * nothing happens after the mode has been switched to LOCAL.
         */
        fun startCheckStorage(){
            checkFlag = true
            // Only the most recently launched job is kept here, and cancelCheckJob cancels that
            // one.
            checkJob = MainScope().launch {
                withContext(Dispatchers.IO){
                    while (checkFlag){
                        if(SystemPropertiesHelper.getSystemStorageType() == StorageMode.SD_CARD){
                            val sdPath = getSdCardPath()
                            // Without this null check a missing card would read as 0 bytes free
                            // from getFreeSdCardSize and be treated as full.
                            if(sdPath!=null){
                                val freeStorage = getFreeSdCardSize()
                                if(freeStorage < SERIOUS_LOW_SPACE){//sd卡满了

                                    LogUtil.debugWithTag(TAG,"sd full")
                                    isSdFull = true
                                    // The switch to local storage is attempted only while local
                                    // storage is not also flagged full.
                                    if(!isRemoteFull){
                                        //切换存储路径到本地
                                        SystemPropertiesHelper.setSystemStorageType(StorageMode.LOCAL){b->
                                            if(b){
                                                // Runs only when the mode change reports success;
                                                // default paths are reset before StopWriteMsg is
                                                // posted, so listeners of that event see the local
                                                // paths.
                                                LocalFileManager.getInstance().resetDefaultPaths()
                                                EventBus.post(StopWriteMsg(getSdCardPath()?:"",StorageMode.LOCAL))
                                                // The toast is launched in a main-scope coroutine so
                                                // that it is shown on the main thread, whatever
                                                // thread runs this callback.
                                                MainScope().launch {
                                                    ToastHelper.show(ActivityProvider.getActivity(),R.string.PTD1_Toast_SD_card_is_full_it_has_been_automatically_switched_to_the_internal_storage_of_the_remote_control)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The 5 s wait runs after every pass, including passes that did nothing
                        // because the mode was not SD_CARD or no card was found.
                        delay(5000L)
                    }
                }
            }
        }

        fun cancelCheckJob(){
            // startCheckStorage sets checkFlag back to true when it launches a new loop.
            checkFlag = false
            checkJob?.cancel()
            checkJob = null
        }
        /**
         * Does nothing when no card is mounted; the same holds for clearLocalLog, clearCacheFiles,
         * initLogDir and the size getters, which return 0.
         */
        fun clearGalleryCache(){
            val sdCardPath = getSdCardPath()
            sdCardPath?.let {
                LocalFileManager.getInstance().clearDirectory(it + GALLERY_CACHE_DIR)
            }
        }
        /**
         * Empties the flight, app and 4G log folders; clearCacheFiles below leaves the 4G folder
         * alone and handles the gallery cache instead.
         */
        fun clearLocalLog(){
            val sdCardPath = getSdCardPath()
            sdCardPath?.let {
                LocalFileManager.getInstance().clearDirectory(it + FLIGHT_LOG_DIR)
                LocalFileManager.getInstance().clearDirectory(it + APP_LOG_DIR)
                LocalFileManager.getInstance().clearDirectory(it+ LOG_4G_DIR)
            }
        }
        fun clearCacheFiles(){
            val sdCardPath = getSdCardPath()
            sdCardPath?.let {
                LocalFileManager.getInstance().deleteOldFiles(it + GALLERY_CACHE_DIR)
                LocalFileManager.getInstance().deleteOldFiles(it + APP_LOG_DIR)
                LocalFileManager.getInstance().deleteOldFiles(it + FLIGHT_LOG_DIR)
            }
        }
        /**
         * mkdirs also creates missing parent folders; its result is ignored, so a folder that
         * cannot be created is not reported.
         */
        fun initLogDir(){
            val sdCardPath = getSdCardPath()
            if(sdCardPath != null){
                val logDir = File(sdCardPath+APP_LOG_DIR)
                if(!logDir.exists()){
                    logDir.mkdirs()
                }
                val flightLogDir = File(sdCardPath+ FLIGHT_LOG_DIR)
                if(!flightLogDir.exists()){
                    flightLogDir.mkdirs()
                }
                val galleryDir = File(sdCardPath+ GALLERY_CACHE_DIR)
                if(!galleryDir.exists()){
                    galleryDir.mkdirs()
                }
                val picDir = File(sdCardPath+ MEDIA_DIR)
                if(!picDir.exists()){
                    picDir.mkdirs()
                }
            }
        }
        /**
         * Counts only the flight and app log folders, not the 4G log folder that clearLocalLog
         * also empties.
         */
        fun getSdCardLogCacheSize():Long{
            var totalSize = 0L
            val sdCardPath = getSdCardPath()
            if(sdCardPath != null){
                totalSize = LocalFileManager.getInstance().getDirectorySize(sdCardPath+ FLIGHT_LOG_DIR) +
                        LocalFileManager.getInstance().getDirectorySize(sdCardPath+ APP_LOG_DIR)
            }
            return totalSize
        }
        fun getSdCardLogCacheSizeWithUnit():String{
            return setMemorySize(getSdCardLogCacheSize())
        }

        fun getSdCardGalleryCacheSize():Long{
            var totalSize = 0L
            val sdCardPath = getSdCardPath()
            if(sdCardPath != null){
                totalSize = LocalFileManager.getInstance().getDirectorySize(sdCardPath+ GALLERY_CACHE_DIR)
            }
            return totalSize
        }

        fun getSdCardGalleryWorksSize():Long{
            var totalSize = 0L
            val sdCardPath = getSdCardPath()
            if(sdCardPath != null){
                totalSize = LocalFileManager.getInstance().getDirectorySize(sdCardPath+ MEDIA_DIR)
            }
            return totalSize
        }

        fun getSdCardGalleryCacheSizeWithUnit():String{
            return setMemorySize(getSdCardGalleryCacheSize())
        }

        /**
         * Log plus gallery cache; media files in MEDIA_DIR are counted only by
         * getSdCardGalleryWorksSize.
         */
        fun getLogAndGalleryUsedSize():String{
            val size = getSdCardLogCacheSize() + getSdCardGalleryCacheSize()
            return setMemorySize(size)
        }

        /**
         * 获取SD卡路径（如果插入了SD卡）
         */
        fun getSdCardPath(): String? {
            // Returns the first storage volume that is removable and mounted.
            for (volume in mStorageManager.storageVolumes) {
                if (volume.isRemovable && volume.state == Environment.MEDIA_MOUNTED) {
                    // StorageVolume.directory exists only from API 30 (R), so on older releases
                    // the loop finds nothing and the method returns null even with a card
                    // inserted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        volume.directory?.let { return it.absolutePath }
                    }
                }
            }
            return null
        }
        /**
         * Chooses the largest binary unit the size reaches and divides by it in floating point;
         * for example 1536 bytes fails the GB and MB checks, takes the KB branch, and 1536 / 1024
         * = 1.5 is passed to NumberUtils.format with 2 as its second argument before the KB label
         * is appended.
         */
        private fun setMemorySize(size:Long):String{
            val context = FeatureFlags.getContext()!!
            return if(size >= 1024*1024*1024){
                NumberUtils.format(size/(1024*1024*1024*1.0f), 2) + context.getString(R.string.unit_gb)
            }else if(size >= 1024*1024){
                NumberUtils.format(size/(1024*1024*1.0f), 2) + context.getString(R.string.unit_mb)
            }else if(size >=1024){
                NumberUtils.format(size/(1024*1.0f), 2) +  context.getString(R.string.unit_kb)
            }else if(size > 0){
                NumberUtils.format(size, 2) +  context.getString(R.string.unit_b)
            }
                else{
                 "0" + context.getString(R.string.unit_b)
            }
        }
        /**
         * availableBlocksLong * blockSizeLong gives the bytes this app can still write to the
         * card's file system; the result is 0 when no card is mounted.
         */
        fun getFreeSdCardSize(): Long {
            val sdCardPath = getSdCardPath()
            if (sdCardPath != null) {
                val stat = StatFs(sdCardPath)
                return stat.availableBlocksLong * stat.blockSizeLong
            }
            return 0
        }
        /**
         * Total file system size in bytes, block count times block size; 0 when no card is
         * mounted.
         */
        fun getTotalSdCardSize():Long{
            val sdCardPath = getSdCardPath()
            if(sdCardPath != null){
                val stat = StatFs(sdCardPath)
                val blockSize = stat.blockSizeLong
                val totalBlocks = stat.blockCountLong
                return totalBlocks * blockSize
            }
            return 0
        }
        /**
         * Each of mount, unmount and format builds a new StorageManagerUtils with the app context
         * and passes volId to it unchanged.
         */
        fun mount(volId: String) {
            val storageManagerWrapper = StorageManagerUtils(FeatureFlags.getContext()!!)
            storageManagerWrapper.mount(volId)
        }

        fun unmount(volId: String) {
            val storageManagerWrapper = StorageManagerUtils(FeatureFlags.getContext()!!)
            storageManagerWrapper.unmount(volId)
        }

        fun format(volId: String) {
            val storageManagerWrapper = StorageManagerUtils(FeatureFlags.getContext()!!)
            storageManagerWrapper.format(volId)
        }

        /**
         * Calls onStart on the caller's thread before the IO work starts; every later callback is
         * switched onto Dispatchers.Main.
         */
        suspend fun migrateData(migrateFileInfo: MigrateFileInfo, listener: MigrateProgressListener? = null) {
            listener?.onStart()
            withContext(Dispatchers.IO) {
                try {
                    val logDir: File = File(LocalFileManager.getInstance().logsRootDir)
                    val flightLogDir: File = File(LocalFileManager.getInstance().flightLogRootDir)
                    val galleryDir: File = File(LocalFileManager.getInstance().cacheGalleryDir)
                    val appPicDir:File = File(LocalFileManager.getInstance().dcimPotensicEvePath)
                    val log4gDir:File = File(LocalFileManager.getInstance().temp4GLogsDir)
                    // Gathers regular files from five fixed folders, then from the screenshots and
                    // movies folders only when those exist; live log files named in
                    // migrateFileInfo are left out by recursiveFiles.
                    val sourceDirArray = mutableListOf<File>()
                    recursiveFiles(migrateFileInfo, logDir, sourceDirArray)
                    recursiveFiles(migrateFileInfo, flightLogDir, sourceDirArray)
                    recursiveFiles(migrateFileInfo, galleryDir, sourceDirArray)
                    recursiveFiles(migrateFileInfo, appPicDir, sourceDirArray)
                    recursiveFiles(migrateFileInfo, log4gDir, sourceDirArray)
                    LocalFileManager.getInstance().getScreenshotsPathIfExists()?.let {
                        recursiveFiles(migrateFileInfo, File(it), sourceDirArray)
                    }
                    LocalFileManager.getInstance().getMoviesPathIfExists()?.let {
                        recursiveFiles(migrateFileInfo, File(it), sourceDirArray)
                    }
                    var totalSize = sourceDirArray.sumOf { it.length() }
                    var copiedSize: Long = 0
                    val sdCardFreeSize = getFreeSdCardSize()
                    // The copy needs strictly more free space than the total size; with no card
                    // mounted the free size is 0, so 0 <= totalSize fails the migration even when
                    // there is nothing to copy.
                    if (sdCardFreeSize <= totalSize) {
                        withContext(Dispatchers.Main) {
                            listener?.onError(NotEnoughException("space not enough"))
                        }
                        // Leaves the IO block without calling onComplete; the finally block still
                        // runs.
                        return@withContext
                    }
                    // Empty files are neither copied nor created on the card; if every file is
                    // empty the loop body never runs, so the progress division by totalSize is
                    // never reached with totalSize 0.
                    sourceDirArray.filter {
                        it.length() > 0
                    }
                        .forEach { file ->
                            val buildIn = if (file.absolutePath.contains("torrelin")) {
                                val dir = FeatureFlags.getContext()!!.getExternalFilesDir(null)
                                dir?.absolutePath ?: ""
                            } else {
                                Environment.getExternalStorageDirectory().absolutePath
                            }
                            // The source path with its prefix removed is appended to targetDir;
                            // for a prefix /P and a file /P/Logs/a.txt the destination is
                            // targetDir + "/Logs/a.txt", which keeps the folder layout.
                            val destinationFile = File(
                                migrateFileInfo.targetDir + file.absolutePath.substring(
                                    buildIn.length
                                )
                            )
                            // Missing parent folders are created so that FileOutputStream can open
                            // the destination file.
                            if (destinationFile.parentFile?.exists() != true) {
                                destinationFile.parentFile?.mkdirs()
                            }
                            inputStream = FileInputStream(file)
                            outputStream = FileOutputStream(destinationFile)
                            bufferedInput = BufferedInputStream(inputStream)
                            bufferedOutput = BufferedOutputStream(outputStream)
                            // Copies in 64 KiB chunks, flushing and reporting progress after each
                            // chunk.
                            val buffer = ByteArray(64 * 1024)
                            var bytesRead: Int
                            bufferedInput?.let { bufferInput ->
                                bufferedOutput?.let { bufferOut ->
                                    while (bufferInput.read(buffer).also { bytesRead = it } != -1) {
                                        // Removal of the card ends the whole migration, and the
                                        // error is reported through onError.
                                        if (sdCardType == 0) {
                                            throw IOException("sd card removed")
                                        }
                                        bufferOut.write(buffer, 0, bytesRead)
                                        bufferOut.flush()
                                        copiedSize += bytesRead
                                        // Percentage of all bytes to copy; 524288 bytes copied of
                                        // 2097152 gives 52428800 / 2097152 = 25, and Long
                                        // arithmetic keeps copiedSize * 100 from overflowing Int.
                                        val progress = ((copiedSize * 100) / totalSize).toInt()
                                        withContext(Dispatchers.Main) {
                                            listener?.onProgress(
                                                ProgressBean(
                                                    progress,
                                                    setMemorySize(copiedSize),
                                                    setMemorySize(totalSize)
                                                )
                                            )
                                        }
                                    }
                                    // The streams are closed here for every file that finishes; on
                                    // an exception the finally block closes whichever streams the
                                    // fields still hold.
                                    bufferOut.close()
                                    outputStream?.close()
                                }
                                bufferInput.close()
                                inputStream?.close()
                            } ?: return@forEach
                        }
                    // Reached after every file has been copied.
                    withContext(Dispatchers.Main) {
                        listener?.onComplete()
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        listener?.onError(e)
                    }
                } finally {
                    try {
                        inputStream?.close()
                        outputStream?.close()
                        bufferedInput?.close()
                        bufferedOutput?.close()
                    } catch (e: Exception) {
                        LogUtil.errorWithTag(TAG, "close stream error:${e.message}")
                    }
                }
            }
        }

        /**
         * Walks dir depth first and adds every regular file to sourceDirArray; listFiles returns
         * null for a missing folder or a plain file, and then nothing is added.
         */
        private fun recursiveFiles(
            currFile: MigrateFileInfo,
            dir: File,
            sourceDirArray: MutableList<File>
        ) {
            val list = dir.listFiles()
            list?.forEach {
                if (it.isDirectory) {
                    recursiveFiles(currFile,it, sourceDirArray)
                } else {
                    //过滤实时收集的日志文件
                    if (it.name == currFile.flightLogName
                        || it.name == currFile.camLogName
                        || it.name == currFile.gimbalLogName
                        || it.name == currFile.fpvLogName
                        || it.name == currFile.fpv2LogName
                        || it.name == currFile.log4GFileName
                        ||  it.name == currFile.appLogName)
                        // Skips only this file; the remaining entries in the folder are still
                        // visited.
                        return@forEach
                    sourceDirArray.add(it)
                }
            }
        }


    }
}
