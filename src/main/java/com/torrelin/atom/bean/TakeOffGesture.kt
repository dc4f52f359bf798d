/*
 * Pairs a touch event with an inside-region flag and a gesture state.
 */
package com.torrelin.atom.bean

import android.view.MotionEvent
import unnamed.GestureState

data class TakeOffGesture(
    var event: MotionEvent,
    var isRegionInner: Boolean = false,
    var gestureEnum: GestureState = GestureState.IDEL
)
