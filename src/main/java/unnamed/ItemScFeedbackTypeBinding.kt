/*
 * Wraps an inflated item_sc_feedback_type row so callers reach its title text and check icon as
 * fields. inflate creates the row and hands it to bind, which casts the root to FrameLayout and
 * looks up both children by id through findRequiredView.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.resource.R

/** Views of layout item_sc_feedback_type: one feedback type's name and its check mark. */
class ItemScFeedbackTypeBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val title: TextView,
    @JvmField val checkIcon: ImageView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): ItemScFeedbackTypeBinding = ItemScFeedbackTypeBinding(
            rootView as FrameLayout,
            rootView.findRequiredView(R.id.title),
            rootView.findRequiredView(R.id.checkIcon),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemScFeedbackTypeBinding {
            // Inflating with attachToRoot false returns the row's own root rather than parent,
            // which is the view bind needs; parent still supplies the layout params.
            val view = inflater.inflate(R.layout.item_sc_feedback_type, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
