/*
 * Runs the aircraft binding flow: the back button closes the page, and the next button swaps a
 * cached bind fragment into flContainer. initView seeds the activity-scoped FlightConnectViewModel
 * with the held device's flight serial and a connect-state pair. The view model is registered with
 * KeyCommandSender and unregistered in onDestroy. On a successful bindResultLiveData result, it
 * sends 1 under SUB_25 if the aircraft link is up, sets the bind-success result code, shows a
 * toast and finishes 300 ms later. On failure, or on any eventChannel emission, a cached fail
 * fragment replaces the current content.
 */
package com.torrelin.atom.activitys.user

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.fragments.user.FlightBindFailFragment
import com.torrelin.atom.fragments.user.FlightBindFragment
import com.torrelin.resource.R as ResourceR
import unnamed.CommandCatalog
import unnamed.ConnectState
import unnamed.ConnectionManager
import unnamed.DeviceHolder
import unnamed.FlightBindBinding
import unnamed.FlightConnectViewModel
import unnamed.FragmentTransactions
import unnamed.KeyCommandSender
import unnamed.NetworkUtil
import unnamed.RcBindResult
import unnamed.ToastHelper
import unnamed.UsbLinkManager

/**
 * 飞机绑定页面
 */
class FlightBindActivity : BaseActivity<FlightBindBinding>() {

    /**
     * Activity-scoped, so this is the same instance that is registered with KeyCommandSender and
     * observed below.
     */
    private val viewModel by viewModels<FlightConnectViewModel>()

    /**
     * Both fragments are created on first use and then kept, so repeated clicks or failures swap
     * the same instance back in.
     */
    private var bindFragment: FlightBindFragment? = null
    private var failFragment: FlightBindFailFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_flight_bind
    }

    override fun initViewBinding(view: View): FlightBindBinding {
        return FlightBindBinding.bind(view)
    }

    override fun initData() {
    }

    override fun initListener() {
        // Registered here and removed in onDestroy; the two calls must stay paired, or
        // KeyCommandSender keeps a reference to the view model after the activity is gone.
        KeyCommandSender.getInstance().addListener(viewModel)
        mBind.btnFlightBindBack.setOnClickListener {
            finish()
        }
        mBind.btnFlightBindNext.setOnClickListener {
            showBindFragment()
        }
    }

    private fun showBindFragment() {
        if (bindFragment == null) {
            bindFragment = FlightBindFragment()
        }
        FragmentTransactions.replace(supportFragmentManager, R.id.flContainer, bindFragment!!)
    }

    private fun showFailFragment() {
        if (failFragment == null) {
            failFragment = FlightBindFailFragment()
        }
        FragmentTransactions.replace(supportFragmentManager, R.id.flContainer, failFragment!!)
    }

    override fun initObserver() {
        //绑定结果
        viewModel.bindResultLiveData.observe(this) {
            if (it.isSuccess) {
                //用户绑定飞机成功
                LogUtil.e(TAG, "userBindFlight response success")
                //通知飞机绑定成功
                if (UsbLinkManager.getInstance().isFlightConnected()) {
                    // Sent only while the aircraft link is up; bind success sends 1 under SUB_25,
                    // whereas unbind sends 0.
                    KeyCommandSender.getInstance().sendValue(CommandCatalog.SUB_25, 1)
                }
                // 回调结果BIND_FLIGHT_SUCCESS
                setResult(RcBindResult.BIND_FLIGHT_SUCCESS.code)
                //弹出toast：绑定成功
                val toastMsg = getString(ResourceR.string.Toast_Bound_successfully)
                ToastHelper.showToast(this, toastMsg, ResourceR.mipmap.toast_progress_end)
                //延迟关闭页面
                Handler(Looper.getMainLooper()).postDelayed({
                    // Posted to the main looper so the toast and result are already set when the
                    // page finishes 300 ms later.
                    finish()
                }, 300)
            } else {//请求失败
                LogUtil.e(TAG, "userBindFlight response fail")
                // 刷新fragment错误信息状态
                if (NetworkUtil.hasInternetTransport(this)) {
                    // Error details are written only when a network transport exists and the
                    // result carries an exception; commandLiveData gets the message and 1 selects
                    // the specific error code display.
                    it.exceptionOrNull()?.let { ex ->
                        viewModel.commandLiveData.value = ex.message //错误信息状态
                        viewModel.deviceInfoLiveData.value = 1 //展示错误编码
                    }
                } else {
                    // With no internet no message is written, and 0 selects the general error code
                    // instead.
                    viewModel.deviceInfoLiveData.value = 0 //展示通用错误编码
                }
                //弹出fragment:绑定失败
                showFailFragment()
            }
        }
        //事件回调
        viewModel.eventChannel.observe(this) {
            //弹出fragment:绑定失败
            showFailFragment()
        }
    }


    override fun initView() {
        val sn = DeviceHolder.getDevice()?.flightSn
        viewModel.selectedDeviceId = sn
        // deviceInfo state starts as a pair of the current control state and DISCONNECT;
        // selectedDeviceId stays null when DeviceHolder has no device.
        viewModel.connectStateLiveData.value = Pair(ConnectionManager.getInstance().controlState, ConnectState.DISCONNECT)
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyCommandSender.getInstance().removeListener(viewModel)
    }

    companion object {
        private const val TAG = "FlightBindActivity"
    }

}
