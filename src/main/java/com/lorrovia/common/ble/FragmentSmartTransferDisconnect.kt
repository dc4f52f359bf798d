/*
 * Shows a disconnect notice that removes itself after a five-second countdown, or at once when the
 * close icon is tapped. Tapping the second tip opens GalleryFastTransmitSolutionActivity. The
 * countdown coroutine runs in the fragment's lifecycleScope, so it is cancelled when the fragment
 * is destroyed.
 */
package com.lorrovia.common.ble

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.lorrovia.common.base.BaseFragment

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.FragmentTransactions
import unnamed.SmartTransferDisconnectBinding

class FragmentSmartTransferDisconnect : BaseFragment<SmartTransferDisconnectBinding>() {

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): SmartTransferDisconnectBinding {
        return SmartTransferDisconnectBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // Count down five seconds, then remove this fragment
        lifecycleScope.launch {
            // index runs from 0 to 4, so the label reads (5s), (4s), (3s), (2s), (1s) one second
            // apart; removal follows the fifth delay, about five seconds after start.
            repeat(5) { index ->
                mBind.tvCountDown.text = "(${5 - index}s)"
                delay(1000)
            }
            // requireActivity() throws if the fragment is no longer attached when this line runs.
            FragmentTransactions.remove(requireActivity().supportFragmentManager, this@FragmentSmartTransferDisconnect)
        }
    }

    override fun initListener() {
        mBind.ivClose.setOnClickListener {
            showDisconnectDialog(it)
        }
        mBind.tvTips2.setOnClickListener {
            openSolution(it)
        }
    }

    override fun initObserver() {
    }

    private fun showDisconnectDialog(view: View) {
        // Removes this fragment without waiting for the countdown to end.
        FragmentTransactions.remove(requireActivity().supportFragmentManager, this)
    }

    private fun openSolution(view: View) {
        val intent =
            Intent(requireActivity(), GalleryFastTransmitSolutionActivity::class.java)
        startActivity(intent)
    }

}
