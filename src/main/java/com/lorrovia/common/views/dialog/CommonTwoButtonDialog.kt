/*
 * Two-button dialog whose texts, listeners and options are stored by chained setters and applied
 * in convertView when the view is built. A confirm click checks counting: while the count-down
 * runs, it only shows the toast if one is enabled and non-empty, then returns. Otherwise it
 * dismisses when autoDismiss is on and runs the confirm listener. startCountDown dims the confirm
 * button, relabels it each second and restores it on finish, and onDestroy cancels the timer.
 */
package com.lorrovia.common.views.dialog

import android.os.CountDownTimer
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lorrovia.common.R
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.base.CommonDialog
import unnamed.ViewHolder

/**
 * Dialog with a title, content (plain or with links) and confirm and cancel buttons. With the
 * count-down on, confirm stays disabled for toastDuration seconds and shows the seconds left;
 * a tap on it meanwhile shows toastText when toast-button is set.
 */
open class CommonTwoButtonDialog : CommonDialog() {
    private var titleText: String? = null
    private var contentText: String? = null
    private var spannableContent: SpannableString? = null
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var confirmListener: (() -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null
    private var toastText: String? = null
    private var toastDuration: Int = 0
    /**
     * The count-down runs only when this is on and toastDuration is positive; either one alone
     * does nothing.
     */
    private var enableCountDown = false
    private var toastBtn = false
    private var centerGravity = false
    private var spannableRight = false
    private var countDownListener: ((Int) -> Unit)? = null
    private var autoDismiss = true
    /**
     * Set in convertView and null before then, so setConfirmButtonText does nothing until the view
     * exists.
     */
    private var confirmButton: TextView? = null
    private var timer: CountDownTimer? = null
    /**
     * True from startCountDown until the timer's onFinish; the confirm click reads it to block
     * confirmation.
     */
    private var counting = false
    private var cancelShow = true

    fun setTitle(title: String?): CommonTwoButtonDialog = apply { titleText = title }
    fun setContent(content: String?): CommonTwoButtonDialog = apply { contentText = content }
    fun setSpannableContent(content: SpannableString?): CommonTwoButtonDialog = apply { spannableContent = content }

    /** Null or empty keeps the layout's own text. */
    fun setConfirmText(text: String?): CommonTwoButtonDialog = apply { if (!TextUtils.isEmpty(text)) confirmText = text }
    /**
     * As with confirm, an empty text is ignored and any earlier value stays.
     */
    fun setCancelText(text: String?): CommonTwoButtonDialog = apply { if (!TextUtils.isEmpty(text)) cancelText = text }

    fun setConfirmListener(listener: (() -> Unit)?): CommonTwoButtonDialog = apply { confirmListener = listener }
    /**
     * Alias that stores into the same field as setConfirmListener.
     */
    fun setOnConfirmListener(listener: (() -> Unit)?): CommonTwoButtonDialog = setConfirmListener(listener)
    fun getConfirmListener(): (() -> Unit)? = confirmListener
    fun setCancelListener(listener: (() -> Unit)?): CommonTwoButtonDialog = apply { cancelListener = listener }

    fun setToastText(text: String?): CommonTwoButtonDialog = apply { toastText = text }
    /**
     * Null becomes 0, which keeps the count-down from starting.
     */
    fun setToastDuration(seconds: Int?): CommonTwoButtonDialog = apply { toastDuration = seconds ?: 0 }
    fun setEnableCountDown(enable: Boolean): CommonTwoButtonDialog = apply { enableCountDown = enable }
    fun setToastBtn(toast: Boolean): CommonTwoButtonDialog = apply { toastBtn = toast }
    fun setCenterGravity(center: Boolean): CommonTwoButtonDialog = apply { centerGravity = center }
    fun setSpannableRight(right: Boolean): CommonTwoButtonDialog = apply { spannableRight = right }
    fun setCountDownListener(listener: ((Int) -> Unit)?): CommonTwoButtonDialog = apply { countDownListener = listener }
    fun setAutoDismiss(auto: Boolean): CommonTwoButtonDialog = apply { autoDismiss = auto }
    fun setCancelShow(show: Boolean): CommonTwoButtonDialog = apply { cancelShow = show }

    /** Back key and touches outside close the dialog when cancelable. */
    fun setDialogCancelable(cancelable: Boolean): CommonTwoButtonDialog = apply {
        isCancelable = cancelable
        setOutCancel(cancelable)
    }

    fun setCancelOnOutside(cancel: Boolean): CommonTwoButtonDialog = apply { setOutCancel(cancel) }

    /** Replaces the confirm button's text on screen (used by the count-down). */
    fun setConfirmButtonText(text: String) {
        confirmButton?.text = text
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.setText2(R.id.tv_dialog_title, titleText)
        contentText?.let { holder.setText2(R.id.tv_content, it) }
        // Applied after contentText, so spannable content replaces plain content when both are
        // set.
        spannableContent?.let { holder.setLinkText(R.id.tv_content, it) }
        (holder.findView(R.id.tv_content) as? TextView)?.gravity = when {
            centerGravity -> Gravity.CENTER
            spannableRight -> Gravity.END
            else -> Gravity.START
        }
        cancelText?.let { holder.setText2(R.id.btn_cancel, it) }
        // GONE removes the cancel button from the layout, though its click listener below is still
        // attached.
        holder.getView<View>(R.id.btn_cancel)?.visibility = if (cancelShow) View.VISIBLE else View.GONE
        confirmText?.let { holder.setText2(R.id.btn_confirm, it) }
        // Kept so the count-down can rewrite the button's text and alpha.
        confirmButton = holder.findView(R.id.btn_confirm) as? TextView
        holder.setOnClickListener(R.id.btn_confirm) {
            if (counting) {
                if (toastBtn && !toastText.isNullOrEmpty()) Toast.makeText(requireContext(), toastText, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // With autoDismiss off, the dialog stays open after either listener runs.
            if (autoDismiss) dismiss()
            confirmListener?.invoke()
        }
        holder.setOnClickListener(R.id.btn_cancel) {
            if (autoDismiss) dismiss()
            cancelListener?.invoke()
        }
        // Runs each time convertView runs; startCountDown cancels any earlier timer before
        // creating a new one.
        if (enableCountDown && toastDuration > 0) startCountDown()
    }

    private fun startCountDown() {
        // The label is captured before any tick, so it holds the text without the seconds suffix;
        // for example, OK shows as OK(5s).
        val label = confirmButton?.text?.toString() ?: ""
        counting = true
        // Half alpha only marks the disabled state; clicks still arrive and are filtered by
        // counting.
        confirmButton?.alpha = 0.5f
        timer?.cancel()
        timer = object : CountDownTimer(toastDuration * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds: 4,200 ms left shows 5s and 1 ms shows 1s, so the
                // button never reads 0s while counting.
                val left = ((millisUntilFinished + 999) / 1000).toInt()
                setConfirmButtonText("$label(${left}s)")
                countDownListener?.invoke(left)
            }

            override fun onFinish() {
                counting = false
                confirmButton?.alpha = 1f
                setConfirmButtonText(label)
                // After the tick values, the listener receives 0 once when counting ends.
                countDownListener?.invoke(0)
            }
        }.start()
    }

    override fun onDestroy() {
        // Stops further ticks from touching the button or listener once the dialog is destroyed.
        timer?.cancel()
        super.onDestroy()
    }

    /** 45% of the shorter screen side. */
    override fun initSize() {
        // For example, a 1080 by 2340 screen gives a width of 486 pixels, with height passed as 0.
        setSize(
            (minOf(BaseDialog.getScreenHeight(requireContext()), BaseDialog.getScreenWidth(requireContext())) * 0.45).toInt(),
            0
        )
    }

    override fun setUpLayoutId(): Int = R.layout.dialog_common_two_button

    init {
        // Runs at construction, before any setter, so setDialogCancelable or setCancelOnOutside
        // can switch outside touches back on.
        setOutCancel(false)
    }
}
