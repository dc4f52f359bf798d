/*
 * Manages the gallery screen's popups for one FragmentActivity: SmartTransfer start prompts, the
 * start-failure and large-file notices, device-state warnings, the storage permission prompt and
 * the sphere material quality picker. Each popup is held in a nullable field. Every show method
 * that uses a field first returns early if that dialog is already showing, so repeated triggers do
 * not stack copies. The custom dialogs are created lazily and reused, while the one-button dialogs
 * come from DialogManager and are replaced on each show. Hide methods that also clear their field
 * make the next show build a fresh dialog.
 */
package com.drasano.gallery.dialogs

import com.drasano.gallery.bean.PreviewLevel
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.ble.GalleryFastTransmitDetailActivity
import com.lorrovia.common.views.dialog.CommonNoTitleTwoButtonDialog
import com.lorrovia.common.views.dialog.CommonOneButtonDialog
import com.torrelin.resource.R
import unnamed.DialogManager
import unnamed.FeatureFlags
import unnamed.PermissionHelper
import unnamed.PermissionListener

/**
 * 相册弹窗管理类
 * 统一管理相册页面的所有弹窗逻辑
 */
class GalleryDialogControl(var activity: FragmentActivity) {

    // SmartTransfer相关弹窗
    private var startFlacDialog: StartGalleryFlacDialog? = null
    private var startFlacFailDialog: CommonOneButtonDialog? = null
    private var tipFlacDialog: GalleryFlacTipDialog? = null

    // 设备状态相关弹窗
    private var externalDeviceDialog: CommonOneButtonDialog? = null
    private var notEnoughStorageDialog: CommonOneButtonDialog? = null

    // ==================== SmartTransfer相关弹窗 ====================

    /**
     * SmartTransfer开关提示
     */
    fun showStartFlacDialog(onStart: () -> Unit, onCancel: () -> Unit) {
        // Skip while visible; the instance is kept across hides and reused below instead of being
        // rebuilt.
        if (startFlacDialog?.isShowing() == true) return

        if (startFlacDialog == null) {
            startFlacDialog = StartGalleryFlacDialog()
        }
        // Callbacks are reassigned on every call, so a reused dialog always runs the lambdas from
        // the latest caller, not those captured when it was created.
        startFlacDialog?.onStartFlac = {
            if (FeatureFlags.isPtd1Device()) {
                // On PTD1 devices the start button opens the fast-transmit detail screen instead,
                // so the caller's onStart never fires there.
                activity.startActivity(Intent(activity, com.lorrovia.common.ble.GalleryFastTransmitDetailActivity::class.java))
            } else {
                onStart()
            }
        }
        startFlacDialog?.onCancelFlac = {
            onCancel()
        }
        // The tip link opens the same detail screen on every device type.
        startFlacDialog?.onFlacTip = {
            activity.startActivity(Intent(activity, com.lorrovia.common.ble.GalleryFastTransmitDetailActivity::class.java))
        }
        startFlacDialog?.show(activity)
    }

    /**
     * SmartTransfer开启失败弹窗
     */
    fun showStartFlacFailDialog() {
        if (startFlacFailDialog?.isShowing() == true) return

        // A new dialog replaces the field on each show. The stored reference is what lets the
        // isShowing guard and hideStartFlacFailDialog reach it. The confirm listener adds no
        // action of its own.
        startFlacFailDialog = DialogManager.getInstance().showOneButton(
            activity = activity,
            title = activity.getString(R.string.Popup_Failed_to_Start_SmartTransfer_title),
            content = activity.getString(R.string.Popup_Failed_to_Start_SmartTransfer_tip),
            buttonText = activity.getString(R.string.Button_I_know),
            confirmListener = {}
        )
    }

    /**
     * 水印：SmartTransfer开关提示
     */
    fun showWatermarkStartFlacDialog(onStart: () -> Unit, onCancel: () -> Unit) {
        // Same flow as showStartFlacDialog, but the watermark variant lives in its own field, so
        // the two prompts are guarded and hidden independently.
        if (watermarkStartFlacDialog?.isShowing() == true) return

        if (watermarkStartFlacDialog == null) {
            watermarkStartFlacDialog = WatermarkStartFlacDialog()
        }

        watermarkStartFlacDialog?.onStartFlac = {
            if (FeatureFlags.isPtd1Device()) {
                activity.startActivity(Intent(activity, GalleryFastTransmitDetailActivity::class.java))
            } else {
                onStart()
            }
        }
        watermarkStartFlacDialog?.onCancelFlac = {
            onCancel()
        }
        watermarkStartFlacDialog?.onFlacTip = {
            activity.startActivity(Intent(activity, GalleryFastTransmitDetailActivity::class.java))
        }
        watermarkStartFlacDialog?.show(activity)
    }

    fun hideWatermarkStartFlacDialog() {
        watermarkStartFlacDialog?.hideDialog()
    }

    /**
     * 文件大于500m弹窗
     */
    fun showTipFlacDialog() {
        if (tipFlacDialog?.isShowing() == true) return

        // Created once and reused. Only the tip-link callback is refreshed per call, because the
        // dialog's own button just dismisses it.
        if (tipFlacDialog == null) {
            tipFlacDialog = GalleryFlacTipDialog()
        }
        tipFlacDialog?.onFlacTip = {
            activity.startActivity(Intent(activity, com.lorrovia.common.ble.GalleryFastTransmitDetailActivity::class.java))
        }
        tipFlacDialog?.show(activity)
    }

    /**
     * 隐藏SmartTransfer开关提示弹窗
     */
    fun hideStartFlacDialog() {
        // Only hides the dialog; the field keeps the instance so the next show reuses it with
        // fresh callbacks.
        startFlacDialog?.hideDialog()
    }

    /**
     * 隐藏SmartTransfer开启失败弹窗
     */
    fun hideStartFlacFailDialog() {
        // Hides without clearing the field; the next show builds a new dialog anyway.
        startFlacFailDialog?.hideDialog()
    }

    /**
     * 隐藏文件大于500M的提示弹窗
     */
    fun hideTipFlacDialog() {
        tipFlacDialog?.hideDialog()
    }

    // ==================== 设备状态相关弹窗 ====================

    /**
     * 外设使用中弹窗
     * @param onDestroy 弹窗被消失后回调
     */
    fun showExternalDeviceDialog(onDestroy: (() -> Unit)? = null) {
        if (externalDeviceDialog?.isShowing() == true) return

        // Reuses the SmartTransfer failure title, with content about the external-device conflict.
        externalDeviceDialog = DialogManager.getInstance().showOneButton(
            activity = activity,
            title = activity.getString(R.string.Popup_Failed_to_Start_SmartTransfer_title),
            content = activity.getString(
                R.string.Popup_SmartTransfer_is_not_available_as_the_drone_is_connected_to_an_external_device
            ),
            buttonText = activity.getString(R.string.Button_I_know)
        )
        // onDestroy is optional; when it is null, the destroy listener does nothing.
        externalDeviceDialog?.setDestroyListener {
            onDestroy?.invoke()
        }
    }

    fun hideExternalDeviceDialog() {
        externalDeviceDialog?.hideDialog()
        // Clearing the field means a later show always creates a new dialog and registers its
        // destroy listener again.
        externalDeviceDialog = null
    }

    /**
     * 空间不足弹窗
     */
    fun showNotEnoughStorageDialog() {
        if (notEnoughStorageDialog?.isShowing() == true) return

        // Title and content are both chosen by device type. PTD1 devices get the
        // insufficient-storage strings; other devices get the phone-storage strings.
        notEnoughStorageDialog = DialogManager.getInstance().showOneButton(
            activity = activity,
            title = activity.getString(
                if (FeatureFlags.isPtd1Device())
                    R.string.PTD1_Popup_Insufficient_storage_space_title
                else
                    R.string.Popup_Your_phone_is_running_out_of_storage_title
            ),
            content = activity.getString(
                if (FeatureFlags.isPtd1Device())
                    R.string.PTD1_Popup_Insufficient_storage_space_tips
                else
                    R.string.Popup_Your_phone_is_running_out_of_storage_tips
            ),
            buttonText = activity.getString(R.string.Button_I_know)
        )
    }

    fun hideNotEnoughStorageDialog() {
        notEnoughStorageDialog?.hideDialog()
        notEnoughStorageDialog = null
    }

    // ==================== 权限相关弹窗 ====================

    /**
     * 存储权限授权弹窗
     */
    fun requestStoragePermissionWithDialog(listener: PermissionListener): CommonNoTitleTwoButtonDialog {
        // This dialog is not stored in a field, so there is no repeat guard; the caller receives
        // the dialog and is responsible for hiding it. Confirm starts the storage permission
        // request, and only the all-granted result is forwarded to the listener.
        return DialogManager.getInstance().showNoTitleTwoButton(
            activity = activity,
            content = activity.getString(R.string.Android_first_access_photos_and_videos),
            confirm = {
                PermissionHelper.requestStoragePermissions(activity, object : PermissionListener {
                    override fun onAllGranted() {
                        listener.onAllGranted()
                    }
                })
            },
            confirmText = activity.getString(R.string.Button_Go_to_Settings),
            cancelText = activity.getString(R.string.Button_Cancel),
            level = 0
        )
    }

    /**
     * 微缩星球素材不支持下载
     */
    fun showBallNotDownloadDialog() {
        if (ballNotDownloadDialog?.isShowing() == true) return

        ballNotDownloadDialog = DialogManager.getInstance().showOneButton(
            activity = activity,
            title = activity.getString(R.string.PTD1_Popup_Unable_to_Download_Sphere_Material_Directly_title),
            content = activity.getString(R.string.PTD1_Popup_Unable_to_Download_Sphere_Material_Directly_tips),
            buttonText = activity.getString(R.string.Button_I_know)
        )
    }

    fun hideBallNotDownloadDialog() {
        ballNotDownloadDialog?.hideDialog()
        ballNotDownloadDialog = null
    }

    /**
     * These fields are declared after the methods that use them; Kotlin lets methods anywhere in
     * the class body access them.
     */
    private var watermarkStartFlacDialog: WatermarkStartFlacDialog? = null
    private var ballNotDownloadDialog: CommonOneButtonDialog? = null

    // ==================== 星球素材相关弹窗 ==================== 
    private var ballLevelSetDialog: PreviewLevelSetDialog? = null

    /**
     * 星球素材 画质分辨率选择弹窗
     */
    fun showBallLevelSetDialog(onSelect: ((PreviewLevel) -> Unit)? = null) {
        if (ballLevelSetDialog?.isShowing() == true) return
        // A new picker is built on each show and carries the caller's optional onSelect.
        ballLevelSetDialog = PreviewLevelSetDialog().apply {
            this.onSelect = onSelect
        }
        // Clearing the field on destroy means that, however the picker is dismissed, the next show
        // creates a fresh one.
        ballLevelSetDialog?.setDestroyListener { 
            ballLevelSetDialog = null
        }
        ballLevelSetDialog?.show(activity)
    }

    fun hideBallLevelSetDialog() {
        ballLevelSetDialog?.hideDialog()
        ballLevelSetDialog = null
    }
}
