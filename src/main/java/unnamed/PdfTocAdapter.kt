/*
 * Each row shows a bookmark's title in blue when its position is the selected index and in white
 * otherwise. An expand icon appears only for bookmarks that have children, and click handling is
 * left to the base adapter's bindClicks.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.shockwave.pdfium.PdfDocument

/**
 * Table of contents of a PDF: one row per top-level bookmark, the selected one highlighted.
 */
class PdfTocAdapter(
    private val context: Context,
    private val list: List<PdfDocument.Bookmark>
) : RecyclerItemAdapter<PdfTocAdapter.Holder>() {

    class Holder(val binding: PdfMenuItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var selectedIndex = 0

    /**
     * Does not notify the adapter; rows show the new highlight only once they are rebound.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(PdfMenuItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.binding.tvMenu.text = item.title
        holder.binding.tvMenu.setTextColor(if (position == selectedIndex) Color.parseColor("#007AFF") else Color.WHITE)
        // INVISIBLE rather than GONE keeps the icon's space so the titles line up.
        holder.binding.ivExpand.visibility = if (item.hasChildren()) View.VISIBLE else View.INVISIBLE
        bindClicks(holder)
    }
}
