/*
 * Handles the e-mail code step of sign-up. Sending the code checks the address and saves it as a
 * draft, then asks the shared view model to mail a code. The next-step button checks agreement,
 * address and code, then asks for the code to be verified. Observers turn the results into toasts,
 * the countdown on the send button, or a switch to the password step through setUiType. The
 * countdown itself comes from CountDownRepository's flow.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.model.CheckAuthCodeRequest
import com.torrelin.atom.model.repository.CountDownRepository
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.FragmentToast
import unnamed.LocaleHelper2
import unnamed.RegisterEmailAuthCodeBinding
import unnamed.RegisterViewModel
import unnamed.ResponseCode
import unnamed.UiType
import unnamed.VerifyScene

/**
 * First step of registering by e-mail: the address gets a code, the code is checked, and then the
 * register page (the parent, whose RegisterViewModel this shares) shows the password step.
 */
class EmailAuthCodeFragment : BaseFragment<RegisterEmailAuthCodeBinding>() {
    /**
     * Scoped to the parent fragment, so the draft, the countdown and the results survive while the
     * register page swaps steps.
     */
    private val viewModel: RegisterViewModel by viewModels({ requireParentFragment() })

    override fun onCreateViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?) =
        RegisterEmailAuthCodeBinding.inflate(layoutInflater, container, false)

    override fun initData() {
        // Restores the address saved by an earlier send, so coming back to this step keeps what
        // was typed.
        mBind.editAccount.setText(viewModel.emailDraft.value)
    }

    override fun initListener() {
        mBind.btnClearAccount.setOnClickListener { mBind.editAccount.setText("") }
        // The selected state of ivCheck serves as the agreement checkbox; the next-step button
        // reads it.
        mBind.ivCheck.setOnClickListener { it.isSelected = !it.isSelected }
        mBind.tvGetAuthCode.setOnClickListener {
            val mail = mBind.editAccount.text.toString().trim()
            if (!LoginUtil.isValidEmail(mail)) {
                FragmentToast.showLongToastResource(this, R.string.Login_enter_correct_email_address_tips)
                return@setOnClickListener
            }
            viewModel.emailDraft.value = mail
            // Disabled until emailVerifyCodeResult arrives, so the code cannot be requested again
            // while a request is pending.
            mBind.tvGetAuthCode.isEnabled = false
            viewModel.requestEmailVerifyCode(mail, LocaleHelper2.getLanguageType(), VerifyScene.REGISTER.value)
        }
        mBind.btnNextStep.setOnClickListener {
            // The checks run in a fixed order: agreement, then address, then code. Only the first
            // failing one shows a toast, and nothing is sent to the server.
            if (!mBind.ivCheck.isSelected) {
                FragmentToast.showLongToastResource(this, R.string.Toast_Please_read_and_agree_to_the_agreements_before_using)
                return@setOnClickListener
            }
            val mail = mBind.editAccount.text.toString().trim()
            val code = mBind.editAuthCode.text.toString().trim()
            if (!LoginUtil.isValidEmail(mail)) {
                FragmentToast.showLongToastResource(this, R.string.Login_enter_correct_email_address_tips)
                return@setOnClickListener
            }
            if (!LoginUtil.isValidCode(code)) {
                FragmentToast.showLongToastResource(this, R.string.Toast_verification_code_is_wrong)
                return@setOnClickListener
            }
            viewModel.setEmail(mail)
            viewModel.setAuthCode(code)
            viewModel.checkAuthCode(CheckAuthCodeRequest(mail = mail, authCode = code, type = VerifyScene.REGISTER.value))
        }
    }

    override fun initObserver() {
        viewModel.emailVerifyCodeResult.observe(viewLifecycleOwner) {
            // Re-enabled on every result; after a success the countdown's DownAction disables it
            // again straight away.
            mBind.tvGetAuthCode.isEnabled = true
            if (it.code == ResponseCode.SUCCESS.code) viewModel.startCountdown()
            // A resId of 0 means there is no message to show.
            if (it.resId != 0) FragmentToast.showLongToast(this, getString(it.resId, it.formatArgs))
        }
        viewModel.checkAuthCodeResult.observe(viewLifecycleOwner) {
            if (it.code == ResponseCode.SUCCESS.code) {
                viewModel.setUiType(UiType.SHOW_SET_PASSWORD_FRAGMENT)
            } else if (it.resId != 0) {
                FragmentToast.showLongToast(this, getString(it.resId, it.formatArgs))
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view is at least CREATED and restarts if the view is
            // recreated. collectLatest drops an unfinished handler when a newer state arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                CountDownRepository.countDownUiState.collectLatest {
                    when (it) {
                        is CountDownRepository.CountAction.DownAction -> {
                            mBind.tvGetAuthCode.isEnabled = false
                            // The action value is shown as seconds, e.g. 59 becomes "59s".
                            mBind.tvGetAuthCode.text = "${it.action}s"
                        }
                        is CountDownRepository.CountAction.CompleteAction -> {
                            // Ends the view model's countdown, then offers Resend as the button
                            // label.
                            viewModel.stopCountdown()
                            mBind.tvGetAuthCode.isEnabled = true
                            mBind.tvGetAuthCode.setText(R.string.Button_Resend)
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
