/*
 * Shows a swipeable, full-screen preview of a list of remote media files, together with the bars
 * for download, share, star, delete, media info and video watermark. initData takes the file list
 * and start position from mainViewModel.openRemotePreview, builds the RemotePreviewAdapter and
 * calls initViewPager. The page callback there publishes each selected item to
 * previewRemoteModel.currentFileItem, and the observer of that LiveData redraws the bars, fetches
 * stream and panorama details, and starts preview preloading for neighbouring pages. Download,
 * synthesis and second-page events arrive through DownloadItemBus and several mainViewModel
 * LiveData streams. Each handler patches both the current item and the matching adapter entry,
 * matched by remotePath, and then refreshes the panorama holder or the buttons. initView,
 * btnAction and initPlayer form a second setup path: it reads the item and list from fragment
 * arguments and drives the SimplePlayer singleton through remoteFileItem.
 */
package com.drasano.gallery.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.drasano.gallery.R
import com.drasano.gallery.activitys.EditPhotoActivity
import com.drasano.gallery.activitys.PanoramaActivity
import com.drasano.gallery.adapter.RemotePreviewAdapter
import com.drasano.gallery.bean.DownloadItemBus
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.JumpRemotePreview
import com.drasano.gallery.bean.JumpSecondPager
import com.drasano.gallery.bean.PreviewLevel
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.bean.SynthesisState
import com.drasano.gallery.bean.WatermarkVideoBean
import com.drasano.gallery.databinding.FragmentRemotePreviewBinding
import com.drasano.gallery.dialogs.GalleryDialogControl
import com.drasano.gallery.enums.DownloadState
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.utils.ExifUtils
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.remote.utils.MediaRetrieverHelper
import com.drasano.gallery.utils.sdcard.SDCardType
import com.drasano.gallery.videoedit.CodecAbilityCheck
import com.drasano.gallery.viewmodel.GalleryViewModel
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import com.drasano.gallery.viewmodel.PreviewRemoteModel
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.utils.SdCardManager
import com.drasano.streamplayer1.SimplePlayer
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonNoTitleTwoButtonDialog
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.lorrovia.common.views.guide.core.GuideController
import com.torrelin.protocol.data.bean.BallDetailInfo
import com.torrelin.protocol.data.bean.UsbPortStatus
import com.torrelin.protocol.data.bean.VideoInfo
import com.torrelin.protocol.data.recv.camera.gallery.CamRevCollectFiles
import com.torrelin.resource.R as ResourceR
import com.torrelin.resource.R.mipmap
import com.torrelin.resource.R.string
import com.zenlenix.enums.StorageMode
import com.zenlenix.log.LogUtil
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.ValueShape
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.drasano.gallery.fragment.initHistogram as drawHistogram
import unnamed.ActivityHelper
import unnamed.CamRevAllParams
import unnamed.DeviceManager
import unnamed.DeviceMemory
import unnamed.DialogManager
import unnamed.EventBus
import unnamed.FeatureFlags
import unnamed.FragmentToast
import unnamed.FragmentTransactions
import unnamed.FragmentTransactions.add
import com.lorrovia.common.views.guide.core.Guider
import unnamed.GuideLayoutHelper
import unnamed.GuideListener
import unnamed.GuidePage
import unnamed.HdWindow
import unnamed.KeyCommandSender
import unnamed.LocalSearchType
import unnamed.MapAnimator
import unnamed.NumberUtils
import unnamed.PermissionHelper
import unnamed.PreferenceStore
import unnamed.PreferenceStore.PreferenceStoreFactory
import unnamed.ResourceHelper
import unnamed.TimeFormatter
import unnamed.ViewUtils
import unnamed.ActivityMainBinding
import unnamed.BleAutoConnectManager
import unnamed.DeviceType
import unnamed.FileUtils
import unnamed.IDeviceUtils
import unnamed.Logc
import unnamed.SdCardStatePanelHelper
import unnamed.StringConstants
import unnamed.VersionUtils
import unnamed.VideoPreviewLayout
import unnamed.VideoSynthesisManager
import unnamed.clickNoRepeat
import unnamed.dp
import unnamed.serializable
import unnamed.showDownloadFileGuidDialog
import unnamed.showOnDemandOpenFailDialog

/**
 * Views are reached through mBind, the FragmentRemotePreviewBinding inflated in
 * onCreateViewBinding. Most UI state lives in previewRemoteModel and mainViewModel rather than in
 * fields of this class.
 */
class RemotePreviewFragment : BaseFragment<FragmentRemotePreviewBinding>() {

    /**
     * The log tag used by the LogUtil calls. Inside the class this instance property shadows the
     * companion constant of the same name, and both hold the same text.
     */
    val TAG = "RemotePreviewFragment"

    /**
     * Scoped to this fragment, so currentIndex, currentFileItem and the full-screen and media-info
     * flags start fresh each time the preview is opened. They are not shared with sibling
     * fragments.
     */
    val previewRemoteModel by viewModels<PreviewRemoteModel>()
    /**
     * Scoped to the activity, so share requests, SD-card state, Wi-Fi checks and selection lists
     * are shared with the other gallery screens.
     */
    val galleryViewModel by activityViewModels<GalleryViewModel>()

    /**
     * The page to open first, taken from openRemotePreview in initData. It falls back to 0 when no
     * request object is present.
     */
    private var remotePosition: Int = 0
    /**
     * Child fragment placed into flPhotoSecondPager while mainViewModel.isOpenVideoWatermark is
     * true. It is null otherwise, and onBackPressed checks it to decide whether back should close
     * it first.
     */
    private var videoWatermarkFragment: VideoWatermarkFragment? = null

    /**
     * Child fragment placed into the same flPhotoSecondPager container while openPhotoSecondPager
     * is open. It is created once and reused until the close branch of that observer sets it back
     * to null.
     */
    private var photoSecondPagerFragment: PhotoSecondPagerFragment? = null
    /**
     * The list this fragment was opened with: initData copies it, and initView replaces it with
     * the list from the arguments. secondDeleteBus removes entries only from the adapter's list,
     * so after a delete the indexes here and in remotePreviewAdapter.remoteList can point at
     * different items.
     */
    private var remoteFiles = arrayListOf<RemoteFileItem>()

    /**
     * Set once the border-editing guide has been scheduled. It stays true for the life of this
     * instance, so the guide is scheduled at most once per opening even before its preference key
     * is stored.
     */
    private var isShowBorderEditGuide: Boolean = false
    /**
     * The same once-per-instance guard for the watermark-editing guide. It is checked together
     * with the key_watermark_editing preference.
     */
    private var isShowWatermarkGuide: Boolean = false


    /**
     * Kept so a new watermark guide can dismiss an earlier one, and so onDestroy can remove it.
     */
    private var watermarkGuideController: GuideController? = null
    /**
     * Kept so showBorderEditingGuide(fragment) removes any earlier guide before it builds a new
     * one, and so onDestroy can remove it.
     */
    private var borderEditGuideController: GuideController? = null

    /**
     * Built in initData. onDestroy checks isInitialized before hiding its dialogs, because
     * destruction can happen without initData having run.
     */
    lateinit var dialogControl: GalleryDialogControl

    /**
     * Sets the visibility and enabled state of btnDownload, tvLowHdPreview and
     * circleDownloadProgress for one item. The checks run in this order: ball-synthesis items hide
     * all three; downloaded items show a finished state; items that are not downloaded and arrive
     * while no ball task and no synthesis are running get the normal download controls; everything
     * else gets a visible but disabled button. Every branch returns before the next one, so only
     * the first match applies.
     */
    private fun controlDownloadShow(currentFileItem: RemoteFileItem) {
        // A synthesised ball file has no per-file download UI here. Its state is shown by the
        // panorama page that updatePanoramaHolder refreshes.
        if (currentFileItem.isBallSynthesis()) {
            mBind.btnDownload.visibility = View.GONE
            mBind.tvLowHdPreview.visibility = View.GONE
            mBind.circleDownloadProgress.visibility = View.GONE
            return
        }
        //下载完成显示图标/高清预览
        if (currentFileItem.isDownloaded()) {
            // A finished download never shows the progress ring. Ordinary files keep a button,
            // while ball files swap the button for the tvLowHdPreview label.
            mBind.circleDownloadProgress.visibility = View.GONE
            if (!currentFileItem.isBall()) {
                mBind.tvLowHdPreview.visibility = View.GONE
                //普通文件显示下载图标或蓝色对号
                mBind.btnDownload.visibility = View.VISIBLE
                // On devices that report loadLibraryMaterialSupported, material file types get the
                // downloaded icon and a non-interactive button. Every other downloaded file goes
                // through the dimmed branch below.
                val deviceInfo = DeviceManager.getCurrentDevice()
                if (deviceInfo != null &&
                    deviceInfo.loadLibraryMaterialSupported &&
                    LocalSearchType.isMaterialFileType(currentFileItem.fileType)
                ) {
                    mBind.btnDownload.setImageResource(R.mipmap.icon_album_downloaded)
                    ViewUtils.setViewInteractive(mBind.btnDownload, false)
                } else {
                    ViewUtils.setAlphaDimmed(mBind.btnDownload, true)
                    // Downloaded videos only show the finished icon. Downloaded photos get
                    // icon_frame and stay tappable, and withDownload then opens EditPhotoActivity
                    // for them.
                    if (currentFileItem.isVideo()) {
                        mBind.btnDownload.setImageResource(R.mipmap.icon_album_downloaded)
                        ViewUtils.setViewInteractive(mBind.btnDownload, false)
                    } else {
                        //图片
                        mBind.btnDownload.setImageResource(R.mipmap.icon_frame)
                        ViewUtils.setViewInteractive(mBind.btnDownload, true)
                    }
                }

            } else {
                //球型文件已下载，显示高清预览
                mBind.tvLowHdPreview.visibility = View.VISIBLE
                mBind.btnDownload.visibility = View.GONE
            }
            return
        }
        //未下载
        mBind.tvLowHdPreview.visibility = View.VISIBLE
        // Reached only for files that are not downloaded. The label is always shown for them, and
        // this branch applies when neither a ball download task nor a synthesis plan is active. In
        // limited mode, ball files inside this branch get no button or ring at all.
        if (!mainViewModel.isExistBallTask() && mainViewModel.synthesisPlanLiveData.value == null) {
            /**
             * 不存在球下载任务及合成任务
             */
            if (FeatureFlags.isLimitedMode() && currentFileItem.isBall()) {
                mBind.circleDownloadProgress.visibility = View.GONE
                mBind.btnDownload.visibility = View.GONE
                return
            }
            //普通下载
            if (currentFileItem.isExistDownloadQueue()) {
                // A file already waiting in the download queue replaces the button with the ring.
                // Ball files show neither, because their waiting state reaches the panorama holder
                // through the DownloadItemBus handler.
                mBind.btnDownload.visibility = View.GONE
                if (currentFileItem.isBall()) {
                    //球文件则跳过
                    mBind.circleDownloadProgress.visibility = View.GONE
                    return
                }
                //非球文件则为蓝色进度条
                mBind.circleDownloadProgress.current = 0
                mBind.circleDownloadProgress.visibility = View.VISIBLE
                return
            }
            // An idle, not-yet-queued file shows the plain download icon. The check below decides
            // whether that icon can be tapped.
            mBind.circleDownloadProgress.visibility = View.GONE
            mBind.btnDownload.visibility = View.VISIBLE
            mBind.btnDownload.setImageResource(R.mipmap.icon_download)
            // `&&` binds tighter than `||`, so the button is disabled when (other downloads are
            // queued and this is a ball file) or the file's info has not been fetched. For
            // example, a non-ball file with its info loaded stays enabled even while other
            // downloads run.
            if (RequestManager.getInstance().getDownloadList().isNotEmpty() && currentFileItem.isBall() || !currentFileItem.isGetInfo()) {
                ViewUtils.setInteractiveAndAlpha(mBind.btnDownload, false)
                return
            }
            ViewUtils.setInteractiveAndAlpha(mBind.btnDownload, true)
            return
        }
        //存在球下载任务或合成任务
        mBind.circleDownloadProgress.visibility = View.GONE
        // The ball task is checked before the synthesis plan. When getBallDownloadTask() returns
        // null, the synthesis plan decides, and if neither object is present the last branch still
        // shows a disabled icon.
        mainViewModel.getBallDownloadTask()?.let { task ->
            if (currentFileItem.isSameFile(task)) {
                mBind.btnDownload.visibility = View.GONE
            } else if (FeatureFlags.isLimitedMode() && currentFileItem.isBall()) {
                mBind.btnDownload.visibility = View.GONE
            } else {
                //普通文件，显示下载图标，但是不能下载
                mBind.btnDownload.visibility = View.VISIBLE
                mBind.btnDownload.setImageResource(R.mipmap.icon_download)
                ViewUtils.setInteractiveAndAlpha(mBind.btnDownload, false)
            }
        } ?: run {
            //没有球下载任务
            mainViewModel.synthesisPlanLiveData.value?.let { item ->
                if (currentFileItem.isSameFile(item)) {
                    mBind.btnDownload.visibility = View.GONE
                } else if (FeatureFlags.isLimitedMode() && currentFileItem.isBall()) {
                    mBind.btnDownload.visibility = View.GONE
                } else {
                    //普通文件，显示下载图标，但是不能下载
                    mBind.btnDownload.visibility = View.VISIBLE
                    mBind.btnDownload.setImageResource(R.mipmap.icon_download)
                    ViewUtils.setInteractiveAndAlpha(mBind.btnDownload, false)
                }
            } ?: run {
                //没有合成任务
                if (FeatureFlags.isLimitedMode() && currentFileItem.isBall()) {
                    mBind.btnDownload.visibility = View.GONE
                    return
                }
                // With neither object present the icon is still disabled, because this branch is
                // reached only when isExistBallTask() or the synthesis plan reported a busy state.
                mBind.btnDownload.visibility = View.VISIBLE
                mBind.btnDownload.setImageResource(R.mipmap.icon_download)
                ViewUtils.setInteractiveAndAlpha(mBind.btnDownload, false)
            }
        }
    }

    /**
     * Share is hidden entirely in limited mode. Otherwise it is shown, and it is disabled outright
     * for non-shareable files on material-capable devices. For all other files setAlphaDimmed gets
     * true only when no plain download is queued and no synthesis plan is present. Callers run
     * this after every download, synthesis, authorisation or share-result change.
     */
    private fun controlShareEnable() {
        if (FeatureFlags.isLimitedMode()) {
            mBind.btnShare.visibility = View.GONE
        } else {
            mBind.btnShare.visibility = View.VISIBLE
            //可分享的文件才显示可分享的
            val deviceInfo = DeviceManager.getCurrentDevice()
            // The shareability check applies only when the device reports
            // loadLibraryMaterialSupported. On other devices every file falls through to the
            // download and synthesis checks below.
            if (deviceInfo != null &&
                deviceInfo.loadLibraryMaterialSupported
            ) {
                val currentFileItem = previewRemoteModel.currentFileItem.value
                if (currentFileItem != null && !currentFileItem.isShareable()) {
                    //非分享视频
                    //分享黯淡
                    ViewUtils.setInteractiveAndAlpha(mBind.btnShare, false)
                    return
                }
            }
            // Set to true first, then overwritten with false when a plain download is queued or a
            // synthesis plan exists. It stays true only when both are idle.
            ViewUtils.setAlphaDimmed(mBind.btnShare, true)
            if (RequestManager.getInstance().getDownloadList().isNotEmpty()) {
                ViewUtils.setAlphaDimmed(mBind.btnShare, false)
            } else {
                //没有普通下载任务
                mainViewModel.synthesisPlanLiveData.value?.let {
                    //正在合成，则无法点击
                    ViewUtils.setAlphaDimmed(mBind.btnShare, false)
                } ?: run {
                    //没有合成任务
                    ViewUtils.setAlphaDimmed(mBind.btnShare, true)
                }
            }
        }
    }

    /**
     * Dismisses the cancel-download confirmation if it is still on screen. It runs when the
     * current file finishes downloading and again in onDestroy.
     */
    private fun dismissCancelDownloadDialog() {
        cancelDownloadDialog?.let {
            if (it.isShowing()) {
                it.dismiss()
            }
        }
        // Clearing the reference every time makes a second call, such as the one in onDestroy
        // after a finished download, a no-op.
        cancelDownloadDialog = null
    }

    /**
     * dialog 的引用
     */
    private var shareDialog: CommonTwoButtonDialog? = null
    /**
     * Set by onCancelDownloadClick and cleared only through dismissCancelDownloadDialog.
     */
    private var cancelDownloadDialog: CommonTwoButtonDialog? = null
    /**
     * Set by onDeleteClick. onDestroy dismisses it only while it is showing.
     */
    private var deleteDialog: CommonTwoButtonDialog? = null

    /**
     * Builds one filled histogram series for the hellocharts library: a cubic area with no points,
     * no labels and zero stroke width. The alpha value is handed to setAreaTransparency, so it
     * controls how see-through the filled area is.
     */
    fun configHistogramLine(mPointValues: List<PointValue>, color: Int, alpha: Int): Line {
        val mLineChartData = Line(mPointValues)
            .setColor(color)
            .setShape(ValueShape.CIRCLE)
            .setCubic(true)
            .setPointRadius(0)
            .setStrokeWidth(0)
            .setFilled(true)
            .setHasLabels(false)
            .setAreaTransparency(alpha)
            .setHasLines(true)
            .setHasPoints(false)
        return mLineChartData

    }

    /**
     * Assigned in onAttach from the parent fragment, or from the activity when there is none, and
     * reassigned from the activity in initView. Every observer and click handler reads it, so it
     * must be set before initData or initObserver run.
     */
    lateinit var mainViewModel: MainIndicatorViewModel

    /**
     * Created in initData, and again in initView with a different constructor. Its remoteList is
     * the list that all preloading, page callbacks and bus handlers index into.
     */
    lateinit var remotePreviewAdapter: RemotePreviewAdapter


    /**
     * Records which page a share was started from. share() sets it to
     * previewRemoteModel.currentIndex just before publishing the path.
     */
    var currentShareIndex = 0


    /**
     * 获取下载的具体文件，下载之前先获取文件大小
     * @param item RemoteFileItem
     */
    fun download(item: RemoteFileItem, shareDownload: ((RemoteFileItem) -> Unit)? = null) {
        // Starts or queues the download of a single file. While a download is already running, the
        // file is appended through addDownloadFiles and marked DOWNLOAD_WAITING. Otherwise a new
        // download starts through mainViewModel.download, which is the only path that passes
        // shareDownload on. Both paths check, in order: restricted mode for ball files, damaged
        // ball material, free storage, the size limit when off Wi-Fi, and sub-materials on
        // material-capable devices.
        if (mainViewModel.isDownloading()) {
            //去重操作
            val downloadfiles = RequestManager.getInstance().getDownloadList()
            if (downloadfiles.contains(item)) {
                return
            }
            // Wrapped in a list because the view model's checks and download calls all take lists.
            val selectList = arrayListOf(item)
            // In restricted mode a ball file is refused with a dialog, and nothing is queued.
            if (FeatureFlags.isRestricted()) {
                if (mainViewModel.isExistBall(selectList)) {
                    dialogControl.showBallNotDownloadDialog()
                    return
                }
            }

            //所有素材下载 检查素材是否损坏
            if (mainViewModel.isDamageBall(selectList)) {
                FragmentToast.showToastResource(
                    this,
                    R.string.TIPS_Insufficient_material_to_download_and_create_a_panoramic_photo
                )
                return
            }

            //剩余空间不足
            val AvailableStorage =
                if (SystemPropertiesHelper.isSDStorage()) {
                    // On SD-card storage the free size comes straight from SdCardManager.
                    // Otherwise getTotalFreeMem() is scaled by 1024 × 1024, and toLong() comes
                    // first so that a value such as 2048 yields 2,147,483,648 without overflowing
                    // Int.
                    SdCardManager.getFreeSdCardSize()
                } else {
                    DeviceMemory.getTotalFreeMem().toLong() * 1024 * 1024
                }

            // When appending, the free space must cover the whole queue plus the new file, not
            // just the new file.
            if (AvailableStorage < MediaFileUtils.getTotalLen(downloadfiles) + MediaFileUtils.getTotalLen(
                    selectList
                )
            ) {
                LogUtil.e(
                    TAG,
                    "onDownloadClicked AvailableStorage $AvailableStorage downloadSize ${MediaFileUtils.getTotalLen(
                        downloadfiles
                    )}" + "selectSize ${MediaFileUtils.getTotalLen(selectList)}"
                )
                dialogControl.showNotEnoughStorageDialog()
                return
            }
            // Off Wi-Fi, the append path only shows the tip dialog once isOver500M is true for the
            // bytes already downloaded plus the queue and the new file. Unlike the start path, it
            // never offers to switch transfer mode.
            if (!galleryViewModel.isWifiConnect()) {
                if (MediaFileUtils.isOver500M(
                        mainViewModel.downloadProgress.downloadedBytes,
                        downloadfiles,
                        selectList
                    )
                ) {
                    hideLowHdPreviewTips()
                    dialogControl.showTipFlacDialog()
                    return
                }
            }
            // On material-capable devices a file with secondary items goes through
            // downloadSubMaterial with isAppend = true. Otherwise the file is queued directly.
            val capability = DeviceManager.deviceAbility()
            if (capability != null && capability.loadLibraryMaterialSupported) {
                val subMaterials: ArrayList<RemoteFileItem> =
                    mainViewModel.getSecondaryItemList(selectList)
                if (subMaterials.isNotEmpty()) {
                    downloadSubMaterial(selectList, subMaterials, true)
                } else {
                    // Marking the file DOWNLOAD_WAITING and posting DownloadItemBus makes
                    // initObserver switch the button to the ring at 0% (or refresh the panorama
                    // holder for ball files) before any bytes arrive.
                    mainViewModel.addDownloadFiles(selectList)
                    //更新当前单独页面的下载状态
                    item?.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                    EventBus.post(DownloadItemBus(item!!))
                }
            } else {
                mainViewModel.addDownloadFiles(selectList)
                //更新当前单独页面的下载状态
                item?.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                EventBus.post(DownloadItemBus(item!!))
            }
            // The append path ends here, so the start-download checks below never run while a
            // download is active.
            return
        }

        // Start path: no download is running, so this file becomes the first item of a new
        // download.
        val selectList = arrayListOf(item)

        if (FeatureFlags.isRestricted()) {
            if (mainViewModel.isExistBall(selectList)) {
                dialogControl.showBallNotDownloadDialog()
                return
            }
        }

        // Damaged ball material cannot be stitched, so only a toast is shown and nothing starts.
        if (mainViewModel.isDamageBall(selectList)) {
            FragmentToast.showToastResource(
                this,
                R.string.TIPS_Insufficient_material_to_download_and_create_a_panoramic_photo
            )
            return
        }

        //剩余空间不足
        val AvailableStorage =
            if (SystemPropertiesHelper.isSDStorage()) {
                SdCardManager.getFreeSdCardSize()
            } else {
                DeviceMemory.getTotalFreeMem().toLong() * 1024 * 1024
            }

        // Only the new file is compared against free space, because nothing else is queued.
        if (AvailableStorage < MediaFileUtils.getTotalLen(selectList)) {
            //弹框
            LogUtil.e(
                TAG,
                "onDownloadClicked AvailableStorage $AvailableStorage selectSize ${MediaFileUtils.getTotalLen(
                    selectList
                )}"
            )
            dialogControl.showNotEnoughStorageDialog()
            return
        }
        // Off Wi-Fi with more than 500M to fetch, restricted mode gets the tip dialog. Other modes
        // get the start-flac dialog, whose confirm either reports failure while isFlightActive()
        // is true or sets startFastTransmitDirect to false, and whose cancel leaves select mode.
        // In all cases the download is not started here.
        if (!galleryViewModel.isWifiConnect()) {
            if (MediaFileUtils.isOver500M(selectList)) {
                hideLowHdPreviewTips()
                if (FeatureFlags.isRestricted()) {
                    dialogControl.showTipFlacDialog()
                    return
                }
                dialogControl.showStartFlacDialog({
                    if (galleryViewModel.isFlightActive()) {
                        dialogControl.showStartFlacFailDialog()
                    } else {
                        mainViewModel.startFastTransmitDirect.value = false
                    }
                }, {
                    mainViewModel.updateSelectMode(false)
                })
                return
            }
        }
        // Ball files skip the sub-material check. When isAtom3() is true the user picks a
        // PreviewLevel in a dialog and the download starts from its callback; otherwise STANDARD
        // is used at once.
        if (item.isBall()) {
            if (galleryViewModel.isAtom3()) {
                dialogControl.showBallLevelSetDialog {
                    mainViewModel.curPreviewLevel = it
                    mainViewModel.download(selectList, shareDownload)
                }
            } else {
                mainViewModel.curPreviewLevel = PreviewLevel.STANDARD
                mainViewModel.download(selectList, shareDownload)
            }
            return
        }
        // Non-ball files on material-capable devices have their secondary items loaded first. The
        // download starts only when that loading finishes or fails.
        val capability = DeviceManager.deviceAbility()
        if (capability != null && capability.loadLibraryMaterialSupported) {
            val subMaterials: ArrayList<RemoteFileItem> =
                mainViewModel.getSecondaryItemList(selectList)
            if (subMaterials.isNotEmpty()) {
                downloadSubMaterial(selectList, subMaterials, false, shareDownload)
            } else {
                mainViewModel.download(selectList, shareDownload)
            }
        } else {
            mainViewModel.download(selectList, shareDownload)
        }
    }

    /**
     * 下载子素材
     * @param selectList 父素材
     * @param subMaterials 子素材
     * @param isAppend 是否是添加下载
     */
    private fun downloadSubMaterial(
        selectList: ArrayList<RemoteFileItem>,
        subMaterials: ArrayList<RemoteFileItem>,
        isAppend: Boolean,
        shareDownload: ((RemoteFileItem) -> Unit)? = null
    ) {
        // Loads the sub-lists and their info for every secondary item before starting the
        // download, with a loading dialog shown meanwhile. Each loaded item's secondPager is
        // copied onto the matching entry in remoteFiles and in selectList, matched by remotePath.
        // The finished and failed callbacks then do the same work, so a failed load still queues
        // the parents with whatever secondPager data they already hold.
        showLoadingDialog()
        // The listener runs once per loaded item and then once more for either finish or failure.
        // It holds no reference to the view, so it works on the lists captured here.
        RequestManager.getInstance().loadSubListAndInfo(
            subMaterials,
            object : OnInfoLoadListener {
                override fun onStart() {
                }

                // The position argument is not used, because matching is done by remotePath in
                // both lists.
                override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
                    val listItem = remoteFiles.firstOrNull {
                        remoteItem.remotePath == it.remotePath
                    }
                    listItem?.let {
                        it.secondPager = remoteItem.secondPager
                    }

                    val curPagerItem = selectList.firstOrNull {
                        remoteItem.remotePath == it.remotePath
                    }
                    curPagerItem?.let {
                        it.secondPager = remoteItem.secondPager
                    }
                }

                // Failure is handled exactly like success: the dialog closes, parents and their
                // children are marked DOWNLOAD_WAITING, and the download still starts or is
                // appended.
                override fun onLoadFailed() {
                    dismissLoadingDialog()
                    selectList.forEach { parent ->
                        parent.apply {
                            this.downloadInfo = ItemDownloadBean(
                                ItemDownloadState.DOWNLOAD_WAITING
                            )
                            if (isSecondaryItem()) {
                                secondPager.searchList.forEach {
                                    it.downloadInfo = ItemDownloadBean(
                                        ItemDownloadState.DOWNLOAD_WAITING
                                    )
                                }
                                // Cleared before the add so that retrying a parent does not list
                                // its children twice in downloadSubItemList.
                                downloadSubItemList.clear()
                                addDownloadSubItemList(secondPager.searchList)
                            }
                        }
                        EventBus.post(DownloadItemBus(parent))
                    }
                    // isAppend comes from download(): true when another download was already
                    // running, which means shareDownload is not passed on in that case.
                    if (isAppend) {
                        mainViewModel.addDownloadFiles(selectList)
                    } else {
                        mainViewModel.download(selectList, shareDownload)
                    }
                }

                override fun onLoadFinished() {
                    dismissLoadingDialog()
                    selectList.forEach { parent ->
                        parent.apply {
                            this.downloadInfo = ItemDownloadBean(
                                ItemDownloadState.DOWNLOAD_WAITING
                            )
                            if (isSecondaryItem()) {
                                secondPager.searchList.forEach {
                                    it.downloadInfo = ItemDownloadBean(
                                        ItemDownloadState.DOWNLOAD_WAITING
                                    )
                                }
                                downloadSubItemList.clear()
                                addDownloadSubItemList(secondPager.searchList)
                            }
                        }
                        EventBus.post(DownloadItemBus(parent))
                    }
                    if (isAppend) {
                        mainViewModel.addDownloadFiles(selectList)
                    } else {
                        mainViewModel.download(selectList, shareDownload)
                    }
                }
            }
        )
    }

    /**
     * Reports the next page whose second-page total still needs loading. For example, with five
     * items and pos 2, an incomplete item 3 gives (item3, 3), while a complete item 3 or pos 4
     * gives (null, pos). A null item tells preLoadPhotoSecondTotal to try the previous page
     * instead.
     */
    private fun findNextLoadPhotoSecondTotal(
        pos: Int,
        result: (RemoteFileItem?, Int) -> Unit
    ) {
        // The adapter's list is used rather than remoteFiles, so the indexes match the pager's
        // pages.
        val remoteList = remotePreviewAdapter.remoteList
        if (pos < remoteList.size - 1) {
            remoteList.getOrNull(pos + 1)?.apply {
                if (isItemPhotoSecondTotalCompleted(this)) {
                    result.invoke(null, pos)
                } else {
                    result.invoke(remoteList[pos + 1], pos + 1)
                }
            }
        } else {
            result.invoke(null, pos)
        }
    }

    /**
     * The 3-second auto-dismiss job for the low-HD tip popup. showLowHdPreviewTips replaces it,
     * and hideLowHdPreviewTips cancels it.
     */
    private var lowHdPreviewPopupWindowDismissJob: Job? = null

    /**
     * Kept so initViewPager can unregister the previous callback. Without that, every rebuild
     * after secondDeleteBus would add another callback, and each page change would publish the
     * item several times.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Returns the next item when it still lacks its preview: previewPath for photos, thumbnailPath
     * for videos. Items whose request failed are skipped, so a failing file is not requested again
     * on every swipe.
     */
    private fun findNextLoadPreview(position: Int): RemoteFileItem? {
        val list = remotePreviewAdapter.remoteList
        // On the last page (or past it) there is no next item. For example, with three items,
        // position 2 returns null.
        if (position >= list.size - 1) return null
        if (list.size > position + 1) {
            if (list[position + 1].isRequestFailed) return null
            // `&&` binds tighter than `||`, so this reads as (photo without preview) or (video
            // without thumbnail). A local copy does not count here, unlike in
            // isItemPreviewCompleted.
            if (
                TextUtils.isEmpty(list[position + 1].previewPath) && list[position + 1].isPhoto()
                || TextUtils.isEmpty(list[position + 1].thumbnailPath) && list[position + 1].isVideo()
            ) {
                return list[position + 1]
            }
        }
        return null
    }

    // Hands back the previous item while its photo second total is still incomplete, otherwise null.
    private fun findPreLoadPhotoSecondTotal(position: Int, callback: (item: RemoteFileItem?, position: Int) -> Unit) {
        // The first page has no previous item. Unlike the forward search, a found item is reported
        // with the current position rather than position - 1, and the caller ignores the index
        // either way.
        if (position <= 0) {
            callback(null, position)
            return
        }
        // If the size check fails, the callback is not called at all.
        val list = remotePreviewAdapter.remoteList
        if (list.size > position - 1) {
            if (isItemPhotoSecondTotalCompleted(list[position - 1])) {
                callback(null, position)
            } else {
                callback(list[position - 1], position)
            }
        }
    }

    /**
     * Mirrors findNextLoadPreview for the page before the current one. It returns null on the
     * first page or when that item's request already failed.
     */
    private fun findPreLoadPreview(position: Int): RemoteFileItem? {
        if (position <= 0) return null
        val list = remotePreviewAdapter.remoteList
        if (list.size > position - 1) {
            if (list[position - 1].isRequestFailed) return null
            if (
                TextUtils.isEmpty(list[position - 1].previewPath) && list[position - 1].isPhoto()
                || TextUtils.isEmpty(list[position - 1].thumbnailPath) && list[position - 1].isVideo()
            ) {
                return list[position - 1]
            }
        }
        return null
    }

    /**
     * Shared base for both editing guides: a transparent background with the MapAnimator enter and
     * exit animations.
     */
    private fun getDefaultGuidePage(): GuidePage {
        return GuidePage.newInstance()
            .setEnterAnimation(MapAnimator.enterAnimation())
            .setExitAnimation(MapAnimator.exitAnimation())
            .setBackgroundColor(FragmentToast.getFragmentColor(this, R.color.transparent))
    }

    /**
     * Idempotent teardown of the low-HD tip. It cancels the timer, clears hdWindow, and only then
     * dismisses the popup.
     */
    private fun hideLowHdPreviewTips() {
        lowHdPreviewPopupWindowDismissJob?.cancel()
        val window = hdWindow
        // The field is cleared before dismiss because the popup's dismiss listener calls this
        // method again. By then hdWindow is null, so that second call does nothing.
        hdWindow = null
        window?.dismiss()
    }

    /**
     * Also leaves full screen, because the isFullScreen observer then shows the top and bottom
     * bars again.
     */
    private fun hideMediaInfo() {
        previewRemoteModel.isFullScreen.value = false
        mBind.layoutDetail.visibility = View.GONE
    }

    /**
     * The coroutine belongs to lifecycleScope, so an unfinished histogram is cancelled with the
     * fragment. A null path ends the coroutine without drawing anything.
     */
    private fun initHistogram(path: String?) {
        lifecycleScope.launch(Dispatchers.IO) {
            // The histogram is computed off the main thread; the chart is drawn on it.
            drawHistogram(path ?: return@launch)
        }
    }

    /**
     * Sends the opposite of the current star flag to the device. The icon and the item change only
     * in onStarResult, after the device confirms success.
     */
    private fun onStarClick(view: View) {
        val result = previewRemoteModel
            .currentFileItem.value ?: return
        val collection = arrayListOf(result)
        // The desired state is computed before the request, so a second tap before the reply sends
        // the same value again.
        val collect = !result.isStar
        RequestManager.getInstance().collect(collection, collect) { isSucc ->
            onStarResult(result, collect, isSucc)
        }
    }

    /**
     * Applies a confirmed star change. A null or unsuccessful reply leaves both the item and the
     * icon unchanged.
     */
    private fun onStarResult(result: RemoteFileItem, collect: Boolean, isSucc: CamRevCollectFiles?) {
        if (isSucc?.isSuccess() == true) {
            result.isStar = collect
            previewRemoteModel.currentFileItem.value?.let { current ->
                current.isStar = result.isStar
                // A starred file shows icon_uncollect and an unstarred one shows icon_collect.
                if (current.isStar) {
                    mBind.btnStar.setImageResource(R.mipmap.icon_uncollect)
                } else {
                    mBind.btnStar.setImageResource(R.mipmap.icon_collect)
                }
            }
            // Publishing the changed file lets other gallery screens update their copies.
            mainViewModel.remoteUpdateBus.value = arrayListOf(result)
        }
    }

    /**
     * Ignored when galleryViewModel says downloading is not possible. Without storage permission,
     * the request dialog runs withDownload from its grant callback.
     */
    private fun onDownloadClick(view: View) {
        if (!galleryViewModel.isCanDownload()) return
        // The dialog is stored in noTitleTwoButtonDialog so that onDestroy can dismiss it.
        if (!PermissionHelper.isStorageGranted(requireActivity())) {
            hideLowHdPreviewTips()
            noTitleTwoButtonDialog =
                dialogControl.requestStoragePermissionWithDialog { withDownload() }
        } else {
            withDownload()
        }
    }

    /**
     * Does nothing when no file is current. The dialog's confirm callback does not delete anything
     * itself.
     */
    private fun onDeleteClick(view: View) {
        val item = previewRemoteModel.currentFileItem.value ?: return
        hideLowHdPreviewTips()
        deleteDialog = DialogManager.getInstance().showTwoButtonDialog(
            requireActivity(),
            getString(R.string.Popup_Delete_a_clip_title),
            getString(R.string.Popup_Delete_a_clip_tip),
            {
                // Confirm only flips flags on previewRemoteModel: isConfirmDelete, a reset
                // isDeleteMediaSucc and the loading flag. Whatever observes those values carries
                // out the delete.
                previewRemoteModel.isConfirmDelete = true
                previewRemoteModel.isDeleteMediaSucc.value = false
                previewRemoteModel.loadingDialog.value = true
            },
            getString(R.string.Button_Confirm),
            getString(R.string.Button_Cancel)
        )
    }

    /**
     * Refuses to share while any plain download is queued or a synthesis plan exists, and shows a
     * toast instead.
     */
    private fun onShareClick(view: View) {
        val item: RemoteFileItem = previewRemoteModel.currentFileItem.value ?: return
        if (
            !RequestManager.getInstance().getDownloadList().isEmpty()
            || mainViewModel.synthesisPlanLiveData.value != null
        ) {
            with(FragmentToast) { showToast(R.string.TIPS_Material_is_currently_downloading_and_cannot_be_shared) }
            return
        }
        hideLowHdPreviewTips()
        // A downloaded file is shared at once, or after the permission dialog when isAuthorization
        // is not true. Note that this checks the view model flag, not PermissionHelper.
        if (item.isDownloaded()) {
            if (mainViewModel.isAuthorization.value != true) {
                noTitleTwoButtonDialog =
                    dialogControl.requestStoragePermissionWithDialog { share(item) }
            } else {
                share(item)
            }
        } else {
            // A file that is not downloaded gets a dialog whose Download button calls performClick
            // on btnDownload. That runs the full onDownloadClick permission and size checks.
            shareDialog = DialogManager.getInstance().showTwoButtonDialog(
                requireActivity(),
                getString(R.string.Popup_Please_download_before_sharing_title),
                getString(R.string.Popup_Please_download_before_sharing_tip),
                { mBind.btnDownload.performClick() },
                getString(R.string.Button_Download),
                getString(R.string.Button_Cancel)
            )
        }
    }

    /**
     * An empty handler: registering it makes layoutContent clickable, so taps on the media-info
     * panel are consumed there.
     */
    private fun onEmptyClick(view: View) {
    }

    /**
     * The isShowMediaInfo observer does the actual hiding through hideMediaInfo.
     */
    private fun onHideMediaInfoClick(view: View) {
        previewRemoteModel.isShowMediaInfo.value = false
    }

    /**
     * The isShowMediaInfo observer builds and shows the panel through showMediaInfo.
     */
    private fun onShowMediaInfoClick(view: View) {
        previewRemoteModel.isShowMediaInfo.value = true
    }

    /**
     * Opens the video watermark editor after a chain of checks. No download may be queued; the
     * video's width, height and fps must be known; and the device's hardware codec must handle
     * them. Downloaded files, or a connection where inRealWifiDirect() is true, open the editor
     * directly. Otherwise a confirmation dialog starts encoding instead.
     */
    private fun onWatermarkClick(view: View) {
        if (!RequestManager.getInstance().getDownloadList().isEmpty()) {
            with(FragmentToast) { showToast(R.string.Toast_Download_in_progress) }
            return
        }
        val item = previewRemoteModel.currentFileItem.value ?: return
        val videoInfo = item.videoInfo ?: return
        // Any missing dimension or frame rate makes the file unidentifiable, which is why the `!!`
        // uses below cannot fail.
        if (videoInfo.width == null || videoInfo.height == null || videoInfo.fps == null) {
            with(FragmentToast) { showToast(R.string.Fail_to_identify) }
            return
        }
        // fps is truncated for the codec check, so 29.97 is tested as 29. The last argument is
        // true when the video is not H.264.
        if (
            !CodecAbilityCheck.isHwCodecSupported(
                videoInfo.width!!,
                videoInfo.height!!,
                videoInfo.fps!!.toInt(),
                !videoInfo.isH264()
            )
        ) {
            DialogManager.getInstance().showNoTitleOneButton(
                requireActivity(),
                getString(R.string.Toast_The_video_resolution_frame_rate_is_too_high_for_this_device),
                {},
                getString(R.string.Button_I_know)
            )
            return
        }
        // Setting isOpenVideoWatermark makes its observer release the player and add
        // VideoWatermarkFragment.
        if (
            previewRemoteModel.currentFileItem.value?.isDownloaded() == true
            || galleryViewModel.inRealWifiDirect()
        ) {
            mainViewModel.isOpenVideoWatermark.value = true
        } else {
            // The confirm callback marks the request and raises isEncoding, then lets
            // galleryViewModel re-evaluate download support. The cancel callback does nothing.
            dialogControl.showWatermarkStartFlacDialog(
                {
                    previewRemoteModel.isConfirmAddWatermark = true
                    mainViewModel.isEncoding.value = true
                    galleryViewModel.updateVideoIsSupportDownload()
                },
                {}
            )
        }
    }

    /**
     * Closing goes through finishFragmet, which also closes any open child page.
     */
    private fun onCloseClick(view: View) {
        finishFragmet()
    }

    /**
     * A second tap while the popup is held is ignored, so the 3-second timer is not restarted.
     */
    private fun onHdTipsClick(view: View) {
        if (hdWindow != null) return
        showLowHdPreviewTips()
    }

    /**
     * The cancel request reads currentFileItem when the user confirms, not when the dialog opens.
     */
    private fun onCancelDownloadClick(view: View) {
        hideLowHdPreviewTips()
        cancelDownloadDialog = DialogManager.getInstance().showTwoButtonDialog(
            requireActivity(),
            getString(R.string.Popup_Cancel_download_title),
            getString(R.string.Popup_tips_current_clip_cancel_download),
            {
                // Cancelling removes the file from the download queue. The resulting
                // DownloadItemBus event then restores the button.
                previewRemoteModel.currentFileItem.value?.let {
                    RequestManager.getInstance().cancelDownload(arrayListOf(it))
                }
            },
            getString(R.string.Button_Confirm),
            getString(R.string.Button_Cancel)
        )
    }


    /**
     * True when a file's second-page list needs no more loading.
     */
    private fun isItemPhotoSecondTotalCompleted(fileItem: RemoteFileItem): Boolean {

        // File types without a second page always count as complete.
        if (!LocalSearchType.isSecondPagerType(fileItem.fileType)) return true

        // searchTotal is the expected count and searchList holds what has been loaded so far.
        val searchTotal = fileItem.secondPager.searchTotal
        val searchListSize = fileItem.secondPager.searchList.size
        // Complete when the known total matches the loaded count, for example 4 of 4, or when
        // lastRemotePath equals the file's own remotePath. A null total with a different
        // lastRemotePath counts as incomplete.
        return (searchTotal != null && searchTotal == searchListSize) || fileItem.secondPager.lastRemotePath == fileItem.remotePath

    }

    /**
     *   is preview completed
     *
     *   :: When slide switch
     */
    internal fun isPreloadingCompleted() {
        // Stores in adapter.isPreloadingCompleted whether the current page and its neighbours all
        // have previews. Index 0 checks pages 0 and 1; the last index checks it and the one
        // before; index 3 of 6 checks pages 2, 3 and 4. A one-item list checks only that item. It
        // expects a non-empty list and a valid currentIndex.
        var isPreviewCompleted = false

        val adapter = remotePreviewAdapter
        val remoteList = adapter.remoteList

        // The start and end cases exist only to avoid reading outside the list. The middle case
        // checks all three pages.
        if (previewRemoteModel.currentIndex == 0) {
            //Beginning
            isPreviewCompleted = if (remoteList.size > 1) {
                isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex]) && isItemPreviewCompleted(
                    remoteList[previewRemoteModel.currentIndex + 1]
                )
            } else {
                isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex])

            }

        } else if (previewRemoteModel.currentIndex == remoteList.size - 1) {
            //Ending
            isPreviewCompleted = if (remoteList.size > 1) {
                isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex]) && isItemPreviewCompleted(
                    remoteList[previewRemoteModel.currentIndex - 1]
                )
            } else {
                isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex])
            }
        } else {
            //Middle
            isPreviewCompleted = isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex])
                    && isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex + 1]) &&
                    isItemPreviewCompleted(remoteList[previewRemoteModel.currentIndex - 1])
        }
        // The currentFileItem observer reads this flag to decide whether preLoadFilePreview should
        // run.
        adapter.isPreloadingCompleted = isPreviewCompleted
     }


    internal fun isPreloadingPhotoSecondTotalCompleted() {

        // Same neighbour rule as isPreloadingCompleted, applied to second-page totals. The result
        // is stored in adapter.isPhotoSecondTotalCompleted.
        var isPhotoSecondTotalLoaded = false

        val adapter = remotePreviewAdapter
        val remoteList = adapter.remoteList

        if (previewRemoteModel.currentIndex == 0) {
            //Beginning
            isPhotoSecondTotalLoaded = if (remoteList.size > 1) {
                isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex]) && isItemPhotoSecondTotalCompleted(
                    remoteList[previewRemoteModel.currentIndex + 1]
                )
            } else {
                isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex])
            }

        } else if (previewRemoteModel.currentIndex == remoteList.size - 1) {
            //Ending
            isPhotoSecondTotalLoaded = if (remoteList.size > 1) {
                isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex]) && isItemPhotoSecondTotalCompleted(
                    remoteList[previewRemoteModel.currentIndex - 1]
                )
            } else {
                isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex])
            }
        } else {
            //Middle
            isPhotoSecondTotalLoaded =
                isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex])
                        && isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex + 1])
                        && isItemPhotoSecondTotalCompleted(remoteList[previewRemoteModel.currentIndex - 1])

        }

        // The currentFileItem observer reads this flag before calling preLoadPhotoSecondTotal.
        adapter.isPhotoSecondTotalCompleted = isPhotoSecondTotalLoaded

   }



    /**
     * Jump to spherical play page
     */
    internal fun jumpBallPreview(item: RemoteFileItem) {
        // Opens PanoramaActivity only for a file that has a local copy. Nothing happens when
        // localPath is null or the conversion to a local file returns null.
        item.localPath?.let {

            // The converted local file is passed as the "local_file" extra.
            MediaFileUtils.remoteFileAttrToLocalFile(item, it)?.let { file ->
                val intent = Intent(requireActivity(), PanoramaActivity::class.java)
                intent.putExtra("local_file", file)
                startActivity(intent)
            }
        }
    }

    /**
     * Requests the second-page search for one file.
     */
    internal fun loadPhotoSecondTotal(fileItem: RemoteFileItem) {
        val requestManager = RequestManager.instance
        // The result may arrive off the main thread, so applySecondTotal runs on Dispatchers.Main.
        requestManager.loadSecondarySearchPage(fileItem) { resultItem: RemoteFileItem ->

            lifecycleScope.launch(Dispatchers.Main) {
                applySecondTotal(fileItem, resultItem)
            }

        }
    }


    /** Next pre-load file or remote video preview */
    internal fun preLoadFilePreview() {

        // At most one preview request per call: the next page is preferred, and the previous page
        // is tried only when the next one needs nothing.
        findNextLoadPreview(previewRemoteModel.currentIndex)?.let {
            loadFilePreview(it)
            return
        }

        // Reached only when there is no next page, or the next page is complete or has failed.
        findPreLoadPreview(previewRemoteModel.currentIndex)?.let {
            loadFilePreview(it)
            return
        }
    }

    /**
     * Same preference as preLoadFilePreview: the next page first, and the previous page only when
     * the next one returns null. The indexes handed to the callbacks are not used.
     */
    internal fun preLoadPhotoSecondTotal() {
        findNextLoadPhotoSecondTotal(previewRemoteModel.currentIndex) { fileItem, index ->

            if (fileItem != null) {
                loadPhotoSecondTotal(fileItem)
            } else {
                // The inner lambda parameters shadow the outer fileItem and index.
                findPreLoadPhotoSecondTotal(previewRemoteModel.currentIndex) { fileItem, index ->

                    if (fileItem != null) {
                        loadPhotoSecondTotal(fileItem)
                    }
                }
            }
        }
    }


    /**
     * Stops playback of the current page.
     */
    private fun releasePlayer() {

        // sendClose runs in a new IO scope that is not tied to the fragment's lifecycle, so the
        // close still goes out when this is called from onDestroy.
        CoroutineScope(Dispatchers.IO).launch {
            previewRemoteModel.rtmpProxy?.sendClose()
        }
        // The shared SimplePlayer is released synchronously on the calling thread.
        SimplePlayer.instance.release()

    }

    /** Share files */
    internal fun share(item: RemoteFileItem) {
        // Ignored when the fragment is not attached or not visible, because galleryViewModel may
        // still deliver a result after the user has left.
        if (!isAdded || !isVisible) {
            return
        }

        // Without a local path there is nothing to share, so the call does nothing.
        val path = item.localPath
        if (path != null) {
            // Setting shareFile starts the share elsewhere. shareFileResult later reports back,
            // and its observer refreshes the share button.
            currentShareIndex = previewRemoteModel.currentIndex
            galleryViewModel.shareFile.value = path
        }
    }


    /**
     * Decides whether to schedule the border-editing guide for a photo, returning early at each
     * step. The guide is skipped when border editing is unsupported, for ball or undownloaded
     * files, for second-page types on material-capable devices, and while a child page is open.
     */
    private fun showBorderEditingGuide(fileItem: RemoteFileItem) {
        if (FeatureFlags.isBorderEditUnsupported()) {
            return
        }

        if (fileItem.isBall()) {
            return
        }

        if (!fileItem.isDownloaded()) {
            return
        }

        // On material-capable devices, second-page photo types never get this guide.
        val camRevAllParams: CamRevAllParams? = DeviceManager.camRevAllParams()
        if (camRevAllParams != null && camRevAllParams.loadLibraryMaterialSupported && LocalSearchType.isSecondPagerType(
                fileItem.fileType
            )
        ) {
            //1. Support Load library Photo does not need guidance
            return;
        }


        // 2. Second pager or watermark page is showing
        if (photoSecondPagerFragment?.isVisible == true || videoWatermarkFragment?.isVisible == true) {
            return;
        }

        // 3. Already guided

        val mKv = PreferenceStore.getStore()
        // The guide needs a visible btnDownload as its anchor. It is shown only when the
        // key_border_editing preference is not yet true and nothing is already scheduled this
        // session.
        if (mBind.btnDownload.visibility == View.VISIBLE && !mKv.getBoolean("key_border_editing", false) && !isShowBorderEditGuide) {
            isShowBorderEditGuide = true
            // Posting waits until btnDownload has been laid out, so the highlight can measure it.
            // The overload that takes a fragment then checks attachment again.
            mBind.btnDownload.post(Runnable { showBorderEditingGuide(this) })
        }

    }


    /**
     * Fills the media-info panel for one file and enters full screen. The top text line joins
     * size, aspect, format and resolution, and the remaining lines are added only when their
     * source fields are present.
     */
    private fun showMediaInfo(remoteFile: RemoteFileItem) {
        hideLowHdPreviewTips()
        previewRemoteModel.isFullScreen.value = true
        mBind.layoutDetail.visibility = View.VISIBLE
        mBind.flCalHistogramChart.visibility = View.GONE
        MapAnimator.showFromTop(mBind.layoutContent)
        val sb = StringBuffer()
        // For a synthesised ball file the size comes from ballDetail, which the isAuthorization
        // observer fills only while authorisation is true. Otherwise the file's own size string is
        // used.
        val fileLength =
            if (remoteFile.isBallSynthesis() && mainViewModel.isAuthorization.value == true) {
                remoteFile.ballDetail?.fileLengthFormatString ?: ""
            } else {
                remoteFile.getFileLengthFormatString()
            }
        // Video text is written only when videoInfo exists. Photo text is written only when
        // photoInfo exists.
        if (remoteFile.isVideo()) {
            remoteFile.videoInfo?.let { videoInfo ->

                val format = remoteFile.getFormat()
                val width = videoInfo.width
                val height = videoInfo.height
                // Resolution is written as width*height, for example 3840*2160.
                val resolution = width.toString() + "*" + height
                val ratioStr = MediaFileUtils.getSizeRatio(requireActivity(), width, height)
                val createTime = TimeFormatter.formatDate(remoteFile.createTime)
                val fileName = remoteFile.getFileName()
                val fileType = remoteFile.fileType
                // getMediaType yields a string resource id, or -1 when the file type has none.
                // With -1 the " | type" suffix is left out.
                val ratio = MediaFileUtils.getMediaType(fileType?.code?.toInt())
                sb.append("$fileLength | $ratioStr | $format | $resolution" + "\n")
                sb.append(getString(ResourceR.string.Album_Photo_Details_Date) + createTime + "\n")
                sb.append(
                    getString(ResourceR.string.Album_Photo_Details_File_Name) + fileName
                            + if (ratio != -1) " | " + getString(ratio) else ""
                )
                // Device model and codec lines appear only when their text is non-empty.
                if (!TextUtils.isEmpty(videoInfo.makermodel)) {
                    sb.append("\n" + getString(ResourceR.string.Album_Photo_Details_Device) + videoInfo.makermodel)
                }
                if (!TextUtils.isEmpty(videoInfo.venctype)) {
                    sb.append("\n" + getString(ResourceR.string.Album_Video_Details_Video_Codec) + videoInfo.venctype)
                }

                videoInfo.fps?.let {
                    sb.append("\n" + getString(ResourceR.string.Album_Video_Details_Frame_rate) + NumberUtils.formatNumber(it))
                }

                mBind.tvContent.text = sb.toString()
            }
        } else {
            // Photo branch. It adds camera settings and GPS, then draws the histogram from the
            // photo's image.
            remoteFile.photoInfo?.let { photoInfo ->

                val format = remoteFile.getFormat()
                // A synthesised ball photo reports ballDetail's size while authorised and 0 when
                // ballDetail is null. Other photos use photoInfo.
                val width =
                    if (remoteFile.isBallSynthesis() && mainViewModel.isAuthorization.value == true) {
                        remoteFile.ballDetail?.width ?: 0
                    } else {
                        photoInfo.width
                    }
                val height =
                    if (remoteFile.isBallSynthesis() && mainViewModel.isAuthorization.value == true) {
                        remoteFile.ballDetail?.height ?: 0
                    } else {
                        photoInfo.height
                    }
                // For example, "6000*4000". getSizeRatio turns the same width and height into the
                // aspect text.
                val resolution = "$width*$height"
                val ratioStr = MediaFileUtils.getSizeRatio(requireActivity(), width, height)
                val createTime = TimeFormatter.formatDate(remoteFile.createTime)
                val fileName = remoteFile.getFileName()
                val fileType = remoteFile.fileType
                val ratio = MediaFileUtils.getMediaType(fileType?.code?.toInt())
                sb.append("$fileLength | $ratioStr | $format | $resolution" + "\n")
                sb.append(getString(ResourceR.string.Album_Photo_Details_Date) + createTime + "\n")
                sb.append(
                    getString(ResourceR.string.Album_Photo_Details_File_Name) + fileName
                            + if (ratio != -1) " | " + getString(ratio) else ""
                )
                if (!TextUtils.isEmpty(photoInfo.makermodel)) {
                    sb.append("\n" + getString(ResourceR.string.Album_Photo_Details_Device) + photoInfo.makermodel)
                }
                photoInfo.wb_cct?.let {
                    sb.append("\n" + getString(ResourceR.string.Album_Photo_Details_White_balance) + it + "K")
                }
                // EV is ev_num / ev_den as a float rounded to one place; for example, -2/3 is
                // -0.666… before rounding. A zero denominator leaves the line out instead of
                // dividing by zero.
                if (photoInfo.ev_num != null && photoInfo.ev_den != null) {
                    photoInfo.ev_den?.let {
                        if (it != 0) {
                            sb.append(
                                "\n" + getString(ResourceR.string.Album_Photo_Details_EV) + NumberUtils.roundFloat(
                                    photoInfo.ev_num!!.toFloat() / photoInfo.ev_den!!, 1
                                )
                            )
                        }
                    }
                }
                // Aperture is fnum_num / fnum_den, so 28 / 10 gives 2.8. A zero denominator leaves
                // it out.
                if (photoInfo.fnum_num != null && photoInfo.fnum_den != null) {
                    photoInfo.fnum_den?.let {
                        if (it != 0) {
                            sb.append(
                                "\n" + getString(ResourceR.string.Album_Photo_Details_Aperture) + NumberUtils.roundFloat(
                                    photoInfo.fnum_num!!.toFloat() / photoInfo.fnum_den!!, 1
                                )
                            )
                        }
                    }
                }
                // The shutter text comes from ExifUtils.getSsString. The zero-denominator check
                // runs first.
                if (photoInfo.exptime_num != null && photoInfo.exptime_den != null) {
                    photoInfo.exptime_den?.let {
                        if (it != 0) {
                            sb.append(
                                "\n" + getString(ResourceR.string.Album_Photo_Details_Shutter) + ExifUtils.getSsString(
                                    photoInfo.exptime_num!!, photoInfo.exptime_den!!
                                )
                            )
                        }
                    }
                }
                // ISO is shown as stored, with no unit.
                photoInfo.iso?.let {
                    sb.append("\n" + getString(ResourceR.string.Album_Photo_Details_ISO) + it)
                }

                // GPS is written only when all eight parts are present. Degrees and minutes are
                // truncated with toInt(), so 22.9 shows as 22°, and seconds are rounded to two
                // places.
                if (photoInfo.latitudeRef != null && photoInfo.latitude != null && photoInfo.latitude_min != null && photoInfo.latitude_sec != null && photoInfo.longitudeRef != null && photoInfo.longitude != null && photoInfo.longitude_min != null && photoInfo.longitude_sec != null) {
                    sb.append(
                        "\n" + getString(ResourceR.string.Album_Photo_Details_GPS) +
                                photoInfo.latitudeRef + " " + photoInfo.latitude!!.toInt() + "°" +
                                photoInfo.latitude_min!!.toInt() + "′" + NumberUtils.roundFloat(
                            photoInfo.latitude_sec!!,
                            2
                        ) + "′′" +
                                "  " +
                                photoInfo.longitudeRef + " " + photoInfo.longitude!!.toInt() + "°" +
                                photoInfo.longitude_min!!.toInt() + "′" + NumberUtils.roundFloat(
                            photoInfo.longitude_sec!!,
                            2
                        ).toString() + "′′"
                    )
                }
                // Altitude is rounded to one place and given in metres.
                photoInfo.altitude?.let {
                    sb.append("\n" + getString(ResourceR.string.Album_Photo_Details_Altitude) + NumberUtils.roundDouble(it, 1) + "m")
                }

                mBind.tvContent.text = sb.toString()

                // Prefer the preview image for the histogram, fall back to the thumbnail
                remoteFile.previewPath?.takeIf { !TextUtils.isEmpty(it) }?.let {
                    // The return leaves showMediaInfo, so the thumbnail is used only when
                    // previewPath is null or empty.
                    initHistogram(it)
                    return
                }
                remoteFile.thumbnailPath?.takeIf { !TextUtils.isEmpty(it) }?.let {
                    initHistogram(it)
                }
            }
        }
    }
    /**
     * Builds and shows the border-editing guide anchored to btnDownload. It runs from a posted
     * Runnable, so it first confirms the fragment is still attached.
     */
    private fun showBorderEditingGuide(fragment: RemotePreviewFragment) {
        // 判断fragment是否被销毁
        val isAttached = fragment.isAdded && !fragment.isDetached
        if (!isAttached) return

        // Any earlier guide is removed first, so two overlays never stack.
        fragment.borderEditGuideController?.remove()
        //指引
        fragment.borderEditGuideController =
            ActivityHelper.create(fragment.requireActivity())
                .setOnGuideChangedListener(object : Guider.OnGuideChangedListener {
                    override fun onShowed(controller: GuideController?) {
                    }

                    override fun onRemoved(controller: GuideController?) {
                    }

                    override fun onPageChanged(page: Int) {}
                })
                .addPage(
                    fragment.getDefaultGuidePage().addHighLight(
                        fragment.mBind.btnDownload,
                        GuideLayoutHelper(
                            R.layout.guide_border_editing,
                            Gravity.TOP,
                            -ResourceHelper.dp2px(fragment.requireActivity(), 25),
                            -ResourceHelper.dp2px(fragment.requireActivity(), 175),
                            0,
                            0,
                            0
                        ),
                        ResourceHelper.dp2px(fragment.requireActivity(), 5)
                    ).setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener { view, controller ->
                            val tvNext = view.findViewById<View>(R.id.tvNext)!!
                            // The guide cannot be dismissed by tapping elsewhere. Only tvNext
                            // closes it, and that tap also stores key_border_editing so later
                            // checks skip the guide.
                            with(ViewUtils) {
                                tvNext.setOnSingleClick {
                                    controller.remove()
                                    PreferenceStoreFactory.getInstance().put("key_border_editing", true)
                                }
                            }
                        }).build()
    }

    /**
     * Shows the low-HD hint popup under tvLowHdPreview and arms a 3-second timer that hides it.
     */
    private fun showLowHdPreviewTips() {
        // The popup is built whenever none is held.
        if (hdWindow == null) {
            // The popup is 400dp wide and focusable. Its dismiss listener routes back through
            // hideLowHdPreviewTips on lifecycleScope, so the timer is cancelled and the field
            // cleared however the popup closes.
            hdWindow =
                HdWindow.create()
                    .setContentView(
                        requireContext(),
                        R.layout.pop_window_lowhd_preview,
                        ResourceHelper.dp2px(requireContext(), 400),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    .setFocusable(true)
                    .setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            lifecycleScope.launch {
                                hideLowHdPreviewTips()
                            }
                        }
                    })
                    .prepare()
        }
        // The x offset centres the popup's 85dp point on the anchor. For example, with 85dp =
        // 255px and an anchor 120px wide, the offset is -(255 - 60) = -195px.
        hdWindow?.let {
            it.showAtAnchorView(
                mBind.tvLowHdPreview,
                2,
                3,
                -(ResourceHelper.dp2px(requireContext(), 85) - mBind.tvLowHdPreview.width / 2),
                0
            )
        }
        // Any previous timer is cancelled first, so only the newest show controls when the popup
        // closes.
        lowHdPreviewPopupWindowDismissJob?.cancel()
        lowHdPreviewPopupWindowDismissJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(3000)
            hideLowHdPreviewTips()
        }
    }
    /**
     * First setup step. It creates dialogControl (the adapter's open callback needs it), registers
     * previewRemoteModel for key commands (undone in onDestroy), copies the file list and start
     * position from openRemotePreview, builds the adapter, and opens the pager.
     */
    override fun initData() {
        dialogControl = GalleryDialogControl(requireActivity())
        // Must be balanced by removeListener in onDestroy, or the view model stays registered
        // after the preview closes.
        KeyCommandSender.getInstance().addListener(previewRemoteModel)
        remoteFiles.clear()
        // The list is copied rather than shared, so changes to remoteFiles here do not reach the
        // view model's list.
        remoteFiles.addAll(mainViewModel.openRemotePreview.value?.remoteFiles ?: ArrayList())
        remotePosition = mainViewModel.openRemotePreview.value?.remotePosition ?: 0
        // Adapter callbacks, in order: a page tap toggles full screen and closes media info; the
        // second sets full screen to the opposite of its argument; the third closes media info;
        // the trailing lambda opens a file.
        remotePreviewAdapter = RemotePreviewAdapter(requireActivity(),
            mainViewModel, previewRemoteModel, {
                // A null flag counts as not full screen, so the first tap enters full screen.
                previewRemoteModel.isFullScreen.value = previewRemoteModel.isFullScreen.value != true
                previewRemoteModel.isShowMediaInfo.value = false
            }, {
                previewRemoteModel.isFullScreen.value = !it
            }, {
                previewRemoteModel.isShowMediaInfo.value = false
            }) {
            // Ball files open PanoramaActivity, through the permission dialog when isAuthorization
            // is not true. Other files open the second page for the current item, not for the item
            // passed in.
            if (it.isBall()) {
                if (mainViewModel.isAuthorization.value == true) {
                    jumpBallPreview(it)
                } else {
                    noTitleTwoButtonDialog = dialogControl.requestStoragePermissionWithDialog {
                        jumpBallPreview(it)
                    }
                }
            } else {
                previewRemoteModel.currentFileItem.value?.let {
                    previewRemoteModel.openPhotoSecondPager.value = JumpSecondPager(true, it)
                }
            }
        }
        // Runs before any item is published, so the share button starts in the right state.
        controlShareEnable()
        previewRemoteModel.isShowMediaInfo.value = false
        // An empty list, or a start position past its end, leaves the pager unset. For example, 3
        // files with position 3 open nothing.
        if (remoteFiles.size > remotePosition) {
            initViewPager(remoteFiles, remotePosition)
            // Publishing the opening item triggers the currentFileItem observer, which fills the
            // title and buttons and starts loading for the first page.
            val currentRemoteFile = remotePreviewAdapter.remoteList[remotePosition]
            previewRemoteModel.currentFileItem.value = currentRemoteFile
            remotePreviewAdapter.notifyItemChanged(remotePosition)
        }

    }


    /**
     * Wires the bar buttons to their handlers. tvLowHdPreview and layoutContent use plain click
     * listeners, and the rest go through ViewUtils.setSafeClickListener.
     */
    override fun initListener() {
        mBind.apply {
            ViewUtils.setSafeClickListener(btnBack) { onCloseClick(it) }
            tvLowHdPreview.setOnClickListener { onHdTipsClick(it) }
            ViewUtils.setSafeClickListener(circleDownloadProgress) { onCancelDownloadClick(it) }
            ViewUtils.setSafeClickListener(btnStar) { onStarClick(it) }
            ViewUtils.setSafeClickListener(btnDownload) { onDownloadClick(it) }
            ViewUtils.setSafeClickListener(btnDelete) { onDeleteClick(it) }
            ViewUtils.setSafeClickListener(btnShare) { onShareClick(it) }
            layoutContent.setOnClickListener { onEmptyClick(it) }
            ViewUtils.setSafeClickListener(btnDismiss) { onHideMediaInfoClick(it) }
            ViewUtils.setSafeClickListener(btnInfo) { onShowMediaInfoClick(it) }
            ViewUtils.setSafeClickListener(ivEditWatermark) { onWatermarkClick(it) }
        }

    }

    // Shows the watermark editing guide once, anchored to the edit button.
    private fun showWatermarkEditingGuide() {
        // Skipped when guides are blocked or the edit button is hidden. It also stays away while
        // either child page is open.
        if (FeatureFlags.isGuideBlocked()) return
        val ivEditWatermark = mBind.ivEditWatermark
        if (ivEditWatermark.isVisible) {
            if (photoSecondPagerFragment?.isVisible == true) return
            if (videoWatermarkFragment?.isVisible == true) return
            // Skipped once key_watermark_editing is stored, or once this instance has already
            // scheduled the guide.
            if (PreferenceStoreFactory.preferenceStore().getBoolean("key_watermark_editing", false)||isShowWatermarkGuide) return
            // Set before posting, so quick page changes between videos schedule the guide only
            // once.
            isShowWatermarkGuide =true
            // Posted so the button has been laid out. The posted block re-checks attachment
            // because the fragment may be gone by the time it runs.
            mBind.ivEditWatermark.post {
                if (!isAdded || isDetached) return@post
                // Dismisses any earlier guide so two overlays never stack.
                watermarkGuideController?.dismiss()
                watermarkGuideController = ActivityHelper.create(requireActivity())
                    .setGuideListener(object : GuideListener {})
                    .addPage(
                        getDefaultGuidePage().addHighLight(
                            mBind.ivEditWatermark,
                            GuideLayoutHelper(
                                R.layout.guide_watermark_editing,
                                Gravity.TOP,
                                -ResourceHelper.dpToPx(requireActivity(), 25),
                                -ResourceHelper.dpToPx(requireActivity(), 175),
                                0,
                                0,
                                0
                            ), ResourceHelper.dpToPx(requireActivity(), 5)
                        )
                            .setEverywhereCancelable(false)
                            .setOnLayoutInflatedListener { view, controller ->
                                val nextView = view.findViewById<View>(R.id.tvNext)!!
                                // Tapping next is the only way out, because tapping elsewhere does
                                // not cancel. It also stores the preference so the guide is never
                                // shown again.
                                ViewUtils.setSafeClickListener(nextView) {
                                    controller.dismiss()
                                    PreferenceStoreFactory.preferenceStore()
                                        .put("key_watermark_editing", true)
                                }
                            })
                    .build()
            }

        }
    }

    /**
     * Acts on the current file only when its download state is DOWNLOAD_IDLE. Waiting or
     * in-progress files are ignored.
     */
    fun withDownload() {
        LogUtil.infoWithTag(
            TAG, "withDownload currentFileItem:${
                previewRemoteModel.currentFileItem.value.toString()
            }"
        )
        previewRemoteModel.currentFileItem.value?.apply {
            // Any state other than DOWNLOAD_IDLE falls into the empty else branch.
            when (downloadInfo.state) {
                ItemDownloadState.DOWNLOAD_IDLE -> {
                    // A file that is not downloaded starts the download() checks, without a share
                    // callback.
                    if (isDownloaded().not()) {
                        this@RemotePreviewFragment.download(this)
                    } else {
                        // A downloaded photo opens EditPhotoActivity with its local copy. A
                        // downloaded video does nothing here.
                        if (!isVideo()) {
                            val intent = Intent(requireActivity(), EditPhotoActivity::class.java)
                            intent.putExtra(
                                "local_material_editing",
                                MediaFileUtils.remoteFileAttrToLocalFile(
                                    this, localPath ?: ""
                                )
                            )
                            // A RESULT_OK from the editor shows the long "saved" toast. Other
                            // results are ignored.
                            registerActivityForResult(intent) {
                                if (it.resultCode == Activity.RESULT_OK) {
                                    FragmentToast.showLongToast(
                                        this@RemotePreviewFragment,
                                        getString(string.Album_Edited_Saved_successfully_tips)
                                    )
                                }
                            }
                        }

                    }
                }
                else -> {}

            }
        }
    }


    /**
     * KEY_REMOTE_FILES and KEY_REMOTE_FILE_ITEM are the argument keys that initView reads through
     * serializable().
     */
    companion object {
        const val TAG = "RemotePreviewFragment"
        const val KEY_REMOTE_FILES = "key_remote_files"
        const val KEY_REMOTE_FILE_ITEM = "key_remote_file_item"
        const val KEY_REMOTE_CURRENT_PAGER_POSITION = "key_remote_current_pager_position"

        const val GUIDING_BORDER_EDITING_KEY = "guiding_border_editing_key"
        const val GUIDING_WATERMARK_EDITING_KEY = "guiding_watermark_editing_key"
    }
    /**
     * Handed to the adapter in initView and used by updateSurface. While it is null, the safe
     * calls on it do nothing.
     */
    private var playerView: StyledPlayerView? = null

    /**
     * Set only in initView. btnAction's handlers and the player listener read it, so neither may
     * fire before initView has assigned it.
     */
    private lateinit var remoteFileItem: RemoteFileItem
    /**
     * Taken from mainViewModel.mainBinding in initView, and used to update the SD-card state panel
     * of the hosting screen.
     */
    lateinit var mainBinding: ActivityMainBinding

    /**
     * Leaving the screen stops any running video synthesis and restarts BLE auto-connect when that
     * is enabled.
     */
    override fun onPause() {
        super.onPause()
        // The state callback is cleared before release, so release does not call back into this
        // fragment.
        if (!VideoSynthesisManager.getInstance().isIdle()) {
            VideoSynthesisManager.getInstance().setOnStateCallback(null)
            VideoSynthesisManager.getInstance().release()
        }
        // Runs on every pause, whether or not synthesis was running.
        if (IDeviceUtils.isSwitchBleAutoConnectEnable()) {
            BleAutoConnectManager.getInstance().start()
        }
    }

    /**
     * True when a file needs no more preview loading.
     */
    private fun isItemPreviewCompleted(fileItem: RemoteFileItem): Boolean {
        // A failed request counts as complete, so neither the current file nor its neighbours keep
        // retrying it.
        if (fileItem.isRequestFailed) return  true // Request failed

        // Photos need a previewPath and videos a thumbnailPath. A local copy satisfies either.
        return if (fileItem.isPhoto()) {
            !TextUtils.isEmpty(fileItem.previewPath) || fileItem.isExistLocal()
        } else {
            !TextUtils.isEmpty(fileItem.thumbnailPath) || fileItem.isExistLocal()
        }

    }

    /**
     * Requests the preview and info for one file.
     */
    private fun loadFilePreview(fileItem: RemoteFileItem) {
        val requestManager = RequestManager.instance
        // Only one preview request may be in flight. A call made while one is running is dropped.
        if (requestManager.isLoadPreview()) {
            return
        }

        // Free space must be at least 5 × 1024 × 1024 = 5,242,880 bytes, or the request is skipped
        // and logged.
        var availableExternalStorageSize = 0L
        if (SystemPropertiesHelper.isSDStorage()) {
            availableExternalStorageSize = SdCardManager.getFreeSdCardSize()
        } else {
            availableExternalStorageSize = DeviceMemory.getFreeSpaceMb() * 1024 * 1024
        }

        // Below that threshold nothing is fetched, so the page keeps its placeholder.
        if (availableExternalStorageSize < 5 * 1024 * 1024) {
            LogUtil.errorWithTag(TAG, "getFilePreview AvailableStorage " + availableExternalStorageSize)
            return
        }

        // A result that arrives after the fragment was detached or hidden is discarded.
        requestManager.getFileInfoAndPreview(fileItem) {
            if (!isAdded || !isVisible) {
                return@getFileInfoAndPreview
            }

            // applyFilePreview runs on the main dispatcher because it touches the adapter.
            lifecycleScope.launch(Dispatchers.Main) {
                applyFilePreview(it)
            }
        }
    }

    /**
     * Closes the preview. It stops the player, closes both child pages, and publishes
     * JumpRemotePreview(false) so whoever observes openRemotePreview removes this screen.
     */
    fun finishFragmet() {
        releasePlayer()
        // Closing the second page first also runs that observer's branch that resumes preview
        // loading.
        previewRemoteModel.openPhotoSecondPager.value = JumpSecondPager(false)
        mainViewModel.isOpenVideoWatermark.value = false
        mainViewModel.openRemotePreview.value = JumpRemotePreview(false)
    }

    /**
     * Used when entering full screen and when a stream fails to open.
     */
    private fun hideTopBottomView() {
        MapAnimator.hideToTop(mBind.topPreViewRoot)
        MapAnimator.hideToBottom(mBind.bottomPreViewRoot)
    }

    /**
     * Used by the isFullScreen observer when full screen ends.
     */
    private fun showTopBottomView() {
        MapAnimator.showFromTop(mBind.topPreViewRoot)
        MapAnimator.showFromBottom(mBind.bottomPreViewRoot)
    }

    /**
     * Both helpers forward to the adapter, which owns the per-item dialogs.
     */
    private fun dismissVideoPlayerStatusDialog(item: RemoteFileItem) {
        remotePreviewAdapter.dismissVideoPlayerStatusDialog(item)
    }

    private fun dismissOnDemandOpenFailDialog(item: RemoteFileItem) {
        remotePreviewAdapter.dismissOnDemandOpenFailDialog(item)
    }

    /**
     * Installs the second set of bar handlers, used with initView. Each handler acts on
     * remoteFileItem and reports through view-model events rather than calling download or share
     * logic here.
     */
    private fun btnAction() {
        mBind.btnBack.clickNoRepeat {
            galleryViewModel.remotePreviewBackEvent.value = true
        }

        // Media info is offered only for downloaded files. Otherwise a toast is shown whose
        // language depends on VersionUtils.isPTD1().
        mBind.btnInfo.clickNoRepeat {
            remoteFileItem.let {
                if (!it.isDownloaded()) {
                    if (VersionUtils.isPTD1()) {
                        FragmentToast.show(this, text = "Data download is required to view detailed information")
                    } else {
                        FragmentToast.show(this, text = "请先下载数据查看详细信息")
                    }
                    return@clickNoRepeat
                }
            }
            // `it` here is the clicked button. Its selected state doubles as the toggle, and its
            // value is copied into isShowMediaInfo.
            it.isSelected = !it.isSelected
            previewRemoteModel.isShowMediaInfo.value = it.isSelected
        }

        // When deviceType is FPV, only videos and photos can be downloaded. The file then becomes
        // the single checked selection.
        mBind.btnDownload.clickNoRepeat {
            if (FeatureFlags.deviceType == DeviceType.FPV) {
                remoteFileItem.let {
                    if (!it.isVideo() && !it.isPhoto()) {
                        FragmentToast.show(this, text = "只支持下载视频和照片")
                        return@clickNoRepeat
                    }
                }
            }
            // The selection is cleared and refilled, so startDownload always sees exactly this
            // file.
            remoteFileItem.let {
                galleryViewModel.selectedRemoteFileItems.apply {
                    it.isChecked = true
                    clear()
                    add(it)
                }
                // Outside a GET_CONTENT launch, and unless isP5U1() or isTestAppVersion() is true,
                // a video over 3.0 GB shows the guide dialog instead of downloading.
                if (it.isVideo() && Intent.ACTION_GET_CONTENT != activity?.intent?.action) {
                    if (!FeatureFlags.isP5U1()) {
                        if (!FeatureFlags.isTestAppVersion()) {
                            // fileSizeGb is a string. A non-numeric value skips the check; "3.5"
                            // triggers the dialog, but "3.0" does not.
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
            // The cancel panel is closed before the download starts.
            mainViewModel.isOpenCancelDownload.value = false
            mainViewModel.startDownload(true)
        }

        // Toggles the cancel-download panel. It needs isOpenCancelDownload to already hold a
        // value, because of the `!!`.
        mBind.btnCancelDownload.clickNoRepeat {
            mainViewModel.isOpenCancelDownload.value = !mainViewModel.isOpenCancelDownload.value!!
            // On non-PTD1 builds the panel's background spacer is hidden as well.
            if (!VersionUtils.isPTD1()) {
                mainBinding.sdCardStatePanel.vSpaceBg.visibility = View.GONE
            }
        }

        // Starring goes through starRemoteBus with the file checked, not through RequestManager as
        // onStarClick does.
        mBind.btnStar.clickNoRepeat {
            remoteFileItem.let {
                mainViewModel.starRemoteBus.apply {
                    it.isChecked = true
                    value = arrayListOf(it)
                }
            }
        }

        // Makes the file the only selection, then either asks for a share or clears the selection.
        mBind.btnShare.clickNoRepeat {
            remoteFileItem.let {
                galleryViewModel.selectedRemoteFileItems.apply {
                    it.isChecked = true
                    clear()
                    add(it)
                }
                // Files of any type other than VIDEO_LDR always proceed. A VIDEO_LDR file proceeds
                // when downloaded, or when the selection lookup, whose lambda loads the file,
                // returns exactly one item. Short-circuiting means that lookup runs only for
                // undownloaded VIDEO_LDR files.
                if (it.fileType != LocalSearchType.VIDEO_LDR ||
                    (it.fileType == LocalSearchType.VIDEO_LDR &&
                            (it.isDownloaded() || galleryViewModel.getSelectedRemoteFileItems(getSelectedRemoteFileItems = {
                                RequestManager.getInstance().loadFile(it)
                            }).size == 1))
                ) {
                    // An empty list is posted, so the receiver works from selectedRemoteFileItems.
                    galleryViewModel.shareLocalItemEvent.value = arrayListOf()
                } else {
                    galleryViewModel.selectedRemoteFileItems.clear()
                }
            }
        }

        // Marks the file and publishes it for deletion.
        mBind.btnDelect.clickNoRepeat {
            remoteFileItem.let {
                mainViewModel.selectedRemoteFileItemsEvent.apply {
                    it.isChecked = true
                    // fileShowInfo, localPath and thumbnailPath are cleared on the shared object
                    // itself, so the adapter's copy loses them too.
                    value = arrayListOf(it.apply {
                        fileShowInfo = null
                        localPath = null
                        thumbnailPath = null
                    })
                }
            }
        }

        // Opens watermark editing only when isConnectedRtk() is true and hasFreeSystemStorage
        // passes with CACHE_FILE_4G for the watermark folder. A null connection state counts as
        // false.
        mBind.btnVideoWatermark.clickNoRepeat {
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

        // FPV devices get wider download and cancel buttons (144dp) and hide share and watermark.
        if (FeatureFlags.deviceType == DeviceType.FPV) {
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

    /**
     * Stops synthesis playback and drops the reference to the second page. Removing that page from
     * childFragmentManager happens in the openPhotoSecondPager observer.
     */
    fun stopSecondPreviewPlayer() {
        VideoSynthesisManager.getInstance().release()
        photoSecondPagerFragment = null
    }

    /**
     * Setup for the argument-driven path: view model, main binding, SD panel, adapter, player
     * listener, file and list from the arguments, header text, pager and buttons. initPlayer runs
     * before remoteFileItem is assigned, so player events must not arrive until this method has
     * finished.
     */
    fun initView() {
        mainViewModel = ViewModelProvider(requireActivity())[MainIndicatorViewModel::class.java]
        // `!!` requires the main binding reference to still be held.
        mainBinding = mainViewModel.mainBinding.get()!!
        SdCardStatePanelHelper.bindSdCardStatePanel(viewLifecycleOwner, mainBinding.sdCardStatePanel, mainViewModel)

        remotePreviewAdapter = RemotePreviewAdapter(viewLifecycleOwner, this, playerView)

        initPlayer()

        // Falls back to the current item, which then must be non-null.
        remoteFileItem = arguments?.serializable(KEY_REMOTE_FILE_ITEM) ?: previewRemoteModel.currentFileItem.value!!
        remoteFiles = arguments?.serializable(KEY_REMOTE_FILES) ?: arrayListOf()

        // In watermark mode the header shows a 1-based position; for example, the third of five
        // files shows "3/5". The bottom panel is hidden.
        if (mainViewModel.isOpenVideoWatermark.value == true) {
            val position = remoteFiles.indexOf(remoteFileItem)
            mainBinding.sdCardStatePanel.tvDeviceConnectState.text = "${position + 1}/${remoteFiles.size}"
            mBind.llBottomPanel.visibility = View.GONE
        } else {
            mainBinding.sdCardStatePanel.tvDeviceConnectState.text = ""
            mBind.llBottomPanel.visibility = View.VISIBLE

        }
        // Passes -1 as the start page, so currentIndex begins at -1 until a page is selected.
        initViewPager(remoteFiles, -1)
        btnAction()
    }

    /**
     * Registers the bus and LiveData handlers. Each one keeps the current item, the adapter's list
     * entry and the bar buttons in step. They observe with the fragment as owner.
     */
    override fun initObserver() {
        // Download events for the file on screen update its ring, button and panorama holder.
        // Events for other files only re-enable info and star and re-evaluate share.
        registerSimpleFlowBus(DownloadItemBus::class.java) { bus ->
            val item = bus.item ?: return@registerSimpleFlowBus
            val value = previewRemoteModel.currentFileItem.value ?: return@registerSimpleFlowBus
            // Files are matched with isSameFile, not by object identity.
            if (item.isSameFile(value)) {
                when (item.downloadInfo.state) {
                    // Queued: a ball file hides both controls and pushes the state into its
                    // panorama holder, with info and star disabled. Other files show the ring at
                    // 0%.
                    ItemDownloadState.DOWNLOAD_WAITING -> {
                        if (item.isBall()) {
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
                            mBind.circleDownloadProgress.current = 0
                            mBind.circleDownloadProgress.visibility = View.VISIBLE
                        }
                        controlShareEnable()
                    }
                    // Progress: the same split as queued, with the ring set to
                    // getDownloadPercent() for ordinary files.
                    ItemDownloadState.DOWNLOAD_PROGRESS -> {
                        if (item.isBall()) {
                            // Visibility is written only when it differs, because this branch runs
                            // for every progress event.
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
                            mBind.circleDownloadProgress.current = item.downloadInfo.getDownloadPercent()
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                        }
                        controlShareEnable()
                    }
                    // Idle: when the file is downloaded, the tip and cancel dialog close, a toast
                    // names SD or local storage, and the local path is copied onto the current
                    // item.
                    ItemDownloadState.DOWNLOAD_IDLE -> {
                        if (item.isDownloaded()) {
                            hideLowHdPreviewTips()
                            dismissCancelDownloadDialog()
                            if (!item.isBall()) {
                                with(FragmentToast) {
                                    this@RemotePreviewFragment.showToast(
                                        if (SystemPropertiesHelper.isSDStorage())
                                            string.PTD1_Toast_The_material_has_been_stored_to_SD_card
                                        else string.TIPS_the_material_has_been_stored_locally
                                    )
                                }
                            }
                            // A ball file takes localPath when present, or remoteInfo.localPath
                            // otherwise.
                            if (item.isBall()) {
                                if (!TextUtils.isEmpty(item.localPath)) {
                                    value.localPath = item.localPath
                                } else {
                                    value.remoteInfo?.localPath = item.remoteInfo?.localPath
                                }
                            } else {
                                value.localPath = item.localPath
                            }
                            value.downloadInfo = ItemDownloadBean()
                        }
                        // The adapter entry is updated whether or not the file finished. This
                        // expects value to be present in remoteList.
                        val index = remotePreviewAdapter.remoteList.indexOf(value)
                        val listItem = remotePreviewAdapter.remoteList[index]
                        if (listItem.isBall()) {
                            if (!TextUtils.isEmpty(item.localPath)) {
                                listItem.localPath = item.localPath
                            } else {
                                listItem.remoteInfo?.localPath = item.remoteInfo?.localPath
                            }
                        } else {
                            listItem.localPath = item.localPath
                        }
                        listItem.downloadInfo = ItemDownloadBean()
                        // Republishing the current item reruns its observer, so the bar redraws as
                        // downloaded. Ball files skip this and rely on the panorama holder.
                        if (!item.isBall()) {
                            previewRemoteModel.currentFileItem.value = value
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                        }
                    }
                    else -> {}
                }
            } else {
                // An event for another file still changes the queue, so share availability is
                // recomputed.
                ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                controlShareEnable()
            }
        }

        // Runs for every page change and every republish. It stops the player, syncs the synthesis
        // state, sets the title and star icon, decides the download controls, refreshes the other
        // buttons and guides, fetches missing stream or panorama details, and then starts preview
        // preloading.
        previewRemoteModel.currentFileItem.observe(this) {
            it?.let { currentItem ->
                releasePlayer()
                // When a synthesis plan exists, its state is copied onto the current file or onto
                // the adapter entry it names.
                val synthesisItem = mainViewModel.synthesisPlanLiveData.value
                if (synthesisItem != null) {
                    // A finished ball synthesis of this file gives it the output path, with info
                    // and star enabled. A synthesis still in progress disables them.
                    if (synthesisItem.isSameFile(currentItem)) {
                        if (synthesisItem.isBallSynthesis()) {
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
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, false)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, false)
                            remotePreviewAdapter.remoteList.find { item -> item.remotePath == currentItem.remotePath }?.let { found ->
                                found.synthesisPlan = currentItem.synthesisPlan
                                val index = remotePreviewAdapter.remoteList.indexOf(found)
                                remotePreviewAdapter.updatePanoramaHolder(index)
                            }
                        }
                    } else {
                        // When the synthesis belongs to another file, its adapter entry is
                        // refreshed and this file's buttons stay enabled.
                        ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                        ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                        if (synthesisItem.isBallSynthesis()) {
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
                if (!FeatureFlags.isType92Device() && currentItem.isBall() && TextUtils.isEmpty(currentItem.localPath)) {
                    // The panoramic hint shows once per install: the flag is stored right after
                    // the first toast.
                    if (!PreferenceStore.getInstance().getBoolean("key_panoramic_after_download", false)) {
                        with(FragmentToast) {
                            this@RemotePreviewFragment.showToast(string.TIPS_Panoramic_effect_can_be_viewed_after_download)
                        }
                        PreferenceStore.getInstance().put("key_panoramic_after_download", true)
                    }
                }
                // The star icon follows the same rule as onStarResult.
                mBind.tvName.text = currentItem.getFileName()
                if (currentItem.isStar) {
                    mBind.btnStar.setImageResource(mipmap.icon_uncollect)
                } else {
                    mBind.btnStar.setImageResource(mipmap.icon_collect)
                }
                // Downloaded files go straight to controlDownloadShow. Others are first checked
                // against mainViewModel.downloadProgressItem.
                if (currentItem.isDownloaded()) {
                    controlDownloadShow(currentItem)
                } else {
                    // `shown` records whether a branch below already drew the controls.
                    val progressItem = mainViewModel.downloadProgressItem
                    // A ball branch sets it only when the file is found in remoteList. A null
                    // progress item leaves it false, so the fallback below still runs.
                    var shown = false
                    if (progressItem != null) {
                        if (currentItem.isSameFile(progressItem)) {
                            // The active download is this file: ordinary files show the ring at
                            // the current percentage, and ball files push the state into the
                            // panorama holder.
                            if (progressItem.downloadInfo.state != ItemDownloadState.DOWNLOAD_IDLE) {
                                if (progressItem.isBall()) {
                                    mBind.btnDownload.visibility = View.GONE
                                    mBind.circleDownloadProgress.visibility = View.GONE
                                    remotePreviewAdapter.remoteList.find { item -> item.remotePath == progressItem.remotePath }?.let { found ->
                                        found.downloadInfo = progressItem.downloadInfo
                                        val index = remotePreviewAdapter.remoteList.indexOf(found)
                                        remotePreviewAdapter.updatePanoramaHolder(index)
                                        shown = true
                                    }
                                } else {
                                    mBind.circleDownloadProgress.current = progressItem.downloadInfo.getDownloadPercent()
                                    mBind.btnDownload.visibility = View.GONE
                                    mBind.circleDownloadProgress.visibility = View.VISIBLE
                                    shown = true
                                }
                            } else if (currentItem.isExistDownloadQueue()) {
                                // Queued but not active: the file is marked DOWNLOAD_WAITING,
                                // because the bus event for that state may have gone to another
                                // page.
                                if (currentItem.isBall()) {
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
                                    mBind.circleDownloadProgress.current = 0
                                    mBind.btnDownload.visibility = View.GONE
                                    mBind.circleDownloadProgress.visibility = View.VISIBLE
                                    shown = true
                                }
                            } else {
                                controlDownloadShow(currentItem)
                                shown = true
                            }
                        } else if (currentItem.isExistDownloadQueue()) {
                            // The same queued handling when the active download is a different
                            // file.
                            if (currentItem.isBall()) {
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
                                mBind.circleDownloadProgress.current = 0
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
                // Refreshes the page, then the watermark, delete and share buttons, all of which
                // read the current item.
                remotePreviewAdapter.updateViewHolder(previewRemoteModel.currentIndex)
                controlEditWatermarkEnable()
                controlDeleteEnable()
                controlShareEnable()
                // Videos may get the watermark guide and photos the border guide. Both guides are
                // once-only.
                if (currentItem.isVideo()) {
                    showWatermarkEditingGuide()
                } else if (currentItem.isPhoto()) {
                    showBorderEditingGuide(currentItem)
                }
                // Stream info is fetched for remote videos that lack it. A null result leaves
                // demandBean null, so the next visit tries again.
                if (currentItem.isVideo() && !currentItem.isDownloaded() && currentItem.demandBean == null) {
                    currentItem.remotePath?.let { remotePath ->
                        RequestManager.getInstance().getOnDemand(remotePath) { result ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                currentItem.demandBean = result?.demandBean
                                remotePreviewAdapter.updateViewHolder(previewRemoteModel.currentIndex)
                            }
                        }
                    }
                }
                if (currentItem.isBall() && currentItem.remoteInfo == null) {
                    currentItem.remotePath?.let { remotePath ->
                        // panorama details are stored in the matching .tar file
                        val infoPath = if (remotePath.endsWith(".JPG")) remotePath.replace(".JPG", ".tar") else remotePath
                        // Once the details arrive, the matching panorama page is refreshed on the
                        // main thread.
                        RequestManager.getInstance().getRemoteInfo(infoPath) { info ->
                            lifecycleScope.launch(Dispatchers.Main) {
                                currentItem.remoteInfo = info?.detailInfo
                                val index = remotePreviewAdapter.remoteList.indexOf(currentItem)
                                remotePreviewAdapter.updatePanoramaHolder(index)
                            }
                        }
                    }
                }
                // The current page's preview comes first. Neighbours are preloaded only when the
                // current page is complete and the adapter flag says they are not.
                if (!isItemPreviewCompleted(currentItem)) {
                    loadFilePreview(currentItem)
                } else if (!remotePreviewAdapter.isPreloadingCompleted()) {
                    preLoadFilePreview()
                }
                // Second-page totals are loaded only on devices with isSupportPhotoSecondPager,
                // with the same current-first order.
                val device = DeviceManager.getCurrentDevice()
                if (device != null && device.isSupportPhotoSecondPager()) {
                    if (!isItemPhotoSecondTotalCompleted(currentItem)) {
                        loadPhotoSecondTotal(currentItem)
                    } else if (!remotePreviewAdapter.isPhotoSecondTotalCompleted()) {
                        preLoadPhotoSecondTotal()
                    }
                }
            }
        }

        // Full screen slides both bars away and tells the adapter.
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

        // The panel is built from the current file. The false branch also leaves full screen
        // through hideMediaInfo.
        previewRemoteModel.isShowMediaInfo.observe(this) {
            if (it) {
                previewRemoteModel.currentFileItem.value?.let { item ->
                    showMediaInfo(item)
                }
            } else {
                hideMediaInfo()
            }
        }

        // Losing the SD card closes the preview.
        galleryViewModel.sdCardState.observe(this) {
            if (!galleryViewModel.isSdCardAvailable()) {
                finishFragmet()
            }
        }

        // Any download-state change can affect the watermark, delete and share buttons.
        mainViewModel.downloadState.observe(this) {
            controlEditWatermarkEnable()
            controlDeleteEnable()
            controlShareEnable()
        }

        // Opens or closes the second page in flPhotoSecondPager. Preview loading is cancelled both
        // ways, so a request made for the old view does not land in the wrong one.
        previewRemoteModel.openPhotoSecondPager.observe(this) {
            it?.let { pager ->
                RequestManager.getInstance().cancelLoadPreview()
                // The fragment is created once and kept, so reopening reuses it.
                if (pager.isOpen) {
                    if (photoSecondPagerFragment == null) {
                        photoSecondPagerFragment = PhotoSecondPagerFragment()
                    }
                    photoSecondPagerFragment?.let { fragment ->
                        with(FragmentTransactions) {
                            childFragmentManager.add(R.id.flPhotoSecondPager, fragment)
                        }
                    }
                } else {
                    photoSecondPagerFragment?.let { fragment ->
                        FragmentTransactions.remove(childFragmentManager, fragment)
                        photoSecondPagerFragment = null
                    }
                    // After closing, loading resumes for the current file and its neighbours.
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

        // Queue changes are handled the same way as download-state changes.
        mainViewModel.updateDownloadList.observe(this) {
            controlEditWatermarkEnable()
            controlDeleteEnable()
            controlShareEnable()
        }

        // Applies a synthesis plan change to the current file, to its adapter entry, and for ball
        // files to the local galleries.
        mainViewModel.synthesisPlanLiveData.observe(this) {
            // When no branch marks the change as handled, the buttons are redrawn at the end, for
            // example after the plan becomes null.
            var handled = false
            it?.let { item ->
                if (item.isBallSynthesis()) {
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
                    // The adapter entry is updated too, because it may not be the same object as
                    // the current item.
                    remotePreviewAdapter.remoteList.find { listItem -> listItem.remotePath == item.remotePath }?.let { found ->
                        found.localPath = item.localPath
                        found.downloadInfo = ItemDownloadBean()
                        found.synthesisPlan = item.synthesisPlan
                        val index = remotePreviewAdapter.remoteList.indexOf(found)
                        remotePreviewAdapter.updatePanoramaHolder(index)
                    }
                    // The output goes to the local or SD-card gallery, whichever is loaded and
                    // matches the storage mode. This requires localPath to be set, because of the
                    // `!!`.
                    MediaFileUtils.remoteFileAttrToLocalFile(item, item.localPath!!)?.let { localFileItem ->
                        val list = arrayListOf(localFileItem)
                        if (mainViewModel.isLocalFragmentLoaded && !mainViewModel.isStorageSDCard()) {
                            mainViewModel.remoteAddLocalBus.value = list
                        }
                        if (mainViewModel.isLocalSDCardFragmentLoaded && mainViewModel.isStorageSDCard()) {
                            mainViewModel.remoteAddSDCardBus.value = list
                        }
                        previewRemoteModel.currentFileItem.value?.let { current ->
                            if (current.isSameFile(item)) {
                                lifecycleScope.launch {
                                    remotePreviewAdapter.updateViewHolder(previewRemoteModel.currentIndex)
                                }
                            }
                            // Marked handled only after a successful conversion with a current
                            // item present.
                            handled = true
                        }
                    }
                } else {
                    // An unfinished plan disables info and star for its own file only.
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
                    // Marked handled only when the named file exists in the adapter list.
                    remotePreviewAdapter.remoteList.find { listItem -> listItem.remotePath == item.remotePath }?.let { found ->
                        found.synthesisPlan = item.synthesisPlan
                        val index = remotePreviewAdapter.remoteList.indexOf(found)
                        remotePreviewAdapter.updatePanoramaHolder(index)
                        handled = true
                    }
                }
            }
            // Redraws the controls for the current file when nothing above did.
            if (!handled) {
                previewRemoteModel.currentFileItem.value?.let { current ->
                    controlDownloadShow(current)
                    controlDeleteEnable()
                }
            }
            // Share is re-evaluated after every plan change, because any plan blocks sharing.
            controlShareEnable()
        }

        // Applies second-page updates to the matching adapter entry, and to the current file when
        // its state is not idle.
        mainViewModel.secondUpdateBus.observe(this) {
            it?.let { item ->
                remotePreviewAdapter.remoteList.find { listItem -> item.isSameFile(listItem) }?.let { found ->
                    found.previewPath = item.previewPath
                    found.secondPager = item.secondPager
                    // A WAITING state is copied; other states keep the entry's own downloadInfo.
                    if (item.downloadInfo.state == ItemDownloadState.DOWNLOAD_WAITING) {
                        found.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                    }
                    val index = remotePreviewAdapter.remoteList.indexOf(found)
                    // Recomputed before the holder refreshes, because the new previewPath can
                    // complete the neighbour check.
                    isPreloadingCompleted()
                    remotePreviewAdapter.updateViewHolder(index)
                }
                // Republishing the current item reruns its observer with the new state.
                previewRemoteModel.currentFileItem.value?.let { current ->
                    if (item.isSameFile(current) && item.downloadInfo.state != ItemDownloadState.DOWNLOAD_IDLE) {
                        current.downloadInfo = item.downloadInfo
                        previewRemoteModel.currentFileItem.value = current
                    }
                }
            }
        }

        // Removes a deleted file and rebuilds the pager. An empty list closes the preview.
        mainViewModel.secondDeleteBus.observe(this) {
            it?.let { item ->
                remotePreviewAdapter.remoteList.remove(item)
                val remoteList = remotePreviewAdapter.remoteList
                // Removal uses equality, so the deleted object must equal the adapter's entry.
                if (remoteList.isEmpty()) {
                    finishFragmet()
                    return@observe
                }
                val currentIndex = previewRemoteModel.currentIndex
                // Keeps the same index unless it is now past the end. For example, with four files
                // left, index 4 becomes 3 and index 2 stays 2.
                val position = if (currentIndex >= remoteList.size - 1) remoteList.size - 1 else currentIndex
                // Detaching the adapter first makes initViewPager attach it fresh to the shorter
                // list.
                mBind.viewPager2.adapter = null
                initViewPager(remoteList, position)
            }
        }

        // Authorisation decides whether synthesised ball files carry ballDetail, which
        // showMediaInfo reads.
        mainViewModel.isAuthorization.observe(this) {
            controlShareEnable()
            if (it == true) {
                // Metadata is read from each local file. This requires localPath on every
                // synthesised ball item.
                for (item in remoteFiles) {
                    if (item.isBallSynthesis()) {
                        item.ballDetail = BallDetailInfo()
                        MediaRetrieverHelper.retrieverPhotoInfoMetadata(item.ballDetail, item.localPath!!)
                    }
                }
                // Both lists are updated because they can hold different objects for the same
                // file.
                for (item in remotePreviewAdapter.remoteList) {
                    if (item.isBallSynthesis()) {
                        item.ballDetail = BallDetailInfo()
                        MediaRetrieverHelper.retrieverPhotoInfoMetadata(item.ballDetail, item.localPath!!)
                    }
                }
            } else {
                // Without authorisation the details are dropped, so showMediaInfo falls back to
                // the file's own size.
                for (item in remoteFiles) {
                    if (item.isBallSynthesis()) {
                        item.ballDetail = null
                    }
                }
                for (item in remotePreviewAdapter.remoteList) {
                    if (item.isBallSynthesis()) {
                        item.ballDetail = null
                    }
                }
            }
            remotePreviewAdapter.updateAllItem()
        }

        // A failed or timed-out stitch resets the ball file's path and state in both lists. The
        // two cases differ only in their toast.
        mainViewModel.synthesisFailBus.observe(this) {
            it?.let { bus ->
                when (bus.state) {
                    // Info and star are re-enabled only when the file is found in the adapter
                    // list.
                    SynthesisState.FAIL -> {
                        with(FragmentToast) {
                            this@RemotePreviewFragment.showToast(string.Toast_Pano_photo_stitching_failed)
                        }
                        remoteFiles.find { item -> item.remotePath == bus.ballItem.remotePath }?.let { found ->
                            found.localPath = null
                            found.downloadInfo = ItemDownloadBean()
                        }
                        remotePreviewAdapter.remoteList.find { item -> item.remotePath == bus.ballItem.remotePath }?.let { found ->
                            found.localPath = null
                            found.downloadInfo = ItemDownloadBean()
                            val index = remotePreviewAdapter.remoteList.indexOf(found)
                            remotePreviewAdapter.updatePanoramaHolder(index)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnInfo, true)
                            ViewUtils.setInteractiveAndAlpha(mBind.btnStar, true)
                        }
                    }
                    // Same reset as FAIL, with a toast asking the user to try again.
                    SynthesisState.TIMEOUT -> {
                        with(FragmentToast) {
                            this@RemotePreviewFragment.showToast(string.TIPS_Stitching_failed_Please_try_again_with_a_different_device_or_recapture_the_content)
                        }
                        remoteFiles.find { item -> item.remotePath == bus.ballItem.remotePath }?.let { found ->
                            found.localPath = null
                            found.downloadInfo = ItemDownloadBean()
                        }
                        remotePreviewAdapter.remoteList.find { item -> item.remotePath == bus.ballItem.remotePath }?.let { found ->
                            found.localPath = null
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

        // Closes the preview when the SD card is removed or unmounted, but only while storage mode
        // is SD_CARD.
        mainViewModel.sdCardStatusLiveData.observe(this) {
            when (it) {
                SDCardType.REMOVED, SDCardType.UNMOUNTED -> {
                    if (mainViewModel.storageModeLiveData.value == StorageMode.SD_CARD) {
                        finishFragmet()
                    }
                }
                else -> {}
            }
        }

        // Closes the preview when the USB port reports an external device.
        galleryViewModel.usbPortStatus.observe(this) {
            if (UsbPortStatus.isExternalDevice(it)) {
                finishFragmet()
            }
        }

        // Closes the preview once isA4GLink becomes true.
        galleryViewModel.isA4GLink.observe(this) {
            if (it == true) {
                finishFragmet()
            }
        }

        galleryViewModel.shareFileResult.observe(this) {
            // Any share result re-enables share through the main thread.
            FragmentToast.launchMain(this@RemotePreviewFragment) {
                controlShareEnable()
            }
        }

        // Adds or removes the watermark editor in flPhotoSecondPager.
        mainViewModel.isOpenVideoWatermark.observe(this) {
            it?.let { open ->
                if (open) {
                    // The preview player is released first, before the editor starts its own
                    // playback.
                    SimplePlayer.instance.release()
                    // A new editor is created each time the flag turns true.
                    videoWatermarkFragment = VideoWatermarkFragment()
                    previewRemoteModel.currentFileItem.value?.let { current ->
                        val bundle = Bundle()
                        // Downloaded videos pass their local path, with no thumbnail and no stream
                        // address.
                        if (current.isDownloaded()) {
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
                                    current.fileType?.code?.toInt(),
                                    current.videoInfo?.makermodel,
                                    current.videoInfo?.filetime,
                                    current.videoInfo?.fps,
                                    current.videoInfo?.venctype,
                                    current.createTime
                                )
                            )
                        } else {
                            // Remote videos pass the remote path, thumbnail and
                            // demandBean?.rtmp_ldr. That last value is null until the on-demand
                            // info has arrived.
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
                                    current.fileType?.code?.toInt(),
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
                    // The editor is added even when no current item exists, in which case it has
                    // no arguments.
                    videoWatermarkFragment?.let { fragment ->
                        with(FragmentTransactions) {
                            childFragmentManager.add(R.id.flPhotoSecondPager, fragment)
                        }
                    }
                } else {
                    // Closing removes and forgets the editor.
                    videoWatermarkFragment?.let { fragment ->
                        FragmentTransactions.remove(childFragmentManager, fragment)
                        videoWatermarkFragment = null
                    }
                }
            }
        }
    }

    /**
     * Registers one listener on the SimplePlayer singleton. The listener mirrors playback into
     * remoteFileItem's isPlaying and isPause flags and reacts to the first frame and to errors.
     */
    private fun initPlayer() {
        SimplePlayer.instance.addPlayerListener(object : Player.Listener {
            // The first frame marks the file playing and closes the status dialog.
            override fun onRenderedFirstFrame() {
                super.onRenderedFirstFrame()
                Logc.d("onRenderedFirstFrame", tag = TAG)
                remoteFileItem.isPlaying = true
                remoteFileItem.isPause = false
                dismissVideoPlayerStatusDialog(remoteFileItem)
                // Outside a GET_CONTENT launch, the watermark event is fired only while neither
                // media info nor full screen is showing.
                if (Intent.ACTION_GET_CONTENT != activity?.intent?.action) {
                    if (previewRemoteModel.isShowMediaInfo.value == true || previewRemoteModel.isFullScreen.value == true) {
                        return
                    }
                    mainViewModel.moveWaterMarkEvent.call()
                }
            }

            // Errors mark the file paused. Only VIDEO_LDR files get further handling.
            override fun onPlayerError(error: PlaybackException) {
                remoteFileItem.isPlaying = false
                remoteFileItem.isPause = true
                dismissVideoPlayerStatusDialog(remoteFileItem)
                // Other file types stop after the flag and dialog updates.
                if (remoteFileItem.fileType == LocalSearchType.VIDEO_LDR) {
                    if (remoteFileItem.isDownloaded()) {
                        // For a downloaded file, both error types mark it corrupted and switch the
                        // page to its corrupted view.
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
                        // For a stream, a transcode value of "mp4" in any case offers to switch
                        // codec. Any other value hides the bars and shows the corrupted view.
                        dismissOnDemandOpenFailDialog(remoteFileItem)
                        if (remoteFileItem.isVideo() && !remoteFileItem.isDownloaded()
                            && "mp4" == remoteFileItem.isTranscode?.lowercase(Locale.ROOT)) {
                            showOnDemandOpenFailDialog(childFragmentManager, onConfirmCallback = {
                                galleryViewModel.remotePreviewSwitchCodeBusEvent.value = remoteFileItem
                            }, onCancelCallback = {
                            })
                        } else {
                            hideTopBottomView()
                            VideoPreviewLayout.getVideoPreviewLayout(mBind.viewPager2)?.onFileCorruption()
                        }
                    }
                }
            }

            // Keeps the flags in step with every play and pause.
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

    /**
     * Points the pager at a list and starts on a page. It is used at open time and after deletes.
     */
    fun initViewPager(items: ArrayList<RemoteFileItem>, currentPosition: Int) {

        // Set before anything else, so the first onPageSelected can compare against it.
        previewRemoteModel.currentIndex = currentPosition

        // The adapter takes this list object itself. Later removals through remoteList therefore
        // change the caller's list too.
        remotePreviewAdapter.remoteList = items
        mBind.viewPager2.adapter = remotePreviewAdapter

        // Keeps up to three pages on each side alive, so swiping back does not rebuild them.
        mBind.viewPager2.offscreenPageLimit = 3

        // The old callback is removed first, so a rebuild keeps a single callback.
        pageChangeCallback?.let { mBind.viewPager2.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            // Each selection hides the tip and the info panel, stops a video being left, updates
            // the index and the preload flags, and publishes the file.
            override fun onPageSelected(position: Int) {
                hideLowHdPreviewTips()
                previewRemoteModel.isShowMediaInfo.value = false

                // The outgoing page is looked up in remoteFiles at the old index.
                if (remoteFiles.size > previewRemoteModel.currentIndex && previewRemoteModel.currentIndex != position) {
                    if (remoteFiles[previewRemoteModel.currentIndex].isVideo()) {
                        releasePlayer()
                    }
                }

                // Positions past the adapter list are ignored.
                if (remotePreviewAdapter.remoteList.size > position) {
                    previewRemoteModel.currentIndex = position
                    val fileItem: RemoteFileItem =
                        remotePreviewAdapter.remoteList[position]

                    // Both flags are set before publishing, because the currentFileItem observer
                    // reads them to decide on preloading.
                    isPreloadingCompleted()

                    isPreloadingPhotoSecondTotalCompleted()

                    // Publishing drives the rest of the page change through the observer.
                    previewRemoteModel.currentFileItem.value = fileItem
                }
            }
        }.also { mBind.viewPager2.registerOnPageChangeCallback(it) }

        // Jumps without animation, so no pages in between get selected.
        mBind.viewPager2.setCurrentItem(currentPosition, false)

    }

    private fun fileCorruption() {
        (mBind.viewPager2[0] as VideoPreviewLayout).onFileCorruption()
        hideTopBottomView()
    }

    /**
     * Gives the player the surface of the video page now on screen. The surface is found in that
     * page by the tag "videoSurfaceView".
     */
    private fun initScreenPreview() {
        val itemPosition = mBind.viewPager2.currentItem
        remotePreviewAdapter.getPreviewVideoHolder(itemPosition)?.itemView?.let { videoPreviewLayout ->
            this@RemotePreviewFragment.updateSurface(videoPreviewLayout.findViewWithTag("videoSurfaceView"))
        }
    }

    /**
     * Watermark editing is shown for videos outside limited mode. It is enabled once stream info
     * exists or the file is downloaded. A null current item leaves the button as it was.
     */
    fun controlEditWatermarkEnable() {
        val currentFileItem = previewRemoteModel.currentFileItem.value
        currentFileItem?.let {
            // Photos, and all files in limited mode, hide the button.
            if (it.isVideo() && !FeatureFlags.isLimitedMode()) {
                mBind.ivEditWatermark.visibility = View.VISIBLE
                if (it.demandBean != null || it.isDownloaded()) {
                    //支持水印编辑
                    ViewUtils.setInteractiveAndAlpha(mBind.ivEditWatermark, true)
                } else {
                    ViewUtils.setInteractiveAndAlpha(mBind.ivEditWatermark, false)
                }
            } else {
                //不支持水印编辑
                mBind.ivEditWatermark.visibility = View.GONE
            }
        }
    }

    /**
     * 删除按钮状态
     */
    fun controlDeleteEnable() {
        // A null current item leaves the delete button as it was.
        val currentFileItem = previewRemoteModel.currentFileItem.value
        currentFileItem?.let {
            // Reads as queued, or (ball and has a plan and has no local path). For example, a ball
            // file with a plan and a path can be deleted.
            if (it.isExistDownloadQueue() || it.isBall() && it.synthesisPlan != null && it.localPath == null) {
                //下载队列中或球形文件未合成时不允许删除
                ViewUtils.setInteractiveAndAlpha(mBind.btnDelete, false)
            } else {
                ViewUtils.setInteractiveAndAlpha(mBind.btnDelete, true)
            }
        }
    }

    /**
     * Holds the storage-permission dialog from any flow, so onDestroy can dismiss it.
     */
    var noTitleTwoButtonDialog: CommonNoTitleTwoButtonDialog? = null
    /**
     * Non-null exactly while the low-HD popup is held. onHdTipsClick and showLowHdPreviewTips
     * check it.
     */
    var hdWindow: HdWindow? = null

    override fun isClickThrough(): Boolean = false

    /**
     * A preview hosted inside another fragment shares that parent's MainIndicatorViewModel.
     * Otherwise it uses the activity's.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainViewModel = ViewModelProvider(this.parentFragment ?: this.requireActivity())[MainIndicatorViewModel::class.java]
    }

    /**
     * Back closes the second page first, then the watermark editor, and returns false after
     * closing either. It returns true when this fragment has nothing of its own to close.
     */
    fun onBackPressed(): Boolean {

        val photoSecondPagerFragment = photoSecondPagerFragment
        if (photoSecondPagerFragment != null && photoSecondPagerFragment.isAdded) {
            previewRemoteModel.openPhotoSecondPager.value = JumpSecondPager(false)
            return false
        }

        val videoWatermarkFragment = videoWatermarkFragment
        if (videoWatermarkFragment != null && videoWatermarkFragment.isAdded) {
            mainViewModel.isOpenVideoWatermark.value = false
            return false
        }

        // Nothing of this fragment's own is open.
        return true
    }

    /**
     * Inflated without a parent. The hosting code attaches the root view.
     */
    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRemotePreviewBinding {
        return FragmentRemotePreviewBinding.inflate(inflater)
    }

    /**
     * Tears down the guides, dialogs, popup, key listener, preview loading, adapter and player,
     * then calls super last.
     */
    override fun onDestroy() {
        borderEditGuideController?.remove()
        borderEditGuideController = null
        watermarkGuideController?.remove()
        watermarkGuideController = null
        dismissCancelDownloadDialog()
        hdWindow?.dismiss()
        if (deleteDialog?.isShowing() == true) {
            deleteDialog?.dismiss()
            deleteDialog = null
        }
        if (shareDialog?.isShowing() == true) {
            shareDialog?.dismiss()
            shareDialog = null
        }
        if (noTitleTwoButtonDialog?.isShowing() == true) {
            noTitleTwoButtonDialog?.dismiss()
            noTitleTwoButtonDialog = null
        }
        // dialogControl exists only if initData ran.
        if (this::dialogControl.isInitialized) {
            dialogControl.hideBallLevelSetDialog()
            dialogControl.hideNotEnoughStorageDialog()
            dialogControl.hideBallNotDownloadDialog()
            dialogControl.hideTipFlacDialog()
            dialogControl.hideWatermarkStartFlacDialog()
        }
        // Balances the addListener call in initData.
        KeyCommandSender.getInstance().removeListener(previewRemoteModel)
        RequestManager.getInstance().cancelLoadPreview()
        // Requires the adapter to be initialised, which initData and initView both do.
        remotePreviewAdapter.recycle()
        releasePlayer()
        super.onDestroy()
    }

    // Called by initScreenPreview: hands the page's video surface to the fragment's player view.
    private fun updateSurface(surfaceView: android.view.SurfaceView?) {
        // Nothing happens when playerView or its player is null.
        playerView?.player?.setVideoSurfaceView(surfaceView)
    }
}
