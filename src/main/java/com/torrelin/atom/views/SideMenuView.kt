package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import unnamed.ViewUtils

/**
 * The flight screen's side menu. While it is unfolded, a touch outside it folds it and is consumed
 * (KernelActivity.dispatchTouchEvent closes one open panel per tap). Nothing in the tree unfolds it
 * yet.
 */
class SideMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    var isUnfolded = false

    fun collapseIfOutside(x: Float, y: Float): Boolean {
        if (!isUnfolded || ViewUtils.isTouchInView(this, x, y)) return false
        isUnfolded = false
        return true
    }
}
