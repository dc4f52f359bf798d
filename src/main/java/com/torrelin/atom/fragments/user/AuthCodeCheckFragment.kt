/*
 * Runs the verification-code step of a password reset: the user asks for a code by email or SMS,
 * types it in, and submits it for checking. Whether the stored account passes
 * LoginUtil.isValidEmail picks the path: email codes are sent and checked through
 * RegisterViewModel, and SMS codes are sent through LoginViewModel. Send and check results come
 * back through LiveData observers, which re-enable the send button, show toasts and start a
 * countdown that blocks resending. A successful check writes the code and the next step index into
 * an UpdatePasswordViewModel shared with the parent fragment. A keyboard listener shifts the whole
 * layout up so the code field stays above the keyboard.
 */
package com.torrelin.atom.fragments.user

import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.CountDownController
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.CheckAuthCodeRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.views.PasteEditText
import com.torrelin.resource.R
import unnamed.FragmentAuthCodeCheckBinding
import unnamed.FragmentToast
import unnamed.KeyboardVisibilityCallback
import unnamed.KeyboardVisibilityListener
import unnamed.LocaleHelper2
import unnamed.LoginViewModel
import unnamed.NetworkUtil
import unnamed.RegisterViewModel
import unnamed.UiType as ResetStep
import unnamed.ResultCode
import unnamed.ScreenUtils
import unnamed.UpdatePasswordViewModel
import unnamed.VerifyScene
import unnamed.ViewUtils

/**
 * 修改密码输入框
 */
class AuthCodeCheckFragment : BaseFragment<FragmentAuthCodeCheckBinding>(),
    View.OnClickListener,
    PasteEditText.PasteInterceptor {

    /**
     * Scoped to this fragment; it sends email codes and checks submitted codes, and its
     * checkAuthCodeResult drives the move to the next step.
     */
    private val authCodeViewModel by viewModels<RegisterViewModel>()
    /**
     * Scoped to the parent fragment, so the code and step index written here reach the parent and
     * the other reset steps; requireParentFragment throws if this fragment is not hosted as a
     * child fragment.
     */
    private val accountViewModel by viewModels<UpdatePasswordViewModel>(ownerProducer = {
        requireParentFragment()
    })
    /**
     * Used only to send SMS codes; its smsAction result is handled in initObserver.
     */
    private val resendViewModel by viewModels<LoginViewModel>()

    private val keyboardHeightHelper = KeyboardVisibilityListener()
    /**
     * Set by the show and hide callbacks and read in onKeyboardHeightChanged to decide between
     * resetting and shifting the layout.
     */
    private var isKeyboardShown = false
    /**
     * Becomes true on the first countdown tick, not when the countdown is created, and is cleared
     * by onFinish or stopCountdown; the send-code click does nothing while it is true.
     */
    private var isCountingDown: Boolean = false
    /**
     * Kept so stopCountdown can cancel the running timer; each startCountdown replaces it with a
     * new controller.
     */
    private var countDownController: CountDownController? = null

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAuthCodeCheckBinding {
        return FragmentAuthCodeCheckBinding.inflate(inflater, container, false)
    }

    /**
     * Returns false only when the paste targets the code field and the text fails
     * LoginUtil.isValidCode, after a toast; null content and every other view return true.
     */
    override fun onPaste(v: View, pastContent: String?): Boolean {
        if (pastContent == null)
            return true
        if (v.id == com.torrelin.atom.R.id.edit_auth_code && !LoginUtil.isValidCode(pastContent)) {
            FragmentToast.instance.showToastResource(
                this@AuthCodeCheckFragment,
                R.string.Toast_Paste_failed_Only_valid_numeric_text_is_supported
            )
            return false
        }
        return true
    }

    /**
     * Shows the current account after its label and decides whether the code-help icon appears.
     */
    override fun initData() {
        mBind.tvAccount.text =
            getString(R.string.Me_More_Settings_Delete_Account_Account) + LoginUtil.getAccount()

        if (LoginUtil.isValidPhone(
                LoginUtil.getAccount(),
                LoginUtil.getAreaCode(),
            )
        ) {
            // INVISIBLE rather than GONE, so the icon's space stays in the layout for phone
            // accounts.
            mBind.ivInputAuthCodeHelp.visibility = View.INVISIBLE
        } else {
            mBind.ivInputAuthCodeHelp.visibility = View.VISIBLE
        }
    }

    override fun initListener() {

        initKeyboardListener()

        mBind.btnNext.setOnClickListener(this)
        mBind.ivInputAuthCodeHelp.setOnClickListener(this)

        // With no network only a toast is shown. The email check runs before the phone check. An
        // account that is neither sends nothing and leaves the button enabled.
        ViewUtils.setSafeClickListener(mBind.tvGetAuthCode) {
            if (!isCountingDown) {
                if (NetworkUtil.hasInternetTransport(requireContext())) {
                    if (LoginUtil.isValidEmail(LoginUtil.getAccount())) {
                        // Disabled and dimmed until the matching result observer re-enables it, so
                        // a second request cannot start while one is in flight.
                        mBind.tvGetAuthCode.isEnabled = false
                        mBind.tvGetAuthCode.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.white_50)
                        )
                        authCodeViewModel.requestEmailVerifyCode(
                            LoginUtil.getAccount(),
                            LocaleHelper2.getLanguageType(),
                            VerifyScene.RESET_PASSWORD.value
                        )
                    } else if (LoginUtil.isValidPhone(
                            LoginUtil.getAccount(),
                            LoginUtil.getAreaCode()
                        )
                    ) {
                        mBind.tvGetAuthCode.isEnabled = false
                        mBind.tvGetAuthCode.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.white_50)
                        )
                        resendViewModel.sendSmsCode(
                            LoginUtil.getAreaCode(),
                            LoginUtil.getAccount()
                        )
                    }
                } else {
                    FragmentToast.instance.showToastResource(
                        this@AuthCodeCheckFragment,
                        R.string.Toast_Networka_abnormality
                    )
                }
            }
        }

        mBind.editAuthCode.setOnPasteCallback(this)

        mBind.editAuthCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Enables Next only when the whole text is a valid code. The valid branch also hides
            // the tip and restores the normal background, which clears any error that the focus
            // listener set. The invalid branch never shows the tip; that happens only when the
            // field loses focus.
            override fun afterTextChanged(textChanged: Editable?) {
                if (LoginUtil.isValidCode(mBind.editAuthCode.text.toString())) {
                    mBind.tvAuthCodeInputTip.visibility = View.GONE
                    mBind.editAuthCode.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_login_edittext
                        )
                    mBind.btnNext.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_button_login_enable
                        )
                    mBind.btnNext.isEnabled = true
                    mBind.btnNext.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white
                        )
                    )
                } else {
                    mBind.btnNext.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_button_logout_disable
                        )
                    mBind.btnNext.isEnabled = false
                    mBind.btnNext.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white_50
                        )
                    )
                }
            }
        })
        // Validates on blur, so the error tip is not shown while the user is still typing. Empty
        // input clears the error state instead of flagging it.
        mBind.editAuthCode.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val inputCode = mBind.editAuthCode.text.toString().trim()
                if (inputCode.isNotEmpty()) {
                    if (!LoginUtil.isValidCode(inputCode)) {
                        mBind.tvAuthCodeInputTip.visibility = View.VISIBLE
                        mBind.editAuthCode.background =
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.bg_login_edittext_tip
                            )
                    } else {
                        mBind.tvAuthCodeInputTip.visibility = View.GONE
                        mBind.editAuthCode.background =
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.bg_login_edittext
                            )
                    }
                } else {
                    mBind.tvAuthCodeInputTip.visibility = View.GONE
                    mBind.editAuthCode.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.bg_login_edittext
                        )
                }
            }
        }

        // Tapping anywhere outside the open help container closes it. Only ACTION_DOWN is checked,
        // against the container's global visible rect.
        mBind.root.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (mBind.helpContainer.visibility == View.VISIBLE) {
                    val editTextRect = Rect()
                    mBind.helpContainer.getGlobalVisibleRect(editTextRect)
                    if (!editTextRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                        mBind.helpContainer.visibility = View.GONE
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so other views still get the event.
            return@setOnTouchListener false
        }
    }

    override fun initObserver() {
        //验证验证码是否有效
        authCodeViewModel.checkAuthCodeResult.observe(this) {
            // On success the trimmed code and the SHOW_SET_FRAGMENT ordinal are pushed to the
            // parent-scoped model, which moves the flow forward, and the countdown is stopped. On
            // failure the server message from resId is shown and the user stays on this step.
            if (it.code == ResultCode.SUCCESS.code) {
                accountViewModel.setAuthCodeInput(mBind.editAuthCode.text.toString().trim())
                accountViewModel.setStepIndex(ResetStep.SHOW_SET_FRAGMENT.ordinal)
                stopCountdown()
            } else {
                FragmentToast.instance.showLongToast(
                    this@AuthCodeCheckFragment,
                    requireContext().getString(it.resId)
                )
            }
        }

        // 手机短信验证码发送结果
        resendViewModel.smsAction.observe(this) {
            // The button is re-enabled on every outcome; on success startCountdown immediately
            // disables it again.
            mBind.tvGetAuthCode.isEnabled = true
            mBind.tvGetAuthCode.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.login_password_blue)
            )
            if (it.formatArgs.isNotEmpty()) {
                FragmentToast.instance.showLongToast(
                    this@AuthCodeCheckFragment,
                    requireContext().getString(it.resId, it.formatArgs)
                )
            } else {
                FragmentToast.instance.showLongToastResource(
                    this@AuthCodeCheckFragment,
                    it.resId
                )
            }

            // The countdown starts only after the SMS was sent successfully, so a failed send
            // leaves resending available.
            if (it.code == ResultCode.SUCCESS.code) {
                startCountdown()
            }
        }
        // 邮箱验证码发送结果
        authCodeViewModel.emailVerifyCodeResult.observe(this) {
            // Same handling as the SMS result, but success also sets the button text to the sent
            // label and shows only the plain resource toast.
            mBind.tvGetAuthCode.isEnabled = true
            mBind.tvGetAuthCode.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.login_password_blue)
            )
            if (it.code == ResultCode.SUCCESS.code) {
                FragmentToast.instance.showToastResource(this@AuthCodeCheckFragment, it.resId)
                mBind.tvGetAuthCode.text = requireContext().getString(R.string.Button_Sent)
                startCountdown()
            } else if (it.formatArgs.isNotEmpty()) {
                val str = requireContext().getString(it.resId, it.formatArgs)
                FragmentToast.instance.showLongToast(this@AuthCodeCheckFragment, str)
            } else {
                val str = requireContext().getString(it.resId)
                FragmentToast.instance.showLongToast(this@AuthCodeCheckFragment, str)
            }
        }
    }

    /**
     * 监听点击事件
     */
    override fun onClick(v: View?) {
        // Next submits the code; the help icon toggles the help container, which the root touch
        // listener can also close.
        if (v?.id == com.torrelin.atom.R.id.btn_next) {
            submitAuthCode()
        } else if (v?.id == com.torrelin.atom.R.id.iv_input_auth_code_help) {
            mBind.helpContainer.visibility = if (mBind.helpContainer.isVisible) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Keyboard state comes from the host activity, so callbacks arrive for the whole window.
     */
    private fun initKeyboardListener() {
        keyboardHeightHelper.startListening(requireActivity(),
            object : KeyboardVisibilityCallback {

                override fun onKeyboardShow(height: Int) {
                    LogUtil.debugWithTag("AuthCodeCheckFragment", "onKeyboardShow : $height")
                    isKeyboardShown = true
                }

                override fun onKeyboardHide(height: Int) {
                    LogUtil.debugWithTag("AuthCodeCheckFragment", "onKeyboardHide : $height")
                    isKeyboardShown = false
                }

                override fun onKeyboardHeightChanged(height: Int) {
                    LogUtil.debugWithTag(
                        "AuthCodeCheckFragment",
                        "onKeyboardHeightChanged : $height"
                    )
                    // The keyboard has closed. Clearing focus triggers the blur validation above,
                    // and the layout shift is undone.
                    if (!isKeyboardShown && height == 0) {
                        mBind.editAuthCode.clearFocus()
                        mBind.root.translationY = 0f
                        hideSystemUI()
                    } else if (isKeyboardShown && height > 0) {
                        // Guards requireActivity, which would throw if the fragment were detached
                        // when the callback fires.
                        if (activity != null) {
                            val location = IntArray(2)
                            mBind.editAuthCode.getLocationInWindow(location)
                            // Measured without the shift already applied, which the offset below replaces.
                            location[1] -= mBind.root.translationY.toInt()
                            val viewBottomY = mBind.editAuthCode.height + location[1]

                            // Example: screen height 2000 and keyboard 800 leave a visible bottom
                            // of 1200; a field bottom of 1350 gives an overlap of 150 and
                            // translationY -150. If the bottom is 1200 or less, the earlier
                            // translation is left as it was.
                            if (viewBottomY > ScreenUtils.getActivityScreenHeight(requireActivity()) - height) {
                                val overlapDistance =
                                    viewBottomY - (ScreenUtils.getActivityScreenHeight(
                                        requireActivity()
                                    ) - height)
                                this@AuthCodeCheckFragment.mBind.root.translationY =
                                    -overlapDistance.toFloat()
                            }
                        }


                    }
                }
            })
    }

    /**
     * 开始验证码倒计时
     */
    private fun startCountdown() {
        // Disables the send button and starts a 60-second timer whose ticks write the remaining
        // time into that same button.
        mBind.tvGetAuthCode.isEnabled = false
        mBind.tvGetAuthCode.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.white_50)
        )
        countDownController =
            CountDownController(60, onTick = { time ->
                if (!isCountingDown) {
                    isCountingDown = true
                }

                val min = time / 60
                if (min > 1) {
                    mBind.tvGetAuthCode.text =
                        getString(R.string.flight_duration_value, min)
                } else {
                    mBind.tvGetAuthCode.text =
                        time.toString() + "s"
                }
            }, onFinish = {
                isCountingDown = false
                mBind.tvGetAuthCode.isEnabled = true
                mBind.tvGetAuthCode.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.login_password_blue)
                )


                mBind.tvGetAuthCode.text = getString(R.string.Button_Resend)
            }).apply { start() }
    }

    /**
     * When no controller exists, the ?. call skips cancel and only the flag is reset, so a later
     * send-code click is accepted.
     */
    private fun stopCountdown() {
        countDownController?.cancel()
        countDownController = null
        isCountingDown = false
    }

    /**
     * Email accounts send the account itself. Phone accounts send a null account with the area
     * code and phone number. The typed code is sent untrimmed, and the answer arrives in the
     * checkAuthCodeResult observer.
     */
    private fun submitAuthCode() {
        // 验证验证码是否有效
        val request = if (LoginUtil.isValidEmail(LoginUtil.getAccount())) {
            CheckAuthCodeRequest(
                LoginUtil.getAccount(),
                mBind.editAuthCode.text.toString(),
                VerifyScene.RESET_PASSWORD.value
            )
        } else {
            CheckAuthCodeRequest(
                null,
                mBind.editAuthCode.text.toString(),
                VerifyScene.RESET_PASSWORD.value,
                LoginUtil.getAreaCode(),
                LoginUtil.getPhoneNumber()
            )
        }

        authCodeViewModel.checkAuthCode(request)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running countdown and clears the flag when the fragment is destroyed.
        stopCountdown()
    }

    companion object
}
