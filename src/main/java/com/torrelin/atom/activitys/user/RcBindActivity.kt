/*
 * Shows a screen that binds the current remote controller to the current aircraft under the
 * logged-in account, or re-binds it when the "replaceBindRc" extra is true. The confirm button
 * sends a DeviceBindRequest through the view model. A successful response then sends a bind
 * command through KeyCommandSender and starts a 2-second timeout. The bind-result LiveData cancels
 * that timeout and shows the success or failure panel. The view model is added as a
 * KeyCommandSender listener in initListener and removed in onDestroy, and the screen closes once
 * the connect state leaves FLIGHT_CONNECT.
 */
package com.torrelin.atom.activitys.user

import android.content.Intent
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
import com.torrelin.resource.R.mipmap
import com.torrelin.resource.R.string
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CommandCatalog
import unnamed.ConnectState
import unnamed.DeviceHolder
import unnamed.DeviceModel
import unnamed.EventBus2
import unnamed.KeyCommandSender
import unnamed.NetworkUtil
import unnamed.RcBindConfirmBinding
import unnamed.RcBindParam
import unnamed.RcBindResult
import unnamed.RcBindViewModel
import unnamed.RemoteControllerHolder
import unnamed.ResponseCode
import unnamed.SnUtil
import unnamed.ViewUtils

class RcBindActivity : BaseActivity<RcBindConfirmBinding>() {

    private val viewModel by viewModels<RcBindViewModel>()
    /**
     * Read from the intent in initView; it picks the titles and chooses bind mode 2 (replace) over
     * 1 (new bind).
     */
    private var replaceBind: Boolean = false
    /**
     * Holds the Job of the timeout coroutine started after a successful bind response, so the
     * bind-result observer can cancel it.
     */
    private var loadingDialog: Job? = null

    companion object {
        private const val TAG = "RcBindActivity"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rc_bind
    }

    override fun initView() {
        // 绑定数据
        DeviceHolder.getCurrentFlight()?.let {
            // Only a connected aircraft is pushed into the view model's flight data.
            if (it.isConnected()) {
                viewModel.getFlightData().value = it
            }
        }

        replaceBind = intent.getBooleanExtra("replaceBindRc", false)

        val flight = DeviceHolder.getCurrentFlight()

        // Without a current aircraft the label falls back to ATOM2, so it reads "ATOM2   "
        // followed by the formatted SN, or nothing when the SN is null.
        val flightSnText = (flight?.flightType ?: DeviceModel.ATOM2).name + "   " +
                (viewModel.getFlightSn()?.let { SnUtil.formatSn(it) } ?: "")

        val btnSnText = (flight?.flightType ?: DeviceModel.ATOM2).name + "   " +
                (RemoteControllerHolder.getCurrentRc()?.getSn()?.let { SnUtil.formatSn(it) } ?: "")

        mBind.flightSnText.text = getString(string.Modify_the_binding_Drone) + flightSnText
        mBind.bindIdText.text = getString(string.Modify_the_binding_Remote_controller) + btnSnText
        mBind.accountText.text = getString(string.Modify_the_binding_Login_account) + LoginUtil.getAccount()

        mBind.titleView.setTitle(if (replaceBind) getString(string.Button_Modify_the_binding) else getString(string.Bind_the_Remote_Controller))
        mBind.failView.failTitleText.text = if (replaceBind) getString(string.Failed_to_modify_the_binding_title) else getString(string.Binding_failed)
        mBind.successView.successTitleText.text =
            if (replaceBind) getString(string.Modified_the_binding_successfully_title) else getString(string.Bound_successfully)
        mBind.titleView.getTvRightOptView().text = getString(string.Button_Bind_and_unbind)
    }

    override fun initViewBinding(view: View): RcBindConfirmBinding {
        return RcBindConfirmBinding.bind(view)
    }

    override fun initObserver() {
        viewModel.getConnectState().observe(this) {
            // Any state other than FLIGHT_CONNECT, such as a disconnect, closes this screen.
            if (it != ConnectState.FLIGHT_CONNECT) {
                finish()
            }
        }

        viewModel.getBindResponse().observe(this) { data ->
            mBind.titleView.setTitle("")
            mBind.titleView.getTvRightOptView().visibility = View.GONE
            // Only a successful response goes on to send the bind command; a failed one stops here
            // with the fail panel.
            if (data.isSuccess) {
                LogUtil.errorWithTag(TAG, "flightBindRc response success")
                // Mode 2 is sent when re-binding and mode 1 for a first bind.
                val hy = RcBindParam().apply {
                    if (replaceBind) {
                        setBindMode(2)
                    } else {
                        setBindMode(1)
                    }
                }
                // 发送绑定指令，2 秒内未收到结果则显示失败
                loadingDialog = lifecycleScope.launch {
                    KeyCommandSender.getInstance().setValue(CommandCatalog.getSub17(), hy)
                    delay(2000)
                    showBindFailure()
                }
            } else {
                LogUtil.errorWithTag(TAG, "flightBindRc response fail")
                mBind.failView.root.visibility = View.VISIBLE
                mBind.successView.root.visibility = View.GONE
                // With internet available, the error message is compared with NOT_BIND_USER's
                // code. A matching message leaves the fail panel with its default title and no
                // error code, while any other message, for example "500", is shown as "Error
                // Code：500" with the help and back buttons.
                if (NetworkUtil.hasInternetTransport(this)) {
                    // If the result holds no exception, only the fail panel's visibility changes.
                    data.exceptionOrNull()?.run {
                        if (message != ResponseCode.NOT_BIND_USER.code) {
                            mBind.titleView.visibility = View.GONE
                            mBind.failView.failTitleText.text =
                                String.format(getString(string.Popup_Operation_failed_Please_try_again_later_or_provide_the_Error_Code_to_customer_support_for_assistance))
                            mBind.failView.errorCodeText.text = "Error Code：$message"
                            mBind.failView.helpButton.visibility = View.VISIBLE
                            mBind.failView.backButton.visibility = View.VISIBLE
                            mBind.failView.cancelButton.visibility = View.GONE
                        }
                    }
                } else {
                    // Without internet, the fail panel shows the no-network icon and text and
                    // clears the error code.
                    mBind.titleView.visibility = View.GONE
                    mBind.failView.failIcon.setImageDrawable(getDrawable(mipmap.placeholder_no_network))
                    mBind.failView.failTitleText.text = getString(string.Toast_Networka_abnormality)
                    mBind.failView.errorCodeText.text = ""
                }
            }
        }

        viewModel.getBindResult().observe(this) {
            // Cancelling first stops the pending timeout from replacing the success panel with a
            // failure.
            loadingDialog?.cancel()
            if (it.isSuccess()) {
                LogUtil.errorWithTag(TAG, "flightBindRc success")
                mBind.successView.root.visibility = View.VISIBLE
                mBind.failView.root.visibility = View.GONE
                // The result code tells the calling activity that the bind succeeded, and
                // BindRcBus(true) is broadcast to other event listeners.
                setResult(RcBindResult.BIND_RC_SUCCESS.code)
                EventBus2.getInstance().sendEvent(BindRcBus(true))
            } else {
                LogUtil.errorWithTag(TAG, "flightBindRc fail")
                this.showBindFailure()
            }
        }
    }

    override fun initListener() {
        // Added here and removed in onDestroy, so the view model stays registered only while this
        // activity exists.
        KeyCommandSender.getInstance().addListener(viewModel)
        mBind.titleView.setOnLeftClick {
            finish()
        }
        ViewUtils.setSafeClickListener(mBind.confirmButton) {
            onBindConfirmClick(it)
        }
        mBind.failView.cancelButton.setOnClickListener {
            onCancelClick(it)
        }
        mBind.failView.backButton.setOnClickListener {
            onBackClick(it)
        }
        mBind.failView.helpButton.setOnClickListener {
            onHelpClick(it)
        }
        mBind.successView.doneButton.setOnClickListener {
            onDoneClick(it)
        }
        // The right-side title option opens DeviceBindDetailActivity.
        mBind.titleView.setOnRightOptClick {
            startActivity(
                Intent(this, DeviceBindDetailActivity::class.java)
            )
        }
    }

    override fun initData() {
    }

    /**
     * 绑定确认
     */
    private fun onBindConfirmClick(view: View) {
        // Both serials come from the holders at click time and may be null when no aircraft or
        // controller is current.
        viewModel.bindDevice(
            DeviceBindRequest(
                viewModel.getFlightSn(), RemoteControllerHolder.getCurrentRc()?.getSn()
            )
        )
    }

    /**
     * 取消
     */
    private fun onCancelClick(view: View) {
        finish()
    }

    /**
     * 返回
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 帮助
     */
    private fun onHelpClick(view: View) {
        // Opens the customer-service page with the logged-in user's id.
        startActivity(
            WebUtil.createCustomerServiceIntent(
                this,
                LoginUtil.getUserId()
            )
        )
    }

    /**
     * 完成绑定
     */
    private fun onDoneClick(view: View) {
        finish()
    }

    /**
     * Shared by the timeout and by a failed bind result. It hides the title bar and success panel
     * and always shows error code 0 with the help and back buttons.
     */
    private fun showBindFailure() {
        mBind.failView.root.visibility = View.VISIBLE
        mBind.successView.root.visibility = View.GONE
        mBind.titleView.visibility = View.GONE
        mBind.failView.failTitleText.text = String.format(getString(string.Popup_Operation_failed_Please_try_again_later_or_provide_the_Error_Code_to_customer_support_for_assistance))
        mBind.failView.errorCodeText.text = "Error Code：0"
        mBind.failView.helpButton.visibility = View.VISIBLE
        mBind.failView.backButton.visibility = View.VISIBLE
        mBind.failView.cancelButton.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addListener in initListener.
        KeyCommandSender.getInstance().removeListener(viewModel)
    }
}
