package unnamed

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Helpers that take a Fragment: FragmentToast.showToast(fragment, ...) or, with the member
 * imported, fragment.showToast(...). The duration defaults to 3000.
 *
 * requireActivity throws IllegalStateException when the fragment is not attached. That applies
 * to every helper here that calls it.
 */
object FragmentToast {
    @JvmField val instance: FragmentToast = this

    fun getColor(fragment: Fragment, id: Int): Int = ContextCompat.getColor(fragment.requireActivity(), id)

    fun getFragmentColor(fragment: Fragment, id: Int): Int = getColor(fragment, id)

    @JvmName("getFragmentColorExt")
    fun Fragment.getFragmentColor(id: Int): Int = getColor(this, id)

    // Fragment.getResources also needs an attached fragment, or it throws IllegalStateException.
    fun getDimensionPixelSize(fragment: Fragment, id: Int): Int = fragment.resources.getDimensionPixelSize(id)

    fun getDimensionPx(fragment: Fragment, id: Int): Int = getDimensionPixelSize(fragment, id)

    fun showToastResource(fragment: Fragment, tipSid: Int, duration: Int = 3000) =
        ToastHelper.showToast(fragment.requireActivity(), fragment.getString(tipSid), duration)

    fun showResourceToast(fragment: Fragment, tipSid: Int, duration: Int = 3000) = showToastResource(fragment, tipSid, duration)

    fun showToast(fragment: Fragment, tipSid: Int) = showToastResource(fragment, tipSid)
    fun showToast(fragment: Fragment, tipContent: String, duration: Int = 3000) =
        ToastHelper.showToast(fragment.requireActivity(), tipContent, duration)

    fun showLongToastResource(fragment: Fragment, tipSid: Int, duration: Int = 3000) =
        ToastHelper.showLongToast(fragment.requireActivity(), fragment.getString(tipSid))

    fun showLongToast(fragment: Fragment, tipContent: String, duration: Int = 3000) =
        ToastHelper.showLongToast(fragment.requireActivity(), tipContent)

    /**
     * The block runs in the fragment's own lifecycleScope, not the view lifecycle's scope. It is
     * cancelled when the fragment is destroyed, not when its view is. launchDefault takes the
     * scope's default dispatcher (the main thread): its callers touch views, dialogs and LiveData.
     */
    fun launchIo(fragment: Fragment, block: suspend CoroutineScope.() -> Unit): Job =
        fragment.lifecycleScope.launch(Dispatchers.IO, block = block)

    fun launchDefault(fragment: Fragment, block: suspend CoroutineScope.() -> Unit): Job =
        fragment.lifecycleScope.launch(block = block)

    fun launch(fragment: Fragment, block: suspend CoroutineScope.() -> Unit): Job =
        fragment.lifecycleScope.launch(block = block)

    fun launchMain(fragment: Fragment, block: suspend CoroutineScope.() -> Unit): Job =
        fragment.lifecycleScope.launch(Dispatchers.Main, block = block)

    // Receiver forms, for callers that import them
    @JvmName("showToastExt")
    fun Fragment.showToast(tipContent: String, duration: Int = 3000) = showToast(this, tipContent, duration)

    fun Fragment.showToast(tipSid: Int, duration: Int = 3000) = showToastResource(this, tipSid, duration)

    @JvmName("showToastResourceExt")
    fun Fragment.showToastResource(tipSid: Int, duration: Int = 3000) = showToastResource(this, tipSid, duration)

    fun Fragment.showToastRes(tipSid: Int, duration: Int = 3000) = showToastResource(this, tipSid, duration)

    fun Fragment.toast(tipSid: Int, duration: Int = 3000) = showToastResource(this, tipSid, duration)

    // Callers: LocalPreviewFragment
    /** A toast shown from the top of the screen; callers on a worker thread are moved to the main thread. */
    fun Fragment.showToastTop(tipContent: String, duration: Int = 3000) {
        val activity = requireActivity()
        activity.runOnUiThread {
            val toast = android.widget.Toast.makeText(activity.applicationContext, tipContent,
                if (duration > 2000) android.widget.Toast.LENGTH_LONG else android.widget.Toast.LENGTH_SHORT)
            toast.setGravity(android.view.Gravity.TOP or android.view.Gravity.CENTER_HORIZONTAL, 0, 0)
            toast.show()
        }
    }

    fun Fragment.showToastTopResource(tipSid: Int, duration: Int = 3000) = showToastTop(getString(tipSid), duration)

    @JvmName("launchDefaultExt")
    fun Fragment.launchDefault(block: suspend CoroutineScope.() -> Unit): Job = launchDefault(this, block)
    @JvmName("showLongToastExt")
    fun Fragment.showLongToast(tipContent: String, duration: Int = 3000) = showLongToast(this, tipContent, duration)

    // Called by RemotePreviewFragment.btnAction.
    fun show(fragment: Fragment, text: String) = showToast(fragment, text)
}
