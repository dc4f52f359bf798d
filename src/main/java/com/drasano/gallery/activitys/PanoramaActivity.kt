/*
 * Shows a local image as a panorama in two renderings: a PanoramaManager-driven view with preset
 * camera poses, and a separate GLSurfaceView running a PanoramaRenderer for the crystal ball mode.
 * Glide decodes the file into a bitmap and reports it to the view model, and initView reports the
 * layout. When completeStateUi emits true, setPanorama and initCrystalBall build both renderers
 * from that bitmap. Once the panorama texture loads, an intro animation runs and then enables
 * touch handling. Capture only raises a volatile flag, which the frame callback of whichever view
 * is visible consumes to read the GL pixels and save them through SaveToLocalHelper.
 */
package com.drasano.gallery.activitys

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.viewModels
import androidx.core.graphics.createBitmap
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.resource.R as ResourceR
import com.drasano.gallery.R
import com.drasano.gallery.databinding.ActivityPanoramaBinding
import com.drasano.gallery.enums.ExecutionStatus
import com.drasano.gallery.enums.PanoramaMode
import com.drasano.gallery.panorama.ball.listener.RenderFrameListener
import com.drasano.gallery.panorama.ball.panorama.PanoramaRenderer
import com.drasano.gallery.utils.SaveToLocalHelper
import com.drasano.gallery.viewmodel.PanoramaViewModel
import com.drasano.sc.system.SystemPropertiesHelper
import java.nio.ByteBuffer
import javax.microedition.khronos.opengles.GL10
import kotlinx.coroutines.launch
import unnamed.BitmapSource
import unnamed.LocalSearchType
import unnamed.PanoramaManager
import unnamed.PanoramaRendererListener
import unnamed.PanoramaScene
import unnamed.PanoramaTexture
import unnamed.TextureLoadListener
import unnamed.TextureSource
import unnamed.ToastHelper
import unnamed.ViewUtils

class PanoramaActivity : BaseActivity<ActivityPanoramaBinding>() {

    /**
     * Read from the LOCAL_FILE extra; supplies the title and is the item the captured image is
     * saved against.
     */
    private var localFileItem: LocalFileItem? = null
    /**
     * Assigned in onCreate, before any lifecycle callback or touch handler here reads it.
     */
    private lateinit var plManager :  PanoramaManager
    /**
     * Read only in setPanorama, where it sets acceleratedTouchScrolling and decides whether the
     * scene gets a 270 degree yaw offset.
     */
    private var useAcceleratedTouchScrolling = false
    /**
     * Set by the Glide callback; setPanorama dereferences it with !!, so it must be loaded before
     * completeStateUi emits true.
     */
    private var bitmap: Bitmap? = null
    private val panoramaViewModel: PanoramaViewModel by viewModels()
    /**
     * Stays false until the intro animation reaches zoom 0, so onTouchEvent ignores touches during
     * the animation.
     */
    private var isAnimatingEnd = false
    /**
     * Null until initCrystalBall runs; onPause and onResume use that null check to decide whether
     * glView may be paused or resumed.
     */
    private var crystalBallRenderer : PanoramaRenderer? = null
    /**
     * Blocks new capture requests while a save is in flight; it is cleared only when the save
     * reports SUCCESS or FAIL.
     */
    private var isSavingImg = false
    /**
     * Set from the click handler and read and cleared inside the renderers' frame callbacks, so
     * writes must be visible across threads.
     */
    @Volatile
    private var screenshotRequested = false
    /**
     * Shared by GLViewTouchListener and the lifecycle methods: obtained in onResume or on the
     * first ACTION_DOWN, and recycled in onPause.
     */
    private var mVelocityTracker: VelocityTracker? = null

    override fun initViewBinding(view: View): ActivityPanoramaBinding {
        return ActivityPanoramaBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        plManager = PanoramaManager(this)
        loadImage()
    }

    private fun loadImage(){
        // The extra must hold a LocalFileItem, because the cast to a non-null type throws if it is
        // missing.
        localFileItem = intent.getSerializableExtra(LOCAL_FILE) as LocalFileItem
        localFileItem?.let {
            // Memory and disk caches are skipped, so the file is decoded fresh each time; on
            // success the bitmap is kept and the view model is told the image is ready.
            Glide.with(this)
                .asBitmap()
                .load(it.localAbsPath)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        bitmap = resource
                        panoramaViewModel.setImageLoadStatus(true)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) = Unit
                })
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_panorama

    override fun initData() {
        mBind.tvName.text = localFileItem?.fileName ?: ""
        // The toast text depends on whether storage is on the SD card.
        if (intent.getBooleanExtra(SHOW_TOAST, false)){
            with(ToastHelper) {
                showTipToast(
                    if (SystemPropertiesHelper.isSDStorage()) ResourceR.string.PTD1_Toast_The_material_has_been_stored_to_SD_card else ResourceR.string.TIPS_the_material_has_been_stored_locally
                )
            }
        }
    }

    /**
     * Expand starts selected. Each of the four mode buttons shows contentView and applies a camera
     * preset, while crystal ball resets the overlook and swaps to glView. Capture does no work
     * here; the next frame of the visible view performs it.
     */
    override fun initListener() {
        setSelected(mBind.tvExpand)
        mBind.tvExpand.setOnClickListener {
            setSelected(mBind.tvExpand)
            changeViewPort(PanoramaMode.EXPAND)
        }
        mBind.tvComet.setOnClickListener {
            setSelected(mBind.tvComet)
            changeViewPort(PanoramaMode.COMET)
        }
        mBind.tvTunnel.setOnClickListener {
            setSelected(mBind.tvTunnel)
            changeViewPort(PanoramaMode.TUNNEL)
        }
        mBind.tvFishEye.setOnClickListener {
            setSelected(mBind.tvFishEye)
            changeViewPort(PanoramaMode.FISH_EYE)
        }
        mBind.tvCrystalBall.setOnClickListener {
            setSelected(mBind.tvCrystalBall)
            crystalBallRenderer?.resetOverlook()
            mBind.contentView.visibility = View.GONE
            mBind.glView.visibility = View.VISIBLE
        }
        mBind.btnBack.setOnClickListener {
            finish()
        }
        with(ViewUtils) {
            mBind.btnCapture.setThrottledClick {
                if (!isSavingImg){
                    isSavingImg = true
                    screenshotRequested = true
                }
            }
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // On each true value, builds both renderers; both require bitmap to be set.
            panoramaViewModel.completeStateUi.collect {
                if (it){
                    setPanorama()
                    initCrystalBall()
                }
            }
        }
    }

    override fun initView() {
        // Counterpart to setImageLoadStatus in loadImage; the view model combines these into
        // completeStateUi.
        panoramaViewModel.setXmlInflateStatus(true)
    }

    /**
     * Applies a fixed pose per mode. EXPAND uses zoom 0 with all angles at 0, the same pose
     * startAnimation ends on. TUNNEL and COMET share zoom 0.9 but face yaw 90 and yaw 270. Any
     * other mode leaves the camera unchanged.
     */
    private fun changeViewPort(mode: PanoramaMode){
        mBind.contentView.visibility = View.VISIBLE
        mBind.glView.visibility = View.GONE
        when(mode){
            PanoramaMode.EXPAND -> {
                plManager.camera.zoom = 0.0f
                plManager.rotation?.yaw = 0.0f
                plManager.rotation?.pitch = 0.0f
                plManager.rotation?.roll = 0.0f
            }
            PanoramaMode.TUNNEL -> {
                plManager.camera.zoom = 0.9f
                plManager.rotation?.yaw = 90.0f
                plManager.rotation?.pitch = 0.0f
                plManager.rotation?.roll = 0.0f
            }
            PanoramaMode.COMET -> {
                plManager.camera.zoom = 0.9f
                plManager.rotation?.yaw = 270.0f
                plManager.rotation?.pitch = 0.0f
                plManager.rotation?.roll = 0.0f
            }
            PanoramaMode.FISH_EYE -> {
                plManager.camera.zoom = 0.35f
                plManager.rotation?.yaw = 0.0f
                plManager.rotation?.pitch = 0.0f
                plManager.rotation?.roll = 0.0f
            }
            else -> {

            }
        }
    }

    private fun initCrystalBall() {
        crystalBallRenderer = PanoramaRenderer(this)
        mBind.glView.apply {
            // GLSurfaceView requires the client version to be set before setRenderer.
            setEGLContextClientVersion(2)
            setRenderer(crystalBallRenderer)
            setOnTouchListener(GLViewTouchListener(crystalBallRenderer!!))
        }
        // If the bitmap has not loaded yet, the renderer starts without a texture.
        if (bitmap != null) {
            crystalBallRenderer?.setBitmap(bitmap!!)
        }
        crystalBallRenderer?.setRenderFrameListener(object : RenderFrameListener {
            override fun onFrame() {
                // The visibility check lets only one of the two frame callbacks take a request.
                // The flag is cleared before capturing, so the next frame does not capture again.
                if (screenshotRequested && mBind.glView.visibility == View.VISIBLE) {
                    LogUtil.infoWithTag(
                        TAG,
                        "start capture crystal ball"
                    )
                    screenshotRequested = false
                    captureScreenshot(mBind.glView)
                }
            }
        })
    }

    /**
     * glReadPixels reads the framebuffer of the current GL context, so this must run inside a
     * render callback. The buffer holds 4 bytes per RGBA pixel; for example, 1080x1920 needs
     * 8,294,400 bytes. The bytes are copied unchanged into an ARGB_8888 bitmap, whose in-memory
     * byte order is RGBA.
     */
    private fun captureScreenshot(glSurfaceView: GLSurfaceView) {
        val width = glSurfaceView.width
        val height = glSurfaceView.height

        val buffer = ByteBuffer.allocateDirect(width * height * 4)
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)

        val bmp = createBitmap(width, height)
        bmp.copyPixelsFromBuffer(buffer)

        // GL pixel rows start at the bottom, so flip the image vertically
        val matrix = Matrix()
        matrix.postScale(1f, -1f)

        // Because the matrix is not the identity, createBitmap returns a new bitmap, so the
        // unflipped source can be recycled.
        val flippedBmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true)
        bmp.recycle()
        localFileItem?.let { item ->
            SaveToLocalHelper.toLocal(
                this, item,
                flippedBmp,
                LocalSearchType.PHOTO_COMMON.type.toInt(), false,
                isEdit = false
            ) {
                // Only SUCCESS shows a toast. Any other status leaves isSavingImg set, which keeps
                // capture blocked.
                when (it) {
                    ExecutionStatus.SUCCESS -> {
                        with(ToastHelper) {
                            showToast(
                                if (SystemPropertiesHelper.isSDStorage()) ResourceR.string.PTD1_Toast_The_material_has_been_stored_to_SD_card else ResourceR.string.TIPS_the_material_has_been_stored_locally
                            )
                        }
                        isSavingImg = false
                    }

                    ExecutionStatus.FAIL -> {
                        isSavingImg = false
                    }

                    else -> {}
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches go to the panorama only after the intro animation finishes.
        if (isAnimatingEnd) return plManager.handleTouchEvent(event)
        return false
    }

    private fun setPanorama() {
        // The manager is attached to contentView and prepared before any of its flags, listener or
        // scene are set.
        plManager.attach(mBind.contentView)
        plManager.prepare()
        plManager.rotationEnabled = false
        plManager.gesturesEnabled = false
        plManager.inertiaEnabled = true
        plManager.acceleratedTouchScrolling = useAcceleratedTouchScrolling
        plManager.touchEnabled = true
        plManager.gesturesEnabled = true
        plManager.rendererListener = object : PanoramaRendererListener {
            override fun rendererCreated() {

            }

            override fun rendererChanged(width: Int, height: Int) {

            }

            override fun rendererOnFrame(gl: GL10) {
                // Here the capture runs before the flag is cleared, the reverse of the crystal
                // ball callback.
                if (screenshotRequested && mBind.contentView.visibility == View.VISIBLE){
                    captureScreenshot(plManager.glSurfaceView)
                    screenshotRequested = false
                }
            }

            override fun rendererFirstChanged(width: Int, height: Int) {

            }

            override fun rendererDestroyed() {

            }
        }
        val scene = PanoramaScene()
        val vh = BitmapSource(bitmap!!, false)
        val vi = TextureSource(vh)
        // didLoad hands off to the UI thread before starting the intro animation.
        vi.loadListener = object : TextureLoadListener {
            override fun didLoad(texture: PanoramaTexture?) {
                runOnUiThread {
                    startAnimation()
                }
            }
        }
        scene.textureSource = vi
        if (!useAcceleratedTouchScrolling) {
            // Always applied here, since useAcceleratedTouchScrolling is never changed from false.
            scene.initialOrientation.yawOffset = 270f
        }
        plManager.scene = scene
        // Zoom 0.9 and yaw -90 are the starting pose that startAnimation animates from.
        plManager.camera.zoom = 0.9f
        plManager.rotation?.yaw = -90f
    }

    override fun onDestroy() {
        plManager.release()
        super.onDestroy()
    }

    override fun onPause() {
        plManager.pause()
        // GLSurfaceView.onPause and onResume need a renderer to be set, so they are skipped until
        // initCrystalBall has run.
        if (crystalBallRenderer != null) {
            mBind.glView.onPause()
        }
        super.onPause()
        // The tracker is released while paused; onResume obtains a new one.
        mVelocityTracker?.let {
            it.clear()
            it.recycle()
            mVelocityTracker = null
        }
    }

    override fun onResume() {
        super.onResume()
        plManager.resume()
        if (crystalBallRenderer != null) {
            mBind.glView.onResume()
        }
        // Reuses the existing tracker, or obtains a new one after onPause recycled it.
        mVelocityTracker?.let {
            it.clear()
        } ?: run {
            mVelocityTracker = VelocityTracker.obtain()
            mVelocityTracker?.clear()
        }
    }

    companion object {
        private const val TAG = "PanoramaActivity"
        const val LOCAL_FILE = "local_file"
        const val SHOW_TOAST = "show_toast"
    }

    private fun setSelected(tv: View){
        // Clears all five mode buttons, then marks only the tapped one as selected.
        arrayOf(mBind.tvExpand, mBind.tvComet, mBind.tvTunnel, mBind.tvFishEye, mBind.tvCrystalBall).forEach {
            it.isSelected = false
        }
        tv.isSelected = true
    }

    private fun startAnimation() {
        // The value goes from 0 to 0.9, taking zoom from 0.9 to 0 and yaw from -90 to 0, the start
        // pose set in setPanorama. At value 0.45, zoom is 0.45 and yaw is -45.
        val animator = ValueAnimator.ofFloat(0f, 0.9f).apply {
            duration = 2000
            interpolator = AccelerateDecelerateInterpolator()
        }
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            plManager.camera.zoom = 0.9f - value
            plManager.rotation?.yaw = value / 0.9f * 90f - 90f
            // 0.9f - 0.9f is exactly 0f, so this runs on the final frame, which shows the controls
            // and enables touch.
            if (plManager.camera.zoom == 0f) {
                mBind.panoramaExpandLay.visibility = View.VISIBLE
                mBind.btnCapture.visibility = View.VISIBLE
                isAnimatingEnd = true
            }
        }
        animator.start()
    }

    /**
     * Sends touches to the renderer through queueEvent, so the renderer methods run on the GL
     * thread. Coordinates and velocities are copied into locals first, because the MotionEvent
     * must not be read after onTouch returns.
     */
    inner class GLViewTouchListener(val renderer: PanoramaRenderer) : View.OnTouchListener {
        @SuppressLint("Recycle")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            view.performClick()
            // The action is compared unmasked, so multi-touch actions such as ACTION_POINTER_DOWN,
            // and ACTION_CANCEL, reach else and are not consumed.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val x = event.x
                    val y = event.y
                    mBind.glView.queueEvent { renderer.handleTouchDown(x, y) }
                    // A new gesture starts velocity tracking from scratch.
                    if (mVelocityTracker == null) {
                        mVelocityTracker = VelocityTracker.obtain()
                    } else {
                        mVelocityTracker?.clear()
                    }
                    mVelocityTracker?.addMovement(event)
                }

                MotionEvent.ACTION_MOVE -> {
                    mVelocityTracker?.addMovement(event)
                    // 1000 gives velocities in pixels per second, which are read later on
                    // ACTION_UP.
                    mVelocityTracker?.computeCurrentVelocity(1000)
                    val x = event.x
                    val y = event.y
                    mBind.glView.queueEvent { renderer.handleTouchDrag(x, y) }
                }

                MotionEvent.ACTION_UP -> {
                    val x = event.x
                    val y = event.y
                    // If no tracker exists, the fling velocity is 0.
                    val velocityX = mVelocityTracker?.xVelocity ?: 0f
                    val velocityY = mVelocityTracker?.yVelocity ?: 0f
                    mBind.glView.queueEvent {
                        renderer.handleTouchUp(x, y, velocityX, velocityY)
                    }
                }

                else -> return false
            }
            return true
        }
    }

}
