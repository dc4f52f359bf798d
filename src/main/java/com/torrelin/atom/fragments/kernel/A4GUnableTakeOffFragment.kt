package com.torrelin.atom.fragments.kernel

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.activitys.FindDroneActivity
import com.torrelin.resource.R
import unnamed.FourGPopupBinding

class A4GUnableTakeOffFragment : BaseFragment<FourGPopupBinding>() {

    private var knowListener: (() -> Unit)? = null
    private var retryListener: (() -> Unit)? = null

    private fun onKnowClicked(view: View) {
        knowListener?.invoke()
    }

    private fun onFindDroneClicked(view: View) {
        // The activity is started from the host activity, and the popup itself is not removed
        // here.
        requireActivity().startActivity(Intent(requireActivity(), FindDroneActivity::class.java))
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FourGPopupBinding {
        return FourGPopupBinding.inflate(inflater, container, false)
    }

    fun setRetryListener(retryListener: (() -> Unit)?) {
        this.retryListener = retryListener
    }

    fun setKnowListener(knowListener: (() -> Unit)?) {
        this.knowListener = knowListener
    }

    override fun initData() {
        mBind.tvTitle.text = getString(R.string.Popup_4G_No_signal_from_the_remote_control_to_take_off_title)
        mBind.tvContent.text = getString(R.string.Popup_4G_No_signal_from_the_remote_control_to_take_off_tips)

        // The roles are swapped against the layout's names: btnOk carries the find-drone action
        // and btnCancel carries the acknowledgement.
        mBind.btnOk.text = getString(R.string.Button_Find_My_Drone)
        // Visibility is set explicitly so both views show whatever the layout's defaults are.
        mBind.scrollView.setVisibility(View.VISIBLE)
        mBind.btnCancel.setVisibility(View.VISIBLE)
        mBind.btnCancel.text = getString(R.string.Button_I_know)
    }

    override fun initListener() {
        mBind.btnOk.setOnClickListener(::onFindDroneClicked)
        mBind.btnCancel.setOnClickListener(::onKnowClicked)
    }

    override fun initObserver() {

    }
}
