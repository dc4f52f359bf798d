package unnamed

import android.content.Context
import java.util.Locale
import java.util.TimeZone

/** The UI language as the backend and web pages take it, and other locale facts of requests. */
object LocaleHelper2 {
    @JvmField val instance: LocaleHelper2 = this

    private fun locale(context: Context?): Locale =
        context?.resources?.configuration?.locales?.get(0) ?: Locale.getDefault()

    @JvmStatic fun getAppLanguage(context: Context?): AppLanguage = AppLanguage.of(locale(context))

    /** The language tag web pages take, such as "en", "zh" or "zh-TW". */
    @JvmStatic fun getLanguage(context: Context?): String = getAppLanguage(context).tag
    @JvmStatic fun getLanguageCode(context: Context?): String = getLanguage(context)

    /** The backend's language type code of the current UI language. */
    @JvmStatic fun getLanguageType(): Int = getAppLanguage(null).code
    @JvmStatic fun getLanguageCode(): Int = getLanguageType()
    @JvmStatic fun currentLanguageCode(): Int = getLanguageType()
    @JvmStatic fun languageType(): Int = getLanguageType()
    @JvmStatic fun languageId(): Int = getLanguageType()

    @JvmStatic fun isChinese(context: Context?): Boolean =
        getAppLanguage(context).let { it == AppLanguage.CHINESE || it == AppLanguage.CHINESETAIWAN }
    @JvmStatic fun isChineseLocale(context: Context?): Boolean = isChinese(context)

    /** Offset of the phone's time zone from UTC now, in hours. */
    @JvmStatic fun getTimeZoneOffset(): Int = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3_600_000

    /** The app's version name. */
    @JvmStatic fun getVersion(): String {
        val context = FeatureFlags.getAppContext()
        return runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""
    }
}
