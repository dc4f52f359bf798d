/*
 * Typed holder for the two images and the inner frame of one model list item. inflate builds the
 * item view, attaches it only when asked, and hands it to bind, which casts the root to
 * FrameLayout.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of item_connect_model_view: one drone model in the connect guide's list.
 */
class ModelItemBinding private constructor(
    private val rootView: FrameLayout,
    val ivModel: ImageView,
    val ivModelIcon: ImageView,
    val rootModelView: FrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): ModelItemBinding = ModelItemBinding(
            rootView as FrameLayout,
            rootView.findRequiredView(R.id.ivModel),
            rootView.findRequiredView(R.id.ivModelIcon),
            rootView.findRequiredView(R.id.rootModelView),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ModelItemBinding {
            // Passing parent with false lets the layout's root take its layout params from parent
            // without being added. This way bind always receives the item's own root, not the
            // parent.
            val view = inflater.inflate(R.layout.item_connect_model_view, parent, false)
            // With a null parent, nothing is attached even when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
