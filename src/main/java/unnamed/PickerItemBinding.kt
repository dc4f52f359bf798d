/*
 * Typed holder for one picker row. inflate inflates the row detached, adds it to the parent when
 * asked, then hands it to bind, which looks up tvValue through findRequiredView.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/** Views of layout item_picker_layout as one picker row of DatePickerController, ScrollPickerController2 and DelayShotPicker: the row's text. */
class PickerItemBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val tvValue: TextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): PickerItemBinding = PickerItemBinding(rootView as FrameLayout, rootView.findRequiredView(R.id.tvValue))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PickerItemBinding {
            val view = inflater.inflate(R.layout.item_picker_layout, parent, false)
            // Because of the safe call, attachToParent true with a null parent is silently ignored
            // here rather than throwing.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
