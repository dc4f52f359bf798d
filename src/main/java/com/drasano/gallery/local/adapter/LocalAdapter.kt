/*
 * Drives a RecyclerView grid of local media files split by date header rows, with one footer row
 * at the end that shows either a loading state or a total count. onBindViewHolder uses a cached
 * bitmap when the path is already in the viewHolder map. Otherwise it loads through Glide or, for
 * storage types that prefer MediaStore, queues loadDecodeFailData on the SingleTaskQueue; Glide
 * failures also fall back to that queue. Queued results come back as LOAD_BITMAP_DATA messages on
 * a main-looper handler, which caches each bitmap and applies it only if the ImageView's tag still
 * holds that path. updateAll and updateItem replace the list with clones, updateBottom toggles the
 * footer and arms a timeout, and stopLoadTask drops pending messages and tasks and recycles every
 * cached bitmap.
 */
package com.drasano.gallery.local.adapter

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.media.ThumbnailUtils
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.log.LogUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.resource.R.mipmap
import com.torrelin.resource.R.string
import com.drasano.gallery.R
import com.drasano.gallery.adapter.MyGridLayoutManager
import com.drasano.gallery.bean.ViewBitmapData
import com.drasano.gallery.databinding.ItemLocalBottomBinding
import com.drasano.gallery.databinding.ItemLocalFileBinding
import com.drasano.gallery.databinding.ItemLocalHeadBinding
import com.drasano.gallery.enums.LocalStorageType
import com.drasano.gallery.remote.request.task.SingleTaskQueue
import com.drasano.gallery.remote.utils.ExternalRetrieverHelper
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.remote.utils.MediaRetrieverHelper
import com.drasano.gallery.utils.ItemGesturesListener
import com.drasano.gallery.utils.LocalUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import unnamed.FeatureFlags
import unnamed.GestureState
import unnamed.MapAnimator
import unnamed.NumberFormatter
import unnamed.TimeFormatter
import unnamed.TouchDirection

/**
 * Grid adapter whose rows are the items list plus one footer. localType decides which thumbnail
 * route is used and whether the resolution ratio is shown, and itemClickListener receives touch,
 * click and long-click events for body rows.
 */
class LocalAdapter(
    val activity: FragmentActivity,
    private val localType: LocalStorageType,
    private val itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks for body rows. position is the adapter position captured at bind time, and
     * itemData is the adapter's own clone of the item.
     */
    interface OnItemClickListener {
        fun onItemTouchDown(position: Int)
        fun onItemClicked(position: Int, itemData: LocalFileItem)
        fun onItemLongClicked(position: Int, itemData: LocalFileItem)
    }

    companion object {
        private const val TAG = "LocalAdapter"
        /**
         * Column count of the grid; header and footer rows span all of these columns in
         * createGridManager.
         */
        const val SPAN_COUNT = 5

        // 视图类型，布局样式不相同
        const val HEAD = 0        //顶部
        const val BODY = 1        //中间部分
        const val BOTTOM = 2    //底部

        /**
         * The message-what values in the handler must stay distinct from each other and from the
         * literal 127 that the handler also handles.
         */
        const val LOAD_BITMAP_DATA = 17     //保存加载成功的缩略图
        const val DIALOG_TIMEOUT = 18       //提示框超时
        /**
         * In milliseconds, so the loading footer is cleared after 20 seconds if nothing calls
         * updateBottom first.
         */
        const val TIMEOUT = 20000L          //提示超时时间
    }

    // 创建任务管理
    private var singleTaskQueue = SingleTaskQueue()
    // 目录媒体文件存储
    private var items = ArrayList<LocalFileItem>()

    // 记录异步加载缩略图
    private var viewHolder: MutableMap<String, Bitmap> = ConcurrentHashMap()

    // 是否开启多选模式
    var isSelectMode = false

    /**
     * Read inside the touch callback at touch time, so vertical moves report onItemTouchDown only
     * while this is true.
     */
    var isDragSelection = false

    /**
     * Footer state read by onBindViewHolder for the bottom row; it only changes through
     * updateBottom while the list is non-empty.
     */
    private var isLoadFinish = true

    /**
     * Runs on the main looper, so thumbnails produced by queued tasks reach the ImageViews only
     * through this handler. It is also handed to ItemGesturesListener in onBindViewHolder.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Three message kinds are handled: the footer timeout, the literal 127, and a loaded
            // thumbnail.
            when (msg.what) {
                //更新底部
                DIALOG_TIMEOUT -> {
                    // Fired TIMEOUT ms after updateBottom(false) if nothing newer cancelled it, so
                    // the footer switches from loading to the total count.
                    updateBottom(true)
                }

                //长按事件
                127 -> {
                    // A 127 message acts only while the shared gesture state is IDEL. It first
                    // moves that state to LONG, so a second 127 arriving before the state is reset
                    // does nothing.
                    if (ItemGesturesListener.gestureEnum == GestureState.IDEL) {
                        ItemGesturesListener.updateGestureEnum(GestureState.LONG, 7)
                        msg.obj?.let {
                            if (it is LocalFileItem) {
                                // arg1 is the position and obj the item, exactly as the message
                                // sender packed them; messages without a LocalFileItem are
                                // ignored.
                                itemClickListener.onItemLongClicked(msg.arg1, msg.obj as LocalFileItem)
                            }
                        }

                    }
                }
                //保存异步加载成功的缩略图
                LOAD_BITMAP_DATA -> {
                    // A ViewBitmapData whose bitmap is null is dropped silently, and the path will
                    // be retried on its next bind because it never enters the cache.
                    if (msg.obj is ViewBitmapData) {
                        val data = msg.obj as ViewBitmapData
                        LogUtil.infoWithTag(TAG, "加载缩略图显示 path:${data.path}")
                        data.bitmap?.let {
                            // The bitmap is cached even when the view has moved on, so a later
                            // bind of this path takes it straight from the map.
                            viewHolder[data.path] = it
                            // The view's tag is set to the path on every bind, so a recycled
                            // ImageView that now shows another file keeps its current image.
                            if (data.path == data.view.tag) {
                                data.view.scaleType = ImageView.ScaleType.CENTER_CROP
                                data.view.setImageBitmap(data.bitmap)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Frame time used by Glide for video files. Glide reads it in microseconds, so screenshots
     * take the frame at 1 second (1000000) and every other type takes the first frame (0).
     */
    @get:SuppressLint("CheckResult")
    private val glideFrame: Long
        get() = if (localType == LocalStorageType.SCREENSHOT) 1000000 else 0


    //通过路径获取图片的缩略图
    @Throws(IOException::class)
    private fun getImageThumbnailByPath(
        ctx: Context,
        filePath: String,
        width: Int,
        height: Int,
        scale: Float
    ): Bitmap? {
        // First tries to resolve a content URI from the path. When one is found, its result is
        // returned directly, null on any Throwable, and the _DATA query below is not reached.
        val uri = LocalUtil.getMediaContentUri(filePath, false)
        if (uri != null) {
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and later the requested size is the item size times scale; for example
                    // 1080x1920 with scale 0.2 asks for 216x384.
                    ctx.contentResolver.loadThumbnail(
                        uri, Size((width * scale).toInt(), (height * scale).toInt()), null
                    )
                } else {
                    // Before Q the MediaStore MINI_KIND thumbnail is used, and the width, height
                    // and scale arguments have no effect.
                    MediaStore.Images.Thumbnails.getThumbnail(
                        ctx.contentResolver, ContentUris.parseId(uri),
                        MediaStore.Images.Thumbnails.MINI_KIND, null
                    )
                }
            } catch (e: Throwable) {
                null
            }
        }
        // Fallback used only when no content URI was resolved: looks up the image _ID by matching
        // the _DATA column to the exact path.
        val columns = arrayOf(MediaStore.Images.Media._ID)
        val searchParams = arrayOf(filePath)
        ctx.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            columns, "${MediaStore.Images.Media.DATA} = ?",
            searchParams, null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                // Only the first matching row is used; with no matching row the cursor is closed
                // and null is returned below.
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                    ctx.contentResolver.loadThumbnail(
                        uri, Size((width * scale).toInt(), (height * scale).toInt()), null
                    )
                } else {
                    MediaStore.Images.Thumbnails.getThumbnail(
                        ctx.contentResolver,
                        id,
                        MediaStore.Images.Thumbnails.MINI_KIND,
                        null
                    )
                }
            }
        }
        // Reached when the query returns no cursor or no rows.
        return null
    }

    //获取本地图片缩略图
    @Throws(IOException::class)
    private fun getThumbnailSimple(
        imagePath: String,
        width: Int,
        height: Int,
        quality: Int
    ): Bitmap {
        // Used by loadDecodeFailData for images that do not go through MediaStore.
        var bitmap: Bitmap? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later the file is decoded straight to 20% of the given size, for example
            // 500x400 becomes 100x80, and quality has no effect.
            bitmap = ThumbnailUtils.createImageThumbnail(
                File(imagePath),
                Size((width * 0.2f).toInt(), (height * 0.2f).toInt()),
                null
            )
        } else {
            // Before Q the full file is decoded and then cropped to width x height.
            // OPTIONS_RECYCLE_INPUT recycles the full decode once the crop exists.
            bitmap = ThumbnailUtils.extractThumbnail(
                BitmapFactory.decodeFile(imagePath), width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT
            )
            // 进行质量压缩
            val baos = ByteArrayOutputStream()
            // Re-encodes as JPEG at the given quality (loadDecodeFailData passes 10) and decodes
            // the bytes again, so the returned bitmap carries the lower quality.
            bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                quality,
                baos
            ) // (0 - 100)压缩文件
            val bytes = baos.toByteArray()
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        }
        // Declared non-null, so a null result from ThumbnailUtils or BitmapFactory surfaces as an
        // exception in the caller's try block.
        return bitmap
    }

    //通过路径获取视频的缩略图
    //通过 ContentResolver 获取视频的 ID，
    // 再通过 ContentUris 获取视频的 Uri，并使用 ContentResolver 的
    // loadThumbnail()（Android Q+）或者 MediaStore.Video.Thumbnails.getThumbnail()（Android Q-）
    // 方法获取缩略图。
    @Throws(IOException::class)
    private fun getVideoThumbnailByPath(
        ctx: Context,
        filePath: String,
        width: Int,
        height: Int,
        scale: Float
    ): Bitmap? {
        // Same steps as getImageThumbnailByPath, using the video content URI and the video tables.
        val uri = LocalUtil.getMediaContentUri(filePath, true)
        if (uri != null) {
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ctx.contentResolver.loadThumbnail(
                        uri, Size(
                            (width * scale).toInt(),
                            (height * scale).toInt()
                        ), null
                    )
                } else {
                    MediaStore.Video.Thumbnails.getThumbnail(
                        ctx.contentResolver,
                        ContentUris.parseId(uri),
                        MediaStore.Video.Thumbnails.MINI_KIND,
                        null
                    )
                }
            } catch (e: Throwable) {
                // A failed lookup through a resolved URI returns null here, so the _DATA query
                // below runs only when no URI was resolved.
                null
            }
        }
        val columns = arrayOf(MediaStore.Video.Media._ID)
        val searchParams = arrayOf(filePath)
        ctx.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            columns,
            "${MediaStore.Video.Media.DATA} = ?",
            searchParams,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val uri =
                        ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                    ctx.contentResolver.loadThumbnail(
                        uri,
                        Size(
                            (width * scale).toInt(),
                            (height * scale).toInt()
                        ),
                        null
                    )
                } else {
                    MediaStore.Video.Thumbnails.getThumbnail(
                        ctx.contentResolver,
                        id,
                        MediaStore.Video.Thumbnails.MINI_KIND,
                        null
                    )
                }
            }
        }
        // Reached when the query yields no cursor or no matching row.
        return null
    }

    //加载失败的数据补偿
    private fun loadDecodeFailData(bitmapData: ViewBitmapData) {
        // Each call queues one task on the SingleTaskQueue. finish() is called after the
        // try/catch, so a failing load still releases the queue for the next task.
        singleTaskQueue.addTask { finish ->
            bitmapData.apply {
                try {
                    // Picks the source by storage type and media kind: MediaStore lookups for the
                    // types chosen by shouldLoadThumbnailByMediaStore, otherwise a video retriever
                    // (chosen by the feature flag) or a direct decode of the image file.
                    val bitmap = if (shouldLoadThumbnailByMediaStore(isVideo)) {
                        if (isVideo) {
                            getVideoThumbnailByPath(
                                activity,
                                path,
                                bitmapData.width,
                                bitmapData.height,
                                0.2f
                            )
                        } else {
                            getImageThumbnailByPath(
                                activity,
                                path,
                                bitmapData.width,
                                bitmapData.height,
                                0.2f
                            )
                        }
                    } else {
                        if (isVideo) {
                            if (FeatureFlags.useMediaRetriever()) {
                                MediaRetrieverHelper.getVideoThumbnailScaled(
                                    activity,
                                    path,
                                    bitmapData.width,
                                    bitmapData.height,
                                    0.2f
                                )
                            } else {
                                ExternalRetrieverHelper.getVideoThumbnailScaled(
                                    activity,
                                    path,
                                    bitmapData.width,
                                    bitmapData.height,
                                    0.2f
                                )
                            }

                        } else {
                            // Quality 10 is passed, which only takes effect below Q, where
                            // getThumbnailSimple re-encodes the image.
                            getThumbnailSimple(path, bitmapData.width, bitmapData.height, 10)
                        }
                    }
                    // A copy carrying the bitmap is posted instead of touching the view here; the
                    // handler applies it on the main thread and checks the view's tag first. A
                    // null bitmap is still posted and then ignored by the handler.
                    val viewData = bitmapData.copy(bitmap = bitmap)
                    val message = handler.obtainMessage()
                    message.what = LOAD_BITMAP_DATA
                    message.obj = viewData
                    handler.sendMessage(message)
                } catch (e: Throwable) {
                    // Any failure, including a null from getThumbnailSimple, is only logged; no
                    // message is sent and the view keeps its loading image.
                    LogUtil.errorWithTag("LocalAdapter", "load thumb err:${e.message}")
                }
            }
            // 通知队列当前任务已结束
            finish()
        }
    }

    /**
     * 视频优先使用Retriever加载截图
     */
    private fun shouldLoadThumbnailByMediaStore(isVideo: Boolean) =
        localType == LocalStorageType.SCREENSHOT || localType == LocalStorageType.SD_CARD ||
                (localType == LocalStorageType.LOCAL && !isVideo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)

    /**
     * Header and footer rows take all SPAN_COUNT columns, so each date header starts a new line
     * and the footer sits alone under the grid.
     */
    fun createGridManager(ctx: Context): GridLayoutManager {
        var gridLayoutManager: GridLayoutManager
        gridLayoutManager = MyGridLayoutManager(ctx, SPAN_COUNT)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                when (getItemViewType(position)) {
                    HEAD -> gridLayoutManager.spanCount
                    BODY -> 1
                    BOTTOM -> gridLayoutManager.spanCount
                    else -> 1
                }
        }
        return gridLayoutManager
    }

    // 获取文件数量
    val fileNum: Int
        get() = items.filter { !it.isDateHead }.size

    /**
     * An empty list shows nothing at all, not even the footer; otherwise the extra row at index
     * items.size is the footer.
     */
    override fun getItemCount(): Int {
        return if (items.isEmpty()) {
            0
        } else {
            items.size + 1
        }
    }

    /**
     * Must agree with getItemCount: position items.size is the footer, so items is never indexed
     * there.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = BODY
        if (position == items.size) {
            viewType = BOTTOM
        } else if (items[position].isDateHead) {
            viewType = HEAD
        }
        return viewType
    }

    /**
     * Returns indices into items, which include header rows, and a selected header would also be
     * counted. A new set is built on every read.
     */
    val selection: HashSet<Int>
        get() {
        val result = HashSet<Int>()
        items.forEachIndexed { index, localFileItem ->
            if (localFileItem.isSelect) {
                result.add(index)
            }
        }
        return result
    }

    /**
     * Unlike selection, header rows are skipped here even when marked selected.
     */
    val selectionData: ArrayList<LocalFileItem>
        get() {
            val result = ArrayList<LocalFileItem>()
            for (item in items) {
                if (!item.isDateHead && item.isSelect) {
                    result.add(item)
                }
            }
            return result
        }

    // 判断指定position的item是否大于五个且处于显示，以来来判断是否处于负屏
    fun isNegativeScreen(position: Int): Boolean {
        // Walks items from index 0 up to position. It returns true once a file row follows two or
        // more headers, or once more than five files have been counted after at least one header.
        // For example, with [head, f×6] position 6 gives true (six files, one header) but position
        // 5 gives false.
        var result = false
        if (position >= 0) {
            var resultSize = 0//item视频个数计数
            var count = 0//item表头个数计数
            // An index past the end of items throws and is swallowed, so the result is whatever
            // had been decided up to that point.
            try {
                var index = 0;
                while (true) {
                    if (items[index].isDateHead) {
                        count++
                    } else {
                        resultSize++
                        if (count >= 2) {
                            result = true
                            break
                        }
                    }
                    if (count >= 1 && resultSize > 5) {
                        result = true
                        break
                    }
                    if (index == position) break
                    index++
                }
            } catch (e: Exception) {

            }
        }
        return result
    }

    //该item是否被选了
    fun isSelect(posision: Int): Boolean {
        // Throws for a position outside items, including the footer position.
        return items[posision].isSelect
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, posision: Int) {
        // Any exception while binding is only logged, so a row can be left partly bound.
        try {
            // Positions 0..items.size are valid, where items.size is the footer.
            if (posision <= items.size) {
                if (getItemViewType(posision) == HEAD) { //绘制表头
                    if (holder is HeadViewHolder) {
                        val itemData = items[posision]
                        val time = itemData.createTime
                        // When parseTime gives null, the header keeps whatever date text the
                        // recycled view last showed.
                        val timeFormat = TimeFormatter.parseTime(time)
                        timeFormat?.let {
                            holder.headBinding.tvDate.text = String.format(
                                activity.getString(string.txt_gallery_date_head),
                                it.year.toString(),
                                NumberFormatter.format(it.month),
                                NumberFormatter.format(it.day)
                            )
                        }
                    }
                } else if (getItemViewType(posision) == BODY) { //绘制表单元
                    if (holder is BodyViewHolder) {
                        val itemData = items[posision]
                        val path = itemData.localAbsPath
                        if (path != null) {
                            // The tag must be set before any load starts, because the handler
                            // compares it with the path of each finished thumbnail.
                            holder.bodyBinding.ivThumbnail.tag = path
                            if (viewHolder.containsKey(path)) {
                                holder.bodyBinding.ivThumbnail.scaleType =
                                    ImageView.ScaleType.CENTER_CROP
                                holder.bodyBinding.ivThumbnail.setImageBitmap(viewHolder[path])
                            } else {
                                // MediaStore route: shows the loading image, then queues a load.
                                // Width and height default to 100 when the item has none.
                                if (shouldLoadThumbnailByMediaStore(itemData.isVideo)) {
                                    holder.bodyBinding.ivThumbnail.setImageResource(mipmap.album_loading)
                                    if (localType == LocalStorageType.LOCAL) {
                                        loadDecodeFailData(
                                            ViewBitmapData(
                                                holder.bodyBinding.ivThumbnail,
                                                path,
                                                itemData.width ?: 100,
                                                itemData.height ?: 100,
                                                itemData.isVideo
                                            )
                                        )
                                    } else {
                                        // Non-LOCAL files are first handed to the media scanner.
                                        // The queued load uses the path the scanner returns in its
                                        // callback, not the bound path.
                                        MediaScannerConnection.scanFile(
                                            activity, arrayOf(path), null
                                        ) { s, _ ->
                                            loadDecodeFailData(
                                                ViewBitmapData(
                                                    holder.bodyBinding.ivThumbnail,
                                                    s,
                                                    itemData.width ?: 100,
                                                    itemData.height ?: 100,
                                                    itemData.isVideo
                                                )
                                            )
                                        }
                                    }
                                } else {
                                    // Glide route: a 20% thumbnail request goes first, and
                                    // glideFrame picks the video frame. Glide handles the view for
                                    // this load, so the tag/handler check is not involved.
                                    Glide.with(activity).load(path)
                                        .placeholder(mipmap.album_loading)
                                        .error(mipmap.album_loading)
                                        .centerCrop()
                                        .frame(glideFrame)
                                        .thumbnail(0.2f)
                                        .listener(object : RequestListener<Drawable> {
                                            override fun onLoadFailed(
                                                e: GlideException?,
                                                model: Any?,
                                                target: Target<Drawable>,
                                                isFirstResource: Boolean
                                            ): Boolean {
                                                // A failed Glide load falls back to the same queued
                                                // path as the MediaStore route.
                                                holder.bodyBinding.ivThumbnail.setImageResource(mipmap.album_loading)
                                                loadDecodeFailData(
                                                    ViewBitmapData(
                                                        holder.bodyBinding.ivThumbnail,
                                                        path,
                                                        itemData.width ?: 100,
                                                        itemData.height ?: 100,
                                                        itemData.isVideo
                                                    )
                                                )
                                                // Returning false lets Glide also apply its error
                                                // drawable to the view.
                                                return false
                                            }

                                            override fun onResourceReady(
                                                resource: Drawable,
                                                model: Any,
                                                target: Target<Drawable>?,
                                                dataSource: DataSource,
                                                isFirstResource: Boolean
                                            ): Boolean {
                                                // Returning false lets Glide set the loaded image on
                                                // the view itself.
                                                return false
                                            }
                                        }).into(holder.bodyBinding.ivThumbnail)

                                }
                            }
                        }

                        // In edit mode the type and format icons are hidden. Videos get an info
                        // line of size, ratio and duration; other files show only the size.
                        if (itemData.isEdit) {
                            holder.bodyBinding.imgMediaType.visibility = View.GONE
                            holder.bodyBinding.imgMediaFormat.visibility =
                                View.GONE
                            if (itemData.isVideo) {
                                val sizeStr = itemData.fileLengthFormatString
                                // Screenshots never show a ratio, so a screenshot video with size
                                // "A" and duration "C" shows "A | C".
                                val ratioStr = if (localType == LocalStorageType.SCREENSHOT) {
                                    null
                                } else {
                                    MediaFileUtils.getSizeRatio(activity,
                                        itemData.width, itemData.height)
                                }
                                val timeStr = itemData.videoDurationString
                                // Parts are joined with " | " only between non-null parts, so a
                                // missing first part leaves no leading separator.
                                val strBuf = StringBuffer()

                                sizeStr?.let {
                                    strBuf.append(it)
                                }
                                ratioStr?.let {
                                    if (!TextUtils.isEmpty(strBuf.toString())) {
                                        strBuf.append(" | $ratioStr")
                                    } else {
                                        strBuf.append(ratioStr)
                                    }
                                }
                                timeStr?.let {
                                    if (!TextUtils.isEmpty(strBuf.toString())) {
                                        strBuf.append(" | $timeStr")
                                    } else {
                                        strBuf.append(timeStr)
                                    }
                                }

                                // The info line is hidden when all three parts are null or empty.
                                if (!TextUtils.isEmpty(strBuf.toString())) {
                                    holder.bodyBinding.tvInfo.visibility = View.VISIBLE
                                    holder.bodyBinding.tvInfo.text = strBuf.toString()
                                } else {
                                    holder.bodyBinding.tvInfo.visibility = View.GONE
                                }
                            } else {
                                val sizeStr = itemData.fileLengthFormatString
                                sizeStr?.let {
                                    holder.bodyBinding.tvInfo.visibility = View.VISIBLE
                                    holder.bodyBinding.tvInfo.text = sizeStr
                                }
                                // Hidden explicitly because a recycled view may still be showing a
                                // previous item's info.
                                if (sizeStr == null) {
                                    holder.bodyBinding.tvInfo.visibility = View.GONE
                                }
                            }
                        } else {
                            // Index 0 is the type icon and index 1 the format icon, and -1 means
                            // none. The format icon is shown only when a type icon is also
                            // present.
                            val mediaTypeIds = MediaFileUtils.getMediaTypeRes(itemData.mediaType)

                            if (mediaTypeIds[0] != -1) {
                                holder.bodyBinding.imgMediaType.visibility = View.VISIBLE
                                holder.bodyBinding.imgMediaType.setImageResource(mediaTypeIds[0])

                                if (mediaTypeIds[1] != -1) {
                                    holder.bodyBinding.imgMediaFormat.visibility =
                                        View.VISIBLE
                                    holder.bodyBinding.imgMediaFormat.setImageResource(
                                        mediaTypeIds[1]
                                    )
                                } else {
                                    holder.bodyBinding.imgMediaFormat.visibility =
                                        View.GONE
                                }
                            } else {
                                holder.bodyBinding.imgMediaType.visibility = View.GONE
                                holder.bodyBinding.imgMediaFormat.visibility = View.GONE
                            }


                            // Outside edit mode the size, ratio and duration line is built for
                            // every file, not only for videos.
                            val sizeStr = itemData.fileLengthFormatString
                            val ratioStr = if (localType == LocalStorageType.SCREENSHOT) {
                                null
                            } else {
                                MediaFileUtils.getSizeRatio(activity, itemData.width, itemData.height)
                            }
                            val timeStr = itemData.videoDurationString
                            val strBuf = StringBuffer()

                            sizeStr?.let {
                                strBuf.append(it)
                            }
                            ratioStr?.let {
                                if (!TextUtils.isEmpty(strBuf.toString())) {
                                    strBuf.append(" | $ratioStr")
                                } else {
                                    strBuf.append(ratioStr)
                                }
                            }
                            timeStr?.let {
                                if (!TextUtils.isEmpty(strBuf.toString())) {
                                    strBuf.append(" | $timeStr")
                                } else {
                                    strBuf.append(timeStr)
                                }
                            }

                            if (!TextUtils.isEmpty(strBuf.toString())) {
                                holder.bodyBinding.tvInfo.visibility = View.VISIBLE
                                holder.bodyBinding.tvInfo.text = strBuf.toString()
                            } else {
                                holder.bodyBinding.tvInfo.visibility = View.GONE
                            }
                        }

                        // Set on every bind so that recycled views do not keep another item's
                        // star.
                        holder.bodyBinding.imgStar.visibility = if (itemData.isStar) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                        // Called on every bind, so the captured position, item and isSelectMode
                        // are those of this bind; the handler lets the listener post the 127
                        // message.
                        ItemGesturesListener.setItemTouchListener(
                            holder.itemView,
                            itemData,
                            posision,
                            isSelectMode,
                            handler,
                            { state ->
                                when (state) {
                                    // Horizontal moves always report touch-down for this position;
                                    // vertical moves do so only while isDragSelection is set.
                                    TouchDirection.LEFT, TouchDirection.RIGHT -> itemClickListener.onItemTouchDown(
                                        posision
                                    )

                                    TouchDirection.UP, TouchDirection.DOWN -> {
                                        if (isDragSelection) {
                                            itemClickListener.onItemTouchDown(posision)
                                        }
                                    }

                                    else -> {}
                                }
                            },
                            {
                                itemClickListener.onItemClicked(posision, itemData)
                            },
                            {
                                itemClickListener.onItemLongClicked(posision, itemData)
                            })

                        // Whether the select mark is shown depends on isSelectMode at bind time,
                        // so changing the mode takes effect only on rows that are bound again.
                        holder.bodyBinding.imgSelect.visibility =
                            if (!isSelectMode) View.GONE else View.VISIBLE
                        holder.bodyBinding.imgSelect.isSelected = itemData.isSelect
                    }
                } else {
                    //绘制加载底部
                    LogUtil.error("加载底部")
                    if (holder is BottomLoadingViewHolder) {
                        // Finished: stops the loading animation and shows the file count from
                        // fileNum, which leaves out header rows.
                        if (isLoadFinish) {
                            holder.bottomBinding.layoutLoading.visibility = View.GONE
                            holder.bottomBinding.ivLoading.clearAnimation()
                            holder.bottomBinding.tvTotalNum.visibility = View.VISIBLE
                            holder.bottomBinding.tvTotalNum.text = String.format(
                                activity.getString(string.Album_Total_works),
                                fileNum.toString()
                            )
                        } else {
                            holder.bottomBinding.layoutLoading.visibility = View.VISIBLE
                            holder.bottomBinding.tvTotalNum.visibility =
                                View.GONE
                            // Not finished: shows the loading layout and runs the 500 ms animation
                            // on the loading icon.
                            MapAnimator.startAnimation(holder.bottomBinding.ivLoading, 500)
                        }


                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.error("加载失败$e")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any unknown view type gets a body holder, which keeps this consistent with
        // getItemViewType.
        return when (viewType) {
            HEAD -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_local_head, null)
                HeadViewHolder(view)
            }

            BODY -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_local_file, null)
                BodyViewHolder(view)
            }

            BOTTOM -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_local_bottom, null)
                BottomLoadingViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.item_local_file, null)
                BodyViewHolder(view)
            }
        }

    }

    /**
     * Holds the header binding and nothing else; onBindViewHolder sets the date text.
     */
    class HeadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headBinding: ItemLocalHeadBinding = ItemLocalHeadBinding.bind(itemView)
    }

    /**
     * Holds the binding for a file cell: thumbnail, info text, icons, star and select mark.
     */
    class BodyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val bodyBinding: ItemLocalFileBinding = ItemLocalFileBinding.bind(view)
    }

    /**
     * Footer holder switched by onBindViewHolder between the loading layout and the total-count
     * text.
     */
    class BottomLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bottomBinding: ItemLocalBottomBinding = ItemLocalBottomBinding.bind(itemView)
    }

    /**
     * Drops the cached thumbnails of the given items, recycling each one unless it is already
     * recycled. Paths that were never cached are skipped.
     */
    fun removeViewHolder(itemList: ArrayList<LocalFileItem>) {
        for (item in itemList) {
            if (viewHolder.containsKey(item.localAbsPath)) {
                if (viewHolder[item.localAbsPath] == null || !viewHolder[item.localAbsPath]!!.isRecycled) {
                    viewHolder[item.localAbsPath]?.recycle()
                }
                viewHolder.remove(item.localAbsPath)
            }
        }
    }

    fun stopLoadTask() {
        // Pending messages go first, so queued LOAD_BITMAP_DATA, timeout and 127 messages are all
        // discarded before the cache is emptied.
        handler.removeCallbacksAndMessages(null)
        singleTaskQueue.cancelAllTask()
        // Every cached bitmap is recycled before the map is cleared, so none stay allocated once
        // they leave the cache.
        for ((key, value) in viewHolder) {
            if (!value.isRecycled) {
                value.recycle()
            }
        }
        viewHolder.clear()
    }


    /**
     * 更新所有
     *
     * @param newList
     */
    fun updateAll(newList: ArrayList<LocalFileItem>) {
        // The diff is computed against the old list before it is cleared, and the list object
        // stays the same. The wasEmpty flag decides below how the footer row is updated.
        val diffResult = DiffUtil.calculateDiff(LocalDiffCallback(items, newList))
        val wasEmpty = items.isEmpty()
        items.clear()
        newList.forEach {
            // Each element is stored as its clone(), and updateItem does the same, so the adapter
            // keeps its own copies apart from the caller's list.
            items.add(it.clone())
        }
        diffResult.dispatchUpdatesTo(this)
        if (items.isNotEmpty()) {
            // The bottom row is not covered by the diff, so it is refreshed separately to update
            // the total count, or inserted when the list was empty.
            if (wasEmpty) notifyItemInserted(items.size) else notifyItemChanged(items.size)
        } else if (!wasEmpty) {
            // After the diff's removals the bottom row is the only row left.
            notifyItemRemoved(0)
        }

    }

    fun updateBottom(isLoadFinish: Boolean) {
        // Each call cancels any earlier timeout. Calling with false arms a new one, so only the
        // latest unfinished call can end the loading state.
        handler.removeMessages(DIALOG_TIMEOUT)
        if (!isLoadFinish) {
            handler.sendEmptyMessageDelayed(DIALOG_TIMEOUT, TIMEOUT)
        }
        // With an empty list the flag is not stored and no row is refreshed, because no footer row
        // exists; a timeout armed above still fires later.
        if (items.isNotEmpty()) {
            this.isLoadFinish = isLoadFinish
            notifyItemChanged(items.size)
        }
    }

    fun updateItem(position: Int, item: LocalFileItem) {
        // Positions at or past items.size, the footer included, are ignored.
        if (position < items.size) {
            items[position] = item.clone()
            notifyItemChanged(position)
        }
    }

}
