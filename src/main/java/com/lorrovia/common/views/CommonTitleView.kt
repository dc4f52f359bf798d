/*
 * A title bar built on RelativeLayout whose children come from CommonTitleBinding: a title, a left
 * text button, a right text button and a right-side option button. Construction first inflates the
 * children and sets one click listener on all three buttons. It then reads the CommonTitleView
 * styled attributes to set the title text and color, the visibility of each button, the option
 * button's text and the left and right icons. Every click goes to onClick, which picks the
 * callback by view id; a callback left null makes that click do nothing. The other public methods
 * change those child views directly.
 */
package com.lorrovia.common.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.lorrovia.common.R
import com.torrelin.resource.R.styleable
import unnamed.CommonTitleBinding
import unnamed.ViewUtils

class CommonTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {

    private lateinit var mVBind: CommonTitleBinding

    /**
     * The JvmName renames keep these generated property setters from clashing with the explicit
     * setOnRightClick-style functions below, which have the same JVM signature.
     */
    @set:JvmName("assignOnRightClick")
    var onRightClick: (() -> Unit)? = null
    @set:JvmName("assignOnRightOptClick")
    var onRightOptClick: (() -> Unit)? = null
    @set:JvmName("assignOnLeftClick")
    var onLeftClick: (() -> Unit)? = null

    // Setter forms that the screens call with a trailing lambda.
    fun setOnRightClick(listener: (() -> Unit)?) { onRightClick = listener }
    fun setOnLeftClick(listener: (() -> Unit)?) { onLeftClick = listener }
    fun setOnRightOptClick(listener: (() -> Unit)?) { onRightOptClick = listener }

    /** The right-hand text button. */
    @get:JvmName("tvRightViewValue")
    val tvRightView: TextView get() = mVBind.tvRight

    /**
     * initViews has to run first, because mVBind is lateinit and every step below reads it.
     */
    init {
        initViews(context)
        val ta = context.obtainStyledAttributes(attrs, styleable.CommonTitleView)
        val title = ta.getString(styleable.CommonTitleView_tvTitle)
        val right = ta.getString(styleable.CommonTitleView_right_text)
        // When the attribute is absent the color falls back to -1, which as an ARGB int is opaque
        // white.
        val titleColor = ta.getColor(styleable.CommonTitleView_titleColor, -1)
        val right_icon = ta.getDrawable(styleable.CommonTitleView_right_icon)
        val left_icon = ta.getDrawable(styleable.CommonTitleView_left_icon)
        // The defaults when nothing is set in XML: the left button is GONE, the right button is
        // VISIBLE and the option button is GONE.
        val left_visibility = ta.getInteger(styleable.CommonTitleView_left_visibility, View.GONE)
        val right_visibility = ta.getInteger(styleable.CommonTitleView_right_visibility, View.VISIBLE)
        val rightOpt_visibility = ta.getInteger(styleable.CommonTitleView_right_opt_visibility, View.GONE)

        mVBind.tvTitle.setTextColor(titleColor)
        mVBind.tvTitle.text = title
        mVBind.tvLeft.visibility = left_visibility
        mVBind.tvRightOpt.visibility = rightOpt_visibility
        mVBind.tvRight.visibility = right_visibility
        // The right_text attribute sets the text of tvRightOpt, and only when the attribute is
        // present.
        right?.let {
            mVBind.tvRightOpt.text = it
        }
        right_icon?.let {
            setRightIcon(it)
        }
        left_icon?.let {
            setLeftIcon(it)
        }

        // The TypedArray is recycled only after every attribute above has been read; it must not
        // be read after this call.
        ta.recycle()
    }

    fun initViews(context: Context) {
        // attachToRoot is true, so the inflated children are added straight into this layout.
        mVBind = CommonTitleBinding.inflate(LayoutInflater.from(context), this,true)
        mVBind.tvRight.setOnClickListener(this)
        mVBind.tvLeft.setOnClickListener(this)
        mVBind.tvRightOpt.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The ids resolve against com.lorrovia.common.R; a click from any other view matches no
        // branch and is ignored.
        when (v.id) {
            R.id.tv_right -> onRightClick?.invoke()

            R.id.tv_left -> onLeftClick?.invoke()
            R.id.tvRightOpt -> onRightOptClick?.invoke()
        }
    }

    fun setLeftIcon(d: Drawable?) {
        mVBind.tvLeft.setCompoundDrawablesRelativeWithIntrinsicBounds(
            d,
            null,
            null,
            null
        )
    }

    fun setLeftIconVisibility(visibility: Int) {
        mVBind.tvLeft.visibility = visibility
    }

    fun setRightEnabled(isEnable: Boolean) {
        ViewUtils.setInteractiveAndAlpha(mVBind.tvRight, isEnable)
    }

    /**
     * A 0 resource id means no drawable, so this places the icon at the end side and also clears
     * the start, top and bottom compound drawables of tvRight.
     */
    fun setRightIcon(@DrawableRes res: Int) {
        mVBind.tvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            res,
            0
        )
    }

    fun setRightIcon(d: Drawable?) {
        mVBind.tvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            d,
            null
        )
    }

    fun setRightOptEnabled(isEnable: Boolean) {
        ViewUtils.setInteractiveAndAlpha(mVBind.tvRightOpt, isEnable)
    }

    fun setRightOptVisibility(visibility: Int) {
        mVBind.tvRightOpt.visibility = visibility
    }


    fun setRightTextEndMargin(marginEnd: Int) {
        // The cast expects tvRightOpt to have RelativeLayout LayoutParams, which holds while it is
        // a direct child of this layout. Assigning the params back makes the new margin take
        // effect.
        val params = mVBind.tvRightOpt.layoutParams as LayoutParams
        params.marginEnd = marginEnd
        mVBind.tvRightOpt.layoutParams = params
    }

    fun setRightVisibility(visibility: Int) {
        mVBind.tvRight.visibility = visibility
    }

    fun getTvLeftView() = mVBind.tvLeft

    fun getTvRightOptView() = mVBind.tvRightOpt

    fun getTvRightView() = mVBind.tvRight

    fun setTitle(@StringRes res: Int) {
        mVBind.tvTitle.setText(res)
    }

    fun setTitle(title: String?) {
        mVBind.tvTitle.text = title
        mVBind.tvTitle.visibility
    }

    fun setTitleColor(@ColorRes colorRes: Int) {
        mVBind.tvTitle.setTextColor(ContextCompat.getColor(context, colorRes))
    }
}
