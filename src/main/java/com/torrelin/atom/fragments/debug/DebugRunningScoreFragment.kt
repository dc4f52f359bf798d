/*
 * Debug screen showing the stored running score with the hardware and software live-view
 * parameters derived from it, plus the live resolution, bitrate, codec format, decoder type and
 * refresh mode of the video stream. Static values are read once in initData. Live values arrive
 * through two callbacks registered on the activity-scoped VideoViewModel and one LiveData
 * observer, and each source writes only its own labels.
 */
package com.torrelin.atom.fragments.debug

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.protocol.data.send.entity.Score
import com.drasano.render.bean.PreviewPosition
import unnamed.CameraViewModel
import unnamed.FragmentRunningScoreDebugBinding
import unnamed.FragmentToast
import unnamed.PreferenceStore
import unnamed.VideoViewModel

class DebugRunningScoreFragment : BaseFragment<FragmentRunningScoreDebugBinding>() {
    private val scoreViewModel by activityViewModels<VideoViewModel>()

    private val activityViewModel by activityViewModels<CameraViewModel>()
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRunningScoreDebugBinding {
        return FragmentRunningScoreDebugBinding.inflate(inflater)
    }

    override fun initData() {
        // A missing "key_score" entry reads as 0, and that 0 still goes through Score, so both
        // parameter lines are filled even when no score has been stored.
        val runningScore = PreferenceStore.getInstance().getInt("key_score", 0)
        // Both parameter sets come from the same score value, with a separate Score built for
        // each.
        val hwLiveViewParams = Score(runningScore).hwLiveViewParams
        val swLiveViewParams = Score(runningScore).swLiveViewParams
        mBind.tvScore.text = "跑分: $runningScore \n硬解码参数:\n" + hwLiveViewParams.toExplainString() +
                " \n软解码参数:\n" + swLiveViewParams.toExplainString()
        // If the activity's PreviewPosition is not set yet, the resolution label keeps its layout
        // text until the size callback below fills it in.
        val value: PreviewPosition? = activityViewModel.uiHandler().value
        if (value != null) {
            mBind.tvResolution.text = "当前分辨率: ${value.videoWidth}x${value.videoHeight}"
        }
    }

    override fun initListener() {
        // The label update runs inside FragmentToast.launchDefault with this fragment as the
        // owner, not directly in the callback.
        scoreViewModel.setSizeChangeListener { width: Int?, height: Int? ->
            FragmentToast
                .launchDefault(this@DebugRunningScoreFragment) {
                    mBind.tvResolution.text = "当前分辨率: ${width}x${height}"
                }
        }
        scoreViewModel.setBitrateListener { bitrate: Int, isDecodeCodecH264: Boolean, isDecodeAsync: Boolean ->
            FragmentToast
                .launchDefault(this@DebugRunningScoreFragment) {
                    mBind.tvBitrate.text = "当前码率: ${bitrate} kbps"
                    // false selects the h265 label, so any stream not flagged as H.264 is shown as
                    // h265.
                    mBind.tvFormat.text = if (isDecodeCodecH264) "当前格式: h264" else "当前格式: h265"
                    // true selects the hardware-decoder label and false the software-decoder
                    // label.
                    mBind.tvDecoder.text = if (isDecodeAsync) "当前解码器: 硬解码" else "当前解码器: 软解码"
                }
        }
        // The owner is this fragment's view lifecycle, so the observer is removed when the view
        // is destroyed.
        scoreViewModel.intraFrameState.observe(viewLifecycleOwner) {
            // true shows intra-frame refresh, false shows inter-frame refresh.
            if (it) {
                mBind.tvCodec.text = "编码方式: 帧内刷新"
            } else {
                mBind.tvCodec.text = "编码方式: 帧间刷新"
            }
        }
    }

    override fun initObserver() {

    }

    override fun onDestroy() {
        // The view model outlives this fragment, so its callbacks are replaced with empty ones.
        scoreViewModel.setSizeChangeListener { _, _ -> }
        scoreViewModel.setBitrateListener { _, _, _ -> }
        super.onDestroy()
    }
}
