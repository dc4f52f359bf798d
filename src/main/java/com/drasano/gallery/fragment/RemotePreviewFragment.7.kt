package com.drasano.gallery.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.enums.StorageMode
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.torrelin.protocol.data.bean.BallDetailInfo
import com.torrelin.protocol.data.bean.UsbPortStatus
import com.torrelin.protocol.data.bean.VideoInfo
import com.torrelin.resource.R.mipmap
import com.torrelin.resource.R.string
import com.drasano.gallery.R
import com.drasano.gallery.adapter.RemotePreviewAdapter
import com.drasano.gallery.bean.DownloadItemBus
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.bean.SynthesisState
import com.drasano.gallery.bean.WatermarkVideoBean
import com.drasano.gallery.databinding.FragmentRemotePreviewBinding
import com.drasano.gallery.enums.DownloadState
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.remote.utils.MediaRetrieverHelper
import com.drasano.gallery.utils.sdcard.SDCardType
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.streamplayer1.SimplePlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import unnamed.FeatureFlags
import unnamed.DeviceManager
import unnamed.FragmentToast
import unnamed.FragmentTransactions
import unnamed.PreferenceStore
import unnamed.LocalSearchType
import unnamed.ViewUtils

/**
 * 远端数据预览页面
 * */
class RemotePreviewFragment : BaseFragment<FragmentRemotePreviewBinding>() {

    companion object {
        const val TAG = "RemotePreviewFragment"
        const val KEY_REMOTE_FILES = "key_remote_files"
        const val KEY_REMOTE_FILE_ITEM = "key_remote_file_item"
        const val KEY_REMOTE_CURRENT_PAGER_POSITION = "key_remote_current_pager_position"

        const val GUIDING_BORDER_EDITING_KEY = "guiding_border_editing_key"
        const val GUIDING_WATERMARK_EDITING_KEY = "guiding_watermark_editing_key"
    }

    private val previewRemoteModel: PreviewRemoteModel by activityViewModels()
    private val galleryViewModel: GalleryViewModel by activityViewModels()
    lateinit var mainViewModel: MainIndicatorViewModel

    private var photoSecondPagerFragment: PhotoSecondPagerFragment? = null
    private var videoWatermarkFragment: VideoWatermarkFragment? = null
    private var playerView: StyledPlayerView? = null

    private lateinit var remoteFileItem: RemoteFileItem
    private var remoteFiles: ArrayList<RemoteFileItem> = arrayListOf()
    lateinit var remotePreviewAdapter: RemotePreviewAdapter
    lateinit var mainBinding: ActivityMainBinding

    /**
     * While a synthesis is running, its callback is cleared before release so no further state
     * reaches this fragment. BLE auto-connect restarts when the switch allows it.
     */
    override fun onPause() {
        super.onPause()
        if (!VideoSynthesisManager.getInstance().isIdle()) {
            VideoSynthesisManager.getInstance().setOnStateCallback(null)
            VideoSynthesisManager.getInstance().release()
        }
        if (IDeviceUtils.isSwitchBleAutoConnectEnable()) {
            BleAutoConnectManager.getInstance().start()
        }
    }

    private fun isItemPreviewCompleted(item: RemoteFileItem): Boolean {
        if (item.fileType == LocalSearchType.PHOTO || item.fileType == LocalSearchType.PHOTO_4K || item.fileType == LocalSearchType.PANORAMA) {
            // Highlight photos are judged by the second-pager fragment. While none is attached
            // this returns false, and loadFilePreview never loads these items itself.
            if (item.isPhotoHl && item.fileType == LocalSearchType.PHOTO) {
                return photoSecondPagerFragment?.isItemPreviewCompleted(item) == true
            }
            return item.previewPath?.isNotEmpty() == true
        }
        // Every type outside the three photo types counts as complete, so loadFilePreview returns
        // at once for them.
        return true
    }

    /**
     * Both neighbours must be complete. At index 0 or at the last index the missing side stays
     * false, so the result is false there.
     */
    private fun isPreloadingCompleted(): Boolean {
        val currentIndex = previewRemoteModel.currentIndex
        val nextIndex = currentIndex + 1
        var nextCompleted = false
        if (nextIndex < remotePreviewAdapter.remoteList.size) {
            val nextItem = remotePreviewAdapter.remoteList[nextIndex]
            nextCompleted = isItemPreviewCompleted(nextItem)
        }
        val prevIndex = currentIndex - 1
        var prevCompleted = false
        if (prevIndex >= 0) {
            val prevItem = remotePreviewAdapter.remoteList[prevIndex]
            prevCompleted = isItemPreviewCompleted(prevItem)
        }
        Logc.d("nextCompleted:$nextCompleted, prevCompleted:$prevCompleted", tag = TAG)
        return nextCompleted && prevCompleted
    }

    private fun loadFilePreview(item: RemoteFileItem) {
        // Loading and preloading share this method. Items that are already complete are skipped so
        // repeated page changes do not refetch them.
        if (isItemPreviewCompleted(item)) {
            return
        }
        if (item.fileType == LocalSearchType.PHOTO_4K || item.fileType == LocalSearchType.PANORAMA) {
            // type92StillPath must be set before the request, because the request is made with it.
            item.type92StillPath = item.remotePath
            val type = if (item.fileType == LocalSearchType.PHOTO_4K)
                MediaFileType.TYPE_4K_STILL else MediaFileType.TYPE_PANO_STILL
            RequestManager.getInstance().loadPreview(type, item.type92StillPath) { percent, localPath ->
                if (percent == 1.0f) {
                    // Completion is checked again because another request for the same item may
                    // have finished first.
                    if (isItemPreviewCompleted(item)) {
                        return@loadPreview
                    }
                    item.previewPath = localPath
                    remotePreviewAdapter.updateViewHolder(item)
                    // Neighbours are preloaded only when the finished item is still the current
                    // one. This keeps preloads of neighbours from cascading across the whole list.
                    if (previewRemoteModel.currentFileItem.value == item) {
                        preLoadFilePreview()
                    }
                }
            }
            return
        } else if (item.fileType == LocalSearchType.PHOTO && item.isPhotoHl) {
            return
        } else if (item.fileType == LocalSearchType.PHOTO) {
            RequestManager.getInstance().loadPreciseThumbnail(MediaFileType.TYPE_PHOTO_SEC_PAGER_TOTAL, item.remotePath) { percent, localPath ->
                if (percent == 1.0f) {
                    if (isItemPreviewCompleted(item)) {
                        return@loadPreciseThumbnail
                    }

                    // The thumbnail path is stored before the photo-set info is fetched. For a
                    // photo set the view is refreshed only after the count and video info arrive.
                    item.previewPath = localPath

                    if (item.isPhotoSet) {
                        RequestManager.getInstance().loadPhotoSetInfo(item.remotePath) {
                            Logc.d("loadPhotoSetInfoSucc", tag = TAG)
                            item.photoCount = it?.count
                            item.videoInfo = VideoInfo.convertFromCamRevPhotoInfo(it)
                            remotePreviewAdapter.updateViewHolder(item)
                            if (previewRemoteModel.currentFileItem.value == item) {
                                preLoadFilePreview()
                            }
                        }
                    } else {
                        remotePreviewAdapter.updateViewHolder(item)
                        if (previewRemoteModel.currentFileItem.value == item) {
                            preLoadFilePreview()
                        }
                    }
                }
            }
        } else {
            RequestManager.getInstance().loadPreview(MediaFileType.TYPE_VIDEO_PREVIEW, item.remotePath) { percent, localPath ->
                if (percent == 1.0f) {
                    if (isItemPreviewCompleted(item)) {
                        return@loadPreview
                    }
                    item.previewPath = localPath
                    remotePreviewAdapter.updateViewHolder(item)
                    if (previewRemoteModel.currentFileItem.value == item) {
                        preLoadFilePreview()
                    }
                }
            }
        }
    }

    /**
     * Only the pages at currentIndex ± 1 are preloaded. Indexes outside the list are skipped.
     */
    private fun preLoadFilePreview() {
        val currentIndex = previewRemoteModel.currentIndex
        val nextIndex = currentIndex + 1
        if (nextIndex < remotePreviewAdapter.remoteList.size) {
            val nextItem = remotePreviewAdapter.remoteList[nextIndex]
            if (!isItemPreviewCompleted(nextItem)) {
                loadFilePreview(nextItem)
            }
        }
        val prevIndex = currentIndex - 1
        if (prevIndex >= 0) {
            val prevItem = remotePreviewAdapter.remoteList[prevIndex]
            if (!isItemPreviewCompleted(prevItem)) {
                loadFilePreview(prevItem)
            }
        }
    }

    fun showMediaInfo(it: RemoteFileItem) {
        Logc.d(it.toString(), tag = TAG)
        mBind.viewMediaInfoPanel.ivClose.clickNoRepeat {
            previewRemoteModel.isShowMediaInfo.value = false
        }
        mBind.viewMediaInfoPanel.flMediaInfoPanel.visibility = View.VISIBLE
        when (it.fileType) {
            LocalSearchType.VIDEO_8K
            , LocalSearchType.VIDEO_8K_SPEED
            , LocalSearchType.VIDEO_6K_SPEED
            , LocalSearchType.VIDEO_4K_SPEED
            , LocalSearchType.VIDEO_2_7_K_SPLIT
            , LocalSearchType.VIDEO_SPLIT_2_7
            , LocalSearchType.VIDEO_SPLIT_2_7_8K
            , LocalSearchType.VIDEO_SPLIT_4K
            , LocalSearchType.VIDEO_4K
            , LocalSearchType.VIDEO_6K
            , LocalSearchType.VIDEO_2_7_K
            , LocalSearchType.VIDEO_HS
            , LocalSearchType.VIDEO_HS_4K
            , LocalSearchType.VIDEO_3x480P
            , LocalSearchType.VIDEO_5x4K
            , LocalSearchType.FILE_PCB
            , LocalSearchType.PHOTO_SET
            , LocalSearchType.FILE_FW
            , LocalSearchType.VIDEO_NORMAL_2_7K -> {
                if (FeatureFlags.isType92Device()) {
                    mBind.viewMediaInfoPanel.tvFileType.text = it.convertRemoteInfo92Title()
                    mBind.viewMediaInfoPanel.tvResolution.text = it.videoInfo?.convertResolution()
                    mBind.viewMediaInfoPanel.tvSize.text = it.videoInfo?.convertTotalSize()
                    mBind.viewMediaInfoPanel.tvDuration.text = it.videoInfo?.convertTime()
                    mBind.viewMediaInfoPanel.tvSpeed.text = it.videoInfo?.convertFps()
                } else {
                    mBind.viewMediaInfoPanel.tvFileType.text = it.convertRemoteInfoTitle()
                    mBind.viewMediaInfoPanel.tvResolution.text = it.videoInfo?.resolution ?: ""
                    mBind.viewMediaInfoPanel.tvSize.text = it.videoInfo?.convertTotalSize()
                    mBind.viewMediaInfoPanel.tvDuration.text = it.videoInfo?.convertVideoTime()
                    mBind.viewMediaInfoPanel.tvSpeed.text = it.videoInfo?.convertFps()
                }
            }
            LocalSearchType.PHOTO_4K, LocalSearchType.PANORAMA -> {
                mBind.viewMediaInfoPanel.tvFileType.text = it.convertRemoteInfo92Title()
                mBind.viewMediaInfoPanel.tvResolution.text = it.photoInfo?.convertResolution()
                mBind.viewMediaInfoPanel.tvSize.text = it.photoInfo?.convertTotalSize()
                mBind.viewMediaInfoPanel.tvDuration.text = it.photoInfo?.convertVideoTime()
                mBind.viewMediaInfoPanel.tvSpeed.text = it.photoInfo?.convertFps()
            }
            else -> {
                mBind.viewMediaInfoPanel.tvFileType.text = it.convertRemoteInfoTitle()
                mBind.viewMediaInfoPanel.tvResolution.text = it.photoInfo?.convertResolution()
                mBind.viewMediaInfoPanel.tvSize.text = it.photoInfo?.convertTotalSize()
                mBind.viewMediaInfoPanel.tvDuration.text = it.photoInfo?.convertVideoTime()
                mBind.viewMediaInfoPanel.tvSpeed.text = it.photoInfo?.convertFps()
            }
        }
    }

    private fun hideMediaInfo() {
        mBind.viewMediaInfoPanel.ivClose.setOnClickListener(null)
        mBind.viewMediaInfoPanel.flMediaInfoPanel.visibility = View.GONE
    }

    /**
     * Cleanup runs in the removal callback, after the fragment is removed. The quit-download
     * message uses SD_STORAGE on type92 devices and STORAGE_MODE otherwise.
     */
    fun finishFragmet() {
        FragmentTransactions.remove(parentFragmentManager, this@RemotePreviewFragment, callback = {
            RequestManager.getInstance().cancelLoadPreview()
            previewRemoteModel.currentFileItem.value = null
            VideoSynthesisManager.getInstance().release()
            photoSecondPagerFragment = null
            if (FeatureFlags.isType92Device()) {
                RequestManager.getInstance()
                    .sendQuitDownloadMsg(MediaCommands.MEDIA_NORMAL, RequestManager.SD_STORAGE)
            } else {
                RequestManager.getInstance()
                    .sendQuitDownloadMsg(MediaCommands.MEDIA_NORMAL, RequestManager.STORAGE_MODE)
            }
        })
    }

    private fun hideTopBottomView() {
        val topView = mainBinding.managerBar
        topView.visibility = View.GONE
        val bottomView = mainBinding.vpActivity
        bottomView.visibility = View.GONE
    }

    private fun showTopBottomView() {
        val topView = mainBinding.managerBar
        topView.visibility = View.VISIBLE
        val bottomView = mainBinding.vpActivity
        bottomView.visibility = View.VISIBLE
        if (previewRemoteModel.currentFileItem.value?.isVideo == true) {
            (mBind.viewPager2[0] as VideoPreviewLayout).showStatusBarView()
        }
    }

    fun dismissCancelDownloadDialog() {
        remotePreviewAdapter.dismissCancelDownloadDialog()
    }

    fun hideLowHdPreviewTips() {
        remotePreviewAdapter.hideLowHdPreviewTips()
    }

    private fun dismissVideoPlayerStatusDialog(item: RemoteFileItem) {
        remotePreviewAdapter.dismissVideoPlayerStatusDialog(item)
    }

    private fun dismissOnDemandOpenFailDialog(item: RemoteFileItem) {
        remotePreviewAdapter.dismissOnDemandOpenFailDialog(item)
    }

    private fun btnAction() {
        mBind.btnBack.clickNoRepeat {
            galleryViewModel.remotePreviewBackEvent.value = true
        }

        mBind.btnInfo.clickNoRepeat {
            remoteFileItem.let {
                // Details are available only for downloaded items. The toast language depends on
                // the PTD1 build.
                if (!it.isDownloaded) {
                    if (VersionUtils.isPTD1()) {
                        FragmentToast.show(this, text = "Data download is required to view detailed information")
                    } else {
                        FragmentToast.show(this, text = "请先下载数据查看详细信息")
                    }
                    return@clickNoRepeat
                }
            }
            // it is the clicked button. Its selected state is toggled and mirrors whether the info
            // panel is shown.
            it.isSelected = !it.isSelected
            previewRemoteModel.isShowMediaInfo.value = it.isSelected
        }

        mBind.btnDownload.clickNoRepeat {
            if (FeatureFlags.getDeviceType() == DeviceType.FPV) {
                remoteFileItem.let {
                    // On FPV devices only videos and photos can be downloaded.
                    if (!it.isVideo && !it.isPhoto) {
                        FragmentToast.show(this, text = "只支持下载视频和照片")
                        return@clickNoRepeat
                    }
                }
            }
            remoteFileItem.let {
                // The download always works on a one-item selection made of the shown item.
                galleryViewModel.selectedRemoteFileItems.apply {
                    it.isChecked = true
                    clear()
                    add(it)
                }
                // Large-video guidance applies only outside content-pick mode, on non-P5U1,
                // non-test builds. A fileSizeGb of "3.5" shows the guide and stops the download,
                // "2.9" downloads, and an unparsable size skips the check.
                if (it.isVideo && Intent.ACTION_GET_CONTENT != activity?.intent?.action) {
                    if (!FeatureFlags.isP5U1()) {
                        if (!FeatureFlags.isTestAppVersion()) {
                            it.fileSizeGb?.toFloatOrNull()?.let { fileSize ->
                                if (fileSize > 3.0f) {
                                    showDownloadFileGuidDialog(childFragmentManager, onCancelCallback = {})
                                    return@clickNoRepeat
                                }
                            }
                        }
                    }
                }
            }
            mainViewModel.isOpenCancelDownload.value = false
            mainViewModel.startDownload(true)
        }

        mBind.btnCancelDownload.clickNoRepeat {
            // The flag is toggled with !!, so isOpenCancelDownload must already hold a value.
            mainViewModel.isOpenCancelDownload.value = !mainViewModel.isOpenCancelDownload.value!!
            if (!VersionUtils.isPTD1()) {
                mainBinding.sdCardStatePanel.vSpaceBg.visibility = View.GONE
            }
        }

        mBind.btnStar.clickNoRepeat {
            remoteFileItem.let {
                mainViewModel.starRemoteBus.apply {
                    it.isChecked = true
                    value = arrayListOf(it)
                }
            }
        }

        mBind.btnShare.clickNoRepeat {
            remoteFileItem.let {
                galleryViewModel.selectedRemoteFileItems.apply {
                    it.isChecked = true
                    clear()
                    add(it)
                }
                // Non-VIDEO_LDR items are always shared. A VIDEO_LDR item is shared when it is
                // downloaded or the selection lookup returns exactly one item; otherwise the
                // selection is cleared.
                if (it.fileType != LocalSearchType.VIDEO_LDR ||
                    (it.fileType == LocalSearchType.VIDEO_LDR &&
                            (it.isDownloaded || galleryViewModel.getSelectedRemoteFileItems(getSelectedRemoteFileItems = {
                                RequestManager.getInstance().loadFile(it)
                            }).size == 1))
                ) {
                    galleryViewModel.shareLocalItemEvent.value = arrayListOf()
                } else {
                    galleryViewModel.selectedRemoteFileItems.clear()
                }
            }
        }

        mBind.btnDelect.clickNoRepeat {
            remoteFileItem.let {
                mainViewModel.selectedRemoteFileItemsEvent.apply {
                    it.isChecked = true
                    // apply changes the shown item itself, so its info, local and thumbnail paths
                    // stay null after the delete request.
                    value = arrayListOf(it.apply {
                        fileShowInfo = null
                        localFilePath = null
                        thumbnailPath = null
                    })
                }
            }
        }

        mBind.btnVideoWatermark.clickNoRepeat {
            // Watermark editing needs an RTK connection and at least FileUtils.CACHE_FILE_4G of
            // free space at the material path. Otherwise the toast is shown.
            if (mainViewModel.isConnectedRtk() == true &&
                FileUtils.hasFreeSystemStorage(StringConstants.DATA_VIDEO_WATERMARK_MATERIAL_PATH, FileUtils.CACHE_FILE_4G)) {
                remoteFileItem.let {
                    mainViewModel.selectedRemoteFileItemsEvent.apply {
                        it.isChecked = true
                        value = arrayListOf(it)
                    }
                }
            } else {
                FragmentToast.show(this, text = "空间不足，请先清除视频缓存清除内存后再编辑水印")
            }
        }

        // On FPV devices share and watermark are hidden, and the download buttons are widened to
        // 144dp to fill the bar.
        if (FeatureFlags.getDeviceType() == DeviceType.FPV) {
            mBind.btnDownload.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = 144.dp.toInt()
            }
            mBind.btnCancelDownload.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = 144.dp.toInt()
            }
            mBind.btnShare.visibility = View.GONE
            mBind.btnVideoWatermark.visibility = View.GONE
        }

    }

    fun stopSecondPreviewPlayer() {
        VideoSynthesisManager.getInstance().release()
        photoSecondPagerFragment = null
    }

    override fun initView() {
        mainViewModel = ViewModelProvider(requireActivity())[MainIndicatorViewModel::class.java]
        // The main activity's binding must still be held by the view model. The !! throws
        // otherwise.
        mainBinding = mainViewModel.mainBinding.get()!!
        SdCardStatePanelHelper.bindSdCardStatePanel(viewLifecycleOwner, mainBinding.sdCardStatePanel, mainViewModel)

        remotePreviewAdapter = RemotePreviewAdapter(viewLifecycleOwner, this, playerView)

        initPlayer()

        // The item from the arguments wins. Without one, the view model's current item must be
        // set, or the !! throws.
        remoteFileItem = arguments?.serializable(KEY_REMOTE_FILE_ITEM) ?: previewRemoteModel.currentFileItem.value!!
        remoteFiles = arguments?.serializable(KEY_REMOTE_FILES) ?: arrayListOf()

        if (mainViewModel.isOpenVideoWatermark.value == true) {
            val position = remoteFiles.indexOf(remoteFileItem)
            mainBinding.sdCardStatePanel.tvDeviceConnectState.text = "${position + 1}/${remoteFiles.size}"
            mBind.llBottomPanel.visibility = View.GONE
        } else {
            mainBinding.sdCardStatePanel.tvDeviceConnectState.text = ""
            mBind.llBottomPanel.visibility = View.VISIBLE

        }
        initViewPager(remoteFiles, -1)
        btnAction()
    }

    override fun initObserver() {
        registerSimpleFlowBus(DownloadItemBus::class.java) { bus ->
            val item = bus.item ?: return@registerSimpleFlowBus
            val value = previewRemoteModel.currentFileItem.value ?: return@registerSimpleFlowBus
            if (item.isSameFile(value)) {
                when (item.downloadInfo.state) {
                    ItemDownloadState.DOWNLOAD_WAITING -> {
                        // Panorama items show their progress inside the page holder, not in the
                        // circular indicator. Info and star stay disabled until the download ends.
                        if (item.isBall) {
                            mBind.btnDownload.visibility = View.GONE
                            mBind.circleDownloadProgress.visibility = View.GONE
                            remotePreviewAdapter.remoteList.find { it.remotePath == item.remotePath }?.let { found ->
                                found.downloadInfo = item.downloadInfo
                                val index = remotePreviewAdapter.remoteList.indexOf(found)
                                remotePreviewAdapter.updatePanoramaHolder(index)
                            }
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, false)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, false)
                        } else {
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                            mBind.btnDownload.visibility = View.GONE
                            mBind.circleDownloadProgress.setCurrent(0)
                            mBind.circleDownloadProgress.visibility = View.VISIBLE
                        }
                        controlShareEnable()
                    }
                    ItemDownloadState.DOWNLOAD_PROGRESS -> {
                        if (item.isBall) {
                            if (mBind.btnDownload.visibility != View.GONE) {
                                mBind.btnDownload.visibility = View.GONE
                            }
                            if (mBind.circleDownloadProgress.visibility != View.GONE) {
                                mBind.circleDownloadProgress.visibility = View.GONE
                            }
                            remotePreviewAdapter.remoteList.find { it.remotePath == item.remotePath }?.let { found ->
                                found.downloadInfo = item.downloadInfo
                                val index = remotePreviewAdapter.remoteList.indexOf(found)
                                remotePreviewAdapter.updatePanoramaHolder(index)
                            }
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, false)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, false)
                        } else {
                            if (mBind.btnDownload.visibility != View.GONE) {
                                mBind.btnDownload.visibility = View.GONE
                            }
                            if (mBind.circleDownloadProgress.visibility != View.VISIBLE) {
                                mBind.circleDownloadProgress.visibility = View.VISIBLE
                            }
                            mBind.circleDownloadProgress.setCurrent(item.downloadInfo.downloadPercent)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                        }
                        controlShareEnable()
                    }
                    ItemDownloadState.DOWNLOAD_IDLE -> {
                        if (item.isDownloaded) {
                            hideLowHdPreviewTips()
                            dismissCancelDownloadDialog()
                            if (!item.isBall) {
                                with(FragmentToast) {
                                    this@RemotePreviewFragment.showToast(
                                        if (SystemPropertiesHelper.isSDStorage())
                                            string.PTD1_Toast_The_material_has_been_stored_to_SD_card
                                        else string.TIPS_the_material_has_been_stored_locally
                                    )
                                }
                            }
                            // For panorama items the downloaded path is taken from the bus item
                            // when it is not empty. Otherwise the path inside remoteInfo is used.
                            if (item.isBall) {
                                if (!TextUtils.isEmpty(item.localPath)) {
                                    value.localPath = item.localPath
                                } else {
                                    value.remoteInfo?.localPath = item.remoteInfo?.localPath
                                }
                            } else {
                                value.localPath = item.localPath
                            }
                            // Resetting downloadInfo to an empty bean returns the item to its idle
                            // display.
                            value.downloadInfo = ItemDownloadBean()
                        }
                        // The current item must be present in the adapter list here. An indexOf of
                        // -1 would make the next lookup throw.
                        val index = remotePreviewAdapter.remoteList.indexOf(value)
                        val listItem = remotePreviewAdapter.remoteList[index]
                        if (listItem.isBall) {
                            if (!TextUtils.isEmpty(item.localPath)) {
                                listItem.localPath = item.localPath
                            } else {
                                listItem.remoteInfo?.localPath = item.remoteInfo?.localPath
                            }
                        } else {
                            listItem.localPath = item.localPath
                        }
                        listItem.downloadInfo = ItemDownloadBean()
                        if (!item.isBall) {
                            // Assigning the same item again makes the currentFileItem observer
                            // refresh the buttons and the page.
                            previewRemoteModel.currentFileItem.value = value
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                        }
                    }
                    else -> {}
                }
            } else {
                // Events for other files only restore the info and star buttons. The current
                // page's download widgets are left unchanged.
                ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                controlShareEnable()
            }
        }

        previewRemoteModel.currentFileItem.observe(this) {
            it?.let { currentItem ->
                releasePlayer()
                val synthesisItem = mainViewModel.synthesisPlanLiveData.value
                if (synthesisItem != null) {
                    // A stitching result for this item is copied into both the current item and
                    // its entry in the adapter list, since they may be different instances. A
                    // finished panorama also gets its local path and an idle download state.
                    if (synthesisItem.isSameFile(currentItem)) {
                        if (synthesisItem.isBallSynthesis) {
                            currentItem.localPath = synthesisItem.localPath
                            currentItem.downloadInfo = ItemDownloadBean()
                            currentItem.synthesisPlan = synthesisItem.synthesisPlan
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                            remotePreviewAdapter.remoteList.find { item -> item.remotePath == currentItem.remotePath }?.let { found ->
                                found.localPath = currentItem.localPath
                                found.downloadInfo = ItemDownloadBean()
                                found.synthesisPlan = currentItem.synthesisPlan
                                val index = remotePreviewAdapter.remoteList.indexOf(found)
                                remotePreviewAdapter.updatePanoramaHolder(index)
                            }
                        } else {
                            currentItem.synthesisPlan = synthesisItem.synthesisPlan
                            // While stitching is still planned for this item, info and star are
                            // disabled.
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, false)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, false)
                            remotePreviewAdapter.remoteList.find { item -> item.remotePath == currentItem.remotePath }?.let { found ->
                                found.synthesisPlan = currentItem.synthesisPlan
                                val index = remotePreviewAdapter.remoteList.indexOf(found)
                                remotePreviewAdapter.updatePanoramaHolder(index)
                            }
                        }
                    } else {
                        ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                        ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                        if (synthesisItem.isBallSynthesis) {
                            remotePreviewAdapter.remoteList.find { item -> item.remotePath == synthesisItem.remotePath }?.let { found ->
                                found.localPath = synthesisItem.localPath
                                found.downloadInfo = ItemDownloadBean()
                                found.synthesisPlan = synthesisItem.synthesisPlan
                                val index = remotePreviewAdapter.remoteList.indexOf(found)
                                remotePreviewAdapter.updatePanoramaHolder(index)
                            }
                        } else {
                            remotePreviewAdapter.remoteList.find { item -> item.remotePath == synthesisItem.remotePath }?.let { found ->
                                found.synthesisPlan = synthesisItem.synthesisPlan
                                val index = remotePreviewAdapter.remoteList.indexOf(found)
                                remotePreviewAdapter.updatePanoramaHolder(index)
                            }
                        }
                    }
                }
                // the panoramic hint is shown only once
                if (!FeatureFlags.isType92Device() && currentItem.isBall && TextUtils.isEmpty(currentItem.localPath)) {
                    if (!PreferenceStore.getInstance().getBoolean("key_panoramic_after_download", false)) {
                        with(FragmentToast) {
                            this@RemotePreviewFragment.showToast(string.TIPS_Panoramic_effect_can_be_viewed_after_download)
                        }
                        PreferenceStore.getInstance().put("key_panoramic_after_download", true)
                    }
                }
                mBind.tvName.text = currentItem.fileName
                if (currentItem.isStar) {
                    mBind.btnStar.setImageResource(mipmap.icon_uncollect)
                } else {
                    mBind.btnStar.setImageResource(mipmap.icon_collect)
                }
                if (currentItem.isDownloaded) {
                    controlDownloadShow(currentItem)
                } else {
                    // Display order is: the active download progress for this item, then the
                    // download queue, then the default buttons.
                    val progressItem = mainViewModel.downloadProgressItem
                    var shown = false
                    if (progressItem != null) {
                        if (currentItem.isSameFile(progressItem)) {
                            if (progressItem.downloadInfo.state != ItemDownloadState.DOWNLOAD_IDLE) {
                                if (progressItem.isBall) {
                                    mBind.btnDownload.visibility = View.GONE
                                    mBind.circleDownloadProgress.visibility = View.GONE
                                    remotePreviewAdapter.remoteList.find { item -> item.remotePath == progressItem.remotePath }?.let { found ->
                                        found.downloadInfo = progressItem.downloadInfo
                                        val index = remotePreviewAdapter.remoteList.indexOf(found)
                                        remotePreviewAdapter.updatePanoramaHolder(index)
                                        shown = true
                                    }
                                } else {
                                    mBind.circleDownloadProgress.setCurrent(progressItem.downloadInfo.downloadPercent)
                                    mBind.btnDownload.visibility = View.GONE
                                    mBind.circleDownloadProgress.visibility = View.VISIBLE
                                    shown = true
                                }
                            } else if (currentItem.isExistDownloadQueue) {
                                if (currentItem.isBall) {
                                    // A queued item is marked WAITING locally so the page shows it
                                    // as pending before any progress event arrives.
                                    currentItem.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                                    mBind.btnDownload.visibility = View.GONE
                                    mBind.circleDownloadProgress.visibility = View.GONE
                                    remotePreviewAdapter.remoteList.find { item -> item.remotePath == currentItem.remotePath }?.let { found ->
                                        found.downloadInfo = currentItem.downloadInfo
                                        val index = remotePreviewAdapter.remoteList.indexOf(found)
                                        remotePreviewAdapter.updatePanoramaHolder(index)
                                        shown = true
                                    }
                                } else {
                                    currentItem.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                                    mBind.circleDownloadProgress.setCurrent(0)
                                    mBind.btnDownload.visibility = View.GONE
                                    mBind.circleDownloadProgress.visibility = View.VISIBLE
                                    shown = true
                                }
                            } else {
                                controlDownloadShow(currentItem)
                                shown = true
                            }
                        } else if (currentItem.isExistDownloadQueue) {
                            if (currentItem.isBall) {
                                currentItem.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                                mBind.btnDownload.visibility = View.GONE
                                mBind.circleDownloadProgress.visibility = View.GONE
                                remotePreviewAdapter.remoteList.find { item -> item.remotePath == currentItem.remotePath }?.let { found ->
                                    found.downloadInfo = currentItem.downloadInfo
                                    val index = remotePreviewAdapter.remoteList.indexOf(found)
                                    remotePreviewAdapter.updatePanoramaHolder(index)
                                    shown = true
                                }
                            } else {
                                currentItem.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                                mBind.circleDownloadProgress.setCurrent(0)
                                mBind.btnDownload.visibility = View.GONE
                                mBind.circleDownloadProgress.visibility = View.VISIBLE
                                shown = true
                            }
                        } else {
                            controlDownloadShow(currentItem)
                            shown = true
                        }
                    }
                    // nothing above showed a download state, fall back to the default buttons
                    if (!shown) {
                        controlDownloadShow(currentItem)
                    }
                }
                remotePreviewAdapter.updateViewHolder(previewRemoteModel.currentIndex)
                controlEditWatermarkEnable()
                controlDeleteEnable()
                controlShareEnable()
                if (currentItem.isVideo) {
                    showWatermarkEditingGuide()
                } else if (currentItem.isPhoto) {
                    showBorderEditingGuide(currentItem)
                }
                // The on-demand stream is requested at most once per item. A non-null demandBean
                // prevents a second request.
                if (currentItem.isVideo && !currentItem.isDownloaded && currentItem.demandBean == null) {
                    currentItem.remotePath?.let { remotePath ->
                        RequestManager.getInstance().getOnDemand(remotePath) { result ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                currentItem.demandBean = result?.onDemandBean
                                remotePreviewAdapter.updateViewHolder(previewRemoteModel.currentIndex)
                            }
                        }
                    }
                }
                if (currentItem.isBall && currentItem.remoteInfo == null) {
                    currentItem.remotePath?.let { remotePath ->
                        // panorama details are stored in the matching .tar file
                        val infoPath = if (remotePath.endsWith(".JPG")) remotePath.replace(".JPG", ".tar") else remotePath
                        RequestManager.getInstance().getRemoteInfo(infoPath) { info ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                currentItem.remoteInfo = info?.detailInfo
                                val index = remotePreviewAdapter.remoteList.indexOf(currentItem)
                                remotePreviewAdapter.updatePanoramaHolder(index)
                            }
                        }
                    }
                }
                // The current page is loaded first. Its neighbours are preloaded only once it is
                // complete, and the completion callback chains to them.
                if (!isItemPreviewCompleted(currentItem)) {
                    loadFilePreview(currentItem)
                } else if (!remotePreviewAdapter.isPreloadingCompleted()) {
                    preLoadFilePreview()
                }
                val device = DeviceManager.getCurrentDevice()
                // Second-pager totals are loaded only when a device is connected and reports
                // support for them.
                if (device != null && device.isSupportPhotoSecondPager()) {
                    if (!isItemPhotoSecondTotalCompleted(currentItem)) {
                        loadPhotoSecondTotal(currentItem)
                    } else if (!remotePreviewAdapter.isPhotoSecondTotalCompleted()) {
                        preLoadPhotoSecondTotal()
                    }
                }
            }
        }

        previewRemoteModel.isFullScreen.observe(this) {
            it?.let { fullScreen ->
                remotePreviewAdapter.setFullScreen(fullScreen)
                if (fullScreen) {
                    hideTopBottomView()
                } else {
                    showTopBottomView()
                }
            }
        }

        previewRemoteModel.isShowMediaInfo.observe(this) {
            if (it) {
                previewRemoteModel.currentFileItem.value?.let { item ->
                    showMediaInfo(item)
                }
            } else {
                hideMediaInfo()
            }
        }

        galleryViewModel.sdCardState.observe(this) {
            if (!galleryViewModel.isSdCardAvailable()) {
                finishFragmet()
            }
        }

        mainViewModel.downloadState.observe(this) {
            controlEditWatermarkEnable()
            controlDeleteEnable()
            controlShareEnable()
        }

        previewRemoteModel.openPhotoSecondPager.observe(this) {
            it?.let { pager ->
                RequestManager.getInstance().cancelLoadPreview()
                if (pager.isOpen) {
                    // A fragment is reused while it exists. It is cleared on close so the next
                    // open builds a fresh one.
                    if (photoSecondPagerFragment == null) {
                        photoSecondPagerFragment = PhotoSecondPagerFragment()
                    }
                    photoSecondPagerFragment?.let { fragment ->
                        with(FragmentTransactions) {
                            childFragmentManager.addFragment(R.id.flPhotoSecondPager, fragment)
                        }
                    }
                } else {
                    photoSecondPagerFragment?.let { fragment ->
                        FragmentTransactions.removeFragment(childFragmentManager, fragment)
                        photoSecondPagerFragment = null
                    }
                    previewRemoteModel.currentFileItem.value?.let { current ->
                        if (!isItemPreviewCompleted(current)) {
                            loadFilePreview(current)
                        } else if (!remotePreviewAdapter.isPreloadingCompleted()) {
                            preLoadFilePreview()
                        }
                    }
                }
            }
        }

        mainViewModel.updateDownloadList.observe(this) {
            controlEditWatermarkEnable()
            controlDeleteEnable()
            controlShareEnable()
        }

        mainViewModel.synthesisPlanLiveData.observe(this) {
            // handled stays false when no list entry or current item matched. The fallback below
            // then still refreshes the download and delete buttons.
            var handled = false
            it?.let { item ->
                if (item.isBallSynthesis) {
                    previewRemoteModel.currentFileItem.value?.let { current ->
                        if (current.isSameFile(item)) {
                            current.localPath = item.localPath
                            current.downloadInfo = ItemDownloadBean()
                            current.synthesisPlan = item.synthesisPlan
                        }
                        controlDownloadShow(current)
                        ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                        ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                        controlDeleteEnable()
                    }
                    remotePreviewAdapter.remoteList.find { listItem -> listItem.remotePath == item.remotePath }?.let { found ->
                        found.localPath = item.localPath
                        found.downloadInfo = ItemDownloadBean()
                        found.synthesisPlan = item.synthesisPlan
                        val index = remotePreviewAdapter.remoteList.indexOf(found)
                        remotePreviewAdapter.updatePanoramaHolder(index)
                    }
                    // A finished panorama stitch must carry a localPath. The !! throws otherwise.
                    MediaFileUtils.remoteFileAttrToLocalFile(item, item.localPath!!)?.let { localFileItem ->
                        val list = arrayListOf(localFileItem)
                        // The new local file is announced only to the storage view that is loaded
                        // and active: internal storage or SD card.
                        if (mainViewModel.isLocalFragmentLoaded() && !mainViewModel.isStorageSDCard()) {
                            mainViewModel.remoteAddLocalBus.value = list
                        }
                        if (mainViewModel.isLocalSDCardFragmentLoaded() && mainViewModel.isStorageSDCard()) {
                            mainViewModel.remoteAddSDCardBus.value = list
                        }
                        previewRemoteModel.currentFileItem.value?.let { current ->
                            if (current.isSameFile(item)) {
                                // The holder refresh is posted to the lifecycle scope instead of
                                // running inside the observer.
                                lifecycleScope.launch {
                                    remotePreviewAdapter.updateViewHolder(previewRemoteModel.currentIndex)
                                }
                            }
                            handled = true
                        }
                    }
                } else {
                    previewRemoteModel.currentFileItem.value?.let { current ->
                        if (current.isSameFile(item)) {
                            current.synthesisPlan = item.synthesisPlan
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, false)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, false)
                        } else {
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                        }
                        controlDownloadShow(current)
                        controlDeleteEnable()
                    }
                    remotePreviewAdapter.remoteList.find { listItem -> listItem.remotePath == item.remotePath }?.let { found ->
                        found.synthesisPlan = item.synthesisPlan
                        val index = remotePreviewAdapter.remoteList.indexOf(found)
                        remotePreviewAdapter.updatePanoramaHolder(index)
                        handled = true
                    }
                }
            }
            if (!handled) {
                previewRemoteModel.currentFileItem.value?.let { current ->
                    controlDownloadShow(current)
                    controlDeleteEnable()
                }
            }
            controlShareEnable()
        }

        mainViewModel.secondUpdateBus.observe(this) {
            it?.let { item ->
                remotePreviewAdapter.remoteList.find { listItem -> item.isSameFile(listItem) }?.let { found ->
                    found.previewPath = item.previewPath
                    found.secondPager = item.secondPager
                    // Only a WAITING state is copied into the list entry. Other download states
                    // reach the current item below.
                    if (item.downloadInfo.state == ItemDownloadState.DOWNLOAD_WAITING) {
                        found.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                    }
                    val index = remotePreviewAdapter.remoteList.indexOf(found)
                    isPreloadingCompleted()
                    remotePreviewAdapter.updateViewHolder(index)
                }
                previewRemoteModel.currentFileItem.value?.let { current ->
                    if (item.isSameFile(current) && item.downloadInfo.state != ItemDownloadState.DOWNLOAD_IDLE) {
                        current.downloadInfo = item.downloadInfo
                        previewRemoteModel.currentFileItem.value = current
                    }
                }
            }
        }

        mainViewModel.secondDeleteBus.observe(this) {
            it?.let { item ->
                remotePreviewAdapter.remoteList.remove(item)
                val remoteList = remotePreviewAdapter.remoteList
                if (remoteList.isEmpty()) {
                    finishFragmet()
                    return@observe
                }
                val currentIndex = previewRemoteModel.currentIndex
                // After a deletion the page index is clamped to the new last index. With 3 items
                // left and currentIndex 3 the pager reopens at 2, and with currentIndex 1 it stays
                // at 1.
                val position = if (currentIndex >= remoteList.size - 1) remoteList.size - 1 else currentIndex
                // The adapter is detached first so that initViewPager, which reattaches the same
                // adapter, rebinds every page from the shortened list.
                mBind.viewPager2.adapter = null
                initViewPager(remoteList, position)
            }
        }

        mainViewModel.isAuthorization.observe(this) {
            controlShareEnable()
            if (it == true) {
                // remoteFiles and the adapter list may hold different instances, so both are
                // updated. Stitched panorama items must have a localPath here.
                for (item in remoteFiles) {
                    if (item.isBallSynthesis) {
                        item.ballDetail = BallDetailInfo()
                        MediaRetrieverHelper.retrieverPhotoInfoMetadata(item.ballDetail, item.localPath!!)
                    }
                }
                for (item in remotePreviewAdapter.remoteList) {
                    if (item.isBallSynthesis) {
                        item.ballDetail = BallDetailInfo()
                        MediaRetrieverHelper.retrieverPhotoInfoMetadata(item.ballDetail, item.localPath!!)
                    }
                }
            } else {
                for (item in remoteFiles) {
                    if (item.isBallSynthesis) {
                        item.ballDetail = null
                    }
                }
                for (item in remotePreviewAdapter.remoteList) {
                    if (item.isBallSynthesis) {
                        item.ballDetail = null
                    }
                }
            }
            remotePreviewAdapter.updateAllItem()
        }

        mainViewModel.synthesisFailBus.observe(this) {
            it?.let { bus ->
                when (bus.state) {
                    SynthesisState.FAIL -> {
                        with(FragmentToast) {
                            this@RemotePreviewFragment.showToast(string.Toast_Pano_photo_stitching_failed)
                        }
                        // On stitching failure the item goes back to not downloaded with an idle
                        // state in both lists. Info and star become usable again.
                        remoteFiles.find { item -> item.remotePath == bus.ballItem.remotePath }?.let { found ->
                            found.localFilePath = null
                            found.downloadInfo = ItemDownloadBean()
                        }
                        remotePreviewAdapter.remoteList.find { item -> item.remotePath == bus.ballItem.remotePath }?.let { found ->
                            found.localFilePath = null
                            found.downloadInfo = ItemDownloadBean()
                            val index = remotePreviewAdapter.remoteList.indexOf(found)
                            remotePreviewAdapter.updatePanoramaHolder(index)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                        }
                    }
                    SynthesisState.TIMEOUT -> {
                        with(FragmentToast) {
                            this@RemotePreviewFragment.showToast(string.TIPS_Stitching_failed_Please_try_again_with_a_different_device_or_recapture_the_content)
                        }
                        remoteFiles.find { item -> item.remotePath == bus.ballItem.remotePath }?.let { found ->
                            found.localFilePath = null
                            found.downloadInfo = ItemDownloadBean()
                        }
                        remotePreviewAdapter.remoteList.find { item -> item.remotePath == bus.ballItem.remotePath }?.let { found ->
                            found.localFilePath = null
                            found.downloadInfo = ItemDownloadBean()
                            val index = remotePreviewAdapter.remoteList.indexOf(found)
                            remotePreviewAdapter.updatePanoramaHolder(index)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                        }
                    }
                    else -> {}
                }
            }
        }

        mainViewModel.sdCardStatusLiveData.observe(this) {
            when (it) {
                SDCardType.REMOVED, SDCardType.UNMOUNTED -> {
                    // Card removal closes the preview only while storage mode is SD card.
                    if (mainViewModel.storageModeLiveData.value == StorageMode.SD_CARD) {
                        finishFragmet()
                    }
                }
                else -> {}
            }
        }

        galleryViewModel.usbPortStatus.observe(this) {
            if (UsbPortStatus.isExternalDevice(it)) {
                finishFragmet()
            }
        }

        galleryViewModel.isA4GLink.observe(this) {
            if (it == true) {
                finishFragmet()
            }
        }

        galleryViewModel.shareFileResult.observe(this) {
            FragmentToast.launchMain(this@RemotePreviewFragment) {
                controlShareEnable()
            }
        }

        mainViewModel.isOpenVideoWatermark.observe(this) {
            it?.let { open ->
                if (open) {
                    // The shared player is released before the watermark editor opens in the same
                    // container as the second pager.
                    SimplePlayer.getInstance().release()
                    videoWatermarkFragment = VideoWatermarkFragment()
                    previewRemoteModel.currentFileItem.value?.let { current ->
                        val bundle = Bundle()
                        // Downloaded videos pass their local path. Otherwise the remote path, the
                        // thumbnail and the on-demand stream address are passed, and that address
                        // is null until the on-demand request has answered.
                        if (current.isDownloaded) {
                            bundle.putSerializable(
                                "KEY_WATERMARK_VIDEO",
                                WatermarkVideoBean(
                                    true,
                                    current.createTime,
                                    current.localPath,
                                    null,
                                    null,
                                    current.videoInfo?.filesize?.toLong(),
                                    current.videoInfo?.width,
                                    current.videoInfo?.height,
                                    current.fileType?.code,
                                    current.videoInfo?.makermodel,
                                    current.videoInfo?.filetime,
                                    current.videoInfo?.fps,
                                    current.videoInfo?.venctype,
                                    current.createTime
                                )
                            )
                        } else {
                            bundle.putSerializable(
                                "KEY_WATERMARK_VIDEO",
                                WatermarkVideoBean(
                                    false,
                                    current.createTime,
                                    current.remotePath,
                                    current.thumbnailPath,
                                    current.demandBean?.rtmp_ldr,
                                    current.videoInfo?.filesize?.toLong(),
                                    current.videoInfo?.width,
                                    current.videoInfo?.height,
                                    current.fileType?.code,
                                    current.videoInfo?.makermodel,
                                    current.videoInfo?.filetime,
                                    current.videoInfo?.fps,
                                    current.videoInfo?.venctype,
                                    current.createTime
                                )
                            )
                        }
                        videoWatermarkFragment?.arguments = bundle
                    }
                    videoWatermarkFragment?.let { fragment ->
                        with(FragmentTransactions) {
                            childFragmentManager.addFragment(R.id.flPhotoSecondPager, fragment)
                        }
                    }
                } else {
                    videoWatermarkFragment?.let { fragment ->
                        FragmentTransactions.removeFragment(childFragmentManager, fragment)
                        videoWatermarkFragment = null
                    }
                }
            }
        }
    }

    private fun initPlayer() {
        // The listener sits on the shared player and always writes to remoteFileItem, the item
        // this preview was opened with. It does not follow the page currently shown.
        SimplePlayer.getInstance().addPlayerListener(object : Player.Listener {
            override fun onRenderedFirstFrame() {
                super.onRenderedFirstFrame()
                Logc.d("onRenderedFirstFrame", tag = TAG)
                remoteFileItem.isPlaying = true
                remoteFileItem.isPause = false
                dismissVideoPlayerStatusDialog(remoteFileItem)
                if (Intent.ACTION_GET_CONTENT != activity?.intent?.action) {
                    // The watermark move event is skipped while the info panel or full screen is
                    // shown, and entirely in content-pick mode.
                    if (previewRemoteModel.isShowMediaInfo.value == true || previewRemoteModel.isFullScreen.value == true) {
                        return
                    }
                    mainViewModel.moveWaterMarkEvent.call()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                remoteFileItem.isPlaying = false
                remoteFileItem.isPause = true
                dismissVideoPlayerStatusDialog(remoteFileItem)
                // Only VIDEO_LDR errors change the UI. A downloaded file is marked corrupt
                // whatever the error type.
                if (remoteFileItem.fileType == LocalSearchType.VIDEO_LDR) {
                    if (remoteFileItem.isDownloaded) {
                        val exception = error as ExoPlaybackException
                        if (exception.type == ExoPlaybackException.TYPE_UNEXPECTED) {
                            Logc.d("本地视频文件损坏", tag = TAG)
                            remoteFileItem.isFileCorruption = true
                            VideoPreviewLayout.getVideoPreviewLayout(mBind.viewPager2)?.onFileCorruption()
                        } else {
                            remoteFileItem.isFileCorruption = true
                            VideoPreviewLayout.getVideoPreviewLayout(mBind.viewPager2)?.onFileCorruption()
                        }
                    } else {
                        dismissOnDemandOpenFailDialog(remoteFileItem)
                        if (remoteFileItem.isVideo && !remoteFileItem.isDownloaded
                            && "mp4" == remoteFileItem.isTranscode?.lowercase(Locale.ROOT)) {
                            // Only mp4-transcodable remote videos offer switching the code. Other
                            // failures show the corruption view with the bars hidden.
                            showOnDemandOpenFailDialog(childFragmentManager, onConfirmCallback = {
                                galleryViewModel.remotePreviewSwitchCodeBusEvent.value = remoteFileItem
                            }, onCancelCallback = {
                            })
                        } else {
                            hideTopBottomView()
                            (mBind.viewPager2[0] as VideoPreviewLayout).onFileCorruption()
                        }
                    }
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                Logc.d("onIsPlayingChanged:$isPlaying", tag = TAG)
                if (isPlaying) {
                    remoteFileItem.isPlaying = true
                    remoteFileItem.isPause = false
                } else {
                    remoteFileItem.isPlaying = false
                    remoteFileItem.isPause = true
                }
            }
        })
    }

    fun initViewPager(dataList: ArrayList<RemoteFileItem>, defaultShowPosition: Int) {
        // Scrolling back to 0 and keeping one page on each side offscreen means the neighbouring
        // holders exist for preloading.
        mBind.viewPager2.getRecyclerView().layoutManager?.scrollToPosition(0)

        mBind.viewPager2.offscreenPageLimit = 1
        mBind.viewPager2.adapter = remotePreviewAdapter
        // With an empty list the adapter stays attached with no data, and currentIndex is left as
        // it was.
        if (dataList.isEmpty()) {
            return
        }

        // The data is set inside a coroutine, so the adapter is empty until it runs. The watermark
        // counter at the end of this method is set before it.
        lifecycleScope.launch {
            val position = dataList.indexOf(remoteFileItem)
            remotePreviewAdapter.setData(dataList)
            var filterPosition = 0
            // mapIndexed is used only for its side effect. Every match overwrites filterPosition,
            // so the last matching index wins.
            remoteFileItem.let { it ->
                remotePreviewAdapter.remoteList.mapIndexed { index, item ->
                    if (item.isDownloaded && item.remotePath == it.remotePath) {
                        filterPosition = index
                    }
                }
            }

            // currentIndex comes from dataList.indexOf, so it is -1 when remoteFileItem is not in
            // the list. It can also differ from the page chosen on the next line.
            previewRemoteModel.currentIndex = position
            // -1 means no explicit position. The pager then opens on filterPosition, which is the
            // last downloaded entry whose remotePath matches remoteFileItem, or 0 if there is
            // none.
            mBind.viewPager2.setCurrentItem(if (defaultShowPosition != -1) defaultShowPosition else filterPosition, false)

            if (FeatureFlags.isType92Device()) {
                // On type92 devices, a remote VIDEO_LDR is played from an on-demand stream. This
                // does not apply on remake device versions.
                if (remoteFileItem.fileType == LocalSearchType.VIDEO_LDR &&
                    !remoteFileItem.isDownloaded &&
                    !FeatureFlags.isRemakeDevVersion()) {
                    RequestManager.getInstance().getOnDemand(remoteFileItem.remotePath!!) { result ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            // The callback's work moves to IO, so the fragment may already be
                            // detached. UI changes below are posted back through
                            // FragmentToast.launchMain.
                            if (!isAdded) {
                                return@launch
                            }
                            // No on-demand data means the stream cannot open. A downloaded item is
                            // shown as corrupt; otherwise the user is offered the switch-code
                            // dialog.
                            when (null == result?.onDemandBean) {
                                true -> {
                                    dismissOnDemandOpenFailDialog(remoteFileItem)
                                    if (remoteFileItem.isDownloaded) {
                                        fileCorruption()
                                        return@launch
                                    }
                                    showOnDemandOpenFailDialog(childFragmentManager, onConfirmCallback = {
                                        galleryViewModel.remotePreviewSwitchCodeBusEvent.value = remoteFileItem
                                    }, onCancelCallback = {
                                    })
                                }
                                false -> {
                                    var findRemoteFileItem: RemoteFileItem? = null
                                    remotePreviewAdapter.remoteList.find {
                                        if (it.remotePath == remoteFileItem.remotePath) {
                                            findRemoteFileItem = it
                                            return@find true
                                        } else {
                                            return@find false
                                        }
                                    }
                                    dismissOnDemandOpenFailDialog(remoteFileItem)
                                    // If remoteFileItem is no longer in the adapter list, the file
                                    // is shown as corrupt.
                                    if (findRemoteFileItem == null) {
                                        fileCorruption()
                                        return@launch
                                    }
                                    findRemoteFileItem?.let { item ->
                                        item.demandBean = result?.onDemandBean

                                        FragmentToast.launchMain(this@RemotePreviewFragment) {
                                            if (item.demandBean?.getCode == 200) {
                                                // Playback starts only if the user is still on this
                                                // item, so a late answer cannot replace another
                                                // page's video.
                                                if (remoteFileItem.isSameFile(previewRemoteModel.currentFileItem.value)) {
                                                    if (item.previewPath?.isNotEmpty() == true) {
                                                        setVideoSurfaceLayout(FitModeUpdateState.USER_SELECT)
                                                        playerView?.videoSurfaceView?.show()
                                                    }
                                                    SimplePlayer.getInstance().stopVideo()
                                                    SimplePlayer.getInstance().playVideo(this@RemotePreviewFragment, remoteFileItem.demandBean!!.rtmp_ldr)
                                                    updateSurface(playerView)
                                                    val finalFindRemoteFileItem = findRemoteFileItem
                                                    VideoPreviewLayout.getVideoPreviewLayout(mBind.viewPager2)?.apply {
                                                        onPlaying()
                                                        // Opening the info panel hides the surface and
                                                        // closing it shows it again, but only when a preview
                                                        // image exists.
                                                        hideMediaInfo = {
                                                            if (finalFindRemoteFileItem?.previewPath?.isNotEmpty() == true) {
                                                                this@RemotePreviewFragment.playerView?.videoSurfaceView?.show()
                                                            }

                                                        }
                                                        showMediaInfo = {
                                                            if (finalFindRemoteFileItem?.previewPath?.isNotEmpty() == true) {
                                                                this@RemotePreviewFragment.playerView?.videoSurfaceView?.gone()
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Only code 415 gets special handling. Any other
                                                // code falls through to the surface update below.
                                                if (item.demandBean?.getCode == 415) {
                                                    dismissOnDemandOpenFailDialog(remoteFileItem)
                                                    if (remoteFileItem.isDownloaded) {
                                                        fileCorruption()
                                                    } else {
                                                        showOnDemandOpenFailDialog(childFragmentManager, onConfirmCallback = {
                                                            galleryViewModel.remotePreviewSwitchCodeBusEvent.value = remoteFileItem
                                                        }, onCancelCallback = {
                                                        })
                                                    }
                                                }
                                            }
                                            // This runs for every response code, including the
                                            // success path above.
                                            setVideoSurfaceLayout(FitModeUpdateState.USER_SELECT)
                                            playerView?.videoSurfaceView?.show()
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (remoteFileItem.videoInfo?.resolution?.contains("360") == true) {
                    setVideoSurfaceLayout(FitModeUpdateState.USER_SELECT)
                    playerView?.videoSurfaceView?.hide()
                    (mBind.viewPager2[1] as VideoPreviewLayout).onFileCorruption()
                    hideTopBottomView()
                }
            } else {
                // On other devices, 4K and 6K videos whose resolution contains "360" stop the
                // player and skip initScreenPreview.
                if ((remoteFileItem.fileType == LocalSearchType.VIDEO_4K || remoteFileItem.fileType == LocalSearchType.VIDEO_6K) &&
                    remoteFileItem.videoInfo?.resolution?.contains("360") == true) {
                    SimplePlayer.getInstance().stopVideo()
                    setVideoSurfaceLayout(FitModeUpdateState.USER_SELECT)
                    playerView?.videoSurfaceView?.hide()
                    (mBind.viewPager2[1] as VideoPreviewLayout).onFileCorruption()
                    hideTopBottomView()
                    return@launch
                }
                initScreenPreview()
            }
        }

        if (mainViewModel.isOpenVideoWatermark.value == true) {
            // The counter is 1-based. Item 2 of 5 shows "3/5", and an item not found in the list
            // shows "0/5".
            val position = dataList.indexOf(remoteFileItem)
            mainBinding.sdCardStatePanel.apply {
                tvDeviceConnectState.visibility = View.VISIBLE
                tvDeviceConnectState.text = "${position + 1}/${dataList.size}"
            }
        }

    }

    private fun fileCorruption() {
        (mBind.viewPager2[0] as VideoPreviewLayout).onFileCorruption()
        hideTopBottomView()
    }

    private fun initScreenPreview() {
        val itemPosition = mBind.viewPager2.currentItem
        // The surface is looked up by the "videoSurfaceView" tag on the current page's holder.
        // Nothing happens if the page has no video holder.
        remotePreviewAdapter.getPreviewVideoHolder(itemPosition)?.itemView?.let { videoPreviewLayout ->
            this@RemotePreviewFragment.updateSurface(videoPreviewLayout.findViewWithTag("videoSurfaceView"))
        }
    }

    /**
     * Watermark editing is enabled only for downloaded 6K, 4K, 2.7K, HS and HS 4K videos.
     */
    fun controlEditWatermarkEnable() {
        remoteFileItem.let { it ->
            when (it.fileType) {
                LocalSearchType.VIDEO_6K,
                LocalSearchType.VIDEO_4K,
                LocalSearchType.VIDEO_2_7_K,
                LocalSearchType.VIDEO_HS,
                LocalSearchType.VIDEO_HS_4K
                -> if (it.isDownloaded) {
                    ViewUtils.setInteractiveAndAlpha(mBind.btnVideoWatermark, true)
                } else {
                    ViewUtils.setInteractiveAndAlpha(mBind.btnVideoWatermark, false)
                }
                else
                -> {
                    ViewUtils.setInteractiveAndAlpha(mBind.btnVideoWatermark, false)
                }
            }
        }
    }

    /**
     * 删除按钮状态
     */
    fun controlDeleteEnable() {
        remoteFileItem.let {
            // Delete is hidden except on type92 devices or test builds, and also on PTD1 in SD
            // card mode.
            if (!FeatureFlags.isType92Device() &&
                !FeatureFlags.isTestAppVersion()) {
                mBind.btnDelect.visibility = View.GONE
                mBind.btnDelect.inVisible()
                return@let
            }

            val isSDCardMode = galleryViewModel.isStorageSDCard()
            if (isSDCardMode && FeatureFlags.isPTD1()) {
                mBind.btnDelect.visibility = View.GONE
                mBind.btnDelect.inVisible()
                return@let
            }
            val uiModel = mainViewModel.uiModelLiveData.value
            // Delete and share are enabled only in EXTERNAL_NORMAL_STATE while the UI is not in
            // EXTERNAL_DOWNLOAD.
            when (mainViewModel.downloadState.value) {
                DownloadState.EXTERNAL_NORMAL_STATE -> {
                    when (uiModel) {
                        UiModel.EXTERNAL_DOWNLOAD -> {
                            ViewUtils.setInteractiveAndAlpha(mBind.btnDelect, false)
                        }
                        else -> {
                            ViewUtils.setInteractiveAndAlpha(mBind.btnDelect, true)
                        }
                    }
                }
                else -> {
                    ViewUtils.setInteractiveAndAlpha(mBind.btnDelect, false)
                }
            }
        }
    }

    fun controlShareEnable() {
        remoteFileItem.let {
            // Share is hidden for items that are not downloaded and in media-pick mode. The
            // enabled state is still decided below for the pick-mode case.
            if (!it.isDownloaded) {
                mBind.btnShare.visibility = View.GONE
                mBind.btnShare.inVisible()
                return@let
            }
            val pickModeEnable = MediaPickerUtil.pickModeEnable(galleryViewModel.localMediaTabState.value)
            if (pickModeEnable) {
                mBind.btnShare.visibility = View.GONE
                mBind.btnShare.inVisible()
            } else {
                mBind.btnShare.visibility = View.VISIBLE
                mBind.btnShare.visible()
            }
            val uiModel = mainViewModel.uiModelLiveData.value
            when (mainViewModel.downloadState.value) {
                DownloadState.EXTERNAL_NORMAL_STATE -> {
                    when (uiModel) {
                        UiModel.EXTERNAL_DOWNLOAD -> {
                            ViewUtils.setInteractiveAndAlpha(mBind.btnShare, false)
                        }
                        else -> {
                            ViewUtils.setInteractiveAndAlpha(mBind.btnShare, true)
                        }
                    }
                }
                else -> {
                    ViewUtils.setInteractiveAndAlpha(mBind.btnShare, false)
                }
            }
        }
    }

    fun controlDownloadShow(item: RemoteFileItem) {
        item.let {
            // A downloaded item hides every download control and returns early.
            if (it.isDownloaded) {
                mBind.btnDownload.visibility = View.GONE
                mBind.btnDownload.inVisible()
                mBind.circleDownloadProgress.visibility = View.GONE
                mBind.btnCancelDownload.visibility = View.GONE
                return
            } else {
                mBind.btnDownload.visibility = View.VISIBLE
                mBind.btnDownload.visible()
                mBind.circleDownloadProgress.visibility = View.GONE
                mBind.btnCancelDownload.visibility = View.GONE
            }

            val pickModeEnable = MediaPickerUtil.pickModeEnable(galleryViewModel.localMediaTabState.value)

            // Pick mode hides the download controls and the indicator.
            if (pickModeEnable) {
                mBind.btnDownload.visibility = View.GONE
                mBind.btnDownload.inVisible()
                mBind.circleDownloadProgress.visibility = View.GONE
                mBind.btnCancelDownload.visibility = View.GONE
                mBind.llIndicator.gone()
                return
            } else {
                mBind.btnDownload.visibility = View.VISIBLE
                mBind.btnDownload.visible()
                mBind.circleDownloadProgress.visibility = View.GONE
                mBind.btnCancelDownload.visibility = View.GONE
                mBind.llIndicator.visible()
            }

            item.let {
                // Download is enabled by the item's type92DownloadState, not the global download
                // state, and only outside EXTERNAL_DOWNLOAD.
                when (it.type92DownloadState) {
                    DownloadState.EXTERNAL_NORMAL_STATE -> {
                        when (mainViewModel.uiModelLiveData.value) {
                            UiModel.EXTERNAL_DOWNLOAD -> {
                                ViewUtils.setInteractiveAndAlpha(mBind.btnDownload, false)
                            }
                            else -> {
                                ViewUtils.setInteractiveAndAlpha(mBind.btnDownload, true)
                            }
                        }
                    }
                    else -> {
                        ViewUtils.setInteractiveAndAlpha(mBind.btnDownload, false)
                    }
                }
            }
        }
    }

}
