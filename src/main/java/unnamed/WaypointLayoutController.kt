/*
 * Arranges the flight screen's map, video, small-window and overlay views inside a RelativeLayout
 * from view-model state. applyViewMode reads currentMode by ordinal together with pendingMode, and
 * either edits layouts directly, delegates to applyMapState, or starts a MapAnimator animation.
 * animateLayoutSwap first stretches one view to full screen and animates it, then in the end
 * listener restacks the views and fits the other view into the small window's size and margins.
 * kernelViewModel.loadingState is set to START before each animation and to END in its listener,
 * and to REFRESH for changes made without animation. setViewLayout is the one place layout params
 * are changed.
 */
package unnamed

import kotlin.Pair
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.RelativeLayout
import androidx.core.view.MarginLayoutParamsCompat
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.bean.WaypointState
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.resource.R

/**
 * 航点布局控制器
 */
class WaypointLayoutController(
    private var activity: KernelActivity,
    private var binding: FlightMainBinding,
    private var kernelViewModel: KernelViewModel,
    private var flightViewModel: FlightViewModel,
    private var waypointViewModel: WaypointViewModel
) {

    /**
     * Left margin used for the small window and map in the DEFINE and ordinal-5 layouts. It starts
     * at 0.
     */
    private var smallWindowMargin = 0

    /**
     * Pixel size used as both width and height, so the small window is laid out square.
     */
    private var smallWindowWidth = activity.resources.getDimensionPixelSize(R.dimen.small_window_width)


    /**
     * 更新视图相关的可见性
     */
    fun updateWaypointVisibility() {
        // 更新航点视图可见性
        if (kernelViewModel.waypointStateLive.value == WaypointState.SHOW) {
            // The camera-parameter panel is hidden while waypoints are shown and visible in every
            // other state, including a null state.
            binding.flCameraParam.visibility = View.GONE
        } else {
            binding.flCameraParam.visibility = View.VISIBLE
        }
    }

    /**
     * 显示最小化地图布局
     */
    fun showMinimizedMap(callback: () -> Unit) {
        // Video overlays are hidden before the swap. The end listener's non-map branch makes them
        // visible again.
        binding.videoControllerView.visibility = View.GONE
        binding.flCameraParam.visibility = View.GONE
        binding.flFlyTips.visibility = View.GONE
        binding.flAiMode.visibility = View.GONE
        animateLayoutSwap(
            fromView = binding.flMap,
            toView = binding.flVideo,
            callback = callback
        )
    }

    /**
     * 显示视频布局
     */
    fun showVideoLayout(callback: () -> Unit) {
        binding.mapControllerView.visibility = View.GONE
        animateLayoutSwap(
            fromView = binding.flVideo,
            toView = binding.flMap,
            callback = callback
        )
    }

    /**
     * 更新飞行提示视图可见性
     */
    fun updateFlyTipsVisibility() {
        // Tips are visible only when all four conditions hold. A null guideFlag or homeSetState
        // counts as not true, but a null waypoint state is not HIDE, so the tips are hidden.
        binding.flFlyTips.visibility =
            if (
                flightViewModel.guideFlag.value!=true &&
                //航点隐藏
                kernelViewModel.waypointStateLive.value == WaypointState.HIDE &&
                //没有航点
                waypointViewModel.countWaypoints() == 0L &&
                kernelViewModel.homeSetState.value!=true
            ) View.VISIBLE else View.GONE
    }

    /**
     * 切换布局动画
     * @param fromView 源视图
     * @param toView 目标视图
     * @param callback 完成回调
     */
    fun animateLayoutSwap(fromView: View, toView: View, callback: () -> Unit) {
        // These are measured sizes, so before the first layout pass they are 0 and the animation
        // would target a zero-size window.
        val mapWidth = binding.root.width
        val mapHeight = binding.root.height
        val finalWidth = binding.flSmallWindow.width
        val finalHeight = binding.flSmallWindow.height

        // Despite its name, this holds the small window's start margin, which becomes toView's
        // left margin at the end. It is 0 when the params have no margins.
        val finalMarginTop: Int =
            (binding.flSmallWindow.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                MarginLayoutParamsCompat.getMarginStart(params)
            } ?: 0

        val finalMarginBottom: Int =
            (binding.flSmallWindow.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.bottomMargin
            } ?: 0

        //显示from布局到屏幕上
        setViewLayout(
            fromView,
            mapWidth,
            mapHeight,
            leftMargin = 0,
            bottomMargin = 0
        )

        // Each branch of the end listener sets END, so observers can treat START as meaning an
        // animation is in progress.
        kernelViewModel.loadingState.value = AnimState.START
        // Gives the animator the full-screen size as the start and the small window's size and
        // margins as the target.
        MapAnimator.animateToLayout(
            fromView,
            mapWidth,
            mapHeight,
            finalWidth,
            finalHeight,
            finalMarginTop,
            finalMarginBottom,
            object : AnimationEndListener {
                override fun onAnimationEnd(animation: Animation?) {
                    // A null mode takes the video branch. A non-null value that is not a Pair<*, *>
                    // throws here.
                    val pendingMode = kernelViewModel.flightMode.value as Pair<*, *>?
                    if (pendingMode?.first == MapMode.MAP) {
                        binding.mapControllerView.visibility = View.VISIBLE
                        binding.mapControllerView.bringToFront()
                        kernelViewModel.loadingState.value = AnimState.END
                        // Each bringToFront moves its view above the earlier ones, so the last
                        // call here ends topmost. Status bar and flight info must stay after
                        // toView and the small window to remain visible.
                        toView.bringToFront()
                        // 确保顶部状态和信息界面在最顶层
                        binding.flSmallWindow.bringToFront()
                        binding.flStatusBar.bringToFront()
                        binding.flFlightInfo.bringToFront()
                        setViewLayout(
                            binding.flMap,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            leftMargin = 0,
                            bottomMargin = 0
                        )
                    } else {
                        // Restores the overlays that showMinimizedMap hid, then restacks them
                        // above the video controller.
                        binding.videoControllerView.visibility = View.VISIBLE
                        updateWaypointVisibility()
                        updateFlyTipsVisibility()
                        binding.flAiMode.visibility = View.VISIBLE
                        binding.videoControllerView.bringToFront()
                        kernelViewModel.loadingState.value = AnimState.END
                        toView.bringToFront()
                        // 确保顶部状态和信息界面在最顶层
                        binding.flSmallWindow.bringToFront()
                        binding.flStatusBar.bringToFront()
                        binding.flFlightInfo.bringToFront()
                        binding.flCameraParam.bringToFront()
                        binding.flFlyTips.bringToFront()
                        binding.flAiMode.bringToFront()
                    }
                    // callback runs before toView is resized, so it sees toView still at its
                    // animated layout.
                    callback()
                    // toView takes the small window's place. For example, with a 300x200 small
                    // window and a start margin of 16, toView becomes 300x200 with left margin 16
                    // and the small window's bottom margin.
                    setViewLayout(
                        toView,
                        width = finalWidth,
                        height = finalHeight,
                        leftMargin = finalMarginTop,
                        bottomMargin = finalMarginBottom
                    )
                }

            })
    }

    /**
     * 应用视图模式
     */
    fun applyViewMode() {
        val pendingMode  = kernelViewModel.pendingMode
        val currentMode = kernelViewModel.currentMode
        // The branch is chosen by the enum's declaration index, so reordering MapMode's constants
        // changes which layout runs.
        when (currentMode.ordinal) {
            0 -> applyMapState(pendingMode)
            1 -> {
                // Ordinal 1 shows both map and video, and only a pending VIDEO mode animates;
                // every other pending mode just signals REFRESH.
                setViewLayout(
                    binding.mapControllerView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    leftMargin = 0,
                    bottomMargin = 0
                )
                binding.flMap.visibility = View.VISIBLE
                binding.flVideo.visibility = View.VISIBLE
                if (pendingMode == MapMode.VIDEO) {
                    showMinimizedMap {
                        kernelViewModel.flagValue.value = true
                    }
                }else{
                    kernelViewModel.loadingState.value = AnimState.REFRESH
                }
            }

            // Ordinals 3 and 4 change the layout without animation, then always signal REFRESH.
            3, 4 -> {
                if (pendingMode ==  MapMode.MIN_ATTITUDE) {
                    setViewLayout(
                        binding.flSmallWindow,
                        smallWindowWidth,
                        smallWindowWidth,
                        leftMargin = null,
                        bottomMargin = null
                    )
                }else if(pendingMode==MapMode.VIDEO){
                    binding.flMap.visibility = View.GONE
                }else if(pendingMode==MapMode.MAP){
                    binding.flVideo.visibility = View.GONE
                }
                kernelViewModel.loadingState.value = AnimState.REFRESH
            }

            2 -> {
                // Skips the hide while loadingState is START, whichever animation set it, so a
                // second tap cannot stack animations.
                if (kernelViewModel.loadingState.value != AnimState.START) {
                    kernelViewModel.loadingState.value = AnimState.START
                    MapAnimator.animateHide(
                        binding.flMap, object : AnimationEndListener {
                            override fun onAnimationEnd(animation: Animation?) {
                                kernelViewModel.loadingState.value = AnimState.END
                                binding.flMap.visibility = View.GONE
                                // Once the map is hidden, the small window shrinks to wrap its
                                // content.
                                setViewLayout(
                                    binding.flSmallWindow,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    leftMargin = null,
                                    bottomMargin = null
                                )
                            }
                        }
                    )
                }
            }

            7 -> {
                setViewLayout(
                    binding.flSmallWindow,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    leftMargin = null,
                    bottomMargin = null
                )
            }


            5 -> {
                // For ordinal 5, a map-like pending mode first restores the video to full screen
                // with its overlays stacked above the video controller.
                if (pendingMode == MapMode.MAP || pendingMode == MapMode.MAP_ATTITUDE
                    || pendingMode == MapMode.MIN_ATTITUDE) {
                    binding.flVideo.visibility = View.VISIBLE
                    setViewLayout(
                        binding.flVideo,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        leftMargin = 0,
                        bottomMargin = 0
                    )
                    binding.videoControllerView.visibility = View.VISIBLE
                    updateWaypointVisibility()
                    updateFlyTipsVisibility()
                    binding.flAiMode.visibility = View.VISIBLE
                    binding.videoControllerView.bringToFront()
                    // 确保顶部状态和信息界面在最顶层
                    binding.flSmallWindow.bringToFront()
                    binding.flStatusBar.bringToFront()
                    binding.flFlightInfo.bringToFront()
                    binding.flCameraParam.bringToFront()
                    binding.flFlyTips.bringToFront()
                    binding.flAiMode.bringToFront()
                }
                // The warnings stay hidden in this layout. applyMapState is what shows them again.
                binding.flWarning.visibility = View.GONE
                binding.flWarningDetails.visibility = View.GONE
                // Bottom margin null keeps the map's current bottom margin while the width and
                // height fill the parent.
                setViewLayout(
                    binding.flMap,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    leftMargin = smallWindowMargin,
                    bottomMargin = null
                )
                binding.flMap.visibility = View.VISIBLE
                binding.flMap.bringToFront()
                binding.mapControllerView.visibility = View.VISIBLE
                binding.mapControllerView.showReturnPoint()
                // The controller gets the screen's pixel width rather than MATCH_PARENT, so a left
                // margin shifts it partly off-screen instead of narrowing it.
                setViewLayout(
                    binding.mapControllerView,
                    ResourceHelper.getScreenWidth(activity),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    leftMargin = smallWindowMargin,
                    bottomMargin = null
                )
                kernelViewModel.flagValue.value = false
            }

            // Ordinal 6 resets both the map and its controller to fill the parent with zero
            // margins.
            6 -> {
                setViewLayout(
                    binding.flMap,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    leftMargin = 0,
                    bottomMargin = 0
                )

                setViewLayout(
                    binding.mapControllerView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    leftMargin = 0,
                    bottomMargin = 0
                )

                kernelViewModel.flagValue.value = false
            }


            else -> {
            }
        }
    }

    /**
     * Makes the map, video and warnings visible first, so every pending mode below starts from all
     * of them shown.
     */
    fun applyMapState(pendingMode: MapMode) {
        binding.flMap.visibility = View.VISIBLE
        binding.flVideo.visibility = View.VISIBLE
        binding.flWarning.visibility = View.VISIBLE
        binding.flWarningDetails.visibility = View.VISIBLE

        when (pendingMode) {
            // DEFINE modes hide the map controls and put both the small window and the map into
            // the same square at the small-window margin.
            MapMode.DEFINE_FULL, MapMode.DEFINE -> {
                binding.mapControllerView.visibility = View.GONE
                binding.mapControllerView.hideReturnPoint()
                setViewLayout(
                    binding.flSmallWindow,
                    smallWindowWidth,
                    smallWindowWidth,
                    leftMargin = smallWindowMargin,
                    bottomMargin = null
                )
                setViewLayout(
                    binding.flMap,
                    smallWindowWidth,
                    smallWindowWidth,
                    leftMargin = smallWindowMargin,
                    bottomMargin = null
                )
                binding.flSmallWindow.bringToFront()
                kernelViewModel.loadingState.value = AnimState.REFRESH
                kernelViewModel.flagValue.value = false
            }

            MapMode.MAP -> showVideoLayout {
                kernelViewModel.flagValue.value = false
            }

            // MIN_MAP animates the map shrinking and lays out the small window and overlays only
            // when the animation ends.
            MapMode.MIN_MAP -> {
                kernelViewModel.loadingState.value = AnimState.START
                MapAnimator.animateShrink(
                    binding.flMap, object : AnimationEndListener {
                        override fun onAnimationEnd(animation: Animation?) {
                            kernelViewModel.loadingState.value = AnimState.END
                            setViewLayout(
                                binding.flSmallWindow,
                                smallWindowWidth,
                                smallWindowWidth,
                                leftMargin = null,
                                bottomMargin = null
                            )
                            binding.videoControllerView.visibility = View.VISIBLE
                            updateWaypointVisibility()
                            updateFlyTipsVisibility()
                            binding.flAiMode.visibility = View.VISIBLE
                            binding.flMap.visibility = View.VISIBLE
                        }
                    }
                )
            }

            else -> {
                // Any other pending mode only signals REFRESH, with no layout change.
                kernelViewModel.loadingState.value = AnimState.REFRESH
            }
        }
    }

    /**
     * 设置视图的布局参数
     */
    fun setViewLayout(
        view: View,
        width: Int,
        height: Int,
        leftMargin: Int?,
        bottomMargin:Int?
    ) {
        // The cast throws ClassCastException unless the view's parent is a RelativeLayout. A null
        // margin keeps the current value, so setViewLayout(v, 100, 100, null, 0) keeps v's left
        // margin and zeroes its bottom margin.
        val params = view.layoutParams as RelativeLayout.LayoutParams
        params.width = width
        params.height = height
        params.leftMargin = leftMargin ?: params.leftMargin
        params.bottomMargin = bottomMargin ?: params.bottomMargin
        // The params are assigned back because View.setLayoutParams requests a new layout, while
        // changing the fields alone does not.
        view.layoutParams = params
    }

    companion object
}
