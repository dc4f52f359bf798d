/*
 * Shows the selected option of a list as a tappable bar. When tapped, it scrolls an enclosing
 * NestedScrollView to a marker view and then opens a dropdown popup listing every option.
 * bindItems must be called first: it stores the items and callback, builds the bar label from the
 * item marked isSelect and installs the click handler. The click goes through scrollToIndicator,
 * which posts showPopup; showPopup builds one row per item into itemViews, and tapping a row runs
 * selectItem, which updates isSelect on the shared items, restyles the rows, changes the bar text
 * and reports the choice. The bar's arrow icon switches to the unfold icon while the popup is
 * built and back when it is dismissed.
 */
package com.lorrovia.common.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import com.lorrovia.common.R
import com.lorrovia.common.base.BasePop
import com.lorrovia.common.model.PopTitleItem
import com.torrelin.resource.R as ResR
import unnamed.ViewUtils.clearCompoundDrawables
import unnamed.ViewUtils.setLeftDrawable

class PullSelectView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    /**
     * Bar label created in bindItems; selectItem and the popup callbacks change its text and arrow
     * icon. It stays null until bindItems meets an item marked isSelect.
     */
    private var selectedView: TextView? = null
    /**
     * The caller's list, held by reference, so the isSelect changes made by selectItem are seen by
     * the caller too.
     */
    private var items: MutableList<PopTitleItem>? = null
    /**
     * Popup rows in the same order as items; selectItem looks rows up by item index, which is why
     * showPopup clears and refills this list each time it builds rows.
     */
    private val itemViews = ArrayList<TextView>()
    private var onItemSelected: ((Int, String) -> Unit)? = null
    /**
     * Assigned only inside the popup's inflate callback, so dismissPopup does nothing until a
     * popup has been built.
     */
    private var popup: BasePop? = null


    private fun createItemView(item: PopTitleItem): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            setTextColor(resources.getColor(ResR.color.white))
            textSize = 14f
            text = item.str
            // Rows take the bar's current measured height, so each popup row is as tall as the
            // bar; before the bar is measured this is 0.
            height = this@PullSelectView2.measuredHeight
            setPadding(
                context.resources.getDimensionPixelSize(ResR.dimen.dp_20),
                0,
                context.resources.getDimensionPixelSize(ResR.dimen.dp_20),
                0
            )
        }
    }

    fun dismissPopup() {
        if (popup?.isShowing() == true) {
            popup?.dismiss()
        }

    }

    fun bindItems(
        activity: Activity,
        items: MutableList<PopTitleItem>,
        onItemSelected: (Int, String) -> Unit,
        scrollView: NestedScrollView,
        indicateView: View
    ) {
        this.items = items
        this.onItemSelected = onItemSelected
        // Drops earlier labels so that binding again does not stack views.
        removeAllViews()
        items.forEach {
            // Only items with isSelect get a view; if several are marked, all are added and
            // selectedView ends up as the last one.
            if (it.isSelect) {
                selectedView = createItemView(it).apply {
                    setLeftDrawable(
                        ResourcesCompat.getDrawable(
                            resources, ResR.mipmap.button_arrow_next, null
                        )
                    )
                }
                addView(selectedView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        }
        this.setOnClickListener {
            // 先滚动到indicateView,再show弹窗
            scrollToIndicator(indicateView, scrollView, this, activity, items, it)

        }
    }

    /**
     * 滚动到指定的view,再展示popup
     */
    private fun scrollToIndicator(
        indicateView: View,
        scrollView: NestedScrollView,
        selectView: PullSelectView2,
        activity: Activity,
        items: MutableList<PopTitleItem>,
        clickedView: View
    ) {
        // Sums the top offsets of indicateView and each ancestor below scrollView to get its y
        // inside the scroll content, e.g. top 40 inside a container at top 300 gives 340.
        var targetY = indicateView.top

        var parentView: ViewParent? = indicateView.parent
        while (parentView != null && parentView != scrollView) {
            if (parentView is View) {
                targetY += parentView.top
            }
            parentView = parentView.parent
        }


        // Subtracting paddingTop brings the marker to the top of the visible area: with padding 16
        // the example scrolls to 324. The third argument is the scroll duration in milliseconds.
        scrollView.smoothScrollTo(0, targetY - scrollView.paddingTop, 30)

        // The popup is shown 50 ms later, after the 30 ms scroll, so it is anchored where the bar
        // ends up.
        selectView.postDelayed({
            selectView.showPopup(activity, clickedView, items)
        }, 50)

    }

    /**
     * Marks only the item at position as selected and clears the rest, restyling every row to
     * match; the callback fires once, for the newly selected index.
     */
    private fun selectItem(position: Int) {
        items?.let {
            it.forEachIndexed { index, item ->
                item.isSelect = index == position
                val itemView = itemViews[index]
                if (item.isSelect) {
                    itemView.setLeftDrawable(
                        ResourcesCompat.getDrawable(
                            resources, ResR.mipmap.icon_selected_blue, null
                        )
                    )
                    itemView.setTextColor(
                        ResourcesCompat.getColor(
                            resources, ResR.color.color_007AFF, null
                        )
                    )
                    selectedView?.text = item.str
                    onItemSelected?.invoke(index, item.str)
                } else {
                    itemView.clearCompoundDrawables()
                    itemView.setTextColor(
                        ResourcesCompat.getColor(
                            resources, ResR.color.white, null
                        )
                    )
                }
            }
        }

    }


    /**
     * Builds a new popup on every call, as wide as the anchor; rows are created in the inflate
     * callback and the arrow icon is reset in the dismiss callback.
     */
    private fun showPopup(activity: Activity, anchorView: View, items: MutableList<PopTitleItem>) {
        BasePop(
            activity,
            anchorView,
            R.layout.view_layout_pull_select_pop,
            anchorView.measuredWidth,
            null,
            onInflaterPopup = { popup, root ->
                val viewGroup = root.findViewById<LinearLayout>(R.id.rootContent)

                selectedView?.setLeftDrawable(
                    ResourcesCompat.getDrawable(
                        resources, ResR.mipmap.button_arrow_unfold, null
                    )
                )

                this@PullSelectView2.popup = popup
                root.layoutParams = root.layoutParams.apply {
                    // The popup root takes the anchor's width so the rows line up with the bar.
                    width = anchorView.measuredWidth
                }
                itemViews.clear()
                items.forEachIndexed { index, item ->
                    val itemView = createItemView(item)
                    // The current selection gets the check icon and blue text, and the other rows
                    // keep the white style from createItemView.
                    if (item.isSelect) {
                        itemView.setLeftDrawable(
                            ResourcesCompat.getDrawable(
                                resources, ResR.mipmap.icon_selected_blue, null
                            )
                        )
                        itemView.setTextColor(
                            ResourcesCompat.getColor(
                                resources, ResR.color.color_007AFF, null
                            )
                        )
                    }
                    // selectItem runs before dismiss, so the bar text is already updated when the
                    // dismiss callback restores the arrow icon.
                    itemView.setOnClickListener {
                        selectItem(index)
                        popup.dismiss()
                    }
                    itemViews.add(itemView)
                    // Throws if the popup layout has no rootContent LinearLayout.
                    viewGroup!!.addView(itemView)
                }
            },
            dismissCallBack = {
                selectedView?.setLeftDrawable(
                    ResourcesCompat.getDrawable(
                        resources, ResR.mipmap.button_arrow_next, null
                    )
                )
            }
        ).attachToBaseView()
    }
}
