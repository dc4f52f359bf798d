package com.drasano.gallery.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonNoTitleTwoButtonDialog
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.lorrovia.common.views.guide.core.GuideController
import com.drasano.gallery.adapter.RemotePreviewAdapter
import com.drasano.gallery.bean.JumpSecondPager
import com.drasano.gallery.databinding.FragmentRemotePreviewBinding
import com.drasano.gallery.dialogs.GalleryDialogControl
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import unnamed.HdWindow
import unnamed.KeyCommandSender

class RemotePreviewFragment : BaseFragment<FragmentRemotePreviewBinding>() {

    private var videoWatermarkFragment: VideoWatermarkFragment? = null
    private var photoSecondPagerFragment: PhotoSecondPagerFragment? = null

    private var borderEditGuideController: GuideController? = null
    private var watermarkGuideController: GuideController? = null
    private var deleteDialog: CommonTwoButtonDialog? = null
    private var shareDialog: CommonTwoButtonDialog? = null
    var noTitleTwoButtonDialog: CommonNoTitleTwoButtonDialog? = null
    lateinit var mainViewModel: MainIndicatorViewModel
    lateinit var dialogControl: GalleryDialogControl
    var hdWindow: HdWindow? = null
    lateinit var remotePreviewAdapter: RemotePreviewAdapter

    override fun isClickThrough(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The model is scoped to the parent fragment when nested, else to the activity, so this
        // fragment and its host share one instance.
        mainViewModel = ViewModelProvider(this.parentFragment ?: this.requireActivity())[MainIndicatorViewModel::class.java]
    }

    fun onBackPressed(): Boolean {

        // Copied to a local so the smart cast holds on the mutable property. The photo pager is
        // checked before the watermark page, so one press closes at most one of them.
        val photoSecondPagerFragment = photoSecondPagerFragment
        if (photoSecondPagerFragment != null && photoSecondPagerFragment.isAdded) {
            // Returns false once an open sub-page has been asked to close. True only when neither
            // sub-page is added.
            previewRemoteModel.openPhotoSecondPager.value = JumpSecondPager(false)
            return false
        }

        val videoWatermarkFragment = videoWatermarkFragment
        if (videoWatermarkFragment != null && videoWatermarkFragment.isAdded) {
            mainViewModel.isOpenVideoWatermark.value = false
            return false
        }

        return true
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRemotePreviewBinding {
        return FragmentRemotePreviewBinding.inflate(inflater)
    }

    override fun onDestroy() {
        borderEditGuideController?.remove()
        borderEditGuideController = null
        watermarkGuideController?.remove()
        watermarkGuideController = null
        dismissCancelDownloadDialog()
        hdWindow?.dismiss()
        if (deleteDialog?.isShowing == true) {
            deleteDialog?.dismiss()
            deleteDialog = null
        }
        if (shareDialog?.isShowing == true) {
            shareDialog?.dismiss()
            shareDialog = null
        }
        if (noTitleTwoButtonDialog?.isShowing == true) {
            noTitleTwoButtonDialog?.dismiss()
            noTitleTwoButtonDialog = null
        }
        // dialogControl is lateinit, so it is used only once assigned.
        if (this::dialogControl.isInitialized) {
            dialogControl.hideBallLevelSetDialog()
            dialogControl.hideNotEnoughStorageDialog()
            dialogControl.hideBallNotDownloadDialog()
            dialogControl.hideTipFlacDialog()
            dialogControl.hideWatermarkStartFlacDialog()
        }
        // Detached here so key commands stop reaching this fragment's model after it is destroyed.
        KeyCommandSender.getInstance().removeListener(previewRemoteModel)
        RequestManager.getInstance().cancelLoadPreview()
        remotePreviewAdapter.recycle()
        releasePlayer()
        // The superclass call comes last, after all windows, requests and the player are released.
        super.onDestroy()
    }
}
