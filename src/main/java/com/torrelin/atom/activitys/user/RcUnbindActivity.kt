/*
 * Runs the screen that unbinds a remote controller from a drone for the logged-in account.
 * initView fills the drone, controller and account labels from DeviceState, the "rcSN" extra and
 * LoginUtil, and the confirm button asks the view model to unbind over the network. A successful
 * network response then sends an unbind packet through KeyCommandSender and starts a 2-second
 * timer that shows the error page unless unbindResult emits first and cancels it. The view model
 * is registered as a KeyCommandSender listener in initListener and removed in onDestroy, and
 * losing the drone connection closes the screen.
 */
package com.torrelin.atom.activitys.user

import android.content.Intent
import android.text.SpannableString
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.utils.WebUtil
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.bean.BindRcBus
import com.torrelin.atom.model.DeviceBindRequest
import com.torrelin.atom.utils.LoginUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CommandCatalog
import unnamed.ConnectState
import unnamed.DeviceState
import unnamed.DroneModel
import unnamed.EventBus2
import unnamed.FlightProfile
import unnamed.KeyCommandSender
import unnamed.NetworkUtil
import unnamed.RcBindResult
import unnamed.RcUnbindDialogBinding
import unnamed.RcUnbindPacket
import unnamed.RcUnbindViewModel
import unnamed.ResultCode
import unnamed.SnFormatUtil.formatSn
import unnamed.ViewUtils.setSafeClickListener

class RcUnbindActivity : BaseActivity<RcUnbindDialogBinding>() {

    /**
     * Read from the intent in initView and used only for the controller label; the confirm button
     * reads the extra again itself.
     */
    private var rcSN: String? = null
    private val viewModel: RcUnbindViewModel by viewModels()
    private var tipText: SpannableString? = null
    /**
     * Holds the 2-second timeout coroutine launched after a successful network response, not a
     * dialog; the unbindResult observer cancels it.
     */
    private var loadingDialog: Job? = null

    override fun getLayoutId() = R.layout.activity_rc_unbind
    override fun initData() {
    }

    override fun initView() {
        rcSN = intent.getStringExtra("rcSN")

        // The profile is copied into the view model only when isValid() passes, so the confirm
        // request's flight SN comes from whatever flightProfile holds.
        DeviceState.getFlightProfile()?.let {
            if (it.isValid()) {
                viewModel.flightProfile.value = it
            }
        }

        tipText = SpannableString(getString(R.string.TIPS_By_tapping_Confirm_you_acknowledge_that_you_understand_this_feature_and_the_risks_of_unbinding))
        mBind.confirmTipText.text = tipText

        // Falls back to ATOM2 without a profile, and the same model name prefixes both the drone
        // and the controller line: the name, three spaces, then the formatted SN, or nothing after
        // the spaces when the SN is null.
        val models = DeviceState.getFlightProfile()?.flightType ?: DroneModel.ATOM2
        val sn = "${models.name}   ${
            viewModel.droneSn?.formatSn() ?: ""
        }"
        mBind.flightSnText.text =
            "${getString(R.string.Modify_the_binding_Drone)}${sn}"
        val id = "${models.name}   ${
            rcSN?.formatSn() ?: ""
        }"
        mBind.idText.text =
            "${getString(R.string.Modify_the_binding_Remote_controller)}${id}"

        mBind.accountText.text =
            "${getString(R.string.Modify_the_binding_Login_account)}${LoginUtil.getAccount()}"
        mBind.titleView.getTvRightOptView().text =
            getString(R.string.Button_Bind_and_unbind)

        mBind.failView.messageText.text = getString(R.string.Unbinding_failed)
    }

    override fun initListener() {
        // The view model must listen here for controller packets to reach unbindResult;
        // removeListener in onDestroy balances this.
        KeyCommandSender.getInstance().addListener(viewModel)

        // Top navigation bar
        mBind.titleView.setOnLeftClick {
            finish()
        }
        mBind.titleView.setOnRightOptClick {
            startActivity(Intent(this, DeviceBindDetailActivity::class.java))
        }
        // Unbind button
        mBind.confirmButton.setSafeClickListener {
            // Pairs the drone SN from the view model's profile with the controller SN from the
            // "rcSN" extra; either may be null.
            viewModel.unbindRc(
                DeviceBindRequest(
                    (viewModel.flightProfile.value as FlightProfile?)?.flightSn,
                    intent.getStringExtra("rcSN")
                )
            )
        }
        // Failed page back button
        mBind.failView.backButton.setOnClickListener {
            finish()
        }
        // Failed page close button
        mBind.failView.closeButton.setOnClickListener {
            finish()
        }
        // Failed page web button
        mBind.failView.webButton.setOnClickListener {
            startActivity(
                WebUtil.createCustomerServiceIntent(
                    this@RcUnbindActivity,
                    LoginUtil.getUserId()
                )
            )
        }
        // Success page done button
        mBind.successView.doneButton.setOnClickListener {
            finish()
        }
    }

    override fun initObserver() {
        viewModel.connectState.observe(this) {
            // Any state other than FLIGHT_CONNECT closes the screen, including while the 2-second
            // wait is running.
            if (it != ConnectState.FLIGHT_CONNECT) {
                finish()
            }
        }
        viewModel.unbindResponse.observe(this) {
            // Both outcomes clear the title and hide the right option, so the bind-detail page
            // cannot be opened from a result page.
            mBind.titleView.setTitle("")
            mBind.titleView.getTvRightOptView().visibility = View.GONE
            it.onSuccess {
                LogUtil.e("RcUnbindActivity", "flightUnbindRc response success")
                mBind.successView.successTitle.text =
                    getString(R.string.Unbound_successfully)
                mBind.successView.successTip.text =
                    getString(R.string.TIPS_During_the_period_when_the_remote_controller_is_not_bound)
                // Send the unbind command; show the error state unless a result cancels this within 2 s
                loadingDialog = lifecycleScope.launch {
                    KeyCommandSender.getInstance()
                        .setValue(CommandCatalog.sub17, RcUnbindPacket())
                    // If unbindResult emits within 2000 ms the job is cancelled before this
                    // resumes; otherwise the error page appears with code 0.
                    delay(2000)
                    showErrorState()
                }
            }.onFailure {
                LogUtil.e("RcUnbindActivity", "flightUnbindRc response fail")

                mBind.failView.root.visibility = View.VISIBLE
                mBind.successView.root.visibility = View.GONE

                // With internet, a message equal to NOT_BIND_USER keeps the default "Unbinding
                // failed" text and back button, while any other message is shown as the error code
                // with web and close buttons; without internet a no-network image replaces the
                // icon and the code is cleared.
                if (NetworkUtil.hasInternetTransport(this)) {
                    if (it.message != ResultCode.NOT_BIND_USER.code) {
                        mBind.titleView.visibility = View.GONE
                        mBind.failView.messageText.text =
                            getString(R.string.Popup_Operation_failed_Please_try_again_later_or_provide_the_Error_Code_to_customer_support_for_assistance).format()
                        mBind.failView.errorCodeText.text = "Error Code：${it.message}"
                        mBind.failView.webButton.visibility = View.VISIBLE
                        mBind.failView.closeButton.visibility = View.VISIBLE
                        mBind.failView.backButton.visibility = View.GONE
                    }
                } else {
                    mBind.titleView.visibility = View.GONE
                    mBind.failView.imageView.setImageDrawable(getDrawable(R.mipmap.placeholder_no_network))
                    mBind.failView.messageText.text =
                        getString(R.string.Toast_Networka_abnormality)
                    mBind.failView.errorCodeText.text = ""
                }
            }

        }
        // Cancelling the timeout first keeps showErrorState from overwriting the success page that
        // may be shown below.
        viewModel.unbindResult.observe(this) { packet ->
            loadingDialog?.cancel()
            if (!packet.isFailed) {
                LogUtil.e("RcUnbindActivity", "flightUnbindRc success")
                mBind.successView.root.visibility = View.VISIBLE
                mBind.failView.root.visibility = View.GONE
                // The caller sees this code only if it started the screen for a result; the
                // BindRcBus(false) event below notifies other subscribers.
                setResult(RcBindResult.UNBIND_RC_SUCCESS.code)
                EventBus2.getInstance().sendEvent(BindRcBus(false))
            } else {
                LogUtil.e("RcUnbindActivity", "flightUnbindRc fail")
                showErrorState()
            }
        }
    }

    /**
     * Shared by the timeout and a failed packet; it shows a fixed code 0 rather than a server code
     * and hides the title and back button.
     */
    private fun showErrorState() {
        mBind.failView.root.visibility = View.VISIBLE
        mBind.successView.root.visibility = View.GONE
        mBind.titleView.visibility = View.GONE
        mBind.failView.messageText.text =
            getString(R.string.Popup_Operation_failed_Please_try_again_later_or_provide_the_Error_Code_to_customer_support_for_assistance).format()
        mBind.failView.errorCodeText.text = "Error Code：0"
        mBind.failView.webButton.visibility = View.VISIBLE
        mBind.failView.closeButton.visibility = View.VISIBLE
        mBind.failView.backButton.visibility = View.GONE
    }

    override fun initViewBinding(view: View): RcUnbindDialogBinding {
        return RcUnbindDialogBinding.bind(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this the sender would keep the view model as a listener after the screen is
        // gone.
        KeyCommandSender.getInstance().removeListener(viewModel)
    }

    companion object
}
