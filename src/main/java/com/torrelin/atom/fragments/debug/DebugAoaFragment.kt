/*
 * Displays USB link packet-size and bit-rate figures by installing a callback on the shared
 * UsbLinkManager singleton. Each socket report is posted to the main thread and written to three
 * text views. The callback is set in initListener and swapped for a no-op in onDestroyView.
 */
package com.torrelin.atom.fragments.debug

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.FragmentDebugAoaBinding
import unnamed.UsbLinkManager

class DebugAoaFragment : BaseFragment<FragmentDebugAoaBinding>() {

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDebugAoaBinding
        = FragmentDebugAoaBinding.inflate(inflater)

    override fun initData() {

    }

    override fun initListener() {
        UsbLinkManager.instance.socketOnMain = { socket ->
            lifecycleScope.launch(Dispatchers.Main) {
                mBind.tvCurrentPkgSize.text = "当前包size: ${socket.currentPkgSize}"
                mBind.tvBitRate.text = "码率: ${socket.speed} MB/S"
                mBind.tvTotalPkgSize.text = "总包size: ${socket.totalPkgSize}"
            }
            null
        }
    }

    override fun initObserver() {

    }

    override fun onDestroyView() {
        // The callback is replaced before the view is torn down, so later socket reports cannot
        // touch the binding of a destroyed view.
        UsbLinkManager.instance.socketOnMain = { null }
        super.onDestroyView()
    }
}
