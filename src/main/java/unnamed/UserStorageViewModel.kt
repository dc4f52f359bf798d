/*
 * Exposes storage mode, SD card state, migration progress and storage usage breakdowns to the UI
 * as LiveData, and runs the SD card mount, unmount, format and data-migration actions. On
 * construction it registers with the SD card receiver and the camera command sender, and it
 * unregisters from both in onCleared. SD card events arrive through onChanged, which updates
 * status, path, mode and the cached volume ID. The mount, unmount and format actions read that
 * volume ID after refreshing it. formatSdCard sets a pending flag, and the next MOUNTED event
 * turns that flag into a storage-check event until clearStorageCheckPending resets it.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.storage.StorageManager
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrovia.common.model.ProgressBean
import com.zenlenix.bean.StopWriteMsg
import com.zenlenix.enums.PositiveStatus
import com.zenlenix.enums.StorageMode
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.StorageBean
import com.torrelin.atom.bean.bus.CheckStorageBus
import com.drasano.gallery.utils.sdcard.ISDCardChange
import com.drasano.gallery.utils.sdcard.SDCardReceive
import com.drasano.gallery.utils.sdcard.SDCardType
import com.drasano.sc.bean.MigrateFileInfo
import com.drasano.sc.enums.MigrateDataStatus
import com.drasano.sc.exception.NotEnoughException
import com.drasano.sc.listener.MigrateProgressListener
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.system.enums.MigrateErrorEnum
import com.drasano.sc.utils.SdCardManager
import com.drasano.sc.utils.SdCardReflection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * 用户存储 ViewModel
 * 管理存储模式、SD 卡状态、迁移进度等 UI 数据
 */
class UserStorageViewModel : ViewModel(), ISDCardChange, CameraDataListener {
    /**
     * Holds LOCAL or SD_CARD. It becomes SD_CARD only when a path resolves and the system property
     * also says SD_CARD, or when a caller sets it through setStorageMode.
     */
    private val _storageMode = MutableLiveData<StorageMode>()
    val storageModeLiveData: LiveData<StorageMode> = _storageMode

    private val _sdCardStatus = MutableLiveData<SDCardType>()
    val sdCardStatusLiveData: LiveData<SDCardType> = _sdCardStatus

    /**
     * Written by the migration listener on each onProgress call, together with the ING status.
     */
    private val _migrateProgress = MutableLiveData<ProgressBean>()
    val migrateProgressLiveData: LiveData<ProgressBean> = _migrateProgress

    private val _storageStats = MutableLiveData<StorageBean>()
    val storageStatsLiveData: LiveData<StorageBean> = _storageStats

    private val _sdCardStats = MutableLiveData<StorageBean>()
    val sdCardStatsLiveData: LiveData<StorageBean> = _sdCardStats

    private val _refreshResult = MutableLiveData<Boolean>()
    val refreshResultLiveData: LiveData<Boolean> = _refreshResult

    /**
     * Set only on migration error: SD_CARD_SPACE_NOT_ENOUGH for NotEnoughException and
     * SD_CARD_EXCEPTION for any other exception.
     */
    private val _migrateError = MutableLiveData<MigrateErrorEnum>()
    val migrateErrorLiveData: LiveData<MigrateErrorEnum> = _migrateError

    /**
     * A null value means no usable SD card path. startMigrateData does nothing while this is null.
     */
    private val _sdCardPath = MutableLiveData<String?>()
    val sdCardPathLiveData: LiveData<String?> = _sdCardPath

    /**
     * Has no public LiveData and is read only through isCameraAvailable. It is written with
     * postValue from the camera heartbeat callback.
     */
    private val _cameraAvailable = MutableLiveData<Boolean>()

    private val _migrateStatus = MutableLiveData<MigrateDataStatus>()
    val migrateStatusLiveData: LiveData<MigrateDataStatus> = _migrateStatus

    /**
     * Set to true by formatSdCard so that the following MOUNTED event posts CheckStorageBus. It
     * stays true until clearStorageCheckPending is called.
     */
    private val _storageCheckPending = MutableLiveData<Boolean>()
    val storageCheckPendingLiveData: LiveData<Boolean> = _storageCheckPending

    /**
     * Resolved once at construction. The non-null assertion throws if FeatureFlags has no context
     * yet.
     */
    private val storageManager = FeatureFlags.getContext()!!.getSystemService(
        Context.STORAGE_SERVICE
    ) as StorageManager

    /**
     * The volume ID used by mount, unmount and format. onChanged clears it on REMOVED but keeps it
     * on UNMOUNTED, so a later mount can still target the card.
     */
    private var sdCardVolId: String? = null

    init {
        KeyCommandSender.getInstance().addListener(this)
        SDCardReceive.getInstance().addListener(this)
        // Only reads the ID. Registering the listeners first means SD card events can reach
        // onChanged from this point on.
        sdCardVolId = SdCardReflection.getExtendSdCardVolId(storageManager)
    }

    /** 刷新 SD 卡 volume ID */
    fun refreshSdCardVolId() {
        LogUtil.infoWithTag(
            TAG,
            "current sd card volId : $sdCardVolId"
        )
        // Only fills in a missing ID and never replaces a known one. A stale ID therefore persists
        // until onChanged REMOVED or MOUNTED overwrites it.
        if (sdCardVolId == null) {
            val volId = SdCardReflection.getExtendSdCardVolId(storageManager)
            if (volId != null) {
                sdCardVolId = volId
                LogUtil.infoWithTag(TAG, "get sd card volId : $sdCardVolId")
            }
        }
    }

    /** 刷新存储状态 */
    fun refreshStorageState() {
        // Must run on the main thread because it writes LiveData with setValue.
        val systemStorageType = SystemPropertiesHelper.getSystemStorageType()
        _sdCardPath.value = SdCardManager.getSdCardPath()

        var checkFlag = false
        // A resolved path counts as mounted regardless of the volume ID. The system storage type
        // is honored only when it is SD_CARD, and any other value falls back to LOCAL.
        if (_sdCardPath.value != null) {
            if (systemStorageType == StorageMode.SD_CARD) {
                _storageMode.value = systemStorageType
            } else {
                _storageMode.value = StorageMode.LOCAL
            }
            checkFlag = true
            _sdCardStatus.value = SDCardType.MOUNTED
        }

        if (!checkFlag) {
            // With no path, a known volume ID means the card is present but unmounted. A missing
            // ID means the card is removed.
            if (sdCardVolId == null) {
                _sdCardStatus.value = SDCardType.REMOVED
            } else {
                _sdCardStatus.value = SDCardType.UNMOUNTED
            }
            _storageMode.value = StorageMode.LOCAL
        }
    }

    /**
     * The threshold is inclusive, so exactly 104857600 bytes free already counts as low.
     */
    fun isLocalStorageLow(): Boolean {
        // 100 MB
        return DataClearerManager.availableStorage <= 104857600L
    }

    fun isSdCardStorageLow(): Boolean {
        // 100 MB
        return SdCardManager.getFreeSdCardSize() <= 104857600L
    }

    fun isMigrating(): Boolean {
        // True only between the first onProgress and onComplete or onError, because START alone
        // does not count.
        return _migrateStatus.value == MigrateDataStatus.ING
    }

    fun isCameraAvailable(): Boolean {
        return _cameraAvailable.value == true
    }

    /**
     * Any value that passes this check also passes isLocalStorageLow, since the critical threshold
     * is the lower one.
     */
    fun isLocalStorageCritical(): Boolean {
        // 100 KB
        return DataClearerManager.availableStorage <= 102400L
    }

    /**
     * The same inclusive comparison as the local check, applied to SD card free space.
     */
    fun isSdCardStorageCritical(): Boolean {
        // 100 KB
        return SdCardManager.getFreeSdCardSize() <= 102400L
    }

    /** 开始数据迁移 */
    fun startMigrateData() = viewModelScope.launch {
        // Reads the path captured by the last refresh or SD card event instead of querying the
        // card again.
        val sdPath = _sdCardPath.value ?: return@launch
        // Bundles the log, cache and camera paths from FirmLogRecorder, the name of
        // DataClearerManager's excluded directory, the log tag and the SD card root as the
        // migration target.
        val migrateFiles = MigrateFileInfo(
            FirmLogRecorder.flightLogPath,
            FirmLogRecorder.cameraLogPath,
            FirmLogRecorder.cameraSn,
            FirmLogRecorder.fpvCachePath,
            FirmLogRecorder.fpvLogPath,
            DataClearerManager.excludedDirectory?.name ?: "",
            LogUtil.logTag,
            sdPath
        )
        SdCardManager.migrateData(migrateFiles, object : MigrateProgressListener {
            override fun onStart() {
                _migrateStatus.value = MigrateDataStatus.START
            }

            override fun onProgress(progress: ProgressBean) {
                _migrateProgress.value = progress
                _migrateStatus.value = MigrateDataStatus.ING
            }

            override fun onError(e: Exception) {
                LogUtil.errorWithTag(
                    TAG,
                    "migrate data error : ${e.message}"
                )
                _migrateStatus.value = MigrateDataStatus.ERROR
                // Only NotEnoughException maps to the space error. Every other failure is reported
                // as a generic SD card exception.
                if (e is NotEnoughException) {
                    _migrateError.value = MigrateErrorEnum.SD_CARD_SPACE_NOT_ENOUGH
                } else {
                    _migrateError.value = MigrateErrorEnum.SD_CARD_EXCEPTION
                }
            }

            override fun onComplete() {
                _migrateStatus.value = MigrateDataStatus.COMPLETE
            }
        })
    }

    /** 挂载 SD 卡 */
    fun mountSdCard() = viewModelScope.launch(Dispatchers.IO) {
        LogUtil.infoWithTag(TAG, "mount sd card")
        // Runs on the IO dispatcher, so the volume ID refresh and the mount never block the main
        // thread. If no ID can be found, nothing is mounted.
        refreshSdCardVolId()
        sdCardVolId?.let { SdCardManager.mount(it) }
    }

    /** 标记迁移开始 */
    fun markMigrateStart() {
        // Lets the UI show the START state before migrateData reports its own onStart.
        _migrateStatus.value = MigrateDataStatus.START
    }

    /** 查询指定目录在媒体库中的文件总大小 */
    fun queryMediaSize(sourceDir: Uri, mediaUri: Uri): Long {
        var totalSize: Long = 0
        val context = FeatureFlags.getContext()!!
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(
            mediaUri,
            arrayOf(MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA),
            null,
            null,
            null
        )
        cursor?.use {
            val sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
            val displayNameIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            while (cursor.moveToNext()) {
                val data = cursor.getString(displayNameIndex)
                // Rows with a null DATA column are skipped rather than counted.
                if (data != null && data.startsWith(sourceDir.path.orEmpty())) {
                    totalSize += cursor.getLong(sizeIndex)
                }
            }
        }
        return totalSize
    }

    fun clearStorageCheckPending() {
        _storageCheckPending.value = false
    }

    override fun onCleared() {
        super.onCleared()
        // Mirrors the two registrations made in init.
        SDCardReceive.getInstance().removeListener(this)
        KeyCommandSender.getInstance().removeListener(this)
    }

    override fun onChanged(type: SDCardType) {
        LogUtil.infoWithTag(
            TAG,
            "sd card type : ${type.name} , ${type.ordinal}"
        )
        
        // 检查是否有待检查过的存储空间
        if (type == SDCardType.MOUNTED && _storageCheckPending.value == true) {
            // 发布检查空间的事件通知
            EventBus.post(CheckStorageBus())
        }

        _sdCardStatus.value = type
        when (type) {
            SDCardType.REMOVED -> {
                // Both REMOVED and UNMOUNTED persist LOCAL as the system storage type and clear
                // the path. Only REMOVED also forgets the volume ID.
                SystemPropertiesHelper.setSystemStorageType(StorageMode.LOCAL)
                _storageMode.value = StorageMode.LOCAL
                _sdCardPath.value = null
                sdCardVolId = null
            }

            SDCardType.UNMOUNTED -> {
                SystemPropertiesHelper.setSystemStorageType(StorageMode.LOCAL)
                _storageMode.value = StorageMode.LOCAL
                _sdCardPath.value = null
            }

            SDCardType.MOUNTED -> {
                // Re-reads the path, starts a background SD card stats load and re-reads the
                // volume ID, so a newly inserted card replaces the old one.
                _sdCardPath.value = SdCardManager.getSdCardPath()
                loadSdCardStats()
                sdCardVolId = SdCardReflection.getExtendSdCardVolId(storageManager)
            }

            else -> {}
        }
        // Publishes the raw ordinal, so it depends on SDCardType's declaration order.
        SdCardManager.sdCardType = type.ordinal
    }

    override fun onReceiveDataFromCamera(ackSessionId: Short, isAck: Boolean, data: Any) {
        // Only heartbeat notifications with that session ID update camera availability. A null
        // cameraStatus leaves the previous value unchanged.
        if (ackSessionId == 65472.toShort() && data is CamRevHeartbeatNotify) {
            data.cameraStatus?.let {
                _cameraAvailable.postValue(CameraStatus2.isAvailable(it))
            }
        }
    }

    /**
     * Runs the four DataClearerManager clean-ups in sequence on IO, then reports success with
     * postValue. After that it re-broadcasts the current mode, where any non-LOCAL value,
     * including null, becomes SD_CARD.
     */
    fun refreshStorage() = viewModelScope.launch(Dispatchers.IO) {
        DataClearerManager.clearCacheDirectory()
        DataClearerManager.clearLocalDirectories()
        DataClearerManager.clearOutdatedFiles()
        DataClearerManager.clearLocalCacheTargets()
        _refreshResult.postValue(true)
        val next = if (_storageMode.value != StorageMode.LOCAL) {
            StorageMode.SD_CARD
        } else {
            StorageMode.LOCAL
        }
        EventBus.post(next)
    }

    fun setStorageMode(mode: StorageMode) {
        _storageMode.value = mode
        // Besides updating the LiveData, it posts the mode in a StopWriteMsg on the EventBus.
        EventBus.post(StopWriteMsg("", mode))
    }

    fun formatSdCard() = viewModelScope.launch(Dispatchers.IO) {
        LogUtil.infoWithTag(TAG, "format sd card")
        refreshSdCardVolId()
        // Stops monitoring and marks the format in system properties before touching the card. The
        // card must be unmounted before the format and is remounted afterward. The remount's
        // MOUNTED event then consumes the pending flag.
        sdCardVolId?.let {
            DataClearerManager.stopMonitoring()
            SystemPropertiesHelper.setSdFormat()
            _storageCheckPending.postValue(true)
            SdCardManager.unmount(it)
            SdCardManager.format(it)
            SdCardManager.mount(it)
        }
    }

    fun unmountSdCard() = viewModelScope.launch(Dispatchers.IO) {
        LogUtil.infoWithTag(TAG, "unmount sd card")
        refreshSdCardVolId()
        sdCardVolId?.let {
            SdCardManager.unmount(it)
            // Marks the positive status only when an unmount was actually issued.
            SystemPropertiesHelper.setSystemPositiveStatus(PositiveStatus.YES)
        }
    }

    /** 加载本地存储统计数据 */
    fun loadStorageStats() = viewModelScope.launch(Dispatchers.IO) {
        val context = FeatureFlags.getContext()!!
        val total = DataClearerManager.getTotalStorageBytes(context)
        // sysLogSize is the app's local log bytes plus the system log size. The media total sums
        // image and video rows under the external storage root.
        val sysLogSize = DataClearerManager.localLogBytes + SystemPropertiesHelper.getSysLogSize()
        val cacheSize = DataClearerManager.cacheSize
        val musicSize = queryMediaSize(
            Uri.fromFile(Environment.getExternalStorageDirectory()),
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ) + queryMediaSize(
            Uri.fromFile(Environment.getExternalStorageDirectory()),
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        )
        val localStorageUsed = DataClearerManager.localStorageUsed
        // The OS share is whatever remains after the free, log, media and app-used bytes. For
        // example, with total 100, available 40, log 5, media 20 and used 10, the OS share is 25,
        // giving a ratio of 0.25.
        val localOsSize =
            total - DataClearerManager.availableStorage - sysLogSize - musicSize - localStorageUsed

        // Each ratio below 0.002 is raised to 0.002, so the ratios can add up to slightly more
        // than 1. With a zero total, a 0/0 ratio becomes 0.002 and a positive one becomes
        // Infinity.
        val totalF = total.toFloat()
        // 各项占比最小取 0.002
        val stats = StorageBean(
            (sysLogSize / totalF).let { if (it > 0.002f) it else 0.002f },
            (musicSize / totalF).let { if (it > 0.002f) it else 0.002f },
            (localStorageUsed / totalF).let { if (it > 0.002f) it else 0.002f },
            (localOsSize / totalF).let { if (it > 0.002f) it else 0.002f },
            DataClearerManager.formatSize(sysLogSize + cacheSize),
            DataClearerManager.formatSize(sysLogSize),
            DataClearerManager.formatSize(cacheSize),
            DataClearerManager.formatGbDecimal(DataClearerManager.getTotalStorageBytes(context) - DataClearerManager.externalUsableSpace),
            DataClearerManager.formatSizeDecimal(total)
        )
        _storageStats.postValue(stats)
    }

    /** 加载 SD 卡统计数据 */
    fun loadSdCardStats() = viewModelScope.launch(Dispatchers.IO) {
        // Prepares the log directory and deletes cache files before measuring, so the sizes
        // reflect the cleaned card.
        SdCardManager.initLogDir()
        SdCardManager.clearCacheFiles()

        val total = SdCardManager.getTotalSdCardSize()
        val sysLogSize = SdCardManager.getSdCardLogCacheSize()
        val sdCardDir = File(SdCardManager.getSdCardPath() ?: "")
        val musicSize = queryMediaSize(
            Uri.fromFile(sdCardDir),
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ) + queryMediaSize(
            Uri.fromFile(sdCardDir),
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        )
        // The same remainder method as the local stats, but with no app-used term. Because of
        // this, the third ratio in the result is fixed at 0.
        val localOsSize = total - SdCardManager.getFreeSdCardSize() - sysLogSize - musicSize

        val totalF = total.toFloat()
        // 各项占比最小取 0.002
        val stats = StorageBean(
            (sysLogSize / totalF).let { if (it > 0.002f) it else 0.002f },
            ((SdCardManager.getSdCardGalleryWorksSize() + musicSize) / totalF).let { if (it > 0.002f) it else 0.002f },
            0.0f,
            (localOsSize / totalF).let { if (it > 0.002f) it else 0.002f },
            DataClearerManager.formatSize(sysLogSize + musicSize),
            DataClearerManager.formatSize(sysLogSize),
            DataClearerManager.formatSize(musicSize),
            DataClearerManager.formatGb(localOsSize + sysLogSize + musicSize),
            DataClearerManager.formatSize(total)
        )
        _sdCardStats.postValue(stats)
    }

    companion object {
        private const val TAG = "UserStorageViewModel"
    }
}
