/*
 * Shows a full-screen dialog that plays an animated GIF from the app's assets and offers three
 * ways out. Each button runs the optional dismiss callback first and then closes. Close and finish
 * pass false to FlightSettings.setShowBatteryCheck, while the no-longer button instead writes
 * false under a preference key.
 */
package com.torrelin.atom.views.dialog

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lorrovia.common.base.BaseDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torrelin.atom.R
import unnamed.DialogViewHolder
import unnamed.DroneModelResources
import unnamed.FlightSettings
import unnamed.PreferenceStore

class BatteryCheckDialog : BaseDialog() {
    private var onDismissCallback: (() -> Unit)? = null

    fun setDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }

    override fun initSize() {
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_battery_check
    }

    override fun convertView(holder: DialogViewHolder, dialog: BaseDialog) {
        holder.findView<ImageView>(R.id.gifView)?.let { gifView ->
            val gifName = DroneModelResources.getBatteryCheckGif(requireContext())
            // When no GIF name comes back for this context, the image view keeps whatever the
            // layout gives it and nothing is loaded.
            if (gifName != null) {
                val uri = Uri.parse("file:///android_asset/$gifName")
                // Asset GIFs load with disk caching off, so Glide keeps no disk copy of the asset
                // file.
                Glide.with(requireActivity()).asGif().load(uri).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(gifView)
            }
        }
        holder.setOnClickListener(R.id.ivClose, ::onCloseClick)
        holder.setOnClickListener(R.id.tvFinish, ::onFinishClick)
        holder.setOnClickListener(R.id.tvWaringNoLonger, ::onNoLongerClick)
    }

    private fun onCloseClick(view: View) {
        onDismissCallback?.invoke()
        FlightSettings.setShowBatteryCheck(false)
        dismiss()
    }

    private fun onFinishClick(view: View) {
        onDismissCallback?.invoke()
        FlightSettings.setShowBatteryCheck(false)
        dismiss()
    }

    private fun onNoLongerClick(view: View) {
        onDismissCallback?.invoke()
        // This writes straight to PreferenceStore rather than going through FlightSettings.
        PreferenceStore.getInstance().putBoolean("key_show_battery_check", false)
        dismiss()
    }

}
