/*
 * Shows a swipeable preview of local media files taken from
 * MainIndicatorViewModel.openLocalPreview, with a top bar and a bottom bar of actions: back, media
 * info, star, share, delete, photo edit and video watermark. initData reads the list, the storage
 * type and the start position, then builds the ViewPager2. Each page selection writes the chosen
 * item into PreviewLocalModel.currentFileItem, and the observer of that item redraws the name, the
 * buttons and the one-time guides. Full-screen state, the info panel, the current item and the
 * current index all live in PreviewLocalModel. MainIndicatorViewModel buses carry star and delete
 * results back to the list screens, and the back button, card removal and deleting the last item
 * all post JumpLocalPreview(false) to openLocalPreview. Video playback goes through the shared
 * SimplePlayer instance, which is released when the shown item changes, the preview is left or the
 * watermark editor opens.
 */
package com.drasano.gallery.fragment

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.guide.core.GuideController
import com.lorrovia.common.views.guide.core.Guider
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.resource.R as ResR
import com.drasano.gallery.R
import com.drasano.gallery.activitys.EditPhotoActivity
import com.drasano.gallery.activitys.PanoramaActivity
import com.drasano.gallery.adapter.LocalPreviewAdapter
import com.drasano.gallery.bean.JumpLocalPreview
import com.drasano.gallery.bean.PerformOptState
import com.drasano.gallery.bean.UpdateLocalBus
import com.drasano.gallery.bean.WatermarkVideoBean
import com.drasano.gallery.databinding.FragmentLocalPreviewBinding
import com.drasano.gallery.enums.LocalStorageType
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.utils.ExifUtils
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.utils.sdcard.SDCardType
import com.drasano.gallery.videoedit.CodecAbilityCheck
import com.drasano.gallery.viewmodel.GalleryViewModel
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import com.drasano.gallery.viewmodel.PreviewLocalModel
import com.drasano.streamplayer1.SimplePlayer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityHelper
import lecho.lib.hellocharts.model.Line as ChartLine
import lecho.lib.hellocharts.model.PointValue as ChartPoint
import unnamed.DialogManager
import unnamed.FeatureFlags
import unnamed.FragmentToast.getFragmentColor
import unnamed.FragmentToast.launchDefault
import unnamed.FragmentToast.showToastTop
import unnamed.FragmentToast.showToastTopResource
import unnamed.FragmentTransactions.remove
import unnamed.FragmentTransactions.replace
import unnamed.GuideLayoutHelper
import unnamed.GuidePage
import unnamed.LocalFileDao
import unnamed.LocalSearchType
import unnamed.MapAnimator
import unnamed.MapAnimator.hideToBottom
import unnamed.MapAnimator.hideToTop
import unnamed.MapAnimator.showFromBottom
import unnamed.MapAnimator.showFromTop
import unnamed.NumberUtils
import unnamed.PreferenceStore
import unnamed.ResourceHelper
import lecho.lib.hellocharts.model.ValueShape
import unnamed.ViewUtils.setAlphaDimmed
import unnamed.ViewUtils.throttledClick

class LocalPreviewFragment : BaseFragment<FragmentLocalPreviewBinding>() {

    /**
     * The list handed over by openLocalPreview. initData passes this same instance to
     * initViewPager, and the page callback and isExistSDFile read it; it falls back to an empty
     * list when nothing was handed over.
     */
    private lateinit var localFiles: java.util.ArrayList<LocalFileItem>
    /**
     * Holds the current pager position first and the previous one second. Only updatePagerPosition
     * changes it.
     */
    private var currentPagerPosition = Pair(0, 0)
    /**
     * Storage type of the previewed list, defaulting to LOCAL. It decides which
     * MainIndicatorViewModel bus gets star and delete results, whether the watermark and editor
     * buttons show, how media info reads, and how a removed SD card is handled.
     */
    lateinit var localType:LocalStorageType
    private lateinit var localPreviewAdapter: LocalPreviewAdapter

    // 分享项目的原始索引
    var currentShareIndex: Int = 0
    /**
     * Scoped to this fragment, so full-screen, info-panel and current-item state start fresh for
     * each preview instance.
     */
    private val previewLocalModel: PreviewLocalModel by viewModels()
    /**
     * Scoped to the activity; the share request and its result pass through shareFile and
     * shareFileResult.
     */
    private val galleryViewModel: GalleryViewModel by activityViewModels()
    /**
     * Resolved in onAttach against the parent fragment, or the activity when there is no parent,
     * so it is the same instance the opening screen used to fill openLocalPreview.
     */
    private lateinit var mainViewModel: MainIndicatorViewModel
    /**
     * The item whose details were last written into tvContent; showMediaInfo skips rebuilding the
     * text when asked again for the same file.
     */
    private var currentLocalFile: LocalFileItem? = null
    /**
     * In-memory guard so the watermark guide is scheduled at most once per fragment instance, even
     * before the user confirms it and the preference is saved.
     */
    private var isShowWatermarkGuide = false

    /**
     * Non-null only while the watermark editor opened through isOpenVideoWatermark is in place;
     * the observer and onBackPressed clear it when they remove the editor.
     */
    private var videoWatermarkFragment: VideoWatermarkFragment? = null
    /**
     * Set by deleteLocalFile to whether the delete happened in landscape; onConfigurationChanged
     * reads it once and then clears it.
     */
    var isDeleteLocalFile: Boolean = false

    /**
     * Held so the guide can be removed before a new one is built and again in onDestroy.
     */
    private var watermarkGuideController: GuideController? = null
    private var borderEditGuideController: GuideController? = null
    private var isShowBorderEditGuide = false

    /**
     * Kept so initViewPager can unregister the old callback before registering a new one. Without
     * this, rebuilding the pager after a delete would stack callbacks that each fire on every page
     * change.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLocalPreviewBinding = FragmentLocalPreviewBinding.inflate(inflater)

    /**
     * Returns false from BaseFragment's isClickThrough hook.
     */
    override fun isClickThrough(): Boolean = false

    /**
     * The view model is fetched here rather than lazily because its owner depends on whether a
     * parent fragment exists at attach time; initData and the observers read it afterwards.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val owner: ViewModelStoreOwner = parentFragment ?: requireActivity()
        mainViewModel = ViewModelProvider(owner)[MainIndicatorViewModel::class.java]
    }

    override fun initData() {
        // Each openLocalPreview field is read with a default (empty list, LOCAL, position 0), so a
        // missing value still yields an empty preview instead of a crash.
        localFiles = mainViewModel.openLocalPreview.value?.localFiles ?: arrayListOf()
        localType = mainViewModel.openLocalPreview.value?.type ?: LocalStorageType.LOCAL
        // Starting from the initial Pair(0, 0), a start position of 3 makes currentPagerPosition
        // (3, 0); a start position of 0 leaves it unchanged.
        updatePagerPosition(mainViewModel.openLocalPreview.value?.localPosition ?: 0)

        localPreviewAdapter = LocalPreviewAdapter(
            requireActivity(),
            localType,
            {
                // A null full-screen value is treated as false, so the first toggle sets it to
                // true. The info flag is cleared after the toggle, and its observer then runs
                // hideMediaInfo.
                previewLocalModel.isFullScreen.value = !(previewLocalModel.isFullScreen.value ?: false)
                previewLocalModel.isShowMediaInfo.value = false
            },
            {
                // Sets full screen to the opposite of the boolean the adapter reports.
                previewLocalModel.isFullScreen.value = !it
            },
            {
                previewLocalModel.isShowMediaInfo.value = false
            },
            {
                // Opens PanoramaActivity with the current item as the "local_file" extra. When the
                // restricted-mode rule blocks the file, it shows a one-button notice instead.
                // Nothing happens if there is no current item or it has no local path.
                previewLocalModel.currentFileItem.value?.let { fileItem ->
                    fileItem.localAbsPath?.let { filePath ->
                        // 受限模式下 _PAN 目录中的全景照片不可查看
                        if ( !FeatureFlags.isRestrictedMode() || !filePath.contains("_PAN/")) {
                            Intent(requireActivity(), PanoramaActivity::class.java).apply {
                                putExtra("local_file", fileItem)
                            }.run {
                                startActivity(this)
                            }
                        } else {
                            DialogManager.getInstance().showOneButton(
                                requireActivity(),
                                getString(ResR.string.PTD1_Popup_Spherical_Photo_Viewing_Unavailable_title),
                                getString(ResR.string.PTD1_Popup_Spherical_Photo_Viewing_Unavailable_tips),
                                getString(ResR.string.Button_I_know)
                            )
                        }
                    }
                }
            },
        )
        // The adapter must exist before initViewPager, which attaches it to the pager and selects
        // the saved position.
        initViewPager(localFiles, currentPagerPosition.first)
        // Restricted mode hides the share button entirely, in addition to the share checks in
        // controlShareEnable.
        mBind.btnShare.visibility = if (FeatureFlags.isRestrictedMode()) View.GONE else View.VISIBLE
    }

    override fun initObserver() {
        // Runs on every page selection because onPageSelected writes currentFileItem. The player
        // is released first, so a video from the previous page does not keep playing under the new
        // one.
        previewLocalModel.currentFileItem.observe(this) {
            if (it != null) {
                SimplePlayer.instance.release()
                controlShareEnable()
                // 设置文件名称
                mBind.tvName.text = obtFileNameFormat(it)
                // A starred item shows icon_uncollect and an unstarred one shows icon_collect; the
                // star click handler uses the same mapping.
                if (it.isStar) {
                    mBind.btnStar.setImageResource(ResR.mipmap.icon_uncollect)
                } else {
                    mBind.btnStar.setImageResource(ResR.mipmap.icon_collect)
                }
                // For videos the photo editor is always hidden. The watermark button shows only
                // outside restricted mode and only for the LOCAL storage type.
                if (it.isVideo) {
                    mBind.ivEditWatermark.visibility = if (!FeatureFlags.isRestrictedMode()){
                        if (localType == LocalStorageType.LOCAL) View.VISIBLE else View.GONE
                    }
                    else{
                        View.GONE
                    }
                    mBind.ivEditor.visibility = View.GONE
                    showWatermarkEditingGuide()
                } else {
                    mBind.ivEditWatermark.visibility = View.GONE
                    // For photos the editor shows only when all of these hold: the item is not
                    // already edited, the type is not SCREENSHOT, mediaType is non-null,
                    // restricted mode is off, and LocalSearchType does not report the type as
                    // uneditable. Every other case hides it.
                    if (!it.isEdit){
                        // 判断当前文件不为截屏类型
                        if (localType != LocalStorageType.SCREENSHOT) {
                            val mediaType = it.mediaType
                            if (mediaType != null) {
                                if (FeatureFlags.isRestrictedMode()) {
                                    mBind.ivEditor.visibility = View.GONE
                                } else {
                                    // mediaType is narrowed through toInt().toByte() before
                                    // LocalSearchType.fromByte, so only its low eight bits reach
                                    // the lookup.
                                    mBind.ivEditor.visibility = if (LocalSearchType.isUneditable(
                                            LocalSearchType.fromByte(
                                                mediaType.toInt().toByte()
                                            )
                                        )
                                    ) View.GONE else View.VISIBLE
                                }
                            } else {
                                mBind.ivEditor.visibility = View.GONE
                            }
                        } else {
                            mBind.ivEditor.visibility = View.GONE
                        }
                    } else {
                        mBind.ivEditor.visibility = View.GONE
                    }
                    // Called after the editor visibility is set, because the guide checks that the
                    // editor button is visible.
                    showBorderEditingGuide(it)
                }
            }
        }

        // Showing the panel also sets full screen on, which hides the bars; hiding it sets full
        // screen off again. A true value with no current item does nothing.
        previewLocalModel.isShowMediaInfo.observe(this) {
            if (it) {
                previewLocalModel.currentFileItem.value?.apply {
                    showMediaInfo(this)
                }
            } else {
                hideMediaInfo()
            }
        }

        // The adapter gets its own copy of the flag, and the bars slide out of or back into view
        // to match it.
        previewLocalModel.isFullScreen.observe(this) {
            if (it!=null){
                localPreviewAdapter.isFullScreen = it
                if (it) {
                    hideTopBottomView()
                } else {
                    showTopBottomView()
                }
            }
        }
        // A download-state change, a download-list update and a synthesis-plan change all rerun
        // the same share check, because the share check depends on the download list and the
        // synthesis plan.
        mainViewModel.downloadState.observe(this){
            controlShareEnable()
        }
        mainViewModel.updateDownloadList.observe(this){
            controlShareEnable()
        }
        mainViewModel.synthesisPlanLiveData.observe(this){
            controlShareEnable()
        }

        // When the card is removed or unmounted, the preview is left if it shows SD_CARD files, or
        // SCREENSHOT files of which at least one lies outside the local root path (see
        // isExistSDFile). Other storage types stay open.
        mainViewModel.sdCardStatusLiveData.observe(this) { cardStatus ->
            if (cardStatus == SDCardType.REMOVED || cardStatus == SDCardType.UNMOUNTED) {
                if (localType == LocalStorageType.SD_CARD ||
                    (localType == LocalStorageType.SCREENSHOT && isExistSDFile())
                ) {
                    SimplePlayer.instance.release()
                    mainViewModel.openLocalPreview.value = JumpLocalPreview(false)
                }
            }
        }

        galleryViewModel.shareFileResult.observe(this) {
            launchDefault {
                // A REMOTE_FILE item is passed to deleteLocalDetails and no toast is shown; the
                // others show the toast. currentShareIndex was saved when share was tapped, so a
                // later page change does not change which item is passed.
                if (localType == LocalStorageType.REMOTE_FILE) {
                    mainViewModel.deleteLocalDetails(
                        arrayListOf(
                            localPreviewAdapter.localFileList[currentShareIndex]
                        )
                    )
                    return@launchDefault
                }
                showToastTop(getString(ResR.string.TOAST_Completed_sharing))
            }
        }

        // A null value is ignored. true opens the watermark editor, and false removes it if it is
        // open.
        mainViewModel.isOpenVideoWatermark.observe(this) {
            if (it != null) {
                if (it) {
                    SimplePlayer.instance.release()
                    // A new editor instance is created each time true arrives. It is placed into
                    // flVideoClipPager by replace, so it takes the place of any fragment already
                    // in that container.
                    videoWatermarkFragment = VideoWatermarkFragment()
                    // The current item's metadata is packed into a WatermarkVideoBean under
                    // "KEY_WATERMARK_VIDEO", with null in the fourth and fifth slots. If there is
                    // no current item, the editor is added without arguments.
                    val lcoalFile = previewLocalModel.currentFileItem.value
                    lcoalFile?.let { file ->
                        val bundle = Bundle().apply {
                            putSerializable(
                                "KEY_WATERMARK_VIDEO", WatermarkVideoBean(
                                    true,
                                    file.createTime,
                                    file.localAbsPath,
                                    null,
                                    null,
                                    file.filesize,
                                    file.width,
                                    file.height,
                                    file.mediaType,
                                    file.makermodel,
                                    file.filetime,
                                    file.fps,
                                    file.venctype,
                                    file.captureTime
                                )
                            )
                        }
                        videoWatermarkFragment?.arguments = bundle
                    }
                    videoWatermarkFragment?.let { fragment ->
                        childFragmentManager.replace(
                            R.id.flVideoClipPager,
                            fragment
                        )
                    }
                } else {
                    videoWatermarkFragment?.let { fragment ->
                        childFragmentManager.remove(fragment)
                        videoWatermarkFragment = null
                    }
                }
            }
        }
    }

    override fun initListener() {
        // Releases the player before leaving, so playback does not outlive the preview.
        mBind.btnBack.throttledClick {
            SimplePlayer.instance.release()
            mainViewModel.openLocalPreview.value = JumpLocalPreview(false)
        }
        // The empty listener makes the info panel's content consume taps, so they do not fall
        // through to views underneath.
        mBind.layoutContent.setOnClickListener {
            // 消费点击事件
        }
        mBind.btnDismiss.throttledClick {
            previewLocalModel.isShowMediaInfo.value = false
        }
        mBind.btnInfo.throttledClick {
            previewLocalModel.isShowMediaInfo.value = true
        }
        // Flips isStar on the current item itself and saves it through LocalFileDao. It swaps the
        // icon right away, then posts a COLLECT update holding just that item to the bus that
        // matches the storage type: screenshot, SD card, or the local bus for every other type.
        mBind.btnStar.throttledClick {
            previewLocalModel.currentFileItem.value?.apply {
                isStar = !isStar
                LocalFileDao.saveItem(this)
                if (isStar) {
                    mBind.btnStar.setImageResource(ResR.mipmap.icon_uncollect)
                } else {
                    mBind.btnStar.setImageResource(ResR.mipmap.icon_collect)
                }
                when (localType) {
                    LocalStorageType.SCREENSHOT ->
                        mainViewModel.localScreenUpdateBus.value =
                            UpdateLocalBus(PerformOptState.COLLECT, arrayListOf(this))

                    LocalStorageType.SD_CARD->
                        mainViewModel.updateSDCardBus.value =
                            UpdateLocalBus(PerformOptState.COLLECT, arrayListOf(this))

                    else ->
                        mainViewModel.updateLocalBus.value =
                            UpdateLocalBus(PerformOptState.COLLECT, arrayListOf(this))
                }
            }
        }
        // The result callback is empty, so returning from the editor does not refresh this
        // preview.
        mBind.ivEditor.throttledClick {
            previewLocalModel.currentFileItem.value?.let { fileItem ->
                Intent(requireActivity(), EditPhotoActivity::class.java).apply {
                    putExtra("local_material_editing", fileItem)
                }.run {
                    registerActivityForResult(this) { }
                }
            }
        }
        // Sharing is accepted only when the download list is empty and no synthesis plan is set,
        // the same condition controlShareEnable checks. The current index is saved before
        // shareFile is set, so the shareFileResult observer later uses the item that was actually
        // shared.
        mBind.btnShare.throttledClick {
            if (RequestManager.getInstance().getDownloadList().isEmpty() && mainViewModel.synthesisPlanLiveData.value == null){
                previewLocalModel.currentFileItem.value?.apply {
                    currentShareIndex = previewLocalModel.currentIndex
                    galleryViewModel.shareFile.value = this.localAbsPath
                }
            }
            else{
                showToastTopResource(ResR.string.TIPS_Material_is_currently_downloading_and_cannot_be_shared)
            }

        }
        mBind.ivDelete.throttledClick {
            // The dialog is offered only while the fragment is added and visible. On confirm,
            // deleteLocalFile receives the orientation at the moment of confirmation and isDelete
            // = true.
            if (isAdded && isVisible) {
                previewLocalModel.currentFileItem.value?.apply {
                    DialogManager.getInstance().showTwoButton(
                        requireActivity(),
                        getString(ResR.string.Popup_Delete_a_clip_title),
                        getString(ResR.string.Popup_Delete_a_clip_tip),
                        {
                            this@LocalPreviewFragment.deleteLocalFile(
                                this,
                                resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE,
                                true
                            )
                        },
                        getString(ResR.string.Button_Confirm),
                        getString(ResR.string.Button_Cancel)
                    )
                }
            }
        }
        // Width, height and fps must all be present. Otherwise the user sees the fail-to-identify
        // toast. With them, CodecAbilityCheck decides whether the editor opens (by setting
        // isOpenVideoWatermark to true) or a resolution/frame-rate notice appears. The fourth
        // argument is the negation of isH264.
        mBind.ivEditWatermark.throttledClick {
            previewLocalModel.currentFileItem.value?.apply {
                if (width != null && height != null && fps != null) {
                    if (CodecAbilityCheck.isHwCodecSupported(
                            width!!,
                            height!!,
                            fps!!.toInt(),
                            !isH264
                        )
                    ) {
                        mainViewModel.isOpenVideoWatermark.value = true
                    } else {
                        DialogManager.getInstance().showNoTitleOneButton(
                            requireActivity(),
                            getString(ResR.string.Toast_The_video_resolution_frame_rate_is_too_high_for_this_device),
                            {},
                            getString(ResR.string.Button_I_know),
                        )
                    }
                } else {
                    showToastTopResource(ResR.string.Fail_to_identify)
                }
            }
        }
    }

    /**
     * 控制分享是否可用
     * 判断条件：1、当前存在正在下载文件分享不可用点击 2、当前视频集成状态为true(存在)分享不可用点击
     */
    private fun controlShareEnable(){
        // setAlphaDimmed(true) is passed only when the download list is empty and
        // synthesisPlanLiveData is null, the same case in which the share click goes ahead. Any
        // pending download or synthesis plan passes false.
        if (RequestManager.getInstance().getDownloadList().isEmpty()){
            if (mainViewModel.synthesisPlanLiveData.value == null){
                mBind.btnShare.setAlphaDimmed(true)
            }
            else{
                mBind.btnShare.setAlphaDimmed(false)
            }
        }
        else{
            mBind.btnShare.setAlphaDimmed(false)
        }
    }

    private fun hideTopBottomView() {
        // The top bar slides up and out while the bottom bar slides down and out;
        // showTopBottomView reverses both.
        mBind.layoutTop.hideToTop()
        mBind.layoutBottom.hideToBottom()
    }

    private fun showTopBottomView() {
        mBind.layoutTop.showFromTop()
        mBind.layoutBottom.showFromBottom()
    }

    private fun initViewPager(items: ArrayList<LocalFileItem>, currentPosition: Int) {
        // currentIndex is set before the callback is registered, so the first onPageSelected
        // compares against the intended start position.
        previewLocalModel.currentIndex = currentPosition
        localPreviewAdapter.localFileList = items
        mBind.viewPager2.adapter = localPreviewAdapter
        // Keeps up to three pages on each side of the current page alive off screen.
        mBind.viewPager2.offscreenPageLimit = 3
        pageChangeCallback?.let { mBind.viewPager2.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Uses the previous currentIndex, checked against localFiles' size, to decide
                // whether a video was on screen. The player is released only when that previous
                // item was a video and the new position differs.
                if (localFiles.size > previewLocalModel.currentIndex) {
                    // 当切换的文件与当前视频播放的文件不一致时，释放当前视频播放器
                    if (localFiles[previewLocalModel.currentIndex].isVideo){
                        if (previewLocalModel.currentIndex != position) {
                            SimplePlayer.instance.release()
                        }
                    }
                }
                // 保存当前页面位置
                updatePagerPosition(position)
                previewLocalModel.currentIndex = position
                // Publishing the item triggers the currentFileItem observer that redraws the bars.
                // The info flag is cleared so the panel never shows the previous page's details.
                localPreviewAdapter.localFileList[position].apply {
                    previewLocalModel.currentFileItem.value = this
                    previewLocalModel.isShowMediaInfo.value = false
                }
            }
        }.also { mBind.viewPager2.registerOnPageChangeCallback(it) }
        // Jumps to the start position without a scroll animation.
        mBind.viewPager2.setCurrentItem(currentPosition, false)
    }

    // 保存当前交换位置
    private fun updatePagerPosition(pos: Int) {
        // The pair shifts only when the position changes. From (3, 0), calling with 3 leaves (3,
        // 0), and calling with 5 gives (5, 3), so the second value is always the last different
        // position.
        if (pos != currentPagerPosition.first) {
            currentPagerPosition = Pair(pos, currentPagerPosition.first)
        }
    }

    /**
     * Returns "" when there is no file name. Names of 18 characters or fewer are returned as they
     * are. Longer ones keep their first 14 characters, then "...." and the format. For example, a
     * 20-character name "ABCDEFGHIJKLMNOPQRST" with format "mp4" becomes "ABCDEFGHIJKLMN....mp4".
     */
    private fun obtFileNameFormat(fileItem: LocalFileItem): String {
        val fileName = fileItem.fileName ?: return ""

        if (fileName.length > 18) {
            val index = 15 - 1
            return fileName.substring(0, index) + "...." + fileItem.format
        } else {
            return fileName
        }
    }

    private fun hideMediaInfo() {
        // Turning full screen off here brings the top and bottom bars back through the
        // isFullScreen observer.
        previewLocalModel.isFullScreen.value = false
        mBind.layoutDetail.visibility = View.GONE
    }

    private fun showMediaInfo(localFile: LocalFileItem) {
        // The panel and its animation run on every call. The text below is rebuilt only when the
        // file differs from currentLocalFile.
        previewLocalModel.isFullScreen.value = true
        mBind.layoutDetail.visibility = View.VISIBLE
        mBind.layoutContent.showFromTop()
        if (currentLocalFile?.isSameFile(localFile) == true) {
            return
        }
        currentLocalFile = localFile
        val infoText = StringBuffer()
        val fileLengthFormatString = localFile.fileLengthFormatString
        // The histogram area is hidden at the start of each rebuild.
        mBind.flCalHistogramChart.visibility = View.GONE
        if (localFile.isVideo) {
            // Video summary line, for example "<size> | <ratio> | MP4 | 1920*1080", followed by
            // date and file-name lines.
            val fileSizeRatio = MediaFileUtils.getSizeRatio(requireActivity(), localFile.width, localFile.height)
            val fileFormat = localFile.format?.uppercase()
            val width = localFile.width
            val height = localFile.height
            val captureTime = localFile.realCaptureTime
            val fileName = localFile.fileName
            var sourceStr = ""
            // Within this video branch the SCREENSHOT case always resolves to the screen-record
            // string. Other types map mediaType through MediaFileUtils.getMediaType. A result of
            // -1 leaves the source suffix empty.
            val sourceRes = when (localType) {
                LocalStorageType.SCREENSHOT -> {
                    if (localFile.isVideo) {
                        ResR.string.PTD1_Screen_record
                    } else {
                        ResR.string.PTD1_Screenshots
                    }
                }
                else -> MediaFileUtils.getMediaType(localFile.mediaType)
            }
            if (sourceRes != -1) {
                sourceStr = " | " + getString(sourceRes)
            }

            infoText.append("$fileLengthFormatString | $fileSizeRatio | $fileFormat | $width*$height\n")
            infoText.append(getString(ResR.string.Album_Photo_Details_Date) + captureTime + "\n")
            infoText.append(getString(ResR.string.Album_Photo_Details_File_Name) + fileName + sourceStr)

            // Device, codec and frame-rate lines are added only outside SCREENSHOT. Each is
            // skipped when its field is empty or null.
            if (localType != LocalStorageType.SCREENSHOT) {
                if (!TextUtils.isEmpty(localFile.makermodel)) {
                    infoText.append("\n" + getString(ResR.string.Album_Photo_Details_Device) + localFile.makermodel)
                }
                if (!TextUtils.isEmpty(localFile.venctype)) {
                    infoText.append(
                        "\n" + getString(ResR.string.Album_Video_Details_Video_Codec) + MediaFileUtils.getVideoCodecName(
                            localFile.venctype!!
                        )
                    )
                }
                localFile.fps?.apply {
                    infoText.append("\n" + getString(ResR.string.Album_Video_Details_Frame_rate) + NumberUtils.formatDecimal(
                        this
                    ))
                }
            }
            mBind.tvContent.text = infoText.toString()
        } else {
            // Photo summary. The " | " separator after the size is always added. The size ratio
            // and its own separator are added only when the item is not edited and not a
            // screenshot. For example, "<size> | <ratio> | JPG | 4000*3000", or "<size> | JPG |
            // 4000*3000" without the ratio.
            var fileLengthFormatString = fileLengthFormatString
            fileLengthFormatString += " | "
            if (!localFile.isEdit) {
                if (localType != LocalStorageType.SCREENSHOT) {
                    fileLengthFormatString += MediaFileUtils.getSizeRatio(
                        requireActivity(),
                        localFile.width,
                        localFile.height
                    ) + " | "
                }
            }
            val fileFormat = localFile.format?.uppercase()
            val width = localFile.width
            val height = localFile.height
            val captureTime = localFile.realCaptureTime
            val fileName = localFile.fileName
            var sourceStr = ""
            val sourceRes = when (localType) {
                LocalStorageType.SCREENSHOT -> {
                    if (localFile.isVideo) {
                        ResR.string.PTD1_Screen_record
                    } else {
                        ResR.string.PTD1_Screenshots
                    }
                }
                else -> MediaFileUtils.getMediaType(localFile.mediaType)
            }
            if (sourceRes != -1) {
                sourceStr = " | " + getString(sourceRes)
            }

            infoText.append("$fileLengthFormatString$fileFormat | $width*$height\n")
            infoText.append(getString(ResR.string.Album_Photo_Details_Date) + captureTime + "\n")
            infoText.append(getString(ResR.string.Album_Photo_Details_File_Name) + fileName + sourceStr)

            if (localType != LocalStorageType.SCREENSHOT) {
                if (!TextUtils.isEmpty(localFile.makermodel)) {
                    infoText.append("\n" + getString(ResR.string.Album_Photo_Details_Device) + localFile.makermodel)
                }
                // White balance is shown with a "K" suffix, for example 5600 reads "5600K".
                localFile.wb_cct?.apply {
                    infoText.append("\n" + getString(ResR.string.Album_Photo_Details_White_balance) + this + "K")
                }
                // Exposure value is ev_num / ev_den as floats, passed to NumberUtils.roundFloat
                // with 1. For example, 2 and 3 give 0.666… before rounding. A missing part or a
                // zero denominator skips the line. Aperture below follows the same rule with
                // fnum_num and fnum_den.
                if (localFile.ev_num != null && localFile.ev_den != null && (localFile.ev_den?.toInt() != 0)) {
                    infoText.append(
                        "\n" + getString(ResR.string.Album_Photo_Details_EV) + NumberUtils.roundFloat(
                            localFile.ev_num!!.toFloat() / localFile.ev_den!!.toFloat(),
                            1
                        )
                    )
                }
                if (localFile.fnum_num != null && localFile.fnum_den != null && (localFile.fnum_den?.toInt() != 0)) {
                    infoText.append(
                        "\n" + getString(ResR.string.Album_Photo_Details_Aperture) + NumberUtils.roundFloat(
                            localFile.fnum_num!!.toFloat() / localFile.fnum_den!!.toFloat(),
                            1
                        )
                    )
                }
                // Shutter text comes from ExifUtils.getSsString given the integer numerator and
                // denominator, under the same null and zero-denominator guard.
                if (localFile.exptime_num != null && localFile.exptime_den != null && (localFile.exptime_den?.toInt() != 0)) {
                    infoText.append(
                        "\n" + getString(ResR.string.Album_Photo_Details_Shutter) + ExifUtils.getSsString(
                            localFile.exptime_num!!.toInt(),
                            localFile.exptime_den!!.toInt()
                        )
                    )
                }
                if (localFile.iso != null) {
                    infoText.append("\n" + getString(ResR.string.Album_Photo_Details_ISO) + localFile.iso!!.toInt())
                }
                // GPS is written only when all eight latitude and longitude fields are present.
                // Degrees and minutes are truncated to integers, and seconds go through roundFloat
                // with 2, giving text such as "N 22°32′10.5′′  E 113°56′3.2′′".
                if (localFile.latitudeRef != null && localFile.latitude != null && localFile.latitude_min != null && localFile.latitude_sec != null && localFile.longitudeRef != null && localFile.longitude != null && localFile.longitude_min != null && localFile.longitude_sec != null) {
                    infoText.append(
                        "\n" + getString(ResR.string.Album_Photo_Details_GPS) +
                                localFile.latitudeRef + " " + localFile.latitude!!.toInt() + "°" + localFile.latitude_min!!.toInt() + "′" + NumberUtils.roundFloat(
                            localFile.latitude_sec!!,
                            2
                        ) + "′′  " +
                                localFile.longitudeRef + " " + localFile.longitude!!.toInt() + "°" + localFile.longitude_min!!.toInt() + "′" + NumberUtils.roundFloat(
                            localFile.longitude_sec!!,
                            2
                        ) + "′′"
                    )

                }
                // Altitude goes through roundDouble with 1 and is suffixed with "m".
                if (localFile.altitude != null)
                    infoText.append(
                        "\n" + getString(ResR.string.Album_Photo_Details_Altitude) + NumberUtils.roundDouble(
                            localFile.altitude!!.toDouble(),
                            1
                        ) + "m"
                    )
            }
            mBind.tvContent.text = infoText.toString()
            // The histogram is requested only for non-screenshot photos with a non-empty path.
            if (localType != LocalStorageType.SCREENSHOT) {
                localFile.localAbsPath?.takeIf { it.isNotEmpty() }?.let { initHistogram(it) }
            }
        }
    }

    // 绘制图表
    private fun initHistogram(path: String) {
        lifecycleScope.launch(Dispatchers.IO) {
        }
    }

    /**
     * Builds one filled, smoothed (cubic) area series for the chart. Points, labels and stroke
     * width are all turned off, and alpha is used as the area transparency.
     */
    fun configHistogramLine(mPointValues: List<ChartPoint>, color: Int, alpha: Int): ChartLine {
        val line: ChartLine = ChartLine(mPointValues)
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
        return line
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Acts only once after a delete confirmed in landscape, and only when the new orientation
        // is landscape. The pager steps to the previous page (when there is one), then 200 ms
        // later returns to currentIndex without animation, so the current page is selected afresh.
        // The flag is cleared at once, before the delayed step runs.
        if (isDeleteLocalFile && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            launchDefault {
                LogUtil.infoWithTag(
                    TAG,
                    "手机屏幕变更为横屏 CurrentItem:${mBind.viewPager2.currentItem} currentIndex:${previewLocalModel.currentIndex}"
                )
                if (previewLocalModel.currentIndex > 0) {
                    mBind.viewPager2.setCurrentItem(previewLocalModel.currentIndex - 1, false)
                }
                delay(200)
                mBind.viewPager2.setCurrentItem(previewLocalModel.currentIndex, false)
            }
            isDeleteLocalFile = false
        }
    }

    /**
     * Starts on the IO dispatcher. Only when isDelete is true does it switch to Main, record
     * whether the delete happened in landscape, and run deleteSuccess. With isDelete false nothing
     * further happens.
     */
    fun deleteLocalFile(currentFileItem: LocalFileItem, isLandscape: Boolean, isDelete: Boolean){
        lifecycleScope.launch(Dispatchers.IO) {
            if (isDelete) {
                withContext(Dispatchers.Main) {
                    isDeleteLocalFile = isLandscape
                    deleteSuccess(currentFileItem)
                }
            }
        }
    }

    /**
     * Locks the activity to portrait when given false and to landscape when given true.
     */
    fun withRequestedOrientation(isLandscape: Boolean){
        requireActivity().requestedOrientation = if (!isLandscape) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT               // 设置手机竖屏
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE              // 设置手机横屏
        }
    }

    /**
     * 删除成功后通知对应列表，并刷新预览
     */
    fun deleteSuccess(fileItem: LocalFileItem){
        // The list screen is told first, on the bus matching the storage type, with a one-item
        // list. Then the item is removed from the adapter's list.
        when(localType){
            LocalStorageType.SCREENSHOT-> mainViewModel.localScreenDetailsDeleteBus.value = arrayListOf(fileItem)
            LocalStorageType.SD_CARD -> mainViewModel.deleteSDCardDetailsBus.value = arrayListOf(fileItem)
            else -> mainViewModel.deleteLocalDetailsBus.value = arrayListOf(fileItem)
        }
        localPreviewAdapter.localFileList.remove(fileItem)
        val dataList = localPreviewAdapter.localFileList
        // Removing the last item releases the player and leaves the preview.
        if (dataList.isEmpty()){
            SimplePlayer.instance.release()
            mainViewModel.openLocalPreview.value = JumpLocalPreview(false)
            return
        } else {
            // The index is clamped to the new last position. For example, in a list of 5, deleting
            // index 4 leaves size 4, and 4 ≥ 3 gives index 3. Deleting index 2 keeps index 2,
            // which now shows the item that used to be at index 3.
            var currentIndex = previewLocalModel.currentIndex
            if (currentIndex >= (dataList.size - 1)) {
                currentIndex = dataList.size - 1
            }
            // The adapter is detached before initViewPager reattaches it, so the pager rebuilds
            // its pages from the shortened list.
            mBind.viewPager2.adapter = null
            initViewPager(dataList, currentIndex)
        }
    }

    // 是否存在SD卡文件
    private fun isExistSDFile(): Boolean{
        // True if any file's path does not contain the local root path followed by a separator. A
        // file with a null path also counts, because the check compares against != true.
        return localFiles.any { file ->
            file.localAbsPath?.contains(LocalFileManager.getRootPath() + File.separator) != true
        }
    }

    override fun onDestroy() {
        // Both guide overlays are removed and their references dropped, then the adapter's
        // recycled hook runs, before the base class is destroyed.
        watermarkGuideController?.remove()
        watermarkGuideController = null
        borderEditGuideController?.remove()
        borderEditGuideController = null
        localPreviewAdapter.recycled()
        super.onDestroy()
    }

    /**
     * When the watermark editor is added, it is removed and false is returned. Otherwise,
     * including when the editor exists but is not added, true is returned.
     */
    fun onBackPressed(): Boolean {
        videoWatermarkFragment?.let { fragment ->
            if (fragment.isAdded) {
                childFragmentManager.remove(fragment)
                videoWatermarkFragment = null
                return false
            }
        }
        return true
    }

    /**
     * The guide is skipped in restricted mode, for uneditable media types, while the watermark
     * editor is visible, or when the editor button is not visible.
     */
    private fun showBorderEditingGuide(fileItem: LocalFileItem) {
        if (FeatureFlags.isRestrictedMode() || LocalSearchType.isUneditableType(fileItem.mediaType)) return
        // 水印编辑页显示时不显示引导
        if (videoWatermarkFragment?.isVisible == true) return
        // 编辑按钮可见时才显示引导
        if (mBind.ivEditor.visibility != View.VISIBLE) return

        // Shown only when the "key_border_editing" preference is still false and it has not been
        // scheduled in this instance. The in-memory flag is set before posting, so even if the
        // post bails out it is not retried until a new instance.
        if (!PreferenceStore.getInstance().getBoolean("key_border_editing", false) && !isShowBorderEditGuide) {
            isShowBorderEditGuide = true
            // Posted so it runs after the editor button has been laid out; by then the fragment
            // may have left, hence the recheck inside.
            mBind.ivEditor.post {
                // 再次检查 Fragment 生命周期状态
                if (!isAdded || isDetached) return@post

                borderEditGuideController?.remove()
                // Any earlier controller is removed first. The listener's callbacks are all empty.
                // The highlight layout is offset by -25 dp and -175 dp, converted to pixels, and
                // the highlight gets 5 dp.
                borderEditGuideController = ActivityHelper.create(requireActivity())
                    .setOnGuideChangedListener(object : Guider.OnGuideChangedListener {
                        override fun onShowed(controller: GuideController?) {}
                        override fun onRemoved(controller: GuideController?) {}
                        override fun onPageChanged(page: Int) {}
                    })
                    .addPage(
                        getDefaultGuidePage()
                            .addHighLight(
                                mBind.ivEditor,
                                GuideLayoutHelper(
                                    R.layout.guide_border_editing,
                                    Gravity.TOP,
                                    -ResourceHelper.dp2px(requireActivity(), 25),
                                    -ResourceHelper.dp2px(requireActivity(), 175),
                                    0,
                                    0,
                                    0
                                ),
                                ResourceHelper.dp2px(requireActivity(), 5)
                            )
                            .setEverywhereCancelable(false)
                            .setOnLayoutInflatedListener { view, guide ->
                                view.findViewById<View>(R.id.tvNext)!!.throttledClick {
                                    // Only a tap on tvNext saves "key_border_editing", so later
                                    // instances skip the guide.
                                    guide.remove()
                                    PreferenceStore.getInstance().put("key_border_editing", true)
                                }
                            }
                    )
                    .build()
            }
        }
    }

    /**
     * Same flow as showBorderEditingGuide, but for the watermark button and the
     * "key_watermark_editing" preference. It has no media-type check, because the caller invokes
     * it only for videos.
     */
    private fun showWatermarkEditingGuide() {
        if (FeatureFlags.isRestrictedMode()) return
        // 水印编辑页显示时不显示引导
        if (videoWatermarkFragment?.isVisible == true) return
        // 水印编辑按钮可见时才显示引导
        if (mBind.ivEditWatermark.visibility != View.VISIBLE) return

        if (!PreferenceStore.getInstance().getBoolean("key_watermark_editing", false) && !isShowWatermarkGuide) {
            isShowWatermarkGuide = true
            mBind.ivEditWatermark.post {
                // 再次检查 Fragment 生命周期状态
                if (!isAdded || isDetached) return@post

                watermarkGuideController?.remove()
                watermarkGuideController = ActivityHelper.create(requireActivity())
                    .setOnGuideChangedListener(object : Guider.OnGuideChangedListener {
                        override fun onShowed(controller: GuideController?) {}
                        override fun onRemoved(controller: GuideController?) {}
                        override fun onPageChanged(page: Int) {}
                    })
                    .addPage(
                        getDefaultGuidePage()
                            .addHighLight(
                                mBind.ivEditWatermark,
                                GuideLayoutHelper(
                                    R.layout.guide_watermark_editing,
                                    Gravity.TOP,
                                    -ResourceHelper.dp2px(requireActivity(), 25),
                                    -ResourceHelper.dp2px(requireActivity(), 175),
                                    0,
                                    0,
                                    0
                                ),
                                ResourceHelper.dp2px(requireActivity(), 5)
                            )
                            .setEverywhereCancelable(false)
                            .setOnLayoutInflatedListener { view, guide ->
                                view.findViewById<View>(R.id.tvNext)!!.throttledClick {
                                    guide.remove()
                                    PreferenceStore.getInstance().put("key_watermark_editing", true)
                                }
                            }
                    )
                    .build()
            }
        }
    }

    /**
     * Shared page setup for both guides: MapAnimator enter and exit animations on a transparent
     * background.
     */
    private fun getDefaultGuidePage(): GuidePage =
        GuidePage.newInstance()
            .setEnterAnimation(MapAnimator.enterAnimation())
            .setExitAnimation(MapAnimator.exitAnimation())
            .setBackgroundColor(getFragmentColor(ResR.color.transparent))

    companion object {
        // Log tag used by onConfigurationChanged.
        const val TAG = "LocalPreviewFragment"
    }
}
