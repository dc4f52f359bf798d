/*
 * Gives typed access to the battery panel's views. inflate builds the layout and hands the new
 * view to bind, which casts the root to LinearLayout and looks up each child by id once. Callers
 * then read the fields instead of searching the view tree again.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.torrelin.atom.R
import com.torrelin.atom.views.BatteryCircleProgressView

/** Views of layout view_atom2_battery that its screen looks up. */
class ToolbarBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val batteryProgressView: BatteryCircleProgressView,
    @JvmField val tvTempValue: TextView,
    @JvmField val tvCurrentValue: TextView,
    @JvmField val tvVoltage: TextView,
    @JvmField val tvRecycleValue: TextView,
    @JvmField val tvTemperatureTips: TextView,
    @JvmField val tvCurrent: TextView,
    @JvmField val tvVoltageTips: TextView,
    @JvmField val tvCycleTimeTips: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The root is cast with as, so a layout whose top element is not a LinearLayout fails here
         * with ClassCastException.
         */
        @JvmStatic
        fun bind(rootView: View): ToolbarBinding = ToolbarBinding(
            rootView as LinearLayout,
            rootView.findRequiredView(R.id.battery_progress_view),
            rootView.findRequiredView(R.id.tv_temp_value),
            rootView.findRequiredView(R.id.tv_current_value),
            rootView.findRequiredView(R.id.tvVoltage),
            rootView.findRequiredView(R.id.tv_recycle_value),
            rootView.findRequiredView(R.id.tvTemperatureTips),
            rootView.findRequiredView(R.id.tvCurrent),
            rootView.findRequiredView(R.id.tvVoltageTips),
            rootView.findRequiredView(R.id.tvCycleTimeTips),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolbarBinding {
            // attachToParent is false here because inflating with true would return the parent,
            // and bind would then search the wrong root.
            val view = inflater.inflate(R.layout.view_atom2_battery, parent, false)
            // With a null parent the safe call skips attaching, so the view stays detached even
            // when attachToParent is true.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}
