/*
 * Holds the compass calibration screen's title bar and the three ViewStubs for its main, step and
 * result panels, read from a RelativeLayout root by bind or by inflate.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.lorrovia.common.views.CommonTitleView
import com.torrelin.atom.R

/** Views of layout fragment_compass_calibration that its screen looks up. */
class CompassCalibrationBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val titleBar: CommonTitleView,
    @JvmField val mainStub: ViewStub,
    @JvmField val stepStub: ViewStub,
    @JvmField val resultStub: ViewStub,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * Casting the root makes bind throw ClassCastException for any other root type; the stubs
         * are handed over uninflated, so inflating a panel is left to the caller.
         */
        @JvmStatic
        fun bind(rootView: View): CompassCalibrationBinding = CompassCalibrationBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.titleBar),
            rootView.findRequiredView(R.id.mainStub),
            rootView.findRequiredView(R.id.stepStub),
            rootView.findRequiredView(R.id.resultStub),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CompassCalibrationBinding {
            val view = inflater.inflate(R.layout.fragment_compass_calibration, parent, false)
            // A null parent makes the attach request a no-op.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
