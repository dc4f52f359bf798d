/*
 * Shows a pager of local photos and videos, choosing a photo or video page for each entry of
 * localFileList. Preview images load in one of two ways. Glide loads them directly, or a
 * background decode runs on singleTaskQueue. That decode looks the file up in MediaStore,
 * subsamples it to a size bounded by pixel and long-side caps, and posts the bitmap through
 * LocalPreviewHandler on the main looper. Video pages share one controller-visibility flag, which
 * is pushed to every holder kept in videoHolder. recycled() drops pending messages, queued decodes
 * and stored holders when the pager is torn down.
 */
package com.drasano.gallery.adapter

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Looper
import android.provider.MediaStore
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.log.LogUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.drasano.gallery.R
import com.drasano.gallery.adapter.holder.PhotoViewHolder
import com.drasano.gallery.adapter.holder.VideoViewHolder
import com.drasano.gallery.bean.ViewBitmapData
import com.drasano.gallery.databinding.ItemPhotoPagerRemotePreviewBinding
import com.drasano.gallery.databinding.ItemVideoPagerRemotePreviewBinding
import com.drasano.gallery.enums.LocalStorageType
import com.drasano.gallery.enums.PreviewType
import com.drasano.gallery.remote.request.task.SingleTaskQueue
import com.drasano.gallery.remote.utils.ExternalRetrieverHelper
import com.drasano.gallery.remote.utils.MediaRetrieverHelper
import com.torrelin.database.entity.LocalFileItem
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.math.sqrt
import unnamed.FeatureFlags
import unnamed.LocalSearchType
import unnamed.ViewUtils

/**
 * The callbacks are invoked from the bound pages. singleClick fires on a photo tap or a video
 * thumbnail tap. clickBlank receives the new controller visibility. putAwayCallback fires on a tap
 * on the video's blank area. singleBallClick fires on the panorama layout.
 */
class LocalPreviewAdapter(
    val activity: FragmentActivity,
    private val localType: LocalStorageType,
    val singleClick: (() -> Unit)? = null,
    val clickBlank: ((isShowing: Boolean) -> Unit)? = null,
    val putAwayCallback: (() -> Unit)? = null,
    val singleBallClick: (() -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TAG = "LocalPreviewAdapter"
        private const val MAX_DECODE_BITMAP_PIXELS = 8388608 // 8MP
        private const val MAX_DECODE_BITMAP_LONG_SIDE = 4096
        /**
         * Decode targets start at twice the view size, then the two caps above shrink them.
         */
        private const val PREVIEW_DETAIL_SCALE = 2f
    }

    /**
     * Runs the background thumbnail decodes; each task must call its onDone so the next one can
     * start.
     */
    private val singleTaskQueue: SingleTaskQueue = SingleTaskQueue()

    var isFullScreen = false

    //每一页所加载的视频控制器信息
    private val videoHolder: MutableMap<LocalFileItem, VideoViewHolder> = ConcurrentHashMap()

    /**
     * Shared by all video pages, so a newly bound page starts with the same controller state as
     * the others.
     */
    private var isControllerVisible = true

    /**
     * Bound to the main looper, so decoded bitmaps are set on views from the UI thread.
     */
    private val handler = LocalPreviewHandler(Looper.getMainLooper())

    //当前列表数据
    var localFileList = ArrayList<LocalFileItem>()

    override fun getItemCount(): Int {
        return localFileList.size
    }

    override fun getItemViewType(position: Int): Int {
        val data = localFileList[position]
        return if (data.isVideo) PreviewType.VIDEO.type else PreviewType.PHOTO.type
    }

    /**
     * Starts from the smaller of the two downscale ratios, so the side that needs less reduction
     * decides. It then raises the factor until the sampled image is within
     * MAX_DECODE_BITMAP_PIXELS.
     */
    private fun calculateInSampleSize(
        photoWidth: Int,
        photoHeight: Int,
        targetWidth: Int,
        targetHeight: Int,
    ): Int {
        // Unknown or invalid dimensions decode at full size.
        if (photoWidth <= 0 || photoHeight <= 0) return 1

        // Example: a 4000x3000 photo with a 1080x1920 target gives min(3.70, 1.56) = 1.56,
        // truncated to 1. That is 12,000,000 pixels, over the cap, so the loop goes to 2:
        // 2000x1500 = 3,000,000 pixels, under the cap, and the result is 2.
        var inSampleSize = minOf(
            photoWidth.toDouble() / targetWidth.coerceAtLeast(1),
            photoHeight.toDouble() / targetHeight.coerceAtLeast(1)
        ).toInt().coerceAtLeast(1)

        while (getSampledPixelCount(photoWidth, photoHeight, inSampleSize) > MAX_DECODE_BITMAP_PIXELS) {
            inSampleSize++
        }
        return inSampleSize
    }

    /**
     * Frame time passed to Glide's frame option for video thumbnails; it is nonzero only for
     * screenshots when the feature flag is on, and 0 otherwise.
     */
    private fun getGlideFrame(): Long {
        return if (FeatureFlags.isFeatureEnabled() && localType == LocalStorageType.SCREENSHOT) {
            1_000_000L
        } else {
            0L
        }
    }

    /**
     * Finds the MediaStore image whose DATA column equals filePath and decodes it near the target
     * size. It returns null when there is no matching row, the bounds are unreadable, or an IO,
     * permission or out-of-memory error occurs.
     */
    private fun getImageSrcByPath(
        context: Context,
        filePath: String,
        targetWidth: Int,
        targetHeight: Int,
    ): Bitmap? {
        val projection = arrayOf(MediaStore.Images.Media._ID)
        val selection = "${MediaStore.Images.Media.DATA} = ?"
        val selectionArgs = arrayOf(filePath)

        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                // 获取MediaStore中的ID
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))

                // 根据ID获取图片的URI
                val photoUri =
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                try {
                    // The first pass reads only the dimensions, so inSampleSize can be chosen
                    // before any pixels are allocated.
                    val boundsOptions = BitmapFactory.Options().apply {
                        inJustDecodeBounds = true
                    }
                    // The stream is consumed by the bounds pass, so the real decode below opens a
                    // second stream on the same URI.
                    context.contentResolver.openInputStream(photoUri)?.use { inputStream ->
                        BitmapFactory.decodeStream(inputStream, null, boundsOptions)
                    }
                    val photoWidth = boundsOptions.outWidth
                    val photoHeight = boundsOptions.outHeight
                    if (photoWidth <= 0 || photoHeight <= 0) return null

                    val safeTargetWidth = targetWidth.coerceAtLeast(1)
                    val safeTargetHeight = targetHeight.coerceAtLeast(1)
                    val options = BitmapFactory.Options().apply {
                        inSampleSize = calculateInSampleSize(
                            photoWidth = photoWidth,
                            photoHeight = photoHeight,
                            targetWidth = safeTargetWidth,
                            targetHeight = safeTargetHeight
                        )
                        // RGB_565 uses two bytes per pixel instead of four, halving memory for the
                        // preview at the cost of alpha and color depth.
                        inPreferredConfig = Bitmap.Config.RGB_565
                    }
                    // Subsampling only reduces size by whole factors, so the result is scaled
                    // again to fit exactly inside the target box.
                    return context.contentResolver.openInputStream(photoUri)?.use { inputStream ->
                        BitmapFactory.decodeStream(inputStream, null, options)
                            ?.let { scaleBitmapToFit(it, safeTargetWidth, safeTargetHeight) }
                    }
                } catch (e: IOException) {
                    return null
                } catch (e: SecurityException) {
                    return null
                } catch (e: OutOfMemoryError) {
                    LogUtil.errorWithTag(TAG, "decode preview bitmap oom:${e.message}")
                    return null
                }
            }
        }
        return null
    }

    /**
     * Uses ceil to follow the decoder's rounding up of partial pixels. For example, 4000 / 3 gives
     * 1334 rather than 1333. A sample size below 1 is treated as 1.
     */
    private fun getSampledPixelCount(
        photoWidth: Int,
        photoHeight: Int,
        sampleSize: Int,
    ): Long {
        val safeSampleSize = sampleSize.coerceAtLeast(1).toDouble()
        val sampledWidth = ceil(photoWidth / safeSampleSize).toLong()
        val sampledHeight = ceil(photoHeight / safeSampleSize).toLong()
        return sampledWidth * sampledHeight
    }

    /**
     * Finds the MediaStore video whose DATA column equals filePath and returns its thumbnail, or
     * null when no row matches. IOException from loadThumbnail propagates to the caller.
     */
    @Throws(IOException::class)
    private fun getVideoThumbnailByPath(
        context: Context,
        filePath: String,
        targetWidth: Int,
        targetHeight: Int,
        compress: Float,
    ): Bitmap? {
        val projection = arrayOf(MediaStore.Video.Media._ID)
        val selection = "${MediaStore.Video.Media.DATA} = ?"
        val selectionArgs = arrayOf(filePath)

        context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val videoId =
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val videoUri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        videoId
                    )
                    // compress shrinks the request. For example, a 1890x4096 target at 0.2 asks
                    // for 378x819.
                    val safeTargetWidth = (targetWidth * compress).roundToInt().coerceAtLeast(1)
                    val safeTargetHeight = (targetHeight * compress).roundToInt().coerceAtLeast(1)
                    context.contentResolver.loadThumbnail(
                        videoUri,
                        Size(safeTargetWidth, safeTargetHeight),
                        null
                    )
                } else {
                    // Below Q, the fixed MINI_KIND thumbnail is returned, and the target size and
                    // compress are not used.
                    @Suppress("DEPRECATION")
                    MediaStore.Video.Thumbnails.getThumbnail(
                        context.contentResolver,
                        videoId,
                        MediaStore.Video.Thumbnails.MINI_KIND,
                        null
                    )
                }
            }
        }
        return null
    }

    /**
     * Before layout the view reports 0 width or height, so the display size is used instead.
     */
    private fun getViewTargetSize(imageView: ImageView): Pair<Int, Int> {
        val displayMetrics = activity.resources.displayMetrics
        val viewWidth = imageView.width.takeIf { it > 0 } ?: displayMetrics.widthPixels
        val viewHeight = imageView.height.takeIf { it > 0 } ?: displayMetrics.heightPixels
        return limitBitmapTargetSize(viewWidth, viewHeight)
    }

    /**
     * First doubles the view size for detail, then scales both sides uniformly so the long side is
     * at most 4096, then shrinks both by the square root of the excess so the area is at most
     * MAX_DECODE_BITMAP_PIXELS. Example: 1080x2340 becomes 2160x4680, and the long-side scale
     * 1.1426 gives 1890x4096 = 7,741,440 pixels, under the cap. A 2000x2000 view becomes
     * 4000x4000, 16,000,000 pixels, and the pixel scale sqrt(1.907) = 1.381 gives 2896x2896.
     */
    private fun limitBitmapTargetSize(
        width: Int,
        height: Int,
    ): Pair<Int, Int> {
        val detailWidth = (width.coerceAtLeast(1) * PREVIEW_DETAIL_SCALE).roundToInt()
            .coerceAtLeast(1)
        val detailHeight = (height.coerceAtLeast(1) * PREVIEW_DETAIL_SCALE).roundToInt()
            .coerceAtLeast(1)
        // The 1f floor means a size already within the long-side cap is never enlarged.
        val longSideScale = maxOf(
            detailWidth / MAX_DECODE_BITMAP_LONG_SIDE.toFloat(),
            detailHeight / MAX_DECODE_BITMAP_LONG_SIDE.toFloat(),
            1f
        )
        var targetWidth = (detailWidth / longSideScale).roundToInt().coerceAtLeast(1)
        var targetHeight = (detailHeight / longSideScale).roundToInt().coerceAtLeast(1)
        val targetPixels = targetWidth.toLong() * targetHeight.toLong()
        if (targetPixels > MAX_DECODE_BITMAP_PIXELS) {
            val pixelScale = sqrt(targetPixels.toDouble() / MAX_DECODE_BITMAP_PIXELS)
            targetWidth = (targetWidth / pixelScale).roundToInt().coerceAtLeast(1)
            targetHeight = (targetHeight / pixelScale).roundToInt().coerceAtLeast(1)
        }
        return Pair(targetWidth, targetHeight)
    }

    /**
     * Measures the view before queueing, since the view must be read on the calling thread. It
     * then decodes on the task queue and posts the result to the main-thread handler. Messages
     * with no bitmap are dropped by the handler.
     */
    private fun loadDecodeFailData(bitmapData: ViewBitmapData) {
        val (width, height) = getViewTargetSize(bitmapData.view)
        singleTaskQueue.addTask { onDone ->
            try {
                // Screenshot and SD card files are read through MediaStore. Other storage types
                // read videos through a retriever helper chosen by the feature flag, and read
                // images through MediaStore as well.
                val bitmap = if (localType == LocalStorageType.SCREENSHOT || localType == LocalStorageType.SD_CARD) {
                    if (bitmapData.isVideo) {
                        getVideoThumbnailByPath(activity, bitmapData.path, width, height, 0.2f)
                    } else {
                        getImageSrcByPath(activity, bitmapData.path, width, height)
                    }
                } else {
                    if (bitmapData.isVideo) {
                        if (FeatureFlags.isFeatureEnabled()) {
                            MediaRetrieverHelper.getVideoThumbnailScaled(
                                activity,
                                bitmapData.path,
                                width,
                                height,
                                0.2f
                            )
                        } else {
                            ExternalRetrieverHelper.getVideoThumbnailScaled(
                                activity,
                                bitmapData.path,
                                width,
                                height,
                                1f
                            )
                        }
                    } else {
                        getImageSrcByPath(activity, bitmapData.path, width, height)
                    }
                }

                // Scales to fit the same box the decode targeted; a bitmap that already fits is
                // passed through unchanged.
                val thumbnailData = bitmapData.copy(
                    bitmap = bitmap?.let { scaleBitmapToFit(it, width, height) }
                )
                val msg = handler.obtainMessage()
                msg.obj = thumbnailData
                handler.sendMessage(msg)
            } catch (e: Throwable) {
                LogUtil.errorWithTag(TAG, "load thumb err:${e.message}")
            } finally {
                // Runs on success and on any error, so one failed decode cannot block the queue.
                onDone.invoke()
            }
        }
    }

    /**
     * Returns the input untouched when it already fits. Otherwise it scales uniformly by the
     * smaller ratio and recycles the source once a new bitmap exists. Example: 3000x2000 into
     * 1890x4096 gives a scale of min(0.63, 2.05) = 0.63, so 1890x1260.
     */
    private fun scaleBitmapToFit(
        bitmap: Bitmap,
        targetWidth: Int,
        targetHeight: Int,
    ): Bitmap? {
        val safeTargetWidth = targetWidth.coerceAtLeast(1)
        val safeTargetHeight = targetHeight.coerceAtLeast(1)
        if (bitmap.width <= safeTargetWidth && bitmap.height <= safeTargetHeight) {
            return bitmap
        }
        val scale = minOf(
            safeTargetWidth / bitmap.width.toFloat(),
            safeTargetHeight / bitmap.height.toFloat()
        )
        val scaledWidth = (bitmap.width * scale).roundToInt().coerceAtLeast(1)
        val scaledHeight = (bitmap.height * scale).roundToInt().coerceAtLeast(1)
        return try {
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
            if (scaledBitmap !== bitmap) {
                bitmap.recycle()
            }
            scaledBitmap
        } catch (e: OutOfMemoryError) {
            // On out-of-memory the source is recycled too and null is returned, so no preview is
            // shown.
            bitmap.recycle()
            LogUtil.errorWithTag(TAG, "scale preview bitmap oom:${e.message}")
            null
        }
    }

    private fun updateVideoHolder() {
        // Applies the shared visibility flag to every video page bound so far, not only the one
        // that changed.
        videoHolder.forEach {
            if (isControllerVisible) {
                it.value.mBind.vodPlayer.withShowLayoutController()
            } else {
                it.value.mBind.vodPlayer.withHideLayoutController()
            }
        }
    }

    //图片页面需要做的显示操作
    private fun withBindPhotoHolder(bind: ItemPhotoPagerRemotePreviewBinding, localFile: LocalFileItem) {
        // With the flag on, supported media types show the tip and the panorama layout stays
        // hidden. With the flag off, the roles swap: supported types show the panorama layout and
        // the tip stays hidden. Entries without a media type hide both.
        if (FeatureFlags.isFeatureEnabled()) {
            bind.panoramaLay.visibility = View.GONE
            localFile.mediaType?.let {
                if (!LocalSearchType.isSupported(LocalSearchType.fromCode(it.toByte()))) {
                    bind.tvRemotePreviewTip.visibility = View.GONE
                } else {
                    bind.tvRemotePreviewTip.visibility = View.VISIBLE
                }
            } ?: run {
                bind.tvRemotePreviewTip.visibility = View.GONE
            }
        } else {
            bind.tvRemotePreviewTip.visibility = View.GONE
            localFile.mediaType?.let {
                if (!LocalSearchType.isSupported(LocalSearchType.fromCode(it.toByte()))) {
                    bind.panoramaLay.visibility = View.GONE
                } else {
                    bind.panoramaLay.visibility = View.VISIBLE
                }
            } ?: run {
                bind.panoramaLay.visibility = View.GONE
            }
        }
        localFile.localAbsPath?.let {
            // Without a known width or height, 100 is passed as each dimension.
            if (localType == LocalStorageType.SD_CARD || localType == LocalStorageType.SCREENSHOT) {
                loadDecodeFailData(
                    ViewBitmapData(bind.photoView,
                        it, localFile.width ?: 100,
                        localFile.height ?: 100, localFile.isVideo)
                )
            } else {
                // Loads a 0.2 thumbnail first and skips both Glide caches, so each bind reads the
                // file afresh.
                Glide.with(activity).load(it).thumbnail(0.2f)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(bind.photoView)
            }
        }
        bind.photoView.setOnClickListener {
            singleClick?.invoke()
        }
        ViewUtils.setSafeClickListener(bind.panoramaLay) {
            singleBallClick?.invoke()
        }
    }

    //视频页面需要做的显示操作以及视频播放操作
    private fun withBindVideoHolder(bind: ItemVideoPagerRemotePreviewBinding, localFile: LocalFileItem) {
        // Matches a freshly bound page to the controller state shared by all video pages.
        if (isControllerVisible) {
            bind.vodPlayer.withShowLayoutController()
        } else {
            bind.vodPlayer.withHideLayoutController()
        }

        localFile.localAbsPath?.let {
            bind.vodPlayer.setInitDuration(localFile.filetime?.toLong())
            bind.vodPlayer.thumbnailView.scaleType = ImageView.ScaleType.FIT_CENTER
            if (localType == LocalStorageType.SD_CARD || localType == LocalStorageType.SCREENSHOT) {
                loadDecodeFailData(
                    ViewBitmapData(bind.vodPlayer.thumbnailView,
                        it, localFile.width ?: 100,
                        localFile.height ?: 100, localFile.isVideo)
                )
            } else {
                Glide.with(activity).load(it).thumbnail(0.2f)
                    .frame(getGlideFrame())
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            //load local
                            loadDecodeFailData(
                                ViewBitmapData(bind.vodPlayer.thumbnailView,
                                    it, localFile.width ?: 100,
                                    localFile.height ?: 100, localFile.isVideo)
                            )
                            // Returning false lets Glide finish its normal failure handling while
                            // the MediaStore decode runs separately.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            return false
                        }
                    }).into(bind.vodPlayer.thumbnailView)
            }
            bind.vodPlayer.bindLocalFile(it, localFile.width, localFile.height, localFile.isH264)
        }

        // Records the new visibility, reports it, then pushes it to every stored video page so all
        // pages stay in step.
        bind.vodPlayer.onLayoutControllerVisibleListener = { isShowing ->
            isControllerVisible = isShowing
            clickBlank?.invoke(isShowing)
            updateVideoHolder()
        }

        bind.vodPlayer.onClickBlankView = {
            putAwayCallback?.invoke()
        }

        bind.vodPlayer.onClickThumbnail = {
            singleClick?.invoke()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = localFileList[position]

        // Video holders are stored before binding so later visibility changes reach them; an item
        // bound again replaces its earlier holder.
        if (holder is VideoViewHolder) {
            videoHolder[data] = holder
            withBindVideoHolder(holder.mBind, data)
        } else if (holder is PhotoViewHolder) {
            withBindPhotoHolder(holder.mBind, data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == PreviewType.VIDEO.type) {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.item_video_pager_remote_preview, parent, false)
            // Each page is given full-parent size so that it fills the pager.
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            VideoViewHolder(view)
        } else {
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.item_photo_pager_remote_preview, parent, false)
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            PhotoViewHolder(view)
        }
    }

    /**
     * Call when the pager is torn down. Removing handler messages stops late bitmaps from reaching
     * views, and cancelling tasks stops queued decodes. Clearing the map releases the stored
     * holders.
     */
    fun recycled() {
        handler.removeCallbacksAndMessages(null)
        singleTaskQueue.cancelAllTask()
        videoHolder.clear()
    }
}
