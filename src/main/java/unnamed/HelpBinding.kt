/*
 * Looks up the help panel's five child views once and keeps them as typed fields, with the
 * FrameLayout root returned by getRoot().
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
 * Views of view_service, the help panel that MainActivity inflates from its vsService stub.
 */
class HelpBinding private constructor(
    private val rootView: FrameLayout,
    val emailLay: View,
    val telLay: View,
    val tvUnReadCount: TextView,
    val vServiceMask: View,
    val webLay: View,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): HelpBinding = HelpBinding(
            rootView as FrameLayout,
            rootView.findRequiredView(R.id.email_lay),
            rootView.findRequiredView(R.id.tel_lay),
            rootView.findRequiredView(R.id.tvUnReadCount),
            rootView.findRequiredView(R.id.vServiceMask),
            rootView.findRequiredView(R.id.web_lay),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HelpBinding {
            // Inflated unattached so that bind gets the layout's own root; a given parent still
            // supplies the root's layout params.
            val view = inflater.inflate(R.layout.view_service, parent, false)
            // With attachToParent true but no parent, the view is simply not added.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
