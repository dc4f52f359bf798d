/*
 * Binds the main debug layout: a menu container, a fragment container, and one view per debug
 * entry. Each entry is typed only as View, so callers can attach click listeners but must cast for
 * anything more specific. bind finds them all once from the root, in constructor order, and the
 * binding holds them for that tree without using them itself.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of fragment_debug: the views the debug panel reads.
 */
class DebugMainBinding private constructor(
    private val rootView: LinearLayout,
    val btnCameraDebug: View,
    val btnFpvDebug: View,
    val btnFcDebug: View,
    val btnCameraDefine: View,
    val btnLostFrame: View,
    val btnAoaTest: View,
    val btnGimbalTest: View,
    val btnFpvDebug2: View,
    val btnFpvDebug3: View,
    val btnRunningScore: View,
    val btnRidTest: View,
    val btnGpsTest: View,
    val btnRfTest: View,
    val btnGlobalParam: View,
    val btnIMUCalibration: View,
    val btnCamParse: View,
    val btnARTest: View,
    val btn4GLink: View,
    val btnRfTest2: View,
    val btnWaypoint: View,
    val mainMenu: LinearLayout,
    val fragmentContainer: FrameLayout,
) : ViewBinding {

    /**
     * Returns the root narrowed to LinearLayout; this is the same object bind cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): DebugMainBinding = DebugMainBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.btnCameraDebug),
            rootView.findRequiredView(R.id.btnFpvDebug),
            rootView.findRequiredView(R.id.btnFcDebug),
            rootView.findRequiredView(R.id.btnCameraDefine),
            rootView.findRequiredView(R.id.btnLostFrame),
            rootView.findRequiredView(R.id.btnAoaTest),
            rootView.findRequiredView(R.id.btnGimbalTest),
            rootView.findRequiredView(R.id.btnFpvDebug2),
            rootView.findRequiredView(R.id.btnFpvDebug3),
            rootView.findRequiredView(R.id.btnRunningScore),
            rootView.findRequiredView(R.id.btnRidTest),
            rootView.findRequiredView(R.id.btnGpsTest),
            rootView.findRequiredView(R.id.btnRfTest),
            rootView.findRequiredView(R.id.btnGlobalParam),
            rootView.findRequiredView(R.id.btnIMUCalibration),
            rootView.findRequiredView(R.id.btnCamParse),
            rootView.findRequiredView(R.id.btnARTest),
            rootView.findRequiredView(R.id.btn4GLink),
            rootView.findRequiredView(R.id.btnRfTest2),
            rootView.findRequiredView(R.id.btnWaypoint),
            rootView.findRequiredView(R.id.mainMenu),
            rootView.findRequiredView(R.id.fragmentContainer),
        )

        /**
         * Java callers get inflate(inflater), inflate(inflater, parent) and the full form. The
         * omitted values mean no parent and no attach.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DebugMainBinding {
            // Inflating detached keeps control of attaching here. A non-null parent still supplies
            // layout params for the root.
            val view = inflater.inflate(R.layout.fragment_debug, parent, false)
            // With a null parent, a true attachToParent is silently ignored.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
