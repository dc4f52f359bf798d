package unnamed

import android.text.InputFilter
import android.text.Spanned

/** Keeps only the characters a Remote ID field takes ([allowed]); the others are dropped as typed. */
class RidInputFilter(private val allowed: Regex) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { allowed.matches(it.toString()) }
        return if (kept.length == end - start) null else kept
    }

    companion object {
        /** Letters, digits and '-', the characters of registration, operator and self IDs. */
        @JvmStatic
        fun create(): Regex = Regex("[A-Za-z0-9-]")
    }
}
