package unnamed

import android.content.Context
import java.util.Locale

/**
 * Applies the app's language to its resources. The locale comes from FeatureFlags, which the
 * application sets from the configuration.
 */
class ResourceManager private constructor() {
    @Volatile
    private var appliedLocale: Locale? = null

    /** Sets the locale on the context's resources; nothing happens while FeatureFlags has none. */
    fun applyLocale(context: Context) {
        val locale = FeatureFlags.getLocale() ?: return
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
        appliedLocale = locale
    }

    /** Forgets the applied locale, so the next applyLocale starts afresh. */
    fun clear() {
        appliedLocale = null
    }

    companion object {
        @JvmStatic
        val instance: ResourceManager by lazy { ResourceManager() }
    }
}
