package unnamed

import android.view.MotionEvent
import android.view.View

/** Touch listener that hands on each event with the number of fingers down; it consumes nothing. */
abstract class TouchListenerBase : View.OnTouchListener {
    abstract fun onTouch(v: View, event: MotionEvent, i: Int)

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        onTouch(v, event, event.pointerCount)
        return false
    }
}
