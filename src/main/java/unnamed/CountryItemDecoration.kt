/*
 * Reserves a gap above each row whose section differs from the row before it and draws that row's
 * section text inside the gap. getItemOffsets and onDraw both ask startsSection with the same
 * adapter position, so they agree on which rows get a header. setData swaps the list both of them
 * read, so positions in that list must match the adapter's rows.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torrelin.atom.bean.CountryBean

/**
 * The country list's section headers: a band with the section letter (CountryBean.getSection)
 * above the first country of each section.
 */
class CountryItemDecoration(context: Context, countries: List<CountryBean>) : RecyclerView.ItemDecoration() {
    private var countries: List<CountryBean> = countries
    private val headerHeight = ResourceHelper.dpToPx(context, 28)
    private val padding = ResourceHelper.dpToPx(context, 16)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = ResourceHelper.dpToPx(context, 14).toFloat()
    }

    fun setData(countries: List<CountryBean>) {
        this.countries = countries
    }

    /**
     * A position outside the list, such as the -1 of a child with no adapter position, yields
     * false, so that child gets no gap and no text.
     */
    private fun startsSection(position: Int): Boolean = position in countries.indices &&
        (position == 0 || countries[position].getSection() != countries[position - 1].getSection())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, if (startsSection(parent.getChildAdapterPosition(view))) headerHeight else 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (!startsSection(position)) continue
            // The baseline sits half the spare height above the child's top. At density 2 the gap
            // is 56 px and the text size 28 px, so the baseline is 14 px above child.top.
            val baseline = child.top - (headerHeight - paint.textSize) / 2
            c.drawText(countries[position].getSection(), padding.toFloat(), baseline, paint)
        }
    }
}
