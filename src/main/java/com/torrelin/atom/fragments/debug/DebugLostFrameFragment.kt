/*
 * Shows live-video debug statistics on screen, fed by callbacks that it registers on the view
 * model shared with the activity. Each callback moves to the main thread through lifecycleScope
 * before writing to the bound text views. Fields hold the last lost-frame total and the running
 * maxima of receive timeouts between callbacks. Two buttons toggle dumping the live stream to a
 * file and set the view model's drop count. The callbacks are registered in initListener and
 * swapped for empty ones in onDestroy.
 */
package com.torrelin.atom.fragments.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LocalFileManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DebugLostFrameBinding
import unnamed.TimeFormatter
import unnamed.VideoViewModel
import unnamed.ViewUtils

class DebugLostFrameFragment : BaseFragment<DebugLostFrameBinding>() {

    // Shared with the hosting activity
    private val viewModel: VideoViewModel by activityViewModels()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): DebugLostFrameBinding {
        return DebugLostFrameBinding.inflate(inflater)
    }

    override fun initData() {
    }

    /**
     * Null until the first lost-frame report, so that report only sets the baseline and logs no
     * delta; reports of 10 then 13 log a delta of 3.
     */
    private var lastFrameCount: Int? = null
    /**
     * Two pairs: maxSize with maxSizeMs keep the largest timed-out payload and its time, and
     * maxDurationSize with maxDurationMs keep the slowest receive and its size. Only a strictly
     * larger value replaces a pair, so a tie keeps the earlier entry.
     */
    private var maxSize = 0
    private var maxSizeMs = 0
    private var maxDurationSize = 0
    private var maxDurationMs = 0
    override fun initListener() {

        mBind.tvLostNum.text = "丢帧统计：" + viewModel.getLostFrameCount()

        viewModel.setLostFrameListener { frameCount ->
            lifecycleScope.launch(Dispatchers.Main) {
                mBind.tvLostNum.text = "丢帧统计：" + frameCount

                // Log the number of frames lost since the previous report, restarting the log once it grows too long
                lastFrameCount?.let { last ->
                    if (mBind.tvContinueLostNum.getLineCount() > 12) {
                        mBind.tvContinueLostNum.text = TimeFormatter.currentTimeString() + "  :  " + (frameCount - last) + " \n"
                    } else {
                        mBind.tvContinueLostNum.append(TimeFormatter.currentTimeString() + "  :  " + (frameCount - last) + " \n")
                    }
                }
                lastFrameCount = frameCount
            }
        }

        viewModel.setSlowFrameListener { revDataSize, revDataTime, revDataTimeoutCount ->
            lifecycleScope.launch(Dispatchers.Main) {
                // Sizes are divided by 1024 in integer arithmetic, so 1500 bytes shows as 1k and
                // anything under 1024 shows as 0k.
                mBind.tvRevLiveViewDataTimeout.text = "接收超时：" + (revDataSize / 1024) + "k - " + revDataTime + "ms"
                mBind.tvRevLiveViewDataTimeoutCount.text = "接收超时次数：" + revDataTimeoutCount

                // Each maximum is updated before both max lines are redrawn, so the current report
                // is included in what they show.
                if (maxSize < revDataSize) {
                    maxSize = revDataSize
                    maxSizeMs = revDataTime
                }
                if (maxDurationMs < revDataTime) {
                    maxDurationMs = revDataTime
                    maxDurationSize = revDataSize
                }
                mBind.tvRevLiveViewDataTimeoutMax.text = "最大超时size：" + (maxSize / 1024) + "k - " + maxSizeMs + "ms"
                mBind.tvRevLiveViewDataTimeoutMaxTime.text = "最大超时耗时：" + (maxDurationSize / 1024) + "k - " + maxDurationMs + "ms"

            }
        }

        viewModel.setSpsTimeListener { idrSize, idrCost ->
            lifecycleScope.launch(Dispatchers.Main) {
                mBind.tvRevIdrTime.text = "接收IDR耗时：" + (idrSize / 1024) + "k - " + idrCost + "ms"
            }
        }

        viewModel.setCacheClearListener {
            lifecycleScope.launch(Dispatchers.Main) {
            }
        }

        ViewUtils.setSafeClickListener(mBind.btnSaveLiveView, this::onSaveLiveViewClick)
        ViewUtils.setSafeClickListener(mBind.btnDropFrame, this::onDropFrameClick)
    }

    private fun onSaveLiveViewClick(v: View) {
        // The dump check and the file work run on the IO dispatcher, and only the button label
        // change goes back to the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            if (viewModel.hasDumpStream()) {
                viewModel.closeDump()

                launch(Dispatchers.Main) {
                    mBind.btnSaveLiveView.text = "开始保存LiveView"
                }
            } else {
                // The new dump file goes in the logs directory, named with a timestamp and an
                // .h264 extension.
                viewModel.startDump(File(LocalFileManager.getInstance().logsDir, "LiveView_" + TimeFormatter.fileNameTimeString() + ".h264"))

                launch(Dispatchers.Main) {
                    mBind.btnSaveLiveView.text = "停止保存LiveView"
                }
            }
        }
    }

    private fun onDropFrameClick(v: View) {
        try {
            // Text that does not parse as an Int throws, and the exception is caught, so dropCount
            // keeps its previous value.
            viewModel.dropCount = mBind.edtDropNum.text.toString().toInt()
        } catch (e: Exception) {
        }
    }

    override fun initObserver() {
    }

    override fun onDestroy() {
        // The view model outlives this fragment, so its callbacks are replaced with empty ones.
        viewModel.setLostFrameListener { }
        viewModel.setSlowFrameListener { _, _, _ -> }
        viewModel.setSpsTimeListener { _, _ -> }
        viewModel.setCacheClearListener { }
        super.onDestroy()
    }
}
