/*
 * Holds the replay map screen's views so its code reads typed fields instead of finding each view.
 * bind casts the root, looks up the map container and the two buttons, then wraps each panel's
 * LinearLayout in a small binding that looks up that panel's own buttons. inflate builds the view
 * tree and passes it to bind. The panel buttons are searched only inside their own panel.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/** Views of layout fragment_replay_map that the flight replay map looks up: the map, its two buttons and their panels. */
class FragmentReplayMapBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val mapContainer: FrameLayout,
    @JvmField val layerButton: ImageView,
    @JvmField val mapTypeButton: ImageView,
    @JvmField val layerPanel: LayerPanel,
    @JvmField val mapTypePanel: MapTypePanel,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    /** Buttons that move the camera to the home point, the drone or the phone. */
    class LayerPanel(private val rootView: LinearLayout) : ViewBinding {
        /**
         * These lookups run when the panel is constructed, in declaration order, and search only
         * beneath this panel's root, so all three buttons must sit inside it.
         */
        @JvmField val locateHomeButton: TextView = rootView.findRequiredView(R.id.locateHomeButton)
        @JvmField val locateDroneButton: TextView = rootView.findRequiredView(R.id.locateDroneButton)
        @JvmField val locateCurrentButton: TextView = rootView.findRequiredView(R.id.locateCurrentButton)
        override fun getRoot(): LinearLayout = rootView
    }

    /** Buttons of the three map styles. */
    class MapTypePanel(private val rootView: LinearLayout) : ViewBinding {
        /**
         * Same pattern as LayerPanel: the three style buttons are searched only under the map type
         * panel's root.
         */
        @JvmField val standardButton: TextView = rootView.findRequiredView(R.id.standardButton)
        @JvmField val satelliteButton: TextView = rootView.findRequiredView(R.id.satelliteButton)
        @JvmField val nightButton: TextView = rootView.findRequiredView(R.id.nightButton)
        override fun getRoot(): LinearLayout = rootView
    }

    companion object {
        /**
         * Arguments are evaluated left to right, so the root cast comes first and a root that is
         * not a FrameLayout throws ClassCastException before any lookup.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentReplayMapBinding = FragmentReplayMapBinding(
            rootView as FrameLayout,
            rootView.findRequiredView(R.id.mapContainer),
            rootView.findRequiredView(R.id.layerButton),
            rootView.findRequiredView(R.id.mapTypeButton),
            LayerPanel(rootView.findRequiredView(R.id.layerPanel)),
            MapTypePanel(rootView.findRequiredView(R.id.mapTypePanel)),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentReplayMapBinding {
            val view = inflater.inflate(R.layout.fragment_replay_map, parent, false)
            // A null parent with attachToParent true leaves the view unattached without error.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
