/*
 * A NestedScrollView that caps its own height: a positive maxHeight read from the layout replaces
 * the parent's height spec with an AT_MOST spec of that size before normal measuring.
 */
package com.lorrovia.common.views

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class AtMostScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var maxHeight = 0

    init {
        val a =
            context.obtainStyledAttributes(attrs, com.torrelin.resource.R.styleable.AtMostScrollView)
        // getLayoutDimension also accepts match_parent and wrap_content, which are negative values
        // and so leave the cap off, as does a missing attribute, which gives 0.
        maxHeight = a.getLayoutDimension(
            com.torrelin.resource.R.styleable.AtMostScrollView_maxHeight,
            maxHeight
        )
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        if (maxHeight > 0) {
            // The parent's own limit is replaced rather than combined, so the cap can exceed it.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
