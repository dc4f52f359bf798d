/*
 * Binds the debug layout's six text views under a LinearLayout root: score, resolution, bitrate,
 * format, decoder and codec. Only bind creates instances, and inflate calls it after building the
 * tree. The properties have no @JvmField, so Java reads them through getters such as getTvScore().
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of fragment_debug_running_score: the views the debug panel reads.
 */
class FragmentRunningScoreDebugBinding private constructor(
    private val rootView: LinearLayout,
    val tvScore: TextView,
    val tvResolution: TextView,
    val tvBitrate: TextView,
    val tvFormat: TextView,
    val tvDecoder: TextView,
    val tvCodec: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): FragmentRunningScoreDebugBinding = FragmentRunningScoreDebugBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.tvScore),
            rootView.findRequiredView(R.id.tvResolution),
            rootView.findRequiredView(R.id.tvBitrate),
            rootView.findRequiredView(R.id.tvFormat),
            rootView.findRequiredView(R.id.tvDecoder),
            rootView.findRequiredView(R.id.tvCodec),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentRunningScoreDebugBinding {
            val view = inflater.inflate(R.layout.fragment_debug_running_score, parent, false)
            // Attaching needs a parent; with null nothing is added.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
