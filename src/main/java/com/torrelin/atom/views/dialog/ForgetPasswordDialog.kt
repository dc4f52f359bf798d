/*
 * Offers two recovery paths after a forgotten password, shown as a full-width bottom sheet. Each
 * button dismisses the dialog and then sets a LoginUiType on the activity-scoped LoginViewModel2.
 * The host activity and its other fragments see that value and switch screens. Close only
 * dismisses.
 */
package com.torrelin.atom.views.dialog

import android.view.View
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseDialog
import com.torrelin.atom.R
import unnamed.LoginUiType
import unnamed.LoginViewModel2
import unnamed.ResourceHelper
import unnamed.ViewHolder

/**
 * Forget Password Dialog
 * Shows 2 buttons: Reset by Mail / Login by Mobile
 * Bottom sheet style
 */
class ForgetPasswordDialog : BaseDialog() {

    /**
     * Scoped to the hosting activity, so this dialog shares the instance that the login screens
     * observe.
     */
    private val viewModel: LoginViewModel2 by activityViewModels()

    override fun setUpLayoutId(): Int = R.layout.dialog_forget_password

    override fun convertView(holder: ViewHolder, dialog: BaseDialog) {
        holder.setOnClickListener(R.id.btn_mail_reset_pwd) { onResetPwdClicked(it) }
        holder.setOnClickListener(R.id.btn_phone_login) { onPhoneLoginClicked(it) }
        holder.setOnClickListener(R.id.iv_close) { onCloseClicked(it) }
    }

    override fun initSize() {
        // -1 is MATCH_PARENT, giving full width at a fixed 183 dp height, anchored to the bottom.
        setSize(-1, ResourceHelper.dpToPx(requireActivity(), 183))
            .setShowBottom(true)
    }

    private fun onResetPwdClicked(view: View) {
        // Dismisses before changing the UI type, so the dialog is already closing when the new
        // fragment is requested.
        dismiss()
        viewModel.setLoginUiType(LoginUiType.SHOW_FORGET_FRAGMENT)
    }

    private fun onPhoneLoginClicked(view: View) {
        dismiss()
        viewModel.setLoginUiType(LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }
}
