package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R

/** Views of layout view_compass_calibration_not_start that its screen looks up. */
class CalibrationMainBinding private constructor(
    private val rootView: RelativeLayout,
    @JvmField val clickArea: View,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): CalibrationMainBinding = CalibrationMainBinding(
            rootView as RelativeLayout,
            rootView.findRequiredView(R.id.clickArea),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CalibrationMainBinding {
            val view = inflater.inflate(R.layout.view_compass_calibration_not_start, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
