/*
 * Converts dp to pixels by multiplying by the display density. The Int results round the Float
 * product of toPx, so 3 dp at density 2.625 gives 7.875 and then 8.
 */
package unnamed

import android.content.Context
import kotlin.math.roundToInt

/** dp to pixels with the screen density of [Context]. */
object DensityUtils {
    @JvmStatic
    fun toPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = toPx(context, dp).roundToInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dp(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dp2pxF(context: Context, dp: Int): Float = toPx(context, dp.toFloat())

    /**
     * This extension is declared inside the object, so Kotlin callers need it in scope, via
     * with(DensityUtils) or an import. Any Number is taken as a Float first.
     */
    fun Context.toPixels(dp: Number): Int = dp2px(this, dp.toFloat())
}
