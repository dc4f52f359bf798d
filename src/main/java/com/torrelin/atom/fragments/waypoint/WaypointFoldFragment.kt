/*
 * Shows a collapsed waypoint summary: one label gives the altitude with the waypoint count in
 * parentheses, another gives the total duration, and a button sets the shared waypoint state to
 * SHOW. All three view models are activity-scoped, so this fragment reads the same route data that
 * other screens edit. initData fills both labels once. initObserver then re-runs refreshUi when
 * waypoint, route, speed, altitude, edit-mode, title or unit values change.
 */
package com.torrelin.atom.fragments.waypoint

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.bean.WaypointState
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.resource.R
import unnamed.FlightViewModel
import unnamed.KernelViewModel
import unnamed.TimeFormatter
import unnamed.WaypointFoldBinding

class WaypointFoldFragment : BaseFragment<WaypointFoldBinding>() {
    /**
     * Shared with the host activity, so the state set by the open button reaches the other screens
     * observing it.
     */
    private val stateViewModel: KernelViewModel by activityViewModels()
    private val editViewModel: FlightViewModel by activityViewModels()
    private val waypointViewModel: WaypointViewModel by activityViewModels()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        WaypointFoldBinding.inflate(inflater, container, false)

    override fun initData() {
        // Formats through editViewModel.formatAltitude, while refreshUi uses getAltitudeText with
        // the unit flag.
        val altitude = waypointViewModel.getAltitude().toInt()
        mBind.tvAltitude.text = "${editViewModel.formatAltitude(altitude, "")}" +
                "(${waypointViewModel.getWaypointList().size})"
        mBind.tvTime.text =
             TimeFormatter.formatDuration(waypointViewModel.getTotalDuration() * 1000L)
    }

    override fun initListener() {
        mBind.btnOpen.setOnClickListener {
            stateViewModel.setWaypointState(WaypointState.SHOW)
        }
    }

    override fun initObserver() {
        // Index events below zero are ignored. An index of -1 triggers no refresh, while 0 or
        // above rebuilds both labels.
        waypointViewModel.getAddedWaypointIndex().observe(this) {
            if (it >= 0) refreshUi()
        }
        waypointViewModel.getRemovedWaypointIndex().observe(this){
            if (it >= 0) refreshUi()
        }
        waypointViewModel.getUpdatedWaypointIndex().observe(this){
            if (it >= 0) refreshUi()
        }
        waypointViewModel.getSelectedWaypointIndex().observe(this){
            if (it >= 0) refreshUi()
        }

        // A null route name or id causes no refresh.
        waypointViewModel.getRouteName().observe(this) {
            if (it != null) refreshUi()
        }
        waypointViewModel.getRouteId().observe(this) {
            if (it != null) refreshUi()
        }
        waypointViewModel.getEditMode().observe(this) {
            refreshUi()
        }
        waypointViewModel.getGlobalSpeed().observe(this) {
            refreshUi()
        }
        waypointViewModel.getGlobalAltitude().observe(this) {
            refreshUi()
        }
        waypointViewModel.getGlobalAltitude().observe(this) {
            refreshUi()
        }
        waypointViewModel.getRefreshEvent().observe(this) {
            refreshUi()
        }
        waypointViewModel.getRouteTitle().observe(this) {
            refreshUi()
        }
        waypointViewModel.getDurationChange().observe(this) {
            // This path adds the localized Waypoint_Duration_1 prefix before the formatted total.
            mBind.tvTime.text = getString(R.string.Waypoint_Duration_1) +
                    TimeFormatter.formatDuration(waypointViewModel.getTotalDuration() * 1000L)
        }
        editViewModel.getUnitSetting().observe(this) {
            refreshUi()
        }
    }

    /** Rebuilds the altitude/waypoint count label and the duration label. */
    fun refreshUi() {
        val altitude = waypointViewModel.getAltitude().toInt()
        // A unit setting that has no value yet is treated as false.
        val isFurther = editViewModel.getUnitSetting().value ?: false
        val altitudeText = waypointViewModel.getAltitudeText(altitude, isFurther)
        mBind.tvAltitude.text = "${altitudeText}" +
                "(${waypointViewModel.getWaypointList().size})"
        mBind.tvTime.text = TimeFormatter.formatDuration(waypointViewModel.getTotalDuration() * 1000L)
    }
}
