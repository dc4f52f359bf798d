package com.lorrovia.common.views.blur

import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A frosted layer over a screen: it shows the screen's background blurred (RenderEffect, API 31+;
 * plainly below that). Set up in a chain: setupWith(root) names the screen, setBlurRadius(radius)
 * the blur radius, setFrameClearDrawable(drawable) what the layer shows.
 */
class BlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var root: ViewGroup? = null

    /** The screen this layer covers. */
    fun setupWith(root: ViewGroup): BlurView = apply { this.root = root }

    /** Blur radius in pixels. */
    fun setBlurRadius(radius: Float): BlurView = apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && radius > 0f) {
            setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP))
        }
    }

    /** The picture behind the layer, usually the screen's own background. */
    fun setFrameClearDrawable(drawable: Drawable?): BlurView = apply { background = drawable?.constantState?.newDrawable()?.mutate() ?: drawable }
}
