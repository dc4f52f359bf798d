package unnamed

import android.content.Context

/** The app's language as an [AppLanguage] (LocaleHelper2.getLanguage gives its web tag instead). */
object LocaleHelper {
    @JvmStatic fun getLanguage(context: Context?): AppLanguage = LocaleHelper2.getAppLanguage(context)
}
