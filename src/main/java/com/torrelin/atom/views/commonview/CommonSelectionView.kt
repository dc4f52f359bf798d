/*
 * A horizontal RadioGroup that lays out equal-width text or icon items with thin divider views
 * between them, so item p sits at child index 2p and its dividers at 2p-1 and 2p+1. Items come
 * from XML attributes at construction or from one of the item setters, and each setter clears the
 * old children and selection. A click only reports its index to listener; the look of the
 * selection changes when a caller passes that index to selectItem or one of its aliases, which
 * sets the selected state, bold type, icons and nearby dividers. The enable methods lock or grey
 * out the items, and a disabled group swallows touches and reports each lift through
 * onDisableListener.
 */
package com.torrelin.atom.views.commonview

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torrelin.resource.R
import unnamed.DrawableTextViewBinding

class CommonSelectionView @JvmOverloads constructor(var mContext: Context, attrs: AttributeSet? = null) :
    RadioGroup(mContext, attrs) {
    /**
     * Item last marked selected in single-selection mode; only selectItem sets it, and every item
     * setter clears it.
     */
    private var selectedView: TextView? = null
    var singleSelection: Boolean = false
    /**
     * Icons indexed by item position, filled only by setIconItems; while a list is null or empty,
     * selection leaves the icons unchanged.
     */
    private var selectedIcons: MutableList<Int>? = null
    private var unselectedIcons: MutableList<Int>? = null
    private var itemCount = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.shape_common_selection_view)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSelectionView)
        // Single selection is the default when the attribute is absent.
        singleSelection = typedArray.getBoolean(R.styleable.CommonSelectionView_singleSelection,true)
        val data = arrayOf(
            typedArray.getString(R.styleable.CommonSelectionView_childText1),
            typedArray.getString(R.styleable.CommonSelectionView_childText2),
            typedArray.getString(R.styleable.CommonSelectionView_childText3),
            typedArray.getString(R.styleable.CommonSelectionView_childText4),
            typedArray.getString(R.styleable.CommonSelectionView_childText5),
            typedArray.getString(R.styleable.CommonSelectionView_childText6)
        )
        val dataList = mutableListOf<String>()
        // Null and empty texts are dropped before indexes are given out, so with childText1 empty
        // and childText2 "A", "A" becomes item 0.
        addNonEmptyTexts(dataList, *data)
        if (dataList.size > 0) {
            setItems(dataList)
        }
        typedArray.recycle()
    }

    private fun addDivider() {
        val divider = View(context)
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.white_20))
        addView(divider)
        // addView gave the divider the group's default layout params, so they can be cast and
        // resized here.
        val layoutParams = divider.layoutParams as LayoutParams
        layoutParams.height = context.resources.getDimensionPixelSize(R.dimen.dp_13)
        layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.dp_05)
        divider.layoutParams = layoutParams
    }

    private fun addItem(index: Int, text: String?, iconRes: Int) {
        val drawableTextView = DrawableTextViewBinding.inflate(LayoutInflater.from(context))
        drawableTextView.root.id = View.generateViewId()
        // The click does not select anything; the listener has to call selectItem for the item to
        // show as selected.
        drawableTextView.root.setOnClickListener { v ->
            // In single selection mode, clicking the already selected item is not reported
            listener?.let {
                if (singleSelection) {
                    if (v !== selectedView) {
                        it.invoke(index, v)
                    }
                } else {
                    it.invoke(index, v)
                }
            }
        }
        // The tag holds the item index, which selectItem and selectedIndex use to find the item.
        drawableTextView.root.tag = index
        drawableTextView.root.text = text
        // Zero means no start icon; setIconItems passes the item's unselected icon here.
        if (iconRes > 0) {
            drawableTextView.root.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
        }
        addView(drawableTextView.root)
        val layoutParams = drawableTextView.root.layoutParams as LayoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Zero width with weight 1 gives every item an equal share of the row.
        layoutParams.width = 0
        layoutParams.weight = 1f
        drawableTextView.root.layoutParams = layoutParams
    }

    /** The selected item's index, -1 when none; setting it selects that item as selectItem does. */
    var selectedIndex: Int
        get() = selectedView?.tag as? Int ?: -1
        set(value) = selectItem(value)

    /**
     * Finds the item whose tag equals position; a position with no matching item changes nothing.
     */
    fun selectItem(position: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Skips the divider views, whose tags are never set.
            if (child !is TextView) continue
            if (child.tag as Int == position) {
                if (singleSelection) {
                    child.isSelected = true
                    child.typeface = Typeface.DEFAULT_BOLD
                    // The previously selected item goes back to normal type and its unselected
                    // icon, and its dividers are shown again; reselecting the same item skips
                    // this.
                    selectedView?.let {
                        if (it !== child) {
                            it.isSelected = false
                            selectedView?.typeface = Typeface.DEFAULT
                            setItemIcon(selectedView as TextView, false, selectedView!!.tag as Int)
                            setSeparatorsVisibility(selectedView!!.tag as Int, VISIBLE)
                        }
                    }
                    selectedView = child

                    setItemIcon(child, true, position)
                    // Hides the two dividers next to the newly selected item.
                    setSeparatorsVisibility(position, INVISIBLE)
                } else {
                    // Multi-selection toggles only the state and icon of the item and never sets
                    // selectedView, so selectedIndex does not follow these toggles.
                    if (child.isSelected) {
                        child.isSelected = false
                        setItemIcon(child, false, position)
                    } else {
                        child.isSelected = true
                        setItemIcon(child, true, position)
                    }
                }
            }
        }
    }

    /** Selects the item of a value whose items stand in code order (the colour modes, the photo formats). */
    fun selectByCode(code: Int) = selectItem(code)

    /**
     * Alias of selectItem; the value is matched against item indexes.
     */
    fun selectValue(value: Int) = selectItem(value)
    /** SettingSecurityFragment selects the speed gear and the lost-link action by index. */
    fun setIndex(index: Int) = selectItem(index)

    // Called with the item index and the clicked item view
    var listener: ((Int, View) -> Unit)? = null

    /** Sets [listener], for the callers that call it as a setter. */
    @JvmName("setListenerCall")
    fun setListener(l: (Int, View) -> Unit) { listener = l }

    private fun addNonEmptyTexts(list: MutableList<String>, vararg data: String?) {
        for (text in data) {
            if (!TextUtils.isEmpty(text)) {
                list.add(text!!)
            }
        }
    }

    /**
     * Position 2 gives children 3 and 5, the dividers on either side. For position 0 the index is
     * -1 and for the last item it is past the end; getChildAt returns null there, so only the
     * existing divider changes.
     */
    private fun setSeparatorsVisibility(position: Int, visibility: Int) {
        val index1 = 2 * position
        val index2 = index1 + 1
        val s1 = getChildAt(index1 - 1)
        s1?.let {
            it.visibility = visibility
        }
        val s2 = getChildAt(index2)
        s2?.let {
            it.visibility = visibility
        }
    }

    private fun setItemIcon(textView: TextView, isChecked: Boolean, position: Int) {
        if (isChecked) {
            // Each list holds one icon per item, so position indexes it directly.
            if (!selectedIcons.isNullOrEmpty()) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    selectedIcons?.get(position) ?: 0, 0, 0, 0
                )
            }
        } else {
            if (!unselectedIcons.isNullOrEmpty()) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    unselectedIcons?.get(position) ?: 0, 0, 0, 0
                )
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 当RadioGroup被禁用时，拦截所有触摸事件并执行自定义行为
        if (!isEnabled) {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    // Only the lift fires the callback, so one tap reports once.
                    onDisableListener?.invoke()
                }
            }
            return true // 拦截事件，不让其继续传播
        }

        // Enabled groups keep RadioGroup's normal touch handling.
        return super.onTouchEvent(event)
    }

    var onDisableListener: (() -> Unit)? = null

    /**
     * The rename keeps this function from clashing on the JVM with the property's own generated
     * setter; Java callers see setOnDisableListenerCall.
     */
    @JvmName("setOnDisableListenerCall")
    fun setOnDisableListener(l: () -> Unit) { onDisableListener = l }

    override fun setEnabled(enabled: Boolean) {
        // The override also swaps the background and dims the items to 0.3 opacity while disabled.
        super.setEnabled(enabled)
        if (enabled) {
            setBackgroundResource(R.drawable.shape_common_selection_view)
        } else {
            setBackgroundResource(R.drawable.shape_common_selection_view_disable)
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TextView) {
                child.isEnabled = enabled
                child.isClickable = enabled
                child.isFocusable = enabled
                child.alpha = if (enabled) 1.0f else 0.3f // 根据启用状态调整透明度
            }
        }
    }


    /**
     * Changes the enabled state but keeps the enabled background and full opacity, so a disabled
     * group looks enabled while onTouchEvent still swallows touches and reports them. It calls
     * super, skipping the override's styling.
     */
    fun setEnabledAs(enabled: Boolean) {
        super.setEnabled(enabled)
        setBackgroundResource(R.drawable.shape_common_selection_view)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TextView) {
                child.isEnabled = enabled
                child.isClickable = enabled
                child.isFocusable = enabled
                child.alpha = 1.0f
            }
        }
    }

    /**
     * Like setEnabled, it swaps the background, but it leaves each item's opacity as it is.
     */
    fun setEnabledNotAlpha(enabled: Boolean) {
        super.setEnabled(enabled)
        if (enabled) {
            setBackgroundResource(R.drawable.shape_common_selection_view)
        } else {
            setBackgroundResource(R.drawable.shape_common_selection_view_disable)
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TextView) {
                child.isEnabled = enabled
                child.isClickable = enabled
                child.isFocusable = enabled
            }
        }
    }


    fun setIconItems(vararg dataList: Int) {
        removeAllViews()
        selectedView = null
        // The first half of the values are unselected icons and the rest selected ones: six values
        // give three items, with values 0-2 as unselected and 3-5 as selected icons. Items have no
        // text.
        itemCount = dataList.size / 2
        unselectedIcons = mutableListOf()
        selectedIcons = mutableListOf()
        dataList.forEachIndexed { i, iconRes ->
            if (i < itemCount) {
                unselectedIcons?.add(iconRes)
                addItem(i, null, iconRes)
                if (i != itemCount - 1) {
                    addDivider()
                }
            } else {
                selectedIcons?.add(iconRes)
            }
        }
    }


    /**
     * Each entry is a string resource id resolved through mContext; a null list leaves the group
     * empty.
     */
    fun setIntItems(dataList: List<Int>?) {
        removeAllViews()
        selectedView = null
        dataList?.let { list ->
            itemCount = list.size
            for (i in 0 until itemCount) {
                addItem(i, mContext.getString(list[i]), 0)
                if (i != dataList.size - 1) {
                    addDivider()
                }
            }
        }
    }

    /**
     * A null list leaves the group empty; dividers go between items only, never after the last.
     */
    fun setItems(dataList: List<String>?) {
        removeAllViews()
        selectedView = null
        dataList?.let { list ->
            itemCount = list.size
            for (i in 0 until itemCount) {
                addItem(i, list[i], 0)
                if (i != dataList.size - 1) {
                    addDivider()
                }
            }
        }
    }

    /**
     * Same layout as the list version, taking the texts as varargs.
     */
    fun setItems(vararg list: String) {
        removeAllViews()
        selectedView = null
        itemCount = list.size
        list.forEachIndexed { i, text ->
            addItem(i, text, 0)
            if (i != itemCount - 1) {
                addDivider()
            }
        }
    }
}
