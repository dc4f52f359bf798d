/*
 * Resolves a colour resource through a fragment's context; requireContext throws if the fragment
 * is not attached.
 */
package unnamed

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Colour look-ups for fragments. */
object ColorHelper {
    @JvmStatic
    fun getColor(fragment: Fragment, colorRes: Int): Int = ContextCompat.getColor(fragment.requireContext(), colorRes)
}
