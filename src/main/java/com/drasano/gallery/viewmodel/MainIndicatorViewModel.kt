/*
 * Holds the shared state of the gallery screens: which gallery and filter are shown, search and
 * select modes, and many LiveData buses that carry delete, update and add events between screens.
 * Downloads go through RequestManager, and the listener built in download() moves its writes of
 * the progress fields onto the main dispatcher and drives downloadState, which updateDownload and
 * resetData also change. Panorama ball items are unpacked with TarUnzipper once downloaded and
 * reported through SynthesisPlanBus and synthesisPlanLiveData. SD card state is read once in init
 * and then followed through the SDCardReceive listener, which init registers and onCleared
 * removes.
 */
package com.drasano.gallery.viewmodel

import java.lang.ref.WeakReference
import com.drasano.gallery.bean.JumpLocalFragment
import android.annotation.SuppressLint
import android.content.Context
import android.os.storage.StorageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenlenix.enums.PositiveStatus
import com.zenlenix.enums.StorageMode
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.bean.DownloadProgressInfo
import com.drasano.gallery.bean.GallerySelectBean
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.JumpLocalPreview
import com.drasano.gallery.bean.JumpRemotePreview
import com.drasano.gallery.bean.PreviewLevel
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.bean.SynthesisFailBus
import com.drasano.gallery.bean.SynthesisPlan
import com.drasano.gallery.bean.SynthesisPlanBus
import com.drasano.gallery.bean.UpdateLocalBus
import com.drasano.gallery.enums.DownloadState
import com.drasano.gallery.enums.GalleryActionBus
import com.drasano.gallery.enums.GalleryType
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.enums.ResultType
import com.drasano.gallery.remote.listener.OnMultiFilDownloadProgressListener
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.utils.sdcard.ISDCardChange
import com.drasano.gallery.utils.sdcard.SDCardReceive
import com.drasano.gallery.utils.sdcard.SDCardType
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.utils.SdCardManager
import com.drasano.sc.utils.SdCardReflection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.FeatureFlags
import unnamed.BaseViewModel
import unnamed.DistinctLiveData
import unnamed.ActivityMainBinding
import unnamed.ErrorTracker
import unnamed.EventBus
import unnamed.TarUnzipper
import java.io.File

/**
 * Implements ISDCardChange so SDCardReceive can call onChanged on card events. Most setters here
 * assign LiveData.value, which LiveData only allows on the main thread, so methods such as
 * addSelectIndex, updateDownload, startDownload and the add/download methods must be called from
 * it.
 */
class MainIndicatorViewModel : BaseViewModel(), ISDCardChange {

    companion object {
        private const val TAG = "MainIndicatorViewModel"
    }

    /**
     * Starts at REMOTE, the same value getCurrentGalleryType falls back to when this is null.
     */
    val galleryType: DistinctLiveData<GalleryType> = DistinctLiveData(GalleryType.REMOTE)
    val galleryLocalType: DistinctLiveData<JumpLocalFragment> = DistinctLiveData()
    val localLoadType: DistinctLiveData<LoadType> = DistinctLiveData(LoadType.ALL)
    val remoteLoadType: DistinctLiveData<LoadType> = DistinctLiveData(LoadType.ALL)
    val localSDCardLoadType: DistinctLiveData<LoadType> = DistinctLiveData(LoadType.ALL)
    val localScreenLoadType: DistinctLiveData<LoadType> = DistinctLiveData(LoadType.ALL)
    val isSearchRemoteShow: DistinctLiveData<Boolean> = DistinctLiveData(false)
    val isSearchLocalShow: DistinctLiveData<Boolean> = DistinctLiveData(false)
    val isSearchLocalSDCardShow: DistinctLiveData<Boolean> = DistinctLiveData(false)
    /**
     * Has no initial value, so it reads null until updateSelectMode runs; isSelectModeEnabled
     * treats null as false.
     */
    val isSelectMode: DistinctLiveData<Boolean> = DistinctLiveData()
    /**
     * Null means no download is running: resetData sets it back to null after a whole download
     * succeeds or fails, onDownloadStart sets DOWNLOADING, and SD card loss during an SD download
     * sets CANCEL.
     */
    val downloadState: DistinctLiveData<DownloadState?> = DistinctLiveData()
    /**
     * Plain fields, so changing them notifies no observer; the main item and sub item each keep
     * their own item/progress pair, written on Main by the download callbacks and zeroed by
     * resetDownload.
     */
    var downloadProgress: DownloadProgressInfo = DownloadProgressInfo(0f, 0, 0, 0L, 0L, 0L)
    var downloadProgressItem: RemoteFileItem? = null
    var downloadProgressSub: DownloadProgressInfo = DownloadProgressInfo(0f, 0, 0, 0L, 0L, 0L)
    var downloadProgressSubItem: RemoteFileItem? = null
    val isStarMode: DistinctLiveData<Boolean> = DistinctLiveData(false)
    /**
     * The same list object is changed in place and then assigned back to value, because changing
     * it in place alone would not notify observers.
     */
    val selectIndexList: MutableLiveData<ArrayList<GallerySelectBean>> = MutableLiveData(arrayListOf())
    val onCollectClicked = MutableLiveData<GalleryActionBus>()
    val onDownloadClicked = MutableLiveData<GalleryActionBus>()
    val onDeleteClicked = MutableLiveData<GalleryActionBus>()
    var wifiButtonClick = ErrorTracker<Unit?>()
    val startFastTransmitDirect = ErrorTracker<Boolean>()
    val onCloseSelectTipsClicked: MutableLiveData<Int> = MutableLiveData()

    val isAuthorization: DistinctLiveData<Boolean> = DistinctLiveData()

    val remoteDeleteBus = MutableLiveData<ArrayList<RemoteFileItem>>() //相册界面删除动作

    val remoteUpdateBus = MutableLiveData<ArrayList<RemoteFileItem>>()
    val secondUpdateBus = MutableLiveData<RemoteFileItem>()
    val secondDeleteBus = MutableLiveData<RemoteFileItem>()

    val remoteSecondUpdateBus = MutableLiveData<ArrayList<RemoteFileItem>>()

    val remoteInfoUpdateBus = MutableLiveData<ArrayList<RemoteFileItem>>() //更新远程信息
    val remoteAddLocalBus = MutableLiveData<ArrayList<LocalFileItem>>() //下载完成后保存到localFile List
    val remoteAddSDCardBus = MutableLiveData<ArrayList<LocalFileItem>>()//下载完成后保存到sdFile List

    val deleteLocalBus = MutableLiveData<ArrayList<LocalFileItem>>()
    val deleteSDCardBus = MutableLiveData<ArrayList<LocalFileItem>>()
    val updateLocalBus = MutableLiveData<UpdateLocalBus>()
    val updateSDCardBus = MutableLiveData<UpdateLocalBus>()
    val addLocalBus = MutableLiveData<ArrayList<LocalFileItem>>()
    val addSDCardBus = MutableLiveData<ArrayList<LocalFileItem>>()

    val localScreenDeleteBus = MutableLiveData<ArrayList<LocalFileItem>>() //本地屏幕界面删除动作

    val localScreenUpdateBus = MutableLiveData<UpdateLocalBus?>() //本地屏幕界面更新动作

    val localScreenDetailsDeleteBus = MutableLiveData<ArrayList<LocalFileItem>>() //详情界面删除本地动作

    val deleteLocalDetailsBus = MutableLiveData<ArrayList<LocalFileItem>>() //详情页删除本地

    val deleteSDCardDetailsBus = MutableLiveData<ArrayList<LocalFileItem>>() //详情页删除SD卡

    val openLocalPreview = ErrorTracker<JumpLocalPreview>()
    val openRemotePreview = ErrorTracker<JumpRemotePreview>()
    val isOpenVideoWatermark = ErrorTracker<Boolean>()

    val updateDownloadList = MutableLiveData<Int>() //刷新DownloadList
    val ballSynthesisBus= MutableLiveData<Boolean>()
    val synthesisFailBus= MutableLiveData<SynthesisFailBus>()
    var isLocalFragmentLoaded = false
    var isLocalSDCardFragmentLoaded = false

    var isCloseWifiTips = false

    // 默认预览级别
    var curPreviewLevel:PreviewLevel = PreviewLevel.STANDARD

    /**
     * Logs the old values before clearing them, so the log keeps what was discarded; fresh zeroed
     * DownloadProgressInfo objects replace the old ones.
     */
    private fun resetDownload() {
        LogUtil.infoWithTag(TAG, "重置主项下载数据 item:$downloadProgressItem Progress:$downloadProgress")
        this.downloadProgressItem = null
        this.downloadProgress = DownloadProgressInfo(0f, 0, 0, 0L, 0L, 0L)
        LogUtil.infoWithTag(TAG, "重置子项下载数据 item:$downloadProgressSubItem Progress:$downloadProgressSub")
        this.downloadProgressSubItem = null
        this.downloadProgressSub = DownloadProgressInfo(0f, 0, 0, 0L, 0L, 0L)
    }

    /**
     * Only queues the items in RequestManager and signals observers with 1; download() is what
     * starts the transfer, and it signals with 2.
     */
    fun addDownloadFiles(needDownloadItems: ArrayList<RemoteFileItem>) {
        RequestManager.getInstance().addDownloadFiles(needDownloadItems)
        updateDownloadList.value = 1
    }

    fun addDownloadSubFiles(mainItem: RemoteFileItem, needDownloadItems: ArrayList<RemoteFileItem>) {
        RequestManager.getInstance().addDownloadSubFiles(mainItem,needDownloadItems)
        updateDownloadList.value = 1
    }

    /**
     * Does nothing while the list value is null. Duplicates are judged by GallerySelectBean
     * equality, and value is reassigned only when something was added, so a repeated add does not
     * notify observers.
     */
    fun addSelectIndex(path: String, isDownload: Boolean) {
        val selects = this.selectIndexList.value
        if (null == selects) return
        val gallerySelect = GallerySelectBean(path = path, isDownload = isDownload)
        if (!selects.contains(gallerySelect)) {
            selects.add(gallerySelect)
            this.selectIndexList.value = selects
        }
    }

    /**
     * Assigning the cleared list back is what makes observers see the now empty selection.
     */
    fun clearSelectIndexList() {
        this.selectIndexList.value?.clear()
        this.selectIndexList.value = this.selectIndexList.value
    }

    /**
     * Each private MutableLiveData is written only inside this class, while screens observe the
     * read-only LiveData that wraps it.
     */
    private val _storageModeLiveData = MutableLiveData<StorageMode>()
    val storageModeLiveData: LiveData<StorageMode> = _storageModeLiveData

    private val _sdCardStatusLiveData = MutableLiveData<SDCardType>()
    val sdCardStatusLiveData: LiveData<SDCardType> = _sdCardStatusLiveData

    private val _sdCardPathLiveData = MutableLiveData<String?>()
    val sdCardPathLiveData: LiveData<String?> = _sdCardPathLiveData

    private val _synthesisPlanLiveData = MutableLiveData<RemoteFileItem?>()
    val synthesisPlanLiveData: LiveData<RemoteFileItem?> = _synthesisPlanLiveData

    /**
     * Property initializers and init run in source order, so this and the LiveData fields above
     * must stay declared before init. A null context from FeatureFlags.getContext() makes the !!
     * throw while the ViewModel is built.
     */
    private val storageManager= FeatureFlags.getContext()!!.getSystemService(Context.STORAGE_SERVICE) as StorageManager

    private var sdCardVolId: String? = null
    init {
        SDCardReceive.getInstance().addListener(this)
        // The volume id decides below whether a card with no mount path counts as UNMOUNTED (id
        // found) or REMOVED (no id), and mount() and unmount() reuse it later.
        sdCardVolId = SdCardReflection.getExtendSdCardVolId(storageManager)

        val storageType = SystemPropertiesHelper.getSystemStorageType()
        // 获取挂载路径
        _sdCardPathLiveData.value = SdCardManager.getSdCardPath()

        // 以防SDCard 路径获取错误
        if (sdCardPathLiveData.value != null) {
            // A card path alone does not select SD storage: with a path and the system storage
            // type LOCAL, the mode is LOCAL and the status MOUNTED; only a saved SD_CARD type
            // gives SD_CARD.
            if (storageType == StorageMode.SD_CARD) {
                _storageModeLiveData.value = storageType
            } else {
                _storageModeLiveData.value = StorageMode.LOCAL
            }
            _sdCardStatusLiveData.value = SDCardType.MOUNTED
        } else {
            // 根据挂载volId 是否存在，判断是否是SD卡
            if(sdCardVolId == null){
                // No path and no volume id means no card is present; with an id but no path the
                // card is present but not mounted.
                _sdCardStatusLiveData.value = SDCardType.REMOVED
            }else{
                _sdCardStatusLiveData.value = SDCardType.UNMOUNTED
            }
            _storageModeLiveData.value = StorageMode.LOCAL
        }
    }

    /** Downloads a selection that holds balls at the chosen preview level. */
    fun download(needDownloadItems: ArrayList<RemoteFileItem>, level: PreviewLevel) {
        // The level is kept only in curPreviewLevel and is not passed to RequestManager; the
        // download then runs without a shareDownload callback.
        curPreviewLevel = level
        download(needDownloadItems)
    }

    /**
     * shareDownload is optional and is invoked only for finished items that are not balls.
     */
    fun download(needDownloadItems: ArrayList<RemoteFileItem>, shareDownload: ((RemoteFileItem) -> Unit)? = null) {
        RequestManager.getInstance().download(
            needDownloadItems = needDownloadItems,
            resultListener = object : OnMultiFilDownloadProgressListener {
                override fun onItemDownloadStart(remoteFileItem: RemoteFileItem) {
                    // Each callback writes the view model's fields inside a Main launch, so these
                    // fields and any LiveData changed here are only touched on the main thread.
                    viewModelScope.launch(Dispatchers.Main) {
                        this@MainIndicatorViewModel.downloadProgressItem = remoteFileItem
                    }
                }

                override fun onItemDownloadFailed(remoteFileItem: RemoteFileItem) {
                    viewModelScope.launch(Dispatchers.Main) {
                        this@MainIndicatorViewModel.downloadProgressItem = remoteFileItem
                    }
                }

                // Failure and success end the same way: progress is cleared and downloadState goes
                // back to null, so observers cannot tell the two apart from the state alone.
                override fun onDownloadFailed() {
                    viewModelScope.launch(Dispatchers.Main) {
                        resetDownload()
                        resetData()
                    }
                }

                override fun onDownloadStart() {
                    viewModelScope.launch(Dispatchers.Main) {
                        // updateDownload with DOWNLOADING skips resetDownload, so progress already
                        // stored for the current item is kept.
                        updateDownload(DownloadState.DOWNLOADING)
                    }
                }

                override fun onDownloadSuccess() {
                    viewModelScope.launch(Dispatchers.Main) {
                        resetDownload()
                        resetData()
                    }
                }

                override fun onItemDownloadProgress(remoteFileItem: RemoteFileItem, downloadInfo: DownloadProgressInfo) {
                    viewModelScope.launch(Dispatchers.Main) {
                        this@MainIndicatorViewModel.downloadProgressItem = remoteFileItem
                        this@MainIndicatorViewModel.downloadProgress = downloadInfo
                    }
                }

                override fun onDownloadProgress(downloadInfo: DownloadProgressInfo) {
                    viewModelScope.launch(Dispatchers.Main) {
                        this@MainIndicatorViewModel.downloadProgress = downloadInfo
                    }
                }

                override fun onItemDownloaded(fileItem: RemoteFileItem, path: String) {
                    LogUtil.infoWithTag(TAG, "onItemDownloaded fileItem:$fileItem")
                    // Like the other callbacks, this one switches to Main before writing the
                    // progress item.
                    viewModelScope.launch(Dispatchers.Main) {
                        this@MainIndicatorViewModel.downloadProgressItem = fileItem
                    }
                    // 完成的时候进行合成
                    if (fileItem.isBall()) {
                        // The following changes are made on the object returned by clone(): its
                        // localPath is cleared and an empty synthesis plan is set before
                        // SynthesisPlanBus is posted.
                        val ball = fileItem.clone()
                        LogUtil.infoWithTag(TAG, "全景球形下载完成，去合成 ballItem:$ball")
                        LogUtil.infoWithTag(TAG, "全景球形下载完成，去合成 path:$path getDownloadLocalFilePath:${ball.remoteInfo?.getDownloadLocalFilePath()}")
                        ball.localPath = null
                        ball.synthesisPlan = SynthesisPlan("", 0)
                        EventBus.post(
                            SynthesisPlanBus(ball)
                        )
                        // Unpacks the downloaded file into the item's local download path. The
                        // completion lambda uses postValue, which LiveData accepts from any
                        // thread, then hands the success flag and source path to
                        // SynthesisDownloadCallback together with this view model and the ball.
                        TarUnzipper.unzip(path, ball.remoteInfo?.getDownloadLocalFilePath()) { isSuccess, srcPath ->
                            _synthesisPlanLiveData.postValue(ball)
                            SynthesisDownloadCallback(path, this@MainIndicatorViewModel, ball)(isSuccess as Boolean, srcPath as String)
                        }
                        // Returning here means shareDownload is never called for ball items.
                        return
                    }

                    viewModelScope.launch(Dispatchers.Main) {
                        shareDownload?.invoke(fileItem)
                    }

                }

                override fun onResult(resultType: ResultType, fileItem: File?) {

                }

                override fun onSubItemDownloadStart(remoteFileItem: RemoteFileItem) {
                    viewModelScope.launch(Dispatchers.Main) {
                        this@MainIndicatorViewModel.downloadProgressSubItem = remoteFileItem
                    }
                }

                override fun onSubItemDownloadFailed(remoteFileItem: RemoteFileItem) {
                    viewModelScope.launch(Dispatchers.Main) {
                        this@MainIndicatorViewModel.downloadProgressSubItem = remoteFileItem
                    }
                }

                override fun onSubItemDownloadProgress(remoteFileItem: RemoteFileItem, downloadInfo: DownloadProgressInfo) {
                    viewModelScope.launch(Dispatchers.Main) {
                        this@MainIndicatorViewModel.downloadProgressSubItem = remoteFileItem
                        this@MainIndicatorViewModel.downloadProgressSub = downloadInfo
                    }
                }

                override fun onSubItemDownloaded(fileItem: RemoteFileItem, path: String) {
                    LogUtil.infoWithTag(TAG, "onSubItemDownloaded fileItem:$fileItem")
                    fileItem.apply {
                        // The item's download info is replaced on the thread that delivered the
                        // callback, before the Main launch below posts the item on EventBus.
                        downloadInfo = ItemDownloadBean()
                    }

                    viewModelScope.launch(Dispatchers.Main) {
                        this@MainIndicatorViewModel.downloadProgressSubItem = fileItem
                        EventBus.post(fileItem)
                    }

                }
            })

        // Set after the request is handed to RequestManager; observers of updateDownloadList see 2
        // here and 1 from the add methods.
        this.updateDownloadList.value = 2
    }

    /**
     * Returns the first ball in RequestManager's download list order, or null when the list holds
     * none, including when it is empty.
     */
    fun getBallDownloadTask(): RemoteFileItem? {
        val downloadList = RequestManager.getInstance().getDownloadList()
        downloadList.forEach {
            if (it.isBall()) {
                return it
            }
        }
        return null
    }


    fun getCurrentGalleryType(): GalleryType {
        return galleryType.value ?: GalleryType.REMOTE
    }

    /**
     * Each gallery type reads its own filter: for LOCAL_SCREEN with localScreenLoadType unset, the
     * result is ALL. Gallery types not listed here all share localLoadType.
     */
    fun getLoadType(): LoadType {
        val galleryType = getCurrentGalleryType()
        return when (galleryType) {
            GalleryType.REMOTE -> remoteLoadType.value ?: LoadType.ALL
            GalleryType.LOCAL_SCREEN -> localScreenLoadType.value ?: LoadType.ALL
            GalleryType.LOCAL_SDCARD -> localSDCardLoadType.value ?: LoadType.ALL
            else -> localLoadType.value ?: LoadType.ALL
        }
    }

    /**
     * Builds a new list in the input order; the input list is not changed.
     */
    fun getSecondaryItemList(itemList: ArrayList<RemoteFileItem>):ArrayList<RemoteFileItem>{
        val secondList = arrayListOf<RemoteFileItem>()
        itemList.forEach {
            if(it.isSecondaryItem()){
                secondList.add(it)
            }
        }
        return secondList
    }

    /*
    下载中 是否存在球形
     */
    fun isExistBallTask(): Boolean {
        // Same test as getBallDownloadTask, but only reports whether such a task exists.
        return RequestManager.getInstance().getDownloadList().find { it.isBall() } != null
    }

    fun isExistBall(itemList: ArrayList<RemoteFileItem>): Boolean {
        itemList.forEach {
            if (it.isBall()) return true
        }
        return false
    }
    /*
    本地 损坏情况
     */
    fun isDamageBall(itemList: ArrayList<RemoteFileItem>): Boolean {
        itemList.forEach {
            // A ball counts as damaged when it has no remoteInfo; an empty list gives false.
            if (it.isBall() && it.remoteInfo == null) return true
        }
        return false
    }

    fun isDownloading(): Boolean {
        return this.downloadState.value == DownloadState.DOWNLOADING
    }

    fun isSelectModeEnabled(): Boolean = this.isSelectMode.value == true

    /**
     * False while the storage mode is LOCAL or not yet set.
     */
    fun isStorageSDCard() = this._storageModeLiveData.value == StorageMode.SD_CARD

    @SuppressLint("WrongConstant")
    fun mount() {
        // Does nothing when no volume id is known, for example after REMOVED.
        sdCardVolId?.let {
            SdCardManager.mount(it)
        }
    }


    /**
     * The new status is published before handling, for every type including those that take the
     * else branch.
     */
    override fun onChanged(type: SDCardType) {
        LogUtil.error("MainIndicatorViewModel sd card type : ${type.name}")
        val cardStatus = type
        this._sdCardStatusLiveData.value = cardStatus
        when (type) {
            SDCardType.UNMOUNTED -> {
                // read before the storage mode is switched to local
                val wasStorageSDCard = isStorageSDCard()
                this._storageModeLiveData.value = StorageMode.LOCAL
                SystemPropertiesHelper.setSystemStorageType(StorageMode.LOCAL)
                this._sdCardPathLiveData.value = null
                // Only a download that was writing to the SD card is cancelled; the cancel
                // callback sets CANCEL through updateDownload, which also clears the stored
                // progress.
                if (wasStorageSDCard && this.isDownloading()) {
                    RequestManager.getInstance().cancelDownload(){
                        this@MainIndicatorViewModel.updateDownload(DownloadState.CANCEL)
                    }
                }
            }
            SDCardType.MOUNTED -> {
                this._sdCardPathLiveData.value = SdCardManager.getSdCardPath()
                // Mounting refreshes the path and volume id but leaves the storage mode LOCAL; SD
                // storage is not switched back on here.
                sdCardVolId = SdCardReflection.getExtendSdCardVolId(storageManager)
            }
            SDCardType.REMOVED -> {
                // read before the storage mode is switched to local
                val wasStorageSDCard = isStorageSDCard()
                this._storageModeLiveData.value = StorageMode.LOCAL
                SystemPropertiesHelper.setSystemStorageType(StorageMode.LOCAL)
                this._sdCardPathLiveData.value = null
                // Unlike UNMOUNTED, removal also forgets the volume id, so mount() and unmount()
                // do nothing until a later MOUNTED event reads it again.
                sdCardVolId = null
                if (wasStorageSDCard && this.isDownloading()) {
                    RequestManager.getInstance().cancelDownload(){
                        this@MainIndicatorViewModel.updateDownload(DownloadState.CANCEL)
                    }
                }
            }
            else -> {
                // Do Nothing
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the listener that init registered with the SDCardReceive singleton, so no card
        // events reach this cleared view model.
        SDCardReceive.getInstance().removeListener(this)
    }

    fun removeSelectIndex(path: String) {
        val selects = this.selectIndexList.value
        // An absent path gives indexOf -1 and nothing is removed, but value is still reassigned
        // and observers still run. A null list gives index 0, yet the safe calls skip both the
        // removal and the lookup.
        val index = selects?.indexOf(GallerySelectBean(path)) ?: 0
        if (index >= 0) {
            selects?.removeAt(index)
        }
        this.selectIndexList.value = selects
    }

    fun resetData() {
        this.downloadState.value = null
    }

    @SuppressLint("WrongConstant")
    fun unmount() {
        sdCardVolId?.let {
            SdCardManager.unmount(it)
            // The positive status is set only when a volume id exists, right after the unmount
            // request.
            SystemPropertiesHelper.setSystemPositiveStatus(PositiveStatus.YES)
        }
    }

    /**
     * Any state other than DOWNLOADING clears the main and sub progress first, so observers of
     * CANCEL never see stale progress values.
     */
    fun updateDownload(state: DownloadState) {
        if (state != DownloadState.DOWNLOADING) {
            resetDownload()
        }
        this.downloadState.value = state
    }

    fun updateSelectMode(isSelect: Boolean) {
        this.isSelectMode.value = isSelect
    }

    fun updateSynthesisPlanLiveData(ball:RemoteFileItem?) {
        if(ball == null){
            // A null plan also clears the failure bus, so both read null afterwards.
            synthesisFailBus.value = null
        }
        _synthesisPlanLiveData.value = ball
    }

    // Callers: LocalPreviewFragment
    /** Posts to deleteLocalDetailsBus; safe off the main thread. */
    fun deleteLocalDetails(list: ArrayList<LocalFileItem>) = deleteLocalDetailsBus.postValue(list)

    // Callers: RemotePreviewFragment (set when the user confirms encoding a clip for the watermark; nothing reads it yet)
    val isEncoding = MutableLiveData<Boolean>()

    // Called by RemotePreviewFragment (btnAction, initView, initPlayer).
    val isOpenCancelDownload = MutableLiveData<Boolean>()
    val starRemoteBus = MutableLiveData<ArrayList<RemoteFileItem>>()
    val selectedRemoteFileItemsEvent = MutableLiveData<ArrayList<RemoteFileItem>>()
    val moveWaterMarkEvent = ErrorTracker<Unit?>()
    val startDownloadEvent = MutableLiveData<Boolean>()
    /** The gallery screen's binding, held weakly; set by the activity that shows the SD card panel. */
    var mainBinding: WeakReference<ActivityMainBinding> = WeakReference(null)
    /** Whether an RTK base is linked; nothing in the tree reports it yet. */
    val rtkConnected = MutableLiveData<Boolean>()

    fun startDownload(start: Boolean) {
        startDownloadEvent.value = start
    }

    /**
     * Returns null while rtkConnected has never been set.
     */
    fun isConnectedRtk(): Boolean? = rtkConnected.value
}
