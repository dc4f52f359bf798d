/*
 * Shows a small draggable panel holding a frequency scan view, fed by two activity-scoped view
 * models. The layout is always inflated, but the view models, listeners, observers and the initial
 * size and position are set up only when the context is a FragmentActivity. The scan view is
 * cleared when the connection state leaves FLIGHT_CONNECT, and otherwise receives scanned channels
 * filtered by a chosen frequency. Visibility changes and clearPreview are written into the
 * small-window-showing LiveData.
 */
package com.torrelin.atom.controllers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.torrelin.atom.R
import com.torrelin.atom.bean.FpvSupportFreq

import unnamed.ConnectState
import unnamed.FlightViewModel
import unnamed.KernelViewModel
import unnamed.ResourceHelper
import unnamed.SmallWindowConsoleBinding

class SmallWindowConsoleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: SmallWindowConsoleBinding
    
    // ViewModel references
    private lateinit var kernelViewModel: KernelViewModel
    private lateinit var flightViewModel: FlightViewModel

    // 触摸状态
    private var lastTouchX = 0
    /**
     * Together with lastTouchX, this holds the last raw screen position of the pointer in whole
     * pixels; it is reset after each move so every ACTION_MOVE applies only the delta since the
     * previous event.
     */
    private var lastTouchY = 0

    init {
        binding = SmallWindowConsoleBinding.inflate(LayoutInflater.from(context), this, true)
        
        // clearPreview and setVisibility read flightViewModel, so they depend on this branch
        // having run.
        if (context is FragmentActivity) {
            kernelViewModel = ViewModelProvider(context)[KernelViewModel::class.java]
            flightViewModel = ViewModelProvider(context)[FlightViewModel::class.java]
            
            setupDefaults()
            setupListeners()
            observeViewModels(context)

            // 初始化大小和位置
            binding.rlFpvScanRoot.layoutParams = (binding.rlFpvScanRoot.layoutParams as LayoutParams).apply {
                // The panel gets a fixed size of 142 × 82 dp; its left margin is 64% of the screen
                // width, e.g. 0.64 × 1080 = 691.2, truncated to 691 px.
                width = ResourceHelper.dpToPx(context, 142)
                height = ResourceHelper.dpToPx(context, 82)
                // 初始边距
                setMargins(
                    (ResourceHelper.getScreenWidth(context) * 0.64f).toInt(),
                    ResourceHelper.dpToPx(context, 30),
                    0,
                    0
                )
            }
        }
    }

    private fun setupDefaults() {
    }

    private fun setupListeners() {
        // 关闭按钮
        binding.btnClose.setOnClickListener { onCloseClick(it) }
        
        // 拖动逻辑
        binding.rlFpvScanRoot.setOnTouchListener { view, motionEvent -> 
            onScanRootTouch(view, motionEvent) 
        }
    }

    private fun onCloseClick(view: View){
        // Closing only sets imuState to false and does not hide this view itself.
        kernelViewModel.imuState.value = false
    }

    private fun onScanRootTouch(view: View, motionEvent: MotionEvent): Boolean {
        // True is returned for every event, so the gesture is always consumed and MOVE and UP keep
        // arriving.
        if (view.id == R.id.rlFpvScanRoot) {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = motionEvent.rawX.toInt()
                    lastTouchY = motionEvent.rawY.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    val currentX = motionEvent.rawX.toInt()
                    val currentY = motionEvent.rawY.toInt()
                    val dx = currentX - lastTouchX
                    val dy = currentY - lastTouchY

                    // The proposed edges are the current layout edges shifted by the finger delta;
                    // only left and top end up in the margins.
                    var left = binding.rlFpvScanRoot.left + dx
                    var right = binding.rlFpvScanRoot.right + dx
                    var top = binding.rlFpvScanRoot.top + dy
                    var bottom = binding.rlFpvScanRoot.bottom + dy

                    // With left 100 and dx -150, left becomes -50 and is reset to 0.
                    if (left < 0) {
                        left = 0
                        right = binding.rlFpvScanRoot.width
                    }
                    if (top < 0) {
                        top = 0
                        bottom = binding.rlFpvScanRoot.height
                    }
                    
                    // 限制在父布局右侧和底部范围内
                    if (right > binding.root.width) {
                        // With a parent width of 1000, a panel width of 200 and a proposed right
                        // of 1050, left becomes 800, flush with the right edge.
                        left = binding.root.width - binding.rlFpvScanRoot.width
                    }
                    if (bottom > binding.root.height) {
                        top = binding.root.height - binding.rlFpvScanRoot.height
                    }

                    // Fresh params with the panel's current size, so position comes only from the
                    // left and top margins.
                    val params = LayoutParams(binding.rlFpvScanRoot.width, binding.rlFpvScanRoot.height)
                    params.setMargins(left, top, 0, 0)
                    binding.rlFpvScanRoot.layoutParams = params

                    lastTouchX = motionEvent.rawX.toInt()
                    lastTouchY = motionEvent.rawY.toInt()
                }
                // On release, the laid-out left and top are written back as margins so the panel
                // stays where it was dropped.
                MotionEvent.ACTION_UP -> {
                    // 固定当前位置
                     val top = binding.rlFpvScanRoot.top
                     val left = binding.rlFpvScanRoot.left
                     val params = LayoutParams(binding.rlFpvScanRoot.width, binding.rlFpvScanRoot.height)
                     params.setMargins(left, top, 0, 0)
                     binding.rlFpvScanRoot.layoutParams = params
                }
            }
        }
        return true
    }

    private fun observeViewModels(activity: FragmentActivity) {
        // 监听连接状态
        kernelViewModel.connectState.observe(activity) { state ->
            if (state.first != ConnectState.FLIGHT_CONNECT) {
                binding.fpvMinFreqScanView.setChannels(null)
            }
        }

        // 监听扫频信道
        flightViewModel.getScanChannels().observe(activity) { rate ->
             if (kernelViewModel.isConnect) {
                // When isAtom3() is true, a null userSelectFreq shows every scanned channel; in
                // the other branch, a null fpvCurrentFreq sets nothing, so the channels shown
                // before stay.
                if (flightViewModel.isAtom3()) {
                    // fpvSupportFreq is read only when a scan result arrives, so changing it alone
                    // does not refilter until the next update.
                    val userSelectFreq = (flightViewModel.fpvSupportFreq.value as FpvSupportFreq?)?.userSelectFreq
                    if (userSelectFreq != null) {
                        binding.fpvMinFreqScanView.setChannels(rate?.filterByFreq(userSelectFreq))
                    } else {
                         binding.fpvMinFreqScanView.setChannels(rate)
                    }
                } else {
                    val userSelectFreq = (flightViewModel.fpvSupportFreq.value as FpvSupportFreq?)?.fpvCurrentFreq
                    if (userSelectFreq != null) {
                        binding.fpvMinFreqScanView.setChannels(rate?.filterByFreq(userSelectFreq))
                    }
                }
            } else {
                binding.fpvMinFreqScanView.setChannels(null)
            }
        }
    }
    
    fun clearPreview() {
        flightViewModel.getSmallWindowShowing().value = false
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Every visibility change updates the shared flag: true only for VISIBLE, false for
        // INVISIBLE and GONE.
        flightViewModel.getSmallWindowShowing().value = visibility == VISIBLE
    }
}
