/*
 * Wraps an inflated fragment_fpv_debug3 tree as typed fields: a LinearLayout root, one
 * CommonSelectionView, one Button and twenty-two TextViews. inflate builds the tree and hands it
 * to bind, which looks each child up by id once and passes them to the private constructor. The
 * fields are set at construction and never reassigned, so callers keep the binding and reach the
 * views through it instead of searching the tree again.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R
import com.torrelin.atom.views.commonview.CommonSelectionView

/**
 * Views of fragment_fpv_debug3: the views the debug panel reads.
 */
class FragmentDebugFpv3Binding private constructor(
    private val rootView: LinearLayout,
    val workFreqSelector: CommonSelectionView,
    val btnAllowAllFreq: Button,
    val tvBand: TextView,
    val tvCurApSnr: TextView,
    val tvCurBandWidth: TextView,
    val tvCurFreq: TextView,
    val tvCurMcs: TextView,
    val tvFreqProbe: TextView,
    val tvRx2gChanSnr: TextView,
    val tvRx2gGainA: TextView,
    val tvRx2gGainB: TextView,
    val tvRx2gNoise: TextView,
    val tvRx5gChanSnr: TextView,
    val tvRx5gGainA: TextView,
    val tvRx5gGainB: TextView,
    val tvRx5gNoise: TextView,
    val tvTx2gChanSnr: TextView,
    val tvTx2gGainA: TextView,
    val tvTx2gGainB: TextView,
    val tvTx2gNoise: TextView,
    val tvTx5gChanSnr: TextView,
    val tvTx5gGainA: TextView,
    val tvTx5gGainB: TextView,
    val tvTx5gNoise: TextView,
) : ViewBinding {

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers get the root's own type
     * without a cast.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /** Throws NullPointerException naming the first id that the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): FragmentDebugFpv3Binding = FragmentDebugFpv3Binding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.workFreqSelector),
            rootView.findRequiredView(R.id.btnAllowAllFreq),
            rootView.findRequiredView(R.id.tvBand),
            rootView.findRequiredView(R.id.tvCurApSnr),
            rootView.findRequiredView(R.id.tvCurBandWidth),
            rootView.findRequiredView(R.id.tvCurFreq),
            rootView.findRequiredView(R.id.tvCurMcs),
            rootView.findRequiredView(R.id.tvFreqProbe),
            rootView.findRequiredView(R.id.tvRx2gChanSnr),
            rootView.findRequiredView(R.id.tvRx2gGainA),
            rootView.findRequiredView(R.id.tvRx2gGainB),
            rootView.findRequiredView(R.id.tvRx2gNoise),
            rootView.findRequiredView(R.id.tvRx5gChanSnr),
            rootView.findRequiredView(R.id.tvRx5gGainA),
            rootView.findRequiredView(R.id.tvRx5gGainB),
            rootView.findRequiredView(R.id.tvRx5gNoise),
            rootView.findRequiredView(R.id.tvTx2gChanSnr),
            rootView.findRequiredView(R.id.tvTx2gGainA),
            rootView.findRequiredView(R.id.tvTx2gGainB),
            rootView.findRequiredView(R.id.tvTx2gNoise),
            rootView.findRequiredView(R.id.tvTx5gChanSnr),
            rootView.findRequiredView(R.id.tvTx5gGainA),
            rootView.findRequiredView(R.id.tvTx5gGainB),
            rootView.findRequiredView(R.id.tvTx5gNoise),
        )

        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentDebugFpv3Binding {
            // attachToRoot stays false so the inflater only uses parent to build layout params and
            // returns the inflated root itself, which is what bind expects.
            val view = inflater.inflate(R.layout.fragment_fpv_debug3, parent, false)
            // With attachToParent true but a null parent, the ?. call skips addView and the view
            // stays detached instead of throwing.
            if (attachToParent) parent?.addView(view)
            // The view is added before bind runs, so if bind throws, the view is already in
            // parent.
            return bind(view)
        }
    }
}
