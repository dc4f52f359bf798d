/*
 * First step of the lost-drone flow: it only reports user actions to the activity-scoped
 * CareExchangeViewModel and leaves navigation to whoever observes it.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import unnamed.CareExchangeViewModel
import unnamed.FlightLostBinding
import unnamed.FlightLostStep

class FlightLostFragment : BaseFragment<FlightLostBinding>() {
    private val viewModel: CareExchangeViewModel by activityViewModels()

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FlightLostBinding {
        return FlightLostBinding.inflate(inflater, container, false)
    }

    override fun initData() {
    }

    override fun initListener() {
        mBind.topTitle.setOnLeftClick {
            // Back in the top bar cancels the flow through the shared event rather than finishing
            // the activity directly.
            viewModel.cancelEvent.emit()
        }
        mBind.btnFlightLostNext.setOnClickListener {
            // Setting FLIGHT_LOST_NEXT on stateLive is how this step asks to move on.
            viewModel.stateLive.value = FlightLostStep.FLIGHT_LOST_NEXT
        }
    }

    override fun initObserver() {
    }
}
