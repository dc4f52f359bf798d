package unnamed

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/** The one-tap login SDK's helper, made once with the app context; null while there is none. */
object AuthHelperProvider {
    private var helper: PhoneNumberAuthHelper? = null

    @JvmStatic
    fun getAuthHelper(): PhoneNumberAuthHelper? {
        val context = FeatureFlags.context
        return helper ?: PhoneNumberAuthHelper.getInstance(context, null).also { helper = it }
    }
}
