/*
 * Asks the user to confirm a landing by dragging a slider, with no countdown. Once the slider is
 * released, the dialog dismisses itself and then reports through onSlideFinished. The close icon
 * only dismisses, so the caller gets no callback in that case.
 */
package com.torrelin.atom.views.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import com.torrelin.atom.views.SimpleLandSlideUnlockView
import com.torrelin.resource.R.string
import unnamed.ResourceHelper
import unnamed.ViewHolder

/**
 * 一键简单降落 — 滑块确认降落，无倒计时
 */
class FlightSimpleLandDialog : BaseDialog() {

    init {
        // Outside taps do not dismiss, so leaving requires the close icon or the slider.
        setOutCancel(false)
        setDimAmount(0.5f)
    }

    /** 滑动降落完成 */
    var onSlideFinished: (() -> Unit)? = null

    override fun setUpLayoutId(): Int = R.layout.dialog_slide_simple_land

    override fun initSize() {
        // Fixed 420 dp width converted for this activity's density, with the height wrapping the
        // content.
        val width = ResourceHelper.dpToPx(mActivity, 420)
        setSize(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        // Safe-call lookups mean a view missing from the layout is skipped silently instead of
        // throwing.
        holder.findView<TextView>(R.id.tv_mini_land_title)?.text =
            requireContext().getString(string.Popup_Swipe_to_land_title)
        holder.findView<TextView>(R.id.tv_mini_takeoff_content)?.text =
            requireContext().getString(string.Popup_Swipe_to_land_tips)

        holder.setOnClickListener(R.id.iv_close) { onCloseClicked(it) }

        holder.findView<SimpleLandSlideUnlockView>(R.id.btn_mini_slide_unlock_land)?.apply {
            // Puts the slider into its landing mode before the release handler is attached.
            setLand(true)
            onUpChanged = {
                dismiss()
                onSlideFinished?.invoke()
            }
        }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }
}
