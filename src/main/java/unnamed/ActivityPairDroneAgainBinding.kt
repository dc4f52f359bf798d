/*
 * Binds activity_pair_drone_again, whose root must be a RelativeLayout, to its pairing container,
 * its title text and three plain views for back, close and the right-hand option. bind resolves
 * the five children with findRequiredView, in argument order. inflate inflates the layout
 * detached, optionally attaches it, then binds it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of activity_pair_drone_again: the title bar and the container of the pairing steps.
 */
class ActivityPairDroneAgainBinding private constructor(
    private val rootView: RelativeLayout,
    val fragmentPairContainer: FrameLayout,
    val imgBack: View,
    val ivClose: View,
    val tvRightOpt: View,
    val tvTitle: TextView,
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): ActivityPairDroneAgainBinding = ActivityPairDroneAgainBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.fragment_pair_container),
            rootView.findRequiredView(R.id.imgBack),
            rootView.findRequiredView(R.id.ivClose),
            rootView.findRequiredView(R.id.tvRightOpt),
            rootView.findRequiredView(R.id.tvTitle),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPairDroneAgainBinding {
            // attachToRoot is false, so the returned view is the layout root that bind casts to
            // RelativeLayout.
            val view = inflater.inflate(R.layout.activity_pair_drone_again, parent, false)
            // Because of the safe call, a null parent with attachToParent true adds nothing and
            // does not throw.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
