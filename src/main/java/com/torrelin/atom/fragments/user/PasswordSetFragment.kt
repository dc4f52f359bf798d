/*
 * Lets the user type a new password twice and sends it, encrypted, through a view model shared
 * with the parent fragment. Each field's text watcher keeps the confirm button enabled only while
 * both fields pass LoginUtil.isValidPassword, and leaving a field updates its warning tip. On
 * submit, the handler picks one of three request shapes: change, reset, or first-time set. The
 * reply comes back through updatePasswordResultData in initObserver, which reads
 * isPendingSetPassword to choose its message. A keyboard listener registered in initListener moves
 * the whole layout up so the focused field stays above the keyboard, and onDestroy stops that
 * listener.
 */
package com.torrelin.atom.fragments.user

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.UpdatePasswordRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.AuthCipher
import unnamed.FragmentToast
import unnamed.GsonHolder
import unnamed.KeyboardCallback
import unnamed.KeyboardVisibilityListener
import unnamed.UiType as NavigationEvent
import unnamed.NetworkUtil
import unnamed.PasswordInputFilter
import unnamed.PreferenceStore
import unnamed.ResponseCode
import unnamed.ScreenUtils
import unnamed.SetPasswordBinding
import unnamed.ToastHelper
import unnamed.UpdatePasswordViewModel

/**
 * 主要用于处理密码设置和修改相关操作
 */
class PasswordSetFragment : BaseFragment<SetPasswordBinding>() {

    /**
     * Scoped to the parent fragment, so the old password and auth code read on submit, and the
     * step index set on success, live on the parent-owned instance and are shared with anything
     * else using that owner.
     */
    private val viewModel: UpdatePasswordViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Set to true only in the branch that sends neither old password nor auth code; the success
     * observer reads it to choose the message and to mark the stored login data as having a
     * password.
     */
    private var isPendingSetPassword = false
    /**
     * Written only by onKeyboardShow and onKeyboardHide; onKeyboardHeightChanged reads it to
     * decide between restoring and shifting the layout.
     */
    private var isKeyboardShown = false
    /**
     * Starts listening in registerKeyboardListener, which initListener calls, and stops in
     * onDestroy.
     */
    private val keyboardHelper = KeyboardVisibilityListener()

    companion object {
        // 用于创建设置密码的 Fragment 的工厂方法
        // 参数 isPhoneLogin 表示是否设置登录密码
        fun create(isPhoneLogin: Boolean): PasswordSetFragment {
            // The boolean goes under the argument key that initData reads; true shows the confirm
            // and enter-password labels, false shows the modify labels.
            val instance = PasswordSetFragment()
            val bundle = Bundle().apply {
                putBoolean("is_show_set_phone_pwd", isPhoneLogin)
            }
            instance.arguments = bundle
            return instance
        }
    }

    // 处理新密码输入框的焦点变化
    private fun onNewPasswordFocusChange(
        v: View, hasFocus: Boolean
    ) {
        // The tip is refreshed only when focus leaves the field, so a half-typed password is not
        // flagged while the user is still typing.
        if (!hasFocus) {
            updateInputTips(mBind.editNewPassword, mBind.tvInputTips)
        }
    }

    // 处理确认密码输入框的焦点变化
    private fun onConfirmPasswordFocusChange(
        v: View, hasFocus: Boolean
    ) {
        // The same focus-loss rule as the new-password field, applied to the confirm field and its
        // own tip view.
        if (!hasFocus) {
            updateInputTips(mBind.editNewPasswordAgain, mBind.tvInputAgainTips)
        }
    }

    // 切换新密码的显示和隐藏
    private fun onToggleNewPasswordVisibility(v: View) {
        // The shown/hidden state is read from this field's own transformation method.
        if (mBind.editNewPassword.transformationMethod !is PasswordTransformationMethod) {
            // Hide password
            mBind.ivInputHidePassword.background = ContextCompat.getDrawable(
                requireContext(), R.mipmap.icon_login_hide_password
            )
            // A field that is not masked becomes masked here, so the icon and the mask change
            // together on each tap.
            mBind.editNewPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            // Show password
            mBind.ivInputHidePassword.background = ContextCompat.getDrawable(
                requireContext(), R.mipmap.icon_login_show_password
            )
            mBind.editNewPassword.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        }

    }

    // 切换确认密码的显示和隐藏
    private fun onToggleConfirmPasswordVisibility(v: View) {
        // Each field toggles on its own state, so one field can be shown while the other stays
        // masked.
        if (mBind.editNewPasswordAgain.transformationMethod !is PasswordTransformationMethod) {
            // Hide password
            mBind.ivAgainInputHidePassword.background = ContextCompat.getDrawable(
                requireContext(), R.mipmap.icon_login_hide_password
            )
            mBind.editNewPasswordAgain.transformationMethod =
                PasswordTransformationMethod.getInstance()
        } else {
            // Show password
            mBind.ivAgainInputHidePassword.background = ContextCompat.getDrawable(
                requireContext(), R.mipmap.icon_login_show_password
            )
            mBind.editNewPasswordAgain.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        }
    }

    // 处理提交(确定)按钮的点击事件
    private fun onSubmitClick(v: View) {
        // 校验密码是否一致，有一条不一致即不能进入下一步
        val newPassword = mBind.editNewPassword.text.toString().trim()
        // Both values are trimmed before they are compared, so "abc123 " and "abc123" count as a
        // match; a mismatch returns before the network check and sends nothing.
        val confirmPassword = mBind.editNewPasswordAgain.text.toString().trim()
        if (newPassword != confirmPassword) {
            with(FragmentToast) {
                showToastResource(R.string.Toast_Two_passwords_do_not_match)
            }
            return
        }
        // With no internet transport, the user gets a toast and no request is built.
        if (!NetworkUtil.hasInternetTransport(requireContext())) {
            with(FragmentToast) {
                showToastResource(R.string.Toast_Networka_abnormality)
            }
            return
        }

        // 如果是邮箱或已经设置过登录密码，修改密码和重置密码都需要验证码
        if (LoginUtil.isValidEmail(LoginUtil.getAccount()) || LoginUtil.hasSetPassword()) {
            // Email accounts, and accounts that already have a password, take this branch; the
            // auth code is read from the shared view model and may be null.
            val passwordInputData = viewModel.passwordInputData.value
            val authCodeInputData = viewModel.authCodeInputData.value
            // The new password is taken from the untrimmed confirm field, turned into UTF-8 bytes
            // and then Base64.
            val newAccountPassword = mBind.editNewPasswordAgain.text.toString().toByteArray(Charsets.UTF_8)
            val encodeNewAccount = AuthCipher.encodeBase64(newAccountPassword)

            // 如果旧密码不为空，说明是修改密码
            if (passwordInputData != null) {
                // A non-null old password means a change request, so the old password is
                // Base64-encoded the same way as the new one.
                val oldAccountPassword = AuthCipher.encodeBase64(passwordInputData.toByteArray(Charsets.UTF_8))
                val requestModel = UpdatePasswordRequest(oldAccountPassword, authCodeInputData, encodeNewAccount)
                val jsonParams = GsonHolder.toJson(requestModel)
                // 使用密钥加密
                val encryptedText = AuthCipher.encrypt(jsonParams, AuthCipher.Key.defaultKey())
                // Only the encrypted JSON is passed on; the outcome arrives later as a code on
                // updatePasswordResultData.
                viewModel.updatePassword(encryptedText)
            } else {// 重设密码
                // The reset shape sends a null old password together with the auth code.
                val requestModel = UpdatePasswordRequest(null, authCodeInputData, encodeNewAccount)
                val jsonParams = GsonHolder.toJson(requestModel)
                val encryptedText = AuthCipher.encrypt(jsonParams, AuthCipher.Key.defaultKey())
                viewModel.updatePassword(encryptedText)
            }
        } else {
            // 未设置密码，手机账号设置登录密码是不需要验证码的
            isPendingSetPassword = true
            val newAccountPassword =
                mBind.editNewPasswordAgain.text.toString().toByteArray(Charsets.UTF_8)
            val encodeNewAccount = AuthCipher.encodeBase64(newAccountPassword)
            // The first-time set shape sends neither the old password nor an auth code, only the
            // new one.
            val requestModel = UpdatePasswordRequest(null, null, encodeNewAccount)
            val jsonParams = GsonHolder.toJson(requestModel)
            val encryptedText = AuthCipher.encrypt(jsonParams, AuthCipher.Key.defaultKey())
            viewModel.updatePassword(encryptedText)
        }
    }

    /**
     * The listener is attached to the host activity, not to this fragment's view.
     */
    private fun registerKeyboardListener() {
        val rootView = requireActivity()
        keyboardHelper.startListening(rootView, object : KeyboardCallback {
            override fun onKeyboardHeightChanged(height: Int) {
                LogUtil.debugWithTag("PasswordSetFragment", "onKeyboardHeightChanged : $height")
                // 确定当前获得焦点的EditText
                val focusedEditText =
                    if (mBind.editNewPassword.isFocused) mBind.editNewPassword else mBind.editNewPasswordAgain
                // 如果键盘已经隐藏，则将root的y值恢复到原来的位置
                if (!isKeyboardShown && height == 0) {
                    // The keyboard is gone, so focus is cleared, any upward shift is undone, and
                    // hideSystemUI runs before returning.
                    focusedEditText.clearFocus()
                    mBind.root.translationY = 0f
                    hideSystemUI()
                    return
                }
                // 如果键盘已经弹出，则将root的y值平移到使EditText完全显示在键盘上方
                if (isKeyboardShown && height > 0 && activity != null) {
                    val location = IntArray(2)
                    // 获取 view 相对于 window 的坐标
                    focusedEditText.getLocationInWindow(location)
                    // Measured without the shift already applied, which the offset below replaces.
                    location[1] -= mBind.root.translationY.toInt()
                    val locationY = location[1]
                    // 获取当前有效屏幕高度
                    val screenHeight = ScreenUtils.getActivityScreenHeight(requireActivity())
                    // Example: with screenHeight 2000 and a keyboard height of 800, the keyboard
                    // starts at y 1200; a field at y 1150 that is 100 tall ends at 1250, so
                    // translate is 50 and the root moves up by 50. A field ending at or above 1200
                    // leaves the translation unchanged.
                    val allInputFrameBottomY = locationY + focusedEditText.height
                    val keyboardShowStartY = screenHeight - height
                    if (allInputFrameBottomY > keyboardShowStartY) {
                        // 让输入框bottom显示在键盘的上边缘
                        val translate =
                            allInputFrameBottomY - (screenHeight - height)
                        mBind.root.translationY = -translate.toFloat()
                    }
                }
            }

            override fun onKeyboardShow(height: Int) {
                LogUtil.debugWithTag("PasswordSetFragment", "onKeyboardShow : $height")
                // These two callbacks only update the flag; all moving of the layout happens in
                // onKeyboardHeightChanged.
                isKeyboardShown = true
            }

            override fun onKeyboardHide(height: Int) {
                LogUtil.debugWithTag("PasswordSetFragment", "onKeyboardHide : $height")
                isKeyboardShown = false
            }
        })
    }

    /**
     * An empty field is never flagged; only non-empty text that fails isValidPassword shows the
     * tip and the warning background.
     */
    private fun updateInputTips(editText: EditText, textView: TextView) {
        val inputText = editText.text.toString()
        if (inputText.isEmpty()) {
            textView.visibility = View.GONE
            editText.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext)
        } else if (LoginUtil.isValidPassword(inputText)) {
            textView.visibility = View.GONE
            editText.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext)
        } else {
            textView.visibility = View.VISIBLE
            editText.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext_tip)
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        SetPasswordBinding.inflate(inflater, parent, false)

    /**
     * The enabled state and the background are always set together, so the button's look matches
     * whether it accepts clicks.
     */
    private fun setConfirmButtonEnabled(enable: Boolean) {
        if (enable) {
            mBind.btnConfirmReset.isEnabled = true
            mBind.btnConfirmReset.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_button_login_enable
            )
        } else {
            mBind.btnConfirmReset.isEnabled = false
            mBind.btnConfirmReset.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_button_next_check_password
            )
        }
    }

    /**
     * With no arguments the boolean check is not true, so the modify-password labels are shown.
     */
    override fun initData() {
        if (arguments?.getBoolean("is_show_set_phone_pwd") == true) {
            mBind.btnConfirmReset.setText(R.string.Button_Confirm)
            mBind.titleSetPassword.setText(R.string.Login_enter_password)
        } else {
            mBind.btnConfirmReset.setText(R.string.Button_Modify_Password)
            mBind.titleSetPassword.setText(R.string.Set_new_password)
        }

        // Both fields start masked, which the toggle handlers use as their starting state.
        mBind.editNewPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        mBind.editNewPasswordAgain.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    override fun initListener() {
        mBind.editNewPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The button depends on both fields being valid, not on their being equal;
                // equality is checked only on submit. This field's own text is read untrimmed,
                // while the other field's text is trimmed.
                val credit = mBind.editNewPassword.text.toString()

                if (LoginUtil.isValidPassword(credit)) {
                    // 第一次密码是正确的，验证第二次输入
                    val confirmCredit = mBind.editNewPasswordAgain.text.toString().trim()

                    // 第二次输入也正确即可激活确定按钮
                    setConfirmButtonEnabled(
                        LoginUtil.isValidPassword(confirmCredit)
                    )
                } else {
                    // 第一次密码不正确直接不可用，和第二次输入的是否正确无关
                    setConfirmButtonEnabled(false)
                }
            }
        })
        // Setting filters replaces any filters set before, leaving PasswordInputFilter plus a
        // 16-character limit.
        mBind.editNewPassword.filters = arrayOf(PasswordInputFilter(), InputFilter.LengthFilter(16))
        mBind.editNewPassword.setOnFocusChangeListener { v, hasFocus ->
            onNewPasswordFocusChange(v, hasFocus)
        }
        mBind.editNewPasswordAgain.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // This mirrors the first watcher, so typing in either field re-evaluates the
                // button.
                val confirmCredit = mBind.editNewPasswordAgain.text.toString()

                if (LoginUtil.isValidPassword(confirmCredit)) {
                    val credit = mBind.editNewPassword.text.toString().trim()
                    // 第一次输入也正确即可激活确定按钮
                    setConfirmButtonEnabled(LoginUtil.isValidPassword(credit))
                } else {
                    // 第二次密码不正确直接不可用，和第一次输入的是否正确无关
                    setConfirmButtonEnabled(false)
                }
            }
        })
        mBind.editNewPasswordAgain.filters =
            arrayOf(PasswordInputFilter(), InputFilter.LengthFilter(16))
        mBind.editNewPasswordAgain.setOnFocusChangeListener { v, hasFocus ->
            onConfirmPasswordFocusChange(v, hasFocus)
        }
        mBind.ivInputHidePassword.setOnClickListener { v ->
            onToggleNewPasswordVisibility(v)
        }
        mBind.ivAgainInputHidePassword.setOnClickListener { v ->
            onToggleConfirmPasswordVisibility(v)
        }
        mBind.btnConfirmReset.setOnClickListener { v ->
            onSubmitClick(v)
        }

        // 注册键盘监听器
        registerKeyboardListener()
    }

    override fun initObserver() {
        // 监听设置密码结果
        viewModel.updatePasswordResultData.observe(this) { code ->
            when (code) {
                ResponseCode.SUCCESS.code -> {
                    LogUtil.infoWithTag("PasswordSetFragment", "updatePassword response success")
                    // On the first-time set path, the cached login data gets hasSetPwd set and is
                    // written back as JSON under key_user_token; if no login data exists, nothing
                    // is stored, but the saved message is still shown.
                    val stringContent = if (isPendingSetPassword) {
                        val loginData = LoginUtil.getLoginData()
                        if (loginData != null) {
                            loginData.hasSetPwd = true
                            PreferenceStore.getInstance()
                                .putString("key_user_token", GsonHolder.toJson(loginData))
                        }
                        getString(R.string.Toast_Saved_Successfully)
                    } else {
                        getString(R.string.Toast_Password_changed_successfully)
                    }
                    ToastHelper.show(
                        requireActivity(),
                        stringContent,
                        R.mipmap.toast_progress_end
                    )
                    // Success asks the parent, through the shared view model, to remove this step,
                    // using the enum's ordinal as the index.
                    viewModel.setStepIndex(NavigationEvent.REMOVE_UPDATE_FRAGMENT.ordinal)
                }

                // A date-related rejection only shows its own toast; the fragment stays and the
                // fields keep their text.
                ResponseCode.INVALID_DATE.code -> {
                    with(FragmentToast) {
                        showToastResource(
                            R.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device
                        )
                    }
                }

                else -> {
                    // Any other code, including an unknown one, shows the generic failure toast
                    // and does not navigate.
                    LogUtil.infoWithTag("PasswordSetFragment", "updatePassword response fail")
                    val stringContent = getString(R.string.Toast_Password_change_failed)
                    ToastHelper.show(
                        requireActivity(),
                        stringContent,
                        R.mipmap.icon_toast_progress_fail
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        // The listener is stopped before super.onDestroy, so no keyboard callbacks reach this
        // fragment after it is destroyed.
        keyboardHelper.stopListening()
        super.onDestroy()
    }
}
