/*
 * Shows the confirmation screen after a flight-lost report succeeds, using the activity-shared
 * CareExchangeViewModel for the masked drone identifier. Each initData call sends a command
 * carrying FlightAction2.FLY_LOST through KeyCommandSender, then sets or clears the default key
 * with an empty value. Back triggers the view model's cancelEvent and Done its retryEvent, leaving
 * navigation to observers of those events.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.torrelin.resource.R
import unnamed.CareExchangeViewModel
import unnamed.CommandCatalog
import unnamed.CommandPayload
import unnamed.FlightAction2
import unnamed.FragmentFlightLostSuccessBinding
import unnamed.IdentifierMasker
import unnamed.KeyCommandSender
import unnamed.KeyType

class FlightLostSuccessFragment : BaseFragment<FragmentFlightLostSuccessBinding>() {

    private val viewModel by activityViewModels<CareExchangeViewModel>()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFlightLostSuccessBinding {
        return FragmentFlightLostSuccessBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        mBind.tvFlyawayDrone.text = getString(R.string.Flyaway_Report_Flyaway_Drone) +"${viewModel.filePath?.let { IdentifierMasker.mask(it) } ?: ""}"
        mBind.tvMessage.text = getString(R.string.The_Flyaway_Report_has_been_confirmed_successfully)
        mBind.btnDone.text = getString(R.string.Button_Done)
        KeyCommandSender.getInstance().setValue(CommandCatalog.flightLostCommand, CommandPayload().also { it.action =
            FlightAction2.FLY_LOST })
        KeyCommandSender.getInstance().setOrClear(KeyType.default, "")
    }

    override fun initListener() {
        //返回
        mBind.titleBar.setOnLeftClick { viewModel.cancelEvent.trigger() }
        //按钮操作
        mBind.btnDone.setOnClickListener {
            // Done does not close the screen itself; it fires retryEvent for the view model's
            // observers.
            viewModel.retryEvent.trigger()}
    }

    override fun initObserver() {
    }
}
