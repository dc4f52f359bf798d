/*
 * Wraps a BasePopupWindow that inflates layoutId, stays open on outside touches, uses bottom
 * gravity relative to its anchor and has no background. Width and height are set only when they
 * are given. The inflated view reaches callers through onInflaterPopup, attachToBaseView shows the
 * popup against baseView, and dismissCallBack runs after it closes.
 */
package com.lorrovia.common.base

import android.content.Context
import android.view.Gravity
import android.view.View
import razerdp.basepopup.BasePopupWindow

class BasePop(
    private val context: Context,
    private val baseView: View,
    private val layoutId: Int,
    private val width: Int?,
    private val height: Int?,
    private val onInflaterPopup: ((basePopup: BasePop, contentView: View) -> Unit)?,
    private val dismissCallBack: (() -> Unit)?
) : BasePopupWindow(context) {

    init {
        setContentView(layoutId)
        setOutSideDismiss(false)

        //设置窗口模式
        setPopupGravityMode(
            BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR,
            BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR
        )
        //设置窗口模式和动画模式固定于底部
        setPopupGravity(Gravity.BOTTOM)

        width?.let {
            setWidth(it)
        }
        height?.let {
            setHeight(it)
        }

        setBackground(null)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        onInflaterPopup?.invoke(this, contentView)
    }

    /**
     * Sets bottom gravity again before each show, so changes made since construction are undone.
     */
    fun attachToBaseView() {
        setPopupGravity(Gravity.BOTTOM)
        showPopupWindow(baseView)
    }

    /**
     * 窗口对外不可见
     */
    override fun onDismiss() {
        super.onDismiss()
        dismissCallBack?.invoke()
    }
}
