/*
 * Builds a settings row from one inflated layout: a title, an optional content line with an
 * optional left icon, a switch and a divider line, all filled from XML attributes. initView runs
 * first in init, because every later step writes into the child views it looks up. Each child
 * reference is nullable, so a setter does nothing when its view is missing from the layout. Switch
 * events are passed on to the public listener fields, and the setters change text, colors, icon,
 * divider and switch state after construction.
 */
package com.torrelin.atom.views.commonview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.torrelin.atom.R
import com.torrelin.resource.R as ResourceR
import unnamed.ResourceHelper
import unnamed.ViewUtils

class AdaptSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var contentView: TextView? = null
    private var titleView: TextView? = null
    private var switchButton: SwitchButton2? = null
    private var lineView: View? = null

    /**
     * The switch calls these fields when an event happens, not at setup, so a listener assigned
     * after construction still gets every change.
     */
    var onCheckChangeListener: ((Boolean) -> Unit)? = null
    var onDisableListener: (() -> Unit)? = null

    init {
        initView(context)
        // Attribute defaults are unchecked, enabled, switch shown, no divider and a white title;
        // the array is recycled only after all values are read.
        val typedArray = context.obtainStyledAttributes(attrs, ResourceR.styleable.CommonSwitchView)
        val checked = typedArray.getBoolean(ResourceR.styleable.CommonSwitchView_checked, false)
        val switchButtonEnable =
            typedArray.getBoolean(ResourceR.styleable.CommonSwitchView_switchButtonEnable, true)
        val switchButtonVisibility =
            typedArray.getBoolean(ResourceR.styleable.CommonSwitchView_switchButtonShow, true)
        val title = typedArray.getString(ResourceR.styleable.CommonSwitchView_switchTitle)
        val content = typedArray.getString(ResourceR.styleable.CommonSwitchView_tvContent)
        val titleColor =
            typedArray.getColor(ResourceR.styleable.CommonSwitchView_switchTitleColor, Color.WHITE)
        val contentColor = typedArray.getColor(
            ResourceR.styleable.CommonSwitchView_switchTitleColor,
            ResourceHelper.getColor(context, ResourceR.color.text_gray)
        )
        val contentDrableLeft =
            typedArray.getDrawable(ResourceR.styleable.CommonSwitchView_contentDrawableLeft)
        val isLineShow =
            typedArray.getBoolean(ResourceR.styleable.CommonSwitchView_lineShow, false)
        titleView?.setTextColor(titleColor)
        contentView?.setTextColor(contentColor)
        // The 4dp gap between icon and text is set only when a drawable is given; otherwise the
        // padding keeps the value from the layout.
        contentDrableLeft?.let {
            contentView?.let { textView -> ViewUtils.setCompoundDrawableLeft(textView, contentDrableLeft) }
            contentView?.compoundDrawablePadding =
                context.resources.getDimensionPixelSize(ResourceR.dimen.dp_4)
        }
        switchButton?.setChecked(checked)
        switchButton?.setViewEnable(switchButtonEnable)
        // INVISIBLE rather than GONE keeps the hidden switch's space, so the row's layout stays
        // the same whether or not the switch shows; the divider works the same way.
        switchButton?.visibility = if (switchButtonVisibility) View.VISIBLE else View.INVISIBLE
        lineView?.visibility = if (isLineShow) View.VISIBLE else View.INVISIBLE
        titleView?.text = title
        // Null or empty content hides the line with GONE, so a row without content collapses
        // instead of leaving a blank gap.
        if (TextUtils.isEmpty(content)) {
            contentView?.visibility = GONE
        } else {
            contentView?.text = content
        }
        typedArray.recycle()
    }

    /**
     * Reads the switch state on demand and returns false when the switch view was not found.
     */
    val check: Boolean
        get() = switchButton?.isChecked() ?: false

    fun setChecked(isChecked: Boolean) {
        switchButton?.setChecked(isChecked)
    }

    /**
     * Inflates view_adapt_switch with this view as its parent and caches its four children; init
     * needs these references before it applies the attributes.
     */
    fun initView(context: Context) {
        val view = inflate(context, R.layout.view_adapt_switch, this)
        contentView = view.findViewById(R.id.tvContent)
        titleView = view.findViewById(R.id.tvTitle)
        switchButton = view.findViewById(R.id.switchBtn)
        lineView = view.findViewById(R.id.line)
        switchButton?.onCheckChangeListener = { isOn ->
            onCheckChangeListener?.invoke(isOn)
        }
        switchButton?.onDisableListener = {
            onDisableListener?.invoke()
        }
    }

    fun setTitle(@StringRes title: Int) {
        titleView?.setText(title)
    }

    fun setTitle(title: String?) {
        titleView?.text = title
    }

    fun setTitleColor(@ColorRes color: Int) {
        titleView?.setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * Always shows the content, even for an empty string resource, unlike the String overload
     * below, which hides it.
     */
    fun setContent(@StringRes contentResId: Int) {
        contentView?.setText(contentResId)
        contentView?.visibility = VISIBLE
    }

    fun setContent(content: String?) {
        if (TextUtils.isEmpty(content)) {
            contentView?.visibility = GONE
        } else {
            contentView?.text = content
            contentView?.visibility = VISIBLE
        }
    }

    fun setContentColor(@ColorRes color: Int) {
        contentView?.setTextColor(ContextCompat.getColor(context, color))
    }

    fun getContentTextView() = contentView

    fun getContentView() = contentView

    /**
     * A non-null drawable sets the icon with a 4dp gap; null removes the compound drawables and
     * sets the padding to 0, so no empty gap stays before the text.
     */
    fun setContentDrawableLeft(drawable: Drawable?) {
        drawable?.let {
            contentView?.let { textView -> ViewUtils.setCompoundDrawableLeft(textView, it) }
            contentView?.compoundDrawablePadding =
                context.resources.getDimensionPixelSize(ResourceR.dimen.dp_4)
        }?:run {
            contentView?.let { ViewUtils.clearCompoundDrawables(it) }
            contentView?.compoundDrawablePadding =0
        }

    }

    /**
     * Hiding uses INVISIBLE, as init does, so toggling the divider keeps its space in the layout.
     */
    fun setLineShow(show: Boolean) {
        lineView?.visibility = if (show) VISIBLE else INVISIBLE
    }

    fun setSwitchButtonAlpha(alpha: Boolean) {
        switchButton?.let { ViewUtils.setAlphaDimmed(it, alpha) }
    }

    fun setSwitchButtonEnable(enable: Boolean) {
        switchButton?.setViewEnable(enable)
    }
}
