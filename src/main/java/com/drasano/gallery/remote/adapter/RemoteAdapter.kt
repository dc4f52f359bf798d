/*
 * Displays remote media as a grid of date header rows, file cells and one trailing footer row that
 * shows either a loading spinner or the total file count. Callers push data through updateAll,
 * updateItem and coverItem, which store clones in itemList. getItemCount adds a footer slot, so
 * positions 0 to size-1 are items and position size is the footer. Cell binding reads
 * RemoteViewModel, MainIndicatorViewModel and the RequestManager download list to pick the
 * thumbnail, info text, download or synthesis progress and a masking foreground; the selection
 * mark is decided last, from that foreground. Touches go through ItemGesturesListener with a
 * main-thread handler for long presses, while updateBottom and a timeout handler drive the footer.
 */
package com.drasano.gallery.remote.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.torrelin.resource.R.mipmap
import com.torrelin.resource.R.string
import com.drasano.gallery.R
import com.drasano.gallery.adapter.MyGridLayoutManager
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.ItemRemoteBottomBinding
import com.drasano.gallery.databinding.ItemRemoteFileBinding
import com.drasano.gallery.databinding.ItemRemoteHeadBinding
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.remote.viewmodel.RemoteViewModel
import com.drasano.gallery.utils.ItemGesturesListener
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import unnamed.DateMatcher
import unnamed.DateUtils
import unnamed.GestureState
import unnamed.MapAnimator
import unnamed.TouchDirection

/**
 * Binds three view types from one list; every listener callback reports the adapter position
 * together with the item that was bound there.
 */
class RemoteAdapter constructor(
    val context: Context,
    private val mainViewModel: MainIndicatorViewModel,
    private val remoteViewModel: RemoteViewModel,
    val itemClickListener: OnItemClickListener
) : Adapter<ViewHolder>() {
    companion object {
        /**
         * View type codes returned by getItemViewType; the footer gets BOTTOM from its position
         * rather than from an item, and HEAD comes from the item's isDateHead flag.
         */
        const val BOTTOM = 1
        const val BODY = 0
        const val HEAD = -1

        /**
         * DIALOG_TIMEOUT is the message code sent to dialogTimeOut and TIMEOUT is its delay in
         * milliseconds, so an unfinished footer is switched to finished after three seconds unless
         * another updateBottom call comes first.
         */
        const val DIALOG_TIMEOUT = 1
        const val TIMEOUT = 3000L
    }

    /**
     * Each callback receives the position captured when the cell was last bound, not a position
     * looked up at touch time.
     */
    interface OnItemClickListener {
        /**
         * Fired for left or right swipes over a cell, and for up or down swipes only while
         * isDragSelection is true.
         */
        fun onItemTouchDown(pos: Int)
        /**
         * Called from the tap callback with the bound position and item.
         */
        fun onItemClicked(pos: Int, item: RemoteFileItem)
        /**
         * Reached both from the long-press lambda and from handler message 127, which supplies the
         * position in arg1 and the item in obj.
         */
        fun onItemLongClicked(pos: Int, item: RemoteFileItem)
    }

    /**
     * Plain field with no setter, so changing it rebinds nothing by itself; the caller must notify
     * the adapter for cells to pick up the new mode.
     */
    var isSelectMode = false //普通列表当前是否处于选择模式
    var isSynthesisPlan = false //是否是处于合成计划列表
        set(value) {
            // The full refresh runs only when the value actually changes; assigning the same value
            // again does nothing.
            if (field != value) notifyDataSetChanged()
            field = value
        }
    /**
     * Read each time the touch callback fires; when true, up and down swipes also call
     * onItemTouchDown.
     */
    var isDragSelection = false

    /**
     * Footer state: false shows the spinner, true shows the total count; it is written only by
     * updateBottom, including the call made by the timeout.
     */
    private var isLoadFinish = false

    /**
     * Turns a pending DIALOG_TIMEOUT into updateBottom(true), forcing the footer into the finished
     * state if no later updateBottom call removed the message first.
     */
    private val dialogTimeOut = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                DIALOG_TIMEOUT -> {
                    updateBottom(true)
                }
            }
        }
    }
    /**
     * Adapter-owned copies of the caller's items; the footer has no entry here, so itemList.size
     * is also the footer's adapter position.
     */
    private val itemList = ArrayList<RemoteFileItem>()
    /**
     * Passed to ItemGesturesListener for every file cell; it acts only on messages whose what is
     * 127 and ignores all others.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                127 -> {
                    // The long press fires only from the idle gesture state, and the state is
                    // switched to LONG before the listener is called, so another such message
                    // arriving while the state is still LONG is ignored.
                    if (ItemGesturesListener.gestureEnum == GestureState.IDEL) {
                        ItemGesturesListener.updateGestureEnum(GestureState.LONG, 7)
                        // A message without a RemoteFileItem in obj still changes the gesture
                        // state but calls no listener.
                        if (msg.obj != null && msg.obj is RemoteFileItem) itemClickListener.onItemLongClicked(
                            msg.arg1,
                            msg.obj as RemoteFileItem
                        )
                    }
                }
            }
        }
    }

    //region ViewHolder
    class HeadViewHolder(view: View) : ViewHolder(view) {
        val headBinding = ItemRemoteHeadBinding.bind(view)
    }

    class BodyViewHolder(view: View) : ViewHolder(view) {
        val bodyBinding = ItemRemoteFileBinding.bind(view)
    }

    class BottomLoadingViewHolder(itemView: View) : ViewHolder(itemView) {
        val bottomBinding = ItemRemoteBottomBinding.bind(itemView)
    }
    //endregion

    //region 对外api
    fun isSelect(pos: Int) = itemList[pos].isSelect

    /**
     * Replaces the stored item without notifying, so the cell keeps its old content until
     * something else rebinds it; positions at or past the end are ignored.
     */
    fun coverItem(pos: Int, item: RemoteFileItem) {
        if (itemList.size > pos) itemList[pos] = item.clone()
    }

    fun updateAll(newList: ArrayList<RemoteFileItem>) {
        // The diff is computed against the old copies before itemList is cleared, so the callback
        // sees both lists intact.
        val diffResult = DiffUtil.calculateDiff(RemoteDiffCallback(itemList, newList))
        itemList.clear()
        newList.forEach { itemList.add(it.clone()) }
        diffResult.dispatchUpdatesTo(this)
        // After the diff updates, the whole list is also marked changed, which rebinds the footer
        // and its total as well.
        notifyDataSetChanged()
    }

    /**
     * 底部加载圈圈更新
     *
     * @param isLoadFinish
     */
    fun updateBottom(isLoadFinish: Boolean) {
        // With no items getItemCount is 0 and there is no footer, so the call returns without
        // touching isLoadFinish or the timeout.
        if (itemList.isEmpty()) return
        this.isLoadFinish = isLoadFinish
        // Any earlier timeout is dropped first, so only the newest unfinished call can time out;
        // e.g. updateBottom(false) at 0 s and again at 2 s finishes the footer at 5 s, and an
        // updateBottom(true) in between cancels it.
        dialogTimeOut.removeMessages(DIALOG_TIMEOUT)
        if (!isLoadFinish) {
            dialogTimeOut.sendEmptyMessageDelayed(DIALOG_TIMEOUT, TIMEOUT)
        }
        // The footer sits at position itemList.size, one past the last item.
        notifyItemChanged(itemList.size)
    }

    /**
     * 更新item
     *
     * @param item
     */
    fun updateItem(pos: Int, item: RemoteFileItem) {
        if (itemList.size > pos) {
            itemList[pos] = item.clone()
            notifyItemChanged(pos)
        }
    }

    /**
     * The span lookup calls getItemViewType, so it reads the same itemList as the adapter; with
     * spanCount 4, headers and the footer take all 4 spans and each file cell takes 1.
     */
    fun createGridManager(
        context: Context,
        spanCount: Int
    ): GridLayoutManager {
        val gridLayoutManager = MyGridLayoutManager(context, spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                when (getItemViewType(position)) {
                    BOTTOM -> return gridLayoutManager.spanCount
                    HEAD -> return gridLayoutManager.spanCount
                }
                return 1
            }
        }

        return gridLayoutManager
    }

    /**
     * Drops any pending footer timeout, so no later updateBottom(true) runs from it; the gesture
     * handler's messages are not touched here.
     */
    fun recycle() {
        dialogTimeOut.removeCallbacksAndMessages(null)
    }

    /**
     * Returns itemList indexes whose item is selected; these equal adapter positions because the
     * footer comes last, and a date header is included if its isSelect is set.
     */
    fun getSelection(): HashSet<Int> {
        val select = HashSet<Int>()
        var pos = 0
        itemList.forEach {
            if (it.isSelect) select.add(pos)
            pos++
        }
        return select
    }

    /**
     * 到 pos 为止，是否已有两个日期头之后的文件，或一个日期头加超过 5 个文件
     */
    fun isNegativeScreen(pos: Int): Boolean {
        // Negative positions return false at once.
        if (pos < 0) return false
        var photoCount = 0
        var headCount = 0

        try {
            // Walks from the first entry up to pos inclusive; an index past the list throws, the
            // catch below swallows it, and the result is false unless a rule already matched.
            for (i in 0..pos) {
                val item = itemList[i]
                // A file meets the first rule only after at least two headers have been seen; e.g.
                // head, file, file, head, file returns true at the fifth entry.
                if (item.isDateHead) headCount++ else {
                    photoCount++
                    if (headCount >= 2) return true
                }
                // Checked after every entry, headers included, and files before the first header
                // count too; e.g. six files then a header returns true at the header, and a header
                // plus six files returns true at the sixth file.
                if (headCount >= 1 && photoCount > 5) return true
            }
        } catch (e: Exception) {

        }

        return false
    }
    //endregion

    //region adapter方法
    override fun getItemCount(): Int {
        // An empty list shows nothing, not even the footer; otherwise one extra slot is the
        // footer, e.g. 10 items give a count of 11 with the footer at position 10.
        if (itemList.isEmpty()) return 0
        return itemList.size + 1
    }

    /**
     * Position size maps to BOTTOM before itemList is indexed, so the footer never reads past the
     * list.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == itemList.size) return BOTTOM
        return when (itemList[position].isDateHead) {
            true -> HEAD
            else -> BODY
        }
    }

    /**
     * The view type alone picks the layout and holder; any type other than HEAD or BOTTOM becomes
     * a file cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            HEAD -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_remote_head, null)
                HeadViewHolder(view)
            }
            BOTTOM -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_remote_bottom, null)
                BottomLoadingViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_remote_file, null)
                BodyViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // Positions beyond the footer are skipped; the whole bind sits inside a try, so an
            // exception from any step ends binding for that cell without being reported.
            if (position > itemList.size) return
            when (getItemViewType(position)) {
                HEAD -> {
                    if (holder is HeadViewHolder) {
                        val item = itemList[position]
                        // The header text is set only when parseTime returns a value; month and
                        // day go through twoDigits before filling the date format string.
                        DateUtils.parseTime(item.createTime)?.let {
                            holder.headBinding.tvDate.text = String.format(context.getString(string.txt_gallery_date_head), it.year.toString(), DateMatcher.twoDigits(it.month), DateMatcher.twoDigits(it.day))
                        }
                    }
                }
                BOTTOM -> {
                    if (holder is BottomLoadingViewHolder) {
                        // The finished state hides the spinner and stops its animation before
                        // showing the count.
                        if (isLoadFinish) {
                            holder.bottomBinding.layoutLoading.visibility = View.GONE
                            holder.bottomBinding.ivLoading.clearAnimation()
                            holder.bottomBinding.tvTotalNum.visibility = View.VISIBLE
                            // Only non-header entries are counted, so 3 headers and 20 files show
                            // 20.
                            var count = 0
                            itemList.forEach {
                                if (!it.isDateHead) count++
                            }
                            holder.bottomBinding.tvTotalNum.text =
                                String.format(
                                    context.getString(string.Album_Total_works),
                                    count.toString()
                                )
                        } else {
                            // The unfinished state shows the spinner and starts the spin on each
                            // bind of the footer.
                            holder.bottomBinding.layoutLoading.visibility = View.VISIBLE
                            holder.bottomBinding.tvTotalNum.visibility = View.GONE
                            MapAnimator.spin(holder.bottomBinding.ivLoading, 500L)
                        }
                    }
                }
                else -> {
                    if (holder !is BodyViewHolder) return
                    val item = itemList[position]

                    // Authorized synthesis items load the local file at quality 10, all others the
                    // thumbnail path at quality 100; a null path shows the loading image instead.
                    if (item.isBallSynthesis() && mainViewModel.isAuthorization.value == true) {
                        item.localPath?.run {
                            loadThumbnail(holder, this, true)
                        } ?: holder.bodyBinding.ivThumbnail.setImageResource(mipmap.album_loading)
                    } else {
                        item.thumbnailPath?.run {
                            loadThumbnail(holder, this, false)
                        } ?: holder.bodyBinding.ivThumbnail.setImageResource(mipmap.album_loading)
                    }
                    // Info text is the length, then " | " plus the ratio when getSizeRatio returns
                    // non-null, then for videos " | " plus the duration or an empty string; with a
                    // null ratio and no duration a video reads as the length followed by " | ".
                    // Missing video, ball or photo info makes the text INVISIBLE, keeping its
                    // space.
                    if (item.isVideo()) {
                        item.videoInfo?.run {
                            MediaFileUtils.getSizeRatio(context, width, height)
                                .run { this?.let { " | $this" } ?: "" }.run {
                                holder.bodyBinding.tvInfo.visibility = View.VISIBLE
                                holder.bodyBinding.tvInfo.text =
                                    item.getFileLengthFormatString() + this + " | " + (item.getVideoDurationString()
                                        ?: "")
                            }
                        } ?: run { holder.bodyBinding.tvInfo.visibility = View.INVISIBLE }
                    } else if (item.isBallSynthesis() && mainViewModel.isAuthorization.value == true) {
                        // Authorized synthesis items take size, ratio and length string from
                        // ballDetail rather than from the item.
                        item.ballDetail?.run {
                            MediaFileUtils.getSizeRatio(context, width, height)
                                .run { this?.let { " | $this" } ?: "" }.run {
                                holder.bodyBinding.tvInfo.visibility = View.VISIBLE
                                holder.bodyBinding.tvInfo.text =
                                    fileLengthFormatString + this
                            }
                        } ?: run { holder.bodyBinding.tvInfo.visibility = View.INVISIBLE }
                    } else {
                        item.photoInfo?.run {
                            MediaFileUtils.getSizeRatio(context, width, height)
                                .run { this?.let { " | $this" } ?: "" }.run {
                                holder.bodyBinding.tvInfo.visibility = View.VISIBLE
                                holder.bodyBinding.tvInfo.text =
                                    item.getFileLengthFormatString() + this
                            }
                        } ?: run { holder.bodyBinding.tvInfo.visibility = View.INVISIBLE }
                    }

                    // Star and media-type icons appear only once the item's info is loaded;
                    // otherwise all three are hidden.
                    if (item.isGetInfo()) {
                        holder.bodyBinding.imgStar.visibility =
                            if (item.isStar) View.VISIBLE else View.GONE
                        val result = MediaFileUtils.getMediaTypeRes(item.fileType?.code?.toInt())
                        // getMediaTypeRes gives two resource ids, type then format, with -1
                        // meaning none; the format icon is shown only when a type icon is.
                        if (result[0] != -1) {
                            holder.bodyBinding.imgMediaType.visibility = View.VISIBLE
                            holder.bodyBinding.imgMediaType.setImageResource(result[0])
                            if (result[1] != -1) {
                                holder.bodyBinding.imgMediaFormat.visibility = View.VISIBLE
                                holder.bodyBinding.imgMediaFormat.setImageResource(result[1])
                            } else {
                                holder.bodyBinding.imgMediaFormat.visibility = View.GONE
                            }
                        } else {
                            holder.bodyBinding.imgMediaType.visibility = View.GONE
                            holder.bodyBinding.imgMediaFormat.visibility = View.GONE
                        }
                    } else {
                        holder.bodyBinding.imgStar.visibility = View.GONE
                        holder.bodyBinding.imgMediaType.visibility = View.GONE
                        holder.bodyBinding.imgMediaFormat.visibility = View.GONE
                    }

                    // Downloaded files first hide the foreground, then the first matching case
                    // below may show it; every case requires isSelectMode, so outside select mode
                    // it stays hidden.
                    if (item.isDownToLocal()) {//如果已经下载
                        holder.bodyBinding.ivForeground.visibility = View.GONE
                        // Order matters: a synthesis-plan list masks every downloaded cell, an
                        // active ball task unmasks only the matching file, and otherwise pending
                        // selections or downloads mask ball items only; a null task leaves the
                        // foreground hidden.
                        when {
                            isSynthesisPlan && isSelectMode -> holder.bodyBinding.ivForeground.visibility =
                                View.VISIBLE
                            remoteViewModel.isBallTask() && isSelectMode -> remoteViewModel.getBallTask()?.run {
                                holder.bodyBinding.ivForeground.visibility = if (item.isSameFile(
                                        this
                                    )
                                ) View.GONE else View.VISIBLE
                            }
                            !remoteViewModel.isBallTask() && remoteViewModel.selectList.isNotEmpty() && isSelectMode -> holder.bodyBinding.ivForeground.visibility =
                                if (item.isBall()) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            remoteViewModel.isExistBallTask() && isSelectMode -> remoteViewModel.getBallDownloadTask()?.run {
                                holder.bodyBinding.ivForeground.visibility = if (item.isSameFile(
                                        this
                                    )
                                ) View.GONE else View.VISIBLE
                            }
                            !remoteViewModel.isExistBallTask() && RequestManager.instance.getDownloadList().isNotEmpty() && isSelectMode -> holder.bodyBinding.ivForeground.visibility =
                                if (item.isBall()) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                        }
                        // The downloaded mark is hidden only for ball items that have no local
                        // path yet.
                        holder.bodyBinding.imgDownloaded.visibility = if (item.isBall() && TextUtils.isEmpty(item.localPath)) View.GONE else View.VISIBLE
                        holder.bodyBinding.circleDownloadProgress.visibility = View.GONE
                        holder.bodyBinding.rootSynthesis.visibility = View.GONE
                    } else {
                        // Not downloaded: the downloaded mark is hidden and the progress views
                        // follow the download state, or all of them are hidden while info is not
                        // loaded.
                        holder.bodyBinding.imgDownloaded.visibility = View.GONE
                        if (item.isGetInfo()) {
                            // Ball items show progress on the synthesis ring with its tip text,
                            // other files on the circular download progress.
                            when (item.downloadInfo.state) {
                                ItemDownloadState.DOWNLOAD_IDLE -> {
                                    holder.bodyBinding.circleDownloadProgress.visibility =
                                        View.GONE
                                    //显示合成的进度
                                    if (item.isBall() && item.synthesisPlan != null && TextUtils.isEmpty(
                                            item.synthesisPlan?.combine
                                        )
                                    ) {
                                        // A ball with a plan whose combine is empty is still
                                        // synthesizing; its ring shows the plan's progress, left
                                        // unchanged when that progress is null.
                                        holder.bodyBinding.rootSynthesis.visibility = View.VISIBLE
                                        item.synthesisPlan?.progress?.run {
                                            holder.bodyBinding.synthesisProgress.current = this
                                        }
                                        holder.bodyBinding.synthesisProgressTip.text =
                                            context.getString(string.Album_Synthesizing)
                                    } else holder.bodyBinding.rootSynthesis.visibility =
                                        View.GONE

                                    // The synthesizing check comes first so such a cell is masked
                                    // even outside select mode; the remaining cases mirror the
                                    // downloaded branch, and else hides the foreground.
                                    when {
                                        item.isBall() && item.synthesisPlan != null && TextUtils.isEmpty(
                                            item.synthesisPlan?.combine
                                        ) -> holder.bodyBinding.ivForeground.visibility =
                                            View.VISIBLE
                                        isSynthesisPlan && isSelectMode -> holder.bodyBinding.ivForeground.visibility =
                                            View.VISIBLE
                                        remoteViewModel.isBallTask() && isSelectMode -> remoteViewModel.getBallTask()?.run {
                                            holder.bodyBinding.ivForeground.visibility =
                                                if (item.isSameFile(this)) View.GONE else View.VISIBLE
                                        }
                                        !remoteViewModel.isBallTask() && remoteViewModel.selectList.isNotEmpty() && isSelectMode -> holder.bodyBinding.ivForeground.visibility =
                                            if (item.isBall()) View.VISIBLE else View.GONE
                                        remoteViewModel.isExistBallTask() && isSelectMode -> remoteViewModel.getBallDownloadTask()?.run {
                                            holder.bodyBinding.ivForeground.visibility =
                                                if (item.isSameFile(this)) View.GONE else View.VISIBLE
                                        }
                                        !remoteViewModel.isExistBallTask() && RequestManager.instance.getDownloadList().isNotEmpty() && isSelectMode -> holder.bodyBinding.ivForeground.visibility =
                                            if (item.isBall()) View.VISIBLE else View.GONE
                                        else -> holder.bodyBinding.ivForeground.visibility =
                                            View.GONE
                                    }
                                }
                                // Waiting resets the shown progress to 0; a non-ball file is
                                // masked only in select mode, while a ball is always masked.
                                ItemDownloadState.DOWNLOAD_WAITING -> {
                                    if (item.isBall()) {
                                        holder.bodyBinding.ivForeground.visibility = View.VISIBLE
                                        holder.bodyBinding.rootSynthesis.visibility = View.VISIBLE
                                        holder.bodyBinding.circleDownloadProgress.visibility =
                                            View.GONE
                                        holder.bodyBinding.synthesisProgress.current = 0
                                        holder.bodyBinding.synthesisProgressTip.text =
                                            context.getString(string.Album_Downloading)
                                    } else {
                                        holder.bodyBinding.ivForeground.visibility =
                                            if (isSelectMode) View.VISIBLE else View.GONE
                                        holder.bodyBinding.rootSynthesis.visibility = View.GONE
                                        holder.bodyBinding.circleDownloadProgress.visibility =
                                            View.VISIBLE
                                        holder.bodyBinding.circleDownloadProgress.current = 0
                                    }
                                }
                                // Uses getDownloadPercent for whichever indicator applies to the
                                // item type.
                                ItemDownloadState.DOWNLOAD_PROGRESS -> {
                                    val percent = item.downloadInfo.getDownloadPercent()
                                    if (item.isBall()) {
                                        holder.bodyBinding.ivForeground.visibility = View.VISIBLE
                                        holder.bodyBinding.rootSynthesis.visibility = View.VISIBLE
                                        holder.bodyBinding.circleDownloadProgress.visibility =
                                            View.GONE
                                        holder.bodyBinding.synthesisProgress.current = percent
                                        holder.bodyBinding.synthesisProgressTip.text =
                                            context.getString(string.Album_Downloading)
                                    } else {
                                        holder.bodyBinding.ivForeground.visibility =
                                            if (isSelectMode) View.VISIBLE else View.GONE
                                        holder.bodyBinding.rootSynthesis.visibility = View.GONE
                                        holder.bodyBinding.circleDownloadProgress.visibility =
                                            View.VISIBLE
                                        holder.bodyBinding.circleDownloadProgress.current =
                                            percent
                                    }
                                }
                            }
                        } else {
                            holder.bodyBinding.ivForeground.visibility = View.GONE
                            holder.bodyBinding.rootSynthesis.visibility = View.GONE
                            holder.bodyBinding.circleDownloadProgress.visibility = View.GONE
                        }

                    }
                    // The listener gets this cell's item, position and select mode as values at
                    // bind time; the three lambdas forward the same bound position and item.
                    ItemGesturesListener.setItemTouchListener(holder.itemView,
                        item,
                        position,
                        isSelectMode,
                        handler,
                        {
                            when (it) {
                                // Horizontal swipes always report a touch-down; vertical ones only
                                // while isDragSelection is true.
                                TouchDirection.LEFT, TouchDirection.RIGHT -> itemClickListener.onItemTouchDown(
                                    position
                                )
                                TouchDirection.UP, TouchDirection.DOWN -> if (isDragSelection) itemClickListener.onItemTouchDown(
                                    position
                                )
                            }
                        },
                        {
                            itemClickListener.onItemClicked(position, item)
                        },
                        {
                            itemClickListener.onItemLongClicked(position, item)
                        })

                    // Must run after the foreground is decided because it reads ivForeground's
                    // visibility: queued downloads, balls with a plan but no local file, and
                    // masked cells never show the check mark.
                    if (item.isExistDownloadQueue() || item.isBall() && item.localPath == null && item.synthesisPlan != null || holder.bodyBinding.ivForeground.visibility == View.VISIBLE) {
                        holder.bodyBinding.imgSelect.visibility = View.GONE
                    } else {
                        holder.bodyBinding.imgSelect.visibility =
                            if (isSelectMode) View.VISIBLE else View.GONE
                        holder.bodyBinding.imgSelect.isSelected = item.isSelect
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
    //endregion

    //region 加载缩略图
    private fun loadThumbnail(holder: BodyViewHolder, remotePath: String, isLocal: Boolean) {
        // Any exception from decoding or scaling falls back to the loading image; isLocal only
        // changes the JPEG quality, 10 instead of 100.
        try {
            holder.bodyBinding.ivThumbnail.setImageBitmap(
                getThumbnailSimple(
                    remotePath,
                    if (isLocal) 10 else 100
                )
            )
        } catch (e: Exception) {
            holder.bodyBinding.ivThumbnail.setImageResource(mipmap.album_loading)
        }
    }

    /**
     * Returns a bitmap with the decoded image's dimensions. On Android Q and later the platform
     * builds a thumbnail from the file at that size; below Q the image is re-encoded as JPEG at
     * the given quality and decoded back, so quality 10 yields a heavily compressed image of
     * unchanged width and height.
     */
    private fun getThumbnailSimple(imagePath: String, quality: Int): Bitmap {
        // The whole file is decoded first to read its size. A file that cannot be decoded throws
        // here, and loadThumbnail's catch shows the loading placeholder instead.
        val bitmap = BitmapFactory.decodeFile(imagePath)
        // The quality argument is not used on this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ThumbnailUtils.createImageThumbnail(
                File(imagePath),
                Size(bitmap.width, bitmap.height),
                null
            )

        } else {
            // The target size equals the source size, so no scaling happens; the recycle option
            // allows the decoded source bitmap to be freed.
            var unCompress = ThumbnailUtils.extractThumbnail(
                bitmap,
                bitmap.width,
                bitmap.height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT
            )
            // The JPEG bytes exist only in memory; decoding them back produces the lossy copy that
            // is returned.
            val ous = ByteArrayOutputStream()
            unCompress.compress(Bitmap.CompressFormat.JPEG, quality, ous)
            val ibytes = ous.toByteArray()
            return BitmapFactory.decodeByteArray(ibytes, 0, ibytes.size)
        }
    }
    //endregion
}
