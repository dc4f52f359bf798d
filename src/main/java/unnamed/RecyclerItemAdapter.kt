package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter that reports clicks and long clicks on its items to one listener.
 */
abstract class RecyclerItemAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    interface OnItemClickListener {
        fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int)

        fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /** Call from onBindViewHolder; the position is read when the click happens. */
    protected fun bindClicks(holder: VH) {
        holder.itemView.setOnClickListener { v ->
            listener?.onItemClick(v, holder, holder.bindingAdapterPosition)
        }
        holder.itemView.setOnLongClickListener { v ->
            listener?.onItemLongClick(v, holder, holder.bindingAdapterPosition) ?: false
        }
    }
}
