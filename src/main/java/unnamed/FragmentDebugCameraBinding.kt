/*
 * Binds fragment_camera_debug to properties for the camera debug panel: two rows of command and
 * value fields, each with send and clear buttons, a log text inside a ScrollView, and three
 * temperature readouts. bind casts the root to LinearLayout and finds each view in the listed
 * order, and inflate routes its result through bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of fragment_camera_debug: the views the debug panel reads.
 */
class FragmentDebugCameraBinding private constructor(
    private val rootView: LinearLayout,
    val btnSend1: View,
    val etCommand1: EditText,
    val etValue1: EditText,
    val btnClear1: View,
    val btnSend2: View,
    val etCommand2: EditText,
    val etValue2: EditText,
    val btnClear2: View,
    val tvLog: TextView,
    val scrollView: ScrollView,
    val tvSocTemp: TextView,
    val tvSensorTemp: TextView,
    val tv970Temp: TextView,
) : ViewBinding {

    /**
     * getRoot gives the LinearLayout root itself, the same view passed to bind.
     */
    override fun getRoot(): LinearLayout = rootView

    /**
     * The send and clear buttons are typed as plain View, so any view class with those ids passes
     * bind. The EditText, TextView and ScrollView properties need views of a matching type.
     */
    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): FragmentDebugCameraBinding = FragmentDebugCameraBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.btnSend1),
            rootView.findRequiredView(R.id.etCommand1),
            rootView.findRequiredView(R.id.etValue1),
            rootView.findRequiredView(R.id.btnClear1),
            rootView.findRequiredView(R.id.btnSend2),
            rootView.findRequiredView(R.id.etCommand2),
            rootView.findRequiredView(R.id.etValue2),
            rootView.findRequiredView(R.id.btnClear2),
            rootView.findRequiredView(R.id.tvLog),
            rootView.findRequiredView(R.id.scrollView),
            rootView.findRequiredView(R.id.tvSocTemp),
            rootView.findRequiredView(R.id.tvSensorTemp),
            rootView.findRequiredView(R.id.tv970Temp),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentDebugCameraBinding {
            // The layout inflated here is fragment_camera_debug, and bind expects its root to be a
            // LinearLayout.
            val view = inflater.inflate(R.layout.fragment_camera_debug, parent, false)
            // The view is added only when attachToParent is true and parent is non-null; otherwise
            // it stays detached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
