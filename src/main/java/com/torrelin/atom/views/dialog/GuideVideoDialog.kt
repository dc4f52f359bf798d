/*
 * Full-screen dialog that starts a bundled guide video as soon as its views are bound, then hides
 * the close button and shows replay and confirm buttons when playback completes. Replay puts the
 * buttons back into the playing state and restarts the video, while confirm and close release the
 * player and dismiss. onDestroy releases the player again, so it is freed however the dialog goes
 * away.
 */
package com.torrelin.atom.views.dialog

import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.views.localplayer.LocalPlayerView
import com.torrelin.atom.R
import com.drasano.res.AssetsResource
import unnamed.ViewHolder

class GuideVideoDialog  : BaseDialog() {

    /**
     * These views are bound in convertView, so the click handlers and playGuideVideo must run only
     * after it, or the lateinit access throws.
     */
    private lateinit var localPlayerView: LocalPlayerView
    private lateinit var btnReplay: Button
    private lateinit var btnConfirm: Button
    private lateinit var btnClose: ImageButton

    init {
        // Set in init so the style is in place before the dialog is first shown.
        setAnimStyle(com.torrelin.resource.R.style.mapGuideStyle)
    }

    /**
     * 关闭按钮点击事件
     */
    fun onCloseClick(view: View) {
        localPlayerView.releasePlayer()
        btnClose.visibility = View.GONE
        dismiss()
    }

    /**
     * 完成
     */
    fun onVideoCompleted(mp: MediaPlayer) {
        btnReplay.visibility = View.VISIBLE
        btnConfirm.visibility = View.VISIBLE
        btnClose.visibility = View.GONE
    }

    /**
     * 重播点击
     */
    fun onReplayClick(view: View?) {
        btnReplay.visibility = View.GONE
        btnConfirm.visibility = View.GONE
        btnClose.visibility = View.VISIBLE
        playGuideVideo()
    }

    /**
     * 确认
     */
    fun onConfirmClick(view: View?) {
        localPlayerView.releasePlayer()
        btnReplay.visibility = View.GONE
        btnConfirm.visibility = View.GONE
        dismiss()
    }

    fun playGuideVideo() {
        // Resolves the asset's path through AssetsResource and routes the completion callback to
        // onVideoCompleted, which swaps the buttons. requireActivity and requireContext throw if
        // the dialog is detached.
        localPlayerView.playAssetsResource(
            requireActivity(),
            AssetsResource.getVideoRealPath(requireContext(), "video_rth_guide.mp4"),
            true,
            false
        ) { mp ->
            onVideoCompleted(mp)
        }
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_guide_video
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        localPlayerView = holder.getView(R.id.localVideoView)!!
        // The replay button is the layout's btn_cancel view.
        btnReplay = holder.getView(R.id.btn_cancel)!!
        btnConfirm = holder.getView(R.id.btn_confirm)!!
        btnClose = holder.getView(R.id.btn_close)!!

        // Playback starts right after binding, so the video runs even before the listeners below
        // are attached.
        playGuideVideo()

        btnReplay.setOnClickListener {
            onReplayClick(it)
        }

        btnConfirm.setOnClickListener {
            onConfirmClick(it)
        }

        btnClose.setOnClickListener {
            onCloseClick(it)
        }
    }

    override fun initSize() {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        localPlayerView.releasePlayer()
    }
}
