package unnamed

import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

/** Shows a drawable in place of text, centred on the line (the drawable's bounds must be set). */
class DrawableSpan(drawable: Drawable) : ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER)
