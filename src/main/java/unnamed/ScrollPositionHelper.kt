package unnamed

import android.content.Context
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a paged list to whole pages and reports, after each scroll settles, how many pages are
 * left from the shown one to the end (the shown one included).
 */
class ScrollPositionHelper(private val context: Context, private val onPage: (Int) -> Unit) : PagerSnapHelper() {
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || rv.width == 0) return
                val pages = (rv.computeHorizontalScrollRange() + rv.width - 1) / rv.width
                val page = (rv.computeHorizontalScrollOffset() + rv.width / 2) / rv.width
                onPage(pages - page)
            }
        })
    }
}
