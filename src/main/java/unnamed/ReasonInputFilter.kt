package unnamed

import android.text.InputFilter
import android.text.Spanned

/** Free-text reason input filter: emoji and other symbols are dropped as typed; letters, digits, punctuation and spaces stay. */
class ReasonInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { !it.isSurrogate() && Character.getType(it) != Character.OTHER_SYMBOL.toInt() }
        return if (kept.length == end - start) null else kept
    }
}
