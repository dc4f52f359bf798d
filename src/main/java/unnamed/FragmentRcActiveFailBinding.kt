/*
 * Wraps the inflated fail screen and its five text views in one object, so callers use typed
 * properties instead of repeated lookups. Instances come only from bind, which inflate calls after
 * inflating the layout, because the constructor is private. The properties have no @JvmField, so
 * Java callers read them through getters such as getTvRetry().
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of fragment_rc_activate_fail: contact support, the message, the error code, retry, and retry after a network error.
 */
class FragmentRcActiveFailBinding private constructor(
    private val rootView: FrameLayout,
    val tvContact: TextView,
    val tvContent: TextView,
    val tvErrorCode: TextView,
    val tvRetry: TextView,
    val tvNetworkRetry: TextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): FragmentRcActiveFailBinding = FragmentRcActiveFailBinding(
            rootView as FrameLayout,
            rootView.findRequiredView(R.id.tvContact),
            rootView.findRequiredView(R.id.tvContent),
            rootView.findRequiredView(R.id.tvErrorCode),
            rootView.findRequiredView(R.id.tvRetry),
            rootView.findRequiredView(R.id.tvNetworkRetry),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRcActiveFailBinding {
            // Passing parent with attach false lets the inflater build the root's layout params
            // from parent without adding it; attaching is left to the next line.
            val view = inflater.inflate(R.layout.fragment_rc_activate_fail, parent, false)
            // A null parent with attachToParent true adds nothing and raises no error.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
