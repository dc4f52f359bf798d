package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/** A wheel of text items (the fly-away report's year, month and day pickers). */
class StringWheelPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    private var items: List<String> = emptyList()

    init {
        wrapSelectorWheel = false
    }

    val data: List<String> get() = items

    /** The item under the wheel's centre; null while the wheel is empty. */
    val selectedItem: String? get() = items.getOrNull(value)

    /** Replaces the items; the selection stays on the same index, moved inside the new range. */
    fun setData(list: List<String>) {
        items = list.toList()
        val position = value
        displayedValues = null
        minValue = 0
        maxValue = maxOf(items.size - 1, 0)
        if (items.isNotEmpty()) displayedValues = items.toTypedArray()
        value = position.coerceIn(minValue, maxValue)
    }

    fun setSelectedPosition(position: Int) {
        value = position
    }

    fun setOnSelectedListener(listener: (StringWheelPicker, Int) -> Unit) =
        setOnValueChangedListener { _, _, newVal -> listener(this, newVal) }
}
