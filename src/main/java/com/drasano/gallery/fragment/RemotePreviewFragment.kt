package com.drasano.gallery.fragment

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonNoTitleTwoButtonDialog
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.lorrovia.common.views.guide.core.GuideController
import com.torrelin.resource.R
import com.drasano.gallery.adapter.RemotePreviewAdapter
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentRemotePreviewBinding
import com.drasano.gallery.dialogs.GalleryDialogControl
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.viewmodel.GalleryViewModel
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import com.drasano.gallery.viewmodel.PreviewRemoteModel
import unnamed.DeviceManager
import unnamed.FeatureFlags
import unnamed.HdWindow
import unnamed.LocalSearchType
import unnamed.ViewUtils
import unnamed.cb3
import unnamed.cq6
import unnamed.fw2
import unnamed.tq4

class RemotePreviewFragment : BaseFragment<FragmentRemotePreviewBinding>() {

    val TAG = "RemotePreviewFragment"

    val previewRemoteModel by viewModels<PreviewRemoteModel>()
    val galleryViewModel by activityViewModels<GalleryViewModel>()

    private var remotePosition: Int = 0
    private var videoWatermarkFragment: VideoWatermarkFragment? = null

    private var photoSecondPagerFragment: PhotoSecondPagerFragment? = null
    private var remoteFiles = arrayListOf<RemoteFileItem>()

    private var isShowBorderEditGuide: Boolean = false
    private var isShowWatermarkGuide: Boolean = false


    private var watermarkGuideController: GuideController? = null
    private var borderEditGuideController: GuideController? = null

    lateinit var dialogControl: GalleryDialogControl

    private fun controlDeleteEnable() {
        // With no current item this does nothing, so the button keeps its previous state.
        val currentFileItem = previewRemoteModel.currentFileItem.value
        currentFileItem?.let {
            // && binds tighter than ||, so deletion is disabled for anything in the download
            // queue, or for a ball file that has a synthesis plan but no local path yet. Otherwise
            // it is enabled.
            if (it.isExistDownloadQueue || it.isBall && it.synthesisPlan != null && it.localPath == null) {
                //下载队列中或球形文件未合成时不允许删除
                ViewUtils.setInteractiveAndAlpha(mBind.btnDelete, false)
            } else {
                ViewUtils.setInteractiveAndAlpha(mBind.btnDelete, true)
            }
        }
    }

    private fun controlDownloadShow(currentFileItem: RemoteFileItem) {
        // Ball-synthesis items hide all three download controls and return before any downloaded
        // or queued checks run.
        if (currentFileItem.isBallSynthesis) {
            mBind.btnDownload.visibility = View.GONE
            mBind.tvLowHdPreview.visibility = View.GONE
            mBind.circleDownloadProgress.visibility = View.GONE
            return
        }
        //下载完成显示图标/高清预览
        if (currentFileItem.isDownloaded) {
            mBind.circleDownloadProgress.visibility = View.GONE
            if (!currentFileItem.isBall) {
                mBind.tvLowHdPreview.visibility = View.GONE
                //普通文件显示下载图标或蓝色对号
                mBind.btnDownload.visibility = View.VISIBLE
                val deviceInfo = DeviceManager.getCurrentDevice()
                // Material files on devices that support library material always show the
                // downloaded icon as non-interactive, whatever the file type.
                if (deviceInfo != null &&
                    deviceInfo.isLoadLibraryMaterialSupported() &&
                    LocalSearchType.isMaterialFileType(currentFileItem.fileType)
                ) {
                    mBind.btnDownload.setImageResource(R.mipmap.icon_album_downloaded)
                    ViewUtils.setViewInteractive(mBind.btnDownload, false)
                } else {
                    ViewUtils.setAlphaDimmed(mBind.btnDownload, true)
                    // Downloaded videos get the downloaded icon and no interaction, while images
                    // get the frame icon and stay clickable.
                    if (currentFileItem.isVideo) {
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
        // The normal download flow applies only when there is neither a ball task nor a synthesis
        // plan; otherwise every item is blocked from starting a new download.
        if (!mainViewModel.isExistBallTask && mainViewModel.synthesisPlanLiveData.value == null) {
            /**
             * 不存在球下载任务及合成任务
             */
            if (FeatureFlags.isLimitedMode() && currentFileItem.isBall) {
                mBind.circleDownloadProgress.visibility = View.GONE
                mBind.btnDownload.visibility = View.GONE
                return
            }
            //普通下载
            if (currentFileItem.isExistDownloadQueue) {
                mBind.btnDownload.visibility = View.GONE
                if (currentFileItem.isBall) {
                    //球文件则跳过
                    mBind.circleDownloadProgress.visibility = View.GONE
                    return
                }
                //非球文件则为蓝色进度条
                mBind.circleDownloadProgress.setCurrent(0)
                mBind.circleDownloadProgress.visibility = View.VISIBLE
                return
            }
            mBind.circleDownloadProgress.visibility = View.GONE
            mBind.btnDownload.visibility = View.VISIBLE
            mBind.btnDownload.setImageResource(R.mipmap.icon_download)
            // Read as (downloadList not empty && isBall) || !isGetInfo. Items whose info is not
            // fetched are always disabled, while a ball file is disabled only while ordinary
            // downloads are pending.
            if (RequestManager.getInstance().downloadList.isNotEmpty() && currentFileItem.isBall || !currentFileItem.isGetInfo) {
                ViewUtils.setInteractiveAndAlpha(mBind.btnDownload, false)
                return
            }
            ViewUtils.setInteractiveAndAlpha(mBind.btnDownload, true)
            return
        }
        //存在球下载任务或合成任务
        mBind.circleDownloadProgress.visibility = View.GONE
        // An active ball download task takes precedence over the synthesis plan; the plan is
        // checked only when the task is null.
        mainViewModel.ballDownloadTask?.let { task ->
            if (currentFileItem.isSameFile(task)) {
                mBind.btnDownload.visibility = View.GONE
            } else if (FeatureFlags.isLimitedMode() && currentFileItem.isBall) {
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
                } else if (FeatureFlags.isLimitedMode() && currentFileItem.isBall) {
                    mBind.btnDownload.visibility = View.GONE
                } else {
                    //普通文件，显示下载图标，但是不能下载
                    mBind.btnDownload.visibility = View.VISIBLE
                    mBind.btnDownload.setImageResource(R.mipmap.icon_download)
                    ViewUtils.setInteractiveAndAlpha(mBind.btnDownload, false)
                }
            } ?: run {
                //没有合成任务
                if (FeatureFlags.isLimitedMode() && currentFileItem.isBall) {
                    mBind.btnDownload.visibility = View.GONE
                    return
                }
                // Reached when isExistBallTask is set but ballDownloadTask is null and no
                // synthesis plan exists; the icon is shown but stays disabled.
                mBind.btnDownload.visibility = View.VISIBLE
                mBind.btnDownload.setImageResource(R.mipmap.icon_download)
                ViewUtils.setInteractiveAndAlpha(mBind.btnDownload, false)
            }
        }
    }

    fun controlEditWatermarkEnable() {
        val currentFileItem = previewRemoteModel.currentFileItem.value
        currentFileItem?.let {
            if (it.isVideo && !FeatureFlags.isLimitedMode()) {
                mBind.ivEditWatermark.visibility = View.VISIBLE
                // The button stays visible for every video outside limited mode, but editing is
                // enabled only with a demandBean or a finished download.
                if (it.demandBean != null || it.isDownloaded) {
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

    private fun controlShareEnable() {
        if (FeatureFlags.isLimitedMode()) {
            mBind.btnShare.visibility = View.GONE
        } else {
            mBind.btnShare.visibility = View.VISIBLE
            //可分享的文件才显示可分享的
            val deviceInfo = DeviceManager.getCurrentDevice()
            // Only devices supporting library material check isShareable. A non-shareable item is
            // disabled and returns before the dimming below.
            if (deviceInfo != null &&
                deviceInfo.isLoadLibraryMaterialSupported()
            ) {
                val currentFileItem = previewRemoteModel.currentFileItem.value
                if (currentFileItem != null && !currentFileItem.isShareable) {
                    //非分享视频
                    //分享黯淡
                    ViewUtils.setInteractiveAndAlpha(mBind.btnShare, false)
                    return
                }
            }
            // Dimming follows ordinary downloads first and falls back to the synthesis plan only
            // when the download list is empty.
            ViewUtils.setAlphaDimmed(mBind.btnShare, true)
            if (RequestManager.getInstance().downloadList.isNotEmpty()) {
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
     * This can be called with no dialog present. The reference is cleared even when the dialog was
     * not showing, so a later call cannot act on a stale dialog.
     */
    private fun dismissCancelDownloadDialog() {
        cancelDownloadDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        cancelDownloadDialog = null
    }

    /**
     * dialog 的引用
     */
    private var shareDialog: CommonTwoButtonDialog? = null
    private var cancelDownloadDialog: CommonTwoButtonDialog? = null
    private var deleteDialog: CommonTwoButtonDialog? = null
    lateinit var noTitleTwoButtonDialog: CommonNoTitleTwoButtonDialog

    fun configHistogramLine(mPointValues: List<tq4>, color: Int, alpha: Int): cb3 {
        val mLineChartData = cb3(mPointValues)
            .t(color)
            .A(cq6.CIRCLE)
            .u(true)
            .C(0)
            .z(0)
            .v(true)
            .w(false)
            .s(alpha)
            .x(true)
            .y(false)
        return mLineChartData

    }

    private var lowHdPreviewPopupWindowDismissJob: fw2? = null

    lateinit var hdWindow: HdWindow

    lateinit var mainViewModel: MainIndicatorViewModel

    lateinit var remotePreviewAdapter: RemotePreviewAdapter


    var currentShareIndex = 0

}
