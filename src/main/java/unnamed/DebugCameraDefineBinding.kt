/*
 * Gives the camera define debug panel typed references to its layout's views, which bind finds
 * once, in constructor order, and holds for the life of that tree. The fields are plain Kotlin
 * properties without @JvmField, so Java code reads them through getters such as getBtnLight().
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of fragment_camera_define_debug: the views the debug panel reads.
 */
class DebugCameraDefineBinding private constructor(
    private val rootView: LinearLayout,
    val btnLight: View,
    val tvLightResult: TextView,
    val tvDarkResult: TextView,
    val tvResult: TextView,
    val btnDark: View,
    val tvBadPoint: TextView,
    val tvFpn: TextView,
    val rvResult: RecyclerView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): DebugCameraDefineBinding = DebugCameraDefineBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.btnLight),
            rootView.findRequiredView(R.id.tvLightResult),
            rootView.findRequiredView(R.id.tvDarkResult),
            rootView.findRequiredView(R.id.tvResult),
            rootView.findRequiredView(R.id.btnDark),
            rootView.findRequiredView(R.id.tvBadPoint),
            rootView.findRequiredView(R.id.tvFpn),
            rootView.findRequiredView(R.id.rvResult),
        )

        /**
         * Java callers also get overloads that omit attachToParent, or both it and parent. The
         * defaults mean no parent and no attach.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DebugCameraDefineBinding {
            val view = inflater.inflate(R.layout.fragment_camera_define_debug, parent, false)
            // A null parent means nothing is attached, whatever the flag says.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
