/*
 * Collects the password for an email sign-up, sends an encrypted registration request, and on
 * success logs in with the same email and password before closing the activity. The email, auth
 * code and registration result live in a RegisterViewModel owned by the parent fragment. The
 * country code and login result come from this fragment's LoginViewModel. Both results are handled
 * in initObserver. A keyboard listener measures how far the keyboard covers the password field and
 * passes the negated overlap to the activity-scoped view model through setRetryCount.
 * isShowKeyboard, set by the show and hide callbacks, decides which branch the height callback
 * takes.
 */
package com.torrelin.atom.fragments.user

import android.os.Build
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
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.LoginResponseData
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.CountryBean
import com.torrelin.atom.model.RegisterRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppUtil
import unnamed.AuthCipher
import unnamed.DialogManager
import unnamed.FragmentToast
import unnamed.GsonHolder
import unnamed.KeyboardHeightListener
import unnamed.KeyboardVisibilityListener
import unnamed.LocaleHelper2
import unnamed.LoginResult
import unnamed.LoginUiType
import unnamed.LoginViewModel
import unnamed.LoginViewModel2
import unnamed.NetworkUtil
import unnamed.PasswordInputFilter
import unnamed.RegisterSetPasswordBinding
import unnamed.RegisterViewModel
import unnamed.ResponseCode
import unnamed.AppHolder
import unnamed.ScreenUtils
import unnamed.VersionHolder

class EmailPwdSetFragment : BaseFragment<RegisterSetPasswordBinding>() {

    companion object

    /**
     * Written only by onKeyboardShow and onKeyboardHide, and read by onKeyboardHeightChanged to
     * tell a collapse from an open keyboard whose overlap needs measuring.
     */
    private var isShowKeyboard = false
    /**
     * Started in setupKeyboardListener and stopped in onDestroy, so the callbacks run for the
     * whole fragment lifetime.
     */
    private val keyboardHelper = KeyboardVisibilityListener()
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so email, authCode and registerResult are the same instance
     * any other child of that parent gets the same way.
     */
    private val viewModel3: RegisterViewModel by viewModels({requireParentFragment()})
    /**
     * Activity-scoped; used here to switch the login UI type and to receive the keyboard overlap
     * offset.
     */
    private val activityViewModel: LoginViewModel2 by activityViewModels()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RegisterSetPasswordBinding {
        return RegisterSetPasswordBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // The field starts masked; the eye-icon handler reads this transformation to know the
        // current state.
        mBind.passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
        // Fetched early because submitRegistration reads countryCode.value and falls back to the
        // device locale if it is still null.
        viewModel.requestCountryCode()
    }

    override fun initListener() {
        setupKeyboardListener()
        mBind.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Recomputed on every edit, so the button is enabled exactly when the current text
            // passes isValidPassword; an invalid or empty value gets bg_button_login and a
            // disabled button.
            override fun afterTextChanged(s: Editable?) {
                if (LoginUtil.isValidPassword(
                        mBind.passwordInput.text.toString()
                    )
                ) {
                    mBind.registerButton.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.selector_next_button)
                    mBind.registerButton.isEnabled = true
                } else {
                    mBind.registerButton.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.bg_button_login)
                    mBind.registerButton.isEnabled = false
                }
            }

        })
        // Assigning filters replaces any set from the layout; input passes PasswordInputFilter
        // first, then LengthFilter truncates, so pasting 20 characters keeps only 16.
        mBind.passwordInput.filters = arrayOf(
            PasswordInputFilter(),
            InputFilter.LengthFilter(16)
        )

        // The tip is only refreshed when focus leaves the field, so it does not change while the
        // user is typing.
        mBind.passwordInput.setOnFocusChangeListener { v, hasFocus ->
            // 控制密码提示显示
            if (!hasFocus) {
                updatePasswordTip(mBind.passwordInput, mBind.passwordInputTip)
            }
        }


        // Without a network the click only shows a toast: no request is built and no progress
        // dialog appears.
        mBind.registerButton.setOnClickListener {
            if (!NetworkUtil.isNetworkAvailable(requireContext())) {
                FragmentToast.instance.showToastResource(this, R.string.Toast_Networka_abnormality)
                return@setOnClickListener
            }
            submitRegistration()
        }

        mBind.hidePasswordIcon.setOnClickListener {
            // The shown/hidden state is read from the field's own transformation method.
            if (mBind.passwordInput.transformationMethod !is PasswordTransformationMethod) {
                mBind.hidePasswordIcon.background =
                    ContextCompat.getDrawable(requireContext(), R.mipmap.icon_login_hide_password)
                mBind.passwordInput.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            } else {
                mBind.hidePasswordIcon.background =
                    ContextCompat.getDrawable(requireContext(), R.mipmap.icon_login_show_password)
                mBind.passwordInput.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            }
        }
    }

    override fun initObserver() {
        // On success the progress dialog from submitRegistration stays open, because the login
        // observer dismisses it. On failure it is dismissed here. An already-registered account
        // gets a dialog that can switch the UI to the login fragment; other codes show the
        // result's own message resource.
        viewModel3.registerResult.observe(this, Observer { data ->
            // 处理注册结果
            if (data.code == ResponseCode.SUCCESS.code) {
                // 注册成功，自动登录
                submitPasswordInput()
            } else {
                DialogManager.getInstance().dismiss(requireActivity())
                if (data.code == ResponseCode.ACCOUNT_REGISTER.code) {
                    DialogManager.getInstance().showTwoButton(
                        requireActivity(),
                        getString(R.string.Popup_Registration_Failed_titile),
                        getString(R.string.Popup_Registration_Failed_tips),
                        { activityViewModel.setLoginUiType(LoginUiType.SHOW_LOGIN_FRAGMENT) },
                        getString(R.string.Button_Log_in),
                        getString(
                            R.string.Button_Cancel
                        )
                    )
                } else
                    FragmentToast.instance.showToast(
                        this, getString(
                            data.resId,
                            data.formatArgs
                        )
                    )
            }
        })
        // Any login result first closes the progress dialog, whether it came from registration or
        // not.
        viewModel.loginResult.observe(this) { loginBean ->
            DialogManager.getInstance().dismiss(requireActivity())
            if (loginBean.code == ResponseCode.SUCCESS.code().toInt()) {
                val data = loginBean.data as LoginResponseData?
                LogUtil.infoWithTag("EmailPwdSetFragment", "register login success")
                LoginUtil.saveLoginData(data)
                DialogManager.getInstance().showProgress(
                    requireActivity(),
                    getString(R.string.Toast_Successful_registration),
                    true,
                    0
                )
                // Keeps the success message on screen for 1000 ms, then sets the LOGGED_IN result
                // and finishes the activity. Launched in lifecycleScope, so it is cancelled if the
                // fragment is destroyed first.
                lifecycleScope.launch {
                    delay(1000)
                    DialogManager.getInstance().dismiss(requireActivity())
                    requireActivity().setResult(LoginResult.LOGGED_IN.code())
                    requireActivity().finish()
                }
            }

            // Success was fully handled above; returning here keeps the error logging and toasts
            // below from running for it.
            if (loginBean.code == ResponseCode.SUCCESS.code().toInt()) return@observe

            LogUtil.infoWithTag(
                "EmailPwdSetFragment",
                "register login fail, code:" + loginBean.code + " , traceId:" + loginBean.traceId + " , msg:" + loginBean.message
            )
            when (loginBean.code) {
                ResponseCode.UNKONW_ERROR.code().toInt() -> {
                    FragmentToast.instance.showLongToast(
                        this,
                        getString(R.string.Toast_Something_went_wrong, loginBean.code.toString())
                    )
                }

                ResponseCode.PARAMETER_ERROR.code().toInt() -> {
                    FragmentToast.instance.showLongToastResource(
                        this,
                        R.string.Toast_Wrong_account_or_password
                    )
                }

                ResponseCode.ACCOUNT_PASSWORD_ERROR.code().toInt() -> {
                    if (loginBean.data != null) {
                        val loginData = loginBean.data as LoginResponseData
                        // From five errors on, the toast shows the remaining attempts as 10 -
                        // errorCount, e.g. errorCount 7 shows "3". Below five it shows the generic
                        // message. When data is null no toast appears.
                        if (loginData.errorCount >= 5) {
                            FragmentToast.instance.showLongToast(
                                this,
                                getString(
                                    R.string.Toast_Wrong_account_or_password_verification_times,
                                    (10 - loginData.errorCount).toString()
                                )
                            )
                        } else {
                            FragmentToast.instance.showLongToast(
                                this,
                                getString(R.string.Toast_Wrong_account_or_password)
                            )
                        }
                    }
                }

                // An unregistered account gets a dialog whose action switches the UI to the
                // register fragment.
                ResponseCode.ACCOUNT_UNREGISTER.code().toInt() -> {
                    DialogManager.getInstance().showTwoButton(
                        requireActivity(),
                        getString(R.string.Popup_Log_in_failed_title),
                        getString(R.string.Toast_Account_not_registered),
                        { activityViewModel.setLoginUiType(LoginUiType.SHOW_REGISTER_FRAGMENT) },
                        getString(R.string.Button_Register),
                        getString(
                            R.string.Button_Cancel
                        )
                    )
                }

                ResponseCode.LOGIN_ERROR_LIMIT.code().toInt() -> {
                    FragmentToast.instance.showLongToast(
                        this, getString(
                            R.string.Toast_The_maximum_number_of_login_attempts_has_been_reached
                        )
                    )
                }

                ResponseCode.ACCOUNT_ERROR.code().toInt() -> {
                    FragmentToast.instance.showLongToast(
                        this, getString(
                            R.string.Login_enter_correct_email_address_tips
                        )
                    )
                }

                ResponseCode.INVALID_DATE.code().toInt() -> {
                    FragmentToast.instance.showLongToast(
                        this, getString(
                            R.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device
                        )
                    )
                }

                ResponseCode.NETWORK_EXCEPTION.code().toInt() -> {
                    FragmentToast.instance.showLongToastResource(
                        this,
                        R.string.Toast_Networka_abnormality
                    )
                }

                else -> {
                    FragmentToast.instance.showLongToast(
                        this,
                        getString(R.string.Toast_Something_went_wrong, loginBean.code.toString())
                    )
                }
            }
        }
    }

    /**
     * An empty field is treated like a valid one: tip hidden and normal background. Only non-empty
     * text that fails isValidPassword shows the tip and the tip background.
     */
    fun updatePasswordTip(editView: EditText, tipView: TextView) {
        val data = editView.text.toString()
        when {
            data.isEmpty() -> {
                tipView.visibility = View.GONE
                editView.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext)
            }

            LoginUtil.isValidPassword(data) -> {
                tipView.visibility = View.GONE
                editView.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext)
            }

            else -> {
                tipView.visibility = View.VISIBLE
                editView.background = ContextCompat.getDrawable(
                    requireContext(), R.drawable.bg_login_edittext_tip
                )
            }
        }
    }

    private fun setupKeyboardListener() {
        // Resets the offset to 0 before listening, so no shift left by an earlier screen stays
        // applied.
        activityViewModel.setRetryCount(0)
        keyboardHelper.startListening(requireActivity(), object : KeyboardHeightListener {
            override fun onKeyboardHeightChanged(height: Int) {
                LogUtil.debugWithTag("EmailPwdSetFragment", "onKeyboardHeightChanged : $height")
                // A zero height while no keyboard is marked shown means it collapsed: focus is
                // dropped and the offset is reset to 0.
                if (!isShowKeyboard && height == 0) {
                    // 键盘收起
                    mBind.passwordInput.clearFocus()
                    activityViewModel.setRetryCount(0)
                    hideSystemUI()
                } else if (isShowKeyboard && height > 0) {
                    // The overlap is the field's bottom in window coordinates (top plus height)
                    // minus the visible bottom (screen height minus keyboard height). For example,
                    // screen 2000, keyboard 800, top 1100 and height 150 give 1250 > 1200, so i is
                    // 50 and setRetryCount gets -50. If the field fits above the keyboard, nothing
                    // is sent.
                    val location = IntArray(2)
                    mBind.passwordInput.getLocationInWindow(location)
                    if (location[1] + mBind.passwordInput.height > ScreenUtils.getActivityScreenHeight(
                            requireActivity()
                        ) - height
                    ) {
                        val i =
                            location[1] + mBind.passwordInput.height - (ScreenUtils.getActivityScreenHeight(
                                requireActivity()
                            ) - height)
                        activityViewModel.setRetryCount(-i)
                    }
                }
            }

            override fun onKeyboardShow(keyboardHeight: Int) {
                LogUtil.debugWithTag("EmailPwdSetFragment", "onKeyboardShow : $keyboardHeight")
                // Must be true before a positive height is reported, or the overlap branch above
                // does not run for that height.
                isShowKeyboard = true
            }

            override fun onKeyboardHide(keyboardHeight: Int) {
                LogUtil.debugWithTag("EmailPwdSetFragment", "onKeyboardHide : $keyboardHeight")

                isShowKeyboard = false
            }
        })
    }
    /**
     * Builds the request from the shared email and auth code, sending empty strings when they are
     * null. The password is encoded with AuthCipher.encode before serialisation, and the whole
     * JSON is then encrypted with the key provider's key. The timestamp is in whole seconds. The
     * progress dialog is shown right after the request is handed to viewModel3 and is closed by
     * one of the observers.
     */
    fun submitRegistration() {
        val info = AppUtil.readAppInfo(requireContext())
        // Prefers the fetched country; otherwise uses the device locale's display name and country
        // code.
        val pair = if (viewModel.countryCode.value != null) {
            val countryCodeBean = viewModel.countryCode.value as CountryBean
            Pair(
                countryCodeBean.countryName, countryCodeBean.countryCode
            )
        } else {
            Pair(
                resources.configuration.locale.displayCountry,
                resources.configuration.locale.country
            )
        }
        val  requestBean = RegisterRequest(
            mail = viewModel3.email.value ?: "",
            password = AuthCipher.encode(mBind.passwordInput.text.toString().toByteArray()),
            countryName = pair.first,
            countryCode = pair.second,
            languageType = LocaleHelper2.getLanguageType(),
            authCode = viewModel3.authCode.value ?: "",
            clientType = AppHolder.getInstance().clientType,
            timestamp = (System.currentTimeMillis() / 1000),
            userDeviceModel = Build.MODEL,
            phoneBrand = Build.BRAND,
            phoneSystems = Build.VERSION.RELEASE,
            appVersion = info.first,
            appName = info.second
        )

        viewModel3.register(AuthCipher.encrypt(GsonHolder.toJson(requestBean), AuthCipher.keyProvider.getKey()))
        DialogManager.getInstance()
            .showProgress(
                requireActivity(),
                getString(R.string.Toast_Registering),
                false,
                0
            )
    }

    /**
     * Called only after a successful registration. It passes the field's raw text and the shared
     * email, with an empty email when none is set, to the login request.
     */
    fun submitPasswordInput() {
        viewModel.login(viewModel3.email.value ?: "", mBind.passwordInput.text.toString())
    }

    override fun onDestroy() {
        // Stops the keyboard callbacks before the base teardown, so they no longer reach mBind or
        // requireActivity after destruction.
        keyboardHelper.stopListening()
        super.onDestroy()
    }
}
