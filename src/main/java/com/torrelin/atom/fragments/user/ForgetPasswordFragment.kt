/*
 * Runs a two-panel password reset: the first panel takes an email address and a six-digit code,
 * the second takes the new password twice. Clicks send requests to the fragment-scoped
 * resetViewModel and authViewModel, and their LiveData results come back through the observers set
 * in initObserver, which swap panels, show toasts or dialogs and start the resend countdown. A
 * successful reset is followed by a login with the new password, and a successful login saves the
 * login data and finishes the activity after a one-second pause. The activity-scoped navViewModel
 * supplies the prefilled account and takes page switches and the values computed by the keyboard
 * listener. Which panel is active is known only from view visibility, which handleBackPressed
 * reads.
 */
package com.torrelin.atom.fragments.user

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.LoginResponseData
import com.lorrovia.common.utils.CountDownController
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.torrelin.atom.R as AtomR
import com.torrelin.atom.model.CheckAuthCodeRequest
import com.torrelin.atom.model.ResetPasswordRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.views.PasteEditText
import com.torrelin.resource.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AllowedCharsInputFilter
import unnamed.VersionHolder
import unnamed.AuthCipher
import unnamed.AuthCodeType
import unnamed.DialogManager
import unnamed.ForgetPasswordBinding
import unnamed.FragmentToast
import unnamed.IconToastHelper
import unnamed.KeyboardCallback
import unnamed.KeyboardUtil
import unnamed.KeyboardVisibilityListener
import unnamed.LocaleHelper2
import unnamed.LoginHostViewModel
import unnamed.LoginResult
import unnamed.LoginUiType
import unnamed.LoginViewModel
import unnamed.NetworkUtil
import unnamed.PasswordInputFilter
import unnamed.RegisterViewModel
import unnamed.ResponseCode
import unnamed.ScreenUtils

/**
 * Implements PasteEditText.PasteInterceptor so that the auth-code field can check pasted text
 * through onPaste before it is accepted.
 */
class ForgetPasswordFragment : BaseFragment<ForgetPasswordBinding>(), PasteEditText.PasteInterceptor {
    /**
     * Owns the sending flag and the verify-code, check-code and reset requests; being
     * fragment-scoped, it does not outlive this fragment.
     */
    private val resetViewModel: RegisterViewModel by viewModels()
    /**
     * Used only for the login that follows a successful reset.
     */
    private val authViewModel: LoginViewModel by viewModels()
    /**
     * Activity-scoped, so the account typed on another page and page switches pass through it.
     */
    private val navViewModel: LoginHostViewModel by activityViewModels()
    /**
     * Started in initKeyboardListener and stopped in onDestroyView, so its lifetime matches the
     * view.
     */
    private val keyboardHelper = KeyboardVisibilityListener()
    /**
     * Holds the running resend timer so that stopCountDown can cancel it; null when no timer is
     * running.
     */
    private var countDownController: CountDownController? = null


    /**
     * Styles the account field and gates the send-code button. Empty and valid input both clear
     * the error look, but only a valid address enables sending. Invalid input is flagged only when
     * the field is not focused, so typing is not interrupted; while focused, the send button keeps
     * whatever state it had. The click handler therefore checks the address again before sending.
     */
    private fun checkAccountInput(text: String){
        if(text.isEmpty()){
            mBind.authCodeForgetPassword.editAccount.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_login_edittext)
            mBind.authCodeForgetPassword.tvAccountTip.visibility = View.GONE
            mBind.authCodeForgetPassword.tvAccount.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_login_edittext)
            setSendCodeEnabled(false)
        }else if (LoginUtil.isValidEmail(text)) {
            mBind.authCodeForgetPassword.editAccount.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_login_edittext)
            mBind.authCodeForgetPassword.tvAccountTip.visibility = View.GONE
            mBind.authCodeForgetPassword.tvAccount.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_login_edittext)
            setSendCodeEnabled(true)
        } else {
            // Reached on focus loss, and by text changes made while the field is unfocused, such
            // as a prefill from navViewModel.
            if(!mBind.authCodeForgetPassword.editAccount.isFocused){
                mBind.authCodeForgetPassword.editAccount.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_login_edittext_tip)
                mBind.authCodeForgetPassword.tvAccountTip.visibility = View.VISIBLE
                setSendCodeEnabled(false)
                mBind.authCodeForgetPassword.tvAccount.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_login_edittext_tip)
            }
        }
    }

    /**
     * Replaces the editable field with a read-only copy of its text. INVISIBLE rather than GONE
     * keeps the field's layout space, so the panel does not shift when the two views trade places.
     */
    private fun showAccountText() {
        mBind.authCodeForgetPassword.apply {
            tvAccount.text = editAccount.text.toString()
            tvAccount.visibility = View.VISIBLE
            editAccount.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): ForgetPasswordBinding {
        return ForgetPasswordBinding.inflate(inflater, container, false)
    }

    /**
     * 开始验证码重发倒计时
     */
    private fun startCountDown() {
        // Sixty-second resend timer. Each tick sets the sending flag if it is not already set, so
        // the click handler refuses new requests during the countdown. onFinish clears the flag,
        // restores the resend label and re-enables the button.
        countDownController = CountDownController(
            totalSeconds = 60,
            onTick = {
                if(!resetViewModel.sending.value!!) {
                    resetViewModel.sending.value = true
                }
                // 获取计时信息
                val minutes = it / 60 // 获取分钟数
                if(minutes > 1){
                    mBind.authCodeForgetPassword.btnSendCode.text = "${minutes}min"
                }else{
                    mBind.authCodeForgetPassword.btnSendCode.text = "${it}s"
                }
            },
            onFinish = {
                resetViewModel.sending.value = false
                mBind.authCodeForgetPassword.btnSendCode.text = getString(com.torrelin.resource.R.string.Button_Resend)
                setSendCodeEnabled(true)
            }
        ).also { it.start() }
    }

    /**
     * Cancels any running timer and clears the sending flag. It is safe to call when no timer was
     * started, because of the null-safe cancel.
     */
    private fun stopCountDown() {
        countDownController?.cancel()
        countDownController = null
        resetViewModel.sending.value = false
    }

    /**
     * Toggles the error background and tip under the auth-code field; callers pass true to clear
     * the error.
     */
    fun setAuthCodeValid(isValid: Boolean) {
        if (isValid) {
            mBind.authCodeForgetPassword.editAuthCode.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_login_edittext)
            mBind.authCodeForgetPassword.tvAuthCodeInputTip.visibility = View.GONE
        }else{
            mBind.authCodeForgetPassword.editAuthCode.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_login_edittext_tip)
            mBind.authCodeForgetPassword.tvAuthCodeInputTip.visibility = View.VISIBLE
        }
    }

    /**
     * Changes the button's enabled state and text colour together, so a disabled button is also
     * visibly dimmed.
     */
    fun setSendCodeEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            mBind.authCodeForgetPassword.btnSendCode.isEnabled = true
            mBind.authCodeForgetPassword.btnSendCode.setTextColor(ContextCompat.getColor(requireContext(), com.torrelin.resource.R.color.login_password_blue))
        } else {
            mBind.authCodeForgetPassword.btnSendCode.isEnabled = false
            mBind.authCodeForgetPassword.btnSendCode.setTextColor(ContextCompat.getColor(requireContext(),com.torrelin.resource.R.color.white_50))
        }
    }

    /**
     * A null paste returns true at once. For the auth-code field, content that fails
     * LoginUtil.isValidCode shows the failure toast and returns false. Any other view, and valid
     * code content, returns true.
     */
    override fun onPaste(v: View, pastContent: String?): Boolean {
        if (pastContent == null)
            return true

        when (v.id) {
            AtomR.id.edit_auth_code -> {
                if (!LoginUtil.isValidCode(pastContent)) {
                    FragmentToast.showToastResource(this, com.torrelin.resource.R.string.Toast_Paste_failed_Only_valid_numeric_text_is_supported)
                    return false
                } else {
                    return true
                }
            }
        }

        return true
    }

    /**
     * Enables reset only when both fields pass isValidPassword each on its own terms. Whether they
     * match is checked later, in the reset click handler, so "abc12345" and "abc12346" can enable
     * the button and still be rejected on click.
     */
    fun updateResetButton() {
        val password = mBind.resetForgetPassword.editNewPassword.text.toString()
        val confirm = mBind.resetForgetPassword.editNewPasswordAgain.text.toString()

        if (LoginUtil.isValidPassword(password) && LoginUtil.isValidPassword(confirm)) {
            mBind.resetForgetPassword.btnReset.isEnabled = true
            mBind.resetForgetPassword.btnReset.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_button_login_enable)
        } else {
            mBind.resetForgetPassword.btnReset.isEnabled = false
            mBind.resetForgetPassword.btnReset.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_button_login)
        }
    }

    /**
     * The account is trimmed before validation but the code is not, matching how btnNext later
     * builds its request.
     */
    fun updateNextButton() {
        val account = mBind.authCodeForgetPassword.editAccount.text.toString().trim()
        val authCode = mBind.authCodeForgetPassword.editAuthCode.text.toString()

        if (LoginUtil.isValidEmail(account) && LoginUtil.isValidCode(authCode)) {
            mBind.authCodeForgetPassword.btnNext.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.selector_next_button)
            mBind.authCodeForgetPassword.btnNext.isEnabled = true
        } else {
            mBind.authCodeForgetPassword.btnNext.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_button_login)
            mBind.authCodeForgetPassword.btnNext.isEnabled = false
        }
    }

    /**
     * Starts both password fields masked. The toggle listeners read the current transformation, so
     * this makes the first tap on a toggle reveal the text.
     */
    override fun initData(){
        mBind.resetForgetPassword.editNewPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        mBind.resetForgetPassword.editNewPasswordAgain.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    /**
     * Wires the account panel, then the password panel, then the keyboard listener; the keyboard
     * listener reads views from both panels.
     */
    override fun initListener() {
        initAccountInput()
        initPasswordInput()
        initKeyboardListener()
    }

    override fun initObserver() {
        // Prefills only a valid address. setText fires the account TextWatcher, which validates
        // the text, shows the clear icon and updates the next button without any extra calls here.
        navViewModel.account.observe(this) {
            if(!LoginUtil.isValidEmail(it)){
                return@observe
            }
            mBind.authCodeForgetPassword.editAccount.setText(it)
            // 设置光标在文本最后
            mBind.authCodeForgetPassword.editAccount.setSelection(it.length)
        }

        // Closes the progress dialog opened by the reset click before looking at the result. The
        // invalid-date and failure cases return early; only success goes on to log in.
        resetViewModel.resetPasswordResult.observe(this) { result ->
            DialogManager.getInstance().dismiss(requireActivity())
            if(result == ResponseCode.INVALID_DATE.code){
                // 系统时间错误
                FragmentToast.showLongToastResource(this, com.torrelin.resource.R.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device)
                return@observe
            }else if(result != ResponseCode.SUCCESS.code){
                IconToastHelper.showIconToast(requireActivity(), getString(com.torrelin.resource.R.string.Toast_Failed_to_reset_password), R.mipmap.icon_toast_progress_fail)
                return@observe
            }

            // 重置成功后用新密码登录
            verifyAuthCode()
        }

        // Success hides the code panel and shows the password panel. Any other code shows a toast
        // built from response.resId and leaves the user on the code panel.
        resetViewModel.checkAuthCodeResult.observe(this) { response ->
            when (response.code) {
                ResponseCode.SUCCESS.code -> {
                    mBind.authCodeForgetPassword.root.visibility = View.GONE
                    mBind.resetForgetPassword.root.visibility = View.VISIBLE
                    // Clears any upward shift applied to the whole layout while the keyboard was
                    // open, so the new panel starts unshifted.
                    mBind.root.translationY = 0f // 重置位移
                }
                else -> {
                    FragmentToast.showToast(this, getString(response.resId))
                }
            }
        }
        // Success disables the send button and starts the countdown, whose onFinish is what
        // enables the button again. An unregistered account opens a two-button dialog. Other codes
        // show a formatted message.
        resetViewModel.emailVerifyCodeResult.observe(this) { resultData ->
            when (resultData.code) {
                ResponseCode.SUCCESS.code -> {
                    setSendCodeEnabled(false)
                    FragmentToast.showToastResource(this, com.torrelin.resource.R.string.Toast_verification_code_has_been_sent)
                    // 开始倒计时
                    startCountDown()
                }

                ResponseCode.ACCOUNT_UNREGISTER.code -> {
                    DialogManager.getInstance().showTwoButtons(
                        requireActivity(),
                        getString(com.torrelin.resource.R.string.Popup_Operation_Failed_title),
                        getString(com.torrelin.resource.R.string.Toast_Account_not_registered),
                        {
                            // 回调事件：同意操作时执行的逻辑
                            navViewModel.setLoginUiType(LoginUiType.SHOW_REGISTER_FRAGMENT)
                        },
                        confirmText = getString(com.torrelin.resource.R.string.Button_Register),
                        cancelText = getString(com.torrelin.resource.R.string.Button_Cancel)
                        )
                }
                else -> {
                    FragmentToast.showToast(this, getString(resultData.resId, resultData.formatArgs))
                }
            }
        }

        // Dismisses the progress dialog first. On success it stores the login data, marks the
        // activity result as logged in and finishes the activity one second later.
        authViewModel.loginResult.observe(this) { response ->
            DialogManager.getInstance().dismiss(requireActivity())
            when {
                response.code == ResponseCode.SUCCESS.code.toInt() -> {
                    val responseData = response.data as LoginResponseData?
                    LogUtil.infoWithTag(TAG, "reset pwd login success")
                    LoginUtil.saveLoginData(responseData)

                    activity?.setResult(LoginResult.LOGGED_IN.code)
                    IconToastHelper.showIconToast(requireActivity(), getString(com.torrelin.resource.R.string.Toast_Successful_setup), R.mipmap.toast_progress_end)

                    // 延迟一段时间后自动执行关闭操作
                    lifecycleScope.launch {
                        delay(1000) // 1000 毫秒延迟
                        // 关闭进度条对话框
                        DialogManager.getInstance().dismiss(requireActivity())
                        requireActivity().setResult(LoginResult.LOGGED_IN.code)
                        requireActivity().finish()
                    }
                }
            }

            // Failures are logged with the code, trace id and message before the matching toast is
            // chosen.
            if (response.code != ResponseCode.SUCCESS.code.toInt()) {
                LogUtil.infoWithTag(TAG, "reset pwd login fail, code:${response.code} , traceId:${response.traceId} , msg:${response.message}")
            }

            when {
                response.code == ResponseCode.UNKONW_ERROR.code.toInt() -> {
                    FragmentToast.showToast(this, getString(com.torrelin.resource.R.string.Toast_Something_went_wrong, response.code.toString()))
                }
                response.code == ResponseCode.PARAMETER_ERROR.code.toInt() -> {
                    FragmentToast.showLongToastResource(this, com.torrelin.resource.R.string.Toast_Wrong_account_or_password)
                }

                // From five recorded errors on, the message includes 10 minus the error count; for
                // example, an errorCount of 7 shows 3. If data is null, nothing is shown.
                response.code == ResponseCode.ACCOUNT_PASSWORD_ERROR.code.toInt() -> {
                    response.data?.let { innerResponse ->
                        val responseData : LoginResponseData = innerResponse as LoginResponseData
                        if (responseData != null) {
                            val msg: String = if (responseData.errorCount >= 5)
                                getString(com.torrelin.resource.R.string.Toast_Wrong_account_or_password_verification_times, (10-responseData.errorCount).toString())
                            else
                                getString(com.torrelin.resource.R.string.Toast_Wrong_account_or_password)
                            FragmentToast.showToast(this, msg)
                        }
                    }
                }
                response.code == ResponseCode.ACCOUNT_UNREGISTER.code.toInt() -> {
                    DialogManager.getInstance().showTwoButtons(
                        requireActivity(),
                        getString(com.torrelin.resource.R.string.Popup_Log_in_failed_title),
                        getString(com.torrelin.resource.R.string.Toast_Account_not_registered),
                        {
                            // 回调事件：同意操作时执行的逻辑
                            navViewModel.setLoginUiType(LoginUiType.SHOW_REGISTER_FRAGMENT)
                        },
                        confirmText = getString(com.torrelin.resource.R.string.Button_Register),
                        cancelText = getString(com.torrelin.resource.R.string.Button_Cancel)
                        )
                }
                response.code == ResponseCode.LOGIN_ERROR_LIMIT.code.toInt() -> {
                    FragmentToast.showToast(this, getString(com.torrelin.resource.R.string.Toast_The_maximum_number_of_login_attempts_has_been_reached))
                }
                response.code == ResponseCode.ACCOUNT_ERROR.code.toInt() -> {
                    FragmentToast.showToast(this, getString(com.torrelin.resource.R.string.Login_enter_correct_email_address_tips))
                }
                response.code == ResponseCode.INVALID_DATE.code.toInt() -> {
                    // 系统时间错误
                    FragmentToast.showToast(this, getString(com.torrelin.resource.R.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device))
                }
                response.code == ResponseCode.NETWORK_EXCEPTION.code.toInt() -> {
                    FragmentToast.showLongToastResource(this, com.torrelin.resource.R.string.Toast_Networka_abnormality)
                }
                response.code != ResponseCode.SUCCESS.code.toInt() -> {
                    FragmentToast.showToast(this, getString(
                        com.torrelin.resource.R.string.Toast_Something_went_wrong,
                        response.code.toString()))
                }
            }
        }
    }

    /**
     * Sets up the code panel. Filters cap the account at 254 characters and the code at 6. Text
     * watchers keep the error look, the clear icon and the next button in step with the input, and
     * the focus handlers swap between the editable account field and its read-only copy.
     */
    fun initAccountInput() {
        mBind.authCodeForgetPassword.apply {
            editAccount.filters = arrayOf(
                AllowedCharsInputFilter(),
                InputFilter.LengthFilter(254) // 限制邮箱地址最大长度为254
            )
            // 限制验证码最大长度为6位
            editAuthCode.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))

            // Validation uses the trimmed text, but the clear icon follows the raw text, so an
            // input of only spaces still shows the icon.
            editAccount.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val text = editAccount.text.toString().trim()
                    checkAccountInput(text)

                    ivClearAccount.visibility = if (editAccount.text.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    updateNextButton()
                }
            })

            tvAccount.setOnClickListener {
                showAccountEditor()
            }

            // On focus loss the address is validated first and then collapsed into the read-only
            // view, so any error look is visible on tvAccount as well.
            editAccount.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    // 失去焦点时校验账号
                    val text = editAccount.text.toString().trim()
                    checkAccountInput(text)
                    showAccountText()
                }
            }
            editAuthCode.setOnPasteCallback(this@ForgetPasswordFragment)
            editAuthCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Typing can only clear the code error, never set it; an invalid code is flagged
                // when the field loses focus.
                override fun afterTextChanged(s: Editable?) {
                    // 使用 s 参数获取文本内容
                    val text = s.toString().trim() // 添加 trim() 去除前后空格

                    if(LoginUtil.isValidCode(text)){
                        setAuthCodeValid(true)
                    }
                    // 更新按钮状态
                    updateNextButton()
                }
            })

            // Focusing the code field collapses the account editor. An empty code clears the error
            // on both focus gain and loss, so leaving the field blank is not flagged.
            editAuthCode.setOnFocusChangeListener { _, hasFocus ->
                if(hasFocus){
                    showAccountText()
                }

                val text = editAuthCode.text.toString().trim()
                if(text.isEmpty()){
                    setAuthCodeValid(true)
                    return@setOnFocusChangeListener
                }

                if (!hasFocus) {
                    // 失去焦点时校验验证码
                    val text = editAuthCode.text.toString().trim()
                    setAuthCodeValid(LoginUtil.isValidCode(text))
                }
            }

            // The network check runs first. A request is sent only when no countdown is marking
            // sending and the trimmed address is valid; the result comes back through
            // emailVerifyCodeResult.
            btnSendCode.setOnClickListener {
                if (!NetworkUtil.isNetworkAvailable(requireContext())) {
                    FragmentToast.showToastResource(this@ForgetPasswordFragment, com.torrelin.resource.R.string.Toast_Networka_abnormality)
                    return@setOnClickListener
                }
                if(!resetViewModel.sending.value!! && LoginUtil.isValidEmail(editAccount.text.toString().trim())){
                    resetViewModel.requestEmailVerifyCode(editAccount.text.toString().trim(), LocaleHelper2.languageId(), AuthCodeType.RESET_PASSWORD.code)
                }
            }

            // 下一步按钮点击监听
            btnNext.setOnClickListener {
                if (!NetworkUtil.isNetworkAvailable(requireContext())) {
                    FragmentToast.showToastResource(this@ForgetPasswordFragment, com.torrelin.resource.R.string.Toast_Networka_abnormality)
                    return@setOnClickListener
                }
                // The account is trimmed but the code is sent as typed; the result arrives through
                // checkAuthCodeResult.
                var checkAuthCodeRequest = CheckAuthCodeRequest(editAccount.text.toString().trim(), editAuthCode.text.toString(), AuthCodeType.RESET_PASSWORD.code)
                resetViewModel.checkAuthCode(checkAuthCodeRequest)
            }

            // Clearing the text fires the account watcher with an empty string, which disables
            // sending, hides this icon and disables the next button. The editable field is then
            // shown again in place of the read-only copy.
            ivClearAccount.setOnClickListener {
                // 清除输入框内容并重置状态
                mBind.authCodeForgetPassword.editAccount.text.clear()
                tvAccount.visibility = View.GONE
                editAccount.visibility = View.VISIBLE
                tvAccount.hint = getString(com.torrelin.resource.R.string.Login_enter_email_address)
            }
        }
    }

    /**
     * Reverses showAccountText. It puts the cursor at the end, focuses the field and opens the
     * keyboard so editing can continue straight away.
     */
    private fun showAccountEditor() {
        mBind.authCodeForgetPassword.apply {
            tvAccount.visibility = View.GONE
            editAccount.visibility = View.VISIBLE
            editAccount.setSelection(editAccount.text.length)
            editAccount.requestFocus()
            KeyboardUtil.showKeyboard(requireActivity(), editAccount)
        }
    }

    /**
     * Sets up the password panel: both fields take PasswordInputFilter with a limit of 16
     * characters, their watchers flag invalid non-empty input, and btnReset builds and sends the
     * encrypted reset request.
     */
    fun initPasswordInput() {
        mBind.resetForgetPassword.apply {
            // 应用输入过滤器
            editNewPassword.filters = arrayOf(
                PasswordInputFilter(),
                InputFilter.LengthFilter(16)
            )
            editNewPasswordAgain.filters = arrayOf(
                PasswordInputFilter(),
                InputFilter.LengthFilter(16)
            )

            editNewPassword.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val password = editNewPassword.text.toString()

                    // An empty field counts as neutral rather than invalid, so clearing it removes
                    // the tip.
                    if (!LoginUtil.isValidPassword(password) && password.isNotEmpty()) {
                        editNewPassword.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_login_edittext_tip)
                        tvNewPasswordTip.visibility = View.VISIBLE
                    } else {
                        editNewPassword.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_login_edittext)
                        tvNewPasswordTip.visibility = View.GONE
                    }

                    updateResetButton()
                }
            })

            editNewPasswordAgain.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val password = editNewPasswordAgain.text.toString()

                    if (!LoginUtil.isValidPassword(password) && password.isNotEmpty()) {
                        editNewPasswordAgain.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_login_edittext_tip)
                        tvNewPasswordAgainTip.visibility = View.VISIBLE
                    } else {
                        editNewPasswordAgain.background = ContextCompat.getDrawable(requireContext(), com.torrelin.resource.R.drawable.bg_login_edittext)
                        tvNewPasswordAgainTip.visibility = View.GONE
                    }
                    updateResetButton()
                }
            })

            // The match check comes before the network check, so mismatched passwords are reported
            // even when offline. The payload is serialised to JSON with Gson and encrypted with
            // AuthCipher before it reaches the view model.
            btnReset.setOnClickListener {
                if (editNewPassword.text.toString() != editNewPasswordAgain.text.toString()) {
                    FragmentToast.showLongToastResource(this@ForgetPasswordFragment, com.torrelin.resource.R.string.Toast_Two_passwords_do_not_match)
                    return@setOnClickListener
                }

                if (!NetworkUtil.isNetworkAvailable(requireContext())) {
                    FragmentToast.showToastResource(this@ForgetPasswordFragment, com.torrelin.resource.R.string.Toast_Networka_abnormality)
                    return@setOnClickListener
                }

                val account : String = mBind.authCodeForgetPassword.editAccount.text.toString().trim()
                val authCode : String = mBind.authCodeForgetPassword.editAuthCode.text.toString()
                // The password is taken from the confirm field; after the match check above, both
                // fields hold the same text.
                val passwordEncrypt : String = AuthCipher.encode(mBind.resetForgetPassword.editNewPasswordAgain.text.toString().toByteArray(Charsets.UTF_8))
                val versionCode : Int = VersionHolder.get().versionCode
                // Seconds, not milliseconds: 12_345_678 ms gives 12_345.
                val timestamp = System.currentTimeMillis() / 1000
                val locale_id = LocaleHelper2.languageId()

                // 转化为 JSON 字符串
                val resetPwdRequest = ResetPasswordRequest(account, authCode, passwordEncrypt, versionCode, timestamp!!, locale_id)
                val gson = Gson()
                val notEncryptData = gson.toJson(resetPwdRequest)
                val encryptData = AuthCipher.encrypt(notEncryptData, AuthCipher.getKey())

                resetViewModel.resetPassword(encryptData)

                // The progress dialog opened here is closed by the resetPasswordResult observer.
                activity?.let {
                    DialogManager.getInstance().showProgress(it, getString(com.torrelin.resource.R.string.Toast_Resetting), false, 0)
                }
            }

            // 切换第一个密码输入框的可见性
            ivTogglePassword.setOnClickListener {
                // Each toggle listener reads its own field's current state. A revealed field is
                // masked again.
                val hidePassword = editNewPassword.transformationMethod !is PasswordTransformationMethod

                if (hidePassword) {
                    //隐藏密码
                    ivTogglePassword.background = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_login_hide_password)
                    editNewPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    //显示密码
                    ivTogglePassword.background = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_login_show_password)
                    editNewPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
            }

            // 切换第二个密码输入框的可见性
            ivToggleConfirm.setOnClickListener {
                // True when the confirm field is currently revealed; that case masks it again and
                // swaps the icon, and the other case reveals it.
                val hideConfirm = editNewPasswordAgain.transformationMethod !is PasswordTransformationMethod

                if (hideConfirm) {
                    //隐藏密码
                    ivToggleConfirm.background = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_login_hide_password)
                    editNewPasswordAgain.transformationMethod = PasswordTransformationMethod.getInstance()
                } else {
                    //显示密码
                    ivToggleConfirm.background = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_login_show_password)
                    editNewPasswordAgain.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
            }
        }
    }

    /**
     * Logs in with the account and the trimmed new password; the outcome is handled by the
     * loginResult observer.
     */
    private fun verifyAuthCode() {
        val account = mBind.authCodeForgetPassword.editAccount.text.toString().trim()
        val password = mBind.resetForgetPassword.editNewPassword.text.toString().trim()

        authViewModel.login(account, password)
    }

    /**
     * Set by onKeyboardShow and onKeyboardHide, then read by onKeyboardHeightChanged to tell a
     * real close from other height reports.
     */
    private var keyboardShown = false
    private fun initKeyboardListener(){
        keyboardHelper.startListening(requireActivity(), object : KeyboardCallback {
            override fun onKeyboardHeightChanged(height: Int) {
                LogUtil.debugWithTag(TAG, "onKeyboardHeightChanged : ${height}")
                // 获取当前获得焦点的 EditText
                val focusedEditText = when {
                    mBind.authCodeForgetPassword.editAccount.isFocused -> mBind.authCodeForgetPassword.editAccount
                    mBind.authCodeForgetPassword.editAuthCode.isFocused -> mBind.authCodeForgetPassword.editAuthCode
                    mBind.resetForgetPassword.editNewPassword.isFocused -> mBind.resetForgetPassword.editNewPassword
                    else -> mBind.resetForgetPassword.editNewPasswordAgain
                }
                // The keyboard closed: focus is dropped, 0 is passed to navViewModel.setRetryCount
                // and the system UI is hidden. Combinations other than this one and the next, such
                // as shown with height 0, do nothing.
                if(!keyboardShown && height == 0){
                    focusedEditText.clearFocus()
                    navViewModel.setRetryCount(0)
                    hideSystemUI()
                    return
                }

                if(keyboardShown && height > 0){
                    // EditText 在屏幕中的 y 坐标
                    val editTextLocation = IntArray(2)
                    focusedEditText.getLocationInWindow(editTextLocation)

                    val editTextTop = editTextLocation[1]
                    val editTextBottom = editTextTop + focusedEditText.height

                    // 键盘顶部的 y 坐标
                    val keyboardTop = ScreenUtils.getActivityScreenHeight(requireActivity()) - height

                    if (editTextBottom > keyboardTop) {
                        // 计算键盘顶部到 EditText 底部的距离（需要移动的距离）
                        val distanceToMove = editTextBottom - keyboardTop
                        // 通知界面上移 distanceToMove
                        navViewModel.setRetryCount(-distanceToMove)
                    }
                }
            }

            override fun onKeyboardShow(height: Int) {
                // 处理键盘显示的逻辑
                LogUtil.debugWithTag(TAG, "onKeyboardShow : ${height}")
                keyboardShown = true
            }

            override fun onKeyboardHide(height: Int) {
                // 处理键盘隐藏的逻辑
                LogUtil.debugWithTag(TAG, "onKeyboardHide : ${height}")
                keyboardShown = false
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 拦截系统返回键
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // 自定义返回逻辑
                handleBackPressed()
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    override fun onDestroyView() {
        // The keyboard listener started with the view (initListener) stops with it: the host
        // detaches this page for the login or register page and attaches it again later.
        keyboardHelper.stopListening()
        super.onDestroyView()
    }

    /**
     * Cancels the resend timer and clears the sending flag when the fragment itself goes away, not
     * just its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopCountDown()
    }

    // 处理返回逻辑
    fun handleBackPressed() {
        if(mBind.authCodeForgetPassword.root.visibility == View.VISIBLE){
            navViewModel.setLoginUiType(LoginUiType.SHOW_LOGIN_FRAGMENT)
        }
        if(mBind.resetForgetPassword.root.visibility == View.VISIBLE){
            mBind.resetForgetPassword.root.visibility = View.GONE
            mBind.authCodeForgetPassword.root.visibility = View.VISIBLE
            mBind.root.translationY = 0f // 重置位移
        }
    }

    companion object {
        private const val TAG = "ForgetPasswordFragment"
    }
}
