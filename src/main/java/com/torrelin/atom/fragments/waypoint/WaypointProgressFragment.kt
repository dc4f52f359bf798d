/*
 * Shows the progress bar, distance and time of a running waypoint mission, using two
 * activity-scoped view models. While the task progress is non-negative, it previews the route
 * length, waypoint count and total time, and hides the close icon. Each mission-info update
 * overwrites the same views with completed against total distance and time, switches the bar
 * drawable and shows the close icon. The close icon leads through a confirm dialog to stopping the
 * mission.
 */
package com.torrelin.atom.fragments.waypoint

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonNoTitleTwoButtonDialog
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.map.utils.MapUtil
import com.torrelin.resource.R
import unnamed.DialogManager
import unnamed.FinishAction
import unnamed.FlightViewModel
import unnamed.FragmentToast
import unnamed.TimeFormatter
import unnamed.WaypointProgressBinding

/**
 * 航点任务执行时的进度查看
 * */
class WaypointProgressFragment : BaseFragment<WaypointProgressBinding>() {
    private val missionViewModel: FlightViewModel by activityViewModels()
    private val waypointViewModel: WaypointViewModel by activityViewModels()
    private var confirmDialog: CommonNoTitleTwoButtonDialog? = null

    override fun initData() {

    }

    override fun initObserver() {
        //进度不小于0时显示航线总距离、航点数和总时间
        waypointViewModel.taskProgress().observe(this) {
            // A negative progress leaves the views as they last were.
            if (it >= 0) {
                mBind.ivClose.visibility = View.GONE
                mBind.progressBar.progressDrawable =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.bg_waypoint_task_progress
                    )
                mBind.progressBar.progress = it
                val isFt = missionViewModel.isImperialUnit().value ?: false
                val distance = waypointViewModel.totalDistance().toInt()
                mBind.tvProgress.text =
                    waypointViewModel.formatDistance(distance, isFt) + "(" + waypointViewModel.waypoints().size + ")"
                // totalTime is scaled by 1000 before formatting, the same factor the mission-info
                // branch applies to its times.
                mBind.tvTime.text = TimeFormatter.formatMillis(waypointViewModel.totalTime() * 1000L)
            }
        }
        //显示航点任务中的信息
        missionViewModel.waypointMissionInfo().observe(this) { dp ->
            dp?.let { wm ->
                if (wm.wpIndex - 2 == waypointViewModel.waypoints().lastIndex && waypointViewModel.shouldShowReturnToast()) {
                    // wpIndex is offset by 2 from the list position, so this matches the last
                    // waypoint; with 5 waypoints, wpIndex 6 gives 4. Clearing the flag stops the
                    // toast from repeating on later updates. For other finish actions the flag
                    // stays set.
                    if (waypointViewModel.finishAction().value == FinishAction.BACK) {
                        waypointViewModel.setShouldShowReturnToast(false)
                        FragmentToast.showToast(this@WaypointProgressFragment, R.string.Toast_Returning_to_the_starting_point)
                    }
                }
                // The list is reversed for backward flight, so index wpIndex - 2 picks the
                // waypoint in flight order. The range checks use the unreversed list, which has
                // the same size.
                val waypointList = if (waypointViewModel.isForwardOrder()) waypointViewModel.waypoints() else waypointViewModel.waypoints().reversed()
                var completedDistance = 0.0
                // Before the last waypoint, the completed distance is the 3D distance from the
                // drone to waypointList[wpIndex - 2] plus routeDistanceAt of that index. With 5
                // waypoints, wpIndex 3 gives index 1. At or past the last waypoint it is the
                // mission total. Below wpIndex 2 it stays 0.
                when {
                    wm.wpIndex - 2 in 0 until waypointViewModel.waypoints().lastIndex -> {
                        // Without a known drone location, only the route part is added.
                        missionViewModel.droneLocation().value?.let { droneLatLngAlt ->
                            val waypoint =  waypointList[wm.wpIndex - 2]
                            completedDistance += MapUtil.distance3D(
                                droneLatLngAlt.lat,
                                droneLatLngAlt.lng,droneLatLngAlt.verticalDistance,
                                waypoint.lat,
                                waypoint.lng,waypoint.deFaultAlt)
                        }
                        completedDistance += waypointViewModel.routeDistanceAt(wm.wpIndex - 2)
                    }
                    wm.wpIndex - 2 >= waypointViewModel.waypoints().lastIndex -> {
                        completedDistance = wm.wpTotalDistance.toDouble()
                    }
                }
                val isFt = missionViewModel.isImperialUnit().value ?: false
                // Using the larger value keeps the left side from exceeding the right, so 512
                // completed against a reported 500 shows 512/512.
                val finalWpDistance =
                    waypointViewModel.formatDistance(wm.wpTotalDistance.coerceAtLeast(completedDistance.toInt()), isFt)
                // The counter shows wpIndex - 1, one more than the list position used above.
                val distanceText = "${waypointViewModel.formatDistance(completedDistance.toInt(), isFt)}/$finalWpDistance(${wm.wpIndex - 1}/${wm.wpSum})"
                val timeText =
                    "${TimeFormatter.formatDuration(wm.wpCurrentTime * 1000)}/${TimeFormatter.formatDuration(wm.wpTotalTime * 1000)}"
                mBind.tvProgress.text = distanceText
                mBind.tvTime.text = timeText
                mBind.progressBar.progressDrawable =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.bg_waypoint_task
                    )
                mBind.progressBar.progress = wm.progressPercent
                mBind.ivClose.visibility = View.VISIBLE
            }
        }
    }

    override fun initListener() {
        // Confirming calls stopMission(false). The dialog is kept in confirmDialog.
        mBind.ivClose.setOnClickListener {
            //退出任务
            confirmDialog = DialogManager.getInstance()
                .showConfirmDialog(
                    requireActivity(),
                    getString(R.string.Popup_Confirm_exit_from_the_current_Waypoint_mission_The_drone_will_hover_at_its_current_position_after_exiting),
                    {
                        waypointViewModel.stopMission(false)
                    }
                )
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): WaypointProgressBinding {
        return WaypointProgressBinding.inflate(inflater,container,false)
    }

}
