package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts a text (such as a tracking number) on the system clipboard. */
object ClipboardUtil {
    fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}
