package com.torrelin.atom.views.commonview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/** Seek bar over a range of values from a minimum (progress 0) to a maximum. */
class ValueSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {
    private var minValue = 0

    fun setRange(maxValue: Int, value: Int, minValue: Int) {
        this.minValue = minValue
        max = maxValue - minValue
        setValue(value)
    }

    fun getValue(): Int = progress + minValue

    fun setValue(value: Int) {
        progress = (value - minValue).coerceIn(0, max)
    }
}
