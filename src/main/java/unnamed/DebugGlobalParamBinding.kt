/*
 * Binds the global parameter debug layout. inflate builds it, and bind casts the root to
 * LinearLayout and fetches each listed view by id. The instance keeps those references and holds
 * no other state. Four switch views and a run of text views come back typed, so callers can set
 * text or switch state without casts. Nothing in this class fills the texts.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R
import com.torrelin.atom.views.commonview.CommonSwitchView

/**
 * Views of debug_global_param: the views the debug panel reads.
 */
class DebugGlobalParamBinding private constructor(
    private val rootView: LinearLayout,
    val aiSwitch: CommonSwitchView,
    val mainSwitch: CommonSwitchView,
    val trackSwitch: CommonSwitchView,
    val trackPersonSwitch: CommonSwitchView,
    val cpuGpuText: TextView,
    val curBandWidthText: TextView,
    val curFreqText: TextView,
    val curMcsText: TextView,
    val inputInfoText: TextView,
    val ldpcErrorText: TextView,
    val noise2gText: TextView,
    val noise5gText: TextView,
    val powerGainText: TextView,
    val rx2gChanSnrText: TextView,
    val rx5gChanSnrText: TextView,
    val snrText: TextView,
    val videoRateText: TextView,
) : ViewBinding {

    /**
     * Narrows ViewBinding's root type to LinearLayout; this is the same object bind cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): DebugGlobalParamBinding = DebugGlobalParamBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.aiSwitch),
            rootView.findRequiredView(R.id.mainSwitch),
            rootView.findRequiredView(R.id.trackSwitch),
            rootView.findRequiredView(R.id.trackPersonSwitch),
            rootView.findRequiredView(R.id.cpuGpuText),
            rootView.findRequiredView(R.id.curBandWidthText),
            rootView.findRequiredView(R.id.curFreqText),
            rootView.findRequiredView(R.id.curMcsText),
            rootView.findRequiredView(R.id.inputInfoText),
            rootView.findRequiredView(R.id.ldpcErrorText),
            rootView.findRequiredView(R.id.noise2gText),
            rootView.findRequiredView(R.id.noise5gText),
            rootView.findRequiredView(R.id.powerGainText),
            rootView.findRequiredView(R.id.rx2gChanSnrText),
            rootView.findRequiredView(R.id.rx5gChanSnrText),
            rootView.findRequiredView(R.id.snrText),
            rootView.findRequiredView(R.id.videoRateText),
        )

        /**
         * Java callers get overloads without the trailing arguments. Omitted, they mean no parent
         * and no attach.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DebugGlobalParamBinding {
            // The layout is inflated detached, with the parent only supplying layout params.
            // Attaching happens separately, and only when a parent exists.
            val view = inflater.inflate(R.layout.debug_global_param, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
