package unnamed

import android.text.InputFilter
import android.text.Spanned

/** Nickname input filter: special characters are dropped as typed; letters (any script), digits, '_', '-' and spaces stay. */
class NicknameFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() || it == '_' || it == '-' || it == ' ' }
        return if (kept.length == end - start) null else kept
    }
}
