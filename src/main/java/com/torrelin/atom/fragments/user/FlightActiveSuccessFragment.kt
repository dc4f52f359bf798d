/*
 * Shows the activation success screen and, when the shared view model reports UOM activation,
 * retitles it and submits the UOM activation request. initObserver marks a switch pending, then
 * watches revSwitchState. Each true value builds a request from the app and UOM versions and calls
 * activateUom. Responses on uomActiveLive are either broadcast as UomActivateBus(true) through
 * EventBus2 on success or logged with their code. Next and close fire navigationEvents and
 * toastEvents.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.UomActivateBus
import com.torrelin.atom.model.UomActiveRequest
import com.torrelin.resource.R
import unnamed.EventBus2
import unnamed.FlightActivateViewModel
import unnamed.FragmentFlightActiveSuccessBinding
import unnamed.ResponseCode

class FlightActiveSuccessFragment : BaseFragment<FragmentFlightActiveSuccessBinding>() {
    private val viewModelLazy = activityViewModels<FlightActivateViewModel>()
    private val viewModel get() = viewModelLazy.value

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFlightActiveSuccessBinding {
        return FragmentFlightActiveSuccessBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // Without UOM activation, the layout's own title and content stay.
        if(viewModel.isUomActive()){
            mBind.tvTitle.text = getString(R.string.Real_name_Registration_and_Activation_title);
            mBind.tvContent.text = getString(R.string.Real_name_registration_and_activation_successful);
        }
    }

    override fun initListener() {
        mBind.btnClose.setOnClickListener {
            viewModel.toastEvents.call()
        }
        mBind.btnNext.setOnClickListener {
            viewModel.navigationEvents.call()
        }
    }

    override fun initObserver() {
        if(viewModel.isUomActive()) {

            viewModel.markSwitchPending()
            // Both observers use the fragment, not its view, as lifecycle owner. Each true
            // emission submits a fresh request, and false does nothing.
            viewModel.revSwitchState.observe(this) { retryable ->
                if (retryable!!) submitActivationRequest()
            }
            viewModel.uomActiveLive.observe(this) { response ->
                // 处理请求结果
                if (response!!.code == Integer.parseInt(ResponseCode.SUCCESS.code)) {
                    val data = response.data
                    // 发送事件，告诉对方激活成功
                    EventBus2.getInstance().sendEvent(UomActivateBus(true))
                }
                // The two checks are complementary, so each response either sends the success
                // event or logs its failing code.
                if (response.code != Integer.parseInt(ResponseCode.SUCCESS.code)) {
                    LogUtil.error("uom激活失败：${response.code}")
                }
            }
        }
    }

    /**
     * The request is built from the app version and UOM version the view model reports.
     */
    private fun submitActivationRequest() {
        val appVersion = viewModel.getAppVersion()
        val uomVersion = viewModel.getUomVersion()
        val requestBean = UomActiveRequest.createBean(appVersion, uomVersion)
        viewModel.activateUom(requestBean)
    }
}
