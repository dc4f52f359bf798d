/*
 * Gives typed access to the views of the compass calibration's not-started layout: inflate builds
 * the tree and hands it to bind, which casts the root to RelativeLayout and looks each view up
 * once by id. clickArea is required, while tvTips and ivIcon come from
 * ViewBindings.findChildViewById and stay null when the layout lacks them.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.torrelin.atom.R

/** Views of layout view_compass_calibration_not_start that its screen looks up. */
class CalibrationMainBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val clickArea: View,
    @JvmField val tvTips: TextView?,
    @JvmField val ivIcon: ImageView?,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): CalibrationMainBinding = CalibrationMainBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.clickArea),
            ViewBindings.findChildViewById(rootView, R.id.tvTips),
            ViewBindings.findChildViewById(rootView, R.id.ivIcon),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CalibrationMainBinding {
            // Inflating with attachToParent false returns the layout root rather than the parent,
            // so bind gets the RelativeLayout it casts; with a null parent nothing is attached
            // afterwards.
            val view = inflater.inflate(R.layout.view_compass_calibration_not_start, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
