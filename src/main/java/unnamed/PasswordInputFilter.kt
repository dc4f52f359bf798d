package unnamed

import android.text.InputFilter
import android.text.Spanned

/** Keeps only the characters a password may hold: ASCII letters, digits and printable symbols. */
class PasswordInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (c in '!'..'~') kept.append(c)
        }
        return if (kept.length == end - start) null else kept
    }
}
