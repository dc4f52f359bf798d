/*
 * Hosts the live video surface and drives decoding and the AR overlays from shared view models.
 * Camera connection and the forbid flag combine into a decode-enabled flag, and the observer of
 * that flag starts or stops decoding. Starting installs decoder listeners: some launch
 * once-per-second command loops that end when an SPS frame arrives, and the init-error listener
 * swaps to a soft decoder with YUV rendering. Flight, gimbal and camera observers copy values into
 * the ARCameraParams and ARFlightParams singletons and recompute three AR visibility flags, which
 * toggle overlays on the GL surface. The two Job fields keep each kind of loop single, so each
 * loop clears its own field when it ends, and onDestroy cancels both before releasing the decoder.
 */
package com.torrelin.atom.fragments.kernel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.DecodeConfig
import com.torrelin.protocol.data.send.entity.LiveViewParams
import com.drasano.decoder.NativeDecoder
import com.drasano.enums.DecoderType
import com.drasano.enums.RenderType
import com.drasano.render.bean.PreviewPosition
import com.drasano.render.interfaces.OnRenderSizeListener
import com.drasano.render.opengl.ar.params.ARCameraParams
import com.drasano.render.opengl.ar.params.ARFlightParams
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import unnamed.FeatureFlags
import unnamed.AnimState
import unnamed.CameraState
import unnamed.CameraViewModel
import unnamed.ConnectState
import unnamed.FlightViewModel
import unnamed.GimbalViewModel
import unnamed.KernelViewModel
import unnamed.KeyCommandSender
import unnamed.MapMode
import unnamed.ProductHelper
import unnamed.SimCardCommands
import unnamed.FragmentToast
import unnamed.VideoFragmentBinding
import unnamed.VideoSetting
import unnamed.VideoState
import unnamed.VideoViewModel

class VideoFragment : BaseFragment<VideoFragmentBinding>() {

    /**
     * Holds the loop run by either the player-start listener or the flush listener; while it is
     * non-null, neither listener launches another loop.
     */
    private var softDecodeJob: Job? = null
    /**
     * Holds the loop started by the chain-switch listener. It is tracked apart from softDecodeJob
     * so both loops can run at once, and an SPS clears both.
     */
    private var mobileIdrJob: Job? = null
    private val deviceViewModel: KernelViewModel by activityViewModels()
    private val cameraViewModel: CameraViewModel by activityViewModels()
    private val liveViewModel: VideoViewModel by activityViewModels()
    private val flightViewModel: FlightViewModel by activityViewModels()
    private val mapViewModel: GimbalViewModel by activityViewModels()
    private val createdTime = System.currentTimeMillis()

    /**
     * Kept in a field so the same listener instance is given to the surface both in initData and
     * after the soft-decoder swap.
     */
    private val renderSizeListener = OnRenderSizeListener {
        onRenderSizeChanged(it)
    }

    /**
     * Posts the new size only when it differs from the current one, so preview-size observers do
     * not fire on repeats. The first size (old is null) is always posted but never animated,
     * because an animation needs a previous ratio.
     */
    private fun onRenderSizeChanged(it: PreviewPosition) {
        LogUtil.error("liveview 渲染尺寸变化: $it")
        val old = cameraViewModel.getPreviewSize().value
        if (old == null || !old.isEqual(it)) {
            cameraViewModel.getPreviewSize().postValue(it)
        }
        // The animation runs only when the aspect ratio changes, for example 16:9 to 4:3, and not
        // on a same-ratio resize.
        if (old != null && !it.isRatioEqual(old)) {
            mBind.glSurfaceView.startRatioChangeAnimation(old, it)
        }
    }

    /**
     * Photo mode, an unknown pro mode or an unknown video setting each give 30. In video mode
     * SIZE_4K60 is capped to 30, and other settings use their frame rate's fps. A setting with no
     * frame rate makes the let yield null, so the elvis also falls back to 30.
     */
    private fun updateFpsValue() {
        val isVideoMode = cameraViewModel.getCameraProMode().value?.let {
            !it.isTakePhoto()
        } ?: false
        val caFps = liveViewModel.getPreviewFpsState()
        caFps.value = if (isVideoMode) {
            cameraViewModel.getVideoSetting().value?.let {
                when (it) {
                    VideoSetting.SIZE_4K60 -> 30
                    else -> it.getFrameRate()?.getFps()
                }
            } ?: 30
        } else {
            30
        }
    }

    /**
     * Cancelling is not enough on its own. The field must also be nulled, because the listeners
     * launch a new loop only when it is null.
     */
    private fun clearMobileIdrJob() {
        mobileIdrJob?.cancel()
        mobileIdrJob = null
    }

    private fun clearSoftDecodeJob() {
        softDecodeJob?.cancel()
        softDecodeJob = null
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): VideoFragmentBinding {
        return VideoFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Decoding is enabled only while the camera reports previewing and the forbid flag is not
     * true; a null forbid value counts as allowed. Every write notifies the decode-enabled
     * observer, which calls startDecoding or stopDecoding.
     */
    private fun updatePreviewingState() {
        val isPreviewing = cameraViewModel.isPreviewing()
        val commanded = cameraViewModel.getLiveViewForbidden().value != true
        LogUtil.error("liveview isPreviewing: $isPreviewing , $commanded ")
        cameraViewModel.getDecodeEnabled().value =
            cameraViewModel.isPreviewing() && cameraViewModel.getLiveViewForbidden().value != true
    }

    /**
     * The home overlay needs the switch on, a connection, flight in progress and AR support. It
     * then shows only when the straight-line distance from home exceeds 20. For example, distance
     * 16 and height 13 give sqrt(256 + 169) ≈ 20.6, so it shows.
     */
    private fun updateDistanceFlag() {
        val enabled = liveViewModel.getArHomeSwitch().value == true
                && deviceViewModel.isConnect()
                && flightViewModel.isInFlight()
                && deviceViewModel.isArAvailable()
        if (enabled) {
            liveViewModel.getShowArHomeState().value = flightViewModel.getFlightPosition().value?.let {
                val disFromHome = sqrt(it.getDistance().pow(2) + it.getHeight().pow(2))
                disFromHome > 20f
            } ?: false
        } else {
            liveViewModel.getShowArHomeState().value = false
        }
    }

    /**
     * The shadow overlay also needs the shadow not blocked by the camera, a flight status that
     * allows a shadow, a height below 50 and a ToF height divided by 10 within 0.6..8.0. A ToF of
     * 35 gives 3.5 and passes, while 90 gives 9.0 and fails. A missing status, position or ToF
     * value hides it.
     */
    private fun updateReadyFlag() {
        val ready = liveViewModel.getArShadowSwitch().value == true
                && deviceViewModel.isConnect()
                && flightViewModel.isInFlight()
                && deviceViewModel.isArAvailable()
                && !cameraViewModel.isArShadowBlocked()
        if (ready) {
            val check = flightViewModel.getFlightStatus().value?.let { state ->
                flightViewModel.getFlightPosition().value?.let { sport ->
                    flightViewModel.getTofHeight().value?.let {
                        if (state.canShowShadow() && sport.getHeight() < 50f && it / 10f in 0.6..8.0) {
                            return@let true
                        }
                        return@let false
                    }
                } == true
            } ?: false
            liveViewModel.getShowArShadowState().value = check
        } else {
            liveViewModel.getShowArShadowState().value = false
        }

    }

    /**
     * The path overlay shows when the same switch, connection, flight and AR gates pass and the
     * flight status allows a path that is not blocked. A null status hides it.
     */
    private fun updateRecordFlag() {
        val record = liveViewModel.getArPathSwitch().value == true
                && deviceViewModel.isConnect()
                && flightViewModel.isInFlight()
                && deviceViewModel.isArAvailable()
        if (record) {
            val state = flightViewModel.getFlightStatus().value
            val check = state != null && state.canShowPath() && !state.isPathBlocked()
            liveViewModel.getShowArPathState().value = check
        } else {
            liveViewModel.getShowArPathState().value = false
        }
    }

    /**
     * Acts only when the feature flag is on and live-view params are already known. The max
     * bitrate is 5120 for the lite model and 10 * 1024 = 10240 otherwise. The params are sent only
     * if they differ from the current ones.
     */
    private fun refreshDecodeParams() {
        if (FeatureFlags.isEnabled()) {
            cameraViewModel.getCameraParams().value?.getLiveViewParams()?.let {
                val maxBitrate = if (ProductHelper.isLiteModel()) {
                    5120
                } else {
                    10 * 1024
                }
                val params = LiveViewParams(0, maxBitrate.toShort(), 0, maxBitrate.toShort())
                if (params != it) {
                    cameraViewModel.setLiveViewParams(params)
                }
            }
        }
    }

    /**
     * Registers the decoder callbacks. Together they keep command loops running until the player
     * is ready or an SPS arrives, and they fall back to a soft decoder on an init error.
     */
    private fun startDecoding() {
        LogUtil.error("liveview 开始解码")
        liveViewModel.enableDecoding()

        liveViewModel.setPlayerStartListener {
            // This loop runs while decoding is enabled and the player is not yet initialised. It
            // exits when either condition changes or the job is cancelled.
            if (softDecodeJob == null) {
                softDecodeJob = FragmentToast.launchIo(this) {
                    LogUtil.error("设置liveview参数:  成功 开始请求IDR : ${cameraViewModel.isPreviewing()} , ${liveViewModel.isPlayerInit()}")
                    while ((cameraViewModel.getDecodeEnabled().value == true && liveViewModel.isPlayerInit() != true) && isActive) {
                        LogUtil.error("liveview 请求IDR帧")
                        KeyCommandSender.getInstance().sendCommand(SimCardCommands.getSimCardTypeCommand())
                        delay(1000)
                    }
                    // Clears the field only if it still holds this job, so a newer loop launched
                    // after a cancel is not wiped out.
                    if (softDecodeJob === coroutineContext[Job]) softDecodeJob = null
                }
                val startJob = softDecodeJob
                // Also clears the field when the job is cancelled or fails, where the line inside
                // the loop would not run. The identity check again protects any newer job.
                startJob?.invokeOnCompletion {
                    if (softDecodeJob === startJob) softDecodeJob = null
                }
            }
        }

        // On a hardware-decoder init error, waits for the release callback and then 300 ms. It
        // then sets soft decoding with YUV rendering, recreates the surface for that render type,
        // rebinds it and reattaches the same size listener.
        liveViewModel.setInitErrorListener {
            LogUtil.error("liveView 硬解码报错 开始切换软解码")

            liveViewModel.releaseDecoder {
                FragmentToast.launchDefault(this) {
                    delay(300)
                    liveViewModel.setDecodeConfig(
                        DecodeConfig(
                            DecoderType.SOFT_DECODER,
                            RenderType.YUV
                        )
                    )
                    mBind.glSurfaceView.create(liveViewModel.getDecodeConfig().renderType)
                    liveViewModel.bindRenderView(mBind.glSurfaceView)
                    mBind.glSurfaceView.setRenderSizeListener(renderSizeListener)
                }

            }
        }

        liveViewModel.setFlushListener {
            if (softDecodeJob == null) {
                softDecodeJob = FragmentToast.launchIo(this) {
                    LogUtil.error("设置liveview参数:  成功 请求IDR : , ${cameraViewModel.isPreviewing()} , ${liveViewModel.isPlayerInit()}")
                    // Unlike the start loop, the flush loop runs while the player is already
                    // initialised and preview is on.
                    while (cameraViewModel.isPreviewing() && liveViewModel.isPlayerInit() == true && isActive) {
                        LogUtil.error("liveview 请求IDR帧")
                        KeyCommandSender.getInstance().sendCommand(SimCardCommands.getSimCardTypeCommand())
                        delay(1000)
                    }
                    if (softDecodeJob === coroutineContext[Job]) softDecodeJob = null
                }
                val flushJob = softDecodeJob
                flushJob?.invokeOnCompletion {
                    if (softDecodeJob === flushJob) softDecodeJob = null
                }
            }
        }

        liveViewModel.setChainSwitchListener {
            if (mobileIdrJob == null) {
                mobileIdrJob = FragmentToast.launchIo(this) {
                    LogUtil.error("设置liveview参数:  成功 4G请求IDR : ${cameraViewModel.isPreviewing()}")
                    // This loop depends only on previewing. It runs until an SPS clears it,
                    // preview stops or the fragment cancels it.
                    while (cameraViewModel.isPreviewing() && isActive) {
                        LogUtil.error("liveview 请求4G IDR帧")
                        KeyCommandSender.getInstance().sendCommand(SimCardCommands.getSimCardTypeCommand())
                        delay(1000)
                    }
                    if (mobileIdrJob === coroutineContext[Job]) mobileIdrJob = null
                }
                val idrJob = mobileIdrJob
                idrJob?.invokeOnCompletion {
                    if (mobileIdrJob === idrJob) mobileIdrJob = null
                }
            }
        }

        // One SPS ends both kinds of loop at once.
        liveViewModel.setSpsListener {
            LogUtil.error("liveview 收到IDR帧")
            clearSoftDecodeJob()
            clearMobileIdrJob()
        }
    }

    /**
     * Cancels both loops before dropping the listeners. The listeners are installed again only by
     * the next startDecoding.
     */
    private fun stopDecoding() {
        LogUtil.error("liveview 停止解码")

        clearSoftDecodeJob()
        clearMobileIdrJob()
        liveViewModel.releaseDecoder {}
        liveViewModel.setPlayerStartListener(null)
        liveViewModel.setInitErrorListener(null)
        liveViewModel.setFlushListener(null)
        liveViewModel.setChainSwitchListener(null)
        liveViewModel.setSpsListener(null)
    }

    /**
     * Adds the live view model as a command listener, which onDestroy removes, and creates the
     * surface for the current decode config's render type.
     */
    override fun initData() {
        KeyCommandSender.getInstance().addListener(liveViewModel)
        mBind.glSurfaceView.create(liveViewModel.getDecodeConfig().renderType)
        mBind.glSurfaceView.setRenderSizeListener(renderSizeListener)
        mBind.root.setRoundRadius()
    }

    override fun initListener() {

    }

    override fun initObserver() {
        // Binds the surface as the render target only when the video state names this fragment.
        liveViewModel.getVideoState().observe(this) {
            if (it == VideoState.VIDEO_FRAGMENT) {
                liveViewModel.bindRenderView(mBind.glSurfaceView)
            }
        }

        liveViewModel.getIntraFrameState().observe(this) {
            // The it!! throws if a null is ever posted to the intra-frame state.
            LogUtil.error("liveview 格式: ${if (it!!) "帧内刷新" else "帧间刷新"}")
        }

        // Map as the primary view uses a corner radius of 17, and any other mode uses the default
        // radius. All three AR flags are rechecked on every view-mode change.
        deviceViewModel.getViewModes().observe(this) {
            when (it.first) {
                MapMode.MAP -> {
                    mBind.root.setRoundRadius(17)
                }

                else -> {
                    mBind.root.setRoundRadius()
                }
            }

            updateDistanceFlag()
            updateReadyFlag()
            updateRecordFlag()
        }

        // Acts only for the VIDEO/MAP mode pair. Rendering pauses when the loading animation
        // starts and resumes on END or REFRESH; other states change nothing.
        deviceViewModel.loadingState.observe(this) {
            if (deviceViewModel.getViewModes().value?.first == MapMode.VIDEO
                && deviceViewModel.getViewModes().value?.second == MapMode.MAP
            ) {
                when (it) {
                    AnimState.START -> {
                        liveViewModel.setRenderEnabled(false)
                    }

                    AnimState.END, AnimState.REFRESH -> {
                        liveViewModel.setRenderEnabled(true)
                    }

                    else -> {

                    }
                }
            }

        }

        // A connection change can affect both the bitrate params and the previewing state, so both
        // are refreshed.
        cameraViewModel.getConnectedFlag().observe(this) {
            refreshDecodeParams()
            updatePreviewingState()
        }

        cameraViewModel.getCameraFunction().observe(this) {
            // For the lite model, H.265 preview is switched on whenever the camera reports it off
            // during preview.
            if (!it.isH265PreviewOpen && cameraViewModel.isPreviewing() && ProductHelper.isLiteModel()) {
                cameraViewModel.setH265PreviewOpen(true)
            }
        }

        cameraViewModel.getCameraState().observe(this) {
            // For states that shouldPauseRender accepts, rendering pauses for 500 ms and then
            // resumes.
            if (CameraState.shouldPauseRender(it)) {
                FragmentToast.launchDefault(this) {
                    liveViewModel.setRenderEnabled(false)
                    delay(500)
                    liveViewModel.setRenderEnabled(true)
                }
            }
        }

        cameraViewModel.getPreviewSize().observe(this) {
            LogUtil.error("liveview cameraViewModel.previewSize: $it")
            // The default background is hidden once a loaded preview size arrives, and nothing
            // here shows it again.
            if (it.isLoadPreview()) {
                mBind.fpvDefaultBg.visibility = View.GONE
            }
        }

        // Decoding starts and stops only here, and every write to the decode-enabled flag reaches
        // this observer.
        cameraViewModel.getDecodeEnabled().observe(this) {
            if (it) {
                startDecoding()
            } else {
                stopDecoding()
            }

        }

        cameraViewModel.getLiveViewForbidden().observe(this) {
            updatePreviewingState()
        }

        deviceViewModel.getVideoOnTop().observe(this) {
            if (ProductHelper.isLiteModel()) {
                mBind.glSurfaceView.setVideoSurfaceViewOnTop(it)
            }
        }

        liveViewModel.getArHomeSwitch().observe(this) {
            updateDistanceFlag()
        }

        liveViewModel.getArShadowSwitch().observe(this) {
            updateReadyFlag()
        }

        liveViewModel.getArPathSwitch().observe(this) {
            updateRecordFlag()
        }

        flightViewModel.getFlightPosition().observe(this) {
            updateDistanceFlag()
            updateReadyFlag()
        }

        flightViewModel.getFlightStatus().observe(this) {
            updateReadyFlag()
            updateRecordFlag()
        }

        flightViewModel.getFlightType().observe(this) {
            ARCameraParams.getInstance().flightType = it
            updateDistanceFlag()
            updateReadyFlag()
            updateRecordFlag()
        }

        flightViewModel.getTofHeight().observe(this) {
            // The ToF value is converted to an int and divided by 10, the same scale
            // updateReadyFlag checks. For example, 35 gives 3.5.
            ARFlightParams.getInstance().tofHeight = it.toInt() / 10f
            updateReadyFlag()
        }

        liveViewModel.getShowArHomeState().observe(this) {
            mBind.glSurfaceView.setShowArHome(it)
        }

        liveViewModel.getShowArShadowState().observe(this) {
            mBind.glSurfaceView.setShowArShadow(it)
        }

        liveViewModel.getShowArPathState().observe(this) {
            mBind.glSurfaceView.setShowArPath(it)
        }

        // The image is grayed whenever the link is anything other than FLIGHT_CONNECT, and the AR
        // flags are rechecked because they require a connection.
        deviceViewModel.connectState.observe(this) {
            mBind.glSurfaceView.setGrayImage(it.first != ConnectState.FLIGHT_CONNECT)

            updateDistanceFlag()
            updateReadyFlag()
            updateRecordFlag()
        }

        // A second observer on flight position, so both run on each update. This one syncs camera
        // state and passes only valid positions to the AR params.
        flightViewModel.getFlightPosition().observe(this) {
            flightViewModel.syncCameraState(cameraViewModel)
            if (it?.isValid() == true) {
                ARFlightParams.getInstance().setFlightPoint(
                    it.getLatitude(),
                    it.getLongitude(),
                    it.getHeight(),
                    it.getDistance()
                )

            }
        }

        flightViewModel.getHomePoint().observe(this) {
            if (it != null) {
                ARFlightParams.getInstance().setHomePoint(
                    it.lat,
                    it.lng
                )
            }
        }

        mapViewModel.getGimbalAttitude().observe(this) {
            if (it != null) {
                ARCameraParams.getInstance().pitch = it.getPitch().toFloat()
                ARCameraParams.getInstance().yaw = it.getYaw().toFloat()
                ARCameraParams.getInstance().roll = it.getRoll().toFloat()
            }
        }

        cameraViewModel.getVideoScale().observe(this) {
            // The scale is stored as a fraction, so 150 becomes 1.5. A null value throws.
            ARCameraParams.getInstance().videoScale = it!! / 100f
        }

        flightViewModel.getReturnHeight().observe(this) {
            // A null return height throws here because of the it!!.
            ARFlightParams.getInstance().returnHeight = it!!.toFloat()
        }

        flightViewModel.getSwoopReturn().observe(this) {
            ARFlightParams.getInstance().isSwoopReturn = it
        }

        cameraViewModel.getMidZoom().observe(this) {
            if (it != null) {
                ARCameraParams.getInstance().isMidZoom = it
            }
        }

        cameraViewModel.getCameraProMode().observe(this) {
            // Pro mode and video setting both feed the fps value, so a change to either one
            // recomputes it.
            ARCameraParams.getInstance().cameraProMode = it
            updateFpsValue()
        }

        cameraViewModel.getVideoSetting().observe(this) {
            ARCameraParams.getInstance().camFps = it?.getFrameRate()
            updateFpsValue()
        }

        cameraViewModel.getModeChange().observe(this) {
            updateReadyFlag()
        }

        liveViewModel.getPreviewFpsState().observe(this) {
            LogUtil.error("liveview 当前liveview FPS: $it")
        }

        cameraViewModel.camHeartbeat.observe(this) {
            if (it != null) {
                ARCameraParams.getInstance().isAllPlasticLens = it.isAllPlasticLens()
            }
        }
    }

    /**
     * Cancels the loops and removes the command listener before resetting the AR singletons. The
     * release runs inside runCatching so a failure there does not escape onDestroy. The native
     * decoder and the surface are destroyed only inside the release callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearSoftDecodeJob()
        clearMobileIdrJob()
        KeyCommandSender.getInstance().removeListener(liveViewModel)
        ARFlightParams.resetInstance()
        ARCameraParams.resetInstance()
        runCatching {
            liveViewModel.releaseDecoder {
                NativeDecoder.destroy()
                mBind.glSurfaceView.destroy()
            }
        }
    }

    companion object

}
