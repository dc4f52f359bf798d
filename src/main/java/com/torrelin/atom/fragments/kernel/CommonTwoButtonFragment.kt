/*
 * Provides a two-button popup configured through chained setters, with an optional countdown shown
 * on btnOk. btnCancel is the primary action and btnOk is the secondary one. initData applies the
 * stored titles and texts, saves the secondary label without a suffix, and starts the countdown
 * when countDown is positive. Each tick decrements countDown and redraws the label. When the
 * countdown finishes, the fragment is removed and the secondary listener runs, whatever
 * autoDismiss says. onDestroy cancels the controller and then runs destroyListener2.
 */
package com.torrelin.atom.fragments.kernel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.CountDownController
import unnamed.FragmentTransactions
import unnamed.TwoButtonDialogBinding

class CommonTwoButtonFragment : BaseFragment<TwoButtonDialogBinding>() {

    private var secondaryListener: (() -> Unit)? = null

    private var primaryListener: (() -> Unit)? = null

    private var destroyListener2: (() -> Unit)? = null

    private var titleResId: Int? = null

    private var messageResId: Int? = null

    private var messageText: String? = null

    private var primaryButtonResId: Int? = null

    private var secondaryButtonResId: Int? = null

    /**
     * Seconds left on the countdown, decremented on each tick; 0 or less means no countdown and no
     * suffix.
     */
    private var countDown: Int = 0

    /**
     * Called with the value the controller passes on each tick; its return value is ignored.
     */
    private var tickListener: ((Int) -> Any)? = null

    /**
     * When false, button clicks only run their listeners and the caller must remove the popup.
     */
    private var autoDismiss = true

    /**
     * Kept so that onDestroy can cancel a running countdown.
     */
    private var countDownController: CountDownController? = null

    /**
     * The secondary label without the "(Ns)" suffix, saved in initData so each redraw adds exactly
     * one suffix.
     */
    private var secondaryBaseText: String? = null

    private fun onPrimaryClicked(view: View) {
        if (autoDismiss) {
            FragmentTransactions.remove(requireActivity().supportFragmentManager, this)
        }
        primaryListener?.invoke()
    }

    /**
     * The secondary action belongs to btnOk, which also carries the countdown.
     */
    private fun onSecondaryClicked(view: View) {
        if (autoDismiss) {
            FragmentTransactions.remove(requireActivity().supportFragmentManager, this)
        }
        secondaryListener?.invoke()
    }

    private fun startCountDown() {
        // Each tick refreshes the secondary label; when finished the dialog closes as if the secondary button was pressed
        countDownController = CountDownController(countDown, 1, {
            tickListener?.invoke(it)
            // The value is decremented before the redraw, so starting at 5 the first tick shows
            // "(4s)". At 0 the suffix is dropped.
            countDown--
            updateSecondaryText()
        }, {
            // The finish path always removes the popup, even when autoDismiss is false.
            FragmentTransactions.remove(requireActivity().supportFragmentManager, this)
            secondaryListener?.invoke()
        }, requireActivity().lifecycle)
        countDownController?.start()
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): TwoButtonDialogBinding {
        return TwoButtonDialogBinding.inflate(inflater, container, false)
    }

    fun setAutoDismiss(isAutoDismiss: Boolean): CommonTwoButtonFragment {
        this.autoDismiss = isAutoDismiss
        return this
    }

    fun setPrimaryButtonResId(resId: Int): CommonTwoButtonFragment {
        primaryButtonResId = resId
        return this
    }

    fun setPrimaryListener(listener: () -> Unit): CommonTwoButtonFragment {
        primaryListener = listener
        return this
    }

    fun setSecondaryListener(listener: () -> Unit): CommonTwoButtonFragment {
        secondaryListener = listener
        return this
    }

    fun setMessageResId(resId: Int): CommonTwoButtonFragment {
        messageResId = resId
        return this
    }

    fun setMessageText(str: String): CommonTwoButtonFragment {
        messageText = str
        return this
    }

    fun setCountDown(countDown: Int): CommonTwoButtonFragment {
        this.countDown = countDown
        return this
    }

    fun setDestroyListener2(listener: () -> Unit): CommonTwoButtonFragment {
        this.destroyListener2 = listener
        return this
    }

    fun setSecondaryButtonResId(resId: Int): CommonTwoButtonFragment {
        this.secondaryButtonResId = resId
        return this
    }

    fun setTitleResId(resId: Int): CommonTwoButtonFragment {
        titleResId = resId
        return this
    }

    private fun updateSecondaryText() {
        // Falls back to the current button text if initData has not yet saved a base label.
        var secondaryText: String = secondaryBaseText ?: mBind.btnOk.text.toString()
        // A secondary resource id overrides the saved base label on every redraw.
        secondaryButtonResId?.let { secondaryText = getString(it) }
        if (countDown > 0) {
            secondaryText = "$secondaryText(${countDown}s)"
        }
        mBind.btnOk.text = secondaryText
    }

    override fun initData() {
        titleResId?.let {
            mBind.tvTitle.text = getString(it)
        }
        messageResId?.let {
            mBind.tvContent.text = getString(it)
        }
        messageText?.let {
            mBind.tvContent.text = it
        }
        // For example, with a button text of "OK" and countDown 10, the base becomes "OK" and the
        // button shows "OK(10s)".
        var secondaryText: String = mBind.btnOk.text.toString()
        secondaryButtonResId?.let { secondaryText = getString(it) }
        secondaryBaseText = secondaryText
        if (countDown > 0) {
            secondaryText = "$secondaryText(${countDown}s)"
        }
        mBind.btnOk.text = secondaryText
        primaryButtonResId?.let {
            mBind.btnCancel.text = getString(it)
        }
        // The countdown starts only after the label is set, so the first tick redraws from the
        // saved base.
        if (countDown > 0) {
            startCountDown()
        }
    }

    override fun initListener() {
        mBind.btnCancel.setOnClickListener(::onPrimaryClicked)
        mBind.btnOk.setOnClickListener(::onSecondaryClicked)
    }

    override fun initObserver() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown is cancelled before destroyListener2 runs.
        countDownController?.cancel()
        destroyListener2?.invoke()
    }
}
