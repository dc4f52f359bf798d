package com.torrelin.atom.fragments.camera

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrovia.common.base.BaseFragment
import unnamed.FragmentDelayShotParamBinding

/**
 * The delay-shot parameter panel that VideoControllerView adds, shows and hides over the preview
 * in delay-shot mode.
 */
class DelayShotParamFragment : BaseFragment<FragmentDelayShotParamBinding>() {
    override fun onCreateViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentDelayShotParamBinding = FragmentDelayShotParamBinding.inflate(layoutInflater, container, false)

    override fun initData() {}

    override fun initObserver() {}

    override fun initListener() {}
}
