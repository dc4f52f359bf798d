/*
 * Caps a RecyclerView's measured size with optional maxWidth and maxHeight styled attributes. When
 * a cap is positive, onMeasure swaps the parent's spec for AT_MOST that cap, so content may be
 * smaller but never larger.
 */
package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.torrelin.resource.R

class AtMostRecyclerView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
  def: Int = 0
) : RecyclerView(context, attrs, def) {
  /**
   * Only positive values act as caps; the -2 default leaves measuring untouched.
   */
  private var maxHeight: Int = -2
  private var maxWidth: Int = -2

  init {
    attrs?.let {
      val typedArray = context.obtainStyledAttributes(it, R.styleable.AtMostRecyclerView)
      maxHeight = typedArray.getDimensionPixelSize(
        R.styleable.AtMostRecyclerView_maxHeight, maxHeight
      )
      maxWidth = typedArray.getDimensionPixelSize(
        R.styleable.AtMostRecyclerView_maxWidth, maxWidth
      )
      typedArray.recycle()
    }
  }

  override fun onMeasure(widthSpec: Int, heightSpec: Int) {
    var widthMeasureSpec = widthSpec
    var heightMeasureSpec = heightSpec
    if (maxWidth > 0) {
      // The parent's spec is discarded, e.g. EXACTLY 500 with maxWidth 300 becomes AT_MOST 300.
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
    }
    if (maxHeight > 0) {
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }
}
