/*
 * Caches the root RelativeLayout of fragment_remoter_controller_calibration with the calibration
 * screen's views: the start button, step and result images, four track wheel images, the init,
 * start and complete panels, two rocker views with their labels, and the exit countdown text.
 * inflate builds the tree and passes it to bind, which also accepts a tree inflated elsewhere.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrovia.common.views.CommonTitleView
import com.torrelin.atom.R
import com.torrelin.atom.views.CalRockerView

/** Views of layout fragment_remoter_controller_calibration that its screen looks up. */
class SettingRemoterCalibrationBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val titleBar: CommonTitleView,
    @JvmField val btnStart: TextView,
    @JvmField val ivStep: ImageView,
    @JvmField val ivResult: ImageView,
    @JvmField val ivLeftTrackWheel: ImageView,
    @JvmField val ivRightTrackWheel: ImageView,
    @JvmField val ivSecondLeftTrackWheel: ImageView,
    @JvmField val ivSecondRightTrackWheel: ImageView,
    @JvmField val layoutInit: LinearLayout,
    @JvmField val layoutStart: LinearLayout,
    @JvmField val layoutComplete: LinearLayout,
    @JvmField val leftRocker: CalRockerView,
    @JvmField val rightRocker: CalRockerView,
    @JvmField val rockerLabelLeft: TextView,
    @JvmField val rockerLabelRight: TextView,
    @JvmField val tvExitCountdown: TextView,
) : ViewBinding {
    /**
     * Gives back the view bind was called with, narrowed from ViewBinding's View to
     * RelativeLayout.
     */
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        /**
         * The root cast is the first argument, so a root of another class throws
         * ClassCastException before any child lookup. The seventeen ids are then resolved in the
         * listed order.
         */
        @JvmStatic
        fun bind(rootView: View): SettingRemoterCalibrationBinding = SettingRemoterCalibrationBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.titleBar),
            rootView.findRequiredView(R.id.btnStart),
            rootView.findRequiredView(R.id.ivStep),
            rootView.findRequiredView(R.id.ivResult),
            rootView.findRequiredView(R.id.ivLeftTrackWheel),
            rootView.findRequiredView(R.id.ivRightTrackWheel),
            rootView.findRequiredView(R.id.ivSecondLeftTrackWheel),
            rootView.findRequiredView(R.id.ivSecondRightTrackWheel),
            rootView.findRequiredView(R.id.layoutInit),
            rootView.findRequiredView(R.id.layoutStart),
            rootView.findRequiredView(R.id.layoutComplete),
            rootView.findRequiredView(R.id.leftRocker),
            rootView.findRequiredView(R.id.rightRocker),
            rootView.findRequiredView(R.id.rockerLabelLeft),
            rootView.findRequiredView(R.id.rockerLabelRight),
            rootView.findRequiredView(R.id.tvExitCountdown),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SettingRemoterCalibrationBinding {
            // Passing the parent with false lets the parent provide layout params while the call
            // still returns the inflated root that bind needs, not the parent.
            val view = inflater.inflate(R.layout.fragment_remoter_controller_calibration, parent, false)
            // A null parent turns attachToParent true into a no-op; the view comes back detached.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
