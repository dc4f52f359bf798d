/*
 * Runs the aircraft unbinding flow. initView copies the flightSN intent extra into
 * FlightUnbindViewModel, the title's left action closes the page, and the next button swaps a
 * cached unbind fragment into flContainer. On a successful unbindResultLiveData result, it sends 0
 * under SUB_25 if the aircraft link is up, sets the unbind-success result code, shows a toast and
 * finishes 300 ms later. On failure it writes messageLiveData and stateLiveData before a cached
 * fail fragment replaces the current content.
 */
package com.torrelin.atom.activitys.user

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import com.lorrovia.common.base.BaseActivity
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.fragments.user.FlightUnbindFailFragment
import com.torrelin.atom.fragments.user.FlightUnbindFragment
import com.torrelin.resource.R as ResourceR
import unnamed.CommandCatalog
import unnamed.FlightUnbindBinding
import unnamed.FlightUnbindViewModel
import unnamed.FragmentTransactions
import unnamed.KeyCommandSender
import unnamed.NetworkUtil
import unnamed.RcBindResult
import unnamed.ToastHelper
import unnamed.UsbLinkManager

/**
 * 飞机解绑页面
 */
class FlightUnbindActivity : BaseActivity<FlightUnbindBinding>() {

    private val viewModel by viewModels<FlightUnbindViewModel>()

    /**
     * Created lazily and kept, so each replace into flContainer reuses the same instance.
     */
    private var unbindFragment: FlightUnbindFragment? = null
    private var failFragment: FlightUnbindFailFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_flight_unbind
    }

    override fun initViewBinding(view: View): FlightUnbindBinding {
        return FlightUnbindBinding.bind(view)
    }

    override fun initData() {
        LogUtil.e(TAG, "initData")
    }

    override fun initListener() {
        mBind.topTitle.setOnLeftClick {
            finish()
        }
        mBind.btnFlightUnbindNext.setOnClickListener {
            showUnbindFragment()
        }
    }

    private fun showUnbindFragment() {
        if (unbindFragment == null) {
            unbindFragment = FlightUnbindFragment()
        }
        FragmentTransactions.replace(supportFragmentManager, R.id.flContainer, unbindFragment!!)
    }

    override fun initObserver() {
        //解绑结果
        viewModel.unbindResultLiveData.observe(this) {
            if (it.isSuccess) {
                //用户解绑飞机成功
                LogUtil.e(TAG, "userUnbindFlight response success")
                //通知飞机解绑成功
                if (UsbLinkManager.getInstance().isFlightConnected()) {
                    // Sent only while the aircraft link is up; the bind page sends 1 on the same
                    // command.
                    KeyCommandSender.getInstance().sendValue(CommandCatalog.SUB_25, 0)
                }
                // 回调结果UNBIND_FLIGHT_SUCCESS
                setResult(RcBindResult.UNBIND_FLIGHT_SUCCESS.code)
                //弹出toast：解绑成功
                val toastMsg = getString(ResourceR.string.Toast_Unbound_successfully)
                ToastHelper.showToast(this, toastMsg, ResourceR.mipmap.toast_progress_end)
                // Runs on the main looper, so finish comes 300 ms after the result code and toast
                // are set.
                Handler(Looper.getMainLooper()).postDelayed({
                    finish()
                }, 300)
            } else {//请求失败
                LogUtil.e(TAG, "userUnbindFlight response fail")
                // 刷新fragment错误信息状态
                if (NetworkUtil.hasInternetTransport(this)) {
                    // With a network, messageLiveData gets the exception message and 1 selects the
                    // specific error display; if the result has no exception, neither value
                    // changes.
                    it.exceptionOrNull()?.let { ex ->
                        viewModel.messageLiveData.value = ex.message //错误信息状态
                        viewModel.stateLiveData.value = 1 //展示错误编码
                    }
                } else {
                    // Without internet, 0 selects the general error code and any earlier message
                    // is left as it was.
                    viewModel.stateLiveData.value = 0 //展示通用错误编码
                }
                //弹出fragment:解绑失败
                if (failFragment == null) {
                    failFragment = FlightUnbindFailFragment()
                }
                // Replaces whatever fragment currently fills flContainer, normally the unbind
                // fragment.
                FragmentTransactions.replace(supportFragmentManager, R.id.flContainer, failFragment!!)
            }
        }
    }

    override fun initView() {
        val sn = intent.getStringExtra("flightSN")
        // A missing extra becomes an empty string, so flightSn is never null.
        viewModel.flightSn = sn ?: ""
    }

    companion object {
        private const val TAG = "FlightUnbindActivity"
    }

}
