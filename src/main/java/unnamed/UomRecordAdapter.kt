/*
 * Shows a list of record groups, one row per group. Each row's header is the sorties value of the
 * group's first record. Each record in the group becomes a child line with its state text and
 * time. The adapter keeps the list it was given, not a copy, so changes to that list show only
 * after the adapter is notified.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasano.uom.bean.UomRecord
import com.drasano.uom.enums.UomState
import com.torrelin.atom.R

/** The UOM upload state changes, one row per sortie holding its changes in time order. */
class UomRecordAdapter(
    private val context: Context,
    private val groups: ArrayList<ArrayList<UomRecord>>
) : RecyclerView.Adapter<UomRecordAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvSorties: TextView = view.findViewById<TextView>(R.id.tvSorties)!!
        val llChildren: LinearLayout = view.findViewById<LinearLayout>(R.id.llChildren)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_uom_record_main, parent, false))

    override fun getItemCount(): Int = groups.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val records = groups[position]
        // An empty group shows an empty header instead of failing.
        holder.tvSorties.text = records.firstOrNull()?.sorties?.toString().orEmpty()
        // Holders are recycled, so child lines left from the group shown before are removed first;
        // otherwise lines would pile up.
        holder.llChildren.removeAllViews()
        records.forEach { record ->
            val child = LayoutInflater.from(context).inflate(R.layout.item_uom_record_child, holder.llChildren, false)
            // The stored enum name is matched against the UomState names. An unknown name gives
            // null, and then the raw name is shown in the child layout's default text color.
            val state = UomState.entries.firstOrNull { it.name == record.uomStateEnumName }
            child.findViewById<TextView>(R.id.tvState)!!.apply {
                text = state?.let { context.getString(it.strId) } ?: record.uomStateEnumName
                state?.let { setTextColor(context.getColor(it.colorId)) }
            }
            child.findViewById<TextView>(R.id.tvTime)!!.text = TimeFormatter.format(record.uomStateChangedTime)
            holder.llChildren.addView(child)
        }
    }
}
