/*
 * Drives an account-deletion screen: the user requests a verification code by email or SMS, types
 * it in, and submits an encrypted removal request. Clicks and text changes call into two
 * activity-scoped view models, whose LiveData results return through initObserver to re-enable the
 * send button, show toasts and start a local 60-second resend countdown. A separate flow from
 * CountDownRepository drives the page-retention text. A keyboard-height callback shifts the root
 * view up so the code field stays above the keyboard. The resending flag, set by countdown ticks
 * and cleared on finish or cancel, blocks repeated code requests.
 */
package com.torrelin.atom.fragments.user

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.CountDownController
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.model.LogoutRequest
import com.torrelin.atom.model.repository.CountDownRepository
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.views.PasteEditText
import com.torrelin.resource.R.color
import com.torrelin.resource.R.drawable
import com.torrelin.resource.R.string
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.AuthCipher
import unnamed.FragmentToast
import unnamed.GsonHolder
import unnamed.KeyboardHeightCallback
import unnamed.KeyboardVisibilityListener
import unnamed.LocaleHelper2
import unnamed.LoginViewModel
import unnamed.NetworkUtil
import unnamed.RegisterViewModel
import unnamed.ResponseCode
import unnamed.ScreenUtils
import unnamed.UiState
import unnamed.UnRegisterAuthBinding
import unnamed.VerifyScene
import unnamed.ViewUtils

/**
 * Implements PasteInterceptor so onPaste can check text pasted into the code field and reject it.
 */
class UnRegisterAuthFragment : BaseFragment<UnRegisterAuthBinding>(), PasteEditText.PasteInterceptor {
    /**
     * Set only by onKeyboardShow and onKeyboardHide; the height callback picks its branch by
     * combining this flag with the reported height.
     */
    private var keyboardVisible = false
    /**
     * Holds the running resend countdown so stopCountDown can cancel it; null when none has been
     * started or after it is stopped.
     */
    private var countDownController: CountDownController? = null
    /**
     * True from the first countdown tick until the countdown finishes or stopCountDown runs; while
     * true, onGetAuthCodeClick returns without doing anything.
     */
    private var resending = false

    /**
     * Owner and factory both come from the host activity, so this instance outlives the fragment
     * and is the one any other caller using the activity as owner receives.
     */
    private val logoutViewModel: RegisterViewModel by viewModels(ownerProducer = {
        requireActivity()
    }, factoryProducer = {
        requireActivity().defaultViewModelProviderFactory
    })

    /**
     * Same activity scoping as logoutViewModel; used here only for the SMS code path.
     */
    private val authCodeViewModel: LoginViewModel by viewModels(ownerProducer = {
        requireActivity()
    }, factoryProducer = {
        requireActivity().defaultViewModelProviderFactory
    })

    // 键盘监听器实例
    private val keyboardHeightHelper = KeyboardVisibilityListener()

    /**
     * Any touch that reaches the root collapses the help panel; returning false leaves the event
     * unconsumed so normal touch handling continues.
     */
    private fun onRootTouch(v: View, ev: MotionEvent): Boolean {
        // 判断是否点击了外部
        if (mBind.ivLogoutAuthCodeHelp.visibility == View.VISIBLE) {
            mBind.ivLogoutAuthCodeHelp.visibility = View.GONE
            mBind.llAuthCodeHelp.visibility = View.GONE
        }
        return false
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): UnRegisterAuthBinding {
        return UnRegisterAuthBinding.inflate(inflater, container, false)
    }

    override fun initListener() {
        mBind.root.setOnTouchListener { v, ev ->
            onRootTouch(v,ev)
        }

        // Prefilled from LoginUtil.getAccount(). The email path reads this field back after trimming.
        mBind.etAccount.setText(LoginUtil.getAccount())

        // 启动键盘监听
        setupKeyboardListener()

        ViewUtils.setSafeClickListener(mBind.tvGetAuthCode) {
            onGetAuthCodeClick(it)
        }

        mBind.ivInputAuthCodeHelp.setOnClickListener {
            onHelpClick(it)
        }

        mBind.editAuthCode.setOnPasteCallback(this)
        // 监听输入文本变化
        mBind.editAuthCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(editable: Editable?) {
                // Reads the field rather than the editable argument. A valid code hides the error
                // tip and enables the logout button with enabled styling. An invalid code only
                // disables the button, so an error tip shown by onAuthCodeFocusChange stays until
                // the code becomes valid.
                if (LoginUtil.isValidCode(mBind.editAuthCode.text.toString())) {
                    mBind.tvAuthCodeInputTip.visibility = View.GONE
                    mBind.editAuthCode.background = ContextCompat.getDrawable(
                        requireContext(),
                        drawable.bg_login_edittext
                    )
                    mBind.btnLogout.background = ContextCompat.getDrawable(
                        requireContext(),
                        drawable.bg_button_login_enable
                    )
                    mBind.btnLogout.isEnabled = true
                    mBind.btnLogout.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            color.white
                        )
                    )
                } else {
                    mBind.btnLogout.background = ContextCompat.getDrawable(
                        requireContext(),
                        drawable.bg_button_logout_disable
                    )
                    mBind.btnLogout.isEnabled = false
                    mBind.btnLogout.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            color.white_50
                        )
                    )
                }
            }

        })

        // 监听验证码输入结束事件
        mBind.editAuthCode.setOnFocusChangeListener { v, hasFocus ->
            onAuthCodeFocusChange(v,hasFocus)
        }

        mBind.btnBack.setOnClickListener {
            onBackClick(it)
        }

        mBind.btnLogout.setOnClickListener {
            onLogoutClick(it)
        }
    }

    /**
     * Email is tried first, using the trimmed field text. The phone branch validates
     * LoginUtil.getAccount() with the area code instead of the field. If neither is valid nothing
     * is sent and the button stays enabled; otherwise it stays disabled until an observer in
     * initObserver re-enables it.
     */
    private fun onGetAuthCodeClick(v: View) {
        if (!resending) {
            if (!NetworkUtil.hasInternetTransport(requireContext())) {
                FragmentToast.showToastResource(this, string.Toast_Networka_abnormality)
                return
            }
            val account = mBind.etAccount.text.toString().trim()
            if (LoginUtil.isValidEmail(account)) {
                mBind.tvGetAuthCode.isEnabled = false
                mBind.tvGetAuthCode.setTextColor(ContextCompat.getColor(requireContext(), color.white_50))
                logoutViewModel.requestEmailVerifyCode(
                    account,
                    LocaleHelper2.languageId(),
                    VerifyScene.LOGOUT_ACCOUNT.code
                )
            } else if (LoginUtil.isValidPhone(LoginUtil.getAccount(), LoginUtil.areaCode)) {
                mBind.tvGetAuthCode.isEnabled = false
                mBind.tvGetAuthCode.setTextColor(ContextCompat.getColor(requireContext(), color.white_50))
                authCodeViewModel.sendSmsCode(LoginUtil.areaCode, LoginUtil.getAccount())
            }
        }
    }

    /**
     * 注销账户
     */
    private fun onLogoutClick(v: View) {
        if (!NetworkUtil.hasInternetTransport(requireContext())) {
            FragmentToast.showToastResource(this, string.Toast_Networka_abnormality)
            return
        }
        val code = mBind.editAuthCode.text.toString()
        // The account comes from emailDraft, not from the input field, and the !! requires that
        // draft to hold a value before logout is pressed.
        val account = logoutViewModel.emailDraft.value!!
        val languageId = LocaleHelper2.languageId()
        val logoutRequest = LogoutRequest(code, account, languageId)
        // The request is serialized to JSON and encrypted with AuthCipher.key(), and only the
        // ciphertext is passed to removeAccount.
        val encrypt = AuthCipher.encrypt(GsonHolder.toJson(logoutRequest), AuthCipher.key())
        logoutViewModel.removeAccount(encrypt)
    }

    /**
     * 验证码输入框焦点变化监听
     */
    private fun onAuthCodeFocusChange(v: View?, hasFocus: Boolean) {
        // Validation runs only when focus leaves the field; an empty field counts as no error, so
        // the tip is hidden and the normal background restored.
        if (!hasFocus) {
            val accessCode = mBind.editAuthCode.text.toString().trim()
            if (accessCode.isNotEmpty() && !LoginUtil.isValidCode(accessCode)) {
                mBind.tvAuthCodeInputTip.visibility = View.VISIBLE
                mBind.editAuthCode.background = ContextCompat.getDrawable(
                    requireContext(),
                    drawable.bg_login_edittext_tip
                )
            } else {
                mBind.editAuthCode.background = ContextCompat.getDrawable(
                    requireContext(),
                    drawable.bg_login_edittext
                )
                mBind.tvAuthCodeInputTip.visibility = View.GONE
            }
        }
    }

    /**
     * The visibility of ivLogoutAuthCodeHelp serves as the toggle state for both help views.
     */
    private fun onHelpClick(v: View) {
        if (mBind.ivLogoutAuthCodeHelp.visibility == View.VISIBLE) {
            mBind.ivLogoutAuthCodeHelp.visibility = View.GONE
            mBind.llAuthCodeHelp.visibility = View.GONE
            return
        }
        mBind.ivLogoutAuthCodeHelp.visibility = View.VISIBLE
        mBind.llAuthCodeHelp.visibility = View.VISIBLE
    }

    private fun onBackClick(it: View) {
        requireActivity().finish()
    }

    override fun initData() {
        // INVISIBLE rather than GONE keeps the icon's layout space when a phone number is present.
        mBind.ivInputAuthCodeHelp.visibility = if (LoginUtil.phoneNumber.isNotEmpty()) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    override fun initObserver() {
        // Either outcome re-enables the send button. On success both countdowns start, and
        // startCountDown immediately disables the button again.
        authCodeViewModel.smsAction.observe(this) {
            mBind.tvGetAuthCode.isEnabled = true
            mBind.tvGetAuthCode.setTextColor(ContextCompat.getColor(requireContext(), color.login_password_blue))
            if (it.code != ResponseCode.SUCCESS.code) {
                FragmentToast.showLongToastResource(this, it.resId)
            } else {
                // 显示 Toast
                FragmentToast.showLongToast(this, getString(it.resId, it.formatArgs))
                logoutViewModel.startCountdown()
                // 启动 fragment 内部倒计时（UI）
                startCountDown()
            }
        }

        // Mirrors the SMS observer, but on success it also sets the "Sent" label. On failure the
        // message is formatted with the server's arguments.
        logoutViewModel.emailVerifyCodeResult.observe(this) {
            mBind.tvGetAuthCode.isEnabled = true
            mBind.tvGetAuthCode.setTextColor(ContextCompat.getColor(requireContext(), color.login_password_blue))
            if (it.code == ResponseCode.SUCCESS.code) {
                FragmentToast.showToastResource(this, it.resId)
                // 更新按钮文本为 "Sent"
                mBind.tvGetAuthCode.text = getString(string.Button_Sent)
                logoutViewModel.startCountdown()
                startCountDown()
            } else {
                val message = getString(it.resId, it.formatArgs)
                FragmentToast.showLongToast(this, message)
            }
        }

        // Success cancels both the view-model countdown and the local resend countdown, then asks
        // the shared view model to switch to the success screen. Failure only shows the message.
        logoutViewModel.removeAccountResult.observe(this) {
            if (it.code == ResponseCode.SUCCESS.code) {
                logoutViewModel.stopCountdown()
                stopCountDown()
                logoutViewModel.setUiState(UiState.SHOW_SUCCESS_FRAGMENT)
            } else {
                val message = getString(it.resId, it.formatArgs)
                FragmentToast.showLongToast(this, message)
            }
        }

        // repeatOnLifecycle(CREATED) collects while the fragment is at least CREATED and restarts
        // collection if it returns there. collectLatest drops handling of an older value when a
        // newer one arrives.
        lifecycleScope.launch {
            // 在 CREATED 状态及以上收集倒计时状态
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                CountDownRepository.countDownUiState.collectLatest {
                    if (it is CountDownRepository.CountAction.DownAction) {
                        // 更新UI
                        showCountDown(it.action)
                    } else if (it is CountDownRepository.CountAction.CompleteAction) {
                        // 停止倒计时并更新UI
                        logoutViewModel.stopCountdown()
                        mBind.tvCountDown.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun setupKeyboardListener() {
        keyboardHeightHelper.startListening(requireActivity(), object : KeyboardHeightCallback {
            override fun onKeyboardHeightChanged(height: Int) {
                LogUtil.debugWithTag("UnRegisterAuthFragment", "onKeyboardHeightChanged : $height")
                // A zero height while flagged hidden clears focus, which triggers
                // onAuthCodeFocusChange validation, then resets the shift and hides the system UI.
                // A positive height while flagged visible computes the shift.
                if (!keyboardVisible && height == 0) {
                    mBind.editAuthCode.clearFocus()
                    mBind.root.translationY = 0f
                    hideSystemUI()
                } else if (keyboardVisible && height > 0) {
                    // 键盘弹出状态的处理
                    val location = IntArray(2)
                    mBind.editAuthCode.getLocationInWindow(location)
                    // Measured without the shift already applied, which the offset below replaces.
                    location[1] -= mBind.root.translationY.toInt()
                    val inputY = location[1]
                    // Example: screen height 2000, keyboard 800, field top 1100, field height 150.
                    // Then 1100 + 150 = 1250 > 2000 - 800 = 1200, so extraOffset is 50 and
                    // translationY becomes -50. If the field already fits, the existing
                    // translation is left unchanged.
                    if (inputY + mBind.editAuthCode.height>
                        ScreenUtils.getActivityScreenHeight(requireActivity())- height) {
                        val extraOffset = inputY +  mBind.editAuthCode.height -
                                (ScreenUtils.getActivityScreenHeight(requireActivity()) - height)
                        mBind.root.translationY = -extraOffset.toFloat()
                    }
                }
            }
            override fun onKeyboardHide(height: Int) {
                LogUtil.debugWithTag("UnRegisterAuthFragment", "onKeyboardHide : $height")
                keyboardVisible = false
            }

            override fun onKeyboardShow(height: Int) {
                LogUtil.debugWithTag("UnRegisterAuthFragment", "onKeyboardShow : $height")
                keyboardVisible = true
            }
        })
    }

    /**
     * Builds a new 60-second controller each time and assigns it to countDownController. Each tick
     * sets resending and shows the remaining seconds; finishing re-enables the button and shows
     * the Resend label.
     */
    private fun startCountDown() {
        mBind.tvGetAuthCode.isEnabled = false
        countDownController = CountDownController(
            initialSecond = 60,
            onDown = { remainSecond ->
                resending = true
                mBind.tvGetAuthCode.text = "${remainSecond}s"
            },
            onFinish = {
                mBind.tvGetAuthCode.isEnabled = true
                resending = false
                mBind.tvGetAuthCode.text = getString(string.Button_Resend)
            }
        ).apply{
            start()
        }
    }

    /**
     * The null-safe cancel means that, with no controller, this only resets resending.
     */
    private fun stopCountDown() {
        countDownController?.cancel()
        countDownController = null
        resending = false
    }

    /**
     * Integer division picks the format: 125 gives 125/60 = 2, shown as "2" in the minutes text;
     * 119 gives 1; 59 gives 0, so the seconds text shows "59".
     */
    fun showCountDown(second: Int) {
        if (second/60 >= 1) {
            val text = getString(string.TIPS_page_will_be_kept_for_10_minutes)
            val minute = second/60
            mBind.tvCountDown.text = String.format(text, minute.toString())
        } else {
            val text = getString(string.TIPS_page_will_be_kept_for_seconds)
            mBind.tvCountDown.text = String.format(text, second.toString())
        }
        mBind.tvCountDown.visibility = View.VISIBLE
    }

    /**
     * Keyboard listening stops before super.onDestroy; the resend countdown is cancelled after it.
     */
    override fun onDestroy() {
        // 停止监听键盘
        keyboardHeightHelper.stopListening()
        super.onDestroy()
        stopCountDown()
    }

    /**
     * 验证码输入框长按粘贴检验
     */
    override fun onPaste(v: View, pastContent: String?): Boolean {
        // Null content returns true at once, and views other than the code field also fall through
        // to true. Only a code-field paste that fails isValidCode shows a toast and returns false.
        pastContent?:return true
        when (v.id) {
            R.id.edit_auth_code -> {
                // 验证码输入框的自定义粘贴处理
                if (!LoginUtil.isValidCode(pastContent)) {
                    FragmentToast.showToastResource(this,string.Toast_Paste_failed_Only_valid_numeric_text_is_supported)
                    return false
                }
            }
        }
        return true
    }

    companion object
}
