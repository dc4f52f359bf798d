package unnamed

import android.content.Context
import android.graphics.Typeface
import com.zenlenix.log.LogUtil

/**
 * Replaces one of Typeface's built-in families, so views that ask for that family get the app font.
 */
object FontHelper {

    /**
     * [staticTypefaceFieldName] names a static field of Typeface, such as "SERIF". A field that is
     * missing or can't be written is only logged.
     */
    fun overrideFont(context: Context, staticTypefaceFieldName: String, newTypeface: Typeface) {
        try {
            val field = Typeface::class.java.getDeclaredField(staticTypefaceFieldName)
            field.isAccessible = true
            field.set(null, newTypeface)
        } catch (e: Exception) {
            LogUtil.errorWithTag("FontHelper", "overrideFont $staticTypefaceFieldName: $e")
        }
    }
}
