/*
 * Binds fragment_debug_aoa, whose three TextViews show packet sizes and a bit rate, to properties.
 * bind casts the root to LinearLayout and then finds each view by id. inflate builds the layout
 * unattached, adds it to the parent when asked, and then calls bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of fragment_debug_aoa: the views the debug panel reads.
 */
class FragmentDebugAoaBinding private constructor(
    private val rootView: LinearLayout,
    val tvCurrentPkgSize: TextView,
    val tvBitRate: TextView,
    val tvTotalPkgSize: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    /**
     * The root cast runs before the three lookups, so a wrong root type fails before any missing
     * id is reported.
     */
    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): FragmentDebugAoaBinding = FragmentDebugAoaBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.tvCurrentPkgSize),
            rootView.findRequiredView(R.id.tvBitRate),
            rootView.findRequiredView(R.id.tvTotalPkgSize),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentDebugAoaBinding {
            val view = inflater.inflate(R.layout.fragment_debug_aoa, parent, false)
            // A null parent is skipped even when attachToParent is true, leaving the view
            // detached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
