package com.torrelin.atom.fragments.kernel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.R
import unnamed.NoticeViewModel

/**
 * Warning bar of the flight screen: shows the first notice on display; a tap selects it, which
 * opens its details.
 */
class WarningFragment : BaseFragment<ViewBinding>() {

    private val noticeViewModel: NoticeViewModel by activityViewModels()

    override fun onCreateViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.fragment_warning, container, false)
        return ViewBinding { view }
    }

    override fun initData() = refresh()

    override fun initObserver() {
        noticeViewModel.counterLiveData.observe(viewLifecycleOwner) { refresh() }
        noticeViewModel.noticeAddedLiveData.observe(viewLifecycleOwner) { refresh() }
        noticeViewModel.noticeUpdatedLiveData.observe(viewLifecycleOwner) { refresh() }
    }

    override fun initListener() {
        mBind.root.setOnClickListener {
            noticeViewModel.selectedNoticeLiveData.value = noticeViewModel.displayNotices.firstOrNull()
        }
    }

    private fun refresh() {
        val text = mBind.root as TextView
        val notice = noticeViewModel.displayNotices.firstOrNull()
        text.visibility = if (notice == null) View.GONE else View.VISIBLE
        if (notice != null) text.text = getString(notice.errorCode.messageRes)
    }
}
