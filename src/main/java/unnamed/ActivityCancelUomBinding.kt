/*
 * Gives typed access to the UOM cancellation form. inflate builds the layout, attaches it if asked
 * and passes its root to bind. bind casts the root and fetches four views by id into read-only
 * properties.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of activity_cancel_uom: the UOM cancellation form.
 */
class ActivityCancelUomBinding private constructor(
    private val rootView: FrameLayout,
    val etDescription: EditText,
    val ivBack: View,
    val tvCancel: TextView,
    val tvCancelType: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): ActivityCancelUomBinding = ActivityCancelUomBinding(
            rootView as FrameLayout,
            rootView.findRequiredView(R.id.etDescription),
            rootView.findRequiredView(R.id.ivBack),
            rootView.findRequiredView(R.id.tvCancel),
            rootView.findRequiredView(R.id.tvCancelType),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityCancelUomBinding {
            // Passing parent with false gives the root the parent's layout parameters without
            // attaching it yet.
            val view = inflater.inflate(R.layout.activity_cancel_uom, parent, false)
            // With a null parent and attachToParent true, nothing is attached and no error is
            // raised.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
