/*
 * Binds fragment_debug_ar_test, a LinearLayout holding the single tvArParams readout. bind casts
 * the root and finds that one view by id, and inflate builds the layout and routes it through
 * bind.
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
 * Views of fragment_debug_ar_test: the views the debug panel reads.
 */
class FragmentDebugArTestBinding private constructor(
    private val rootView: LinearLayout,
    val tvArParams: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    /**
     * bind fails with ClassCastException for a root that is not a LinearLayout, checked before
     * tvArParams is looked up.
     */
    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): FragmentDebugArTestBinding = FragmentDebugArTestBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.tvArParams),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentDebugArTestBinding {
            val view = inflater.inflate(R.layout.fragment_debug_ar_test, parent, false)
            // Attaching happens only when a parent is given; with a null parent the flag has no
            // effect.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
