/*
 * Shows a full-screen dialog with a QR code built from `eid`, plus action buttons whose layout
 * depends on a feature flag. The `eid` becomes a top-up URL, which is encoded on an IO coroutine
 * into a QR bitmap with the launcher icon as its logo. That bitmap is kept in `qrBitmap` and
 * loaded into the image view on the main thread through Glide. The save path reads the shared
 * `qrBitmap` only after storage permission is confirmed, then shows a result toast and dismisses.
 * Each button handler resets `FlightSettings.isPromptShown` to false.
 */
package views.dialog

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.utils.WebUtil
import com.bumptech.glide.Glide
import com.torrelin.resource.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FeatureFlags
import unnamed.FlightSettings
import unnamed.FragmentToast
import unnamed.ImageSaver
import unnamed.PermissionHelper
import unnamed.PermissionListener
import unnamed.QrCodeGenerator
import unnamed.ResourceHelper
import unnamed.RoundOutlineProvider
import unnamed.ViewHolder

class ESIMActivationDialog(
    /** eid dùng để sinh mã QR kích hoạt eSIM */
    var eid: String? = null,
    insertSimCard: Boolean = false
) : BaseDialog() {

    /** Có thẻ SIM được lắp hay không; khi đổi sẽ cập nhật lại nhãn nút */
    var insertSimCard: Boolean = insertSimCard
        set(value) {
            // The relabel changes only the button that `convertView` made visible for the current
            // flag state. With the flag on that is `tvScUsingSIM`, otherwise `tvUsingSIM`; the
            // label is Use SIM when true and Exit when false.
            field = value

            if (FeatureFlags.isEnabled()) {
                // Khi feature được bật, cập nhật text cho UI mới
                mRootView.findViewById<TextView>(R.id.tvScUsingSIM)?.text = if (value) getString(R.string.Button_Use_SIM) else getString(R.string.Button_Exit)
            } else {
                // Khi feature bị tắt, cập nhật text cho UI cũ
                val tvUsingSIM = mRootView.findViewById<TextView>(R.id.tvUsingSIM)
                tvUsingSIM?.text = if (value) getString(R.string.Button_Use_SIM) else getString(R.string.Button_Exit)
            }
        }

    /**
     * Runs only when `insertSimCard` is true and the user taps use-SIM; the dialog is not
     * dismissed then, so the caller decides when to close it.
     */
    var onUseCallback: (() -> Unit)? = null

    /**
     * Called before `dismiss` when the close icon is tapped.
     */
    var onCloseCallback: (() -> Unit)? = null

    /**
     * Set on the IO thread once QR generation succeeds and null until then, so a save tapped
     * before that shows the failure toast.
     */
    var qrBitmap: Bitmap? = null

    private fun saveQrImage() {
        // Every outcome (saved, failed, or no bitmap yet) ends by dismissing the dialog.
        qrBitmap?.let { bitmap ->
            ImageSaver.saveBitmap(mContext, bitmap) { success ->
                if (success) {
                    FragmentToast.showToastResource(
                        this,
                        R.string.Toast_Save_Successful
                    )
                } else {
                    FragmentToast.showToastResource(
                        this,
                        R.string.Toast_Save_failed
                    )
                }
                dismiss()
            }
        } ?: run {
            FragmentToast.showToastResource(
                this,
                R.string.Toast_Save_failed
            )
            dismiss()
        }
    }

    /** Sinh lại mã QR cho eid đã cho và hiển thị lên ImageView. */
    fun refreshQrCode(eid: String) {
        // Does nothing if the image view is not found; it encodes the given `eid` without changing
        // the `eid` property.
        mRootView.findViewById<ImageView>(R.id.ivESIMActionQR)?.let { iv ->
            iv.outlineProvider = RoundOutlineProvider(0, ResourceHelper.dpToPx(mActivity, 8))
            // Decoding and encoding stay off the main thread and only the Glide load switches to
            // Main; a null result leaves the previous bitmap and image in place.
            lifecycleScope.launch(Dispatchers.IO) {
                val topUpUrl = WebUtil.getTopUpUrl(eid)
                val logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                val bmp = QrCodeGenerator.createQrBitmap(topUpUrl, logo)
                bmp?.let {
                    qrBitmap = it
                    withContext(Dispatchers.Main) {
                        Glide.with(requireActivity()).load(it).into(iv)
                    }
                }
            }
        }
    }

    override fun setUpLayoutId(): Int {
        return R.layout.dialog_esim_activation_tip
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.setOnClickListener(com.torrelin.atom.R.id.ivClose) { onCloseClick() }
        val ivESIMActionQR = holder.getView<ImageView>(R.id.ivESIMActionQR)
        // With a null `eid` no QR is generated and the image view stays empty.
        ivESIMActionQR?.let { iv ->
            eid?.let { e ->
                iv.outlineProvider = RoundOutlineProvider(0, ResourceHelper.dpToPx(mActivity, 8))
                // Sinh QR async
                lifecycleScope.launch(Dispatchers.IO) {
                    val topUpUrl = WebUtil.getTopUpUrl(e)
                    val logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
                    val bmp = QrCodeGenerator.createQrBitmap(topUpUrl, logo)
                    bmp?.let {
                        qrBitmap = it
                        withContext(Dispatchers.Main) {
                            Glide.with(requireActivity()).load(it).into(iv)
                        }
                    }
                }
            }
        }
        // The flag picks one of two button sets: the new single `tvScUsingSIM` button with the old
        // container hidden, or the old container with use-SIM and save buttons. Saving exists only
        // in the old set.
        if (FeatureFlags.isEnabled()) {
            // --- LOGIC CHO FEATURE MỚI ---
            holder.getView<LinearLayout>(R.id.optEsimActivaRoot)?.visibility = View.GONE
            holder.getView<TextView>(R.id.tvScUsingSIM)?.visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tvScUsingSIM)?.text = if (insertSimCard) getString(R.string.Button_Use_SIM) else getString(R.string.Button_Exit)

            holder.setOnClickListener(R.id.tvScUsingSIM) { onScUseSimClick() }
        } else {
            // --- LOGIC CHO FEATURE CŨ ---
            holder.getView<LinearLayout>(R.id.optEsimActivaRoot)?.visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tvScUsingSIM)?.visibility = View.GONE
            holder.getView<TextView>(R.id.tvUsingSIM)?.text = if (insertSimCard) getString(R.string.Button_Use_SIM) else getString(R.string.Button_Exit)

            holder.setOnClickListener(R.id.tvUsingSIM) { handleUseSimClick() }
            holder.setOnClickListener(R.id.tvSeve) { onSaveClick() }
        }
    }

    /**
     * Xử lý nút "use sim" ở giao diện mới: gọi onUseCallback nếu có SIM, ngược lại đóng dialog.
     */
    private fun onScUseSimClick() {
        // With no SIM the label reads Exit, so the tap just dismisses; with a SIM the callback
        // runs and the dialog stays open.
        if (insertSimCard) {
            onUseCallback?.invoke()
        } else {
            dismiss()
        }
        FlightSettings.isPromptShown = false
    }

    /**
     * Xử lý nút "use sim" ở giao diện cũ: gọi onUseCallback nếu có SIM, ngược lại đóng dialog.
     */
    private fun handleUseSimClick() {
        if (insertSimCard) {
            onUseCallback?.invoke()
        } else {
            dismiss()
        }
        FlightSettings.isPromptShown = false
    }

    override fun initSize() {
        setSize(-1, -1)
    }

    /**
     * Maps permission results onto the dialog: granted saves, which also dismisses, and denied
     * dismisses; `needJumpSetting` and `alwaysDenied` keep the interface defaults.
     */
    private class PermissionCallback(private val dialog: ESIMActivationDialog) :
        PermissionListener {
        override fun needJumpSetting(): Boolean {
            return super.needJumpSetting()
        }

        override fun onAllGranted() {
            dialog.saveQrImage()
        }

        override fun onDenied(deniedList: List<String>) {
            dialog.dismiss()
        }

        override fun alwaysDenied(alwaysDeniedList: List<String>) {
            super.alwaysDenied(alwaysDeniedList)
        }
    }

    private fun onSaveClick() {
        if (PermissionHelper.isStorageGranted(requireActivity())) {
            saveQrImage()
        } else {
            // The callback saves later only if permission is granted.
            PermissionHelper.requestStoragePermissions(requireActivity(), PermissionCallback(this))
        }
        // Reset right away, even while a permission request is still pending.
        FlightSettings.isPromptShown = false
    }

    private fun onCloseClick() {
        onCloseCallback?.invoke()
        // The callback runs first, so it can still act on the dialog before it closes.
        dismiss()
        FlightSettings.isPromptShown = false
    }
}
