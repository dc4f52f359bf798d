/*
 * Wraps the model-list screen's FrameLayout root and its RecyclerView; inflate creates the layout
 * and bind looks the list up on an existing root.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of fragment_connect_guide_model: the list of drone models to connect.
 */
class ConnectGuideModelBinding private constructor(
    private val rootView: FrameLayout,
    val rvModels: RecyclerView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): ConnectGuideModelBinding = ConnectGuideModelBinding(
            rootView as FrameLayout,
            rootView.findRequiredView(R.id.rvModels),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConnectGuideModelBinding {
            // The parent supplies layout params without attaching, so the returned binding's root
            // is this layout rather than the parent.
            val view = inflater.inflate(R.layout.fragment_connect_guide_model, parent, false)
            // Nothing is attached when parent is null.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
