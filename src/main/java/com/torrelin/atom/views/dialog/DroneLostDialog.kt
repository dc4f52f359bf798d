/*
 * Shows the lost-link message for the drone and keeps it in step with the lost action published by
 * the activity-scoped FlightViewModel. convertView binds the three text views first, then
 * registers the LiveData observer, because showState writes through those view fields and would do
 * nothing while they are still null. Each emission runs showState, which picks visibilities and a
 * string from the action and the values fixed at construction. A five-minute coroutine later
 * overwrites whatever text is shown, and the find-drone button hands control back through the
 * stored callback.
 */
package com.torrelin.atom.views.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import com.torrelin.resource.R.string
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ResourceHelper
import unnamed.FlightViewModel
import unnamed.LostAction2
import unnamed.SuspendAction
import unnamed.UnitFormatter
import unnamed.ViewHolder
import unnamed.ViewUtils

/**
 * These four values are captured once when the dialog is built and are not reassigned here, so the
 * message reflects the drone's state at creation rather than live telemetry.
 */
class DroneLostDialog(
     private var returnHeight: Int,
     private var homePointType: Int,
     private var distance: Float,
     private var height: Float
) : BaseDialog() {
    override fun initSize() {
        setSize(ResourceHelper.dp2px(requireContext(),420), 0)
    }
    override fun setUpLayoutId() : Int {
        return R.layout.dialog_drone_lost
    }

    private var onFindDrone: SuspendAction? = null
    fun setOnFindDrone(b: SuspendAction?) {
        onFindDrone = b
    }
    /**
     * Dismisses before invoking the callback, so the callback runs with the dialog already
     * closing; a null callback just closes the dialog.
     */
    private fun onFindDroneClicked(v: View) {
        dismiss()
        onFindDrone?.invoke()
    }

    /**
     * activityViewModels returns the instance owned by the host activity, so the lost action
     * observed here is the one the flight screen publishes.
     */
    private val viewModel: FlightViewModel by activityViewModels()

    private var tvTips: TextView? = null
    private var tvTips1: TextView? = null
    private var tvFindDrone: TextView? = null

    private fun initObserver() {
        viewModel.lostActionLiveData().observe(this) {
            showState(it)
        }
    }

    /**
     * Null or any unlisted action falls into the empty else branch and leaves the views as they
     * were. HOVER and LAND show the find-drone button with tvTips, while both return actions hide
     * it and use tvTips1.
     */
    private fun showState(cw: LostAction2?) {
        when(cw) {
            LostAction2.HOVER -> {
                tvFindDrone?.visibility=View.VISIBLE
                tvTips?.visibility= View.VISIBLE

                tvTips1?.visibility=View.GONE

                tvTips?.text = getString(string.Popup_Signal_Lost_to_Hover_tips)
            }
            LostAction2.RETURN_TO_120M -> {
                tvFindDrone?.visibility=View.GONE
                tvTips?.visibility= View.GONE

                tvTips1?.visibility=View.VISIBLE

                // A distance of exactly 20 takes the near branch. For example, distance 30 and
                // height 100 gives the 120 m string, while distance 15 and height 3 gives the
                // rise-to-5 m string. homePointType 0 selects the takeoff-point variant, and any
                // other value selects the custom-HOME variant.
                val content = if (distance > 20){
                    if (height >= 120) {
                        if(homePointType == 0) getString(string.Popup_drone_has_disconnected_Return_current_altitude_takeoff_point_tips)
                        else getString(string.Popup_drone_has_disconnected_Return_current_altitude_custom_HOME_point_tips)
                    }else{
                        if(homePointType == 0) getString(string.Popup_drone_has_disconnected_Return_120m_takeoff_point_tips,
                            UnitFormatter.formatWholeMeters(120))
                        else getString(string.Popup_drone_has_disconnected_Return_120m_custom_HOME_point_tips,
                            UnitFormatter.formatWholeMeters(120))
                    }
                }else{
                    if (height >= 5) {
                        if(homePointType == 0) getString(string.Popup_drone_has_disconnected_Return_current_altitude_takeoff_point_tips)
                        else getString(string.Popup_drone_has_disconnected_Return_current_altitude_custom_HOME_point_tips)
                    }else{
                        if(homePointType == 0) getString(string.Popup_drone_is_disconnected_rise_to_5_m_takeoff_point_tips,
                            UnitFormatter.formatWholeMeters(5))
                        else getString(string.Popup_drone_is_disconnected_rise_to_5_m_custom_HOME_point_tips,
                            UnitFormatter.formatWholeMeters(5))
                    }
                }
                tvTips1?.text = content
            }
            LostAction2.RETURN -> {
                tvFindDrone?.visibility=View.GONE
                tvTips?.visibility= View.GONE

                tvTips1?.visibility=View.VISIBLE

                // Same tree as above, but the far threshold is returnHeight and the value is
                // formatted through the view model. For example, with returnHeight 80, distance 50
                // and height 60 (60 < 80), the string shows returnHeight formatted by
                // formatAltitude.
                val content = if (distance > 20){
                    if (height >= returnHeight) {
                        if(homePointType == 0) getString(string.Popup_drone_has_disconnected_Return_current_altitude_takeoff_point_tips)
                        else getString(string.Popup_drone_has_disconnected_Return_current_altitude_custom_HOME_point_tips)
                    }else{
                        if(homePointType == 0) getString(string.Popup_drone_has_disconnected_Return_takeoff_point_tips,
                            viewModel.formatAltitude(returnHeight))
                        else getString(string.Popup_drone_has_disconnected_Return_custom_HOME_point_tips,
                            viewModel.formatAltitude(returnHeight))
                    }
                }else{
                    if (height >= 5) {
                        if(homePointType == 0) getString(string.Popup_drone_has_disconnected_Return_current_altitude_takeoff_point_tips)
                        else getString(string.Popup_drone_has_disconnected_Return_current_altitude_custom_HOME_point_tips)
                    }else{
                        if(homePointType == 0) getString(string.Popup_drone_is_disconnected_rise_to_5_m_takeoff_point_tips,
                            UnitFormatter.formatWholeMeters(5))
                        else getString(string.Popup_drone_is_disconnected_rise_to_5_m_custom_HOME_point_tips,
                            UnitFormatter.formatWholeMeters(5))
                    }
                }
                tvTips1?.text = content
            }
            LostAction2.LAND -> {
                tvFindDrone?.visibility=View.VISIBLE
                tvTips?.visibility= View.VISIBLE

                tvTips1?.visibility=View.GONE

                tvTips?.text = getString(string.Popup_Signal_Lost_to_Land_tips)
            }
            else -> {}
        }
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        tvTips = holder.getView(R.id.tvTips)
        tvTips1 = holder.getView(R.id.tvTips1)
        tvFindDrone = holder.getView(R.id.tvFindDrone)
        with(ViewUtils) {
            tvFindDrone?.setSafeClickListener { v ->
                onFindDroneClicked(v)
            }
        }

        initObserver()

        // lifecycleScope is cancelled when the dialog's lifecycle is destroyed, so the timer ends
        // with the dialog. Once it fires, it replaces the current action's text regardless of
        // which action is showing, and a later LiveData emission can switch the views back.
        lifecycleScope.launch {
            // After five minutes without a link, show the return-home tip
            delay(300000)
            tvFindDrone?.visibility=View.VISIBLE
            tvTips?.visibility= View.VISIBLE

            tvTips1?.visibility=View.GONE

            tvTips?.text = getString(string.Popup_Signal_Lost_to_Return_tips)
        }
    }

    companion object
}
