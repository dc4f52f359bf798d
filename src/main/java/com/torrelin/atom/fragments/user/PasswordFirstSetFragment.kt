/*
 * Lets a user set a first password: the field is filtered and capped at 16 characters, checked as
 * it changes and when focus leaves, and the next button is enabled only while
 * LoginUtil.isValidPassword accepts the text. On click, the password is Base64-encoded, wrapped in
 * an UpdatePasswordRequest, serialized with Gson, encrypted by AuthCipher and passed to the
 * activity-scoped UpdatePasswordViewModel. The result code comes back through
 * updatePasswordResultData. On success, the stored login data is marked hasSetPwd and the activity
 * finishes with LOGGED_IN after three seconds. A keyboard listener, started in initListener and
 * stopped in onDestroy, sends a layout offset to LoginViewModel2.setRetryCount.
 */
package com.torrelin.atom.fragments.user

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.UpdatePasswordRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AuthCipher
import unnamed.FragmentPasswordFirstSetBinding
import unnamed.FragmentToast
import unnamed.GsonHolder
import unnamed.KeyboardHeightCallback
import unnamed.KeyboardVisibilityListener
import unnamed.LoginResult
import unnamed.LoginViewModel2
import unnamed.NetworkUtil
import unnamed.PasswordInputFilter as PasswordCharacterFilter
import unnamed.PreferenceStore
import unnamed.ResponseCode
import unnamed.ScreenUtils
import unnamed.ToastHelper
import unnamed.UpdatePasswordViewModel

class PasswordFirstSetFragment : BaseFragment<FragmentPasswordFirstSetBinding>() {
    /**
     * Both view models come from activityViewModels, so isLoading and the offset set through
     * setRetryCount are shared with anything else that gets the same types from the hosting
     * activity.
     */
    private val passwordViewModel: UpdatePasswordViewModel by activityViewModels()
    private val layoutViewModel: LoginViewModel2 by activityViewModels()
    private val keyboardHelper = KeyboardVisibilityListener()
    /**
     * Set only by onKeyboardShow and onKeyboardHide; onKeyboardHeightChanged reads it to tell a
     * closed keyboard from one that may cover the field.
     */
    private var keyboardShowing: Boolean = false


    companion object {

    }

    /**
     * Called only from the delayed coroutine after a successful update, so the caller gets the
     * LOGGED_IN code.
     */
    private fun setLoggedInResultAndFinish() {
        requireActivity().setResult(LoginResult.LOGGED_IN.code())
        requireActivity().finish()
    }

    /**
     * Empty or all-space text clears the error at once, whatever the focus; non-empty text is
     * judged only when focus leaves, so the tip never appears mid-typing. This check uses trimmed
     * text, while the watcher and submit use the text as typed.
     */
    private val onPasswordFocusChanged = View.OnFocusChangeListener { _, hasFocus ->
        val pwd = mBind.edtInputPassword.text.toString().trim()
        if (pwd.isEmpty()) {
            mBind.tvPasswordErrorTips.visibility = View.GONE
            mBind.edtInputPassword.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext)
        } else if (!hasFocus) {
            if (LoginUtil.isValidPassword(pwd)) {
                mBind.tvPasswordErrorTips.visibility = View.GONE
                mBind.edtInputPassword.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext)
            } else {
                mBind.tvPasswordErrorTips.visibility = View.VISIBLE
                mBind.edtInputPassword.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext_tip)
            }
        }
    }

    private val togglePasswordVisibility = View.OnClickListener {
        // isLoading serves as the mask state here: true means masked. If its value is null, let
        // yields null and it stays null, so the else branch runs and the text is shown.
        passwordViewModel.isLoading.value = passwordViewModel.isLoading.value?.let { !it }
        if (passwordViewModel.isLoading.value == true) {
            mBind.ivPasswordToggle.background = ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_login_hide_password)
            mBind.edtInputPassword.transformationMethod =
                PasswordTransformationMethod.getInstance()
        } else {
            mBind.ivPasswordToggle.background =
                ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_login_show_password)
            mBind.edtInputPassword.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        }
    }

    private val submitNewPassword = View.OnClickListener{
        // Without an internet transport, only the toast appears and no request is made.
        if (!NetworkUtil.hasInternetTransport(requireActivity())) {
            FragmentToast.instance.showToastResource(
                this@PasswordFirstSetFragment,
                R.string.Toast_Networka_abnormality
            )
            return@OnClickListener
        }

        val pwd = mBind.edtInputPassword.text.toString()
        // The untrimmed text is encoded and goes in the third request field; the other two are
        // null.
        val encodePwd = AuthCipher.encodeBase64(pwd.toByteArray())
        val requestBody = UpdatePasswordRequest(null, null, encodePwd)

        val json = GsonHolder.toJson(requestBody)
        // updatePassword receives only this ciphertext, encrypted with the key from
        // AuthCipher.getKey().
        val requestBodyStr = AuthCipher.encrypt(json, AuthCipher.getKey())

        passwordViewModel.updatePassword(requestBodyStr)
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentPasswordFirstSetBinding = FragmentPasswordFirstSetBinding.inflate(inflater, container, false)

    override fun initData() {
        // The field starts masked; the toggle switches between this and
        // HideReturnsTransformationMethod.
        mBind.edtInputPassword.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    override fun initListener() {
        observeKeyboardHeight()
        // Only afterTextChanged does work. Valid text clears the error look and enables the
        // button. Invalid text only disables the button and leaves the error tip as it is, because
        // showing the tip is the focus listener's job.
        mBind.edtInputPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val pwd = mBind.edtInputPassword.text.toString()
                if (LoginUtil.isValidPassword(pwd)) {
                    mBind.tvPasswordErrorTips.visibility = View.GONE
                    mBind.edtInputPassword.background = ContextCompat.getDrawable(
                        requireContext(), R.drawable.bg_login_edittext
                    )
                    mBind.btnNext.background = ContextCompat.getDrawable(
                        requireActivity(), R.drawable.selector_next_button
                    )
                    mBind.btnNext.isEnabled = true
                } else {
                    mBind.btnNext.background = ContextCompat.getDrawable(
                        requireActivity(), R.drawable.bg_button_login
                    )
                    mBind.btnNext.isEnabled = false

                }
            }
        })

        // Filters run in order: PasswordCharacterFilter first, then the length cap. Pasting 20
        // accepted characters into an empty field keeps the first 16.
        mBind.edtInputPassword.filters = arrayOf<InputFilter>(
            PasswordCharacterFilter(),
            InputFilter.LengthFilter(16)
        )
        mBind.edtInputPassword.onFocusChangeListener = onPasswordFocusChanged
        mBind.ivPasswordToggle.setOnClickListener(togglePasswordVisibility)
        mBind.btnNext.setOnClickListener(submitNewPassword)
    }

    override fun initObserver() {
        // Observed with the fragment as lifecycle owner; the emitted value is compared against
        // ResponseCode codes.
        passwordViewModel.updatePasswordResultData.observe(this) {
            if (it == ResponseCode.SUCCESS.code()) {
                // If getLoginData returns null, nothing is stored, but the success toast and
                // finish still happen. Otherwise the updated bean is written back as JSON under
                // key_user_token.
                LoginUtil.getLoginData()?.let { bean ->
                    bean.hasSetPwd = true
                    val json = GsonHolder.toJson(bean)
                    PreferenceStore.factory.store()
                        .put("key_user_token", json)
                }

                ToastHelper.showToast(
                    requireActivity(),
                    getString(R.string.Toast_Password_set_successfully_you_will_be_directed_to_the_home_screen_shortly),
                    R.mipmap.toast_progress_end
                )
                // lifecycleScope belongs to the fragment, so if it is destroyed within the 3000
                // ms, the coroutine is cancelled and the activity is not finished here.
                lifecycleScope.launch {
                    delay(3000)
                    setLoggedInResultAndFinish()
                }
            } else {
                // INVALID_DATE gets a message about the device clock; every other non-success code
                // gets the generic failure toast.
                if (it == ResponseCode.INVALID_DATE.code()) {
                    FragmentToast.instance.showToastResource(
                        this@PasswordFirstSetFragment,
                        R.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device
                    )
                } else {
                    ToastHelper.showToast(
                        requireActivity(),
                        getString(R.string.Toast_Password_change_failed),
                        R.mipmap.icon_toast_progress_fail
                    )
                }
            }
        }
    }


    /**
     * Only two cases act. If height is 0 while not showing, focus is cleared, the offset is reset
     * to 0 and hideSystemUI runs. If height is positive while showing, the field's bottom is
     * compared with the screen height minus the keyboard height. Example: screen 2000, keyboard
     * 800, field top 1100 and height 150 give a bottom of 1250, which is past 1200, so
     * setRetryCount(-50) is called. Any other case does nothing.
     */
    private fun observeKeyboardHeight() {
        keyboardHelper.startListening(requireActivity(), object : KeyboardHeightCallback {
            override fun onKeyboardHeightChanged(keyboardHeight: Int) {
                LogUtil.debugWithTag("PasswordFirstSetFragment", "onKeyboardHeightChanged : $keyboardHeight")
                // 在这里处理键盘高度变化
                if (!keyboardShowing && keyboardHeight == 0) {
                    mBind.edtInputPassword.clearFocus()

                    layoutViewModel.setRetryCount(0)
                    hideSystemUI()
                } else if (keyboardShowing && keyboardHeight > 0) {
                    val location = IntArray(2)
                    mBind.edtInputPassword.getLocationInWindow(location)
                    val y: Int = location[1]

                    if (y + mBind.edtInputPassword.height > ScreenUtils.getActivityScreenHeight(
                            requireActivity()
                        ) - keyboardHeight
                    ) {
                        val offset =
                            y+mBind.edtInputPassword.height - (ScreenUtils.getActivityScreenHeight(
                                requireActivity()
                            ) - keyboardHeight)
                        layoutViewModel.setRetryCount(-offset)
                    }

                }
            }

            override fun onKeyboardShow(keyboardHeight: Int) {
                LogUtil.debugWithTag("PasswordFirstSetFragment", "onKeyboardShow : $keyboardHeight")
                keyboardShowing = true
            }

            override fun onKeyboardHide(keyboardHeight: Int) {
                LogUtil.debugWithTag("PasswordFirstSetFragment", "onKeyboardHide : $keyboardHeight")
                keyboardShowing = false
            }
        })
    }

    override fun onDestroy() {
        // 停止监听键盘高度
        keyboardHelper.stopListening()
        super.onDestroy()
    }
}
