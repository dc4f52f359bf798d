/*
 * Shows the selected entry of a list as a single row with an arrow, and a throttled click opens a
 * popup of the same width that lists every entry. setItems must run first: it stores the list and
 * callback and builds the collapsed row. showPopup then builds one row per entry into itemViews,
 * whose positions match the list's. Tapping a row runs selectItem, which rewrites every entry's
 * isSelect flag, restyles the rows, copies the text to the collapsed row and calls the listener,
 * and then the popup is dismissed.
 */
package com.lorrovia.common.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.lorrovia.common.base.BasePop
import com.lorrovia.common.model.PopTitleItem
import com.torrelin.resource.R
import unnamed.ViewUtils
import unnamed.ViewUtils.onThrottleClick
import unnamed.ViewUtils.setRightDrawable

class PullSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    /**
     * The row shown while collapsed; selectItem updates its text.
     */
    private var selectedView: TextView? = null
    private var itemData: List<PopTitleItem>? = null
    /**
     * Popup rows in list order, rebuilt each time the popup opens; selectItem indexes this by list
     * position.
     */
    private val itemViews = arrayListOf<TextView>()
    private var listener: ((Int, String) -> Unit)? = null
    private var popup: BasePop? = null


    /**
     * Each row takes this view's measured height, so popup rows match the collapsed row.
     */
    private fun createItemView(item: PopTitleItem) = TextView(context).apply {
        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        setTextColor(resources.getColor(R.color.white))
        textSize = 14f
        text = item.str
        setHeight(this@PullSelectView.measuredHeight)
        setPadding(
            context.resources.getDimensionPixelSize(
                R.dimen.dp_20
            ), 0,
            context.resources.getDimensionPixelSize(
                R.dimen.dp_20
            ), 0
        )
    }

    /**
     * The first callback fills the popup's root with rows; the second puts back the collapsed
     * arrow icon.
     */
    private fun showPopup(act: Activity, items: List<PopTitleItem>, view: View) {
        BasePop(
            act,
            view,
            com.lorrovia.common.R.layout.view_layout_pull_select_pop,
            view.measuredWidth,
            null,
            { pop, root ->
                val container = root.findViewById<LinearLayout>(com.lorrovia.common.R.id.rootContent)
                //更新选中项
                selectedView?.let {
                    // Unfold arrow while the list is open.
                    it.setRightDrawable(
                        ResourcesCompat.getDrawable(resources, R.mipmap.button_arrow_unfold, null)
                    )
                }
                // Kept so that dismissPopup and release can reach the popup later.
                this@PullSelectView.popup = pop
                //宽度与点击的视图一致
                val lp = root.layoutParams
                // Root width is set to the anchor's measured width, the same width passed to
                // BasePop.
                lp.width = view.measuredWidth
                root.layoutParams = lp

                //生成选择项目
                itemViews.clear()
                // Rows are rebuilt on each opening, so itemViews lines up with items by index.
                items.forEachIndexed { index, item ->
                    val it = createItemView(item)
                    if (item.isSelect) {
                        it.setRightDrawable(
                            ResourcesCompat.getDrawable(resources, R.mipmap.icon_selected_blue, null)
                        )
                        it.setTextColor(ResourcesCompat.getColor(resources, R.color.color_007AFF, null))
                    }

                    // selectItem runs before dismissal, so the listener fires while the popup is
                    // still showing.
                    it.setOnClickListener {
                        selectItem(index)
                        pop.dismiss()
                    }
                    itemViews.add(it)
                    container!!.addView(it)
                }
            },
            {
                //更新选中项
                selectedView?.let {
                    it.setRightDrawable(
                        ResourcesCompat.getDrawable(resources, R.mipmap.button_arrow_next, null)
                    )
                }
            }
        ).attachToBaseView()
    }

    fun setItems(act: Activity, itemData: List<PopTitleItem>, listener: (Int, String) -> Unit) {
        this.itemData = itemData
        this.listener = listener

        itemViews.clear()
        // Clearing children first means a repeated call replaces the collapsed row instead of
        // stacking another.
        removeAllViews()

        // Each entry marked selected gets a row filling this layout; with several marked, the last
        // becomes selectedView, and with none no row is added.
        itemData.forEach { item ->
            if (item.isSelect) {
                selectedView = createItemView(item).also {
                    it.setRightDrawable(
                        ResourcesCompat.getDrawable(resources, R.mipmap.button_arrow_next, null)
                    )
                    addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                }
            }
        }

        // The view passed to the click handler becomes the popup's anchor and width source.
        onThrottleClick {
            showPopup(act, itemData, it)
        }
    }


    /**
     * Example: selecting index 2 of four entries clears isSelect on 0, 1 and 3, highlights row 2,
     * sets the collapsed text and calls the listener once with 2 and that entry's text; choosing
     * the current entry again still calls it.
     */
    private fun selectItem(index: Int) {
        itemData?.forEachIndexed { idx, item ->
            //判断选中
            item.isSelect = idx == index
            if (item.isSelect) {
                //设置选中项目
                itemViews[idx].setRightDrawable(
                    ResourcesCompat.getDrawable(resources, R.mipmap.icon_selected_blue, null)
                )
                itemViews[idx].setTextColor(ResourcesCompat.getColor(resources, R.color.color_007AFF, null))
                //更新选中项
                selectedView?.text = item.str
                //回调
                listener?.invoke(idx, item.str)
            } else {
                ViewUtils.clearCompoundDrawables(itemViews[idx])
                itemViews[idx].setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
            }
        }
    }

    fun dismissPopup() {
        popup?.let {
            // Dismisses only while the popup is showing; the reference is kept until release.
            if (it.isShowing){
                it.dismiss()
            }
        }
    }

    /** Closes the popup and drops it, so a destroyed screen's activity is no longer held. */
    fun release() {
        dismissPopup()
        popup = null
    }
}
