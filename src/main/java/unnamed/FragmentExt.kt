package unnamed

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Fragment shorthands: colours, toasts and a background job tied to the fragment's lifecycle. */
object FragmentExt {
    fun Fragment.colorOf(id: Int): Int = ContextCompat.getColor(requireContext(), id)

    fun Fragment.toast(tipSid: Int) = FragmentToast.showToastResource(this, tipSid)

    fun Fragment.toastText(text: String) = FragmentToast.showToast(this, text)

    /** Runs [block] on a background dispatcher; null when the fragment has no view any more. */
    fun Fragment.launchBackground(block: suspend CoroutineScope.() -> Unit): Job? =
        if (view == null) null else viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO, block = block)
}
