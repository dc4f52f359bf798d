/*
 * Offers the choices for one waypoint parameter (speed, yaw, gimbal, zoom or altitude mode) and
 * writes the pick to the activity-scoped WaypointViewModel. initData reads the current option type
 * once, fills optionItems and calls showOptions. showOptions creates or refreshes the adapter,
 * binds its click handler to that type and marks the stored value. Clicks go through applyOption,
 * which asks for confirmation before storing some values.
 */
package com.torrelin.atom.fragments.waypoint

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.protocol.data.bean.WaypointOptionsBean
import com.torrelin.resource.R
import unnamed.DialogManager
import unnamed.GimbalType
import unnamed.OptionAdapter
import unnamed.WaypointOptionType
import unnamed.ResourceHelper
import unnamed.SpeedType
import unnamed.WaypointWindowBinding
import unnamed.YawType
import unnamed.ZoomType

/**
 * 航点参数选项的选择窗口
 * */
class WaypointWindowFragment : BaseFragment<WaypointWindowBinding>() {
    private val waypointViewModel: WaypointViewModel by activityViewModels()
    /**
     * The adapter is given this same list, so refilling it and calling notifyDataSetChanged
     * updates the options without building a new adapter.
     */
    private val optionItems = mutableListOf<Any>()
    private var optionAdapter: OptionAdapter? = null

    override fun initData() {
        // If no option type is set, nothing is shown. Types other than the five listed leave the
        // list empty. HEIGHT offers its two altitude modes as plain 0 and 1.
        waypointViewModel.currentOptionType().value?.let { type ->
            optionItems.clear()
            when (type) {
                WaypointOptionType.SPEED -> optionItems.addAll(SpeedType.getValuesList())
                WaypointOptionType.YAW -> optionItems.addAll(YawType.getValuesList())
                WaypointOptionType.GIMBAL -> optionItems.addAll(GimbalType.getValuesList())
                WaypointOptionType.ZOOM -> optionItems.addAll(ZoomType.getValuesList())
                WaypointOptionType.HEIGHT -> optionItems.addAll(listOf(0, 1))
                else -> {}
            }
            showOptions(type)
        }
    }

    private fun showOptions(type: WaypointOptionType) {
        // On reuse, the listener is set again so that it captures this call's type, not the type
        // the adapter was built with.
        if (optionAdapter == null) {
            optionAdapter = OptionAdapter(requireContext(), optionItems).apply {
                setOnOptionClickListener {
                    applyOption(it, type)
                }
            }
            mBind.rvOptions.adapter = optionAdapter
        } else {
            optionAdapter?.setOnOptionClickListener {
                applyOption(it, type)
            }
            optionAdapter?.notifyDataSetChanged()
        }

        // The adapter is told whether any waypoint is currently selected.
        optionAdapter?.setHasSelection(waypointViewModel.selectedWaypoints().isNotEmpty())
        optionAdapter?.setOptionType(type)

        updateSelectedOption(type)

        // Adjust RecyclerView top margin based on the number of options
        mBind.rvOptions.layoutParams = (mBind.rvOptions.layoutParams as FrameLayout.LayoutParams ).apply {
            topMargin = if (optionItems.size == 4) {
                ResourceHelper.dp2px(requireContext(), 7)
            } else {
                ResourceHelper.dp2px(requireContext(), 42)
            }
        }
    }

    /**
     * HEIGHT never stores the option. It resets selectedOption to -1 and sets the altitude mode,
     * applying mode 1 only after confirmation. For YAW and GIMBAL, value 1 also sets -1 first, and
     * the selection is stored only from the confirm callback; nothing here restores it otherwise.
     * Other values and types are stored at once.
     */
    private fun applyOption(it: Int, type: WaypointOptionType) {
        when (type) {
            WaypointOptionType.HEIGHT -> {
                waypointViewModel.selectedOption().value = -1
                when (it) {
                    1 -> DialogManager.getInstance().showConfirmDialog(
                        requireActivity(),
                        getString(
                            R.string.Popup_Confirm_that_all_waypoints_are_set_to_the_same_altitude
                        ),
                        {
                            waypointViewModel.setAltitudeMode(1)
                        }
                    )
                    else -> waypointViewModel.setAltitudeMode(0)
                }
            }
            WaypointOptionType.YAW -> {
                when (it) {
                    1 -> {
                        waypointViewModel.selectedOption().value = -1
                        DialogManager.getInstance().showConfirmDialog(
                            requireActivity(),
                            getString(R.string.Popup_During_the_approach_to_this_waypoint_should_the_heading_and_gimbal_be_pointed_toward_the_point_of_interest),
                            {
                                waypointViewModel.selectedOption().value = it
                            }
                        )
                    }
                    else -> {
                        waypointViewModel.selectedOption().value = it
                    }
                }
            }
            WaypointOptionType.GIMBAL -> {
                when (it) {
                    1 -> {
                        waypointViewModel.selectedOption().value = -1
                        DialogManager.getInstance().showConfirmDialog(
                            requireActivity(),
                            getString(R.string.Popup_During_the_approach_to_this_waypoint_should_the_heading_and_gimbal_be_pointed_toward_the_point_of_interest),
                            {
                                waypointViewModel.selectedOption().value = it
                            }
                        )
                    }
                    else -> {
                        waypointViewModel.selectedOption().value = it
                    }
                }
            }
            else -> {
                waypointViewModel.selectedOption().value = it
            }
        }
    }

    private fun updateSelectedOption(type: WaypointOptionType) {
        when (type) {
            // waypointOptions() is read at fixed positions 2 to 5, and each must hold a
            // WaypointOptionsBean or the cast fails. The value of the stored type is marked as
            // selected. HEIGHT falls back to mode 0 when none is set. With no adapter, nothing is
            // marked.
            WaypointOptionType.SPEED -> optionAdapter?.setSelectedOption((waypointViewModel.waypointOptions()[2] as WaypointOptionsBean).speedType.value) ?: return
            WaypointOptionType.YAW -> optionAdapter?.setSelectedOption((waypointViewModel.waypointOptions()[3] as WaypointOptionsBean).yawType.value) ?: return
            WaypointOptionType.GIMBAL -> optionAdapter?.setSelectedOption((waypointViewModel.waypointOptions()[4] as WaypointOptionsBean).gimbalType.value) ?: return
            WaypointOptionType.ZOOM -> optionAdapter?.setSelectedOption((waypointViewModel.waypointOptions()[5] as WaypointOptionsBean).zoomType.value) ?: return
            WaypointOptionType.HEIGHT -> optionAdapter?.setSelectedOption(waypointViewModel.altitudeMode().value ?: 0)  ?: return
            else -> Unit
        }
    }

    override fun initObserver() {

    }

    override fun initListener() {

    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): WaypointWindowBinding {
        return WaypointWindowBinding.inflate(inflater,container,false)
    }
}
