/*
 * Binds the UOM notice layout: its privacy text and its back, register and skip buttons under a
 * LinearLayout root. inflate builds the tree and passes it to bind, and the private constructor
 * keeps bind as the only factory. The properties have no @JvmField, so Java callers use getters
 * such as getSkipButton().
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
 * Views of fragment_uom_privacy: the UOM real-name registration notice.
 */
class FragmentUomPrivacyBinding private constructor(
    private val rootView: LinearLayout,
    val backButton: TextView,
    val privacyText: TextView,
    val registerButton: TextView,
    val skipButton: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): FragmentUomPrivacyBinding = FragmentUomPrivacyBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.backButton),
            rootView.findRequiredView(R.id.privacyText),
            rootView.findRequiredView(R.id.registerButton),
            rootView.findRequiredView(R.id.skipButton),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentUomPrivacyBinding {
            val view = inflater.inflate(R.layout.fragment_uom_privacy, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
