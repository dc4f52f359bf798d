/*
 * Drives a RecyclerView of full-size preview pages, one per RemoteFileItem in secondList, each
 * with an image, a selection indicator, a download button and a circular download progress.
 * onBindViewHolder records which holder shows which position in mapViewHolder. The public update
 * methods use that map to redraw one page in place, and fall back to notifyItemChanged when no
 * holder is recorded or the redraw throws. Download state comes from three sources: the item's own
 * downloadInfo, the single item the shared MainIndicatorViewModel tracks as downloading, and
 * RequestManager's download list. Taps on a page go to singleClick with the page's bound position.
 */
package com.drasano.gallery.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drasano.gallery.R
import com.drasano.gallery.adapter.holder.SecondViewHolder
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * singleClick is optional; when it is null, tapping a page does nothing.
 */
class SecondPagerAdapter(val activity: FragmentActivity, val mainViewModel: MainIndicatorViewModel, val singleClick: ((position: Int) -> Unit)? = null) : RecyclerView.Adapter<SecondViewHolder>() {

    /**
     * Every position used here indexes into this list, and bindView reads secondList[position], so
     * a recorded holder redrawn after the list is replaced shows whatever item now sits at its old
     * key.
     */
    var secondList: ArrayList<RemoteFileItem> = ArrayList()
    /**
     * Filled only by onBindViewHolder. An entry goes away only when its holder is bound to another
     * position, so a key stays present after its view is recycled.
     */
    private val mapViewHolder = ConcurrentHashMap<Int, SecondViewHolder>()

    override fun getItemCount() = secondList.size

    override fun onBindViewHolder(holder: SecondViewHolder, position: Int) {
        // Records the holder last bound to this position so the update methods below can redraw a
        // single page in place instead of going through notifyItemChanged. Any older entry for this
        // holder is dropped first, so each holder is recorded under one position only.
        mapViewHolder.values.removeAll { it === holder }
        mapViewHolder[position] = holder
        bindView(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecondViewHolder {
        // The layout is inflated with attachToRoot false, and its layout params are then replaced
        // so each page fills the parent in both width and height.
        val inflate = LayoutInflater.from(activity).inflate(R.layout.item_second_pager_preview, parent, false)
        inflate.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return SecondViewHolder(inflate)
    }

    fun resetAllSelectView() {
        // A recorded position past the end of secondList has no item to clear, but its holder is
        // still cleared and the loop goes on.
        runCatching {
            // Only positions present in mapViewHolder are cleared, so an item whose position was
            // never bound, or whose holder was later bound elsewhere, keeps isSelect true. An
            // exception ends the loop silently.
            mapViewHolder.forEach { (position, holder) ->
                secondList.getOrNull(position)?.isSelect = false
                holder.mBind.imgPreviewSelect.isSelected = false
            }
        }
    }

    private fun bindView(holder: SecondViewHolder, position: Int) {
        // A position past the end of the list throws here. The update methods catch that through
        // runCatching, but a call from onBindViewHolder does not.
        val remoteFileItem = secondList[position]
        val bind = holder.mBind
        bind.imgPreviewSelect.isSelected = remoteFileItem.isSelect
        // For a downloaded file the download button is shown and the ring hidden. The visibility
        // setters are guarded so an unchanged value is not assigned again.
        if (remoteFileItem.isDownloaded()) {
            if (bind.btnDownload.visibility != View.VISIBLE) bind.btnDownload.visibility = View.VISIBLE
            if (bind.circleDownloadProgress.visibility != View.GONE) bind.circleDownloadProgress.visibility = View.GONE
            val realLocalPath = remoteFileItem.getRealLocalPath()
            // The local copy wins whenever getRealLocalPath returns a non-empty string.
            if (!TextUtils.isEmpty(realLocalPath)) {
                Glide.with(activity).load(realLocalPath).into(bind.photoView)
            } else {
                // The fallback order is previewPath, then thumbnailPath, then no image. Each let
                // returns Glide's non-null target, so the chain moves on only when a path is null.
                remoteFileItem.previewPath?.let { Glide.with(activity).load(it).into(bind.photoView) } ?: remoteFileItem.thumbnailPath?.let {
                    Glide.with(activity).load(it).into(bind.photoView)
                } ?: run {
                    bind.photoView.setImageDrawable(null)
                }
            }
        } else {
            if (bind.btnDownload.visibility != View.GONE) bind.btnDownload.visibility = View.GONE
            // The view model tracks at most one downloading item, and real progress is drawn only
            // for the item that isSameFile matches against it.
            val downloadProgressSubItem = mainViewModel.downloadProgressSubItem
            downloadProgressSubItem?.let {
                if (remoteFileItem.isSameFile(downloadProgressSubItem)) {
                    when (remoteFileItem.downloadInfo.state) {
                        ItemDownloadState.DOWNLOAD_PROGRESS -> {
                            if (bind.circleDownloadProgress.visibility != View.VISIBLE) bind.circleDownloadProgress.visibility = View.VISIBLE
                            // The percent is read from the view model's copy, not from this item's
                            // downloadInfo. For example, if that copy reports 40 while this item
                            // is in DOWNLOAD_PROGRESS, the ring is set to 40.
                            bind.circleDownloadProgress.current = downloadProgressSubItem.downloadInfo.getDownloadPercent()
                        }

                        // A waiting item shows an empty ring (current 0) rather than a hidden one.
                        ItemDownloadState.DOWNLOAD_WAITING -> {
                            bind.circleDownloadProgress.current = 0
                            if (bind.circleDownloadProgress.visibility != View.VISIBLE) bind.circleDownloadProgress.visibility = View.VISIBLE
                        }

                        else -> {
                            // Any other state still shows an empty ring when RequestManager's
                            // download list holds this file or a sub-item with the same remote
                            // path. Otherwise the ring is hidden.
                            if (remoteFileItem.downloadInfo.state == ItemDownloadState.DOWNLOAD_WAITING || isQueuedForDownload(remoteFileItem)) {
                                bind.circleDownloadProgress.current = 0
                                if (bind.circleDownloadProgress.visibility != View.VISIBLE) bind.circleDownloadProgress.visibility = View.VISIBLE
                            } else {
                                if (bind.circleDownloadProgress.visibility != View.GONE) bind.circleDownloadProgress.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    // For items other than the tracked one, DOWNLOAD_PROGRESS has no case of its
                    // own, so such an item shows an empty ring only while queued.
                    when (remoteFileItem.downloadInfo.state) {
                        ItemDownloadState.DOWNLOAD_WAITING -> {
                            bind.circleDownloadProgress.current = 0
                            if (bind.circleDownloadProgress.visibility != View.VISIBLE) bind.circleDownloadProgress.visibility = View.VISIBLE
                        }

                        else -> {
                            if (remoteFileItem.downloadInfo.state == ItemDownloadState.DOWNLOAD_WAITING || isQueuedForDownload(remoteFileItem)) {
                                bind.circleDownloadProgress.current = 0
                                if (bind.circleDownloadProgress.visibility != View.VISIBLE) bind.circleDownloadProgress.visibility = View.VISIBLE
                            } else {
                                if (bind.circleDownloadProgress.visibility != View.GONE) bind.circleDownloadProgress.visibility = View.GONE
                            }
                        }
                    }
                }
            } ?: run {
                // With no tracked download, the ring depends only on the waiting state or on
                // presence in the download queue.
                if (remoteFileItem.downloadInfo.state == ItemDownloadState.DOWNLOAD_WAITING || isQueuedForDownload(remoteFileItem)) {
                    bind.circleDownloadProgress.current = 0
                    if (bind.circleDownloadProgress.visibility != View.VISIBLE) bind.circleDownloadProgress.visibility = View.VISIBLE
                } else {
                    if (bind.circleDownloadProgress.visibility != View.GONE) bind.circleDownloadProgress.visibility = View.GONE
                }
            }
            // A file that is not downloaded never uses a local path. Its image falls back from
            // previewPath to thumbnailPath to none.
            remoteFileItem.previewPath?.let { Glide.with(activity).load(it).into(bind.photoView) } ?: remoteFileItem.thumbnailPath?.let {
                Glide.with(activity).load(it).into(bind.photoView)
            } ?: run {
                bind.photoView.setImageDrawable(null)
            }
        }
        // The listener is set again on every bind and captures position as bound, so a tap reports
        // the position this holder was last bound or redrawn for.
        bind.root.setOnClickListener {
            singleClick?.invoke(position)
        }
    }

    // True when the file itself or one of the queued items' sub-items matches its remote path
    private fun isQueuedForDownload(remoteFile: RemoteFileItem): Boolean {
        // A file without a remote path can't be matched and counts as not queued.
        val remotePath = remoteFile.remotePath ?: return false
        val downloadList = RequestManager.getInstance().getDownloadList()
        // An empty list returns false at once. Otherwise the scan stops at the first match.
        if (downloadList?.isEmpty() == true) {
            return false
        }
        downloadList.forEach { down ->
            if (down.downloadSubItemList?.any { it.remotePath.equals(remotePath, ignoreCase = true) } == true) {
                return true
            }
            if (down.remotePath.equals(remotePath, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    fun updateSelectView(position: Int) {
        runCatching {
            // Only the selection indicator is touched. The image and download views keep what was
            // last bound.
            if (mapViewHolder.containsKey(position)) {
                mapViewHolder[position]?.let { holder ->
                    val remoteFileItem = secondList[position]
                    holder.mBind.imgPreviewSelect.isSelected = remoteFileItem.isSelect
                }
            } else {
                notifyItemChanged(position)
            }
        }.onFailure {
            // Any exception, such as a position past the end of secondList, falls back to a normal
            // adapter rebind.
            notifyItemChanged(position)
        }
    }

    fun updateViewHolder(position: Int) {
        runCatching {
            // Redraws the whole page through bindView, including an image reload and a fresh click
            // listener.
            if (mapViewHolder.containsKey(position)) {
                mapViewHolder[position]?.let { holder ->
                    bindView(holder, position)
                }
            } else {
                notifyItemChanged(position)
            }
        }.onFailure {
            notifyItemChanged(position)
        }
    }

    fun updateViewProgressHolder(position: Int) {
        runCatching {
            // Makes the same decisions as bindView for the select indicator and download views,
            // but leaves photoView and the click listener alone, so repeated calls do not reload
            // the image.
            if (mapViewHolder.containsKey(position)) {
                mapViewHolder[position]?.let { holder ->
                    val remoteFileItem = secondList[position]
                    val bind = holder.mBind
                    bind.imgPreviewSelect.isSelected = remoteFileItem.isSelect
                    if (remoteFileItem.isDownloaded()) {
                        // Unlike in bindView, these visibilities are set without the equality
                        // guard.
                        bind.btnDownload.visibility = View.VISIBLE
                        bind.circleDownloadProgress.visibility = View.GONE
                    } else {
                        if (bind.btnDownload.visibility != View.GONE) bind.btnDownload.visibility = View.GONE
                        val downloadProgressSubItem = mainViewModel.downloadProgressSubItem
                        downloadProgressSubItem?.let {
                            if (remoteFileItem.isSameFile(downloadProgressSubItem)) {
                                when (remoteFileItem.downloadInfo.state) {
                                    ItemDownloadState.DOWNLOAD_PROGRESS -> {
                                        if (bind.circleDownloadProgress.visibility != View.VISIBLE) bind.circleDownloadProgress.visibility = View.VISIBLE
                                        // As in bindView, the percent comes from the view model's
                                        // tracked item.
                                        bind.circleDownloadProgress.current = downloadProgressSubItem.downloadInfo.getDownloadPercent()
                                    }

                                    ItemDownloadState.DOWNLOAD_WAITING -> {
                                        bind.circleDownloadProgress.current = 0
                                        if (bind.circleDownloadProgress.visibility != View.VISIBLE) bind.circleDownloadProgress.visibility = View.VISIBLE
                                    }

                                    else -> {
                                        if (remoteFileItem.downloadInfo.state == ItemDownloadState.DOWNLOAD_WAITING || isQueuedForDownload(remoteFileItem)) {
                                            bind.circleDownloadProgress.current = 0
                                            if (bind.circleDownloadProgress.visibility != View.VISIBLE) bind.circleDownloadProgress.visibility = View.VISIBLE
                                        } else {
                                            if (bind.circleDownloadProgress.visibility != View.GONE) bind.circleDownloadProgress.visibility = View.GONE
                                        }
                                    }
                                }
                            } else {
                                when (remoteFileItem.downloadInfo.state) {
                                    ItemDownloadState.DOWNLOAD_WAITING -> {
                                        bind.circleDownloadProgress.current = 0
                                        if (bind.circleDownloadProgress.visibility != View.VISIBLE) bind.circleDownloadProgress.visibility = View.VISIBLE
                                    }

                                    else -> {
                                        // This branch is reached only when the state is not
                                        // DOWNLOAD_WAITING, so only the download queue decides
                                        // whether the empty ring shows.
                                        if (isQueuedForDownload(remoteFileItem)) {
                                            bind.circleDownloadProgress.current = 0
                                            if (bind.circleDownloadProgress.visibility != View.VISIBLE) bind.circleDownloadProgress.visibility = View.VISIBLE
                                        } else {
                                            if (bind.circleDownloadProgress.visibility != View.GONE) bind.circleDownloadProgress.visibility = View.GONE
                                        }
                                    }
                                }
                            }
                        } ?: run {
                            when (remoteFileItem.downloadInfo.state) {
                                ItemDownloadState.DOWNLOAD_WAITING -> {
                                    bind.circleDownloadProgress.current = 0
                                    if (bind.circleDownloadProgress.visibility != View.VISIBLE) bind.circleDownloadProgress.visibility = View.VISIBLE
                                }

                                else -> {
                                    if (isQueuedForDownload(remoteFileItem)) {
                                        bind.circleDownloadProgress.current = 0
                                        if (bind.circleDownloadProgress.visibility != View.VISIBLE) bind.circleDownloadProgress.visibility = View.VISIBLE
                                    } else {
                                        if (bind.circleDownloadProgress.visibility != View.GONE) bind.circleDownloadProgress.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // With no recorded holder, the position is handed to RecyclerView to rebind if it
                // is on screen.
                notifyItemChanged(position)
            }
        }.onFailure {
            // Failures inside the in-place redraw, such as an out-of-range position, end in the
            // same rebind request.
            notifyItemChanged(position)
        }
    }

    companion object {
        private const val TAG = "SecondPagerAdapter"
    }
}
