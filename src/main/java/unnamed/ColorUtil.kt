package unnamed

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object ColorUtil {
    /** The colour of [res] in the fragment's context. */
    @JvmStatic
    @ColorInt
    fun getFragmentColor(fragment: Fragment, @ColorRes res: Int): Int =
        ContextCompat.getColor(fragment.requireContext(), res)
}
