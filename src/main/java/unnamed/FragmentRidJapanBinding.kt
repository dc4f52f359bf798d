/*
 * Binds layout fragment_rid_japan: a web content frame, a close icon and a no-network layout under
 * a RelativeLayout root. inflate builds the tree, and bind casts the root and looks up the three
 * views into read-only fields.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/** Views of layout fragment_rid_japan that its screen looks up. */
class FragmentRidJapanBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val flWebContainer: FrameLayout,
    @JvmField val ivClose: ImageView,
    @JvmField val layoutNoNetwork: LinearLayout,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * The root must be a RelativeLayout, or the cast throws ClassCastException before the
         * views are looked up.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentRidJapanBinding = FragmentRidJapanBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.flWebContainer),
            rootView.findRequiredView(R.id.ivClose),
            rootView.findRequiredView(R.id.layoutNoNetwork),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRidJapanBinding {
            val view = inflater.inflate(R.layout.fragment_rid_japan, parent, false)
            // attachToParent true with a null parent attaches nothing.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
