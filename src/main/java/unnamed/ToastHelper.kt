package unnamed

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Short messages on screen, by string resource or text, optionally with an icon above the text;
 * and coroutines started in a screen's lifecycle scope.
 */
object ToastHelper {
    @JvmField val instance: ToastHelper = this

    /** A duration of 0 or 1 is a Toast length; a larger one is milliseconds. */
    private fun length(duration: Int): Int = when {
        duration == Toast.LENGTH_LONG -> Toast.LENGTH_LONG
        duration > 2000 -> Toast.LENGTH_LONG
        else -> Toast.LENGTH_SHORT
    }

    private fun isResource(value: Int) = value ushr 24 != 0

    private fun toast(context: Context, text: CharSequence?, icon: Int, length: Int) {
        if (text.isNullOrEmpty()) return
        val toast = Toast.makeText(context.applicationContext ?: context, text, length)
        if (icon != 0) {
            @Suppress("DEPRECATION")
            toast.view = TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                setTextColor(0xFFFFFFFF.toInt())
                setBackgroundColor(0xCC000000.toInt())
                val pad = ResourceHelper.dpToPx(context, 12)
                setPadding(pad, pad, pad, pad)
                compoundDrawablePadding = pad / 2
                setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, icon), null, null)
            }
        }
        toast.show()
    }

    /** Shows nothing when there is no context (no activity in front). */
    fun show(context: Context?, resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        if (context != null) toast(context, context.getString(resId), 0, length(duration))
    }

    /** The third argument is an icon resource or a duration. */
    fun show(context: Context, text: CharSequence?, iconOrDuration: Int = 0) =
        if (isResource(iconOrDuration)) toast(context, text, iconOrDuration, Toast.LENGTH_SHORT)
        else toast(context, text, 0, length(iconOrDuration))

    // Called by WaypointFragment (helper waypoint): a fragment's toast shows nothing once detached.
    fun show(fragment: Fragment, resId: Int) = show(fragment.context, resId)

    fun show(fragment: Fragment, text: CharSequence?) {
        fragment.context?.let { show(it, text) }
    }

    fun showToast(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT) = show(context, resId, duration)
    fun showToast(context: Context, text: CharSequence?, iconOrDuration: Int = 0) = show(context, text, iconOrDuration)
    fun showLongToast(context: Context, text: CharSequence?, icon: Int = 0) =
        toast(context, text, if (isResource(icon)) icon else 0, Toast.LENGTH_LONG)
    fun showRes(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT) = show(context, resId, duration)
    fun showResToast(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT) = show(context, resId, duration)
    fun showById(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT) = show(context, resId, duration)
    fun showText(context: Context, text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = show(context, text, duration)
    fun showToastText(context: Context, text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = show(context, text, duration)
    fun showTextToast(context: Context, text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = show(context, text, duration)
    fun showSuccessToast(context: Context, resId: Int) = show(context, resId)
    fun showIconToast(context: Context, text: CharSequence?, icon: Int) = toast(context, text, icon, Toast.LENGTH_SHORT)
    fun showTextWithIcon(context: Context, text: CharSequence?, icon: Int) = showIconToast(context, text, icon)
    fun showToastWithIcon(context: Context, resId: Int, icon: Int) = toast(context, context.getString(resId), icon, Toast.LENGTH_SHORT)
    fun showResWithIcon(context: Context, resId: Int, icon: Int) = showToastWithIcon(context, resId, icon)

    // Receiver forms, for callers inside with(ToastHelper)
    @JvmName("showToastExt")
    fun Context.showToast(resId: Int) = show(this, resId)
    fun Context.show(resId: Int) = show(this, resId)
    @JvmName("showToastExt")
    fun Context.showToast(resId: Int, duration: Int) = show(this, resId, duration)
    @JvmName("showToastExt")
    fun Context.showToast(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = show(this, text, duration)
    @JvmName("showSuccessToastExt")
    fun Context.showSuccessToast(resId: Int) = show(this, resId)
    @JvmName("showTipToastExt")
    fun Context.showTipToast(resId: Int) = show(this, resId)

    /** Runs block off the main thread in the owner's lifecycle scope. */
    fun runCoroutine(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
        owner.lifecycleScope.launch(Dispatchers.IO, block = block)

    /** Runs block on the main thread in the owner's lifecycle scope. */
    fun launch(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
        owner.lifecycleScope.launch(block = block)

    fun launchInScope(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job = launch(owner, block)

    /** Like launch, but a failure of block is logged instead of crashing the app. */
    fun launchSafely(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
        owner.lifecycleScope.launch {
            try {
                block()
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                android.util.Log.e("ToastHelper", "launchSafely", e)
            }
        }
}
