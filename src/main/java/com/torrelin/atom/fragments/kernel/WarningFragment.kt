package com.torrelin.atom.fragments.kernel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import unnamed.FragmentWarningBinding
import unnamed.NoticeViewModel

/**
 * Warning bar of the flight screen: the error tip view shows the newest notices, each with the
 * number of notices on display; a tap selects the newest one and opens the details' list.
 */
class WarningFragment : BaseFragment<FragmentWarningBinding>() {

    private val noticeViewModel: NoticeViewModel by activityViewModels()

    override fun onCreateViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): FragmentWarningBinding {
        return FragmentWarningBinding.inflate(layoutInflater, container, false)
    }

    override fun initData() {
        noticeViewModel.displayNotices.reversed().forEach { mBind.vErrorTip.addNotice(it, count()) }
    }

    override fun initObserver() {
        noticeViewModel.noticeAddedLiveData.observe(viewLifecycleOwner) {
            if (it == null) mBind.vErrorTip.clearAll() else mBind.vErrorTip.addNotice(it, count())
        }
        noticeViewModel.noticeUpdatedLiveData.observe(viewLifecycleOwner) {
            if (it != null) mBind.vErrorTip.updateNotice(it, count())
        }
    }

    override fun initListener() {
        mBind.vErrorTip.setOnClickListener {
            noticeViewModel.selectedNoticeLiveData.value = noticeViewModel.displayNotices.firstOrNull()
            // 2 shows the details' list (WarningDetailsFragment's state observer).
            noticeViewModel.counterLiveData.value = 2
        }
    }

    private fun count() = noticeViewModel.displayNotices.size
}
