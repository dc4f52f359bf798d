package unnamed

import android.app.Activity
import android.graphics.Rect
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torrelin.atom.views.StickBtnDragView
import com.torrelin.atom.views.StickDragView

/**
 * State of the stick mode pages: the eight stick slots with their labels, the four mode buttons
 * by mode key, and where a dragged button lands.
 */
class StickViewModel : ViewModel() {

    private val sticks = LinkedHashMap<StickDragView, TextView>()
    private val buttons = LinkedHashMap<String, StickBtnDragView>()
    private val released = MutableLiveData<StickModeStyle>()

    /** Stick slot to its label. */
    fun stickTextMap(): MutableMap<StickDragView, TextView> = sticks

    fun dragViews(): MutableMap<StickDragView, TextView> = sticks

    /** Mode key to its button. */
    fun btnViews(): MutableMap<String, StickBtnDragView> = buttons

    fun stickButtonMap(): MutableMap<String, StickBtnDragView> = buttons

    /** The modes that a slot gave up. */
    fun stickModeEvent(): LiveData<StickModeStyle> = released

    fun releaseStickMode(mode: StickModeStyle) {
        released.value = mode
    }

    /** The direction bound to a slot. */
    fun directionOf(view: StickDragView): RockerDirection = view.direction

    /**
     * Shows one stick axis set to a direction: the first slot (top or left) takes the direction,
     * the second its opposite, each with its label; the mode's button counts as bound. An UNKNOWN
     * direction frees both slots. A preview draws no outline.
     */
    fun bindRocker(activity: Activity, direction: RockerDirection, first: StickDragView, second: StickDragView, preview: Boolean) {
        val mode = StickModeStyle.of(direction)
        if (mode == StickModeStyle.UNKNOWN) {
            for (v in listOf(first, second)) { v.reset(); sticks[v]?.text = "" }
            return
        }
        val reversed = direction == mode.secondarySlot()
        val other = if (reversed) mode.primarySlot() else mode.secondarySlot()
        first.bindStickMode(direction, reversed)
        second.bindStickMode(other, reversed)
        for (v in listOf(first, second)) {
            v.currentStickModePosition = mode
            v.showBgDashedLine = if (preview) StickDragView.DashedStyle.NONE else StickDragView.DashedStyle.STICK
            sticks[v]?.text = activity.getString(if (v.direction == mode.primarySlot()) mode.labelRes() else mode.altLabelRes())
        }
        buttons[mode.key()]?.dragState = StickBtnDragView.DragState.STICK
    }

    fun locateLeftStick(rect: Rect, x: Int, y: Int, left: StickDragView, top: StickDragView, right: StickDragView, bottom: StickDragView): RectLocation =
        locate(rect, x, y, left, top, right, bottom)

    fun locateRightStick(rect: Rect, x: Int, y: Int, left: StickDragView, top: StickDragView, right: StickDragView, bottom: StickDragView): RectLocation =
        locate(rect, x, y, left, top, right, bottom)

    /** The slot whose bounds, moved by (x, y) into the drag root, meet the rectangle; UNKNOWN for none. */
    private fun locate(rect: Rect, x: Int, y: Int, vararg slots: StickDragView): RectLocation {
        for (v in slots) {
            if (Rect.intersects(rect, Rect(v.left + x, v.top + y, v.right + x, v.bottom + y))) return v.rectLocation
        }
        return RectLocation.UNKNOWN
    }
}
