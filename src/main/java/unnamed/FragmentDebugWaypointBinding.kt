/*
 * Wraps an inflated fragment_waypoint_deug tree: a LinearLayout root and one child found under the
 * id uploadButton. That child is kept as a plain View, so callers get only View methods from it.
 * inflate builds the tree and bind pulls the child out once.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of fragment_waypoint_deug: the views the debug panel reads.
 */
class FragmentDebugWaypointBinding private constructor(
    private val rootView: LinearLayout,
    val uploadButton: View,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): FragmentDebugWaypointBinding = FragmentDebugWaypointBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.uploadButton),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentDebugWaypointBinding {
            val view = inflater.inflate(R.layout.fragment_waypoint_deug, parent, false)
            // When attachToParent is true and parent is null, nothing is added and no error is
            // raised.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
