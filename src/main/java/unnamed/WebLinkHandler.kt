package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens a link that a web page cannot follow itself (tel:, mailto:, app schemes) in the app that
 * handles it. A link that no app handles is dropped.
 */
object WebLinkHandler {
    fun openLink(activity: Activity, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
