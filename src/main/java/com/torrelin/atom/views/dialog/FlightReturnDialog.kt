/*
 * Shows a landing-method prompt with a slider and, when given a positive time, a seconds
 * countdown. convertView reads countDownSeconds once to choose the tip text, show the countdown
 * label, set the slider's countdown mode and start CountDownController. Each tick then lowers the
 * same field, and onCloseClicked checks it to decide whether to send CANCEL_TIP_RETURN. Slider
 * ends, close and countdown end reach the caller through nullable callbacks that are read only
 * when each event happens.
 */
package com.torrelin.atom.views.dialog

import android.view.View
import android.widget.TextView
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.utils.CountDownController
import com.torrelin.atom.R
import com.torrelin.atom.views.MiniLandSlideUnlockView
import com.torrelin.resource.R.string
import unnamed.CommandCatalog
import unnamed.FlightAction
import unnamed.KeyCommandSender
import unnamed.UnitFormatter
import unnamed.ViewHolder

/**
 * A dialog that shows land mode selection with optional countdown.
 */
class FlightReturnDialog(time: Int = -1) : BaseDialog() {

    /**
     * Assigned only in startCountDown, so it stays null when no countdown runs and onDestroy then
     * skips the cancel.
     */
    private var countDownController: CountDownController? = null
    private lateinit var textCountDown: TextView
    private lateinit var miniLandSlideUnlockView: MiniLandSlideUnlockView

    /** Remaining countdown seconds. Zero or less means no countdown. */
    var countDownSeconds: Int = time

    /** Called when countdown reaches zero */
    var onCountdownEnd: (() -> Unit)? = null

    /** Called when the close button is clicked */
    var onCloseClick: (() -> Unit)? = null

    /** Called when the slider reports -100 */
    var onSlideLeft: (() -> Unit)? = null

    /** Called when the slider reports 100 */
    var onSlideRight: (() -> Unit)? = null

    /**
     * Outside taps do not cancel, so the dialog leaves only through close, the slider or the
     * caller's countdown handling.
     */
    init {
        setOutCancel(false)
        setDimAmount(0.5f)
    }

    override fun setUpLayoutId(): Int = R.layout.dialog_slide_landing

    override fun initSize() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the layout decides both width and height.
        setSize(-2, -2)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        textCountDown = holder.findView<TextView>(R.id.tv_count_down)!!
        textCountDown.visibility = if (countDownSeconds > 0) View.VISIBLE else View.GONE
        var contentText = requireContext().getString(string.Popup_Select_the_landing_method_tips)

        // With the default time of -1 the label stays hidden, the generic tip is kept and no
        // countdown starts; with time = 10 the label shows "10s" and the tip is filled with 20 and
        // 5 formatted as whole metres.
        if (countDownSeconds > 0) {
            textCountDown.text = "${countDownSeconds}s"
            contentText = requireContext().getString(
                string.Popup_Select_the_landing_method_the_return_distance_is_within_20m_tips,
                UnitFormatter.formatWholeMeters(20),
                UnitFormatter.formatWholeMeters(5),
            )
        }

        val textLand = holder.findView<TextView>(R.id.tv_mini_takeoff_content)!!
        textLand.text = contentText

        if (countDownSeconds > 0) {
            startCountDown()
        }

        holder.setOnClickListener(R.id.iv_close) { onCloseClicked(it) }

        miniLandSlideUnlockView = holder.findView<MiniLandSlideUnlockView>(R.id.btn_mini_slide_unlock_land)!!
        // Evaluated once here, so the slider's countdown mode is not updated when the countdown
        // later finishes.
        miniLandSlideUnlockView.setCountDownEnabled(countDownSeconds > 0)
        miniLandSlideUnlockView.setSlideProgressListener { left ->
            onSlideProgress(left)
        }
    }

    private fun onCloseClicked(view: View) {
        // Reads the live value, so once ticks have brought it to zero or below, closing only runs
        // onCloseClick.
        if (countDownSeconds > 0) {
            // Send CANCEL_TIP_RETURN while the countdown is running
            KeyCommandSender.getInstance().sendValue(
                CommandCatalog.flightActionKey(),
                FlightAction.CANCEL_TIP_RETURN
            )
        }
        onCloseClick?.invoke()
    }

    private fun onSlideProgress(left: Int) {
        // Only the exact values -100 and 100 fire a callback; all intermediate progress values are
        // ignored.
        when (left) {
            -100 -> onSlideLeft?.invoke()
            100 -> onSlideRight?.invoke()
        }
    }

    /**
     * Start the countdown controller.
     */
    fun startCountDown() {
        // onTick shows the value the controller passes and also decrements countDownSeconds, which
        // keeps the field tracking the remaining time for onCloseClicked. The activity's lifecycle
        // is handed to the controller.
        countDownController = CountDownController(
            remainingSeconds = countDownSeconds,
            intervalSeconds = 1,
            onTick = { i ->
                countDownSeconds--
                textCountDown.text = "${i}s"
            },
            onFinish = {
                onCountdownEnd?.invoke()
            },
            lifecycle = this.requireActivity().lifecycle
        )
        countDownController?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The running countdown is cancelled here so its ticks no longer write to textCountDown
        // once the dialog is destroyed.
        countDownController?.cancel()
    }
}
