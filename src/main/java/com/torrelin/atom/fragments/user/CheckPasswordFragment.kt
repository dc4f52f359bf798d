/*
 * Shows a password-entry step that checks the user's current password before the shared flow moves
 * on to the set-password step. Every edit runs LoginUtil.isValidPassword to enable or disable
 * Next, and losing focus shows or hides an error tip. Next encrypts the text with AuthCipher and
 * passes it to UpdatePasswordViewModel. The answer comes back through checkPasswordResult; on
 * success the plain text is stored and the step index advances. A keyboard listener runs from
 * initListener until onDestroy and lifts the root view so the field stays above the keyboard.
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
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.AuthCipher
import unnamed.CheckPasswordFragmentBinding
import unnamed.FragmentToast
import unnamed.KeyboardHeightCallback
import unnamed.KeyboardVisibilityListener
import unnamed.NetworkUtil
import unnamed.PasswordInputFilter
import unnamed.ScreenUtils
import unnamed.UiType as StepIndex
import unnamed.UpdatePasswordViewModel

class CheckPasswordFragment : BaseFragment<CheckPasswordFragmentBinding>() {
    companion object {
        private const val TAG = "CheckPasswordFragment"
    }

    /**
     * Set only by the show and hide callbacks; onKeyboardHeightChanged reads it to tell a real
     * keyboard from a zero-height report.
     */
    private var keyboardVisible = false
    private val keyboardHelper = KeyboardVisibilityListener()

    /**
     * Scoped to the parent fragment, so the step index and password input are shared with that
     * parent; requireParentFragment throws IllegalStateException if this fragment is not hosted
     * inside another fragment.
     */
    private val passwordViewModel by viewModels<UpdatePasswordViewModel>(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * A null value falls into the else branch the same way as false, so it also shows the
     * wrong-password toast.
     */
    private val passwordCheckResultObserver = Observer<Boolean?> {
        when (it) {
            true -> {
                LogUtil.infoWithTag(TAG, "checkPassword response success")
                // Stores the unencrypted text before changing the step, so the next step can read
                // it as soon as it is shown.
                passwordViewModel.setPasswordInput(mBind.edtInputPassword.text.toString())
                passwordViewModel.setStepIndex(StepIndex.SHOW_SET_FRAGMENT.ordinal)
            }

            else -> {
                LogUtil.infoWithTag(TAG, "checkPassword response fail")
                FragmentToast.showLongToastResource(this,R.string.Toast_password_is_wrong_please_reenter_it)
            }
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CheckPasswordFragmentBinding {
        return CheckPasswordFragmentBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // Starts masked; onTogglePasswordVisibility later switches between masking and plain text.
        mBind.edtInputPassword.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    override fun initListener() {
        initKeyboardListener()
        mBind.edtInputPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // Checks the untrimmed text, unlike onPasswordFocusChanged, which trims first; the
                // button's background and enabled state always change together.
                if (LoginUtil.isValidPassword(mBind.edtInputPassword.text.toString())) {
                    mBind.btnNext.background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.selector_next_button)
                    mBind.btnNext.isEnabled = true
                    return
                }
                mBind.btnNext.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_button_next_check_password
                )
                mBind.btnNext.isEnabled = false
            }
        })
        // Assigning filters replaces the EditText's existing filter array, so the 16-character cap
        // and PasswordInputFilter are the only filters left.
        mBind.edtInputPassword.filters =
            arrayOf(PasswordInputFilter(), InputFilter.LengthFilter(16))
        mBind.edtInputPassword.setOnFocusChangeListener { v, hasFocus ->
            onPasswordFocusChanged(v, hasFocus)
        }

        mBind.ivHidePassword.setOnClickListener {
            onTogglePasswordVisibility(it)
        }

        mBind.btnNext.setOnClickListener {
            onNextButtonClick(it)
        }
    }

    override fun initObserver() {
        passwordViewModel.checkPasswordResult.observe(
            this,
            passwordCheckResultObserver,
        )
    }

    private fun initKeyboardListener() {
        // Needs the activity, so it runs from initListener after the fragment is attached;
        // onDestroy stops it.
        keyboardHelper.startListening(
            requireActivity(),
            object : KeyboardHeightCallback {
                override fun onKeyboardHide(height: Int) {
                    LogUtil.debugWithTag(TAG, "onKeyboardHide : $height")
                    keyboardVisible = false
                }

                override fun onKeyboardShow(height: Int) {
                    LogUtil.debugWithTag(TAG, "onKeyboardShow : $height")
                    keyboardVisible = true
                }

                override fun onKeyboardHeightChanged(height: Int) {
                    LogUtil.debugWithTag(TAG, "onKeyboardHeightChanged : $height")
                    // A hidden keyboard that reports height 0 falls through to the reset below;
                    // every other case returns after the optional shift.
                    if (keyboardVisible || height != 0) {
                        if (keyboardVisible && height > 0) {
                            if (activity != null) {
                                val location = IntArray(2)
                                mBind.edtInputPassword.getLocationInWindow(location)
                                // Subtracts the current translation to get the field's unshifted
                                // position, so repeated height changes do not add shifts on top of
                                // each other.
                                location[1] -= mBind.root.translationY.toInt()
                                // Checks whether the field's bottom edge lies below the keyboard's
                                // top (screen height minus keyboard height).
                                if (location[1] + mBind.edtInputPassword.height > ScreenUtils.getActivityScreenHeight(
                                        requireActivity()
                                    ) - height
                                ) {
                                    // Moves the root up by the overlap: with screen 2000, keyboard
                                    // 800, field top 1100 and height 150, the bottom is 1250
                                    // against a limit of 1200, so translationY becomes -50.
                                    mBind.root.translationY =
                                        -(location[1] + mBind.edtInputPassword.height - (ScreenUtils.getActivityScreenHeight(
                                            requireActivity()
                                        ) - height)).toFloat()
                                }
                            }
                        }
                        return
                    }
                    // Once the keyboard is gone, the field loses focus (which triggers
                    // onPasswordFocusChanged) and the layout returns to its unshifted position.
                    mBind.edtInputPassword.clearFocus()
                    mBind.root.translationY = 0f
                    hideSystemUI()
                }
            },
        )
    }

    private fun onPasswordFocusChanged(view: View, hasFocus: Boolean) {
        val password = mBind.edtInputPassword.text.toString().trim()

        // An empty or whitespace-only entry never shows the tip, whether or not the field has
        // focus.
        if (password.isEmpty()) {
            mBind.inputTipCheckPassword.visibility = View.GONE
            mBind.edtInputPassword.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext)
            return
        }

        // Gaining focus with text present leaves the tip and background unchanged; they are only
        // re-evaluated when focus leaves.
        if (!hasFocus) {
            if (LoginUtil.isValidPassword(password)) {
                mBind.inputTipCheckPassword.visibility = View.GONE
                mBind.edtInputPassword.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext)
            } else {
                mBind.inputTipCheckPassword.visibility = View.VISIBLE
                mBind.edtInputPassword.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_login_edittext_tip)
            }
        }
    }

    private fun onTogglePasswordVisibility(view: View) {
        // The isLoading value works as the visibility toggle; if it is null, not() keeps it null
        // and the else branch shows plain text.
        passwordViewModel.isLoading.value = passwordViewModel.isLoading.value?.not()
        // 根据可见状态设置密码显示和按钮图标
        if (passwordViewModel.isLoading.value == true) {
            mBind.ivHidePassword.background =
                ContextCompat.getDrawable(requireContext(), R.mipmap.icon_login_hide_password)
            mBind.edtInputPassword.transformationMethod =
                PasswordTransformationMethod.getInstance()
        } else {
            mBind.ivHidePassword.background =
                ContextCompat.getDrawable(requireContext(), R.mipmap.icon_login_show_password)
            mBind.edtInputPassword.transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        }
    }

    private fun onNextButtonClick(view: View) {
        // Without an internet transport, no request is sent and the observer is not involved.
        if (!NetworkUtil.hasInternetTransport(requireContext())) {
            FragmentToast.showToastResource(this,R.string.Toast_Networka_abnormality)
            return
        }
        // The outcome is handled by passwordCheckResultObserver when checkPasswordResult changes.
        passwordViewModel.checkPassword(AuthCipher.encrypt(mBind.edtInputPassword.text.toString(),AuthCipher.cipherKey()))
    }

    override fun onDestroy() {
        // Stops the keyboard callbacks before the base class tears down, since those callbacks
        // touch mBind and requireActivity.
        keyboardHelper.stopListening()
        super.onDestroy()
    }
}
