/*
 * Runs the drone activation flow on one screen. The activate button is enabled only while logged
 * in. A press checks the network, the country code and the cached UOM registration, then fetches
 * the server time and sends an enter-activate command to the device. The device's reply timestamp
 * goes into an activation request, after which the flow waits for a switch state or requests UOM
 * activation. Each step's result arrives through a LiveData observer that starts the next step,
 * with state shared through two activity-scoped view models. Every path ends in onActivateSuccess
 * or handleFailure, which publish status values back to those view models.
 */
package com.torrelin.atom.fragments.user

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.bean.CareBuyBus
import com.torrelin.atom.bean.LoginBus
import com.torrelin.atom.model.ActivateFlightRequest
import com.torrelin.atom.model.ActivateFlightRes
import com.torrelin.atom.model.ServerTime
import com.torrelin.atom.model.UomActiveRequest
import com.torrelin.atom.model.UomStatusResponse
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.map.utils.MapUtil
import com.torrelin.network.model.CommResponse
import com.torrelin.resource.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Locale
import unnamed.ActivateEvent
import unnamed.CommandCatalog
import unnamed.DialogManager
import unnamed.EventBus2
import unnamed.FlightActivateBinding
import unnamed.FlightActivateViewModel
import unnamed.FlightAction
import unnamed.KeyCommandSender
import unnamed.LoginViewModel
import unnamed.NetworkUtil
import unnamed.RequestConfig
import unnamed.ResponseCode
import unnamed.ViewUtils

class FlightActiveFragment : BaseFragment<FlightActivateBinding>() {
    /**
     * Both view models are scoped to the hosting activity, so their LiveData values outlive this
     * fragment and are replayed to its observers when it is recreated.
     */
    private val flightActivateViewModel: FlightActivateViewModel by activityViewModels()
    private val loginViewModel: LoginViewModel by activityViewModels()
    /**
     * Holds the current resend-and-timeout coroutine from sendActivateEvents or
     * startSwitchPending; each launch replaces the reference, and the device-state observers
     * cancel whichever one is current.
     */
    private var job: Job? = null

    private fun openLoginPage(isSwitchAccount: Boolean = false) {
        val intent = Intent(requireActivity(), LoginActivity::class.java)
        // The from_active extra is added only on the switch-account path, which runs after a
        // logout is observed.
        if (isSwitchAccount) {
            intent.putExtra("from_active", true)
        }
        startActivity(intent)
    }

    override fun initData() {
        // Seeds the login flag from the stored session, then keeps it in step with LoginBus
        // events; the flightListLive observer reacts only to true.
        flightActivateViewModel.flightListLive.value = LoginUtil.isLoggedIn()
        registerSimpleRxBus(LoginBus::class.java) {
            flightActivateViewModel.flightListLive.value = it.isLogin
        }

    }


    override fun initListener() {
        getMBind().btnBack.setOnClickListener {
           // Back only fires a toast event on the shared view model; this listener does no
           // navigation itself.
           flightActivateViewModel.toastEvents.call()

        }
        getMBind().btnChangeAccount.setOnClickListener {
            // Confirming calls logout; the status-code observer then sees 0, resets the account
            // views and opens the login page in switch mode.
            DialogManager.getInstance().showTwoButton(
                requireActivity(),
                getString(R.string.Popup_Switch_your_login_account_title),
                getString(R.string.Popup_Switch_your_login_account_tips),
                { loginViewModel.logout() }
            )
        }
        getMBind().btnActivate.setOnClickListener {
            if (NetworkUtil.isNetworkAvailable(requireContext())) {
                checkActivateCondition()
            } else {
                // Without a network connection the flow stops before any request, with failCode 0
                // and no error code.
                handleFailure(0)
            }

        }

    }

    override fun initObserver() {
        flightActivateViewModel.userInfoLive.observe(this) {
            if (it.code == ResponseCode.SUCCESS.value.toInt()) {
                val time = (it.data as ServerTime?)?.timestamp ?: return@observe
                // Aborts when server and device clocks differ by more than 600,000 ms (10
                // minutes). For example, a server time of 1,000,000,000 against a local time of
                // 1,000,700,000 differs by 700,000, which fails with INVALID_DATE. If the
                // server-time call itself failed, the local clock is used instead.
                if (Math.abs(time - System.currentTimeMillis()) > 10 * 60 * 1000) {
                    handleFailure(1, ResponseCode.INVALID_DATE.value)
                    return@observe
                }
                sendActivateEvents(time)
            } else {
                sendActivateEvents(System.currentTimeMillis())
            }

        }
        flightActivateViewModel.flightListLive.observe(this) {
            // Only true updates the views; the logged-out reset is done in the status-code
            // observer.
            if (it) {
                getMBind().tvAccount.text = LoginUtil.getAccount()
                getMBind().btnChangeAccount.text = getString(R.string.Button_Switch_account)
                ViewUtils.setInteractiveAndAlpha(getMBind().btnActivate, true)
            }
        }
        loginViewModel.getStatusCode().observe(this) { code ->
            when (code) {
                // Only code 0 is handled. onDestroy resets the code to -1 because LiveData replays
                // its last value, and a leftover 0 would otherwise reset the views and reopen
                // login.
                0 -> {
                    getMBind().tvAccount.text = "- -"
                    getMBind().btnChangeAccount.text = getString(R.string.Button_Login_account)
                    ViewUtils.setInteractiveAndAlpha(getMBind().btnActivate, false)
                    flightActivateViewModel.flightListLive.value = false
                    openLoginPage(true)
                }
            }
        }
        flightActivateViewModel.uomStatusResult.observe(this, {
            // flightIndex works as a one-shot flag. checkActivateCondition sets it to 1 before
            // refreshing, and this observer acts only then, clearing the flag so replayed values
            // are ignored. On success it re-enters checkActivateCondition, which now finds the
            // cached result.
            if (flightActivateViewModel.flightIndex == 0) {
                return@observe
            }
            flightActivateViewModel.flightIndex = 0
            if (it.code == ResponseCode.SUCCESS.value.toInt()) {
                val data = it.data as UomStatusResponse?
                checkActivateCondition()
                return@observe
            }
            if (it.code == ResponseCode.SUCCESS.value.toInt()) return@observe
            dismissLoadingDialog()
            handleFailure(1, it.code.toString())
        })


        flightActivateViewModel.flightRevState.observe(this, {
            // 收到状态事件应当取消指令重发任务
            job?.cancel()
            // Code 0 with ENTER_ACTIVATE means the device accepted the command. The request
            // carries serials, versions, a country code falling back to the default locale, and
            // the device timestamp. Any other reply fails with failCode 4; without a recorded
            // error the code string becomes "null".
            if (it.code == 0 && it.action == FlightAction.ENTER_ACTIVATE) {
                val areaCode = if (!MapUtil.getCountryCode().isNullOrEmpty()) MapUtil.getCountryCode() else Locale.getDefault().country
                val model = ActivateFlightRequest(
                    flightActivateViewModel.getFlightSn(),
                    flightActivateViewModel.getDeviceSn(),
                    flightActivateViewModel.getAppVersion(),
                    flightActivateViewModel.getUomVersion(),
                    areaCode!!,
                    it.timestamp
                )
                flightActivateViewModel.activateFlight(model)
                return@observe
            }
            handleFailure(4, flightActivateViewModel.getLastError()?.code.toString())
        })

        flightActivateViewModel.flightActivateLive.observe(this, {
            // A disconnected device or a non-retryable state treats the activation response as
            // final.
            if (!flightActivateViewModel.isDeviceConnected() || !flightActivateViewModel.isRetryable) {
                handleActivateResponse(it)
                return@observe
            }
            if (it.code == ResponseCode.SUCCESS.value.toInt()) {
                // With faultFlag set, the switch wait is skipped. A cached UOM status that is
                // already active finishes at once; otherwise UOM activation is requested.
                if (flightActivateViewModel.faultFlag) {
                    val code = flightActivateViewModel.uomStatusResult.value
                    if (code != null) {
                        if (code.data != null) {
                            val data = code.data as UomStatusResponse
                            if (data.isUomActive()) {
                                onActivateSuccess()
                                return@observe
                            }
                        }
                    }
                    requestUomActivation()

                } else {
                    // 开始切换状态监听任务
                    startSwitchPending()
                }
            } else {
                handleActivateResponse(it)
            }

        })
        flightActivateViewModel.revSwitchState.observe(this, {
            // 收到状态事件应当取消指令重发任务
            job?.cancel()
            // A true switch state repeats the faultFlag check against the cached UOM status; false
            // fails with failCode 4.
            if (it) {
                val code = flightActivateViewModel.uomStatusResult.value
                if (code != null) {
                    if (code.data != null) {
                        val data = code.data as UomStatusResponse
                        if (data.isUomActive()) {
                            onActivateSuccess()
                            return@observe
                        }
                    }
                }
                requestUomActivation()
            } else {
                handleFailure(4, flightActivateViewModel.getLastError()?.code.toString())
            }
        })

        flightActivateViewModel.uomActiveLive.observe(this, {
            if (it.code == ResponseCode.SUCCESS.value.toInt()) {
                val data = it.data as Void?
                onActivateSuccess()
            }
            if (it.code == ResponseCode.SUCCESS.value.toInt()) return@observe
            // After a non-SUCCESS code, timeoutCode maps to failCode 0 and any other code to
            // failCode 1, each passing the code as a string.
            when (it.code) {
                RequestConfig.successCode -> {
                    onActivateSuccess()
                }

                RequestConfig.timeoutCode -> {
                    handleFailure(0, it.code.toString())
                }

                else -> {
                    handleFailure(1, it.code.toString())
                }

            }
        })
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FlightActivateBinding = FlightActivateBinding.inflate(inflater, container, false)

    /**
     * 检查激活的条件是否充足
     */
    private fun checkActivateCondition() {
        // Only an empty country code fails here; a null one passes, since null compared with true
        // is false.
        if (MapUtil.getCountryCode()?.isEmpty() == true) {
            LogUtil.infoWithTag("FlightActiveFragment", "checkActivateCondition \u6ca1\u6709\u5b9a\u4f4d\u5230\u56fd\u5bb6")
            handleFailure(0)
            return
        }
        // A disconnected or non-retryable device skips the UOM registration check and goes
        // straight to the server-time fetch.
        if (!flightActivateViewModel.isRetryable || !flightActivateViewModel.isDeviceConnected()) {
            showLoadingDialog(getString(R.string.Toast_Activating))
            flightActivateViewModel.fetchUserInfo()
            return
        }
        // With no cached UOM status, flightIndex is set to 1 and a refresh starts; the
        // uomStatusResult observer calls this method again when the result arrives.
        val result = flightActivateViewModel.uomStatusResult.value ?: run {
            LogUtil.infoWithTag("FlightActiveFragment", "checkActivateCondition \u6ca1\u6709\u83b7\u53d6\u5230\u540e\u53f0uom\u4fe1\u606f")
            showLoadingDialog(getString(R.string.Toast_Activating))
            flightActivateViewModel.flightIndex = 1
            flightActivateViewModel.refreshUomStatus()
            return
        }
        if (result.code == ResponseCode.SUCCESS.value.toInt()) {
            val data = result.data as UomStatusResponse?
            if (data != null && data.isUomRegistered()) {
                showLoadingDialog(getString(R.string.Toast_Activating))
                flightActivateViewModel.fetchUserInfo()
            } else {
                showRealNameRequired()

            }
        }
        // A cached non-success status closes the loading dialog and fails with failCode 1 and that
        // code.
        if (result.code == ResponseCode.SUCCESS.value.toInt()) return
        dismissLoadingDialog()
        handleFailure(1, result.code.toString())

    }

    /**
     * 未实名时展示实名注册弹窗
     */
    private fun showRealNameRequired() {
        DialogManager.getInstance().showOneButton(
            requireActivity(),
            getString(R.string.Popup_Complete_real_name_registration_and_activation_before_first_use_title),
            getString(R.string.Popup_Complete_real_name_registration_and_activation_before_first_use_tips),
            getString(R.string.UOM_Button_Going_to_register)
        ) {
            // The dialog button only publishes status 4 for observers of the shared view model.
            flightActivateViewModel.uomStatusLive.value = 4
        }
    }


    /**
     * 请求uom接口
     */
    private fun requestUomActivation() {
        val version = flightActivateViewModel.getAppVersion()
        val uomVersion = flightActivateViewModel.getUomVersion()
        // The UOM activation request is built only from the app version and the UOM version.
        val model = UomActiveRequest.createBean(version, uomVersion)
        flightActivateViewModel.activateUom(model)

    }

    /**
     * 发起一系列激活相关的处理
     * @param timestamp Long
     */
    private fun sendActivateEvents(timestamp: Long) {
        // Sends the command up to three times, one second apart, then waits 3.1 s more. If no
        // flightRevState event has cancelled the job by then, about 6.1 s in total, it reports
        // failCode 3.
        job = lifecycleScope.launch {
            val event = ActivateEvent().apply {
                action = FlightAction.ENTER_ACTIVATE
                this.timestamp = timestamp
            }
            repeat(3) {
                if (this.isActive) {
                    KeyCommandSender.getInstance()
                        .setValue(CommandCatalog.getActivateCommand(), event)
                    delay(1000)
                }
            }
            // no3 多等3.1秒
            delay(3100)
            handleFailure(3)
        }
    }

    /**
     * 开启切换状态监听任务
     */
    private fun startSwitchPending() {
        // Same timing as sendActivateEvents, but each tick marks the switch as pending; a
        // revSwitchState event cancels the job before the failCode 3 timeout.
        job = lifecycleScope.launch {
            repeat(3) {
                if (this.isActive) {
                    flightActivateViewModel.markSwitchPending()
                    delay(1000)
                }
            }
            // no3 多等3.1秒
            delay(3100)
            handleFailure(3)
        }
    }

    /***
     * 处理激活总请求的结果
     *
     */
    private fun handleActivateResponse(it: CommResponse<*>) {
        dismissLoadingDialog()
        if (it.code == ResponseCode.SUCCESS.value.toInt()) {
            val data = it.data as ActivateFlightRes?
            data?.let { res ->
                res.careInfo?.let {
                    flightActivateViewModel.buyCareEnabled = true
                    EventBus2.getInstance().sendEvent(CareBuyBus(true, Gson().toJson(it)))
                }
            }
            flightActivateViewModel.uomStatusLive.value = 2
        }
        if (it.code == ResponseCode.SUCCESS.value.toInt()) return
        when (it.code) {
            // After a non-SUCCESS code, successCode still yields status 2 and anything else yields
            // failCode 1.
            RequestConfig.successCode -> {
                flightActivateViewModel.uomStatusLive.value = 2
            }

            else -> handleFailure(1, it.code.toString())
        }
    }

    /**
     * 激活总请求成功处理
     */
    private fun onActivateSuccess() {
        dismissLoadingDialog()
        flightActivateViewModel.uomStatusLive.value = 2
        val data: ActivateFlightRes? =
            flightActivateViewModel.flightActivateLive.value?.let { if (it.code == ResponseCode.SUCCESS.value.toInt()) it.data as ActivateFlightRes? else null }
        data?.careInfo?.let {
            flightActivateViewModel.buyCareEnabled = true
            EventBus2.getInstance().sendEvent(CareBuyBus(true, Gson().toJson(it)))
        }

    }

    /***
     * 激活总请求失败处理
     * @param failCode checkActivateLiveData的值
     * @param errorCode 一些错误码说明
     */
    private fun handleFailure(failCode: Int, errorCode: String? = null) {
        dismissLoadingDialog()
        // The error code is published before the status and failCode, so their observers already
        // see the matching uomSummaryLive value.
        flightActivateViewModel.uomSummaryLive.value = errorCode
        flightActivateViewModel.uomStatusLive.value = 3
        flightActivateViewModel.checkActivateLiveData.value = failCode

    }

    override fun onDestroy() {
        super.onDestroy()
        loginViewModel.updateStatusCode(-1)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the login screen still logged out shows the
        // prompt again; Exit finishes the host activity.
        if (!LoginUtil.isLoggedIn()) {
            DialogManager.getInstance().showTwoButton(
                requireActivity(),
                getString(R.string.Please_log_in),
                getString(R.string.Popup_Drone_activation_requires_logging_into_an_account_tips),
                { openLoginPage() },
                getString(R.string.Button_Login),
                getString(R.string.Button_Exit)
            ) { requireActivity().finish() }
        }
    }

    companion object
}
