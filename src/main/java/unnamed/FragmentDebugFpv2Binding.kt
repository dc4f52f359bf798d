/*
 * Binds fragment_fpv_debug2 for the panel that sends raw commands to the FPV link: a
 * CommonSwitchView bandwidth selector, three debug switches each paired with a byte EditText,
 * fields for parameters and work bandwidth, and the buttons and texts that trigger sends or clear
 * input. bind casts the root to LinearLayout and finds all 14 children by id in the listed order,
 * and inflate routes its result through bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R
import com.torrelin.atom.views.commonview.CommonSwitchView

/**
 * Views of fragment_fpv_debug2: the views the debug panel reads.
 */
class FragmentDebugFpv2Binding private constructor(
    private val rootView: LinearLayout,
    val bandWidthSelector: CommonSwitchView,
    val firstDebugSwitch: CommonSwitchView,
    val secondDebugSwitch: CommonSwitchView,
    val thirdDebugSwitch: CommonSwitchView,
    val btnSend: Button,
    val btnSendBandWidth: Button,
    val btnSetFactoryFlyMode: Button,
    val etFirstDebugByte: EditText,
    val etSecondDebugByte: EditText,
    val etThirdDebugByte: EditText,
    val etFpvParams: EditText,
    val etWorkBandWidth: EditText,
    val tvSendFpvCmd: TextView,
    val tvClearFpvParams: TextView,
) : ViewBinding {

    /**
     * getRoot returns the LinearLayout that bind cast and stored.
     */
    override fun getRoot(): LinearLayout = rootView

    /**
     * A root that is not a LinearLayout throws ClassCastException before any lookup. After that,
     * the first id missing from the listed order is the one reported.
     */
    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): FragmentDebugFpv2Binding = FragmentDebugFpv2Binding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.bandWidthSelector),
            rootView.findRequiredView(R.id.firstDebugSwitch),
            rootView.findRequiredView(R.id.secondDebugSwitch),
            rootView.findRequiredView(R.id.thirdDebugSwitch),
            rootView.findRequiredView(R.id.btnSend),
            rootView.findRequiredView(R.id.btnSendBandWidth),
            rootView.findRequiredView(R.id.btnSetFactoryFlyMode),
            rootView.findRequiredView(R.id.etFirstDebugByte),
            rootView.findRequiredView(R.id.etSecondDebugByte),
            rootView.findRequiredView(R.id.etThirdDebugByte),
            rootView.findRequiredView(R.id.etFpvParams),
            rootView.findRequiredView(R.id.etWorkBandWidth),
            rootView.findRequiredView(R.id.tvSendFpvCmd),
            rootView.findRequiredView(R.id.tvClearFpvParams),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentDebugFpv2Binding {
            // The layout is inflated unattached so that bind receives the layout root rather than
            // the parent.
            val view = inflater.inflate(R.layout.fragment_fpv_debug2, parent, false)
            // With attachToParent true but no parent, nothing is attached and bind still runs on
            // the detached view.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
