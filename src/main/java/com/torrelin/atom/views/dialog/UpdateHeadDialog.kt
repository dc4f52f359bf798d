/*
 * Offers two ways to set a new image, uploading from storage or taking a photo, and each one needs
 * runtime permissions. A button handler checks the permissions first. If they are held, it invokes
 * the callback the host assigned and dismisses the dialog. Otherwise it calls
 * showPermissionDialog, which explains why the permissions are needed and requests them only after
 * the user confirms. A null callback still lets the dialog dismiss.
 */
package com.torrelin.atom.views.dialog

import android.content.Context
import android.view.View
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import com.torrelin.resource.R.string
import unnamed.DialogManager
import unnamed.PermissionCallback
import unnamed.PermissionHelper
import unnamed.PreferenceStore
import unnamed.ViewHolder

class UpdateHeadDialog : BaseDialog() {

    init {
        setOutCancel(false)
    }

    /**
     * Runs only once storage permission is held, either found in onUploadClick or granted through
     * showPermissionDialog with type 1.
     */
    var uploadCallback: (() -> Unit)? = null
    var takePhotoCallback: (() -> Unit)? = null

    private fun onUploadClick(view: View) {
        val c: Context = requireContext()
        if (PermissionHelper.isStorageGranted(c)) {
            uploadCallback?.invoke()
            dismiss()
        } else {showPermissionDialog(1)}
    }

    private fun onTakePhotoClick(view: View) {
        // Both storage and camera must be granted; missing either one routes to type 0, which
        // requests the camera permission first.
        if (PermissionHelper.isStorageGranted(requireContext()) &&
            PermissionHelper.isCameraGranted(requireContext())) {
            takePhotoCallback?.invoke()
            dismiss()
        } else {showPermissionDialog(0)}
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.setOnClickListener(R.id.btn_upload) { onUploadClick(it) }
        holder.setOnClickListener(R.id.btn_take_photo) { onTakePhotoClick(it) }
        holder.setOnClickListener(R.id.btn_cancel) { onCancelClick(it) }
    }


    override fun setUpLayoutId(): Int = R.layout.dialog_update_head


    override fun initSize() {
        // Width is 45% of the screen, e.g. 1080 px gives 486.
        setSize((getScreenWidth(mContext) * 0.45).toInt(), 0)
    }
    //type 为 0 时申请相机和存储权限，为 1 时只申请存储权限；首次弹窗的按钮文字与之后不同。
    fun showPermissionDialog(type: Int) {
        // The key defaults to true and is set to false on the first call of either type. Only the
        // very first prompt shows OK and Not allowed; every later prompt shows Go to Settings and
        // Cancel.
        val isFirstCheck = PreferenceStore.getInstance().getBoolean("key_is_first_camera_permission", true)

        if(isFirstCheck)
            PreferenceStore.getInstance().put("key_is_first_camera_permission", false)

        val text3 = if(isFirstCheck) getString(string.Button_OK) else getString(string.Button_Go_to_Settings)
        val doubleButtonCancel = if(isFirstCheck) getString(string.Button_Not_allowed) else getString(string.Button_Cancel)
        DialogManager.getInstance().showTwoButton(requireActivity(), getString(string.Android_Me_Set_Avatar_visit_your_camera_or_albums_title),
            getString(string.Android_Me_Set_Avatar_visit_your_camera_or_albums_tip), {
                if(type == 0) {
                    // Storage is requested only from the camera grant callback. If the camera
                    // permission is refused, no storage request follows and takePhotoCallback
                    // never runs.
                    PermissionHelper.requestCameraPermissions(requireContext(), object: PermissionCallback {
                        override fun onAllGranted() {
                            PermissionHelper.requestStoragePermissions(requireContext(), object: PermissionCallback {
                                override fun onAllGranted() {
                                    takePhotoCallback?.invoke()
                                    dismiss()
                                }
                            })
                        }
                    })
                }else {
                    PermissionHelper.requestStoragePermissions(requireContext(), object: PermissionCallback {
                        override fun onAllGranted() {
                            uploadCallback?.invoke()
                            dismiss()
                        }
                    })
                }
            }, text3, doubleButtonCancel)
    }
}
