/*
 * Converts dp and sp to pixels with the display metrics of the given context, reads colours,
 * drawables and dimension resources, and offers a few screen and clipboard helpers. Many names are
 * aliases that forward to the same few workers, so a change to px or spPx reaches every dp or sp
 * variant. Each call reads the resources of the context passed in, so results follow that
 * context's display and configuration.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat

/** Screen units, colours, drawables and dimensions read from resources. */
object ResourceHelper {
    /**
     * instance and Instance would both get a Java getter named getInstance; the two JvmName
     * settings give them distinct names so the object compiles.
     */
    @get:JvmName("instanceValue")
    val instance: ResourceHelper get() = this
    @get:JvmName("instanceObject")
    val Instance: ResourceHelper get() = this

    private fun px(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    private fun spPx(context: Context, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)

    /**
     * The Int form rounds by adding 0.5 and truncating: 10 dp at density 2.625 is 26.25 px, plus
     * 0.5 is 26.75, giving 26. The Float forms return the unrounded value.
     */
    fun dpToPx(context: Context, dp: Int): Int = (px(context, dp.toFloat()) + 0.5f).toInt()
    fun dpToPx(context: Context, dp: Float): Float = px(context, dp)
    fun dp2px(context: Context, dp: Int): Int = dpToPx(context, dp)
    fun dp2px(context: Context, dp: Float): Float = px(context, dp)
    fun dp(context: Context, dp: Int): Int = dpToPx(context, dp)
    fun dp(context: Context, dp: Float): Float = px(context, dp)
    fun dpToPxInt(context: Context, dp: Number): Int = (px(context, dp.toFloat()) + 0.5f).toInt()
    fun toPx(context: Context, dp: Int): Int = dpToPx(context, dp)
    fun toPx(context: Context, dp: Float): Float = px(context, dp)
    fun spToPx(context: Context, sp: Float): Float = spPx(context, sp)
    fun sp(context: Context, sp: Float): Float = spPx(context, sp)

    /** A dimension resource in pixels; a plain number (not a resource id) is taken as dp. */
    fun dimenPx(context: Context, value: Int): Int =
        if (value ushr 24 != 0) context.resources.getDimensionPixelSize(value) else dpToPx(context, value)

    /**
     * getDimensionPixelSize rounds to whole pixels and throws Resources.NotFoundException for an
     * unknown id; each of these names calls it the same way.
     */
    fun dimenToPx(context: Context, id: Int): Int = context.resources.getDimensionPixelSize(id)
    fun getDimension(context: Context, id: Int): Int = context.resources.getDimensionPixelSize(id)
    fun getDimensionPx(context: Context, id: Int): Int = context.resources.getDimensionPixelSize(id)
    fun getDimenPx(context: Context, id: Int): Int = context.resources.getDimensionPixelSize(id)
    fun getDimen(context: Context, id: Int): Int = context.resources.getDimensionPixelSize(id)
    fun getDimenPixel(context: Context, id: Int): Int = context.resources.getDimensionPixelSize(id)
    fun getDimenPixels(context: Context, id: Int): Int = context.resources.getDimensionPixelSize(id)

    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
    fun color(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
    fun getColorRes(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
    /**
     * ContextCompat.getDrawable can return null, hence the nullable type.
     */
    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
    fun getDrawableCompat(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
    fun screenWidth(context: Context): Int = getScreenWidth(context)

    /** Dialogs take the shorter screen side less a margin, so they fit in either orientation. */
    fun getDialogWidth(context: Context): Int {
        // Example: a 1080 by 2400 screen at density 2.625 turns 40 dp into 105 px, so dialogs get
        // 1080 minus 105, which is 975 px.
        val metrics = context.resources.displayMetrics
        return minOf(metrics.widthPixels, metrics.heightPixels) - dpToPx(context, 40)
    }

    /**
     * For a package a.b this gives a.b.fileprovider.
     */
    fun getAuthority(context: Context): String = context.packageName + ".fileprovider"
    fun fileProviderAuthority(context: Context): String = getAuthority(context)

    fun copyToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces whatever clip was on the system clipboard with a plain-text clip labelled text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    fun copyText(context: Context, text: String) = copyToClipboard(context, text)
}
