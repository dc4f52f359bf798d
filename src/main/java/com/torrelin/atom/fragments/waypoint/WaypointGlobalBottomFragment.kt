/*
 * Shows the waypoint route's global settings as a five-row list, backed by a WaypointViewModel and
 * a FlightViewModel scoped to the activity. initData fills the list and builds the adapter.
 * Observers copy each LiveData value into its row and refresh it. A row tap stores the chosen
 * setting mode in the view model. Rows are addressed by fixed index: 0 order, 1 speed, 2 lost
 * action, 3 finish action, 4 height.
 */
package com.torrelin.atom.fragments.waypoint

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.bean.WaypointGlobalSettingBean
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import unnamed.FlightViewModel
import unnamed.ResourceHelper
import unnamed.SpaceItemDecoration
import unnamed.WaypointGlobalBottomBinding
import unnamed.WaypointGlobalSettingAdapter
import unnamed.WaypointMode

class WaypointGlobalBottomFragment : BaseFragment<WaypointGlobalBottomBinding>() {

    private var adapter: WaypointGlobalSettingAdapter? = null
    private val bottomViewModel: FlightViewModel by activityViewModels()

    private val waypointViewModel: WaypointViewModel by activityViewModels()

    /**
     * Must hold five entries before any observer fires, because each observer indexes a fixed
     * position.
     */
    private val settings: MutableList<WaypointGlobalSettingBean> = mutableListOf()

    override fun onCreateViewBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): WaypointGlobalBottomBinding {
        return WaypointGlobalBottomBinding.inflate(layoutInflater, viewGroup, false)
    }

    override fun initData() {
        settings.clear()
        // Speed falls back to 0f when the view model has no value yet. The same instance is then
        // added five times, so every row shares one bean and each observer writes a different
        // field of it.
        val setting = WaypointGlobalSettingBean(speed = waypointViewModel.globalSpeed().value ?: 0f)
        settings.add(setting)
        settings.add(setting)
        settings.add(setting)
        settings.add(setting)
        settings.add(setting)
        setupAdapter()
    }

    override fun initObserver() {
        waypointViewModel.waypointOrder().observe(this) {
            // Only the first element of the order value is used.
            settings[0].isOrder = it.first()
            adapter?.notifyItemChanged(0)
        }
        waypointViewModel.globalSpeed().observe(this) {
            // The !! here and in the observers below throws if the LiveData emits null.
            settings[1].speed = it!!
            adapter?.notifyItemChanged(1)
        }
        waypointViewModel.lostAction().observe(this) {
            settings[2].lostAction = it!!
            adapter?.notifyItemChanged(2)
        }
        waypointViewModel.finishAction().observe(this) {
            settings[3].finishAction = it!!
            adapter?.notifyItemChanged(3)
        }
        waypointViewModel.globalHeight().observe(this) {
            settings[4].height = it!!
            adapter?.notifyItemChanged(4)
        }
        waypointViewModel.globalHeightMode().observe(this) {
            // Mode 1 marks the height as global; any other mode value clears the flag.
            settings[4].isGlobalHeight = it == 1
            adapter?.notifyItemChanged(4)
        }

        // Refresh the speed and height rows
        bottomViewModel.settingsChanged().observe(this) {
            adapter?.notifyItemChanged(1)
            adapter?.notifyItemChanged(4)
        }
    }

    override fun initListener() {
    }

    private fun setupAdapter() {
        // The adapter is created only once, so repeated setup reuses it and its click handler.
        if (adapter == null) {
            adapter = WaypointGlobalSettingAdapter(requireContext(), settings)
            // On a tap, the previously selected row is refreshed first so its highlight clears,
            // and the new row is refreshed after the selection moves.
            adapter?.onItemClick = {
                adapter!!.notifyItemChanged(adapter!!.selectedPosition)
                when (it) {
                    4 -> {
                        // Tapping the height row while the mode is 1 and the height is 0 switches
                        // the mode back to 0.
                        if (waypointViewModel.globalHeightMode().value == 1 &&
                            waypointViewModel.globalHeight().value == 0
                        ) {
                            waypointViewModel.setGlobalHeightMode(0)
                        }
                    }
                }
                adapter?.selectedPosition = it
                waypointViewModel.settingMode().value = WaypointMode.fromIndex(it)
                adapter?.notifyItemChanged(it)
            }
        }
        // Selection is restored from the current setting mode's index, defaulting to the first row
        // when no mode is set.
        adapter?.selectedPosition = waypointViewModel.settingMode().value?.index() ?: 0
        // Waypoint count is read once at setup; the observers do not update it.
        adapter?.sequenceNumber = waypointViewModel.waypoints().size
        mBind.optionsList.apply {
            setAdapter(this@WaypointGlobalBottomFragment.adapter)
            // This guard keeps repeated setup from stacking spacing decorations; the 30 dp gap is
            // converted to pixels.
            if (itemDecorationCount == 0) {
                addItemDecoration(SpaceItemDecoration(ResourceHelper.dp2px(requireContext(), 30), 0, true))
            }
        }
    }
}
