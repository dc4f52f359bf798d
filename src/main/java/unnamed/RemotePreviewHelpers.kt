package unnamed

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.lorrovia.common.views.dialog.CommonNoTitleTwoButtonDialog
import com.torrelin.resource.R
import java.io.Serializable

// Helpers that RemotePreviewFragment's other-generation code (btnAction, initView, initPlayer) calls.

/** A click handler that drops repeated taps (ViewUtils.setSafeClickListener). */
fun View.clickNoRepeat(onClick: (View) -> Unit) = ViewUtils.setSafeClickListener(this) { onClick(it) }

/** This many dp in pixels on the current display. */
val Int.dp: Float get() = this * Resources.getSystem().displayMetrics.density

@Suppress("DEPRECATION", "UNCHECKED_CAST")
fun <T : Serializable> Bundle.serializable(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) getSerializable(key, Serializable::class.java) as T? else getSerializable(key) as T?

/** Tells the user that a file this large is not downloaded directly. */
fun showDownloadFileGuidDialog(manager: FragmentManager, onCancelCallback: () -> Unit) {
    val context = FeatureFlags.getContext()
    CommonNoTitleTwoButtonDialog()
        .setContent(context.getString(R.string.Popup_The_file_is_too_large_to_download_directly_tips))
        .setOnCancelListener(onCancelCallback)
        .setOnConfirmListener {}
        .show(manager, "DownloadFileGuidDialog")
}

/** Offers to switch the video transmission format after an on-demand video failed to open. */
fun showOnDemandOpenFailDialog(manager: FragmentManager, onConfirmCallback: () -> Unit, onCancelCallback: () -> Unit) {
    val context = FeatureFlags.getContext()
    CommonNoTitleTwoButtonDialog()
        .setContent(context.getString(R.string.Switch_Efficient_video_transmission_format_tips))
        .setOnConfirmListener(onConfirmCallback)
        .setOnCancelListener(onCancelCallback)
        .show(manager, "OnDemandOpenFailDialog")
}
