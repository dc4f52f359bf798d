/*
 * Exposes the views of the camera parse debug layout as fields. Unlike the other bindings here,
 * the constructor takes only the root, and each field looks itself up in its own initializer.
 * Every view is therefore found while the binding is being constructed, in field order, and the
 * references stay fixed for that tree. bind only casts the root; inflate creates the tree first.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.drasano.render.MainRenderView
import com.torrelin.atom.R
import com.torrelin.atom.views.CursorStringEditText
import com.torrelin.atom.views.SfrMaskView

/** Views of layout fragment_debug_cam_parse (DebugCamParseFragment, the camera SFR check page). */
class DebugCamParseBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    /**
     * Property initializers run top to bottom after the constructor property rootView is set, so
     * each lookup can use it. If a lookup throws, construction stops and no binding is returned.
     */
    @JvmField val glSurfaceView: MainRenderView = rootView.findRequiredView(R.id.glSurfaceView)
    @JvmField val maskView: SfrMaskView = rootView.findRequiredView(R.id.maskView)
    @JvmField val tvFirmwareVersion: TextView = rootView.findRequiredView(R.id.tvFirmwareVersion)
    @JvmField val tvCameraTemp: TextView = rootView.findRequiredView(R.id.tvCameraTemp)
    @JvmField val tvSensorTemp: TextView = rootView.findRequiredView(R.id.tvSensorTemp)
    @JvmField val etRoll: CursorStringEditText = rootView.findRequiredView(R.id.etRoll)
    @JvmField val etYaw: CursorStringEditText = rootView.findRequiredView(R.id.etYaw)
    @JvmField val btnRollUp: TextView = rootView.findRequiredView(R.id.btnRollUp)
    @JvmField val btnRollDown: TextView = rootView.findRequiredView(R.id.btnRollDown)
    @JvmField val btnYawUp: TextView = rootView.findRequiredView(R.id.btnYawUp)
    @JvmField val btnYawDown: TextView = rootView.findRequiredView(R.id.btnYawDown)
    @JvmField val tvDefaultValueLevel: TextView = rootView.findRequiredView(R.id.tvDefaultValueLevel)
    @JvmField val tvDefaultValueYaw: TextView = rootView.findRequiredView(R.id.tvDefaultValueYaw)
    @JvmField val tvSoftwareResult: TextView = rootView.findRequiredView(R.id.tvSoftwareResult)
    @JvmField val tvBlockMaxMin: TextView = rootView.findRequiredView(R.id.tvBlockMaxMin)
    @JvmField val tvB10To17Min: TextView = rootView.findRequiredView(R.id.tvB10To17Min)
    @JvmField val tvB0: TextView = rootView.findRequiredView(R.id.tvB0)
    @JvmField val tvB1: TextView = rootView.findRequiredView(R.id.tvB1)
    @JvmField val tvB2: TextView = rootView.findRequiredView(R.id.tvB2)
    @JvmField val tvB3: TextView = rootView.findRequiredView(R.id.tvB3)
    @JvmField val tvB4: TextView = rootView.findRequiredView(R.id.tvB4)
    @JvmField val tvB5: TextView = rootView.findRequiredView(R.id.tvB5)
    @JvmField val tvB6: TextView = rootView.findRequiredView(R.id.tvB6)
    @JvmField val tvB7: TextView = rootView.findRequiredView(R.id.tvB7)
    @JvmField val tvB8: TextView = rootView.findRequiredView(R.id.tvB8)
    @JvmField val tvB9: TextView = rootView.findRequiredView(R.id.tvB9)
    @JvmField val btnCancel: TextView = rootView.findRequiredView(R.id.btnCancel)
    @JvmField val btnCheck: TextView = rootView.findRequiredView(R.id.btnCheck)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The cast throws ClassCastException when the root is not a FrameLayout. All field lookups
         * then run inside this constructor call.
         */
        @JvmStatic
        fun bind(rootView: View): DebugCamParseBinding = DebugCamParseBinding(rootView as FrameLayout)

        /**
         * Java callers get inflate(inflater), inflate(inflater, parent) and the full form. The
         * defaults mean no parent and no attach.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DebugCamParseBinding {
            // The parent, when given, only supplies layout params here. Attaching is decided on
            // the next line.
            val view = inflater.inflate(R.layout.fragment_debug_cam_parse, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
