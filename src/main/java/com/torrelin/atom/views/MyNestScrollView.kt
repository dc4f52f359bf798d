/*
 * Scroll view whose child is measured with the parent's width and height specs exactly as
 * received, without subtracting used space, padding or margins.
 */
package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

class MyNestScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) : NestedScrollView(context, attrs, def) {
    public override fun measureChildWithMargins(child: View?, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int) {
        child?.measure(parentWidthMeasureSpec, parentHeightMeasureSpec)
    }
}
