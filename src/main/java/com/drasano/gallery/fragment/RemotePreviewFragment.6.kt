package com.drasano.gallery.fragment

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.core.view.isVisible
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonNoTitleTwoButtonDialog
import com.lorrovia.common.views.guide.core.GuideController
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R.string
import com.drasano.gallery.R
import com.drasano.gallery.activitys.EditPhotoActivity
import com.drasano.gallery.adapter.RemotePreviewAdapter
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.JumpSecondPager
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentRemotePreviewBinding
import com.drasano.gallery.dialogs.GalleryDialogControl
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import unnamed.ActivityHelper
import unnamed.FeatureFlags
import unnamed.FragmentToast
import unnamed.GuideLayoutHelper
import unnamed.GuideListener
import unnamed.KeyCommandSender
import unnamed.PreferenceStore.PreferenceStoreFactory
import unnamed.ResourceHelper
import unnamed.ViewUtils

/**
 * Pager fragment over remote media files; the file list and start position come from
 * mainViewModel.openRemotePreview when initData runs.
 */
class RemotePreviewFragment : BaseFragment<FragmentRemotePreviewBinding>() {

    private var remotePosition = 0
    val TAG: String
    lateinit var dialogControl: GalleryDialogControl
    lateinit var mainViewModel: MainIndicatorViewModel
    private val remoteFiles = ArrayList<RemoteFileItem>()
    lateinit var remotePreviewAdapter: RemotePreviewAdapter
    override fun initData() {
        dialogControl = GalleryDialogControl(requireActivity())
        KeyCommandSender.getInstance().addListener(previewRemoteModel)
        // Cleared first so running initData again replaces the list instead of appending to it; a
        // null preview value leaves it empty.
        remoteFiles.clear()
        remoteFiles.addAll(mainViewModel.openRemotePreview.value?.remoteFiles ?: ArrayList())
        remotePosition = mainViewModel.openRemotePreview.value?.remotePosition ?: 0
        remotePreviewAdapter = RemotePreviewAdapter(requireActivity(),
            mainViewModel, previewRemoteModel, {
                // A null flag counts as not full screen, so the first tap enters full screen; the
                // media info panel is hidden on every toggle.
                previewRemoteModel.isFullScreen.value = previewRemoteModel.isFullScreen.value != true
                previewRemoteModel.isShowMediaInfo.value = false
            }, {
                previewRemoteModel.isFullScreen.value = !it
            }, {
                previewRemoteModel.isShowMediaInfo.value = false
            }) {
            // Ball items need authorization; without it a storage permission dialog is shown and
            // the jump runs from its callback. The dialog is kept in noTitleTwoButtonDialog.
            if (it.isBall) {
                if (mainViewModel.isAuthorization.value == true) {
                    jumpBallPreview(it)
                } else {
                    noTitleTwoButtonDialog = dialogControl.requestStoragePermissionWithDialog {
                        jumpBallPreview(it)
                    }
                }
            } else {
                // This inner it is the model's current item, not the clicked one; nothing opens
                // while no current item is set.
                previewRemoteModel.currentFileItem.value?.let {
                    previewRemoteModel.openPhotoSecondPager.value = JumpSecondPager(true, it)
                }
            }
        }
        controlShareEnable()
        previewRemoteModel.isShowMediaInfo.value = false
        // Guards the index: with 3 files, position 2 is shown but position 3 is skipped, and with
        // an empty list the pager is not set up and currentFileItem keeps its earlier value.
        if (remoteFiles.size > remotePosition) {
            initViewPager(remoteFiles, remotePosition)
            // Read from the adapter's list after initViewPager rather than from remoteFiles.
            val currentRemoteFile = remotePreviewAdapter.remoteList[remotePosition]
            previewRemoteModel.currentFileItem.value = currentRemoteFile
            remotePreviewAdapter.notifyItemChanged(remotePosition)
        }

    }


    override fun initListener() {
        mBind.apply {
            ViewUtils.setSafeClickListener(btnBack) {
                onBackClick(this@RemotePreviewFragment, it)
            }
            tvLowHdPreview.setOnClickListener {
                onLowHdPreviewClick(
                    this@RemotePreviewFragment, it
                )
            }
            ViewUtils.setSafeClickListener(circleDownloadProgress) {
                onDownloadProgressClick(this@RemotePreviewFragment, it)
            }
            ViewUtils.setSafeClickListener(btnStar) {
                onStarClick(
                    this@RemotePreviewFragment,
                    it
                )
            }
            ViewUtils.setSafeClickListener(btnDownload) {
                onDownloadClick(this@RemotePreviewFragment, it)
            }
            ViewUtils.setSafeClickListener(btnDelete) {
                onDeleteClick(this@RemotePreviewFragment, it)
            }
            ViewUtils.setSafeClickListener(btnShare) {
                onShareClick(
                    this@RemotePreviewFragment,
                    it
                )
            }
            layoutContent.setOnClickListener {
                onContentClick(it)
            }
            ViewUtils.setSafeClickListener(btnDismiss) { onDismissClick(this@RemotePreviewFragment, it) }
            ViewUtils.setSafeClickListener(btnInfo) {
                onInfoClick(this@RemotePreviewFragment, it)
            }
            ViewUtils.setSafeClickListener(ivEditWatermark) {
                onEditWatermarkClick(this@RemotePreviewFragment, it)
            }
        }


    }

    private var photoSecondPagerFragment: PhotoSecondPagerFragment? = null
    private var videoWatermarkFragment: VideoWatermarkFragment? = null
    var noTitleTwoButtonDialog: CommonNoTitleTwoButtonDialog? = null
    private var watermarkGuideController: GuideController? = null
    private var isShowWatermarkGuide = false

    // Shows the watermark editing guide once, anchored to the edit button.
    private fun showWatermarkEditingGuide() {
        if (FeatureFlags.isGuideBlocked()) return
        val ivEditWatermark = mBind.ivEditWatermark
        if (ivEditWatermark.isVisible) {
            if (photoSecondPagerFragment?.isVisible == true) return
            if (videoWatermarkFragment?.isVisible == true) return
            // The stored flag stops the guide for good; isShowWatermarkGuide stops it repeating
            // within this fragment instance.
            if (PreferenceStoreFactory.preferenceStore().getBoolean("key_watermark_editing", false)||isShowWatermarkGuide) return
            // Set before posting so calls made before the runnable runs cannot queue a second
            // guide.
            isShowWatermarkGuide =true
            mBind.ivEditWatermark.post {
                // The fragment may be detached by the time the posted runnable runs, and
                // requireActivity would then throw.
                if (!isAdded || isDetached) return@post
                // Removes any guide still showing before a new one is built.
                watermarkGuideController?.dismiss()
                watermarkGuideController = ActivityHelper.create(requireActivity())
                    .setGuideListener(object : GuideListener {})
                    .addPage(
                        getDefaultGuidePage().anchorTo(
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
                            .setDismissOnTouch(false)
                            .setOnInflated { view, controller ->
                                val nextView = view.findViewById<View>(R.id.tvNext)
                                // Touch dismissal is off, so only Next stores the flag; a guide
                                // closed another way shows again in a later instance.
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
     * Acts only when the current item is idle; other download states are ignored. Undownloaded
     * items start a download, downloaded photos open the editor, and downloaded videos do nothing.
     */
    fun withDownload() {
        LogUtil.infoWithTag(
            TAG, "withDownload currentFileItem:${
                previewRemoteModel.currentFileItem.value.toString()
            }"
        )
        previewRemoteModel.currentFileItem.value?.apply {
            when (downloadInfo.state) {
                ItemDownloadState.DOWNLOAD_IDLE -> {
                    if (isDownloaded.not()) {
                        this@RemotePreviewFragment.download(this)
                    } else {
                        if (!isVideo) {
                            val intent = Intent(requireActivity(), EditPhotoActivity::class.java)
                            // A null localPath is passed as an empty string.
                            intent.putExtra(
                                "local_material_editing",
                                MediaFileUtils.remoteFileAttrToLocalFile(
                                    this, localPath ?: ""
                                )
                            )
                            registerActivityForResult(intent) {
                                // The saved toast shows only when the editor returns RESULT_OK.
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

            }
        }
    }

}
