/*
 * Runs a multi-step password flow inside a single container, picking which child screen to show
 * from a step index in this fragment's own view model. Each step is a UiType ordinal: the check
 * step, the set step and the auth-code step each show a child, and the remove step closes this
 * fragment. The first step comes from the "data" argument, and setMode is true only when that step
 * is the set step. Both the system back press and the title's left button go through navigateBack.
 * navigateBack either closes the fragment or resets the step to its starting value.
 */
package com.torrelin.atom.fragments.user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.FragmentTransactions
import unnamed.SummaryViewModel
import unnamed.UiType
import unnamed.UpdatePasswordBinding
import unnamed.UpdatePasswordViewModel

class UpdatePasswordFragment : BaseFragment<UpdatePasswordBinding>() {

    companion object {
        /**
         * Stores the enum ordinal under "data". initData and navigateBack read it back, and fall
         * back to the set step only when the arguments are null.
         */
        fun newInstance(uiType: UiType): UpdatePasswordFragment {
            val fragment = UpdatePasswordFragment()
            val bundle = Bundle()
            bundle.putInt("data", uiType.ordinal)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Children are created on first use and kept, so returning to a step reuses the same instance
     * and its state.
     */
    private var checkPasswordFragment: CheckPasswordFragment? = null
    private var passwordSetFragment: PasswordSetFragment? = null
    private var authCodeCheckFragment: AuthCodeCheckFragment? = null

    /**
     * Fixed in initData. When true, back always closes the whole fragment, the set child is
     * created with this flag, and its title differs.
     */
    private var setMode: Boolean = false

    private val passwordViewModel: SummaryViewModel by activityViewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //返回拦截
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateBack()
            }
        })
    }

    private val uiViewModel: UpdatePasswordViewModel by viewModels()
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): UpdatePasswordBinding {
        return UpdatePasswordBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        val mode = arguments?.getInt("data") ?: UiType.SHOW_SET_FRAGMENT.ordinal
        setMode = mode == UiType.SHOW_SET_FRAGMENT.ordinal
        // The observer in initObserver gets this value when it starts observing and shows the
        // matching child.
        uiViewModel.setStepIndex(mode)

    }

    override fun initListener() {
        mBind.titleView.setOnLeftClick {
            navigateBack()
        }
    }

    private fun navigateBack() {
        val currentStep = uiViewModel.stepIndexData.value
        // For example, a flow started on the check step that has moved to the set step has setMode
        // false and the current step set, so back returns to the check step. Back from the check
        // or auth step closes the whole fragment.
        if (setMode || currentStep == UiType.SHOW_CHECK_FRAGMENT.ordinal || currentStep == UiType.SHOW_AUTH_CODE_FRAGMENT.ordinal) {
            activity?.supportFragmentManager?.let { manager -> FragmentTransactions.remove(manager,this) }
        } else {
            val mode = arguments?.getInt("data") ?: UiType.SHOW_SET_FRAGMENT.ordinal
            uiViewModel.setStepIndex(mode)
        }
    }

    override fun initObserver() {
        // Every emission first detaches all three children, so only the selected step stays
        // attached. The children are cached and reused, are added to the container only the
        // first time, and attached again when shown later.
        uiViewModel.stepIndexData.observe(this) {
            checkPasswordFragment?.let { it1 ->
                FragmentTransactions.detach(childFragmentManager, it1)
            }
            passwordSetFragment?.let { it1 ->
                FragmentTransactions.detach(childFragmentManager, it1)
            }
            authCodeCheckFragment?.let { it1 ->
                FragmentTransactions.detach(childFragmentManager, it1)
            }
            when (it) {
                UiType.SHOW_CHECK_FRAGMENT.ordinal -> {
                    if (checkPasswordFragment == null) {
                        checkPasswordFragment = CheckPasswordFragment()
                    }
                    checkPasswordFragment?.let {
                        // A detached instance is attached again rather than added, so it is not
                        // put into the container twice. commitAllowingStateLoss lets this run
                        // after state is saved, but the change may then be lost on restore.
                        if (it.isDetached) {
                            childFragmentManager.beginTransaction().attach(it).commitAllowingStateLoss()
                        } else if (it.isAdded) {
                            FragmentTransactions.show(childFragmentManager, it)
                        } else {
                            // Only an instance that has never been added is placed into the
                            // container.
                            FragmentTransactions.add(
                                childFragmentManager,
                                mBind.container.id,
                                it
                            )
                        }
                    }
                    mBind.titleView.setTitle(R.string.Me_Modify_Password)

                }

                UiType.SHOW_SET_FRAGMENT.ordinal -> {
                    if (passwordSetFragment == null) {
                        // The flag is fixed when the child is created, so the cached instance
                        // keeps it for the fragment's lifetime.
                        passwordSetFragment = PasswordSetFragment.create(setMode)
                    }
                    passwordSetFragment?.let {
                        if (it.isDetached) {
                            childFragmentManager.beginTransaction().attach(it).commitAllowingStateLoss()
                        } else if (it.isAdded) {
                            FragmentTransactions.show(childFragmentManager, it)
                        } else {
                            FragmentTransactions.add(
                                childFragmentManager,
                                mBind.container.id,
                                it
                            )
                        }
                    }
                    if(setMode){
                        mBind.titleView.setTitle(R.string.Set_Password)
                    }else{
                        mBind.titleView.setTitle(R.string.Me_Modify_Password)
                    }
                }

                // This branch sets no title, so the title from the previous step stays.
                UiType.SHOW_AUTH_CODE_FRAGMENT.ordinal -> {
                    if (authCodeCheckFragment == null) {
                        authCodeCheckFragment = AuthCodeCheckFragment()
                    }
                    authCodeCheckFragment?.let {
                        if (it.isDetached) {
                            childFragmentManager.beginTransaction().attach(it).commitAllowingStateLoss()
                        } else if (it.isAdded) {
                            FragmentTransactions.show(childFragmentManager, it)
                        } else {
                            FragmentTransactions.add(
                                childFragmentManager,
                                mBind.container.id,
                                it
                            )
                        }
                    }
                }

                UiType.REMOVE_UPDATE_FRAGMENT.ordinal -> {
                    // The last step reports LoginUtil.hasSetPassword() to the activity-scoped view
                    // model, so other screens sharing it can see the result, before this fragment
                    // removes itself.
                    passwordViewModel.setLoggedIn(LoginUtil.hasSetPassword())
                    activity?.supportFragmentManager?.let { FragmentTransactions.remove(it, this) }
                }
            }
        }

    }
}
