/*
 * Drives an email-or-phone and password login screen. Input filters and text watchers validate the
 * two fields and enable the login button. Tapping that button either sends the credentials to
 * loginViewModel or first asks the user to agree to the terms, and an observer turns the result
 * code into success handling or a toast or dialog. The account field swaps with a read-only label
 * on focus changes, and a keyboard listener passes how far the focused field must move through
 * sharedViewModel. The two activity-scoped view models carry state shared with other login pages,
 * such as a preset account, the accepted-terms flag and the page to show.
 */
package com.torrelin.atom.fragments.user

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.LoginResponseData
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R as AtomR
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.views.dialog.ForgetPasswordDialog
import com.torrelin.atom.views.dialog.SelectLoginDialog
import com.torrelin.resource.R

import java.util.Locale

import unnamed.AllowedCharsInputFilter
import unnamed.BackPressedCallback
import unnamed.DialogManager
import unnamed.FragmentToast
import unnamed.KeyboardCallback
import unnamed.KeyboardUtil
import unnamed.KeyboardVisibilityListener
import unnamed.LoginFragmentBinding
import unnamed.LoginResult
import unnamed.LoginUiType
import unnamed.LoginViewModel
import unnamed.LoginViewModel2
import unnamed.NetworkUtil
import unnamed.OneKeyLoginViewModel
import unnamed.PasswordInputFilter
import unnamed.ResponseCode
import unnamed.ScreenUtils

/**
 * Acts as its own click listener; onClick picks the action by view id for every control registered
 * in initListener.
 */
class LoginFragment : BaseFragment<LoginFragmentBinding>() ,View.OnClickListener{

    /**
     * Fragment-scoped, so it holds the login request and result for this screen only, while the
     * next two are shared with the host activity and its other fragments.
     */
    private val loginViewModel: LoginViewModel by viewModels()
    private val sharedViewModel: LoginViewModel2 by activityViewModels()
    private val loginOptionsViewModel: OneKeyLoginViewModel by activityViewModels()
    /**
     * Started in registerKeyboardListener and stopped in onDestroy; keyboardShown and
     * keyboardHeight are written only by its callbacks.
     */
    private val keyboardHelper = KeyboardVisibilityListener()
    /**
     * Last keyboard height smaller than the root view, kept across callbacks so that a later
     * oversized height reuses it.
     */
    private var keyboardHeight = 0
    /**
     * Created on the first tap of the forgot-password link and reused on later taps;
     * selectLoginDialog below works the same way.
     */
    private var forgetPasswordDialog: ForgetPasswordDialog? = null
    private var selectLoginDialog: SelectLoginDialog? = null
    private var keyboardShown = false

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LoginFragmentBinding {
        return LoginFragmentBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // The password starts masked; the eye toggle in onClick switches between this and
        // HideReturnsTransformationMethod.
        mBind.editPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        setupAgreementLink()
    }

    override fun initListener() {
        mBind.editAccount.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    // Leaving the account field shows its text in the tvAccount label and hides
                    // the editor; tapping the label brings the editor back through
                    // showAccountEditor.
                    showAccountText()
                }
            }
        mBind.editAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Any edit clears the error tip and error background. The clear icon shows only
                // when the trimmed text is non-empty, so a field of spaces hides it.
                val account = mBind.editAccount.text.toString().trim()
                mBind.accountLoginInputTip.visibility = View.GONE
                mBind.editAccount.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.bg_login_edittext)
                mBind.ivClearAccount.visibility = if (account.isNotEmpty()) View.VISIBLE else View.GONE
                updateLoginButton()
            }
        })

        // Rejects CJK ideographs in the account field
        mBind.editAccount.filters = arrayOf(object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Returning an empty string drops the whole inserted chunk if any character is in
                // the basic CJK ideograph block, so a paste mixing Latin letters with one
                // ideograph inserts nothing; returning null keeps the input as typed. The filters
                // run in array order, ending with the 254-character cap.
                for (i in start until end) {
                    val unicodeBlock = Character.UnicodeBlock.of(source[i])
                    if (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                        return ""
                    }
                }
                return null
            }
        }, AllowedCharsInputFilter(), InputFilter.LengthFilter(254))


        mBind.editPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The tip is only cleared here once the password becomes valid; showing it is left
                // to the focus listener, so typing never raises the error.
                if (LoginUtil.isValidPassword(mBind.editPassword.text.toString())) {
                    mBind.tvPasswordInputTip.visibility = View.GONE
                    mBind.editPassword.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext)
                }
                updateLoginButton()
            }
        })

        // Caps the password at 16 characters after PasswordInputFilter has run.
        mBind.editPassword.filters =
            arrayOf(PasswordInputFilter(), InputFilter.LengthFilter(16))

        mBind.editPassword.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    showAccountText()
                }
                val pwd: String = mBind.editPassword.text.toString().trim()
                // An empty password never shows the tip, whatever the focus; a non-empty one is
                // checked only when focus leaves the field.
                if (pwd.isEmpty()) {
                    mBind.tvPasswordInputTip.visibility = View.GONE
                    mBind.editPassword.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext)
                } else if (!hasFocus) {
                    if (LoginUtil.isValidPassword(pwd)) {
                        mBind.tvPasswordInputTip.visibility = View.GONE
                        mBind.editPassword.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext)
                    } else {
                        mBind.tvPasswordInputTip.visibility = View.VISIBLE
                        mBind.editPassword.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext_tip)
                    }
                }
            }

        // All seven views route to onClick, which picks the action by view id.
        mBind.tvAccount.setOnClickListener(this)
        mBind.ivClearAccount.setOnClickListener(this)
        mBind.ivHideShowPwd.setOnClickListener(this)
        mBind.btnLogin.setOnClickListener(this)
        mBind.forgetPasswordLogin.setOnClickListener(this)
        mBind.tvOtherLogin.setOnClickListener(this)
        mBind.ivCheck.setOnClickListener(this)

        registerKeyboardListener()
    }

    override fun initObserver() {
        sharedViewModel.account.observe(this) {
            // An empty shared account is ignored so that it never wipes what the user typed;
            // otherwise the text is set and the cursor moves to its end.
            if (it!!.isEmpty()) return@observe
            mBind.editAccount.setText(it)
            mBind.editAccount.setSelection(it.length)
        }
        loginViewModel.getLoginResult().observe(this) {
            // The progress dialog opened in attemptLogin is dismissed for every result, before the
            // code is examined.
            DialogManager.getInstance().dismiss(requireActivity())
            if (it!!.code == ResponseCode.SUCCESS.code.toInt()) {
                // On success the data is stored, the host activity gets the logged-in result code
                // and is finished, and the shared page is reset to the login page.
                val loginData = it.data as LoginResponseData?
                LogUtil.infoWithTag(TAG, "login success")
                LoginUtil.saveLoginData(loginData)
                activity?.setResult(LoginResult.LOGGED_IN.resultCode)
                finishHostActivity()
                sharedViewModel.saveLoginPage(LoginUiType.SHOW_LOGIN_FRAGMENT)
            }
            // Each branch below handles one failure code and returns; a code matched by none falls
            // through to the generic toast, which shows the code number.
            if (it.code == ResponseCode.SUCCESS.code.toInt()) return@observe
            LogUtil.infoWithTag(
                TAG, "login fail, code:" + it.code + " , traceId:" + it.traceId + " , msg:" + it.message
            )
            if (it.code == ResponseCode.UNKONW_ERROR.code.toInt()) {
                FragmentToast.showToast(
                    this@LoginFragment, getString(
                        R.string.Toast_Something_went_wrong,
                        it.code.toString()
                    )
                )
                return@observe
            }
            if (it.code == ResponseCode.PARAMETER_ERROR.code.toInt()) {
                FragmentToast.showToastResource(
                    this@LoginFragment,
                    R.string.Toast_Wrong_account_or_password
                )
                return@observe
            }
            if (it.code == ResponseCode.ACCOUNT_PASSWORD_ERROR.code.toInt()) {
                if (it.data != null) {
                    val errorData = it.data as LoginResponseData
                    // From the fifth failed attempt the toast shows the attempts left out of ten,
                    // so an errorCount of 7 gives 3. Without data, no toast is shown.
                    val message: String = if (errorData.errorCount >= 5) {
                        getString(
                            R.string.Toast_Wrong_account_or_password_verification_times,
                            (10 - errorData.errorCount).toString()
                        )
                    } else {
                        getString(R.string.Toast_Wrong_account_or_password)
                    }
                    FragmentToast.showToast(this@LoginFragment, message)
                }
                return@observe
            }
            if (it.code == ResponseCode.ACCOUNT_UNREGISTER.code.toInt()) {
                // The register button switches the shared page to registration; cancel only closes
                // the dialog.
                DialogManager.getInstance().showTwoButtonFull(
                    requireActivity(),
                    getString(R.string.Popup_Log_in_failed_title),
                    getString(R.string.Toast_Account_not_registered),
                    { sharedViewModel.setLoginUiType(LoginUiType.SHOW_REGISTER_FRAGMENT) },
                    getString(R.string.Button_Register),
                    getString(R.string.Button_Cancel)
                )
                return@observe
            }
            if (it.code == ResponseCode.LOGIN_ERROR_LIMIT.code.toInt()) {
                val message = getString(R.string.Toast_The_maximum_number_of_login_attempts_has_been_reached)
                FragmentToast.showToast(this@LoginFragment, message)
                return@observe
            }
            if (it.code == ResponseCode.ACCOUNT_ERROR.code.toInt()) {
                val message = getString(R.string.Login_enter_correct_email_address_tips)
                FragmentToast.showToast(this@LoginFragment, message)
                return@observe
            }
            if (it.code == ResponseCode.INVALID_DATE.code.toInt()) {
                val message = getString(R.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device)
                FragmentToast.showToast(this@LoginFragment, message)
                return@observe
            }
            if (it.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
                FragmentToast.showToastResource(this@LoginFragment, R.string.Toast_Networka_abnormality)
                return@observe
            }
            FragmentToast.showToast(
                this@LoginFragment, getString(
                    R.string.Toast_Something_went_wrong,
                    it.code.toString()
                )
            )
        }
        sharedViewModel.protocolAccepted.observe(this){
            // Only true is applied, so the checkbox is never cleared from here.
            if (!it!!) return@observe
            mBind.ivCheck.setSelected(true)
        }

        // The state is (code, supported, toast). When supported, the label offers other options.
        // When both flags are false, it offers SMS. Otherwise the label is left unchanged.
        loginOptionsViewModel.getMergedLoginStateData().observe(this) {
            if (it != null) {
                if (it.second) {
                    mBind.tvOtherLogin.setText(R.string.Button_Other_Login_Options)
                } else if (!it.third) {
                    mBind.tvOtherLogin.setText(R.string.Button_Log_in_via_SMS)
                }
            }
        }
    }

    private fun attemptLogin() {
        // Without internet transport no request is made and no progress dialog is shown.
        if (!NetworkUtil.hasInternetTransport(requireContext())) {
            FragmentToast.showToastResource(this, R.string.Toast_Networka_abnormality)
            return
        }
        loginViewModel.login(
            mBind.editAccount.text.toString().trim(),
            mBind.editPassword.text.toString().trim()
        )
        // The progress dialog is not cancelable and stays up until the result observer dismisses
        // it.
        DialogManager.getInstance().showProgress(requireActivity(), getString(R.string.Toast_logging_in), false,0
        )
    }

    private fun showAccountText() {
        mBind.tvAccount.text = mBind.editAccount.text.toString()
        mBind.tvAccount.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the editor's space in the layout while the label is
        // shown.
        mBind.editAccount.visibility = View.INVISIBLE
    }

    private fun showAccountEditor() {
        mBind.tvAccount.visibility = View.GONE
        mBind.editAccount.visibility = View.VISIBLE
        // The cursor goes to the end and the keyboard opens, so the user continues editing where
        // the text ends.
        mBind.editAccount.setSelection(mBind.editAccount.text.length)
        mBind.editAccount.requestFocus()
        KeyboardUtil.showKeyboard(requireActivity(), mBind.editAccount)
    }

    private fun showAgreementDialog() {
        DialogManager.getInstance().showTwoButtonFull(
            requireActivity(),
            getString(R.string.User_Agreement_and_Privacy_Policy_title),
            "",
            { mBind.ivCheck.isSelected = true
                attemptLogin() },
            getString(R.string.Button_Agree),
            getString(R.string.Button_Decline),
            null,
            buildAgreementText(
                getString(R.string.Popup_To_protect_your_legal_rights_please_read_and_agree_to_the_User_Agreement_and_Privacy_Policy)
            )
        )
    }

    private fun registerKeyboardListener() {
        keyboardHelper.startListening(requireActivity(), object : KeyboardCallback {
            override fun onKeyboardShow(height: Int) {
                LogUtil.debugWithTag(TAG, "onKeyboardShow : $height")
                keyboardShown = true
            }

            override fun onKeyboardHide(height: Int) {
                LogUtil.debugWithTag(TAG, "onKeyboardHide : $height")
                keyboardShown = false
            }

            override fun onKeyboardHeightChanged(height: Int) {
                LogUtil.debugWithTag(TAG, "onKeyboardHeightChanged : $height")
                // The password field is used whenever the account field lacks focus, including
                // when neither field has it.
                val focusView = if (mBind.editAccount.isFocused) mBind.editAccount else mBind.editPassword
                // A hide with height zero drops focus, resets the shared offset to 0 and calls
                // hideSystemUI.
                if (!keyboardShown && height == 0) {
                    focusView.clearFocus()
                    sharedViewModel.setRetryCount(0)
                    this@LoginFragment.hideSystemUI()
                    return
                }
                if (keyboardShown && height > 0) {
                    // A height not smaller than the root view is ignored, and the previous
                    // keyboardHeight is used in the check below.
                    if (height < requireActivity().window.decorView.rootView.height) {
                        keyboardHeight = height
                    }
                    // Shift the layout up when the focused field would be covered by the keyboard
                    val location = IntArray(2)
                    focusView.getLocationInWindow(location)
                    if (location[1] + focusView.height > ScreenUtils.getActivityScreenHeight(
                            requireActivity()
                        ) - keyboardHeight
                    ) {
                        // With the field bottom at 1500 px, a screen height of 2000 and a keyboard
                        // of 800, 1500 > 1200, so distance is 300 and -300 is passed on. A field
                        // that stays visible sends nothing.
                        val distance = (location[1] + focusView.height) - (
                                ScreenUtils.getActivityScreenHeight(requireActivity())
                                        - keyboardHeight)
                        sharedViewModel.setRetryCount(-distance)
                    }
                }
            }
        })
    }

    fun setupAgreementLink() {
        // LinkMovementMethod is needed for the ClickableSpan in the text to receive taps.
        mBind.loginUserPrivacyAgreement.movementMethod = LinkMovementMethod.getInstance()
        mBind.loginUserPrivacyAgreement.text =
            this.buildAgreementText(getString(R.string.Tips_I_have_read_and_agree_to_the_User_Agreement_and_Privacy_Policy))
    }

    private fun buildAgreementText(content: String): SpannableString {
        val agreementMarker = getString(R.string.User_Agreement_and_Privacy_Policy_title)
        val spannable = SpannableString(content)
        // The match ignores case. If the title is absent, index is -1 and setSpan throws;
        // runCatching logs that and the text is returned without a link.
        val index = content.lowercase(Locale.ROOT).indexOf(agreementMarker.lowercase(Locale.ROOT))
        runCatching {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The same span is built for the checkbox label and the agreement dialog, so
                    // both open the policy page through LoginUtil.
                    LoginUtil.openPrivacyPolicy(requireActivity(), true)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = ContextCompat.getColor(requireContext(), R.color.color_007AFF)
                }
            }, index, index + agreementMarker.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.onFailure {
            LogUtil.error("sub string error" + ":" + it.message)
        }
        return spannable
    }

    private fun finishHostActivity() {
        activity?.finish()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Back always finishes the host activity. The fragment is passed as lifecycle owner, which
        // ties the callback to the fragment's lifecycle.
        val callback: BackPressedCallback = object : BackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishHostActivity()
            }
        }
        (activity as ComponentActivity?)?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onDestroy() {
        // Stops the listener started in initListener before the fragment is torn down.
        keyboardHelper.stopListening()
        super.onDestroy()
    }

    private fun updateLoginButton() {
        // The button is enabled only when the account has non-blank text and the untrimmed
        // password passes LoginUtil.isValidPassword; its background changes with it.
        if (LoginUtil.isValidPassword(mBind.editPassword.text.toString()) && mBind.editAccount.text.toString().trim().isNotEmpty()
        ) {
            mBind.btnLogin.isEnabled = true
            mBind.btnLogin.background = ContextCompat.getDrawable(requireContext(), R.drawable.selector_next_button)
        } else {
            mBind.btnLogin.isEnabled = false
            mBind.btnLogin.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_button_login)
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            AtomR.id.iv_clear_account -> {
                // Clearing also swaps the label back to the editor and sets the label's hint.
                mBind.editAccount.text?.clear()
                mBind.tvAccount.visibility = View.GONE
                mBind.editAccount.visibility = View.VISIBLE
                mBind.tvAccount.hint = getString(R.string.TIPS_Please_enter_your_email_or_phone_number)
            }
            AtomR.id.iv_hide_show_pwd -> {
                // The loading value serves as the visibility flag here: after toggling, true masks
                // the password and false shows it. A null value stays null after not() and shows
                // the password.
                loginViewModel.loading.value = loginViewModel.loading.value?.not()
                if (loginViewModel.loading.value==true) {
                    mBind.ivHideShowPwd.setImageResource(R.mipmap.icon_login_hide_password)
                    mBind.editPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                    return
                }
                mBind.ivHideShowPwd.setImageResource(R.mipmap.icon_login_show_password)
                mBind.editPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            AtomR.id.btn_login -> {
                // Without a ticked checkbox the agreement dialog is shown first, and its agree
                // button logs in.
                if (mBind.ivCheck.isSelected) attemptLogin() else showAgreementDialog()
            }
            AtomR.id.forget_password_login -> {
                forgetPasswordDialog?.show(requireActivity()) ?: run {
                    forgetPasswordDialog = ForgetPasswordDialog()
                    forgetPasswordDialog!!.show(requireActivity())
                }
            }
            AtomR.id.tv_other_login -> {
                val stateData = loginOptionsViewModel.getMergedLoginStateData().value
                // With no state yet, or with either flag true, a chooser offers one-key and phone
                // login. Only when both flags are false does the tap open phone login directly,
                // which matches the SMS label set in initObserver.
                if (stateData == null || stateData.second||stateData.third) {
                    selectLoginDialog?.show(requireActivity()) ?: run {
                        val page1 = LoginUiType.SHOW_ONE_KEY_LOGIN_FRAGMENT
                        val page2 = LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT
                        selectLoginDialog = SelectLoginDialog.newInstance(Pair(page1, page2))
                        if (selectLoginDialog != null) {
                            selectLoginDialog!!.show(requireActivity())
                        }
                    }
                }else{
                    sharedViewModel.setLoginUiType(LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT)
                }
            }
            // Toggles the terms checkbox, which the login button checks before sending.
            AtomR.id.ivCheck -> v.isSelected = !v.isSelected
            AtomR.id.tv_account -> showAccountEditor()
        }
    }

    companion object {
        private const val TAG = "LoginFragment"
    }
}
