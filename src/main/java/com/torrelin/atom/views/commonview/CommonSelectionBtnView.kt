/*
 * Builds a horizontal row of equal-width selectable items inside a RadioGroup. The items come from
 * up to six XML text attributes, a list or varargs of strings, or icon resource ids. Each setter
 * clears the row and rebuilds it through addItem, which tags every child with its index and
 * reports clicks to listener as that index plus the view. Disabling the group greys out all
 * children and makes them unclickable, so touches fall through to onTouchEvent, which consumes
 * them and fires onDisableListener each time the finger lifts.
 */
package com.torrelin.atom.views.commonview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torrelin.resource.R
import unnamed.DrawableTextViewBinding2
import unnamed.ResourceHelper

class CommonSelectionBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RadioGroup(context, attrs) {

    var listener: ((Int, View) -> Unit)? = null

    private var iconList: MutableList<Int>? = null
    var singleSelection =true
    private var secondaryIconList: MutableList<Int>? = null
    private var itemCount: Int = 0

    var onDisableListener: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSelectionBtnView)
        singleSelection = typedArray.getBoolean(R.styleable.CommonSelectionBtnView_btn_singleSelection, true)
        val list = arrayOf(
            typedArray.getString(R.styleable.CommonSelectionBtnView_btn_childText1),
            typedArray.getString(R.styleable.CommonSelectionBtnView_btn_childText2),
            typedArray.getString(R.styleable.CommonSelectionBtnView_btn_childText3),
            typedArray.getString(R.styleable.CommonSelectionBtnView_btn_childText4),
            typedArray.getString(R.styleable.CommonSelectionBtnView_btn_childText5),
            typedArray.getString(R.styleable.CommonSelectionBtnView_btn_childText6)
        )
        val showList = mutableListOf<String>()
        // Blank text attributes are skipped, so setting only childText1 and childText3 gives two
        // items, tagged 0 and 1.
        addNonEmpty(showList, *list)
        if (showList.size > 0){
            setItems(showList)
        }
        typedArray.recycle()
    }

    fun addItem(tag: Int, text: String?, icon: Int,isLast: Boolean) {
        val binding = DrawableTextViewBinding2.inflate(LayoutInflater.from(context))
        val view = binding.root
        // Each child gets a new unique id; its index is kept in the tag and passed to listener on
        // click.
        view.id = generateViewId()
        view.setOnClickListener { v -> listener?.invoke(tag, v) }
        view.tag = tag
        view.text = text
        if (icon > 0) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        }
        // The view only gets LayoutParams from the group's addView, so the cast below must come
        // after it; width 0 with weight 1 splits the row evenly, and only items that are not last
        // get a 15dp right gap.
        addView(view)
        val lp = view.layoutParams as LayoutParams
        lp.height = LayoutParams.MATCH_PARENT
        lp.width = 0
        lp.weight = 1f
        if (!isLast) {
            lp.rightMargin = ResourceHelper.dp(context, 15)
        }
        view.layoutParams = lp
    }

    fun addNonEmpty(outList: MutableList<String>, vararg items: String?) {
        for (item in items) {
            if (!TextUtils.isEmpty(item)) {
                outList.add(item!!)
            }
        }
    }

    /**
     * While disabled, every event is consumed here; the callback fires only on ACTION_UP, so one
     * tap gives one call rather than one call per down and move event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!this.isEnabled) {
            if (event.action == MotionEvent.ACTION_UP) {
                onDisableListener?.invoke()
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        val childCount = childCount
        for (i in 0 until childCount) {
            val view = getChildAt(i) as TextView
            view.isEnabled = enabled
            // Disabled, unclickable children do not consume touches, which lets the touches reach
            // this group's onTouchEvent.
            view.isClickable = enabled
            view.isFocusable = enabled
            if (enabled) {
                view.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                view.setTextColor(ContextCompat.getColor(context, R.color.white_50))
            }
        }
    }

    fun setItems(vararg items: String) {
        removeAllViews()
        itemCount = items.size
        for (i in items.indices) {
            val item = items[i]
            addItem(i, item, 0, i == itemCount - 1)
        }
    }

    // The first half of the items become buttons, the second half is kept as secondary icons.
    fun setIconItems(vararg items: Int) {
        removeAllViews()
        // Integer division: 5 ids give itemCount 2, so the ids at positions 0 and 1 become buttons
        // and those at positions 2 to 4 go to secondaryIconList.
        itemCount = items.size / 2
        iconList = mutableListOf()
        secondaryIconList = mutableListOf()
        for ((index, item) in items.withIndex()) {
            if (index < itemCount) {
                iconList?.add(item)
                addItem(index, null, item, index == itemCount - 1)
            } else {
                secondaryIconList?.add(item)
            }
        }
    }

    fun setItems(dataList: List<String>?) {
        removeAllViews()
        // On a null list the row is only cleared, and itemCount keeps its previous value.
        dataList?.let { itemCount = it.size }
        dataList?.mapIndexed { index, s ->
            addItem(index, s, 0,index == itemCount-1)
        }
    }

}
