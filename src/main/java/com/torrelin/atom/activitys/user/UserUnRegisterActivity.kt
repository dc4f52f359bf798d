/*
 * Runs an account cancellation flow that swaps four step fragments (reason, auth, success, assets)
 * in one container, driven by the uiState LiveData of RegisterViewModel. initObserver first picks
 * up any step fragments the fragment manager already holds. Then, on each state change, it
 * detaches them all, flushes those transactions, and attaches, shows or adds only the fragment for
 * the new state. initView picks the starting state from the shared countdown state in
 * CountDownRepository.
 */
package com.torrelin.atom.activitys.user

import android.view.View
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.torrelin.atom.R
import com.torrelin.atom.fragments.user.UnRegisterAssetsFragment
import com.torrelin.atom.fragments.user.UnRegisterAuthFragment
import com.torrelin.atom.fragments.user.UnRegisterReasonFragment
import com.torrelin.atom.fragments.user.UnRegisterSuccessFragment
import com.torrelin.atom.model.repository.CountDownRepository
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R as ResourceR
import unnamed.ActivityUserSettingLogoutBinding
import unnamed.FragmentTransactions
import unnamed.RegisterViewModel
import unnamed.UnRegisterUiState

class UserUnRegisterActivity : BaseActivity<ActivityUserSettingLogoutBinding>() {
    /**
     * Cached step fragments, each null until found in the fragment manager or first needed, then
     * reused so each step keeps a single instance.
     */
    private var reasonFragment: UnRegisterReasonFragment? = null
    private var authFragment: UnRegisterAuthFragment? = null
    private var successFragment: UnRegisterSuccessFragment? = null
    private var assetsFragment: UnRegisterAssetsFragment? = null

    private val viewModel by viewModels<RegisterViewModel>()

    /**
     * Read once in initData and handed to the success fragment only when that fragment is first
     * constructed.
     */
    private var accountName: String = ""

    override fun getLayoutId(): Int = R.layout.activity_user_setting_logout

    override fun initViewBinding(view: View): ActivityUserSettingLogoutBinding = ActivityUserSettingLogoutBinding.bind(view)

    override fun initData() {
        accountName = LoginUtil.getAccount()
    }

    override fun initListener() {
        mBind.titleBar.setOnLeftClick {
            finish()
        }
    }

    override fun initObserver() {
        // Looking fragments up by type reuses instances the fragment manager already holds instead
        // of adding duplicates to the container; firstOrNull leaves the field null when none of
        // that type exists.
        reasonFragment = supportFragmentManager.fragments.filterIsInstance<UnRegisterReasonFragment>().firstOrNull()
        authFragment = supportFragmentManager.fragments.filterIsInstance<UnRegisterAuthFragment>().firstOrNull()
        successFragment = supportFragmentManager.fragments.filterIsInstance<UnRegisterSuccessFragment>().firstOrNull()
        assetsFragment = supportFragmentManager.fragments.filterIsInstance<UnRegisterAssetsFragment>().firstOrNull()
        viewModel.uiState.observe(this) {
            // Take every step fragment off screen before showing the one for the new state
            reasonFragment?.let { it1 -> FragmentTransactions.detach(supportFragmentManager, it1) }
            authFragment?.let { it1 -> FragmentTransactions.detach(supportFragmentManager, it1) }
            successFragment?.let { it1 -> FragmentTransactions.detach(supportFragmentManager, it1) }
            assetsFragment?.let { it1 -> FragmentTransactions.detach(supportFragmentManager, it1) }
            // Forces queued transactions to run now, so the detaches above are applied before
            // isDetached and isAdded are checked in the branches below.
            supportFragmentManager.executePendingTransactions()
            // The default title is reset on every state change; only the assets branch overrides
            // it, so leaving the assets step restores this title.
            mBind.titleBar.setTitle(ResourceR.string.Me_More_Settings_Cancel_account)
            when (it) {
                UnRegisterUiState.SHOW_REASON_FRAGMENT -> {
                    // Three cases: a fragment detached above is reattached, one still added is
                    // shown, and a new one is added to the container. On a first
                    // SHOW_REASON_FRAGMENT with nothing restored, the field is null, a new
                    // instance is created, and it is neither detached nor added, so it is added.
                    reasonFragment = reasonFragment ?: UnRegisterReasonFragment()
                    reasonFragment?.let { rf ->
                        if (rf.isDetached) {
                            supportFragmentManager.beginTransaction().attach(rf).commit()
                        } else if (rf.isAdded) {
                            FragmentTransactions.show(supportFragmentManager, rf)
                        } else {
                            FragmentTransactions.add(supportFragmentManager, mBind.fragmentContainer.id, rf)
                        }
                    }
                }
                UnRegisterUiState.SHOW_AUTH_FRAGMENT -> {
                    authFragment = authFragment ?: UnRegisterAuthFragment()
                    authFragment?.let { rf ->
                        if (rf.isDetached) {
                            supportFragmentManager.beginTransaction().attach(rf).commit()
                        } else if (rf.isAdded) {
                            FragmentTransactions.show(supportFragmentManager, rf)
                        } else {
                            FragmentTransactions.add(supportFragmentManager, mBind.fragmentContainer.id, rf)
                        }
                    }
                }
                UnRegisterUiState.SHOW_SUCCESS_FRAGMENT -> {
                    // The account name is bound at construction, so a reused instance keeps the
                    // name it was created with.
                    successFragment = successFragment ?: UnRegisterSuccessFragment(accountName)
                    successFragment?.let { rf ->
                        if (rf.isDetached) {
                            supportFragmentManager.beginTransaction().attach(rf).commit()
                        } else if (rf.isAdded) {
                            FragmentTransactions.show(supportFragmentManager, rf)
                        } else {
                            FragmentTransactions.add(supportFragmentManager, mBind.fragmentContainer.id, rf)
                        }
                    }
                }
                UnRegisterUiState.SHOW_ASSETS_FRAGMENT -> {
                    // Replaces the default title set before the when, for this step only.
                    mBind.titleBar.setTitle(ResourceR.string.Popup_Account_Contains_Assets_Deletion_is_Not_Possible_title)
                    assetsFragment = assetsFragment ?: UnRegisterAssetsFragment()
                    assetsFragment?.let { rf ->
                        if (rf.isDetached) {
                            supportFragmentManager.beginTransaction().attach(rf).commit()
                        } else if (rf.isAdded) {
                            FragmentTransactions.show(supportFragmentManager, rf)
                        } else {
                            FragmentTransactions.add(supportFragmentManager, mBind.fragmentContainer.id, rf)
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        // A running countdown means a verification step is in progress, so resume at the auth step
        if (CountDownRepository.countDownUiState.value is CountDownRepository.CountAction.DownAction) {
            viewModel.setUiState(UnRegisterUiState.SHOW_AUTH_FRAGMENT)
        } else {
            viewModel.setUiState(UnRegisterUiState.SHOW_REASON_FRAGMENT)
        }
    }

}
