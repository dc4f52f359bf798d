/*
 * Fills an activation-failure screen from an integer status in the activity-scoped
 * FlightActivateViewModel. Each status sets a message and icon, and some also show an error code
 * taken from uomSummaryLive or change which buttons are visible. The malfunction status also
 * reports the fault back through the view model. Both close buttons finish the host activity, and
 * the contact button opens a customer-service page for the current user.
 */
package com.torrelin.atom.fragments.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.WebUtil
import com.torrelin.atom.model.ActivateFaultRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.FeatureFlags
import unnamed.FlightActivateFailBinding
import unnamed.FlightActivateViewModel
import unnamed.ResponseCode

class FlightActiveFailFragment : BaseFragment<FlightActivateFailBinding>() {

    /**
     * Shared with the host activity and its other fragments, so the status and uomSummaryLive set
     * elsewhere are read here.
     */
    private val failViewModel by activityViewModels<FlightActivateViewModel>()

    /**
     * A status outside 0–4, or null, leaves the screen as it was; statuses 2, 3 and 4 do not
     * change button visibility.
     */
    private val failedObserver = Observer<Int?> {
        when (it) {
            //act失败
            1 -> {
                mBind.tvContent.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.icon_fail_tip,
                    0,
                    0
                )
                // The invalid-date code takes priority over every other code, and the text chosen
                // depends on whether FeatureFlags reports a remote controller.
                if (failViewModel.uomSummaryLive.value == ResponseCode.INVALID_DATE.code()) {
                    mBind.tvContent.text = getString(
                        if (FeatureFlags.isRemoteController()) R.string.PTD1_Popup_Activation_failed_due_to_abnormal_system_time_on_your_remote_controller
                        else R.string.Popup_Activation_failed_due_to_abnormal_system_time_on_your_mobile_device
                    )
                    mBind.tvIKnow.visibility = View.VISIBLE
                    mBind.tvExit.visibility = View.GONE
                    mBind.tvContact.visibility = View.GONE
                } else {
                    mBind.tvContent.text =
                        getString(R.string.Popup_Operation_failed_Please_try_again_later_or_provide_the_Error_Code_to_customer_support_for_assistance)
                    mBind.tvErrorCode.visibility = View.VISIBLE
                    // Kotlin string concatenation turns a null summary into the literal text
                    // "null" after the label.
                    mBind.tvErrorCode.text =
                        "Error Code：" + failViewModel.uomSummaryLive.value
                    // The server-busy text replaces the generic message, but the error code line
                    // set above stays visible.
                    if (ResponseCode.UOM_BUZZY.code() == failViewModel.uomSummaryLive.value) {
                        mBind.tvContent.text = getString(R.string.TIPS_UOM_server_busy)
                    }
                }
            }

            //无网络
            0 -> {
                mBind.tvContent.text = getString(R.string.Toast_Networka_abnormality)
                mBind.tvContent.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.placeholder_no_network,
                    0,
                    0
                )
                mBind.tvIKnow.visibility = View.VISIBLE
                mBind.tvExit.visibility = View.GONE
                mBind.tvContact.visibility = View.GONE
            }

            //已中断激活
            3 -> {
                mBind.tvContent.text = getString(R.string.Toast_Activation_is_interrupted)
                mBind.tvContent.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.icon_fail_tip,
                    0,
                    0
                )
            }

            //服务端异常
            2 -> {
                // The summary value is passed as a format argument to the string resource.
                mBind.tvContent.text = getString(
                    R.string.Toast_Something_went_wrong,
                    failViewModel.uomSummaryLive.value
                )
                mBind.tvContent.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.icon_fail_tip,
                    0,
                    0
                )
            }

            //无人机异常
            4 -> {
                mBind.tvContent.text =
                    getString(R.string.Popup_The_drone_has_a_malfunction_and_cannot_be_activated)
                mBind.tvContent.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.mipmap.icon_fail_tip,
                    0,
                    0
                )
                mBind.tvErrorCode.visibility = View.VISIBLE
                mBind.tvErrorCode.text =
                    "Error Code：" + failViewModel.uomSummaryLive.value
                // The cast requires the summary to be a String or null; any other type throws
                // ClassCastException before the report is sent.
                failViewModel.reportActivateFault(
                    ActivateFaultRequest(
                        failViewModel.getFlightSn(),
                        failViewModel.uomSummaryLive.value as String?
                    )
                )
            }
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FlightActivateFailBinding {
        return FlightActivateFailBinding.inflate(inflater, container, false)
    }

    override fun initData() {

    }

    override fun initListener() {
        mBind.tvIKnow.setOnClickListener {
            onCloseClick(it)
        }
        mBind.tvExit.setOnClickListener {
            onCancelClick(it)
        }
        mBind.tvContact.setOnClickListener {
            onContactSupportClick(it)
        }
    }

    override fun initObserver() {
        failViewModel.checkActivateLiveData.observe(this, failedObserver)
    }

    /**
     * Both close buttons end the whole host activity rather than just this fragment.
     */
    private fun onCloseClick(view: View) {
        requireActivity().finish()
    }

    private fun onCancelClick(view: View) {
        requireActivity().finish()
    }

    private fun onContactSupportClick(view: View) {
        // The intent is built with the user id that LoginUtil returns at click time.
        startActivity(
            WebUtil.createCustomerServiceIntent(requireActivity(), userId = LoginUtil.getUserId())
        )
    }
}
