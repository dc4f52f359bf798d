/*
 * The window's owner sets the option type, the selection state and the selected value, and each
 * setter redraws every row. Binding then reads these three to label each Int value, colour it and
 * decide whether its click goes through.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrelin.resource.R

/**
 * The choices of one waypoint setting in the option window: each item is an option value of the
 * setting's type, shown by name; the selected value is highlighted, and a click hands the value on.
 */
class OptionAdapter(private val context: Context, private val items: List<Any>) :
    RecyclerView.Adapter<OptionAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Gets the raw option value, not the row position.
     */
    private var onOptionClick: ((Int) -> Unit)? = null
    private var optionType: WaypointOptionType? = null
    /**
     * Stays -1 until set, so no row is highlighted unless a value equals -1.
     */
    private var selectedOption = -1
    private var hasSelection = false

    fun setOnOptionClickListener(listener: (Int) -> Unit) {
        onOptionClick = listener
    }

    /** Whether any waypoint is selected: without one the options show but cannot be picked. */
    fun setHasSelection(has: Boolean) {
        hasSelection = has
        // Every row is rebound because both the enabled state and the click gate depend on this
        // flag.
        notifyDataSetChanged()
    }

    fun setOptionType(type: WaypointOptionType) {
        optionType = type
        notifyDataSetChanged()
    }

    fun setSelectedOption(value: Int) {
        selectedOption = value
        notifyDataSetChanged()
    }

    /**
     * Rows are built in code as full-width centred TextViews with 12 dp padding on each side, so a
     * tap anywhere across the row's width lands on the text view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val padding = ResourceHelper.dp2px(context, 12)
        return Holder(TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
        })
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Items are typed Any, but each must be an Int; anything else throws ClassCastException
        // here.
        val value = items[position] as Int
        holder.text.text = label(value)
        holder.text.setTextColor(if (value == selectedOption) Color.parseColor("#FF5274FF") else Color.WHITE)
        holder.text.isEnabled = hasSelection
        // The flag is read again when the click happens, so a tap between setHasSelection(false)
        // and the rebind is still ignored.
        holder.text.setOnClickListener { if (hasSelection) onOptionClick?.invoke(value) }
    }

    override fun getItemCount(): Int = items.size

    /**
     * With no type set, the value's number is shown. HEIGHT takes 1 as the altitude title and
     * every other value as the waypoint altitude title.
     */
    private fun label(value: Int): String = when (optionType) {
        WaypointOptionType.SPEED -> context.getString(
            if (SpeedType.fromValue(value) == SpeedType.GLOBAL) R.string.Waypoint_Global_Speed else R.string.Waypoint_Custom
        )
        WaypointOptionType.YAW -> context.getString(
            when (YawType.fromValue(value)) {
                YawType.TO_WAYPOINT -> R.string.Waypoint_Heading_Follow_Course
                YawType.TO_POI -> R.string.Button_POI
                YawType.DEFINE -> R.string.Waypoint_Custom
                YawType.HAND -> R.string.Waypoint_Heading_Manual
            }
        )
        WaypointOptionType.GIMBAL -> context.getString(
            when (GimbalType.fromValue(value)) {
                GimbalType.DEFINE -> R.string.Waypoint_Custom
                GimbalType.POI -> R.string.Button_POI
                GimbalType.HAND -> R.string.Waypoint_Heading_Manual
            }
        )
        // The custom zoom option shows a fixed range text instead of a string resource.
        WaypointOptionType.ZOOM ->
            if (ZoomType.fromValue(value) == ZoomType.DEFINE) "1-4x" else context.getString(R.string.Waypoint_Heading_Manual)
        WaypointOptionType.HEIGHT -> context.getString(
            if (value == 1) R.string.Waypoint_Title_Altitude else R.string.Waypoint_Title_Waypoint_Altitude
        )
        else -> value.toString()
    }
}
