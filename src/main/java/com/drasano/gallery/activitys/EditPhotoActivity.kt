/*
 * Turns a local photo into a framed picture and saves it. The photo is decoded in a coroutine into
 * a size-capped preview bitmap. A new bitmap is then drawn from it: a white card with a bottom
 * strip in one of four styles, showing a logo, the model name, shooting parameters, capture time,
 * an avatar and an author name. photoBitmap keeps that preview source, and currentGenerateBitmap
 * holds the framed result shown in photoView. Each style or corner change recycles the result and
 * redraws from photoBitmap. photoRatio divides every dp or dimen size, and saving decodes the
 * original again at ARGB_8888 with photoRatio swapped for the export width.
 */
package com.drasano.gallery.activitys

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.annotation.DimenRes
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.base.GalleryLoadingDialog
import com.zenlenix.log.LogUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.resource.R
import com.drasano.gallery.bean.LoginInfoData
import com.drasano.gallery.bean.UserInfoData
import com.drasano.gallery.databinding.ActivityEditLocalPhotoBinding
import com.drasano.gallery.remote.utils.ExifUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.LocalSearchType
import unnamed.NumberUtils
import unnamed.PreferenceStore
import unnamed.ResourceHelper
import unnamed.ToastHelper
import unnamed.ViewUtils.setInteractiveAndAlpha
import unnamed.ViewUtils.setSafeClickListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget

/**
 * The drawing helpers read showStyle, isMargins, isRoundedCorner, photoRatio, localFileItem,
 * userInfo and avatarBitmap straight from the fields. Every handler therefore sets this state
 * before it starts a coroutine that calls roundedCornerBitmap.
 */
class EditPhotoActivity : BaseActivity<ActivityEditLocalPhotoBinding>() {
    /**
     * Preview source that every regeneration draws from. roundedCornerBitmap never recycles its
     * input, so this stays valid until onDestroy recycles it.
     */
    var photoBitmap: Bitmap? = null
    /**
     * Circular copy of the user's avatar, set when Glide delivers it and reset to null on load
     * failure. While it is null, styles 3 and 4 draw the default avatar resource instead.
     */
    private var avatarBitmap: Bitmap? = null
    /**
     * Framed bitmap shown in photoView. It also works as a ready flag: every option handler
     * ignores clicks while it is null, which is the case until the first generation finishes and
     * again from clearCurrentGenerateBitmap until the new result is assigned.
     */
    var currentGenerateBitmap: Bitmap? = null
    /**
     * Taken from the intent in initData. When it is null nothing is decoded and every option
     * handler returns without acting.
     */
    private var localFileItem: LocalFileItem? = null
    val TAG: String = "EditPhotoActivity"

    // 本地大图安全缩放上限（像素）；超过此尺寸会被等比缩小，避免位图/画布过大
    private val SCALE_THRESHOLD = 4096

    // 预览/生成图单张上限（字节），超过则逐步缩小
    private val CANVAS_SAFE_MAX_BITMAP_BYTES = 90 * 1024 * 1024

    /**
     * True for styles 1 and 3 and false for 2 and 4. getMargins returns 0 when it is false, so the
     * photo then reaches the card's left, right and top edges.
     */
    private var isMargins = true
    /**
     * Switched by imgFillet and imgRightAngle. getRoundedCorner returns 0 while it is false, so
     * the first preview always has square corners.
     */
    var isRoundedCorner = false
    /**
     * Set in initData from the stored login data. It gates the avatar load and style 3's
     * own-avatar branch, and it supplies nickName for style 4.
     */
    private var userInfo: UserInfoData? = null
    /**
     * Parses the JSON string stored under "key_user_token" with Gson into LoginInfoData and
     * returns its userExtendInfo. The safe call returns null when the parse produces no object.
     */
    private fun withUserInfo(): UserInfoData? {
        val userTokenJson =
            PreferenceStore.instance.getString("key_user_token", "")
        val loginInfoBean = Gson().fromJson(userTokenJson, LoginInfoData::class.java)
        val userExtendInfo = loginInfoBean?.userExtendInfo
        if (userExtendInfo != null) return userExtendInfo
        return null
    }
    /**
     * Chooses which styleNGenerate method draws the strip and which dp height getBottomHeight
     * uses. Starts as STYLE_1.
     */
    var showStyle: EditStyle = EditStyle.STYLE_1

    /**
     * Strip layouts, with unscaled heights of 72, 72, 144 and 84 dp in getBottomHeight. The same
     * value picks the drawing method in roundedCornerBitmap and roundedCornerBitmapForExport.
     */
    enum class EditStyle {
        STYLE_1,
        STYLE_2,
        STYLE_3,
        STYLE_4
    }

    // 显示宽度与位图宽度之比，绘制用的尺寸都除以此比率换算
    var photoRatio = 1.0f

    override fun getLayoutId(): Int {
        return com.drasano.gallery.R.layout.activity_edit_local_photo
    }

    override fun initView() {

    }

    /**
     * Reads the item, waits for photoView to be laid out, then decodes the photo, sets photoRatio,
     * draws the first framed bitmap and enables saving. The avatar load starts independently, so
     * it may finish after the first preview. Styles 3 and 4 only use the avatar on a later
     * regeneration.
     */
    override fun initData() {
        // The two-argument getSerializableExtra overload with a class argument exists from API 33.
        // Older versions use the single-argument form with a safe cast, which yields null for a
        // missing or mismatched extra.
        if (Build.VERSION.SDK_INT >= 33) {
            localFileItem = intent.getSerializableExtra(
                "local_material_editing",
                LocalFileItem::class.java
            )
        } else {
            localFileItem =
                intent.getSerializableExtra("local_material_editing") as? LocalFileItem
        }
        // Logs the item's toString, or the text "null", through the error level.
        LogUtil.error("$TAG ${localFileItem?.toString()}")
        val localItem = localFileItem
        if (localItem != null) {
            val localAbsPath = localItem.localAbsPath
            // With no item or no path this block does nothing, and save is not enabled here.
            if (localAbsPath != null) {
                // 等一帧拿到预览视图宽度再做解码/生成
                mBind.photoView.post {
                    // The width is read before the coroutine starts, so the view is only touched
                    // from the posted runnable and from the Dispatchers.Main blocks.
                    val targetWidth = mBind.photoView.width
                    // Decoding and generation run inside this coroutine, while every view change
                    // below is switched to Dispatchers.Main.
                    ToastHelper.runCoroutine(this) {
                        val decodedBitmap = decodeLocalPhoto(localAbsPath, localItem)
                        // When the file cannot be decoded the preview stays empty and save stays
                        // disabled.
                        if (decodedBitmap != null) {
                            photoBitmap = decodedBitmap
                            // Example: a 1080 px wide view and a 4000 px wide decoded bitmap give
                            // 0.27. Sizes divided by 0.27 become about 3.7 times larger in bitmap
                            // pixels, so they appear at their dp size once the view shrinks the
                            // bitmap. coerceAtLeast(1) keeps the divisor non-zero.
                            photoRatio = if (targetWidth > 0) {
                                targetWidth.toFloat() / decodedBitmap.width.coerceAtLeast(1).toFloat()
                            } else {
                                1f
                            }
                            // Uses the state at that moment, which starts as STYLE_1, margins on
                            // and corner radius 0.
                            val generateBitmap = roundedCornerBitmap(decodedBitmap, getRoundedCorner())
                            // Assigning currentGenerateBitmap here also unlocks the option
                            // handlers, and only after that is saving enabled.
                            withContext(Dispatchers.Main) {
                                currentGenerateBitmap = generateBitmap
                                mBind.photoView.setImageBitmap(generateBitmap)
                                mBind.btnSave.setInteractiveAndAlpha(true)
                            }
                        }
                    }
                }
            }
        }

        // 加载用户头像
        userInfo = withUserInfo()
        // Loads the avatar only when login data exists. DiskCacheStrategy.ALL caches both the
        // source data and the decoded resource.
        userInfo?.let {
            Glide.with(this).asBitmap().load(it.avatar).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        avatar: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // obtAvatarBitmap draws into a new bitmap, so the stored avatar does not
                        // share pixels with the resource Glide manages.
                        avatarBitmap = obtAvatarBitmap(avatar)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        avatarBitmap = null
                    }

                    // avatarBitmap is left as it is when Glide clears its resource, because it
                    // holds its own copy.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }
    }

    override fun initObserver() {

    }

    override fun initViewBinding(view: View): ActivityEditLocalPhotoBinding {
        return ActivityEditLocalPhotoBinding.bind(view)
    }

    /**
     * Each style and corner handler follows the same order: check the guard, recycle the shown
     * result, update state and selection, then redraw from photoBitmap. The state has to change
     * before the coroutine starts, because roundedCornerBitmap reads it when it runs.
     */
    override fun initListener() {
        mBind.btnBack.setSafeClickListener {
            finish()
        }

        /*--------------------------导出保存--------------------*/
        mBind.btnSave.setSafeClickListener {
            saveToLocal()
        }
        // 图未生成完成前保存按钮不可点
        mBind.btnSave.setInteractiveAndAlpha(false)
        /*--------------------------切换样式--------------------*/
        mBind.rbOption1.setSafeClickListener {
            val newStyle = EditStyle.STYLE_1
            val photo = photoBitmap
            // Clicks on the style already shown do nothing. A null currentGenerateBitmap means a
            // generation is still pending, so a second click cannot start another one before this
            // one has shown its result.
            if (showStyle != newStyle && localFileItem != null
                && currentGenerateBitmap != null && photo != null
            ) {
                // Detaches the drawable before recycling it and nulls the field. That null keeps
                // further clicks blocked until the new bitmap is assigned.
                clearCurrentGenerateBitmap()
                showStyle = newStyle
                // Style 1 keeps margins, so getMargins returns its rounded 8 dp value.
                isMargins = true
                updateOptionStyle()
                ToastHelper.runCoroutine(this) {
                    // The local copy of photoBitmap is passed in and stays intact, because
                    // roundedCornerBitmap only recycles the intermediate bitmaps it creates
                    // itself.
                    val generateBitmap = roundedCornerBitmap(photo, getRoundedCorner())
                    withContext(Dispatchers.Main) {
                        currentGenerateBitmap = generateBitmap
                        mBind.photoView.setImageBitmap(generateBitmap)
                    }
                }
            }
        }
        // Same flow as option 1, but for STYLE_2 with margins turned off.
        mBind.rbOption2.setSafeClickListener {
            val newStyle = EditStyle.STYLE_2
            val photo = photoBitmap
            if (showStyle != newStyle && localFileItem != null
                && currentGenerateBitmap != null && photo != null
            ) {
                clearCurrentGenerateBitmap()
                showStyle = newStyle
                isMargins = false
                updateOptionStyle()
                ToastHelper.runCoroutine(this) {
                    val generateBitmap = roundedCornerBitmap(photo, getRoundedCorner())
                    withContext(Dispatchers.Main) {
                        currentGenerateBitmap = generateBitmap
                        mBind.photoView.setImageBitmap(generateBitmap)
                    }
                }
            }

        }
        // Same flow, for STYLE_3 with margins on; its strip is the tallest at 144 dp before
        // scaling.
        mBind.rbOption3.setSafeClickListener {
            val newStyle = EditStyle.STYLE_3
            val photo = photoBitmap
            if (showStyle != newStyle && localFileItem != null
                && currentGenerateBitmap != null && photo != null
            ) {
                clearCurrentGenerateBitmap()
                showStyle = newStyle
                isMargins = true
                updateOptionStyle()
                ToastHelper.runCoroutine(this) {
                    val generateBitmap = roundedCornerBitmap(photo, getRoundedCorner())
                    withContext(Dispatchers.Main) {
                        currentGenerateBitmap = generateBitmap
                        mBind.photoView.setImageBitmap(generateBitmap)
                    }
                }
            }

        }
        // Same flow, for STYLE_4 with margins off.
        mBind.rbOption4.setSafeClickListener {
            val newStyle = EditStyle.STYLE_4
            val photo = photoBitmap
            if (showStyle != newStyle && localFileItem != null
                && currentGenerateBitmap != null && photo != null
            ) {
                clearCurrentGenerateBitmap()
                showStyle = newStyle
                isMargins = false
                updateOptionStyle()
                ToastHelper.runCoroutine(this) {
                    val generateBitmap = roundedCornerBitmap(photo, getRoundedCorner())
                    withContext(Dispatchers.Main) {
                        currentGenerateBitmap = generateBitmap
                        mBind.photoView.setImageBitmap(generateBitmap)
                    }
                }
            }
        }

        /*--------------------------圆角或者直角--------------------*/
        mBind.imgFillet.setSafeClickListener {
            val photo = photoBitmap
            // Acts only when the corners are currently square. The two corner buttons keep
            // opposite selected states.
            if (!isRoundedCorner && localFileItem != null
                && currentGenerateBitmap != null && photo != null
            ) {
                clearCurrentGenerateBitmap()
                isRoundedCorner = true
                mBind.imgFillet.isSelected = true
                mBind.imgRightAngle.isSelected = false
                ToastHelper.runCoroutine(this) {
                    // getRoundedCorner now returns a non-zero radius, so both the white card and
                    // the photo's top corners are rounded.
                    val generateBitmap = roundedCornerBitmap(photo, getRoundedCorner())
                    withContext(Dispatchers.Main) {
                        currentGenerateBitmap = generateBitmap
                        mBind.photoView.setImageBitmap(generateBitmap)
                    }
                }
            }
        }
        // Mirror of the rounded-corner handler. It acts only when the corners are rounded and sets
        // the radius back to 0.
        mBind.imgRightAngle.setSafeClickListener {
            val photo = photoBitmap
            if (isRoundedCorner && localFileItem != null
                && currentGenerateBitmap != null && photo != null
            ) {
                clearCurrentGenerateBitmap()
                isRoundedCorner = false
                mBind.imgFillet.isSelected = false
                mBind.imgRightAngle.isSelected = true
                ToastHelper.runCoroutine(this) {
                    val generateBitmap = roundedCornerBitmap(photo, getRoundedCorner())
                    withContext(Dispatchers.Main) {
                        currentGenerateBitmap = generateBitmap
                        mBind.photoView.setImageBitmap(generateBitmap)
                    }
                }
            }
        }
    }

    /**
     * 计算采样率：按 2 的倍数增大，直到两边都不超过 reqMaxSide
     */
    private fun calculateInSampleSize(outWidth: Int, outHeight: Int, reqMaxSide: Int): Int {
        // Example: a 9000x6000 file with reqMaxSide 4096. A sample size of 1 gives 9000, which is
        // over the limit, and 2 gives 4500, still over. 4 gives 2250x1500, so 4 is returned. The
        // loop uses integer division, and a non-positive limit returns 1.
        if (reqMaxSide <= 0) return 1
        var inSampleSize = 1
        while (outWidth / inSampleSize > reqMaxSide || outHeight / inSampleSize > reqMaxSide) {
            inSampleSize *= 2
        }
        return inSampleSize.coerceAtLeast(1)
    }

    /**
     * JPEG 压缩到 5MB 以内，未超过则原样返回
     */
    private fun compressImage(image: Bitmap): Bitmap? {
        val stream = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        if (stream.toByteArray().size / 1024 < 5120) {
            return image
        }
        var quality = 95
        while (stream.toByteArray().size / 1024 > 5120 && quality > 0) {
            stream.reset()
            image.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            quality -= 5
        }
        return BitmapFactory.decodeStream(ByteArrayInputStream(stream.toByteArray()), null, null)
    }

    /**
     * Decodes the file with the caller's sample size (at least 1) and config. Only
     * generateExportBitmap calls it, asking for ARGB_8888. BitmapFactory returns null when the
     * file cannot be decoded.
     */
    private fun decodeBitmapFromFileWithSample(
        path: String,
        inSampleSize: Int,
        config: Bitmap.Config
    ): Bitmap? {
        val options = BitmapFactory.Options()
        options.inSampleSize = inSampleSize.coerceAtLeast(1)
        options.inPreferredConfig = config
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * Preview pipeline: a sampled RGB_565 decode with no side above SCALE_THRESHOLD, then
     * scaleImage for video halving and the byte cap. It returns null when the file's size cannot
     * be read or the decode fails.
     */
    fun decodeLocalPhoto(path: String, localItem: LocalFileItem): Bitmap? {
        val bitmap = decodeSampledBitmapFromFile(path, SCALE_THRESHOLD) ?: return null
        return scaleImage(bitmap, localItem)
    }

    /**
     * 先只读尺寸，再按 reqMaxSide 采样以 RGB_565 解码
     */
    private fun decodeSampledBitmapFromFile(path: String, reqMaxSide: Int): Bitmap? {
        // A bounds-only decode allocates no pixels and only fills outWidth and outHeight.
        // BitmapFactory leaves them at -1 on failure, which the positive check below rejects.
        val boundsOptions = BitmapFactory.Options()
        boundsOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, boundsOptions)
        val outWidth = boundsOptions.outWidth
        val outHeight = boundsOptions.outHeight
        if (outWidth > 0 && outHeight > 0) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = false
            options.inSampleSize = calculateInSampleSize(outWidth, outHeight, reqMaxSide)
            // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. That is enough for the
            // preview source, because alpha is added later when it is drawn onto an ARGB_8888
            // canvas.
            options.inPreferredConfig = Bitmap.Config.RGB_565
            options.inDither = true
            return BitmapFactory.decodeFile(path, options)
        }
        return null
    }

    /**
     * allocationByteCount is the size of the bitmap's backing memory, which fitBitmapForCanvas
     * compares with its byte limit.
     */
    private fun getBitmapBytes(bitmap: Bitmap): Int {
        return bitmap.allocationByteCount
    }

    /**
     * Creates the dialog lazily. hideGenerateDialog drops the reference, so the next save builds a
     * fresh one.
     */
    private fun showGenerateDialog() {
        if (startGenerateDialog == null) {
            startGenerateDialog = GalleryLoadingDialog(this.getString(R.string.Album_Generating))
        }
        startGenerateDialog?.show(this)
    }

    private var startGenerateDialog: GalleryLoadingDialog? = null
    /**
     * Sets exactly one of the four option buttons as selected, the one that matches showStyle.
     */
    fun updateOptionStyle() {
        mBind.rbOption1.isSelected = showStyle == EditStyle.STYLE_1
        mBind.rbOption2.isSelected = showStyle == EditStyle.STYLE_2
        mBind.rbOption3.isSelected = showStyle == EditStyle.STYLE_3
        mBind.rbOption4.isSelected = showStyle == EditStyle.STYLE_4
    }

    /**
     * 超大图兜底：
     * - 最长边超过 SCALE_THRESHOLD 时先等比缩小
     * - 占用字节仍超 CANVAS_SAFE_MAX_BITMAP_BYTES 时按像素字节数继续缩小，最多 4 次
     * @param source 待处理位图
     * @return 处理后的位图，未超限则原样返回
     */
    private fun fitBitmapForCanvas(source: Bitmap): Bitmap {
        // Example: a 6000x5000 bitmap is first scaled by 4096/6000 to 4096x3413. At ARGB_8888 that
        // is about 55.9 million bytes, under 94,371,840, so the loop is skipped.
        // createScaledBitmap returns the source when the size would not change, and callers rely
        // on that when they compare bitmaps by identity to decide what to recycle.
        var target = source
        val maxSide = target.width.coerceAtLeast(target.height)
        if (maxSide > SCALE_THRESHOLD) {
            val scale = SCALE_THRESHOLD.toFloat() / maxSide
            target = Bitmap.createScaledBitmap(
                target,
                (target.width * scale).toInt().coerceAtLeast(1),
                (target.height * scale).toInt().coerceAtLeast(1),
                true
            )
        }
        var loopCount = 0
        // Each pass scales both sides by sqrt(allowed pixels / current pixels), capped at 0.9, so
        // every pass shrinks at least 10%. The loop stops after four passes even if the bitmap is
        // still over the limit.
        while (getBitmapBytes(target) > CANVAS_SAFE_MAX_BITMAP_BYTES && loopCount < 4) {
            val bytePerPixel = when (target.config) {
                Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
                Bitmap.Config.ALPHA_8 -> 1
                else -> 4
            }
            val maxPixels = (CANVAS_SAFE_MAX_BITMAP_BYTES / bytePerPixel).toDouble().coerceAtLeast(1.0)
            val currentPixels = (target.width.toDouble() * target.height).coerceAtLeast(1.0)
            // Example: an ARGB_8888 bitmap of 25,000,000 pixels allows 23,592,960, giving
            // sqrt(0.944) = 0.971. The cap lowers that to 0.9.
            val ratio = sqrt(maxPixels / currentPixels).toFloat().coerceAtMost(0.9f)
            target = Bitmap.createScaledBitmap(
                target,
                (target.width * ratio).toInt().coerceAtLeast(1),
                (target.height * ratio).toInt().coerceAtLeast(1),
                true
            )
            loopCount++
        }
        return target
    }

    /**
     * 导出生成：按 ARGB_8888 解码原图，OOM 或运行时异常时加倍采样率重试，最多 5 次。
     * 生成期间 photoRatio 按导出图宽度临时换算，结束后恢复为预览比率。
     * @param originalPath 原图绝对路径
     * @param originalLocalFile 原图信息
     * @param uiTargetWidth 预览显示宽 px
     * @return 导出图；解码失败或重试用尽则 null
     */
    private fun generateExportBitmap(
        originalPath: String,
        originalLocalFile: LocalFileItem,
        uiTargetWidth: Int
    ): Bitmap? {
        // Sample sizes tried are 1, 2, 4, 8 and 16. A null decode means the file is unreadable, so
        // it returns null at once instead of retrying.
        var inSampleSize = 1
        repeat(5) {
            val decodedSrcBitmap = try {
                decodeBitmapFromFileWithSample(
                    originalPath,
                    inSampleSize,
                    Bitmap.Config.ARGB_8888
                )
            } catch (e: OutOfMemoryError) {
                // After doubling, return@repeat jumps to the next attempt, skipping the doubling
                // at the end of the loop body.
                inSampleSize = inSampleSize shl 1
                return@repeat
            } ?: return null

            // photoRatio is swapped for the export run so that every dp size scales to the export
            // width. Example: a 1080 px preview width and an 8000 px decode give 0.135. An 8 dp
            // margin at density 3 is 24 px, 24/0.135 = 177.8, which rounds up to the next multiple
            // of 4 as 180.
            val previewPhotoRatio = photoRatio
            try {
                photoRatio =
                    uiTargetWidth.toFloat().coerceAtLeast(1f) /
                            decodedSrcBitmap.width.toFloat().coerceAtLeast(1f)
                val originalWidthGenerateBitmap =
                    roundedCornerBitmapForExport(decodedSrcBitmap, getRoundedCorner())
                // The export output is always a new bitmap, so the decoded source can be recycled
                // as soon as drawing finishes.
                if (decodedSrcBitmap.isRecycled.not()) decodedSrcBitmap.recycle()
                return originalWidthGenerateBitmap
            } catch (e: OutOfMemoryError) {
                if (decodedSrcBitmap.isRecycled.not()) decodedSrcBitmap.recycle()
            } catch (e: RuntimeException) {
                if (decodedSrcBitmap.isRecycled.not()) decodedSrcBitmap.recycle()
            } finally {
                // Runs on return and on failure alike, so later preview regenerations use the
                // on-screen ratio again.
                photoRatio = previewPhotoRatio
            }
            inSampleSize = inSampleSize shl 1
        }
        return null
    }

    /**
     * Returns silently when there is no item or path. If photoView has not been measured, the
     * screen width stands in for the preview width when sizing the strip for export.
     */
    private fun saveToLocal() {
        val localFile = localFileItem ?: return
        val originalPath = localFile.localAbsPath ?: return
        val uiTargetWidth = mBind.photoView.width.let {
            if (it > 0) it else this.resources.displayMetrics.widthPixels
        }
        // 点保存先立刻显示进度
        showGenerateDialog()
        // 导出中禁止再次保存
        mBind.btnSave.setInteractiveAndAlpha(false)
        ToastHelper.runCoroutine(this) {
            // exportBitmap is null when the file cannot be read or all five attempts fail.
            val exportBitmap = generateExportBitmap(originalPath, localFile, uiTargetWidth)
            // saveLocalFile writes the bitmap as a new file, or, without one, hides the dialog and
            // re-enables saving.
            withContext(Dispatchers.Main) { saveLocalFile(exportBitmap, localFile) }
        }
    }

    /**
     * 按媒体类型缩放本地图：视频缩为一半；其余最长边达到 SCALE_THRESHOLD 时等比缩小，
     * 再经 fitBitmapForCanvas 兜底，并回收不再使用的中间位图。
     *
     * @param originalBitmap 解码得到的位图
     * @param originalLocalFile 本地文件信息
     * @return Bitmap
     */
    private fun scaleImage(originalBitmap: Bitmap, originalLocalFile: LocalFileItem): Bitmap {
        // Example: a video frame of 3840x2160 becomes 1920x1080. For other media a side of
        // SCALE_THRESHOLD or more is scaled so the longer side equals it; for instance 8192x6144
        // is scaled by 0.5. fitBitmapForCanvas then applies the byte cap.
        val originWidth = originalBitmap.width
        val originHeight = originalBitmap.height
        val scaledBitmap = if (LocalSearchType.isVideo(originalLocalFile.mediaType)) {
            val matrix = Matrix()
            matrix.postScale(0.5f, 0.5f)
            Bitmap.createBitmap(originalBitmap, 0, 0, originWidth, originHeight, matrix, true)
        } else if (originWidth >= SCALE_THRESHOLD || originHeight >= SCALE_THRESHOLD) {
            val scale = SCALE_THRESHOLD.toFloat() / originWidth.coerceAtLeast(originHeight)
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            Bitmap.createBitmap(originalBitmap, 0, 0, originWidth, originHeight, matrix, true)
        } else {
            originalBitmap
        }
        val finalBitmap = fitBitmapForCanvas(scaledBitmap)
        // The intermediate is recycled only when fitBitmapForCanvas replaced it.
        if (scaledBitmap !== finalBitmap && !scaledBitmap.isRecycled) {
            scaledBitmap.recycle()
        }
        // The decoded original is recycled only when neither stage kept it. A small, non-video
        // image passes through both stages as the same object, so nothing is recycled.
        if (scaledBitmap !== originalBitmap && finalBitmap !== originalBitmap && !originalBitmap.isRecycled) {
            originalBitmap.recycle()
        }
        return finalBitmap
    }

    /**
     * 宽高向上对齐到 4 的倍数，已对齐则原样返回
     */
    private fun scaleTo4MultipleWithCanvas(original: Bitmap): Bitmap {
        // Example: 1001x750 becomes 1004x752, with the photo stretched to fill it rather than
        // padded. Margins, corner radius and strip height are also rounded up to multiples of 4,
        // so the card's width and height always come out as multiples of 4.
        val alignedWidth = (original.width + 3) / 4 * 4
        val alignedHeight = (original.height + 3) / 4 * 4
        if (alignedWidth == original.width && alignedHeight == original.height) {
            return original
        }
        // Falls back to RGB_565 when the source reports no config.
        val bitmap = Bitmap.createBitmap(
            alignedWidth,
            alignedHeight,
            original.config ?: Bitmap.Config.RGB_565
        )
        Canvas(bitmap).drawBitmap(
            original,
            Rect(0, 0, original.width, original.height),
            Rect(0, 0, alignedWidth, alignedHeight),
            null
        )
        return bitmap
    }

    /**
     * Dismisses the loading dialog and drops it, so showGenerateDialog creates a new one on the
     * next save.
     */
    fun hideGenerateDialog() {
        startGenerateDialog?.dismiss()
        startGenerateDialog = null
    }

    /**
     * The square is taken from the top-left corner, because the avatar is drawn at 0,0; a 200x300
     * avatar keeps its top 200x200 region. SRC_IN keeps only the avatar pixels that fall inside
     * the circle drawn first, and leaves the rest transparent.
     */
    fun obtAvatarBitmap(avatar: Bitmap): Bitmap {
        // 取较小边长作为正方形边长
        val size = avatar.width.coerceAtMost(avatar.height)
        val paint = Paint()
        paint.isAntiAlias = true
        // 创建目标Bitmap（直接作用最终图）
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // 绘制圆形区域（圆心在正方形中心）
        val radius = (size / 2).toFloat()
        canvas.drawCircle(radius, radius, radius, paint)
        // 设置混合模式（核心：只保留原位图与圆形的重叠区域，裁切掉超出的方框部分）
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(avatar, 0f, 0f, paint)
        return output
    }

    /**
     * 生成预览图：白底圆角画布 + 底部样式 + 圆角照片，最终经 fitBitmapForCanvas 限制大小
     */
    fun roundedCornerBitmap(srcBitmap: Bitmap, cornerRadius: Int): Bitmap {
        // Works on a 4-aligned copy so all later sizes stay multiples of 4. The copy is recycled
        // once roundedCornerPhotoBitmap has drawn its own output.
        val alignedBitmap = scaleTo4MultipleWithCanvas(srcBitmap)
        val round = cornerRadius.toFloat()
        val photo = roundedCornerPhotoBitmap(alignedBitmap, round)
        if (alignedBitmap !== srcBitmap && !alignedBitmap.isRecycled) {
            alignedBitmap.recycle()
        }
        // The card is the photo plus a margin on each side. Its height adds only a top margin,
        // because the strip sits directly under the photo.
        val canvasWidth = photo.width + getMargins() * 2
        // 只读 logo 尺寸，用于计算底部高度的放大系数
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, R.mipmap.ic_potensic_logo, options)
        // Uses the same formula as the style methods, which receive output.width equal to
        // canvasWidth, so this strip height matches theirs. Example: width 4096, logo 300 px,
        // photoRatio 0.25 gives 4096*0.1248/1200 = 0.426. If dpToPx(72) gives 216, STYLE_1's strip
        // is 216/0.25*0.426 = 368.
        val multiple = canvasWidth * 0.1248f / (options.outWidth.coerceAtLeast(1) / photoRatio)
        val output = Bitmap.createBitmap(
            canvasWidth,
            photo.height + (getBottomHeight(multiple) + getMargins()),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = ResourceHelper.getColor(this, R.color.white)
        // Fills the whole card in white, rounded with the same radius; with radius 0 it is a plain
        // rectangle.
        canvas.drawRoundRect(
            RectF(0f, 0f, output.width.toFloat(), output.height.toFloat()),
            round,
            round,
            paint
        )
        val rect = Rect(getMargins(), getMargins(), photo.width, photo.height)
        canvas.drawRoundRect(RectF(rect), round, round, paint)
        // SRC_ATOP applies only to the photo drawn later with this paint. It draws the photo only
        // where the white card already has pixels, so nothing appears outside the card's rounded
        // corners. The style methods use their own paints.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        when (showStyle) {
            EditStyle.STYLE_1 -> style1Generate(canvas, output.width, output.height)
            EditStyle.STYLE_2 -> style2Generate(canvas, output.width, output.height)
            EditStyle.STYLE_3 -> style3Generate(canvas, output.width, output.height)
            EditStyle.STYLE_4 -> style4Generate(canvas, output.width, output.height)
        }
        // The photo is drawn after the strip, so it covers anything a style drew inside the photo
        // area.
        canvas.drawBitmap(photo, getMargins().toFloat(), getMargins().toFloat(), paint)
        if (!photo.isRecycled) {
            photo.recycle()
        }
        // Applies the byte cap to the finished preview. The full-size card is recycled when a
        // smaller copy replaces it.
        val fitBitmap = fitBitmapForCanvas(output)
        if (fitBitmap !== output && !output.isRecycled) {
            output.recycle()
        }
        return fitBitmap
    }

    /**
     * 生成导出图：与预览相同的绘制，但不做 fitBitmapForCanvas 缩小
     */
    private fun roundedCornerBitmapForExport(srcBitmap: Bitmap, cornerRadius: Int): Bitmap {
        // Same drawing as roundedCornerBitmap but without fitBitmapForCanvas, so the export keeps
        // the decoded resolution. The returned bitmap is always new, and the caller recycles the
        // source.
        val alignedBitmap = scaleTo4MultipleWithCanvas(srcBitmap)
        val round = cornerRadius.toFloat()
        val photo = roundedCornerPhotoBitmap(alignedBitmap, round)
        if (alignedBitmap !== srcBitmap && !alignedBitmap.isRecycled) {
            alignedBitmap.recycle()
        }
        val canvasWidth = photo.width + getMargins() * 2
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, R.mipmap.ic_potensic_logo, options)
        val multiple = canvasWidth * 0.1248f / (options.outWidth.coerceAtLeast(1) / photoRatio)
        val output = Bitmap.createBitmap(
            canvasWidth,
            photo.height + (getBottomHeight(multiple) + getMargins()),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = ResourceHelper.getColor(this, R.color.white)
        canvas.drawRoundRect(
            RectF(0f, 0f, output.width.toFloat(), output.height.toFloat()),
            round,
            round,
            paint
        )
        val rect = Rect(getMargins(), getMargins(), photo.width, photo.height)
        canvas.drawRoundRect(RectF(rect), round, round, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        when (showStyle) {
            EditStyle.STYLE_1 -> style1Generate(canvas, output.width, output.height)
            EditStyle.STYLE_2 -> style2Generate(canvas, output.width, output.height)
            EditStyle.STYLE_3 -> style3Generate(canvas, output.width, output.height)
            EditStyle.STYLE_4 -> style4Generate(canvas, output.width, output.height)
        }
        canvas.drawBitmap(photo, getMargins().toFloat(), getMargins().toFloat(), paint)
        if (!photo.isRecycled) {
            photo.recycle()
        }
        return output
    }

    /**
     * 底部样式1：logo 与机型名整体居中
     */
    private fun style1Generate(canvas: Canvas, bitmapWidth: Int, bitmapHeight: Int) {
        // 按画布宽度缩放 logo，得到放大系数
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_potensic_logo)
        // The logo is scaled to 0.1248 of the card width; a 1080 px card gives a logo 134 px wide.
        val itemWidth = bitmapWidth.toFloat() * 0.1248f
        val baseBitmapWidth = bitmap.width.toFloat() / photoRatio
        val baseBitmapHeight = bitmap.height.toFloat() / photoRatio
        // multiple is the logo's target width over its photoRatio-adjusted base width. Every text
        // size and gap goes through obtDimension with this value, so they scale with the logo.
        val multiple = itemWidth / baseBitmapWidth
        // Y coordinate where the strip starts: the card height minus the strip height.
        val itemHeight = bitmapHeight - getBottomHeight(multiple)
        val newBitmap = Bitmap.createScaledBitmap(
            bitmap,
            itemWidth.toInt(),
            (baseBitmapHeight * multiple).toInt(), true
        )
        val bitmapPaint = Paint()
        bitmapPaint.isAntiAlias = true
        // 机型文字画笔
        val rightTextPaint = Paint()
        rightTextPaint.isAntiAlias = true
        rightTextPaint.color = ResourceHelper.getColor(this, R.color.black)
        rightTextPaint.textSize = obtDimension(R.dimen.sp_17, multiple)
        rightTextPaint.typeface = Typeface.DEFAULT_BOLD

        // Falls back to the fixed literal when the item or its makermodel is null.
        val text = localFileItem?.makermodel ?: "ATOM 2"
        val bounds = Rect()
        rightTextPaint.getTextBounds(text, 0, text.length, bounds)
        // 文本和图标，2个体需整体居于底端框中间。
        val logoAndTextWidth = newBitmap.width + obtDimension(
            R.dimen.dp_10,
            multiple
        ) + bounds.width()
        // Centers the logo, gap and text as one group. Example: a card 1080 wide, a 134 px logo, a
        // 30 px gap and 200 px of text make 364, so drawing starts at 540 - 182 = 358. bitmapWidth
        // / 2 is integer division.
        var startX: Float = bitmapWidth / 2 - (logoAndTextWidth) / 2f
        canvas.drawBitmap(
            newBitmap, startX,
            (getBottomHeight(multiple) / 2f - newBitmap.height / 2f) + itemHeight,
            bitmapPaint
        )
        startX += (newBitmap.width + obtDimension(R.dimen.dp_10, multiple))
        // The baseline sits at the strip's vertical center plus half the text height, then dp_2
        // lower.
        canvas.drawText(
            text,
            startX,
            (itemHeight + getBottomHeight(multiple) / 2f + bounds.height() / 2f) + obtDimension(
                R.dimen.dp_2,
                multiple
            ), rightTextPaint
        )
    }

    /**
     * 底部样式2：左侧机型名，右侧 logo、竖线、拍摄参数与拍摄时间
     */
    private fun style2Generate(canvas: Canvas, bitmapWidth: Int, bitmapHeight: Int) {
        // 按画布宽度缩放 logo，得到放大系数
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_potensic_logo)
        // Same logo scaling as style 1. The model name goes on the left at dp_25, and the
        // parameter and time block on the right.
        val itemWidth = bitmapWidth.toFloat() * 0.1248f
        val baseBitmapWidth = bitmap.width.toFloat() / photoRatio
        val baseBitmapHeight = bitmap.height.toFloat() / photoRatio
        val multiple = itemWidth / baseBitmapWidth
        val newBitmap = Bitmap.createScaledBitmap(
            bitmap,
            itemWidth.toInt(),
            (baseBitmapHeight * multiple).toInt(), true
        )
        val itemHeight = bitmapHeight - getBottomHeight(multiple)
        val bitmapPaint = Paint()
        bitmapPaint.isAntiAlias = true
        // 机型文字画笔
        val textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.color = ResourceHelper.getColor(this, R.color.black)
        textPaint.textSize = obtDimension(R.dimen.sp_17, multiple)
        textPaint.typeface = Typeface.DEFAULT_BOLD
        val text = localFileItem?.makermodel ?: "ATOM 2"
        val bounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, bounds)
        var xStart = obtDimension(R.dimen.dp_25, multiple)
        canvas.drawText(
            text,
            xStart,
            getBottomHeight(multiple) / 2f + itemHeight + bounds.height() / 2f,
            textPaint
        )
        // 2部分文本和竖线分隔
        val item = localFileItem
        if (item != null) {
            // 拍摄参数：EV / ISO / SS / F
            val textLinePaint = Paint()
            textLinePaint.isAntiAlias = true
            textLinePaint.color = ResourceHelper.getColor(this, R.color.black)
            textLinePaint.textSize = obtDimension(R.dimen.sp_14, multiple)
            textLinePaint.typeface = Typeface.DEFAULT_BOLD
            // Each part is followed by a space and is skipped when its fields are null or its
            // denominator is 0. Example: ev_num 7 and ev_den 10 give 0.7, which is passed to
            // NumberUtils.round with one decimal.
            var progressText = ""
            if (item.ev_den != null && item.ev_num != null) {
                if (item.ev_den != 0) {
                    val eValue = item.ev_num!!.toFloat() / item.ev_den!!.toFloat()
                    if (!eValue.isNaN() && !eValue.isInfinite())
                        progressText += "EV${NumberUtils.round(eValue, 1)} "
                }
            }
            if (item.iso != null) {
                progressText += "ISO${item.iso!!.toInt()} "
            }
            if (item.exptime_num != null && item.exptime_den != null) {
                progressText += "SS${
                    ExifUtils.getSsString(
                        item.exptime_num!!.toInt(),
                        item.exptime_den!!
                    )
                } "
            }
            if (item.fnum_den != null && item.fnum_num != null) {
                if (item.fnum_den != 0) {
                    val fnumValue = item.fnum_num!!.toFloat() / item.fnum_den!!.toFloat()
                    if (!fnumValue.isNaN() && !fnumValue.isInfinite())
                        progressText += "F${NumberUtils.round(fnumValue, 1)} "

                }
            }
            val progressRectF = Rect()
            textLinePaint.getTextBounds(progressText, 0, progressText.length, progressRectF)
            // 拍摄时间
            val timePaint = Paint()
            timePaint.isAntiAlias = true
            timePaint.color = ResourceHelper.getColor(this, R.color.colorFiftyPercent)
            timePaint.textSize = obtDimension(R.dimen.sp_12, multiple)
            val timeText = item.getRealCaptureTime()
            val timeRectF = Rect()
            timePaint.getTextBounds(timeText, 0, timeText.length, timeRectF)

            // The parameter and time lines share one start x, set so the wider of the two ends
            // dp_25 from the right edge; the shorter one stays left-aligned under it.
            xStart =
                bitmapWidth - progressRectF.width().coerceAtLeast(timeRectF.width()) - obtDimension(
                    R.dimen.dp_25,
                    multiple
                )
            // The parameter baseline sits dp_2 above the strip's center. The time line below is
            // placed one text height plus dp_5 under the center.
            canvas.drawText(
                progressText,
                xStart,
                getBottomHeight(multiple) / 2f + itemHeight - obtDimension(R.dimen.dp_2, multiple),
                textLinePaint
            )
            canvas.drawText(
                timeText,
                xStart,
                getBottomHeight(multiple) / 2f + itemHeight + timeRectF.height() + obtDimension(
                    R.dimen.dp_5,
                    multiple
                ),
                timePaint
            )

            // 绘制竖线分隔
            val startXLine = xStart - obtDimension(R.dimen.dp_10, multiple).toFloat()
            // The divider runs from dp_17 above to dp_17 below the strip's center, at dp_10 left
            // of the text block. getBottomHeight(multiple) / 2 here is integer division.
            val startYLine =
                getBottomHeight(multiple) / 2 + itemHeight - obtDimension(R.dimen.dp_17, multiple).toFloat()
            val stopXLine = xStart - obtDimension(R.dimen.dp_10, multiple).toFloat()
            val stopYLine =
                itemHeight + getBottomHeight(multiple) / 2 + obtDimension(R.dimen.dp_17, multiple).toFloat()
            val linePaint = Paint()
            linePaint.isAntiAlias = true
            linePaint.strokeWidth = obtDimension(R.dimen.dp_1, multiple).toFloat()
            linePaint.color = ResourceHelper.getColor(this, R.color.color_D8D8D8)
            linePaint.isDither = true
            // 线端为圆头
            linePaint.strokeCap = Paint.Cap.ROUND
            // The logo drawn next ends dp_21 left of the text, which is dp_11 left of this line,
            // and is vertically centered in the strip. The divider and logo appear only when
            // localFileItem is non-null.
            canvas.drawLine(startXLine, startYLine, stopXLine, stopYLine, linePaint)

            // 竖线左侧绘制 logo
            canvas.drawBitmap(
                newBitmap,
                xStart - obtDimension(R.dimen.dp_21, multiple) - newBitmap.width.toFloat(),
                (getBottomHeight(multiple) / 2f - newBitmap.height / 2f) + itemHeight,
                bitmapPaint
            )
        }
    }

    /**
     * 底部样式3：居中的用户头像、logo 和拍摄参数
     */
    private fun style3Generate(canvas: Canvas, bitmapWidth: Int, bitmapHeight: Int) {
        // Same logo scaling. The avatar, logo and parameters are stacked and each centered
        // horizontally in the 144 dp strip.
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_potensic_logo)
        val itemWidth = bitmapWidth.toFloat() * 0.1248f
        val baseBitmapWidth = bitmap.width.toFloat() / photoRatio
        val baseBitmapHeight = bitmap.height.toFloat() / photoRatio
        val multiple = itemWidth / baseBitmapWidth
        val newBitmap =
            Bitmap.createScaledBitmap(
                bitmap,
                itemWidth.toInt(),
                (baseBitmapHeight * multiple).toInt(), true
            )
        val itemHeight = bitmapHeight - getBottomHeight(multiple)
        val bitmapPaint = Paint()
        bitmapPaint.isAntiAlias = true
        // Both the login data and a loaded avatar are needed for this branch; otherwise
        // style3GenerateDefault draws the same layout with the default avatar.
        if (userInfo != null && avatarBitmap != null) {
            val newAvatarBitmap = Bitmap.createScaledBitmap(
                avatarBitmap!!, obtDimension(R.dimen.dp_40, multiple).toInt(),
                obtDimension(R.dimen.dp_40, multiple).toInt(), true
            )
            // The avatar is scaled to dp_40 square, and its top sits dp_25 below the strip's top.
            var xStart = bitmapWidth / 2f - newAvatarBitmap.width / 2f
            canvas.drawBitmap(
                newAvatarBitmap,
                xStart,
                itemHeight + obtDimension(R.dimen.dp_25, multiple),
                bitmapPaint
            )
            xStart = bitmapWidth / 2f - newBitmap.width / 2f
            // The logo's top is dp_25 + avatar height + dp_15 below the strip's top, leaving a
            // dp_15 gap under the avatar.
            val yStart = obtDimension(R.dimen.dp_25, multiple) + newAvatarBitmap.height +
                    obtDimension(R.dimen.dp_15, multiple)
            canvas.drawBitmap(
                newBitmap,
                xStart,
                itemHeight + yStart,
                bitmapPaint
            )

            // logo 下方绘制拍摄参数，各项缺失时跳过
            val item = localFileItem
            if (item != null) {
                // 拍摄参数：EV / ISO / SS / F
                val textPaint = Paint()
                textPaint.isAntiAlias = true
                textPaint.color = ResourceHelper.getColor(this, R.color.colorSixtyPercent)
                textPaint.textSize = obtDimension(R.dimen.sp_14, multiple)
                var mText = ""
                if (item.ev_den != null && item.ev_num != null) {
                    if (item.ev_den != 0) {
                        val eValue = item.ev_num!!.toFloat() / item.ev_den!!.toFloat()
                        if (!eValue.isNaN() && !eValue.isInfinite())
                            mText += "EV${NumberUtils.round(eValue, 1)} "
                    }
                }
                if (item.iso != null) {
                    mText += "ISO${item.iso!!.toInt()} "
                }
                if (item.exptime_num != null && item.exptime_den != null) {
                    mText += "SS${
                        ExifUtils.getSsString(
                            item.exptime_num!!.toInt(),
                            item.exptime_den!!
                        )
                    } "
                }
                if (item.fnum_den != null && item.fnum_num != null) {
                    if (item.fnum_den != 0) {
                        val fnumValue = item.fnum_num!!.toFloat() / item.fnum_den!!.toFloat()
                        if (!fnumValue.isNaN() && !fnumValue.isInfinite())
                            mText += "F${NumberUtils.round(fnumValue, 1)} "
                    }
                }
                val bounds = Rect()
                textPaint.getTextBounds(mText, 0, mText.length, bounds)
                // Centered on its measured width. The baseline is dp_10 plus the text height below
                // the logo's bottom.
                xStart = bitmapWidth / 2f - bounds.width() / 2f
                canvas.drawText(
                    mText,
                    xStart,
                    itemHeight + yStart + newBitmap.height +
                            obtDimension(R.dimen.dp_10, multiple) + bounds.height(),
                    textPaint
                )
            }
        } else {
            style3GenerateDefault(
                canvas,
                bitmapWidth,
                itemHeight.toFloat(),
                newBitmap,
                bitmapPaint,
                multiple
            )
        }
    }

    /**
     * 无用户头像时，以默认头像绘制样式3。
     */
    private fun style3GenerateDefault(
        canvas: Canvas,
        bitmapWidth: Int,
        itemHeight: Float,
        newBitmap: Bitmap,
        bitmapPaint: Paint,
        multiple: Float,
    ) {
        // Draws the avatar branch's layout with the default avatar resource and the caller's
        // scaled logo, so switching between the branches does not move any element.
        val originAvatar =
            BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_default_avatar)
        val newAvatarBitmap =
            Bitmap.createScaledBitmap(
                originAvatar,
                obtDimension(R.dimen.dp_40, multiple).toInt(),
                obtDimension(R.dimen.dp_40, multiple).toInt(), true
            )
        var xStart = bitmapWidth / 2f - newAvatarBitmap.width / 2f
        canvas.drawBitmap(
            newAvatarBitmap, xStart,
            itemHeight + obtDimension(R.dimen.dp_25, multiple),
            bitmapPaint
        )
        xStart = bitmapWidth / 2f - newBitmap.width / 2f
        val yStart = obtDimension(R.dimen.dp_25, multiple) + newAvatarBitmap.height +
                obtDimension(R.dimen.dp_15, multiple)
        canvas.drawBitmap(
            newBitmap,
            xStart,
            itemHeight + yStart,
            bitmapPaint
        )
        // logo 下方绘制拍摄参数，各项缺失时跳过
        val item = localFileItem
        if (item != null) {
            // 拍摄参数：EV / ISO / SS / F
            val textPaint = Paint()
            textPaint.isAntiAlias = true
            textPaint.color = ResourceHelper.getColor(this, R.color.colorSixtyPercent)
            textPaint.textSize = obtDimension(R.dimen.sp_14, multiple)
            var mText = ""
            if (item.ev_den != null && item.ev_num != null) {
                if (item.ev_den != 0) {
                    val eValue = item.ev_num!!.toFloat() / item.ev_den!!.toFloat()
                    if (!eValue.isNaN() && !eValue.isInfinite())
                        mText += "EV${NumberUtils.round(eValue, 1)} "
                }
            }
            if (item.iso != null) {
                mText += "ISO${item.iso!!.toInt()} "
            }
            if (item.exptime_num != null && item.exptime_den != null) {
                mText += "SS${
                    ExifUtils.getSsString(
                        item.exptime_num!!.toInt(),
                        item.exptime_den!!
                    )
                } "
            }
            if (item.fnum_den != null && item.fnum_num != null) {
                if (item.fnum_den != 0) {
                    val fnumValue = item.fnum_num!!.toFloat() / item.fnum_den!!.toFloat()
                    if (!fnumValue.isNaN() && !fnumValue.isInfinite())
                        mText += "F${NumberUtils.round(fnumValue, 1)} "
                }
            }
            val bounds = Rect()
            textPaint.getTextBounds(mText, 0, mText.length, bounds)
            xStart = bitmapWidth / 2f - bounds.width() / 2f
            canvas.drawText(
                mText,
                xStart,
                itemHeight +
                        yStart + newBitmap.height + obtDimension(R.dimen.dp_10, multiple) +
                        bounds.height(),
                textPaint
            )
        }
    }

    /**
     * 底部样式4：左侧机型名和拍摄参数，右侧头像、竖线、作者名与拍摄时间
     */
    private fun style4Generate(canvas: Canvas, bitmapWidth: Int, bitmapHeight: Int) {
        // 按画布宽度缩放 logo，得到放大系数
        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_potensic_logo)
        // No logo is drawn in this style, but multiple still comes from the logo's width so sizes
        // scale the same way as in the other styles. The strip is 84 dp before scaling.
        val itemWidth = bitmapWidth.toFloat() * 0.1248f
        val baseBitmapWidth = bitmap.width.toFloat() / photoRatio
        val multiple = itemWidth / baseBitmapWidth
        val itemHeight = bitmapHeight - getBottomHeight(multiple)
        val bitmapPaint = Paint()
        bitmapPaint.isAntiAlias = true
        // 机型名称
        val rightTextPaint = Paint()
        rightTextPaint.isAntiAlias = true
        rightTextPaint.color = ResourceHelper.getColor(this, R.color.black)
        rightTextPaint.textSize = obtDimension(R.dimen.sp_17, multiple)
        rightTextPaint.typeface = Typeface.DEFAULT_BOLD
        val text = localFileItem?.makermodel ?: "ATOM 2"
        val bounds = Rect()
        rightTextPaint.getTextBounds(text, 0, text.length, bounds)
        val startX = obtDimension(R.dimen.dp_25, multiple)
        // The model name's baseline sits dp_3 above the strip's center. The parameter line's
        // baseline sits dp_10 plus its text height below that.
        val startY = itemHeight + getBottomHeight(multiple) / 2f -
                obtDimension(R.dimen.dp_3, multiple)
        canvas.drawText(
            text,
            startX,
            startY,
            rightTextPaint
        )

        // 2部分文本和竖线分隔
        val item = localFileItem
        if (item != null) {
            // 拍摄参数：EV / ISO / SS / F
            var textLinePaint = Paint()
            textLinePaint.isAntiAlias = true
            textLinePaint.color = ResourceHelper.getColor(this, R.color.colorSixtyPercent)
            textLinePaint.textSize = obtDimension(R.dimen.sp_14, multiple)
            var progressText = ""
            if (item.ev_den != null && item.ev_num != null) {
                if (item.ev_den != 0) {
                    val eValue = item.ev_num!!.toFloat() / item.ev_den!!.toFloat()
                    if (!eValue.isNaN() && !eValue.isInfinite())
                        progressText += "EV${NumberUtils.round(eValue, 1)} "
                }
            }
            if (item.iso != null) {
                progressText += "ISO${item.iso!!.toInt()} "
            }
            if (item.exptime_num != null && item.exptime_den != null) {
                progressText += "SS${
                    ExifUtils.getSsString(
                        item.exptime_num!!.toInt(),
                        item.exptime_den!!
                    )
                } "
            }
            if (item.fnum_den != null && item.fnum_num != null) {
                if (item.fnum_den != 0) {
                    val fnumValue = item.fnum_num!!.toFloat() / item.fnum_den!!.toFloat()
                    if (!fnumValue.isNaN() && !fnumValue.isInfinite())
                        progressText += "F${NumberUtils.round(fnumValue, 1)} "
                }
            }
            val progressRectF = Rect()
            textLinePaint.getTextBounds(progressText, 0, progressText.length, progressRectF)
            // 绘制拍摄参数
            canvas.drawText(
                progressText,
                obtDimension(R.dimen.dp_25, multiple),
                startY + obtDimension(R.dimen.dp_10, multiple) + progressRectF.height(),
                textLinePaint
            )
            // 拍摄时间
            var timePaint = Paint()
            timePaint.isAntiAlias = true
            timePaint.color = ResourceHelper.getColor(this, R.color.colorFiftyPercent)
            timePaint.textSize = obtDimension(R.dimen.sp_12, multiple)
            timePaint.typeface = Typeface.DEFAULT_BOLD
            val timeText = item.getRealCaptureTime()
            val timeRectF = Rect()
            timePaint.getTextBounds(timeText, 0, timeText.length, timeRectF)

            // 作者名，超过16个字符截断
            var namePaint = Paint()
            namePaint.isAntiAlias = true
            namePaint.color = ResourceHelper.getColor(this, R.color.black)
            namePaint.textSize = obtDimension(R.dimen.sp_14, multiple)
            namePaint.typeface = Typeface.DEFAULT_BOLD
            // Example: a 20-character nickname keeps its first 16 characters followed by "…". A
            // null or empty nickname gives "photo by …".
            val nameText =
                if (userInfo?.nickName != null && !TextUtils.isEmpty(userInfo?.nickName)) {
                    userInfo?.nickName!!.let { name ->
                        if (name.length > 16) "photo by " + name.substring(0, 16) + "…"
                        else "photo by " + name
                    }
                } else {
                    "photo by …"
                }
            val nameRectF = Rect()
            namePaint.getTextBounds(nameText, 0, nameText.length, nameRectF)

            // 计算时间、姓名占用宽度，计算x轴起始
            val endX =
                bitmapWidth - nameRectF.width().coerceAtLeast(timeRectF.width()) - obtDimension(
                    R.dimen.dp_25,
                    multiple
                )
            // 计算姓名和时间的基线
            val endY1 =
                itemHeight + getBottomHeight(multiple) / 2f - obtDimension(R.dimen.dp_6, multiple)
            // endY2 is measured from the strip's top and gets itemHeight added when the time is
            // drawn. endY1 already includes it.
            val endY2 = getBottomHeight(multiple) / 2f + timeRectF.height() +
                    obtDimension(R.dimen.dp_6, multiple)
            // 绘制姓名
            canvas.drawText(nameText, endX, endY1, namePaint)
            // 绘制时间
            canvas.drawText(timeText, endX, itemHeight + endY2, timePaint)

            // 绘制竖线分隔
            var startXLine = endX - obtDimension(R.dimen.dp_10, multiple).toFloat()
            var stopXLine = endX - obtDimension(R.dimen.dp_10, multiple).toFloat()
            // The divider covers the middle dp_40 of the strip. Example: a 336 px strip with dp_40
            // at 160 starts 88 px below the strip's top and ends 88 px above the card's bottom, so
            // it is 160 px long, the same as the avatar.
            var stopYLine =
                bitmapHeight - (getBottomHeight(multiple) - obtDimension(
                    R.dimen.dp_40,
                    multiple
                )).toFloat() / 2
            var linePaint = Paint()
            linePaint.isAntiAlias = true
            linePaint.strokeWidth = obtDimension(R.dimen.dp_1, multiple).toFloat()
            linePaint.color = ResourceHelper.getColor(this, R.color.color_D8D8D8)
            linePaint.isDither = true
            linePaint.strokeCap = Paint.Cap.ROUND // 线端为圆头
            canvas.drawLine(
                startXLine,
                (getBottomHeight(multiple) - obtDimension(
                    R.dimen.dp_40,
                    multiple
                )).toFloat() / 2 + itemHeight,
                stopXLine,
                stopYLine,
                linePaint
            )

            // 获取用户头像，无用户则默认
            val bitmap =
                avatarBitmap ?: BitmapFactory.decodeResource(
                    this.resources,
                    R.mipmap.ic_default_avatar
                )
            // decodeResource returns null when the resource cannot be decoded, and then no avatar
            // is drawn.
            if (bitmap != null) {
                val newAvatarBitmap =
                    Bitmap.createScaledBitmap(
                        bitmap,
                        obtDimension(R.dimen.dp_40, multiple).toInt(),
                        obtDimension(R.dimen.dp_40, multiple).toInt(), true
                    )

                // 竖线左侧绘制头像
                canvas.drawBitmap(
                    newAvatarBitmap,
                    endX - obtDimension(R.dimen.dp_21, multiple) -
                            obtDimension(R.dimen.dp_40, multiple),
                    itemHeight + getBottomHeight(multiple) / 2f -
                            obtDimension(R.dimen.dp_40, multiple) / 2f,
                    bitmapPaint
                )
            }
        }
    }

    /**
     * 底部高度取决于四个底部样式
     * @param multiple 放大系数
     * @return 底部绘制高度（px），向上对齐到 4 的倍数
     */
    private fun getBottomHeight(multiple: Float): Int {
        // Converts the style's dp height to bitmap pixels by dividing by photoRatio and
        // multiplying by multiple, then rounds up to a multiple of 4. Example: 365.2 truncates to
        // 365, (365+3)/4 = 92, and 92*4 = 368. A value of exactly 368 stays 368.
        val quarter = when (showStyle) {
            EditStyle.STYLE_1 -> ((ResourceHelper.dpToPx(
                this,
                72
            ) / photoRatio * multiple).toInt() + 3) / 4

            EditStyle.STYLE_2 -> ((ResourceHelper.dpToPx(
                this,
                72
            ) / photoRatio * multiple).toInt() + 3) / 4

            EditStyle.STYLE_3 -> ((ResourceHelper.dpToPx(
                this,
                144
            ) / photoRatio * multiple).toInt() + 3) / 4

            EditStyle.STYLE_4 -> ((ResourceHelper.dpToPx(
                this,
                84
            ) / photoRatio * multiple).toInt() + 3) / 4
        }
        return quarter * 4
    }

    /**
     * @return 外边距px值，向上对齐到 4 的倍数
     */
    private fun getMargins(): Int {
        // Example: at density 3 with photoRatio 0.27, 24/0.27 = 88.9. That truncates to 88, which
        // is already a multiple of 4.
        return if (!isMargins) {
            0
        } else {
            // 外边距8dp，按 photoRatio 换算
            ((ResourceHelper.dpToPx(this, 8) / photoRatio).toInt() + 3) / 4 * 4
        }
    }

    /**
     * Example: at density 3 with photoRatio 0.27, 60/0.27 = 222.2 truncates to 222, which rounds
     * up to 224.
     */
    fun getRoundedCorner(): Int {
        return if (!isRoundedCorner) {
            0
        } else {
            // 圆角20dp，按 photoRatio 换算
            ((ResourceHelper.dpToPx(this, 20) / photoRatio).toInt() + 3) / 4 * 4
        }
    }

    /**
     * 将位图裁成圆角；圆角矩形向下多延伸 round，因此只有上方两角为圆角
     * @param src 源图
     * @param round 圆角px
     * @return 圆角bitmap
     */
    private fun roundedCornerPhotoBitmap(src: Bitmap, round: Float): Bitmap {
        // The round rect extends round pixels below the bitmap, so its lower curves fall outside
        // and only the top corners are cut. With round 0 the output is a plain ARGB_8888 copy of
        // src.
        val output = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        val rect = Rect(0, 0, src.width, src.height)
        // 画圆角矩形
        val rectF = RectF(0f, 0f, src.width.toFloat(), src.height + round)
        canvas.drawRoundRect(rectF, round, round, paint)
        // 采用SRC_IN，只保留与圆角矩形重叠的源图部分
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(src, rect, rect, paint)
        return output
    }

    fun clearCurrentGenerateBitmap() {
        // The view lets go of the bitmap before it is recycled. Nulling the field afterwards
        // blocks the option handlers until a new result is assigned.
        mBind.photoView.setImageDrawable(null)
        currentGenerateBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
        currentGenerateBitmap = null
    }

    override fun onDestroy() {
        // Recycles the three bitmaps this activity holds. Any throwable during release is logged,
        // and super.onDestroy still runs.
        try {
            photoBitmap?.let {
                if (!it.isRecycled) {
                    it.recycle()
                }
                photoBitmap = null
            }
            currentGenerateBitmap?.let {
                if (!it.isRecycled) {
                    it.recycle()
                }
                currentGenerateBitmap = null
            }
            avatarBitmap?.let {
                if (!it.isRecycled) {
                    it.recycle()
                }
                avatarBitmap = null
            }
        } catch (e: Throwable) {
            LogUtil.infoWithTag(TAG, "bitmap 释放失败:$e")
        }
        super.onDestroy()
    }

    /**
     * Converts a dimen resource, in device pixels, to bitmap pixels and scales it by the given
     * factor. Example: dp_10 at density 3 is 30 px; with photoRatio 0.27 that is 111.1, and a
     * factor of 0.5 gives 55.6.
     */
    private fun obtDimension(@DimenRes value: Int, heightRatio: Float): Float {
        return this.resources.getDimension(value) / photoRatio * heightRatio
    }
}
