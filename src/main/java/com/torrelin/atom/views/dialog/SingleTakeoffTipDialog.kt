/*
 * Full-screen tip dialog for one-handed takeoff, with two stick-layout variants, Mode 1 and Mode
 * 2. convertView fills every tip line with text and inline icons through the three span helpers at
 * the bottom, then picks one of two presentations. With isShowNoLonger it shows only the layout
 * matching mode (and oneHandFlyMode for custom) plus the option row. Otherwise it shows both
 * variants one at a time, toggled by imgNext with slide-and-fade animations, and mode1Visible
 * tracks the current one. Each of the three close buttons calls onClose before dismiss, and the
 * no-longer button also stores a flag in FlightSettings.
 */
package com.torrelin.atom.views.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.views.CommonTitleView
import com.torrelin.atom.R
import com.torrelin.resource.R.mipmap
import com.torrelin.resource.R.string
import unnamed.DrawableSpan
import unnamed.FlightSettings
import unnamed.ResourceHelper
import unnamed.RockerMode
import unnamed.ViewHolder
import unnamed.ViewUtils

/**
 * isShowNoLonger selects the presentation; mode and oneHandFlyMode are read only when it is true;
 * onClose may be null.
 */
class SingleTakeoffTipDialog(
    private var isShowNoLonger: Boolean,
    private var mode: RockerMode,
    private var oneHandFlyMode: Int,
    private var onClose: (() -> Unit)? = null
) : BaseDialog() {
    // true while the Mode 1 stick layout is the one shown
    private var mode1Visible = true

    override fun initSize() {
        setSize(-1, -1)
    }

    override fun setUpLayoutId(): Int = R.layout.dialog_single_takeoff_tip

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        // The title's right button closes without touching the no-longer flag.
        holder.getView<CommonTitleView?>(R.id.view_title)?.setOnRightClick {
            onClose?.invoke()
            dismiss()
        }
        holder.setOnClickListener(R.id.tvFinish) { onConfirmClick(it) }
        holder.setOnClickListener(R.id.tvWaringNoLonger) { onNoLongerClick(it) }
        // The Mode 2 title reads first text, arrow, second text. The Mode 1 blocks below repeat
        // this structure with the C2-button and right-stick strings instead of C1 and left-stick.
        holder.getView<TextView?>(R.id.tvMode2Title)?.let { textView ->
            val tip1 =
                getString(string.Takeoff_with_One_Hand_Press_and_hold_the_C1_button)
            val tip2 =
                getString(string.Takeoff_with_One_Hand_Unlock_the_motors)
            // Icons are nullable, and each span helper skips a null icon rather than failing.
            val tip = ResourceHelper.getDrawable(mContext, mipmap.icon_single_takeoff_arrow)
            setTitleWithArrow(textView, tip1, tip2, tip)
        }
        // Each content line is step icon, first text, arrow, second text, built by setTwoTipText.
        holder.getView<TextView?>(R.id.tvMode2Content1)?.let { textView ->
            val tip1 =
                getString(string.Takeoff_with_One_Hand_Release_the_left_stick_first)
            val drawable = ResourceHelper.getDrawable(mContext, mipmap.icon_single_takeoff_tip1)
            val tip2 = getString(string.Takeoff_with_One_Hand_The_drone_takes_off_immediately)
            val tip = ResourceHelper.getDrawable(mContext, mipmap.icon_single_takeoff_arrow)
            setTwoTipText(textView, tip1, drawable, tip2, tip)
        }
        holder.getView<TextView?>(R.id.tvMode2Content2)?.let { textView ->
            val tip1 =
                getString(string.Takeoff_with_One_Hand_Release_the_C1_button_first)
            val drawable = ResourceHelper.getDrawable(mContext, mipmap.icon_single_takeoff_tip2)
            val tip2 = getString(string.Takeoff_with_One_Hand_Lock_the_motors)
            val tip = ResourceHelper.getDrawable(mContext, mipmap.icon_single_takeoff_arrow)
            setTwoTipText(textView, tip1, drawable, tip2, tip)
        }

        holder.getView<TextView?>(R.id.tvMode1Title)?.let { textView ->
            val tip1 =
                getString(string.Takeoff_with_One_Hand_Press_and_hold_the_C2_button)
            val tip2 =
                getString(string.Takeoff_with_One_Hand_Unlock_the_motors)
            val tip = ResourceHelper.getDrawable(mContext, mipmap.icon_single_takeoff_arrow)
            setTitleWithArrow(textView, tip1, tip2, tip)
        }

        holder.getView<TextView?>(R.id.tvMode1Content1)?.let { textView ->
            val tip1 =
                getString(string.Takeoff_with_One_Hand_Release_the_right_stick_first)
            val drawable = ResourceHelper.getDrawable(mContext, mipmap.icon_single_takeoff_tip1)
            val tip2 = getString(string.Takeoff_with_One_Hand_The_drone_takes_off_immediately)
            val tip = ResourceHelper.getDrawable(mContext, mipmap.icon_single_takeoff_arrow)
            setTwoTipText(textView, tip1, drawable, tip2, tip)
        }

        holder.getView<TextView?>(R.id.tvMode1Content2)?.let { textView ->
            val tip1 =
                getString(string.Takeoff_with_One_Hand_Release_the_C2_button_first)
            val drawable = ResourceHelper.getDrawable(mContext, mipmap.icon_single_takeoff_tip2)
            val tip2 = getString(string.Takeoff_with_One_Hand_Lock_the_motors)
            val tip = ResourceHelper.getDrawable(mContext, mipmap.icon_single_takeoff_arrow)
            setTwoTipText(textView, tip1, drawable, tip2, tip)
        }
        // Both warning views get the same text and icon, since both layouts can be shown in the
        // toggle presentation.
        holder.getView<TextView?>(R.id.tvMode1WarningTip)?.let { textView ->
            val tip = getString(string.TIPS_Please_confirm_that_the_battery_is_properly_installed_before_flying)
            val drawable = ResourceHelper.getDrawable(mContext, mipmap.icon_single_takeoff_careful)
            setTextWithTip(textView, tip, drawable)
        }
        holder.getView<TextView?>(R.id.tvMode2WarningTip)?.let { textView ->
            val tip = getString(string.TIPS_Please_confirm_that_the_battery_is_properly_installed_before_flying)
            val drawable = ResourceHelper.getDrawable(mContext, mipmap.icon_single_takeoff_careful)
            setTextWithTip(textView, tip, drawable)
        }

        // Fixed presentation: only the layout matching the stick mode is visible, the other is
        // GONE and imgNext is hidden, so no toggling is possible.
        if (isShowNoLonger) {
            holder.setVisibility(R.id.rootOptLayout, View.VISIBLE)
            holder.getView<ImageView?>(R.id.imgNext)?.visibility = View.GONE
            // RockerMode values not listed change neither layout's visibility nor the current-mode
            // labels.
            when (mode) {
                RockerMode.AMERICAN_HANDS -> {//美国手Mode2
                    holder.setVisibility(R.id.stickMode1Root, View.GONE)
                    holder.setVisibility(R.id.stickMode2Root, View.VISIBLE)
                    holder.setText2(
                        R.id.tvCurrentMode2,
                        getString(string.Takeoff_with_One_Hand_Current_control_stick_mode_Mode_2)
                    )
                }
                RockerMode.JAPAN_HANDS -> {//日本手Mode1
                    holder.setVisibility(R.id.stickMode1Root, View.VISIBLE)
                    holder.setVisibility(R.id.stickMode2Root, View.GONE)
                    holder.setText2(
                        R.id.tvCurrentMode1,
                        getString(string.Takeoff_with_One_Hand_Current_control_stick_mode_Mode_1)
                    )
                }
                // Custom mode uses the Mode 1 layout only when oneHandFlyMode is 1; 0, 2 or any
                // other value selects the Mode 2 layout.
                RockerMode.CUSTOM_HANDS -> {//自定义
                    if (oneHandFlyMode == 1) {
                        holder.setVisibility(R.id.stickMode1Root, View.VISIBLE)
                        holder.setVisibility(R.id.stickMode2Root, View.GONE)
                        holder.setText2(
                            R.id.tvCurrentMode1,
                            getString(string.Takeoff_with_One_Hand_Current_control_stick_mode_Custom)
                        )
                    } else {
                        holder.setVisibility(R.id.stickMode1Root, View.GONE)
                        holder.setVisibility(R.id.stickMode2Root, View.VISIBLE)
                        holder.setText2(
                            R.id.tvCurrentMode2,
                            getString(string.Takeoff_with_One_Hand_Current_control_stick_mode_Custom)
                        )
                    }
                }
                else -> {}
            }
        } else {
            // Toggle presentation: both labels name their mode generically, the option row is
            // hidden and imgNext becomes the switch.
            holder.setText2(
                R.id.tvCurrentMode1,
                getString(string.Takeoff_with_One_Hand_Control_stick_mode_Mode_1)
            )
            holder.setText2(
                R.id.tvCurrentMode2,
                getString(string.Takeoff_with_One_Hand_Control_stick_mode_Mode_2)
            )
            holder.setVisibility(R.id.rootOptLayout, View.GONE)
            holder.getView<ImageView?>(R.id.imgNext)?.visibility = View.VISIBLE
            holder.getView<ImageView?>(R.id.imgNext)
                ?.let {
                    // Each accepted click flips the visible layout through toggleStickMode.
                    ViewUtils.setClickThrottled(it, onClick = { v -> toggleStickMode(holder, v) })
                }

            // mode1Visible starts true, so Mode 1 shows first with the arrow at 0°. The hidden
            // layout is INVISIBLE rather than GONE, so it stays laid out with its width, which the
            // slide animations use as their distance.
            if (mode1Visible) {
                holder.setVisibility(R.id.stickMode1Root, View.VISIBLE)
                holder.setVisibility(R.id.stickMode2Root, View.INVISIBLE)
                holder.getView<ImageView?>(R.id.imgNext)?.rotation = 0f
            } else {
                holder.setVisibility(R.id.stickMode1Root, View.INVISIBLE)
                holder.setVisibility(R.id.stickMode2Root, View.VISIBLE)
                holder.getView<ImageView?>(R.id.imgNext)?.rotation = 180f
            }
        }
    }

    /**
     * From Mode 1, the Mode 1 layout slides out to the left while Mode 2 enters from the right,
     * and the arrow turns to 180°; the other branch mirrors this. mode1Visible flips when the
     * animations start, not when they end.
     */
    private fun toggleStickMode(holder: ViewHolder, view: View) {
        if (mode1Visible) {
            holder.getView<RelativeLayout?>(R.id.stickMode1Root)
                ?.let { hideStickLayout(it, false) }
            holder.getView<RelativeLayout?>(R.id.stickMode2Root)
                ?.let { showStickLayout(it, false) }
            holder.getView<ImageView?>(R.id.imgNext)?.rotation = 180f
            mode1Visible = false
        } else {
            holder.getView<RelativeLayout?>(R.id.stickMode2Root)
                ?.let { hideStickLayout(it, true) }
            holder.getView<RelativeLayout?>(R.id.stickMode1Root)
                ?.let { showStickLayout(it, true) }
            holder.getView<ImageView?>(R.id.imgNext)?.rotation = 0f
            mode1Visible = true
        }
    }

    /**
     * Confirm closes the same way as the title button and leaves the no-longer setting unchanged.
     */
    private fun onConfirmClick(view: View) {
        onClose?.invoke()
        dismiss()
    }

    /**
     * Stores the flag through FlightSettings before notifying and closing, so onClose runs after
     * the setting is written.
     */
    private fun onNoLongerClick(view: View) {
        FlightSettings.setSingleTakeoffNoLonger(true)
        onClose?.invoke()
        dismiss()
    }

    /**
     * Sets VISIBLE first so the fade from alpha 0 can be seen, then fades in and slides to
     * translationX 0 over 400 ms. With a width of 600 px, isReverse false starts at +600 (entering
     * from the right) and true starts at -600; a width of 0 leaves only the fade.
     */
    private fun showStickLayout(view: View, isReverse: Boolean) {
        view.visibility = View.VISIBLE
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)

        val translationAnimator = if (isReverse) {
            ObjectAnimator.ofFloat(view, "translationX", -view.width.toFloat(), 0f)
        } else {
            ObjectAnimator.ofFloat(view, "translationX", view.width.toFloat(), 0f)
        }
        // Alpha and translation run together, and the 400 ms duration set on the AnimatorSet
        // overrides the child animators' own durations.
        val animatorSet = AnimatorSet().apply {
            playTogether(alphaAnimator, translationAnimator)
            duration = 400
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        animatorSet.start()
    }

    /**
     * Fades out and slides by one width, left when isReverse is false and right when true. The
     * view ends at alpha 0 and offset ±width; showStickLayout needs no reset because its animators
     * give explicit start values.
     */
    private fun hideStickLayout(view: View, isReverse: Boolean) {
        val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        val translationAnimator = if (isReverse) {
            ObjectAnimator.ofFloat(view, "translationX", 0f, view.width.toFloat())
        } else {
            ObjectAnimator.ofFloat(view, "translationX", 0f, -view.width.toFloat())
        }
        val animatorSet = AnimatorSet().apply {
            playTogether(alphaAnimator, translationAnimator)
            duration = 400
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // INVISIBLE is set only at the end so the fade-out stays visible, and INVISIBLE
                // keeps the width for the next slide-in.
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.INVISIBLE
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        animatorSet.start()
    }

    /**
     * Builds [icon]  content, or just content when tip is null. The text is cleared first so
     * repeated calls do not accumulate.
     */
    private fun setTextWithTip(tv: TextView, content: String, tip: Drawable?) {
        tv.text = ""
        val drawable = tip

        val imageSpan = if (drawable != null) {
            // Bounds must be set before wrapping because a Drawable's bounds start empty; the
            // minimum width and height give its drawn size.
            drawable.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            DrawableSpan(drawable)
        } else {
            null
        }

        if (imageSpan != null) {
            val spanString = SpannableString("custom")
            // The span covers the whole placeholder word, so that word marks where the drawable
            // sits.
            spanString.setSpan(imageSpan, 0, spanString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tv.append(spanString)
            tv.append("  ")
        }
        tv.append(content)
    }

    /**
     * Builds [icon1]   content1   [icon2]   content2, and a null icon is dropped together with its
     * spaces. With both icons present: icon, three spaces, content1, three spaces, icon, three
     * spaces, content2.
     */
    private fun setTwoTipText(tv: TextView, content1: String, tip1: Drawable?,content2: String, tip2: Drawable?) {
        tv.text = ""
        val drawable1 = tip1
        val imageSpan1 = if (drawable1 != null) {
            drawable1.setBounds(
                0,
                0,
                drawable1.minimumWidth,
                drawable1.minimumHeight
            )
            DrawableSpan(drawable1)
        } else {
            null
        }
        if (imageSpan1 != null) {
            val spanString1 = SpannableString("custom0")
            spanString1.setSpan(imageSpan1, 0, spanString1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tv.append(spanString1)
            tv.append("   ")
        }
        tv.append(content1)

        val drawable2 = tip2
        val imageSpan2 = if (drawable2 != null) {
            drawable2.setBounds(
                0,
                0,
                drawable2.minimumWidth,
                drawable2.minimumHeight
            )
            DrawableSpan(drawable2)
        } else {
            null
        }

        if (imageSpan2 != null) {
            val spanString2 = SpannableString("custom1")
            spanString2.setSpan(imageSpan2, 0, spanString2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // The second icon gets spaces on both sides because it sits between the two texts.
            tv.append("   ")
            tv.append(spanString2)
            tv.append("   ")
        }
        tv.append(content2)
    }

    /**
     * Builds content1   [arrow]   content2; with a null tip, the two texts are joined with no
     * separator.
     */
    private fun setTitleWithArrow(tv: TextView, content1: String, content2:String, tip: Drawable?) {
            tv.text = ""
            tv.append(content1)
            val drawable = tip

            val imageSpan = if (drawable != null) {
                drawable.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                )
                DrawableSpan(drawable)
            } else {
                null
            }

            if (imageSpan != null) {
                val spanString2 = SpannableString("custom")
                spanString2.setSpan(
                    imageSpan,
                    0,
                    spanString2.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            tv.append("   ")
            tv.append(spanString2)
            tv.append("   ")
            }
            tv.append(content2)

    }
}
