/*
 * Holds the views of fragment_debug_rf_test: two buttons, eight edit fields and the text views.
 * The edit fields hold the minimum and maximum of the remote (Rc) and aircraft (Fc) values and of
 * their snr. The text views are tvRcSn and tvFcSn and the views for gains A and B, snr, mcs,
 * results and averages. The private constructor only stores views; bind finds each one by id and
 * passes it in, and inflate builds the layout first. The root is the view handed to bind, cast to
 * LinearLayout.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/**
 * Views of fragment_debug_rf_test: the views the debug panel reads.
 */
class RfTestBinding private constructor(
    private val rootView: LinearLayout,
    val btnSave: TextView,
    val btnEnterRfTest: TextView,
    val etRcMin: EditText,
    val etRcMax: EditText,
    val etRcSnrMin: EditText,
    val etRcSnrMax: EditText,
    val etFcSnrMin: EditText,
    val etFcSnrMax: EditText,
    val etFcMin: EditText,
    val etFcMax: EditText,
    val tvRcSn: TextView,
    val tvFcSn: TextView,
    val tvRcGainA: TextView,
    val tvRcGainB: TextView,
    val tvRcSnr: TextView,
    val tvFcGainA: TextView,
    val tvFcGainB: TextView,
    val tvFcSnr: TextView,
    val tvFcMcs: TextView,
    val tvRcResult: TextView,
    val tvFcResult: TextView,
    val tvRcGainAAvg: TextView,
    val tvRcGainBAvg: TextView,
    val tvRcSnrAvg: TextView,
    val tvFcGainAAvg: TextView,
    val tvFcGainBAvg: TextView,
    val tvFcSnrAvg: TextView,
) : ViewBinding {

    /**
     * Returns the same view that bind cast to LinearLayout, not a looked-up child.
     */
    override fun getRoot(): LinearLayout = rootView

    /**
     * bind's arguments run left to right, so the lookups follow the constructor's order and stop
     * at the first missing id. A root that is not a LinearLayout fails the cast before any lookup.
     */
    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): RfTestBinding = RfTestBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.btnSave),
            rootView.findRequiredView(R.id.btnEnterRfTest),
            rootView.findRequiredView(R.id.etRcMin),
            rootView.findRequiredView(R.id.etRcMax),
            rootView.findRequiredView(R.id.etRcSnrMin),
            rootView.findRequiredView(R.id.etRcSnrMax),
            rootView.findRequiredView(R.id.etFcSnrMin),
            rootView.findRequiredView(R.id.etFcSnrMax),
            rootView.findRequiredView(R.id.etFcMin),
            rootView.findRequiredView(R.id.etFcMax),
            rootView.findRequiredView(R.id.tvRcSn),
            rootView.findRequiredView(R.id.tvFcSn),
            rootView.findRequiredView(R.id.tvRcGainA),
            rootView.findRequiredView(R.id.tvRcGainB),
            rootView.findRequiredView(R.id.tvRcSnr),
            rootView.findRequiredView(R.id.tvFcGainA),
            rootView.findRequiredView(R.id.tvFcGainB),
            rootView.findRequiredView(R.id.tvFcSnr),
            rootView.findRequiredView(R.id.tvFcMcs),
            rootView.findRequiredView(R.id.tvRcResult),
            rootView.findRequiredView(R.id.tvFcResult),
            rootView.findRequiredView(R.id.tvRcGainAAvg),
            rootView.findRequiredView(R.id.tvRcGainBAvg),
            rootView.findRequiredView(R.id.tvRcSnrAvg),
            rootView.findRequiredView(R.id.tvFcGainAAvg),
            rootView.findRequiredView(R.id.tvFcGainBAvg),
            rootView.findRequiredView(R.id.tvFcSnrAvg),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): RfTestBinding {
            // The layout is inflated against parent but not attached, so its root takes parent's
            // layout parameters; attaching is left to the next line.
            val view = inflater.inflate(R.layout.fragment_debug_rf_test, parent, false)
            // With a null parent nothing is attached, whatever attachToParent says.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
