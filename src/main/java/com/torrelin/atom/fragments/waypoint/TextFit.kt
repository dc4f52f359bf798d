package com.torrelin.atom.fragments.waypoint

import android.util.TypedValue
import android.widget.TextView

/** Shrinks the text size one pixel at a time until the text fits on one line of [width] pixels. */
fun TextView.fitToWidth(width: Int) {
    val available = width - paddingLeft - paddingRight
    if (available <= 0) return
    var size = textSize
    while (size > 1f && paint.measureText(text.toString()) > available) {
        size -= 1f
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
