/*
 * Shows a flight status banner: a title taken from flightState, an optional smaller-text suffix,
 * and a background drawable that signals severity. Setting flightState or camLowPower redraws at
 * once. Setting counter4Gtakeoff or flightSpecialState redraws only in certain states. Each redraw
 * goes through refreshStatus, which rebuilds the whole text and background from the current
 * property values and then posts a marquee restart. Speed letter, warning badge and text colours
 * are set by separate methods that never touch the banner text or background.
 */
package com.torrelin.atom.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.torrelin.resource.R
import unnamed.ConnectState
import unnamed.DimenSpan
import unnamed.FlightSpecialState
import unnamed.FlightState
import unnamed.FlightStatusInfoBinding
import unnamed.ResourceHelper
import unnamed.SpeedLevel

class FlightStatusInfoView : RelativeLayout {

    lateinit var binding: FlightStatusInfoBinding

    var flightState = FlightState.DISCONNECT
        set(value) {
            field = value
            refreshStatus()
        }

    /**
     * Only the COUNTER_4GTAKEOFF title uses this value, so other states skip the redraw.
     */
    var counter4Gtakeoff = 0
        set(value) {
            field = value
            if (flightState == FlightState.COUNTER_4GTAKEOFF) {
                refreshStatus()
            }
        }

    /**
     * While disconnected the value is only stored; it shows up at the next redraw caused by
     * another setter.
     */
    var flightSpecialState = FlightSpecialState.UNKNOWN
        set(value) {
            field = value
            if (flightState != FlightState.DISCONNECT && flightState != FlightState.RC_DISCONNECT) {
                refreshStatus()
            }
        }

    var camLowPower = false
        set(value) {
            field = value
            refreshStatus()
        }

    var mContext: Context

    val mainView: RelativeLayout get() = binding.root

    val view: RelativeLayout get() = binding.rlStatus

    /**
     * Runs through post from refreshStatus, so it happens after the text change instead of inside
     * the setter that caused it.
     */
    private fun restartMarquee(view: FlightStatusInfoView) {
        view.binding.tvConnectState.let {
            it.stopScroll()
            it.onWidthChanged(it.width)
        }
    }

    constructor(mContext: Context) : this(mContext, null)
    /**
     * Every constructor ends in the three-argument one, with defStyleAttr 0 when none is given.
     */
    constructor(mContext: Context, attrs: AttributeSet? = null) : this(mContext, attrs, 0)
    constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(mContext, attrs, defStyleAttr) {
        this.mContext = mContext
        // The binding is inflated and attached here, before any setter can run; property initial
        // values do not call the setters.
        binding = FlightStatusInfoBinding.inflate(LayoutInflater.from(mContext), this, true)
    }

    fun setDimmedColors() {
        binding.tvSpeed.setTextColor(ResourceHelper.getColor(mContext, R.color.white_30))
        binding.tvConnectState.setTextColor(ResourceHelper.getColor(mContext, R.color.white_30))
    }

    fun setNormalColors() {
        binding.tvSpeed.setTextColor(ResourceHelper.getColor(mContext, R.color.white))
        binding.tvConnectState.setTextColor(ResourceHelper.getColor(mContext, R.color.white))
    }

    /**
     * Used for the RC_CONNECT state: the speed reads N/A in dimmed colour while the status text
     * stays full white.
     */
    fun showNotAvailable() {
        binding.tvSpeed.setText(R.string.n_a)
        binding.tvSpeed.setTextColor(ResourceHelper.getColor(mContext, R.color.white_30))
        binding.tvConnectState.setTextColor(ResourceHelper.getColor(mContext, R.color.white))
    }

    /**
     * Zero or a negative count hides the badge instead of showing a number.
     */
    fun setBadgeCount(count: Int) {
        if (count > 0) {
            binding.tvWarningCount.visibility = View.VISIBLE
            binding.tvWarningCount.text = count.toString()
        } else {
            binding.tvWarningCount.visibility = View.GONE
        }
    }

    /**
     * A null level, or any level other than the three listed, falls back to N/A.
     */
    fun setSpeedText(speed: SpeedLevel?) {
        when (speed) {
            SpeedLevel.SPEED_LOW -> binding.tvSpeed.setText("V")
            SpeedLevel.SPEED_NORMAL -> binding.tvSpeed.setText("N")
            SpeedLevel.SPEED_HIGH -> binding.tvSpeed.setText("S")
            else -> binding.tvSpeed.setText(R.string.n_a)
        }
    }

    /**
     * The background starts as red. With OK or UNKNOWN special state, the background is chosen by
     * flightState and there is no suffix. Each other listed special state keeps red and supplies a
     * suffix string. Any unlisted special state gives red with no suffix.
     */
    private fun refreshStatus() {
        var bg = R.drawable.shape_red80_4
        var strId: Int? = when (flightSpecialState) {
            FlightSpecialState.OK, FlightSpecialState.UNKNOWN -> {
                when (flightState) {
                    FlightState.TAKING_OFF,
                    FlightState.RETURNING,
                    FlightState.DESCEND_RETURNING,
                    FlightState.LANDING -> {
                        bg = R.drawable.shape_orange80_4
                    }

                    FlightState.FLYING,
                    FlightState.CRUISE,
                    FlightState.AI_SHORTFILM,
                    FlightState.AI_FOLLOW,
                    FlightState.TRAJECTORY_FLIGHT,
                    FlightState.TIME_LAPSE,
                    FlightState.AI_WEIGHTLESSNESS,
                    FlightState.AI_NIGHTING,
                    FlightState.PANORAMICING -> {
                        bg = R.drawable.shape_white40_4
                    }

                    FlightState.RC_DISCONNECT,
                    FlightState.DISCONNECT -> {
                        bg = R.drawable.shape_white40_4
                    }

                    FlightState.ALLOW_TAKE_OFF -> {
                        bg = R.drawable.shape_green80_4
                    }

                    else -> {
                        bg = R.drawable.shape_red80_4
                    }
                }
                // A null value here means no suffix is appended.
                null
            }

            FlightSpecialState.MODE_ATTITUDE -> R.string.Navigation_Bar_ATTI
            FlightSpecialState.GPS_WEAK -> R.string.Navigation_Bar_Weak_GPS_signal
            FlightSpecialState.MODE_OPTICAL_FLOW -> R.string.Navigation_Bar_OPTI
            FlightSpecialState.BATTERY_RUNNING_OUT -> R.string.Navigation_Bar_Battery_almost_depleted
            FlightSpecialState.BATTERY_VERY_LOW -> R.string.Navigation_Bar_Extremely_low_battery
            FlightSpecialState.BATTERY_LESS_5 -> R.string.Navigation_Bar_Extremely_low_battery
            FlightSpecialState.BATTERY_LOW -> R.string.Navigation_Bar_Low_battery
            FlightSpecialState.HIGH_ALTITUDE -> R.string.Navigation_Bar_Altitude_too_high
            else -> null
        }

        // These states drop any suffix. The background stays red either way, because they fall
        // into the red else branch or a special state already left it red.
        if (flightState == FlightState.UNABLE_TAKE_OFF || flightState == FlightState.URGENCY_STOP) {
            strId = null
        }

        val span = SpannableStringBuilder()

        // Low camera power wins over everything above: it sets a red background and its own
        // suffix, even in the suppressed states and while disconnected.
        if (camLowPower) {
            bg = R.drawable.shape_red80_4
            strId = R.string.Navigation_Bar_Low_Power_Mode
        }

        // The title resource is a format string. A counter of 5 fills in "5s", while zero or a
        // negative counter fills in "0s".
        val strTitle = if (flightState == FlightState.COUNTER_4GTAKEOFF) {
            if (counter4Gtakeoff > 0) {
                String.format(mContext.getString(flightState.getTitleRes()), "${counter4Gtakeoff}s")
            } else {
                String.format(mContext.getString(flightState.getTitleRes()), "0s")
            }
        } else {
            mContext.getString(flightState.getTitleRes())
        }

        span.append(strTitle)
        // Both spans cover only the suffix range. For example, an 8-character title followed by a
        // 10-character suffix gives the range 8 to 18, so the title keeps its own size.
        strId?.let {
            span.append(mContext.getString(it))
            span.setSpan(
                AbsoluteSizeSpan(ResourceHelper.getDimenPx(mContext, R.dimen.sp_13)),
                strTitle.length,
                span.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            )
            span.setSpan(
                DimenSpan(ResourceHelper.getDimenPx(mContext, R.dimen.sp_13)),
                strTitle.length,
                span.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE,
            )
        }

        binding.tvConnectState.text = span
        binding.rlStatus.setBackgroundResource(bg)

        post {
            restartMarquee(this)
        }
    }

    fun setConnectState(state: ConnectState) {
        when (state) {
            ConnectState.DISCONNECT -> {
                setDimmedColors()
            }
            ConnectState.RC_CONNECT -> {
                showNotAvailable()
            }
            else -> {
                setNormalColors()
            }
        }
    }

}
