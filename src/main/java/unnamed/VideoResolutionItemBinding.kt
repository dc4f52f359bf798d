/*
 * Holds one resolution-picker row: its FrameLayout root and its text view. inflate always inflates
 * detached, adds the view itself when asked, then binds that row root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/** Views of layout item_resolution_select as one row of StringPicker (the video resolution picker): the row's text. */
class VideoResolutionItemBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val tvValue: TextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): VideoResolutionItemBinding = VideoResolutionItemBinding(rootView as FrameLayout, rootView.findRequiredView(R.id.tvValue))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VideoResolutionItemBinding {
            val view = inflater.inflate(R.layout.item_resolution_select, parent, false)
            // With a null parent nothing is added, and the binding still wraps the detached row.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
