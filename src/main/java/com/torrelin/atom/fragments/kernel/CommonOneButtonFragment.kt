/*
 * Provides a reusable single-button popup that is configured through chained setters before it is
 * shown. The setters only store values, and initData copies any non-null ones into the view.
 * Clicking OK removes the fragment and then runs the confirm listener. onDestroy runs the dismiss
 * listener, so it fires on any destruction, including right after a confirm. Values set after
 * initData has run do not reach the view.
 */
package com.torrelin.atom.fragments.kernel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrovia.common.base.BaseFragment
import unnamed.CommonOneButtonDialogBinding
import unnamed.FragmentTransactions

class CommonOneButtonFragment : BaseFragment<CommonOneButtonDialogBinding>() {

    private var confirmListener: (() -> Unit)? = null
    /**
     * Null resource ids and text leave the layout's own text in place.
     */
    private var titleResId: Int? = null
    private var dismissListener: (() -> Unit)? = null
    private var buttonResId: Int? = null
    private var buttonText: String? = null

    private fun onConfirmClicked(view: View) {
        // Removal is requested before the listener runs, so the listener cannot keep the popup
        // open.
        FragmentTransactions.remove(requireActivity().supportFragmentManager, this)
        confirmListener?.invoke()
    }

    fun setConfirmListener(listener: () -> Unit): CommonOneButtonFragment {
        confirmListener = listener
        return this
    }

    fun setButtonResId(resId: Int): CommonOneButtonFragment {
        buttonResId = resId
        return this
    }

    fun setButtonText(content: String): CommonOneButtonFragment {
        buttonText = content
        return this
    }

    fun setDismissListener(listener: () -> Unit): CommonOneButtonFragment {
        dismissListener = listener
        return this
    }

    fun setTitleResId(resId: Int): CommonOneButtonFragment {
        titleResId = resId
        return this
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): CommonOneButtonDialogBinding {
        return CommonOneButtonDialogBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        titleResId?.let {
            mBind.tvTitle.text = getString(it)
        }
        // Both buttonResId and buttonText fill tvContent; if both are set, buttonText wins because
        // it is applied last.
        buttonResId?.let {
            mBind.tvContent.text = getString(it)
        }
        buttonText?.let {
            mBind.tvContent.text = it
        }
    }

    override fun initListener() {
        mBind.btnOk.setOnClickListener(::onConfirmClicked)
    }

    override fun initObserver() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // After a confirm click, both confirmListener and then dismissListener run.
        dismissListener?.invoke()
    }

}
