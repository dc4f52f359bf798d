/*
 * A title bar whose back icon, title text and right-hand text are inflated from a binding and
 * attached to this layout. Their click listeners are set once in init and forward to nullable
 * callbacks, so a callback can be set or replaced at any time after construction, and a tap with
 * no callback does nothing. The setters change only the text, the end drawable, the icon or the
 * margin of the matching child.
 */
package com.torrelin.atom.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import unnamed.WebviewTitleBinding

class WebTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : RelativeLayout(context, attrs, def) {

    var onTitleClick: (() -> Unit)? = null
    var onRightClick: (() -> Unit)? = null
    var onLeftClick: (() -> Unit)? = null

    private var binding: WebviewTitleBinding =
        WebviewTitleBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.ivBack.setOnClickListener {
            onLeftClick?.invoke()
        }
        binding.tvTitle.setOnClickListener {
            onTitleClick?.invoke()
        }
        binding.tvRight.setOnClickListener {
            onRightClick?.invoke()
        }
    }

    /**
     * The right text is hidden (GONE) only when the title is null or empty and icon is 0. For
     * example, ("", someIcon) stays visible and shows just the icon, and an icon of 0 clears the
     * end drawable.
     */
    fun setRightText(title: String?, icon: Int = 0) {
        binding.tvRight.text = title
        binding.tvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
        if (TextUtils.isEmpty(title) && icon == 0) {
            binding.tvRight.visibility = View.GONE
        } else {
            binding.tvRight.visibility = View.VISIBLE
        }
    }

    fun setTitleText(title: String?, icon: Int = 0) {
        binding.tvTitle.text = title
        binding.tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
    }

    fun setLeftICon(icon: Int) {
        binding.ivBack.setImageResource(icon)
    }

    fun setRightMargin(marginRight: Int) {
        binding.tvRight.let { view ->
            val layoutParams = view.layoutParams as LayoutParams
            layoutParams.rightMargin = marginRight
            view.layoutParams = layoutParams
        }
    }
}
