/*
 * Lets the user preview a gallery video, pick one of five watermark overlays and burn the chosen
 * one into a new video file. initData reads the WatermarkVideoBean from the arguments into
 * VideoWatermarkModel and binds the player to a local file or a remote stream. After layout it
 * sets up the style tiles and shows style 0. A tap on a tile builds a WatermarkViewInfo and passes
 * it to setStyleShow, which records lastPos and requestedStyle and places the overlay on
 * ivVideoThumbnail. startSave reads the overlay state back from that view and runs a
 * VideoProcessor, tracking it in isFinishSynthesis, which onDestroy checks before releasing the
 * processor, player and stream proxy.
 */
package com.drasano.gallery.fragment

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.CommonToast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import com.drasano.gallery.bean.ViewBitmapData
import com.drasano.gallery.bean.WatermarkVideoBean
import com.drasano.gallery.bean.WatermarkViewInfo
import com.drasano.gallery.databinding.FragmentVideoWatermarkBinding
import com.drasano.gallery.databinding.ViewWatermarkStyle2Binding
import com.drasano.gallery.databinding.ViewWatermarkStyle3Binding
import com.drasano.gallery.databinding.ViewWatermarkStyle4Binding
import com.drasano.gallery.databinding.ViewWatermarkStyle5Binding
import com.drasano.gallery.dialogs.GalleryDialogControl
import com.drasano.gallery.dialogs.VideoWatermarkProgressDialog
import com.drasano.gallery.remote.utils.ExternalRetrieverHelper
import com.drasano.gallery.remote.utils.MediaRetrieverHelper
import com.drasano.gallery.videoedit.VideoProcessor
import com.drasano.gallery.viewmodel.GalleryViewModel
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import com.drasano.gallery.viewmodel.VideoWatermarkModel
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.utils.SdCardManager
import com.drasano.streamplayer1.OnSimplePlayerListener
import com.drasano.streamplayer1.SimplePlayer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DialogManager
import unnamed.DeviceMemory
import unnamed.DroneModel
import java.util.Locale
import unnamed.DroneModelResources
import unnamed.FeatureFlags
import unnamed.FragmentToast
import unnamed.KeyCommandSender
import unnamed.LocalSearchType
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.RtmpProxy
import unnamed.StreamUrlHelper
import unnamed.TcpClient
import unnamed.ViewUtils.setInteractiveAndAlpha
import unnamed.ViewUtils.setSafeClickListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lorrovia.common.utils.WebUtil

/**
 * The binding comes from onCreateViewBinding. mainViewModel is set in onAttach, before any click
 * or save callback writes isOpenVideoWatermark.
 */
class VideoWatermarkFragment : BaseFragment<FragmentVideoWatermarkBinding>() {

    companion object{
        private const val TAG = "VideoWatermarkFragment"
        /**
         * Argument key under which the caller stores the Serializable WatermarkVideoBean that
         * initData reads.
         */
        const val WATERMARK_VIDEO = "KEY_WATERMARK_VIDEO"
    }

    /**
     * Scoped to the activity; onDestroy uses its commonToast to report a save that was cut short.
     */
    private val galleryViewModel: GalleryViewModel by activityViewModels()
    /**
     * Created in initData, so onDestroy checks isInitialized before using it.
     */
    private lateinit var dialogControl: GalleryDialogControl

    /**
     * The current encoder; it is replaced on each save and released or interrupted in onDestroy.
     */
    private var mProcessor: VideoProcessor? = null
    /**
     * Save state: 0 means idle, cancelled or failed; 1 means encoding is running; 2 means
     * finished. Only the value 1 makes onDestroy interrupt the processor and show a failure toast
     * instead of releasing it.
     */
    private var isFinishSynthesis = 0


    /**
     * Resolved in onAttach from the grandparent fragment, the parent or the activity; setting
     * isOpenVideoWatermark to false is how this screen asks to be closed.
     */
    lateinit var mainViewModel: MainIndicatorViewModel

    /**
     * Set when a save starts; the cancel and error paths set it back to null.
     */
    var progressDialog : VideoWatermarkProgressDialog? = null

    val watermarkModel: VideoWatermarkModel by viewModels()
    /**
     * Index of the style last shown, 0 to 4. It starts at -1, so any tile tap passes the lastPos
     * check before the first setStyleShow.
     */
    private var lastPos:Int =-1
    /**
     * The style the user asked for most recently. The avatar callbacks of styles 4 and 5 compare
     * against it, so a late image load cannot override a newer choice.
     */
    private var requestedStyle:Int = -1

    /**
     * Bound to the main looper, so thumbnails decoded on the IO dispatcher in loadDecodeFailData
     * are set on their view from the main thread.
     */
    val handler = VideoWatermarkHandler(Looper.getMainLooper())

    /**
     * Scale factor passed to every WatermarkViewInfo. It is 0.7 for a vertically shot video and
     * 1.1 otherwise, including when no videoBean is set.
     */
    private fun getRatioMultiple() : Float {
        watermarkModel.videoBean?.let {
            if (it.isVerticalShoot()){
                return 0.7f
            }
        }
        return 1.1f
    }

    /**
     * 初始化水印样式
     * */
    private fun initWatetmarkStyle(videoBean: WatermarkVideoBean) {

        // The style 3 tile appears only when the model name maps to a drawable through
        // DroneModelResources; an empty name counts as missing.
        val modelName = videoBean.getModelName().takeIf { !TextUtils.isEmpty(it) }
        if (modelName != null){
            val resId = DroneModelResources.getModelSvg(modelName)
            if (resId != null) {
                mBind.rootStyle3.visibility = View.VISIBLE
                mBind.rootInStyle3.ivStyle3.setImageResource(resId)
            }else{
                mBind.rootStyle3.visibility = View.GONE
            }
        }else{
            mBind.rootStyle3.visibility = View.GONE
        }

        // Styles 4 and 5 show user data, so their tiles are hidden when nobody is logged in.
        if (!WebUtil.isLoggedIn()){
            mBind.rootStyle4.visibility = View.GONE
            mBind.rootStyle5.visibility = View.GONE
        }else{
            mBind.rootStyle4.visibility = View.VISIBLE
            mBind.rootStyle5.visibility = View.VISIBLE
            // Both avatars load through loadHeadImage without a callback. The name uses the
            // nickname if it is non-empty, otherwise the account, otherwise an empty string.
            WebUtil.loginResponseData?.let {
                it.userExtendInfo?.let { userExtendInfo ->
                    loadHeadImage(mBind.rootInStyle4.ivStyle4UserAvatar, userExtendInfo.avatar)
                    loadHeadImage(mBind.rootInStyle5.ivStyle5UserAvatar, userExtendInfo.avatar)
                }
                //昵称
                mBind.rootInStyle5.tvStyle5UserName.text = it.userExtendInfo?.nickName?.takeIf { name ->
                    name.isNotEmpty()
                } ?: (it.account?:"")

            }
            // Unlike style 3, these tiles stay visible without a known model and show the logo
            // drawable instead.
            val modelNameStyle45 = videoBean.getModelName().takeIf { !TextUtils.isEmpty(it) }
            if (modelNameStyle45 != null){
                val resId = DroneModelResources.getModelSvg(modelNameStyle45)
                if (resId != null) {
                    mBind.rootInStyle4.ivStyle4Model.visibility = View.VISIBLE
                    mBind.rootInStyle5.ivStyle5Model.visibility = View.VISIBLE
                    mBind.rootInStyle4.ivStyle4Model.setImageResource(resId)
                    mBind.rootInStyle5.ivStyle5Model.setImageResource(resId)
                }else{
                    mBind.rootInStyle4.ivStyle4Model.setImageResource(R.drawable.svg_potensic_logo)
                    mBind.rootInStyle5.ivStyle5Model.setImageResource(R.drawable.svg_potensic_logo)
                }
            }else{
                mBind.rootInStyle4.ivStyle4Model.setImageResource(R.drawable.svg_potensic_logo)
                mBind.rootInStyle5.ivStyle5Model.setImageResource(R.drawable.svg_potensic_logo)
            }
        }

    }

    /**
     * Sets an avatar on view and then calls result exactly once, whether the image came from the
     * cache file, finished loading or failed.
     */
    private fun loadHeadImage(view: ImageView, url: String?, result: (() -> Unit)? = null){
        val cacheDirectory = LocalFileManager.instanceLazy.cacheDir
        // The cache file is named after WebUtil.userId, so a file stored there for the current
        // user takes priority over url. It is decoded synchronously on the calling thread.
        val avatarCache = File("$cacheDirectory${File.separator}${WebUtil.userId}_head_img.jpg")
        if (avatarCache.exists()){
            val bitmap = BitmapFactory.decodeFile(avatarCache.absolutePath)
            view.setImageBitmap(bitmap)
            result?.invoke()
        }else{
            // Loads with a circle crop and no memory or disk cache, showing the default avatar
            // until the load finishes.
            Glide.with(requireActivity()).load(url)
                .circleCrop()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.ic_default_avatar)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        result?.invoke()
                        // Returning false leaves the target to Glide's normal failure handling;
                        // the listener only signals that the load has completed.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        result?.invoke()
                        // Returning false lets Glide set the drawable on the view itself.
                        return false
                    }
                }).into(view)
        }
    }

    /**
     * Fallback for when Glide cannot decode the first frame. It fetches a scaled frame off the
     * main thread and sends the updated ViewBitmapData to handler, which sets it on the data's
     * view.
     */
    private fun loadDecodeFailData(bitmapData : ViewBitmapData){
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                // The feature flag picks the retriever: the media retriever path uses scale 0.2,
                // the other path uses scale 1.
                val thumbnail = if (FeatureFlags.isMediaRetrieverEnabled()){
                    MediaRetrieverHelper.getVideoThumbnailScaled(
                        requireActivity() ,
                        bitmapData.path ,
                        bitmapData.width ,
                        bitmapData.height ,
                        0.2f ,
                    )
                }else{
                    ExternalRetrieverHelper.getVideoThumbnailScaled(
                        requireActivity() ,
                        bitmapData.path ,
                        bitmapData.width ,
                        bitmapData.height ,
                        1f ,
                    )
                }
                // copy keeps the view, path and sizes and swaps in only the new bitmap. The
                // handler ignores a null bitmap.
                val newBitmapData = bitmapData.copy(bitmap = thumbnail)
                val message = handler.obtainMessage()
                message.obj = newBitmapData
                handler.sendMessage(message)
            }.onFailure {
                LogUtil.infoWithTag(TAG, "load thumb err:${it.message}")
            }
        }
    }

    override fun initData() {
        // Registers the view model for key commands; onDestroy removes it.
        KeyCommandSender.getInstance().addListener(watermarkModel)
        dialogControl = GalleryDialogControl(requireActivity())
        // API 33 added the typed getSerializable. Older versions use a safe cast, so a wrong type
        // yields null and the setup below is skipped.
        watermarkModel.videoBean = if (android.os.Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable(
                WATERMARK_VIDEO,
                WatermarkVideoBean::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(WATERMARK_VIDEO) as? WatermarkVideoBean
        }
        LogUtil.infoWithTag(TAG , "videoBean:${watermarkModel.videoBean}")
        // Save starts disabled, matching style 0, which carries no watermark; setDownloadBtnStyle
        // enables it once a style is chosen.
        mBind.tvSave.setInteractiveAndAlpha(false)
        watermarkModel.videoBean?.let {
            mBind.vodPlayer.thumbnailView.scaleType = ImageView.ScaleType.FIT_CENTER
            // The label differs for local and remote media; startSave takes its source from
            // getInputPath in both cases.
            if (it.isLocalFile){
                mBind.tvSave.text = getString(R.string.Button_Save)
                // Shows the frame at time 0 with a 0.2 thumbnail pass and no caching, while the
                // player binds the same file.
                it.absPath?.let { path ->
                    Glide.with(requireActivity())
                        .load(path)
                        .thumbnail(0.2f)
                        .frame(0L)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Width and height default to 100 when the bean lacks them.
                                loadDecodeFailData(
                                    ViewBitmapData(
                                        mBind.vodPlayer.thumbnailView,
                                        path,
                                        it.width?:100,
                                        it.height?:100,
                                        true
                                    )
                                )
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }
                        })
                        .into(mBind.vodPlayer.thumbnailView)
                    mBind.vodPlayer.bindLocalFile(path, it.width, it.height, it.isH264())
                }
            }else{
                mBind.tvSave.text = getString(R.string.Button_Download)
                // Without a thumbnail path, the player's thumbnail view is hidden.
                it.thumbnailPath?.let { path ->
                    Glide.with(requireActivity())
                        .load(path)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(mBind.vodPlayer.thumbnailView)
                    mBind.vodPlayer.showThumbnail(true)
                }?:run {
                    mBind.vodPlayer.hideThumbnail()
                }
                // With a live TCP connection, ldrPath is played as is. Otherwise the URL comes
                // from StreamUrlHelper and an RtmpProxy is started; its callStartPlay begins
                // playback and closes the proxy when playback finishes.
                it.ldrPath?.let {ldrPath->
                    if (TcpClient.getInstanceLazy().isConnected()){
                        mBind.vodPlayer.bindRemoteUrl(ldrPath)
                    }else{
                        mBind.vodPlayer.bindRemoteUrl(StreamUrlHelper.buildPlayUrl(ldrPath))
                        val rtmpProxy = RtmpProxy(this@VideoWatermarkFragment.lifecycleScope,
                            object : RtmpProxy.PlayListener {
                                override fun callStartPlay(newUrl: String) {
                                    mBind.vodPlayer.play(object :OnSimplePlayerListener(){
                                        override fun onPlayFinish(isPlayAnim: Boolean) {
                                            FragmentToast.launchIo(this@VideoWatermarkFragment) {
                                                watermarkModel.rtmpProxy?.sendClose()
                                            }
                                        }
                                    })
                                }

                                override fun callStopPlay() {
                                }

                                override fun callTimeOut() {
                                }
                            })
                        // Kept on the view model so releasePlayer can close it later.
                        watermarkModel.rtmpProxy = rtmpProxy
                        watermarkModel.rtmpProxy?.startListening(ldrPath)
                    }
                }
            }
            // Posted to the view's queue so setVideoInfo, the tile setup and the initial style 0
            // run after the view has been laid out. Style 0 uses an empty WatermarkViewInfo.
            mBind.ivVideoThumbnail.post {
                mBind.ivVideoThumbnail.setVideoInfo(it.width , it.height)
                initWatetmarkStyle(it)
                setStyleShow(0 , WatermarkViewInfo())
            }
        }

    }

    override fun isClickThrough(): Boolean = false

    override fun initObserver() {
    }

    override fun initListener() {
        // Back, save and every style tile ignore taps while ivVideoThumbnail.isOperation is true.
        mBind.btnBack.setSafeClickListener{
            if (mBind.ivVideoThumbnail.isOperation){
                return@setSafeClickListener
            }
            mainViewModel.isOpenVideoWatermark.value = false
        }
        mBind.ivPlay.setSafeClickListener{
            watermarkModel.videoBean?.let {
                // Slow-motion media cannot be played here; a toast explains this and playback does
                // not start.
                if (LocalSearchType.isSlowMotion(it.mediaType)){
                    FragmentToast.showToastResource(this@VideoWatermarkFragment,R.string.Toast_Slow_motion_videos_can_only_be_viewed_after_they_can_be_downloaded)
                    return@setSafeClickListener
                }
                mBind.vodPlayer.startPlay()
            }
        }

        mBind.tvSave.setSafeClickListener {
            if (mBind.ivVideoThumbnail.isOperation){
                return@setSafeClickListener
            }
            // Saving needs storage permission. If it is missing, the dialog asks for it; startSave
            // runs only when all permissions are granted, and denial does nothing.
            if (PermissionHelper.isStorageGranted(requireActivity())){
                startSave()
            }else{
                dialogControl.requestStoragePermissionWithDialog(object : PermissionCallback{
                    override fun onAllGranted() {
                        startSave()
                    }
                    override fun onDenied(deniedList: List<String>) {

                    }
                })
            }
        }
        // The player callbacks swap the play button icon.
        mBind.vodPlayer.onPlayListener = {
            mBind.ivPlay.setImageResource(R.mipmap.icon_clip_pager_play)
        }
        mBind.vodPlayer.onPauseListener = {
            mBind.ivPlay.setImageResource(R.mipmap.icon_clip_pager_pause)
        }
        mBind.ivStyle1.setSafeClickListener {
            if (mBind.ivVideoThumbnail.isOperation){
                return@setSafeClickListener
            }
            // Tapping the style already shown does nothing. Positions 0 to 4 map to the five tiles
            // in order.
            if (lastPos != 0){
                setStyleShow(0 , WatermarkViewInfo())
            }
        }
        mBind.rootStyle2.setSafeClickListener {
            if (mBind.ivVideoThumbnail.isOperation){
                return@setSafeClickListener
            }
            if (lastPos != 1){
                setStyleShow(1 ,withWatermarkStyle2View())
            }
        }
        mBind.rootStyle3.setSafeClickListener {
            if (mBind.ivVideoThumbnail.isOperation){
                return@setSafeClickListener
            }
            if (lastPos != 2){
                setStyleShow(2 ,withWatermarkStyle3View())
            }
        }
        mBind.rootStyle4.setSafeClickListener {
            if (mBind.ivVideoThumbnail.isOperation){
                return@setSafeClickListener
            }
            // Styles 4 and 5 build their own view and call setStyleShow themselves, possibly
            // later, after the avatar loads.
            if (lastPos != 3){
                withWatermarkStyle4View()
            }
        }
        mBind.rootStyle5.setSafeClickListener {
            if (mBind.ivVideoThumbnail.isOperation){
                return@setSafeClickListener
            }
            if (lastPos != 4){
                withWatermarkStyle5View()
            }
        }
    }

    /**
     * Checks free space, builds a VideoProcessor from the overlay state of ivVideoThumbnail and
     * runs it behind a progress dialog. It returns silently when there is no bean, file size,
     * input path or overlay bitmap.
     */
    fun startSave() {
        watermarkModel.videoBean?.let {
            val fSize = it.filesize?.toLong()?:return
            // Free space in bytes: the SD card figure, or available memory in MB multiplied by
            // 1024 twice. For example, 500 MB gives 524,288,000.
            val availableStorage: Long = if (SystemPropertiesHelper.isSDStorage()) {
                //sd card storage available
                SdCardManager.getFreeSdCardSize()
            } else {
                DeviceMemory.getAvailableMemoryMb() * 1024 * 1024
            }
            // Requires 20 percent headroom over the source size. A 100,000,000-byte file needs at
            // least 120,000,000 bytes free; otherwise the not-enough-storage dialog appears.
            if (availableStorage < (fSize*1.2f)){
                LogUtil.infoWithTag(TAG,"VideoWatermark availableStorage:$availableStorage fSize:$fSize")
                dialogControl.showNotEnoughStorageDialog()
                return
            }

            val inputPath = it.getInputPath()
            if (inputPath.isNullOrEmpty()){return}
            val outputPath = it.createWatermarkPath()
            LogUtil.infoWithTag(TAG,"inputPath:$inputPath outputPath:$outputPath")
            LogUtil.infoWithTag(TAG,"VideoWatermarkState:${mBind.ivVideoThumbnail.videoWatermarkState.outLog()}")
            val info = mBind.ivVideoThumbnail.videoWatermarkState
            // Without an overlay bitmap nothing is saved; style 0 also keeps the save button
            // disabled.
            val wmBitmap = info.bitmap?:return
            // Any earlier processor is released before the new one replaces it.
            mProcessor?.release()
            // The processor gets the overlay bitmap and its translationX and translationY from the
            // preview view.
            mProcessor = VideoProcessor(
                inputPath,
                fSize ,
                outputPath,
                wmBitmap,
                info.translationX,
                info.translationY
            )

            // Cancel interrupts encoding and resets the state to 0, so onDestroy later releases
            // the processor instead of reporting a failure.
            progressDialog = VideoWatermarkProgressDialog(
                cancel = {
                    mProcessor?.interrupt()
                    progressDialog = null
                    isFinishSynthesis = 0
                }
            )
            progressDialog?.show(requireActivity())
            // While this stays 1, onDestroy treats the save as cut short.
            isFinishSynthesis = 1

            mProcessor?.start(object : VideoProcessor.OnProgressListener {
                var lastPercent = 0
                override fun onFinish() {
                    LogUtil.infoWithTag(TAG,"video edit finish")
                    isFinishSynthesis = 2
                    // saveSuccess receives the output path and the source bean.
                    watermarkModel.saveSuccess(outputPath ,it)

                    FragmentToast.launchDefault(this@VideoWatermarkFragment) {
                        // UI steps are skipped if the fragment has been removed in the meantime.
                        // On success the screen closes through mainViewModel.
                        if (!isAdded) return@launchDefault
                        FragmentToast.showToastResource(this@VideoWatermarkFragment, R.string.TIPS_the_material_has_been_stored_locally)
                        progressDialog?.hideDialog()
                        mainViewModel.isOpenVideoWatermark.value = false
                    }

                }

                override fun onInterrupt() {
                }

                // An error resets the state and replaces the progress dialog with a one-button
                // notice.
                override fun onError() {
                    isFinishSynthesis = 0
                    FragmentToast.launchDefault(this@VideoWatermarkFragment) {
                        if (!isAdded) return@launchDefault
                        progressDialog?.hideDialog()
                        progressDialog = null
                        DialogManager.getInstance().showNoTitleOneButton(
                            requireActivity() ,
                            getString(R.string.Toast_The_video_resolution_frame_rate_is_too_high_for_this_device) ,
                            { } ,
                            getString(R.string.Button_I_know)
                        )
                    }
                }

                override fun onProgress(percent: Int) {
                    // lastPercent filters out repeated values, so a run of identical percents is
                    // logged and drawn only once.
                    if (lastPercent!=percent){
                        LogUtil.infoWithTag(TAG,"progress:$percent")
                        lastPercent = percent
                        FragmentToast.launchDefault(this@VideoWatermarkFragment) {
                            progressDialog?.uploadProgress(percent.toFloat())
                        }
                    }
                }
            })
        }
    }


    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentVideoWatermarkBinding = FragmentVideoWatermarkBinding.inflate(inflater)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Owner lookup order: grandparent fragment, else parent, else activity. Any caller using
        // the same owner gets the same MainIndicatorViewModel instance.
        val videoClipFragment: ViewModelStoreOwner = (parentFragment?.parentFragment?:parentFragment)?:requireActivity()
        mainViewModel = ViewModelProvider(videoClipFragment).get(MainIndicatorViewModel::class.java)
    }


    /**
     * Style 2 overlay: 79 by 29 dp, with no model or user data.
     */
    private fun withWatermarkStyle2View(): WatermarkViewInfo {
        val inflater = ViewWatermarkStyle2Binding.inflate(layoutInflater)
        return WatermarkViewInfo(
            inflater.root,
            FragmentToast.getDimensionPx(this, R.dimen.dp_79),
            FragmentToast.getDimensionPx(this, R.dimen.dp_29),
            getRatioMultiple()
        )
    }

    /**
     * Style 3 overlay, 29 dp tall. It is 79 dp wide by default, or 123 or 126 dp for the three
     * matched models, each with its own drawable; an unknown name or a missing bean falls back to
     * the logo.
     */
    private fun withWatermarkStyle3View(): WatermarkViewInfo {
        val inflater = ViewWatermarkStyle3Binding.inflate(layoutInflater)
        var width = FragmentToast.getDimensionPx(this, R.dimen.dp_79)
        var height = FragmentToast.getDimensionPx(this, R.dimen.dp_29)
        watermarkModel.videoBean?.let { videoBean ->
            val modelName = videoBean.getModelName().takeIf { !TextUtils.isEmpty(it) }
            var resId : Int? = null
            if (modelName != null){
                // Matched by uppercasing both the name and each DroneModel displayText.
                when(modelName.uppercase()) {
                    DroneModel.ATOM3.displayText.uppercase(Locale.ROOT) -> {
                        resId = R.drawable.svg_potensic_atom3
                        width = FragmentToast.getDimensionPx(this, R.dimen.dp_123)
                    }

                    DroneModel.ATOM2S.displayText.uppercase(Locale.ROOT) -> {
                        resId = R.drawable.svg_potensic_atom2s
                        width = FragmentToast.getDimensionPx(this, R.dimen.dp_126)
                    }

                    DroneModel.ATOM2.displayText.uppercase(Locale.ROOT) -> {
                        resId = R.drawable.svg_potensic_atom2
                        width = FragmentToast.getDimensionPx(this, R.dimen.dp_123)
                    }

                }
            }

            if (resId != null) {
                inflater.ivStyle3.setImageResource(resId)
            }else{
                inflater.ivStyle3.setImageResource(R.drawable.svg_potensic_logo)
            }
        } ?: inflater.ivStyle3.setImageResource(R.drawable.svg_potensic_logo)

        return WatermarkViewInfo(inflater.root , width ,height , getRatioMultiple())
    }

    /**
     * Style 4 overlay, 48 dp tall and 75 dp wide, or 106 or 110 dp for the matched models.
     * requestedStyle is set first so the avatar callback can tell whether the user picked another
     * style meanwhile.
     */
    private fun withWatermarkStyle4View() {
        requestedStyle = 3
        val inflater = ViewWatermarkStyle4Binding.inflate(layoutInflater)
        var width = FragmentToast.getDimensionPx(this, R.dimen.dp_75)
        val height = FragmentToast.getDimensionPx(this, R.dimen.dp_48)
        watermarkModel.videoBean?.let { videoBean ->
            val modelName = videoBean.getModelName().takeIf { !TextUtils.isEmpty(it) }
            var resId : Int? = null
            if (modelName != null){
                when(modelName.uppercase()) {
                    DroneModel.ATOM3.displayText.uppercase(Locale.ROOT) -> {
                        resId = R.drawable.svg_potensic_atom3
                        width = FragmentToast.getDimensionPx(this, R.dimen.dp_106)
                    }

                    DroneModel.ATOM2S.displayText.uppercase(Locale.ROOT) -> {
                        resId = R.drawable.svg_potensic_atom2s
                        width = FragmentToast.getDimensionPx(this, R.dimen.dp_110)
                    }

                    DroneModel.ATOM2.displayText.uppercase(Locale.ROOT) -> {
                        resId = R.drawable.svg_potensic_atom2
                        width = FragmentToast.getDimensionPx(this, R.dimen.dp_106)
                    }
                }
            }
            if (resId != null) {
                inflater.ivStyle4Model.setImageResource(resId)
            }else{
                inflater.ivStyle4Model.setImageResource(R.drawable.svg_potensic_logo)
            }
        } ?: inflater.ivStyle4Model.setImageResource(R.drawable.svg_potensic_logo)


        // When logged in with extended info, setStyleShow waits for loadHeadImage and runs only if
        // requestedStyle is still 3, and return skips the immediate call below. In every other
        // case the overlay shows at once, without an avatar.
        WebUtil.let {owner->
            if (owner.isLoggedIn()){
                owner.loginResponseData?.let {
                    val userExtendInfo = it.userExtendInfo
                    if (userExtendInfo != null) {
                        loadHeadImage(inflater.ivStyle4UserAvatar, userExtendInfo.avatar) {
                            if (requestedStyle == 3) {
                                setStyleShow(3 , WatermarkViewInfo(inflater.root , width ,height, getRatioMultiple()))
                            }
                        }
                        return
                    }
                }
            }
            setStyleShow(3 , WatermarkViewInfo(inflater.root , width ,height, getRatioMultiple()))
        }
    }
    /**
     * Style 5 overlay, built like style 4 but with the user name text and requestedStyle 4.
     */
    private fun withWatermarkStyle5View() {
        requestedStyle = 4
        val inflater = ViewWatermarkStyle5Binding.inflate(layoutInflater)
        var width = FragmentToast.getDimensionPx(this, R.dimen.dp_75)
        val height = FragmentToast.getDimensionPx(this, R.dimen.dp_48)
        watermarkModel.videoBean?.let { videoBean ->
            val modelName = videoBean.getModelName().takeIf { !TextUtils.isEmpty(it) }
            var resId : Int? = null
            if (modelName != null){
                when(modelName.uppercase()) {
                    DroneModel.ATOM3.displayText.uppercase(Locale.ROOT) -> {
                        resId = R.drawable.svg_potensic_atom3
                        width = FragmentToast.getDimensionPx(this, R.dimen.dp_106)
                    }

                    DroneModel.ATOM2S.displayText.uppercase(Locale.ROOT) -> {
                        resId = R.drawable.svg_potensic_atom2s
                        width = FragmentToast.getDimensionPx(this, R.dimen.dp_110)
                    }

                    DroneModel.ATOM2.displayText.uppercase(Locale.ROOT) -> {
                        resId = R.drawable.svg_potensic_atom2
                        width = FragmentToast.getDimensionPx(this, R.dimen.dp_106)
                    }
                }
            }
            if (resId != null) {
                inflater.ivStyle5Model.setImageResource(resId)
            }else{
                inflater.ivStyle5Model.setImageResource(R.drawable.svg_potensic_logo)
            }
        } ?: inflater.ivStyle5Model.setImageResource(R.drawable.svg_potensic_logo)

        // When nobody is logged in, the overlay shows at once with no name or avatar.
        WebUtil.let {owner->
            if (!owner.isLoggedIn()){
                setStyleShow(4 , WatermarkViewInfo(inflater.root , width ,height, getRatioMultiple()))
                return
            }
            owner.loginResponseData?.let {
                //昵称
                val nickName = it.userExtendInfo?.nickName?.takeIf { name->
                    name.isNotEmpty()
                }?: (it.account?:"")
                inflater.tvStyle5UserName.text = nickName
                val paint = Paint()
                paint.textSize = FragmentToast.getDimensionPx(this, R.dimen.sp_13).toFloat()
                // Width grows to fit the name measured at 13 sp plus 34 dp. With sp and dp both at
                // 2 px, 75 dp is 150 px; a name measuring 120 px gives 120 + 68 = 188, so width
                // becomes 188.
                val w = (paint.measureText(nickName)+ FragmentToast.getDimensionPx(this, R.dimen.dp_34)).toInt()
                if (w>width){width = w }
                // With extended info, the overlay waits for the avatar and applies only if
                // requestedStyle is still 4; without it, the overlay shows at once. Both paths
                // return, so the last call covers only missing login data.
                it.userExtendInfo?.let { userExtendInfo ->
                    loadHeadImage(inflater.ivStyle5UserAvatar, userExtendInfo.avatar) {
                        if (requestedStyle == 4) {
                            setStyleShow(4 , WatermarkViewInfo(inflater.root , width ,height, getRatioMultiple()))
                        }
                    }
                }?:kotlin.run {
                    setStyleShow(4 , WatermarkViewInfo(inflater.root , width ,height, getRatioMultiple()))
                }
                return
            }
            setStyleShow(4 , WatermarkViewInfo(inflater.root , width ,height, getRatioMultiple()))
        }
    }

    /**
     * The proxy is closed on a separate IO scope that is not tied to the fragment lifecycle. The
     * shared SimplePlayer instance is released immediately.
     */
    private fun releasePlayer(){
        CoroutineScope(Dispatchers.IO).launch {
            watermarkModel.rtmpProxy?.sendClose()
        }
        SimplePlayer.instance.release()
    }

    /**
     * Save is enabled for positions 1 to 4 only.
     */
    private fun setDownloadBtnStyle(pos:Int) {
        mBind.tvSave.setInteractiveAndAlpha(pos!=0)
    }

    /**
     * The single place that commits a style. It updates lastPos and requestedStyle, shows the
     * overlay view only for styles 1 to 4, marks exactly the matching tile as selected, hands
     * viewInfo to ivVideoThumbnail and sets the save button.
     */
    private fun setStyleShow(pos:Int , viewInfo: WatermarkViewInfo){
        LogUtil.infoWithTag(TAG,"Style:$pos lastPos:$lastPos viewInfo:$viewInfo")
        lastPos = pos
        requestedStyle = pos
        mBind.ivVideoThumbnail.visibility = if (pos!=0) View.VISIBLE else View.INVISIBLE
        mBind.ivStyle1.isSelected = pos==0
        mBind.rootStyle2.isSelected = pos==1
        mBind.rootStyle3.isSelected = pos==2
        mBind.rootStyle4.isSelected = pos==3
        mBind.rootStyle5.isSelected = pos==4

        mBind.ivVideoThumbnail.setWatermarkView(viewInfo)
        setDownloadBtnStyle(pos)
    }

    /**
     * Teardown order: unregister the key listener, hide the dialogs, destroy the preview view if
     * the binding exists, handle the processor according to the save state, then release the
     * player.
     */
    override fun onDestroy() {
        KeyCommandSender.getInstance().removeListener(watermarkModel)
        if (this::dialogControl.isInitialized){
            dialogControl.hideNotEnoughStorageDialog()
        }
        if (checkInitialization()){
            mBind.ivVideoThumbnail.onDestroy()
        }
        progressDialog?.dismiss()
        progressDialog = null
        // State 1 means encoding is still running, so a failure toast goes out through
        // galleryViewModel and the processor is interrupted; otherwise it is released.
        if (isFinishSynthesis!=1){
            mProcessor?.release()
        }else{
            galleryViewModel.commonToast.value = CommonToast(R.string.Toast_Synthesis_failed_Please_try_again_later)
            mProcessor?.interrupt()
        }
        isFinishSynthesis = 0
        mProcessor = null
        releasePlayer()
        super.onDestroy()
    }
}
