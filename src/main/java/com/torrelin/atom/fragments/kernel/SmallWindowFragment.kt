/*
 * Drives a small-window overlay made of a mini attitude ball, a mini map, a full attitude ball and
 * a retract button, whose layout follows a mode pair shared through activity-scoped view models.
 * Every tap and vertical-swipe handler writes Pair(target mode, mode being left) into flightMode,
 * and does so only while loadingState is not START, so input is dropped while an animation runs.
 * The flightMode observer either starts a shrink or expand animation, setting loadingState to
 * START and later END, or sets REFRESH directly. The loadingState observer then hides the current
 * mode's views on START and lays them out with applyMode on END or REFRESH. Telemetry observers on
 * both view models push the latest values into the attitude views.
 */
package com.torrelin.atom.fragments.kernel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.bean.CommonLatLng
import com.torrelin.resource.R
import unnamed.AnimState
import unnamed.AnimationEndListener
import unnamed.FlightViewModel
import unnamed.GestureDirection
import unnamed.KernelViewModel
import unnamed.MapAnimator
import unnamed.MapMode
import unnamed.ConnectState
import unnamed.ResourceHelper
import unnamed.SmallWindowBinding

/**
 * The pair in flightMode is (current mode, previous mode); the handlers below rely on the second
 * element to return to or swap back to the earlier mode.
 */
class SmallWindowFragment : BaseFragment<SmallWindowBinding>() {

    /**
     * Shared with the activity and holds the mode pair, the animation state, the connection state,
     * altitude and speed, so other screens writing these values also drive this overlay.
     */
    private val attitudeViewModel: KernelViewModel by activityViewModels()

    /**
     * Supplies height, distance, the map values and the home point shown in the attitude views.
     */
    private val mapViewModel: FlightViewModel by activityViewModels()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?) = SmallWindowBinding.inflate(inflater, container, false)

    /**
     * Lays out the stored mode once at start, before any loadingState change arrives; if no mode
     * is set yet, nothing is laid out.
     */
    override fun initData() {
        // 应用当前显示模式
        val mode = attitudeViewModel.flightMode.value
        mode?.let { applyMode(it) }
    }

    override fun initListener() {
        // ✅ 主View点击事件
        getMBind().root.setOnClickListener {
            // Taps during a running shrink or expand (START) are ignored, so a new mode cannot
            // replace the pair before the animation's END is written.
            if (attitudeViewModel.loadingState.value != AnimState.START) {
                // Assumes the mode pair is already set; the !! throws if flightMode holds null.
                val mode = attitudeViewModel.flightMode.value?.first!!
                // A root tap swaps VIDEO and MAP, and drops an attitude mode back to its base
                // view; MIN_MAP and MIN_ATTITUDE ignore the tap.
                when (mode) {
                    MapMode.VIDEO -> {
                        // 移动目标:VIDEO->MAP
                        val targetMode = Pair(MapMode.MAP, mode)
                        attitudeViewModel.flightMode.value = targetMode
                    }

                    MapMode.MAP -> {
                        // 移动目标:MAP->VIDEO
                        val targetMode = Pair(MapMode.VIDEO, mode)
                        attitudeViewModel.flightMode.value = targetMode
                    }

                    MapMode.VIDEO_ATTITUDE -> {
                        // 移动目标:VIDEO_ATTITUDE->VIDEO
                        val targetMode = Pair(MapMode.VIDEO, mode)
                        attitudeViewModel.flightMode.value = targetMode
                    }

                    MapMode.MAP_ATTITUDE -> {
                        // 移动目标:MAP_ATTITUDE->MAP
                        val targetMode = Pair(MapMode.MAP, mode)
                        attitudeViewModel.flightMode.value = targetMode
                    }

                    else -> {}
                }
            }
        }

        // Only vertical swipes act: TO_DOWN collapses the window and TO_UP expands or swaps it;
        // mode is the current mode and minMode the one it came from.
        getMBind().root.setGestureDirectionListener { _, direction ->
            val mode = attitudeViewModel.flightMode.value?.first
            val minMode = attitudeViewModel.flightMode.value?.second
            when (direction) {
                GestureDirection.TO_DOWN -> {
                    if (attitudeViewModel.loadingState.value != AnimState.START) {
                        // MAP, MIN_MAP and MIN_ATTITUDE have no collapse target, so a down swipe
                        // leaves them unchanged.
                        when (mode!!) {
                            MapMode.VIDEO -> {
                                // 移动目标:VIDEO->MIN_MAP
                                val targetMode = Pair(MapMode.MIN_MAP, mode)
                                attitudeViewModel.flightMode.value = targetMode
                            }

                            MapMode.VIDEO_ATTITUDE -> {
                                // 移动目标:VIDEO_ATTITUDE->MIN_ATTITUDE
                                val targetMode = Pair(MapMode.MIN_ATTITUDE, mode)
                                attitudeViewModel.flightMode.value = targetMode
                            }

                            MapMode.MAP_ATTITUDE -> {
                                // 移动目标:MAP_ATTITUDE->MIN_ATTITUDE
                                val targetMode = Pair(MapMode.MIN_ATTITUDE, mode)
                                attitudeViewModel.flightMode.value = targetMode
                            }

                            else -> {}
                        }
                    }
                }

                GestureDirection.TO_UP -> {
                    if (attitudeViewModel.loadingState.value != AnimState.START) {
                        // An up swipe swaps MAP and VIDEO, and always restores MIN_MAP to VIDEO
                        // whatever mode it was collapsed from.
                        if (mode == MapMode.MAP) {
                            // 移动目标:MAP->VIDEO
                            val targetMode = Pair(MapMode.VIDEO, mode)
                            attitudeViewModel.flightMode.value = targetMode
                        } else if (mode == MapMode.VIDEO) {
                            // 移动目标:VIDEO->MAP
                            val targetMode = Pair(MapMode.MAP, mode)
                            attitudeViewModel.flightMode.value = targetMode
                        } else if (mode == MapMode.MIN_MAP) {
                            // 移动目标:MIN_MAP->VIDEO
                            val targetMode = Pair(MapMode.VIDEO, mode)
                            attitudeViewModel.flightMode.value = targetMode
                        } else if (mode == MapMode.MIN_ATTITUDE) {
                            // MIN_ATTITUDE expands back to the attitude mode it was collapsed
                            // from: Pair(MIN_ATTITUDE, MAP_ATTITUDE) becomes Pair(MAP_ATTITUDE,
                            // MIN_ATTITUDE), which animateModeTransition treats as an expand.
                            if (minMode == MapMode.MAP_ATTITUDE) {
                                // 移动目标:MIN_ATTITUDE->MAP_ATTITUDE
                                val targetMode = Pair(MapMode.MAP_ATTITUDE, mode)
                                attitudeViewModel.flightMode.value = targetMode
                            } else {
                                // Any other previous mode, including VIDEO_ATTITUDE, expands to
                                // VIDEO_ATTITUDE.
                                val targetMode = Pair(MapMode.VIDEO_ATTITUDE, mode)
                                attitudeViewModel.flightMode.value = targetMode
                            }
                        }
                    }
                }

                else -> {}
            }
        }


        // ✅ 小姿态球点击事件
        getMBind().minAttitudeView.setOnClickListener { onAttitudeClick(it) }
        // ✅ 小地图点击事件
        getMBind().minMapView.setOnClickListener { onMapViewClick(it) }
        // ✅ 收起按钮点击事件
        getMBind().retractButton.setOnClickListener { onRetractClick(it) }

        // Once the full ball has loaded, values that arrived earlier are pushed again; a failed
        // load (false) pushes nothing.
        getMBind().attitudeView.setOnLoadComplet { complet ->
            if (complet) {
                // Posting defers the updates to the view's message queue, so they run after the
                // load callback returns.
                getMBind().attitudeView.post {
                    updateConnectState(attitudeViewModel.connectState.value)
                    updateHomePoint(mapViewModel.homeLatLng.value)
                    updateAttitudeView()
                }
            }
        }
    }

    override fun initObserver() {
        // Every write to flightMode, from this fragment or elsewhere, runs the transition; the !!
        // throws if null is written.
        attitudeViewModel.flightMode.observe(this) {
            animateModeTransition(it!!)
        }
        // 连接状态
        attitudeViewModel.connectState.observe(this) {
            updateConnectState(it)
        }
        // START hides the current mode's views for the duration of an animation; END and REFRESH
        // lay them out. A null mode pair is ignored.
        attitudeViewModel.loadingState.observe(this) { progress ->
            attitudeViewModel.flightMode.value?.let {
                if (progress == AnimState.END || progress == AnimState.REFRESH) {
                    applyMode(it)
                } else {
                    hideModeViews(it)
                }
            }
        }
        // Height and distance feed both balls; the other values below feed only the full ball.
        mapViewModel.height.observe(this) {
            updateAttitudeView()
            updateMinAttitudeView()
        }
        mapViewModel.distance.observe(this) {
            updateAttitudeView()
            updateMinAttitudeView()
        }
        mapViewModel.mapInteger.observe(this) {
            updateAttitudeView()
        }
        mapViewModel.mapPoint.observe(this) {
            updateAttitudeView()
        }
        mapViewModel.mapSecondInteger.observe(this) {
            updateAttitudeView()
        }
        mapViewModel.attitudeFloat.observe(this) {
            updateAttitudeView()
        }
        attitudeViewModel.altitudeValue.observe(this) {
            updateAttitudeView()
        }
        attitudeViewModel.speedValue.observe(this) {
            updateAttitudeView()
        }

        // Home坐标
        mapViewModel.homeLatLng.observe(this) {
            updateHomePoint(it)
        }
    }

    /**
     * 更新姿态球状态。
     */
    private fun updateAttitudeView() {
        // Reads the latest value from both view models at call time, so any observer can call it
        // regardless of which value changed; altitude falls back to 0 when unset, while the other
        // values are passed on as they are, possibly null.
        getMBind().attitudeView.updateAttitudeBall(
            mapViewModel.height.value?.toInt(),
            mapViewModel.distance.value?.toInt(),
            mapViewModel.mapInteger.value,
            attitudeViewModel.altitudeValue.value ?: 0,
            mapViewModel.mapPoint.value,
            attitudeViewModel.speedValue.value,
            mapViewModel.mapSecondInteger.value,
            mapViewModel.attitudeFloat.value
        )
    }

    /**
     * 小姿态球
     */
    private fun updateMinAttitudeView() {
        // The mini ball receives only height and distance.
        getMBind().minAttitudeView.updateAttitudeBall(
            mapViewModel.height.value?.toInt(),
            mapViewModel.distance.value?.toInt()
        )
    }

    /**
     * 小姿态球点击
     */
    private fun onAttitudeClick(view: View) {
        // From VIDEO or MAP opens the matching attitude mode and remembers the base view; from any
        // other mode it swaps current and previous.
        if (attitudeViewModel.loadingState.value != AnimState.START) {
            attitudeViewModel.flightMode.value?.let {
                if (it.first == MapMode.VIDEO) {
                    // 移动目标:VIDEO->VIDEO_ATTITUDE
                    val targetMode = Pair(MapMode.VIDEO_ATTITUDE, it.first)
                    attitudeViewModel.flightMode.value = targetMode
                } else if (it.first == MapMode.MAP) {
                    // 移动目标:MAP->MAP_ATTITUDE
                    val targetMode = Pair(MapMode.MAP_ATTITUDE, it.first)
                    attitudeViewModel.flightMode.value = targetMode
                } else {
                    // Example: Pair(MIN_ATTITUDE, VIDEO_ATTITUDE) becomes Pair(VIDEO_ATTITUDE,
                    // MIN_ATTITUDE), which animateModeTransition runs as an expand.
                    val targetMode = Pair(it.second, it.first)
                    attitudeViewModel.flightMode.value = targetMode
                }
            }
        }
    }

    /**
     * 小地图点击
     */
    private fun onMapViewClick(view: View) {
        if (attitudeViewModel.loadingState.value != AnimState.START) {
            val mode = attitudeViewModel.flightMode.value
            mode?.let {
                // Swaps current and previous, so a second click restores the first pair, e.g.
                // Pair(MIN_MAP, VIDEO) becomes Pair(VIDEO, MIN_MAP) and back.
                val targetMode = Pair(it.second, it.first)
                attitudeViewModel.flightMode.value = targetMode
            }
        }
    }

    /**
     * 缩小事件
     */
    private fun onRetractClick(view: View) {
        if (attitudeViewModel.loadingState.value != AnimState.START) {
            // Collapses the same way as a down swipe; the !! throws if no mode pair is set.
            val mode = attitudeViewModel.flightMode.value?.first!!
            when (mode) {
                MapMode.VIDEO -> {
                    val targetMode = Pair(MapMode.MIN_MAP, mode)
                    attitudeViewModel.flightMode.value = targetMode
                }

                MapMode.VIDEO_ATTITUDE -> {
                    val targetMode = Pair(MapMode.MIN_ATTITUDE, mode)
                    attitudeViewModel.flightMode.value = targetMode
                }

                MapMode.MAP_ATTITUDE -> {
                    val targetMode = Pair(MapMode.MIN_ATTITUDE, mode)
                    attitudeViewModel.flightMode.value = targetMode
                }

                else -> {}
            }
        }
    }

    /**
     * 应用当前模式的UI配置
     */
    private fun applyMode(mode: Pair<MapMode, MapMode>) {
        // Only MIN_ATTITUDE draws the mini ball at its reduced scale.
        val isMinAttMode = mode.first == MapMode.MIN_ATTITUDE
        getMBind().minAttitudeView.setMiniScale(isMinAttMode)


        // Each branch sets visibility only for the views it names; the others keep whatever
        // hideModeViews or animateModeTransition left, e.g. MIN_MAP does not touch the retract
        // button or the mini ball, which animateModeTransition hid.
        when (mode.first) {
            MapMode.VIDEO -> {
                getMBind().retractButton.visibility = View.VISIBLE
                getMBind().retractButton.setImageResource(R.mipmap.icon_map_retract1)
                getMBind().minAttitudeView.visibility = View.VISIBLE
                getMBind().attitudeView.visibility = View.GONE


                // Clones the root's current constraints, moves the mini ball to the top-right
                // corner, then writes them back with applyTo; the bottom and left anchors are
                // cleared first so the view is not held between opposite edges.
                val params = ConstraintSet()
                params.clone(getMBind().root)

                // 清除底部约束
                params.clear(getMBind().minAttitudeView.id, ConstraintSet.BOTTOM)

                // 清除左边约束
                params.clear(getMBind().minAttitudeView.id, ConstraintSet.LEFT)

                // 对齐父布局右边
                params.connect(
                    getMBind().minAttitudeView.id,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    0
                )

                // 对齐父布局顶部
                params.connect(
                    getMBind().minAttitudeView.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    0
                )
                params.applyTo(getMBind().root)
            }

            MapMode.MAP -> {
                getMBind().retractButton.visibility = View.GONE
                getMBind().minAttitudeView.visibility = View.VISIBLE
                getMBind().minMapView.visibility = View.GONE
                getMBind().attitudeView.visibility = View.GONE

                // MAP uses the same top-right placement as VIDEO but also hides the mini map and
                // the retract button.
                val params = ConstraintSet()
                params.clone(getMBind().root)

                // 清除底部约束
                params.clear(getMBind().minAttitudeView.id, ConstraintSet.BOTTOM)

                // 清除左边约束
                params.clear(getMBind().minAttitudeView.id, ConstraintSet.LEFT)

                // 对齐父布局右边
                params.connect(
                    getMBind().minAttitudeView.id,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    0
                )

                // 对齐父布局顶部
                params.connect(
                    getMBind().minAttitudeView.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    0
                )
                params.applyTo(getMBind().root)
            }

            MapMode.MIN_MAP -> {
                getMBind().minMapView.visibility = View.VISIBLE
                getMBind().attitudeView.visibility = View.GONE
            }

            // Both attitude modes show the full ball and the retract button with the other retract
            // icon.
            MapMode.VIDEO_ATTITUDE, MapMode.MAP_ATTITUDE -> {
                getMBind().attitudeView.visibility = View.VISIBLE
                getMBind().retractButton.visibility = View.VISIBLE
                getMBind().minAttitudeView.visibility = View.GONE
                getMBind().minMapView.visibility = View.GONE
                getMBind().retractButton.setImageResource(R.mipmap.icon_map_retract)
            }

            MapMode.MIN_ATTITUDE -> {
                getMBind().attitudeView.visibility = View.GONE
                getMBind().minAttitudeView.visibility = View.VISIBLE

                // Moves the mini ball to the bottom-left corner, clearing top and right first; the
                // 10 dp bottom margin is converted to pixels for the current display.
                val params = ConstraintSet()
                params.clone(getMBind().root)

                // 清除顶部约束
                params.clear(getMBind().minAttitudeView.id, ConstraintSet.TOP)

                // 清除右边约束
                params.clear(getMBind().minAttitudeView.id, ConstraintSet.RIGHT)

                // 对齐父布局左边
                params.connect(
                    getMBind().minAttitudeView.id,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    0
                )

                // 对齐父布局底部，留出10dp边距
                params.connect(
                    getMBind().minAttitudeView.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    ResourceHelper.dpToPx(requireActivity(), 10)
                )
                params.applyTo(getMBind().root)
            }

            else -> {}
        }
    }

    /**
     * 切换连接状态
     */
    private fun updateConnectState(state: Pair<ConnectState?, ConnectState?>?) {
        // The flag is true only when the first element equals FLIGHT_CONNECT; a null state gives
        // false.
        val isMainConnect = state?.first == ConnectState.FLIGHT_CONNECT
        getMBind().attitudeView.setConnect(isMainConnect)
        val isMinConnect = state?.first == ConnectState.FLIGHT_CONNECT
        getMBind().minAttitudeView.setConnect(isMinConnect)
    }

    private fun updateHomePoint(homePoint: CommonLatLng?) {
        // A null or invalid home point is ignored, so the ball keeps the last valid one.
        if (homePoint?.isValid() == true) {
            getMBind().attitudeView.setHomeLatLng(homePoint)
        }
    }

    /**
     * Both attitude views are released while the binding is still reachable, before
     * super.onDestroy runs.
     */
    override fun onDestroy() {
        getMBind().attitudeView.release()
        getMBind().minAttitudeView.release()
        super.onDestroy()
    }

    /**
     * Mirrors applyMode branch by branch, setting GONE the views that applyMode would show, while
     * scale and constraints stay as they are.
     */
    private fun hideModeViews(mode: Pair<MapMode, MapMode>) {
        // 隐藏控件时不应用缩放（保持当前状态）
        when (mode.first) {
            MapMode.VIDEO -> {
                getMBind().retractButton.visibility = View.GONE
                getMBind().minAttitudeView.visibility = View.GONE
                getMBind().attitudeView.visibility = View.GONE
            }

            MapMode.MAP -> {
                getMBind().retractButton.visibility = View.GONE
                getMBind().minAttitudeView.visibility = View.GONE
                getMBind().minMapView.visibility = View.GONE
                getMBind().attitudeView.visibility = View.GONE

            }

            MapMode.MIN_MAP -> {
                getMBind().minMapView.visibility = View.GONE
                getMBind().attitudeView.visibility = View.GONE
            }

            MapMode.VIDEO_ATTITUDE, MapMode.MAP_ATTITUDE -> {
                getMBind().attitudeView.visibility = View.GONE
                getMBind().retractButton.visibility = View.GONE
                getMBind().minAttitudeView.visibility = View.GONE
                getMBind().minMapView.visibility = View.GONE
            }

            MapMode.MIN_ATTITUDE -> {
                getMBind().minAttitudeView.visibility = View.GONE
            }

            else -> {}
        }
    }

    /**
     * Runs on every new mode pair before the layout is applied; only moves between MIN_ATTITUDE
     * and an attitude mode animate, and they report through loadingState.
     */
    private fun animateModeTransition(mode: Pair<MapMode, MapMode>) {
        when (mode.first) {
            MapMode.VIDEO -> {
                // 视频模式：地图小窗隐藏
                getMBind().minMapView.visibility = View.GONE
            }

            MapMode.MIN_MAP -> {
                // 小地图模式
                getMBind().retractButton.visibility = View.GONE
                // The retract button and mini ball are hidden here, since applyMode's MIN_MAP
                // branch does not set them.
                getMBind().minAttitudeView.visibility = View.GONE

            }

            MapMode.MIN_ATTITUDE -> {
                // 微型姿态模式
                getMBind().retractButton.visibility = View.GONE
                getMBind().minMapView.visibility = View.GONE

                // 根据来源判断动画类型
                when (mode.second) {
                    MapMode.VIDEO_ATTITUDE, MapMode.MAP_ATTITUDE -> {
                        // Re-checks START so a second shrink cannot start over a running one.
                        // Trace: START makes the observer hide the mini ball, the shrink plays on
                        // the full ball, and END lays out MIN_ATTITUDE with the mini ball at
                        // bottom-left.
                        if (attitudeViewModel.loadingState.value != AnimState.START) {
                            attitudeViewModel.loadingState.value = AnimState.START
                            MapAnimator.startShrinkAnimation(
                                getMBind().attitudeView,
                                object : Animation.AnimationListener {
                                    override fun onAnimationStart(animation: Animation?) {}

                                    override fun onAnimationEnd(animation: Animation?) {
                                        attitudeViewModel.loadingState.value = AnimState.END
                                    }

                                    override fun onAnimationRepeat(animation: Animation?) {}
                                })
                        }
                    }

                    else -> {
                        // No animation from other modes; REFRESH makes the observer apply the
                        // MIN_ATTITUDE layout at once.
                        attitudeViewModel.loadingState.value =
                            AnimState.REFRESH
                    }
                }
            }

            MapMode.VIDEO_ATTITUDE, MapMode.MAP_ATTITUDE -> {
                // An expand runs only when returning from MIN_ATTITUDE: START hides the target
                // mode's views, the expand plays on the full ball, and END applies the attitude
                // layout.
                if (mode.second == MapMode.MIN_ATTITUDE) {
                    if (attitudeViewModel.loadingState.value != AnimState.START) {
                        attitudeViewModel.loadingState.value = AnimState.START
                        MapAnimator.startExpandAnimation(
                            getMBind().attitudeView, object : AnimationEndListener {
                                override fun onAnimationEnd(animation: Animation) {
                                    attitudeViewModel.loadingState.value = AnimState.END
                                }

                                override fun onAnimationRepeat(animation: Animation) {
                                    super.onAnimationRepeat(animation)
                                }

                                override fun onAnimationStart(animation: Animation) {
                                    super.onAnimationStart(animation)
                                }
                            })
                    }
                } else {
                    // 来自视图模式 - 直接显示
                    attitudeViewModel.loadingState.value = AnimState.REFRESH
                }
            }

            else -> {}
        }
    }
}
