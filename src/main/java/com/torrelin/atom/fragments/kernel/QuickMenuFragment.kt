package com.torrelin.atom.fragments.kernel

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.R
import com.torrelin.resource.R.anim
import unnamed.DroneNoticeBean
import unnamed.FragmentTransactions
import unnamed.NoticeViewModel
import unnamed.RemoterViewModel

/**
 * Quick menu slid up from the bottom of the flight screen. It hides itself after a pause unless
 * the guide holds it open (removeHideMessage).
 */
class QuickMenuFragment : BaseFragment<ViewBinding>() {

    val menuItems: MutableList<DroneNoticeBean> = mutableListOf()
    private val handler = Handler(Looper.getMainLooper())
    private val hideAction = Runnable {
        if (isAdded) FragmentTransactions.removeWithAnimation(parentFragmentManager, this, anim.traslate_bottom_out)
    }

    override fun onCreateViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.fragment_quick_menu, container, false)
        return ViewBinding { view }
    }

    private val noticeViewModel: NoticeViewModel by activityViewModels()
    private val adapter by lazy { QuickMenuAdapter(requireActivity(), menuItems) }

    override fun initData() {
        mBind.root.findViewById<RecyclerView>(R.id.rvQuickMenu)!!.let {
            it.layoutManager = LinearLayoutManager(requireActivity())
            it.adapter = adapter
        }
        refreshMenu()
    }
    override fun initObserver() {}
    override fun initListener() {}

    fun getRootView(): View = mBind.root

    // Shows the drone's current notices afresh and restarts the hide countdown.
    @SuppressLint("NotifyDataSetChanged")
    fun refreshMenu() {
        removeHideMessage()
        handler.postDelayed(hideAction, 5000)
        // Before the menu is attached, initData refreshes it.
        if (!isAdded) return
        menuItems.clear()
        menuItems.addAll(noticeViewModel.displayNotices)
        adapter.notifyDataSetChanged()
    }

    fun removeHideMessage() = handler.removeCallbacks(hideAction)

    fun onMenuHidden() = removeHideMessage()

    override fun onDestroyView() {
        removeHideMessage()
        super.onDestroyView()
    }

    // Called by QuickMenuAdapter (its notice buttons): the remote controller's model.
    val remoteViewModel: RemoterViewModel by activityViewModels()
}
