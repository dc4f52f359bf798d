/*
 * Runs the screen for logging in with a phone number and an SMS verification code, and hands the
 * outcome to shared activity-scoped navigation state. The country picked in a separate activity,
 * or the one loaded through the view model, sets the account length filter, the validity checks
 * and whether the "+1" message consent row is shown. Edits to the account or code fields go
 * through text watchers into updateAccountState and updateNextButton, which enable the resend link
 * and the login button. Sending a code and logging in both go through the view model, and its
 * LiveData observers show toasts, start the countdowns or navigate. A keyboard listener measures
 * how far the focused field sits under the keyboard and reports that to the navigation model.
 */
package com.torrelin.atom.fragments.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.model.LoginResponseData
import com.lorrovia.common.utils.CountDownController
import com.zenlenix.log.LogUtil
import com.torrelin.atom.activitys.user.SelectCountryActivity
import com.torrelin.atom.bean.CountryBean
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.views.PasteEditText
import com.torrelin.atom.views.dialog.SelectLoginDialog
import com.torrelin.resource.R
import com.torrelin.atom.R as AtomR
import unnamed.DialogManager
import unnamed.FragmentToast
import unnamed.KeyboardCallback
import unnamed.KeyboardVisibilityListener
import unnamed.LoginNavViewModel
import unnamed.LoginResult
import unnamed.LoginUiType
import unnamed.LoginViewModel
import unnamed.NetworkUtil
import unnamed.OneKeyLoginViewModel
import unnamed.PhoneLoginBinding
import unnamed.ResponseCode
import unnamed.ScreenUtils

/**
 * Acts as the click listener for every tappable view that initListener wires, and as the paste
 * interceptor for both input fields, so the view id decides what each callback does.
 */
class PhoneLoginFragment : BaseFragment<PhoneLoginBinding>(), View.OnClickListener,
    PasteEditText.PasteInterceptor {

    companion object {
        /**
         * Length of the resend countdown, passed to CountDownController as its count; the tick
         * value is shown in the link as "<n>s".
         */
        private const val COUNT_DOWN_SECONDS = 60
    }


    /**
     * Created on the first tap of the other-login link and reused on later taps, so one dialog
     * instance serves the whole fragment.
     */
    private var loginDialog: SelectLoginDialog? = null
    /**
     * Stays null until setCountry receives a non-null value; login and sending a code do nothing
     * while it is null.
     */
    private var country: CountryBean? = null
    private var resendCountDown: CountDownController? = null
    private var messageCountDown: CountDownController? = null
    /**
     * Set on the first resend tick and cleared by onFinish or cancelCountDowns; it blocks new code
     * requests and keeps the resend link disabled in updateAccountState.
     */
    private var countingDown: Boolean = false
    private val loginViewModel by viewModels<LoginViewModel>()
    private val navViewModel by activityViewModels<LoginNavViewModel>()
    private val otherLoginViewModel by activityViewModels<OneKeyLoginViewModel>()
    /**
     * Written only by onKeyboardShow and onKeyboardHide, and read in onKeyboardHeightChanged to
     * tell a closing keyboard from an opening one.
     */
    private var keyboardShown = false

    // 键盘监听工具类
    private val keyboardHelper = KeyboardVisibilityListener()

    override fun initObserver() {

        // Prefills the field only with a non-empty value that is not an email, so an account
        // carried over from the email screen is ignored here.
        navViewModel.account.observe(this) {
            if (it.isEmpty()) return@observe
            if (LoginUtil.isValidEmail(it)) return@observe
            mBind.edtAccount.setText(it)
            mBind.edtAccount.requestFocus()
        }

        // Passes the loaded country to setCountry, which ignores null.
        loginViewModel.countryCode.observe(this) {country ->

            setCountry(country)


        }

        // Both branches toast the formatted message, but only a success starts the 60-unit resend
        // countdown and the 5-minute lock on the message checkbox.
        loginViewModel.smsAction.observe(this) {
            if (it.code != ResponseCode.SUCCESS.code) {
                val result = getString(it.resId,it.formatArgs)
                FragmentToast.showLongToast(this, result)
                return@observe
            }

            val result = getString(it.resId,it.formatArgs)
            FragmentToast.showLongToast(this, result)

            startResendCountDown()
            startMessageCountDown()

        }
        // Dismisses the progress dialog that login() opened before anything else, so it closes on
        // success and on every failure code.
        loginViewModel.loginResult.observe(this) {
            DialogManager.instance.dismiss(requireActivity())
            if (it.code == ResponseCode.SUCCESS.code.toInt()) {
                val data = it.data as LoginResponseData?
                LogUtil.infoWithTag(
                    "PhoneLoginFragment",
                    "loginWithCode success, ${data?.mail} , ${data?.areaCode} , ${data?.phoneNumber} , ${data?.hasSetPwd} , ${data?.firstLoginWithCode}"
                )
                // The login page is saved before navigation, so it is recorded whether the flow
                // goes on to setting a password or finishes the activity.
                LoginUtil.saveLoginData(
                    data
                )

                navViewModel.saveLoginPage(LoginUiType.SHOW_PHONE_LOGIN_FRAGMENT)
                // A null payload is treated as a returning user: the activity finishes with the
                // logged-in result.
                if(data!=null && data.firstLoginWithCode){
                    //如果是首次登录，直接进入设置密码
                    navViewModel.setLoginUiType(LoginUiType.SHOW_FIRST_SET_FRAGMENT)
                } else {
                    activity?.setResult(LoginResult.LOGGED_IN.code)

                    activity?.finish()
                }

            }
            // Separate from the success block rather than an else, so exactly one of the two runs
            // for any code; each known error code maps to its own toast, and any other code is
            // shown in the generic message.
            if (it.code != ResponseCode.SUCCESS.code.toInt()) {
                LogUtil.infoWithTag("PhoneLoginFragment", "loginWithCode fail ${it.code} ${it.message}")
                when (it.code) {
                    ResponseCode.ACCOUNT_AUTH_CODE_ERROR.code.toInt() -> {
                        FragmentToast.showLongToastResource(
                            this,
                            R.string.Toast_verification_code_is_wrong
                        )
                    }
                    ResponseCode.ACCOUNT_AUTH_CODE_EXPIRED.code.toInt() -> {
                        FragmentToast.showLongToastResource(this,R.string.Toast_verification_code_time_out)
                    }
                    ResponseCode.INVALID_DATE.code.toInt() -> {
                        val errMsg = getString(R.string.Toast_Operation_failed_due_to_abnormal_system_time_on_your_mobile_device)
                        FragmentToast.showLongToast(this,errMsg)
                    }
                    ResponseCode.NETWORK_EXCEPTION.code.toInt() -> {
                        FragmentToast.showLongToastResource(this,R.string.Toast_Networka_abnormality)
                    }
                    else -> {
                        val errMsg = getString(R.string.Toast_Something_went_wrong, "${it.code}")
                        FragmentToast.showLongToast(this, errMsg)
                    }
                }
            }
            // Network failures have already been toasted by the branch above; this only adds a
            // second log line.
            if (it.code == ResponseCode.NETWORK_EXCEPTION.code.toInt()) {
                LogUtil.infoWithTag("PhoneLoginFragment", "loginWithCode exception ${it.code} ${it.message}")
            }
        }
        // Only a true value changes the view; false leaves the current selection as it is.
        navViewModel.protocolAccepted.observe(this) {
            if (!it) return@observe
            mBind.tvPrivacyAgreement.isSelected = true
        }

        otherLoginViewModel.getMergedLoginStateData().observe(this) {
            if(it == null) return@observe
            // The state is (code, supported, toast). Supported re-anchors the link and labels it
            // as other options. Both flags false labels it as account login. Otherwise the layout
            // is left unchanged.
            if(it.second){
                // Changes the constraints on a copy of the current params and assigns them back,
                // which is what makes the layout apply the new anchors.
                val layoutParams = mBind.tvOtherLogin.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
                layoutParams.topToBottom = AtomR.id.btn_login
                layoutParams.leftToLeft = AtomR.id.btn_login
                mBind.tvOtherLogin.layoutParams = layoutParams
                mBind.tvOtherLogin.setText(R.string.Button_Other_Login_Options)
            }else if(!it.third){
                val layoutParams = mBind.tvOtherLogin.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                layoutParams.topToBottom = AtomR.id.btn_login
                layoutParams.rightToRight = AtomR.id.btn_login
                mBind.tvOtherLogin.layoutParams = layoutParams
                mBind.tvOtherLogin.setText(R.string.Account_Login)
            }
        }

    }

    /**
     * The agreement text is built before the country request, so the span exists whatever order
     * the country result arrives in.
     */
    override fun initData() {
        setupAgreementText()
        loginViewModel.requestCountryCode()
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PhoneLoginBinding {
        // Inflated with attachToParent false; the fragment base class attaches the root.
        val binding = PhoneLoginBinding.inflate(inflater, container, false)
        return binding
    }

    /**
     * Registered with the fragment as lifecycle owner, so the callback is active only while the
     * fragment is started and is removed when it is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 监听返回，返回时结束当前页面
        val callback = object : OnBackPressedCallback(true) {
            // 在返回按钮被点击时调用
            override fun handleOnBackPressed() {
                // Back closes the whole login activity instead of popping back to an earlier login
                // page.
                activity?.finish()
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(this,callback)
    }

    /**
     * setupAccountInput and setupAuthCodeInput attach the text watchers and focus listeners; the
     * click and paste registrations below route into onClick and onPaste.
     */
    override fun initListener() {
        setupKeyboardListener()
        setupAccountInput()
        setupAuthCodeInput()

        mBind.btnLogin.setOnClickListener(this)
        mBind.tvCountryCode.setOnClickListener(this)
        mBind.tvOtherLogin.setOnClickListener(this)

        mBind.edtAccount.setOnPasteCallback(this)
        mBind.edtAuthCode.setOnPasteCallback(this)
        mBind.ivClearAccount.setOnClickListener(this)
        mBind.ivCheck.setOnClickListener(this)
        mBind.ivMessageCheck.setOnClickListener(this)
        mBind.tvGetAuthCode.setOnClickListener(this)
    }

    private fun setupKeyboardListener() {
        val parentActivity = requireActivity()
        keyboardHelper.startListening(parentActivity,object : KeyboardCallback{
            override fun onKeyboardHeightChanged(height: Int) {
                LogUtil.debugWithTag("PhoneLoginFragment", "onKeyboardHeightChanged : $height")
                // Any focus state other than the account field, including no focus at all,
                // measures the code field.
                val focusView = if(mBind.edtAccount.isFocused){
                    mBind.edtAccount
                }else{
                    mBind.edtAuthCode
                }
                // A height of zero while not marked shown means the keyboard has closed: focus is
                // dropped so the focus listeners show any pending validation tip, and the offset
                // is reset to 0.
                if(!keyboardShown && height == 0){
                    //键盘收起后，清除焦点并隐藏系统栏
                    focusView.clearFocus()
                    navViewModel.setRetryCount(0)
                    hideSystemUI()
                    return
                }else if (keyboardShown && height > 0) {
                    // 键盘弹出时，判断focusView是否需要显示到键盘上方
                    val location = IntArray(2)
                    focusView.getLocationInWindow(location)
                    val bottomY = location[1]
                    val activityScreenHeight
                            = ScreenUtils.getActivityScreenHeight(requireActivity())
                    //表示获取焦点的控件被键盘覆盖
                    if(bottomY + focusView.height >  activityScreenHeight - height){
                        // Overlap in pixels, reported negated. Example: field top at 1500 with
                        // height 100, screen height 2000 and a 600 keyboard gives 1600 > 1400, so
                        // -200 is sent.
                        val retryCount = bottomY + focusView.height - (activityScreenHeight - height)
                        navViewModel.setRetryCount(-retryCount)
                    }
                }

            }

            override fun onKeyboardHide(height: Int) {
                LogUtil.debugWithTag("PhoneLoginFragment", "onKeyboardHide : $height")
                keyboardShown = false
            }

            override fun onKeyboardShow(height: Int) {
                LogUtil.debugWithTag("PhoneLoginFragment", "onKeyboardShow : $height")
                keyboardShown = true
            }
        })
    }

    /**
     * A null view or an unlisted id matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            AtomR.id.btn_login -> {
                // Tapping login without the agreement ticked opens the agreement dialog, whose
                // confirm ticks the box and logs in.
                if(mBind.ivCheck.isSelected){
                    login()
                }else{
                    showAgreementDialog()
                }
            }

            AtomR.id.iv_clear_account -> {
                mBind.edtAccount.text?.clear()
            }

            AtomR.id.tv_other_login -> {
                val loginOptionState = otherLoginViewModel.getMergedLoginStateData().value
                // Only when the merged state exists with both flags false does the link go
                // straight to account login; a null state or either flag set opens the selection
                // dialog.
                if(loginOptionState != null && !loginOptionState.second && !loginOptionState.third){
                    navViewModel.setLoginUiType(LoginUiType.SHOW_LOGIN_FRAGMENT)
                }else {
                    loginDialog?.apply {
                        show(requireActivity())
                    } ?: SelectLoginDialog.newInstance(
                        Pair(LoginUiType.SHOW_ONE_KEY_LOGIN_FRAGMENT,LoginUiType.SHOW_LOGIN_FRAGMENT)
                    ).apply {
                        loginDialog = this
                        show(requireActivity())
                    }
                }
            }

            AtomR.id.tv_country_code -> {
                val bundle = Bundle()
                // The current country code goes to the picker, and an empty string is sent when no
                // country is set yet.
                bundle.putString("key_select_current_country", country?.countryCode ?: "")
                bundle.putBoolean("area_code", true)
                val intent = Intent(requireActivity(), SelectCountryActivity::class.java)
                intent.putExtras(bundle)
                // Only RESULT_OK with extras is handled; setCountry ignores a missing parcelable,
                // so a cancelled or empty result leaves the country unchanged.
                registerActivityForResult(intent) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        val data = result.data
                        data?.extras?.let {
                            setCountry(it.getParcelable("key_select_current_country"))
                        }
                    }
                }
            }

            AtomR.id.iv_check -> {
                mBind.ivCheck.isSelected = !mBind.ivCheck.isSelected
            }

            AtomR.id.iv_message_check -> {
                mBind.ivMessageCheck.isSelected = !mBind.ivMessageCheck.isSelected
            }
            AtomR.id.tv_get_auth_code -> {
                // canRequestAuthCode checks network, message consent, the running countdown and an
                // empty account; phone validity for the chosen country is checked here, and an
                // invalid number sends nothing without any message.
                if (canRequestAuthCode()) {
                    val account = mBind.edtAccount.text.toString().trim()
                    country?.let {
                        if(LoginUtil.isValidPhone(account, it.areaCode)){
                            loginViewModel.sendSmsCode(it.areaCode, account)
                        }
                    }
                }
            }
        }
    }

    /**
     * The keyboard listener is stopped before super.onDestroy and the countdowns are cancelled
     * after it, so no countdown callback runs once the fragment is gone.
     */
    override fun onDestroy() {
        keyboardHelper.stopListening()
        super.onDestroy()
        cancelCountDowns()
    }

    /**
     * Called from updateAccountState on every account edit, so changing the number unlocks the
     * message checkbox even while the 5-minute message countdown runs.
     */
    fun resetMessageCheck() {
        mBind.ivMessageCheck.apply {
            alpha = 1f
            isEnabled = true
        }
    }

    /**
     * Order matters: the length filter is swapped before updateAccountState re-validates the
     * current text against the new area code.
     */
    fun setCountry(country: CountryBean?) {
        if (country == null) return
        this.country = country
        mBind.tvCountryCode.text = country.areaCode
        updateInputFilters()
        updateAccountState(mBind.edtAccount.text.toString())
        // The message consent row and its detail text appear only for "+1"; canRequestAuthCode
        // asks for consent only while the detail text is visible.
        mBind.msgGroup.isVisible = country.areaCode == "+1"
        mBind.tvTextDetailMessage.isVisible = country.areaCode == "+1"
    }

    /**
     * Cancels any earlier message countdown before creating a new one, so repeated sends restart
     * the 5 * 60 = 300 count instead of stacking timers.
     */
    fun startMessageCountDown() {
        mBind.ivMessageCheck.isEnabled = false
        mBind.ivMessageCheck.alpha = 0.5f
        messageCountDown?.cancel()
        messageCountDown = CountDownController(5 * 60, onTick = {

        }, onFinish = {
            mBind.ivMessageCheck.isEnabled = true
            mBind.ivMessageCheck.alpha = 1f
        })
        messageCountDown?.start()
    }

    /**
     * "+0" locks the account field and resend link and shows the pick-a-country tip; any other
     * code re-enables input and recomputes the tip, resend link, clear icon, login button and
     * message checkbox.
     */
    fun updateAccountState(account: String) {
        val country = this.country ?: return
        if (country.areaCode == "+0") {
            mBind.tvAccountInputTip.apply {
                isVisible = true
                text = getString(R.string.TIPS_Tap_0_to_select_the_country_region_for_your_phone_number)
            }
            setResendEnabled(false)
            mBind.edtAccount.isEnabled = false
        } else {
            mBind.edtAccount.isEnabled = true
            updateAccountTip(mBind.edtAccount.text.toString().trim())
            // The resend link is enabled only for a valid number while no resend countdown runs,
            // so editing the number during a countdown does not unlock it.
            setResendEnabled(LoginUtil.isValidPhone(account.trim(), country.areaCode) && !countingDown)
            mBind.ivClearAccount.visibility =
                if (mBind.edtAccount.text?.isNotEmpty() == true) View.VISIBLE else View.GONE
            updateNextButton()
            resetMessageCheck()
        }
    }

    /**
     * An empty or valid number clears the tip and restores the normal background; an invalid one
     * shows the error only when the field has lost focus, so mistakes are not flagged while
     * typing.
     */
    fun updateAccountTip(account: String) {
        if (account.isEmpty()) {
            mBind.tvAccountInputTip.visibility = View.GONE
            mBind.accountBg.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_login_edittext
                )
            return
        }

        if (LoginUtil.isValidPhone(account,country?.areaCode)) {
            mBind.tvAccountInputTip.visibility = View.GONE
            mBind.accountBg.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_login_edittext
                )
        } else {
            if(!mBind.edtAccount.isFocused){
                mBind.tvAccountInputTip.setText(R.string.TIPS_Please_enter_a_valid_phone_number)
                mBind.tvAccountInputTip.visibility = View.VISIBLE
                mBind.accountBg.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.bg_login_edittext_tip
                    )
            }
        }
    }

    /**
     * Enabled state and text colour change together: blue when tappable, the 50% white colour
     * otherwise.
     */
    fun setResendEnabled(isEnable: Boolean) {
        if (isEnable) {
            mBind.tvGetAuthCode.isEnabled = true
            mBind.tvGetAuthCode.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.login_password_blue
                )
            )
        } else {
            mBind.tvGetAuthCode.isEnabled = false
            mBind.tvGetAuthCode.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_50))
        }
    }

    /**
     * Returns false after showing a toast when the pasted text is not a valid phone for the
     * account field or not a valid code for the code field; null content and all other views
     * return true.
     */
    override fun onPaste(view: View, pastContent: String?): Boolean {
        if (pastContent == null) return true
        // The pasted text is checked on its own, not merged with what the field already holds.
        if (view.id == AtomR.id.edt_account && !LoginUtil.isValidPhone(pastContent,country?.areaCode)) {
            FragmentToast.showToastResource(
                this, R.string.Toast_Paste_failed_Only_valid_numeric_text_is_supported
            )
            return false
        }
        if (view.id == AtomR.id.edt_auth_code && !LoginUtil.isValidCode(pastContent)) {
            FragmentToast.showToastResource(
                this, R.string.Toast_Paste_failed_Only_valid_numeric_text_is_supported
            )
            return false
        }

        return true
    }

    /**
     * Uses the same rule as updateAccountTip: empty or valid clears the error, and an invalid code
     * is flagged only once the field is unfocused.
     */
    private fun updateAuthCodeTip(authCode: String) {
        if (authCode.isEmpty() || LoginUtil.isValidCode(authCode)) {
            mBind.tvAuthCodeInputTip.visibility = View.GONE
            mBind.edtAuthCode.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_login_edittext
                )
            return
        }

       if(!mBind.edtAuthCode.isFocused){
           mBind.tvAuthCodeInputTip.visibility = View.VISIBLE
           mBind.edtAuthCode.background =
               ContextCompat.getDrawable(
                   requireContext(),
                   R.drawable.bg_login_edittext_tip
               )
       }
    }


    /**
     * The login button is enabled only when both the code and the phone number are valid for the
     * current country; a null country is passed through to isValidPhone.
     */
    private fun updateNextButton() {
        if(LoginUtil.isValidCode(mBind.edtAuthCode.text.toString().trim()) &&
            LoginUtil.isValidPhone(mBind.edtAccount.text.toString().trim(),country?.areaCode)
        ){
            mBind.btnLogin.background = ContextCompat.getDrawable(requireContext(),R.drawable.selector_next_button)
            mBind.btnLogin.isEnabled = true
        }else{
            mBind.btnLogin.background = ContextCompat.getDrawable(requireContext(),R.drawable.bg_button_login)
            mBind.btnLogin.isEnabled = false
        }
    }

    /**
     * Replaces the whole filter array each time, so a country change does not stack old length
     * filters. Example: "+86" limits input to 11 characters and every other code allows 15.
     */
    fun updateInputFilters() {
        val inputFilter = InputFilter { source, start, end, dest, dstart, dend ->
            filterChineseCharacters(source, start, end, dest, dstart, dend)
        }
        val account = if (country?.areaCode == "+86") 11 else 15
        mBind.edtAccount.filters = arrayOf(
            inputFilter,
            InputFilter.LengthFilter(
                account
            )
        )
    }

    /**
     * Follows the InputFilter contract: returning "" drops the entire inserted chunk and returning
     * null keeps it unchanged. Pasting "12中3" therefore inserts nothing, not "123"; only the CJK
     * Unified Ideographs block is checked.
     */
    private fun filterChineseCharacters(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        for (i in start until end) {
            val c = source[i]
            if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                // 如果是中文字符，返回空字符串，阻止输入
                return ""
            }
        }
        // 返回 null，允许输入
        return null
    }

    /**
     * 设置账号界面
     */
    private fun setupAccountInput() {
        mBind.edtAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit, including setText from the account observer, goes through the full
                // account state refresh.
                updateAccountState(s.toString())
            }

        })

        mBind.edtAccount.setOnFocusChangeListener { v, hasFocus ->
            onAccountFocusChanged(v,hasFocus)
        }
    }

    /**
     * Leaving the field while a real country is set puts the error text back in the tip view,
     * which the "+0" branch of updateAccountState replaced, and then re-runs validation.
     */
    private fun onAccountFocusChanged(
        v: View,
        hasFocus: Boolean
    ) {
        if(!hasFocus && country?.areaCode !="+0"){
            mBind.tvAccountInputTip.setText(R.string.TIPS_Please_enter_a_valid_phone_number)
            updateAccountTip(mBind.edtAccount.text.toString().trim())
        }
    }


    /**
     * 设置验证码输入界面
     */
    fun setupAuthCodeInput() {
        mBind.edtAuthCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateAuthCodeTip(mBind.edtAuthCode.text.toString().trim())
                updateNextButton()
            }

        })
        // Limits the code to 6 characters; unlike the account field, no character filter is
        // applied.
        mBind.edtAuthCode.setFilters(arrayOf(InputFilter.LengthFilter(6)))
        mBind.edtAuthCode.setOnFocusChangeListener { v, hasFocus ->
           onAuthCodeFocusChanged(v,hasFocus)
        }
    }

    /**
     * An empty code always hides the tip; otherwise validation runs only when focus leaves,
     * matching the deferred error display in updateAuthCodeTip.
     */
    private fun onAuthCodeFocusChanged(
        v: View,
        hasFocus: Boolean
    ) {
        val authCode = mBind.edtAuthCode.text.toString().trim()
        if(authCode.isEmpty()){
            mBind.tvAuthCodeInputTip.visibility = View.GONE
            return
        }
        if(!hasFocus){
            updateAuthCodeTip(authCode)
        }
    }

    /**
     * Checks run in order and stop at the first failure: no network gives a toast, missing "+1"
     * message consent opens the consent dialog, a running resend countdown returns false quietly,
     * and finally the account must be non-empty.
     */
    fun canRequestAuthCode(): Boolean {
        val context = requireContext()
        val account = mBind.edtAccount.text.toString().trim()
        if(!NetworkUtil.hasInternetTransport(context)){
            FragmentToast.showToastResource(this, R.string.Toast_Networka_abnormality)
            return false
        }
        if (!mBind.ivMessageCheck.isSelected && mBind.tvTextDetailMessage.isVisible) {
            showGetCodeDialog()
            return false
        }
        if (countingDown) return false
        return account.isNotEmpty()
    }

    /**
     * The progress dialog opens only when a country is set; the loginResult observer dismisses it,
     * so with no country neither the request nor the dialog happens.
     */
    private fun login() {
        val context = requireContext()
        if(!NetworkUtil.hasInternetTransport(context)){
            FragmentToast.showToastResource(this, R.string.Toast_Networka_abnormality)
            return
        }
        country?.let {
            loginViewModel.loginWithCode(it,
                mBind.edtAccount.text.toString().trim(),
                mBind.edtAuthCode.text.toString()
                    .trim()
            )
            DialogManager.instance.showProgress(requireActivity(), getString(R.string.Toast_logging_in), false, 0)
        }
    }

    /**
     * 显示获取验证码对话框
     */
    fun showGetCodeDialog() {
        // Confirming ticks the consent box and sends the code straight away for a valid number,
        // without running canRequestAuthCode again.
        DialogManager.instance.showTwoButton(
            activity = requireActivity(),
            title = getString(R.string.Popup_Get_Verification_Code_title),
            content = getString(R.string.Popup_Get_Verification_Code_tips),
            confirm = {
                mBind.ivMessageCheck.isSelected = true
                country?.let {country ->
                    val account = mBind.edtAccount.text.toString().trim()
                    if(LoginUtil.isValidPhone(account, country.areaCode)){
                        loginViewModel.sendSmsCode(country.areaCode,account)
                    }
                }
            },
            confirmText = getString(R.string.Button_Agree),
            cancelText = getString(R.string.Button_Decline),
            cancelListener = {}
        )
    }

    /**
     * LinkMovementMethod is required for the ClickableSpan in the built text to receive taps.
     */
    private fun setupAgreementText() {
        mBind.tvPrivacyAgreement.setMovementMethod(LinkMovementMethod.getInstance())
        mBind.tvPrivacyAgreement.text =
            buildAgreementSpan(getString(R.string.TIPS_An_unregistered_phone_number_will_be_automatically_registered_upon_successful_verification))
    }

    /**
     * Styles the first occurrence of the agreement title inside the given text. If the title is
     * not found, indexOf returns -1, setSpan throws, the error is logged, and the text is returned
     * with no link.
     */
    private fun buildAgreementSpan(content: String): SpannableString {
        val spanStr = SpannableString(content)
        // 给协议标题设置可点击样式
        var start = spanStr.indexOf(getString(R.string.User_Agreement_and_Privacy_Policy_title))
        val agreementTitleSize = getString(R.string.User_Agreement_and_Privacy_Policy_title).length
        try {
            spanStr.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the privacy policy with the same flag from both the inline text and
                    // the agreement dialog, since both use this builder.
                    LoginUtil.openPrivacyPolicy(requireActivity(), true)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.setUnderlineText(true) // 设置下划线
                    ds.color =
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.color_007AFF
                        ) // 设置颜色
                }
            }, start, start + agreementTitleSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } catch (e: Throwable) {
            LogUtil.error("截取字符串失败:$e")
        }
        return spanStr
    }

    private fun showAgreementDialog() {
        // Content is left empty because the styled text goes in through contentSp; confirming
        // ticks the agreement box and continues straight into login.
        DialogManager.instance.showTwoButton(
            activity = requireActivity(),
            title = getString(R.string.User_Agreement_and_Privacy_Policy_title),
            content = "",
            confirm = {
                mBind.ivCheck.isSelected = true
                login()
            },
            confirmText = getString(R.string.Button_Agree),
            cancelText = getString(R.string.Button_Decline),
            contentSp = buildAgreementSpan(getString(R.string.Popup_To_protect_your_legal_rights_please_read_and_agree_to_the_User_Agreement_and_Privacy_Policy)),
            cancelListener = {}
        )
    }

    /**
     * Disables the link right away, because countingDown only turns true on the first tick.
     */
    private fun startResendCountDown() {
        mBind.tvGetAuthCode.isEnabled = false
        mBind.tvGetAuthCode.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white_50
            )
        )
        resendCountDown = CountDownController(COUNT_DOWN_SECONDS, onTick = {
            if (!countingDown) {
                countingDown = true
            }
            val minute = it / 60
            if (minute > 1) {
                mBind.tvGetAuthCode.text = getString(R.string.flight_duration_value, minute)
            }else{
                mBind.tvGetAuthCode.text = "${it}s"
            }
        }, onFinish = {
            countingDown = false
            mBind.tvGetAuthCode.isEnabled = true
            mBind.tvGetAuthCode.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.login_password_blue
                )
            )
            mBind.tvGetAuthCode.text = getString(R.string.Button_Resend)
        })
        resendCountDown?.start()
    }

    /**
     * Clears countingDown together with the timers, so a cancelled countdown does not leave code
     * requests blocked.
     */
    private fun cancelCountDowns() {
        resendCountDown?.cancel()
        resendCountDown = null
        countingDown = false
        messageCountDown?.cancel()
        messageCountDown = null
    }
}
