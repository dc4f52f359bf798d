/*
 * A title bar that exposes its inflated binding publicly and provides setters for the icon
 * rotation, the title text and the mode text.
 */
package com.torrelin.atom.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import unnamed.ViewAboutTitleBinding

class AboutTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, def: Int = 0
) : RelativeLayout(context, attrs, def) {

    val binding = ViewAboutTitleBinding.inflate(LayoutInflater.from(context), this, true)

    fun setImgRotation(rotation: Float) {
        binding.imgIcon.rotation = rotation
    }

    fun setMode(mode: String) {
        binding.tvMode.text = mode
    }

    /**
     * Changes the visibility of tvMode, not imgIcon.
     */
    fun setImgVisibility(visibility: Int) {
        binding.tvMode.visibility = visibility
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }
}
