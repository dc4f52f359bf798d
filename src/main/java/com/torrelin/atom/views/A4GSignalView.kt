/*
 * Shows a 4G signal indicator made of image views, where each drawable's level selects its icon
 * state. updateSignal picks one of three layouts: a fixed grayed-out state, a linked state where
 * both remote and client sides report a signal, or a no-signal state that hides both side icons
 * and shows imgNothSignal. setSignalLevel and showOrHide write to a view only when its value
 * changes. The constructor runs updateSignal with all defaults, which lands in the no-signal
 * layout, and then hides the connect icon.
 */
package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import unnamed.MathUtils
import unnamed.NetworkQuality
import unnamed.ViewA4gSignalBinding
import unnamed.ViewUtils

class A4GSignalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, def: Int = 0
) : RelativeLayout(context, attrs, def) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this
     * RelativeLayout.
     */
    private var binding = ViewA4gSignalBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Keeps side-icon levels in 0..4, so a level of 7 is set as 4 and a level of -1 as 0.
     */
    private fun clampSignal(value: Int): Int {
        return value.coerceIn(0, 4)
    }

    init {
        updateSignal(false)
        setA4GConnect()
    }

    /**
     * 刷新4G信号图标
     */
    fun updateSignal(
        isClientLink: Boolean = false,
        isDeviceLink: Boolean = false,
        isEnableImageTrans: Boolean = false,
        isA4gGrayOut: Boolean = false,
        remoteSignal: NetworkQuality = NetworkQuality.NOTH,
        clientSignal: NetworkQuality = NetworkQuality.NOTH,
    ) {
        // This check runs first, so it overrides every link and signal argument: both side icons
        // show at level 0, the main icon shows level 2, and false is passed to setAlphaDimmed.
        if (isA4gGrayOut) {
            showOrHide(binding.imgRemoteSignal, true)
            showOrHide(binding.imgClientSignal, true)
            showOrHide(binding.imgNothSignal, false)
            setSignalLevel(binding.imgA4gNum, 2)
            setSignalLevel(binding.imgRemoteSignal, 0)
            setSignalLevel(binding.imgClientSignal, 0)
            ViewUtils.setAlphaDimmed(binding.imgA4gNum, false)
            ViewUtils.setAlphaDimmed(binding.imgRemoteSignal, false)
            ViewUtils.setAlphaDimmed(binding.imgClientSignal, false)
            return
        }
        // All four conditions must hold. A false link flag or a NOTH signal on either side falls
        // through to the no-signal branch.
        if (remoteSignal != NetworkQuality.NOTH && clientSignal != NetworkQuality.NOTH && isClientLink && isDeviceLink) {
            showOrHide(binding.imgRemoteSignal, true)
            showOrHide(binding.imgClientSignal, true)
            showOrHide(binding.imgNothSignal, false)
            ViewUtils.setAlphaDimmed(binding.imgA4gNum, true)
            ViewUtils.setAlphaDimmed(binding.imgRemoteSignal, true)
            ViewUtils.setAlphaDimmed(binding.imgClientSignal, true)
            if (isEnableImageTrans) {
                // The weaker side decides the main icon: a minimum equal to POOR's level gives 1,
                // GOOD's or EXCELLENT's gives 2, and any other value gives 0.
                val level = MathUtils.min(remoteSignal.level(), clientSignal.level())
                if (level == NetworkQuality.POOR.level()) {
                    setSignalLevel(binding.imgA4gNum, 1)
                } else if (level == NetworkQuality.GOOD.level() || level == NetworkQuality.EXCELLENT.level()) {
                    setSignalLevel(binding.imgA4gNum, 2)
                } else {
                    setSignalLevel(binding.imgA4gNum, 0)
                }
                setSignalLevel(binding.imgRemoteSignal, clampSignal(remoteSignal.level()))
                setSignalLevel(binding.imgClientSignal, clampSignal(clientSignal.level()))
            } else {
                // Without image transfer, the main icon shows level 2 and both side icons show
                // level 0, whatever the signals are.
                setSignalLevel(binding.imgA4gNum, 2)
                setSignalLevel(binding.imgRemoteSignal, 0)
                setSignalLevel(binding.imgClientSignal, 0)
            }
        } else {
            showOrHide(binding.imgRemoteSignal, false)
            showOrHide(binding.imgClientSignal, false)
            showOrHide(binding.imgNothSignal, true)//无信号
            setSignalLevel(binding.imgA4gNum, 0)
            ViewUtils.setAlphaDimmed(binding.imgA4gNum, true)
        }
    }

    /**
     * Reads view.drawable.level, so each ImageView must already have a drawable. The level is set
     * only when it differs.
     */
    private fun setSignalLevel(view: ImageView, level: Int) {
        if (view.drawable.level != level) {
            view.setImageLevel(level)
        }
    }

    /**
     * Hiding uses GONE, so a hidden icon takes no layout space.
     */
    private fun showOrHide(imageView: ImageView, show: Boolean) {
        if (show) {
            if (imageView.visibility != View.VISIBLE) {
                imageView.visibility = VISIBLE
            }
        } else {
            if (imageView.visibility != View.GONE) {
                imageView.visibility = View.GONE
            }
        }
    }

    /**
     * The argument defaults to false, so a call with no argument hides the connect icon.
     */
    fun setA4GConnect(isConnect: Boolean = false) {
        showOrHide(binding.imgA4gConnect, isConnect)
    }
}
