/*
 * Exposes the connect-guide note screen's views as typed properties: two step catalogues, each
 * with an icon, title, description and tips (three in the first, four in the second) plus a
 * matching view beside every tip, the photo and screen step roots, the pairing text and a
 * TextureView for video. bind reads every id from a FrameLayout root, and inflate creates that
 * root first.
 */
package unnamed

import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of fragment_connect_guide_note: the connect steps for the chosen model.
 */
class ConnectGuideNoteBinding private constructor(
    private val rootView: FrameLayout,
    val ivCatalogue1: ImageView,
    val ivCatalogue2: ImageView,
    val photoStepRoot: View,
    val screenStepRoot: View,
    val tvCatalogue1: TextView,
    val tvCatalogue1Desc: TextView,
    val tvCatalogue1Tip1: TextView,
    val tvCatalogue1Tip2: TextView,
    val tvCatalogue1Tip3: TextView,
    val tvCatalogue2: TextView,
    val tvCatalogue2Desc: TextView,
    val tvCatalogue2Tip1: TextView,
    val tvCatalogue2Tip2: TextView,
    val tvCatalogue2Tip3: TextView,
    val tvCatalogue2Tip4: TextView,
    val tvPairDrone: TextView,
    val tvScreenDesc: TextView,
    val vCatalogue1Tip1: View,
    val vCatalogue1Tip2: View,
    val vCatalogue1Tip3: View,
    val vCatalogue2Tip1: View,
    val vCatalogue2Tip2: View,
    val vCatalogue2Tip3: View,
    val vCatalogue2Tip4: View,
    val videoView: TextureView,
) : ViewBinding {

    /**
     * The FrameLayout that bind cast the passed view to, which is the inflated layout itself when
     * built through inflate.
     */
    override fun getRoot(): FrameLayout = rootView

    /**
     * bind passes views positionally in constructor order, and each lookup's type comes from its
     * parameter, so swapping two ids of the same view type compiles and silently exchanges those
     * views; adding a view means adding a constructor parameter and a lookup at the same position.
     */
    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): ConnectGuideNoteBinding = ConnectGuideNoteBinding(
            rootView as FrameLayout,
            rootView.findRequiredView(R.id.ivCatalogue1),
            rootView.findRequiredView(R.id.ivCatalogue2),
            rootView.findRequiredView(R.id.photoStepRoot),
            rootView.findRequiredView(R.id.screenStepRoot),
            rootView.findRequiredView(R.id.tvCatalogue1),
            rootView.findRequiredView(R.id.tvCatalogue1Desc),
            rootView.findRequiredView(R.id.tvCatalogue1Tip1),
            rootView.findRequiredView(R.id.tvCatalogue1Tip2),
            rootView.findRequiredView(R.id.tvCatalogue1Tip3),
            rootView.findRequiredView(R.id.tvCatalogue2),
            rootView.findRequiredView(R.id.tvCatalogue2Desc),
            rootView.findRequiredView(R.id.tvCatalogue2Tip1),
            rootView.findRequiredView(R.id.tvCatalogue2Tip2),
            rootView.findRequiredView(R.id.tvCatalogue2Tip3),
            rootView.findRequiredView(R.id.tvCatalogue2Tip4),
            rootView.findRequiredView(R.id.tvPairDrone),
            rootView.findRequiredView(R.id.tvScreenDesc),
            rootView.findRequiredView(R.id.vCatalogue1Tip1),
            rootView.findRequiredView(R.id.vCatalogue1Tip2),
            rootView.findRequiredView(R.id.vCatalogue1Tip3),
            rootView.findRequiredView(R.id.vCatalogue2Tip1),
            rootView.findRequiredView(R.id.vCatalogue2Tip2),
            rootView.findRequiredView(R.id.vCatalogue2Tip3),
            rootView.findRequiredView(R.id.vCatalogue2Tip4),
            rootView.findRequiredView(R.id.videoView),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ConnectGuideNoteBinding {
            // Inflated unattached so that the root, not the parent, reaches bind, while a non-null
            // parent still sets its layout params.
            val view = inflater.inflate(R.layout.fragment_connect_guide_note, parent, false)
            // Skipped when parent is null, even if attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
