package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.lorrovia.common.views.scrollpicker.PickerRecyclerView
import com.torrelin.atom.R

/**
 * A picker of text rows (the rows of item_picker_layout): the centred row is enlarged and
 * highlighted as in ScrollPickerController2; tapping a row scrolls it to the centre. The caller
 * reads the picked index from the recycler's scroll-stopped listener.
 */
open class TextPickerController<T>(
    val context: Context,
    items: List<T>,
    selectedPosition: Int,
    val recyclerView: PickerRecyclerView,
    private val text: (T) -> String
) {
    private val adapter = object : BaseAdapter<PickerItemBinding, T>(context, items) {
        override fun initView(parent: ViewGroup) = PickerItemBinding.inflate(LayoutInflater.from(mContext), parent, false)

        override fun convert(holder: PickerItemBinding, data: T, position: Int) {
            holder.tvValue.text = text(data)
            holder.root.setOnClickListener { recyclerView.smoothScrollToPosition(position) }
        }
    }

    init {
        recyclerView.adapter = adapter
        recyclerView.setStyleCenterView { _, center, previous ->
            previous?.findViewById<TextView>(R.id.tvValue)?.apply {
                scaleX = 1f; scaleY = 1f
                setTextColor(ResourceHelper.getColor(context, com.torrelin.resource.R.color.white_70))
            }
            center.findViewById<TextView>(R.id.tvValue)?.apply {
                scaleX = 1.13f; scaleY = 1.13f
                setTextColor(ResourceHelper.getColor(context, com.torrelin.resource.R.color.highlight2))
            }
        }
        if (selectedPosition in items.indices) recyclerView.post { recyclerView.centerToPosition(selectedPosition) }
    }

    /** Shows [items] with [selectedPosition] centred. */
    open fun update(items: List<T>, selectedPosition: Int) {
        adapter.setDatas(items)
        if (selectedPosition in items.indices) recyclerView.centerPositionDelayed(selectedPosition)
    }
}
