package com.drasano.gallery.fragment

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonNoTitleTwoButtonDialog
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.torrelin.protocol.data.recv.camera.gallery.CamRevCollectFiles
import com.torrelin.resource.R
import com.drasano.gallery.adapter.RemotePreviewAdapter
import com.drasano.gallery.bean.JumpRemotePreview
import com.drasano.gallery.bean.JumpSecondPager
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentRemotePreviewBinding
import com.drasano.gallery.dialogs.GalleryDialogControl
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.videoedit.CodecAbilityCheck
import com.drasano.gallery.viewmodel.GalleryViewModel
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import com.drasano.gallery.viewmodel.PreviewRemoteModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnimationHelper
import unnamed.DialogManager
import unnamed.FragmentToast
import unnamed.GuidePage
import unnamed.HdWindow
import unnamed.PermissionHelper

class RemotePreviewFragment : BaseFragment<FragmentRemotePreviewBinding>() {

    private var cancelDownloadDialog: CommonTwoButtonDialog? = null

    private var deleteDialog: CommonTwoButtonDialog? = null

    private lateinit var dialogControl: GalleryDialogControl

    private var hdWindow: HdWindow? = null

    private var lowHdPreviewPopupWindowDismissJob: Job? = null

    private lateinit var mainViewModel: MainIndicatorViewModel

    private var noTitleTwoButtonDialog: CommonNoTitleTwoButtonDialog? = null

    private lateinit var remotePreviewAdapter: RemotePreviewAdapter

    private var shareDialog: CommonTwoButtonDialog? = null

    private val previewRemoteModel: PreviewRemoteModel by viewModels()

    private val galleryViewModel: GalleryViewModel by activityViewModels()

    /**
     * Returns the next item only while it still lacks its preload file: a photo without a preview
     * path or a video without a thumbnail path. Otherwise it returns null.
     */
    private fun findNextLoadPreview(position: Int): RemoteFileItem? {
        val list = remotePreviewAdapter.getRemoteList()
        // The last position has no next item. An empty list also lands here, because 0 >= -1.
        if (position >= list.size - 1) return null
        if (list.size > position + 1) {
            // Items whose request already failed are not handed back for another load.
            if (list[position + 1].isRequestFailed) return null
            if (
                TextUtils.isEmpty(list[position + 1].getPreviewPath()) && list[position + 1].isPhoto()
                || TextUtils.isEmpty(list[position + 1].getThumbnailPath()) && list[position + 1].isVideo()
            ) {
                return list[position + 1]
            }
        }
        return null
    }

    // Hands back the previous item while its photo second total is still incomplete, otherwise null.
    private fun findPreLoadPhotoSecondTotal(position: Int, callback: (item: RemoteFileItem?, position: Int) -> Unit) {
        // Position 0 has no previous item, but the callback still fires, with null.
        if (position <= 0) {
            callback(null, position)
            return
        }
        val list = remotePreviewAdapter.getRemoteList()
        // If the list holds fewer than position items, the callback is never invoked.
        if (list.size > position - 1) {
            if (isItemPhotoSecondTotalCompleted(list[position - 1])) {
                callback(null, position)
            } else {
                callback(list[position - 1], position)
            }
        }
    }

    /**
     * Mirrors findNextLoadPreview for the item before position, with the same photo/video path
     * rules and failed-request skip.
     */
    private fun findPreLoadPreview(position: Int): RemoteFileItem? {
        if (position <= 0) return null
        val list = remotePreviewAdapter.getRemoteList()
        if (list.size > position - 1) {
            if (list[position - 1].isRequestFailed) return null
            if (
                TextUtils.isEmpty(list[position - 1].getPreviewPath()) && list[position - 1].isPhoto()
                || TextUtils.isEmpty(list[position - 1].getThumbnailPath()) && list[position - 1].isVideo()
            ) {
                return list[position - 1]
            }
        }
        return null
    }

    /**
     * The player is released first. Closing happens by publishing JumpRemotePreview(false), after
     * the second pager and watermark flags are reset.
     */
    private fun finishFragmet() {
        releasePlayer()
        previewRemoteModel.openPhotoSecondPager.value = JumpSecondPager(false)
        mainViewModel.isOpenVideoWatermark.value = false
        mainViewModel.openRemotePreview.value = JumpRemotePreview(false)
    }

    private fun getDefaultGuidePage(): GuidePage {
        return GuidePage.newInstance()
            .setEnterAnimation(AnimationHelper.enterAnimation())
            .setExitAnimation(AnimationHelper.exitAnimation())
            .setBackgroundColor(FragmentToast.getFragmentColor(this, R.color.transparent))
    }

    private fun hideLowHdPreviewTips() {
        // The pending auto-dismiss job is cancelled so it cannot act after the popup is dismissed
        // here. Both calls do nothing when unset.
        lowHdPreviewPopupWindowDismissJob?.cancel()
        hdWindow?.dismiss()
    }

    private fun hideMediaInfo() {
        previewRemoteModel.isFullScreen.value = false
        mBind.layoutDetail.visibility = View.GONE
    }

    private fun hideTopBottomView() {
        AnimationHelper.hideTop(mBind.topPreViewRoot)
        AnimationHelper.hideBottom(mBind.bottomPreViewRoot)
    }

    private fun initHistogram(path: String?) {
        lifecycleScope.launch(Dispatchers.IO) {
            // Decode off the main thread, then hand the image to the histogram view.
            val bitmap = BitmapFactory.decodeFile(path) ?: return@launch
            // The histogram view is touched on the main thread only.
            withContext(Dispatchers.Main) {
                mBind.histogramView.setBitmap(bitmap)
            }
        }
    }

    private fun onStarClick(view: View) {
        val result = previewRemoteModel
            .currentFileItem.value ?: return
        val collection = arrayListOf(result)
        // Requests the opposite of the current star state.
        val collect = !result.isStar()
        RequestManager.getInstance().collect(collection, collect) { isSucc ->
            onStarResult(result, collect, isSucc)
        }
    }

    private fun onStarResult(result: RemoteFileItem, collect: Boolean, isSucc: CamRevCollectFiles?) {
        // A null or failed response leaves the star state and icon unchanged.
        if (isSucc?.isSuccess() == true) {
            result.setStar(collect)
            // The current item is updated as well, because it may not be the same instance as
            // result.
            previewRemoteModel.currentFileItem.value?.let { current ->
                current.setStar(result.isStar())
                if (current.isStar()) {
                    mBind.btnStar.setImageResource(R.mipmap.icon_uncollect)
                } else {
                    mBind.btnStar.setImageResource(R.mipmap.icon_collect)
                }
            }
            // Publishes the changed item on remoteUpdateBus so observers can refresh it.
            mainViewModel.remoteUpdateBus.value = arrayListOf(result)
        }
    }

    private fun onDownloadClick(view: View) {
        // When downloading is not allowed, the tap does nothing.
        if (!galleryViewModel.isCanDownload) return
        if (!PermissionHelper.isStorageGranted(requireActivity())) {
            hideLowHdPreviewTips()
            noTitleTwoButtonDialog =
                dialogControl.requestStoragePermissionWithDialog { withDownload() }
        } else {
            withDownload()
        }
    }

    private fun onDeleteClick(view: View) {
        val item = previewRemoteModel.currentFileItem.value ?: return
        hideLowHdPreviewTips()
        deleteDialog = DialogManager.getInstance().showTwoButtonDialog(
            requireActivity(),
            getString(R.string.Popup_Delete_a_clip_title),
            getString(R.string.Popup_Delete_a_clip_tip),
            {
                // Confirming only sets view-model state. isDeleteMediaSucc is reset to false and
                // loading is shown before any result arrives.
                previewRemoteModel.isConfirmDelete = true
                previewRemoteModel.isDeleteMediaSucc.value = false
                previewRemoteModel.loadingDialog.value = true
            },
            getString(R.string.Button_Confirm),
            getString(R.string.Button_Cancel)
        )
    }

    private fun onShareClick(view: View) {
        val item: RemoteFileItem = previewRemoteModel.currentFileItem.value ?: return
        // Sharing is refused while any download is queued or a synthesis plan is set.
        if (
            !RequestManager.getInstance().downloadList.isEmpty()
            || mainViewModel.synthesisPlanLiveData.value != null
        ) {
            with(FragmentToast) { showToast(R.string.TIPS_Material_is_currently_downloading_and_cannot_be_shared) }
            return
        }
        hideLowHdPreviewTips()
        // Only downloaded files are shared. Otherwise the dialog's download action goes through
        // btnDownload's click, so the same download checks apply.
        if (item.isDownloaded()) {
            // A null authorization value is treated like false.
            if (mainViewModel.isAuthorization.value != true) {
                noTitleTwoButtonDialog =
                    dialogControl.requestStoragePermissionWithDialog { share(item) }
            } else {
                share(item)
            }
        } else {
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

    private fun onEmptyClick(view: View) {
    }

    private fun onHideMediaInfoClick(view: View) {
        previewRemoteModel.isShowMediaInfo.value = false
    }

    private fun onShowMediaInfoClick(view: View) {
        previewRemoteModel.isShowMediaInfo.value = true
    }

    private fun onWatermarkClick(view: View) {
        if (!RequestManager.getInstance().downloadList.isEmpty()) {
            with(FragmentToast) { showToast(R.string.Toast_Download_in_progress) }
            return
        }
        val item = previewRemoteModel.currentFileItem.value ?: return
        val videoInfo = item.videoInfo ?: return
        // The codec check needs width, height and fps, so the non-null assertions below rely on
        // this test.
        if (videoInfo.width == null || videoInfo.height == null || videoInfo.fps == null) {
            with(FragmentToast) { showToast(R.string.Fail_to_identify) }
            return
        }
        if (
            !CodecAbilityCheck.isHwCodecSupported(
                videoInfo.width!!,
                videoInfo.height!!,
                videoInfo.fps!!.toInt(),
                !videoInfo.isH264
            )
        ) {
            DialogManager.getInstance().showOneButtonDialog(
                requireActivity(),
                getString(R.string.Toast_The_video_resolution_frame_rate_is_too_high_for_this_device),
                {},
                getString(R.string.Button_I_know)
            )
            return
        }
        // A downloaded file, or a real Wi-Fi Direct link, opens the watermark editor at once.
        // Otherwise the user must confirm first, and that starts encoding.
        if (
            previewRemoteModel.currentFileItem.value?.isDownloaded() == true
            || galleryViewModel.inRealWifiDirect()
        ) {
            mainViewModel.isOpenVideoWatermark.value = true
        } else {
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

    private fun onCloseClick(view: View) {
        finishFragmet()
    }

    private fun onHdTipsClick(view: View) {
        // While hdWindow is set, taps do not open another popup.
        if (hdWindow != null) return
        showLowHdPreviewTips()
    }

    private fun onCancelDownloadClick(view: View) {
        hideLowHdPreviewTips()
        cancelDownloadDialog = DialogManager.getInstance().showTwoButtonDialog(
            requireActivity(),
            getString(R.string.Popup_Cancel_download_title),
            getString(R.string.Popup_tips_current_clip_cancel_download),
            {
                // Uses the item that is current when the user confirms, which may differ from the
                // item current at the tap.
                previewRemoteModel.currentFileItem.value?.let {
                    RequestManager.getInstance().cancelDownload(arrayListOf(it))
                }
            },
            getString(R.string.Button_Confirm),
            getString(R.string.Button_Cancel)
        )
    }

}
