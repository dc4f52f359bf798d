/*
 * Gives typed access to the views of the compass calibration's in-progress layout: inflate builds
 * the tree and passes it to bind, which casts the root to RelativeLayout and looks up the gif,
 * step icon and tips views. All three are looked up as required, so unlike the not-started binding
 * none of its fields is nullable.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lorrovia.common.views.GifView
import com.torrelin.atom.R

/** Views of layout view_compass_calibrating that its screen looks up. */
class CalibrationStepBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val gifView: GifView,
    @JvmField val stepIcon: ImageView,
    @JvmField val tvTips: TextView,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): CalibrationStepBinding = CalibrationStepBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.gifView),
            rootView.findRequiredView(R.id.stepIcon),
            rootView.findRequiredView(R.id.tvTips),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CalibrationStepBinding {
            // Inflating unattached returns the layout's own root, which bind needs; attaching
            // happens afterwards, and only with a non-null parent.
            val view = inflater.inflate(R.layout.view_compass_calibrating, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
