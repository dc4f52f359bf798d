package com.torrelin.atom.fragments.kernel

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import com.lorrovia.common.base.BaseFragment
import com.torrelin.atom.R
import com.torrelin.resource.R.anim
import unnamed.DroneNoticeBean
import unnamed.FragmentTransactions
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

    override fun initData() = refreshMenu()
    override fun initObserver() {}
    override fun initListener() {}

    fun getRootView(): View = mBind.root

    // Shows the menu afresh and restarts the hide countdown.
    fun refreshMenu() {
        removeHideMessage()
        handler.postDelayed(hideAction, 5000)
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
