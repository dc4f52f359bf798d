/*
 * Gives typed access to the title bar's RelativeLayout root and its four text views; bind reads
 * them from an existing view tree and inflate builds a fresh one first.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of view_common_title, the bar that CommonTitleView inflates into itself.
 */
class CommonTitleBinding private constructor(
    private val rootView: RelativeLayout,
    val tvLeft: TextView,
    val tvRight: TextView,
    val tvRightOpt: TextView,
    val tvTitle: TextView,
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): CommonTitleBinding = CommonTitleBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.tv_left),
            rootView.findRequiredView(R.id.tv_right),
            rootView.findRequiredView(R.id.tvRightOpt),
            rootView.findRequiredView(R.id.tvTitle),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CommonTitleBinding {
            // Inflating against the parent without attaching still gives the root layout params
            // from that parent, and attaching below means bind always gets the bar's own root.
            val view = inflater.inflate(R.layout.view_common_title, parent, false)
            // With a null parent the attach request is skipped silently.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
