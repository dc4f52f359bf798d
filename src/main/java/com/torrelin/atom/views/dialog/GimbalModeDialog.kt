/*
 * Plays a full-screen explanation video for the gimbal's stable or FPV mode, selected by a radio
 * group. setGimbalMode is the single path for a mode change: it releases the current player, picks
 * the asset path for the mode and starts playback. Playback ending, exit and destruction all
 * release the player. stopVideo also restores the play button so the clip can be replayed.
 */
package com.torrelin.atom.views.dialog

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.views.localplayer.LocalPlayerView
import com.torrelin.atom.R
import unnamed.DroneModelResources
import unnamed.ViewHolder

/**
 * 云台模式说明视频
 */
class GimbalModeDialog(var isStable: Boolean) : BaseDialog() {
    /**
     * Null until setGimbalMode picks a path; playVideo does nothing while it is null.
     */
    private var videoPath: String? = null
    private lateinit var localPlayerView: LocalPlayerView
    private lateinit var btnPlay: ImageView
    override fun setUpLayoutId(): Int = R.layout.dialog_gimbal_model_guide_video

    override fun initSize() {
        setSize(-1,-1)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        localPlayerView = holder.findView<LocalPlayerView>(R.id.localPlayerView)!!
        btnPlay = holder.findView<ImageView>(R.id.btn_play)!!
        // Both buttons ignore repeat taps within 500 ms, which avoids double-starting or
        // double-closing.
        holder.setThrottledClickListener(500L, R.id.btn_exit) { onExitClicked(it) }
        holder.setThrottledClickListener(500L, R.id.btn_play) { onPlayClicked(it) }

        val rg = holder.findView<RadioGroup>(R.id.rgMode)!!

        // The initial check happens before the listener is attached, so it does not trigger
        // setGimbalMode; the explicit call below starts the first video once.
        if(isStable) rg.check(R.id.rbStable)
        else rg.check(R.id.rbFpv)
        rg.setOnCheckedChangeListener { _, checkId ->
            if (checkId == R.id.rbStable) setGimbalMode(true)
            else setGimbalMode(false)
        }
        setGimbalMode(isStable)
    }

    private fun playVideo(){
        btnPlay.visibility = View.GONE
        // Plays only while attached to an activity and with a chosen path; in either other case
        // the play button remains hidden.
        if (activity!=null && videoPath!=null){
            localPlayerView.playAssetsResource(requireActivity(), videoPath!!
                , true,false) {
                onVideoCompleted(it)
            }
        }

    }

    private fun onVideoCompleted(it: MediaPlayer) {
        stopVideo()
    }

    /**
     * 停止播放视频
     */
    private fun stopVideo(){
        // Releasing rather than pausing means each replay starts a fresh player from the
        // beginning.
        localPlayerView.releasePlayer()
        btnPlay.visibility = View.VISIBLE
    }

    private fun onExitClicked(view: View?) {
        // The player is released before dismissing so playback does not outlive the dialog.
        stopVideo()
        dismiss()
    }

    private fun onPlayClicked(view: View?){
        playVideo()
    }

    /**
     * 设置云台模式
     */

    fun setGimbalMode(isStable:Boolean){
        // Stops the previous clip first so switching modes never leaves two players running.
        stopVideo()
        if (isStable){
            videoPath = DroneModelResources.getStableModeVideo(requireContext())
        }else{
            videoPath = DroneModelResources.getFpvModeVideo(requireContext())
        }
        playVideo()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases again in case the dialog is destroyed without going through exit.
        localPlayerView.releasePlayer()
    }
}
