package unnamed

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Reads the agreement page title in a fixed language, whatever the app's locale is.
 */
object AgreementTitles {
    fun forChinese(context: Context, resId: Int): String = inLocale(context, Locale.SIMPLIFIED_CHINESE, resId)

    fun forEnglish(context: Context, resId: Int): String = inLocale(context, Locale.ENGLISH, resId)

    fun getChineseText(context: Context, resId: Int): String = forChinese(context, resId)

    fun getEnglishText(context: Context, resId: Int): String = forEnglish(context, resId)

    private fun inLocale(context: Context, locale: Locale, resId: Int): String {
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config).getString(resId)
    }
}

/** The same fixed-language texts under the name the agreement fragment uses. */
typealias LocalizedText = AgreementTitles
