package com.drasano.gallery.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drasano.gallery.R
import com.drasano.gallery.adapter.holder.PanoramaHolder
import com.drasano.gallery.adapter.holder.PhotoViewHolder
import com.drasano.gallery.adapter.holder.VideoViewHolder
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.enums.PreviewType
import com.drasano.gallery.fragment.RemotePreviewFragment
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import com.drasano.gallery.viewmodel.PreviewRemoteModel
import com.google.android.exoplayer2.ui.StyledPlayerView
import unnamed.TcpClient

/**
 * Pages of the drone-media preview: a photo page (preview, else thumbnail, else the downloaded file),
 * a video page (thumbnail; a downloaded video plays from its file, one on the drone its low-resolution
 * stream from the drone's on-demand answer while the phone is on the drone's Wi-Fi) and a panorama page for a
 * synthesized ball. The fragment tells it which pages to redraw as previews, on-demand info and
 * second-pager totals arrive.
 */
class RemotePreviewAdapter(
    val activity: FragmentActivity,
    val mainViewModel: MainIndicatorViewModel,
    val previewModel: PreviewRemoteModel,
    val singleClick: (() -> Unit)? = null,
    val clickBlank: ((isShowing: Boolean) -> Unit)? = null,
    val putAwayCallback: (() -> Unit)? = null,
    val singleBallClick: ((RemoteFileItem) -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The form the video preview uses: the fragment's player view stays with the fragment. */
    constructor(owner: LifecycleOwner, fragment: RemotePreviewFragment, playerView: StyledPlayerView?) :
        this(fragment.requireActivity(), fragment.mainViewModel, fragment.previewRemoteModel)

    var remoteList = ArrayList<RemoteFileItem>()

    /** Set by the fragment once the current page and its neighbours hold their previews. */
    @get:JvmName("preloadingCompleted")
    var isPreloadingCompleted = false

    /** Set by the fragment once the current page and its neighbours hold their second-pager totals. */
    @get:JvmName("photoSecondTotalCompleted")
    var isPhotoSecondTotalCompleted = false

    private var isFullScreen = false
    private val holders = HashMap<Int, RecyclerView.ViewHolder>()

    fun isPreloadingCompleted(): Boolean = isPreloadingCompleted

    fun isPhotoSecondTotalCompleted(): Boolean = isPhotoSecondTotalCompleted

    fun setData(list: ArrayList<RemoteFileItem>) {
        remoteList = list
        notifyDataSetChanged()
    }

    fun setFullScreen(fullScreen: Boolean) {
        isFullScreen = fullScreen
        holders.values.filterIsInstance<VideoViewHolder>().forEach { showController(it) }
    }

    /**
     * The page bound at the position redraws in place (RecyclerView drops a change notified from the page callback, a scroll
     * callback), unless its type changed (a sphere stitched: its panorama page); then RecyclerView makes the new page.
     */
    fun updateViewHolder(position: Int) {
        val holder = holders[position]
        if (holder != null && holder.bindingAdapterPosition == position && holder.itemViewType == getItemViewType(position)) onBindViewHolder(holder, position)
        else if (position in remoteList.indices) notifyItemChanged(position)
    }

    fun updateViewHolder(item: RemoteFileItem?) = updateViewHolder(remoteList.indexOf(item))

    fun updatePanoramaHolder(position: Int) = updateViewHolder(position)

    fun updateSecondPagerTotalHolder(position: Int) = updateViewHolder(position)

    fun updateAllItem() = notifyDataSetChanged()

    /** A rebind clears whatever status the item's video page shows. */
    fun dismissVideoPlayerStatusDialog(item: RemoteFileItem) = updateViewHolder(item)

    fun dismissOnDemandOpenFailDialog(item: RemoteFileItem) = updateViewHolder(item)

    fun getPreviewVideoHolder(position: Int): VideoViewHolder? = holders[position] as? VideoViewHolder

    fun recycle() = holders.clear()

    override fun getItemCount(): Int = remoteList.size

    override fun getItemViewType(position: Int): Int {
        val item = remoteList[position]
        return when {
            item.isVideo() -> PreviewType.VIDEO.type
            item.isBallSynthesis() -> PreviewType.PANORAMA.type
            else -> PreviewType.PHOTO.type
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            PreviewType.VIDEO.type -> R.layout.item_video_pager_remote_preview
            PreviewType.PANORAMA.type -> R.layout.item_photo_panorama_preview
            else -> R.layout.item_photo_pager_remote_preview
        }
        val view = LayoutInflater.from(activity).inflate(layout, parent, false)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return when (viewType) {
            PreviewType.VIDEO.type -> VideoViewHolder(view)
            PreviewType.PANORAMA.type -> PanoramaHolder(view)
            else -> PhotoViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = remoteList[position]
        holders[position] = holder
        val image = item.previewPath ?: item.thumbnailPath ?: item.localPath
        when (holder) {
            is PhotoViewHolder -> {
                image?.let { Glide.with(activity).load(it).into(holder.mBind.photoView) }
                holder.mBind.panoramaLay.visibility = if (item.isBall()) View.VISIBLE else View.GONE
                holder.mBind.photoView.setOnClickListener { singleClick?.invoke() }
                holder.mBind.panoramaLay.setOnClickListener { singleBallClick?.invoke(item) }
            }
            is VideoViewHolder -> {
                val player = holder.mBind.vodPlayer
                player.thumbnailView.scaleType = ImageView.ScaleType.FIT_CENTER
                item.thumbnailPath?.let { Glide.with(activity).load(it).into(player.thumbnailView) }
                if (item.localPath != null) {
                    player.bindLocalFile(item.localPath!!, null, null, null)
                } else if (TcpClient.getInstanceLazy().isConnected()) {
                    item.demandBean?.let { player.bindRemoteUrl(it.rtmp_ldr) }
                }
                showController(holder)
                player.onLayoutControllerVisibleListener = { clickBlank?.invoke(it) }
                player.onClickBlankView = { putAwayCallback?.invoke() }
                player.onClickThumbnail = { singleClick?.invoke() }
            }
            is PanoramaHolder -> holder.mBind.contentView.setOnClickListener { singleBallClick?.invoke(item) }
        }
    }

    private fun showController(holder: VideoViewHolder) {
        if (isFullScreen) holder.mBind.vodPlayer.withHideLayoutController() else holder.mBind.vodPlayer.withShowLayoutController()
    }
}
