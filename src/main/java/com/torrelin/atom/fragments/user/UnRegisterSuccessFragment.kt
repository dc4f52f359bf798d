/*
 * Shows a confirmation message with the deleted account and closes the host activity when Done is
 * tapped. The account is read from the arguments each time, so the no-argument constructor that
 * the system uses on recreation still finds it.
 */
package com.torrelin.atom.fragments.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrovia.common.base.BaseFragment
import com.torrelin.resource.R.string
import unnamed.UnRegisterSuccessBinding

class UnRegisterSuccessFragment() : BaseFragment<UnRegisterSuccessBinding>() {

    // The account goes in the arguments, which the system keeps when it recreates the fragment.
    constructor(account: String) : this() {
        arguments = Bundle().apply { putString("account", account) }
    }

    /**
     * Missing arguments or a missing key give an empty account instead of null.
     */
    private val account: String get() = arguments?.getString("account").orEmpty()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): UnRegisterSuccessBinding {
        return UnRegisterSuccessBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // The account is inserted into the localized success message as its format argument.
        mBind.messageText.text = String.format(getString(string.Me_More_Settings_Cancel_account_canceled_successfully), account)
    }

    override fun initListener() {
        mBind.doneButton.setOnClickListener {
            // This finishes the whole host activity, not just this fragment.
            requireActivity().finish()
        }
    }

    override fun initObserver() {

    }

}
