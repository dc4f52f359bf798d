/*
 * Shows distance, height and horizontal and vertical speed for a flight replay, reading from an
 * activity-scoped DroneStateViewModel shared with the hosting activity. initData stores the unit
 * preference in gpsState. Each takeoffStateLive update then picks metric or imperial labels and
 * scale factors, formats the numbers and writes them to the binding. Other observers recolor the
 * same text views from connection, cruise and home warning states through the apply*Colors
 * helpers, so the last observer to fire decides a view's color. Disconnect and remote-controller
 * states also replace the values with "N/A" until the next takeoffStateLive update writes numbers
 * again.
 */
package com.torrelin.atom.fragments.replay

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.resource.R
import unnamed.FlightRevGps
import unnamed.ConnectState
import unnamed.ConnectStatus
import unnamed.DroneStateViewModel
import unnamed.FlightInfoBinding
import unnamed.FlightSettings
import unnamed.FragmentToast
import unnamed.NumberUtils
import unnamed.PreferenceStore

class ReplayFlightInfoFragment : BaseFragment<FlightInfoBinding>() {
    private val viewModel: DroneStateViewModel by activityViewModels()
    /**
     * Alias for the shared activity-scoped model; every observer below reads and writes through
     * it.
     */
    private val flightViewModel get() = viewModel


    /**
     * The "key_unit" preference, false when unset, is copied into gpsState; a true value makes the
     * takeoffStateLive observer use the mph or feet branch on each update.
     */
    override fun initData() {
        flightViewModel.gpsState.value = PreferenceStore.getInstance()
            .getBoolean("key_unit", false)
    }

    override fun initListener() {

    }

    override fun initObserver() {
        // Only DISCONNECT and RC_CONNECT gray the views and blank the values; every other state
        // turns all groups white but leaves the current text in place.
        flightViewModel.connectState.observe(this) {
            when (it) {
                ConnectState.DISCONNECT -> showDisconnected()
                ConnectState.RC_CONNECT -> showRemoteConnecting()
                else -> showDefaultColors()
            }
        }
        // Each update rewrites every unit label and value, so a unit change shows up on the next
        // sample. The two speed factors are set in every branch and applied once at the end.
        flightViewModel.takeoffStateLive.observe(this) { batteryState: FlightRevGps ->
            val displayVSpeed: Double
            val displayHSpeed: Double

            //单位
            if (flightViewModel.gpsState.value == true) {
                // FlightSettings chooses between the mph and feet speed labels; the factor stored
                // here is what the raw speeds are multiplied by below.
                if (FlightSettings.isMphSpeedUnit()) {
                    mBind.tvVSpeedUnit.text =
                        "(" + getString(R.string.unit_mph_speed) + ")"
                    mBind.tvHSpeedUnit.text =
                        "(" + getString(R.string.unit_mph_speed) + ")"
                    displayVSpeed = 2.2369356955359283
                    displayHSpeed = 2.2369356955359283
                } else {
                    mBind.tvVSpeedUnit.text =
                        "(" + getString(R.string.unit_feet_speed) + ")"
                    mBind.tvHSpeedUnit.text =
                        "(" + getString(R.string.unit_feet_speed) + ")"

                    displayVSpeed = 3.28083989501
                    displayHSpeed = 3.28083989501
                }

                // Both labels start as feet; the distance label is switched to miles just below
                // when the threshold is reached.
                mBind.tvDistanceUnit.text = "(" + getString(R.string.unit_ft) + ")"
                mBind.tvHeightUnit.text = "(" + getString(R.string.unit_ft) + ")"

                // The threshold is tested on the raw value, and at or above it miles get two
                // decimals: 2000 gives 2000 / 1609.344 ≈ 1.24 mi.
                if (batteryState.horizontalDistance >= 1609.344f) {
                    mBind.tvDistanceUnit.text =
                        "(" + getString(R.string.unit_mi) + ")"
                    val distance = NumberUtils.roundToDecimals(batteryState.horizontalDistance / 1609.344f, 2)
                    mBind.tvDistance.text = distance.toString()
                } else {
                    // The cutoff of 20 is on the raw value, not the feet figure. A raw 30 gives 98
                    // ft as a whole number, while a raw 15 keeps one decimal as 49.2 ft.
                    if (batteryState.horizontalDistance > 20) {
                        val distance =
                            NumberUtils.roundFloatToInt((batteryState.horizontalDistance * 3.28083989501).toFloat())
                        mBind.tvDistance.text = distance.toString()
                    } else {
                        val distance = NumberUtils.roundToDecimals(
                            (batteryState.horizontalDistance * 3.28083989501).toFloat(), 1
                        )
                        mBind.tvDistance.text = distance.toString()
                    }
                }

                // Above a raw 10 the height in feet is whole; at or below it keeps one decimal, so
                // a raw 3 gives 9.8 ft.
                if (batteryState.verticalDistance > 10) {
                    val height = NumberUtils.roundDoubleToInt(batteryState.verticalDistance * 3.28083989501)
                    mBind.tvHeight.text = height.toString()
                } else {
                    val height = NumberUtils.parseAndRound(
                        (batteryState.verticalDistance * 3.28083989501).toString(), 1
                    )
                    mBind.tvHeight.text = height.toString()
                }

            } else {
                // "key_is_km" is read from PreferenceStore on every update rather than cached,
                // defaulting to false, which leaves the raw speed unscaled.
                val isKm = PreferenceStore.getInstance()
                    .getBoolean("key_is_km", false)
                if (isKm) {
                    mBind.tvVSpeedUnit.text =
                        "(" + getString(R.string.unit_km_speed) + ")"
                    mBind.tvHSpeedUnit.text =
                        "(" + getString(R.string.unit_km_speed) + ")"
                    displayVSpeed = 3.6
                    displayHSpeed = 3.6
                } else {
                    mBind.tvVSpeedUnit.text =
                        "(" + getString(R.string.unit_meter_speed) + ")"
                    mBind.tvHSpeedUnit.text =
                        "(" + getString(R.string.unit_meter_speed) + ")"
                    displayVSpeed = 1.0
                    displayHSpeed = 1.0
                }

                mBind.tvDistanceUnit.text = "(" + getString(R.string.unit_meter) + ")"
                mBind.tvHeightUnit.text = "(" + getString(R.string.unit_meter) + ")"

                // At 1000 or more the label becomes km with two decimals, so 2500 shows 2.5. Below
                // that the metric distance uses the same 20 cutoff as the feet branch.
                if (batteryState.horizontalDistance >= 1000) {
                    mBind.tvDistanceUnit.text =
                        "(" + getString(R.string.km_lower_case) + ")"
                    val distance = NumberUtils.roundToDecimals(batteryState.horizontalDistance / 1000f, 2)
                    mBind.tvDistance.text = distance.toString()
                } else {
                    if (batteryState.horizontalDistance > 20) {
                        mBind.tvDistance.text =
                            NumberUtils.roundFloatToInt(batteryState.horizontalDistance).toString()
                    } else {
                        mBind.tvDistance.text =
                            NumberUtils.roundToDecimals(batteryState.horizontalDistance, 1).toString()
                    }
                }

                // Metric height uses the same cutoff of 10 as the feet branch, with the raw value
                // unscaled: 12.6 shows 13 and 4.27 shows 4.3.
                if (batteryState.verticalDistance > 10) {
                    val height = NumberUtils.roundFloatToInt(batteryState.verticalDistance)
                    mBind.tvHeight.text = height.toString()
                } else {
                    val height = NumberUtils.parseAndRound(batteryState.verticalDistance.toString(), 1)
                    mBind.tvHeight.text = height.toString()
                }
            }

            // Both speeds are scaled by the branch's factor and rounded to one decimal through a
            // string. A raw 5 becomes 18.0 with the 3.6 factor or 5.0 with 1.0.
            val hSpeed = NumberUtils.parseAndRound(
                (batteryState.horizontalSpeed * displayHSpeed).toString(), 1
            )
            val vSpeed = NumberUtils.parseAndRound(
                (batteryState.verticalSpeed * displayVSpeed).toString(), 1
            )
            mBind.tvHSpeed.text = hSpeed.toString()
            mBind.tvVSpeed.text = vSpeed.toString()

        }
        // Tri-state: true highlights the speed group and shows the lock icon, false hides it with
        // white text, and null or any other value hides it with gray text.
        flightViewModel.dataState.observe(this) {
            if (it == true) {
                applySpeedColors(R.color.highlight2)
                mBind.ivCruise.visibility = View.VISIBLE
                mBind.ivCruise.setImageResource(R.mipmap.icon_lock_hl)
            } else if (it == false) {
                mBind.ivCruise.visibility = View.GONE
                applySpeedColors(R.color.white)
            } else {
                mBind.ivCruise.visibility = View.GONE
                applySpeedColors(R.color.color_A4A4A4)
            }
        }
        // Changes only the icon image, not its visibility, so a true value while dataState has
        // hidden the icon stays invisible; null leaves the image as is.
        flightViewModel.dataFlag.observe(this) {
            if (it == true) {
                mBind.ivCruise.setImageResource(R.mipmap.icon_lock1_hl)
            } else if (it == false) {
                mBind.ivCruise.setImageResource(R.mipmap.icon_lock_hl)
            }
        }
        // Height and distance warnings are independent: TOUCH is orange, KEEP is red, and any
        // other status falls back to white or gray from isConnect().
        flightViewModel.homeState.observe(this) {
            when (it.heightState()) {
                ConnectStatus.TOUCH -> applyHeightColors( R.color.orange)
                ConnectStatus.KEEP -> applyHeightColors( R.color.color_FF0312)
                else -> {
                    if (flightViewModel.isConnect()) {
                        applyHeightColors( R.color.white)
                    } else {
                        applyHeightColors( R.color.color_A4A4A4)
                    }
                }
            }

            when (it.distanceState()) {
                ConnectStatus.TOUCH -> applyDistanceColors( R.color.orange)
                ConnectStatus.KEEP -> applyDistanceColors( R.color.color_FF0312)
                else -> {
                    if (flightViewModel.isConnect()) {
                        applyDistanceColors( R.color.white)
                    } else {
                        applyDistanceColors( R.color.color_A4A4A4)
                    }
                }
            }
        }
    }

    /**
     * The layout is inflated without attaching to the container, which is left to the fragment
     * machinery.
     */
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FlightInfoBinding {
        return FlightInfoBinding.inflate(inflater, container, false)
    }

    /**
     * Grays every group and overwrites the four values with "N/A".
     */
    fun showDisconnected() {
        applyAllColors(R.color.color_A4A4A4)
        showNotAvailable()
    }

    fun showDefaultColors() {
        applyAllColors(R.color.white)
    }

    /**
     * Produces the same result as showDisconnected.
     */
    fun showRemoteConnecting() {
        applyAllColors(R.color.color_A4A4A4)
        showNotAvailable()
    }


    /**
     * Recolors all four groups with one color; used by the connection-state handlers.
     */
    private fun applyAllColors(colorRes: Int) {
        applyDistanceColors(colorRes)
        applyHeightColors(colorRes)
        applySpeedColors(colorRes)
        applyDurationColors(colorRes)
    }

    private fun applyDistanceColors(colorRes: Int) {
        // Each view's color comes from its own FragmentToast.getFragmentColor call with this
        // fragment and the resource id.
        mBind.tvDistance.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
        mBind.tvDistanceUnit.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
        mBind.tvDistanceUnit1.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
    }

    private fun applyHeightColors(colorRes: Int) {
        mBind.tvHeight.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
        mBind.tvHeightUnit.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
        mBind.tvHeightUnit1.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
    }

    private fun applySpeedColors(colorRes: Int) {
        mBind.tvHSpeed.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
        mBind.tvHSpeedUnit1.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
        mBind.tvHSpeedUnit2.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
        mBind.tvHSpeedUnit.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
    }

    /**
     * Despite the name, this colors the vertical speed value and its three unit labels, the group
     * the takeoff observer fills from verticalSpeed.
     */
    private fun applyDurationColors(colorRes: Int) {
        mBind.tvVSpeed.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
        mBind.tvVSpeedUnit1.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
        mBind.tvVSpeedUnit2.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
        mBind.tvVSpeedUnit.setTextColor(FragmentToast.getFragmentColor(this,colorRes))
    }

    /**
     * Only the value views change; unit labels keep their last text.
     */
    private fun showNotAvailable() {
        mBind.tvDistance.text = "N/A"
        mBind.tvHeight.text = "N/A"
        mBind.tvHSpeed.text = "N/A"
        mBind.tvVSpeed.text = "N/A"
    }

    override fun isClickThrough(): Boolean {
        return true
    }

    companion object
}
