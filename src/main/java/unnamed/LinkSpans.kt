package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

object LinkSpans {
    /** [text] as a tappable link (underlined, in the link colour) that runs [onClick]. */
    @JvmStatic
    fun create(context: Context, text: String, onClick: () -> Unit): CharSequence =
        SpannableString(text).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()
            }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
}
