/*
 * Hosts a two-step registration flow in one container: a code-entry child screen and a
 * password-setting child screen. The observer on viewModel.uiType decides which child is visible.
 * Each child is created the first time it is requested, kept in a field and reused on later
 * switches. A back-press callback registered in onAttach goes from the password step back to the
 * code step, or finishes the activity otherwise.
 */
package com.torrelin.atom.fragments.user

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import unnamed.FragmentRegisterBinding
import unnamed.FragmentTransactions
import unnamed.RegisterViewModel
import unnamed.UiType

class RegisterFragment : BaseFragment<FragmentRegisterBinding>() {

    /**
     * Cached child screens. Each stays null until its UiType is first emitted, and after that the
     * same instance is reattached or shown instead of being rebuilt.
     */
    private var authCodeFragment: EmailAuthCodeFragment? = null
    private var pwdSetFragment: EmailPwdSetFragment? = null

    private val viewModel: RegisterViewModel by viewModels()

    companion object {
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRegisterBinding {
        return FragmentRegisterBinding.inflate(inflater, container, false)
    }

    override fun initData() {

    }

    override fun initListener() {
    }

    override fun initObserver() {
        // Both cached children go through FragmentTransactions.detach first.
        // executePendingTransactions then flushes those transactions before the chosen child is
        // attached, shown or replaced. Any UiType other than the two handled leaves both children
        // detached.
        viewModel.uiType.observe(this) {
            //隐藏其他界面
            authCodeFragment?.let { fragment -> FragmentTransactions.detach(childFragmentManager, fragment) }
            pwdSetFragment?.let { fragment -> FragmentTransactions.detach(childFragmentManager, fragment) }
            childFragmentManager.executePendingTransactions()
            when (it) {
                UiType.SHOW_AUTH_CODE_FRAGMENT -> {
                    //展示输入验证码界面
                    authCodeFragment = authCodeFragment ?: EmailAuthCodeFragment()
                    // The order of checks matters: a detached instance is attached again, one
                    // still added is only shown, and a never-added instance is placed in
                    // fragmentContainer with replace.
                    authCodeFragment?.let { fragment ->
                        if (fragment.isDetached) {
                            childFragmentManager.beginTransaction().attach(fragment).commitAllowingStateLoss()
                        } else if (fragment.isAdded) {
                            FragmentTransactions.show(childFragmentManager, fragment)
                        } else {
                            FragmentTransactions.replace(childFragmentManager, mBind.fragmentContainer.id, fragment)
                        }
                    }
                }
                UiType.SHOW_SET_PASSWORD_FRAGMENT -> {
                    //展示设置密码页面
                    pwdSetFragment = pwdSetFragment ?: EmailPwdSetFragment()
                    pwdSetFragment?.let { fragment ->
                        if (fragment.isDetached) {
                            childFragmentManager.beginTransaction().attach(fragment).commitAllowingStateLoss()
                        } else if (fragment.isAdded) {
                            FragmentTransactions.show(childFragmentManager, fragment)
                        } else {
                            FragmentTransactions.replace(childFragmentManager, mBind.fragmentContainer.id, fragment)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The callback is enabled from the start and is tied to this fragment's lifecycle. It
        // therefore takes every back press while the fragment is active, instead of the default
        // activity behaviour.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    private fun handleBackPress() {
        // For example, from the password screen, back sets SHOW_AUTH_CODE_FRAGMENT and the
        // observer swaps screens. From the code screen, or when uiType has no value yet, the
        // activity finishes.
        if (viewModel.uiType.value == UiType.SHOW_SET_PASSWORD_FRAGMENT) {
            //设置密码界面返回验证码丽界面
            viewModel.setUiType(UiType.SHOW_AUTH_CODE_FRAGMENT)
        } else {
            // 输入验证码界面返回页面退出
            activity?.finish()
        }

    }


}
